package de.dalnenor.cti.meridianlink.message;

/**
 * MonitorStartMessage.java
 *
 *
 */
public class MonitorStartMessage implements MessageConstants, InformationElement {

   /**
   	 * <code>monitorRequest</code>
     */
	private AssociatedDnList monitorRequest;

   /**
   	 * <code>checkMonitorRequestTag</code> is set to <code>false</code> 
   	 * 
     * tells if the monitor request tag is checked before decoding
     */
	private boolean checkMonitorRequestTag = false;

   /**
   	 * <code>monitorRequestSet</code> is set to <code>true</code> 
   	 * 
     * tells if there a monitorRequest was attached
     */
	private boolean monitorRequestSet = true;


   /**
   	 * <code>setMonitorRequest</code>
   	 * 
     * @see getMonitorRequest()
     */
	public void setMonitorRequest(AssociatedDnList value) {
		monitorRequest = value;
		monitorRequestSet = true;
	}


   /**
   	 * <code>getMonitorRequest</code>
   	 * 
     * @return the monitor request
     * @see setMonitorRequest(AssociatedDnList)
     */
	public AssociatedDnList getMonitorRequest() {
		return monitorRequest;
	}


   /**
   	 * <code>encode</code> 
   	 * encodes the CTI Message to Wire format
   	 * 
   	 * @return The Wire format to be send to the CTI server
     */
	public byte[] encode() {
		// The body is only the AssociatedDnList. monitorRequestSet starts true, so monitorRequest
		// must be set before encode.
		int length = 0;
		byte[] _messageTag = new byte[] { (byte) 0x01, (byte) 0x05, (byte) 0x00, };
		byte[] _messageBody = new byte[] {};
		_messageBody = ByteUtil.concat(_messageBody, this.encodeMonitorRequest());

		length += _messageBody.length;
		length += _messageTag.length;
		return ByteUtil.concat(_messageTag, _messageBody);

	}
	public int decode(byte[] _raw) {
		return decodeAt(_raw, 0);
	}

   /**
   	 * <code>decodeAt</code>
   	 * Decodes the parameter and stores the values in attributes of the new Message object
   	 * 
   	 * @return number of bytes consumed
   	 * 
     */
	public int decodeAt(byte[] _raw, int _pos) {
		// Everything after the 3-byte tag 01 05 00 is body. The return value is always _raw.length
		// minus the start position, whatever the list decoder consumed.
		int _startPos = _pos;
		_pos += 3;
		int _messageTagLength = 3;
		int _length = _messageTagLength;

		int _bodyLength = _raw.length - _pos;
		byte[] _body = new byte[_bodyLength];
		for (int i = 0; i < _bodyLength; ++i) {
			_body[i] = _raw[_pos++];
		}
		int _bodyPos = 0;
		int _MonitorRequestLength = decodeMonitorRequest(_body, _bodyPos);
		_bodyPos += _MonitorRequestLength;
		_length += _MonitorRequestLength;

		return _pos - _startPos;

	}

   /**
   	 * <code>encodeMonitorRequest</code>
     * @return the encoded monitorRequest
     * @see decodeMonitorRequest(byte[] _raw, int _pos)
     */
	private byte[] encodeMonitorRequest() {
		if (!monitorRequestSet)
			return new byte[] {};
		return monitorRequest.encode();
	}
	private int decodeMonitorRequest(byte[] _raw, int _pos) {
		byte[] _tag = new byte[] { (byte) 0x0f, };
		// The check is off by default, so the list is decoded at body offset 0 without looking for
		// tag 0x0f.
		if (checkMonitorRequestTag) {
			if (!ByteUtil.matchesAt(_raw, _pos, _tag))
				return 0;
		}
		// Each decode replaces the previous list object.
		monitorRequest = new AssociatedDnList();
		monitorRequestSet = true;
		return monitorRequest.decodeAt(_raw, _pos);
	}

   /**
   	 * <code>toString</code>
     * @return name and identifier of the MonitorStartMessage (01:05:00)
     */
	public String toString() {
		return "MonitorStart [" + Integer.toHexString(0x100 | 1).substring(1)
				+ ":" + Integer.toHexString(0x100 | 5).substring(1) + ":"
				+ Integer.toHexString(0x100 | 0).substring(1) + "]";
	}
	public String getDescription() {
		return "";
	}
	public String getLabel() {
		return "\n" + dump(0);
	}

   /**
   	 * <code>dump</code>
   	 * 
   	 * uses a prefix of two whitespaces to indicate the level of hirachie
   	 * 
   	 * @return String of the name of the class combined with decoding value and description
     */
	public String dump(int indentLevel) {
		String prefix = "";
		// An indentLevel of 2 gives a four-space prefix. The list is dumped one level deeper.
		for (int i = 0; i < indentLevel; prefix = prefix + "  ", ++i) {
		}
		String _res = prefix + this + "\n";
		if (monitorRequestSet) {
			_res = _res + monitorRequest.dump(indentLevel + 1);
		}
		return _res;
	}
	public static String describeMonitorStart(MonitorStartMessage _msg) {
		return "";
	}
}
