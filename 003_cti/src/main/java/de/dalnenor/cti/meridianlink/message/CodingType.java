/*
 * Holds one coding-type byte, writes it as a one-byte array and reads it back from a byte array at
 * a given offset. describe and describeIndented print the byte in hex, followed by the label that
 * typeName picks for it, indented by two spaces per level.
 */
package de.dalnenor.cti.meridianlink.message;

public class CodingType implements MessageConstants {

	private byte codingType;

	private boolean hasDecodedValue = false;

	private boolean valueDirty = true;

	public void setCodingType(byte value) {
		this.codingType = value;
		valueDirty = true;
	}

	public byte getCodingType() {
		return codingType;
	}


	/**
	 * The result is exactly one byte, the stored codingType, which matches the single byte that
	 * decodeAt consumes.
	 */
	public byte[] toBytes() {
		byte[] result = new byte[] {};
		
		byte[] field1 = new byte[] { codingType };
		result = ByteUtil.concat(result, field1);
		
		return result;
	}

	public int decode(byte[] src) {
		return decodeAt(src, 0);
	}

	/**
	 * Copies the byte at src[i] into codingType and returns 1, the number of bytes consumed; the
	 * caller adds this to its offset to reach the next field. There is no bounds check, so an i at
	 * or past src.length throws ArrayIndexOutOfBoundsException.
	 */
	public int decodeAt(byte[] src, int i) {
		int startIndex = i;
		byte[] _currentPiece;
		{
			int _pieceBegin = 0;
			int _pieceSize = 1;
			byte[] _fullSourcePiece = new byte[_pieceSize];
			for (int j = 0; j < _pieceSize; j++) {
				_fullSourcePiece[j] = src[i++];
			}
			_currentPiece = _fullSourcePiece;
		}
		byte[] currentWholeField = _currentPiece;
		{
			byte[] _fieldValue = currentWholeField;
			byte[] _value = _fieldValue;
			int _offset = 0;
			{
				codingType = _value[_offset];
			}
		}
		return i - startIndex;
	}

	public String toString() {
		return "CodingType []";
	}
	
	public String extraInfo() {
		return "";
	}
	
	public String describe() {
		return "\n" + describeIndented(0);
	}
	
	/**
	 * For indentLevel 1 and the byte 0x82, this gives two spaces, the fixed label, the hex form
	 * from ByteUtil.toHexByte, then ": TYPE_ACD_POS (ACD Position ID)" and a newline.
	 */
	public String describeIndented(int indentLevel) {
		String indent = "";
		String result;

		for (int i = 0; i < indentLevel; i++) {
			indent = indent + "  ";
		}
		result = indent + "CodingType []";
		result = result + " (byte) = " + ByteUtil.toHexByte(codingType)
				+ typeName(codingType) + extraInfo() + "\n";
		return result;
	}
	
	/**
	 * The (byte) casts are required because 0x80 to 0x87 are int literals above 127, which a byte
	 * switch cannot take as case labels. Every result starts with ": ", and any value outside 0x80
	 * to 0x87 gives ": unknown value".
	 */
	public static String typeName(byte type) {
		String result = "";
		
		result = result + ": ";
		switch (type) {
		  case (byte) 0x81:
			  result = result + "TYPE_REGULAR_" + " (DN Regular DN (Internal, ACD, CDN and so on))";
			  break;
		  case (byte) 0x82:
			  result = result + "TYPE_ACD_POS" + " (ACD Position ID)";
			  break;
		  case (byte) 0x83:
			  result = result + "TYPE_DNIS_NR" + " (DNIS number)";
			  break;
		  case (byte) 0x84:
			  result = result + "TYPE_VOICE_CLASS" + " (Voice class number)";
			  break;
		  case (byte) 0x85:
			  result = result + "TYPE_TRUNK_MEMBER" + " (Trunk Route and Member Number)";
			  break;
		  case (byte) 0x86:
			  result = result + "TYPE_TRUNK" + " (Trunk Route)";
			  break;
		  case (byte) 0x87:
			  result = result + "TYPE_DEV_GROUP" + " (Device Group)";
			  break;
		  case (byte) 0x80:
			  result = result + "TYPE_ALLTYPES" + " (All Types)";
			  break;
		  default:
			  result = result + "unknown value";
			  break;
		}
		return result;
	}
}
