/*
 * Passes JTAPI events to the application's registered handlers by calling them directly, one after
 * another, on the caller's thread. Listener-style callbacks (call, connection, terminal
 * connection, provider, address, terminal) take their targets from the listener registration. The
 * array-based *ChangedEvent observer callbacks take theirs from the observer registration. Every
 * dispatch method fetches the current target array, loops over it and wraps each single call in
 * its own try block, so an Exception from one handler is logged by handleApplicationException and
 * the remaining handlers still run. The call, address and terminal observer methods also filter
 * targets by the type of the first event in the batch.
 */
package de.dalnenor.cti.cstajtapi.events;

import de.dalnenor.cti.cstajtapi.extensions.ExtendedAddressObserver;
import de.dalnenor.cti.cstajtapi.extensions.ExtendedCallControlCallObserver;
import de.dalnenor.cti.cstajtapi.extensions.ExtendedTerminalObserver;
import de.dalnenor.cti.cstajtapi.extensions.events.ExtendedAddressEvent;
import de.dalnenor.cti.cstajtapi.extensions.events.ExtendedCallControlCallEvent;
import de.dalnenor.cti.cstajtapi.extensions.events.ExtendedTerminalEvent;

import javax.telephony.AddressEvent;
import javax.telephony.AddressListener;
import javax.telephony.AddressObserver;
import javax.telephony.CallEvent;
import javax.telephony.CallListener;
import javax.telephony.CallObserver;
import javax.telephony.ConnectionEvent;
import javax.telephony.ConnectionListener;
import javax.telephony.MetaEvent;
import javax.telephony.ProviderEvent;
import javax.telephony.ProviderListener;
import javax.telephony.ProviderObserver;
import javax.telephony.TerminalConnectionEvent;
import javax.telephony.TerminalConnectionListener;
import javax.telephony.TerminalEvent;
import javax.telephony.TerminalListener;
import javax.telephony.TerminalObserver;
import javax.telephony.callcenter.ACDAddressObserver;
import javax.telephony.callcenter.AgentTerminalObserver;
import javax.telephony.callcenter.CallCenterCallObserver;
import javax.telephony.callcenter.events.ACDAddrEv;
import javax.telephony.callcenter.events.AgentTermEv;
import javax.telephony.callcenter.events.CallCentCallEv;
import javax.telephony.callcontrol.CallControlCallObserver;
import javax.telephony.callcontrol.events.CallCtlEv;
import javax.telephony.events.AddrEv;
import javax.telephony.events.CallEv;
import javax.telephony.events.ProvEv;
import javax.telephony.events.TermEv;

/**
 * This class implements the observer and listener interfaces of the Java
 * Telephony API. It delegates the events of the CSTA-Event-Dispatcher-Thread to
 * the applications listeners and observers
 * 
 */

public class SynchronousCallEventDispatcher implements
        TerminalConnectionListener, CallControlCallObserver,
        CallCenterCallObserver, ProviderObserver, ProviderListener,
        AddressListener, AddressObserver, ACDAddressObserver,
        TerminalListener, TerminalObserver, AgentTerminalObserver {

    /**
     * Source of the call, provider, address and terminal listener arrays read by the
     * listener-style callbacks; it is queried again on every event rather than cached in this
     * class.
     */
    private EventHandlerRegistration fListenerReg;

    /**
     * Source of the call, provider, address and terminal observer arrays used by the *ChangedEvent
     * methods; it is held apart from fListenerReg so removeAllListeners and removeAllObservers can
     * clear the two styles independently.
     */
    private EventHandlerRegistration fObserverReg;

    /**
     * Neither registration is checked for null here; a null one fails with a NullPointerException
     * only when the first event that reads it is dispatched.
     */
    public SynchronousCallEventDispatcher(EventHandlerRegistration aListenerReg,
            EventHandlerRegistration anObserverReg) {
        fListenerReg = aListenerReg;
        fObserverReg = anObserverReg;
    }

    public void terminalConnectionActive(TerminalConnectionEvent anEvent) {

        // The array is fetched per event, so the next dispatch sees what the registration holds at
        // that moment. Call, connection and terminal connection listeners all share this one
        // CallListener array.
        CallListener[] arr = fListenerReg.getCallListeners();

        for (int i = 0; i < arr.length; i++) {
            // Only entries that also implement TerminalConnectionListener have this callback;
            // other call listeners in the array are skipped. In JTAPI TerminalConnectionListener
            // extends ConnectionListener, so such a listener also receives the connection events
            // further down.
            if (arr[i] instanceof TerminalConnectionListener) {
                try {
                    ((TerminalConnectionListener) arr[i]).terminalConnectionActive(anEvent);
                }
                catch (Exception ex) {
                    // The catch sits inside the loop, so an Exception from one listener is logged
                    // and the loop goes on to the next. Only Exception is caught, so an Error
                    // thrown by a handler still leaves the method and skips the remaining
                    // handlers.
                    handleApplicationException(ex);
                }
            }
        }
    }

    public void terminalConnectionCreated(TerminalConnectionEvent anEvent) {

        // Same pattern as terminalConnectionActive: current array, TerminalConnectionListener
        // filter, then a per-handler try.
        CallListener[] arr = fListenerReg.getCallListeners();

        for (int i = 0; i < arr.length; i++) {
            if (arr[i] instanceof TerminalConnectionListener) {
                try {
                    ((TerminalConnectionListener) arr[i]).terminalConnectionCreated(anEvent);
                }
                catch (Exception ex) {
                    handleApplicationException(ex);
                }
            }
        }
    }

    public void terminalConnectionDropped(TerminalConnectionEvent anEvent) {

        CallListener[] arr = fListenerReg.getCallListeners();

        for (int i = 0; i < arr.length; i++) {
            // Listeners that are only ConnectionListener or plain CallListener never see this
            // event.
            if (arr[i] instanceof TerminalConnectionListener) {
                try {
                    ((TerminalConnectionListener) arr[i]).terminalConnectionDropped(anEvent);
                }
                catch (Exception ex) {
                    handleApplicationException(ex);
                }
            }
        }
    }

    public void terminalConnectionPassive(TerminalConnectionEvent anEvent) {

        CallListener[] arr = fListenerReg.getCallListeners();

        for (int i = 0; i < arr.length; i++) {
            if (arr[i] instanceof TerminalConnectionListener) {
                try {
                    ((TerminalConnectionListener) arr[i]).terminalConnectionPassive(anEvent);
                }
                catch (Exception ex) {
                    handleApplicationException(ex);
                }
            }
        }
    }

    public void terminalConnectionRinging(TerminalConnectionEvent anEvent) {

        CallListener[] arr = fListenerReg.getCallListeners();

        for (int i = 0; i < arr.length; i++) {
            // Handlers run in array order; a slow handler delays every later one, because nothing
            // here is handed to another thread.
            if (arr[i] instanceof TerminalConnectionListener) {
                try {
                    ((TerminalConnectionListener) arr[i]).terminalConnectionRinging(anEvent);
                }
                catch (Exception ex) {
                    handleApplicationException(ex);
                }
            }
        }
    }

    public void terminalConnectionUnknown(TerminalConnectionEvent anEvent) {

        CallListener[] arr = fListenerReg.getCallListeners();

        for (int i = 0; i < arr.length; i++) {
            if (arr[i] instanceof TerminalConnectionListener) {
                try {
                    ((TerminalConnectionListener) arr[i]).terminalConnectionUnknown(anEvent);
                }
                catch (Exception ex) {
                    handleApplicationException(ex);
                }
            }
        }
    }

    public void connectionAlerting(ConnectionEvent anEvent) {

        CallListener[] arr = fListenerReg.getCallListeners();

        for (int i = 0; i < arr.length; i++) {
            // A plain CallListener has no connection callbacks, so the filter narrows the array to
            // ConnectionListener, which also takes in every TerminalConnectionListener.
            if (arr[i] instanceof ConnectionListener) {
                try {
                    ((ConnectionListener) arr[i]).connectionAlerting(anEvent);
                }
                catch (Exception ex) {
                    handleApplicationException(ex);
                }
            }
        }
    }

    public void connectionConnected(ConnectionEvent anEvent) {

        CallListener[] arr = fListenerReg.getCallListeners();

        for (int i = 0; i < arr.length; i++) {
            if (arr[i] instanceof ConnectionListener) {
                try {
                    ((ConnectionListener) arr[i]).connectionConnected(anEvent);
                }
                catch (Exception ex) {
                    handleApplicationException(ex);
                }
            }
        }
    }

    public void connectionCreated(ConnectionEvent anEvent) {

        CallListener[] arr = fListenerReg.getCallListeners();

        for (int i = 0; i < arr.length; i++) {
            // Same filter as connectionAlerting; an empty array simply makes this a no-op.
            if (arr[i] instanceof ConnectionListener) {
                try {
                    ((ConnectionListener) arr[i]).connectionCreated(anEvent);
                }
                catch (Exception ex) {
                    handleApplicationException(ex);
                }
            }
        }
    }

    public void connectionDisconnected(ConnectionEvent anEvent) {

        CallListener[] arr = fListenerReg.getCallListeners();

        for (int i = 0; i < arr.length; i++) {
            if (arr[i] instanceof ConnectionListener) {
                try {
                    ((ConnectionListener) arr[i]).connectionDisconnected(anEvent);
                }
                catch (Exception ex) {
                    handleApplicationException(ex);
                }
            }
        }
    }

    public void connectionFailed(ConnectionEvent anEvent) {

        CallListener[] arr = fListenerReg.getCallListeners();

        for (int i = 0; i < arr.length; i++) {
            // A listener that throws here is logged and still receives later events, since nothing
            // removes it from the registration.
            if (arr[i] instanceof ConnectionListener) {
                try {
                    ((ConnectionListener) arr[i]).connectionFailed(anEvent);
                }
                catch (Exception ex) {
                    handleApplicationException(ex);
                }
            }
        }
    }

    public void connectionInProgress(ConnectionEvent anEvent) {

        CallListener[] arr = fListenerReg.getCallListeners();

        for (int i = 0; i < arr.length; i++) {
            if (arr[i] instanceof ConnectionListener) {
                try {
                    ((ConnectionListener) arr[i]).connectionInProgress(anEvent);
                }
                catch (Exception ex) {
                    handleApplicationException(ex);
                }
            }
        }
    }

    public void connectionUnknown(ConnectionEvent anEvent) {

        CallListener[] arr = fListenerReg.getCallListeners();

        for (int i = 0; i < arr.length; i++) {
            if (arr[i] instanceof ConnectionListener) {
                try {
                    ((ConnectionListener) arr[i]).connectionUnknown(anEvent);
                }
                catch (Exception ex) {
                    handleApplicationException(ex);
                }
            }
        }
    }

    public void callActive(CallEvent anEvent) {

        CallListener[] arr = fListenerReg.getCallListeners();

        for (int i = 0; i < arr.length; i++) {
            // No type filter is needed: callActive is declared on CallListener itself, so every
            // entry receives it, including connection and terminal connection listeners.
            try {
                arr[i].callActive(anEvent);
            }
            catch (Exception ex) {
                handleApplicationException(ex);
            }
        }
    }

    public void callEventTransmissionEnded(CallEvent anEvent) {

        CallListener[] arr = fListenerReg.getCallListeners();

        // Sent to every call listener without filtering, like callActive.
        for (int i = 0; i < arr.length; i++) {
            try {
                arr[i].callEventTransmissionEnded(anEvent);
            }
            catch (Exception ex) {
                handleApplicationException(ex);
            }
        }
    }

    public void callInvalid(CallEvent anEvent) {

        CallListener[] arr = fListenerReg.getCallListeners();

        for (int i = 0; i < arr.length; i++) {
            try {
                arr[i].callInvalid(anEvent);
            }
            catch (Exception ex) {
                handleApplicationException(ex);
            }
        }
    }

    /**
     * The meta callbacks belong to CallListener, so these methods, like the following ones,
     * deliver to every entry without an instanceof check.
     */
    public void multiCallMetaMergeEnded(MetaEvent anEvent) {

        CallListener[] arr = fListenerReg.getCallListeners();

        for (int i = 0; i < arr.length; i++) {
            try {
                arr[i].multiCallMetaMergeEnded(anEvent);
            }
            catch (Exception ex) {
                handleApplicationException(ex);
            }
        }
    }

    public void multiCallMetaMergeStarted(MetaEvent anEvent) {

        CallListener[] arr = fListenerReg.getCallListeners();

        for (int i = 0; i < arr.length; i++) {
            try {
                arr[i].multiCallMetaMergeStarted(anEvent);
            }
            catch (Exception ex) {
                handleApplicationException(ex);
            }
        }
    }

    public void multiCallMetaTransferEnded(MetaEvent anEvent) {

        CallListener[] arr = fListenerReg.getCallListeners();

        for (int i = 0; i < arr.length; i++) {
            try {
                arr[i].multiCallMetaTransferEnded(anEvent);
            }
            catch (Exception ex) {
                handleApplicationException(ex);
            }
        }
    }

    public void multiCallMetaTransferStarted(MetaEvent anEvent) {

        CallListener[] arr = fListenerReg.getCallListeners();

        for (int i = 0; i < arr.length; i++) {
            try {
                arr[i].multiCallMetaTransferStarted(anEvent);
            }
            catch (Exception ex) {
                handleApplicationException(ex);
            }
        }
    }

    public void singleCallMetaProgressEnded(MetaEvent anEvent) {

        CallListener[] arr = fListenerReg.getCallListeners();

        for (int i = 0; i < arr.length; i++) {
            try {
                arr[i].singleCallMetaProgressEnded(anEvent);
            }
            catch (Exception ex) {
                handleApplicationException(ex);
            }
        }
    }

    public void singleCallMetaProgressStarted(MetaEvent anEvent) {

        CallListener[] arr = fListenerReg.getCallListeners();

        for (int i = 0; i < arr.length; i++) {
            try {
                arr[i].singleCallMetaProgressStarted(anEvent);
            }
            catch (Exception ex) {
                handleApplicationException(ex);
            }
        }
    }

    public void singleCallMetaSnapshotEnded(MetaEvent anEvent) {

        CallListener[] arr = fListenerReg.getCallListeners();

        for (int i = 0; i < arr.length; i++) {
            try {
                arr[i].singleCallMetaSnapshotEnded(anEvent);
            }
            catch (Exception ex) {
                handleApplicationException(ex);
            }
        }
    }

    public void singleCallMetaSnapshotStarted(MetaEvent anEvent) {

        CallListener[] arr = fListenerReg.getCallListeners();

        for (int i = 0; i < arr.length; i++) {
            try {
                arr[i].singleCallMetaSnapshotStarted(anEvent);
            }
            catch (Exception ex) {
                handleApplicationException(ex);
            }
        }
    }

    public void callChangedEvent(CallEv[] anEventArr) {

        // Call observers come from the observer registration, not from fListenerReg.
        CallObserver[] arr = fObserverReg.getCallObservers();

        for (int i = 0; i < arr.length; i++) {
            // Each clause reads as "if the batch is of this event family, the observer must
            // implement the matching interface". Only the first element decides, so the array must
            // not be empty whenever any observer is registered: an empty array throws
            // ArrayIndexOutOfBoundsException here, outside the try, and it reaches the caller.
            // Example: a batch starting with a CallCtlEv skips a plain CallObserver but reaches a
            // CallControlCallObserver, while a batch starting with a plain CallEv reaches every
            // observer.
            if ((!(anEventArr[0] instanceof CallCtlEv) || arr[i] instanceof CallControlCallObserver)
                    && (!(anEventArr[0] instanceof CallCentCallEv) || arr[i] instanceof CallCenterCallObserver)
                    && (!(anEventArr[0] instanceof ExtendedCallControlCallEvent) || arr[i] instanceof ExtendedCallControlCallObserver)
            ) {
                try {
                    // The whole batch is passed on unchanged, even when later elements belong to a
                    // different event family than the first.
                    arr[i].callChangedEvent(anEventArr);
                }
                catch (Exception ex) {
                    handleApplicationException(ex);
                }
            }
        }
    }

    public void providerChangedEvent(ProvEv[] anEventArr) {

        // Provider observers get no type filter, so the event array is never indexed here and an
        // empty one is passed through as is.
        ProviderObserver[] arr = fObserverReg.getProviderObservers();

        for (int i = 0; i < arr.length; i++) {
            try {
                arr[i].providerChangedEvent(anEventArr);
            }
            catch (Exception ex) {
                handleApplicationException(ex);
            }
        }
    }

    public void providerEventTransmissionEnded(ProviderEvent anEventArr) {

        // Provider listeners come from the listener registration, unlike providerChangedEvent
        // above, which reads the observer side.
        ProviderListener[] arr = fListenerReg.getProviderListeners();

        for (int i = 0; i < arr.length; i++) {
            try {
                arr[i].providerEventTransmissionEnded(anEventArr);
            }
            catch (Exception ex) {
                handleApplicationException(ex);
            }
        }
    }

    public void providerInService(ProviderEvent anEventArr) {

        ProviderListener[] arr = fListenerReg.getProviderListeners();

        // Same unfiltered loop as providerEventTransmissionEnded, with the per-handler try.
        for (int i = 0; i < arr.length; i++) {
            try {
                arr[i].providerInService(anEventArr);
            }
            catch (Exception ex) {
                handleApplicationException(ex);
            }
        }
    }

    public void providerOutOfService(ProviderEvent anEventArr) {

        ProviderListener[] arr = fListenerReg.getProviderListeners();

        for (int i = 0; i < arr.length; i++) {
            try {
                arr[i].providerOutOfService(anEventArr);
            }
            catch (Exception ex) {
                handleApplicationException(ex);
            }
        }
    }

    public void providerShutdown(ProviderEvent anEventArr) {

        ProviderListener[] arr = fListenerReg.getProviderListeners();

        // Shutdown is delivered like any other provider event; nothing in this class clears the
        // registrations as a result.
        for (int i = 0; i < arr.length; i++) {
            try {
                arr[i].providerShutdown(anEventArr);
            }
            catch (Exception ex) {
                handleApplicationException(ex);
            }
        }
    }

    public void addressListenerEnded(AddressEvent anEventArr) {

        // Address listeners are a separate array from the call listeners, so a class registered
        // for both receives each kind only through its own list.
        AddressListener[] arr = fListenerReg.getAddressListeners();

        for (int i = 0; i < arr.length; i++) {
            try {
                arr[i].addressListenerEnded(anEventArr);
            }
            catch (Exception ex) {
                handleApplicationException(ex);
            }
        }
    }

    public void addressChangedEvent(AddrEv[] anEventArr) {

        // Address observers are read from the observer registration at the moment of the event.
        AddressObserver[] arr = fObserverReg.getAddressObservers();

        for (int i = 0; i < arr.length; i++) {
            // Same first-element rule as callChangedEvent: an ACDAddrEv batch reaches only
            // ACDAddressObserver instances and an ExtendedAddressEvent batch only
            // ExtendedAddressObserver instances, and an empty array fails before the try whenever
            // at least one observer is registered.
            if ((!(anEventArr[0] instanceof ACDAddrEv) || arr[i] instanceof ACDAddressObserver)
                    && (!(anEventArr[0] instanceof ExtendedAddressEvent) || arr[i] instanceof ExtendedAddressObserver)
            ) {

                try {
                    arr[i].addressChangedEvent(anEventArr);
                }
                catch (Exception ex) {
                    handleApplicationException(ex);
                }
            }
        }
    }

    public void terminalListenerEnded(TerminalEvent anEventArr) {

        // Terminal listeners are read from the listener registration, with no type filter.
        TerminalListener[] arr = fListenerReg.getTerminalListeners();

        for (int i = 0; i < arr.length; i++) {
            try {
                arr[i].terminalListenerEnded(anEventArr);
            }
            catch (Exception ex) {
                handleApplicationException(ex);
            }
        }
    }

    public void terminalChangedEvent(TermEv[] anEventArr) {

        TerminalObserver[] arr = fObserverReg.getTerminalObservers();

        for (int i = 0; i < arr.length; i++) {
            // An AgentTermEv batch reaches only AgentTerminalObserver instances and an
            // ExtendedTerminalEvent batch only ExtendedTerminalObserver instances; a plain TermEv
            // batch reaches all of them. The array must hold at least one element.
            if ((!(anEventArr[0] instanceof AgentTermEv) || arr[i] instanceof AgentTerminalObserver)
                    && (!(anEventArr[0] instanceof ExtendedTerminalEvent) || arr[i] instanceof ExtendedTerminalObserver)
            ) {

                try {
                    arr[i].terminalChangedEvent(anEventArr);
                }
                catch (Exception ex) {
                    handleApplicationException(ex);
                }
            }
        }
    }

    /**
     * Writes a header line and the stack trace to standard error and returns normally, so the
     * calling loop carries on; nothing is rethrown or reported back to the event source.
     */
    private void handleApplicationException(Exception anEx) {
        System.err.println("Exception occurred in application callback handler:");
        anEx.printStackTrace();
    }

    /**
     * This method removes all listeners from the list of the event handler
     * threads.
     * 
     */
    public void removeAllListeners() {
        // Touches only the listener registration; observers registered through fObserverReg keep
        // receiving the *ChangedEvent callbacks.
        fListenerReg.clearAll();
    }

    /**
     * This method removes all observers from the list of the event handler
     * threads.
     * 
     */
    public void removeAllObservers() {
        // Touches only the observer registration; the listener-style callbacks keep using
        // fListenerReg.
        fObserverReg.clearAll();
    }
}
