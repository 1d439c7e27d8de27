/*
 * Network-reached event for a connection: passes CallCtlConnNetworkReachedEv.ID and a null user
 * info, so getUserInfo returns null; the base constructor fires it on creation.
 */
package de.dalnenor.cti.cstajtapi.events.connection;

import de.dalnenor.cti.cstajtapi.events.JTAPIEventQueue;

import javax.telephony.Connection;
import javax.telephony.callcontrol.events.CallCtlConnNetworkReachedEv;

public class CallControlConnectionNetworkReachedEvent extends AbstractConnectionCallControlEvent implements CallCtlConnNetworkReachedEv
{
    public CallControlConnectionNetworkReachedEvent( Connection aConnection, String aCause, JTAPIEventQueue anEventQueue )
    {
        super( aConnection, CallCtlConnNetworkReachedEv.ID, aCause, null, anEventQueue );
    }
}
