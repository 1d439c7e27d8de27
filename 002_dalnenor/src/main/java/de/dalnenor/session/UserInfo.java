/*
 * Read-only view over one user-info JSON object: each getter reads a single key and converts it,
 * returning null, 0 or false when the key is absent. handleUserInfo builds one per message and
 * reads the guid, common name, number, registrations, state, config flag and node.
 */
package de.dalnenor.session;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;

public class UserInfo {

	/**
	 * Key names of the user-info message; the getters below read some of them.
	 */
	public static final String typeKey = "mt";
	public static final String apiKey = "api";
	public static final String updateKey = "update";
	public static final String guidKey = "guid";
	public static final String commonNameKey = "cn";
	public static final String directoryNumberKey = "dn";
	public static final String h323AliasKey = "h323";
	public static final String e164NumberKey = "e164";
	public static final String nodeKey = "node";
	public static final String pbxKey = "pbx";
	public static final String registrationsKey = "regs";
	public static final String stateKey = "state";
	public static final String channelKey = "channel";
	public static final String alertKey = "alert";
	public static final String configKey = "cfg";

	private JsonObject json;

	public UserInfo(JsonObject json) {
		this.json = json;
	}

	/**
	 * A missing key gives 0; a value that cannot be read as a number makes getAsInt throw, and the
	 * same holds for getChannel and getState.
	 */
	public int getAlert() {
		int alert = 0;
		JsonElement alertElement = json.get(alertKey);
		if (alertElement != null) {
			alert = alertElement.getAsInt();
		}
		return alert;
	}

	public int getChannel() {
		int channel = 0;
		JsonElement channelElement = json.get(channelKey);
		if (channelElement != null) {
			channel = channelElement.getAsInt();
		}
		return channel;
	}

	public int getState() {
		int state = 0;
		JsonElement stateElement = json.get(stateKey);
		if (stateElement != null) {
			state = stateElement.getAsInt();
		}
		return state;
	}

	/**
	 * Collects the "hw" string of each registration object in order, so [{"hw":"a"},{"hw":"b"}]
	 * gives ["a", "b"]. A missing or empty array gives null, not an empty array.
	 */
	public String[] getRegistrations() {
		String[] array = null;
		JsonElement element = json.get(registrationsKey);
		if (element != null) {
			JsonArray jsonArray = element.getAsJsonArray();
			int length = jsonArray.size();
			if (length > 0) {
				array = new String[length];

				Iterator<JsonElement> iterator = jsonArray.iterator();
				int index = 0;
				while (iterator.hasNext()) {
					array[index] = iterator.next().getAsJsonObject().get("hw").getAsString();
					index++;
				}
			}
		}
		return array;
	}

	public String getPbx() {
		String pbx = null;
		JsonElement element = json.get(pbxKey);
		if (element != null) {
			pbx = element.getAsString();
		}
		return pbx;
	}

	public String getNode() {
		String node = null;
		JsonElement element = json.get(nodeKey);
		if (element != null) {
			node = element.getAsString();
		}
		return node;
	}

	/**
	 * Trims the value and maps a missing or blank number to null: " 123 " gives "123", and "  "
	 * gives null, which handleUserInfo treats as a user to skip.
	 */
	public String getE164Number() {
		String number;
		JsonElement element = json.get(e164NumberKey);
		if (element != null) {
			number = element.getAsString().trim();
		} else {
			number = "";
		}
		return number.isEmpty() ? null : number;
	}

	public String getH323Alias() {
		String alias = null;
		JsonElement element = json.get(h323AliasKey);
		if (element != null) {
			alias = element.getAsString();
		}
		return alias;
	}

	public String getDirectoryNumber() {
		String number = null;
		JsonElement element = json.get(directoryNumberKey);
		if (element != null) {
			number = element.getAsString();
		}
		return number;
	}

	public String getCommonName() {
		String commonName = null;
		JsonElement element = json.get(commonNameKey);
		if (element != null) {
			commonName = element.getAsString();
		}
		return commonName;
	}

	public String getGuid() {
		String result = null;
		JsonElement element = json.get(guidKey);
		if (element != null) {
			result = element.getAsString();
		}
		return result;
	}

	/**
	 * True only when the update key holds exactly the string "update".
	 */
	public boolean isUpdate() {
		boolean result = false;
		JsonElement element = json.get(updateKey);
		if (element != null) {
			String value = element.getAsString();
			result = value.equals("update");
		}
		return result;
	}

	/**
	 * False when the key is absent; handleUserInfo drops every message for which this is true.
	 */
	public boolean isConfig() {
		boolean result = false;
		JsonElement element = json.get(configKey);
		if (element != null) {
			result = element.getAsBoolean();
		}
		return result;
	}
}
