/*
 * Wraps any Exception as a CstaException, keeping the original available through
 * getWrappedException.
 */
package de.dalnenor.cti.csta;

public class CstaWrappedException extends CstaException {
  private Exception wrapped;

  public CstaWrappedException(Exception e) {
    wrapped = e;
  }

  public Exception getWrappedException() {
    return wrapped;
  }

}
