/*
 * Holds a text value that encodes as its raw bytes in the platform default charset, with no header
 * or length, and decodes by taking every byte from the offset to the end of the array. The dump
 * methods print the text under a fixed label.
 */
package de.dalnenor.cti.meridianlink.message;

/**
 * Value of string type.
 */
public class StringValue implements MessageConstants
{
	private String text;

	private boolean changed = false;

	private boolean valid = true;

	public StringValue()
	{
	}

	// Getter and Setter
	public void setText(String text)
	{
		this.text = text;
		valid = true;
	}

	public String getText()
	{
		return text;
	}


	/**
	 * Throws NullPointerException at getBytes if no text was set.
	 */
	public byte[] encode()
	{
		byte[] result = new byte[] {};
		byte[] b = text.getBytes();
		int length = b.length;
		result = ByteUtil.concat(result, b);
		return result;
	}

	public int decode(byte[] from)
	{
		return decodeAt(from,0);
	}
	
	/**
	 * Consumes every byte to the end of from, so the value must be last in the buffer. It returns
	 * from.length - start.
	 */
	public int decodeAt(byte[] from,int start)
	{
		int i = start;
		int headerLength = 0;
		byte[] b = new byte[from.length - i];
		for (int j = 0; j < b.length; j++)
			b[j] = from[i++];
		text = new String(b);
		return i - start;
	}

	public String toString()
	{
		String s = "DN []";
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
	
	public String dumpIndented(int indent) {
    	String s = "";
    	for(int i=0;i<indent;i++)
    		s+="  ";
		s+="DN []";
    	s+=" (String) = " + text;
    	s+=describe(text);
    	s+=getHeader();
    	s+="\n";
		return s;
    }

	public static String describe(String s)
	{
		String desc = "";
		return desc;
	}

	

}
