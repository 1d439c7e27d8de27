package de.dalnenor.cti.meridianlink.message;

/**
 * Encoded as identifier 0x37, one length byte, then a two-byte big-endian value. The length byte
 * counts all three parts, so it is always 4.
 */
public class ThisDeviceTn implements MessageConstants, TlvElement {

  private int value;
  private boolean valueKnown = false;
  private boolean valueModified = true;

  public void setValue(int v) {
    value = v;
    valueModified = true;
  }

  public int getValue () { return value; }

  public String valueString(){
    try { return Integer.toString(value); } catch (Exception e) { return "failure"; }
  }

  /**
   * encodes an instance of this class to byte array
   *
   * @return encoded instance
   */
  public byte[] encode() {
    byte[] id = new byte[] { 0x37 };
    byte[] vl = new byte[0];
    int v = value;
    vl = new byte[2];
    // Only the low 16 bits survive: 300 becomes 01 2C, and 65536 becomes 00 00.
    for (int i = vl.length - 1; i >= 0; i--) { vl[i] = (byte) (v & 0xFF); v = v >> 8; }
    // single length byte covering identifier, length byte and value
    int len = vl.length + 1 + id.length;
    byte[] lenBy;
    lenBy = new byte[1];
    lenBy[0] = new Integer(len).byteValue();

    // assemble encoded element
    byte[] enc = new byte[0];
    enc = ByteUtil.concat(enc, id);
    enc = ByteUtil.concat(enc, lenBy);
    enc = ByteUtil.concat(enc, vl);
    return enc;
  }

  /**
   * decodes an instance of this class from byte array
   *
   * @param enc byte array containing encoded instance
   * @return number of bytes parsed
   */
  public int decode(byte[] enc) {
    return decodeAt(enc, 0);
  }

  /**
   * decodes an instance of this class from byte array
   *
   * @param enc byte array containing encoded instance
   * @param p offset pointing to element header
   * @return number of bytes parsed
   */
  public int decodeAt(byte[] enc, int p) {
    int p0 = p;
    // skip identifier
    p++;
    // parse length
    int len = 0;
    // The length byte also counts the identifier and itself, so two is subtracted: 4 leaves two
    // value bytes. A missing length byte, or one below 2, yields no value bytes and a value of 0.
    if (p < enc.length) len = (enc[p++] & 0xFF) - 1;
    len -= 1;
    if (len < 0) len = 0;
    // A length running past the array end is cut to the bytes present, so short input decodes
    // fewer bytes instead of failing.
    if (len > enc.length - p) len = Math.max(0, enc.length - p);
    // parse value
    byte[] vl = new byte[len];
    for (int i = 0; i < len; i++) vl[i] = enc[p++];
    int decoded = 0;
    // Value bytes combine big-endian as unsigned: 01 2C gives 300. With more than four value
    // bytes, only the last four remain in the int.
    for (int i = 0; i < len; i++) {
      int unsignedByte = vl[i];
      if (unsignedByte < 0) { unsignedByte += 256; }
      decoded = decoded * 256 + unsignedByte;
    }
    value = decoded;

    return p - p0;
  }

  public String toString() { return "IEThisDeviceTN [37]"; }

  public String getExtraInfo() { return ""; }

  public String describeWithNewline() { return "\n" + dump(0); }

  public String dump(int d) {
    String s0 = "";
    for (int i = 0; i < d; i++) s0 += "  ";
    s0 += "IEThisDeviceTN [37]";
    s0 += " (int) = " + value + describeValue(value);
    s0 += getExtraInfo();
    s0 += "\n";
    return s0;
  }
  public static String describeValue( int value) { return ""; }
}
