/*
 * Encodes and decodes one element with tag 0x39: a tag byte, a length byte counting tag, length
 * and value, then a value of a two-byte big-endian DN type followed by the DN text, which fills
 * the rest. encode builds the value from encodeDnType and encodeDn and prefixes tag and length;
 * decodeAt copies the value into its own array, and decodeDnType then decodeDn read it in that
 * order. Both presence flags start true and decoding sets them true again, so dump prints both
 * fields.
 */
package de.dalnenor.cti.meridianlink.message;

public class OtherDeviceDn implements MessageConstants, TlvElement
{
    /**
     * Only the low 16 bits are written and at most two bytes are read back, so values round-trip
     * only in 0..65535.
     */
    private int dnType;
    private boolean dnTypeOptional = false;
    private boolean dnTypePresent = true;
    private String dn;
    private boolean dnOptional = false;
    private boolean dnPresent = true;

    public void setDnType(int var) {
        dnType = var;
        dnTypePresent = true;
    }

    public int getDnType() {
        return dnType;
    }

    /**
     * Gives the decimal form of dnType, e.g. 260 yields "260".
     */
    public String getDnTypeText() {
        String tmp;
        try {
            tmp = Integer.toString(dnType);
        } catch (Exception e) {
            tmp = "failure";
        }
        return tmp;
    }

    public void setDn(String var) {
        dn = var;
        dnPresent = true;
    }

    public String getDn() {
        return dn;
    }

    /**
     * Worked example: type 1 and DN "2345" give a six-byte value, so the length byte is 6 + 1 + 1
     * = 8 and the output is 39 08 00 01 32 33 34 35.
     */
    public byte[] encode() {
        byte[] tag;
        byte[] msg = new byte[0];
        int len;

        // IEOtherDeviceDN [39]
        tag = new byte[1];
        tag[0] = 0x39;
        byte[] value = null;
        value = ByteUtil.concat(new byte[0], encodeDnType());
        value = ByteUtil.concat(value, encodeDn());
        len = value.length + 1;
        len += tag.length;
        byte[] l = new byte[1];
        // The cast keeps only the low 8 bits, so the count fits only while the value is at most
        // 253 bytes.
        l[0] = ((byte) len);
        msg = ByteUtil.concat(msg, tag);
        msg = ByteUtil.concat(msg, l);
        msg = ByteUtil.concat(msg, value);
        return msg;
    }

    public int decode(byte[] packet) {
        return decodeAt(packet, 0);
    }

    /**
     * Returns the bytes consumed: tag, length byte and the copied value, counted from the outer
     * offset rather than from what the field decoders used.
     */
    public int decodeAt(byte[] packet, int ofs) {
        int offset = ofs;

        // IEOtherDeviceDN [39]
        byte[] packetx;
        int offsetx = 0;

        {
            // skip the tag; the length byte counts tag and length as well
            offset++;
            // Subtracts the tag and length byte to get the value length.
            int len2 = (packet[offset++] & 0xff) - 1 - 1;
            // A length byte below 2 yields an empty value, and a length past the array end is cut
            // to the bytes left, so the copy loop stays inside packet.
            len2 = Math.max(0, Math.min(len2, packet.length - offset));
            packetx = new byte[len2];
            for (int i = 0; i < len2; i++) {
                packetx[i] = packet[offset++];
            }
        }
        // The type must be read first, because decodeDn takes every byte that remains.
        offsetx += decodeDnType(packetx, offsetx);
        offsetx += decodeDn(packetx, offsetx);
        return offset - ofs;
    }

    private byte[] encodeDnType() {
        if (!dnTypePresent) {
            return new byte[0];
        }
        byte[] b;
        int v = dnType;

        b = new byte[2];
        // Fills from the last byte backwards, giving big-endian order, e.g. 260 becomes 01 04.
        for (int i = b.length - 1; i >= 0; i--) {
            b[i] = (byte) (v & 0xff);
            v = v >> 8;

        }
        int lenlen = b.length + 1;
        return ByteUtil.concat(new byte[0], b);
    }

    private int decodeDnType(byte packet[], int ofs) {
        dnTypePresent = true;

        int offset = ofs;

        int lenlenx = 0;
        // With fewer than two bytes left it reads only those, so one byte 05 gives type 5 and none
        // gives 0.
        int len = Math.max(0, Math.min(2, packet.length - offset));
        byte[] b;
        b = new byte[len];
        for (int i = 0; i < len; i++) {
            b[i] = packet[offset++];
        }

        int x = 0;
        for (int i = 0; i < b.length; i++) {
            int y = b[i];
            // Adds 256 to undo Java's signed byte, so 0xff counts as 255.
            if (y < 0) {
                y += 256;
            }
            x = x * 256 + y;
        }
        dnType = x;
        return offset - ofs;
    }

    private byte[] encodeDn() {
        if (!dnPresent) {
            return new byte[0];
        }
        byte[] b;
        String tbcd = dn;
        // Uses the platform default charset, the same one decodeDn uses to rebuild the text.
        b = tbcd.getBytes();
        int len = b.length;
        return ByteUtil.concat(new byte[0], b);
    }

    private int decodeDn(byte packet[], int offset) {
        dnPresent = true;
        int ofs = offset;
        int lenlen = 0;
        // Takes every remaining byte; an empty remainder gives the empty string.
        int x = packet.length - offset;
        byte[] b;
        b = new byte[x];
        for (int i = 0; i < x; i++) {
            b[i] = packet[offset++];
        }
        String tbcd = new String(b);
        dn = tbcd;
        return offset - ofs;
    }

    public String toString() {
        return "IEOtherDeviceDN [39]";
    }

    public String suffix() {
        return "";
    }

    public String describeLine() {
        return "\n" + dump(0);
    }

    /**
     * Each level adds two spaces; the field lines sit one level deeper than the header line, and
     * each is printed only while its presence flag is set.
     */
    public String dump(int level) {
        String message = "";

        for (int i = 0; i < level; i++) {
            message += "  ";
        }
        message += "IEOtherDeviceDN [39]";
        message = message + "\n";

        if (dnTypePresent) {
            for (int i = 0; i < level + 1; i++) {
                message += "  ";
            }
            message += "DNType" + " []" + " (int) = " + dnType + DNType.describeValue(
                    dnType) + suffix();
            message = message + "\n";
        }
        if (dnPresent) {
            for (int i = 0; i < level + 1; i++) {
                message += "  ";
            }
            message += "DN" + " []" + " (String) = " + dn + StringValue.describe(
                    dn) + suffix();
            message = message + "\n";
        }
        return message;
    }

    public static String blank(OtherDeviceDn message) {
        return "";
    }
}
