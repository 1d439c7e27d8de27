/*
 * Holds one numeric directory-number type code and converts it to and from a two-byte big-endian
 * field. toBytes writes the low 16 bits of the stored value. decodeAt reads two bytes back as an
 * unsigned value from 0 to 65535 and reports two bytes consumed, while setValue replaces the value
 * directly. toIndentedString and toDetailedString print the number together with the name that
 * describeValue maps it to.
 */
package de.dalnenor.cti.meridianlink.message;

public class DNType
	implements MessageConstants {

	// member variables --------------------------------------

	/** class attribute Value */

	private int value;
	private boolean dirty = false;
	private boolean valid = true;
		
	// constructor --------------------------------------
	public DNType () {
	}
	
	// accessor methods ---------------------------------
	public void setValue (int value) {
		this.value = value;
		valid = true;
	}
	
	public int getValue () {
		return value;
	}
	
	public String valueAsString () {
		String result = "";
		try {
			result = Integer.toString(value);
		} catch (Exception ux) {
			result = "failure";
		}		
		return result;
	}

	// functionality methods --------------------------------
	public byte[] toBytes () {
		// Concatenating onto this empty array leaves the result as just the two value bytes.
		byte[] tempBuffer = new byte[0];
		int integer = this.value;
		byte[] valueBytes = new byte[2];
		byte keep;
		
		// big-endian, two bytes
		for ( int index = valueBytes.length - 1; index >= 0; index-- ) {
			// Fills from the last byte backwards, shifting right by 8 each pass, so only the low
			// 16 bits survive: 258 (0x0102) gives {0x01, 0x02}, and 65538 (0x10002) also gives
			// {0x00, 0x02}.
			keep = (byte) (integer & 0xff);
			valueBytes[index] = keep;
			integer = (integer >> 8);
		}
		byte[] element = ByteUtil.concat (tempBuffer, valueBytes);
		return element;
	}
	
	public int decode (byte[] buffer) {
		return decodeAt(buffer, 0);
	}
	
	public int decodeAt (byte[] buffer, int start) {
		int index = start;
		int length = 0;
	
		// Always reads exactly two bytes, so start+2 must not exceed buffer.length; otherwise the
		// copy throws ArrayIndexOutOfBoundsException before value is touched.
		int valueLen = 2;
		byte[] valueBytes = new byte[valueLen];
		for (int i = 0; i < valueBytes.length; i++) {
			valueBytes[i] = buffer[index++];
		}
		value = 0;
		for (int i = 0; i < valueLen; i ++) {
			int tempInt = valueBytes[i];
			// Java bytes are signed, so 256 is added back to read each byte as 0..255: {0x01,
			// 0xF4} gives 1*256 + 244 = 500.
			if (tempInt < 0) tempInt += 256;
			value = value * 256 + tempInt;
		}
	
		// Always 2 here, the bytes consumed, so a caller can move its own offset past this field.
		length = (index - start);
		return length;
	}
	// toString and extra details --------------------------------------
	public String toString() {
		String result = "";
		result += "DNType";
		
		result += " []";
		
		return result;
	}

	public String getExtraDetails() {
		String result = "";
		return result;
	}

	public String toDetailedString() {
		return "\n" + toIndentedString(0);
	}

	/**
	 * Indents two spaces per level: level 1 with value 4 gives "  DNType [] (int) = 4:
	 * DN_SUBSCRIBER" followed by a newline, since getExtraDetails adds nothing.
	 */
	public String toIndentedString(int level) {
		String result = "";
		for (int i = 0; i < level; i++) {
			result += "  ";
		}
		result += "DNType []";
		result += " (int) = " + value + describeValue(value);
		result += getExtraDetails();
		result += "\n";
		return result;
	}
	
	/**
	 * Always prefixes ": "; codes not listed here, such as 25 to 29, 31 to 36 or any negative
	 * number, give ": unknown value".
	 */
	public static String describeValue (int value) {
		String result = "";
		result += ": ";
		switch (value) {
		case 0 : result += "DN_UNKNOWN";
			break;
		case 1 : result += "DN_INTERNATIONAL";
			break;
		case 2 : result += "DN_NATIONAL";
			break;
		case 3 : result += "DN_SPECIAL";
			break;
		case 4 : result += "DN_SUBSCRIBER";
			break;
		case 5 : result += "DN_LOCATION";
			break;
		case 6 : result += "DN_COORDINATED_DIALING_PLAN";
			break;
		case 7 : result += "DN_RESERVED";
			break;
		case 8 : result += "DN_INTERNAL";
			break;
		case 9 : result += "DN_ROUTE_MEMBER";
			break;
		case 10 : result += "DN_ROUTE_ONLY";
			break;
		case 11 : result += "DN_ATTENDANT_MEMBER";
			break;
		case 12 : result += "DN_ACD_DN_ACD_POSITION";
			break;
		case 13 : result += "DN_ACD_POSITION_DNIS";
			break;
		case 14 : result += "DN_IANI_DN_ACD_POSITION";
			break;
		case 15 : result += "DN_INBAND_ANI";
			break;
		case 16 : result += "DN_ACD_DN";
			break;
		case 17 : result += "DN_ACD_DN_POS_DNIS";
			break;
		case 18 : result += "DN_TRANSFER";
			break;
		case 19 : result += "DN_CONFERENCE";
			break;
		case 20 : result += "DN_CALL_WAITING";
			break;
		case 21 : result += "DN_GROUP_CALL";
			break;
		case 22 : result += "DN_CDN";
			break;
		case 23 : result += "DN_CDN_DNIS";
			break;
		case 24 : result += "DN_TREATMENT_DN";
			break;
		case 30 : result += "DN_ACD_POS_ID";
			break;
		case 37 : result += "DN_VOICE_CHANNEL";
			break;
		default: result += "unknown value";
		}
		return result;
	}

}
