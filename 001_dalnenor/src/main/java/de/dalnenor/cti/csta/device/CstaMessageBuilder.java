/*
 * Builds outgoing CSTA XML messages: call events, agent events, monitor and system-status
 * messages, and the responses to call-control and query requests. Nearly every builder starts from
 * an empty template named after the message root, using the shared namespace, and fills it through
 * setValue and setEmpty with dotted paths below that root. Three private helpers write the
 * recurring structures: a device identifier (a value plus typeOfNumber, or a notKnown marker), a
 * call reference (callID, deviceID and its type), and a network-device form that reuses the
 * identifier layout. Events that carry connection lists first fill numbered connectionListItemN
 * paths. They then rename those paths through a serialize, text-replace and reparse round trip.
 * Every builder is static and creates a fresh message, so calls share no state and may run in any
 * order.
 */
package de.dalnenor.cti.csta.device;

import de.dalnenor.cti.csta.CstaCallConstants;
import de.dalnenor.cti.csta.CstaXmlMessage;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * Has no instance state, and every member is static. Implementing CstaCallConstants lets its
 * members be used here without qualification.
 */
public class CstaMessageBuilder implements CstaCallConstants {

	/**
	 * Namespace passed with each template-built message. The snapshot builder parses raw XML and
	 * passes none, and the rename round trip reparses serialized text.
	 */
	private static final String NAMESPACE = "http://www.ecma.ch/standards/ecma-323/csta/ed2";
	/**
	 * Literal values for typeOfNumber fields. DIALING_NUMBER is the type this class gives every
	 * acdGroup value it writes.
	 */
	public static final String DEVICE_NUMBER = "deviceNumber";
	public static final String DIALING_NUMBER = "dialingNumber";
	public static final String EXPLICIT_PRIVATE_LEVEL3_REGIONAL_NUMBER = "explicitPrivate:level3RegionalNumber";
	public static final String EXPLICIT_PRIVATE_LEVEL2_REGIONAL_NUMBER = "explicitPrivate:level2RegionalNumber";
	public static final String EXPLICIT_PRIVATE_LEVEL1_REGIONAL_NUMBER = "explicitPrivate:level1RegionalNumber";
	public static final String EXPLICIT_PRIVATE_UNKNOWN = "explicitPrivate:unknown";
	public static final String EXPLICIT_PUBLIC_INTERNATIONAL = "explicitPublic:international";
	public static final String EXPLICIT_PUBLIC_NATIONAL = "explicitPublic:national";
	public static final String EXPLICIT_PUBLIC_SUBSCRIBER = "explicitPublic:subscriber";
	public static final String EXPLICIT_PUBLIC_UNKNOWN = "explicitPublic:unknown";
	/**
	 * Connection-state, cause and status literals. Among these, the builders below write only
	 * INITIATED, CONNECTED and NORMAL themselves; any other state or cause reaches a message only
	 * as an argument.
	 */
	public static final String DYNAMIC = "dynamic";
	public static final String REORDER_TONE = "reorderTone";
	public static final String NULL_STATE = "null";
	public static final String FAIL = "fail";
	public static final String CONNECTED = "connected";
	public static final String ALERTING = "alerting";
	public static final String QUEUED = "queued";
	public static final String INITIATED = "initiated";
	public static final String HOLD = "hold";
	public static final String NORMAL = "normal";
	public static final String INITIALIZING = "initializing";
	public static final String ENABLED = "enabled";

	/**
	 * Reports a newly initiated connection, with localConnectionInfo fixed to initiated. The
	 * connection is written as a call reference and initiatingDevice as a device identifier. The
	 * helpers silently skip either one when it is null, so the element is simply absent.
	 */
	public static CstaXmlMessage buildServiceInitiatedEvent(String crossRefID, ResolvedDevice initiated,
			String globalCallLinkageID, AddressInfo initiatingDevice, String cause) throws Exception {
		CstaXmlMessage returnMessage = CstaXmlMessage.fromStringHashtableAndString("ServiceInitiatedEvent",
				new Hashtable(), NAMESPACE);

		returnMessage.setValue("ServiceInitiatedEvent.monitorCrossRefID", crossRefID);
		addCallReferenceParams(returnMessage, "ServiceInitiatedEvent.initiatedConnection", initiated);
		addDeviceIdentifierParams(returnMessage, "ServiceInitiatedEvent.initiatingDevice", initiatingDevice);

		returnMessage.setValue("ServiceInitiatedEvent.localConnectionInfo", INITIATED);
		returnMessage.setValue("ServiceInitiatedEvent.cause", cause);
		// callLinkageData is optional. With a null ID the whole nested path is never created, and
		// every event builder below follows the same rule for its linkage IDs.
		if (globalCallLinkageID != null) {
			returnMessage.setValue(
					"ServiceInitiatedEvent.callLinkageData.globalCallData.globalCallLinkageID.globallyUniqueCallLinkageID",
					globalCallLinkageID);
		}
		return returnMessage;
	}

	/**
	 * Reports the originated connection with state fixed to connected and the caller's cause.
	 * callingDevice and calledDevice are written as identifiers, each omitted when null.
	 */
	public static CstaXmlMessage buildOriginatedEvent(String crossRefID, ResolvedDevice initiated,
			String globalCallLinkageID, AddressInfo initiatingDevice, AddressInfo callingDevice,
			AddressInfo calledDevice, String cause) throws Exception {
		CstaXmlMessage returnMessage = CstaXmlMessage.fromStringHashtableAndString("OriginatedEvent", new Hashtable(),
				NAMESPACE);

		returnMessage.setValue("OriginatedEvent.monitorCrossRefID", crossRefID);
		addCallReferenceParams(returnMessage, "OriginatedEvent.originatedConnection", initiated);
		addDeviceIdentifierParams(returnMessage, "OriginatedEvent.callingDevice", callingDevice);
		addDeviceIdentifierParams(returnMessage, "OriginatedEvent.calledDevice", calledDevice);

		returnMessage.setValue("OriginatedEvent.localConnectionInfo", CONNECTED);
		returnMessage.setValue("OriginatedEvent.cause", cause);
		if (globalCallLinkageID != null) {
			returnMessage.setValue(
					"OriginatedEvent.callLinkageData.globalCallData.globalCallLinkageID.globallyUniqueCallLinkageID",
					globalCallLinkageID);
		}
		return returnMessage;
	}

	/**
	 * The outbound connection is not passed in. It is assembled from outboundCallID and dstNumber,
	 * so the same DeviceNumber appears both inside outboundConnection and as networkInterfaceUsed.
	 */
	public static CstaXmlMessage buildNetworkReachedEvent(String crossRefID, DeviceNumber dstNumber,
			String outboundCallID, String globalCallLinkageID, AddressInfo callingDevice, AddressInfo calledDevice,
			String cause) throws Exception {
		CstaXmlMessage returnMessage = CstaXmlMessage.fromStringHashtableAndString("NetworkReachedEvent",
				new Hashtable(), NAMESPACE);

		returnMessage.setValue("NetworkReachedEvent.monitorCrossRefID", crossRefID);
		addCallReferenceParams(returnMessage, "NetworkReachedEvent.outboundConnection",
				new ResolvedDevice(outboundCallID, dstNumber));
		addDeviceIdentifierParams(returnMessage, "NetworkReachedEvent.networkInterfaceUsed", dstNumber);
		addDeviceIdentifierParams(returnMessage, "NetworkReachedEvent.callingDevice", callingDevice);
		addDeviceIdentifierParams(returnMessage, "NetworkReachedEvent.calledDevice", calledDevice);

		// lastRedirectionDevice is always written as an empty notRequired marker, whatever the
		// inputs.
		returnMessage.setEmpty("NetworkReachedEvent.lastRedirectionDevice.notRequired");
		returnMessage.setValue("NetworkReachedEvent.localConnectionInfo", CONNECTED);
		returnMessage.setValue("NetworkReachedEvent.cause", cause);
		if (globalCallLinkageID != null) {
			returnMessage.setValue(
					"NetworkReachedEvent.callLinkageData.globalCallData.globalCallLinkageID.globallyUniqueCallLinkageID",
					globalCallLinkageID);
		}
		return returnMessage;
	}

	/**
	 * Reports a call delivered to an alerting device. Several inputs get defaults before writing,
	 * so the alerting and calling elements appear even when the caller has no data for them.
	 * localConnectionInfo and cause come from the caller.
	 */
	public static CstaXmlMessage buildDeliveredEvent(String crossRefID, ResolvedDevice connection,
			String globalCallLinkageID, AddressInfo callingDevice, AddressInfo calledDevice,
			AddressInfo lastForward, AddressInfo alertingDevice, String localConnectionInfo, String cause,
			DeviceNumber associatedCalled, DeviceNumber associatedCalling) throws Exception {
		CstaXmlMessage returnMessage = CstaXmlMessage.fromStringHashtableAndString("DeliveredEvent", new Hashtable(),
				NAMESPACE);

		returnMessage.setValue("DeliveredEvent.monitorCrossRefID", crossRefID);
		addCallReferenceParams(returnMessage, "DeliveredEvent.connection", connection);

		// Example: an alertingDevice whose getValue() is null, with calledDevice holding a number,
		// produces an alertingDevice element that carries the called number. If calledDevice is
		// also null, the element is skipped.
		if (alertingDevice == null || alertingDevice.getValue() == null) {
			alertingDevice = calledDevice;
		}
		addDeviceIdentifierParams(returnMessage, "DeliveredEvent.alertingDevice", alertingDevice);
		// Without this substitution the helper would drop the callingDevice element entirely. The
		// substitute goes through the same identifier path as real data.
		if (callingDevice == null) {
			callingDevice = new AddressInfo("notKnown", null);
		}
		addDeviceIdentifierParams(returnMessage, "DeliveredEvent.callingDevice", callingDevice);
		addDeviceIdentifierParams(returnMessage, "DeliveredEvent.calledDevice", calledDevice);
		// A non-empty last forward is written as numberDialed with its value only. No typeOfNumber
		// is added here, unlike the other device elements.
		if (lastForward == null || lastForward.isEmpty()) {
			returnMessage.setEmpty("DeliveredEvent.lastRedirectionDevice.notRequired");
		} else {
			returnMessage.setValue("DeliveredEvent.lastRedirectionDevice.numberDialed", lastForward.getValue());
		}
		returnMessage.setValue("DeliveredEvent.localConnectionInfo", localConnectionInfo);
		returnMessage.setValue("DeliveredEvent.cause", cause);

		// Associated devices use the network-device helper. A null DeviceNumber leaves its element
		// out.
		addNetworkDeviceParams(returnMessage, "DeliveredEvent.associatedCallingDevice", associatedCalling);
		addNetworkDeviceParams(returnMessage, "DeliveredEvent.associatedCalledDevice", associatedCalled);

		if (globalCallLinkageID != null) {
			returnMessage.setValue(
					"DeliveredEvent.callLinkageData.globalCallData.globalCallLinkageID.globallyUniqueCallLinkageID",
					globalCallLinkageID);
		}

		return returnMessage;
	}

	/**
	 * Reports a diversion. Cause is fixed to normal, whatever the situation, and
	 * lastRedirectionDevice is always notRequired. Only localConnectionInfo is taken from the
	 * caller.
	 */
	public static CstaXmlMessage buildDivertedEvent(String crossRefID, ResolvedDevice connection,
			String globalCallLinkageID, AddressInfo divertingDevice, AddressInfo newDestination,
			String localConnectionInfo, DeviceNumber associatedCalled, DeviceNumber associatedCalling)
			throws Exception {
		CstaXmlMessage returnMessage = CstaXmlMessage.fromStringHashtableAndString("DivertedEvent", new Hashtable(),
				NAMESPACE);

		returnMessage.setValue("DivertedEvent.monitorCrossRefID", crossRefID);
		addCallReferenceParams(returnMessage, "DivertedEvent.connection", connection);
		addDeviceIdentifierParams(returnMessage, "DivertedEvent.divertingDevice", divertingDevice);
		addDeviceIdentifierParams(returnMessage, "DivertedEvent.newDestination", newDestination);
		returnMessage.setEmpty("DivertedEvent.lastRedirectionDevice.notRequired");
		returnMessage.setValue("DivertedEvent.localConnectionInfo", localConnectionInfo);
		returnMessage.setValue("DivertedEvent.cause", NORMAL);

		addNetworkDeviceParams(returnMessage, "DivertedEvent.associatedCallingDevice", associatedCalling);
		addNetworkDeviceParams(returnMessage, "DivertedEvent.associatedCalledDevice", associatedCalled);

		if (globalCallLinkageID != null) {
			returnMessage.setValue(
					"DivertedEvent.callLinkageData.globalCallData.globalCallLinkageID.globallyUniqueCallLinkageID",
					globalCallLinkageID);
		}

		return returnMessage;
	}

	/**
	 * Reports an answered call, with state fixed to connected and cause to newCall. It uses the
	 * same callingDevice substitution and lastForward handling as the delivered event.
	 * answeringDevice has no fallback, so a null one is omitted.
	 */
	public static CstaXmlMessage buildEstablishedEvent(String crossRefID, ResolvedDevice connection,
			String globalCallLinkageID, AddressInfo callingDevice, AddressInfo calledDevice, AddressInfo lastForward,
			AddressInfo answeringDevice, DeviceNumber associatedCalled, DeviceNumber associatedCalling)
			throws Exception {
		CstaXmlMessage returnMessage = CstaXmlMessage.fromStringHashtableAndString("EstablishedEvent", new Hashtable(),
				NAMESPACE);

		returnMessage.setValue("EstablishedEvent.monitorCrossRefID", crossRefID);
		addCallReferenceParams(returnMessage, "EstablishedEvent.establishedConnection", connection);
		addDeviceIdentifierParams(returnMessage, "EstablishedEvent.answeringDevice", answeringDevice);
		if (callingDevice == null) {
			callingDevice = new AddressInfo("notKnown", null);
		}
		addDeviceIdentifierParams(returnMessage, "EstablishedEvent.callingDevice", callingDevice);
		addDeviceIdentifierParams(returnMessage, "EstablishedEvent.calledDevice", calledDevice);
		if (lastForward == null || lastForward.isEmpty()) {
			returnMessage.setEmpty("EstablishedEvent.lastRedirectionDevice.notRequired");
		} else {
			returnMessage.setValue("EstablishedEvent.lastRedirectionDevice.numberDialed", lastForward.getValue());
		}
		returnMessage.setValue("EstablishedEvent.localConnectionInfo", CONNECTED);
		returnMessage.setValue("EstablishedEvent.cause", "newCall");

		addNetworkDeviceParams(returnMessage, "EstablishedEvent.associatedCallingDevice", associatedCalling);
		addNetworkDeviceParams(returnMessage, "EstablishedEvent.associatedCalledDevice", associatedCalled);

		if (globalCallLinkageID != null) {
			returnMessage.setValue(
					"EstablishedEvent.callLinkageData.globalCallData.globalCallLinkageID.globallyUniqueCallLinkageID",
					globalCallLinkageID);
		}

		return returnMessage;
	}

	/**
	 * Reports a held connection. The caller chooses the local state, while cause is always normal.
	 */
	public static CstaXmlMessage buildHeldEvent(String crossRefID, ResolvedDevice connection, String globalCallLinkageID,
			AddressInfo holdingDevice, String localConnectionInfo) throws Exception {
		CstaXmlMessage returnMessage = CstaXmlMessage.fromStringHashtableAndString("HeldEvent", new Hashtable(),
				NAMESPACE);

		returnMessage.setValue("HeldEvent.monitorCrossRefID", crossRefID);
		addCallReferenceParams(returnMessage, "HeldEvent.heldConnection", connection);
		addDeviceIdentifierParams(returnMessage, "HeldEvent.holdingDevice", holdingDevice);
		returnMessage.setValue("HeldEvent.localConnectionInfo", localConnectionInfo);
		returnMessage.setValue("HeldEvent.cause", NORMAL);

		if (globalCallLinkageID != null) {
			returnMessage.setValue("HeldEvent.callLinkageData.globalCallData.globalCallLinkageID.globallyUniqueCallLinkageID",
					globalCallLinkageID);
		}

		return returnMessage;
	}

	/**
	 * Reports a retrieved connection, with state fixed to connected and cause to normal.
	 */
	public static CstaXmlMessage buildRetrievedEvent(String crossRefID, ResolvedDevice connection,
			String globalCallLinkageID, AddressInfo retrievingDevice) throws Exception {
		CstaXmlMessage returnMessage = CstaXmlMessage.fromStringHashtableAndString("RetrievedEvent", new Hashtable(),
				NAMESPACE);

		returnMessage.setValue("RetrievedEvent.monitorCrossRefID", crossRefID);
		addCallReferenceParams(returnMessage, "RetrievedEvent.retrievedConnection", connection);
		addDeviceIdentifierParams(returnMessage, "RetrievedEvent.retrievingDevice", retrievingDevice);
		returnMessage.setValue("RetrievedEvent.localConnectionInfo", CONNECTED);
		returnMessage.setValue("RetrievedEvent.cause", NORMAL);

		if (globalCallLinkageID != null) {
			returnMessage.setValue(
					"RetrievedEvent.callLinkageData.globalCallData.globalCallLinkageID.globallyUniqueCallLinkageID",
					globalCallLinkageID);
		}

		return returnMessage;
	}

	/**
	 * Reports a transfer with up to two old calls and two new connections. The primary old call is
	 * always offered to the helper, and the secondary only when non-null. newCallType1 and
	 * newCallType2 are dereferenced whenever their matching new call is non-null, so they must be
	 * supplied together with it.
	 */
	public static CstaXmlMessage buildTransferredEvent(String crossRefID, AddressInfo transferingDevice,
			AddressInfo transferredToDevice, ResolvedDevice oldCall1, ResolvedDevice oldCall2,
			ResolvedDevice newCall1, ResolvedDevice newCall2, String oldGlobalCallLinkageID,
			String newGlobalCallLinkageID, AddressInfo newCallType1, AddressInfo newCallType2,
			String localConnectionInfo) throws Exception {

		CstaXmlMessage returnMessage = CstaXmlMessage.fromStringHashtableAndString("TransferedEvent", new Hashtable(),
				NAMESPACE);

		returnMessage.setValue("TransferedEvent.monitorCrossRefID", crossRefID);
		addCallReferenceParams(returnMessage, "TransferedEvent.primaryOldCall", oldCall1);
		if (oldCall2 != null) {
			addCallReferenceParams(returnMessage, "TransferedEvent.secondaryOldCall", oldCall2);
		}
		addDeviceIdentifierParams(returnMessage, "TransferedEvent.transferringDevice", transferingDevice);
		addDeviceIdentifierParams(returnMessage, "TransferedEvent.transferredToDevice", transferredToDevice);

		// The first transferred connection goes under connectionListItem0. Its endpoint writes
		// deviceID directly, not the deviceIdentifier child that addDeviceIdentifierParams
		// produces.
		if (newCall1 != null) {
			addCallReferenceParams(returnMessage,
					"TransferedEvent.transferredConnections.connectionListItem0.newConnection", newCall1);
			returnMessage.setValue("TransferedEvent.transferredConnections.connectionListItem0.endpoint.deviceID",
					newCallType1.getValue());
			returnMessage.setValue(
					"TransferedEvent.transferredConnections.connectionListItem0.endpoint.deviceID.*typeOfNumber",
					newCallType1.getType());
		}
		if (newCall2 != null) {
			addCallReferenceParams(returnMessage,
					"TransferedEvent.transferredConnections.connectionListItem1.newConnection", newCall2);
			// Only the second endpoint is checked for the literal value notKnown. In that case an
			// empty notKnown element replaces deviceID and its type.
			if (!newCallType2.getValue().equals("notKnown")) {
				returnMessage.setValue("TransferedEvent.transferredConnections.connectionListItem1.endpoint.deviceID",
						newCallType2.getValue());
				returnMessage.setValue(
						"TransferedEvent.transferredConnections.connectionListItem1.endpoint.deviceID.*typeOfNumber",
						newCallType2.getType());
			} else {
				returnMessage.setEmpty("TransferedEvent.transferredConnections.connectionListItem1.endpoint.notKnown");
			}
		}

		returnMessage.setValue("TransferedEvent.localConnectionInfo", localConnectionInfo);
		// Cause is fixed to transfer, while localConnectionInfo comes from the caller.
		returnMessage.setValue("TransferedEvent.cause", "transfer");

		if (newGlobalCallLinkageID != null) {
			returnMessage.setValue(
					"TransferedEvent.callLinkageDataList.newCallLinkageData.globalCallData.globalCallLinkageID.globallyUniqueCallLinkageID",
					newGlobalCallLinkageID);
		}
		if (oldGlobalCallLinkageID != null) {
			returnMessage.setValue(
					"TransferedEvent.callLinkageDataList.oldCallLinkageData.globalCallData.globalCallLinkageID.globallyUniqueCallLinkageID",
					oldGlobalCallLinkageID);
		}

		// Distinct numbered names keep the two list items apart while their paths are set. These
		// passes then rename connectionListItem0, 1 and 2 to the plain name, and each pass
		// replaces the message with a freshly parsed one.
		for (int i = 0; i <= 2; i++) {
			returnMessage = replaceElementName(returnMessage, "connectionListItem" + i, "connectionListItem");
		}
		return returnMessage;
	}

	/**
	 * Reports a conference. Old calls, the conferencing device and the added party are written as
	 * in the transfer event, and each new connection is paired with an endpoint address. State is
	 * fixed to connected and cause to conference.
	 */
	public static CstaXmlMessage buildConferencedEvent(String crossRefID, ResolvedDevice oldCall1,
			ResolvedDevice oldCall2, String oldGlobalCallLinkageID, String newGlobalCallLinkageID,
			AddressInfo conferencingDevice, AddressInfo addedParty, List<ResolvedDevice> newCalls,
			List<AddressInfo> newCallAddresses) throws Exception {
		CstaXmlMessage returnMessage = CstaXmlMessage.fromStringHashtableAndString("ConferencedEvent", new Hashtable(),
				NAMESPACE);

		returnMessage.setValue("ConferencedEvent.monitorCrossRefID", crossRefID);
		addCallReferenceParams(returnMessage, "ConferencedEvent.primaryOldCall", oldCall1);
		if (oldCall2 != null) {
			addCallReferenceParams(returnMessage, "ConferencedEvent.secondaryOldCall", oldCall2);
		}
		addDeviceIdentifierParams(returnMessage, "ConferencedEvent.conferencingDevice", conferencingDevice);
		addDeviceIdentifierParams(returnMessage, "ConferencedEvent.addedParty", addedParty);

		int index = 0;
		// newCallAddresses is read only when newCalls is non-empty, so it must be non-null in that
		// case. With no new calls, no conferenceConnections element is written.
		if (newCalls != null && newCalls.size() != 0) {
			Iterator<ResolvedDevice> itNewCalls = newCalls.iterator();
			Iterator<AddressInfo> itNewCallAddresses = newCallAddresses.iterator();
			// Calls and addresses are paired by position, and pairing stops at the shorter list.
			// Example: three calls and two addresses yield connectionListItem0 and
			// connectionListItem1, index ends at 2, and the third call is dropped.
			for (; itNewCalls.hasNext() && itNewCallAddresses.hasNext(); index++) {
				ResolvedDevice newCall = (ResolvedDevice) itNewCalls.next();
				AddressInfo newCallAddress = (AddressInfo) itNewCallAddresses.next();
				addCallReferenceParams(returnMessage,
						"ConferencedEvent.conferenceConnections.connectionListItem" + index + ".newConnection",
						newCall);

				// An empty address becomes an empty notKnown endpoint. Otherwise the endpoint gets
				// deviceID with its typeOfNumber.
				if (newCallAddress.isEmpty()) {
					returnMessage.setEmpty(
							"ConferencedEvent.conferenceConnections.connectionListItem" + index + ".endpoint.notKnown");
				} else {
					returnMessage.setValue(
							"ConferencedEvent.conferenceConnections.connectionListItem" + index + ".endpoint.deviceID",
							newCallAddress.getValue());
					returnMessage.setValue(
							"ConferencedEvent.conferenceConnections.connectionListItem" + index
									+ ".endpoint.deviceID.*typeOfNumber",
							newCallAddress.getType());
				}
			}
		}

		returnMessage.setValue("ConferencedEvent.localConnectionInfo", "connected");
		returnMessage.setValue("ConferencedEvent.cause", "conference");

		if (newGlobalCallLinkageID != null) {
			returnMessage.setValue(
					"ConferencedEvent.callLinkageDataList.newCallLinkageData.globalCallData.globalCallLinkageID.globallyUniqueCallLinkageID",
					newGlobalCallLinkageID);
		}
		if (oldGlobalCallLinkageID != null) {
			returnMessage.setValue(
					"ConferencedEvent.callLinkageDataList.oldCallLinkageData.globalCallData.globalCallLinkageID.globallyUniqueCallLinkageID",
					oldGlobalCallLinkageID);
		}

		// The renaming runs for every number from 0 up to index. In the example above that is 0, 1
		// and 2, and the last pass finds nothing to replace. With no new calls, index stays 0 and
		// one pass still runs.
		for (int i = 0; i <= index; i++) {
			returnMessage = replaceElementName(returnMessage, "connectionListItem" + i, "connectionListItem");
		}

		return returnMessage;
	}

	/**
	 * Reports a cleared connection. Both the local state and the cause come from the caller, and a
	 * null releasingDevice is omitted.
	 */
	public static CstaXmlMessage buildConnectionClearedEvent(String crossRefID, ResolvedDevice droppedConnection,
			String globalCallLinkageID, AddressInfo releasingDevice, String localConnectionInfo, String cause)
			throws Exception {
		CstaXmlMessage returnMessage = CstaXmlMessage.fromStringHashtableAndString("ConnectionClearedEvent",
				new Hashtable(), NAMESPACE);

		returnMessage.setValue("ConnectionClearedEvent.monitorCrossRefID", crossRefID);
		addCallReferenceParams(returnMessage, "ConnectionClearedEvent.droppedConnection", droppedConnection);
		addDeviceIdentifierParams(returnMessage, "ConnectionClearedEvent.releasingDevice", releasingDevice);
		returnMessage.setValue("ConnectionClearedEvent.localConnectionInfo", localConnectionInfo);
		returnMessage.setValue("ConnectionClearedEvent.cause", cause);

		if (globalCallLinkageID != null) {
			returnMessage.setValue(
					"ConnectionClearedEvent.callLinkageData.globalCallData.globalCallLinkageID.globallyUniqueCallLinkageID",
					globalCallLinkageID);
		}

		return returnMessage;
	}

	/**
	 * Reports a failed connection. Unlike the delivered and established events, there is no
	 * callingDevice substitution or alerting fallback, so null devices are simply absent.
	 */
	public static CstaXmlMessage buildFailedEvent(String crossRefID, ResolvedDevice failedConnection,
			String globalCallLinkageID, AddressInfo failingDevice, AddressInfo callingDevice, AddressInfo calledDevice,
			String localConnectionInfo, String cause, DeviceNumber associatedCalled, DeviceNumber associatedCalling)
			throws Exception {
		CstaXmlMessage returnMessage = CstaXmlMessage.fromStringHashtableAndString("FailedEvent", new Hashtable(),
				NAMESPACE);

		returnMessage.setValue("FailedEvent.monitorCrossRefID", crossRefID);
		addCallReferenceParams(returnMessage, "FailedEvent.failedConnection", failedConnection);
		addDeviceIdentifierParams(returnMessage, "FailedEvent.failingDevice", failingDevice);
		addDeviceIdentifierParams(returnMessage, "FailedEvent.callingDevice", callingDevice);
		addDeviceIdentifierParams(returnMessage, "FailedEvent.calledDevice", calledDevice);
		returnMessage.setValue("FailedEvent.lastRedirectionDevice.notSpecified", null);
		returnMessage.setValue("FailedEvent.localConnectionInfo", localConnectionInfo);
		returnMessage.setValue("FailedEvent.cause", cause);
		addNetworkDeviceParams(returnMessage, "FailedEvent.associatedCallingDevice", associatedCalling);
		addNetworkDeviceParams(returnMessage, "FailedEvent.associatedCalledDevice", associatedCalled);

		if (globalCallLinkageID != null) {
			returnMessage.setValue("FailedEvent.callLinkageData.globalCallData.globalCallLinkageID.globallyUniqueCallLinkageID",
					globalCallLinkageID);
		}

		return returnMessage;
	}

	/**
	 * Reports an agent log-on. agentID and acdGroup are left out when null or empty. When present,
	 * acdGroup is tagged with the dialingNumber type. cause is always written.
	 */
	public static CstaXmlMessage buildAgentLoggedOnEvent(String crossRefID, AddressInfo agentDevice, String agentID,
			String acdGroup, String cause) throws Exception {

		CstaXmlMessage returnMessage = CstaXmlMessage.fromStringHashtableAndString("AgentLoggedOnEvent",
				new Hashtable(), NAMESPACE);

		returnMessage.setValue("AgentLoggedOnEvent.monitorCrossRefID", crossRefID);
		addDeviceIdentifierParams(returnMessage, "AgentLoggedOnEvent.agentDevice", agentDevice);
		if (agentID != null && !agentID.equals("")) {
			returnMessage.setValue("AgentLoggedOnEvent.agentID", agentID);
		}
		if (acdGroup != null && !acdGroup.equals("")) {
			returnMessage.setValue("AgentLoggedOnEvent.acdGroup", acdGroup);
			returnMessage.setValue("AgentLoggedOnEvent.acdGroup.*typeOfNumber", DIALING_NUMBER);
		}

		returnMessage.setValue("AgentLoggedOnEvent.cause", cause);
		return returnMessage;
	}

	/**
	 * Mirrors the log-on builder under the AgentLoggedOffEvent root, with the same optional-field
	 * rules.
	 */
	public static CstaXmlMessage buildAgentLoggedOffEvent(String crossRefID, AddressInfo agentDevice, String agentID,
			String acdGroup, String cause) throws Exception {

		CstaXmlMessage returnMessage = CstaXmlMessage.fromStringHashtableAndString("AgentLoggedOffEvent",
				new Hashtable(), NAMESPACE);

		returnMessage.setValue("AgentLoggedOffEvent.monitorCrossRefID", crossRefID);
		addDeviceIdentifierParams(returnMessage, "AgentLoggedOffEvent.agentDevice", agentDevice);
		if (agentID != null && !agentID.equals("")) {
			returnMessage.setValue("AgentLoggedOffEvent.agentID", agentID);
		}
		if (acdGroup != null && !acdGroup.equals("")) {
			returnMessage.setValue("AgentLoggedOffEvent.acdGroup", acdGroup);
			returnMessage.setValue("AgentLoggedOffEvent.acdGroup.*typeOfNumber", DIALING_NUMBER);
		}

		returnMessage.setValue("AgentLoggedOffEvent.cause", cause);
		return returnMessage;
	}

	/**
	 * The only content is the monitor cross-reference ID echoed back to the requester.
	 */
	public static CstaXmlMessage buildMonitorStartResponse(String crossRefID) throws Exception {
		CstaXmlMessage returnMessage = CstaXmlMessage.fromStringHashtableAndString("MonitorStartResponse",
				new Hashtable(), NAMESPACE);
		returnMessage.setValue("MonitorStartResponse.monitorCrossRefID", crossRefID);
		return returnMessage;
	}

	public static CstaXmlMessage buildMonitorStop(String crossRefID) throws Exception {
		CstaXmlMessage returnMessage = CstaXmlMessage.fromStringHashtableAndString("MonitorStop", new Hashtable(),
				NAMESPACE);
		returnMessage.setValue("MonitorStop.monitorCrossRefID", crossRefID);
		return returnMessage;
	}

	/**
	 * The root element is SystemStatus, and status is written into its systemStatus child.
	 */
	public static CstaXmlMessage buildSystemStatusEvent(String status) throws Exception {
		CstaXmlMessage returnMessage = CstaXmlMessage.fromStringHashtableAndString("SystemStatus", new Hashtable(),
				NAMESPACE);

		returnMessage.setValue("SystemStatus.systemStatus", status);
		return returnMessage;
	}

	/*
	 * <<< RESPONSES
	 */
	public static CstaXmlMessage buildMonitorStopResponse() throws Exception {
		// An empty root element is the whole response. The hold, alternate, reconnect, retrieve,
		// answer, clear, deflect and generate-digits acknowledgements below are built the same
		// way.
		CstaXmlMessage returnMessage = CstaXmlMessage.fromStringHashtableAndString("MonitorStopResponse", new Hashtable(),
				NAMESPACE);
		return returnMessage;
	}

	public static CstaXmlMessage buildMakeCallResponse(ResolvedDevice connection) throws Exception {
		CstaXmlMessage returnMessage = CstaXmlMessage.fromStringHashtableAndString("MakeCallResponse", new Hashtable(),
				NAMESPACE);
		// The new connection is written as a call reference under the callingDevice element.
		addCallReferenceParams(returnMessage, "MakeCallResponse.callingDevice", connection);
		return returnMessage;
	}

	public static CstaXmlMessage buildConferenceCallResponse(ResolvedDevice newCall) throws Exception {
		CstaXmlMessage returnMessage = CstaXmlMessage.fromStringHashtableAndString("ConferenceCallResponse", new Hashtable(),
				NAMESPACE);
		// The conference result is a single call reference under conferenceCall. A null newCall
		// leaves an empty response.
		addCallReferenceParams(returnMessage, "ConferenceCallResponse.conferenceCall", newCall);
		return returnMessage;
	}

	public static CstaXmlMessage buildTransferCallResponse(ResolvedDevice newCall) throws Exception {
		CstaXmlMessage returnMessage = CstaXmlMessage.fromStringHashtableAndString("TransferCallResponse", new Hashtable(),
				NAMESPACE);
		// The transfer result is one call reference under transferredCall.
		addCallReferenceParams(returnMessage, "TransferCallResponse.transferredCall", newCall);
		return returnMessage;
	}

	public static CstaXmlMessage buildConsultationCallResponse(ResolvedDevice initiatedCall) throws Exception {
		CstaXmlMessage returnMessage = CstaXmlMessage.fromStringHashtableAndString("ConsultationCallResponse",
				new Hashtable(), NAMESPACE);
		// The consultation result is one call reference under initiatedCall.
		addCallReferenceParams(returnMessage, "ConsultationCallResponse.initiatedCall", initiatedCall);
		return returnMessage;
	}

	public static CstaXmlMessage buildHoldCallResponse() throws Exception {
		CstaXmlMessage returnMessage = CstaXmlMessage.fromStringHashtableAndString("HoldCallResponse", new Hashtable(),
				NAMESPACE);
		return returnMessage;
	}

	public static CstaXmlMessage buildAlternateCallResponse() throws Exception {
		CstaXmlMessage returnMessage = CstaXmlMessage.fromStringHashtableAndString("AlternateCallResponse", new Hashtable(),
				NAMESPACE);
		return returnMessage;
	}

	public static CstaXmlMessage buildReconnectCallResponse() throws Exception {
		CstaXmlMessage returnMessage = CstaXmlMessage.fromStringHashtableAndString("ReconnectCallResponse", new Hashtable(),
				NAMESPACE);
		return returnMessage;
	}

	public static CstaXmlMessage buildRetrieveCallResponse() throws Exception {
		CstaXmlMessage returnMessage = CstaXmlMessage.fromStringHashtableAndString("RetrieveCallResponse", new Hashtable(),
				NAMESPACE);
		return returnMessage;
	}

	public static CstaXmlMessage buildAnswerCallResponse() throws Exception {
		CstaXmlMessage returnMessage = CstaXmlMessage.fromStringHashtableAndString("AnswerCallResponse", new Hashtable(),
				NAMESPACE);
		return returnMessage;
	}

	public static CstaXmlMessage buildClearConnectionResponse() throws Exception {
		CstaXmlMessage returnMessage = CstaXmlMessage.fromStringHashtableAndString("ClearConnectionResponse", new Hashtable(),
				NAMESPACE);
		return returnMessage;
	}

	public static CstaXmlMessage buildDeflectCallResponse() throws Exception {
		CstaXmlMessage returnMessage = CstaXmlMessage.fromStringHashtableAndString("DeflectCallResponse", new Hashtable(),
				NAMESPACE);
		return returnMessage;
	}

	public static CstaXmlMessage buildGenerateDigitsResponse() throws Exception {
		CstaXmlMessage returnMessage = CstaXmlMessage.fromStringHashtableAndString("GenerateDigitsResponse", new Hashtable(),
				NAMESPACE);
		return returnMessage;
	}

	public static CstaXmlMessage buildRequestSystemStatusResponse(String status) throws Exception {
		CstaXmlMessage returnMessage = CstaXmlMessage.fromStringHashtableAndString("RequestSystemStatusResponse",
				new Hashtable(), NAMESPACE);
		// Same field layout as the SystemStatus event, but under the response root.
		returnMessage.setValue("RequestSystemStatusResponse.systemStatus", status);

		return returnMessage;
	}

	/**
	 * Builds the XML as text and parses it, so each list entry gets its own
	 * snapshotDeviceResponseInfo element without numbered paths. Each Hashtable is read under the
	 * keys callID, deviceID (an AddressInfo) and localConnectionState. No namespace is passed. All
	 * exceptions are caught here, so this builder declares none and reports failure by returning
	 * null.
	 */
	public static CstaXmlMessage buildSnapshotDeviceResponse(List<Hashtable<String, AddressInfo>> snapshotValues) {
		CstaXmlMessage returnMessage;
		try {
			String xml;

			// A null or empty list yields a response with an empty snapshotData element rather
			// than null.
			if (snapshotValues == null || snapshotValues.isEmpty()) {
				xml = "";
				xml += "<SnapshotDeviceResponse>";
				xml += "<crossRefIDorSnapshotData>";
				xml += "<snapshotData>";
				xml += "</snapshotData>";
				xml += "</crossRefIDorSnapshotData>";
				xml += "</SnapshotDeviceResponse>";

				return CstaXmlMessage.fromString(xml);
			}

			xml = "";
			xml += "<SnapshotDeviceResponse>";
			xml += "<crossRefIDorSnapshotData>";
			xml += "<snapshotData>";

			for (Hashtable<String, AddressInfo> snapshotValue : snapshotValues) {
				xml += "<snapshotDeviceResponseInfo>";
				xml += "<connectionIdentifier>";
				// String concatenation turns a missing callID into the text null. A missing
				// deviceID entry throws when dereferenced below, which the catch turns into a null
				// result.
				xml += "<callID>" + snapshotValue.get("callID") + "</callID>";

				AddressInfo deviceIdentifier = (AddressInfo) snapshotValue.get("deviceID");
				// The number type is written as the typeOfNumber attribute of deviceID, next to
				// the device value as element text.
				xml += "<deviceID typeOfNumber=\"" + deviceIdentifier.getType() + "\">" + deviceIdentifier.getValue()
						+ "</deviceID>";
				xml += "</connectionIdentifier>";

				xml += "<localCallState>";
				xml += "<compoundCallState>";
				xml += "<localConnectionState>" + snapshotValue.get("localConnectionState") + "</localConnectionState>";
				xml += "</compoundCallState>";
				xml += "</localCallState>";
				xml += "</snapshotDeviceResponseInfo>";
			}

			xml += "</snapshotData>";
			xml += "</crossRefIDorSnapshotData>";
			xml += "</SnapshotDeviceResponse>";

			returnMessage = CstaXmlMessage.fromString(xml);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return returnMessage;
	}

	/**
	 * With a null forwardTo the response is an empty root. Otherwise it holds one forwardListItem
	 * of type forwardImmediate with status "1" and the destination plus its typeOfNumber.
	 */
	public static CstaXmlMessage buildGetForwardingResponse(AddressInfo forwardTo) throws Exception {
		CstaXmlMessage returnMessage = CstaXmlMessage.fromStringHashtableAndString("GetForwardingResponse", new Hashtable(),
				NAMESPACE);
		if (forwardTo != null) {
			returnMessage.setValue("GetForwardingResponse.forwardingList.forwardListItem.forwardingType",
					"forwardImmediate");
			returnMessage.setValue("GetForwardingResponse.forwardingList.forwardListItem.forwardStatus", "1");
			returnMessage.setValue("GetForwardingResponse.forwardingList.forwardListItem.forwardDN", forwardTo.getValue());
			returnMessage.setValue("GetForwardingResponse.forwardingList.forwardListItem.forwardDN.*typeOfNumber",
					forwardTo.getType());
		}
		return returnMessage;
	}

	public static CstaXmlMessage buildSetForwardingResponse() throws Exception {
		CstaXmlMessage returnMessage = CstaXmlMessage.fromStringHashtableAndString("SetForwardingResponse", new Hashtable(),
				NAMESPACE);
		return returnMessage;
	}

	public static CstaXmlMessage buildSetAgentStateResponse() throws Exception {
		return CstaXmlMessage.fromStringHashtableAndString("SetAgentStateResponse", new Hashtable(), NAMESPACE);
	}

	/**
	 * loggedIn is written as the text true or false. agentID and acdGroup follow the same
	 * null-or-empty omission as the agent events, and agentState is always written from
	 * agentStatus.
	 */
	public static CstaXmlMessage buildGetAgentStateResponse(String agentID, boolean loggedIn, String acdGroup,
			String agentStatus) throws Exception {

		CstaXmlMessage returnMessage = CstaXmlMessage.fromStringHashtableAndString("GetAgentStateResponse", new Hashtable(),
				NAMESPACE);
		if (agentID != null && !agentID.equals("")) {
			returnMessage.setValue("GetAgentStateResponse.agentStateList.agentStateEntry.agentID", agentID);
		}
		returnMessage.setValue("GetAgentStateResponse.agentStateList.agentStateEntry.loggedOnState",
				loggedIn ? "true" : "false");
		if (acdGroup != null && !acdGroup.equals("")) {
			returnMessage.setValue(
					"GetAgentStateResponse.agentStateList.agentStateEntry.agentInfo.agentInfoItem.acdGroup", acdGroup);
			returnMessage.setValue(
					"GetAgentStateResponse.agentStateList.agentStateEntry.agentInfo.agentInfoItem.acdGroup.*typeOfNumber",
					DIALING_NUMBER);
		}
		returnMessage.setValue("GetAgentStateResponse.agentStateList.agentStateEntry.agentInfo.agentInfoItem.agentState",
				agentStatus);
		return returnMessage;
	}

	/**
	 * Unlike the other builders, this one seeds the template with one entry, propertyName mapped
	 * to propertyValue, instead of an empty table. setProperty runs outside the try, so a null
	 * name or value throws NullPointerException from Hashtable instead of returning null. A
	 * template failure returns null.
	 */
	public static CstaXmlMessage buildCstaErrorCode(String propertyName, String propertyValue) {
		Properties props = new Properties();
		props.setProperty(propertyName, propertyValue);
		try {
			return CstaXmlMessage.fromStringHashtableAndString("CSTAErrorCode", props, NAMESPACE);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * A DeviceNumber is handed on as a DeviceIdentifier, so network devices get exactly the
	 * identifier layout and the same null handling.
	 */
	private static void addNetworkDeviceParams(CstaXmlMessage msg, String elementName, DeviceNumber dst) {
		addDeviceIdentifierParams(msg, elementName, dst);
	}

	/**
	 * Null message, name or identifier makes this a silent no-op. Example: for elementName
	 * DeliveredEvent.calledDevice, a non-empty identifier sets
	 * DeliveredEvent.calledDevice.deviceIdentifier and
	 * DeliveredEvent.calledDevice.deviceIdentifier.*typeOfNumber. An empty one sets only
	 * DeliveredEvent.calledDevice.notKnown.
	 */
	private static void addDeviceIdentifierParams(CstaXmlMessage msg, String elementName, DeviceIdentifier ident) {
		if (msg == null || elementName == null || ident == null) {
			return;
		}

		if (ident.isEmpty()) {
			msg.setEmpty(elementName + ".notKnown");
		} else {
			msg.setValue(elementName + ".deviceIdentifier", ident.getValue());
			msg.setValue(elementName + ".deviceIdentifier.*typeOfNumber", ident.getType());
		}
	}

	/**
	 * A call reference always gets all three paths. callID comes from getName, while deviceID and
	 * its type come from getValue and getType. There is no empty check, unlike the identifier
	 * helper, and a null connection writes nothing.
	 */
	private static void addCallReferenceParams(CstaXmlMessage msg, String elementName, ResolvedDevice connection) {
		if (msg == null || elementName == null || connection == null) {
			return;
		}
		msg.setValue(elementName + ".callID", connection.getName());
		msg.setValue(elementName + ".deviceID", connection.getValue());
		msg.setValue(elementName + ".deviceID.*typeOfNumber", connection.getType());
	}

	// Replaces every occurrence of oldName in the serialized message, e.g. to turn numbered list items into repeated elements
	private static CstaXmlMessage replaceElementName(CstaXmlMessage originalMsg, String oldName, String newName) {
		try {
			String cstaString = originalMsg.serialize();
			// This is a plain text search, so any occurrence is replaced, in tag names or in
			// element text alike. The search restarts from the beginning after each replacement.
			// It ends only because newName never contains oldName; if it did, the loop would never
			// finish.
			int index = cstaString.indexOf(oldName);
			while (index != -1) {
				cstaString = cstaString.substring(0, index) + newName + cstaString.substring(index + oldName.length());
				index = cstaString.indexOf(oldName);
			}
			// The edited text is parsed into a new message, so the caller must use the returned
			// object in place of the original.
			return CstaXmlMessage.fromString(cstaString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
