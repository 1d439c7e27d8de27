package de.dalnenor.cti.cstaxml;

/**
 * This is the base class for all CSTA related exceptions. It is used by the <br>
 * GenericCSTAConsumer, the CSTAXMLMessage class and the different <br>
 * TransportAdaptors.
 * 
 * 
 */
public class CSTAException extends Exception {

    /**
     * Changing this value breaks deserialization of instances serialized with the old value.
     */
    private static final long serialVersionUID = 2L;

    /**
	 * Creates a new CSTAException.
	 */
    public CSTAException() {
    }

    /**
	 * Creates a new CSTAException with a reason.
	 * 
	 * @param aReason
	 *            the exception as String.
	 */
    public CSTAException(String aReason) {
        // The reason becomes the text returned by getMessage().
        super(aReason);
    }
}
