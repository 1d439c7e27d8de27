/*
 * Periodically snapshots each registered phone number through the provider's telephony service. It
 * compares the number of calls the switch reports with the connections the JTAPI address holds,
 * and writes a warning dump when JTAPI holds more. The constructor reads the check interval from a
 * properties file once per JVM, then starts a daemon timer that calls run on the timer's own
 * thread. Numbers are registered with addToSurveillance, and shutdown stops the timer and drops
 * the phone list.
 */
package de.dalnenor.cti.cstajtapi;

import de.dalnenor.cti.cstaxml.CSTAXMLMessage;

import java.io.FileInputStream;
import java.util.Iterator;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.telephony.Address;
import javax.telephony.Connection;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

class SurveillanceTask extends TimerTask {
	
	private static final String JTAPI_DEBUG_LOGFILE_NAME = "jtapi-debug.log"; 
	private static Logger fLog = LogManager.getLogger("JTAPI");
	/**
	 * Default check interval in seconds, kept when the properties file is missing, has no value
	 * for the key or has an unparsable one.
	 */
	private static final int DEBUG_SYNC_CHECK_INTERVAL = 120;
	private static final String DEBUG_SYNC_CHECK_INTERVAL_IN_SECONDS = "debugSyncCheckIntervalInSeconds";
	private static final String JTAPI_DEBUG_MODE_PROPERTIES_FILE = "ilink_jtapiDebug.properties";
	private Vector fPhoneList = new Vector();
	private ProviderImpl fProvider;
	/**
	 * Static, so only the first instance reads the properties file; later instances reuse whatever
	 * interval is already in fDebugSyncCheckInterval.
	 */
	private static boolean fIsInit = false;
	private Timer fTimer = null;
	private static int fDebugSyncCheckInterval = DEBUG_SYNC_CHECK_INTERVAL;
	
	SurveillanceTask(ProviderImpl aProvider) {
		super();
		fProvider = aProvider;
		// init must run before scheduling because it may change the interval used below as both
		// the first delay and the period.
		init();
		fTimer = new Timer(true); // daemon timer
		// Seconds become milliseconds, e.g. the default 120 gives a first check after 120000 ms
		// and one every 120000 ms after that; Timer.schedule rejects a period of zero or less, so
		// an interval below 1 makes this constructor throw.
		fTimer.schedule(this, fDebugSyncCheckInterval * 1000, fDebugSyncCheckInterval * 1000);
	}

	public void shutdown() {
		// A second call does nothing because fTimer is cleared; afterwards fPhoneList is null, so
		// addToSurveillance must not be called again.
		if (fTimer != null) {
			fLog.debug("Shutting down surveillance task ...");
			fTimer.cancel();
			fTimer = null;
			fProvider = null;
			fPhoneList.clear();
			fPhoneList = null;
		}
	}
	
	/**
	 * Periodically compares the device snapshots with the JTAPI connections
	 * and logs differences; nothing is synchronised.
	 */
	public void run() {
		// Every exception is caught, because an exception escaping a TimerTask would cancel the
		// timer and stop all later checks.
		try {
			Iterator phoneNumIt = fPhoneList.iterator();
			while (phoneNumIt.hasNext()) {
				String number = (String) phoneNumIt.next();
				fLog.debug("Snapshotting \"" + number + "\"");
				CSTAXMLMessage msg = fProvider.getTelephonyService().snapshotDevice(number);
				if (msg.getMessageType().equals("SnapshotDeviceResponse")) {
					int numOfConnections = msg.getSnapshotDeviceSnapshotDataListSize();
					// A single snapshot entry without a call ID counts as no calls, so an idle
					// device compares as zero.
					if (numOfConnections == 1) {
						String callID = msg.getSnapshotDeviceSnapshotDataListCallID(0);
						if (callID == null) {
							numOfConnections = 0;
						}
					}
					if (numOfConnections == 0) {
						Address addr = fProvider.getAddress(number);
						Connection[] conn = addr.getConnections();
						if (conn != null) {
							dumpConnections(addr, numOfConnections);
						}
					} else {
						dumpConnections(fProvider.getAddress(number), numOfConnections);
					}
				}
			}
		} catch (Exception ex) {
			fLog.warn("Exception during debug snaphot of devices occurred", ex);
		}
	}
	
	private void dumpConnections(Address anAddr, int anExpectedNum) {
		Connection[] conn = anAddr.getConnections();
		if (conn != null) {
			// Only a surplus on the JTAPI side is reported; for example, snapshot 1 and JTAPI 2
			// dumps both local connections, while snapshot 2 and JTAPI 1 logs nothing.
			if (anExpectedNum < conn.length) {
				fLog.debug("Invalid number of connections: Snapshot returned " + anExpectedNum + " connections, JTAPI:" + conn.length);
				fLog.warn("JTAPI dump for \"" + anAddr.getName() + "\":");
				for (int i=0; i<conn.length; i++) {
					fLog.warn("Local connection (" + i + "): " + conn[i].toString());
					Connection[] remoteConnections = conn[i].getCall().getConnections();
					// Starts at 1, so the call's first connection is left out of the remote dump.
					for (int j=1; j<remoteConnections.length; j++) {
						fLog.warn("Remote connection (" + i + "/" + j + "): " + remoteConnections[j].toString());
					}
				}
			}
		}		
	}
	
	void addToSurveillance(String aPhoneNumber) {
		// Compares with equals, so registering a number twice keeps one entry and gives one
		// snapshot per run.
		if (!fPhoneList.contains(aPhoneNumber)) {
			fPhoneList.add(aPhoneNumber);
		}
	}
	
	private static void init() {
		if (!fIsInit) {			
			try {
				FileInputStream fis = new FileInputStream(JTAPI_DEBUG_MODE_PROPERTIES_FILE);
				Properties props = new Properties();
				props.load(fis);
				fis.close();
				String tmp = props.getProperty(DEBUG_SYNC_CHECK_INTERVAL_IN_SECONDS);
				if (tmp != null && tmp.trim().length() > 0) {
					// A non-numeric value throws here and lands in the catch, leaving the previous
					// interval unchanged.
					fDebugSyncCheckInterval = Integer.valueOf(tmp).intValue();
					fLog.debug("Read value for '" + DEBUG_SYNC_CHECK_INTERVAL_IN_SECONDS + "': " + fDebugSyncCheckInterval);
				} else {
					fLog.debug("Default value for '" + DEBUG_SYNC_CHECK_INTERVAL_IN_SECONDS + "': " + fDebugSyncCheckInterval);
				}
				// Removing the interval key leaves only the other entries for the check below; a
				// file holding just the interval keeps the value read but still takes the warning
				// path.
				props.remove(DEBUG_SYNC_CHECK_INTERVAL_IN_SECONDS);
				if (!props.keys().hasMoreElements()) {
					fLog.debug("No log4j elements found in file. Default values will be set ...");
					throw new Exception();
				} else {
					fLog.debug("Log4j config successfully read from " + JTAPI_DEBUG_MODE_PROPERTIES_FILE);
					fLog.debug("Value for '" + DEBUG_SYNC_CHECK_INTERVAL_IN_SECONDS + "': " + fDebugSyncCheckInterval);
				}				
			} catch (Exception e) {
				Properties props = new Properties();
		        props.setProperty("log4j.rootLogger", "DEBUG, fileLogger");
		        props.setProperty("log4j.appender.fileLogger", "org.apache.log4j.RollingFileAppender");
		        props.setProperty("log4j.appender.fileLogger.File", JTAPI_DEBUG_LOGFILE_NAME);
		        props.setProperty("log4j.appender.fileLogger.layout", "org.apache.log4j.PatternLayout");
		        props.setProperty("log4j.appender.fileLogger.MaxFileSize", "50MB");
		        props.setProperty("log4j.appender.fileLogger.MaxBackupIndex", "5");
		        props.setProperty("log4j.appender.fileLogger.layout.ConversionPattern", "%d %-5p [%c] %m%n");
		        props.setProperty("log4j.appender.fileLogger.Append", "false");
				fLog.warn("Exception while reading property file '" + JTAPI_DEBUG_MODE_PROPERTIES_FILE + "' - default log4j config will be used (" + JTAPI_DEBUG_LOGFILE_NAME + ").");
			}
			// Set after the catch too, so a missing or bad file is not read again by later
			// instances.
			fIsInit = true;
		}
	}

}
