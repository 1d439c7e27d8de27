/*
 * Alerting connection event with the fixed ID 104, fired by construction. Its dispatch notifies
 * the call's dispatching terminal connection listener, then the base dispatch runs.
 */
package de.dalnenor.cti.cstajtapi.events.connection;

import de.dalnenor.cti.cstajtapi.CallImpl;
import de.dalnenor.cti.cstajtapi.events.JTAPIEventQueue;

import javax.telephony.Connection;
import javax.telephony.events.ConnAlertingEv;

public class ConnectionAlertingEvent extends AbstractConnectionEvent implements ConnAlertingEv {

    public ConnectionAlertingEvent(Connection aConnection, String aCause,
            JTAPIEventQueue anEventQueue) {
        super(aConnection, 104, aCause, anEventQueue);
    }

    /**
     * The listener runs first, so if it throws, super.dispatchEvent is skipped.
     */
    @Override
    protected void dispatchEvent() {
        ((CallImpl) this.getCall()).getDispatchingTerminalConnectionListener()
                .connectionAlerting(this);
        super.dispatchEvent();
    }
}
