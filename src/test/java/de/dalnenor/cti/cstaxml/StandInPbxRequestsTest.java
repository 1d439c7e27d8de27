/*
 * One test PBX with devices 100 to 159 and one CSTATelephonyService are shared by the whole class.
 * Each test uses device numbers that no other test touches, so call state left behind does not
 * affect other tests, whatever order they run in. A single listener feeds every CSTAMessageEvent
 * into a static queue. await drains that queue until a message of the wanted type, and crossRef if
 * given, appears. talk and consult build the talking and held states that the transfer, alternate,
 * reconnect and conference tests start from.
 */
package de.dalnenor.cti.cstaxml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.cstapbx.StandInCstaPbx;

/**
 * The request purposes of 004's CSTATelephonyService that neither project CA serves, each run through the library
 * against the stand-in CSTA-XML PBX (one association for the class; each test uses its own devices).
 */
public class StandInPbxRequestsTest {

  private static StandInCstaPbx pbx;
  private static CSTATelephonyService ts;
  /**
   * Static because the listener registered once in connect outlives each test; messages from
   * earlier tests may still be queued, which is why await filters.
   */
  private static final BlockingQueue<CSTAXMLMessage> events = new LinkedBlockingQueue<CSTAXMLMessage>();

  @BeforeClass
  public static void connect() throws Exception {
    List<String> devices = new ArrayList<String>();
    // Sixty devices, 100 to 159; 999 used in the error test lies outside this list.
    for (int i = 100; i < 160; i++) devices.add(Integer.toString(i));
    pbx = new StandInCstaPbx(0, devices).start();
    ts = new CSTATelephonyService(pbx.getPort() + "@127.0.0.1;applicationID=StandInPbxRequestsTest");
    ts.addCSTAEventListener(new CSTAEventListener() {
      public void eventOccurred(CSTAEvent anEvent) {
        if (anEvent instanceof CSTAMessageEvent) events.add(((CSTAMessageEvent) anEvent).getMessage());
      }
    });
  }

  @AfterClass
  public static void close() throws Exception {
    ts.stopConnection();
    pbx.close();
  }

  /** Next message of the given type (for the given monitor, if not null) within 5 s. */
  private static CSTAXMLMessage await(String type, String crossRef) throws InterruptedException {
    // One 5 s deadline for all polls: each poll waits only for the time left, so a stream of
    // non-matching messages cannot extend it, and a negative remainder makes poll return at once.
    long end = System.currentTimeMillis() + 5000;
    CSTAXMLMessage m;
    while ((m = events.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null) {
      // Non-matching messages are consumed and lost, so a later await cannot find them.
      if (m.getMessageType().equals(type) && (crossRef == null || crossRef.equals(m.getMonitorCrossRefID()))) return m;
    }
    throw new AssertionError("no " + type);
  }

  /** a calls b, b answers; returns the call ID. */
  private static String talk(String a, String b) throws Exception {
    // The makeCall response carries the new call ID; b is alerting until answerCall connects it.
    String callID = ts.makeCall(a, null, b, null).getConnectionCallID();
    assertTrue(ts.answerCall(callID, b, null).isResponseMessage());
    return callID;
  }

  /** a (talking on call c1) consults d, d answers; returns the consultation call ID. */
  private static String consult(String c1, String a, String d) throws Exception {
    // Consulting puts c1 on hold at a and rings d; the response's connection must belong to a.
    CSTAXMLMessage resp = ts.consultationCall(c1, a, null, d);
    assertEquals("ConsultationCallResponse", resp.getMessageType());
    assertEquals(a, resp.getConnectionDeviceID());
    assertTrue(ts.answerCall(resp.getConnectionCallID(), d, null).isResponseMessage());
    return resp.getConnectionCallID();
  }

  @Test
  public void snapshotDeviceAndCallReportTheCallsOfTheHost() throws Exception {
    String callID = ts.makeCall("100", null, "101", null).getConnectionCallID();
    CSTAXMLMessage dev = ts.snapshotDevice("100");
    // Device 100 holds exactly the call just made, and as caller it is connected while 101 still
    // rings.
    assertEquals(1, dev.getSnapshotDeviceSnapshotDataListSize());
    assertEquals(callID, dev.getSnapshotDeviceSnapshotDataListCallID(0));
    assertEquals("connected", dev.getSnapshotDeviceSnapshotDataListLocalConnectionState(0));
    CSTAXMLMessage call = ts.snapshotCall(callID, "100", null);
    // Index 0 is the caller 100 and index 1 is the called device 101, still alerting because
    // nobody answered.
    assertEquals(2, call.getSnapshotCallSnapshotDataListSize());
    assertEquals("101", call.getSnapshotCallDeviceOnCall(1));
    assertEquals("alerting", call.getSnapshotCallLocalCallState(1));
    // After clearing, the device snapshot lists no calls.
    ts.clearAllConnectionsForDevice("100");
    assertEquals(0, ts.snapshotDevice("100").getSnapshotDeviceSnapshotDataListSize());
  }

  @Test
  public void callMonitorGetsTheEventsOfItsCall() throws Exception {
    String callID = ts.makeCall("134", null, "135", null).getConnectionCallID();
    // The monitor is started on the call, given by call ID and device, not on a device.
    String crossRef = ts.monitorStartCall(callID, "134", null).getMonitorCrossRefID();
    ts.answerCall(callID, "135", null);
    // The answer is reported under the call monitor's crossRef with the same call ID.
    assertEquals(callID, await("EstablishedEvent", crossRef).getConnectionCallID());
    assertEquals("MonitorStopResponse", ts.monitorStop(crossRef).getMessageType());
  }

  @Test
  public void featureSettingsAreQueriedBack() throws Exception {
    assertTrue(ts.setForwarding("102", CSTATelephonyService.FORWARDING_TYPE_IMMEDIATE, true, "103").isResponseMessage());
    // The node path picks the first forward list item's forwardDN.
    assertEquals("103", ts.getForwarding("102", null)
        .getNodeValueForKey("GetForwardingResponse.forwardingList[0].forwardListItem.forwardDN"));
    assertTrue(ts.setDoNotDisturb("102", true).isResponseMessage());
    assertEquals("true", ts.getDoNotDisturb("102", null).getFieldValueFromMessage("doNotDisturbOn"));
    assertTrue(ts.setMessageWaitingIndicator("102", true, "150").isResponseMessage());
    assertEquals("true", ts.getMessageWaitingIndicator("102", null).getFieldValueFromMessage("messageWaitingOn"));
    assertEquals("SetLampModeResponse", ts.setLampMode("102", null, "1", CSTATelephonyService.LAMP_MODE_WINK).getMessageType());
    assertEquals("SetDisplayResponse", ts.setDisplay("102", null, "Hallo").getMessageType());
    assertEquals("SetMicrophoneMuteResponse", ts.setMicrophoneMute("102", "handset", true).getMessageType());
    assertEquals("SetSpeakerMuteResponse", ts.setSpeakerMute("102", "handset", false).getMessageType());
  }

  @Test
  public void digitsAreDialedAndGeneratedOnAConnection() throws Exception {
    String callID = talk("104", "105");
    assertEquals("DialDigitsResponse", ts.dialDigits(callID, "104", "dialingNumber", "123").getMessageType());
    assertEquals("GenerateDigitsResponse", ts.generateDigits(callID, "104", null, "45#", 100, 50).getMessageType());
  }

  @Test
  public void routeRegistrationIsUsedBySelectRejectEndAndCancelled() throws Exception {
    // The registration's request ID is the handle for select, reject, end and cancel.
    String reqID = ts.routeRegister("106").getRouteRegisterReqID();
    assertNotNull(reqID);
    // The return values of select, reject and end are not used; their responses are awaited on the
    // listener queue, without a crossRef.
    ts.routeSelect("1", reqID, "107");
    await("RouteSelectResponse", null);
    ts.routeReject("1", reqID);
    await("RouteRejectResponse", null);
    ts.routeEnd("1", reqID);
    await("RouteEndResponse", null);
    assertEquals("RouteRegisterCancelResponse", ts.routeRegisterCancel(reqID).getMessageType());
    // A second cancel of the same ID is refused because the registration no longer exists.
    assertEquals("CSTAErrorCode", ts.routeRegisterCancel(reqID).getMessageType());
  }

  @Test
  public void associatedDataTravelsWithTheCallEvents() throws Exception {
    // The called device 109 is monitored before the call, so its EstablishedEvent arrives under
    // this crossRef.
    String crossRef = ts.monitorStart("109").getMonitorCrossRefID();
    String callID = ts.makeCall("108", null, "109", null).getConnectionCallID();
    // Data attached while the call rings must come back as correlator data on the
    // EstablishedEvent.
    assertEquals("AssociateDataResponse", ts.associateData(callID, "108", null, "order-4711").getMessageType());
    ts.answerCall(callID, "109", null);
    assertEquals("order-4711", await("EstablishedEvent", crossRef).getCorrelatorData());
  }

  @Test
  public void agentStateIsSetAndRead() throws Exception {
    // Logs agent7 on into group g1 first; the shorter overload then only sets ready, and
    // getAgentState still reports g1.
    assertTrue(ts.setAgentState("110", null, "agent7", CSTATelephonyService.REQ_AGENT_STATE_LOGGED_ON, null, "g1")
        .isResponseMessage());
    assertTrue(ts.setAgentState("110", null, null, CSTATelephonyService.REQ_AGENT_STATE_READY).isResponseMessage());
    CSTAXMLMessage state = ts.getAgentState("110", null);
    assertEquals(CSTATelephonyService.AGENT_STATE_READY, state.getAgentState());
    assertEquals("g1", state.getACDGroup());
  }

  @Test
  public void deflectDivertsTheAlertingCall() throws Exception {
    String crossRef = ts.monitorStart("112").getMonitorCrossRefID();
    String callID = ts.makeCall("111", null, "112", null).getConnectionCallID();
    // Deflecting while 112 rings moves the call to 113; the DivertedEvent names it, and the
    // snapshot shows 113 in 112's place at index 1.
    assertEquals("DeflectCallResponse", ts.deflectCall(callID, "112", null, "113").getMessageType());
    CSTAXMLMessage diverted = await("DivertedEvent", crossRef);
    assertEquals("113", diverted.getFieldValueFromMessage("newDestination.deviceIdentifier"));
    assertEquals("113", ts.snapshotCall(callID, "111", null).getSnapshotCallDeviceOnCall(1));
  }

  @Test
  public void singleStepTransferHandsTheCallOn() throws Exception {
    String crossRef = ts.monitorStart("114").getMonitorCrossRefID();
    String callID = talk("114", "115");
    // 114 hands the call to 116 and drops out, so a snapshot taken from 115 lists 115 and 116.
    assertTrue(ts.singleStepTransferCall(callID, "114", null, "116").isResponseMessage());
    assertEquals("singleStepTransfer", await("TransferedEvent", crossRef).getCause());
    CSTAXMLMessage call = ts.snapshotCall(callID, "115", null);
    assertEquals("115", call.getSnapshotCallDeviceOnCall(0));
    assertEquals("116", call.getSnapshotCallDeviceOnCall(1));
  }

  @Test
  public void consultationHoldsTheFirstCallAndStartsASecond() throws Exception {
    String c1 = talk("117", "118");
    CSTAXMLMessage resp = ts.consultationCall(c1, "117", null, "119");
    String c2 = resp.getConnectionCallID();
    assertNotEquals(c1, c2);
    assertEquals("117", resp.getConnectionDeviceID());
    CSTAXMLMessage dev = ts.snapshotDevice("117");
    // The device snapshot lists the held first call at index 0 and the consultation at index 1,
    // e.g. "C1=hold" and "C2=connected".
    assertEquals(c1 + "=hold", dev.getSnapshotDeviceSnapshotDataListCallID(0) + "=" + dev.getSnapshotDeviceSnapshotDataListLocalConnectionState(0));
    assertEquals(c2 + "=connected", dev.getSnapshotDeviceSnapshotDataListCallID(1) + "=" + dev.getSnapshotDeviceSnapshotDataListLocalConnectionState(1));
  }

  @Test
  public void alternateSwapsHeldAndActiveCall() throws Exception {
    String c1 = talk("120", "121");
    String c2 = consult(c1, "120", "122");
    // The held call is passed first and the active one second; afterwards their states swap.
    assertEquals("AlternateCallResponse", ts.alternateCall(c1, "120", null, c2, "120", null).getMessageType());
    CSTAXMLMessage dev = ts.snapshotDevice("120");
    assertEquals("connected", dev.getSnapshotDeviceSnapshotDataListLocalConnectionState(0));
    assertEquals("hold", dev.getSnapshotDeviceSnapshotDataListLocalConnectionState(1));
  }

  @Test
  public void reconnectDropsTheConsultationAndRetrievesTheHeldCall() throws Exception {
    String c1 = talk("123", "124");
    String c2 = consult(c1, "123", "125");
    // Reconnect clears c2 and retrieves c1, so one connected entry remains.
    assertEquals("ReconnectCallResponse", ts.reconnectCall(c1, "123", null, c2, "123", null).getMessageType());
    CSTAXMLMessage dev = ts.snapshotDevice("123");
    assertEquals(1, dev.getSnapshotDeviceSnapshotDataListSize());
    assertEquals(c1 + "=connected", dev.getSnapshotDeviceSnapshotDataListCallID(0) + "=" + dev.getSnapshotDeviceSnapshotDataListLocalConnectionState(0));
  }

  @Test
  public void conferenceJoinsBothCalls() throws Exception {
    String crossRef = ts.monitorStart("126").getMonitorCrossRefID();
    String c1 = talk("126", "127");
    String c2 = consult(c1, "126", "128");
    assertEquals("ConferenceCallResponse", ts.conferenceCall(c1, "126", null, c2, "126", null).getMessageType());
    // The ConferencedEvent and the call snapshot both count the three parties 126, 127 and 128.
    assertEquals(3, await("ConferencedEvent", crossRef).getConnectionListSize());
    assertEquals(3, ts.snapshotCall(c1, "126", null).getSnapshotCallSnapshotDataListSize());
  }

  @Test
  public void callBackIsRequestedOnAConnection() throws Exception {
    String callID = ts.makeCall("129", null, "130", null).getConnectionCallID();
    assertEquals("CallBackResponse", ts.callBack(callID, "129", null).getMessageType());
  }

  @Test
  public void escapeIsAnswered() throws Exception {
    assertEquals("EscapeResponse", ts.escape("<vendor>x</vendor>").getMessageType());
  }

  @Test
  public void physicalDeviceInformationIsAnswered() throws Exception {
    assertEquals("station", ts.getPhysicalDeviceInformation("131", null).getFieldValueFromMessage("deviceCategory"));
  }

  @Test
  public void refusedRequestsComeBackAsCSTAErrorCode() throws Exception {
    // 999 is not a known device, so the PBX answers with invalidDeviceID.
    CSTAXMLMessage unknown = ts.monitorStart("999");
    assertEquals("CSTAErrorCode", unknown.getMessageType());
    assertEquals("invalidDeviceID", unknown.getOperationErrorMessage());
    String callID = talk("132", "133");
    // The call is already connected at 133, so a second answer is refused for its state.
    CSTAXMLMessage wrongState = ts.answerCall(callID, "133", null);
    assertTrue(wrongState.isErrorMessage());
    assertEquals("invalidObjectState", wrongState.getFieldValueFromMessage("stateIncompatibility"));
    // the association stays usable after an error answer
    assertEquals("normal", ts.getSystemStatus());
  }
}
