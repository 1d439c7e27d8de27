/*
 * Base for address events that deliver themselves: the constructor stores the address and ID, then
 * passes the event, wrapped in a one-element array, to the address's dispatching observer. Cause
 * and meta code have fixed values for all subclasses.
 */
package de.dalnenor.cti.cstajtapi.extensions.events;

import de.dalnenor.cti.cstajtapi.AddressImpl;

import javax.telephony.Address;
import javax.telephony.events.AddrEv;

public abstract class ExtendedAddressEvent implements AddrEv {
  private AddressImpl fAddr;
  private int fCause = 100;
  private int fMetaCode = 136;
  private int fID;

  public ExtendedAddressEvent(AddressImpl anAddr, int anID) {
    fAddr = anAddr;
    fID = anID;
    // Fields are assigned first because dispatch reads fAddr, so creating an instance is enough to
    // notify observers.
    dispatchEvent();
  }

  @Override
  public Address getAddress() {
    return fAddr;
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
    return fAddr;
  }

  public void dispatchEvent() {
    AddrEv[] arr = { this };
    fAddr.getDispatchingAddressObserver().addressChangedEvent(arr);
  }

}
