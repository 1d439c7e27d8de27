/*
 * Keeps the device monitors of one CSTA connection, creating each as a ProgressEventHandler, and
 * is the channel through which those monitors send unsolicited events and replies. getSnapshot
 * lists a monitored device's calls and their states as a SnapshotDeviceResponse. The response is
 * either an empty skeleton or XML built and parsed here. onEvent answers progress responses for
 * unmonitored devices with an error before normal handling.
 */
package de.dalnenor.cti.meridianlink.ca.events;

import de.dalnenor.cti.meridianlink.call.DeviceCallManager;
import de.dalnenor.cti.meridianlink.call.DeviceMonitorRegistry;
import de.dalnenor.cti.meridianlink.message.AssociationInvokeMessage;
import de.dalnenor.cti.meridianlink.message.ProgressMessage;
import de.dalnenor.cti.csta3.CstaConnection;
import de.dalnenor.cti.csta3.ErrorResponse;
import de.dalnenor.cti.csta3.RequestMessage;
import de.dalnenor.cti.csta3.UnsolicitedMessage;
import de.dalnenor.cti.messaging.Message;
import de.dalnenor.cti.messaging.ResponseMessage;
import de.dalnenor.cti.csta.CstaXmlMessage;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

public class SnapshotSession extends DeviceMonitorRegistry {
   private static final Logger logger = Logger.getLogger(SnapshotSession.class);
   /**
    * Every outgoing message of the session and its monitors goes through this connection.
    */
   private CstaConnection connection;
   private String deviceId;

   public SnapshotSession(CstaConnection connection, String deviceId) {
      this.connection = connection;
      this.deviceId = deviceId;
   }

   public CstaXmlMessage getSnapshot(String device) {
      // Monitors are looked up with number type 0. A missing monitor gives an empty snapshot
      // rather than an error, and any exception while collecting returns null.
      ProgressEventHandler monitor = (ProgressEventHandler)this.findMonitor(device, 0);

      try {
         if (monitor == null) {
            return this.buildEmptySnapshot();
         } else {
            List calls = new LinkedList();
            // Reporters are copied to an array before the loop, so the loop works over a fixed
            // list.
            Object[] reporters = monitor.getCalls().values().toArray();

            for(int i = 0; i < reporters.length; ++i) {
               Hashtable call = new Hashtable();
               CallStateReporter reporter = (CallStateReporter)reporters[i];
               call.put("callID", reporter.getCallId());
               call.put("localConnectionState", reporter.getStateName());
               // Each entry's device is the name of the monitor that owns the reporter.
               call.put("deviceID", ((ProgressEventHandler)reporter.getDevice()).getDeviceName());
               // calls without a known connection state are left out of the snapshot
               if (!reporter.getStateName().equals("")) {
                  calls.add(call);
               }
            }

            return this.buildSnapshotResponse(calls);
         }
      } catch (Exception e) {
         logger.error("Exception occurred while getting snapshot.", e);
         return null;
      }
   }

   /**
    * Starting from an empty table and clearing snapshotData gives a response with no call entries.
    */
   private CstaXmlMessage buildEmptySnapshot() throws Exception {
      Hashtable values = new Hashtable();
      CstaXmlMessage message = CstaXmlMessage.fromPrefixedTableWithName("SnapshotDeviceResponse", values, "http://www.ecma.ch/standards/ecma-323/csta/ed2");
      message.clearValue("SnapshotDeviceResponse.crossRefIDorSnapshotData.snapshotData");
      return message;
   }

   /**
    * Writes one snapshotDeviceResponseInfo per call, in list order; for callID 7, device 2001 and
    * state alerting, the entry carries those three texts. The text is parsed back into a message.
    * An empty list gives the empty snapshot, and any failure gives null.
    */
   private CstaXmlMessage buildSnapshotResponse(List calls) {
      try {
         if (calls.isEmpty()) {
            return this.buildEmptySnapshot();
         } else {
            String xml = "";
            xml = xml + "<SnapshotDeviceResponse xmlns=\"http://www.ecma.ch/standards/ecma-323/csta/ed2\">";
            xml = xml + "<crossRefIDorSnapshotData>";
            xml = xml + "<snapshotData>";

            for(Iterator it = calls.iterator(); it.hasNext(); ) {
               Hashtable call = (Hashtable)it.next();
               xml = xml + "<snapshotDeviceResponseInfo>";
               xml = xml + "<connectionIdentifier>";
               xml = xml + "<callID>" + call.get("callID") + "</callID>";
               xml = xml + "<deviceID typeOfNumber=\"dialingNumber\">" + call.get("deviceID") + "</deviceID>";
               xml = xml + "</connectionIdentifier>";
               xml = xml + "<localCallState>";
               xml = xml + "<compoundCallState>";
               xml = xml + "<localConnectionState>" + call.get("localConnectionState") + "</localConnectionState>";
               xml = xml + "</compoundCallState>";
               xml = xml + "</localCallState>";
               xml = xml + "</snapshotDeviceResponseInfo>";
            }

            xml = xml + "</snapshotData>";
            xml = xml + "</crossRefIDorSnapshotData>";
            xml = xml + "</SnapshotDeviceResponse>";
            return CstaXmlMessage.parse(xml);
         }
      } catch (Exception e) {
         logger.error("Exception occurred while creating snapshot message.", e);
         return null;
      }
   }

   /**
    * Every monitor is a ProgressEventHandler, which the casts in getSnapshot rely on.
    */
   public DeviceCallManager createMonitor(String deviceName, int numberType, byte flags) {
      return new ProgressEventHandler(this, deviceName, numberType, flags);
   }

   /**
    * Used by the monitors in this package for events and replies alike.
    */
   protected void sendUnsolicited(UnsolicitedMessage message) {
      this.connection.send(message);
   }

   protected void sendErrorResponse(ErrorResponse response) {
      this.connection.send(response);
   }

   public String getDeviceId() {
      return this.deviceId;
   }

   public void onEvent(Message message) throws Exception {
      AssociationInvokeMessage frame = message.getFrame();
      // a progress response for a device that is not monitored is answered with an error
      if (message instanceof ResponseMessage && frame.getMessageData() instanceof ProgressMessage) {
         ProgressMessage progress = (ProgressMessage)frame.getMessageData();
         // The origination DN and DN type pick the monitor. Returning here keeps super.onEvent,
         // and so every monitor, from seeing the message.
         if (this.findMonitor(progress.getOriginationAddr().getDn(), progress.getOriginationAddr().getDnType()) == null) {
            Properties properties = new Properties();
            properties.setProperty("operation", "invalidCallingDeviceID");
            CstaXmlMessage error = CstaXmlMessage.fromPrefixedTableWithName("CSTAErrorCode", properties, "http://www.ecma.ch/standards/ecma-323/csta/ed2");
            this.sendErrorResponse(new ErrorResponse((RequestMessage)message.getParent().getListener(), error));
            return;
         }
      }

      super.onEvent(message);
   }
}
