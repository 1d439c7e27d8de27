/*
 * Keeps a websocket CTI session to the host at url. connect2 resolves the host, waiting 5 s and
 * retrying while the lookup fails, then reconnectLoop builds CtiWebSocketClient instances until
 * the connection state reads connected or shutdown is called. That state lives in ConnectionState
 * and changes only through the public setConnected and through disconnectClient. handleRequest
 * routes CSTA requests by type name to the current client, and getClientStatus and getDeviceInfo
 * read from that client, so a client must already exist. shutdown sets the stop flag, closes the
 * client and wakes threads waiting on this object.
 */
package de.dalnenor.innovaphone;

import de.dalnenor.listener.ConnectionHandler;
import de.dalnenor.listener.ConnectionListener;
import de.dalnenor.cti.csta3.CSTARequest;
import de.dalnenor.cti.csta3.Message;
import de.dalnenor.cti.innovaphone.ca.standalone.StandaloneSettings;
import de.dalnenor.call.mapping.RccMessageParser;
import de.dalnenor.rcc.message.RccMessage;
import de.dalnenor.session.CtiWebSocketClient;
import de.dalnenor.session.MonitorRegistry;
import de.dalnenor.session.UserEntry;

import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.java_websocket.client.DnsResolver;

public class InnovaphoneTransport {
	private static final Logger LOG = LogManager.getLogger(InnovaphoneTransport.class);
	/**
	 * Once true it stops connect2 and reconnectLoop; only initialize sets it false, so an instance
	 * cannot reconnect after shutdown.
	 */
	private boolean shutDown;
	private ConnectionState connectionState;
	private ConnectionListener connectionListener;
	private ConnectionHandler callback;
	private String url;
	private URI uri;
	private String username;
	private String password;
	private CtiWebSocketClient client;
	/**
	 * Used as the wait after a failed host lookup, after each connect() call, and again before the
	 * next attempt.
	 */
	private final static long RECONNECT_DELAY_MS = 5000L;
	private RccMessageParser callManager;

	public InnovaphoneTransport(String url, String username, String password) {
		// CTI connection
		initialize(url, username, password);
	}

	/*
	 * Init 
	 */
	private void initialize(String url, String username, String password) {
		// Created here, but createCall also recreates it if it is null.
		callManager = new RccMessageParser();

		connectionState = new ConnectionState();
		shutDown = false;

		// connection settings
		this.url = url;
		this.username = username;
		this.password = password;
	}

	/*
	 * CallBack for Session
	 */
	public void setCallback(ConnectionHandler callback) {
		this.callback = callback;
	}

	/*
	 * Nothing to clean up.
	 */
	public void cleanup() {
	}

	/*
	 * Shutdown
	 * 
	 */
	public void shutdown() {
		// identityHashCode tells instances apart in the log.
		LOG.info("Shutting down InnovaphoneTransport " + System.identityHashCode(this) + " ...");

		shutDown = true;
		disconnectClient();
		synchronized (this) {
			// Wakes threads waiting on this transport's monitor; ConnectionState notifies on its
			// own monitor.
			notifyAll();
		}
		LOG.info("... InnovaphoneTransport " + System.identityHashCode(this) + " has shut down");
	}


	/**
	 * Sets the connection state.
	 * 
	 * @param connected true - the client is connected, false - the client is disconnected
	 */
	public void setConnected(boolean connected) {
		if (connected) {
			connectionState.setConnected();
		} else {
			connectionState.setDisconnected();
		}
	}

	/*
	 * Connect
	 */
	public void connect2(ConnectionListener listener) {
		if (shutDown) {
			LOG.trace("No need to try connect(): Shutdown invoked.");
			return;
		}

		// Set false when the lookup fails, because the nested retry call already runs
		// reconnectLoop and the outer call must not run it again.
		boolean implement = true;
		connectionListener = listener;
		try {
			uri = new URI(url);

			//Check of innovaphone is reachable
			new DnsResolver() {
				@Override
				public InetAddress resolve(URI uri) throws UnknownHostException {
					// The resolved address is discarded; the lookup only checks whether the host
					// name resolves, and throws UnknownHostException if it does not.
					return InetAddress.getByName(uri.getHost());
				}
			}.resolve(uri);
		} catch (URISyntaxException e) {
			LOG.error("Exit because of wrong URI syntax: '" + url + "'");
			// An unparsable URL ends the whole JVM with status 0.
			System.exit(0);
		} catch (UnknownHostException h) {
			LOG.error(
					"Unknown or unreachable host: " + url + ". Retry reaching the host in 5 seconds.");
			implement = false;
			//wait before reconnect
			try {
				Thread.sleep(RECONNECT_DELAY_MS);
			} catch (Exception t) {
				// ignore
			}
			// The retry is a recursive call that blocks this thread; each failed lookup waits 5 s
			// and then nests another attempt.
			connect2(connectionListener);
		}

		if (implement == true) {
			reconnectLoop();
		}
	}

	public void reconnectLoop() {
		// Nothing in this class sets the state to connected, so the loop ends only after an
		// outside setConnected(true) or shutdown. Each attempt builds a fresh client from
		// StandaloneSettings, so attempts are about 10 s apart while unconnected.
		while (connectionState.isConnected() == false && !shutDown) {
			try {
				LOG.debug("Connecting to " + url);
				client =
						new CtiWebSocketClient(
								uri,
								username,
								password);
				client.setPreferSoftphone(StandaloneSettings.getInstance().getPreferSoftphone());
				client.setLegacyMode(StandaloneSettings.getInstance().getLegacyMode());
				client.setConnectionListener(connectionListener);
				client.setEventListener(callback);
				client.connect();
				try {
					Thread.sleep(RECONNECT_DELAY_MS);
				} catch (Exception t) {
					// ignore
				}
			} catch (Throwable t) {
				// Any failure is logged and the loop retries.
				LOG.error("Unable to connect to " + url + ". " + t.getMessage());
				System.out.println("Unable to connect to " + url + ". " + t.getMessage());
			}
			// wait before the next attempt unless we are connected or shutting down
			if (!connectionState.isConnected() && !shutDown) {
				try {
					Thread.sleep(RECONNECT_DELAY_MS);
				} catch (Exception t) {
					// ignore
				}
			}
		}
		LOG.debug("Stopped reconnect loop. ConnectionState: " + connectionState.isConnected()
				+ ", shutDown: "
				+ shutDown);
	}

	/**
	 * Disconnects the client and marks the connection as disconnected.
	 */
	private void disconnectClient() {
		if (client != null) {
			LOG.info("disconnecting: closing Innovaphone Websocket client");
			// close is called only when isFlushAndClose reports false; the state becomes
			// disconnected even when no client exists.
			if (!client.isFlushAndClose()) {
				client.close(1006, "ABNORMAL DISCONNECT");
			}
		}
		connectionState.setDisconnected();
	}

	public boolean isConnected() {
		return connectionState.isConnected();
	}

	public MonitorRegistry getClientStatus() {
		// Requires reconnectLoop to have created a client; getDeviceInfo and handleRequest have
		// the same precondition.
		return client.getMonitors();
	}

	public UserEntry getDeviceInfo(String deviceAddr) {
		return client.findUserByDevice(deviceAddr);
	}


	/*
	 * Handle different CSTA Request
	 */
	public void handleRequest(CSTARequest req) {
		String reqName = req.getRequestType().getName();
		String	dev = req.getDevice();

		// Names match case-insensitively; any other request type is ignored without a reply.
		if (reqName.equalsIgnoreCase("MonitorStart")) {
			client.handleMonitorStart(req, dev);
		} else if (reqName.equalsIgnoreCase("MonitorStop")) {
			client.handleMonitorStop(req, dev);
		} else if (reqName.equalsIgnoreCase("MakeCall")) {
			client.handleMakeCall(req, dev);
		} else if (reqName.equalsIgnoreCase("AnswerCall")) {
			client.handleAnswerCall(req, dev);
		} else if (reqName.equalsIgnoreCase("HoldCall")) {
			client.handleHoldCall(req, dev);
		} else if (reqName.equalsIgnoreCase("RetrieveCall")) {
			client.handleRetrieveCall(req, dev);
		} else if (reqName.equalsIgnoreCase("TransferCall")) {
			client.handleTransferCall(req, dev);
		} else if (reqName.equalsIgnoreCase("ClearConnection")) {
			client.handleClearConnection(req, dev);
		}
	}

	public Message createCall(String cstaCallID, RccMessage call, MonitorRegistry monitor) {
		if (this.callManager == null) {
			this.callManager = new RccMessageParser();
		}
		return this.callManager.createEvent(cstaCallID, call, monitor);
	}

	/**
	 * Contains the state of the connection. Synchronization is handled!
	 */
	private class ConnectionState {
		private static final int STATE_DISCONNECTED = 0;
		private static final int STATE_CONNECTED = 4;
		/**
		 * Only these two values are ever assigned, so isDisconnected is always the negation of
		 * isConnected.
		 */
		private int state = STATE_DISCONNECTED;
	
		/**
		 * Sets the connection state to disconnected.
		 */
		public synchronized void setDisconnected() {
			// Logs only on a real change from connected.
			if (isConnected()) {
				LOG.debug("+++++ Innovaphone DISCONNECTED");
			}
	
			state = STATE_DISCONNECTED;
			// Wakes threads waiting on this ConnectionState instance.
			notifyAll();
		}
	
		/**
		 * Sets the connection state to connected (logged in).
		 */
		public synchronized void setConnected() {
	
			LOG.debug("+++++ Innovaphone CONNECTED (logged in)");
			state = STATE_CONNECTED;
			notifyAll();
		}
	
		/**
		 * Returns whether we are connected.
		 * 
		 * @return true - we are connected; false - we are not connected
		 */
		public synchronized boolean isConnected() {
			return state == STATE_CONNECTED;
		}
	
		/**
		 * Returns whether we are disconnected.
		 * 
		 * @return true - we are disconnected; false - we are not disconnected
		 */
		public synchronized boolean isDisconnected() {
			return state == STATE_DISCONNECTED;
		}
	}
}
