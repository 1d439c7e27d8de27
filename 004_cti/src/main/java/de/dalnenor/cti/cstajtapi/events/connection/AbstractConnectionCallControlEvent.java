/*
 * Call-control events tied to one Connection share this base: it takes the call from the
 * connection, keeps the connection and user info, and fires the event from its constructor, so
 * creating an instance is enough to emit it.
 */
package de.dalnenor.cti.cstajtapi.events.connection;

import de.dalnenor.cti.cstajtapi.CallImpl;
import de.dalnenor.cti.cstajtapi.events.AbstractCallControlEvent;
import de.dalnenor.cti.cstajtapi.events.JTAPIEventQueue;

import javax.telephony.Connection;
import javax.telephony.callcontrol.events.CallCtlConnEv;

/**
 * Superclass for all events in the <code>CallControl</code> package which belong to a <code>
 * Connection</code>.
 */
public class AbstractConnectionCallControlEvent extends AbstractCallControlEvent implements CallCtlConnEv
{
    /**
     * Set once in the constructor and never changed, so getConnection always returns the
     * connection the event was built for.
     */
    private Connection fConnection;
    private String fUserInfo;

    public AbstractConnectionCallControlEvent( Connection aConnection, int anID, String aCause, String anUserInfo, JTAPIEventQueue anEventQueue )
    {
        // The connection must not be null, and its call must be a CallImpl, otherwise this cast
        // throws ClassCastException.
        super( ( CallImpl ) aConnection.getCall(), anID, aCause, anEventQueue );
        fConnection = aConnection;
        fUserInfo = anUserInfo;

        // Runs last so the connection and user info are already set when fireEvent handles this
        // event; subclass constructors have nothing left to set afterwards.
        fireEvent();
    }

    public javax.telephony.Connection getConnection()
    {
        return fConnection;
    }

    public java.lang.String getUserInfo()
    {
        return fUserInfo;
    }
}
