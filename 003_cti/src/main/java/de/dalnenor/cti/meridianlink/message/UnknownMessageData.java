/*
 * Keeps a message body as an uninterpreted byte array: decodeAt copies every byte from the given
 * offset to the end, encode gives those bytes back unchanged, and dump prints them in the text
 * form made by ByteUtil.toHex.
 */
package de.dalnenor.cti.meridianlink.message;

public class UnknownMessageData implements MessageConstants, InformationElement {

    private byte[] data;
    private boolean under = false, valid = true;

    /**
     * Stores the caller's array itself, so later writes to it change what encode returns; some
     * data must be set or decoded before encode, because encode reads data.length.
     */
    public void setRawData(byte[] data) {
        this.data = data;
        valid = true;
    }

    public byte[] getRawData() {
        return data;
    }

    public String getRawDataString() {
        return ByteUtil.toHex(data);
    }

    @Override
    public byte[] encode() {
        byte[] newData = new byte[0];
        int length = data.length;

        newData = ByteUtil.concat(newData, data);

        return newData;
    }

    @Override
    public int decode(byte[] data) {
        return decodeAt(data, 0);
    }

    @Override
    public int decodeAt(byte[] data, int idx) {
        int tmpIdx = idx;

        // Takes a new copy, unlike setRawData; an offset past the end of the array gives a
        // negative size, and the allocation throws.
        byte[] newData = new byte[data.length - idx];

        for (int i = 0; i < newData.length; i++) {
            newData[i] = data[idx++];
        }

        int consumed = 0;

        this.data = newData;

        // Equals data.length minus the starting idx, e.g. 12 for idx 4 in a 16-byte array.
        return idx - tmpIdx;
    }

    @Override
    public String toString() {
        return "UnknownMessageData []";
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

        String s = levelStr + "UnknownMessageData []";

        s = s + " (byte[]) = " + ByteUtil.toHex(data) + getDescription() + "\n";

        return s;
    }

    public static String describe(byte[] data) {
        return "";
    }
}
