/*
 * Terminal-connection-dropped event, built with ID 117 and fired by the base constructor.
 * Dispatching it calls terminalConnectionDropped on the call's dispatching listener.
 */
package de.dalnenor.cti.cstajtapi.events.terminalconnection;

import de.dalnenor.cti.cstajtapi.CallImpl;
import de.dalnenor.cti.cstajtapi.events.JTAPIEventQueue;

import javax.telephony.TerminalConnection;
import javax.telephony.events.TermConnDroppedEv;

public class TerminalConnectionDroppedEvent extends AbstractTerminalConnectionEvent implements TermConnDroppedEv
{
  public TerminalConnectionDroppedEvent(TerminalConnection aTerminalConnection, String aCause, JTAPIEventQueue anEventQueue)
  {
    super(aTerminalConnection, 117, aCause, anEventQueue);
  }

  protected void dispatchEvent()
  {
    // With no call the event is quietly discarded: neither the listener nor the base dispatch
    // runs.
    if (getCall() != null)
    {
      ((CallImpl)getCall()).getDispatchingTerminalConnectionListener().terminalConnectionDropped(this);
      super.dispatchEvent();
    }
  }
}
