/*
 * Maintains a WebSocket session with credentials to a telephony server and routes outgoing CSTA
 * requests to it by their root element name. The constructor builds the session, attaches the
 * connection and response listeners, and starts the inherited reconnector thread, which drives
 * connect(). connect() retries every five seconds until the inner ConnectionState reports a login,
 * which from outside only setLoggedIn changes, or until shutdown sets the closing flag. shutdown
 * stops the reconnector, closes the session and clears the client reference, so the session
 * accessors and dispatch need a transport that has not been shut down.
 */
package de.dalnenor.innovaphone;

import de.dalnenor.cti.csta3.CstaMessage;
import de.dalnenor.cti.csta3.RequestMessage;
import de.dalnenor.callevents.CallEventFactory;
import de.dalnenor.wsclient.DeviceRecord;
import de.dalnenor.wsclient.MonitorRegistry;
import de.dalnenor.wsclient.WebSocketSession;
import de.dalnenor.rcc.message.RccMessage;
import de.dalnenor.transport.AbstractTransport;
import de.dalnenor.listener.ConnectionListener;
import de.dalnenor.transport.callback.ResponseListener;

import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;

import org.apache.log4j.Logger;
import org.java_websocket.client.DnsResolver;
import org.java_websocket.framing.CloseFrame;

public class InnovaphoneTransport extends AbstractTransport implements Runnable {
    private static final Logger LOG = Logger.getLogger(InnovaphoneTransport.class);

    /**
     * Set by shutdown; makes the connect loop stop after its current attempt or delay.
     */
    private boolean closing;
    private ConnectionState connectionState;
    private ConnectionListener reconnectControl;
    private ResponseListener responseListener;
    private String uriString;
    private String username;
    private String password;
    private WebSocketSession client;
    /**
     * Pause between connect attempts in connect() while no login has been reported.
     */
    private final static long RECONNECT_DELAY_MS = 5000;
    private CallEventFactory requestFactory;

    public InnovaphoneTransport(String uri, String username, String password, ConnectionListener control, ResponseListener response) throws UnknownHostException {
        initialize(uri, username, password, control, response);
    }

    /**
     * All fields are assigned before startReconnector runs last, because the reconnector thread
     * may call connect() at once and reads connectionState, closing, client and uriString.
     */
    private void initialize(String uri, String username, String password, ConnectionListener control, ResponseListener response) throws UnknownHostException {
        requestFactory = new CallEventFactory();
        reconnectControl = control;
        responseListener = response;
        connectionState = new ConnectionState();
        closing = false;
        uriString = uri;
        this.username = username;
        this.password = password;
        URI uR = null;
        try {
            uR = new URI(uriString);

            DnsResolver customResolver = new DnsResolver() {
                @Override
                public InetAddress resolve(URI uri) throws UnknownHostException {
                    return InetAddress.getByName(uri.getHost());
                }
            };
            // Resolves the host now, so an unknown host surfaces as UnknownHostException from the
            // constructor rather than on the first connect.
            customResolver.resolve(uR);
        } catch (URISyntaxException e) {
            LOG.error("Exit because of wrong uri syntax: " + uriString);
            System.exit(0);
        }
        client = new WebSocketSession(uR, this.username, this.password);
        client.setCallListener(reconnectControl);
        client.setMessageListener(responseListener);
        startReconnector(client, reconnectControl);
    }

    @Override
    public void setResponseListener(ResponseListener b) {
        responseListener = b;
    }

    @Override
    public void run() {
    }

    /**
     * Stopping the reconnector and then setting closing ends both its wait loop and any connect()
     * loop in progress; notifyAll wakes threads waiting on this transport's own monitor.
     */
    @Override
    public void shutdown() {
        LOG.trace("Shutting down InnovaphoneTransport " + System.identityHashCode(this) + " ...");
        stopReconnector();
        closing = true;
        disconnect();
        synchronized (this) {
            notifyAll();
        }
        LOG.trace("... InnovaphoneTransport " + System.identityHashCode(this) + " has shut down");
    }

    /**
     * true records a completed login and ends the connect loop; false records a disconnect so the
     * next connect() round retries.
     */
    public void setLoggedIn(boolean b) {
        if (b)
            connectionState.markLoggedIn();
        else
            connectionState.markDisconnected();
    }

    /**
     * Blocks the caller and returns only once logged in or closing. Each round calls
     * client.connect(), logs any failure, and sleeps five seconds unless a login or shutdown
     * arrived meanwhile; an interrupted sleep simply starts the next round.
     */
    @Override
    public void connect() {
        while (!connectionState.isLoggedIn() && !closing) {
            try {
                LOG.debug("Connecting to "+uriString);
                client.connect();
            } catch (Exception e) {
                LOG.error("Unable to connect to "+uriString+". "+e.getMessage());
            }
            if (!connectionState.isLoggedIn() && !closing) {
                try {
                    Thread.sleep(RECONNECT_DELAY_MS);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Closes the session with an abnormal close code unless it is already flushing and closing,
     * then drops the reference; the state is marked disconnected even when there was no client.
     */
    private void disconnect() {
        if (client != null) {
            LOG.trace("disconnecting: closing Innovaphone Websocket client");
            if (!client.isFlushAndClose()) {
                client.close(CloseFrame.ABNORMAL_CLOSE, "ABNORMAL DISCONNECT");
            }
            client = null;
        }
        connectionState.markDisconnected();
    }

    @Override
    public boolean isConnected() {
        return connectionState.isLoggedIn();
    }

    /**
     * Both accessors read the session and require that shutdown has not cleared it.
     */
    public MonitorRegistry getSession() {
        return client.getMonitors();
    }
    public DeviceRecord findCall(String callId){
        return client.findDevice(callId);
    }
    /**
     * Picks the session handler by the payload root name, ignoring case, e.g. root "makecall" goes
     * to onMakeCall; any other root name is dropped without effect.
     */
    public void dispatch(RequestMessage msg) {
        String command = msg.getPayload().getRootName();
        if (command.equalsIgnoreCase("MonitorStart")) {
            client.onMonitorStart(msg);
        }
        else if (command.equalsIgnoreCase("MonitorStop")) {
            client.onMonitorStop(msg);
        }
        else if (command.equalsIgnoreCase("MakeCall")) {
            client.onMakeCall(msg);
        }
        else if (command.equalsIgnoreCase("AnswerCall")) {
            client.onAnswerCall(msg);
        }
        else if (command.equalsIgnoreCase("HoldCall")) {
            client.onHoldCall(msg);
        }
        else if (command.equalsIgnoreCase("RetrieveCall")) {
            client.onRetrieveCall(msg);
        }
        else if (command.equalsIgnoreCase("TransferCall")) {
            client.onTransferCall(msg);
        }
        else if (command.equalsIgnoreCase("ClearConnection")) {
            client.onClearConnection(msg);
        }
    }

    /**
     * Builds a CSTA event named name from an RCC message, creating the factory first if it is
     * missing.
     */
    public CstaMessage createRequest(String name, RccMessage msg) {
        if (requestFactory == null)
            requestFactory = new CallEventFactory();
        return requestFactory.createEvent(name, msg);
    }
    /**
     * Login flag guarded by its own monitor, so the connect loop, isConnected and setLoggedIn can
     * run on different threads; each change calls notifyAll on this object.
     */
    private class ConnectionState {
        private static final int DISCONNECTED = 0x00;
        private static final int LOGGED_IN = 0x04;

        private int state;

        ConnectionState() {
            state = DISCONNECTED;
        }

        /**
         * Logs only on a transition out of LOGGED_IN, so repeated calls log once.
         */
        public synchronized void markDisconnected() {
            if (isLoggedIn())
                LOG.debug("+++++ Innovaphone DISCONNECTED");

            state = DISCONNECTED;
            notifyAll();
        }

        public synchronized void markLoggedIn() {
            LOG.debug("+++++ Innovaphone CONNECTED (logged in)");

            state = LOGGED_IN;
            notifyAll();
        }

        public synchronized boolean isLoggedIn() {
            return state == LOGGED_IN;
        }

        public synchronized boolean isDisconnected() {
            return state == DISCONNECTED;
        }
    }
}
