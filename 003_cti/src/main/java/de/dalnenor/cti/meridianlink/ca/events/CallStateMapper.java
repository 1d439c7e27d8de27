/*
 * Converts a numeric call state into the lower-case state text used in CSTA messages, through one
 * static lookup.
 */
package de.dalnenor.cti.meridianlink.ca.events;

import de.dalnenor.cti.meridianlink.call.CallStateConstants;
import de.dalnenor.cti.meridianlink.message.MessageConstants;

public class CallStateMapper implements MessageConstants, CallStateConstants {
   public static String getStateName(int state) {
      String name = "";
      switch(state) {
         case 1:
            name = "initiated";
            break;
         case 2:
            name = "connected";
            break;
         case 3:
            name = "alerting";
            break;
         case 4:
            name = "connected";
            break;
         case 5:
            name = "hold";
            break;
         // State 6 leaves the initial empty string in place, as does any value outside 1 to 6, so
         // callers get "" rather than null.
         case 6:
            name = "";
      }

      return name;
   }
}
