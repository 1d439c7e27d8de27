/*
 * Event carrying only its source, dispatched by CstaBean when the connection drops.
 */
package de.dalnenor.cti.csta;

public class ConnectionLostEvent extends CSTAEventBase {
  public ConnectionLostEvent(Object source) {
    super(source);
  }
}
