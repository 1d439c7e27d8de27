/*
 * Wraps a CSTAListener so that each event goes to it on a new thread; handleEvent returns at once,
 * and events can reach the listener at the same time and in any order.
 */
package de.dalnenor.cti.csta;

public class ThreadedEventListener implements CSTAListener {
	private CSTAListener listener;

	public ThreadedEventListener(CSTAListener listener) {
		this.listener = listener;
	}

	@Override
	public void handleEvent(CSTAEvent event) {
		new EventDispatchThread(listener, event).start();
	}

	class EventDispatchThread extends Thread {

		private CSTAListener listener;
		private CSTAEvent event;

		public EventDispatchThread(CSTAListener listener, CSTAEvent event) {
			this.listener = listener;
			this.event = event;
		}

		@Override
		public void run() {
			listener.handleEvent(event);
		}
	}
}
