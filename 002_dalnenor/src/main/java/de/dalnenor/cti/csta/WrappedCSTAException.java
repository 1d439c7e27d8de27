/*
 * CSTAException that keeps another exception in its own field, read through getWrappedException;
 * it sets no message.
 */
package de.dalnenor.cti.csta;

public class WrappedCSTAException extends CSTAException
{
	/** @see java.io.Serializable */
	private static final long serialVersion3 = 2L;
	
	private Exception cause;
		
	public WrappedCSTAException(Exception cause)
	{
		this.cause=cause;
	}	

	public Exception getWrappedException() {
		return cause;
	}
}
