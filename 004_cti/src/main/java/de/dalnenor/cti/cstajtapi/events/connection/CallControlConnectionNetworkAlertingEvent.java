/*
 * Network-alerting event for a connection: passes CallCtlConnNetworkAlertingEv.ID and a null user
 * info, so getUserInfo returns null; the base constructor fires it on creation.
 */
package de.dalnenor.cti.cstajtapi.events.connection;

import de.dalnenor.cti.cstajtapi.events.JTAPIEventQueue;

import javax.telephony.Connection;
import javax.telephony.callcontrol.events.CallCtlConnNetworkAlertingEv;

public class CallControlConnectionNetworkAlertingEvent extends AbstractConnectionCallControlEvent implements CallCtlConnNetworkAlertingEv
{
    public CallControlConnectionNetworkAlertingEvent( Connection aConnection, String aCause, JTAPIEventQueue anEventQueue )
    {
        super( aConnection, CallCtlConnNetworkAlertingEv.ID, aCause, null, anEventQueue );
    }
}
