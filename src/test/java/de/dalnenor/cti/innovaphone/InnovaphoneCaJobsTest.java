/*
 * Drives the CA end to end. startPbx starts one PBX on a free port, with application CtiApp/secret
 * and users 201 alice, 202 bob and 203 carol. Each test then starts a CA through CAStarterLicenced
 * and connects a CstaTestClient to it. Tests send CSTA requests and await the responses and the
 * events carrying the monitorCrossRefID that monitor() returned, which tells the devices' events
 * apart. The @After shuts the CA down so the next test can start a fresh one on a new port.
 */
package de.dalnenor.cti.innovaphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import de.dalnenor.cti.innovaphone.ca.standalone.CAStarterLicenced;
import de.dalnenor.cti.innovaphone.CstaTestClient.Frame;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.innovaphone.InnovaphonePbxStandIn;

/**
 * The Innovaphone CA's jobs, each through CAStarterLicenced against the stand-in PBX with a plain CSTA client.
 */
public class InnovaphoneCaJobsTest {

	private static String pbxUrl;
	private CstaTestClient client;

	@BeforeClass
	public static void startPbx() throws Exception {
		int port = freePort();
		// Arguments are the port, the application name and password, then users as extension:name.
		InnovaphonePbxStandIn.main(new String[] { "" + port, "CtiApp", "secret", "201:alice", "202:bob", "203:carol" });
		// Tries a TCP connect up to 100 times, 50 ms apart, so pbxUrl is only used once the PBX
		// listens; if it never does, the loop simply ends after about 5 s.
		for (int i = 0; i < 100; i++) {
			try {
				new Socket("127.0.0.1", port).close();
				break;
			}
			catch (IOException e) {
				Thread.sleep(50);
			}
		}
		// Shared by every test as the first argument or the innoapp_url the CA is started with.
		pbxUrl = "ws://127.0.0.1:" + port + "/";
	}

	@After
	public void stopCa() throws Exception {
		if (client != null)
			client.close();
		// Stops the CA started in this test, so its listening port is freed before the next one
		// starts.
		CAStarterLicenced.shutdownCA(null);
	}

	private static int freePort() throws IOException {
		ServerSocket s = new ServerSocket(0);
		int port = s.getLocalPort();
		s.close();
		return port;
	}

	/** Starts the CA from arguments and connects a client, which gets SystemStatus normal. */
	private CstaTestClient startAndConnect() throws Exception {
		int port = freePort();
		// The client sends no AARQ here and gets SystemStatus directly, unlike the config-file
		// test.
		CAStarterLicenced.main(new String[] { pbxUrl, "CtiApp", "secret", "" + port, "false" });
		client = connect(port);
		assertEquals("normal", CstaTestClient.value(client.await("SystemStatus"), "systemStatus"));
		return client;
	}

	private static CstaTestClient connect(int port) throws Exception {
		// main can return before the CA listens, so connecting is retried 50 ms apart; the failure
		// of attempt 101 is rethrown.
		for (int i = 0; ; i++) {
			try {
				return new CstaTestClient(port);
			}
			catch (IOException e) {
				if (i == 100)
					throw e;
				Thread.sleep(50);
			}
		}
	}

	/**
	 * Every call sends invoke id "0100", and await matches by root only, so each response is taken
	 * in the order it arrives.
	 */
	private String monitor(String device) throws IOException {
		client.send("0100", "<MonitorStart" + CstaTestClient.NS + "><monitorObject><deviceObject>" + device
				+ "</deviceObject></monitorObject></MonitorStart>");
		return CstaTestClient.value(client.await("MonitorStartResponse"), "monitorCrossRefID");
	}

	private static String ref(String crossRef) {
		return "<monitorCrossRefID>" + crossRef + "</monitorCrossRefID>";
	}

	/**
	 * request("HoldCall", "callToBeHeld", "5", "201") gives a HoldCall whose callToBeHeld holds
	 * callID 5 and deviceID 201.
	 */
	private static String request(String root, String element, String callId, String device) {
		return "<" + root + CstaTestClient.NS + "><" + element + "><callID>" + callId + "</callID><deviceID>" + device
				+ "</deviceID></" + element + "></" + root + ">";
	}

	/** 201 calls 202 and 202 answers; returns the CSTA call ids of 201's and 202's side. */
	private String[] callAndAnswer(String from, String fromRef, String to, String toRef) throws IOException {
		// The two sides are addressed with separate call ids: the caller's from MakeCallResponse,
		// the callee's from the DeliveredEvent on toRef.
		client.send("0200", "<MakeCall" + CstaTestClient.NS + "><callingDevice>" + from + "</callingDevice><calledDirectoryNumber>"
				+ to + "</calledDirectoryNumber></MakeCall>");
		String callA = CstaTestClient.value(client.await("MakeCallResponse"), "callID");
		String callB = CstaTestClient.value(client.await("DeliveredEvent", ref(toRef)), "callID");
		client.send("0201", request("AnswerCall", "callToBeAnswered", callB, to));
		client.await("AnswerCallResponse");
		client.await("EstablishedEvent", ref(fromRef));
		return new String[] { callA, callB };
	}

	@Test
	public void startsFromConfigFileAndServesAnAcseClient() throws Exception {
		int port = freePort();
		// Writes a properties file whose keys carry what the other tests pass as arguments. The
		// innovaphone_ca_config property points main at it and is cleared in finally, so later
		// tests start from arguments.
		File config = File.createTempFile("innovaphone_ca", ".properties");
		config.deleteOnExit();
		FileWriter w = new FileWriter(config);
		w.write("innoapp_url=" + pbxUrl + "\ninnoapp_name=CtiApp\ninnoapp_pwd=secret\nserver_port=" + port
				+ "\nactivate_ACSE=true\n");
		w.close();
		System.setProperty("innovaphone_ca_config", config.getPath());
		try {
			CAStarterLicenced.main(new String[0]);
		}
		finally {
			System.clearProperty("innovaphone_ca_config");
		}
		client = connect(port);
		// With ACSE active, the login must be accepted before SystemStatus arrives.
		assertEquals(0x61, client.acse("PRODUCT;login=user;passwd=pwd")[0]);
		assertEquals("normal", CstaTestClient.value(client.await("SystemStatus"), "systemStatus"));
	}

	@Test
	public void monitorStartAndStop() throws Exception {
		startAndConnect();
		String alice = monitor("201");
		String bob = monitor("202");
		// Each monitored device gets its own cross-reference id.
		assertNotEquals(alice, bob);

		client.send("0300", "<MonitorStop" + CstaTestClient.NS + "><monitorCrossRefID>" + alice + "</monitorCrossRefID></MonitorStop>");
		assertEquals("0300", client.await("MonitorStopResponse").invokeId);

		// 999 is not one of the PBX's users, so monitoring it fails with invalidMonitorObject.
		client.send("0301", "<MonitorStart" + CstaTestClient.NS + "><monitorObject><deviceObject>999</deviceObject></monitorObject></MonitorStart>");
		assertEquals("invalidMonitorObject", CstaTestClient.value(client.await("CSTAErrorCode"), "operation"));
	}

	@Test
	public void makeAnswerAndClearCall() throws Exception {
		startAndConnect();
		String alice = monitor("201");
		String bob = monitor("202");
		client.send("0400", "<MakeCall" + CstaTestClient.NS + "><callingDevice>201</callingDevice><calledDirectoryNumber>202</calledDirectoryNumber></MakeCall>");
		Frame response = client.await("MakeCallResponse");
		assertEquals("0400", response.invokeId);
		String call = CstaTestClient.value(response, "callID");
		client.await("ServiceInitiatedEvent", ref(alice));
		client.await("OriginatedEvent", ref(alice));
		String bobCall = CstaTestClient.value(client.await("DeliveredEvent", ref(bob)), "callID");

		client.send("0401", request("AnswerCall", "callToBeAnswered", bobCall, "202"));
		client.await("AnswerCallResponse");
		client.await("EstablishedEvent", ref(bob));

		// Clears 201's side by its own call id and awaits the cleared event on alice's monitor.
		client.send("0402", request("ClearConnection", "connectionToBeCleared", call, "201"));
		assertEquals("0402", client.await("ClearConnectionResponse").invokeId);
		client.await("ConnectionClearedEvent", ref(alice));
	}

	@Test
	public void holdRetrieveAndTransfer() throws Exception {
		startAndConnect();
		String alice = monitor("201");
		String bob = monitor("202");
		String carol = monitor("203");
		// Element 0 is 201's call id, the one later held and transferred.
		String held = callAndAnswer("201", alice, "202", bob)[0];

		client.send("0500", request("HoldCall", "callToBeHeld", held, "201"));
		client.await("HoldCallResponse");
		client.await("HeldEvent", ref(alice));
		client.send("0501", request("RetrieveCall", "callToBeRetrieved", held, "201"));
		client.await("RetrieveCallResponse");
		client.await("RetrievedEvent", ref(alice));

		// Held again so that 201 has one held call and, after the next call to 203, one active
		// call: the two inputs of TransferCall.
		client.send("0502", request("HoldCall", "callToBeHeld", held, "201"));
		client.await("HoldCallResponse");
		String active = callAndAnswer("201", alice, "203", carol)[0];
		client.send("0503", "<TransferCall" + CstaTestClient.NS + "><heldCall><callID>" + held + "</callID><deviceID>201</deviceID></heldCall>"
				+ "<activeCall><callID>" + active + "</callID><deviceID>201</deviceID></activeCall></TransferCall>");
		// The response carries the held call's id, alice's connection clears with cause transfer,
		// and bob gets TransferedEvent.
		assertEquals(held, CstaTestClient.value(client.await("TransferCallResponse"), "callID"));
		assertTrue(client.await("ConnectionClearedEvent", ref(alice)).xml.contains("<cause>transfer</cause>"));
		client.await("TransferedEvent", ref(bob));
	}

	@Test
	public void systemStatusAndUnsupportedRequest() throws Exception {
		startAndConnect();
		client.send("0600", "<RequestSystemStatus" + CstaTestClient.NS + "/>");
		assertEquals("normal", CstaTestClient.value(client.await("RequestSystemStatusResponse"), "systemStatus"));

		// SnapshotDevice is refused with serviceNotSupported, and the error frame keeps the
		// request's invoke id.
		client.send("0601", "<SnapshotDevice" + CstaTestClient.NS + "><snapshotObject>201</snapshotObject></SnapshotDevice>");
		Frame error = client.await("CSTAErrorCode");
		assertEquals("0601", error.invokeId);
		assertEquals("serviceNotSupported", CstaTestClient.value(error, "operation"));
	}
}
