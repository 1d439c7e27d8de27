/*
 * Call-control event for a ringing terminal connection: it only passes the fixed ID 218 up, and
 * the base constructor fires it as soon as it is built.
 */
package de.dalnenor.cti.cstajtapi.events.terminalconnection;

import de.dalnenor.cti.cstajtapi.events.JTAPIEventQueue;

import javax.telephony.TerminalConnection;
import javax.telephony.callcontrol.events.CallCtlTermConnRingingEv;

public class CallControlTerminalConnectionRingingEvent extends AbstractTerminalConnectionCallControlEvent implements
    CallCtlTermConnRingingEv
{
  public CallControlTerminalConnectionRingingEvent(TerminalConnection aTerminalConnection, String aCause,
      JTAPIEventQueue anEventQueue)
  {
    super(aTerminalConnection, 218, aCause, anEventQueue);
  }
}
