package de.dalnenor.cti.tcp;

import de.dalnenor.cti.csta.AcseAuthentication;
import de.dalnenor.cti.csta.CstaException;
import de.dalnenor.cti.csta.CstaFaultException;
import de.dalnenor.cti.csta.CstaOperationException;
import de.dalnenor.cti.csta.CstaXmlMessage;
import de.dalnenor.cti.csta2.CstaSessionHandler;
import de.dalnenor.cti.csta2.CstaTransportAdaptor;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.Properties;

/**
 * PlainTcpSocketAdaptor wickelt den CSTA XML Meldungsverkehr über eine
 * einfache TCP-Verbindung ab.
 * 
 * Beim Aufbau einer eigenen Verbindung wird eine ACSE-Assoziation
 * durchgeführt, sofern keine implizite Assoziation konfiguriert ist. Bei einem
 * bereits bestehenden Socket wird die Gegenstelle authentifiziert.
 */
public class PlainTcpSocketAdaptor implements CstaTransportAdaptor {

  public static final int UNSET = -1;

  // Upper bound (exclusive) of the allocated invokeIds; 9999 is used for events
  private static final int MAX_INVOKE_ID = 9999;

  private String hostName;

  private int port;

  private CstaSessionHandler listener;

  private Socket socket;

  private DataInputStream input;

  private BufferedOutputStream output;

  private boolean stopRequested = false;

  private boolean socketOpen = false;

  private ConnectionState state = new ConnectionState();

  private long retryDelayMillis;

  private int nextInvokeId;

  private boolean[] invokeIdInUse;

  private String adaptorName;

  private Properties properties;

  private boolean socketProvided = false;

  private AcseAuthentication.AuthenticationCheck authInfo;

  private static long instanceCount = 0;

  /**
   * Constructor to get a PlainTcpSocketAdaptor for an already established
   * socket.
   */
  public PlainTcpSocketAdaptor(Socket socket, CstaSessionHandler listener, String expectedAuth) throws IOException, UnknownHostException,
      CstaException {
    this(socket, listener, new AcseAuthentication.ExactAuthenticationCheck(expectedAuth));

  }

  /**
   * The socket is already connected, so the state starts as ASSOCIATED. Port and retry delay stay
   * UNSET, so after this connection drops reconnect() stops the loop instead of redialling.
   */
  public PlainTcpSocketAdaptor(Socket socket, CstaSessionHandler listener, AcseAuthentication.AuthenticationCheck authCheck)
      throws IOException, UnknownHostException, CstaException {
    this.hostName = socket.getInetAddress().getHostAddress();
    socketProvided = true;
    this.authInfo = authCheck;

    port = UNSET;
    this.listener = listener;
    this.retryDelayMillis = UNSET;
    this.properties = null;

    nextInvokeId = 1;

    adaptorName = new StringBuffer("CSTAXMLPlainTCPSocketAdaptor/").append(Integer.toString(hashCode())).toString();

    CstaTransportAdaptor.xmlLogger.debug(new StringBuffer("Created new instance ").append(getAdaptorName()).toString());

    resetInvokeIds();

    socketOpen = true;

    this.socket = socket;
    state.setState(ConnectionState.ASSOCIATED);

    input = new DataInputStream(new BufferedInputStream(this.socket.getInputStream()));

    output = new BufferedOutputStream(this.socket.getOutputStream());

  }

  /**
   * Constructor for creating a PlainTcpSocketAdaptor for a currently not
   * established socket.
   */
  public PlainTcpSocketAdaptor() {

  }

  /**
   * Initializes the CstaTransportAdaptor
   * 
   * @param listener
   *          the session handler
   * @param properties
   *          configuration properties
   * @param retryDelay
   *          the session retry delay
   * @throws CstaException 
   * @throws UnknownHostException 
   * @throws IOException 
   */
  public void initialize(CstaSessionHandler listener, Properties properties, long retryDelay) throws IOException, UnknownHostException,
      CstaException {
    this.hostName = properties.getProperty("csta.hostName");
    this.port = Integer.parseInt(properties.getProperty("csta.port"));
    this.listener = listener;
    this.retryDelayMillis = retryDelay;
    this.properties = properties;

    nextInvokeId = 1;

    adaptorName = new StringBuffer("CSTAXMLPlainTCPSocketAdaptor/").append(Integer.toString(hashCode())).toString();

    CstaTransportAdaptor.xmlLogger.debug(new StringBuffer("Created new instance ").append(getAdaptorName()).toString());

    resetInvokeIds();

    // Only one connection attempt is made here; retries with retryDelay happen only inside run().
    // A refused or unreachable host ends in CstaFaultException.
    socketOpen = openSocket();
    if (!socketOpen)
      throw new CstaFaultException();
  }

  /**
   * The Id of the session
   * 
   * @return a string identifying the session
   */
  public String getSessionId() {
    return adaptorName;
  }

  /**
   * Resets the InvokeId array and clears the pending messages of this session
   */
  private void resetInvokeIds() {
    if (invokeIdInUse == null) {
      // One flag per allocatable id, with id n at index n-1 (id 1 at index 0, id 9998 at index
      // 9997).
      invokeIdInUse = new boolean[MAX_INVOKE_ID - 1];
    }

    // Initialize all invokeIds to `not used`
    for (int cnt = 0; cnt < invokeIdInUse.length; cnt++) {
      invokeIdInUse[cnt] = false;
    }

    // Responses to requests of the old connection cannot arrive any more, so their pending entries
    // are dropped together with the ids.
    CstaXmlMessage.clearPendingMap(getSessionId());
  }

  /**
   * Erzeugt einen kurzen Namen für den Adaptor
   * 
   * @return Adaptor Name
   */
  public String getAdaptorName() {
    return new StringBuffer("(").append(hostName).append(":").append(port).append(")").toString();
  }

  /**
   * Allocates an unused invokeId for a new CSTA XML message.
   * 
   * @return invokeId allocated invokeId, padded to four digits
   */
  private synchronized String allocateInvokeId() {

    // Scans at most one full cycle starting at nextInvokeId. The exception below is thrown only
    // when all 9998 ids are still awaiting a response.
    int initId = nextInvokeId;

    do {

      // Check if current invokeId is in use
      if (invokeIdInUse[nextInvokeId - 1] == false) {
        invokeIdInUse[nextInvokeId - 1] = true;

        String invokeId = Integer.toString(nextInvokeId);
        StringBuffer invokeBuffer = new StringBuffer(4);

        // Pads to four characters, e.g. 7 becomes "0007" and 123 becomes "0123"; the frame header
        // requires exactly four bytes.
        for (int cnt = 0; cnt < (4 - invokeId.length()); cnt++) {
          invokeBuffer.append('0');
        }
        invokeBuffer.append(invokeId);

        nextInvokeId = nextInvokeId + 1;
        if (nextInvokeId == MAX_INVOKE_ID) {
          nextInvokeId = 1;
        }

        return invokeBuffer.toString();
      }
      
      nextInvokeId = nextInvokeId + 1;
      if (nextInvokeId == MAX_INVOKE_ID) {
        nextInvokeId = 1;
      }

    } while (nextInvokeId != initId);

    // This really shouldn't happen - but if it does ...
    throw new RuntimeException("cannotGenerateInvokeIDTooManyPendingRequests");
  }

  /**
   * Returns true when the adaptor is connected to the server. This will be
   * when the ACSE authentication has passed successfully.
   * 
   * @return true - connected to the server; false - otherwise
   */
  public boolean isConnected() {
    return (state.getState() == ConnectionState.ASSOCIATED);
  }

  /**
   * Main work loop of the adaptor
   */
  public void run() {
    CstaTransportAdaptor.xmlLogger.debug(new StringBuffer("started ").append(getAdaptorName()).toString());

    try {
      // A socket handed in from outside is checked from the server side first, and the handler is
      // told the session started. A failed check ends the loop through the outer catch.
      if (socketProvided) {
        if (authInfo != null) {
          authenticate();
        }
        listener.onSessionStarted();
      }

      while (stopRequested == false) {

        try {
          // Returns at once while a socket exists. Once it is null, this retries every
          // retryDelayMillis or, when the delay is UNSET, sets stopRequested.
          reconnect();
        } catch (Exception e) {
          xmlLogger.fatal("Error during reconnect", e);
          // Exceptions other than the connect failures that openSocket turns into false, such as a
          // rejected association, end the loop.
          break; // unrecoverable error - mustn't retry
        }

        if (stopRequested) {
          break;
        }

        try {
          CstaXmlMessage msg = readMessage();

          while (msg != null) {
            try {
              listener.onMessage(msg);
            } catch (Exception e) {
              xmlLogger.warn("Callback handler threw exception", e);
            }
            msg = readMessage();
          }

          xmlLogger.info("Read null from socket - connection lost");
        } catch (IOException e) {
          xmlLogger.debug("IOException occurred while reading from socket.");
        }

        // Clears the socket so the next pass through reconnect() opens a new one.
        disconnect();
      } // end-while main loop
    } catch (Exception e) {
      xmlLogger.error("Unhandled exception occured", e);
      disconnect();
    }

    CstaTransportAdaptor.xmlLogger.debug(new StringBuffer("stopped ").append(getAdaptorName()).toString());
  }

  /**
   * Requests the work loop to stop and closes the connection.
   */
  public void connect() {
    // The flag is set before the socket is closed. The read that then fails makes run() leave the
    // loop instead of reconnecting.
    this.stopRequested = true;

    disconnect();
  }

  /**
   * Sends a message with a newly allocated invokeId. Nothing is sent while
   * the connection is not associated.
   */
  public void removeListener(CstaXmlMessage cstaXmlMsg) {

    synchronized (this) {
      // When idle, the message is dropped without allocating an id, so no flag stays set for a
      // message that was never sent.
      if (state.getState() == ConnectionState.IDLE) {
        CstaTransportAdaptor.xmlLogger.warn("Could not send message because socket is not connected or ACSE authentication is not yet finished.");
        return;
      }

      try {
        String invokeId;

        invokeId = allocateInvokeId();
        cstaXmlMsg.register(getSessionId(), invokeId);
        String xml = cstaXmlMsg.toXml();
        writeMessage(xml, invokeId);
      } catch (Exception ex) {
        CstaTransportAdaptor.xmlLogger.warn("Exception occured while sending message:", ex);
        // On any send failure the connection is dropped, and that also frees every allocated id.
        disconnect();
      }
    }
  }

  /**
   * Sends a response message using the given invokeId.
   * @param cstaXmlMsg the message to send
   * @param invokeId the invokeId of the message being answered
   */
  public void sendRequest(CstaXmlMessage cstaXmlMsg, String invokeId) {
    // Uses the caller's id unchanged. Nothing is allocated and the connection state is not
    // checked.
    try {
      cstaXmlMsg.register(getSessionId(), invokeId);
      String xml = cstaXmlMsg.toXml();
      writeMessage(xml, invokeId);
    } catch (Exception ex) {
      CstaTransportAdaptor.xmlLogger.warn("Exception occured while sending response message:", ex);
      disconnect();
    }
  }

  /**
   * Sends an event message using the reserved invokeId 9999.
   */
  public void addListener(CstaXmlMessage cstaXmlMsg) {

    try {
      // Fixed id outside the allocated range, so it never has to be released.
      String invokeId = "9999";
      cstaXmlMsg.register(getSessionId(), invokeId);
      String xml = cstaXmlMsg.toXml();
      writeMessage(xml, invokeId);
    } catch (Exception ex) {
      CstaTransportAdaptor.xmlLogger.warn("Exception occured while sending event message:", ex);
      disconnect();
    }
  }

  /**
   * Opens a new socket to the configured host and port and associates it
   * 
   * @return true - open socket successful
   */
  private boolean openSocket() throws IOException, UnknownHostException, CstaException {

    synchronized (this) {

      try {
        //create socket
        xmlLogger.debug(new StringBuffer("Creating new socket to ").append(hostName).append(" on port ").append(port).append(" ...").toString());
        socket = new Socket(hostName, port);
        input = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
        output = new BufferedOutputStream(socket.getOutputStream());
        try {
          xmlLogger.debug(new StringBuffer("New socket created from ").append(socket.getLocalAddress().getHostAddress()).append(":").append(
              socket.getLocalPort()).append(" to ").append(socket.getInetAddress().getHostAddress()).append(":").append(socket.getPort())
              .toString());
        } catch (Exception ex) {
          xmlLogger.warn("Exception occurred during debug logging ('New socket created ...').", ex);
        }
        //authentication
        associate();

        state.setState(ConnectionState.ASSOCIATED);
        listener.onConnected();

        return true;
      } catch (ConnectException e) {
        socket = null;
        state.setState(ConnectionState.IDLE);
        xmlLogger.warn(new StringBuffer(String.valueOf(hostName)).append(":").append(port).append(" unreachable. Will retry.").toString());
        return false;
      } catch (NoRouteToHostException e) {
        socket = null;
        state.setState(ConnectionState.IDLE);
        xmlLogger.warn(new StringBuffer(String.valueOf(hostName)).append(":").append(port).append(" - no route to host. Will retry.").toString());
        return false;
      } catch (SocketException e1) {
        socket = null;
        state.setState(ConnectionState.IDLE);
        xmlLogger.warn(new StringBuffer(String.valueOf(hostName)).append(":").append(port).append(" - socket exception. Will retry.").toString());
        return false;
      }
    }
  }

  private void associate() throws IOException, CstaException {
    // Check if we should associate or do implicit association
    if (this.properties.getProperty("csta.implicitAssociation") != null) {
      // Only the value "true" (in any case) skips ACSE. An absent property or any other value
      // performs the association.
      if (new Boolean(properties.getProperty("csta.implicitAssociation")).booleanValue()) {
        xmlLogger.debug("Will NOT perform ACSE authentication (implicitAssociation turned on)");
        return;
      }
    }

    xmlLogger.debug("Performing authentication request.");

    // Get application ID from configuration
    String appId = properties.getProperty("applicationID");
    if (appId == null) {
      throw new IllegalArgumentException("Missing parameter applicationID");
    }

    // Build string containing authentication information
    StringBuffer authInfoBuf = new StringBuffer(appId);
    // The auth string is the application ID followed by ";key=value" for every other property,
    // including csta.hostName and csta.port, in the iteration order of the Properties, e.g.
    // "app;csta.port=1040;...".
    for (Iterator params = properties.keySet().iterator(); params.hasNext();) {
      String key = (String) params.next();
      if (!key.equals("applicationID")) {
        authInfoBuf.append(new StringBuffer(";").append(key).append("=").append(properties.getProperty(key)).toString());
      }
    }

    // Do ACSE authentication
    xmlLogger.debug("Performing ACSE authentication ...");
    boolean success = AcseAuthentication.authenticateClient(output, input, authInfoBuf.toString());
    xmlLogger.debug("done.");
    if (!success) {
      xmlLogger.debug("Association establishment failed. Server rejected connection.");
      throw new CstaOperationException();
    } else {
      xmlLogger.debug("Association establishment successful.");
    }

  }

  /**
   * Disconnects from the CSTA XML Server.
   * 
   */
  public synchronized void disconnect() {
    // The state is set to IDLE before the null check, so repeated calls are harmless and
    // onDisconnected fires only once per socket.
    socketOpen = false;
    state.setState(ConnectionState.IDLE);

    if (socket == null) {
      return;
    }

    listener.onDisconnected();

    xmlLogger.debug("Shutdown of input and output stream ...");

    try {
      socket.shutdownInput();
    } catch (Exception e) {
      // ignored, the socket is closed anyway
    }
    try {
      socket.shutdownOutput();
    } catch (Exception e) {
      // ignored, the socket is closed anyway
    }

    xmlLogger.debug("Closing socket ...");
    try {
      socket.close();
    } catch (Exception e) {
      // ignored, the socket is discarded anyway
    }
    socket = null;
    input = null;
    output = null;

    resetInvokeIds();

    xmlLogger.debug("Socket closed.");
  }

  /**
   * Reconnect to the specified hostname and port.
   * 
   * @exception Exception
   *              if an error occurred.
   */
  private void reconnect() throws Exception {
    while ((socket == null) && (stopRequested == false)) {
      // no retry delay set - stop instead of reconnecting
      if (retryDelayMillis == (long) UNSET) {
        stopRequested = true;
        return;
      }

      socketOpen = openSocket();

      if (socketOpen == false) {
        try {
          Thread.sleep(retryDelayMillis);
        } catch (InterruptedException ie) {
        }
      }
    }
  }

  /**
   * Reads a CSTA XML message from the stream and instantiates one of the
   * CstaXmlMessage objects.
   * 
   * @throws IOException
   */
  private CstaXmlMessage readMessage() throws Exception {

    String xml;
    byte[] header = new byte[8];
    byte[] bytes;
    CstaXmlMessage cstaXmlMsg = null;
    String invokeId = null;
    int length;

    if (input == null) {
      xmlLogger.debug("Input stream removed from connection - aborting readMsg()");
      return null;
    }

    // The stream is kept in a local variable so that a concurrent disconnect() nulling the field
    // does not break this read. The shut-down socket shows up as an IOException from readFully.
    DataInputStream data_input = input;

    // Frame header: two zero bytes, a big-endian 16-bit length that counts the header too, then
    // the four-character invokeId. For example, 0x01 0x2C gives 300, so 292 bytes of XML follow.
    data_input.readFully(header);
    if (header[0] == 0x00 && header[1] == 0x00) {
      length = ((int) (header[2] & 0xff)) << 8;
      length += ((int) (header[3] & 0xff));
      length -= 8; // remove the header size
      String aAssociationId = new String(header, 4, 4);
      invokeId = aAssociationId;

      bytes = new byte[length];
      data_input.readFully(bytes);
    } else {
      xmlLogger.warn(new StringBuffer("Invalid message header. Expected 0x00 0x00 but found ").append(Byte.toString(header[0])).append(" ").append(
          Byte.toString(header[1])).toString());

      throw new RuntimeException("invalidCstaXmlMessageHeader");
    }

    xml = new String(bytes, "UTF-8");

    logTraffic(xml, invokeId, true);

    cstaXmlMsg = CstaXmlMessage.create(xml, this.getSessionId(), invokeId);
    // Only responses and errors end a request, so only they free its id. Events keep their id
    // untouched.
    if (cstaXmlMsg.isResponse() || cstaXmlMsg.isErrorCode()) {
      releaseInvokeId(invokeId);
    }

    return cstaXmlMsg;
  }

  private void logTraffic(String xml, String invokeId, boolean inbound) {
    // CR and LF are replaced so that each message stays on one log line.
    rawLogger.debug(new StringBuffer("|").append(this.hashCode()).append("|").append(hostName).append("|").append(port).append("|").append(
        invokeId).append(inbound ? "|<-|" : "|->|").append(xml.replace('\r', ' ').replace('\n', ' ')).toString());
  }

  /**
   * Authentication
   * 
   */
  private void authenticate() throws SecurityException {
    try {
      if (!AcseAuthentication.authenticateServer(output, input, authInfo)) {
        throw new SecurityException("Authentication failed.");
      }
    } catch (IOException e) {
      throw new SecurityException("Exception occurred during authentication");
    }
  }

  /**
   * Releases a given invokeId.
   * 
   * @param invokeId
   *          Invoke (conversation thread) ID
   */
  private void releaseInvokeId(String invokeId) {
    int iInvokeId;
    int cnt = 0;

    // Extract invokeId
    for (int pos = 0; pos < 3 && invokeId.charAt(pos) == '0'; pos++) {
      cnt = pos;
    }

    iInvokeId = Integer.parseInt(invokeId.substring(cnt));

    // An id outside 1..9998, such as the event id "9999", is rejected with an exception.
    if ((iInvokeId < 1) || (iInvokeId > invokeIdInUse.length)) {
      throw new RuntimeException("receivedInvalidInvokeID");
    }

    invokeIdInUse[iInvokeId - 1] = false;
  }

  /**
   * Writes the given content framed by the 8 byte CSTA XML header
   * 
   * @param content
   *          the string to transmit
   * @param invokeId
   *          the four character invokeId of this message
   */
  private void writeMessage(String content, String invokeId) throws IOException {

    logTraffic(content, invokeId, false);

    // create the message
    byte[] bytes = content.getBytes("UTF-8");
    // Bytes 0 and 1 stay zero from the array initialisation, which gives the leading 0x00 0x00
    // that readMessage expects.
    byte[] msg = new byte[bytes.length + 8];

    System.arraycopy(bytes, 0, msg, 8, bytes.length); // copy contents

    byte[] invokeIdBytes = invokeId.getBytes();
    if (invokeIdBytes.length != 4) {
      throw new RuntimeException("invalidCstaXmlInvokeIDLength");
    }

    System.arraycopy(invokeIdBytes, 0, msg, 4, invokeIdBytes.length); // invokeId
    //header
    msg[2] = ((byte) (msg.length >> 8));
    msg[3] = ((byte) msg.length);

    // After a disconnect the output is null and the message is silently dropped, while its id
    // stays allocated until the next reset.
    if (output != null) {
      output.write(msg);
      output.flush();
    }
  }

  private class ConnectionState {

    private static final int IDLE = 0;

    private static final int ASSOCIATED = 1;

    private int state = IDLE;

    /**
     * Constructor
     */
    ConnectionState() {
      ;
    }

    /**
     * Gets the connection state
     * 
     * @return state the connection state (association status)
     */
    public int getState() {
      return state;
    }

    /**
     * Sets the connection state
     * 
     * @param state
     *          the connection status value
     */
    public synchronized void setState(int state) {
      this.state = state;
    }

  }
}
