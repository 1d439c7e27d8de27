package de.dalnenor.cti.meridianlink.message;

/**
 * Tag-size-value element: tag byte 5, then one size byte, then the host name bytes.
 */
public class IEHostName implements MessageConstants, TlvElement {
    private String hostName;
    private boolean modified = false;
    private boolean valid = true;

    /**
     * Setter for hostName.
     */
    public void setHostName(String s) {
        hostName = s;
        valid = true;
    }

    /**
     * Getter for hostName.
     */
    public String getHostName() {
        return hostName;
    }

    /**
     * Encodes this IEHostName into a byte array.
     */
    public byte[] encode() {
        byte[] result = new byte[0];
        byte[] header = new byte[]{5};
        byte[] body = new byte[0];
        // Uses the platform default charset, as does decodeAt, so both ends must share it for
        // non-ASCII names. A null hostName throws NullPointerException here.
        body = hostName.getBytes();
        int size = body.length + 1 + header.length;
        byte[] sizeb = new byte[1];
        // Example: "pbx1" gives a body of 4 and a size of 6, encoded as 05 06 and then the four
        // name bytes. byteValue keeps only the low 8 bits, so the name must stay within 253 bytes
        // for its size to fit.
        sizeb[0] = new Integer(size).byteValue();

        result = ByteUtil.concat(result,header);
        result = ByteUtil.concat(result,sizeb);
        result = ByteUtil.concat(result,body);
        return result;
    }

    /**
     * Decodes this IEHostName from a byte array.
     */
    public int decode(byte[] data) {
        return decodeAt(data,0);
    }

    /**
     * Decodes this IEHostName from a byte array at byte position offset.
     */
    public int decodeAt(byte[] data, int offset) {
        // The tag byte is skipped without checking that it is 5. The return value is 2 plus the
        // decoded name length.
        int start = offset;
        int i;

        // Skip the 1 byte tag
        offset++;

        // >>>> Decode Size
        // the size byte counts the tag and itself
        int length = (data[offset++] & 0xFF) - 1 - 1;
        // A size byte of 0 or 1 would give a negative length. The name then decodes as empty and 2
        // bytes count as consumed.
        if (length < 0) {
            length = 0;
        }
        // A size that runs past the end of the array is cut to the remaining bytes instead of
        // throwing.
        if (length > data.length - offset) {
            length = data.length - offset;
        }
        // <<<< Decode Size

        // >>>> Decode Body
        byte[] body = new byte[length];
        for(i=0; i<body.length; i++) {
            body[i] = data[offset++];
        }
        hostName = new String(body);
        // <<<< Decode Body

        return offset - start;
    }

    public String toString() {
        return "IEHostName [05]";
    }


  /* Dynamic Dump stuff */
    public String getSuffix() {
        String result = "";
        return result;
    }

    public String describe() {
        String result = "\n" + dump(0);
        return result;
    }

    public String dump(int level) {

        String result = "";
        String indent = "";
        int i;
        for(i=0; i<level; i++) {
            indent += "  ";
        }

        result += indent + "IEHostName [05]";
        result += " (String) = ";
        result += hostName;
        result += suffixOf(hostName);
        result += getSuffix();
        result += "\n";

        return result;
    }

    public static String suffixOf(String value) {
        String result = "";
        return result;
    }

}
