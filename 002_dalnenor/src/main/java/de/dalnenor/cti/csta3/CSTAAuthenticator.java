/*
 * Checks a client's name, login and password, as split from its connect string, and returns true
 * to accept the client.
 */
package de.dalnenor.cti.csta3;

public interface CSTAAuthenticator {
	boolean authenticate(String clientName, String login, String password);
}
