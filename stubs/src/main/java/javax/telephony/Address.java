/*
 * Stand-in for the JTAPI 1.4 API (javax.telephony), which no package registry serves.
 * Declares only the members the dalnenor JTAPI provider (004_cti cstajtapi) and AnschaltTest implement or call.
 */
package javax.telephony;

import javax.telephony.capabilities.AddressCapabilities;

public interface Address {
    String getName();
    Provider getProvider();
    Terminal[] getTerminals();
    Connection[] getConnections();
    void addObserver(AddressObserver observer) throws ResourceUnavailableException, MethodNotSupportedException;
    AddressObserver[] getObservers();
    void removeObserver(AddressObserver observer);
    void addCallObserver(CallObserver observer) throws ResourceUnavailableException, MethodNotSupportedException;
    CallObserver[] getCallObservers();
    void removeCallObserver(CallObserver observer);
    AddressCapabilities getCapabilities();
    AddressCapabilities getAddressCapabilities(Terminal terminal) throws InvalidArgumentException, PlatformException;
    void addAddressListener(AddressListener listener) throws ResourceUnavailableException, MethodNotSupportedException;
    AddressListener[] getAddressListeners();
    void removeAddressListener(AddressListener listener);
    void addCallListener(CallListener listener) throws ResourceUnavailableException, MethodNotSupportedException;
    CallListener[] getCallListeners();
    void removeCallListener(CallListener listener);
}
