package de.dalnenor.cti.csta3;

import de.dalnenor.cti.csta.CSTAACSEAuthentication;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.StringTokenizer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This is the CSTA XML transport layer. Therefore the underlying connection
 * will be read and written. After an incoming message has been found it will be
 * forwarded to a {@link MessageHandler}. This class have to run asynchronously
 * to the CTI application (I.e. different threads), because the reading and
 * writing on the CSTA XML connection has to run asynchronous to a possibly
 * blocking CTI application.
 */
class CSTATransportAdaptor extends Thread
		implements
			CSTAACSEAuthentication.ConnectStringMatcher {
	private static final Logger LOG = LogManager
			.getLogger(CSTATransportAdaptor.class);
	private static final Logger MESSAGE_LOG = LogManager
			.getLogger(LogMarker.class);

	private DataInputStream input;
	private BufferedOutputStream output;
	private Socket socket;
	private MessageHandler handler;
	private boolean closed;
	private boolean ready;
	private boolean requiresAuthentication;
	private CSTAAuthenticator authenticator;

	/**
	 * @param socket The socket to the CTI application, where this module can
	 *        receive and send messages to.
	 * @param handler The handler, where incoming messages will be forwarded
	 *        to.
	 * @param requiresAuthentication wait for ACSE authentication if set to true
	 * @param authenticator checks the client credentials; if null, every
	 *        client is accepted
	 * @throws Exception If something went wrong during setup.
	 */
	public CSTATransportAdaptor(Socket socket, MessageHandler handler,
			boolean requiresAuthentication, CSTAAuthenticator authenticator)
					throws Exception {
		super("CSTA C->S Thread");
		this.socket = socket;
		input = new DataInputStream(this.socket.getInputStream());
		output = new BufferedOutputStream(this.socket.getOutputStream());
		this.handler = handler;
		this.requiresAuthentication = requiresAuthentication;
		closed = false;
		ready = false;
		this.authenticator = authenticator;
	}

	public CSTATransportAdaptor(Socket socket, MessageHandler handler,
			boolean requiresAuthentication) throws Exception {
		this(socket, handler, requiresAuthentication, null);
	}

	/**
	 * This is the main method of this class. It will be executed if the thread
	 * is started. It listens to the connection and writes incoming messages to
	 * the specified MessageHandler.
	 */
	@Override
	public void run() {
		LOG.trace("CSTAXMLServerTransportAdaptor " + System.identityHashCode(this)
				+ " starts");

		// Client authentication
		if (requiresAuthentication) {
			// Authentication runs before the read loop; until markReady, send() blocks, so nothing
			// is written before the ACSE exchange ends.
			try {
				if (CSTAACSEAuthentication.authenticateWithMatcher(
						output, input, this)) {
					markReady();
				} else {
					// close() sets closed, so the read loop below is skipped.
					close();
				}
			} catch (IOException e) {
				LOG.error("IOException occurred during client authentication",
						e);
				close();
			}
		} else {
			markReady();
		}

		while (!closed) {
			try {
				// Leave readMessage as fast as possible
				// immediately retry reading, because there might be more
				// messages to be read
				handler.handle(readMessage());
			} catch (IOException e) {
				// connection is closed or was never established
				LOG.warn("IOException while reading CSTA messages. Stopping service.");
				close();
			} catch (Exception e) {
				e.printStackTrace();
				LOG.error("Stopping service.");
				close();
			}
		}

		LOG.trace("CSTAXMLServerTransportAdaptor " + System.identityHashCode(this)
				+ " terminates");
	}

	/**
	 * Wakes senders blocked in send() waiting for ready.
	 */
	private void markReady() {
		synchronized (this) {
			ready = true;
			this.notifyAll();
		}
	}

	@Override
	public void start() {
		LOG.trace("Starting CSTAXMLServerTransportAdaptor ...");
		super.start();
	}

	/**
	 * This method closes the created connection for reading incoming messages.
	 */
	public void close() {
		LOG.trace("Shutting down CSTAXMLServerTransportAdaptor ...");

		boolean notifyHandler = false;
		// notifyHandler lets onShutdown run only for the first close(), even when close() is
		// called repeatedly or from several threads.
		synchronized (this) {
			if (!closed)
				notifyHandler = true;

			closed = true;

			// we close in an order to make sure, that no thread blocks in
			// reading, sending or closing
			// in given order, only the listening thread can get blocked and
			// never unblocked
			// still, we also have to hope, that the closing won't go wrong
			// otherwise

			LOG.trace("Shutting down CSTA socket input");
			try {
				socket.shutdownInput();
			} catch (Exception e) {
			}

			LOG.trace("Shutting down CSTA socket output");
			try {
				socket.shutdownOutput();
			} catch (Exception e) {
			}

			LOG.trace("Shutting down input stream");
			try {
				input.close();
			} catch (Exception e) {
			}

			LOG.trace("Shutting down output stream");
			try {
				output.close();
			} catch (Exception e) {
			}

			LOG.trace("Closing CSTA socket");
			try {
				socket.close();
			} catch (Exception e) {
			}

			// Wakes senders still waiting for ready; they see closed and return.
			notifyAll();
		}

		if (notifyHandler) {
			LOG.trace("Notifying handler");
			// Runs outside the monitor.
			handler.onShutdown();
		}

		LOG.trace("... CSTAXMLServerTransportAdaptor has shut down");
	}

	private Message readMessage() throws Exception {
		// Frame header is 8 bytes: two zero bytes, a 16-bit big-endian length of the whole frame,
		// then a 4-byte invoke id.
		byte[] msgHeader = new byte[8];
		int length;

		// Read header
		LOG.debug("Awaiting message header");
		if (input == null) { // In case input stream has been removed from
								// connection
			LOG.debug("Input stream removed from connection - aborting readMsg()");
			return null;
		}
		input.readFully(msgHeader);
		LOG.debug("Message header read.");

		// Check header constraints
		if (msgHeader[0] != 0 || msgHeader[1] != 0) {
			LOG.warn("Invalid message header. Expected 0x00 0x00 but found "
					+ Byte.toString(msgHeader[0]) + " "
					+ Byte.toString(msgHeader[1]));
			throw new RuntimeException("invalidCstaXmlMessageHeader");
		}

		// Determine remaining message length (so we can allocate the right
		// buffer)
		length = ((0xFF & (int) msgHeader[2]) << 8)
				+ (0xFF & (int) msgHeader[3]) - 8;
		LOG.debug("Message length as specified in header: " + length);
		// Only logged: zero reads an empty body; a negative value fails at allocation, which run()
		// handles by closing the connection.
		if (length <= 0) {
			LOG.error("Invalid length parsing in readMsg");
		}

		// Read invokeID
		String invokeID = new String(msgHeader, 4, 4);
		LOG.debug("Parsed invoke id: " + invokeID);

		// Allocate message buffer
		byte[] buffer = new byte[length];

		// Read incoming message
		LOG.debug("Awaiting message body");
		// Taken before the body is read; CSTAErrorResponse subtracts it from the response send
		// time.
		long timeout = System.currentTimeMillis();
		input.readFully(buffer);
		LOG.debug("Message body read.");

		Message msg = Message.parse(invokeID, buffer);
		if (msg != null) {
			// A null result from parse is passed on to the handler as is.
			msg.setTimeout(timeout);
		}

		if (MESSAGE_LOG.isDebugEnabled()) {
			String message = new String(buffer, "UTF-8");
			MESSAGE_LOG.debug("(" + invokeID + ") <- " + message);
		}

		return msg;
	}

	/**
	 * This method sends the specified message to the connection for sending
	 * messages to it.
	 */
	public void send(Message message) {
		synchronized (this) {
			// Waits until authentication succeeded or the connection closed; interrupts are
			// ignored and the wait resumes.
			while (!closed && !ready) {
				try {
					this.wait();
				} catch (InterruptedException e) {
					/* unused */ }
			}
			if (closed) {
				return;
			}
		}

		// The message type is used as the invoke id and must encode to exactly four bytes.
		String invokeID = message.getType();
		byte[] wellFormedMessage;
		try {
			// write message to a buffer to find out how long it is
			ByteArrayOutputStream messageOutput = new ByteArrayOutputStream();
			message.writeTo(messageOutput);
			wellFormedMessage = messageOutput.toByteArray();

			// Create buffer for message
			byte[] buffer = invokeID.getBytes();
			if (buffer.length != 4)
				throw new RuntimeException("invalidCstaXmlInvokeIDLength");

			// add invokeID to output stream

			synchronized (output) {
				if (output != null) {
					// Counts the whole frame: 4 leading bytes, the id and the body; e.g. a
					// 292-byte body gives 300.
					int length = wellFormedMessage.length + buffer.length
							+ 4 /* length of length field */;

					output.write(0);
					output.write(0);
					// The length field holds 16 bits, so a frame is at most 65535 bytes (body
					// 65527).
					output.write((byte) (length >> 8));
					output.write((byte) length);
					output.write(buffer);
					output.write(wellFormedMessage);
					output.flush();

					// Send time after flush; read by CSTAErrorResponse.getProcessingTime.
					message.setTimeout(System.currentTimeMillis());
				}
			}

			if (MESSAGE_LOG.isDebugEnabled()) {
				String proccessingTime = "";

				if (message instanceof CSTAErrorResponse
						&& ((CSTAErrorResponse) message).isProcessingTimed()) {
					proccessingTime = "(Processing took CA "
							+ ((CSTAErrorResponse) message).getProcessingTime()
							+ "ms) ";
				}

				MESSAGE_LOG.debug("(" + invokeID + ") " + proccessingTime
						+ "-> " + new String(wellFormedMessage, "UTF-8"));
			}
		} catch (Exception e) {
			LOG.warn("Exception occurred while sending message "
					+ message.getType() + " " + e.getMessage());
			// Any send failure, including a wrong id length, closes the whole connection.
			close();
		}
	}

	@Override
	public boolean matches(String connectString) {
		// Without an authenticator every client is accepted, even one without a connect string.
		if (this.authenticator == null) {
			return true;
		}

		if (connectString == null) {
			// If no connect string (i.e., ACSE) is provided, we do
			// not attempt to match anything ...
			LOG.error("Unable to authenticate client"
					+ " - no ACSE authentication request found.");
			return false;
		}

		String clientName = "";
		String login = "";
		String password = "";
		String logMsg = "Try to authenticate '";
		// Format is clientName;login=...;passwd=...; e.g. "app1;login=op;passwd=x" gives client
		// app1, login op. Other tokens are only logged.
		StringTokenizer tokenizer = new StringTokenizer(connectString, ";");

		if (tokenizer.hasMoreTokens()) {
			clientName = tokenizer.nextToken();
			logMsg += clientName;
		}

		// Keys match case-insensitively; a later login= or passwd= overrides an earlier one, and
		// missing ones stay empty.
		for (; tokenizer.hasMoreTokens();) {
			String currentToken = tokenizer.nextToken();
			if (currentToken.toLowerCase().startsWith("passwd=")) {
				password = currentToken.substring(7);
				// The password never reaches the log.
				logMsg += ";passwd=********";
			} else if (currentToken.toLowerCase().startsWith("login=")) {
				login = currentToken.substring(6);
				logMsg += ";" + currentToken;
			} else {
				logMsg += ";" + currentToken;
			}
		}

		logMsg += "'";

		LOG.debug(logMsg);

		if (!authenticator.authenticate(clientName, login, password)) {
			LOG.error("Unable to authenticate client"
					+ " - the client is probably not licenced" + " ('"
					+ clientName
					+ "' - '" + login + "')");
			return false;
		}

		LOG.debug("Authentication successful for " + clientName + "' - '"
				+ login);

		return true;
	}

	/**
	 * Used only as the logger name for the raw message log, so that log can be switched
	 * separately.
	 */
	public class LogMarker {
	}
}
