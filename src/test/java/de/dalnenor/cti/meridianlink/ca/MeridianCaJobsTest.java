/*
 * Exercises the CA end to end. One MeridianLinkHost with eighteen DNs and one CA started through
 * CAStarter are shared by all tests, and each test connects its own Client, which first awaits
 * SystemStatus normal. Client.request matches answers by invoke id, while Client.await matches
 * events by root and text; frames not yet wanted are parked in the client's backlog. One test runs
 * a ConnectionListener against a raw server socket that answers the registration itself, and one
 * checks SimpleLicencer directly.
 */
package de.dalnenor.cti.meridianlink.ca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.dalnenor.cti.meridianlink.ca.licensing.SimpleLicencer;
import de.dalnenor.cti.meridianlink.ca.standalone.CAStarter;
import de.dalnenor.cti.meridianlink.callcontrol.ConnectionListener;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.meridian.MeridianLinkHost;

/**
 * The Meridian CA's jobs through CAStarter against the stand-in Meridian Link host, with a plain CSTA-XML client.
 * Each test uses its own DNs, so the host's calls of one test do not touch another.
 */
public class MeridianCaJobsTest {

	private static final String NS = " xmlns=\"http://www.ecma.ch/standards/ecma-323/csta/ed2\"";

	private static MeridianLinkHost host;
	private static int caPort;
	/**
	 * JUnit creates a new test instance per test, so this starts null each time, which connect's
	 * loop relies on.
	 */
	private Client client;

	@BeforeClass
	public static void startHostAndCa() throws Exception {
		host = new MeridianLinkHost(0, new String[] { "201", "202", "203", "211", "212", "301", "302", "303", "401", "402", "403", "501",
				"502", "503", "601", "602", "603", "701" }, 16);
		host.start();
		caPort = freePort();
		// Arguments are the host address and port and the CA's listening port, followed by "false"
		// and "0".
		CAStarter.main(new String[] { "127.0.0.1", "" + host.getPort(), "" + caPort, "false", "0" });
	}

	@AfterClass
	public static void stop() throws Exception {
		CAStarter.shutdownCA(null);
		host.stop();
	}

	@After
	public void closeClient() throws Exception {
		if (client != null) client.close();
	}

	private Client connect() throws Exception {
		// Retries 50 ms apart until a socket opens, as main may return before the CA listens.
		for (int i = 0; i < 100 && client == null; i++) {
			try {
				client = new Client(caPort);
			} catch (IOException e) {
				Thread.sleep(50);
			}
		}
		// SystemStatus normal is the first frame awaited, so a test only starts once it has been
		// seen.
		client.await("SystemStatus", "<systemStatus>normal</systemStatus>");
		return client;
	}

	/**
	 * Places a call and waits for an alerting DeliveredEvent. With an answerer, it answers that
	 * same call id at the answerer's device and awaits EstablishedEvent on both monitors. With
	 * null the call stays alerting. Returns the id from MakeCallResponse.
	 */
	private String call(String from, String to, String answerer) throws Exception {
		String id = value(client.request("<MakeCall" + NS + "><callingDevice>" + from + "</callingDevice><calledDirectoryNumber>"
				+ to + "</calledDirectoryNumber></MakeCall>", "MakeCallResponse"), "callID");
		client.await("DeliveredEvent", "<localConnectionInfo>alerting</localConnectionInfo>");
		if (answerer != null) {
			client.request("<AnswerCall" + NS + ">" + conn("callToBeAnswered", id, answerer) + "</AnswerCall>", "AnswerCallResponse");
			// The trailing "<" pins the cross-ref id to exactly this DN, so "21" would not match
			// "211". The ids here equal the DNs, as the MonitorStop by DN below relies on.
			client.await("EstablishedEvent", "<monitorCrossRefID>" + answerer + "<");
			client.await("EstablishedEvent", "<monitorCrossRefID>" + from + "<");
		}
		return id;
	}

	/**
	 * Responses are not kept; cross-ref ids equal the DN, as the tests use them.
	 */
	private void monitor(String... dns) throws Exception {
		for (String dn : dns)
			client.request("<MonitorStart" + NS + "><monitorObject><deviceObject>" + dn + "</deviceObject></monitorObject></MonitorStart>",
					"MonitorStartResponse");
	}

	/**
	 * Consults from device on its existing call. The existing call must turn held, then consulted
	 * answers the new call id and device sees EstablishedEvent. options is inserted verbatim after
	 * consultedDevice; the consultation's call id is returned.
	 */
	private String consult(String existing, String device, String consulted, String options) throws Exception {
		String id = value(client.request("<ConsultationCall" + NS + ">" + conn("existingCall", existing, device) + "<consultedDevice>"
				+ consulted + "</consultedDevice>" + options + "</ConsultationCall>", "ConsultationCallResponse"), "callID");
		client.await("HeldEvent", "<callID>" + existing + "<");
		client.request("<AnswerCall" + NS + ">" + conn("callToBeAnswered", id, consulted) + "</AnswerCall>", "AnswerCallResponse");
		client.await("EstablishedEvent", "<monitorCrossRefID>" + device + "<");
		return id;
	}

	@Test
	public void registersReportsSystemStatusAndKeepsHeartbeat() throws Exception {
		connect();
		// Polls up to 200 × 100 ms = 20 s until the host has received more messages of this type
		// than before.
		int before = host.received(0x0107);
		for (int i = 0; i < 200 && host.received(0x0107) == before; i++) Thread.sleep(100); // heartbeat every 10 s
		assertTrue(host.received(0x0107) > before);
		String rsp = client.request("<RequestSystemStatus" + NS + "/>", "RequestSystemStatusResponse");
		assertEquals("normal", value(rsp, "systemStatus"));
	}

	@Test
	public void monitorsMakesAnswersAndClearsCall() throws Exception {
		connect();
		monitor("211", "212");
		String id = call("211", "212", "212");
		client.request("<ClearConnection" + NS + ">" + conn("connectionToBeCleared", id, "211") + "</ClearConnection>",
				"ClearConnectionResponse");
		client.await("ConnectionClearedEvent", "<monitorCrossRefID>211<");
		client.await("ConnectionClearedEvent", "<monitorCrossRefID>212<");
		for (String dn : new String[] { "211", "212" })
			client.request("<MonitorStop" + NS + "><monitorCrossRefID>" + dn + "</monitorCrossRefID></MonitorStop>", "MonitorStopResponse");
		// Once its monitors are stopped, AnswerCall at 212 is refused with invalidMonitorObject.
		assertTrue(client.request("<AnswerCall" + NS + ">" + conn("callToBeAnswered", id, "212") + "</AnswerCall>", "CSTAErrorCode")
				.contains("invalidMonitorObject"));
	}

	@Test
	public void consultsAndTransfers() throws Exception {
		connect();
		monitor("301", "302", "303");
		String held = call("301", "302", "302");
		String active = consult(held, "302", "303", "");
		String rsp = client.request("<TransferCall" + NS + ">" + conn("heldCall", held, "302") + conn("activeCall", active, "302")
				+ "</TransferCall>", "TransferCallResponse");
		// The response names 303 as the device left in the call, and all three parties get
		// TransferedEvent.
		assertEquals("303", value(rsp, "deviceID"));
		client.await("TransferedEvent", "<monitorCrossRefID>302<");
		client.await("TransferedEvent", "<monitorCrossRefID>301<");
		client.await("TransferedEvent", "<monitorCrossRefID>303<");
		// Clearing held at 301 ends the call at 303 too, so the transferred call is still reached
		// under held's id.
		client.request("<ClearConnection" + NS + ">" + conn("connectionToBeCleared", held, "301") + "</ClearConnection>",
				"ClearConnectionResponse");
		client.await("ConnectionClearedEvent", "<monitorCrossRefID>303<");
	}

	@Test
	public void consultsAndConferences() throws Exception {
		connect();
		monitor("401", "402", "403");
		String held = call("401", "402", "402");
		// conferenceOnly is passed through as a consult option; the ConferenceCall response must
		// carry the active call's id.
		String active = consult(held, "402", "403", "<consultOptions>conferenceOnly</consultOptions>");
		String rsp = client.request("<ConferenceCall" + NS + ">" + conn("heldCall", held, "402") + conn("activeCall", active, "402")
				+ "</ConferenceCall>", "ConferenceCallResponse");
		assertEquals(active, value(rsp, "callID"));
		client.await("ConferencedEvent", "<monitorCrossRefID>402<");
		client.await("ConferencedEvent", "<monitorCrossRefID>401<");
		client.await("ConferencedEvent", "<monitorCrossRefID>403<");
		client.request("<ClearConnection" + NS + ">" + conn("connectionToBeCleared", active, "402") + "</ClearConnection>",
				"ClearConnectionResponse");
	}

	@Test
	public void consultsAndReconnects() throws Exception {
		connect();
		monitor("501", "502", "503");
		String held = call("501", "502", "502");
		String active = consult(held, "502", "503", "");
		// Reconnect must clear the consultation and retrieve the held call.
		client.request("<ReconnectCall" + NS + ">" + conn("activeCall", active, "502") + conn("heldCall", held, "502")
				+ "</ReconnectCall>", "ReconnectCallResponse");
		client.await("ConnectionClearedEvent", "<callID>" + active + "<");
		client.await("RetrievedEvent", "<callID>" + held + "<");
		client.request("<ClearConnection" + NS + ">" + conn("connectionToBeCleared", held, "502") + "</ClearConnection>",
				"ClearConnectionResponse");
		// Checks every parked frame; f[0] is the invoke id and f[1] the XML.
		for (String[] f : client.backlog) // a retrieved call is no new call
			assertFalse(f[1], f[1].contains("<EstablishedEvent") && f[1].contains("<callID>" + held + "<"));
	}

	@Test
	public void forwardsSnapshotsAndRefusesUnsupported() throws Exception {
		connect();
		monitor("601", "603");
		// Forwards 602 immediately to 603, so the unanswered call from 601 to 602 alerts at 603,
		// as the snapshot of 603 shows.
		client.request("<SetForwarding" + NS + "><device>602</device><forwardingType>forwardImmediate</forwardingType>"
				+ "<activateForward>true</activateForward><forwardDN>603</forwardDN></SetForwarding>", "SetForwardingResponse");
		String id = call("601", "602", null);
		String snap = client.request("<SnapshotDevice" + NS + "><snapshotObject>603</snapshotObject></SnapshotDevice>",
				"SnapshotDeviceResponse");
		assertTrue(snap.contains("<callID>" + id + "</callID>") && snap.contains(">alerting<"));
		client.request("<ClearConnection" + NS + ">" + conn("connectionToBeCleared", id, "601") + "</ClearConnection>",
				"ClearConnectionResponse");
		// Clearing at 601 must also end the forwarded leg at 603.
		client.await("ConnectionClearedEvent", "<monitorCrossRefID>603<");
		for (int i = 0; i < 2; i++) // off twice: "already off" is no error
			client.request("<SetForwarding" + NS + "><device>602</device><forwardingType>forwardImmediate</forwardingType>"
					+ "<activateForward>false</activateForward></SetForwarding>", "SetForwardingResponse");
		// HoldCall on this call is answered with serviceNotSupported.
		assertTrue(client.request("<HoldCall" + NS + ">" + conn("callToBeHeld", id, "601") + "</HoldCall>", "CSTAErrorCode")
				.contains("serviceNotSupported"));
	}

	/** Progress and StatusChange messages the host sends for unanswered and busy calls, as CSTA events and errors. */
	@Test
	public void mapsUnansweredAndBusyCallsToEvents() throws Exception {
		connect();
		monitor("201", "202", "203");
		String id = call("201", "202", null);
		client.request("<ClearConnection" + NS + ">" + conn("connectionToBeCleared", id, "201") + "</ClearConnection>",
				"ClearConnectionResponse");
		client.await("ConnectionClearedEvent", "<monitorCrossRefID>202<");
		// 201 answers a call from 202, so 201 is then in a call. A MakeCall from 201 is refused
		// with invalidObjectState, while 203's call to 201 gets a call id but then FailedEvent and
		// a clear with callNotAnswered.
		String busy = call("202", "201", "201");
		String error = client.request("<MakeCall" + NS + "><callingDevice>201</callingDevice><calledDirectoryNumber>203"
				+ "</calledDirectoryNumber></MakeCall>", "CSTAErrorCode");
		assertEquals("invalidObjectState", value(error, "stateIncompatibility"));
		String failed = value(client.request("<MakeCall" + NS + "><callingDevice>203</callingDevice><calledDirectoryNumber>201"
				+ "</calledDirectoryNumber></MakeCall>", "MakeCallResponse"), "callID");
		client.await("FailedEvent", "<monitorCrossRefID>203<");
		client.await("ConnectionClearedEvent", "<cause>callNotAnswered</cause>");
		client.request("<ClearConnection" + NS + ">" + conn("connectionToBeCleared", failed, "203") + "</ClearConnection>",
				"ClearConnectionResponse");
		client.request("<ClearConnection" + NS + ">" + conn("connectionToBeCleared", busy, "201") + "</ClearConnection>",
				"ClearConnectionResponse");
	}

	/** Host causes and failed preconditions as CSTA errors. */
	@Test
	public void mapsCausesToErrors() throws Exception {
		connect();
		monitor("701");
		// 999 and 998 are not host DNs, so each request must fail with the CSTA error for that
		// role.
		assertTrue(client.request("<MonitorStart" + NS + "><monitorObject><deviceObject>999</deviceObject></monitorObject></MonitorStart>",
				"CSTAErrorCode").contains("invalidMonitorObject"));
		assertTrue(client.request("<MakeCall" + NS + "><callingDevice>701</callingDevice><calledDirectoryNumber>999</calledDirectoryNumber>"
				+ "</MakeCall>", "CSTAErrorCode").contains("invalidCalledDeviceID"));
		assertTrue(client.request("<MakeCall" + NS + "><callingDevice>998</callingDevice><calledDirectoryNumber>701</calledDirectoryNumber>"
				+ "</MakeCall>", "CSTAErrorCode").contains("invalidCallingDeviceID"));
		assertTrue(client.request("<SetForwarding" + NS + "><device>999</device><forwardingType>forwardImmediate</forwardingType>"
				+ "<activateForward>true</activateForward><forwardDN>701</forwardDN></SetForwarding>", "CSTAErrorCode")
				.contains("requestIncompatibleWithDevice"));
		// forwardBusy is refused with invalidForwardingType, and call id 77 is unknown, so
		// AnswerCall gets invalidCallID.
		assertTrue(client.request("<SetForwarding" + NS + "><device>701</device><forwardingType>forwardBusy</forwardingType>"
				+ "<activateForward>true</activateForward><forwardDN>702</forwardDN></SetForwarding>", "CSTAErrorCode")
				.contains("invalidForwardingType"));
		assertTrue(client.request("<AnswerCall" + NS + ">" + conn("callToBeAnswered", "77", "701") + "</AnswerCall>", "CSTAErrorCode")
				.contains("invalidCallID"));
	}

	/** A host that refuses the registration (association 0): no SystemStatus, requests fail, the CA registers again. */
	@Test
	public void refusedRegistrationReportsNoSystemStatus() throws Exception {
		// A bare server socket plays the host, so the test writes the registration answers itself.
		ServerSocket refusing = new ServerSocket(0);
		int port = freePort();
		ConnectionListener ca = new ConnectionListener("127.0.0.1", refusing.getLocalPort(), port, false, false, "0", true);
		ca.start();
		// Connects to the listener's client port, retrying 50 ms apart until it is open.
		for (int i = 0; i < 100 && client == null; i++) {
			try {
				client = new Client(port);
			} catch (IOException e) {
				Thread.sleep(50);
			}
		}
		Socket link = refusing.accept();
		DataInputStream in = new DataInputStream(link.getInputStream());
		for (int i = 0; i < 2; i++) { // registration, answered with association 0 and "association table full"
			byte[] f = new byte[4];
			in.readFully(f);
			// Byte 3 of the 4-byte header is taken as the total frame length, so 17 there leaves
			// 13 bytes to read.
			byte[] rest = new byte[(f[3] & 0xff) - 4];
			in.readFully(rest);
			// The message type is read big-endian from bytes 3 and 4 of the rest.
			assertEquals(0x0101, ((rest[3] & 0xff) << 8) | (rest[4] & 0xff));
			link.getOutputStream().write(new byte[] { (byte) 0xff, 0x0a, 0, 17, 0, (byte) 0x80, 2, 1, 2, 0, 0x71, 3, 1, 0x78, 4, 5, 2 });
		}
		// With no accepted registration, MonitorStart fails with a generic error.
		assertTrue(client.request("<MonitorStart" + NS + "><monitorObject><deviceObject>201</deviceObject></monitorObject></MonitorStart>",
				"CSTAErrorCode").contains("generic"));
		// Only frames already parked by the waits are checked, matched as "<SystemStatus" followed
		// by a space.
		assertFalse(client.backlogHas("SystemStatus"));
		ca.shutdown();
		link.close();
		refusing.close();
	}

	@Test
	public void licencerRefusesEveryClient() {
		// authenticate must return false for both argument sets tried.
		assertFalse(new SimpleLicencer().authenticate("CA", "admin", "admin"));
		assertFalse(new SimpleLicencer().authenticate("", "", ""));
	}

	/**
	 * conn("heldCall", "5", "302") gives a heldCall element holding callID 5 and deviceID 302.
	 */
	static String conn(String tag, String callId, String device) {
		return "<" + tag + "><callID>" + callId + "</callID><deviceID>" + device + "</deviceID></" + tag + ">";
	}

	/**
	 * Same lookup as CstaTestClient.value, on a raw XML string: the text of the first element with
	 * this name.
	 */
	static String value(String xml, String element) {
		int start = xml.indexOf('>', xml.indexOf("<" + element)) + 1;
		return xml.substring(start, xml.indexOf("</" + element + ">", start));
	}

	static int freePort() throws IOException {
		ServerSocket s = new ServerSocket(0);
		int port = s.getLocalPort();
		s.close();
		return port;
	}

	/** A plain CSTA-XML client: 00 00, 2-byte length (header included), 4-char invoke id, XML. */
	static class Client {
		private final Socket socket;
		private final DataInputStream in;
		private final OutputStream out;
		/**
		 * Each parked frame is {invoke id, XML}, kept in arrival order.
		 */
		private final List<String[]> backlog = new ArrayList<String[]>();
		/**
		 * Pre-incremented, so the first id is "1001"; ids stay four characters up to 9999.
		 */
		private int invoke = 1000;

		Client(int port) throws IOException {
			socket = new Socket("127.0.0.1", port);
			// An 8-second read timeout makes await fail with the parked frames listed.
			socket.setSoTimeout(8000);
			in = new DataInputStream(socket.getInputStream());
			out = socket.getOutputStream();
		}

		/** Sends a request and returns the answer with its invoke id, which must have the given root. */
		String request(String xml, String root) throws IOException {
			String id = "" + (++invoke); // 4 characters
			byte[] body = xml.getBytes(StandardCharsets.UTF_8);
			// Writes the header: two zero bytes, then the total length big-endian including the 8
			// header bytes; a 42-byte body gives 0, 50.
			out.write(new byte[] { 0, 0, (byte) ((body.length + 8) >> 8), (byte) (body.length + 8) });
			out.write(id.getBytes(StandardCharsets.US_ASCII));
			out.write(body);
			out.flush();
			// Matches on this invoke id and root, so events arriving before the answer are parked
			// for later awaits.
			String[] f = await(id, "<" + root, "");
			return f[1];
		}

		void await(String root, String text) throws IOException {
			await(null, "<" + root, text);
		}

		/**
		 * Looks only at parked frames and needs a space after the root, as with an xmlns
		 * attribute.
		 */
		boolean backlogHas(String root) {
			for (String[] f : backlog)
				if (f[1].contains("<" + root + " ")) return true;
			return false;
		}

		/**
		 * No deadline of its own: it reads until a frame matches or a single read times out after
		 * 8 s.
		 */
		private String[] await(String id, String root, String text) throws IOException {
			for (Iterator<String[]> it = backlog.iterator(); it.hasNext();) {
				String[] f = it.next();
				if (matches(f, id, root, text)) {
					it.remove();
					return f;
				}
			}
			while (true) {
				String[] f;
				try {
					byte[] h = new byte[8];
					in.readFully(h);
					byte[] body = new byte[(((h[2] & 0xff) << 8) | (h[3] & 0xff)) - 8];
					in.readFully(body);
					f = new String[] { new String(h, 4, 4, StandardCharsets.US_ASCII), new String(body, StandardCharsets.UTF_8) };
				} catch (SocketTimeoutException e) {
					StringBuilder b = new StringBuilder();
					for (String[] g : backlog)
						b.append("\n(").append(g[0]).append(") ").append(g[1]);
					throw new AssertionError("no (" + id + ") " + root + " with '" + text + "'; got" + b);
				}
				if (matches(f, id, root, text)) return f;
				backlog.add(f);
			}
		}

		private static boolean matches(String[] f, String id, String root, String text) {
			// A null id accepts any invoke id; root already carries its "<", so only the following
			// character is checked.
			return (id == null || f[0].equals(id)) && (f[1].contains(root + " ") || f[1].contains(root + ">") || f[1].contains(root + "/>"))
					&& f[1].contains(text);
		}

		void close() throws IOException {
			socket.close();
		}
	}
}
