/*
 * Stand-in for the JTAPI 1.4 API (javax.telephony), which no package registry serves.
 * Declares only the members the dalnenor JTAPI provider (004_cti cstajtapi) and AnschaltTest implement or call.
 */
package javax.telephony.callcenter.events;

import javax.telephony.Address;
import javax.telephony.callcenter.Agent;
import javax.telephony.callcenter.AgentTerminal;
import javax.telephony.callcenter.CallCenterTrunk;
import javax.telephony.events.AddrEv;

public interface ACDAddrEv extends CallCentEv, AddrEv {
    Agent getAgent();
    AgentTerminal getAgentTerminal();
    Address getAgentAddress();
    int getState();
    CallCenterTrunk[] getTrunks();
}
