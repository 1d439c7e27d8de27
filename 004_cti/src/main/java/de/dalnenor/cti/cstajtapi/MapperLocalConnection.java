package de.dalnenor.cti.cstajtapi;

import de.dalnenor.cti.cstajtapi.events.EventHandlerRegistration;
import de.dalnenor.cti.cstajtapi.events.JTAPIEventQueue;
import de.dalnenor.cti.cstajtapi.interfaces.JTCSTACall;
import de.dalnenor.cti.cstajtapi.interfaces.JTCSTAConnection;
import de.dalnenor.cti.cstajtapi.interfaces.JTCSTADevice;
import de.dalnenor.cti.cstamodel.CSTACall;
import de.dalnenor.cti.cstamodel.CSTACallEventQueue;
import de.dalnenor.cti.cstamodel.CSTAConnection;
import de.dalnenor.cti.cstamodel.LocalConnection;
import de.dalnenor.cti.cstaxml.CSTAException;

import javax.telephony.Call;
import javax.telephony.Connection;
import javax.telephony.TerminalConnection;

/**
 * A CSTA local connection that also acts as JTAPI connection and call. CSTA state
 * changes are propagated to the associated JTAPI call, connection and terminal
 * connection objects.
 * 
 * @see javax.telephony.Connection
 */
class MapperLocalConnection extends LocalConnection implements JTCSTAConnection, JTCSTACall {

    private TerminalConnectionImpl fTermConn;
    private ConnectionImpl fConn;
    private CallImpl fCall;

    /**
     * Instantiates a new (local) connection, that maps to a JTAPI connection. 
     * A CSTACall is created as also needed.
     * 
     * @param aCallId the call id of the CSTACall.
     * @param aMonitor the monitored device over which the connection stands.
     * @param anInitiator the call origin.
     */
    MapperLocalConnection(String aCallId, MapperMonitoredDevice aMonitor, int anInitiator) {
        // The CSTA call id is set before the JTAPI wrappers are built, so it is already in place
        // when each wrapper receives this.
        super(aMonitor, anInitiator);
        setCSTACallID(aCallId);
        // This constructor creates a fresh CallImpl. The other constructor reuses an existing one,
        // as a consultation call does.
        fCall = new CallImpl(this);
        fConn = new ConnectionImpl(this);
        fTermConn = new TerminalConnectionImpl(this);
    }

    /**
     * Instantiates a new (local) connection, that maps to a JTAPI connection.
     * An existing CallImpl is put into the new one.
     * 
     * @param aMonitor the monitored device over which the connection stands.
     * @param anInitiator the call origin.
     * @param aCall the CallImpl the (this) connection belongs to.
     */
    MapperLocalConnection(MapperMonitoredDevice aMonitor, int anInitiator, CallImpl aCall) {
        super(aMonitor, anInitiator);
        // fCall is assigned first, so getCall() already returns aCall while aCall is being
        // re-pointed to this connection.
        fCall = aCall;
        // The call now refers to this new connection. This stays in effect even if a later step,
        // such as the device consultation request, throws.
        aCall.setLocalConnection(this);
        fConn = new ConnectionImpl(this);
        fTermConn = new TerminalConnectionImpl(this);
    }

    /**
     * Gets the JTAPI terminal connection associated with this connection.
     * 
     * @return the terminal connection.
     * @see javax.telephony.TerminalConnection
     */
    @Override
    public TerminalConnection getTerminalConnection() {
        return fTermConn;
    }

    /**
     * Sets the terminal connection associated with this connection.
     * 
     * @param aTerminalConnection the new terminal connection.
     */
    @Override
    public void setTerminalConnection(TerminalConnection aTerminalConnection) {
        // Only TerminalConnectionImpl instances are accepted. Any other TerminalConnection throws
        // ClassCastException.
        fTermConn = (TerminalConnectionImpl) aTerminalConnection;
    }

    /**
     * Gets the JTAPI (low level) connection associated with this connection.
     * 
     * @return the connection.
     * @see javax.telephony.Connection
     */
    @Override
    public Connection getConnection() {
        return fConn;
    }

    /**
     * Sets the JTAPI (low level) connection associated with this connection.
     * This method casts the argument and stores it as the associated connection.
     * 
     * @param aConnection the connection to set.
     */
    @Override
    public void setConnection(Connection aConnection) {
        // Only ConnectionImpl instances are accepted. Any other Connection throws
        // ClassCastException.
        fConn = (ConnectionImpl) aConnection;
    }

    /**
     * Gets the device the connection stands on.
     * 
     * @return the JTAPI device the connection is based on.
     * @see de.dalnenor.cti.cstajtapi.interfaces.JTCSTADevice
     * @see javax.telephony.Address
     * @see javax.telephony.Terminal
     */
    @Override
    public JTCSTADevice getDevice() {
        // The CSTA device must also implement JTCSTADevice, otherwise this cast throws
        // ClassCastException.
        return (JTCSTADevice) getCSTADevice();
    }

    /**
     * An already existing CSTA connection mapped to a JTAPI connection simply returns
     * itself, as it also acts as JTCSTACall.
     * 
     * @return a reference to (this).
     */
    @Override
    public JTCSTACall getJTCSTACall() {
        return this;
    }

    /**
     * Gets the call the connection is a part of.
     * 
     * @return the call.
     * @see javax.telephony.Call
     */
    @Override
    public Call getCall() {
        return fCall;
    }

    /**
     * An already existing CSTA connection mapped to a JTAPI connection can change
     * its corresponding JTAPI call object simply by assigning it to (this).
     * 
     * @param aCall the JTAPI call to set.
     */
    @Override
    public void setCall(Call aCall) {
        // Only CallImpl instances are accepted. Later state changes and event queues are bound to
        // this call object.
        fCall = (CallImpl) aCall;
    }

    /**
     * Delegates to {@link CallImpl#addCallListeners(EventHandlerRegistration)}, which uses 
     * instanceof operators to detect event listeners and add them to the invoked 
     * EventHandlerRegistration object.
     * 
     * @param aReg a JTAPIEventHandlerRegistration object.
     * @see de.dalnenor.cti.cstajtapi.events.EventHandlerRegistration
     * @see CallImpl#addCallListeners(EventHandlerRegistration)
     */
    @Override
    public void addCallListeners(EventHandlerRegistration aReg) {
        fCall.addCallListeners(aReg);
    }

    /**
     * Delegates to {@link CallImpl#addCallObservers(EventHandlerRegistration)}, which uses 
     * instanceof operators to detect call observers and add them to the invoked 
     * EventHandlerRegistration object.
     * 
     * @param aReg a JTAPIEventHandlerRegistration object.
     * @see de.dalnenor.cti.cstajtapi.events.EventHandlerRegistration
     * @see CallImpl#addCallObservers(EventHandlerRegistration)
     */
    @Override
    public void addCallObservers(EventHandlerRegistration aReg) {
        fCall.addCallObservers(aReg);
    }

    /**
     * Returns all JTCSTAConnections that belong to (this) connection.
     * 
     * @return the JTCSTAConnections associated with (this).
     */
    @Override
    public JTCSTAConnection[] getJTCSTAConnections() {
        CSTAConnection[] conn = getCSTAConnections();
        JTCSTAConnection[] arr = new JTCSTAConnection[conn.length];
        // The arraycopy checks every element at runtime. A non-null CSTAConnection that is not a
        // JTCSTAConnection raises ArrayStoreException, while null entries are copied as null.
        System.arraycopy(conn, 0, arr, 0, arr.length);
        return arr;
    }

    /**
     * Returns all JTAPI connection objects that belong to (this) connection
     * and that have a valid and unequal to 0 CSTA connection state.
     * This method has more or less the same functionality as {@link #getAllCallConnections()}, 
     * only that connections with CSTA state 0 are filtered except {@link Connection#IDLE} instances.
     * 
     * @return the current out of JTAPI connections associated with (this).
     * @see #getAllCallConnections()
     * @see javax.telephony.Connection
     */
    @Override
    public Connection[] getCallConnections() {
        JTCSTAConnection[] conns = getJTCSTAConnections();
        // Callers get null rather than an empty array, both when there are no connections and when
        // none pass the filter.
        if (conns.length == 0) {
            return null;
        }
        // The first pass only counts the kept entries, so the result array can be sized exactly.
        // An entry is kept when it and its JTAPI connection are non-null and either its CSTA state
        // is not 0 or its JTAPI state is IDLE.
        int nonNullStateConns = 0;
        for (int i = 0; i < conns.length; i++) {
            JTCSTAConnection jtCSTAConn = conns[i];
            if (jtCSTAConn != null) {
                int jtCSTAConnState = jtCSTAConn.getCSTAConnectionState();
                Connection conn = jtCSTAConn.getConnection();
                if (conn != null) {
                    int connState = conn.getState();
                    if (jtCSTAConnState != 0 || connState == Connection.IDLE) {
                        nonNullStateConns++;
                    }
                }
            }
        }
        if (nonNullStateConns == 0) {
            return null;
        }
        Connection[] arr = new Connection[nonNullStateConns];
        int offset = 0;
        for (int i = 0; i < conns.length; i++) {
            // This condition must stay the exact negation of the counting test above. If they
            // differ, arr gets null gaps or i - offset runs past its length.
            if (conns[i] == null || conns[i].getConnection() == null
                    || (conns[i].getCSTAConnectionState() == 0 && conns[i].getConnection().getState() != Connection.IDLE)) {
                offset++;
            } else {
                // Skipped entries shift later ones down. For three entries with the middle one
                // skipped, index 0 goes to 0 and index 2 goes to 1.
                arr[i - offset] = conns[i].getConnection();
            }
        }
        return arr;
    }

    /**
     * Returns all JTAPI connection objects that belong to (this) connection.
     * This method has more or less the same functionality as {@link #getCallConnections()}, 
     * but it does not filter CSTA connection state 0.
     * 
     * @return the current JTAPI connections associated with (this).
     * @see #getCallConnections()
     * @see javax.telephony.Connection
     */
    @Override
    public Connection[] getAllCallConnections() {
        JTCSTAConnection[] conns = getJTCSTAConnections();
        if (conns.length == 0) {
            return null;
        }
        // There is no filtering here. The result has one slot per CSTA connection, in the same
        // order, and a slot is null where getConnection() returns null.
        Connection[] arr = new Connection[conns.length];
        for (int i = 0; i < conns.length; i++) {
            arr[i] = conns[i].getConnection();
        }
        return arr;
    }

    /**
     * A local connection object has to propagate this event also to the
     * corresponding JTAPI connection instance.
     * 
     * @param anEventQueue a JTAPIEventQueue object in which this call is enqueued or dispatched
     * to all registered JTAPI listeners (like observers, listeners, etc) of the affected
     * JTAPI connection objects.
     * @param aNewDestination the new destination address of the call.
     */
    @Override
    public void notifyCallPicked(CSTACallEventQueue anEventQueue, String aNewDestination) {
        // The CSTA model is updated before the JTAPI connection, so JTAPI listeners see the new
        // CSTA state. The literal "callPickup" is passed as the cause.
        super.notifyCallPicked(anEventQueue, aNewDestination);
        fConn.notifyCallPicked("callPickup", (JTAPIEventQueue) anEventQueue, aNewDestination);
    }

    /**
     * A local connection object has to propagate this event also the
     * corresponding JTAPI connection and terminal connection instances including changing their
     * states to {@link Connection#ALERTING} and {@link TerminalConnection#RINGING}, respectively. 
     * 
     * @param aCause a String holding the reason for transforming this local connection object 
     * into CSTA alerting state.
     * @param anUserInfo a String containing some (user) information, like a charge amount
     * for the call from a PBX.
     * @param anEventQueue a JTAPIEventQueue object in which this call is enqueued or dispatched
     * to all registered JTAPI listeners (like observers, listeners, etc) of the affected
     * JTAPI connection objects.
     */
    @Override
    public void transformToCSTAAlertingState(String aCause, String anUserInfo,
            CSTACallEventQueue anEventQueue) {
        // Order: CSTA state first, then the JTAPI connection, then the terminal connection. The
        // queue cast requires a JTAPIEventQueue, which createNewCallEventQueue always supplies.
        super.transformToCSTAAlertingState(aCause, anUserInfo, anEventQueue);
        fConn.transformToAlertingState(aCause, anUserInfo, (JTAPIEventQueue) anEventQueue);
        fTermConn.transformToRingingState(aCause, (JTAPIEventQueue) anEventQueue);
    }

    /**
     * A local connection object has to propagate this event also the
     * corresponding JTAPI connection and terminal connection instances including changing their
     * states to {@link Connection#CONNECTED} and {@link TerminalConnection#TALKING}, respectively. 
     * 
     * @param aCause a String holding the reason for transforming this local connection object 
     * into CSTA connected state.
     * @param anEventQueue a JTAPIEventQueue object in which this call is enqueued or dispatched
     * to all registered JTAPI listeners (like observers, listeners, etc) of the affected
     * JTAPI connection objects.
     */
    @Override
    public void transformToCSTAConnectedState(String aCause,
            CSTACallEventQueue anEventQueue) {
        // Same order as the alerting transition: CSTA, then connection, then terminal connection.
        super.transformToCSTAConnectedState(aCause, anEventQueue);
        fConn.transformToConnectedState(aCause, (JTAPIEventQueue) anEventQueue);
        fTermConn.transformToTalkingState(aCause, (JTAPIEventQueue) anEventQueue);
    }

    /**
     * A local connection object has to propagate this event also the
     * corresponding JTAPI connection and terminal connection instances including changing their
     * states to {@link Connection#FAILED} and {@link TerminalConnection#DROPPED}, respectively. 
     * 
     * @param aCause a String holding the reason for transforming this local connection object 
     * into CSTA failed state.
     * @param anEventQueue a JTAPIEventQueue object in which this call is enqueued or dispatched
     * to all registered JTAPI listeners (like observers, listeners, etc) of the affected
     * JTAPI connection objects.
     */
    @Override
    public void transformToCSTAFailedState(String aCause,
            CSTACallEventQueue anEventQueue) {
        // A CSTA failure maps the JTAPI connection to FAILED but the terminal connection to
        // DROPPED.
        super.transformToCSTAFailedState(aCause, anEventQueue);
        fConn.transformToFailedState(aCause, (JTAPIEventQueue) anEventQueue);
        fTermConn.transformToDroppedState(aCause, (JTAPIEventQueue) anEventQueue);
    }

    /**
     * A local connection object has to propagate this event also the
     * corresponding JTAPI connection and terminal connection instances including changing their
     * states to {@link Connection#CONNECTED} and {@link TerminalConnection#HELD}, respectively. 
     * 
     * @param aCause a String holding the reason for transforming this local connection object 
     * into CSTA held state.
     * @param anEventQueue a JTAPIEventQueue object in which this call is enqueued or dispatched
     * to all registered JTAPI listeners (like observers, listeners, etc) of the affected
     * JTAPI connection objects.
     */
    @Override
    public void transformToCSTAHeldState(String aCause, CSTACallEventQueue anEventQueue) {
        // CSTA hold has no JTAPI connection state of its own. The connection stays CONNECTED, and
        // only the terminal connection becomes HELD.
        super.transformToCSTAHeldState(aCause, anEventQueue);
        fConn.transformToConnectedState(aCause, (JTAPIEventQueue) anEventQueue);
        fTermConn.transformToHeldState(aCause, (JTAPIEventQueue) anEventQueue);
    }

    /**
     * A local connection object has to propagate this event also the
     * corresponding JTAPI connection instance including changing its
     * state to {@link Connection#INITIATED}. 
     * 
     * @param aCause a String holding the reason for transforming this local connection object 
     * into CSTA iniziated state.
     * @param anEventQueue a JTAPIEventQueue object in which this call is enqueued or dispatched
     * to all registered JTAPI listeners (like observers, listeners, etc) of the affected
     * JTAPI connection objects.
     */
    @Override
    public void transformToCSTAInitiatedState(String aCause,
            CSTACallEventQueue anEventQueue) {
        // An initiated connection has no terminal connection state to change, so only the
        // connection is updated.
        super.transformToCSTAInitiatedState(aCause, anEventQueue);
        fConn.transformToInitiatedState(aCause, (JTAPIEventQueue) anEventQueue);
    }

    /**
     * A local connection object has to propagate this event also the
     * corresponding JTAPI connection and terminal connection instances including changing their
     * states to {@link Connection#DISCONNECTED} and {@link TerminalConnection#DROPPED}, respectively,
     * unless this connection already was in CSTA null state. 
     * 
     * @param aCause a String holding the reason for transforming this local connection object 
     * into CSTA release state.
     * @param anEventQueue a JTAPIEventQueue object in which this call is enqueued or dispatched
     * to all registered JTAPI listeners (like observers, listeners, etc) of the affected
     * JTAPI connection objects.
     * @param isConnectionCleared passed on to the CSTA connection.
     */
    @Override
    public void transformToCSTANullState(String aCause,
            CSTACallEventQueue anEventQueue, boolean isConnectionCleared) {
        // The old state must be read before the superclass call, because that call moves the
        // connection to state 0.
        int oldState = getCSTAConnectionState();
        // The guard keeps a repeated null transition from dropping and disconnecting the JTAPI
        // objects a second time.
        if (oldState != 0) {
            // Unlike the other transitions, the JTAPI objects change here before the CSTA state.
            // The terminal connection is dropped before the connection is disconnected.
            fTermConn.transformToDroppedState(aCause, (JTAPIEventQueue) anEventQueue);
            fConn.transformToDisconnectedState(aCause, (JTAPIEventQueue) anEventQueue);
        }
        super.transformToCSTANullState(aCause, anEventQueue, isConnectionCleared);
    }

    /**
     * A local connection object has to propagate this event also the
     * corresponding JTAPI connection and terminal connection instances including changing their
     * states to {@link Connection#INPROGRESS} and {@link TerminalConnection#RINGING}, respectively. 
     * 
     * @param aCause a String holding the reason for transforming this local connection object 
     * into CSTA queued state.
     * @param anEventQueue a JTAPIEventQueue object in which this call is enqueued or dispatched
     * to all registered JTAPI listeners (like observers, listeners, etc) of the affected
     * JTAPI connection objects.
     */
    @Override
    public void transformToCSTAQueuedState(String aCause,
            CSTACallEventQueue anEventQueue) {
        super.transformToCSTAQueuedState(aCause, anEventQueue);
        // A queued CSTA connection shows as INPROGRESS on the connection and RINGING on the
        // terminal connection.
        fConn.transformToQueuedState(aCause, (JTAPIEventQueue) anEventQueue);
        fTermConn.transformToRingingState(aCause, (JTAPIEventQueue) anEventQueue);
    }

    /**
     * A local connection object has to propagate this event also the
     * corresponding JTAPI call object including changing its
     * state to {@link javax.telephony.Call#ACTIVE}. 
     * 
     * @param aCause a String holding the reason for transforming this local connection object 
     * into CSTA call active state.
     * @param anEventQueue a JTAPIEventQueue object in which this call is enqueued or dispatched
     * to all registered JTAPI listeners (like observers, listeners, etc) of the corresponding
     * JTAPI call object.
     */
    @Override
    public void transformToCSTACallActiveState(String aCause,
            CSTACallEventQueue anEventQueue) {
        super.transformToCSTACallActiveState(aCause, anEventQueue);
        // Call-level transitions touch only the JTAPI call, not the connection or the terminal
        // connection.
        fCall.transformToActiveState(aCause, (JTAPIEventQueue) anEventQueue);
    }

    /**
     * A local connection object has to propagate this event also the
     * corresponding JTAPI call object including changing its
     * state to {@link javax.telephony.Call#INVALID}. 
     * 
     * @param aCause a String holding the reason for transforming this local connection object 
     * into CSTA call invalid state.
     * @param anEventQueue a JTAPIEventQueue object in which this call is enqueued or dispatched
     * to all registered JTAPI listeners (like observers, listeners, etc) of the corresponding
     * JTAPI call object.
     */
    @Override
    public void transformToCSTACallInvalidState(String aCause,
            CSTACallEventQueue anEventQueue) {
        super.transformToCSTACallInvalidState(aCause, anEventQueue);
        fCall.transformToInvalidState(aCause, (JTAPIEventQueue) anEventQueue);
    }

    /**
     * Starts a consultation call from the device of this connection to the given number.
     * A new local connection on the same device is created for the given JTAPI call.
     * 
     * @param aCall the JTAPI call object for the consultation call.
     * @param aNumber the phone number that is intended to be consulted.
     * @param anEventQueue a JTAPIEventQueue object in which this call and all associated
     * events are enqueued or dispatched to all registered JTAPI listeners.
     * @return the newly created connection of the consultation call.
     */
    @Override
    public JTCSTAConnection consultationCall(Call aCall, String aNumber,
            JTAPIEventQueue anEventQueue) throws CSTAException {
        // The new connection stands on the same device and joins the given JTAPI call rather than
        // creating its own. aCall must be a CallImpl.
        MapperLocalConnection call = new MapperLocalConnection((MapperMonitoredDevice) getDevice(), 0, (CallImpl) aCall);
        // The origin is set after construction and overrides the initiator 0 passed to the
        // constructor.
        call.setOrigin(2);
        // This connection is passed alongside the new one. A CSTAException propagates, and then
        // the new connection is not returned.
        getDevice().consultationCall(call, this, aNumber, anEventQueue);
        return call;
    }

    /**
     * Creates a new JTAPI event queue for the JTAPI call of this connection.
     * 
     * @return the new JTAPIEventQueue object.
     */
    @Override
    public CSTACallEventQueue createNewCallEventQueue() {
        // The queue is bound to this connection's current JTAPI call, so a later setCall() does
        // not affect queues created before it.
        return new JTAPIEventQueue(fCall);
    }

    /**
     * Creates a new JTAPI event queue for the JTAPI call of this connection and
     * the JTAPI call of the given second call.
     * 
     * @param aSecondCall an additional CSTACall object, expected to be a MapperLocalConnection.
     * @return the new JTAPIEventQueue object.
     */
    @Override
    public CSTACallEventQueue createNewCallEventQueue(CSTACall aSecondCall) {
        // aSecondCall must be a MapperLocalConnection, otherwise ClassCastException. The queue
        // serves both JTAPI calls.
        return new JTAPIEventQueue(fCall, ((MapperLocalConnection) aSecondCall).fCall);
    }

    /**
     * Sets the correlator data of this call. If not null, the data is also
     * used as application data key of the JTAPI call.
     * 
     * @param aData the key of the correlator data to set.
     */
    @Override
    protected void setCorrelatorData(String aData) {
        super.setCorrelatorData(aData);
        // With null data the CSTA correlator is still set, but the call keeps its previous
        // application data key.
        if (aData != null) {
            fCall.setAppDataKey(aData);
        }
    }
}
