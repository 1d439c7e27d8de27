package de.dalnenor.cti.meridianlink.message;

/** Represents an IEControlledDN element (4b).
 */
public class IEControlledDn implements MessageConstants, TlvElement {
	/** The controlled DN. */
	private java.lang.String dn;

	/** Loaded flag; never changed. */
	private boolean loaded = false;

	/** Set whenever a value is set which must be encoded. */
	private boolean includeDn = true;

	/**
	 * Set the Dn for this object.
	 *
	 * @param s
	 *          the s
	 */
	public void setDn(java.lang.String s) {
		dn = s;
		includeDn = true;
	}

	/**
	 * Gets the dn for this object.
	 *
	 * @return the dn
	 */
	public java.lang.String getDn() {
		return dn;
	}

	/** Encodes this element as id, length and value. */
	public byte[] encode() {
		// 75 is 0x4b, the id named in the class comment; it is always the first byte written.
		byte[] ibyte = new byte[] { 75 };
		byte[] bytes = ByteUtil.concat(new byte[0], encodeDn());
		int ilength = bytes.length;
		byte[] lbyte = new byte[1];
		// The length byte counts the id byte, itself and the value, so a 4-byte DN encodes as 75,
		// 6, then the 4 bytes.
		lbyte[0] = new Integer(ilength + 1 + ibyte.length).byteValue();
		byte[] buffer = new byte[0];
		buffer = ByteUtil.concat(buffer, ibyte);
		buffer = ByteUtil.concat(buffer, lbyte);
		buffer = ByteUtil.concat(buffer, bytes);
		return buffer;
	}

	public int decode(byte[] bytes) {
		return decodeAt(bytes, 0);
	}

	/** Decodes the element starting at the given offset. */
	public int decodeAt(byte[] bytes, int offset) {
		int iStart = offset;
		int ilength = 0;

		// Read ID
		offset++;

		// Read length
		if (offset >= bytes.length) {
			throw new IllegalArgumentException("IEControlledDN: missing length"); //$NON-NLS-1$
		}
		// The id byte was skipped without being compared with 75; the length is read as unsigned,
		// 0 to 255.
		ilength = bytes[offset++] & 0xff;

		// Read value
		ilength -= 1; // ID
		ilength -= 1; // Length
		// A length byte of 0 or 1 goes negative here, and a value running past the end of the
		// array is refused; both throw IllegalArgumentException.
		if (ilength < 0 || ilength > bytes.length - offset) {
			throw new IllegalArgumentException("IEControlledDN: invalid length"); //$NON-NLS-1$
		}
		byte[] iBytes = new byte[ilength];
		for (int i = 0; i < ilength; i++) {
			iBytes[i] = bytes[offset++];
		}

		int relativeIndex = 0;

		// Read dn
		relativeIndex += parseDn(iBytes, relativeIndex);

		// Returns 2 plus the value length, the same number the length byte holds.
		return offset - iStart;
	}

	/**
	 * Encode dn.
	 *
	 * @return the byte[]
	 */
	private byte[] encodeDn() {
		if (!includeDn) return new byte[0];
		// Throws NullPointerException if no DN was set. getBytes uses the platform default
		// charset, as does the String constructor in parseDn, so both ends must share it.
		byte[] buffer = dn.getBytes();
		int length = buffer.length;
		return ByteUtil.concat(new byte[0], buffer);
	}

	/**
	 * Parses the dn from the remaining bytes.
	 *
	 * @param bytes
	 *          the bytes
	 * @param offset
	 *          the offset
	 * @return the number of bytes read
	 */
	private int parseDn(byte[] bytes, int offset) {
		includeDn = true;
		int relativeIndex = offset;
		int padding = 0;
		// The DN takes every remaining value byte; there is no terminator or inner length.
		int length = bytes.length - relativeIndex;
		byte[] dnBytes = new byte[length];
		for (int i = 0; i < length; i++) {
			dnBytes[i] = bytes[relativeIndex++];
		}
		dn = new String(dnBytes);
		return relativeIndex - offset;
	}

	public String toString() {
		return "IEControlledDN" + " [4b]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/**
	 * Describe suffix.
	 *
	 * @return an empty string
	 */
	public String describeSuffix() {
		return ""; //$NON-NLS-1$
	}

	public String describeLine() {
		return new StringBuffer().append("\n").append(dump(0)).toString();
	}

	public String dump(int level) {
		String prefix = ""; //$NON-NLS-1$
		for (int i = 0; i < level; i++) prefix += "  "; //$NON-NLS-1$
		String sResult = prefix + "IEControlledDN [4b]"; //$NON-NLS-1$
		sResult = sResult + "\n"; //$NON-NLS-1$
		// includeDn starts true and is only ever set to true, so the DN line is always printed.
		if (includeDn) {

			for (int i = 0; i < level + 1; i++) sResult += "  "; //$NON-NLS-1$
			sResult += "DN []"; //$NON-NLS-1$
			sResult += " (String) = "; //$NON-NLS-1$
			sResult += dn + StringValue.describe(dn) + describeSuffix();
			sResult += "\n"; //$NON-NLS-1$
		}
		return sResult;
	}

	/** Returns an empty string. */
	public static String emptyDescription(IEControlledDn this_) {
		return ""; //$NON-NLS-1$
	}
}
