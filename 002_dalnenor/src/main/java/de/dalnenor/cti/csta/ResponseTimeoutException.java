/*
 * CSTAException subtype with no message, carrying only its own type.
 */
package de.dalnenor.cti.csta;

public class ResponseTimeoutException extends CSTAException {
	
	/** @see java.io.Serializable */
	private static final long serialVersion2 = 2L;
}
