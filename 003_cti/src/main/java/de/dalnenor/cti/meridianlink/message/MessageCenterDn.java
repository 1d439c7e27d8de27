/*
 * Encodes and decodes a message center DN as a tag-length-value record with tag 0x50, implementing
 * only MessageConstants. The value holds a two-byte big-endian DN type and then the DN string
 * bytes up to the end of the value. encode concatenates encodeDnType and encodeDn output behind
 * the tag and one-byte length. decodeAt copies the value out and parses the type first, then the
 * string from the remaining bytes. Both set flags start true and are only ever set true here, so
 * both fields are always written and dumped.
 */
package de.dalnenor.cti.meridianlink.message;

public class MessageCenterDn implements MessageConstants {

    // Field: dnType (java type: int)
    private int dnType;
    private boolean dnTypeOverride = false;
    /**
     * Because this starts true, a never-set dnType is still encoded, as 00 00.
     */
    private boolean dnTypeSet = true;

    public void setDnType(int dnType) {
        this.dnType = dnType;
        dnTypeSet = true;
    }

    public int getDnType() {
        return dnType;
    }

    public String getDnTypeText() {
        String result = "failure";

        try {

            result = Integer.toString(dnType);
        }
        catch (Exception ex) {
        }
        return result;
    }


    // Field: dn (java type: String)
    private String dn;
    private boolean dnOverride = false;
    /**
     * Starting true means encode reads dn unconditionally, so dn must be set to a non-null string
     * first.
     */
    private boolean dnSet = true;

    public void setDn(String dn) {
        this.dn = dn;
        dnSet = true;
    }

    public String getDn() {
        return dn;
    }


    /**
     * Total size is value length plus 2 and is stored in the length byte; e.g. dnType 1 and a
     * 3-byte DN give 50 07 00 01 followed by the 3 DN bytes.
     */
    public byte[] encode() {
        // encode tag
        byte[] tag = {
                (byte) 0x50
        };

        int target = 0;

        // encode all fields
        byte[] valueData = new byte[0];

        byte[] buffer = null;
        byte[] targetBuffer = valueData;
        buffer = encodeDnType();
        targetBuffer = ByteUtil.concat(targetBuffer, buffer);
        buffer = encodeDn();
        targetBuffer = ByteUtil.concat(targetBuffer, buffer);

        valueData = targetBuffer;

        // generate length field
        target += valueData.length;

        target += 1; // length
        target += tag.length;
        byte[] lengthField = new byte[1];
        Integer containerLength = new Integer(target);
        // Only the low 8 bits survive, so an element longer than 255 bytes gets a wrapped length.
        lengthField[0] = containerLength.byteValue();

        // copy tlv

        targetBuffer = new byte[0];
        targetBuffer = ByteUtil.concat(targetBuffer, tag);
        targetBuffer = ByteUtil.concat(targetBuffer, lengthField);
        targetBuffer = ByteUtil.concat(targetBuffer, valueData);
        return targetBuffer;
    }

    public int decode(byte[] buffer) {
        return decodeAt(buffer, 0);
    }

    /**
     * The result is the number of bytes read, matching the length byte, so callers can step to the
     * following element; the first byte is not compared with 0x50.
     */
    public int decodeAt(byte[] buffer, int offset) {
        int occurance = offset;

        // read tag
        offset++;

        // read length
        int tlvLength = buffer[offset++] & 0xFF;

        // valueLength = totalLength - tag - length
        int valueLength = tlvLength - 1 - 1;
        // Rejects values too short to hold the two DN type bytes, e.g. length 3, and lengths that
        // reach past the buffer end.
        if (valueLength < 2 || valueLength > buffer.length - offset) {
            throw new IllegalArgumentException("invalid TLV length: " + tlvLength);
        }

        // read value
        byte[] valueData = new byte[valueLength];
        for (int i = 0; i < valueLength; i++) {
            valueData[i] = buffer[offset++];
        }
        int valueOffset = 0;

        int sumRet = 0;
        // The type must be decoded before the DN, since decodeDn consumes everything from its
        // offset onward.
        sumRet += decodeDnType(valueData, valueOffset);
        valueOffset += sumRet;
        sumRet += decodeDn(valueData, valueOffset);
        valueOffset += sumRet;

        return offset - occurance;
    }

    /**
     * Emits the low two bytes of dnType, most significant first; e.g. 258 becomes 01 02 and higher
     * bits are dropped.
     */
    private byte[] encodeDnType() {
        if (dnTypeSet == false) {
            return new byte[0];
        }
        // Integer encoder e.g. int
        int toDecode = dnType;
        byte[] res = new byte[2];
        for (int i = res.length - 1; i >= 0; i--) {
            res[i] = (byte) (toDecode & 0xFF);
            toDecode >>= 8;
        }
        byte[] temp = res;
        int contentsLength = temp.length;
        int entireLength = contentsLength + 1;

        byte[] ret = new byte[0];
        ret = ByteUtil.concat(ret, temp);

        return ret;
    }

    /**
     * Each byte is made unsigned before shifting in; e.g. 80 01 gives 128 * 256 + 1 = 32769.
     * Always reads and reports 2 bytes.
     */
    private int decodeDnType(byte[] buffer, int offset) {
        dnTypeSet = true;
        int occurance = offset;

        byte[] temp = new byte[2];
        for (int i = 0; i < 2; i++) {
            temp[i] = buffer[offset++];
        }
        dnType = 0;
        for (int i = 0; i < temp.length; i++) {
            int unsigned = temp[i];
            if (unsigned < 0) {
                unsigned = unsigned + 256;
            }
            dnType = dnType * 256 + unsigned;
        }
        int u = 0;

        return offset - occurance;
    }

    /**
     * No length prefix is written, so the DN's extent comes only from the element's length byte;
     * the charset is the platform default.
     */
    private byte[] encodeDn() {
        if (dnSet == false) {
            return new byte[0];
        }
        // String
        byte[] temp = dn.getBytes();
        int contentsLength = temp.length;

        int entireLength = contentsLength;

        byte[] ret = new byte[0];
        ret = ByteUtil.concat(ret, temp);

        return ret;
    }

    /**
     * With the type occupying two bytes, the DN is every value byte after them, possibly none.
     */
    private int decodeDn(byte[] buffer, int offset) {
        dnSet = true;
        int occurance = offset;

        int implicitLength = buffer.length - offset;
        byte[] dynamic = new byte[implicitLength];

        for (int i = 0; i < implicitLength; i++) {
            dynamic[i] = buffer[offset++];
        }
        dn = new String(dynamic);

        return offset - occurance;
    }

    public String toString() {
        return "IEMessageCenterDN [50]";
    }

    public String getSuffix() {
        String suffix = "";

        return suffix;
    }

    public String describe() {
        return "\n" + dump(0);
    }


    /**
     * Header gets two spaces per level and each field line one more level; DNType and StringValue
     * supply text appended to each field value.
     */
    public String dump(int level) {
        String indent = "";
        for (int i = 0; i < level; i++) {
            indent += "  ";
        }

        String header = indent + "IEMessageCenterDN [50]";
        String returnString = header + "\n";

        if (dnTypeSet == true) {
            for (int i = 0; i < (level + 1); i++) {
                returnString += "  ";
            }
            returnString += "DNType []";
            returnString += " (int) = "
                    + dnType + DNType.describeValue(dnType) + getSuffix() + "\n";
        }
        if (dnSet == true) {
            for (int i = 0; i < (level + 1); i++) {
                returnString += "  ";
            }
            returnString += "DN []";
            returnString += " (String) = "
                    + dn + StringValue.describe(dn) + getSuffix() + "\n";
        }
        return returnString;
    }

    public static String stringOf(MessageCenterDn obj) {

        String ret = "";

        return ret;
    }
}
