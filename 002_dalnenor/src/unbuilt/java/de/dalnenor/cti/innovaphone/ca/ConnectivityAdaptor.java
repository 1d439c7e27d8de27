/*
 * Runs a listener thread that opens a server socket on the configured port, retrying every
 * RETRY_DELAY_MS until it opens or the adaptor is stopped. It then accepts client connections and
 * hands each one to a single shared CADispatcher. A socket the dispatcher declines, because
 * another client is still being served after CLIENT_WAIT_MS, is closed at once. shutdown stops the
 * loop, shuts the dispatcher down and closes the server socket.
 */
package de.dalnenor.cti.innovaphone.ca;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ConnectivityAdaptor extends Thread
{
    private static final Logger log = LogManager.getLogger(ConnectivityAdaptor.class);
    private ServerSocket serverSocket;
    private CADispatcher dispatcher;
    private boolean stopped = false;

    private int port;
    private boolean trace;
    private boolean encrypted;

    private static final long CLIENT_WAIT_MS = 5000;
    private static final long RETRY_DELAY_MS = 5000;

    public ConnectivityAdaptor(String iq_server, String iq_realm, String iq_user,
                               int csta_port, boolean encrypted, boolean trace)
    {
        this.port = csta_port;
        this.trace = trace;
        this.encrypted = encrypted;
        dispatcher = new CADispatcher(iq_server, iq_realm, iq_user, this.encrypted);
    }

    public void run()
    {
        log.trace("ConnectivityAdaptor " + System.identityHashCode(this) + " starts");

        while (serverSocket == null && !stopped)
        {
            try
            {
                serverSocket = new ServerSocket(port);
                // The 20 s accept timeout wakes the loop regularly, so a set stopped flag is
                // noticed even without incoming connections.
                serverSocket.setSoTimeout(20 * 1000);
                log.info("ServerSocket on port " + port + " opened.");
            }
            catch(IOException e)
            {
                log.error("Unable to create ServerSocket on port " + port + ", trying again in " + RETRY_DELAY_MS + " ms.");
                synchronized (this)
                {
                    try
                    {
                        this.wait(RETRY_DELAY_MS);
                    }
                    catch (InterruptedException ex)
                    {
                    }
                }
            }
        }

        while(!stopped)
        {
            try
            {
                Socket client = serverSocket.accept();
                log.info("Accepted connection from "+client.getInetAddress().toString() + ":" + client.getPort());
                // serveClient runs on this thread, so no further connection is accepted until it
                // returns.
                if (!dispatcher.serveClient(client, CLIENT_WAIT_MS))
                {
                    client.close();
                }
            }
            catch (SocketTimeoutException e)
            {
                log.trace("... (timeout)");
            }
            catch (IOException e)
            {
                // Closing the server socket in shutdown makes a blocked accept fail here, after
                // which the loop sees stopped and ends.
                log.trace("... (an I/O error occurred)");
            }
        }

        log.trace("ConnectivityAdaptor "+System.identityHashCode(this)+" terminates");
    }

    public void shutdown()
    {
        log.info("Shutting down ConnectivityAdaptor " + System.identityHashCode(this) + " ...");
        stopped = true;

        log.info("fDispatcher=" + dispatcher);

        if (dispatcher != null)
        {
            dispatcher.shutdown();
        }

        try
        {
            // Throws if the socket was never opened; that exception is ignored.
            serverSocket.close();
        }
        catch (Exception e)
        {
            // intentionally ignored
        }

        log.info("... ConnectivityAdaptor " + System.identityHashCode(this) + " has shut down");
    }
}
