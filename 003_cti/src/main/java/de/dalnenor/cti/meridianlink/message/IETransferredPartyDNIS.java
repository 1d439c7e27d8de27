/*
 * Carries a dialled-number string as a tagged element: tag 0x4E, one length byte, then the
 * string's bytes in the platform default charset. encode and decodeAt mirror each other. The
 * length byte counts the tag, itself and the body, and decodeAt returns the bytes it consumed so a
 * parent can continue after it. dump prints the string, indented by nesting level.
 */
package de.dalnenor.cti.meridianlink.message;

public class IETransferredPartyDNIS implements MessageConstants, TlvElement {

	private String dnis;

	private boolean strictTag = false;

	private boolean encodingStale = true;

	public void setDnis(String dnis) {
		this.dnis = dnis;
		this.encodingStale = true;
	}

	public String getDnis() {
		return dnis;
	}

	public byte[] encode() {
		byte[] header = new byte[] { 0x4E, };
		// Uses the default charset, the same one the decoder uses. With an ASCII-compatible
		// charset, "123" encodes to 4E 05 31 32 33. dnis must be non-null here.
		byte[] body_dnis = dnis.getBytes();
		int length = 1 + body_dnis.length + header.length;
		byte[] length_tag = new byte[1];
		length_tag[0] = new Integer(length).byteValue();
		byte[] encoded = new byte[0];
		encoded = ByteUtil.concat(encoded, header);
		encoded = ByteUtil.concat(encoded, length_tag);
		encoded = ByteUtil.concat(encoded, body_dnis);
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
		// Subtracts the tag and length bytes, then clamps to the data available. A short buffer
		// therefore yields a shorter string rather than reading past the end.
		int newLength = Math.max(0,
				Math.min(contentLength, oldEncoded.length - offset));
		byte[] newEncoded = new byte[newLength];
		for (int index = 0; index < newLength; index++)
			newEncoded[index] = oldEncoded[offset++];
		decoded = 0;
		// An empty body yields an empty string, not null.
		String dnis = new String(newEncoded);
		this.dnis = dnis;
		return offset - startAt;
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("IETransferredPartyDNIS ");
		buffer.append("[");
		buffer.append("4e");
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
		buffer.append(" (String)");
		buffer.append(" = ");
		buffer.append(dnis);
		buffer.append(extraInfoOf(dnis));
		buffer.append(extraInfo());
		buffer.append("\n");
		return buffer.toString();
	}

	public static String extraInfoOf(String dnis) {
		StringBuffer buffer = new StringBuffer();
		return buffer.toString();
	}

}
