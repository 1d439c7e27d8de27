package de.dalnenor.cti.cstamodel;

import de.dalnenor.cti.cstaxml.CSTAException;

/**
 * Representing a Connection between a Device and a Call. This interface follows the
 * ECMA standard for CSTA functions.
 *
 * @see CSTACall
 */
public interface CSTAConnection
{
    /**
     * Indexed by the INITIATED_BY_* values, so order must match them: 2
     * (INITIATED_BY_CONFERENCE_EVENT) maps to "conference".
     */
    public static final String[] INITIATED_BY_DESCRIPTIONS = {"makeCall", "handSet", "conference"};
    public static final int INITIATED_BY_MAKE_CALL = 0;
    public static final int INITIATED_BY_HAND_SET = 1;
    public static final int INITIATED_BY_CONFERENCE_EVENT = 2;
    /**
     * Indexed directly by the STATE_* values 0 to 6, and Endpoint.toString reads it that way. A
     * new state needs a matching entry at its index.
     */
    public static final String[] STATE_DESCRIPTIONS = {"null", "initiated", "queued", "connected", "held", "failed", "alerting"};
    public static final int STATE_NULL = 0;
    public static final int STATE_INITIATED = 1;
    public static final int STATE_QUEUED = 2;
    public static final int STATE_CONNECTED = 3;
    public static final int STATE_HELD = 4;
    public static final int STATE_FAILED = 5;
    public static final int STATE_ALERTING = 6;
    /**
     * Interface fields are implicitly public even without the modifier. Indexed by ORIGIN_* values
     * 0 to 2, which Endpoint.toString relies on.
     */
    static final String[] ORIGIN_DESCRIPTIONS = {"unknown", "inbound", "outbound"};
    public static final int ORIGIN_UNKNOWN = 0;
    public static final int ORIGIN_INBOUND = 1;
    public static final int ORIGIN_OUTBOUND = 2;

    /**
     * Success is 0 and every failure code is negative.
     */
    public static final int REQUEST_SUCCESS = 0;
    public static final int REQUEST_INCOMPATIBLE_WITH_OBJECT = -1;
    public static final int REQUEST_INVALID_STATE = -2;
    public static final int REQUEST_UNKNOWN_ERROR = -3;

    boolean alternateCall( CSTAConnection anActiveConnection ) throws CSTAException;

    boolean callBackCall() throws CSTAException;

    boolean clearConnection() throws CSTAException;

    void hold() throws CSTAException;
    void unhold() throws CSTAException;

    void redirectCall( String aTargetDialableNumber ) throws CSTAException;

    CSTAConnection consultationCall( CSTACall aCallToUse, String aTargetDialableNumber ) throws CSTAException;

    /**
     * Perform a conferenceCall with aHeldConnection. The current <code>CSTAConnection</code> object must be in
     * connected state and the connection to add in held state.
     * @param aHeldConnection a connection in held state
     * @throws CSTAException an exception if called with conditions not satisfied for a conference.
     */
    void conferenceCall(CSTAConnection aHeldConnection) throws CSTAException;
    void transferCall( CSTAConnection aHeldConnection ) throws CSTAException;

    void transferCall( String aTargetNumber ) throws CSTAException;

    void associateData( String aData ) throws CSTAException;

    int getCSTAConnectionState();

    int getOrigin();
    void setOrigin( int anOrigin );


    /**
     * Tells how this connection was initiated.
     * @return one of the INITIATED_BY_* values from this interface
     */
    int getInitiatedBy();

    CSTACall getCSTACall();

    /**
     * Get the CSTADevice that caused this connection. Only use this method, if the connection
     * is certainly caused by this CSTADevice.
     * @return the device of this connection
     */
    CSTADevice getCSTADevice();

    String getConnectionDeviceID();
    void setConnectionDeviceID( String aDeviceID );

    String getConnectionDeviceIDType();
    void setConnectionDeviceIDType( String aType );

    String getConnectedNumber();

    /**
     * Each transformation gets the queue to report the change on. Endpoint ignores cause and queue
     * and only stores the new state.
     */
    void transformToCSTANullState( String aCause, CSTACallEventQueue anEventQueue, boolean isConnectionCleared );
    void transformToCSTAInitiatedState( String aCause, CSTACallEventQueue anEventQueue );
    void transformToCSTAAlertingState( String aCause, String anUserInfo, CSTACallEventQueue anEventQueue );
    void transformToCSTAConnectedState( String aCause, CSTACallEventQueue anEventQueue );
    void transformToCSTAHeldState( String aCause, CSTACallEventQueue anEventQueue );
    void transformToCSTAQueuedState( String aCause, CSTACallEventQueue anEventQueue );
    void transformToCSTAFailedState( String aCause, CSTACallEventQueue anEventQueue );
    void notifyCSTANetworkReached( String aCause, CSTACallEventQueue anEventQueue );
}
