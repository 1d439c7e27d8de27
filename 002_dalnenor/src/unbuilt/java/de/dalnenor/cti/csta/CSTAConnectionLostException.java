/*
 * CSTAException subclass that adds only a serialization version; SystemStatusHeartbeat catches it
 * during its requests.
 */
package de.dalnenor.cti.csta;

public class CSTAConnectionLostException extends CSTAException {
	private static final long serialVersionUID = 2L;
}
