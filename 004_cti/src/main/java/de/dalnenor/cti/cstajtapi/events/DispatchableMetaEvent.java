package de.dalnenor.cti.cstajtapi.events;

import javax.telephony.MetaEvent;

/**
 * MetaEvent that can dispatch itself. The JTAPIEventQueue keeps the start and end
 * MetaEvents and calls {@link #dispatchEvent} when they are to be delivered.
 */
public interface DispatchableMetaEvent
    extends MetaEvent {

    /**
     * Delivers this MetaEvent to the listeners of the call or calls it refers to.
     */
    public void dispatchEvent();
}
