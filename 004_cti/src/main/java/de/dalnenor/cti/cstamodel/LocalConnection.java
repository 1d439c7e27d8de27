/*
 * Models the monitored device's own side of a call, acting as both a connection and the call it
 * belongs to, and keeps the call's remote endpoints in a growable array. Call-control requests
 * such as hold, transfer and conference go straight to the monitored device, with this connection
 * passed as an argument. Each transform method first re-derives the called and calling devices
 * from the origin code and then sets a connection state code. Most of them then move the call
 * state from idle to active, while the null transition clears every remote endpoint and marks the
 * call invalid. The constructor raises the monitored device's reference counter and finalize
 * lowers it again.
 */
package de.dalnenor.cti.cstamodel;

import de.dalnenor.cti.cstaxml.CSTAException;
import de.dalnenor.cti.cstaxml.CSTAXMLMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Local Connection
 */
public class LocalConnection implements CSTAConnection, CSTACall
{
   /**
    * Receives every call-control request made on this connection; it must be non-null, since the
    * constructor and most methods dereference it.
    */
   private MonitoredDevice fMonitorObject;
   /**
    * Remote endpoints, stored untyped and cast to Endpoint or CSTAConnection when read. Adding or
    * removing an endpoint replaces the whole array, so a list returned earlier by getEndpoints
    * keeps showing the old contents.
    */
   private Object[] fConnections = new Object[0];
   
   /**
    * Placeholder until setCSTACallID supplies the real id; associateData sends whatever value is
    * stored here.
    */
   private String fCallID = "dummyCallID";
   /**
    * Set only by the transform methods, to values from 0 to 6; toString uses it as an index into
    * Endpoint.STATE_DESCRIPTIONS.
    */
   private int fConnectionState = 0;
   /**
    * Holds 0 at the start, becomes 1 on the first active transition and 2 once invalid; see
    * transformToCSTACallActiveState.
    */
   private int fCallState = 0;
   
   private String fCorrelatorData;
   private String fGloballyUniqueCallLinkageID;
   private String fCallingNumber;
   private String fCalledNumber;
   private String fConnectedNumber;
   private String fLastRedirectedNumber;
   private String fLocalDeviceID;
   private String fLocalDeviceIDType;
   /**
    * Read by resolveCalledDevice and resolveCallingDevice: 2 makes the first endpoint the called
    * device, 1 makes it the calling device, and any other value leaves both on the monitored
    * device.
    */
   private int fOrigin = 0;
   /**
    * Used as an index into INITIATED_BY_DESCRIPTIONS in toString, so it must be a valid index
    * there; the constructor always replaces the default.
    */
   private int fInitiatedBy = 1;
   
   /**
    * Recomputed at the start of each transition rather than set directly by callers.
    */
   private CSTADevice fCalledDevice;
   private CSTADevice fCallingDevice;
   
   /**
    * Created lazily on the first addSilentParticipant and null until then, so every reader checks
    * for null first.
    */
   private List fSilentParticipantList;
   
   
   public LocalConnection(MonitoredDevice a_monitor, int an_initiator)
   {
      fMonitorObject = a_monitor;
      fInitiatedBy = an_initiator;
      fMonitorObject.increaseReferenceCounter();
   }
   
   /* (non-Javadoc)
    * @see de.dalnenor.cti.cstamodel.CSTA#setCSTACallID(java.lang.String)
    */
   public void setCSTACallID(String an_id)
   {
      fCallID = an_id;
   }  
   
   /* (non-Javadoc)
    * @see de.dalnenor.cti.cstamodel.CSTA#getCSTACallID()
    */
   public String getCSTACallID()
   {
      return fCallID;
   }

   /* (non-Javadoc)
    * @see de.dalnenor.cti.cstamodel.CSTAConnection#hold()
    */
   public void hold() throws CSTAException
   {
      fMonitorObject.hold(this);
   }

   /* (non-Javadoc)
    * @see de.dalnenor.cti.cstamodel.CSTAConnection#unhold()
    */
   public void unhold() throws CSTAException
   {
      fMonitorObject.unhold(this);
   }
   
   /* (non-Javadoc)
    * @see de.dalnenor.cti.cstamodel.CSTAConnection#alternateCall(de.dalnenor.cti.cstamodel.CSTAConnection)
    */
   public boolean alternateCall(CSTAConnection an_active_connection) throws CSTAException
   {
      // Returns true whenever the device call returns normally; failures reach the caller only as
      // CSTAException. The active connection is passed first and this one second.
      fMonitorObject.alternateCall(an_active_connection, this);
      return true;
   }
   
   /* (non-Javadoc)
    * @see de.dalnenor.cti.cstamodel.CSTAConnection#callBackCall()
    */
   public boolean callBackCall() throws CSTAException
   {
      return fMonitorObject.callBackCall(this);
   }
   
   /* (non-Javadoc)
    * @see de.dalnenor.cti.cstamodel.CSTAConnection#clearConnection()
    */
   public boolean clearConnection() throws CSTAException
   {
      return fMonitorObject.clearConnection(this);
   }
   
   /* (non-Javadoc)
    * @see de.dalnenor.cti.cstamodel.CSTAConnection#conferenceCall(de.dalnenor.cti.cstamodel.CSTAConnection)
    */
   public void conferenceCall(CSTAConnection a_held_connection) throws CSTAException
   {
      fMonitorObject.conferenceCall(this, a_held_connection);
   }
   
   /* (non-Javadoc)
    * @see de.dalnenor.cti.cstamodel.CSTAConnection#consultationCall
    */
   public CSTAConnection consultationCall(CSTACall a_call_to_use, String a_target_dialable_number) throws CSTAException
   {
      return fMonitorObject.consultationCall(a_call_to_use, this, a_target_dialable_number);
   }
   
   /* (non-Javadoc)
    * @see de.dalnenor.cti.cstamodel.CSTAConnection#redirectCall(java.lang.String)
    */
   public void redirectCall(String a_target_dialable_number) throws CSTAException
   {
      fMonitorObject.redirectCall(this, a_target_dialable_number);
   }   

   /* (non-Javadoc)
    * @see de.dalnenor.cti.cstamodel.CSTAConnection#transferCall(de.dalnenor.cti.cstamodel.CSTAConnection)
    */
   public void transferCall(CSTAConnection a_held_connection) throws CSTAException
   {
      fMonitorObject.transferCall(this, a_held_connection);
   }
   
   /* (non-Javadoc)
    * @see de.dalnenor.cti.cstamodel.CSTAConnection#transferCall(java.lang.String)
    */
   public void transferCall(String a_target_number) throws CSTAException
   {
      fMonitorObject.transferCall(this, a_target_number);
   }
   
   /**
    * Create a new endpoint and append it to the endpoints of this call.
    */
   public Endpoint createNewEndpoint()
   {
      // The monitored device builds the endpoint, and the array then grows by exactly one. For
      // example, two endpoints become a new array of three, with the new one at index 2.
      Endpoint conn = fMonitorObject.createEndpointInstance(this);
      Object[] new_arr = new Object[fConnections.length + 1];
      System.arraycopy(fConnections, 0, new_arr, 0, fConnections.length);
      new_arr[fConnections.length] = conn;
      fConnections = new_arr;
      return conn;
   }
   
   /**
    * Get all endpoints of this call.
    */
   public Collection getEndpoints()
   {
      // With no endpoints this returns the shared immutable empty list. Otherwise it returns a
      // fixed-size view backed by the current array: set writes through, but add and remove throw.
      return fConnections.length == 0 ? Collections.EMPTY_LIST : Arrays.asList(fConnections);
   }
   
   /**
    * Set all endpoints of this call.
    * @param an_arr The new endpoints of this call.
    */
   protected void setEndpoints(Object[] an_arr)
   {
      // Keeps the caller's array itself rather than a copy. Passing null would make every later
      // length check throw.
      fConnections = an_arr;
   }
   
   /**
    * @see de.dalnenor.cti.cstamodel.CSTAConnection#getConnectionDeviceID()
    */
   public String getConnectionDeviceID()
   {
      return fLocalDeviceID;
   }
   
   /**
    * Set device ID of this connection.
    */
   public void setConnectionDeviceID(String a_deviceID)
   {
      fLocalDeviceID = a_deviceID;
   }

   /**
    * @see de.dalnenor.cti.cstamodel.CSTAConnection#getConnectionDeviceIDType()
    */
   public String getConnectionDeviceIDType()
   {
      return fLocalDeviceIDType;
   }

   /**
    * Set device ID type of this connection.
    */
   public void setConnectionDeviceIDType(String a_type)
   {
      fLocalDeviceIDType = a_type;
   }

   /**
    * Set the called party number of this call.
    * @param a_number Other party number.
    */
   public void setCalledNumber(String a_number)
   {
      fCalledNumber = a_number;
   }
   
   
   /**
    * Set the last redirected number of this call.
    * @param a_number Other party number.
    */
   public void setLastRedirectedNumber(String a_number)
   {
      fLastRedirectedNumber = a_number;
   }
   
   
   /**
    * Set the calling party number of this call.
    * @param a_number Other party number.
    */
   public void setCallingNumber(String a_number)
   {
      fCallingNumber = a_number;
   }

   protected Collection getSilentParticipants()
   {
       // When the list is non-empty the live list is returned, so later adds and removes show
       // through to the caller.
       return fSilentParticipantList==null||fSilentParticipantList.size()==0?Collections.EMPTY_LIST:fSilentParticipantList;
   }
   
   protected void addSilentParticipant(String a_deviceID)
   {
       if (fSilentParticipantList == null)
       {
           fSilentParticipantList = new ArrayList();
       }
       // Duplicates are not filtered out, and removeSilentParticipant drops only one occurrence
       // per call.
       fSilentParticipantList.add(a_deviceID);
   }

   protected boolean isSilentParticipant(String a_deviceID)
   {
       if (fSilentParticipantList != null)
       {
           return fSilentParticipantList.contains(a_deviceID);
       } else {
           return false;
       }
   }
   
   protected void removeSilentParticipant(String a_deviceID)
   {
       if (fSilentParticipantList != null && a_deviceID != null)
       {
           fSilentParticipantList.remove(a_deviceID);
       }
   }

   protected void clearSilentParticipantList()
   {
       if (fSilentParticipantList != null)
       {
           fSilentParticipantList.clear();
       }
   }
   
   /**
    * Removes at most one endpoint per call and returns early when there are none. The lookup tries
    * an exact device-id match first and then the first endpoint without an id, unless the id
    * belongs to a silent participant.
    */
   protected void removeConnection(String a_deviceID, String a_cause, CSTACallEventQueue an_eventQueue)
   {
       if (fConnections.length == 0)
       {
           return;
       }
       // remove device with id a_deviceID if found
       int idx = -1;
       for (int i=0; i<fConnections.length; ++i)
       {
           String deviceID = ((Endpoint)fConnections[i]).getConnectionDeviceID();
           // Two ids match when both are null, or when both are non-null and compareDialingNumbers
           // accepts them; a null id never matches a non-null one.
           if ((deviceID == null && a_deviceID == null) || (deviceID != null && a_deviceID != null && MonitoredDevice.compareDialingNumbers(deviceID, a_deviceID)))
           {
               idx = i;
               break;
           }
       }
       // if not found remove first device with no id
       if (idx == -1 && a_deviceID != null)
       {
           // if a_deviceID is a silent observer we don't remove the no id device
           boolean isSilentPart = isSilentParticipant(a_deviceID);
           // A silent participant has no endpoint of its own, so it is only dropped from the list;
           // no endpoint changes state and the array stays untouched.
           if (isSilentPart)
           {
               removeSilentParticipant(a_deviceID);
               return;
           }
           // The fallback to an endpoint without an id runs only for a non-null id, since a null
           // id already had its exact match tried above.
           for (int i=0; i<fConnections.length; ++i)
           {
               if (((Endpoint)fConnections[i]).getConnectionDeviceID() == null)
               {
                   idx = i;
                   break;
               }
           }
       }
       // if found remove endpoint from list
       if (idx != -1)
       {
           ((CSTAConnection)fConnections[idx]).transformToCSTANullState(a_cause, an_eventQueue, true);
           // By this point the chosen endpoint has already been moved to its null state, with the
           // cleared flag true and the given cause and queue. The copy then skips the index: with
           // three endpoints and idx 1, the new array holds old[0] and old[2].
           Object[] new_arr = new Object[fConnections.length - 1];
           // Removing the only endpoint leaves a zero-length array, so the copy loop is skipped.
           if (new_arr.length > 0)
           {
               for (int i=0; i<new_arr.length; ++i)
               {
                   new_arr[i] = fConnections[i<idx?i:i+1];
               }
           }
           fConnections = new_arr;
       }
   }
   
   /* (non-Javadoc)
    * @see de.dalnenor.cti.cstamodel.CSTAConnection#getInitiatedBy()
    */
   public int getInitiatedBy()
   {
      return fInitiatedBy;
   }
   
   public String toString()
   {
      // Both state codes are used as array indexes, so an out-of-range value makes this throw
      // ArrayIndexOutOfBoundsException.
      return "Local Connection: "+fCallID+"/"+Endpoint.STATE_DESCRIPTIONS[fConnectionState]+
          "/"+(fLocalDeviceID!=null?fLocalDeviceID:" no local device ID ")+"/"+INITIATED_BY_DESCRIPTIONS[fInitiatedBy];
   }

   /**
    * Find a specific endpoint by given device ID.
    * @param a_device_id
    * @return <CODE>null</CODE> if not found or <CODE>Endpoint</CODE>.
    */
   public Endpoint findDeviceConnectionByDeviceID(String a_device_id)
   {
      // Returns the first endpoint that matches by the same rule as removeConnection, with no
      // fallback to an endpoint without an id. A null query finds the first endpoint that has no
      // id.
      for (int i=0; i<fConnections.length; ++i)
      {
          String deviceID = ((Endpoint)fConnections[i]).getConnectionDeviceID(); 
         if ((deviceID == null && a_device_id == null) || (deviceID != null && a_device_id != null && MonitoredDevice.compareDialingNumbers(deviceID, a_device_id)))
         {
            return (Endpoint)fConnections[i];
         }
      }
      return null;
   }
   
   /**
    * Find a single device connection of this call.
    * @return <CODE>null</CODE> if not found or <CODE>Endpoint</CODE>
    * @throws IllegalStateException If more than one connection found.
    */
   public Endpoint findSingleDeviceConnection()
   {
      // Fails for two or more endpoints and returns null when there are none.
      if (fConnections.length > 1)
      {
         throw new IllegalStateException("More than one device connection found.");
      }
      return fConnections.length == 0 ? null : (Endpoint)fConnections[0];
   }
   
   
   /* (non-Javadoc)
    * @see de.dalnenor.cti.cstamodel.CSTAConnection#transformToCSTAAlertingState
    */
   public void transformToCSTAAlertingState(String a_cause, String a_user_info, CSTACallEventQueue an_eventQueue)
   {
      // The devices are resolved before the code is set, so the derived called and calling devices
      // follow the current origin and endpoint list.
      resolveCalledDevice();
      resolveCallingDevice();
      fConnectionState = 6;

      transformToCSTACallActiveState(a_cause, an_eventQueue);
   }

   /* (non-Javadoc)
    * @see de.dalnenor.cti.cstamodel.CSTAConnection#transformToCSTAConnectedState
    */
   public void transformToCSTAConnectedState(String a_cause, CSTACallEventQueue an_eventQueue)
   {
      resolveCalledDevice();
      resolveCallingDevice();
      fConnectionState = 3;

      transformToCSTACallActiveState(a_cause, an_eventQueue);
   }
   
   /* (non-Javadoc)
    * @see de.dalnenor.cti.cstamodel.CSTAConnection#transformToCSTAFailedState
    */
   public void transformToCSTAFailedState(String a_cause, CSTACallEventQueue an_eventQueue)
   {
      // Unlike the other non-null transitions, this one leaves the call state unchanged.
      resolveCalledDevice();
      resolveCallingDevice();
      fConnectionState = 5;
   }

   /* (non-Javadoc)
    * @see de.dalnenor.cti.cstamodel.CSTAConnection#transformToCSTAHeldState
    */
   public void transformToCSTAHeldState(String a_cause, CSTACallEventQueue an_eventQueue)
   {
      resolveCalledDevice();
      resolveCallingDevice();
      fConnectionState = 4;

      transformToCSTACallActiveState(a_cause, an_eventQueue);
   }


   /* (non-Javadoc)
    * @see de.dalnenor.cti.cstamodel.CSTAConnection#transformToCSTAInitiatedState
    */
   public void transformToCSTAInitiatedState(String a_cause, CSTACallEventQueue an_eventQueue)
   {
      resolveCalledDevice();
      resolveCallingDevice();
      fConnectionState = 1;

      transformToCSTACallActiveState(a_cause, an_eventQueue);
   }

   /* (non-Javadoc)
    * @see de.dalnenor.cti.cstamodel.CSTAConnection#transformToCSTANullState
    */
   public void transformToCSTANullState(String a_cause, CSTACallEventQueue an_eventQueue, boolean is_connection_cleared)
   {
      resolveCalledDevice();
      resolveCallingDevice();
      fConnectionState = 0;

      // The loop runs over a copy of the endpoint array, so changes to fConnections made during
      // the cascade cannot disturb it. Each endpoint gets the same cause, queue and cleared flag,
      // and then the call is marked invalid and the silent list emptied.
      CSTAConnection[] remote_conns = getRemoteCSTAConnections();
      for (int i=0; i<remote_conns.length; ++i)
      {
         remote_conns[i].transformToCSTANullState(a_cause, an_eventQueue, is_connection_cleared);
      }
      transformToCSTACallInvalidState(a_cause, an_eventQueue);
      clearSilentParticipantList();
   }
   
   /* (non-Javadoc)
    * @see de.dalnenor.cti.cstamodel.CSTAConnection#transformToCSTAQueuedState
    */
   public void transformToCSTAQueuedState(String a_cause, CSTACallEventQueue an_eventQueue)
   {
      resolveCalledDevice();
      resolveCallingDevice();
      fConnectionState = 2;

      transformToCSTACallActiveState(a_cause, an_eventQueue);
   }

   /**
    * Deliberately empty for this class.
    */
   public void notifyCSTANetworkReached(String a_cause, CSTACallEventQueue an_eventQueue)
   {
      // local connections always do nothing
   }

   /**
    * @see de.dalnenor.cti.cstamodel.CSTAConnection#getCalledNumber()
    */
   public String getCalledNumber()
   {
      return fCalledNumber;
   }

   /**
    * @see de.dalnenor.cti.cstamodel.CSTAConnection#getCallingNumber()
    */
   public String getCallingNumber()
   {
      return fCallingNumber;
   }

   /**
    * @see de.dalnenor.cti.cstamodel.CSTAConnection#getConnectedNumber()
    */
   public String getConnectedNumber()
   {
      return fConnectedNumber;
   }

   /**
    * @see de.dalnenor.cti.cstamodel.CSTAConnection#getCSTACall()
    */
   public CSTACall getCSTACall()
   {
      return this;
   }
   
   /**
    * @see de.dalnenor.cti.cstamodel.CSTAConnection#getCSTAConnectionState()
    */
   public int getCSTAConnectionState()
   {
      return fConnectionState;
   }

   /**
    * @see de.dalnenor.cti.cstamodel.CSTACall#getCSTADevice()
    */
   public CSTADevice getCSTADevice()
   {
      return fMonitorObject;
   }

   /**
    * @see de.dalnenor.cti.cstamodel.CSTAConnection#getCalledDevice()
    */
   public CSTADevice getCalledDevice()
   {
      return fCalledDevice;
   }

   /**
    * @see de.dalnenor.cti.cstamodel.CSTAConnection#getCallingDevice()
    */
   public CSTADevice getCallingDevice()
   {
      return fCallingDevice;
   }

   /**
    * @see de.dalnenor.cti.cstamodel.CSTAConnection#getLastRedirectedNumber()
    */
   public String getLastRedirectedNumber()
   {
      return fLastRedirectedNumber;
   }

   /**
    * Return origin of the call.
    * @return the origin code of the call
    */
   public int getOrigin()
   {
      return fOrigin;
   }

   /* (non-Javadoc)
    * @see de.dalnenor.cti.cstamodel.CSTACall#getCSTACallState()
    */
   public int getCSTACallState()
   {
      return fCallState;
   }

   /* (non-Javadoc)
    * @see de.dalnenor.cti.cstamodel.CSTACall#getLocalCSTAConnection()
    */
   public CSTAConnection getLocalCSTAConnection()
   {
      return this;
   }

   /* (non-Javadoc)
    * @see de.dalnenor.cti.cstamodel.CSTACall#getRemoteCSTAConnections()
    */
   public CSTAConnection[] getRemoteCSTAConnections()
   {
      // The copy goes into a typed array, so System.arraycopy throws ArrayStoreException if an
      // element does not implement CSTAConnection.
      CSTAConnection[] conns = new CSTAConnection[fConnections.length];
      System.arraycopy(fConnections, 0, conns, 0, fConnections.length);
      return conns;
   }

   /* (non-Javadoc)
    * @see de.dalnenor.cti.cstamodel.CSTACall#transformToCSTACallActiveState
    */
   public void transformToCSTACallActiveState(String a_cause, CSTACallEventQueue an_eventQueue)
   {
      resolveCalledDevice();
      // Only the move from 0 to 1 happens here, so an invalid call (2) stays invalid after later
      // active transitions.
      if (fCallState == 0)
      {
         fCallState = 1;
      }
   }

   /* (non-Javadoc)
    * @see de.dalnenor.cti.cstamodel.CSTACall#transformToCSTACallInvalidState
    */
   public void transformToCSTACallInvalidState(String a_cause, CSTACallEventQueue an_eventQueue)
   {
      resolveCalledDevice();
      // Set unconditionally, whatever the current call state is.
      fCallState = 2;
   }

   public void notifyCallPicked(CSTACallEventQueue an_eventQueue, String a_new_destination)
   {
      // nothing to do...
   }
   

   /* (non-Javadoc)
    * @see de.dalnenor.cti.cstamodel.CSTACall#setOrigin(int)
    */
   public void setOrigin(int an_origin)
   {
      fOrigin = an_origin;
   }
   
   /* (non-Javadoc)
    * @see de.dalnenor.cti.cstamodel.CSTACall#getCSTAConnections()
    */
   public CSTAConnection[] getCSTAConnections()
   {
      // This connection always comes first, followed by the endpoints. For example, two endpoints
      // give an array of three, with this at index 0.
      CSTAConnection[] conns = new CSTAConnection[fConnections.length + 1];
      System.arraycopy(fConnections, 0, conns, 1, fConnections.length);
      conns[0] = this;
      return conns;
   }

   /**
    * Create a dummy event queue for local connections. This queue does nothing.    
    */
   public CSTACallEventQueue createNewCallEventQueue()
   {
      // Returns a fresh queue object on every call; the second-call variant below ignores its
      // argument.
      return new CSTADummyCallEventQueue();
   }
   
   /**
    * Create a dummy event queue for local connections. This queue does nothing.    
    */
   public CSTACallEventQueue createNewCallEventQueue(CSTACall a_second_call)
   {
      return new CSTADummyCallEventQueue();
   }
   
   private void resolveCalledDevice()
   {
      // With origin 2 and no endpoints, fCalledDevice keeps its earlier value, which may still be
      // null.
      if (fOrigin == 2)
      {
         if (fConnections.length > 0)
         {
            fCalledDevice = (Endpoint)fConnections[0];
         }
      } else {
         fCalledDevice = fMonitorObject;
      }
   }

   private void resolveCallingDevice()
   {
      // With origin 1 and no endpoints, fCallingDevice keeps its earlier value, which may still be
      // null.
      if (fOrigin == 1)
      {
         if (fConnections.length > 0)
         {
            fCallingDevice = (Endpoint)fConnections[0];
         }
      } else {
         fCallingDevice = fMonitorObject;
      }
   }


   /* (non-Javadoc)
    * @see de.dalnenor.cti.cstamodel.CSTAConnection#associateData(java.lang.String)
    */
   public void associateData(String a_characters) throws CSTAException
   {
      // Sends the request with the stored call id and local device id and type, then checks the
      // response for an error.
      CSTAXMLMessage response_msg = fMonitorObject.getSwitchingSubDomain().getTelephonyService().associateData(fCallID, fLocalDeviceID, fLocalDeviceIDType, a_characters);
      try
      {
         MonitoredDevice.parseErrorMessageAndThrowException(response_msg);
      } catch (CSTAErrorCodeException ex) {
         // Error code -5 first moves the monitored device to its not-monitored state, and the
         // exception is then rethrown either way.
         if (ex.getErrorCode() == -5)
         {
            fMonitorObject.transformToCSTADeviceNotMonitoredState();
         }
         throw ex;
      }
      // Reached only when the response carried no error, so a failed request leaves the old
      // correlator data in place.
      fCorrelatorData = a_characters;
   }
   
   /**
    * Get correlator data for this call.
    */
   public String getCorrelatorData()
   {
      return fCorrelatorData;
   }
   
   /**
    * Set correlator data for this call.
    * @param a_data
    */
   protected void setCorrelatorData(String a_data) {
       // A null argument is ignored, so this setter cannot clear data that was already stored.
       if (a_data != null) {
           fCorrelatorData = a_data;
       }
   }
   
   /**
    * Get globally unique call linkage id for this call.
    */
   public String getGloballyUniqueCallLinkageID()
   {
      return fGloballyUniqueCallLinkageID;
   }
   
   /**
    * Set globally unique call linkage id for this call.
    * @param a_data
    */
   protected void setGloballyUniqueCallLinkageID(String a_data) {
       // A null argument is ignored here as well, so an id that has been set stays set.
       if (a_data != null) {
           fGloballyUniqueCallLinkageID = a_data;
       }
   }

   
   protected void finalize() throws Throwable
   {
      // Balances the increaseReferenceCounter call in the constructor, and runs only when the
      // garbage collector finalizes this object.
      fMonitorObject.decreaseReferenceCounter();
   }   

}
