/*
 * Call-center event that wraps a call and answers its address, terminal and application-data
 * queries by asking that call each time. Its ID and both causes are fixed literals, and a caller
 * must invoke dispatchEvent to send it.
 */
package de.dalnenor.cti.cstajtapi.events.callcenter;

import de.dalnenor.cti.cstajtapi.CallImpl;

import javax.telephony.Address;
import javax.telephony.Call;
import javax.telephony.MethodNotSupportedException;
import javax.telephony.Terminal;
import javax.telephony.callcenter.CallCenterTrunk;
import javax.telephony.callcenter.events.CallCentCallAppDataEv;
import javax.telephony.callcenter.events.CallCentCallEv;

public class CallCenterCallApplicationDataEvent implements CallCentCallAppDataEv {
	
	private CallImpl fCall;
	
	public CallCenterCallApplicationDataEvent(CallImpl aCall) {
		fCall = aCall;
	}

	@Override
	public Object getApplicationData() {
		// If the call throws MethodNotSupportedException, this returns null, so callers cannot
		// tell unsupported data from absent data.
		try {
			return fCall.getApplicationData();
		} catch (MethodNotSupportedException e) {
			return null;
		}
	}

	@Override
	public Address getCallingAddress() {
		return fCall.getCallingAddress();
	}

	@Override
	public Terminal getCallingTerminal() {
		return fCall.getCallingTerminal();
	}

	@Override
	public Address getCalledAddress() {
		return fCall.getCalledAddress();
	}

	@Override
	public Address getLastRedirectedAddress() {
		return fCall.getLastRedirectedAddress();
	}

	@Override
	public CallCenterTrunk[] getTrunks() {
		return null;
	}

	@Override
	public int getCallCenterCause() {
		return 100;
	}

	@Override
	public Call getCall() {
		return fCall;
	}

	@Override
	public int getCause() {
		return 100;
	}

	@Override
	public int getMetaCode() {
		return 136;
	}

	@Override
	public boolean isNewMetaEvent() {
		return false;
	}
	
	public int getID() {
		return 316;
	}

	@Override
	public Object getObserved() {
		return null;
	}

	/**
	 * Wraps this event in a one-element array and hands it to the call's dispatching call-control
	 * observer through callChangedEvent.
	 */
	public void dispatchEvent() {
		CallCentCallEv[] arr = new CallCentCallEv[1];
		arr[0] = this;
		fCall.getDispatchingCallControlCallObserver().callChangedEvent(arr);
	}

}
