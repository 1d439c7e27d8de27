/*
 * Wraps a parsed CSTA XML document, pairs requests with their replies and offers typed field
 * lookups. A sender calls register to file a request under its session and invoke id in the static
 * pending table, then blocks in waitForResponse. When the reply arrives, create with session and
 * invoke id builds it, and linkResponse removes the request, points each message's response field
 * at the other and wakes the waiter; cancel ends a wait early. The getters build dotted element
 * paths from the root name, some via the static eventElements and conferenceElements maps, and
 * pass device numbers through a replacement driven by system properties.
 */
package de.dalnenor.cti.csta;

import de.dalnenor.cti.xml.XmlMessage;

import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Properties;

public class CSTAXMLMessage extends XmlMessage
{
	// maps a message root element to the element holding its connection
	static Properties eventElements = new Properties();
	/**
	 * Maps the two conference-style event roots to the list element that holds their
	 * connectionListItem children; it is declared without an initializer and filled in the static
	 * block below.
	 */
	static Properties conferenceElements;
	static {
		eventElements.setProperty("MakeCallResponse","callingDevice");
		eventElements.setProperty("ConsultationCallResponse","initiatedCall");
		eventElements.setProperty("ConferenceCallResponse","conferenceCall");
		eventElements.setProperty("TransferCallResponse","transferredCall");
		
		eventElements.setProperty("ConnectionClearedEvent","droppedConnection");
		
		eventElements.setProperty("DeliveredEvent","connection");
		eventElements.setProperty("DivertedEvent","connection");
		eventElements.setProperty("EstablishedEvent","establishedConnection");
		eventElements.setProperty("FailedEvent","failedConnection");
		eventElements.setProperty("HeldEvent","heldConnection");
		eventElements.setProperty("OfferedEvent","offeredConnection");
		eventElements.setProperty("OriginatedEvent","originatedConnection");
		eventElements.setProperty("QueuedEvent","queuedConnection");
		eventElements.setProperty("RetrievedEvent","retrievedConnection");
		eventElements.setProperty("ServiceInitiatedEvent","initiatedConnection");
		eventElements.setProperty("NetworkReachedEvent","outboundConnection");
		
		conferenceElements = new Properties();
		conferenceElements.setProperty("ConferencedEvent","conferenceConnections");
		conferenceElements.setProperty("TransferedEvent","transferredConnections");
		


		// Assigned here although declared further down; that declaration has no initializer, so
		// this table is the one the class uses. The outer key is the session id, the inner key the
		// invoke id.
		pending=new Hashtable<String, Hashtable<String,CSTAXMLMessage>>();
	}

	/**
	 * Set on a request that a sender waits on; CSTABean.handleResponse reads it on the matched
	 * request to decide whether the reply also goes to listeners.
	 */
	private boolean synchronous = false;
	private boolean sfrToDn = false;
	private String replaceRegex = null;
	private String replaceReplacement = "";
	
	/**
	 * Reads the system properties on every construction, so a property change affects only
	 * messages built afterwards. Boolean.getBoolean is true only when the property is the string
	 * true, ignoring case. The replacement defaults to the empty string, so a regex set alone
	 * deletes its first match.
	 */
	private void loadReplaceConfig() {
		sfrToDn = Boolean.getBoolean("de.dalnenor.sfrtodn");
		replaceRegex = System.getProperty("de.dalnenor.dn.replacefirst.regex");
		replaceReplacement = System.getProperty("de.dalnenor.dn.replacefirst.replacement", "");
	}
	
	/**
	 * Used only when the sfrtodn property is set. A value starting with N< is cut to the text
	 * between the first < and the first >, then to the part before the earliest of ! & / % ~. For
	 * example, N<12&34/5> gives 12&34/5, with & at 2 and / at 5, so the result is 12. That form
	 * needs a >, or substring throws StringIndexOutOfBoundsException; other values come back
	 * unchanged.
	 */
	private static String extractName(String value) {
		int start = value.indexOf('<');
		int end  =value.indexOf('>');
		String valRet = null;
		if (value.startsWith("N<")) {
			
			valRet = value.substring(start+1,end);
			int ex = valRet.indexOf('!');
			int amp = valRet.indexOf('&');
			int fl = valRet.indexOf('/');
			int percent = valRet.indexOf('%');
			int tilde = valRet.indexOf('~');
			
			// The inner call with -1 just returns ex and seeds the chain; each outer call keeps
			// the smallest index found so far, leaving -1 only when none of the five characters
			// occurs.
			ex = minNonNegative(fl, minNonNegative(amp, minNonNegative(ex, -1)));
			ex = minNonNegative(percent, ex);
			ex = minNonNegative(tilde, ex);

			if (ex>-1) {
				valRet = valRet.substring(0,ex);	
			}
		} else {
			valRet = value;
		}
		
		return valRet;
	}

	/**
	 * Returns the smaller of two indexes, where -1 means absent: (5, 2) gives 2, (3, -1) gives 3
	 * and (-1, -1) gives -1.
	 */
	private static int minNonNegative(int ex, int min) {
		if (ex != -1) {
			if (min == -1 || ex < min) {
				min = ex;
			}
		}
		return min;
	}


	/**
	 * Null passes through untouched. Name extraction runs before the regex, so the regex sees the
	 * shortened value; replaceFirst changes only the first match, so a regex ^0 with the empty
	 * default turns 0711 into 711.
	 */
	private String applyReplacement(String devId) {
		if (devId != null) {
			if (sfrToDn) {
				devId = extractName(devId);				
			}
			if (devId != null && replaceRegex != null) {
				devId = devId.replaceFirst(replaceRegex, replaceReplacement);
			}
			
		}
		return devId;
	}
	
	/**
	 * Each constructor loads the replacement settings after the superclass has parsed the content,
	 * giving every instance its own snapshot of them.
	 */
	protected CSTAXMLMessage(String strContent) throws Exception {
		super(strContent);
		loadReplaceConfig();
	}

	protected CSTAXMLMessage(Hashtable<String, Object> params) throws Exception {
		super(params);
		loadReplaceConfig();
	}

	protected CSTAXMLMessage(Hashtable<String, Object> params, String xsl) throws Exception {
		super(params, xsl);
		loadReplaceConfig();
	}
	
	protected CSTAXMLMessage(String strContent, Hashtable<String, Object> params) throws Exception {
		super(strContent, params);
		loadReplaceConfig();
	}

	protected CSTAXMLMessage(String strContent, Hashtable<String, Object> params, String xsl) throws Exception {
		super(strContent, params, xsl);
		loadReplaceConfig();
	}
	
	/**
	 * Creates a message for the given session and invoke id and links it to
	 * the pending request it answers, if any.
	 */
	public static CSTAXMLMessage create(String strXml, String sessionId, String invokeId) 
			throws Exception {
		final CSTAXMLMessage bean = new CSTAXMLMessage(strXml);
		// Both ids must be set before linkResponse, which looks up the pending table with them.
		bean.invokeId = invokeId;
		bean.sessionId = sessionId;
		bean.linkResponse();
		return bean;
	}
	
	/**
	 * Cancel a blocked thread using {@link #waitForResponse(long)}.
	 */
	public void cancel() {
		// notifyAll under this monitor wakes every thread in waitForResponse. cancelled is never
		// cleared, so any later wait on this message returns at once.
		synchronized (this) {
			cancelled = true;
			this.notifyAll();
		}
	}

	/**
	 * Blocks the calling thread and waits until the adaptor has responded with
	 * an answer to the CSTAXMLMessage that was created or until the specified
	 * timeout expires.
	 * 
	 * @param timeout
	 *            the timeout in milliseconds.
	 * @return the response CSTAXMLMessage, or null if none arrived in time or
	 *         the wait was cancelled.
	 */
	public CSTAXMLMessage waitForResponse(long timeout) {
		// A timeout of zero or less leaves endTime no later than now, so the loop is skipped and
		// whatever response is already linked (null if none) comes back at once. A timeout near
		// Long.MAX_VALUE overflows endTime into the past with the same result.
		final long endTime = System.currentTimeMillis() + timeout;
		while (System.currentTimeMillis() < endTime && response == null
				&& !cancelled) {
			// An InterruptedException is ignored and the loop goes on, so an interrupt does not
			// end the wait.
			try {
				synchronized (this) {
					// The conditions are checked again while holding the lock, because
					// linkResponse and cancel notify under the same monitor; a reply that arrives
					// between the loop test and entering this block is seen here instead of being
					// waited for. An early wakeup just loops again with the shorter remaining
					// time.
					final long remaining = endTime - System.currentTimeMillis();
					if (response == null && !cancelled && remaining > 0) {
						this.wait(remaining);
					}
				}
			} catch (InterruptedException e) {
			}
		}

		// Null here means the deadline passed or the wait was cancelled; CSTABean.sendSynchronous
		// tells these apart by checking the connection.
		return response;
	}

	/**
	 * Any construction failure is rethrown inside a WrappedCSTAException, so callers handle one
	 * checked type.
	 */
	public static CSTAXMLMessage fromString(String sXml) throws CSTAException {
		try {
			return new CSTAXMLMessage(sXml);
		} catch (Exception e) {
			throw new WrappedCSTAException(e);
		}
	}

	public static CSTAXMLMessage fromParams(Hashtable<String, Object> parameters)
			throws Exception {
		return new CSTAXMLMessage(parameters);
	}

	/**
	 * Used to create new CSTA messages from the given content and parameters.
	 */
	public static CSTAXMLMessage create(String strXml, Hashtable<String, Object> parameters)
			throws Exception {
		return new CSTAXMLMessage(strXml, parameters);
	}

	public static CSTAXMLMessage create(Hashtable<String, Object> parameters, String xsl)
			throws Exception {
		return new CSTAXMLMessage(parameters, xsl);
	}

	public static CSTAXMLMessage create(String strXml, Hashtable<String, Object> parameters, String xsl)
			throws Exception {
		return new CSTAXMLMessage(strXml, parameters, xsl);
	}

	public String getInvokeId() {
		return invokeId;
	}

	/**
	 * Invoke id 9999 is never filed, so no reply can be linked to such a message and a wait on it
	 * ends only by timeout or cancel. A second request with the same invoke id in a session
	 * replaces the first in the table, and a null invokeId throws NullPointerException.
	 */
	public void register(String sessionId, String invokeId)
	{
		this.sessionId=sessionId;
		this.invokeId=invokeId;
		if (!invokeId.equals("9999")) pendingFor(this.sessionId).put(invokeId,this);
	}

	public boolean isEvent() {
		return getRootName().endsWith("Event");
	}

	public boolean isResponse() {
		return getRootName().endsWith("Response");
	}

	public boolean isError() {
		return getRootName().equals("CSTAErrorCode");
	}

	/**
	 * Any root that is not an event, a response or CSTAErrorCode counts as a request.
	 */
	public boolean isRequest() {
		return !isError() && !isEvent() && !isResponse();
	}

	/**
	 * On a request this is its reply; on a reply built by create it is the request it answered,
	 * which is how CSTABean.handleResponse finds the request to notify.
	 */
	public CSTAXMLMessage getResponse() {
		return this.response;
	}

	private String sessionId;

	private String invokeId;

	private CSTAXMLMessage response;
	
	private boolean cancelled = false;
	
	/**
	 * Runs only for Response roots and CSTAErrorCode, so an error reply also ends a synchronous
	 * wait. Removing the entry stops a second reply with the same invoke id from matching. The
	 * request goes into this message's response field and this message into the request's, and
	 * waiters are then woken under the request's monitor.
	 */
	private void linkResponse()
	{
		if (isResponse() || isError()) {
			response=(CSTAXMLMessage)pendingFor(sessionId).remove(invokeId);
			if (response!=null) {
				synchronized (response) {
					response.response=this;
					response.notifyAll();
				}
			}
		}
	}

	/**
	 * Creates and stores an empty table on the first use of a session id, so the result is never
	 * null and later register calls share it.
	 */
	public static Hashtable<String, CSTAXMLMessage> pendingFor(String sessionId)
	{
		Hashtable<String, CSTAXMLMessage> msgs = pending.get(sessionId);
		if (msgs==null){
			msgs=new Hashtable<String, CSTAXMLMessage>();
			pending.put(sessionId,msgs);
		}
		return msgs;
	}


	/**
	 * Drops the session's whole table; it does not wake threads blocked in waitForResponse on its
	 * messages.
	 */
	public static void clearPending(String sessionId)
	{
		pending.remove(sessionId);
	}

	private static Hashtable<String, Hashtable<String, CSTAXMLMessage>> pending;

	/**
	 * The root selects the child element from eventElements, so EstablishedEvent reads
	 * EstablishedEvent.establishedConnection.callID. For a root missing from the map, the middle
	 * segment becomes the text null.
	 */
	public String getCallId()
	{
		String msgElement = getRootName();
		String callElement = eventElements.getProperty(msgElement);
		return getText(msgElement+"."+callElement+".callID");
	}

	/**
	 * Uses the same lookup as getCallId but reads deviceID.
	 */
	public String getDeviceId()
	{
		String msgElement = getRootName();
		String devElement = eventElements.getProperty(msgElement);
		return getText(msgElement+"."+devElement+".deviceID");
	}

	public String getDeviceIdType()
	{
		String msgElement = getRootName();
		String devElement = eventElements.getProperty(msgElement);
		return getAttribute(msgElement+"."+devElement+"."+"deviceID","typeOfNumber");
	}

	/**
	 * Placeholder 0 is the call id, 1 the typeOfNumber and 2 the device; the plain form leaves out
	 * 1.
	 */
	private static final String connectionFormat="<callID>{0}</callID><deviceID typeOfNumber=\"{1}\">{2}</deviceID>";
	private static final String deviceFormat="<callID>{0}</callID><deviceID>{2}</deviceID>";

	/**
	 * Picks the plain form when the type is null. With call 17, type dialingNumber and device 4711
	 * the result is <callID>17</callID><deviceID typeOfNumber="dialingNumber">4711</deviceID>;
	 * MessageFormat prints a null call id or device as the text null.
	 */
	public String formatDevice()
	{
		Object[] values={escapeXml(getCallId()),escapeXml(getDeviceIdType()),escapeXml(getDeviceId())};
		return MessageFormat.format(values[1]==null?deviceFormat:connectionFormat,values);
	}

	private static String escapeXml(String value)
	{
		if (value==null) return null;
		// Ampersands are replaced first, so the entities added by the later steps are not escaped
		// twice.
		return value.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;").replace("\"","&quot;");
	}

	public String getField(String fieldName)
	{
		// Paths are relative to the root element, so getField("cause") reads <root>.cause.
		return getText(getRootName()+"."+fieldName);
	}

	public String getFieldWithType(String fieldName, String typeAttr)
	{
		return getAttribute(getRootName()+"."+fieldName,typeAttr);
	}

	public String getCause()
	{
		return getField("cause");
	}

	public String getLocalConnectionInfo()
	{
		return getField("localConnectionInfo");
	}

	/**
	 * Device getters that go through applyReplacement return the adjusted number, while their Type
	 * companions read the raw typeOfNumber attribute.
	 */
	public String getInitiatingDevice()
	{
		return applyReplacement(getField("initiatingDevice.deviceIdentifier"));
	}

	public String getInitiatingDeviceType()
	{
		return getFieldWithType("initiatingDevice.deviceIdentifier","typeOfNumber");
	}

	public String getCallingDevice()
	{
		return applyReplacement(getField("callingDevice.deviceIdentifier"));
	}

	public String getCallingDeviceType()
	{
		return getFieldWithType("callingDevice.deviceIdentifier","typeOfNumber");
	}

	public String getCalledDevice()
	{
		return applyReplacement(getField("calledDevice.deviceIdentifier"));
	}

	public String getCalledDeviceType()
	{
		return getFieldWithType("calledDevice.deviceIdentifier","typeOfNumber");
	}

	public String getAlertingDevice()
	{
		return applyReplacement(getField("alertingDevice.deviceIdentifier"));
	}

	public String getAlertingDeviceType()
	{
		return getFieldWithType("alertingDevice.deviceIdentifier","typeOfNumber");
	}

	public String getReleasingDevice()
	{
		return applyReplacement(getField("releasingDevice.deviceIdentifier"));
	}

	public String getReleasingDeviceType()
	{
		return getFieldWithType("releasingDevice.deviceIdentifier","typeOfNumber");
	}

	public String getAnsweringDevice()
	{
		return applyReplacement(getField("answeringDevice.deviceIdentifier"));
	}

	public String getAnsweringDeviceType()
	{
		return getFieldWithType("answeringDevice.deviceIdentifier","typeOfNumber");
	}

	public String getQueueDevice()
	{
		return applyReplacement(getField("queue.deviceIdentifier"));
	}

	public String getQueueDeviceType()
	{
		return getFieldWithType("queue.deviceIdentifier","typeOfNumber");
	}

	public String getLastRedirectionDevice()
	{
		// numberDialed wins over deviceIdentifier when present, and the replacement runs on
		// whichever was found.
		String result=getField("lastRedirectionDevice.numberDialed");
				if(result==null) {
					result=getField("lastRedirectionDevice.deviceIdentifier");
				}
		return applyReplacement(result);
	}

	public String getLastRedirectionDeviceType()
	{
		// Uses the same fallback order as getLastRedirectionDevice, with no replacement.
		String result=getFieldWithType("lastRedirectionDevice.numberDialed","typeOfNumber");
		if(result==null) {
			result=getFieldWithType("lastRedirectionDevice.deviceIdentifier","typeOfNumber");
		}
		return result;
	}

	public String getOriginatingNid()
	{
		return applyReplacement(getField("originatingNIDConnection.deviceID"));
	}

	public String getTransferringDevice()
	{
		return applyReplacement(getField("transferringDevice.deviceIdentifier"));
	}

	public String getTransferringDeviceType()
	{
		return getFieldWithType("transferringDevice.deviceIdentifier","typeOfNumber");
	}

	public String getPrimaryOldCallId()
	{
		return getField("primaryOldCall.callID");
	}

	public String getSecondaryOldCallId()
	{
		return getField("secondaryOldCall.callID");
	}

	public int getConnectionListCount()
	{
		String msgElement = getRootName();
		// Only ConferencedEvent and TransferedEvent have a list element in conferenceElements; any
		// other root gives a path with null in it.
		String conElement = conferenceElements.getProperty(msgElement);
		return countChildren(msgElement+"."+conElement,"connectionListItem");
	}

	public String getNewConnectionDevice(int item)
	{
		String msgElement = getRootName();
		String conElement = conferenceElements.getProperty(msgElement);
		
		return getText(msgElement+"."+conElement+".connectionListItem["+item+"].newConnection."+"deviceID");
	}

	public String getNewConnectionDeviceType(int item)
	{
		String msgElement = getRootName();
		String conElement = conferenceElements.getProperty(msgElement);

		return getAttribute(msgElement+"."+conElement+".connectionListItem["+item+"].newConnection.deviceID","typeOfNumber");
	}

	public String getNewConnectionCallId(int item)
	{
		String msgElement = getRootName();
		String conElement = conferenceElements.getProperty(msgElement);
		return getText(msgElement+"."+conElement+".connectionListItem["+item+"].newConnection.callID");
	}

	public String getEndpointDevice(int item)
	{
		String msgElement = getRootName();
		String conElement = conferenceElements.getProperty(msgElement);
		String endpoint = getText(msgElement+"."+conElement+".connectionListItem["+item+"].endpoint."+"deviceID");
		// Only the regex step runs here; the sfrtodn name extraction is not applied to endpoint
		// devices.
		if (endpoint!=null && replaceRegex!=null) {
			endpoint = endpoint.replaceFirst(replaceRegex, replaceReplacement);			
		}
		return endpoint;
	}

	public String getOperation()
	{
		return getText(getRootName()+".operation");
	}

	public int getSnapshotDeviceCount()
	{
		// The snapshot device getters use absolute paths that start at SnapshotDeviceResponse, so
		// they only find data in that message type.
		return countChildren("SnapshotDeviceResponse.crossRefIDorSnapshotData.snapshotData","snapshotDeviceResponseInfo");
	}

	public String getSnapshotCallId(int item)
	{
		return getText("SnapshotDeviceResponse.crossRefIDorSnapshotData.snapshotData.snapshotDeviceResponseInfo["+item+"].connectionIdentifier.callID");
	}

	public String getSnapshotDevice(int item)
	{
		return getText("SnapshotDeviceResponse.crossRefIDorSnapshotData.snapshotData.snapshotDeviceResponseInfo["+item+"].connectionIdentifier.deviceID");
	}

	public String getSnapshotDeviceType(int item)
	{
		return getAttribute("SnapshotDeviceResponse.crossRefIDorSnapshotData.snapshotData.snapshotDeviceResponseInfo["+item+"].connectionIdentifier.deviceID","typeOfNumber");
	}

	public String getSnapshotLocalConnectionState(int item)
	{
		return getText("SnapshotDeviceResponse.crossRefIDorSnapshotData.snapshotData.snapshotDeviceResponseInfo["+item+"].localCallState.compoundCallState.localConnectionState");
	}

	public int getSnapshotCallCount()
	{
		// Likewise, these getters start at SnapshotCallResponse and only read that message type.
		return countChildren("SnapshotCallResponse.crossRefIDorSnapshotData.snapshotData","snapshotCallResponseInfo");
	}

	public String getSnapshotCallDevice(int item)
	{
		return getText("SnapshotCallResponse.crossRefIDorSnapshotData.snapshotData.snapshotCallResponseInfo["+item+"].deviceOnCall.deviceIdentifier");
	}

	public String getSnapshotCallDeviceType(int item)
	{
		return getAttribute("SnapshotCallResponse.crossRefIDorSnapshotData.snapshotData.snapshotCallResponseInfo["+item+"].deviceOnCall.deviceIdentifier","typeOfNumber");
	}

	public String getSnapshotCallIdentifierCallId(int item)
	{
		return getText("SnapshotCallResponse.crossRefIDorSnapshotData.snapshotData.snapshotCallResponseInfo["+item+"].callIdentifier.callID");
	}

	public String getSnapshotCallIdentifierDevice(int item)
	{
		return getText("SnapshotCallResponse.crossRefIDorSnapshotData.snapshotData.snapshotCallResponseInfo["+item+"].callIdentifier.deviceID");
	}

	public String getSnapshotCallIdentifierDeviceType(int item)
	{
		return getAttribute("SnapshotCallResponse.crossRefIDorSnapshotData.snapshotData.snapshotCallResponseInfo["+item+"].callIdentifier.deviceID","typeOfNumber");
	}

	public String getSnapshotLocalCallState(int item)
	{
		return getText("SnapshotCallResponse.crossRefIDorSnapshotData.snapshotData.snapshotCallResponseInfo["+item+"].localCallState");
	}

	public String getCallingDeviceOrSnapshot()
	{
		String result = getField("callingDevice.deviceIdentifier");
		// Falls back to the crossRefIDorSnapshotData form when the direct element is missing, then
		// applies the replacement.
		if (null==result) result = getField("crossRefIDorSnapshotData.callingDevice");
		return applyReplacement(result);
	}

	public String getCalledDeviceOrSnapshot()
	{
		String result = getField("calledDevice.deviceIdentifier");
		if (null==result) result = getField("crossRefIDorSnapshotData.calledDevice");
		return applyReplacement(result);
	}

	public String getAssociatedCallingDevice()
	{
		return applyReplacement(getField("associatedCallingDevice.deviceIdentifier"));
	}

	public String getAssociatedCalledDevice()
	{
		return applyReplacement(getField("associatedCalledDevice.deviceIdentifier"));
	}

	public String getSnapshotCallingDeviceType()
	{
		// Same fallback as getCallingDeviceOrSnapshot, but with the root fixed to
		// SnapshotCallResponse and no replacement.
		String result = getAttribute("SnapshotCallResponse.callingDevice.deviceIdentifier","typeOfNumber");
		if (null==result) result = getAttribute("SnapshotCallResponse.crossRefIDorSnapshotData.callingDevice","typeOfNumber");
		return result;
	}

	public String getSnapshotCalledDeviceType()
	{
		String result = getAttribute("SnapshotCallResponse.calledDevice.deviceIdentifier","typeOfNumber");
		if (null==result) result = getAttribute("SnapshotCallResponse.crossRefIDorSnapshotData.calledDevice","typeOfNumber");
		return result;
	}

	public String getSnapshotAssociatedCallingDeviceType()
	{
		return getAttribute("SnapshotCallResponse.associatedCallingDevice.deviceIdentifier","typeOfNumber");
	}

	public String getSnapshotAssociatedCalledDeviceType()
	{
		return getAttribute("SnapshotCallResponse.associatedCalledDevice.deviceIdentifier","typeOfNumber");
	}

	public String getCorrelatorData()
	{
		return getField("correlatorData.string");
	}

	public String getAgentDevice()
	{
		// Returned raw, without applyReplacement.
		return getField("agentDevice.deviceIdentifier");
	}
	
	public String getAgentDeviceType()
	{
		return getAttribute(getRootName()+"."+"agentDevice.deviceIdentifier","typeOfNumber");
	}

	public String getAcdGroup()
	{
		// GetAgentStateResponse nests the group inside agentStateList; other roots carry it
		// directly under the root.
		if (this.getRootName().equals("GetAgentStateResponse")) {
			return getField("agentStateList.agentStateEntry.agentInfo.agentInfoItem.acdGroup");
		} else {
			return getField("acdGroup");
		}
	}

	public String getAgentState()
	{
		return getField("agentStateList.agentStateEntry.agentInfo.agentInfoItem.agentState");
	}

	public String getAgentId()
	{
		return getField("agentID");
	}

	public String getMonitorCrossRefId()
	{
		return getField("monitorCrossRefID");
	}

	public String getRouteRegisterReqId()
	{
		return getField("routeRegisterReqID");
	}


	/** Return a String representation of the CSTAXMLMessage. */
	@Override
	public String toString()
	{
		// invokeId stays null for messages built neither by create with ids nor by register.
		return "CSTAXMLMessage["+invokeId+"/"+getRootName()+"]";
	}

	public boolean isSynchronous() {
		return synchronous;
	}

	/**
	 * Has to be set before the request is sent, because the reply handler reads it from the
	 * matched request when the reply arrives.
	 */
	public void setSynchronous(boolean synchronous) {
		this.synchronous = synchronous;
	}


}
