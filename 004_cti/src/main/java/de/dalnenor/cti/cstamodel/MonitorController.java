/*
 * Keeps a set of CSTA device monitors open over one CSTABean connection and routes incoming CSTA
 * XML events to the monitored device they belong to. The constructor builds the bean, taking a
 * heartbeat interval from the connection string or a properties file, and registers this object as
 * the bean's event listener. start() must then open the connection and create the telephony
 * service that getMonitor and removeMonitor send requests through. Two hashtables index each
 * MonitoredDevice by dialing number and by monitor cross-reference ID, and add and remove keep
 * them in step. eventOccurred dispatches each message by reflection to a public handleCSTA method,
 * which looks the device up by cross-reference ID and forwards the message; a lost connection
 * clears both tables and notifies every device.
 */
package de.dalnenor.cti.cstamodel;

import de.dalnenor.cti.cstaxml.CSTABean;
import de.dalnenor.cti.cstaxml.CSTAConnectionLostEvent;
import de.dalnenor.cti.cstaxml.CSTAConnectionLostException;
import de.dalnenor.cti.cstaxml.CSTAEvent;
import de.dalnenor.cti.cstaxml.CSTAEventListener;
import de.dalnenor.cti.cstaxml.CSTAMessageEvent;
import de.dalnenor.cti.cstaxml.CSTATelephonyService;
import de.dalnenor.cti.cstaxml.CSTATimeoutException;
import de.dalnenor.cti.cstaxml.CSTAXMLMessage;

import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MonitorController
implements CSTAEventListener, CSTASwitchingSubDomain
{
   protected static Logger fLog = LogManager.getLogger( MonitorController.class );

   private boolean firstRun = true;

   private CSTABean fCSTABean;
   private CSTATelephonyService fTelephonyService;

   /**
    * Dialing number to MonitoredDevice; isMonitoredNumber, getMonitoredDevices and the reuse check
    * at the start of getMonitor read this table.
    */
   private Hashtable fDialingNumber2MonitoredObjects;
   /**
    * Monitor cross-reference ID from the monitorStart response to the same MonitoredDevice;
    * incoming events carry only this ID, so the event handlers resolve devices through this table.
    */
   private Hashtable fCrossRefID2MonitoredObjects;

   /**
    * Optional; when set it is called after each event, once dispatch has finished.
    */
   private MonitorEventListener fEventListener;
   private String fConnectionString;

   private static final String JTAPI_CONFIG_FILE = "jtapi-config.properties";
   private static final String JTAPI_CONFIG_HEARTBEAT_INTERVAL = "HeartBeatIntervalInMilliseconds";

   /**
    * Matched literally, including the leading semicolon, so the key is only found after another
    * parameter, e.g. "host=pbx;HeartbeatIntv=5000".
    */
   private static final String HEARTBEATINTERVAL = ";HeartbeatIntv=";

   private MonitorController()
   {
   } 

   /**
    * A heartbeat value in the connection string takes precedence, and jtapi-config.properties is
    * read only when that key is absent. Values below 1000 ms or unparseable text fall back to the
    * single-argument CSTABean constructor.
    */
   public MonitorController( String aConnectString )
      throws Exception
   {
      String heartBeatInterval = getHeartbeatIntv(aConnectString);
      // -1 marks "no usable value"; it stays -1 when parsing fails, which sends that case to the
      // fallback branch.
      long hbInterval = -1;
      
      if(heartBeatInterval != null) {
    	  try {
              hbInterval = Long.parseLong( heartBeatInterval );
          }
          catch( Exception e ) {
              fLog.warn( "The connection string's heartbeat interval does not contain a parseable number: " + heartBeatInterval );
          }
         
    	  // Example: "HeartbeatIntv=5000" parses to 5000, so the bean gets 15000 and 5000; "500"
    	  // or text that stays at -1 lands in the else branch and is warned about.
    	  if(hbInterval >= 1000) {
    		  fLog.debug( "Create CSTABean with heartbeat interval of " + hbInterval + " ms." );
    		  fCSTABean = new CSTABean( aConnectString, 15000, hbInterval );
    		  
    	  }else {
    		  fLog.warn( "The connection string's heartbeat interval is set to " +  heartBeatInterval + " ms. Values below 1000 ms are ignored");
    		  fCSTABean = new CSTABean( aConnectString );
    		  
    	  }
    	
      }else {
    	  // no heartbeat interval in the connection string --> load from property file
    	  
    	  Properties props = new Properties();
          try {
              // A relative name, resolved against the process working directory. A missing or
              // unreadable file is only logged at debug level, leaving props empty so the lookup
              // below yields null.
              FileInputStream fis = new FileInputStream( JTAPI_CONFIG_FILE );
              props.load( fis );
              fis.close();
          }
          catch( Exception e ) {
              fLog.debug( "Could not load configuration from '" + JTAPI_CONFIG_FILE + "'." );
          }
          String hbIntervalProperty = props.getProperty( JTAPI_CONFIG_HEARTBEAT_INTERVAL );
          if( hbIntervalProperty != null ) {
              try {
                  hbInterval = Long.parseLong( hbIntervalProperty );
                  fLog.debug( "Configured heartbeat interval: " + hbInterval );
              }
              catch( Exception e ) {
                  fLog.warn( "The configured heartbeat interval does not contain a parseable number: " + hbIntervalProperty );
              }

          }
      
          if( hbInterval >= 1000 ) {
              fLog.debug( "Create CSTABean with heartbeat interval of " + hbInterval + " ms." );
              fCSTABean = new CSTABean( aConnectString, 15000, hbInterval );
          }else {
		      // -1 means nothing was configured or parsing already warned, so only an explicit
		      // small value such as 0 or 500 gets this second warning.
		      if(hbInterval != -1) {
				   fLog.warn( "The configured heartbeat interval is set to " +  hbInterval + " ms. Values below 1000 ms are ignored");
			  }
	          fCSTABean = new CSTABean( aConnectString );
          }

      } //end of hb check else

      // Registers this controller so eventOccurred receives connection-lost and message events
      // from the bean.
      fCSTABean.addCSTAEventListener( this );

      fDialingNumber2MonitoredObjects = new Hashtable();
      fCrossRefID2MonitoredObjects = new Hashtable();

      fConnectionString = aConnectString;
   }
   
   /**
    * Returns the raw text between the marker and the next semicolon, or the end of the string,
    * without trimming; null when the marker is absent. Example: "host=pbx;HeartbeatIntv=3000;x=1"
    * gives "3000".
    */
   private String getHeartbeatIntv(String aConnectionString) {
	   
	   int startIndex = aConnectionString.indexOf(HEARTBEATINTERVAL);
	   
	   if(startIndex == -1 )   return null;
	   
	   int endIndex = aConnectionString.indexOf(";", startIndex + 	HEARTBEATINTERVAL.length() );

	   //kein semikolon mehr -> ende des strings
	   if(endIndex == -1) endIndex = aConnectionString.length();
	   
	   String heartBeatInterval = aConnectionString.substring(startIndex + HEARTBEATINTERVAL.length(), endIndex);
	   
	   return heartBeatInterval;
   }

   /**
    * Must run before getMonitor or removeMonitor, since fTelephonyService stays null until here;
    * the service is created only if startConnection returns without throwing.
    */
   public void start()
      throws Exception
   {
      fCSTABean.startConnection();
      fTelephonyService = new CSTATelephonyService( fCSTABean );
   }

   public boolean isMonitoredNumber( String aDialingNumber )
   {
      // The null guard is needed because Hashtable.containsKey throws NullPointerException for a
      // null key.
      return( aDialingNumber == null ? false : fDialingNumber2MonitoredObjects.containsKey( aDialingNumber ));
   }

   public String getConnectionString()
   {
      return( fConnectionString );
   }

   public void setMonitorEventListener( MonitorEventListener aListener )
   {
      fEventListener = aListener;
   }

   /**
    * Connection-lost events return right after clearing, so the listener is not told about them;
    * every other event, including non-message ones, reaches the listener.
    */
   public void eventOccurred( CSTAEvent anEvent )
   {
      if( anEvent instanceof CSTAConnectionLostEvent )
      {
         connectionLost();
         return;
      }
      else if( anEvent instanceof CSTAMessageEvent )
      {
         CSTAXMLMessage msg = (( CSTAMessageEvent )anEvent ).getMessage();

         // The handler name comes from the message type, e.g. type "DeliveredEvent" gives
         // handleCSTADeliveredEvent(CSTAXMLMessage). getMethod sees public methods only, including
         // those a subclass adds or overrides, so a type with no such method is just logged at
         // debug.
         String methodName = "handle" + "CSTA" + msg.getMessageType();
         try {
            Class[] classArr = { CSTAXMLMessage.class };
            fLog.debug( "Trying to dispatch CSTA message to " + methodName + "() method." );
            Method method = getClass().getMethod( methodName, classArr );

            Object[] params = { msg };
            method.invoke( this, params );
            fLog.debug( "Dispatch to " + methodName + "() completed." );
         }
         catch( NoSuchMethodException ex ) {
            fLog.debug( "Dispatching to " + methodName + "() failed." );
         }
         catch( Exception ex ) {
            // Exceptions thrown inside a handler arrive here wrapped by reflection and are logged,
            // so the listener below is still notified.
            fLog.warn( "Cannot dispatch request - reflection call failed.", ex );
         }
      }

      if( fEventListener != null )
      {
         try {
            fEventListener.monitorEventOccurred();
         }
         catch( Exception ex ) {
            fLog.warn( "Listener notification failed.", ex );
         }
      }
   }

   public CSTATelephonyService getTelephonyService()
   {
      return( fTelephonyService );
   }

   /**
    * Stops the connection first, then notifies and forgets every monitored device; the telephony
    * service reference is kept.
    */
   public void shutdown()
   {
      fCSTABean.stopConnection();

      clearAllMonitors();
   }

   /**
    * An address already monitored returns its existing device with no request to the switch.
    * Otherwise monitorStart is sent and the new device is registered in both tables before being
    * switched to the monitored state. A lost connection becomes error code -5, a CSTA timeout
    * becomes TimeoutException, and any other exception is logged and null returned.
    */
   public CSTADevice getMonitor( String anAddress )
      throws CSTAErrorCodeException, TimeoutException
   {
      MonitoredDevice dev = ( MonitoredDevice )fDialingNumber2MonitoredObjects.get( anAddress );
      if( dev == null )
      {
         try {
            CSTAXMLMessage monitorStartResp = fTelephonyService.monitorStart( anAddress );
            if( monitorStartResp.isErrorMessage())
            {
               // Whatever CSTAErrorCodeException this raises is passed on unchanged by the first
               // catch below.
               MonitoredDevice.parseErrorMessageAndThrowException( monitorStartResp );
            }
            String crossRefID = monitorStartResp.getMonitorCrossRefID();

            dev = createMonitoredDeviceInstance( anAddress, crossRefID );

            // Both tables are filled together; removeMonitor and handleCSTAMonitorStop remove from
            // both using the device's own dialing number and cross-reference ID, which must match
            // these keys.
            fDialingNumber2MonitoredObjects.put( anAddress, dev );
            fCrossRefID2MonitoredObjects.put( crossRefID, dev );

            dev.transformToCSTADeviceMonitoredState();

            return( dev );
         }
         catch( CSTAErrorCodeException errCodeEx )
         {
            // Caught and rethrown ahead of the general catch so it is not swallowed and turned
            // into a null return.
            throw( errCodeEx );
         }
         catch( CSTAConnectionLostException ex )
         {
            throw( new CSTAErrorCodeException( -5 ));
         }
         catch( CSTATimeoutException e ) {
            fLog.error( "CSTATimeoutException occurred during getMonitor() ", e );
            throw( new TimeoutException( "Timeout during getMonitor()" ));
         }
         catch( Exception ex )
         {
            fLog.warn( "Exception occurred during getMonitor() ", ex );
         }
      }
      else
         return( dev );

      return( null );
   }

   /**
    * Factory hook a subclass can override to return its own MonitoredDevice subtype; getMonitor
    * calls it only after a successful monitorStart.
    */
   protected MonitoredDevice createMonitoredDeviceInstance( String aLocalAddress, String aMonitorCrossRefID )
   {
      return( new MonitoredDevice( aLocalAddress, aMonitorCrossRefID, this ));
   }

   /**
    * The cross-reference lookup decides: a device that is not registered, or was already removed,
    * is ignored, so a second call does nothing. Both tables are updated before monitorStop is
    * sent, so if the stop request fails the device is already forgotten locally and only a warning
    * is logged.
    */
   public void removeMonitor( CSTADevice aDevice )
   {
      String crossRefID = aDevice.getMonitorCrossRefID();

      if(( fCrossRefID2MonitoredObjects.remove( crossRefID ) != null ))
      {
         fDialingNumber2MonitoredObjects.remove( aDevice.getDialingNumber());
         try {
            fTelephonyService.monitorStop( crossRefID );

            aDevice.transformToCSTADeviceNotMonitoredState();
         }
         catch( Exception ex ) {
            fLog.warn( "Exception occurred during removeMonitor() ", ex );
         }
      }
   }

   public Collection getMonitoredDevices()
   {
      // Hashtable.values() is a live view, so monitors added or removed later show through the
      // returned collection.
      return( fDialingNumber2MonitoredObjects.values());
   }

   private void clearAllMonitors()
   {
      // Devices are notified from an array snapshot of the table, and both tables are cleared only
      // after every device has been told.
      Object[] arr = fDialingNumber2MonitoredObjects.values().toArray();

      for( int i = 0; i < arr.length; i++ )
      {
         MonitoredDevice dev = ( MonitoredDevice )arr[i];
         if( dev != null )
         {
            dev.notifyMonitorLost();
         }
      }

      fDialingNumber2MonitoredObjects.clear();
      fCrossRefID2MonitoredObjects.clear();
   }

   /**
    * Returns null both when the message has no cross-reference ID, which logs a warning, and when
    * the ID belongs to no current monitor, which is silent.
    */
   private MonitoredDevice getMonitoredDeviceForCrossRefIDFromMessage( CSTAXMLMessage aMsg )
   {
      String monitorCrossRefID = aMsg.getMonitorCrossRefID();
      if( monitorCrossRefID == null )
      {
         fLog.warn( "Received " + aMsg.getMessageType() + " with no "
                 + "monitorCrossRefID" + " - cannot resolve terminal object." );
         return( null );
      }

      return(( MonitoredDevice )fCrossRefID2MonitoredObjects.get( monitorCrossRefID ));
   }

   /**
    * This method will be called indirectly from the eventOccurred() method.
    *
    * @param aMsg
    */
   public void handleCSTASystemStatus( CSTAXMLMessage aMsg )
   {
      fLog.debug( "SystemStatusValue is " + aMsg.getFieldValueFromMessage( "systemStatus" ));

      // "initializing" is treated like a lost connection and clears all monitors; "normal" calls
      // connectionRestored, and any other status value is only logged.
      if( aMsg.getFieldValueFromMessage( "systemStatus" ).equals( "initializing" ))
         connectionLost();
      else if( aMsg.getFieldValueFromMessage( "systemStatus" ).equals( "normal" ))
         connectionRestored();
   }

   /**
    * The switch ended this monitor itself, so the device is dropped from both tables without
    * sending monitorStop, then told its monitor is gone.
    */
   public void handleCSTAMonitorStop( CSTAXMLMessage aMsg )
   {
      MonitoredDevice device = getMonitoredDeviceForCrossRefIDFromMessage( aMsg );
      if( device == null )
         return;

      fCrossRefID2MonitoredObjects.remove( device.getMonitorCrossRefID());
      fDialingNumber2MonitoredObjects.remove( device.getDialingNumber());

      device.notifyMonitorLost();
   }

   // Event handling methods, that will be automatically called from the eventOccurred() method.

   public void handleCSTAOriginatedEvent( CSTAXMLMessage aMsg )
   {
      // Each handler from here on follows one pattern: resolve the device by cross-reference ID,
      // ignore events for unknown monitors, and forward the message to the device method of the
      // same event name.
      MonitoredDevice device = getMonitoredDeviceForCrossRefIDFromMessage( aMsg );
      if( device == null ) return;
      device.originatedEvent( aMsg );
   }

   public void handleCSTADeliveredEvent( CSTAXMLMessage aMsg )
   {
      MonitoredDevice device = getMonitoredDeviceForCrossRefIDFromMessage( aMsg );
      if( device == null ) return;
      device.deliveredEvent( aMsg );
   }

   public void handleCSTADivertedEvent( CSTAXMLMessage aMsg )
   {
      MonitoredDevice device = getMonitoredDeviceForCrossRefIDFromMessage( aMsg );
      if( device == null ) return;
      device.divertedEvent( aMsg );
   }

   public void handleCSTAEstablishedEvent( CSTAXMLMessage aMsg )
   {
      MonitoredDevice device = getMonitoredDeviceForCrossRefIDFromMessage( aMsg );
      if( device == null ) return;
      device.establishedEvent( aMsg );
   }

   public void handleCSTAConnectionClearedEvent( CSTAXMLMessage aMsg )
   {
      MonitoredDevice device = getMonitoredDeviceForCrossRefIDFromMessage( aMsg );
      if( device == null ) return;
      device.connectionClearedEvent( aMsg );
   }

   public void handleCSTAFailedEvent( CSTAXMLMessage aMsg )
   {
      MonitoredDevice device = getMonitoredDeviceForCrossRefIDFromMessage( aMsg );
      if( device == null ) return;
      device.failedEvent( aMsg );
   }

   public void handleCSTAForwardingEvent( CSTAXMLMessage aMsg )
   {
      MonitoredDevice device = getMonitoredDeviceForCrossRefIDFromMessage( aMsg );
      if( device == null ) return;
      device.forwardingEvent( aMsg );
   }

   public void handleCSTAHeldEvent( CSTAXMLMessage aMsg )
   {
      MonitoredDevice device = getMonitoredDeviceForCrossRefIDFromMessage( aMsg );
      if( device == null ) return;
      device.heldEvent( aMsg );
   }

   public void handleCSTARetrievedEvent( CSTAXMLMessage aMsg )
   {
      MonitoredDevice device = getMonitoredDeviceForCrossRefIDFromMessage( aMsg );
      if( device == null ) return;
      device.retrievedEvent( aMsg );
   }

   public void handleCSTAServiceInitiatedEvent( CSTAXMLMessage aMsg )
   {
      MonitoredDevice device = getMonitoredDeviceForCrossRefIDFromMessage( aMsg );
      if( device == null ) return;
      device.serviceInitiatedEvent( aMsg );
   }

   public void handleCSTAQueuedEvent( CSTAXMLMessage aMsg )
   {
      MonitoredDevice device = getMonitoredDeviceForCrossRefIDFromMessage( aMsg );
      if( device == null ) return;
      device.queuedEvent( aMsg );
   }

   public void handleCSTAConferencedEvent( CSTAXMLMessage aMsg )
   {
      MonitoredDevice device = getMonitoredDeviceForCrossRefIDFromMessage( aMsg );
      if( device == null ) return;
      device.conferencedEvent( aMsg );
   }

   public void handleCSTATransferedEvent( CSTAXMLMessage aMsg )
   {
      MonitoredDevice device = getMonitoredDeviceForCrossRefIDFromMessage( aMsg );
      if( device == null ) return;
      device.transferedEvent( aMsg );
   }

   public void handleCSTANetworkReachedEvent( CSTAXMLMessage aMsg )
   {
      MonitoredDevice device = getMonitoredDeviceForCrossRefIDFromMessage( aMsg );
      if( device == null ) return;
      device.networkReachedEvent( aMsg );
   }

   // not relevant for devices - but included for completeness.
   public void handleCSTAMakeCallResponse( CSTAXMLMessage aMsg )
   {
   }

   /**
    * Agent state events are routed per device in the same way as call events.
    */
   public void handleCSTAAgentLoggedOnEvent( CSTAXMLMessage aMsg )
   {
      MonitoredDevice device = getMonitoredDeviceForCrossRefIDFromMessage( aMsg );
      if( device == null ) return;
      device.agentLoggedOnEvent( aMsg );
   }

   public void handleCSTAAgentLoggedOffEvent( CSTAXMLMessage aMsg )
   {
      MonitoredDevice device = getMonitoredDeviceForCrossRefIDFromMessage( aMsg );
      if( device == null ) return;
      device.agentLoggedOffEvent( aMsg );
   }

   public void handleCSTAAgentReadyEvent( CSTAXMLMessage aMsg )
   {
      MonitoredDevice device = getMonitoredDeviceForCrossRefIDFromMessage( aMsg );
      if( device == null ) return;
      device.agentReadyEvent( aMsg );
   }

   public void handleCSTAAgentNotReadyEvent( CSTAXMLMessage aMsg )
   {
      MonitoredDevice device = getMonitoredDeviceForCrossRefIDFromMessage( aMsg );
      if( device == null ) return;
      device.agentNotReadyEvent( aMsg );
   }

   public void handleCSTAAgentBusyEvent( CSTAXMLMessage aMsg )
   {
      MonitoredDevice device = getMonitoredDeviceForCrossRefIDFromMessage( aMsg );
      if( device == null ) return;
      device.agentBusyEvent( aMsg );
   }

   public void handleCSTAAgentWorkingAfterCallEvent( CSTAXMLMessage aMsg )
   {
      MonitoredDevice device = getMonitoredDeviceForCrossRefIDFromMessage( aMsg );
      if( device == null ) return;
      device.agentWorkingAfterCallEvent( aMsg );
   }

   /**
    * Service-state events go to the device like any other event; the controller keeps the monitor
    * registered in either state.
    */
   public void handleCSTABackInServiceEvent( CSTAXMLMessage aMsg )
   {
      MonitoredDevice device = getMonitoredDeviceForCrossRefIDFromMessage( aMsg );
      if( device == null ) return;
      device.backInServiceEvent( aMsg );
   }

   public void handleCSTAOutOfServiceEvent( CSTAXMLMessage aMsg )
   {
      MonitoredDevice device = getMonitoredDeviceForCrossRefIDFromMessage( aMsg );
      if( device == null ) return;
      device.outOfServiceEvent( aMsg );
   }

   /**
    * Reached from connection-lost events and from a SystemStatus of "initializing"; it does not
    * stop the bean connection or reopen any monitor.
    */
   public void connectionLost()
   {
      clearAllMonitors();
   }

   /**
    * Does nothing here, so monitors cleared on loss are not recreated; a later getMonitor finds
    * the tables empty and sends a fresh monitorStart.
    */
   public void connectionRestored()
   {
   }

}
