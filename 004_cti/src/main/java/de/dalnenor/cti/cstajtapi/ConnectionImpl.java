/*
 * ConnectionImpl presents one JTCSTAConnection proxy as a JTAPI CallControlConnection, and it also
 * serves as its own capabilities object. The call-control state field changes only through the
 * transformTo* methods. Each of them first calls sendCreationEvent, so the call's active-state
 * event and a ConnectionCreatedEvent are queued once, before any state event. getState folds the
 * finer call-control states into the core Connection states. disconnect and redirect check that
 * the provider is in service and that the current state allows the request, then delegate to the
 * proxy and turn CSTA failures into JTAPI exceptions.
 */
package de.dalnenor.cti.cstajtapi;

import de.dalnenor.cti.cstajtapi.events.JTAPIEventQueue;
import de.dalnenor.cti.cstajtapi.events.connection.CallControlConnectionAlertingEvent;
import de.dalnenor.cti.cstajtapi.events.connection.CallControlConnectionDisconnectedEvent;
import de.dalnenor.cti.cstajtapi.events.connection.CallControlConnectionEstablishedEvent;
import de.dalnenor.cti.cstajtapi.events.connection.CallControlConnectionFailedEvent;
import de.dalnenor.cti.cstajtapi.events.connection.CallControlConnectionInitiatedEvent;
import de.dalnenor.cti.cstajtapi.events.connection.CallControlConnectionNetworkAlertingEvent;
import de.dalnenor.cti.cstajtapi.events.connection.CallControlConnectionNetworkReachedEvent;
import de.dalnenor.cti.cstajtapi.events.connection.CallControlConnectionQueuedEvent;
import de.dalnenor.cti.cstajtapi.events.connection.ConnectionAlertingEvent;
import de.dalnenor.cti.cstajtapi.events.connection.ConnectionConnectedEvent;
import de.dalnenor.cti.cstajtapi.events.connection.ConnectionCreatedEvent;
import de.dalnenor.cti.cstajtapi.events.connection.ConnectionDisconnectedEvent;
import de.dalnenor.cti.cstajtapi.events.connection.ConnectionFailedEvent;
import de.dalnenor.cti.cstajtapi.events.connection.ConnectionInProgressEvent;
import de.dalnenor.cti.cstajtapi.extensions.events.ExtendedCallControlCallPickedUpEvent;
import de.dalnenor.cti.cstajtapi.interfaces.JTCSTAConnection;
import de.dalnenor.cti.cstamodel.CSTAErrorCodeException;
import de.dalnenor.cti.cstaxml.CSTAException;

import javax.telephony.Call;
import javax.telephony.TerminalConnection;
import javax.telephony.callcontrol.CallControlConnection;
import javax.telephony.callcontrol.capabilities.CallControlConnectionCapabilities;

public class ConnectionImpl implements CallControlConnection,
		CallControlConnectionCapabilities {

	/**
	 * Proxy that supplies the call, device, terminal connection and CSTA operations; every getter
	 * and request in this class goes through it.
	 */
	private JTCSTAConnection fConnection;

	/**
	 * Set once sendCreationEvent has queued its events. It also decides whether the disconnected,
	 * failed and picked-up events are queued at all.
	 */
	private boolean fHasSendCreationEvent = false;

	protected ConnectionImpl(JTCSTAConnection aConnProxy) {
		fConnection = aConnProxy;
		// Each instance takes the next value of the static counter, which toString uses.
		fInstanceID = newInstanceID();
	}

	public Call getCall() {
		return fConnection.getJTCSTACall().getCall();
	}

	public javax.telephony.Address getAddress() {
		return fConnection.getDevice().getAddress();
	}

	/**
	 * Always a one-element array wrapping whatever terminal connection the proxy currently holds.
	 */
	public javax.telephony.TerminalConnection[] getTerminalConnections() {
		javax.telephony.TerminalConnection[] arr;
		arr = new javax.telephony.TerminalConnection[1];
		arr[0] = fConnection.getTerminalConnection();
		return arr;
	}

	public void disconnect() throws javax.telephony.PrivilegeViolationException,
			javax.telephony.ResourceUnavailableException,
			javax.telephony.MethodNotSupportedException,
			javax.telephony.InvalidStateException {
		
		// Checked before the state test, so a provider that is out of service fails first,
		// whatever the connection state.
		getProvider().checkProviderInService();
		
		// canDisconnect is false in DISCONNECTED and IDLE, so disconnecting from either state
		// reports the current core state in an InvalidStateException.
		if (!getCapabilities().canDisconnect())
			throw new javax.telephony.InvalidStateException(this, 2, getState());
		try {
			// A false result from clearConnection is treated as a state rejection. Any
			// CSTAException becomes a MethodNotSupportedException without its cause.
			if (!fConnection.clearConnection())
				throw new javax.telephony.InvalidStateException(this, 2, getState());
		} catch (CSTAException ex) {
			throw new javax.telephony.MethodNotSupportedException();
		}
	}

	public javax.telephony.capabilities.ConnectionCapabilities getCapabilities() {
		// The connection is its own capabilities object, so the can* answers follow the live state
		// rather than a snapshot.
		return this;
	}

	public javax.telephony.capabilities.ConnectionCapabilities getConnectionCapabilities(
			javax.telephony.Terminal aTerminal,
			javax.telephony.Address anAddress)
			throws javax.telephony.InvalidArgumentException,
			javax.telephony.PlatformException {
		// The terminal and address arguments are ignored; the answer is the same dynamic
		// capabilities as getCapabilities.
		return getCapabilities();
	}

	public void accept() throws javax.telephony.InvalidStateException,
			javax.telephony.MethodNotSupportedException,
			javax.telephony.PrivilegeViolationException,
			javax.telephony.ResourceUnavailableException {
		throw new javax.telephony.MethodNotSupportedException();
	}

	public void addToAddress(String aAddress) throws javax.telephony.InvalidStateException,
			javax.telephony.MethodNotSupportedException,
			javax.telephony.PrivilegeViolationException,
			javax.telephony.ResourceUnavailableException {
		throw new javax.telephony.MethodNotSupportedException();
	}

	public javax.telephony.Connection park(String aDestination)
			throws javax.telephony.InvalidStateException,
			javax.telephony.MethodNotSupportedException,
			javax.telephony.PrivilegeViolationException,
			javax.telephony.InvalidPartyException,
			javax.telephony.ResourceUnavailableException {
		throw new javax.telephony.MethodNotSupportedException();
	}

	public javax.telephony.Connection redirect(String aTargetDialableNumber)
			throws javax.telephony.InvalidStateException,
			javax.telephony.InvalidPartyException,
			javax.telephony.MethodNotSupportedException,
			javax.telephony.PrivilegeViolationException,
			javax.telephony.ResourceUnavailableException {

		getProvider().checkProviderInService();

		// Only ALERTING allows a redirect. This exception carries the raw call-control state,
		// while the other checks pass getState.
		if (fCallControlState != ALERTING)
			throw new javax.telephony.InvalidStateException(this, 2, fCallControlState);

		if (aTargetDialableNumber == null)
			throw new javax.telephony.InvalidPartyException(1,
					"Destination address not null");

		// A device monitor state of 0 is refused here. canRedirect is stricter and reports true
		// only for state 1.
		if (fConnection.getCSTADevice().getCSTAMonitorState() == 0)
			throw new javax.telephony.ResourceUnavailableException(1);

		try {
			fConnection.redirectCall(aTargetDialableNumber);
		} catch (CSTAErrorCodeException errCodeEx) {
			// CSTA error codes map to JTAPI exceptions: -5 becomes an InvalidStateException on the
			// device's terminal, -3 an InvalidPartyException naming the target, -2 an
			// InvalidStateException on this connection, and any other code a
			// MethodNotSupportedException.
			switch (errCodeEx.getErrorCode()) {
			case -5:
				throw new javax.telephony.InvalidStateException(fConnection
						.getDevice().getTerminal(), 3, 51);
			case -3:
				throw new javax.telephony.InvalidPartyException(1,
						aTargetDialableNumber);
			case -2:
				throw new javax.telephony.InvalidStateException(this, 2, getState());
			default:
				throw new javax.telephony.MethodNotSupportedException(
						"Unknown error reported from the telephony system");
			}
		} catch (CSTAException ex) {
			ex.printStackTrace();
			throw new javax.telephony.MethodNotSupportedException(
					"Unknown error reported from the telephony system");
		}
		// A successful redirect returns null, because no new Connection object is produced here.
		return null;
	}

	public void reject() throws javax.telephony.InvalidStateException,
			javax.telephony.MethodNotSupportedException,
			javax.telephony.PrivilegeViolationException,
			javax.telephony.ResourceUnavailableException {
		throw new javax.telephony.MethodNotSupportedException();
	}

	// ** start of CallControlConnection
	private int fCallControlState = IDLE;

	/**
	 * Public getter method for Callcontrol state
	 * 
	 * @return the internal callcontrols state
	 */
	public int getCallControlState() {
		return fCallControlState;
	}

	public int getState() {
		// For example, OFFERED and QUEUED both map to INPROGRESS, and INITIATED through
		// ESTABLISHED all map to CONNECTED.
		switch (fCallControlState) {
		case IDLE:
			return javax.telephony.Connection.IDLE;
		case OFFERED:
			return javax.telephony.Connection.INPROGRESS;
		case QUEUED:
			return javax.telephony.Connection.INPROGRESS;
		case ALERTING:
			return javax.telephony.Connection.ALERTING;
		case INITIATED:
			return javax.telephony.Connection.CONNECTED;
		case DIALING:
			return javax.telephony.Connection.CONNECTED;
		case NETWORK_REACHED:
			return javax.telephony.Connection.CONNECTED;
		case NETWORK_ALERTING:
			return javax.telephony.Connection.CONNECTED;
		case ESTABLISHED:
			return javax.telephony.Connection.CONNECTED;
		case DISCONNECTED:
			return javax.telephony.Connection.DISCONNECTED;
		case FAILED:
			return javax.telephony.Connection.FAILED;
		case UNKNOWN:
			return javax.telephony.Connection.UNKNOWN;
		default:
			return javax.telephony.Connection.UNKNOWN; // this should never happen
		}
	}

	protected void sendCreationEvent(String aCause, JTAPIEventQueue anEventQueue) {
		// Makes creation idempotent, so each transformTo* method can call this first without
		// queuing duplicate events.
		if (fHasSendCreationEvent)
			return;
		
		// Under meta code 132 nothing is queued and the flag stays false. A later transition may
		// then create the connection, and events gated by the flag stay silent until it does.
		if (anEventQueue.getCurrentMetaCode() == 132)
			return;
			
		CallImpl call = (CallImpl) getCall();
		// The call is moved to its active state before the ConnectionCreatedEvent is queued, so
		// the call's events come ahead of the connection's.
		call.transformToActiveState(aCause, anEventQueue);
		new ConnectionCreatedEvent(this, aCause, anEventQueue);
		fHasSendCreationEvent = true;
	}

	public void transformToAlertingState(String aCause, String anUserInfo,
			JTAPIEventQueue anEventQueue) {
		// From UNKNOWN, OFFERED or IDLE the state becomes ALERTING; from NETWORK_REACHED it
		// becomes NETWORK_ALERTING. Any other state is left unchanged and no events are queued.
		sendCreationEvent(aCause, anEventQueue);
		// See generic transition diagramm
		if (fCallControlState == UNKNOWN
				|| fCallControlState == OFFERED || fCallControlState == IDLE) {
			fCallControlState = ALERTING;
			new ConnectionAlertingEvent(this, aCause, anEventQueue);
			new CallControlConnectionAlertingEvent(this, aCause, anUserInfo, anEventQueue);
		} else if (fCallControlState == NETWORK_REACHED) {
			// Both branches queue the core ConnectionAlertingEvent, but only the local branch
			// passes user info to its call-control event.
			fCallControlState = NETWORK_ALERTING;
			new ConnectionAlertingEvent(this, aCause, anEventQueue);
			new CallControlConnectionNetworkAlertingEvent(this, aCause, anEventQueue);
		}
	}

	public void transformToConnectedState(String aCause,
			JTAPIEventQueue anEventQueue) {
		// FAILED, DISCONNECTED and ESTABLISHED are left unchanged. Any other state, ALERTING or
		// QUEUED for example, goes straight to ESTABLISHED, and the events are queued whether or
		// not creation was sent.
		sendCreationEvent(aCause, anEventQueue);
		// See generic transition diagramm
		if (fCallControlState == FAILED || fCallControlState == DISCONNECTED
				|| fCallControlState == ESTABLISHED)
			return;

		fCallControlState = ESTABLISHED;
		new ConnectionConnectedEvent(this, aCause, anEventQueue);
		new CallControlConnectionEstablishedEvent(this, aCause, anEventQueue);
	}

	public void notifyCallPicked(String aCause, JTAPIEventQueue anEventQueue,
			String aNewDestination) {
		// The picked-up event is queued only if creation happened, either in this call or earlier.
		// Under the suppressing meta code the notification is dropped.
		sendCreationEvent(aCause, anEventQueue);
		if (fHasSendCreationEvent)
			new ExtendedCallControlCallPickedUpEvent(this, aCause, anEventQueue,
				aNewDestination);
	}

	public void transformToDisconnectedState(String aCause,
			JTAPIEventQueue anEventQueue) {
		// UNKNOWN, DISCONNECTED and IDLE are left unchanged, so a second disconnect queues
		// nothing.
		sendCreationEvent(aCause, anEventQueue);
		// See generic transition diagramm
		if (fCallControlState == UNKNOWN || fCallControlState == DISCONNECTED
				|| fCallControlState == IDLE)
			return;

		// The terminal connections are dropped before this connection is marked DISCONNECTED, so
		// their events come first.
		TerminalConnection[] terminalConnections = getTerminalConnections();
		if (terminalConnections != null)
			for (int i = 0; i < terminalConnections.length; i++) {
				((TerminalConnectionImpl) terminalConnections[i])
						.transformToDroppedState(aCause, anEventQueue);
			}

		fCallControlState = DISCONNECTED;
		// The state changes even if creation was never sent, but the disconnect events are queued
		// only for a connection whose creation was announced.
		if (fHasSendCreationEvent) {
			new ConnectionDisconnectedEvent(this, aCause, anEventQueue);
			new CallControlConnectionDisconnectedEvent(this, aCause, anEventQueue);
		}
	}

	public void transformToFailedState(String aCause,
			JTAPIEventQueue anEventQueue) {
		// Because the early return also covers an unsent creation, the state becomes FAILED only
		// for a connection that was announced.
		sendCreationEvent(aCause, anEventQueue);
		// See generic transition diagramm
		if (fCallControlState == UNKNOWN || fCallControlState == DISCONNECTED
				|| fCallControlState == FAILED || !fHasSendCreationEvent)
			return;

		fCallControlState = FAILED;
		if (fHasSendCreationEvent) {
			new ConnectionFailedEvent(this, aCause, anEventQueue);
			new CallControlConnectionFailedEvent(this, aCause, anEventQueue);
		}
	}

	public void transformToNetworkReachedState(String aCause,
			JTAPIEventQueue anEventQueue) {
		// Allowed only from IDLE or UNKNOWN. Only the call-control event is queued, because
		// getState already reports CONNECTED for NETWORK_REACHED.
		sendCreationEvent(aCause, anEventQueue);
		// See generic transition diagramm
		if (fCallControlState != IDLE
				&& fCallControlState != UNKNOWN)
			return;

		fCallControlState = NETWORK_REACHED;
		new CallControlConnectionNetworkReachedEvent(this, aCause, anEventQueue);
	}

	public void transformToQueuedState(String aCause,
			JTAPIEventQueue anEventQueue) {
		// Allowed only from IDLE. It queues the core in-progress event, since QUEUED maps to
		// INPROGRESS.
		sendCreationEvent(aCause, anEventQueue);
		// See generic transition diagramm
		if (fCallControlState != IDLE)
			return;

		fCallControlState = QUEUED;
		new ConnectionInProgressEvent(this, aCause, anEventQueue);
		new CallControlConnectionQueuedEvent(this, aCause, anEventQueue);
	}

	public void transformToInitiatedState(String aCause,
			JTAPIEventQueue anEventQueue) {
		// Allowed only from IDLE. Only the call-control initiated event is queued, with no core
		// event.
		sendCreationEvent(aCause, anEventQueue);
		// See generic transition diagramm
		if (fCallControlState != IDLE)
			return;

		fCallControlState = INITIATED;
		new CallControlConnectionInitiatedEvent(this, aCause, anEventQueue);
	}

	public boolean canAccept() {
		return false;
	}

	public boolean canAddToAddress() {
		return false;
	}

	public boolean canPark() {
		return false;
	}

	public boolean canRedirect() {
		// Requires ALERTING and a monitor state of exactly 1, matching the first check in
		// redirect.
		return (fCallControlState == ALERTING)
				&& (fConnection.getCSTADevice().getCSTAMonitorState() == 1);
	}

	public boolean canReject() {
		return false;
	}

	public boolean canDisconnect() {
		// True in every state except DISCONNECTED and IDLE, including FAILED and UNKNOWN.
		return (fCallControlState != DISCONNECTED)
				&& (fCallControlState != IDLE);
	}

	private ProviderImpl getProvider() {
		// Assumes the device's provider is a ProviderImpl; any other type would throw a
		// ClassCastException.
		return (ProviderImpl) this.fConnection.getDevice().getProvider();
	}

	private static int fGlobalInstanceID = 0;
	private int fInstanceID;

	private static int newInstanceID() {
		// The counter is pre-incremented, so the first instance gets 1.
		fGlobalInstanceID++;
		return fGlobalInstanceID;
	}

	public String toString() {
		// Identifies the instance by its counter value alone, for example "Connection(3)".
		return "Connection(" + fInstanceID + ")";
	}
}
