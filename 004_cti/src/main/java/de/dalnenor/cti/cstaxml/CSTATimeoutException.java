package de.dalnenor.cti.cstaxml;

/**
 * This class is used by the different CSTABeans, if a time-out occurs <br>
 * while waiting for the CSTA-XML response for a request.<br>
 * 
 * 
 */
public class CSTATimeoutException extends CSTAException {

    /**
     * Carries no message, so getMessage() returns null.
     */
    private static final long serialVersionUID = 2L;
}
