package de.dalnenor.cti.csta;

/**
 * Starts a new thread for each event, so the wrapped listener can get events concurrently and out
 * of order.
 */
public class AsyncListener implements CstaEventListener
{
	private CstaEventListener listener;
	
	/**
	 * Wraps a listener and dispatches each event to it in a separate thread.
	 */
	public AsyncListener(CstaEventListener l)
	{
		listener = l;
	}
	
	class DispatchThread extends Thread
	{	
		private CstaEventListener listener;
		private CSTAEventBase event;		
	
		public DispatchThread(CstaEventListener l, CSTAEventBase event)
		{
			this.listener = l;
			this.event = event;
		}		
	
		public void run()
		{
			listener.handleEvent(event);	
		}
	}
	
	public void handleEvent(CSTAEventBase event)
	{
		(new DispatchThread(listener, event)).start();
	}
}
