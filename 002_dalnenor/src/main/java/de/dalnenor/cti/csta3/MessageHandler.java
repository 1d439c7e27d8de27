/*
 * Callback contract for receivers of parsed messages and of transport shutdown.
 */
package de.dalnenor.cti.csta3;

public abstract interface MessageHandler
{
    public abstract void handle(Message message);

    public abstract void onShutdown();

}
