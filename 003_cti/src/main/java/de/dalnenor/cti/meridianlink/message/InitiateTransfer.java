/*
 * Builds and parses a message made of the fixed three-byte header 08 04 00, an origination address
 * element, then a destination address element. encode joins the header with each address's own
 * encoding. decodeAt skips the header, copies everything after it up to the end of the input, and
 * decodes the two addresses in that order, each starting where the previous one stopped. Each
 * address has a strict flag that, when set, makes decoding skip it unless its tag byte matches.
 * Each also has a stale flag that decides whether encode and dump include it. Both addresses must
 * be set before encode or dump, since each is dereferenced there.
 */
package de.dalnenor.cti.meridianlink.message;

public class InitiateTransfer implements MessageConstants,
		InformationElement {

	private OriginationAddr originationAddr;

	private boolean strictOriginationAddr = false;

	private boolean originationAddrStale = true;

	private DestinationAddr destinationAddr;

	private boolean strictDestinationAddr = false;

	private boolean destinationAddrStale = true;

	public void setOriginationAddr(OriginationAddr originationAddr) {
		this.originationAddr = originationAddr;
		this.originationAddrStale = true;
	}

	public OriginationAddr getOriginationAddr() {
		return originationAddr;
	}

	public void setDestinationAddr(DestinationAddr destinationAddr) {
		this.destinationAddr = destinationAddr;
		this.destinationAddrStale = true;
	}

	public DestinationAddr getDestinationAddr() {
		return destinationAddr;
	}

	public byte[] encode() {
		// The header is written verbatim and carries no length field, so the size of the message
		// is given only by the caller's buffer.
		byte[] head = new byte[] { 8, 4, 0 };
		byte[] body = new byte[0];
		body = ByteUtil.concat(body, encodeOriginationAddr());
		body = ByteUtil.concat(body, encodeDestinationAddr());
		int length = body.length + head.length;
		byte[] encoded = new byte[0];
		encoded = ByteUtil.concat(encoded, head);
		encoded = ByteUtil.concat(encoded, body);
		return encoded;
	}

	public int decode(byte[] oldEncoded) {
		return decodeAt(oldEncoded, 0);
	}

	public int decodeAt(byte[] oldEncoded, int startAt) {
		int offset = startAt;
		// skip the three-byte message header
		offset += 3;
		int decoded = offset;
		// The body is taken to run to the end of the array, with no length field bounding it. The
		// return value is therefore the whole remainder from startAt, for example 20 for a 20-byte
		// array and startAt 0.
		int newLength = oldEncoded.length - decoded;
		byte[] newEncoded = new byte[newLength];
		for (int index = 0; index < newLength; index++)
			newEncoded[index] = oldEncoded[offset++];
		decoded = 0;
		// Order matters: the destination is decoded at the offset where the origination stopped,
		// so the size of the origination element determines where the destination is read.
		decoded += decodeOriginationAddr(newEncoded, decoded);
		decoded += decodeDestinationAddr(newEncoded, decoded);
		return offset - startAt;
	}

	private byte[] encodeOriginationAddr() {
		if (!originationAddrStale)
			return new byte[0];
		return originationAddr.encode();
	}

	private int decodeOriginationAddr(byte[] newEncoded, int decoded) {
		byte[] tag = { 0x30, };
		// Under strict checking, a byte other than 0x30 at the current position leaves
		// originationAddr as it was and consumes nothing.
		if (strictOriginationAddr
				&& !ByteUtil.matchesAt(newEncoded, decoded, tag))
			return 0;
		originationAddr = new OriginationAddr();
		originationAddrStale = true;
		// The caller adds this return value to its running offset, treating it as the number of
		// bytes consumed from the given start.
		decoded = originationAddr.decodeAt(newEncoded, decoded);
		return decoded;
	}

	private byte[] encodeDestinationAddr() {
		if (!destinationAddrStale)
			return new byte[0];
		return destinationAddr.encode();
	}

	private int decodeDestinationAddr(byte[] newEncoded, int decoded) {
		// 49 is 0x31, the tag byte checked for the destination under strict checking.
		byte[] tag = { 49, };
		if (strictDestinationAddr
				&& !ByteUtil.matchesAt(newEncoded, decoded, tag))
			return 0;
		destinationAddr = new DestinationAddr();
		destinationAddrStale = true;
		decoded = destinationAddr.decodeAt(newEncoded, decoded);
		return decoded;
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("InitiateTransfer ");
		buffer.append("[");
		buffer.append("08");
		buffer.append(":");
		buffer.append("04");
		buffer.append(":");
		buffer.append("00");
		buffer.append("]");
		return buffer.toString();
	}

	public String getDescription() {
		String description = "";
		return description;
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
		buffer.append("\n");
		// Each child is dumped one level deeper, so its lines are indented two more spaces than
		// the header line.
		if (originationAddrStale) {
			buffer.append(originationAddr.dump(level + 1));
		}
		if (destinationAddrStale) {
			buffer.append(destinationAddr.dump(level + 1));
		}
		return buffer.toString();
	}

	public static String extraInfoOf(InitiateTransfer ie) {
		StringBuffer buffer = new StringBuffer();
		return buffer.toString();
	}

}
