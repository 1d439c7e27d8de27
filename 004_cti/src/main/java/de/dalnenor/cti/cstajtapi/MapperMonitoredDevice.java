/*
 * Adapts a monitored CSTA device to JTAPI by pairing it with exactly one terminal and one address,
 * each kept in a one-element array so callers can ask for the single object or an array view.
 * Calls created through getOrCreateLocalConnection, makeCall and consultationCall each receive
 * this device's call-listener and call-observer registrations, so handlers registered on the
 * device follow those calls. Connection queries read the base class's CSTA connections and expose
 * their JTAPI connection or terminal-connection views. Monitoring, service and agent-state changes
 * reported to the device are forwarded to its terminal and address.
 */
package de.dalnenor.cti.cstajtapi;

import de.dalnenor.cti.cstajtapi.callcenter.ACDAgent;
import de.dalnenor.cti.cstajtapi.callcenter.ACDGroup;
import de.dalnenor.cti.cstajtapi.events.EventHandlerRegistration;
import de.dalnenor.cti.cstajtapi.events.JTAPIEventQueue;
import de.dalnenor.cti.cstajtapi.interfaces.JTCSTAConnection;
import de.dalnenor.cti.cstajtapi.interfaces.JTCSTADevice;
import de.dalnenor.cti.cstamodel.CSTACall;
import de.dalnenor.cti.cstamodel.CSTAConnection;
import de.dalnenor.cti.cstamodel.Endpoint;
import de.dalnenor.cti.cstamodel.LocalConnection;
import de.dalnenor.cti.cstamodel.MonitoredDevice;
import de.dalnenor.cti.cstaxml.CSTAException;

import java.util.Iterator;

import javax.telephony.Address;
import javax.telephony.Call;
import javax.telephony.CallListener;
import javax.telephony.CallObserver;
import javax.telephony.Connection;
import javax.telephony.Provider;
import javax.telephony.Terminal;
import javax.telephony.TerminalConnection;
import javax.telephony.callcenter.Agent;
import javax.telephony.capabilities.AddressCapabilities;
import javax.telephony.capabilities.TerminalCapabilities;

/**
 * Die Klasse entspricht der Device-Klasse der CSTA-Library. Alle
 * Funktionalitäten, die in eigener Verantwortung liegen, werden direkt von
 * diesem Device-Interface gesteuert. Dementsprechend greift Terminal und Address
 * auf die Objekte dieser Klasse zu.
 */
class MapperMonitoredDevice extends MonitoredDevice implements JTCSTADevice
{
    /**
     * Shared by every device instance; the only capability answered here is that the terminal is
     * observable.
     */
    public static final TerminalCapabilities DEFAULT_TERM_CAPABILITIES = new TerminalCapabilities()
    {
        public boolean isObservable()
        {
            return true;
        }
    };
    public static final AddressCapabilities ADDR_CAPABILITIES = new AddressCapabilities()
    {
        public boolean isObservable()
        {
            return true;
        }
    };

    /**
     * Each new call created for this device is handed these registrations, so handlers registered
     * at device level reach that call's events.
     */
    private EventHandlerRegistration fCallObservers = new EventHandlerRegistration();
    private EventHandlerRegistration fCallListeners = new EventHandlerRegistration();
    /**
     * One-element arrays are kept so the array getters can hand them out directly; they are
     * returned as is, so writing into a returned array changes this device's terminal or address.
     */
    private TerminalImpl[] fTerminal = new TerminalImpl[1];
    private AddressImpl[] fAddr = new AddressImpl[1];

    /**
     * Terminal and address are built after the base constructor and get this device, so both refer
     * back to it.
     */
    protected MapperMonitoredDevice(String aDialingNumber, String aMonitorCrossRefID, ProviderImpl aProvider)
    {
        super(aDialingNumber, aMonitorCrossRefID, aProvider);
        fTerminal[0] = new TerminalImpl(this);
        fAddr[0] = new AddressImpl(this);
    }

    public Provider getProvider()
    {
        // The provider passed to the constructor is the switching sub-domain, which is why this
        // cast holds.
        return (Provider) getSwitchingSubDomain();
    }

    public Address getAddress()
    {
        return fAddr[0];
    }

    public Address[] getAddressAsArray()
    {
        return fAddr;
    }

    public Terminal getTerminal()
    {
        return fTerminal[0];
    }

    public Terminal[] getTerminalAsArray()
    {
        return fTerminal;
    }

    public JTCSTAConnection[] getJTCSTAConnections()
    {
        CSTAConnection[] conn = this.getCSTAConnections();
        JTCSTAConnection[] arr = new JTCSTAConnection[conn.length];
        // System.arraycopy checks each element's type, so this relies on every CSTA connection
        // held being a JTCSTAConnection; otherwise it throws ArrayStoreException.
        System.arraycopy(conn, 0, arr, 0, arr.length);
        return arr;
    }

    public Connection[] getConnections()
    {
        JTCSTAConnection[] conns = getJTCSTAConnections();
        // Returns null instead of an empty array, both when there are no connections and when all
        // are disconnected.
        if (conns.length == 0)
            return null;
        int disconnected = 0;
        for (int i = 0; i < conns.length; i++)
            if (conns[i].getConnection().getState() == Connection.DISCONNECTED)
                disconnected++;
        if (disconnected == conns.length)
            return null;
        Connection[] arr = new Connection[conns.length - disconnected];
        int offset = 0;
        // Disconnected entries are skipped and offset closes the gap: with three connections where
        // the second is disconnected, the first goes to index 0, offset becomes 1, and the third
        // goes to index 1.
        for (int i = 0; i < conns.length; i++)
        {
            if (conns[i].getConnection().getState() != Connection.DISCONNECTED)
                arr[i - offset] = conns[i].getConnection();
            else
                offset++;
        }
        return arr;
    }

    public TerminalConnection[] getTerminalConnections()
    {
        // Unlike getConnections, no connection is filtered out by state here.
        JTCSTAConnection[] conns = getJTCSTAConnections();
        if (conns.length == 0)
            return null;
        TerminalConnection[] arr = new TerminalConnection[conns.length];
        for (int i = 0; i < conns.length; i++)
            arr[i] = conns[i].getTerminalConnection();
        return arr;
    }

    public TerminalConnection getTerminalConnection()
    {
        // Depends on the terminal reporting at least one terminal connection.
        return fTerminal[0].getTerminalConnections()[0];
    }

    public TerminalConnection[] getTerminalConnectionAsArray()
    {
        return fTerminal[0].getTerminalConnections();
    }

    public EventHandlerRegistration getCallObserverRegistration()
    {
        return fCallObservers;
    }

    public EventHandlerRegistration getCallListenerRegistration()
    {
        return fCallListeners;
    }

    /**
     * Reuses the local connection already stored for this call ID; only a new one gets the
     * registrations and is stored, so repeated events for the same call do not attach them twice.
     */
    protected LocalConnection getOrCreateLocalConnection(String aCallID, int anInitiator)
    {
        MapperLocalConnection localConn = (MapperLocalConnection) getLocalConnection(aCallID);
        if (localConn == null)
        {
            localConn = new MapperLocalConnection(aCallID, this, anInitiator);
            localConn.getJTCSTACall().addCallListeners(fCallListeners);
            localConn.getJTCSTACall().addCallObservers(fCallObservers);
            storeCallForID(aCallID, localConn);
        }
        return localConn;
    }

    protected Endpoint createEndpointInstance(LocalConnection aConnection)
    {
        // Callers must pass a MapperLocalConnection, or the cast throws ClassCastException.
        MapperLocalConnection proxy = (MapperLocalConnection) aConnection;
        return new MapperEndpoint(proxy);
    }

    public void makeCall(String aCalledDeviceDialableNumber, Call aCall) throws CSTAException
    {
        // The local connection wraps the caller's CallImpl, which must be that type.
        MapperLocalConnection localConnProxy = new MapperLocalConnection(this, 0, (CallImpl) aCall);
        localConnProxy.setOrigin(2);
        super.makeCall(aCalledDeviceDialableNumber, localConnProxy);
        // Registrations are attached only after the base makeCall returns, so if it throws, the
        // call gets no device-level handlers.
        localConnProxy.getJTCSTACall().addCallListeners(fCallListeners);
        localConnProxy.getJTCSTACall().addCallObservers(fCallObservers);
    }

    public JTCSTAConnection consultationCall(CSTACall aCallToUse, CSTAConnection aConnection,
            String aTargetDialableNumber, JTAPIEventQueue anEventQueue) throws CSTAException
    {
        // After the base class sets up the consultation on aCallToUse, its local connection gets
        // the registrations, the call becomes active, creation events are queued for the local and
        // the first remote connection, and only then is the original connection held.
        super.consultationCall(aCallToUse, aConnection, aTargetDialableNumber);
        JTCSTAConnection locConn = (JTCSTAConnection) aCallToUse.getLocalCSTAConnection();
        locConn.getJTCSTACall().addCallListeners(fCallListeners);
        locConn.getJTCSTACall().addCallObservers(fCallObservers);

        aCallToUse.transformToCSTACallActiveState("newCall", anEventQueue);
        ((ConnectionImpl) locConn.getConnection()).sendCreationEvent("newCall", anEventQueue);
        // Requires the consultation call to have at least one remote connection at this point.
        JTCSTAConnection firstRemoteConnection = (JTCSTAConnection) aCallToUse.getRemoteCSTAConnections()[0];
        ((ConnectionImpl) firstRemoteConnection.getConnection()).sendCreationEvent("newCall",
                anEventQueue);
        aConnection.transformToCSTAHeldState("consultation", anEventQueue);
        return locConn;
    }

    public AddressCapabilities getAddressCapabilities()
    {
        return ADDR_CAPABILITIES;
    }

    public TerminalCapabilities getTerminalCapabilities()
    {
        return DEFAULT_TERM_CAPABILITIES;
    }

    public void transformToCSTADeviceNotMonitoredState()
    {
        // Base monitoring ends first, then terminal and address are moved to their ended states.
        super.transformToCSTADeviceNotMonitoredState();
        this.fTerminal[0].transformToTerminalEndedState();
        this.fAddr[0].transformToAddressEndedState();
    }

    protected void setAgentState(int anAgentState, String anAgentID, String anACDGroup)
    {
        // State 1 creates an agent in the named group; any other state updates the existing first
        // agent, or creates one if none exists, a group is given and the state is not 2. For
        // example, state 3 with no agent and an existing group creates an agent in state 3.
        switch (anAgentState)
        {
        case 1:
            try
            {
                ACDGroup acdAddr = (ACDGroup) ((ProviderImpl) getSwitchingSubDomain()).getACDAddress(anACDGroup);
                if (acdAddr != null)
                    fTerminal[0].createACDAgent(anAgentID, fAddr[0], acdAddr, 1);
            }
            catch (Exception ex)
            {
            }
            break;
        default:
            try
            {
                Agent[] agents = fTerminal[0].getAgents();
                if (agents != null)
                    ((ACDAgent) agents[0]).setStateInternal(anAgentState);
                else if (anACDGroup != null)
                {
                    try
                    {
                        ACDGroup acdAddr = (ACDGroup) ((ProviderImpl) getSwitchingSubDomain())
                                .getACDAddress(anACDGroup);
                        if (anAgentState != 2 && acdAddr != null)
                            fTerminal[0].createACDAgent(anAgentID, fAddr[0], acdAddr, anAgentState);
                    }
                    catch (Exception ex)
                    {
                    }
                }

            }
            catch (Exception ex)
            {
            }
        }
    }

    protected void transformToCSTADeviceBackInService()
    {
        // Address and terminal always receive the same device-state value.
        this.fAddr[0].setDeviceState(1);
        this.fTerminal[0].setDeviceState(1);
    }

    protected void transformToCSTADeviceOutOfService()
    {
        this.fAddr[0].setDeviceState(2);
        this.fTerminal[0].setDeviceState(2);
    }

    public void addCallListenerToCurrentCalls(CallListener aListener)
    {
        // The lock on fCalls is held for the whole walk over the current calls.
        synchronized (fCalls)
        {
            Iterator callIt = fCalls.values().iterator();
            while (callIt.hasNext())
            {
                MapperLocalConnection call = (MapperLocalConnection) callIt.next();
                try
                {
                    call.getCall().addCallListener(aListener);
                }
                catch (Exception ex)
                {
                }
            }
        }
    }

    public void addCallObserverToCurrentCalls(CallObserver anObserver)
    {
        synchronized (fCalls)
        {
            Iterator callIt = fCalls.values().iterator();
            while (callIt.hasNext())
            {
                MapperLocalConnection call = (MapperLocalConnection) callIt.next();
                try
                {
                    call.getCall().addObserver(anObserver);
                }
                catch (Exception ex)
                {
                }
            }
        }
    }

    public void removeCallListenerFromCurrentCalls(CallListener aListener)
    {
        synchronized (fCalls)
        {
            Iterator callIt = fCalls.values().iterator();
            while (callIt.hasNext())
            {
                MapperLocalConnection call = (MapperLocalConnection) callIt.next();
                // No exception is caught here, so a failure on one call ends the loop and later
                // calls keep the listener.
                call.getCall().removeCallListener(aListener);
            }
        }
    }

    public void removeCallObserverFromCurrentCalls(CallObserver anObserver)
    {
        synchronized (fCalls)
        {
            Iterator callIt = fCalls.values().iterator();
            while (callIt.hasNext())
            {
                MapperLocalConnection call = (MapperLocalConnection) callIt.next();
                // As with listener removal, an exception stops the loop for the remaining calls.
                call.getCall().removeObserver(anObserver);
            }
        }
    }
}
