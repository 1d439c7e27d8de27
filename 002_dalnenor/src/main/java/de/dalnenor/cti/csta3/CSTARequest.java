package de.dalnenor.cti.csta3;

import de.dalnenor.cti.csta.CSTAXMLMessage;

public class CSTARequest extends Message {

	/**
	 * The invoke id must encode to exactly four bytes, or sending it closes the connection.
	 */
	public CSTARequest(String invokeID, CSTAXMLMessage request) {
		super(invokeID, request);
	}
}
