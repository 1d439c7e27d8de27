/*
 * Wraps received frames with invoke id zero, including CallOffered events, whose id fromBytes
 * forces to zero.
 */
package de.dalnenor.cti.messaging;

import de.dalnenor.cti.meridianlink.message.AssociationInvokeMessage;

public class IndicationMessage extends Message {

    protected IndicationMessage(final AssociationInvokeMessage frame) {
        super(frame);
    }
}
