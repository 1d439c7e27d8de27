package de.dalnenor.cti.csta;

/**
 * Wraps another exception as a CstaException.
 */
public class WrappedException extends CstaException {

  private Exception exception;

  /**
   * The wrapped exception is stored as given and may be null.
   */
  public WrappedException(Exception exception) {
    this.exception = exception;
  }

  public Exception getException() {
    return exception;
  }
}
