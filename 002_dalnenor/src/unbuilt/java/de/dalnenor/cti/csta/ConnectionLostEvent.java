/*
 * Event holding only its source; CSTABean dispatches it to listeners from onConnectionLost.
 */
package de.dalnenor.cti.csta;

public class ConnectionLostEvent extends CSTAEvent {

	/** @see java.io.Serializable */
	private static final long serialVersion = 2L;

	public ConnectionLostEvent(Object source)
	{
		super(source);
	}
	
}
