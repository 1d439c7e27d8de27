/*
 * Call-control event for a held terminal connection: it only passes the fixed ID 216 up, and the
 * base constructor fires it as soon as it is built.
 */
package de.dalnenor.cti.cstajtapi.events.terminalconnection;

import de.dalnenor.cti.cstajtapi.events.JTAPIEventQueue;

import javax.telephony.TerminalConnection;
import javax.telephony.callcontrol.events.CallCtlTermConnHeldEv;

public class CallControlTerminalConnectionHeldEvent extends AbstractTerminalConnectionCallControlEvent implements
    CallCtlTermConnHeldEv
{
  public CallControlTerminalConnectionHeldEvent(TerminalConnection aTerminalConnection, String aCause,
      JTAPIEventQueue anEventQueue)
  {
    super(aTerminalConnection, 216, aCause, anEventQueue);
  }
}
