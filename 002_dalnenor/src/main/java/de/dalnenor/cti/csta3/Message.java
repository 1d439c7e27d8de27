/*
 * Wraps one CSTA XML message together with a type string, an optional attachment, a link to a
 * following message and a timeout. parse decodes raw bytes as UTF-8 and picks the wrapper: a
 * CSTAEvent when the id equals SYSTEM_ID, null for responses so they are dropped, and a
 * CSTARequest carrying the id for everything else. writeTo sends the serialized XML back out as
 * UTF-8.
 */
package de.dalnenor.cti.csta3;

import java.io.OutputStream;

import de.dalnenor.cti.csta.CSTAXMLMessage;

public abstract class Message
{
    public static final String SYSTEM_ID = "9999";

    protected CSTAXMLMessage content;
    protected String type;
    private Message next;
    private long timeout;
    protected Object attachment;

    public static Message parse(String id, byte[] content) throws Exception
    {
        CSTAXMLMessage msg = CSTAXMLMessage.fromString(new String(content, "UTF-8"));
        if (id.equals(SYSTEM_ID) && msg != null)
        {
            return new CSTAEvent(msg);
        }
        if (msg.isResponse())
        {
            return null;
        }

        return new CSTARequest(id, msg);
    }

    Message(String type, CSTAXMLMessage content)
    {
        this.type = type;
        this.content = content;
    }

    public String getType()
    {
        return this.type;
    }

    public CSTAXMLMessage getContent()
    {
        return this.content;
    }

    public void writeTo(OutputStream out) throws Exception
    {
        out.write(this.content.serialize().getBytes("UTF-8"));
        out.flush();
    }

    public Object getAttachment()
    {
        return this.attachment;
    }

    public void setAttachment(Object attachment)
    {
        this.attachment = attachment;
    }

    public Message getNext()
    {
        return this.next;
    }

    public void setNext(Message next)
    {
        this.next = next;
    }

    public void setTimeout(long timeout)
    {
        this.timeout = timeout;
    }

    public long getTimeout()
    {
        return this.timeout;
    }

    public boolean hasTimeout()
    {
        // Only -1 means no timeout. The field starts at 0, so a message whose timeout was never
        // set reports true.
        return this.timeout != -1L;
    }
}
