/*
 * No-op call event queue: each method, including the extra closeQueue, does nothing.
 */
package de.dalnenor.cti.cstamodel;

public class CSTADummyCallEventQueue implements CSTACallEventQueue {
  public void closeQueue() {
  }

  public void closeEventQueue() {
  }

  public void initQueue(String aCSTAEventName, String aCause) {
  }
}
