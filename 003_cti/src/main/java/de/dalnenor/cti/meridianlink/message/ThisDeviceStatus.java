package de.dalnenor.cti.meridianlink.message;

/**
  IE: ThisDeviceStatus [38]
*/
public class ThisDeviceStatus implements MessageConstants,TlvElement {


/************** properties *****************************/

  private byte status;
  private boolean statusDirty=false;  private boolean statusSet=true;


/************** accessors *****************************/

  /**
   * IE: Status (byte) [ ]
   */
  public void setStatus(byte aStatus) {
    status=aStatus; statusSet=true;
  }
  public byte getStatus() {
    return status;
  }


/************** methods *****************************/

  /**
   * Encode this object into tag, length and value bytes and return them.
   * The length byte counts the tag and the length byte itself.
   */
  public byte[] encode() {
    // Three bytes on the wire: 0x38, length 3, then the status.
    byte[] tag={0x38};
    byte[] value=new byte[1];
    value[0]=status;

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
    if (offset<0 || offset>=bytes.length) throw new IllegalArgumentException("missing length byte");
    // The value size is the length byte minus the tag and length bytes. Bytes 0 and 1 give a
    // negative size and are rejected.
    int length=(bytes[offset++]&0xFF)-1-1;
    if (length<1 || length>bytes.length-offset) throw new IllegalArgumentException("invalid length: "+(length+2));
    byte[] bytes_=new byte[length]; for (i=0;i<length;i++) bytes_[i]=bytes[offset++]; bytes=bytes_;

    // Only the first value byte is the status. Extra bytes are skipped but included in the
    // returned count.
    status=bytes[0];

    return offset-byteNumber;
  }


  public String toString() {
    return "IEThisDeviceStatus [38]";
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

    s+=indent+"IEThisDeviceStatus [38]";
    s+=" (byte) = "+ByteUtil.toHexByte(status)+statusName(status)+suffix();
    s+="\n";


    return s;
  }



  /**
   * Codes 8 and 12 have no name here. Like any other unlisted or negative byte, they print ":
   * unknown value".
   */
  public static String statusName(byte b) {
    String name="";

    name+=": ";
    switch (b) {
      
      case 0:  name+="ST_UNKNOWN"; break;
      
      case 1:  name+="ST_ONHOOK"; break;
      
      case 2:  name+="ST_OFFHOOK"; break;
      
      case 3:  name+="ST_RINGING"; break;
      
      case 4:  name+="ST_ACTIVE"; break;
      
      case 5:  name+="ST_DISCONNECT"; break;
      
      case 6:  name+="ST_UNRINGING"; break;
      
      case 7:  name+="ST_RETRIEVE"; break;
      
      case 9:  name+="ST_TRANSFER_COMPLETE"; break;
      
      case 10:  name+="ST_CONFERENCE_COMPLETE"; break;
      
      case 11:  name+="ST_CONFERENCE_TO_SIMPLE"; break;
      
      case 13:  name+="ST_HOLD"; break;
      
      case 14:  name+="ST_TRANSFER_INITIATION"; break;
      
      case 15:  name+="ST_CONFERENCE_INITIATION"; break;
      
      default: name+="unknown value"; break;
    }
    return name;
  }

}
