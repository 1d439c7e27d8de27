/*
 * One eagerly created shared instance keeps a set of forwarding listeners; callers register or
 * unregister listeners and pass each ForwardingEvent to notifyForwardListener, which hands it to
 * every listener currently in the set.
 */
package de.dalnenor.cti.cstamodel;

import java.util.HashSet;
import java.util.Iterator;

public class CallForwardNotifier
{
    private static CallForwardNotifier INSTANCE = new CallForwardNotifier();

    /**
     * A HashSet, so a listener is held at most once, as judged by its equals and hashCode, and the
     * order of notification is not defined.
     */
    private HashSet fListener = new HashSet();

    private CallForwardNotifier()
    {
    }

    public static CallForwardNotifier getInstance()
    {
        return INSTANCE;
    }

    public void addForwardListener( ForwardListener aForwardListener )
    {
        // Adding a listener that is already present leaves the set unchanged.
        if ( ! fListener.contains( aForwardListener ) )
        {
            fListener.add( aForwardListener );
        }
    }

    public void removeForwardListener( ForwardListener aForwardListener )
    {
        if ( fListener.contains( aForwardListener ) )
        {
            fListener.remove( aForwardListener );
        }
    }

    public void notifyForwardListener( ForwardingEvent aForwardEvent )
    {
        // A listener that throws stops the loop, and the listeners not yet reached do not get this
        // event.
        Iterator it = fListener.iterator();
        while (it.hasNext())
        {
            ForwardListener fwdListener = (ForwardListener)it.next();
            fwdListener.forwardEventReceived( aForwardEvent );
        }
    }
}
