/*
 * Encodes and decodes a RouteSelected message: the header 0d 0b 00 followed by three fields in
 * fixed order. The first field is a call id, written here as a tag/length/value element with tag
 * 0x96; the second is a DestinationAddr and the third an IEControlledDn, both of which encode and
 * decode themselves. decodeAt skips the header without checking it and reads the fields one after
 * another from a copy of the remaining bytes, each starting where the previous one ended.
 */
package de.dalnenor.cti.meridianlink.message;

public class RouteSelected implements de.dalnenor.cti.meridianlink.message.MessageConstants,de.dalnenor.cti.meridianlink.message.InformationElement {

    /**
     * The call id is held as a plain int and written as four big-endian bytes.
     */
    private int callId;
    private boolean checkCallIdTag = false;
    /**
     * The has-flags start true and nothing in this class clears them, so encode always writes all
     * three fields and dump shows them.
     */
    private boolean hasCallId = true;
    private DestinationAddr route;
    private boolean checkRouteTag = false;
    private boolean hasRoute = true;
    private IEControlledDn destination;
    private boolean checkDestinationTag = false;
    private boolean hasDestination = true;


    public void setCallId(int value) {
        callId = value;
        hasCallId = true;
    }

    public int getCallId() {
        return callId;
    }

    public String getCallIdText() {
        try {
            return Integer.toString(callId);
        } catch (Exception e) {
            return "failure";
        }
    }

    public void setRoute(DestinationAddr value) {
        route = value;
        hasRoute = true;
    }

    public DestinationAddr getRoute() {
        return route;
    }

    public void setDestination(IEControlledDn value) {
        destination = value;
        hasDestination = true;
    }

    public IEControlledDn getDestination() {
        return destination;
    }


    public byte[] encode() {
        byte[] header = new byte[]{
                (byte) 13, (byte) 11, (byte) 0
        };
        // The field order here must match the read order in decodeAt: call id, route, destination.
        // route and destination must be set or decoded first, because encode is called on them
        // directly.
        byte[] data = ByteUtil.concat(ByteUtil.concat(ByteUtil.concat(new byte[0],encodeCallId()),encodeRoute()),encodeDestination());
        int len=data.length+header.length;
        return ByteUtil.concat(ByteUtil.concat(new byte[0],header),data);
    }


    public int decode(byte[] data) {
        return decodeAt(data, 0);
    }

    public int decodeAt(byte[] data, int pos) {
        int start=pos;
        // skip the three-byte message header
        pos += 3;
        int headerLen = 3;
        // Copying the tail lets each field decoder work from offset 0.
        byte[] buffer = new byte[Math.max(0, data.length - pos)];
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = data[pos++];
        }
        int offset = 0;
        // Each decoder returns the bytes it consumed, so the next field starts right after it.
        offset+=decodeCallId(buffer,offset);
        offset+=decodeRoute(buffer,offset);
        offset+=decodeDestination(buffer,offset);
        // the whole remainder of the input counts as consumed
        return pos - start;
    }


    private byte[] encodeCallId() {
        if (!hasCallId) {
            return new byte[0];
        }
        byte[] tag = new byte[]{
                (byte) 0x96
        };
        int value = callId;
        byte[] v = new byte[4];
        // Fills v from the last byte backwards, so the int comes out big-endian: callId 258 gives
        // 00 00 01 02.
        for (int i = v.length - 1; i >= 0; i--) {
            v[i] = (byte) (value & 0xFF);
            value >>= 8;
        }
        // length byte covers tag, length byte and value
        int len = 1 + v.length + tag.length;
        // The full element for callId 258 is 96 06 00 00 01 02; the length byte 6 counts the tag,
        // itself and the four value bytes.
        return ByteUtil.concat(ByteUtil.concat(ByteUtil.concat(new byte[0], tag), new byte[]{
                new Integer(len).byteValue()
        }), v);
    }

    private int decodeCallId(byte[] data,int pos) {

        byte[] tag = new byte[]{
                (byte) 0x96
        };
        // checkCallIdTag is false and never set in this class, so the tag byte is skipped without
        // comparison.
        if (checkCallIdTag && !ByteUtil.matchesAt(data,pos,tag))
            return 0;

        hasCallId = true;
        int start=pos;
        pos+=tag.length;
        // With no length byte in range, nothing is read and 0 bytes are reported.
        if (pos < 0 || pos >= data.length) {
            return 0;
        }
        int len= data[pos++] & 0xFF;
        len--;
        // The value size is the length byte minus 2, capped by the bytes left: length 6 gives 4
        // value bytes, and length 2 or less gives none.
        byte[] v = new byte[Math.max(0, Math.min(len - 1, data.length - pos))];
        for (int i = 0; i < v.length; i++) {
            v[i] = data[pos++];
        }
        callId = 0;
        for (int i = 0; i < v.length; i++) {
            // Java bytes are signed, so negative values are shifted up by 256 to read them as 0 to
            // 255.
            int u = v[i];
            if (u < 0) {
                u += 256;
            }
            // Accumulates big-endian, so 00 00 01 02 yields 258; with more than four value bytes,
            // int overflow wraps the earlier bytes out.
            callId *= 256;
            callId += u;
        }
        // The consumed count covers the tag, the length byte and the value bytes read: 6 for a
        // four-byte value.
        return pos - start;
    }

    private byte[] encodeRoute() {
        if (!hasRoute) {
            return new byte[0];
        }
        return route.encode();
    }


    private int decodeRoute(byte[] data,int pos) {

        byte[] tag = new byte[]{
                (byte) 0x31
        };
        if (checkRouteTag && !ByteUtil.matchesAt(data,pos,tag))
            return 0;

        // A fresh DestinationAddr replaces any earlier route, and its decodeAt reports how many
        // bytes it used.
        route = new DestinationAddr();
        hasRoute = true;
        return route.decodeAt(data,pos);
    }

    private byte[] encodeDestination() {
        if (!hasDestination) {
            return new byte[0];
        }
        return destination.encode();
    }


    private int decodeDestination(byte[] data,int pos) {

        byte[] tag = new byte[]{
                (byte) 0x4B
        };
        if (checkDestinationTag && !ByteUtil.matchesAt(data,pos,tag))
            return 0;

        destination = new IEControlledDn();
        hasDestination = true;
        return destination.decodeAt(data,pos);
    }


    public String toString() {
        return "RouteSelected [0d:0b:00]";
    }

    public String getDescription() {
        return "";
    }

    public String getLabel() {
        return "\n" + dump(0);
    }

    public String dump(int level) {
        String prefix = "";
        for (int i = 0; i < level; i++) {
            prefix += "  ";
        }
        String dump = prefix + "RouteSelected [0d:0b:00]";
        dump += "\n";

        if (hasCallId) {
            for (int i = 0; i < level + 1; i++) {
                dump += "  ";
            }
            // The call id is printed inline rather than through an element dump: for 258 at level
            // 0 the line is two spaces, IECallID [96] (int) = 258, then the IECallID.extraInfoOf
            // text and the empty description.
            dump += "IECallID [96]";

            dump += " (int) = " + callId + IECallID.extraInfoOf(callId) + getDescription();
            dump += "\n";
        }
        if (hasRoute) {
            dump += route.dump(level + 1);
        }
        if (hasDestination) {
            dump += destination.dump(level + 1);
        }
        return dump;
    }


    public static String describe(RouteSelected message) {
        // Always returns an empty string; the argument is never read.
        return "";
    }
}
