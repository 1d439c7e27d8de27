/*
 * Bridges a single CSTA client connection to the RCC server side. Client requests enter through
 * handle(Message), are parked in pendingCalls under a device or user key, and are forwarded
 * through the server adaptor. Later, the matching RCC result in handle(RccMessage), or a call
 * event built from CallInfo and passed to handleEvent, pulls the request back out and answers the
 * client. The lock object guards client registration, while the instance monitor serializes both
 * handle methods and all pendingCalls access. registerClient brings the server side up before
 * connectClient, which takes monitorRegistry from the adaptor; onConnected and onDisconnected
 * relay server availability to the client as system status.
 */
package de.dalnenor.cti.innovaphone.ca;

import com.google.gson.JsonElement;

import de.dalnenor.call.mapping.Call;
import de.dalnenor.call.mapping.CallIdMapper;
import de.dalnenor.call.mapping.CallRegistry;
import de.dalnenor.cti.csta.CSTAXMLMessage;
import de.dalnenor.cti.csta2.CallConnection;
import de.dalnenor.cti.csta2.CstaFaultException;
import de.dalnenor.cti.csta2.CstaMessageFactory;
import de.dalnenor.cti.csta2.DeviceAddress;
import de.dalnenor.cti.csta2.MessageMatcher;
import de.dalnenor.cti.csta2.StatusReporter;
import de.dalnenor.cti.csta3.CSTAErrorResponse;
import de.dalnenor.cti.csta3.CSTAEvent;
import de.dalnenor.cti.csta3.CSTARequest;
import de.dalnenor.cti.csta3.CSTATransportFacade;
import de.dalnenor.cti.csta3.Message;
import de.dalnenor.cti.csta3.MessageHandler;
import de.dalnenor.innovaphone.InnovaphoneTransport;
import de.dalnenor.listener.ConnectionHandler;
import de.dalnenor.listener.ConnectionListener;
import de.dalnenor.rcc.message.RccMessage;
import de.dalnenor.session.MonitorRegistry;
import de.dalnenor.session.UserEntry;

import java.net.Socket;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CADispatcher implements MessageHandler, ConnectionListener, ConnectionHandler
{
    private static final Logger log = LogManager.getLogger(CADispatcher.class);

    /**
     * Taken around client registration and in isClientConnected; it is distinct from the instance
     * monitor that the synchronized methods use.
     */
    private final Object lock = new Object();
    private CSTATransportFacade clientConnection = null;
    /**
     * Obtained from the server adaptor when a client connects and cleared again in
     * resetClientSide. It answers the translations between extensions, RCC user ids and monitor
     * cross-reference ids used below.
     */
    MonitorRegistry monitorRegistry = null;
    StatusReporter statusReporter = null;
    private InnovaphoneTransport serverAdaptor = null;

    private String serverHost ;
    private String serverRealm;
    private String serverUser ;
    private boolean useSecure;

    /**
     * Client requests still waiting for a server result or event, keyed by device or account
     * string. The lists are plain ArrayLists, so every read and change goes through the
     * synchronized findCall, registerCall and unregisterCall.
     */
    private ConcurrentHashMap<String, ArrayList<CSTARequest>> pendingCalls = new ConcurrentHashMap<>();
    /**
     * Set when the client sends StartApplicationSession, which keeps the delayed status report in
     * connectClient silent; volatile because the timer thread reads it.
     */
    private volatile boolean applicationSessionActive = false;

    public CADispatcher(String host, String realm, String user, boolean encrypted)
    {

        // The constructor only stores the server settings; no connection is made until the first
        // client registers.
        log.trace("Creating CADispatcher "+System.identityHashCode(this));

        this.serverHost  = host;
        this.serverRealm = realm;
        this.serverUser  = user;
        this.useSecure   = encrypted;
    }

    private void createServerAdaptor()
    {
        // Registers this object both as the handler for RCC messages and as the connection
        // listener, so results reach handle(RccMessage) and link changes reach onConnected and
        // onDisconnected.
        this.serverAdaptor = new InnovaphoneTransport(serverHost, serverRealm, serverUser);
        this.serverAdaptor.setCallback(this); // ConnectionHandler
        this.serverAdaptor.connect2(this);   // ConnectionListener
    }

    private void connectClient(Socket clientSocket) throws Exception
    {
        // Requires an existing server adaptor, since monitorRegistry is taken from it. Builds the
        // client transport with this object as its MessageHandler, starts it, then schedules a
        // one-shot status report.
        synchronized (lock)
        {
            try
            {
                clientConnection = new CSTATransportFacade(clientSocket, this, this.useSecure, null);
                this.monitorRegistry = this.serverAdaptor.getClientStatus();
                this.statusReporter = new StatusReporter(this.clientConnection);
                clientConnection.start();
                // Five seconds after connecting, unless the client has started an application
                // session by then, the client is told whether the server side is in service or
                // unavailable.
                Timer sendSystemStatusDelayTimer = new Timer("sendSystemStatusDelayTimer");
                sendSystemStatusDelayTimer.schedule(new TimerTask() {
                    public void run() {
                        if( !applicationSessionActive )
                        {
                            if (serverAdaptor != null && serverAdaptor.isConnected() )
                            {
                                statusReporter.sendInService();
                            }
                            else
                            {
                                statusReporter.sendServerUnavailable();
                            }

                        }
                        // Cancelling after the single run ends the timer's background thread at
                        // once instead of leaving it idle.
                        sendSystemStatusDelayTimer.purge();
                        sendSystemStatusDelayTimer.cancel();
                    }
                }, 5000);
            }
            catch (Exception ex)
            {
                log.error("Failed to create transport adaptor for client " + clientSocket.getInetAddress() + ":" + clientSocket.getPort() + " - reject connection.");
                // On any failure the half-built client side is torn down and the exception
                // rethrown, so serveClient returns false and the caller closes the socket.
                resetClientSide();
                throw ex;
            }
        }
    }

    private void resetClientSide()
    {
        // Shuts the client transport down if present and clears all three client-side fields. That
        // makes isClientConnected false so the next client can register; meanwhile sendToClient
        // drops everything.
        if (this.clientConnection != null)
        {
            this.clientConnection.shutdown();
        }
        this.clientConnection = null;
        this.statusReporter = null;
        this.monitorRegistry = null;
    }

    public boolean isClientConnected()
    {
        synchronized (lock)
        {
            return (clientConnection != null);
        }
    }

    public boolean serveClient(Socket clientSocket, long timeout)
    {
        // Tries to register the socket. If another client is being served, it releases the lock,
        // sleeps for timeout milliseconds and tries exactly once more. Returns false when the slot
        // is still occupied or registration throws; with timeout 5000 a second client waits about
        // 5 s before being refused.
        synchronized (lock)
        {
            try
            {
                if (registerClient(clientSocket))
                {
                    return true;
                }
                else
                {
                    log.debug(" ... waiting for client to disappear to serve " + clientSocket.getInetAddress());
                }
            }
            catch (Exception ex)
            {
                return false;
            }
        }

        try
        {
            // The lock is not held while sleeping, so isClientConnected and the current client's
            // teardown are not blocked by the waiting caller.
            Thread.sleep(timeout);
        }
        catch (InterruptedException e)
        {
            // An interrupt only cuts the wait short; the second attempt still runs.
            e.printStackTrace();
        }

        synchronized (lock)
        {
            try
            {
                if (registerClient(clientSocket))
                {
                    return true;
                }
                else
                {
                    return false;
                }
            }
            catch (Exception ex)
            {
                return false;
            }
        }
    }

    public boolean registerClient(Socket clientSocket) throws Exception
    {
        // Returns false without touching anything if a client is already connected. Otherwise it
        // first brings the server side up when there is no adaptor or it is disconnected, then
        // connects the client; exceptions from either step propagate.
        if (isClientConnected())
        {
            log.debug("Already serving a a client: " + clientConnection);
            return false;
        }

        log.info("Registering client "+clientSocket.getInetAddress() + ":" + clientSocket.getPort());
        if (serverAdaptor == null || !serverAdaptor.isConnected())
        {
            createServerAdaptor();

            log.info("Wait for the server side connection to be established.");
            // Polls every 100 ms and leaves only once the adaptor reports connected, or by
            // InterruptedException after restoring the thread's interrupt flag.
            while (!serverAdaptor.isConnected())
            {
                try
                {
                    Thread.sleep(100);
                }
                catch (InterruptedException e)
                {
                    Thread.currentThread().interrupt();
                    throw e;
                }
            }
            log.info("Server side connection has been established.");
        }
        connectClient(clientSocket);
        return true;
    }

    public void shutdown()
    {
        log.info("Shutting down CADispatcher " + System.identityHashCode(this) + " ...");
        // Tears the client side down before the server adaptor, then drops the adaptor so a later
        // registerClient builds a fresh one.
        resetClientSide();
        if (this.serverAdaptor != null)
        {
            this.serverAdaptor.shutdown();
        }
        this.serverAdaptor = null;
        log.info("... CADispatcher " + System.identityHashCode(this) + " has shut down");
    }

    /**
     * MessageHandler Callback of {@link CSTATransportFacade}
     */
    @Override
    public void onShutdown()
    {
        // Called when the client transport stops; only the client side is cleared, and the server
        // adaptor stays up for the next client.
        log.trace("notifyHandlerShutdown() - invoke resetClientSide()");
        resetClientSide();
    }

    /**
     * MessageHandler Callback of {@link CSTATransportFacade}
     */
    @Override
    public synchronized void handle(Message message)
    {
        // Null messages and messages without content are dropped without a reply.
        if (message == null)  return;
        if (message.getContent() == null) return;

        try
        {
            // Dispatch is by message name via MessageMatcher. Most request handlers park the
            // request in pendingCalls and forward it, so the client's reply comes later from
            // handle(RccMessage) or handleEvent, not from here.
            System.out.println("<- " + message.getContent().toXml());
            /*
             * Handle the specific request
             */
            if (MessageMatcher.matches(message, "MonitorStart"))
            {
                handleMonitorStart((CSTARequest) message);
            }
            else if (MessageMatcher.matches(message, "MonitorStop"))
            {
                handleMonitorStop((CSTARequest) message);
            }
            else if (MessageMatcher.matches(message, "MonitorStopResponse"))
            {
                // Ignore
            }
            else if (MessageMatcher.matches(message, "MakeCall"))
            {
                handleMakeCall((CSTARequest) message);
            }
            else if (MessageMatcher.matches(message, "AnswerCall"))
            {
                handleAnswerCall((CSTARequest) message);
            }
            else if (MessageMatcher.matches(message, "ClearConnection"))
            {
                handleClearConnection((CSTARequest) message);
            }
            else if (MessageMatcher.matches(message, "HoldCall"))
            {
                handleHoldCall((CSTARequest) message);
            }
            else if (MessageMatcher.matches(message, "RetrieveCall"))
            {
                handleRetrieveCall((CSTARequest) message);
            }
            else if (MessageMatcher.matches(message, "TransferCall"))
            {
                handleTransferCall((CSTARequest) message);
            }
            else if (MessageMatcher.matches(message, "RequestSystemStatus"))
            {
                // Answered by the status reporter, which exists only while a client is connected.
                statusReporter.handleRequestSystemStatus((CSTARequest) message);
            }
            else if (MessageMatcher.matches(message, "SystemStatusResponse"))
            {
                // Ignore
            }
            else if (MessageMatcher.matches(message, "StartApplicationSession"))
            {
                // Answered immediately and positively; the flag also silences the delayed status
                // report scheduled in connectClient.
                applicationSessionActive = true;
                CSTAXMLMessage msg = CstaMessageFactory.startApplicationSessionPosResponse();
                sendToClient(new CSTAErrorResponse((CSTARequest) message, msg));
            }
            else
            {
                // Any other message name gets a serviceNotSupported reply tied to the request.
                sendToClient(CSTAErrorResponse.createServiceNotSupported((CSTARequest) message));
            }
        }
        catch (CstaFaultException e)
        {
            // Only requests get an error reply; other message kinds that fail here are just
            // printed.
            if (message instanceof CSTARequest)
            {
                sendToClient(e.toResponse(message));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            if (message instanceof CSTARequest)
            {
                sendToClient(CSTAErrorResponse.createError((CSTARequest) message));
            }
        }
    }

    private void handleMonitorStart(CSTARequest message) throws Exception
    {
        // Accepts the monitor only for a known device in state 1. Unknown devices get
        // invalidMonitorObject, state 0 gets DeviceOutOfService, and any other state value gets no
        // reply at all. The accepted request is parked under the extension, while
        // UserInitializeResult looks it up by the user part of its src, so the two must agree.
        String extension = message.getContent().getValue("MonitorStart.monitorObject.deviceObject");

        // Retrieve the information for the account
        UserEntry deviceInfo = serverAdaptor.getDeviceInfo(extension);
        if (deviceInfo == null)
        {
            CSTAXMLMessage msg = CstaMessageFactory.cstaErrorCode("operation", "invalidMonitorObject");
            this.clientConnection.send(new CSTAErrorResponse(message, msg));
        }
        else
        {
            int state = deviceInfo.getState();
            if (state == 0)
            {
                CSTAXMLMessage msg = CstaMessageFactory.cstaErrorCode("operation", "DeviceOutOfService");
                sendToClient(new CSTAErrorResponse(message, msg));
            }
            else if (state == 1)
            {
                registerCall(extension, message);
                forwardToServer(message);
            }
        }
    }

    private void handleMonitorStop(CSTARequest message) throws Exception
    {
        // Translates the monitor cross-reference id back to an extension; an unknown id is only
        // logged and the client gets no reply. The request is parked under that extension,
        // matching UserEndResult, which maps its user id to an extension before looking it up.
        String id = message.getContent().getValue("MonitorStop.monitorCrossRefID");
        System.out.println("MonitorRegistry: " + monitorRegistry);
        String extension = monitorRegistry.getExtensionForXRefId(id);
        if (extension == null)
        {
            log.info("handleMonitorStop() - No extension mapped for xRefID " + id);
            System.out.println("handleMonitorStop() - No extension mapped for xRefID " + id);
        }
        else
        {
            registerCall(extension, message);
            forwardToServer(message);
        }
    }

    private void handleMakeCall(CSTARequest message)
    {
        // This handler and the five below share one pattern: read the device the request acts on,
        // park the request under it, forward it unchanged. The key read here must equal the key
        // used in findCall by the answering result or event, or the request is never answered and
        // stays in pendingCalls.
        String account = message.getContent().getValue("MakeCall.callingDevice");
        registerCall(account, message);
        forwardToServer(message);
    }

    private void handleAnswerCall(CSTARequest message)
    {
        String extension = message.getContent().getValue("AnswerCall.callToBeAnswered.deviceID");
        registerCall(extension, message);
        forwardToServer(message);
    }

    private void handleClearConnection(CSTARequest message)
    {
        String extension = message.getContent().getValue("ClearConnection.connectionToBeCleared.deviceID");
        registerCall(extension, message);
        forwardToServer(message);
    }

    private void handleHoldCall(CSTARequest message)
    {
        String extension = message.getContent().getValue("HoldCall.callToBeHeld.deviceID");
        registerCall(extension, message);
        forwardToServer(message);
    }

    private void handleRetrieveCall(CSTARequest message)
    {
        String extension = message.getContent().getValue("RetrieveCall.callToBeRetrieved.deviceID");
        registerCall(extension, message);
        forwardToServer(message);
    }

    private void handleTransferCall(CSTARequest message)
    {
        String extension = message.getContent().getValue("TransferCall.heldCall.deviceID");
        registerCall(extension, message);
        forwardToServer(message);
    }

    private void sendToClient(Message message)
    {
        // Drops the message when there is nothing to send or no client is connected, so replies
        // during a reconnect are lost rather than queued.
        if (message == null)
        {
            return;
        }

        if (clientConnection != null)
        {
            clientConnection.send(message);
        }
    }

    private void forwardToServer(CSTARequest message)
    {
        // Requests are not sent while no server adaptor exists, for example after onDisconnected;
        // since the handlers register first, such a request remains parked in pendingCalls.
        if (message == null)
        {
            return;
        }

        if (this.serverAdaptor != null)
        {
            this.serverAdaptor.handleRequest(message);
        }

    }

    /**
     * Process the response from the Innovaphone system.
     */
    @Override
    public synchronized void handle(RccMessage rccMessage)
    {
        // Results identify their request through the src string, split on underscores into a user
        // part and id parts. Each branch looks up the parked request, removes it, then answers the
        // client.
        System.out.println("<- " + rccMessage.getJson());
        String type = rccMessage.getMessageType();
        if (type.equalsIgnoreCase("UserClearResult"))
        {
            // For UserClearResult, src is read as user_callId; for example "201_5" gives user 201
            // and id 5, and the id is matched against the pending ClearConnection's type. At least
            // one underscore is needed here.
            String[] parts = rccMessage.getJsonObject().get("src").getAsString().split("_");
            String user = parts[0];
            String callId = parts[1];
            CSTARequest pending = findCall(user, "ClearConnection", callId);
            if (pending != null)
            {
                unregisterCall(user, pending);
                try
                {
                    CSTAXMLMessage msg = CstaMessageFactory.clearConnectionResponse();
                    sendToClient(new CSTAErrorResponse(pending, msg));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                log.error("Could not find the CSTA ClearConnection request related to this RCC message: " + rccMessage.toString());
            }
        }
        else if (type.equalsIgnoreCase("UserCallResult"))
        {
            // Here src has three parts, user_callId_requestId. For example, "201_5_0003" matches
            // the MakeCall request by 0003, while 5 becomes the CallRegistry key.
            String[] parts = rccMessage.getJsonObject().get("src").getAsString().split("_");
            String user = parts[0];
            String callId = parts[1];
            String requestId = parts[2];
            CSTARequest pending = findCall(user, "MakeCall", requestId);
            if (pending != null)
            {
                // Unregistered before the reply is built, so a later ServiceInitiatedEvent for the
                // same device finds no MakeCall and only relays the event.
                unregisterCall(user, pending);

                // Check for error
                String fError = null;
                // An error field turns the reply into an operation error carrying that text.
                if (rccMessage.getJsonObject().has("error"))
                {
                    fError = rccMessage.getJsonObject().get("error").getAsString();
                }
                if (fError != null)
                {
                    CSTAXMLMessage msg = CstaMessageFactory.cstaErrorCode("operation", fError);
                    sendToClient(new CSTAErrorResponse(pending, msg));
                }
                else
                {
                    // The RCC call value is stored in a new Call and translated through
                    // CallIdMapper into the CSTA call id. That id goes into the MakeCall response,
                    // with the user as a dialingNumber address.
                    String call = rccMessage.getJsonObject().get("call").getAsString();

                    try
                    {
                        Call c = new Call();
                        c.setCallId(call);
                        CallRegistry.getInstance().addCall(callId, c);
                        CallIdMapper mapper = CallIdMapper.getInstance();
                        String id = mapper.getCstaCallId(call);
                        DeviceAddress address = new DeviceAddress(user, "dialingNumber");
                        CSTAXMLMessage msg = CstaMessageFactory.makeCallResponse(new CallConnection(id, address));
                        sendToClient(new CSTAErrorResponse(pending, msg));
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            else
            {
                log.error("Could not find the CSTA MakeCall request related to this RCC message: " + rccMessage.toString());
            }
        }
        else if (type.equalsIgnoreCase("UserInitializeResult"))
        {
            String source = rccMessage.getJsonObject().get("src").getAsString();
            String user = source;
            String requestId = null;
            // Without an underscore the whole src is the user and requestId stays null, so
            // findCall takes the last pending MonitorStart for that user.
            if (source.contains("_"))
            {
                String[] parts = source.split("_");
                user = parts[0];
                requestId = parts[1];
            }
            JsonElement u = rccMessage.getJsonObject().get("user");
            String name = null;
            if (u != null)
            {
                name = u.getAsString();
            }
            CSTARequest pending = findCall(user, "MonitorStart", requestId);
            if (pending != null)
            {
                unregisterCall(user, pending);
                try
                {
                    CSTAXMLMessage msg = null;
                    CSTAErrorResponse rsp = null;
                    // A present user name means the monitor succeeded, and the reply carries the
                    // cross-reference id registered for it; without one the client gets a generic
                    // operation error.
                    if (name != null)
                    {
                        monitorRegistry.register(name, user);
                        msg = CstaMessageFactory.monitorStartResponse(monitorRegistry.getXRefIdForUserId(name));
                        rsp = new CSTAErrorResponse(pending, msg);
                    }
                    else
                    {
                        msg = CstaMessageFactory.cstaErrorCode("operation", "generic");
                        rsp = new CSTAErrorResponse(pending, msg);
                    }

                    sendToClient(rsp);
                    System.out.println("-> " + msg.toXml());
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                log.error("Could not find the CSTA MonitorStart request related to this RCC message: " + rccMessage.toString());
                // Even with no matching request, a named user is still entered in the monitor
                // registry.
                if (name != null)
                {
                    monitorRegistry.register(name, user);
                }
            }
        }
        else if (type.equalsIgnoreCase("UserEndResult"))
        {
            String source = rccMessage.getJsonObject().get("src").getAsString();
            String user = source;
            String requestId = null;
            if (source.contains("_"))
            {
                String[] parts = source.split("_");
                user = parts[0];
                requestId = parts[1];
            }
            // MonitorStop was parked under an extension, so the user id is translated to that
            // extension before the lookup.
            String e = monitorRegistry.getExtensionForUserId(user);
            CSTARequest pending = findCall(e, "MonitorStop", requestId);
            if (pending != null)
            {
                unregisterCall(e, pending);
                try
                {
                    CSTAXMLMessage msg = CstaMessageFactory.monitorStopResponse();
                    CSTAErrorResponse rsp = new CSTAErrorResponse(pending, msg);
                    sendToClient(rsp);
                    // The registry entry is removed only after the reply has been sent, and only
                    // when a matching request was found.
                    monitorRegistry.deregister(user);
                    System.out.println("-> " + msg.toXml());
                }
                catch (Exception e1)
                {
                    e1.printStackTrace();
                }
            }
            else
            {
                log.error("Could not find the CSTA MonitorStop request related to this RCC message: " + rccMessage.toString());
            }
        }
        else if (type.equalsIgnoreCase("UserConnectResult"))
        {
            String source = rccMessage.getJsonObject().get("src").getAsString();
            String user = source;
            String requestId = null;
            if (source.contains("_"))
            {
                String[] parts = source.split("_");
                user = parts[0];
                requestId = parts[1];
            }
            // AnswerCall is looked up by the raw user part of src, unlike MonitorStop and
            // RetrieveCall, which go through the registry first.
            CSTARequest pending = findCall(user, "AnswerCall", requestId);
            if (pending != null)
            {
                unregisterCall(user, pending);
                try
                {
                    CSTAXMLMessage msg = CstaMessageFactory.answerCallResponse();
                    CSTAErrorResponse rsp = new CSTAErrorResponse(pending, msg);
                    sendToClient(rsp);
                    System.out.println("-> " + msg.toXml());
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                log.error("Could not find the CSTA AnswerCall request related to this RCC message: " + rccMessage.toString());
            }
        }
        else if (type.equalsIgnoreCase("UserHoldResult"))
        {
            String source = rccMessage.getJsonObject().get("src").getAsString();
            String user = source;
            String requestId = null;
            if (source.contains("_"))
            {
                String[] parts = source.split("_");
                user = parts[0];
                requestId = parts[1];
            }
            CSTARequest pending = findCall(user, "HoldCall", requestId);
            if (pending != null)
            {
                unregisterCall(user, pending);
                try
                {
                    CSTAXMLMessage msg = CstaMessageFactory.holdCallResponse();
                    CSTAErrorResponse rsp = new CSTAErrorResponse(pending, msg);
                    sendToClient(rsp);
                    System.out.println("-> " + msg.toXml());
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                log.error("Could not find the CSTA HoldCall request related to this RCC message: " + rccMessage.toString());
            }
        }
        else if (type.equalsIgnoreCase("UserTransferResult"))
        {

        }
        else if (type.equalsIgnoreCase("UserRetrieveResult"))
        {
            String source = rccMessage.getJsonObject().get("src").getAsString();
            String user = source;
            String requestId = null;
            if (source.contains("_"))
            {
                String[] parts = source.split("_");
                user = parts[0];
                requestId = parts[1];
            }
            // RetrieveCall was parked under the extension from the request, so the user id is
            // translated before the lookup.
            String e = monitorRegistry.getExtensionForUserId(user);
            CSTARequest pending = findCall(e, "RetrieveCall", requestId);
            if (pending != null)
            {
                unregisterCall(e, pending);
                try
                {
                    CSTAXMLMessage msg = CstaMessageFactory.retrieveCallResponse();
                    CSTAErrorResponse rsp = new CSTAErrorResponse(pending, msg);
                    sendToClient(rsp);
                    System.out.println("-> " + msg.toXml());
                }
                catch (Exception e1)
                {
                    e1.printStackTrace();
                }
            }
            else
            {
                log.error("Could not find the CSTA HoldCall request related to this RCC message: " + rccMessage.toString());
            }
        }
        else if (type.equalsIgnoreCase("DevicesResult"))
        {

        }
        else if (type.equalsIgnoreCase("CallInfo"))
        {
            // The adaptor turns the CallInfo into a CSTA event for the user's extension.
            // handleEvent then uses it to complete pending requests and relays it to the client.
            String u = rccMessage.getJsonObject().get("user").getAsString();
            String e = monitorRegistry.getExtensionForUserId(u);
            Message msg = serverAdaptor.createCall(e, rccMessage, monitorRegistry);

            if (msg != null)
            {
                handleEvent(msg);
            }

        }
    }

    @Override
    public void onConnected()
    {
        // Acts only while the adaptor is marked disconnected: it marks it connected and tells an
        // already attached client that the service is up. Repeated notifications are just logged.
        log.debug("CADispatcher - in service");

        if (serverAdaptor != null && !serverAdaptor.isConnected())
        {
            serverAdaptor.setConnected(true);
            if (statusReporter != null)
            {
                statusReporter.sendInService();
            }
        }
        else
        {
            log.debug("CADispatcher - Already informed about in service");
        }
    }

    @Override
    public void onDisconnected()
    {
        // Only a transition from connected tears down. The adaptor is shut down and the client is
        // told outOfService before its connection is reset. The adaptor reference is then cleared,
        // so the next registration builds a new one.
        if (serverAdaptor.isConnected())
        {
            log.debug("CADispatcher - out of service - Shutdown server adaptor, send outOfService, reset client side.");
            serverAdaptor.shutdown();
            if (statusReporter != null)
            {
                statusReporter.sendOutOfService();
            }
            resetClientSide();
            serverAdaptor = null;
        }
    }

    private synchronized CSTARequest findCall(String account, String func, String id)
    {
        // Scans the requests parked under account for message name func, compared
        // case-insensitively. With an id, returns the first whose type equals it; with a null id,
        // keeps scanning and returns the last match, so of two pending HoldCalls the newer one is
        // answered first. Returns null when the account has no list.
        CSTARequest found = null;
        ArrayList<CSTARequest> m = pendingCalls.get(account);
        if (m == null)
        {
            return found;
        }

        Iterator<CSTARequest> iter = m.iterator();
        while (iter.hasNext())
        {
            CSTARequest req = iter.next();
            String reqMethod = req.getContent().getMessageName();
            if (reqMethod.equalsIgnoreCase(func))
            {
                if (id != null)
                {
                    if (id.equals(req.getType()))
                    {
                        found = req;
                        break;
                    }
                }
                else
                {
                    found = req;
                }
            }
        }
        return found;
    }

    private synchronized CallConnection extractMonitorRef(Message message)
    {
        // Builds the call connection from the event's call id, device id and device id type; the
        // message must be a CSTAEvent or the cast throws.
        if (message == null)
        {
            return null;
        }

        CSTAEvent e = (CSTAEvent) message;
        String callId = e.getContent().getCallId();
        String extension = e.getContent().getDeviceId();
        String idType = e.getContent().getDeviceIdType();
        CallConnection ref = new CallConnection(callId, new DeviceAddress(extension, idType));
        return ref;
    }

    private synchronized void registerCall(String account, CSTARequest message)
    {
        // Appends the request to the account's list, creating the list on first use; the same
        // request added twice is stored twice.
        ArrayList<CSTARequest> reqs = pendingCalls.get(account);
        if (reqs == null)
        {
            reqs = new ArrayList<CSTARequest>();
        }
        reqs.add(message);
        pendingCalls.put(account, reqs);
    }

    private synchronized void unregisterCall(String account, CSTARequest message)
    {
        // Removes one matching entry; an emptied list stays in the map, and an unknown account is
        // ignored.
        ArrayList<CSTARequest> reqs = pendingCalls.get(account);
        if (reqs != null)
        {
            reqs.remove(message);
        }
    }

    private void handleEvent(Message message)
    {
        // Uses the event's device id as the pendingCalls key and, by event name, completes at most
        // one pending request of the matching kind with a positive response. Every request lookup
        // here passes a null id, so the most recently parked request of that kind wins.
        CallConnection cid = extractMonitorRef(message);
        String c = message.getContent().getDeviceId();
        cid.getDeviceAddress();
        CSTAXMLMessage xml = message.getContent();
        String evName = xml.getMessageName();

        if (evName.equalsIgnoreCase("ServiceInitiatedEvent"))
        {
            CSTARequest pending = findCall(c, "MakeCall", null);
            if (pending != null)
            {
                unregisterCall(c, pending);
                try
                {
                    CSTAXMLMessage msg = CstaMessageFactory.makeCallResponse(cid);
                    sendToClient(new CSTAErrorResponse(pending, msg));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        else if (evName.equalsIgnoreCase("EstablishedEvent"))
        {
            CSTARequest pending = findCall(c, "AnswerCall", null);
            if (pending != null)
            {
                unregisterCall(c, pending);
                try
                {
                    CSTAXMLMessage msg = CstaMessageFactory.answerCallResponse();
                    sendToClient(new CSTAErrorResponse(pending, msg));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        else if (evName.equalsIgnoreCase("ConnectionClearedEvent"))
        {
            // Only the causes normalClearing and transfer complete a request; any other cause just
            // passes the event on.
            String cause = xml.getValue("ConnectionClearedEvent.cause");
            if (cause.equals("normalClearing"))
            {
                CSTARequest pending = findCall(c, "ClearConnection", null);
                if (pending != null)
                {
                    unregisterCall(c, pending);
                    try
                    {
                        CSTAXMLMessage msg = CstaMessageFactory.clearConnectionResponse();
                        sendToClient(new CSTAErrorResponse(pending, msg));
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            else if (cause.equals("transfer"))
            {
                // TransferCall requests are completed only here, by a clearing with cause transfer
                // on the device they were parked under; the UserTransferResult branch sends
                // nothing.
                CSTARequest pending = findCall(c, "TransferCall", null);
                if (pending != null)
                {
                    unregisterCall(c, pending);
                    try
                    {
                        CSTAXMLMessage msg = CstaMessageFactory.transferCallResponse(cid);
                        sendToClient(new CSTAErrorResponse(pending, msg));
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
        else if (evName.equalsIgnoreCase("HeldEvent"))
        {
            CSTARequest pending = findCall(c, "HoldCall", null);
            if (pending != null)
            {
                unregisterCall(c, pending);
                try
                {
                    CSTAXMLMessage msg = CstaMessageFactory.holdCallResponse();
                    sendToClient(new CSTAErrorResponse(pending, msg));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        else if (evName.equalsIgnoreCase("RetrievedEvent"))
        {
            CSTARequest pending = findCall(c, "RetrieveCall", null);
            if (pending != null)
            {
                unregisterCall(c, pending);
                try
                {
                    CSTAXMLMessage msg = CstaMessageFactory.retrieveCallResponse();
                    sendToClient(new CSTAErrorResponse(pending, msg));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        else if (evName.equalsIgnoreCase("TransferedEvent"))
        {

        }
        // Every event is relayed, whether or not it completed a request, and always after any
        // response it triggered.
        sendToClient(message);
    }

}
