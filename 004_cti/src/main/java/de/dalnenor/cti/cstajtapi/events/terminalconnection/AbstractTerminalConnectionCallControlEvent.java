/*
 * Base for call-control terminal-connection events: the constructor takes the call from the
 * terminal connection's connection and stores the terminal connection. It then fires the event at
 * once, so subclasses only supply their ID.
 */
package de.dalnenor.cti.cstajtapi.events.terminalconnection;

import de.dalnenor.cti.cstajtapi.CallImpl;
import de.dalnenor.cti.cstajtapi.events.AbstractCallControlEvent;
import de.dalnenor.cti.cstajtapi.events.JTAPIEventQueue;

import javax.telephony.TerminalConnection;
import javax.telephony.callcontrol.events.CallCtlTermConnEv;

public class AbstractTerminalConnectionCallControlEvent extends AbstractCallControlEvent implements CallCtlTermConnEv
{
  private TerminalConnection fTC;

  public AbstractTerminalConnectionCallControlEvent(TerminalConnection aTerminalConnection, int anID, String aCause, JTAPIEventQueue anEventQueue)
  {
    super((CallImpl)aTerminalConnection.getConnection().getCall(), anID, aCause, anEventQueue);
    // Set before fireEvent() so that any dispatch it triggers can already read
    // getTerminalConnection().
    fTC = aTerminalConnection;
    fireEvent();
  }

  public TerminalConnection getTerminalConnection()
  {
    return fTC;
  }

}
