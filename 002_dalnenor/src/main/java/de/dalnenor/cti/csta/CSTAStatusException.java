package de.dalnenor.cti.csta;

public class CSTAStatusException extends CSTAException {
	private static final long serialVersionUID = 2L;

	/**
	 * Stored as given, which may be null, and returned unchanged by getStatus.
	 */
	private String status;

	/**
	 * Creates a new <code>CSTAStatusException</code> instance.
	 * 
	 * @param status a <code>String</code> value
	 */
	public CSTAStatusException(String status) {
		this.status = status;
	}

	/**
	 * @return the status <code>String</code> given on creation.
	 */
	public String getStatus() {
		return status;
	}
}
