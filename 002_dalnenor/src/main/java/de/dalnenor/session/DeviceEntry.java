/*
 * Pairs an extension with a registration's device id; users are matched by the extension, and the
 * device id is used for monitoring.
 */
package de.dalnenor.session;

public class DeviceEntry {

	private String extension;
	private String deviceId;

	public DeviceEntry(String extension, String deviceId) {
		this.extension = extension;
		this.deviceId = deviceId;
	}

	public String getExtension() {
		return extension;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
}
