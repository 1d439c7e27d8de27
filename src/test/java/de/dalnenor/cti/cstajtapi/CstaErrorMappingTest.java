package de.dalnenor.cti.cstajtapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import de.dalnenor.cti.cstajtapi.extensions.DeviceOutOfServiceException;
import de.dalnenor.cti.cstajtapi.extensions.OverallMonitorLimitExceededException;
import de.dalnenor.cti.cstaxml.CSTAXMLMessage;
import de.dalnenor.cti.cstaxml.CstaXmlTestServer;

import javax.telephony.Call;
import javax.telephony.InvalidArgumentException;
import javax.telephony.JtapiPeerFactory;
import javax.telephony.Provider;
import javax.telephony.TerminalConnection;
import javax.telephony.callcontrol.CallControlCall;

import org.junit.Test;

/**
 * The CSTAErrorCode a host answers to MonitorStart decides which exception JTAPI's Provider.getAddress throws
 * (MonitoredDevice.parseErrorMessageAndThrowException -> ProviderImpl.getAddress).
 */
public class CstaErrorMappingTest {

  private static final String[][] ERRORS = {
      { "bad", "<operation>invalidDeviceID</operation>" },
      { "lic", "<subscribedResourceAvailability>objectMonitorLimitExceeded</subscribedResourceAvailability>" },
      { "oos", "<systemResourceAvailability>resourceOutOfService</systemResourceAvailability>" },
      { "full", "<systemResourceAvailability>overallMonitorLimitExceeded</systemResourceAvailability>" },
      { "state", "<stateIncompatibility>invalidObjectState</stateIncompatibility>" } };

  @Test
  public void monitorStartErrorsBecomeJtapiExceptions() throws Exception {
    CstaXmlTestServer server = new CstaXmlTestServer(false, new CstaXmlTestServer.Responder() {
      public String answer(String id, String xml) throws Exception {
        String dev = CSTAXMLMessage.createMessageFromXMLString(xml).getNodeValueForKey("MonitorStart.monitorObject.deviceObject");
        for (String[] e : ERRORS) {
          if (e[0].equals(dev)) return "<CSTAErrorCode>" + e[1] + "</CSTAErrorCode>";
        }
        return "<MonitorStartResponse><monitorCrossRefID>X" + dev + "</monitorCrossRefID></MonitorStartResponse>";
      }
    });
    Provider provider = JtapiPeerFactory.getJtapiPeer(JtapiPeerImpl.class.getName())
        .getProvider(server.port() + "@127.0.0.1;csta.implicitAssociation=true;errors=1");
    try {
      assertEquals("201", provider.getAddress("201").getName());
      assertEquals(InvalidArgumentException.class, failure(provider, "bad").getClass());
      assertEquals(InvalidArgumentException.class, failure(provider, "lic").getClass());
      assertEquals(DeviceOutOfServiceException.class, failure(provider, "oos").getClass());
      assertEquals(OverallMonitorLimitExceededException.class, failure(provider, "full").getClass());
      assertEquals("Unknown error -2 occurred while trying to start monitor on device id \"state\"",
          failure(provider, "state").getMessage());
    } finally {
      provider.shutdown();
      server.close();
    }
  }

  @Test
  public void transferReportedBeforeItsResponseSucceeds() throws Exception {
    final CstaXmlTestServer[] server = new CstaXmlTestServer[1];
    server[0] = new CstaXmlTestServer(false, new CstaXmlTestServer.Responder() {
      public String answer(String id, String xml) throws Exception {
        String root = CSTAXMLMessage.createMessageFromXMLString(xml).getMessageType();
        if (root.equals("MonitorStart")) return "<MonitorStartResponse><monitorCrossRefID>1</monitorCrossRefID></MonitorStartResponse>";
        // the host sends the TransferedEvent first and answers later
        server[0].send("9999", "<TransferedEvent><monitorCrossRefID>1</monitorCrossRefID><primaryOldCall><callID>7</callID>"
            + "<deviceID>201</deviceID></primaryOldCall>" + dev("transferringDevice", "201") + "<transferredConnections>"
            + "<connectionListItem><newConnection><callID>8</callID><deviceID>202</deviceID></newConnection></connectionListItem>"
            + "</transferredConnections><localConnectionInfo>null</localConnectionInfo><cause>singleStepTransfer</cause></TransferedEvent>");
        Thread.sleep(500);
        return "<SingleStepTransferCallResponse/>";
      }
    });
    Provider provider = JtapiPeerFactory.getJtapiPeer(JtapiPeerImpl.class.getName())
        .getProvider(server[0].port() + "@127.0.0.1;csta.implicitAssociation=true");
    try {
      provider.getAddress("201");
      server[0].send("9999", "<SystemStatus><systemStatus>normal</systemStatus></SystemStatus>");
      server[0].send("9999", "<EstablishedEvent><monitorCrossRefID>1</monitorCrossRefID><establishedConnection><callID>7</callID>"
          + "<deviceID>201</deviceID></establishedConnection>" + dev("answeringDevice", "201") + dev("callingDevice", "202")
          + dev("calledDevice", "201") + "<localConnectionInfo>connected</localConnectionInfo><cause>newCall</cause></EstablishedEvent>");
      TerminalConnection tc = null;
      for (int i = 0; i < 100 && (tc == null || provider.getState() != Provider.IN_SERVICE); i++) {
        Thread.sleep(50);
        TerminalConnection[] tcs = provider.getTerminal("201").getTerminalConnections();
        tc = tcs != null && tcs.length > 0 && tcs[0].getState() == TerminalConnection.ACTIVE ? tcs[0] : null;
      }
      Call call = tc.getConnection().getCall();
      ((CallControlCall) call).transfer("203");
      assertEquals(Call.INVALID, call.getState());
    } finally {
      provider.shutdown();
      server[0].close();
    }
  }

  private static String dev(String tag, String device) {
    return "<" + tag + "><deviceIdentifier>" + device + "</deviceIdentifier></" + tag + ">";
  }

  private static Exception failure(Provider provider, String device) {
    try {
      provider.getAddress(device);
    } catch (Exception e) {
      return e;
    }
    fail("no exception for " + device);
    return null;
  }
}
