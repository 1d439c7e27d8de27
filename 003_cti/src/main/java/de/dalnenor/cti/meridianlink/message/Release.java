/*
 * Models a message whose body is one OriginationAddr behind the tag 0x08 0x0b 0x00. decodeAt skips
 * the tag and hands the rest of the array to decodeBody, which creates a new OriginationAddr and
 * lets it decode from the body start. encode writes the tag and then that element's encoding, and
 * dump prints it one level deeper.
 */
package de.dalnenor.cti.meridianlink.message;

// Sequence-Tag: 0x08 0x0b 0x00
public class Release implements MessageConstants, InformationElement {

  /**
   * The single body element; each decode replaces it with a new instance.
   */
  private OriginationAddr release;
  private boolean unusedFlag = false;
  /**
   * When false, encodeBody writes nothing and dump omits the element; setRelease and decodeBody
   * set it true.
   */
  private boolean valid = true;

  public Release() {
  }

  public void setRelease(OriginationAddr release) {
    this.release = release;
    this.valid = true;
  }

  public OriginationAddr getRelease() {
    return release;
  }

  public byte[] encode() {
    byte[] header = new byte[] {
        (byte) 0x08 // F = 0x08 0x0b 0x00
        , (byte) 0x0b
        , (byte) 0x00
    };
    byte[] body = new byte[0];
    body = ByteUtil.concat(body, encodeBody());
    int length = header.length + body.length;
    return ByteUtil.concat(
        ByteUtil.concat(new byte[0], header)
        , body
    );
  }

  public int decode(byte[] buffer) {
    return this.decodeAt(buffer, 0);
  }

  /**
   * Like the other messages, it returns buffer.length minus offset, not the number of bytes the
   * OriginationAddr used.
   */
  public int decodeAt(byte[] buffer, int offset) {
    int start = offset;
    int sequenceNumber = 0;
    {
      // skip the three tag bytes, the rest of the buffer is the body
      offset += 3;
      int length = 0;
      length = (int) buffer.length - offset;
      byte[] objectTag = new byte[length];
      for (int i = 0; i < objectTag.length; i++) {
        objectTag[i] = buffer[offset++];
      }
      sequenceNumber += decodeBody(objectTag, 0);
    }
    return offset - start;
  }

  private byte[] encodeBody() {
    if (valid == false) return new byte[0];
    return release.encode();
  }

  private int decodeBody(byte[] buffer, int offset) {
    byte[] head = new byte[]{(byte)0x30};
    // The 0x30 check takes effect only when unusedFlag is true; with the flag false as
    // initialized, the body is decoded without looking at its first byte.
    if(unusedFlag == true && ByteUtil.matchesAt(buffer, offset, head) == false){
      return 0;
    }

    release = new OriginationAddr();
    valid = true;
    // Returns the bytes the OriginationAddr consumed, counted within the body copy.
    return release.decodeAt(buffer, offset);
  }

  public String toString() {
    String prefix = "";
    StringBuffer buffer = new StringBuffer();
    buffer
        .append(prefix)
        .append("Release [08:0b:00]");
    return buffer.toString();
  }

  public String getDescription() {
    String prefix = "";
    StringBuffer buffer = new StringBuffer();
    return buffer.toString();
  }

  public static String prefixOf(Release sequenceElement) {
    return "";
  }

  public String getLabel() {
    StringBuffer sb = new StringBuffer();
    sb.append("\n")
        .append(this.dump(0));
    return sb.toString();
  }

  /**
   * Two spaces per indent level, with the OriginationAddr dumped at indent + 1 when valid.
   */
  public String dump(int indent) {
    String prefix = "";
    for (int i = 0; i < indent; i++) {
      prefix += "  ";
    }
    String result = prefix + "Release [08:0b:00]";
    result += "\n";
    if (valid == true) {
      result += release.dump(indent + 1);
    }
    return result;
  }

}
