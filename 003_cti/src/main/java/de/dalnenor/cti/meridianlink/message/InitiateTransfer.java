package de.dalnenor.cti.meridianlink.message;

public class InitiateTransfer implements MessageConstants,
		InformationElement {

	private OriginationAddr destination;

	private boolean strictDestination = false;

	private boolean destinationStale = true;

	private DestinationAddr callInfo;

	private boolean strictCallInfo = false;

	private boolean callInfoStale = true;

	public void setDestination(OriginationAddr destination) {
		this.destination = destination;
		this.destinationStale = true;
	}

	public OriginationAddr getDestination() {
		return destination;
	}

	public void setCallInfo(DestinationAddr callInfo) {
		this.callInfo = callInfo;
		this.callInfoStale = true;
	}

	public DestinationAddr getCallInfo() {
		return callInfo;
	}

	public byte[] encode() {
		byte[] head = new byte[] { 8, 4, 0 };
		byte[] body = new byte[0];
		body = ByteUtil.concat(body, encodeDestination());
		body = ByteUtil.concat(body, encodeCallInfo());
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
		int newLength = oldEncoded.length - decoded;
		byte[] newEncoded = new byte[newLength];
		for (int index = 0; index < newLength; index++)
			newEncoded[index] = oldEncoded[offset++];
		decoded = 0;
		decoded += decodeDestination(newEncoded, decoded);
		decoded += decodeCallInfo(newEncoded, decoded);
		return offset - startAt;
	}

	private byte[] encodeDestination() {
		if (!destinationStale)
			return new byte[0];
		return destination.encode();
	}

	private int decodeDestination(byte[] newEncoded, int decoded) {
		byte[] tag = { 0x30, };
		if (strictDestination
				&& !ByteUtil.matchesAt(newEncoded, decoded, tag))
			return 0;
		destination = new OriginationAddr();
		destinationStale = true;
		decoded = destination.decodeAt(newEncoded, decoded);
		return decoded;
	}

	private byte[] encodeCallInfo() {
		if (!callInfoStale)
			return new byte[0];
		return callInfo.encode();
	}

	private int decodeCallInfo(byte[] newEncoded, int decoded) {
		byte[] tag = { 49, };
		if (strictCallInfo
				&& !ByteUtil.matchesAt(newEncoded, decoded, tag))
			return 0;
		callInfo = new DestinationAddr();
		callInfoStale = true;
		decoded = callInfo.decodeAt(newEncoded, decoded);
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
		if (destinationStale) {
			buffer.append(destination.dump(level + 1));
		}
		if (callInfoStale) {
			buffer.append(callInfo.dump(level + 1));
		}
		return buffer.toString();
	}

	public static String extraInfoOf(InitiateTransfer ie) {
		StringBuffer buffer = new StringBuffer();
		return buffer.toString();
	}

}
