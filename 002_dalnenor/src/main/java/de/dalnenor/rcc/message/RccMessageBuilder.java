package de.dalnenor.rcc.message;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 *
 * 
 * Helper object to build common RCC messages.
 *
 */
public class RccMessageBuilder {

	static final Logger LOG = LogManager.getLogger("RCCMessageBuilder");

	/**
	 * Builds a message to check the RCC build.
	 *
	 * @return message as jsonobject
	 */
	public static JsonObject buildCheckBuild() {
		JsonObject json = new JsonObject();
		// Only "mt" is set; unlike the RCC request builders below, no "api" member is added.
		json.addProperty(RccMessage.MESSAGE_TYPE_KEY, "CheckBuild");
		return json;
	}

	/**
	 * First step in the RCC authentication process. In return expects
	 * "AppChallengeResult". See bind process (buildAppLogin).
	 *
	 * @return message as jsonobject
	 */
	public static JsonObject buildAppChallenge() {
		JsonObject json = new JsonObject();
		json.addProperty(RccMessage.MESSAGE_TYPE_KEY, "AppChallenge");
		return json;
	}

	/**
	 *
	 * Second step in the RCC authentication process. Builds the AppLogin message
	 * carrying the application name and the digest.
	 *
	 * @param appId  the name of the application that should be used when calling
	 * @param digest the digest using authentication name and password.
	 * @return message as JSON object
	 */
	public static JsonObject buildAppLogin(String appId, String digest) {
		JsonObject json = new JsonObject();
		// First attribute -> message type
		json.addProperty(RccMessage.MESSAGE_TYPE_KEY, "AppLogin");

		json.addProperty("app", appId);
		// These four keys are always sent with empty values; only app and digest vary between
		// calls.
		json.addProperty("domain", "");
		json.addProperty("sip", "");
		json.addProperty("guid", "");
		json.addProperty("dn", "");
		json.addProperty("digest", digest);

		return json;
	}

	/**
	 * Message to "attach" to the RCC service. Expects to get "InitializeResult"
	 * from RCC if successful.
	 *
	 * @return message as JSON object
	 */
	public static JsonObject buildInitialize() {
		JsonObject json = new JsonObject();
		json.addProperty("api", "RCC");
		json.addProperty("mt", "Initialize");
		return json;
	}

	/**
	 * Message to the RCC to fetch related information. Expects to get a
	 * "DevicesResult" from RCC containing information.
	 *
	 * @param objectId the object id, also used as "src" value
	 * @return message as JSON object
	 */
	public static JsonObject buildDevices(String objectId) {
		JsonObject json = new JsonObject();
		json.addProperty("api", "RCC");
		json.addProperty("mt", "Devices");
		// The same object id is sent as "cn" and as the correlation value in "src".
		json.addProperty("cn", objectId);
		json.addProperty("src", objectId);
		return json;
	}

	/**
	 * Builds a message to register a user.
	 *
	 * @param objectId the object id to register.
	 * @param hw       optional value, only added when not null.
	 * @param src      source field value to be used
	 * @return json object
	 */
	public static JsonObject buildUserInitialize(String objectId, String hw, String src) {
		JsonObject json = new JsonObject();
		json.addProperty("api", "RCC");
		json.addProperty("mt", "UserInitialize");
		json.addProperty("cn", objectId);

		// Optional
		if (hw != null) {
			// addProperty would turn a null String into JSON null, so the guard leaves the key out
			// instead.
			json.addProperty("hw", hw);
		}

		// src is not guarded; a null value is sent as JSON null.
		json.addProperty("src", src);

		return json;
	}

	/**
	 * Builds a message to unregister a previously registered user.
	 *
	 * @param objectId object id to use with this message
	 * @param callRef  call reference (optional)
	 * @return json object
	 */
	public static JsonObject buildUserEnd(int objectId, String callRef) {
		JsonObject json = new JsonObject();
		json.addProperty("api", "RCC");
		json.addProperty("mt", "UserEnd");
		json.addProperty("user", objectId);
		// For example, objectId 5 with callRef "abc" gives src "5_abc"; without callRef src is
		// just "5".
		String callReference = String.valueOf(objectId);
		if (callRef != null) {
			// This src field value is used to pass correlation information back and forth
			// between this library and the rcc service.
			callReference = callReference + "_" + callRef;
		}
		json.addProperty("src", callReference);
		return json;
	}

	/**
	 * Builds a message to place an outgoing call.
	 *
	 * @param objectId the object id to use
	 * @param appId    the appplication id to use
	 * @param e164     e164 number to place call to
	 * @param callRef  call reference
	 * @return json object
	 */
	public static JsonObject buildUserCall(int objectId, String appId, String e164, String callRef) {
		JsonObject json = new JsonObject();
		json.addProperty("api", "RCC");
		json.addProperty("mt", "UserCall");
		json.addProperty("user", objectId);
		json.addProperty("e164", e164);

		// This src field value is used to pass correlation information back and forth
		// between this library and the rcc service.
		String src = appId + "_" + objectId + "_" + callRef;

		json.addProperty("src", src);
		return json;
	}

	/**
	 * Builds a message to clear an existing call.
	 *
	 * @param appId  the appplication id to use
	 * @param callId id of the call to clear
	 * @param cause  cause code of the clearing
	 * @param msgRef msg reference
	 * @return json object
	 */
	public static JsonObject buildUserClear(String appId, int callId, int cause, String msgRef) {
		JsonObject json = new JsonObject();
		json.addProperty("api", "RCC");
		json.addProperty("mt", "UserClear");
		// Call ids and the cause go out as JSON numbers, not strings.
		json.addProperty("call", callId);
		json.addProperty("cause", cause);

		// This src field value is used to pass correlation information back and forth
		// between this library and the rcc service.
		String src = appId + "_" + msgRef;

		json.addProperty("src", src);
		return json;
	}

	/**
	 * Builds a message to connect a call.
	 *
	 * @param appId  the appplication id to use
	 * @param callId id of the call to connect
	 * @param msgRef msg reference
	 * @return json object
	 */
	public static JsonObject buildUserConnect(String appId, int callId, String msgRef) {
		JsonObject json = new JsonObject();
		json.addProperty("api", "RCC");
		json.addProperty("mt", "UserConnect");
		json.addProperty("call", callId);

		// This src field value is used to pass correlation information back and forth
		// between this library and the rcc service.
		String src = appId + "_" + msgRef;

		json.addProperty("src", src);
		return json;
	}

	/**
	 * Builds a message to transfer call "b" to call "a".
	 *
	 * @param appId  the appplication id to use
	 * @param callA  id of call A
	 * @param callB  id of call B
	 * @param msgRef msg reference
	 * @return json object
	 */
	public static JsonObject buildUserTransfer(String appId, int callA, int callB, String msgRef) {
		JsonObject json = new JsonObject();
		json.addProperty("api", "RCC");
		json.addProperty("mt", "UserTransfer");
		// Both a and b are numeric call ids, sent as JSON numbers.
		json.addProperty("a", callA);
		json.addProperty("b", callB);

		// This src field value is used to pass correlation information back and forth
		// between this library and the rcc service.
		String src = appId + "_" + msgRef;

		json.addProperty("src", src);
		return json;
	}

	/**
	 * Builds a message to set on-hold an existing call.
	 *
	 * @param appId  the appplication id to use
	 * @param callId id of the call to be set on hold
	 * @param msgRef msg reference
	 * @return json object
	 */
	public static JsonObject buildUserHold(String appId, int callId, String msgRef) {
		JsonObject json = new JsonObject();
		json.addProperty("api", "RCC");
		json.addProperty("mt", "UserHold");
		json.addProperty("call", callId);

		// This src field value is used to pass correlation information back and forth
		// between this library and the rcc service.
		String src = appId + "_" + msgRef;

		json.addProperty("src", src);
		return json;
	}

	/**
	 * Builds a message to retrieve an existing call from hold.
	 *
	 * @param appId  the application id to use
	 * @param callId id of the call to be retrieved from hold
	 * @param msgRef msg reference
	 * @return json object
	 */
	public static JsonObject buildUserRetrieve(String appId, int callId, String msgRef) {
		JsonObject json = new JsonObject();
		json.addProperty("api", "RCC");
		json.addProperty("mt", "UserRetrieve");
		json.addProperty("call", callId);

		// This src field value is used to pass correlation information back and forth
		// between this library and the rcc service.
		String src = appId + "_" + msgRef;

		json.addProperty("src", src);
		return json;
	}

	/**
	 * Message to request information from the Admin interface.
	 *
	 * @return message as JSON object
	 */
	public static JsonObject buildGetNodes() {
		JsonObject json = new JsonObject();
		// Addressed to "PbxAdminApi" and not to "RCC", unlike the user request builders.
		json.addProperty("api", "PbxAdminApi");
		json.addProperty("mt", "GetNodes");
		return json;
	}

	/**
	 * Builds the get object message.
	 *
	 * @param guid       the guid
	 * @param cn         the cn
	 * @param h323       the h323
	 * @param properties the properties to be retrieved by the GetObject
	 * @return the JSON object, or null when guid, cn and h323 are all null
	 */
	public static JsonObject buildGetObject(String guid, String cn, String h323, String[] properties) {

		JsonObject json = new JsonObject();
		json.addProperty("api", "PbxAdminApi");
		json.addProperty("mt", "GetObject");
		String srcValue = "";

		// Only the first non-null of guid, cn and h323 is sent, and the later ones are ignored.
		// The src prefix names the key used, e.g. cn "abc" gives "cn_abc".
		if (guid != null) {
			json.addProperty("guid", guid);
			srcValue = "guid_" + guid;

		} else if (cn != null) {
			json.addProperty("cn", cn);
			srcValue = "cn_" + cn;

		} else if (h323 != null) {
			json.addProperty("h323", h323);
			srcValue = "h323_" + h323;

		} else {
			LOG.error("At least one of the GetObject parameters (guid, cn, h323) should not be null.");
			// Nothing is built in this case, so callers must handle a null result.
			return null;

		}

		json.addProperty("src", srcValue);

		if (properties != null) {
			// Sent as a JSON array of strings. It is left out when null, and an empty array is
			// sent as [].
			json.add("properties", new Gson().toJsonTree(properties));
		}
		return json;
	}
}
