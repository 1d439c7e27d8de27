/*
 * Command-line tool that opens a telephony service from the first argument and registers itself as
 * its event listener. It then starts monitoring the device named by the second argument and prints
 * the XML response. eventOccurred prints the monitor cross-reference ID and XML of each message
 * event, or only the class name of any other event.
 */
package de.dalnenor.cti.cstaxml.test;

import de.dalnenor.cti.cstaxml.CSTAEvent;
import de.dalnenor.cti.cstaxml.CSTAEventListener;
import de.dalnenor.cti.cstaxml.CSTAMessageEvent;
import de.dalnenor.cti.cstaxml.CSTATelephonyService;

public class CSTADeviceMonitor implements CSTAEventListener {

  public static void main(String[] args) {
    if (args.length < 2) {
      System.out.println("Usage: CSTADeviceMonitor <connect-info> <device-id> [<type-of-number>]");
      // Fewer than two arguments prints the usage line and exits with status 0.
      System.exit(0);
    }

    try {
      CSTATelephonyService ts = new CSTATelephonyService(args[0]);

      ts.addCSTAEventListener(new CSTADeviceMonitor());

      System.out.println("MonitorStart on " + args[1]);
      // Exactly two arguments use the single-argument monitorStart; a third argument selects the
      // overload taking a type of number, and any further arguments are ignored.
      if (args.length == 2)
        System.out.println(ts.monitorStart(args[1]).toXMLMessage());
      else
        System.out.println(ts.monitorStart(args[1], args[2]).toXMLMessage());

    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public void eventOccurred(CSTAEvent anEvent) {
    if (anEvent instanceof CSTAMessageEvent) {
      CSTAMessageEvent msgEv = (CSTAMessageEvent)anEvent;
      // Failures while reading or rendering the message are printed here, so the listener always
      // returns normally to the service.
      try {
        System.out.println("CrossRef: " + msgEv.getMessage().getMonitorCrossRefID());
        System.out.println(msgEv.getMessage().toXMLMessage());
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    else
      System.out.println(anEvent.getClass().getName());
  }
}
