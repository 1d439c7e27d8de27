/*
 * Wraps an opaque byte payload as a tagged element: tag 0x52, a one-byte length covering tag,
 * length and payload, then the payload unchanged. decodeAt does the reverse from a given offset
 * and returns the bytes consumed, so a caller can continue after the element. dump shows the
 * payload in hex.
 */
package de.dalnenor.cti.meridianlink.message;

public class IEPolling implements MessageConstants, TlvElement {

	private byte[] pollData;

	private boolean strictTag = false;

	private boolean encodingStale = true;

	public void setPollData(byte[] pollData) {
		this.pollData = pollData;
		this.encodingStale = true;
	}

	public byte[] getPollData() {
		return pollData;
	}

	public String pollDataHex() {
		return ByteUtil.toHex(pollData);
	}

	public byte[] encode() {
		byte[] header = new byte[] { 0x52, };
		byte[] body_pollData = pollData;
		// For the payload 01 02 03 the length is 5 and the output is 52 05 01 02 03. pollData must
		// be set before encode, because a null payload fails when its length is read here.
		int length = 1 + body_pollData.length + header.length;
		byte[] length_tag = new byte[1];
		length_tag[0] = new Integer(length).byteValue();
		byte[] encoded = new byte[0];
		encoded = ByteUtil.concat(encoded, header);
		encoded = ByteUtil.concat(encoded, length_tag);
		encoded = ByteUtil.concat(encoded, body_pollData);
		return encoded;
	}

	public int decode(byte[] oldEncoded) {
		return decodeAt(oldEncoded, 0);
	}

	public int decodeAt(byte[] oldEncoded, int startAt) {
		int offset = startAt;
		int tag = oldEncoded[offset++];
		int length = oldEncoded[offset++] & 0xFF;
		int contentLength = length - 1 - 1;
		int decoded = offset;
		// The body size is the length byte minus the tag and length bytes. It is cut to what
		// remains in the array, so a buffer shorter than the length byte claims gives a shorter
		// payload.
		int newLength = Math.max(0,
				Math.min(contentLength, oldEncoded.length - offset));
		byte[] newEncoded = new byte[newLength];
		for (int index = 0; index < newLength; index++)
			newEncoded[index] = oldEncoded[offset++];
		decoded = 0;
		// The copied slice becomes the payload. The return value counts the tag and length bytes
		// plus the bytes actually copied.
		pollData = newEncoded;
		return offset - startAt;
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("IEPolling ");
		buffer.append("[");
		buffer.append("52");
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

	public String dump(int level) {
		String additionalIndent = "";
		for (int i = 0; i < level; i++)
			additionalIndent += "  ";
		StringBuffer buffer = new StringBuffer();
		buffer.append(additionalIndent);
		buffer.append(toString());
		buffer.append(" (byte[])");
		buffer.append(" = ");
		buffer.append(ByteUtil.toHex(pollData));
		buffer.append(extraInfo());
		buffer.append("\n");
		return buffer.toString();
	}

	public static String extraInfoOf(byte[] pollData) {
		StringBuffer buffer = new StringBuffer();
		return buffer.toString();
	}

}
