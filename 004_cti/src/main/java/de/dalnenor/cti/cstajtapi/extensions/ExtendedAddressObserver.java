/*
 * Adds no methods; implementers meet only the AddressObserver contract.
 */
package de.dalnenor.cti.cstajtapi.extensions;

import javax.telephony.AddressObserver;

public interface ExtendedAddressObserver extends AddressObserver 
{
}
