/*
 * Agent terminal event for an agent with a fixed ID and cause 100; it is not dispatched when
 * built.
 */
package de.dalnenor.cti.cstajtapi.events.callcenter;

import javax.telephony.callcenter.Agent;
import javax.telephony.callcenter.events.AgentTermBusyEv;

public class AgentTermAgentBusyEvent extends AbstractAgentTermEvent implements AgentTermBusyEv {

	public AgentTermAgentBusyEvent(Agent anAgent) {
		super(anAgent, 308, 100);
	}
	

}
