/*
 * Encodes an integer as a four-byte TLV element made of a 0x4d code, a length byte that counts the
 * whole element, and two big-endian value bytes, and decodes that same shape back into value.
 */
package de.dalnenor.cti.meridianlink.message;

public class TransferredPartyNumber 
implements MessageConstants, TlvElement {

	private int value;

	private boolean unusedFlag = false;

	private boolean dirty = true;

	public void setValue(int theValue) {
		this.value = theValue;
		this.dirty = true;
	}

	public int getValue() {
		return value;
	}

	public String valueToString() {
		try {
			return Integer.toString(this.value);
		} catch (Exception e) {
			return "failure";
		}

	}

	/**
	 * Only the low 16 bits of value are written. Example: 0x1234 becomes 4d 04 12 34, while 70000
	 * (0x11170) is written as 11 70 and decodes back as 4464; -1 decodes back as 65535.
	 */
	public byte[] encode() {
		byte[] header = new byte[] { (byte) 0x4d };
		int temp = this.value;
		byte[] body = new byte[2];
		for (int i = body.length - 1; i >= 0; i--) {
			body[i] = (byte) (temp & 0xFF);
			temp >>= 8;
		}

		// The length includes the code byte and the length byte itself: 1 + 2 + 1 = 4.
		int length = header.length + body.length + 1;
		byte[] result = new byte[0];
		byte [] lengthByte = new byte[1];
		lengthByte[0] = new Integer(length).byteValue();
		result = ByteUtil.concat(result, header);
		result = ByteUtil.concat(result, lengthByte);
		result = ByteUtil.concat(result, body);
		return result;
	}

	public int decode(byte[] theBytes) {
		return decodeAt(theBytes, 0);
	}

	/**
	 * Reads the length byte as unsigned and subtracts 2 for the code and length bytes; a length
	 * below 2, or one that reaches past the array end, throws IllegalArgumentException. Body bytes
	 * are accumulated big-endian whatever their count, so a body longer than four bytes overflows
	 * int. Returns 2 plus the body length, e.g. 4 for the bytes 4d 04 12 34, which give value
	 * 4660.
	 */
	public int decodeAt(byte[] theBytes, int pos) {
		int originalPos = pos;
		pos += 1; // skip the element code
		int length = theBytes[pos++] & 0xFF;
		length = length - 1; // allow for code
		length = length - 1; // allow for byte used to hold length
		if (length < 0 || length > theBytes.length - pos) {
			throw new IllegalArgumentException("invalid element length: " + (length + 2));
		}
		byte[] bytes = new byte[length];
		for (int i = 0; i < length; i++) {
			bytes[i] = theBytes[pos++];
		}

		this.value = 0;
		for (int i = 0; i < bytes.length; i++) {
			// Adding 256 to a negative byte gives its unsigned value; for example, -1 becomes 255.
			int unsigned = bytes[i];
			if (unsigned < 0) {
				unsigned += 256;
			}
			this.value = this.value * 256 + unsigned;
		}
		return pos - originalPos;
	}

	public String toString() {
		return "IETransferredPartyTN [4d]";
	}

	public String getSuffix() {
		return "";
	}

	public String toIndentedString() {
		return "\n" + dump(0);
	}

	public String dump(int tabCount) {
		String indent = "";
		for (int i = 0; i < tabCount; i++) {
			indent += "  ";
		}

		String str = indent + "IETransferredPartyTN [4d]";
		str += " (int) = " + value + formatValue(value) + getSuffix() + "\n";
		return str;
	}

	public static String formatValue(int val) {
		String str = "";
		return str;
	}
}
