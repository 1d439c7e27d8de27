package de.dalnenor.cti.meridianlink.message;

/**
 * Length-prefixed element with no tag: one length byte, the coding type byte, then the address
 * filling the rest. Example: coding type 0x01 and address "1234" encode as 05 01 31 32 33 34.
 */
public class AddrToMonitorData implements MessageConstants, Codable
{
	private byte codingType;
	private boolean codingTypeLoaded = false;
	/**
	 * Dirty flags start true and are set again by setters and decode, so every field is encoded
	 * unless a flag is cleared.
	 */
	private boolean codingTypeDirty = true;
	private String monitoredAddr;
	private boolean monitoredAddrLoaded = false;
	private boolean monitoredAddrDirty = true;

	/** Sets the coding type and marks it for encoding */
	public void setCodingType(byte value) {
		this.codingType = value;
		this.codingTypeDirty = true;
	}

	/** Returns the coding type */
	public byte getCodingType() { return codingType; }

	/** Sets the monitored address and marks it for encoding */
	public void setMonitoredAddr(String value) {
		this.monitoredAddr = value;
		this.monitoredAddrDirty = true;
	}

	/** Returns the monitored address */
	public String getMonitoredAddr() { return monitoredAddr; }

	/**
	 * Encode all elements into a byte array.
	 */
	public byte[] encode()
	{
		byte[] value;

		// value(without header)
		byte[] enc = new byte[0];
		enc = ByteUtil.concat(enc, encodeCodingType());
		enc = ByteUtil.concat(enc, encodeMonitoredAddr());
		value = enc;

		// length of the value, not counting the length byte
		int compLen = value.length;
		byte[] compLenByte = new byte[1];
		// Only the low 8 bits are kept and decodeAt reads them back as 0 to 255, so the value must
		// stay within 255 bytes.
		compLenByte[0] = (new Integer(compLen)).byteValue();
		enc = ByteUtil.concat(new byte[0], compLenByte);

		// add value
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
		// Note: this object has no tag, only a length byte

		if (iStart < 0 || buf.length - iStart < 1)
		{
			throw new IllegalArgumentException("AddrToMonitorData: buffer too short for length");
		}
		int i = iStart;
		
		int compLen = buf[i++] & 0xFF; // length
		// A length of 0 is rejected because the coding type byte is required.
		if (compLen < 1 || compLen > buf.length - i)
		{
			throw new IllegalArgumentException("AddrToMonitorData: invalid length " + compLen);
		}
		
		// value
		int get = compLen;
		byte[] valueBuffer = new byte[get];
		for (int j = 0; j < get; j++)
		{
			valueBuffer[j] = buf[i++];
		}
		
		// Offsets passed below are relative to valueBuffer, so they start at 0.
		int j = iStart + 2;

		j += decodeCodingType(valueBuffer, j - iStart - 2);
		j += decodeMonitoredAddr(valueBuffer, j - iStart - 2);

		// Length byte plus value, e.g. 6 for the example above.
		return i - iStart;
	}

	private byte[] encodeCodingType()
	{
		if (!codingTypeDirty) return new byte[0];

		byte[] a = new byte[1];
		a[0] = this.codingType;

		int compLen = a.length;
		compLen += 1;

		byte[] enc = new byte[0];
		enc = ByteUtil.concat(enc, a);

		return enc;
	}

	private int decodeCodingType(byte[] buf, int iStart)
	{
		codingTypeDirty = true;

		int i = iStart;
		
		int get = 1;
		byte[] valueBuffer = new byte[get];
		for (int j = 0; j < get; j++)
		{
			valueBuffer[j] = buf[i++];
		}
		
		codingType = valueBuffer[0];
		
		return i - iStart;
	}

	private byte[] encodeMonitoredAddr()
	{
		if (!monitoredAddrDirty) return new byte[0];

		// the string uses up the rest of the value, so no length of its own is stored
		byte[] a = monitoredAddr.getBytes();
		int compLen = a.length;

		byte[] enc = new byte[0];
		enc = ByteUtil.concat(enc, a);

		return enc;
	}

	private int decodeMonitoredAddr(byte[] buf, int iStart)
	{
		monitoredAddrDirty = true;

		int i = iStart;
		
		// Takes every byte left in the value, giving an empty address when the length is 1.
		int get = buf.length-iStart;
		byte[] valueBuffer = new byte[get];
		for (int j = 0; j < get; j++)
		{
			valueBuffer[j] = buf[i++];
		}
		
		monitoredAddr = new String(valueBuffer);
		
		return i - iStart;
	}

	public String toString()
	{
		return "AddrToMonitorData" + " []";
	}
	public String getHeader()
	{
		return "";
	}

	/** Debug output */
	public String dump() { return "\n" + dumpIndented(0); }

	/** Method for pretty indented output */
	public String dumpIndented(int indentLevel)
	{
		String indentStr = "";
		for (int i = 0; i<indentLevel; i++)
		{
			indentStr += "  ";
		}
		
		String rStr = indentStr + "AddrToMonitorData []";
		rStr += "\n";
		if (codingTypeDirty)
		{
			for (int i = 0; i<indentLevel+1; i++)
			{
				rStr += "  ";
			}
			rStr += "CodingType" + " [" + "]";
			rStr += " (byte) = " + ByteUtil.toHexByte(codingType) + CodingType.typeName(codingType) + getHeader() + "\n";
		}
		if (monitoredAddrDirty)
		{
			for (int i = 0; i<indentLevel+1; i++)
			{
				rStr += "  ";
			}
			rStr += "MonitoredAddr" + " []";
			rStr += " (String) = " + monitoredAddr + MonitoredAddress.formatAddress(monitoredAddr) + getHeader() + "\n";
		}
		

		return rStr;
	}

	/** Method for pretty field output for debugging */
	public static String describe(AddrToMonitorData data)
	{
	 	String result = "";
		return result;
	}
}
