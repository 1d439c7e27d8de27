/*
 * Presents one CSTA device as a JTAPI terminal by forwarding name, provider, addresses,
 * connections and capabilities to the wrapped JTCSTADevice. Terminal observers and listeners are
 * kept in two registrations that also feed a synchronous dispatcher, while call observers and
 * listeners live in registrations owned by the device. Every newly added terminal or call handler
 * raises the device's reference counter and every successful removal lowers it. The terminal holds
 * at most one ACDAgent: addAgent validates and creates it, agent state changes reach the switch
 * through changeAgentStateOnTerminal, and removeAgent logs it off. Pickup and do-not-disturb
 * requests are refused with MethodNotSupportedException.
 */
package de.dalnenor.cti.cstajtapi;

import de.dalnenor.cti.cstajtapi.callcenter.ACDAgent;
import de.dalnenor.cti.cstajtapi.callcenter.ACDGroup;
import de.dalnenor.cti.cstajtapi.events.EventHandlerRegistration;
import de.dalnenor.cti.cstajtapi.events.SynchronousCallEventDispatcher;
import de.dalnenor.cti.cstajtapi.events.TerminalEventTransmissionEndedEvent;
import de.dalnenor.cti.cstajtapi.extensions.ExtendedTerminal;
import de.dalnenor.cti.cstajtapi.extensions.events.ExtendedTerminalBackInServiceEvent;
import de.dalnenor.cti.cstajtapi.extensions.events.ExtendedTerminalOutOfServiceEvent;
import de.dalnenor.cti.cstajtapi.interfaces.JTCSTADevice;
import de.dalnenor.cti.cstamodel.CSTAErrorCodeException;

import javax.telephony.Address;
import javax.telephony.CallListener;
import javax.telephony.CallObserver;
import javax.telephony.Connection;
import javax.telephony.InvalidArgumentException;
import javax.telephony.InvalidStateException;
import javax.telephony.MethodNotSupportedException;
import javax.telephony.PlatformException;
import javax.telephony.PrivilegeViolationException;
import javax.telephony.Provider;
import javax.telephony.ResourceUnavailableException;
import javax.telephony.Terminal;
import javax.telephony.TerminalConnection;
import javax.telephony.TerminalListener;
import javax.telephony.TerminalObserver;
import javax.telephony.callcenter.ACDAddress;
import javax.telephony.callcenter.Agent;
import javax.telephony.callcenter.AgentTerminal;
import javax.telephony.callcontrol.CallControlTerminal;
import javax.telephony.capabilities.TerminalCapabilities;
import javax.telephony.events.TermEv;

public class TerminalImpl implements ExtendedTerminal,
									 CallControlTerminal, 
									 AgentTerminal
{
	/**
	 * Both registrations are handed to fEventDispatcher when it is built, so the dispatcher works
	 * on the same handler sets that the add and remove methods below change.
	 */
	private EventHandlerRegistration fTerminalObservers	= new EventHandlerRegistration();
	private EventHandlerRegistration fTerminalListeners	= new EventHandlerRegistration();
	private SynchronousCallEventDispatcher fEventDispatcher = new SynchronousCallEventDispatcher(fTerminalListeners, 
																								 fTerminalObservers);
	private JTCSTADevice fDevice;
	/**
	 * Last value passed to setDeviceState; it starts at 0, which matches neither value that builds
	 * a service event.
	 */
	private int fDeviceState										= 0;

	/**
	 * Package-private, so terminals are created inside this package; every device query below goes
	 * through aDevProxy.
	 */
	TerminalImpl(JTCSTADevice aDevProxy)
	{
		fDevice	= aDevProxy;
	}	
		
	public java.lang.String getName()
	{
		return fDevice.getDialingNumber();
	}
						
	public Provider getProvider()
	{
		return fDevice.getProvider();
	}					

	public Address[] getAddresses()
	{
		return fDevice.getAddressAsArray();
	}					

	public TerminalConnection[] getTerminalConnections()
	{
		return fDevice.getTerminalConnections();
	}					

	public void addObserver(TerminalObserver anObserver) 
							throws ResourceUnavailableException,
							MethodNotSupportedException
	{
		// Only a true result from registerEventHandler raises the device's reference counter, so a
		// registration that reports no change costs nothing on the device.
		if (fTerminalObservers.registerEventHandler(anObserver))
		{
			// new Registration
			fDevice.increaseReferenceCounter();
		}
   	}
   	
   	public TerminalObserver[] getObservers()
   	{
   		return fTerminalObservers.getTerminalObservers();
   	}					

   	public void removeObserver(TerminalObserver anObserver)
	{
		if (fTerminalObservers.unregisterEventHandler(anObserver))
		{
			fDevice.decreaseReferenceCounter();

			// The removed observer gets a last TerminalEventTransmissionEndedEvent handed to it
			// directly in a one-element array, since it has just left the registration.
			TermEv[] theEvents	= new TermEv[1];
			theEvents[0]				= new TerminalEventTransmissionEndedEvent(this);
			
			anObserver.terminalChangedEvent(theEvents);
		}
   	}
   	
   	

	public void addCallObserver(CallObserver anObserver)
								throws ResourceUnavailableException,
								MethodNotSupportedException
 	{
		// Call observers are held per device, not per terminal; when the device has no
		// registration the request fails with ResourceUnavailableException(1).
		EventHandlerRegistration theReg = fDevice.getCallObserverRegistration();
		if (theReg != null)
		{
			if (theReg.registerEventHandler(anObserver))
			{
				fDevice.increaseReferenceCounter();
				// Attaches the new observer to calls already in progress at the device, not only
				// to calls that start later.
				fDevice.addCallObserverToCurrentCalls(anObserver);
			}
		}
		else
		{
			throw new ResourceUnavailableException(1);
		}
 	}
	
	public CallObserver[] getCallObservers()
	{
		EventHandlerRegistration theReg = fDevice.getCallObserverRegistration();
		// Returns null rather than an empty array when the device has no call observer
		// registration.
		return theReg == null ? null : theReg.getCallObservers();
	}					

	
	public void removeCallObserver(CallObserver anObserver)
	{
		EventHandlerRegistration theReg = fDevice.getCallObserverRegistration();
		// The short-circuit keeps unregisterEventHandler from being called on a null registration;
		// the counter and current calls change only when the removal succeeds.
		if ((theReg != null) && (theReg.unregisterEventHandler(anObserver)))
		{
			fDevice.decreaseReferenceCounter();
			fDevice.removeCallObserverFromCurrentCalls(anObserver);
		}
	}					
	
	
	
	public TerminalCapabilities getCapabilities()
	{
		return fDevice.getTerminalCapabilities();
	}					

	public TerminalCapabilities getTerminalCapabilities(Terminal aTerminal,
														Address anAddress)
														throws InvalidArgumentException,
														PlatformException
	{
		// Both arguments are ignored; the answer is always the device's terminal capabilities.
		return getCapabilities();
	}					

								
	public void addTerminalListener(TerminalListener aListener)
									throws ResourceUnavailableException,
									MethodNotSupportedException
	{
		if (fTerminalListeners.registerEventHandler(aListener))
		{
			// new Registration
			fDevice.increaseReferenceCounter();
		}
	}					

	public TerminalListener[] getTerminalListeners()
	{
		return fTerminalListeners.getTerminalListeners();
	}

	public void removeTerminalListener(TerminalListener aListener)
	{
		if (fTerminalListeners.unregisterEventHandler(aListener))
		{
			fDevice.decreaseReferenceCounter();
			// The listener-side counterpart of the ended event sent to removed observers, passed
			// as a single event rather than an array.
			aListener.terminalListenerEnded(new TerminalEventTransmissionEndedEvent(this));
		}
	}					
		
	public void addCallListener(CallListener aListener)
								throws ResourceUnavailableException,
								MethodNotSupportedException
	{
		// Same null rule as addCallObserver: without a device registration the listener is refused
		// with ResourceUnavailableException(1).
		EventHandlerRegistration theReg = fDevice.getCallListenerRegistration();
		if (theReg != null)
		{
			if (theReg.registerEventHandler(aListener))
			{
				fDevice.addCallListenerToCurrentCalls(aListener);
				
				fDevice.increaseReferenceCounter();
			}
		}
		else
		{
			throw new ResourceUnavailableException(1);
		}
 	}					

	public CallListener[] getCallListeners()
	{
		EventHandlerRegistration theReg = fDevice.getCallListenerRegistration();
		return theReg == null ? null : theReg.getCallListeners();
	}

	public void removeCallListener(CallListener aListener)
	{
		EventHandlerRegistration theReg = fDevice.getCallListenerRegistration();
		if ((theReg != null) && (theReg.unregisterEventHandler(aListener)))
		{
			fDevice.removeCallListenerFromCurrentCalls(aListener);
			fDevice.decreaseReferenceCounter();
		}
	}					
		

	protected JTCSTADevice getDevice()
	{
		return fDevice;
	}
	
	public String toString()
	{
		// Joins provider name and dialing number, e.g. provider "P" and number "100" give "P /
		// 100".
		return getProvider().getName() + " / " + fDevice.getDialingNumber();
	}

	// not implemented methods from CallControlTerminal

	public boolean getDoNotDisturb()
									throws MethodNotSupportedException
	{
		throw new MethodNotSupportedException();
	}

	public TerminalConnection pickup(Address anAddress,
										Address aCallingAddress)
										throws InvalidArgumentException,
										InvalidStateException,
										MethodNotSupportedException,
										PrivilegeViolationException,
										ResourceUnavailableException
	{
		throw new MethodNotSupportedException();
	}
										
	public TerminalConnection pickup(Connection aConnection,
									   Address anAddress)
									   throws InvalidArgumentException,
									   InvalidStateException,
									   MethodNotSupportedException,
									   PrivilegeViolationException,
									   ResourceUnavailableException
	{
		throw new MethodNotSupportedException();
	}
									   
	public TerminalConnection pickup(TerminalConnection aTerminalConnection,
									   Address anAddress)
									   throws InvalidArgumentException,
									   InvalidStateException,
									   MethodNotSupportedException,
									   PrivilegeViolationException,
									   ResourceUnavailableException
	{
		throw new MethodNotSupportedException();
	}
									   
	public TerminalConnection pickupFromGroup(Address anAddress)
											   throws InvalidArgumentException,
											   InvalidStateException,
											   MethodNotSupportedException,
											   PrivilegeViolationException,
											   ResourceUnavailableException
	{
		throw new MethodNotSupportedException();
	}
											   
	public TerminalConnection pickupFromGroup(String aGroupName,
										   		Address anAddress)
											  	throws InvalidArgumentException,
											   	InvalidStateException,
											   	MethodNotSupportedException,
											   	PrivilegeViolationException,
											   	ResourceUnavailableException
	{
		throw new MethodNotSupportedException();
	}

											   
	public void setDoNotDisturb(boolean aDoNotDisturb)
										throws MethodNotSupportedException,
										InvalidStateException
	{
		throw new MethodNotSupportedException();
	}

	// ENDE: not implemented methods from CallControlTerminal
										
	protected void transformToTerminalEndedState()
	{
		(new TerminalEventTransmissionEndedEvent(this)).dispatchEvent();
		
		// The ended event is dispatched before the dispatcher drops its listeners and observers;
		// reversing the order would clear the handlers first.
		fEventDispatcher.removeAllListeners();
		fEventDispatcher.removeAllObservers();
	}
	
	public SynchronousCallEventDispatcher getDispatchingTerminalObserver()
	{
	    return fEventDispatcher;
	}

	
	// Implementation of AgentTerminal
	private ACDAgent fAgent			= null;

	/**
	 * Checks run in this order: provider in service, no agent yet on this terminal, agent address
	 * equal to the device's own address, group and agent ID not null; only then is the agent
	 * created.
	 */
	public Agent addAgent(Address anAgentAddress,
							ACDAddress anACDGroup,
							int anInitialState,
							String anAgentID,
							String aPassword)
							throws InvalidArgumentException,
									InvalidStateException,
									ResourceUnavailableException
	{
		((ProviderImpl)getProvider()).checkProviderInService();
		
		if (fAgent != null)
		{
			throw new ResourceUnavailableException(1,"Agent already registered with Terminal");	
		}
		
		if (!anAgentAddress.equals(fDevice.getAddress()))
		{
			throw new InvalidArgumentException("Address not assignable to Terminal");
		}
		
		if (anACDGroup == null)
		{
			throw new InvalidArgumentException("ACDAddress must not be null");
		}
		
		if (anAgentID == null)
		{
			throw new InvalidArgumentException("Agent ID must not be null");
		}
		
		// The ACDAddress is cast to ACDGroup, so any other ACDAddress implementation fails here
		// with ClassCastException.
		return createACDAgent(anAgentID, anAgentAddress, (ACDGroup)anACDGroup, anInitialState);
	}

	protected Agent createACDAgent(String anAgentID,
									Address anAgentAddress,
									ACDGroup anACDGroup,
									int anInitialState)
									throws InvalidArgumentException,
									InvalidStateException,
									ResourceUnavailableException
	{
		// fAgent is set before the state change, so if setStateInternal throws the agent stays
		// attached to this terminal; the ACDAgent constructor has already added it to its group.
		fAgent = new ACDAgent(anAgentID,
								anAgentAddress,
								this,
								anACDGroup,
								anInitialState);
								
		// The new agent is still LOGGED_ON here, so the logged-on events fire first;
		// setStateInternal then adds events for the initial state, e.g. READY fires the ready pair
		// as well, LOGGED_ON adds nothing, and LOGGED_OFF fires the logged-off pair and leaves the
		// group.
		fAgent.dispatchStateEvents();
		fAgent.setStateInternal(anInitialState);
		
		return fAgent;
	}

	public Agent[] getAgents()
	{
		// A terminal carries at most one agent, so the result is null or a one-element array,
		// never an empty array.
		if (fAgent == null)
		{
			return null;
		}
		
		Agent[] anArr = new Agent[1];
		anArr[0] = fAgent;
		
		return anArr;
	}

	public void removeAgent(Agent anAgent)
							throws InvalidArgumentException,
							InvalidStateException
	{
		((ProviderImpl)getProvider()).checkProviderInService();
		
		// With no agent registered the call returns silently whatever anAgent is; a different
		// agent is rejected.
		if (fAgent == null)
		{
			return;
		}
		
		if (!fAgent.equals(anAgent))
		{
			throw new InvalidArgumentException("Agent not registered with Terminal");
		}
		
		// setState asks the switch first; if that throws, fAgent is kept and the removal can be
		// tried again.
		fAgent.setState(Agent.LOGGED_OFF);
		fAgent	= null;
	}

	public void setAgents(Agent[] anArr) throws MethodNotSupportedException
	{
		throw new MethodNotSupportedException();
	}
	
	
	// ENDE: Implementation of AgentTerminal


	// helper
	public void changeAgentStateOnTerminal(ACDAgent anAgent,
											int aNewState)
										   	throws InvalidArgumentException,
										   	InvalidStateException
	{
	    try
	    {
	        fDevice.changeAgentState(anAgent.getAgentID(), aNewState);
	    }
	    catch (CSTAErrorCodeException errCodeEx)
	    {
	        // Codes -5 and -2 both become InvalidStateException(this, 3, 51), -4 an
	        // invalid-argument error, and any other code a generic one. These throws happen inside
	        // a catch block, so the later catch (Exception) does not wrap them again; it only
	        // handles other exceptions from the switch request.
	        switch (errCodeEx.getErrorCode())
	        {
				case -5:
				{
				    throw new InvalidStateException(this, 3, 51);
				}
				case -4:
				{
					throw new InvalidArgumentException("Invalid requested agent state");
				}
				case -2:
				{
				    throw new InvalidStateException(this, 3, 51);
				}
				default:
				{
					throw new InvalidArgumentException("Unknown error reported from the telephony system");
				}
	        }
	    }
	    catch (Exception ex)
	    {
			throw new InvalidArgumentException("Unknown error reported from the telephony system");
	    }
	}

    public int getDeviceState()
    {
        return fDeviceState;
    }
    
    protected void setDeviceState(int deviceState)
    {
        int oldState 	= fDeviceState;
        fDeviceState	= deviceState;
        
        // A service event is built only on a real change, e.g. setDeviceState(2) twice builds one
        // out-of-service event; values other than 1 and 2 are stored with no event.
        if (oldState != fDeviceState)
        {
            switch (fDeviceState)
            {
				case 1:
				{
				    new ExtendedTerminalBackInServiceEvent(this);
				    break;
				}
				case 2:
				{
				    new ExtendedTerminalOutOfServiceEvent(this);
				    break;
				}
            }
        }
    }
}
