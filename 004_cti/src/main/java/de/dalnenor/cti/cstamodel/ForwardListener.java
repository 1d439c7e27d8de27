/*
 * CallForwardNotifier invokes this callback with each event passed to notifyForwardListener.
 */
package de.dalnenor.cti.cstamodel;

public interface ForwardListener
{
    void forwardEventReceived( ForwardingEvent aForwardEvent );
}
