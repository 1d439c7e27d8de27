/*
 * Runs MonitorRangeClient.main against a local MeridianLinkHost that knows the DNs 0998 to 1000,
 * with System.out captured, then checks the line printed for each DN and how many messages of each
 * type the host received.
 */
package de.dalnenor.cti.meridianlink.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import stubs.meridian.MeridianLinkHost;

public class MonitorRangeClientTest {

	@Test
	public void startsAndStopsAMonitorPerDnOfTheRange() throws Exception {
		MeridianLinkHost host = new MeridianLinkHost(0, new String[] { "0998", "0999", "1000" }, 16);
		host.start();
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			// The range 0997 to 1000 counts both ends here, which gives four DNs; 0997 is not
			// configured on the host, so it is expected to be denied.
			MonitorRangeClient.main(new String[] { "127.0.0.1", "" + host.getPort(), "0997", "1000" });
		} finally {
			System.setOut(out);
			host.stop();
		}
		String text = printed.toString().replaceAll("\\[host\\][^\\n]*\\n", ""); // the host logs to the same stream
		assertTrue(text, text.contains("Monitoring 0997: DENIED: CAUSE_DIRREG_DN_DOES_NOT_EXIST"));
		assertTrue(text, text.contains("Monitoring 0998: OK") && text.contains("Monitoring 0999: OK") && text.contains("Monitoring 1000: OK"));
		// Four each, one per DN of the range, so the denied 0997 counts too; 0x0103 arrives only
		// once for the whole run.
		assertEquals(4, host.received(0x0105));
		assertEquals(4, host.received(0x0109));
		assertEquals(1, host.received(0x0103));
	}
}
