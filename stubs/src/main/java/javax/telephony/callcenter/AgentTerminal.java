/*
 * Stand-in for the JTAPI 1.4 API (javax.telephony), which no package registry serves.
 * Declares only the members the dalnenor JTAPI provider (004_cti cstajtapi) and AnschaltTest implement or call.
 */
package javax.telephony.callcenter;

import javax.telephony.Address;
import javax.telephony.InvalidArgumentException;
import javax.telephony.InvalidStateException;
import javax.telephony.MethodNotSupportedException;
import javax.telephony.ResourceUnavailableException;
import javax.telephony.Terminal;

public interface AgentTerminal extends Terminal {
    Agent addAgent(Address agentAddress, ACDAddress acdAddress, int initialState, String agentID, String password) throws InvalidArgumentException, InvalidStateException, ResourceUnavailableException;
    void removeAgent(Agent agent) throws InvalidArgumentException, InvalidStateException;
    Agent[] getAgents();
    void setAgents(Agent[] agents) throws MethodNotSupportedException;
}
