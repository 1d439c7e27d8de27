/*
 * Stand-in for the JTAPI 1.4 API (javax.telephony), which no package registry serves.
 * Declares only the members the dalnenor JTAPI provider (004_cti cstajtapi) and AnschaltTest implement or call.
 */
package javax.telephony.callcenter.events;

import javax.telephony.Address;
import javax.telephony.callcenter.ACDAddress;
import javax.telephony.callcenter.Agent;
import javax.telephony.events.TermEv;

public interface AgentTermEv extends CallCentEv, TermEv {
    Agent getAgent();
    ACDAddress getACDAddress();
    Address getAgentAddress();
    String getAgentID();
    int getState();
}
