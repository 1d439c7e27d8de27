/*
 * Represents an ACD group address, named by its group number, and tracks the agents built for it
 * plus the address observers registered on it. ACDAgent adds itself through registerAgent when
 * constructed and removes itself through unregisterAgent when it logs off, and getLoggedOnAgents
 * reports the agents whose state is not LOGGED_OFF. Observers go into a registration that feeds a
 * synchronous dispatcher with no listener registration. Queue queries and call observer, call
 * listener and address listener requests are refused with MethodNotSupportedException or answered
 * with null or no action.
 */
package de.dalnenor.cti.cstajtapi.callcenter;

import de.dalnenor.cti.cstajtapi.events.EventHandlerRegistration;
import de.dalnenor.cti.cstajtapi.events.SynchronousCallEventDispatcher;

import java.util.Vector;

import javax.telephony.AddressListener;
import javax.telephony.AddressObserver;
import javax.telephony.Call;
import javax.telephony.CallListener;
import javax.telephony.CallObserver;
import javax.telephony.Connection;
import javax.telephony.InvalidArgumentException;
import javax.telephony.MethodNotSupportedException;
import javax.telephony.PlatformException;
import javax.telephony.PrivilegeViolationException;
import javax.telephony.Provider;
import javax.telephony.ResourceUnavailableException;
import javax.telephony.Terminal;
import javax.telephony.callcenter.ACDAddress;
import javax.telephony.callcenter.ACDManagerAddress;
import javax.telephony.callcenter.Agent;
import javax.telephony.capabilities.AddressCapabilities;

public class ACDGroup implements ACDAddress
{
	private EventHandlerRegistration fAddressObservers = new EventHandlerRegistration();
	/**
	 * The null first argument gives the dispatcher no listener registration, so only address
	 * observers are served.
	 */
	private SynchronousCallEventDispatcher fEventDispatcher = new SynchronousCallEventDispatcher(null, fAddressObservers);
	
	
	/**
	 * Agents in registration order; registerAgent appends without checking for duplicates.
	 */
	private Vector fAgents = new Vector();
	private String fGroupNumber;
	private Provider fProvider;
	

	/**
	 * Private, so a group always has a provider and a group number.
	 */
	private ACDGroup()
	{
		
	}
	
	public ACDGroup(Provider aProvider, String aGroupNumber)
	{
		fProvider = aProvider;
		fGroupNumber = aGroupNumber;
	}
	
	
	
	public SynchronousCallEventDispatcher getDispatchingAddressObserver()
	{
	    return fEventDispatcher;
	}
	
	
	public Agent[] getLoggedOnAgents()
									throws MethodNotSupportedException
	{
		// Returns null, not an empty array, both when no agent is registered and when every
		// registered agent is LOGGED_OFF.
		if (fAgents.size() == 0)
		{
			return null;
		}
		
		// Both passes work on this one snapshot, so the count and the filling see the same agents.
		Object[] agArr	= fAgents.toArray();
		
		int loggedOut	= 0;
		for (int i = 0; i < agArr.length; i++)
		{
			if (((Agent)agArr[i]).getState() == Agent.LOGGED_OFF)
			{
				loggedOut++;
			}
		}
		
		if (loggedOut == agArr.length)
		{
			return null;
		}
		
		// Example: states [READY, LOGGED_OFF, BUSY] give loggedOut 1 and a two-slot array; i=0
		// fills slot 0, i=1 raises offset to 1, i=2 fills slot 2-1=1.
		Agent[] agents	= new Agent[agArr.length - loggedOut];
		
		int offset		= 0;
		for (int i = 0; i < agArr.length; i++)
		{
			if (((Agent)agArr[i]).getState() == Agent.LOGGED_OFF)
			{
				offset++;
			}
			else
			{
				agents[i - offset]	= (Agent)agArr[i];
			}
		}
		
		return agents;
	}

	public int getNumberQueued()
								throws MethodNotSupportedException
	{
		throw new MethodNotSupportedException();
	}

	public Call getOldestCallQueued	()
										throws MethodNotSupportedException
	{
		throw new MethodNotSupportedException();
	}

	public int getRelativeQueueLoad()
									throws MethodNotSupportedException
	{
		throw new MethodNotSupportedException();
	}

	public int getQueueWaitTime()
								throws MethodNotSupportedException
	{
		throw new MethodNotSupportedException();
	}

	public ACDManagerAddress getACDManagerAddress()
												   throws MethodNotSupportedException
	{
		throw new MethodNotSupportedException();
	}

	public void addCallObserver(CallObserver anObserver,
								boolean aRemain)
								throws ResourceUnavailableException,
								PrivilegeViolationException,
								MethodNotSupportedException
	{
		throw new MethodNotSupportedException();
	}

	public String getName()
	{
		return fGroupNumber;
	}
	
	public Provider getProvider()
	{
		return fProvider;
	}

	/**
	 * Terminal and connection queries return null rather than empty arrays.
	 */
	public Terminal[] getTerminals()
	{
		return null;
	}
	
	public Connection[] getConnections()
	{
		return null;
	}

	public void addObserver(AddressObserver anObserver)
							throws ResourceUnavailableException,
							MethodNotSupportedException
	{
		// The result of registerEventHandler is ignored and, unlike on TerminalImpl, no reference
		// counter is touched.
		fAddressObservers.registerEventHandler(anObserver);
	}
	

	public AddressObserver[] getObservers()
	{
		return fAddressObservers.getAddressObservers();
	}
	

	public void removeObserver(AddressObserver anObserver)
	{
		fAddressObservers.unregisterEventHandler(anObserver);
	}
	
	
	public void addCallObserver(CallObserver anObserver)
								throws ResourceUnavailableException,
								MethodNotSupportedException
	{
		throw new MethodNotSupportedException();
	}
	
	
	/**
	 * Call observer and listener queries return null and their removal does nothing, while the
	 * matching add methods always throw.
	 */
	public CallObserver[] getCallObservers()
	{
		return null;
	}

	
	public void removeCallObserver(CallObserver anObserver)
	{
		
	}
	
	
	
	public AddressCapabilities getCapabilities()
	{
		return null;
	}

	public AddressCapabilities getAddressCapabilities(Terminal aTerminal)
	 												   throws InvalidArgumentException,
	 												   PlatformException
	{
		return getCapabilities();
	}
	
	public void addAddressListener(AddressListener anListener)
									throws ResourceUnavailableException,
									MethodNotSupportedException
	{
		throw new MethodNotSupportedException();
	}
	
	public AddressListener[] getAddressListeners()
	{
		return null;
	}
	
	public void removeAddressListener(AddressListener anListener)
	{
		
	}
	
	public void addCallListener(CallListener aListener)
								throws ResourceUnavailableException,
								MethodNotSupportedException
	{
		throw new MethodNotSupportedException();
	}
	
	public CallListener[] getCallListeners	()
	{
		return null;
	}

	public void removeCallListener(CallListener aListener)
	{
		
	}

	/**
	 * Protected, which also gives package access, so ACDAgent in this package can call it from its
	 * constructor.
	 */
	protected void registerAgent(Agent anAgent)
	{
		fAgents.add(anAgent);
	}

	protected void unregisterAgent(Agent anAgent)
	{
		// Vector.remove removes the first equal element and does nothing if the agent is not
		// listed.
		fAgents.remove(anAgent);
	}
}
