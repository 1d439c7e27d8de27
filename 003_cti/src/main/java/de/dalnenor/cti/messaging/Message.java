package de.dalnenor.cti.messaging;

import de.dalnenor.cti.meridianlink.message.AssociationInvokeMessage;
import de.dalnenor.cti.meridianlink.message.CallOffered;
import de.dalnenor.cti.meridianlink.message.InformationElement;
import de.dalnenor.cti.stack.TimedMessage;
import de.dalnenor.cti.csta3.CstaMessage;

/**
 * Datenelement fuer den Versand ueber die TCP Schnittstelle.<br>
 * Es kapselt den Aufbau eines entsprechenden Frames mit den Daten des CSTA
 * Requests/Responses.
 */
public abstract class Message extends TimedMessage {

    /**
     * Decoded frame; null only for instances built with the no-argument constructor.
     */
    protected AssociationInvokeMessage frame;
    /**
     * A paired request and response point to each other. A request that points to itself was
     * dropped on connection reset.
     */
    protected Message parent;
    protected CstaMessage listener;
    protected Payload result = null;

    /**
     * Creates a message from a byte array.
     *
     * @param message byte array
     * @return a PendingRequest, a ResponseMessage, or an IndicationMessage
     */
    public static Message fromBytes(final byte[] message) {
        AssociationInvokeMessage frame = new AssociationInvokeMessage();
        frame.decode(message);

        // CallOffered events are treated as indications (invoke id 0)
        InformationElement element = frame.getMessageData();
        // CallOffered gets invoke id 0 whatever id it carried, so it is never matched against a
        // pending request.
        if (element instanceof CallOffered) {
            frame.setInvokeId(0);
        }
        int id = frame.getInvokeId();

        // Id 0 means an indication. Bit 0x8000 set means a response, so 0x8003 answers request 3.
        // Anything else is a request.
        if (id == 0) {
            return new IndicationMessage(frame);
        }
        if ((id & 0x8000) == 0x8000) {
            return new ResponseMessage(frame);
        }
        return new PendingRequest(frame);
    }

    /**
     * protected Ctor to avoid direct usage.
     */
    protected Message() {
        super();
    }

    /**
     * Ctor
     *
     * @param frame das Frame aus dem der CSTA Request oder Response
     *              herausgelesen wird.
     */
    protected Message(final AssociationInvokeMessage frame) {
        this();
        this.frame = frame;
    }

    /**
     * Factory Methode zum Erzeugen einer Wrapper-Instanz fuer
     * CSTA Requests.
     *
     * @param frame das Frame, das eine CSTA Request ist.
     * @return Instanz des Wrappers.
     */
    public static PendingRequest wrapRequest(final AssociationInvokeMessage frame) {
        return new PendingRequest(frame);
    }

    /**
     * Factory Methode zum Erzeugen einer Wrapper-Instanz fuer
     * CSTA Responses.
     *
     * @param frame das Frame, das eine CSTA Response ist.
     * @return Instanz des Wrappers.
     */
    public static ResponseMessage wrapResponse(final AssociationInvokeMessage frame) {
        return new ResponseMessage(frame);
    }

    /**
     * Factory Methode zum Erzeugen einer Wrapper-Instanz fuer
     * CSTA Indications.
     *
     * @param frame das Frame, das eine CSTA Indications ist.
     * @return Instanz des Wrappers.
     */
    public static IndicationMessage wrapIndication(final AssociationInvokeMessage frame) {
        return new IndicationMessage(frame);
    }

    /**
     * Gibt das Frame zurueck aus dem der CSTA Request/Response herausgelesen wird.
     *
     * @return das Frame aus dem der CSTA Request/Response herausgelesen wird.
     */
    public AssociationInvokeMessage getFrame() {
        return this.frame;
    }

    /**
     * Gibt das Parent Message des CSTA Requests/Responses zurueck.
     *
     * @return  das Parent Message des CSTA Requests/Responses.
     */
    public Message getParent() {
        return this.parent;
    }

    /**
     * @param parent the parent to set
     */
    public void setParent(final Message parent) {
        this.parent = parent;
    }

    /**
     * @return the listener
     */
    public CstaMessage getListener() {
        return listener;
    }

    /**
     * @param listener the listener to set
     */
    public void setListener(final CstaMessage listener) {
        this.listener = listener;
    }

    /**
     * @return the result
     */
    public Payload getResult() {
        return result;
    }

    /**
     * @param result the result to set
     */
    public void setResult(final Payload result) {
        this.result = result;
    }
}
