/*
 * Keeps one shared, eagerly created registry that maps each record's id to the record in a
 * Hashtable; save replaces any earlier record with the same id, and getAll returns a fresh list
 * copy.
 */
package de.dalnenor.wsclient;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * In-memory device model: the device records known from UserInfo, by guid.
 */
public class DeviceRegistry {

	private static DeviceRegistry instance = new DeviceRegistry();

	private Hashtable<String, DeviceRecord> devices = new Hashtable<String, DeviceRecord>();

	public static DeviceRegistry getInstance() {
		return instance;
	}

	public DeviceRecord findById(String guid) {
		return devices.get(guid);
	}

	public void save(DeviceRecord device) {
		devices.put(device.getId(), device);
	}

	public ArrayList<DeviceRecord> getAll() {
		return new ArrayList<DeviceRecord>(devices.values());
	}
}
