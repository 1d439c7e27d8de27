package de.dalnenor.cti.meridianlink.message;

public class ExtraFieldsElement implements MessageConstants, TlvElement
{
	private byte[] data;

	private boolean loaded = false;
	private boolean dirty = true;

	/** Sets the route data and marks it for encoding */
	public void setData(byte[] value) {
		this.data = value;
		this.dirty = true;
	}

	/** Returns the raw route data */
	public byte[] getData() { return data; }

	/** Returns the route data as hex text */
	public String getDataHex() { return ByteUtil.toHex(data); }

	/**
	 * Encode all elements into a byte array.
	 */
	public byte[] encode()
	{
		byte[] tag = new byte[] { (byte)0x99 };
		byte[] value;

		// tag
		byte[] enc = new byte[0];
		enc = ByteUtil.concat(enc, tag);

		// length - we must encode the value first to count the number of bytes
		value = data;

		// the length byte counts the tag, the length byte itself and the value
		int compLen = value.length;
		int compLen1 = compLen + 1 + tag.length;
		byte[] compLenByte = new byte[1];
		compLenByte[0] = (new Integer(compLen1)).byteValue();
		enc = ByteUtil.concat(enc, compLenByte);

		// value
		enc = ByteUtil.concat(enc, value);

		return enc;
	}

	/**
	 * Decode bytes from the start of buf and write the values to the variables of this
	 * object. Returns the number of bytes read.
	 */
	public int decode(byte[] buf)
	{
		return decodeAt(buf, 0);
	}

	/**
	 * Decode bytes starting at position iStart and write the values to the variables of this
	 * object. Returns the number of bytes read.
	 */
	public int decodeAt(byte[] buf, int iStart)
	{
		if (iStart < 0 || buf.length - iStart < 2)
		{
			throw new IllegalArgumentException("IERoute: buffer too short for tag and length");
		}
		int i = iStart;
		int tag = buf[i++]; // tag
		int compLen = (buf[i++] & 0xFF) - 1 - 1; // length, minus tag and length byte
		if (compLen < 0 || compLen > buf.length - i)
		{
			throw new IllegalArgumentException("IERoute: invalid length " + (compLen + 2));
		}
		
		// value
		int get = compLen;
		byte[] valueBuffer = new byte[get];
		for (int j = 0; j < get; j++)
		{
			valueBuffer[j] = buf[i++];
		}
		data = valueBuffer;
		
		return i - iStart;
	}

	public String toString()
	{
		return "IERoute [99]";
	}

	/** Extra text appended to the debug output */
	public String extraFields() { return ""; }

	/** Debug output */
	public String dump() { return "\n" + dump(0); }

	/** Method for pretty indented output */
	public String dump(int indentLevel)
	{
		String indentStr = "";
		for (int i = 0; i<indentLevel; i++)
		{
			indentStr += "  ";
		}
		
		String rStr = indentStr + "IERoute [99]";
		rStr += " (byte[]) = " + ByteUtil.toHex(data) + extraFields() + "\n";
		
		return rStr;
	}

	/** Method for pretty field output for debugging */
	public static String describe(byte[] value)
	{
	 	String result = "";
		return result;
	}
}
