/*
 * Base for ACD address events that stores an agent, an event ID and a call-center cause. It
 * answers most queries by asking the agent each time and sends nothing until a caller invokes
 * dispatchEvent.
 */
package de.dalnenor.cti.cstajtapi.events.callcenter;

import de.dalnenor.cti.cstajtapi.callcenter.ACDGroup;

import javax.telephony.Address;
import javax.telephony.callcenter.Agent;
import javax.telephony.callcenter.AgentTerminal;
import javax.telephony.callcenter.CallCenterTrunk;
import javax.telephony.callcenter.events.ACDAddrEv;

public class AbstractACDAdressEvent implements ACDAddrEv {
	
	private int fID;
	private int fCause;
	private Agent fAgent;
	
	public AbstractACDAdressEvent(Agent anAgent, int anEventID, int aCause) {
		fAgent = anAgent;
		fID = anEventID;
		fCause = aCause;
	}
	@Override
	public Agent getAgent() {
		return fAgent;
	}

	@Override
	public AgentTerminal getAgentTerminal() {
		return fAgent.getAgentTerminal();
	}

	@Override
	public int getState() {
		return fAgent.getState();
	}

	@Override
	public Address getAgentAddress() {
		return fAgent.getAgentAddress();
	}


	@Override
	public CallCenterTrunk[] getTrunks() {
		//TODO implement trunks for agent events
		return null;
	}

	@Override
	public int getCallCenterCause() {
		return fCause;
	}

	@Override
	public Address getAddress() {
		return fAgent.getACDAddress();
	}

	@Override
	public int getCause() {
		return 100;
	}

	@Override
	public int getMetaCode() {
		return 136;
	}

	@Override
	public boolean isNewMetaEvent() {
		return false;
	}

	@Override
	public int getID() {
		return fID;
	}

	@Override
	public Object getObserved() {
		return null;
	}

	/**
	 * Wraps this event in a one-element array for the observer; the agent's ACD address must be an
	 * ACDGroup, or the cast throws.
	 */
	public void dispatchEvent() {
		ACDAddrEv[] arr = new ACDAddrEv[1];
		arr[0] = this;
		((ACDGroup)fAgent.getACDAddress()).getDispatchingAddressObserver().addressChangedEvent(arr);
	}

}
