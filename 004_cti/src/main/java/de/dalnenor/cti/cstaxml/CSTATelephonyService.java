/*
 * Builds CSTA XML request messages and sends them over a CSTABean connection. Each request method
 * looks up a named template in a resource bundle, escapes its string arguments, and fills the
 * template's numbered placeholders with MessageFormat. It prepends a shared XML header and hands
 * the result to the bean. Most methods wait for and return the response through
 * sendSynchronousRequest; the Async and route-response methods call sendRequest and return
 * nothing. The template bundle is loaded lazily into one static field shared by every instance.
 * The instance is unusable after stopConnection because that method clears the bean reference.
 */
package de.dalnenor.cti.cstaxml;

import de.dalnenor.cti.cstaxml.spi.CSTAXMLTransportAdaptor;

import java.io.IOException;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 * Telephony service for the CSTAXML protocol.
 */
public class CSTATelephonyService {
    /**
     * Base name passed to ResourceBundle.getBundle; the bundle maps each MSG_ key below to an XML
     * body with MessageFormat placeholders.
     */
    private static final String TEMPLATE_BUNDLE_NAME =
            "de.dalnenor.cti.cstaxml.CSTAXMLMessageTemplates";

    /**
     * Namespace string for ECMA-323 CSTA XML; no method in this class reads it.
     */
    public final static String CSTA_NAMESPACE_URL =
            "http://www.ecma.ch/standards/ecma-323/csta";

    /**
     * Bundle key of the XML prolog that both createRequestTemplate overloads put in front of every
     * request body, so individual templates hold only the element itself.
     */
    public final static String MSG_XML_HEADER = "XMLHeader";
    public final static String MSG_REQUEST_SYSTEM_STATUS = "RequestSystemStatus";

    /**
     * Bundle keys for the monitor templates; monitorStartDevice, monitorStartCall,
     * monitorStartCallsViaDevice and monitorStop each pick one of these.
     */
    public final static String MSG_MONITOR_START_DEVICE = "MonitorStartDevice";
    public final static String MSG_MONITOR_START_CALL = "MonitorStartCall";
    public final static String MSG_MONITOR_START_CALLS_VIA_DEVICE = "MonitorStartCallsViaDevice";
    public final static String MSG_MONITOR_STOP = "MonitorStop";

    /**
     * Bundle keys for call-control and device-feature templates; each request method below passes
     * exactly one of them to createRequestTemplate.
     */
    public final static String MSG_ANSWER_CALL = "AnswerCall";
    public final static String MSG_DIAL_DIGITS = "DialDigits";
    public final static String MSG_MAKE_CALL = "MakeCall";
    /**
     * Separate template for makeCall with correlator data, whose fifth placeholder takes the
     * correlator text instead of the prompt mode.
     */
    public final static String MSG_MAKE_CALL_CORRELATOR = "MakeCallCorrelator";
    public final static String MSG_HOLD_CALL = "HoldCall";
    public final static String MSG_RETRIEVE_CALL = "RetrieveCall";
    public final static String MSG_CALLBACK_CALL = "CallBack";
    public final static String MSG_CONSULTATION_CALL = "ConsultationCall";
    public final static String MSG_CONFERENCE_CALL = "ConferenceCall";
    public final static String MSG_TRANSFER_CALL = "TransferCall";
    public final static String MSG_RECONNECT_CALL = "ReconnectCall";
    public final static String MSG_ALTERNATE_CALL = "AlternateCall";
    public final static String MSG_SNAPSHOT_DEVICE = "SnapshotDevice";
    public final static String MSG_SNAPSHOT_CALL = "SnapshotCall";
    public final static String MSG_CLEAR_CONNECTION = "ClearConnection";
    public final static String MSG_DEFLECT_CALL = "DeflectCall";
    public final static String MSG_SINGLE_STEP_TRANSFER_CALL = "SingleStepTransferCall";
    public final static String MSG_SET_DISPLAY = "SetDisplay";
    public final static String MSG_ASSOCIATE_DATA = "AssociateData";
    public final static String MSG_GET_AGENT_STATE = "GetAgentState";
    public final static String MSG_SET_AGENT_STATE = "SetAgentState";
    public final static String MSG_SET_FORWARDING = "SetForwarding";
    public final static String MSG_GET_FORWARDING = "GetForwarding";
    public final static String MSG_SET_DONOTDISTURB = "SetDoNotDisturb";
    public final static String MSG_GET_DONOTDISTURB = "GetDoNotDisturb";
    public final static String MSG_SET_LAMP_MODE = "SetLampMode";
    public final static String MSG_GET_PHYSICAL_DEVICE_INFORMATION = "GetPhysicalDeviceInformation";
    public final static String MSG_GENERATE_DIGITS = "GenerateDigits";
    public final static String MSG_SET_MESSAGE_WAITING_INDICATOR = "SetMessageWaitingIndicator";
    public final static String MSG_GET_MESSAGE_WAITING_INDICATOR = "GetMessageWaitingIndicator";
    public final static String MSG_SET_MICROPHONE_MUTE = "SetMicrophoneMute";
    public final static String MSG_SET_SPEAKER_MUTE = "SetSpeakerMute";
    public final static String MSG_ROUTE_REGISTER = "RouteRegister";
    public final static String MSG_ROUTE_REGISTER_CANCEL = "RouteRegisterCancel";
    public final static String MSG_ROUTE_SELECT = "RouteSelect";
    public final static String MSG_ROUTE_REJECT = "RouteReject";
    public final static String MSG_ROUTE_END = "RouteEnd";
    public final static String MSG_ESCAPE = "Escape";

    /**
     * Bundle keys used only by attSelectiveListeningHold and attSelectiveListeningRetrieve.
     */
    public final static String MSG_ATT_SELECTIVE_LISTENING_HOLD = "ATTSelectiveListeningHold";
    public final static String MSG_ATT_SELECTIVE_LISTENING_RETRIEVE = "ATTSelectiveListeningRetrieve";

    /**
     * System status value to compare with the string that getSystemStatus extracts from the
     * response.
     */
    public final static String SYSTEM_STATUS_NORMAL = "normal";

    /**
     * Name of the typeOfNumber attribute that accompanies a device identifier.
     */
    public final static String DEVICE_ID_TYPE_OF_NUMBER = "typeOfNumber";
    /**
     * typeOfNumber value that request methods substitute when the caller passes a null type; a few
     * methods (dialDigits, snapshotDevice with two arguments, monitorStartAsync with two
     * arguments) pass the type through without this substitution.
     */
    public final static String DEFAULT_DEVICE_ID_TYPE = "dialingNumber";

    /**
     * Message-type names of responses; clearAllConnectionsForDevice compares getMessageType
     * against SNAPSHOT_DEVICE_RESPONSE, and getSystemStatus joins REQUEST_SYSTEM_STATUS_RESPONSE
     * with ".systemStatus" to form a lookup key.
     */
    public final static String ANSWER_CALL_RESPONSE = "AnswerCallResponse";
    public final static String CONSULTATION_CALL_RESPONSE = "ConsultationCallResponse";
    public final static String CONFERENCE_CALL_RESPONSE = "ConferenceCallResponse";
    public final static String CLEAR_CONNECTION_RESPONSE = "ClearConnectionResponse";
    public final static String MAKE_CALL_RESPONSE = "MakeCallResponse";
    public final static String REQUEST_SYSTEM_STATUS_RESPONSE = "RequestSystemStatusResponse";
    public final static String MONITOR_START_RESPONSE = "MonitorStartResponse";
    public final static String MONITOR_STOP_RESPONSE = "MonitorStopResponse";
    public final static String HOLD_CALL_RESPONSE = "HoldCallResponse";
    public final static String RETRIEVE_CALL_RESPONSE = "RetrieveCallResponse";
    public final static String ALTERNATE_CALL_RESPONSE = "AlternateCallResponse";
    public final static String DEFLECT_CALL_RESPONSE = "DeflectCallResponse";
    public final static String TRANSFER_CALL_RESPONSE = "TransferCallResponse";
    public final static String SINGLE_STEP_TRANSFER_CALL_RESPONSE = "SingleStepTransferCallResponse";
    public final static String SNAPSHOT_DEVICE_RESPONSE = "SnapshotDeviceResponse";
    public final static String SNAPSHOT_CALL_RESPONSE = "SnapshotCallResponse";
    public final static String SET_AGENT_STATE_RESPONSE = "SetAgentStateResponse";
    public final static String SET_DISPLAY_RESPONSE = "SetDisplayResponse";
    public final static String ASSOCIATE_DATA_RESPONSE = "AssociateDataResponse";
    public final static String GET_AGENT_STATE_RESPONSE = "GetAgentStateResponse";
    public final static String GET_PHYSICAL_DEVICE_INFORMATION_RESPONSE = "GetPhysicalDeviceInformationResponse";
    /**
     * These response names keep the MSG_ prefix, unlike the response constants above them; callers
     * must use the names exactly as declared.
     */
    public final static String MSG_GENERATE_DIGITS_RESPONSE = "GenerateDigitsResponse";
    public final static String MSG_ESCAPE_RESPONSE = "EscapeResponse";
    public final static String MSG_SET_FORWARDING_RESPONSE = "SetForwardingResponse";
    public final static String MSG_GET_FORWARDING_RESPONSE = "GetForwardingResponse";
    public final static String MSG_SET_MICROPHONE_MUTE_RESPONSE = "SetMicrophoneMuteResponse";
    public final static String MSG_SET_SPEAKER_MUTE_RESPONSE = "SetSpeakerMuteResponse";


    /**
     * Response names matching the two ATT request templates above.
     */
    public final static String MSG_ATT_SELECTIVE_LISTENING_HOLD_RESPONSE = "ATTSelectiveListeningHoldResponse";
    public final static String MSG_ATT_SELECTIVE_LISTENING_RETRIEVE_RESPONSE = "ATTSelectiveListeningRetrieveResponse";

    /**
     * Message-type names of unsolicited event messages, for comparison with the type of messages
     * delivered to listeners.
     */
    public final static String ORIGINATED_EVENT = "OriginatedEvent";
    public final static String DELIVERED_EVENT = "DeliveredEvent";
    public final static String DIVERTED_EVENT = "DivertedEvent";
    public final static String ESTABLISHED_EVENT = "EstablishedEvent";
    public final static String CONNECTION_CLEARED_EVENT = "ConnectionClearedEvent";
    public final static String CALL_CLEARED_EVENT = "CallClearedEvent";
    public final static String FAILED_EVENT = "FailedEvent";
    public final static String HELD_EVENT = "HeldEvent";
    public final static String NETWORK_REACHED_EVENT = "NetworkReachedEvent";
    public final static String SERVICE_INITIATED_EVENT = "ServiceInitiatedEvent";
    public final static String QUEUED_EVENT = "QueuedEvent";
    public final static String RETRIEVED_EVENT = "RetrievedEvent";
    public final static String CONFERENCED_EVENT = "ConferencedEvent";
    public final static String TRANSFERED_EVENT = "TransferedEvent";
    public final static String FORWARDING_EVENT = "ForwardingEvent";
    public final static String MESSAGE_WAITING_EVENT = "MessageWaitingEvent";

    /**
     * Name of the error code element in error responses.
     */
    public final static String CSTA_ERROR_CODE = "CSTAErrorCode";

    /**
     * Agent state change event names, in the same form as the call events above.
     */
    public final static String AGENT_LOGGED_ON_EVENT = "AgentLoggedOnEvent";
    public final static String AGENT_LOGGED_OFF_EVENT = "AgentLoggedOffEvent";
    public final static String AGENT_READY_EVENT = "AgentReadyEvent";
    public final static String AGENT_NOT_READY_EVENT = "AgentNotReadyEvent";
    public final static String AGENT_BUSY_EVENT = "AgentBusyEvent";
    public final static String AGENT_WORKING_AFTER_CALL_EVENT = "AgentWorkingAfterCallEvent";

    public final static String OFFERED_EVENT = "OfferedEvent";
    public final static String PRIVATE_EVENT = "PrivateEvent";

    /**
     * Element names holding the identifiers used to correlate later messages with a monitor or a
     * route registration.
     */
    public final static String MONITOR_CROSS_REF_ID = "monitorCrossRefID";
    public final static String ROUTE_REGISTER_REQ_ID = "routeRegisterReqID";

    /**
     * Keys for reading values out of event messages; the dotted forms name a child element inside
     * a parent, the same dot-joined form that getSystemStatus passes to getNodeValueForKey.
     */
    public final static String DEVICE_ID = "deviceID";
    public final static String CAUSE = "cause";
    public final static String LOCAL_CONNECTION_INFO = "localConnectionInfo";
    public final static String INITIATING_DEVICE_ID = "initiatingDevice.deviceIdentifier";
    public final static String CALLING_DEVICE_ID = "callingDevice.deviceIdentifier";
    public final static String CALLED_DEVICE_ID = "calledDevice.deviceIdentifier";
    public final static String ALERTING_DEVICE_ID = "alertingDevice.deviceIdentifier";
    public final static String ANSWERING_DEVICE_ID = "answeringDevice.deviceIdentifier";
    public final static String LAST_REDIRECT_DEVICE_ID_NUMBERDIALED = "lastRedirectionDevice.numberDialed";
    public final static String LAST_REDIRECT_DEVICE_ID_DEVICE_IDENTIFIER = "lastRedirectionDevice.deviceIdentifier";
    public final static String ORIGINATING_NID_CONNECTION_DEVICE_ID = "originatingNIDConnection.deviceID";
    public final static String TRANSFERRING_DEVICE_ID = "transferringDevice.deviceIdentifier";
    public final static String RELEASING_DEVICE_ID = "releasingDevice.deviceIdentifier";
    public final static String QUEUE_DEVICE_ID = "queue.deviceIdentifier";
    public final static String AGENT_DEVICE_ID = "agentDevice.deviceIdentifier";
    public final static String ACD_GROUP = "acdGroup";
    public final static String AGENT_ID = "agentID";

    /**
     * Lamp mode numbers for setLampMode; that method writes the int into the message as decimal
     * text, so LAMP_MODE_STEADY arrives as "3".
     */
    public final static int LAMP_MODE_FLUTTER = 1;
    public final static int LAMP_MODE_OFF = 2;
    public final static int LAMP_MODE_STEADY = 3;
    public final static int LAMP_MODE_WINK = 4;

    /**
     * Possible values of the localConnectionInfo element.
     */
    public final static String LOCAL_CONNECTION_INFO_NULL = "null";
    public final static String LOCAL_CONNECTION_INFO_QUEUED = "queued";
    public final static String LOCAL_CONNECTION_INFO_HOLD = "hold";
    public final static String LOCAL_CONNECTION_INFO_CONNECTED = "connected";
    public final static String LOCAL_CONNECTION_INFO_ALERTING = "alerting";

    /**
     * Agent state values as they appear in agent state responses, which differ from the request
     * values below (agentReady versus ready).
     */
    public final static String AGENT_STATE_NOT_READY = "agentNotReady";
    public final static String AGENT_STATE_NULL = "agentNull";
    public final static String AGENT_STATE_READY = "agentReady";
    public final static String AGENT_STATE_BUSY = "agentBusy";
    public final static String AGENT_STATE_WORKING_AFTER_CALL = "agentWorkingAfterCall";

    /**
     * Values for the aRequestedAgentState argument of setAgentState; that argument is inserted
     * without escaping, so these plain words must be used as written.
     */
    public final static String REQ_AGENT_STATE_LOGGED_ON = "loggedOn";
    public final static String REQ_AGENT_STATE_LOGGED_OFF = "loggedOff";
    public final static String REQ_AGENT_STATE_NOT_READY = "notReady";
    public final static String REQ_AGENT_STATE_READY = "ready";
    public final static String REQ_AGENT_STATE_WORKING_AFTER_CALL = "workingAfterCall";
    
    /**
     * CSTA error values that can appear under the error code element.
     */
    public final static String CSTA_ERROR_OP_REQ_INCOMP = "requestIncompatibleWithObject";
    public final static String CSTA_ERROR_OP_RESOURCE_OUT_OF_SERVICE = "resourceOutOfService";
    public final static String CSTA_ERROR_OP_OVERALL_MONITOR_LIMIT_EXCEEDED = "overallMonitorLimitExceeded";

    /**
     * Values for the aForwardingType argument of setForwarding, which inserts them unescaped.
     */
    public static final String FORWARDING_TYPE_IMMEDIATE = "forwardImmediate";
    public static final String FORWARDING_TYPE_BUSY = "forwardBusy";
    public static final String FORWARDING_TYPE_DND = "forwardDND";
    public static final String FORWARDING_TYPE_NO_ANS = "forwardNoAns";

    /**
     * Internal and external variants of the forwarding types above, for the same aForwardingType
     * argument.
     */
    public static final String FORWARDING_TYPE_BUSY_INT = "forwardBusyInt";
    public static final String FORWARDING_TYPE_BUSY_EXT = "forwardBusyExt";
    public static final String FORWARDING_TYPE_DND_INT = "forwardDNDInt";
    public static final String FORWARDING_TYPE_DND_EXT = "forwardDNDExt";
    public static final String FORWARDING_TYPE_NO_ANS_INT = "forwardNoAnsInt";
    public static final String FORWARDING_TYPE_NO_ANS_EXT = "forwardNoAnsExt";
    public static final String FORWARDING_TYPE_IMM_INT = "forwardImmInt";
    public static final String FORWARDING_TYPE_IMM_EXT = "forwardImmExt";
    
    /**
     * Lazily filled by getTemplateBundle and shared by all instances; it stays null while loading
     * fails, so each later call tries the load again.
     */
    private static ResourceBundle fTemplateBundle = null;

    /**
     * The CSTA bean taking care of the connection.
     */
    private CSTABean fCSTABean;

    /**
     * Splits a connect string of the form port@host;key=value;key=value into Properties. For
     * example "4711@pbx;delayStart=500" yields csta.port=4711, csta.hostName=pbx and
     * delayStart=500. An empty string throws NoSuchElementException, a first token without '@'
     * throws StringIndexOutOfBoundsException, and a non-numeric port throws NumberFormatException.
     */
    private Properties parseConnectString(String aConnectString) {
        StringTokenizer splitter = new StringTokenizer(aConnectString,";");
        String hostInfo = splitter.nextToken();
        // Only the first '@' separates port from host, so "4711@a@b" gives the host "a@b".
        int splitPos = hostInfo.indexOf("@");
        // Parsing to int validates the port; the value is turned back into a string below, so
        // "04711" is stored as "4711".
        int port = Integer.parseInt(hostInfo.substring(0,splitPos));
        String hostName = hostInfo.substring(splitPos + 1);
        Properties connectionProperties = new Properties();
        String propPair;
        int pos;
        while (splitter.hasMoreTokens()) {
            propPair = splitter.nextToken();
            // Only the first '=' splits a pair, so a value may itself contain '='; "k=a=b" stores
            // k as "a=b".
            pos = propPair.indexOf("=");
            // Tokens without '=' and tokens ending in '=' (an empty value) are dropped; a token
            // starting with '=' is kept under an empty key.
            if (pos != -1 && pos != propPair.length()-1) {
                connectionProperties.setProperty
                        (propPair.substring(0,pos),propPair.substring(pos+1,propPair.length()));
            }
        }
        // Written after the loop, so csta.hostName and csta.port from the host part override any
        // pair of the same name in the options.
        connectionProperties.setProperty("csta.hostName",hostName);
        connectionProperties.setProperty("csta.port",Integer.toString(port));
        return connectionProperties;
    }

    /**
     * Sleeps for the number of milliseconds given by the delayStart option, if any. Any failure
     * ends the delay without notice: a null Properties, a missing key, a non-numeric value
     * (NumberFormatException) or an interrupt during the sleep. A negative number makes
     * Thread.sleep throw IllegalArgumentException, which is swallowed too.
     */
    private void delayStart(Properties connectProperties) {
        try {
            if (connectProperties != null) {
                // The cast holds because parseConnectString stores only String values through
                // setProperty.
                String delayStart = (String)connectProperties.get("delayStart");
                if (delayStart != null) {
                    Thread.sleep(Long.parseLong(delayStart));
                }
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Creates and starts the bean from the full connect string before this class parses it. A
     * parse failure therefore surfaces after the connection has already been started, and any
     * delayStart pause runs after the start.
     */
    public CSTATelephonyService(String aConnectString)
            throws IOException, CSTAException, UnknownHostException {
        fCSTABean = new CSTABean(aConnectString);
        fCSTABean.startConnection();
        Properties connectionProperties = parseConnectString(aConnectString);
        delayStart(connectionProperties);
    }

    /**
     * Same order as the constructor above; the reconnect and heartbeat intervals are handed
     * straight to the CSTABean constructor, and their units are whatever that constructor uses.
     */
    public CSTATelephonyService(String aConnectString,
                                long aReconnectInterval, long aHeartbeatInterval)
            throws IOException, CSTAException, UnknownHostException {
        fCSTABean = new CSTABean(aConnectString,aReconnectInterval, aHeartbeatInterval);
        fCSTABean.startConnection();
        Properties connectionProperties = parseConnectString(aConnectString);
        delayStart(connectionProperties);
    }

    /**
     * Wraps a caller-supplied bean as is: it neither calls startConnection nor applies any
     * delayStart option. The caller decides the bean's connection state.
     */
    public CSTATelephonyService(CSTABean aBean) {
        fCSTABean = aBean;
    }

    /**
     * Uses the template resource with the given aName in order to create a new request message.
     *
     * @param aName
     *            the name of the resource template.
     * @return the new message.
     */
    public static CSTAXMLMessage createRequestTemplate(String aName)
            throws CSTAException {
        // ResourceBundle.getString throws MissingResourceException for an unknown key. If the
        // bundle could not be loaded, getTemplateBundle returns null and this line throws
        // NullPointerException.
        String header = getTemplateBundle().getString(MSG_XML_HEADER);
        String tpl = getTemplateBundle().getString(aName);
        // The template is used unformatted, so any brace placeholders in it stay literally in the
        // XML; this overload suits only templates without parameters.
        return CSTAXMLMessage.createMessageFromXMLString(header + tpl);
    }


    /**
     * Escape <, >, & and " characters as well as all non-ASCII characters in the given string.
     * Accepts null values.
     */
    public static String escapeHTML(String s)
    {
        // Turns each of < > & " and every char above 127 into a decimal character reference. For
        // example "a<b" becomes "a&#60;b" and "ü" becomes "&#252;". The apostrophe and control
        // characters stay as they are. A character outside the Basic Multilingual Plane is written
        // as two references, one per UTF-16 surrogate char.
        if (s == null) return null;
        // The initial capacity is only a sizing hint; each escaped char grows the output past the
        // input length.
        StringBuilder out = new StringBuilder(Math.max(16, s.length()));
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c > 127 || c == '"' || c == '<' || c == '>' || c == '&') {
                out.append("&#");
                // Appending the char cast to int writes its decimal code, e.g. 38 for '&', giving
                // "&#38;".
                out.append((int) c);
                out.append(';');
            }
            else {
                out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * Uses the template resource with the given aName in order to create a new request message.
     *
     * @param aName
     *            the name of the resource template.
     * @param aParamSet
     *            the Object array with the parameters
     * @return the new message.
     */
    public static CSTAXMLMessage createRequestTemplate(String aName, Object[] aParamSet)
            throws CSTAException {
        // MessageFormat replaces {0}, {1}, and so on with aParamSet elements by index. A null
        // element is written as the text "null", and extra elements without a placeholder are
        // ignored. Number arguments are formatted with the default locale and may gain grouping
        // separators, which is why callers convert durations and lamp modes to String first. A
        // single quote in a template starts a quoted section that MessageFormat does not
        // substitute.
        String header = getTemplateBundle().getString(MSG_XML_HEADER);
        String tpl = MessageFormat.format(getTemplateBundle().getString(aName),aParamSet);
        return CSTAXMLMessage.createMessageFromXMLString(header + tpl);
    }

	/**
	 * Placeholder 0 takes the escaped device, placeholder 1 takes the type or
	 * DEFAULT_DEVICE_ID_TYPE when it is null. The response is returned unparsed.
	 */
	public CSTAXMLMessage getPhysicalDeviceInformation(String aDevice, String aTypeOfNumber) throws CSTAException {
        Object[] params = { escapeHTML(aDevice) , (aTypeOfNumber==null)?DEFAULT_DEVICE_ID_TYPE:aTypeOfNumber };
        return fCSTABean.sendSynchronousRequest(createRequestTemplate(MSG_GET_PHYSICAL_DEVICE_INFORMATION,params));
	}

    
    /**
     * Method sends a system status request to the CSTA link/platform and
     * returns its state.
     * @return String with system state.
     * @throws CSTAException if the answer to the request indicated an error.
     */
    public String getSystemStatus() throws CSTAException
    {
        // The parameterless template needs no formatting; the status is read from the response
        // using the dot-joined key RequestSystemStatusResponse.systemStatus.
        CSTAXMLMessage response = fCSTABean.sendSynchronousRequest(createRequestTemplate(MSG_REQUEST_SYSTEM_STATUS));
        return response.getNodeValueForKey(REQUEST_SYSTEM_STATUS_RESPONSE + ".systemStatus");
    }
    
    /**
     * Uses DEFAULT_DEVICE_ID_TYPE and waits for the monitor start response.
     */
    public CSTAXMLMessage monitorStart(String aDevice)
    	throws CSTAException
    {
    	return monitorStart(aDevice,DEFAULT_DEVICE_ID_TYPE);
    }

    public CSTAXMLMessage monitorStart(String aDevice, String aTypeOfNumber)
       throws CSTAException
    {
    	// monitorStartDevice replaces a null type itself, so this overload also accepts null.
    	return monitorStartDevice(aDevice,aTypeOfNumber);
    }
    
    public CSTAXMLMessage monitorStartDevice(String aDevice, String aTypeOfNumber)
       throws CSTAException
    {
        // Null type falls back to the default before the array is built, since MessageFormat would
        // otherwise write the text "null" into the typeOfNumber slot.
        if (aTypeOfNumber == null)
        {
            aTypeOfNumber = DEFAULT_DEVICE_ID_TYPE;
        }
            
        Object[] params = { escapeHTML(aDevice) , aTypeOfNumber };
        return fCSTABean.sendSynchronousRequest(createRequestTemplate(MSG_MONITOR_START_DEVICE,params));
    }

    /**
     * Placeholders are ordered call ID, device, type; both identifiers are escaped, the type is
     * not.
     */
    public CSTAXMLMessage monitorStartCall(String aCallID, String aDevice, String aTypeOfNumber)
            throws CSTAException
    {
        if (aTypeOfNumber == null)
        {
            aTypeOfNumber = DEFAULT_DEVICE_ID_TYPE;
        }
        Object[] params = { escapeHTML(aCallID), escapeHTML(aDevice) , aTypeOfNumber };
        return fCSTABean.sendSynchronousRequest(createRequestTemplate(MSG_MONITOR_START_CALL,params));
    }

    /**
     * Same parameter layout as monitorStartDevice; only the template differs.
     */
    public CSTAXMLMessage monitorStartCallsViaDevice(String aDevice, String aTypeOfNumber)
            throws CSTAException
    {
        if (aTypeOfNumber == null)
        {
            aTypeOfNumber = DEFAULT_DEVICE_ID_TYPE;
        }
        Object[] params = { escapeHTML(aDevice) , aTypeOfNumber };
        return fCSTABean.sendSynchronousRequest(createRequestTemplate(MSG_MONITOR_START_CALLS_VIA_DEVICE,params));
    }

    /**
     * Fire-and-forget form of monitorStart with the default type; no response message is returned
     * to the caller.
     */
    public void monitorStartAsync(String aDevice)
    	throws CSTAException
    {
    	monitorStartAsync(aDevice,DEFAULT_DEVICE_ID_TYPE);
    }
    
    public void monitorStartAsync(String aDevice, String aTypeOfNumber)
       throws CSTAException
    {
        // Unlike monitorStartDevice, a null aTypeOfNumber is not replaced here, so MessageFormat
        // writes the text "null" into the type slot.
        Object[] params = { escapeHTML(aDevice) , aTypeOfNumber };
        fCSTABean.sendRequest(createRequestTemplate(MSG_MONITOR_START_DEVICE,params));
    }
    
    /**
     * Waits for the monitor stop response; the cross reference ID is escaped like any other
     * identifier.
     */
    public CSTAXMLMessage monitorStop(String aCrossRefID)
       throws CSTAException
    {
        Object[] params = { escapeHTML(aCrossRefID) };
        return fCSTABean.sendSynchronousRequest(createRequestTemplate(MSG_MONITOR_STOP,params));
    }
    
    public void monitorStopAsync(String aCrossRefID)
       throws CSTAException
    {
        // Same single-placeholder template as monitorStop, sent without waiting for the response.
        Object[] params = { escapeHTML(aCrossRefID) };
        fCSTABean.sendRequest(createRequestTemplate(MSG_MONITOR_STOP,params));
    }


    
    /**
     * Delegates with DEFAULT_DEVICE_ID_TYPE; clearAllConnectionsForDevice relies on this overload.
     */
    public CSTAXMLMessage snapshotDevice(String aDeviceID)
    	throws CSTAException
    {
    	return snapshotDevice(aDeviceID,DEFAULT_DEVICE_ID_TYPE);
    }

    public CSTAXMLMessage snapshotDevice(String aDeviceID, String aTypeOfNumber)
    		throws CSTAException
    {
        // This overload passes aTypeOfNumber unchanged, so a null type becomes the text "null"
        // rather than the default.
        Object[] params = { escapeHTML(aDeviceID) , aTypeOfNumber };
        return fCSTABean.sendSynchronousRequest(createRequestTemplate(MSG_SNAPSHOT_DEVICE,params));    	
    }


    public CSTAXMLMessage snapshotCall
    	(String aCallID, String aDeviceID, String aDeviceIDType)
       throws CSTAException
    {
        // Placeholders are ordered call ID, device, type, with a null type replaced by the
        // default. answerCall, callBack and clearConnection below build the same three-slot array
        // for their own templates.
        Object[] params = { escapeHTML(aCallID),escapeHTML(aDeviceID), aDeviceIDType!=null?aDeviceIDType:CSTATelephonyService.DEFAULT_DEVICE_ID_TYPE };
        return fCSTABean.sendSynchronousRequest(createRequestTemplate(MSG_SNAPSHOT_CALL,params));
    }

    public CSTAXMLMessage answerCall
        (String aCallID, String aDeviceID, String aDeviceIDType)
       throws CSTAException
    {
        // Same three-slot layout as snapshotCall, filled into the AnswerCall template.
        Object[] params = { escapeHTML(aCallID),escapeHTML(aDeviceID), aDeviceIDType!=null?aDeviceIDType:CSTATelephonyService.DEFAULT_DEVICE_ID_TYPE };
        return fCSTABean.sendSynchronousRequest(createRequestTemplate(MSG_ANSWER_CALL,params));
    }
    
    public CSTAXMLMessage callBack
    	(String aCallID, String aDeviceID, String aDeviceIDType)
       throws CSTAException
    {
        // Same three-slot layout, filled into the CallBack template.
        Object[] params = { escapeHTML(aCallID),escapeHTML(aDeviceID), aDeviceIDType!=null?aDeviceIDType:CSTATelephonyService.DEFAULT_DEVICE_ID_TYPE };
        return fCSTABean.sendSynchronousRequest(createRequestTemplate(MSG_CALLBACK_CALL,params));
    }

    public CSTAXMLMessage clearConnection
    	(String aCallID, String aDeviceID, String aDeviceIDType)
       throws CSTAException
    {
        // Same three-slot layout, filled into the ClearConnection template;
        // clearAllConnectionsForDevice calls this once per snapshot entry.
        Object[] params = { escapeHTML(aCallID),escapeHTML(aDeviceID), aDeviceIDType!=null?aDeviceIDType:CSTATelephonyService.DEFAULT_DEVICE_ID_TYPE };
        return fCSTABean.sendSynchronousRequest(createRequestTemplate(MSG_CLEAR_CONNECTION,params));
    }
    
    public CSTAXMLMessage makeCall
    	(String aCallingDeviceID, String aCallingDeviceIDType, String aCalledDeviceID, String aCalledDeviceIDType)
       throws CSTAException
    {
    	// Defaults the prompt mode to doNotPrompt by passing true.
    	return makeCall(aCallingDeviceID,aCallingDeviceIDType,aCalledDeviceID,aCalledDeviceIDType,true);
    }

    public CSTAXMLMessage makeCall
    	(String aCallingDeviceID, String aCallingDeviceIDType, String aCalledDeviceID, String aCalledDeviceIDType, boolean aDoNotPrompt)
       throws CSTAException
    {
        // Slots 0 to 3 are calling device, its type, called device and its type, with null types
        // defaulted. Slot 4 is the literal "doNotPrompt" when aDoNotPrompt is true, else "prompt".
        Object[] params = {
        		escapeHTML(aCallingDeviceID) , (aCallingDeviceIDType!=null?aCallingDeviceIDType:CSTATelephonyService.DEFAULT_DEVICE_ID_TYPE),
                escapeHTML(aCalledDeviceID) , (aCalledDeviceIDType!=null?aCalledDeviceIDType:CSTATelephonyService.DEFAULT_DEVICE_ID_TYPE),
                (aDoNotPrompt?"doNotPrompt":"prompt") };
        
        CSTAXMLMessage response = fCSTABean.sendSynchronousRequest(createRequestTemplate(MSG_MAKE_CALL,params));
        return response;
    }

    /**
     * Makes a call with the correlatorData.
     */
    public CSTAXMLMessage makeCall
    	(String aCallingDeviceID, String aCallingDeviceIDType, String aCalledDeviceID, String aCalledDeviceIDType, String aCorrelatorData)
       throws CSTAException
    {
        // Chosen over the boolean overload whenever the fifth argument is a String, including a
        // literal null, since null cannot bind to boolean. Slot 4 carries the escaped correlator;
        // a null correlator stays null and is written by MessageFormat as the text "null".
        Object[] params = {
        		escapeHTML(aCallingDeviceID) , (aCallingDeviceIDType!=null?aCallingDeviceIDType:CSTATelephonyService.DEFAULT_DEVICE_ID_TYPE),
                escapeHTML(aCalledDeviceID) , (aCalledDeviceIDType!=null?aCalledDeviceIDType:CSTATelephonyService.DEFAULT_DEVICE_ID_TYPE),
                escapeHTML(aCorrelatorData)
        };        
        CSTAXMLMessage response = fCSTABean.sendSynchronousRequest(createRequestTemplate(MSG_MAKE_CALL_CORRELATOR,params));
        return response;
    }

    
    /**
     * Asynchronous makeCall that always sends doNotPrompt and returns no response to the caller.
     */
    public void makeCallAsync
    	(String aCallingDeviceID, String aCallingDeviceIDType, String aCalledDeviceID, String aCalledDeviceIDType)
       throws CSTAException
    {
        Object[] params = { 
        		escapeHTML(aCallingDeviceID) , (aCallingDeviceIDType!=null?aCallingDeviceIDType:CSTATelephonyService.DEFAULT_DEVICE_ID_TYPE),
        		escapeHTML(aCalledDeviceID) , (aCalledDeviceIDType!=null?aCalledDeviceIDType:CSTATelephonyService.DEFAULT_DEVICE_ID_TYPE),
        		"doNotPrompt" };
        CSTAXMLMessage req = createRequestTemplate(MSG_MAKE_CALL,params);
        fCSTABean.sendRequest(req);
    }

    public CSTAXMLMessage dialDigits(String aCallId, String aDeviceID, String aDeviceIDType, 
    		String aDialSequence) throws CSTAException
    {
        // aDeviceIDType is placed as is, with no default for null; the dial sequence is escaped
        // like the identifiers.
        Object[] params = { escapeHTML(aCallId), escapeHTML(aDeviceID), aDeviceIDType, escapeHTML(aDialSequence) };
        return fCSTABean.sendSynchronousRequest(createRequestTemplate(MSG_DIAL_DIGITS,params));
    }
    
    public CSTAXMLMessage holdCall
    	(String aCallId, String aDeviceID, String aDeviceIDType)
       throws CSTAException
    {
        // Placeholders are call ID, device, type. retrieveCall below uses the same layout for the
        // opposite template.
        Object[] params = { escapeHTML(aCallId), escapeHTML(aDeviceID), (aDeviceIDType!=null?aDeviceIDType:CSTATelephonyService.DEFAULT_DEVICE_ID_TYPE) };          
        CSTAXMLMessage response = fCSTABean.sendSynchronousRequest(createRequestTemplate(MSG_HOLD_CALL,params));
        return response;
    }

    public CSTAXMLMessage retrieveCall
    	(String aCallId, String aDeviceID, String aDeviceIDType)
       throws CSTAException
    {
        // Same three-slot layout as holdCall, filled into the RetrieveCall template.
        Object[] params = { escapeHTML(aCallId), escapeHTML(aDeviceID), (aDeviceIDType!=null?aDeviceIDType:CSTATelephonyService.DEFAULT_DEVICE_ID_TYPE) };          
        CSTAXMLMessage response = fCSTABean.sendSynchronousRequest(createRequestTemplate(MSG_RETRIEVE_CALL,params));
        return response;
    }

    public CSTAXMLMessage deflectCall
    	(String aCallId, String aDeviceID, String aDeviceIDType, String aTargetNumber)
       throws CSTAException
    {
        // Fourth slot is the escaped target number the call is deflected to; the others match
        // holdCall.
        Object[] params = { escapeHTML(aCallId), escapeHTML(aDeviceID), (aDeviceIDType!=null?aDeviceIDType:CSTATelephonyService.DEFAULT_DEVICE_ID_TYPE), escapeHTML(aTargetNumber)};          
        CSTAXMLMessage response = fCSTABean.sendSynchronousRequest(createRequestTemplate(MSG_DEFLECT_CALL, params));
        return response;
    }

    public CSTAXMLMessage singleStepTransferCall
    	(String aCallId, String aDeviceID, String aDeviceIDType, String aTargetNumber)
       throws CSTAException
    {
        // Same four-slot layout as deflectCall, filled into the SingleStepTransferCall template.
        Object[] params = { escapeHTML(aCallId), escapeHTML(aDeviceID), (aDeviceIDType!=null?aDeviceIDType:CSTATelephonyService.DEFAULT_DEVICE_ID_TYPE), escapeHTML(aTargetNumber)};          
        CSTAXMLMessage response = fCSTABean.sendSynchronousRequest(createRequestTemplate(MSG_SINGLE_STEP_TRANSFER_CALL, params));
        return response;
    }

    
    /**
     * Calls {@link #consultationCall(String existingCallCallId,String existingCallDeviceId,String
     * existingDeviceIdType, String consultedDevice, String consultOptions)
     * consultationCall(existingCallCallId, existingCallDeviceId, existingDeviceIdType, consultedDevice,
     * null)}, i.e. uses no consultOptions.
     * @return The message from the CSTA interface. Same signature that several other methods use.
     */
    public CSTAXMLMessage consultationCall
            (String existingCallCallId, String existingCallDeviceId, String existingDeviceIdType,
                    String consultedDevice)
            throws CSTAException
    {
        // The null consultOptions leaves slot 4 as the empty string, so the template produces no
        // consultOptions element.
        CSTAXMLMessage response =
                consultationCall
                        (existingCallCallId, existingCallDeviceId, existingDeviceIdType,
                                consultedDevice, null);
        return response;
    }

    /**
     * Put another call on hold while calling a consulted device. See the CSTA specification for more info.
     * @param existingCallCallId
     *            Call id of the existing call.
     * @param existingCallDeviceId
     *            The number of the device to initiate the call, including any digits used for private
     *            networks, long distance prefixes, country codes, etc.
     * @param existingDeviceIdType
     *            The type of number for existingCallDeviceId.
     * @param consultedDevice
     *            Consulted-device identifier.
     * @param consultOptions
     *            If not null, fill this into &lt;consultOptions&gt; in the call. If null, leave out the tag
     *            from the message completely.
     * @return The message from the CSTA interface. Same signature that several other methods use.
     */
    public CSTAXMLMessage consultationCall
            (String existingCallCallId, String existingCallDeviceId,
                    String existingDeviceIdType,
                    String consultedDevice, String consultOptions)
            throws CSTAException
    {
        // Slot 4 defaults to the empty string rather than null, because MessageFormat would write
        // a null as the text "null" into the XML.
        Object[] params = {
                escapeHTML(existingCallCallId),
                escapeHTML(existingCallDeviceId),
                (existingDeviceIdType!=null?existingDeviceIdType:CSTATelephonyService.DEFAULT_DEVICE_ID_TYPE),
                escapeHTML(consultedDevice),
                ""
        };
        if (consultOptions != null) {
            // consultOptions is wrapped in its element but not escaped, so it must already be
            // valid XML content; for example "x" becomes "<consultOptions>x</consultOptions>".
            params[4] = "<consultOptions>"+consultOptions+"</consultOptions>";
        }
        CSTAXMLMessage response = fCSTABean.sendSynchronousRequest(createRequestTemplate(MSG_CONSULTATION_CALL,params));
        return response;
    }    
    
    public CSTAXMLMessage conferenceCall(String aHeldCallCallID, String aHeldCallDeviceId, String aHeldCallDeviceIdType,
            String anActiveCallCallID, String anActiveCallDeviceID, String anActiveCallDeviceIDType) throws CSTAException
    {
        // Slots 0 to 2 describe the held call (call ID, device, type) and slots 3 to 5 the active
        // call. transferCall, reconnectCall and alternateCall use the same layout with their own
        // templates.
        Object[] params = { 
                escapeHTML(aHeldCallCallID), 
                escapeHTML(aHeldCallDeviceId), 
                (aHeldCallDeviceIdType!=null?aHeldCallDeviceIdType:CSTATelephonyService.DEFAULT_DEVICE_ID_TYPE),
                escapeHTML(anActiveCallCallID),
                escapeHTML(anActiveCallDeviceID), 
                (anActiveCallDeviceIDType!=null?anActiveCallDeviceIDType:CSTATelephonyService.DEFAULT_DEVICE_ID_TYPE) }; 
        CSTAXMLMessage response = fCSTABean.sendSynchronousRequest(createRequestTemplate(MSG_CONFERENCE_CALL,params));
        return response;       
    }

    public CSTAXMLMessage transferCall(String aHeldCallCallID, String aHeldCallDeviceId, String aHeldCallDeviceIdType,
            String anActiveCallCallID, String anActiveCallDeviceID, String anActiveCallDeviceIDType) 
    		throws CSTAException
    {
        // Same held/active six-slot layout as conferenceCall, filled into the TransferCall
        // template.
        Object[] params = { 
                escapeHTML(aHeldCallCallID), 
                escapeHTML(aHeldCallDeviceId), 
                (aHeldCallDeviceIdType!=null?aHeldCallDeviceIdType:CSTATelephonyService.DEFAULT_DEVICE_ID_TYPE),
                escapeHTML(anActiveCallCallID),
                escapeHTML(anActiveCallDeviceID), 
                (anActiveCallDeviceIDType!=null?anActiveCallDeviceIDType:CSTATelephonyService.DEFAULT_DEVICE_ID_TYPE) }; 
        CSTAXMLMessage response = fCSTABean.sendSynchronousRequest(createRequestTemplate(MSG_TRANSFER_CALL,params));
        return response;       
    }
    
    public CSTAXMLMessage reconnectCall(String aHeldCallCallID, String aHeldCallDeviceId, String aHeldCallDeviceIdType,
            String anActiveCallCallID, String anActiveCallDeviceID, String anActiveCallDeviceIDType) 
    		throws CSTAException
    {
        // Same held/active six-slot layout, filled into the ReconnectCall template.
        Object[] params = { 
                escapeHTML(aHeldCallCallID), 
                escapeHTML(aHeldCallDeviceId), 
                (aHeldCallDeviceIdType!=null?aHeldCallDeviceIdType:CSTATelephonyService.DEFAULT_DEVICE_ID_TYPE),
                escapeHTML(anActiveCallCallID),
                escapeHTML(anActiveCallDeviceID), 
                (anActiveCallDeviceIDType!=null?anActiveCallDeviceIDType:CSTATelephonyService.DEFAULT_DEVICE_ID_TYPE) }; 
        CSTAXMLMessage response = fCSTABean.sendSynchronousRequest(createRequestTemplate(MSG_RECONNECT_CALL,params));
        return response;       
    }
    

    public CSTAXMLMessage alternateCall(String aHeldCallCallID, String aHeldCallDeviceId, String aHeldCallDeviceIdType,
            String anActiveCallCallID, String anActiveCallDeviceID, String anActiveCallDeviceIDType) 
    		throws CSTAException
    {
        // Same held/active six-slot layout, filled into the AlternateCall template.
        Object[] params = { 
                escapeHTML(aHeldCallCallID), 
                escapeHTML(aHeldCallDeviceId), 
                (aHeldCallDeviceIdType!=null?aHeldCallDeviceIdType:CSTATelephonyService.DEFAULT_DEVICE_ID_TYPE),
                escapeHTML(anActiveCallCallID),
                escapeHTML(anActiveCallDeviceID), 
                (anActiveCallDeviceIDType!=null?anActiveCallDeviceIDType:CSTATelephonyService.DEFAULT_DEVICE_ID_TYPE) }; 
        CSTAXMLMessage response = fCSTABean.sendSynchronousRequest(createRequestTemplate(MSG_ALTERNATE_CALL,params));
        return response;       
    }
    
    public CSTAXMLMessage setDisplay
    	(String aDeviceId, String aDeviceIdType, String aMessage)
    		throws CSTAException
    {
        // Slots 3 to 5 are null; MessageFormat writes a null argument as the text "null" wherever
        // the template formats it, and ignores it otherwise.
        Object[] params = {
                escapeHTML(aDeviceId),
                (aDeviceIdType!=null?aDeviceIdType:CSTATelephonyService.DEFAULT_DEVICE_ID_TYPE),                
                escapeHTML(aMessage),
                null,
                null,
                null
        };
        CSTAXMLMessage response = fCSTABean.sendSynchronousRequest(createRequestTemplate(MSG_SET_DISPLAY,params));
        return response;
    }

    public CSTAXMLMessage associateData
		(String aCallID, String aDeviceID, String aDeviceIDType, String aData)
			throws CSTAException
    {
        // Slots are call ID, device, type, data; the data text is escaped, so markup in it arrives
        // as character references.
        Object[] params = { 
                escapeHTML(aCallID),
                escapeHTML(aDeviceID),
                (aDeviceIDType!=null?aDeviceIDType:CSTATelephonyService.DEFAULT_DEVICE_ID_TYPE),                
                escapeHTML(aData)
        }; 
        CSTAXMLMessage response = fCSTABean.sendSynchronousRequest(createRequestTemplate(MSG_ASSOCIATE_DATA,params));
        return response;    	
    }
    
    
    public CSTAXMLMessage getAgentState
    	(String aDeviceID, String aDeviceIDType)
    		throws CSTAException
    {
        // Two slots, escaped device and type with a null type defaulted. getForwarding,
        // getDoNotDisturb and getMessageWaitingIndicator build the same pair.
        Object[] params = { 
                escapeHTML(aDeviceID), 
                (aDeviceIDType!=null?aDeviceIDType:CSTATelephonyService.DEFAULT_DEVICE_ID_TYPE)
        }; 
        CSTAXMLMessage response = fCSTABean.sendSynchronousRequest(createRequestTemplate(MSG_GET_AGENT_STATE,params));
        return response;    	                                
    }
    
    public CSTAXMLMessage setAgentState
    	(String aDeviceID, String aDeviceIDType, String anAgentID, String aRequestedAgentState)
    		throws CSTAException
    {
        // Passes null password and group so those elements are left out entirely.
        CSTAXMLMessage response = setAgentState(aDeviceID,aDeviceIDType,anAgentID,aRequestedAgentState,null,null);
        return response;    		
    }

    public CSTAXMLMessage setAgentState(String aDeviceID, String aDeviceIDType, String anAgentID,
            String aRequestedAgentState, String aPassword, String aGroupID) throws CSTAException {
        // Optional fields become whole elements or empty strings, so a null omits the element. For
        // example anAgentID "a&b" gives "<agentID>a&#38;b</agentID>". aRequestedAgentState is
        // inserted unescaped and not defaulted.
        Object[] params = {
                escapeHTML(aDeviceID),
                (aDeviceIDType!=null?aDeviceIDType:CSTATelephonyService.DEFAULT_DEVICE_ID_TYPE),
                ((anAgentID!=null)?("<agentID>"+escapeHTML(anAgentID)+"</agentID>"):""),
                aRequestedAgentState,
                ((aPassword!=null)?("<password>"+escapeHTML(aPassword)+"</password>"):""),
                ((aGroupID!=null)?("<group>"+escapeHTML(aGroupID)+"</group>"):"")
        };
        CSTAXMLMessage response = fCSTABean.sendSynchronousRequest(createRequestTemplate(MSG_SET_AGENT_STATE,params));
        return response;
    }

    /**
     * Set call forwarding for the given device at the PBX.
     *
     * @param aDeviceID: Device for which forwarding is set.
     * @param aForwardingType: Type of forwarding option, see all options FORWARDING_TYPE_XYZ
     * @param activateForward: True for activate, false for deactivate forwarding
     * @param aForwardDeviceID: Forward to this device. Not needed for deactivate forwarding.
     */
    public CSTAXMLMessage setForwarding(String aDeviceID, String aForwardingType, boolean activateForward, String aForwardDeviceID)
            throws CSTAException {
        // aForwardingType goes in unescaped. activateForward is autoboxed to Boolean, which
        // MessageFormat writes as "true" or "false". A null aForwardDeviceID leaves out the
        // forwardDN element.
        Object[] params = {
                escapeHTML(aDeviceID),
                aForwardingType,
                activateForward,
                ((aForwardDeviceID!=null)?("<forwardDN>"+escapeHTML(aForwardDeviceID)+"</forwardDN>"):"")
        };
        CSTAXMLMessage response = fCSTABean.sendSynchronousRequest(createRequestTemplate(MSG_SET_FORWARDING,params));
        return response;
    }

    /**
     * Activate/deactivate DND(Do not disturb) for the given device at the PBX.
     *
     * @param aDeviceID: Device for which the dnd feature is activated.
     * @param activateDND: True for activate , false for deactivate DND
     */
    public CSTAXMLMessage setDoNotDisturb(String aDeviceID, boolean activateDND)
            throws CSTAException {
        // Only two slots: no typeOfNumber is sent for this request. The boolean is written by
        // MessageFormat as "true" or "false".
        Object[] params = {
                escapeHTML(aDeviceID),
                activateDND
        };
        CSTAXMLMessage response = fCSTABean.sendSynchronousRequest(createRequestTemplate(MSG_SET_DONOTDISTURB ,params));
        return response;
    }

    public CSTAXMLMessage setLampMode(String aDeviceID, String aDeviceIDType, String aLamp, int aLampMode)
            throws CSTAException {
        // Lamp mode is converted to a String here so that MessageFormat writes plain digits rather
        // than a locale-formatted number; LAMP_MODE_WINK becomes "4".
        Object[] params = {
                escapeHTML(aDeviceID),
                (aDeviceIDType!=null?aDeviceIDType:CSTATelephonyService.DEFAULT_DEVICE_ID_TYPE),
                escapeHTML(aLamp),
                Integer.toString(aLampMode)
        };
        CSTAXMLMessage response = fCSTABean.sendSynchronousRequest(createRequestTemplate(MSG_SET_LAMP_MODE,params));
        return response;
    }


    /**
     * Get call forwarding for the given device at the PBX.
     * @param aDeviceID Device for which forwarding is fetched.
     * @return the response message from the CSTA interface
     */
    public CSTAXMLMessage getForwarding(String aDeviceID, String aDeviceIDType) throws CSTAException{
        // Same two-slot layout as getAgentState, filled into the GetForwarding template.
        Object[] params = {
                escapeHTML(aDeviceID),
                (aDeviceIDType!=null?aDeviceIDType:CSTATelephonyService.DEFAULT_DEVICE_ID_TYPE)
        };
        CSTAXMLMessage response = fCSTABean.sendSynchronousRequest(createRequestTemplate(MSG_GET_FORWARDING,params));
        return response;    	     
    }


    /**
     * Get DND(Do not disturb) for the given device at the PBX.
     * @param aDeviceID Device for which DND is fetched.
     * @return the response message from the CSTA interface
     */
    public CSTAXMLMessage getDoNotDisturb(String aDeviceID, String aDeviceIDType)
            throws CSTAException {
        // Same two-slot layout as getAgentState, filled into the GetDoNotDisturb template.
        Object[] params = {
                escapeHTML(aDeviceID),
                (aDeviceIDType!=null?aDeviceIDType:CSTATelephonyService.DEFAULT_DEVICE_ID_TYPE)
        };
        CSTAXMLMessage response = fCSTABean.sendSynchronousRequest(createRequestTemplate(MSG_GET_DONOTDISTURB,params));
        return response;
    }

    /**
     * Set MessageWaitingIndicator (MWI) or mailbox for the given device at the PBX.
     *
     * @param aDeviceID: Device for which MessageWaitingIndicator is set.
     * @param messageWaitingOn: True for activate MessageWaitingIndicator, false for deactivate MessageWaitingIndicator.
     * @param aDeviceIDForMessage: Device where a message should be put/retrieved. If null, the element is left out.
     */
    public CSTAXMLMessage setMessageWaitingIndicator(String aDeviceID, boolean messageWaitingOn, String aDeviceIDForMessage)
            throws CSTAException {
        // The boolean is written as "true" or "false"; the optional deviceForMessage element is
        // built only when aDeviceIDForMessage is non-null, with its content escaped.
        Object[] params = {
                escapeHTML(aDeviceID),
                messageWaitingOn,
                ((aDeviceIDForMessage!=null)?("<deviceForMessage>"+escapeHTML(aDeviceIDForMessage)+"</deviceForMessage>"):"")
        };
        CSTAXMLMessage response =
                fCSTABean.sendSynchronousRequest(
                        createRequestTemplate(MSG_SET_MESSAGE_WAITING_INDICATOR ,params));
        return response;
    }

    /**
     * Get MessageWaitingIndicator(MWI) or mailbox for the given device at the PBX.
     * @param aDeviceID Device for which MessageWaitingIndicator is fetched.
     * @return the response message from the CSTA interface
     */
    public CSTAXMLMessage getMessageWaitingIndicator(String aDeviceID, String aDeviceIDType)
            throws CSTAException {
        // Same two-slot layout as getAgentState, filled into the GetMessageWaitingIndicator
        // template.
        Object[] params = {
                escapeHTML(aDeviceID),
                (aDeviceIDType!=null?aDeviceIDType:CSTATelephonyService.DEFAULT_DEVICE_ID_TYPE)
        };
        CSTAXMLMessage response =
                fCSTABean.sendSynchronousRequest(
                        createRequestTemplate(MSG_GET_MESSAGE_WAITING_INDICATOR,params));
        return response;
    }

    /**
     * Set microphone mute or muteOff. Microphone is device dependent, it can belong to a hand or head set or microphoneDevice
     *
     * @param device ({@link #escapeHTML(String) escaped}):
     * The device which microphone is set to mute/muteOff
     * @param auditoryApparatus ({@link #escapeHTML(String) escaped}):
     * the auditory apparatus of the device
     * @param microphoneMuteOn:
     * if true, turn mute on, if false, turn it off.
     */
    public CSTAXMLMessage setMicrophoneMute(String device, String auditoryApparatus, boolean microphoneMuteOn)
            throws CSTAException
    {
        // The mute flag is turned into the literal "true" or "false" before formatting. The
        // trailing comma in the initializer is legal Java and adds no element, so the array has
        // three entries.
        Object[] params = {
                escapeHTML(device),
                escapeHTML(auditoryApparatus),
                microphoneMuteOn?"true":"false",
        };
        CSTAXMLMessage response =
                fCSTABean.sendSynchronousRequest(
                        createRequestTemplate(MSG_SET_MICROPHONE_MUTE,params));
        return response;
    }

    /**
     * Set speaker mute or muteOff. Speaker is device dependent, it can belong to a hand or head set or microphoneDevice
     *
     * @param device ({@link #escapeHTML(String) escaped}):
     * The device which speaker is set to mute/muteOff
     * @param auditoryApparatus ({@link #escapeHTML(String) escaped}):
     * the auditory apparatus of the device
     * @param speakerMuteOn:
     * if true, turn mute on, if false, turn it off.
     */
    public CSTAXMLMessage setSpeakerMute(String device, String auditoryApparatus, boolean speakerMuteOn)
            throws CSTAException
    {
        // Same three-slot layout as setMicrophoneMute, filled into the SetSpeakerMute template.
        Object[] params = {
                escapeHTML(device),
                escapeHTML(auditoryApparatus),
                speakerMuteOn?"true":"false",
        };
        CSTAXMLMessage response =
                fCSTABean.sendSynchronousRequest(
                        createRequestTemplate(MSG_SET_SPEAKER_MUTE,params));
        return response;
    }

    public CSTAXMLMessage attSelectiveListeningHold
    	(String callID, String deviceID, String deviceIDType)
    	throws CSTAException
    {
        // Call ID, device, type with a null type defaulted; the trailing comma adds no array
        // element.
        Object[] params = { 
                escapeHTML(callID),
                escapeHTML(deviceID),
                (deviceIDType!=null?deviceIDType:CSTATelephonyService.DEFAULT_DEVICE_ID_TYPE),                
        }; 
        CSTAXMLMessage response = fCSTABean.sendSynchronousRequest(createRequestTemplate(MSG_ATT_SELECTIVE_LISTENING_HOLD,params));
        return response;        
    }

    public CSTAXMLMessage attSelectiveListeningRetrieve
    	(String callID, String deviceID, String deviceIDType)
    	throws CSTAException
    {
        // Same layout as attSelectiveListeningHold, filled into the retrieve template.
        Object[] params = { 
                escapeHTML(callID),
                escapeHTML(deviceID),
                (deviceIDType!=null?deviceIDType:CSTATelephonyService.DEFAULT_DEVICE_ID_TYPE),                
        }; 
        CSTAXMLMessage response = fCSTABean.sendSynchronousRequest(createRequestTemplate(MSG_ATT_SELECTIVE_LISTENING_RETRIEVE,params));
        return response;        
    }

    /**
     * Clears each call the device currently has. It first takes a snapshot of the device with the
     * default type, then sends one synchronous clearConnection per snapshot entry that has a call
     * ID. Clears run one after another, each waiting for its response. The method returns normally
     * even when some clears fail; only a snapshot response of the wrong type makes it throw.
     */
    public void clearAllConnectionsForDevice(String aDialingNumber)
    	throws CSTAException
    {
    	CSTAXMLMessage msg = snapshotDevice(aDialingNumber);
    	
    	// Any response type other than SnapshotDeviceResponse, such as an error message, is
    	// treated as a failed snapshot.
    	if (msg.getMessageType().equals(SNAPSHOT_DEVICE_RESPONSE))
    	{
    		// An empty snapshot gives a size of 0, so the loop sends nothing.
    		int size = msg.getSnapshotDeviceSnapshotDataListSize();
    		String callID;
    		for (int i=0; i<size; i++)
    		{
				try {
					callID = msg.getSnapshotDeviceSnapshotDataListCallID(i);
					// Entries without a call ID are skipped; the device and typeOfNumber passed to
					// clearConnection come from the same entry index.
					if (callID != null)
					{
						clearConnection(callID,
		                		msg.getSnapshotDeviceSnapshotDataListDeviceID(i),
		                		msg.getSnapshotDeviceSnapshotDataListDeviceIDTypeOfNumber(i));
					}
				} catch (CSTAException ex){
					// A failure on one entry is only printed, so the remaining entries are still
					// cleared.
					ex.printStackTrace();
				}
    		}
    	}
    	else
    	{
    		// The message names the number, not the reason; the rejected snapshot response is not
    		// attached.
    		throw new CSTAException("Unable to snapshot device "+aDialingNumber);
    	}
    }
    
    /**
     * Generate digits/dtmf on the given call.
     *
     * @param aCallId  Call-id of the call where the digits are sent, e.g. conferenceId.
     *                 Use the callId from an established event or the crossRefId from an newcall event.
     * @param aDeviceID Dialingnumber of the device or interface of the CSTA link where the call is
     * generated.
     * @param aDeviceIDType Dialingnumber type(typeOfNumber),
     * for example {@link #DEFAULT_DEVICE_ID_TYPE}
     * @param aDigitSequence Digits/dtmf as string, e.g. 0123456789*#ABCD,
     * escaped with {@link #escapeHTML(String)}.
     * @param aToneDuration Duration of digit/dtmf tones in milliseconds
     * @param aPauseDuration Duration of pause between the digit/dtmf tones in milliseconds
     * @throws CSTAException if the answer to the request indicated an error.
     */
    public CSTAXMLMessage generateDigits(String aCallId, String aDeviceID, String aDeviceIDType, String aDigitSequence,
                                  long aToneDuration, long aPauseDuration) throws CSTAException {
        // Durations are converted to strings here so MessageFormat writes them as plain digits; a
        // Long of 1500 passed directly could come out as "1,500" in many locales. For example a
        // tone duration of 100 and a pause of 50 become "100" and "50".
        Object[] params = { escapeHTML(aCallId),
                            escapeHTML(aDeviceID),
                            (aDeviceIDType!=null?aDeviceIDType:CSTATelephonyService.DEFAULT_DEVICE_ID_TYPE),
                            escapeHTML(aDigitSequence),
                            String.valueOf(aToneDuration),
                            String.valueOf(aPauseDuration)
        };

        return fCSTABean.sendSynchronousRequest(createRequestTemplate(MSG_GENERATE_DIGITS, params));
    }

    /**
	 * Register a route register for the given routing device.
	 * Events are received by the registered {@link CSTAEventListener}'s.
	 * @param routeingDevice uniquely identifies the routing device (e.g. number or DDI)
     * @return the response message from the CSTA interface
	 * @throws CSTAException if the request got an error response.
	 */
    public CSTAXMLMessage routeRegister(String routeingDevice)
        throws CSTAException {
        // Single-slot template holding the escaped routing device; the response is returned whole
        // for the caller to read the registration ID from.
        Object[] params = new Object[] { escapeHTML(routeingDevice) };
		CSTAXMLMessage response =
            fCSTABean.sendSynchronousRequest(createRequestTemplate(MSG_ROUTE_REGISTER, params));
		return response;
    }
    
    /**
     * Cancel a route register for the routeRegisterReqID.
     * @return the response message from the CSTA interface
     */
    public CSTAXMLMessage routeRegisterCancel(String routeRegisterReqID)
        throws CSTAException {
        // Same single-slot form as routeRegister, carrying the registration ID to cancel.
        Object[] params = new Object[] { escapeHTML(routeRegisterReqID) };
        CSTAXMLMessage response = 
            fCSTABean.sendSynchronousRequest
                (createRequestTemplate(MSG_ROUTE_REGISTER_CANCEL, params));
        return response;
    }

    /**
	 * Respond with a route select to the given route-req-id.
	 * This will send an async message.
	 * @param routingCrossRefID identifies the call in routing
	 * @param routeRegisterReqID id returned by {@link #routeRegister(String)}
	 * @param routeSelected the operation to be performed (normally a number)
	 */
	public void routeSelect(
        String routingCrossRefID, String routeRegisterReqID,
		String routeSelected) throws CSTAException {
		// Slots are routing cross reference ID, registration ID and selected route, all escaped;
		// sendRequest does not wait for a reply. The trailing comma adds no element.
		Object[] params = new Object[] {
				escapeHTML(routingCrossRefID), escapeHTML(routeRegisterReqID),
				escapeHTML(routeSelected),
			};
		fCSTABean.sendRequest(createRequestTemplate(MSG_ROUTE_SELECT, params));
	}

    /**
	 * Respond with a route reject to the given route-req-id.
	 * This will send an async message.
	 * @param crossRefIdentifier identifies the call in routing
	 * @param routeRegisterReqID id returned by {@link #routeRegister(String)}
	 */
	public void routeReject(String crossRefIdentifier, String routeRegisterReqID)
			throws CSTAException {
		// Two escaped slots: routing cross reference ID and registration ID, sent without waiting.
		Object[] params = new Object[] { escapeHTML(crossRefIdentifier), escapeHTML(routeRegisterReqID) };
		fCSTABean.sendRequest(createRequestTemplate(MSG_ROUTE_REJECT, params));
	}

    /**
	 * Send a route end to the given route-req-id.
	 * This will send an asyncronous message.
	 * @param crossRefIdentifier identifies the call route
	 * @param routeRegisterReqID id returned by {@link #routeRegister(String)}
	 */
	public void routeEnd(String crossRefIdentifier, String routeRegisterReqID)
			throws CSTAException {
		// Same two-slot layout as routeReject, filled into the RouteEnd template.
		Object[] params = new Object[] { escapeHTML(crossRefIdentifier), escapeHTML(routeRegisterReqID) };
		fCSTABean.sendRequest(createRequestTemplate(MSG_ROUTE_END, params));
	}


    /**
	 * Provide proprietary information from one CSTA Link to another Link.
	 * The receiving Link needs to parse the private data further.
     * @param privateData - can be structured string, XML-Element and so on; it is sent unescaped.
     */
	public CSTAXMLMessage escape(String privateData) throws CSTAException {
		// privateData is the only argument not passed through escapeHTML, so it is embedded as raw
		// XML; a null becomes the text "null".
		Object[] params = new Object[] { privateData};
		return fCSTABean.sendSynchronousRequest(createRequestTemplate(MSG_ESCAPE, params));
	}

	/**
     * Add a listener which is notified about CSTA events.
     *
     * @param aListener the csta event listener.
     * @see CSTAEventListener
     */
    public void addCSTAEventListener(CSTAEventListener aListener) {
        // Listeners are held by the bean, not by this service, so they go with the bean returned
        // by getCSTABean.
        fCSTABean.addCSTAEventListener(aListener);
    }
    
    /**
     * Remove a listener which is notified about CSTA events.
     *
     * @param aListener the csta event listener.
     * @see CSTAEventListener
     */
    public void removeCSTAEventListener(CSTAEventListener aListener) {
        // Removal is delegated to the bean as well.
        fCSTABean.removeCSTAEventListener(aListener);
    }
    
    /**
     * Loads the bundle on first use with the default locale and caches it in the static field.
     * There is no locking, so threads arriving together may each call getBundle and the last
     * assignment wins. On failure the exception is logged and null is returned, which makes
     * createRequestTemplate throw NullPointerException.
     */
    private static ResourceBundle getTemplateBundle()
    {
        if (fTemplateBundle == null)
        {
            try {
                fTemplateBundle =
                        ResourceBundle.getBundle(TEMPLATE_BUNDLE_NAME);
            } catch (Exception ex) {
                CSTAXMLTransportAdaptor.fLog.warn
                        ("Unable to load template resource bundle",ex);                
            }
        }
        return fTemplateBundle;
    }
    
    /**
     * Stops all connection and threads of this CSTA bean.
     */
    public void stopConnection() {
        // Stops the bean's connection and threads first, then drops the reference.
        fCSTABean.stopConnection();
        // With the field null, every later request, listener call or toString on this instance
        // throws NullPointerException, and getCSTABean returns null.
        fCSTABean = null;
    }
    
    @Override
    public String toString() {
        // Delegates to the bean's own text and needs a live bean, so it cannot be used after
        // stopConnection.
        return "CSTATelephonyService ["+fCSTABean.toString()+"]";
    }

    /**
     * Returns the shared bean itself, not a copy; actions on it, such as stopping it, affect this
     * service too.
     */
    public CSTABean getCSTABean(){
        return this.fCSTABean;
    }
}
