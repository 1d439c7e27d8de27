/*
 * Failed event for a connection: passes CallCtlConnFailedEv.ID and a null user info, so
 * getUserInfo returns null; the base constructor fires it on creation.
 */
package de.dalnenor.cti.cstajtapi.events.connection;

import de.dalnenor.cti.cstajtapi.events.JTAPIEventQueue;

import javax.telephony.Connection;
import javax.telephony.callcontrol.events.CallCtlConnFailedEv;

public class CallControlConnectionFailedEvent extends AbstractConnectionCallControlEvent implements CallCtlConnFailedEv
{
    public CallControlConnectionFailedEvent( Connection aConnection, String aCause, JTAPIEventQueue anEventQueue )
    {
        super( aConnection, CallCtlConnFailedEv.ID, aCause, null, anEventQueue );
    }
}
