package de.dalnenor.cti.cstajtapi.extensions.events;

import de.dalnenor.cti.cstajtapi.events.JTAPIEventQueue;
import de.dalnenor.cti.cstajtapi.events.connection.AbstractConnectionCallControlEvent;

import javax.telephony.Connection;

/**
 * Base of the extended connection events, which carry no user info.
 */
public abstract class ExtendedCallControlCallEvent extends AbstractConnectionCallControlEvent
{
    /**
     * Subclasses pick the event ID. User info is always null, and the event fires inside this
     * constructor.
     */
    public ExtendedCallControlCallEvent( Connection aConnection, int anID, String aCause, JTAPIEventQueue anEventQueue )
    {
        super( aConnection, anID, aCause, null, anEventQueue );
    }
}
