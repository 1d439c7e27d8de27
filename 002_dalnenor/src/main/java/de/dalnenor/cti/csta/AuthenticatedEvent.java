package de.dalnenor.cti.csta;

/**
 * Represents successful authentication of an adaptor session.
 */
public class AuthenticatedEvent extends CSTAEvent {

	/** @see java.io.Serializable */
	private static final long serialVersion = 2L;

	/**
	 * Dispatched by CSTABean once a server-side session has authenticated.
	 */
	public AuthenticatedEvent(Object source)
	{
		super(source);
	}
	
}
