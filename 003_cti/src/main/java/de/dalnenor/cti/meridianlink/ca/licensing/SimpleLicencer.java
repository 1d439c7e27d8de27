package de.dalnenor.cti.meridianlink.ca.licensing;

import de.dalnenor.cti.csta3.Authenticator;

import org.apache.log4j.Logger;

/**
 * Licence check for CSTA clients of the Meridian CA. No licence data is shipped with the CA,
 * so every client is refused.
 */
public class SimpleLicencer implements Authenticator {

	private static final Logger log = Logger.getLogger(SimpleLicencer.class);

	public boolean authenticate(String product, String login, String passwd) {
		log.warn("No licence for '" + product + "' - '" + login + "', client refused.");
		return false;
	}
}
