package de.dalnenor.listener;

/**
 * Listener interface for connection-Events.
 *
 */
public interface ConnectionListener {
	/**
	 * Indicates that we are connected.
	 */
	public void onConnected();

	/**
	 * Indicates that we are disconnected.
	 */
	public void onDisconnected();
}
