/*
 * Event that CSTABean publishes to its listeners when it accepts an incoming client's
 * authentication on the server side.
 */
package de.dalnenor.cti.cstaxml;

public class CSTAAuthenticationSuccessfulEvent extends CSTAEvent
{
    private static final long serialVersionUID = 2L;

    public CSTAAuthenticationSuccessfulEvent ( Object aSource )
    {
        super( aSource );
    }
}
