/*
 * Checks how CallEventFactory turns RCC CallInfo JSON messages into CSTA events, by feeding it
 * hand-built messages and reading the root element or a named value of each result. JUnit makes a
 * new instance for each test, so every test starts with a fresh factory. Within a test the
 * messages for one call are sent in order, since the shared factory is expected to answer the same
 * state differently depending on what came before. A null result means the message yields no
 * event.
 */
package de.dalnenor.cti.innovaphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import de.dalnenor.callevents.CallEventFactory;
import de.dalnenor.cti.csta3.CstaMessage;
import de.dalnenor.rcc.message.RccMessage;

import org.junit.Test;

/**
 * The rule the call jobs rest on: an RCC CallInfo (state bits + msg) becomes the CSTA event of callevents.CallEventFactory.
 */
public class CallInfoMappingTest {

	private final CallEventFactory factory = new CallEventFactory();

	/**
	 * Builds one CallInfo for user and call and passes "7" + user as the device. The peer number
	 * is "7" + (call + 1), so call 9011 gives peer e164 "79012" and device "7901". extra is
	 * spliced in before the closing brace, so it must be empty or begin with a comma.
	 */
	private CstaMessage callInfo(String user, int call, int state, String msg, String extra) {
		return factory.createEvent("7" + user, new RccMessage("{\"api\":\"RCC\",\"mt\":\"CallInfo\",\"user\":" + user
				+ ",\"call\":" + call + ",\"state\":" + state + ",\"msg\":\"" + msg + "\",\"peer\":{\"e164\":\"7" + (call + 1)
				+ "\"}" + extra + "}"));
	}

	private static String root(CstaMessage event) {
		return event.getPayload().getRootName();
	}

	@Test
	public void outgoingCallStates() {
		CstaMessage setup = callInfo("901", 9011, 1, "x-setup", "");
		assertEquals("ServiceInitiatedEvent", root(setup));
		assertEquals("7901", setup.getPayload().getValue("ServiceInitiatedEvent.initiatedConnection.deviceID"));
		assertEquals("OriginatedEvent", root(callInfo("901", 9011, 3, "r-call-proc", "")));
		assertEquals("connected", callInfo("901", 9011, 4, "r-alert", "").getPayload().getValue("DeliveredEvent.localConnectionInfo"));
		assertEquals("EstablishedEvent", root(callInfo("901", 9011, 5, "r-conn", "")));
		// The setup acknowledge in state 2 produces no event, so createEvent returns null.
		assertNull(callInfo("901", 9011, 2, "x-setup-ack", ""));
	}

	@Test
	public void incomingCallHoldAndRetrieve() {
		assertEquals("alerting", callInfo("902", 9021, 132, "x-alert", "").getPayload().getValue("DeliveredEvent.localConnectionInfo"));
		assertEquals("EstablishedEvent", root(callInfo("902", 9021, 133, "x-conn", "")));
		// 0x105 and 0x205 are state 5 with a bit above the low byte set, as 133 (0x85) is with bit
		// 0x80. After the established call, both count as held.
		assertEquals("HeldEvent", root(callInfo("902", 9021, 0x105, "update", "")));
		assertEquals("HeldEvent", root(callInfo("902", 9021, 0x205, "r-held", "")));
		// State 133 gave EstablishedEvent before; after the hold it gives RetrievedEvent instead.
		assertEquals("RetrievedEvent", root(callInfo("902", 9021, 133, "update", "")));
	}

	@Test
	public void releaseCauses() {
		// Starts call 9031 so the release messages below refer to a call the factory has seen;
		// this event itself is not checked.
		callInfo("903", 9031, 1, "x-setup", "");
		// Cause value 26 together with a "ct" entry under "no" must give cause transfer. Value 16
		// without that entry gives normalClearing, as does a release with no info at all.
		String transfer = ",\"info\":[{\"type\":\"cause\",\"vali\":26}],\"no\":[{\"type\":\"ct\"}]";
		assertEquals("transfer", callInfo("903", 9031, 7, "r-rel", transfer).getPayload().getValue("ConnectionClearedEvent.cause"));
		assertEquals("normalClearing", callInfo("903", 9031, 6, "r-rel", ",\"info\":[{\"type\":\"cause\",\"vali\":16}]")
				.getPayload().getValue("ConnectionClearedEvent.cause"));
		assertEquals("normalClearing", callInfo("903", 9031, 7, "x-rel", "").getPayload().getValue("ConnectionClearedEvent.cause"));
		// A "del" message flagged del true gives cause normal.
		assertEquals("normal", callInfo("903", 9031, 7, "del", ",\"del\":true").getPayload().getValue("ConnectionClearedEvent.cause"));
	}
}
