/*
 * Base for terminal events that deliver themselves: the constructor stores the terminal and ID,
 * then passes the event, wrapped in a one-element array, to the terminal's dispatching observer.
 * Cause and meta code have fixed values for all subclasses.
 */
package de.dalnenor.cti.cstajtapi.extensions.events;

import de.dalnenor.cti.cstajtapi.TerminalImpl;

import javax.telephony.Terminal;
import javax.telephony.events.TermEv;

public abstract class ExtendedTerminalEvent implements TermEv {

  private TerminalImpl fTerm;
  private int fCause = 100;
  private int fMetaCode = 136;
  private int fID;

  public ExtendedTerminalEvent(TerminalImpl aTerm, int anID) {
    fTerm = aTerm;
    fID = anID;
    // Runs last because dispatch reads fTerm, so creating an instance is enough to notify
    // observers.
    dispatchEvent();
  }

  @Override
  public int getCause() {
    return fCause;
  }

  @Override
  public int getMetaCode() {
    return fMetaCode;
  }

  @Override
  public boolean isNewMetaEvent() {
    return false;
  }

  @Override
  public int getID() {
    return fID;
  }

  @Override
  public Object getObserved() {
    return fTerm;
  }

  @Override
  public Terminal getTerminal() {
    return fTerm;
  }

  public void dispatchEvent() {
    TermEv[] arr = { this };
    fTerm.getDispatchingTerminalObserver().terminalChangedEvent(arr);
  }

}
