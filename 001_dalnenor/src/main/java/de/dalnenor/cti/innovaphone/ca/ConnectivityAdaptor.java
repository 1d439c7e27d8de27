package de.dalnenor.cti.innovaphone.ca;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

import org.apache.log4j.Logger;

/**
 * A ConnectivityAdaptor accepts connections on a specific port and passes
 * accepted connections to an internal {@link ConnectivityDispatcher}.
 * 
 */
public class ConnectivityAdaptor extends Thread {

	/**
	 * Fixed wait between attempts to open the server socket when the port cannot be bound.
	 */
	private static final Logger LOG = Logger.getLogger(ConnectivityAdaptor.class);

	private int port;
	private boolean stopped = false;
	private boolean secure;
	private boolean debug;
	private ServerSocket serverSocket;
	private ConnectivityDispatcher dispatcher;
	
	private static final long RETRY_DELAY_MILLIS	= 5000;
	private static final long ACCEPT_TIMEOUT_MILLIS= 5000;
	
	/**
	 * Only the dispatcher is created here; the PBX connection is opened later, when the first
	 * client registers.
	 */
	public ConnectivityAdaptor(String transportHost, String username,
			String password, int transportPort, boolean secureTransport, boolean debug) {
		this.port = transportPort;
		this.secure = secureTransport;
		this.debug = debug;
		dispatcher = new ConnectivityDispatcher(transportHost, username,
				password, secure);
	}
	
	@Override
	public void run() {
		LOG.trace(String.format("ConnectivityAdaptor %s starts", System.identityHashCode(this)));
		
        // Keeps retrying the bind every RETRY_DELAY_MILLIS until it succeeds or shutdown() sets
        // stopped.
        while (serverSocket == null && !stopped) {
            try {
            	// Create the server socket
                serverSocket = new ServerSocket(port);
                // accept() returns at least every 20 s with SocketTimeoutException, so the loop
                // below rechecks stopped even with no clients.
                serverSocket.setSoTimeout(20000);
            } catch (IOException e) {
            	LOG.error("Unable to create ServerSocket on port " + port + ", trying again in " + RETRY_DELAY_MILLIS + " ms.");
                synchronized (this) {
                    try {
                        this.wait(RETRY_DELAY_MILLIS);
                    }
                    catch (InterruptedException ie) { }
                }
            }
            LOG.info("ServerSocket on port " + port  + " opened.");
        }

        while (!stopped) {
            try {
            	LOG.trace(String.format("Waiting for a client..."));
            	// Wait for an incoming client, checking the boolean every 'n' milliseconds.
                Socket incomingClient = serverSocket.accept();
                LOG.info("Accepted connection from " + incomingClient.getInetAddress().toString() + ":" + incomingClient.getPort());

                // The dispatcher is only able to accept a single connection at a time.
                // If no connection is accepted within the ACCEPT_TIMEOUT, we close the socket
                // and wait for the client to retry.
                boolean accepted = dispatcher.acceptIfFree(incomingClient, ACCEPT_TIMEOUT_MILLIS);
                // The dispatcher was still busy after its one retry, so the socket is closed and
                // the client has to reconnect.
                if(!accepted) {
                	incomingClient.close();
                }
                
            }
            catch (SocketTimeoutException ste) { 
            	LOG.trace(String.format("... (timeout)")); // do nothing ...
            }
            catch (IOException e) { 
            	LOG.trace(String.format("... (an I/O error occurred)"));
            }
        }
		LOG.trace(String.format("ConnectivityAdaptor %s terminates", System.identityHashCode(this)));
	}
	
	/**
	 * Closes the socket so the thread can terminate. At shutdown, this method
	 * also triggers the shutdown of its embedded {@link ConnectivityDispatcher}.
	 */
	public void shutdown() {
		LOG.trace(String.format("Shutting down ConnectivityAdaptor %s ...",System.identityHashCode(this)));
		// Set before the socket is closed, so the loop in run() exits when the blocked accept()
		// fails.
		stopped = true;
		LOG.trace("fDispatcher="+dispatcher);
		if (dispatcher != null) {
			dispatcher.shutdown();
		}
		try {
			// Closing makes a pending accept() throw an IOException, which run() swallows. If the
			// socket was never opened, the exception here is swallowed as well.
			serverSocket.close();
		}
		catch(Exception e) {
			// already closed...
		}
		LOG.trace(String.format("... ConnectivityAdaptor %s has shut down",System.identityHashCode(this)));
	}
	
}
