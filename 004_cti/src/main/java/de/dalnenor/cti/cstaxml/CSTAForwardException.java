package de.dalnenor.cti.cstaxml;

/**
 * This class is used by the different CSTABeans, if the call to a CSTA- <br>
 * service has been forwarded to somebody else. That is, this exception will <br>
 * be raised e.g. when trying to make a call not from my phone without (full) JTAPI monitoring but <br>
 * after calling telephonyService.clearAllCSTAOBjects().<br>
 */
public class CSTAForwardException extends CSTAException {

    private static final long serialVersionUID = 2L;

    /**
     * Kept in its own field rather than as the exception cause.
     */
    private Exception fReason;

    /**
	 * Creates a new CSTAForwardException with the given reason.
	 * 
	 * @param aReason
	 *            contains the forward reason.
	 */
    public CSTAForwardException(Exception aReason) {
        // Since no cause is set, getCause() and printed stack traces do not show the reason; read
        // it with getReason().
        fReason = aReason;
    }

    /**
	 * Returns the forward reason.
	 * 
	 * @return the forward reason.
	 */
    public Exception getReason() {
        return (fReason);
    }
}
