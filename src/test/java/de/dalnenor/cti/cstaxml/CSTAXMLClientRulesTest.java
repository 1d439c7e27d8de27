/*
 * Drives the CSTA-XML client over a loopback socket against CstaXmlTestServer, plus two checks
 * that need no peer: the ACSE helpers on streams, and the request templates. Each networked test
 * builds a server, then a CSTATelephonyService from a connect string of the form
 * port@host;key=value;... The server's acse flag must match the connect string: true means it
 * reads an ACSE request first, false pairs with csta.implicitAssociation=true so frames start at
 * once. Responders either answer each frame inline or push frames in their own order through
 * server.send, which checks that replies are matched by invoke ID while unmatched frames reach
 * listeners as CSTAMessageEvent.
 */
package de.dalnenor.cti.cstaxml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

/**
 * Rules of 004's CSTA-XML client (CSTATelephonyService over CSTABean and CSTAXMLPlainTCPSocketAdaptor): connect string
 * and ACSE, invoke-id framing, correlation of responses and events, and the request templates.
 */
public class CSTAXMLClientRulesTest {

  /**
   * Default-namespace attribute spliced into each hand-written response root element, right after
   * the element name.
   */
  private static final String NS = " xmlns=\"http://www.ecma.ch/standards/ecma-323/csta/ed3\"";
  private CstaXmlTestServer server;
  private CSTATelephonyService ts;

  /**
   * Runs after every test and stops the client before the server; the null checks cover tests that
   * never create a server or a service.
   */
  @After
  public void close() throws Exception {
    if (ts != null) ts.stopConnection();
    if (server != null) server.close();
  }

  @Test
  public void connectStringGoesIntoAcseAndConstructorReturnsConnected() throws Exception {
    // acse=true makes the server read and store the ACSE request; a null responder means frames
    // are only queued, never answered.
    server = new CstaXmlTestServer(true, null);
    ts = new CSTATelephonyService(server.port() + "@127.0.0.1;applicationID=app1;noValue;empty=;x=y");
    // the first request may leave at once: connect and ACSE are done when the constructor returns
    assertTrue(ts.getCSTABean().isConnected());
    String acse = server.acseConnectString;
    assertTrue(acse, acse.startsWith("app1;"));
    assertTrue(acse, acse.contains(";x=y"));
    assertTrue(acse, acse.contains(";csta.port=" + server.port()));
    assertTrue(acse, acse.contains(";csta.hostName=127.0.0.1"));
    assertFalse(acse, acse.contains("noValue") || acse.contains("empty"));
  }

  @Test
  public void acseResultOfOneAssociationDoesNotGoToAnother() throws Exception {
    // Both canned answers come from the library's own response writer, one accepting and one
    // rejecting, so they are valid replies to feed back in.
    ByteArrayOutputStream accept = new ByteArrayOutputStream();
    CSTAACSEAuthentication.sendACSEAuthenicationResponse(accept, true);
    ByteArrayOutputStream reject = new ByteArrayOutputStream();
    CSTAACSEAuthentication.sendACSEAuthenicationResponse(reject, false);
    final PipedOutputStream toA = new PipedOutputStream();
    final PipedInputStream fromA = new PipedInputStream(toA);
    final Boolean[] resultA = new Boolean[1];
    // Association A blocks reading the pipe, which stays empty until toA is written; a thrown
    // exception leaves resultA[0] null.
    Thread a = new Thread() {
      public void run() {
        try {
          resultA[0] = CSTAACSEAuthentication.authenticateAgainstACSEServer(new ByteArrayOutputStream(), fromA, "a");
        } catch (Exception e) {
        }
      }
    };
    a.start();
    // The pause lets A reach its blocking read before B authenticates; this rests on timing only.
    Thread.sleep(300);
    // association B is accepted while A still waits for its answer, which is a reject
    assertTrue(CSTAACSEAuthentication.authenticateAgainstACSEServer(new ByteArrayOutputStream(),
        new ByteArrayInputStream(accept.toByteArray()), "b"));
    Thread.sleep(300);
    // A's reject arrives only after B was accepted; if B's accept had reached A, A would return
    // true instead of FALSE.
    toA.write(reject.toByteArray());
    toA.flush();
    // The join is bounded, so a still-blocked A leaves resultA[0] null and the assert fails rather
    // than the test hanging.
    a.join(5000);
    assertEquals(Boolean.FALSE, resultA[0]);
  }

  @Test
  public void requestsAreFramedWithNewInvokeIdsAndResponsesEchoThem() throws Exception {
    server = new CstaXmlTestServer(false, new CstaXmlTestServer.Responder() {
      public String answer(String id, String xml) {
        return "<RequestSystemStatusResponse" + NS + "><systemStatus>normal</systemStatus></RequestSystemStatusResponse>";
      }
    });
    // implicitAssociation matches the server's acse=false: no ACSE exchange happens before the
    // first frame.
    ts = new CSTATelephonyService(server.port() + "@127.0.0.1;csta.implicitAssociation=true");
    assertEquals("normal", ts.getSystemStatus());
    // nextFrame waits up to 10 s and yields null on timeout, so a missing frame surfaces here as a
    // NullPointerException.
    String[] first = server.nextFrame();
    // Invoke IDs are four ASCII digits counting up per request from 0001, so the next
    // getSystemStatus goes out as 0002.
    assertEquals("0001", first[0]);
    // header 0x00 0x00 + total length incl. the 8 header bytes: the body read by that length is the whole request
    assertEquals("0,0", first[2]);
    // The frame body is parsed back into a message to check which request type getSystemStatus
    // sends.
    assertEquals("RequestSystemStatus", CSTAXMLMessage.createMessageFromXMLString(first[1]).getMessageType());
    assertEquals("normal", ts.getSystemStatus());
    assertEquals("0002", server.nextFrame()[0]);
  }

  @Test
  public void responsesGoToTheirRequestAndEventsToListeners() throws Exception {
    // Invoke IDs in arrival order; the responder returns null, so no request is answered until two
    // are held.
    final BlockingQueue<String> pending = new LinkedBlockingQueue<String>();
    server = new CstaXmlTestServer(false, new CstaXmlTestServer.Responder() {
      public String answer(String id, String xml) throws Exception {
        pending.add(id);
        // With two held, both monitorStart calls are blocked; replies go out in reverse order from
        // the server's reader thread.
        if (pending.size() == 2) {
          // answer the second request first, then the first one with an error, then an event
          String firstId = pending.poll();
          String secondId = pending.poll();
          server.send(secondId, "<MonitorStartResponse" + NS + "><monitorCrossRefID>B</monitorCrossRefID></MonitorStartResponse>");
          server.send(firstId, "<CSTAErrorCode" + NS + "><operation>invalidDeviceID</operation></CSTAErrorCode>");
          // 9999 matches no outstanding request, so the client must hand this frame to listeners;
          // the final empty poll checks that neither response was also delivered as an event.
          server.send("9999", "<DeliveredEvent" + NS + "><monitorCrossRefID>B</monitorCrossRefID></DeliveredEvent>");
        }
        return null;
      }
    });
    ts = new CSTATelephonyService(server.port() + "@127.0.0.1;csta.implicitAssociation=true");
    final BlockingQueue<CSTAXMLMessage> events = new LinkedBlockingQueue<CSTAXMLMessage>();
    ts.addCSTAEventListener(new CSTAEventListener() {
      public void eventOccurred(CSTAEvent anEvent) {
        if (anEvent instanceof CSTAMessageEvent) events.add(((CSTAMessageEvent) anEvent).getMessage());
      }
    });
    final CSTAXMLMessage[] first = new CSTAXMLMessage[1];
    Thread t = new Thread() {
      public void run() {
        try {
          // Swallowing the exception leaves first[0] null, so a failed call shows up later as a
          // NullPointerException on isErrorMessage.
          first[0] = ts.monitorStart("100");
        } catch (Exception e) {
        }
      }
    };
    t.start();
    while (pending.isEmpty()) Thread.sleep(10);
    CSTAXMLMessage second = ts.monitorStart("200");
    t.join(5000);
    // The second request gets the response sent under its own invoke ID although that response was
    // written first.
    assertEquals("B", second.getMonitorCrossRefID());
    // An error answer comes back as the request's return value, not as an exception.
    assertTrue(first[0].isErrorMessage());
    CSTAXMLMessage ev = events.poll(5, TimeUnit.SECONDS);
    assertNotNull(ev);
    assertEquals("DeliveredEvent", ev.getMessageType());
    assertEquals(null, events.poll(300, TimeUnit.MILLISECONDS));
  }

  @Test
  public void eventsStillReachListenersAfterAListenerFailed() throws Exception {
    server = new CstaXmlTestServer(false, new CstaXmlTestServer.Responder() {
      public String answer(String id, String xml) {
        return "<RequestSystemStatusResponse" + NS + "><systemStatus>normal</systemStatus></RequestSystemStatusResponse>";
      }
    });
    ts = new CSTATelephonyService(server.port() + "@127.0.0.1;csta.implicitAssociation=true");
    final BlockingQueue<CSTAXMLMessage> events = new LinkedBlockingQueue<CSTAXMLMessage>();
    ts.addCSTAEventListener(new CSTAEventListener() {
      public void eventOccurred(CSTAEvent anEvent) {
        if (!(anEvent instanceof CSTAMessageEvent)) return;
        events.add(((CSTAMessageEvent) anEvent).getMessage());
        // Only the first event makes the listener throw; the test then checks that dispatching
        // carries on with the second.
        if (events.size() == 1) throw new IllegalStateException("listener failed");
      }
    });
    // This round trip ensures the server thread has accepted and set its socket, which send needs.
    assertEquals("normal", ts.getSystemStatus());
    server.send("9999", "<DeliveredEvent" + NS + "><monitorCrossRefID>A</monitorCrossRefID></DeliveredEvent>");
    server.send("9999", "<DeliveredEvent" + NS + "><monitorCrossRefID>B</monitorCrossRefID></DeliveredEvent>");
    assertEquals("A", events.poll(5, TimeUnit.SECONDS).getMonitorCrossRefID());
    CSTAXMLMessage second = events.poll(5, TimeUnit.SECONDS);
    assertNotNull(second);
    assertEquals("B", second.getMonitorCrossRefID());
  }

  @Test
  public void templatesPutTheArgumentsWhereTheServersReadThem() throws Exception {
    // The asserts fix the MAKE_CALL order: calling device at index 0 and called number at index 2,
    // each followed by a type tag.
    CSTAXMLMessage mc = CSTATelephonyService.createRequestTemplate(CSTATelephonyService.MSG_MAKE_CALL,
        new Object[] { "201", "dialingNumber", "202", "dialingNumber", "doNotPrompt" });
    assertEquals("MakeCall", mc.getMessageType());
    assertEquals("201", mc.getNodeValueForKey("MakeCall.callingDevice"));
    assertEquals("202", mc.getNodeValueForKey("MakeCall.calledDirectoryNumber"));
    // TRANSFER_CALL takes the held call (call ID C1, device 201) first and the active call (C2,
    // 202) second, each followed by a type tag.
    CSTAXMLMessage tc = CSTATelephonyService.createRequestTemplate(CSTATelephonyService.MSG_TRANSFER_CALL,
        new Object[] { "C1", "201", "dialingNumber", "C2", "202", "dialingNumber" });
    assertEquals("C1", tc.getNodeValueForKey("TransferCall.heldCall.callID"));
    assertEquals("202", tc.getNodeValueForKey("TransferCall.activeCall.deviceID"));
    CSTAXMLMessage ms = CSTATelephonyService.createRequestTemplate(CSTATelephonyService.MSG_MONITOR_START_DEVICE,
        new Object[] { CSTATelephonyService.escapeHTML("a&b"), "dialingNumber" });
    assertEquals("MonitorStart", ms.getMessageType());
    assertEquals("a&b", ms.getNodeValueForKey("MonitorStart.monitorObject.deviceObject"));
  }
}
