package de.dalnenor.cti.cstaxml;

/**
 * The CSTAConnectionLostException is thrown, if an operation
 * is executed while the connection is not available.
 */
public class CSTAConnectionLostException extends CSTAException
{
  /**
   * Thrown by CSTABean when not connected, including synchronous requests unanswered while
   * disconnected.
   */
  private static final long serialVersionUID = 2L;
}
