package de.dalnenor.cti.cstajtapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import de.dalnenor.cti.cstajtapi.extensions.DeviceOutOfServiceException;
import de.dalnenor.cti.cstajtapi.extensions.OverallMonitorLimitExceededException;
import de.dalnenor.cti.cstaxml.CSTAXMLMessage;
import de.dalnenor.cti.cstaxml.CstaXmlTestServer;

import javax.telephony.InvalidArgumentException;
import javax.telephony.JtapiPeerFactory;
import javax.telephony.Provider;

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
