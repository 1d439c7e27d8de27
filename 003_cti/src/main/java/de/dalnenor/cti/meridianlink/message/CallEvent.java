/*
 * Reads and writes a call event as a three-byte block: tag 53, a length byte that counts the whole
 * block, and the event type byte. encode and decodeAt each add or remove two bytes for the tag and
 * the length byte. dump uses eventName to print the stored byte by name.
 */
package de.dalnenor.cti.meridianlink.message;

public class CallEvent implements MessageConstants, TlvElement {
    private byte eventType;
    private boolean checkTag = false;
	private boolean hasValue = true;

    public void setEventType( byte newEventType ) {
        eventType = newEventType;
		hasValue = true;
    }

    public byte getEventType() {
        return eventType;
    }

    public byte[] encode() {
        // Tag 53 is 0x35, the number shown in the "IEEvent [35]" label.
        byte[] childTag = {(byte) 53};
        byte[] childData = new byte[1];
        childData[0] = eventType;
        // the length byte counts tag, length byte and data
        int childLen = childData.length + 1 + childTag.length;
        byte[] childLenBytes = new byte[1];
        childLenBytes[0] = (new Integer(childLen)).byteValue();

        // The output is always three bytes: 53, 3, then the event type.
        byte[] out = new byte[0];
        out = ByteUtil.concat(out, childTag);
        out = ByteUtil.concat(out, childLenBytes);
        out = ByteUtil.concat(out, childData);
        return out;
    }

    public int decode( byte[] data ) {
        return decodeAt(data, 0);
    }

    public int decodeAt( byte[] data, int offset ) {
        int savedOffset = offset;
        int i = offset;
        // skip the tag
        i++;
        // Java bytes are signed, so a length byte above 127 reads as negative and fails the check
        // below. The tag byte is skipped without checking its value.
        int len = (int) data[i++];
        len = len - 1 - 1;
        // For bytes 53, 3, 1 at offset 0, len becomes 1 and the check passes.
        if (len < 1 || len > data.length - i) {
            throw new IllegalArgumentException("invalid IEEvent length: " + (len + 1 + 1));
        }
        byte[] childData = new byte[len];
        for (int j = 0; j < len; j++) {
            childData[j] = data[i++];
        }

        int childOffset = 0;
        // Only the first data byte is kept. Any further bytes in a longer block are read past and
        // ignored.
        eventType = (byte) childData[childOffset++];

        // The consumed size is 2 + len, so the example above returns 3.
        return i - savedOffset;
    }

    public String toString() {
        return "IEEvent [35]";
    }

    public String extraFields() {
        return "";
    }

    public String describeBlock() {
        String x = "\n";
        x = x + dump(0);
        return x;
    }

    public String dump( int depth ) {
        String leadStr = "";
        for (int d = 0; d < depth; d++) {
            leadStr = leadStr + "  ";
        }

        String x = leadStr + "IEEvent [35]";
        x = x + " (byte) = " + ByteUtil.toHexByte(eventType) + eventName(eventType) + extraFields() + "\n";
        return x;
    }

    public static String eventName( byte b ) {
        // Every result starts with ": ". A code without a case, such as 5, gives ": unknown
        // value".
        String name = "" + ": ";
        switch (b) {
            case 0: name = name + "EV_UNKNOWN"; break;
            case 1: name = name + "EV_RINGING"; break;
            case 2: name = name + "EV_DESTINATION_BUSY"; break;
            case 3: name = name + "EV_ANSWERED"; break;
            case 4: name = name + "EV_ORIGINATION_BUSY"; break;
            case 10: name = name + "EV_RETRIEVE_COMPLETE"; break;
            case 11: name = name + "EV_TRANSFER_COMPLETE"; break;
            case 12: name = name + "EV_CONFERENCE_COMPLETE"; break;
            case 112: name = name + "EV_REFER_TO_CONNECTION_STATE"; break;
            default: name = name + "unknown value"; break;
        }
        return name;
    }
}
