package de.dalnenor.cti.csta;

/**
 * Default Exception for this CSTA adaptor.
 */
public class CstaException extends Exception {
  /**
   * Carries no message, so getMessage() returns null.
   */
  public CstaException() {
    super();
  }

  /**
   * @param message the message that is contained in this exception
   */
  public CstaException(String message) {
    super(message);
  }
}
