/*
 * Base for CSTA messages: wraps a parsed XML payload together with its four-character invoke id, a
 * free user-data slot, a link to a related message and a timestamp. parse turns a received body
 * into an unsolicited or request message, and writeTo serializes the payload as UTF-8.
 */
package de.dalnenor.cti.csta3;

import de.dalnenor.cti.csta.CstaXmlMessage;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public abstract class CstaMessage {
    /**
     * Reserved invoke id that marks messages not tied to a request.
     */
    public static final String UNSOLICITED_INVOKE_ID = "9999";

    protected de.dalnenor.cti.csta.CstaXmlMessage payload;

    protected String invokeId;

    protected Object userData;

    private CstaMessage parent;

    private long timestamp;

    public static CstaMessage parse(String invokeId, byte[] message_bytes) throws Exception {
        de.dalnenor.cti.csta.CstaXmlMessage xmlMessage = de.dalnenor.cti.csta.CstaXmlMessage.parse(new String(message_bytes, StandardCharsets.UTF_8));

        // Id 9999 with a parsed payload gives an unsolicited message. Otherwise a body that parses
        // as a response yields null, so callers must expect null, and any other body becomes a
        // request.
        if(invokeId.equals(UNSOLICITED_INVOKE_ID) && xmlMessage != null)
            return new UnsolicitedMessage(xmlMessage);
        else
            if(xmlMessage.isResponse())
                return null;
            else
                return new RequestMessage(invokeId, xmlMessage);
    }

    
    CstaMessage(String invokeId, CstaXmlMessage xmlMessage) {
        this.invokeId = invokeId;
        this.payload = xmlMessage;
    }

    public String getInvokeId() {
        return invokeId;
    }

    public CstaXmlMessage getPayload() {
        return payload;
    }

    /**
     * Writes only the XML body; SocketConnectionThread.writeMessage calls this on an in-memory
     * buffer and adds the 8-byte frame header itself.
     */
    public void writeTo(OutputStream out) throws Exception
    {
        out.write(payload.serialize().getBytes(StandardCharsets.UTF_8));
        out.flush();
    }
    
    
    public Object getUserData() {
        return userData;
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }

    public CstaMessage getParent() {
        return parent;
    }

    public void setParent(CstaMessage parent) {
        this.parent = parent;
    }

    
    public void setTimestamp(long timestamp)
    {
        this.timestamp = timestamp;
    }
    
    public long getTimestamp()
    {
        return timestamp;
    }
    
    /**
     * Only -1 counts as no timestamp; a new message starts at 0, so it reports true until
     * something sets -1.
     */
    public boolean hasTimestamp()
    {
        if(this.timestamp != -1)
            return true;
        else
            return false;
    }
}
