package de.dalnenor.cti.cstajtapi.extensions;

import javax.telephony.InvalidArgumentException;

/**
 *  Signals that the overall limit of monitored devices is exceeded.
 */
public class OverallMonitorLimitExceededException extends InvalidArgumentException
{
    /**
     * As an InvalidArgumentException, it is caught by handlers written for that JTAPI type.
     */
    public OverallMonitorLimitExceededException( String aMsg )
    {
        super( aMsg );
    }
}
