/*
 * Runs one outgoing-message thread that hands queued messages to the transport one at a time, in
 * the order they were added. Producers call enqueue from any thread; the consumer in run waits on
 * the queue's monitor until a message arrives or shutdown is set. Because transport.send blocks
 * until the connection is authenticated and ready, nothing is sent before then, but the queue
 * keeps filling.
 */
package de.dalnenor.cti.csta3;

import java.util.concurrent.LinkedTransferQueue;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

class CSTAMessageQueue extends Thread {
	private static Logger LOG = LogManager.getLogger(CSTAMessageQueue.class);

	private CSTATransportAdaptor transport;

	private LinkedTransferQueue<Message> queue;

	/**
	 * Set under the queue lock; once it is true, enqueue drops new messages and the run loop stops
	 * at its next check.
	 */
	private boolean shutDown;

	public CSTAMessageQueue(CSTATransportAdaptor transport) {
		super("CSTA S->C Thread (Message Queue)");
		this.queue = new LinkedTransferQueue<>();
		this.transport = transport;
		this.shutDown = false;
	}

	@Override
	public void start() {
		LOG.trace("Starting CSTAMessageQueue ...");
		super.start();
	}

	public void shutdown() {
		LOG.trace("Shutting down CSTAMessageQueue ...");
		// Setting the flag and notifying under the same lock wakes a consumer parked in wait, so
		// it can see the flag and leave.
		synchronized (this.queue) {
			this.shutDown = true;
			this.queue.notifyAll();
		}
		LOG.trace("... CSTAMessageQueue has shut down");
	}

	public void enqueue(Message message) {
		synchronized (this.queue) {
			if (this.shutDown) {
				LOG.warn("Message " + message
						+ " will not be enqued (queue is shut down)");
				return;
			}

			this.queue.add(message);
			this.queue.notifyAll();
		}
	}

	@Override
	public void run() {
		LOG.trace("CSTAMessageQueue " + System.identityHashCode(this)
				+ " starts");

		// The loop checks the flag only between messages, so messages still queued when it turns
		// true are not sent.
		while (!this.shutDown) {
			Message message = null;

			synchronized (this.queue) {
				try {
					// Takes a message only when one is present, so take never blocks while this
					// thread holds the lock; that would stop enqueue from getting in.
					if (!this.queue.isEmpty()) {
						message = queue.take();
					} else if (!this.shutDown) {
						// The flag is checked again under the lock, so a shutdown that came just
						// before does not leave the thread waiting for ever.
						this.queue.wait();
					}
				} catch (InterruptedException e) {
					LOG.warn("Dequeuing message exception: ", e);
				}
			}

			if (message != null) {
				// Sends outside the lock, so a slow or blocked send does not stop producers from
				// adding messages.
				this.transport.send(message);
			}
		}

		LOG.trace("CSTAMessageQueue " + System.identityHashCode(this)
				+ " terminates");
	}
}
