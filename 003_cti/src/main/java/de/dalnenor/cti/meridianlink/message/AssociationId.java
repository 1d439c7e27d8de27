/*
 * Holds one byte value, with no tag or length prefix. encode emits that byte on its own. decodeAt
 * reads it back from a given offset and returns how many bytes it consumed. describeIndented
 * renders the value through ByteUtil.toHexByte for an indented text dump.
 */
package de.dalnenor.cti.meridianlink.message;

public class AssociationId implements MessageConstants {
    private byte value;
    private boolean modified = false;
    private boolean valid = true;

    /**
     * Setter for value.
     */
    public void setValue(byte b) {
        value = b;
        valid = true;
    }

    /**
     * Getter for value.
     */
    public byte getValue() {
        return value;
    }

    /**
     * Encodes this AssociationId into a byte array.
     */
    public byte[] encode() {
        byte[] result = new byte[0];
        byte[] body = new byte[0];
        byte[] valueb = new byte[1];
        valueb[0] = value;
        body = valueb;
        int size = body.length + 1;

        // The output is exactly one byte, the value itself, so a decoder must know from context
        // that this field is next.
        result = ByteUtil.concat(result,body);
        return result;
    }

    /**
     * Decodes this AssociationId from a byte array.
     */
    public int decode(byte[] data) {
        return decodeAt(data,0);
    }

    /**
     * Decodes this AssociationId from a byte array at byte position offset.
     */
    public int decodeAt(byte[] data, int offset) {
        int start = offset;
        int i;
        byte[] header = new byte[0];

        int length = header.length;

        // >>>> Decode Body
        byte[] body = new byte[1];
        for(i=0; i<body.length; i++) {
            // This needs offset < data.length; an offset at or past the end throws
            // ArrayIndexOutOfBoundsException.
            body[i] = data[offset+i];
        }
        int index = 0;
        value = body[index++];
        
        offset+=index;
        // <<<< Decode Body

        return offset - start;
    }

    public String toString() {
        return "AssociationId []";
    }


  /* Dynamic Dump stuff */
    public String getSuffix() {
        String result = "";
        return result;
    }

    public String describe() {
        String result = "\n" + describeIndented(0);
        return result;
    }

    public String describeIndented(int level) {

        String result = "";
        String indent = "";
        int i;
        // Each level adds two spaces, so level 2 gives a four-space indent.
        for(i=0; i<level; i++) {
            indent += "  ";
        }

        result += indent + "AssociationId []";
        result += " (byte) = ";
        result += ByteUtil.toHexByte(value);
        result += suffixOf(value);
        result += getSuffix();
        result += "\n";

        return result;
    }

    public static String suffixOf(byte value) {
        String result = "";
        return result;
    }

}
