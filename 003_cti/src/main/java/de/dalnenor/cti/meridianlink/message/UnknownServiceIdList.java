package de.dalnenor.cti.meridianlink.message;

/**
  Binary: UnknownServiceIDList []
*/
public class UnknownServiceIdList implements MessageConstants,BinaryMessage {


/************** properties *****************************/

  private byte[] serviceIdBytes;
  private boolean serviceIdBytesDirty=false;  private boolean serviceIdBytesSet=true;


/************** accessors *****************************/

  /**
   * IE: ServiceIdBytes (byte[]) [ ]
   */
  public void setServiceIdBytes(byte[] aServiceIdBytes) {
    // The array reference is stored as given, so later changes by the caller show through.
    serviceIdBytes=aServiceIdBytes; serviceIdBytesSet=true;
  }
  public byte[] getServiceIdBytes() {
    return serviceIdBytes;
  }
  public String serviceIdBytesText() {
    return ByteUtil.toHex(serviceIdBytes);
  } 


/************** methods *****************************/

  /**
   * Return a copy of the raw bytes of this object.
   */
  public byte[] toBytes() {
    byte[] bytes=new byte[0];

    bytes=ByteUtil.concat(bytes,serviceIdBytes);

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
   * Take all bytes from the given offset to the end of the array and
   * return the number of bytes read.
   */
  public int decodeAt(byte[] bytes,int byteNumber) {
    // There is no length prefix, so everything from the offset to the end is taken and this must
    // be the last item. An offset past the end gives a negative size and
    // NegativeArraySizeException.
    int offset=byteNumber;

    int length=bytes.length-offset; byte[] bytes_=new byte[length]; for (int i=0;i<length;i++) bytes_[i]=bytes[offset++];
    // A fresh array is stored, not the caller's array.
    serviceIdBytes=bytes_;

    return offset-byteNumber;
  }


  public String toString() {
    return "UnknownServiceIDList []";
  }

  public String getExtraDetails() {
    return "";
  }

  public String toDetailedString() {
    return    "\n"
            + toIndentedString(0);
  }

  public String toIndentedString(int i) {
    String indent="";for (int i_=0;i_<i;i_++) {indent+="  ";}
    String s="";

    s+=indent+"UnknownServiceIDList []";
    s+=" (byte[]) = "+ByteUtil.toHex(serviceIdBytes)+getExtraDetails();
    s+="\n";


    return s;
  }



  public static String describe(byte[] messageValue) {
    String s="";

    return s;
  }

}
