/*
 * Builds CSTATelephonyService instances whose connect string selects the TSAPIAdapter transport
 * and points it at the native library's directory. The tests check the system status, a monitor
 * start and stop, and a call that a snapshot of the called device must show. They also check that
 * stopping the connection ends the adapter's reader thread, and that a wrong library directory
 * surfaces as UnsatisfiedLinkError.
 */
package de.dalnenor.cti.tsapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.dalnenor.cti.cstaxml.CSTATelephonyService;
import de.dalnenor.cti.cstaxml.CSTAXMLMessage;

import java.io.File;

import org.junit.After;
import org.junit.Test;

/**
 * The CSTA client over the TSAPI transport (TSAPIAdapter), selected by the connect string, against the stand-in
 * native library the build makes as ${buildDir}/tsapi/TSAPIAdapter.dll.
 */
public class TSAPIAdapterTest
{
	/**
	 * Connection of the running test; disconnect() stops it after each test, and a test that stops
	 * it itself sets it to null.
	 */
	private CSTATelephonyService fService;

	static String connectString(String aLibraryDir)
	{
		// Semicolon-separated options follow the 0@tsapi prefix; the transport adaptor class name
		// is what picks TSAPIAdapter, and the DLL path given is the directory, not the file.
		return "0@tsapi;csta.transportAdaptor=de.dalnenor.cti.tsapi.transport.TSAPIAdapter;tsapiadapterDLLPath="
				+ aLibraryDir + ";applicationID=AVAYA#SWITCH#CSTA#AES;login=ctiuser;passwd=secret";
	}

	static String libraryDir() throws Exception
	{
		// Directory the compiled test classes load from; its parent plus tsapi is the library
		// directory, so a location of /b/test gives /b/tsapi.
		File testClasses = new File(TSAPIAdapterTest.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		return new File(testClasses.getParentFile(), "tsapi").getAbsolutePath();
	}

	@After
	public void disconnect()
	{
		if (fService != null) fService.stopConnection();
	}

	@Test
	public void connectsAndMonitorsADevice() throws Exception
	{
		fService = new CSTATelephonyService(connectString(libraryDir()));
		assertEquals("normal", fService.getSystemStatus());

		CSTAXMLMessage started = fService.monitorStart("201");
		assertEquals("MonitorStartResponse", started.getMessageType());
		String crossRefID = started.getMonitorCrossRefID();
		// Only checks that the id is numeric: a NumberFormatException fails the test.
		Integer.parseInt(crossRefID);
		assertEquals("MonitorStopResponse", fService.monitorStop(crossRefID).getMessageType());
	}

	@Test
	public void makeCallGivesANumericCallIDThatASnapshotOfTheCalledDeviceShows() throws Exception
	{
		fService = new CSTATelephonyService(connectString(libraryDir()));
		CSTAXMLMessage made = fService.makeCall("201", null, "202", null);
		assertEquals("MakeCallResponse", made.getMessageType());
		assertEquals("201", made.getConnectionDeviceID());
		String callID = made.getConnectionCallID();
		Long.parseLong(callID);

		CSTAXMLMessage snapshot = fService.snapshotDevice("202");
		assertEquals("SnapshotDeviceResponse", snapshot.getMessageType());
		boolean found = false;
		// The call counts as shown if any entry of the device's snapshot list carries the same
		// call id, in whatever position.
		for (int i = 0; i < snapshot.getSnapshotDeviceSnapshotDataListSize(); i++)
		{
			found |= callID.equals(snapshot.getSnapshotDeviceSnapshotDataListCallID(i));
		}
		assertTrue("call " + callID + " in " + snapshot.toXMLMessage(), found);
	}

	@Test
	public void stopConnectionEndsTheReaderThread() throws Exception
	{
		fService = new CSTATelephonyService(connectString(libraryDir()));
		// Taken before stopConnection so that it can still be joined afterwards.
		Thread reader = fService.getCSTABean().getTransportAdaptorReaderThread();
		assertTrue(reader.getName().startsWith("TSAPIAdapter/"));
		fService.stopConnection();
		// Cleared so that disconnect() does not stop the connection a second time.
		fService = null;
		// Waits at most 5 s for the thread to end; isAlive then tells whether it ended in that
		// time.
		reader.join(5000);
		assertFalse(reader.isAlive());
	}

	@Test
	public void aWrongLibraryPathFailsTheConnect() throws Exception
	{
		try
		{
			// A directory under the library dir that does not exist, so loading TSAPIAdapter.dll
			// fails inside the constructor and fService stays null.
			fService = new CSTATelephonyService(connectString(new File(libraryDir(), "missing").getAbsolutePath()));
			fail("connected without the library");
		}
		catch (UnsatisfiedLinkError expected)
		{
			assertTrue(expected.getMessage(), expected.getMessage().contains("TSAPIAdapter.dll"));
		}
	}
}
