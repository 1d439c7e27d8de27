/*
 * Alerting event for a connection: passes CallCtlConnAlertingEv.ID and the caller's user info to
 * the base constructor, which fires the event, so construction alone emits it.
 */
package de.dalnenor.cti.cstajtapi.events.connection;

import de.dalnenor.cti.cstajtapi.events.JTAPIEventQueue;

import javax.telephony.Connection;
import javax.telephony.callcontrol.events.CallCtlConnAlertingEv;

public class CallControlConnectionAlertingEvent extends AbstractConnectionCallControlEvent implements CallCtlConnAlertingEv
{
    public CallControlConnectionAlertingEvent( Connection aConnection, String aCause, String anUserInfo, JTAPIEventQueue anEventQueue )
    {
        super( aConnection, CallCtlConnAlertingEv.ID, aCause, anUserInfo, anEventQueue );
    }
}
