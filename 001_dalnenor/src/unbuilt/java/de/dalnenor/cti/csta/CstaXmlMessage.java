/*
 * Wraps a parsed CSTA XML document and reads call, device and agent fields from it by building
 * dotted element paths that start with the root element name. Device numbers can be reshaped by
 * system properties that each message reads when it is constructed. A shared static table, keyed
 * by session key and then invoke id, holds outgoing requests. When create builds a response or
 * error code with the same invoke id, the request is removed from that table and the two messages
 * are linked through their response fields. A sender registers a request, then blocks in
 * awaitResponse until the reply is linked, cancel is called or the timeout passes.
 */
package de.dalnenor.cti.csta;

import de.dalnenor.cti.xml.XmlMessage;

import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Properties;

/**
 * This class models a XML message used by the CSTA protocol. It has methods
 * to extract data from the usual XML structures that are used for in the CSTA.
 * messages and can be sent and received by the CstaBean.
 */
public class CstaXmlMessage extends XmlMessage {
  /**
   * Maps a response or event root name to the child element that holds its connection; getCallId,
   * getDeviceId and getDeviceTypeOfNumber put it between the root and the leaf, e.g.
   * EstablishedEvent.establishedConnection.callID.
   */
  static Properties responseKeys = new Properties();
  /**
   * Maps the conference and transfer event root names to the element that contains their
   * connectionListItem entries, as used by the indexed connection-list getters.
   */
  static Properties listElementKeys;

  /**
   * Templates for toXml, where {0} is the call id, {1} the typeOfNumber attribute and {2} the
   * device id; the second template leaves out the attribute and is chosen when no type is present.
   */
  private static final String WITH_TYPE_FORMAT = "<callID>{0}</callID><deviceID typeOfNumber=\"{1}\">{2}</deviceID>";
  private static final String NO_TYPE_FORMAT  = "<callID>{0}</callID><deviceID>{2}</deviceID>";

  /**
   * Number-reshaping switches, filled per message by loadSettings, so a change to the properties
   * affects only messages constructed afterwards.
   */
  private boolean sfrToDn = false;
  private String replaceRegex = null;
  private String replaceWith = "";

  /**
   * Boolean.getBoolean yields true only when the property holds the text true, ignoring case; with
   * no regex property, no replacement happens, and the replacement text defaults to empty.
   */
  private void loadSettings() {
    sfrToDn = Boolean.getBoolean("de.dalnenor.sfrtodn");
    replaceRegex = System.getProperty("de.dalnenor.dn.replacefirst.regex");
    replaceWith = System.getProperty("de.dalnenor.dn.replacefirst.replacement", "");
  }

  static {
    responseKeys.setProperty("MakeCallResponse", "callingDevice");
    responseKeys.setProperty("ConsultationCallResponse", "initiatedCall");
    responseKeys.setProperty("ConferenceCallResponse", "conferenceCall");
    responseKeys.setProperty("TransferCallResponse", "transferredCall");
    responseKeys.setProperty("ConnectionClearedEvent", "droppedConnection");
    responseKeys.setProperty("DeliveredEvent", "connection");
    responseKeys.setProperty("DivertedEvent", "connection");
    responseKeys.setProperty("EstablishedEvent", "establishedConnection");
    responseKeys.setProperty("FailedEvent", "failedConnection");
    responseKeys.setProperty("HeldEvent", "heldConnection");
    responseKeys.setProperty("OfferedEvent", "offeredConnection");
    responseKeys.setProperty("OriginatedEvent", "originatedConnection");
    responseKeys.setProperty("QueuedEvent", "queuedConnection");
    responseKeys.setProperty("RetrievedEvent", "retrievedConnection");
    responseKeys.setProperty("ServiceInitiatedEvent", "initiatedConnection");
    responseKeys.setProperty("NetworkReachedEvent", "outboundConnection");

    listElementKeys = new Properties();
    listElementKeys.setProperty("ConferencedEvent", "conferenceConnections");
    listElementKeys.setProperty("TransferedEvent", "transferredConnections");

    // Assigned here because static initializers run in textual order and the pendingRequests
    // declaration further down has no initializer, so this table is kept.
    pendingRequests = new Hashtable();
  }

  /**
   * Correlates a request with its reply within one session; create sets it for received messages
   * and register sets it for outgoing ones.
   */
  private String invokeId;
  /**
   * Selects the per-session table in pendingRequests; CstaBean.onDisconnected looks sessions up by
   * the transport's name.
   */
  private String sessionKey;
  /**
   * Two-way link: on a request it points to the reply that matched it, on a received reply it
   * points back to the request it answers; it stays null until matchPending links them.
   */
  private CstaXmlMessage response;
  /**
   * Set by cancel; it makes awaitResponse stop waiting and return whatever response is present,
   * normally null.
   */
  private boolean cancelled = false;
  /**
   * Set by CstaBean.sendSynchronousWithTimeout; CstaBean.handleMessage does not dispatch the reply
   * to such a request as an event, because the blocked caller receives it directly.
   */
  private boolean synchronous = false;

  /**
   * Shared by every instance: maps a session key to a Hashtable from invoke id to the request
   * awaiting its reply.
   */
  private static Hashtable pendingRequests;

  /**
   * Reduces a number of the form "N<...>" to the part up to the first separator;
   * other numbers are returned unchanged.
   */
  private static String trimNumber(String sfrnumber) {
    // Example: for N<1234/5>, start is 1 and end is 8, dn becomes 1234/5, and the earliest
    // separator is '/' at 4, so 1234 is returned; a value starting with N< but containing no '>'
    // makes substring throw StringIndexOutOfBoundsException.
    int start = sfrnumber.indexOf('<');
    int end = sfrnumber.indexOf('>');
    String dn = null;
    // Only the N< form is reduced; any other input is returned as given.
    if (sfrnumber.startsWith("N<")) {
        dn = sfrnumber.substring(start + 1, end);
        int p = dn.indexOf('!');
        int q = dn.indexOf('&');
        int r = dn.indexOf('/');
        int s = dn.indexOf('%');
        int t = dn.indexOf('~');
        // Here -1 means no separator was found; each minNonNegative call keeps the smaller of the
        // running minimum and the next separator position, ignoring -1 on either side.
        int x=-1;
        // Calculate minimum of non-negative positions or -1
        x = minNonNegative(t, x);
        x = minNonNegative(s, x);
        x = minNonNegative(r, x);
        x = minNonNegative(q, x);
        x = minNonNegative(p, x);
        // With no separator found, x stays -1 and the whole bracket content is returned.
        if ( x > -1 )
            dn = dn.substring(0, x);
    } else {
        dn = sfrnumber;
    }
    return dn;

  }

/**
 * Returns the smaller of two indexOf results, where -1 means absent: (3,-1) gives 3, (5,3) gives
 * 3, (-1,4) gives 4, and (-1,-1) gives -1.
 */
private static int minNonNegative(int p, int x) {
	if (p != -1) {
		if (x != -1) {
			if (p < x) {
				x = p;
			}
		} else {
			x = p;
		}
	}
	return x;
}

  /**
   * Used by the device-number getters; null stays null, the N< reduction runs only when sfrToDn is
   * on, and the regex then replaces only the first match, with $ group references in the
   * replacement interpreted by String.replaceFirst.
   */
  private String normalizeNumber(String dn) {
    if (dn != null) {
      // reduce "N<...>" numbers if enabled
      if (sfrToDn) {
        dn = trimNumber(dn);
      }

      // apply dn replacements
      if (dn != null && replaceRegex != null) {
        dn = dn.replaceFirst(replaceRegex, replaceWith);
      }
    }
    return dn;
  }

  /**
   * Every constructor calls loadSettings after super, so each message keeps the property values
   * that were current when it was built.
   */
  protected CstaXmlMessage(String xml) throws Exception {
    super(xml);

    loadSettings();
  }

  protected CstaXmlMessage(Hashtable ht) throws Exception {
    super(ht);

    loadSettings();
  }

  protected CstaXmlMessage(String xml, Hashtable ht) throws Exception {
    super(xml, ht);

    loadSettings();
  }

  protected CstaXmlMessage(Hashtable ht, String xml) throws Exception {
    super(ht, xml);

    loadSettings();
  }

  protected CstaXmlMessage(String xml, Hashtable ht, String xml2)
      throws Exception {
    super(xml, ht, xml2);

    loadSettings();
  }

  /**
   * Builds a received message and tags it with its session and invoke id before matchPending,
   * which needs both to find the waiting request; for a response or error code both must be
   * non-null, since Hashtable rejects null keys with a NullPointerException.
   */
  public static CstaXmlMessage create(String s,
                                      String sk,
                                      String id) throws Exception {
    CstaXmlMessage cm = new CstaXmlMessage(s);

    cm.invokeId = id;
    cm.sessionKey = sk;
    cm.matchPending();

    return cm;
  }

  /**
   * Called by CstaBean.onDisconnected for each pending request; the flag is written before
   * notifyAll, so a thread woken in awaitResponse finds it set.
   */
  public void cancel() {
    cancelled = true;
    synchronized (this) {
      notifyAll();
    }
  }

  /**
   * Returns the linked reply, or null on timeout or cancellation; a timeout of zero or less
   * returns at once, and interrupts are swallowed so the wait resumes.
   */
  public CstaXmlMessage awaitResponse(long timeout) {
    for (long stop = System.currentTimeMillis() + timeout;
         System.currentTimeMillis() < stop && response == null && !cancelled;) {
      try {
        synchronized (this) {
          // The remaining time is recomputed on each pass, so a wake-up 10000 ms into a 30000 ms
          // timeout waits only the 20000 ms left.
          long remaining = stop - System.currentTimeMillis();
          // Rechecked under the lock so that a notify arriving between the loop test and wait is
          // not missed; remaining must be positive because wait(0) would block without limit.
          if (response == null && !cancelled && remaining > 0) {
            this.wait(remaining);
          }
        }
      } catch (InterruptedException ex) {
      }
    }
    // On null, CstaBean tells timeout from cancellation by checking whether it is still connected.
    return response;
  }

  /**
   * Parses without a session or invoke id, so no pending request is matched; any parse failure is
   * rethrown wrapped in a CstaWrappedException.
   */
  public static CstaXmlMessage fromString(String s) throws CstaException {
    CstaXmlMessage cm = null;

    try {
      cm = new CstaXmlMessage(s);
    } catch (Exception e) {
      throw new CstaWrappedException(e);
    }
    return cm;
  }

  /**
   * These factories also leave invokeId and sessionKey null and never call matchPending.
   */
  public static CstaXmlMessage fromHashtable2(Hashtable ht) throws Exception {
    return new CstaXmlMessage(ht);
  }

  public static CstaXmlMessage fromStringAndHashtable(String s, Hashtable ht) throws Exception  {
    return new CstaXmlMessage(s, ht);
  }

  public static CstaXmlMessage fromHashtableAndString(Hashtable ht, String s) throws Exception  {
    return new CstaXmlMessage(ht, s);
  }

  public static CstaXmlMessage fromStringHashtableAndString2(String s, Hashtable ht, String xml) throws Exception  {
    return new CstaXmlMessage(s, ht, xml);
  }



  public String getInvokeId() {
    return invokeId;
  }

  /**
   * Records an outgoing request so that a later reply with the same invoke id, built through
   * create in the same session, can find it; id must be non-null, because equals is called on it.
   */
  public void register(String sk, String id) {
    sessionKey = sk;
    invokeId = id;

    // An invoke id of 9999 is kept out of the table, so no reply is ever linked to such a message,
    // and awaitResponse on it can only time out or be cancelled.
    if (!id.equals("9999")) {
      getSessionRequests(sessionKey).put(id, this);
    }
  }

  /**
   * Classification uses the root element name only: a name ending in Event or Response, the exact
   * name CSTAErrorCode, or otherwise a request.
   */
  public boolean isEvent() {
    return getRootName().endsWith("Event");
  }

  public boolean isResponse() {
    return getRootName().endsWith("Response");
  }

  public boolean isErrorCode() {
    return getRootName().equals("CSTAErrorCode");
  }

  public boolean isRequest() {
    return !isErrorCode() && !isEvent() && !isResponse();
  }


  /**
   * For a request this is the matched reply; for a received reply it is the request it answers,
   * which CstaBean.handleMessage notifies and checks with isSynchronous.
   */
  public CstaXmlMessage getResponse() {
    return response;
  }

  /**
   * Runs only for responses and error codes; removing the request from the session table both
   * finds it and prevents any later reply with the same invoke id from matching it.
   */
  private void matchPending() {
    if (isResponse() || isErrorCode()) {
      response = (CstaXmlMessage) (getSessionRequests(sessionKey).remove(
          invokeId));
      if (response != null) {
        // Completes the link in the other direction, which ends the request's awaitResponse loop
        // once it is notified or next checks.
        response.response = this;
      }
    }
  }

  /**
   * Creates and stores an empty table on the first use of a session key, so callers never receive
   * null; a null key throws NullPointerException from Hashtable.
   */
  public static Hashtable getSessionRequests(String sk) {
    Hashtable ht = (Hashtable) pendingRequests.get(sk);
    if (ht == null) {
      ht = new Hashtable();
      pendingRequests.put(sk, ht);
    }
    return ht;
  }

  /**
   * Drops the whole session table; requests still in it are not cancelled, so their waiters run
   * until timeout unless cancel is called on them.
   */
  public static void removeSession(String sk) {
    pendingRequests.remove(sk);
  }

  /**
   * The path is the root name, the element from responseKeys, then callID; for a root missing from
   * responseKeys, the concatenation inserts the literal text null, e.g. Foo.null.callID.
   */
  public String getCallId() {
    String rn = getRootName();
    String root = responseKeys.getProperty(rn);
    return getValue(rn + "." + root + "." + "callID");
  }

  public String getDeviceId() {
    String rn = getRootName();
    String root = responseKeys.getProperty(rn);
    return getValue(rn + "." + root + "." + "deviceID");
  }

  public String getDeviceTypeOfNumber() {
    String rn = getRootName();
    String root = responseKeys.getProperty(rn);
    return getAttribute(rn + "." + root + "." + "deviceID", "typeOfNumber");
  }

  /**
   * Escapes the call id, typeOfNumber and device id, then fills a template; a missing type selects
   * the template without the attribute, so call 12 and device 100 give
   * <callID>12</callID><deviceID>100</deviceID>, while a missing id is written as the text null.
   */
  public String toXml() {
    String[] params = new String[3];
    params[0] = escapeXml(getCallId());
    params[1] = escapeXml(getDeviceTypeOfNumber());
    params[2] = escapeXml(getDeviceId());
    String format = params[1] == null ? NO_TYPE_FORMAT : WITH_TYPE_FORMAT;
    return MessageFormat.format(format, (Object[]) params);
  }

  /**
   * The ampersand is replaced first so the entities added afterwards are not escaped again: <
   * becomes &lt; and not &amp;lt;.
   */
  private static String escapeXml(String s) {
    if (s == null) {
      return null;
    }
    return s.replace("&", "&amp;").replace("<", "&lt;")
        .replace(">", "&gt;").replace("\"", "&quot;");
  }

  /**
   * Prefixes the message's own root name, so one postfix works for any event or response, e.g.
   * cause on a FailedEvent reads FailedEvent.cause.
   */
  public String getPathValue(String postfix){
  	return getValue(getRootName() + "." + postfix);
  }
  
  public String getPathValueWithType(String postfix, 
  				String attribute) {
	    return getAttribute(getRootName() + "." + postfix, attribute);
  }

  public String getCause() {
          return getPathValue("cause");
  }

  public String getLocalConnectionInfo() {
	  return getPathValue("localConnectionInfo");
  }
  
  /**
   * Device getters pass their value through normalizeNumber, while the matching Type getters
   * return the typeOfNumber attribute unchanged.
   */
  public String getInitiatingDevice() {
    return normalizeNumber(getPathValue("initiatingDevice.deviceIdentifier"));
  }
  
  public String getInitiatingDeviceType() {
    return getPathValueWithType("initiatingDevice.deviceIdentifier", "typeOfNumber");
  }
  
  public String getCallingDevice() {
    return normalizeNumber(getPathValue("callingDevice.deviceIdentifier"));
  }
  
  public String getCallingDeviceType() {
    return getPathValueWithType("callingDevice.deviceIdentifier", "typeOfNumber");
  }

  public String getCalledDevice() {
    return normalizeNumber(getPathValue("calledDevice.deviceIdentifier"));
  }

  public String getCalledDeviceType() {
    return getPathValueWithType("calledDevice.deviceIdentifier", "typeOfNumber");
  }

  public String getAlertingDevice() {
    return normalizeNumber(getPathValue("alertingDevice.deviceIdentifier"));
  }

  public String getAlertingDeviceType() {
    return getPathValueWithType("alertingDevice.deviceIdentifier", "typeOfNumber");
  }

  public String getReleasingDevice() {
    return normalizeNumber(getPathValue("releasingDevice.deviceIdentifier"));
  }
  public String getReleasingDeviceType() {
    return getPathValueWithType("releasingDevice.deviceIdentifier", "typeOfNumber");
  }
  public String getAnsweringDevice() {
    return normalizeNumber(getPathValue("answeringDevice.deviceIdentifier"));
  }

  public String getAnsweringDeviceType() {
    return getPathValueWithType("answeringDevice.deviceIdentifier", "typeOfNumber");
  }

  public String getQueueDevice() {
    return normalizeNumber(getPathValue("queue.deviceIdentifier"));
  }

  public String getQueueDeviceType() {
    return getPathValueWithType("queue.deviceIdentifier", "typeOfNumber");
  }

  public String getLastRedirectionNumber() {
    return normalizeNumber(getPathValue("lastRedirectionDevice.numberDialed"));
  }

  public String getLastRedirectionNumberType() {
    return getPathValueWithType("lastRedirectionDevice.numberDialed", "typeOfNumber");
  }
  
  /**
   * Reads deviceID directly under originatingNIDConnection instead of a deviceIdentifier child,
   * and still normalizes it.
   */
  public String getOriginatingNidDevice() {
    return normalizeNumber(getPathValue("originatingNIDConnection.deviceID"));
  }

  public String getTransferringDevice() {
    return normalizeNumber(getPathValue("transferringDevice.deviceIdentifier"));
  }
 
  public String getTransferringDeviceType() {
    return getPathValueWithType("transferringDevice.deviceIdentifier", "typeOfNumber");
  }  

  public String getPrimaryOldCallId() {
    return getPathValue("primaryOldCall.callID");
  }

  public String getSecondaryOldCallId() {
    return getPathValue("secondaryOldCall.callID");
  }

  /**
   * Counts the connectionListItem children of the element chosen by listElementKeys; the indexed
   * getters below address one of them through nr in the same path.
   */
  public int getConnectionListCount() {
    String rn = getRootName();
    String root = listElementKeys.getProperty(rn);
    return countElements(rn + "." + root, "connectionListItem");
  }

  public String getNewConnectionDeviceId(int nr) {
    String rn = getRootName();
    String root = listElementKeys.getProperty(rn);
    return getValue(rn + "." + root + ".connectionListItem[" + nr + "]." +
                    "newConnection." + "deviceID");
  }

  public String getNewConnectionDeviceType(int nr) {
    String rn = getRootName();
    String root = listElementKeys.getProperty(rn);
    return getAttribute(rn + "." + root + ".connectionListItem[" + nr + "]." +
                    "newConnection." + "deviceID", "typeOfNumber");
  }

  public String getNewConnectionCallId(int nr) {
    String rn = getRootName();
    String root = listElementKeys.getProperty(rn);
    return getValue(rn + "." + root + ".connectionListItem[" + nr + "]." +
                    "newConnection." + "callID");
  }

  /**
   * Unlike normalizeNumber, only the regex replacement is applied here; the N< reduction is
   * skipped even when sfrToDn is on.
   */
  public String getEndpointDeviceId(int nr) {

	  String rn = getRootName();
	  String root = listElementKeys.getProperty(rn);
	  
	  String dn = getValue(rn + "." + root + ".connectionListItem[" + nr + "]." +
			  "endpoint." + "deviceID");

	  if (dn != null && replaceRegex != null) {
	    dn = dn.replaceFirst(replaceRegex, replaceWith);
	  }

	  return dn;
  }

  public String getOperation() {
    return getValue(getRootName() + ".operation");
  }

  /**
   * Snapshot getters use fixed SnapshotDeviceResponse or SnapshotCallResponse paths instead of the
   * current root name, so they address data only in messages with that root.
   */
  public int getSnapshotDeviceCount() {
    return(countElements("SnapshotDeviceResponse.crossRefIDorSnapshotData.snapshotData", "snapshotDeviceResponseInfo"));
  }

  public String getSnapshotDeviceCallId(int nr) {
        return getValue("SnapshotDeviceResponse.crossRefIDorSnapshotData.snapshotData.snapshotDeviceResponseInfo[" + nr + "].connectionIdentifier.callID");
  }

  public String getSnapshotDeviceId(int nr) {
        return getValue("SnapshotDeviceResponse.crossRefIDorSnapshotData.snapshotData.snapshotDeviceResponseInfo[" + nr + "].connectionIdentifier.deviceID");
  }

  public String getSnapshotDeviceType(int nr) {
        return getAttribute("SnapshotDeviceResponse.crossRefIDorSnapshotData.snapshotData.snapshotDeviceResponseInfo[" + nr + "].connectionIdentifier.deviceID", "typeOfNumber");
  }

  public String getSnapshotDeviceLocalState(int nr) {
    return getValue("SnapshotDeviceResponse.crossRefIDorSnapshotData.snapshotData.snapshotDeviceResponseInfo[" + nr + "].localCallState.compoundCallState.localConnectionState");
  }

  public int getSnapshotCallCount() {
    return(countElements("SnapshotCallResponse.crossRefIDorSnapshotData.snapshotData", "snapshotCallResponseInfo"));
  }

  public String getSnapshotCallDeviceId(int nr) {
    return getValue("SnapshotCallResponse.crossRefIDorSnapshotData.snapshotData.snapshotCallResponseInfo[" + nr + "].deviceOnCall.deviceIdentifier");
  }

  public String getSnapshotCallDeviceType(int nr) {
    return getAttribute("SnapshotCallResponse.crossRefIDorSnapshotData.snapshotData.snapshotCallResponseInfo[" + nr + "].deviceOnCall.deviceIdentifier", "typeOfNumber");
  }

  public String getSnapshotCallId(int nr) {
    return getValue("SnapshotCallResponse.crossRefIDorSnapshotData.snapshotData.snapshotCallResponseInfo[" + nr + "].callIdentifier.callID");
  }

  public String getSnapshotCallIdentifierDeviceId(int nr) {
    return getValue("SnapshotCallResponse.crossRefIDorSnapshotData.snapshotData.snapshotCallResponseInfo[" + nr + "].callIdentifier.deviceID");
  }

  public String getSnapshotCallIdentifierDeviceType(int nr) {
    return getAttribute("SnapshotCallResponse.crossRefIDorSnapshotData.snapshotData.snapshotCallResponseInfo[" + nr + "].callIdentifier.deviceID", "typeOfNumber");
  }

  public String getSnapshotCallLocalState(int nr) {
    return getValue("SnapshotCallResponse.crossRefIDorSnapshotData.snapshotData.snapshotCallResponseInfo[" + nr + "].localCallState");
  }

  /**
   * Tries callingDevice.deviceIdentifier first and falls back to
   * crossRefIDorSnapshotData.callingDevice only when that is null; either value is normalized.
   */
  public String getCallingDeviceOrSnapshot() {
    String dn = getPathValue("callingDevice.deviceIdentifier");
    if (dn == null) {
      dn = getPathValue("crossRefIDorSnapshotData.callingDevice");
    }
    return normalizeNumber(dn);
  }

  public String getCalledDeviceOrSnapshot() {
    String dn = getPathValue("calledDevice.deviceIdentifier");
    if (dn == null) {
      dn = getPathValue("crossRefIDorSnapshotData.calledDevice");
    }
    return normalizeNumber(dn);
  }

  public String getAssociatedCallingDevice() {
    return normalizeNumber(getPathValue("associatedCallingDevice.deviceIdentifier"));
  }

  public String getAssociatedCalledDevice() {
    return normalizeNumber(getPathValue("associatedCalledDevice.deviceIdentifier"));
  }

  /**
   * Uses the same two-step fallback for the attribute, but both paths are fixed to
   * SnapshotCallResponse.
   */
  public String getSnapshotCallingDeviceType() {
    String type = getAttribute("SnapshotCallResponse.callingDevice.deviceIdentifier", "typeOfNumber");
    if (type == null) {
      type = getAttribute("SnapshotCallResponse.crossRefIDorSnapshotData.callingDevice", "typeOfNumber");
    }
    return type;
  }

  public String getSnapshotCalledDeviceType() {
    String type = getAttribute("SnapshotCallResponse.calledDevice.deviceIdentifier", "typeOfNumber");
    if (type == null) {
      type = getAttribute("SnapshotCallResponse.crossRefIDorSnapshotData.calledDevice", "typeOfNumber");
    }
    return type;
  }


  public String getSnapshotAssociatedCallingDeviceType() {
    return getAttribute("SnapshotCallResponse.associatedCallingDevice.deviceIdentifier", "typeOfNumber");
  }

  public String getSnapshotAssociatedCalledDeviceType() {
    return getAttribute("SnapshotCallResponse.associatedCalledDevice.deviceIdentifier", "typeOfNumber");
  }
  
  public String getCorrelatorData() {
  	return getPathValue("correlatorData.string");
  }
  
  //----- for agent interface -----
  
  public String getAgentDevice() {
    // The agent device is returned raw, without normalizeNumber.
    return getPathValue("agentDevice.deviceIdentifier");
  }

  public String getAgentDeviceType() {
    return getAttribute(getRootName() + "." + "agentDevice.deviceIdentifier", "typeOfNumber");
  }

  /**
   * GetAgentStateResponse nests the ACD group inside agentStateList; any other root reads acdGroup
   * directly under the root.
   */
  public String getAgentAcdGroup() {
  	if( getRootName().equals("GetAgentStateResponse") ) {
  		return getPathValue("agentStateList.agentStateEntry.agentInfo.agentInfoItem.acdGroup");
  	} else {
	    return getPathValue("acdGroup");
  	}
  }

  public String getAgentState() {
    return getPathValue("agentStateList.agentStateEntry.agentInfo.agentInfoItem.agentState");
  }
  
  public String getAgentId() {
  	return getPathValue("agentID");
  }

  public String getMonitorCrossRefId() {
    return getPathValue("monitorCrossRefID");
  }
  
  public String getRouteRegisterReqId() {
  	return getPathValue("routeRegisterReqID");
  }
  
  //----- end of agent interface -----
    
  @Override
  public String toString() {
    // invokeId is null for messages built without create or register.
    return "CSTAXMLMessage[" + invokeId + '/' + getRootName() + "]";
  }

  public boolean isSynchronous() {
    return synchronous;
  }

  /**
   * Must be set before sending so that the matched reply is not also dispatched to listeners;
   * CstaBean.sendSynchronousWithTimeout sets it to true.
   */
  public void setSynchronous(boolean synchronous) {
    this.synchronous = synchronous;
  }
}
