/*
 * Base for provider events. It stores the provider and event ID given at construction and reports
 * a cause of 100 and a meta code of 136, which nothing here changes. Such events never start a new
 * meta event and carry no meta event. dispatchEvent hands the event, wrapped in a one-element
 * array, to the provider's dispatching observer.
 */
package de.dalnenor.cti.cstajtapi.events;

import de.dalnenor.cti.cstajtapi.ProviderImpl;

import javax.telephony.MetaEvent;
import javax.telephony.Provider;
import javax.telephony.ProviderEvent;
import javax.telephony.events.ProvEv;

/**
 * Abstract super class for provider events.
 */
public abstract class AbstractProviderEvent
    implements ProvEv, ProviderEvent {
    private ProviderImpl fProv;
    private int fID;
    private int fCause = 100;
    private int fMetaCode = 136;

    public AbstractProviderEvent(ProviderImpl aProvider, int anID) {
        fProv = aProvider;
        fID = anID;
    }

    public Provider getProvider() {
        return fProv;
    }

    public int getCause() {
        return fCause;
    }

    public int getMetaCode() {
        return fMetaCode;
    }

    public boolean isNewMetaEvent() {
        return false;
    }

    public int getID() {
        return fID;
    }

    public Object getObserved() {
        return fProv;
    }

    public Object getSource() {
        return fProv;
    }

    public MetaEvent getMetaEvent() {
        return null;
    }

    public void dispatchEvent() {
        ProvEv[] arr = {
            this
        };
        fProv.getDispatchingProviderObserver().providerChangedEvent(arr);
    }
}
