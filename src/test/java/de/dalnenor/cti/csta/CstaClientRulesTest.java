package de.dalnenor.cti.csta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Rules of 003's CSTA client library (CstaBean over CstaAdaptorFactory and PlainTcpSocketAdaptor), against a
 * fake CSTA server socket held by the test: connect string, ACSE, response correlation and timeout.
 */
public class CstaClientRulesTest {

  private ServerSocket server;
  private volatile Socket peer;
  private volatile String acseString;
  private volatile int sent;
  private CstaBean bean;

  @Before
  public void listen() throws Exception {
    server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
  }

  @After
  public void close() throws Exception {
    server.close(); // first, so that a reconnect of the adaptor fails at once
    if (bean != null) bean.stop();
    if (peer != null) peer.close();
  }

  /** Accepts one client; acse null = implicit association, else answers the AARQ with accept or reject. */
  private void serve(final Boolean acse) {
    new Thread() {
      public void run() {
        try {
          peer = server.accept();
          if (acse != null) {
            AcseAuthentication.authenticateServer(peer.getOutputStream(), peer.getInputStream(),
                new AcseAuthentication.AuthenticationCheck() {
                  public boolean check(String s) {
                    acseString = s;
                    return acse.booleanValue();
                  }
                });
          }
        } catch (Exception e) {
        }
      }
    }.start();
  }

  private String connect(String props) {
    return server.getLocalPort() + "@127.0.0.1" + props;
  }

  private static String[] readFrame(DataInputStream in) throws Exception {
    byte[] header = new byte[8];
    in.readFully(header);
    byte[] body = new byte[(((header[2] & 0xff) << 8) + (header[3] & 0xff)) - 8];
    in.readFully(body);
    return new String[] { new String(header, 4, 4, "US-ASCII"), new String(body, "UTF-8") };
  }

  private static void writeFrame(OutputStream out, String invokeId, String xml) throws Exception {
    byte[] body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml).getBytes("UTF-8");
    byte[] msg = new byte[body.length + 8];
    msg[2] = (byte) (msg.length >> 8);
    msg[3] = (byte) msg.length;
    System.arraycopy(invokeId.getBytes("US-ASCII"), 0, msg, 4, 4);
    System.arraycopy(body, 0, msg, 8, body.length);
    out.write(msg);
    out.flush();
  }

  @Test
  public void connectStringAndAcse() throws Exception {
    // port@host, then key=value tokens; tokens without '=' or with an empty value are dropped
    serve(Boolean.TRUE);
    bean = new CstaBean(connect(";applicationID=app7;k=v;noValue;empty="));
    bean.start();
    assertTrue(bean.isConnected());
    assertTrue(acseString, acseString.startsWith("app7;"));
    assertTrue(acseString, acseString.contains(";k=v"));
    assertTrue(acseString, acseString.contains(";csta.port=" + server.getLocalPort()));
    assertTrue(acseString, acseString.contains(";csta.hostName=127.0.0.1"));
    assertFalse(acseString, acseString.contains("noValue") || acseString.contains("empty"));
    bean.stop();
    peer.close();

    // rejected association: the constructor fails
    serve(Boolean.FALSE);
    try {
      bean = null;
      new CstaBean(connect(";applicationID=app7"));
      fail("rejected ACSE must fail the connect");
    } catch (CstaOperationException expected) {
    }
    peer.close();

    // implicit association: no AARQ is sent, the server sends nothing
    serve(null);
    bean = new CstaBean(connect(";csta.implicitAssociation=true"));
    bean.start();
    assertTrue(bean.isConnected());
    bean.stop();

    // an unknown transport adaptor class
    try {
      bean = null;
      new CstaBean(connect(";csta.transportAdaptor=no.such.Adaptor"));
      fail("unknown transport adaptor must fail");
    } catch (CstaProtocolException expected) {
    }
  }

  @Test
  public void responseIsCorrelatedByInvokeIdAndEventsGoToListeners() throws Exception {
    serve(Boolean.TRUE);
    bean = new CstaBean(connect(";applicationID=app"));
    final List events = new Vector();
    bean.addListener(new CstaEventListener() {
      public void handleEvent(CSTAEventBase e) {
        if (e instanceof MessageReceivedEvent) events.add(((MessageReceivedEvent) e).getMessage().getRootName());
      }
    });
    bean.start();
    new Thread() {
      public void run() {
        try {
          String[] req = readFrame(new DataInputStream(peer.getInputStream()));
          writeFrame(peer.getOutputStream(), "9999",
              "<DeliveredEvent><monitorCrossRefID>1</monitorCrossRefID></DeliveredEvent>");
          writeFrame(peer.getOutputStream(), req[0],
              "<RequestSystemStatusResponse><systemStatus>normal</systemStatus></RequestSystemStatusResponse>");
        } catch (Exception e) {
        }
      }
    }.start();
    assertEquals("normal", new CstaTelephonyService(bean).getSystemStatus());
    assertEquals("[DeliveredEvent]", events.toString());
  }

  @Test
  public void unansweredRequestTimesOutAndLostConnectionFailsIt() throws Exception {
    serve(Boolean.TRUE);
    bean = new CstaBean(connect(";applicationID=app"));
    bean.start();
    try {
      bean.sendSynchronousRequestWithTimeout(CstaTelephonyService.buildRequest("RequestSystemStatus"), 300);
      fail("no response must time out");
    } catch (RequestTimeoutException expected) {
    }
    new Thread() {
      public void run() {
        try {
          DataInputStream in = new DataInputStream(peer.getInputStream());
          readFrame(in);
          readFrame(in);
          peer.close();
        } catch (Exception e) {
        }
      }
    }.start();
    try {
      bean.sendSynchronousRequestWithTimeout(CstaTelephonyService.buildRequest("RequestSystemStatus"), 10000);
      fail("a lost connection must fail the request");
    } catch (CstaFaultException expected) {
    }
  }

  @Test
  public void connectionLostWhileSendingDoesNotHang() throws Exception {
    serve(Boolean.TRUE);
    bean = new CstaBean(connect(";applicationID=app"));
    bean.start();
    Thread sender = new Thread() {
      public void run() {
        try {
          CstaXmlMessage request = CstaTelephonyService.buildRequest("RequestSystemStatus");
          request.setValue("RequestSystemStatus.extensions.privateData.private", new String(new char[20000]).replace('\0', 'x'));
          while (true) {
            bean.sendMessage(request);
            sent++;
          }
        } catch (Exception e) {
        }
      }
    };
    sender.start();
    for (int i = 0; i < 1000 && sent < 100; i++) Thread.sleep(1);
    peer.close(); // the adaptor's reader and the sender see the lost connection at once
    sender.join(5000);
    if (sender.isAlive()) bean = null; // a hung adaptor cannot be stopped in close()
    assertFalse("sending must end once the connection is lost", sender.isAlive());
  }
}
