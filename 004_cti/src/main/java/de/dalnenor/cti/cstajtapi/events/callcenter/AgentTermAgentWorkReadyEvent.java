/*
 * Agent terminal event for an agent with a fixed ID and cause 100; it is not dispatched when
 * built.
 */
package de.dalnenor.cti.cstajtapi.events.callcenter;

import javax.telephony.callcenter.Agent;
import javax.telephony.callcenter.events.AgentTermWorkReadyEv;

public class AgentTermAgentWorkReadyEvent extends AbstractAgentTermEvent implements AgentTermWorkReadyEv {

	public AgentTermAgentWorkReadyEvent(Agent anAgent) {
		super(anAgent, 315, 100);
	}
	

}
