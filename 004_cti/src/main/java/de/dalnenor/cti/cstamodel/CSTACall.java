/*
 * Call model shared by the CSTA components: call ID, state, parties and connections, plus state
 * transitions that take an event name and a call event queue.
 */
package de.dalnenor.cti.cstamodel;

public interface CSTACall {

  public static final String DUMMY_CALL_ID = "dummyCallID";

  /**
   * Indexed by the state constants below, so STATE_ACTIVE (1) maps to "active" and STATE_INVALID
   * (2) maps to "invalid".
   */
  public static final String[] STATE_NAMES = new String[] { "idle", "active",
      "invalid" };

  public static final int STATE_IDLE = 0;

  public static final int STATE_ACTIVE = 1;

  public static final int STATE_INVALID = 2;

  public String getCalledNumber();

  public String getCallingNumber();

  public CSTAConnection getLocalCSTAConnection();

  public String getLastRedirectedNumber();

  public CSTAConnection[] getRemoteCSTAConnections();

  public CSTAConnection[] getCSTAConnections();

  public String getCSTACallID();

  public void setCSTACallID(String aCallID);

  public int getCSTACallState();

  /**
   * Both transitions receive an event name and the queue for the call's events.
   */
  public void transformToCSTACallActiveState(String eventName,
      CSTACallEventQueue eventQueue);

  public void transformToCSTACallInvalidState(String eventName,
      CSTACallEventQueue eventQueue);

  public CSTADevice getCalledDevice();

  public CSTADevice getCallingDevice();

  public String getGloballyUniqueCallLinkageID();

  public CSTACallEventQueue createNewCallEventQueue();

  public CSTACallEventQueue createNewCallEventQueue(CSTACall aCallObject);
}
