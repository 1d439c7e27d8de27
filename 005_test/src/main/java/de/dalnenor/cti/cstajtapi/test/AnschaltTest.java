package de.dalnenor.cti.cstajtapi.test;

import java.io.File;

import javax.telephony.JtapiPeer;
import javax.telephony.JtapiPeerFactory;
import javax.telephony.Provider;

import org.apache.log4j.PropertyConfigurator;

/**
 * Simple class which tests (verifies) if a JTAPI provider can be instantiated
 * and an address looked up from it.
 */

public class AnschaltTest {
	
	public static final String LOG4J_CFG_FILE_NAME = "log4j.properties";

	public static void main(String[] args) {
		if (args.length != 2) {
			System.out.println("USAGE: setupTest <provider-connection-info> <monitored-device>");
			System.exit(-1);
		}

        //-- Specify logger config stuff (if it doesn't exist we can't do much about it)
        File file = new File(LOG4J_CFG_FILE_NAME);
        // Resolved against the working directory; if absent, log4j stays unconfigured.
        if (file.exists()) {
            PropertyConfigurator.configure(LOG4J_CFG_FILE_NAME);
        }

		try {
			//-- Get us a peer
			System.out.print("Getting JTAPI peer");
			JtapiPeer peer = JtapiPeerFactory.getJtapiPeer("de.dalnenor.cti.cstajtapi.JtapiPeerImpl");
			System.out.println("done.");

			//-- get us a provider
			System.out.print("Getting provider ...");
			Provider provider = peer.getProvider(args[0]);
			System.out.println("done.");

			//-- Lookup an address we'd like to monitor
			System.out.print("Getting address from provider ...");
			// The returned address is discarded; the check is only that the lookup throws nothing.
			provider.getAddress(args[1]);
			System.out.println("done.");

			//-- Shutdown provider
			System.out.print("Shutting down provider ...");
			provider.shutdown();
			System.out.println("done. Test completed successfully.");

		} catch (Exception ex) {
			// Ends the step line left open by print, so the failing step stays visible.
			System.out.println("failed.");
			ex.printStackTrace();
			// Exit code -2 marks a failed step, distinct from -1 for a wrong argument count.
			System.exit(-2);
		}
	}

}
