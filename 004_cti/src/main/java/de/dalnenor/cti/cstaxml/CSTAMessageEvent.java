package de.dalnenor.cti.cstaxml;

/**
 * This class is used by CSTA-related classes to pass CSTA-XML messages to <br>
 * event listeners.
 * 
 * 
 */
public class CSTAMessageEvent extends CSTAEvent {

    private static final long serialVersionUID = 2L;

    private CSTAXMLMessage fMsg = null;

    /**
	 * Constructor.
	 * 
	 * @param aSource
	 *            of this event.
	 * @param aMessage
	 *            the CSTA-XML message.
	 */
    public CSTAMessageEvent(Object aSource, CSTAXMLMessage aMessage) {
        super(aSource);
        // A null message is accepted and then returned by getMessage().
        fMsg = aMessage;
    }

    /**
	 * Returns the CSTA-XML message of this event.
	 * 
	 * @return the CSTA-XML message of this event.
	 */
    public CSTAXMLMessage getMessage() {
        // Returns the same object that was passed to the constructor.
        return (fMsg);
    }
}
