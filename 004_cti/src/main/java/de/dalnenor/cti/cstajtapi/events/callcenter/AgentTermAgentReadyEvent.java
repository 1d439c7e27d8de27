/*
 * Agent terminal event for an agent with a fixed ID and cause 100; it is not dispatched when
 * built.
 */
package de.dalnenor.cti.cstajtapi.events.callcenter;

import javax.telephony.callcenter.Agent;
import javax.telephony.callcenter.events.AgentTermReadyEv;

public class AgentTermAgentReadyEvent extends AbstractAgentTermEvent implements AgentTermReadyEv {

	public AgentTermAgentReadyEvent(Agent anAgent) {
		super(anAgent, 312, 100);
	}
	

}
