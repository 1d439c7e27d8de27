/*
 * Holds one int as a type-length-value element whose payload is four big-endian bytes. encode
 * builds the type byte, a total length of 6 and the value. decodeAt reverses this and returns how
 * many bytes it used.
 */
package de.dalnenor.cti.meridianlink.message;

public class NetworkCallIdElement
  implements MessageConstants, TlvElement
{
  private int value;
  private boolean unusedFlag;
  private boolean dirty;

  public NetworkCallIdElement() {
    this.unusedFlag = false;
    this.dirty = true; } 
  public void setValue(int value) {
    this.value = value;
    this.dirty = true; } 
  public int getValue() {
    return this.value; } 
  /**
   * Gives the decimal text of the value; for example, 258 becomes "258".
   */
  public String getValueString() { String result = "";
    try {
      result = Integer.toString(this.value);
    }
    catch (Exception e)
    {
      result = "failure";
    }

    return result; 
  }

  /**
   * For example, 258 encodes as -113, 6, 0, 0, 1, 2. A negative value such as -1 gives four 0xFF
   * bytes, since only four shifts are taken.
   */
  public byte[] encode() {
    byte[] mt = { -113 };
    int tvalue = this.value;
    byte[] value = new byte[4];

    // big-endian, most significant byte first
    for (int i = 3; i >= 0; i--) {
      int mask = 255;
      int tmp = tvalue & mask;
      value[i] = ((byte)tmp);
      tvalue >>= 8;
    }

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
    return result; }

  public int decode(byte[] srcbuf)
  {
    int origPos = 0;

    return decodeAt(srcbuf, origPos);
  }

  /**
   * Accepts any payload length, not just four bytes. Two bytes 1, 2 give 258, and no payload gives
   * 0. With more than four bytes, only the last four survive, because the int multiply wraps.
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

    int mem1 = 0;
    int mem2 = 0;

    // bytes are unsigned and big-endian
    for (int i = 0; i < tmplength; i++) {
      mem2 = value[i];
      if (mem2 < 0) {
        mem2 += 256;
      }

      // For four 0xFF bytes the running value wraps to -256 and then to -1. Negative values
      // written by encode therefore come back unchanged.
      mem1 = mem1 * 256 + mem2;
    }
    this.value = mem1;
    olength += origPos - save;
    length = olength;

    return length;
  }

  public String toString() {
    return "IENetworkCallID [8f]";
  } 
  public String getExtraInfo() {
    return ""; } 
  public String getLabel() {
    String result = "";
    result = new StringBuffer().append(result).append("\n").append(dump(0)).toString();
    return result;
  }

  /**
   * Indents two spaces per level; for example, level 1 gives "  IENetworkCallID [8f] (int) = 258"
   * followed by a newline.
   */
  public String dump(int level) {
    String result = "";
    String tab = "";

    for (int i = 0; i < level; i++) {
      tab = new StringBuffer().append(tab).append("  ").toString();
    }
    String mine = new StringBuffer().append(tab).append("IENetworkCallID [8f]").toString();
    result = new StringBuffer().append(mine).append(" (int) = ").append(this.value).append(formatSuffix(this.value)).append(getExtraInfo()).append("\n").toString();

    return result;
  }

  public static String formatSuffix(int me) {
    String result = "";

    return result;
  }
}
