/*
 * Serialises and parses a message made of a fixed three-byte header 0x0d 0x0f 0x00, then a call-id
 * element (tag 0x96, a length byte, a four-byte big-endian int), then a controlled-DN element
 * whose bytes IEControlledDn produces and reads. Encoding and decoding walk the two elements in
 * the same order, sharing the value fields and presence flags. dump renders the same fields as
 * indented text.
 */
package de.dalnenor.cti.meridianlink.message;

public class GiveRingback implements MessageConstants, InformationElement
{
    private int callIdValue;
    private boolean callIdValueOptional = false;
    /**
     * Both presence flags start true, so encode writes both elements even if no setter was called.
     */
    private boolean callIdValuePresent = true;
    private IEControlledDn callId;
    private boolean callIdOptional = false;
    private boolean callIdPresent = true;

    public void setCallIdValue(int var) {
        callIdValue = var;
        callIdValuePresent = true;
    }

    public int getCallIdValue() {
        return callIdValue;
    }

    public String getCallIdValueText() {
        String tmp;
        try {
            tmp = Integer.toString(callIdValue);
        } catch (Exception e) {
            tmp = "failure";
        }
        return tmp;
    }

    public void setCallId(IEControlledDn var) {
        callId = var;
        callIdPresent = true;
    }

    public IEControlledDn getCallId() {
        return callId;
    }

    /**
     * Output is the header followed by the two elements; for example a call id of 300 begins 0d 0f
     * 00 96 06 00 00 01 2c, then the DN bytes.
     */
    public byte[] encode() {
        byte[] tag;
        byte[] msg = new byte[0];
        int len;

        // Base message : 0x0d0f00
        byte[] value = null;
        tag = new byte[3];
        tag[0] = 0x0d;
        tag[1] = 0x0f;
        tag[2] = 0x00;
        value = ByteUtil.concat(new byte[0], encodeCallIdValue());
        value = ByteUtil.concat(value, encodeCallId());
        len = value.length;
        len += tag.length;
        msg = ByteUtil.concat(msg, tag);
        msg = ByteUtil.concat(msg, value);
        return msg;
    }

    public int decode(byte[] packet) {
        return decodeAt(packet, 0);
    }

    public int decodeAt(byte[] packet, int ofs) {
        int offset = ofs;

        // Base message : 0x0d0f00
        byte[] packetx;
        int offsetx = 0;

        // Copies everything after the header into its own array, so the element decoders work from
        // offset zero; Math.max keeps the size at zero when the packet is shorter than the header.
        packetx = new byte[Math.max(0, packet.length - offset - 3)];
        offset += 3;
        for (int i = 0; i < packetx.length; i++) {
            packetx[i] = packet[offset++];
        }
        // The order here must match encode, because each decoder starts where the previous one
        // stopped.
        offsetx += decodeCallIdValue(packetx, offsetx);
        offsetx += decodeCallId(packetx, offsetx);
        // The count covers the header plus every copied byte, that is the rest of the packet, not
        // just the bytes the elements consumed.
        return offset - ofs;
    }

    private byte[] encodeCallIdValue() {
        if (!callIdValuePresent) {
            return new byte[0];
        }
        byte[] b;
        byte[] tag;
        int v = callIdValue;

        // IECallID [96]
        tag = new byte[1];
        tag[0] = (byte) 0x96;
        b = new byte[4];
        // Writes the int big-endian, lowest byte last: 0x01020304 becomes 01 02 03 04.
        for (int i = b.length - 1; i >= 0; i--) {
            b[i] = (byte) (v & 0xff);
            v = v >> 8;
        }
        // The length byte counts the four value bytes plus the tag and itself, giving 6.
        int len = b.length + 1 + tag.length;
        byte[] l = new byte[1];
        l[0] = new Integer(len).byteValue();
        byte[] value = ByteUtil.concat(new byte[0], tag);
        value = ByteUtil.concat(value, l);
        value = ByteUtil.concat(value, b);
        return value;
    }

    private int decodeCallIdValue(byte packet[], int ofs) {
        // IECallID [96]
        {
            byte[] tag = new byte[1];
            tag[0] = (byte) 0x96;
            // With the optional flag false this check never skips, so the tag byte is consumed
            // without being compared.
            if (callIdValueOptional && !ByteUtil.matchesAt(packet, ofs, tag)) {
                return 0;
            }
        }
        callIdValuePresent = true;

        int offset = ofs;

        // skip the tag; the length byte counts tag and length as well
        offset++;
        // A length byte of 6 leaves 4 value bytes; the clamp stops a large length from reading
        // past the array.
        int len = (packet[offset++] & 0xff) - 1 - 1;
        len = Math.max(0, Math.min(len, packet.length - offset));
        byte[] b;
        b = new byte[len];
        for (int i = 0; i < len; i++) {
            b[i] = packet[offset++];
        }

        int x = 0;
        for (int i = 0; i < b.length; i++) {
            int y = b[i];
            // Adding 256 undoes sign extension, so bytes 00 00 01 2c accumulate to 300.
            if (y < 0) {
                y += 256;
            }
            x = x * 256 + y;
        }
        callIdValue = x;
        return offset - ofs;
    }

    private byte[] encodeCallId() {
        if (!callIdPresent) {
            return new byte[0];
        }
        return callId.encode();
    }

    private int decodeCallId(byte packet[], int ofs) {
        // IEControlledDn [4b]
        {
            byte[] tag = new byte[1];
            tag[0] = 0x4b;
            if (callIdOptional && !ByteUtil.matchesAt(packet, ofs, tag)) {
                return 0;
            }
        }
        // A fresh element is built on each decode, and its own decodeAt reports how many bytes it
        // used.
        callId = new IEControlledDn();
        callIdPresent = true;
        return callId.decodeAt(packet, ofs);
    }

    public String toString() {
        return "GiveRingback [0d:0f:00]";
    }

    public String getDescription() {
        return "";
    }

    public String getLabel() {
        return "\n" + dump(0);
    }

    /**
     * Each level indents by two spaces; element lines go one level deeper than the message name.
     */
    public String dump(int level) {
        String message = "";

        for (int i = 0; i < level; i++) {
            message += "  ";
        }
        message += "GiveRingback [0d:0f:00]";
        message = message + "\n";

        if (callIdValuePresent) {
            for (int i = 0; i < level + 1; i++) {
                message += "  ";
            }
            message += "IECallID [96]" + " (int) = " + callIdValue + IECallID.extraInfoOf(
                    callIdValue) + getDescription();
            message = message + "\n";
        }
        if (callIdPresent) {
            message = message + callId.dump(level + 1);
        }
        return message;
    }

    public static String blank(GiveRingback message) {
        return "";
    }
}
