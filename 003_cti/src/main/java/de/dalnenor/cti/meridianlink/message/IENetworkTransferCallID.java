package de.dalnenor.cti.meridianlink.message;

/** This class handles IENetworkTransferCallID elements.
 */
public class IENetworkTransferCallID implements MessageConstants, TlvElement {

     private int callId;

     private boolean modified = false;

     /** Flag, indicating that all needed information of
         this element is set and the element may be encoded.
     */
     private boolean encodable = true;


    /** Set the callId.
      * @param callId The callId to set.
      */
    public void setCallId(int callId) {
        // Setting a value always marks the element as encodable again.
        this.callId = callId;
        encodable = true;
    }


    /** @return Returns the callId. */
    public int getCallId() {
        return callId;
    }


    public String callIdToString() {
        try {
            return Integer.toString(callId);
        } catch (Exception e) {
            return "failure";
        }
    }


    /** Encodes tag, length and the call id as four big-endian bytes. */
    public byte[] encode() {
        // The element is always six bytes: tag 0x90, one length byte, then the call id big-endian.
        // For example, 258 gives 90 06 00 00 01 02.
        byte[] bTag = new byte[] {(byte) 0x90};
        int value = callId;
        byte[] bLen = new byte[4];
        for (int i = 3; i >= 0; i--) {
            bLen[i] = (byte) (value & 0xff);
            value >>= 8;
        }
        // The length counts the tag and the length byte as well as the four value bytes: 4 + 1 + 1
        // = 6.
        int length = bLen.length + 1 + bTag.length;
        byte[] len = new byte[1];
        len[0] = new Integer(length).byteValue();
        byte[] data = ByteUtil.concat(new byte[] {}, bTag);
        data = ByteUtil.concat(data, len);
        return ByteUtil.concat(data, bLen);
    }


    public int decode(byte[] data) {
        return decodeAt(data, 0);
    }


    public int decodeAt(byte[] data, int index) {
        int offset = index;
        // bTag
        offset++;
        // len, which includes tag and length bytes
        int bLen = offset < data.length ? (data[offset++] & 0xff) : 0;
        // Removes the tag and the length byte from the count, so a length of 6 leaves four value
        // bytes.
        bLen -= 1 + 1;
        // Clamps the count to zero and to the bytes left, so a short buffer yields fewer value
        // bytes instead of reading past the end.
        bLen = Math.max(0, Math.min(bLen, data.length - offset));
        // bVal
        byte[] bVal = new byte[bLen];
        for (int i = 0; i < bVal.length; i++) {
            bVal[i] = data[offset++];
        }
        // val
        int oldValue = 0;
        for (int i = 0; i < bVal.length; i++) {
            int intValue = bVal[i];
            // Java bytes are signed; adding 0x100 reads each one as 0..255.
            if (intValue < 0) {
                intValue += 0x100;
            }
            oldValue *= 0x100;
            oldValue += intValue;
        }
        callId = oldValue;
        // Returns the number of consumed bytes, with the tag and the length byte included.
        return offset - index;
    }


    /** @return Returns a string describing this class. */
    public String toString() {
        return "IENetworkTransferCallID [90]";
    }


    /** @return Returns an additional description, empty for this element. */
    public String getExtraInfo() {
        return "";
    }


    /** @return Returns a string representation of this object with line breaks and indentation.
        Indentation depends on the depth level for nested elements.
    */
    public String getElementLabel() {
        return "\n" + dump(0);
    }


    /** @return Returns a string representation of this object with line breaks and indentation.
        Indentation depends on the depth level for nested elements.
    */
    public String dump(int depth) {
        String prefix = "";
        for (int i = 0; i < depth; i++) {
            prefix += "  ";
        }
        String label = prefix + "IENetworkTransferCallID [90]";
        return label + " (int) = " + callId
                     + formatSuffix(callId)
                     + getExtraInfo() + "\n";
    }


    /** @param n The value to format.
        @return Always an empty string.
    */
    public static String formatSuffix(int n) {
        return "";
    }


}
