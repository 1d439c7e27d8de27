/*
 * Call event that hands itself to fireEvent right after the base constructor has taken its call,
 * ID, cause and queue.
 */
package de.dalnenor.cti.cstajtapi.events.call;

import de.dalnenor.cti.cstajtapi.CallImpl;
import de.dalnenor.cti.cstajtapi.events.AbstractCallEventBase;
import de.dalnenor.cti.cstajtapi.events.JTAPIEventQueue;

import javax.telephony.events.CallActiveEv;

public class CallActiveEvent extends AbstractCallEventBase implements CallActiveEv {
   
	public CallActiveEvent(CallImpl aCall, String aCause, JTAPIEventQueue anEventQueue) {
		super(aCall, 101, aCause, anEventQueue); 
		fireEvent();
	}

	@Override
	protected void dispatchEvent() {
		((CallImpl)getCall()).getDispatchingCallListener().callActive(this);
		super.dispatchEvent();
	}


}
