/*
 * Holds one status byte as a tag-length-value element with tag 0xAA. encode writes three bytes
 * (tag, a length byte of 3, the value), and decodeAt reads that layout back: it checks the length
 * byte, copies the value bytes and keeps only the first as the status. dump and toDetailedString
 * show the byte in hex, followed by the name and text that statusText gives for it.
 */
package de.dalnenor.cti.meridianlink.message;

/**
  IE: CallStatus [aa]
*/
public class CallStatus implements MessageConstants,TlvElement {


/************** properties *****************************/

  private byte callStatus;
  private boolean callStatusDirty=false;  private boolean callStatusSet=true;


/************** accessors *****************************/

  /**
   * IE: CallStatus (byte) [ ]
   */
  public void setCallStatus(byte aCallStatus) {
    callStatus=aCallStatus; callStatusSet=true;
  }
  public byte getCallStatus() {
    return callStatus;
  }


/************** methods *****************************/

  /**
   * Encode this object into tag, length and value bytes and return them.
   * The length byte counts the tag and the length byte itself.
   */
  public byte[] encode() {
    byte[] tag={(byte)0xAA};
    byte[] value=new byte[1];
    value[0]=callStatus;

    byte[] length=new byte[1];
    // The length counts the one value byte, the length byte and the one tag byte: 1+1+1 = 3. So
    // status 0x05 encodes as AA 03 05.
    length[0]=(byte)(value.length+1+tag.length);

    byte[] bytes=new byte[0];
    bytes=ByteUtil.concat(bytes,tag);
    bytes=ByteUtil.concat(bytes,length);
    bytes=ByteUtil.concat(bytes,value);

    return bytes;
  } 

  /**
   * Decode this object from the start of the array and return the
   * number of bytes read.
   */
  public int decode(byte[] bytes) {
    return decodeAt(bytes,0);
  }

  /**
   * Decode this object starting at the given offset and return the
   * number of bytes read.
   */
  public int decodeAt(byte[] bytes,int byteNumber) {
    int offset=byteNumber;
    int i;

    // The tag byte is skipped without being checked, so offset now points at the length byte.
    offset+=1;  //skip the tag; the length byte counts tag and itself
    // Throws if the array ends before the length byte. For example, a one-byte array decoded at 0
    // gives offset 1, which is not below length 1.
    if (offset<0 || offset>=bytes.length) throw new IllegalArgumentException("missing length byte");
    // The mask reads the length byte as 0..255 rather than as a signed value; subtracting 2
    // removes the tag and length bytes. For example, 0x03 leaves a value length of 1.
    int length=(bytes[offset++]&0xFF)-1-1;
    // Rejects an empty value or one that runs past the end of the array. The message adds 2 back
    // so it shows the raw length byte: 0x02 gives "invalid length: 2". A larger length byte passes
    // if enough bytes follow; the extra bytes are consumed but ignored.
    if (length<1 || length>bytes.length-offset) throw new IllegalArgumentException("invalid length: "+(length+2));
    byte[] bytes_=new byte[length]; for (i=0;i<length;i++) bytes_[i]=bytes[offset++]; bytes=bytes_;

    callStatus=bytes[0];

    // Counts tag, length and value bytes, e.g. 3 for AA 03 00, so a caller can step to the next
    // element by this amount.
    return offset-byteNumber;
  }


  public String toString() {
    return "IECallStatus [aa]";
  }

  public String suffix() {
    return "";
  }

  public String toDetailedString() {
    return    "\n"
            + dump(0);
  }

  public String dump(int i) {
    // Two spaces of indent per nesting level, so dump(2) starts with four spaces.
    String indent="";for (int i_=0;i_<i;i_++) {indent+="  ";}
    String s="";

    s+=indent+"IECallStatus [aa]";
    // Status 0 is shown as its hex form followed by ": CS_SUCCESS (Successful)".
    s+=" (byte) = "+ByteUtil.toHexByte(callStatus)+statusText(callStatus)+suffix();
    s+="\n";


    return s;
  }



  public static String statusText(byte b) {
    String name="";

    name+=": ";
    // The switch works on the signed byte, so raw values 0x80..0xFF arrive as negatives and fall
    // into default, as do 33 through 127.
    switch (b) {
      
      case 0:  name+="CS_SUCCESS";
        name+=" (Successful)"; break;
      
      case 1:  name+="CS_INVALID_PRIORITY";
        name+=" (Invalid priority)"; break;
      
      case 2:  name+="CS_INVALID_MESSAGE_LENGTH";
        name+=" (Invalid message length)"; break;
      
      case 3:  name+="CS_INVALID_ROUTE_ADDR";
        name+=" (Invalid route address)"; break;
      
      case 4:  name+="CS_INVALID_APPTYPE";
        name+=" (Invalid application type)"; break;
      
      case 5:  name+="CS_INVALID_MSG_TYPE";
        name+=" (Invalid message type)"; break;
      
      case 6:  name+="CS_INVALID_MSG_REF";
        name+=" (Invalid message reference ID)"; break;
      
      case 7:  name+="CS_INVALID_CUSTOMER_NR";
        name+=" (Invalid customer number)"; break;
      
      case 8:  name+="CS_CALL_REGISTER_ERROR";
        name+=" (Unable to obtain call register)"; break;
      
      case 9:  name+="CS_INVALID_CALL_ID";
        name+=" (Invalid Call ID)"; break;
      
      case 10:  name+="CS_RQ_REJECTED";
        name+=" (Call being presented, request rejected)"; break;
      
      case 11:  name+="CS_TREATMENT_ERR";
        name+=" (Inappropriate first treatment, call in default)"; break;
      
      case 12:  name+="CS_NO_CDN_ACQUIRED";
        name+=" (Application has not acquired the CDN)"; break;
      
      // Codes 13 through 31 each have their own name but all share the same reserved text.
      case 13:  name+="CS_RESERVED_13";
        name+=" (Reserved (not used))"; break;
      
      case 14:  name+="CS_RESERVED_14";
        name+=" (Reserved (not used))"; break;
      
      case 15:  name+="CS_RESERVED_15";
        name+=" (Reserved (not used))"; break;
      
      case 16:  name+="CS_RESERVED_16";
        name+=" (Reserved (not used))"; break;
      
      case 17:  name+="CS_RESERVED_17";
        name+=" (Reserved (not used))"; break;
      
      case 18:  name+="CS_RESERVED_18";
        name+=" (Reserved (not used))"; break;
      
      case 19:  name+="CS_RESERVED_19";
        name+=" (Reserved (not used))"; break;
      
      case 20:  name+="CS_RESERVED_20";
        name+=" (Reserved (not used))"; break;
      
      case 21:  name+="CS_RESERVED_21";
        name+=" (Reserved (not used))"; break;
      
      case 22:  name+="CS_RESERVED_22";
        name+=" (Reserved (not used))"; break;
      
      case 23:  name+="CS_RESERVED_23";
        name+=" (Reserved (not used))"; break;
      
      case 24:  name+="CS_RESERVED_24";
        name+=" (Reserved (not used))"; break;
      
      case 25:  name+="CS_RESERVED_25";
        name+=" (Reserved (not used))"; break;
      
      case 26:  name+="CS_RESERVED_26";
        name+=" (Reserved (not used))"; break;
      
      case 27:  name+="CS_RESERVED_27";
        name+=" (Reserved (not used))"; break;
      
      case 28:  name+="CS_RESERVED_28";
        name+=" (Reserved (not used))"; break;
      
      case 29:  name+="CS_RESERVED_29";
        name+=" (Reserved (not used))"; break;
      
      case 30:  name+="CS_RESERVED_30";
        name+=" (Reserved (not used))"; break;
      
      case 31:  name+="CS_RESERVED_31";
        name+=" (Reserved (not used))"; break;
      
      case 32:  name+="CS_INVALID_SUBTYPE";
        name+=" (Invalid Subtype)"; break;
      
      default: name+="unknown value"; break;
    }
    return name;
  }

}
