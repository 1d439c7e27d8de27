/*
 * Call contract bridging the CSTA call model and a JTAPI Call. It exposes the call's connections
 * in both models and attaches listeners or observers taken from an event-handler registration.
 */
package de.dalnenor.cti.cstajtapi.interfaces;

import de.dalnenor.cti.cstajtapi.events.EventHandlerRegistration;
import de.dalnenor.cti.cstamodel.CSTACall;

import javax.telephony.Call;
import javax.telephony.Connection;

public interface JTCSTACall extends CSTACall {
    
    public Connection[]  getCallConnections();
    
    public Connection[] getAllCallConnections();
    
    public JTCSTAConnection[] getJTCSTAConnections();
    
    public Call getCall();

    public void setCall(Call aCall);
    
    public void addCallListeners(EventHandlerRegistration aRegistration);
    
    public void addCallObservers(EventHandlerRegistration aRegistration);
  
}
