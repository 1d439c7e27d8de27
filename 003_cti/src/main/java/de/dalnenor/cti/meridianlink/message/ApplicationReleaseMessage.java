package de.dalnenor.cti.meridianlink.message;

/**
 * ApplicationReleaseMessage.java
 *
 *
 */
public class ApplicationReleaseMessage implements MessageConstants, InformationElement {


   /**
   	 * <code>checkTag</code> is set to <code>false</code> 
   	 * 
     * tells if the tag is checked while decoding
     */
	private boolean checkTag = false;

   /**
   	 * <code>present</code> is set to <code>true</code> 
   	 * 
     * tells if the message is present
     */
	private boolean present = true;

   /**
   	 * <code>encode</code> 
   	 * encodes the CTI Message to Wire format
   	 * 
   	 * @return The Wire format to be send to the CTI server
   	 * 
     */
	public byte[] encode() {
		// The message has no information elements, so the encoded form is only the 3-byte tag 01
		// 03 00, and length ends at 3.
		int length = 0;
		byte[] _messageTag = new byte[] { (byte) 0x01, (byte) 0x03, (byte) 0x00, };
		byte[] _messageBody = new byte[] {};
		length += _messageTag.length;
		return ByteUtil.concat(_messageBody, _messageTag);

	}

	public int decode(byte[] _raw) {
		return decodeAt(_raw, 0);
	}

   /**
   	 * <code>decodeAt</code> 
   	 * Skips the message tag and reads the rest of the buffer as body
   	 * 
   	 * @return number of bytes consumed
   	 * 
     */
	public int decodeAt(byte[] _raw, int _pos) {
		// Nothing is parsed after the tag. The return value is always _raw.length minus the _pos
		// passed in, e.g. 10 for a 10-byte buffer read at 0. Fewer than 3 bytes after _pos make
		// the body length negative, and the array allocation throws.
		int _length = 0;
		int _startPos = _pos;
		_pos += 3;
		_length = 3;

		int _bodyLength = _raw.length - _pos;
		byte[] _body = new byte[_bodyLength];
		for (int i = 0; i < _bodyLength; ++i) {
			_body[i] = _raw[_pos++];
		}
		return _pos - _startPos;

	}

   /**
   	 * <code>toString</code>
   	 * 
     * @return name and identifier of the ApplicationReleaseMessage (01:03:00)
     */
	public String toString() {
		// Each part is forced to two hex digits: 0x100 | 1 gives "101", and substring(1) leaves
		// "01".
		return "ApplicationRelease [" + Integer.toHexString(0x100 | 1).substring(1)
				+ ":" + Integer.toHexString(0x100 | 3).substring(1) + ":"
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
		// An indentLevel of 2 gives a four-space prefix.
		String prefix = "";
		for (int i = 0; i < indentLevel; prefix = prefix + "  ", ++i) {
		}
		String result = prefix + this;
		result += " (null) = " + getDescription() + "\n";
		return result;
	}
}
