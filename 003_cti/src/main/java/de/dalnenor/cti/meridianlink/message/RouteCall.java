/*
 * Encodes and decodes a route-call information element: a three-byte type 0d 09 00 with no length
 * field, followed in fixed order by a call ID sub-element (tag 0x96, a length byte and a four-byte
 * big-endian value), an IEControlledDn and a DestinationAddr. encode joins the output of the three
 * field encoders behind the type bytes. decodeAt takes every byte after the type as the body and
 * walks it with decodeCallId, decodeDestAddr and decodeRouteInfo. Each of these returns the number
 * of bytes it consumed, so the next one starts where the last one stopped. The nested elements
 * encode, decode and dump themselves.
 */
package de.dalnenor.cti.meridianlink.message;

/**
* IE RouteCall (type 0d:09:00)
* 
* IE definition:
* INFORMATION_ELEMENT ROUTE_CALL ( IE_TYPE 0x0d0900 )
*   {   IECallID    CallID      ;
*       IEControlledDn   DestAddr        ;
*       DestinationAddr   RouteInfo       ;  
*   }
*/
public class RouteCall implements MessageConstants, InformationElement
{
  private int callId;
  /**
   * When a Flag is true, its decoder first checks the expected tag and returns 0 on a mismatch.
   * All three start false, so each field is decoded at its position without a tag check.
   */
  private boolean callIdFlag = false;
  /**
   * The Set flags start true, so encode always writes all three fields and dump always prints
   * them.
   */
  private boolean callIdSet = true;
  private IEControlledDn destAddr;
  private boolean destAddrFlag = false;
  private boolean destAddrSet = true;
  private DestinationAddr routeInfo;
  private boolean routeInfoFlag = false;
  private boolean routeInfoSet = true;


  public RouteCall() {}

  public void setCallId(int callId)
  {
    this.callId = callId;
    callIdSet = true;
  }

  public int getCallId()
  {
    return this.callId;
  }

  public String callIdToString()
  {
    String out = "failure";
    try
    {
      out = Integer.toString(callId);
    }
    catch (Exception e) {}
    return out;
  }

  public void setDestAddr(IEControlledDn destAddr)
  {
    this.destAddr = destAddr;
    destAddrSet = true;
  }

  public IEControlledDn getDestAddr()
  {
    return this.destAddr;
  }

  public void setRouteInfo(DestinationAddr routeInfo)
  {
    this.routeInfo = routeInfo;
    routeInfoSet = true;
  }

  public DestinationAddr getRouteInfo()
  {
    return this.routeInfo;
  }

  public byte[] encode()
  {
    byte[] tag = new byte[3];
    tag[0] = (byte)0x0d;
    tag[1] = (byte)0x09;
    tag[2] = (byte)0x00;
    byte[] r = new byte[0];
    r = ByteUtil.concat(r, this.encodeCallId());
    r = ByteUtil.concat(r, this.encodeDestAddr());
    r = ByteUtil.concat(r, this.encodeRouteInfo());
    int l = r.length;
    l += tag.length;
    byte[] tr = new byte[0];
    tr = ByteUtil.concat(tr, tag);
    // No length is written for the whole element, so its extent comes only from the buffer that
    // holds it.
    tr = ByteUtil.concat(tr, r);
    return tr;
  }

  public int decode(byte[] msg)
  {
    return decodeAt(msg, 0);
  }

  public int decodeAt(byte[] m, int offset)
  {
    int h = offset;
    int l = 3;
    offset=offset+l;
    int size = 0;
    // The body is taken to run to the end of m, so decodeAt returns 3 plus everything after the
    // type.
    size = m.length - offset;

    byte[] b = new byte[size];
    for (int x=0;x<size;x++)
      b[x] = m[offset++];

    int index = 0;

    index = index + this.decodeCallId(b, index);
    index = index + this.decodeDestAddr(b, index);
    index = index + this.decodeRouteInfo(b, index);

    return offset-h;
  }

  private byte[] encodeCallId()
  {
    if (!callIdSet) return new byte[0];
    byte[] tag = new byte[1];
    tag[0] = (byte)0x96;
    int value = callId;
    byte[] ba = new byte[4];
    // Big-endian, four bytes: 261 (0x105) becomes 00 00 01 05.
    for (int x=3;x>=0;x--)
    {
      int b = value & 0xFF;
      ba[x] = (byte)b;
      value = value >> 8;
    }
    byte[] v = ba;
    int l = v.length;
    l += 1;
    l += tag.length;
    byte ll[] = new byte[1];
    // Value, length byte and tag give 4+1+1 = 6.
    ll[0] = (new Integer(l)).byteValue();
    byte[] r = new byte[0];
    r = ByteUtil.concat(r, tag);
    r = ByteUtil.concat(r, ll);
    r = ByteUtil.concat(r, v);
    return r;
  }

  private int decodeCallId(byte[] m, int offset)
  {
    byte[] tag = new byte[1];
    tag[0] = (byte)0x96;
    // While callIdFlag is false, the tag test is never made and decoding always goes ahead.
    if (callIdFlag && !ByteUtil.matchesAt(m, offset, tag))
      return 0;
    else callIdSet = true;
    int h = offset;
    int l = 0;
    int size = 0;

    // skip the tag byte, then read the total length (tag + length byte + value)
    offset++;
    l = m[offset++];

    // Taking away the tag and length byte from 6 leaves the 4 value bytes.
    l = l - 1;
    l = l - 1;

    l = l - 0;

    byte[] b = new byte[l];
    for (int x=0;x<l;x++)
      b[x] = m[offset++];

    callId = 0;
    for (int i=0;i<l;i++)
    {
    int j = b[i];
    if (j < 0) j = j + 256;
    // Unsigned big-endian build-up: 00 00 01 05 gives 261.
    callId = callId * 256 + j;
    }

    return offset-h;
  }

  private byte[] encodeDestAddr()
  {
    if (!destAddrSet) return new byte[0];
    return destAddr.encode();
  }

  private int decodeDestAddr(byte[] m, int offset)
  {
    byte[] tag = new byte[1];
    tag[0] = (byte)0x4b;
    if (destAddrFlag && !ByteUtil.matchesAt(m, offset, tag))
      return 0;
    else
    {
      // Each decode makes a new instance, which replaces any destination set earlier.
      destAddr = new IEControlledDn();
      destAddrSet = true;
    }
    // The nested element's consumed count is returned, so decodeAt moves the index past it.
    return destAddr.decodeAt(m, offset);
  }

  private byte[] encodeRouteInfo()
  {
    if (!routeInfoSet) return new byte[0];
    return routeInfo.encode();
  }

  private int decodeRouteInfo(byte[] m, int offset)
  {
    byte[] tag = new byte[1];
    tag[0] = (byte)0x31;
    if (routeInfoFlag && !ByteUtil.matchesAt(m, offset, tag))
      return 0;
    else
    {
      routeInfo = new DestinationAddr();
      routeInfoSet = true;
    }
    return routeInfo.decodeAt(m, offset);
  }


  public String toString()
  {
    String out = "RouteCall [" + "0d:09:00" + "]";
    return out;
  }
  
  public String getDescription()
  {
  	return "";
  }

  public String getLabel()
  {
    return("\n" + this.dump(0));
  }


  public String dump(int level)
  {
    String pad = "";
    String out = "";
    for (int i=0;i<level;i++) pad=pad + "  ";
    String name = "RouteCall ["+"0d:09:00"+"]";

    out = out + pad + name + "\n";
    if (callIdSet)
    {
      pad="";
      for (int i=0;i<level+1;i++) pad=pad + "  ";
      name = "IECallID ["+"96"+"]";
      // The call ID is printed inline with extra text from IECallID. The nested elements then
      // print themselves one level deeper.
      out = out + pad + name + " (int) = " + "" + callId + IECallID.extraInfoOf(callId) + getDescription() + "\n";
    }
    if (destAddrSet)
      out = out + destAddr.dump(level+1);
    if (routeInfoSet)
      out = out + routeInfo.dump(level+1);
    return out;
  }
  

  /**
   * Always returns an empty string.
   * @return empty text
   */
  public static String emptyText(RouteCall cObj)
  {
    return "";
  }
  

}
