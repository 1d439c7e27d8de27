/*
 * Terminal-connection-ringing event, built with ID 119 and fired by the base constructor.
 * Dispatching it calls terminalConnectionRinging on the call's dispatching terminal-connection
 * listener, then runs the base dispatch.
 */
package de.dalnenor.cti.cstajtapi.events.terminalconnection;

import de.dalnenor.cti.cstajtapi.CallImpl;
import de.dalnenor.cti.cstajtapi.events.JTAPIEventQueue;

import javax.telephony.TerminalConnection;
import javax.telephony.events.TermConnRingingEv;

public class TerminalConnectionRingingEvent extends AbstractTerminalConnectionEvent implements TermConnRingingEv
{
  public TerminalConnectionRingingEvent(TerminalConnection aTerminalConnection, String aCause, JTAPIEventQueue anEventQueue)
  {
    super(aTerminalConnection, 119, aCause, anEventQueue);
  }

  protected void dispatchEvent()
  {
    ((CallImpl)getCall()).getDispatchingTerminalConnectionListener().terminalConnectionRinging(this);
    super.dispatchEvent();
  }
}
