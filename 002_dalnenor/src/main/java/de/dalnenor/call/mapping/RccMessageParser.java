/*
 * Turns incoming RCC JSON messages into CSTA Message events and keeps the per-user call and peer
 * data in the CallRegistry singleton up to date. createEvent first branches on the numeric "state"
 * field through CallEventFactory's state predicates, then on the "msg" text. Each branch adds,
 * updates or removes calls and peers in the registry and asks CallEventFactory to build the event.
 * The cross-reference id put into each event comes from the MonitorRegistry passed in for the
 * message's user. If no branch builds an event, or building it throws, the result is null; such
 * failures are only logged, so registry changes made in the same branch still stand.
 */
package de.dalnenor.call.mapping;

import com.google.gson.JsonObject;

import de.dalnenor.cti.csta3.Message;
import de.dalnenor.rcc.message.RccMessage;
import de.dalnenor.session.MonitorRegistry;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RccMessageParser {
    /**
     * Shared by all instances and used only to report failed event construction together with the
     * raw JSON.
     */
    static Logger log = LogManager.getLogger(RccMessageParser.class.getName());

    public RccMessageParser() {
        // make sure both singletons exist before the first message arrives
        CallRegistry.getInstance();
        CallIdMapper.getInstance();
    }


    /**
     * Returns the event for one message, or null. "msg" is always required. Branches that read
     * "user", "call" or "state" require those fields too: a missing field makes get() return null,
     * and the getAs call throws before any try block, so the exception leaves this method instead
     * of being logged.
     */
    public Message createEvent(String systemId, RccMessage message, MonitorRegistry monitorRegistry) {
        Message event = null;
        JsonObject object = message.getJsonObject();
        String msg = object.get("msg").getAsString();
        // -100 marks a message with no "state" field; only the delete handling below runs for such
        // messages.
        int state = -100;
        if (object.has("state"))
            state = object.get("state").getAsInt();
        // A stateless message is acted on only when msg is exactly "del" (case-sensitive, unlike
        // the equalsIgnoreCase checks below) and its boolean "del" field is true.
        if (state == -100) {
            if (msg.equals("del")) {
                if (object.has("del")) {
                    if (object.get("del").getAsBoolean()) {
                        String user = object.get("user").getAsString();
                        String xRefId = monitorRegistry.getXRefIdForUserId(user);
                        String callId = object.get("call").getAsString();
                        try {
                            event = CallEventFactory.createDeletedEvent(systemId, object, xRefId);
                        } catch (Exception ex) {
                            log.error("Failed to create CallClearedEvent from RCC message: " + object.toString());
                        }
                        // The call is removed after the event is built but outside the try, so it
                        // leaves the registry even when event creation fails.
                        CallRegistry.getInstance().removeCall(user, callId);
                    }
                }
            }
        } else if (CallEventFactory.isSetupState(state)) {
            if (msg.equalsIgnoreCase("x-setup")) {
                String user = object.get("user").getAsString();
                String xRefId = monitorRegistry.getXRefIdForUserId(user);
                String callId = object.get("call").getAsString();
                // Reuses the Call already registered for this user and call id, so a repeated
                // setup adds another peer to it; otherwise a new Call with that id is started.
                Call call = CallRegistry.getInstance().findCall(user, callId);
                if (call == null) {
                    call = new Call();
                    call.setCallId(callId);
                }
                ConnectionState connectionState = new ConnectionState();
                String peerNumber = CallEventFactory.getPeerNumber(object);
                // Without a peer number the connection keeps a null id and is still added as a
                // peer.
                if (peerNumber!=null) {
                    connectionState.setConnectionId(peerNumber);
                }
                connectionState.setState(state);
                call.addPeer(connectionState);
                CallRegistry.getInstance().addCall(user, call);
                try {
                    event = CallEventFactory.createOutgoingCallEvent(systemId, object, xRefId);
                } catch (Exception ex) {
                    log.error("Failed to create ServiceInitiatedEvent from RCC message: " + object.toString());
                }
            }
        } else if (CallEventFactory.isSetupAckState(state)) {
            // setup acknowledge produces no event
        } else if (CallEventFactory.isCallProceedingState(state)) {
            if (msg.equalsIgnoreCase("r-call-proc")) {
                String user = object.get("user").getAsString();
                String xRefId = monitorRegistry.getXRefIdForUserId(user);
                String peerNumber = CallEventFactory.getPeerNumber(object);
                String callId = object.get("call").getAsString();
                int stateValue = object.get("state").getAsInt();
                // The peer's stored state is updated before the event is built, so it changes even
                // if creation fails.
                CallRegistry.getInstance().updatePeerStateInCall(user, peerNumber, callId, stateValue);
                try {
                    event = CallEventFactory.createConsultationEvent(systemId, object, xRefId);
                } catch (Exception ex) {
                    log.error("Failed to create OriginatedEvent from RCC message: " + object.toString());
                }
            }
        } else if (CallEventFactory.isAlertState(state)) {
            // These fields are read before msg is checked, so every alert-state message must carry
            // user, call and state even when msg matches none of the cases below.
            String user = object.get("user").getAsString();
            String xRefId = monitorRegistry.getXRefIdForUserId(user);
            String callId = object.get("call").getAsString();
            int stateValue = object.get("state").getAsInt();
            String peerNumber = CallEventFactory.getPeerNumber(object);
            if (msg.equalsIgnoreCase("r-alert")) {
                CallRegistry.getInstance().updatePeerStateInCall(user, peerNumber, callId, stateValue);
                try {
                    event = CallEventFactory.createConnectedEvent(systemId, object, xRefId);
                } catch (Exception ex) {
                    log.error("Failed to create DeliveredEvent from RCC message: " + object.toString());
                }
            } else if (msg.equalsIgnoreCase("x-alert")) {
                // Unlike x-setup, x-alert never looks up an existing call: it registers a fresh
                // Call whose only peer is the caller at the incoming state.
                Call call = new Call();
                call.setCallId(callId);
                ConnectionState connectionState = new ConnectionState();
                connectionState.setConnectionId(peerNumber);
                connectionState.setState(stateValue);
                call.addPeer(connectionState);
                CallRegistry.getInstance().addCall(user, call);
                try {
                    event = CallEventFactory.createAlertingEvent(systemId, object, xRefId);
                } catch (Exception ex) {
                    log.error("Failed to create DeliveredEvent from RCC message: " + object.toString());
                }
            } else if (msg.equalsIgnoreCase("r-ct")) {
                // r-ct builds an event without touching the registry, in this branch and in the
                // connected branch.
                try {
                    event = CallEventFactory.createStateEvent(systemId, object, xRefId);
                } catch (Exception ex) {
                    log.error("Failed to create TransferedEvent from RCC message: " + object.toString());
                }
            }
        } else if (CallEventFactory.isConnectedState(state)) {
            // As in the alert branch, user, call and state are read for every connected-state
            // message before msg is examined.
            String user = object.get("user").getAsString();
            String xRefId = monitorRegistry.getXRefIdForUserId(user);
            String callId = object.get("call").getAsString();
            int stateValue = object.get("state").getAsInt();
            String peerNumber = CallEventFactory.getPeerNumber(object);
            if (msg.equalsIgnoreCase("r-conn")) {
                CallRegistry.getInstance().updatePeerStateInCall(user, peerNumber, callId, stateValue);
                try {
                    event = CallEventFactory.createDivertedEvent(systemId, object, xRefId);
                } catch (Exception ex) {
                    log.error("Failed to create EstablishedEvent from RCC message: " + object.toString());
                }
            } else if (msg.equalsIgnoreCase("x-conn")) {
                CallRegistry.getInstance().updatePeerStateInCall(user, peerNumber, callId, stateValue);
                try {
                    event = CallEventFactory.createSetupEvent(systemId, object, xRefId);
                } catch (Exception ex) {
                    log.error("Failed to create EstablishedEvent from RCC message: " + object.toString());
                }
            } else if (msg.equalsIgnoreCase("update")) {
                // An update yields an event only if the registry already holds this call and the
                // peer's stored state, read before any change here, carries a hold or held flag.
                Call call = CallRegistry.getInstance().findCall(user, callId);
                if (call != null) {
                    int peerState = call.getPeer(peerNumber).getState();
                    if (CallEventFactory.isHoldFlag(peerState) || CallEventFactory.isHeldFlag(peerState)) {
                        // Example: a peer stored with the hold flag receives an update whose state
                        // passes isConnectedState; a plain event is built and the peer's stored
                        // state becomes the new value.
                        if (CallEventFactory.isConnectedState(stateValue)) {
                            try {
                                event = CallEventFactory.createPlainEvent(systemId, object, xRefId);
                            } catch (Exception ex) {
                                log.error("Failed to create RetrievedEvent from RCC message: " + object.toString());
                            }
                            // Writing the new state after the check above means the check always
                            // compares the old stored state with the incoming one.
                            CallRegistry.getInstance().updatePeerStateInCall(user, peerNumber, callId, stateValue);
                            if (CallRegistry.getInstance().getCalls(user).size() > 1) {
                                CallRegistry.getInstance().updatePeerStateInCall(user, peerNumber, callId, stateValue);
                                // When the user has more than one registered call and
                                // areAllPeersIdle reports true, the conference event replaces the
                                // plain event already built.
                                if (CallRegistry.getInstance().areAllPeersIdle(user)) {
                                    try {
                                        event = CallEventFactory.createConferenceEvent(systemId, object, xRefId);
                                    } catch (Exception ex) {
                                        log.error("Failed to create ConferencedEvent from RCC message: " + object.toString());
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (msg.equalsIgnoreCase("r-ct")) {
                try {
                    event = CallEventFactory.createStateEvent(systemId, object, xRefId);
                } catch (Exception ex) {
                    log.error("Failed to create TransferedEvent from RCC message: " + object.toString());
                }
            }
        } else if (CallEventFactory.isDisconnectSentState(state)) {
            // Releasing a peer removes only that peer from the call; the call itself stays
            // registered.
            if (msg.equalsIgnoreCase("r-rel")) {
                String user = object.get("user").getAsString();
                String xRefId = monitorRegistry.getXRefIdForUserId(user);
                String callId = object.get("call").getAsString();
                String peerNumber = CallEventFactory.getPeerNumber(object);
                CallRegistry.getInstance().removePeerFromCall(user, peerNumber, callId);
                try {
                    event = CallEventFactory.createClearedEvent(systemId, object, xRefId);
                } catch (Exception ex) {
                    log.error("Failed to create ConnectionClearedEvent from RCC message: " + object.toString());
                }
            } else if (msg.equalsIgnoreCase("del")) {
                // Here "del" builds a deleted event but, unlike the stateless del path, leaves the
                // registry untouched.
                String user = object.get("user").getAsString();
                String xRefId = monitorRegistry.getXRefIdForUserId(user);
                try {
                    event = CallEventFactory.createDeletedEvent(systemId, object, xRefId);
                } catch (Exception ex) {
                    log.error("Failed to create CallClearedEvent from RCC message: " + object.toString());
                }
            }
        } else if (CallEventFactory.isDisconnectReceivedState(state)) {
            // r-rel is handled the same way as in the disconnect-sent branch.
            if (msg.equalsIgnoreCase("r-rel")) {
                String user = object.get("user").getAsString();
                String xRefId = monitorRegistry.getXRefIdForUserId(user);
                String callId = object.get("call").getAsString();
                String peerNumber = CallEventFactory.getPeerNumber(object);
                CallRegistry.getInstance().removePeerFromCall(user, peerNumber, callId);
                try {
                    event = CallEventFactory.createClearedEvent(systemId, object, xRefId);
                } catch (Exception ex) {
                    log.error("Failed to create ConnectionClearedEvent from RCC message: " + object.toString());
                }
            } else if (msg.equalsIgnoreCase("x-rel")) {
                // x-rel removes the peer like r-rel but builds its event with createReleaseEvent
                // instead.
                String user = object.get("user").getAsString();
                String xRefId = monitorRegistry.getXRefIdForUserId(user);
                String callId = object.get("call").getAsString();
                String peerNumber = CallEventFactory.getPeerNumber(object);
                CallRegistry.getInstance().removePeerFromCall(user, peerNumber, callId);
                try {
                    event = CallEventFactory.createReleaseEvent(systemId, object, xRefId);
                } catch (Exception ex) {
                    log.error("Failed to create ConnectionClearedEvent from RCC message: " + object.toString());
                }
            } else if (msg.equalsIgnoreCase("del")) {
                String user = object.get("user").getAsString();
                String xRefId = monitorRegistry.getXRefIdForUserId(user);
                try {
                    event = CallEventFactory.createDeletedEvent(systemId, object, xRefId);
                } catch (Exception ex) {
                    log.error("Failed to create CallClearedEvent from RCC message: " + object.toString());
                }
            }
        } else if (!CallEventFactory.isParkedState(state)) {
            if (CallEventFactory.isHoldFlag(state)
                    || CallEventFactory.isHeldFlag(state)) {
                String user = object.get("user").getAsString();
                String xRefId = monitorRegistry.getXRefIdForUserId(user);
                String callId = object.get("call").getAsString();
                int stateValue = object.get("state").getAsInt();
                String peerNumber = CallEventFactory.getPeerNumber(object);

                // The stored peer state is updated for every hold or held message, whatever its
                // msg, but only "update" and "r-held" produce an event.
                CallRegistry.getInstance().updatePeerStateInCall(user, peerNumber, callId, stateValue);
                if (msg.equalsIgnoreCase("update")) {
                    try {
                        event = CallEventFactory.createHoldEvent(systemId, object, xRefId);
                    } catch (Exception ex) {
                        log.error("Failed to create HeldEvent from RCC message: " + object.toString());
                    }
                } else if (msg.equalsIgnoreCase("r-held")) {
                    try {
                        event = CallEventFactory.createHeldEvent(systemId, object, xRefId);
                    } catch (Exception ex) {
                        log.error("Failed to create HeldEvent from RCC message: " + object.toString());
                    }
                }
            }
        }

        // Null when no branch built an event or when building it threw.
        return event;
    }
}
