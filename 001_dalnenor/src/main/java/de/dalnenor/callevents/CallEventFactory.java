package de.dalnenor.callevents;

import com.google.gson.JsonObject;

import de.dalnenor.call.mapping.Call;
import de.dalnenor.call.mapping.ConnectionState;

import de.dalnenor.cti.csta3.CstaMessage;
import de.dalnenor.rcc.message.RccMessage;

import org.apache.log4j.Logger;

public class CallEventFactory {
	
	static Logger log = Logger.getLogger(CallEventFactory.class.getName());
    
    public CallEventFactory() {
    	// Initialize
    	UserCallRegistry.getInstance();
    	CallIdMapper.getInstance();
    }


    public CstaMessage createEvent(String userName, RccMessage message) {

        CstaMessage ctiEvent = null;

        JsonObject jsonObj = message.getJsonObject();
        int state = jsonObj.get("state").getAsInt();
        String msg = jsonObj.get("msg").getAsString();

        if (CallEventFactory2.isSetup(state)) {
            if (msg.equalsIgnoreCase("x-setup")) {

                String user = jsonObj.get("user").getAsString();
                String callId = jsonObj.get("call").getAsString();

                Call call = new Call();
                call.setCallId(callId);

                ConnectionState peer = new ConnectionState();

                String peerId = CallEventFactory2.extractPeerNumber(jsonObj);
                if (peerId != null) {
                    peer.setConnectionId(peerId);
                }

                peer.setState(state);

                call.addPeer(peer);

                UserCallRegistry.getInstance().addCall(user, call);

                // event ServiceInitiatedEvent
                try {
                    ctiEvent = CallEventFactory2.createSimpleNewCallEvent(userName, jsonObj);
                } catch (Exception e) {
                	log.error("Failed to create ServiceInitiatedEvent from RCC message: " + jsonObj.toString());
                }
            }
        } else if (CallEventFactory2.isSetupAck(state)) {
            // no event on setup acknowledge
        } else if (CallEventFactory2.isCallProceeding(state)) {
            if (msg.equalsIgnoreCase("r-call-proc")) {
                // event OriginatedEvent
                String user = jsonObj.get("user").getAsString();
                String peerId = CallEventFactory2.extractPeerNumber(jsonObj);
                String callId = jsonObj.get("call").getAsString();
                int peerState = jsonObj.get("state").getAsInt();

                UserCallRegistry.getInstance().setPeerState(user, peerId, callId, peerState);

                try {
                    ctiEvent = CallEventFactory2.createNewCallWithPeer(userName, jsonObj);
                } catch (Exception e) {
                	log.error("Failed to create OriginatedEvent from RCC message: " + jsonObj.toString());
                }
            }
        } else if (CallEventFactory2.isAlert(state)) {

            String user = jsonObj.get("user").getAsString();
            String callId = jsonObj.get("call").getAsString();
            int peerState = jsonObj.get("state").getAsInt();
            String peerId = CallEventFactory2.extractPeerNumber(jsonObj);

            if (msg.equalsIgnoreCase("r-alert")) {
                // event DeliveredEvent
                UserCallRegistry.getInstance().setPeerState(user, peerId, callId, peerState);

                try {
                    ctiEvent = CallEventFactory2.createConnectedEvent(userName, jsonObj);
                } catch (Exception e) {
                	log.error("Failed to create DeliveredEvent from RCC message: " + jsonObj.toString());
                }
            } else if (msg.equalsIgnoreCase("x-alert")) {
                // event DeliveredEvent
                Call call = new Call();
                call.setCallId(callId);

                ConnectionState peer = new ConnectionState();
                peer.setConnectionId(peerId);
                peer.setState(peerState);

                call.addPeer(peer);

                UserCallRegistry.getInstance().addCall(user, call);

                try {
                    ctiEvent = CallEventFactory2.createNewCallEvent(userName, jsonObj);
                } catch (Exception e) {
                	log.error("Failed to create DeliveredEvent from RCC message: " + jsonObj.toString());
                }
            } else if (msg.equalsIgnoreCase("r-ct")) {
                // event TransferedEvent
                try {
                    ctiEvent = CallEventFactory2.createStateEvent(userName, jsonObj);
                } catch (Exception e) {
                	log.error("Failed to create TransferedEvent from RCC message: " + jsonObj.toString());
                }
            }
        } else if (CallEventFactory2.isConnected(state)) {

            String user = jsonObj.get("user").getAsString();
            String callId = jsonObj.get("call").getAsString();
            int peerState = jsonObj.get("state").getAsInt();
            String peerId = CallEventFactory2.extractPeerNumber(jsonObj);

            if (msg.equalsIgnoreCase("r-conn")) {
                // event EstablishedEvent
                UserCallRegistry.getInstance().setPeerState(user, peerId, callId, peerState);

                try {
                    ctiEvent = CallEventFactory2.createPeerEvent(userName, jsonObj);
                } catch (Exception e) {
                	log.error("Failed to create EstablishedEvent from RCC message: " + jsonObj.toString());
                }
            } else if (msg.equalsIgnoreCase("x-conn")) {
                // event EstablishedEvent
                UserCallRegistry.getInstance().setPeerState(user, peerId, callId, peerState);

                try {
                    ctiEvent = CallEventFactory2.createPlainCallEvent(userName, jsonObj);
                } catch (Exception e) {
                	log.error("Failed to create EstablishedEvent from RCC message: " + jsonObj.toString());
                }
            } else if (msg.equalsIgnoreCase("update")) {
                // event RetrievedEvent if the peer was on hold or held before
                Call call = UserCallRegistry.getInstance().findCall(user, callId);

                if (call != null) { // user has such a call
                    // look for leg for this peer
                    int peerStateBefore = call.getPeer(peerId).getState();

                    if ((CallEventFactory2.hasHoldFlag(peerStateBefore) || CallEventFactory2.hasHeldFlag(peerStateBefore)) && CallEventFactory2.isConnected(peerState)) {
                        // event RetrievedEvent if the peer was on hold or held before
                        try {
                            ctiEvent = CallEventFactory2.createSimpleEvent(userName, jsonObj);
                        } catch (Exception e) {
                        	log.error("Failed to create RetrievedEvent from RCC message: " + jsonObj.toString());
                        }

                        // update state of peer
                        UserCallRegistry.getInstance().setPeerState(user, peerId, callId, peerState);

                        // update Innovaphone call: if there are more than one Innovaphone calls
                        if (UserCallRegistry.getInstance().getCalls(user).size() > 1) {
                            // event ConferencedEvent
                            UserCallRegistry.getInstance().setPeerState(user, peerId, callId, peerState);

                            if (UserCallRegistry.getInstance().allPeersIdle(user)) {
                                try {
                                    ctiEvent = CallEventFactory2.createConferenceEvent(userName, jsonObj);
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
                    ctiEvent = CallEventFactory2.createStateEvent(userName, jsonObj);
                } catch (Exception e) {
                	log.error("Failed to create TransferedEvent from RCC message: " + jsonObj.toString());
                }
            }
        } else if (CallEventFactory2.isDiscSent(state)) {
            if (msg.equalsIgnoreCase("r-rel")) {
                // event ConnectionClearedEvent
                String user = jsonObj.get("user").getAsString();
                String callId = jsonObj.get("call").getAsString();
                String peerId = CallEventFactory2.extractPeerNumber(jsonObj);

                UserCallRegistry.getInstance().setCallState(user, peerId, callId);

                try {
                    ctiEvent = CallEventFactory2.createClearedEventWithCause(userName, jsonObj);
                } catch (Exception e) {
                	log.error("Failed to create ConnectionClearedEvent from RCC message: " + jsonObj.toString());
                }
            } else if (msg.equalsIgnoreCase("del")) {
                // CallEnded
                try {
                    ctiEvent = CallEventFactory2.createDeleteEvent(userName, jsonObj);
                } catch (Exception e) {
                	log.error("Failed to create ConnectionClearedEvent from RCC message: " + jsonObj.toString());
                }
            }
        } else if (CallEventFactory2.isDiscReceived(state)) {
            if (msg.equalsIgnoreCase("r-rel")) {
                // event ConnectionClearedEvent
                String user = jsonObj.get("user").getAsString();
                String callId = jsonObj.get("call").getAsString();
                String peerId = CallEventFactory2.extractPeerNumber(jsonObj);

                UserCallRegistry.getInstance().setCallState(user, peerId, callId);

                try {
                    ctiEvent = CallEventFactory2.createClearedEventWithCause(userName, jsonObj);
                } catch (Exception e) {
                	log.error("Failed to create ConnectionClearedEvent from RCC message: " + jsonObj.toString());
                }
            } else if (msg.equalsIgnoreCase("x-rel")) {
                // event ConnectionClearedEvent
                String user = jsonObj.get("user").getAsString();
                String callId = jsonObj.get("call").getAsString();
                String peerId = CallEventFactory2.extractPeerNumber(jsonObj);

                UserCallRegistry.getInstance().setCallState(user, peerId, callId);

                try {
                    ctiEvent = CallEventFactory2.createClearedEvent(userName, jsonObj);
                } catch (Exception e) {
                	log.error("Failed to create ConnectionClearedEvent from RCC message: " + jsonObj.toString());
                }
            } else if (msg.equalsIgnoreCase("del")) {
                // CallEnded
                try {
                    ctiEvent = CallEventFactory2.createDeleteEvent(userName, jsonObj);
                } catch (Exception e) {
                	log.error("Failed to create ConnectionClearedEvent from RCC message: " + jsonObj.toString());
                }
            }
        } else {
            if (CallEventFactory2.isParked(state)) {
                // no event for parked calls
            } else {
                // check if HELD
                if (CallEventFactory2.hasHoldFlag(state) || CallEventFactory2.hasHeldFlag(state)) {

                    String user = jsonObj.get("user").getAsString();
                    String callId = jsonObj.get("call").getAsString();
                    int peerState = jsonObj.get("state").getAsInt();
                    String peerId = CallEventFactory2.extractPeerNumber(jsonObj);

                    UserCallRegistry.getInstance().setPeerState(user, peerId, callId, peerState);

                    if (msg.equalsIgnoreCase("update")) {
                        // event HeldEvent
                        try {
                            ctiEvent = CallEventFactory2.createHoldEvent(userName, jsonObj);
                        } catch (Exception e) {
                        	log.error("Failed to create HeldEvent from RCC message: " + jsonObj.toString());
                        }
                    } else if (msg.equalsIgnoreCase("r-held")) {
                        // event HeldEvent
                        try {
                            ctiEvent = CallEventFactory2.createHoldWithPeer(userName, jsonObj);
                        } catch (Exception e) {
                        	log.error("Failed to create HeldEvent from RCC message: " + jsonObj.toString());
                        }
                    }
                }
            }
        }

        return ctiEvent;
    }

}
