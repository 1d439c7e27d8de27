package de.dalnenor.cti.csta;

public class CSTAStringException extends CSTAException {
	private static final long serialVersionUID = 2L;

	/**
	 * Stored as given, which may be null. It is the only detail this exception carries beyond its
	 * type.
	 */
	private String value;

	/**
	 * Creates a new <code>CSTAStringException</code> instance.
	 * 
	 * @param value A <code>String</code> giving additional information about the
	 *              exception.
	 */
	public CSTAStringException(String value) {
		super();
		this.value = value;
	}

	/**
	 * @return a <code>String</code> containing additional information about the
	 *         exception.
	 */
	public String getValue() {
		return value;
	}

}
