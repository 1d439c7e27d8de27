/*
 * ACD address event for an agent with a fixed ID and cause 100; it is not dispatched when built.
 */
package de.dalnenor.cti.cstajtapi.events.callcenter;

import javax.telephony.callcenter.Agent;
import javax.telephony.callcenter.events.ACDAddrNotReadyEv;

public class ACDAddressAgentNotReadyEvent extends AbstractACDAdressEvent implements ACDAddrNotReadyEv {

	public ACDAddressAgentNotReadyEvent(Agent anAgent) {
		super(anAgent, 303, 100);
	}
	

}
