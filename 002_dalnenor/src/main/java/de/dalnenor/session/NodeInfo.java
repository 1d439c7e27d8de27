/*
 * Describes one node from a GetNodes result. The name, node and location are set at creation,
 * while the guid, E.164 number and common name are filled in later from that node's GetObject
 * result.
 */
package de.dalnenor.session;

import com.google.gson.Gson;

public class NodeInfo {

	/**
	 * JSON keys read from each element of the nodes array.
	 */
	public static final String nameKey = "name";
	public static final String nodeKey = "node";
	public static final String locKey = "loc";

	private String name;
	private String node;
	private String location;
	private String guid;
	private String e164Number;
	private String commonName;

	public NodeInfo(String name, String node, String location) {
		this.name = name;
		this.node = node;
		this.location = location;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNode() {
		return node;
	}

	public String getLocation() {
		return location;
	}

	public void setNode(String node) {
		this.node = node;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getGuid() {
		return guid;
	}

	public String getE164Number() {
		return e164Number;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public void setE164Number(String e164Number) {
		this.e164Number = e164Number;
	}
	public String getCommonName() {
		return commonName;
	}

	public void setCommonName(String commonName) {
		this.commonName = commonName;
	}

	/**
	 * Serializes the fields with Gson, which leaves out fields that are still null by default.
	 */
	@Override
	public String toString() {
		Gson gson = new Gson();
		String json = gson.toJson(this).toString();
		return json;
	}
}
