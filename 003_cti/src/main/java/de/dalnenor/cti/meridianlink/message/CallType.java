/*
 * Encodes and decodes one element tagged 0x32 whose length byte counts the tag, the length byte
 * and the value. decodeAt rejects a length below 2 or one that runs past the buffer end, and it
 * returns the full element length.
 */
package de.dalnenor.cti.meridianlink.message;

/**
 * IECallType [32]: raw value bytes, as DeviceType [33].
 */
public class CallType implements MessageConstants, TlvElement {

    private byte[] value;

    public byte[] encode() {
        byte[] tag = { (byte) 0x32, (byte) (value.length + 2) };
        return ByteUtil.concat(tag, value);
    }

    public int decode(byte[] buffer) {
        return decodeAt(buffer, 0);
    }

    public int decodeAt(byte[] buffer, int offset) {
        // Example: bytes 32 04 AB CD give the value AB CD and a return of 4.
        int tlvLength = buffer[offset + 1] & 0xFF;
        int valueLength = tlvLength - 1 - 1;
        if (valueLength < 0 || valueLength > buffer.length - offset - 2) {
            throw new IllegalArgumentException("invalid TLV length: " + tlvLength);
        }
        value = new byte[valueLength];
        System.arraycopy(buffer, offset + 2, value, 0, valueLength);
        return tlvLength;
    }

    public String toString() {
        return "IECallType [32]";
    }

    public String dump(int level) {
        String indent = "";
        for (int i = 0; i < level; i++) {
            indent += "  ";
        }
        return indent + "IECallType [32] (byte[]) = " + ByteUtil.toHex(value) + "\n";
    }
}
