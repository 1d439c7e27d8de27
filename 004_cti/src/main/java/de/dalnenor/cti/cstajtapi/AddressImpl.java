package de.dalnenor.cti.cstajtapi;

import de.dalnenor.cti.cstajtapi.events.AddressEventTransmissionEndedEvent;
import de.dalnenor.cti.cstajtapi.events.EventHandlerRegistration;
import de.dalnenor.cti.cstajtapi.events.SynchronousCallEventDispatcher;
import de.dalnenor.cti.cstajtapi.extensions.ExtendedAddress;
import de.dalnenor.cti.cstajtapi.extensions.events.ExtendedAddressBackInServiceEvent;
import de.dalnenor.cti.cstajtapi.extensions.events.ExtendedAddressOutOfServiceEvent;
import de.dalnenor.cti.cstajtapi.interfaces.JTCSTADevice;
import de.dalnenor.cti.cstamodel.TimeoutException;
import de.dalnenor.cti.cstaxml.CSTAException;

import javax.telephony.AddressListener;
import javax.telephony.AddressObserver;
import javax.telephony.CallListener;
import javax.telephony.CallObserver;
import javax.telephony.Connection;
import javax.telephony.InvalidArgumentException;
import javax.telephony.InvalidStateException;
import javax.telephony.MethodNotSupportedException;
import javax.telephony.PlatformException;
import javax.telephony.Provider;
import javax.telephony.ResourceUnavailableException;
import javax.telephony.Terminal;
import javax.telephony.callcontrol.CallControlAddress;
import javax.telephony.callcontrol.CallControlForwarding;
import javax.telephony.capabilities.AddressCapabilities;
import javax.telephony.events.AddrEv;

/**
 * Diese Klasse wird zur Darstellung eines Devices verwendet ( Telefon, Headset, usw... )
 */
public class AddressImpl implements ExtendedAddress,CallControlAddress
{
    
    /**
     * Field initializers run in declaration order. These two registrations must stay above
     * fEventDispatcher, or the dispatcher would be built with null.
     */
    private EventHandlerRegistration fAddressObservers = new EventHandlerRegistration();
    private EventHandlerRegistration fAddressListeners = new EventHandlerRegistration();
   
    private SynchronousCallEventDispatcher fEventDispatcher = new SynchronousCallEventDispatcher( fAddressListeners, fAddressObservers );
    
    private JTCSTADevice fDevice;

    /**
     * Name, provider, terminals, connections and capabilities all come from the device. Call
     * observer and call listener registrations are also kept on the device, not in this object.
     */
    AddressImpl( final JTCSTADevice aDevice ) 
    {
        super( );

        fDevice = aDevice;
    }

    /**
     * @see javax.telephony.Address#getName()
     */
    public String getName()
    {
        return fDevice.getCanonicalNumber();
    }

    /**
     * @see javax.telephony.Address#getProvider()
     */
    public Provider getProvider()
    {
        return fDevice.getProvider();
    }

    /**
     * @see javax.telephony.Address#getTerminals()
     */
    public Terminal[] getTerminals()
    {
        return fDevice.getTerminalAsArray();
    }

    /**
     * @see javax.telephony.Address#getConnections()
     */
    public Connection[] getConnections()
    {
        return fDevice.getConnections();
    }

    /**
     * @see javax.telephony.Address#addObserver(javax.telephony.AddressObserver)
     */
    public void addObserver(final AddressObserver observer) throws ResourceUnavailableException, MethodNotSupportedException
    {
        // Registrierung der AddressObserver. Es koennen mehrere AddressObserver verwendet werden.
        // um beim Aufruf removeObserver zu ermitteln ob auch ein Observer deregistriert wurde
        // erfolgt ein Rueckgabewert ob sich Observer Liste geaendert hat
        if (fAddressObservers.registerEventHandler(observer))
        {
            // Wenn sich Observer Liste geaendert hat muss die ReferenceCounter um eins erhoeht werden
            fDevice.increaseReferenceCounter();
        }
    }

    /**
     * @see javax.telephony.Address#getObservers()
     */
    public AddressObserver[] getObservers()
    {
        return fAddressObservers.getAddressObservers();
    }

    /**
     * @see javax.telephony.Address#removeObserver(javax.telephony.AddressObserver)
     */
    public void removeObserver(final AddressObserver observer)
    {
        // Entfernen der AddressObserver. Es koennen mehrere AddressObserver verwendet werden.
        if (fAddressObservers.unregisterEventHandler(observer))
        {
            // Wenn sich Observer Liste geaendert hat muss die ReferenceCounter um eins verringert werden
            fDevice.decreaseReferenceCounter();
            
            // Erzeugen des AddressEvent Event Arrays
            final AddrEv[] arr = new AddrEv[1];
            // The ended event only goes to an observer that was actually removed. Removing it a
            // second time sends no event and leaves the reference counter unchanged.
            arr[0] = new AddressEventTransmissionEndedEvent( AddressImpl.this );
            
            // noch den Observer benachrichtigen
            observer.addressChangedEvent( arr );
        }
    }

    /**
     * @see javax.telephony.Address#addCallObserver(javax.telephony.CallObserver)
     */
    public void addCallObserver(final CallObserver anObserver) throws ResourceUnavailableException, MethodNotSupportedException
    {
        // The reference counter only rises when the registration changed. Adding the same observer
        // twice counts once, which keeps it balanced with the single decrease in
        // removeCallObserver. The observer is attached to calls already running before the count
        // is raised.
        if ( fDevice.getCallObserverRegistration().registerEventHandler( anObserver ) )
        {
            // Aller Call und TC Observers und Listener ermitteln und diesem EventFilter hinzufuegen
            fDevice.addCallObserverToCurrentCalls( anObserver );
            
            // Wenn sich Observer Liste geaendert hat muss die ReferenceCounter um eins erhoeht werden
            fDevice.increaseReferenceCounter();
        }
            
    }


    /**
     * @see javax.telephony.Address#getCallObservers()
     */
    public CallObserver[] getCallObservers()
    {
        return fDevice.getCallObserverRegistration().getCallObservers();
    }

    /**
     * @see javax.telephony.Address#removeCallObserver(javax.telephony.CallObserver)
     */
    public void removeCallObserver(final CallObserver anObserver)
    {
        // Entfernen des CallObservers.
        if (fDevice.getCallObserverRegistration().unregisterEventHandler(anObserver))
        {
            // CallObserver wird alle Filter aus dem Dispatcher entfernt
            fDevice.removeCallObserverFromCurrentCalls( anObserver );
        
            // Wenn sich Observer Liste geaendert hat muss die ReferenceCounter um eins verringert werden
            fDevice.decreaseReferenceCounter();
        }
    }

    /**
     * @see javax.telephony.Address#getCapabilities()
     */
    public AddressCapabilities getCapabilities()
    {        
        return fDevice.getAddressCapabilities();
    }

    /**
     * @see javax.telephony.Address#getAddressCapabilities(javax.telephony.Terminal)
     */
    public AddressCapabilities getAddressCapabilities(final Terminal terminal) throws InvalidArgumentException, PlatformException
    {
        return getCapabilities();
    }

    /**
     * @see javax.telephony.Address#addAddressListener(javax.telephony.AddressListener)
     */
    public void addAddressListener(final AddressListener listener) throws ResourceUnavailableException, MethodNotSupportedException
    {
        // Registrierung der AddressListener. Es koennen mehrere AddressListener verwendet werden.
        if (fAddressListeners.registerEventHandler(listener))
        {
            // Wenn sich Listener Liste geaendert hat muss die ReferenceCounter um eins erhoeht werden
            fDevice.increaseReferenceCounter();
        }
    }

    /**
     * @see javax.telephony.Address#getAddressListeners()
     */
    public AddressListener[] getAddressListeners()
    {
        return fAddressListeners.getAddressListeners();
    }

    /**
     * @see javax.telephony.Address#removeAddressListener(javax.telephony.AddressListener)
     */
    public void removeAddressListener(final AddressListener listener)
    {
        // Entfernen des AddressListeners. Es koennen mehrere AddressListener verwendet werden.
        if (fAddressListeners.unregisterEventHandler(listener))
        {
            // Wenn sich Listener Liste geaendert hat muss die ReferenceCounter um eins verringert werden
            fDevice.decreaseReferenceCounter();
            
            // noch den Listener benachrichtigen
            listener.addressListenerEnded( new AddressEventTransmissionEndedEvent( this ) );
        }
    }

    /**
     * @see javax.telephony.Address#addCallListener(javax.telephony.CallListener)
     */
    public void addCallListener(final CallListener aListener) throws ResourceUnavailableException, MethodNotSupportedException
    {
        // Same rule as for call observers: a listener that is already registered is neither
        // attached again nor counted again.
        if ( fDevice.getCallListenerRegistration().registerEventHandler( aListener ) )
        {
            // Aller Call und TC Observers und Listener ermitteln und diesem EventFilter hinzufuegen
            fDevice.addCallListenerToCurrentCalls( aListener );
            
            // Wenn sich Listener Liste geaendert hat muss die ReferenceCounter um eins erhoeht werden
            fDevice.increaseReferenceCounter();
        }
    }

    /**
     * @see javax.telephony.Address#getCallListeners()
     */
    public CallListener[] getCallListeners()
    {
        return fDevice.getCallListenerRegistration().getCallListeners();
    }

    /**
     * @see javax.telephony.Address#removeCallListener(javax.telephony.CallListener)
     */
    public void removeCallListener(final CallListener aListener)
    {
        // Entfernen des CallListeners.
        if (fDevice.getCallListenerRegistration().unregisterEventHandler(aListener))
        {
            // CallListener wird alle Filter aus dem Dispatcher entfernt
            fDevice.removeCallListenerFromCurrentCalls( aListener );

            // Wenn sich Listener Liste geaendert hat muss die ReferenceCounter um eins verringert werden
            fDevice.decreaseReferenceCounter();
        }
    }

    /**
     * Liefert das Device auf dem als Grundlage diese Call Control Schnittstelle
     * arbeitet
     * @return das zugrundeliegende Device
     */
    protected JTCSTADevice getDevice()
    {
        return fDevice;
    }

    /**
     * The ended event is dispatched first. Only after that are both handler lists on the
     * dispatcher emptied.
     */
    protected void transformToAddressEndedState()
    {
        new AddressEventTransmissionEndedEvent(this).dispatchEvent();
        // Beide Listen sind nun auch unbrauchbar geworden
        fEventDispatcher.removeAllListeners();
        fEventDispatcher.removeAllObservers();
    }
    
    /**
     * Returns the dispatcher built from this address's own observer and listener registrations.
     */
    public SynchronousCallEventDispatcher getDispatchingAddressObserver()
    {
        return fEventDispatcher;
    }
    
        /**
         * Starts at 0, the same value the dummy always reports. Only 1 and 2 trigger any reaction
         * in setDeviceState.
         */
        private int fDeviceState = 0;
        
        /**
         * @see de.dalnenor.cti.cstajtapi.extensions.ExtendedAddress#getDeviceState()
         */
        public int getDeviceState()
        {
            return fDeviceState;
        }
        
        /**
         * Setting the current value again returns early, so repeated identical updates create no
         * event. Values other than 1 and 2 are stored without creating one.
         */
        protected void setDeviceState(final int deviceState)
        {
            final int oldState = fDeviceState;
            fDeviceState = deviceState;
            
            // Nur bei einem Zustandswechsel wird ein Event erzeugt
            if (oldState == fDeviceState)
            {
                return;
            }
            
            switch(fDeviceState)
            {
                case 1:
                    new ExtendedAddressBackInServiceEvent( this );
                    break;
                case 2:
                    new ExtendedAddressOutOfServiceEvent( this );
                    break;
                
            }
        }

		/**
		 * Cancels forwarding by sending an empty destination and type to the device. setForwarding
		 * sends the same values when given no entries. Every failure becomes InvalidStateException
		 * carrying the original message.
		 */
		public void cancelForwarding() throws MethodNotSupportedException,
				InvalidStateException {
			
			try
			{
                this.fDevice.setForwarding("", "");
			} 
			catch( CSTAException ex)
			{
				throw new InvalidStateException( this, InvalidStateException.ADDRESS_OBJECT, 0, ex.getMessage() );
			}
			catch( Exception ex)
			{
				throw new InvalidStateException( this, InvalidStateException.ADDRESS_OBJECT, 0, ex.getMessage() );
			}
		}

		/**
		 * Always false; the device is not queried.
		 */
		public boolean getDoNotDisturb() throws MethodNotSupportedException 
		{
			return false;
		}

		/**
		 * Always returns a one-element array built from the destination the device reports. Every
		 * failure, including IllegalMonitorStateException, becomes MethodNotSupportedException
		 * with the original message.
		 */
		public CallControlForwarding[] getForwarding()
				throws MethodNotSupportedException 
		{
		    CallControlForwarding[] callControlForwarding = new CallControlForwarding[1];
		    String forwardDN = null;
		    
		    try
		    {
			    forwardDN = fDevice.getForwardDN();
			}
		    catch (CSTAException ex)
		    {
		        throw new MethodNotSupportedException(ex.getMessage());
		    }
			catch (IllegalMonitorStateException ex)
			{
				throw new MethodNotSupportedException(ex.getMessage());
			}
		    catch (Exception ex)
		    {
		        throw new MethodNotSupportedException(ex.getMessage());
		    }		    
		    callControlForwarding[0] = new CallControlForwarding(forwardDN);
		    
		    return callControlForwarding;
		}

		/**
		 * Always false; the device is not queried.
		 */
		public boolean getMessageWaiting() throws MethodNotSupportedException 
		{
			return false;
		}

		/**
		 * The request is accepted and ignored; nothing is sent to the device.
		 */
		public void setDoNotDisturb( boolean doNotDisturb ) throws MethodNotSupportedException, InvalidStateException
		{	
		}

		/**
		 * Only the first entry is used and further entries are ignored. A null or empty array
		 * clears forwarding. A CSTAException while clearing is dropped, and the method returns
		 * normally.
		 */
		public void setForwarding( CallControlForwarding[] forwardings ) throws MethodNotSupportedException,
				InvalidStateException, InvalidArgumentException {
			
			// Ohne Angaben wird die Rufumleitung aufgehoben
			if (forwardings == null || forwardings.length < 1 ) {
				try {
					this.fDevice.setForwarding("", "");
				} catch (CSTAException ex) {		}
				return;
			}			
			
			final CallControlForwarding forwardParam = forwardings[0];
			final String aDestination = forwardParam.getDestinationAddress();
			final int aFowardingState = forwardParam.getType();

			String forwardTypeString = "";
			// Only type 1 is accepted and is sent as "forwardImmediate". Any other type throws
			// InvalidArgumentException without contacting the device.
			switch (aFowardingState) {
			case 1: {
				forwardTypeString = "forwardImmediate";
				try {
					this.fDevice.setForwarding(aDestination, forwardTypeString);
				} catch (CSTAException ex) {
					// A timeout is reported as MethodNotSupportedException using its own error
					// message. Other CSTA errors and any other exception become
					// InvalidStateException.
					if( ex instanceof TimeoutException){
						TimeoutException error = (TimeoutException)ex;
						throw new MethodNotSupportedException( error.getErrorMsg() );
					}else{
						throw new InvalidStateException(this, InvalidStateException.ADDRESS_OBJECT, 0, ex.getMessage());
					}
				} catch (Exception ex) {
					throw new InvalidStateException(this, InvalidStateException.ADDRESS_OBJECT, 0, ex.getMessage());
				}
				break;
			}
			default: {
				throw new InvalidArgumentException();
			}
		}

		
		}

		public void setMessageWaiting(boolean messageWaiting)
				throws MethodNotSupportedException, InvalidStateException 
		{
			// Always throws; the device is never contacted.
			throw new MethodNotSupportedException("setMessageWaiting Not supported!");
		}
	
		/**
		 * @see java.lang.Object#toString()
		 */
		public String toString() {

			String descr;
			
			// Falls back to Object's representation when no device is set.
			if (fDevice != null) {
				descr = fDevice.toString();
			} 
			else {
				descr = super.toString();
			}

			return descr;
		}
}
