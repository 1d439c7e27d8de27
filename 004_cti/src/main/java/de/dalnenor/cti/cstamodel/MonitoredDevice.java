package de.dalnenor.cti.cstamodel;

import de.dalnenor.cti.cstaxml.CSTAException;
import de.dalnenor.cti.cstaxml.CSTAXMLMessage;

import java.io.FileInputStream;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Model of one monitored device. Requests go to the switch through the monitor controller's
 * telephony service. The protected *Event methods take CSTA messages and update the calls held in
 * fCalls, keyed by call ID. Conference and transfer requests block until the matching event
 * arrives or the wait times out. setAgentState, the in-service and out-of-service transforms and
 * createEndpointInstance are hooks: here they do nothing or create a plain Endpoint.
 */
public class MonitoredDevice implements CSTADevice {

    protected static Logger fLog = LogManager.getLogger(MonitoredDevice.class);

    private final static String JTAPI_CONFIG_FILE = "jtapi-config.properties";

    private final static String JTAPI_CONFIG_WAIT_TIME_FOR_EVENTS = "waitTimeForEventsInMilliseconds";

    private final static String JTAPI_CONFIG_IGNORE_NETWORK_REACHED_EVENTS = "ignoreNetworkReachedEvents";

    private final static String JTAPI_CONFIG_IGNORE_AVAYA_GHOST_EVENTS = "ignoreAvayaGhostEvents";

    private final static String JTAPI_CONFIG_FIX_PANASONIC_DELIVERED_CONNECTION = "fixPanasonicDeliveredConnection";

    /**
     * Hashtable key that stands for a missing device ID. Because it is a Byte, it cannot collide
     * with the String device IDs used as the other keys.
     */
    private final static Byte DEVICE_ID_NULL = new Byte((byte) 0);

    private static int WAIT_TIME_FOR_EVENTS = 5000; // time to wait (in ms) for

    // ConferencedEvent or
    // TransferredEvent initiated by
    // CSTA_Message

    private static boolean IGNORE_NETWORKREACHEDEVENT = false;

    /**
     * When true, establishedEvent, heldEvent and conferencedEvent drop the event shapes treated
     * below as Avaya ghost events.
     */
    private static boolean IGNORE_AVAYA_GHOST_EVENTS = true;

    private static boolean FIX_PANASONIC_DELIVERED_CONNECTION = false;

    /**
     * Dotted path into an event message for the globally unique call linkage ID. The handlers copy
     * it onto the call.
     */
    public static final String GLOBAL_CALL_DATA_KEY = "callLinkageData.globalCallData.globalCallLinkageID.globallyUniqueCallLinkageID";

    public static final String NEW_GLOBAL_CALL_DATA_KEY = "callLinkageDataList.newCallLinkageData.globalCallData.globalCallLinkageID.globallyUniqueCallLinkageID";

    public static final String OLD_GLOBAL_CALL_DATA_KEY = "callLinkageDataList.oldCallLinkageData.globalCallData.globalCallLinkageID.globallyUniqueCallLinkageID";

    static {
        // Runs once when the class loads. The file name is resolved against the working directory.
        // If the file is missing or unreadable the properties stay empty and every setting below
        // keeps its default. Failures are only logged at debug level.
        try {
            Properties props = new Properties();

            try {
                FileInputStream fis = new FileInputStream(JTAPI_CONFIG_FILE);
                props.load(fis);
                fis.close();
            } catch (Exception e) {
                MonitorController.fLog.debug("Could not load configuration from '" + JTAPI_CONFIG_FILE + "'.");
            }
            /////////////////////////////////
            ////// Time to wait
            /////////////////////////////////

            String waitTimeForEventsProperty = props.getProperty(JTAPI_CONFIG_WAIT_TIME_FOR_EVENTS);
            if (waitTimeForEventsProperty != null) {
                try {
                    // A value that is not an int keeps the previous value of 5000 ms. There is no
                    // range check: with 0 each pass waits at most 5 ms, with -5 wait(0) waits
                    // without a limit, and below -5 wait() throws IllegalArgumentException.
                    WAIT_TIME_FOR_EVENTS = Integer.parseInt(waitTimeForEventsProperty);
                    MonitorController.fLog.debug("Configured wait time for events: " + WAIT_TIME_FOR_EVENTS + " ms");
                } catch (Exception e) {
                    MonitorController.fLog
                            .warn("The configured wait time for events does not contain a parseable number: "
                                    + waitTimeForEventsProperty);
                    MonitorController.fLog.debug("Using default wait time for events: " + WAIT_TIME_FOR_EVENTS + " ms");
                }
            } else {
                // no wait time defined, use default.
                MonitorController.fLog.debug("Using default wait time for events: " + WAIT_TIME_FOR_EVENTS + " ms");
            }

            /////////////////////////////////
            ////// Ignore Network Reached Event
            /////////////////////////////////
            IGNORE_NETWORKREACHEDEVENT = Boolean.parseBoolean(
                props.getProperty(JTAPI_CONFIG_IGNORE_NETWORK_REACHED_EVENTS, "false"));
            if (IGNORE_NETWORKREACHEDEVENT) {
                MonitorController.fLog.debug("Ignoring CSTANetworkReachedEvent.");
            }

            /////////////////////////////////
            ////// Ignore Avaya Ghost Events.
            /////////////////////////////////
            IGNORE_AVAYA_GHOST_EVENTS = Boolean.parseBoolean(
                props.getProperty(JTAPI_CONFIG_IGNORE_AVAYA_GHOST_EVENTS, "true"));
            if (IGNORE_AVAYA_GHOST_EVENTS) {
                MonitorController.fLog.debug("Ignoring Avaya Ghost events.");
            }

            /////////////////////////////////
            ////// Fix Panasonic Delivered Connection
            /////////////////////////////////
            FIX_PANASONIC_DELIVERED_CONNECTION = Boolean.parseBoolean(
                props.getProperty(JTAPI_CONFIG_FIX_PANASONIC_DELIVERED_CONNECTION, "false"));
            if (FIX_PANASONIC_DELIVERED_CONNECTION) {
                MonitorController.fLog.debug("Fix Panasonic Delivered connections.");
            }

        } catch (Exception e) {
            MonitorController.fLog.debug(
                "Exception occurred while reading configuration file '" + JTAPI_CONFIG_FILE + "'");
        }
    }

    private String fCanonicalNumber; // the device's canonical number

    private String fDialingNumber; // the device's dialing number

    private String fMonitorCrossRefID; // the monitor cross reference ID

    /**
     * Maps a call ID (String) to the CSTACall at this device. Hashtable rejects null keys and
     * values, so every stored call needs a call ID.
     */
    protected Hashtable fCalls; // the local connections

    private MonitorController fMonitorController; // the monitor controller

    /**
     * 0 means not monitored and 1 means monitored, as set by the transform methods below.
     */
    private int fMonitorState = 0; // the
                                   // monitor
                                   // state

    private boolean fConferenceEventOccurred = false; // is set from

    // conferencedEvent

    private boolean fTransferredEventOccurred = false; // is set from

    // transferedEvent

    private boolean fDivertedEventWithCauseSingleStepTransferOccurred = false; // is
                                                                               // set
                                                                               // from
                                                                               // divertedEvent
                                                                               // in
                                                                               // case
                                                                               // of
                                                                               // cause
                                                                               // singleStepTransfer

    private boolean fConnectionClearedEventWithLocalConnInfoNullOccurred = false; // is
                                                                                  // set
                                                                                  // from
                                                                                  // connectionClearedEvent
                                                                                  // with
                                                                                  // localconninfo
                                                                                  // NULL

    private int fReferenceCount = 0; // counts registered users of this device.

    public MonitoredDevice(String aNumber, String aMonitorCrossRefID, MonitorController aMonitorController) {

        // The canonical and dialing numbers start equal, and nothing in this class changes them
        // later.
        this.fCanonicalNumber = aNumber;
        this.fDialingNumber = aNumber;
        this.fMonitorCrossRefID = aMonitorCrossRefID;
        this.fMonitorController = aMonitorController;

        // create the local connection list
        this.fCalls = new Hashtable();
    }

    public Collection getLocalConnections() {
        // returns the backing collection, not a copy
        return this.fCalls.values();
    }

    /**
     * Gets the dialing number
     *
     * @return the dialing number
     */
    @Override
    public String getDialingNumber() {
        return this.fDialingNumber;
    }

    /**
     * Gets the canonical number
     *
     * @return the canonical number
     */
    @Override
    public String getCanonicalNumber() {
        return this.fCanonicalNumber;
    }

    /**
     * Gets the monitor cross ref ID
     *
     * @return the monitor cross ref ID
     */
    @Override
    public String getMonitorCrossRefID() {
        return this.fMonitorCrossRefID;
    }

    /**
     * Make a call starting from this Monitored Device.
     */
    @Override
    public void makeCall(String aCalledDeviceDialableNumber, CSTACall aCallToUse) throws CSTAException {
        CSTAXMLMessage responseMsg = this.fMonitorController.getTelephonyService().makeCall(this.fCanonicalNumber,
            null, // any call ID this will let the PBX
            // assign the CallID
            aCalledDeviceDialableNumber, null);
        // The reply is checked before its fields are read. An error code -5 moves the device to
        // the not monitored state before the exception is rethrown, as in the other requests of
        // this class.
        try {
            parseErrorMessageAndThrowException(responseMsg);
        } catch (CSTAErrorCodeException ex) {
            if (ex.getErrorCode() == -5) {
                this.transformToCSTADeviceNotMonitoredState();
            }
            throw ex;

        }
        // The call is stored under the call ID from the reply while fCalls is locked. aCallToUse
        // must be a LocalConnection, because it is cast below.
        synchronized (this.fCalls) {

            // Extract the CallID
            String callID = responseMsg.getConnectionCallID();
            // Map the CallID to the CSTACall
            aCallToUse.setCSTACallID(callID);
            this.storeCallForID(callID, aCallToUse);

            CSTAConnection conn = aCallToUse.getLocalCSTAConnection();
            conn.setConnectionDeviceID(responseMsg.getConnectionDeviceID());
            conn.setConnectionDeviceIDType(responseMsg.getConnectionDeviceIDTypeOfNumber());
            // Throughout this class origin 2 goes on the calling side and origin 1 on the called
            // side. Here the local connection places the call, and the new endpoint is the dialled
            // number.
            conn.setOrigin(2);

            Endpoint conn2 = ((LocalConnection) aCallToUse).createNewEndpoint();
            conn2.setDialingNumber(aCalledDeviceDialableNumber);
            ((LocalConnection) aCallToUse).setCalledNumber(aCalledDeviceDialableNumber);
            conn2.setOrigin(1);

        }
    }

    /**
     * Answer the call at the given connection
     *
     * @param aConnection
     *            The connection where to answer the call
     * @return <code>true</code> if the call is answered
     */
    @Override
    public boolean answerCall(CSTAConnection aConnection) throws CSTAException {

        // The result depends only on isResponseMessage(). The reply is not passed to
        // parseErrorMessageAndThrowException, so no error code is raised and the monitor state is
        // left unchanged. callBackCall and clearConnection behave the same way.
        return this.fMonitorController.getTelephonyService().answerCall(
            aConnection.getCSTACall().getCSTACallID(), aConnection.getConnectionDeviceID(),
            aConnection.getConnectionDeviceIDType()).isResponseMessage();
    }

    /**
     * Alternate an active and a held call
     *
     * @param anActiveConnection
     *            the active Connection
     * @param aHeldConnection
     *            the held Connection
     */
    public void alternateCall(CSTAConnection anActiveConnection, CSTAConnection aHeldConnection)
            throws CSTAException {

        CSTAXMLMessage msg = this.fMonitorController.getTelephonyService().alternateCall(
            aHeldConnection.getCSTACall().getCSTACallID(), aHeldConnection.getConnectionDeviceID(),
            aHeldConnection.getConnectionDeviceIDType(),

            anActiveConnection.getCSTACall().getCSTACallID(), anActiveConnection.getConnectionDeviceID(),
            anActiveConnection.getConnectionDeviceIDType());

        try {
            parseErrorMessageAndThrowException(msg);
        } catch (CSTAErrorCodeException ex) {
            if (ex.getErrorCode() == -5) {
                this.transformToCSTADeviceNotMonitoredState();
            }
            throw ex;
        }
    }

    /**
     * Performs a call back at the given connection.
     *
     * @param aConnection
     *            The connection to call back
     * @return if call back was successful
     */
    public boolean callBackCall(CSTAConnection aConnection) throws CSTAException {
        return this.fMonitorController.getTelephonyService().callBack(
            aConnection.getCSTACall().getCSTACallID(), aConnection.getConnectionDeviceID(),
            aConnection.getConnectionDeviceIDType()).isResponseMessage();
    }

    /**
     * Clear the given connection
     *
     * @param aConnection
     *            the connection to clear
     * @return if clear was successful
     */
    @Override
    public boolean clearConnection(CSTAConnection aConnection) throws CSTAException {

        return this.fMonitorController.getTelephonyService().clearConnection(
            aConnection.getCSTACall().getCSTACallID(), aConnection.getConnectionDeviceID(),
            aConnection.getConnectionDeviceIDType()).isResponseMessage();
    }

    /**
     * Change the state of the agent
     *
     * @param anAgentID
     *            ID of the agent
     * @param aNewState
     *            the new agent state
     * @throws CSTAException
     */
    @Override
    public void changeAgentState(String anAgentID, int aNewState) throws CSTAException {

        String newState;
        // Maps the int states to CSTA names: 1 loggedOn, 2 loggedOff, 3 notReady, 4 ready, 5
        // workingAfterCall. Any other value fails with -4 before a request is sent.
        switch (aNewState) {
        case 1:
            newState = "loggedOn";
            break;
        case 2:
            newState = "loggedOff";
            break;
        case 3:
            newState = "notReady";
            break;
        case 4:
            newState = "ready";
            break;
        case 5:
            newState = "workingAfterCall";
            break;
        default:
            // If aNewState is invalid throw an exception
            throw new CSTAErrorCodeException(-4);
        }

        CSTAXMLMessage msg = this.fMonitorController.getTelephonyService().setAgentState(this.fCanonicalNumber, null,
            anAgentID, newState);

        try {
            parseErrorMessageAndThrowException(msg);
        } catch (CSTAErrorCodeException ex) {
            if (ex.getErrorCode() == -5) {
                this.transformToCSTADeviceNotMonitoredState();
            }
            throw ex;
        }
    }

    /**
     * Hold a call at the given connection.
     *
     * @param aConnection
     *            The connection where to place the call on hold
     */
    @Override
    public void hold(CSTAConnection aConnection) throws CSTAException {

        CSTAXMLMessage msg = this.fMonitorController.getTelephonyService().holdCall(
            aConnection.getCSTACall().getCSTACallID(), aConnection.getConnectionDeviceID(),
            aConnection.getConnectionDeviceIDType());

        try {
            parseErrorMessageAndThrowException(msg);
        } catch (CSTAErrorCodeException ex) {
            if (ex.getErrorCode() == -5) {
                this.transformToCSTADeviceNotMonitoredState();
            }
            throw ex;
        }
    }

    /**
     * Unhold a call at the given connection.
     *
     * @param aConnection
     *            The connection where to unhold the call
     */
    @Override
    public void unhold(CSTAConnection aConnection) throws CSTAException {

        CSTAXMLMessage msg = this.fMonitorController.getTelephonyService().retrieveCall(
            aConnection.getCSTACall().getCSTACallID(), aConnection.getConnectionDeviceID(),
            aConnection.getConnectionDeviceIDType());

        try {
            parseErrorMessageAndThrowException(msg);
        } catch (CSTAErrorCodeException ex) {
            if (ex.getErrorCode() == -5) {
                this.transformToCSTADeviceNotMonitoredState();
            }
            throw ex;
        }
    }

    /**
     * Redirect an incoming call.
     *
     * @param aConnection
     *            the connection where the call will be redirected.
     * @param aTargetDialableNumber
     *            the number the call will be redirected to
     */
    @Override
    public void redirectCall(CSTAConnection aConnection, String aTargetDialableNumber) throws CSTAException {

        CSTAXMLMessage msg = this.fMonitorController.getTelephonyService().deflectCall(
            aConnection.getCSTACall().getCSTACallID(), aConnection.getConnectionDeviceID(),
            aConnection.getConnectionDeviceIDType(), aTargetDialableNumber);
        // The reply goes through the error mapping, but an error code -5 is passed on without
        // moving the device to the not monitored state.
        parseErrorMessageAndThrowException(msg);
    }

    /**
     * Consult with a third party at the given connection.
     *
     * @param aCallToUse
     *            the call to use for the consultation
     * @param aConnection
     *            The connection where to consult another party
     * @param aTargetDialableNumber
     *            The target dialable number
     * @return the local connection of the consultation call
     */
    @Override
    public CSTAConnection consultationCall(CSTACall aCallToUse, CSTAConnection aConnection,
            String aTargetDialableNumber) throws CSTAException {

        CSTAXMLMessage msg = this.fMonitorController.getTelephonyService().consultationCall(
            aConnection.getCSTACall().getCSTACallID(), aConnection.getConnectionDeviceID(),
            aConnection.getConnectionDeviceIDType(), aTargetDialableNumber);

        try {
            parseErrorMessageAndThrowException(msg);
        } catch (CSTAErrorCodeException ex) {
            if (ex.getErrorCode() == -5) {
                this.transformToCSTADeviceNotMonitoredState();
            }
            throw ex;
        }
        // Same bookkeeping as makeCall: the call ID from the reply keys the consultation call in
        // fCalls. Its local connection must be a LocalConnection, because it is cast below.
        synchronized (this.fCalls) {

            // Map the CallID to the CSTACall
            aCallToUse.setCSTACallID(msg.getConnectionCallID());
            this.storeCallForID(aCallToUse.getCSTACallID(), aCallToUse);

            CSTAConnection localConn = aCallToUse.getLocalCSTAConnection();

            localConn.setConnectionDeviceID(msg.getConnectionDeviceID());
            localConn.setConnectionDeviceIDType(msg.getConnectionDeviceIDTypeOfNumber());
            localConn.setOrigin(2);

            Endpoint conn2 = ((LocalConnection) localConn).createNewEndpoint();
            conn2.setDialingNumber(aTargetDialableNumber);
            ((LocalConnection) aCallToUse).setCalledNumber(aTargetDialableNumber);
            conn2.setOrigin(1);

            return localConn;
        }
    }

    /**
     * Conference an incoming call to a held call.
     *
     * @param anActiveConnection
     *            the active Connection
     * @param aHeldConnection
     *            the held Connection
     */
    @Override
    public void conferenceCall(CSTAConnection anActiveConnection, CSTAConnection aHeldConnection)
            throws CSTAException {

        // The flags are cleared before the request is sent. An event that arrives between the
        // reply and the wait still ends the wait, and a flag left over from an earlier request
        // cannot end this one early.
        this.fConferenceEventOccurred = false;
        this.fConnectionClearedEventWithLocalConnInfoNullOccurred = false;
        CSTAXMLMessage msg = this.fMonitorController.getTelephonyService().conferenceCall(
            aHeldConnection.getCSTACall().getCSTACallID(), aHeldConnection.getConnectionDeviceID(),
            aHeldConnection.getConnectionDeviceIDType(),

            anActiveConnection.getCSTACall().getCSTACallID(), anActiveConnection.getConnectionDeviceID(),
            anActiveConnection.getConnectionDeviceIDType());

        try {
            parseErrorMessageAndThrowException(msg);
        } catch (CSTAErrorCodeException ex) {
            if (ex.getErrorCode() == -5) {
                this.transformToCSTADeviceNotMonitoredState();
            }
            throw ex;
        }
        // Now we are waiting for the ConferencedEvent or
        // Connection-ClearedEvent(localConnectionInfo null).
        this.waitForConferencedEvent();
    }

    /**
     * Transfer an incoming call to a held call.
     *
     * @param anActiveConnection
     *            the active Connection
     * @param aHeldConnection
     *            the held Connection
     */
    @Override
    public void transferCall(CSTAConnection anActiveConnection, CSTAConnection aHeldConnection)
            throws CSTAException {

        this.fTransferredEventOccurred = false;
        this.fConnectionClearedEventWithLocalConnInfoNullOccurred = false;
        CSTAXMLMessage msg = this.fMonitorController.getTelephonyService().transferCall(
            aHeldConnection.getCSTACall().getCSTACallID(), aHeldConnection.getConnectionDeviceID(),
            aHeldConnection.getConnectionDeviceIDType(),

            anActiveConnection.getCSTACall().getCSTACallID(), anActiveConnection.getConnectionDeviceID(),
            anActiveConnection.getConnectionDeviceIDType());

        try {
            parseErrorMessageAndThrowException(msg);
        } catch (CSTAErrorCodeException ex) {
            if (ex.getErrorCode() == -5) {
                this.transformToCSTADeviceNotMonitoredState();
            }
            throw ex;
        }

        // Now we are waiting for the TransferredEvent or
        // Connection-ClearedEvent(localConnectionInfo null).
        this.waitForTransferredEvent();
    }

    /**
     * Transfer an incoming call to an number.
     *
     * @param anActiveConnection
     *            the active Connection
     * @param aTargetNumber
     *            the number of the destination where the connection was
     *            transferred to.
     */
    @Override
    public synchronized void transferCall(CSTAConnection anActiveConnection, String aTargetNumber)
            throws CSTAException {

        // This overload holds the device monitor while the request is sent. The wait below
        // releases it through wait(), which lets the handlers' synchronized notify blocks run.
        this.fTransferredEventOccurred = false;
        this.fDivertedEventWithCauseSingleStepTransferOccurred = false;
        this.fConnectionClearedEventWithLocalConnInfoNullOccurred = false;
        CSTAXMLMessage msg = this.fMonitorController.getTelephonyService().singleStepTransferCall(
            anActiveConnection.getCSTACall().getCSTACallID(), anActiveConnection.getConnectionDeviceID(),
            anActiveConnection.getConnectionDeviceIDType(), aTargetNumber);

        try {
            parseErrorMessageAndThrowException(msg);
        } catch (CSTAErrorCodeException ex) {
            if (ex.getErrorCode() == -5) {
                this.transformToCSTADeviceNotMonitoredState();
            }
            throw ex;
        }

        // Now we are waiting for the TransferredEvent, DivertedEvent or
        // Connection-ClearedEvent (localConnectionInfo null).
        this.waitForTransferredEventOrDivertedEvent();

    }

    /**
     * Wait for an event from the switch. A ConferencedEvent initiated by a call
     * to conferenceCall() must occure.
     *
     * @exception TimeoutException
     */
    private void waitForConferencedEvent() throws TimeoutException {
        MonitorController.fLog.debug("Wait for ConferencedEvent or ConnectionClearedEvent ...");
        // The flags are tested under this monitor, and wait() releases it, so the event handler
        // can set a flag and call notifyAll. Each pass waits up to WAIT_TIME_FOR_EVENTS + 5 ms and
        // fails if that one pass took longer than WAIT_TIME_FOR_EVENTS. With the default 5000 ms,
        // a pass that returns after 5003 ms throws TimeoutException. A wakeup or interrupt that
        // leaves the flags false starts a fresh window, so the total wait can exceed the
        // configured time.
        synchronized (this) {
            while (this.fConferenceEventOccurred == false
                && this.fConnectionClearedEventWithLocalConnInfoNullOccurred == false) {
                try {
                    long before = System.currentTimeMillis();
                    this.wait(MonitoredDevice.WAIT_TIME_FOR_EVENTS + 5);
                    long after = System.currentTimeMillis();
                    if (after - before > MonitoredDevice.WAIT_TIME_FOR_EVENTS) {
                        MonitorController.fLog.warn("Did not receive ConferencedEvent (timeout)!");
                        throw new TimeoutException("No ConferencedEvent received.");
                    }
                } catch (InterruptedException intex) {
                    // Refresh Timeout anyways
                }
            }
        }
        MonitorController.fLog.debug("ConferencedEvent or ConnectionClearedEvent received.");
        // The flags are consumed so the next request starts from false. On timeout this line is
        // not reached; the next request clears the flags again before it sends.
        this.fConferenceEventOccurred = false;
        this.fConnectionClearedEventWithLocalConnInfoNullOccurred = false;
    }

    /**
     * Wait for an event from the switch. A TransferredEvent initiated by a call
     * to transferCall() must occur.
     *
     * @exception TimeoutException
     */
    private void waitForTransferredEvent() throws TimeoutException {
        MonitorController.fLog.debug("Wait for TransferredEvent or ConnectionClearedEvent ...");
        // Same timing rule as waitForConferencedEvent.
        synchronized (this) {
            while (this.fTransferredEventOccurred == false
                && this.fConnectionClearedEventWithLocalConnInfoNullOccurred == false) {
                try {
                    long before = System.currentTimeMillis();
                    this.wait(MonitoredDevice.WAIT_TIME_FOR_EVENTS + 5);
                    long after = System.currentTimeMillis();
                    if (after - before > MonitoredDevice.WAIT_TIME_FOR_EVENTS) {
                        MonitorController.fLog.warn("Did not receive TransferredEvent (timeout)!");
                        throw new TimeoutException("No TransferredEvent received.");
                    }
                } catch (InterruptedException intex) {
                    // Refresh Timeout anyways
                }
            }
        }
        MonitorController.fLog.debug("TransferredEvent or ConnectionClearedEvent received.");
        this.fTransferredEventOccurred = false;
        this.fConnectionClearedEventWithLocalConnInfoNullOccurred = false;
    }

    /**
     * Wait for an event from the switch. TransferredEvent initiated by a call
     * to transferCall() must occur.
     *
     * @exception TimeoutException
     */
    private void waitForTransferredEventOrDivertedEvent() throws TimeoutException {
        MonitorController.fLog.debug("Wait for TransferredEvent or DivertedEvent ...");
        // Same timing rule as waitForConferencedEvent. Any one of the three flags ends the wait.
        synchronized (this) {
            while (this.fTransferredEventOccurred == false
                && this.fDivertedEventWithCauseSingleStepTransferOccurred == false
                && this.fConnectionClearedEventWithLocalConnInfoNullOccurred == false) {
                try {
                    long before = System.currentTimeMillis();
                    this.wait(MonitoredDevice.WAIT_TIME_FOR_EVENTS + 5);
                    long after = System.currentTimeMillis();
                    if (after - before > MonitoredDevice.WAIT_TIME_FOR_EVENTS) {
                        MonitorController.fLog.warn("Did not receive TransferredEvent or DivertedEvent (timeout)!");
                        throw new TimeoutException("No TransferredEvent or DivertedEvent received.");
                    }
                } catch (InterruptedException intex) {
                    // Refresh Timeout anyways
                }
            }
        }
        MonitorController.fLog.debug("TransferredEvent or DivertedEvent received.");
        this.fTransferredEventOccurred = false;
        this.fDivertedEventWithCauseSingleStepTransferOccurred = false;
        this.fConnectionClearedEventWithLocalConnInfoNullOccurred = false;
    }

    //
    // Event Handling
    //
    /*
     * Service initiated event
     *
     * monitorCrossRefID = string DeviceID initiatedDevice = string
     * DeviceIDType = deviceIDType
     */
    protected void serviceInitiatedEvent(CSTAXMLMessage aMsg) {

        // Extract the CallID
        String callID = aMsg.getConnectionCallID();

        // Create a new LocalConnection if necessary
        LocalConnection call = this.getOrCreateLocalConnection(callID, 1);

        // Every handler follows this pattern: create a call event queue, initialise it with the
        // event name and cause, apply the state changes, then close the queue.
        CSTACallEventQueue queue = call.createNewCallEventQueue();
        queue.initQueue("ServiceInitiatedEvent", aMsg.getCause());
        // Set the device ID
        call.setConnectionDeviceID(aMsg.getConnectionDeviceID());
        call.setConnectionDeviceIDType(aMsg.getConnectionDeviceIDTypeOfNumber());
        call.setOrigin(2);

        // The local connection becomes initiated; no remote endpoint is touched here.
        call.transformToCSTAInitiatedState(aMsg.getCause(), queue);

        // Update correlator data for this call.
        call.setCorrelatorData(aMsg.getCorrelatorData());
        call.setGloballyUniqueCallLinkageID(
            aMsg.getFieldValueFromMessage(MonitoredDevice.GLOBAL_CALL_DATA_KEY));
        queue.closeEventQueue();
    }

    /*
     * Originated Event
     *
     * monitorCrossRefID = string DeviceID originatingDevice = value
     * deviceIDType = deviceIDType DeviceID calledDevice = value deviceIDType =
     * deviceIDType
     */

    protected void originatedEvent(CSTAXMLMessage aMsg) {
        // Extract the CallID
        String callID = aMsg.getConnectionCallID();

        // Create a new LocalConnection or get the existing one
        LocalConnection call = this.getOrCreateLocalConnection(callID, 1);

        CSTACallEventQueue queue = call.createNewCallEventQueue();
        queue.initQueue("OriginatedEvent", aMsg.getCause());

        call.setConnectionDeviceID(aMsg.getConnectionDeviceID());
        call.setConnectionDeviceIDType(aMsg.getConnectionDeviceIDTypeOfNumber());
        call.setOrigin(2);

        // Update correlator data for this call.
        call.setCorrelatorData(aMsg.getCorrelatorData());

        Endpoint conn = call.findSingleDeviceConnection();
        if (conn == null) {
            conn = call.createNewEndpoint();
        }
        conn.setDialingNumber(aMsg.getCalledNumber());
        conn.setOrigin(1);
        call.setCalledNumber(aMsg.getCalledNumber());
        // On the same queue, the remote endpoint is moved to null state and the local connection
        // to connected.
        conn.transformToCSTANullState(aMsg.getCause(), queue, false);
        call.transformToCSTAConnectedState(aMsg.getCause(), queue);

        queue.closeEventQueue();
    }

    /*
     * Connection-CleardEvent
     *
     * monitorCrossRefID = string CallID callID = value DeviceID dropResource =
     * value DeviceIDType= deviceIDType
     */
    protected void connectionClearedEvent(CSTAXMLMessage aMsg) {

        // Extract the CallID
        String callID = aMsg.getConnectionCallID();

        // Get the matching LocalConnection
        LocalConnection call = this.getLocalConnection(callID);

        // An event for a call ID not in fCalls is ignored.
        if (call != null) {
            CSTACallEventQueue queue = call.createNewCallEventQueue();
            queue.initQueue("ConnectionClearedEvent", aMsg.getCause());

            // if the monitored device released the call, treat the local connection as cleared
            String localConnectionInfo = aMsg.getLocalConnectionInfo();
            String releasingDevice = aMsg.getReleasingDeviceID();
            // The comparison ignores case and returns false when no releasing device is reported;
            // the reported info is then kept.
            if (fDialingNumber.equalsIgnoreCase(releasingDevice)) {
                if (!(localConnectionInfo.equalsIgnoreCase("null"))) {
                    MonitoredDevice.fLog.debug("Fix localConnectionInfo for monitoredDevice" + fDialingNumber + " to "
                        + "null" + " (was " + localConnectionInfo + ").");
                    localConnectionInfo = "null";
                }
            }

            // Update correlator data for this call.
            call.setCorrelatorData(aMsg.getCorrelatorData());

            if (localConnectionInfo.equalsIgnoreCase("null")) {
                // Transform to NULL state
                call.transformToCSTANullState(aMsg.getCause(), queue, true);
                queue.closeEventQueue();

                // Remove the call from the list
                this.removeLocalConnectionWithID(callID);

                // Set only in the clearing branch, so clearing a single remote connection does not
                // end a pending conference or transfer wait.
                this.fConnectionClearedEventWithLocalConnInfoNullOccurred = true;
            } else {
                // Terminate the connection on which the event occurred
                String connectionDeviceID = aMsg.getConnectionDeviceID();
                aMsg.getReleasingDeviceID();
                call.removeConnection(connectionDeviceID, aMsg.getCause(), queue);
            }
            queue.closeEventQueue();
            // Every waiter re-checks its flags. After a single remote connection is cleared, the
            // waiters go back to waiting.
            synchronized (this) {
                this.notifyAll(); // Notify clear thread
            }
        }
    }

    /*
     * Established Event
     *
     * //incoming: calledDevice ... in Call Control Mapping callID = value
     * DeviceID calledDevice = value deviceIDType =
     * deviceIDType,originatingDevice ... in Call Control Mapping monitorCrossRefID
     * = value DeviceID //outgoing: calledDevice ... in Call Control Mapping
     * callID= value deviceID = value deviceIDType,originatingDevice ... in Call
     * Control Mapping monitorCrossRefID = DeviceID DeviceID = value
     */
    protected void establishedEvent(CSTAXMLMessage aMsg) {

        // Extract the CallID
        String callID = aMsg.getConnectionCallID();

        // Create a new LocalConnection if necessary
        LocalConnection call = this.getOrCreateLocalConnection(callID, 1);

        // Update correlator data for this call.
        call.setCorrelatorData(aMsg.getCorrelatorData());
        call.setGloballyUniqueCallLinkageID(
            aMsg.getFieldValueFromMessage(MonitoredDevice.GLOBAL_CALL_DATA_KEY));

        String evCause = aMsg.getCause();
        // Map cause transfer to normal
        if ("transfer".equals(evCause)) {
            evCause = "normal";
        }

        // fix for Avaya:
        if (IGNORE_AVAYA_GHOST_EVENTS) {
            // A ghost event returns before any queue is created, so no state changes. The
            // correlator data and linkage ID set above are kept.
            String localConnectionInfo = aMsg.getLocalConnectionInfo();
            if (localConnectionInfo.equalsIgnoreCase("null")) {
                if ("KEY_CONFERENCE".equals(evCause)) {
                    // key conference with localconninfo null is ghost event.
                    // Ignore this event.
                    return;
                }
            } else if (localConnectionInfo.equalsIgnoreCase("CS_NONE")) {
                // determine from cause if event is ghost
                if ("SILENT_MONITOR".equals(evCause)) {
                    // silent_monitoring with localconinfo CS_NONE is silent
                    // monitoring of the calling party.
                    // Ignore this event, but remember the silent participant.
                    String connectionDeviceID = aMsg.getConnectionDeviceID();
                    call.addSilentParticipant(connectionDeviceID);
                    return;
                }
            }
        }

        CSTACallEventQueue queue = call.createNewCallEventQueue();
        queue.initQueue("EstablishedEvent", evCause);
        String connectionDeviceID = aMsg.getConnectionDeviceID();
        String answeringDeviceID = aMsg.getAnsweringDeviceID();

        String remoteDeviceID = null;
        String remoteDialingNumber = null;

        String originatingNIDConnectionDeviceID = aMsg.getOriginatingNIDConnectionDeviceID();
        // The event counts as outbound when no answering device is reported or the answering
        // device is not this device. The local side is then the caller and the answering party is
        // the remote endpoint. The null test must come first, because compareDialingNumbers does
        // not accept null.
        boolean isOutbound = ((answeringDeviceID == null) || !compareDialingNumbers(answeringDeviceID,
            fDialingNumber));
        if (isOutbound) {
            call.setOrigin(2);
            remoteDeviceID = connectionDeviceID;
            remoteDialingNumber = answeringDeviceID;

            Endpoint conn = null;
            boolean pickup = "callPickup".equalsIgnoreCase(evCause);
            boolean forward = ("callForward".equalsIgnoreCase(evCause) ||
                    "callForwardImmediate".equalsIgnoreCase(evCause) ||
                    "callForwardNoAnswer".equalsIgnoreCase(evCause) ||
                    "callForwardBusy".equalsIgnoreCase(evCause));
            // On pickup or forwarding, the endpoint from findSingleDeviceConnection is reused
            // instead of a lookup by the new device ID.
            if (pickup || forward) {
                // find empty endpoint and use that ...
                conn = call.findSingleDeviceConnection();
            } else {
                // Set the device ID
                conn = call.findDeviceConnectionByDeviceID(connectionDeviceID);
            }
            if (conn == null) {
                conn = call.createNewEndpoint();
            }
            conn.setConnectionDeviceID(connectionDeviceID);
            conn.setConnectionDeviceIDType(aMsg.getConnectionDeviceIDTypeOfNumber());
            conn.setDialingNumber(answeringDeviceID);
            call.setCalledNumber(aMsg.getCalledNumber());
            call.setCallingNumber(aMsg.getCallingNumber());
            conn.setConnectedNumber(aMsg.getAnsweringDeviceID());
            conn.setOrigin(1);
            call.setLastRedirectedNumber(aMsg.getLastRedirectionNumber());

            conn.transformToCSTAConnectedState(evCause, queue);
            call.transformToCSTAConnectedState(evCause, queue);

        } else {
            call.setConnectionDeviceID(connectionDeviceID);
            call.setConnectionDeviceIDType(aMsg.getConnectionDeviceIDTypeOfNumber());
            call.setOrigin(1);
            call.setCalledNumber(aMsg.getCalledNumber());
            call.setLastRedirectedNumber(aMsg.getLastRedirectionNumber());
            Endpoint conn = call.findDeviceConnectionByDeviceID(originatingNIDConnectionDeviceID);
            // When no endpoint matches the originating device and the cause is campOn, the
            // endpoint from findSingleDeviceConnection is reused.
            if ((conn == null) && ("campOn".equalsIgnoreCase(evCause))) {
                conn = call.findSingleDeviceConnection();
            }
            if (conn == null) {
                conn = call.createNewEndpoint();
            }
            conn.setConnectionDeviceID(originatingNIDConnectionDeviceID);
            conn.setDialingNumber(aMsg.getCallingNumber());
            conn.setOrigin(2);
            call.setCalledNumber(aMsg.getCalledNumber());
            call.setCallingNumber(aMsg.getCallingNumber());
            conn.setConnectedNumber(aMsg.getAnsweringDeviceID());

            conn.transformToCSTAConnectedState(evCause, queue);
            call.transformToCSTAConnectedState(evCause, queue);
        }
        queue.closeEventQueue();
    }

    /*
     * Failed Event
     *
     * Device calledDevice = value deviceIDType = devieIDType monitorCrossRef =
     * string,failingDevice... in Call Control mapping CallID = var
     * DeviceID: originatingDevice = value deviceIDType = devieIDType monitorCrossRef
     * = string, monitoredDevice = value
     */
    protected void failedEvent(CSTAXMLMessage aMsg) {

        // Extract the CallID
        String callID = aMsg.getConnectionCallID();

        // Get the matching LocalConnection
        LocalConnection call = this.getLocalConnection(callID);
        // An event for a call ID not in fCalls is ignored.
        if (call == null) {
            return;
        }

        // Update correlator data for this call.
        call.setCorrelatorData(aMsg.getCorrelatorData());
        CSTACallEventQueue queue = call.createNewCallEventQueue();
        queue.initQueue("FailedEvent", aMsg.getCause());

        String connectionDeviceID = aMsg.getConnectionDeviceID();
        // If the failing device is this call's own device, the local connection fails; otherwise
        // the remote endpoint fails. A null device ID on either side throws inside
        // compareDialingNumbers.
        if (compareDialingNumbers(connectionDeviceID, call.getConnectionDeviceID())) {
            call.setCalledNumber(aMsg.getCalledNumber());
            call.setCallingNumber(aMsg.getCallingNumber());

            call.transformToCSTAFailedState(aMsg.getCause(), queue);

            queue.closeEventQueue();
        } else {
            Endpoint conn = call.findSingleDeviceConnection();
            if (conn == null) {
                conn = call.createNewEndpoint();
            }
            conn.setConnectionDeviceID(aMsg.getConnectionDeviceID());
            conn.setConnectionDeviceIDType(aMsg.getConnectionDeviceIDTypeOfNumber());
            conn.setDialingNumber(aMsg.getCalledNumber());
            conn.setOrigin(1);

            call.setCalledNumber(aMsg.getCalledNumber());
            call.setCallingNumber(aMsg.getCallingNumber());
            conn.transformToCSTAFailedState(aMsg.getCause(), queue);
            queue.closeEventQueue();
        }
    }

    /**
     * Forwarding event.
     *
     * @param aMsg
     */
    protected void forwardingEvent(CSTAXMLMessage aMsg) {
        // This is a device-level event. It touches no call and goes straight to the shared
        // CallForwardNotifier. Absent fields are passed on exactly as getFieldValueFromMessage
        // returns them.
        String deviceID = aMsg.getFieldValueFromMessage("device.deviceIdentifier");
        String forwardingType = aMsg.getFieldValueFromMessage("forwardingType");
        String forwardStatus = aMsg.getFieldValueFromMessage("forwardStatus");
        String forwardToDevice = aMsg.getFieldValueFromMessage("forwardTo");
        ForwardingEvent event = new ForwardingEvent(deviceID, forwardingType, forwardStatus, forwardToDevice);
        CallForwardNotifier.getInstance().notifyForwardListener(event);
    }

    /*
     * Delivered Event - localconninfo alerting
     *
     * monitorCrossRefID = string CallID callID = value DeviceID
     * alertingDevice = value deviceIDType = deviceIDType DeviceID callingDevice
     * = value deviceIDType = deviceIDType DeviceID calledDevice = value
     * deviceIDType = deviceIDType DeviceID lastRedirectionDevice = value
     * deviceIDType= deviceIDType LocalConnectionState localConnectionInfo =
     * alerting
     *
     * Delivered Event - localconninfo connected
     *
     * monitorCrossRefID = string CallID callID = value DeviceID deliveringDevice =
     * value deviceIDType = deviceIDType DeviceID calledDevice=value deviceIDType =
     * deviceIDType DeviceID lastRedirectionDevice = value deviceIDType =
     * deviceIDTpye LocalConnectionState localConnectionInfo = connected
     */

    protected void deliveredEvent(CSTAXMLMessage aMsg) {

        String callID = aMsg.getConnectionCallID();
        String connectionDeviceID = aMsg.getConnectionDeviceID();
        String alertingDeviceID = aMsg.getAlertingDeviceID();
        String anUserInfo = aMsg.getFieldValueFromMessage("userInfo");
        String originatingNIDConnectionDeviceID = aMsg.getOriginatingNIDConnectionDeviceID();
        String cause = aMsg.getCause();

        // An exact 'connected' means this device placed the call and the remote side is alerting.
        // Any other value is handled as this device alerting.
        if (aMsg.getLocalConnectionInfo().equals("connected")) {
            // Create a new LocalConnection
            LocalConnection call = this.getOrCreateLocalConnection(callID, 1);

            // Update correlator data for this call.
            call.setCorrelatorData(aMsg.getCorrelatorData());
            call.setGloballyUniqueCallLinkageID(
                aMsg.getFieldValueFromMessage(MonitoredDevice.GLOBAL_CALL_DATA_KEY));

            CSTACallEventQueue queue = call.createNewCallEventQueue();
            queue.initQueue("DeliveredEvent", cause);

            // Set the device ID
            Endpoint conn = call.findSingleDeviceConnection();
            // A remote endpoint already bound to a different device ID is removed first, so the
            // alerting device gets a fresh endpoint.
            if (conn != null && conn.getConnectionDeviceID() != null &&
                    !compareDialingNumbers(conn.getConnectionDeviceID(), aMsg.getConnectionDeviceID())) {
                call.removeConnection(conn.getConnectionDeviceID(), aMsg.getCause(), queue);
                conn = null;
            }
            if (conn == null) {
                conn = call.createNewEndpoint();
            }

            // workaround for Panasonic,
            // applied when property fixPanasonicDeliveredConnection is set to true.
            boolean panasonicFix = FIX_PANASONIC_DELIVERED_CONNECTION &&
                    "deviceNumber".equalsIgnoreCase(aMsg.getConnectionDeviceIDTypeOfNumber()) &&
                    alertingDeviceID != null && alertingDeviceID.length() > 0;
            // The fix applies only when the flag is on, the device ID type is 'deviceNumber' (any
            // case), and an alerting device is present and non-empty.
            if (panasonicFix) {
                conn.setConnectionDeviceID(alertingDeviceID); // use alertingDeviceID as ID.
                conn.setConnectionDeviceIDType("dialingNumber"); // and set IDType to dialingNumber.
            } else {
                // use received connectionDeviceID and IDType
                conn.setConnectionDeviceID(connectionDeviceID);
                conn.setConnectionDeviceIDType(aMsg.getConnectionDeviceIDTypeOfNumber());
            }
            conn.setDialingNumber(alertingDeviceID);
            conn.setOrigin(1);
            call.setCalledNumber(aMsg.getCalledNumber());
            call.setCallingNumber(aMsg.getCallingNumber());
            call.setLastRedirectedNumber(aMsg.getLastRedirectionNumber());
            conn.transformToCSTAAlertingState(aMsg.getCause(), anUserInfo, queue);

            // Change the connection state of the outstanding connection to
            // CONNECTED
            call.setOrigin(2);
            call.transformToCSTAConnectedState(aMsg.getCause(), queue);

            queue.closeEventQueue();

        } else {
            // Create a new LocalConnection
            LocalConnection call = this.getOrCreateLocalConnection(callID, 1);

            // Update correlator data for this call.
            call.setCorrelatorData(aMsg.getCorrelatorData());
            call.setGloballyUniqueCallLinkageID(
                aMsg.getFieldValueFromMessage(MonitoredDevice.GLOBAL_CALL_DATA_KEY));

            CSTACallEventQueue queue = call.createNewCallEventQueue();
            queue.initQueue("DeliveredEvent", cause);

            // Here the local side is the called party (origin 1) and the remote endpoint is the
            // caller (origin 2). The local connection alerts while the remote endpoint is
            // connected.
            call.setOrigin(1);
            call.setConnectionDeviceID(connectionDeviceID);
            call.setConnectionDeviceIDType(aMsg.getConnectionDeviceIDTypeOfNumber());
            call.setCalledNumber(aMsg.getCalledNumber());
            call.setLastRedirectedNumber(aMsg.getLastRedirectionNumber());

            Endpoint conn = call.findSingleDeviceConnection();
            if (conn == null) {
                conn = call.createNewEndpoint();
            }
            conn.setConnectionDeviceID(originatingNIDConnectionDeviceID);
            conn.setDialingNumber(aMsg.getCallingNumber());
            conn.setOrigin(2);
            call.setCalledNumber(aMsg.getCalledNumber());
            call.setCallingNumber(aMsg.getCallingNumber());

            call.transformToCSTAAlertingState(aMsg.getCause(), anUserInfo, queue);
            conn.transformToCSTAConnectedState(aMsg.getCause(), queue);

            queue.closeEventQueue();

        }
    }

    protected void networkReachedEvent(CSTAXMLMessage aMsg) {
        // When the event is ignored, nothing happens at all, not even creation of the call.
        if (!IGNORE_NETWORKREACHEDEVENT) {
            // Create a new LocalConnection or get existing one
            LocalConnection call = this.getOrCreateLocalConnection(aMsg.getConnectionCallID(), 1);

            // Update correlator data for this call.
            call.setCorrelatorData(aMsg.getCorrelatorData());

            CSTACallEventQueue queue = call.createNewCallEventQueue();
            queue.initQueue("NetworkReachedEvent", aMsg.getCause());

            Endpoint conn = call.findSingleDeviceConnection();
            if (conn == null) {
                conn = call.createNewEndpoint();
            }
            conn.setConnectionDeviceID(aMsg.getConnectionDeviceID());
            conn.setConnectionDeviceIDType(aMsg.getConnectionDeviceIDTypeOfNumber());
            conn.notifyCSTANetworkReached(aMsg.getCause(), queue);

            queue.closeEventQueue();
        }
    }

    /*
     * Diverted Event
     *
     * monitorCrossRefID = string CallID callID = value DeviceID dialledNumber=
     * value deviceIDType= deviceIDType DeviceID divertingDevice = value
     * deviceIDType = deviceIDType DeviceID callingDeviceID = value deviceIDType
     * = deviceIDType DeviceID calledDeviceID = value deviceIDType =
     * deviceIDType LocalConnectionState localConnectionInfo = null
     */

    protected void divertedEvent(CSTAXMLMessage aMsg) {
        // Extract the CallID
        String callID = aMsg.getConnectionCallID();

        // Get the matching LocalConnection
        LocalConnection call = this.getLocalConnection(callID);
        if (call == null) {
            return;
        }

        // Update correlator data for this call.
        call.setCorrelatorData(aMsg.getCorrelatorData());

        String localConnectionInfo = aMsg.getLocalConnectionInfo();
        // a diverted call is always treated as cleared locally
        if (!(localConnectionInfo.equalsIgnoreCase("null"))) {
            MonitoredDevice.fLog.debug("Fix localConnectionInfo for monitoredDevice" + fDialingNumber + " to " + "null"
                + " (was " + localConnectionInfo + ").");
            localConnectionInfo = "null";
        }

        if (localConnectionInfo.equalsIgnoreCase("null")) { // CallDiverted
            CSTACallEventQueue queue = call.createNewCallEventQueue();
            queue.initQueue("DivertedEvent", aMsg.getCause());
            // For callPickup, listeners learn the new destination before the call goes to null
            // state. Without a newDestination field, no notification is sent.
            if ("callPickup".equals(aMsg.getCause())) {
                String newDest = aMsg.getFieldValueFromMessage("newDestination.deviceIdentifier");
                if (newDest != null) {
                    // Notify CallPicked with the new destination
                    call.notifyCallPicked(queue, newDest);
                }
            } else if ("singleStepTransfer".equals(aMsg.getCause())) {
                MonitorController.fLog.debug("DivertedEvent (with cause 'singleStepTransfer') occurred.");
                // The single-step transferCall is woken before the null transition and removal
                // below are done.
                this.fDivertedEventWithCauseSingleStepTransferOccurred = true;
                synchronized (this) {
                    this.notifyAll(); // Notify thread waiting for
                                      // TransferredEvent
                }
            }
            // Transform to NULL state
            call.transformToCSTANullState(aMsg.getCause(), queue, true);
            queue.closeEventQueue();

            // Remove the call from the list
            this.removeLocalConnectionWithID(callID);
        }
    }

    /*
     * Queued Event
     *
     * monitorCrossRefID = string CallID callID = value DeviceID queue =
     * deviceID = deviceIDType LocalConnectionState localConnectionInfo= connected
     *
     * Queued Event monitorCrossRefID = string CallID callID = value DeviceID
     * queue = deviceID = deviceIDType LocalConnectionState localConnectionInfo
     * = queued
     */
    protected void queuedEvent(CSTAXMLMessage aMsg) {

        // Extract the CallID
        String callID = aMsg.getConnectionCallID();
        String connectionDeviceID = aMsg.getConnectionDeviceID();
        LocalConnection call = this.getOrCreateLocalConnection(callID, 1);

        // Update correlator data for this call.
        call.setCorrelatorData(aMsg.getCorrelatorData());
        CSTACallEventQueue queue = call.createNewCallEventQueue();
        queue.initQueue("QueuedEvent", aMsg.getCause());

        // For an exact 'queued', the local connection is the called side and goes to queued state,
        // while the caller's endpoint becomes connected with its device ID cleared. Otherwise this
        // device placed the call, and the remote endpoint is queued.
        if (aMsg.getLocalConnectionInfo().equals("queued")) {
            call.setConnectionDeviceID(connectionDeviceID);
            call.setOrigin(1);

            Endpoint conn = call.findSingleDeviceConnection();
            if (conn == null) {
                conn = call.createNewEndpoint();
            }
            conn.setConnectionDeviceID(null);
            conn.setConnectionDeviceIDType(null);
            conn.setDialingNumber(aMsg.getCallingNumber());
            conn.setOrigin(2);
            call.setCalledNumber(aMsg.getCalledNumber());
            call.setCallingNumber(aMsg.getCallingNumber());
            conn.transformToCSTAConnectedState(aMsg.getCause(), queue);

            call.transformToCSTAQueuedState(aMsg.getCause(), queue);
        } else {
            call.setOrigin(2);
            Endpoint conn = call.findSingleDeviceConnection();
            if (conn == null) {
                conn = call.createNewEndpoint();
            }
            conn.setConnectionDeviceID(connectionDeviceID);
            // get calledNumber
            conn.setDialingNumber(aMsg.getCalledNumber());
            conn.setOrigin(1);
            call.setCalledNumber(aMsg.getCalledNumber());
            call.setCallingNumber(aMsg.getCallingNumber());

            conn.transformToCSTAQueuedState(aMsg.getCause(), queue);
            call.transformToCSTAConnectedState(aMsg.getCause(), queue);
        }
        queue.closeEventQueue();
    }

    /*
     * Held Event
     *
     * monitorCrossRefID = string CallID callID = value DeviceID heldConnection=
     * value deviceIDType = deviceIDType DeviceID holdingDevice= value
     * deviceIDType = deviceIDType LocalConnectionState localConnectionInfo=
     * hold
     */
    protected void heldEvent(CSTAXMLMessage aMsg) {

        // Extract the CallID
        String callID = aMsg.getConnectionCallID();
        aMsg.getConnectionDeviceID();
        String localConnectionInfo = aMsg.getLocalConnectionInfo();
        String evCause = aMsg.getCause();

        // fix for Avaya:
        // ignore held events with localconninfo null (ghost events)
        if (IGNORE_AVAYA_GHOST_EVENTS && localConnectionInfo.equalsIgnoreCase("null")) {
            return;
        }

        // Only an exact 'hold' is handled; other values are ignored. An unknown call ID creates
        // the call.
        if (localConnectionInfo.equals("hold")) {
            LocalConnection call = this.getOrCreateLocalConnection(callID, 1);
            // Update correlator data for this call.
            call.setCorrelatorData(aMsg.getCorrelatorData());

            CSTACallEventQueue queue = call.createNewCallEventQueue();
            queue.initQueue("HeldEvent", evCause);

            call.transformToCSTAHeldState(evCause, queue);
            queue.closeEventQueue();
        }
    }

    /*
     * Retrieved Event
     *
     * monitorCrossRefID = string CallID callID = value DeviceID
     * retrievingDevice = value deviceIDType = deviceIDType LocalConnection
     * localConnectionInfo = connected
     */
    protected void retrievedEvent(CSTAXMLMessage aMsg) {

        // Extract the CallID
        String callID = aMsg.getConnectionCallID();

        // Get the matching LocalConnection
        LocalConnection call = this.getOrCreateLocalConnection(callID, 1);

        // Update correlator data for this call.
        call.setCorrelatorData(aMsg.getCorrelatorData());
        // An unknown call ID creates the call, which then goes straight to connected.
        CSTACallEventQueue queue = call.createNewCallEventQueue();
        queue.initQueue("RetrievedEvent", aMsg.getCause());

        call.transformToCSTAConnectedState(aMsg.getCause(), queue);
        queue.closeEventQueue();
    }

    /*
     * Conferenced Event
     *
     * monitorCrossRefID = string DeviceID conferencingDevice= value
     * deviceIDType =deviceIDType callID = value DeviceID primaryOldCall= value
     * secondaryOldCall = value ConnectionList conferenceList array= value
     * DeviceID deviceID = value deviceIDType = deviceIDType
     * EndpointDigitsSent... in Call Control Recommendation =value
     */
    protected void conferencedEvent(CSTAXMLMessage aMsg) {
        // A dropped silent-monitor event does not set the flag, so a pending conferenceCall keeps
        // waiting.
        if (IGNORE_AVAYA_GHOST_EVENTS) {
            String localConnectionInfo = aMsg.getLocalConnectionInfo();
            String evCause = aMsg.getCause();
            if (localConnectionInfo.equalsIgnoreCase("CS_NONE")) {
                // determine from cause if event is ghost
                if ("SILENT_MONITOR".equals(evCause)) {
                    // silent_monitoring with localconinfo CS_NONE is silent
                    // monitoring of the calling party.
                    // Ignore this event.
                    return;
                }
            }
        }

        // The call list is updated before the flag is set, so the woken conferenceCall sees the
        // result.
        this.processConferenceOrTransferEvent(aMsg);
        this.fConferenceEventOccurred = true;
        synchronized (this) {
            this.notifyAll(); // Notify thread waiting for ConferencedEvent or
                              // ConnectionClearedEvent
        }
    }

    /*
     * Transfered Event
     *
     * monitorCrossRefID = string DeviceID primaryCall = value
     * secondaryCall = not all switches send this ConnectionList transferList
     * array= DeviceID deviceID = value deviceIDType = deviceIDType
     * EndpointDigitsSent... in Call Control Recommendation =value
     */
    protected void transferedEvent(CSTAXMLMessage aMsg) {
        // No ghost filter applies to transfers.
        this.processConferenceOrTransferEvent(aMsg);
        this.fTransferredEventOccurred = true;
        synchronized (this) {
            this.notifyAll(); // Notify thread waiting for TransferredEvent or
                              // ConnectionClearedEvent
        }
    }

    /**
     * Agent Logged On Event
     */
    protected void agentLoggedOnEvent(CSTAXMLMessage aMsg) {
        // These codes match changeAgentState: 1 loggedOn, 2 loggedOff, 3 notReady, 4 ready, 5
        // workingAfterCall.
        this.setAgentState(1, aMsg.getAgentID(), aMsg.getACDGroup());
    }

    /**
     * Agent Log Off Event
     */
    protected void agentLoggedOffEvent(CSTAXMLMessage aMsg) {
        this.setAgentState(2, aMsg.getAgentID(), aMsg.getACDGroup());
    }

    /**
     * Agent Ready Event
     */
    protected void agentReadyEvent(CSTAXMLMessage aMsg) {
        this.setAgentState(4, aMsg.getAgentID(), aMsg.getACDGroup());
    }

    /**
     * Agent Not Ready Event
     */
    protected void agentNotReadyEvent(CSTAXMLMessage aMsg) {
        this.setAgentState(3, aMsg.getAgentID(), aMsg.getACDGroup());
    }

    /**
     * Agent Busy Event
     */
    protected void agentBusyEvent(CSTAXMLMessage aMsg) {
        // State 7 goes to the hook for a busy agent. changeAgentState has no mapping for 7 and
        // would reject it with -4.
        this.setAgentState(7, aMsg.getAgentID(), aMsg.getACDGroup());
    }

    /**
     * Agent Working After Call Event
     */
    protected void agentWorkingAfterCallEvent(CSTAXMLMessage aMsg) {
        this.setAgentState(5, aMsg.getAgentID(), aMsg.getACDGroup());
    }

    /**
     * Back in Service Event
     */
    protected void backInServiceEvent(CSTAXMLMessage aMsg) {
        this.transformToCSTADeviceBackInService();
    }

    /**
     * Out of Service Event
     */
    protected void outOfServiceEvent(CSTAXMLMessage aMsg) {
        this.transformToCSTADeviceOutOfService();
    }

    //
    // Methods called from above
    //
    /**
     * Set the state of an agent. This is a hook for subclasses.
     *
     * @param anAgentState
     *            the new state of the agent
     * @param anAgentID
     *            the ID of the agent
     * @param anACDGroup
     *            the ACD group
     */
    protected void setAgentState(int anAgentState, String anAgentID, String anACDGroup) {

    }

    /**
     * Transform to CSTA Device In Service. Hook for CSTA Devices that need this.
     */
    protected void transformToCSTADeviceBackInService() {

    }

    /**
     * Transform to CSTA Device Out Of Service. Hook for CSTA Devices that need
     * this.
     */
    protected void transformToCSTADeviceOutOfService() {

    }

    //
    // Internal methods hidden from above
    //
    /**
     * Gets a local connection and create it if necessary
     *
     * @param aCallID
     *            the CallID
     * @param anInitiator
     *            the initiator, if the call is to be created
     * @return the local connection
     */
    protected LocalConnection getOrCreateLocalConnection(String aCallID, int anInitiator) {

        // anInitiator is used only when the call is created; an existing call is returned
        // unchanged. A null call ID throws NullPointerException from Hashtable.
        LocalConnection call = this.getLocalConnection(aCallID);
        if (call == null) {
            call = new LocalConnection(this, anInitiator);
            // Map the CallID to the CSTACall
            call.setCSTACallID(aCallID);
            this.storeCallForID(aCallID, call);
        }
        return call;
    }

    /**
     * Get a LocalConnection for an ID.
     *
     * @param aCallID
     *            the ID to look for
     * @return <code>null</code> if the ID can not be found in the list of
     *         LocalConnections
     */
    protected LocalConnection getLocalConnection(String aCallID) {

        // Returns null for an unknown ID. A null ID throws NullPointerException.
        return (LocalConnection) this.fCalls.get(aCallID);
    }

    /**
     * Remove a LocalConnection from this MonitoredDevice's list of
     * LocalConnections.
     *
     * @param aCallID
     *            the ID of hte call to remove
     */
    protected void removeLocalConnectionWithID(String aCallID) {

        // Removing an unknown ID does nothing.
        this.fCalls.remove(aCallID);
    }

    /**
     * Store a CSTACall for an ID
     *
     * @param aCallID
     *            the ID of the CSTACall
     * @param aCall
     *            the CSTACall
     */
    protected void storeCallForID(String aCallID, CSTACall aCall) {

        // An existing entry under the same ID is replaced.
        this.fCalls.put(aCallID, aCall);
    }

    /**
     * Gets the switching sub domain
     *
     * @return the switching sub domain
     */
    @Override
    public CSTASwitchingSubDomain getSwitchingSubDomain() {

        return this.fMonitorController;
    }

    /**
     * Indexes the endpoints of a connection by device ID. An endpoint without a device ID goes
     * under DEVICE_ID_NULL, because Hashtable rejects null keys. A second endpoint without a
     * device ID throws IllegalStateException. Two endpoints with the same device ID leave only the
     * later one in the map.
     */
    private void addEndpointsFromLocalConnection(LocalConnection aConnection, Hashtable aConnectionList) {
        Object[] arr = aConnection.getEndpoints().toArray();
        for (int i = 0; i < arr.length; i++) {
            Endpoint endpoint = (Endpoint) arr[i];
            if (endpoint.getConnectionDeviceID() == null) {
                // check if we alerady have an endpoint without connection device
                // ID.
                if (aConnectionList.get(MonitoredDevice.DEVICE_ID_NULL) != null) {
                    throw new IllegalStateException("Found more than one endpoint w/o deviceID.");
                }
                aConnectionList.put(MonitoredDevice.DEVICE_ID_NULL, endpoint);
            } else {
                aConnectionList.put(endpoint.getConnectionDeviceID(), endpoint);
            }
        }
    }

    /**
     * Looks up the endpoint for a device ID from the list in this order: an entry already in the
     * map; the endpoint without a device ID if its dialing number matches; otherwise a new
     * instance from createEndpointInstance. The result is stored in the map, so a device ID
     * repeated in the list yields the same endpoint. A new instance gets a device ID and dialing
     * number but no device ID type here.
     */
    private Endpoint findOrCreateEndpoint(Hashtable aConferenceEndpointList, String aConnectionDeviceID,
            String aConnectionDeviceIDType, String anEndpointDialingNumber, Endpoint anEndpointWithoutDeviceID,
            LocalConnection aConnection) {
        Endpoint conn = (Endpoint) aConferenceEndpointList.get(aConnectionDeviceID);

        // create endpoint instance if we have no endpoint for this
        // connectionDeviceID
        if (conn == null) {
            // try to match the endpoint without device ID by its dialing number.
            if (anEndpointDialingNumber != null
                    && anEndpointWithoutDeviceID != null
                    && anEndpointWithoutDeviceID.getDialingNumber() != null
                    && compareDialingNumbers(anEndpointDialingNumber, anEndpointWithoutDeviceID.getDialingNumber())) {
                // use existing endpointWithoutDeviceID and set let it have a
                // connectionDeviceID
                conn = anEndpointWithoutDeviceID;
                conn.setConnectionDeviceID(aConnectionDeviceID);
                conn.setConnectionDeviceIDType(aConnectionDeviceIDType);
                aConferenceEndpointList.put(aConnectionDeviceID, conn);
            } else {
                // now create endpoint and init it's dialingnumber and
                // connectionDeviceID
                conn = createEndpointInstance(aConnection);
                conn.setConnectionDeviceID(aConnectionDeviceID);
                conn.setDialingNumber(anEndpointDialingNumber);
                aConferenceEndpointList.put(aConnectionDeviceID, conn);
            }
        }
        return conn;
    }

    private void processConferenceOrTransferEvent(CSTAXMLMessage aMsg) {
        String primOldCallID = aMsg.getPrimaryOldCallCallID();
        String secOldCallID = aMsg.getSecondaryOldCallCallID();
        String conferenceCallID = aMsg.getConnectionListCallID(0);
        LocalConnection primOldCall = primOldCallID != null ? this.getLocalConnection(primOldCallID) : null;
        LocalConnection secOldCall = secOldCallID != null ? this.getLocalConnection(secOldCallID) : null;

        // if only the secondary old call is known, use it as primary old call
        if (primOldCall == null && secOldCall != null) {
            primOldCall = secOldCall;
            primOldCallID = secOldCallID;
            secOldCall = null;
            secOldCallID = null;
        }

        // With both old calls known each queue is created against the other call; with one known
        // only its own queue exists; with none both queues stay null.
        CSTACallEventQueue queue1 = primOldCall != null
                ? (secOldCall != null ? primOldCall.createNewCallEventQueue(secOldCall)
                        : primOldCall.createNewCallEventQueue())
                : null;
        String evCause = aMsg.getCause();
        String messageType = aMsg.getMessageType();

        // ConferencedEvent always gets cause "conference",
        // TransferedEvent with cause "normal" gets cause "transfer".
        if ("ConferencedEvent".equals(messageType)) {
            evCause = "conference";
        } else if ("TransferedEvent".equals(messageType)
                && "normal".equals(evCause)) {
            // establishedEvent applies the reverse mapping, from 'transfer' to 'normal'.
            evCause = "transfer";
        }

        if (queue1 != null) {
            queue1.initQueue(aMsg.getMessageType(), evCause);
        }
        CSTACallEventQueue queue2 = secOldCall != null
                ? (primOldCall != null ? secOldCall.createNewCallEventQueue(primOldCall)
                        : secOldCall.createNewCallEventQueue())
                : null;
        if (queue2 != null) {
            queue2.initQueue(aMsg.getMessageType(), evCause);
        }
        // The resulting call is rebuilt when the list names a call ID and the event is either a
        // conference or a transfer not done by this device. For a TransferedEvent the transferring
        // device ID must be present here, because compareDialingNumbers does not accept null.
        if ((conferenceCallID != null) && (!"TransferedEvent".equals(messageType)
            || !compareDialingNumbers(this.fDialingNumber, aMsg.getTransferringDeviceID()))) {
            // conference, or transfer not done by the own monitored device

            // determine the call that is kept as conference call
            LocalConnection conferenceCall = null;
            if (secOldCall != null) {
                // A secondary call in connection state 3 is kept as the resulting call; in every
                // other case the primary call is kept.
                if (secOldCall.getCSTAConnectionState() == 3) {
                    conferenceCall = secOldCall;
                } else {
                    conferenceCall = primOldCall;
                }
            } else {
                conferenceCall = primOldCall;
            }

            // The kept call's queue. It is null only when neither old call is known, and that case
            // returns below before the queue is used.
            CSTACallEventQueue conferenceQueue = (secOldCall != null)
                    ? (conferenceCall.equals(secOldCall) ? queue2 : queue1) : queue1;

            // end of calls.
            // and go nullstate for both calls..if they are already removed
            // this operation does nothing.
            if ((primOldCall != null) && (!primOldCall.equals(conferenceCall))) {
                // The call leaves fCalls before its null transition, so it is no longer listed
                // while that transition runs.
                removeLocalConnectionWithID(primOldCallID);
                primOldCall.transformToCSTANullState(evCause, queue1, true);
            }
            if ((secOldCall != null) && (!secOldCall.equals(conferenceCall))) {
                removeLocalConnectionWithID(secOldCallID);
                secOldCall.transformToCSTANullState(evCause, queue2, true);
            }

            // remove old endoint device for transfers of foreign connections
            if ("TransferedEvent".equals(messageType)) {
                // For a transfer, the transferring device is removed from the primary call. This
                // also runs when the primary call was nulled just above.
                if (primOldCall != null) {
                    String transferringDeviceID = aMsg.getTransferringDeviceID();
                    primOldCall.removeConnection(transferringDeviceID, evCause, queue1);
                }
            }
            if (conferenceCall != null) {
                // When the list carries a different call ID, the kept call is re-keyed: removed
                // under its old ID and stored under the new one, so later events with the new ID
                // find it.
                if (!conferenceCall.getCSTACallID().equals(conferenceCallID)) {
                    // if necessary setup new callid and store this call in call
                    // list.
                    removeLocalConnectionWithID(conferenceCall.getCSTACallID());
                    conferenceCall.setCSTACallID(conferenceCallID);
                    storeCallForID(conferenceCallID, conferenceCall);
                }
            } else {
                // Reached only when neither old call is known; both queues are null then, so
                // nothing is left open.
                return;
            }
            // Get Connection List
            Hashtable conferenceEndpoints = new Hashtable();
            // add existing endpoints to hashtable.
            addEndpointsFromLocalConnection(conferenceCall, conferenceEndpoints);

            int howManyConnections = aMsg.getConnectionListSize();
            // The endpoint without a device ID is taken out of the map, so it can only be reused
            // through the dialing-number match in findOrCreateEndpoint. If no entry matches it, it
            // does not end up in epArr.
            Endpoint endpointWithoutDeviceID = (Endpoint) conferenceEndpoints.remove(MonitoredDevice.DEVICE_ID_NULL);
            // Sized for every list entry but one, because the own device is expected in the list
            // and is recorded on the local connection, not as an endpoint. Example: four entries
            // with the own device once gives offset 1 and three endpoint slots. The list must hold
            // the own device at least once; with no match the last entry is written at index
            // howManyConnections - 1, one past the end of the array.
            Endpoint[] epArr = new Endpoint[howManyConnections - 1];
            int offset = 0;
            for (int i = 0; i < howManyConnections; i++) {
                String connectionDeviceID = aMsg.getConnectionListDeviceID(i);
                String connectionDeviceIDType = aMsg.getConnectionListDeviceIDTypeOfNumber(i);
                String endpointDialingNumber = aMsg.getConnectionListEndpointDialingNumber(i);

                // The own device's entry sets the local connection's device ID and is not turned
                // into an endpoint. offset counts these skipped entries so the endpoints stay
                // packed from index 0.
                if (compareDialingNumbers(this.fDialingNumber, endpointDialingNumber)) { // own
                                                                     // monitoredDevice...
                                                                     // set
                                                                     // connectiondeviceID.
                    conferenceCall.setConnectionDeviceID(connectionDeviceID);
                    offset++;
                } else {
                    // check if we have ein endpoint with this deviceID, use it or return
                    // new instance.
                    epArr[i - offset] = findOrCreateEndpoint(conferenceEndpoints, connectionDeviceID,
                        connectionDeviceIDType, endpointDialingNumber, endpointWithoutDeviceID, conferenceCall);
                    epArr[i - offset].setDialingNumber(endpointDialingNumber);
                }
            }

            // When the own device appears more than once, the unused tail is cut off. Example:
            // four entries with the own device twice gives offset 2, so two of the three slots are
            // filled and only those two are kept.
            if (offset > 1) {
                Endpoint[] tmpEpArr = new Endpoint[howManyConnections - offset];
                System.arraycopy(epArr, 0, tmpEpArr, 0, tmpEpArr.length);
                epArr = tmpEpArr;
            }

            // Update correlator data for this call.
            conferenceCall.setCorrelatorData(aMsg.getCorrelatorData());
            conferenceCall.setGloballyUniqueCallLinkageID(
                aMsg.getFieldValueFromMessage(MonitoredDevice.GLOBAL_CALL_DATA_KEY));
            // set endpoints for 'conferenceCall'
            conferenceCall.setEndpoints(epArr);
            // After a transfer the kept call ends alerting if the event says 'alerting', otherwise
            // connected. After a conference it ends held if the event says 'hold', otherwise
            // connected. Both comparisons are exact and case-sensitive.
            if (aMsg.getMessageType().equals("TransferedEvent")) {
                if (aMsg.getLocalConnectionInfo().equals("alerting")) {
                    String anUserInfo = null;
                    conferenceCall.transformToCSTAAlertingState(evCause, anUserInfo, conferenceQueue);
                } else {
                    conferenceCall.transformToCSTAConnectedState(evCause, conferenceQueue);
                }
            } else {
                if (aMsg.getLocalConnectionInfo().equals("hold")) {
                    conferenceCall.transformToCSTAHeldState(evCause, conferenceQueue);
                } else {
                    conferenceCall.transformToCSTAConnectedState(evCause, conferenceQueue);
                }
            }
            // mark remote connections as connected.
            CSTAConnection[] connections = conferenceCall.getRemoteCSTAConnections();
            // Every remote connection of the kept call becomes connected on the kept call's queue,
            // including the endpoints just created from the list.
            for (int i = 0; i < connections.length; i++) {
                connections[i].transformToCSTAConnectedState(evCause, conferenceQueue);
            }
            if (queue1 != null) {
                queue1.closeEventQueue();
            }
            if (queue2 != null) {
                queue2.closeEventQueue();
            }
            conferenceQueue.closeEventQueue();

        } else {
            // remove primary call and transfer call to null state
            if (primOldCall != null) {
                removeLocalConnectionWithID(primOldCallID);
                primOldCall.transformToCSTANullState(evCause, queue1, true);
            }
            // With cause singleStepTransfer the secondary call stays in fCalls and is not moved to
            // null state.
            if (!"singleStepTransfer".equals(evCause) && secOldCall != null) {
                // remove secondary call and transfer call to null state
                removeLocalConnectionWithID(secOldCallID);
                secOldCall.transformToCSTANullState(evCause, queue2, true);
                queue2.closeEventQueue();
            }
            if (queue1 != null) {
                queue1.closeEventQueue();
            }
        }
    }

    /**
     * Creates a new Endpoint instance and returns it. This method can be
     * overwritten by subclasses to create extended Endpoint's.
     *
     * @return a new Endpoint instance.
     */
    protected Endpoint createEndpointInstance(LocalConnection aConnection) {
        return new Endpoint(aConnection);
    }

    /**
     * Gets the CSTAConnections
     *
     * @return an array of CSTAConnection's
     */
    @Override
    public CSTAConnection[] getCSTAConnections() {
        // Snapshot of the current calls. Every value in fCalls must also be a CSTAConnection, or
        // System.arraycopy throws ArrayStoreException.
        Object[] arr = getLocalConnections().toArray();
        CSTAConnection[] conns = new CSTAConnection[arr.length];
        System.arraycopy(arr, 0, conns, 0, arr.length);
        return conns;
    }

    /**
     * Gets the state of monitoring of the current device.
     *
     * @return The state of monitoring of the current device.
     */
    @Override
    public int getCSTAMonitorState() {
        return this.fMonitorState;
    }

    /**
     * Transform the current state of the CSTA Device to Device Monitored state
     */
    @Override
    public void transformToCSTADeviceMonitoredState() {
        this.fMonitorState = 1;
    }

    /**
     * Transform the current state of the CSTA Device to Device Not Monitored
     * state
     */
    @Override
    public void transformToCSTADeviceNotMonitoredState() {
        this.fMonitorState = 0;
    }

    /**
     * A monitor was lost by the server. All active connections are preemptive
     * cleared.
     */
    public void notifyMonitorLost() {
        // Each call goes to null state with cause monitorLost on its own queue. The calls remain
        // in fCalls afterwards.
        Iterator connIt = getLocalConnections().iterator();
        while (connIt.hasNext()) {
            LocalConnection conn = (LocalConnection) connIt.next();
            CSTACallEventQueue queue = conn.createNewCallEventQueue();
            queue.initQueue("ConnectionClearedEvent", "monitorLost");
            conn.transformToCSTANullState("monitorLost", queue, true);
            queue.closeEventQueue();
        }
        this.transformToCSTADeviceNotMonitoredState();
    }

    protected static void parseErrorMessageAndThrowException(CSTAXMLMessage anErrorMessage)
            throws CSTAErrorCodeException {

        // Any reply that is not a CSTAErrorCode counts as success. For an error, the first
        // matching check decides the code: -2 for invalidObjectState, -6 for any
        // subscribedResourceAvailability, -3 for an invalid called device, destination or device
        // ID, -5 for resourceOutOfService, -7 for overallMonitorLimitExceeded, and -1 for anything
        // else. Callers in this class treat -5 as loss of the monitor.
        if (!anErrorMessage.getMessageType().equals("CSTAErrorCode")) { // errormessage
                                                                        // is
                                                                        // fine
            return;
        }
        String stateIncomp = anErrorMessage.getFieldValueFromMessage("stateIncompatibility");
        if (stateIncomp != null && stateIncomp.equals("invalidObjectState")) {
            throw new CSTAErrorCodeException(-2);
        }

        if (anErrorMessage.getFieldValueFromMessage("subscribedResourceAvailability") != null) {
            throw new CSTAErrorCodeException(-6);
        }
        String operation = anErrorMessage.getNodeValueForKey("CSTAErrorCode.operation");
        if (operation != null && (operation.equals("invalidCalledDeviceID") || operation.equals("invalidDestination") ||
                operation.equals("invalidDeviceID"))) {
            throw new CSTAErrorCodeException(-3);
        }
        String sysResAvailibilityValue = anErrorMessage.getNodeValueForKey(
            "CSTAErrorCode.systemResourceAvailability");
        if (sysResAvailibilityValue != null) {
            if (sysResAvailibilityValue.equals("resourceOutOfService")) {
                throw new CSTAErrorCodeException(-5);
            } else if (sysResAvailibilityValue.equals("overallMonitorLimitExceeded")) {
                throw new CSTAErrorCodeException(-7);
            }
        }
        throw new CSTAErrorCodeException(-1);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public void setForwarding(String aDestination, String aForwardingState) throws CSTAException {

        CSTAXMLMessage responseMsg = null;
        // Forwarding is switched off when either argument is null or both are empty, and switching
        // off always uses forwardImmediate. A non-empty state with an empty destination switches
        // forwarding on with that empty destination.
        if ((aDestination == null) || (aForwardingState == null)
                || (aDestination.length() < 1 && aForwardingState.length() < 1)) {
            // disable forwarding
            responseMsg = this.fMonitorController.getTelephonyService().setForwarding(
                this.fDialingNumber, "forwardImmediate", false, aDestination);
        } else {
            // enable forwarding
            responseMsg = this.fMonitorController.getTelephonyService().setForwarding(
                this.fDialingNumber, aForwardingState, true, aDestination);
        }

        try {
            parseErrorMessageAndThrowException(responseMsg);
        } catch (CSTAErrorCodeException ex) {
            if (ex.getErrorCode() == -5) {
                this.transformToCSTADeviceNotMonitoredState();
            }
            throw ex;
        }
    }

    @Override
    public String getForwardDN() throws CSTAException {
        CSTAXMLMessage responseMsg = null;
        responseMsg = this.fMonitorController.getTelephonyService().getForwarding(this.fDialingNumber, null);

        try {
            parseErrorMessageAndThrowException(responseMsg);
        } catch (CSTAErrorCodeException ex) {
            if (ex.getErrorCode() == -5) {
                this.transformToCSTADeviceNotMonitoredState();
            }
            throw ex;
        }
        // get forward target
        String forwardDN = responseMsg.getNodeValueForKey("GetForwardingResponse.forwardingList[0].forwardListItem."
            + "forwardDN");
        return forwardDN;

    }

    /**
     * increases the reference count of this monitored device by one.
     */
    @Override
    public void increaseReferenceCounter() {
        // The count is only logged; nothing in this class acts on its value.
        this.fReferenceCount++;
        MonitorController.fLog.debug("Increased ref count for \"" + fDialingNumber + "\" to " + this.fReferenceCount);
    }

    /**
     * decreases the reference count of this monitored device by one. The count
     * never drops below 0.
     */
    @Override
    public void decreaseReferenceCounter() {
        this.fReferenceCount--;
        // Clamped so that extra decrements leave the count at 0: 1, then 0, then 0 again.
        if (this.fReferenceCount < 0) {
            this.fReferenceCount = 0;
        }
        MonitorController.fLog.debug("Decreased ref count for \"" + fDialingNumber + "\" to " + this.fReferenceCount);
    }

    /**
     * Compares two device numbers and strips an 'N<...>' wrapper from either side, so 'N<4711>'
     * equals '4711'. The text between the first '<' and the first '>' is kept, and the comparison
     * is case-sensitive. Both arguments must be non-null, and a value starting with 'N<' must
     * contain a later '>', otherwise a String method throws.
     */
    public static boolean compareDialingNumbers(String firstNumber, String secondNumber) {
        int startTokenFirst = firstNumber.indexOf('<');
        int stopTokenFirst = firstNumber.indexOf('>');
        int startTokenSecond = secondNumber.indexOf('<');
        int stopTokenSecond = secondNumber.indexOf('>');

        String firstNumberStripped = null;
        String secondNumberStripped = null;

        if (firstNumber.startsWith("N<")) {
            firstNumberStripped = firstNumber.substring(startTokenFirst + 1, stopTokenFirst);
        } else {
            firstNumberStripped = firstNumber;
        }

        if (secondNumber.startsWith("N<")) {
            secondNumberStripped = secondNumber.substring(startTokenSecond + 1, stopTokenSecond);
        } else {
            secondNumberStripped = secondNumber;
        }

        return (firstNumberStripped.equals(secondNumberStripped));
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // The format is '(canonical,dialing,crossRef,[id,id,...])'. With ten calls, eight IDs are
        // printed followed by ',...'. The IDs come in Hashtable order, not insertion order.
        StringBuilder sb = new StringBuilder();
        sb.append("(");
        sb.append(fCanonicalNumber);
        sb.append(",");
        sb.append(fDialingNumber);
        sb.append(",");
        sb.append(fMonitorCrossRefID);
        sb.append(",[");
        try {
            Enumeration keyEnum = this.fCalls.keys();
            String key;
            int i = 0;
            while (keyEnum.hasMoreElements()) {
                key = (String) keyEnum.nextElement();
                if (i > 0) {
                    sb.append(",");
                }
                i++;
                sb.append(key);
                // at most 8 call IDs are listed
                if (i > 7) {
                    sb.append(",...");
                    break;
                }
            }
        } catch (Exception e) {
            // An exception during enumeration ends the list with its message instead of failing
            // toString.
            sb.append(e.getMessage());
        }
        sb.append("])");
        return sb.toString();
    }
}
