/*
 * A CSTAException that carries one integer error code, which callers read back with getErrorCode;
 * the named codes run from -1 down to -7.
 */
package de.dalnenor.cti.cstamodel;

import de.dalnenor.cti.cstaxml.CSTAException;

public class CSTAErrorCodeException extends CSTAException
{
    public static final int UNKNOWN_ERROR = -1;
    public static final int INVALID_STATE = -2;
    public static final int INVALID_PARTY = -3;
    public static final int INVALID_ARGUMENT = -4;
    public static final int DEVICE_OUT_OF_SERVICE = -5;
    public static final int DEVICE_UNAVAILABLE = -6;
    public static final int LICENSE_MONITOR_LIMIT_EXCEEDED = -7;


    /**
     * Any int is stored as given; the constructor does not check it against the constants above.
     */
    private int fErrorCode;

    public CSTAErrorCodeException( int aCode )
    {
        this.fErrorCode = aCode;
    }

    public int getErrorCode()
    {
        return fErrorCode;
    }
}
