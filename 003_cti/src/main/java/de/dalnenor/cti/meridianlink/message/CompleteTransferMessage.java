/*
 * Wraps one OriginationAddr in a message that starts with the header bytes 8, 5, 0. encode writes
 * the header followed by the address's own encoding. decodeAt skips three bytes and decodes a
 * fresh OriginationAddr from all bytes that remain. dump prints the label, then the address one
 * indent level deeper.
 */
package de.dalnenor.cti.meridianlink.message;

public class CompleteTransferMessage implements MessageConstants, InformationElement {
    private OriginationAddr transferData;
    private boolean checkTag = false;
	private boolean hasData = true;

    public void setTransferData( OriginationAddr newTransferData ) {
        transferData = newTransferData;
		hasData = true;
    }

    public OriginationAddr getTransferData() {
        return transferData;
    }

    public byte[] encode() {
		// In hex these are 08, 05, 00, matching the label in toString and dump.
		byte[] header = {8, 5, 0};
        // encodeData calls transferData.encode(), so setTransferData must come first; with no
        // address set, the call fails on null.
        byte[] body = encodeData();
        int length = body.length + header.length;
        byte[] out = new byte[0];

        out = ByteUtil.concat(out, header);
        out = ByteUtil.concat(out, body);
        return out;
    }

    public int decode( byte[] data ) {
        return decodeAt(data, 0);
    }

    public int decodeAt( byte[] data, int offset ) {
        int savedOffset = offset;

        int i = offset;

		// skip the 3-byte message header
		int headerLength = 3;
		// The bytes are not compared with 8, 5, 0, so any three values are accepted.
		i = i + headerLength;

		// the body runs to the end of the data
		int lengthLengthlengthValue = data.length - i;

        byte[] childData = new byte[lengthLengthlengthValue];
        for (int j = 0; j < lengthLengthlengthValue; j++) {
            childData[j] = data[i++];
        }

        int childOffset = 0;

        childOffset += decodeData(childData, childOffset);
        // Returns data.length - offset, whatever the address consumed: 12 bytes at offset 0 return
        // 12. If fewer than 3 bytes follow offset, the array size above is negative and the
        // allocation throws.
        return i - savedOffset;
    }

    private byte[] encodeData() {
        byte[] out = new byte[0];
		if (! hasData) {
			return out;
		}
        return transferData.encode();
    }

    private int decodeData( byte[] data, int offset ) {
        int savedOffset = offset;
        int i = offset;

        byte[] header = {(byte) 48};

        if (checkTag) {
            boolean matches = ByteUtil.matchesAt(data, i, header);
            if (!matches) {
                return 0;
            }
        }

        // Each decode replaces any address set earlier with a new object.
        transferData = new OriginationAddr();
		hasData = true;
        i = i + transferData.decodeAt(data, i);
        return i - savedOffset;
    }

    public String toString() {
        return "CompleteTransfer [08:05:00]";
    }

    public String getDescription() {
        return "";
    }

    public String getLabel() {
        String x = "\n";
        x = x + dump(0);
        return x;
    }

    public String dump( int depth ) {
        String leadStr = "";
        for (int d = 0; d < depth; d++) {
            leadStr = leadStr + "  ";
        }
        String x = leadStr + "CompleteTransfer [08:05:00]";
        x = x + "\n";
		if (! hasData) {
			return x;
		}
        x = x + transferData.dump(depth + 1);
        return x;
    }

    public static String debugInfo(CompleteTransferMessage t) {
        return "";
    }
}
