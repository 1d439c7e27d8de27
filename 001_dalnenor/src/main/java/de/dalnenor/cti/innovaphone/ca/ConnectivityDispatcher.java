/*
 * Bridges at most one client CSTA connection at a time to a single PBX link and translates between
 * the two. The adaptor's acceptIfFree calls registerClient, which opens the PBX link if needed and
 * waits for it to connect, then attachClient builds the client connection and its
 * ServerStateMonitor. Client requests enter through onMessage, are filed in monitorsByRef under a
 * device location and forwarded to the PBX. PBX replies come back through onResponse, and call
 * events through handleCallEvent; both pair them with the filed requests to answer the client. The
 * lock object guards transport, session and crossRefs and serialises registration against
 * detaching.
 */
package de.dalnenor.cti.innovaphone.ca;

import de.dalnenor.wsclient.DeviceRecord;
import de.dalnenor.wsclient.MonitorRegistry;
import de.dalnenor.innovaphone.InnovaphoneTransport;
import de.dalnenor.rcc.message.RccMessage;
import de.dalnenor.listener.ConnectionListener;
import de.dalnenor.transport.callback.ResponseListener;
import de.dalnenor.cti.csta.CstaXmlMessage;
import de.dalnenor.cti.csta.device.AddressInfo;
import de.dalnenor.cti.csta.device.CSTAErrorException;
import de.dalnenor.cti.csta.device.CstaMessageBuilder;
import de.dalnenor.cti.csta.device.DeviceMatcher;
import de.dalnenor.cti.csta.device.ResolvedDevice;
import de.dalnenor.cti.csta.device.ServerStateMonitor;
import de.dalnenor.cti.csta3.UnsolicitedMessage;
import de.dalnenor.cti.csta3.CstaMessage;
import de.dalnenor.cti.csta3.MessageListener;
import de.dalnenor.cti.csta3.RequestMessage;
import de.dalnenor.cti.csta3.ErrorResponse;
import de.dalnenor.cti.csta3.CstaConnection;

import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * The ConnectivityDispatcher mediates between an internal CTI link to a {@link CstaConnection} 
 * and an external transport layer connection to a PBX.
 * <p>
 * A ConnectivityDispatcher can serve one client a time. It connects to the PBX on demand and
 * detaches the client when the current client disappears.
 */
public class ConnectivityDispatcher implements MessageListener, ConnectionListener, ResponseListener {

	private static final Logger LOG = Logger.getLogger(ConnectivityDispatcher.class);
	/**
	 * Every synchronized block in this class uses this monitor; Java monitors are reentrant, so
	 * attachClient, detachClient and isServing can be called while it is already held.
	 */
	private final Object lock = new Object();
	
	/** Handles communication with a client */
	private CstaConnection transport = null; 
	/**
	 * Taken from the PBX link's session in attachClient and cleared in detachClient; onResponse
	 * returns early while it is null, so PBX replies that arrive with no client attached are
	 * dropped.
	 */
	MonitorRegistry crossRefs = null;
	/**
	 * Bound to the current client connection and used to tell that client whether the PBX side is
	 * in or out of service.
	 */
	ServerStateMonitor session = null;
	/** Handles communication with remote CaServers */
	private InnovaphoneTransport serverLink = null;
	/** Info needed to establish an outgoing transport connection */
	private String serverHost;
	/**
	 * Kept so connectToServer can build a fresh PBX link each time the previous one is lost.
	 */
	private String serverUser;
	private String serverPassword;
	/** Keep track of pending asynchronous requests from clients */
	private Hashtable<String, ArrayList<RequestMessage>> monitorsByRef = new Hashtable<String, ArrayList<RequestMessage>> ();
	/* Transport encryption setting */
	private boolean secureTransport;

	/**
	 * Only stores settings; no PBX connection is opened until the first client registers.
	 */
	public ConnectivityDispatcher(String transportHost, String transportUser, String transportPassword, boolean secure) {
		LOG.trace(String.format("Creating CADispatcher %s", System.identityHashCode(this)));
		serverHost = transportHost;
		serverUser = transportUser;
		serverPassword = transportPassword;
		secureTransport = secure;
	}
	

	/**
	 * Start a new transport connection.
	 * @throws UnknownHostException 
	 */
	private void connectToServer() throws UnknownHostException  {
		// Passes this object as both listeners, so onConnected, onDisconnected and onResponse are
		// driven by the new link.
		serverLink = new InnovaphoneTransport(serverHost, serverUser, serverPassword, this, this);
	}
	
	/**
	 * Precondition: serverLink is non-null, because registerClient has just ensured a connected
	 * link.
	 */
	private void attachClient(Socket socket) throws Exception {
		synchronized (lock) {
			// Create a transport server to serve the incoming client.
			try {
				transport = new CstaConnection(socket, this, secureTransport, null);
				// Read before the session is created so that PBX replies handled in onResponse can
				// resolve cross-reference ids for this client.
				crossRefs = serverLink.getSession();

				// Create a session (i.e. a ServerStateMonitor instance) bound to a
				// single transport.
				session = new ServerStateMonitor(transport);
				transport.start(); // prime the transport

				// Re-checks the link so the client's first status report matches the PBX state at
				// attach time.
				if (serverLink != null && serverLink.isConnected())
					session.reportInService();
				else
					session.reportOutOfService();
			}
			catch(Exception e) {
				LOG.error("Failed to create transport adaptor for client " 
						+ socket.getInetAddress() + ":" + socket.getPort() +  " - reject connection.");
				// Clears any half-built state so isServing is false again; the exception is
				// rethrown and acceptIfFree turns it into false.
				detachClient();
				throw e;
			}
			
		}
	}
	
	
	private void detachClient() {
		synchronized (lock) {
			// The field is nulled before the old connection is shut down, so a nested call
			// arriving during shutdown finds nothing left to close.
			CstaConnection closing = transport;
			transport = null;
			if (closing != null)
				closing.shutdown();
			// session and crossRefs are dropped together with the transport, so later PBX traffic
			// is no longer routed to a detached client.
			session = null;
			crossRefs = null;
		}
	}

	public boolean isServing() {
		synchronized (lock) {
			return !(transport == null);
		}
	}
	
	/**
	 * Tries to connect to a new client. If a transport does not already exist, a new connection
	 * to PBX is established.
	 * <p>
	 * If a connection currently exists to a different client, wait <code>timeout</code> ms
	 * and try again.
	 * 
	 * @param socket
	 */
	public boolean acceptIfFree(Socket socket, long timeout) {
		// First attempt. If a client is already being served, execution falls through to the
		// sleep; any exception rejects the socket straight away.
		synchronized(lock) {
			try {
				boolean ret = registerClient(socket);
				if (ret)
					return true;

				LOG.debug(" ... waiting for client to disappear to serve " + socket.getInetAddress());
			} catch (Exception e) {
				return false;
			}
		}
		
		// The sleep happens outside the lock so that onConnectionClosed can detach the current
		// client in the meantime. The second attempt then succeeds only if that client has gone.
		try {
			Thread.sleep(timeout);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		// Returns false if the slot is still taken after timeout ms; the caller then closes the
		// socket.
		synchronized(lock) {
			try {
				boolean ret = registerClient(socket);
				if (ret)
					return true;
				else
					return false;
			} catch (Exception e) {
				return false;
			}
		}
	}
	
	
	/**
	 * Tries to associate a new client with this dispatcher. If a transport does not already exist, a new connection
	 * to PBX is established.
	 * 
	 * @param socket
	 * @throws Exception
	 */
	public boolean registerClient(Socket socket) throws Exception {
		synchronized(lock) {
			if (isServing()) {
				LOG.debug("Already serving a a client: " + transport);
				return false;
			}

			LOG.info("Registering client " + socket.getInetAddress() + ":" + socket.getPort());

			// A missing link, or one that is no longer connected, is replaced with a fresh one
			// before the client is attached.
			if (serverLink == null || !serverLink.isConnected()) {
				connectToServer();
				
				// Verbindungsaufbau das Remote CaServer ist in Arbeit.
				LOG.info("Wait for the server side connection to be established.");
				// lock.wait(10) releases the lock while it polls. If onDisconnected replaces or
				// clears serverLink during that time, link no longer equals serverLink, the loop
				// ends, and the setup fails with an exception.
				InnovaphoneTransport link = serverLink;
				while (link == serverLink && !link.isConnected()) lock.wait(10);
				if (link != serverLink)
					throw new Exception("Server side connection was closed during setup.");
				LOG.info("Server side connection has been established.");
			}
			attachClient(socket);
			return true;
		}
	}
	
	
	/**
	 * Shuts down internal connection to transport layer. Called by {@link ConnectivityAdaptor}.
	 */
	public void shutdown() {
		LOG.trace(String.format("Shutting down CADispatcher %s ...", System.identityHashCode(this)));
		// The client is detached first so it stops sending; the PBX link is then shut down and
		// forgotten, so a later registration builds a new one.
		detachClient();
		if (serverLink != null){
			serverLink.shutdown();
		}
			
		serverLink = null;
		LOG.trace(String.format("... CADispatcher %s has shut down", System.identityHashCode(this)));
	}
	
	/**
	 * Called when the transport towards the client is lost.
	 */
	@Override
	public void onConnectionClosed(){
		// Frees the single client slot, which lets a waiting acceptIfFree call succeed on its
		// second attempt.
		detachClient();
	}
	
	/**
	 * Handles call and internal events
	 */
	@Override
	public void onMessage(CstaMessage msg) {
		// Messages without a payload are ignored with no reply to the client.
		if (msg == null)
			return;
		
		CstaXmlMessage data = msg.getPayload();
		if (data == null)
			return;
		
		try {
			// Type names are checked in order; each recognised request goes to its handler, and
			// unknown ones get a service-not-supported reply.
			if (DeviceMatcher.matchesEvent(msg, "MonitorStart")) {
				handleMonitorStart((RequestMessage)msg);
			}
			else if (DeviceMatcher.matchesEvent(msg, "MonitorStop")) {
				handleMonitorStop((RequestMessage)msg);
			}
			else if (DeviceMatcher.matchesEvent(msg, "MonitorStopResponse")) {
				// Ignore
			}
			else if (DeviceMatcher.matchesEvent(msg, "MakeCall")) {
				handleMakeCall((RequestMessage)msg);
			}
			else if (DeviceMatcher.matchesEvent(msg, "AnswerCall")) {
				handleAnswerCall((RequestMessage)msg);
			}
			else if (DeviceMatcher.matchesEvent(msg, "ClearConnection")) {
				handleClearConnection((RequestMessage)msg);
			}
			else if (DeviceMatcher.matchesEvent(msg, "HoldCall")) {
				handleHoldCall((RequestMessage)msg);
			}
			else if (DeviceMatcher.matchesEvent(msg, "RetrieveCall")) {
				handleRetrieveCall((RequestMessage)msg);
			}
			else if (DeviceMatcher.matchesEvent(msg, "TransferCall")) {
				handleTransferCall((RequestMessage)msg);
			}
			else if (DeviceMatcher.matchesEvent(msg, "RequestSystemStatus")) {
				// System status is answered locally by the session rather than forwarded to the
				// PBX.
				session.sendEvent((RequestMessage) msg);
			}
			else if (DeviceMatcher.matchesEvent(msg, "SystemStatusResponse")) {
				// Ignore
			}
			else {
				// If msg is not a RequestMessage the cast throws, and the generic handler below
				// then sends nothing, because its instanceof check fails.
				sendToClient(ErrorResponse.newServiceNotSupported((RequestMessage) msg));
			}
		}
		catch(CSTAErrorException cee) {
			// Reject operation and send CstaError instead of response
			if (msg instanceof RequestMessage)
				sendToClient(cee.toEventResponse(msg));
		} catch (Exception ex) {
			// Any other failure, such as a null location rejected as a Hashtable key, becomes a
			// generic error reply, but only for requests.
			if (msg instanceof RequestMessage)
				sendToClient(ErrorResponse.newGenericError((RequestMessage) msg));
		}
	}
	
	private void handleMonitorStart(RequestMessage request) throws Exception {
		String location = request.getPayload().getValue("MonitorStart.monitorObject.deviceObject"); 
		// A null record means the PBX link does not know the location, and the client gets
		// invalidMonitorObject.
		DeviceRecord deviceRecord = serverLink.findCall(location);
		
		if(deviceRecord == null) {
			CstaXmlMessage errorPayload = CstaMessageBuilder.buildCstaErrorCode("operation", "invalidMonitorObject");
			transport.send(new ErrorResponse(request, errorPayload));
			return;
		}
		
		// Only states 0 and 1 are handled; for any other value the request is neither answered nor
		// forwarded.
		int state = deviceRecord.getState();
		// 0: device out of service, 1: device can be monitored
		if (state == 0) {
			CstaXmlMessage errorPayload = CstaMessageBuilder.buildCstaErrorCode("operation", "DeviceOutOfService");
			ErrorResponse error = new ErrorResponse(request, errorPayload);
			sendToClient(error);
			return;
		}
		else if (state == 1) {
			// Filed before forwarding so that the UserInitializeResult reply in onResponse can
			// find it under the same location.
			addPendingRequest(location, request);
			forwardToServer(request);
		}
	}
	
	private void handleMonitorStop(RequestMessage request) throws Exception {
		
		String crossRef = request.getPayload().getValue("MonitorStop.monitorCrossRefID");
		// The client refers to the monitor by cross-reference id, so the id is mapped back to the
		// device location. An unknown id is dropped with no reply.
		String location = crossRefs.lookupByKey(crossRef);
		
		if(location != null) {
			addPendingRequest(location, request);
			forwardToServer(request);
		}
	}
	
	private void handleMakeCall(RequestMessage request) {
		// The call-control handlers all follow one pattern: they read a device field from the
		// request, file it under that value and forward it. handleCallEvent later matches it by
		// root name.
		String location = request.getPayload().getValue("MakeCall.callingDevice");
		addPendingRequest(location, request);
		forwardToServer(request);
	}
	
	private void handleAnswerCall(RequestMessage request) {
		String location = request.getPayload().getValue("AnswerCall.callToBeAnswered.deviceID");
		addPendingRequest(location, request);
		forwardToServer(request);
	}
	
	private void handleClearConnection(RequestMessage request) {
		String location = request.getPayload().getValue("ClearConnection.connectionToBeCleared.deviceID");
		addPendingRequest(location, request);
		forwardToServer(request);
	}
	
	private void handleHoldCall(RequestMessage request) {
		String location = request.getPayload().getValue("HoldCall.callToBeHeld.deviceID");
		addPendingRequest(location, request);
		forwardToServer(request);
	}
	
	private void handleRetrieveCall(RequestMessage request) {
		String location = request.getPayload().getValue("RetrieveCall.callToBeRetrieved.deviceID");
		addPendingRequest(location, request);
		forwardToServer(request);
	}
	
	private void handleTransferCall(RequestMessage request) {
		String location = request.getPayload().getValue("TransferCall.heldCall.deviceID");
		addPendingRequest(location, request);
		forwardToServer(request);
	}


	/**
	 * Replies and events are dropped silently when no client is attached, for example after
	 * detachClient.
	 */
	private void sendToClient(CstaMessage msg) {
		if (msg == null)
			return;

		if (transport != null)
			transport.send(msg);
	}
	
	/**
	 * Requests are dropped when the PBX link has been cleared, as onDisconnected and shutdown do.
	 */
	private void forwardToServer(RequestMessage msg) {
		if (msg == null)
			return;

		if (serverLink != null)
			serverLink.dispatch(msg);
	}
	
	@Override
	public void onResponse(RccMessage msg) {
		// Holding the lock keeps crossRefs and the client connection from being cleared by
		// detachClient while a reply is being processed.
		synchronized (lock) {
		if (crossRefs == null)
			return;
		String type = msg.getMessageType();
		
		if (type.equalsIgnoreCase("UserInitializeResult")) {
			String src = msg.getJsonObject().get("src").getAsString();
			String user = msg.getJsonObject().get("user").getAsString();
			
			// src names the device location under which handleMonitorStart filed the request; user
			// becomes the monitor cross-reference id returned to the client.
			RequestMessage request = findPendingRequest(src, "MonitorStart");
			if (request == null)
				return;
			removePendingRequest(src, request);
			
			try {
				CstaXmlMessage response = CstaMessageBuilder.buildMonitorStartResponse(user);
				sendToClient(new ErrorResponse(request, response));
				
				// The id is registered only after the response has been sent; handleMonitorStop
				// and CallInfo use lookupByKey to map such ids back to locations.
				crossRefs.register(user, src);
			}
			catch(Exception ex){
				ex.printStackTrace();
			}
		}
		
		else if (type.equalsIgnoreCase("UserEndResult")) {
			String src = msg.getJsonObject().get("src").getAsString();
			// Resolves src through crossRefs to find the location under which the MonitorStop
			// request was filed.
			String location = crossRefs.lookupByKey(src);
			RequestMessage request = findPendingRequest(location, "MonitorStop");
			if (request == null)
				return;
			removePendingRequest(location, request);
			
			try {
				CstaXmlMessage response = CstaMessageBuilder.buildMonitorStopResponse();
				sendToClient(new ErrorResponse(request, response));
				crossRefs.deregister(src);
			}
			catch(Exception ex){
				ex.printStackTrace();
			}
		}
		
		else if (type.equalsIgnoreCase("CallInfo")) {	
			String user = msg.getJsonObject().get("user").getAsString();
			String location = crossRefs.lookupByKey(user);
			
			InnovaphoneTransport link = serverLink;
			if (link == null)
				return;
			// The PBX CallInfo is converted into a CSTA event for the resolved location; a null
			// result means there is no event to route.
			CstaMessage event = link.createRequest(location, msg);
			if(event != null){
				handleCallEvent(event);
			}
		}
		}
	}

	@Override
	public void onConnected() {
		// Marks the link as logged in once the PBX side is established.
		serverLink.setLoggedIn(true); //connection to server established
	}
	
	@Override
	public void onDisconnected() {
		// The out-of-service report is sent before detachClient, because detaching clears session.
		serverLink.setLoggedIn(false);
		if (session != null)
			session.reportOutOfService();
		
		detachClient();
		serverLink.shutdown();
		// Clearing serverLink makes the wait loop in registerClient detect a lost link, and makes
		// the next registration reconnect.
		serverLink = null;
	}
	
	/*
	 * Helper function to find stored commandos for a devide (location/ip/id) 
	 */
	private RequestMessage findPendingRequest(String location, String query) {
		RequestMessage ref = null;
		// Returns the first request, in filing order, whose payload root name matches query
		// ignoring case, or null if none matches. Hashtable.get throws on a null location.
		ArrayList<RequestMessage> refs = monitorsByRef.get(location);
		if (refs != null){
			for (Iterator<RequestMessage> it = refs.iterator(); it.hasNext(); ) {
				RequestMessage msg = it.next();
				if (msg.getPayload().getRootName().equalsIgnoreCase(query)){
					ref = msg;
					break;
				}
			}
		}
		
		return ref;
	}
	
	/*
	 * Helper function to extract the call info 
	 */
	private ResolvedDevice extractCallRef(CstaMessage callEvent) {
		if (callEvent == null)
			return null;
		
		// Callers must pass an UnsolicitedMessage, or the cast throws ClassCastException.
		UnsolicitedMessage eventInfo = (UnsolicitedMessage) callEvent;
		String crossRef = eventInfo.getPayload().getCallId(); 
		String address = eventInfo.getPayload().getDeviceId(); 
		String ret = eventInfo.getPayload().getDeviceIdType();
		
		// The call id becomes the device's value and the device id plus its type become its
		// address.
		return new ResolvedDevice(crossRef, new AddressInfo(address, ret));
	}
	
	/*
	 * Helper function to store requests for device 
	 */
	private void addPendingRequest(String location, RequestMessage request){
		// Lists are created on demand and kept even after they become empty; put simply stores the
		// same list again.
		ArrayList<RequestMessage> refs = monitorsByRef.get(location);
		if (refs == null)
			refs = new ArrayList<RequestMessage>();
		
		refs.add(request);
		monitorsByRef.put(location, refs);
	}
	
	/*
	 * Helper function to remove requests for device 
	 */
	private void removePendingRequest(String location, RequestMessage request){
		// Removes only the first entry equal to request, so any duplicates filed under the same
		// location remain.
		ArrayList<RequestMessage> refs = monitorsByRef.get(location);
		if (refs != null) 
			refs.remove(request);
	}
	
	/*
	 * Filter route for call events
	 */
	private void handleCallEvent(CstaMessage callEvent) { 
		ResolvedDevice cd = extractCallRef(callEvent);
		// Pending call-control requests are looked up under this value.
		String crossRef = cd.getValue();
		String address = cd.getName();
		
		CstaXmlMessage data = callEvent.getPayload();
		String rootName = data.getRootName();
		
		// Each event type completes at most one matching pending request, for example a
		// ServiceInitiatedEvent answers the oldest MakeCall filed under the same key.
		if (rootName.equalsIgnoreCase("ServiceInitiatedEvent")){
			RequestMessage request = findPendingRequest(crossRef, "MakeCall");
			if (request != null) {
				removePendingRequest(crossRef, request);
		
				try {
					CstaXmlMessage response = CstaMessageBuilder.buildMakeCallResponse(cd);
					sendToClient(new ErrorResponse(request, response));
				}
				catch(Exception ex){
					ex.printStackTrace();
				}
			}
		}
		
		else if (rootName.equalsIgnoreCase("EstablishedEvent")){
			RequestMessage request = findPendingRequest(crossRef, "AnswerCall");
			if (request != null) {
				removePendingRequest(crossRef, request);
				
				try {
					CstaXmlMessage response = CstaMessageBuilder.buildAnswerCallResponse();
					sendToClient(new ErrorResponse(request, response));
				}
				catch(Exception ex){
					ex.printStackTrace();
				}
			}
		}
		
		else if (rootName.equalsIgnoreCase("ConnectionClearedEvent")){
			// Only the causes normalClearing and transfer complete a request; other causes pass
			// through as plain events.
			String cause = data.getValue("ConnectionClearedEvent.cause");
			
			if(cause.equals("normalClearing")){
				RequestMessage request = findPendingRequest(crossRef, "ClearConnection");
				if (request != null) {
					removePendingRequest(crossRef, request);
					
					try {
						CstaXmlMessage response = CstaMessageBuilder.buildClearConnectionResponse();
						sendToClient(new ErrorResponse(request, response));
					}
					catch(Exception ex){
						ex.printStackTrace();
					}
				}
			}
			else if(cause.equals("transfer")){
				RequestMessage request = findPendingRequest(crossRef, "TransferCall");
				if (request != null) {
					removePendingRequest(crossRef, request);
					
					try {
						CstaXmlMessage response = CstaMessageBuilder.buildTransferCallResponse(cd);
						sendToClient(new ErrorResponse(request, response));
					}
					catch(Exception ex){
						ex.printStackTrace();
					}
				}
			}
		}
		
		else if (rootName.equalsIgnoreCase("HeldEvent")){
			RequestMessage request = findPendingRequest(crossRef, "HoldCall");
			if (request != null) {
				removePendingRequest(crossRef, request);
				
				try {
					CstaXmlMessage response = CstaMessageBuilder.buildHoldCallResponse();
					sendToClient(new ErrorResponse(request, response));
				}
				catch(Exception ex){
					ex.printStackTrace();
				}
			}
		}
		
		else if (rootName.equalsIgnoreCase("RetrievedEvent")){
			RequestMessage request = findPendingRequest(crossRef, "RetrieveCall");
			if (request != null) {
				removePendingRequest(crossRef, request);
				
				try {
					CstaXmlMessage response = CstaMessageBuilder.buildRetrieveCallResponse();
					sendToClient(new ErrorResponse(request, response));
				}
				catch(Exception ex){
					ex.printStackTrace();
				}
			}
		}
		
		else if (rootName.equalsIgnoreCase("TransferedEvent")){
		}

		// send events last!
		sendToClient(callEvent);
	}
	
}
