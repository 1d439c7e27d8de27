/*
 * Stand-in for the JTAPI 1.4 API (javax.telephony), which no package registry serves.
 * Declares only the members the dalnenor JTAPI provider (004_cti cstajtapi) and AnschaltTest implement or call.
 */
package javax.telephony;

import javax.telephony.capabilities.CallCapabilities;

public interface Call {
    public static final int IDLE = 32;
    public static final int ACTIVE = 33;
    public static final int INVALID = 34;
    Connection[] getConnections();
    Provider getProvider();
    int getState();
    Connection[] connect(Terminal origterm, Address origaddr, String dialedDigits) throws ResourceUnavailableException, PrivilegeViolationException, InvalidPartyException, InvalidArgumentException, InvalidStateException, MethodNotSupportedException;
    CallCapabilities getCapabilities(Terminal terminal, Address address) throws InvalidArgumentException, PlatformException;
    CallCapabilities getCallCapabilities(Terminal terminal, Address address) throws InvalidArgumentException, PlatformException;
    void addObserver(CallObserver observer) throws ResourceUnavailableException, MethodNotSupportedException;
    CallObserver[] getObservers();
    void removeObserver(CallObserver observer);
    void addCallListener(CallListener listener) throws ResourceUnavailableException, MethodNotSupportedException;
    CallListener[] getCallListeners();
    void removeCallListener(CallListener listener);
}
