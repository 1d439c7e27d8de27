package de.dalnenor.cti.meridianlink.message;

/**
 * Tag-length-value element with tag 0x44 whose length byte counts the tag and itself. Example:
 * agent id "A17" encodes as 44 05 41 31 37.
 */
public class IEAgentID implements MessageConstants, TlvElement
{
	private String agentId;
	private boolean agentIdLoaded = false;
	private boolean agentIdDirty = true;

	/** Sets the agent id and marks it for encoding */
	public void setAgentId(String value) {
		this.agentId = value;
		this.agentIdDirty = true;
	}

	/** Returns the agent id */
	public String getAgentId() { return agentId; }

	/**
	 * Encode all elements into a byte array.
	 */
	public byte[] encode()
	{
		byte[] tag = new byte[] { (byte)0x44 };
		byte[] value;

		// tag
		byte[] enc = new byte[0];
		enc = ByteUtil.concat(enc, tag);

		// length - we must encode the value first to count the number of bytes
		value = agentId.getBytes();

		// the length byte counts the tag, the length byte itself and the value
		int compLen = value.length;
		// Two bytes of overhead, so the value must stay within 253 bytes to fit the single length
		// byte.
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
			throw new IllegalArgumentException("IEAgentID: buffer too short for tag and length");
		}
		int i = iStart;
		int tag = buf[i++]; // tag
		// A length byte below 2 gives a negative value length and is rejected.
		int compLen = (buf[i++] & 0xFF) - 1 - 1; // length, minus tag and length byte
		if (compLen < 0 || compLen > buf.length - i)
		{
			throw new IllegalArgumentException("IEAgentID: invalid length " + (compLen + 2));
		}
		
		// value
		int get = compLen;
		byte[] valueBuffer = new byte[get];
		for (int j = 0; j < get; j++)
		{
			valueBuffer[j] = buf[i++];
		}
		
		// Uses the platform default charset, as getBytes does in encode.
		agentId = new String(valueBuffer);
		
		// Two header bytes plus the value, e.g. 5 for "A17".
		return i - iStart;
	}

	public String toString()
	{
		return "IEAgentID [44]";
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
		
		String rStr = indentStr + "IEAgentID [44]";
		rStr += " (String) = " + agentId + describe(agentId) + extraFields() + "\n";
		
		return rStr;
	}

	/** Method for pretty field output for debugging */
	public static String describe(String value)
	{
	 	String result = "";
		return result;
	}
}
