/*
 * A received non-response message that carries the peer's invoke id.
 */
package de.dalnenor.cti.csta3;

import de.dalnenor.cti.csta.CstaXmlMessage;

public class RequestMessage extends CstaMessage {
    public RequestMessage(String invokeId, CstaXmlMessage payload) {
        super(invokeId, payload);
    }
}
