/*
 * Queued event for a connection: passes CallCtlConnQueuedEv.ID and a null user info to the base
 * constructor, which fires it on creation, and reports a fixed queue position.
 */
package de.dalnenor.cti.cstajtapi.events.connection;

import de.dalnenor.cti.cstajtapi.events.JTAPIEventQueue;

import javax.telephony.Connection;
import javax.telephony.callcontrol.events.CallCtlConnQueuedEv;

public class CallControlConnectionQueuedEvent extends AbstractConnectionCallControlEvent implements CallCtlConnQueuedEv
{
    public CallControlConnectionQueuedEvent( Connection aConnection, String aCause, JTAPIEventQueue anEventQueue )
    {
        super( aConnection, CallCtlConnQueuedEv.ID, aCause, null, anEventQueue );
    }

    /**
     * The position in the queue is not known.
     * @return always 1
     */
    public int getNumberInQueue()
    {
        return 1;
    }
}
