/*
 * Holds one call-center agent's ID, address, terminal, group and current state, and turns each
 * state it reaches into a pair of events, one for the ACD address side and one for the agent
 * terminal side. setState sends the change to the switch through the owning TerminalImpl first and
 * then applies it locally with setStateInternal, which enforces the allowed transitions. Creating
 * an agent adds it to its group, and reaching LOGGED_OFF removes it again.
 */
package de.dalnenor.cti.cstajtapi.callcenter;

import de.dalnenor.cti.cstajtapi.TerminalImpl;
import de.dalnenor.cti.cstajtapi.events.callcenter.ACDAddressAgentBusyEvent;
import de.dalnenor.cti.cstajtapi.events.callcenter.ACDAddressAgentLoggedOffEvent;
import de.dalnenor.cti.cstajtapi.events.callcenter.ACDAddressAgentLoggedOnEvent;
import de.dalnenor.cti.cstajtapi.events.callcenter.ACDAddressAgentNotReadyEvent;
import de.dalnenor.cti.cstajtapi.events.callcenter.ACDAddressAgentReadyEvent;
import de.dalnenor.cti.cstajtapi.events.callcenter.ACDAddressAgentUnknownEvent;
import de.dalnenor.cti.cstajtapi.events.callcenter.ACDAddressAgentWorkNotReadyEvent;
import de.dalnenor.cti.cstajtapi.events.callcenter.ACDAddressAgentWorkReadyEvent;
import de.dalnenor.cti.cstajtapi.events.callcenter.AgentTermAgentBusyEvent;
import de.dalnenor.cti.cstajtapi.events.callcenter.AgentTermAgentLoggedOffEvent;
import de.dalnenor.cti.cstajtapi.events.callcenter.AgentTermAgentLoggedOnEvent;
import de.dalnenor.cti.cstajtapi.events.callcenter.AgentTermAgentNotReadyEvent;
import de.dalnenor.cti.cstajtapi.events.callcenter.AgentTermAgentReadyEvent;
import de.dalnenor.cti.cstajtapi.events.callcenter.AgentTermAgentUnknownEvent;
import de.dalnenor.cti.cstajtapi.events.callcenter.AgentTermAgentWorkNotReadyEvent;
import de.dalnenor.cti.cstajtapi.events.callcenter.AgentTermAgentWorkReadyEvent;

import javax.telephony.Address;
import javax.telephony.InvalidArgumentException;
import javax.telephony.InvalidStateException;
import javax.telephony.callcenter.ACDAddress;
import javax.telephony.callcenter.Agent;
import javax.telephony.callcenter.AgentTerminal;

public class ACDAgent implements Agent
{
	/**
	 * Every agent starts as LOGGED_ON; createACDAgent relies on this by dispatching the logged-on
	 * events before applying the initial state.
	 */
	private int fState			= Agent.LOGGED_ON;
	private String fAgentID;
	private ACDGroup fACDGroup;
	private Address fAgentAddress;
	private AgentTerminal fAgentTerminal;
	
	/**
	 * Private, so every agent must be built with its ID, address, terminal and group.
	 */
	private ACDAgent()
	{}
							
	public ACDAgent(String anAgentID,
								Address anAgentAddress,
								AgentTerminal anAgentTerminal,
								ACDGroup aGroup,
								int anInitialState)
		throws InvalidArgumentException,
		InvalidStateException
	{
		fAgentID = anAgentID;
		fAgentAddress = anAgentAddress;
		fAgentTerminal = anAgentTerminal;
		fACDGroup = aGroup;
		
		// anInitialState is not applied here; fState stays LOGGED_ON until setStateInternal runs,
		// yet the group already lists the agent.
		fACDGroup.registerAgent(this); 
	}


	public void setState(int aState)
						 throws InvalidArgumentException,
						 InvalidStateException
	{
		// Change on Terminal also
		((TerminalImpl) fAgentTerminal).changeAgentStateOnTerminal(this, aState);
		// Reached only when the switch accepted the change; an exception from the terminal leaves
		// fState and the events untouched.
		setStateInternal(aState);
	}
	
	public void setStateInternal(int aState)
									throws InvalidArgumentException,
									InvalidStateException
	{
		// Transition rules: the same state is a no-op without events; moving to LOGGED_ON from any
		// other state throws; any change away from LOGGED_OFF throws; LOGGED_OFF fires its events
		// and then leaves the group; other states are stored and fired. Example: READY to BUSY
		// stores BUSY and fires both busy events, while LOGGED_OFF to READY throws
		// InvalidStateException(this, LOGGED_OFF, READY).
		if (fState == aState)
		{
			return;
		}

		if (aState == Agent.LOGGED_ON)
		{
			throw new InvalidStateException(this,
											fState,
											aState);
		}
		else
		{
			if (fState == Agent.LOGGED_OFF)
			{
				throw new InvalidStateException(this,
												fState,
												aState);
			}
			else if (aState == Agent.LOGGED_OFF)
			{
				fState = Agent.LOGGED_OFF;
				// Events go out while the agent is still in the group; only afterwards is it
				// unregistered.
				dispatchStateEvents();
				fACDGroup.unregisterAgent(this);
			}
			else
			{
				fState = aState;
				dispatchStateEvents();
			}
		}
	}
	
	public void dispatchStateEvents()
	{
		// Each state fires the ACD address event before the agent terminal event; a state code
		// with no case here fires the unknown pair, and placing default first does not change
		// which case matches.
		switch (fState)
		{
			default:
			{
				(new ACDAddressAgentUnknownEvent(this)).dispatchEvent();
				(new AgentTermAgentUnknownEvent(this)).dispatchEvent();
				break;
			}
			case Agent.LOGGED_ON:
			{
				(new ACDAddressAgentLoggedOnEvent(this)).dispatchEvent();
				(new AgentTermAgentLoggedOnEvent(this)).dispatchEvent();
				break;
			}
			case Agent.LOGGED_OFF:
			{
				(new ACDAddressAgentLoggedOffEvent(this)).dispatchEvent();
				(new AgentTermAgentLoggedOffEvent(this)).dispatchEvent();
				break;
			}
			case Agent.NOT_READY:
			{
				(new ACDAddressAgentNotReadyEvent(this)).dispatchEvent();
				(new AgentTermAgentNotReadyEvent(this)).dispatchEvent();
				break;
			}
			case Agent.READY:
			{
				(new ACDAddressAgentReadyEvent(this)).dispatchEvent();
				(new AgentTermAgentReadyEvent(this)).dispatchEvent();
				break;
			}
			case Agent.WORK_NOT_READY:
			{
				(new ACDAddressAgentWorkNotReadyEvent(this)).dispatchEvent();
				(new AgentTermAgentWorkNotReadyEvent(this)).dispatchEvent();
				break;
			}
			case Agent.WORK_READY:
			{
				(new ACDAddressAgentWorkReadyEvent(this)).dispatchEvent();
				(new AgentTermAgentWorkReadyEvent(this)).dispatchEvent();
				break;
			}
			case Agent.BUSY:
			{
				(new ACDAddressAgentBusyEvent(this)).dispatchEvent();
				(new AgentTermAgentBusyEvent(this)).dispatchEvent();
				break;
			}
		}
	}

	public int getState()
	{
		return fState;
	}

	public String getAgentID()
	{
		return fAgentID;
	}

	public ACDAddress getACDAddress()
	{
		return fACDGroup;
	}

	public Address getAgentAddress()
	{
		return fAgentAddress;
	}

	public AgentTerminal getAgentTerminal()
	{
		return fAgentTerminal;
	}
}
