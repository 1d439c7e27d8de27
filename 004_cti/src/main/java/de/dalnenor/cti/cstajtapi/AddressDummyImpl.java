/*
 * Represents an address that consists only of a number and a provider, and also serves as its own
 * capabilities object. The name and provider come straight from the constructor arguments.
 * Terminal, connection, observer and listener queries return null. Every add method throws
 * MethodNotSupportedException, and every remove method does nothing. Equality depends only on the
 * provider and the number.
 */
package de.dalnenor.cti.cstajtapi;

import de.dalnenor.cti.cstajtapi.extensions.ExtendedAddress;

import javax.telephony.AddressListener;
import javax.telephony.AddressObserver;
import javax.telephony.CallListener;
import javax.telephony.CallObserver;
import javax.telephony.Connection;
import javax.telephony.InvalidArgumentException;
import javax.telephony.MethodNotSupportedException;
import javax.telephony.PlatformException;
import javax.telephony.Provider;
import javax.telephony.ResourceUnavailableException;
import javax.telephony.Terminal;
import javax.telephony.capabilities.AddressCapabilities;

/**
 * Dieser Dummy dient als Platzhalter fuer eine Address, die nur aus Nummer und Provider besteht.
 */
public class AddressDummyImpl implements ExtendedAddress, AddressCapabilities
{
    /**
     * This number is returned unchanged as the address name. It is set only in the constructor.
     */
    private String fNumber;
    private Provider fProvider;
    
    
    /**
     * The constructor is protected, so instances are created within this package or by subclasses.
     * Neither argument is checked for null here, but equals later dereferences both fields.
     */
    protected AddressDummyImpl(final String aNumber, final Provider aProvider)
    {
        super();

        fProvider = aProvider;
        fNumber = aNumber;
    }


    /**
     * @see javax.telephony.Address#getName()
     */
    public String getName()
    {
        return fNumber;
    }

    /**
     * @see javax.telephony.Address#getProvider()
     */
    public Provider getProvider()
    {
        return fProvider;
    }

    /**
     * @see javax.telephony.Address#getTerminals()
     */
    public Terminal[] getTerminals()
    {
        // This returns null, not an empty array, so callers must check the result before
        // iterating. The same applies to the other list getters in this class.
        return null;
    }

    /**
     * @see javax.telephony.Address#getConnections()
     */
    public Connection[] getConnections()
    {
        return null;
    }

    /**
     * @see javax.telephony.Address#addObserver(javax.telephony.AddressObserver)
     */
    public void addObserver(final AddressObserver observer) throws ResourceUnavailableException, MethodNotSupportedException
    {
        // Observer registration is always refused. As a result, getObservers returns null and
        // removeObserver has nothing to undo.
        throw new MethodNotSupportedException();
    }

    /**
     * @see javax.telephony.Address#getObservers()
     */
    public AddressObserver[] getObservers()
    {
        return null;
    }

    /**
     * @see javax.telephony.Address#removeObserver(javax.telephony.AddressObserver)
     */
    public void removeObserver(final AddressObserver observer)
    {
    }

    /**
     * @see javax.telephony.Address#addCallObserver(javax.telephony.CallObserver)
     */
    public void addCallObserver(final CallObserver callObserver) throws ResourceUnavailableException, MethodNotSupportedException
    {
        // Call observers cannot be attached either, so no call events ever reach this address.
        throw new MethodNotSupportedException();
    }

    /**
     * @see javax.telephony.Address#getCallObservers()
     */
    public CallObserver[] getCallObservers()
    {
        return null;
    }

    /**
     * @see javax.telephony.Address#removeCallObserver(javax.telephony.CallObserver)
     */
    public void removeCallObserver(final CallObserver callObserver)
    {
    }

    /**
     * @see javax.telephony.Address#getCapabilities()
     */
    public AddressCapabilities getCapabilities()
    {
        // The object returns itself because it also implements AddressCapabilities.
        return this;
    }

    /**
     * @see javax.telephony.Address#getAddressCapabilities(javax.telephony.Terminal)
     */
    public AddressCapabilities getAddressCapabilities(final Terminal terminal) throws InvalidArgumentException, PlatformException
    {
        // The terminal argument is ignored, so every terminal yields the same capabilities
        // instance.
        return getCapabilities();
    }

    /**
     * @see javax.telephony.Address#addAddressListener(javax.telephony.AddressListener)
     */
    public void addAddressListener(final AddressListener listener) throws ResourceUnavailableException, MethodNotSupportedException
    {
        throw new MethodNotSupportedException();
    }

    /**
     * @see javax.telephony.Address#getAddressListeners()
     */
    public AddressListener[] getAddressListeners()
    {
        return null;
    }

    /**
     * @see javax.telephony.Address#removeAddressListener(javax.telephony.AddressListener)
     */
    public void removeAddressListener(final AddressListener listener)
    {
    }

    /**
     * @see javax.telephony.Address#addCallListener(javax.telephony.CallListener)
     */
    public void addCallListener(final CallListener callListener) throws ResourceUnavailableException, MethodNotSupportedException
    {
        throw new MethodNotSupportedException();
    }

    /**
     * @see javax.telephony.Address#getCallListeners()
     */
    public CallListener[] getCallListeners()
    {
        return null;
    }

    /**
     * @see javax.telephony.Address#removeCallListener(javax.telephony.CallListener)
     */
    public void removeCallListener(final CallListener callListener)
    {
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(final Object anObject)
    {
        // The instanceof check also rejects null and any other Address implementation, even one
        // with the same number and provider.
        if (!(anObject instanceof AddressDummyImpl))
        {
            return false;
        }

        final AddressDummyImpl obj = (AddressDummyImpl) anObject;
        // Equality calls equals on this object's provider and number, so a dummy built with a null
        // provider or null number throws NullPointerException here. For example, two dummies with
        // the number "100" and the same provider compare as equal.
        return fProvider.equals(obj.fProvider) && fNumber.equals(obj.fNumber);
    }

    /**
     * Der Dummy ist nicht beobachtbar.
     * 
     * @see de.dalnenor.cti.cstajtapi.extensions.ExtendedAddress#isObservable()
     */
    public boolean isObservable() 
    {
        // This result matches the behaviour of the add methods, which all throw. Callers can check
        // isObservable before they try to register.
        return false;
    }
    
    /**
     * @see de.dalnenor.cti.cstajtapi.extensions.ExtendedAddress#getDeviceState()
     */
    public int getDeviceState()
    {
        // Der Dummy hat keinen eigenen Devicestatus
        return 0;
    }
    
}
