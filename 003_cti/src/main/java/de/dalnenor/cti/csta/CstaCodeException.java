package de.dalnenor.cti.csta;

/**
 * CSTA exception carrying an error code.
 */
public class CstaCodeException extends CstaException {

  private String code;

  /**
   * The code is stored as given, null included.
   */
  public CstaCodeException( String code ) {
    this.code = code;
  }

  public String getCode() {
    return code;
  }
}
