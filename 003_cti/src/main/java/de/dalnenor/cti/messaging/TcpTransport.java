package de.dalnenor.cti.messaging;

import de.dalnenor.cti.stack.SocketTransport;
import de.dalnenor.cti.stack.StackListener;

import java.io.IOException;

/**
 * Socket transport whose frames give their total length in the fourth header byte.
 */
public class TcpTransport extends SocketTransport {

    /**
     * Creates a new Transport instance for the given host and the given port.
     *
     * @param host     the host to connect to
     * @param port     the port to connect to
     * @param listener listener to inform about connect and disconnect.
     */
    public TcpTransport(final String host, final int port, final StackListener listener) {
        super(host, port, listener);
    }

    /**
     * Reads a message (packet) from data stream.
     *
     * @return the message.
     * @throws IOException on read errors.
     */
    protected byte[] readFrame() throws IOException {
        byte[] header = new byte[4];
        input.readFully(header);
        byte[] msg;

        // the fourth header byte holds the total frame length
        int l = (int) header[3] & 255;
        msg = new byte[l];
        System.arraycopy(header, 0, msg, 0, 4);
        input.readFully(msg, 4, (msg.length - 4));

        return msg;
    }
}
