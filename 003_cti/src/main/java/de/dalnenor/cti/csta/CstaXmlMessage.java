package de.dalnenor.cti.csta;

import de.dalnenor.cti.xml.XmlDocument;

import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Properties;

/**
 * This class contains helper routines for working with CSTA XML messages.
 */
public class CstaXmlMessage extends XmlDocument {

	/**
	 * @param eventNames maps CSTA event names to the equivalent named structure
	 * in the CSTA XML message.
	 */
	static Properties eventNames = new Properties();
	/**
	 * Maps the ConferencedEvent and TransferedEvent root tags to the element that holds their
	 * connectionListItem children. The connection list getters look up this table.
	 */
	static Properties connectionListNames;
	/**
	 * @param pendingResponses maps each client name to its table of
	 * pending requests keyed by invoke id.
	 */
	private static Hashtable pendingResponses;

	static {

		// Maps each root tag to the child that holds callID and deviceID. getCallId, getDeviceId
		// and getDeviceIdType read this table. For a root that is not listed, their path contains
		// the literal segment "null".
		eventNames.setProperty("MakeCallResponse", "callingDevice");
		eventNames.setProperty("ConsultationCallResponse", "initiatedCall");
		eventNames.setProperty("ConferenceCallResponse", "conferenceCall");
		eventNames.setProperty("TransferCallResponse", "transferredCall");

		eventNames.setProperty("ConnectionClearedEvent", "droppedConnection");
		eventNames.setProperty("DeliveredEvent", "connection");
		eventNames.setProperty("DivertedEvent", "connection");
		eventNames.setProperty("EstablishedEvent", "establishedConnection");
		eventNames.setProperty("FailedEvent", "failedConnection");
		eventNames.setProperty("HeldEvent", "heldConnection");
		eventNames.setProperty("OfferedEvent", "offeredConnection");
		eventNames.setProperty("OriginatedEvent", "originatedConnection");
		eventNames.setProperty("QueuedEvent", "queuedConnection");
		eventNames.setProperty("RetrievedEvent", "retrievedConnection");
		eventNames.setProperty("ServiceInitiatedEvent", "initiatedConnection");
		eventNames.setProperty("NetworkReachedEvent", "outboundConnection");

		connectionListNames = new Properties();
		connectionListNames.setProperty("ConferencedEvent", "conferenceConnections");
		connectionListNames.setProperty("TransferedEvent", "transferredConnections");

		// Holds one table of pending requests per client name. getPendingMap creates each table on
		// first use.
		pendingResponses = new Hashtable();
	}

	protected CstaXmlMessage(String data) throws Exception {
		super(data);
	}

	protected CstaXmlMessage(Hashtable table) throws Exception {
		super(table);
	}

	protected CstaXmlMessage(String rootPrefix, Hashtable table) throws Exception {
		super(rootPrefix, table);
	}
	
	protected CstaXmlMessage(Hashtable table, String namespace) throws Exception {
		super(table, namespace);
	}
	
	protected CstaXmlMessage(String rootPrefix, Hashtable table, String namespace) throws Exception {
		super(rootPrefix, table, namespace);
	}

	/**
	 * Builds a message from received XML. If it is a response or CSTAErrorCode, it is paired with
	 * the pending request that has the same client name and invoke id, and any thread waiting on
	 * that request is woken.
	 */
	public static CstaXmlMessage create(String data, String name, String invokeId) throws Exception {
		
		CstaXmlMessage message = new CstaXmlMessage(data);
		
		// Both fields must be set before linkResponse, because it uses them as the lookup keys.
		message.invokeId = invokeId;
		message.name = name;
		message.linkResponse();
		
		return message;
	}
	
	/**
	 * The flag is set before notifyAll, so a woken waiter sees it and leaves its loop.
	 * waitForResponse then returns whatever response exists, usually null.
	 */
	public void cancelWait() {
		cancelled = true;
		synchronized (this) {
			this.notifyAll();
		}
	}
	
	/**
	 * Blocks until linkResponse attaches a response, cancelWait is called, or delay milliseconds
	 * have passed. Returns the response, or null on timeout or cancel.
	 */
	public CstaXmlMessage waitForResponse(long delay) {

		// The deadline is fixed once, and the loop checks it after every wakeup. A notify that
		// brings no response therefore does not end the wait early.
		long finish = System.currentTimeMillis() + delay;
		
		while (System.currentTimeMillis() < finish
				&& this.response == null
				&& !this.cancelled) {
			
			try {
				synchronized (this) {
					// The state is checked again under the lock. This avoids waiting when a
					// response or cancel arrived just before this point.
					if (this.response == null && !this.cancelled) {
						this.wait(delay);
					}
				}
			}
			catch (InterruptedException e) {
			}
		}
		
		return response;
	}
	
	/** 
	 * Allocate a CstaXmlMessage from a string that contains an XML message.
	 */
	public static CstaXmlMessage parse(String data) throws CstaException {
		// Any parse failure is wrapped, so callers only have to handle CstaException.
		try {
			return new CstaXmlMessage(data);
		}
		catch (Exception e) {
			throw new WrappedException(e);
		}
	}

	/**
	 * Allocate a CstaXmlMessage from a hashtable.
	 * See XmlDocument.fromTable for details.
	 */
	public static CstaXmlMessage fromHashtable(Hashtable table) throws Exception {
		return new CstaXmlMessage(table);
	}

	/**
	 * Allocate a CstaXmlMessage from a hashtable where the root element is defined
	 * by the rootPrefix parameter. For example, to build 
	 * <pre>
	 * <GetDeviceList>
	 * 	<acdGroup>agent</acdGroup>
	 * </GetDeviceList>
	 * </pre>
	 * use the following statements
	 * <pre>
	 * Hashtable table = new Hashtable();
	 * table.put("acdGroup", "agent");
	 * CstaXmlMessage message = CstaXmlMessage.fromPrefixedTable("GetDeviceList", table);
	 * </pre>
	 * See XmlDocument.fromTable for details.
	 */
	public static CstaXmlMessage fromPrefixedTable(String prefix, Hashtable table) throws Exception {
		return new CstaXmlMessage(prefix, table);
	}
	
	/**
	 * See XmlDocument.fromTable for details.
	 * @param namespace the XMLNS namespace to use for this document.
	 */
	public static CstaXmlMessage fromTableWithName(Hashtable table, String namespace) throws Exception {
		return new CstaXmlMessage(table, namespace);
	}
	
	/**
	 * See fromPrefixedTable for usage of the prefix parameter.
	 * See XmlDocument.fromTable for details.
	 * @param namespace the XMLNS namespace to use for this document.
	 */
	public static CstaXmlMessage fromPrefixedTableWithName(String prefix, Hashtable table, String namespace) throws Exception {
		return new CstaXmlMessage(prefix, table, namespace);
	}

	/**
	 * Both formats take the same three arguments; the untyped one simply leaves out {1}. Example:
	 * callID 12, no type, deviceID 200 gives "<callID>12</callID><deviceID>200</deviceID>".
	 */
	private static final String CALL_DEVICE_TYPED_FORMAT = "<callID>{0}</callID><deviceID typeOfNumber=\"{1}\">{2}</deviceID>";
	private static final String CALL_DEVICE_FORMAT = "<callID>{0}</callID><deviceID>{2}</deviceID>";

	private CstaXmlMessage response;
	private String name;
	private String invokeId;
	private boolean cancelled = false;
	private boolean processed = false;

	/**
	 * @return the invoke id of this message.
	 */
	public String getInvokeId() {
		return invokeId;
	}

	/**
	 * This method must be called for all outbound requests.
	 * @param name the name of the sub-section of the application to which
	 * the message belongs.
	 * @param invokeId the unique invoke id for the request.
	 */
	public void register(String name, String invokeId) {
		
		// invokeId must not be null, because equals is called on it.
		this.name = name;
		this.invokeId = invokeId;
		
		// A request with invoke id "9999" is never put into the pending map. No response is ever
		// linked to it, so waiting on it ends only by timeout or cancelWait.
		if (!invokeId.equals("9999")) {
			getPendingMap(this.name).put(invokeId, this);
		}
	}
	
	/**
	 * @return if the root element tag ends with "Event".
	 */
	public boolean isEvent() {
		return getRootName().endsWith("Event");
	}
	
	/**
	 * @return if the root element tag ends with "Response".
	 */
	public boolean isResponse() {
		return getRootName().endsWith("Response");
	}
	
	/**
	 * @return if the root element is CSTAErrorCode.
	 */
	public boolean isErrorCode() {
		return getRootName().equals("CSTAErrorCode");
	}
	
	/**
	 * @return if the root element is not a CSTAErrorCode, event, 
	 * or response.
	 */
	public boolean isRequest() {
		// A message counts as a request by elimination: any root that does not end in Event or
		// Response and is not CSTAErrorCode.
		if (isErrorCode() || isEvent() || isResponse()) {
			return false;
		}
		return true;
	}
	
	/**
	 * @return the response to this message if this is a request. The
	 * response must have generated previously for this method to 
	 * return a valid result.
	 */	
	public CstaXmlMessage getResponse() {
		return response;
	}
	
	/**
	 * On a response message this sets the response field to the matched request. getResponse on
	 * the response therefore returns the request, and the request's getResponse returns this
	 * message.
	 */
	private void linkResponse() {
		
		if (isResponse() || isErrorCode()) {
			
			// The entry is removed here, so each invoke id is matched only once. A second response
			// with the same id finds nothing and leaves response null.
			response = (CstaXmlMessage) getPendingMap(name).remove(invokeId);
			
			if (response != null) {
				// Locks the request, because waitForResponse waits on that object's monitor.
				synchronized (response) {
					response.response = this;
					response.notifyAll();
				}
			}
		}
	}
	
	/**
	 * Determine the set of outstanding requests for a specific
	 * client.
	 * @param name the name of the client.
	 * @return a mapping of invoke ids to the pending CstaXmlMessages
	 * of a specific client.
	 */
	public static Hashtable getPendingMap(String name) {
		
		// A name with no table gets a new empty one. A table removed by clearPendingMap is
		// therefore recreated on the next request.
		Hashtable pendingMap = (Hashtable) pendingResponses.get(name);
		
		if (pendingMap == null) {
			pendingMap = new Hashtable();
			pendingResponses.put(name, pendingMap);
		}
		
		return pendingMap;
	}
	
	/**
	 * Clear the set of pending requests for a particular client.
	 * @param name the client whose request set will be cleared.
	 */
	public static void clearPendingMap(String name) {
		// Requests in the removed table can no longer be matched. Threads waiting on them end only
		// by timeout or cancelWait.
		pendingResponses.remove(name);
	}

	/**
	 * Only stores the flag set by setProcessed; nothing in this class reads it.
	 */
	public boolean isProcessed() {
		return this.processed;
	}
	
	public void setProcessed(boolean processed) {
		this.processed = processed;
	}

	/**
	 * @return the call id of this message.
	 */
	public String getCallId() {
		
		String root = getRootName();
		String eventName = eventNames.getProperty(root);
		
		return getValue(root + "." + eventName + "." + "callID");
	}

	/**
	 * @return the device id of this message.
	 */
	public String getDeviceId() {
		
		String root = getRootName();
		String eventName = eventNames.getProperty(root);
		
		return getValue(root + "." + eventName + "." + "deviceID");
	}

	/**
	 * @return the deviceID typeOfNumber value (if it exists).
	 */
	public String getDeviceIdType() {
		
		String root = getRootName();
		String eventName = eventNames.getProperty(root);
		
		return getAttribute(root + "." + eventName + "." + "deviceID", "typeOfNumber");
	}

	/** 
	 * @return a CSTA XML fragment that matches the call id/device id from
	 * this CSTAXMLMessage.
	 */
	public String toXmlFragment() {
		// Ids are escaped before formatting so that &, <, > and " cannot break the fragment. The
		// typed format is used only when a typeOfNumber attribute exists. MessageFormat prints a
		// missing call id or device id as the text "null".
		Object[] args = new Object[] { escapeXml(getCallId()), escapeXml(getDeviceIdType()), escapeXml(getDeviceId()) };
		return MessageFormat.format(
			args[1] == null ? CALL_DEVICE_FORMAT : CALL_DEVICE_TYPED_FORMAT,
			args
		);
	}

	/**
	 * The ampersand is replaced first; otherwise the & of each entity added later would be escaped
	 * again. Example: "a<b&c" becomes "a&lt;b&amp;c". Null passes through unchanged, so
	 * toXmlFragment can still see that the attribute is absent.
	 */
	private static String escapeXml(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/**
	 * @return the value that matches a dotted path relative to 
	 * the root element of this CSTAXMLMessage.
	 */
	public String getValueOf(String path) {
		// The path is relative to the root. For example, "cause" on a ConnectionClearedEvent reads
		// ConnectionClearedEvent.cause.
		return getValue(getRootName() + "." + path);
	}

	public String getAttributeOf(String path, String attributeName) {
		return getAttribute(getRootName() + "." + path, attributeName);
	}
	
	/**
	 * @return the value of the cause element.
	 */
	public String getCause() {
		return getValueOf("cause");
	}
	
	/**
	 * @return the value of the localConnectionInfo element.
	 */
	public String getLocalConnectionInfo() {
		return getValueOf("localConnectionInfo");
	}

	/**
	 * @return the calling device contained in the message.
	 */
	public String getCallingDevice() {
		return getValueOf("callingDevice.deviceIdentifier");
	}

	/**
	 * These typeOfNumber getters return null when either the element or the attribute is missing.
	 */
	public String getCallingDeviceType() {
		return getAttributeOf("callingDevice.deviceIdentifier", "typeOfNumber");
	}
	
	/**
	 * @return the called device contained in the message.
	 */
	public String getCalledDevice() {
		return getValueOf("calledDevice.deviceIdentifier");
	}

	public String getCalledDeviceType() {
		return getAttributeOf("calledDevice.deviceIdentifier", "typeOfNumber");
	}
	
	/**
	 * @return the alerting device contained in the message.
	 */
	public String getAlertingDevice() {
		return getValueOf("alertingDevice.deviceIdentifier");
	}

	public String getAlertingDeviceType() {
		return getAttributeOf("alertingDevice.deviceIdentifier", "typeOfNumber");
	}
	
	/**
	 * @return the releasing device contained in the message.
	 */
	public String getReleasingDevice() {
		return getValueOf("releasingDevice.deviceIdentifier");
	}

	public String getReleasingDeviceType() {
		return getAttributeOf("releasingDevice.deviceIdentifier", "typeOfNumber");
	}
	
	/**
	 * @return the answering device contained in the message.
	 */
	public String getAnsweringDevice() {
		return getValueOf("answeringDevice.deviceIdentifier");
	}

	public String getAnsweringDeviceType() {
		return getAttributeOf("answeringDevice.deviceIdentifier", "typeOfNumber");
	}
	
	/**
	 * @return the queue device contained in the message.
	 */
	public String getQueueDevice() {
		return getValueOf("queue.deviceIdentifier");
	}

	public String getQueueDeviceType() {
		return getAttributeOf("queue.deviceIdentifier", "typeOfNumber");
	}
	
	/**
	 * See the lastRedirectionNumber/deviceID parameter in the CSTA
	 * reference documentation.
	 */
	public String getLastRedirectionNumber() {
		return getValueOf("lastRedirectionDevice.numberDialed");
	}
	
	/**
	 * See the lastRedirectionNumber/deviceID/@typeOfNumber parameter in the CSTA
	 * reference documentation.
	 */
	public String getLastRedirectionNumberType() {
		return getAttributeOf("lastRedirectionDevice.numberDialed", "typeOfNumber");
	}
	
	/**
	 * @see the OriginatingNIDConnection parameter of an OriginatedEvent.
	 */
	public String getOriginatingConnectionDeviceId() {
		return getValueOf("originatingNIDConnection.deviceID");
	}
	
	public String getTransferringDevice() {
		return getValueOf("transferringDevice.deviceIdentifier");
	}
	
	public String getTransferringDeviceType() {
		return getAttributeOf("transferringDevice.deviceIdentifier", "typeOfNumber");
	}
	
	public String getPrimaryOldCallId() {
		return getValueOf("primaryOldCall.callID");
	}
	
	public String getSecondaryOldCallId() {
		return getValueOf("secondaryOldCall.callID");
	}
	
	/**
	 * See the ConferencedEvent and TransferedEvent structure.
	 * @return the number of connectionListItem fields in this message.
	 */
	public int getConnectionCount() {
		
		// Returns -1 when the root is not in connectionListNames or the list element is missing.
		// Returns 0 when the list exists but has no items.
		String root = getRootName();
		String connectionsName = connectionListNames.getProperty(root);
		
		return countChildren(root + "." + connectionsName, "connectionListItem");
	}
	
	/**
	 * See the ConferencedEvent and TransferedEvent structure.
	 * @return the newConnection device id for the specified
	 * connectionListItem.
	 */
	public String getNewConnectionDeviceId(int index) {
		
		// The index is zero-based and counts only connectionListItem siblings.
		String root = getRootName();
		String connectionsName = connectionListNames.getProperty(root);
		
		return getValue(
			root 
			+ "." 
			+ connectionsName 
			+ "." 
			+ "connectionListItem" 
			+ "[" + index + "]" 
			+ "."
			+ "newConnection" 
			+ "." 
			+ "deviceID");
	}
	
	/**
	 * See the ConferencedEvent and TransferedEvent structure.
	 * @return the newConnection device id type for the specified
	 * connectionListItem.
	 */	
	public String getNewConnectionDeviceType(int index) {
		
		String root = getRootName();
		String connectionsName = connectionListNames.getProperty(root);
		
		return getAttribute(
			root 
			+ "." 
			+ connectionsName 
			+ "." 
			+ "connectionListItem" 
			+ "[" + index + "]" 
			+ "."
			+ "newConnection" 
			+ "." 
			+ "deviceID", "typeOfNumber");
	}
	
	/**
	 * See the ConferencedEvent and TransferedEvent structure.
	 * @return the newConnection call id for the specified
	 * connectionListItem.
	 */
	public String getNewConnectionCallId(int index) {
		
		String root = getRootName();
		String connectionsName = connectionListNames.getProperty(root);
		
		return getValue(
			root 
			+ "." 
			+ connectionsName 
			+ "." 
			+ "connectionListItem" 
			+ "[" + index + "]" 
			+ "."
			+ "newConnection" 
			+ "." 
			+ "callID");
	}

	/**
	 * See the ConferencedEvent and TransferedEvent structure.
	 * @return the endPoint deviceID for the specified connectionListItem.
	 */	
	public String getEndpointDeviceId(int index) {

		String root = getRootName();
		String connectionsName = connectionListNames.getProperty(root);
		
		return getValue(
			root 
			+ "." 
			+ connectionsName 
			+ "." 
			+ "connectionListItem" 
			+ "[" + index + "]" 
			+ "."
			+ "endpoint" 
			+ "." 
			+ "deviceID");
	}
	
	public String getOperation() {
		return getValue(getRootName() + "." + "operation");
	}

	/**
	 * @return the number of devices referenced in a CSTA 
	 * SnapshotDeviceResponse.
	 */
	public int getSnapshotDeviceCount() {
		// The snapshot paths are absolute. They find nothing (count -1) unless the root is
		// SnapshotDeviceResponse.
		return countChildren(
			"SnapshotDeviceResponse.crossRefIDorSnapshotData.snapshotData",
			"snapshotDeviceResponseInfo");
	}
	
	public String getSnapshotDeviceCallId(int index) {
		return getValue("SnapshotDeviceResponse.crossRefIDorSnapshotData.snapshotData.snapshotDeviceResponseInfo["+index+"].connectionIdentifier.callID");
	}
	
	public String getSnapshotDeviceId(int index) {
		return getValue("SnapshotDeviceResponse.crossRefIDorSnapshotData.snapshotData.snapshotDeviceResponseInfo["+index+"].connectionIdentifier.deviceID");
	}
	
	public String getSnapshotDeviceIdType(int index) {
		return getAttribute("SnapshotDeviceResponse.crossRefIDorSnapshotData.snapshotData.snapshotDeviceResponseInfo["+index+"].connectionIdentifier.deviceID", "typeOfNumber");
	}
	
	public String getSnapshotDeviceLocalState(int index) {
		return getValue("SnapshotDeviceResponse.crossRefIDorSnapshotData.snapshotData.snapshotDeviceResponseInfo["+index+"].localCallState.compoundCallState.localConnectionState");
	}
	
	/**
	 * @return the number of devices referenced in a CSTA 
	 * SnapshotCallResponse.
	 */	
	public int getSnapshotCallCount() {
		// Absolute path: finds nothing (count -1) unless the root is SnapshotCallResponse.
		return countChildren("SnapshotCallResponse.crossRefIDorSnapshotData.snapshotData", "snapshotCallResponseInfo");
	}
	
	public String getSnapshotCallDeviceId(int index) {
		return getValue("SnapshotCallResponse.crossRefIDorSnapshotData.snapshotData.snapshotCallResponseInfo["+index+"].deviceOnCall.deviceIdentifier");
	}
	
	public String getSnapshotCallDeviceIdType(int index) {
		return getAttribute("SnapshotCallResponse.crossRefIDorSnapshotData.snapshotData.snapshotCallResponseInfo["+index+"].deviceOnCall.deviceIdentifier", "typeOfNumber");
	}
	
	public String getSnapshotCallCallId(int index) {
		return getValue("SnapshotCallResponse.crossRefIDorSnapshotData.snapshotData.snapshotCallResponseInfo["+index+"].callIdentifier.callID");
	}
	
	public String getSnapshotCallIdentifierDeviceId(int index) {
		return getValue("SnapshotCallResponse.crossRefIDorSnapshotData.snapshotData.snapshotCallResponseInfo["+index+"].callIdentifier.deviceID");
	}
	
	public String getSnapshotCallIdentifierDeviceIdType(int index) {
		return getAttribute("SnapshotCallResponse.crossRefIDorSnapshotData.snapshotData.snapshotCallResponseInfo["+index+"].callIdentifier.deviceID", "typeOfNumber");
	}

	public String getSnapshotCallLocalState(int index) {
		return getValue("SnapshotCallResponse.crossRefIDorSnapshotData.snapshotData.snapshotCallResponseInfo["+index+"].localCallState");
	}
	
	public String getCrossRefCallingDevice() {
		// The value getters are root-relative, but the matching type getters below are fixed to
		// SnapshotCallResponse. On any other root the type is null even when the value is found.
		return getValueOf("crossRefIDorSnapshotData.callingDevice");
	}
	
	public String getCrossRefCalledDevice() {
		return  getValueOf("crossRefIDorSnapshotData.calledDevice");
	}
	
	public String getCrossRefAssociatedCallingDevice() {
		return getValueOf("crossRefIDorSnapshotData.associatedCallingDevice");
	}
	
	public String getCrossRefAssociatedCalledDevice() {
		return getValueOf("crossRefIDorSnapshotData.associatedCalledDevice");
	}
	
	public String getCrossRefCallingDeviceType() {
		return getAttribute("SnapshotCallResponse.crossRefIDorSnapshotData.callingDevice", "typeOfNumber");
	}
	
	public String getCrossRefCalledDeviceType() {
		return  getAttribute("SnapshotCallResponse.crossRefIDorSnapshotData.calledDevice", "typeOfNumber");
	}
	
	public String getCrossRefAssociatedCallingDeviceType() {
		return getAttribute("SnapshotCallResponse.crossRefIDorSnapshotData.associatedCallingDevice", "typeOfNumber");
	}
	
	public String getCrossRefAssociatedCalledDeviceType() {
		return getAttribute("SnapshotCallResponse.crossRefIDorSnapshotData.associatedCalledDevice", "typeOfNumber");
	}
	
	/**
	 * @return the correlatorData element of this message.
	 */	
	public String getCorrelatorData() {
		return getValueOf("correlatorData");
	}
	
	/**
	 * @return the agentDevice contained in the message.
	 */
	public String getAgentDevice() {
		return getValueOf("agentDevice.deviceIdentifier");
	}
	
	public String getAgentDeviceType() {
		return getAttribute(getRootName() + "." + "agentDevice.deviceIdentifier", "typeOfNumber");
	}
	
	/**
	 * @return the ACD group contained in the message.
	 */
	public String getAcdGroup() {
		// Only the first agentStateEntry and agentInfoItem are read, because a segment without an
		// index selects index 0.
		if (getRootName().equals("GetAgentStateResponse")) {
			return getValueOf("agentStateList.agentStateEntry.agentInfo.agentInfoItem.acdGroup");
		}
		return getValueOf("acdGroup");
	}
	
	public String getAgentState() {
		return getValueOf("agentStateList.agentStateEntry.agentInfo.agentInfoItem.agentState");
	}
	
	public String getAgentId() {
		return getValueOf("agentID");
	}
	
	public String getMonitorCrossRefId() {
		return getValueOf("monitorCrossRefID");
	}

	public String getCrossRefIdentifier() {
		return getMonitorCrossRefId();
	}

	public String getMessageName() {
		return getRootName();
	}

	public String getName() {
		return getRootName();
	}

	public String toXml() throws Exception {
		return serialize();
	}

	public static CstaXmlMessage fromStringHashtableAndString(String prefix, Hashtable table, String namespace) throws Exception {
		return fromPrefixedTableWithName(prefix, table, namespace);
	}

	public static CstaXmlMessage fromString(String data) throws CstaException {
		return parse(data);
	}

	/**
	 * Makes sure the element exists. Existing text is kept, because clearValue passes a null
	 * value.
	 */
	public void setEmpty(String path) {
		clearValue(path);
	}
	
	/**
	 * invokeId is null for parsed messages that were never registered, so it prints as "null"
	 * here.
	 */
	public String toString() {
		return new StringBuffer()
			.append("CSTAXMLMessage[")
			.append(invokeId)
			.append("/")
			.append(getRootName())
			.append("]")
			.toString();
	}

}
