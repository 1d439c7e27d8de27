/*
 * Hands out four-character, zero-padded invoke ids from a per-instance counter; counter 7 yields
 * "0007".
 */
package de.dalnenor.cti.ids;

public class InvokeIdGenerator
{
    private static final int MIN_ID = 1;
    private static final int MAX_ID = 9998;
    private int counter = MIN_ID;

    public String nextId()
    {
        String id = Integer.toString(this.counter);
        StringBuffer sb = new StringBuffer(4);
        for (int i = 0; i < 4 - id.length(); ++i)
        {
            sb.append('0');
        }
        sb.append(id);

        ++this.counter;
        // Wraps after returning 9997, so "9998" and "9999" (Message.SYSTEM_ID) are never produced.
        if (this.counter == MAX_ID)
        {
            this.counter = MIN_ID;
        }
        return sb.toString();
    }

}
