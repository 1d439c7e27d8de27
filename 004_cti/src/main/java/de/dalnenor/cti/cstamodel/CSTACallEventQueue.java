package de.dalnenor.cti.cstamodel;

/**
* This is the basic interface of all eventqueue objects.
*/
public interface CSTACallEventQueue {

  
  public void closeEventQueue();
  
  /**
   * Receives the event name and cause that open the queue.
   */
  public void initQueue( String eventName, String aCause );

}
