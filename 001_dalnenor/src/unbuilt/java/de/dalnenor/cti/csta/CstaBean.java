package de.dalnenor.cti.csta;

import de.dalnenor.cti.transport.CallbackHandler;
import de.dalnenor.cti.transport.TransportAdaptor;
import de.dalnenor.cti.transport.TransportAdaptorFactory;
import de.dalnenor.cti.socket.PlainTcpSocketAdaptor;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.Vector;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.varia.NullAppender;

/**
 * This class represents a connection to a CSTA gateway.
 */
public class CstaBean implements CallbackHandler {
  /**
   * The default connect timeout in milliseconds
   */
  public static final long DEFAULT_TIMEOUT = 15000;

  /**
   * The default timeout for synchronous requests
   */
  public static final long DEFAULT_SYNC_TIMEOUT = 30000;

  /**
   * Disable the heartbeat mechanism
   */
  public static final long DISABLED_HEARTBEAT = 0;

  // initialize trace/error logging to null appender
  private static Logger LOG;
  static {
    // Runs once per class load. Both transport loggers and the root logger get a discarding
    // appender, so nothing is printed unless the application adds appenders.
    NullAppender nullAppender = new NullAppender();
    nullAppender.setThreshold(Level.FATAL);

    TransportAdaptor.LOGGER.addAppender(nullAppender);
    TransportAdaptor.RAW_LOGGER.addAppender(nullAppender);

    BasicConfigurator.configure(nullAppender);
    LOG = TransportAdaptor.LOGGER;
  }

  /**
   * vector of all registered event listeneres
   */
  private Vector listeners = new Vector();

  private long connectTimeout = DEFAULT_TIMEOUT;
  private long synchronousTimeout = DEFAULT_SYNC_TIMEOUT;
  private long heartbeatInterval = DISABLED_HEARTBEAT;

  private TransportAdaptor transport;
  private Thread transportThread;
  private SystemStatusHeartbeat heartbeat = null;
  private String description;
  /**
   * Listener callbacks are queued here rather than called directly from the adaptor callbacks.
   */
  private DelayedExecutor eventQueue = new DelayedExecutor();

  /**
   * Every public constructor creates a transport, so a bean never exists without one.
   */
  private CstaBean() {
  }

  /**
   * construct a gateway bean using an URL, the connect timeout will be set to
   * CstaBean.DEFAULT_TIMEOUT
   *
   * @param urlString the url to connect to, like "tcp://localhost"
   */
  public CstaBean(String urlString) throws IOException, UnknownHostException,
      CstaException {
    description = urlString;
    // Only creates the adaptor; start() must still be called before anything can be sent.
    connect(urlString);
  }

  /**
   * construct a gateway bean using an URL with the timeout duration specified
   *
   * @param urlString the url to connect to, like "tcp://localhost"
   * @param connectTimeout the connection timeout in milliseconds
   */
  public CstaBean(String urlString, long connectTimeout) throws IOException,
      UnknownHostException, CstaException {
    description = urlString;
    // Must be set before connect(), which passes it to the adaptor factory.
    this.connectTimeout = connectTimeout;
    connect(urlString);
  }

  /**
   * construct a gateway bean using an URL with the timeout duration specified
   *
   * @param urlString the url to connect to, like "tcp://localhost"
   * @param connectTimeout the connection timeout in milliseconds
   * @param interval the interval for heartbeats on this connection
   */
  public CstaBean(String urlString, long connectTimeout, long interval) throws
      IOException, UnknownHostException, CstaException {
    description = urlString;
    this.connectTimeout = connectTimeout;
    // Read by onConnected(); 0 or less means no heartbeat.
    this.heartbeatInterval = interval;
    connect(urlString);
  }

  /**
   * construct a CSTA connection using an already opened socket (for server side connection, incoming connections).
   *
   * @param socket socket already connected to the client
   * @param nameMatcher the name matcher passed on to the socket adaptor
   * @param listener the listener to which all future messages on this connection should be sent
   * @throws IOException in case of socket communication errors
   * @throws UnknownHostException if the hostname cannot be resolved
   * @throws CstaException for general CSTA communication errors (e.g. handshake error)
   */
  public CstaBean(java.net.Socket socket, ACSEAuthentication.NameMatcher nameMatcher, CstaEventListener listener) throws
      IOException, UnknownHostException, CstaException {
    description = "Server listening on " + socket.getPort();
    // Registered before the adaptor exists, so it is in place before any callback.
    if(listener != null) addListener(listener);
    // -1 marks a server-side bean for which no outgoing connect was made.
    connectTimeout = -1;
    transport = new PlainTcpSocketAdaptor(socket, this, nameMatcher);
  }

  /**
   * construct a CSTA connection using an already opened socket (for server side connection).
   *
   * @param socket socket already connected to the client
   * @param username the user name passed on to the socket adaptor
   * @throws IOException in case of socket communication errors
   * @throws UnknownHostException if the hostname cannot be resolved
   * @throws CstaException for general CSTA communication errors (e.g. handshake error)
   */
  public CstaBean(java.net.Socket socket, String username) throws
  IOException, UnknownHostException, CstaException {
    description = "Server listening on " + socket.getPort();
    connectTimeout = -1;
    transport = new PlainTcpSocketAdaptor(socket, this, username);
  }

  /**
   * @return the timeout for connecting/waiting for responses
   */
  public long getConnectTimeout() {
    return connectTimeout;
  }

  /**
   * @return the event listeners that have been registered at this connection
   */
  public Vector getListeners() {
    // Returns a copy; changing it does not add or remove registrations.
    return (Vector) listeners.clone();
  }

  /**
   * Return true if the connection has not been lost yet.
   *
   * @return true if the connection has not been lost yet.
   */
  public boolean isConnected() {
    // Needs a live transport thread as well, so this is false before start() and after stop() even
    // if the socket is still open.
    return transport != null &&
        transport.isConnected() &&
        transportThread != null &&
        transportThread.isAlive();
  }

  /**
   * @param listener the listener to be notified
   */
  public void addListener(CstaEventListener listener) {
    // Duplicates are kept, and such a listener receives each event once per registration.
    listeners.addElement(listener);
  }

  /**
   * @param listener the listener to be removed
   */
  public void removeListener(CstaEventListener listener) {
    listeners.removeElement(listener);
  }

  /**
   * This method is called by the underlying adaptor, it handles all responses and events received on the bus. CSTA responses
   * are disptached to the appropriate awaiting request, asynchronous events and responses are passed to the event queue.
   */
  @Override
  public void handleMessage(CstaXmlMessage message) {
    // Wakes the thread blocked in awaitResponse(). A synchronous response is returned to that
    // caller and is not also queued as an event.
    if (message.getResponse() != null) {
      synchronized (message.getResponse()) {
        message.getResponse().notify();
      }

      if (!message.getResponse().isSynchronous()) {
        dispatchEvent(new MessageReceivedEvent(this, message));
      }
    }
    else {
      dispatchEvent(new MessageReceivedEvent(this, message));
    }

    // Any incoming message counts as a sign of life for the heartbeat.
    if (heartbeat != null && heartbeat.isRunning()) {
      heartbeat.resetTimer();
    }
  }

  /**
   * Start the connection thread, this is required after construction.
   */
  public void start() throws IOException, UnknownHostException {
    LOG.debug("Starting connection to CSTA server ...");

    // stop() clears this field, so the check passes again after a stop.
    if (transportThread != null) {
      throw new RuntimeException("Connection already started");
    }

    transportThread = new Thread(transport, transport.getName());
    transportThread.start();
    LOG.debug("Connection started: " + transportThread.toString());
  }

  /**
   * Try to stop adaptor, then shut down all worker threads that might still be running.
   */
  public void stop() {
    try {
      LOG.debug("Received request to stop adaptor ...");
      // If transport.stop() throws, the queue shutdown is skipped and the exception is only
      // logged.
      if (transport != null) transport.stop();
      eventQueue.shutdown();
      LOG.info("Shutdown complete.");
    }
    catch (Exception e){
      LOG.warn("Exception occurred during adaptor shutdown.", e);
    }

    if (heartbeat != null && heartbeat.isRunning()) {
      heartbeat.deactivate();
    }
    // Makes isConnected() return false from now on.
    transportThread = null;
  }

  /**
   * notify the listeners of the lost connection, stop the heartbeat and cancel all pending requests
   */
  @Override
  public void onDisconnected() {
    LOG.debug("Adaptor lost connection");
    // Listeners are notified before pending requests are cancelled.
    dispatchEvent(new ConnectionLostEvent(this));

    if (heartbeat != null && heartbeat.isRunning()) {
      heartbeat.deactivate();
    }

    TransportAdaptor c = transport;
    if (c != null) {
      Collection requests = CstaXmlMessage.getSessionRequests(c.getName()).values();
      LOG.debug("Cancelling pending requests for " + c.getName() + ":" + requests);
      // Iterates over a copied array rather than the live session map.
      Object[] requestArray = requests.toArray();

      for (int i = 0; i < requestArray.length; i++) {
        // cancel() runs while holding the request's monitor.
        synchronized (requestArray[i]) {
          ((CstaXmlMessage)requestArray[i]).cancel();
        }
      }
    }
  }

  /**
   * dispatch the server authenticated event
   */
  @Override
  public void onStart() {
    LOG.debug("Authentication successful (server side CSTABean)");
    dispatchEvent(new ServerAuthenticatedEvent(this));
  }

  /**
   * if heartbeat interval larger than 0, this method will start a new heartbeat timer to check the connection.
   * Only a timer thread that has been stopped will be restarted again.
   */
  @Override
  public void onConnected() {
    LOG.debug("Authentication successful (client side CSTABean)");

    if (heartbeatInterval > 0) {
      // A heartbeat that is still running is kept and re-activated for this bean instead of being
      // replaced.
      if (heartbeat == null || !heartbeat.isRunning()) {
        heartbeat = new SystemStatusHeartbeat(heartbeatInterval);
        // The hash code keeps thread names distinct when several beans run heartbeats.
        heartbeat.setName("CSTASystemStatusHeartbeat/" + heartbeat.hashCode());
        heartbeat.start();
      }
      heartbeat.activate(this);
    }
  }

  /**
   * send a message on this connection
   *
   * @param message the CSTA message to send
   */
  public void sendMessage(CstaXmlMessage message) throws CstaException {
    getConnectedTransport().send(message);
  }

  /**
   * send a message on this connection, don't throw any exceptions if the writing fails for eny reason, just log the error message
   *
   * @param message the CSTA message to send
   */
  public void sendMessageSafely(CstaXmlMessage message) throws CstaException {
    try {
      // A lost connection is also caught here, so nothing reaches the caller and the failure is
      // only logged.
      getConnectedTransport().sendEvent(message);
    }
    catch (Exception e) {
      LOG.warn("Exception occurred during message sending.", e);
    }
  }

  /**
   * Send a response to a specific event. The invokeID will be set from the relevant event.
   *
   * @param message the CSTA response to send
   * @param responseTo event that the response references
   */
  public void sendCorrelated(CstaXmlMessage message,
                             CstaXmlMessage responseTo) throws CstaException {
    try {
      // A null responseTo ends up in the catch block and is only logged.
      getConnectedTransport().sendResponse(message,
                                           responseTo.getInvokeId());
    }
    catch (Exception e) {
      LOG.warn("Exception occurred during message sending.", e);
    }
  }

  /**
   * send a synchronous message on this connection, uses the synchronousTimeout setting for response waits
   *
   * @param message the CSTA message to send
   */
  public CstaXmlMessage sendSynchronous(CstaXmlMessage message) throws
      CstaException {
    return sendSynchronousWithTimeout(message,
                                      synchronousTimeout);
  }

  /**
   * Send a synchronous request and return the response. Keep in mind that this method will block until a response has been received.
   * This means it cannot be called from inside an event handler directly, because the callback methods will not be called at all
   * until the request is complete. You will need to create a separate thread and issue the synchronous request in its main method.
   *
   * @param message the CSTA message to send
   * @param timeout the time for this request in milliseconds
   * @return the response message to the request
   */
  public CstaXmlMessage sendSynchronousWithTimeout(CstaXmlMessage message,
                                                   long timeout) throws
      CstaException {
    // A synchronous request from the transport thread would block the thread that must read its
    // own response.
    if (Thread.currentThread().equals(transportThread)) {
      throw new IllegalMonitorStateException(
          "Cannot send reentrant synchronous request from event handler. " +
          "See the " + this.getClass().getName() + " class documentation for details."
      );
    }

    LOG.debug("Sending synchronous request " + message.getRootName());
    long start = System.currentTimeMillis();

    // Set before sending, so the flag is already in place when the reply arrives.
    message.setSynchronous(true);
    sendMessage(message);
    CstaXmlMessage response = message.awaitResponse(timeout);

    // Null means either no reply within the timeout or cancellation by onDisconnected(); the
    // connection state tells which.
    if (response == null) {
      if (!isConnected()) throw new CSTAConnectionLostException();
      throw new RequestTimeoutException();
    }

    // The last field is the elapsed time in milliseconds, for example a start at 1000 and an end
    // at 1250 logs 250.
    LOG.debug("Received synchronous request response|" + message.getRootName() +
              "|" + response.getRootName() +
              "|" + (System.currentTimeMillis() - start));
    return response;
  }

  /**
   * @param timeout the timeout to be used for synchronous requests in milliseconds
   */
  public void setSynchronousTimeout(long timeout) {
    synchronousTimeout = timeout;
  }

  /**
   * create the transport adaptor for the given URL
   */
  private void connect(String urlString) throws IOException, UnknownHostException, CstaException {
    // The factory chooses the adaptor from the URL.
    transport = TransportAdaptorFactory.createAdaptor(urlString, this, connectTimeout);
  }

  /**
   * puts an event in the queue to be dispatched to the registered listeners.
   *
   * @param event the event to be sent
   */
  private void dispatchEvent(CSTAEventBase event) {
    EventDispatcher dispatcher = new EventDispatcher(event);
    eventQueue.enqueue(dispatcher);
  }

  /**
   * @return a String representing this bean for debugging purposes
   */
  @Override
  public String toString() {
    return "CSTABean " + description;
  }

  /**
   * the TransportAdaptor is a helper class that is used to actually perform the network connection. If the
   * connection is not established, a CSTAConnectionLostException is thrown.
   *
   * @return a working transport adaptor to use for sending messages
   */
  private TransportAdaptor getConnectedTransport() throws
      CSTAConnectionLostException {
    // The field is read once, so the check and the return use the same adaptor.
    TransportAdaptor adaptor = transport;

    LOG.debug("TransportAdaptor is " + adaptor + " isConnected returns " + isConnected());
    if (!isConnected() || adaptor == null) {
      throw new CSTAConnectionLostException();
    }
    return adaptor;
  }

  /**
   * stop and reset the underlying transport layer
   */
  public void resetTransport() throws CSTAConnectionLostException {
    // Throws CSTAConnectionLostException before any close is attempted if not connected.
    LOG.debug("getAdaptor returns " + getConnectedTransport());
    getConnectedTransport().closeSocket2();
  }

  /**
   * Shut down a running heartbeat timer thread before finalizing.
   */
  @Override
  protected void finalize() throws Throwable {
    LOG.debug("Finalizing CSTABean ...");

    // Only the heartbeat is shut down here; the transport is left as it is.
    if (heartbeat != null && heartbeat.isRunning()) {
      heartbeat.shutdown();
    }
    heartbeat = null;

    super.finalize();
  }

  public TransportAdaptor getTransport() {
    return transport;
  }

  public Thread getTransportThread() {
    return transportThread;
  }

  /**
   * This class is used to dispatch the events received by the event queue.
   */
  public class EventDispatcher implements Runnable {
    private CSTAEventBase event;

    public EventDispatcher(CSTAEventBase evt) {
      event = evt;
    }

    /**
     * the run method that does the actual dispatching
     */
    @Override
    public void run() {
      // Listeners are called by index in registration order; additions or removals during a pass
      // take effect within that pass.
      for (int i = 0; i < listeners.size(); i++) {
        ((CstaEventListener)listeners.elementAt(i)).handleEvent(event);
      }
    }
  }
}
