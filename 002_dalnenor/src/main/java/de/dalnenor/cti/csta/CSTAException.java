/*
 * Checked base exception for CSTA failures, built with or without a message.
 */
package de.dalnenor.cti.csta;

public class CSTAException extends Exception
{
	/** @see java.io.Serializable */
	private static final long serialVersion = 2L;

	public CSTAException() {}

	public CSTAException(String msg)
	{
		super(msg);
	}

}
