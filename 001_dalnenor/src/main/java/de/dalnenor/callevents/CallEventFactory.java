/*
 * Turns RCC call-info messages into CSTA unsolicited events and keeps the user call registry and
 * the call-id mapper in step with them. createEvent reads the "state" and "msg" fields, picks a
 * branch from the low four bits of the state, updates UserCallRegistry (add, peer-state change or
 * removal), and then calls one static builder that turns the JSON into a CstaXmlMessage through
 * CstaMessageBuilder. Each builder looks up the CSTA call id that UserCallRegistry.addCall stored
 * in CallIdMapper, so a call must be registered before its events can carry an id. The state
 * helpers at the end decode the state number and its hold, held, waiting and pbx-centric flag
 * bits.
 */
package de.dalnenor.callevents;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.dalnenor.call.mapping.Call;
import de.dalnenor.call.mapping.ConnectionState;
import de.dalnenor.cti.csta.CstaXmlMessage;
import de.dalnenor.cti.csta.device.AddressInfo;
import de.dalnenor.cti.csta.device.CstaMessageBuilder;
import de.dalnenor.cti.csta.device.ResolvedDevice;

import de.dalnenor.cti.csta3.CstaMessage;
import de.dalnenor.cti.csta3.UnsolicitedMessage;
import de.dalnenor.rcc.message.RccMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Only createEvent needs an instance; every builder and state helper is static and protected, and
 * all state lives in the two singletons.
 */
public class CallEventFactory {
	
	static Logger log = Logger.getLogger(CallEventFactory.class.getName());
    
    /**
     * Calling getInstance on both singletons here makes them exist before the first message
     * arrives, since both getInstance methods create their instance lazily on first use.
     */
    public CallEventFactory() {
    	// Initialize
    	UserCallRegistry.getInstance();
    	CallIdMapper.getInstance();
    }


    /**
     * Returns the CSTA event for one RCC message, or null when the state/msg pair maps to no event
     * or the builder threw; builder failures are logged and swallowed, but a missing "state",
     * "msg", "user" or "call" field read outside a try propagates to the caller. userName becomes
     * the own dialing number in the event, while the JSON "user" field is the registry key.
     */
    public CstaMessage createEvent(String userName, RccMessage message) {

        CstaMessage ctiEvent = null;

        JsonObject jsonObj = message.getJsonObject();
        // The raw state is kept whole: the branch tests below mask it themselves, and the same int
        // is stored as the peer state.
        int state = jsonObj.get("state").getAsInt();
        String msg = jsonObj.get("msg").getAsString();

        // The branches are tested in order on the low nibble: 1 setup, 2 setup-ack, 3 call-proc, 4
        // alert, 5 connected without flags, 6 disc-sent, 7 disc-received, anything else falls to
        // the parked/held branch at the end.
        if (isSetup(state)) {
            if (msg.equalsIgnoreCase("x-setup")) {

                String user = jsonObj.get("user").getAsString();
                String callId = jsonObj.get("call").getAsString();

                Call call = new Call();
                call.setCallId(callId);

                ConnectionState peer = new ConnectionState();

                // Only norm, e164 or h323 under "peer" yield a number; without one the peer is
                // added with no connection id.
                String peerId = extractPeerNumber(jsonObj);
                if (peerId != null) {
                    peer.setConnectionId(peerId);
                }

                peer.setState(state);

                call.addPeer(peer);

                // addCall also allocates the next CSTA call id and maps it both ways, so it must
                // run before createSimpleNewCallEvent, which reads that mapping.
                UserCallRegistry.getInstance().addCall(user, call);

                // event ServiceInitiatedEvent
                try {
                    ctiEvent = createSimpleNewCallEvent(userName, jsonObj);
                } catch (Exception e) {
                	log.error("Failed to create ServiceInitiatedEvent from RCC message: " + jsonObj.toString());
                }
            }
        } else if (isSetupAck(state)) {
            // no event on setup acknowledge
        } else if (isCallProceeding(state)) {
            // setPeerState only changes a peer already stored for this call; if the user, call or
            // peer is unknown the registry is left as it is.
            if (msg.equalsIgnoreCase("r-call-proc")) {
                // event OriginatedEvent
                String user = jsonObj.get("user").getAsString();
                String peerId = extractPeerNumber(jsonObj);
                String callId = jsonObj.get("call").getAsString();
                int peerState = jsonObj.get("state").getAsInt();

                UserCallRegistry.getInstance().setPeerState(user, peerId, callId, peerState);

                try {
                    ctiEvent = createNewCallWithPeer(userName, jsonObj);
                } catch (Exception e) {
                	log.error("Failed to create OriginatedEvent from RCC message: " + jsonObj.toString());
                }
            }
        } else if (isAlert(state)) {

            String user = jsonObj.get("user").getAsString();
            String callId = jsonObj.get("call").getAsString();
            int peerState = jsonObj.get("state").getAsInt();
            String peerId = extractPeerNumber(jsonObj);

            if (msg.equalsIgnoreCase("r-alert")) {
                // event DeliveredEvent
                UserCallRegistry.getInstance().setPeerState(user, peerId, callId, peerState);

                try {
                    ctiEvent = createConnectedEvent(userName, jsonObj);
                } catch (Exception e) {
                	log.error("Failed to create DeliveredEvent from RCC message: " + jsonObj.toString());
                }
            } else if (msg.equalsIgnoreCase("x-alert")) {
                // event DeliveredEvent
                Call call = new Call();
                // x-alert registers a new call just like x-setup, which gives the call its CSTA id
                // before createNewCallEvent looks it up.
                call.setCallId(callId);

                ConnectionState peer = new ConnectionState();
                peer.setConnectionId(peerId);
                peer.setState(peerState);

                call.addPeer(peer);

                UserCallRegistry.getInstance().addCall(user, call);

                try {
                    ctiEvent = createNewCallEvent(userName, jsonObj);
                } catch (Exception e) {
                	log.error("Failed to create DeliveredEvent from RCC message: " + jsonObj.toString());
                }
            } else if (msg.equalsIgnoreCase("r-ct")) {
                // event TransferedEvent
                try {
                    // createStateEvent maps only state 132 to "alerting"; a plain alert state 4
                    // without the 0x80 bit reaches the builder as the string "null".
                    ctiEvent = createStateEvent(userName, jsonObj);
                } catch (Exception e) {
                	log.error("Failed to create TransferedEvent from RCC message: " + jsonObj.toString());
                }
            }
        } else if (isConnected(state)) {

            // Reached only for state nibble 5 with none of the hold, held or waiting bits;
            // connected states with those bits go to the last branch.
            String user = jsonObj.get("user").getAsString();
            String callId = jsonObj.get("call").getAsString();
            int peerState = jsonObj.get("state").getAsInt();
            String peerId = extractPeerNumber(jsonObj);

            if (msg.equalsIgnoreCase("r-conn")) {
                // event EstablishedEvent
                UserCallRegistry.getInstance().setPeerState(user, peerId, callId, peerState);

                try {
                    ctiEvent = createPeerEvent(userName, jsonObj);
                } catch (Exception e) {
                	log.error("Failed to create EstablishedEvent from RCC message: " + jsonObj.toString());
                }
            } else if (msg.equalsIgnoreCase("x-conn")) {
                // event EstablishedEvent
                UserCallRegistry.getInstance().setPeerState(user, peerId, callId, peerState);

                try {
                    ctiEvent = createPlainCallEvent(userName, jsonObj);
                } catch (Exception e) {
                	log.error("Failed to create EstablishedEvent from RCC message: " + jsonObj.toString());
                }
            } else if (msg.equalsIgnoreCase("update")) {
                // event RetrievedEvent if the peer was on hold or held before
                Call call = UserCallRegistry.getInstance().findCall(user, callId);

                if (call != null) { // user has such a call
                    // look for leg for this peer
                    int peerStateBefore = call.getPeer(peerId).getState();

                    // Example: stored state 0x105 has the hold bit 0x100, and the new state 5
                    // passes isConnected, so a RetrievedEvent is built; a stored plain 5 produces
                    // nothing.
                    if ((hasHoldFlag(peerStateBefore) || hasHeldFlag(peerStateBefore)) && isConnected(peerState)) {
                        // event RetrievedEvent if the peer was on hold or held before
                        try {
                            ctiEvent = createSimpleEvent(userName, jsonObj);
                        } catch (Exception e) {
                        	log.error("Failed to create RetrievedEvent from RCC message: " + jsonObj.toString());
                        }

                        // update state of peer
                        UserCallRegistry.getInstance().setPeerState(user, peerId, callId, peerState);

                        // update Innovaphone call: if there are more than one Innovaphone calls
                        if (UserCallRegistry.getInstance().getCalls(user).size() > 1) {
                            // event ConferencedEvent
                            UserCallRegistry.getInstance().setPeerState(user, peerId, callId, peerState);

                            // allPeersIdle returns true only when every peer of every call passes
                            // isConnected; then the ConferencedEvent replaces the RetrievedEvent
                            // already in ctiEvent.
                            if (UserCallRegistry.getInstance().allPeersIdle(user)) {
                                try {
                                    ctiEvent = createConferenceEvent(userName, jsonObj);
                                } catch (Exception e) {
                                	log.error("Failed to create ConferencedEvent from RCC message: " + jsonObj.toString());
                                }
                            }
                        }
                    }
                }
            } else if (msg.equalsIgnoreCase("r-ct")) {
                // event TransferedEvent
                try {
                    ctiEvent = createStateEvent(userName, jsonObj);
                } catch (Exception e) {
                	log.error("Failed to create TransferedEvent from RCC message: " + jsonObj.toString());
                }
            }
        } else if (isDiscSent(state)) {
            if (msg.equalsIgnoreCase("r-rel")) {
                // event ConnectionClearedEvent
                String user = jsonObj.get("user").getAsString();
                String callId = jsonObj.get("call").getAsString();
                String peerId = extractPeerNumber(jsonObj);

                // The second argument of setCallState is named state in the registry but receives
                // the peer number here.
                UserCallRegistry.getInstance().setCallState(user, peerId, callId);

                try {
                    ctiEvent = createClearedEventWithCause(userName, jsonObj);
                } catch (Exception e) {
                	log.error("Failed to create ConnectionClearedEvent from RCC message: " + jsonObj.toString());
                }
            } else if (msg.equalsIgnoreCase("del")) {
                // CallEnded
                try {
                    // createDeleteEvent removes the call and its id mappings, so later messages
                    // for this call id find no CSTA id.
                    ctiEvent = createDeleteEvent(userName, jsonObj);
                } catch (Exception e) {
                	log.error("Failed to create ConnectionClearedEvent from RCC message: " + jsonObj.toString());
                }
            }
        } else if (isDiscReceived(state)) {
            if (msg.equalsIgnoreCase("r-rel")) {
                // event ConnectionClearedEvent
                String user = jsonObj.get("user").getAsString();
                String callId = jsonObj.get("call").getAsString();
                String peerId = extractPeerNumber(jsonObj);

                UserCallRegistry.getInstance().setCallState(user, peerId, callId);

                try {
                    ctiEvent = createClearedEventWithCause(userName, jsonObj);
                } catch (Exception e) {
                	log.error("Failed to create ConnectionClearedEvent from RCC message: " + jsonObj.toString());
                }
            } else if (msg.equalsIgnoreCase("x-rel")) {
                // event ConnectionClearedEvent
                String user = jsonObj.get("user").getAsString();
                String callId = jsonObj.get("call").getAsString();
                String peerId = extractPeerNumber(jsonObj);

                UserCallRegistry.getInstance().setCallState(user, peerId, callId);

                try {
                    ctiEvent = createClearedEvent(userName, jsonObj);
                } catch (Exception e) {
                	log.error("Failed to create ConnectionClearedEvent from RCC message: " + jsonObj.toString());
                }
            } else if (msg.equalsIgnoreCase("del")) {
                // CallEnded
                try {
                    ctiEvent = createDeleteEvent(userName, jsonObj);
                } catch (Exception e) {
                	log.error("Failed to create ConnectionClearedEvent from RCC message: " + jsonObj.toString());
                }
            }
        } else {
            // Catches nibble 0 and 9 to 15, and nibble 5 with hold, held or waiting set; nibble 8
            // makes no event whatever flags it carries.
            if (isParked(state)) {
                // no event for parked calls
            } else {
                // check if HELD
                if (hasHoldFlag(state) || hasHeldFlag(state)) {

                    String user = jsonObj.get("user").getAsString();
                    String callId = jsonObj.get("call").getAsString();
                    int peerState = jsonObj.get("state").getAsInt();
                    String peerId = extractPeerNumber(jsonObj);

                    UserCallRegistry.getInstance().setPeerState(user, peerId, callId, peerState);

                    if (msg.equalsIgnoreCase("update")) {
                        // event HeldEvent
                        try {
                            ctiEvent = createHoldEvent(userName, jsonObj);
                        } catch (Exception e) {
                        	log.error("Failed to create HeldEvent from RCC message: " + jsonObj.toString());
                        }
                    } else if (msg.equalsIgnoreCase("r-held")) {
                        // event HeldEvent
                        try {
                            ctiEvent = createHoldWithPeer(userName, jsonObj);
                        } catch (Exception e) {
                        	log.error("Failed to create HeldEvent from RCC message: " + jsonObj.toString());
                        }
                    }
                }
            }
        }

        // Null is returned for setup-ack, parked states, unknown msg values and failed builders.
        return ctiEvent;
    }

	
	static Logger logger = Logger.getLogger(CallEventFactory.class.getName());

    /**
     * Builds a DeliveredEvent for an incoming call: the peer is passed as the calling device and
     * the own number as called and last-redirection device, with state "alerting" and cause
     * "newCall".
     */
    protected static CstaMessage createNewCallEvent(String number, JsonObject jsonMessage) throws Exception {

        String imsi = jsonMessage.get("user").getAsString();
        String crpId = jsonMessage.get("call").getAsString();

        AddressInfo ownAddress = new AddressInfo(number, "dialingNumber");
        // getCstaCallId returns null when the call was never registered through addCall, and that
        // null is put into the ResolvedDevice as is.
        String callId = CallIdMapper.getInstance().getCstaCallId(crpId);
        ResolvedDevice callEndPoint = new ResolvedDevice(callId, ownAddress);

        String clID = extractPeerNumber(jsonMessage);
        AddressInfo peerAddress = new AddressInfo(clID, "dialingNumber");

        CstaXmlMessage msgBody = CstaMessageBuilder.buildDeliveredEvent(imsi,
                callEndPoint, null, peerAddress, ownAddress, null, ownAddress,
                "alerting", "newCall", null, null);

        return new UnsolicitedMessage(msgBody);
    }

    /**
     * Same endpoint and addresses as createNewCallEvent, built as an EstablishedEvent with the
     * peer as calling device.
     */
    protected static CstaMessage createPlainCallEvent(String number, JsonObject jsonMessage) throws Exception {

        String imsi = jsonMessage.get("user").getAsString();
        String crpId = jsonMessage.get("call").getAsString();

        AddressInfo ownAddress = new AddressInfo(number, "dialingNumber");
        String callId = CallIdMapper.getInstance().getCstaCallId(crpId);
        ResolvedDevice callEndPoint = new ResolvedDevice(callId, ownAddress);

        String clID = extractPeerNumber(jsonMessage);
        AddressInfo peerAddress = new AddressInfo(clID, "dialingNumber");

        CstaXmlMessage msgBody = CstaMessageBuilder.buildEstablishedEvent(
                imsi, callEndPoint, null, peerAddress, ownAddress, null,
                ownAddress, null, null);
        return new UnsolicitedMessage(msgBody);
    }
    

    /**
     * Clears the own connection with cause "normalClearing"; the string "null" is passed as a
     * literal value, not a Java null.
     */
    protected static CstaMessage createClearedEvent(String number, JsonObject jsonMessage) throws Exception {

        String imsi = jsonMessage.get("user").getAsString();
        String callId = jsonMessage.get("call").getAsString();

        AddressInfo ownAddress = new AddressInfo(number, "dialingNumber");
        String cstaCallId = CallIdMapper.getInstance().getCstaCallId(callId);
        ResolvedDevice callEndPoint = new ResolvedDevice(cstaCallId, ownAddress);

        // Repeats the setCallState call that createEvent already made for x-rel before calling
        // here.
        UserCallRegistry.getInstance().setCallState(imsi, extractPeerNumber(jsonMessage), callId);

        CstaXmlMessage msgBody = CstaMessageBuilder.buildConnectionClearedEvent(imsi,
                callEndPoint, null, ownAddress, "null", "normalClearing");
        return new UnsolicitedMessage(msgBody);
    }
    

    /**
     * Builds a ConnectionClearedEvent for the peer connection whose cause defaults to
     * "normalClearing" and becomes "transfer" only for a cleared transfer.
     */
    protected static CstaMessage createClearedEventWithCause(String number, JsonObject jsonMessage) throws Exception {

        String imsi = jsonMessage.get("user").getAsString();
        String callId = jsonMessage.get("call").getAsString();

        AddressInfo ownAddress = new AddressInfo(number, "dialingNumber");
        String cstaCallId = CallIdMapper.getInstance().getCstaCallId(callId);
        ResolvedDevice callEndPoint = new ResolvedDevice(cstaCallId, ownAddress);
        
        String clID = extractPeerNumber(jsonMessage);
        AddressInfo peerAddress = new AddressInfo(clID, "dialingNumber");
        
        String cause = "normalClearing";
        String txt = "";
        
        int iCause = -1;
        JsonElement jsonInfoElement = jsonMessage.get("info");
        JsonElement jsonNoElement = jsonMessage.get("no");
        // Stops at the first "info" entry whose "type" is "cause", taking the number from "vali"
        // and the text from "vals"; each entry is read as an object and needs a "type" field, or
        // the exception goes to the caller's log.
        if ( jsonInfoElement != null ) {
        	JsonArray jsonInfo = jsonInfoElement.getAsJsonArray();
        	
        	for (JsonElement jsonInfoElementEntry : jsonInfo) {
				JsonObject jsonObject = jsonInfoElementEntry.getAsJsonObject();
				if ( jsonObject.get("type").getAsString().equalsIgnoreCase("cause") ) {
					JsonElement jsonCause = jsonObject.get("vali");
					if ( jsonCause != null ) iCause = jsonCause.getAsInt();
					JsonElement jsonTxt = jsonObject.get("vals");
					if ( jsonTxt != null ) txt = jsonTxt.getAsString();
					break;
				}
			}
        	
        }

        boolean bCallTransfer = false;
        // Any "no" entry of type "ct" marks the release as part of a call transfer.
        if ( jsonNoElement != null ) {
        	JsonArray jsonNo = jsonNoElement.getAsJsonArray();
        	
        	for (JsonElement jsonNoElementEntry : jsonNo) {
				JsonObject jsonObject = jsonNoElementEntry.getAsJsonObject();
				if ( jsonObject.get("type").getAsString().equalsIgnoreCase("ct") ) {
					bCallTransfer = true;
					break;
				}
			}
        }
        
        // Example: info [{type:"cause", vali:26}] with no [{type:"ct"}] gives cause "transfer";
        // the same info without a ct entry, or vali 16 with one, stays "normalClearing".
        if ( bCallTransfer && iCause == 26 ) {
    		logger.debug( "ConnectionClearedEvent because of call transfer - cause: "+iCause+" -> "+txt);
    		cause = "transfer";
        }
        
        CstaXmlMessage msgBody = CstaMessageBuilder.buildConnectionClearedEvent(imsi,
                callEndPoint, null, peerAddress, "null", cause);
        return new UnsolicitedMessage(msgBody);
    }
    
    /**
     * The JSON "del" field must be present: a missing one makes getAsBoolean throw, which the
     * caller logs as a failed ConnectionClearedEvent.
     */
    protected static CstaMessage createDeleteEvent(String number, JsonObject jsonMessage)
            throws Exception {

        String imsi = jsonMessage.get("user").getAsString();
        String callId = jsonMessage.get("call").getAsString();

        JsonElement dele = jsonMessage.get("del");
        boolean bDel = dele.getAsBoolean();

        if (bDel) {
            AddressInfo ownAddress = new AddressInfo(number, "dialingNumber");
            // The CSTA id is read before removeCall, because removeCall deletes the rcc-to-csta
            // mapping and a later lookup would return null.
            String cstaCallId = CallIdMapper.getInstance().getCstaCallId(callId);
            ResolvedDevice callEndPoint = new ResolvedDevice(cstaCallId, ownAddress);
            UserCallRegistry.getInstance().removeCall(imsi, callId);

            CstaXmlMessage msgBody = CstaMessageBuilder.buildConnectionClearedEvent(imsi,
                    callEndPoint, null, ownAddress, "null", "normal");

            return new UnsolicitedMessage(msgBody);
        }
        // A message with msg "del" but del false produces no event.
        logger.error("msg = del and del = false: Contradictory and illogical, should not occur.");
        return null;
    }

    /**
     * Builds a ServiceInitiatedEvent holding only the own device and cause "newCall"; no peer is
     * read.
     */
    protected static CstaMessage createSimpleNewCallEvent(String number, JsonObject jsonMessage)
        throws Exception {

        String imsi = jsonMessage.get("user").getAsString();
        String callId = jsonMessage.get("call").getAsString();
        String cstaCallId = CallIdMapper.getInstance().getCstaCallId(callId);

        AddressInfo ownAddress = new AddressInfo(number, "dialingNumber");
        ResolvedDevice callEndPoint = new ResolvedDevice(cstaCallId, ownAddress);
        CstaXmlMessage msgBody = CstaMessageBuilder.buildServiceInitiatedEvent(imsi,
                callEndPoint, null, ownAddress, "newCall");

        return new UnsolicitedMessage(msgBody);
    }
    
    
    /**
     * Builds an OriginatedEvent with the own number as calling device and the extracted peer as
     * called device.
     */
    protected static CstaMessage createNewCallWithPeer(String number, JsonObject jsonMessage) throws Exception {

        String imsi = jsonMessage.get("user").getAsString();
        String crpId = jsonMessage.get("call").getAsString();

        AddressInfo ownAddress = new AddressInfo(number, "dialingNumber");
        String callId = CallIdMapper.getInstance().getCstaCallId(crpId);
        ResolvedDevice callEndPoint = new ResolvedDevice(callId, ownAddress);

        String clID = extractPeerNumber(jsonMessage);
        AddressInfo peerAddress = new AddressInfo(clID, "dialingNumber");

        CstaXmlMessage msgBody = CstaMessageBuilder.buildOriginatedEvent(imsi,
                callEndPoint, null, ownAddress, ownAddress, peerAddress,
                "newCall");

        return new UnsolicitedMessage(msgBody);
    }
    
    /**
     * Mirror of createNewCallEvent for an outgoing call: own number as calling, peer as called and
     * last-redirection device, with state "connected".
     */
    protected static CstaMessage createConnectedEvent(String number, JsonObject jsonMessage) throws Exception {

        String imsi = jsonMessage.get("user").getAsString();
        String crpId = jsonMessage.get("call").getAsString();

        AddressInfo ownAddress = new AddressInfo(number, "dialingNumber");
        String callId = CallIdMapper.getInstance().getCstaCallId(crpId);
        ResolvedDevice callEndPoint = new ResolvedDevice(callId, ownAddress);

        String clID = extractPeerNumber(jsonMessage);
        AddressInfo peerAddress = new AddressInfo(clID, "dialingNumber");

        CstaXmlMessage msgBody = CstaMessageBuilder.buildDeliveredEvent(imsi,
                callEndPoint, null, ownAddress, peerAddress, null, peerAddress,
                "connected", "newCall", null, null);

        return new UnsolicitedMessage(msgBody);
    }
    
    /**
     * EstablishedEvent with own as calling and peer as called device, the reverse of
     * createPlainCallEvent.
     */
    protected static CstaMessage createPeerEvent(String number, JsonObject jsonMessage) throws Exception {

        String imsi = jsonMessage.get("user").getAsString();
        String crpId = jsonMessage.get("call").getAsString();

        AddressInfo ownAddress = new AddressInfo(number, "dialingNumber");
        String callId = CallIdMapper.getInstance().getCstaCallId(crpId);
        ResolvedDevice callEndPoint = new ResolvedDevice(callId, ownAddress);

        String clID = extractPeerNumber(jsonMessage);
        AddressInfo peerAddress = new AddressInfo(clID, "dialingNumber");

        CstaXmlMessage msgBody = CstaMessageBuilder.buildEstablishedEvent(
                imsi, callEndPoint, null, ownAddress, peerAddress, null,
                peerAddress, null, null);
        return new UnsolicitedMessage(msgBody);
    }

    /**
     * HeldEvent in which the own address is the holding device.
     */
    protected static CstaMessage createHoldEvent(String number, JsonObject jsonMessage) throws Exception {

        String imsi = jsonMessage.get("user").getAsString();

        String crpId = jsonMessage.get("call").getAsString();

        AddressInfo ownAddress = new AddressInfo(number, "dialingNumber");
        String callId = CallIdMapper.getInstance().getCstaCallId(crpId);
        ResolvedDevice callEndPoint = new ResolvedDevice(callId, ownAddress);
        CstaXmlMessage msgBody = CstaMessageBuilder.buildHeldEvent(imsi,
                callEndPoint, null, ownAddress, "hold");

        return new UnsolicitedMessage(msgBody);
    }
    
    /**
     * Same HeldEvent as createHoldEvent, but the extracted peer is passed as the holding device.
     */
    protected static CstaMessage createHoldWithPeer(String number, JsonObject jsonMessage)
    throws Exception {

	    String imsi = jsonMessage.get("user").getAsString();
	    String crpId = jsonMessage.get("call").getAsString();
	
	    AddressInfo ownAddress = new AddressInfo(number, "dialingNumber");
	    String callId = CallIdMapper.getInstance().getCstaCallId(crpId);
	    ResolvedDevice callEndPoint = new ResolvedDevice(callId, ownAddress);
	    
	    String clID = extractPeerNumber(jsonMessage);
	    AddressInfo peerAddress = new AddressInfo(clID, "dialingNumber");
	
	    CstaXmlMessage msgBody = CstaMessageBuilder.buildHeldEvent(imsi,
	    		callEndPoint, null, peerAddress, "hold");
	
	    return new UnsolicitedMessage(msgBody);
	}

    /**
     * RetrievedEvent for the own connection; only the user and call fields are read.
     */
    protected static CstaMessage createSimpleEvent(String number, JsonObject jsonMessage) throws Exception {

        String imsi = jsonMessage.get("user").getAsString();
        String crpId = jsonMessage.get("call").getAsString();

        AddressInfo ownAddress = new AddressInfo(number, "dialingNumber");
        String callId = CallIdMapper.getInstance().getCstaCallId(crpId);

        ResolvedDevice callEndPoint = new ResolvedDevice(callId, ownAddress);
        CstaXmlMessage msgBody = CstaMessageBuilder.buildRetrievedEvent(imsi,
                callEndPoint, null, ownAddress);

        return new UnsolicitedMessage(msgBody);
    }

    /**
     * Merges the user's first two registered calls into one conference under a freshly allocated
     * CSTA id; it needs at least two calls, each with at least one peer, or the list access throws
     * and the caller logs the failure.
     */
    protected static CstaMessage createConferenceEvent(String number, JsonObject jsonMessage) throws Exception {

        String imsi = jsonMessage.get("user").getAsString();
        jsonMessage.get("call").getAsString();
        AddressInfo ownAddress = new AddressInfo(number, "dialingNumber");


        // registrierte calls
        Call c1 = (Call) UserCallRegistry.getInstance().getCalls(imsi).get(0);
        // The first two calls keep their old CSTA ids here, read before the remapping below
        // replaces them.
        String cc1rccId = c1.getCallId();
        String cc1cstaId = CallIdMapper.getInstance().getCstaCallId(cc1rccId);
        ResolvedDevice c1Dev1 = new ResolvedDevice(cc1cstaId, ownAddress);

        Call c2 = (Call) UserCallRegistry.getInstance().getCalls(imsi).get(1);
        String cc2rccId = c2.getCallId();
        String cc2cstaId = CallIdMapper.getInstance().getCstaCallId(cc2rccId);
        ResolvedDevice c2Dev1 = new ResolvedDevice(cc2cstaId, ownAddress);

        // The first peer of the second call becomes the added party of the ConferencedEvent.
        ConnectionState ccl = (ConnectionState)c2.getPeers().get(0);
        String clID = ccl.getConnectionId();
        AddressInfo peerAddress = new AddressInfo(clID, "dialingNumber");

        // The new id comes from the same counter as single calls, so it never collides with an id
        // already handed out.
        String newCstaCallId = CallIdMapper.getInstance().nextCallId();
        
        // fill newcall to mapper and remove old calls
        ArrayList calls = UserCallRegistry.getInstance().getCalls(imsi);
        calls.trimToSize();
        // For every registered call of the user, not only the first two, the old mapping is
        // dropped in both directions and the RCC id is pointed at the new CSTA id, so afterwards
        // all of them resolve to one CSTA call.
        for ( Object object : calls ) {
        	Call call = (Call)object;
        	String rccId = call.getCallId();
        	String cstaId = CallIdMapper.getInstance().removeRccToCsta(rccId);
        	CallIdMapper.getInstance().removeCstaToRcc(cstaId, rccId);
        	
        	CallIdMapper.getInstance().mapRccToCsta(rccId, newCstaCallId);
        	CallIdMapper.getInstance().mapCstaToRcc(newCstaCallId, rccId);
		}

        
        // Connection list in fixed order: own device, then the first peer of the first call, then
        // the first peer of the second call, all on the new call id; localConnInfo lists the same
        // three addresses in the same order.
        List deviceList = new ArrayList();
        deviceList.add(0, new ResolvedDevice(newCstaCallId, ownAddress));
        AddressInfo alice = new AddressInfo(((ConnectionState)c1.getPeers().get(0)).getConnectionId(), "dialingNumber");
        deviceList.add(1, new ResolvedDevice(newCstaCallId, alice));
        AddressInfo bob = new AddressInfo(((ConnectionState)c2.getPeers().get(0)).getConnectionId(), "dialingNumber");
        deviceList.add(2, new ResolvedDevice(newCstaCallId, bob));

        List localConnInfo = new ArrayList();
        localConnInfo.add(0, ownAddress);
        localConnInfo.add(1, alice);
        localConnInfo.add(2, bob);

        CstaXmlMessage msgBody = CstaMessageBuilder.buildConferencedEvent(imsi,
                c1Dev1, c2Dev1, null, null, ownAddress, peerAddress, deviceList, localConnInfo);

        return new UnsolicitedMessage(msgBody);
    }

    /**
     * Builds a TransferredEvent in which the transferring side is "notKnown" and the own and peer
     * devices share the call's CSTA id.
     */
    protected static CstaMessage createStateEvent(String number, JsonObject jsonMessage) throws Exception {

        String imsi = jsonMessage.get("user").getAsString();
        String crpId = jsonMessage.get("call").getAsString();
		int state = jsonMessage.get("state").getAsInt();

        AddressInfo notKnown = new AddressInfo("notKnown", null);
        AddressInfo ownAddress = new AddressInfo(number, "dialingNumber");
        String callId = CallIdMapper.getInstance().getCstaCallId(crpId);
        ResolvedDevice ownAddr = new ResolvedDevice(callId, ownAddress);
        ResolvedDevice peerAddr = null;
		String stateStr = "null";


		String clID = extractPeerNumber(jsonMessage);
		AddressInfo peerNumber = new AddressInfo(clID, "dialingNumber");
		if ( peerNumber != null ) {
	        peerAddr = new ResolvedDevice(callId, peerNumber);
		}
		// 132 is 0x84 and 133 is 0x85: alert or connected state with the 0x80 pbx-centric bit set;
		// every other value, even a plain 4 or 5, gives the string "null".
		if ( state == 132 ) {
			stateStr = "alerting";
		} else if ( state == 133 ) {
			stateStr = "connected";
		}

        CstaXmlMessage msgBody = CstaMessageBuilder.buildTransferredEvent(imsi,
                notKnown, ownAddress, 
				new ResolvedDevice(callId, notKnown),
				new ResolvedDevice(callId, peerNumber),
                ownAddr, peerAddr, 
				null, null, ownAddress, peerNumber, stateStr);

        return new UnsolicitedMessage(msgBody);
    }

	// utility
	protected static String extractPeerNumber(JsonObject jsonMessage) {
        // Returns the peer number from the "peer" object, preferring norm, then e164, then h323;
        // null when "peer" is absent, not an object, or has none of the three.
        String clID = null;
		JsonElement peerElement = jsonMessage.get("peer");
		if ( peerElement != null && peerElement.isJsonObject() ) {
			JsonObject jPeerElement = peerElement.getAsJsonObject();
			JsonElement jNorm = jPeerElement.get("norm");
			JsonElement jE164 = jPeerElement.get("e164");
			JsonElement jH323 = jPeerElement.get("h323");
			if ( jNorm != null ) {
				clID = jNorm.getAsString();
			} else if (jE164 != null ) {
				clID = jE164.getAsString();
			} else if ( jH323 != null ) {
				clID = jH323.getAsString();
			}
		}
		return clID;
	}

	
	// extract integer parts
	protected static boolean isSetup(int callState) {
		// The state number sits in the low four bits, so a flag such as hold (0x100) does not
		// change it: 0x101 still counts as setup.
		if ( (callState & 0x000F) == 1 ) {
			return true;
		}
		return false;
	}

	protected static boolean isSetupAck(int callState) {
		if ( (callState & 0x000F) == 2 ) {
			return true;
		}
		return false;
	}

	protected static boolean isCallProceeding(int callState) {
		if ( (callState & 0x000F) == 3 ) {
			return true;
		}
		return false;
	}

	protected static boolean isAlert(int callState) {
		if ( (callState & 0x000F) == 4 ) {
			return true;
		}
		return false;
	}

	/**
	 * Connected only when the number is 5 and hold, held and waiting are all clear; the
	 * pbx-centric bit 0x80 does not matter, so 0x85 counts and 0x205 does not.
	 */
	protected static boolean isConnected(int callState) {
		int callStateNr = (callState & 0x000F);

		// nur connected ohne hold, held und waiting
		boolean bHold = hasHoldFlag(callState);
		boolean bHeld = hasHeldFlag(callState);
		boolean bWaiting = hasWaitingFlag(callState);

		if ( callStateNr == 5 && !(bHold || bHeld || bWaiting)) {
			return true;
		}
		return false;
	}

	protected static boolean isDiscSent(int callState) {
		if ( (callState & 0x000F) == 6 ) {
			return true;
		}
		return false;
	}

	protected static boolean isDiscReceived(int callState) {
		if ( (callState & 0x000F) == 7 ) {
			return true;
		}
		return false;
	}

	protected static boolean isParked(int callState) {
		if ( (callState & 0x000F) == 8 ) {
			return true;
		}
		return false;
	}


	/**
	 * Flag bits tested by the helpers below: 0x80 pbx-centric, 0x100 hold, 0x200 held, 0x400
	 * waiting.
	 */
	protected static boolean hasPbxCentricFlag(int callState) {
		return ((callState & 0x0080) != 0) ? true : false;
	}

	protected static boolean hasHoldFlag(int callState) {
		return ((callState & 0x0100) != 0) ? true : false;
	}

	protected static boolean hasHeldFlag(int callState) {
		return ((callState & 0x0200) != 0) ? true : false;
	}

	protected static boolean hasWaitingFlag(int callState) {
		return ((callState & 0x0400) != 0) ? true : false;
	}

	/**
	 * Gives a readable text for a state value, for example 0x105 becomes "conn, pbx-centric:
	 * incoming / device-centric: outgoing, hold"; nibbles 9 to 15 print as "unknown".
	 */
	protected static String describeState(int callState) {

		int callStateNr = (callState & 0x000F);
		boolean bPBXCentric = ((callState & 0x0080) != 0) ? true : false;
		boolean bHold = ((callState & 0x0100) != 0) ? true : false;
		boolean bHeld = ((callState & 0x0200) != 0) ? true : false;
		boolean bWaiting = ((callState & 0x0400) != 0) ? true : false;

		StringBuilder sBuf = new StringBuilder();
		switch (callStateNr) {
		case 0:
			sBuf.append("init");
			break;
		case 1:
			sBuf.append("setup");
			break;
		case 2:
			sBuf.append("setup-ack");
			break;
		case 3:
			sBuf.append("call-proc");
			break;
		case 4:
			sBuf.append("alert");
			break;
		case 5:
			sBuf.append("conn");
			break;
		case 6:
			sBuf.append("disc-sent");
			break;
		case 7:
			sBuf.append("disc-received");
			break;
		case 8:
			sBuf.append("parked");
			break;
		default:
			sBuf.append("unknown");
			break;
		}

		// A direction text is always appended, since a cleared 0x80 bit has its own wording.
		if ( bPBXCentric ) {
			// pbx-centric: outgoing / device-centric: incoming
			sBuf.append(", pbx-centric: outgoing / device-centric: incoming");
		} else {
			// pbx-centric: incoming / device-centric: outgoing
			sBuf.append(", pbx-centric: incoming / device-centric: outgoing");
		}

		if ( bHold ) {
			sBuf.append(", hold");
		}
		if ( bHeld ) {
			sBuf.append(", held");
		}
		if ( bWaiting ) {
			sBuf.append(", waiting");
		}

		return sBuf.toString();
	}
}
