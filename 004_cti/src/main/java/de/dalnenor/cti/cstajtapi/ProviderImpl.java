/*
 * Maps JTAPI provider, address, terminal and call-center requests onto a CSTA monitor controller.
 * The constructor parses the service name from the connect string, sets up the observer and
 * listener registries and the event dispatcher built on them, optionally creates a surveillance
 * task, and only then calls start(). Address and terminal lookups start or reuse a device monitor
 * and translate CSTA error codes into JTAPI exceptions. The provider state moves between
 * OUT_OF_SERVICE and IN_SERVICE as the connection is restored or lost, and ends at SHUTDOWN, with
 * a provider event dispatched on each change. Calls are kept in a shared list through registerCall
 * and unregisterCall, and ACD groups can be configured exactly once.
 */
package de.dalnenor.cti.cstajtapi;

import de.dalnenor.cti.cstajtapi.callcenter.ACDGroup;
import de.dalnenor.cti.cstajtapi.capabilites.DefaultStaticCallCapabilities;
import de.dalnenor.cti.cstajtapi.capabilites.DefaultStaticConnectionCapabilities;
import de.dalnenor.cti.cstajtapi.capabilites.DefaultStaticTerminalConnectionCapabilities;
import de.dalnenor.cti.cstajtapi.events.EventHandlerRegistration;
import de.dalnenor.cti.cstajtapi.events.SynchronousCallEventDispatcher;
import de.dalnenor.cti.cstajtapi.events.provider.ProviderInServiceEvent;
import de.dalnenor.cti.cstajtapi.events.provider.ProviderObservationEndedEvent;
import de.dalnenor.cti.cstajtapi.events.provider.ProviderOutOfServiceEvent;
import de.dalnenor.cti.cstajtapi.events.provider.ProviderShutdownEvent;
import de.dalnenor.cti.cstajtapi.extensions.DeviceOutOfServiceException;
import de.dalnenor.cti.cstajtapi.extensions.OverallMonitorLimitExceededException;
import de.dalnenor.cti.cstajtapi.interfaces.JTCSTADevice;
import de.dalnenor.cti.cstamodel.CSTAErrorCodeException;
import de.dalnenor.cti.cstamodel.MonitorController;
import de.dalnenor.cti.cstamodel.MonitoredDevice;
import de.dalnenor.cti.cstamodel.TimeoutException;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.telephony.Address;
import javax.telephony.Call;
import javax.telephony.InvalidArgumentException;
import javax.telephony.InvalidStateException;
import javax.telephony.MethodNotSupportedException;
import javax.telephony.PlatformException;
import javax.telephony.PrivilegeViolationException;
import javax.telephony.Provider;
import javax.telephony.ProviderListener;
import javax.telephony.ProviderObserver;
import javax.telephony.ResourceUnavailableException;
import javax.telephony.Terminal;
import javax.telephony.callcenter.ACDAddress;
import javax.telephony.callcenter.ACDManagerAddress;
import javax.telephony.callcenter.CallCenterProvider;
import javax.telephony.callcenter.RouteAddress;
import javax.telephony.capabilities.AddressCapabilities;
import javax.telephony.capabilities.CallCapabilities;
import javax.telephony.capabilities.ConnectionCapabilities;
import javax.telephony.capabilities.ProviderCapabilities;
import javax.telephony.capabilities.TerminalCapabilities;
import javax.telephony.capabilities.TerminalConnectionCapabilities;
import javax.telephony.events.ProvEv;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A JTAPI Provider object mapping to PBXs through CSTA.
 * This includes all fundamental interface methods from Provider, ProviderCapabilities and 
 * CallCenterProvider for establishing an own call center and to apply for JTAPI call center feature facilities.
 */
public class ProviderImpl extends MonitorController implements Provider, 
        ProviderCapabilities, CallCenterProvider {

    protected static Logger fLog = LogManager.getLogger(ProviderImpl.class);
    /**
     * Lookup table from ACD address string to its ACDGroup. It is filled by setACDAddresses and
     * read by getACDAddress.
     */
    private Hashtable fACDAddr = new Hashtable();
    /**
     * Holds the calls added through registerCall and removed through unregisterCall. A Vector is
     * used, so single add and remove calls are synchronized.
     */
    private Vector fCalls = new Vector();
    /**
     * Searched for anywhere in the connect string. Because it includes the leading semicolon, it
     * only matches when it follows an earlier part of the string, e.g. "svc;jtapiDebug=true".
     */
    private final static String JTAPI_DEBUG_FLAG = ";jtapiDebug=true";
    /**
     * Starts as OUT_OF_SERVICE, so createCall is rejected until connectionRestored moves the
     * provider to IN_SERVICE. In this class that method is the only place that sets IN_SERVICE.
     */
    private int fState = Provider.OUT_OF_SERVICE;
    private EventHandlerRegistration fProviderObservers;
    private EventHandlerRegistration fProviderListeners;
    private SynchronousCallEventDispatcher fEventDispatcher;
    private String fServiceName;
    /**
     * Stays null unless the debug flag is present, and is set back to null once shutdown has
     * stopped it successfully.
     */
    private SurveillanceTask fSurveillanceTask;
    /**
     * Stays null until setACDAddresses receives a non-empty array. It also acts as the guard
     * against a second initialization.
     */
    private ACDAddress[] fACDAddresses;

    /**
     * Instantiates a new provider implementation object mapping to PBXs.
     * Some attributes are initialized, the service name is parsed and finally
     * {@link #start()} is invoked.
     * Debugging mode for enabling surveillance of monitor requests is enabled by including
     * the appropriate flag in the connect string.
     * 
     * @param aConnectString contains all relevant connection infos for a provider.
     * **/
    public ProviderImpl(String aConnectString) throws Exception {
        super(aConnectString);
        fProviderObservers = new EventHandlerRegistration();
        fProviderListeners = new EventHandlerRegistration();
        // The dispatcher shares both registries, so handlers added later through addObserver or
        // addProviderListener are seen by it without further wiring.
        fEventDispatcher = new SynchronousCallEventDispatcher(fProviderListeners, fProviderObservers);
        // parse service name
        fServiceName = aConnectString.substring(0, aConnectString.indexOf(";"));
        if (aConnectString.indexOf(JTAPI_DEBUG_FLAG) != -1) {
            fSurveillanceTask = new SurveillanceTask(this);
        }
        // Called last, after the registries, dispatcher and surveillance task exist, so anything
        // start triggers finds them initialized.
        start();
    }

    /**
     * @return the current provider status. See {@link Provider} for further specifications.
     */
    public int getState() {
        return fState;
    }

    /**
     * Returns the name of this provider.
     * @return the service name parsed from the connect string.
     * @see javax.telephony.Provider
     */
    public String getName() {
        return fServiceName;
    }

    public Call[] getCalls() throws ResourceUnavailableException {
        // Returns null rather than an empty array when no call is registered.
        if (fCalls.size() == 0) {
            return null;
        }
        // Takes a snapshot of the raw Vector as Object[] and copies it into a typed Call[] array.
        // Later registrations do not change the returned array.
        Object[] calls = fCalls.toArray();
        Call[] callArr = new Call[calls.length];
        System.arraycopy(calls, 0, callArr, 0, callArr.length);
        return callArr;
    }

    public Address getAddress(String anAddress) throws InvalidArgumentException {
        JTCSTADevice proxy = null;
        try {
            proxy = (JTCSTADevice) getMonitor(anAddress);
        } catch (CSTAErrorCodeException errCodeEx) {
            int errorCode = errCodeEx.getErrorCode();
            // Each CSTA error code gets its own exception and message: -3 invalid id, -6 not
            // available, -5 out of service, -7 monitor limit. Any other code produces a generic
            // InvalidArgumentException that includes the code.
            switch (errorCode) {
                case -3:
                    throw new InvalidArgumentException("Device id \"" + anAddress + "\" is invalid");
                case -6:
                    throw new InvalidArgumentException("Device \"" + anAddress
                        + "\" is not available - check your PBX license settings");
                case -5:
                    throw new DeviceOutOfServiceException("Device \"" + anAddress
                        + "\" is out of service. This may also be the result of the provider being out of service.");
                case -7:
                    throw new OverallMonitorLimitExceededException("Device "
                        + anAddress + " cannot be monitored - Monitor limit exceeded.");
                default:
                    throw new InvalidArgumentException("Unknown error " + errorCode
                        + " occurred while trying to start monitor on device id \"" + anAddress + "\"");
            }
        } catch (TimeoutException e) {
            // A monitor timeout is also reported to JTAPI callers as an InvalidArgumentException.
            throw new InvalidArgumentException("Device \"" + anAddress
                + "\" is not available - TimeOut");
        }
        // Only in debug mode, and only after the lookup succeeded, is the address handed to the
        // surveillance task.
        if (fSurveillanceTask != null) {
            fSurveillanceTask.addToSurveillance(anAddress);
        }
        return proxy.getAddress();
    }

    public Address[] getAddresses() throws ResourceUnavailableException {
        // Both array builders return null when no device is monitored. Otherwise the order follows
        // the iteration order of the monitored-device collection.
        Collection devices = getMonitoredDevices();
        if (devices.size() == 0) {
            return null;
        }
        Address[] arr = new Address[devices.size()];
        Iterator deviceIt = devices.iterator();
        int i = 0;
        while (deviceIt.hasNext()) {
            JTCSTADevice device = (JTCSTADevice) deviceIt.next();
            arr[i] = device.getAddress();
            i++;
        }
        return arr;
    }

    public Terminal[] getTerminals() throws ResourceUnavailableException {
        Collection devices = getMonitoredDevices();
        if (devices.size() == 0) {
            return null;
        }
        Terminal[] arr = new Terminal[devices.size()];
        Iterator deviceIt = devices.iterator();
        int i = 0;
        while (deviceIt.hasNext()) {
            JTCSTADevice device = (JTCSTADevice) deviceIt.next();
            arr[i] = device.getTerminal();
            i++;
        }
        return arr;
    }

    public Terminal getTerminal(String anAddress) throws InvalidArgumentException {
        Address addr = getAddress(anAddress);
        // Goes through getAddress, so the same monitoring, exceptions and surveillance apply, then
        // returns the first terminal of that address.
        return addr.getTerminals()[0];
    }

    /**
     * Stops the surveillance task if present, marks this provider as shut down and shuts down the
     * underlying monitor controller. Finally a provider shutdown event is dispatched.
     */
    public void shutdown() {
        // The surveillance task is stopped first. A failure there is only logged, so the rest of
        // the shutdown still runs.
        if (fSurveillanceTask != null) {
            try {
                fSurveillanceTask.shutdown();
                fSurveillanceTask = null;
            } catch (Exception ex) {
                fLog.warn("Exception occurred during shutdown of SurveillanceTask");
            }
        }
        // The state is SHUTDOWN before super.shutdown runs, so a later connectionLost or
        // connectionRestored finds neither IN_SERVICE nor OUT_OF_SERVICE and dispatches no state
        // event.
        fState = Provider.SHUTDOWN;
        super.shutdown();
        new ProviderShutdownEvent(this).dispatchEvent();
    }

    public Call createCall() throws ResourceUnavailableException, InvalidStateException,
        PrivilegeViolationException, MethodNotSupportedException {
        // Throws InvalidStateException unless the provider is IN_SERVICE. The new CallImpl is
        // bound to this provider.
        checkProviderInService();
        return new CallImpl(this);
    }

    public void addObserver(ProviderObserver arg0) throws ResourceUnavailableException, MethodNotSupportedException {
        fProviderObservers.registerEventHandler(arg0);
    }

    public ProviderObserver[] getObservers() {
        return fProviderObservers.getProviderObservers();
    }

    public void removeObserver(ProviderObserver arg0) {
        // After unregistering, the observer is sent a single ProviderObservationEndedEvent
        // directly, whether or not it had been registered.
        fProviderObservers.unregisterEventHandler(arg0);
        ProvEv[] evArr = {new ProviderObservationEndedEvent(this)};
        arg0.providerChangedEvent(evArr);
    }

    public ProviderCapabilities getProviderCapabilities() {
        return this;
    }

    public CallCapabilities getCallCapabilities() {
        return DefaultStaticCallCapabilities.getInstance();
    }

    public AddressCapabilities getAddressCapabilities() {
        // Address and terminal capabilities are shared static constants of MapperMonitoredDevice,
        // so every device reports the same values.
        return MapperMonitoredDevice.ADDR_CAPABILITIES;
    }

    public TerminalCapabilities getTerminalCapabilities() {
        return MapperMonitoredDevice.DEFAULT_TERM_CAPABILITIES;
    }

    public ConnectionCapabilities getConnectionCapabilities() {
        return DefaultStaticConnectionCapabilities.getInstance();
    }

    public TerminalConnectionCapabilities getTerminalConnectionCapabilities() {
        return DefaultStaticTerminalConnectionCapabilities.getInstance();
    }

    public ProviderCapabilities getCapabilities() {
        return getProviderCapabilities();
    }

    /**
     * The per-terminal and per-address overloads ignore their arguments and return the same
     * objects as the no-argument versions.
     */
    public ProviderCapabilities getProviderCapabilities(Terminal arg0) throws InvalidArgumentException, PlatformException {
        return getProviderCapabilities();
    }

    public CallCapabilities getCallCapabilities(Terminal arg0, Address arg1) throws InvalidArgumentException, PlatformException {
        return getCallCapabilities();
    }

    public ConnectionCapabilities getConnectionCapabilities(Terminal arg0, Address arg1) throws InvalidArgumentException, PlatformException {
        return getConnectionCapabilities();
    }

    public AddressCapabilities getAddressCapabilities(Terminal arg0) throws InvalidArgumentException, PlatformException {
        return getAddressCapabilities();
    }

    public TerminalConnectionCapabilities getTerminalConnectionCapabilities(Terminal arg0) throws InvalidArgumentException, PlatformException {
        return getTerminalConnectionCapabilities();
    }

    public TerminalCapabilities getTerminalCapabilities(Terminal arg0) throws InvalidArgumentException, PlatformException {
        return getTerminalCapabilities();
    }

    public void addProviderListener(ProviderListener arg0) throws ResourceUnavailableException, MethodNotSupportedException {
        fProviderListeners.registerEventHandler(arg0);
    }

    public ProviderListener[] getProviderListeners() {
        return fProviderListeners.getProviderListeners();
    }

    public void removeProviderListener(ProviderListener arg0) {
        fProviderListeners.unregisterEventHandler(arg0);
        // Like removeObserver, the listener is told directly that event transmission has ended
        // after it is unregistered.
        arg0.providerEventTransmissionEnded(new ProviderObservationEndedEvent(this));
    }

    protected MonitoredDevice createMonitoredDeviceInstance(String aLocalAddress, String aMonitorCrossRefID) {
        // Factory hook of MonitorController: every monitored device it creates is a
        // MapperMonitoredDevice bound to this provider.
        return new MapperMonitoredDevice(aLocalAddress, aMonitorCrossRefID, this);
    }

    /**
     * Since this class is Observable this method returns true.
     * 
     * @return this is always observable.
     */
    public boolean isObservable() {
        return true;
    }

    public void connectionLost() {
        // The superclass runs first. Only an IN_SERVICE provider drops to OUT_OF_SERVICE with an
        // event, so repeated losses dispatch just one event.
        super.connectionLost();
        if (fState == Provider.IN_SERVICE) {
            fState = Provider.OUT_OF_SERVICE;
            new ProviderOutOfServiceEvent(this).dispatchEvent();
        }
    }

    public void connectionRestored() {
        super.connectionRestored();
        fLog.debug("Connection restored, state = " + fState);
        // Only OUT_OF_SERVICE moves to IN_SERVICE, so a provider already IN_SERVICE gets no
        // duplicate event.
        if (fState == Provider.OUT_OF_SERVICE) {
            fState = Provider.IN_SERVICE;
            new ProviderInServiceEvent(this).dispatchEvent();
        }
    }

    public SynchronousCallEventDispatcher getDispatchingProviderObserver() {
        return fEventDispatcher;
    }
    
    public void setACDAddresses(String[] anAddrArr) {
       // A one-time setter: a call after a successful non-empty initialization throws. A null or
       // empty array leaves the field null, so a later call is still accepted and getACDAddresses
       // keeps returning null.
       if (fACDAddresses != null) {
          throw new RuntimeException("Unable to set ACD addresses after initialization.");
       }
       if (anAddrArr == null || anAddrArr.length == 0) return;
       fACDAddresses = new ACDAddress[anAddrArr.length];
       for (int i = 0; i < anAddrArr.length; i++) {
          fACDAddresses[i] = new ACDGroup(this, anAddrArr[i]);
          // For duplicate strings the array holds one ACDGroup per entry, while the map keeps only
          // the last one for that address.
          fACDAddr.put(anAddrArr[i], fACDAddresses[i]);
       }
    }
    
    protected ACDGroup getACDAddress(String anAddr) {
       // Returns null for an address that was never configured.
       return (ACDGroup)fACDAddr.get(anAddr);
    }

    /* (non-Javadoc)
     * @see javax.telephony.callcenter.CallCenterProvider#getACDAddresses()
     */
    public ACDAddress[] getACDAddresses() throws MethodNotSupportedException {
       return fACDAddresses;
    }

    /* (non-Javadoc)
     * @see javax.telephony.callcenter.CallCenterProvider#getACDManagerAddresses()
     */
    public ACDManagerAddress[] getACDManagerAddresses() throws MethodNotSupportedException {
       // ACD manager addresses are reported as null rather than as an empty array or an exception.
       return null;
    }

    /* (non-Javadoc)
     * @see javax.telephony.callcenter.CallCenterProvider#getRouteableAddresses()
     */
    public RouteAddress[] getRouteableAddresses() throws MethodNotSupportedException {
       // Routeable addresses are likewise reported as null.
       return null;
    }

    protected void registerCall(CallImpl aCall) {
        // Calls are added without a duplicate check. unregisterCall removes only the first equal
        // entry.
        fCalls.add(aCall);
    }

    protected void unregisterCall(CallImpl aCall) {
        fCalls.remove(aCall);
    }

    protected void checkProviderInService() throws InvalidStateException {
        if (fState != Provider.IN_SERVICE) {
            // Reports object type 0 together with the provider's current state as the offending
            // state.
            throw new InvalidStateException(this, 0, fState);
        }
    }
}
