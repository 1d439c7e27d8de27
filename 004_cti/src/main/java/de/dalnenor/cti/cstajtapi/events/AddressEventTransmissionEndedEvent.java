/*
 * Address event whose ID is always 100, with cause 100 and meta code 136; it belongs to no meta
 * event, and both its source and observed object are the address it was built with.
 */
package de.dalnenor.cti.cstajtapi.events;

import de.dalnenor.cti.cstajtapi.AddressImpl;

import javax.telephony.Address;
import javax.telephony.AddressEvent;
import javax.telephony.MetaEvent;
import javax.telephony.events.AddrEv;

public class AddressEventTransmissionEndedEvent
    implements AddrEv, AddressEvent {
    private AddressImpl fAddr;
    private int fCause = 100;
    private int fMetaCode = 136;

    public AddressEventTransmissionEndedEvent(AddressImpl anAddr) {
        fAddr = anAddr;
    }

    public Address getAddress() {
        return fAddr;
    }

    public int getCause() {
        return fCause;
    }

    public int getMetaCode() {
        return fMetaCode;
    }

    public boolean isNewMetaEvent() {
        return false;
    }

    public int getID() {
        return 100;
    }

    public Object getObserved() {
        return fAddr;
    }

    public Object getSource() {
        return fAddr;
    }

    public MetaEvent getMetaEvent() {
        return null;
    }

    /**
     * Calls addressListenerEnded first, then passes the same event as a one-element array to
     * addressChangedEvent; both calls go through the address's dispatching observer.
     */
    public void dispatchEvent() {
        AddrEv[] arr = {
            this
        };
        fAddr.getDispatchingAddressObserver().addressListenerEnded(this);
        fAddr.getDispatchingAddressObserver().addressChangedEvent(arr);
    }
}
