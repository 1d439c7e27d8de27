package de.dalnenor.rcc.message;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 
 * Base class to be used to represent a message from RCC.
 *
 */
public class RccMessage {

	static final Logger LOG = LogManager.getLogger("InnovaphoneRccMessage");

	// -- Related to all Innovaphone RCC messages.
	public static final String SRC_FIELD = "src";
	/**
	 * Every message carries its type under this key, and both constructors read it from there.
	 */
	public static final String MESSAGE_TYPE_KEY = "mt";

	// -- Predefined RCC message types. These represent the keys set in the "mt" field.
	// Result Message Types
	public static final String CALL_INFO = "CallInfo";
	public static final String LOGIN_RESULT = "LoginResult";
	public static final String APP_CHALLENGE_RESULT = "AppChallengeResult";
	public static final String APP_LOGIN_RESULT = "AppLoginResult";
	public static final String USER_INFO = "UserInfo";
	public static final String INITIALIZE_RESULT = "InitializeResult";
	public static final String USER_INITIALIZE_RESULT = "UserInitializeResult";
	public static final String USER_END_RESULT = "UserEndResult";
	public static final String USER_CALL_RESULT = "UserCallResult";
	public static final String USER_CLEAR_RESULT = "UserClearResult";
	public static final String DEVICES_RESULT = "DevicesResult";
	public static final String USER_CONNECT_RESULT = "UserConnectResult";
	public static final String USER_HOLD_RESULT = "UserHoldResult";
	public static final String USER_TRANSFER_RESULT = "UserTransferResult";
	public static final String USER_RETRIEVE_RESULT = "UserRetrieveResult";
	public static final String GET_NODES_RESULT = "GetNodesResult";
	public static final String GET_OBJECT_RESULT = "GetObjectResult";

	// Event Message Types
	public static final String R_SETUP = "r-setup";
	public static final String R_SETUP_ACK = "r-setup-ack";
	public static final String R_CALL_PROC = "r-call-proc";
	public static final String R_ALERT = "r-alert";
	public static final String R_CONN = "r-conn";
	public static final String R_DISC = "r-disc";
	public static final String R_REL = "r-rel";
	public static final String R_INFO = "r-info";
	public static final String X_SETUP = "x-setup";
	public static final String X_SETUP_ACK = "x-setup-ack";
	public static final String X_CALL_PROC = "x-call-proc";
	public static final String X_ALERT = "x-alert";
	public static final String X_CONN = "x-conn";
	public static final String X_DISC = "x-disc";
	public static final String X_REL = "x-rel";
	public static final String X_INFO = "x-info";
	public static final String UPDATE = "update";
	public static final String DEL = "del";
	public static final String R_HELD = "r-held";
	public static final String R_CT = "r-ct";
	public static final String NODES = "nodes";

	// -- Attributes
	private String json;
	private String messageType;
	private JsonObject jsonObject;

	/**
	 * Instantiates a new object.
	 *
	 * @param jsonObject the JSON object
	 */
	public RccMessage(JsonObject jsonObject) {
		super();
		this.jsonObject = jsonObject;
		// The text is re-serialized from the object, so it holds Gson's form and not the text as
		// it was received.
		this.json = this.jsonObject.toString();
		// Without an "mt" member, get returns null and this line throws NullPointerException.
		this.messageType = this.jsonObject.get(MESSAGE_TYPE_KEY).getAsString();
	}

	/**
	 * Instantiates a new object.
	 *
	 * @param json the JSON string.
	 */
	public RccMessage(String json) {
		super();
		this.json = json;

		try {
			// On invalid JSON the error is logged and the object keeps the text, but jsonObject
			// and messageType stay null. A missing "mt" is not caught and its exception
			// propagates.
			parseJson();

		} catch (JsonSyntaxException e) {
			LOG.fatal("The following message is not a valid JSON string: " + json);
		}
	}

	/**
	 * Parses the json.
	 */
	private void parseJson() throws JsonSyntaxException {
		if (this.json != null) {
			JsonElement jelement = JsonParser.parseString(json);
			// A top-level array or primitive parses but leaves jsonObject and messageType null.
			if (jelement.isJsonObject()) {
				jsonObject = jelement.getAsJsonObject();
				messageType = jsonObject.get(MESSAGE_TYPE_KEY).getAsString();
			}
		}
	}

	/**
	 * Gets the message type.
	 *
	 * @return the message type
	 */
	public String getMessageType() {
		return this.messageType;
	}

	/**
	 * Sets the message type.
	 *
	 * @param json the new message type
	 */
	public void setMessageType(String json) {
		this.messageType = json;
	}

	/**
	 * Gets the JSON string.
	 *
	 * @return the JSON string
	 */
	public String getJson() {
		return this.json;
	}

	/**
	 * Sets the JSON string.
	 *
	 * @param json the new JSON string
	 */
	public void setJson(String json) {
		// The text is not reparsed; jsonObject and messageType keep their earlier values.
		this.json = json;
	}

	/**
	 * Gets the JSON object.
	 *
	 * @return the JSON object
	 */
	public JsonObject getJsonObject() {
		return this.jsonObject;
	}

	/**
	 * Sets the JSON object.
	 *
	 * @param jsonObject the new JSON object
	 */
	public void setJsonObject(JsonObject jsonObject) {
		// Does not update the stored text or the message type.
		this.jsonObject = jsonObject;
	}

	/**
	 * Checks if is login result.
	 *
	 * @return true, if is login result
	 */
	public boolean isLoginResult() {
		// Every is... check throws NullPointerException while messageType is null, for example
		// after unparsable input.
		return this.messageType.equalsIgnoreCase(LOGIN_RESULT);
	}

	/**
	 * Checks if is call info.
	 *
	 * @return true, if is call info
	 */
	public boolean isCallInfo() {
		return this.messageType.equalsIgnoreCase(CALL_INFO);
	}

	/**
	 * Checks if is app challenge result.
	 *
	 * @return true, if is app challenge result
	 */
	public boolean isAppChallengeResult() {
		return this.messageType.equalsIgnoreCase(APP_CHALLENGE_RESULT);
	}

	/**
	 * Checks if this message represents an app login result from RCC.
	 *
	 * @return true, if is app login result
	 */
	public boolean isAppLoginResult() {
		return this.messageType.equalsIgnoreCase(APP_LOGIN_RESULT);
	}

	/**
	 * Checks if is user info.
	 *
	 * @return true, if is user info
	 */
	public boolean isUserInfo() {
		return this.messageType.equalsIgnoreCase(USER_INFO);
	}

	/**
	 * Checks if this message represents the InitializeResult from RCC.
	 *
	 * @return true, when this message represents the InitializeResult from RCC.
	 */
	public boolean isInitializeResult() {
		return this.messageType.equalsIgnoreCase(INITIALIZE_RESULT);
	}

	/**
	 * Checks if is user initialize result.
	 *
	 * @return true, if is user initialize result
	 */
	public boolean isUserInitializeResult() {
		return this.messageType.equalsIgnoreCase(USER_INITIALIZE_RESULT);
	}

	/**
	 * Checks if is user end result.
	 *
	 * @return true, if is user end result
	 */
	public boolean isUserEndResult() {
		return this.messageType.equalsIgnoreCase(USER_END_RESULT);
	}

	/**
	 * Checks if is user call result.
	 *
	 * @return true, if is user call result
	 */
	public boolean isUserCallResult() {
		return this.messageType.equalsIgnoreCase(USER_CALL_RESULT);
	}

	/**
	 * Checks if is user clear result.
	 *
	 * @return true, if is user clear result
	 */
	public boolean isUserClearResult() {
		return this.messageType.equalsIgnoreCase(USER_CLEAR_RESULT);
	}

	/**
	 * Checks if is user connect result.
	 *
	 * @return true, if is user connect result
	 */
	public boolean isUserConnectResult() {
		return this.messageType.equalsIgnoreCase(USER_CONNECT_RESULT);
	}

	/**
	 * Checks if is user hold result.
	 *
	 * @return true, if is user hold result
	 */
	public boolean isUserHoldResult() {
		return this.messageType.equalsIgnoreCase(USER_HOLD_RESULT);
	}

	/**
	 * Checks if is user transfer result.
	 *
	 * @return true, if is user transfer result
	 */
	public boolean isUserTransferResult() {
		return this.messageType.equalsIgnoreCase(USER_TRANSFER_RESULT);
	}

	/**
	 * Checks if is user retrieve result.
	 *
	 * @return true, if is user retrieve result
	 */
	public boolean isUserRetrieveResult() {
		return this.messageType.equalsIgnoreCase(USER_RETRIEVE_RESULT);
	}

	/**
	 * Checks if this message represents a devices result.
	 *
	 * @return true, when this a devices result
	 */
	public boolean isDevicesResult() {
		return this.messageType.equalsIgnoreCase(DEVICES_RESULT);
	}

	/**
	 * Checks if is get nodes result.
	 *
	 * @return true, if is get nodes result
	 */
	public boolean isGetNodesResult() {
		return this.messageType.equalsIgnoreCase(GET_NODES_RESULT);
	}

	/**
	 * Checks if is get object result.
	 *
	 * @return true, if is get object result
	 */
	public boolean isGetObjectResult() {
		return this.messageType.equalsIgnoreCase(GET_OBJECT_RESULT);
	}

	/**
	 * Gets this messsage as a JSON string.
	 *
	 * @return the string
	 */
	@Override
	public String toString() {
		// Returns the stored text, which is null when the message was built from a null string.
		return this.json;
	}
}
