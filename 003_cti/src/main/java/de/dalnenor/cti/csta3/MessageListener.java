package de.dalnenor.cti.csta3;

/**
 * Receives incoming CSTA messages and the closing of the connection.
 * 
 */
public interface MessageListener {

    /**
     * Called on the reader thread; message may be null when parsing builds none.
     */
    public void onMessage(CstaMessage message);

    public void onConnectionClosed();

}
