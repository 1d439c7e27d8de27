/*
 * Runs queued Runnables one at a time on a worker thread that starts on first use, each no sooner
 * than a delay (default 100 ms, set by a system property) after it was queued. execute stores each
 * task with its enqueue time in the queue; run takes tasks in FIFO order, sleeps off what is left
 * of the delay, then runs them. shutdown lets the worker drain the queue first; shutdownNow stops
 * it after the current task.
 */
package de.dalnenor.cti.cstaxml;

import java.util.Calendar;
import java.util.Hashtable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class DelayedExecutor implements Runnable {

	private LinkedBlockingQueue<Hashtable<String, Object>> fQueue = new LinkedBlockingQueue<Hashtable<String, Object>>();

	private Thread fThread = null;

	private long fEventSequenceNumber = 0;

	/**	
	 * Delay in milliseconds.
	 */
	private long fDelay = Long.parseLong(System.getProperty(
			"de.dalnenor.cti.cstaxml.DelayedExecutor.delay", "100"));

	private boolean fShutdown = false;

	private boolean fShutdownNow = false;

	public void execute(Runnable r) {
		// Once run ends it sets fThread back to null, so a later execute starts a new worker.
		if (fThread == null) {
			fThread = new Thread(this);
			fThread.start();
		}

		Hashtable<String, Object> h = new Hashtable<String, Object>();
		long eventSequenceNumber = fEventSequenceNumber++;
		h.put("eventSequenceNumber", eventSequenceNumber);
		h.put("time", Calendar.getInstance().getTimeInMillis());
		h.put("runnable", r);

		fQueue.add(h);
	}

	public void shutdown() {
		fShutdown = true;
	}

	public void shutdownNow() {
		fShutdownNow = true;
	}

	@Override
	public void run() {
		while ((!fShutdownNow && (!fShutdown || !fQueue.isEmpty()))) {

			Hashtable<String, Object> h = null;
			try {
				// The 5 s poll timeout lets the loop recheck the shutdown flags even when no tasks
				// arrive.
				h = fQueue.poll(5000, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			if (h == null) {
				// there was no element within the timeout
				continue;
			}

			/** wait the difference of timeSent and now */
			long eventSequenceNumber = (Long) h.get("eventSequenceNumber");
			long timeSent = (Long) h.get("time");
			long now = Calendar.getInstance().getTimeInMillis();
			if (fDelay != 0) {
				// Example: with a 100 ms delay, a task queued 30 ms ago sleeps 70 ms; one queued
				// 150 ms ago runs at once.
				long delta = now - timeSent;
				if (delta < fDelay) {
					long delay = fDelay - delta;
					try {
						Thread.sleep(delay);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}

			now = Calendar.getInstance().getTimeInMillis();

			Runnable r = (Runnable) h.get("runnable");
			if (r != null) {
				try {
					r.run();
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
		}

		// end of thread
		fThread = null;
	}

}
