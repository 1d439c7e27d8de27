package de.dalnenor.cti.csta;

/**
 * Checked exception used to report CSTA errors.
 */
public class CstaException extends Exception {

	public CstaException() {
	}

	/**
	 * The message is handed to Exception and is what getMessage returns.
	 */
	public CstaException(String message) {
		super(message);
	}
}
