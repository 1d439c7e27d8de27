/*
 * ACD address event for an agent with a fixed ID and cause 100; it is not dispatched when built.
 */
package de.dalnenor.cti.cstajtapi.events.callcenter;

import javax.telephony.callcenter.Agent;
import javax.telephony.callcenter.events.ACDAddrLoggedOffEv;

public class ACDAddressAgentLoggedOffEvent extends AbstractACDAdressEvent implements ACDAddrLoggedOffEv {

	public ACDAddressAgentLoggedOffEvent(Agent anAgent) {
		super(anAgent, 301, 100);
	}
	

}
