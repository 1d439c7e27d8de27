/*
 * Stand-in for the JTAPI 1.4 API (javax.telephony), which no package registry serves.
 * Declares only the members the dalnenor JTAPI provider (004_cti cstajtapi) and AnschaltTest implement or call.
 */
package javax.telephony.callcontrol;

import javax.telephony.Address;
import javax.telephony.InvalidArgumentException;
import javax.telephony.InvalidStateException;
import javax.telephony.MethodNotSupportedException;

public interface CallControlAddress extends Address {
    void setForwarding(CallControlForwarding[] instructions) throws MethodNotSupportedException, InvalidStateException, InvalidArgumentException;
    CallControlForwarding[] getForwarding() throws MethodNotSupportedException;
    void cancelForwarding() throws MethodNotSupportedException, InvalidStateException;
    boolean getDoNotDisturb() throws MethodNotSupportedException;
    void setDoNotDisturb(boolean enable) throws MethodNotSupportedException, InvalidStateException;
    boolean getMessageWaiting() throws MethodNotSupportedException;
    void setMessageWaiting(boolean enable) throws MethodNotSupportedException, InvalidStateException;
}
