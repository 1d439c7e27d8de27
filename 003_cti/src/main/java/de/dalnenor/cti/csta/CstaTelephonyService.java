package de.dalnenor.cti.csta;

import de.dalnenor.cti.csta2.CstaTransportAdaptor;

import java.io.IOException;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Higher level support for CSTA commands. This class provides high level methods
 * that use all supported CSTA Messages and Events. It uses the CstaBean to send
 * Event and send request messages. This class also has two parsers to build CSTA
 * messages from templates and let the calling entity model messages. You can
 * use the build methods to dynamically built messages that later can be send
 * using a CstaBean.
 * <p>
 * Sample:
 * 
 * <pre>
 *     Object[] args = new Object[2];
 *     args[0] = &quot;plans1&quot;;
 *     args[1] = CstaTelephonyService.dialingNumberKey;
 *     CstaXmlMessage requestMsg4 = CstaTelephonyService.buildFormattedRequest(
 *             CstaTelephonyService.getPhysicalDeviceInformationKey, args);
 * </pre>
 */

public class CstaTelephonyService {
  /**
   * Base name passed to ResourceBundle.getBundle. The template texts are looked up on the
   * classpath under this name for the default locale.
   */
  private final static String templateBundleName = "de.dalnenor.cti.cstaxml."
      + "CSTAXMLMessageTemplates";

  public static final String cstaNamespace = "http://www.ecma.ch/standards/ecma-323/csta";
  /**
   * Template key of the header text that buildRequest and buildFormattedRequest put in front of
   * every request body before parsing.
   */
  public static final String xmlHeaderKey = "XMLHeader";
  /**
   * Request keys from here on are looked up verbatim in the template bundle. A constant whose
   * value has no matching bundle entry makes getString throw MissingResourceException.
   */
  public static final String requestSystemStatusKey = "RequestSystemStatus";
  public static final String monitorStartKey = "MonitorStart";
  public static final String monitorStopKey = "MonitorStop";

  public static final String answerCallKey = "AnswerCall";
  public static final String dialDigitsKey = "DialDigits";
  public static final String makeCallKey = "MakeCall";
  public static final String holdCallKey = "HoldCall";
  public static final String retrieveCallKey = "RetrieveCall";
  public static final String callBackKey = "CallBack";
  public static final String consultationCallKey = "ConsultationCall";
  public static final String conferenceCallKey = "ConferenceCall";
  public static final String transferCallKey = "TransferCall";
  public static final String reconnectCallKey = "ReconnectCall";
  public static final String alternateCallKey = "AlternateCall";
  public static final String snapshotDeviceKey = "SnapshotDevice";
  public static final String snapshotCallKey = "SnapshotCall";
  public static final String clearConnectionKey = "ClearConnection";
  public static final String deflectCallKey = "DeflectCall";
  public static final String singleStepTransferCallKey = "SingleStepTransferCall";
  public static final String setDisplayKey = "SetDisplay";
  public static final String associateDataKey = "AssociateData";
  public static final String getAgentStateKey = "GetAgentState";
  public static final String setAgentStateKey = "SetAgentState";
  public static final String setAgentStateWithGroupKey = "SetAgentStateWithGroup";
  public static final String setForwardingKey = "SetForwarding";
  public static final String getForwardingKey = "GetForwarding";
  public static final String setDoNotDisturbKey = "SetDoNotDisturb";
  public static final String getDoNotDisturbKey = "GetDoNotDisturb";
  public static final String setLampModeKey = "SetLampMode";
  public static final String getPhysicalDeviceInformationKey = "GetPhysicalDeviceInformation";
  public static final String generateDigitsKey = "GenerateDigits";
  public static final String setMessageWaitingIndicatorKey = "SetMessageWaitingIndicator";
  public static final String getMessageWaitingIndicatorKey = "GetMessageWaitingIndicator";

  public static final String normalValue = "normal";
  public static final String typeOfNumberKey = "typeOfNumber";
  public static final String dialingNumberKey = "dialingNumber";

  /**
   * Response keys are compared with message names and used as the first segment of value paths.
   * For example, getSystemStatus reads "RequestSystemStatusResponse.systemStatus", and
   * processSnapshot compares getName() with "SnapshotDeviceResponse".
   */
  public static final String answerCallResponseKey = "AnswerCallResponse";
  public static final String consultationCallResponseKey = "ConsultationCallResponse";
  public static final String conferenceCallResponseKey = "ConferenceCallResponse";
  public static final String clearConnectionResponseKey = "ClearConnectionResponse";
  public static final String makeCallResponseKey = "MakeCallResponse";
  public static final String requestSystemStatusResponseKey = "RequestSystemStatusResponse";
  public static final String monitorStartResponseKey = "MonitorStartResponse";
  public static final String monitorStopResponseKey = "MonitorStopResponse";
  public static final String holdCallResponseKey = "HoldCallResponse";
  public static final String retrieveCallResponseKey = "RetrieveCallResponse";
  public static final String alternateCallResponseKey = "AlternateCallResponse";
  public static final String deflectCallResponseKey = "DeflectCallResponse";
  public static final String transferCallResponseKey = "TransferCallResponse";
  public static final String singleStepTransferCallResponseKey = "SingleStepTransferCallResponse";
  public static final String snapshotDeviceResponseKey = "SnapshotDeviceResponse";
  public static final String snapshotCallResponseKey = "SnapshotCallResponse";
  public static final String setAgentStateResponseKey = "SetAgentStateResponse";
  public static final String setDisplayResponseKey = "SetDisplayResponse";
  public static final String associateDataResponseKey = "AssociateDataResponse";
  public static final String getAgentStateResponseKey = "GetAgentStateResponse";
  public static final String getPhysicalDeviceInformationResponseKey = "GetPhysicalDeviceInformationResponse";
  public static final String generateDigitsResponseKey = "GenerateDigitsResponse";

  public static final String originatedEventKey = "OriginatedEvent";
  public static final String deliveredEventKey = "DeliveredEvent";
  public static final String divertedEventKey = "DivertedEvent";
  public static final String establishedEventKey = "EstablishedEvent";
  public static final String connectionClearedEventKey = "ConnectionClearedEvent";
  public static final String failedEventKey = "FailedEvent";
  public static final String heldEventKey = "HeldEvent";
  public static final String networkReachedEventKey = "NetworkReachedEvent";
  public static final String serviceInitiatedEventKey = "ServiceInitiatedEvent";
  public static final String queuedEventKey = "QueuedEvent";
  public static final String retrievedEventKey = "RetrievedEvent";
  public static final String conferencedEventKey = "ConferencedEvent";
  public static final String transferedEventKey = "TransferedEvent";
  public static final String forwardingEventKey = "ForwardingEvent";
  public static final String messageWaitingEventKey = "MessageWaitingEvent";
  public static final String cstaErrorCodeKey = "CSTAErrorCode";
  public static final String agentLoggedOnEventKey = "AgentLoggedOnEvent";
  public static final String agentLoggedOffEventKey = "AgentLoggedOffEvent";
  public static final String agentReadyEventKey = "AgentReadyEvent";
  public static final String agentNotReadyEventKey = "AgentNotReadyEvent";
  public static final String agentBusyEventKey = "AgentBusyEvent";
  public static final String agentWorkingAfterCallEventKey = "AgentWorkingAfterCallEvent";
  public static final String offeredEventKey = "OfferedEvent";

  /**
   * The dotted keys below use the same path form that getSystemStatus passes to getValue.
   */
  public static final String monitorCrossRefIdKey = "monitorCrossRefID";
  public static final String deviceIdKey = "deviceID";
  public static final String causeKey = "cause";
  public static final String localConnectionInfoKey = "localConnectionInfo";
  public static final String callingDeviceKey = "callingDevice.deviceIdentifier";
  public static final String calledDeviceKey = "calledDevice.deviceIdentifier";
  public static final String alertingDeviceKey = "alertingDevice.deviceIdentifier";
  public static final String answeringDeviceKey = "answeringDevice.deviceIdentifier";
  public static final String lastRedirectionNumberKey = "lastRedirectionDevice.numberDialed";
  public static final String originatingNidConnectionKey = "originatingNIDConnection.deviceID";
  public static final String transferringDeviceKey = "transferringDevice.deviceIdentifier";
  public static final String releasingDeviceKey = "releasingDevice.deviceIdentifier";
  public static final String queueDeviceKey = "queue.deviceIdentifier";
  public static final String agentDeviceKey = "agentDevice.deviceIdentifier";
  public static final String acdGroupKey = "acdGroup";
  public static final String agentIdKey = "agentID";

  public static final int valueOne = 1;
  public static final int valueTwo = 2;
  public static final int valueThree = 3;
  public static final int valueFour = 4;

  public static final String nullValue = "null";
  public static final String queuedValue = "queued";
  public static final String holdValue = "hold";
  public static final String connectedValue = "connected";
  public static final String alertingValue = "alerting";

  public static final String agentNotReadyValue = "agentNotReady";
  public static final String agentNullValue = "agentNull";
  public static final String agentReadyValue = "agentReady";
  public static final String agentBusyValue = "agentBusy";
  public static final String agentWorkingAfterCallValue = "agentWorkingAfterCall";

  public static final String requestIncompatibleValue = "requestIncompatibleWithObject";
  public static final String resourceOutOfServiceValue = "resourceOutOfService";

  public static final String forwardImmediateValue = "forwardImmediate";
  public static final String forwardBusyValue = "forwardBusy";
  public static final String forwardDndValue = "forwardDND";
  public static final String forwardNoAnsValue = "forwardNoAns";
  public static final String forwardBusyIntValue = "forwardBusyInt";
  public static final String forwardBusyExtValue = "forwardBusyExt";
  public static final String forwardDndIntValue = "forwardDNDInt";
  public static final String forwardDndExtValue = "forwardDNDExt";
  public static final String forwardNoAnsIntValue = "forwardNoAnsInt";
  public static final String forwardNoAnsExtValue = "forwardNoAnsExt";
  public static final String forwardImmIntValue = "forwardImmInt";
  public static final String forwardImmExtValue = "forwardImmExt";

  /**
   * Filled lazily by getTemplateBundle and shared by all instances. It stays null for as long as
   * loading keeps failing.
   */
  private static ResourceBundle templateBundle;

  /**
   * This represents the connection to the CTI server.
   */

  private CstaBean connection;

  /**
   * constructor
   * 
   * @param serverAddress
   * @throws IOException
   * @throws CstaException
   * @throws UnknownHostException
   */
  public CstaTelephonyService(String serverAddress) throws IOException,
      CstaException,
      UnknownHostException {
    // This constructor creates its own connection and starts it at once. A failure to start
    // surfaces as an exception from the constructor, and no instance is returned.
    connection = new CstaBean(serverAddress);
    connection.start();
  }

  /**
   * constructor with timeout options
   * 
   * @param serverAddress
   * @param connectTimeout
   * @param ackTimeout
   * @throws IOException
   * @throws UnknownHostException
   * @throws CstaException
   */
  public CstaTelephonyService(String serverAddress, long connectTimeout,
      long ackTimeout) throws IOException, CstaException, UnknownHostException {
    // Same as the single-argument constructor, except that both timeouts are handed to CstaBean
    // unchanged.
    connection = new CstaBean(serverAddress, connectTimeout, ackTimeout);
    connection.start();
  }

  /**
   * constructor using an existing CstaBean connection
   * 
   * @param connection
   *          CstaBean connection
   */
  public CstaTelephonyService(CstaBean connection) {
    // The given connection is stored as is and not started here, so the caller must start it.
    // close() still stops it.
    this.connection = connection;
  }

  /**
   * Builds a new instance from an template in the MessageBuilder
   * 
   * @param key
   *          key of the template in the MessageBuilder
   * @return instance of the template
   * @throws CstaException
   */
  public static CstaXmlMessage buildRequest(String key) throws CstaException {
    // Header and body are joined by plain concatenation. The body is not run through
    // MessageFormat, so braces and apostrophes in the template stay literal.
    String header = getTemplateBundle().getString(xmlHeaderKey);
    String body = getTemplateBundle().getString(key);
    // The message is parsed on every call, so each call builds a new message from the template
    // text.
    return CstaXmlMessage.parse(header + body);
  }

  /**
   * Builds a new instance from an template in the MessageBuilder This is a
   * controlled build. Parameters can be passed in and are substituted in the
   * template. The build method will parse the template and parse the build
   * instance.
   * 
   * @param key
   *          key into the templateBundle
   * @param arguments
   *          arguments for this template
   * @return instance of the CstaXmlMessage
   * @throws CstaException
   *           in case the template could not be parsed correctly
   */
  public static CstaXmlMessage buildFormattedRequest(String key,
      Object[] arguments) throws CstaException {
    // Only the body is formatted; the header is taken literally.
    String header = getTemplateBundle().getString(xmlHeaderKey);

    // Argument i replaces placeholder {i}, so the order in which each API method fills its array
    // must match its template. MessageFormat prints a null argument as "null" and a Boolean as
    // "true" or "false". It applies locale grouping to a Number, which is why numeric values are
    // turned into strings before they get here. Apostrophes in the template are MessageFormat
    // quote characters, but argument values are inserted without being re-read.
    String body = MessageFormat.format(getTemplateBundle().getString(key),
        arguments);
    return CstaXmlMessage.parse(header + body);
  }

  // =============================================================================
  // Message API
  // =============================================================================

  /**
   * Phone Call: Returns PhysicalDeviceInformationResponse
   * 
   * @param deviceID
   * @param numberType
   * @return response CstaMessage
   * @throws CstaException
   */
  public CstaXmlMessage getPhysicalDeviceInformation(String deviceID,
      String numberType) throws CstaException {
    Object[] args = new Object[2];
    args[0] = deviceID;

    // A null type falls back to "dialingNumber", the default used by most request methods in this
    // class.
    if (numberType == null) {
      numberType = dialingNumberKey;
    }
    args[1] = numberType;

    CstaXmlMessage requestMsg = buildFormattedRequest(
        getPhysicalDeviceInformationKey, escapeXmlArguments(args));

    return connection.sendSynchronousRequest(requestMsg);
  }

  /**
   * Phone Call:
   * 
   * @return systemStatus string
   * @throws CstaException
   */
  public String getSystemStatus() throws CstaException {
    CstaXmlMessage requestMsg = buildRequest(requestSystemStatusKey);
    CstaXmlMessage responseMsg = connection.sendSynchronousRequest(requestMsg);
    // The reply's name is not checked before the value is read by its path.
    return responseMsg.getValue(requestSystemStatusResponseKey + "."
        + "systemStatus");
  }

  /**
   * Returns a MonitorStartResponse.
   * 
   * @param deviceId
   * @return CSTAXMLMessage - response message
   * @throws CstaException
   */
  public CstaXmlMessage startMonitor(String deviceId) throws CstaException {
    // The identifier type defaults to "dialingNumber".
    return startMonitor(deviceId, dialingNumberKey);
  }

  /**
   * Unlike most methods here, a null deviceIdType is not replaced, so it reaches the template as
   * the text "null".
   */
  public CstaXmlMessage startMonitor(String deviceId, String deviceIdType)
      throws CstaException {
    Object[] args = new Object[2];
    args[0] = deviceId;
    args[1] = deviceIdType;
    CstaXmlMessage requestMsg = buildFormattedRequest(monitorStartKey,
        escapeXmlArguments(args));
    return connection.sendSynchronousRequest(requestMsg);
  }

  /**
   * Sends the same MonitorStart request as startMonitor but returns without waiting for a reply.
   */
  public void sendStartMonitor(String deviceId) throws CstaException {
    sendStartMonitor(deviceId, dialingNumberKey);
  }

  public void sendStartMonitor(String deviceId, String deviceIdType)
      throws CstaException {
    Object[] args = new Object[2];
    args[0] = deviceId;
    args[1] = deviceIdType;
    CstaXmlMessage requestMsg = buildFormattedRequest(monitorStartKey,
        escapeXmlArguments(args));
    // sendMessage hands no reply back to the caller.
    connection.sendMessage(requestMsg);
  }

  /**
   * send Stop monitor
   * 
   * @param monitorId
   *          cross ref id of the monitorStart to stop
   * @return CstaXmlMessage
   * @throws CstaException
   */
  public CstaXmlMessage stopMonitor(String monitorId) throws CstaException {

    Object[] args = new Object[1];
    args[0] = monitorId;

    CstaXmlMessage requestMsg = buildFormattedRequest(monitorStopKey,
        escapeXmlArguments(args));
    return connection.sendSynchronousRequest(requestMsg);
  }

  /**
   * send stop monitor
   * 
   * @param monitorId
   *          monitor cross ref id
   * @throws CstaException
   */
  public void sendStopMonitor(String monitorId) throws CstaException {
    Object[] args = new Object[1];
    args[0] = monitorId;
    CstaXmlMessage requestMsg = buildFormattedRequest(monitorStopKey,
        escapeXmlArguments(args));
    // Same request as stopMonitor, sent without waiting for a reply.
    connection.sendMessage(requestMsg);
  }

  /**
   * snapshot device
   * 
   * @param deviceId
   * @return CstaXmlMessage
   * @throws CstaException
   */
  public CstaXmlMessage snapshotDevice(String deviceId) throws CstaException {
    // The identifier type defaults to "dialingNumber".
    return snapshotDevice(deviceId, dialingNumberKey);
  }

  /**
   * snapshot device
   * 
   * @param deviceId
   * @param deviceIdType
   * @return CstaXmlMessage
   * @throws CstaException
   */
  public CstaXmlMessage snapshotDevice(String deviceId, String deviceIdType)
      throws CstaException {
    Object[] args = new Object[2];
    args[0] = deviceId;
    // deviceIdType is passed through unchanged, so null reaches the template as "null".
    args[1] = deviceIdType;
    CstaXmlMessage requestMsg = buildFormattedRequest(snapshotDeviceKey,
        escapeXmlArguments(args));
    return connection.sendSynchronousRequest(requestMsg);
  }

  /**
   * snapshot call
   * 
   * @param deviceId
   * @param callId
   * @param deviceIdType
   * @return CstaXmlMessage
   * @throws CstaException
   */
  public CstaXmlMessage snapshotCall(String deviceId, String callId,
      String deviceIdType) throws CstaException {
    Object[] args = new Object[3];
    args[0] = deviceId;
    args[1] = callId;

    // A null type defaults to "dialingNumber". The placeholder order is device, call, type, which
    // is shared by answerCall, callBack, clearConnection, holdCall and retrieveCall.
    if (deviceIdType == null) {
      deviceIdType = dialingNumberKey;
    }
    args[2] = deviceIdType;

    CstaXmlMessage requestMsg = buildFormattedRequest(snapshotCallKey,
        escapeXmlArguments(args));

    return connection.sendSynchronousRequest(requestMsg);
  }

  /**
   * answer call
   * 
   * @param deviceId
   * @param callId
   * @param deviceIdType
   * @return CstaXmlMessage
   * @throws CstaException
   */
  public CstaXmlMessage answerCall(String deviceId, String callId,
      String deviceIdType) throws CstaException {
    Object[] args = new Object[3];
    args[0] = deviceId;
    args[1] = callId;

    if (deviceIdType == null) {
      deviceIdType = dialingNumberKey;
    }
    args[2] = deviceIdType;

    CstaXmlMessage requestMsg = buildFormattedRequest(answerCallKey,
        escapeXmlArguments(args));

    return connection.sendSynchronousRequest(requestMsg);
  }

  /**
   * callback
   * 
   * @param deviceId
   * @param callId
   * @param deviceIdType
   * @return CstaXmlMessage
   * @throws CstaException
   */
  public CstaXmlMessage callBack(String deviceId, String callId,
      String deviceIdType) throws CstaException {
    Object[] args = new Object[3];
    args[0] = deviceId;
    args[1] = callId;

    if (deviceIdType == null) {
      deviceIdType = dialingNumberKey;
    }
    args[2] = deviceIdType;

    CstaXmlMessage requestMsg = buildFormattedRequest(callBackKey,
        escapeXmlArguments(args));

    return connection.sendSynchronousRequest(requestMsg);
  }

  /**
   * clear connection
   * 
   * @param deviceId
   * @param callId
   * @param deviceIdType
   * @return CstaXmlMessage
   * @throws CstaException
   */
  public CstaXmlMessage clearConnection(String deviceId, String callId,
      String deviceIdType) throws CstaException {
    Object[] args = new Object[3];
    args[0] = deviceId;
    args[1] = callId;

    if (deviceIdType == null) {
      deviceIdType = dialingNumberKey;
    }
    args[2] = deviceIdType;

    CstaXmlMessage requestMsg = buildFormattedRequest(clearConnectionKey,
        escapeXmlArguments(args));

    return connection.sendSynchronousRequest(requestMsg);
  }

  /**
   * makeCall
   * 
   * @param callingDeviceArg
   * @param callingDeviceIdTypeArg
   * @param calledDeviceArg
   * @param calledDeviceIdTypeArg
   * @return CstaXmlMessage
   * @throws CstaException
   */
  public CstaXmlMessage makeCall(String callingDeviceArg,
      String callingDeviceIdTypeArg, String calledDeviceArg,
      String calledDeviceIdTypeArg) throws CstaException {
    // The short form always requests doNotPrompt.
    return makeCall(callingDeviceArg, callingDeviceIdTypeArg, calledDeviceArg,
        calledDeviceIdTypeArg, true);
  }

  /**
   * makeCall
   * 
   * @param callingDeviceArg
   * @param callingDeviceIdTypeArg
   * @param calledDeviceArg
   * @param calledDeviceIdTypeArg
   * @param doNotPromptArg
   * @return CstaXmlMessage
   * @throws CstaException
   */
  public CstaXmlMessage makeCall(String callingDeviceArg,
      String callingDeviceIdTypeArg, String calledDeviceArg,
      String calledDeviceIdTypeArg, boolean doNotPromptArg)
      throws CstaException {
    Object[] args = new Object[5];
    args[0] = callingDeviceArg;

    if (callingDeviceIdTypeArg == null) {
      callingDeviceIdTypeArg = dialingNumberKey;
    }
    args[1] = callingDeviceIdTypeArg;

    args[2] = calledDeviceArg;

    if (calledDeviceIdTypeArg == null) {
      calledDeviceIdTypeArg = dialingNumberKey;
    }
    args[3] = calledDeviceIdTypeArg;

    // The flag selects one of two literal tokens for placeholder {4}: true gives "doNotPrompt",
    // false gives "prompt".
    if (doNotPromptArg)
      args[4] = "doNotPrompt";
    else
      args[4] = "prompt";

    CstaXmlMessage requestMsg = buildFormattedRequest(makeCallKey,
        escapeXmlArguments(args));

    return connection.sendSynchronousRequest(requestMsg);
  }

  /**
   * makeCall - unidirectional service, i.e. no CstaXmlMessage response expected
   * 
   * @param callingDeviceArg
   * @param callingDeviceIdTypeArg
   * @param calledDeviceArg
   * @param calledDeviceIdTypeArg
   * @throws CstaException
   */
  public void sendMakeCall(String callingDeviceArg,
      String callingDeviceIdTypeArg, String calledDeviceArg,
      String calledDeviceIdTypeArg) throws CstaException {
    Object[] args = new Object[5];
    args[0] = callingDeviceArg;

    if (callingDeviceIdTypeArg == null) {
      callingDeviceIdTypeArg = dialingNumberKey;
    }
    args[1] = callingDeviceIdTypeArg;

    args[2] = calledDeviceArg;

    if (calledDeviceIdTypeArg == null) {
      calledDeviceIdTypeArg = dialingNumberKey;
    }
    args[3] = calledDeviceIdTypeArg;
    // The one-way form always sends doNotPrompt; there is no prompt variant.
    args[4] = "doNotPrompt";

    CstaXmlMessage requestMsg = buildFormattedRequest(makeCallKey,
        escapeXmlArguments(args));

    // Sent without waiting, so no reply is returned to the caller.
    connection.sendMessage(requestMsg);
  }

  /**
   * dial digits
   * 
   * @param deviceId
   * @param callId
   * @param digitsArg
   * @param deviceIdTypeArg
   * @return CstaXmlMessage
   * @throws CstaException
   */
  public CstaXmlMessage dialDigits(String deviceId, String callId,
      String digitsArg, String deviceIdTypeArg) throws CstaException {
    Object[] args = new Object[4];
    args[0] = deviceId;
    args[1] = callId;
    args[2] = digitsArg;
    // There is no default here, so a null type is formatted as the text "null".
    args[3] = deviceIdTypeArg;

    CstaXmlMessage requestMsg = buildFormattedRequest(dialDigitsKey,
        escapeXmlArguments(args));

    return connection.sendSynchronousRequest(requestMsg);
  }

  /**
   * hold call
   * 
   * @param deviceId
   * @param callId
   * @param deviceIdType
   * @return CstaXmlMessage
   * @throws CstaException
   */
  public CstaXmlMessage holdCall(String deviceId, String callId,
      String deviceIdType) throws CstaException {
    Object[] args = new Object[3];
    args[0] = deviceId;
    args[1] = callId;

    if (deviceIdType == null) {
      deviceIdType = dialingNumberKey;
    }
    args[2] = deviceIdType;

    CstaXmlMessage requestMsg = buildFormattedRequest(holdCallKey,
        escapeXmlArguments(args));

    return connection.sendSynchronousRequest(requestMsg);
  }

  /**
   * retrieve call
   * 
   * @param deviceId
   * @param callId
   * @param deviceIdType
   * @return CstaXmlMessage
   * @throws CstaException
   */
  public CstaXmlMessage retrieveCall(String deviceId, String callId,
      String deviceIdType) throws CstaException {
    Object[] args = new Object[3];
    args[0] = deviceId;
    args[1] = callId;

    if (deviceIdType == null) {
      deviceIdType = dialingNumberKey;
    }
    args[2] = deviceIdType;

    CstaXmlMessage requestMsg = buildFormattedRequest(retrieveCallKey,
        escapeXmlArguments(args));

    return connection.sendSynchronousRequest(requestMsg);
  }

  /**
   * deflect call
   * 
   * @param deviceId
   * @param callId
   * @param deviceIdType
   * @param destination
   * @return CstaXmlMessage
   * @throws CstaException
   */
  public CstaXmlMessage deflectCall(String deviceId, String callId,
      String deviceIdType, String destination) throws CstaException {
    Object[] args = new Object[4];
    args[0] = deviceId;
    args[1] = callId;

    if (deviceIdType == null) {
      deviceIdType = dialingNumberKey;
    }
    args[2] = deviceIdType;
    args[3] = destination;

    CstaXmlMessage requestMsg = buildFormattedRequest(deflectCallKey,
        escapeXmlArguments(args));

    return connection.sendSynchronousRequest(requestMsg);
  }

  /**
   * single step transfer call
   * 
   * @param deviceId
   * @param callId
   * @param deviceIdType
   * @param destination
   * @return CstaXmlMessage
   * @throws CstaException
   */
  public CstaXmlMessage singleStepTransferCall(String deviceId, String callId,
      String deviceIdType, String destination) throws CstaException {
    Object[] args = new Object[4];
    args[0] = deviceId;
    args[1] = callId;

    if (deviceIdType == null) {
      deviceIdType = dialingNumberKey;
    }
    args[2] = deviceIdType;
    args[3] = destination;

    CstaXmlMessage requestMsg = buildFormattedRequest(
        singleStepTransferCallKey, escapeXmlArguments(args));

    return connection.sendSynchronousRequest(requestMsg);
  }

  /**
   * consultation call
   * 
   * @param deviceId
   * @param callId
   * @param deviceIdType
   * @param destination
   * @return CstaXmlMessage
   * @throws CstaException
   */
  public CstaXmlMessage consultationCall(String deviceId, String callId,
      String deviceIdType, String destination) throws CstaException {
    Object[] args = new Object[4];
    args[0] = deviceId;
    args[1] = callId;

    if (deviceIdType == null) {
      deviceIdType = dialingNumberKey;
    }
    args[2] = deviceIdType;
    args[3] = destination;

    CstaXmlMessage requestMsg = buildFormattedRequest(consultationCallKey,
        escapeXmlArguments(args));

    return connection.sendSynchronousRequest(requestMsg);
  }

  /**
   * conference call
   * 
   * @param deviceId
   * @param activeCallId
   * @param deviceIdType
   * @param heldCallId
   * @param cstaconnectionid
   * @param firstname
   * @return CstaXmlMessage
   * @throws CstaException
   */
  public CstaXmlMessage conferenceCall(String deviceId, String activeCallId,
      String deviceIdType, String heldCallId, String cstaconnectionid,
      String firstname) throws CstaException {
    Object[] args = new Object[6];
    args[0] = deviceId;
    args[1] = activeCallId;

    // A null type defaults to "dialingNumber". The six arguments fill {0} to {5} in this order,
    // which conference, transfer, reconnect and alternate all share.
    if (deviceIdType == null) {
      deviceIdType = dialingNumberKey;
    }
    args[2] = deviceIdType;
    args[3] = heldCallId;
    args[4] = cstaconnectionid;

    // The last argument gets the same "dialingNumber" fallback as the type, so a null here yields
    // the same text as the default identifier type.
    if (firstname == null) {
      firstname = dialingNumberKey;
    }
    args[5] = firstname;

    CstaXmlMessage requestMsg = buildFormattedRequest(conferenceCallKey,
        escapeXmlArguments(args));

    return connection.sendSynchronousRequest(requestMsg);
  }

  /**
   * transfer call
   * 
   * @param deviceId
   * @param activeCallId
   * @param deviceIdType
   * @param heldCallId
   * @param cstaconnectionid
   * @param firstname
   * @return CstaXmlMessage
   * @throws CstaException
   */
  public CstaXmlMessage transferCall(String deviceId, String activeCallId,
      String deviceIdType, String heldCallId, String cstaconnectionid,
      String firstname) throws CstaException {
    Object[] args = new Object[6];
    args[0] = deviceId;
    args[1] = activeCallId;

    if (deviceIdType == null) {
      deviceIdType = dialingNumberKey;
    }
    args[2] = deviceIdType;
    args[3] = heldCallId;
    args[4] = cstaconnectionid;

    if (firstname == null) {
      firstname = dialingNumberKey;
    }
    args[5] = firstname;

    CstaXmlMessage requestMsg = buildFormattedRequest(transferCallKey,
        escapeXmlArguments(args));

    return connection.sendSynchronousRequest(requestMsg);
  }

  /**
   * reconnect call
   * 
   * @param deviceId
   * @param activeCallId
   * @param deviceIdType
   * @param heldCallId
   * @param cstaconnectionid
   * @param firstname
   * @return CstaXmlMessage
   * @throws CstaException
   */
  public CstaXmlMessage reconnectCall(String deviceId, String activeCallId,
      String deviceIdType, String heldCallId, String cstaconnectionid,
      String firstname) throws CstaException {
    Object[] args = new Object[6];
    args[0] = deviceId;
    args[1] = activeCallId;

    if (deviceIdType == null) {
      deviceIdType = dialingNumberKey;
    }
    args[2] = deviceIdType;
    args[3] = heldCallId;
    args[4] = cstaconnectionid;

    if (firstname == null) {
      firstname = dialingNumberKey;
    }
    args[5] = firstname;

    CstaXmlMessage requestMsg = buildFormattedRequest(reconnectCallKey,
        escapeXmlArguments(args));

    return connection.sendSynchronousRequest(requestMsg);
  }

  /**
   * alternate call
   * 
   * @param deviceId
   * @param activeCallId
   * @param deviceIdType
   * @param heldCallId
   * @param cstaconnectionid
   * @param firstname
   * @return CstaXmlMessage
   * @throws CstaException
   */
  public CstaXmlMessage alternateCall(String deviceId, String activeCallId,
      String deviceIdType, String heldCallId, String cstaconnectionid,
      String firstname) throws CstaException {
    Object[] args = new Object[6];
    args[0] = deviceId;
    args[1] = activeCallId;

    if (deviceIdType == null) {
      deviceIdType = dialingNumberKey;
    }
    args[2] = deviceIdType;
    args[3] = heldCallId;
    args[4] = cstaconnectionid;

    if (firstname == null) {
      firstname = dialingNumberKey;
    }
    args[5] = firstname;

    CstaXmlMessage requestMsg = buildFormattedRequest(alternateCallKey,
        escapeXmlArguments(args));

    return connection.sendSynchronousRequest(requestMsg);
  }

  /**
   * set display
   * 
   * @param deviceId
   * @param deviceIdType
   * @param key
   * @return CstaXmlMessage
   * @throws CstaException
   */
  public CstaXmlMessage setDisplay(String deviceId, String deviceIdType,
      String key) throws CstaException {
    Object[] args = new Object[6];
    args[0] = deviceId;

    if (deviceIdType == null) {
      deviceIdType = dialingNumberKey;
    }
    args[1] = deviceIdType;
    args[2] = key;

    CstaXmlMessage requestMsg = buildFormattedRequest(setDisplayKey,
        escapeXmlArguments(args));

    return connection.sendSynchronousRequest(requestMsg);
  }

  /**
   * associate data
   * 
   * @param deviceId
   * @param callId
   * @param deviceIdType
   * @param data
   * @return CstaXmlMessage
   * @throws CstaException
   */
  public CstaXmlMessage associateData(String deviceId, String callId,
      String deviceIdType, String data) throws CstaException {
    Object[] args = new Object[4];
    args[0] = deviceId;
    args[1] = callId;

    if (deviceIdType == null) {
      deviceIdType = dialingNumberKey;
    }
    args[2] = deviceIdType;
    args[3] = data;

    CstaXmlMessage requestMsg = buildFormattedRequest(associateDataKey,
        escapeXmlArguments(args));

    return connection.sendSynchronousRequest(requestMsg);
  }

  /**
   * get agent state
   * 
   * @param agentId
   * @param deviceIdType
   * @return CstaXmlMessage
   * @throws CstaException
   */
  public CstaXmlMessage getAgentState(String agentId, String deviceIdType)
      throws CstaException {
    Object[] args = new Object[2];
    args[0] = agentId;

    if (deviceIdType == null) {
      deviceIdType = dialingNumberKey;
    }
    args[1] = deviceIdType;

    CstaXmlMessage requestMsg = buildFormattedRequest(getAgentStateKey,
        escapeXmlArguments(args));

    return connection.sendSynchronousRequest(requestMsg);
  }

  /**
   * set agent state
   * 
   * @param agentId
   * @param deviceIdType
   * @param agentState
   * @param workModeArg
   * @return CstaXmlMessage
   * @throws CstaException
   */
  public CstaXmlMessage setAgentState(String agentId, String deviceIdType,
      String agentState, String workModeArg) throws CstaException {
    Object[] args = new Object[4];
    args[0] = agentId;

    if (deviceIdType == null) {
      deviceIdType = dialingNumberKey;
    }
    args[1] = deviceIdType;
    args[2] = agentState;
    args[3] = workModeArg;

    CstaXmlMessage requestMsg = buildFormattedRequest(setAgentStateKey,
        escapeXmlArguments(args));

    return connection.sendSynchronousRequest(requestMsg);
  }

  /**
   * setAgentStateWithGroup
   * @param agentId
   * @param deviceIdType
   * @param agentState
   * @param workModeArg
   * @param acdGroup
   * @param agentDevice
   * @return CstaXmlMessage
   * @throws CstaException
   */
  public CstaXmlMessage setAgentStateWithGroup(String agentId, String deviceIdType,
      String agentState, String workModeArg, String acdGroup, String agentDevice) throws CstaException {
    return setAgentStateWithGroup(agentId, deviceIdType, agentState, workModeArg, acdGroup, agentDevice, true);
  }
  
  /**
   * setAgentStateWithGroup 
   * @param agentId
   * @param deviceIdType
   * @param agentState
   * @param workModeArg
   * @param acdGroup
   * @param agentDevice
   * @param convertGroupToHex
   * @return CstaXmlMessage
   * @throws CstaException
   */
  public CstaXmlMessage setAgentStateWithGroup(String agentId, String deviceIdType,
      String agentState, String workModeArg, String acdGroup, String agentDevice,
      boolean convertGroupToHex) throws CstaException {
    Object[] args = new Object[6];
    // Each string is escaped individually instead of through escapeXmlArguments, because index 4
    // may hold markup that must stay raw.
    args[0] = escapeXml(agentId);

    if (deviceIdType == null) {
      deviceIdType = dialingNumberKey;
    }
    args[1] = escapeXml(deviceIdType);
    args[2] = escapeXml(agentState);
    args[3] = escapeXml(workModeArg);
    
    if (convertGroupToHex) {
      // A null group inserts the literal element <notPresent/>. A present group is sent
      // hex-encoded, so "12" becomes "3132".
      args[4] = (acdGroup != null ? toHex(acdGroup) : "<notPresent/>");
    } else {
      // Without conversion, the group text is only escaped; "A&B" becomes "A&amp;B".
      args[4] = (acdGroup != null ? escapeXml(acdGroup) : "<notPresent/>");      
    }
    
    args[5] = escapeXml(agentDevice);

    // The arguments are already escaped. Passing them through escapeXmlArguments would escape them
    // twice and turn <notPresent/> into text.
    CstaXmlMessage requestMsg = buildFormattedRequest(setAgentStateWithGroupKey, args);

    return connection.sendSynchronousRequest(requestMsg);
  }
  
  
  /**
   * set forwarding
   * 
   * @param deviceId
   * @param deviceIdType
   * @param forwarding
   * @param forwardingDN
   * @return CstaXmlMessage
   * @throws CstaException
   */
  public CstaXmlMessage setForwarding(String deviceId, String deviceIdType,
      boolean forwarding, String forwardingDN) throws CstaException {
    Object[] args = new Object[4];
    args[0] = escapeXml(deviceId);
    // deviceIdType is not defaulted here, so null is formatted as "null".
    args[1] = escapeXml(deviceIdType);
    // MessageFormat prints the Boolean as "true" or "false".
    args[2] = new Boolean(forwarding);
    // The forwardDN element is built here and inserted unescaped. It appears only when forwarding
    // is on and a number is given; otherwise the placeholder becomes empty. The number inside is
    // escaped, so "a&b" becomes "a&amp;b".
    args[3] = (forwarding && (forwardingDN != null) ? "<forwardDN>"
        + escapeXml(forwardingDN) + "</forwardDN>" : "");

    // escapeXmlArguments is not used here because it would escape the forwardDN tags.
    CstaXmlMessage requestMsg = buildFormattedRequest(setForwardingKey, args);

    return connection.sendSynchronousRequest(requestMsg);
  }

  /**
   * set DND
   * 
   * @param deviceId
   * @param on
   * @return CstaXmlMessage
   * @throws CstaException
   */
  public CstaXmlMessage setDoNotDisturb(String deviceId, boolean on)
      throws CstaException {
    Object[] args = new Object[2];
    args[0] = deviceId;
    // The Boolean is left unchanged by escapeXmlArguments, which only rewrites Strings.
    args[1] = new Boolean(on);

    CstaXmlMessage requestMsg = buildFormattedRequest(setDoNotDisturbKey,
        escapeXmlArguments(args));

    return connection.sendSynchronousRequest(requestMsg);
  }

  /**
   * set lamp mode
   * 
   * @param deviceId
   * @param deviceIdType
   * @param lampId
   * @param lampMode
   * @return CstaXmlMessage
   * @throws CstaException
   */
  public CstaXmlMessage setLampMode(String deviceId, String deviceIdType,
      String lampId, int lampMode) throws CstaException {
    Object[] args = new Object[4];
    args[0] = deviceId;

    if (deviceIdType == null) {
      deviceIdType = dialingNumberKey;
    }
    args[1] = deviceIdType;
    args[2] = lampId;
    // Converted to a string first so MessageFormat applies no locale number formatting. Otherwise
    // 1234 could come out as "1,234".
    args[3] = Integer.toString(lampMode);

    CstaXmlMessage requestMsg = buildFormattedRequest(setLampModeKey,
        escapeXmlArguments(args));

    return connection.sendSynchronousRequest(requestMsg);
  }

  /**
   * get forwarding
   * 
   * @param deviceId
   * @param deviceIdType
   * @return CstaXmlMessage
   * @throws CstaException
   */
  public CstaXmlMessage getForwarding(String deviceId, String deviceIdType)
      throws CstaException {
    Object[] args = new Object[2];
    args[0] = deviceId;

    if (deviceIdType == null) {
      deviceIdType = dialingNumberKey;
    }
    args[1] = deviceIdType;

    CstaXmlMessage requestMsg = buildFormattedRequest(getForwardingKey,
        escapeXmlArguments(args));

    return connection.sendSynchronousRequest(requestMsg);
  }

  /**
   * get DND
   * 
   * @param deviceId
   * @param deviceIdType
   * @return CstaXmlMessage
   * @throws CstaException
   */
  public CstaXmlMessage getDoNotDisturb(String deviceId, String deviceIdType)
      throws CstaException {
    Object[] args = new Object[2];
    args[0] = deviceId;

    if (deviceIdType == null) {
      deviceIdType = dialingNumberKey;
    }
    args[1] = deviceIdType;

    CstaXmlMessage requestMsg = buildFormattedRequest(getDoNotDisturbKey,
        escapeXmlArguments(args));

    return connection.sendSynchronousRequest(requestMsg);
  }

  /**
   * set MWI
   * 
   * @param deviceId
   * @param on
   * @param forwardingDN
   * @return CstaXmlMessage
   * @throws CstaException
   */
  public CstaXmlMessage setMessageWaitingIndicator(String deviceId, boolean on,
      String forwardingDN) throws CstaException {
    Object[] args = new Object[3];
    args[0] = escapeXml(deviceId);
    args[1] = new Boolean(on);
    // The deviceForMessage element is included whenever forwardingDN is non-null, whatever the
    // value of on.
    args[2] = (forwardingDN != null ? "<deviceForMessage>"
        + escapeXml(forwardingDN) + "</deviceForMessage>" : "");

    // The arguments are escaped by hand above. Escaping them again would turn the element tags
    // into text.
    CstaXmlMessage requestMsg = buildFormattedRequest(
        setMessageWaitingIndicatorKey, args);

    return connection.sendSynchronousRequest(requestMsg);
  }

  /**
   * get MWI
   * 
   * @param deviceId
   * @param deviceIdType
   * @return CstaXmlMessage
   * @throws CstaException
   */
  public CstaXmlMessage getMessageWaitingIndicator(String deviceId,
      String deviceIdType) throws CstaException {
    Object[] args = new Object[2];
    args[0] = deviceId;

    if (deviceIdType == null) {
      deviceIdType = dialingNumberKey;
    }
    args[1] = deviceIdType;

    CstaXmlMessage requestMsg = buildFormattedRequest(
        getMessageWaitingIndicatorKey, escapeXmlArguments(args));

    return connection.sendSynchronousRequest(requestMsg);
  }

  /**
   * process snapshot
   * 
   * @param deviceId
   * @throws CstaException
   */
  public void processSnapshot(String deviceId) throws CstaException {
    // send snapshot command
    CstaXmlMessage response = snapshotDevice(deviceId);
    // Any reply other than SnapshotDeviceResponse, including an error reply, aborts before any
    // connection is cleared.
    if (! response.getName().equals(snapshotDeviceResponseKey))
    {
      throw new CstaException("Unable to snapshot device " + deviceId);
    }
    
    // determine number of instances
    int count = response.getSnapshotDeviceCount();

    // process all known calls and release them
    for (int i = 0; i < count; i++) {
      // Each entry is handled on its own. A failure is printed and the loop moves on, so one bad
      // entry does not stop the remaining ones from being released.
      try {
        // fetch callId of current snap index
        String callId = response.getSnapshotDeviceCallId(i);
        // skip entries without a call id
        if (callId != null) {
          // fetch devId of current call
          String devId = response.getSnapshotDeviceId(i);
          // fetch dev id type of current call
          String deviceIdType = response.getSnapshotDeviceIdType(i);
          // clear connection
          clearConnection(callId, devId, deviceIdType);
        }
      } catch (CstaException ignore)
      {
        ignore.printStackTrace();
      }

    }
  }

  /**
   * generateDigits
   * @param deviceId
   * @param callId
   * @param deviceIdType
   * @param key
   * @param duration
   * @param pause
   * @return CstaXmlMessage
   * @throws CstaException
   */
  public CstaXmlMessage generateDigits(String deviceId, String callId, String deviceIdType,
      String key, long duration, long pause) throws CstaException {
    Object[] args = new Object[6];
    args[0] = deviceId;
    args[1] = callId;

    if (deviceIdType == null) {
      deviceIdType = dialingNumberKey;
    }
    args[2] = deviceIdType;
    args[3] = key;
    // Converted to text so MessageFormat inserts no grouping separators; 1500 stays "1500".
    args[4] = String.valueOf(duration);
    args[5] = String.valueOf(pause);

    CstaXmlMessage requestMsg = buildFormattedRequest(generateDigitsKey,
        escapeXmlArguments(args));

    return connection.sendSynchronousRequest(requestMsg);
  }
  
  // =============================================================================
  // Event API
  // =============================================================================

  /**
   * add event listener
   * 
   * @param listener
   */
  public void addEventListener(CstaEventListener listener) {
    // Delegates to the CstaBean, so the listener is registered on the connection rather than on
    // this service object.
    connection.addListener(listener);
  }

  /**
   * remove event listener
   * 
   * @param listener
   */
  public void removeEventListener(CstaEventListener listener) {
    connection.removeListener(listener);
  }

  /**
   * load template resource bundle. There exists a single message template bundle instance.
   * @return template bundle
   */
  private static ResourceBundle getTemplateBundle() {
    // Loaded on first use and then kept. If getBundle throws, the field stays null and the next
    // call tries again.
    if (templateBundle == null) {
      try {
        templateBundle = ResourceBundle.getBundle(templateBundleName);
      } catch (Exception e) {
        // The failure is only logged, not rethrown, and null is returned.
        CstaTransportAdaptor.xmlLogger.warn(
            "Unable to load template resource bundle",
            e);
      }
    }
    return templateBundle;
  }

  /**
   * close CstaTelephonyService. Closes CstaBean connection. After calling this
   * method this instance of CstaTelephonyService can no longer be used.
   */
  public void close() {
    // Stops the connection even when it was passed in through the constructor, so a CstaBean
    // shared with other code is stopped for that code too.
    connection.stop();
    // After this, any call on this instance that uses the connection, toString included, fails
    // with a NullPointerException.
    connection = null;
  }

  /* (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  public String toString() {
    return "CSTATelephonyService [" + connection.toString() + "]";
  }

  // ----------------------------------------------------------------------------------------
  // private helpers
  // ----------------------------------------------------------------------------------------
  
  /**
   * Helper to return the characters of a string in hex encoding, two or more
   * hex digits per character
   */

  private static String escapeXml(String value) {
    // Null passes through as null, and MessageFormat later prints it as "null".
    if (value == null) {
      return null;
    }
    // Replaces the five XML special characters so argument text cannot change the template's
    // markup; a<b & 'c' becomes a&lt;b &amp; &apos;c&apos;. All other characters, control
    // characters included, are copied unchanged.
    StringBuffer buf = new StringBuffer(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      switch (c) {
      case '&': buf.append("&amp;"); break;
      case '<': buf.append("&lt;"); break;
      case '>': buf.append("&gt;"); break;
      case '"': buf.append("&quot;"); break;
      case '\'': buf.append("&apos;"); break;
      default: buf.append(c);
      }
    }
    return buf.toString();
  }

  /**
   * Returns a new array and leaves the input untouched. Only String elements are escaped; other
   * objects such as Boolean are copied as references, and null stays null.
   */
  private static Object[] escapeXmlArguments(Object[] args) {
    Object[] result = new Object[args.length];
    for (int i = 0; i < args.length; i++) {
      result[i] = (args[i] instanceof String) ? escapeXml((String) args[i]) : args[i];
    }
    return result;
  }

  /**
   * Writes each char as its lower-case hex code, padding only values below 0x10 to two digits.
   * "A1" gives "4131" and a tab gives "09", but a char above 0xFF gives three or four digits, so
   * the output cannot be split back per character. Throws on null, which the only caller checks
   * for first.
   */
  private static String toHex(String str) {
    StringBuffer buf = new StringBuffer();
    char chars[] = str.toCharArray();

    for (int i = 0; i < chars.length; i++) {
      if (chars[i] < 0x10) {
        buf.append("0");
      }
      buf.append(Integer.toHexString((int) chars[i]));
    }
    return buf.toString();
  }

}
