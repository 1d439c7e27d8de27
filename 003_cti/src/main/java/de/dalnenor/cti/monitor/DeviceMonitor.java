/*
 * Command-line tool that starts monitoring one device through a CSTA telephony service and prints
 * the events handed to it. main builds the service from the connect info, registers this monitor
 * as listener, then prints the start response as XML. handleEvent prints cross-reference and XML
 * for received messages, otherwise only the event class name.
 */
package de.dalnenor.cti.monitor;

import de.dalnenor.cti.csta.MessageReceivedEvent;
import de.dalnenor.cti.csta.CSTAEventBase;
import de.dalnenor.cti.csta.CstaEventListener;
import de.dalnenor.cti.csta.CstaTelephonyService;

/**
 * Simple device monitor for the telephony service library.
 */
public class DeviceMonitor implements CstaEventListener {

  public static void main(String[] args) {
    if (args.length < 2) {
      System.out.println("Usage: CSTADeviceMonitor <connect-info> <device-id> [<type-of-number>]");
      System.exit(0);
    }
    try {
      CstaTelephonyService svc = new CstaTelephonyService(args[0]);
      DeviceMonitor mon = new DeviceMonitor();
      // Registered before startMonitor so that events following the start can reach handleEvent.
      svc.addEventListener(mon);
      
      System.out.println("MonitorStart on "+args[1]);
      // A third argument selects the overload that also passes the type of number.
      if (args.length == 2)
        System.out.println(svc.startMonitor(args[1]).toXml());
      else
        System.out.println(svc.startMonitor(args[1], args[2]).toXml());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Will be called for each event received.
   * 
   * @param event the received event
   */
  public void handleEvent(CSTAEventBase event) {
    if (event instanceof MessageReceivedEvent) {
      MessageReceivedEvent cref = (MessageReceivedEvent) event;
      try {
        System.out.println("CrossRef: " + cref.getMessage().getCrossRefIdentifier());
        System.out.println(cref.getMessage().toXml());
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      System.out.println(event.getClass().getName());
    }
  }

}
