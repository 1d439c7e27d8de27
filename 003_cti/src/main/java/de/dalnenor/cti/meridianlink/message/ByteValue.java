/*
 * Holds one byte that encodes to exactly one byte with no header and decodes by reading a single
 * byte at a given offset. The dump methods print it as an indented, labelled hex line.
 */
package de.dalnenor.cti.meridianlink.message;

/**
 * Value of byte type.
 */
public class ByteValue implements MessageConstants
{
	private byte value;

	private boolean changed = false;

	private boolean valid = true;

	public ByteValue()
	{
	}

	// Getter and Setter
	public void setValue(byte value)
	{
		this.value = value;
		valid = true;
	}

	public byte getValue()
	{
		return value;
	}


	public byte[] encode()
	{
		byte[] result = new byte[] {};
		result = new byte[1];
		result[0] = value;
		int length = result.length;
		length+=1;
		result = ByteUtil.concat(new byte[] {}, result);
		return result;
	}

	public int decode(byte[] from)
	{
		return decodeAt(from,0);
	}
	
	/**
	 * Reads only from[start] and always reports one byte consumed. A start at or past from.length
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public int decodeAt(byte[] from,int start)
	{
		int i = start;
		int headerLength = 0;
		int length = 1;
		byte[] b = new byte[length];
		for (int j = 0; j < length; j++)
			b[j] = from[i++];
		value = b[0];
		return i - start;
	}

	public String toString()
	{
		String s = "Count []";
		return s;
	}

	public String getHeader()
	{
		String s = "";
		return s;
	}
	
	public String dump()
	{
		return "\n"+dumpIndented(0);
	}
	
	/**
	 * Adds two spaces per indent level, so indent 2 gives four spaces before the label. describe
	 * and getHeader both add empty strings here.
	 */
	public String dumpIndented(int indent) {
    	String s = "";
    	for(int i=0;i<indent;i++)
    		s+="  ";
		s+="Count []";
    	s+=" (byte) = " + ByteUtil.toHexByte(value);
    	s+=describe(value);
    	s+=getHeader();
    	s+="\n";
    	return s;
    }


	public static String describe(byte b)
	{
		String desc = "";
		return desc;
	}

	

}
