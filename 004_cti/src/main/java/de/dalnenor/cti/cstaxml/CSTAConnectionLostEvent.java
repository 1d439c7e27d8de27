package de.dalnenor.cti.cstaxml;

/**
 * The CSTAConnectionLostEvent is used to notify an application of
 * a lost connection.
 */
public class CSTAConnectionLostEvent extends CSTAEvent
{
  /**
   * Published by CSTABean.notifyConnectionLost with the bean as source, before pending requests
   * are cancelled.
   */
  private static final long serialVersionUID = 2L;

  /**
   * Creates a new instance of CSTAConnectionLostEvent
   * for the meaning of <i>aSource</i> see
   * Java Event Handling
   *
   * @param aSource the object on which the event occurred.
   */
  public CSTAConnectionLostEvent( Object aSource )
  {
    super( aSource );
  }
}
