package de.dalnenor.cti.cstajtapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.dalnenor.cti.innovaphone.ca.standalone.CAStarterLicenced;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.telephony.Address;
import javax.telephony.Call;
import javax.telephony.Connection;
import javax.telephony.ConnectionListener;
import javax.telephony.InvalidArgumentException;
import javax.telephony.JtapiPeerFactory;
import javax.telephony.Provider;
import javax.telephony.ProviderEvent;
import javax.telephony.ProviderListener;
import javax.telephony.Terminal;
import javax.telephony.TerminalConnection;
import javax.telephony.callcontrol.CallControlCall;
import javax.telephony.callcontrol.CallControlCallObserver;
import javax.telephony.callcontrol.CallControlTerminalConnection;
import javax.telephony.events.CallEv;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.innovaphone.InnovaphonePbxStandIn;

/**
 * The JTAPI jobs against the Innovaphone CA (CAStarterLicenced) and its stand-in PBX: the provider as AnschaltTest
 * gets it, going in service, and call control whose JTAPI states follow the events the CA sends back.
 */
public class InnovaphoneCaJtapiTest {

  private static String pbxUrl;
  private Provider provider;
  private int caPort;

  @BeforeClass
  public static void startPbx() throws Exception {
    int port = freePort();
    InnovaphonePbxStandIn.main(new String[] { "" + port, "CtiApp", "secret", "201:alice", "202:bob", "203:carol" });
    await(isListening(port));
    pbxUrl = "ws://127.0.0.1:" + port + "/";
  }

  @Before
  public void startCa() throws Exception {
    caPort = freePort();
    CAStarterLicenced.main(new String[] { pbxUrl, "CtiApp", "secret", "" + caPort, "true" });
    await(isListening(caPort));
  }

  @After
  public void stop() {
    if (provider != null) provider.shutdown();
    CAStarterLicenced.shutdownCA(null);
  }

  @Test
  public void anschaltTestPathGoesInServiceAndObservesACall() throws Exception {
    // the peer, provider and address calls of AnschaltTest
    provider = JtapiPeerFactory.getJtapiPeer("de.dalnenor.cti.cstajtapi.JtapiPeerImpl")
        .getProvider(caPort + "@127.0.0.1;applicationID=anschalt");
    final List<String> providerEvents = new Vector<String>();
    provider.addProviderListener(new ProviderListener() {
      public void providerInService(ProviderEvent e) { providerEvents.add("inService"); }
      public void providerEventTransmissionEnded(ProviderEvent e) { providerEvents.add("ended"); }
      public void providerOutOfService(ProviderEvent e) { providerEvents.add("outOfService"); }
      public void providerShutdown(ProviderEvent e) { providerEvents.add("shutdown"); }
    });
    await(inService(provider));
    Address a = provider.getAddress("201");
    assertEquals("201", a.getName());
    try {
      provider.getAddress("999");
      fail("unknown device");
    } catch (InvalidArgumentException e) {
      // the CA refuses the MonitorStart
    }
    Address b = provider.getAddress("202");
    final List<String> seen = observe(b);
    final List<String> heard = new Vector<String>();
    b.addCallListener((ConnectionListener) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] { ConnectionListener.class }, new InvocationHandler() {
          public Object invoke(Object proxy, Method m, Object[] args) {
            heard.add(m.getName());
            return null;
          }
        }));
    provider.createCall().connect(a.getTerminals()[0], a, "202");
    await(contains(seen, "ConnAlertingEv"));
    await(contains(heard, "connectionAlerting"));
    provider.shutdown();
    provider = null;
    assertTrue(providerEvents.toString(), providerEvents.contains("shutdown"));
  }

  @Test
  public void callControlFollowsTheEventsOfTheCa() throws Exception {
    provider = JtapiPeerFactory.getJtapiPeer(JtapiPeerImpl.class.getName())
        .getProvider(caPort + "@127.0.0.1;applicationID=callcontrol");
    await(inService(provider));
    Address a = provider.getAddress("201");
    Terminal ta = provider.getTerminal("201");
    Terminal tb = provider.getTerminal("202");
    Terminal tc = provider.getTerminal("203");
    List<String> seenA = observe(a);

    // Call.connect -> MakeCall; TerminalConnection.answer -> AnswerCall
    Call call1 = provider.createCall();
    call1.connect(ta, a, "202");
    CallControlTerminalConnection tcB = await(terminalConnection(tb, CallControlTerminalConnection.RINGING));
    tcB.answer();
    CallControlTerminalConnection tcA = await(terminalConnection(ta, CallControlTerminalConnection.TALKING));
    await(state(tcB, CallControlTerminalConnection.TALKING));
    await(contains(seenA, "CallCtlConnEstablishedEv"));

    // hold / unhold -> HoldCall / RetrieveCall
    tcA.hold();
    await(state(tcA, CallControlTerminalConnection.HELD));
    tcA.unhold();
    await(state(tcA, CallControlTerminalConnection.TALKING));

    // consultation by hand: hold, a second call to 203, then CallControlCall.transfer -> TransferCall
    tcA.hold();
    await(state(tcA, CallControlTerminalConnection.HELD));
    Call call2 = provider.createCall();
    call2.connect(ta, a, "203");
    CallControlTerminalConnection tcC = await(terminalConnection(tc, CallControlTerminalConnection.RINGING));
    tcC.answer();
    await(state(tcC, CallControlTerminalConnection.TALKING));
    ((CallControlCall) call2).transfer(call1);
    await(state(tcA, CallControlTerminalConnection.DROPPED));
    assertEquals(Call.INVALID, call1.getState());
    await(state(tcB, CallControlTerminalConnection.TALKING));

    // Connection.disconnect -> ClearConnection
    Connection connC = tcC.getConnection();
    connC.disconnect();
    await(state(tcC, CallControlTerminalConnection.DROPPED));
    assertEquals(Connection.DISCONNECTED, connC.getState());
  }

  private static List<String> observe(Address anAddress) throws Exception {
    final List<String> seen = new Vector<String>();
    anAddress.addCallObserver(new CallControlCallObserver() {
      public void callChangedEvent(CallEv[] evs) {
        for (CallEv ev : evs) {
          for (Class<?> c : ev.getClass().getInterfaces()) seen.add(c.getSimpleName());
        }
      }
    });
    return seen;
  }

  private static Callable<CallControlTerminalConnection> terminalConnection(final Terminal t, final int state) {
    return new Callable<CallControlTerminalConnection>() {
      public CallControlTerminalConnection call() {
        TerminalConnection[] tcs = t.getTerminalConnections();
        for (int i = 0; tcs != null && i < tcs.length; i++) {
          if (((CallControlTerminalConnection) tcs[i]).getCallControlState() == state) return (CallControlTerminalConnection) tcs[i];
        }
        return null;
      }
    };
  }

  private static Callable<Boolean> state(final CallControlTerminalConnection tc, final int state) {
    return new Callable<Boolean>() {
      public Boolean call() { return tc.getCallControlState() == state ? Boolean.TRUE : null; }
    };
  }

  private static Callable<Boolean> inService(final Provider p) {
    return new Callable<Boolean>() {
      public Boolean call() { return p.getState() == Provider.IN_SERVICE ? Boolean.TRUE : null; }
    };
  }

  private static Callable<Boolean> contains(final List<String> l, final String s) {
    return new Callable<Boolean>() {
      public Boolean call() { return l.contains(s) ? Boolean.TRUE : null; }
    };
  }

  /** True once a server listens on the port (checked by binding it, so the CA sees no client). */
  private static Callable<Boolean> isListening(final int port) {
    return new Callable<Boolean>() {
      public Boolean call() {
        try {
          new ServerSocket(port).close();
          return null;
        } catch (IOException e) {
          return Boolean.TRUE;
        }
      }
    };
  }

  private static <T> T await(Callable<T> c) throws Exception {
    for (int i = 0; i < 100; i++) {
      T v = c.call();
      if (v != null) return v;
      Thread.sleep(100);
    }
    throw new AssertionError("condition not reached within 10 s");
  }

  private static int freePort() throws IOException {
    ServerSocket s = new ServerSocket(0);
    int port = s.getLocalPort();
    s.close();
    return port;
  }
}
