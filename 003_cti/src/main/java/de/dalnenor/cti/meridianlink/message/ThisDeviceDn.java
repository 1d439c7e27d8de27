package de.dalnenor.cti.meridianlink.message;

/**
  IE: ThisDeviceDN [36]
*/
public class ThisDeviceDn implements MessageConstants,TlvElement {


/************** properties *****************************/

  private int deviceNumber;
  private boolean deviceNumberDirty=false;  private boolean deviceNumberSet=true;

  private String dn;
  private boolean dnDirty=false;  private boolean dnSet=true;


/************** accessors *****************************/

  /**
   * IE: DNType (int) [ ]
   */
  public void setDeviceNumber(int aDeviceNumber) {
    deviceNumber=aDeviceNumber; deviceNumberSet=true;
  }
  public int getDeviceNumber() {
    return deviceNumber;
  }
  public String deviceNumberText() {
    try {return Integer.toString(deviceNumber);}
    catch (Exception e) {return "failure";}
  } 

  /**
   * IE: DN (String) [ ]
   */
  public void setDn(String aDn) {
    dn=aDn; dnSet=true;
  }
  public String getDn() {
    return dn;
  }


/************** methods *****************************/

  /**
   * Encode this object into tag, length and value bytes and return them.
   * The length byte counts the tag and the length byte itself.
   */
  public byte[] encode() {
    // The value is a two-byte device number followed by the DN bytes. Device 5 with DN "12" in an
    // ASCII-compatible charset gives 0x36 0x06 0x00 0x05 0x31 0x32.
    byte[] tag={0x36};
    byte[] value=new byte[0];

    value=ByteUtil.concat(value,encodeDeviceNumber());
    value=ByteUtil.concat(value,encodeDn());

    byte[] length=new byte[1];
    // The whole element must fit in one byte, so a value over 253 bytes wraps the length.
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
    int length=(bytes[offset++]&0xFF)-1-1;
    // At least two value bytes are needed for the device number; the DN may be empty.
    if (length<2 || length>bytes.length-offset) throw new IllegalArgumentException("invalid length: "+(length+2));
    byte[] bytes_=new byte[length]; for (i=0;i<length;i++) bytes_[i]=bytes[offset++]; bytes=bytes_;

    i=0;
    // Order matters: the device number is fixed at two bytes, and the DN then takes every
    // remaining value byte.
    i+=decodeDeviceNumber(bytes,i);
    i+=decodeDn(bytes,i);

    return offset-byteNumber;
  }


/************** codecs *****************************/

  //
  //  IE: DNType (int) [ ]
  //
  private byte[] encodeDeviceNumber() {
    if (!deviceNumberSet) return new byte[0];

    byte[] bytes;
    //integer to bytes
    int i=deviceNumber;
    // Big-endian, low 16 bits only. 0x1234 gives 0x12 0x34, and higher bits are dropped.
    bytes=new byte[2];
    for (int j=bytes.length-1;j>=0;j--) {bytes[j]=(byte)(i&0xFF); i>>=8;}

    return ByteUtil.concat(new byte[0],bytes);
  }

  private int decodeDeviceNumber(byte[] bytes,int byteNumber) {
    deviceNumberSet=true;

    int offset=byteNumber;
    int i;

    int length=2;  byte[] bytes_=new byte[length]; for (i=0;i<length;i++) bytes_[i]=bytes[offset++]; bytes=bytes_;

    // Read as unsigned, so the result is 0 to 65535; 0xFF 0xFF gives 65535, not -1.
    deviceNumber=0; for(i=0;i<bytes.length;i++) {int b=(int)(bytes[i]);if (b<0)b+=256;deviceNumber=deviceNumber*256+b;}


    return offset-byteNumber;
  }


  //
  //  IE: DN (String) [ ]
  //
  private byte[] encodeDn() {
    if (!dnSet) return new byte[0];

    byte[] bytes;
    //String to byte[]
    bytes=dn.getBytes();

    return ByteUtil.concat(new byte[0],bytes);
  }

  private int decodeDn(byte[] bytes,int byteNumber) {
    dnSet=true;

    int offset=byteNumber;

    //byte[] to a String
    int length=bytes.length-offset; byte[] bytes_=new byte[length]; for (int i=0;i<length;i++) bytes_[i]=bytes[offset++];
    dn=new String(bytes_);


    return offset-byteNumber;
  }


  public String toString() {
    return "IEThisDeviceDN [36]";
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

    s+=indent+"IEThisDeviceDN [36]";
    s+="\n";

    if (deviceNumberSet) {
      for (int i_=0;i_<i+1;i_++) {s+="  ";}
      s+="DNType []";
      s+=" (int) = "+ deviceNumber+DNType.describeValue(deviceNumber)+suffix();
      s+="\n";
    }

    if (dnSet) {
      for (int i_=0;i_<i+1;i_++) {s+="  ";}
      s+="DN []";
      s+=" (String) = "+ dn+StringValue.describe(dn)+suffix();
      s+="\n";
    }


    return s;
  }



  public static String describe(ThisDeviceDn messageValue) {
    String s="";

    return s;
  }

}
