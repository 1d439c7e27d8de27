package de.dalnenor.cti.innovaphone.ca;

import de.dalnenor.wsclient.DeviceRecord;
import de.dalnenor.wsclient.MonitorRegistry;
import de.dalnenor.innovaphone.InnovaphoneTransport;
import de.dalnenor.rcc.message.RccMessage;
import de.dalnenor.transport.callback.CallEventListener;
import de.dalnenor.transport.callback.ResponseListener;
import de.dalnenor.cti.csta.CstaXmlMessage;
import de.dalnenor.cti.csta.device.AddressInfo;
import de.dalnenor.cti.csta.device.CSTAErrorException;
import de.dalnenor.cti.csta.device.CstaMessageBuilder;
import de.dalnenor.cti.csta.device.DeviceMatcher;
import de.dalnenor.cti.csta.device.ResolvedDevice;
import de.dalnenor.cti.csta.device.ServerStateMonitor;
import de.dalnenor.cti.link.core.CallEventWrapper;
import de.dalnenor.cti.link.core.CtiEvent;
import de.dalnenor.cti.link.core.CtiLink;
import de.dalnenor.cti.link.core.CtiMessage;
import de.dalnenor.cti.link.core.CtiResponse;
import de.dalnenor.cti.link.core.TransportAdaptor;

import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * The ConnectivityDispatcher mediates between an internal CTI link to a {@link TransportAdaptor} 
 * and an external transport layer connection to a PBX.
 * <p>
 * A ConnectivityDispatcher can serve one client a time. It connects to the PBX on demand and
 * detaches the client when the current client disappears.
 */
public class ConnectivityDispatcher implements CtiLink, CallEventListener, ResponseListener {

	private static final Logger LOG = Logger.getLogger(ConnectivityDispatcher.class);
	private final Object lock = new Object();
	
	/** Handles communication with a client */
	private TransportAdaptor transport = null; 
	MonitorRegistry crossRefs = null;
	ServerStateMonitor session = null;
	/** Handles communication with remote CaServers */
	private InnovaphoneTransport serverLink = null;
	/** Info needed to establish an outgoing transport connection */
	private String serverHost;
	private String serverUser;
	private String serverPassword;
	/** Keep track of pending asynchronous requests from clients */
	private Hashtable<String, ArrayList<CtiMessage>> monitorsByRef = new Hashtable<String, ArrayList<CtiMessage>> ();
	/* Transport encryption setting */
	private boolean secureTransport;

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
		serverLink = new InnovaphoneTransport(serverHost, serverUser, serverPassword, this, this);
	}
	
	private void attachClient(Socket socket) throws Exception {
		synchronized (lock) {
			// Create a transport server to serve the incoming client.
			try {
				transport = new TransportAdaptor(socket, this, secureTransport, null);
				crossRefs = serverLink.getSession();

				// Create a session (i.e. a ServerStateMonitor instance) bound to a
				// single transport.
				session = new ServerStateMonitor(transport);
				transport.start(); // prime the transport

				if (serverLink != null && serverLink.isConnected())
					session.reportServerAvailable();
				else
					session.reportServerUnavailable();
			}
			catch(Exception e) {
				LOG.error("Failed to create transport adaptor for client " 
						+ socket.getInetAddress() + ":" + socket.getPort() +  " - reject connection.");
				detachClient();
				throw e;
			}
			
		}
	}
	
	
	private void detachClient() {
		synchronized (lock) {
			if (transport != null)
				transport.stop();
			transport = null;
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
		
		try {
			Thread.sleep(timeout);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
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

			if (serverLink == null || !serverLink.isConnected()) {
				connectToServer();
				
				// Verbindungsaufbau das Remote CaServer ist in Arbeit.
				LOG.info("Wait for the server side connection to be established.");
				while (!serverLink.isConnected());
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
	public void onConnectionLost(){
		detachClient();
	}
	
	/**
	 * Handles call and internal events
	 */
	@Override
	public void handleMessage(CtiEvent msg) {
		if (msg == null)
			return;
		
		CstaXmlMessage data = msg.getPayload();
		if (data == null)
			return;
		
		try {
			if (DeviceMatcher.matchesEvent(msg, "MonitorStart")) {
				handleMonitorStart((CtiMessage)msg);
			}
			else if (DeviceMatcher.matchesEvent(msg, "MonitorStop")) {
				handleMonitorStop((CtiMessage)msg);
			}
			else if (DeviceMatcher.matchesEvent(msg, "MonitorStopResponse")) {
				// Ignore
			}
			else if (DeviceMatcher.matchesEvent(msg, "MakeCall")) {
				handleMakeCall((CtiMessage)msg);
			}
			else if (DeviceMatcher.matchesEvent(msg, "AnswerCall")) {
				handleAnswerCall((CtiMessage)msg);
			}
			else if (DeviceMatcher.matchesEvent(msg, "ClearConnection")) {
				handleClearConnection((CtiMessage)msg);
			}
			else if (DeviceMatcher.matchesEvent(msg, "HoldCall")) {
				handleHoldCall((CtiMessage)msg);
			}
			else if (DeviceMatcher.matchesEvent(msg, "RetrieveCall")) {
				handleRetrieveCall((CtiMessage)msg);
			}
			else if (DeviceMatcher.matchesEvent(msg, "TransferCall")) {
				handleTransferCall((CtiMessage)msg);
			}
			else if (DeviceMatcher.matchesEvent(msg, "RequestSystemStatus")) {
				session.sendEvent((CtiMessage) msg);
			}
			else if (DeviceMatcher.matchesEvent(msg, "SystemStatusResponse")) {
				// Ignore
			}
			else {
				sendToClient(CtiResponse.createUnsupportedResponse((CtiMessage) msg));
			}
		}
		catch(CSTAErrorException cee) {
			// Reject operation and send CstaError instead of response
			if (msg instanceof CtiMessage)
				sendToClient(cee.toEventResponse(msg));
		} catch (Exception ex) {
			if (msg instanceof CtiMessage)
				sendToClient(CtiResponse.createFailureResponse((CtiMessage) msg));
		}
	}
	
	private void handleMonitorStart(CtiMessage request) throws Exception {
		String location = request.getPayload().getValue("MonitorStart.monitorObject.deviceObject"); 
		DeviceRecord deviceRecord = serverLink.findCall(location);
		
		if(deviceRecord == null) {
			CstaXmlMessage errorPayload = CstaMessageBuilder.buildCstaErrorCode("operation", "invalidMonitorObject");
			transport.send(new CtiResponse(request, errorPayload));
			return;
		}
		
		int state = deviceRecord.getState();
		// 0: device out of service, 1: device can be monitored
		if (state == 0) {
			CstaXmlMessage errorPayload = CstaMessageBuilder.buildCstaErrorCode("operation", "DeviceOutOfService");
			CtiResponse error = new CtiResponse(request, errorPayload);
			sendToClient(error);
			return;
		}
		else if (state == 1) {
			forwardToServer(request);
			addPendingRequest(location, request);
		}
	}
	
	private void handleMonitorStop(CtiMessage request) throws Exception {
		
		String crossRef = request.getPayload().getValue("MonitorStop.monitorCrossRefID");
		String location = crossRefs.lookupByKey(crossRef);
		
		if(location != null) {
			forwardToServer(request);
			addPendingRequest(location, request);
		}
	}
	
	private void handleMakeCall(CtiMessage request) {
		String location = request.getPayload().getValue("MakeCall.callingDevice");
		addPendingRequest(location, request);
		forwardToServer(request);
	}
	
	private void handleAnswerCall(CtiMessage request) {
		String location = request.getPayload().getValue("AnswerCall.callToBeAnswered.deviceID");
		addPendingRequest(location, request);
		forwardToServer(request);
	}
	
	private void handleClearConnection(CtiMessage request) {
		String location = request.getPayload().getValue("ClearConnection.connectionToBeCleared.deviceID");
		addPendingRequest(location, request);
		forwardToServer(request);
	}
	
	private void handleHoldCall(CtiMessage request) {
		String location = request.getPayload().getValue("HoldCall.callToBeHeld.deviceID");
		addPendingRequest(location, request);
		forwardToServer(request);
	}
	
	private void handleRetrieveCall(CtiMessage request) {
		String location = request.getPayload().getValue("RetrieveCall.callToBeRetrieved.deviceID");
		addPendingRequest(location, request);
		forwardToServer(request);
	}
	
	private void handleTransferCall(CtiMessage request) {
		String location = request.getPayload().getValue("TransferCall.heldCall.deviceID");
		addPendingRequest(location, request);
		forwardToServer(request);
	}


	private void sendToClient(CtiEvent msg) {
		if (msg == null)
			return;

		if (transport != null)
			transport.send(msg);
	}
	
	private void forwardToServer(CtiMessage msg) {
		if (msg == null)
			return;

		if (serverLink != null)
			serverLink.dispatch(msg);
	}
	
	@Override
	public void onResponse(RccMessage msg) {
		String type = msg.getMessageType();
		
		if (type.equalsIgnoreCase("UserInitializeResult")) {
			String src = msg.getJsonObject().get("src").getAsString();
			String user = msg.getJsonObject().get("user").getAsString();
			
			CtiMessage request = findPendingRequest(src, "MonitorStart");
			if (request == null)
				return;
			removePendingRequest(src, request);
			
			try {
				CstaXmlMessage response = CstaMessageBuilder.buildMonitorStartResponse(user);
				sendToClient(new CtiResponse(request, response));
				
				crossRefs.register(user, src);
			}
			catch(Exception ex){
				ex.printStackTrace();
			}
		}
		
		else if (type.equalsIgnoreCase("UserEndResult")) {
			String src = msg.getJsonObject().get("src").getAsString();
			String location = crossRefs.lookupByKey(src);
			CtiMessage request = findPendingRequest(location, "MonitorStop");
			if (request == null)
				return;
			removePendingRequest(location, request);
			
			try {
				CstaXmlMessage response = CstaMessageBuilder.buildMonitorStop(src);
				sendToClient(new CtiResponse(request, response));
				crossRefs.deregister(src);
			}
			catch(Exception ex){
				ex.printStackTrace();
			}
		}
		
		else if (type.equalsIgnoreCase("CallInfo")) {	
			String user = msg.getJsonObject().get("user").getAsString();
			String location = crossRefs.lookupByKey(user);
			
			CtiEvent event = serverLink.createRequest(location, msg);
			if(event != null){
				handleCallEvent(event);
			}
		}
	}

	@Override
	public void onServerConnected() {
		serverLink.setLoggedIn(true); //connection to server established
	}
	
	@Override
	public void onServerDisconnected() {
		serverLink.setLoggedIn(false);
		if (session != null)
			session.reportOutOfService();
		
		detachClient();
		serverLink.shutdown();
		serverLink = null;
	}
	
	/*
	 * Helper function to find stored commandos for a devide (location/ip/id) 
	 */
	private CtiMessage findPendingRequest(String location, String query) {
		CtiMessage ref = null;
		ArrayList<CtiMessage> refs = monitorsByRef.get(location);
		if (refs != null){
			for (Iterator<CtiMessage> it = refs.iterator(); it.hasNext(); ) {
				CtiMessage msg = it.next();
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
	private ResolvedDevice extractCallRef(CtiEvent callEvent) {
		if (callEvent == null)
			return null;
		
		CallEventWrapper eventInfo = (CallEventWrapper) callEvent;
		String crossRef = eventInfo.getPayload().getCallId(); 
		String address = eventInfo.getPayload().getDeviceId(); 
		String ret = eventInfo.getPayload().getDeviceTypeOfNumber();
		
		return new ResolvedDevice(crossRef, new AddressInfo(address, ret));
	}
	
	/*
	 * Helper function to store requests for device 
	 */
	private void addPendingRequest(String location, CtiMessage request){
		ArrayList<CtiMessage> refs = monitorsByRef.get(location);
		if (refs == null)
			refs = new ArrayList<CtiMessage>();
		
		refs.add(request);
		monitorsByRef.put(location, refs);
	}
	
	/*
	 * Helper function to remove requests for device 
	 */
	private void removePendingRequest(String location, CtiMessage request){
		ArrayList<CtiMessage> refs = monitorsByRef.get(location);
		if (refs != null) 
			refs.remove(request);
	}
	
	/*
	 * Filter route for call events
	 */
	private void handleCallEvent(CtiEvent callEvent) { 
		ResolvedDevice cd = extractCallRef(callEvent);
		String crossRef = cd.getValue();
		String address = cd.getName();
		
		CstaXmlMessage data = callEvent.getPayload();
		String rootName = data.getRootName();
		
		if (rootName.equalsIgnoreCase("ServiceInitiatedEvent")){
			CtiMessage request = findPendingRequest(crossRef, "MakeCall");
			if (request != null) {
				removePendingRequest(crossRef, request);
		
				try {
					CstaXmlMessage response = CstaMessageBuilder.buildMakeCallResponse(cd);
					sendToClient(new CtiResponse(request, response));
				}
				catch(Exception ex){
					ex.printStackTrace();
				}
			}
		}
		
		else if (rootName.equalsIgnoreCase("EstablishedEvent")){
			CtiMessage request = findPendingRequest(crossRef, "AnswerCall");
			if (request != null) {
				removePendingRequest(crossRef, request);
				
				try {
					CstaXmlMessage response = CstaMessageBuilder.buildAnswerCallResponse();
					sendToClient(new CtiResponse(request, response));
				}
				catch(Exception ex){
					ex.printStackTrace();
				}
			}
		}
		
		else if (rootName.equalsIgnoreCase("ConnectionClearedEvent")){
			String cause = data.getValue("ConnectionClearedEvent.cause");
			
			if(cause.equals("normalClearing")){
				CtiMessage request = findPendingRequest(crossRef, "ClearConnection");
				if (request != null) {
					removePendingRequest(crossRef, request);
					
					try {
						CstaXmlMessage response = CstaMessageBuilder.buildClearConnectionResponse();
						sendToClient(new CtiResponse(request, response));
					}
					catch(Exception ex){
						ex.printStackTrace();
					}
				}
			}
			else if(cause.equals("transfer")){
				CtiMessage request = findPendingRequest(crossRef, "TransferCall");
				if (request != null) {
					removePendingRequest(crossRef, request);
					
					try {
						CstaXmlMessage response = CstaMessageBuilder.buildTransferCallResponse(cd);
						sendToClient(new CtiResponse(request, response));
					}
					catch(Exception ex){
						ex.printStackTrace();
					}
				}
			}
		}
		
		else if (rootName.equalsIgnoreCase("HeldEvent")){
			CtiMessage request = findPendingRequest(crossRef, "HoldCall");
			if (request != null) {
				removePendingRequest(crossRef, request);
				
				try {
					CstaXmlMessage response = CstaMessageBuilder.buildHoldCallResponse();
					sendToClient(new CtiResponse(request, response));
				}
				catch(Exception ex){
					ex.printStackTrace();
				}
			}
		}
		
		else if (rootName.equalsIgnoreCase("RetrievedEvent")){
			CtiMessage request = findPendingRequest(crossRef, "RetrieveCall");
			if (request != null) {
				removePendingRequest(crossRef, request);
				
				try {
					CstaXmlMessage response = CstaMessageBuilder.buildRetrieveCallResponse();
					sendToClient(new CtiResponse(request, response));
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
