/*
 * Call-control event for a picked-up call that also carries the new destination; the constructor
 * adds the event to the given event queue.
 */
package de.dalnenor.cti.cstajtapi.extensions.events;

import de.dalnenor.cti.cstajtapi.events.JTAPIEventQueue;

import javax.telephony.Connection;

public class ExtendedCallControlCallPickedUpEvent
    extends
    ExtendedCallControlCallEvent {
  public static final int ID = 10201;
  private String fNewDestination;

  public ExtendedCallControlCallPickedUpEvent(Connection aConnection,
      String aCause, JTAPIEventQueue anEventQueue, String aNewDestination) {
    super(aConnection, ID, aCause, anEventQueue);
    // Set before queuing so that a consumer reading getNewDestination sees the value.
    fNewDestination = aNewDestination;
    anEventQueue.addEventToQueue(this);
  }

  public String getNewDestination() {
    return fNewDestination;
  }

  @Override
  protected void fireEvent() {
  }

}
