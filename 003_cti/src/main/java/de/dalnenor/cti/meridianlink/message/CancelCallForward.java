/*
 * Encodes and decodes one message made of a fixed three-byte header, shown by toString as
 * 10:0f:00, followed by a single ThisDeviceDn payload. encode writes the header and then the
 * payload's own encoding. decodeAt skips the header, copies the rest into a new array, and has
 * decodeBody rebuild the payload from offset 0 of that copy. encode, decode and dump all use the
 * one payload field, and valid starts true, so a payload must be set or decoded before encode or
 * dump runs.
 */
package de.dalnenor.cti.meridianlink.message;

public class CancelCallForward implements MessageConstants, InformationElement {

    private ThisDeviceDn thisdevicedn;
    private boolean under = false, valid = true;

    public void setPayload(ThisDeviceDn thisdevicedn) {
        this.thisdevicedn = thisdevicedn;
        valid = true;
    }

    public ThisDeviceDn getPayload() {
        return thisdevicedn;
    }

    @Override
    public byte[] encode() {
        byte[] data = new byte[]{ (byte) 0x10, (byte) 0x0f, (byte) 0x00};
        byte[] newData = new byte[0];

        newData = ByteUtil.concat(newData, encodePayload());
        int length = newData.length + data.length;

        // Message id header followed by the encoded payload
        return ByteUtil.concat(ByteUtil.concat(new byte[0], data), newData);
    }

    @Override
    public int decode(byte[] data) {
        return decodeAt(data, 0);
    }

    @Override
    public int decodeAt(byte[] data, int idx) {
        int tmpIdx = idx;

        // Skips the header without checking its values; if fewer than three bytes remain at idx,
        // the array size below turns negative and the allocation throws
        // NegativeArraySizeException.
        idx += 3;

        byte[] newData = new byte[data.length - idx];

        for (int i = 0; i < newData.length; i++) {
            newData[i] = data[idx++];
        }

        int consumed = 0;

        consumed += 3;

        consumed += decodeBody(newData, 0);

        // By now idx has walked to the end of data, so the result is every byte from the start
        // offset on, e.g. 3 header plus 7 body bytes gives 10, whatever decodeBody reported.
        return idx - tmpIdx;
    }

    private byte[] encodePayload() {
        if (!valid) {
            return new byte[0];
        }

        return thisdevicedn.encode();
    }

    private int decodeBody(byte[] data, int idx) {
        int tmpIdx = 0;

        // When under is set, a first body byte other than 0x36 makes this return 0 and keeps the
        // previous payload untouched.
        if (under) {
            byte concreteTag = (byte) 0x36;

            if (!ByteUtil.matchesAt(data, idx, new byte[]{ concreteTag})) {
                return 0;
            }
        }

        thisdevicedn = new ThisDeviceDn();
        valid = true;
        tmpIdx += thisdevicedn.decodeAt(data, idx + tmpIdx);

        return tmpIdx;
    }

    @Override
    public String toString() {
        return "SFCancelCallForward [10:0f:00]";
    }

    public String getDescription() {
        return "";
    }

    public String getLabel() {
        String s = "" + "\n" + dump(0);

        return s;
    }

    public String dump(int level) {
        String levelStr = "";

        for (int i = 0; i < level; i++) {
            levelStr = levelStr + "  ";
        }

        String s = levelStr + "SFCancelCallForward [10:0f:00]";

        s = s + "\n";

        if (valid) {
            s = s + thisdevicedn.dump(level + 1);
        }

        return s;
    }

    public static String describe(CancelCallForward cancelcallforward) {
        return "";
    }
}
