/*
 * Carries CSTA XML messages over TCP, framing each as an 8-byte header followed by the UTF-8 XML
 * body. The header holds two zero bytes, a big-endian 16-bit total length that includes the
 * header, and a 4-character invoke ID. Client side, init configures csta.hostName and csta.port,
 * and run connects and performs ACSE authentication on every (re)connect. Server side, a
 * constructor wraps an accepted socket, and run first waits for the peer's authentication. run
 * then reads frames with readMsg and passes each to the callback handler until the connection
 * ends, closes the socket, and reconnects unless reconnecting is disabled. Request invoke IDs come
 * from a pending-ID table that responses and errors clear and closeSocket resets.
 */
package de.dalnenor.cti.cstaxml.transport;

import de.dalnenor.cti.cstaxml.CSTAACSEAuthentication;
import de.dalnenor.cti.cstaxml.CSTAAuthenticationFailedException;
import de.dalnenor.cti.cstaxml.CSTAException;
import de.dalnenor.cti.cstaxml.CSTAXMLMessage;
import de.dalnenor.cti.cstaxml.spi.CSTAXMLTransportAdaptor;
import de.dalnenor.cti.cstaxml.spi.CSTAXMLTransportAdaptorCallbackInterface;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Properties;
import java.util.TimeZone;

/**
 * CSTAXMLTransportAdaptor implementation using TCP.
 */

public class CSTAXMLPlainTCPSocketAdaptor implements CSTAXMLTransportAdaptor {
  /**
   * Indicates that reconnecting is not wanted / not possible.
   */
  public static final int DONT_RECONNECT = -1;

  /**
   * Request IDs cycle through 1 to 9998; 9999 is the fixed ID for outgoing events and lies outside
   * the pending table.
   */
  private static final int MAX_INVOKE_ID = 9999;

  private String fHostName;
  /**
   * -1 on the server side, where no port is configured.
   */
  private int fPort;
  private CSTAXMLTransportAdaptorCallbackInterface fHandler;
  /**
   * null means no live connection; ensureSocketIsConnected reconnects while it is null.
   */
  private Socket fSock;
  private DataInputStream fInStr;
  private BufferedOutputStream fOutStr;
  /**
   * Set by shutdown, or by ensureSocketIsConnected when reconnecting is disabled; run's loop stops
   * once it is true.
   */
  private boolean fTerminateThread = false;
  private boolean fIsConnected = false;
  /**
   * Gates sendCSTAXMLMessage and isConnected, and serves as the lock for connectSocket.
   */
  private SocketState fSocketState = new SocketState();

  /**
   * We try to reconnect every n milliseconds to recover connection
   * if it is broken.
   */
  private long fReconnectInterval;
  /**
   * Next invoke ID newInvokeID tries first, kept in 1 to 9998.
   */
  private int fCurrentInvokeID;
  /**
   * Slot id-1 is true while a request sent with that ID still awaits its response or error.
   */
  private boolean[] fPendingInvokeIDs;
  /**
   * Per-instance prefix under which CSTAXMLMessage tracks this adaptor's invoke IDs.
   */
  private String fUniqueThreadName;
  /**
   * Client-side configuration used for authentication; null on the server side.
   */
  private Properties fConnectionProps;
  private boolean fIsServerSide = false;
  /**
   * The four counters restart near Long.MAX_VALUE instead of overflowing.
   */
  private long readMsgCount = 0;
  private long sendMsgCount = 0;
  private long readBytesCount = 0;
  private long sendBytesCount = 0;
  private long fLastMsgReceived = 0; // unix TS with milliseconds
  private long fLastMsgSend = 0; // unix TS with milliseconds

  // for server side
  private CSTAACSEAuthentication.AuthenticationCallback fAuthenticationCB;

  /**
   * Server-side constructor that checks the peer against one fixed authentication sequence.
   */
  public CSTAXMLPlainTCPSocketAdaptor(Socket aClientSocket, CSTAXMLTransportAdaptorCallbackInterface aHandler, String anAuthenticationSequence)
      throws IOException, UnknownHostException, CSTAException {
    this(aClientSocket, aHandler, new CSTAACSEAuthentication.SimpleAuthenticationCallback(anAuthenticationSequence));
  }

  /**
   * Server-side constructor for an already accepted socket, marked connected at once. The
   * reconnect interval of -1 equals DONT_RECONNECT, so once the connection drops, run ends instead
   * of reconnecting.
   */
  public CSTAXMLPlainTCPSocketAdaptor(Socket aClientSocket, CSTAXMLTransportAdaptorCallbackInterface aHandler, CSTAACSEAuthentication.AuthenticationCallback anAuthCB)
      throws IOException, UnknownHostException, CSTAException {
    fHostName = aClientSocket.getInetAddress().getHostAddress();
    fIsServerSide = true;
    fAuthenticationCB = anAuthCB;
    fPort = -1;
    fHandler = aHandler;
    fReconnectInterval = -1;
    fConnectionProps = null;
    fCurrentInvokeID = 1;
    fUniqueThreadName = "CSTAXMLPlainTCPSocketAdaptor/" + Integer.toString(hashCode());
    fLog.debug("Created new instance " + getDescription());
    // Must follow the assignment of fUniqueThreadName, because the reset passes that name to
    // CSTAXMLMessage.
    resetPendingInvokeIDs();
    fIsConnected = true;
    fSock = aClientSocket;

    fSocketState.setState(SocketState.CONNECTED);
    fInStr = new DataInputStream(new BufferedInputStream(fSock.getInputStream()));
    fOutStr = new BufferedOutputStream(fSock.getOutputStream());

  }

  /**
   * Client-side constructor; init must then supply the handler, host, port and interval that run
   * relies on.
   */
  public CSTAXMLPlainTCPSocketAdaptor() {
  }

  /**
   * Only stores configuration and does not connect; run does. A missing or non-numeric csta.port
   * makes Integer.parseInt throw NumberFormatException.
   */
  public void init(
      CSTAXMLTransportAdaptorCallbackInterface aCBHandler
      , Properties aConfigProps
      , long aReconnectInterval) {

    fHostName = aConfigProps.getProperty("csta.hostName");
    fPort = Integer.parseInt(aConfigProps.getProperty("csta.port"));
    fHandler = aCBHandler;
    fReconnectInterval = aReconnectInterval;
    fConnectionProps = aConfigProps;
    fCurrentInvokeID = 1;
    fUniqueThreadName = "CSTAXMLPlainTCPSocketAdaptor/" + Integer.toString(hashCode());
    fLog.debug("Created new instance " + getDescription());
    resetPendingInvokeIDs();
    fIsConnected = false;
  }

  public String getUniqueThreadName() {
    return fUniqueThreadName;
  }

  /**
   * Allocates the 9998-slot table once, clears every slot and drops this prefix's pending IDs in
   * CSTAXMLMessage. Being called from closeSocket, it forgets all outstanding requests on each
   * disconnect.
   */
  private void resetPendingInvokeIDs() {
    if (fPendingInvokeIDs == null)
      fPendingInvokeIDs = new boolean[MAX_INVOKE_ID - 1];

    for (int i = 0; i < fPendingInvokeIDs.length; i++)
      fPendingInvokeIDs[i] = false;

    CSTAXMLMessage.resetPendingInvokeIDsWithPrefix(getUniqueThreadName());
  }

  public String getDescription() {
    return "(" + fHostName + ":" + fPort + ")";
  }

  /**
   * Scans forward from the cursor for a free slot, wrapping from 9999 to 1, and throws once the
   * scan returns to its start, meaning all 9998 IDs are pending. It then marks the slot, pads the
   * number to four digits and advances the cursor. Example: cursor 7 with slot 6 free gives "0007"
   * and cursor 8.
   */
  private synchronized String newInvokeID() {
    int start = fCurrentInvokeID;

    while (fPendingInvokeIDs[fCurrentInvokeID - 1]) {
      fCurrentInvokeID++;

      if (fCurrentInvokeID == MAX_INVOKE_ID)
        fCurrentInvokeID = 1;

      if (fCurrentInvokeID == start)
	throw new RuntimeException("cannotGenerateInvokeIDTooManyPendingRequests");
    }

    fPendingInvokeIDs[fCurrentInvokeID - 1] = true;
    String id = Integer.toString(fCurrentInvokeID);

    // Padding example: id "42" needs 4 - 2 = 2 zeros, giving "0042".
    StringBuffer resp = new StringBuffer(4);

    // Fill in leading zeros if necessary.
    for (int i = 0; i < 4 - id.length(); i++)
      resp.append('0');

    resp.append(id);
    // Moving past the issued ID makes IDs rotate instead of reusing the lowest free one.
    fCurrentInvokeID++;

    if (fCurrentInvokeID == MAX_INVOKE_ID)
      fCurrentInvokeID = 1;

    return resp.toString();
  }

  /**
   * Checks whether the connection is established or not.
   * It does not check the actual connection for errors. Use
   * with care.
   * @return true if the socket state is connected
   */
  public boolean isConnected() {
    return fSocketState.getState() == SocketState.CONNECTED;
  }

  public void run() {
    fLog.debug("started " + getDescription());
    fTerminateThread = false;

    try {

      // Server side authenticates before reading; a SecurityException from a rejected peer reaches
      // the outer catch and ends the thread.
      if (fIsServerSide) {
        if (fAuthenticationCB != null)
          waitForAuthenticationSequence();
        fHandler.notifyAuthenticationSuccessfull();
      }

      while (!fTerminateThread) {
        boolean delay = false;
        try {
          // Exceptions here come from connectSocket, such as an IOException during authentication,
          // a rejected association or a missing applicationID; the socket is closed and the
          // connect retried after the interval.
          ensureSocketIsConnected();
        }
        catch (Exception ex) {
          fLog.fatal("Error during reconnect", ex);
          closeSocket();
          if (fReconnectInterval != DONT_RECONNECT) {
            try {
              Thread.sleep(fReconnectInterval);
            }
            catch (InterruptedException iEx) {}
          }
          continue;
        }

        // Reached when shutdown was called or ensureSocketIsConnected gave up because reconnecting
        // is disabled.
        if (fTerminateThread)
          break;

        try {
          CSTAXMLMessage msg = null;

          // readMsg returns null only after closeSocket removed the input stream; a peer closing
          // the connection surfaces as an IOException instead. Handler exceptions are logged and
          // reading continues.
          while ( (msg = readMsg()) != null) {
            try {
              fHandler.handleCSTAXMLMessage(msg);
            }
            catch (Exception ex) {
              fLog.warn("Callback handler threw exception", ex);
            }
          }

          fLog.info("Read null from socket - connection lost");
        }
        catch (IOException ioEx) {
          fLog.debug("IOException occurred while reading from socket: ", ioEx);
        }
        catch (RuntimeException rtEx) {
          fLog.warn("RuntimeException occurred while reading from socket: ", rtEx);
          delay = true;
        }

        // Every end of reading closes the socket, so the next pass reconnects, or on the server
        // side ends the thread.
        closeSocket();
        if (delay && fReconnectInterval != DONT_RECONNECT) {
          try {
            Thread.sleep(fReconnectInterval);
          }
          catch (InterruptedException iEx) {}

        }
      }
    } catch (Exception ex) {
      fLog.error("Unhandled exception occurred", ex);
      closeSocket();
    }
    fLog.debug("stopped " + getDescription());

  }

  /**
   * Setting the flag first means the reader, unblocked by the closed socket, sees it and leaves
   * the loop.
   */
  public void shutdown() {
    fTerminateThread = true;
    closeSocket();
  }

  /**
   * Shares the lock on this with newInvokeID and closeSocket. Requests are dropped with a warning
   * while disconnected; on the client side the state becomes CONNECTED only after authentication.
   * Any failure closes the socket, and the reset there frees the reserved ID.
   */
  public void sendCSTAXMLMessage(CSTAXMLMessage aMsg) {
    synchronized(this) {
      if (fSocketState.getState() == SocketState.DISCONNECTED) {
        fLog.warn("Could not send message because socket is not connected or ACSE authentication is not yet finished.");
        return;
      }
      try {
        String invokeID = newInvokeID();
        aMsg.setInvokeIDForRequest(getUniqueThreadName(), invokeID);
        sendMsg(aMsg.toXMLMessage(), invokeID);
      }
      catch (Exception ioex) {
        fLog.warn("Exception occurred while sending message:", ioex);
        closeSocket();
      }
    }
  }

  /**
   * @param aResponse CSTAXMLMessage Action request or response message
   * @param anInvokeID String InvokeID for the response message
   */
  public void sendCSTAXMLResponse(CSTAXMLMessage aResponse, String anInvokeID) {
    // Reuses the caller's invoke ID without reserving it in the pending table and skips the
    // connection-state check. An ID that is not four bytes makes sendMsg throw, which closes the
    // socket.
    try {

      aResponse.setInvokeIDForRequest(getUniqueThreadName(), anInvokeID);
      sendMsg(aResponse.toXMLMessage(), anInvokeID);
    }
    catch (Exception ioex) {
      fLog.warn("Exception occurred while sending response message:", ioex);
      closeSocket();
    }
  }

  public void sendCSTAXMLEvent(CSTAXMLMessage anEventMsg) {
    try {
      // Outside the 1 to 9998 request range, so events never collide with pending request IDs.
      String invokeID = "9999";
      anEventMsg.setInvokeIDForRequest(getUniqueThreadName(), invokeID);
      sendMsg(anEventMsg.toXMLMessage(), invokeID);
    }
    catch (Exception ioex) {
      fLog.warn("Exception occurred while sending event message:", ioex);
      closeSocket();
    }

  }

  /**
   * Returns false for the listed connection failures so the caller sleeps and retries. Other
   * IOExceptions and CSTAExceptions, from authentication for instance, propagate with fSock still
   * set, and run then closes it.
   */
  private boolean connectSocket() throws IOException, CSTAException {
    synchronized(this.fSocketState) {
      try {
        fLog.debug("Connect to " + fHostName + ":" + fPort);
        fSock = new Socket(fHostName, fPort);
        fLog.debug("New socket created from " + fSock.getLocalAddress().getHostAddress() + ":"  + fSock.getLocalPort() + " to "
                              + fSock.getInetAddress().getHostAddress() + ":"  +fSock.getPort());
        fInStr = new DataInputStream(new BufferedInputStream(fSock.getInputStream()));
        fOutStr = new BufferedOutputStream(fSock.getOutputStream());

        // State becomes CONNECTED only after a successful association, so sendCSTAXMLMessage keeps
        // rejecting requests until then.
        performAuthenticationRequest();
        fHandler.notifyAuthenticationSuccessfulClientSide();
        fSocketState.setState(SocketState.CONNECTED);
        return true;
      }
      catch (UnknownHostException uhEx) {
        fSock = null;
        fSocketState.setState(SocketState.DISCONNECTED);
        fLog.warn("IP address of host " + fHostName + " could not be determined.");
        return false;
      }
      catch (ConnectException connEx) {
        fSock = null;
        fSocketState.setState(SocketState.DISCONNECTED);
        fLog.warn(fHostName + ":" + fPort + " unreachable. Will retry.");
        return false;
      }
      catch (NoRouteToHostException nrthEx) {
        fSock = null;
        fSocketState.setState(SocketState.DISCONNECTED);
        fLog.warn(fHostName + ":" + fPort + " - no route to host. Will retry.");
        return false;
      }
      catch (SocketException aSocketEx) {
        fSock = null;
        fSocketState.setState(SocketState.DISCONNECTED);
        fLog.warn(fHostName + ":" + fPort + " - socket exception. Will retry.");
        return false;
      }
    }
  }

  /**
   * fConnectionProps has to contain applicationID; all other properties
   * are appended to it as ;key=value pairs.
   *
   * @throws IOException
   * @throws CSTAException
   */
  private void performAuthenticationRequest() throws IOException, CSTAException {
    // Boolean.valueOf matches "true" ignoring case; any other value still authenticates.
    if (fConnectionProps.getProperty("csta.implicitAssociation") != null) {
      if (Boolean.valueOf(fConnectionProps.getProperty("csta.implicitAssociation")).booleanValue()) {
        fLog.debug("Will NOT perform ACSE authentication (implicitAssociation turned on)");
        return;
      }
    }

    fLog.debug("Performing authentication request.");
    String appID = fConnectionProps.getProperty("applicationID");

    if (appID == null)
      throw new IllegalArgumentException("Missing parameter applicationID");

    StringBuffer connectString = new StringBuffer(appID);
    // Every other property, including csta.hostName and csta.port, is appended. Properties
    // iteration order is unspecified, so pair order can vary. Example: applicationID=App and
    // csta.port=1040 give "App;csta.port=1040" plus the remaining pairs.
    Iterator<Object> paramKeyIt = fConnectionProps.keySet().iterator();
    while (paramKeyIt.hasNext()) {
      String key = (String)paramKeyIt.next();

      if (!key.equals("applicationID"))
        connectString.append(";" + key + "=" + fConnectionProps.getProperty(key));
    }


    fLog.debug("Performing ACSE authentication ...");

    boolean authRes = CSTAACSEAuthentication.authenticateAgainstACSEServer(
				fOutStr, fInStr, connectString.toString());

    fLog.debug("done.");

    // The exception reaches run, which closes the socket and retries after the interval.
    if (!authRes) {
			fLog.debug("Association establishment failed. Server rejected connection.");
			throw new CSTAAuthenticationFailedException();
		}
		else
			fLog.debug("Association establishment successful.");
  }

  /**
   * Always marks the state disconnected, but notifies the handler and resets invoke IDs only when
   * a socket exists, so repeated calls report the loss once. Clearing fInStr makes the reader's
   * next readMsg return null.
   */
  public synchronized void closeSocket() {
    fIsConnected = false;
    fSocketState.setState(SocketState.DISCONNECTED);

    if (fSock == null) {
      fLog.debug("closeSocket() -> fSock == null");
      return;
    }

    fHandler.notifyConnectionLost();

    fLog.debug("Shutdown of input and output stream ...");
    // Failures are ignored so the close is always attempted.
    try { fSock.shutdownInput(); } catch (Exception ex) {}
    try { fSock.shutdownOutput(); } catch (Exception jj) {}

    fLog.debug("Closing socket ...");
    try { fSock.close(); } catch (Exception gg) {}
    fSock = null;
    fInStr = null;
    fOutStr = null;
    resetPendingInvokeIDs();

    fLog.debug("Socket closed.");
  }

  /**
   * @throws Exception in case of (reconnect) error
   */
  private void ensureSocketIsConnected() throws Exception {
    // Loops until a socket exists or termination is requested, sleeping one interval after each
    // failed connect. With DONT_RECONNECT it ends the thread instead, which the server side always
    // reaches after its first disconnect.
    while (fSock == null && !fTerminateThread) {
      if (fReconnectInterval == DONT_RECONNECT) {
        fTerminateThread = true;
        return;
      }
      fIsConnected = connectSocket();
      if (!fIsConnected)
        try {
          Thread.sleep(fReconnectInterval);
        }
        catch (InterruptedException iEx) {}
    }
  }

  private static long count = 0;

  public long getReadMsgCounter() {
    return readMsgCount;
  }

  public long getSendMsgCounter() {
    return sendMsgCount;
  }

  public long getReadBytesCount() {
    return readBytesCount;
  }

  public long getSendBytesCount() {
    return sendBytesCount;
  }

  /**
   * Before any send the timestamp 0 formats as the epoch in the default time zone;
   * getTimeLastMsgReceived behaves the same.
   */
  public String getTimeLastMsgSend() {
    Date dt = new Date(fLastMsgSend);
    SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss.S");
    df.setTimeZone(TimeZone.getDefault());
    return "Last message sent at " + df.format(dt);
  }

  public String getTimeLastMsgReceived() {
    Date dt = new Date(fLastMsgReceived);
    SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss.S");
    df.setTimeZone(TimeZone.getDefault());
    return "Last message received at " + df.format(dt);
  }

  /**
   * reads from socket, this method is blocked until 1st byte of a CSTA message is received,
   * after that it blocks again until the whole header of this message have been received
   * -> reading the remaining data is deterministic
   *
   * @return null if the input stream has been removed from the connection.
   * @throws Exception on any communication error.
   */
  private CSTAXMLMessage readMsg() throws Exception {
    byte[] header = new byte[8];
    int length = 0;
    String xmlMsg = null;


    if (fInStr == null) {
      fLog.debug("Input stream removed from connection - aborting readMsg()");
      return null;
    }

  
    // The local copy keeps this call reading from the same stream even if closeSocket clears the
    // field meanwhile.
    DataInputStream instr = fInStr;

    instr.readFully(header);
    
    fLastMsgReceived = System.currentTimeMillis();    

    // Counts each frame once its header arrives, including frames rejected below.
    if(readMsgCount == Long.MAX_VALUE) readMsgCount = 0;    
    readMsgCount++;         

    if (header[0] == (byte)0 && header[1] == (byte)0) {
      // Header bytes 2 and 3 give the total length including the header. Example: 00 00 01 2C
      // gives 300, so 292 body bytes follow.
      length = ( ( (int) (header[2] & 0xFF)) << 8);
      length += (int) (header[3] & 0xFF);
      length -= 8;
      
      if(readBytesCount > (Long.MAX_VALUE - length)) {
        long diff = (Long.MAX_VALUE - readBytesCount);
        length -= diff;
        readBytesCount = 0;          
      }
      
      readBytesCount+=length;
    }
    else {
      // Any frame not starting with two zero bytes is rejected; run handles the RuntimeException
      // by reconnecting after a delay.
      fLog.warn("Invalid message header. Expected leading 0x00 0x00. header [" +
                Byte.toString(header[0]) + " " +
                Byte.toString(header[1]) + " " +
                Byte.toString(header[2]) + " " +
                Byte.toString(header[3]) + " " +
                Byte.toString(header[4]) + " " +
                Byte.toString(header[5]) + " " +
                Byte.toString(header[6]) + " " +
                Byte.toString(header[7]) + "]");
      throw new RuntimeException("invalidCstaXmlMessageHeader");
    }

    // Bytes 4 to 7 carry the invoke ID as text in the platform charset.
    String invokeID = new String(header, 4, 4);

    // A declared length below 8 makes this size negative, and the resulting
    // NegativeArraySizeException is handled in run like a bad header.
    byte[] message = new byte[length];

    instr.readFully(message);

    xmlMsg = new String(message, "UTF-8");
    logXMLMessage(xmlMsg, invokeID, true);

    CSTAXMLMessage msg = CSTAXMLMessage.parseMsg(xmlMsg, getUniqueThreadName(), invokeID);

    // Only responses and errors release their ID for reuse; events and peer requests leave the
    // table unchanged.
    if (msg.isResponseMessage() || msg.isErrorMessage())
      freeInvokeId(invokeID);

    return msg;
  }

  /**
   * Writes one log line per message with CR and LF turned into spaces; the arrow shows the
   * direction.
   */
  private void logXMLMessage(String aMsg, String anInvokeID, boolean isInbound) {
    fRawXMLMsgLog.debug("|" + this.hashCode() + "|" + fHostName + "|" + fPort + "|" + anInvokeID + (isInbound? "|<-|" : "|->|") + aMsg.replace('\r', ' ').replace('\n', ' '));
  }

  /**
   * A rejected peer or an IOException becomes a SecurityException, which ends run.
   */
  private void waitForAuthenticationSequence() throws SecurityException {
    try {
      if (!CSTAACSEAuthentication.authenticateACSEClient(fOutStr, fInStr, fAuthenticationCB))
        throw new SecurityException("Authentication failed.");

    }
    catch (IOException ioex) {
      throw new SecurityException("Exception occurred during authentication");
    }
  }

  /**
   * Strips up to three leading zeros, then checks the range. Example: "0042" stops at '4' with
   * firstNonZero 1, parses "042" as 42 and clears slot 41. "0000" and "9999" fall outside 1 to
   * 9998 and throw, as does a non-numeric ID via NumberFormatException.
   */
  private void freeInvokeId(String anInvokeID) {
    int firstNonZero = 0;

    for (int i = 0; i < 3; i++)
      if (anInvokeID.charAt(i) == '0')
        firstNonZero = i;
      else
        break;

    int invokeIdAsInt = Integer.parseInt(anInvokeID.substring(firstNonZero));

    if (invokeIdAsInt < 1 || invokeIdAsInt > fPendingInvokeIDs.length)
      throw new RuntimeException("receivedInvalidInvokeID");

    fPendingInvokeIDs[invokeIdAsInt - 1] = false;
  }

  /**
   * Places the UTF-8 body at offset 8 and the invoke ID at bytes 4 to 7, then stores the total
   * length in bytes 2 and 3, leaving bytes 0 and 1 zero. Example: a 292-byte body gives 300,
   * written as 0x01 0x2C.
   */
  private void sendMsg(String aMsg, String anInvokeID) throws IOException {
    logXMLMessage(aMsg, anInvokeID, false);
    byte[] msgAsBA = aMsg.getBytes("UTF-8");
    byte[] msg = new byte[msgAsBA.length + 8];
    System.arraycopy(msgAsBA, 0, msg, 8, msgAsBA.length);
    byte[] invokeIDAsBA = anInvokeID.getBytes();

    if (invokeIDAsBA.length != 4)
      throw new RuntimeException("invalidCstaXmlInvokeIDLength");

    System.arraycopy(invokeIDAsBA, 0, msg, 4, invokeIDAsBA.length);

    msg[2] = (byte)(msg.length >> 8);
    msg[3] = (byte)msg.length;

    // Without an output stream the frame is dropped silently.
    if (fOutStr != null) {
      fOutStr.write(msg);
      fLastMsgSend = System.currentTimeMillis();       
      
      if(sendMsgCount == Long.MAX_VALUE) sendMsgCount = 0;      
      sendMsgCount++;   
      
      long length = msg.length;
      // On a would-be overflow the counter restarts holding only the bytes beyond Long.MAX_VALUE.
      if(sendBytesCount > (Long.MAX_VALUE - msg.length)) {
        long diff = (Long.MAX_VALUE - sendBytesCount);
        length -= diff;
        sendBytesCount = 0;          
      }      
      
      sendBytesCount+=length;
      fOutStr.flush();
    }
  }

  public Socket getSocket() {
    return fSock;
  }

  /**
   * Holds the connection state; it starts disconnected and only setState is synchronized.
   */
  private class SocketState {
    private static final int DISCONNECTED = 0;
    private static final int CONNECTED = 1;

    private int fState = 0;

    public int getState() {
      return fState;
    }

    public synchronized void setState(int aState) {
      this.fState = aState;
    }


  }
}
