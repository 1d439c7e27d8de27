/*
 * Encodes and decodes an origination address element: a tag byte 0x30, a one-byte length that
 * counts the tag, the length byte and the body, and then a body made of a two-byte big-endian DN
 * type followed by the DN bytes with no terminator. encode builds the body from encodeDnType and
 * encodeDn and then puts the two header bytes in front of it. decodeAt skips the header, copies
 * the body out, and passes it first to decodeDnType and then to decodeDn, which takes every byte
 * that remains. dump turns the fields into indented text, with descriptions from DNType and
 * StringValue.
 */
package de.dalnenor.cti.meridianlink.message;

/**
* IE IEOriginationAddr (tag 30)
* 
* IE definition:
* TLV_ELEMENT IEOriginationAddr ( TAG 0x30 )
* {
*    SHORT    DNType      ;
*    STR      DN          ;
* }
*/
public class OriginationAddr implements MessageConstants, TlvElement
{
  private int dnType;
  private boolean dnTypeFlag = false;
  /**
   * Both set flags start true and are only ever set to true, so encode writes both fields and dump
   * lists both from construction on.
   */
  private boolean dnTypeSet = true;
  private String dn;
  private boolean dnFlag = false;
  private boolean dnSet = true;


  public OriginationAddr() {}

  public void setDnType(int dnType)
  {
    this.dnType = dnType;
    dnTypeSet = true;
  }

  public int getDnType()
  {
    return this.dnType;
  }

  public String dnTypeToString()
  {
    String out = "failure";
    try
    {
      out = Integer.toString(dnType);
    }
    catch (Exception e) {}
    return out;
  }

  public void setDn(String dn)
  {
    this.dn = dn;
    dnSet = true;
  }

  public String getDn()
  {
    return this.dn;
  }

  public byte[] encode()
  {
    byte[] tag = new byte[1];
    tag[0] = (byte)0x30;
    byte[] r = new byte[0];
    r = ByteUtil.concat(r, this.encodeDnType());
    r = ByteUtil.concat(r, this.encodeDn());
    int l = r.length;
    l += 1;
    l += tag.length;
    byte ll[] = new byte[1];
    // The length counts body, length byte and tag; a 4-digit DN gives a body of 2+4=6 and a length
    // of 8. byteValue keeps only the low 8 bits.
    ll[0] = (new Integer(l)).byteValue();
    byte[] tr = new byte[0];
    tr = ByteUtil.concat(tr, tag);
    tr = ByteUtil.concat(tr, ll);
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
    int l = 0;
    int size = 0;

    offset++;
    l = m[offset++];

    // Subtracting the tag and length byte leaves the body size, so a length of 8 leaves 6 body
    // bytes.
    l = l - 1;
    l = l - 1;

    l = l - 0;

    byte[] b = new byte[l];
    for (int x=0;x<l;x++)
      b[x] = m[offset++];

    int index = 0;

    index = index + this.decodeDnType(b, index);
    // decodeDn consumes everything left in the body, so the DN has to be the last field.
    index = index + this.decodeDn(b, index);

    // The count returned includes the two header bytes, so a caller can move on to the next
    // element.
    return offset-h;
  }

  private byte[] encodeDnType()
  {
    if (!dnTypeSet) return new byte[0];
    int value = dnType;
    byte[] ba = new byte[2];
    // Fills the array from the last index down, which gives big-endian order: 0x0102 becomes
    // {0x01, 0x02}. Only the low 16 bits survive.
    for (int x=1;x>=0;x--)
    {
      int b = value & 0xFF;
      ba[x] = (byte)b;
      value = value >> 8;
    }
    byte[] v = ba;
    int l = v.length;
    l += 1;
    byte[] r = new byte[0];
    r = ByteUtil.concat(r, v);
    return r;
  }

  private int decodeDnType(byte[] m, int offset)
  {
    dnTypeSet = true;
    int h = offset;
    int l = 0;
    int size = 0;

    l = 2;
    byte[] b = new byte[l];
    for (int x=0;x<l;x++)
      b[x] = m[offset++];

    dnType = 0;
    for (int i=0;i<l;i++)
    {
    int j = b[i];
    if (j < 0) j = j + 256;
    // Bytes are read as unsigned, most significant first: {0x01, 0x02} gives 1*256+2 = 258.
    dnType = dnType * 256 + j;
    }

    return offset-h;
  }

  private byte[] encodeDn()
  {
    if (!dnSet) return new byte[0];
    // getBytes here and new String in decodeDn both use the platform default charset, so the two
    // sides must agree on it.
    byte[] v = dn.getBytes();
    int l = v.length;
    byte[] r = new byte[0];
    r = ByteUtil.concat(r, v);
    return r;
  }

  private int decodeDn(byte[] m, int offset)
  {
    dnSet = true;
    int h = offset;
    int l = 0;
    int size = 0;

    size = m.length - offset;

    byte[] b = new byte[size];
    for (int x=0;x<size;x++)
      b[x] = m[offset++];

    dn = new String(b);

    return offset-h;
  }


  public String toString()
  {
    String out = "IEOriginationAddr [" + "30" + "]";
    return out;
  }
  
  public String getPrefix()
  {
  	return "";
  }

  public String toDetailedString()
  {
    return("\n" + this.dump(0));
  }


  public String dump(int level)
  {
    String pad = "";
    String out = "";
    // Each level adds two spaces of indent, and field lines go one level deeper than the element
    // name.
    for (int i=0;i<level;i++) pad=pad + "  ";
    String name = "IEOriginationAddr ["+"30"+"]";

    out = out + pad + name + "\n";
    if (dnTypeSet)
    {
      pad="";
      for (int i=0;i<level+1;i++) pad=pad + "  ";
      name = "DNType ["+""+"]";
      out = out + pad + name + " (int) = " + "" + dnType + DNType.describeValue(dnType) + getPrefix() + "\n";
    }
    if (dnSet)
    {
      pad="";
      for (int i=0;i<level+1;i++) pad=pad + "  ";
      name = "DN ["+""+"]";
      out = out + pad + name + " (String) = " + "" + dn + StringValue.describe(dn) + getPrefix() + "\n";
    }
    return out;
  }
  

  /**
   * Always returns an empty string.
   * @return empty text
   */
  public static String emptyText(OriginationAddr cObj)
  {
    return "";
  }
  

}
