/*
 * Offered event for a connection: passes CallCtlConnOfferedEv.ID and a null user info, so
 * getUserInfo returns null; the base constructor fires it on creation.
 */
package de.dalnenor.cti.cstajtapi.events.connection;

import de.dalnenor.cti.cstajtapi.events.JTAPIEventQueue;

import javax.telephony.Connection;
import javax.telephony.callcontrol.events.CallCtlConnOfferedEv;

public class CallControlConnectionOfferedEvent extends AbstractConnectionCallControlEvent implements CallCtlConnOfferedEv
{
    public CallControlConnectionOfferedEvent( Connection aConnection, String aCause, JTAPIEventQueue anEventQueue )
    {
        super( aConnection, CallCtlConnOfferedEv.ID, aCause, null, anEventQueue );
    }
}
