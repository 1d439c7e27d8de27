/*
 * Represents the provider-out-of-service event: dispatching it calls providerOutOfService on the
 * provider's dispatching observer and then runs the base dispatch.
 */
package de.dalnenor.cti.cstajtapi.events.provider;

import de.dalnenor.cti.cstajtapi.ProviderImpl;
import de.dalnenor.cti.cstajtapi.events.AbstractProviderEvent;

import javax.telephony.events.ProvOutOfServiceEv;

/**
 * This event indicates that the <code>Provider</code> is out of service.
 */
public class ProviderOutOfServiceEvent extends AbstractProviderEvent implements ProvOutOfServiceEv
{
  public ProviderOutOfServiceEvent(ProviderImpl aProv)
  {
    // Passes the fixed event ID 113 to the base class.
    super(aProv, 113);
  }

  public void dispatchEvent()
  {
    ((ProviderImpl)getProvider()).getDispatchingProviderObserver().providerOutOfService(this);
    super.dispatchEvent();
  }
}
