/*
 * Address event reporting that an address is out of service; constructing it dispatches it
 * immediately.
 */
package de.dalnenor.cti.cstajtapi.extensions.events;

import de.dalnenor.cti.cstajtapi.AddressImpl;

public class ExtendedAddressOutOfServiceEvent extends ExtendedAddressEvent {
    public static final int ID = 10002;

    public ExtendedAddressOutOfServiceEvent(AddressImpl anAddrImpl) {
        super(anAddrImpl, ID);
    }
}
