/*
 * Encodes and decodes a machine-name element: tag 0x0B, then one length byte that counts the tag,
 * the length byte and the text, then the text in the platform default charset. decodeAt skips the
 * tag without checking it and takes the text length from the length byte.
 */
package de.dalnenor.cti.meridianlink.message;

public class MachineName implements MessageConstants, TlvElement
{
	private String machineName;
	private boolean nameSet = false;

	private boolean nameValid = true;

	public void setMachineName(String machineName)
	{
		this.machineName = machineName;
		this.nameValid = true;
	}

	public String getMachineName() {
		return machineName;
	}

	public byte[] encode()
	{
		byte[] TAG = new byte[] { 0x0B };

		// encode the value to a byte array
		byte[] DATA = machineName.getBytes();

		// length covers the tag, the length byte and the data
		int LEN = (TAG.length + 1 + DATA.length);

		byte[] LENBUF = new byte[1];
		// Only the low 8 bits are kept, so a 3-byte name gives 0B 05 followed by the name, and
		// totals over 255 wrap.
		LENBUF[0] = new Integer(LEN).byteValue();

		// concatenate the parts
		byte[] msg = ByteUtil.concat(new byte[0], TAG);
		msg = ByteUtil.concat(msg, LENBUF);
		msg = ByteUtil.concat(msg, DATA);

		return msg;
	}

	public int decode(byte[] data)
	{
		return decodeAt(data, 0);
	}

	public int decodeAt(byte[] data, int offset)
	{
		int idx = offset;
		byte[] TAG;

		// skip the tag
		TAG = new byte[] { 0x0B };
		idx = idx + TAG.length;

		int LEN = 0;
		if (idx >= 0 && idx < data.length)
			LEN = (data[idx++] & 0xFF) - 1 - 1;
		LEN = Math.max(0, Math.min(LEN, data.length - idx));
		byte[] DATA = new byte[LEN];
		for (int i = 0; i < LEN; i++)
			DATA[i] = data[idx++];

		machineName = new String(DATA);

		return idx - offset;
	}

	// debug methods for this class

	public String toString()
	{
		String returnValue = "";

		returnValue += "IEMeridian1MachineName [0b]";

		return returnValue;
	}

	public String getLabel()
	{
		return "";
	}

	public String toDisplayString()
	{
		return "\n" + this.dump(0);
	}

	public String dump(int indent)
	{
		String prefix = "";
		for (int i = 0; i < indent; i++)
			prefix += "  ";
		String returnValue = "";

		returnValue += prefix;
		returnValue += "IEMeridian1MachineName [0b]";
		returnValue = returnValue + " (" + "String" + ") = " + machineName + describe(machineName) + getLabel() + "\n";

		return returnValue;
	}

	public static String describe(String machineName)
	{
		String description = "";

		return description;
	}

}
