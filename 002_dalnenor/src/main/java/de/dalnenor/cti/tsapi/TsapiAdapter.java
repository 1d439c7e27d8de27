/*
 * Connects a CSTA XML message handler to a native TSAPI library that is loaded through JNI and
 * driven by the private native methods below. initialize must run first: it stores the handler,
 * reads the login properties, clears the invoke-id table and loads the library. run then starts
 * the native session and loops, reading length-framed messages with readFullyNative and passing
 * each to the handler as a CSTAXMLMessage. An ACSUNSOLICITED or ACSError message makes run stop
 * and restart the native session. sendRequest maps each supported request name to one native call,
 * tagged with an invoke id taken from a shared boolean table; readMessage frees that id when the
 * matching response or error comes back. Both directions update the message and byte counters read
 * by the getters.
 */
package de.dalnenor.cti.tsapi;

import de.dalnenor.cti.csta.api.CSTALoggerFactory;
import de.dalnenor.cti.csta.api.CstaHandler;
import de.dalnenor.cti.csta.CSTAXMLMessage;

import java.io.File;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TsapiAdapter implements CSTALoggerFactory {

    private static final Logger LOG = LogManager.getLogger(TsapiAdapter.class);
    /**
     * Size of the invoke-id table; allocateInvokeId wraps to 1 when its counter reaches this
     * value, so it hands out ids 1 to 9997. Received ids above this value, such as the fixed 9999
     * used for status and routing messages, are logged and never released.
     */
    private static final int MAX_INVOKE_ID = 9998;

    /**
     * Property holding the directory of the native library; initialize appends the platform
     * separator and "TSAPIAdapter.dll" to it.
     */
    private static final String DLL_PATH_KEY = "tsapiadapterDLLPath";

    private CstaHandler handler;
    private Properties properties;
    /**
     * Next candidate invoke id, 1-based; its flag sits at invokeIdInUse[nextInvokeId - 1].
     */
    private int nextInvokeId;
    private String adapterName;

    private boolean loaded;
    /**
     * Traffic counters; each wraps back to zero instead of overflowing, see readMessage and the
     * end of sendRequest.
     */
    private long messagesReceived = 0L;
    private long messagesSent = 0L;
    private long bytesReceived = 0L;
    private long bytesSent = 0L;
    private long lastReceivedMillis = 0L;
    private long lastSentMillis = 0L;

    /**
     * One flag per invoke id, id n at index n - 1. allocateInvokeId sets a flag; it is cleared
     * when a response or error with that id is read, or when sendRequest fails after allocating
     * it.
     */
    private boolean[] invokeIdInUse;

    /**
     * Holds the id allocated by the sendRequest call running on the current thread, so that its
     * catch block can release exactly that id if a later step throws.
     */
    private final ThreadLocal<Integer> pendingInvokeId = new ThreadLocal<Integer>();

    /**
     * Set by stopAdapter and checked by both loops in run; a fresh run clears it again.
     */
    private boolean stopRequested = false;

    private String applicationId;
    private String loginName;
    private String password;
    private String dllPath;

    /**
     * Its return code is only logged by run and is not checked.
     */
    private native int startNative(String applicationID, String loginName, String password);

    private native int stopNative();

    private native int cstaMonitorDeviceNative(long invokeID, String deviceID);

    private native int cstaMonitorCallNative(long invokeID, long callID, String deviceID);

    private native int cstaMonitorCallsViaDeviceNative(long invokeID, String deviceID);

    private native int cstaMonitorStopNative(long invokeID, int monitorCrossRefID);

    private native int cstaSnapshotCallReqNative(long invokeID, long callID, String deviceId);

    private native int cstaSnapshotDeviceReqNative(long invokeID, String deviceID);

    private native int cstaAlternateCallNative(long invokeID, long activeCall, String activeDeviceId,
                                              long heldCall, String heldDeviceId);

    private native int cstaAnswerCallNative(long invokeID, long callToBeAnswered, String deviceId);

    private native int cstaCallCompletionNative(long invokeID, int completionMode, long callToBeAnswered, String deviceId);

    private native int cstaClearCallNative(long invokeID, long callToBeCleared, String deviceId);

    private native int cstaClearConnectionNative(long invokeID, long connectionToBeCleared, String deviceId);

    private native int cstaConferenceCallNative(long invokeID, long heldCall, String heldDeviceId,
                                               long activeCall, String activeDeviceId);

    private native int cstaConsultationCallNative(long invokeID, long activeCall, String activeDevice, String consultedDevice);

    private native int cstaDeflectCallNative(long invokeId, long callID, String deviceID, String newDestination);

    private native int cstaGroupPickupCallNative(long invokeID, long callID, String deviceID, String group);

    private native int cstaHoldCallNative(long invokeID, long callToBeHeld, String deviceId);

    private native int cstaMakeCallNative(long invokeId, String callingDeviceId, String calledDeviceId);

    private native int cstaMakePredictiveCallNative(long invokeID, String callingDevice, String calledDirectoryNumber, int callType);

    private native int cstaPickupCallNative(long invokeID, long callID, String deviceID, String alertingDeviceID);

    private native int cstaReconnectCallNative(long invokeID, long heldCall, String heldDevice, long activeCall, String activeDevice);

    private native int cstaRetrieveCallNative(long invokeID, long callToBeRetrieved, String deviceID);

    private native int cstaTransferCallNative(long invokeID, long heldCall, String heldDeviceId, long activeCall, String activeDeviceId);

    private native int cstaSetMsgWaitingIndNative(long invokeID, String deviceID, boolean messageWaitingOn);

    private native int cstaSetDoNotDisturbNative(long invokeID, String deviceID, boolean doNotDisturbOn);

    private native int cstaSetForwardingNative(long invokeID, String deviceID, int forwardingType, boolean forwardingOn, String forwardingDN);

    private native int cstaSetAgentStateNative(long invokeId, String agentDevice, int agentState, String agentID, String agentGroup, String agentPassword, long workMode);

    private native int cstaQueryMsgWaitingIndNative(long invokeId, String deviceId);

    private native int cstaQueryDoNotDisturbNative(long invokeId, String deviceId);

    private native int cstaQueryForwardingNative(long invokeId, String deviceID);

    private native int cstaQueryAgentStateNative(long invokeId, String deviceId);

    private native int cstaQueryLastNumberNative(long invokeId, String connectionDeviceId);

    private native int cstaQueryDeviceInfoNative(long invokeID, String deviceID);

    private native int cstaRouteRegisterNative(long invokeId, String routeingDevice);

    private native int cstaRouteRegisterCancelNative(long invokeId, int routeRegisterReqID);

    // id from OPEN_STREAM_CONF, id from RouteRegister, devices e.g. "<destinationAddress><address>300</address>
    private native int cstaRouteSelectNative(long invokeId, int crossRefIdentifier, int routeRegisterReqID, String spec);

    // shutdown, id from OPEN_STREAM_CONF, id from RouteRegister
    private native int cstaRouteEndNative(long invokeId, int crossRefIdentifier, int routeRegisterReqID, int shutdown);

    private native int attSelectiveListeningHoldNative(long invokeId, long callID, String deviceID, boolean selectiveListeningHold,
                                                      long reservedCallID, String reservedDeviceID);

    private native int attSelectiveListeningRetrieveNative(long invokeId, long callID, String deviceID, boolean selectiveListeningRetrieve,
                                                          long reservedCallID, String reservedDeviceID);

    private native int attSendDTMFToneNative(long invokeId, long callID, String deviceID, String characters);


    private native int cstaSysStatReq(long invokeId);

    /**
     * Fills the given buffer with one frame; readMessage takes the frame length from the buffer's
     * own header, not from this return value.
     */
    private native int readFullyNative(byte[] b);

    @Override
    public void run() {
        LOG.debug("started " + getDescription());
        // Cleared here so the same instance can be run again after stopAdapter.
        stopRequested = false;
        try {
            while(!stopRequested) {
                // start
                int rc = startNative(applicationId, loginName, password);
                LOG.debug("start() returns rc=" + rc);
                // The first frame is read before handler.started() is called, so the handler is
                // told of the start only once the native side has delivered something.
                CSTAXMLMessage xmlMessage = readMessage();
                handler.started();
                // A null message, from a frame of length 8 or less, ends this inner loop; the
                // outer loop then calls startNative again unless a stop was requested.
                while(xmlMessage != null && !stopRequested) {
                    boolean err = false;
                    String name = xmlMessage.getRequestName();
                    try {
                    // The stream-open confirmation is not forwarded itself; the handler gets a
                    // synthetic SystemStatus "normal" message under the fixed id 9999 instead.
                    if ("ACS_OPEN_STREAM_CONF".equals(name)) {
                        String invokeID = "9999";
                        String xml = new String("<SystemStatus><systemStatus>normal</systemStatus></SystemStatus>");
                        logMessage(xml, invokeID, true);
                        xmlMessage = CSTAXMLMessage.create(xml, getAdapterName(), invokeID);
                        handler.handle(xmlMessage);
                    } else if ("ACSUNSOLICITED".equals(name)) {
                        // The field value is read but not used; the message only switches into the
                        // restart branch.
                        xmlMessage.readField("value");
                        err = true;
                    } else if ("ACSError".equals(name)) {
                        xmlMessage.readField("errorNo");
                        err = true;
                    } else {
                        handler.handle(xmlMessage);
                    }
                    // Restart sequence: report "initializing" to the handler, stop the native
                    // session, wait 30 seconds, start it again. No frames are read during the
                    // wait.
                    if(err) {
                        String invokeID = "9999";
                        String xml = new String("<SystemStatus><systemStatus>initializing</systemStatus></SystemStatus>");
                        logMessage(xml, invokeID, true);
                        xmlMessage = CSTAXMLMessage.create(xml, getAdapterName(), invokeID);
                        handler.handle(xmlMessage);
                        // restart DLL when error ACSUNSOLICITED received
                        LOG.debug("1: " + new Date());
                        rc = stopNative();
                        LOG.debug("stop() returns rc=" + rc);
                        LOG.debug("2: " + new Date());
                        try {
                            // Any interruption of the wait is swallowed, and the restart goes
                            // ahead anyway.
                            Thread.sleep(30000L);
                        } catch (Exception e) {}
                        LOG.debug("3: " + new Date());
                        rc = startNative(applicationId, loginName, password);
                        LOG.debug("4: " + new Date());
                        LOG.debug("start() returns rc=" + rc);
                    }
                    } catch (Exception e) {
                        LOG.warn("Callback handler threw exception", e);
                    }
                    xmlMessage = readMessage();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        LOG.debug("stopped " + getDescription());

    }

    /**
     * Frame layout: bytes 0 and 1 must be zero, bytes 2 and 3 give the big-endian total length
     * including the 8-byte header, bytes 4 to 7 hold the invoke id as four ASCII digits, and the
     * XML follows as UTF-8. Returns null when the frame carries no XML.
     */
    private CSTAXMLMessage readMessage() throws Exception {
        // read into buffer
        byte[] header = new byte[65536];
        int rc = readFullyNative(header);
        lastReceivedMillis = System.currentTimeMillis();
        // Counted before the header is checked, so rejected and empty frames are counted too. At
        // Long.MAX_VALUE the counter is set to 0 and then incremented, so the next value is 1.
        messagesReceived = messagesReceived == Long.MAX_VALUE ? 0L : messagesReceived;
        messagesReceived++;

        // check header
        if (header[0] != (byte) 0x00 || header[1] != (byte) 0x00) {
            LOG.warn("Invalid message header. Expected 0x00 0x00 but found " + Byte.toString(header[0]) + " " + Byte.toString(header[1]));
            throw new RuntimeException("invalidCstaXmlMessageHeader");
        }

        // determine length - 8 bytes header len (4) + invoke id len (4)
        int len = ((0xFF & header[2]) << 8) + (0xFF & header[3]) - 8;

        CSTAXMLMessage xmlMessage = null;
        if (len > 0) {
            bytesReceived += len;
            // Four ASCII digits such as "0042"; parsing and reformatting below turns this into
            // "42", the form sendRequest used with Integer.toString when it registered the
            // request. Non-digit text makes Long.parseLong throw NumberFormatException.
            String invokeID = new String(header, 4, 4);
            String xml = new String(header, 8, len, "UTF-8");

            // create CSTAXMLMessage instance from buffer
            logMessage(xml, invokeID, true);
            long invokeIDLong = Long.parseLong(invokeID);
            invokeID = String.valueOf(invokeIDLong);
            xmlMessage = CSTAXMLMessage.create(xml, getAdapterName(), invokeID);
            // Only responses and errors end a request, so only they free the id; events keep
            // whatever id they carry.
            if(xmlMessage.isResponse() || xmlMessage.isError()) {
                if(invokeIDLong > MAX_INVOKE_ID) {
                    LOG.debug("invokeID: " + invokeID + " > MAX_INVOKE_ID:" + MAX_INVOKE_ID);
                } else {
                    releaseInvokeId(invokeID);
                }
            }
        }

        return xmlMessage;
    }

    /**
     * CR and LF become spaces so each message takes one log line, formatted as
     * |hashCode|invokeId|<-| for received or |->| for sent, followed by the XML.
     */
    private void logMessage(String message, String invokeId, boolean wasReceived) {
        message = message.replace('\r',' ');
        message = message.replace('\n',' ');
        MESSAGE_LOGGER.debug("|" + hashCode() + "|" + invokeId + (wasReceived ? "|<-|" : "|->|") +  message);
    }

    /**
     * This method must be called before the thread run() method is called.
     */
    @Override
    public void initialize(CstaHandler handler, Properties properties, long keepaliveTimeoutMillis) throws SecurityException, UnsatisfiedLinkError, NullPointerException {
        this.handler = handler;
        this.properties = properties;
        // The three credentials are read with get and cast, so a missing key yields null, and a
        // non-String value would throw ClassCastException.
        this.applicationId = (String)this.properties.get("applicationID");
        this.loginName = (String)this.properties.get("login");
        this.password = (String)this.properties.get("passwd");
        this.nextInvokeId = 1;
        // The hash code makes the name distinct per instance; the same name is the key passed to
        // register in sendRequest and to clearPending in initInvokeIds.
        adapterName = "TSAPIAdapter/" + Integer.toString(this.hashCode());
        dllPath = this.properties.getProperty(DLL_PATH_KEY);
        LOG.info("Created new instance " + getDescription());
        LOG.info("TSAPI Adapter DLL path = " + dllPath);
        // The id table is reset before the library is loaded, so it is ready even if loading
        // throws.
        initInvokeIds();
        loaded = false;
        // System.load needs an absolute path and throws UnsatisfiedLinkError if the library cannot
        // be loaded; none of the native methods can be called before this succeeds.
        System.load(dllPath + File.separator + "TSAPIAdapter.dll");
    }

    /**
     * Creates the table only on the first call and clears every flag on each call, so calling
     * initialize again frees all ids. It then calls CSTAXMLMessage.clearPending with this
     * adapter's name.
     */
    private void initInvokeIds() {
        if(invokeIdInUse == null) {
            invokeIdInUse = new boolean[MAX_INVOKE_ID];
        }
        for(int i = 0; i < invokeIdInUse.length; i++) {
            invokeIdInUse[i] = false;
        }

        CSTAXMLMessage.clearPending(getAdapterName());
    }

    @Override
    public String getDescription() {
        // Fixed text, the same for every instance, used in the log lines of run and initialize.
        return "(TSAPIAdapter)";
    }

    @Override
    public void sendRequest(CSTAXMLMessage request) {
        String xml = null;
        try {
            // Only the message of a getXml failure is kept in the RuntimeException that is thrown.
            xml = request.getXml();
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }

        // Checked before any id is allocated, so a rejected message never takes a table slot.
        if (!request.isRequest()) {
            throw new RuntimeException("notRequest");
        }
        int rc;
        String requestName = request.getRequestName();
        // Clears any value a previous call on this thread might have left, so the catch below
        // releases only an id from this call.
        pendingInvokeId.remove();
        try {
        // Each branch follows the same order: allocate an id, log the XML, register the request
        // under the adapter name and id, read its fields, call the native method. Registering
        // before the native call means the id is already tied to the request when run reads the
        // reply. A nonzero rc throws, and the catch below frees the id.
        if ("AlternateCall".equals(requestName)) {
            int invokeId = allocateInvokeId();
            logMessage(xml, String.valueOf(invokeId), false);
            request.register(getAdapterName(), Integer.toString(invokeId));
            String activeDeviceId = request.getField("AlternateCall.activeCall.deviceID");
            // Long.parseLong throws NumberFormatException, a RuntimeException, for a missing or
            // non-numeric callID, so the id is released by the catch.
            long activeCallId = Long.parseLong(request.getField("AlternateCall.activeCall.callID"));
            String heldDeviceId = request.getField("AlternateCall.heldCall.deviceID");
            long heldCallId = Long.parseLong(request.getField("AlternateCall.heldCall.callID"));
            rc = cstaAlternateCallNative(invokeId, activeCallId, activeDeviceId, heldCallId, heldDeviceId);
            if (rc != 0) {
                throw new RuntimeException("rc=" + rc);
            }

        } else if ("AnswerCall".equals(requestName)) {
            int invokeId = allocateInvokeId();
            logMessage(xml, String.valueOf(invokeId), false);
            request.register(getAdapterName(), Integer.toString(invokeId));
            String deviceId = request.getField("AnswerCall.callToBeAnswered.deviceID");
            long callId = Long.parseLong(request.getField("AnswerCall.callToBeAnswered.callID"));
            rc = cstaAnswerCallNative(invokeId, callId, deviceId);
            if (rc != 0) {
                throw new RuntimeException("rc=" + rc);
            }

        } else if ("ClearConnection".equals(requestName)) {
            int invokeId = allocateInvokeId();
            logMessage(xml, String.valueOf(invokeId), false);
            request.register(getAdapterName(), Integer.toString(invokeId));
            String deviceId = request.getField("ClearConnection.connectionToBeCleared.deviceID");
            long callId = Long.parseLong(request.getField("ClearConnection.connectionToBeCleared.callID"));
            rc = cstaClearConnectionNative(invokeId, callId, deviceId);
            if (rc != 0) {
                throw new RuntimeException("rc=" + rc);
            }

        } else if ("ConferenceCall".equals(requestName)) {
            int invokeId = allocateInvokeId();
            logMessage(xml, String.valueOf(invokeId), false);
            request.register(getAdapterName(), Integer.toString(invokeId));
            String heldDevice = request.getField("ConferenceCall.heldCall.deviceID");
            long heldCall = Long.parseLong(request.getField("ConferenceCall.heldCall.callID"));
            String activeDevice = request.getField("ConferenceCall.activeCall.deviceID");
            long activeCall = Long.parseLong(request.getField("ConferenceCall.activeCall.callID"));
            rc = cstaConferenceCallNative(invokeId, heldCall, heldDevice, activeCall, activeDevice);
            if (rc != 0) {
                throw new RuntimeException("rc=" + rc);
            }

        } else if ("ConsultationCall".equals(requestName)) {
            int invokeId = allocateInvokeId();
            logMessage(xml, String.valueOf(invokeId), false);
            request.register(getAdapterName(), Integer.toString(invokeId));
            String deviceId = request.getField("ConsultationCall.existingCall.deviceID");
            long callId = Long.parseLong(request.getField("ConsultationCall.existingCall.callID"));
            String consultedDevice = request.getField("ConsultationCall.consultedDevice");
            rc = cstaConsultationCallNative(invokeId, callId, deviceId, consultedDevice);
            if (rc != 0) {
                throw new RuntimeException("rc=" + rc);
            }

        } else if ("DeflectCall".equals(requestName)) {
            int invokeId = allocateInvokeId();
            logMessage(xml, String.valueOf(invokeId), false);
            request.register(getAdapterName(), Integer.toString(invokeId));
            String deviceId = request.getField("DeflectCall.callToBeDiverted.deviceID");
            long callId = Long.parseLong(request.getField("DeflectCall.callToBeDiverted.callID"));
            String newDestination = request.getField("DeflectCall.newDestination");
            rc = cstaDeflectCallNative(invokeId, callId, deviceId, newDestination);
            if (rc != 0) {
                throw new RuntimeException("rc=" + rc);
            }

        } else if ("HoldCall".equals(requestName)) {
            int invokeId = allocateInvokeId();
            logMessage(xml, String.valueOf(invokeId), false);
            request.register(getAdapterName(), Integer.toString(invokeId));
            String deviceId = request.getField("HoldCall.callToBeHeld.deviceID");
            long callId = Long.parseLong(request.getField("HoldCall.callToBeHeld.callID"));
            rc = cstaHoldCallNative(invokeId, callId, deviceId);
            if (rc != 0) {
                throw new RuntimeException("rc=" + rc);
            }

        } else if ("MakeCall".equals(requestName)) {
            int invokeId = allocateInvokeId();
            logMessage(xml, String.valueOf(invokeId), false);
            request.register(getAdapterName(), Integer.toString(invokeId));
            String callingDevice = request.getField("MakeCall.callingDevice");
            String calledDevice = request.getField("MakeCall.calledDirectoryNumber");
            rc = cstaMakeCallNative(invokeId, callingDevice, calledDevice);
            if (rc != 0) {
                throw new RuntimeException("rc=" + rc);
            }

        } else if ("RetrieveCall".equals(requestName)) {
            int invokeId = allocateInvokeId();
            logMessage(xml, String.valueOf(invokeId), false);
            request.register(getAdapterName(), Integer.toString(invokeId));
            String deviceId = request.getField("RetrieveCall.callToBeRetrieved.deviceID");
            long callId = Long.parseLong(request.getField("RetrieveCall.callToBeRetrieved.callID"));
            rc = cstaRetrieveCallNative(invokeId, callId, deviceId);
            if (rc != 0) {
                throw new RuntimeException("rc=" + rc);
            }

        } else if ("TransferCall".equals(requestName)) {
            int invokeId = allocateInvokeId();
            logMessage(xml, String.valueOf(invokeId), false);
            request.register(getAdapterName(), Integer.toString(invokeId));
            String heldDevice = request.getField("TransferCall.heldCall.deviceID");
            long heldCall = Long.parseLong(request.getField("TransferCall.heldCall.callID"));
            String activeDevice = request.getField("TransferCall.activeCall.deviceID");
            long activeCall = Long.parseLong(request.getField("TransferCall.activeCall.callID"));
            rc = cstaTransferCallNative(invokeId, heldCall, heldDevice, activeCall, activeDevice);
            if (rc != 0) {
                throw new RuntimeException("rc=" + rc);
            }

        } else if ("SetDoNotDisturb".equals(requestName)) {
            int invokeId = allocateInvokeId();
            logMessage(xml, String.valueOf(invokeId), false);
            request.register(getAdapterName(), Integer.toString(invokeId));
            String device = request.getField("SetDoNotDisturb.device");
            String doNotDisturbOn = request.getField("SetDoNotDisturb.doNotDisturbOn");
            // Only "true", in any case and with surrounding spaces, turns the feature on; any
            // other text turns it off, and a null field throws NullPointerException, which the
            // catch handles.
            rc = cstaSetDoNotDisturbNative(invokeId, device, doNotDisturbOn.toLowerCase().trim().equals("true"));
            if (rc != 0) {
                throw new RuntimeException("rc=" + rc);
            }

        } else if ("SetForwarding".equals(requestName)) {
            int invokeId = allocateInvokeId();
            logMessage(xml, String.valueOf(invokeId), false);
            request.register(getAdapterName(), Integer.toString(invokeId));
            String deviceId = request.getField("SetForwarding.device");
            String activateForwardStr = request.getField("SetForwarding.activateForward");
            boolean activateForward = activateForwardStr.toLowerCase().trim().equals("true");
            String forwardDN = request.getField("SetForwarding.forwardDN");
            // An unknown forwarding type becomes -1 and is passed to the native call unchanged.
            int forwardingType = forwardingTypeCode(request.getField("SetForwarding.forwardingType"));
            rc = cstaSetForwardingNative(invokeId, deviceId, forwardingType, activateForward, forwardDN);
            if (rc != 0) {
                throw new RuntimeException("rc=" + rc);
            }

        } else if ("SetAgentState".equals(requestName)) {
            int invokeId = allocateInvokeId();
            logMessage(xml, String.valueOf(invokeId), false);
            request.register(getAdapterName(), Integer.toString(invokeId));
            String device = request.getField("SetAgentState.device");
            String agentState = request.getField("SetAgentState.requestedAgentState");
            // Work mode for the notReady state. Example: "notReady:5" gives notReady1 = 5 and
            // state "notReady"; plain "notReady" or a non-numeric suffix leaves 0. Any value that
            // starts with "notReady" is reduced to exactly "notReady".
            long notReady1 = 0;
            if (agentState != null && agentState.startsWith("notReady")) {
                String[] data = agentState.split(":");
                if(data.length == 2 && data[1] != null) {
                    try {
                        notReady1 = Long.parseLong(data[1]);
                    } catch (Exception ignore) {}
                }
                agentState = "notReady";
            }
            // "notReady" maps to 2 here; an unknown or null state maps to -1.
            int agentState1 = agentStateCode(agentState);
            String agentID = request.getField("SetAgentState.agentID");
            String agentGroup = request.getField("SetAgentState.group");
            String password = request.getField("SetAgentState.password");
            rc = cstaSetAgentStateNative(invokeId, device, agentState1, agentID, agentGroup, password, notReady1);
            if (rc != 0) {
                throw new RuntimeException("rc=" + rc);
            }

        } else if ("GetDoNotDisturb".equals(requestName)) {
            int invokeId = allocateInvokeId();
            logMessage(xml, String.valueOf(invokeId), false);
            request.register(getAdapterName(), Integer.toString(invokeId));
            String device = request.getField("GetDoNotDisturb.device");
            rc = cstaQueryDoNotDisturbNative(invokeId, device);
            if (rc != 0) {
                throw new RuntimeException("rc=" + rc);
            }

        } else if ("GetForwarding".equals(requestName)) {
            int invokeId = allocateInvokeId();
            logMessage(xml, String.valueOf(invokeId), false);
            request.register(getAdapterName(), Integer.toString(invokeId));
            String device = request.getField("GetForwarding.device");
            rc = cstaQueryForwardingNative(invokeId, device);
            if (rc != 0) {
                throw new RuntimeException("rc=" + rc);
            }

        } else if ("GetAgentState".equals(requestName)) {
            int invokeId = allocateInvokeId();
            logMessage(xml, String.valueOf(invokeId), false);
            request.register(getAdapterName(), Integer.toString(invokeId));
            String device = request.getField("GetAgentState.device");
            rc = cstaQueryAgentStateNative(invokeId, device);
            if (rc != 0) {
                throw new RuntimeException("rc=" + rc);
            }

        } else if ("MonitorStart".equals(requestName)) {
            int invokeId = allocateInvokeId();
            logMessage(xml, String.valueOf(invokeId), false);
            request.register(getAdapterName(), Integer.toString(invokeId));
            int monitorType = 0;
            String monitorTypeString = request.getField("MonitorStart.monitorType");
            // "call", in any case, monitors one call when a callID is given and all calls through
            // the device otherwise. Any other monitor type, including null, monitors the device
            // object.
            if("call".equalsIgnoreCase(monitorTypeString)) {
                String callID = request.getField("MonitorStart.monitorObject.callObject.callID");
                String deviceID = request.getField("MonitorStart.monitorObject.callObject.deviceID");
                if(callID == null) {
                    rc = cstaMonitorCallsViaDeviceNative(invokeId, deviceID);
                    if (rc != 0) {
                        throw new RuntimeException("rc=" + rc);
                    }
                } else {
                    rc = cstaMonitorCallNative(invokeId, Long.parseLong(callID), deviceID);
                    if (rc != 0) {
                        throw new RuntimeException("rc=" + rc);
                    }
                }
            } else {
                String device = request.getField("MonitorStart.monitorObject.deviceObject");
                rc = cstaMonitorDeviceNative(invokeId, device);
                if (rc != 0) {
                    throw new RuntimeException("rc=" + rc);
                }
            }

        } else if ("MonitorStop".equals(requestName)) {
            int invokeId = allocateInvokeId();
            logMessage(xml, String.valueOf(invokeId), false);
            request.register(getAdapterName(), Integer.toString(invokeId));
            // The cross-reference id comes from the request's text field and must parse as an int.
            int monitorCrossRefID = Integer.parseInt(request.getField("MonitorStop.monitorCrossRefID"));
            rc = cstaMonitorStopNative(invokeId, monitorCrossRefID);
            if (rc != 0) {
                throw new RuntimeException("rc=" + rc);
            }

        } else if ("SnapshotDevice".equals(requestName)) {
            int invokeId = allocateInvokeId();
            logMessage(xml, String.valueOf(invokeId), false);
            request.register(getAdapterName(), Integer.toString(invokeId));
            String device = request.getField("SnapshotDevice.snapshotObject");
            rc = cstaSnapshotDeviceReqNative(invokeId, device);
            if (rc != 0) {
                throw new RuntimeException("rc=" + rc);
            }

        } else if ("SnapshotCall".equals(requestName)) {
            int invokeId = allocateInvokeId();
            logMessage(xml, String.valueOf(invokeId), false);
            request.register(getAdapterName(), Integer.toString(invokeId));
            String device = request.getField("SnapshotCall.snapshotObject.deviceID");
            long call = Long.parseLong(request.getField("SnapshotCall.snapshotObject.callID"));
            rc = cstaSnapshotCallReqNative(invokeId, call, device);
            if (rc != 0) {
                throw new RuntimeException("rc=" + rc);
            }

        } else if ("RequestSystemStatus".equals(requestName)) {
            int invokeId = allocateInvokeId();
            logMessage(xml, String.valueOf(invokeId), false);
            request.register(getAdapterName(), Integer.toString(invokeId));
            rc = cstaSysStatReq(invokeId);
            if (rc != 0) {
                throw new RuntimeException("rc=" + rc);
            }

        } else if ("RouteRegister".equals(requestName)) {
            int invokeId = allocateInvokeId();
            logMessage(xml, String.valueOf(invokeId), false);
            request.register(getAdapterName(), Integer.toString(invokeId));
            String routeingDevice = request.getField("RouteRegister.routeingDevice");
            rc = cstaRouteRegisterNative(invokeId, routeingDevice);
            if (rc != 0) {
                throw new RuntimeException("rc=" + rc);
            }

        } else if ("RouteRegisterCancel".equals(requestName)) {
            int invokeId = allocateInvokeId();
            logMessage(xml, String.valueOf(invokeId), false);
            request.register(getAdapterName(), Integer.toString(invokeId));
            String routeRegiterReqID = request.getField("RouteRegisterCancel.routeRegisterReqID");
            rc = cstaRouteRegisterCancelNative(invokeId, Integer.parseInt(routeRegiterReqID));
            if (rc != 0) {
                throw new RuntimeException("rc=" + rc);
            }

        } else if ("RouteSelect".equals(requestName)) {
            // Routing replies use the fixed id 9999 instead of an allocated one, so
            // pendingInvokeId stays unset and no table slot is taken or released. readMessage also
            // skips release for this id because it exceeds MAX_INVOKE_ID.
            int invokeId = 9999;
            logMessage(xml, String.valueOf(invokeId), false);
            request.register(getAdapterName(), Integer.toString(invokeId));
            String crossRefIdentifier = request.getField("RouteSelect.crossRefIdentifier");
            String routeRegisterReqID = request.getField("RouteSelect.routeRegisterReqID");
            String routeSelected = request.getField("RouteSelect.routeSelected");
            rc = cstaRouteSelectNative(invokeId, Integer.parseInt(crossRefIdentifier), Integer.parseInt(routeRegisterReqID), routeSelected);
            if (rc != 0) {
                throw new RuntimeException("rc=" + rc);
            }

        } else if ("RouteEnd".equals(requestName)) {
            int invokeId = 9999;
            logMessage(xml, String.valueOf(invokeId), false);
            request.register(getAdapterName(), Integer.toString(invokeId));
            String crossRefIdentifier = request.getField("RouteEnd.crossRefIdentifier");
            String routeRegisterReqID = request.getField("RouteEnd.routeRegisterReqID");
            // The shutdown argument is always 1.
            rc = cstaRouteEndNative(invokeId, Integer.parseInt(crossRefIdentifier), Integer.parseInt(routeRegisterReqID), 1);
            if (rc != 0) {
                throw new RuntimeException("rc=" + rc);
            }

        } else if ("ATTSelectiveListeningHold".equals(requestName)) {
            int invokeId = allocateInvokeId();
            logMessage(xml, String.valueOf(invokeId), false);
            request.register(getAdapterName(), Integer.toString(invokeId));
            String deviceID = request.getField("ATTSelectiveListeningHold.subjectConnection.deviceID");
            String callID = request.getField("ATTSelectiveListeningHold.subjectConnection.callID");
            long callIDLong = Long.parseLong(callID);
            // The call id is passed again as the reserved call id, with an empty reserved device
            // and the flag set to true.
            rc = attSelectiveListeningHoldNative(invokeId, callIDLong, deviceID, true, callIDLong, "");
            if (rc != 0) {
                throw new RuntimeException("rc=" + rc);
            }

        } else if ("ATTSelectiveListeningRetrieve".equals(requestName)) {
            int invokeId = allocateInvokeId();
            logMessage(xml, String.valueOf(invokeId), false);
            request.register(getAdapterName(), Integer.toString(invokeId));
            String deviceID = request.getField("ATTSelectiveListeningRetrieve.subjectConnection.deviceID");
            String callID = request.getField("ATTSelectiveListeningRetrieve.subjectConnection.callID");
            long callIDLong = Long.parseLong(callID);
            // Uses the same argument pattern as the hold branch above.
            rc = attSelectiveListeningRetrieveNative(invokeId, callIDLong, deviceID, true, callIDLong, "");
            if (rc != 0) {
                throw new RuntimeException("rc=" + rc);
            }

        } else if ("GenerateDigits".equals(requestName)) {
            int invokeId = allocateInvokeId();
            logMessage(xml, String.valueOf(invokeId), false);
            request.register(getAdapterName(), Integer.toString(invokeId));
            String deviceID = request.getField("GenerateDigits.connectionToSendDigits.deviceID");
            String callID = request.getField("GenerateDigits.connectionToSendDigits.callID");
            long callIDLong = Long.parseLong(callID);
            String charactersToSend = request.getField("GenerateDigits.charactersToSend");
            // GenerateDigits is sent through the DTMF tone native call, with the characters passed
            // as given.
            rc = attSendDTMFToneNative(invokeId, callIDLong, deviceID, charactersToSend);
            if (rc != 0) {
                throw new RuntimeException("rc=" + rc);
            }

        } else {
            // No id has been allocated at this point, so the catch finds nothing to release.
            throw new RuntimeException("requestNotSupported");
        }
        } catch (RuntimeException e) {
            // Null when the failure came before allocation, or when allocateInvokeId itself threw
            // because the table was full.
            Integer allocated = pendingInvokeId.get();
            pendingInvokeId.remove();
            if (allocated != null) {
                releaseInvokeId(String.valueOf(allocated));
            }
            throw e;
        }
        // On success the id stays marked in use until readMessage sees the reply; only the
        // thread-local record is cleared.
        pendingInvokeId.remove();

        lastSentMillis = System.currentTimeMillis();
        // Same wrap rule as messagesReceived: after Long.MAX_VALUE the next count is 1.
        messagesSent = messagesSent == Long.MAX_VALUE ? 0L : messagesSent;
        messagesSent++;
        // Counts String characters, which can differ from the number of UTF-8 bytes.
        long xmlLength = xml.length();
        // Near overflow, the counter restarts from zero and keeps only the excess. Example:
        // bytesSent = MAX - 10 and xmlLength = 25 give xmlLength = 15 and bytesSent = 0, so the
        // new total is 15.
        if(bytesSent > Long.MAX_VALUE - xmlLength) {
            xmlLength -= Long.MAX_VALUE - bytesSent;
            bytesSent = 0L;
        }
        bytesSent += xmlLength;
    }

    /**
     * Returns the name's position in the array, which is the numeric state code passed to the
     * native call, so reordering the array changes the codes. Example: "ready" gives 3; null or an
     * unknown name gives -1.
     */
    private int agentStateCode(String requestedAgentState) {
        String[] agentStates = new String[] {
                "loggedOn",
                "loggedOff",
                "notReady",
                "ready",
                "workingAfterCall",
        };
        int rc = -1;
        for(int i = 0; i < agentStates.length; i++) {
            if(agentStates[i].equals(requestedAgentState)) {
                rc = i;
                break;
            }
        }
        return rc;
    }

    /**
     * Same lookup as agentStateCode: "forwardNoAns" gives 2, and an unmatched name gives -1.
     */
    private int forwardingTypeCode(String requestedForwardingType) {
        String[] forwardingTypes = new String[] {
                "forwardImmediate",
                "forwardBusy",
                "forwardNoAns",
                "forwardBusyInt",
                "forwardBusyExt",
                "forwardNoAnsInt",
                "forwardNoAnsExt",
        };
        int rc = -1;
        for(int i = 0; i < forwardingTypes.length; i++) {
            if(forwardingTypes[i].equals(requestedForwardingType)) {
                rc = i;
                break;
            }
        }
        return rc;
    }

    @Override
    public void sendCSTAXMLEvent(CSTAXMLMessage message) {
        // Only prints to standard output; no message is sent.
        System.out.println("TSAPIAdapter.sendCSTAXMLEvent()");
    }

    @Override
    public void sendCSTAXMLResponse(CSTAXMLMessage message, String cause) {
        // Only prints to standard output; the message and cause are not used.
        System.out.println("TSAPIAdapter.sendCSTAXMLResponse()");
    }

    @Override
    public void stopAdapter() {
        // The flag is set before stopNative, so when the read loop next checks it, run leaves
        // instead of restarting.
        stopRequested = true;
        stopNative();
    }

    @Override
    public boolean isOpen() {
        // Returns true whatever the state of the native session.
        return true;
    }

    @Override
    public String getAdapterName() {
        return adapterName;
    }

    @Override
    public void closeSocket() {
        // Only prints; there is no socket to close.
        System.out.println("TSAPIAdapter.closeSocket()");
    }

    @Override
    public Socket getSocket() {
        // No socket exists, so callers get null.
        return null;
    }


    @Override
    public long getMessagesReceived() {
        return messagesReceived;
    }

    @Override
    public long getMessagesSent() {
        return messagesSent;
    }

    @Override
    public long getBytesReceived() {
        return bytesReceived;
    }

    @Override
    public long getBytesSent() {
        return bytesSent;
    }

    @Override
    public String getLastSendInfo() {
        // Before anything has been sent, lastSentMillis is 0, so this shows the epoch start in the
        // local time zone.
        Date date = new Date(lastSentMillis);
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss.S");
        return "Last Message Send at " + format.format(date);
    }

    @Override
    public String getLastReceiveInfo() {
        // Shows the time of the last readMessage call, including calls for rejected or empty
        // frames.
        Date date = new Date(lastReceivedMillis);
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss.S");
        return "Last Message Received at " + format.format(date);
    }

    /**
     * Synchronized so concurrent senders cannot take the same slot. Scans from nextInvokeId for a
     * free flag, wrapping to 1 when the counter reaches MAX_INVOKE_ID; returning to the starting
     * point means every id is pending, and it throws. Example: nextInvokeId = 9997 and in use goes
     * to 9998, which resets to 1. The chosen id is marked, recorded in pendingInvokeId, and the
     * counter moves past it.
     */
    private synchronized int allocateInvokeId() {
        int startClock = nextInvokeId;
        while (invokeIdInUse[nextInvokeId - 1]) {
            nextInvokeId++;
            if (nextInvokeId == MAX_INVOKE_ID) {
                nextInvokeId = 1;
            }
            if (nextInvokeId == startClock) {
                // all invoke ids in use
                throw new RuntimeException("cannotGenerateInvokeIDTooManyPendingRequests");
            }
        }
        invokeIdInUse[nextInvokeId - 1] = true;
        int inUse = nextInvokeId;
        pendingInvokeId.set(inUse);
        nextInvokeId++;
        if (nextInvokeId == MAX_INVOKE_ID) {
            nextInvokeId = 1;
        }
        return inUse;
    }

    /**
     * Accepts ids 1 to the table length and clears their flag; anything else throws. It is called
     * from readMessage on the run thread and from sendRequest's catch on the caller's thread.
     */
    private void releaseInvokeId(String invokeId) {
        int id = Integer.parseInt(invokeId);
        if (id < 1 || id > invokeIdInUse.length) {
            throw new RuntimeException("receivedInvalidInvokeID");
        } else {
            invokeIdInUse[id - 1] = false;
        }    
    }
}
