/*
 * Holds an int that toBytes writes as two big-endian bytes and decodeAt reads back as an unsigned
 * value from 0 to 65535. toIndentedString renders the value as one line of text for debug dumps.
 */
package de.dalnenor.cti.meridianlink.message;

public class InvokeId
  implements MessageConstants
{

  private int value;
  private boolean 
    modified = false,
          valid = true;

  // begin setter/getter
  //

  public void setValue(int value) {
    this.value = value;
    this.valid = true;
  }

  public int getValue() {return (value);}

  public String toDecimalString() {
    try {
      return (Integer.toString(value));
    } catch (Exception e) {
      return ("failure");
    }
  }

  public byte[] toBytes() {
    int length = 2;
    byte retr[] = new byte[length];
    int value = this.value;

    // Fills the array from the last byte backward, so 300 (0x012C) gives {0x01, 0x2C}. Bits above
    // the low 16 are dropped, so 65536 encodes as {0, 0}.
    for (int i = length - 1; i >= 0; i--) {
      retr[i] = (byte) (value & 0xFF);
      value >>= 8;
    }

    return (ByteUtil.concat(new byte[0], retr));
  }

    
  // now start the decoding
  //

  public int decode(byte b[]) {
    return (decodeAt(b, 0));
  }

  /**
   * Needs at least two bytes from i, or an ArrayIndexOutOfBoundsException is thrown. Always
   * returns 2.
   */
  public int decodeAt(byte b[], int i) {
    int ii = i;
    int length = 2;
    byte b1[] = new byte[length];

    for (int k = 0; k < b1.length; k++) {
      b1[k] = b[i++];
    }

    value = 0;

    for (int k = 0; k < length; k++) {
      int b1k = b1[k];

      // Java bytes are signed, and adding 256 restores the range 0..255. So {0x01, 0xFF} yields
      // 1*256+255 = 511 rather than a negative value.
      if (b1k < 0) b1k += 256;
      value = value * 256 + b1k;
    }

    return (i - ii);
  }

  public String toString() {
    return ("InvokeId []");
  }

  public String getTrailer() {return ("");}

  public String toDebugString() {
    return ("\n" + toIndentedString(0));
  }

  public String toIndentedString(int indent) {
    String indentString = "";

    for (int i = 0; i < indent; i++) {
      indentString += "  ";
    }

    String ret = indentString + "InvokeId []";

    ret += " (int) = " + value + describeValue(value) + getTrailer();

    ret += "\n";

    return (ret);
  }

    public static String describeValue(int e) {
	String ret = "";

	return (ret);
    }

}
