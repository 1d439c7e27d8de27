package de.dalnenor.cti.stack;

/**
 * Defines Interface for Callback from Stack to upper Layer.
 */
public interface StackListener {

	/**
	 * called after lower layer was disconnected.
	 */
	void onDisconnected();

	/**
	 * called after lower layer was (re-)connected.
	 */
	void onConnected();

	/**
	 * called after lower layer was shut down.
	 */
	void onShutdown();

	/**
	 * called after message from stack.
	 * 
	 * @param msg Message from layer where this listener was registered.
	 */
	void onMessage(TimedMessage msg);
}
