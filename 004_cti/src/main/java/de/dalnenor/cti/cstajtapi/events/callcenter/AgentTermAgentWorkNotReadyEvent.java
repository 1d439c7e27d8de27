/*
 * Agent terminal event for an agent with a fixed ID and cause 100; it is not dispatched when
 * built.
 */
package de.dalnenor.cti.cstajtapi.events.callcenter;

import javax.telephony.callcenter.Agent;
import javax.telephony.callcenter.events.AgentTermWorkNotReadyEv;

public class AgentTermAgentWorkNotReadyEvent extends AbstractAgentTermEvent implements AgentTermWorkNotReadyEv {

	public AgentTermAgentWorkNotReadyEvent(Agent anAgent) {
		super(anAgent, 314, 100);
	}
	

}
