package de.dalnenor.wsclient;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.Date;

import de.dalnenor.callevents.CallEventFactory;
import de.dalnenor.callevents.CallIdMapper;
import de.dalnenor.cti.csta.CstaXmlMessage;
import de.dalnenor.cti.csta3.RequestMessage;
import de.dalnenor.rcc.message.RccMessage;
import de.dalnenor.rcc.message.RccRequests;
import de.dalnenor.listener.ConnectionListener;
import de.dalnenor.session.ChallengeHasher;
import de.dalnenor.session.DeviceEntry;
import de.dalnenor.transport.callback.ResponseListener;

import org.apache.log4j.Logger;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

/**
 * WebSocket client that logs in by challenge-response, dispatches incoming JSON messages, and
 * turns CSTA requests into outgoing requests. Both listeners must be set before messages arrive,
 * because the callbacks use them without null checks.
 */
public class WebSocketSession extends WebSocketClient {

	static Logger log = Logger.getLogger(CallEventFactory.class.getName());

    private String user;
	private String password;
	private MonitorRegistry monitors;
	private ConnectionListener callListener;
	private ResponseListener messageListener;

	/**
	 * Regular client connection to innovaphone device.
	 * @param serverUri Url to innovaphone device.
	 * @param u User name.
	 * @param pw User password.
	 */
	public WebSocketSession(URI serverUri, String u, String pw) {
		super(serverUri);
		// The timeout is only read for the log line; it is not changed here.
		int conLostTimeout = super.getConnectionLostTimeout();
		log.info(new Date().getTime() + " - Websocket connection lost timeout in seconds: " + conLostTimeout);
		user = u;
		password = pw;
		monitors = new MonitorRegistry();
	}

	public void setCallListener(ConnectionListener c_listener) {
		callListener = c_listener;
	}
	
	public void clearCallListener() {
		callListener = null;
	}

	public void setMessageListener(ResponseListener m_listener) {
		messageListener = m_listener;
	}

	public void clearMessageListener() {
		messageListener = null;
	}

	@Override
	public void onOpen(ServerHandshake handshakedata) {
		log.info("Connected to Innovaphone WebSocket");
		log.info("handshake data: " + new Gson().toJson(handshakedata).toString());
		// Opening the socket starts the login chain: challenge request, then handleChallenge, then
		// handleLoginResult, then the initialize request.
		sendMessage(RccRequests.appChallengeRequest().toString());
	}

	@Override
	public void onMessage(String message) {
		handleMessage(message);
	}

	@Override
	public void onClose(int code, String reason, boolean remote) {
		log.debug(new Date().getTime() + " - Connection closed - Code: " + code + ", Reson: " + reason + ", Remote: " + remote);
		callListener.onDisconnected();
	}

	@Override
	public void onError(Exception ex) {
		log.error(new Date().getTime() + " - Connection error - " + ex.getMessage());
	}

	private void handleMessage(String message) {
		// handle all possible innovaphone messages
		log.info("<- " + message);
		RccMessage msg = new RccMessage(message);
		JsonObject jo = msg.getJsonObject();
		// The first matching type wins. A message matching none of them is only logged.
		if (msg.isAppChallengeResult()) {
			handleChallenge(jo);
		}
		else if (msg.isAppLoginResult()) {
			handleLoginResult(jo);
		}
		else if (msg.isUserInfo()) {
			handleRegistration(jo);
		}
		else if (msg.isInitializeResult()) {
			handleDisconnect();
		}
		else if (msg.isUserInitializeResult()) {
			forwardMessage( jo );
		}
		else if (msg.isCallInfo()) {
			forwardMessage2( msg );
		}
		else if (msg.isUserEndResult()) {
			forwardMessage( msg );
		}
	}

	private void handleChallenge(JsonObject json) {
		// Only a hash of user, password and the server challenge is sent; the password itself
		// never is.
		String ch = json.get("challenge").getAsString();
		String res = ChallengeHasher.computeChallengeHash(user, password, ch);
		sendMessage(RccRequests.appLoginRequest(user, res).toString());
	}

	private void handleLoginResult(JsonObject json) {
		// On a failed login nothing more is sent, so the session stays uninitialized.
		if (json.get("ok").getAsBoolean()) {
			sendMessage(RccRequests.initializeRequest().toString());
		}
	}

	private void handleRegistration(JsonObject json) {
		EndpointInfo info = new EndpointInfo(json);
		String guid = info.getGuid();
		String e164 = info.getE164();
		String cn = info.getCn();
		String[] hw = info.getRegistrations();
		int state = info.getState();
		
		if (e164 == null) {
			// filter all invalid registrations. any valid device has a number.
			return;
		}
		// A record without a guid is dropped as well, since the registry is keyed by guid.
		if (guid != null) {
			// find an existing registration by guid
			DeviceRecord device = DeviceRegistry.getInstance().findById(guid);
			if (device == null) {
				// add new device if it doesn't exist yet
				device = new DeviceRecord(guid);
				device.setName(cn);	// preset name with common name
			}
			// set or update other fields
			device.setState(state);
			if (hw != null) {
				// multiple registrations for one device stored in model
				ArrayList<DeviceEntry> list = device.getRegistrations();
				// clear old registrations
				if (list != null && !list.isEmpty()) {
					// When hw entries are present, they replace all earlier registrations. The
					// else branch appends without clearing.
					device.clearRegistrations();
				}
				// and add new registrations
				for (int i = 0; i < hw.length; i++) {
					String entry = hw[i];
					// Every hardware entry gets the same e164 number as its extension.
					device.addRegistration(new DeviceEntry(e164, entry));
				}
			}
			else {
				// registration without innovaphone hardware (e.g. native sip) - just with e164 number
				device.addRegistration(new DeviceEntry(e164, null));
			}
			
			// store the new or updated device
			DeviceRegistry.getInstance().save(device);
		}
	}
	
	private void handleDisconnect() {
		callListener.onConnected();
	}
	
	/**
	 * Return the device whose registrations include the given
	 * hardware id, using the in-memory device model.
	 * @param hw (id) the device user agent identification.
	 * @return device (DeviceRecord) device with the given id or null.
	 */
	public DeviceRecord findDevice(String hw) {
		// Linear scan over all devices and their registrations. The first device with a match is
		// returned.
		ArrayList<DeviceRecord> list = DeviceRegistry.getInstance().getAll();
		for (DeviceRecord e : list) {
			ArrayList<DeviceEntry> ids = e.getRegistrations();
			ids.trimToSize();
			for (DeviceEntry ra : ids) {
				// hw may match either the extension or the device id. A null hw never matches, so
				// the result is null.
				if (hw != null && (hw.equals(ra.getExtension()) || hw.equals(ra.getDeviceId()))) {
					return e;
				}
			}
		}
		return null;
	}

	private String getDisplayName(String hw) {
		// Empty string when no device matches. When a device matches, its name is returned as
		// stored and may be null.
		String ret = "";
		DeviceRecord dev = findDevice(hw);
		if (dev != null) {
			ret = dev.getName();
		}
		return ret;
	}

	/**
	 * Forward message to registered listeners.
	 * 
	 * @param jo (JsonObject)
	 */
	private void forwardMessage(JsonObject jo) {
		RccMessage rm = new RccMessage( jo );
		messageListener.onResponse( rm );
	}

	/**
	 * Forward message to registered listeners.
	 * 
	 * @param m (RccMessage)
	 */
	private void forwardMessage2(RccMessage m) {
		messageListener.onResponse( m );
	}

	/**
	 * Forward message to registered listeners.
	 * 
	 * @param m (RccMessage)
	 */
	private void forwardMessage(RccMessage m) {
		messageListener.onResponse( m );
	}
	
	public void onMonitorStart(RequestMessage msg) {
		// obtain <deviceObject> from csta message's value parser
		String obj = msg.getPayload().getValue("MonitorStart.monitorObject.deviceObject");
		// Both the display name and the number in the request come from the same monitored device
		// object.
		sendMessage(RccRequests.userInitializeRequest(getDisplayName(obj), obj).toString());
	}

	public void onMonitorStop(RequestMessage msg) {
		// obtain <monitorCrossRefID> from csta message's value parser
		sendMessage(RccRequests.userEndRequest(Integer.parseInt(msg.getPayload().getValue("MonitorStop.monitorCrossRefID"))).toString());
	}

	public void onMakeCall(RequestMessage msg) {
		// obtain <callingDevice> and <calledDirectoryNumber> from csta xml message value parser
		CstaXmlMessage csta = msg.getPayload();
		String calling = csta.getValue("MakeCall.callingDevice");
		String called = csta.getValue("MakeCall.calledDirectoryNumber");
		// A user id exists only once a monitor was registered with this extension as its entity.
		// Otherwise the request is dropped with only a debug log.
		String id = lookupUserId(calling);
		if (id != null) {
			sendMessage(RccRequests.userCallRequest(Integer.parseInt(id), called).toString());
		}
		else {
			log.debug("No rcc user id for calling extension: " + calling + ". Seems not to be monitored.");
		}
	}

	public void onAnswerCall(RequestMessage msg) {
		String callId = msg.getPayload().getValue("AnswerCall.callToBeAnswered.callID");
		ArrayList<String> ids = CallIdMapper.getInstance().getRccCallIds(callId);
		ids.trimToSize();
		// Only the first mapped call is answered. An empty mapping or a non-numeric id throws
		// here.
		sendMessage(RccRequests.userConnectRequest(Integer.parseInt(ids.get(0))).toString());
	}

	public void onClearConnection(RequestMessage msg) {
		// obtain <callID> from csta xml message value parser
		String callId = msg.getPayload().getValue("ClearConnection.connectionToBeCleared.callID");
		ArrayList<String> ids = CallIdMapper.getInstance().getRccCallIds(callId);
		ids.trimToSize();
		// clear every rcc call mapped to the csta call id
		for (String s : ids) {
			// One clear request is sent for each mapped call, in list order.
			sendMessage(RccRequests.userClearRequest(Integer.parseInt(s), 16).toString());
		}
	}

	public void onHoldCall(RequestMessage msg) {
		// obtain <callID> from csta xml message value parser
		String callId = msg.getPayload().getValue("HoldCall.callToBeHeld.callID");
		ArrayList<String> ids = CallIdMapper.getInstance().getRccCallIds(callId);
		ids.trimToSize();
		sendMessage(RccRequests.userHoldRequest(Integer.parseInt(ids.get(0))).toString());
	}

	public void onRetrieveCall(RequestMessage msg) {
		// obtain <callID> from csta xml message value parser
		String callId = msg.getPayload().getValue("RetrieveCall.callToBeRetrieved.callID");
		ArrayList<String> ids = CallIdMapper.getInstance().getRccCallIds(callId);
		ids.trimToSize();
		sendMessage(RccRequests.userRetrieveRequest(Integer.parseInt(ids.get(0))).toString());
	}

	public void onTransferCall(RequestMessage msg) {
		// obtain <callID> from csta xml message value parser
		CstaXmlMessage csta = msg.getPayload();
		String heldCallId = csta.getValue("TransferCall.heldCall.callID");
		String activeCallId = csta.getValue("TransferCall.activeCall.callID");
		// The held and the active call id each resolve to their first mapped call. The held one is
		// passed first.
		sendMessage(RccRequests.userTransferRequest(Integer.parseInt(CallIdMapper.getInstance().getRccCallIds(heldCallId).get(0)),
				Integer.parseInt(CallIdMapper.getInstance().getRccCallIds(activeCallId).get(0))).toString());
	}

	private String lookupUserId(String extension) {
		return monitors.lookupByValue(extension);
	}

	public void sendMessage(String message) {
		// The log line follows the send, so a failing send is not logged.
		send(message);
		log.info("-> " + message);
	}

	public void setUser(String user) {
		this.user = user;
	}

	public void setPassword(String password) {
		this.password = password;
	}
	
	public MonitorRegistry getMonitors() {
		return this.monitors;
	}

}
