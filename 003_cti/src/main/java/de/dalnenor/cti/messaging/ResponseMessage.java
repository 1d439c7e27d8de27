/*
 * Wraps frames whose invoke id has bit 0x8000 set; ApplicationSession subtracts 32768 to find the
 * matching request.
 */
package de.dalnenor.cti.messaging;

import de.dalnenor.cti.meridianlink.message.AssociationInvokeMessage;

public class ResponseMessage extends Message {

    protected ResponseMessage(final AssociationInvokeMessage frame) {
        super(frame);
    }
}
