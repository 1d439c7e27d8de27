/*
 * Call event that fires itself on construction with the cause string "normal" and reports its call
 * as the ended object.
 */
package de.dalnenor.cti.cstajtapi.events.call;

import de.dalnenor.cti.cstajtapi.CallImpl;
import de.dalnenor.cti.cstajtapi.events.AbstractCallEventBase;
import de.dalnenor.cti.cstajtapi.events.JTAPIEventQueue;

import javax.telephony.events.CallObservationEndedEv;

public class CallEventTransmissionEndedEvent extends AbstractCallEventBase implements CallObservationEndedEv {

	public CallEventTransmissionEndedEvent(CallImpl aCall, JTAPIEventQueue anEventQueue) {
		super(aCall, 103, "normal", anEventQueue);
		fireEvent();
	}

	@Override
	protected void dispatchEvent() {
		//NOP
	}
	
	@Override
	public Object getEndedObject() {
		return getCall();
	}

}
