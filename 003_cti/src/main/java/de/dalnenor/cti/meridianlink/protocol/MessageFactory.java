package de.dalnenor.cti.meridianlink.protocol;

import de.dalnenor.cti.meridianlink.message.AddrToMonitorData;
import de.dalnenor.cti.meridianlink.message.AnswerCall;
import de.dalnenor.cti.meridianlink.message.AssociatedDnList;
import de.dalnenor.cti.meridianlink.message.AssociationInvokeMessage;
import de.dalnenor.cti.meridianlink.message.CallForwardDn;
import de.dalnenor.cti.meridianlink.message.CancelCallForward;
import de.dalnenor.cti.meridianlink.message.CompleteConference;
import de.dalnenor.cti.meridianlink.message.CompleteTransferMessage;
import de.dalnenor.cti.meridianlink.message.DestinationAddr;
import de.dalnenor.cti.meridianlink.message.InitiateConference;
import de.dalnenor.cti.meridianlink.message.InitiateTransfer;
import de.dalnenor.cti.meridianlink.message.MakeCall;
import de.dalnenor.cti.meridianlink.message.MessageConstants;
import de.dalnenor.cti.meridianlink.message.MonitorStartMessage;
import de.dalnenor.cti.meridianlink.message.MonitorStopMessage;
import de.dalnenor.cti.meridianlink.message.OriginationAddr;
import de.dalnenor.cti.meridianlink.message.Release;
import de.dalnenor.cti.meridianlink.message.RetrieveOriginal;
import de.dalnenor.cti.meridianlink.message.SfCallForward;
import de.dalnenor.cti.meridianlink.message.ThisDeviceDn;

import java.util.LinkedList;
import java.util.List;

/**
 * MessageFactory.java
 *
 *         This class provides a set of methods to create some of
 *         the more common meridianlink messages.
 */
public class MessageFactory implements MessageConstants {

   /**
   	 * <code>buildMonitorStart</code> 
   	 * 
     * builds monitor start messages 
     *
     * @param dn - the dn of the phone
     * @return an AssociationInvokeMessage containing the message
     */
	public static AssociationInvokeMessage buildMonitorStart(String dn) {
		// -127 is the byte 0x81. buildMonitorStop uses the same default, so a stop carries the
		// same coding type as the start built here.
		return buildMonitorStartWithType(dn, (byte) -127);
	}

   /**
   	 * <code>buildMonitorStartWithType</code> 
   	 * 
     * builds monitor start messages 
     *
     * @param dn - the dn of the phone
     * @param dnType - the DN coding type
     * @return an AssociationInvokeMessage containing the message
     */
	public static AssociationInvokeMessage buildMonitorStartWithType(String dn, byte dnType) {
		AddrToMonitorData addrToMonitorData = new AddrToMonitorData();
		addrToMonitorData.setMonitoredAddr(dn);
		// The coding type applies only to this one address.
		addrToMonitorData.setCodingType(dnType);

		List apdus = new LinkedList();
		apdus.add(addrToMonitorData);

		AssociatedDnList requestItemList = new AssociatedDnList();
		requestItemList.setItems(apdus);
		// The item count is the list size cast to byte, which is 1 here.
		requestItemList.setValue((byte) apdus.size());

		MonitorStartMessage startMessage = new MonitorStartMessage();
		// setMonitorRequest also marks the request as present, so encode includes it.
		startMessage.setMonitorRequest(requestItemList);

		AssociationInvokeMessage message = new AssociationInvokeMessage();
		// Every builder wraps its message in a fresh AssociationInvokeMessage. Callers wrap it
		// again with Message.wrapRequest before sending.
		message.setMessageData(startMessage);

		return message;
	}

   /**
   	 * <code>buildMonitorStop</code>
   	 * 
     * builds monitor stop messages 
     *
     * @param dn - the dn of the phone
     * @return an AssociationInvokeMessage containing the message
     */
	public static AssociationInvokeMessage buildMonitorStop(String dn) {
		return buildMonitorStopWithType(dn, (byte) -127);
	}

   /**
   	 * <code>buildMonitorStopWithType</code>
   	 * 
     * builds monitor stop messages 
     *
     * @param dn - the dn of the phone
     * @param dnType - the DN coding type
     * @return an AssociationInvokeMessage containing the message
     */
	public static AssociationInvokeMessage buildMonitorStopWithType(String dn, byte dnType) {
		AddrToMonitorData addrToMonitorData = new AddrToMonitorData();
		addrToMonitorData.setMonitoredAddr(dn);
		addrToMonitorData.setCodingType(dnType);

		List apdus = new LinkedList();
		apdus.add(addrToMonitorData);

		AssociatedDnList requestItemList = new AssociatedDnList();
		requestItemList.setItems(apdus);
		requestItemList.setValue((byte) apdus.size());

		MonitorStopMessage stopMessage = new MonitorStopMessage();
		// MonitorStopMessage takes the list through setBody, not setMonitorRequest.
		stopMessage.setBody(requestItemList);

		AssociationInvokeMessage message = new AssociationInvokeMessage();
		message.setMessageData(stopMessage);
		return message;
	}

   /**
   	 * <code>buildRequestByDn</code>
   	 * 
     * builds managed call messages request by calling phone dn
     *
     * @param dn - the dn of the phone
     * @return an AssociationInvokeMessage containing the message
     */
	public static AssociationInvokeMessage buildRequestByDn(String dn) {
		OriginationAddr requestItem = new OriginationAddr();
		// Dn type 0 is used for every OriginationAddr and DestinationAddr in this class.
		requestItem.setDnType(0);
		requestItem.setDn(dn);

		AnswerCall answerCall = new AnswerCall();
		// This request is built as an AnswerCall with the origin address as payload.
		answerCall.setPayload(requestItem);

		AssociationInvokeMessage message = new AssociationInvokeMessage();
		message.setMessageData(answerCall);
		return message;
	}

   /**
   	 * <code>buildCallRouteRequest</code> 
   	 * 
     * builds managed call messages for the route of a call to the 
     * destinationDn
     * 
     * @param originDn - the calling dn of the phone
     * @param destinationDn - the called dn of the phone to be ringing
     * @return an AssociationInvokeMessage containing the message
     */
	public static AssociationInvokeMessage buildCallRouteRequest(String originDn, String destinationDn) {
		OriginationAddr orig = new OriginationAddr();
		orig.setDnType(0);
		orig.setDn(originDn);

		DestinationAddr dest = new DestinationAddr();
		dest.setDnType(0);
		dest.setDn(destinationDn);

		MakeCall makeDirectCall = new MakeCall();
		makeDirectCall.setCaller(orig);
		makeDirectCall.setCallee(dest);
		// The manner byte 0x03 is passed on unchanged. The request is built as a MakeCall with
		// caller and callee.
		makeDirectCall.setManner((byte) 0x03);

		AssociationInvokeMessage message = new AssociationInvokeMessage();
		message.setMessageData(makeDirectCall);
		return message;
	}

   /**
   	 * <code>buildCallOriginateRequest</code>
   	 * 
     * builds managed call messages for the origination of a call from 
     * originDn to destinationDn
     *
     * @param originDn - the calling dn of the phone
     * @param destinationDn - the called dn of the phone to be ringing
     * @return an AssociationInvokeMessage containing the message
     */
	public static AssociationInvokeMessage buildCallOriginateRequest(String originDn, String destinationDn) {

		OriginationAddr orig = new OriginationAddr();
		orig.setDnType(0);
		orig.setDn(originDn);

		DestinationAddr dest = new DestinationAddr();
		dest.setDnType(0);
		dest.setDn(destinationDn);

		// The origination request is built as an InitiateTransfer.
		InitiateTransfer initiateTransfer = new InitiateTransfer();
		initiateTransfer.setOriginationAddr(orig);
		initiateTransfer.setDestinationAddr(dest);

		AssociationInvokeMessage message = new AssociationInvokeMessage();
		message.setMessageData(initiateTransfer);
		return message;
	}

   /**
   	 * <code>buildCallTransferRequest</code>
   	 * 
     * builds managed call messages for the transfer  of a call from 
     * originDn 	to destinationDn
     *
     * @param originDn - the calling dn of the phone
     * @param destinationDn - the called dn of the phone to be ringing
     * @return an AssociationInvokeMessage containing the message
     */
	public static AssociationInvokeMessage buildCallTransferRequest(String originDn, String destinationDn) {
		OriginationAddr orig = new OriginationAddr();
		orig.setDnType(0);
		orig.setDn(originDn);

		DestinationAddr dest = new DestinationAddr();
		dest.setDnType(0);
		dest.setDn(destinationDn);

		// The transfer request is built as an InitiateConference, with the destination as
		// participant.
		InitiateConference initiateConference = new InitiateConference();
		initiateConference.setOriginationAddr(orig);
		initiateConference.setParticipant(dest);

		AssociationInvokeMessage message = new AssociationInvokeMessage();
		message.setMessageData(initiateConference);
		return message;
	}

   /**
   	 * <code>buildGiveSilenceRequest</code>
   	 * 
     * builds managed call messages to forward calls ringing fromMonDn to 
     * forwardToDn.
     *
     * @param fromMonDn - the Dn of the phone to be monitored
     * @param forwardToDn - the Dn the phone to be called after 
     * call-Forward (may be <code>null</code>, then no forward Dn is set)
     * @return an AssociationInvokeMessage containing the message
     */
	public static AssociationInvokeMessage buildGiveSilenceRequest(String fromMonDn, String forwardToDn) {
		ThisDeviceDn header = new ThisDeviceDn();
		// Device number 0 is fixed here and in buildCallDropRequest.
		header.setDeviceNumber(0);
		header.setDn(fromMonDn);

		// This is built as an SfCallForward. GiveSilenceMessage is not used.
		SfCallForward sfCallForward = new SfCallForward();
		sfCallForward.setHeader(header);
		// Without forwardToDn no trailer is set.
		if (forwardToDn != null) {
			CallForwardDn trailer = new CallForwardDn();
			trailer.setDnValue(forwardToDn);
			sfCallForward.setTrailer(trailer);
		}
		AssociationInvokeMessage message = new AssociationInvokeMessage();
		message.setMessageData(sfCallForward);
		return message;
	}

   /**
   	 * <code>buildCallDropRequest</code>
   	 * 
     * builds managed call messages to drop calls.
     *
     * @param dn - the Dn of the phone to be monitored
     * @return an AssociationInvokeMessage containing the message
     */
	public static AssociationInvokeMessage buildCallDropRequest(String dn) {
		ThisDeviceDn thisDeviceDn = new ThisDeviceDn();
		thisDeviceDn.setDeviceNumber(0);
		thisDeviceDn.setDn(dn);

		// The drop request is built as a CancelCallForward.
		CancelCallForward callForward = new CancelCallForward();
		callForward.setPayload(thisDeviceDn);

		AssociationInvokeMessage message = new AssociationInvokeMessage();
		message.setMessageData(callForward);
		return message;
	}

   /**
   	 * <code>buildCallHoldRequest</code>
   	 * 
     * builds managed call messages to put called on hold.
     *
     * @param dn - the Dn of the phone to be monitored
     * @return an AssociationInvokeMessage containing the message
     */
	public static AssociationInvokeMessage buildCallHoldRequest(String dn) {
		OriginationAddr origin = new OriginationAddr();
		origin.setDnType(0);
		origin.setDn(dn);

		// The hold request is built as a CompleteTransferMessage.
		CompleteTransferMessage completeTransferMessage = new CompleteTransferMessage();
		completeTransferMessage.setTransferData(origin);

		AssociationInvokeMessage message = new AssociationInvokeMessage();
		message.setMessageData(completeTransferMessage);
		return message;
	}

   /**
   	 * <code>buildCallRetrieveRequest</code>
   	 * 
     * builds managed call messages to put a held call back from hold 
     * to talking.
     *
     * @param dn - the Dn of the phone to be monitored
     * @return an AssociationInvokeMessage containing the message
     */
	public static AssociationInvokeMessage buildCallRetrieveRequest(String dn) {
		OriginationAddr origin = new OriginationAddr();
		origin.setDnType(0);
		origin.setDn(dn);

		// The retrieve request is built as a CompleteConference.
		CompleteConference completeConference = new CompleteConference();
		completeConference.setDetails(origin);

		AssociationInvokeMessage message = new AssociationInvokeMessage();
		message.setMessageData(completeConference);
		return message;
	}

   /**
   	 * <code>buildAgentStateRequest</code>
   	 * 
     * builds an agent state request for a given phone dn
     * 
     * @param dn - the Dn of the phone
     * @return an AssociationInvokeMessage containing the message
     */
	public static AssociationInvokeMessage buildAgentStateRequest(String dn) {
		OriginationAddr origin = new OriginationAddr();
		origin.setDnType(0);
		origin.setDn(dn);

		// The agent state request is built as a Release.
		Release release = new Release();
		release.setRelease(origin);

		AssociationInvokeMessage message = new AssociationInvokeMessage();
		message.setMessageData(release);
		return message;
	}

   /**
   	 * <code>buildCallAnswerRequest</code>
   	 * 
     * builds a call answer request for the given phone dn
     *
     * @param dn - the Dn of the phone to be monitored
     * @return an AssociationInvokeMessage containing the message
     */
	public static AssociationInvokeMessage buildCallAnswerRequest(String dn) {
		OriginationAddr origin = new OriginationAddr();
		origin.setDnType(0);
		origin.setDn(dn);

		// The answer request is built as a RetrieveOriginal.
		RetrieveOriginal retrieveOriginal = new RetrieveOriginal();
		retrieveOriginal.setOriginal(origin);

		AssociationInvokeMessage message = new AssociationInvokeMessage();
		message.setMessageData(retrieveOriginal);
		return message;
	}
}
