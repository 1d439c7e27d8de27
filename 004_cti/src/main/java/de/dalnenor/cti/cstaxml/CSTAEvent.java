package de.dalnenor.cti.cstaxml;

import java.util.EventObject;

/**
 * The base class for all CSTA related events.
 * 
 * 
 * @see CSTAMessageEvent
 * @see CSTATSAPIXMLDPEvent
 */
public abstract class CSTAEvent extends EventObject {

    private static final long serialVersionUID = 2L;

        /**
     * Constructor.
     * 
     * @param aSource
     *            the source object.
     */
    public CSTAEvent(Object aSource) {
        // EventObject throws IllegalArgumentException for a null source, so every CSTA event needs
        // a non-null source.
        super(aSource);
    }
}
