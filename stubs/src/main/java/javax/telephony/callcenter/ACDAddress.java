/*
 * Stand-in for the JTAPI 1.4 API (javax.telephony), which no package registry serves.
 * Declares only the members the dalnenor JTAPI provider (004_cti cstajtapi) and AnschaltTest implement or call.
 */
package javax.telephony.callcenter;

import javax.telephony.Call;
import javax.telephony.MethodNotSupportedException;

public interface ACDAddress extends CallCenterAddress {
    Agent[] getLoggedOnAgents() throws MethodNotSupportedException;
    int getNumberQueued() throws MethodNotSupportedException;
    Call getOldestCallQueued() throws MethodNotSupportedException;
    int getRelativeQueueLoad() throws MethodNotSupportedException;
    int getQueueWaitTime() throws MethodNotSupportedException;
    ACDManagerAddress getACDManagerAddress() throws MethodNotSupportedException;
}
