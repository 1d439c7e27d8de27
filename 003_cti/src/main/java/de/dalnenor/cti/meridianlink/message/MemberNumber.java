/*
 * Holds a two-byte member number that is written and read as raw bytes, with no tag or length
 * byte, so the containing structure must know where it sits. encode emits the stored bytes
 * unchanged. decode always reads exactly two bytes from the given offset and returns 2. describe
 * and toDebugString render the value in hex for logs.
 */
package de.dalnenor.cti.meridianlink.message;

public class MemberNumber implements MessageConstants {

	private byte[] memberNumber;

	private boolean strictTag = false;

	private boolean encodingStale = true;

	public void setMemberNumber(byte[] memberNumber) {
		this.memberNumber = memberNumber;
		this.encodingStale = true;
	}

	public byte[] getMemberNumber() {
		return memberNumber;
	}

	public String memberNumberHex() {
		return ByteUtil.toHex(memberNumber);
	}

	public byte[] encode() {
		// Whatever length memberNumber has is emitted as is. A value meant to round-trip should
		// therefore be exactly two bytes, since decode reads back only two.
		byte[] body_memberNumber = memberNumber;
		int length = 1 + body_memberNumber.length;
		byte[] encoded = new byte[0];
		encoded = ByteUtil.concat(encoded, body_memberNumber);
		return encoded;
	}

	public int decode(byte[] oldEncoded) {
		return decode(oldEncoded, 0);
	}

	public int decode(byte[] oldEncoded, int startAt) {
		int offset = startAt;
		// the member number is a fixed two-byte field without tag or length
		int length = 2;
		int contentLength = length;
		int decoded = offset;
		int newLength = contentLength;
		byte[] newEncoded = new byte[newLength];
		// If fewer than two bytes follow startAt, this loop throws ArrayIndexOutOfBoundsException.
		for (int index = 0; index < newLength; index++)
			newEncoded[index] = oldEncoded[offset++];
		decoded = 0;
		memberNumber = newEncoded;
		// Always 2 on success.
		return offset - startAt;
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("MemberNumber").append(" ");
		buffer.append("[");
		buffer.append("]");
		return buffer.toString();
	}

	public String extraInfo() {
		StringBuffer buffer = new StringBuffer();
		return buffer.toString();
	}

	public String toDebugString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("\n").append(describe(0));
		return buffer.toString();
	}

	public String describe(int level) {
		String additionalIndent = "";
		for (int i = 0; i < level; i++)
			additionalIndent += "  ";
		StringBuffer buffer = new StringBuffer();
		buffer.append(additionalIndent);
		buffer.append(toString());
		buffer.append(" (byte[])");
		buffer.append(" = ");
		// The hex text from ByteUtil.toHex follows the fixed label "MemberNumber [] (byte[]) = ",
		// after the indentation for the given level.
		buffer.append(ByteUtil.toHex(memberNumber));
		buffer.append(extraInfo());
		buffer.append("\n");
		return buffer.toString();
	}

	public static String extraInfoOf(byte[] memberNumber) {
		StringBuffer buffer = new StringBuffer();
		return buffer.toString();
	}

}
