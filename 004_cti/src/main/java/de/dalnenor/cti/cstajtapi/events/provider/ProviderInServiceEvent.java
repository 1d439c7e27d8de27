/*
 * Represents the provider-in-service event: dispatching it first calls providerInService on the
 * provider's dispatching observer and then runs the base dispatch.
 */
package de.dalnenor.cti.cstajtapi.events.provider;

import de.dalnenor.cti.cstajtapi.ProviderImpl;
import de.dalnenor.cti.cstajtapi.events.AbstractProviderEvent;

import javax.telephony.events.ProvInServiceEv;

/**
 * This event indicates that the <code>Provider</code> is in service.
 */
public class ProviderInServiceEvent extends AbstractProviderEvent implements ProvInServiceEv
{
  public ProviderInServiceEvent(ProviderImpl aProv)
  {
    // Passes the fixed event ID 111 to the base class.
    super(aProv, 111);
  }

  public void dispatchEvent()
  {
    ((ProviderImpl)getProvider()).getDispatchingProviderObserver().providerInService(this);
    super.dispatchEvent();
  }
}
