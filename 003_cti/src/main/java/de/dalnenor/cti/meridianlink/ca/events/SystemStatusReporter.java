/*
 * Tracks the service state held by ServiceStateTracker and reports it over the CSTA connection.
 * Each setter sends a system status event only when the state actually changes. Going out of
 * service also clears the session's monitors before the status is sent. sendStatusResponse answers
 * a status request with the current status text.
 */
package de.dalnenor.cti.meridianlink.ca.events;

import de.dalnenor.cti.meridianlink.call.ServiceStateTracker;
import de.dalnenor.cti.csta3.CstaConnection;
import de.dalnenor.cti.csta3.ErrorResponse;
import de.dalnenor.cti.csta3.RequestMessage;
import de.dalnenor.cti.csta.CstaXmlMessage;

import java.util.Hashtable;

import org.apache.log4j.Logger;

public class SystemStatusReporter extends ServiceStateTracker {
   private static final Logger logger = Logger.getLogger(SystemStatusReporter.class);
   private SnapshotSession session;
   private CstaConnection connection;

   /**
    * Not usable from outside; instances need the connection and the session.
    */
   private SystemStatusReporter() {
   }

   public SystemStatusReporter(CstaConnection connection, SnapshotSession session) {
      this.session = session;
      this.connection = connection;
   }

   protected synchronized void setInService() {
      // The previous state is captured so that a repeat call that leaves the state unchanged sends
      // nothing.
      int previousState = this.getState();
      super.setInService();
      if (previousState != this.getState()) {
         this.sendSystemStatus();
      }

   }

   protected synchronized void setOutOfService() {
      int previousState = this.getState();
      super.setOutOfService();
      if (this.getState() != previousState) {
         // Monitors are cleared before the status goes out; a null session skips only this step.
         if (this.session != null) {
            this.session.clearMonitors();
         }

         this.sendSystemStatus();
      }

   }

   protected synchronized void setRecovering() {
      int previousState = this.getState();
      super.setRecovering();
      if (this.getState() != previousState) {
         this.sendSystemStatus();
      }

   }

   private void sendSystemStatus() {
      try {
         CstaXmlMessage message = EventBuilder.buildSystemStatusEvent(this.getStatusText());
         // The status event is sent as a new request with the connection's next invoke ID; any
         // exception is discarded without logging.
         this.connection.send(new RequestMessage(this.connection.nextInvokeId(), message));
      } catch (Exception e) {
      }

   }

   public synchronized void sendStatusResponse(RequestMessage request) {
      try {
         Hashtable values = new Hashtable();
         CstaXmlMessage message = CstaXmlMessage.fromPrefixedTableWithName("RequestSystemStatusResponse", values, "http://www.ecma.ch/standards/ecma-323/csta/ed2");
         message.setValue("RequestSystemStatusResponse.systemStatus", this.getStatusText());
         this.connection.send(new ErrorResponse(request, message));
      } catch (Exception e) {
      }

   }

   /**
    * States 0 and 2 give initializing, state 3 gives enabled, and state 1 or any other value keeps
    * normal.
    */
   private synchronized String getStatusText() {
      String status = "normal";
      switch(this.getState()) {
         case 0:
            status = "initializing";
            break;
         case 1:
         default:
            break;
         case 2:
            status = "initializing";
            break;
         case 3:
            status = "enabled";
      }

      return status;
   }
}
