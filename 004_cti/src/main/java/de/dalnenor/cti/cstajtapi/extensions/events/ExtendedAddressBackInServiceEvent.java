/*
 * Address event reporting that an address is back in service; constructing it dispatches it
 * immediately.
 */
package de.dalnenor.cti.cstajtapi.extensions.events;

import de.dalnenor.cti.cstajtapi.AddressImpl;

public class ExtendedAddressBackInServiceEvent extends ExtendedAddressEvent {
    public static final int ID = 10001;

    public ExtendedAddressBackInServiceEvent(AddressImpl anAddrImpl) {
        super(anAddrImpl, ID);
    }
}
