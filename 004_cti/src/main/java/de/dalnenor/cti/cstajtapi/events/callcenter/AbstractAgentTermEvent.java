/*
 * Base for agent terminal events that stores an agent, an event ID and a call-center cause. It
 * answers most queries by asking the agent each time and sends nothing until a caller invokes
 * dispatchEvent.
 */
package de.dalnenor.cti.cstajtapi.events.callcenter;

import de.dalnenor.cti.cstajtapi.TerminalImpl;

import javax.telephony.Address;
import javax.telephony.Terminal;
import javax.telephony.callcenter.ACDAddress;
import javax.telephony.callcenter.Agent;
import javax.telephony.callcenter.events.AgentTermEv;

public class AbstractAgentTermEvent implements AgentTermEv {

	private int fID;
	private int fCause;
	private Agent fAgent;
	
	public AbstractAgentTermEvent(Agent anAgent, int anEventID, int aCause) {
		fAgent = anAgent;
		fID = anEventID;
		fCause = aCause;
	}
	
	@Override
	public ACDAddress getACDAddress() {
		return fAgent.getACDAddress();
	}

	@Override
	public Agent getAgent() {
		return fAgent;
	}

	@Override
	public Address getAgentAddress() {
		return fAgent.getAgentAddress();
	}

	@Override
	public String getAgentID() {
		return fAgent.getAgentID();
	}

	@Override
	public int getState() {
		return fAgent.getState();
	}


	@Override
	public int getCallCenterCause() {
		return fCause;
	}

	@Override
	public Terminal getTerminal() {
		return fAgent.getAgentTerminal();
	}

	@Override
	public int getCause() {
		return 100;
	}


	@Override
	public int getID() {
		return fID;
	}

	@Override
	public int getMetaCode() {
		return 136;
	}

	@Override
	public Object getObserved() {
		return null;
	}

	@Override
	public boolean isNewMetaEvent() {
		return false;
	}

	/**
	 * Wraps this event in a one-element array for the observer; the agent's terminal must be a
	 * TerminalImpl, or the cast throws.
	 */
	public void dispatchEvent() {
		AgentTermEv[] arr = new AgentTermEv[1];
		arr[0] = this;
		((TerminalImpl)fAgent.getAgentTerminal()).getDispatchingTerminalObserver().terminalChangedEvent(arr);
	}

}
