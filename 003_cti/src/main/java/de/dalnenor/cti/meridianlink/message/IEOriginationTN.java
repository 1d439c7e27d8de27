/*
 * Holds one int and converts it to and from a tag-length-value element with tag 0x3f. encode
 * always writes four bytes: the tag, a length byte counting the whole element, and the low 16 bits
 * of value in big-endian order. decodeAt reads the length byte, takes the payload it announces
 * (clamped to the buffer) and rebuilds value from those bytes. dump prints the label and value.
 */
package de.dalnenor.cti.meridianlink.message;

/**
 * <p>OriginationTN information element [3f].
 */
public class IEOriginationTN implements MessageConstants, TlvElement {
    private int value;

    private boolean modified = false;
    private boolean valid = true;

    public void setValue(int value) {
        this.value = value;
        valid = true;
    }

    public int getValue() {
        return this.value;
    }

    public String valueString() {
        try {
            return Integer.toString(value);
        } catch(Exception e) {
            return "failure";
        }
    }


    public byte[] encode() {
        byte[] tlv = new byte[0];
        byte[] tag = new byte[1];
        tag[0] = 63; // 0x3f
        byte[] len = new byte[1];

        byte[] mboArray;

        int val = value;
        mboArray = new byte[2];
        // Writes the low 16 bits, most significant byte first. For example, 300 gives 0x01 0x2C,
        // and 70000 (0x11170) keeps only 0x1170.
        for(int i = 1; i >= 0; i--) {
            mboArray[i] = (byte)(val & 0B11111111);
            val >>= 8;
        }

        // Calculate the length and encode it
        int iElementLength = 0;
        iElementLength = mboArray.length;
        // The length counts payload, length byte and tag: 2 + 1 + 1 = 4.
        iElementLength += 1 + tag.length; // computed length after tag#
        len = new byte[1];
        len[0] = new Integer(iElementLength).byteValue();

        tlv = ByteUtil.concat(tlv, tag);
        tlv = ByteUtil.concat(tlv, len);
        tlv = ByteUtil.concat(tlv, mboArray);

        return tlv;
    }

    public int decode(byte[] btTgt) {
        int i = 0;
        return decodeAt(btTgt, i);
    }

    public int decodeAt(byte[] btTgt, int offset) {
        int i = offset;   // set index to offset

        // TAG
        i++;
        int iElementLength = 0;
        // Subtracts the tag and length bytes, so a length byte of 4 leaves 2 payload bytes.
        iElementLength = (btTgt[i++] & 0xFF) - 1 - 1;  // Tag offset + Len offset
        // Clamped to the bytes left in the buffer and to at least 0, so a length byte of 0 or 1
        // gives an empty payload and a value of 0.
        iElementLength = Math.max(0, Math.min(iElementLength, btTgt.length - i));
        byte[] mboArray = new byte[iElementLength];
        for(int j = 0; j < iElementLength; j++, i++) {
            mboArray[j] = btTgt[i];
        }

        value = 0;  // init value
        int len = iElementLength;
        int x;
        // Builds value big-endian with unsigned bytes. For example, 0x01 0x2C gives 1 * 256 + 44 =
        // 300.
        for(int k = 0; k < len; k++) {
            x = mboArray[k];
            if(x < 0) x += 256;
            value = (value * 256) + x;
        }

        // Returns 2 plus the payload bytes actually read.
        return i - offset;
    }

    @Override
    public String toString() {
        String ss = "IEOriginationTN [3f]";

        return ss;
    }

    public String getLabel() {
        return "";
    }

    public String describe() {
        return "\n" + dump(0);
    }

    public String dump(int indentLevel) {
        String ind = "";
        for(int i = 0; i < indentLevel; i++) {
            ind += "  ";
        }
        String s = ind + "IEOriginationTN [3f]";
        s += " (int) = " + value + describeValue(value);
        s += getLabel();
        s += "\n";
        return s;
    }

    public static String describeValue(int o) {
        return "";
    }

}
