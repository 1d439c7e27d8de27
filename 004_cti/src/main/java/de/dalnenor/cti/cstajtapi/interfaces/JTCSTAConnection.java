/*
 * Connection contract linking a CSTA connection to its device, its call, and its JTAPI Connection
 * and TerminalConnection, with setters to attach the two JTAPI objects.
 */
package de.dalnenor.cti.cstajtapi.interfaces;

import de.dalnenor.cti.cstajtapi.events.JTAPIEventQueue;
import de.dalnenor.cti.cstamodel.CSTAConnection;
import de.dalnenor.cti.cstaxml.CSTAException;

import javax.telephony.Call;
import javax.telephony.Connection;
import javax.telephony.TerminalConnection;

public interface JTCSTAConnection extends CSTAConnection {
  
  /**
   * Starts a consultation call to aNumber and returns the new connection; failures surface as
   * CSTAException.
   */
  public JTCSTAConnection consultationCall(Call aCall,  String aNumber, JTAPIEventQueue anEventQueue) throws CSTAException;
  
  public JTCSTADevice getDevice();
  
  public Connection getConnection();
  
  public void setConnection(Connection aConn);
  
  public JTCSTACall getJTCSTACall();
  
  public TerminalConnection getTerminalConnection();
  
  public void setTerminalConnection(TerminalConnection aTermConn);

}
