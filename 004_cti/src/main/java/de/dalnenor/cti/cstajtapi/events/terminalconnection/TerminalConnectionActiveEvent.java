/*
 * Terminal-connection-active event, built with ID 115 and fired by the base constructor.
 * Dispatching it calls terminalConnectionActive on the call's dispatching listener, then runs the
 * base dispatch.
 */
package de.dalnenor.cti.cstajtapi.events.terminalconnection;

import de.dalnenor.cti.cstajtapi.CallImpl;
import de.dalnenor.cti.cstajtapi.events.JTAPIEventQueue;

import javax.telephony.TerminalConnection;
import javax.telephony.events.TermConnActiveEv;

public class TerminalConnectionActiveEvent extends AbstractTerminalConnectionEvent implements TermConnActiveEv
{
  public TerminalConnectionActiveEvent(TerminalConnection aTC, String aCause, JTAPIEventQueue anEventQueue)
  {
    super(aTC, 115, aCause, anEventQueue);
  }

  protected void dispatchEvent()
  {
    ((CallImpl)getCall()).getDispatchingTerminalConnectionListener().terminalConnectionActive(this);
    super.dispatchEvent();
  }
}
