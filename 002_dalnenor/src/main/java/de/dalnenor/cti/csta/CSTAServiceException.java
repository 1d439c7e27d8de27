package de.dalnenor.cti.csta;

/**
 * CSTAException subclass that adds only a serialization version.
 */
public class CSTAServiceException extends CSTAException {
	private static final long serialVersionUID = 2L;
}
