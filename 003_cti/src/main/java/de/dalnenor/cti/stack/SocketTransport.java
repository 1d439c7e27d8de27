package de.dalnenor.cti.stack;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

import org.apache.log4j.Logger;

/**
 * Transport layer over a plain socket connection; reading a frame is left to subclasses.
 */
public abstract class SocketTransport extends TransportLayer {

	/**
	 * max connect waiting time in seconds
	 */
	private static final int MAX_CONNECT_WAIT_SECONDS = 2;

	/**
	 * Default timeout in milliseconds
	 */
	public static final long DEFAULT_TIMEOUT_MS = 20/* sec */* 1000/* ms */;

	/**
	 * Logger Instance of this class
	 */
	private static final Logger logger;

	private String host;

	private int port;

	private Socket socket;

	protected DataInputStream input;

	private BufferedOutputStream output;

	/**
	 * onConnected() marks the lower layer active before the thread starts. Without it, connect()
	 * in the run loop would wait forever for a lower-layer event that a socket transport never
	 * gets. Each instance starts its own reader thread.
	 */
	public SocketTransport(String hostName, int portNumber, StackListener cl) {
		super(cl);
		host = hostName;
		port = portNumber;
		onConnected();
		new Thread(this).start();
	}

	/**
	 * Sends data out through the socket.
	 * 
	 * @return time the data was sent, -1 if sending failed
	 */
	public long sendData(byte[] data) throws IOException, IllegalStateException {
		long timeStamp = -1;
		// Polls once a second, for up to MAX_CONNECT_WAIT_SECONDS, before giving up with
		// IllegalStateException.
		if (!waitForConnection(MAX_CONNECT_WAIT_SECONDS)) {
			logger.error(new StringBuffer("Unable to send data (").append(this.toString())
					.append(" is not connected).").toString());
			throw new IllegalStateException("transportLayerNotConnected");
		}

		// The hex string is built for every send, even when debug logging is off.
		traceMessage(TransportLayer.DIRECTION_OUT, toHexString(data));
		try {
			this.output.write(data);
			this.output.flush();
			timeStamp = System.currentTimeMillis();
		} catch (Exception e) {
			logger.error("Unable to send message, socket lost.");
			resetConnection();
		}
		return timeStamp;
	}

	protected abstract byte[] readFrame() throws IOException;

	/**
	 * Receive a frame from the socket and wrap it into a timestamped DataMessage.
	 * 
	 * @return the received message, null if reading failed
	 */
	protected TimedMessage receiveMessage() {
		byte[] frame = new byte[0];
		TimedMessage msg = null;

		// Throws only while the layer is still meant to run. When stopped or closed, the read is
		// attempted anyway and fails through the catch below.
		if ((!isConnected()) && (!isStopped()) && (!isClosed())) {
			logger.error(new StringBuffer("Unable to receive data (").append(this.toString())
					.append(" is not connected).").toString());
			throw new IllegalStateException("transportLayerNotConnected");
		}
		try {
			frame = readFrame();
			msg = new DataMessage(frame);
			msg.updateTimestamp();
		} catch (Exception e) {
			logger.error("Unable to read data from socket, socket lost");
			resetConnection();
			return null;
		}
		traceMessage(TransportLayer.DIRECTION_IN, toHexString(frame));
		return msg;
	}

	/**
	 * Process a received message before it is handed to the listener.
	 * 
	 * @param msg received message
	 * @return the processed TimedMessage (default: the given one)
	 */
	protected TimedMessage processMessage(TimedMessage msg) {
		return msg;
	}

	public void close() {
		closeSocket();
	}

	/**
	 * Always returns true. Close errors are swallowed, and the stream fields are nulled so later
	 * reads and writes fail.
	 */
	protected boolean closeSocket() {
		try {
			this.socket.shutdownInput();
			this.socket.shutdownOutput();
			this.socket.close();
		} catch (Exception e) {
			// ignore exceptions, close() may be called on already dead socket
		}
		this.socket = null;
		this.input = null;
		this.output = null;
		return true;
	}

	/**
	 * Opens a new Connection to the host given in the constructor.
	 * 
	 * CALLS notifyConnected() in success.
	 */
	protected void openSocket() {

		// Stays false on any failure. handleConnectResult(false) then leaves the state
		// DISCONNECTED after resetConnection has already notified the listener.
		boolean connected = false;
		try {
			// Create a socket to the host
			this.socket = new Socket(this.host, this.port);

			this.input = new DataInputStream(this.socket.getInputStream());
			this.output = new BufferedOutputStream(this.socket.getOutputStream());

			connected = true;

		} catch (UnknownHostException e) {
			logger.error(new StringBuffer("Unknown Host ").append(this.host).toString());
			resetConnection();
		} catch (IOException e) {
			logger.error(new StringBuffer("Unable to connect to ").append(this.host).append(":")
					.append(this.port).toString());
			resetConnection();
		}

		handleConnectResult(connected);
	}

	protected void beforeShutdown() {
		/* hook */
	}

	/**
	 * To String.
	 * 
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		String clNameFull = this.getClass().getName();
		// Strips the package, e.g. "a.b.FooTransport" with host h and port 1 gives "FooTransport
		// (h:1)".
		String clName = clNameFull.substring(clNameFull.lastIndexOf(".") + 1);
		return new StringBuffer(clName).append(" (").append(this.host).append(":").append(this.port)
				.append(")").toString();
	}

	static {
		// Resolves this class by name only to obtain its logger. A missing class surfaces as
		// NoClassDefFoundError.
		Class loadedClass = SocketTransport.socketTransportClass;
		if (loadedClass == null)
			try {
				loadedClass = socketTransportClass = Class.forName("de.dalnenor.cti.stack.SocketTransport");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		logger = Logger.getLogger(loadedClass);
	}

	static Class socketTransportClass;
}
