/*
 * Contract of a transport: connect, shut down, report connection state, and swap response and
 * reconnect listeners.
 */
package de.dalnenor.transport;

import de.dalnenor.listener.ConnectionListener;
import de.dalnenor.transport.callback.ResponseListener;

public interface Transport {
    void connect();
    void shutdown();
    boolean isConnected();
    void setResponseListener(ResponseListener b);
    void setReconnectControl(ConnectionListener control);
}
