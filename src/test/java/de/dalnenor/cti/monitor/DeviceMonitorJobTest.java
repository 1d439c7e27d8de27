/*
 * Starts the Innovaphone PBX stub with two users and the CA in front of it, then waits until the
 * CA's port is taken. It then connects a CstaTelephonyService that hands its events to
 * DeviceMonitor, with stdout captured. The test monitors both users, tries an unknown device and
 * places a call between them. Finally it polls the captured text for the events printed under the
 * first monitor's cross-reference.
 */
package de.dalnenor.cti.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.dalnenor.cti.csta.CstaTelephonyService;
import de.dalnenor.cti.innovaphone.ca.standalone.CAStarterLicenced;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Test;

import stubs.innovaphone.InnovaphonePbxStandIn;

/**
 * DeviceMonitor's job through 003's CstaTelephonyService against the Innovaphone CA and its stand-in PBX: the
 * MonitorStartResponse, then DeviceMonitor prints "CrossRef: <id>" and the XML of each event of a call between two
 * users; a device the CA does not know gets a CSTAErrorCode.
 */
public class DeviceMonitorJobTest {

  /**
   * System.out as it was before the test redirected it; stop() puts it back so that later tests
   * print to the console again.
   */
  private final PrintStream stdout = System.out;
  private CstaTelephonyService svc;

  /**
   * Runs after a failed assert too, so stdout, the service and the CA are always reset; svc is
   * still null when the test failed before connecting.
   */
  @After
  public void stop() {
    System.setOut(stdout);
    if (svc != null) svc.close();
    CAStarterLicenced.shutdownCA(null);
  }

  @Test
  public void monitorStartThenCrossRefEventsOfACall() throws Exception {
    int pbxPort = freePort();
    InnovaphonePbxStandIn.main(new String[] { "" + pbxPort, "CtiApp", "secret", "201:alice", "202:bob" });
    int caPort = freePort();
    CAStarterLicenced.main(new String[] { "ws://127.0.0.1:" + pbxPort + "/", "CtiApp", "secret", "" + caPort, "true" });
    // Polls at most 100 times at 100 ms, which is about 10 s, for the CA to bind its port before
    // connecting to it.
    for (int i = 0; i < 100 && !listening(caPort); i++) Thread.sleep(100);

    ByteArrayOutputStream out = new ByteArrayOutputStream();
    System.setOut(new PrintStream(out, true));
    svc = new CstaTelephonyService(caPort + "@127.0.0.1;applicationID=monitor");
    svc.addEventListener(new DeviceMonitor());
    String crossRef = svc.startMonitor("201").getCrossRefIdentifier();
    svc.startMonitor("202");
    // 299 is not among the users given to the PBX, so the CA answers with an error message instead
    // of a MonitorStartResponse.
    assertEquals("CSTAErrorCode", svc.startMonitor("299").getMessageName());

    svc.makeCall("201", null, "202", null);
    String delivered = "CrossRef: " + crossRef + "\n<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?><DeliveredEvent";
    // Waits up to 50 × 100 ms, which is 5 s, for the DeliveredEvent only; the
    // ServiceInitiatedEvent is asserted from the same snapshot, so it has to be printed by then.
    for (int i = 0; i < 50 && !out.toString().contains(delivered); i++) Thread.sleep(100);
    String printed = out.toString();
    assertTrue(printed, printed.contains("CrossRef: " + crossRef + "\n<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?><ServiceInitiatedEvent"));
    assertTrue(printed, printed.contains(delivered));
  }

  /**
   * Tells whether something is listening by trying to bind the port itself: any IOException from
   * the bind counts as the port being in use.
   */
  private static boolean listening(int port) {
    try {
      new ServerSocket(port).close();
      return false;
    } catch (IOException e) {
      return true;
    }
  }

  /**
   * Binding port 0 lets the OS choose a free port; the socket is closed at once so the PBX or the
   * CA can bind that number.
   */
  private static int freePort() throws IOException {
    ServerSocket s = new ServerSocket(0);
    int port = s.getLocalPort();
    s.close();
    return port;
  }
}
