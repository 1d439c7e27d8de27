/*
 * Wraps another CstaEventListener so that each onEvent call returns at once, while the wrapped
 * listener handles the event on its own newly started thread.
 */
package de.dalnenor.cti.csta;

/**
 * Delivers each event to the wrapped listener on a new thread.
 */
public class AsyncEventListener implements CstaEventListener {
  private CstaEventListener listener;

  public AsyncEventListener(CstaEventListener listener) {
    this.listener = listener;
  }

  public void onEvent(CstaEvent evt) {
    // Each event gets a new thread, so events may be handled concurrently and in no fixed order.
    new EventDispatchThread(listener, evt).start();
  }

  class EventDispatchThread extends Thread {
    private CstaEventListener listener;
    private CstaEvent event;

    public EventDispatchThread(CstaEventListener listener,
                               CstaEvent evt) {
      this.listener = listener;
      event = evt;
    }

    public void run() {
      listener.onEvent(event);
    }
  }

}
