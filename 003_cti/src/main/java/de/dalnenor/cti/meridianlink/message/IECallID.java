/*
 * Encodes and decodes a call identifier as a three-part element: tag byte 0x96, then a length byte
 * that counts the tag, itself and the body, then the value as four big-endian bytes. decodeAt
 * reads that layout at any offset, stores the value and returns how many bytes it consumed, so a
 * containing message can step through its elements in turn. dump and getLabel turn the stored
 * value into indented log text.
 */
package de.dalnenor.cti.meridianlink.message;

public class IECallID implements MessageConstants, TlvElement {

	private int callId;

	private boolean strictTag = false;

	private boolean encodingStale = true;

	public void setCallId(int callId) {
		this.callId = callId;
		this.encodingStale = true;
	}

	public int getCallId() {
		return callId;
	}

	public String callIdString() {
		try {
			return Integer.toString(callId);
		} catch (Exception e) {
			return "failure";
		}
	}

	public byte[] encode() {
		byte[] header = new byte[] { (byte) 0x96, };
		int content_value = callId;
		byte[] body_callId = new byte[4];
		// big-endian four-byte value
		for (int i = 3; i >= 0; i--) {
			body_callId[i] = (byte) (content_value & 0xFF);
			content_value >>= 8;
		}
		// The length counts the tag and length bytes as well as the body, so it is always 6 here.
		// For callId 258 the output is 96 06 00 00 01 02.
		int length = 1 + body_callId.length + header.length;
		byte[] length_tag = new byte[1];
		length_tag[0] = new Integer(length).byteValue();
		byte[] encoded = new byte[0];
		encoded = ByteUtil.concat(encoded, header);
		encoded = ByteUtil.concat(encoded, length_tag);
		encoded = ByteUtil.concat(encoded, body_callId);
		return encoded;
	}

	public int decode(byte[] oldEncoded) {
		return decodeAt(oldEncoded, 0);
	}

	public int decodeAt(byte[] oldEncoded, int startAt) {
		int offset = startAt;
		int tag = oldEncoded[offset++];
		int length = oldEncoded[offset++] & 0xFF;
		// Two is subtracted because the length byte includes the tag and itself. The result is
		// then clamped to the bytes left in the array and to zero, so a short buffer gives a
		// shorter body.
		int contentLength = length - 1 - 1;
		int decoded = offset;
		int newLength = Math.max(0,
				Math.min(contentLength, oldEncoded.length - offset));
		byte[] newEncoded = new byte[newLength];
		for (int index = 0; index < newLength; index++)
			newEncoded[index] = oldEncoded[offset++];
		decoded = 0;
		int callId = 0;
		// Builds the value most significant byte first, lifting each signed byte into 0..255. The
		// body 00 00 01 02 gives ((0*256+0)*256+1)*256+2 = 258.
		for (int i = 0; i < newLength; i++) {
			int conByte = newEncoded[i];
			if (conByte < 0)
				conByte += 256;
			callId = 256 * callId + conByte;
		}
		this.callId = callId;
		// Returns the bytes consumed, counting tag and length: 6 for a complete element.
		return offset - startAt;
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("IECallID ");
		buffer.append("[");
		buffer.append("96");
		buffer.append("]");
		return buffer.toString();
	}

	public String extraInfo() {
		StringBuffer buffer = new StringBuffer();
		return buffer.toString();
	}

	public String getLabel() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("\n").append(dump(0));
		return buffer.toString();
	}

	/**
	 * Adds two spaces per nesting level. At level 1, a value of 258 gives "  IECallID [96] (int) =
	 * 258" and a newline.
	 */
	public String dump(int level) {
		String additionalIndent = "";
		for (int i = 0; i < level; i++)
			additionalIndent += "  ";
		StringBuffer buffer = new StringBuffer();
		buffer.append(additionalIndent);
		buffer.append(toString());
		buffer.append(" (int)");
		buffer.append(" = ");
		buffer.append(callId);
		buffer.append(extraInfoOf(callId));
		buffer.append(extraInfo());
		buffer.append("\n");
		return buffer.toString();
	}

	public static String extraInfoOf(int callId) {
		StringBuffer buffer = new StringBuffer();
		return buffer.toString();
	}

}
