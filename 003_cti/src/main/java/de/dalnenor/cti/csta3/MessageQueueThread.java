/*
 * Runs one writer thread that drains a FIFO of outgoing messages into the socket thread's
 * writeMessage, so senders never block on the socket. enqueue and shutdown lock the list and wake
 * the waiting loop. After shutdown, new messages are rejected with a warning and the loop exits.
 */
package de.dalnenor.cti.csta3;

import org.apache.log4j.Logger;

import java.util.LinkedList;

class MessageQueueThread extends Thread {
    private static Logger logger = Logger.getLogger(MessageQueueThread.class);
    private SocketConnectionThread handler;
    private LinkedList queue = new LinkedList();
    private boolean shutdown;

    public MessageQueueThread(SocketConnectionThread handler) {
        super("CSTA S->C Thread (Message Queue)");
        this.handler = handler;
        shutdown = false;
    }

    public void shutdown() {
        synchronized(queue) {
            shutdown = true;
            queue.notifyAll();
        }
    }

    public void enqueue(CstaMessage message) {
        synchronized(queue) {
            if (shutdown) {
                logger.warn(new StringBuffer("Message ").append(message).append(" will not be enqued ").append("(queue is shut down)").toString());
                return;
            }
            queue.addLast(message);
            queue.notifyAll();
        }
    }

    /**
     * Each pass takes at most one message inside the lock and writes it outside the lock, so a
     * slow socket write does not hold up enqueue. A wake-up that brings no message loops back to
     * the shutdown check.
     */
    public void run() {
        do {
            // Messages still queued when shutdown is set are never written.
            if (shutdown)
                break;
            CstaMessage message = null;
            synchronized(queue) {
                try {
                    if (!queue.isEmpty())
                        message = (CstaMessage)queue.removeFirst();
                    else
                    if (!shutdown)
                        queue.wait();
                }
                catch (InterruptedException ex) {
                    // An interrupt is only logged, and the loop continues.
                    logger.warn("Dequeuing message exception: ", ex);
                }
            }
            if (message != null)
                handler.writeMessage(message);
        } while (true);
    }
}
