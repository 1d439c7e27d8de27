package de.dalnenor.cti.cstajtapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.dalnenor.cti.cstajtapi.extensions.ExtendedCallControlCall;
import de.dalnenor.cti.cstaxml.CSTAXMLMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.telephony.Call;
import javax.telephony.Connection;
import javax.telephony.InvalidPartyException;
import javax.telephony.JtapiPeerFactory;
import javax.telephony.Provider;
import javax.telephony.TerminalConnection;
import javax.telephony.callcenter.ACDAddress;
import javax.telephony.callcenter.Agent;
import javax.telephony.callcenter.AgentTerminal;
import javax.telephony.callcenter.CallCenterCall;
import javax.telephony.callcontrol.CallControlAddress;
import javax.telephony.callcontrol.CallControlCall;
import javax.telephony.callcontrol.CallControlConnection;
import javax.telephony.callcontrol.CallControlForwarding;
import javax.telephony.callcontrol.CallControlTerminalConnection;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.cstapbx.StandInCstaPbx;

/**
 * JTAPI jobs of 004's provider that need a host beyond the two project CAs, run against the stand-in CSTA-XML PBX.
 * One provider for the class; each test uses its own addresses.
 */
public class StandInPbxJtapiTest {

  private static StandInCstaPbx pbx;
  private static ProviderImpl provider;

  @BeforeClass
  public static void connect() throws Exception {
    List<String> devices = new ArrayList<String>();
    for (int i = 200; i < 260; i++) devices.add(Integer.toString(i));
    pbx = new StandInCstaPbx(0, devices).start();
    provider = (ProviderImpl) JtapiPeerFactory.getJtapiPeer(JtapiPeerImpl.class.getName())
        .getProvider(pbx.getPort() + "@127.0.0.1;applicationID=StandInPbxJtapiTest");
    provider.setACDAddresses(new String[] { "g1" });
    waitUntil(new Callable<Boolean>() {
      public Boolean call() { return provider.getState() == Provider.IN_SERVICE; }
    });
  }

  @AfterClass
  public static void close() throws Exception {
    provider.shutdown();
    pbx.close();
  }

  private static void waitUntil(Callable<Boolean> condition) throws Exception {
    for (int i = 0; i < 100 && !condition.call(); i++) Thread.sleep(50);
    assertTrue("condition not reached", condition.call());
  }

  private static TerminalConnection tc(Call call) {
    return call.getConnections()[0].getTerminalConnections()[0];
  }

  private static int ccState(Call call) {
    return ((CallControlTerminalConnection) tc(call)).getCallControlState();
  }

  /** The first terminal connection at a, once the host's events have put one there. */
  private static TerminalConnection ringing(final String a) throws Exception {
    waitUntil(new Callable<Boolean>() {
      public Boolean call() throws Exception {
        TerminalConnection[] tcs = provider.getTerminal(a).getTerminalConnections();
        return tcs != null && tcs.length > 0 && tcs[0].getState() == TerminalConnection.RINGING;
      }
    });
    return provider.getTerminal(a).getTerminalConnections()[0];
  }

  /** a calls b; b answers if asked to. Returns a's call. */
  private static Call call(String a, String b, boolean answer) throws Exception {
    provider.getAddress(b);
    Call call = provider.createCall();
    call.connect(provider.getTerminal(a), provider.getAddress(a), b);
    if (answer) {
      ringing(b).answer();
      waitUntil(new Callable<Boolean>() {
        public Boolean call() { return ccState(call) == CallControlTerminalConnection.TALKING; }
      });
    }
    return call;
  }

  /** a, talking on call1, consults c, who answers. Returns the consultation call. */
  private static Call consult(Call call1, String c) throws Exception {
    provider.getAddress(c);
    Call call2 = provider.createCall();
    ((CallControlCall) call2).consult(tc(call1), c);
    ringing(c).answer();
    waitUntil(new Callable<Boolean>() {
      public Boolean call() { return ccState(call2) == CallControlTerminalConnection.TALKING; }
    });
    return call2;
  }

  /** The devices the host has on the call. */
  private static String parties(String callID, String device) throws Exception {
    CSTAXMLMessage snap = provider.getTelephonyService().snapshotCall(callID, device, null);
    String list = "";
    for (int i = 0; i < snap.getSnapshotCallSnapshotDataListSize(); i++) list += snap.getSnapshotCallDeviceOnCall(i) + " ";
    return list.trim();
  }

  @Test
  public void redirectDivertsTheAlertingConnection() throws Exception {
    Call call = call("200", "201", false);
    final Connection atB = ringing("201").getConnection();
    provider.getAddress("202");
    waitUntil(new Callable<Boolean>() {
      public Boolean call() { return ((CallControlConnection) atB).getCallControlState() == CallControlConnection.ALERTING; }
    });
    ((CallControlConnection) atB).redirect("202");
    assertEquals("200 202", parties(((CallImpl) call).getCSTACallID(), "200"));
    // the host's DivertedEvent takes the call away from 201, its DeliveredEvent puts 202 on the caller's call
    waitUntil(new Callable<Boolean>() {
      public Boolean call() throws Exception {
        TerminalConnection[] tcs = provider.getTerminal("201").getTerminalConnections();
        return (tcs == null || tcs.length == 0) && call.getConnections()[1].getAddress().getName().equals("202");
      }
    });
  }

  @Test
  public void consultHoldsTheCallAndConferenceJoinsBoth() throws Exception {
    Call call1 = call("203", "204", true);
    Call call2 = consult(call1, "205");
    assertEquals(CallControlTerminalConnection.HELD, ccState(call1));
    ((CallControlCall) call2).conference(call1);
    String party = "203 204 205";
    assertEquals(party, parties(((CallImpl) call1).getCSTACallID(), "203"));
  }

  @Test
  public void blindTransferLeavesTheOtherTwoTalking() throws Exception {
    Call call1 = call("206", "207", true);
    Call call2 = consult(call1, "208");
    String callID = ((CallImpl) call1).getCSTACallID();
    ((ExtendedCallControlCall) call2).blindTransfer(call1);
    assertEquals(Call.INVALID, call1.getState());
    assertEquals(Call.INVALID, call2.getState());
    assertEquals("207 208", parties(callID, "207"));
  }

  @Test
  public void transferToANumberHandsTheCallOn() throws Exception {
    Call call = call("221", "222", true);
    String callID = ((CallImpl) call).getCSTACallID();
    provider.getAddress("223");
    ((CallControlCall) call).transfer("223");
    assertEquals(Call.INVALID, call.getState());
    assertEquals("222 223", parties(callID, "222"));
  }

  @Test
  public void alternateCallSwapsHeldAndTalking() throws Exception {
    final Call call1 = call("209", "210", true);
    final Call call2 = consult(call1, "211");
    ((ExtendedCallControlCall) call2).alternateCall(call1);
    waitUntil(new Callable<Boolean>() {
      public Boolean call() {
        return ccState(call1) == CallControlTerminalConnection.TALKING && ccState(call2) == CallControlTerminalConnection.HELD;
      }
    });
  }

  @Test
  public void callBackCallIsAccepted() throws Exception {
    Call call = call("212", "213", false);
    ((ExtendedCallControlCall) call).callBackCall();
  }

  @Test
  public void forwardingIsSetReadAndCancelled() throws Exception {
    CallControlAddress address = (CallControlAddress) provider.getAddress("214");
    address.setForwarding(new CallControlForwarding[] { new CallControlForwarding("215") });
    assertEquals("215", address.getForwarding()[0].getDestinationAddress());
    address.cancelForwarding();
    assertNull(address.getForwarding()[0].getDestinationAddress());
  }

  @Test
  public void agentStateAndRemovalReachTheHost() throws Exception {
    AgentTerminal terminal = (AgentTerminal) provider.getTerminal("216");
    ACDAddress group = provider.getACDAddresses()[0];
    Agent agent = terminal.addAgent(provider.getAddress("216"), group, Agent.NOT_READY, "agent16", null);
    agent.setState(Agent.READY);
    assertEquals("agentReady", provider.getTelephonyService().getAgentState("216", null).getAgentState());
    terminal.removeAgent(agent);
    assertEquals("agentNull", provider.getTelephonyService().getAgentState("216", null).getAgentState());
  }

  @Test
  public void applicationDataReachesTheOtherParty() throws Exception {
    Call call = call("217", "218", false);
    ((CallCenterCall) call).setApplicationData("ticket 42");
    final TerminalConnection atB = ringing("218");
    atB.answer();
    waitUntil(new Callable<Boolean>() {
      public Boolean call() throws Exception {
        return "ticket 42".equals(((CallCenterCall) atB.getConnection().getCall()).getApplicationData());
      }
    });
  }

  @Test
  public void consultToANumberTheHostRefusesFailsAsInvalidParty() throws Exception {
    Call call1 = call("219", "220", true);
    Call call2 = provider.createCall();
    try {
      ((CallControlCall) call2).consult(tc(call1), "999");
      fail("consult to 999 accepted");
    } catch (InvalidPartyException expected) {
      assertEquals(Call.INVALID, call2.getState());
    }
  }
}
