/*
 * Bridges CSTA XML requests from a client connection to requests on a Meridian link, and turns the
 * Meridian answers back into CSTA replies. handleCstaMessage routes each request by its XML root
 * name to a method that checks the device's monitor state in the shared call registry, builds an
 * invoke message and sends it as a PendingRequest whose listener is the original CSTA request.
 * When a Meridian response arrives, handleMeridianMessage routes it by payload type to a
 * handle...Response method, which recovers that CSTA request through getParent().getListener() and
 * sends the reply or an error code. Handled Meridian messages are also fed to the call registry so
 * monitor and call state stay current. reconnectCall and completeTransfer instead run several
 * Meridian requests in sequence with blocking sendRequest calls.
 */
package de.dalnenor.cti.meridianlink.callcontrol;

import de.dalnenor.cti.csta.CstaXmlMessage;
import de.dalnenor.cti.csta3.CstaConnection;
import de.dalnenor.cti.csta3.CstaMessage;
import de.dalnenor.cti.csta3.ErrorResponse;
import de.dalnenor.cti.csta3.RequestMessage;
import de.dalnenor.cti.messaging.ApplicationSession;
import de.dalnenor.cti.messaging.Message;
import de.dalnenor.cti.messaging.NameValuePair;
import de.dalnenor.cti.messaging.PendingRequest;
import de.dalnenor.cti.messaging.ResponseMessage;
import de.dalnenor.cti.meridianlink.ca.events.CallEventPublisher;
import de.dalnenor.cti.meridianlink.ca.events.CallStateReporter;
import de.dalnenor.cti.meridianlink.ca.events.EventBuilder;
import de.dalnenor.cti.meridianlink.ca.events.ProgressEventHandler;
import de.dalnenor.cti.meridianlink.ca.events.SnapshotSession;
import de.dalnenor.cti.meridianlink.ca.events.SystemStatusReporter;
import de.dalnenor.cti.meridianlink.protocol.MessageFactory;
import de.dalnenor.cti.meridianlink.call.Connection;
import de.dalnenor.cti.meridianlink.message.AnswerCallResp;
import de.dalnenor.cti.meridianlink.message.AssociationInvokeMessage;
import de.dalnenor.cti.meridianlink.message.CallForwardResponse;
import de.dalnenor.cti.meridianlink.message.CancelCallForwardResp;
import de.dalnenor.cti.meridianlink.message.InformationElement;
import de.dalnenor.cti.meridianlink.message.MessageConstants;
import de.dalnenor.cti.meridianlink.message.MonitorStartResp;
import de.dalnenor.cti.meridianlink.message.MonitorStopResp;
import de.dalnenor.cti.meridianlink.message.ProgressMessage;
import de.dalnenor.cti.meridianlink.message.ReleaseResp;

import java.util.Hashtable;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Holds no state beyond its four collaborators, all set in the constructor; per-request context
 * such as the listener, or the result value set for transfers, travels on the PendingRequest
 * instead.
 */
public class CstaCallHandler implements MessageConstants {
   private static final Logger log = Logger.getLogger(CstaCallHandler.class);
   /**
    * Outbound channel to the CSTA client; every reply and error code from this class leaves
    * through it.
    */
   private CstaConnection cstaConnection;
   /**
    * Meridian link. send is always paired with a listener so that the response handlers can find
    * the CSTA request, while sendRequest returns the response directly to the caller; isConnected
    * only gates the start-up pause in handleCstaMessage.
    */
   private ApplicationSession dispatcher;
   /**
    * Provides the per-device monitors (ProgressEventHandler) that the request methods query for
    * call state and builds device snapshots. It is updated through onEvent with Meridian messages.
    */
   private SnapshotSession callRegistry;
   /**
    * Builds and sends the reply to RequestSystemStatus.
    */
   private SystemStatusReporter statusHandler;

   public CstaCallHandler(CstaConnection cstaConnection, ApplicationSession dispatcher, SnapshotSession callRegistry, SystemStatusReporter statusHandler) {
      this.cstaConnection = cstaConnection;
      this.dispatcher = dispatcher;
      this.callRegistry = callRegistry;
      this.statusHandler = statusHandler;
   }

   public void handleMeridianMessage(Message message) throws Exception {
      try {
         // Only responses that are not themselves PendingRequest instances are routed by payload
         // type; anything else, such as an unsolicited event, goes straight to the registry update
         // below.
         if (!(message instanceof PendingRequest) && message instanceof ResponseMessage) {
            ResponseMessage response = (ResponseMessage)message;
            InformationElement information = message.getFrame().getMessageData();
            if (information instanceof MonitorStartResp) {
               this.handleMonitorStartResponse(response);
            } else if (information instanceof MonitorStopResp) {
               this.handleMonitorStopResponse(response);
            } else if (information instanceof ReleaseResp) {
               this.handleReleaseResponse(response);
            } else if (information instanceof AnswerCallResp) {
               this.handleAnswerCallResponse(response);
            } else if (information instanceof CallForwardResponse) {
               this.handleCallForwardResponse(response);
            } else if (information instanceof CancelCallForwardResp) {
               this.handleCancelCallForwardResponse(response);
            } else if (!(information instanceof ProgressMessage)) {
               throw new Exception("Unknown Meridian response: " + message.getFrame().toNewlineString());
            }
         }

         // The registry update has its own catch, so a failure there is logged with the full frame
         // and does not undo a reply already sent by a handler above.
         try {
            this.callRegistry.onEvent(message);
         } catch (Exception e) {
            log.error("Error while handling Message:" + message.getFrame().toNewlineString(), e);
         }
      } catch (Exception e) {
         log.error("Exception occurred while handling Meridian message.", e);
      }

   }

   /**
    * A null request is ignored. An exception from any handler is logged and, when the request is a
    * RequestMessage, answered with a default error; this is how failures in the blocking Meridian
    * calls of reconnectCall reach the client.
    */
   public void handleCstaMessage(CstaMessage request) throws Exception {
      if (request != null) {
         try {
            // wait briefly while the Meridian link is not connected
            if (!this.dispatcher.isConnected()) {
               // This is a single pause with no re-check; the request is processed afterwards
               // whether or not the link came up.
               Thread.sleep(2000L);
            }

            CstaXmlMessage xmlMessage = request.getPayload();
            if (xmlMessage.getRootName().equals("MonitorStart")) {
               this.monitorStart(request);
            } else if (xmlMessage.getRootName().equals("MonitorStop")) {
               this.monitorStop(request);
            } else if (xmlMessage.getRootName().equals("ClearConnection")) {
               this.clearConnection(request);
            } else if (xmlMessage.getRootName().equals("AnswerCall")) {
               this.answerCall(request);
            } else if (xmlMessage.getRootName().equals("MakeCall")) {
               this.makeCall(request);
            } else if (xmlMessage.getRootName().equals("ConsultationCall")) {
               this.consultationCall(request);
            } else if (xmlMessage.getRootName().equals("ReconnectCall")) {
               this.reconnectCall(request);
            } else if (xmlMessage.getRootName().equals("TransferCall")) {
               this.transferCall(request);
            } else if (xmlMessage.getRootName().equals("ConferenceCall")) {
               this.conferenceCall(request);
            } else if (xmlMessage.getRootName().equals("SetForwarding")) {
               this.setForwarding(request);
            } else if (xmlMessage.getRootName().equals("SnapshotDevice")) {
               this.snapshotDevice(request);
            } else if (xmlMessage.getRootName().equals("RequestSystemStatus")) {
               this.requestSystemStatus(request);
            } else if (!xmlMessage.getRootName().equals("SystemStatusResponse") && !xmlMessage.getRootName().equals("MonitorStopResponse")) {
               this.cstaConnection.send(ErrorResponse.newServiceNotSupported((RequestMessage)request));
            }
         } catch (Exception e) {
            log.error("Exception occurred while handling CSTA message.", e);
            if (request instanceof RequestMessage) {
               this.cstaConnection.send(ErrorResponse.newDefaultError((RequestMessage)request));
            }
         }
      }

   }

   public void monitorStart(CstaMessage request) throws Exception {
      // The requested device goes to the factory with the type byte -127. The request is kept as
      // listener so that handleMonitorStartResponse can echo the same device back as the
      // monitorCrossRefID.
      AssociationInvokeMessage invoke = MessageFactory.buildMonitorStartWithType(request.getPayload().getValue("MonitorStart.monitorObject.deviceObject"), (byte)-127);
      PendingRequest pending = Message.wrapRequest(invoke);
      pending.setListener(request);

      // A send failure reported as IllegalStateException becomes a generic CSTA error. Other
      // exceptions propagate to handleCstaMessage, which replies with a default error. Every
      // method below that calls dispatcher.send follows this pattern.
      try {
         this.dispatcher.send(pending);
      } catch (IllegalStateException e) {
         this.cstaConnection.send(ErrorResponse.newGenericError((RequestMessage)request));
      }

   }

   public void monitorStop(CstaMessage request) throws Exception {
      // The cross-reference id is used directly as the device DN. This matches
      // handleMonitorStartResponse, which fills monitorCrossRefID with the monitored device.
      String deviceDN = request.getPayload().getValue("MonitorStop.monitorCrossRefID");
      ProgressEventHandler eventHandler = (ProgressEventHandler)this.callRegistry.findMonitor(deviceDN, 0);
      // The stop request needs the device type recorded in the existing monitor, so a device
      // without a monitor gets a default error without contacting the Meridian link.
      if (eventHandler == null) {
         this.cstaConnection.send(ErrorResponse.newDefaultError((RequestMessage)request));
      } else {
         AssociationInvokeMessage invoke = MessageFactory.buildMonitorStopWithType(deviceDN, eventHandler.getDeviceType());
         PendingRequest pending = Message.wrapRequest(invoke);
         pending.setListener(request);

         try {
            this.dispatcher.send(pending);
         } catch (IllegalStateException e) {
            this.cstaConnection.send(ErrorResponse.newGenericError((RequestMessage)request));
         }

      }
   }

   /**
    * Checks run in order: device monitored, call ringing, then call existence to pick the error.
    * Example: call C1 is known but isCallRinging returns false, hasCall returns true, and the
    * reply is stateIncompatibility/invalidConnectionState. Only a ringing call leads to a Meridian
    * request, and that request is built from the device DN alone; the call id is not sent.
    */
   public void answerCall(CstaMessage request) throws Exception {
      CstaXmlMessage xmlMessage = request.getPayload();
      String deviceDN = xmlMessage.getValue("AnswerCall.callToBeAnswered.deviceID");
      String callId = xmlMessage.getValue("AnswerCall.callToBeAnswered.callID");
      ProgressEventHandler eventHandler = (ProgressEventHandler)this.callRegistry.findMonitor(deviceDN, 0);
      if (eventHandler == null) {
         log.warn("Unable to answer call " + callId + " at device " + deviceDN + ": " + "device " + deviceDN + " is not monitored!");
         this.sendError((RequestMessage)request, "operation", "invalidMonitorObject");
      } else if (!eventHandler.isCallRinging(callId)) {
         if (!eventHandler.hasCall(callId)) {
            log.warn("Unable to answer call " + callId + " at device " + deviceDN + ": " + "no call " + callId + " found!");
            this.sendError((RequestMessage)request, "operation", "invalidCallID");
         } else {
            log.warn("Unable to answer call " + callId + " at device " + deviceDN + ": " + "call " + callId + " is not in alerting state!");
            this.sendError((RequestMessage)request, "stateIncompatibility", "invalidConnectionState");
         }
      } else {
         AssociationInvokeMessage invoke = MessageFactory.buildRequestByDn(deviceDN);
         PendingRequest pending = Message.wrapRequest(invoke);
         pending.setListener(request);

         try {
            this.dispatcher.send(pending);
         } catch (IllegalStateException e) {
            this.cstaConnection.send(ErrorResponse.newGenericError((RequestMessage)request));
         }

      }
   }

   /**
    * Requires a monitored device and a known call id, but no particular call state. The request is
    * built from the device DN only. In reconnectCall and completeTransfer the answer to this
    * request type is read as a ReleaseResp, and handleReleaseResponse turns a ReleaseResp into
    * ClearConnectionResponse.
    */
   public void clearConnection(CstaMessage request) throws Exception {
      CstaXmlMessage xmlMessage = request.getPayload();
      String deviceDN = xmlMessage.getValue("ClearConnection.connectionToBeCleared.deviceID");
      String callId = xmlMessage.getValue("ClearConnection.connectionToBeCleared.callID");
      ProgressEventHandler eventHandler = (ProgressEventHandler)this.callRegistry.findMonitor(deviceDN, 0);
      if (eventHandler == null) {
         log.warn("Unable to clear connection with the call id " + callId + " at device " + deviceDN + ": " + "device " + deviceDN + " " + "is not monitored!");
         this.sendError((RequestMessage)request, "operation", "invalidMonitorObject");
      } else if (!eventHandler.hasCall(callId)) {
         log.warn("Unable to clear connection with the call id " + callId + " at device " + deviceDN + ": " + "no call " + callId + " found!");
         this.sendError((RequestMessage)request, "operation", "invalidCallID");
      } else {
         AssociationInvokeMessage invoke = MessageFactory.buildAgentStateRequest(deviceDN);
         PendingRequest pending = Message.wrapRequest(invoke);
         pending.setListener(request);

         try {
            this.dispatcher.send(pending);
         } catch (IllegalStateException e) {
            this.cstaConnection.send(ErrorResponse.newGenericError((RequestMessage)request));
         }

      }
   }

   /**
    * Unlike most request methods here, makes no monitor or call-state check; the calling device
    * and called number go unchecked into the route request.
    */
   public void makeCall(CstaMessage request) throws Exception {
      CstaXmlMessage xmlMessage = request.getPayload();
      AssociationInvokeMessage invoke = MessageFactory.buildCallRouteRequest(xmlMessage.getValue("MakeCall.callingDevice"), xmlMessage.getValue("MakeCall.calledDirectoryNumber"));
      PendingRequest pending = Message.wrapRequest(invoke);
      pending.setListener(request);

      try {
         this.dispatcher.send(pending);
      } catch (IllegalStateException e) {
         this.cstaConnection.send(ErrorResponse.newGenericError((RequestMessage)request));
      }

   }

   /**
    * Answers at once with an empty DeflectCallResponse and sends nothing to the Meridian link.
    */
   public void deflectCall(CstaMessage request) throws Exception {
      CstaXmlMessage reply = CstaXmlMessage.fromPrefixedTableWithName("DeflectCallResponse", new Hashtable(), "http://www.ecma.ch/standards/ecma-323/csta/ed2");
      this.cstaConnection.send(new ErrorResponse((RequestMessage)request, reply));
   }

   /**
    * The existing call must pass isCallActive. An unknown call id gives invalidCallID, and a known
    * call in another state gives invalidConnectionState. The device id and consulted DN feed the
    * request, while the call id is used only for these checks.
    */
   public void consultationCall(CstaMessage request) throws Exception {
      CstaXmlMessage xmlMessage = request.getPayload();
      String deviceId = xmlMessage.getValue("ConsultationCall.existingCall.deviceID");
      String consultDN = xmlMessage.getValue("ConsultationCall.consultedDevice");
      String callId = xmlMessage.getValue("ConsultationCall.existingCall.callID");
      String consultOptions = xmlMessage.getValue("ConsultationCall.consultOptions");
      ProgressEventHandler eventHandler = (ProgressEventHandler)this.callRegistry.findMonitor(deviceId, 0);
      if (eventHandler == null) {
         log.warn("Unable to consultate " + consultDN + " from device " + deviceId + ": " + "device " + deviceId + " is not monitored!");
         this.sendError((RequestMessage)request, "operation", "invalidMonitorObject");
      } else if (!eventHandler.isCallActive(callId)) {
         if (!eventHandler.hasCall(callId)) {
            log.warn("Unable to consultate " + consultDN + " from device " + deviceId + ": " + "no existing call " + callId + " found!");
            this.sendError((RequestMessage)request, "operation", "invalidCallID");
         } else {
            log.warn("Unable to consultate " + consultDN + " from device " + deviceId + ": " + "existing call " + callId + " is in the wrong state!");
            this.sendError((RequestMessage)request, "stateIncompatibility", "invalidConnectionState");
         }
      } else {
         Object unusedResult = null;
         AssociationInvokeMessage invoke;
         // Only the exact option conferenceOnly selects the transfer request. Because the literal
         // is compared first, a null consultOptions is allowed and, like any other value, yields
         // the originate request.
         if ("conferenceOnly".equals(consultOptions)) {
            invoke = MessageFactory.buildCallTransferRequest(deviceId, consultDN);
         } else {
            invoke = MessageFactory.buildCallOriginateRequest(deviceId, consultDN);
         }

         PendingRequest pending = Message.wrapRequest(invoke);
         pending.setListener(request);

         try {
            this.dispatcher.send(pending);
         } catch (IllegalStateException e) {
            this.cstaConnection.send(ErrorResponse.newGenericError((RequestMessage)request));
         }

      }
   }

   /**
    * The active call may be either active or off-hook, and the held call must pass isCallEnded.
    * Each failing check asks hasCall to choose between an unknown-id error and a wrong-state
    * error. Example: if A1 passes the active check and H1 fails both isCallEnded and hasCall, the
    * reply is operation/invalidHeldCallID.
    */
   public void transferCall(CstaMessage request) throws Exception {
      CstaXmlMessage xmlMessage = request.getPayload();
      String deviceId = xmlMessage.getValue("TransferCall.activeCall.deviceID");
      String activeCallId = xmlMessage.getValue("TransferCall.activeCall.callID");
      String heldCallId = xmlMessage.getValue("TransferCall.heldCall.callID");
      ProgressEventHandler eventHandler = (ProgressEventHandler)this.callRegistry.findMonitor(deviceId, 0);
      if (eventHandler == null) {
         log.warn("Unable to do a transfer call at device " + deviceId + ": " + "device " + deviceId + " is not monitored!");
         this.sendError((RequestMessage)request, "operation", "invalidMonitorObject");
      } else {
         boolean isActive = eventHandler.isCallActive(activeCallId);
         boolean isOffHook = eventHandler.isCallOffHook(activeCallId);
         if (!isActive && !isOffHook) {
            if (!eventHandler.hasCall(activeCallId)) {
               log.warn("Unable to do a transfer call at device " + deviceId + ": " + "no call " + activeCallId + " found!");
               this.sendError((RequestMessage)request, "operation", "invalidActiveCallID");
            } else {
               log.warn("Unable to do a transfer call at device " + deviceId + ": " + "call " + activeCallId + " is not in connected state!");
               this.sendError((RequestMessage)request, "stateIncompatibility", "invalidActiveConnectionState");
            }
         } else if (!eventHandler.isCallEnded(heldCallId)) {
            if (!eventHandler.hasCall(heldCallId)) {
               log.warn("Unable to do a transfer call at device " + deviceId + ": " + "no call " + heldCallId + " found!");
               this.sendError((RequestMessage)request, "operation", "invalidHeldCallID");
            } else {
               log.warn("Unable to do a transfer call at device " + deviceId + ": " + "call " + heldCallId + " is not in held state!");
               this.sendError((RequestMessage)request, "stateIncompatibility", "invalidHeldConnectionState");
            }
         } else {
            // findCall is reached only after the active call passed one of the state checks. The
            // address and type of one of its endpoints are attached with setResult, so they travel
            // with the hold request to the code that processes its answer.
            CallStateReporter session = (CallStateReporter)eventHandler.findCall(activeCallId);
            CallEventPublisher publisher = (CallEventPublisher)session.getAnyEndpoint();
            NameValuePair deviceInfo = new NameValuePair(publisher.getDeviceAddress(), publisher.getDeviceType());
            AssociationInvokeMessage invoke = MessageFactory.buildCallHoldRequest(deviceId);
            PendingRequest pending = Message.wrapRequest(invoke);
            pending.setListener(request);
            pending.setResult(deviceInfo);

            try {
               this.dispatcher.send(pending);
            } catch (IllegalStateException e) {
               this.cstaConnection.send(ErrorResponse.newGenericError((RequestMessage)request));
            }

         }
      }
   }

   /**
    * Runs the closing steps of a transfer as blocking Meridian calls: a retrieve, then the
    * agent-state request, then a monitor reset and a TransferCallResponse. Each failed condition
    * sends operation/generic and stops. An exception, including one from a null monitor, is only
    * logged, so in that case the client receives no reply.
    */
   private void completeTransfer(String deviceDN, CstaMessage request) {
      try {
         ProgressEventHandler eventHandler = (ProgressEventHandler)this.callRegistry.findMonitor(deviceDN, 0);
         AssociationInvokeMessage retrieveInvoke = MessageFactory.buildCallRetrieveRequest(deviceDN);
         PendingRequest retrieveRequest = Message.wrapRequest(retrieveInvoke);
         ResponseMessage retrieveResponse = this.dispatcher.sendRequest(retrieveRequest);
         ProgressMessage progressResponse = (ProgressMessage)retrieveResponse.getFrame().getMessageData();
         byte errorCode = progressResponse.getCallEvent().getEventType();
         // The retrieve is accepted when its event type is 12, or when it is 112 and this device's
         // status is 10. Every other combination ends with a generic error; for example, event 112
         // with status 3 fails.
         if (errorCode != 12) {
            if (errorCode != 112) {
               this.sendError((RequestMessage)request, "operation", "generic");
               return;
            }

            if (progressResponse.getThisDeviceStatus().getStatus() != 10) {
               this.sendError((RequestMessage)request, "operation", "generic");
               return;
            }
         }

         // The transfer completes only when the monitor holds exactly one call. Zero calls, or two
         // or more, end with a generic error.
         Object[] calls = eventHandler.getCalls().values().toArray();
         Object previousCall = null;
         if (calls.length != 1) {
            this.sendError((RequestMessage)request, "operation", "generic");
            return;
         }

         // The call is captured before the agent-state request and the reset below, because its id
         // and endpoint label are read afterwards to fill the reply.
         Connection existingCall = ((Connection)calls[0]).copy();
         AssociationInvokeMessage agentStateInvoke = MessageFactory.buildAgentStateRequest(deviceDN);
         PendingRequest agentStateRequest = Message.wrapRequest(agentStateInvoke);
         ResponseMessage agentStateResposne = this.dispatcher.sendRequest(agentStateRequest);
         ReleaseResp agentStateRelease = (ReleaseResp)agentStateResposne.getFrame().getMessageData();
         // Any non-zero result in the agent-state answer counts as failure; the reply is built
         // only after a zero result.
         if (agentStateRelease.getResultElement().getResult() != 0) {
            this.sendError((RequestMessage)request, "operation", "generic");
            return;
         }

         // The monitor is reset only after both Meridian steps succeeded, so a failed step leaves
         // its call state as it was.
         eventHandler.reset();
         CstaXmlMessage reply = CstaXmlMessage.fromPrefixedTableWithName("TransferCallResponse", new Hashtable(), "http://www.ecma.ch/standards/ecma-323/csta/ed2");
         reply.setValue("TransferCallResponse.transferredCall.callID", existingCall.getCallId());
         reply.setValue("TransferCallResponse.transferredCall.deviceID", existingCall.getAnyEndpoint().getLabel());
         reply.setValue("TransferCallResponse.transferredCall.deviceID.*typeOfNumber", "dialingNumber");
         this.cstaConnection.send(new ErrorResponse((RequestMessage)request, reply));
      } catch (Exception e) {
         log.warn("Transfer failed.", e);
      }

   }

   public void conferenceCall(CstaMessage request) throws Exception {
      CstaXmlMessage xmlMessage = request.getPayload();
      AssociationInvokeMessage invoke = MessageFactory.buildCallRetrieveRequest(xmlMessage.getValue("ConferenceCall.activeCall.deviceID"));
      PendingRequest pending = Message.wrapRequest(invoke);
      pending.setListener(request);

      try {
         this.dispatcher.send(pending);
      } catch (IllegalStateException e) {
         this.cstaConnection.send(ErrorResponse.newGenericError((RequestMessage)request));
      }

   }

   /**
    * The active call only needs to exist, whereas transferCall also checks its state; the held
    * call must pass isCallEnded. The Meridian steps then run as blocking sendRequest calls with no
    * IllegalStateException handling, so a failed send reaches handleCstaMessage and becomes a
    * default error.
    */
   public void reconnectCall(CstaMessage request) throws Exception {
      CstaXmlMessage xmlMessage = request.getPayload();
      String deviceDN = xmlMessage.getValue("ReconnectCall.activeCall.deviceID");
      String activeCallId = xmlMessage.getValue("ReconnectCall.activeCall.callID");
      String heldCallId = xmlMessage.getValue("ReconnectCall.heldCall.callID");
      ProgressEventHandler eventHandler = (ProgressEventHandler)this.callRegistry.findMonitor(deviceDN, 0);
      if (eventHandler == null) {
         log.warn("Unable to reconnect at device " + deviceDN + ": " + "device " + deviceDN + " is not monitored!");
         this.sendError((RequestMessage)request, "operation", "invalidMonitorObject");
      } else if (!eventHandler.hasCall(activeCallId)) {
         log.warn("Unable to reconnect at device " + deviceDN + ": " + "call " + activeCallId + " not found!");
         this.sendError((RequestMessage)request, "operation", "invalidActiveCallID");
      } else if (!eventHandler.isCallEnded(heldCallId)) {
         if (!eventHandler.hasCall(heldCallId)) {
            log.warn("Unable to reconnect at device " + deviceDN + ": " + "no call " + heldCallId + " found!");
            this.sendError((RequestMessage)request, "operation", "invalidHeldCallID");
         } else {
            log.warn("Unable to reconnect at device " + deviceDN + ": " + "call " + heldCallId + " is not in held state!");
            this.sendError((RequestMessage)request, "stateIncompatibility", "invalidHeldConnectionState");
         }
      } else {
         AssociationInvokeMessage agentStateInvoke = MessageFactory.buildAgentStateRequest(deviceDN);
         PendingRequest agentStateRequest = Message.wrapRequest(agentStateInvoke);
         ResponseMessage agentStateResposne = this.dispatcher.sendRequest(agentStateRequest);
         ReleaseResp agentStateRelease = (ReleaseResp)agentStateResposne.getFrame().getMessageData();
         // A zero result is required before the answer request is issued; otherwise the sequence
         // stops with a generic error and nothing more goes to the Meridian link.
         if (agentStateRelease.getResultElement().getResult() != 0) {
            this.sendError((RequestMessage)request, "operation", "generic");
         } else {
            // The agent-state response is passed to the registry before the answer step. A failure
            // there is logged and the reconnect still continues.
            try {
               this.callRegistry.onEvent(agentStateResposne);
            } catch (Exception e) {
               log.warn("Exception occurred. Call state not updated.", e);
            }

            AssociationInvokeMessage answerInvoke = MessageFactory.buildCallAnswerRequest(deviceDN);
            PendingRequest answerRequest = Message.wrapRequest(answerInvoke);
            ResponseMessage answerResponse = this.dispatcher.sendRequest(answerRequest);
            ProgressMessage progressMessage = (ProgressMessage)answerResponse.getFrame().getMessageData();
            // Only event type 10 on the answer's progress message counts as success and yields an
            // empty ReconnectCallResponse; any other type gives operation/generic.
            if (progressMessage.getCallEvent().getEventType() != 10) {
               this.sendError((RequestMessage)request, "operation", "generic");
            } else {
               CstaXmlMessage reply = CstaXmlMessage.fromPrefixedTableWithName("ReconnectCallResponse", new Hashtable(), "http://www.ecma.ch/standards/ecma-323/csta/ed2");
               this.cstaConnection.send(new ErrorResponse((RequestMessage)request, reply));
            }
         }
      }
   }

   public void ignoreRequest(CstaMessage request) throws Exception {
   }

   public void discardRequest(CstaMessage request) throws Exception {
   }

   public void setForwarding(CstaMessage request) throws Exception {
      CstaXmlMessage xml = request.getPayload();
      String act = xml.getValue("SetForwarding.activateForward");
      String forwardingType = xml.getValue("SetForwarding.forwardingType");
      // Only forwardImmediate is supported. A missing or different forwardingType is answered with
      // operation/invalidForwardingType before anything is sent.
      if (forwardingType == null || !forwardingType.equals("forwardImmediate")) {
         this.cstaConnection.send(new ErrorResponse((RequestMessage)request, EventBuilder.buildErrorCodeEvent("operation", "invalidForwardingType")));
         return;
      }

      // activateForward equal to "true" sends a request built from the device and the forward DN.
      // Any other value, including "false", sends a request built from the device alone. A missing
      // activateForward makes act.equals throw, which handleCstaMessage answers with a default
      // error.
      if (act.equals("true")) {
         AssociationInvokeMessage inv = MessageFactory.buildGiveSilenceRequest(xml.getValue("SetForwarding.device"), xml.getValue("SetForwarding.forwardDN"));
         PendingRequest req = Message.wrapRequest(inv);
         req.setListener(request);

         try {
            this.dispatcher.send(req);
         } catch (IllegalStateException e) {
            this.cstaConnection.send(ErrorResponse.newGenericError((RequestMessage)request));
         }
      } else {
         AssociationInvokeMessage inv = MessageFactory.buildCallDropRequest(xml.getValue("SetForwarding.device"));
         PendingRequest req = Message.wrapRequest(inv);
         req.setListener(request);

         try {
            this.dispatcher.send(req);
         } catch (IllegalStateException e) {
            this.cstaConnection.send(ErrorResponse.newGenericError((RequestMessage)request));
         }
      }

   }

   /**
    * The reply body is the snapshot the call registry builds for the requested object; no Meridian
    * request is made.
    */
   public void snapshotDevice(CstaMessage request) throws Exception {
      CstaXmlMessage xml = request.getPayload();
      String snapshotObject = xml.getValue("SnapshotDevice.snapshotObject");
      this.cstaConnection.send(new ErrorResponse((RequestMessage)request, this.callRegistry.getSnapshot(snapshotObject)));
   }

   public void requestSystemStatus(CstaMessage request) throws Exception {
      // The status reply is built and sent entirely by the status reporter, which is given the
      // original request.
      this.statusHandler.sendStatusResponse((RequestMessage)request);
   }

   /**
    * A zero result means success. The reply goes to the CSTA request stored as listener on the
    * pending request this response answers. Every handle...Response method finds its client
    * request this way, directly or through sendError.
    */
   public void handleAnswerCallResponse(ResponseMessage response) throws Exception {
      AnswerCallResp resp = (AnswerCallResp)response.getFrame().getMessageData();
      if (resp.getResultElement().getResult() != 0) {
         this.sendError(response, "operation", "generic");
      } else {
         CstaXmlMessage reply = CstaXmlMessage.fromPrefixedTableWithName("AnswerCallResponse", new Hashtable(), "http://www.ecma.ch/standards/ecma-323/csta/ed2");
         this.cstaConnection.send(new ErrorResponse((RequestMessage)response.getParent().getListener(), reply));
      }

   }

   public void handleCallForwardResponse(ResponseMessage response) throws Exception {
      CallForwardResponse resp = (CallForwardResponse)response.getFrame().getMessageData();
      if (resp.getResultElement().getResult() != 0) {
         // A failed forward is mapped by its cause value: 8200 becomes
         // requestIncompatibleWithDevice and any other cause becomes operation/generic. Example: a
         // non-zero result with cause 8200 yields requestIncompatibleWithDevice.
         switch(resp.getIECause().getValue()) {
         case 8200:
            this.sendError(response, "operation", "requestIncompatibleWithDevice");
            break;
         default:
            this.sendError(response, "operation", "generic");
         }
      } else {
         CstaXmlMessage reply = CstaXmlMessage.fromPrefixedTableWithName("SetForwardingResponse", new Hashtable(), "http://www.ecma.ch/standards/ecma-323/csta/ed2");
         this.cstaConnection.send(new ErrorResponse((RequestMessage)response.getParent().getListener(), reply));
      }

   }

   public void handleCancelCallForwardResponse(ResponseMessage response) throws Exception {
      CancelCallForwardResp resp = (CancelCallForwardResp)response.getFrame().getMessageData();
      // A failure whose cause is 8206 is still answered as success. Example: a non-zero result
      // with cause 8206 sends SetForwardingResponse, a non-zero result with another cause sends
      // operation/generic, and a zero result succeeds whatever the cause.
      if (resp.getResultElement().getResult() != 0 && resp.getIECause().getValue() != 8206) {
         this.sendError(response, "operation", "generic");
      } else {
         CstaXmlMessage reply = CstaXmlMessage.fromPrefixedTableWithName("SetForwardingResponse", new Hashtable(), "http://www.ecma.ch/standards/ecma-323/csta/ed2");
         this.cstaConnection.send(new ErrorResponse((RequestMessage)response.getParent().getListener(), reply));
      }

   }

   public void handleReleaseResponse(ResponseMessage response) throws Exception {
      ReleaseResp resp = (ReleaseResp)response.getFrame().getMessageData();
      // A zero result yields ClearConnectionResponse; any other result yields operation/generic.
      if (resp.getResultElement().getResult() != 0) {
         this.sendError(response, "operation", "generic");
      } else {
         CstaXmlMessage reply = CstaXmlMessage.fromPrefixedTableWithName("ClearConnectionResponse", new Hashtable(), "http://www.ecma.ch/standards/ecma-323/csta/ed2");
         this.cstaConnection.send(new ErrorResponse((RequestMessage)response.getParent().getListener(), reply));
      }

   }

   public void handleMonitorStartResponse(ResponseMessage response) throws Exception {
      MonitorStartResp resp = (MonitorStartResp)response.getFrame().getMessageData();
      // A failed start is reported as invalidMonitorObject.
      if (resp.getResultElement().getResult() != 0) {
         this.sendError(response, "operation", "invalidMonitorObject");
      } else {
         CstaXmlMessage reply = CstaXmlMessage.fromPrefixedTableWithName("MonitorStartResponse", new Hashtable(), "http://www.ecma.ch/standards/ecma-323/csta/ed2");
         // The cross-reference id returned to the client is the device from the original
         // MonitorStart request, which monitorStop later uses as the device DN to find the
         // monitor.
         reply.setValue("MonitorStartResponse.monitorCrossRefID", response.getParent().getListener().getPayload().getValue("MonitorStart.monitorObject.deviceObject"));
         this.cstaConnection.send(new ErrorResponse((RequestMessage)response.getParent().getListener(), reply));
      }

   }

   public void handleMonitorStopResponse(ResponseMessage response) throws Exception {
      MonitorStopResp resp = (MonitorStopResp)response.getFrame().getMessageData();
      // Reads its result through getResult, where the other response types use getResultElement. A
      // non-zero value yields invalidMonitorObject.
      if (resp.getResult().getResult() != 0) {
         this.sendError(response, "operation", "invalidMonitorObject");
      } else {
         CstaXmlMessage reply = CstaXmlMessage.fromPrefixedTableWithName("MonitorStopResponse", new Hashtable(), "http://www.ecma.ch/standards/ecma-323/csta/ed2");
         this.cstaConnection.send(new ErrorResponse((RequestMessage)response.getParent().getListener(), reply));
      }

   }

   /**
    * Error reply for an asynchronous answer. The CSTA request is recovered from the listener of
    * the response's parent, so the parent request must have had setListener called. The
    * CSTAErrorCode body holds one element named by the category, with the code as its value, for
    * example operation=generic.
    */
   protected void sendError(ResponseMessage response, String errorCategory, String errorCode) throws Exception {
      Properties errorData = new Properties();
      errorData.setProperty(errorCategory, errorCode);
      CstaXmlMessage reply = CstaXmlMessage.fromPrefixedTableWithName("CSTAErrorCode", errorData, "http://www.ecma.ch/standards/ecma-323/csta/ed2");
      this.cstaConnection.send(new ErrorResponse((RequestMessage)response.getParent().getListener(), reply));
   }

   /**
    * Builds the same error body but addresses it to a request already at hand. It is used by
    * validation failures before anything reaches the Meridian link and by the blocking sequences
    * in reconnectCall and completeTransfer.
    */
   protected void sendError(RequestMessage request, String errorCategory, String errorCode) throws Exception {
      Properties errorData = new Properties();
      errorData.setProperty(errorCategory, errorCode);
      CstaXmlMessage reply = CstaXmlMessage.fromPrefixedTableWithName("CSTAErrorCode", errorData, "http://www.ecma.ch/standards/ecma-323/csta/ed2");
      this.cstaConnection.send(new ErrorResponse(request, reply));
   }
}
