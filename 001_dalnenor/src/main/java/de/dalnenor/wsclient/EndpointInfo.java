/*
 * Wraps one parsed JSON object and reads named fields from it on demand, so each getter looks its
 * key up at call time and nothing is cached. Missing numeric fields read as 0, missing string
 * fields and registrations as null, and the update flag as false. The key constants name the JSON
 * fields the getters read.
 */
package de.dalnenor.wsclient;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class EndpointInfo {
	
	public static final String typeKey = "mt";
	public static final String apiKey = "api";
	public static final String updateKey = "update";
	public static final String guidKey = "guid";
	public static final String cnKey = "cn";
	public static final String dnKey = "dn";
	public static final String h323Key = "h323";
	public static final String e164Key = "e164";
	public static final String nodeKey = "node";
	public static final String pbxKey = "pbx";
	public static final String regsKey = "regs";
	public static final String stateKey = "state";
	public static final String channelKey = "channel";
	public static final String alertKey = "alert";
	
	private JsonObject json;

	public EndpointInfo(JsonObject jo) {
		json = jo;
	}
	
	public int getAlert() {
		JsonElement elem = json.get(alertKey);
		if (elem != null) {
			return elem.getAsInt();
		}
		else {
			return 0;
		}
	}

	public int getChannel() {
		JsonElement elem = json.get(channelKey);
		if (elem != null) {
			return elem.getAsInt();
		}
		else {
			return 0;
		}
	}

	public int getState() {
		JsonElement elem = json.get(stateKey);
		if (elem != null) {
			return elem.getAsInt();
		}
		else {
			return 0;
		}
	}
	
	/**
	 * Returns null both when the regs key is absent and when its array is empty, never a
	 * zero-length array. Each element is read as an object and its hw field is taken, so
	 * [{"hw":"a"},{"hw":"b"}] gives {"a","b"}.
	 */
	public String[] getRegistrations() {
		String[] res = null;
		JsonElement elem = json.get(regsKey);
		if (elem != null) {
			JsonArray arr = elem.getAsJsonArray();
			int size = arr.size();
			if (size > 0) {
				res = new String[size];
				int idx = 0;
				for (JsonElement je : arr) {
					res[idx] = je.getAsJsonObject().get("hw").getAsString();
					idx++;
				}
			}
		}
		return res;
	}
	
	public String getPbx() {
		JsonElement elem = json.get(pbxKey);
		String res = null;
		if (elem != null) {
			res = elem.getAsString();
		}
		return res;
	}

	public String getNode() {
		JsonElement elem = json.get(nodeKey);
		String res = null;
		if (elem != null) {
			res = elem.getAsString();
		}
		return res;
	}

	public String getE164() {
		JsonElement elem = json.get(e164Key);
		// Starting from an empty string lets a missing key and a value of only spaces both end as
		// null; " 123 " yields "123".
		String res = "";
		if (elem != null) {
			res = elem.getAsString().trim();
		}
		return res.isEmpty() ? null : res;
	}

	public String getH323() {
		JsonElement elem = json.get(h323Key);
		String res = null;
		if (elem != null) {
			res = elem.getAsString();
		}
		return res;
	}

	public String getDn() {
		JsonElement elem = json.get(dnKey);
		String res = null;
		if (elem != null) {
			res = elem.getAsString();
		}
		return res;
	}

	public String getCn() {
		JsonElement elem = json.get(cnKey);
		String res = null;
		if (elem != null) {
			res = elem.getAsString();
		}
		return res;
	}

	public String getGuid() {
		JsonElement elem = json.get(guidKey);
		String res = null;
		if (elem != null) {
			res = elem.getAsString();
		}
		return res;
	}

	public boolean isUpdate() {
		JsonElement elem = json.get(updateKey);
		if (elem != null) {
			// True only when the field's string value is exactly "update"; any other value gives
			// false.
			return elem.getAsString().equals("update");
		}
		else {
			return false;
		}
	}

}
