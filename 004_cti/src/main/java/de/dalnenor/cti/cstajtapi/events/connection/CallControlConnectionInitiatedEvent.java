/*
 * Initiated event for a connection: passes CallCtlConnInitiatedEv.ID and a null user info, so
 * getUserInfo returns null; the base constructor fires it on creation.
 */
package de.dalnenor.cti.cstajtapi.events.connection;

import de.dalnenor.cti.cstajtapi.events.JTAPIEventQueue;

import javax.telephony.Connection;
import javax.telephony.callcontrol.events.CallCtlConnInitiatedEv;

public class CallControlConnectionInitiatedEvent extends AbstractConnectionCallControlEvent implements CallCtlConnInitiatedEv
{
    public CallControlConnectionInitiatedEvent( Connection aConnection, String aCause, JTAPIEventQueue anEventQueue )
    {
        super( aConnection, CallCtlConnInitiatedEv.ID, aCause, null, anEventQueue );
    }
}
