package de.dalnenor.cti.stack;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Base of a layered stack. One thread runs run(): it connects when idle, takes the next message,
 * runs it through processMessage and hands it to the listener. As a StackListener, it also
 * receives connect and disconnect events from the layer below.
 */
public abstract class TransportLayer implements Runnable, StackListener {

	private static final Logger logger;

	private StackListener listener;

	// states
	private boolean stopped;
	/**
	 * closed ends the run loop for good. stopped only blocks new connection attempts.
	 */
	private boolean closed;
	private ConnectionStatus status;

	/**
	 * updated by onConnected/onDisconnected/onShutdown
	 */
	private boolean lowerLayerActive;

	/**
	 * Internal FIFO-Buffer for temporarily storing messages received from socket
	 * while there is no receiver for them.
	 */
	private List messageQueue = null;

	/**
	 * Constant value: messages are sent out
	 */
	protected static final int DIRECTION_OUT = 0;

	/**
	 * Constant value: messages are received
	 */
	protected static final int DIRECTION_IN = 1;

	private TransportLayer() {
		/*
		 * empty Constructor
		 */
	}

	/**
	 * Construct a new TransportLayer
	 * 
	 * @param listener
	 *            listener to callback
	 */
	public TransportLayer(StackListener listener) {
		this.messageQueue = new LinkedList();
		// With no listener, all callbacks and deliveries are silently skipped.
		if (listener != null) setListener(listener);
		// toString() runs here before subclass constructors assign their fields, so the status
		// name shows those fields' default values.
		this.status = new ConnectionStatus(this.toString());
		this.stopped = false;
		this.closed = false;
		this.lowerLayerActive = false;
	}

	/**
	 * Run loop implementation, continiously reading message from transport-layer
	 * implemented by implementing class and passes it back to registered listener
	 * (if any)
	 * 
	 * @see java.lang.Runnable#run()
	 */
	public void run() {

		logger.debug(new StringBuffer(this.toString()).append(" runs as Thread [").append(Thread.currentThread().hashCode()).append("]").toString());

		while (!isClosed()) {
			if ((!isConnected()) && (!isConnecting()) && (!isStopped())) {
				// May block until the lower layer reports active.
				connect(); // establish next connection attempt
			}

			TimedMessage msg = null;
			try {
				msg = receiveMessage();
			} catch (Exception e) {
				// IOException and IllegalStateException were already logged where they arose.
				if (!(e instanceof IOException) && !(e instanceof IllegalStateException)) { // known I/O errors will not be logged again
					logger.error("Exception occurred while retrieving received msg from msg queue.", e);
				}
				// msg stays null, so the check below calls handleReceiveFailure again. Both calls
				// are guarded by state checks.
				handleReceiveFailure();
			}

			if (msg == null) {
				handleReceiveFailure();
				continue;
			}

			try {
				msg = processMessage(msg);
				// processMessage may return null to drop a message.
				if (msg != null) deliverMessage(msg);
			} catch (Exception e) {
				// just report, but stay running
				logger.error("Exception occurred while processing received msg hook.", e);
			}

		} // loop till close
	}

	private void handleReceiveFailure() {
		logger.debug(new StringBuffer(this.toString()).append(" failed to receive data.").toString());

		// Resets only a live connection. A reset already in progress, or a stopped layer, is left
		// alone.
		if ((!isStopped()) && (!isClosed()) && (!this.status.isDisconnecting()) && (!this.status.isDisconnected())) {
			// try to recover or close connection
			resetConnection();
		}

		if (isStopped()) {
			logger.debug(new StringBuffer(" ------------------ ").append(this.toString()).append(" lost connection - shutting down handled as complete").toString());
			// After shutdown is requested, a failed receive ends the run loop instead of
			// reconnecting.
			this.closed = true; // do not reconnect
			synchronized (this) {
				notifyAll(); // wake up threads waiting on this layer
			}
		}
	}

	/**
	 * Blocking method for receiving next TimedMessage. Waits on the empty
	 * messageQueue while connected or connecting; onMessage adds messages to the
	 * messageQueue and notifies this method to pick them up.
	 * 
	 * @return next TimedMessage, null if none is available
	 */
	protected TimedMessage receiveMessage() {
		TimedMessage msg = null;

		// Returns at once when disconnected, so a dead connection cannot block the run loop. It
		// waits only while connected or connecting.
		while (messageQueue.isEmpty() && (!isClosed()) && (isConnected() || isConnecting())) {
			try {
				// wait for new messages
				synchronized (this.messageQueue) {
					// synchronized with onMessage to avoid missing some notifies
					if (this.messageQueue.isEmpty()) {
						logger.debug(new StringBuffer("oooo ").append(this.toString()).append(": ").append("waiting for msg queue.").toString());
						// Untimed wait. It is woken by onMessage, or by resetConnection after it
						// empties the queue.
						this.messageQueue.wait();
						logger.debug(new StringBuffer("oooo ").append(this.toString()).append(": ").append("msg queue waked up.").toString());
					}
				}
			} catch (Exception e) {
				// ignore any exceptions (waking up)
			}
		}

		// Returns null when the queue is empty, e.g. after a reset cleared it.
		synchronized (this.messageQueue) {
			if (this.messageQueue.size() > 0) {
				logger.debug(new StringBuffer("oooo ").append(this.toString()).append(": msg found in msg queue.").toString());
				msg = (TimedMessage)this.messageQueue.remove(0);
			} else logger.debug(new StringBuffer("oooo ").append(this.toString()).append(": no msg found in msg queue.").toString());
		}
		return msg;
	}

	/**
	 * Set handler for callbacks from transport layer stack
	 * 
	 * @param listener
	 *            listener to callback
	 */
	public void setListener(StackListener listener) {
		this.listener = listener;
	}

	public void clearListener() {
		this.listener = null;
	}

	/**
	 * Check if stack is connected, i.e. the communication partner can be reached
	 * immediately
	 * 
	 * @return true if connected, false otherwise
	 */
	public boolean isConnected() {
		return this.status.isConnected();
	}

	/**
	 * Check if stack is closed(loop ended)
	 * 
	 * @return true if closed, false otherwise
	 */
	public synchronized boolean isClosed() {
		return this.closed;
	}

	/**
	 * Wait on connection state for up to given number of seconds, can be done to
	 * suspend processing as long as stack is not connected.
	 * 
	 * @param secs
	 *            number of seconds (0 = no wait, return current state)
	 * @return current connection state
	 */
	protected boolean waitForConnection(int secs) {
		// return value
		boolean connected = false;
		// if 0 secs wait will not be performed
		if ((!isConnected()) && (secs != 0)) {
			logger.info(new StringBuffer(this.toString()).append(" not connected yet, waiting for ").append(this.toString()).append(" ...").toString());
			for (int tries = 0; tries < secs; tries++) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e2) {
				}
				if (isConnected()) {
					logger.info(new StringBuffer(this.toString()).append(" connected.").toString());
					connected = true;
					break;
				}
			}
		} else {
			connected = isConnected();
		}
		return connected;
	}

	/**
	 * Connects the stack: marks it as connecting, waits until the lower layer is
	 * active and then opens the socket.
	 */
	protected void connect() {
		synchronized (this) {
			// Only one attempt at a time. CONNECTING is set under the lock so the run loop does
			// not start a second one.
			if (isStopped() || isConnected() || isConnecting()) return;
			logger.debug(new StringBuffer(" ------------------ ").append(this.toString()).append(" connects.").toString());
			this.status.setState(ConnectionStatus.CONNECTING);
		}

		/*
		 * wait for base layer to be up
		 */
		synchronized (this) {
			// Woken by onConnected, onDisconnected, shutdown or handleReceiveFailure. The loop
			// recheck covers spurious wakeups.
			while (!isLowerActive() && !isStopped() && !isClosed()) {
				// wait for lower connect complete
				try {
					logger.debug(new StringBuffer("uuuu").append(this.toString()).append(": waiting for lower layer.").toString());
					this.wait();
					logger.debug(new StringBuffer("uuuu").append(this.toString()).append(": waked up.").toString());
				} catch (Exception e) { /* do nothing */
				}
			}
		}
		// If woken by shutdown or close, no socket is opened. openSocket must call
		// handleConnectResult to leave CONNECTING.
		if (isLowerActive()) {
			openSocket();
		}
	}

	/**
	 * Hook for processing received messages
	 * 
	 * @param message
	 *            to be processed
	 * @return new message to be delivered to listener if any
	 */
	protected abstract TimedMessage processMessage(TimedMessage message);

	/**
	 * Hook for open connection
	 */
	protected abstract void openSocket();

	protected void resetConnection() {
		boolean wasConnected = false;

		synchronized (this.status) {
			// Idempotent: a reset already running or done returns without a second onDisconnected.
			if (this.status.isDisconnected() || this.status.isDisconnecting()) return;

			this.status.setState(ConnectionStatus.DISCONNECTING);
			logger.debug(new StringBuffer(" ------------------ ").append(this.toString()).append(" resets connection.").toString());

			// close the socket
			if (!closeSocket()) logger.debug(new StringBuffer(" ------------------ ").append(this.toString()).append(" reseting connection failed.").toString());

			// clear any unreceived messages from receiving queue
			synchronized (this.messageQueue) {
				// Queued but undelivered messages are discarded on reset.
				this.messageQueue.clear();
				// notify wakes one waiter, the run loop thread blocked in receiveMessage, which
				// then finds the queue empty.
				this.messageQueue.notify(); // wake up a thread waiting in receiveMessage()
				logger.debug(new StringBuffer("oooo").append(this.toString()).append(": msg queue notified ").append("because connection lost.").toString());
			}

			wasConnected = true;
			this.status.setState(ConnectionStatus.DISCONNECTED);
			logger.debug(new StringBuffer(" ------------------ ").append(this.toString()).append(" successfully reseted connection.").toString());
		}

		// The listener is called outside the status lock.
		if (wasConnected) notifyDisconnected();
	}

	protected abstract boolean closeSocket();

	/**
	 * Order matters. stopped is set first so the run loop and connect() stop reconnecting. Then
	 * come the hook, the listener notice, the reset, and the wakeup of threads waiting in
	 * connect(). Only a first call proceeds.
	 */
	public void shutdown() {
		synchronized (this) {
			if (this.stopped || this.closed) return;
			logger.debug(new StringBuffer(" ------------------ ").append(this.toString()).append(" shuts down.").toString());
			this.stopped = true;
		}

		// hook
		this.beforeShutdown();

		notifyShutdown();

		// reset connection and clear state
		resetConnection();
		synchronized (this) {
			notifyAll();
		}

		// notifyShutdown already called onShutdown, so a listener receives it twice per shutdown.
		if (this.listener != null) this.listener.onShutdown();

		logger.debug(new StringBuffer(" ------------------ ").append(this.toString()).append(" successfully shutted down.").toString());
		// Set last, after all notices, so isClosed() turns true only once shutdown has finished.
		this.closed = true; // reconnect/re-sync will be blocked by (this.stopped == true)
	}

	protected abstract void beforeShutdown();

	/**
	 * Check if shutdown of the stack has been requested.
	 * 
	 * @return true if the stack is stopped, false otherwise
	 */
	public synchronized boolean isStopped() {
		return this.stopped;
	}

	/**
	 * Check if lower layer is active. connect() waits until this flag is set
	 * before opening the socket.
	 * 
	 * @return true if the lower layer is active.
	 */
	public synchronized boolean isLowerActive() {
		return this.lowerLayerActive;
	}

	/**
	 * Check if stack is in connecting state, i.e. (re-) connection attempt is
	 * currently in progress.
	 * 
	 * @return true if stack is currently connecting, false otherwise.
	 */
	public boolean isConnecting() {
		return this.status.isConnecting();
	}

	/**
	 * Handle connect result in current thread(synchronous)
	 * 
	 * @param result
	 *            true if connection successfully established, false otherwise
	 */
	protected void handleConnectResult(boolean result) {
		/* has successfully been connected */
		boolean fireConnected = false;

		// CONNECTED is only ever set here.
		synchronized (this.status) {
			if (result) {
				this.status.setState(ConnectionStatus.CONNECTED);
				fireConnected = true;
				logger.debug(new StringBuffer(" ------------------ ").append(this.toString()).append(" (re)connection successfully established.").toString());
			} else {
				this.status.setState(ConnectionStatus.DISCONNECTED);
				logger.debug(new StringBuffer(" ------------------ ").append(this.toString()).append(" (re)connection failed.").toString());
			}
		}

		if (fireConnected) notifyConnected();
	}

	/**
	 * deliver received message to the listener, if any.
	 * 
	 * @param msg
	 *            received message (already processed by processMessage)
	 * @see #setListener(StackListener)
	 */
	protected void deliverMessage(TimedMessage msg) {
		if (this.listener != null) this.listener.onMessage(msg);
	}

	/**
	 * Notify upper layer that stack has been disconnected.
	 * 
	 * @see #notifyConnected()
	 */
	protected void notifyDisconnected() {
		if (this.listener != null) this.listener.onDisconnected();
	}

	/**
	 * Notify upper layer that stack is connected.
	 */
	protected void notifyConnected() {
		if (this.listener != null) this.listener.onConnected();
	}

	protected void notifyShutdown() {
		if (this.listener != null) this.listener.onShutdown();
	}

	protected void traceMessage(int direction, String msg) {
		logger.debug(new StringBuffer("[").append(this.toString()).append("]").append((direction == TransportLayer.DIRECTION_OUT ? " -> " : " <- ")).append(msg).toString());
	}

	/**
	 * Two lowercase hex digits plus a space per byte, e.g. {0x0A, (byte)0xFF} gives "0a ff ". An
	 * empty array gives "".
	 */
	protected static String toHexString(byte[] data) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < data.length; i++) {
			// The mask maps the signed byte to 0..255, so 0xFF gives 255, not -1.
			int temp = (data[i] & 0xff);
			if (temp < 16) sb.append("0");
			sb.append(Integer.toString(temp, 16)).append(" ");
		}
		return sb.toString();
	}

	static {
		Class loadedClass = TransportLayer.transportLayerClass;
		if (loadedClass == null)
			try {
				loadedClass = transportLayerClass = Class.forName("de.dalnenor.cti.stack.TransportLayer");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		logger = Logger.getLogger(loadedClass);
	}

	/**
	 * Waiters woken here can only resume after this method releases the lock, so they already see
	 * lowerLayerActive false. resetConnection runs while this monitor is held.
	 */
	public synchronized void onDisconnected() {
		logger.debug(new StringBuffer("uuuu").append(this.toString()).append(": lower layer deactivated.").toString());
		// wake up any waiting "connect()" threads
		this.notifyAll();
		this.lowerLayerActive = false;
		// so reset connection
		resetConnection();
	}

	/**
	 * notify wakes a single waiter, which is enough while only the run thread waits in connect().
	 */
	public synchronized void onConnected() {
		logger.debug(new StringBuffer("uuuu").append(this.toString()).append(": lower layer activated.").toString());
		this.lowerLayerActive = true;
		// wake up any waiting "connect()" threads
		this.notify();
		// connect() loops must check isLowerActive() flag
	}

	/**
	 * Does not wake connect() waiters or reset the connection.
	 */
	public synchronized void onShutdown() {
		this.lowerLayerActive = false;
	}

	/**
	 * Called by the lower layer's thread as producer. The run thread consumes in receiveMessage.
	 */
	public void onMessage(TimedMessage msg) {
		synchronized (this.messageQueue) {
			this.messageQueue.add(msg);
			logger.debug(new StringBuffer("oooo").append(this.toString()).append(": msg added to message queue.").toString());
			// wake up any waiting "receive()" thread
			this.messageQueue.notify();
			logger.debug(new StringBuffer("oooo").append(this.toString()).append(": msg queue notified ").append("because a message arrived.").toString());
		}
	}

	/**
	 * Transitions: DISCONNECTED to CONNECTING in connect(), then to CONNECTED or DISCONNECTED in
	 * handleConnectResult, and any live state through DISCONNECTING to DISCONNECTED in
	 * resetConnection.
	 */
	private class ConnectionStatus {

		public static final int DISCONNECTED = 0; // if lower layer is down

		public static final int CONNECTING = 1; // while connecting (connect(), reconnect())

		public static final int CONNECTED = 2; // if connected to (communication) partner

		public static final int DISCONNECTING = 3; // if connection is recognized as lost not all associated resources dead

		private int state;

		private String name;

		/**
		 * Constructor
		 */
		public ConnectionStatus(String name) {
			super();
			// state already defaults to 0, which is DISCONNECTED, so this call returns early and
			// logs nothing.
			setState(DISCONNECTED);
			this.name = name;
		}

		synchronized boolean isConnected() {
			if (this.state == ConnectionStatus.CONNECTED) return true;
			return false;
		}

		synchronized boolean isConnecting() {
			if (this.state == ConnectionStatus.CONNECTING) return true;
			return false;
		}

		synchronized boolean isDisconnected() {
			if (this.state == ConnectionStatus.DISCONNECTED) return true;
			return false;
		}

		synchronized boolean isDisconnecting() {
			if (this.state == ConnectionStatus.DISCONNECTING) return true;
			return false;
		}

		synchronized void setState(int state) {
			if (state == this.state) return;
			// The old state name is captured before the change for the log line.
			String str = this.toString();
			this.state = state;
			logger.debug(new StringBuffer("StatusChange ").append(this.name).append(": ").append("[").append(str).append("]-->[").append(this.toString()).append("]").toString());
		}

		synchronized int getState() {
			return this.state;
		}

		public String toString() {
			switch (this.state) {
			case DISCONNECTED:
				return "DISCONNECTED";
			case CONNECTING:
				return "CONNECTING";
			case CONNECTED:
				return "CONNECTED";
			case DISCONNECTING:
				return "DISCONNECTING";
			}
			return "unknown";
		}
	}

	static Class transportLayerClass;

}
