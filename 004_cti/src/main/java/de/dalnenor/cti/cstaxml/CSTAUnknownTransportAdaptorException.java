package de.dalnenor.cti.cstaxml;

/**
 * This exception indicates that a specified transport adaptor is unknown.
 */
public class CSTAUnknownTransportAdaptorException extends CSTAException {

    /**
     * Thrown without message or cause, so the class name and load error are not kept.
     */
    private static final long serialVersionUID = 2L;
}
