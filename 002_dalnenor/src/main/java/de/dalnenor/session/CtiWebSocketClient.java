/*
 * Links a CSTA-style client to a JSON remote-call-control service over one WebSocket. Incoming
 * messages drive a login and discovery handshake, keep the shared UserRegistry in step with user
 * and device updates, and pass result and call messages on to the event handler. The public
 * handle* methods turn CSTA requests into outbound requests. The handshake runs in a fixed order:
 * challenge, then login, then either node discovery followed by initialize or, in legacy mode,
 * initialize straight away; the initialize result then asks for a sync of every known user. Node
 * numbers gathered during discovery prefix user numbers, and the MonitorRegistry maps extensions
 * to server user ids.
 */
package de.dalnenor.session;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import de.dalnenor.call.mapping.CallIdMapper;
import de.dalnenor.call.mapping.RccMessageParser;
import de.dalnenor.cti.csta.CSTAXMLMessage;
import de.dalnenor.cti.csta3.CSTARequest;
import de.dalnenor.listener.ConnectionHandler;
import de.dalnenor.listener.ConnectionListener;
import de.dalnenor.rcc.message.RccMessage;
import de.dalnenor.rcc.message.RccMessageBuilder;

public class CtiWebSocketClient extends WebSocketClient {

	/**
	 * handleUserInfo prefers registrations whose id starts with this prefix when preferSoftphone
	 * is set.
	 */
	private static final String swPhPrefix = "SwPh_";
	private static final String extPhPrefix = "ExtPh_";

	static Logger log = LogManager.getLogger(RccMessageParser.class.getName());

	private String username;
	
	private String password;
	
	/**
	 * Maps extensions and cross-reference ids to server user ids and is exposed through
	 * getMonitors; here it is only read, by handleUserInfo, handleMakeCall and handleMonitorStop.
	 */
	private MonitorRegistry monitors;
	
	/**
	 * Gets onDisconnected from onClose and onInitialized from the initialize result; both calls
	 * use it without a null check, so it must be set before either event.
	 */
	private ConnectionListener callListener;
	
	/**
	 * Gets every forwarded result and call-info message; it must be set before such messages
	 * arrive.
	 */
	private ConnectionHandler eventListener;

	/**
	 * True by default; when false, handleUserInfo never picks a preferred device from the
	 * registrations.
	 */
	private boolean preferSoftphone = true;

	/**
	 * When set, node discovery is skipped after login, the initialize request goes out at once,
	 * and user numbers are not prefixed with a node number.
	 */
	private boolean legacyMode;

	/**
	 * Source id ("h323_" plus the node name) of the last node in the latest nodes list; the
	 * GetObject result with this source triggers initialize.
	 */
	private String lastNodeSource;
	
	/**
	 * Nodes from GetNodes results, appended in arrival order and searched by name; iteration works
	 * on a snapshot of the list.
	 */
	private CopyOnWriteArrayList<NodeInfo> nodes;

	public CtiWebSocketClient(URI uri, String username, String password) {
		super(uri);

		// The library's connection-lost timeout is read only to log it, behind the current epoch
		// milliseconds.
		int connectionLostTimeout = this.getConnectionLostTimeout();
		log.info(new Date().getTime() + " - Websocket connection lost timeout in seconds: " + connectionLostTimeout);

		this.username = username;
		this.password = password;

		this.monitors = new MonitorRegistry();
		this.nodes = new CopyOnWriteArrayList<NodeInfo>();
	}

	public void setCallListener(ConnectionListener callback) {
		this.callListener = callback;
	}

	public void clearCallListener() {
		this.callListener = null;
	}

	public void setEventListener(ConnectionHandler eventListener) {
		this.eventListener = eventListener;
	}

	public void clearEventListener() {
		this.eventListener = null;
	}

	@Override
	public void onOpen(ServerHandshake handshakedata) {
		log.info("Connected to Innovaphone WebSocket");
		log.info("handshake data: " + new Gson().toJson(handshakedata).toString());	
		// Opening the socket starts the handshake: the server answers with a challenge, which
		// handleChallenge turns into a login request.
		sendMessage(RccMessageBuilder.appChallengeRequest().toString());
	}

	@Override
	public void onMessage(String message) {
		handleMessage(message);
	}

	@Override
	public void onClose(int code, String reason, boolean remote) {
		log.debug(new Date().getTime() + " - Connection closed - Code: " + code + ", Reason: " + reason + ", Remote: " + remote);
		// The call listener is told on every close, whether the close was local or remote.
		callListener.onDisconnected();
	}

	@Override
	public void onError(Exception ex) {
		String msg = ex.getMessage();
		log.error(new Date().getTime() + " - Connection error - " + msg);
	}

	/**
	 * Parses the frame into an RccMessage and routes it by type. The checks run in order and the
	 * first match wins; a message that matches none is only logged. Call info and the results of
	 * user requests go unchanged to the event listener, while handshake, node and user-info
	 * messages update local state.
	 */
	private void handleMessage(String message) {
		log.info("<- " + message);

		// parse the message and get its JSON object
		RccMessage msg = new RccMessage(message);
		JsonObject jsonObject = msg.getJsonObject();

		if (msg.isAppChallengeResult()) {
			this.handleChallenge(jsonObject);
		} else if (msg.isAppLoginResult()) {
			this.handleLoginResult(jsonObject);
		} else if (msg.isUserInfo()) {	// User Info
			handleUserInfo(jsonObject);
		} else if (msg.isInitializeResult()) {
			handleSyncUsers();
		} else if (msg.isUserInitializeResult()) {
			this.forwardEvent(jsonObject);
		} else if (msg.isCallInfo()) {	// Call Info
			forwardStatusEvent(msg);
		} else if (msg.isUserEndResult()) {	// User End Result
			forwardPresenceEvent(msg);
		} else if (msg.isUserCallResult()) {	// User Call Result
			this.forwardDeviceEvent(msg);
		} else if (msg.isUserClearResult()) {	// User Clear Result
			this.forwardDirectoryEvent(msg);
		} else if (msg.isUserConnectResult()) {	// User Connect Result
			this.forwardNodeEvent(msg);
		} else if (msg.isUserHoldResult()) {	// User Hold Result
			this.forwardSessionEvent(msg);
		} else if (msg.isUserTransferResult()) {	// User Transfer Result
			this.forwardUpdateEvent(msg);
		} else if (msg.isUserRetrieveResult()) {	// User Retrieve Result
			this.forwardAlertEvent(msg);
		} else if (msg.isDevicesResult()) {	// Device Result
			this.forwardConnectionEvent(msg);
		} else if (msg.isGetNodesResult()) {	// Get Nodes Result
			handleGetNodesResult(msg);
		} else if (msg.isGetObjectResult()) {	// Get Object Result
			handleGetObjectResult(msg);
		}
	}

	private void handleChallenge(JsonObject jsonObject) {
		// The challenge is hashed with the stored credentials, so a change through setUsername or
		// setPassword takes effect only if it is made before the challenge arrives.
		String challenge = jsonObject.get("challenge").getAsString();

		// calculate challenge hash
		String challengeHash = ChallengeHasher.computeChallengeHash(this.username, this.password, challenge);

		sendMessage(RccMessageBuilder.appLoginRequest(this.username, challengeHash).toString());	// App Login Request
	}

	private void handleLoginResult(JsonObject jsonObject) {
		// A failed login (ok false) sends nothing further, and no retry happens here.
		boolean ok = jsonObject.get("ok").getAsBoolean();
		if (ok) {
			if (!this.legacyMode) {	// when in legacy mode, Get Nodes Request must not be sent to the ConnX
				sendMessage(RccMessageBuilder.getNodesRequest().toString());	// Get Nodes Request
			} else {
				sendMessage(RccMessageBuilder.initializeRequest().toString());	// Initialize Request
			}
		}
	}

	/**
	 * Updates the registry entry for one user from a user-info message. Config messages, users
	 * without an E.164 number and messages without a guid are ignored. The extension is the node's
	 * number followed by the user's number. The device list is rebuilt from the registrations. If
	 * the user is monitored and its preferred device id changes, the monitor is dropped and, when
	 * the state is positive, requested again on the new device.
	 */
	private void handleUserInfo(JsonObject jsonObject) {

		UserInfo userInfo = new UserInfo(jsonObject);

		String guid = userInfo.getGuid();
		String extension = userInfo.getE164Number();

		String commonName = userInfo.getCommonName();
		String[] registrations = userInfo.getRegistrations();
		int state = userInfo.getState();

		boolean isConfig = userInfo.isConfig();
		String node = userInfo.getNode();

		if(isConfig) {
			return;
		}

		if(extension == null) {
			return;
		}

		if (guid != null) {

			// An existing entry is reused, so every change below acts on the stored object; the
			// common name is set only on a new entry.
			UserEntry userEntry = UserRegistry.getInstance().getUser(guid);
			if (userEntry == null) {
				userEntry = new UserEntry(guid);
				userEntry.setCommonName(commonName);
			}
			userEntry.setState(state);

			if (!this.legacyMode) {

				// Example: node number "49" and user number "123" give the extension "49123"; an
				// unknown node, or a node without a number, leaves "123".
				NodeInfo nodeInfo = this.findNodeByName(node);
				if (nodeInfo == null) {
					log.error("handleUserInfoMsg() - No node found with name '" + node + "'");
				} else {
					String e164number = nodeInfo.getE164Number();
					if (e164number != null) {
						extension = e164number + extension;
					}
				}
			}

			if (registrations != null) {

				// The old preferred device is taken before the list is rebuilt, so its binding can
				// be compared with the new one below.
				DeviceEntry preferredDevice = userEntry.getPreferredDevice();
				ArrayList<DeviceEntry> deviceList = userEntry.getDevices();
				if ((deviceList != null) && (!deviceList.isEmpty())) {
					userEntry.clearDevices();
				}
				DeviceEntry defaultDevice = null;
				DeviceEntry candidate = null;
				// With preferSoftphone, the last registration starting with "SwPh_" becomes the
				// default and the last other one becomes the fallback. For example, regs
				// ["SwPh_a", "desk", "SwPh_b"] give the default SwPh_b and the fallback desk.
				// Without preferSoftphone neither is set, and the preferred device stays as it
				// was.
				for (int i = 0;i < registrations.length;++i) {
					String reg = registrations[i];
					DeviceEntry device = new DeviceEntry(extension, reg);
					userEntry.addDevice(device);

					if(this.preferSoftphone) {
						if (reg.startsWith(swPhPrefix)) {
							defaultDevice = device;
						} else {
							candidate = device;
						}
					}
				}

				// A softphone always wins over the fallback; when neither was found,
				// setPreferredDevice is not called.
				if(defaultDevice != null) {
					userEntry.setPreferredDevice(defaultDevice);
				} else if(candidate != null) {
					userEntry.setPreferredDevice(candidate);
				}

				// The lookup uses the prefixed extension, so the monitor must have been registered
				// under that same form.
				String userId = this.monitors.getUserIdForExtension(extension);
				if (userId != null) {

					DeviceEntry newDefaultDevice = userEntry.getPreferredDevice();

					String bindingBefore = null;
					String bindingNow = null;
					if (preferredDevice != null) {
						bindingBefore = preferredDevice.getDeviceId();
					}
					if (newDefaultDevice != null) {
						bindingNow = newDefaultDevice.getDeviceId();
					}
					// Objects.equals treats two null ids as equal, so a user with no preferred
					// device before and after is left alone.
					if (!Objects.equals(bindingBefore, bindingNow)) {

						log.info(guid + "'s preferred device has been changed from '" + bindingBefore + "' to '" + bindingNow + "'");
						// The unmonitor request carries no invoke id; the new monitor request goes
						// out only while the user state is above zero.
						sendMessage(RccMessageBuilder.appUnmonitorRequest(Integer.parseInt(userId), null).toString());	// App Unmonitor Request

						if (state > 0) {
							DeviceEntry device = userEntry.getPreferredDevice();
							String hw = null;
							if (device != null) {
								hw = device.getDeviceId();
							}
							sendMessage(RccMessageBuilder.appMonitorRequest(commonName, hw, extension).toString());	// App Monitor Request
						}
					}
				}
			} else {
				// Without registrations, one entry with a null device id is added and the
				// preferred device is cleared.
				userEntry.addDevice(new DeviceEntry(extension, null));
				userEntry.setPreferredDevice((DeviceEntry)null);
			}
			// addUser inserts only when the guid is not yet stored; an existing entry was already
			// updated in place above.
			UserRegistry.getInstance().addUser(userEntry);
		}
	}

	/**
	 * Runs on the initialize result: it notifies the call listener first, then sends one sync
	 * request for each common name in the registry.
	 */
	private void handleSyncUsers() {

		this.callListener.onInitialized();

		Collection<UserEntry> userList = UserRegistry.getInstance().getUsers();
		for(UserEntry user : userList) {
			sendMessage(RccMessageBuilder.syncUserRequest(user.getCommonName()).toString());
		}
	}

	/**
	 * Returns the first user, in the registry's iteration order, with a device whose extension
	 * equals the argument, or null if there is none; the match uses the extension, not the device
	 * id.
	 */
	public UserEntry findUserByDevice(String extension) {

		Collection<UserEntry> userList = UserRegistry.getInstance().getUsers();
		for (UserEntry user : userList) {

			ArrayList<DeviceEntry> deviceList = user.getDevices();
			deviceList.trimToSize();

			for (DeviceEntry deviceEntry : deviceList) {
				String ext = deviceEntry.getExtension();
				if(ext.equals(extension)) {
					return user;
				}
			}
		}
		return null;
	}

	private String getCommonNameForDevice(String device) {
		// Returns an empty string, not null, when no user owns the device.
		String commonName = "";

		UserEntry entry = findUserByDevice(device);
		if(entry != null) {
			commonName = entry.getCommonName();
		}

		return commonName;
	}

	/**
	 * Wraps the parsed object in a new RccMessage before passing it on; the other forward methods
	 * pass the original message.
	 */
	private void forwardEvent(JsonObject jsonObject) {
		RccMessage message = new RccMessage(jsonObject);
		this.eventListener.handle(message);
	}

	private void forwardStatusEvent(RccMessage message) {
		this.eventListener.handle(message);
	}

	private void forwardPresenceEvent(RccMessage message) {
		this.eventListener.handle(message);
	}

	private void forwardDeviceEvent(RccMessage message) {
		this.eventListener.handle(message);
	}

	private void forwardDirectoryEvent(RccMessage message) {
		this.eventListener.handle(message);
	}

	private void forwardConnectionEvent(RccMessage message) {
		this.eventListener.handle(message);
	}

	private void forwardAlertEvent(RccMessage message) {
		this.eventListener.handle(message);
	}

	private void forwardUpdateEvent(RccMessage message) {
		this.eventListener.handle(message);
	}

	private void forwardNodeEvent(RccMessage message) {
		this.eventListener.handle(message);
	}

	private void forwardSessionEvent(RccMessage message) {
		this.eventListener.handle(message);
	}

	/**
	 * Stores a NodeInfo for each node in the result and asks for that node's guid, cn, h323 and
	 * e164 objects. A missing "nodes" element is logged and ignored, and keys missing from a node
	 * leave the matching fields null. lastNodeSource ends up naming the last node in the array, so
	 * only that node's object result starts the initialize step.
	 */
	private void handleGetNodesResult(RccMessage message) {
		JsonElement element = message.getJsonObject().get("nodes");
		if (element == null) {
			log.error("No nodes element in GetNodesResult message");
			return;
		}

		JsonArray nodeElements = element.getAsJsonArray();
		Iterator<JsonElement> iterator = nodeElements.iterator();
		while (iterator.hasNext()) {

			JsonElement nodeElement = iterator.next();
			JsonObject jsonObject = nodeElement.getAsJsonObject();

			String name = null;
			String loc = null;
			String node = null;

			if (jsonObject.has(NodeInfo.nameKey)) {
				name = jsonObject.get(NodeInfo.nameKey).getAsString();
			}

			if (jsonObject.has(NodeInfo.nodeKey)) {
				node = jsonObject.get(NodeInfo.nodeKey).getAsString();
			}

			if (jsonObject.has(NodeInfo.locKey)) {
				loc = jsonObject.get(NodeInfo.locKey).getAsString();
			}

			NodeInfo nodeInfo = new NodeInfo(name, node, loc);
			nodes.add(nodeInfo);

			lastNodeSource = "h323_" + name;

			sendMessage(RccMessageBuilder.getObjectsRequest(null, null, name, new String[] {
				"guid", "cn", "h323", "e164"
			}).toString());	// Get Objects Request
		}
	}

	private void handleGetObjectResult(RccMessage rccMessage) {

		JsonObject jsonObject = rccMessage.getJsonObject();

		// Example: src "h323_nodeA" gives indexOf 4 and the node name "nodeA"; a source without an
		// underscore gives indexOf -1 and keeps the whole string.
		String src = jsonObject.get("src").getAsString();

		String nodeName = src.substring(src.indexOf("_") + 1);

		NodeInfo nodeInfo = this.findNodeByName(nodeName);
		if (nodeInfo == null) {
			log.error("No node with name '" + nodeName + "' could be found in the list returned with GetNodesResult message");
			return;
		}

		if (jsonObject.has("guid")) {
			nodeInfo.setGuid(jsonObject.get("guid").getAsString());
		}

		if (jsonObject.has("e164")) {
			nodeInfo.setE164Number(jsonObject.get("e164").getAsString());
		}

		if (jsonObject.has("cn")) {
			nodeInfo.setCommonName(jsonObject.get("cn").getAsString());
		}

		// Initialize is sent only when the reply for the last requested node arrives; replies for
		// other nodes only fill in their NodeInfo. This needs lastNodeSource set, which holds once
		// a GetNodes result with at least one node has been handled.
		if (lastNodeSource.equals(src)) {
			log.debug("GetObject for the last Node was received. Invoke Initialize request now.");
			sendMessage(RccMessageBuilder.initializeRequest().toString());	// Initialize Request
		}
	}

	/**
	 * Scans the list in order and returns the first node whose name equals the argument, or null.
	 */
	private NodeInfo findNodeByName(String nodeName) {

		Iterator<NodeInfo> nodeIterator = nodes.iterator();
		while (nodeIterator.hasNext()) {
			NodeInfo node = nodeIterator.next();
			if (node.getName().equals(nodeName)) {
				return node;
			}
		}
		return null;
	}

	/**
	 * Finds the monitored device's owner to get its common name and preferred device id; with no
	 * owner the name is empty and the id null. The third argument joins the device and invoke id,
	 * so device "200" with invoke id "5" gives "200_5".
	 */
	public void handleMonitorStart(CSTARequest cstaRequest, String invokeId) {

		CSTAXMLMessage xmlMessage = cstaRequest.getXmlMessage();

		String device = xmlMessage.getValue("MonitorStart.monitorObject.deviceObject");
		String commonName = this.getCommonNameForDevice(device);

		String hw = null;
		UserEntry user = findUserByDevice(device);
		if(user != null) {
			DeviceEntry preferredDevice = user.getPreferredDevice();
			if(preferredDevice != null) {
				hw = preferredDevice.getDeviceId();
			}
		}

		sendMessage(RccMessageBuilder.appMonitorRequest(commonName, hw, device + "_" + invokeId).toString());	// App Monitor Request
	}

	public void handleMonitorStop(CSTARequest cstaRequest, String invokeId) {
		CSTAXMLMessage xmlMessage = cstaRequest.getXmlMessage();

		// The cross-reference id maps back to the server user id through the MonitorRegistry;
		// parseInt throws NumberFormatException when no user is registered for it.
		String xRefId = xmlMessage.getValue("MonitorStop.monitorCrossRefID");
		String userId = this.getUserIdForXRefId(xRefId);

		sendMessage(RccMessageBuilder.appUnmonitorRequest(Integer.parseInt(userId), invokeId).toString());	// App Unmonitor Request
	}

	public void handleMakeCall(CSTARequest cstaRequest, String invokeId) {

		CSTAXMLMessage xmlMessage = cstaRequest.getXmlMessage();

		String callingDevice = xmlMessage.getValue("MakeCall.callingDevice");
		String calledNumber = xmlMessage.getValue("MakeCall.calledDirectoryNumber");

		// Only monitored extensions can place calls; for any other extension the request is
		// dropped with a debug log and no reply.
		String userId = getUserIdForExtension(callingDevice);
		if (userId != null) {

			sendMessage(RccMessageBuilder.userCallRequest(Integer.parseInt(userId), callingDevice, calledNumber, invokeId).toString());	// User Call Request

		} else {
			log.debug("No rcc user id for calling extension: " + callingDevice + ". Seems not to be monitored.");
		}
	}

	public void handleAnswerCall(CSTARequest cstaRequest, String invokeId) {

		CSTAXMLMessage xmlMessage = cstaRequest.getXmlMessage();

		String cstaId = xmlMessage.getValue("AnswerCall.callToBeAnswered.callID");

		// One CSTA call id can map to several server call ids; answer, hold and retrieve use only
		// the first.
		ArrayList<String>rccIds = CallIdMapper.getInstance().getRccCallIds(cstaId);
		rccIds.trimToSize();

		int callId = Integer.parseInt(rccIds.get(0));

		String hw = xmlMessage.getValue("AnswerCall.callToBeAnswered.deviceID");

		sendMessage(RccMessageBuilder.userConnectRequest(hw, callId, invokeId).toString());	// User Connect Request
	}

	public void handleClearConnection(CSTARequest cstaRequest, String invokeId) {

		CSTAXMLMessage xmlMessage = cstaRequest.getXmlMessage();

		// Unlike answer and hold, each server call id mapped to this CSTA call gets its own clear
		// request, all with the same device and invoke id.
		String cstaId = xmlMessage.getValue("ClearConnection.connectionToBeCleared.callID");
		String deviceId = xmlMessage.getValue("ClearConnection.connectionToBeCleared.deviceID");

		ArrayList<String>rccIds = CallIdMapper.getInstance().getRccCallIds(cstaId);
		log.debug("executeClearConnection() - cstaCallId: " + cstaId);
		if (rccIds != null) {

			// legs of a call could have different call-IDs
			rccIds.trimToSize();
			for (String rccId : rccIds) {

				System.out.println("executeClearConnection() - rccCallId = " + rccId);
				int callId = Integer.parseInt(rccId);

				sendMessage(RccMessageBuilder.userClearRequest(deviceId, callId, 0x10, invokeId).toString());	// User Clear Request
			}
		} else {
			log.debug("executeClearConnection() - No RCC calls found for cstaCallId: " + cstaId);
		}
	}

	public void handleHoldCall(CSTARequest cstaRequest, String invokeId) {

		CSTAXMLMessage xmlMessage = cstaRequest.getXmlMessage();

		String cstaId = xmlMessage.getValue("HoldCall.callToBeHeld.callID");

		ArrayList<String>rccIds = CallIdMapper.getInstance().getRccCallIds(cstaId);
		rccIds.trimToSize();

		int callId = Integer.parseInt(rccIds.get(0));
		String hw = xmlMessage.getValue("HoldCall.callToBeHeld.deviceID");

		sendMessage(RccMessageBuilder.userHoldRequest(hw, callId, invokeId).toString());	// User Hold Request
	}

	public void handleRetrieveCall(CSTARequest cstaRequest, String invokeId) {

		CSTAXMLMessage xmlMessage = cstaRequest.getXmlMessage();

		String cstaId = xmlMessage.getValue("RetrieveCall.callToBeRetrieved.callID");

		ArrayList<String>rccIds = CallIdMapper.getInstance().getRccCallIds(cstaId);
		rccIds.trimToSize();

		int callId = Integer.parseInt(rccIds.get(0));
		String hw = xmlMessage.getValue("RetrieveCall.callToBeRetrieved.deviceID");

		sendMessage(RccMessageBuilder.userRetrieveRequest(hw, callId, invokeId).toString());	// User Retrieve Request
	}

	public void handleTransferCall(CSTARequest cstaRequest, String invokeId) {

		CSTAXMLMessage xmlMessage = cstaRequest.getXmlMessage();

		String cstaHeldCallId = xmlMessage.getValue("TransferCall.heldCall.callID");
		String cstaActiveCallId = xmlMessage.getValue("TransferCall.activeCall.callID");

		// The held and active CSTA ids are each mapped to their first server call id.
		int heldCallId = Integer.parseInt(CallIdMapper.getInstance().getRccCallIds(cstaHeldCallId).get(0));
		int activeCallId = Integer.parseInt(CallIdMapper.getInstance().getRccCallIds(cstaActiveCallId).get(0));

		String hw = xmlMessage.getValue("TransferCall.heldCall.deviceID");
		// The device comes from the held call and falls back to the active call's device when the
		// request omits it.
		if (hw == null) {
			hw = xmlMessage.getValue("TransferCall.activeCall.deviceID");
		}

		sendMessage(RccMessageBuilder.userTransferRequest(hw, heldCallId, activeCallId, invokeId).toString());	// User Transfer Request
	}

	private String getUserIdForExtension(String extension) {
		return this.monitors.getUserIdForExtension(extension);
	}

	private String getUserIdForXRefId(String xRef) {
		return this.monitors.getUserIdForXRefId(xRef);
	}

	private String getXRefIdForUserId(String userId) {
		return this.monitors.getXRefIdForUserId(userId);
	}

	/**
	 * Every outgoing frame passes through here, so it is logged with "->", matching the "<-" log
	 * of incoming frames.
	 */
	public void sendMessage(String jsonMessage) {
		log.info("-> " + jsonMessage);
		this.send(jsonMessage);
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public MonitorRegistry getMonitors() {
		return monitors;
	}

	/**
	 * Affects only user-info messages received after the change.
	 */
	public void setPreferSoftphone(boolean preferSoftphone) {
		this.preferSoftphone = preferSoftphone;
	}

	/**
	 * Must be set before a successful login result, because that result picks the path.
	 */
	public void setLegacyMode(boolean legacyMode) {
		this.legacyMode = legacyMode;
	}
}
