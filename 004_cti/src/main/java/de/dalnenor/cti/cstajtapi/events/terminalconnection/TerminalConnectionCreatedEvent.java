/*
 * Terminal-connection-created event, built with ID 116 and fired by the base constructor.
 * Dispatching it calls terminalConnectionCreated on the call's dispatching terminal-connection
 * listener, then runs the base dispatch.
 */
package de.dalnenor.cti.cstajtapi.events.terminalconnection;

import de.dalnenor.cti.cstajtapi.CallImpl;
import de.dalnenor.cti.cstajtapi.events.JTAPIEventQueue;

import javax.telephony.TerminalConnection;
import javax.telephony.events.TermConnCreatedEv;

public class TerminalConnectionCreatedEvent extends AbstractTerminalConnectionEvent implements TermConnCreatedEv
{
  public TerminalConnectionCreatedEvent(TerminalConnection aTerminalConnection, String aCause, JTAPIEventQueue anEventQueue)
  {
    super(aTerminalConnection, 116, aCause, anEventQueue);
  }

  protected void dispatchEvent()
  {
    ((CallImpl)getCall()).getDispatchingTerminalConnectionListener().terminalConnectionCreated(this);
    super.dispatchEvent();
  }
}
