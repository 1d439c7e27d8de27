/*
 * Event with only a source, dispatched when server-side authentication succeeds.
 */
package de.dalnenor.cti.csta;

public class ServerAuthenticatedEvent extends CSTAEventBase {
  public ServerAuthenticatedEvent(Object source) {
    super(source);
  }
}
