/*
 * ACD address event for an agent with a fixed ID and cause 100; it is not dispatched when built.
 */
package de.dalnenor.cti.cstajtapi.events.callcenter;

import javax.telephony.callcenter.Agent;
import javax.telephony.callcenter.events.ACDAddrLoggedOnEv;

public class ACDAddressAgentLoggedOnEvent extends AbstractACDAdressEvent implements ACDAddrLoggedOnEv {

	public ACDAddressAgentLoggedOnEvent(Agent anAgent) {
		super(anAgent, 302, 100);
	}
	

}
