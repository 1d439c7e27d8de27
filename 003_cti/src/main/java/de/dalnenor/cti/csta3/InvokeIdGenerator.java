/*
 * Hands out zero-padded four-digit invoke ids in rotation; next is synchronized, so several
 * senders can share one generator.
 */
package de.dalnenor.cti.csta3;

class InvokeIdGenerator
{
    private static final int MIN_INVOKE_ID = 1;
    private static final int MAX_INVOKE_ID = 9998;

    private int counter = MIN_INVOKE_ID;

    public InvokeIdGenerator() {
    }

    public synchronized String next()
    {
        String counterString = Integer.toString(counter);
        StringBuffer out = new StringBuffer(4);
        for (int i = 0; i < (4 - counterString.length()); i++)
            out.append('0');

        out.append(counterString);
        // Ids run from 0001 to 9997: when the counter reaches 9998 it resets to 1 before it is
        // used, so neither 9998 nor the unsolicited 9999 is ever issued.
        counter++;

        // Check if counter is in an overflow state.
        if(counter == MAX_INVOKE_ID)
            counter = MIN_INVOKE_ID;

        return out.toString();
    }
}
