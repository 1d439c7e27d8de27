/*
 * Checked exception for CSTA failures, carrying only a message.
 */
package de.dalnenor.cti.csta3;

public class CSTAException extends Exception {
	private static final long serialVersionUID = 1L;

	public CSTAException(String msg) {
		super(msg);
	}
}
