/*
 * Encodes and decodes the message tagged 08 03 00, which carries one nested origination-address
 * element. encode writes the tag and then the details bytes, with no length field. decodeAt skips
 * the tag without checking it, copies all following bytes into their own array and lets
 * decodeDetails replace details with a freshly decoded OriginationAddr. strictMode is private and
 * only ever false, so decodeDetails decodes without checking for the 0x30 tag.
 */
package de.dalnenor.cti.meridianlink.message;

public class CompleteConference implements MessageConstants, InformationElement
{
	/**
	 * Must be set by setDetails or decode before encode or dump, since both use it while
	 * detailsValid is true.
	 */
	private OriginationAddr details;

	private boolean strictMode = false;
	private boolean detailsValid = true;

	public void setDetails(OriginationAddr details)
	{
		this.details = details;
		this.detailsValid = true;
	}

	public OriginationAddr getDetails() {
		return details;
	}

	public byte[] encode()
	{
		byte[] TAG = new byte[] { 0x08, 0x03, 0x00 };
		
		// encode the data
		byte[] DATA = ByteUtil.concat(new byte[0], this.encodeDetails());
		
		// compute the length
		int LEN = (TAG.length + DATA.length);
	
		// concatenate the parts
		byte[] msg = ByteUtil.concat(new byte[0], TAG);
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
		TAG = new byte[] { 0x08, 0x03, 0x00 };
		idx = idx + TAG.length;
	
		// copy the remaining bytes holding the contained items
		int rem = Math.max(0, data.length - idx);
		byte[] ITEMS = new byte[rem];
		for (int i = 0; i < rem; i++) ITEMS[i] = data[idx++];

		// decode the contained items
		int pos = 0;
		pos = pos + decodeDetails(ITEMS, pos);
	
		// Counts the tag plus every remaining byte, whatever decodeDetails consumed: offset 0 in a
		// 20-byte array returns 20, and a 2-byte array returns 3.
		return idx - offset;
	}


	private byte[] encodeDetails() {

		if (!this.detailsValid)
			return new byte[0];

		return details.encode();
	}

	private int decodeDetails(byte[] data, int offset)
	{
{
			byte[] TAG = new byte[] { 0x30 };
			if (strictMode)
			{
				if (!ByteUtil.matchesAt(data, offset, TAG))
				{
					return 0;
				}
			}
		}
		
		int idx = 0;
		details = new OriginationAddr();
		detailsValid = true;
		idx += details.decodeAt(data, offset + idx);

		return idx;
	}

	// debug methods for this class

	public String toString()
	{
		String returnValue = "";

		returnValue += "CompleteConference [08:03:00]";

		return returnValue;
	}

	public String getDescription()
	{
		return "";
	}

	
	public static String describe(CompleteConference cs)
	{
		String description = "";

		return description;
	}
	
	public String getLabel()
	{
		return "\n" + this.dump(0);
	}

	public String dump(int indent)
	{
		String prefix = "";
		for (int i = 0; i < indent; i++) prefix += "  ";
		String returnValue = "";
		
		returnValue += prefix + "CompleteConference [08:03:00]";
		
		returnValue += "\n";

		// The nested details print one indent level deeper.
		if (detailsValid)
		returnValue += details.dump(indent + 1);

		return returnValue;
	}
}
