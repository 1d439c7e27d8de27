/*
 * Pairs one client socket with two threads: a reader that authenticates the peer and passes
 * incoming messages to the listener, and a queue thread that writes outgoing messages in the order
 * they were enqueued. Callers construct it, call start, and then send messages stamped with ids
 * from nextInvokeId.
 */
package de.dalnenor.cti.csta3;

import java.net.Socket;

/**
 * A CSTA connection over a socket, made of a reading thread and an outgoing message queue.
 *
 */
public class CstaConnection {

    SocketConnectionThread socketThread;
    MessageQueueThread queueThread;

    InvokeIdGenerator idGenerator = new InvokeIdGenerator();


    public CstaConnection(Socket pSocket, MessageListener pMessageListener, boolean authRequired,
                          Authenticator authenticator)
            throws Exception {
        this.socketThread = new SocketConnectionThread(pSocket, pMessageListener, authRequired, authenticator);
        this.queueThread = new MessageQueueThread(socketThread);
    }



    public String nextInvokeId()
    {
        return idGenerator.next();
    }



    public void send(CstaMessage pMessage)
    {
        queueThread.enqueue(pMessage);
    }



    /**
     * Messages sent before start stay queued, and writes wait until the reader marks the
     * connection ready.
     */
    public void start()
    {
        socketThread.start();
        queueThread.start();
    }



    public void shutdown()
    {
        // The queue is stopped first so that no new message reaches a socket that is closing.
        queueThread.shutdown();
        socketThread.close();
    }
}
