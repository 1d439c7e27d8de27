/*
 * Disconnected event for a connection: passes CallCtlConnDisconnectedEv.ID and a null user info,
 * so getUserInfo returns null; the base constructor fires it on creation.
 */
package de.dalnenor.cti.cstajtapi.events.connection;

import de.dalnenor.cti.cstajtapi.events.JTAPIEventQueue;

import javax.telephony.Connection;
import javax.telephony.callcontrol.events.CallCtlConnDisconnectedEv;

public class CallControlConnectionDisconnectedEvent extends AbstractConnectionCallControlEvent implements CallCtlConnDisconnectedEv
{
    public CallControlConnectionDisconnectedEvent( Connection aConnection, String aCause, JTAPIEventQueue anEventQueue )
    {
        super( aConnection, CallCtlConnDisconnectedEv.ID, aCause, null, anEventQueue );
    }
}
