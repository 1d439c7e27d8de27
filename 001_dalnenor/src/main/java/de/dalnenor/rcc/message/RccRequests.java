/*
 * Builds the JSON requests sent to the RCC interface, one static method per request type. Each
 * call returns a new JsonObject whose "mt" field names the request; the RCC-level requests also
 * set "api" to "RCC", while CheckBuild, AppChallenge and AppLogin go without it.
 */
package de.dalnenor.rcc.message;

import com.google.gson.JsonObject;

public class RccRequests {

    public static JsonObject checkBuildRequest() {

        JsonObject json = new JsonObject();

        json.addProperty("mt", "CheckBuild");

        return json;
    }

    public static JsonObject appChallengeRequest() {

        JsonObject json = new JsonObject();

        json.addProperty("mt", "AppChallenge");

        return json;
    }

    /**
     * The app id and digest are the only caller-supplied values; domain, sip, guid and dn are
     * always sent as empty strings.
     */
    public static JsonObject appLoginRequest(String appId, String digest) {

        JsonObject json = new JsonObject();

        json.addProperty("mt", "AppLogin");
        json.addProperty("app", appId);
        json.addProperty("domain", "");
        json.addProperty("sip", "");
        json.addProperty("guid", "");
        json.addProperty("dn", "");
        json.addProperty("digest", digest);

        return json;
    }

    public static JsonObject initializeRequest() {

        JsonObject json = new JsonObject();

        json.addProperty("api", "RCC");
        json.addProperty("mt", "Initialize");

        return json;
    }

    /**
     * The connection name goes out as "cn", the same key userInitializeRequest uses next to the
     * user's "src".
     */
    public static JsonObject devicesRequest(String connectionName) {

        JsonObject json = new JsonObject();

        json.addProperty("api", "RCC");
        json.addProperty("mt", "Devices");
        json.addProperty("cn", connectionName);

        return json;
    }

    public static JsonObject userInitializeRequest(String connectionName, String userDn) {

        JsonObject json = new JsonObject();

        json.addProperty("api", "RCC");
        json.addProperty("mt", "UserInitialize");
        json.addProperty("cn", connectionName);
        json.addProperty("src", userDn);

        return json;
    }

    /**
     * The same RCC user id is sent twice: as a number under "user" and as its decimal text under
     * "src".
     */
    public static JsonObject userEndRequest(int rccUserId) {

        JsonObject json = new JsonObject();

        json.addProperty("api", "RCC");
        json.addProperty("mt", "UserEnd");
        json.addProperty("user", rccUserId);
        json.addProperty("src", String.valueOf(rccUserId));


        return json;
    }

    /**
     * The dialled number always goes out under "e164", whatever form it has.
     */
    public static JsonObject userCallRequest(int rccUserId, String number) {

        JsonObject json = new JsonObject();

        json.addProperty("api", "RCC");
        json.addProperty("mt", "UserCall");
        json.addProperty("user", rccUserId);
        json.addProperty("e164", number);

        return json;
    }

    /**
     * The cause number is passed through to the request unchanged.
     */
    public static JsonObject userClearRequest(int callId, int cause) {

        JsonObject json = new JsonObject();

        json.addProperty("api", "RCC");
        json.addProperty("mt", "UserClear");
        json.addProperty("call", callId);
        json.addProperty("cause", cause);

        return json;
    }

    public static JsonObject userConnectRequest(int callId) {

        JsonObject json = new JsonObject();

        json.addProperty("api", "RCC");
        json.addProperty("mt", "UserConnect");
        json.addProperty("call", callId);

        return json;
    }

    /**
     * The two call ids go out as "a" and "b" in the order the caller gives them.
     */
    public static JsonObject userTransferRequest(int aCallId, int bCallId) {

        JsonObject json = new JsonObject();

        json.addProperty("api", "RCC");
        json.addProperty("mt", "UserTransfer");
        json.addProperty("a", aCallId);
        json.addProperty("b", bCallId);

        return json;
    }

    public static JsonObject userHoldRequest(int callId) {

        JsonObject json = new JsonObject();

        json.addProperty("api", "RCC");
        json.addProperty("mt", "UserHold");
        json.addProperty("call", callId);

        return json;
    }

    public static JsonObject userRetrieveRequest(int callId) {

        JsonObject json = new JsonObject();

        json.addProperty("api", "RCC");
        json.addProperty("mt", "UserRetrieve");
        json.addProperty("call", callId);

        return json;
    }

}
