/*
 * Wraps an opaque byte array as a tag-length-value element with tag 0x5f. encode emits tag, a
 * one-byte length covering tag, length and value, and the raw bytes; decodeAt copies the value
 * into a new array and stores it. getValue hands back the stored array itself.
 */
package de.dalnenor.cti.meridianlink.message;

public class TimeStamp implements MessageConstants, TlvElement {

    // Field: value (java type: byte[])
    private byte[] value;
    private boolean valueOverride = false;
    private boolean valueSet = true;

    public void setValue(byte[] value) {
        this.value = value;
        valueSet = true;
    }

    public byte[] getValue() {
        return value;
    }

    public String getValueText() {
        return ByteUtil.toHex(value);
    }


    /**
     * value must not be null; e.g. a 4-byte value encodes as 5f 06 and those 4 bytes, and values
     * over 253 bytes wrap the length byte.
     */
    public byte[] encode() {
        // encode tag
        byte[] tag = {
                (byte) 0x5f
        };

        int target = 0;

        // encode all fields
        byte[] valueData = value;

        // generate length field
        target += valueData.length;

        target += 1; // length
        target += tag.length;
        byte[] lengthField = new byte[1];
        Integer containerLength = new Integer(target);
        lengthField[0] = containerLength.byteValue();

        // copy tlv

        byte[] targetBuffer = new byte[0];
        targetBuffer = ByteUtil.concat(targetBuffer, tag);
        targetBuffer = ByteUtil.concat(targetBuffer, lengthField);
        targetBuffer = ByteUtil.concat(targetBuffer, valueData);
        return targetBuffer;
    }

    public int decode(byte[] buffer) {
        return decodeAt(buffer, 0);
    }

    /**
     * Consumes and returns exactly the length byte's count of bytes; the tag is skipped without a
     * check.
     */
    public int decodeAt(byte[] buffer, int offset) {
        int occurance = offset;

        // read tag
        offset++;

        // read length
        int tlvLength = buffer[offset++] & 0xFF;

        // valueLength = totalLength - tag - length
        int valueLength = tlvLength - 1 - 1;
        // An empty value (length 2) passes; lengths below 2 or beyond the remaining buffer throw
        // IllegalArgumentException.
        if (valueLength < 0 || valueLength > buffer.length - offset) {
            throw new IllegalArgumentException("invalid TLV length: " + tlvLength);
        }

        // read value
        byte[] valueData = new byte[valueLength];
        for (int i = 0; i < valueLength; i++) {
            valueData[i] = buffer[offset++];
        }
        value = valueData;

        return offset - occurance;
    }

    public String toString() {
        return "IETimeStamp [5f]";
    }

    public String getSuffix() {
        String suffix = "";

        return suffix;
    }

    public String describe() {
        return "\n" + dump(0);
    }


    /**
     * One line only: header indented two spaces per level, followed by the value in hex.
     */
    public String dump(int level) {
        String indent = "";
        for (int i = 0; i < level; i++) {
            indent += "  ";
        }

        String header = indent + "IETimeStamp [5f]";
        String returnString = header;
        returnString += " (byte[]) = "
                + ByteUtil.toHex(value) + getSuffix() + "\n";
        return returnString;
    }

    public static String stringOf(byte[] obj) {

        String ret = "";

        return ret;
    }
}
