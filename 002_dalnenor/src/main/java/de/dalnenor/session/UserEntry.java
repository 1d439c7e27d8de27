/*
 * Holds one user's registry record, keyed by its name (the guid when created from user info), with
 * its state, its device list and the preferred device used for monitoring. The preferred device is
 * a separate reference and need not be in the list.
 */
package de.dalnenor.session;

import java.util.ArrayList;
import java.util.Iterator;

public class UserEntry {

	private String name;
	private String commonName;
	private int state;

	private ArrayList<DeviceEntry> devices;
	private DeviceEntry preferredDevice;

	public UserEntry(String userName) {
		this.name = userName;
		this.state = 0;
		this.devices = new ArrayList<DeviceEntry>();
	}

	/**
	 * Creates the list on demand, because setDevices may have replaced it with null.
	 */
	public void addDevice(DeviceEntry device) {
		if (devices == null) {
			devices = new ArrayList<DeviceEntry>();
		}
		devices.add(device);
	}

	/**
	 * Removes the first device whose device id equals hwid and stops right after the removal; a
	 * null hwid throws.
	 */
	public void removeDevice(String hwid) {
		if (devices != null) {

			Iterator<DeviceEntry> deviceIterator = devices.iterator();
			while (deviceIterator.hasNext()) {
				DeviceEntry entry = deviceIterator.next();

				String number = entry.getExtension();
				String id = entry.getDeviceId();

				if (hwid.equals(id)) {
					devices.remove(entry);
					break;
				}
			}
		}
	}

	public void clearDevices() {
		this.devices.clear();
	}

	public String getName() {
		return name;
	}

	public int getState() {
		return state;
	}

	public void setPreferredDevice(DeviceEntry preferredDevice) {
		this.preferredDevice = preferredDevice;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCommonName(String commonName) {
		this.commonName = commonName;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getCommonName() {
		return commonName;
	}

	public DeviceEntry getPreferredDevice() {
		return preferredDevice;
	}

	public void setDevices(ArrayList<DeviceEntry> devices) {
		this.devices = devices;
	}

	/**
	 * Returns the live list, so changes made by a caller affect this entry.
	 */
	public ArrayList<DeviceEntry> getDevices() {
		return devices;
	}
}
