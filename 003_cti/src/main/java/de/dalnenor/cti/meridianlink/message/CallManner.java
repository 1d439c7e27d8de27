package de.dalnenor.cti.meridianlink.message;

/**
  IE: CallManner [34]
*/
public class CallManner implements MessageConstants,TlvElement {


/************** properties *****************************/

  private byte callManner;
  private boolean callMannerDirty=false;  private boolean callMannerSet=true;


/************** accessors *****************************/

  /**
   * IE: CallManner (byte) [ ]
   */
  public void setCallManner(byte aCallManner) {
    callManner=aCallManner; callMannerSet=true;
  }
  public byte getCallManner() {
    return callManner;
  }


/************** methods *****************************/

  /**
   * Encode this object into tag, length and value bytes and return them.
   * The length byte counts the tag and the length byte itself.
   */
  public byte[] encode() {
    // Three bytes go out: tag, length, value. For manner 2 the result is 0x34 0x03 0x02, because
    // the length counts 1 value byte plus the length and tag bytes.
    byte[] tag={0x34};
    byte[] value=new byte[1];
    value[0]=callManner;

    byte[] length=new byte[1];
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

    offset+=1;  //skip the tag; the length byte counts tag and itself
    // Rejects a negative offset and an array that ends right after the tag.
    if (offset<0 || offset>=bytes.length) throw new IllegalArgumentException("missing length byte");
    // Subtract the tag and length bytes. A length byte of 3 leaves one value byte, while 0 or 1
    // goes negative and is rejected below.
    int length=(bytes[offset++]&0xFF)-1-1;
    if (length<1 || length>bytes.length-offset) throw new IllegalArgumentException("invalid length: "+(length+2));
    byte[] bytes_=new byte[length]; for (i=0;i<length;i++) bytes_[i]=bytes[offset++]; bytes=bytes_;

    // Only the first value byte is kept. Extra bytes inside the length are still consumed, so the
    // return value equals the length byte.
    callManner=bytes[0];

    return offset-byteNumber;
  }


  public String toString() {
    return "IECallManner [34]";
  }

  public String suffix() {
    return "";
  }

  public String toDetailedString() {
    return    "\n"
            + dump(0);
  }

  public String dump(int i) {
    String indent="";for (int i_=0;i_<i;i_++) {indent+="  ";}
    String s="";

    s+=indent+"IECallManner [34]";
    s+=" (byte) = "+ByteUtil.toHexByte(callManner)+mannerName(callManner)+suffix();
    s+="\n";


    return s;
  }



  /**
   * Returns ": NAME (text)" to append after the hex byte. 5 to 8 and all other values give ":
   * unknown value".
   */
  public static String mannerName(byte b) {
    String name="";

    name+=": ";
    switch (b) {
      
      case 1:  name+="CM_POLITE";
        name+=" (Polite. The call is attempted if the origination DN is idle.)"; break;
      
      case 2:  name+="CM_BELLIGERENT";
        name+=" (The call is attempted regardless of the state of the origination DN. If the origination DN is already established on a call, the existing call is released and the new call initiated.)"; break;
      
      case 3:  name+="CM_SEMIPOLITE";
        name+=" (Semi-Polite. The call is attempted if the origination DN is idle or receiving a dial tone. This manner is typically used for 500/2500 devices (for example, autodialers).)"; break;
      
      case 4:  name+="CM_FIND_IDLE";
        name+=" (Find idle device)"; break;
      
      case 9:  name+="CM_MERGE";
        name+=" (Call merge)"; break;
      
      default: name+="unknown value"; break;
    }
    return name;
  }

}
