/*
 * Owns the one reconnector thread of a transport and lets subclasses start, stop, pause and resume
 * it. startReconnector must run first, because the other methods use the reconnector field it
 * sets.
 */
package de.dalnenor.transport;

import de.dalnenor.wsclient.WebSocketSession;
import de.dalnenor.listener.ConnectionListener;

public abstract class AbstractTransport implements Transport {
    private Reconnector reconnector;

    protected void startReconnector(WebSocketSession client, ConnectionListener control) {
        reconnector = new Reconnector(client, this);
        reconnector.setControl(control);

        reconnector.start();
    }

    protected void stopReconnector() {
        reconnector.terminate();
    }

    @Override
    public void setReconnectControl(ConnectionListener control) {
        reconnector.setControl(control);
    }

    protected void pauseReconnector() {
        reconnector.pause();
    }

    protected void resumeReconnector() {
        reconnector.resumeReconnect();
    }
}
