/*
 * Runs a CstaConnection over a real loopback socket against CstaTestClient and checks the ACSE
 * login decision and the length-based framing. The test is its own MessageListener: each incoming
 * message, and the string "closed" when the link ends, go into received. next() waits up to five
 * seconds for the following entry and returns null on timeout. open() has to run before any client
 * call, and the @After close() tears down both ends.
 */
package de.dalnenor.cti.innovaphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.dalnenor.cti.csta.CstaXmlMessage;
import de.dalnenor.cti.csta3.Authenticator;
import de.dalnenor.cti.csta3.CstaConnection;
import de.dalnenor.cti.csta3.CstaMessage;
import de.dalnenor.cti.csta3.MessageListener;
import de.dalnenor.cti.csta3.UnsolicitedMessage;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.net.ServerSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

/**
 * The rules of the CA's client link (003 csta3, as the Innovaphone CA uses it): ACSE accept/reject and the framing.
 */
public class CstaLinkRulesTest implements MessageListener {

	/**
	 * Holds CstaMessage objects and the "closed" marker side by side; tests cast each entry to the
	 * type they expect.
	 */
	private final BlockingQueue<Object> received = new LinkedBlockingQueue<Object>();
	private CstaConnection connection;
	private CstaTestClient client;

	public void onMessage(CstaMessage message) {
		received.add(message);
	}

	public void onConnectionClosed() {
		received.add("closed");
	}

	/**
	 * Binds a listening socket on any free port, connects the client, then accepts. The client's
	 * connect succeeds before accept is called because the pending connection waits in the listen
	 * backlog. The listening socket is closed right after, since only one connection is used.
	 */
	private void open(boolean acse, Authenticator authenticator) throws Exception {
		received.clear();
		ServerSocket server = new ServerSocket(0);
		client = new CstaTestClient(server.getLocalPort());
		connection = new CstaConnection(server.accept(), this, acse, authenticator);
		server.close();
		connection.start();
	}

	@After
	public void close() throws Exception {
		client.close();
		connection.shutdown();
	}

	private Object next() throws InterruptedException {
		return received.poll(5, TimeUnit.SECONDS);
	}

	@Test
	public void acseAuthenticatorDecides() throws Exception {
		// Records the product, user and password the authenticator received, so the test can check
		// how the connect string was split.
		final String[] seen = new String[3];
		Authenticator onlyBob = new Authenticator() {
			public boolean authenticate(String product, String user, String passwd) {
				seen[0] = product;
				seen[1] = user;
				seen[2] = passwd;
				return user.equals("bob");
			}
		};
		open(true, onlyBob);
		byte[] answer = client.acse("CTI;login=alice;passwd=pw1");
		// For the refused user the answer starts with 0x64 rather than the accepted 0x61. The
		// string "CTI;login=alice;passwd=pw1" must reach the authenticator as CTI, alice and pw1,
		// and the connection then closes.
		assertEquals(0x64, answer[0]);
		assertEquals("CTI alice pw1", seen[0] + " " + seen[1] + " " + seen[2]);
		assertEquals("closed", next());
		// Closed here by hand because the @After only tears down the last client and connection.
		close();

		open(true, onlyBob);
		assertEquals(0x61, client.acse("CTI;login=bob;passwd=pw2")[0]);
		client.send("0001", "<RequestSystemStatus" + CstaTestClient.NS + "/>");
		assertEquals("RequestSystemStatus", ((CstaMessage) next()).getPayload().getRootName());
	}

	@Test
	public void framesAreSplitByTheirLength() throws Exception {
		open(false, null);
		byte[] a = CstaTestClient.frame("0007", "<MonitorStart" + CstaTestClient.NS + "/>");
		byte[] b = CstaTestClient.frame("0008", "<MakeCall" + CstaTestClient.NS + "/>");
		// Sends all of frame a plus the first 5 bytes of b, then the rest of b after 100 ms. The
		// reader must use the header length to split a from b and to wait for b's remainder.
		ByteArrayOutputStream both = new ByteArrayOutputStream();
		both.write(a);
		both.write(b, 0, 5);
		client.write(both.toByteArray());
		Thread.sleep(100);
		client.write(Arrays.copyOfRange(b, 5, b.length));
		CstaMessage first = (CstaMessage) next();
		CstaMessage second = (CstaMessage) next();
		assertEquals("0007 MonitorStart", first.getInvokeId() + " " + first.getPayload().getRootName());
		assertEquals("0008 MakeCall", second.getInvokeId() + " " + second.getPayload().getRootName());

		// A message sent on the server's own initiative must go out with invoke id 9999.
		connection.send(new UnsolicitedMessage(CstaXmlMessage.parse("<SystemStatus" + CstaTestClient.NS + "/>")));
		CstaTestClient.Frame event = client.read();
		assertEquals("9999", event.invokeId);
		assertTrue(event.xml.contains("SystemStatus"));

		// A 9-byte frame with 1 as its first header byte and a single space as body must end the
		// connection.
		client.write(new byte[] { 1, 0, 0, 9, '0', '0', '0', '9', ' ' });
		assertEquals("closed", next());
	}
}
