/*
 * CSTAException subclass that adds only a serialization version.
 */
package de.dalnenor.cti.csta;

public class CSTAProtocolException extends CSTAException {
	private static final long serialVersionUID = 2L;
}
