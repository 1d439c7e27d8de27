/*
 * Event carrying one CSTAXMLMessage, kept in a field named connection and returned unchanged by
 * getConnection.
 */
package de.dalnenor.cti.csta;

public class MessageEvent
	extends CSTAEvent
{
	/** @see java.io.Serializable */
	private static final long serialVersion = 2L;

	private CSTAXMLMessage connection = null;

	public MessageEvent(Object source, CSTAXMLMessage connection)
	{
		super(source);
		this.connection=connection;
	}

	public CSTAXMLMessage getConnection() {
		return this.connection;
	}
}
