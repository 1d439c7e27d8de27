package de.dalnenor.cti.csta;

import java.util.EventListener;

/**
 * listener for CSTA events (like message arrival etc.).
 * All event listener objects that need to receive events from a <code>CstaBean</code> need to implement this interface.
 */
public interface CstaEventListener extends EventListener {
  /**
   * @param cstaEvent the event to handle
   */
  public void handleEvent(CSTAEventBase cstaEvent);
}
