/*
 * ACD address event for an agent with a fixed ID and cause 100; it is not dispatched when built.
 */
package de.dalnenor.cti.cstajtapi.events.callcenter;

import javax.telephony.callcenter.Agent;
import javax.telephony.callcenter.events.ACDAddrWorkNotReadyEv;

public class ACDAddressAgentWorkNotReadyEvent extends AbstractACDAdressEvent implements ACDAddrWorkNotReadyEv {

	public ACDAddressAgentWorkNotReadyEvent(Agent anAgent) {
		super(anAgent, 306, 100);
	}
	

}
