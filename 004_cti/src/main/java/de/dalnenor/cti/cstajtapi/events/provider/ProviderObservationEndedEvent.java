/*
 * Represents the end of event transmission from a provider: dispatching it calls
 * providerEventTransmissionEnded on the provider's dispatching observer before running the base
 * dispatch.
 */
package de.dalnenor.cti.cstajtapi.events.provider;

import de.dalnenor.cti.cstajtapi.ProviderImpl;
import de.dalnenor.cti.cstajtapi.events.AbstractProviderEvent;

import javax.telephony.events.ProvObservationEndedEv;

/**
* This event indicates that the <code>Provider</code> has ended the event
* transmission.
*/
public class ProviderObservationEndedEvent extends AbstractProviderEvent implements ProvObservationEndedEv
{
  public ProviderObservationEndedEvent(ProviderImpl aProv)
  {
    // Passes the fixed event ID 112 to the base class.
    super(aProv, 112);
  }

  public void dispatchEvent()
  {
    ((ProviderImpl)getProvider()).getDispatchingProviderObserver().providerEventTransmissionEnded(this);
    super.dispatchEvent();
  }
}
