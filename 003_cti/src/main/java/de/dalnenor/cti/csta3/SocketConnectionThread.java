/*
 * Owns one client socket. Its thread first optionally runs ACSE authentication, then reads framed
 * CSTA messages until closed and passes each to the listener. writeMessage, called from the queue
 * thread, frames and sends outgoing messages. Each frame holds two zero bytes, a two-byte
 * big-endian total length that includes the 8-byte header, a four-character invoke id and a UTF-8
 * XML body. The ready and closed flags, guarded by this object's monitor, hold writes back until
 * authentication has finished and stop them once close has run.
 */
package de.dalnenor.cti.csta3;

import de.dalnenor.cti.csta.AcseAuthentication;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * Reads CSTA messages from the socket and writes outgoing messages to it.
 * 
 */
class SocketConnectionThread extends Thread implements AcseAuthentication.AuthenticationCheck {

    /**
     * Empty class whose name gives the wire logger its own category.
     */
    public class Text {
    }

    private static final Logger log = Logger.getLogger(SocketConnectionThread.class);

    /**
     * Logs full message bodies in both directions, and only at debug level.
     */
    private static final Logger wireLog = Logger.getLogger(Text.class);

    private DataInputStream input;

    private BufferedOutputStream output;

    private Socket socket;

    private MessageListener listener;

    /**
     * Set by close; it ends the read loop and makes waiting and later writes return without
     * sending.
     */
    private boolean closed;
    
    /**
     * Set once authentication passes or is not required; writeMessage waits for it.
     */
    private boolean ready;
    
    private boolean authRequired;
    
    /**
     * May be null, in which case check accepts every client.
     */
    private Authenticator authenticator;

    
    public SocketConnectionThread(Socket socket, MessageListener listener, boolean authRequired) throws Exception {
        this(socket, listener, authRequired, null);
    }

    
    public SocketConnectionThread(Socket socket, MessageListener listener, boolean authRequired, Authenticator authenticator) throws Exception
    {
        super("CSTA C->S Thread");
        this.socket = socket;
        // The streams are taken here, so a socket that cannot supply them makes construction fail.
        this.input = new DataInputStream(socket.getInputStream());
        this.output = new BufferedOutputStream(socket.getOutputStream());

        this.listener = listener;
        this.authRequired = authRequired;
        this.closed = false;
        this.ready = false;
        this.authenticator = authenticator;
    }

    public void run()
    {
        // Authentication runs directly on the streams before the read loop starts. On failure
        // close sets closed, so the loop below never runs.
        if(authRequired)
        {
            try {
                if(!AcseAuthentication.authenticateServer(output, input, this))
                    close();
                else
                    markReady();
            } catch(IOException ie) {
                log.warn("IOException occurred during client authentication", ie);
                close();
            }
        }
        else
            markReady();

        
        // readMessage returns null when the body parses as a response, and that null is still
        // passed to the listener.
        while (!closed) {
            // Any read failure, including end of stream or a bad header, closes the connection,
            // which ends the loop.
            try {
                CstaMessage message = readMessage();
                listener.onMessage(message);
            }
            catch (IOException e) {
                System.out.println("IOException while reading CSTA messages. Stopping service.");
                close();
            }
            catch (Exception e) {
                e.printStackTrace();
                close();
            }
        }        
    }

    
    private void markReady()
    {
        // notifyAll wakes writers blocked in writeMessage while they wait for ready.
        synchronized(this) {
            ready = true;
            notifyAll();
        }
    }

    
    /**
     * Each step swallows its own exception, so one failed shutdown step does not stop the others.
     * The listener is notified outside the lock. close is reached both from the reader thread and
     * from failed writes.
     */
    public void close() {
        log.debug("Shutting down CSTA Socket");
        synchronized (this) {
            closed = true;
            try {
                socket.shutdownInput();
            }
            catch (Exception e) {
            }
            try {
                socket.shutdownOutput();
            }
            catch (Exception e) {
            }
            try {
                input.close();
            }
            catch (Exception e) {
            }
            try {
                output.close();
            }
            catch (Exception e) {
            }
            try {
                socket.close();
            }
            catch (Exception e) {
            }
            // Wakes writers still waiting for ready, so they see closed and return.
            notifyAll();
        }
        listener.onConnectionClosed();
    }

    
    /**
     * Read a CSTA message from the stream.
     * 
     * @return the parsed message, or null if none could be built
     * @throws Exception if reading fails or the header is invalid
     */
    private CstaMessage readMessage() throws Exception {
        byte[] header = new byte[8];
        int length;
        byte[] message_bytes;
        int pos;
        CstaMessage response = null;

        log.debug("Awaiting message header");
        if (input == null) {
            log.debug("Input stream removed from connection - aborting readMsg()");
            return null;
        }
        // readFully blocks until all 8 bytes arrive and throws EOFException if the stream ends
        // first.
        input.readFully(header);
        log.debug("Message header read.");

        // Check message header
        if ((header[0] != (byte) 0x00) || (header[1] != (byte) 0x00)) {
            log.warn(new StringBuffer("Invalid message header. Expected 0x00 0x00 but found ").append(Byte
                    .toString(header[0])).append(" ").append(Byte.toString(header[1])).toString());
            throw new RuntimeException("invalidCstaXmlMessageHeader");
        }

        // Determine length of message.

        length = ((header[2] & 0xff) << 8) + (header[3] & 0xff);
        // The header length counts the header itself, so 8 is removed: the bytes 0x01 0x08 give
        // 264, leaving a 256-byte body.
        length -= 8;
        log.debug(new StringBuffer("Message length as specified in header: ").append(length).toString());
        // assertLog only logs an error when the condition is false; it does not stop the read.
        log.assertLog(length > 0, "Invalid length parsing in readMsg");

        // Bytes 4 to 7 are decoded with the platform default charset as the invoke id, such as
        // 0001 or the unsolicited 9999.
        String invokeId = new String(header, 4, 4);
        log.debug("Parsed invoke id: " + invokeId);

        // read message.
        message_bytes = new byte[length];
        pos = 0;
        log.debug("Awaiting message body");
        // Taken before the body is read; it later serves as the request time in ErrorResponse
        // processing-time figures.
        long readTimestamp = System.currentTimeMillis();
        input.readFully(message_bytes);
        log.debug("Message body read.");

        response = CstaMessage.parse(invokeId, message_bytes);

        if (response != null)
            response.setTimestamp(readTimestamp);

        if (wireLog.isDebugEnabled()) {
            String data = new String(message_bytes, "UTF-8");
            wireLog.debug("(" + invokeId + ") <- " + data);
        }

        return response;
    }

    public void writeMessage(CstaMessage message) {
        synchronized (this) {
            // Blocks until authentication finishes or the connection closes; an interrupt is
            // ignored and the wait resumes.
            while (!closed && !ready) {
                try {
                    this.wait();
                }
                catch (InterruptedException e) {
                }
            }
            if (closed)
                return;
        }

        String invokeId = message.getInvokeId();
        try {
            ByteArrayOutputStream temporaryOutput = new ByteArrayOutputStream();
            // The body is serialized into memory first so that its length is known before the
            // header is written.
            message.writeTo(temporaryOutput);
            byte[] message_bytes = temporaryOutput.toByteArray();
            byte[] invokeIdBytes = invokeId.getBytes();
            // The header has room for exactly four invoke-id bytes; any other length throws, and
            // the catch below then closes the connection.
            if(invokeIdBytes.length != 4)
                throw new RuntimeException("invalidCstaXmlInvokeIDLength");
            
            // Locking the stream keeps the header and body writes of one frame together with
            // respect to any other writer that locks it.
            synchronized(output)
            {
                if(output != null)
                {
                    int messageLength = message_bytes.length + 8;

                    output.write(0x00);
                    output.write(0x00);
                    // The length goes out big-endian: a 256-byte body gives 264, sent as 0x01 then
                    // 0x08.
                    output.write((byte) (messageLength >> 8));
                    output.write((byte) messageLength);
                    output.write(invokeIdBytes);
                    output.write(message_bytes);
                    output.flush();
                    // Stamped after the flush and before the logging below, so an ErrorResponse
                    // there can report its read-to-send time.
                    message.setTimestamp(System.currentTimeMillis());
                }
            }

            if(wireLog.isDebugEnabled())
            {
                String processingTime = "";
                if(message instanceof ErrorResponse)
                {
                    final ErrorResponse res = (ErrorResponse) message;
                    if(res.hasTimingInfo())
                        processingTime = "(Processing took CA " + res.getProcessingTime() + "ms) ";
                }
                wireLog.debug("(" + invokeId + ") " + processingTime + "-> " + new String(message_bytes, "UTF-8"));
            }
        }
        catch (Exception rte) {
            // Close the connection after a failed write.
            log.warn(new StringBuffer("Exception occured while sending message ").append(message.getInvokeId())
                    .append(" ").append(rte.getMessage()).toString());
            // Any send failure ends the whole connection, not just this message.
            close();
            return;
        }
    }


    /**
     * Callback passed to AcseAuthentication.authenticateServer with the client's parameter string;
     * it returns whether the client may proceed.
     */
    public boolean check(String buffer)
    {
        if(authenticator == null)
        {
            return true;
        }
        
        if (buffer == null) {
            log.error("Unable to authenticate client - no ACSE authentication request found.");
            return false;
        }
        // The password value is masked before logging.
        log.debug("Try to authenticate '" + buffer.replaceAll("(?i)passwd=[^;]*", "passwd=***") + "'");
        // The param string is 'PRODUCT;login=LOGIN;passwd=PASSWD'
        String product = "";
        String userId = "";
        String passwd = "";
        // Example: 'X;login=u;passwd=p' gives product X, userId u and passwd p. Key names match in
        // any case, other tokens are skipped, and a missing key leaves an empty string.
        StringTokenizer stringTokenizer = new StringTokenizer(buffer, ";");
        // The first token is always taken as the product, whatever its form.
        if (stringTokenizer.hasMoreTokens())
            product = stringTokenizer.nextToken();
        while (stringTokenizer.hasMoreTokens()) {
            String token = stringTokenizer.nextToken();
            if (token.toLowerCase().startsWith("passwd="))
                passwd = token.substring("passwd=".length());
            else
                if (token.toLowerCase().startsWith("login="))
                    userId = token.substring("login=".length());
        }

        // The product string is passed as the endpoint id argument.
        if(!authenticator.authenticate(product, userId, passwd))
        {
            log.error("Unable to authenticate client - the client is probably not licenced ('" + product + "' - '"
                    + userId + "')");
            return false;
        } else {
            log.debug("Authentication successfull for " + product + "' - '" + userId);
        }
        
        return true;
    }

}
