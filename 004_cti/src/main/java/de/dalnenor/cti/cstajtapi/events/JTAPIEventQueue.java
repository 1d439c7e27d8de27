package de.dalnenor.cti.cstajtapi.events;

import de.dalnenor.cti.cstajtapi.CallImpl;
import de.dalnenor.cti.cstamodel.CSTACallEventQueue;

import javax.telephony.MetaEvent;
import javax.telephony.MultiCallMetaEvent;
import javax.telephony.SingleCallMetaEvent;

/**
 * <p/>
 * Class which represents an queueing behaviour of events which fall together within one implicit MetaEvent.
 */
public class JTAPIEventQueue
    implements CSTACallEventQueue {

    private CallImpl fCall;
    /**
     * Null when the queue was built with one call. Only the multi-call MetaEvents read it.
     */
    private CallImpl fSecCall;
    private DispatchableMetaEvent fCurrMetaEvent;
    private DispatchableMetaEvent fCloseMetaEvent;
    /**
     * Meta code returned until initQueue picks one for a CSTA event.
     */
    private int fCurrMetaEvID = 136;
    /**
     * Set by initQueue and cleared by the first isNewMetaEvent() call afterwards.
     */
    private boolean fNewMeta = false;
    /**
     * Set once the start MetaEvent has gone out. No method here clears it, so each queue fires its
     * start MetaEvent at most once.
     */
    private boolean fMetaEventFired = false;

    public JTAPIEventQueue(CallImpl aCall) {
        fCall = aCall;
    }  //end constructor()

    public JTAPIEventQueue(CallImpl aCall, CallImpl aSecondCall) {
        fCall = aCall;
        fSecCall = aSecondCall;
    }

    public void closeEventQueue() {
        // The end MetaEvent is only sent after isNewMetaEvent() has consumed the flag set by
        // initQueue. Before initQueue nothing is sent.
        if(!fNewMeta) {
            if(fCloseMetaEvent != null) {
                fCloseMetaEvent.dispatchEvent();
            }
        }
    }

    /**
     * Creates the start and end MetaEvents and the meta code for the given CSTA event name and cause.
     */
    public void initQueue(String aCSTAEventName, String aCause) {
        // aCSTAEventName must not be null, because its equals methods are called directly. aCause
        // may be null.
        fNewMeta = true;
        // Conference and transfer get a multi-call start/end pair built from both calls. Every
        // other CSTA name gets a single-call progress pair.
        if(aCSTAEventName.equals("ConferencedEvent")) {
            fCurrMetaEvent = new MCMetaEvent(fCall, fSecCall, aCause, MultiCallMetaEvent.MULTICALL_META_MERGE_STARTED);
            fCloseMetaEvent = new MCMetaEvent(fCall, fSecCall, aCause, MultiCallMetaEvent.MULTICALL_META_MERGE_ENDED);
            fCurrMetaEvID = 133;
        }
        else if(aCSTAEventName.equals("TransferedEvent")) {
            fCurrMetaEvent = new MCMetaEvent(fCall, fSecCall, aCause, MultiCallMetaEvent.MULTICALL_META_TRANSFER_STARTED);
            fCloseMetaEvent = new MCMetaEvent(fCall, fSecCall, aCause, MultiCallMetaEvent.MULTICALL_META_TRANSFER_ENDED);
            fCurrMetaEvID = 134;
        }
        else {
            fCurrMetaEvent = new SCMetaEvent(fCall, aCause, SingleCallMetaEvent.SINGLECALL_META_PROGRESS_STARTED);
            fCloseMetaEvent = new SCMetaEvent(fCall, aCause, SingleCallMetaEvent.SINGLECALL_META_PROGRESS_ENDED);
            if(aCSTAEventName.equals("ConnectionClearedEvent")) {
                // More than two connections selects 131. A null array or up to two connections
                // selects 132.
                if(fCall.getConnections() != null &&
                   fCall.getConnections().length > 2) {
                    fCurrMetaEvID = 131;
                }
                else {
                    fCurrMetaEvID = 132;
                }
            }
            else if(aCSTAEventName.equals("DivertedEvent")) {
                fCurrMetaEvID = 132;
            }
            else if(aCSTAEventName.equals("OriginatedEvent") ||
                    aCSTAEventName.equals("ServiceInitiatedEvent")) {
                fCurrMetaEvID = 128;
            }
            else if(aCSTAEventName.equals("DeliveredEvent")) {
                // The constant is compared first, so a null cause falls into the 129 branch
                // without throwing.
                fCurrMetaEvID = "newCall".equals(aCause) ?
                                128 :
                                129;
            }
            else if(aCSTAEventName.equals("EstablishedEvent")) {
                fCurrMetaEvID = "callPickup".equals(aCause) ?
                                128 :
                                129;
            }
            else {
                // Any CSTA name not listed above gets 129.
                fCurrMetaEvID = 129;
            }
        }
    }

    public MetaEvent getCurrentMetaEvent() {
        return fCurrMetaEvent;
    }

    public int getCurrentMetaCode() {
        return fCurrMetaEvID;
    }

    /**
     * Reads and clears the flag, so only the first caller after initQueue sees true.
     */
    public boolean isNewMetaEvent() {
        boolean ret = fNewMeta;
        fNewMeta = false;
        return ret;
    }

    /**
     * Adds an event object to the Queue.
     * In detail, checks if the MetaEvent has already been fired for the given Queue attributes,
     * and only fires it onto dispatching an Event if this has not been done before. The event
     * itself is dispatched from here, too.
     */
    public void addEventToQueue(AbstractCallEventBase anEvent) {
        // The start MetaEvent goes out before the first queued event. Without an initQueue call,
        // events are dispatched with no MetaEvent around them.
        if(!fMetaEventFired) {
            if(fCurrMetaEvent != null) {
                fMetaEventFired = true;
                fCurrMetaEvent.dispatchEvent();
            }
        }
        // Every event is dispatched immediately. The queue only brackets events and never holds
        // them back.
        anEvent.dispatchEvent();
    }
}
