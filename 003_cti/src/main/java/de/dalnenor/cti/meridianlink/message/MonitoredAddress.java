/*
 * Holds one address string and turns it into raw bytes and back with no code or length prefix, so
 * the text runs to the end of the buffer.
 */
package de.dalnenor.cti.meridianlink.message;

public class MonitoredAddress 
implements MessageConstants {

	private String address;

	private boolean unusedFlag = false;

	private boolean dirty = true;

	public void setAddress(String theValue) {
		this.address = theValue;
		this.dirty = true;
	}

	public String getAddress() {
		return address;
	}

	/**
	 * Uses the platform default charset; a null address throws NullPointerException.
	 */
	public byte[] toBytes() {
		byte[] body = this.address.getBytes();
		int length = body.length;

		byte[] result = new byte[0];

		result = ByteUtil.concat(result, body);
		return result;
	}

	public int readFrom(byte[] theBytes) {
		return decodeAt(theBytes, 0);
	}

	/**
	 * Takes every byte from pos to the end of the array as the address, so nothing may follow it,
	 * and returns that byte count.
	 */
	public int decodeAt(byte[] theBytes, int pos) {
		int originalPos = pos;
		int length = 0;
		length = theBytes.length - pos;
		byte[] bytes = new byte[length];
		for (int i = 0; i < length; i++) {
			bytes[i] = theBytes[pos++];
		}

		this.address = new String(bytes);
		return pos - originalPos;
	}

	public String toString() {
		return "MonitoredAddr []";
	}

	public String getSuffix() {
		return "";
	}

	public String toIndentedString() {
		return "\n" + toDebugString(0);
	}

	/**
	 * Produces a single line: the label followed by the address.
	 */
	public String toDebugString(int tabCount) {
		String indent = "";
		for (int i = 0; i < tabCount; i++) {
			indent += "  ";
		}

		String str = indent + "MonitoredAddr []";
		str += " (String) = " + address + formatAddress(address) + getSuffix()
				+ "\n";
		return str;
	}

	public static String formatAddress(String val) {
		String str = "";
		return str;
	}
}
