/*
 * Wraps one RCC message received as JSON and keeps three views of it: the raw text, the parsed
 * JsonObject and its "mt" message type. One constructor takes an already parsed object, the other
 * parses a string and logs rather than throws when the text is not valid JSON. The is* methods
 * compare the cached type against the message-name constants, and the other constants name the msg
 * values found inside call-info messages.
 */
package de.dalnenor.rcc.message;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import org.apache.log4j.Logger;

public class RccMessage {

    static final Logger LOG = Logger.getLogger("InnovaphoneRccMessage");

    /**
     * Key of the message-type field, read by both constructors.
     */
    public static final String MT_KEY = "mt";

    /**
     * Values of the "mt" field compared by the is* methods.
     */
    public static final String CALL_INFO = "CallInfo";
    public static final String LOGIN_RESULT = "LoginResult";
    public static final String APP_CHALLENGE_RESULT = "AppChallengeResult";
    public static final String APP_LOGIN_RESULT = "AppLoginResult";
    public static final String USER_INFO = "UserInfo";
    public static final String INITIALIZE_RESULT = "InitializeResult";
    public static final String USER_INITIALIZE_RESULT = "UserInitializeResult";
    public static final String USER_END_RESULT = "UserEndResult";

    /**
     * msg values seen in call-info messages; CallEventFactory compares msg against literal strings
     * with the same text.
     */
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
    

    private String rawJson;
    private String messageType;
    private JsonObject jsonObject;


    /**
     * A missing "mt" field makes the get return null and the constructor throw; the raw text is
     * derived from the object rather than taken from the wire.
     */
    public RccMessage(JsonObject jsonObject) {
        this.jsonObject = jsonObject;
        this.rawJson = this.jsonObject.toString();
        this.messageType = this.jsonObject.get(MT_KEY).getAsString();
    }

    public RccMessage(String json) {

        this.rawJson = json;

        // Only a JSON syntax error is caught; it leaves jsonObject and messageType null, so is*
        // calls on such a message throw.
        try {
            parse();
        } catch (JsonSyntaxException jsonSyntaxException) {
            LOG.fatal("The following message is not a valid JSON string: " + this.rawJson);
        }
    }

    /**
     * Parses the raw JSON string and sets it up in a JsonObject.
     */
    private void parse() throws JsonSyntaxException {
        // A null raw string is skipped without error, which also leaves both parsed fields null.
        if (this.rawJson != null) {
            JsonElement element = JsonParser.parseString(this.rawJson);

            // Valid JSON that is not an object, such as an array or a bare number, is accepted
            // silently with no parsed fields set.
            if (element.isJsonObject()) {
                this.jsonObject = element.getAsJsonObject();
                this.messageType = this.jsonObject.get(MT_KEY).getAsString();
            }
        }
    }


    public String getMessageType() {
        return messageType;
    }

    /**
     * Each setter replaces one field alone; rawJson, jsonObject and messageType are not recomputed
     * from one another.
     */
    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getRawJson() {
        return this.rawJson;
    }

    public void setRawJson(String rawJson) {
        this.rawJson = rawJson;
    }

    public JsonObject getJsonObject() {
        return this.jsonObject;
    }

    public void setJsonObject(JsonObject jsonObject) {
        this.jsonObject = jsonObject;
    }


    /**
     * The is* checks ignore case, so "callinfo" matches CALL_INFO.
     */
    public boolean isLoginResult() {
        return this.messageType.equalsIgnoreCase(LOGIN_RESULT);
    }

    public boolean isCallInfo() {
        return this.messageType.equalsIgnoreCase(CALL_INFO);
    }

    public boolean isAppChallengeResult() {
        return this.messageType.equalsIgnoreCase(APP_CHALLENGE_RESULT);
    }

    public boolean isAppLoginResult() {
        return this.messageType.equalsIgnoreCase(APP_LOGIN_RESULT);
    }

    public boolean isUserInfo() {
        return this.messageType.equalsIgnoreCase(USER_INFO);
    }

    public boolean isInitializeResult() {
        return this.messageType.equalsIgnoreCase(INITIALIZE_RESULT);
    }

    public boolean isUserInitializeResult() {
        return this.messageType.equalsIgnoreCase(USER_INITIALIZE_RESULT);
    }

    public boolean isUserEndResult() {
        return this.messageType.equalsIgnoreCase(USER_END_RESULT);
    }


    @Override
    public String toString() {
        // Returns the raw text as received or as set, not a fresh serialisation of the JsonObject.
        return this.rawJson;
    }
}
