/*
 * Base for connection events: builds the call-event base from the connection's call, keeps the
 * connection for getConnection, and fires the event from inside the constructor.
 */
package de.dalnenor.cti.cstajtapi.events.connection;

import de.dalnenor.cti.cstajtapi.CallImpl;
import de.dalnenor.cti.cstajtapi.events.AbstractCallEventBase;
import de.dalnenor.cti.cstajtapi.events.JTAPIEventQueue;

import javax.telephony.Connection;
import javax.telephony.ConnectionEvent;
import javax.telephony.events.ConnEv;

public abstract class AbstractConnectionEvent extends AbstractCallEventBase implements
        ConnectionEvent, ConnEv {

    private Connection fConnection;

    public AbstractConnectionEvent(Connection aConnection, int anID, String aCause,
            JTAPIEventQueue anEventQueue) {
        // The cast throws ClassCastException unless the connection's call is a CallImpl.
        super((CallImpl) aConnection.getCall(), anID, aCause, anEventQueue);
        fConnection = aConnection;
        // Called last so that fConnection is already set for whatever fireEvent triggers.
        fireEvent();
    }

    @Override
    public Connection getConnection() {
        return fConnection;
    }
}
