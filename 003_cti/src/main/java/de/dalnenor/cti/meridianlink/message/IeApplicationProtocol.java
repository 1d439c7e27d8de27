/*
 * Holds a raw byte payload and converts it to and from its wire form: tag byte 0x01, one length
 * byte, then the payload. encode builds that sequence from the array given to setPayload. decodeAt
 * fills the payload from a buffer and reports how many bytes it used. dump shows the payload as
 * hex.
 */
package de.dalnenor.cti.meridianlink.message;

public class IeApplicationProtocol implements MessageConstants, TlvElement {
	private byte[] payload;
	private boolean dirty = false;
	private boolean payloadSet = true;
	
	public IeApplicationProtocol() {
	}
	
	public void setPayload(byte[] payload) {
		this.payload = payload;
		this.payloadSet = true;
	}
	
	public byte[] getPayload() { return payload; }
	public String getPayloadHex() { return ByteUtil.toHex(payload); }
	
	public byte[] encode() {
		byte[] tag = new byte[]{0x01};
		byte[] tlvValue;
		byte[] tlvBody;
		byte[] result;
		int length;
		tlvBody = payload;
		// the single length byte counts tag, length byte and payload
		length = tlvBody.length + 1 + tag.length;
		// Example: a 3-byte payload gives length 5, so encode returns 01 05 followed by the three
		// payload bytes.
		tlvValue = new byte[1];
		tlvValue[0] = (byte)length;
		result = ByteUtil.concat(new byte[0], tag);
		result = ByteUtil.concat(result, tlvValue);
		return ByteUtil.concat(result, tlvBody);
	}
	
	public int decode(byte[] bytes) {
		return decodeAt(bytes, 0);
	}
	
	public int decodeAt(byte[] bytes, int offset) {
		int index = offset;
		int length;
		byte[] tlvValue;
		// first byte is tag
		index++;
		// the second byte is the total length, including tag and length byte
		if (index >= bytes.length)
			throw new IllegalArgumentException("IEApplicationProtocol [01]: missing length byte");
		// Masked to an unsigned 0..255; the check below rejects values under 2 and any payload
		// that would run past the buffer end.
		length = bytes[index++] & 0xFF;
		if (length < 2 || length - 2 > bytes.length - index)
			throw new IllegalArgumentException("IEApplicationProtocol [01]: invalid length " + length);
		// Taking off the tag and length byte leaves the payload size: a length byte of 5 copies 3
		// bytes and returns 5 consumed.
		length -= 1;
		length -= 1;
		tlvValue = new byte[length];
		for (int counter = 0; counter < tlvValue.length; counter++) {
			tlvValue[counter] = bytes[index++];
		}
		this.payload = tlvValue;
		return index - offset;
	}
	
	public String toString() {
		return "IEApplicationProtocol [01]";
	}
	
	public String getSuffix() {
		return "";
	}	
	
	public String toDebugStringLine() {
		return "\n" + dump(0);
	}
	
	public String dump(int level) {
		String indentString = "";
		for (int i = 0; i < level; i++)
			indentString += "  ";
		String message = indentString + "IEApplicationProtocol [01]";
		message += " (byte[]) = " + ByteUtil.toHex(payload) + getSuffix();
		message += "\n";
		return message;
	}

	public static String emptyText(byte[] value) { return ""; }
}
