package de.dalnenor.cti.meridianlink.ca.events;

import de.dalnenor.cti.meridianlink.call.Connection;
import de.dalnenor.cti.meridianlink.call.DeviceCallManager;
import de.dalnenor.cti.csta.CstaXmlMessage;

import java.util.Hashtable;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * This class provides convenience methods to build CSTA XML event messages.
 */
public class EventBuilder {

    private static final Logger log =
            Logger.getLogger(EventBuilder.class.getName());

    public static final String normalState = "normal";
    public static final String initializingState = "initializing";
    public static final String enabledState = "enabled";
    /**
     * Namespace URI passed to every message built in this class.
     */
    public static final String cstaNamespace =
            "http://www.ecma.ch/standards/ecma-323/csta/ed2";

    /**
     * Builds a FailedEvent with cause "busy". The connection, failing-device and called-device ids
     * come from the endpoint, and the calling device comes from the local handler. The method
     * returns null only when the message cannot be created.
     */
    public static CstaXmlMessage buildFailedEvent(ProgressEventHandler localHandler,
                                                  CallEventPublisher publishingEndpoint,
                                                  CallStateReporter stateReporter) {
        CstaXmlMessage m = null;
        try {
            m = CstaXmlMessage.fromPrefixedTableWithName("FailedEvent",
                                                         new Hashtable(),
                                                         cstaNamespace);
        } catch (Exception e) {
            log.error("Exception occurred.", e);
            return null;
        }
        m.setValue("FailedEvent.monitorCrossRefID",
                   localHandler.getDeviceName());
        m.setValue("FailedEvent.failedConnection.callID",
                   stateReporter.getCallId());
        publishingEndpoint.
                addDeviceId(m, "FailedEvent.failedConnection", "deviceID");
        publishingEndpoint.addDeviceId(m, "FailedEvent.failingDevice",
                                 "deviceIdentifier");
        localHandler.addDeviceIdentifierNode(m,
                "FailedEvent.callingDevice", "deviceIdentifier");
        publishingEndpoint.
                addDeviceId(m, "FailedEvent.calledDevice", "deviceIdentifier");
        m.setValue("FailedEvent.lastRedirectionDevice.notSpecified", null);
        m.setValue("FailedEvent.localConnectionInfo", "connected");
        m.setValue("FailedEvent.cause", "busy");
        return m;
    }

    /**
     * Builds a new CSTA Conferenced Event <code>CstaXmlMessage</code>.
     * This message indicates that two calls have been connected.
     * @param localHandler The local device.
     * @param primaryOldCall Part one of the released conference connection.
     * @param secondaryOldCall Part two of the released conference connection.
     * @return A new <code>CstaXmlMessage</code> instance.
     */
    public static CstaXmlMessage buildConferencedEvent(DeviceCallManager localHandler,
                                                       Connection primaryOldCall,
                                                       Connection secondaryOldCall) {
        CstaXmlMessage m = null;
        try {
            m = CstaXmlMessage.fromPrefixedTableWithName("ConferencedEvent",
                                                         new Hashtable(),
                                                         cstaNamespace);
        } catch (Exception e) {
            log.error("Exception occurred.", e);
            return null;
        }
        m.setValue("ConferencedEvent.monitorCrossRefID",
                   localHandler.getDeviceName());
        // "primaryOldCall"
        m.setValue("ConferencedEvent.primaryOldCall.callID",
                   primaryOldCall.getCallId());
        // "deviceID"
        ((ProgressEventHandler) localHandler).addDeviceIdentifierNode(m,
                "ConferencedEvent.primaryOldCall", "deviceID");
        // "secondaryOldCall"
        m.setValue("ConferencedEvent.secondaryOldCall.callID",
                   secondaryOldCall.getCallId());
        // "deviceID"
        ((ProgressEventHandler) localHandler).addDeviceIdentifierNode(m,
                "ConferencedEvent.secondaryOldCall", "deviceID");


        // "addedParty"
        if (((CallEventPublisher) secondaryOldCall.
             getSingleEndpoint()) != null) {
            ((CallEventPublisher) secondaryOldCall.
             getSingleEndpoint()).
                    addDeviceId(m, "ConferencedEvent.addedParty",
                                "deviceIdentifier");
        }
        // "conferenceConnections"
        // Below "newConnection" node
        m.setValue("ConferencedEvent.conferenceConnections.connectionListItem." +
                   "newConnection.callID", primaryOldCall.getCallId());
        ((ProgressEventHandler) localHandler).addDeviceIdentifierNode(m,
                "ConferencedEvent.conferenceConnections.connectionListItem." +
                "newConnection", "deviceID");
        // Below "endpoint" node
        ((ProgressEventHandler) localHandler).addDeviceIdentifierNode(m,
                "ConferencedEvent.conferenceConnections.connectionListItem." +
                "endpoint", "deviceID");
        // Each endpoint of the primary call gets its own indexed item, connectionListItem0,
        // connectionListItem1 and so on, next to the unindexed item filled from the local handler.
        // With two endpoints the message holds three list items. Every endpoint must be a
        // CallEventPublisher, or the cast throws.
        Object[] endpoints = primaryOldCall.getEndpoints().values().toArray();
        for (int i = 0; i < endpoints.length; i++) {
            CallEventPublisher endpoint = (CallEventPublisher) endpoints[i];
            m.setValue("ConferencedEvent.conferenceConnections." +
                       "connectionListItem" + i + ".newConnection.callID",
                       primaryOldCall.getCallId());
            endpoint.addDeviceId(m, "ConferencedEvent." +
                                             "conferenceConnections." +
                                             "connectionListItem" + i +
                                             ".newConnection", "deviceID");
            endpoint.addDeviceId(m, "ConferencedEvent." +
                                 "conferenceConnections." +
                                 "connectionListItem" + i + ".endpoint",
                                 "deviceID");
        }
        // "localConnectionInfo"
        m.setValue("ConferencedEvent.localConnectionInfo", "connected");
        // "cause"
        m.setValue("ConferencedEvent.cause", "conference");
        // The indexed <connectionListItem> tags are renamed so that
        // all list items share the same tag name.
        for (int i = 0; i <= endpoints.length; i++) {
            // Renaming runs for indices 0 through endpoints.length. With two endpoints it rewrites
            // 0, 1 and 2, and all three items end up as connectionListItem.
            m = replaceNodeText(m,
                                "connectionListItem" + i,
                                "connectionListItem");
        }
        return m;
    }

    /**
     * Builds a new CSTA Conferenced Event <code>CstaXmlMessage</code>.
     * This message indicates that a conference call has another member added.
     * @param localHandler The local device.
     * @param endpoint The publishing endpoint
     * @param oldConnection Part one of the released conference connection.
     * @param secondaryOldCall Part one of the released conference connection.
     * @return A new <code>CstaXmlMessage</code> instance.
     */
    public static CstaXmlMessage buildConferencedEventWithNewParty(DeviceCallManager
            localHandler,
            CallEventPublisher
            endpoint,
            Connection oldConnection,
            Connection secondaryOldCall)
    {
        CstaXmlMessage m = null;
        try {
            m = CstaXmlMessage.fromPrefixedTableWithName("ConferencedEvent",
                    new Hashtable(),
                    cstaNamespace);
        } catch (Exception e) {
            log.error("Exception occurred.", e);
            return null;
        }
        // Here primaryOldCall takes its call id from secondaryOldCall, and both newConnection
        // items take theirs from oldConnection. The added party is the local handler, and the
        // given endpoint fills only the indexed item 1.
        m.setValue("ConferencedEvent.monitorCrossRefID",
                   localHandler.getDeviceName());
        // "primaryOldCall"
        m.setValue("ConferencedEvent.primaryOldCall.callID",
                   secondaryOldCall.getCallId());
        // "deviceID"
        ((ProgressEventHandler) localHandler).addDeviceIdentifierNode(m,
                "ConferencedEvent.primaryOldCall", "deviceID");
        // "addedParty"
        ((ProgressEventHandler) localHandler).addDeviceIdentifierNode(m,
                "ConferencedEvent.addedParty", "deviceIdentifier");
        // "conferenceConnections"
        // Below "newConnection" node
        m.setValue("ConferencedEvent.conferenceConnections.connectionListItem." +
                   "newConnection.callID", oldConnection.getCallId());
        ((ProgressEventHandler) localHandler).addDeviceIdentifierNode(m,
                "ConferencedEvent.conferenceConnections.connectionListItem." +
                "newConnection", "deviceID");
        // Below "endpoint" node
        ((ProgressEventHandler) localHandler).addDeviceIdentifierNode(m,
                "ConferencedEvent.conferenceConnections.connectionListItem." +
                "endpoint", "deviceID");
        // Only index 1 is used, so the single rename below covers every indexed item.
        m.setValue("ConferencedEvent.conferenceConnections.connectionListItem" +
                   "1.newConnection.callID", oldConnection.getCallId());
        endpoint.
                addDeviceId(m, "ConferencedEvent.conferenceConnections." +
                            "connectionListItem1.newConnection", "deviceID");
        endpoint.
                addDeviceId(m, "ConferencedEvent." +
                            "conferenceConnections.connectionListItem1." +
                            "endpoint", "deviceID");
        // "localConnectionInfo"
        m.setValue("ConferencedEvent.localConnectionInfo", "connected");
        // "cause"
        m.setValue("ConferencedEvent.cause", "conference");
        // The indexed <connectionListItem> tags are renamed so that
        // all list items share the same tag name.
        m = replaceNodeText(m, "connectionListItem1",
                            "connectionListItem");
        return m;
    }
    
    /**
     * Builds a new CSTA Transferred Event <code>CstaXmlMessage</code>.
     * This message indicates that two calls have been connected on behalf
     * of two parties who are no longer engaged in the call.
     * @param localHandler The local device.
     * @param primaryOldCall Part one of the released transfer connection.
     * @param secondaryOldCall Part two of the released transfer connection.
     * @return A new <code>CstaXmlMessage</code> instance.
     */
    public static CstaXmlMessage buildTransferedEvent(ProgressEventHandler
                                                      localHandler,
                                                      CallStateReporter
                                                      primaryOldCall,
                                                      CallStateReporter
                                                      secondaryOldCall) {
        CstaXmlMessage m = null;
        try {
            m = CstaXmlMessage.fromPrefixedTableWithName("TransferedEvent",
                                                         new Hashtable(),
                                                         cstaNamespace);
        } catch (Exception e) {
            log.error("Exception occurred.", e);
            return null;
        }
        // Casting null yields null, so the null checks below still work. A non-null endpoint of
        // another type throws ClassCastException, which is not caught here.
        CallEventPublisher transferringParty =
                (CallEventPublisher) primaryOldCall.getSingleEndpoint();
        CallEventPublisher transferredParty =
                (CallEventPublisher) secondaryOldCall.getSingleEndpoint();
        m.setValue("TransferedEvent.monitorCrossRefID",
                   localHandler.getDeviceName());
        // "primaryOldCall"
        m.setValue("TransferedEvent.primaryOldCall.callID",
                   primaryOldCall.getCallId());
        // "deviceID"
        localHandler.addDeviceIdentifierNode(m, "TransferedEvent" +
                                             ".primaryOldCall",
                                             "deviceID");
        // "transferringDevice"
        if (transferringParty != null) {
            transferringParty.addDeviceId(m, "TransferedEvent." +
                                          "transferringDevice", "deviceIdentifier");
        }
        // "transferredConnections"
        // Below "newConnection" node
        m.setValue("TransferedEvent.transferredConnections." +
                   "connectionListItem.newConnection.callID",
                   secondaryOldCall.getCallId());
        localHandler.addDeviceIdentifierNode(m, "TransferedEvent." +
                                             "transferredConnections." +
                                             "connectionListItem." +
                                             "newConnection", "deviceID");
        // Below "endpoint" node
        localHandler.addDeviceIdentifierNode(m, "TransferedEvent." +
                                             "transferredConnections." +
                                             "connectionListItem." +
                                             "endpoint", "deviceID");
        // Without a transferred party, only the unindexed list item from the local handler exists.
        // The rename then finds nothing but still reparses the message.
        if (transferredParty != null) {
            m.setValue("TransferedEvent.transferredConnections." +
                       "connectionListItem1.newConnection.callID",
                       secondaryOldCall.getCallId());
            transferredParty.addDeviceId(m, "TransferedEvent." +
                                         "transferredConnections." +
                                         "connectionListItem1." +
                                         "newConnection", "deviceID");
            transferredParty.addDeviceId(m, "TransferedEvent." +
                                         "transferredConnections." +
                                         "connectionListItem1." +
                                         "endpoint", "deviceID");
        }
        // "localConnectionInfo"
        m.setValue("TransferedEvent.localConnectionInfo", "connected");
        // "cause"
        m.setValue("TransferedEvent.cause", "transfer");
        // The indexed <connectionListItem> tags are renamed so that
        // all list items share the same tag name.
        m = replaceNodeText(m, "connectionListItem1", "connectionListItem");
        return m;
    }

    /**
     * Builds a new CSTA Transferred Event <code>CstaXmlMessage</code>.
     * This message indicates that two calls have been connected on behalf
     * of two parties who are no longer engaged in the call.
     * @param localHandler The local device.
     * @param primaryOldCall Part one of the released transfer connection.
     * @param secondaryOldCall Part two of the released transfer connection.
     * @return A new <code>CstaXmlMessage</code> instance.
     */
    public static CstaXmlMessage buildTransferedEventWithSecondary
        (ProgressEventHandler localHandler,
         CallStateReporter primaryOldCall,
         CallStateReporter secondaryOldCall)
    {
        CstaXmlMessage m = null;
        try {
            m = CstaXmlMessage.fromPrefixedTableWithName("TransferedEvent",
                                                         new Hashtable(),
                                                         cstaNamespace);
        } catch (Exception e) {
            log.error("Exception occurred.", e);
            return null;
        }
        CallEventPublisher transferringParty =
            (CallEventPublisher) primaryOldCall.getSingleEndpoint();
        CallEventPublisher transferredParty =
            (CallEventPublisher) secondaryOldCall.getSingleEndpoint();
        m.setValue("TransferedEvent.monitorCrossRefID", 
                   localHandler.getDeviceName());
        // "primaryOldCall"
        m.setValue("TransferedEvent.primaryOldCall.callID",
                   primaryOldCall.getCallId());
        // "deviceID"
        localHandler.addDeviceIdentifierNode(m, "TransferedEvent" +
                                             ".primaryOldCall",
                                             "deviceID");
        // "secondaryOldCall"
        m.setValue("TransferedEvent.secondaryOldCall.callID",
                   secondaryOldCall.getCallId());
        // "deviceID"
        localHandler.addDeviceIdentifierNode(m, "TransferedEvent" +
                                             ".secondaryOldCall",
                                             "deviceID");
        // "transferringDevice"
        localHandler.addDeviceIdentifierNode(m, "TransferedEvent." +
                                             "transferringDevice", 
                                             "deviceIdentifier");
        // "transferredConnections"
        // Below "newConnection" node
        if (transferringParty != null) {
            // Unlike buildTransferedEvent, both list items here carry the primary call id. The
            // unindexed item is filled from the transferring party, and only when one exists.
            m.setValue("TransferedEvent.transferredConnections." +
                    "connectionListItem.newConnection.callID",
                    primaryOldCall.getCallId());
            transferringParty.addDeviceId(m, "TransferedEvent." +
                                          "transferredConnections." +
                                          "connectionListItem." +
                                          "newConnection", "deviceID");
            // Below "endpoint" node
            transferringParty.addDeviceId(m, "TransferedEvent." +
                                          "transferredConnections." +
                                          "connectionListItem." +
                                          "endpoint", "deviceID");
        }
        // transferredToDevice is set only when the secondary call has an endpoint.
        if (transferredParty != null) {
            transferredParty.addDeviceId(m, "TransferedEvent." +
                                         "transferredToDevice",
                                         "deviceIdentifier");
            m.setValue("TransferedEvent.transferredConnections." +
                       "connectionListItem1.newConnection.callID",
                       primaryOldCall.getCallId());
            transferredParty.addDeviceId(m, "TransferedEvent." +
                                         "transferredConnections." +
                                         "connectionListItem1." +
                                         "newConnection", "deviceID");
            transferredParty.addDeviceId(m, "TransferedEvent." +
                                         "transferredConnections." +
                                         "connectionListItem1." +
                                         "endpoint", "deviceID");
        }
        // "localConnectionInfo"
        m.setValue("TransferedEvent.localConnectionInfo", "null");
        // "cause"
        m.setValue("TransferedEvent.cause", "transfer");
        // The indexed <connectionListItem> tags are renamed so that
        // all list items share the same tag name.
        m = replaceNodeText(m, "connectionListItem1", "connectionListItem");
        return m;
    }

    /**
     * Unlike the other builders, a creation failure propagates as an exception instead of a null
     * result.
     */
    public static CstaXmlMessage buildSystemStatusEvent(String statusType)
            throws Exception {
        CstaXmlMessage m = CstaXmlMessage.
            fromPrefixedTableWithName("SystemStatus",
                                      new Hashtable(), cstaNamespace);
        m.setValue("SystemStatus.systemStatus", statusType);
        return m;
    }

    public static CstaXmlMessage buildErrorCodeEvent(String type, String value)
            throws Exception {
        // A single-entry table mapping type to value serves as the prefixed table. Properties is a
        // Hashtable, so it fits where the other builders pass an empty one.
        Properties config = new Properties();
        config.setProperty(type, value);
        return CstaXmlMessage.fromPrefixedTableWithName("CSTAErrorCode",
                config, cstaNamespace);
    }

    /**
     * Replaces the message string representation by a new string.
     * @param message A CSTA XML message instance.
     * @param originalText The text in the message to replace.
     * @param newText The new text to insert.
     * @return A new instance where <code>originalText</code> has
     * been replaced with <code>newText</code>.
     */
    private static CstaXmlMessage replaceNodeText(CstaXmlMessage message,
                                                  String originalText,
                                                  String newText) {
        try {
            String modifiedString = message.serialize();
            // Each search restarts at index 0, so newText must not contain originalText, or the
            // loop never ends. With "connectionListItem1", both "<connectionListItem1>" and
            // "</connectionListItem1>" are rewritten, giving two replacements.
            int idx = modifiedString.indexOf(originalText);
            while (idx != -1) {
                StringBuffer b = new StringBuffer(modifiedString.substring(0,
                        idx));
                b.append(newText);
                b.append(modifiedString.substring(idx + originalText.length()));
                modifiedString = b.toString();
                idx = modifiedString.indexOf(originalText);
            }
            // The result is a freshly parsed message. On a serialize or parse failure, the method
            // logs and returns null. A null passed back in fails inside the try as well, so the
            // builders end up returning null.
            return CstaXmlMessage.parse(modifiedString);
        } catch (Exception e) {
            log.error("Exception occurred while correcting message.", e);
            return null;
        }
    }

    /**
     * Adds a DeviceID node to the property table captured by the specified
     * <code>prefix</code>. Additionally, a <code>String</code> value node
     * is appended with type information.
     * @param m The message to add the nodes to.
     * @param prefix The element path below which the node is added.
     * @param nodeName "deviceID" or "deviceIdentifier".
     * @param nodeValue The value of the device node.
     * @param monitorId Not used.
     * @param typeOfNumberNode The element path pointing to the type of
     * number (fixed value).
     * @param typeOfNumberValue The value for the specified element path.
     */
    public static void addDeviceIdNode(CstaXmlMessage m, 
									   String prefix,
									   String nodeName,
									   String nodeValue,
									   int monitorId,
									   String typeOfNumberNode,
									   String typeOfNumberValue) {
        // monitorId is not read. The value goes to prefix.nodeName, and the type of number goes to
        // the separate given path. For example, prefix "DeliveredEvent.calledDevice" with
        // "deviceIdentifier" sets "DeliveredEvent.calledDevice.deviceIdentifier" and, through
        // typeOfNumberNode, its "*typeOfNumber" child.
        if (nodeName.equals("deviceID") ||
            nodeName.equals("deviceIdentifier")) {
			m.setValue(prefix + "." +nodeName, nodeValue);
			m.setValue(typeOfNumberNode, typeOfNumberValue);		   
        } else {
            log.error("Unsupported DeviceID node name >" + nodeName + "<!");
            // Throwing and catching here only logs a stack trace. Nothing is set, and no exception
            // reaches the caller.
            try {
               throw new Exception("Unsupported DeviceID node name >"
               		+ nodeName + "<!");
            } catch (Exception e1) {
               log.error("Exception occurred.", e1);
            }
        }
    }
}
