package de.dalnenor.cti.meridianlink.message;

/**
 * MakeCall.java
 *
 * Makes a call from the caller (IE 30) to the callee (IE 31) with the call manner (IE 34);
 * the host answers with Progress [08:08:00].
 * The message type is not given by the code: 08:01:00 is picked, the free slot of the
 * call control family (InitiateConference 08:02 ... Release 08:0b) that no other message type uses.
 */
public class MakeCall implements MessageConstants, InformationElement {

	private OriginationAddr caller;

	private DestinationAddr callee;

	private CallManner manner;

	public void setCaller(OriginationAddr caller) {
		this.caller = caller;
	}

	public OriginationAddr getCaller() {
		return caller;
	}

	public void setCallee(DestinationAddr callee) {
		this.callee = callee;
	}

	public void setManner(byte value) {
		manner = new CallManner();
		manner.setCallManner(value);
	}

	public byte[] encode() {
		byte[] head = new byte[] { 8, 1, 0 };
		byte[] encoded = ByteUtil.concat(head, caller.encode());
		encoded = ByteUtil.concat(encoded, callee.encode());
		if (manner != null)
			encoded = ByteUtil.concat(encoded, manner.encode());
		return encoded;
	}

	public int decode(byte[] data) {
		return decodeAt(data, 0);
	}

	public int decodeAt(byte[] data, int startAt) {
		int offset = startAt + 3;
		while (offset < data.length) {
			TlvElement element = ElementFactory.createElement(data, offset);
			offset += element.decodeAt(data, offset);
			if (element instanceof OriginationAddr)
				caller = (OriginationAddr) element;
			else if (element instanceof DestinationAddr)
				callee = (DestinationAddr) element;
			else if (element instanceof CallManner)
				manner = (CallManner) element;
		}
		return offset - startAt;
	}

	public String toString() {
		return "MakeCall [08:01:00]";
	}

	public String getDescription() {
		return "";
	}

	public String getLabel() {
		return "\n" + dump(0);
	}

	public String dump(int level) {
		String indent = "";
		for (int i = 0; i < level; i++)
			indent += "  ";
		String s = indent + toString() + "\n" + caller.dump(level + 1) + callee.dump(level + 1);
		if (manner != null)
			s += manner.dump(level + 1);
		return s;
	}
}
