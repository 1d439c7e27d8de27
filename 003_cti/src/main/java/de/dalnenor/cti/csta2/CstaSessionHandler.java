package de.dalnenor.cti.csta2;

import de.dalnenor.cti.csta.CstaXmlMessage;

/**
 * Callbacks of a CSTA transport adaptor to the session that owns it.
 */
public interface CstaSessionHandler {

	void onSessionStarted();

	void onMessage(CstaXmlMessage message);

	void onConnected();

	void onDisconnected();

}
