/*
 * Builds CSTA XML messages (events about call, connection and agent state, plus responses) as
 * CSTAXMLMessage objects. Most builders create an empty message under a root element name and fill
 * it through dotted paths. They use setValue for values and addElement for empty marker elements,
 * and they share addDevice and addCallReference for the device and connection subtrees. Transfer
 * and conference events write numbered connectionListItem paths so that each list item gets its
 * own subtree. replaceText then turns the message into text and back to strip the numbers. The
 * snapshot response is assembled as an escaped XML string and parsed, and all members are static,
 * so no state is kept between calls.
 */
package de.dalnenor.cti.csta2;

import de.dalnenor.cti.csta.CSTAXMLMessage;
import de.dalnenor.cti.csta.CstaConstants;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * Creates CSTA XML messages (events and responses).
 */
@SuppressWarnings("unchecked")
public class CstaMessageFactory implements CstaConstants {

    /**
     * Namespace handed to CSTAXMLMessage.create by every builder here; messages built from raw
     * text in snapshotDeviceResponse and replaceText go through fromString instead and get no
     * namespace argument.
     */
    private final static String CSTA_NAMESPACE = "http://www.ecma.ch/standards/ecma-323/csta/ed2";
    
    // *** some helper Strings **********************************************************
    public static final String DEVICE_NUMBER = "deviceNumber";
    /**
     * Type-of-number value that the agent builders attach to a non-empty ACD group.
     */
    public static final String DIALING_NUMBER = "dialingNumber";
    
    // *** type of number values from CSTA standard *************************************
    public static final String PRIVATE_LEVEL3_REGIONAL_NUMBER = "explicitPrivate:level3RegionalNumber";
    public static final String PRIVATE_LEVEL2_REGIONAL_NUMBER = "explicitPrivate:level2RegionalNumber";
    public static final String PRIVATE_LEVEL1_REGIONAL_NUMBER = "explicitPrivate:level1RegionalNumber";
    public static final String PRIVATE_UNKNOWN = "explicitPrivate:unknown";  
    public static final String PUBLIC_INTERNATIONAL = "explicitPublic:international";
    public static final String PUBLIC_NATIONAL = "explicitPublic:national";
    public static final String PUBLIC_SUBSCRIBER = "explicitPublic:subscriber";
    public static final String PUBLIC_UNKNOWN = "explicitPublic:unknown";
    public static final String DYNAMIC = "dynamic";
	public static final String REORDER_TONE = "reorderTone";
    
    // *** generic attributes from CSTA standard ****************************************
    public static final String NULL_VALUE = "null";
    public static final String FAIL = "fail";
    /**
     * Fixed localConnectionInfo for originated, network-reached, established, retrieved and
     * conferenced events; serviceInitiatedEvent fixes INITIATED instead, and the other events take
     * the state from their caller.
     */
    public static final String CONNECTED = "connected";
    public static final String ALERTING = "alerting";
    public static final String QUEUED = "queued";
    public static final String INITIATED = "initiated";
    public static final String HOLD = "hold";
    /**
     * Fixed cause of diverted, held and retrieved events.
     */
    public static final String NORMAL = "normal";
    public static final String INITIALIZING = "initializing";
    public static final String ENABLED = "enabled";
    
    
    /**
     * Creates a ServiceInitiatedEvent for a newly initiated call.
     */
	public static CSTAXMLMessage serviceInitiatedEvent(String monitorRef, CallConnection initiatedCall, String xGlobalCallId, DeviceAddress initiatingDevice, String cause) 
	throws Exception {
		// Each builder starts from an empty attribute table and fills the tree through dotted
		// paths below the root name; a null initiatedCall or initiatingDevice leaves that element
		// out, because the helpers return early on null.
		CSTAXMLMessage msg = CSTAXMLMessage.create("ServiceInitiatedEvent", new Hashtable<String, Object>(), CSTA_NAMESPACE);
		msg.setValue("ServiceInitiatedEvent.monitorCrossRefID", monitorRef);
		addCallReference(msg, "ServiceInitiatedEvent.initiatedConnection", initiatedCall);
		addDevice(msg, "ServiceInitiatedEvent.initiatingDevice", initiatingDevice);
		// The local state is always initiated here, whatever the caller passes elsewhere.
		msg.setValue("ServiceInitiatedEvent.localConnectionInfo", INITIATED);
		msg.setValue("ServiceInitiatedEvent.cause", cause);
		// The global call linkage subtree is only written when an ID is given, so a null ID adds
		// nothing under callLinkageData.
		if (xGlobalCallId != null) {
			msg.setValue("ServiceInitiatedEvent.callLinkageData.globalCallData.globalCallLinkageID.globallyUniqueCallLinkageID", xGlobalCallId);
		}
		return msg;
	}

    
    /**
     * Creates an OriginatedEvent for a call originated by the device.
     */
	public static CSTAXMLMessage originatedEvent(String monitorRef, CallConnection sourceCall, String xGlobalCallId, DeviceAddress initiatingDevice, DeviceAddress callingDevice, DeviceAddress calledDevice, String cause) 
	throws Exception {
		CSTAXMLMessage msg = CSTAXMLMessage.create("OriginatedEvent", new Hashtable<String, Object>(), CSTA_NAMESPACE);
		msg.setValue("OriginatedEvent.monitorCrossRefID", monitorRef);
		addCallReference(msg, "OriginatedEvent.originatedConnection", sourceCall);
		addDevice(msg, "OriginatedEvent.callingDevice", callingDevice);
		addDevice(msg, "OriginatedEvent.calledDevice", calledDevice);
		msg.setValue("OriginatedEvent.localConnectionInfo", CONNECTED);
		msg.setValue("OriginatedEvent.cause", cause);
		if (xGlobalCallId != null) {
			msg.setValue("OriginatedEvent.callLinkageData.globalCallData.globalCallLinkageID.globallyUniqueCallLinkageID", xGlobalCallId);
		}
		return msg;
	}
	
    
    /**
     * Creates a NetworkReachedEvent for an outbound connection.
     */
	public static CSTAXMLMessage networkReachedEvent(String monitorCrossRefID, LocalDevice sourceDevice, String connectionId, String globalCallID,
			                                         DeviceAddress callingDevice, DeviceAddress calledDevice, String cause) 
	throws Exception {
		CSTAXMLMessage msg = CSTAXMLMessage.create("NetworkReachedEvent", new Hashtable<String, Object>(), CSTA_NAMESPACE);
		msg.setValue("NetworkReachedEvent.monitorCrossRefID", monitorCrossRefID);
		// The outbound connection is assembled here from connectionId and sourceDevice, and the
		// same local device is reported on the next line as the network interface used.
		addCallReference(msg, "NetworkReachedEvent.outboundConnection", new CallConnection(connectionId, sourceDevice));
		// The cast selects the DeviceIdentifier parameter of addDevice, the same route
		// addLocalDevice takes, so a null sourceDevice is simply skipped.
		addDevice(msg, "NetworkReachedEvent.networkInterfaceUsed", (DeviceIdentifier) sourceDevice);
		addDevice(msg, "NetworkReachedEvent.callingDevice", callingDevice);
		addDevice(msg, "NetworkReachedEvent.calledDevice", calledDevice);
		// No redirection is reported: the notRequired marker is added as an empty element.
		msg.addElement("NetworkReachedEvent.lastRedirectionDevice.notRequired");
		msg.setValue("NetworkReachedEvent.localConnectionInfo", CONNECTED);
		msg.setValue("NetworkReachedEvent.cause", cause);
		if (globalCallID != null) {
			msg.setValue("NetworkReachedEvent.callLinkageData.globalCallData.globalCallLinkageID.globallyUniqueCallLinkageID", globalCallID);
		}
		return msg;
	}

    
    /**
     * Creates a DeliveredEvent for a call ringing on the device.
     * Without an alerting device the called device is reported as alerting.
     */
	public static CSTAXMLMessage deliveredEvent(String monitorCrossRefID, CallConnection connection, String xGlobalCallID,
			                                    DeviceAddress callingDevice, DeviceAddress calledDevice, DeviceAddress announcingDevice, 
			                                    DeviceAddress alertingDevice, String localConnectionInfo, String cause, LocalDevice associatedCalledDevice, LocalDevice associatedCallingDevice) 
	throws Exception {
		CSTAXMLMessage msg = CSTAXMLMessage.create("DeliveredEvent", new Hashtable<String, Object>(), CSTA_NAMESPACE);
		msg.setValue("DeliveredEvent.monitorCrossRefID", monitorCrossRefID);
		addCallReference(msg, "DeliveredEvent.connection", connection);
		// Example: an alertingDevice whose ID is null together with calledDevice 200 gives an
		// alertingDevice element for 200; only an alerting device with a non-null ID is reported
		// as itself.
		DeviceAddress ringingDevice = alertingDevice;
		if (alertingDevice == null || alertingDevice.getDeviceId() == null) {
		    ringingDevice = calledDevice;
		}
		addDevice(msg, "DeliveredEvent.alertingDevice", ringingDevice);
		// A missing calling device is replaced by an address with ID notKnown and no type of
		// number, so addDevice still writes a callingDevice element instead of skipping it.
		if (callingDevice == null) {
		    callingDevice = new DeviceAddress("notKnown", null);
		}
		addDevice(msg, "DeliveredEvent.callingDevice", callingDevice);
		addDevice(msg, "DeliveredEvent.calledDevice", calledDevice);
        // A known announcing device is reported as the dialed number of the last redirection; a
        // null or unknown one yields the notRequired marker, so exactly one of the two children is
        // written.
        if (announcingDevice != null && !announcingDevice.isNotKnown()) {
            msg.setValue("DeliveredEvent.lastRedirectionDevice.numberDialed", announcingDevice.getDeviceId());
        } else {
        	msg.addElement("DeliveredEvent.lastRedirectionDevice.notRequired");
        }
		msg.setValue("DeliveredEvent.localConnectionInfo", localConnectionInfo);
		msg.setValue("DeliveredEvent.cause", cause);
        // addLocalDevice skips null devices, so the associated calling and called devices appear
        // only when the caller supplies them.
        addLocalDevice(msg, "DeliveredEvent.associatedCallingDevice", associatedCallingDevice);
        addLocalDevice(msg, "DeliveredEvent.associatedCalledDevice", associatedCalledDevice);
		if (xGlobalCallID != null) {
			msg.setValue("DeliveredEvent.callLinkageData.globalCallData.globalCallLinkageID.globallyUniqueCallLinkageID", xGlobalCallID);
		}
		return msg;
	}

    
    /**
     * Creates a DivertedEvent for a call diverted to a new destination.
     */
	public static CSTAXMLMessage divertedEvent(String monitorCrossRefID, CallConnection connection, String xGlobalCallID,  
			DeviceAddress divertingDevice, DeviceAddress newDestination,
			String localConnectionInfo, LocalDevice associatedCalledDevice, LocalDevice associatedCallingDevice) 
	throws Exception {
		CSTAXMLMessage msg = CSTAXMLMessage.create("DivertedEvent", new Hashtable<String, Object>(), CSTA_NAMESPACE);
		msg.setValue("DivertedEvent.monitorCrossRefID", monitorCrossRefID);
		// Here the cause is fixed to normal and the last redirection is always notRequired, unlike
		// deliveredEvent, which derives it from an announcing device.
		addCallReference(msg, "DivertedEvent.connection", connection);
		addDevice(msg, "DivertedEvent.divertingDevice", divertingDevice);
		addDevice(msg, "DivertedEvent.newDestination", newDestination);
		msg.addElement("DivertedEvent.lastRedirectionDevice.notRequired");
		msg.setValue("DivertedEvent.localConnectionInfo", localConnectionInfo);
		msg.setValue("DivertedEvent.cause", NORMAL);
        addLocalDevice(msg, "DivertedEvent.associatedCallingDevice", associatedCallingDevice);
        addLocalDevice(msg, "DivertedEvent.associatedCalledDevice", associatedCalledDevice);
		if (xGlobalCallID != null) {
			msg.setValue("DivertedEvent.callLinkageData.globalCallData.globalCallLinkageID.globallyUniqueCallLinkageID", xGlobalCallID);
		}
		return msg;
	}

    
    /**
     * Creates an EstablishedEvent for an answered call.
     */
	public static CSTAXMLMessage establishedEvent(String monitorCrossRefID, CallConnection connection, String globalCallID, 
			                                      DeviceAddress callingDevice, DeviceAddress calledDevice, DeviceAddress announcingDevice, DeviceAddress answeringDevice,
			                                      LocalDevice associatedCalledDevice, LocalDevice associatedCallingDevice) 
	throws Exception {
		CSTAXMLMessage msg = CSTAXMLMessage.create("EstablishedEvent", new Hashtable<String, Object>(), CSTA_NAMESPACE);
		msg.setValue("EstablishedEvent.monitorCrossRefID", monitorCrossRefID);
		addCallReference(msg, "EstablishedEvent.establishedConnection", connection);
		// A null answering device is skipped by addDevice, while a null calling device gets the
		// same notKnown fallback as in deliveredEvent.
		addDevice(msg, "EstablishedEvent.answeringDevice", answeringDevice);
		if (callingDevice == null) {
		    callingDevice = new DeviceAddress("notKnown", null);
		}
		addDevice(msg, "EstablishedEvent.callingDevice", callingDevice);
		addDevice(msg, "EstablishedEvent.calledDevice", calledDevice);
		if (announcingDevice != null && !announcingDevice.isNotKnown()) {
		    msg.setValue("EstablishedEvent.lastRedirectionDevice.numberDialed", announcingDevice.getDeviceId());
		} else {
			msg.addElement("EstablishedEvent.lastRedirectionDevice.notRequired");
		}
		msg.setValue("EstablishedEvent.localConnectionInfo", CONNECTED);
		// The cause is the fixed string newCall, whatever led to the answer.
		msg.setValue("EstablishedEvent.cause", "newCall");
        addLocalDevice(msg, "EstablishedEvent.associatedCallingDevice", associatedCallingDevice);
        addLocalDevice(msg, "EstablishedEvent.associatedCalledDevice", associatedCalledDevice);
		if (globalCallID != null) {
			msg.setValue("EstablishedEvent.callLinkageData.globalCallData.globalCallLinkageID.globallyUniqueCallLinkageID", globalCallID);
		}
		return msg;
	}

	
    /**
     * Creates a HeldEvent for a call put on hold.
     */
	public static CSTAXMLMessage heldEvent(String monitorCrossRefID, CallConnection connection, String xGlobalCallID, DeviceAddress initiatingDevice, String localConnectionInfo) 
	throws Exception {
		CSTAXMLMessage msg = CSTAXMLMessage.create("HeldEvent", new Hashtable<String, Object>(), CSTA_NAMESPACE);
		msg.setValue("HeldEvent.monitorCrossRefID", monitorCrossRefID);
		addCallReference(msg, "HeldEvent.heldConnection", connection);
		// initiatingDevice becomes the holding device; localConnectionInfo comes from the caller,
		// unlike retrievedEvent, which fixes it to connected.
		addDevice(msg, "HeldEvent.holdingDevice", initiatingDevice);
		msg.setValue("HeldEvent.localConnectionInfo", localConnectionInfo);
		msg.setValue("HeldEvent.cause", NORMAL);
		if (xGlobalCallID != null) {
			msg.setValue("HeldEvent.callLinkageData.globalCallData.globalCallLinkageID.globallyUniqueCallLinkageID", xGlobalCallID);
		}
		return msg;
	}

	
    /**
     * Creates a RetrievedEvent for a held call that gets retrieved.
     */
	public static CSTAXMLMessage retrievedEvent(String monitorCrossRefID, CallConnection retrievedConnection, String xGlobalCallID, DeviceAddress initiatingDevice) 
	throws Exception {
	    CSTAXMLMessage msg = CSTAXMLMessage.create("RetrievedEvent", new Hashtable<String, Object>(), CSTA_NAMESPACE);
		msg.setValue("RetrievedEvent.monitorCrossRefID", monitorCrossRefID);
		addCallReference(msg, "RetrievedEvent.retrievedConnection", retrievedConnection);
		addDevice(msg, "RetrievedEvent.retrievingDevice", initiatingDevice);
		msg.setValue("RetrievedEvent.localConnectionInfo", CONNECTED);
		msg.setValue("RetrievedEvent.cause", NORMAL);
		if (xGlobalCallID != null) {
			msg.setValue("RetrievedEvent.callLinkageData.globalCallData.globalCallLinkageID.globallyUniqueCallLinkageID", xGlobalCallID);
		}
		return msg;
	}
	
	
    /**
     * Creates a TransferedEvent for a transferred call.
     */
	public static CSTAXMLMessage transferredEvent(String monitorCrossRefID, DeviceAddress transferringDevice, DeviceAddress transferredToDevice, 
			                                      CallConnection transferringCall, CallConnection transferringCall2, CallConnection transferredCall, CallConnection transferredCall2,
			                                      String xGlobalCallID2, String xGlobalCallID, 
			                                      DeviceAddress endpoint0, DeviceAddress endpoint1, String localConnectionInfo) 
	throws Exception {
        CSTAXMLMessage msg = CSTAXMLMessage.create("TransferedEvent", new Hashtable<String, Object>(), CSTA_NAMESPACE);
		msg.setValue("TransferedEvent.monitorCrossRefID", monitorCrossRefID);
		addCallReference(msg, "TransferedEvent.primaryOldCall", transferringCall);
        // The secondary old call is optional; with a null call the element is left out.
        if (transferringCall2 != null) {
    		addCallReference(msg, "TransferedEvent.secondaryOldCall", transferringCall2);
        }
		addDevice(msg, "TransferedEvent.transferringDevice", transferringDevice);
		addDevice(msg, "TransferedEvent.transferredToDevice", transferredToDevice);
		// When transferredCall is set, endpoint0 must be non-null since its ID and type are read
		// directly; item 0 always gets a device ID and never the notKnown marker.
		if (transferredCall != null) {
			addCallReference(msg, "TransferedEvent.transferredConnections.connectionListItem0.newConnection", transferredCall);
			msg.setValue("TransferedEvent.transferredConnections.connectionListItem0.endpoint.deviceID", endpoint0.getDeviceId());
			msg.setValue("TransferedEvent.transferredConnections.connectionListItem0.endpoint.deviceID.*typeOfNumber", endpoint0.getTypeOfNumber());
		}
		if (transferredCall2 != null) {
			addCallReference(msg, "TransferedEvent.transferredConnections.connectionListItem1.newConnection", transferredCall2);
			// When transferredCall2 is set, endpoint1 must be non-null and have an ID; an ID equal
			// to the literal notKnown becomes the notKnown marker instead of a device ID.
			if (!endpoint1.getDeviceId().equals("notKnown")) {
				msg.setValue("TransferedEvent.transferredConnections.connectionListItem1.endpoint.deviceID", endpoint1.getDeviceId());
				msg.setValue("TransferedEvent.transferredConnections.connectionListItem1.endpoint.deviceID.*typeOfNumber", endpoint1.getTypeOfNumber());
			} else {
				msg.addElement("TransferedEvent.transferredConnections.connectionListItem1.endpoint.notKnown");
			}
		}
		msg.setValue("TransferedEvent.localConnectionInfo", localConnectionInfo);
		msg.setValue("TransferedEvent.cause", "transfer");
		// xGlobalCallID fills the new call linkage, while xGlobalCallID2, passed before it in the
		// parameter list, fills the old one.
		if (xGlobalCallID != null) {
			msg.setValue("TransferedEvent.callLinkageDataList.newCallLinkageData.globalCallData.globalCallLinkageID.globallyUniqueCallLinkageID", xGlobalCallID);
		}		
		if (xGlobalCallID2 != null) {
			msg.setValue("TransferedEvent.callLinkageDataList.oldCallLinkageData.globalCallData.globalCallLinkageID.globallyUniqueCallLinkageID", xGlobalCallID2);
		}
		// numbered list item names only keep the paths apart; the message uses plain connectionListItem
		for (int i = 0; i <= 2; i++) {
			// Each pass serializes the message, rewrites the text and parses it again, so msg is
			// replaced by a new object each time; indices 0, 1 and 2 are covered.
			msg = replaceText(msg, "connectionListItem"+i, "connectionListItem");
		}
		return msg;
	}

	
    /**
     * Creates a ConferencedEvent for calls conferenced together.
     */
	public static CSTAXMLMessage conferencedEvent(String monitorCrossRefID, CallConnection conferencingCall, CallConnection conferencingCall2, String xGlobalCallID2, String xGlobalCallID, DeviceAddress conferencingDevice, DeviceAddress addedParty, List<CallConnection> newCalls, List<DeviceAddress>endpoints) 
	throws Exception {
        CSTAXMLMessage msg = CSTAXMLMessage.create("ConferencedEvent", new Hashtable<String, Object>(), CSTA_NAMESPACE);
		msg.setValue("ConferencedEvent.monitorCrossRefID", monitorCrossRefID);
		addCallReference(msg, "ConferencedEvent.primaryOldCall", conferencingCall);
        if (conferencingCall2 != null) {
    		addCallReference(msg, "ConferencedEvent.secondaryOldCall", conferencingCall2);
        }
		addDevice(msg, "ConferencedEvent.conferencingDevice", conferencingDevice);
		addDevice(msg, "ConferencedEvent.addedParty", addedParty);
		// i counts the list items actually written and is reused after the loop to bound the
		// renaming.
		int i = 0;
		// With a null or empty newCalls no list is written; otherwise endpoints must be non-null.
		// The two lists are walked in step and the shorter one ends the loop, so surplus entries
		// in the longer list are ignored.
		if (newCalls != null && newCalls.size() != 0) {
			Iterator<CallConnection> con = newCalls.iterator();
			Iterator<DeviceAddress> dev = endpoints.iterator();
			while(con.hasNext() && dev.hasNext()) {
				CallConnection newConnection = con.next();
				DeviceAddress dia = dev.next();
				addCallReference(msg, "ConferencedEvent.conferenceConnections.connectionListItem"+i+".newConnection", newConnection);
				// Each endpoint entry must be non-null since isNotKnown is called on it; an
				// unknown endpoint gets the notKnown marker, a known one its ID and type of
				// number.
				if (dia.isNotKnown()) {
					msg.addElement("ConferencedEvent.conferenceConnections.connectionListItem"+i+".endpoint.notKnown");
				} else {
					msg.setValue("ConferencedEvent.conferenceConnections.connectionListItem"+i+".endpoint.deviceID", dia.getDeviceId());
					msg.setValue("ConferencedEvent.conferenceConnections.connectionListItem"+i+".endpoint.deviceID.*typeOfNumber", dia.getTypeOfNumber());
				}
				i++;
			}
		}
		msg.setValue("ConferencedEvent.localConnectionInfo", CONNECTED);
		msg.setValue("ConferencedEvent.cause", "conference");
		if (xGlobalCallID != null) {
			msg.setValue("ConferencedEvent.callLinkageDataList.newCallLinkageData.globalCallData.globalCallLinkageID.globallyUniqueCallLinkageID", xGlobalCallID);
		}		
		if (xGlobalCallID2 != null) {
			msg.setValue("ConferencedEvent.callLinkageDataList.oldCallLinkageData.globalCallData.globalCallLinkageID.globallyUniqueCallLinkageID", xGlobalCallID2);
		}
		// Example: three new calls write items 0, 1 and 2 and leave i at 3, so j runs from 0 to 3
		// and renames every numbered item; with no new calls j takes only the value 0.
		for (int j = 0; j <= i; j++) {
			msg = replaceText(msg, "connectionListItem"+j, "connectionListItem");
		}
		return msg;
	}

	
    /**
     * Creates a ConnectionClearedEvent for a dropped connection.
     */
	public static CSTAXMLMessage connectionClearedEvent(String monitorCrossRefID, CallConnection clearedConnection, String xGlobalCallID, DeviceAddress endpoint, String localConnectionInfo, String cause) 
	throws Exception {
        CSTAXMLMessage msg = CSTAXMLMessage.create("ConnectionClearedEvent", new Hashtable<String, Object>(), CSTA_NAMESPACE);
		msg.setValue("ConnectionClearedEvent.monitorCrossRefID", monitorCrossRefID);
		// endpoint is reported as the releasing device; both localConnectionInfo and cause come
		// straight from the caller.
		addCallReference(msg, "ConnectionClearedEvent.droppedConnection", clearedConnection);
		addDevice(msg, "ConnectionClearedEvent.releasingDevice", endpoint);
		msg.setValue("ConnectionClearedEvent.localConnectionInfo", localConnectionInfo);
		msg.setValue("ConnectionClearedEvent.cause", cause);
		if (xGlobalCallID != null) {
			msg.setValue("ConnectionClearedEvent.callLinkageData.globalCallData.globalCallLinkageID.globallyUniqueCallLinkageID", xGlobalCallID);
		}
		return msg;
	}
	
	
    /**
     * Creates a CallClearedEvent for a cleared call.
     */
	public static CSTAXMLMessage callClearedEvent(String monitorCrossRefID, CallConnection clearedConnection, String xGlobalCallID,  String cause) 
	throws Exception {
        CSTAXMLMessage msg = CSTAXMLMessage.create("CallClearedEvent", new Hashtable<String, Object>(), CSTA_NAMESPACE);
		msg.setValue("CallClearedEvent.monitorCrossRefID", monitorCrossRefID);
		// Only the call reference and cause are written; no device or connection state goes into
		// this event.
		addCallReference(msg, "CallClearedEvent.clearedCall", clearedConnection);
		msg.setValue("CallClearedEvent.cause", cause);
		if (xGlobalCallID != null) {
			msg.setValue("CallClearedEvent.callLinkageData.globalCallData.globalCallLinkageID.globallyUniqueCallLinkageID", xGlobalCallID);
		}
		return msg;
	}
	
	/**
	 * Builds a FailedEvent in which the failed connection and the failing, calling and called
	 * devices are each left out when null, with no notKnown fallback for the calling device as in
	 * deliveredEvent; the associated local devices follow the same rule.
	 */
	public static CSTAXMLMessage failedEvent(String monitorCrossRefID, CallConnection clearedConnection, String xGlobalCallID, 
			DeviceAddress failingDevice, DeviceAddress callingDevice, DeviceAddress calledDevice, String localConnectionInfo, String cause, LocalDevice associatedCalledDevice, LocalDevice associatedCallingDevice) 
	throws Exception {
        CSTAXMLMessage msg = CSTAXMLMessage.create("FailedEvent", new Hashtable<String, Object>(), CSTA_NAMESPACE);
		msg.setValue("FailedEvent.monitorCrossRefID", monitorCrossRefID);
		addCallReference(msg, "FailedEvent.failedConnection", clearedConnection);
		addDevice(msg, "FailedEvent.failingDevice", failingDevice);
		addDevice(msg, "FailedEvent.callingDevice", callingDevice);
		addDevice(msg, "FailedEvent.calledDevice", calledDevice);
		msg.setValue("FailedEvent.lastRedirectionDevice.notSpecified", null);
		msg.setValue("FailedEvent.localConnectionInfo", localConnectionInfo);
		msg.setValue("FailedEvent.cause", cause);
        addLocalDevice(msg, "FailedEvent.associatedCallingDevice", associatedCallingDevice);
        addLocalDevice(msg, "FailedEvent.associatedCalledDevice", associatedCalledDevice);
		if (xGlobalCallID != null) {
			msg.setValue("FailedEvent.callLinkageData.globalCallData.globalCallLinkageID.globallyUniqueCallLinkageID", xGlobalCallID);
		}
		return msg;
	}
	
	/**
	 * Builds an AgentLoggedOnEvent: a null or empty agent ID or ACD group is left out, a present
	 * ACD group is typed as a dialing number, and the cause is written as given.
	 */
	public static CSTAXMLMessage agentLoggedOnEvent(String monitorRef, DeviceAddress deviceID, String agentId, String acdGroup, String cause) 
	throws Exception {
		CSTAXMLMessage msg = CSTAXMLMessage.create("AgentLoggedOnEvent", new Hashtable<String, Object>(), CSTA_NAMESPACE);
		msg.setValue("AgentLoggedOnEvent.monitorCrossRefID", monitorRef);
		addDevice(msg, "AgentLoggedOnEvent.agentDevice", deviceID);
		if (agentId != null && !agentId.equals("")) {
			msg.setValue("AgentLoggedOnEvent.agentID", agentId);
		}
		if (acdGroup != null && !acdGroup.equals("")) {
			msg.setValue("AgentLoggedOnEvent.acdGroup", acdGroup);
			msg.setValue("AgentLoggedOnEvent.acdGroup.*typeOfNumber", DIALING_NUMBER);
		}
		msg.setValue("AgentLoggedOnEvent.cause", cause);
		return msg;
	}

	/**
	 * Mirrors agentLoggedOnEvent under the AgentLoggedOffEvent root, with the same omission rules
	 * for agent ID and ACD group.
	 */
	public static CSTAXMLMessage agentLoggedOffEvent(String monitorRef, DeviceAddress deviceID, String agentId, String acdGroup, String cause) 
	throws Exception {
		CSTAXMLMessage msg = CSTAXMLMessage.create("AgentLoggedOffEvent", new Hashtable<String, Object>(), CSTA_NAMESPACE);
		msg.setValue("AgentLoggedOffEvent.monitorCrossRefID", monitorRef);
		addDevice(msg, "AgentLoggedOffEvent.agentDevice", deviceID);
		if (agentId != null && !agentId.equals("")) {
			msg.setValue("AgentLoggedOffEvent.agentID", agentId);
		}
		if (acdGroup != null && !acdGroup.equals("")) {
			msg.setValue("AgentLoggedOffEvent.acdGroup", acdGroup);
			msg.setValue("AgentLoggedOffEvent.acdGroup.*typeOfNumber", DIALING_NUMBER);
		}
		msg.setValue("AgentLoggedOffEvent.cause", cause);
		return msg;
	}

	// body and cstaerrorcode messages ---------------------------------------
	public static CSTAXMLMessage monitorStartResponse(String monitorCrossRefId) 
	throws Exception {
		CSTAXMLMessage response = CSTAXMLMessage.create("MonitorStartResponse", new Hashtable<String, Object>(), CSTA_NAMESPACE);
		response.setValue("MonitorStartResponse.monitorCrossRefID", monitorCrossRefId);
		return response;
	}

	/**
	 * Builds a MonitorStop message carrying only the cross reference ID of the monitor to end; the
	 * local variable name notwithstanding, the root element is MonitorStop.
	 */
	public static CSTAXMLMessage monitorStop(String monitorRef) 
	throws Exception {
		CSTAXMLMessage response = CSTAXMLMessage.create("MonitorStop", new Hashtable<String, Object>(), CSTA_NAMESPACE);
		response.setValue("MonitorStop.monitorCrossRefID", monitorRef);
		return response;
	}

	/**
	 * Wraps the status string as given, without checking it against any set of values.
	 */
	public static CSTAXMLMessage systemStatus(String status) 
	throws Exception {
		CSTAXMLMessage response = CSTAXMLMessage.create("SystemStatus", new Hashtable<String, Object>(), CSTA_NAMESPACE);
		response.setValue("SystemStatus.systemStatus", status);
		return response;
	}
	
	/**
	 * Responses without content consist of the root element alone, since the empty attribute table
	 * adds nothing; the other empty responses below are built the same way.
	 */
	public static CSTAXMLMessage monitorStopResponse() 
	throws Exception {
		return CSTAXMLMessage.create("MonitorStopResponse", new Hashtable<String, Object>(), CSTA_NAMESPACE);
	}
	
	public static CSTAXMLMessage makeCallResponse(CallConnection initiatedCall) 
	throws Exception {
		CSTAXMLMessage response = CSTAXMLMessage.create("MakeCallResponse", new Hashtable<String, Object>(), CSTA_NAMESPACE);
		// The new call's identifiers go under callingDevice; a null call gives a response with no
		// content, since addCallReference returns early.
		addCallReference(response, "MakeCallResponse.callingDevice", initiatedCall);
		return response;
	}

	public static CSTAXMLMessage conferenceCallResponse(CallConnection initiatedCall) 
	throws Exception {
		CSTAXMLMessage response = CSTAXMLMessage.create("ConferenceCallResponse", new Hashtable<String, Object>(), CSTA_NAMESPACE);
		addCallReference(response, "ConferenceCallResponse.conferenceCall", initiatedCall);
		return response;
	}

	public static CSTAXMLMessage transferCallResponse(CallConnection initiatedCall) 
	throws Exception {
		CSTAXMLMessage response = CSTAXMLMessage.create("TransferCallResponse", new Hashtable<String, Object>(), CSTA_NAMESPACE);
		addCallReference(response, "TransferCallResponse.transferredCall", initiatedCall);
		return response;
	}

	public static CSTAXMLMessage consultationCallResponse(CallConnection initiatedCall) 
	throws Exception {
		CSTAXMLMessage response = CSTAXMLMessage.create("ConsultationCallResponse", new Hashtable<String, Object>(), CSTA_NAMESPACE);
		addCallReference(response, "ConsultationCallResponse.initiatedCall", initiatedCall);
		return response;
	}

	public static CSTAXMLMessage holdCallResponse() 
	throws Exception {
		return CSTAXMLMessage.create("HoldCallResponse", new Hashtable<String, Object>(), CSTA_NAMESPACE);
	}

	public static CSTAXMLMessage alternateCallResponse() 
	throws Exception {
		return CSTAXMLMessage.create("AlternateCallResponse", new Hashtable<String, Object>(), CSTA_NAMESPACE);
	}

	public static CSTAXMLMessage reconnectCallResponse() 
	throws Exception {
		return CSTAXMLMessage.create("ReconnectCallResponse", new Hashtable<String, Object>(), CSTA_NAMESPACE);
	}

	public static CSTAXMLMessage retrieveCallResponse() 
	throws Exception {
		return CSTAXMLMessage.create("RetrieveCallResponse", new Hashtable<String, Object>(), CSTA_NAMESPACE);
	}
	
	public static CSTAXMLMessage answerCallResponse() 
	throws Exception {
		return CSTAXMLMessage.create("AnswerCallResponse", new Hashtable<String, Object>(), CSTA_NAMESPACE);
	}

	public static CSTAXMLMessage clearConnectionResponse() 
	throws Exception {
		return CSTAXMLMessage.create("ClearConnectionResponse", new Hashtable<String, Object>(), CSTA_NAMESPACE);
	}

	public static CSTAXMLMessage deflectCallResponse() 
	throws Exception {
		return CSTAXMLMessage.create("DeflectCallResponse", new Hashtable<String, Object>(), CSTA_NAMESPACE);
	}

	public static CSTAXMLMessage generateDigitsResponse() 
	throws Exception {
		return CSTAXMLMessage.create("GenerateDigitsResponse", new Hashtable<String, Object>(), CSTA_NAMESPACE);
	}

	public static CSTAXMLMessage requestSystemStatusResponse(String status) 
	throws Exception {
		CSTAXMLMessage response = CSTAXMLMessage.create("RequestSystemStatusResponse", new Hashtable<String, Object>(), CSTA_NAMESPACE);
		response.setValue("RequestSystemStatusResponse.systemStatus", status);
		return response;
	}

	public static CSTAXMLMessage startApplicationSessionPosResponse() 
	throws Exception {
		// Session values are constant regardless of any request: session ID 1, a fixed protocol
		// version string and a duration of -1.
		CSTAXMLMessage response = CSTAXMLMessage.create("StartApplicationSessionPosResponse", new Hashtable<String, Object>(), CSTA_NAMESPACE);
		response.setValue("StartApplicationSessionPosResponse.sessionID", "1");
		response.setValue("StartApplicationSessionPosResponse.actualProtocolVersion", "http://www.ecma-international.org/standards/ecma-323/csta/ed5");
		response.setValue("StartApplicationSessionPosResponse.actualSessionDuration", "-1");
		return response;
	}

	@SuppressWarnings("rawtypes")
	public static CSTAXMLMessage snapshotDeviceResponse(List<Hashtable<String, DeviceAddress>> snapshotList) {
		// Builds the response as text and parses it; any exception, including one from a table
		// without a deviceID entry, is printed and turned into a null return, so callers must
		// handle null.
		try 
		{
			// A null or empty list yields an empty snapshotData element inside the usual wrapper.
			if(snapshotList == null || snapshotList.isEmpty()) 
			{
				String msgString = "";
				msgString += "<SnapshotDeviceResponse>";
				msgString += "<crossRefIDorSnapshotData>" ;
				msgString += "<snapshotData>" ; 
				msgString += "</snapshotData>" ; 
				msgString += "</crossRefIDorSnapshotData>" ; 
				msgString += "</SnapshotDeviceResponse>" ; 
				return CSTAXMLMessage.fromString(msgString);
			}
			else 
			{
				String msgString = "";
				msgString += "<SnapshotDeviceResponse>";
				msgString += "<crossRefIDorSnapshotData>" ;
				msgString += "<snapshotData>" ; 
				// raw table: the entries hold strings next to the device address
				Hashtable hashes;
				for (Iterator<Hashtable<String, DeviceAddress>> it= snapshotList.iterator(); it.hasNext();) 
				{
					// Each table is read by the keys callID, deviceID and localConnectionState; a
					// missing callID or state renders as the text null because escapeXml uses
					// String.valueOf, while a missing deviceID throws when its fields are read.
					hashes = (Hashtable)it.next();
					msgString += "<snapshotDeviceResponseInfo>";
					msgString += "<connectionIdentifier>" ; 
					msgString += "<callID>"+ escapeXml(hashes.get("callID")) +"</callID>";
					DeviceAddress devID = (DeviceAddress) hashes.get("deviceID");
					// Values are escaped before being placed in element text or the double-quoted
					// typeOfNumber attribute, so characters such as & or < in an ID keep the
					// document well formed.
					msgString += "<deviceID typeOfNumber=\""+ escapeXml(devID.getTypeOfNumber())+"\">"+escapeXml(devID.getDeviceId())+"</deviceID>";
					msgString += "</connectionIdentifier>" ; 
					msgString += "<localCallState>" ; 
					msgString += "<compoundCallState>" ;
					msgString += "<localConnectionState>"+ escapeXml(hashes.get("localConnectionState")) +"</localConnectionState>";
					msgString += "</compoundCallState>" ; 
					msgString += "</localCallState>" ; 
					msgString += "</snapshotDeviceResponseInfo>";
				}
				msgString += "</snapshotData>" ; 
				msgString += "</crossRefIDorSnapshotData>" ; 
				msgString += "</SnapshotDeviceResponse>" ; 
				return CSTAXMLMessage.fromString(msgString);
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			return null;
		}
	}

	public static CSTAXMLMessage getForwardingResponse(DeviceAddress forwardingDevice) 
	throws Exception {
		CSTAXMLMessage response = CSTAXMLMessage.create("GetForwardingResponse", new Hashtable<String, Object>(), CSTA_NAMESPACE);
		// A null device gives an empty forwarding list; otherwise one immediate-forwarding item
		// with status 1 points at the device's number and type.
		if (forwardingDevice != null) {
			response.setValue("GetForwardingResponse.forwardingList.forwardListItem.forwardingType", "forwardImmediate");
			response.setValue("GetForwardingResponse.forwardingList.forwardListItem.forwardStatus", "1");
			response.setValue("GetForwardingResponse.forwardingList.forwardListItem.forwardDN", forwardingDevice.getDeviceId());
			response.setValue("GetForwardingResponse.forwardingList.forwardListItem.forwardDN.*typeOfNumber", forwardingDevice.getTypeOfNumber());
		}
		return response;
	}
	
	public static CSTAXMLMessage setForwardingResponse() 
	throws Exception {
		return CSTAXMLMessage.create("SetForwardingResponse", new Hashtable<String, Object>(), CSTA_NAMESPACE);
	}

	public static CSTAXMLMessage setAgentStateResponse() throws Exception {
		return CSTAXMLMessage.create("SetAgentStateResponse", new Hashtable<String, Object>(), CSTA_NAMESPACE);
	}

	public static CSTAXMLMessage getAgentStateResponse(String agentId, boolean loggedOn, String acdId, String agentState) 
	throws Exception {
		CSTAXMLMessage response = CSTAXMLMessage.create("GetAgentStateResponse", new Hashtable<String, Object>(), CSTA_NAMESPACE);
		if (agentId != null && !agentId.equals("")) {
			response.setValue("GetAgentStateResponse.agentStateList.agentStateEntry.agentID", agentId);
		}
		// The boolean is rendered as the literal text true or false.
		response.setValue("GetAgentStateResponse.agentStateList.agentStateEntry.loggedOnState", (loggedOn ? "true" : "false"));
		if (acdId != null && !acdId.equals("")) {
			response.setValue("GetAgentStateResponse.agentStateList.agentStateEntry.agentInfo.agentInfoItem.acdGroup", acdId);
			response.setValue("GetAgentStateResponse.agentStateList.agentStateEntry.agentInfo.agentInfoItem.acdGroup.*typeOfNumber", DIALING_NUMBER);
		}
		// agentState is written as given, without the emptiness checks applied to the agent and
		// ACD IDs.
		response.setValue("GetAgentStateResponse.agentStateList.agentStateEntry.agentInfo.agentInfoItem.agentState", agentState);
		return response;
	}

	/**
	 * The category becomes the single key of the attribute table and the code its value. Both must
	 * be non-null because Hashtable rejects null keys and values, and that put runs before the try
	 * block, so it is not turned into a null return; only a failure inside create yields null.
	 */
	public static CSTAXMLMessage cstaErrorCode(String errorCategory, String errorCode) {
		Hashtable<String, Object> ht = new Hashtable<String, Object>();
		ht.put(errorCategory, errorCode);
		try {
			return CSTAXMLMessage.create("CSTAErrorCode", ht, CSTA_NAMESPACE);
		} catch (Exception e) {
		    return null;
		}
	}
    
    
	/**
	 * Widens a LocalDevice to DeviceIdentifier so local devices follow the same null, notKnown and
	 * identifier rules as any other device.
	 */
	private static void addLocalDevice(CSTAXMLMessage xml, String reference, LocalDevice device) {
	    addDevice(xml, reference, (DeviceIdentifier) device);
	}
	
	
	/**
	 * Writes one device reference under the given path: any null argument makes it a silent no-op,
	 * an unknown device becomes an empty notKnown child, and any other device becomes
	 * deviceIdentifier plus its type of number. Example: a known device under X.callingDevice
	 * gives X.callingDevice.deviceIdentifier and its typeOfNumber.
	 */
	private static void addDevice(CSTAXMLMessage xml, String reference, DeviceIdentifier deviceID) {
		if (xml == null || reference == null || deviceID == null) {
			return;
		}
		if (deviceID.isNotKnown()) {
			xml.addElement(reference+".notKnown");
		} else {
			xml.setValue(reference+".deviceIdentifier", deviceID.getDeviceId());
			xml.setValue(reference+".deviceIdentifier.*typeOfNumber", deviceID.getTypeOfNumber());
		}
	}

	
	/**
	 * Writes the callID and deviceID pair that identifies a connection, plus the device's type of
	 * number; unlike addDevice there is no notKnown branch, and a null call leaves the path
	 * untouched.
	 */
	private static void addCallReference(CSTAXMLMessage xml, String reference, CallConnection call) {
		if (xml == null || reference == null || call == null) {
			return;
		}
		xml.setValue(reference+".callID", call.getCallId());
		xml.setValue(reference+".deviceID", call.getDeviceId());
		xml.setValue(reference+".deviceID.*typeOfNumber", call.getTypeOfNumber());
	}

	
	/**
	 * Serializes the message, replaces every occurrence of oldText anywhere in the XML text,
	 * values included, and parses the result into a new message. Each pass searches again from the
	 * start; with newText one character shorter, as the callers use it, the text shrinks on every
	 * pass, so the loop ends. A serialization or parse error is printed and null is returned.
	 */
	private static CSTAXMLMessage replaceText(CSTAXMLMessage xml, String oldText, String newText) {
		try {
			String xmlString = xml.toXmlString();
			int i = xmlString.indexOf(oldText);
			while (i != -1) {
				xmlString = xmlString.substring(0, i) + newText + xmlString.substring(i + oldText.length());
				i = xmlString.indexOf(oldText);
			}
			return CSTAXMLMessage.fromString(xmlString);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}


	// escapes characters with a meaning in XML text and attribute values
	private static String escapeXml(Object value) {
		// A null value becomes the text null. The ampersand is replaced first so the entities
		// added by the later replacements are not escaped twice; example: a<b&c becomes
		// a&lt;b&amp;c.
		String text = String.valueOf(value);
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
	
	
}
