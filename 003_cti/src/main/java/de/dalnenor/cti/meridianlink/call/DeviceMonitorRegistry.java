/*
 * Keeps a table of DeviceCallManager objects keyed by device number and routes incoming response
 * and indication messages to them. A monitor start response adds an entry only when its result is
 * 0, and a monitor stop response removes the entry; both take the device address from the request
 * the response answers. Progress, release, status-change and call-offered payloads are handed to
 * the manager that findMonitor resolves from an address in the payload. Every table access is
 * synchronized on the table itself, so registration, lookup and clearing may run on different
 * threads. Events for a device reach a manager only after a successful start response has
 * registered one.
 */
package de.dalnenor.cti.meridianlink.call;

import de.dalnenor.cti.meridianlink.message.AssociationInvokeMessage;
import de.dalnenor.cti.meridianlink.message.CallOffered;
import de.dalnenor.cti.meridianlink.message.MessageConstants;
import de.dalnenor.cti.meridianlink.message.MonitorStartMessage;
import de.dalnenor.cti.meridianlink.message.MonitorStartResp;
import de.dalnenor.cti.meridianlink.message.MonitorStopMessage;
import de.dalnenor.cti.meridianlink.message.MonitorStopResp;
import de.dalnenor.cti.meridianlink.message.ProgressMessage;
import de.dalnenor.cti.meridianlink.message.ReleaseResp;
import de.dalnenor.cti.meridianlink.message.StatusChange;
import de.dalnenor.cti.messaging.IndicationMessage;
import de.dalnenor.cti.messaging.Message;
import de.dalnenor.cti.messaging.ResponseMessage;

import java.util.Hashtable;

import org.apache.log4j.Logger;

public class DeviceMonitorRegistry implements MessageConstants {

	private static final Logger log = Logger.getLogger(DeviceMonitorRegistry.class);

  /**
   * Raw table from the monitored address string, as given in the monitor start request, to its
   * DeviceCallManager.
   */
  private Hashtable monitors = new Hashtable();
  
  public DeviceMonitorRegistry() {
  }

  /**
   * After clearing, lookups return null until new successful start responses register managers
   * again.
   */
  public void clearMonitors() {
  	synchronized (monitors) {
  		monitors.clear();
		}
  }

  /**
   * This method is used to find a device monitor which is somehow related to
   * the specified device number. Depending on the device type only the part
   * after, before or between the "F" separators is used as the key.
   */
  public DeviceCallManager findMonitor(String deviceNumber, int deviceType) {
    // A null number returns null without touching the table.
    if (deviceNumber == null) {
      return null;
    }
      
    String scannedDeviceNumber = deviceNumber;
    
    switch (deviceType) {
      // Type 12 keeps the text after the last F, so "123F456" is looked up as "456".
      case 12:
        int first = scannedDeviceNumber.lastIndexOf("F");
        if (first != -1) 
					scannedDeviceNumber = scannedDeviceNumber.substring(first + 1);
        break;
      // Type 13 keeps the text before the first F, so "123F456" is looked up as "123".
      case 13:
        int last = scannedDeviceNumber.indexOf("F");
        if (last != -1) 
					scannedDeviceNumber = scannedDeviceNumber.substring(0, last);
        break;
      // Type 17 keeps the text between the first and last F, so "1F23F4" is looked up as "23";
      // other types, and numbers without an F, are looked up unchanged.
      case 17:
        int firstLast = scannedDeviceNumber.lastIndexOf("F");
        int lastFirst = scannedDeviceNumber.indexOf("F");
        if ((firstLast != -1) && (lastFirst != -1))
					scannedDeviceNumber = scannedDeviceNumber.substring(lastFirst + 1, firstLast);
        break;
        
    }
      
		synchronized (monitors) {
    	return (DeviceCallManager) monitors.get(scannedDeviceNumber);
		}
  }

  /**
   * Route call control event to associated monitors.
   */
  public void onEvent(Message rsp) throws Exception {
    // The frame is read once up front; every branch below inspects its payload type to choose the
    // handling.
    AssociationInvokeMessage iad = rsp.getFrame(); 
    
    if (rsp instanceof ResponseMessage) {
      if (iad.getMessageData() instanceof ProgressMessage) {
        ProgressMessage plrsp = (ProgressMessage)iad.getMessageData();
        // find monitored device and route message
        DeviceCallManager dcm = 
          findMonitor(plrsp.getOriginationAddr().getDn(), plrsp.getOriginationAddr().getDnType());
        dcm.handleCallEvent((ResponseMessage)rsp);
      } 
      else if (iad.getMessageData() instanceof MonitorStartResp) {
        // The response carries its parent request, which is the only source of the monitored
        // address and coding type used for registration.
        MonitorStartMessage request = (MonitorStartMessage)rsp.getParent().getFrame().getMessageData();
        MonitorStartResp response = (MonitorStartResp)rsp.getFrame().getMessageData();
        // Only register the monitor object for which a monitor was actually started.
        if (response.getResultElement().getResult() == 0) {
          String deviceId = request.getMonitorRequest().getFirstAddrToMonitorData().getMonitoredAddr();
          // check whether a monitor was already registered
					synchronized (monitors) {
	          // The check and the put happen under the same lock, so two concurrent start
	          // responses for one device cannot both register; the second one throws instead of
	          // replacing the first.
	          DeviceCallManager dcm = (DeviceCallManager)monitors.get(deviceId);
	          if (dcm != null) {
							throw new RuntimeException("DeviceMonitorRegistry has invalid state - duplicate monitor start response for device "+deviceId);
	          }
	          else {
	            // The manager is built with station monitoring value 8 and the coding type from
	            // the original request.
	            dcm = 
	            	createMonitor(
	            		deviceId, 
	  						8,
	    					request.getMonitorRequest().getFirstAddrToMonitorData().getCodingType());
	            monitors.put(deviceId, dcm);
	          }
					}
        }
      } 
      else if (iad.getMessageData() instanceof MonitorStopResp) {
        // the device number is taken from the monitor stop request
        String deviceId = ((MonitorStopMessage)rsp.getParent().getFrame().getMessageData()).getBody().getFirstAddrToMonitorData().getMonitoredAddr();
				synchronized (monitors) {
          // Removing a device that is not registered leaves the table unchanged.
          monitors.remove(deviceId);
				}
      } 
      else if (iad.getMessageData() instanceof ReleaseResp) {
				final ReleaseResp releaseResponse = (ReleaseResp) iad.getMessageData();
				final DeviceCallManager deviceMonitor =
          findMonitor(releaseResponse.getOriginationAddr().getDn(), releaseResponse.getOriginationAddr().getDnType());
				// A release response for an address with no registered manager is dropped without
				// logging.
				if (deviceMonitor != null) {
					deviceMonitor.onReleaseResponse((ResponseMessage)rsp);
				} 
      }

    }
    // Tested independently of the response branch, not as an else; response payloads of any other
    // type fall through both blocks without logging.
    if (rsp instanceof IndicationMessage) {
      if (iad.getMessageData() instanceof StatusChange) {
        StatusChange sc = (StatusChange)iad.getMessageData();
        // The value from getDeviceNumber is passed as the device type, so it selects which
        // F-trimming rule findMonitor applies.
        DeviceCallManager dcm = findMonitor(sc.getThisDeviceDn().getDn(), sc.getThisDeviceDn().getDeviceNumber());
          
        if (dcm == null) {
          log.info("StatusChange event ignored because no device involved: "+iad.toNewlineString());
        }
        else {
          dcm.handleEvent((IndicationMessage)rsp);
        }
      }
      else if (iad.getMessageData() instanceof CallOffered) {
        CallOffered co = (CallOffered)iad.getMessageData();

        if (co.getPositionIdElement() == null) {
					log.warn("CallOffered event without getIEACDPositionID! This is unexpected!");
        } 
        else {
          DeviceCallManager dcm = 
          	findMonitor(co.getPositionIdElement().getPositionId(), 0);
          
          if (dcm == null) {
            log.info("CallOffered event ignored because no device involved: "+iad.toNewlineString());
          }
          else {
            // A call offer starts call handling via onStart, whereas a status change goes to
            // handleEvent.
            dcm.onStart((IndicationMessage)rsp);
          }
        }
      }
      else {
      	// Only indication payloads of other types are logged here.
      	log.info("Event ignored: "+iad.toNewlineString());
      }
    }
  }

  /**
   * Each manager receives a reference back to this registry.
   */
  public DeviceCallManager createMonitor(String deviceNumber, int stationMonitoring, byte b) {
    return new DeviceCallManager(this, deviceNumber, stationMonitoring, b);
  }
}
