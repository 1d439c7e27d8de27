/*
 * Holds one text value as a type-length-value element. encode writes a type byte, a one-byte total
 * length and the string's bytes. decodeAt reads the same layout back from a buffer position and
 * returns how many bytes it used, so a containing message can step on to the next element.
 */
package de.dalnenor.cti.meridianlink.message;

public class DnisElement
  implements MessageConstants, TlvElement
{
  private String value;
  private boolean unusedFlag;
  private boolean dirty;

  public DnisElement()
  {
    this.unusedFlag = false;
    this.dirty = true; } 
  public void setValue(String value) {
    this.value = value;
    this.dirty = true; } 
  public String getValue() {
    return this.value;
  }

  /**
   * The value must be set (non-null) before encoding. For example, "1234" gives length 4+1+1=6,
   * and the output is 65, 6, then the four character bytes. A total above 255 keeps only its low 8
   * bits in the length byte.
   */
  public byte[] encode() {
    byte[] mt = { 65 };
    byte[] value = this.value.getBytes();
    byte[] result = new byte[0];
    int length = 0;

    length += value.length;

    length++;

    length += mt.length;
    byte[] plength = new byte[1];

    plength[0] = Integer.valueOf(length).byteValue();

    result = ByteUtil.concat(result, mt);
    result = ByteUtil.concat(result, plength);
    result = ByteUtil.concat(result, value);
    return result;
  }

  public int decode(byte[] srcbuf) {
    int origPos = 0;

    return decodeAt(srcbuf, origPos);
  }

  /**
   * The type byte is skipped without a check. The payload is the length minus 2, clamped between 0
   * and the bytes left. So a length byte of 10 with only 3 bytes remaining reads 3 bytes and
   * returns 5.
   */
  public int decodeAt(byte[] srcbuf, int origPos) {
    int length = 0;
    int olength = 0;

    int save = origPos;

    origPos++;

    length = srcbuf[(origPos++)] & 0xFF;
    int tmplength = length;
    // the length byte also counts the type byte and itself
    tmplength -= 2;
    if (tmplength < 0) {
      tmplength = 0;
    }
    if (tmplength > srcbuf.length - origPos) {
      tmplength = srcbuf.length - origPos;
    }
    byte[] value = new byte[tmplength];
    for (int i = 0; i < tmplength; i++) {
      value[i] = srcbuf[(origPos++)];
    }
    this.value = new String(value);
    olength += origPos - save;
    length = olength;

    return length;
  }

  public String toString() {
    return "IEDNIS [41]";
  }

  public String getExtraInfo() {
    return "";
  }

  public String getLabel() {
    String result = "";
    result = new StringBuffer().append(result).append("\n").append(dump(0)).toString();
    return result;
  }

  public String dump(int level) {
    String result = "";
    String tab = "";

    for (int i = 0; i < level; i++) {
      tab = new StringBuffer().append(tab).append("  ").toString();
    }
    String mine = new StringBuffer().append(tab).append("IEDNIS [41]").toString();
    result = new StringBuffer().append(mine).append(" (String) = ").append(this.value).append(formatSuffix(this.value)).append(getExtraInfo()).append("\n").toString();

    return result;
  }

  public static String formatSuffix(String me) {
    String result = "";

    return result;
  }
}
