/*
 * Holds one numeric connection status and converts it to and from a tag-length-value element with
 * tag 0x2E and a two-byte big-endian value, and renders it as readable text. encode builds the
 * bytes from the stored value. decode and decodeAt overwrite that value from a byte array and
 * report how many bytes they consumed, so a caller parsing a longer message can advance its
 * position. dump and toDisplayString print the value followed by the symbolic name that
 * describeStatus looks up for it.
 */
package de.dalnenor.cti.meridianlink.message;

/**
 * IEConnectionStatus
 * Wert
 *   Ringing
 *   Called_Party_Answered
 *   Retrieve_Org_Call_Complete
 *   Conference_Complete
 *   Transfer_Complete
 *   Fast_Transfer_complete
 *   Hold_Request_Complete
 *   Called_Party_Ringing_Mult_DN
 *   Waiting_in_ACD_Queue
 *   Waiting_in_Attendant_Queue
 *   Trunk_Seized
 *   Call_Ready
 *   Conn_Req_Ack
 *   Call_Waiting_In_Queue
 *   ...
 */

public class ConnectionStatus implements MessageConstants, TlvElement
{
   /**
    * Status code. encode writes only its low 16 bits, and decodeAt replaces it entirely.
    */
   private int value;

   private boolean valueSetFlag = false; 
   private boolean valueValidFlag = true;

   /**
    * Stores the code without a range check, so values outside 0 to 65535 do not come back
    * unchanged after encode and decode.
    */
   public void setValue(int aValue) { value = aValue; valueValidFlag = true; }

   /**
    * Liefert Inhalt/Wert (value) der IE zurück!
    */
   public int getValue() { return value; }

   /**
    * Returns the current code in decimal, for example "2560".
    */
   public String valueText() {
      try {
        int myVal = value;
        return Integer.toString(myVal);
      } catch (Exception e) {
        return "failure";
      }
   }

   /**
    * Produces four bytes: the tag, the length, then the code with its high byte first. Value 2560
    * gives 2E 04 0A 00, and -1 gives 2E 04 FF FF, which decodes back as 65535.
    */
   public byte[] encode()
   {
      int localValue;

      byte[] tagBytes = new byte[] { 0x2E };

      localValue = value;

      byte[] valueBytes = new byte[2];

      // Fills the array from its last slot backwards and shifts the working copy right by eight
      // bits per step, so the most significant kept byte lands first.
      for (int i = valueBytes.length - 1; i >= 0; localValue >>= 8, i--)
      {
         valueBytes[i] = (byte) (localValue & 0xff);
      }

      byte[] lengthBytes = new byte[1];
      // The length byte counts the tag, itself and the value, here 1 + 1 + 2 = 4; decodeAt
      // subtracts 2 from it to get the value length back.
      lengthBytes[0] = (new Integer(1 + tagBytes.length + valueBytes.length)).byteValue();

      // The order of these concatenations fixes the wire layout: tag, then length, then value.
      byte[] bytes = new byte[0];
      bytes = ByteUtil.concat(bytes,tagBytes);
      bytes = ByteUtil.concat(bytes,lengthBytes);
      bytes = ByteUtil.concat(bytes,valueBytes);

      return bytes;
   }

   /**
    * Parses an element that starts at index 0 of the array.
    */
   public int decode(byte[] bytes)
   {
      return decodeAt(bytes,0);
   }

   /**
    * Reads the element at startPos and returns the bytes consumed, which is 2 plus the value
    * length. At least two bytes must exist from startPos, or reading the length throws
    * ArrayIndexOutOfBoundsException. The tag byte itself is not checked.
    */
   public int decodeAt(byte[] bytes, int startPos)
   {
      int i = startPos;
      int origPos = i;

      i++; // skip tag 2E

      // Masking with 0xff makes a length byte such as 0x84 read as 132 rather than as a negative
      // number.
      int totalLength = bytes[i++] & 0xff;

      // The value length is the declared length minus the tag and length bytes, cut to the bytes
      // actually left and never below zero. A declared length of 0 or 1 yields no value bytes and
      // a value of 0.
      int valueLength = Math.max(0, Math.min(totalLength - 2, bytes.length - i)); 

      byte[] temp = new byte[valueLength];
      for (int j = 0; j < valueLength; j++)
      {
        temp[j] = bytes[i++];
      }

      // Rebuilds the value big-endian from however many bytes were read. For 0A 00 it computes
      // 0*256+10 = 10, then 10*256+0 = 2560.
      value = 0;
      for (int j = 0; j < valueLength; j++)
      {
         // Turns the signed Java byte into 0..255, so FF adds 255 rather than -1.
         int unsigned = temp[j] < 0 ? temp[j] + 256 : temp[j];
         value = value * 256 + unsigned;
      }

      // Counting from origPos lets decodeAt work at any offset inside a larger buffer.
      return (i - origPos);
   }

  public String toString()
  {
    // Fixed label with the tag in hex. Unlike dump, it leaves out the current value.
    return "IEConnectionStatus [2e]";
  }

   /**
    * dump appends this after the status name; here it adds nothing.
    */
   public String extraInfo() { return ""; }

   /**
    * The leading newline puts the dump on a fresh line, at indent level zero.
    */
   public String toDisplayString()
   {
      return "\n" + dump(0);
   }

   /**
    * Builds one line with two spaces per indent level. Level 1 with value 0 gives "
    * IEConnectionStatus [2e] (int) = 0: CONN_STAT_RINGING" plus a newline.
    */
   public String dump(int indentLevel) 
   {
      String indentStr = "";
      for (int i = 0; i < indentLevel; i++) indentStr += "  ";
      String str = indentStr + "IEConnectionStatus [2e]";

      str += " (int) = " + value + describeStatus(value) + extraInfo() + "\n";

      return str;
   }

   /**
    * Maps a code to ": " plus its symbolic name. The prefix is there even for unmatched codes,
    * which give ": unknown value". Codes that have no case, such as 5, 7 or 9, fall to the
    * default.
    */
   public static String describeStatus(int value)
   {
      String result = "";
      result += ": ";
      switch (value) {
         case 0:
           result += "CONN_STAT_RINGING";
           break;
         case 1:
           result += "CONN_STAT_CALLED_PARTY_ANSWERED";
           break;
         case 2:
           result += "CONN_STAT_RETRIEVE_ORG_CALL_COMPLETE";
           break;
         case 3:
           result += "CONN_STAT_CONFERENCE_COMPLETE";
           break;
         case 4:
           result += "CONN_STAT_TRANSFER_COMPLETE";
           break;
         case 6:
           result += "CONN_STAT_FAST_TRANSFER_COMPLETE";
           break;
         case 8:
           result += "CONN_STAT_HOLD_REQUEST_COMPLETE";
           break;
         case 10:
           result += "CONN_STAT_CALLED_PARTY_RINGING_MULT_DN";
           break;
         case 11:
           result += "CONN_STAT_WAITING_IN_ACD_QUEUE";
           break;
         case 12:
           result += "CONN_STAT_WAITING_IN_ATTENDANT_QUEUE";
           break;
         case 13:
           result += "CONN_STAT_TRUNK_SEIZED";
           break;
         case 14:
           result += "CONN_STAT_CALL_READY";
           break;
         case 15:
           result += "CONN_STAT_CONN_REQ_ACK";
           break;
         case 16:
           result += "CONN_STAT_CALL_WAITING_IN_QUEUE";
           break;
         // From here on the cases group by high byte: 256 to 258 are 0x01xx, 2560 to 2570 are
         // 0x0Axx, 2816 onward are 0x0Bxx, 3072 to 3326 are 0x0Cxx and 3328 onward are 0x0Dxx.
         case 256:
           result += "CONN_STAT_ROUTED_TO_ACD";
           break;
         case 257:
           result += "CONN_STAT_CALLED_PARTY_ANSWERED_FORCED";
           break;
         case 258:
           result += "CONN_STAT_CALLING_PARTY_DISC_BEFORE_ESTAB";
           break;
         case 2560:
           result += "CONN_STAT_INVALID_CALLING_TN";
           break;
         case 2561:
           result += "CONN_STAT_INVALID_CALLING_DN";
           break;
         case 2562:
           result += "CONN_STAT_INCOMPLETE_CALLING_TN";
           break;
         case 2563:
           result += "CONN_STAT_INVALID_CALLED_DN";
           break;
         case 2564:
           result += "CONN_STAT_INCOMPLETE_CALLED_DN";
           break;
         case 2565:
           result += "CONN_STAT_INVALID_CALLED_TN";
           break;
         case 2566:
           result += "CONN_STAT_INVALID_ORIGINATION_MANNER";
           break;
         case 2567:
           result += "CONN_STAT_INVALID_DESTINATION_MANNER";
           break;
         case 2568:
           result += "CONN_STAT_INVALID_ORIGINATION_USERTYPE";
           break;
         case 2569:
           result += "CONN_STAT_INVALID_CUSTOMER_NUMBER";
           break;
         case 2570:
           result += "CONN_STAT_INVALID_SYSTEM_OR_DB";
           break;
         case 2816:
           result += "CONN_STAT_ORIGINATION_PARTY_BUSY";
           break;
         case 2817:
           result += "CONN_STAT_ORIGINATION_BLOCKING";
           break;
         case 2818:
           result += "CONN_STAT_ORIGINATION_MAINTENANCE_BUSY";
           break;
         case 2819:
           result += "CONN_STAT_500_2500_SET_ONHOOK";
           break;
         case 2820:
           result += "CONN_STAT_ORIGINATION_DN_BUSY";
           break;
         case 2821:
           result += "CONN_STAT_ORIGINATION_RINGING";
           break;
         case 2822:
           result += "CONN_STAT_ORIGINATION_UNDISCONNECTABLE";
           break;
         case 2823:
           result += "CONN_STAT_NO_ORIGINATION_ACCESS";
           break;
         case 2824:
           result += "CONN_STAT_ORIGINATION_CALL_PERMANENT_HOLD";
           break;
         case 2826:
           result += "CONN_STAT_ORIGINATION_SYSTEM_OR_DB_ERROR";
           break;
         case 2827:
           result += "CONN_STAT_ORIGINATION_REC_END2END_SIGN";
           break;
         case 2828:
           result += "CONN_STAT_CALL_ON_ACD_QUEUE";
           break;
         case 2830:
           result += "CONN_STAT_ORIGINATION_SET_INVOKED_HOLD";
           break;
         case 2836:
           result += "CONN_STAT_TRANSFER_KEY_UNCONFIGURED";
           break;
         case 2837:
           result += "CONN_STAT_TRANSFER_KEY_NOT_IDLE";
           break;
         case 2838:
           result += "CONN_STAT_SET_ACTIVE_IN_CONFERNCE";
           break;
         case 2839:
           result += "CONN_STAT_TRANSFER_CLASS_UNCONFIGURED";
           break;
         case 2840:
           result += "CONN_STAT_CANNOT_PUT_CALL_ON_HOLD";
           break;
         case 2845:
           result += "CONN_STAT_NO_ACTIVE_CALL_ON_SET";
           break;
         case 2846:
           result += "CONN_STAT_NO_HELD_CALL_ON_SET";
           break;
         case 3072:
           result += "CONN_STAT_TERMINATING_PARTY_BUSY";
           break;
         case 3073:
           result += "CONN_STAT_DESTINATION_BLOCKING";
           break;
         case 3074:
           result += "CONN_STAT_DESTINATION_STATE_INVALID";
           break;
         case 3079:
           result += "CONN_STAT_NO_DESTINATION_ACCESS";
           break;
         case 3080:
           result += "CONN_STAT_NET_UNASSIGNED_NUMBER";
           break;
         case 3081:
           result += "CONN_STAT_NET_NO_ROUTE_TO_DESTINATION";
           break;
         case 3082:
           result += "CONN_STAT_NET_NO_USER_RESPONDING";
           break;
         case 3083:
           result += "CONN_STAT_NET_NUMBER_CHANGED";
           break;
         case 3084:
           result += "CONN_STAT_NET_DEST_OUT_OF_SERVICE";
           break;
         case 3085:
           result += "CONN_STAT_NET_INVALID_NUMBER_FORMAT";
           break;
         case 3086:
           result += "CONN_STAT_NET_NO_CIRCUIT_AVAILABLE";
           break;
         case 3087:
           result += "CONN_STAT_NET_NETWORK_OUT_OF_ORDER";
           break;
         case 3088:
           result += "CONN_STAT_NET_TEMP_FAILURE";
           break;
         case 3089:
           result += "CONN_STAT_NET_EQUIPMENT_CONGESTION";
           break;
         case 3097:
           result += "CONN_STAT_NET_INBAND_TERMINATING_PARTY_BUSY";
           break;
         case 3098:
           result += "CONN_STAT_NET_INBAND_UNASSIGNED_NUMBER";
           break;
         case 3099:
           result += "CONN_STAT_NET_INBAND_NO_ROUTE_TO_DESTINATION";
           break;
         case 3100:
           result += "CONN_STAT_NET_INBAND_NO_USER_RESPONDING";
           break;
         case 3101:
           result += "CONN_STAT_NET_INBAND_NUMBER_CHANGED";
           break;
         case 3102:
           result += "CONN_STAT_NET_INBAND_DEST_OUT_OF_SERVICE";
           break;
         case 3103:
           result += "CONN_STAT_NET_INBAND_INVALID_NUMBER_FORMAT";
           break;
         case 3104:
           result += "CONN_STAT_NET_INBAND_NO_CIRCUIT_AVAILABLE";
           break;
         case 3105:
           result += "CONN_STAT_NET_INBAND_NETWORK_OUT_OF_ORDER";
           break;
         case 3106:
           result += "CONN_STAT_NET_INBAND_TEMP_FAILURE";
           break;
         case 3107:
           result += "CONN_STAT_NET_INBAND_EQUIPMENT_CONGESTION";
           break;
         case 3108:
           result += "CONN_STAT_NET_INBAND_UNSPECIFIED";
           break;
         case 3326:
           result += "CONN_STAT_NET_INBAND_OTHER_CAUSE";
           break;
         case 3328:
           result += "CONN_STAT_CANNOT_COMPLETE_CONFERENCE";
           break;
         case 3329:
           result += "CONN_STAT_CANNOT_INITIATE_TRANSFER";
           break;
         case 3330:
           result += "CONN_STAT_CANNOT_COMPLETE_TRANSFER";
           break;
         case 3331:
           result += "CONN_STAT_CANNOT_RETRIEVE_CALL";
           break;
         case 3332:
           result += "CONN_STAT_FAST_TRANSFER_INITIATION_FAILED";
           break;
         case 3333:
           result += "CONN_STAT_FAST_TRANSFER_COMPLETION_FAILED";
           break;
         case 3338:
           result += "CONN_STAT_DESTINATION_SYSTEM_OR_DB_ERROR";
           break;
         case 3339:
           result += "CONN_STAT_HOLD_FAILED";
           break;
         default:
           result += "unknown value";
      }
      return result;
   }

}
