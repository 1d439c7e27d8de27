/*
 * ACD address event for an agent with a fixed ID and cause 100; it is not dispatched when built.
 */
package de.dalnenor.cti.cstajtapi.events.callcenter;

import javax.telephony.callcenter.Agent;
import javax.telephony.callcenter.events.ACDAddrWorkReadyEv;

public class ACDAddressAgentWorkReadyEvent extends AbstractACDAdressEvent implements ACDAddrWorkReadyEv {

	public ACDAddressAgentWorkReadyEvent(Agent anAgent) {
		super(anAgent, 307, 100);
	}
	

}
