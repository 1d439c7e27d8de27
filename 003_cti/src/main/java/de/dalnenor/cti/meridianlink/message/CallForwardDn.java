/*
 * Holds one DN string and converts it to and from a TLV element with tag byte 0x45 and one length
 * byte that counts the tag and length bytes as well as the value. encode builds the tag, length
 * and DN bytes; decodeAt skips the tag without checking it, derives and clamps the value length,
 * and decodeValue turns those bytes into dnValue.
 */
package de.dalnenor.cti.meridianlink.message;

/**
 * IECallForwardDN [45]
 */
public class CallForwardDn implements MessageConstants, TlvElement {

    // Value
  private String dnValue;
  private boolean checked = false;
  private boolean hasValue = true;

    public void setDnValue(String value) { dnValue = value; hasValue = true; }
    public String getDnValue() { return dnValue; }
    

    /**
     * encode() -- serialization
     *
     * Encode the IE.
     */
  public byte[] encode() {
    byte[] tag;
    byte[] value;
    byte[] tlv;
    int length;

    tag = new byte[] {
      (byte)(0x45)
    };

    value = new byte[0];
    value = ByteUtil.concat(value, encodeValue());
    
    // For "1234" the value has 4 bytes, so length is 4 + 1 + 1 = 6 and the element is 0x45 0x06
    // followed by the four characters.
    length = value.length + 1 + tag.length;

    tlv = new byte[0];
    tlv = ByteUtil.concat(tlv, tag);
    byte[] lenByte = new byte[1];  // length of a byte
    // byteValue keeps only the low eight bits, so a length above 255 wraps around.
    lenByte[0] = (new Integer(length)).byteValue();
    tlv = ByteUtil.concat(tlv, lenByte);
    tlv = ByteUtil.concat(tlv, value);
    return tlv;
  }

  public int decode(byte[] raw) {
    return this.decodeAt(raw, 0);
  }

  public int decodeAt(byte[] raw, int _ptr) {
    int i;
    int cursor;
    int length;
    cursor = _ptr;

    // Tag Header
    cursor = cursor + 1;
    
    // Length byte counts tag and length byte too
    length = (raw[cursor++] & 0xFF) - 1 - 1;
    // A length byte of 0 or 1 gives a negative value, which is raised to 0 and decodes as an empty
    // DN.
    if (length < 0)
      length = 0;
    // A length reaching past the buffer is cut to the bytes left, so the copy stops at raw.length.
    if (length > raw.length - cursor)
      length = Math.max(0, raw.length - cursor);
    byte[] val = new byte[length];
    for (i=0; i < length; i++)
      val[i] = raw[cursor++];
    int ptr = 0;
    ptr = ptr + decodeValue(val, ptr);

    // The count includes the tag and length bytes, giving 6 for the example above.
    return cursor - _ptr;
  }

    /**
     * encodeValue()
     * Encode Value data, without TLV overhead.
     */
  private byte[] encodeValue() {
    if (!hasValue) return new byte[0];
    int length;
    byte[] val;

    // getBytes here and new String in decodeValue both use the platform default charset.
    val = dnValue.getBytes();
    length = val.length;
    return ByteUtil.concat(new byte[0], val);
  }

  private int decodeValue(byte[] raw, int _buf_ptr) {
    int i;
    int buf_ptr = _buf_ptr;

    hasValue = true;

    byte[] val = new byte[raw.length - buf_ptr];
    for (i=0; i < val.length; i++)
      val[i] = raw[buf_ptr++];
    dnValue = new String(val);

    return buf_ptr - _buf_ptr;
  }

  public String toString() {
    return "IECallForwardDN [45]";
  }

    /**
     * getDescription
     *
     * Always empty for this element.
     */
  public String getDescription() {
    return "";
  }

    /*
    ** describeBlock
    **
    ** Return a newline followed by the indented dump.
    */
  public String describeBlock() {
    return "\n" + dump(0);
  }

    /*
    ** toIndentedString
    **
    ** print TLV elements with indenting
    */
  public String dump(int depth) {
    int i;
    String result;
    String pad;
    
    pad = "";
    for (i = 0; i < depth; i++)
      pad = pad + "  ";
    
    result = pad + "IECallForwardDN [45]";
    result = result + "\n";

    if (hasValue) {
      for (i=0;i<depth+1;i++)
        result = result + "  ";
      result = result + "DN" + " [" + "" + "] (String) = " + dnValue + StringValue.describe(dnValue)+ getDescription() + "\n";
    }
    
    return result;
  }

  public static String emptyDescription(CallForwardDn self) { return ""; }


}
