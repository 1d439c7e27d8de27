package de.dalnenor.cti.meridianlink.monitor;

import de.dalnenor.cti.meridianlink.protocol.MessageFactory;
import de.dalnenor.cti.meridianlink.message.AssociationInvokeMessage;
import de.dalnenor.cti.meridianlink.message.IECause;
import de.dalnenor.cti.meridianlink.message.MonitorStartResp;
import de.dalnenor.cti.messaging.ApplicationSession;
import de.dalnenor.cti.messaging.Message;
import de.dalnenor.cti.messaging.PendingRequest;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;
import org.apache.log4j.varia.NullAppender;

/**
 * MonitorRangeClient.java
 *
 * The MonitorRangeClient starts a Monitor for every telephone in a given range of DNs
 * and stops it again right after the answer has been printed.
 *
 */

public class MonitorRangeClient {
    private static final Logger log = Logger.getLogger( MonitorRangeClient.class );

	private ApplicationSession connection;
	private String firstDn;
	private String lastDn;

	static {
        // Define logging by simply sending everything to the nirvana
        BasicConfigurator.configure(new NullAppender());
    }

/**
 * <code>MonitorRangeClient</code> 
 * 
 * Opens an <code>ApplicationSession</code> to the given host and waits until
 * the registration succeeded. Exits the program if the registration failed.
 *
 * @param <code>host</code> The host to connect to.
 * @param <code>port</code> The port on which the Symposium is listening on.
 * @param <code>firstDn</code> Attempt to start the Monitor for this telephone first
 * @param <code>lastDn</code> Attempt to start the Monitor for this telephone last.
 */
	
	public MonitorRangeClient(String host, int port, String firstDn, String lastDn) {
		this.firstDn = firstDn;
		this.lastDn = lastDn;
		connection = new ApplicationSession(host, port, null, true);
		System.out.print("Trying to register at " + host + ":" + port + " ...");
		System.out.flush();

		// wait 60 seconds (100 * 0.600s)to open the conenction to the host
		int waitCounter = 0;
		// This polls at most 100 times at 600 ms, about 60 s. Any exception, such as an interrupt,
		// ends the wait early without a message, and the check below then decides.
		try {
			while (!connection.isConnected() && !connection.isStopped() && waitCounter < 100) {
				System.out.print(".");
				System.out.flush();
				waitCounter++;
				Thread.sleep(600);
			}
		} catch (Exception e) {
		}

		System.out.println();

		// On failure this exits the JVM with -1 instead of throwing, so a caller never gets back a
		// client that is not connected.
		if (!connection.isConnected() || connection.isStopped()) {
			System.out.println("Error: Unable to register at " + host + ":" + port);
			System.exit(-1);
		}
	}

    /**
   	 * <code>stopRegistration</code> 
   	 * 
	 * shuts the session down
	 * 
	 * 
   	 */
	public void stopRegistration() {
		connection.shutdown();
	}


    /**
   	 * <code>monitorRange</code> 
   	 * 
	 * create and send a monitor start request message
	 * to every telephone from firstDn to lastDn
	 * 
	 * 
   	 */
	public void monitorRange() {
		// monitor all telephones in given range
		String currentDn = firstDn;
		// The loop stops only on exact string equality, so lastDn must be reachable from firstDn
		// through nextDn. main checks the order and the digit count for that. The last Dn is
		// monitored after the loop.
		while (!currentDn.equals(lastDn)) {
			monitorDn(currentDn);
			currentDn = nextDn(currentDn);
		}
		monitorDn(currentDn);
	}


    /**
   	 * <code>monitorDn</code> <= currentDn
   	 * 
	 * Send a Monitor Start Resquest to telephone with the number given by
	 * the user, print the result of the MonitorStartResp and
	 * stop the Monitor again.
	 * 
   	 */
	private void monitorDn(String currentDn) {

		// send Monitor Start Resquest to current Dn
		System.out.print("Monitoring " + currentDn + ": ");
		// The response is null when sending failed. getResultElement then throws, and the outer
		// catch prints FAILED.
		MonitorStartResp monitorStartResponse = sendStartRequest(currentDn);

		// evaluate Monitor Start Response
		try {
			if (monitorStartResponse.getResultElement().getResult() == 0) {
				System.out.print("OK");
			} else {
				System.out.print("DENIED");
				try {
					int errorCause = monitorStartResponse.getIECause().getValue();
					System.out.print(IECause.getCauseText(errorCause));
					System.out.print(" (" + errorCause + ")");
				} catch (Exception e) {
					System.out.print(": unknown reason");
				}
			}
		} catch (Exception e) {
			System.out.print("FAILED: unknown reason");
		}

		System.out.println();
		// The stop request is sent even after DENIED or FAILED.
		sendStopRequest(currentDn);
	}


    /**
   	 * <code>sendStartRequest</code>
   	 * 
	 * responsible for the creation and sending a Monitor Start Resquest
	 * 
	 * @return the response, or <code>null</code> if sending failed
	 * 
   	 */
	private MonitorStartResp sendStartRequest(String currentDn) {

	    // create MonitorStartRequest Message
		AssociationInvokeMessage request = MessageFactory.buildMonitorStart(currentDn);

		// send message to the Association
		PendingRequest pendingRequest = Message.wrapRequest(request);
		try {
			return (MonitorStartResp) connection.sendRequest(pendingRequest).getFrame().getMessageData();
		} catch (Exception e) {
		}
		return null;
	}


    /**
   	 * <code>sendStopRequest</code> 
   	 * 
	 * Sends a Monitor Stop Request for the given telephone
	 * 
   	 */
	private void sendStopRequest(String currentDn) {
		// Build StopRequest Message
 		AssociationInvokeMessage request = MessageFactory.buildMonitorStop(currentDn);

		// send Request
		PendingRequest pendingRequest = Message.wrapRequest(request);
		try {
			// The reply and any errors are ignored.
			connection.sendRequest(pendingRequest);
		} catch (Exception e) {
		}
	}


    /**
   	 * Get the Dn following currentDn, keeping its leading zeros
   	 * as long as the total length allows.
   	 * 
	 * @return next Dn
   	 */
	private String nextDn(String currentDn) {

		// Examples: "007" becomes "008". "099" has one zero and two digits; "100" grows to three
		// digits, so one zero is dropped and the result is "100". "0099" becomes "0100". "999"
		// becomes "1000", since there is no zero left to drop.
		int zeroes = countLeadingZeros(currentDn);
		int numberOfDigits = currentDn.length() - zeroes;
		// parseInt drops the leading zeros. A Dn above Integer.MAX_VALUE throws
		// NumberFormatException.
		String result = String.valueOf(Integer.parseInt(currentDn) + 1);

		if (result.length() == numberOfDigits) {
			return padWithZeros(zeroes, result);
		} else {
			if (zeroes == 0) {
				return result;
			} else {
				return padWithZeros(zeroes - 1, result);
			}
		}

	}


    /**
   	 * <code>padWithZeros</code> 
   	 * 
	 * @param zeroes number of zeros to pad before the numerical String
	 * @param result increased numerical String
	 * @return padded String
	 * 
   	 */
	private String padWithZeros(int zeroes, String result) {
		String padded = result;
		for (int i = 0; i < zeroes; i++) {
			padded = "0" + padded;
		}

		return padded;
	}


    /**
   	 * Count the leading zeros of the Dn.
   	 * 
	 * @return number of leading zeros
   	 */
	private int countLeadingZeros(String currentDn) {
		int i = 0;
		int result = 0;
		// The bound check comes first, so "" gives 0. "000" gives 3.
		while (i < currentDn.length() && currentDn.charAt(i) == '0') {
			i++;
			result++;
		}
		return result;
	}

    /**
   	 * Checks the command line arguments <Host> <Port> <firstDN> <lastDN>
   	 * and monitors the given range.
   	 */
	public static void main(String[] args) {
		if (args.length != 4) {
			printUsage();
			System.exit(-1);
		}

		// parseIntArg exits on bad input, so every value here is a valid int.
		int port = parseIntArg(args[1]);

		int firstDn = parseIntArg(args[2]);
		int lastDn = parseIntArg(args[3]);

		if (firstDn > lastDn) {
			printUsage();
			System.out.println();
			System.out.println("Error: " + args[2] + " must not be greater then " + args[3] + "!");
			System.exit(-1);
		}

		// parseIntArg has already rejected empty strings, so charAt(0) cannot run past the end.
		// With leading zeros, nextDn keeps the length fixed, so "0099" to "100" would never reach
		// lastDn.
		if (args[2].length() != args[3].length() && (args[2].charAt(0) == '0' || args[3].charAt(0) == '0')) {
			printUsage();
			System.out.println();
			System.out.println(
				"Error: " + args[2] + " and " + args[3] + " must have the same number of digits or must not start with '0'!");
			System.exit(-1);
		}

		MonitorRangeClient client = new MonitorRangeClient(args[0], port, args[2], args[3]);
		client.monitorRange();
		client.stopRegistration();
	}


    /**
   	 * <code>parseIntArg</code>
   	 * 
	 * @param str given argument String
	 * @return parsed value
	 * 
	 * parses a String and returns its int value, exits the program if it is no integer
	 * 
   	 */
	public static int parseIntArg(String str) {
		int result = 0;
		try {
			// On failure the program exits, so the 0 in result is never returned for a bad string.
			result = Integer.parseInt(str);
		} catch (Exception e) {
			printUsage();
			System.out.println();
			System.out.println("Error: " + str + " is no integer value!");
			System.exit(-1);
		}
		return result;
	}


    /**
   	 * <code>printUsage</code> 
   	 * 
	 * prints the command line syntax to the console
	 * 
   	 */
	public static void printUsage() {
		System.out.println("Usage: java " + MonitorRangeClient.class.getName() + " <Host> <Port> <firstDN> <lastDN>");
		System.out.println("Example: ");
		System.out.println("\tjava " + MonitorRangeClient.class.getName() + " symposium 3000 100 199 ");
		System.out.println("\tTries to start all Monitors from 100 to 199 at the Symposium host symposium:3000.");
	}
}
