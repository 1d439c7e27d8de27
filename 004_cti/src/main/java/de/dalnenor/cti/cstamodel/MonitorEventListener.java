package de.dalnenor.cti.cstamodel;

/**
 * listener that is notified every time a new monitor event arrives.
 */
public interface MonitorEventListener {
  /**
   * carries no event data, only the fact that one arrived.
   */
  void monitorEventOccurred();
}
