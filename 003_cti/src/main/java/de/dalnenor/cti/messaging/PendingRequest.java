package de.dalnenor.cti.messaging;

import de.dalnenor.cti.meridianlink.message.AssociationInvokeMessage;

/**
 * Instances of this class encapsulate requests.
 */
public class PendingRequest extends Message {

    /**
     * True while sendRequest waits for the response, so processMessage hands it to that thread.
     */
    private boolean answered = false;

    protected PendingRequest(final AssociationInvokeMessage frame) {
        super(frame);
    }

    /**
     * @return the answered
     */
    protected synchronized boolean isAnswered() {
        return answered;
    }

    /**
     * @param answered the answered to set
     */
    protected synchronized void setAnswered(final boolean answered) {
        this.answered = answered;
    }
}
