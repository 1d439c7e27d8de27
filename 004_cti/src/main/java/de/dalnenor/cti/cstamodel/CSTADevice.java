/*
 * Device model for CSTA: numbers, monitor state, and call-control operations on the device's
 * connections, each of which can fail with CSTAException. A reference counter is exposed through
 * paired increase and decrease methods.
 */
package de.dalnenor.cti.cstamodel;

import de.dalnenor.cti.cstaxml.CSTAException;

public interface CSTADevice {
  
  /**
   * A string constant, so comparisons with it must use equals rather than ==.
   */
  public static final String DEVICE_DIALING_NUMBER_UNKNOWN = "0";
  
  /**
   * Monitor state values, 0 for not monitored and 1 for monitored, matching the int returned by
   * getCSTAMonitorState.
   */
  public static final int DEVICE_NOT_MONITORED = 0;
  
  public static final int DEVICE_MONITORED = 1;
  
  public static final int MAKE_CALL_SUCCESS = 0;

  public CSTAConnection[] getCSTAConnections();

  public String getDialingNumber(); // normalized-Number
 
  public String getCanonicalNumber();

  public String getMonitorCrossRefID();

  public void transformToCSTADeviceMonitoredState();

  public void transformToCSTADeviceNotMonitoredState();

  public int getCSTAMonitorState();
  
  public CSTASwitchingSubDomain getSwitchingSubDomain();

  public void makeCall(String aDestination, CSTACall aCall)
      throws CSTAException;
  
  /**
   * answerCall and clearConnection report their outcome as a boolean and can also throw; hold,
   * unhold and redirectCall return nothing.
   */
  public boolean answerCall(CSTAConnection aCSTAConnection) throws CSTAException;

  public boolean clearConnection(CSTAConnection aCSTAConnection) throws CSTAException;

  public void hold(CSTAConnection aCSTAConnection) throws CSTAException;
  
  public void unhold(CSTAConnection aCSTAConnection) throws CSTAException;

  public void redirectCall(CSTAConnection aCSTAConnection, String aNumber)
      throws CSTAException;

  public CSTAConnection consultationCall(CSTACall aParentCall,
      CSTAConnection aConn, String aNumber) throws CSTAException;

  public void conferenceCall(CSTAConnection aCSTAConnection1,
      CSTAConnection aCSTAConnection2) throws CSTAException;

  /**
   * Two transfer overloads: one takes a second connection, the other a destination number.
   */
  public void transferCall(CSTAConnection aCSTAConnection1,
      CSTAConnection aCSTAConnection2) throws CSTAException;

  public void transferCall(CSTAConnection aCSTAConnection1,
      String aDestination) throws CSTAException;
  
  public void changeAgentState(String anAgentID, int anAgentState) throws CSTAException;
  
  public void setForwarding(String aForwardingType, String aForwardingDirection) throws CSTAException;
  
  public String getForwardDN() throws CSTAException;
  
  public void increaseReferenceCounter();
  
  public void decreaseReferenceCounter();
  
}
