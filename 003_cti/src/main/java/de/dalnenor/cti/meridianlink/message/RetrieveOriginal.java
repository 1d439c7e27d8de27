package de.dalnenor.cti.meridianlink.message;

/** This class handles RetrieveOriginal messages.
 */
public class RetrieveOriginal implements MessageConstants, InformationElement {

     private OriginationAddr original;

     /** When set, the tag of the original is checked before it is parsed. */
     private boolean modified = false;

     /** Flag, indicating that all needed information elements for
         this message are set and the message may be encoded.
     */
     private boolean encodable = true;


    /** Set the original.
      * @param original The original to set.
      */
    public void setOriginal(OriginationAddr original) {
        this.original = original;
        encodable = true;
    }


    /** @return Returns the original. */
    public OriginationAddr getOriginal() {
        return original;
    }


    /** Encodes the content of this object. */
    public byte[] encode() {
        // Three fixed header bytes, the same ones shown by toString. The encoded original follows
        // directly, with no length field.
        byte[] header = new byte[] {0x08, 0x06, (byte) 0x00};
        byte[] body = ByteUtil.concat(new byte[] {}, encodeOriginal());
        int bodyLength = body.length + header.length;
        return ByteUtil.concat(ByteUtil.concat(new byte[] {}, header), body);
    }


    /** Initialises the content of this object from the
        encoded provided data.
        @param data The data to read from.
    */
    public int decode(byte[] data) {
        return decodeAt(data, 0);
    }


    public int decodeAt(byte[] data, int index) {
        int offset = index;
        // The header is skipped without checking its bytes.
        offset += 3;
        int headerLength = 3;
        // Everything after the header is taken as the body. The returned count therefore runs to
        // the end of data, not to the end of the original.
        int bodyLength = Math.max(0, data.length - offset);
        byte[] body = new byte[bodyLength];
        for (int i = 0; i < body.length; i++) {
            body[i] = data[offset++];
        }
        int iOffset = 0;
        iOffset += parseOriginal(body, iOffset);
        return offset - index;
    }


    /** Encodes the original.
      * @return Encoded data.
      */
    private byte[] encodeOriginal() {
        // While not encodable, the message encodes as the header alone.
        if (!encodable) {
            return new byte[] {};
        }
        return original.encode();
    }


    /** Parses the original from provided data.
      * @param data Data to parse.
      * @param index Index at which the original starts in data.
      * @return Number of consumed bytes.
      */
    private int parseOriginal(byte[] data, int index) {
        byte[] expectedTag = new byte[] {0x30};
        // The 0x30 tag is checked only when modified is set. Otherwise the bytes at index are
        // parsed as an OriginationAddr whatever their tag.
        if (modified && !ByteUtil.matchesAt(data, index, expectedTag)) {
            // No original is created here, so original and encodable keep their previous values.
            return 0;
        }
        original = new OriginationAddr();
        encodable = true;
        return original.decodeAt(data, index);
    }



    /** @return Returns a string describing this class. */
    public String toString() {
        return "RetrieveOriginal [08:06:00]";
    }


    /** @return Returns an additional description, empty for this message. */
    public String getDescription() {
        return "";
    }

    /** @return Returns a string representation of this object with line breaks and indentation.
        Indentation depends on the depth level for nested elements.
    */
    public String getLabel() {
        return "\n" + dump(0);
    }


    /** @param depth Indentation level.
        @return Returns an indented string representation of this object and its original.
     */
    public String dump(int depth) {


        String prefix = "";
        for (int i = 0; i < depth; i++) {
            prefix += "  ";
        }
        String label = prefix + "RetrieveOriginal [08:06:00]";
        String description = label + "\n";
        // The original is dumped one level deeper, and only while encodable.
        if (encodable) {
            description = description + original.dump(depth + 1);
        }
        return description;
    }


    /** @return Always an empty string. */
    public static String formatEmpty(RetrieveOriginal re) {
        return "";
    }


}
