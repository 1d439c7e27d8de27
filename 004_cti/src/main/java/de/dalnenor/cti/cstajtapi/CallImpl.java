/*
 * Models one telephone call for JTAPI clients by mapping each operation onto a CSTA connection
 * proxy held in fConnection, with the call's own device, queries and call-control requests all
 * going through it. Most operations check that the provider is in service and that fState is
 * right, then call the proxy. They then build a JTAPIEventQueue, run a state change through
 * transformToActiveState or transformToInvalidState, and close the queue. fState only moves
 * forward, from IDLE to ACTIVE to INVALID. Listeners and observers live in two registrations that
 * are shared by reference with one SynchronousCallEventDispatcher. Application data sits in a
 * static table keyed by the call's hex instance number.
 */
package de.dalnenor.cti.cstajtapi;

import de.dalnenor.cti.cstajtapi.events.EventHandlerRegistration;
import de.dalnenor.cti.cstajtapi.events.JTAPIEventQueue;
import de.dalnenor.cti.cstajtapi.events.SynchronousCallEventDispatcher;
import de.dalnenor.cti.cstajtapi.events.call.CallActiveEvent;
import de.dalnenor.cti.cstajtapi.events.call.CallEventTransmissionEndedEvent;
import de.dalnenor.cti.cstajtapi.events.call.CallInvalidEvent;
import de.dalnenor.cti.cstajtapi.events.callcenter.CallCenterCallApplicationDataEvent;
import de.dalnenor.cti.cstajtapi.extensions.ExtendedCallControlCall;
import de.dalnenor.cti.cstajtapi.interfaces.JTCSTACall;
import de.dalnenor.cti.cstajtapi.interfaces.JTCSTAConnection;
import de.dalnenor.cti.cstajtapi.interfaces.JTCSTADevice;
import de.dalnenor.cti.cstamodel.CSTAErrorCodeException;
import de.dalnenor.cti.cstamodel.LocalConnection;
import de.dalnenor.cti.cstamodel.TimeoutException;
import de.dalnenor.cti.cstaxml.CSTAException;

import java.util.Hashtable;

import javax.telephony.Address;
import javax.telephony.Call;
import javax.telephony.CallListener;
import javax.telephony.CallObserver;
import javax.telephony.Connection;
import javax.telephony.ConnectionListener;
import javax.telephony.InvalidArgumentException;
import javax.telephony.InvalidPartyException;
import javax.telephony.InvalidStateException;
import javax.telephony.MethodNotSupportedException;
import javax.telephony.PlatformException;
import javax.telephony.PrivilegeViolationException;
import javax.telephony.Provider;
import javax.telephony.ResourceUnavailableException;
import javax.telephony.Terminal;
import javax.telephony.TerminalConnection;
import javax.telephony.TerminalConnectionListener;
import javax.telephony.callcenter.CallCenterCall;
import javax.telephony.callcenter.CallCenterTrunk;
import javax.telephony.callcontrol.CallControlCallObserver;
import javax.telephony.callcontrol.CallControlConnection;
import javax.telephony.callcontrol.CallControlTerminalConnection;
import javax.telephony.callcontrol.capabilities.CallControlCallCapabilities;
import javax.telephony.capabilities.CallCapabilities;
import javax.telephony.events.CallEv;

/**
 * The class also serves as its own capabilities object, so every can... answer is worked out from
 * this call's current fState and terminal connections.
 */
public class CallImpl
	implements ExtendedCallControlCall, CallControlCallCapabilities, CallCenterCall {
	/**
	 * Set by the second constructor, by setLocalConnection, or reassigned by consult. Nearly every
	 * query and action dereferences it, and connect reads it straight after makeCall returns.
	 */
	private JTCSTAConnection fConnection;

	/**
	 * Field initializers run before this body even though they are declared lower down, so the
	 * dispatcher is handed the live registrations. The call is registered with the provider before
	 * it gets its debug number.
	 */
	CallImpl(ProviderImpl aProvider) {
		fEventDispatcher =
			new SynchronousCallEventDispatcher(fCallListeners,
				fCallObservers);
		fProvider = aProvider;
		fProvider.registerCall(this);
		fInstanceID = newInstanceID();
	}
	/**
	 * The provider is not passed in but taken from the connection's device, and it must be a
	 * ProviderImpl or the cast fails.
	 */
	CallImpl(JTCSTAConnection aConnection) {
		fEventDispatcher =
			new SynchronousCallEventDispatcher(fCallListeners,
				fCallObservers);
		fConnection = aConnection;
		fProvider = (ProviderImpl) fConnection.getDevice().getProvider();
		fProvider.registerCall(this);
		fInstanceID = newInstanceID();
	}

	// interne Dispatcher-Elemente
	private ProviderImpl fProvider;
	/**
	 * Shared by reference with fEventDispatcher, so observers added later through addObserver or
	 * addCallObservers reach the dispatcher without it being rebuilt.
	 */
	private EventHandlerRegistration fCallObservers =
		new EventHandlerRegistration();
	/**
	 * Shared by reference with fEventDispatcher in the same way as the observer registration.
	 */
	private EventHandlerRegistration fCallListeners =
		new EventHandlerRegistration();
	/**
	 * One object implements all four listener and observer interfaces, so the four getters below
	 * return the same instance.
	 */
	private SynchronousCallEventDispatcher fEventDispatcher;

	//interne Methoden
	//Dispatcher-Elemente
	public CallListener getDispatchingCallListener() {
		// Lets connection and terminal-connection objects feed their events into this call's
		// dispatcher, which then reaches the call's listeners and observers.
		return fEventDispatcher;
	}

	public ConnectionListener getDispatchingConnectionListener() {
		return fEventDispatcher;
	}

	public TerminalConnectionListener
		getDispatchingTerminalConnectionListener() {
		return fEventDispatcher;
	}

	public CallControlCallObserver getDispatchingCallControlCallObserver() {
		return fEventDispatcher;
	}
	
	/**
	 * From here on, every call ID, address and control request is answered by the given proxy
	 * instead of the previous one.
	 */
	protected void setLocalConnection (MapperLocalConnection aProxy) {
		fConnection = aProxy;
	}
	
	public String getCSTACallID() { 
		// Needs fConnection to be set; on a call built only from a provider it must be bound
		// first.
		return fConnection.getCSTACall().getCSTACallID(); 
	}

	// einfache Attribute	
	public Connection[] getConnections() {
		// Returns null, not an empty array, once the call is INVALID or still unbound;
		// transformToInvalidState relies on this null check.
		if ((fState != Call.INVALID) && (fConnection != null)) {
			return fConnection.getJTCSTACall().getCallConnections();
		} else {
			return null;
		}
	}

	public Provider getProvider() {
		return fProvider;
	}

	// Call
	public Connection[] connect(
		Terminal aCallerTerminal,
		Address aCallerAddress,
		String aCalledNumber)
		throws
			ResourceUnavailableException,
			PrivilegeViolationException,
			InvalidPartyException,
			InvalidArgumentException,
			InvalidStateException,
			MethodNotSupportedException {
		// Checks run in a fixed order: provider in service, call still IDLE, all three arguments
		// present, address observable, both objects this package's own classes, and both on the
		// same device.
		fProvider.checkProviderInService();
		if (fState != Call.IDLE) {
			throw new InvalidStateException(this, 1, fState);
		} else if (
			(aCallerTerminal == null)
				|| (aCallerAddress == null)
				|| (aCalledNumber == null)) {
			throw new InvalidArgumentException("All parameters required.");
		} else if (
			!aCallerAddress.getCapabilities().isObservable()) {
			throw new ResourceUnavailableException(1);
		} else if (
			(!(aCallerTerminal instanceof TerminalImpl))
				|| (!(aCallerAddress instanceof AddressImpl))) {
			throw new ResourceUnavailableException(1);
		} else {
			TerminalImpl term = (TerminalImpl) aCallerTerminal;
			AddressImpl addr = (AddressImpl) aCallerAddress;

			// Terminal and address are accepted only if they resolve to the same CSTA device,
			// which then places the call.
			if (!(term.getDevice().equals(addr.getDevice()))) {
				throw new InvalidArgumentException(
					"Address and Terminal object don't match.");
			}

			JTCSTADevice devProxy = term.getDevice();

			try {
				// Passes this call in so the device can tie the new CSTA call to it.
				devProxy.makeCall(aCalledNumber, this);
			} catch (CSTAErrorCodeException errCodeEx) {
				// Every failure first moves this call to INVALID through a ConnectionClearedEvent
				// queue whose cause matches the error, and closes that queue before throwing.
				// Listeners therefore see the teardown before the caller sees the exception.
				JTAPIEventQueue queue = new JTAPIEventQueue(this);
				switch (errCodeEx.getErrorCode()) {
					// Error codes -2 and -5 both become invalidObjectState and an
					// InvalidStateException on the caller's terminal, while -3 becomes
					// invalidDestination and an InvalidPartyException carrying the dialled number.
					case -2 :
						queue.initQueue(
							"ConnectionClearedEvent",
							"invalidObjectState");
						transformToInvalidState("invalidObjectState", queue);
						queue.closeEventQueue();
						throw new InvalidStateException(
							aCallerTerminal,
							3,
							51);
					case -3 :
						queue.initQueue(
							"ConnectionClearedEvent",
							"invalidDestination");
						transformToInvalidState("invalidDestination", queue);
						queue.closeEventQueue();
						throw new InvalidPartyException(1, aCalledNumber);
					case -5 :
						queue.initQueue(
							"ConnectionClearedEvent",
							"invalidObjectState");
						transformToInvalidState("invalidObjectState", queue);
						queue.closeEventQueue();
						throw new InvalidStateException(
							aCallerTerminal,
							3,
							51);
					// Any other error code is reported as cause unknown and surfaces as
					// InvalidArgumentException.
					default :
						queue.initQueue(
							"ConnectionClearedEvent",
							"unknown");
						transformToInvalidState("unknown", queue);
						queue.closeEventQueue();
						throw new InvalidArgumentException(
							"Unknown error reported from the telephony system");
				}
			} catch (CSTAException ex) {
				// A CSTAException without an error code is handled the same way as an unknown
				// error code.
				JTAPIEventQueue queue = new JTAPIEventQueue(this);
				queue.initQueue(
					"ConnectionClearedEvent",
					"unknown");
				transformToInvalidState("unknown", queue);
				queue.closeEventQueue();
				throw new InvalidArgumentException(
					"Unknown error reported from the telephony system");
			}
			
			// On success, one queue carries the call's ACTIVE event first and then one creation
			// event per connection, so observers see the call become active before its connections
			// appear.
			JTAPIEventQueue queue = new JTAPIEventQueue(this);
			queue.initQueue("ServiceInitiatedEvent", "makeCall");
			transformToActiveState("newCall", queue);
			// Every element is cast to ConnectionImpl to send its creation event, and the same
			// array is returned to the caller.
			Connection[] conns = (fConnection.getJTCSTACall()).getAllCallConnections();
			for (int i = 0; i < conns.length; i++) {
				((ConnectionImpl) conns[i]).sendCreationEvent("newCall", queue);
			}
			queue.closeEventQueue();
			
			return conns;
		}
	}

	public CallCapabilities getCapabilities(
		Terminal aTerminal,
		Address anAddress)
		throws InvalidArgumentException {
		// Both arguments are ignored; the answers come from this call's state, not from the given
		// terminal or address.
		return this;
	}

	public CallCapabilities getCallCapabilities(
		Terminal aTerminal,
		Address anAddress)
		throws InvalidArgumentException, PlatformException {
		// Delegates to getCapabilities, so it returns this call as well.
		return getCapabilities(aTerminal, anAddress);
	}

	protected void addCallListeners(EventHandlerRegistration aRegistration) {
		// Copies every handler from another registration into this call's set, and through the
		// shared reference they start receiving this call's events at once.
		fCallListeners.addAll(aRegistration);
	}

	protected void addCallObservers(EventHandlerRegistration aRegistration) {
		fCallObservers.addAll(aRegistration);
	}

	public void addObserver(CallObserver anObserver)
		throws ResourceUnavailableException, MethodNotSupportedException {
		// No state check is made, so observers can be added to a call in any state.
		fCallObservers.registerEventHandler(anObserver);
	}

	public CallObserver[] getObservers() {
		return fCallObservers.getCallObservers();
	}

	public void removeObserver(CallObserver anObserver) {
		// The observer is unregistered first and then given one final
		// CallEventTransmissionEndedEvent directly, outside the dispatcher. The queue is only
		// needed to build that event and is never initialised or closed here.
		fCallObservers.unregisterEventHandler(anObserver);
		JTAPIEventQueue queue = new JTAPIEventQueue(this);
		CallEv[] arr = {new CallEventTransmissionEndedEvent(this, queue)};
		anObserver.callChangedEvent(arr);
	}

	public void addCallListener(CallListener aListener)
		throws ResourceUnavailableException, MethodNotSupportedException {
		fCallListeners.registerEventHandler(aListener);
	}

	public CallListener[] getCallListeners() {
		return fCallListeners.getCallListeners();
	}

	public void removeCallListener(CallListener aListener) {
		// Same order as removeObserver: unregister, then hand the listener its closing event
		// directly.
		fCallListeners.unregisterEventHandler(aListener);
		JTAPIEventQueue queue = new JTAPIEventQueue(this);
		aListener.callEventTransmissionEnded(
			new CallEventTransmissionEndedEvent(this, queue));
	}

	// CallControlCall
	public void conference(Call aCall)
		throws
			InvalidStateException,
			InvalidArgumentException,
			MethodNotSupportedException,
			PrivilegeViolationException,
			ResourceUnavailableException {
		// Both calls must be ACTIVE, this call's terminal connection must be TALKING and the
		// other's HELD. Only the first terminal connection of the first connection is checked on
		// each side.
		fProvider.checkProviderInService();
		if (fState != Call.ACTIVE) {
			throw new InvalidStateException(this, 1, fState);
		}
		if (aCall.getState() != Call.ACTIVE) {
			throw (new InvalidStateException(aCall, 1, aCall.getState()));
		}

		// Schnittstelle wird ermittelt
		CallControlTerminalConnection activeTc =
			(CallControlTerminalConnection) getConnections()[0].getTerminalConnections()[0];
		if (activeTc.getCallControlState()
			!= CallControlTerminalConnection.TALKING) {
			throw (
				new InvalidStateException(
					activeTc,
					5,
					activeTc.getCallControlState()));
		}
		CallControlTerminalConnection heldTc =
			(CallControlTerminalConnection) aCall.getConnections()[0].getTerminalConnections()[0];
		if (heldTc.getCallControlState()
			!= CallControlTerminalConnection.HELD) {
			throw (
				new InvalidStateException(
					heldTc,
					5,
					heldTc.getCallControlState()));
		}

		// The other call must be a CallImpl, since its private connection proxy is read. No call
		// state is changed here.
		try {
			JTCSTAConnection secondConnection = ((CallImpl) aCall).fConnection;
			fConnection.conferenceCall(secondConnection);
		} catch (CSTAException ex) {
			// A timeout passes on its own error message; every CSTA failure, timeout or not, is
			// reported as MethodNotSupportedException.
			if (ex instanceof TimeoutException) {
				throw (new MethodNotSupportedException(
					((TimeoutException) ex).getErrorMsg()));
			} else {
				ex.printStackTrace();
				throw (new MethodNotSupportedException(ex.getMessage()));
			}
		}
	}

	public Connection[]
		consult(TerminalConnection aTerminalConnection, String aNumber)
		throws
			InvalidStateException,
			InvalidArgumentException,
			MethodNotSupportedException,
			ResourceUnavailableException,
			PrivilegeViolationException,
			InvalidPartyException {
		// Consult runs on a fresh IDLE call and needs the given terminal connection, which belongs
		// to another call, to be TALKING.
		fProvider.checkProviderInService();
		if (fState != Call.IDLE) {
			throw new InvalidStateException(this, 1, fState);
		}
		if (((CallControlTerminalConnection) aTerminalConnection).getCallControlState()
			!= CallControlTerminalConnection.TALKING) {
			throw (
				new InvalidStateException(
					aTerminalConnection,
					5,
					aTerminalConnection.getState()));
		}

		TerminalConnectionImpl tc =
			(TerminalConnectionImpl) aTerminalConnection;

		// The device behind the terminal connection must report CSTA monitor state 1; any other
		// value is refused as ResourceUnavailableException.
		if ((tc.getJTCSTAConnection().getDevice()).getCSTAMonitorState()
			!= 1) {
			throw new ResourceUnavailableException(1);
		}

		try {
			// Two queues are used: this call's queue carries its ACTIVE event, and a second queue
			// for the original call carries the HELD change. The original call's queue is closed
			// first.
			JTAPIEventQueue queue = new JTAPIEventQueue(this);
			queue.initQueue("ServiceInitiatedEvent", "consultation");
			// The consultation connection returned by the device becomes this call's proxy,
			// replacing any earlier one.
			fConnection =
				tc.getJTCSTAConnection().consultationCall(this, aNumber, queue);
			// Queue wird bei transformToACtiveState() gefuellt
			transformToActiveState("newCall", queue);
			JTAPIEventQueue queueCall2 = new JTAPIEventQueue((CallImpl)tc.getConnection().getCall());
			queueCall2.initQueue("HeldEvent","consultation");
			tc.transformToHeldState("consultation", queueCall2);
			queueCall2.closeEventQueue();
			queue.closeEventQueue();
			
			// Returns the connections of the consultation call through the new proxy.
			return ((JTCSTACall) fConnection.getCSTACall()).getAllCallConnections();
		} catch (CSTAErrorCodeException errCodeEx) {
			JTAPIEventQueue queue = new JTAPIEventQueue(this);
			switch (errCodeEx.getErrorCode()) {
				// Error codes are handled as in connect, except that -2 throws
				// InvalidStateException on the given terminal connection with its current state.
				case -2 :
					queue.initQueue(                            		
						"ConnectionClearedEvent",
						"invalidObjectState");
					transformToInvalidState("invalidObjectState", queue);
					queue.closeEventQueue();
					throw new InvalidStateException(
						aTerminalConnection,
						5,
						aTerminalConnection.getState());
				case -3 :
					queue.initQueue(
						"ConnectionClearedEvent",
						"invalidCalledDeviceID");
					transformToInvalidState("invalidDestination", queue);
					queue.closeEventQueue();
					throw new InvalidPartyException(1, aNumber);
				default :
					queue.initQueue(                            		
						"ConnectionClearedEvent",
						"unknown");
					transformToInvalidState("unknown", queue);
					queue.closeEventQueue();
					throw new InvalidArgumentException(
						"Unknown error reported from the telephony system");
			}
		} catch (CSTAException ex) {
			// Any other CSTA failure invalidates this consultation call and is reported as
			// InvalidArgumentException.
			JTAPIEventQueue queue = new JTAPIEventQueue(this);
			queue.initQueue(                            		
				"ConnectionClearedEvent",
				"unknown");
			ex.printStackTrace();
			transformToInvalidState("unknown", queue);
			queue.closeEventQueue();
			throw new InvalidArgumentException(
				"Unknown error reported from the telephony system");
		}
	}

	public Connection consult(TerminalConnection aTerminalConnection)
		throws
			InvalidStateException,
			InvalidArgumentException,
			MethodNotSupportedException,
			ResourceUnavailableException,
			PrivilegeViolationException {
		// Consult without a number is not offered; canConsult(TerminalConnection) answers false to
		// match.
		throw new MethodNotSupportedException();
	}

	public void drop()
		throws
			InvalidStateException,
			MethodNotSupportedException,
			PrivilegeViolationException,
			ResourceUnavailableException {
		// Acts only on this call's own connection: an ALERTING connection is rejected, and any
		// other state is disconnected.
		fProvider.checkProviderInService();
		if (fState != Call.ACTIVE) {
			throw new InvalidStateException(this, 1, fState);
		} else {
			int state = fConnection.getConnection().getState();
			if (state == CallControlConnection.ALERTING) {
				((CallControlConnection) fConnection.getConnection()).reject();
			} else {
				fConnection.getConnection().disconnect();
			}
		}
	}

	public Address getCalledAddress() {
		// The number recorded on the CSTA call is compared with the name of the resolved called
		// device; see below for which address wins.
		String calledNumber = fConnection.getCSTACall().getCalledNumber();
		JTCSTADevice calledDev = getCalledDevice();
		String activeCalledNumber =
			(calledDev != null) ? calledDev.getAddress().getName() : null;
		
		// With no device name, a placeholder address is built from the number, or null is returned
		// if there is no number either. If the device name does not end with the number, the
		// number wins. For example, name 12345 and number 345 return the device's address, while
		// number 999 gives a placeholder for 999.
		if (activeCalledNumber == null) {
			return (calledNumber != null)?new AddressDummyImpl(calledNumber, fProvider):null;
		} else if ((calledNumber != null) && !(activeCalledNumber.endsWith(calledNumber))) {
			return new AddressDummyImpl(calledNumber, fProvider);
		} else {
			return calledDev.getAddress();
		}
	}

	public Address getCallingAddress() {
		// Same resolution as getCalledAddress, applied to the calling side.
		String callingNumber = fConnection.getCSTACall().getCallingNumber();
		JTCSTADevice callingDev = getCallingDevice();
		String activeCallingNumber =
			(callingDev != null) ? callingDev.getAddress().getName() : null;
		
		if (activeCallingNumber == null) {
			return (callingNumber != null)?new AddressDummyImpl(callingNumber, fProvider):null;
		} else if ((callingNumber != null) && !(activeCallingNumber.endsWith(callingNumber))) {
			return new AddressDummyImpl(callingNumber, fProvider);
		} else {
			return callingDev.getAddress();
		}
	}

	public java.lang.String getGloballyUniqueCallLinkageID() {
		return fConnection.getCSTACall().getGloballyUniqueCallLinkageID();
	}

	public java.lang.String getCorrelatorData() {
		// Requires the proxy to also implement LocalConnection, otherwise the cast throws.
		return ((LocalConnection)fConnection).getCorrelatorData();
	}

	public Terminal getCallingTerminal() {
		// Only a resolved AddressImpl gives a terminal, namely its first one; placeholder
		// addresses and null give null.
		Address callingAddr = getCallingAddress();
		if (callingAddr instanceof AddressImpl) {
			return callingAddr.getTerminals()[0];
		} else {
			return null;
		}
	}

	public TerminalConnection getConferenceController() {
		// Conference and transfer controllers are not tracked, so both getters return null.
		return null;
	}

	public Address getLastRedirectedAddress() {
		// A new placeholder address is built on every call to this method, so two results are not
		// the same object.
		return (
			(fConnection.getCSTACall().getLastRedirectedNumber() == null)
				? null
				: new AddressDummyImpl(
					fConnection.getCSTACall().getLastRedirectedNumber(),
					fProvider));
	}

	public TerminalConnection getTransferController() {
		return null;
	}

	public Connection offHook(Address anAddress, Terminal aTerminal)
		throws
			InvalidStateException,
			MethodNotSupportedException,
			PrivilegeViolationException,
			ResourceUnavailableException {
		// Going off-hook, and setting the conference or transfer controller, are not offered.
		throw new MethodNotSupportedException();
	}

	public void setConferenceController(TerminalConnection aTerminalConnection)
		throws
			InvalidArgumentException,
			InvalidStateException,
			MethodNotSupportedException,
			ResourceUnavailableException {
		throw new MethodNotSupportedException();
	}

	public void setTransferController(TerminalConnection aTerminalConnection)
		throws
			InvalidArgumentException,
			InvalidStateException,
			MethodNotSupportedException,
			ResourceUnavailableException {
		throw new MethodNotSupportedException();
	}

	public void transfer(Call aCall)
		throws
			InvalidStateException,
			InvalidArgumentException,
			InvalidPartyException,
			MethodNotSupportedException,
			PrivilegeViolationException,
			ResourceUnavailableException {
		// Same preconditions as conference: both calls ACTIVE, this side TALKING, the other side
		// HELD.
		fProvider.checkProviderInService();
		if (fState != Call.ACTIVE) {
			throw new InvalidStateException(this, 1, fState);
		}
		if (aCall.getState() != Call.ACTIVE) {
			throw (new InvalidStateException(aCall, 1, aCall.getState()));
		}

		// Schnittstelle wird ermittelt
		CallControlTerminalConnection activeTc =
			(CallControlTerminalConnection) getConnections()[0].getTerminalConnections()[0];
		if (activeTc.getCallControlState()
			!= CallControlTerminalConnection.TALKING) {
			throw (
				new InvalidStateException(
					activeTc,
					5,
					activeTc.getCallControlState()));
		}
		CallControlTerminalConnection heldTc =
			(CallControlTerminalConnection) aCall.getConnections()[0].getTerminalConnections()[0];
		if (heldTc.getCallControlState()
			!= CallControlTerminalConnection.HELD) {
			throw (
				new InvalidStateException(
					heldTc,
					5,
					heldTc.getCallControlState()));
		}

		try {
			JTCSTAConnection secondConnection = ((CallImpl) aCall).fConnection;
			fConnection.transferCall(secondConnection);

		} catch (CSTAException ex) {
			if (ex instanceof TimeoutException) {
				throw (new MethodNotSupportedException(
					((TimeoutException) ex).getErrorMsg()));
			} else {
				ex.printStackTrace();
				throw (new MethodNotSupportedException(ex.getMessage()));
			}
		}
		// Only after the CSTA transfer succeeds are both calls moved to INVALID with a
		// TransferedEvent. Each queue names both calls, with the call being invalidated first, and
		// the other call's queue is closed before this one.
		JTAPIEventQueue queue1 = new JTAPIEventQueue(this,(CallImpl)aCall);
		queue1.initQueue("TransferedEvent","transfer");
		JTAPIEventQueue queue2 = new JTAPIEventQueue((CallImpl)aCall, this);
		queue2.initQueue("TransferedEvent", "consultation");
		((CallImpl)aCall).transformToInvalidState("transfer", queue2);
		queue2.closeEventQueue();
		transformToInvalidState("transfer", queue1);
		queue1.closeEventQueue();
		
	}
	
	public void blindTransfer(Call aCall)
		throws
			InvalidStateException,
			InvalidArgumentException,
			InvalidPartyException,
			MethodNotSupportedException,
			PrivilegeViolationException,
			ResourceUnavailableException {
		// Same as transfer(Call) except that this call's terminal connection is not required to be
		// TALKING; only the other side must be HELD.
		fProvider.checkProviderInService();
		if (fState != Call.ACTIVE) {
			throw new InvalidStateException(this, 1, fState);
		}
		if (aCall.getState() != Call.ACTIVE) {
			throw (new InvalidStateException(aCall, 1, aCall.getState()));
		}

		// Schnittstelle wird ermittelt; der Zustand der aktiven Verbindung wird nicht geprueft
		CallControlTerminalConnection activeTc =
			(CallControlTerminalConnection) getConnections()[0].getTerminalConnections()[0];
		CallControlTerminalConnection heldTc =
			(CallControlTerminalConnection) aCall.getConnections()[0].getTerminalConnections()[0];
		if (heldTc.getCallControlState()
			!= CallControlTerminalConnection.HELD) {
			throw (
				new InvalidStateException(
					heldTc,
					5,
					heldTc.getCallControlState()));
		}

		try {
			JTCSTAConnection secondConnection = ((CallImpl) aCall).fConnection;
			fConnection.transferCall(secondConnection);

		} catch (CSTAException ex) {
			if (ex instanceof TimeoutException) {
				throw (new MethodNotSupportedException(
					((TimeoutException) ex).getErrorMsg()));
			} else {
				ex.printStackTrace();
				throw (new MethodNotSupportedException(ex.getMessage()));
			}
		}
		// Both calls are invalidated in the same order and with the same causes as in
		// transfer(Call).
		JTAPIEventQueue queue1 = new JTAPIEventQueue(this,(CallImpl)aCall);
		queue1.initQueue("TransferedEvent","transfer");
		JTAPIEventQueue queue2 = new JTAPIEventQueue((CallImpl)aCall, this);
		queue2.initQueue("TransferedEvent", "consultation");
		((CallImpl)aCall).transformToInvalidState("transfer", queue2);
		queue2.closeEventQueue();
		transformToInvalidState("transfer", queue1);
		queue1.closeEventQueue();
	}
	
	public void alternateCall(Call aCall)
		throws
			InvalidStateException,
			InvalidArgumentException,
			InvalidPartyException,
			MethodNotSupportedException,
			PrivilegeViolationException,
			ResourceUnavailableException {
		// Both calls must be ACTIVE, with one terminal connection HELD and the other TALKING, in
		// either order.
		fProvider.checkProviderInService();
		if (fState != Call.ACTIVE) {
			throw new InvalidStateException(this, 1, fState);
		}
		if (aCall.getState() != Call.ACTIVE) {
			throw (new InvalidStateException(aCall, 1, aCall.getState()));
		}

		// Schnittstelle wird ermittelt
		CallControlTerminalConnection heldTc = null;
		CallControlTerminalConnection activeTc = null;
		CallControlTerminalConnection myTc =
			(CallControlTerminalConnection) getConnections()[0].getTerminalConnections()[0];
		CallControlTerminalConnection secondaryTc =
			(CallControlTerminalConnection) aCall.getConnections()[0].getTerminalConnections()[0];

		// Example: if this call is HELD and the other is TALKING, this call is the held one and
		// the other is the active one; the reverse pairing is handled in the next branch.
		if  (
			(myTc.getCallControlState()
				== CallControlTerminalConnection.HELD)
				&& (secondaryTc.getCallControlState() == CallControlTerminalConnection.TALKING)) {
			// Das ist component
			heldTc = myTc;
			activeTc = secondaryTc;

		} else if (
			(myTc.getCallControlState()
				== CallControlTerminalConnection.TALKING)
				&& (secondaryTc.getCallControlState() == CallControlTerminalConnection.HELD)) {
			// Dies ist master
			heldTc = secondaryTc;
			activeTc = myTc;

		} else {
			// Any other mix of states, such as both TALKING, is rejected using this call's
			// terminal connection.
			throw (
				new InvalidStateException(
					myTc,
					5,
					myTc.getCallControlState()));
		}

		if (heldTc.getCallControlState()
			!= CallControlTerminalConnection.HELD) {
			throw (
				new InvalidStateException(
					heldTc,
					5,
					heldTc.getCallControlState()));
		}

		try {
			// The proxy of the held call asks for the swap with the proxy of the active call. No
			// events are queued here.
			JTCSTAConnection master =
				((CallImpl) heldTc.getConnection().getCall())
					.fConnection;
			JTCSTAConnection component =
				((CallImpl) activeTc.getConnection().getCall())
					.fConnection;
			master.alternateCall(component);
		} catch (CSTAException ex) {
			if (ex instanceof TimeoutException) {
				throw (new MethodNotSupportedException(
					((TimeoutException) ex).getErrorMsg()));
			} else {
				throw (new MethodNotSupportedException(ex.getMessage()));
			}
		}
	}

	public void callBackCall()
		throws
			InvalidStateException,
			InvalidArgumentException,
			InvalidPartyException,
			MethodNotSupportedException,
			PrivilegeViolationException,
			ResourceUnavailableException {
		// Works on the call reached through the first terminal connection of this call's first
		// connection.
		fProvider.checkProviderInService();
		if (fState != Call.ACTIVE) {
			throw new InvalidStateException(this, 1, fState);
		}
		CallControlTerminalConnection tC = (CallControlTerminalConnection) getConnections()[0].getTerminalConnections()[0];
		try {
			// A false result from the proxy is reported as MethodNotSupportedException, the same
			// as a CSTA failure.
			if (!((CallImpl)tC.getConnection().getCall()).fConnection.callBackCall()) {
				throw new MethodNotSupportedException();
			}
		} catch (CSTAException ex) {
			if (ex instanceof TimeoutException) {
				throw (new MethodNotSupportedException(
					((TimeoutException) ex).getErrorMsg()));
			} else {
				ex.printStackTrace();
				throw (new MethodNotSupportedException(ex.getMessage()));
			}
		}
	}
	public Connection transfer(String aTargetNumber)
		throws
			InvalidArgumentException,
			InvalidStateException,
			InvalidPartyException,
			MethodNotSupportedException,
			PrivilegeViolationException,
			ResourceUnavailableException {
		// Only this call's terminal connection must be TALKING; the target is a plain number, not
		// another call.
		fProvider.checkProviderInService();
		if (fState != Call.ACTIVE) {
			throw new InvalidStateException(this, 1, fState);
		}

		// Schnittstelle wird ermittelt
		CallControlTerminalConnection activeTc =
			(CallControlTerminalConnection) getConnections()[0].getTerminalConnections()[0];
		if (activeTc.getCallControlState()
			!= CallControlTerminalConnection.TALKING) {
			throw (
				new InvalidStateException(
					activeTc,
					5,
					activeTc.getCallControlState()));
		}

		try {
			fConnection.transferCall(aTargetNumber);

		} catch (CSTAException ex) {
			if (ex instanceof TimeoutException) {
				throw (new MethodNotSupportedException(
					((TimeoutException) ex).getErrorMsg()));
			} else {
				throw (new MethodNotSupportedException(ex.getMessage()));
			}
		}
		// After a successful transfer, only this call is invalidated, and null is returned instead
		// of a connection to the target.
		JTAPIEventQueue queue = new JTAPIEventQueue(this);
		queue.initQueue("TransferedEvent","transfer");
		transformToInvalidState("transfer", queue);
		queue.closeEventQueue();
		 
		return null;
	}

	/**
	 * Starts at IDLE and is changed only by the two transform methods, so it never moves
	 * backwards.
	 */
	private int fState = Call.IDLE;

	public int getState() {
		return fState;
	}

	/**
	 * Does nothing unless the call is IDLE, so repeated calls do not emit a second ACTIVE event.
	 * The event is created with the queue and not kept.
	 */
	public void transformToActiveState(String aCause, JTAPIEventQueue aQueue) {
		if (fState == Call.IDLE) {
			fState = Call.ACTIVE;
			new CallActiveEvent(this, aCause, aQueue);
		}
	}

	public void transformToInvalidState(String aCause, JTAPIEventQueue aQueue) {
		// Runs at most once. Connections must be read before fState becomes INVALID, because
		// getConnections returns null afterwards and the disconnect events would be lost.
		if (fState != Call.INVALID) {
			Connection[] connections = getConnections();
			if (connections != null) {
				// Each connection's disconnect goes into the same queue ahead of the call-level
				// event.
				for (int i = 0; i < connections.length; i++) {
					((ConnectionImpl) connections[i])
						.transformToDisconnectedState(aCause, aQueue);
				}
			}
			fState = Call.INVALID;
			// The provider unregisters the call before CallInvalidEvent is created, so the event
			// comes last in the queue.
			fProvider.unregisterCall(this);
			new CallInvalidEvent(this, aCause,aQueue);
		}
	}
	
	// undefiniert / not supported
	public Connection addParty(String aParty)
		throws
			InvalidStateException,
			InvalidPartyException,
			MethodNotSupportedException,
			PrivilegeViolationException,
			ResourceUnavailableException {
		throw new MethodNotSupportedException();
	}
	public boolean getConferenceEnable() {
		// Both flags report true even though the matching setters are not offered.
		return true;
	}
	public boolean getTransferEnable() {
		return true;
	}
	public void setConferenceEnable(boolean isEnabled)
		throws
			InvalidArgumentException,
			InvalidStateException,
			MethodNotSupportedException,
			PrivilegeViolationException {
		throw new MethodNotSupportedException();
	}
	public void setTransferEnable(boolean isEnabled)
		throws
			InvalidArgumentException,
			InvalidStateException,
			MethodNotSupportedException,
			PrivilegeViolationException {
		throw new MethodNotSupportedException();
	}

	// Komfortfunktionen
	private JTCSTADevice getCallingDevice() {
		// The CSTA call's device is cast to JTCSTADevice, which getCallingAddress needs to read
		// the address name.
		return (JTCSTADevice) fConnection.getCSTACall().getCallingDevice();
	}
	private JTCSTADevice getCalledDevice() {
		return (JTCSTADevice) fConnection.getCSTACall().getCalledDevice();
	}

	// Capabilities
	public boolean canAddParty() {
		return false;
	}
	public boolean canConference() {
		// These answers depend only on fState, matching the first check in conference and drop.
		return (fState == Call.ACTIVE);
	}
	public boolean canConsult() {
		return (fState == Call.IDLE);
	}
	public boolean canConsult(
		TerminalConnection aTerminalConnection,
		String aNumber) {
		// Mirrors consult's state and TALKING checks, but not the device monitor-state check.
		if (fState != Call.IDLE) {
			return false;
		} else {
			return ((CallControlTerminalConnection) aTerminalConnection).getCallControlState()
				== CallControlTerminalConnection.TALKING;
		}
	}
	public boolean canConsult(TerminalConnection aTerminalConnection) {
		return false;
	}
	public boolean canDrop() {
		return (fState == Call.ACTIVE);
	}
	public boolean canOffHook() {
		return false;
	}
	public boolean canSetConferenceController() {
		return false;
	}
	public boolean canSetConferenceEnable() {
		return false;
	}
	public boolean canSetTransferController() {
		return false;
	}
	public boolean canSetTransferEnable() {
		return false;
	}
	public boolean canTransfer() {
		// The String variant ignores its number, so this is just the ACTIVE and TALKING check.
		return canTransfer((String) null);
	}
	public boolean canTransfer(Call aCall) {
		// Mirrors the preconditions of transfer(Call), returning false where that method would
		// throw.
		if (fState != Call.ACTIVE) {
			return false;
		}
		if (aCall.getState() != Call.ACTIVE) {
			return false;
		}
		// Schnittstelle wird ermittelt
		CallControlTerminalConnection activeTc =
			(CallControlTerminalConnection) getConnections()[0].getTerminalConnections()[0];
		if (activeTc.getCallControlState()
			!= CallControlTerminalConnection.TALKING) {
			return false;
		}
		CallControlTerminalConnection heldTc = 
			(CallControlTerminalConnection) aCall.getConnections()[0].getTerminalConnections()[0];
		if (heldTc.getCallControlState()
			!= CallControlTerminalConnection.HELD) {
			return false;
		}
		return true;
	}
	public boolean canTransfer(String aNumber) {
		// Mirrors transfer(String): the call must be ACTIVE and its first terminal connection
		// TALKING.
		if (fState != Call.ACTIVE) {
			return false;
		}
		CallControlTerminalConnection activeTc =
			(CallControlTerminalConnection) getConnections()[0].getTerminalConnections()[0];
		return (
			(fState == Call.ACTIVE)
				&& (activeTc.getCallControlState()
					== CallControlTerminalConnection.TALKING));
	}
	public boolean canConnect() {
		return (fState == Call.IDLE);
	}
	public boolean isObservable() {
		return true;
	}

	public Connection[] connectPredictive(Terminal aCallerTerminal,
		Address aCallerAddress, String aCalledNumber, int aValue3,
		int aValue4, int aValue5, int aValue6)
		throws ResourceUnavailableException,
		PrivilegeViolationException, InvalidPartyException,
		InvalidArgumentException, InvalidStateException,
		MethodNotSupportedException {
		// Predictive dialing and trunk lookup are not offered.
		throw new MethodNotSupportedException();
	}

	public CallCenterTrunk[] getTrunks()
		throws MethodNotSupportedException {
		throw new MethodNotSupportedException();
	}

	/* Debugging */
	private static int fGlobalInstanceID = 0;
	/**
	 * Used both in toString and, as hex, as the application-data key.
	 */
	private int fInstanceID;
	
	/**
	 * The first call gets 1; the counter is static and shared by all calls.
	 */
	private static int newInstanceID() {
		fGlobalInstanceID++;
		return fGlobalInstanceID;
	}
	
	public String toString() {
		return "Call("+fInstanceID+")";
	}

	/* callcenter */
	private static Hashtable fAppDataStore = new Hashtable();
	/**
	 * Stays null until setApplicationData or setAppDataKey runs, so getApplicationData returns
	 * null before then.
	 */
	private String fAppDataKey = null;
	
	/**
	 * Looks the key up in a store shared by all calls, so any call holding the same key sees the
	 * same data.
	 */
	public Object getApplicationData() throws MethodNotSupportedException {
		if (fAppDataKey == null) {
			return null;
		} else {
			return fAppDataStore.get(fAppDataKey);
		}
	}
	public void setApplicationData(Object aData) throws ResourceUnavailableException,
		InvalidArgumentException,
		InvalidStateException,
		MethodNotSupportedException {
		// The key is the instance number in hex, padded to even length. For example, 10 gives a,
		// which becomes 0a, while 255 gives ff unchanged.
		fAppDataKey = Integer.toHexString(fInstanceID);
		if ((fAppDataKey.length() % 2) != 0) {
			fAppDataKey = "0"+fAppDataKey;
		}
		// The data is stored before associateData runs, so if that call fails, the key and entry
		// remain and getApplicationData still returns the data.
		fAppDataStore.put(fAppDataKey,aData);
		try {
			fConnection.associateData(fAppDataKey);
		} catch (CSTAErrorCodeException errCodeEx) {
			// -2 is reported against this call's state, -5 against the device's terminal, and any
			// other code or CSTA failure as MethodNotSupportedException.
			switch (errCodeEx.getErrorCode()) {
				case -2 :
					throw new InvalidStateException(
						this,
						1,
						getState());
				case -5 :
					throw new InvalidStateException(
						fConnection.getDevice().getTerminal(), 
						3, 
						51);
				default :
					throw new MethodNotSupportedException(
						"Unknown error reported from the telephony system");
			}	
		} catch (CSTAException ex) {
			throw new MethodNotSupportedException(
				"Unknown error reported from the telephony system");
		}
		// The application-data event is sent only after the association succeeded.
		new CallCenterCallApplicationDataEvent(this).dispatchEvent();
	}
	protected void setAppDataKey(String aKey) {
		// Sets the key without storing data, so later reads return whatever the shared store holds
		// under that key.
		fAppDataKey = aKey;
	}
	
	protected void finalize() throws Throwable {
		// Because the store is static, its entry would otherwise outlive this call; it is dropped
		// when the call is collected.
		if (fAppDataKey != null) {
			fAppDataStore.remove(fAppDataKey);
		}
		super.finalize();
	}
}
