/*
 * Call-control event for a dropped terminal connection: it only passes the fixed ID 215 up, and
 * the base constructor fires it as soon as it is built.
 */
package de.dalnenor.cti.cstajtapi.events.terminalconnection;

import de.dalnenor.cti.cstajtapi.events.JTAPIEventQueue;

import javax.telephony.TerminalConnection;
import javax.telephony.callcontrol.events.CallCtlTermConnDroppedEv;

public class CallControlTerminalConnectionDroppedEvent extends AbstractTerminalConnectionCallControlEvent implements
    CallCtlTermConnDroppedEv
{
  public CallControlTerminalConnectionDroppedEvent(TerminalConnection aTerminalConnection, String aCause,
      JTAPIEventQueue anEventQueue)
  {
    super(aTerminalConnection, 215, aCause, anEventQueue);
  }
}
