/*
 * Base for the call events: it stores the call, a numeric cause mapped from a cause string, the
 * event ID and the meta-event state read from the event queue. fireEvent puts the event on that
 * queue, and dispatchEvent hands it to the call's dispatching call control observer. Every value
 * is fixed at construction, so the meta code, new-meta flag and meta event reflect the queue's
 * state when the event is built.
 */
package de.dalnenor.cti.cstajtapi.events;

import de.dalnenor.cti.cstajtapi.CallImpl;

import java.util.Hashtable;

import javax.telephony.Call;
import javax.telephony.CallEvent;
import javax.telephony.MetaEvent;
import javax.telephony.events.CallEv;

public abstract class AbstractCallEventBase implements CallEv, CallEvent, Cloneable {

  /**
   * Read only after the static block; "callCancelled" gives 102, "monitorLost" 107, and a string
   * not listed gives 101.
   */
  private static final Hashtable<String, Integer> fCauseMapping = new Hashtable<String, Integer>();

  static {
    fCauseMapping.put("normal", new Integer(100));
    fCauseMapping.put("normalClearing", new Integer(100));
    fCauseMapping.put("invalidDestination", new Integer(104));
    fCauseMapping.put("invalidCalledDeviceID", new Integer(104));
    fCauseMapping.put("incompatibleDestination",
        new Integer(103));
    fCauseMapping.put("invalidObjectState", new Integer(101));
    fCauseMapping.put("unknown", new Integer(101));
    fCauseMapping.put("newCall", new Integer(106));
    fCauseMapping.put("makeCall", new Integer(106));
    fCauseMapping.put("consultation", new Integer(100));
    fCauseMapping.put("transfer", new Integer(100));
    fCauseMapping.put("alternate", new Integer(100));
    fCauseMapping.put("busy", new Integer(100));
    fCauseMapping.put("callBack", new Integer(100));
    fCauseMapping.put("callCancelled", new Integer(102));
    fCauseMapping.put("callForward", new Integer(100));
    fCauseMapping.put("callForwardImmediate", new Integer(100));
    fCauseMapping.put("callForwardBusy", new Integer(100));
    fCauseMapping.put("callForwardNoAnswer", new Integer(100));
    fCauseMapping.put("callNotAnswered", new Integer(100));
    fCauseMapping.put("callPickup", new Integer(100));
    fCauseMapping.put("conference", new Integer(100));
    fCauseMapping.put("doNotDisturb", new Integer(100));
    fCauseMapping.put("park", new Integer(100));
    fCauseMapping.put("recall", new Integer(100));
    fCauseMapping.put("redirected", new Integer(100));
    fCauseMapping.put("singleStepTransfer", new Integer(100));
    fCauseMapping.put("timeout", new Integer(101));
    fCauseMapping.put("monitorLost", new Integer(107));
  }

  private CallImpl fCall;
  private int fCause, fID, fMetaCode;
  private boolean fIsNewMetaEvent;
  private MetaEvent fMetaEvent;
  private JTAPIEventQueue fQueue;

  public AbstractCallEventBase(CallImpl aCall, int anID, String aCause,
      JTAPIEventQueue anEventQueue) {
    fCall = aCall;
    fCause = parseCause(aCause);
    fID = anID;
    // The queue must already hold this event's meta context, since its current values are copied
    // here and not read again.
    fMetaCode = anEventQueue.getCurrentMetaCode();
    fIsNewMetaEvent = anEventQueue.isNewMetaEvent();
    fMetaEvent = anEventQueue.getCurrentMetaEvent();
    fQueue = anEventQueue;
  }

  public Call getCall() {
    return fCall;
  }

  public int getCause() {
    return fCause;
  }

  public int getMetaCode() {
    return fMetaCode;
  }

  public boolean isNewMetaEvent() {
    return fIsNewMetaEvent;
  }

  public int getID() {
    return fID;
  }

  public Object getObserved() {
    // No observed object is kept, so this returns null for every event.
    return null;
  }

  /**
   * @return clone of this instance
   * 
   */
  public AbstractCallEventBase getClone() {
    try {
      // Object.clone makes a shallow copy, so the clone shares the call, meta event and queue with
      // this event.
      return (AbstractCallEventBase) this.clone();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    // Reached only when cloning fails; the caller gets null and the stack trace goes to standard
    // error.
    return null;
  }

  /**
   * @return Returns the metaEvent.
   */
  public MetaEvent getMetaEvent() {
    return this.fMetaEvent;
  }

  public Object getSource() {    
    return this.fCall;
  }

  protected void dispatchEvent() {
    // Wrapped in a one-element array because callChangedEvent takes a batch of events.
    CallEv[] callEvents = { this };
    fCall.getDispatchingCallControlCallObserver().callChangedEvent(callEvents);
  }

  protected static int parseCause(String aCause) {
    // Checked first because Hashtable.get throws on a null key.
    if (aCause == null) {
      return 101;
    }    
    Integer cause = fCauseMapping.get(aCause);    
    return (cause != null ? cause.intValue() : 101);
  }
  
  
  protected void fireEvent() {
	  // Only enqueues the event; it is not passed to the observer here.
	  fQueue.addEventToQueue(this);
  }
}
