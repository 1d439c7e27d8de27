package de.dalnenor.cti.meridianlink.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.junit.Test;

import de.dalnenor.cti.meridianlink.protocol.MessageFactory;

/**
 * Meridian Link codec: each message the CA sends or receives goes through a frame (FF 0A 00, length, association,
 * invoke id, 3 type bytes, IEs), is decoded by type with message.MessageFactory.parseMessage and keeps its fields;
 * unknown types and broken element lengths.
 */
public class MessageCodecTest {

  /** encode the frame, check length byte and type bytes, decode it and check it encodes to the same bytes */
  private static InformationElement roundTrip(AssociationInvokeMessage frame, String type) {
    // Association 5 and invoke id 0x8003 are set on every frame. 0x8003 has the top bit set, so
    // reading it back shows the two invoke id bytes are decoded unsigned.
    frame.setAssociationId((byte) 5);
    frame.setInvokeId(0x8003);
    byte[] wire = frame.encode();
    // The length byte counts the whole frame, header included; the unknown-type frame below is 12
    // bytes with 12 there. Masking with 0xff keeps a length over 127, such as 140, from reading as
    // negative.
    assertEquals(wire.length, wire[3] & 0xff);
    // Bytes 7 to 9 are the message type. toHex gives lower-case, colon-separated pairs, as in
    // "08:0b:00".
    assertEquals(type, ByteUtil.toHex(Arrays.copyOfRange(wire, 7, 10)));
    AssociationInvokeMessage decoded = new AssociationInvokeMessage();
    // decode returns the number of bytes it consumed, which must be the whole frame.
    assertEquals(wire.length, decoded.decode(wire));
    assertEquals(5, decoded.getAssociationId());
    assertEquals(0x8003, decoded.getInvokeId());
    // The same class on both sides shows decode dispatched on the type bytes the encoder wrote.
    assertSame(frame.getMessageData().getClass(), decoded.getMessageData().getClass());
    // Byte-for-byte re-encoding also covers the fields the callers do not assert.
    assertArrayEquals(wire, decoded.encode());
    return decoded.getMessageData();
  }

  private static AssociationInvokeMessage frame(InformationElement data) {
    AssociationInvokeMessage frame = new AssociationInvokeMessage();
    frame.setMessageData(data);
    return frame;
  }

  /**
   * The list is copied into a LinkedList because Arrays.asList is fixed-size, and the
   * ServiceIdList below adds to an empty list.
   */
  private static List list(TlvElement... elements) {
    return new LinkedList(Arrays.asList(elements));
  }

  private static ResultElement result(int value) {
    ResultElement e = new ResultElement();
    e.setResult((byte) value);
    return e;
  }

  private static IECause cause(int value) {
    IECause e = new IECause();
    e.setValue(value);
    return e;
  }

  private static IECallID callId(int value) {
    IECallID e = new IECallID();
    e.setCallId(value);
    return e;
  }

  private static OriginationAddr origin(String dn) {
    OriginationAddr e = new OriginationAddr();
    e.setDnType(0);
    e.setDn(dn);
    return e;
  }

  private static DestinationAddr destination(String dn) {
    DestinationAddr e = new DestinationAddr();
    e.setDnType(0);
    e.setDn(dn);
    return e;
  }

  private static IEOriginationTN originTn(int value) {
    IEOriginationTN e = new IEOriginationTN();
    e.setValue(value);
    return e;
  }

  @Test
  public void requestsTheCaSendsKeepTheirFields() {
    ApplicationRegistration reg = new ApplicationRegistration();
    reg.setProtocol(new byte[] { 1 });
    reg.setHostName("LanLink");
    ServiceId service = new ServiceId();
    service.setServiceId((byte) 0x60);
    ServiceIdList services = new ServiceIdList();
    services.setCount((byte) 1);
    services.setServiceIds(list());
    services.getServiceIds().add(service);
    reg.setEndpoint(services);
    reg.setMachineName("SL16");
    reg.setCustomerName(new byte[] { 0 });
    reg.setPolling(new byte[] { 10 });
    reg.setApplicationId("CA_12345");
    String dump = roundTrip(frame(reg), "01:01:00").dump(0);
    assertTrue(dump, dump.contains("CA_12345") && dump.contains("LanLink") && dump.contains("SL16"));

    roundTrip(frame(new SystemStatus()), "01:07:00");
    roundTrip(frame(new ApplicationReleaseMessage()), "01:03:00");

    // What each MessageFactory builder yields is pinned by the type bytes and the cast, not by the
    // builder's name. For example, buildAgentStateRequest gives Release, 08:0b:00.
    MonitorStartMessage start = (MonitorStartMessage) roundTrip(MessageFactory.buildMonitorStart("4711"), "01:05:00");
    assertEquals("4711", start.getMonitorRequest().getFirstAddrToMonitorData().getMonitoredAddr());
    MonitorStopMessage stop = (MonitorStopMessage) roundTrip(MessageFactory.buildMonitorStop("4711"), "01:09:00");
    assertEquals("4711", stop.getBody().getFirstAddrToMonitorData().getMonitoredAddr());
    assertEquals((byte) 0x81, stop.getBody().getFirstAddrToMonitorData().getCodingType());

    MakeCall makeCall = (MakeCall) roundTrip(MessageFactory.buildCallRouteRequest("4711", "4712"), "08:01:00");
    assertEquals("4711", makeCall.getCaller().getDn());
    assertTrue(makeCall.dump(0), makeCall.dump(0).contains("4712") && makeCall.dump(0).contains("IECallManner"));

    AnswerCall answer = (AnswerCall) roundTrip(MessageFactory.buildRequestByDn("4711"), "08:09:00");
    assertEquals("4711", answer.getPayload().getDn());
    Release release = (Release) roundTrip(MessageFactory.buildAgentStateRequest("4711"), "08:0b:00");
    assertEquals("4711", release.getRelease().getDn());

    InitiateTransfer transfer = (InitiateTransfer) roundTrip(MessageFactory.buildCallOriginateRequest("4711", "4713"), "08:04:00");
    assertEquals("4711", transfer.getOriginationAddr().getDn());
    assertEquals("4713", transfer.getDestinationAddr().getDn());
    InitiateConference conference = (InitiateConference) roundTrip(MessageFactory.buildCallTransferRequest("4711", "4713"), "08:02:00");
    assertEquals("4713", conference.getParticipant().getDn());
    assertEquals("4711", ((CompleteTransferMessage) roundTrip(MessageFactory.buildCallHoldRequest("4711"), "08:05:00")).getTransferData().getDn());
    assertEquals("4711", ((CompleteConference) roundTrip(MessageFactory.buildCallRetrieveRequest("4711"), "08:03:00")).getDetails().getDn());
    assertEquals("4711", ((RetrieveOriginal) roundTrip(MessageFactory.buildCallAnswerRequest("4711"), "08:06:00")).getOriginal().getDn());

    String forward = roundTrip(MessageFactory.buildGiveSilenceRequest("4711", "4799"), "10:0d:00").dump(0);
    assertTrue(forward, forward.contains("4711") && forward.contains("4799"));
    // With a null forward destination, the earlier 4799 must not appear in the message.
    assertFalse(roundTrip(MessageFactory.buildGiveSilenceRequest("4711", null), "10:0d:00").dump(0).contains("4799"));
    assertEquals("4711", ((CancelCallForward) roundTrip(MessageFactory.buildCallDropRequest("4711"), "10:0f:00")).getPayload().getDn());
  }

  @Test
  public void responsesAndEventsTheCaReceivesKeepTheirFields() {
    ApplicationRegistrationResp regResp = new ApplicationRegistrationResp();
    regResp.setItems(list(result(0)));
    assertEquals(0, ((ApplicationRegistrationResp) roundTrip(frame(regResp), "01:02:00")).getResult().getResult());

    ApplicationReleaseResp relResp = new ApplicationReleaseResp();
    relResp.setItems(list(result(1), cause(8206)));
    relResp = (ApplicationReleaseResp) roundTrip(frame(relResp), "01:04:00");
    assertEquals(1, relResp.getResultElement().getResult());
    assertEquals(8206, relResp.getIECause().getValue());

    MonitorStartResp startResp = new MonitorStartResp();
    startResp.setElements(list(result(0)));
    assertEquals(0, ((MonitorStartResp) roundTrip(frame(startResp), "01:06:00")).getResultElement().getResult());
    MonitorStopResp stopResp = new MonitorStopResp();
    stopResp.setElements(list(result(2)));
    assertEquals(2, ((MonitorStopResp) roundTrip(frame(stopResp), "01:08:00")).getResult().getResult());
    ApplicationReleaseIndication indication = new ApplicationReleaseIndication();
    indication.setElements(list(cause(4102)));
    assertEquals(4102, ((ApplicationReleaseIndication) roundTrip(frame(indication), "01:11:00")).getIECause().getValue());

    CallEvent ringing = new CallEvent();
    ringing.setEventType((byte) 1);
    ProgressMessage progress = new ProgressMessage();
    progress.setMessages(list(origin("4711"), ringing, callId(0x1234), destination("4712"), originTn(17)));
    progress = (ProgressMessage) roundTrip(frame(progress), "08:08:00");
    assertEquals("4711", progress.getOriginationAddr().getDn());
    assertEquals(1, progress.getCallEvent().getEventType());
    // 0x1234 is 4660. callIdString gives the call id in decimal.
    assertEquals("4660", progress.getIECallID().callIdString());
    assertEquals("4712", progress.getDestinationAddr().getDn());
    assertEquals(17, progress.getIEOriginationTN().getValue());

    ThisDeviceDn device = new ThisDeviceDn();
    device.setDeviceNumber(0);
    device.setDn("4711");
    ThisDeviceStatus status = new ThisDeviceStatus();
    status.setStatus((byte) 9);
    ThisDeviceTn tn = new ThisDeviceTn();
    tn.setValue(3);
    OtherDeviceDn other = new OtherDeviceDn();
    other.setDnType(0);
    other.setDn("4712");
    IEOtherDeviceTN otherTn = new IEOtherDeviceTN();
    otherTn.setValue(4);
    TransferredPartyCallId partner = new TransferredPartyCallId();
    partner.setCallId(0x42);
    StatusChange change = new StatusChange();
    change.setElements(list(device, status, tn, callId(0x1234), other, otherTn, partner));
    change = (StatusChange) roundTrip(frame(change), "08:0f:00");
    assertEquals("4711", change.getThisDeviceDn().getDn());
    assertEquals(9, change.getThisDeviceStatus().getStatus());
    assertEquals(3, change.getThisDeviceTn().getValue());
    assertEquals("4660", change.getIECallID().callIdString());
    assertEquals("4712", change.getOtherDeviceDn().getDn());
    assertEquals(4, change.getIEOtherDeviceTN().getValue());
    // 0x42 gives "66", so getCallIdText is decimal too.
    assertEquals("66", change.getTransferredPartyCallId().getCallIdText());

    PositionIdElement position = new PositionIdElement();
    position.setPositionId("4711");
    CallOffered offered = new CallOffered();
    offered.setMessages(list(position, callId(7), origin("030123"), originTn(5)));
    offered = (CallOffered) roundTrip(frame(offered), "08:07:00");
    assertEquals("4711", offered.getPositionIdElement().getPositionId());
    assertEquals("7", offered.getIECallID().callIdString());
    assertEquals("030123", offered.getOriginationAddr().getDn());
    assertEquals(5, offered.getIEOriginationTN().getValue());

    AnswerCallResp answerResp = new AnswerCallResp();
    answerResp.setItems(list(result(0)));
    assertEquals(0, ((AnswerCallResp) roundTrip(frame(answerResp), "08:0a:00")).getResultElement().getResult());
    ReleaseResp releaseResp = new ReleaseResp();
    releaseResp.setElements(list(result(0), callId(0x1234), origin("4711")));
    releaseResp = (ReleaseResp) roundTrip(frame(releaseResp), "08:0c:00");
    assertEquals(0, releaseResp.getResultElement().getResult());
    assertEquals("4660", releaseResp.getIECallID().callIdString());
    assertEquals("4711", releaseResp.getOriginationAddr().getDn());

    CallForwardResponse forwardResp = new CallForwardResponse();
    forwardResp.setItems(list(result(1), cause(8200)));
    forwardResp = (CallForwardResponse) roundTrip(frame(forwardResp), "10:0e:00");
    assertEquals(1, forwardResp.getResultElement().getResult());
    assertEquals(8200, forwardResp.getIECause().getValue());
    CancelCallForwardResp cancelResp = new CancelCallForwardResp();
    cancelResp.setElements(list(result(1), cause(8206)));
    cancelResp = (CancelCallForwardResp) roundTrip(frame(cancelResp), "10:10:00");
    assertEquals(1, cancelResp.getResultElement().getResult());
    assertEquals(8206, cancelResp.getIECause().getValue());
  }

  @Test
  public void unknownTypeDecodesAsUnknownMessageData() {
    // 7f:7e:00 is a type the factory does not know. The length byte, 12, is the size of the whole
    // array.
    byte[] wire = { (byte) 0xff, 0x0a, 0, 12, 5, 0, 0, 0x7f, 0x7e, 0, 0x11, 0x22 };
    AssociationInvokeMessage decoded = new AssociationInvokeMessage();
    decoded.decode(wire);
    UnknownMessageData unknown = (UnknownMessageData) decoded.getMessageData();
    // The raw data starts at the type bytes and runs to the end of the frame.
    assertEquals("7f:7e:00:11:22", unknown.getRawDataString());
    // Unknown data must still re-encode unchanged.
    assertArrayEquals(wire, decoded.encode());
  }

  @Test
  public void unknownElementOver127BytesIsKept() {
    // Progress with an element of unknown tag 0x77 of 130 bytes (tag and length byte included)
    byte[] wire = new byte[140];
    // The frame length 140 and the element length 130 both exceed 127, so both must be read
    // unsigned. The element runs from offset 10 to the last byte: 10 + 130 = 140. The rest of the
    // array stays zero.
    byte[] head = { (byte) 0xff, 0x0a, 0, (byte) 140, 5, (byte) 0x80, 3, 8, 8, 0, 0x77, (byte) 130 };
    System.arraycopy(head, 0, wire, 0, head.length);
    AssociationInvokeMessage decoded = new AssociationInvokeMessage();
    assertEquals(140, decoded.decode(wire));
    assertArrayEquals(wire, decoded.encode());
  }

  @Test
  public void elementWithBadLengthIsRejected() {
    // Progress with an element of unknown tag 0x77 whose length (9) runs past the end of the frame
    byte[] wire = { (byte) 0xff, 0x0a, 0, 14, 5, (byte) 0x80, 3, 8, 8, 0, 0x77, 9, 1, 2 };
    // The element starts at offset 10, so a length of 9 would end at 19 in a 14-byte frame. Any
    // exception other than IllegalArgumentException fails the test.
    try {
      new AssociationInvokeMessage().decode(wire);
      fail("element length beyond the frame accepted");
    } catch (IllegalArgumentException expected) {
      // The message must carry the offending length.
      assertTrue(expected.getMessage(), expected.getMessage().contains("invalid element length 9"));
    }
  }
}
