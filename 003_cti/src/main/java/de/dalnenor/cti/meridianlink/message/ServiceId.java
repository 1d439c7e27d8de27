/*
 * Holds one service identifier byte and writes it as a length byte followed by the value. decodeAt
 * reads the length, copies that many bytes and keeps only the first one as the identifier.
 * toIndentedString shows the byte in hex together with the name that getServiceName looks up.
 */
package de.dalnenor.cti.meridianlink.message;

/**
* IE ServiceID
* 
* IE definition:
* BYTE     noname
*/
public class ServiceId implements MessageConstants, BinaryMessage
{
  private byte serviceId;
  private boolean serviceIdFlag = false;
  private boolean serviceIdSet = true;


  public ServiceId() {}

  public void setServiceId(byte serviceId)
  {
    this.serviceId = serviceId;
    serviceIdSet = true;
  }

  public byte getServiceId()
  {
    return this.serviceId;
  }

  public byte[] toBytes()
  {
    byte[] d = new byte[1];
    d[0] = serviceId;
    int l = d.length;
    byte ll[] = new byte[1];
    // The data is always one byte long, so toBytes always returns {0x01, serviceId}.
    ll[0] = (new Integer(l)).byteValue();
    byte[] r = new byte[0];
    r = ByteUtil.concat(r, ll);
    r = ByteUtil.concat(r, d);
    return r;
  }


  public int decode(byte[] msg)
  {
    return decodeAt (msg, 0);
  }

  public int decodeAt(byte[] m, int offset)
  {
    int h = offset;
    int l = 0;
    int size = 0;

    // The length is read as a signed byte. Every byte it covers is skipped, but only b[0] is kept,
    // and the return value is 1 plus that length.
    l = m[offset++];
    byte[] b = new byte[l];
    for (int x=0;x<l;x++)
      b[x] = m[offset++];

    this.serviceId = b[0];

    return offset-h;
  }


  public String toString()
  {
    String out = "ServiceID [" + "]";
    return out;
  }
  
  public String getExtraDetails()
  {
  	return "";
  }

  public String toDetailedString()
  {
    return("\n" + this.toIndentedString(0));
  }


  public String toIndentedString(int level)
  {
    String pad = "";
    String out = "";
    for (int i=0;i<level;i++) pad=pad + "  ";
    String name = "ServiceID ["+"]";

    out = out + pad + name + " (byte) = " + "" + ByteUtil.toHexByte(this.serviceId) + ServiceId.getServiceName(serviceId) + this.getExtraDetails() + "\n";
    return out;
  }
  
  /**
   * Returns ": " followed by the symbolic name and its description, for example 0x61 gives ":
   * SID_IN (Inbound Call Mgmt)". Any value not listed gives ": unknown value". All the case
   * constants fit in a signed byte, so they match the byte argument directly.
   */
  public static String getServiceName(byte value)
  {
  	String out = "";
  	out = out + ": ";
  	switch(value)
  	{
	  	case 0x01: out = out + "SID_MGMT" + " (Meridian Link Module OA&M)"; break;
	  	case 0x5f: out = out + "SID_ISDN" + " (ISDN/AP/Passthrough (obsolete; not supported in ML 5.0 or later))"; break;
	  	case 0x60: out = out + "SID_INOUT" + " (Inbound/Outbound Call Mgmt (obsolete; not supported in ML 5.0 or later))"; break;
	  	case 0x61: out = out + "SID_IN" + " (Inbound Call Mgmt)"; break;
	  	case 0x62: out = out + "SID_OUT" + " (Outbound Call Mgmt)"; break;
	  	case 0x64: out = out + "SID_ROUTE" + " (Host Enhanced Routing)"; break;
	  	case 0x65: out = out + "SID_VOICE" + " (Voice Processing)"; break;
	  	default: out = out + "unknown value"; break;
    }
  	return out;
  }
  

}
