/*
 * Joins a reading transport thread and a sending queue thread over one socket into a single object
 * the application uses. Outgoing messages go through the queue, which passes them to the transport
 * in order; incoming ones go from the transport to the handler. Call start once after
 * construction. shutdown stops the queue before closing the socket.
 */
package de.dalnenor.cti.csta3;

import java.net.Socket;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CSTATransportFacade {
	private static Logger LOG = LogManager
			.getLogger(CSTATransportFacade.class);

	CSTAMessageQueue messageQueue;
	/**
	 * Produces four-digit IDs from 0001 to 9997, then wraps back to 0001.
	 */
	InvokeIdGenerator invokeIds = new InvokeIdGenerator();
	CSTATransportAdaptor transportAdaptor;

	public CSTATransportFacade(Socket socket, MessageHandler handler,
			boolean requiresAuthentication, CSTAAuthenticator authenticator)
			throws Exception {
		this.transportAdaptor = new CSTATransportAdaptor(socket, handler,
				requiresAuthentication, authenticator);
		// The queue sends through this transport, so it must be built after the transport.
		this.messageQueue = new CSTAMessageQueue(this.transportAdaptor);
	}

	public String nextInvokeId() {
		return this.invokeIds.next();
	}

	public void send(Message message) {
		this.messageQueue.enqueue(message);
	}

	public void start() {
		LOG.trace("Starting CSTATransportFacade ...");
		// The reader starts first so that client authentication can begin; the queue's sends wait
		// until the transport is ready.
		this.transportAdaptor.start();
		this.messageQueue.start();
	}

	public void shutdown() {
		LOG.trace("Shutting down CSTATransportFacade ...");
		// Stopping the queue first makes later send calls drop their messages instead of queuing
		// them for a socket that is about to close.
		this.messageQueue.shutdown();
		this.transportAdaptor.close();
		LOG.trace("... CSTATransportFacade has shut down");
	}
}
