package de.dalnenor.cti.cstaxml;

/**
 * This class wraps a CSTAEventListener in order to forward events asynchronously <br>
 * (by forking a separate thread for every event) to the granted EventListener.
 * 
 * 
 */
public class CSTAThreadedEventListenerWrapper implements CSTAEventListener {

    private CSTAEventListener fEvtHdl;

    /**
	 * Creates a new CSTAThreadedEventListenerWrapper with the given handler.
	 * 
	 * @param aHandler
	 *            receives forwarded events.
	 */
    public CSTAThreadedEventListenerWrapper(CSTAEventListener aHandler) {
        fEvtHdl = aHandler;
    }

    /**
	 * This method is used to notify the registered listener about incoming events.
	 * <p>
	 * This method forks a separate thread in order to call the method <code>eventOccurred</code> of the registered 
	 * <code>CSTAEventListener</code>.
	 * 
	 * @param anEvent
	 *            the event which should be forwarded.
	 */
	@Override
	public void eventOccurred(CSTAEvent anEvent) {
		// One new thread per event, so the caller never blocks on the handler, but events may
		// reach the handler concurrently and out of order.
		_EventHandlerThread handler = new _EventHandlerThread(fEvtHdl, anEvent);
		handler.start();
	}

	class _EventHandlerThread extends Thread {

		private CSTAEventListener fEvtHdl;

		private CSTAEvent fEvent;

		public _EventHandlerThread(CSTAEventListener aHandler, CSTAEvent anEvent) {
			fEvtHdl = aHandler;
			fEvent = anEvent;
		}

		@Override
		public void run() {
			// Exceptions from the handler end only this thread and never reach the caller of
			// eventOccurred.
			fEvtHdl.eventOccurred(fEvent);
		}
	}
}
