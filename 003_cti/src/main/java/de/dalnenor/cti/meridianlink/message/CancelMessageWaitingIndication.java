/*
 * Builds and parses a cancel-message-waiting message made of a fixed three-byte header 10:13:00, a
 * device-number element and an optional message-center-number element. encode joins the header
 * with the bytes of each present element. decodeAt skips the header, copies the rest as the body
 * and hands it first to the payload decoder and then, just past the payload, to the detail
 * decoder. The has-flags record which elements are present for encoding and dumping.
 */
package de.dalnenor.cti.meridianlink.message;

public class CancelMessageWaitingIndication implements MessageConstants, InformationElement {
  private ThisDeviceDn payload;
  /**
   * Off, so decoding always reads a payload at the start of the body, whatever its first byte is.
   */
  private boolean checkPayloadTag = false;
  private boolean hasPayload = true;
  
  private MessageCenterDn detail;
  /**
   * The detail stays absent until it is set or decoded; on decode it is taken only when the body
   * byte right after the payload is 0x50.
   */
  private boolean checkDetailTag = true;
  private boolean hasDetail = false;

  public void setPayload(final ThisDeviceDn p) {
    this.payload = p;
    this.hasPayload = true;
  }
  
  public ThisDeviceDn getPayload() {
    return this.payload;
  }

  public void setDetail(final MessageCenterDn p) {
    this.detail = p;
    this.hasDetail = true;
  }
  
  public MessageCenterDn getDetail() {
    return this.detail;
  }

  public byte[] encode() {
    // message header 10:13:00
    byte[] tmp = new byte[] { 0x10, 0x13, 0x00 };
    int len = tmp.length;
    // The body holds the payload and then the detail; an absent element adds no bytes.
    byte[] data = ByteUtil.concat(new byte[0], encodePayload());
    data = ByteUtil.concat(data, encodeDetail());
    len += data.length;
    data = ByteUtil.concat(ByteUtil.concat(new byte[0],tmp), data);
    return data;
  }
  
  public int decode(final byte[] data) {
    return decodeAt(data, 0);
  }
  
  public int decodeAt(final byte[] data, final int offset) {
    int index = offset;
    int start = index;
    // skip the 3-byte header
    index += 3;
    byte[] tmp;
    // Everything from after the header to the end of the array becomes the body, so the returned
    // count is data.length minus offset (10 for a 10-byte array at offset 0), not the sum the
    // element decoders report.
    int l1 = data.length - index;
    tmp = new byte[l1];
    for (int i = 0; i < tmp.length; i++) {
      tmp[i] = data[index++];
    }
    int pos = 0;
    pos += decodePayload(tmp, pos);
    // pos has moved past the bytes the payload consumed, so the 0x50 check looks at the first byte
    // after it.
    pos += decodeDetail(tmp, pos);
    return (index - start);
  }
  
  private byte[] encodePayload() {
    if (!this.hasPayload)
      return new byte[0];
    return this.payload.encode();
  }
  
  private int decodePayload(final byte[] data, final int offset) {
    final byte[] mark = new byte[] { 0x36 };
    if (this.checkPayloadTag && !ByteUtil.matchesAt(data, offset, mark)) {
      return 0;
    }
    this.payload = new ThisDeviceDn();
    this.hasPayload = true;
    return this.payload.decodeAt(data, offset);
  }
  
  private byte[] encodeDetail() {
    if (!this.hasDetail)
      return new byte[0];
    return this.detail.encode();
  }
  
  private int decodeDetail(final byte[] data, final int offset) {
    // the detail element is optional and starts with tag 0x50
    final byte[] mark = new byte[] { 0x50 };
    if (this.checkDetailTag && !ByteUtil.matchesAt(data, offset, mark)) {
      return 0;
    }
    this.detail = new MessageCenterDn();
    this.hasDetail = true;
    return this.detail.decodeAt(data, offset);
  }
  
  public String toString() {
    return "SFCancelMessageWaitingIndication [10:13:00]";
  }
  
  public String getDescription() {
    return "";
  }
  
  public String getLabel() {
    return "\n" + dump(0);
  }
  
  public String dump(final int indent) {
    String pref = "";
    // Each indent level adds two spaces; the elements print one level deeper than this heading.
    for (int i = 0; i < indent; i++) {
      pref += "  ";
    }
    String s = pref+"SFCancelMessageWaitingIndication [10:13:00]";
    s += "\n";
    if (hasPayload) {
      s += payload.dump(indent + 1);
    }
    if (hasDetail) {
      s += detail.dump(indent + 1);
    }
    return s;
  }

  public static String extraInfoOf(final CancelMessageWaitingIndication obj) {
    String s = "";
    return s;
  }
}
