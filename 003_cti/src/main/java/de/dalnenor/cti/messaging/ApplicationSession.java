package de.dalnenor.cti.messaging;

import de.dalnenor.cti.meridianlink.message.ApplicationRegistration;
import de.dalnenor.cti.meridianlink.message.ApplicationReleaseIndication;
import de.dalnenor.cti.meridianlink.message.ApplicationReleaseMessage;
import de.dalnenor.cti.meridianlink.message.ApplicationRegistrationResp;
import de.dalnenor.cti.meridianlink.message.ApplicationReleaseResp;
import de.dalnenor.cti.meridianlink.message.AssociationInvokeMessage;
import de.dalnenor.cti.meridianlink.message.IECause;
import de.dalnenor.cti.meridianlink.message.InformationElement;
import de.dalnenor.cti.meridianlink.message.ResultElement;
import de.dalnenor.cti.meridianlink.message.ServiceId;
import de.dalnenor.cti.meridianlink.message.ServiceIdList;
import de.dalnenor.cti.meridianlink.message.SystemStatus;
import de.dalnenor.cti.stack.DataMessage;
import de.dalnenor.cti.stack.StackListener;
import de.dalnenor.cti.stack.TimedMessage;
import de.dalnenor.cti.stack.TransportLayer;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.apache.log4j.Logger;

/**
 * Represents a connection to the switch. Supports registration, release, and methods to send and receive messages.
 */
public class ApplicationSession extends TransportLayer {

    private static final Logger log = Logger.getLogger(ApplicationSession.class);

    private TcpTransport transport;

    private static final int RELEASE_INVOKE_ID = 2;
    /**
     * Responses carry the request's invoke id with bit 0x8000 set, so request ids must stay below
     * this bound.
     */
    private static final int INVOKE_ID_LIMIT = 32768; // exclusive upper bound of invoke ids

    /**
     * One flag per invoke id 1..32767, with id n at index n-1. Index 1 (id 2) stays set after
     * every reset.
     */
    private boolean[] invokeIdInUse = new boolean[INVOKE_ID_LIMIT - 1]; // index 0 = invoke 1, Laenge max 32767
    /**
     * Next candidate id, always in 1..32767; it wraps back to 1 on reaching INVOKE_ID_LIMIT.
     */
    private int nextInvokeId = 1;
    /**
     * Zero means not registered. It is set from the registration response and cleared on release
     * or socket close.
     */
    private byte associationId = 0;

    /**
     * Requests awaiting a response, keyed by their invoke id as an Integer.
     */
    private Hashtable pendingRequests = new Hashtable();

    private Registration registration = null;

    /**
     * Represents a lowlevel logical connection.<br/>
     * If heartbeat is enabled a Thread is started that continuously sends dummy
     * messages to avoid a disconnect due to timeouts.
     *
     * @param host      the host to connect to.
     * @param port      the port to use.
     * @param listener  a listener to be informed when the physical connection is established or broken down.
     * @param heartbeat flag to indicate if <code>HeartbeatThread</code> should be started.
     */
    public ApplicationSession(final String host, final int port, final StackListener listener, final boolean heartbeat) {
        super(listener);
        // Reserves id 2 before any request can be sent.
        resetInvokeIds();

        // Runs this session on a thread of its own; it is a Runnable through TransportLayer.
        new Thread(this).start();
        if (heartbeat) {
            new HeartbeatThread(this).start();
        }
        this.transport = new TcpTransport(host, port, this);
    }

    /**
     * @return the type and id of this connection.
     */
    public String toString() {
        String className = this.getClass().getName();
        className = className.substring(className.lastIndexOf(".") + 1); // remove package prefix
        className = className.substring(className.lastIndexOf(".") + 1);
        className = className + " (";
        className = className + associationId;
        className = className + ")";
        return className;
    }

    /**
     * Sends a request.
     *
     * @param request a cti request returned by a service.
     * @throws IOException           on connection problems.
     * @throws IllegalStateException if this <code>ApplicationSession</code> is not
     *                               connected.
     */
    public void send(final PendingRequest request) throws IOException, IllegalStateException {
        // if we're not registering, and we don't have a connection, error
        if (!isRegistrationRequest(request)) {
            // Registration requests skip this check because openSocket sends them while the
            // connection is still being set up.
            if (!waitForConnection(1)) {
                log.error("Unable to send data (" + this.toString() + " is not connected).");
                throw new IllegalStateException("transportLayerNotConnected");
            }
        }
        // if we are connected, send data

        // set application id
        request.getFrame().setAssociationId(associationId);

        // assign invoke id and store request for later response
        assignInvokeId(request);
        // Stored before sending so that a fast response always finds its request.
        pendingRequests.put(new Integer(request.getFrame().getInvokeId()), request);

        if (log.isInfoEnabled()) {
            if (!isHeartbeat(request)) { // avoid flooding the log with heartbeat messages
                log.info("-> : " + describe(request));
            }
        }
        byte[] data = request.getFrame().encode();
        transport.sendData(data);
        log.debug("Data " + toHexString(data) + " sent successfully.");
    }


    /**
     * Sends a request and waits for the response.
     *
     * @param request pending request
     * @return the response.
     * @throws IOException           on connection problems.
     * @throws IllegalStateException if this <code>ApplicationSession</code> is not
     *                               connected.
     */
    public ResponseMessage sendRequest(final PendingRequest request) throws IOException, IllegalStateException {
        request.setAnswered(true); // mark as answered, so processMessage(TimedMessage) will not deliver

        send(request);

        // Waits until processMessage sets the parent to the response, or closeSocket sets it to
        // the request itself. The loop guards against spurious wake-ups, and interrupts are
        // swallowed so the wait goes on.
        synchronized (request) {
            while (request.getParent() == null) {
                try {
                    request.wait();
                } catch (Exception e) {
                    // ignored
                }
            }
        }
        // A request that is its own parent was dropped by closeSocket.
        if (request.getParent() == request) {
            throw new IOException("requestDroppedOnConnectionReset");
        }
        return (ResponseMessage) request.getParent();
    }

    /**
     * Releases the registration of this application session at the switch.
     */
    private void unregister() {
        // Goes through sendRequest, so this blocks until the switch answers or the connection is
        // reset. Any failure, including a dropped request, is logged as a failed release.
        log.info("Try to unregister application " + associationId + ".");

        // build release message without invoke id
        ApplicationReleaseMessage relMsg = new ApplicationReleaseMessage();
        AssociationInvokeMessage msg = new AssociationInvokeMessage();

        msg.setAssociationId(associationId);
        msg.setMessageData(relMsg);

        // wrap message for sending
        PendingRequest releaseRequestPacket = Message.wrapRequest(msg);

        // send release request
        ResultElement result = null;
        IECause cause = null;
        try {
            ResponseMessage releaseResponsePacket = sendRequest(releaseRequestPacket);

            msg = releaseResponsePacket.getFrame();
            if (log.isInfoEnabled()) {
                log.info(msg.toNewlineString());
            }
            final ApplicationReleaseResp aResp = (ApplicationReleaseResp) msg.getMessageData();
            cause = aResp.getIECause();
            result = aResp.getResultElement();
        } catch (Exception e) {
            result = null;
            cause = null;
        }

        // Result code 0 means success; a missing result counts as a failure.
        if (result != null && result.getResult() == 0x0) {
            log.info("Application " + associationId + " succesfully unregistered.");
        } else {
            String message = "Unregistering application " + associationId + " failed!";
            if (cause != null) {
                message = message + " Cause: " + IECause.getCauseText(cause.getValue());
            }
            log.warn(message);
        }

        // The association counts as gone whatever the outcome.
        associationId = 0;
    }

    /**
     * @return <code>true</code> if <code>msg</code> answers a heartbeat request, otherwise <code>false</code>.
     */
    private boolean isHeartbeatAnswered(final Message msg) {
        // Only a response already paired with its request has a parent, so unpaired messages are
        // never heartbeat answers.
        if (msg.getParent() == null) {
            return false;
        }
        return msg.getParent().getFrame().getMessageData() instanceof SystemStatus;
    }

    /**
     * @return <code>true</code> if <code>msg</code> contains data for an application registration request.
     */
    private boolean isRegistrationRequest(final Message msg) {
        if (msg != null && msg.getFrame() != null) {
            return msg.getFrame().getMessageData() instanceof ApplicationRegistration;
        }
        return false;
    }

    /**
     * @param msg message to check.
     * @return <code>true</code> if <code>msg</code> contains data for an application registration response.
     */
    private boolean isRegistrationResponse(final Message msg) {
        if (msg != null && msg.getFrame() != null) {
            return msg.getFrame().getMessageData() instanceof ApplicationRegistrationResp;
        }
        return false;
    }

    /**
     * @return <code>true</code> if <code>msg</code> is an <code>ApplicationReleaseIndication</code> or
     * <code>ApplicationReleaseResp</code>
     */
    private boolean isReleaseMessage(Message msg) {
        if (msg != null && msg.getFrame() != null) {
            InformationElement element = msg.getFrame().getMessageData();
            if (element instanceof ApplicationReleaseResp) {
                if (msg.getParent() == null) {
                    // can both occur - ApplicationReleaseIndication and ApplicationReleaseResp.
                    log.info("ApplicationReleaseResp without ApplicationRelease request received. We handle this " +
                            "message like a ApplicationReleaseIndication.");
                }
                return true;
            } else if (element instanceof ApplicationReleaseIndication) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return true if this is a heartbeat message (SystemStatus), otherwise false.
     */
    private boolean isHeartbeat(Message msg) {
        // Unlike the other checks, this assumes a non-null frame.
        return msg.getFrame().getMessageData() instanceof SystemStatus;
    }

    /**
     * Marks all invoke ids except the reserved one as available.
     */
    private void resetInvokeIds() {
        // Index 1 is id 2, which every registration uses. assignInvokeId skips set flags, so it
        // never hands id 2 to another request.
        for (int i = 0; i < invokeIdInUse.length; i++) {
            invokeIdInUse[i] = false;
            invokeIdInUse[1] = true; // invoke id 2 is reserved for registrations
        }
    }

    /**
     * Assigns an invoke id to this packet.<br/>
     * Registrations always get the reserved invoke id.
     *
     * @param pending packet to assign the id to.
     * @throws RuntimeException if there is no free invoke id
     */
    private synchronized void assignInvokeId(PendingRequest pending) {
        if (isRegistrationRequest(pending)) {
            // Registrations take no flag, since index 1 is already permanently set.
            pending.getFrame().setInvokeId(RELEASE_INVOKE_ID); // registrations always have invoke id 2
        } else {
            // Scans from nextInvokeId for a free flag, wrapping from 32767 to 1. If ids 5 and 6
            // are in use and nextInvokeId is 5, the request gets 7 and nextInvokeId becomes 8.
            int firstId = nextInvokeId;
            while (invokeIdInUse[nextInvokeId - 1]) {
                nextInvokeId++; // check next invoke id
                if (nextInvokeId == INVOKE_ID_LIMIT) {
                    nextInvokeId = 1;
                }
                if (nextInvokeId == firstId) { // went through all invoke ids without finding free one
                    throw new RuntimeException("cannotGenerateInvokeIDTooManyPendingRequests");
                }
            }
            invokeIdInUse[nextInvokeId - 1] = true;
            pending.getFrame().setInvokeId(nextInvokeId);
            // Moves past the id just given, so a freed id is not reused at once.
            nextInvokeId++;
            if (nextInvokeId == INVOKE_ID_LIMIT) {
                nextInvokeId = 1;
            }
        }
        if (log.isDebugEnabled()) {
            log.debug(countInvokeIdsInUse() + " unavailable invoke ids.");
        }
    }

    /**
     * Counts invoke id in use.
     *
     * @return the number of invoke ids in use.
     */
    public int countInvokeIdsInUse() {
        // Id 2 is counted too, so after a reset the result is 1.
        int count = 0;
        for (int i = 1; i < INVOKE_ID_LIMIT; i++) {
            if (invokeIdInUse[i - 1]) {
                count++;
            }
        }
        return count;
    }

    /**
     * Analyse a message from this endpoint and create a plain description.
     *
     * @param msg message to describe.
     * @return plain description
     */
    private static String describe(final Message msg) {
        final StringBuffer sb = new StringBuffer();
        int intValue;
        AssociationInvokeMessage frm = msg.getFrame();

        if (frm == null) {
            sb.append("null");
        } else {
            // Prints the encoded frame as two-digit lowercase hex bytes separated by spaces; bytes
            // 10 and -1 give "0a ff".
            byte[] data = frm.encode();
            for (int i = 0; i < data.length; i++) {
                String s;
                intValue = data[i];
                if (intValue < 0) {
                    intValue += 256;
                }
                s = Integer.toString(intValue, 16);
                if (s.length() == 1) {
                    s = "0" + s;
                }
                if (i < data.length - 1) {
                    s = s + " ";
                }
                sb.append(s);
            }
        }
        sb.append(frm.toNewlineString());
        return sb.toString();
    }

    /**
     * Checks content of <code>inMessage</code> and initiates further processing.<br>
     * Valid application registration resonses are handled.<br>
     * All responses to pending requests are flagged to stop further processing.
     *
     * @param inMessage timed message
     * @return the timed message if it is valid and has not been processed.
     */
    protected TimedMessage processMessage(TimedMessage inMessage) {
        boolean deliver = true;
        Message msg = Message.fromBytes(((DataMessage) inMessage).getData());

        // check if this is the last response to a previous request and
        // update pending flag if neccessary
        if (msg instanceof ResponseMessage) {
            // Responses echo the request's invoke id with bit 0x8000 set, so 0x8005 gives 5.
            // fromBytes guarantees that bit is set here.
            int invokeId = msg.getFrame().getInvokeId() - 32768;

            log.debug("[" + Thread.currentThread().hashCode() + "] " +
                    "retrieving req with invoke id " + invokeId);

            if (invokeId != RELEASE_INVOKE_ID) {
                // the reserved invoke id stays in use
                invokeIdInUse[invokeId - 1] = false;
            }

            // Removed so that each response completes its request once; a second response with the
            // same id finds nothing.
            PendingRequest pending = (PendingRequest) pendingRequests.remove(new Integer(invokeId));

            if (pending != null) {
                // Requests sent via sendRequest are marked answered, so their response goes to the
                // waiting thread instead of back to the stack.
                deliver = !pending.isAnswered();

                pending.setAnswered(false);
                // The parent links run both ways, and the waiting sendRequest reads the response
                // from pending.getParent().
                pending.setParent(msg);
                msg.setParent(pending);

                synchronized (pending) {
                    pending.notify(); // wake up PendingRequest for further action
                }
            }
        }

        if (deliver) {
            // Heartbeat answers are dropped here without logging.
            if (isHeartbeatAnswered(msg)) {
                return null;
            }

            if (log.isInfoEnabled()) {
                log.info("<- :" + describe(msg));
            }

            if (isRegistrationResponse(msg)) {
                handleRegistrationResponse((ResponseMessage) msg);
            } else if (isReleaseMessage(msg)) {
                log.info("Application is released");
                // A release that arrives while stopping or closed does not lead to a reset.
                if (!isStopped() && !isClosed()) {
                    resetConnection();
                }
            } else {
                // Only messages that are neither registration nor release traffic are passed on.
                return msg;
            }
        }

        return null;
    }

    /**
     * Evaluates the registration response and reports the connect result.
     *
     * @param msg the registration response
     */
    private void handleRegistrationResponse(ResponseMessage msg) {
        String error = "";
        try {
            AssociationInvokeMessage frame = msg.getFrame();
            // An association id of 0 in the response means the registration failed; any decoding
            // error is treated the same way.
            associationId = frame.getAssociationId();
            if (associationId == 0) {
                ApplicationRegistrationResp resp = (ApplicationRegistrationResp) frame.getMessageData();
                IECause cause = resp.getCause();
                if (cause != null) {
                    error = " (Cause " + cause.getValue() + IECause.getCauseText(cause.getValue()) + ")";
                }
            }
        } catch (Exception e) {
            associationId = 0;
        }

        if (associationId == 0) {
            log.error("Registering application failed." + error);
            handleConnectResult(false);
        } else {
            log.info("Application registered with association id " + associationId + ".");
            handleConnectResult(true);
        }
    }

    /**
     * Sends the application registration request.
     *
     * @see TransportLayer#openSocket()
     */
    protected void openSocket() {
        try {
            // A new Registration each time, so each attempt carries a newly generated application
            // id.
            registration = new Registration();
            send(registration.getRequest());
        } catch (Exception e) {
            log.error("Unable to send application registration request.");
            resetConnection();
            handleConnectResult(false);
        }
    }

    /**
     * Clears pending requests, invoke ids and the association id.
     *
     * @see de.dalnenor.cti.stack.TransportLayer#closeSocket()
     */
    protected boolean closeSocket() {
        // wake threads still waiting for a response, then clear active requests
        Enumeration dropped = pendingRequests.elements();
        // Setting the parent to the request itself tells sendRequest the request was dropped, and
        // notifyAll wakes the thread blocked there.
        while (dropped.hasMoreElements()) {
            PendingRequest pending = (PendingRequest) dropped.nextElement();
            synchronized (pending) {
                pending.setParent(pending); // marks the request as dropped
                pending.notifyAll();
            }
        }
        // Cleared after the wake-ups, so late responses for these ids find no pending request.
        pendingRequests.clear();
        resetInvokeIds();
        associationId = 0;

        return true;
    }

    /**
     * Cancels current registration before leaving and shuts down the transport.
     *
     * @see de.dalnenor.cti.stack.TransportLayer#beforeShutdown()
     */
    protected void beforeShutdown() {
        // Unregisters first, because the release still has to be sent and answered over the
        // transport.
        unregister();
        transport.shutdown();
    }

    /**
     * Sends heartbeat messages over a connection.
     */
    private static class HeartbeatThread extends Thread {

        private static final long INTERVAL_MS = 10 * 1000; // ten seconds

        private ApplicationSession session;

        /**
         * @param session the session to keep alive
         */
        HeartbeatThread(ApplicationSession session) {
            this.session = session;
        }

        /**
         * Continously sends heartbeat messages.
         */
        public void run() {
            log.debug("Heartbeat runs as Thread [" + Thread.currentThread().hashCode() + "]");
            // Sends only while connected. Exceptions and interrupts are ignored, so the loop runs
            // until the session stops.
            while (!session.isStopped()) {
                try {
                    if (session.isConnected()) {
                        AssociationInvokeMessage rdx = new AssociationInvokeMessage();
                        rdx.setMessageData(new SystemStatus());
                        PendingRequest req = Message.wrapRequest(rdx);
                        // Blocks until the answer or a reset, so the next heartbeat goes out only
                        // after that wait plus the interval.
                        session.sendRequest(req);
                    }
                } catch (Exception e) {
                    /* ignored */
                }
                try {
                    Thread.sleep(INTERVAL_MS);
                } catch (InterruptedException e) {
                    /* ignored */
                }
            }
        }
    }

    /**
     * Utility class used to build an application registration request.
     */
    private static class Registration {
        private static Random random = new Random();

        private PendingRequest request = null;
        private ResponseMessage response = null;

        /**
         * Ctor of a registration
         */
        private Registration() {
            byte[] protocolVersion = {1};
            byte[] customerGroup = {0};
            byte[] pollingFrequency = {10};

            // set up application registration request
            ApplicationRegistration appReg = new ApplicationRegistration();

            //set protocol version to use
            appReg.setProtocol(protocolVersion);
            //set host name
            appReg.setHostName("LanLink");
            //set service
            ServiceId serviceId1 = new ServiceId();
            serviceId1.setServiceId((byte) 0x60);
            ServiceId serviceId2 = new ServiceId();
            serviceId2.setServiceId((byte) 0x61);
            ServiceId serviceId3 = new ServiceId();
            serviceId3.setServiceId((byte) 0x62);
            ServiceId serviceId4 = new ServiceId();
            serviceId4.setServiceId((byte) 0x64);

            List serviceIds = new LinkedList();
            serviceIds.add(serviceId1);
            serviceIds.add(serviceId2);
            serviceIds.add(serviceId3);
            serviceIds.add(serviceId4);

            //set service count
            ServiceIdList serviceIdList = new ServiceIdList();
            // The count has to match the list. The byte cast holds for up to 127 ids.
            serviceIdList.setCount((byte) serviceIds.size());

            //set service ids
            serviceIdList.setServiceIds(serviceIds);
            //set list in app reg request
            appReg.setEndpoint(serviceIdList);
            //set machine name
            appReg.setMachineName("SL16");

            appReg.setCustomerName(customerGroup);
            appReg.setPolling(pollingFrequency);

            // copy registration settings into message
            AssociationInvokeMessage msg = new AssociationInvokeMessage();

            // set application id
            msg.setAssociationId((byte) 0x0);
            // Sent with association id 0; the id used afterwards is taken from the registration
            // response.
            appReg.setApplicationId(generateAppName());
            msg.setMessageData(appReg);

            // wrap message for sending
            request = Message.wrapRequest(msg);
        }

        /**
         * Method to generate an application name automatically.
         *
         * @return automatically generated name.
         */
        private static String generateAppName() {
            // prefix followed by random digits, cut to at most 20 characters
            String randomStr = "CA_";

            // Appends two random ints with '-' replaced by '1', so only digits follow the prefix.
            // 123 and -456 give "CA_1231456". Longer results are cut to 20 characters.
            for (int i = 0; i < 2; i++) {
                randomStr += String.valueOf(random.nextInt()).replace('-', '1');
            }
            if (randomStr.length() > 20) {
                randomStr = randomStr.substring(0, 20);
            }
            return randomStr;
        }

        /**
         * @return the request
         */
        public PendingRequest getRequest() {
            return request;
        }

        /**
         * @return the request message as a bytes array.
         */
        public byte[] getRequestBytes() {
            return request.getFrame().encode();
        }

        /**
         * @return the response
         */
        public ResponseMessage getResponse() {
            return response;
        }

        /**
         * @param response the response to set
         */
        public void setResponse(ResponseMessage response) {
            this.response = response;
        }
    }
}
