/*
 * Abstract base for core terminal-connection events: the constructor takes the call from the
 * terminal connection, stores the terminal connection and fires immediately. Subclasses add their
 * listener callback in dispatchEvent.
 */
package de.dalnenor.cti.cstajtapi.events.terminalconnection;

import de.dalnenor.cti.cstajtapi.CallImpl;
import de.dalnenor.cti.cstajtapi.events.AbstractCallEventBase;
import de.dalnenor.cti.cstajtapi.events.JTAPIEventQueue;

import javax.telephony.TerminalConnection;
import javax.telephony.TerminalConnectionEvent;
import javax.telephony.events.TermConnEv;

public abstract class AbstractTerminalConnectionEvent extends AbstractCallEventBase implements TerminalConnectionEvent,
    TermConnEv
{
  private TerminalConnection fTC;

  public AbstractTerminalConnectionEvent(TerminalConnection aTerminalConnection, int anID, String aCause,
      JTAPIEventQueue anEventQueue)
  {
    // The call is cast to CallImpl, so a call of any other type throws here before anything is
    // stored.
    super((CallImpl)aTerminalConnection.getConnection().getCall(), anID, aCause, anEventQueue);
    // Assigned before fireEvent() so that dispatch sees the terminal connection.
    fTC = aTerminalConnection;
    fireEvent();
  }

  public TerminalConnection getTerminalConnection()
  {
    return fTC;
  }
}
