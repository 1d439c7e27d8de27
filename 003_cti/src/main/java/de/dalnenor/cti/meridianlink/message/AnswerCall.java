package de.dalnenor.cti.meridianlink.message;

/**
 *  Key = 08:09:00
 * 
 */
public class AnswerCall
	implements  MessageConstants,	InformationElement
{
	/**
	 * Nothing in this class sets this to true, so parsePayload decodes an OriginationAddr without
	 * checking for the 0x30 tag byte.
	 */
	private boolean strictTag = false;

	private boolean serializable = true;

	private OriginationAddr payload;
	public void setPayload(OriginationAddr payload) {
		this.payload = payload;
		serializable = true;
	}

	public OriginationAddr getPayload() {
		return this.payload;
	}


	/**
	 * Encodes this message as a byte array
	 *
	 * @return The tag followed by the encoded payload.
	 */
	public byte[] encode()
	{
		// The message is the 3-byte tag followed directly by the payload, with no length field, so
		// a decoder takes the rest of the buffer as the body.
		byte[] tag = new byte[]{ 0x08,0x09,0x00 };
		byte[] serializedValue = serializePayload();
		byte[] serializedBody = ByteUtil.concat(new byte[]{}, serializedValue);
		int totalLength = serializedBody.length + tag.length;
		return ByteUtil.concat(ByteUtil.concat(new byte[]{}, tag), serializedBody);
	}

	/**
	 * Decodes an encoded byte-array and sets the value of this information element accordingly.
	 *
	 * @param bytes The encoded message
	 * @return The number of bytes read from bytes.
	 */
	public int decode(byte[] bytes)
	{
	  	return decodeAt(bytes, 0);
	}

	/**
	 * Decodes an encoded byte-array and sets the value of this information element accordingly.
	 *
	 * @param bytes The encoded message
	 * @param offset The start index in bytes
	 * @return The number of bytes read from bytes.
	 */
	public int decodeAt(byte[] bytes, int offset)
	{
		int initialOffset = offset;
	  	offset += 3;	// skip the 3-byte tag
	  	int tlvHeaderLength = 3;
	  	// Everything after the tag becomes the body, so the message must be last in the buffer.
	  	// The return value is bytes.length - initialOffset, e.g. 12 for a 12-byte buffer at offset
	  	// 0.
	  	byte[] tlvValue = new byte[bytes.length - offset];
	  	for (int i = 0; i < tlvValue.length; i++) {
	  		tlvValue[i] = bytes[offset++];
	  	}
		int itemAddress = 0;

		{
				itemAddress += parsePayload(tlvValue, itemAddress);
		}
		return offset - initialOffset;
	}


	private byte[] serializePayload()
	{
		if (serializable == false)
		{
			return new byte[0];
		}

		// Requires a payload; a new instance has none until setPayload or decode.
		return payload.encode();
	}


	private int parsePayload(byte[] bytes, int offset)
	{
		int bytesRead = 0;
		byte[] tag = new byte[]{ 0x30 };
		if ((strictTag == false) || ByteUtil.matchesAt(bytes, offset, tag))
		{
			// Each decode replaces the payload with a new object.
			payload = new OriginationAddr();
			serializable = true;
			bytesRead += payload.decodeAt(bytes, offset);
		}
		return bytesRead;
	}

	public String toString()
	{
		return "AnswerCall [08:09:00]";
	}

	public String getDescription() 
	{
	    return "";
	}
	

	public String getLabel()
	{
		return "\n" + dump(0);
	}


	public String dump(int level)
	{
		String indentString = "";
		for(int index = 0; index < level; index++)
		{
			indentString += "  ";
		}
		String result = indentString + "AnswerCall [08:09:00]";
		result += "\n";
		if (serializable)
		{
			result += payload.dump(level+1);
		}
		return result;
	}

	public static String describeEmpty(AnswerCall message) 
	{
	    return "";
	}
}
