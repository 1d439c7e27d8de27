package de.dalnenor.cti.csta;

import de.dalnenor.cti.tcp.PlainTcpSocketAdaptor;
import de.dalnenor.cti.csta2.CstaSessionHandler;
import de.dalnenor.cti.csta2.CstaTransportAdaptor;
import de.dalnenor.cti.csta2.CstaAdaptorFactory;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.Vector;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.log4j.varia.NullAppender;

/**
 * Manages a connection to a CSTA server and dispatches received
 * messages to the registered listeners.
 * <p/>
 * Recursive calling of sendSynchronousRequest() is not supported.
 * Therefore new synchronous requests must not be sent from the
 * connection thread (i.e. from an event handler).
 * If no answer is received within the request timeout,
 * a CstaTimeoutException is thrown.
 */
public class CstaBean implements CstaSessionHandler {

  public static final String revision = "$Revision: 1.32 $";

  private static Logger logger;

  private Vector listeners = new Vector();
  public static final long DEFAULT_TIMEOUT = 15000L;
  public static final long DEFAULT_REQUEST_TIMEOUT = 30000L;
  public static final long DEFAULT_HEARTBEAT_INTERVAL = -1; // in ms, -1 = no heartbeat
  private long timeout = DEFAULT_TIMEOUT;
  private long requestTimeout = DEFAULT_REQUEST_TIMEOUT;
  private long fHeartbeatInterval = DEFAULT_HEARTBEAT_INTERVAL;
  /**
   * fConnection Object handling the TCP/IP-Connection
   */
  private CstaTransportAdaptor connection;
  private Thread thread;
  private HeartbeatThread fHeartbeat = null;
  private String description;

  static {
    NullAppender empty = new NullAppender();
    empty.setThreshold(Priority.FATAL); // must be fatal, this is not shown by default!
    CstaTransportAdaptor.xmlLogger.addAppender(empty);
    CstaTransportAdaptor.rawLogger.addAppender(empty);
    // dont show warning by unconfigured appender
    BasicConfigurator.configure(empty);
    // All bean logging goes to the adaptor's XML logger, which carries the FATAL-threshold
    // NullAppender added above.
    logger = CstaTransportAdaptor.xmlLogger;
  }

  // only allow default constructor from inside
  private CstaBean() {
  }

  /**
   * Connect to CSTA-Server described by the given options.
   *
   * @param options connection infos
   * @throws IOException
   * @throws UnknownHostException
   */
  public CstaBean(String options) throws IOException, UnknownHostException, CstaException {
    description = options;
    connect(options);
  }

  /**
   * Connect to CSTA-Server, use given timeout for socket.
   * Heartbeat stays disabled.
   *
   * @param options connection infos
   * @param timeout in ms
   * @throws IOException
   * @throws UnknownHostException
   */
  public CstaBean(String options, long timeout) throws IOException, UnknownHostException, CstaException {
    description = options;
    this.timeout = timeout;
    connect(options);
  }

  /**
   * @param options           connection infos
   * @param timeout           socket timeout
   * @param heartbeatInterval heartbeat interval, -1 means no heartbeat
   * @throws IOException
   * @throws UnknownHostException
   */
  public CstaBean(String options, long timeout, long heartbeatInterval) throws IOException, UnknownHostException, CstaException {
    description = options;
    this.timeout = timeout;
    this.fHeartbeatInterval = heartbeatInterval;
    connect(options);
  }

  /**
   * Passive CstaBean.
   * Server listening...
   *
   * @param socket      given socket from a ServerSocket.accept()
   * @param sessionName required sessionName from connecting client
   * @throws IOException
   * @throws UnknownHostException
   */
  public CstaBean(Socket socket, String sessionName) throws IOException, UnknownHostException, CstaException {
    this.description = "Server listening on " + socket.getPort();
    timeout = -1; // do block on socket.read
    // There is no connect() here. Until start() runs the adaptor on a thread, isConnected() stays
    // false.
    connection = new PlainTcpSocketAdaptor(socket, this, sessionName);
  }

  /**
   * Passive CstaBean.
   * Server listening...
   *
   * @param socket   given socket from a ServerSocket.accept()
   * @param check    checks the password of the connecting client
   * @param listener listener to register, may be null
   * @throws IOException
   * @throws UnknownHostException
   */
  public CstaBean(Socket socket, AcseAuthentication.AuthenticationCheck check,
                  CstaEventListener listener) throws IOException, UnknownHostException, CstaException {

    this.description = "Server listening on " + socket.getPort();
    if (listener != null) {
      addListener(listener);
    }
    timeout = -1; // do block on socket.read
    connection = new PlainTcpSocketAdaptor(socket, this, check);
  }

  public long getTimeout() {
    return timeout;
  }


  public Vector getListeners() {
    // return a copy of this vector, because otherwise
    // the client would have access to our real vector,
    // which, modifications would probably not be wise.
    return (Vector) this.listeners.clone();
  }

  public boolean isConnected() {

    // The connection thread must be alive too, so this is false before start() and after stop().
    // Every send checks it through requireConnection().
    if (connection != null && connection.isConnected() &&
            thread != null && thread.isAlive()) {
      return true;
    } else {
      return false;
    }
  }

  public void addListener(CstaEventListener listener) {
    // Vector allows duplicates, so a listener added twice gets each event twice. removeElement
    // drops only the first occurrence.
    listeners.addElement(listener);
  }


  public void removeListener(CstaEventListener listener) {
    listeners.removeElement(listener);
  }

  /**
   * dispatch it immediately
   *
   * @param request
   */
  public void onMessage(CstaXmlMessage request) {

    // notify() must hold the response's lock, otherwise it throws IllegalMonitorStateException.
    if (request.getResponse() != null) {
      // if there is a RequestMonitor, we assume that it will process this request
      synchronized (request.getResponse()) {
        request.getResponse().notify(); // wake up listening sendSynchonousRequest
      }

      // The waiting side did not process the request, so hand it on to the listeners
      if (request.getResponse().isProcessed() == false) {
        fireEvent(new MessageReceivedEvent(this, request));
      }
    } else {
      fireEvent(new MessageReceivedEvent(this, request));
    }
    // Any incoming message counts as activity, so a heartbeat request goes out only after a quiet
    // interval.
    if (fHeartbeat != null && fHeartbeat.isRunning()) {
      fHeartbeat.resetTimer();
    }
  }

  /**
   * Starts the connection manager
   * May be called only once.
   */
  public void start() throws IOException, UnknownHostException {
    logger.debug("Starting connection to CSTA server ...");
    if (null != thread) {
      throw new RuntimeException("Connection already started");
    }
    // The thread is named after the session id, and isConnected() checks this thread.
    thread = new Thread(connection, connection.getSessionId());
    thread.start();
    logger.debug("Connection started: " + thread.toString());
  }

  /**
   * Stops the transport adaptor and the heartbeat.
   */
  public void stop() {
    try {
      logger.debug("Received request to stop adaptor ...");
      if (null != connection) {
        connection.connect();
      }
      logger.info("Shutdown complete.");
    } catch (Exception e) {
      logger.warn("Exception occured during adaptor shutdown.", e);
    }
    // Adaptor exceptions are only logged, so the heartbeat shutdown and the field reset below
    // always run.
    if (fHeartbeat != null && fHeartbeat.isRunning()) {
      fHeartbeat.shutdown();
    }
    // With both fields null, isConnected() is false and later sends fail with CstaFaultException.
    connection = null;
    thread = null;
  }

  /**
   * Informs listeners about the lost connection and cancels all pending requests.
   */
  public void onDisconnected() {
    logger.debug("Adaptor lost connection");
    // Listeners learn of the loss before pending requests are cancelled.
    fireEvent(new ConnectionLostEvent(this));
    if (fHeartbeat != null && fHeartbeat.isRunning()) {
      fHeartbeat.deactivate();
    }
    Collection pendingRequests = null;
    // Read once into a local, so a concurrent stop() nulling the field cannot slip in between the
    // check and its use.
    CstaTransportAdaptor l_connection = connection;
    if (!(l_connection == null)) {
      pendingRequests = CstaXmlMessage.getPendingMap(l_connection.getSessionId())
              .values();
      logger.debug("Cancelling pending requests for "
              + l_connection.getSessionId() + ":" + pendingRequests);

      // must be synchronized on every single object to be modified
      Object[] requests = pendingRequests.toArray();
      // Iterates a snapshot array, so the pending map may change while requests are cancelled.
      for (int i = 0; i < requests.length; i++) {
        synchronized (requests[i]) {
          ((CstaXmlMessage) requests[i]).cancelWait();
        }
      }
    }
  }

  public void onSessionStarted() {
    logger.debug("Authentication successful (server side CSTABean)");
    fireEvent(new ServerAuthenticatedEvent(this));
  }


  /**
   * Starts the heartbeat after successful authentication.
   * Runs on client side only.
   */
  public void onConnected() {
    logger.debug("Authentication successful (client side CSTABean)");
    // Any interval >= 0 enables the heartbeat, and the default -1 leaves it off. A still-running
    // thread is reused, and activate() does nothing while it is active.
    if (fHeartbeatInterval >= 0) {
      // start system status heartbeat to keep the TCP/IP-Connection "alive"
      if (null == fHeartbeat || !fHeartbeat.isRunning()) {
        fHeartbeat = new HeartbeatThread(fHeartbeatInterval);
        fHeartbeat.start();
      }
      fHeartbeat.activate(this);
    }
  }

  /**
   * Sends the request to the remote partner or throws an CSTAException.
   *
   */
  public void sendMessage(CstaXmlMessage req) throws CstaException {
    requireConnection().removeListener(req);
  }

  /**
   * Sends the request to the remote partner.
   * on error, just log message and return
   *
   */
  public void trySendMessage(CstaXmlMessage req) {
    try {
      requireConnection().addListener(req);
    } catch (Exception e) {
      logger.warn("Exception occured during message sending.", e);
    }
  }


  /**
   * Sends the given correlated request to the appropriate partner.
   *
   * @param toSend     Outgoing request
   * @param networkReq Request whose invoke id is used
   */
  public void sendCorrelated(CstaXmlMessage toSend,
                             CstaXmlMessage networkReq) throws CstaException {
    try {
      String invokeID = networkReq.getInvokeId();
      requireConnection().sendRequest(toSend, invokeID);
    } catch (Exception e) {
      logger.warn("Exception occured during message sending.", e);
    }
  }

  public CstaXmlMessage sendSynchronousRequest(CstaXmlMessage req)
          throws CstaException {
    return sendSynchronousRequestWithTimeout(req, requestTimeout);
  }

  public CstaXmlMessage sendSynchronousRequestWithTimeout(CstaXmlMessage toSend, long timeout)
          throws CstaException {
    // check for reentrant call

    if (Thread.currentThread().equals(thread)) {
      // Responses arrive on the connection thread, so blocking that thread here would let every
      // wait run out.
      throw new IllegalMonitorStateException("Cannot send reentrant synchronous request from event handler. "
              + "See the " + this.getClass().getName()
              + " class documentation for details.");

    }
    logger.debug("Sending synchronous request " + toSend.getMessageName());
    long timeBeforeRequest = System.currentTimeMillis();
    CstaXmlMessage result = null;
    // Set before sending so the flag is in place before any reply can arrive.
    toSend.setProcessed(true);
    sendMessage(toSend);

    // The timeout parameter, not the socket timeout field, limits this wait.
    result = toSend.waitForResponse(timeout);

    if (result == null) {
      // A null result means no reply: CstaFaultException if the connection is gone by now,
      // RequestTimeoutException otherwise.
      if (!isConnected()) {
        throw new CstaFaultException();
      } else {
        throw new RequestTimeoutException();
      }
    } else {
      logger.debug("Received synchronous request response|"
              + toSend.getMessageName() + "|" + result.getMessageName() + "|"
              + (System.currentTimeMillis() - timeBeforeRequest));

      return result;
    }
  }

  public void setRequestTimeout(long newTimeout) {
    requestTimeout = newTimeout;
  }

  private void connect(String connectInfo)
          throws IOException, UnknownHostException, CstaException {

    // Uses the timeout field, so the constructors assign it before calling this.
    connection = CstaAdaptorFactory.createAdaptor(connectInfo, this, timeout);
  }

  /**
   * Fire event at all ConnectionListener
   */
  private void fireEvent(CSTAEventBase evt) {
    for (int i = 0; i < listeners.size(); i++) {
      CstaEventListener l = (CstaEventListener) listeners.elementAt(i);
      // Runs on the calling thread. An exception from one listener stops delivery to those after
      // it.
      l.handleEvent(evt);
    }
  }

  public String toString() {
    return "CSTABean " + description;
  }

  private CstaTransportAdaptor requireConnection()
          throws CstaFaultException {
    CstaTransportAdaptor l_connection = this.connection;
    // The local keeps the returned adaptor the same one that was checked against null.
    if (isConnected() && l_connection != null) {
      return l_connection;
    } else {
      throw new CstaFaultException();
    }
  }

  /**
   * Tries to restart CSTA transport adaptor.
   */
  void restartTransport() throws CstaFaultException {
    // Throws CstaFaultException when not connected, and the heartbeat ignores that exception.
    requireConnection().disconnect();
  }


  protected void finalize() throws Throwable {
    logger.debug("Finalizing CSTABean ...");
    // Stops the heartbeat thread, which would otherwise keep waiting.
    if (fHeartbeat != null && fHeartbeat.isRunning()) {
      fHeartbeat.shutdown();
    }
    fHeartbeat = null;
    super.finalize();
  }

}
