package de.dalnenor.transport;

import de.dalnenor.wsclient.WebSocketSession;
import de.dalnenor.transport.callback.CallEventListener;

public abstract class AbstractTransport implements Transport {
    private Reconnector reconnector;

    protected void startReconnector(WebSocketSession client, CallEventListener control) {
        reconnector = new Reconnector(client, this);
        reconnector.setControl(control);

        reconnector.start();
    }

    protected void stopReconnector() {
        reconnector.terminate();
    }

    @Override
    public void setReconnectControl(CallEventListener control) {
        reconnector.setControl(control);
    }

    protected void pauseReconnector() {
        reconnector.pause();
    }

    protected void resumeReconnector() {
        reconnector.resume();
    }
}
