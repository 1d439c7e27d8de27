package de.dalnenor.cti.meridianlink.message;

/**
 * GiveSilenceMessage.java
 *
 *
 */
public class GiveSilenceMessage implements MessageConstants, InformationElement {
	private int callId;

   /**
   	 * <code>checkCallIdTag</code> is set to <code>false</code> 
   	 * 
     * tells if the call id tag is checked before decoding
     */
	private boolean checkCallIdTag = false;

   /**
   	 * <code>callIdSet</code> is set to <code>true</code> 
   	 * 
     * tells if the callId was attached
     */
	private boolean callIdSet = true;
	private IEControlledDn callInfo;
	private boolean checkCallInfoTag = false;
	private boolean callInfoSet = true;


   /**
   	 * <code>setCallId</code>
   	 * 
     * @see getCallId()
     */
	public void setCallId(int value) {
		callId = value;
		callIdSet = true;
	}


   /**
   	 * <code>getCallId</code>
   	 * 
     * @return the call id
     * @see setCallId(int) 
     */
	public int getCallId() {
		return callId;
	}


   /**
   	 * <code>callIdToString</code>
   	 * 
     * @return the String representation of the callId
     */
	public String callIdToString() {
		try {
			return Integer.toString(callId);
		} catch (Exception _e) {
			return "failure";
		}
	}

	public void setCallInfo(IEControlledDn value) {
		callInfo = value;
		callInfoSet = true;
	}
	public IEControlledDn getCallInfo() {
		return callInfo;
	}


   /**
   	 * <code>encode</code> 
   	 * encodes the CTI Message to Wire format
   	 * 
   	 * @return The Wire format to be send to the CTI server
     */
	public byte[] encode() {
		int length = 0;
		// The body is callId then callInfo, and decodeAt reads them back in that order without tag
		// checks. Both ...Set flags start true, so callInfo must be set before encode.
		byte[] _messageTag = new byte[] { (byte) 0x0d, (byte) 0x11, (byte) 0x00, };
		byte[] _messageBody = new byte[] {};
		_messageBody = ByteUtil.concat(_messageBody, this.encodeCallId());
		_messageBody = ByteUtil.concat(_messageBody, this.encodeCallInfo());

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
		// Everything after the 3-byte tag is body, so the return value is always _raw.length minus
		// the start position.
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
		// callInfo is decoded from the offset where callId stopped. If callId consumed 0 bytes,
		// both start at the same offset.
		int _callIdLength = decodeCallId(_body, _bodyPos);
		_bodyPos += _callIdLength;
		_length += _callIdLength;

		int _callInfoLength = decodeCallInfo(_body, _bodyPos);
		_bodyPos += _callInfoLength;
		_length += _callInfoLength;
		return _pos - _startPos;

	}

   /**
   	 * <code>encodeCallId</code>
     * @return the encoded callId
     * @see decodeCallId(byte[] _raw, int _pos)
     */
	private byte[] encodeCallId() {
		if (!callIdSet)
			return new byte[] {};
		byte[] _tag = new byte[] { (byte) 0x96, };
		int _callId2 = callId;
		byte[] _value = new byte[4];
		for (int i = 3; i >= 0; --i) {
			byte _tmpByte = (byte) (_callId2 & 0x000000ff);
			_value[i] = _tmpByte;
			_callId2 >>= 8;
		}
		// The length byte is 4 value bytes + 1 length byte + 1 tag byte = 6, which is what
		// decodeCallId expects.
		int _length = _value.length + 1 + _tag.length;
		byte[] _lengthField = new byte[1];
		_lengthField[0] = new Integer(_length).byteValue();
		byte[] _result = new byte[] {};
		_result = ByteUtil.concat(ByteUtil.concat(_result, _tag), _lengthField);
		_result = ByteUtil.concat(_result, _value);
		return _result;
	}


   /**
   	 * <code>decodeCallId</code>
   	 * Decodes the parameter and stores the values in attributes of the new Message object
   	 * 
   	 * @return length of the TLV encoded IE
   	 * 
     */
	private int decodeCallId(byte[] _raw, int _pos) {
		byte[] _tag = new byte[] { (byte) 0x96, };
		if (checkCallIdTag) {
			if (!ByteUtil.matchesAt(_raw, _pos, _tag))
				return 0;
		}
		// At least the tag and the length byte must remain. Otherwise 0 is returned and callId is
		// unchanged.
		if (_pos < 0 || _raw.length - _pos < 2)
			return 0;
		callIdSet = true;
		int _startPos = _pos;
		_pos++;
		int _tmp_fillbytes1 = 1;
		int _tmp_length = 1;
		int _valueLength = ((int) _raw[_pos++]);
		// The tag and the length byte are subtracted from the length field, so 6 gives 4. Results
		// below zero, from length bytes under 2 or of 0x80 and above, become 0. Over-long lengths
		// are clamped to the remaining bytes.
		int _bodyLength = _valueLength - _tmp_fillbytes1 - _tmp_length;
		if (_bodyLength < 0)
			_bodyLength = 0;
		if (_bodyLength > _raw.length - _pos)
			_bodyLength = _raw.length - _pos;
		byte[] _valueBytes = new byte[_bodyLength];
		for (int i = 0; i < _bodyLength; ++i) {
			_valueBytes[i] = _raw[_pos++];
		}

		int _decoded = 0;
		for (int i = 0; i < _bodyLength; ++i) {
			int _nextByte = (int) _valueBytes[i];
			if (_nextByte < 0)
				_nextByte += 256;
			// Big-endian: the bytes 00 00 01 02 give 258.
			_decoded = 256 * _decoded + _nextByte;
		}
		callId = _decoded;
		return _pos - _startPos;
	}
	private byte[] encodeCallInfo() {
		if (!callInfoSet)
			return new byte[] {};
		return callInfo.encode();
	}
	private int decodeCallInfo(byte[] _raw, int _pos) {
		byte[] _tag = new byte[] { (byte) 0x4b, };
		if (checkCallInfoTag) {
			if (!ByteUtil.matchesAt(_raw, _pos, _tag))
				return 0;
		}
		callInfo = new IEControlledDn();
		callInfoSet = true;
		return callInfo.decodeAt(_raw, _pos);
	}

   /**
   	 * <code>toString</code>
   	 * 
     * @return name and identifier of the GiveSilenceMessage (0d:11:00)
     */
	public String toString() {
		// 0x100 | 17 gives "111", so the middle part prints as "11".
		return "GiveSilence [" + Integer.toHexString(0x100 | 13).substring(1)
				+ ":" + Integer.toHexString(0x100 | 17).substring(1) + ":"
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
   	 * uses a prefix of two white spaces to indicate the level of hirachie
   	 * 
   	 * @return String of the name of the class combined with decoding value and description
     */
	public String dump(int indentLevel) {
		String prefix = "";
		for (int i = 0; i < indentLevel; prefix = prefix + "  ", ++i) {
		}
		String _res = prefix + this + "\n";
		if (callIdSet) {
			for (int i = 0; i < indentLevel + 1; _res = _res + "  ", ++i) {
			}
			_res += "IECallID [" + Integer.toHexString(0x100 | 0x96).substring(1) + "]";
			_res = _res + " (int) = " + callId + IECallID.extraInfoOf(callId) + getDescription() + "\n";
		}
		if (callInfoSet) {
			_res += callInfo.dump(indentLevel + 1);
		}
		return _res;
	}
	public static String describeGiveSilence(GiveSilenceMessage _msg) {
		return "";
	}
}
