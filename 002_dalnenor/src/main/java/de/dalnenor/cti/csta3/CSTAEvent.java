/*
 * Wraps an unsolicited CSTA event, sending it under the fixed invoke ID "9999", which the request
 * ID generator never hands out.
 */
package de.dalnenor.cti.csta3;

import de.dalnenor.cti.csta.CSTAXMLMessage;

public class CSTAEvent extends Message {
	public CSTAEvent(CSTAXMLMessage event) {
		super("9999", event);
	}
}
