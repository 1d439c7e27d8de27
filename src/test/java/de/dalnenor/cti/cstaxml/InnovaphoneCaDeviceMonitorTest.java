/*
 * Runs the client against the CA started in-process, which serves a test PBX with two users, 201
 * and 202, reached over a WebSocket URL. The order of steps matters: the PBX first, then the CA
 * pointing at it, then a wait until the CA's port is bound, and only then the service. Both
 * devices are monitored, 201 calls 202, and only events that carry 201's crossRef are collected in
 * arrival order and compared with the expected sequence.
 */
package de.dalnenor.cti.cstaxml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import de.dalnenor.cti.innovaphone.ca.standalone.CAStarterLicenced;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

import stubs.innovaphone.InnovaphonePbxStandIn;

/**
 * CSTADeviceMonitor's job against the Innovaphone CA (CAStarterLicenced) and its stand-in PBX: MonitorStart through
 * CSTATelephonyService(connect string), then the events of a call between two users carry the monitor's crossRef.
 */
public class InnovaphoneCaDeviceMonitorTest {

  private CSTATelephonyService ts;

  @After
  public void stop() {
    if (ts != null) ts.stopConnection();
    // Stops the CA after every test, even one that failed before the service was made.
    CAStarterLicenced.shutdownCA(null);
  }

  @Test
  public void monitorStartThenTheEventsOfACall() throws Exception {
    int pbxPort = freePort();
    InnovaphonePbxStandIn.main(new String[] { "" + pbxPort, "CtiApp", "secret", "201:alice", "202:bob" });
    int caPort = freePort();
    CAStarterLicenced.main(new String[] { "ws://127.0.0.1:" + pbxPort + "/", "CtiApp", "secret", "" + caPort, "true" });
    // Polls for up to 100 × 100 ms = 10 s; isFree stays true until the CA listens on caPort.
    for (int i = 0; i < 100 && isFree(caPort); i++) Thread.sleep(100);

    ts = new CSTATelephonyService(caPort + "@127.0.0.1;applicationID=monitor");
    final BlockingQueue<CSTAXMLMessage> events = new LinkedBlockingQueue<CSTAXMLMessage>();
    ts.addCSTAEventListener(new CSTAEventListener() {
      public void eventOccurred(CSTAEvent anEvent) {
        if (anEvent instanceof CSTAMessageEvent) events.add(((CSTAMessageEvent) anEvent).getMessage());
      }
    });
    CSTAXMLMessage resp = ts.monitorStart("201");
    assertEquals("MonitorStartResponse", resp.getMessageType());
    String crossRef = resp.getMonitorCrossRefID();
    assertNotNull(crossRef);
    // Device 202 is monitored too, but its events are filtered out below by crossRef.
    ts.monitorStart("202");

    ts.makeCall("201", null, "202", null);
    List<String> seen = new ArrayList<String>();
    CSTAXMLMessage ev;
    // Ends after three matching events or after 5 s with no event at all; events of other monitors
    // are skipped without counting.
    while (seen.size() < 3 && (ev = events.poll(5, TimeUnit.SECONDS)) != null) {
      if (crossRef.equals(ev.getMonitorCrossRefID())) seen.add(ev.getMessageType());
    }
    assertEquals("[ServiceInitiatedEvent, OriginatedEvent, DeliveredEvent]", seen.toString());
  }

  private static boolean isFree(int port) {
    try {
      // Binding succeeds only if no one else holds the port.
      new ServerSocket(port).close();
      return true;
    } catch (IOException e) {
      return false;
    }
  }

  /**
   * Gets a free ephemeral port and releases it at once so the PBX or CA can bind it.
   */
  private static int freePort() throws IOException {
    ServerSocket s = new ServerSocket(0);
    int port = s.getLocalPort();
    s.close();
    return port;
  }
}
