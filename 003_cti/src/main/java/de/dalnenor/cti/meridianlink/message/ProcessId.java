/*
 * Holds a process identifier and converts it to and from a tag-length-value element with tag 0x06
 * and a four-byte big-endian value. toBytes is the encoder, decodeAt overwrites the value and
 * returns the bytes consumed, and toIndentedString renders it as one line of text.
 */
package de.dalnenor.cti.meridianlink.message;

/**
 * IEProcessID
 */

public class ProcessId implements MessageConstants
{
   private int processId;

   private boolean processIdSetFlag = false; 
   private boolean processIdValidFlag = true;

   public void setProcessId(int aProcessId) { processId = aProcessId; processIdValidFlag = true; }
   public int getProcessId() { return processId; }
   public String processIdText() {
      try {
        int myVal = processId;
        return Integer.toString(myVal);
      } catch (Exception e) {
        return "failure";
      }
   }

   public byte[] toBytes()
   {
      int localProcessId;

      byte[] tagBytes = new byte[] { 0x06 };

      localProcessId = processId;

      byte[] processIdBytes = new byte[4];

      // Writes all four bytes of the int, high byte first. 258 becomes 00 00 01 02, so the whole
      // element is 06 06 00 00 01 02.
      for (int i = processIdBytes.length - 1; i >= 0; localProcessId >>= 8, i--)
      {
         processIdBytes[i] = (byte) (localProcessId & 0xff);
      }

      byte[] lengthBytes = new byte[1];
      // The length counts the tag, the length byte and the value: 1 + 1 + 4 = 6.
      lengthBytes[0] = (new Integer(1 + tagBytes.length + processIdBytes.length)).byteValue();

      byte[] bytes = new byte[0];
      bytes = ByteUtil.concat(bytes,tagBytes);
      bytes = ByteUtil.concat(bytes,lengthBytes);
      bytes = ByteUtil.concat(bytes,processIdBytes);

      return bytes;
   }

   public int decode(byte[] bytes)
   {
      return decodeAt(bytes,0);
   }

   public int decodeAt(byte[] bytes, int startPos)
   {
      int i = startPos;
      int origPos = i;

      i++; // skip tag 06

      int totalLength = bytes[i++] & 0xff;

      // The declared length minus 2, cut to the bytes left. A declared length below 2 reads no
      // value bytes and leaves processId at 0.
      int valueLength = Math.max(0, Math.min(totalLength - 2, bytes.length - i)); 

      byte[] temp = new byte[valueLength];
      for (int j = 0; j < valueLength; j++)
      {
        temp[j] = bytes[i++];
      }

      // Big-endian rebuild. With four bytes the int wraps, so FF FF FF FF comes back as -1 and
      // every int survives toBytes followed by decodeAt.
      processId = 0;
      for (int j = 0; j < valueLength; j++)
      {
         int unsigned = temp[j] < 0 ? temp[j] + 256 : temp[j];
         processId = processId * 256 + unsigned;
      }

      return (i - origPos);
   }

   public String toString()
   {
        return "IEProcessID [06]";
   }

   public String extraInfo() { return ""; }

   public String toDisplayString()
   {
      return "\n" + toIndentedString(0);
   }

   public String toIndentedString(int indentLevel) 
   {
      String indentStr = "";
      for (int i = 0; i < indentLevel; i++) indentStr += "  ";
      String str = indentStr + "IEProcessID [06]";

      str += " (int) = " + processId + describeProcessId(processId) + extraInfo() + "\n";

      return str;
   }

   /**
    * Always returns an empty string, so toIndentedString shows only the number.
    */
   public static String describeProcessId(int value) 
   {
      String result = "";
      return result;
   }
}
