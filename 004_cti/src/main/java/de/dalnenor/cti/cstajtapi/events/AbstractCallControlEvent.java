/*
 * Adds JTAPI call control data to a call event: a call control cause code, the calling, called and
 * last redirected addresses, and the calling terminal. The cause string goes through its own
 * table, separate from the base class's table, so the same string can give different values from
 * getCause and getCallControlCause. The addresses and terminal are read from the call once, in the
 * constructor. Later changes to the call therefore do not show in an event that already exists.
 */
package de.dalnenor.cti.cstajtapi.events;

import de.dalnenor.cti.cstajtapi.CallImpl;

import java.util.Hashtable;

import javax.telephony.Address;
import javax.telephony.Terminal;
import javax.telephony.callcontrol.events.CallCtlCallEv;

public abstract class AbstractCallControlEvent extends AbstractCallEventBase
    implements CallCtlCallEv {

  /**
   * Filled once by the static block and only read afterwards; for example "transfer" gives 212
   * here while the base table gives 100, and "monitorLost" gives 100 here but 107 there.
   */
  private static final Hashtable<String, Integer> fCallControlCauseMapping = new Hashtable<String, Integer>();

  static {
    fCallControlCauseMapping.put("normal", new Integer(100));
    fCallControlCauseMapping.put("normalClearing", new Integer(100));
    fCallControlCauseMapping.put("newCall", new Integer(100));
    fCallControlCauseMapping.put("makeCall", new Integer(100));
    fCallControlCauseMapping.put("consultation", new Integer(100));
    fCallControlCauseMapping.put("transfer", new Integer(212));
    fCallControlCauseMapping.put("alternate", new Integer(202));
    fCallControlCauseMapping.put("busy", new Integer(203));
    fCallControlCauseMapping.put("callBack", new Integer(204));
    fCallControlCauseMapping.put("callCancelled", new Integer(100));
    fCallControlCauseMapping.put("callForward", new Integer(210));
    fCallControlCauseMapping.put("callForwardImmediate", new Integer(210));
    fCallControlCauseMapping.put("callForwardBusy", new Integer(210));
    fCallControlCauseMapping.put("callForwardNoAnswer", new Integer(210));
    fCallControlCauseMapping
        .put("callNotAnswered", new Integer(205));
    fCallControlCauseMapping.put("callPickup", new Integer(206));
    fCallControlCauseMapping.put("conference", new Integer(207));
    fCallControlCauseMapping.put("doNotDisturb", new Integer(208));
    fCallControlCauseMapping.put("park", new Integer(209));
    fCallControlCauseMapping.put("recall", new Integer(202));
    fCallControlCauseMapping.put("redirected", new Integer(210));
    fCallControlCauseMapping
        .put("singleStepTransfer", new Integer(212));
    fCallControlCauseMapping.put("monitorLost", new Integer(100));
  }

  /**
   * Holds 101 until the constructor sets it, the same value given for a null or unmapped cause.
   */
  private int fCallCtlCause = 101;
  private Address fCallingAddress, fCalledAddress;
  private Terminal fCallingTerminal;
  private Address fLastRedirectedAddress;

  public AbstractCallControlEvent(CallImpl aCall, int anID, String aCause,
      JTAPIEventQueue anEventQueue) {
    super(aCall, anID, aCause, anEventQueue);
    // Runs after super, which has already stored the call that getCall returns on the next lines.
    parseCallControlCause(aCause);
    // The cast holds because the base constructor only accepts a CallImpl.
    fCallingAddress = ((CallImpl) getCall()).getCallingAddress();
    fCalledAddress = ((CallImpl) getCall()).getCalledAddress();
    fCallingTerminal = ((CallImpl) getCall()).getCallingTerminal();
    fLastRedirectedAddress = ((CallImpl) getCall()).getLastRedirectedAddress();
  }

  /*
   * (non-Javadoc)
   * @see javax.telephony.callcontrol.events.CallCtlCallEv#getCallingAddress()
   */
  public Address getCallingAddress() {
    return fCallingAddress;
  }

  /*
   * (non-Javadoc)
   * @see javax.telephony.callcontrol.events.CallCtlCallEv#getCallingTerminal()
   */
  public Terminal getCallingTerminal() {
    return fCallingTerminal;
  }

  /*
   * (non-Javadoc)
   * @see javax.telephony.callcontrol.events.CallCtlCallEv#getCalledAddress()
   */
  public Address getCalledAddress() {
    return fCalledAddress;
  }

  /*
   * (non-Javadoc)
   * @see javax.telephony.callcontrol.events.CallCtlCallEv#getLastRedirectedAddress()
   */
  public Address getLastRedirectedAddress() {
    return fLastRedirectedAddress;
  }

  /*
   * (non-Javadoc)
   * @see javax.telephony.callcontrol.events.CallCtlCallEv#getCallControlCause()
   */
  public int getCallControlCause() {
    return fCallCtlCause;
  }

  /* (non-Javadoc)
   * @see de.dalnenor.cti.cstajtapi.events.AbstractCallEventBase#dispatchEvent()
   */
  protected final void dispatchEvent() {
    // hands the event to the call's DispatchingCallControlCallObserver
    super.dispatchEvent();
  }

  private void parseCallControlCause(String aCause) {
    // Handled before the lookup because Hashtable.get throws on a null key.
    if (aCause == null) {
      fCallCtlCause = 101;
      return;
    }
    Integer cause = fCallControlCauseMapping.get(aCause);
    // Any string missing from the table, such as a misspelled cause, falls back to 101.
    fCallCtlCause = (cause != null ? cause.intValue() : 101);
  }

}
