package de.dalnenor.cti.cstajtapi.extensions;

import javax.telephony.callcontrol.CallControlCallObserver;

/**
 * The <code>ExtendedCallControlCallObserver</code> extends
 * CallControlCallObserver without adding methods.
 */
public interface ExtendedCallControlCallObserver
    extends CallControlCallObserver
{
}
