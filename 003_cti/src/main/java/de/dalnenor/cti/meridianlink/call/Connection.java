/*
 * Tracks one call on a device: its call id, direction, called party, a numeric state code and a
 * table of MonitoredDevice endpoints keyed by device number. Event handlers move the state through
 * the set methods, and of these only setDisconnected forwards its event to the endpoints.
 * Endpoints are added lazily by getOrCreateEndpoint, renumbered by rekeyEndpoint, pruned by
 * removeOtherEndpoints and merged in from another Connection. copy builds a separate table whose
 * entries come from withOwner on the new Connection.
 */
package de.dalnenor.cti.meridianlink.call;

import de.dalnenor.cti.meridianlink.message.MessageConstants;
import de.dalnenor.cti.messaging.Message;

import java.util.Hashtable;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * part of a call
 */
public class Connection implements MessageConstants, CallStateConstants
{
  /**
   * The logger uses DeviceCallManager's category, so this class's messages appear under that
   * logger.
   */
  private static final Logger log = Logger.getLogger(DeviceCallManager.class);
  
  protected String callId;
  protected String calledParty = null;
  /**
   * Codes as rendered by toString: 0 unknown, 1 inbound, 2 outbound, 3 conference.
   */
  protected int direction = 0;
  /**
   * Codes as named by stateName: 0 null up to 6 disconnected, plus 101.
   */
  protected int state = 0;

  protected DeviceCallManager device;
  /**
   * Keys are Integer notification device ids and values are MonitoredDevice objects.
   */
  protected Hashtable endpoints = new Hashtable();

  public Connection(DeviceCallManager device, String callId)
  {
    this.device = device;
    this.callId = callId;
  }

  public String getCallId()
  {
    return callId;
  }

  public int getDirection()
  {
    return direction;
  }

  public String getCalledParty()
  {
    return calledParty;
  }

  public int getState()
  {
    return state;
  }

  public void setDirection(int aDirection)
  {
    this.direction = aDirection;
  }

  public void setCalledParty(String calledParty)
  {
    this.calledParty = calledParty;
  }

  public DeviceCallManager getDevice()
  {
    return device;
  }

  /**
   * The event and flag are ignored here and in the other plain setters; only the state code
   * changes.
   */
  public void setInitiated(Message valueDeliveredEvent,
                           boolean isPerEndpoint)
  {
    state = 1;
  }

  public void setOriginated(Message valueDeliveredEvent,
                            boolean isPerEndpoint)
  {
    state = 2;
  }

  public void setAlerting(Message valueDeliveredEvent,
                          boolean isPerEndpoint)
  {
    state = 3;
  }

  public void setTalking(Message valueDeliveredEvent,
                         boolean isPerEndpoint)
  {
    state = 4;
  }

  public void setHeld(Message valueDeliveredEvent, boolean isPerEndpoint)
  {
    state = 5;
  }

  public void setDisconnected(Message valueDeliveredEvent,
                              boolean isPerEndpoint)
  {
    // Endpoints handle the event before the state becomes 6, so during that call the connection
    // still reports its previous state.
    Iterator i = endpoints.values().iterator();
    while (i.hasNext())
    {
      MonitoredDevice d = (MonitoredDevice) i.next();
      d.handleDelivered(valueDeliveredEvent, isPerEndpoint);
    }
    state = 6;
  }

  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append(callId);
    // A direction outside 0 to 3 adds no label, so the state name follows the call id directly.
    switch (direction)
    {
    case 0:
      sb.append(" unknown / ");
      break;
    case 1:
      sb.append(" inbound / ");
      break;
    case 2:
      sb.append(" outbound / ");
      break;
    case 3:
      sb.append(" conference / ");
      break;
    }
    sb.append(stateName(state));
    sb.append(" calledParty=");
    sb.append(calledParty == null ? "unknown" : calledParty);
    // Each endpoint is dumped on its own line after the header.
    Iterator i = endpoints.values().iterator();
    while (i.hasNext())
    {
      MonitoredDevice d = (MonitoredDevice) i.next();
      sb.append("\n");
      sb.append(d.toString());
    }
    return sb.toString();
  }

  public MonitoredDevice getOrCreateEndpoint(int notificationDeviceId,
                                             String ownerName,
                                             int monitorId)
  {
    // ownerName and monitorId are only used when a new endpoint is created; an existing one is
    // returned unchanged even if they differ.
    MonitoredDevice result = findEndpoint(notificationDeviceId);
    if (result == null)
    {
      result = createEndpoint(notificationDeviceId, ownerName, monitorId);
      endpoints.put(new Integer(notificationDeviceId), result);
    }

    return result;
  }
  
  public void rekeyEndpoint(int notificationDeviceId)
  {
    // With several endpoints getSingleEndpoint logs a warning and returns one of them, so an
    // arbitrary one is renumbered.
    MonitoredDevice e = getSingleEndpoint();
    if ((e != null) && (e.getNumber() != notificationDeviceId))
    {
      // The old key must be removed before setNumber because it is derived from the current
      // number; endpoint 5 rekeyed to 9 leaves one entry under 9.
      endpoints.remove(new Integer(e.getNumber()));
      e.setNumber(notificationDeviceId);
      endpoints.put(new Integer(notificationDeviceId), e);
    }
  }

  /**
   * The live table is returned, so changes made by the caller affect this connection.
   */
  public Hashtable getEndpoints()
  {
    return endpoints;
  }

  /**
   * Returns the only endpoint of this call. If there are several endpoints,
   * the first one is returned; if there are none, null is returned.
   * Both cases are logged as warnings together with a device dump.
   * 
   * See also {@link #getAnyEndpoint()}.
   */
  public MonitoredDevice getSingleEndpoint()
  {
    if (endpoints.size() == 1)
    {
      // Hashtable iteration order is unspecified, so with several entries "first" means whichever
      // toArray yields first.
      return (MonitoredDevice) endpoints.values().toArray()[0];
    }
    else
    {
      log.warn("Unable to get single endpoint for call "+callId+" on device "+device.getDeviceName());
      MonitoredDevice result = null;
      if (endpoints.size() > 1)
      {
        result = (MonitoredDevice) endpoints.values().toArray()[0];
      }
      else
      {
        log.warn("Unable to get any endpoint for call "+callId+" on device "+device.getDeviceName());
      }
      log.debug("Device dump:");
      log.debug(device.toString());
      
      return result;
    }
    
  }
  
  public MonitoredDevice getAnyEndpoint()
  {
    if (endpoints.size() == 0)
    {
      log.error("Unable to get any endpoint for call "+callId+" on device "+device.getDeviceName());
      log.debug("Device dump:");
      log.debug(device.toString());
      return null;
    }
    else
    {
      return (MonitoredDevice) endpoints.values().toArray()[0];
    }
  }
  
  public boolean hasSingleEndpoint()
  {
    return (endpoints.size() == 1);
  }

  public MonitoredDevice createEndpoint(int notificationDeviceId,
                                        String ownerName,
                                        int monitorId)
  {
    return new MonitoredDevice(this, notificationDeviceId, ownerName, monitorId);
  }

  public MonitoredDevice findEndpoint(int notificationDeviceId)
  {
    return (MonitoredDevice) endpoints.get(new Integer(notificationDeviceId));

  }
  
  public void removeOtherEndpoints(int notificationDeviceId, Message myEvent)
  {
    // Keys are snapshotted into an array so entries can be removed while looping.
    Object[] allIds = endpoints.keySet().toArray();
    for (int i=0; i<allIds.length; i++)
    {
      int cur = ((Integer) allIds[i]).intValue();
      if (cur != notificationDeviceId)
      {
        MonitoredDevice d = (MonitoredDevice)endpoints.remove(allIds[i]);
        if (d != null)
        {
          // Each removed endpoint receives the event with isPerEndpoint false.
          d.handleDelivered(myEvent, false);
        }
      }
    }
  }
  
  public void mergeEndpoints(Connection fromConnection)
  {
    Object[] allIds = fromConnection.endpoints.keySet().toArray();
    for (int i=0; i<allIds.length; i++)
    {
      // Ids already present are kept as they are; missing ones get a new endpoint built from the
      // other endpoint's number, label and monitor id.
      if (!endpoints.containsKey(allIds[i]))
      {
        MonitoredDevice from = fromConnection.findEndpoint(((Integer) allIds[i]).intValue());
        getOrCreateEndpoint(from.getNumber(), from.getLabel(), from.getMonitorId());
      }
    }
  }
  
  /**
   * Codes 0 to 6 carry a trailing space and 101 does not; any other value is logged as an error
   * and returned as a marker string.
   */
  public static String stateName(int state)
  {
    switch (state)
    {
      case 0:
        return "null ";
      case 1:
        return "initiated ";
      case 2:
        return "originated ";
      case 3:
        return "alerting ";
      case 4:
        return "talking ";
      case 5:
        return "held ";
      case 6:
        return "disconnected ";
      case 101:
        return "network reached";
      default:
        log.error("Invalid ConnectionState found: #"+state);
        return "!!!!INVALID!!!! (#"+state+")";
    }
  }
  
  public Connection copy()
  {
    Connection result = new Connection(this.device, this.callId);
    result.direction = direction;
    result.state = state;
    result.calledParty = calledParty;
    // A new table keeps the copy's endpoint set independent of the original's, and each entry is
    // whatever withOwner returns for the copy.
    result.endpoints = new Hashtable();
    Object[] allIds = endpoints.keySet().toArray();
    for (int i=0; i<allIds.length; i++)
    {
      MonitoredDevice d = (MonitoredDevice) endpoints.get(allIds[i]);
      result.endpoints.put(allIds[i], d.withOwner(result));
    }
    return result;
  }
}
