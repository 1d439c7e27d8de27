/*
 * Stand-in for the JTAPI 1.4 API (javax.telephony), which no package registry serves.
 * Declares only the members the dalnenor JTAPI provider (004_cti cstajtapi) and AnschaltTest implement or call.
 */
package javax.telephony;

import javax.telephony.capabilities.TerminalConnectionCapabilities;

public interface TerminalConnection {
    public static final int IDLE = 64;
    public static final int RINGING = 65;
    public static final int PASSIVE = 66;
    public static final int ACTIVE = 67;
    public static final int DROPPED = 68;
    public static final int UNKNOWN = 69;
    int getState();
    Terminal getTerminal();
    Connection getConnection();
    void answer() throws PrivilegeViolationException, ResourceUnavailableException, MethodNotSupportedException, InvalidStateException;
    TerminalConnectionCapabilities getCapabilities();
    TerminalConnectionCapabilities getTerminalConnectionCapabilities(Terminal terminal, Address address) throws InvalidArgumentException, PlatformException;
}
