/*
 * Manages the calls of one monitored device and turns switch progress responses and call-change
 * callbacks into CSTA XML replies and events. handleCallEvent first checks the progress cause,
 * then picks a reply builder by the type of the request that the progress answers. Each reply goes
 * out through the owning SnapshotSession. The call-change hooks build events with EventBuilder and
 * send them at once, except joined-call events, which wait in pendingEvents until
 * flushQueuedEvents sends them or clearQueuedEvents drops them. addDeviceIdentifierNode decides
 * how this device is written into a message's device ID node.
 */
package de.dalnenor.cti.meridianlink.ca.events;

import de.dalnenor.cti.meridianlink.call.Connection;
import de.dalnenor.cti.meridianlink.call.DeviceCallManager;
import de.dalnenor.cti.meridianlink.message.CompleteConference;
import de.dalnenor.cti.meridianlink.message.CompleteTransferMessage;
import de.dalnenor.cti.meridianlink.message.InformationElement;
import de.dalnenor.cti.meridianlink.message.InitiateConference;
import de.dalnenor.cti.meridianlink.message.InitiateTransfer;
import de.dalnenor.cti.meridianlink.message.MakeCall;
import de.dalnenor.cti.meridianlink.message.ProgressMessage;
import de.dalnenor.cti.meridianlink.message.StatusChange;
import de.dalnenor.cti.csta3.ErrorResponse;
import de.dalnenor.cti.csta3.RequestMessage;
import de.dalnenor.cti.csta3.UnsolicitedMessage;
import de.dalnenor.cti.messaging.Message;
import de.dalnenor.cti.messaging.NameValuePair;
import de.dalnenor.cti.messaging.ResponseMessage;
import de.dalnenor.cti.csta.CstaXmlMessage;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

public class ProgressEventHandler extends DeviceCallManager {
   /**
    * Holds the unsolicited events that onCallJoined holds back, in the order they were queued;
    * they leave only through flushQueuedEvents, or are discarded by clearQueuedEvents.
    */
   protected List pendingEvents = new LinkedList();
   private static final Logger logger = Logger.getLogger(ProgressEventHandler.class);

   /**
    * Every send in this class casts getConnection() to SnapshotSession, so the monitor works only
    * while that call returns one.
    */
   public ProgressEventHandler(SnapshotSession session, String deviceName, int numberType, byte flags) {
      super(session, deviceName, numberType, flags);
   }

   /**
    * Call objects are created as CallStateReporter because SnapshotSession.getSnapshot and the
    * joined, replaced and transferred hooks cast connections to that type.
    */
   public Connection createCall(String callId) {
      return new CallStateReporter(this, callId);
   }

   public void handleCallEvent(ResponseMessage response) {
      try {
         ProgressMessage progress = (ProgressMessage)response.getFrame().getMessageData();
         // A non-zero cause means the request failed. The response is answered with a CSTA error
         // and the method returns at once, so super.handleCallEvent is not called on this path.
         if (progress.getIECause() != null && progress.getIECause().getValue() != 0) {
            // Two specific cause values map to their own operation error codes; every other
            // non-zero cause becomes "generic".
            switch(progress.getIECause().getValue()) {
               case 4102:
                  this.sendErrorResponse(response, "operation", "invalidCalledDeviceID");
                  return;
               case 8244:
                  this.sendErrorResponse(response, "operation", "invalidCallingDeviceID");
                  return;
               default:
                  this.sendErrorResponse(response, "operation", "generic");
                  return;
            }
         }

         // The parent is the request that this progress answers; without one no CSTA reply is
         // built and only the superclass handling runs.
         Message request = response.getParent();
         if (request != null) {
            InformationElement requestData = request.getFrame().getMessageData();
            if (requestData instanceof MakeCall) {
               // The call for the progress call ID is looked up or created before the reply is
               // built, so later events for that ID find it; the transfer-completion branch does
               // not create one.
               this.getOrCreateCall(progress.getIECallID().callIdString());
               this.handleMakeCallProgress(response);
            } else if (requestData instanceof InitiateTransfer || requestData instanceof InitiateConference) {
               this.getOrCreateCall(progress.getIECallID().callIdString());
               this.handleConsultationProgress(response);
            } else if (requestData instanceof CompleteTransferMessage) {
               this.handleTransferProgress(response);
            } else {
               // Progress for any other request type throws; the exception is caught and logged
               // below, and super.handleCallEvent still runs.
               if (!(requestData instanceof CompleteConference)) {
                  logger.info("Progress peer is of unknown type:" + request.getFrame().toNewlineString());
                  throw new RuntimeException("Unexpected response");
               }

               this.getOrCreateCall(progress.getIECallID().callIdString());
               this.handleConferenceProgress(response);
            }
         }
      } catch (Exception e) {
         logger.error("Exception occurred.", e);
      }

      // Reached after a normal reply and after any caught exception, but not after a cause-based
      // error return.
      super.handleCallEvent(response);
   }

   /**
    * Replies to a MakeCall request. Event types 2, 1 and 112 each produce the same
    * MakeCallResponse, type 4 produces a stateIncompatibility/invalidObjectState error, and any
    * other type sends nothing. A missing event throws, which handleCallEvent logs.
    */
   private void handleMakeCallProgress(ResponseMessage response) throws Exception {
      ProgressMessage progress = (ProgressMessage)response.getFrame().getMessageData();
      if (progress.getCallEvent() == null) {
         logger.error("No IEEvent found in Progress data! This shouldn't happen!");
         throw new Exception("No IEEvent found in Progress data!");
      } else if (progress.getCallEvent().getEventType() == 2) {
         Hashtable values = new Hashtable();
         // The table is empty, so this yields a bare MakeCallResponse skeleton whose fields are
         // then filled by dotted path.
         CstaXmlMessage message = CstaXmlMessage.fromPrefixedTableWithName("MakeCallResponse", values, "http://www.ecma.ch/standards/ecma-323/csta/ed2");
         message.setValue("MakeCallResponse.callingDevice.callID", progress.getIECallID().callIdString());
         // The calling device is the caller DN of the original MakeCall request, not an address
         // from the progress data.
         message.setValue("MakeCallResponse.callingDevice.deviceID", ((MakeCall)response.getParent().getFrame().getMessageData()).getCaller().getDn());
         message.setValue("MakeCallResponse.callingDevice.deviceID.*typeOfNumber", "dialingNumber");
         ((SnapshotSession)this.getConnection()).sendErrorResponse(new ErrorResponse((RequestMessage)response.getParent().getListener(), message));
      } else if (progress.getCallEvent().getEventType() == 4) {
         this.sendErrorResponse(response, "stateIncompatibility", "invalidObjectState");
      } else if (progress.getCallEvent().getEventType() == 1 || progress.getCallEvent().getEventType() == 112) {
         Hashtable values = new Hashtable();
         CstaXmlMessage message = CstaXmlMessage.fromPrefixedTableWithName("MakeCallResponse", values, "http://www.ecma.ch/standards/ecma-323/csta/ed2");
         message.setValue("MakeCallResponse.callingDevice.callID", progress.getIECallID().callIdString());
         message.setValue("MakeCallResponse.callingDevice.deviceID", ((MakeCall)response.getParent().getFrame().getMessageData()).getCaller().getDn());
         message.setValue("MakeCallResponse.callingDevice.deviceID.*typeOfNumber", "dialingNumber");
         ((SnapshotSession)this.getConnection()).sendErrorResponse(new ErrorResponse((RequestMessage)response.getParent().getListener(), message));
      }

   }

   /**
    * Replies to InitiateTransfer or InitiateConference with a ConsultationCallResponse for event
    * types 2, 1 and 112, or with an invalidObjectState error for type 4; other types send nothing.
    * The device of the initiated call is the origination DN of the original request.
    */
   private void handleConsultationProgress(ResponseMessage response) throws Exception {
      ProgressMessage progress = (ProgressMessage)response.getFrame().getMessageData();
      InformationElement requestData = response.getParent().getFrame().getMessageData();
      // Stays null only if the parent is neither request type, which the dispatch in
      // handleCallEvent rules out.
      String deviceNumber = null;
      if (requestData instanceof InitiateTransfer) {
         deviceNumber = ((InitiateTransfer)requestData).getOriginationAddr().getDn();
      } else if (requestData instanceof InitiateConference) {
         deviceNumber = ((InitiateConference)requestData).getOriginationAddr().getDn();
      }

      if (progress.getCallEvent() == null) {
         logger.warn("No IEEvent found in Progress data! This shouldn't happen!");
         throw new Exception("No IEEvent found in Progress data!");
      } else if (progress.getCallEvent().getEventType() == 2) {
         Hashtable values = new Hashtable();
         CstaXmlMessage message = CstaXmlMessage.fromPrefixedTableWithName("ConsultationCallResponse", values, "http://www.ecma.ch/standards/ecma-323/csta/ed2");
         message.setValue("ConsultationCallResponse.initiatedCall.callID", progress.getIECallID().callIdString());
         message.setValue("ConsultationCallResponse.initiatedCall.deviceID", deviceNumber);
         message.setValue("ConsultationCallResponse.initiatedCall.deviceID.*typeOfNumber", "dialingNumber");
         ((SnapshotSession)this.getConnection()).sendErrorResponse(new ErrorResponse((RequestMessage)response.getParent().getListener(), message));
      } else if (progress.getCallEvent().getEventType() == 4) {
         this.sendErrorResponse(response, "stateIncompatibility", "invalidObjectState");
      } else if (progress.getCallEvent().getEventType() == 1 || progress.getCallEvent().getEventType() == 112) {
         Hashtable values = new Hashtable();
         CstaXmlMessage message = CstaXmlMessage.fromPrefixedTableWithName("ConsultationCallResponse", values, "http://www.ecma.ch/standards/ecma-323/csta/ed2");
         message.setValue("ConsultationCallResponse.initiatedCall.callID", progress.getIECallID().callIdString());
         message.setValue("ConsultationCallResponse.initiatedCall.deviceID", deviceNumber);
         message.setValue("ConsultationCallResponse.initiatedCall.deviceID.*typeOfNumber", "dialingNumber");
         ((SnapshotSession)this.getConnection()).sendErrorResponse(new ErrorResponse((RequestMessage)response.getParent().getListener(), message));
      }

   }

   /**
    * Only event type 12 yields a ConferenceCallResponse; with any other event type nothing is
    * sent.
    */
   private void handleConferenceProgress(ResponseMessage response) throws Exception {
      ProgressMessage progress = (ProgressMessage)response.getFrame().getMessageData();
      if (progress.getCallEvent() == null) {
         logger.warn("No IEEvent found in Progress data! This shouldn't happen!");
         throw new Exception("No IEEvent found in Progress data!");
      } else {
         if (progress.getCallEvent() != null && progress.getCallEvent().getEventType() == 12) {
            Hashtable values = new Hashtable();
            CstaXmlMessage message = CstaXmlMessage.fromPrefixedTableWithName("ConferenceCallResponse", values, "http://www.ecma.ch/standards/ecma-323/csta/ed2");
            message.setValue("ConferenceCallResponse.conferenceCall.callID", progress.getIECallID().callIdString());
            // The conference device is the DN in the details of the CompleteConference request.
            message.setValue("ConferenceCallResponse.conferenceCall.deviceID", ((CompleteConference)response.getParent().getFrame().getMessageData()).getDetails().getDn());
            message.setValue("ConferenceCallResponse.conferenceCall.deviceID.*typeOfNumber", "dialingNumber");
            ((SnapshotSession)this.getConnection()).sendErrorResponse(new ErrorResponse((RequestMessage)response.getParent().getListener(), message));
         }

      }
   }

   /**
    * Only event type 11 yields a TransferCallResponse. Its device comes from the progress
    * destination DN when that is non-null and non-empty.
    */
   private void handleTransferProgress(ResponseMessage response) throws Exception {
      ProgressMessage progress = (ProgressMessage)response.getFrame().getMessageData();
      if (progress.getCallEvent() == null) {
         logger.warn("No IEEvent found in Progress data! This shouldn't happen!");
         throw new Exception("No IEEvent found in Progress data!");
      } else {
         if (progress.getCallEvent() != null && progress.getCallEvent().getEventType() == 11) {
            Hashtable values = new Hashtable();
            CstaXmlMessage message = CstaXmlMessage.fromPrefixedTableWithName("TransferCallResponse", values, "http://www.ecma.ch/standards/ecma-323/csta/ed2");
            message.setValue("TransferCallResponse.transferredCall.callID", progress.getIECallID().callIdString());
            String address = progress.getDestinationAddr().getDn();
            if (address != null && !address.equals("")) {
               message.setValue("TransferCallResponse.transferredCall.deviceID", address);
               message.setValue("TransferCallResponse.transferredCall.deviceID.*typeOfNumber", "dialingNumber");
            } else {
               // fall back to the device stored with the original request
               NameValuePair device = (NameValuePair)response.getParent().getResult();
               // The stored pair holds the device in its name and the typeOfNumber attribute text
               // in its value; the parent result must be a NameValuePair or this cast fails.
               message.setValue("TransferCallResponse.transferredCall.deviceID", device.getName());
               message.setValue("TransferCallResponse.transferredCall.deviceID.*typeOfNumber", device.getValue());
            }

            ((SnapshotSession)this.getConnection()).sendErrorResponse(new ErrorResponse((RequestMessage)response.getParent().getListener(), message));
         }

      }
   }

   /**
    * Builds a CSTAErrorCode with one element named by errorType holding errorValue, so
    * ("operation", "generic") becomes an operation element with text generic. The reply is tied to
    * the listener of the parent request, which must therefore be non-null.
    */
   private void sendErrorResponse(ResponseMessage response, String errorType, String errorValue) throws Exception {
      Properties properties = new Properties();
      properties.setProperty(errorType, errorValue);
      CstaXmlMessage error = CstaXmlMessage.fromPrefixedTableWithName("CSTAErrorCode", properties, "http://www.ecma.ch/standards/ecma-323/csta/ed2");
      ((SnapshotSession)this.getConnection()).sendErrorResponse(new ErrorResponse((RequestMessage)response.getParent().getListener(), error));
   }

   protected void onCallJoined(Connection first, Connection second, Message message) {
      // onCallTransferred builds the same event, but this one is queued and goes out only on
      // flushQueuedEvents.
      CstaXmlMessage event = EventBuilder.buildTransferedEventWithSecondary(this, (CallStateReporter)first, (CallStateReporter)second);
      this.queueEvent(new UnsolicitedMessage(event));
   }

   protected void onCallMerged(Connection first, Connection second, Message message) {
      // The conferenced event is sent immediately, bypassing the queue.
      CstaXmlMessage event = EventBuilder.buildConferencedEvent(this, first, second);
      UnsolicitedMessage unsolicited = new UnsolicitedMessage(event);
      ((SnapshotSession)this.getConnection()).sendUnsolicited(unsolicited);
   }

   protected void onCallDropped(Connection first, Connection second, Message message) {
      // The message must carry a StatusChange. Its other-device TN, DN and DN type describe the
      // party added to the conferenced event.
      StatusChange statusChange = (StatusChange)message.getFrame().getMessageData();
      CallEventPublisher newParty = new CallEventPublisher(null, statusChange.getIEOtherDeviceTN().getValue(), statusChange.getOtherDeviceDn().getDn(), statusChange.getOtherDeviceDn().getDnType());
      CstaXmlMessage event = EventBuilder.buildConferencedEventWithNewParty(this, newParty, first, second);
      UnsolicitedMessage unsolicited = new UnsolicitedMessage(event);
      ((SnapshotSession)this.getConnection()).sendUnsolicited(unsolicited);
   }

   protected void onCallReplaced(Connection first, Connection second, Message message) {
      // Builds the transferred event without a secondary connection and sends it at once.
      CstaXmlMessage event = EventBuilder.buildTransferedEvent(this, (CallStateReporter)first, (CallStateReporter)second);
      UnsolicitedMessage unsolicited = new UnsolicitedMessage(event);
      ((SnapshotSession)this.getConnection()).sendUnsolicited(unsolicited);
   }

   protected void onCallTransferred(Connection first, Connection second, Message message) {
      // Builds the same event as onCallJoined, but sends it immediately instead of queuing it.
      CstaXmlMessage event = EventBuilder.buildTransferedEventWithSecondary(this, (CallStateReporter)first, (CallStateReporter)second);
      UnsolicitedMessage unsolicited = new UnsolicitedMessage(event);
      ((SnapshotSession)this.getConnection()).sendUnsolicited(unsolicited);
   }

   public void queueEvent(UnsolicitedMessage event) {
      this.pendingEvents.add(event);
   }

   public void flushQueuedEvents() {
      // Sends in the order queued, then empties the list once all are sent.
      Iterator it = this.pendingEvents.iterator();

      while(it.hasNext()) {
         UnsolicitedMessage event = (UnsolicitedMessage)it.next();
         ((SnapshotSession)this.getConnection()).sendUnsolicited(event);
      }

      // Clearing after the loop rather than removing inside it keeps the iterator valid.
      this.pendingEvents.clear();
   }

   public void clearQueuedEvents() {
      // Drops all queued events without sending any.
      this.pendingEvents.clear();
   }

   /**
    * Writes this device into the node named nodeName under parentPath. Only "deviceID" and
    * "deviceIdentifier" are accepted; any other name is logged and the message is left unchanged.
    */
   public void addDeviceIdentifierNode(CstaXmlMessage message, String parentPath, String nodeName) {
      if (!nodeName.equals("deviceID") && !nodeName.equals("deviceIdentifier")) {
         logger.error("Unsupported DeviceID node name >" + nodeName + "<!");

         try {
            // The throw exists so that the log entry carries a stack trace; the method still
            // returns normally.
            throw new Exception("Unsupported DeviceID node name >" + nodeName + "<!");
         } catch (Exception e) {
            logger.error("Exception occurred.", e);
         }
      } else {
         // For parentPath "X.callingDevice" and nodeName "deviceID", typePath is
         // "X.callingDevice.deviceID.*typeOfNumber".
         String typePath = parentPath + "." + nodeName + ".*typeOfNumber";
         // number type 9 is reported as a dynamic device ID
         if (this.getDeviceId() == 9) {
            EventBuilder.addDeviceIdNode(message, parentPath, nodeName, Integer.toString(this.getLastEventId()), 0, typePath, "dynamic");
         } else if (this.getDeviceName() != null && !this.getDeviceName().equals("")) {
            EventBuilder.addDeviceIdNode(message, parentPath, nodeName, this.getDeviceName(), this.getDeviceId(), typePath, "dialingNumber");
         } else if (nodeName.equals("deviceID")) {
            EventBuilder.addDeviceIdNode(message, parentPath, nodeName, Integer.toString(this.getLastEventId()), 0, typePath, "dynamic");
         } else if (nodeName.equals("deviceIdentifier")) {
            // A deviceIdentifier node without a name is not created; the parent path itself is set
            // to notKnown.
            message.setValue(parentPath, "notKnown");
         }
      }

   }
}
