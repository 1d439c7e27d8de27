/*
 * Publishes a call's state changes as CSTA events. Each setX method first lets the parent
 * connection update the inherited state. When firstEvent is true it returns quietly. Otherwise it
 * builds an ECMA-323 edition 2 XML event and fills it with the device name as monitor
 * cross-reference, the call id and device identifiers. Those identifiers come from the
 * ProgressEventHandler device, the CallEventPublisher endpoint or the called party. The event is
 * then sent unsolicited through the device's SnapshotSession. setTalking can chain into
 * setOriginated, and setOriginated into setInitiated, so a jump forward still passes through the
 * earlier transitions. Any exception while building or sending an event is logged and not
 * rethrown, so the state change still stands.
 */
package de.dalnenor.cti.meridianlink.ca.events;

import de.dalnenor.cti.csta.CstaXmlMessage;
import de.dalnenor.cti.csta3.UnsolicitedMessage;
import de.dalnenor.cti.meridianlink.call.Connection;
import de.dalnenor.cti.meridianlink.call.DeviceCallManager;
import de.dalnenor.cti.meridianlink.call.MonitoredDevice;
import de.dalnenor.cti.meridianlink.message.StatusChange;
import de.dalnenor.cti.messaging.Message;

import java.util.Hashtable;

import org.apache.log4j.Logger;

/**
 * Customised call state reporter.
 *
 */
public class CallStateReporter extends de.dalnenor.cti.meridianlink.call.Connection
{

    /**
     * Used only to log exceptions raised while building or sending an event.
     */
    private static final Logger log = Logger.getLogger(CallStateReporter.class);

    /**
     * @param device the device the call belongs to
     * @param callId the call id
     */
    public CallStateReporter(DeviceCallManager device, String callId)
    {
        super(device, callId);
    }

    /**
     * Endpoints made for this connection are CallEventPublishers owned by this reporter. The casts
     * in setAlerting, setTalking, setOriginated and copy rely on this.
     */
    public MonitoredDevice createEndpoint(int controlType, String publishname, int eventType)
    {
        return new CallEventPublisher(this, controlType, publishname, eventType);
    }

    public String getStateName()
    {
        // Maps the inherited numeric state to a display name through CallStateMapper.
        return CallStateMapper.getStateName(state);
    }

    public void setAlerting(Message msg, boolean firstEvent)
    {
        // The parent always receives false here, and its update runs before the firstEvent check,
        // so the state changes even when no DeliveredEvent is sent.
        super.setAlerting(msg, false);

        if (firstEvent)
        {
            // On the first event only the state is recorded.
            return;
        }
        try
        {
            CstaXmlMessage event = CstaXmlMessage.fromPrefixedTableWithName("DeliveredEvent", 
                new Hashtable(), "http://www.ecma.ch/standards/ecma-323/csta/ed2");
            ProgressEventHandler devicePart = (ProgressEventHandler) getDevice();
            // Takes whichever endpoint the Hashtable yields first. If the table is empty, the
            // array access throws; the catch below logs it and no event is sent.
            CallEventPublisher callPart = (CallEventPublisher) endpoints.values().toArray()[0];

            event.setValue("DeliveredEvent.monitorCrossRefID", devicePart.getDeviceName());
            event.setValue("DeliveredEvent.connection.callID", getCallId());

            devicePart.addDeviceIdentifierNode(event, "DeliveredEvent.connection", "deviceID");
            devicePart.addDeviceIdentifierNode(event, "DeliveredEvent.alertingDevice", "deviceIdentifier");

            // The calling device is added only when the endpoint's monitor id is not 9. Otherwise
            // the event has no callingDevice.
            if (callPart.getMonitorId() != 9)
            {
                callPart.addDeviceId(event, "DeliveredEvent.callingDevice", "deviceIdentifier");
            }
            // A known called party is written as a dialingNumber with typeOfNumber set. Without
            // one, the monitored device's own identifier fills calledDevice.
            if (getCalledParty() != null)
            {
                EventBuilder.addDeviceIdNode(event, "DeliveredEvent.calledDevice", "deviceIdentifier",
                    getCalledParty(), 0, "DeliveredEvent.calledDevice.deviceIdentifier.*typeOfNumber",
                    "dialingNumber");
            }
            else
            {
                devicePart.addDeviceIdentifierNode(event, "DeliveredEvent.calledDevice", "deviceIdentifier");
            }
            // Clears any lastRedirectionDevice.notRequired value before the event is sent.
            event.clearValue("DeliveredEvent.lastRedirectionDevice.notRequired");
            event.setValue("DeliveredEvent.localConnectionInfo", "alerting");
            event.setValue("DeliveredEvent.cause", "newCall");

            // The device's connection must be a SnapshotSession. A ClassCastException here is
            // caught and logged, like any other send failure.
            final UnsolicitedMessage outBound = new UnsolicitedMessage(event);
            
            ((SnapshotSession) getDevice().getConnection()).sendUnsolicited(outBound);
        }
        catch (Exception e)
        {
            log.error("Exception occurred.", e);
        }
    }

    public void setDisconnected(Message msg, boolean firstEvent)
    {
        // Unlike alerting, held and talking, the caller's firstEvent is passed to the parent
        // unchanged.
        super.setDisconnected(msg, firstEvent);

        if (firstEvent)
        {
            return;
        }

        try
        {
            CstaXmlMessage event = CstaXmlMessage.fromPrefixedTableWithName("ConnectionClearedEvent", 
                new Hashtable(), "http://www.ecma.ch/standards/ecma-323/csta/ed2");
            ProgressEventHandler devicePart = (ProgressEventHandler) getDevice();
            event.setValue("ConnectionClearedEvent.monitorCrossRefID", devicePart.getDeviceName());
            event.setValue("ConnectionClearedEvent.droppedConnection.callID", getCallId());

            devicePart.addDeviceIdentifierNode(event, "ConnectionClearedEvent.droppedConnection", "deviceID");
            devicePart.addDeviceIdentifierNode(event, "ConnectionClearedEvent.releasingDevice", "deviceIdentifier");

            // localConnectionInfo is set to the literal text "null", not left empty.
            event.setValue("ConnectionClearedEvent.localConnectionInfo", "null");
            event.setValue("ConnectionClearedEvent.cause", "normalClearing");

            final UnsolicitedMessage outBound = new UnsolicitedMessage(event);

            ((SnapshotSession) getDevice().getConnection()).sendUnsolicited(outBound);
        }
        catch (Exception e)
        {
            log.error("Exception occurred.", e);
        }
    }

    public void setHeld(Message msg, boolean firstEvent)
    {
        // As in setAlerting, the parent always gets false and updates the state before the
        // firstEvent check.
        super.setHeld(msg, false);

        if (firstEvent)
        {
            return;
        }

        try
        {
            CstaXmlMessage event = CstaXmlMessage.fromPrefixedTableWithName("HeldEvent", 
                new Hashtable(), "http://www.ecma.ch/standards/ecma-323/csta/ed2");
            ProgressEventHandler devicePart = (ProgressEventHandler) getDevice();
            event.setValue("HeldEvent.monitorCrossRefID", devicePart.getDeviceName());
            event.setValue("HeldEvent.heldConnection.callID", getCallId());

            devicePart.addDeviceIdentifierNode(event, "HeldEvent.heldConnection", "deviceID");
            devicePart.addDeviceIdentifierNode(event, "HeldEvent.holdingDevice", "deviceIdentifier");

            event.setValue("HeldEvent.localConnectionInfo", "hold");
            // The cause is fixed at consultation whatever triggered the hold.
            event.setValue("HeldEvent.cause", "consultation");

            final UnsolicitedMessage outBound = new UnsolicitedMessage(event);

            ((SnapshotSession) getDevice().getConnection()).sendUnsolicited(outBound);
        }
        catch (Exception e)
        {
            log.error("Exception occurred.", e);
        }
    }

    public void setInitiated(Message msg, boolean firstEvent)
    {
        // The state is captured before the parent changes it. The ServiceInitiatedEvent is sent
        // only when the connection was in state 0 before this call, so a repeated initiated
        // notification sends nothing.
        int oldState = state;
        
        super.setInitiated(msg, firstEvent);

        if (firstEvent)
        {
            return;
        }

        if (oldState == 0)
        {
            try
            {

                CstaXmlMessage event = CstaXmlMessage.fromPrefixedTableWithName("ServiceInitiatedEvent", 
                    new Hashtable(), "http://www.ecma.ch/standards/ecma-323/csta/ed2");
                ProgressEventHandler devicePart = (ProgressEventHandler) getDevice();

                event.setValue("ServiceInitiatedEvent.monitorCrossRefID", devicePart.getDeviceName());
                event.setValue("ServiceInitiatedEvent.initiatedConnection.callID", getCallId());

                devicePart.addDeviceIdentifierNode(event, "ServiceInitiatedEvent.initiatedConnection",
                    "deviceID");
                devicePart.addDeviceIdentifierNode(event, "ServiceInitiatedEvent.initiatingDevice",
                    "deviceIdentifier");

                event.setValue("ServiceInitiatedEvent.localConnectionInfo", "initiated");
                event.setValue("ServiceInitiatedEvent.cause", "newCall");

                UnsolicitedMessage outBound = new UnsolicitedMessage(event);

                ((SnapshotSession) getDevice().getConnection()).sendUnsolicited(outBound);
            }
            catch (Exception e)
            {
                log.error("Exception occurred.", e);
            }

        }
    }

    public void setTalking(Message msg, boolean firstEvent)
    {
        int oldState = state;
        // Direction 2 at state 1 goes through setOriginated first. That sees state 1 and calls
        // setInitiated, where oldState is 1, so no ServiceInitiatedEvent is sent. The parent then
        // marks the call originated and an OriginatedEvent is published, and only after that does
        // the talking update below run.
        if (getDirection() == 2 && state == 1)
        {
            setOriginated(msg, firstEvent);
        }

        super.setTalking(msg, false);

        if (firstEvent)
        {
            return;
        }

        // A StatusChange whose this-device status is 7 is reported as a RetrievedEvent. Otherwise
        // direction 1 yields an EstablishedEvent, and any other direction sends nothing after the
        // state update.
        if (msg.getFrame().getMessageData() instanceof StatusChange == true
            && ((StatusChange) msg.getFrame().getMessageData()).getThisDeviceStatus().getStatus() == 7)
        {
            try
            {

                CstaXmlMessage event = CstaXmlMessage.fromPrefixedTableWithName("RetrievedEvent", 
                    new Hashtable(), "http://www.ecma.ch/standards/ecma-323/csta/ed2");
                ProgressEventHandler devicePart = (ProgressEventHandler) getDevice();

                event.setValue("RetrievedEvent.monitorCrossRefID", devicePart.getDeviceName());
                event.setValue("RetrievedEvent.retrievedConnection.callID", getCallId());

                devicePart.addDeviceIdentifierNode(event, "RetrievedEvent.retrievedConnection", "deviceID");
                devicePart.addDeviceIdentifierNode(event, "RetrievedEvent.retrievingDevice", "deviceIdentifier");

                event.setValue("RetrievedEvent.localConnectionInfo", "connected");
                event.setValue("RetrievedEvent.cause", "normal");

                final UnsolicitedMessage outBound = new UnsolicitedMessage(event);

                ((SnapshotSession) getDevice().getConnection()).sendUnsolicited(outBound);
            }
            catch (Exception e)
            {
                log.error("Exception occurred.", e);
            }

        }

        else if (getDirection() == 1)
        {
            try
            {

                CstaXmlMessage event = CstaXmlMessage.fromPrefixedTableWithName("EstablishedEvent", 
                    new Hashtable(), "http://www.ecma.ch/standards/ecma-323/csta/ed2");
                ProgressEventHandler devicePart = (ProgressEventHandler) getDevice();
                // getSingleEndpoint may return null. In that case the whole EstablishedEvent is
                // skipped, not sent without a calling device.
                CallEventPublisher callPart = (CallEventPublisher) getSingleEndpoint();

                if (callPart != null)
                {
                    event.setValue("EstablishedEvent.monitorCrossRefID", devicePart.getDeviceName());
                    event.setValue("EstablishedEvent.establishedConnection.callID", getCallId());

                    devicePart.addDeviceIdentifierNode(event, "EstablishedEvent.establishedConnection",
                        "deviceID");
                    devicePart.addDeviceIdentifierNode(event, "EstablishedEvent.answeringDevice",
                        "deviceIdentifier");

                    // Unlike the DeliveredEvent, the calling device is always added here, with no
                    // monitor-id check.
                    callPart.addDeviceId(event, "EstablishedEvent.callingDevice", "deviceIdentifier");
                    if (getCalledParty() != null)
                    {
                        EventBuilder.addDeviceIdNode(event, "EstablishedEvent.calledDevice", "deviceIdentifier",
                            getCalledParty(), 0, "EstablishedEvent.calledDevice.deviceIdentifier.*typeOfNumber",
                            "dialingNumber");
                    }
                    else
                    {
                        devicePart.addDeviceIdentifierNode(event, "EstablishedEvent.calledDevice", "deviceIdentifier");
                    }
                    event.clearValue("EstablishedEvent.lastRedirectionDevice.notRequired");
                    event.setValue("EstablishedEvent.localConnectionInfo", "connected");
                    event.setValue("EstablishedEvent.cause", "newCall");

                    UnsolicitedMessage outBound = new UnsolicitedMessage(event);

                    ((SnapshotSession) getDevice().getConnection()).sendUnsolicited(outBound);
                }
            }
            catch (Exception e)
            {
                log.error("Exception occurred.", e);
            }
        }
    }

    public void setOriginated(Message msg, boolean firstEvent)
    {
        // In state 2 the method returns at once, with no parent update and no event. This also
        // stops setTalking from producing a second OriginatedEvent.
        if (state == 2)
        {
            return;
        }
        if (state == 1)
        {
            // State 1 passes through setInitiated first, so the parent's initiated handling runs
            // before originated.
            setInitiated(msg, firstEvent);
        }

        // The parent receives false, so the state moves to originated even on the first event.
        super.setOriginated(msg, false);

        if (firstEvent)
        {
            return;
        }
        
        try
        {

            CstaXmlMessage event = CstaXmlMessage.fromPrefixedTableWithName("OriginatedEvent", 
                new Hashtable(), "http://www.ecma.ch/standards/ecma-323/csta/ed2");
            ProgressEventHandler devicePart = (ProgressEventHandler) getDevice();
            // With no single endpoint the state has still changed, but no OriginatedEvent is sent.
            CallEventPublisher callPart = (CallEventPublisher) getSingleEndpoint();

            if (callPart != null)
            {
                event.setValue("OriginatedEvent.monitorCrossRefID", devicePart.getDeviceName());
                event.setValue("OriginatedEvent.originatedConnection.callID", getCallId());

                devicePart.addDeviceIdentifierNode(event, "OriginatedEvent.originatedConnection",
                    "deviceID");
                devicePart.addDeviceIdentifierNode(event, "OriginatedEvent.callingDevice", "deviceIdentifier");

                if (getCalledParty() != null)
                {
                    EventBuilder.addDeviceIdNode(event, "OriginatedEvent.calledDevice", "deviceIdentifier",
                        getCalledParty(), 0, "OriginatedEvent.calledDevice.deviceIdentifier.*typeOfNumber",
                        "dialingNumber");
                }
                else
                {
                    // Without a called party, the endpoint's identifier fills calledDevice. The
                    // other events use the monitored device instead.
                    callPart.addDeviceId(event, "OriginatedEvent.calledDevice", "deviceIdentifier");
                }
                event.setValue("OriginatedEvent.localConnectionInfo", "connected");
                event.setValue("OriginatedEvent.cause", "newCall");

                final UnsolicitedMessage outBound = new UnsolicitedMessage(event);

                ((SnapshotSession) getDevice().getConnection()).sendUnsolicited(outBound);
            }

        }
        catch (Exception e)
        {
            log.error("Exception occurred.", e);
        }
    }

    public Connection copy()
    {
        // The copy shares the same device and call id and starts with this connection's direction
        // and state.
        CallStateReporter copy = new CallStateReporter(this.device, this.callId);
        copy.direction = this.direction;
        copy.state = this.state;
        // The copy gets its own table so that changes to its endpoints do not affect this
        // connection.
        copy.endpoints = new Hashtable<Integer, MonitoredDevice>();
        // Keys are taken as an array first, so the loop walks a fixed snapshot of the key set.
        Object[] keys = this.endpoints.keySet().toArray();

        for (int i = 0; i < keys.length; i++)
        {
            final CallEventPublisher subendpoint = (CallEventPublisher)this.endpoints.get(keys[i]);
            // Each publisher is re-owned by the copy through withOwner, so the copy's endpoints
            // refer back to the copy and not to this connection.
            copy.endpoints.put((Integer)keys[i], subendpoint.withOwner(copy));
        }
        return copy;
    }
}
