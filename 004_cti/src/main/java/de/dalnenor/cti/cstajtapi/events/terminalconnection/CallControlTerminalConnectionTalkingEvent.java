/*
 * Call-control event for a talking terminal connection: it only passes the fixed ID 219 up, and
 * the base constructor fires it as soon as it is built.
 */
package de.dalnenor.cti.cstajtapi.events.terminalconnection;

import de.dalnenor.cti.cstajtapi.events.JTAPIEventQueue;

import javax.telephony.TerminalConnection;
import javax.telephony.callcontrol.events.CallCtlTermConnTalkingEv;

public class CallControlTerminalConnectionTalkingEvent extends AbstractTerminalConnectionCallControlEvent implements
    CallCtlTermConnTalkingEv
{
  public CallControlTerminalConnectionTalkingEvent(TerminalConnection aTerminalConnection, String aCause,
      JTAPIEventQueue anEventQueue)
  {
    super(aTerminalConnection, 219, aCause, anEventQueue);
  }
}
