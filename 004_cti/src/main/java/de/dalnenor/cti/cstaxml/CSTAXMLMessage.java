/*
 * Wraps a parsed CSTA XML message and reads its fields by dotted key paths that begin with the
 * message type, such as "EstablishedEvent.establishedConnection.callID". Device numbers read
 * through the process step can be normalised according to system properties that are read when
 * each message is constructed. A sender registers an outgoing request under its connection ID and
 * invoke ID in a static two-level table, then blocks in waitForPeer. An incoming response or error
 * built with parseMsg removes the matching request from that table, links the two messages both
 * ways and wakes the waiter, so registration has to happen before the response is parsed.
 */
package de.dalnenor.cti.cstaxml;

import de.dalnenor.cti.util.XMLPropertyParser;

import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Properties;

/**
 * CSTAXMLMessage
 * Enhances XMLPropertyParser with methods and constants for
 * CSTA XML message analysis.
 */
public class CSTAXMLMessage extends XMLPropertyParser {

	/**
	 * Maps a message type to the child element that holds its single connection identifier (callID
	 * plus deviceID); getConnectionCallID, getConnectionDeviceID and
	 * getConnectionDeviceIDTypeOfNumber build their key paths from it.
	 */
	static Properties CONNECTION_FIELDS = new Properties();
    /**
     * Maps a message type to the element that holds a list of connectionListItem entries, which
     * the getConnectionList* methods index into.
     */
    static Properties CONNECTION_LIST_FIELDS;
	/**
	 * MessageFormat pattern for getConnectionInfoAsXMLSubtreeString: {0} is the call ID, {1} the
	 * typeOfNumber attribute and {2} the device ID, all escaped before they are inserted.
	 */
	private static final String CONNECTION_INFO_XML_WITH_TON = "<callID>{0}</callID><deviceID typeOfNumber=\"{1}\">{2}</deviceID>";
	/**
	 * Used when there is no typeOfNumber; it skips argument {1}, so no attribute is written.
	 */
	private static final String CONNECTION_INFO_XML_NO_TON = "<callID>{0}</callID><deviceID>{2}</deviceID>";

	/**
	 * Outer key is the connection ID and inner key is the invoke ID; the value is the request
	 * still waiting for its response or error. The table is static, so it is shared by every
	 * message in the JVM.
	 */
	private static Hashtable<String, Hashtable<String, CSTAXMLMessage>> fPendingRequests;

	/**
	 * Set by parseMsg for incoming messages and by setInvokeIDForRequest for outgoing ones; null
	 * for messages built by the createMessage* factories.
	 */
	private String fInvokeID; // own Invoke ID for async request
    private String fConnectionID; // connectionID for the requestor

    /**
     * Once a response is mapped, the request and the response each point to the other; waitForPeer
     * returns this field.
     */
    private CSTAXMLMessage fPeer; // to be set when response or error has been
                                  // mapped to its request

    private boolean fRequestCancelled = false; // set when request is cancelled

    /**
     * Only stored and returned in this class.
     */
    private boolean fSynchronousRequest = false;

    /**
     * Taken from the system property in init; when true, process strips device IDs with sfrToDn.
     */
    private boolean fSfrToDn = false;

	/**
	 * Optional regex from a system property; when it is null, process and
	 * getConnectionListEndpointDialingNumber skip the replaceFirst step.
	 */
	private String fReplaceFirstRegex = null;

	private String fReplaceFirstReplacement = "";
	
    static {
        // The values are element names inside the message of that type, so a message type missing
        // from the table yields a key path whose middle segment is the literal text "null".
        CONNECTION_FIELDS.setProperty("MakeCallResponse", "callingDevice");
        CONNECTION_FIELDS.setProperty("ConsultationCallResponse", "initiatedCall");
        CONNECTION_FIELDS.setProperty("ConferenceCallResponse", "conferenceCall");
        CONNECTION_FIELDS.setProperty("TransferCallResponse", "transferredCall");
        CONNECTION_FIELDS.setProperty("ConnectionClearedEvent", "droppedConnection");
        CONNECTION_FIELDS.setProperty("DeliveredEvent", "connection");
        CONNECTION_FIELDS.setProperty("DivertedEvent", "connection");
        CONNECTION_FIELDS.setProperty("EstablishedEvent", "establishedConnection");
        CONNECTION_FIELDS.setProperty("FailedEvent", "failedConnection");
        CONNECTION_FIELDS.setProperty("HeldEvent", "heldConnection");
        CONNECTION_FIELDS.setProperty("OfferedEvent", "offeredConnection");
        CONNECTION_FIELDS.setProperty("OriginatedEvent", "originatedConnection");
        CONNECTION_FIELDS.setProperty("QueuedEvent", "queuedConnection");
        CONNECTION_FIELDS.setProperty("RetrievedEvent", "retrievedConnection");
        CONNECTION_FIELDS.setProperty("ServiceInitiatedEvent", "initiatedConnection");
        CONNECTION_FIELDS.setProperty("NetworkReachedEvent", "outboundConnection");


        CONNECTION_LIST_FIELDS = new Properties();
        CONNECTION_LIST_FIELDS.setProperty("ConferencedEvent", "conferenceConnections");
        CONNECTION_LIST_FIELDS.setProperty("TransferedEvent", "transferredConnections");
        // Every connection's request table is created on demand by
        // getPendingRequestsForConnectionID.
        fPendingRequests = new Hashtable<String, Hashtable<String, CSTAXMLMessage>>();
    }

	/**
	 * Runs in every constructor after the parser has parsed, so the system properties are read per
	 * message. A property changed at runtime affects only messages built after the change.
	 * Boolean.getBoolean is true only if the property equals "true", ignoring case.
	 */
	private void init() {
		fSfrToDn = Boolean.getBoolean("de.dalnenor.sfrtodn");

		fReplaceFirstRegex = System.getProperty("de.dalnenor.dn.replacefirst.regex");
		fReplaceFirstReplacement = System.getProperty("de.dalnenor.dn.replacefirst.replacement", "");
	}
	
    private static String sfrToDn(String deviceIDSFR) {
        // For a device ID of the form "N<...>", take the part between the
        // angle brackets and cut it before the first of the SFR characters
        // "!", "&", "/", "%", "~". Other device IDs are returned unchanged.
        int startToken = deviceIDSFR.indexOf('<');
        // Example: "N<123!45>" gives startToken 1 and stopToken 8, so the inner text is "123!45".
        // Only '!' is present, at index 3, so endIndex ends at 3 and the result is "123".
        int stopToken = deviceIDSFR.indexOf('>');
        String numberStripped = null;
        if (deviceIDSFR.startsWith("N<")) {
            numberStripped = deviceIDSFR.substring(startToken + 1, stopToken);
            int saToken = numberStripped.indexOf('!');
            int caToken = numberStripped.indexOf('&');
            int extToken = numberStripped.indexOf('/');
            int aidToken = numberStripped.indexOf('%');
            int ridToken = numberStripped.indexOf('~');
            // -1 means that no separator has been found yet; each min call keeps the smallest
            // index that is not -1.
            int endIndex = -1;
            endIndex = min(saToken, endIndex);
            endIndex = min(caToken, endIndex);
            endIndex = min(extToken, endIndex);
            endIndex = min(aidToken, endIndex);
            endIndex = min(ridToken, endIndex);
            if (endIndex > -1) {
                numberStripped = numberStripped.substring(0, endIndex);
            }
        } else {
            numberStripped = deviceIDSFR;
        }
        return numberStripped;
    }

    /**
     * Returns the smaller of two string indexes and treats -1 as absent rather than as a small
     * number. So min(5, -1) is 5, min(3, 5) is 3 and min(-1, 3) is 3.
     */
    private static int min(int ix, int endIndex) {
        if (ix != -1) {
            if (endIndex != -1) {
                if (ix < endIndex) {
                    endIndex = ix;
                }
            } else {
                endIndex = ix;
            }
        }
        return endIndex;
    }

	/**
	 * Normalises a device number in two optional steps: SFR stripping first, then a regex
	 * replaceFirst on the stripped result. A null deviceID is returned as null without either
	 * step.
	 */
	private String process(String deviceID) {
		if (deviceID != null) {
			if (fSfrToDn) {
			    deviceID = sfrToDn(deviceID);
			}
			
			// Example: with regex "^0" and replacement "49", "0123" becomes "49123"; only the
			// first match is replaced.
			if (deviceID != null && fReplaceFirstRegex != null) {
				deviceID = deviceID.replaceFirst(fReplaceFirstRegex, fReplaceFirstReplacement);
			}
		}
		return deviceID;
	}

	/**
	 * Parses a given XML string.
	 *
	 * @param pCSTAXMLString
	 *            the XML string to be parsed and analysed
	 * @throws Exception
	 */
	protected CSTAXMLMessage(final String pCSTAXMLString) throws Exception {
		super(pCSTAXMLString);
		init();
	}

	protected CSTAXMLMessage(final Hashtable<String, Object> pHashtable) throws Exception {
		super(pHashtable);
		init();
	}

	protected CSTAXMLMessage(final Hashtable<String, Object> aHashtable, final String defaultNamespace) throws Exception {
        super(aHashtable, defaultNamespace);
		init();
    }

	protected CSTAXMLMessage(final String aMsgType, final Hashtable<String, Object> aHashtable) throws Exception {
        super(aMsgType, aHashtable);
		init();
    }

	protected CSTAXMLMessage(final String aMsgType, final Hashtable<String, Object> aHashtable, final String defaultNamespace) throws Exception {
        super(aMsgType, aHashtable, defaultNamespace);
		init();
    }

	/**
	 * The only factory that sets the invoke ID and connection ID and tries to map a response to
	 * its request. For a response or error both IDs must be non-null, because Hashtable rejects
	 * null keys.
	 */
	public static CSTAXMLMessage parseMsg(String msg, String aConnectionID, String anInvokeID) throws Exception {
		CSTAXMLMessage p = new CSTAXMLMessage(msg);
		p.fInvokeID = anInvokeID;
        p.fConnectionID = aConnectionID;
        p.mapOriginatingRequest();
		return p;
	}

    /**
     * Sets the flag under the message's own monitor and notifies, so a thread in waitForPeer
     * leaves its loop and returns the peer, which is null unless a response arrived first. The
     * flag is never cleared.
     */
    public void cancelRequest() {
        synchronized (this) { // wake up waitForPeer
            fRequestCancelled = true;
            notifyAll();
        }
    }

    /**
     * Waits up to aTimeout milliseconds on this request's monitor until a peer is set, the request
     * is cancelled or the deadline passes, and returns null if no peer was set. For example, with
     * aTimeout 5000 the loop waits in slices until 5000 ms after the call.
     */
    public CSTAXMLMessage waitForPeer(long aTimeout) {
        long maxEndTime = System.currentTimeMillis() + aTimeout;
        synchronized (this) { // wait for response
            while (System.currentTimeMillis() < maxEndTime && fPeer == null && !fRequestCancelled) {
                try {
                    // Math.max keeps the argument at 1 or more, because wait(0) would wait with no
                    // timeout. A spurious wakeup or a notify for another reason just goes round
                    // the loop again.
                    wait(Math.max(1, maxEndTime - System.currentTimeMillis()));
                } catch (InterruptedException e) {
                    // continue
                }
            }
            return fPeer;
        }
    }

    /**
     * Every parse failure is wrapped in a CSTAForwardException. The hashtable factories below pass
     * exceptions through unchanged, and none of these factories sets IDs or maps a peer.
     */
    public static CSTAXMLMessage createMessageFromXMLString(final String msg) throws CSTAException {
        try {
            CSTAXMLMessage p = new CSTAXMLMessage(msg);
            return p;
        } catch (Exception ex) {
            throw new CSTAForwardException(ex);
        }
    }

    public static CSTAXMLMessage createMessageFromHashtable(final Hashtable<String, Object> xml) throws Exception {
		CSTAXMLMessage p = new CSTAXMLMessage(xml);
		return p;
	}

	public static CSTAXMLMessage createMessageFromHashtableWithMessageType(final String msgType, final Hashtable<String, Object> xml) throws Exception {
		CSTAXMLMessage p = new CSTAXMLMessage(msgType, xml);
		return p;
	}

	public static CSTAXMLMessage createMessageFromHashtableNS(final Hashtable<String, Object> xml, final String namespace) throws Exception {
        CSTAXMLMessage p = new CSTAXMLMessage(xml, namespace);
        return p;
    }

	public static CSTAXMLMessage createMessageFromHashtableNSWithMessageType(final String msgType, final Hashtable<String, Object> xml, final String namespace) throws Exception {
		CSTAXMLMessage p = new CSTAXMLMessage(msgType, xml, namespace);
		return p;
	}

    public String getInvokeID() {
        return fInvokeID;
    }

    /**
     * Registers this message as a pending request so that a later response with the same
     * connection ID and invoke ID finds it in mapOriginatingRequest. aInvokeID must be non-null
     * because of the equals call; registering the same invoke ID again replaces the earlier entry.
     */
    public void setInvokeIDForRequest(final String aConnectionID, final String aInvokeID) {
        fConnectionID = aConnectionID;
        fInvokeID = aInvokeID;
        // invoke ID 9999 is never mapped
        if (!aInvokeID.equals("9999")) {
            getPendingRequestsForConnectionID(fConnectionID).put(aInvokeID, this);
        }
    }

	public boolean isEventMessage() {
		return getMessageType().endsWith("Event");
	}

	public boolean isResponseMessage() {
		return getMessageType().endsWith("Response");
	}

	public boolean isErrorMessage() {
		return getMessageType().equals("CSTAErrorCode");
	}

	/**
	 * Any type that is not an event, response or error counts as a request, including unknown
	 * types.
	 */
	public boolean isRequest() {
		return !isErrorMessage() && !isEventMessage() && !isResponseMessage();
	}

    public CSTAXMLMessage getPeer() {
        return fPeer;
    }

    /**
     * Only responses and errors are mapped. remove takes the request out of the table, so a second
     * response with the same IDs finds nothing and keeps a null peer. Setting fPeer.fPeer and
     * notifying inside fPeer's monitor pairs with waitForPeer, which checks fPeer under that same
     * monitor.
     */
    private void mapOriginatingRequest() {
        if ((isResponseMessage() || isErrorMessage())) {
            fPeer = (CSTAXMLMessage) getPendingRequestsForConnectionID(fConnectionID).remove(fInvokeID);
            if (fPeer != null) {
                synchronized (fPeer) { // wake up waitForPeer
                    fPeer.fPeer = this;
                    fPeer.notifyAll();
                }
            }
        }
    }

	/**
	 * Creates and stores an empty table the first time a connection ID is seen, so the result is
	 * never null. aConnectionID must not be null because Hashtable rejects null keys.
	 */
	public static Hashtable<String, CSTAXMLMessage> getPendingRequestsForConnectionID(String aConnectionID) {
		Hashtable<String, CSTAXMLMessage> tab = fPendingRequests.get(aConnectionID);
		if (tab == null) {
			tab = new Hashtable<String, CSTAXMLMessage>();
			fPendingRequests.put(aConnectionID, tab);
		}
		return tab;
	}

	/**
	 * Drops every pending request of that connection at once. The dropped requests are not
	 * notified, so their waitForPeer calls end only on timeout or on cancelRequest.
	 */
	public static void resetPendingInvokeIDsWithPrefix(final String aConnectionID) {
        fPendingRequests.remove(aConnectionID);
    }

	/**
	 * Looks for the connection call id of the XML string. The path to the value is
	 * depending on the message type.
	 *
	 * @return The connection call id of this XML string or null.
	 */
	public String getConnectionCallID() {
        // Example: for "EstablishedEvent" the field is "establishedConnection", so the key is
        // "EstablishedEvent.establishedConnection.callID".
        String messageType = getMessageType();
        String connectionField = CONNECTION_FIELDS.getProperty(messageType);
        return getNodeValueForKey(messageType + "." + connectionField + ".callID");
    }

	/**
	 * Looks for the connection device id of the XML string. The path to the value is
	 * depending on the message type.
	 *
	 * @return The connection device id of this XML string or null.
	 */
	public String getConnectionDeviceID() {
        String messageType = getMessageType();
        String connectionField = CONNECTION_FIELDS.getProperty(messageType);
        String deviceID = getNodeValueForKey(messageType + "." + connectionField + "." + "deviceID");
        return deviceID;
    }

    public String getConnectionDeviceIDTypeOfNumber() {
        String messageType = getMessageType();
        String connectionField = CONNECTION_FIELDS.getProperty(messageType);
		// Same path as getConnectionDeviceID, but it reads the typeOfNumber attribute of deviceID
		// instead of its text.
		String typeOfNumber = getNodeAttributeValueForKey(messageType + "." + connectionField + "." + "deviceID", "typeOfNumber");
		return typeOfNumber;
    }

    /**
     * Builds a small XML fragment of the connection identifier. Example: call ID "7", no
     * typeOfNumber and device "100" give "<callID>7</callID><deviceID>100</deviceID>". A null call
     * ID or device ID is written by MessageFormat as the text "null".
     */
    public String getConnectionInfoAsXMLSubtreeString() {
		String typeOfNumber;
		String formatString;
		Object[] arr = new Object[3];
        arr[0] = escapeXML(getConnectionCallID());
        arr[1] = typeOfNumber = escapeXML(getConnectionDeviceIDTypeOfNumber());
        arr[2] = escapeXML(getConnectionDeviceID());
        formatString = typeOfNumber == null ? CONNECTION_INFO_XML_NO_TON : CONNECTION_INFO_XML_WITH_TON;
        return MessageFormat.format(formatString, arr);
    }

    private static String escapeXML(String aValue) {
        if (aValue == null) {
            return null;
        }
        // The ampersand is replaced first so that the entities added by the later replacements are
        // not escaped a second time; the quote is escaped because the typeOfNumber value goes
        // inside an attribute.
        return aValue.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * aPath is relative to the message's root element; the message type is put in front of it, so
     * one getter serves every message type that has the same child structure.
     */
    public String getFieldValueFromMessage(String aPath) {
        String path = getMessageType() + "." + aPath;
        return getNodeValueForKey(path);
    }

    public String getAttributeValueFromMessage(String aPath, String anAttributeName) {
        String path = getMessageType() + "." + aPath;
        return getNodeAttributeValueForKey(path, anAttributeName);
    }

    public String getCause() {
        return getFieldValueFromMessage("cause");
    }

    public String getLocalConnectionInfo() {
        return getFieldValueFromMessage("localConnectionInfo");
    }

	/**
	 * This and the other getters that call process return normalised numbers; the matching
	 * TypeOfNumber getters return the raw attribute without any processing.
	 */
	public String getInitiatingNumber() {
        String deviceID = getFieldValueFromMessage("initiatingDevice.deviceIdentifier");
		deviceID = process(deviceID);

        return deviceID;
    }

	public String getInitiatingNumberTypeOfNumber() {
        return getAttributeValueFromMessage("initiatingDevice.deviceIdentifier", "typeOfNumber");
    }

	public String getCallingNumber() {
        String deviceID = getFieldValueFromMessage("callingDevice.deviceIdentifier");
		deviceID = process(deviceID);

        return deviceID;
    }

	public String getCallingNumberTypeOfNumber() {
        return getAttributeValueFromMessage("callingDevice.deviceIdentifier", "typeOfNumber");
    }

	public String getCalledNumber() {
        String deviceID = getFieldValueFromMessage("calledDevice.deviceIdentifier");
		deviceID = process(deviceID);

        return deviceID;
    }

	public String getCalledNumberTypeOfNumber() {
        return getAttributeValueFromMessage("calledDevice.deviceIdentifier", "typeOfNumber");
    }

	public String getAlertingDeviceID() {
        String deviceID = getFieldValueFromMessage("alertingDevice.deviceIdentifier");
		deviceID = process(deviceID);

        return deviceID;
    }

	public String getAlertingDeviceIDTypeOfNumber() {
        return getAttributeValueFromMessage("alertingDevice.deviceIdentifier", "typeOfNumber");
    }

	public String getReleasingDeviceID() {
        String deviceID = getFieldValueFromMessage("releasingDevice.deviceIdentifier");
		deviceID = process(deviceID);

        return deviceID;
    }

	public String getReleasingDeviceIDTypeOfNumber() {
        return getAttributeValueFromMessage("releasingDevice.deviceIdentifier", "typeOfNumber");
    }

	public String getAnsweringDeviceID() {
        String deviceID = getFieldValueFromMessage("answeringDevice.deviceIdentifier");
		deviceID = process(deviceID);

        return deviceID;
    }

	public String getAnsweringDeviceIDTypeOfNumber() {
        return getAttributeValueFromMessage("answeringDevice.deviceIdentifier", "typeOfNumber");
    }

	public String getQueueDeviceID() {
        String deviceID = getFieldValueFromMessage("queue.deviceIdentifier");
		deviceID = process(deviceID);

        return deviceID;
    }

	public String getQueuedDeviceIDTypeOfNumber() {
        return getAttributeValueFromMessage("queue.deviceIdentifier", "typeOfNumber");
    }

	/**
	 * Prefers numberDialed and falls back to deviceIdentifier; process is applied to whichever
	 * value was found.
	 */
	public String getLastRedirectionNumber() {
        String deviceID = getFieldValueFromMessage("lastRedirectionDevice.numberDialed");
        if (deviceID == null) {
            deviceID = getFieldValueFromMessage("lastRedirectionDevice.deviceIdentifier");
        }
		deviceID = process(deviceID);

        return deviceID;
    }

	/**
	 * Checks the attributes in the same order as getLastRedirectionNumber, but on its own, so the
	 * type can come from deviceIdentifier even when the number came from numberDialed.
	 */
	public String getLastRedirectionNumberTypeOfNumber() {
        String typeOfNr = getAttributeValueFromMessage("lastRedirectionDevice.numberDialed", "typeOfNumber");
        if (typeOfNr == null) {
            typeOfNr = getAttributeValueFromMessage("lastRedirectionDevice.deviceIdentifier", "typeOfNumber");
        }
        return typeOfNr;
    }

	/**
	 * Reads deviceID directly under originatingNIDConnection, with no deviceIdentifier level in
	 * between.
	 */
	public String getOriginatingNIDConnectionDeviceID() {
        String deviceID = getFieldValueFromMessage("originatingNIDConnection.deviceID");
		deviceID = process(deviceID);

        return deviceID;
    }

	public String getTransferringDeviceID() {
        String deviceID = getFieldValueFromMessage("transferringDevice.deviceIdentifier");
		deviceID = process(deviceID);

        return deviceID;
    }

	public String getTransferringDeviceIDTypeOfNumber() {
        return getAttributeValueFromMessage("transferringDevice.deviceIdentifier", "typeOfNumber");
    }

	public String getPrimaryOldCallCallID() {
        return getFieldValueFromMessage("primaryOldCall.callID");
    }

	public String getSecondaryOldCallCallID() {
        return getFieldValueFromMessage("secondaryOldCall.callID");
    }

    /**
     * Counts connectionListItem children under the list element for this type. Example:
     * "ConferencedEvent" counts under "ConferencedEvent.conferenceConnections".
     */
    public int getConnectionListSize() {
        String messageType = getMessageType();
        String connectionField = CONNECTION_LIST_FIELDS.getProperty(messageType);
        return getArraySizeForNode(messageType + "." + connectionField, "connectionListItem");
    }

    public String getConnectionListDeviceID(final int anIndex) {
        String messageType = getMessageType();
        String connectionField = CONNECTION_LIST_FIELDS.getProperty(messageType);
        // The index goes in brackets after connectionListItem, and the device is read from that
        // item's newConnection element.
        String deviceID = getNodeValueForKey(messageType + "." + connectionField + ".connectionListItem[" + anIndex + "].newConnection." + "deviceID");
        return deviceID;
    }

	public String getConnectionListDeviceIDTypeOfNumber(final int anIndex) {
        String messageType = getMessageType();
        String connectionField = CONNECTION_LIST_FIELDS.getProperty(messageType);
		String deviceIDTypeOfNumber = getNodeAttributeValueForKey(messageType + "." + connectionField + ".connectionListItem[" + anIndex + "].newConnection." + "deviceID", "typeOfNumber");
		return deviceIDTypeOfNumber;
    }

    public String getConnectionListCallID(final int anIndex) {
        String messageType = getMessageType();
        String connectionField = CONNECTION_LIST_FIELDS.getProperty(messageType);
        String callID = getNodeValueForKey(messageType + "." + connectionField + ".connectionListItem[" + anIndex + "].newConnection.callID");
        return callID;
    }

	/**
	 * Applies only the regex replacement, not SFR stripping, even when SFR stripping is switched
	 * on.
	 */
	public String getConnectionListEndpointDialingNumber(final int anIndex) {
        String messageType = getMessageType();
        String connectionField = CONNECTION_LIST_FIELDS.getProperty(messageType);
        String endpointID = getNodeValueForKey(messageType + "." + connectionField + ".connectionListItem[" + anIndex + "].endpoint." + "deviceID");
        if (endpointID != null && fReplaceFirstRegex != null) {
            endpointID = endpointID.replaceFirst(fReplaceFirstRegex, fReplaceFirstReplacement);
        }
        return endpointID;
    }

    public String getOperationErrorMessage() {
        return getNodeValueForKey(getMessageType() + ".operation");
    }

    /**
     * Uses fixed SnapshotDeviceResponse paths, not the message type, so for other message types it
     * reads nodes that do not exist in the message.
     */
    public int getSnapshotDeviceSnapshotDataListSize() {
        return getArraySizeForNode("SnapshotDeviceResponse.crossRefIDorSnapshotData.snapshotData", "snapshotDeviceResponseInfo");
    }

    public String getSnapshotDeviceSnapshotDataListCallID(int anIndex) {
        return getNodeValueForKey("SnapshotDeviceResponse.crossRefIDorSnapshotData.snapshotData.snapshotDeviceResponseInfo[" + anIndex + "].connectionIdentifier.callID");
    }

    public String getSnapshotDeviceSnapshotDataListDeviceID(int anIndex) {
        // Unlike the calling and called getters, the snapshot device IDs are returned without
        // process.
        String deviceID = getNodeValueForKey("SnapshotDeviceResponse.crossRefIDorSnapshotData.snapshotData.snapshotDeviceResponseInfo[" + anIndex + "].connectionIdentifier.deviceID");
        return deviceID;
    }

	public String getSnapshotDeviceSnapshotDataListDeviceIDTypeOfNumber(final int anIndex) {
		return getNodeAttributeValueForKey(
				"SnapshotDeviceResponse.crossRefIDorSnapshotData.snapshotData.snapshotDeviceResponseInfo[" + anIndex + "].connectionIdentifier.deviceID",
				"typeOfNumber");
	}

	public String getSnapshotDeviceSnapshotDataListLocalConnectionState(final int anIndex) {
		return getNodeValueForKey("SnapshotDeviceResponse.crossRefIDorSnapshotData.snapshotData.snapshotDeviceResponseInfo[" + anIndex + "].localCallState.compoundCallState.localConnectionState");
	}

	/**
	 * Counts snapshotCallResponseInfo entries; the getters below with an index read the entry at
	 * that position.
	 */
	public int getSnapshotCallSnapshotDataListSize() {
        return getArraySizeForNode("SnapshotCallResponse.crossRefIDorSnapshotData.snapshotData", "snapshotCallResponseInfo");
    }

	public String getSnapshotCallDeviceOnCall(final int anIndex) {
        return getNodeValueForKey("SnapshotCallResponse.crossRefIDorSnapshotData.snapshotData.snapshotCallResponseInfo[" + anIndex + "].deviceOnCall.deviceIdentifier");
    }

	public String getSnapshotCallDeviceOnCallTypeOfNumber(final int anIndex) {
        return getNodeAttributeValueForKey("SnapshotCallResponse.crossRefIDorSnapshotData.snapshotData.snapshotCallResponseInfo[" + anIndex + "].deviceOnCall.deviceIdentifier", "typeOfNumber");
    }

    public String getSnapshotCallCallIdentifierCallID(final int anIndex) {
        return getNodeValueForKey("SnapshotCallResponse.crossRefIDorSnapshotData.snapshotData.snapshotCallResponseInfo[" + anIndex + "].callIdentifier.callID");
    }

	public String getSnapshotCallCallIdentifierDeviceID(final int anIndex) {
        String deviceID = getNodeValueForKey("SnapshotCallResponse.crossRefIDorSnapshotData.snapshotData.snapshotCallResponseInfo[" + anIndex + "].callIdentifier.deviceID");
        return deviceID;
    }

	public String getSnapshotCallCallIdentifierDeviceIDTypeOfNumber(final int anIndex) {
		return getNodeAttributeValueForKey(
				"SnapshotCallResponse.crossRefIDorSnapshotData.snapshotData.snapshotCallResponseInfo[" + anIndex + "].callIdentifier.deviceID",
				"typeOfNumber");
	}

	public String getSnapshotCallLocalCallState(final int anIndex) {
		return getNodeValueForKey("SnapshotCallResponse.crossRefIDorSnapshotData.snapshotData.snapshotCallResponseInfo[" + anIndex + "].localCallState");
	}

	/**
	 * Tries callingDevice.deviceIdentifier directly under the root first, then
	 * crossRefIDorSnapshotData.callingDevice; process is applied to whichever value was found.
	 */
	public String getSnapshotCallCallingDevice() {
        String deviceID = getFieldValueFromMessage("callingDevice.deviceIdentifier");
        if (deviceID == null) {
            deviceID = getFieldValueFromMessage("crossRefIDorSnapshotData.callingDevice");
        }
		deviceID = process(deviceID);

        return deviceID;
    }

	public String getSnapshotCallCalledDevice() {
        String deviceID = getFieldValueFromMessage("calledDevice.deviceIdentifier");
        if (deviceID == null) {
            deviceID = getFieldValueFromMessage("crossRefIDorSnapshotData.calledDevice");
        }
		deviceID = process(deviceID);

        return deviceID;
    }

	public String getSnapshotCallAssociatedCallingDevice() {
        String deviceID = getFieldValueFromMessage("associatedCallingDevice.deviceIdentifier");
		deviceID = process(deviceID);

        return deviceID;
    }

	public String getSnapshotCallAssociatedCalledDevice() {
        String deviceID = getFieldValueFromMessage("associatedCalledDevice.deviceIdentifier");
		deviceID = process(deviceID);

        return deviceID;
    }

	/**
	 * Uses the fixed prefix SnapshotCallResponse rather than the message type, with the same
	 * two-step fallback as getSnapshotCallCallingDevice.
	 */
	public String getSnapshotCallCallingDeviceTypeOfNumber() {
        String typeOfNumber = getNodeAttributeValueForKey("SnapshotCallResponse.callingDevice.deviceIdentifier", "typeOfNumber");
        if (typeOfNumber == null) {
            typeOfNumber = getNodeAttributeValueForKey("SnapshotCallResponse.crossRefIDorSnapshotData.callingDevice", "typeOfNumber");
        }
        return typeOfNumber;
    }

	/**
	 * Same lookup as getSnapshotCallCallingDeviceTypeOfNumber, applied to the called device.
	 */
	public String getSnapshotCallCalledDeviceTypeOfNumber() {
        String typeOfNumber = getNodeAttributeValueForKey("SnapshotCallResponse.calledDevice.deviceIdentifier", "typeOfNumber");
        if (typeOfNumber == null) {
            typeOfNumber = getNodeAttributeValueForKey("SnapshotCallResponse.crossRefIDorSnapshotData.calledDevice", "typeOfNumber");
        }
        return typeOfNumber;
    }

	public String getSnapshotCallAssociatedCallingDeviceTypeOfNumber() {
        return getNodeAttributeValueForKey("SnapshotCallResponse.associatedCallingDevice.deviceIdentifier", "typeOfNumber");
    }

	public String getSnapshotCallAssociatedCalledDeviceTypeOfNumber() {
        return getNodeAttributeValueForKey("SnapshotCallResponse.associatedCalledDevice.deviceIdentifier", "typeOfNumber");
    }

	public String getCorrelatorData() {
        return getFieldValueFromMessage("correlatorData.string");
    }

    /**
     * Returned without process, unlike most other device getters.
     */
    public String getAgentDeviceID() {
        return getFieldValueFromMessage("agentDevice.deviceIdentifier");
    }

	public String getAgentDeviceIDTypeOfNumber() {
        // Builds the same key that getAttributeValueFromMessage would build for this path.
        return getNodeAttributeValueForKey(getMessageType() + "." + "agentDevice.deviceIdentifier", "typeOfNumber");
    }

    /**
     * GetAgentStateResponse keeps the group inside the nested agent state list; every other type
     * reads acdGroup directly under the root.
     */
    public String getACDGroup() {
        if (getMessageType().equals("GetAgentStateResponse")) {
            return getFieldValueFromMessage("agentStateList.agentStateEntry.agentInfo.agentInfoItem.acdGroup");
        }
        return getFieldValueFromMessage("acdGroup");
    }

	/**
	 * Reads only the path without list indexes, so with several agentStateEntry elements which one
	 * is read depends on the parser.
	 */
	public String getAgentState() {
        return getFieldValueFromMessage("agentStateList.agentStateEntry.agentInfo.agentInfoItem.agentState");
    }

	public String getAgentID() {
        return getFieldValueFromMessage("agentID");
    }

	public String getMonitorCrossRefID() {
        return getFieldValueFromMessage("monitorCrossRefID");
    }

	public String getRouteRegisterReqID() {
        return getFieldValueFromMessage("routeRegisterReqID");
    }

    @Override
    public String toString() {
        // A message without an invoke ID prints "null" in place of the ID.
        return "CSTAXMLMessage[" + fInvokeID + "/" + getMessageType() + "]";
    }

    /**
     * @return the synchronousRequest
     */
    public boolean isSynchronousRequest() {
        return fSynchronousRequest;
    }

    /**
     * @param aSynchronousRequest
     *            the synchronousRequest to set
     */
    public void setSynchronousRequest(boolean aSynchronousRequest) {
        fSynchronousRequest = aSynchronousRequest;
    }
}
