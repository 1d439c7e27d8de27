/*
 * Encodes and decodes a resource element: a marker byte, a total-length byte, one resource-type
 * byte and then the resource-id text. encode builds the body through typeBytes and idBytes and
 * puts the marker and length in front of it. decodeAt checks the length, copies the body out and
 * splits it with readType and readId. dump prints each field through ResourceType and ResourceId.
 */
package de.dalnenor.cti.meridianlink.message;

public class IEResource implements MessageConstants,TlvElement {

	private byte resourceType;
	private boolean hasResourceTypeSet = false;
	private boolean resourceTypeDirty = true;
	
	private String resourceId;
	private boolean hasResourceIdSet = false;
	private boolean resourceIdDirty = true;
	
	public void setResourceType(byte value) {
		this.resourceType = value;
		this.resourceTypeDirty = true;
	}

	public byte getResourceType() {
		return this.resourceType;
	}
	
	public void setResourceId(String value) {
		this.resourceId = value;
		this.resourceIdDirty = true;
	}

	public String getResourceId() {
		return this.resourceId;
	}
	
	/**
	 * The length byte counts the marker, itself and the body. For type 0x02 and id "AB", the body
	 * is 3 bytes, i = 1 + 1 + 3 = 5, and the result is 0x51 0x05 0x02 'A' 'B'. resourceId must be
	 * set first, because idBytes calls getBytes on it.
	 */
	public byte[] encode() {
		byte[] result = new byte[] { };
		int i;
		byte iemarker = 0x51;
		byte[] iemarkerA = new byte[] { iemarker };
		byte ielength;
		byte[] ielengthA;
		byte[] type = typeBytes();
		result = ByteUtil.concat(result, type);
		byte[] id = idBytes();
		result = ByteUtil.concat(result, id);
		byte[] body = result;

		i = 1; // length byte
		i += iemarkerA.length;
		i += body.length;
		// byteValue keeps only the low 8 bits. An element longer than 127 bytes therefore gets a
		// negative length byte, which decodeAt rejects.
		ielength = new Integer(i).byteValue();
		ielengthA = new byte[] { ielength };
		result = ByteUtil.concat(new byte[] { }, iemarkerA);
		result = ByteUtil.concat(result, ielengthA);
		result = ByteUtil.concat(result, body);
		
		return result;
	}

	public int decode(byte[] src) {
		return decodeAt(src, 0);
	}

	/**
	 * Expects src[i] to be the marker, which is skipped without being checked. The next byte is
	 * the total length, as a signed byte. The bytes after the marker and length byte become
	 * contents: the first is the type and the rest is the id.
	 */
	public int decodeAt(byte[] src, int i) {
		int startIndex = i;
		int consumed;
		int j = i;
		int contentsPos = 0;
		j++; // skip IE marker
		byte extracted = src[j++];
		// The length must be at least 2, for the marker and the length byte, and must not exceed
		// the bytes left from startIndex, so the copy loop cannot run past src.
		if (extracted < 2 || extracted > src.length - startIndex) {
			throw new IllegalArgumentException("invalid element length " + extracted + " at offset " + startIndex);
		}
		int contentsSize = extracted - 1 - 1; // minus ieMarker, minus
		// size byte
		byte[] contents = new byte[contentsSize];
		for (consumed = 0; consumed < contentsSize; consumed++) {
			contents[consumed] = src[j++];
		}
		i = contentsPos;
		consumed = readType(contents, i);
		i += consumed;
		consumed = readId(contents, i);
		i += consumed;
		// The result is taken from j, so it equals the declared length whatever readType and
		// readId report.
		i = j - startIndex;
		return i;
	}
	
	private  byte[] typeBytes() {
		if (!resourceTypeDirty) {
			return new byte[] { };
		} else {
			byte[] result = new byte[] { };
			byte[] field1 = new byte[] {resourceType};
			result = ByteUtil.concat(result, field1);
			return result;
		}
	}
	
	private int readType(byte[] src, int i) {
		resourceTypeDirty = true;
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
				resourceType = _value[_offset];
			}
		}
		return i - startIndex;
	}
	
	private byte[] idBytes() {
		if (!resourceIdDirty) {
			return new byte[] { };
		} else {
			byte[] result = new byte[] { };
			// getBytes here and new String in readId both use the platform default charset, so the
			// encoding and decoding sides must use the same one.
			byte[] field1 = resourceId.getBytes();
			int length = field1.length;
			result = ByteUtil.concat(result, field1);
			return result;	
		}
	}
	
	/**
	 * Takes every byte from i to the end of contents as the id, so the id must be the last field
	 * of the body.
	 */
	private int readId(byte[] src, int i) {
		resourceIdDirty = true;
		int startIndex = i;
		int remainingSize = src.length - i;
		byte[] _currentPiece;
		{
			int _pieceBegin = 0;
			int _pieceSize = remainingSize;
			byte[] _fullSourcePiece = new byte[_pieceSize];
			for (int j = 0; j < _pieceSize; j++) {
				_fullSourcePiece[j] = src[i++];
			}
			_currentPiece = _fullSourcePiece;
		}
		byte[] currentWholeField = _currentPiece;
		{
			byte[] _fieldValue = currentWholeField;
			byte[] value = _fieldValue;
			resourceId = new String(value);
		}
		return i - startIndex;
	}

	public String toString() {
		return "IEResource [51]";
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
		result = indent + "IEResource [51]";
		result = result + "\n";
		
		if (resourceTypeDirty) {
			for (int i = 0; i < indentLevel+1; i++) {
				result = result + "  ";
			}
			result = result + "ResourceType []";
			result = result + " (byte) = " + ByteUtil.toHexByte(resourceType)
					+ ResourceType.describeType(resourceType) + extraInfo() + "\n";
		}
		
		if (resourceIdDirty) {
			for (int i = 0; i < indentLevel+1; i++) {
				result = result + "  ";
			}
			result = result + "ResourceID []";
			result = result + " (String) = " + resourceId
					+ ResourceId.describeId(resourceId) + extraInfo() + "\n";
		}
		return result;
	}

	public static String nullText(IEResource value) {
		return "";
	}

}
