/*
 * Holds the call state of one device within a Connection, together with its number, label and
 * monitor id. Each handle method overwrites callState with a CallStateConstants code, and toString
 * renders that code through Connection.stateName. withOwner produces an equivalent device attached
 * to another connection.
 */
package de.dalnenor.cti.meridianlink.call;

import de.dalnenor.cti.messaging.Message;

import org.apache.log4j.Logger;

/**
 * This class represents the state of a device used internally in monitor routing. 
 */
public class MonitoredDevice implements CallStateConstants {
    
  /**
   * The logger is registered under the DeviceCallManager class, so its output appears in that
   * category.
   */
  private static final Logger log = Logger.getLogger(DeviceCallManager.class);

  /**
   * The -1 and null defaults are always replaced by the constructor arguments.
   */
  protected String        label   = null;
    
  protected int           monitorId = -1;
    
    /** Number of the monitored device. */
  protected int         number  = -1;

  /**
   * Starts at 0, which equals EVENT_INITIATED.
   */
  protected int         callState = 0;

  protected Connection owner;

  public MonitoredDevice(Connection owner, int number, String label, int monitorId) {
    this.number = number;
    this.label = label;
    this.monitorId = monitorId;
    this.owner = owner;
  }

  public int getNumber() {
    return number;
  }

  public String getLabel() {
    return label;
  }

  public String toString() {
    StringBuffer buf = new StringBuffer(64);
    buf.append("    * ");
    buf.append(Connection.stateName(callState));
    buf.append(label);
    buf.append(" (");
    buf.append(number);
    buf.append(") ");
      
    return buf.toString();
  }
  
  public void handleDelivered(Message m,boolean isRemote) {
  	callState = EVENT_DELIVERED;
  }
 
  public void handleInitiated(Message m,boolean isRemote) {
  	callState = EVENT_IDLE;
  }

 
  public void handleHeld(Message m,boolean isRemote) {
   	callState = EVENT_QUEUED;
  }
  
 
  public void handleQueued(Message m, boolean isRemote) {
   	callState = EVENT_QUEUED;
  }

 
  public void handleEstablished(Message m,boolean isRemote) {
  	callState = EVENT_ESTABLISHED;
  }
  
  public void handleCleared(Message m,boolean isRemote){
  	callState = EVENT_CLEARED;
  }

  public void handleFailed(Message m, boolean isRemote) {
  	// A failure leaves a queued device queued; any other state becomes UNKNOWN_STATE.
  	if (callState != EVENT_QUEUED) callState = CallStateConstants. UNKNOWN_STATE;
  }  

	public Connection getOwner() {
		return owner;
	}
	
	public void setNumber(int number) {
		this.number = number;
	}

	
	public int getMonitorId() {
		return monitorId;
	}

	public void setMonitorId(int monitorId) {
		this.monitorId = monitorId;
	}

	/**
	 * The copy takes number, label, monitor id and the current call state, and leaves the original
	 * device unchanged.
	 */
	public MonitoredDevice withOwner(Connection newOwner) {
		MonitoredDevice copy = new MonitoredDevice(newOwner, number, label, monitorId);
		copy.callState = this.callState;
		return copy;
	}
	
}
