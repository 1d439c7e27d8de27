/*
 * Builds CSTA XML requests from a resource bundle of text templates and sends them over a CSTABean
 * connection. Every request method escapes its string arguments with escapeXml. It fills the
 * template placeholders by position through formatRequest, or uses createRequest when a template
 * has none, and then hands the message to the connection. With sendSynchronous the reply message
 * goes back to the caller; with send nothing is returned. The template bundle is loaded once into
 * a static field shared by all instances, and each request is the bundle's XMLHeader entry
 * followed by the operation's own entry. The URL constructors open the connection, the third
 * constructor takes one already built, and close drops it, so close must be the last call made on
 * an instance.
 */
package de.dalnenor.cti.csta;

import de.dalnenor.cti.csta.logging.CSTALoggerFactory;

import java.io.IOException;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 * Client for a CSTA XML telephony service.
 */
public class CSTATelephonyService {
    /**
     * Base name of the ResourceBundle that holds one XML text template per operation key;
     * loadTemplates resolves it on first use.
     */
    private static final String TEMPLATE_BUNDLE_NAME = "de.dalnenor.cti.cstaxml.CSTAXMLMessageTemplates";
    public static final String CSTA_NAMESPACE = "http://www.ecma.ch/standards/ecma-323/csta";
    /**
     * Bundle key whose text createRequest and formatRequest put in front of every request, before
     * the operation's own template.
     */
    public static final String XML_HEADER = "XMLHeader";
    /**
     * Keys from here down to ATT_SELECTIVE_LISTENING_RETRIEVE name template entries in the bundle,
     * and the request methods pass them to formatRequest or createRequest. A key missing from the
     * bundle makes ResourceBundle.getString throw MissingResourceException.
     */
    public static final String REQUEST_SYSTEM_STATUS = "RequestSystemStatus";
    public static final String MONITOR_START_DEVICE = "MonitorStartDevice";
    public static final String MONITOR_START_CALL = "MonitorStartCall";
    public static final String MONITOR_START_CALLS_VIA_DEVICE = "MonitorStartCallsViaDevice";
    public static final String MONITOR_STOP = "MonitorStop";
    public static final String ANSWER_CALL = "AnswerCall";
    public static final String DIAL_DIGITS = "DialDigits";
    public static final String MAKE_CALL = "MakeCall";
    public static final String MAKE_CALL_CORRELATOR = "MakeCallCorrelator";
    public static final String HOLD_CALL = "HoldCall";
    public static final String RETRIEVE_CALL = "RetrieveCall";
    public static final String CALL_BACK = "CallBack";
    public static final String CONSULTATION_CALL = "ConsultationCall";
    public static final String CONFERENCE_CALL = "ConferenceCall";
    public static final String TRANSFER_CALL = "TransferCall";
    public static final String RECONNECT_CALL = "ReconnectCall";
    public static final String ALTERNATE_CALL = "AlternateCall";
    public static final String SNAPSHOT_DEVICE = "SnapshotDevice";
    public static final String SNAPSHOT_CALL = "SnapshotCall";
    public static final String CLEAR_CONNECTION = "ClearConnection";
    public static final String DEFLECT_CALL = "DeflectCall";
    public static final String SINGLE_STEP_TRANSFER_CALL = "SingleStepTransferCall";
    public static final String SET_DISPLAY = "SetDisplay";
    public static final String ASSOCIATE_DATA = "AssociateData";
    public static final String GET_AGENT_STATE = "GetAgentState";
    public static final String SET_AGENT_STATE = "SetAgentState";
    public static final String SET_FORWARDING = "SetForwarding";
    public static final String GET_FORWARDING = "GetForwarding";
    public static final String SET_DO_NOT_DISTURB = "SetDoNotDisturb";
    public static final String GET_DO_NOT_DISTURB = "GetDoNotDisturb";
    public static final String SET_LAMP_MODE = "SetLampMode";
    public static final String GET_PHYSICAL_DEVICE_INFORMATION = "GetPhysicalDeviceInformation";
    public static final String GENERATE_DIGITS = "GenerateDigits";
    public static final String SET_MESSAGE_WAITING_INDICATOR = "SetMessageWaitingIndicator";
    public static final String GET_MESSAGE_WAITING_INDICATOR = "GetMessageWaitingIndicator";
    public static final String SET_MICROPHONE_MUTE = "SetMicrophoneMute";
    public static final String SET_SPEAKER_MUTE = "SetSpeakerMute";
    public static final String ROUTE_REGISTER = "RouteRegister";
    public static final String ROUTE_REGISTER_CANCEL = "RouteRegisterCancel";
    public static final String ROUTE_SELECT = "RouteSelect";
    public static final String ROUTE_REJECT = "RouteReject";
    public static final String ROUTE_END = "RouteEnd";
    public static final String ESCAPE = "Escape";
    public static final String ATT_SELECTIVE_LISTENING_HOLD = "ATTSelectiveListeningHold";
    public static final String ATT_SELECTIVE_LISTENING_RETRIEVE = "ATTSelectiveListeningRetrieve";
    public static final String NORMAL = "normal";
    public static final String TYPE_OF_NUMBER = "typeOfNumber";
    /**
     * Type-of-number value that the request methods use when the caller passes null for a type
     * they default.
     */
    public static final String DIALING_NUMBER = "dialingNumber";
    /**
     * Element names of replies. requestSystemStatus builds a text path from
     * REQUEST_SYSTEM_STATUS_RESPONSE, and processDeviceSnapshot compares the reply operation
     * against the same text as SNAPSHOT_DEVICE_RESPONSE.
     */
    public static final String ANSWER_CALL_RESPONSE = "AnswerCallResponse";
    public static final String CONSULTATION_CALL_RESPONSE = "ConsultationCallResponse";
    public static final String CONFERENCE_CALL_RESPONSE = "ConferenceCallResponse";
    public static final String CLEAR_CONNECTION_RESPONSE = "ClearConnectionResponse";
    public static final String MAKE_CALL_RESPONSE = "MakeCallResponse";
    public static final String REQUEST_SYSTEM_STATUS_RESPONSE = "RequestSystemStatusResponse";
    public static final String MONITOR_START_RESPONSE = "MonitorStartResponse";
    public static final String MONITOR_STOP_RESPONSE = "MonitorStopResponse";
    public static final String HOLD_CALL_RESPONSE = "HoldCallResponse";
    public static final String RETRIEVE_CALL_RESPONSE = "RetrieveCallResponse";
    public static final String ALTERNATE_CALL_RESPONSE = "AlternateCallResponse";
    public static final String DEFLECT_CALL_RESPONSE = "DeflectCallResponse";
    public static final String TRANSFER_CALL_RESPONSE = "TransferCallResponse";
    public static final String SINGLE_STEP_TRANSFER_CALL_RESPONSE = "SingleStepTransferCallResponse";
    public static final String SNAPSHOT_DEVICE_RESPONSE = "SnapshotDeviceResponse";
    public static final String SNAPSHOT_CALL_RESPONSE = "SnapshotCallResponse";
    public static final String SET_AGENT_STATE_RESPONSE = "SetAgentStateResponse";
    public static final String SET_DISPLAY_RESPONSE = "SetDisplayResponse";
    public static final String ASSOCIATE_DATA_RESPONSE = "AssociateDataResponse";
    public static final String GET_AGENT_STATE_RESPONSE = "GetAgentStateResponse";
    public static final String GET_PHYSICAL_DEVICE_INFORMATION_RESPONSE = "GetPhysicalDeviceInformationResponse";
    public static final String GENERATE_DIGITS_RESPONSE = "GenerateDigitsResponse";
    public static final String ESCAPE_RESPONSE = "EscapeResponse";
    public static final String SET_FORWARDING_RESPONSE = "SetForwardingResponse";
    public static final String GET_FORWARDING_RESPONSE = "GetForwardingResponse";
    public static final String SET_MICROPHONE_MUTE_RESPONSE = "SetMicrophoneMuteResponse";
    public static final String SET_SPEAKER_MUTE_RESPONSE = "SetSpeakerMuteResponse";
    public static final String ATT_SELECTIVE_LISTENING_HOLD_RESPONSE = "ATTSelectiveListeningHoldResponse";
    public static final String ATT_SELECTIVE_LISTENING_RETRIEVE_RESPONSE = "ATTSelectiveListeningRetrieveResponse";
    public static final String ORIGINATED_EVENT = "OriginatedEvent";
    public static final String DELIVERED_EVENT = "DeliveredEvent";
    public static final String DIVERTED_EVENT = "DivertedEvent";
    public static final String ESTABLISHED_EVENT = "EstablishedEvent";
    public static final String CONNECTION_CLEARED_EVENT = "ConnectionClearedEvent";
    public static final String CALL_CLEARED_EVENT = "CallClearedEvent";
    public static final String FAILED_EVENT = "FailedEvent";
    public static final String HELD_EVENT = "HeldEvent";
    public static final String NETWORK_REACHED_EVENT = "NetworkReachedEvent";
    public static final String SERVICE_INITIATED_EVENT = "ServiceInitiatedEvent";
    public static final String QUEUED_EVENT = "QueuedEvent";
    public static final String RETRIEVED_EVENT = "RetrievedEvent";
    public static final String CONFERENCED_EVENT = "ConferencedEvent";
    public static final String TRANSFERRED_EVENT = "TransferedEvent";
    public static final String FORWARDING_EVENT = "ForwardingEvent";
    public static final String MESSAGE_WAITING_EVENT = "MessageWaitingEvent";
    public static final String CSTA_ERROR_CODE = "CSTAErrorCode";
    public static final String AGENT_LOGGED_ON_EVENT = "AgentLoggedOnEvent";
    public static final String AGENT_LOGGED_OFF_EVENT = "AgentLoggedOffEvent";
    public static final String AGENT_READY_EVENT = "AgentReadyEvent";
    public static final String AGENT_NOT_READY_EVENT = "AgentNotReadyEvent";
    public static final String AGENT_BUSY_EVENT = "AgentBusyEvent";
    public static final String AGENT_WORKING_AFTER_CALL_EVENT = "AgentWorkingAfterCallEvent";
    public static final String OFFERED_EVENT = "OfferedEvent";
    public static final String PRIVATE_EVENT = "PrivateEvent";
    /**
     * Dot-separated paths in the same form as the path requestSystemStatus passes to getText, an
     * element name followed by a child name.
     */
    public static final String MONITOR_CROSS_REF_ID = "monitorCrossRefID";
    public static final String ROUTE_REGISTER_REQ_ID = "routeRegisterReqID";
    public static final String DEVICE_ID = "deviceID";
    public static final String CAUSE = "cause";
    public static final String LOCAL_CONNECTION_INFO = "localConnectionInfo";
    public static final String INITIATING_DEVICE = "initiatingDevice.deviceIdentifier";
    public static final String CALLING_DEVICE = "callingDevice.deviceIdentifier";
    public static final String CALLED_DEVICE = "calledDevice.deviceIdentifier";
    public static final String ALERTING_DEVICE = "alertingDevice.deviceIdentifier";
    public static final String ANSWERING_DEVICE = "answeringDevice.deviceIdentifier";
    public static final String LAST_REDIRECTION_NUMBER_DIALED = "lastRedirectionDevice.numberDialed";
    public static final String LAST_REDIRECTION_DEVICE = "lastRedirectionDevice.deviceIdentifier";
    public static final String ORIGINATING_NID_CONNECTION = "originatingNIDConnection.deviceID";
    public static final String TRANSFERRING_DEVICE = "transferringDevice.deviceIdentifier";
    public static final String RELEASING_DEVICE = "releasingDevice.deviceIdentifier";
    public static final String QUEUE_DEVICE = "queue.deviceIdentifier";
    public static final String AGENT_DEVICE = "agentDevice.deviceIdentifier";
    public static final String ACD_GROUP = "acdGroup";
    public static final String AGENT_ID = "agentID";
    public static final int VALUE_ONE = 1;
    public static final int VALUE_TWO = 2;
    public static final int VALUE_THREE = 3;
    public static final int VALUE_FOUR = 4;
    public static final String NULL_STATE = "null";
    public static final String QUEUED_STATE = "queued";
    public static final String HOLD_STATE = "hold";
    public static final String CONNECTED_STATE = "connected";
    public static final String ALERTING_STATE = "alerting";
    public static final String AGENT_NOT_READY_STATE = "agentNotReady";
    public static final String AGENT_NULL_STATE = "agentNull";
    public static final String AGENT_READY_STATE = "agentReady";
    public static final String AGENT_BUSY_STATE = "agentBusy";
    public static final String AGENT_WORKING_AFTER_CALL_STATE = "agentWorkingAfterCall";
    public static final String LOGGED_ON_STATE = "loggedOn";
    public static final String LOGGED_OFF_STATE = "loggedOff";
    public static final String NOT_READY_STATE = "notReady";
    public static final String READY_STATE = "ready";
    public static final String WORKING_AFTER_CALL_STATE = "workingAfterCall";
    public static final String REQUEST_INCOMPATIBLE_WITH_OBJECT = "requestIncompatibleWithObject";
    public static final String RESOURCE_OUT_OF_SERVICE = "resourceOutOfService";
    public static final String OVERALL_MONITOR_LIMIT_EXCEEDED = "overallMonitorLimitExceeded";
    public static final String FORWARD_IMMEDIATE = "forwardImmediate";
    public static final String FORWARD_BUSY = "forwardBusy";
    public static final String FORWARD_DND = "forwardDND";
    public static final String FORWARD_NO_ANS = "forwardNoAns";
    public static final String FORWARD_BUSY_INT = "forwardBusyInt";
    public static final String FORWARD_BUSY_EXT = "forwardBusyExt";
    public static final String FORWARD_DND_INT = "forwardDNDInt";
    public static final String FORWARD_DND_EXT = "forwardDNDExt";
    public static final String FORWARD_NO_ANS_INT = "forwardNoAnsInt";
    public static final String FORWARD_NO_ANS_EXT = "forwardNoAnsExt";
    public static final String FORWARD_IMM_INT = "forwardImmInt";
    public static final String FORWARD_IMM_EXT = "forwardImmExt";
    /**
     * Template bundle shared by every instance. loadTemplates sets it lazily and leaves it null
     * when loading fails, so a failed load is attempted again on the next request.
     */
    private static ResourceBundle templates;
    /**
     * Connection that every request goes through. The constructors set it and close clears it,
     * after which every method that dereferences it throws NullPointerException.
     */
    private CSTABean connection;

    /**
     * Splits a URL of the form port@host;name=value;... into Properties. The first token must
     * contain '@': without it indexOf returns -1, substring(0, -1) throws
     * StringIndexOutOfBoundsException, and a non-numeric port throws NumberFormatException. Host
     * and port are stored last under csta.hostName and csta.port, so an option with either name is
     * overwritten.
     */
    private Properties parseConnectionProperties(final String url) {
        final StringTokenizer tokenizer = new StringTokenizer(url, ";");
        // Get the host and the port info
        String host = tokenizer.nextToken();

        // Get the port (before '@') and the host (after '@')
        int index = host.indexOf("@");
        // Example: "4711@host1;delayStart=500;trace" gives port 4711 and host "host1". An empty
        // URL makes the nextToken call above throw NoSuchElementException.
        int port = Integer.parseInt(host.substring(0, index));
        host = host.substring(index + 1);
        final Properties props = new Properties();
        // parse the name=value options provided in the url and add them to
        // the properties
        while (tokenizer.hasMoreTokens()) {
            String option = tokenizer.nextToken();

            int indexIST = option.indexOf("=");
            // Only name=value options are kept. "trace" (no '=') and "delay=" (nothing after '=')
            // are skipped, while "delayStart=500" stores delayStart=500. The first '=' splits the
            // option, so "a=b=c" stores a with value b=c.
            if (indexIST != -1 && indexIST != option.length() - 1) {

                props.setProperty(option.substring(0, indexIST), option
                        .substring(indexIST + 1, option.length()));
            }
        }
        props.setProperty("csta.hostName", host);
        props.setProperty("csta.port", Integer.toString(port));
        return props;
    }

    /**
     * Sleeps for the number of milliseconds in the delayStart option when it is present. Any
     * failure, such as a non-numeric or negative value or an interrupt, is caught and ignored, so
     * the delay never makes a constructor fail.
     */
    private void applyStartDelay(Properties properties) {
        try {
            if (properties != null) {
                String delayStart = (String) properties.get("delayStart");
                if (delayStart != null) {
                    Thread.sleep(Long.parseLong(delayStart));
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Create a new Telephony Service object.
     * 
     * @param url
     *            the connection URL in the format "port@hostname", optionally
     *            followed by ";name=value" options
     * @throws IOException
     * @throws CSTAException
     * @throws UnknownHostException
     */
    public CSTATelephonyService(final String url) throws IOException,
            CSTAException, UnknownHostException {

        // Connects first and then parses the same URL only to read delayStart, so any start delay
        // is spent with the connection already open.
        connection = new CSTABean(url);
        connection.connect();

        applyStartDelay(parseConnectionProperties(url));
    }

    /**
     * Create a new Telephony Service object.
     * 
     * @param url
     *            the connection URL in the format "port@hostname", optionally
     *            followed by ";name=value" options
     * @throws IOException
     * @throws CSTAException
     * @throws UnknownHostException
     */
    public CSTATelephonyService(final String url, long timeout,
            long connectTimeout) throws IOException, CSTAException,
            UnknownHostException {

        // Same order as the one-argument constructor; both timeouts are handed to CSTABean
        // unchanged.
        connection = new CSTABean(url, timeout, connectTimeout);
        connection.connect();

        applyStartDelay(parseConnectionProperties(url));
    }

    /**
     * Create a new Telephony Service object.
     * 
     * @param connection
     *            the underlying connection to use
     */
    public CSTATelephonyService(final CSTABean connection) {
        // Takes the connection as given, with no connect call and no start delay, so the caller
        // decides what state it is in.
        this.connection = connection;
    }

    /**
     * Create a CSTA request from the named template.
     */
    public static CSTAXMLMessage createRequest(final String template)
            throws CSTAException {

        // The template is appended without MessageFormat, so its quotes and braces reach the
        // message unchanged; use this only for templates without placeholders. If the bundle
        // failed to load, loadTemplates returns null and getString throws NullPointerException.
        StringBuilder msg = new StringBuilder();
        msg.append(loadTemplates().getString(XML_HEADER));
        msg.append(loadTemplates().getString(template));
        return CSTAXMLMessage.fromString(msg.toString());
    }

    /**
     * Escapes non-ASCII and XML special characters to XML character
     * references.
     * 
     * @param unescaped
     *            String to be conform to XML.
     */
    public static String escapeXml(String unescaped) {
        // Null is returned as null, and MessageFormat later renders a null argument as the text
        // null.
        if (unescaped == null)
            return null;

        // The initial capacity is the input length with a minimum of 16; references make the
        // result longer, and the builder grows as needed.
        StringBuilder result = new StringBuilder(Math.max(16,
                unescaped.length()));

        for (int pos = 0; pos < unescaped.length(); pos++) {
            char c = unescaped.charAt(pos);

            // Each char above 127 and each of the four markup characters becomes a decimal
            // reference: "<" becomes "&#60;", "&" becomes "&#38;" and "é" (233) becomes "&#233;".
            // Every other char, the apostrophe included, is copied unchanged.
            if (c > 127 || '"' == c || '<' == c || '>' == c || '&' == c) {
                result.append("&#").append((int) c).append(';');
            } else {
                result.append(c);
            }
        }
        return result.toString();
    }

    /**
     * Create a CSTA request from the named template, replacing tokens with the
     * array of input variables
     */
    public static CSTAXMLMessage formatRequest(final String template,
            final Object[] args) throws CSTAException {

        // Only the operation template goes through MessageFormat, not the header. MessageFormat
        // does not reinterpret argument text, so XML fragments that callers build, such as the
        // agentID element, land as they are. A Boolean renders as true or false and null renders
        // as null. Inside a template, a single quote starts a quoted section, so a literal
        // apostrophe there has to be doubled.
        StringBuilder msg = new StringBuilder();
        msg.append(loadTemplates().getString(XML_HEADER));
        msg.append(MessageFormat.format(loadTemplates().getString(template),
                args));
        return CSTAXMLMessage.fromString(msg.toString());
    }

    /**
     * Defaults a null typeOfNumber to dialingNumber and returns the whole reply from
     * sendSynchronous.
     */
    public CSTAXMLMessage getPhysicalDeviceInfo(final String phoneNumber,
            final String typeOfNumber) throws CSTAException {

        Object[] args = new Object[] { escapeXml(phoneNumber),
                escapeXml(typeOfNumber == null ? DIALING_NUMBER : typeOfNumber) };
        CSTAXMLMessage msg = formatRequest(GET_PHYSICAL_DEVICE_INFORMATION,
                args);
        return connection.sendSynchronous(msg);
    }

    /**
     * Sends the placeholder-free RequestSystemStatus template and returns the text at the path
     * RequestSystemStatusResponse.systemStatus in the reply.
     */
    public String requestSystemStatus() throws CSTAException {

        CSTAXMLMessage msg = createRequest(REQUEST_SYSTEM_STATUS);
        CSTAXMLMessage res = connection.sendSynchronous(msg);
        return res.getText(REQUEST_SYSTEM_STATUS_RESPONSE + ".systemStatus");
    }

    /**
     * Passes dialingNumber as the type, going through the two-argument monitorDevice to
     * monitorDevice2.
     */
    public CSTAXMLMessage monitorDevice(String deviceID) throws CSTAException {
        return monitorDevice(deviceID, DIALING_NUMBER);
    }

    /**
     * Request that a device be monitored.
     */
    public CSTAXMLMessage monitorDevice(String deviceID, String typeOfNumber)
            throws CSTAException {
        // Gives the same result as monitorDevice2, where a null type is defaulted.
        return monitorDevice2(deviceID, typeOfNumber);
    }

    /**
     * Request that a device be monitored. This API returns the entire monitor
     * response.
     */
    public CSTAXMLMessage monitorDevice2(String deviceID, String typeOfNumber)
            throws CSTAException {
        // A null type is replaced before escaping, so this slot never receives null.
        if (typeOfNumber == null) {
            typeOfNumber = DIALING_NUMBER;
        }
        Object[] args = new Object[] { escapeXml(deviceID),
                escapeXml(typeOfNumber) };
        CSTAXMLMessage msg = formatRequest(MONITOR_START_DEVICE, args);
        return connection.sendSynchronous(msg);
    }

    /**
     * Request that a call be monitored. This API returns the entire monitor
     * response.
     */
    public CSTAXMLMessage monitorCall(String deviceID, String deviceToBeMon,
            String typeOfNumber) throws CSTAException {
        if (typeOfNumber == null) {
            typeOfNumber = DIALING_NUMBER;
        }
        // Placeholders are filled by position: {0} is deviceID, {1} deviceToBeMon and {2} the
        // type. Reordering the array changes where each value lands in the template.
        Object[] args = new Object[] { escapeXml(deviceID),
                escapeXml(deviceToBeMon), escapeXml(typeOfNumber) };
        CSTAXMLMessage msg = formatRequest(MONITOR_START_CALL, args);
        return connection.sendSynchronous(msg);
    }

    /**
     * Same pattern as monitorCall with a single device: a null type defaults to dialingNumber and
     * the reply is returned.
     */
    public CSTAXMLMessage monitorCallsViaDevice(String device,
            String typeOfNumber) throws CSTAException {
        if (typeOfNumber == null) {
            typeOfNumber = DIALING_NUMBER;
        }
        Object[] args = new Object[] { escapeXml(device),
                escapeXml(typeOfNumber) };
        CSTAXMLMessage msg = formatRequest(MONITOR_START_CALLS_VIA_DEVICE,
                args);
        return connection.sendSynchronous(msg);
    }

    /**
     * Sends the MonitorStartDevice request with dialingNumber as the type and returns nothing.
     */
    public void startDeviceMonitor(String deviceID) throws CSTAException {
        startDeviceMonitor(deviceID, DIALING_NUMBER);
    }

    /**
     * Request that a device be monitored.
     */
    public void startDeviceMonitor(String deviceID, String typeOfNumber)
            throws CSTAException {
        // Unlike monitorDevice2, a null typeOfNumber is not defaulted here: escapeXml returns null
        // and MessageFormat writes the text null into the request.
        Object[] args = new Object[] { escapeXml(deviceID),
                escapeXml(typeOfNumber) };
        CSTAXMLMessage msg = formatRequest(MONITOR_START_DEVICE, args);
        // Uses send rather than sendSynchronous, so no reply reaches the caller and this method
        // returns nothing from it.
        connection.send(msg);
    }

    /**
     * Stop a previously established monitor. This API returns the MonitorStop
     * response.
     */
    public CSTAXMLMessage stopMonitor2(String monitorCrossReferenceID)
            throws CSTAException {
        // Builds the same MonitorStop message as stopMonitor, but waits through sendSynchronous
        // and returns the reply.
        Object[] args = new Object[] { escapeXml(monitorCrossReferenceID) };
        CSTAXMLMessage msg = formatRequest(MONITOR_STOP, args);
        return connection.sendSynchronous(msg);
    }

    /**
     * Stop a previously established monitor.
     */
    public void stopMonitor(String monitorCrossReferenceID)
            throws CSTAException {
        // Same MonitorStop message as stopMonitor2, sent with send so nothing is returned.
        Object[] args = new Object[] { escapeXml(monitorCrossReferenceID) };
        CSTAXMLMessage msg = formatRequest(MONITOR_STOP, args);
        connection.send(msg);
    }

    /**
     * Uses dialingNumber as the type; processDeviceSnapshot goes through this overload.
     */
    public CSTAXMLMessage snapshotDevice(String deviceExtension)
            throws CSTAException {
        return snapshotDevice(deviceExtension, DIALING_NUMBER);
    }

    /**
     * Request a snapshot of a device.
     */
    public CSTAXMLMessage snapshotDevice(String deviceID, String typeOfNumber)
            throws CSTAException {
        // This overload does not default typeOfNumber, so a null type renders as the text null.
        Object[] args = new Object[] { escapeXml(deviceID),
                escapeXml(typeOfNumber) };
        CSTAXMLMessage msg = formatRequest(SNAPSHOT_DEVICE, args);
        return connection.sendSynchronous(msg);
    }

    /**
     * Request a snapshot of a call.
     */
    public CSTAXMLMessage snapshotCall(String deviceID, String callID,
            String typeOfNumber) throws CSTAException {
        // snapshotCall, answerCall, callBack, clearConnection, holdCall and retrieveCall share
        // this three-slot layout: device {0}, call id {1}, type {2}, with the type defaulting to
        // dialingNumber.
        Object[] args = new Object[] { escapeXml(deviceID), escapeXml(callID),
                escapeXml(typeOfNumber == null ? DIALING_NUMBER : typeOfNumber) };
        CSTAXMLMessage msg = formatRequest(SNAPSHOT_CALL, args);
        return connection.sendSynchronous(msg);
    }

    /**
     * Answer Call
     * 
     * Answers the specified call at this device.
     */
    public CSTAXMLMessage answerCall(String deviceID, String callID,
            String typeOfNumber) throws CSTAException {
        // Same slot layout as snapshotCall, used with the AnswerCall template; the reply message
        // is returned as received.
        Object[] args = new Object[] { escapeXml(deviceID), escapeXml(callID),
                escapeXml(typeOfNumber == null ? DIALING_NUMBER : typeOfNumber) };
        CSTAXMLMessage msg = formatRequest(ANSWER_CALL, args);
        return connection.sendSynchronous(msg);
    }

    /**
     * Call Back
     * 
     * Send Call Back
     */
    public CSTAXMLMessage callBack(String deviceID, String callID,
            String typeOfNumber) throws CSTAException {
        // Same device, call id and type layout, sent with the CallBack template.
        Object[] args = new Object[] { escapeXml(deviceID), escapeXml(callID),
                escapeXml(typeOfNumber == null ? DIALING_NUMBER : typeOfNumber) };
        CSTAXMLMessage msg = formatRequest(CALL_BACK, args);
        return connection.sendSynchronous(msg);
    }

    /**
     * Clear Connection
     * 
     * Releases the specified connection from the call.
     */
    public CSTAXMLMessage clearConnection(String deviceID, String callID,
            String typeOfNumber) throws CSTAException {
        // Same three-slot layout with the ClearConnection template; processDeviceSnapshot calls
        // this once for each snapshot entry that has a device.
        Object[] args = new Object[] { escapeXml(deviceID), escapeXml(callID),
                escapeXml(typeOfNumber == null ? DIALING_NUMBER : typeOfNumber) };
        CSTAXMLMessage msg = formatRequest(CLEAR_CONNECTION, args);
        return connection.sendSynchronous(msg);
    }

    /**
     * Make Call
     * 
     * Establishes a call from the calling device to the called number without
     * prompting.
     */
    public CSTAXMLMessage makeCall(String callingDevice,
            String callingDeviceTypeOfNumber, String calledDirectoryNumber,
            String calledDirectoryNumberTypeOfNumber) throws CSTAException {

        // The four-argument form always passes true, which puts doNotPrompt into the last slot.
        return makeCall(callingDevice, callingDeviceTypeOfNumber,
                calledDirectoryNumber, calledDirectoryNumberTypeOfNumber, true);
    }

    /**
     * Make Call
     * 
     * Establishes a call from the calling device to the called number. When
     * the flag is true the request is sent with "doNotPrompt", otherwise with
     * "prompt".
     */
    public CSTAXMLMessage makeCall(String callingDevice,
            String callingDeviceTypeOfNumber, String calledDirectoryNumber,
            String calledDirectoryNumberTypeOfNumber, boolean promptForDial)
            throws CSTAException {

        // Five positional slots: calling device {0}, its type {1}, called number {2}, its type {3}
        // and the prompt keyword {4}. Each type defaults to dialingNumber on its own, so a null
        // for one does not affect the other.
        Object[] args = new Object[] { escapeXml(callingDevice),
                escapeXml(callingDeviceTypeOfNumber == null ? DIALING_NUMBER
                        : callingDeviceTypeOfNumber),
                escapeXml(calledDirectoryNumber),
                escapeXml(calledDirectoryNumberTypeOfNumber == null ? DIALING_NUMBER
                        : calledDirectoryNumberTypeOfNumber),
                promptForDial ? "doNotPrompt" : "prompt" };
        CSTAXMLMessage msg = formatRequest(MAKE_CALL, args);
        return connection.sendSynchronous(msg);
    }

    /**
     * Makes a call with a user provided call correlator.
     */
    public CSTAXMLMessage makeCallWithCorrelator(String callingDevice,
            String callingDeviceTypeOfNumber, String calledDirectoryNumber,
            String calledDirectoryNumberTypeOfNumber, String callCorrelator)
            throws CSTAException {

        // Same first four slots as makeCall; slot {4} holds the escaped correlator instead of a
        // prompt keyword and goes into the MakeCallCorrelator template.
        Object[] args = new Object[] { escapeXml(callingDevice),
                escapeXml(callingDeviceTypeOfNumber == null ? DIALING_NUMBER
                        : callingDeviceTypeOfNumber),
                escapeXml(calledDirectoryNumber),
                escapeXml(calledDirectoryNumberTypeOfNumber == null ? DIALING_NUMBER
                        : calledDirectoryNumberTypeOfNumber),
                escapeXml(callCorrelator) };
        CSTAXMLMessage msg = formatRequest(MAKE_CALL_CORRELATOR, args);
        return connection.sendSynchronous(msg);
    }

    /**
     * Make Call
     * 
     * Make a call but don't wait for the result.
     */
    public void sendMakeCall(String callingDevice,
            String callingDeviceTypeOfNumber, String calledDirectoryNumber,
            String calledDirectoryNumberTypeOfNumber) throws CSTAException {

        // Builds the same message as makeCall with true, with the keyword fixed to doNotPrompt,
        // but hands it to send so nothing is returned.
        Object[] args = new Object[] { escapeXml(callingDevice),
                escapeXml(callingDeviceTypeOfNumber == null ? DIALING_NUMBER
                        : callingDeviceTypeOfNumber),
                escapeXml(calledDirectoryNumber),
                escapeXml(calledDirectoryNumberTypeOfNumber == null ? DIALING_NUMBER
                        : calledDirectoryNumberTypeOfNumber),
                "doNotPrompt" };
        CSTAXMLMessage msg = formatRequest(MAKE_CALL, args);
        connection.send(msg);
    }

    /**
     * Dial Digits
     * 
     * Dials the given digits on the specified call.
     */
    public CSTAXMLMessage dialDigits(String calledDevice, String callID,
            String digits, String typeOfNumber) throws CSTAException {
        // Nothing is defaulted here: every argument, typeOfNumber included, is escaped as given,
        // and a null renders as null. In the digits, '#' and '*' pass through unchanged, while any
        // char above 127 becomes a reference.
        Object[] args = new Object[] { escapeXml(calledDevice),
                escapeXml(callID), escapeXml(digits), escapeXml(typeOfNumber) };
        CSTAXMLMessage msg = formatRequest(DIAL_DIGITS, args);
        return connection.sendSynchronous(msg);
    }

    /**
     * Hold Call
     * 
     * Places a specified call on hold.
     */
    public CSTAXMLMessage holdCall(String deviceID, String callID,
            String typeOfNumber) throws CSTAException {

        // Uses the snapshotCall slot layout with the HoldCall template.
        Object[] args = new Object[] { escapeXml(deviceID), escapeXml(callID),
                escapeXml(typeOfNumber == null ? DIALING_NUMBER : typeOfNumber) };
        CSTAXMLMessage msg = formatRequest(HOLD_CALL, args);
        return connection.sendSynchronous(msg);
    }

    /**
     * Retrieve Call
     * 
     * Retrieves the specified call from the ‘held’ state.
     */
    public CSTAXMLMessage retrieveCall(String deviceID, String callID,
            String typeOfNumber) throws CSTAException {
        // Same layout as holdCall, with the RetrieveCall template.
        Object[] args = new Object[] { escapeXml(deviceID), escapeXml(callID),
                escapeXml(typeOfNumber == null ? DIALING_NUMBER : typeOfNumber) };
        CSTAXMLMessage msg = formatRequest(RETRIEVE_CALL, args);
        return connection.sendSynchronous(msg);
    }

    /**
     * Deflect Call
     * 
     * Diverts a call to a new destination.
     */
    public CSTAXMLMessage deflectCall(String calledDevice, String callID,
            String typeOfNumber, String newDestination) throws CSTAException {

        // Slot order is device, call id, type, then the new destination in {3}. Only the type is
        // defaulted, so a null destination renders as null.
        Object[] args = new Object[] { escapeXml(calledDevice),
                escapeXml(callID), escapeXml(typeOfNumber == null ? DIALING_NUMBER
                        : typeOfNumber), escapeXml(newDestination) };
        CSTAXMLMessage msg = formatRequest(DEFLECT_CALL, args);
        return connection.sendSynchronous(msg);
    }

    /**
     * Single Step Transfer Call
     * 
     * Transfers the specified call to the specified new destination.
     */
    public CSTAXMLMessage singleStepTransferCall(String device, String callID,
            String deviceTypeOfNumber, String transferredToDevice)
            throws CSTAException {

        // Same order as deflectCall: device, call id, type, then the transfer target in {3}.
        Object[] args = new Object[] {
                escapeXml(device),
                escapeXml(callID),
                escapeXml(deviceTypeOfNumber == null ? DIALING_NUMBER
                        : deviceTypeOfNumber), escapeXml(transferredToDevice) };
        CSTAXMLMessage msg = formatRequest(SINGLE_STEP_TRANSFER_CALL, args);
        return connection.sendSynchronous(msg);
    }

    /**
     * Consultation Call
     * 
     * Holds the current call and establishes a new call to another party.
     */
    public CSTAXMLMessage consultationCall(String device, String callID,
            String deviceTypeOfNumber, String calledDirectoryNumber)
            throws CSTAException {

        // Delegates with null options, which leaves slot {4} empty.
        return consultationCall(device, callID, deviceTypeOfNumber,
                calledDirectoryNumber, null);
    }

    /**
     * Consultation Call with consult options.
     * 
     * Holds the current call and establishes a new call to another party.
     * The consultOptions are added to the request as the content of the
     * &lt;consultOptions&gt; element.
     */
    public CSTAXMLMessage consultationCall(String device, String callID,
            String deviceTypeOfNumber, String calledDirectoryNumber,
            String consultOptions) throws CSTAException {
        // Slot {4} starts as the empty string, so without options MessageFormat inserts nothing
        // there rather than the text null.
        Object[] args = new Object[] { escapeXml(device), escapeXml(callID),
                escapeXml(deviceTypeOfNumber == null ? DIALING_NUMBER
                        : deviceTypeOfNumber), escapeXml(calledDirectoryNumber),
                "" };

        // Only the option text is escaped, and the wrapping element is added around it afterwards
        // so its angle brackets stay markup. For example, options a<b become
        // <consultOptions>a&#60;b</consultOptions>.
        if (consultOptions != null) {
            StringBuilder buf = new StringBuilder();
            buf.append("<consultOptions>").append(escapeXml(consultOptions)).append(
                    "</consultOptions>");
            // Overwrites the last slot, index 4, which was set to the empty string above.
            args[args.length - 1] = buf.toString();
        }
        CSTAXMLMessage msg = formatRequest(CONSULTATION_CALL, args);
        return connection.sendSynchronous(msg);
    }

    /**
     * Conference Call
     * 
     * Conferences the active and held calls.
     */
    public CSTAXMLMessage conferenceCall(String device, String activeCallId,
            String activeDeviceTypeOfNumber, String heldDevice,
            String heldCallId, String heldDeviceTypeOfNumber)
            throws CSTAException {
        // Six slots in two groups: the active call as device {0}, call id {1}, type {2}, and the
        // held call as device {3}, call id {4}, type {5}. Each type defaults to dialingNumber on
        // its own; the device arguments are not defaulted.
        Object[] args = new Object[] { escapeXml(device),
                escapeXml(activeCallId),
                escapeXml(activeDeviceTypeOfNumber == null ? DIALING_NUMBER
                        : activeDeviceTypeOfNumber), escapeXml(heldDevice),
                escapeXml(heldCallId),
                escapeXml(heldDeviceTypeOfNumber == null ? DIALING_NUMBER
                        : heldDeviceTypeOfNumber) };

        CSTAXMLMessage msg = formatRequest(CONFERENCE_CALL, args);
        return connection.sendSynchronous(msg);
    }

    /**
     * Transfer Call
     * 
     * Transfers the active and held calls.
     */
    public CSTAXMLMessage transferCall(String device, String activeCallId,
            String activeDeviceTypeOfNumber, String heldDevice,
            String heldCallId, String heldDeviceTypeOfNumber)
            throws CSTAException {
        // Same six-slot active and held layout as conferenceCall, used with the TransferCall
        // template.
        Object[] args = new Object[] { escapeXml(device),
                escapeXml(activeCallId),
                escapeXml(activeDeviceTypeOfNumber == null ? DIALING_NUMBER
                        : activeDeviceTypeOfNumber), escapeXml(heldDevice),
                escapeXml(heldCallId),
                escapeXml(heldDeviceTypeOfNumber == null ? DIALING_NUMBER
                        : heldDeviceTypeOfNumber) };

        CSTAXMLMessage msg = formatRequest(TRANSFER_CALL, args);
        return connection.sendSynchronous(msg);
    }

    /**
     * Reconnect Call
     * 
     * Reconnects the active and held calls.
     */
    public CSTAXMLMessage reconnectCall(String device, String activeCallId,
            String activeDeviceTypeOfNumber, String heldDevice,
            String heldCallId, String heldDeviceTypeOfNumber)
            throws CSTAException {
        // Same active and held layout, used with the ReconnectCall template.
        Object[] args = new Object[] { escapeXml(device),
                escapeXml(activeCallId),
                escapeXml(activeDeviceTypeOfNumber == null ? DIALING_NUMBER
                        : activeDeviceTypeOfNumber), escapeXml(heldDevice),
                escapeXml(heldCallId),
                escapeXml(heldDeviceTypeOfNumber == null ? DIALING_NUMBER
                        : heldDeviceTypeOfNumber) };

        CSTAXMLMessage msg = formatRequest(RECONNECT_CALL, args);
        return connection.sendSynchronous(msg);
    }

    /**
     * Alternate Call
     * 
     * Places the active call on hold and retrieves the held call.
     */
    public CSTAXMLMessage alternateCall(String device, String activeCallId,
            String activeDeviceTypeOfNumber, String heldDevice,
            String heldCallId, String heldDeviceTypeOfNumber)
            throws CSTAException {
        // Same active and held layout, used with the AlternateCall template.
        Object[] args = new Object[] { escapeXml(device),
                escapeXml(activeCallId),
                escapeXml(activeDeviceTypeOfNumber == null ? DIALING_NUMBER
                        : activeDeviceTypeOfNumber), escapeXml(heldDevice),
                escapeXml(heldCallId),
                escapeXml(heldDeviceTypeOfNumber == null ? DIALING_NUMBER
                        : heldDeviceTypeOfNumber) };

        CSTAXMLMessage msg = formatRequest(ALTERNATE_CALL, args);
        return connection.sendSynchronous(msg);
    }

    /**
     * Set Display
     * 
     * Used to set the text on the display of the specified device.
     */
    public CSTAXMLMessage setDisplay(String device, String deviceTypeOfNumber,
            String text) throws CSTAException {
        // Slots {3} to {5} are null, so if the SetDisplay template refers to them, MessageFormat
        // writes the text null there.
        Object[] args = new Object[] {
                escapeXml(device),
                escapeXml(deviceTypeOfNumber == null ? DIALING_NUMBER
                        : deviceTypeOfNumber), escapeXml(text), null, null,
                null };

        CSTAXMLMessage msg = formatRequest(SET_DISPLAY, args);
        return connection.sendSynchronous(msg);
    }

    /**
     * Associate Data
     * 
     * Associates a string of user data with a call.
     */
    public CSTAXMLMessage associateData(String device, String callID,
            String typeOfNumber, String data) throws CSTAException {
        // Device, call id and defaulted type, then the user data escaped into {3}. Data characters
        // above 127 become references, so the text sent can be longer than the input.
        Object[] args = new Object[] { escapeXml(device), escapeXml(callID),
                escapeXml(typeOfNumber == null ? DIALING_NUMBER : typeOfNumber),
                escapeXml(data) };
        CSTAXMLMessage msg = formatRequest(ASSOCIATE_DATA, args);
        return connection.sendSynchronous(msg);
    }

    /**
     * Get Agent State
     * 
     * Returns the agent state for the device.
     */
    public CSTAXMLMessage getAgentState(String deviceID, String typeOfNumber)
            throws CSTAException {
        // Two slots: the device and the type, which defaults to dialingNumber; the reply is
        // returned whole.
        Object[] args = new Object[] { escapeXml(deviceID),
                escapeXml(typeOfNumber == null ? DIALING_NUMBER : typeOfNumber) };
        CSTAXMLMessage msg = formatRequest(GET_AGENT_STATE, args);
        return connection.sendSynchronous(msg);
    }

    /**
     * Set Agent State
     * 
     * Sets the Agent status.
     */
    public CSTAXMLMessage setAgentState(String device,
            String deviceTypeOfNumber, String agentID, String workMode)
            throws CSTAException {
        // Delegates with no password and no group, so those two slots become empty strings.
        return setAgentState(device, deviceTypeOfNumber, agentID, workMode,
                null, null);
    }

    /**
     * Set Agent State with optional password and group.
     * 
     * Sets the Agent status.
     */
    public CSTAXMLMessage setAgentState(String device,
            String deviceTypeOfNumber, String agentID, String agentWorkMode,
            String password, String group) throws CSTAException {
        // Optional values are wrapped into complete elements here and become empty strings when
        // null, so absent values simply leave their fixed slot empty. An agentID of "7" gives
        // <agentID>7</agentID> in {2}, and a null password gives "" in {4}. The work mode in {3}
        // is escaped but not defaulted.
        Object[] args = new Object[] {
                escapeXml(device),
                escapeXml(deviceTypeOfNumber == null ? DIALING_NUMBER
                        : deviceTypeOfNumber),
                agentID != null ? "<agentID>" + escapeXml(agentID)
                        + "</agentID>" : "",
                escapeXml(agentWorkMode),
                password != null ? "<password>" + escapeXml(password)
                        + "</password>" : "",
                group != null ? "<group>" + escapeXml(group) + "</group>" : "" };

        CSTAXMLMessage msg = formatRequest(SET_AGENT_STATE, args);
        return connection.sendSynchronous(msg);
    }

    /**
     * Set Forwarding
     * 
     * Sets call forwarding on or off for the specified device.
     */
    public CSTAXMLMessage setForwarding(String device, String forwardingType,
            boolean enable, String forwardTo) throws CSTAException {
        // enable is autoboxed to Boolean, and MessageFormat renders it as true or false in {2}.
        // When present, the forwarding target is wrapped as a forwardDN element in {3}; null
        // leaves {3} empty. forwardingType is not defaulted, so a null renders as null.
        Object[] args = new Object[] {
                escapeXml(device),
                escapeXml(forwardingType),
                enable,
                forwardTo != null ? "<forwardDN>" + escapeXml(forwardTo)
                        + "</forwardDN>" : "" };

        CSTAXMLMessage msg = formatRequest(SET_FORWARDING, args);
        return connection.sendSynchronous(msg);
    }

    /**
     * Set Do Not Disturb
     * 
     * Sets do not disturb on or off.
     */
    public CSTAXMLMessage setDoNotDisturb(String device, boolean enable)
            throws CSTAException {
        // Two slots: the escaped device and the Boolean flag, which MessageFormat prints as true
        // or false.
        Object[] args = new Object[] { escapeXml(device), enable };
        CSTAXMLMessage msg = formatRequest(SET_DO_NOT_DISTURB, args);
        return connection.sendSynchronous(msg);
    }

    /**
     * Set Lamp Mode
     * 
     * This operation changes the mode of a lamp on a specified device.
     */
    public CSTAXMLMessage setLampMode(String device, String deviceTypeOfNumber,
            String lampID, int lampMode) throws CSTAException {
        // lampMode is converted to a string before formatting because MessageFormat would
        // otherwise format an Integer with locale digit grouping, for example 1000 as 1,000.
        Object[] args = new Object[] { escapeXml(device),
                escapeXml(deviceTypeOfNumber == null ? DIALING_NUMBER
                        : deviceTypeOfNumber), escapeXml(lampID),
                Integer.toString(lampMode) };
        CSTAXMLMessage msg = formatRequest(SET_LAMP_MODE, args);
        return connection.sendSynchronous(msg);
    }

    /**
     * Get Forwarding
     * 
     * Retrieves the call forwarding settings for a specified device.
     */
    public CSTAXMLMessage getForwarding(String device, String deviceTypeOfNumber)
            throws CSTAException {
        // Device and defaulted type, the same two-slot layout that getDoNotDisturb and
        // getMessageWaitingIndicator use.
        Object[] args = new Object[] {
                escapeXml(device),
                escapeXml(deviceTypeOfNumber == null ? DIALING_NUMBER
                        : deviceTypeOfNumber) };

        CSTAXMLMessage msg = formatRequest(GET_FORWARDING, args);
        return connection.sendSynchronous(msg);
    }

    /**
     * Get DND
     * 
     * Retrieves whether do-not-disturb is active for a specified device.
     */
    public CSTAXMLMessage getDoNotDisturb(String device,
            String deviceTypeOfNumber) throws CSTAException {
        // Same two-slot layout as getForwarding, used with the GetDoNotDisturb template.
        Object[] args = new Object[] {
                escapeXml(device),
                escapeXml(deviceTypeOfNumber == null ? DIALING_NUMBER
                        : deviceTypeOfNumber) };

        CSTAXMLMessage msg = formatRequest(GET_DO_NOT_DISTURB, args);
        return connection.sendSynchronous(msg);
    }

    /**
     * Set Message Waiting Indicator
     * 
     * The operation sets the message waiting indicator or clears the message
     * waiting indicator associated with a specified device.
     */
    public CSTAXMLMessage setMessageWaitingIndicator(String device,
            boolean on, String deviceForMessage) throws CSTAException {
        // The on flag prints as true or false in {1}. The optional message device is wrapped as a
        // deviceForMessage element in {2} and left as an empty string when null. This request has
        // no type-of-number slot.
        Object[] args = new Object[] {
                escapeXml(device),
                on,
                deviceForMessage != null ? "<deviceForMessage>"
                        + escapeXml(deviceForMessage) + "</deviceForMessage>"
                        : "" };

        CSTAXMLMessage msg = formatRequest(SET_MESSAGE_WAITING_INDICATOR, args);
        return connection.sendSynchronous(msg);
    }

    /**
     * Get Message Waiting Indicator
     * 
     * This operation returns the state of the message waiting indicator
     * associated with a specified device.
     */
    public CSTAXMLMessage getMessageWaitingIndicator(String device,
            String deviceTypeOfNumber) throws CSTAException {

        // Same device and defaulted type layout as getForwarding.
        Object[] args = new Object[] {
                escapeXml(device),
                escapeXml(deviceTypeOfNumber == null ? DIALING_NUMBER
                        : deviceTypeOfNumber) };

        CSTAXMLMessage msg = formatRequest(GET_MESSAGE_WAITING_INDICATOR, args);
        return connection.sendSynchronous(msg);
    }

    /**
     * Set Microphone Mute
     * 
     * Sets the muting of the microphone to true or false.
     */
    public CSTAXMLMessage setMicrophoneMute(String device, String callID,
            boolean mute) throws CSTAException {
        // mute is turned into the literal string true or false explicitly; the call id is escaped
        // but not defaulted.
        Object[] args = new Object[] { escapeXml(device), escapeXml(callID),
                mute ? "true" : "false" };

        CSTAXMLMessage msg = formatRequest(SET_MICROPHONE_MUTE, args);
        return connection.sendSynchronous(msg);
    }

    /**
     * Same as above
     */
    public CSTAXMLMessage setMicrophoneMute2(String device, String callID,
            boolean mute) throws CSTAException {
        // Builds and sends the same SetMicrophoneMute message as setMicrophoneMute.
        Object[] args = new Object[] { escapeXml(device), escapeXml(callID),
                mute ? "true" : "false" };
        CSTAXMLMessage msg = formatRequest(SET_MICROPHONE_MUTE, args);
        return connection.sendSynchronous(msg);
    }

    /**
     * Sends an ATT selective listening hold request for the specified call.
     */
    public CSTAXMLMessage attSelectiveListeningHold(String device,
            String callID, String deviceTypeOfNumber) throws CSTAException {
        // Device, call id and defaulted type, placed into the ATTSelectiveListeningHold template.
        Object[] args = new Object[] {
                escapeXml(device),
                escapeXml(callID),
                escapeXml(deviceTypeOfNumber == null ? DIALING_NUMBER
                        : deviceTypeOfNumber) };

        CSTAXMLMessage msg = formatRequest(ATT_SELECTIVE_LISTENING_HOLD, args);
        return connection.sendSynchronous(msg);
    }

    /**
     * Sends an ATT selective listening retrieve request for the specified
     * call.
     */
    public CSTAXMLMessage attSelectiveListeningRetrieve(String device,
            String callID, String deviceTypeOfNumber) throws CSTAException {
        // Same three slots as attSelectiveListeningHold, used with the retrieve template.
        Object[] args = new Object[] {
                escapeXml(device),
                escapeXml(callID),
                escapeXml(deviceTypeOfNumber == null ? DIALING_NUMBER
                        : deviceTypeOfNumber) };

        CSTAXMLMessage msg = formatRequest(ATT_SELECTIVE_LISTENING_RETRIEVE,
                args);
        return connection.sendSynchronous(msg);
    }

    /**
     * Takes a snapshot of the specified device and clears every connection
     * listed in the snapshot.
     * 
     * @param device
     *            the telephone number of the device
     * @throws CSTAException
     *             if the snapshot cannot be taken
     */
    public void processDeviceSnapshot(final String device) throws CSTAException {
        // Uses the dialingNumber overload of snapshotDevice and waits for its reply before
        // clearing anything.
        final CSTAXMLMessage msg = snapshotDevice(device);
        // Any reply whose operation is not SnapshotDeviceResponse ends in a CSTAException naming
        // the device, and nothing is cleared.
        if (msg.getOperation().equals("SnapshotDeviceResponse")) {
            final int count = msg.getSnapshotDeviceCount();
            // Walks the snapshot entries by index from 0 to count - 1; with a count of 0 the
            // method returns without sending anything further.
            for (int i = 0; i < count; i++) {
                try {
                    final String callDevice = msg.getSnapshotDevice(i);
                    // Entries without a device are skipped.
                    if (callDevice != null) {
                        // Each clear is a separate synchronous request, so clearing n entries
                        // means n round trips, one after another.
                        clearConnection(msg.getSnapshotCallId(i), callDevice,
                                msg.getSnapshotDeviceType(i));
                    }
                } catch (final CSTAException e) {
                    // A failure on one entry is printed and the loop moves on to the next. One
                    // failed clear does not stop the others, and the caller is not told which
                    // entries failed.
                    e.printStackTrace();
                }
            }
        } else {
            throw new CSTAException("Unable to snapshot device " + device);
        }
    }

    /**
     * Dial DTMF digits over a call.
     *
     * @param device
     *            the telephone number of the source device
     * @param callID
     *            the id of the call
     * @param typeOfNumber
     *            the type of number of the device
     * @param digits
     *            a string of digits to be sent
     * @param toneDuration
     *            the duration of each tone
     * @param pause
     *            the duration of the inter-tone gap
     * @throws CSTAException
     *             if the service cannot be completed
     */
    public CSTAXMLMessage generateDigits(final String device, String callID,
            String typeOfNumber, final String digits, final long toneDuration,
            final long pause) throws CSTAException {

        // Tone duration and pause are converted with String.valueOf so MessageFormat inserts plain
        // digits without grouping: a pause of 1500 appears as 1500, not 1,500. Their values go
        // into the request without any range check.
        Object[] args = new Object[] { escapeXml(device), escapeXml(callID),
                escapeXml(typeOfNumber == null ? DIALING_NUMBER : typeOfNumber),
                escapeXml(digits), String.valueOf(toneDuration),
                String.valueOf(pause) };

        CSTAXMLMessage msg = formatRequest(GENERATE_DIGITS, args);
        return connection.sendSynchronous(msg);
    }

    /**
     * Registers a device for routing.
     */
    public CSTAXMLMessage routeRegister(String device) throws CSTAException {
        // One slot holding the escaped device; the reply is returned whole.
        Object[] args = new Object[] { escapeXml(device) };
        CSTAXMLMessage msg = formatRequest(ROUTE_REGISTER, args);
        return connection.sendSynchronous(msg);
    }

    /**
     * Cancels a previous route registration.
     */
    public CSTAXMLMessage routeRegisterCancel(String routeRegisterRequestID)
            throws CSTAException {
        // One slot holding the escaped registration id; the reply is returned whole.
        Object[] args = new Object[] { escapeXml(routeRegisterRequestID) };
        CSTAXMLMessage msg = formatRequest(ROUTE_REGISTER_CANCEL, args);
        return connection.sendSynchronous(msg);
    }

    /**
     * Selects the destination for a call to be routed.
     * <code>connectionID</code> identifies the call to be routed.
     */
    public void routeSelect(String routeRegisterRequestID, String connectionID,
            String destination) throws CSTAException {
        // Three slots: registration id, connection id and destination. The message goes out with
        // send, so no reply reaches the caller; routeReject and routeEnd follow the same pattern
        // with two slots.
        Object[] args = new Object[] { escapeXml(routeRegisterRequestID),
                escapeXml(connectionID), escapeXml(destination) };
        CSTAXMLMessage msg = formatRequest(ROUTE_SELECT, args);
        connection.send(msg);
    }

    /**
     * Rejects the routing of a call.
     * <code>connectionID</code> identifies the call to be routed.
     */
    public void routeReject(String routeRegisterRequestID, String connectionID)
            throws CSTAException {
        // Same two slots as routeEnd, used with the RouteReject template.
        Object[] args = new Object[] { escapeXml(routeRegisterRequestID),
                escapeXml(connectionID) };
        CSTAXMLMessage msg = formatRequest(ROUTE_REJECT, args);
        connection.send(msg);
    }

    /**
     * Reports the completion of routing.
     * <code>connectionID</code> identifies the call to be routed.
     */
    public void routeEnd(String routeRegisterRequestID, String connectionID)
            throws CSTAException {
        // Registration id and connection id, sent with send and no reply returned.
        Object[] args = new Object[] { escapeXml(routeRegisterRequestID),
                escapeXml(connectionID) };
        CSTAXMLMessage msg = formatRequest(ROUTE_END, args);
        connection.send(msg);
    }

    /**
     * Escape
     * 
     * Sends free format data, inserted into the request unescaped.
     */
    public CSTAXMLMessage escape(String data) throws CSTAException {
        // data goes into the template as given. MessageFormat does not parse argument text, so
        // braces and quotes in it arrive unchanged, and null data renders as null.
        Object[] args = new Object[] { data };
        CSTAXMLMessage msg = formatRequest(ESCAPE, args);
        return connection.sendSynchronous(msg);
    }

    public void addEventListener(CSTAListener lsnr) {
        // Registration is delegated to the connection, so listeners belong to that CSTABean and
        // are shared with anything else holding it.
        connection.addListener(lsnr);
    }

    public void removeEventListener(CSTAListener lsnr) {
        // Delegates removal to the connection's listeners.
        connection.removeListener(lsnr);
    }

    /**
     * Loads the bundle once and caches it in the static field. On failure it logs a warning and
     * returns null, and the next call tries again; createRequest and formatRequest then fail with
     * NullPointerException on getString.
     */
    private static ResourceBundle loadTemplates() {
        if (templates == null) {
            try {
                templates = ResourceBundle.getBundle(TEMPLATE_BUNDLE_NAME);
            } catch (Exception ex) {
                CSTALoggerFactory.LOGGER.warn(
                        "Unable to load template resource bundle", ex);
            }
        }
        return templates;
    }

    /**
     * Disconnect from the server.
     */
    public void close() {
        // Disconnects first and then drops the reference. Afterwards a second close or any request
        // throws NullPointerException, and getConnection returns null.
        connection.disconnect();
        connection = null;
    }

    @Override
    public String toString() {
        StringBuilder output = new StringBuilder();
        output.append("CSTATelephonyService [");
        // Uses the connection's own text, so calling toString after close throws
        // NullPointerException.
        output.append(connection.toString());
        output.append("]");

        return output.toString();
    }

    /**
     * Returns the connection in use, or null after close.
     */
    public CSTABean getConnection() {
        return connection;
    }
}
