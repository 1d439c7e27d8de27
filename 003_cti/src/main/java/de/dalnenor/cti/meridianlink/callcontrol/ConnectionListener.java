/*
 * Runs a thread that accepts TCP connections on the listen port and hands each one to a single
 * MeridianLinkMediator. While a mediator exists, a new connection waits up to five seconds for
 * onMediatorClosed to clear it and notify; if it is still present, the socket is closed. shutdown
 * sets the stop flag, closes the server socket so the blocking accept fails, and shuts down the
 * current mediator.
 */
package de.dalnenor.cti.meridianlink.callcontrol;

import java.net.ServerSocket;
import java.net.Socket;

import org.apache.log4j.Logger;

/**
 * This class accepts connections on the listen port and creates a mediator for one connection at a time.
 */
public class ConnectionListener extends Thread {

	private static final Logger log = Logger.getLogger(ConnectionListener.class);
		
	private String host;

	private int ctiPort;

	private int listenPort;

	private MeridianLinkMediator mediator	= null;

	private boolean stopped 					= false;

	private boolean useShortHeader;

	private boolean useLicensing;

	private ServerSocket serverSocket;

	private String serviceId;

	private boolean sessionFlag;

	/**
	 * Read once when the class loads; true only if the system property equals "true" ignoring
	 * case, and false when it is absent.
	 */
	public static final boolean MASQUERADE_QUEUED_AS_DELIVERED =
			"true".equalsIgnoreCase(System.getProperty("de.dalnenor.cti.meridianlink.ca.masqueradeQueuedAsDelivered", "false"));

	/** Time to wait for the current mediator to disappear (in ms). */
	private static final long WAIT_TIMEOUT_MS = 5000;

	public ConnectionListener(String cstaHost, int ctiPort, int cstaPort, boolean useShortHeader, boolean useLicensing, 
			String serviceId, boolean sessionFlag) {
		super();
		host = cstaHost;
		this.ctiPort = ctiPort;
		listenPort = cstaPort;
		
		this.useShortHeader = useShortHeader;
		this.useLicensing = useLicensing;
		this.serviceId = serviceId;
		this.sessionFlag = sessionFlag;
	}

	public void run() {
		try {
			serverSocket = new ServerSocket(listenPort);

			while (!stopped) {
				try {
					Socket s = serverSocket.accept();
					log.info("Accepted connection from "+s.getInetAddress().toString());
					
					if (mediator != null)
						try {
							synchronized (ConnectionListener.this) {
								log.debug("Already have current mediator, waiting for mediator to disappear to create mediator for "
									+ s.getInetAddress());
								// wait releases the lock so onMediatorClosed can notify; after a
								// wakeup or the five-second timeout, the null check below decides
								// whether to accept or reject.
								this.wait(WAIT_TIMEOUT_MS);
							}
						} catch (Exception e) {
							log.error("Exception occurred.", e);
						}
	
					if (mediator == null) {
						log.info("Creating mediator for "+s.getInetAddress().toString());
						mediator = 
							new MeridianLinkMediator(s, host, ctiPort, this, useShortHeader, useLicensing, serviceId, sessionFlag);
					}
					else {
						log.warn("Will not create mediator for "+s.getInetAddress().toString()+" - reject connection.");
						s.close();
					}
				} catch (Exception e) {
					// After shutdown, accept fails because the socket was closed, and that
					// expected exception is not logged.
					if (!stopped)
						log.error("Exception occurred while accepting connection.", e);
				}
			}
		} catch (Exception e) {
			// If the port cannot be bound, the thread ends without accepting any connection.
			log.error("Exception occurred while creating server socket.", e);
		}
	}
	
	/**
	 * Stops accepting connections and shuts down the current mediator.
	 */
	public void shutdown() {
		if (!stopped) {
			stopped = true;
			try {
				// Any failure closing the socket, including one that was never created, is ignored
				// so the mediator is still shut down.
				serverSocket.close();
			} catch (Exception e) {
			}
			if (mediator != null) {
				mediator.shutdown();
			}
		}
	}

	public void onMediatorClosed() {
		// Cleared before notifying, so the woken accept loop sees no mediator and creates a new
		// one.
		mediator = null;
		synchronized (this) {
			notify();
		}
	}
}
