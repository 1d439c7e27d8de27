package de.dalnenor.cti.meridianlink.message;

/**
  Untagged string value: ResourceID []
*/
public class ResourceId implements MessageConstants {


/************** properties *****************************/

  private String resourceId;
  private boolean resourceIdDirty=false;  private boolean resourceIdSet=true;


/************** accessors *****************************/

  /**
   * IE: ResourceId (String) [ ]
   */
  public void setResourceId(String aResourceId) {
    resourceId=aResourceId; resourceIdSet=true;
  }
  public String getResourceId() {
    return resourceId;
  }


/************** methods *****************************/

  /**
   * Return the bytes of the resource id string.
   */
  public byte[] encodeResourceId() {
    // resourceId must be set, since a null value throws NullPointerException. Bytes use the
    // platform default charset, as decodeAt does.
    byte[] bytes=new byte[0];

    //String to byte[]
    bytes=ByteUtil.concat(bytes,resourceId.getBytes());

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
   * Read all bytes from the given offset to the end of the array as the
   * resource id and return the number of bytes read.
   */
  public int decodeAt(byte[] bytes,int byteNumber) {
    // There is no tag or length, so this field must be last in its array. It takes every byte from
    // the offset on, and an offset at the end yields an empty string.
    int offset=byteNumber;

    //byte[] to a String
    int length=bytes.length-offset; byte[] bytes_=new byte[length]; for (int i=0;i<length;i++) bytes_[i]=bytes[offset++];
    resourceId=new String(bytes_);

    return offset-byteNumber;
  }


  public String toString() {
    return "ResourceID []";
  }

  public String suffix() {
    return "";
  }

  public String toDisplayString() {
    return    "\n"
            + indentedString(0);
  }

  public String indentedString(int i) {
    String indent="";for (int i_=0;i_<i;i_++) {indent+="  ";}
    String s="";

    s+=indent+"ResourceID []";
    s+=" (String) = "+ resourceId+describeId(resourceId)+suffix();
    s+="\n";


    return s;
  }



  public static String describeId(String messageValue) {
    String s="";

    return s;
  }

}
