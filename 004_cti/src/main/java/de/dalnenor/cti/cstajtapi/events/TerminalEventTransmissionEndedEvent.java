/*
 * Builds a terminal event whose terminal, source and observed object are all the given
 * TerminalImpl, with fixed cause, meta code and ID and no meta event, and it delivers itself to
 * that terminal's dispatching observer in both listener and observer form.
 */
package de.dalnenor.cti.cstajtapi.events;

import de.dalnenor.cti.cstajtapi.TerminalImpl;

import javax.telephony.MetaEvent;
import javax.telephony.Terminal;
import javax.telephony.TerminalEvent;
import javax.telephony.events.TermEv;

public class TerminalEventTransmissionEndedEvent implements TermEv, TerminalEvent {

	private TerminalImpl fTerm;
	
	/**
	 * No setter exists, so every instance reports the same cause and meta code.
	 */
	private int fCause = 100;
	
	private int fMetaCode = 136;
	
	public TerminalEventTransmissionEndedEvent(TerminalImpl aTerm) {
		fTerm = aTerm;
	}

	public Terminal getTerminal() {
		return fTerm;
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
		return 121;
	}

	public Object getObserved() {
		return fTerm;
	}

	public Object getSource() {
		return fTerm;
	}

	public MetaEvent getMetaEvent() {
		return null;
	}

	public void dispatchEvent() {
		// The listener call goes first, then the observer call with a one-element array, so the
		// observer receives a non-empty batch.
		TermEv[] arr = {this};
		fTerm.getDispatchingTerminalObserver().terminalListenerEnded(this);
		fTerm.getDispatchingTerminalObserver().terminalChangedEvent(arr);
	}

}
