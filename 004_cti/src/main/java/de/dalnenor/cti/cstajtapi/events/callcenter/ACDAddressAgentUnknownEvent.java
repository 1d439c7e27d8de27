/*
 * ACD address event for an agent with a fixed ID and cause 100; it is not dispatched when built.
 */
package de.dalnenor.cti.cstajtapi.events.callcenter;

import javax.telephony.callcenter.Agent;
import javax.telephony.callcenter.events.ACDAddrUnknownEv;

public class ACDAddressAgentUnknownEvent extends AbstractACDAdressEvent implements ACDAddrUnknownEv  {

	public ACDAddressAgentUnknownEvent(Agent anAgent) {
		super(anAgent, 305, 100);
	}
	

}
