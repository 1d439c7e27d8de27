package de.dalnenor.cti.csta;

/**
 * CSTA exception carrying a detail text.
 */
public class CstaTextException extends CstaException {

  private String detail;

  /**
   * The text is kept in detail and not passed to the superclass constructor.
   */
  public CstaTextException(String message) {
    detail = message;
  }

  public String getDetail() {
    return detail;
  }
}
