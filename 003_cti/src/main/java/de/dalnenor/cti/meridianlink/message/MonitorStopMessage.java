package de.dalnenor.cti.meridianlink.message;

/**
 * MonitorStopMessage.java
 *
 * Stops the monitor of the DNs in the body (IE 0f, as MonitorStartMessage);
 * the host answers with MonitorStopResp [01:08:00].
 * The message type is not given by the code: 01:09:00 is picked, a value no other
 * message type uses (01:07:00, the one before the response, is SystemStatus).
 */
public class MonitorStopMessage implements MessageConstants, InformationElement {

	private AssociatedDnList body;

	public void setBody(AssociatedDnList value) {
		body = value;
	}

	public AssociatedDnList getBody() {
		return body;
	}

	public byte[] encode() {
		byte[] _messageTag = new byte[] { (byte) 0x01, (byte) 0x09, (byte) 0x00, };
		return ByteUtil.concat(_messageTag, body.encode());
	}

	public int decode(byte[] _raw) {
		return decodeAt(_raw, 0);
	}

	public int decodeAt(byte[] _raw, int _pos) {
		body = new AssociatedDnList();
		return 3 + body.decodeAt(_raw, _pos + 3);
	}

	public String toString() {
		return "MonitorStop [01:09:00]";
	}

	public String getDescription() {
		return "";
	}

	public String getLabel() {
		return "\n" + dump(0);
	}

	public String dump(int indentLevel) {
		String prefix = "";
		for (int i = 0; i < indentLevel; prefix = prefix + "  ", ++i) {
		}
		return prefix + this + "\n" + body.dump(indentLevel + 1);
	}
}
