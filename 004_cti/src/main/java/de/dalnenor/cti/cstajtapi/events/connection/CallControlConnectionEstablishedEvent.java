/*
 * Established event for a connection: passes CallCtlConnEstablishedEv.ID and a null user info, so
 * getUserInfo returns null; the base constructor fires it on creation.
 */
package de.dalnenor.cti.cstajtapi.events.connection;

import de.dalnenor.cti.cstajtapi.events.JTAPIEventQueue;

import javax.telephony.Connection;
import javax.telephony.callcontrol.events.CallCtlConnEstablishedEv;

public class CallControlConnectionEstablishedEvent extends AbstractConnectionCallControlEvent implements CallCtlConnEstablishedEv
{
    public CallControlConnectionEstablishedEvent( Connection aConnection, String aCause, JTAPIEventQueue anEventQueue )
    {
        super( aConnection, CallCtlConnEstablishedEv.ID, aCause, null, anEventQueue );
    }
}
