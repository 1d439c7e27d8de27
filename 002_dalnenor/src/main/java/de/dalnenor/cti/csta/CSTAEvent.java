/*
 * Abstract base for events passed to CSTAListener, keeping the event source.
 */
package de.dalnenor.cti.csta;

import java.util.EventObject;

public abstract class CSTAEvent extends EventObject {

	private static final long serialVersionUID = 2L;

	public CSTAEvent(Object source) {
		super(source);
	}

}
