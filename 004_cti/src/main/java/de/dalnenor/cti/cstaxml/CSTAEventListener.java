package de.dalnenor.cti.cstaxml;

import java.util.EventListener;

/**
 * An event listener for CSTA-related event.
 * <p>
 * Design: Uses the layout of the EventListener class.
 * </p>
 */
public interface CSTAEventListener extends EventListener {

	/**
	 * Notification of events.
	 * 
	 * @param aEvent
	 *            CSTAEvent the event object.
	 */
	public void eventOccurred(CSTAEvent aEvent);
}
