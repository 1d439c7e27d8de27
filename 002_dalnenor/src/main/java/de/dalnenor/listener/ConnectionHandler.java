/*
 * Single-method callback that the transport registers to receive RccMessage events.
 */
package de.dalnenor.listener;

import de.dalnenor.rcc.message.RccMessage;

public interface ConnectionHandler {
	/**
	 * Handler for event-messages.
	 */
	public void handle(RccMessage msg);
}
