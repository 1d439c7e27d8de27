package de.dalnenor.cti.meridianlink.message;

/**
 * Encoded as the lead-in 10 11 00, then the header element, then the payload element. Each element
 * is written only once it has been set, so an empty instance encodes to the three lead-in bytes
 * alone.
 */
public class MessageWaitingIndication implements MessageConstants, InformationElement {

  private ThisDeviceDn header;
  private boolean headerModified = false;
  private boolean headerValid = false;
  private MessageCenterDn payload;
  private boolean payloadRequired = true;
  private boolean payloadValid = false;

  /**
   * sets header element
   * @param e ThisDeviceDn instance
   */
  public void setHeader(ThisDeviceDn e){
    header = e;
    headerValid = true;
  }

  /**
   * returns header element
   * @return ThisDeviceDn instance
   */
  public ThisDeviceDn getHeader(){
    return header;
  }

  /**
   * sets payload element
   * @param e MessageCenterDn instance
   */
  public void setPayload(MessageCenterDn e){
    payload = e;
    payloadValid = true;
  }

  /**
   * returns payload element
   * @return MessageCenterDn instance
   */
  public MessageCenterDn getPayload(){
    return payload;
  }

  /**
   * encodes an instance of this class as byte array
   *
   * @return encoded instance
   */
  public byte[] encode() {
    // lead-in
    byte[] beg = new byte[] {0x10, 0x11, 0x00};
    // encode elements
    byte[] seq = ByteUtil.concat(new byte[0], headerBytes());
    seq = ByteUtil.concat(seq, payloadBytes());
    int len = seq.length + beg.length;
    // final encoded message
    byte[] enc = new byte[0];
    enc = ByteUtil.concat(enc, beg);
    enc = ByteUtil.concat(enc, seq);
    return enc;
  }

  /**
   * decodes an instance of this class from byte array
   *
   * @param enc byte array containing one encoded instance
   * @return number of bytes parsed
   */
  public int decode(byte[] enc) { return decodeAt(enc, 0); }

  /**
   * decodes an instance of this class from byte array
   *
   * @param enc byte array containing encoded instance
   * @param p offset pointing to encoded instance
   * @return number of bytes from the offset to the end of the array
   */
  public int decodeAt(byte[] enc, int p) {
    int p0 = p;
    // lead-in
    p += 3;
    // default definite sequence
    int seqLen = enc.length - p;
    // enc must hold at least three bytes from p, or the size here is negative and this fails. All
    // the rest of the array is taken as this message, so the result is always enc.length - p0,
    // however much the elements consume.
    byte[] seq = new byte[seqLen];
    for (int i = 0; i < seqLen; i++) seq[i] = enc[p++];
    // parse sequence of elements
    int offset = 0;
    // The header is decoded at offset 0 with no tag check because headerModified is never set true
    // here. The payload is then tried right after the bytes the header consumed.
    offset += parseHeader(seq, offset);
    offset += parsePayload(seq, offset);
    return p - p0;
  }

  private byte[] headerBytes(){
    if (!headerValid) { return new byte[0]; }
    return header.encode();
  }

  private int parseHeader(byte[] enc, int p0) {
   byte[] tag = new byte[] { 0x36 };
   if (headerModified) {
     if (!ByteUtil.matchesAt(enc, p0, tag)) return 0;
   }
   header = new ThisDeviceDn();
   headerValid = true;
   return header.decodeAt(enc, p0);
  }

  private byte[] payloadBytes(){
    if (!payloadValid) { return new byte[0]; }
    return payload.encode();
  }

  private int parsePayload(byte[] enc, int p0) {
   byte[] tag = new byte[] { 0x50 };
   // Here the payload is decoded only when byte 0x50 sits at its position. Otherwise nothing is
   // consumed and any payload set earlier stays as it was.
   if (payloadRequired) {
     if (!ByteUtil.matchesAt(enc, p0, tag)) return 0;
   }
   payload = new MessageCenterDn();
   payloadValid = true;
   return payload.decodeAt(enc, p0);
  }

  public String toString () {
    return "SFMessageWaitingIndication [10:11:00]";
  }

  public String getDescription() { return ""; }

  public String getLabel() { return "\n" + dump(0); }

  public String dump(int d) {
    String s0 = "";
    // Indent is two spaces per depth level, so d = 2 gives four spaces.
    for (int i = 0; i < d; i++) s0 += "  ";
    s0 += "SFMessageWaitingIndication [10:11:00]";
    s0 += "\n";
    if (headerValid) s0 += header.dump(d + 1);
    if (payloadValid) s0 += payload.dump(d+1);

    return s0;
  }

  public static String describe( MessageWaitingIndication e) {
    return "";
  }
}
