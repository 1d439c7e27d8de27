/*
 * Device contract adding a JTAPI view to a CSTA device: address, terminal, terminal connection and
 * provider, their capabilities, and the device's connections in both models. It also exposes the
 * registrations used for call observers and listeners, and can add or remove a single observer or
 * listener on the device's current calls.
 */
package de.dalnenor.cti.cstajtapi.interfaces;

import de.dalnenor.cti.cstajtapi.events.EventHandlerRegistration;
import de.dalnenor.cti.cstajtapi.events.JTAPIEventQueue;
import de.dalnenor.cti.cstamodel.CSTACall;
import de.dalnenor.cti.cstamodel.CSTAConnection;
import de.dalnenor.cti.cstamodel.CSTADevice;
import de.dalnenor.cti.cstaxml.CSTAException;

import javax.telephony.Address;
import javax.telephony.Call;
import javax.telephony.CallListener;
import javax.telephony.CallObserver;
import javax.telephony.Connection;
import javax.telephony.Provider;
import javax.telephony.Terminal;
import javax.telephony.TerminalConnection;
import javax.telephony.capabilities.AddressCapabilities;
import javax.telephony.capabilities.TerminalCapabilities;

public interface JTCSTADevice extends CSTADevice {

  public Address getAddress();

  public Address[] getAddressAsArray();

  public Terminal getTerminal();

  public Terminal[] getTerminalAsArray();

  public TerminalConnection getTerminalConnection();

  public TerminalConnection[] getTerminalConnectionAsArray();

  public Provider getProvider();

  public JTCSTAConnection[] getJTCSTAConnections();

  public Connection[] getConnections();

  public TerminalConnection[] getTerminalConnections();

  /**
   * Registrations of this type are what JTCSTACall.addCallObservers and addCallListeners take.
   */
  public EventHandlerRegistration getCallObserverRegistration();

  public EventHandlerRegistration getCallListenerRegistration();
  
  public AddressCapabilities getAddressCapabilities();
  
  public TerminalCapabilities getTerminalCapabilities();

  /**
   * Overload of the CSTA makeCall that takes a JTAPI Call instead of a CSTACall.
   */
  public void makeCall(String aDestination, Call aCall) throws CSTAException;

  /**
   * Overload of the CSTA consultationCall that also takes the JTAPI event queue and returns the
   * JTAPI connection type.
   */
  public JTCSTAConnection consultationCall(CSTACall aParentCall,
      CSTAConnection aConn, String aDestination, JTAPIEventQueue anEventQueue)
      throws CSTAException;

  public void addCallObserverToCurrentCalls(CallObserver aCallObserver);

  public void removeCallObserverFromCurrentCalls(CallObserver aCallObserver);

  public void addCallListenerToCurrentCalls(CallListener aCallListener);

  public void removeCallListenerFromCurrentCalls(CallListener aCallListener);
  
}
