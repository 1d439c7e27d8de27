package de.dalnenor.wsclient;

import java.util.ArrayList;

import de.dalnenor.session.DeviceEntry;

/**
 * Holds one device keyed by its guid, with a display name, an int state starting at 0, and the
 * list of user-agent registrations.
 */
public class DeviceRecord {
		
	private int state;
	private String id;
	private String name;
	private ArrayList<DeviceEntry> registrations;

	public DeviceRecord(String id) {
		this.id = id;
		this.state = 0;
		registrations = new ArrayList<DeviceEntry>();
	}
	
	/**
	 * Add a new registration to the device record.
	 * @param reg device registration
	 */
	public void addRegistration(DeviceEntry reg) {
		// setRegistrations can replace the list, possibly with null, so it is recreated before
		// adding.
		if (registrations == null) {
			registrations = new ArrayList<DeviceEntry>();
		}
		registrations.add(reg);
	}
	
	/**
	 * Remove an existing registration from the device record.
	 * @param e164 individual e164 number of the device user agent
	 */
	public void removeRegistration(String e164) {
		if (registrations != null) {
			for (DeviceEntry reg : registrations) {
				String id = reg.getDeviceId();
				// Matches on the extension, not the device id, and e164 must not be null. Only the
				// first match is removed, and the break ends the loop right after the removal, so
				// iteration never continues over the changed list.
				if (e164.equals(reg.getExtension())) {
					registrations.remove(reg);
					break;
				}
			}
		}
	}

	/**
	 * Remove all known registrations from the device record.
	 */
	public void clearRegistrations() {
		registrations.clear();
	}

	/**
	 * @return id guid of the device / endpoint record
	 */
	public String getId() {
		return id;
	}

	/**
	 * @return state of the device / endpoint
	 */
	public int getState() {
		return state;
	}
	
	/**
	 * @param id the device / endpoint guid
	 */
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * @return name the device / endpoint display name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the device / endpoint display name
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * @param state state of the device / endpoint
	 */
	public void setState(int state) {
		this.state = state;
	}

	/**
	 * @return a list of registrations of the device user agents
	 */
	public ArrayList<DeviceEntry> getRegistrations() {
		return registrations;
	}

	/**
	 * @param registrations a list of registrations of the device user agents
	 */
	public void setRegistrations(ArrayList<DeviceEntry> registrations) {
		this.registrations = registrations;
	}

}
