/*
 * Queues runnables with the time they were queued and runs them one at a time, in order, on a
 * worker thread started lazily, each no sooner than delay ms after it was queued. shutdown stops
 * the worker once the queue is empty; stop ends it after the current item.
 */
package de.dalnenor.cti.csta;

import java.util.Calendar;
import java.util.Hashtable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class DelayedExecutor implements Runnable {

	private LinkedBlockingQueue<Hashtable<String, Object>> queue = new LinkedBlockingQueue<Hashtable<String, Object>>();

	private Thread thread = null;

	private long seqno = 0;

	/**
	 * A non-numeric property value throws NumberFormatException when the executor is created; 0
	 * turns the delay off.
	 */
	private long delay = Long.parseLong(System.getProperty("de.dalnenor.cti.cstaxml.DelayedExecutor.delay", "100"));

	private boolean stopReq = false;

	private boolean stopped = false;

	public void execute(Runnable r) {

		if (this.thread == null) {
			this.thread = new Thread(this);
			thread.start();
		}

		long seqno = this.seqno++;

		Hashtable<String, Object> h = new Hashtable<String, Object>();

		h.put("eventSequenceNumber", seqno);
		h.put("time", Calendar.getInstance().getTimeInMillis());
		h.put("runnable", r);

		queue.add(h);

	}

	public void shutdown() {
		this.stopReq = true;
	}

	public void stop() {
		this.stopped = true;
	}

	@Override
	public void run() {

		while (!(stopped || (stopReq && queue.isEmpty()))) {
			Hashtable<String, Object> h = null;
			try {
				// The 5 s poll timeout lets the loop check the stop flags while the queue is
				// empty.
				h = queue.poll(5 * 1000, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (h == null)
				continue;

			long eventSequenceNumber = (Long) h.get("eventSequenceNumber");
			long t1 = (Long) h.get("time");

			long t2 = Calendar.getInstance().getTimeInMillis();
			if (delay != 0) {
				// Sleeps only for the rest of the delay: an item queued at 1000 and taken at 1030
				// with a delay of 100 sleeps 70 ms.
				long td = t2 - t1;
				if (td < delay) {
					td = delay - td;
					try {
						Thread.sleep(td);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}

			t2 = Calendar.getInstance().getTimeInMillis();

			Runnable r = (Runnable) h.get("runnable");
			if (r != null)
				try {
					r.run();
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
		}
		// Clearing the field lets a later execute call start a new worker.
		thread = null;
	}

}
