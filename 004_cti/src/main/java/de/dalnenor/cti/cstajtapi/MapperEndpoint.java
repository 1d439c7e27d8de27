/*
 * MapperEndpoint is a CSTA Endpoint that serves as both the JTCSTAConnection and the JTCSTADevice
 * for a party this provider does not monitor. It owns one ConnectionImpl, AddressImpl,
 * TerminalImpl and TerminalConnectionImpl, each built with this endpoint as its proxy. Each CSTA
 * state callback first updates the base Endpoint through super, then drives the matching JTAPI
 * transitions on the single connection and terminal connection. Operations that need monitoring
 * throw CSTADeviceNotMonitoredException, the listener and observer methods do nothing, and the
 * registrations return null.
 */
package de.dalnenor.cti.cstajtapi;

import de.dalnenor.cti.cstajtapi.events.EventHandlerRegistration;
import de.dalnenor.cti.cstajtapi.events.JTAPIEventQueue;
import de.dalnenor.cti.cstajtapi.interfaces.JTCSTACall;
import de.dalnenor.cti.cstajtapi.interfaces.JTCSTAConnection;
import de.dalnenor.cti.cstajtapi.interfaces.JTCSTADevice;
import de.dalnenor.cti.cstamodel.CSTACall;
import de.dalnenor.cti.cstamodel.CSTACallEventQueue;
import de.dalnenor.cti.cstamodel.CSTAConnection;
import de.dalnenor.cti.cstamodel.Endpoint;
import de.dalnenor.cti.cstaxml.CSTADeviceNotMonitoredException;
import de.dalnenor.cti.cstaxml.CSTAException;

import javax.telephony.Address;
import javax.telephony.Call;
import javax.telephony.CallListener;
import javax.telephony.CallObserver;
import javax.telephony.Connection;
import javax.telephony.Provider;
import javax.telephony.Terminal;
import javax.telephony.TerminalConnection;
import javax.telephony.capabilities.AddressCapabilities;
import javax.telephony.capabilities.TerminalCapabilities;

class MapperEndpoint extends Endpoint implements JTCSTAConnection, JTCSTADevice {

	/**
	 * Shared by all instances; it reports that the terminal cannot be observed.
	 */
	private static final TerminalCapabilities DEFAULT_TERM_CAPABILITIES = new TerminalCapabilities() {
		public boolean isObservable() {
			return false;
		}
	};
	
	/**
	 * Shared by all instances; it reports that the address cannot be observed.
	 */
	private static final AddressCapabilities ADDR_CAPABILITIES = new AddressCapabilities() {
		public boolean isObservable() {
			return false;
		} 
	};  
	
	/**
	 * One-element arrays, so the array getters hand them out directly. A caller that writes into a
	 * returned array replaces the endpoint's own part.
	 */
	private ConnectionImpl[] fConnection;
	private AddressImpl[] fAddress;
	private TerminalImpl[] fTerminal;
	private TerminalConnectionImpl[] fTerminalConnection;
	
	MapperEndpoint(MapperLocalConnection aProxy) {
		super(aProxy);
		
		fConnection = new ConnectionImpl[1];
		// Each part receives this endpoint before the constructor finishes; ConnectionImpl only
		// stores the reference and takes an instance id.
		fConnection[0] = new ConnectionImpl(this);

		fAddress = new AddressImpl[1];
		fAddress[0] = new AddressImpl(this);

		fTerminal = new TerminalImpl[1];
		fTerminal[0] = new TerminalImpl(this);

		fTerminalConnection = new TerminalConnectionImpl[1];
		fTerminalConnection[0] = new TerminalConnectionImpl(this);
	}

	public Connection getConnection() {
		return fConnection[0];
	}

	public void setConnection(Connection aConnection) {
		// Only ConnectionImpl is accepted; any other Connection implementation throws a
		// ClassCastException.
		fConnection[0] = (ConnectionImpl) aConnection;
	}

	public JTCSTADevice getDevice() {
		// The endpoint is its own device, so device queries from ConnectionImpl come back to this
		// object.
		return this;
	}

	public JTCSTACall getJTCSTACall() {
		// Assumes the base call object also implements JTCSTACall.
		return (JTCSTACall) getCSTACall();
	}

	public TerminalConnection getTerminalConnection() {
		return fTerminalConnection[0];
	}

	public void setTerminalConnection(TerminalConnection aTerminalConnection) {
		fTerminalConnection[0] = (TerminalConnectionImpl) aTerminalConnection;
	}

	public Address getAddress() {
		return fAddress[0];
	}

	public Address[] getAddressAsArray() {
		return fAddress;
	}

	public AddressCapabilities getAddressCapabilities() {
		return ADDR_CAPABILITIES;
	}

	public EventHandlerRegistration getCallListenerRegistration() {
		return null;
	}

	public EventHandlerRegistration getCallObserverRegistration() {
		return null;
	}

	public Connection[] getConnections() {
		return fConnection;
	}

	public JTCSTAConnection[] getJTCSTAConnections() {
		// Builds a new array on every call, unlike getConnections, which returns the stored array.
		return new JTCSTAConnection[]{ this};
	}

	public Provider getProvider() {
		// Uses the base switching subdomain as the JTAPI provider.
		return (Provider) getSwitchingSubDomain();
	}

	public Terminal getTerminal() {
		return fTerminal[0];
	}

	public Terminal[] getTerminalAsArray() {
		return fTerminal;
	}

	public TerminalCapabilities getTerminalCapabilities() {
		return DEFAULT_TERM_CAPABILITIES;
	}

	public TerminalConnection[] getTerminalConnectionAsArray() {
		return fTerminalConnection;
	}

	public TerminalConnection[] getTerminalConnections() {
		return fTerminalConnection;
	}

	public boolean alternateCall(CSTAConnection anActiveConnection) throws CSTAException {
		throw new CSTADeviceNotMonitoredException(getDialingNumber());
	}
	
	public void makeCall(String aCalledDeviceDialableNumber, Call aCall) throws CSTAException {
		throw new CSTADeviceNotMonitoredException(getDialingNumber());
	}

	public void transformToCSTAAlertingState(String aCause, String anUserInfo, CSTACallEventQueue anEventQueue) {
		super.transformToCSTAAlertingState(aCause, anUserInfo, anEventQueue);
		// The connection moves to alerting before the terminal connection starts ringing, so
		// connection events are queued first.
		fConnection[0].transformToAlertingState(aCause, anUserInfo, (JTAPIEventQueue) anEventQueue);
		fTerminalConnection[0].transformToRingingState(aCause, (JTAPIEventQueue) anEventQueue);
	}

	public void transformToCSTAConnectedState(String aCause, CSTACallEventQueue anEventQueue) {
		super.transformToCSTAConnectedState(aCause, anEventQueue);
		fConnection[0].transformToConnectedState(aCause, (JTAPIEventQueue) anEventQueue);
		fTerminalConnection[0].transformToTalkingState(aCause, (JTAPIEventQueue) anEventQueue);
	}

	public void transformToCSTAFailedState(String aCause, CSTACallEventQueue anEventQueue) {
		super.transformToCSTAFailedState(aCause, anEventQueue);
		// Here the terminal connection is dropped before the connection fails, the reverse of the
		// other callbacks.
		fTerminalConnection[0].transformToDroppedState(aCause, (JTAPIEventQueue) anEventQueue);
		fConnection[0].transformToFailedState(aCause, (JTAPIEventQueue) anEventQueue);
	}

	public void transformToCSTAHeldState(String aCause, CSTACallEventQueue anEventQueue) {
		super.transformToCSTAHeldState(aCause, anEventQueue);
		// A CSTA hold keeps the JTAPI connection established and puts only the terminal connection
		// into the held state.
		fConnection[0].transformToConnectedState(aCause, (JTAPIEventQueue) anEventQueue);
		fTerminalConnection[0].transformToHeldState(aCause, (JTAPIEventQueue) anEventQueue);

	}

	public void transformToCSTAInitiatedState(String aCause, CSTACallEventQueue anEventQueue) {
		super.transformToCSTAInitiatedState(aCause, anEventQueue);
		fConnection[0].transformToInitiatedState(aCause, (JTAPIEventQueue) anEventQueue);

	}
	public void transformToCSTANullState(String aCause, CSTACallEventQueue anEventQueue, boolean isConnectionCleared) {
		// The old state has to be read before super changes it. The JTAPI side reacts only if that
		// state was non-zero or the connection was cleared, so a transition to null from state 0
		// without clearing queues nothing.
		int oldState = getCSTAConnectionState();
		super.transformToCSTANullState(aCause, anEventQueue, isConnectionCleared);
		if (oldState != 0 || isConnectionCleared) {
			// transformToDisconnectedState already drops each terminal connection, so the drop
			// that follows is a second request on the same terminal connection.
			fConnection[0].transformToDisconnectedState(aCause, (JTAPIEventQueue) anEventQueue);
			fTerminalConnection[0].transformToDroppedState(aCause, (JTAPIEventQueue) anEventQueue);
		}
	}
	

	public void transformToCSTAQueuedState(String aCause, CSTACallEventQueue anEventQueue) {
		super.transformToCSTAQueuedState(aCause, anEventQueue);
		fConnection[0].transformToQueuedState(aCause, (JTAPIEventQueue) anEventQueue);
		// A queued call also sets the terminal connection ringing, just as alerting does.
		fTerminalConnection[0].transformToRingingState(aCause, (JTAPIEventQueue) anEventQueue);
	}
	
	public JTCSTAConnection consultationCall(Call aCall, String aNumber, 
			JTAPIEventQueue anEventQueue) throws CSTAException {
		throw new CSTADeviceNotMonitoredException(getDialingNumber());
	}
	
	public JTCSTAConnection consultationCall(CSTACall aCallToUse, CSTAConnection aConnection, 
			String aTargetDialableNumber, JTAPIEventQueue anEventQueue) throws CSTAException {
		throw new CSTADeviceNotMonitoredException(getDialingNumber());
	}
	
	public void notifyCSTANetworkReached(String aCause, CSTACallEventQueue anEventQueue) {
		super.notifyCSTANetworkReached(aCause, anEventQueue);
		// Only the connection is notified; the terminal connection stays as it was.
		fConnection[0].transformToNetworkReachedState(aCause, (JTAPIEventQueue) anEventQueue);
	}
	
	/**
	 * All four listener and observer methods do nothing, because this endpoint keeps no per-call
	 * registrations.
	 */
	public void addCallListenerToCurrentCalls(CallListener aListener) {
	}

	public void addCallObserverToCurrentCalls(CallObserver anObserver) {
	}

	public void removeCallListenerFromCurrentCalls(CallListener aListener) {
	}

	public void removeCallObserverFromCurrentCalls(CallObserver anObserver) {
	}


}
