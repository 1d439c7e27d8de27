package de.dalnenor.cti.meridianlink.message;

/**
 *  Key = 48
 * 
 */
public class DirectoryNumber
	implements  MessageConstants,	TlvElement
{
	private boolean strictTag = false;

	private boolean serializable = true;

	private String value;
	public void setValue(String value) {
		this.value = value;
		serializable = true;
	}

	public String getValue() {
		return this.value;
	}



	/**
	 * Encodes the value of this information element as a byte array
	 *
	 * @return The string as an encoded byte array including the tag and one length byte.
	 */
	public byte[] encode()
	{
		byte[] tag = new byte[]{ 0x48 };
		byte[] serializedValue = serializeValue();
		byte[] serializedBody = ByteUtil.concat(new byte[]{}, serializedValue);
		// The length byte counts the tag, itself and the body: a 7-byte number gives 9. The cast
		// keeps only the low 8 bits, so the value fits bodies up to 253 bytes.
		int totalLength = serializedBody.length + 1 + tag.length;
		byte[] lengthByte = new byte[]{ (byte )totalLength };
		return ByteUtil.concat(ByteUtil.concat(ByteUtil.concat(new byte[]{}, tag), lengthByte), serializedBody);
	}

	/**
	 * Decodes an encoded byte-array and sets the value of this information element accordingly.
	 *
	 * @param bytes The encoded element
	 * @return The number of bytes read from bytes.
	 */
	public int decode(byte[] bytes)
	{
	  	return decodeAt(bytes, 0);
	}

	/**
	 * Decodes an encoded byte-array and sets the value of this information element accordingly.
	 *
	 * @param bytes The encoded element
	 * @param offset The start index in bytes
	 * @return The number of bytes read from bytes.
	 */
	public int decodeAt(byte[] bytes, int offset)
	{
		int initialOffset = offset;
	  	offset++;	// skip the tag
	  	int tlvHeaderLength = 1 + 1;
	  	if (offset >= bytes.length)
	  	{
	  		throw new IllegalArgumentException("Missing length byte at offset " + offset);
	  	}
	  	// Masked so the length reads as 0..255 rather than as a signed byte.
	  	int tlvLength = bytes[offset++] & 0xFF;
	  	// The length must cover the 2-byte header and no more than the bytes left after the length
	  	// byte; a length of 2 means an empty value.
	  	if (tlvLength < tlvHeaderLength || tlvLength - tlvHeaderLength > bytes.length - offset)
	  	{
	  		throw new IllegalArgumentException("Invalid element length " + tlvLength);
	  	}
	  	byte[] tlvValue = new byte[(tlvLength - tlvHeaderLength)];
	  	for (int i = 0; i < tlvValue.length; i++) {
	  		tlvValue[i] = bytes[offset++];
	  	}
		int itemAddress = 0;

		itemAddress += parseValue(tlvValue, itemAddress);
		// Always tlvLength bytes, counted from the tag.
		return offset - initialOffset;
	}


	private byte[] serializeValue()
	{
		if (serializable == false)
		{
			return new byte[0];
		}

		// getBytes here and new String in parseValue both use the platform default charset, so
		// both ends need the same default for the text to come back unchanged.
		byte[] stringBytes = value.getBytes();
		int stringLength = stringBytes.length;
		byte[] valueBytes = new byte[]{};
		valueBytes = ByteUtil.concat(valueBytes, stringBytes);
		return valueBytes;
	}


	private int parseValue(byte[] bytes, int offset)
	{
		serializable = true;
		int initialOffset = offset;
		int bytesRead = 0;

		// The whole slice is the string; there is no terminator or inner length.
		int newStringLength = bytes.length - offset;
		byte[] newStringBytes = new byte[newStringLength];
		for(int index = 0; index < newStringLength; index++)
		{
			newStringBytes[index] = bytes[offset++];
		}
		String newString = new String(newStringBytes);
		value = newString;
		return offset - initialOffset;
	}


	public String toString()
	{
		return "IEACDDN [48]";
	}

	public String emptySuffix() 
	{
	    return "";
	}

	public String describe() 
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
		String result = indentString + "IEACDDN [48]";
		result += "\n";
		if (serializable)
		{
			for(int index = 0; index < level + 1; index++)
			{
				result += "  ";
			}
			result += "DN []"
					+ " (String) = " 
					+ value
					+ StringValue.describe(value)
					+ emptySuffix()
					+ "\n";
		}
		return result;
	}

	public static String describeEmpty(DirectoryNumber element) 
	{
	    return "";
	}

}
