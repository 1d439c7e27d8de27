/*
 * Turns call progress messages for one monitored device into CSTA XML unsolicited events and sends
 * them over the owning device's connection, cast to SnapshotSession. Each handle method first
 * checks the call state and lets the superclass process the message, then returns early when
 * suppressed, and otherwise builds a CstaXmlMessage by dotted element paths with EventBuilder. The
 * device's own identity goes into every event through setDeviceNode: the label as a dialing number
 * when it may be reported, otherwise the hex id or the device number. Errors while building or
 * sending are logged and not passed to the caller. withOwner makes a copy bound to another
 * connection that keeps the call state and hex id.
 */
package de.dalnenor.cti.meridianlink.ca.events;

import de.dalnenor.cti.meridianlink.message.ProgressMessage;
import de.dalnenor.cti.meridianlink.message.StatusChange;
import de.dalnenor.cti.meridianlink.message.CallEvent;
import de.dalnenor.cti.meridianlink.message.MessageConstants;
import de.dalnenor.cti.meridianlink.message.ConnectionStatus;
import de.dalnenor.cti.meridianlink.call.CallStateConstants;
import de.dalnenor.cti.meridianlink.call.Connection;
import de.dalnenor.cti.meridianlink.call.MonitoredDevice;
import de.dalnenor.cti.messaging.Message;
import de.dalnenor.cti.csta3.UnsolicitedMessage;
import de.dalnenor.cti.csta.CstaXmlMessage;

import java.util.Hashtable;

import org.apache.log4j.Logger;

public class CallEventPublisher
    extends MonitoredDevice
    implements MessageConstants, CallStateConstants {

    private static final Logger log =
            Logger.getLogger(CallEventPublisher.class.getName());

    /**
     * Base-16 form of the identity hash code taken at construction, e.g. a hash of 255 gives "ff".
     * It is the "dynamic" device id used when the label may not be reported. It is not final so
     * that withOwner can give a copy the same id as its source.
     */
    protected String hexId = Integer.toString(this.hashCode(), 16);

    /**
     * The owner is later cast to CallStateReporter, its device to ProgressEventHandler and that
     * device's connection to SnapshotSession. Each handler does these casts inside its try block,
     * so a wrong type there only leads to a logged error.
     */
    public CallEventPublisher(CallStateReporter owner,
                              int devNumber,
                              String devLabel,
                              int monitoringType) {
        super(owner, devNumber, devLabel, monitoringType);
    }

    /**
     * Returns the label if it may be reported, otherwise the hex id.
     */
    public String getDeviceAddress()
    {
       // The label is reported only when the monitor id is not 9 and the label is neither null nor
       // empty. getDeviceType and setDeviceNode test the same condition, so all three must be
       // changed together to stay consistent.
       if ((this.getMonitorId() != 9)
            && (this.getLabel() != null) && (!this.getLabel().equals("")))
       {
           return this.getLabel();
       }
       else
       {
           return this.getHexId();
       }
    }

    /**
     * Returns the type of number matching <code>getDeviceAddress</code>.
     */
    public String getDeviceType()
    {
       // Pairs with getDeviceAddress: a reported label is typed "dialingNumber" and the hex id is
       // typed "dynamic".
       if ((this.getMonitorId() != 9)
            && (this.getLabel() != null) && (!this.getLabel().equals("")))
       {
           return "dialingNumber";
       }
       else
       {
           return "dynamic";
       }
    }

    /**
     * Ignores the message completely in call state 6, so the superclass state is not touched
     * either. Otherwise it sends a ConnectionClearedEvent unless suppressed, and before it a
     * FailedEvent when the progress report shows a failure.
     */
    public void handleDelivered(Message message,
                                boolean suppressed) {
        if (callState == 6) {
            return;
        }
        super.handleDelivered(message, suppressed);
        if (suppressed) {
            return;
        }
        try {
            // A failing status or a failed progress report clears the
            // connection as not answered.
            boolean failed = false;
            // A StatusChange whose own device status is 6 only changes the cause of the cleared
            // event. Unlike the progress case, no FailedEvent is sent.
            if (message.getFrame().getMessageData() instanceof StatusChange) {
                StatusChange statusChange = (StatusChange) message.getFrame().
                                            getMessageData();
                if (statusChange.getThisDeviceStatus().getStatus() == 6) {
                    failed = true;
                }
            } else
            if (message.getFrame().getMessageData() instanceof ProgressMessage) {
                ProgressMessage pm = (ProgressMessage) message.getFrame().
                                     getMessageData();
                CallEvent callEvent = pm.getCallEvent();
                ConnectionStatus connectionStatus = pm.getConnectionStatus();
                // Either event type 2 or connection status 3073 is enough, and each part is
                // checked for null, so a progress message that carries only one of them still
                // qualifies.
                if (((callEvent != null) &&
                     (callEvent.getEventType() == 2)) ||
                    ((connectionStatus != null) &&
                     (connectionStatus.getValue() == 3073))) {
                    // The FailedEvent goes out before the ConnectionClearedEvent below, so a
                    // receiver sees the failure before the clearing.
                    CstaXmlMessage event = EventBuilder.
                                           buildFailedEvent((
                            ProgressEventHandler)
                                           owner.getDevice(),
                                           this, (CallStateReporter)
                                           owner);
                    UnsolicitedMessage m = new UnsolicitedMessage(event);
                    ((SnapshotSession) owner.getDevice().getConnection()).
                            sendUnsolicited(m);
                    failed = true;
                }
            }

            // The event starts from an empty table, and every field is then written by its dotted
            // path below the event name.
            CstaXmlMessage event = CstaXmlMessage.
                    fromPrefixedTableWithName("ConnectionClearedEvent",
                                              new Hashtable(),
                                              EventBuilder.cstaNamespace);
            // monitorCrossRefID is the owning device's name, which links the event to that
            // device's monitor.
            event.setValue("ConnectionClearedEvent.monitorCrossRefID",
                           owner.getDevice().getDeviceName());
            event.setValue("ConnectionClearedEvent.droppedConnection.callID",
                           owner.getCallId());
            // droppedConnection uses a deviceID and releasingDevice uses a deviceIdentifier. With
            // a reportable label both hold the label; otherwise the first holds the hex id and the
            // second holds the device number.
            addDeviceId(event, "ConnectionClearedEvent.droppedConnection",
                    "deviceID");
            addDeviceId(event, "ConnectionClearedEvent.releasingDevice",
                    "deviceIdentifier");
            event.setValue("ConnectionClearedEvent.localConnectionInfo",
                           ((CallStateReporter) owner).getStateName());
            // With failed still false, e.g. for a plain status change, the cause is
            // "normalClearing"; either failure path above makes it "callNotAnswered".
            event.setValue("ConnectionClearedEvent.cause",
                           (failed ? "callNotAnswered" : "normalClearing"));
            UnsolicitedMessage m = new UnsolicitedMessage(event);
            ((SnapshotSession) owner.getDevice().getConnection()).sendUnsolicited(m);
        } catch (Exception e) {
            // Any failure, including a bad cast of the owner or its session, is only logged. By
            // then the superclass has already handled the message.
            log.error("Exception occurred.", e);
        }
    }

    /**
     *  Handles the incoming message and, unless suppressed, sends a
     *  <code>DeliveredEvent</code>.
     *  @param message The incoming message.
     *  @param suppressed true if no event is to be sent.
     */
    public void handleHeld(Message message, boolean suppressed) {
        // The superclass always gets false, so call state is updated even when no event is to be
        // sent. handleEstablished relies on this when it calls this method first.
        super.handleHeld(message, false); // Handle always
        if (suppressed) {
            return;
        }
        try {
            ProgressEventHandler localHandler =
                    (ProgressEventHandler) this.owner.getDevice();
            CstaXmlMessage event = CstaXmlMessage.
                                   fromPrefixedTableWithName("DeliveredEvent",
                    new Hashtable(),
                    EventBuilder.cstaNamespace);
            event.setValue("DeliveredEvent.monitorCrossRefID",
                           localHandler.getDeviceName());
            event.setValue("DeliveredEvent.connection.callID",
                           this.owner.getCallId());
            addDeviceId(event, "DeliveredEvent.connection", "deviceID");
            addDeviceId(event, "DeliveredEvent.alertingDevice",
                    "deviceIdentifier");
            // The calling device is filled in by the local handler and not by this endpoint.
            localHandler.addDeviceIdentifierNode(event, "DeliveredEvent." +
                    "callingDevice", "deviceIdentifier");
            // A known called party is written with type "dialingNumber". Otherwise the endpoint's
            // own id stands in, and that may be a hex id or a device number.
            if (this.owner.getCalledParty() != null) {
                EventBuilder.addDeviceIdNode(event, "DeliveredEvent." +
                                             "calledDevice",
                                             "deviceIdentifier",
                                             this.owner.getCalledParty(), 0,
                                             "DeliveredEvent." +
                                             "calledDevice." +
                                             "deviceIdentifier." +
                                             "*typeOfNumber",
                                             "dialingNumber");
            } else {
                addDeviceId(event, "DeliveredEvent.calledDevice",
                        "deviceIdentifier");
            }
            event.clearValue("DeliveredEvent.lastRedirectionDevice." +
                             "notRequired");
            event.setValue("DeliveredEvent.localConnectionInfo", "connected");
            // The cause is always "newCall", whatever the incoming message holds.
            String eventCause = "newCall";
            event.setValue("DeliveredEvent.cause", eventCause);
            UnsolicitedMessage m = new UnsolicitedMessage(event);
            ((SnapshotSession) this.owner.getDevice().getConnection()).sendUnsolicited(m);
        } catch (Exception e) {
            log.error("Exception occurred.", e);
        }
    }

    /**
     *  Handles the incoming message and, unless suppressed, sends a
     *  <code>QueuedEvent</code>.
     *  @param message The incoming message.
     *  @param suppressed true if no event is to be sent.
     */
    public void handleQueued(Message message, boolean suppressed) {
        // Same order as handleHeld: the superclass always processes the message, and only the
        // event is suppressed.
        super.handleQueued(message, false); // Handle always
        if (suppressed) {
            return;
        }
        try {
            ProgressEventHandler localHandler =
                    (ProgressEventHandler) this.owner.getDevice();
            CstaXmlMessage event = CstaXmlMessage.
                                   fromPrefixedTableWithName("QueuedEvent",
                    new Hashtable(),
                    EventBuilder.cstaNamespace);
            event.setValue("QueuedEvent.monitorCrossRefID",
                           localHandler.getDeviceName());
            event.setValue("QueuedEvent.queuedConnection.callID",
                           this.owner.getCallId());
            addDeviceId(event, "QueuedEvent.queuedConnection", "deviceID");
            // The queue node carries this endpoint's own identity, built the same way as the
            // queued connection but as a deviceIdentifier.
            addDeviceId(event, "QueuedEvent.queue",
                    "deviceIdentifier");
            localHandler.addDeviceIdentifierNode(event, "QueuedEvent." +
                    "callingDevice", "deviceIdentifier");
            if (this.owner.getCalledParty() != null) {
                EventBuilder.addDeviceIdNode(event, "QueuedEvent." +
                                             "calledDevice",
                                             "deviceIdentifier",
                                             this.owner.getCalledParty(), 0,
                                             "QueuedEvent." +
                                             "calledDevice." +
                                             "deviceIdentifier." +
                                             "*typeOfNumber",
                                             "dialingNumber");
            } else {
                addDeviceId(event, "QueuedEvent.calledDevice", "deviceIdentifier");
            }
            event.clearValue("QueuedEvent.lastRedirectionDevice." +
                             "notRequired");
            event.setValue("QueuedEvent.localConnectionInfo", "connected");
            String eventCause = "newCall";
            event.setValue("QueuedEvent.cause", eventCause);
            UnsolicitedMessage m = new UnsolicitedMessage(event);
            ((SnapshotSession) this.owner.getDevice().getConnection()).sendUnsolicited(m);
        } catch (Exception e) {
            log.error("Exception occurred.", e);
        }
    }

    /**
     * Skipped entirely in call states 101 and 3. Otherwise the superclass always processes the
     * message, and unless suppressed a NetworkReachedEvent is sent.
     */
    public void handleFailed(Message message, boolean suppressed) {
        if ((callState == 101) ||
            (callState == 3)) {
            return;
        }
        super.handleFailed(message, false);
        if (suppressed) {
            return;
        }
        try {
            CstaXmlMessage event =
                    CstaXmlMessage.fromPrefixedTableWithName(
                "NetworkReachedEvent",
                new Hashtable(),
                EventBuilder.cstaNamespace);
            ProgressEventHandler localHandler =
                    (ProgressEventHandler) this.owner.getDevice();
            event.setValue("NetworkReachedEvent.monitorCrossRefID",
                           localHandler.getDeviceName());
            event.setValue("NetworkReachedEvent.outboundConnection.callID",
                           this.owner.getCallId());
            // The flag false means the label is never used here: the deviceID gets the hex id
            // typed "dynamic", and the network interface gets the device number typed
            // "deviceNumber", e.g. number 4711 gives "4711".
            setDeviceNode(event, "NetworkReachedEvent." +
                          "outboundConnection",
                          "deviceID", false);
            setDeviceNode(event, "NetworkReachedEvent." +
                    "networkInterfaceUsed", "deviceIdentifier", false);
            localHandler.addDeviceIdentifierNode(event,
                    "NetworkReachedEvent." +
                    "callingDevice",
                    "deviceIdentifier");
            if (this.owner.getCalledParty() != null) {
                EventBuilder.addDeviceIdNode(event,
                                             "NetworkReachedEvent." +
                                             "calledDevice",
                                             "deviceIdentifier",
                                             this.owner.getCalledParty(), 0,
                                             "NetworkReachedEvent." +
                                             "calledDevice." +
                                             "deviceIdentifier." +
                                             "*typeOfNumber",
                                             "dialingNumber");
            } else {
                addDeviceId(event, "NetworkReachedEvent.calledDevice",
                        "deviceIdentifier");
            }
            event.clearValue("NetworkReachedEvent.lastRedirectionDevice." +
                             "notRequired");
            event.setValue("NetworkReachedEvent.localConnectionInfo",
                           "connected");
            String eventCause = "newCall";
            event.setValue("NetworkReachedEvent.cause", eventCause);
            UnsolicitedMessage m = new UnsolicitedMessage(event);
            ((SnapshotSession) this.owner.getDevice().getConnection()).sendUnsolicited(m);
        } catch (Exception e) {
            log.error("Exception occurred.", e);
        }
    }

    /**
     *  Handles the incoming message. For incoming calls an
     *  <code>EstablishedEvent</code> is sent unless suppressed, preceded
     *  by a <code>DeliveredEvent</code> in call states 0 and 101.
     *  @param message The incoming message.
     *  @param suppressed true if no event is to be sent.
     */
    public void handleEstablished(Message message, boolean suppressed) {
        // In call state 4 the message is ignored and the superclass is not called.
        if (callState == 4) {
            return;
        }
        // For direction 2 in state 0 or 101, handleHeld runs first. It sends the DeliveredEvent
        // unless suppressed and lets the superclass handle the held step, so the state has already
        // been advanced when super.handleEstablished runs.
        if ((owner.getDirection() == 2) &&
            ((callState == 0) ||
             (callState == 101))) {
            // Make sure a previous "DeliveredEvent" has been sent.
            handleHeld(message, suppressed);
        }
        super.handleEstablished(message, suppressed);
        if (suppressed) {
            return;
        }
        // Only direction 2 leads to an EstablishedEvent; other directions only update the
        // superclass state.
        if (owner.getDirection() == 2) {
            try {
                CstaXmlMessage event = CstaXmlMessage.
                                       fromPrefixedTableWithName(
                        "EstablishedEvent",
                        new Hashtable(),
                        EventBuilder.cstaNamespace);
                ProgressEventHandler localHandler =
                        (ProgressEventHandler) owner.getDevice();
                event.setValue("EstablishedEvent.monitorCrossRefID",
                               localHandler.getDeviceName());
                event.setValue("EstablishedEvent.establishedConnection.callID",
                               owner.getCallId());
                // establishedConnection and answeringDevice both describe this endpoint, one as a
                // deviceID and one as a deviceIdentifier.
                addDeviceId(event, "EstablishedEvent.establishedConnection",
                                   "deviceID");
                addDeviceId(event, "EstablishedEvent.answeringDevice",
                                   "deviceIdentifier");
                localHandler.addDeviceIdentifierNode(event, "EstablishedEvent." +
                        "callingDevice", "deviceIdentifier");
                if (owner.getCalledParty() != null) {
                    EventBuilder.addDeviceIdNode(event, "EstablishedEvent." +
                                                             "calledDevice",
                                                             "deviceIdentifier",
                                                             owner.getCalledParty(),
                                                             0,
                                                             "EstablishedEvent." +
                                                             "calledDevice." +
                                                             "deviceIdentifier." +
                                                             "*typeOfNumber",
                                                             "dialingNumber");
                } else {
                    addDeviceId(event, "EstablishedEvent.calledDevice",
                            "deviceIdentifier");
                }

                event.clearValue("EstablishedEvent.lastRedirectionDevice." +
                                 "notRequired");
                event.setValue("EstablishedEvent.localConnectionInfo",
                               "connected");
                String eventCause = "newCall";
                event.setValue("EstablishedEvent.cause", eventCause);
                UnsolicitedMessage m = new UnsolicitedMessage(event);
                ((SnapshotSession) owner.getDevice().getConnection()).sendUnsolicited(m);
            } catch (Exception e) {
                log.error("Exception occurred.", e);
            }
        }
    }

    /**
     * Delegates the call to <code>setDeviceNode</code> with the telephone
     * number flag set to true.
     * @param event the CstaXmlMessage to add node to.
     * @param prefix the node prefix for the node such as
     * DeliveredEvent.calledDevice
     * @param nodeName "deviceID" or "deviceIdentifier"
     */
    public void addDeviceId(CstaXmlMessage event, String prefix,
                            String nodeName)
    {
        // Public because EventBuilder uses it to add endpoint identities to failed, conferenced
        // and transferred events.
        setDeviceNode(event, prefix, nodeName, true);
    }

    /**
     * Depending upon the type of device and the given flag
     * the appropriate device value (hex id, label or device number) is
     * added to the CstaXmlMessage at the node designated by
     * the calling method.
     * @param event the CstaXmlMessage to add node to.
     * @param prefix the node prefix for the node such as
     * DeliveredEvent.calledDevice
     * @param nodeName "deviceID" or "deviceIdentifier"
     * @param thirdPartyCall true if the label may be used as dialing number
     */
    public void setDeviceNode(CstaXmlMessage event, String prefix,
                              String nodeName, boolean thirdPartyCall)
    {
        // Only "deviceID" and "deviceIdentifier" are accepted; any other name adds nothing to the
        // event.
        if (nodeName.equals("deviceID") ||
            nodeName.equals("deviceIdentifier"))
        {
            // For example, prefix "DeliveredEvent.calledDevice" with node "deviceIdentifier" gives
            // "DeliveredEvent.calledDevice.deviceIdentifier.*typeOfNumber".
            String typeOfNumberPath = prefix + '.' + nodeName + '.' +
                                      "*typeOfNumber";

            // The label is used only when it may be reported and the caller allows it. The monitor
            // id passed with it is not read by EventBuilder.addDeviceIdNode.
            if ((this.getMonitorId() != 9) &&
                (this.getLabel() != null) && (!this.getLabel().equals("")) &&
                (thirdPartyCall))
            {
               EventBuilder.addDeviceIdNode(event, prefix, nodeName,
                                            this.getLabel(), this.getMonitorId(),
                                            typeOfNumberPath,
                                            "dialingNumber");
            }
            else
            {
               // Without the label, a connection id (deviceID) gets the hex id and a device
               // identifier gets the decimal device number.
               if (nodeName.equals("deviceID"))
               {
                      EventBuilder.addDeviceIdNode(event, prefix, nodeName,
                                                   this.getHexId(), 0,
                                                   typeOfNumberPath,
                                                   "dynamic");
               }
               else if (nodeName.equals("deviceIdentifier"))
               {
                      EventBuilder.addDeviceIdNode(event, prefix, nodeName,
                                                   Integer.toString(
                                                         this.getNumber()), 0,
                                                   typeOfNumberPath,
                                                   "deviceNumber");
               }
            }
        }
        else
        {
            // Logs the bad name, then throws and catches an exception only so that a stack trace
            // is logged too. It returns without adding a node, so the event is sent without it.
            log.error("Unsupported DeviceID node name >" + nodeName + "<!");
            try {
                throw new Exception("Unsupported DeviceID node name >" +
                        nodeName + "<!");
            }
            catch (Exception e1) {
                log.error("Exception occurred.", e1);
                return;
            }
        }
    }


    /**
     * Creates a copy of this device bound to the given connection,
     * keeping the call state and the hex id.
     * @param owner the connection of the copy.
     * @return the new device.
     */
    public MonitoredDevice withOwner(Connection owner) {
        // The copy takes the new owner plus this device's number, label and monitor id. The
        // constructor computes a fresh hex id from the new object, so the two lines below restore
        // this device's state and id.
        CallEventPublisher result = new CallEventPublisher((CallStateReporter)
                owner, number,
                label, monitorId);
        result.callState = this.callState;
        result.hexId = this.hexId;
        return result;
    }

    /**
     * Stays the same for the lifetime of this object and its withOwner copies.
     */
    public String getHexId() {
        return this.hexId;
    }

   }
