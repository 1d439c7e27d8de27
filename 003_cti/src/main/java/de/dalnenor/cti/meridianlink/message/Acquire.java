package de.dalnenor.cti.meridianlink.message;

/**
 * Acquire [12:01:00]
 */
public class Acquire implements MessageConstants, InformationElement {

    // Body
  private IEResource payload;
  private boolean strictTag = false;
  private boolean hasPayload = true;

    public void setPayload(IEResource value) { payload = value; hasPayload = true; }
    public IEResource getPayload() { return payload; }
    

    /**
     * encode() -- serialization
     *
     * Encode the message into a byte array.
     */
  public byte[] encode() {
    byte[] result;
    byte[] header;
    byte[] body;
    int length;
    
    // Fixed header 12 01 00. No length field follows, so a reader takes the body to run to the end
    // of the buffer.
    header = new byte[]{(byte)0x12, (byte)0x01, (byte)0x00};
    body = new byte[0];

    body = ByteUtil.concat(body, encodeBody());

    length = body.length + header.length;
    result = new byte[0];
    result = ByteUtil.concat(result, header);
    result = ByteUtil.concat(result, body);
    return result;
  }

    /**
     * decode() -- deserialization
     *
     * parse the raw data and populate this document.
     */
  public int decode(byte[] raw) {
    return this.decodeAt(raw, 0);
  }

  /**
   * Consumes everything from _ptr to the end of raw, so it always returns raw.length - _ptr
   * whatever decodeBody reads. The header bytes are skipped, not checked. raw needs at least three
   * bytes from _ptr, or the body length goes negative and the allocation throws.
   */
  public int decodeAt(byte[] raw, int _ptr) {
    int cursor;
    int length;
    
    cursor = _ptr;

    // Header Tag
    cursor = cursor + 3;
    int header_size = 3;
    
    // Payload
    length = raw.length - cursor;
    byte[] body = new byte[length];
    for (int i=0; i < length; i++)
      body[i] = raw[cursor++];
    int body_ptr = 0;
    
    // tagged body elements
    body_ptr = body_ptr + decodeBody(body, body_ptr);

    return cursor - _ptr;
  }

    /**
     * encodeBody()
     * Encode the body of the message, including subordinate elements.
     */
  private byte[] encodeBody() {
    if (!hasPayload) return new byte[0];
    // hasPayload starts true, so payload is still null here unless setPayload or a decode came
    // first.
    return payload.encode();
  }

    /**
     * decodeBody()
     * Decode the body of the message, including subordinate elements.
     */
  private int decodeBody(byte[] body, int _buf_ptr) {
    int buf_ptr = _buf_ptr;

    int incr;
    byte[] tag;
  
    tag = new byte[] {(byte)0x51};
    // With strictTag set and no 0x51 at the start, nothing is read and payload keeps its old
    // value. strictTag starts false, so by default the tag goes unchecked.
    if (strictTag && !ByteUtil.matchesAt(body, buf_ptr, tag))
      return 0;
    
    payload = new IEResource();
    hasPayload = true;
    incr = payload.decodeAt(body, buf_ptr);
    buf_ptr = buf_ptr + incr;

    return buf_ptr - _buf_ptr;
  }


  public String toString() {
    return "Acquire [12:01:00]";
  }

    /**
     * getDescription
     *
     * Always empty for this message.
     */
  public String getDescription() {
    return "";
  }

    /**
     * getLabel
     *
     * Return a newline followed by the indented dump.
     */
  public String getLabel() {
    return "\n" + dump(0);
  }
  
  public String dump(int depth) {
    int i;
    String result;
    String pad;
    
    pad = "";
    for (i = 0; i < depth; i++)
      pad = pad + "  ";
    
    result = pad + "Acquire [12:01:00]";
    result = result + "\n";

    if (hasPayload)
      result = result + payload.dump(depth + 1);
    
    return result;
  }

  public static String emptyDescription(Acquire self) { return ""; }


}
