/*
 * A named background thread that calls transport.connect() while enabled, then waits on its own
 * monitor: five seconds when connected, without limit when paused. terminate, pause and
 * resumeReconnect change the flags under that monitor and notify, so a waiting loop wakes at once;
 * a loop inside connect() sees the change only once connect() returns, which happens when logged
 * in or closing.
 */
package de.dalnenor.transport;

import de.dalnenor.wsclient.WebSocketSession;
import de.dalnenor.listener.ConnectionListener;

import org.apache.log4j.Logger;

class Reconnector extends Thread {
    private static final Logger log = Logger.getLogger(Reconnector.class);

    private Transport transport;
    private boolean enabled;
    private boolean terminated;
    private ConnectionListener control;

    Reconnector(WebSocketSession client, Transport transport) {
        super("Hardware Reconnector");
        this.transport = transport;
        enabled = true;
        terminated = false;
        control = null;
    }

    public void setControl(ConnectionListener control) {
        this.control = control;
    }

    @Override
    public void run() {
        log.trace("Reconnector "+System.identityHashCode(this)+" starts");

        while (!terminated) {
            if (enabled)
                transport.connect();

            synchronized (this) {
                // Waits only when paused or connected; when enabled and still not connected the
                // loop goes straight into another connect().
                if (!enabled || transport.isConnected()) {
                    try {
                        // A timeout of 0 means waiting until notified.
                        wait(enabled ? 5000 : 0);
                        log.debug("Reconnector woke up");
                    }
                    catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        log.trace("Reconnector "+System.identityHashCode(this)+" terminates");
    }

    public synchronized void terminate() {
        log.trace("Shutting down Reconnector "+System.identityHashCode(this)+" ...");

        terminated = true;
        notify();

        log.trace("... Reconnector "+System.identityHashCode(this)+" has shut down");
    }

    public synchronized void pause() {
        enabled = false;
        notify();
    }

    public synchronized void resumeReconnect() {
        enabled = true;
        notify();
    }
}
