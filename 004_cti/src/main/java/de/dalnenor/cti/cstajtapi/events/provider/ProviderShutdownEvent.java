/*
 * Represents the provider-shutdown event: dispatching it calls providerShutdown on the provider's
 * dispatching observer and then runs the base dispatch.
 */
package de.dalnenor.cti.cstajtapi.events.provider;

import de.dalnenor.cti.cstajtapi.ProviderImpl;
import de.dalnenor.cti.cstajtapi.events.AbstractProviderEvent;

import javax.telephony.events.ProvShutdownEv;

/**
* This event indicates that the <code>Provider</code> has been shutdown.
*/
public class ProviderShutdownEvent extends AbstractProviderEvent implements ProvShutdownEv
{
  public ProviderShutdownEvent(ProviderImpl aProv)
  {
    // Passes the fixed event ID 114 to the base class.
    super(aProv, 114);
  }

  public void dispatchEvent()
  {
    ((ProviderImpl)getProvider()).getDispatchingProviderObserver().providerShutdown(this);
    super.dispatchEvent();
  }
}
