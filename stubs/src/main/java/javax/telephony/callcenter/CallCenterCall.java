/*
 * Stand-in for the JTAPI 1.4 API (javax.telephony), which no package registry serves.
 * Declares only the members the dalnenor JTAPI provider (004_cti cstajtapi) and AnschaltTest implement or call.
 */
package javax.telephony.callcenter;

import javax.telephony.Address;
import javax.telephony.Call;
import javax.telephony.Connection;
import javax.telephony.InvalidArgumentException;
import javax.telephony.InvalidPartyException;
import javax.telephony.InvalidStateException;
import javax.telephony.MethodNotSupportedException;
import javax.telephony.PrivilegeViolationException;
import javax.telephony.ResourceUnavailableException;
import javax.telephony.Terminal;

public interface CallCenterCall extends Call {
    Connection[] connectPredictive(Terminal originatorTerminal, Address originatorAddress, String destination, int connectionState, int maxRings, int treatment, int endpointType) throws ResourceUnavailableException, PrivilegeViolationException, InvalidPartyException, InvalidArgumentException, InvalidStateException, MethodNotSupportedException;
    void setApplicationData(Object data) throws ResourceUnavailableException, InvalidArgumentException, InvalidStateException, MethodNotSupportedException;
    Object getApplicationData() throws MethodNotSupportedException;
    CallCenterTrunk[] getTrunks() throws MethodNotSupportedException;
}
