/*
 * Encodes and decodes one TLV element holding a single text value. The layout is a one-byte tag,
 * then a one-byte length that counts the tag, the length byte and the value, then the string's
 * bytes. decodeAt checks the length against the buffer before copying the value out for
 * decodeValue. dump renders the value for logging.
 */
package de.dalnenor.cti.meridianlink.message;

public class PositionIdElement implements MessageConstants, TlvElement {

   //
   //	Variables
   //

   private String positionId;

   private boolean dirty = false;

   private boolean present = true;


   //
   //	Get/Set Methods
   //

   public void setPositionId(String positionId)
   {
      this.positionId = positionId;
      present = true;
   }

   public String getPositionId()
   {
      return positionId;
   }

   //
   //	Codec Methods
   //

   public byte[] encode()
   {
      byte[] value;
      byte[] out;
      byte[] tag;
      byte[] len;
      int tlvLength;
      
      tag = new byte[] {
         (byte) 0x4a
      };
      value = ByteUtil.concat(new byte[] {
      }, encodeValue());
      // The length counts the tag and the length byte themselves: position id "1234" gives 1 + 1 +
      // 4 = 6.
      tlvLength = tag.length + 1 + value.length;
      len = new byte[] {
         new Integer(tlvLength).byteValue()
      };
      out = ByteUtil.concat(ByteUtil.concat(ByteUtil.concat(new byte[]{
      }, tag), len), value);
      return out;
   }

   public int decode(byte[] buffer)
   {
      return decodeAt(buffer, 0);
   }

   public int decodeAt(byte[] buffer, int pos)
   {
      int oldPos = pos;
      int posMark;
      int valueLength;
      byte[] valueBuffer;
      
      /*
       *	tag length
       */
      pos += 1;
      if (pos >= buffer.length) {
         throw new IllegalArgumentException("element length missing at position " + pos);
      }
      // The length byte is read unsigned, minus the two header bytes. A length byte of 6 leaves 4
      // value bytes; a value of 0 or 1 goes negative and is rejected below.
      valueLength = (buffer[pos++] & 0xff) - 1 - 1;
      if (valueLength < 0 || valueLength > buffer.length - pos) {
         throw new IllegalArgumentException("invalid element length " + (valueLength + 2) + " at position " + (pos - 1));
      }
      valueBuffer = new byte[valueLength];
      for (int i = 0; i < valueLength; i++) {
         valueBuffer[i] = buffer[pos++];
      }
      posMark = decodeValue(valueBuffer, 0);
      // Returns the bytes consumed including tag and length, which equals the length byte's value.
      return pos - oldPos;
   }

   private byte[] encodeValue()
   {
      byte[] out;
      
      if (!present) {
         return new byte[0];
      }

      byte[] bytes;

      // Uses the platform default charset, as new String in decodeValue does. positionId must be
      // non-null while present is true.
      bytes = positionId.getBytes();
      out = ByteUtil.concat(new byte[] {
      }, bytes);
      return out;
   }

   private int decodeValue(byte[] buffer, int pos)
   {
      int posMark;
      int oldPos = pos;

      present = true;
      posMark = pos;

      // The whole value buffer becomes the string, so an empty value gives an empty string.
      int strLength = buffer.length - pos;
      byte[] strBytes = new byte[strLength];
      for (int i = 0; i < strLength; i++) {
         strBytes[i] = buffer[pos++];
      }
      positionId = new String(strBytes);

      return pos - oldPos;
   }


   /**
    *	Describe this element with one line.
    *	Subclasses can override thi method to provide
    *	additional information.
    *
    *  @return   descriptive text
    */
   public String extraInfo()
   {
      return "";
   }


   /**
    *	Describe this element with several lines.
    *	Uses dumpIndented() to get the full description
    *	of the element.
    *
    *	@return	element description
    */
   public String describe()
   {
      return "\n" + dump(0);
   }


   /**
    *	Dump this element with several lines indented.
    *
    *	@return	dumped information
    */
   public String dump(int indent)
   {
      String indentStr = "";
      String str;
      
      for (int i = 0; i < indent; i++) {
         indentStr += "  ";
      }
      str = indentStr + "IEACDPositionID [4a]";
      str += "\n";
      if (!present) {
         return str;
      }

      int level = indent + 1;
      for (int i = 0; i < level; i++) {
         str += "  ";
      }
      str += "DN " + "[]";
      str += " (String) = " + positionId + StringValue.describe(positionId) + extraInfo() + "\n";
      return str;
   }


   public String toString()
   {
      return "IEACDPositionID [4a]";
   }


   /**
    *	Text form of the element; always empty.
    */
   public static String toText(PositionIdElement elem)
   {
      return "";
   }
}
