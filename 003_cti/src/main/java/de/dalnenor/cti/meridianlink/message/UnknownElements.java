/*
 * Keeps an element whose tag has no dedicated class as its raw bytes, marker and length included.
 * The bytes that decodeAt copies are exactly what encode returns, so the element passes through
 * unchanged.
 */
package de.dalnenor.cti.meridianlink.message;

public class UnknownElements implements MessageConstants,TlvElement {

	private byte[] contents;
	private boolean hasContentsSet = false;
	private boolean contentsDirty = true;
	
	public void setContents(byte[] value) {
		this.contents = value;
		this.contentsDirty = true;
	}

	public byte[] getContents() {
		return this.contents;
	}
	
	public String contentsHex() {
		return ByteUtil.toHex(contents);
	}
	
	public byte[] encode() {
		return contents;
	}

	public int decode(byte[] src) {
		return decodeAt(src, 0);
	}

	/**
	 * Reads the length byte unsigned, so values from 2 to 255 are accepted. For src = {t, 3, x}
	 * and i = 0, contents becomes those three bytes and the method returns 3. src[i + 1] must
	 * exist.
	 */
	public int decodeAt(byte[] src, int i) {
		int startIndex = i;
		int consumed;
		int j = i;
		// the whole element, marker and length byte included, is kept
		int length = src[j+1] & 0xFF;
		if (length < 2 || length > src.length - j) {
			throw new IllegalArgumentException("invalid element length " + length + " at offset " + j);
		}
		byte[] value = new byte[length];
		for (consumed = 0; consumed < value.length; j++,consumed++) {
			value[consumed] = src[j];
		}
		contents = value;
		return j - startIndex;
	}

	public String toString() {
		return "UnknownInformationElements []";
	}
	
	public String extraInfo() {
		return "";
	}
	
	public String describe() {
		return "\n" + dump(0);
	}
	
	public String dump(int indentLevel) {
		String indent = "";
		String result;

		for (int i = 0; i < indentLevel; i++) {
			indent = indent + "  ";
		}
		result = indent + "UnknownInformationElements []";
		result = result + " (byte[]) = " + ByteUtil.toHex(contents)
				+ extraInfo() + "\n";
		return result;
	}

	public static String nullText(byte[] value) {
		return "";
	}

}
