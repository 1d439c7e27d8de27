/*
 * Callback through which a transport hands over response messages.
 */
package de.dalnenor.transport.callback;

import de.dalnenor.rcc.message.RccMessage;

public interface ResponseListener {
    void onResponse(RccMessage msg);
}
