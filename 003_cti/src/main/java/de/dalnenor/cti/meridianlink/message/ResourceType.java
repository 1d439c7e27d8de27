/*
 * Holds the one-byte resource type of a message and converts it to and from its wire form, which
 * is that single byte. decodeAt reads the byte at the given offset. The describe methods render
 * the value as hex followed by a symbolic name from describeType.
 */
package de.dalnenor.cti.meridianlink.message;

public class ResourceType implements MessageConstants {
  private byte type;

  private boolean valid = false;
  /**
   * setType raises this flag; decoding assigns the field directly and leaves the flag unchanged.
   */
  private boolean changed = true;
  
  public void setType(final byte p) {
    this.type = p;
    this.changed = true;
  }
  
  public byte getType() {
    return this.type;
  }
  
  public byte[] encode() {
    byte[] data = new byte[0];
    byte[] tmp;
    tmp = new byte[] { this.type };
    data = ByteUtil.concat(data, tmp);
    return data;
  }
  
  public int decode(final byte[] data) {
    return decodeAt(data, 0);
  }
  
  public int decodeAt(final byte[] data, final int offset) {
    int index = offset;
    // the resource type is a single byte
    byte tmp[] = new byte[1];
    for (int i = 0; i < tmp.length; i++) {
      tmp[i] = data[index++];
    }
    this.type = tmp[0];
    // Always 1, since exactly one byte is read; an offset at or past the end of the array throws
    // instead.
    return (index - offset);
    }
  
  public String toString() {
    return "ResourceType []";
  }
  
  public String extraInfo() {
    return "";
  }
  
  public String describe() {
    return "\n" + describeIndented(0);
  }
  
  public String describeIndented(final int indent) {
    String pref = "";
    for (int i = 0; i < indent; i++) {
      pref += "  ";
    }
    String s = pref+"ResourceType []";
    s += " (byte) = " + ByteUtil.toHexByte(this.type);
    s += ResourceType.describeType(this.type);
    s += extraInfo();
    s += "\n";
    return s;
  }

  public static String describeType(final byte value) {
    // The result starts with ": " so it can follow the hex value directly; any value matching
    // neither constant gives ": unknown value".
    String prefix = "" + ": ";
    
    switch (value) {
    case RES_TYPE_CDN:
      prefix += "RES_TYPE_CDN";
      prefix += " " +  "(individual CDN)";      
      break;
    case RES_TYPE_VOICECHANNEL:
      prefix += "RES_TYPE_VOICECHANNEL";
      prefix += " " +  "(Voice channel)";      
      break;
    default:
      prefix += "unknown value";
    }
    return prefix;    
  }
}
