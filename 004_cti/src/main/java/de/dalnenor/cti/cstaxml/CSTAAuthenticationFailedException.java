package de.dalnenor.cti.cstaxml;

/**
 * The CSTAAuthenticationFailedException is thrown, if the authenticating the
 * CSTAClient against the CSTA server was not successful.
 */
public class CSTAAuthenticationFailedException extends CSTAException
{
  /**
   * Changing this breaks deserializing instances written with the old value.
   */
  private static final long serialVersionUID = 2L;
}
