/*
 * Keeps a list of event handler objects of any JTAPI kind for one owner, free of duplicates as
 * judged by equals. Handlers are added through registerEventHandler or merged from another
 * registration with addAll, and removed singly or all at once. The typed getters each return a new
 * array snapshot in registration order. The getters do not filter by type, so every stored handler
 * must implement the interface being asked for.
 */
package de.dalnenor.cti.cstajtapi.events;

import java.util.Iterator;
import java.util.Vector;

import javax.telephony.AddressListener;
import javax.telephony.AddressObserver;
import javax.telephony.CallListener;
import javax.telephony.CallObserver;
import javax.telephony.MethodNotSupportedException;
import javax.telephony.ProviderListener;
import javax.telephony.ProviderObserver;
import javax.telephony.ResourceUnavailableException;
import javax.telephony.TerminalListener;
import javax.telephony.TerminalObserver;

public class EventHandlerRegistration {
    /**
     * Vector methods lock on the Vector itself, which is the same monitor the synchronized blocks
     * below use, so single calls such as clear and remove do not interleave with those blocks.
     */
    private Vector fEventHandlers = new Vector();

    /**
     * if event handling is already registered the eventHandler remains
     * registered but the result is false to show the duplicate.
     *
     * @param anEventHandler Object
     * @throws ResourceUnavailableException
     * @throws MethodNotSupportedException
     * @return boolean
     */
    public boolean registerEventHandler(Object anEventHandler)
        throws ResourceUnavailableException,
        MethodNotSupportedException {
        // The contains check and the add run under one lock, so two threads registering the same
        // handler at once cannot both add it.
        synchronized(fEventHandlers) {
            if(!fEventHandlers.contains(anEventHandler)) {
                fEventHandlers.add(anEventHandler);
                return true;
            }
            return false;
        }
    }

    public void clearAll() {
        fEventHandlers.clear();
    }

    /**
     * Returns true only if an equal handler was present; because duplicates are never added, one
     * removal takes it out completely.
     */
    public boolean unregisterEventHandler(Object anEventHandler) {
        return fEventHandlers.remove(anEventHandler);
    }

    /**
     * Handlers from aRegistration that are already present here are skipped and keep their current
     * position; new ones are appended in aRegistration's order, so this [A, B] merged with [B, C]
     * becomes [A, B, C].
     */
    public void addAll(EventHandlerRegistration aRegistration) {
        Iterator regIt = aRegistration.fEventHandlers.iterator();
        Object obj = null;
        while(regIt.hasNext()) {
            obj = regIt.next();
            if(!fEventHandlers.contains(obj)) {
                fEventHandlers.add(obj);
            }
        }
    }

    public CallObserver[] getCallObservers() {
        CallObserver[] arr = null;
        synchronized(fEventHandlers) {
            // Sizing and copying share one lock so the length matches the contents; if any stored
            // handler is not a CallObserver, arraycopy throws ArrayStoreException. The other
            // getters follow the same pattern for their own types.
            arr = new CallObserver[fEventHandlers.size()];
            System.arraycopy(fEventHandlers.toArray(), 0, arr, 0, arr.length);
        }
        return arr;
    }

    public CallListener[] getCallListeners() {
        CallListener[] arr = null;
        synchronized(fEventHandlers) {
            arr = new CallListener[fEventHandlers.size()];
            System.arraycopy(fEventHandlers.toArray(), 0, arr, 0, arr.length);
        }
        return arr;
    }

    public TerminalObserver[] getTerminalObservers() {
        TerminalObserver[] arr = null;
        synchronized(fEventHandlers) {
            arr = new TerminalObserver[fEventHandlers.size()];
            System.arraycopy(fEventHandlers.toArray(), 0, arr, 0, arr.length);
        }
        return arr;
    }

    public TerminalListener[] getTerminalListeners() {
        TerminalListener[] arr = null;
        synchronized(fEventHandlers) {
            arr = new TerminalListener[fEventHandlers.size()];
            System.arraycopy(fEventHandlers.toArray(), 0, arr, 0, arr.length);
        }
        return arr;
    }

    public AddressObserver[] getAddressObservers() {
        AddressObserver[] arr = null;
        synchronized(fEventHandlers) {
            arr = new AddressObserver[fEventHandlers.size()];
            System.arraycopy(fEventHandlers.toArray(), 0, arr, 0, arr.length);
        }
        return arr;
    }

    public AddressListener[] getAddressListeners() {
        AddressListener[] arr = null;
        synchronized(fEventHandlers) {
            arr = new AddressListener[fEventHandlers.size()];
            System.arraycopy(fEventHandlers.toArray(), 0, arr, 0, arr.length);
        }
        return arr;
    }

    public ProviderListener[] getProviderListeners() {
        ProviderListener[] arr = null;
        synchronized(fEventHandlers) {
            arr = new ProviderListener[fEventHandlers.size()];
            System.arraycopy(fEventHandlers.toArray(), 0, arr, 0, arr.length);
        }
        return arr;
    }

    public ProviderObserver[] getProviderObservers() {
        ProviderObserver[] arr = null;
        synchronized(fEventHandlers) {
            arr = new ProviderObserver[fEventHandlers.size()];
            System.arraycopy(fEventHandlers.toArray(), 0, arr, 0, arr.length);
        }
        return arr;
    }
}
