/*
 * An Endpoint stands for a party that is not monitored, acting as both the device and its one
 * connection in a call. Its connection state lives only in fState, which the transformTo methods
 * set without using the cause or event queue. Most call-control and device operations throw
 * CSTADeviceNotMonitoredException. The exceptions are clearConnection and associateData, which
 * reach the telephony service through the device of the call's local connection, so that call
 * needs a local connection before either is used.
 */
package de.dalnenor.cti.cstamodel;

import de.dalnenor.cti.cstaxml.CSTADeviceNotMonitoredException;
import de.dalnenor.cti.cstaxml.CSTAException;
import de.dalnenor.cti.cstaxml.CSTATelephonyService;
import de.dalnenor.cti.cstaxml.CSTAXMLMessage;

public class Endpoint implements CSTADevice, CSTAConnection
{
    private CSTACall fCSTACall;
    private String fDeviceID;
    private String fDeviceIDType;

    /**
     * Stays "0" until setDialingNumber is called; getDialingNumber and getCanonicalNumber both
     * return this same value.
     */
    private String fDialingNumber = "0";

    /**
     * Holds one of the STATE_* values, and toString uses it as an index into STATE_DESCRIPTIONS.
     */
    private int fState = STATE_NULL;

    private int fOrigin = ORIGIN_UNKNOWN;

    private String fConnectedNumber;

    /**
     * No method here changes it, so getInitiatedBy always reports INITIATED_BY_HAND_SET.
     */
    private int fInitiatedBy = INITIATED_BY_HAND_SET;


    /**
     * Private, so every Endpoint is created with a call, and fCSTACall is never reassigned
     * afterwards.
     */
    private Endpoint()
    {
    }

    public Endpoint( CSTACall aCall )
    {
        fCSTACall = aCall;
    }

    public boolean alternateCall( CSTAConnection anActiveConnection ) throws CSTAException
    {
        // The exception carries fConnectedNumber, which stays null until setConnectedNumber is
        // called; the other call-control methods below behave the same.
        throw new CSTADeviceNotMonitoredException( fConnectedNumber );
    }

    public void makeCall( String aCalledDeviceDialableNumber, CSTACall aCallToUse ) throws CSTAException
    {
        throw new CSTADeviceNotMonitoredException( fConnectedNumber );
    }

    public boolean callBackCall() throws CSTAException
    {
        throw new CSTADeviceNotMonitoredException( fConnectedNumber );
    }

    public boolean clearConnection() throws CSTAException
    {
        // Assumes the switching subdomain reached through the local connection is a
        // MonitorController; anything else throws ClassCastException.
        MonitorController mc = ( MonitorController ) getSwitchingSubDomain();
        CSTATelephonyService telephonyService = mc.getTelephonyService();
        CSTAXMLMessage responseMsg = telephonyService.clearConnection(
            fCSTACall.getCSTACallID(), this.getConnectionDeviceID(), getConnectionDeviceIDType()
        );
        // Gives true only when the reply is a response message; any other reply gives false rather
        // than an exception from this method.
        return responseMsg.isResponseMessage();
    }

    public boolean clearConnection( CSTAConnection aConnection ) throws CSTAException
    {
        // The argument is ignored; this endpoint always clears its own connection.
        return clearConnection();
    }

    public void hold() throws CSTAException
    {
        throw new CSTADeviceNotMonitoredException( fConnectedNumber );
    }

    public void hold( CSTAConnection aConnection ) throws CSTAException
    {
        throw new CSTADeviceNotMonitoredException( fConnectedNumber );
    }

    public void unhold( CSTAConnection aConnection ) throws CSTAException
    {
        throw new CSTADeviceNotMonitoredException( fConnectedNumber );
    }

    public void unhold() throws CSTAException
    {
        throw new CSTADeviceNotMonitoredException( fConnectedNumber );
    }

    public void redirectCall( String aTargetDialableNumber ) throws CSTAException
    {
        throw new CSTADeviceNotMonitoredException( fConnectedNumber );
    }

    public void redirectCall( CSTAConnection aConnection, String aTargetDialableNumber ) throws CSTAException
    {
        throw new CSTADeviceNotMonitoredException( fConnectedNumber );
    }

    public CSTAConnection consultationCall( CSTACall aCallToUse, CSTAConnection aConnection, String aTargetDialableNumber ) throws CSTAException
    {
        throw new CSTADeviceNotMonitoredException( fConnectedNumber );
    }

    public CSTAConnection consultationCall( CSTACall aCallToUse, String aTargetDialableNumber ) throws CSTAException
    {
        throw new CSTADeviceNotMonitoredException( fConnectedNumber );
    }

    public void conferenceCall( CSTAConnection aHeldConnection ) throws CSTAException
    {
        throw new CSTADeviceNotMonitoredException( fConnectedNumber );
    }

    public void conferenceCall( CSTAConnection anActiveConnection, CSTAConnection aHeldConnection ) throws CSTAException
    {
        throw new CSTADeviceNotMonitoredException( fConnectedNumber );
    }

    public void transferCall( CSTAConnection anActiveConnection, CSTAConnection aHeldConnection ) throws CSTAException
    {
        throw new CSTADeviceNotMonitoredException( fConnectedNumber );
    }

    public void transferCall( CSTAConnection aHeldConnection ) throws CSTAException
    {
        throw new CSTADeviceNotMonitoredException( fConnectedNumber );
    }

    public void transferCall( String aTargetNumber ) throws CSTAException
    {
        throw new CSTADeviceNotMonitoredException( fConnectedNumber );
    }

    public void transferCall( CSTAConnection anActiveConnection, String aTargetNumber )
        throws CSTAException
    {
        throw new CSTADeviceNotMonitoredException( fConnectedNumber );
    }

    public String getConnectionDeviceID()
    {
        return fDeviceID;
    }

    public String getConnectionDeviceIDType()
    {
        return fDeviceIDType;
    }

    public void setConnectionDeviceIDType( String aType )
    {
        this.fDeviceIDType = aType;
    }

    public String getDialingNumber()
    {
        return fDialingNumber;
    }

    public String getCanonicalNumber()
    {
        // Returns the dialing number unchanged; no conversion to another form happens here.
        return fDialingNumber;
    }

    public void setDialingNumber( String aNumber )
    {
        fDialingNumber = aNumber;
    }


    public int getCSTAConnectionState()
    {
        return fState;
    }

    public int getOrigin()
    {
        return fOrigin;
    }

    public void setConnectionDeviceID( String aDeviceID )
    {
        this.fDeviceID = aDeviceID;
    }

    public void setOrigin( int anOrigin )
    {
        fOrigin = anOrigin;
    }

    /**
     * Details string of the real part of this Connection object (the endpoint) for debugging.
     * @return details on this object
     */
    public String toString()
    {
        // With no device id, the default dialing number, STATE_NULL and ORIGIN_UNKNOWN, this gives
        // "DeviceConnection: no device id /0/null/unknown". A state or origin outside the arrays
        // throws ArrayIndexOutOfBoundsException, and setOrigin accepts any int.
        return "DeviceConnection: " + ( fDeviceID != null ? fDeviceID : "no device id " ) + "/" +
            ( fDialingNumber != null ? fDialingNumber : " no dialing number " ) + "/" + STATE_DESCRIPTIONS[fState] + "/" + ORIGIN_DESCRIPTIONS[fOrigin];
    }

    public String getConnectedNumber()
    {
        return fConnectedNumber;
    }

    public void setConnectedNumber( String aConnectedNumber )
    {
        fConnectedNumber = aConnectedNumber;
    }

    protected void notifyMonitorRemoved()
    {
    }

    public CSTAConnection[] getCSTAConnections()
    {
        // The endpoint is its own and only connection, so the array always has length one.
        CSTAConnection[] arr = new CSTAConnection[ 1 ];
        arr[ 0 ] = this;
        return arr;
    }

    public String getMonitorCrossRefID()
    {
        return null;
    }

    public CSTACall getCSTACall()
    {
        return fCSTACall;
    }

    public CSTADevice getCSTADevice()
    {
        return this;
    }

    public void transformToCSTAAlertingState( String aCause, String anUserInfo, CSTACallEventQueue anEventQueue )
    {
        // Like every transformTo method here, it changes only fState; cause, user info and queue
        // are unused, so nothing is queued for this party.
        fState = CSTAConnection.STATE_ALERTING;
    }

    public void transformToCSTAConnectedState( String aCause, CSTACallEventQueue anEventQueue )
    {
        fState = CSTAConnection.STATE_CONNECTED;
    }

    public void transformToCSTAFailedState( String aCause, CSTACallEventQueue anEventQueue )
    {
        fState = CSTAConnection.STATE_FAILED;
    }

    public void transformToCSTAHeldState( String aCause, CSTACallEventQueue anEventQueue )
    {
        fState = CSTAConnection.STATE_HELD;
    }

    public void transformToCSTAInitiatedState( String aCause, CSTACallEventQueue anEventQueue )
    {
        fState = CSTAConnection.STATE_INITIATED;
    }

    public void transformToCSTANullState( String aCause, CSTACallEventQueue anEventQueue, boolean isConnectionCleared )
    {
        fState = CSTAConnection.STATE_NULL;
    }

    public void transformToCSTAQueuedState( String aCause, CSTACallEventQueue anEventQueue )
    {
        fState = CSTAConnection.STATE_QUEUED;
    }

    /**
     * Leaves the state unchanged and does nothing else.
     */
    public void notifyCSTANetworkReached( String aCause, CSTACallEventQueue anEventQueue )
    {
    }

    public int getInitiatedBy()
    {
        return fInitiatedBy;
    }

    public int getCSTAMonitorState()
    {
        // Returns 0 whatever has happened to the endpoint.
        return 0;
    }

    public void transformToCSTADeviceMonitoredState()
    {
        // An endpoint can never become monitored; callers must not attempt to switch it.
        throw new IllegalStateException( "Cannot monitor remote device" );
    }

    public void transformToCSTADeviceNotMonitoredState()
    {
    }

    public boolean answerCall( CSTAConnection aConnection )  throws CSTAException
    {
        // This exception carries the dialing number, while the call-control methods above use the
        // connected number.
        throw new CSTADeviceNotMonitoredException( fDialingNumber );
    }

    public CSTASwitchingSubDomain getSwitchingSubDomain()
    {
        // Depends on the call having a local connection; if getLocalCSTAConnection returns null,
        // this throws NullPointerException.
        return fCSTACall.getLocalCSTAConnection().getCSTADevice().getSwitchingSubDomain();
    }

    public void associateData( String aData ) throws CSTAException
    {
        CSTAXMLMessage responseMsg = getSwitchingSubDomain().getTelephonyService().associateData(
            fCSTACall.getCSTACallID(), fDeviceID, fDeviceIDType, aData
        );
        // The reply is not returned; it goes to
        // MonitoredDevice.parseErrorMessageAndThrowException, so any failure surfaces from there.
        MonitoredDevice.parseErrorMessageAndThrowException( responseMsg );
    }

    public void changeAgentState( String anAgentID, int aNewState ) throws CSTAException
    {
        // The device-level operations from here on put the device id into the exception.
        throw new CSTADeviceNotMonitoredException( fDeviceID);
    }

    public void setForwarding( String aDestination, String aForwardingState ) throws CSTAException
    {
        throw new CSTADeviceNotMonitoredException( fDeviceID);
    }

    public String getForwardDN() throws CSTAException
    {
        throw new CSTADeviceNotMonitoredException( fDeviceID);
    }

    /**
     * Reference counting has no effect on an endpoint, because nothing is counted.
     */
    public void decreaseReferenceCounter()
    {
    }

    public void increaseReferenceCounter()
    {
    }
}
