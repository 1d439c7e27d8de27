package de.dalnenor.cti.csta;

import de.dalnenor.cti.csta.server.ServerTransportAdaptor;
import de.dalnenor.cti.csta.transport.CSTALoggerFactory;
import de.dalnenor.cti.csta.transport.CstaHandler;
import de.dalnenor.cti.csta.transport.TransportAdaptorFactory;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.Vector;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.config.Configurator;

/**
 * This class is what you, as the developer of CSTA applications, should deal
 * with most. You can use it to create a connection to a CSTA server. Example:
 * 
 * <pre>
 * CSTABean bean = new CSTABean(&quot;cstaserver.example:9000&quot;);
 * </pre>
 * 
 * To receive events you need to create objects that implement the
 * {@link CSTAListener CSTAListener} interface.
 */
public class CSTABean implements CstaHandler
{
				 
	private static final Logger log;

    /**
     * Silences the transport and message loggers before the first bean is used; later
     * configuration can raise them again.
     */
    static
    {
        Configurator.setLevel(CSTALoggerFactory.TRANSPORT_LOGGER, Level.FATAL);
        Configurator.setLevel(CSTALoggerFactory.MESSAGE_LOGGER, Level.FATAL);

        log = LogManager.getLogger("CSTABean");
    }

	/**
	 * Vector is synchronized, so listeners can be added or removed while a dispatcher is walking
	 * the list by index.
	 */
	private final Vector<CSTAListener> listeners = new Vector<CSTAListener>();

	/**
	 * 0 means no heartbeat; onClientAuthenticated only starts one for a positive interval.
	 */
	private long heartbeatInterval = 0L;

	private long connectTimeout = DEFAULT_CONNECT_TIMEOUT;

	private long requestTimeout = DEFAULT_REQUEST_TIMEOUT;

	private CSTALoggerFactory adaptor;

	private Thread thread;

	private SystemStatusHeartbeat heartbeat = null;

	private String name;

	/**
	 * Constant that can be used as a timeout for connections without any
	 * restrictions.
	 */
	public static final long NO_TIMEOUT = 0;

	/**
	 * Default timeout in milliseconds for establishing the connection.
	 */
	public static final long DEFAULT_CONNECT_TIMEOUT = 15 * 1000;

	/**
	 * Default timeout in milliseconds for waiting on the response to a
	 * synchronous request.
	 */
	public static final long DEFAULT_REQUEST_TIMEOUT = 30 * 1000;

	private CSTABean() {
		
	}

	/**
     * Creates a CSTABean for the specified address (the connection thread is not started, this must be done via the <code>connect()</code> method).
	 * 
	 * @param addr
	 *            an address of the machine running the adaptor server.
	 * @throws IOException
	 *             if an IO error occurs during connection.
	 * @throws UnknownHostException
	 *             if the supplied address cannot be resolved.
	 * @throws CSTAException
	 *             if for other reasons the connection cannot be
	 *             established.
	 */
	public CSTABean(String addr) throws IOException, UnknownHostException,
			CSTAException {
		name=addr;
		connectAdaptor(addr);
	}

	/**
	 * Same as {@link #CSTABean(String)} with the additional functionality of
	 * specifying a time out in milliseconds for the connection.
	 */
	public CSTABean(String addr, long timeout) throws IOException, UnknownHostException,
			CSTAException {
		name=addr;
		this.connectTimeout = timeout;
		connectAdaptor(addr);
	}

	/**
     * Same as {@link #CSTABean(String,long)}. In addition, the heartbeat interval
     * is specified. <b>See</b> {@link SystemStatusHeartbeat SystemStatusHeartbeat} for more information.
	 */
	public CSTABean(String addr, long timeout, long heartbeat)
			throws IOException, UnknownHostException, CSTAException {
		name=addr;
		this.connectTimeout = timeout;
		this.heartbeatInterval = heartbeat;
		connectAdaptor(addr);
	}

	/**
     * Constructor for server-side CSTABeans on the given socket.
	 * 
     * @param s a non-null socket, usually a spawned socket from a ServerSocket
	 * @throws IOException
	 *             if an IO error occurs during connection.
	 * @throws UnknownHostException
	 *             if an address cannot be resolved.
	 * @throws CSTAException
	 *             if for other reasons the connection cannot be
	 *             established.
	 */
	public CSTABean(Socket s, String ucsDir) throws IOException, UnknownHostException,
			CSTAException {
		name="Server listening on "+s.getPort();
		// -1 marks a server-side bean, which has no connect phase; getConnectTimeout returns it
		// unchanged.
		connectTimeout=-1;
		adaptor = new ServerTransportAdaptor(s,this,ucsDir);
		
	}

	/**
     * Constructor for server-side CSTABeans on the given socket. The listener is
     * added before the adaptor is created.
	 * 
     * @param listener a listener to add. It is valid to supply NULL in case one wishes not to use a listener.
	 * @param matcher
	 *            a matcher for ACSE credentials
	 * @throws IOException
	 *             if an IO error occurs during connection.
	 * @throws UnknownHostException
	 *             if an address cannot be resolved.
	 * @throws CSTAException
	 *             if for other reasons the connection cannot be
	 *             established.
	 */
	public CSTABean(Socket s, CSTAACSEAuthentication.ConnectStringMatcher matcher, CSTAListener listener) throws IOException, UnknownHostException,
			CSTAException {
		name="Server listening on "+s.getPort();
		// The listener is registered first so that it also gets events the adaptor raises once it
		// holds this bean.
		if (listener!=null) addListener(listener);
		connectTimeout=-1;
		adaptor = new ServerTransportAdaptor(s,this,matcher);
	}
	
	/**
	 * Returns the timeout that was specified when this CSTABean object was
	 * constructed.
	 * 
	 * @return the timeout for this CSTABean in milliseconds.
	 */
	public long getConnectTimeout() {
		return this.connectTimeout;
	}

	/**
	 * Returns a <em>copy</em> of the listener vector which contains all
	 * listeners currently registered with this CSTABean. Changes to this
	 * vector will not be transferred to the CSTABean itself. For that, use the
	 * {@link #addListener(CSTAListener)} resp.
	 * {@link #removeListener(CSTAListener)} methods.
	 * 
	 * @return a Vector containing all registered listeners.
	 */
	public Vector<CSTAListener> getListeners() {
		return new Vector<CSTAListener>(this.listeners);
	}

	/**
	 * Call this to check for connectivity.
	 * 
	 * @return true if the adaptor is connected and its thread is alive,
	 *         otherwise false.
	 */
	public boolean isConnected()
	{
		// Stays false until connect() has started the thread, even if the adaptor itself is
		// connected, so sends fail before connect().
		return adaptor!=null && adaptor.isConnected() && thread!=null && thread.isAlive();
	}

	/**
	 * Add the specified listener to the list. Each time a CSTAXMLMessage is received
	 * from the server the method <code>handleEvent(CSTAEvent)</code> of each
	 * listener is called with an event carrying the CSTAXMLMessage.
	 */
	public void addListener(CSTAListener l) {
		this.listeners.addElement(l);
	}

	/**
	 * Remove the specified listener from the list.
	 */
	public void removeListener(CSTAListener l) {
		this.listeners.removeElement(l);
	}

	/**
	 * Dispatch the response CSTAXMLMessage from the server.
	 */
	@Override
	public void handleResponse(CSTAXMLMessage msg) {
        // For a response, getResponse returns the request it answers, because linkResponse links
        // the two both ways; null means no pending request matched.
        final CSTAXMLMessage request = msg.getResponse();
        if (request != null)
        {
			// notify waiting request
			synchronized (request) {
				// The waiter is also woken by linkResponse; this extra notify does no harm because
				// waitForResponse rechecks its state.
				request.notify();
			}

            // responses to asynchronous requests are also passed to the listeners
            if (!request.isSynchronous()) dispatchEvent(new MessageEvent(this,msg));


		} else {
			// handle asynchronous response
			dispatchEvent(new MessageEvent(this, msg));
		}
		// Any response restarts the heartbeat timer, so the heartbeat interval counts from the
		// last message received.
		if (heartbeat!=null && heartbeat.isRunning()) heartbeat.resetTimer();
	}

	/**
	 * Starts the connection thread of an existing CSTABean. Note: you shall not call <code>connect()</code> twice.
	 * 
	 * @throws RuntimeException
	 *             if <code>connect()</code> gets invoked more than once.
	 */
	public void connect() throws IOException, UnknownHostException {
		log.debug("Starting connection to CSTA server ...");
        // A bean connects once; disconnect() clears the thread, which is the only way this check
        // passes again.
        if (thread!=null) throw new RuntimeException("Connection already started");
		// The thread is named after the session id, which makes it easy to match in thread dumps.
		this.thread = new Thread(adaptor, adaptor.getSessionId());
		thread.start();
		log.debug("Connection started: "+thread.toString());
	}


	/**
	 * Shuts down an existing connection to the transport adaptor.
	 */
	public void disconnect(){
		try	{
			log.debug("Received request to stop adaptor ...");
			if(adaptor!=null) adaptor.shutdown();
			// The event queue is shut down even without an adaptor; failures are only logged.
			eventQueue.shutdown();
			log.info("Shutdown complete.");
		}
		catch (Exception e) {
			log.warn("Exception occurred during adaptor shutdown.", e);
		}
		// Runs outside the try so the heartbeat stops even when the adaptor shutdown threw.
		if (heartbeat!=null && heartbeat.isRunning()) heartbeat.deactivate();		
		thread=null;
	}

	@Override
	public void onConnectionLost() {
		log.debug("Adaptor lost connection");
		dispatchEvent(new ConnectionLostEvent(this));
		if (heartbeat!=null && heartbeat.isRunning()) heartbeat.deactivate();
		// Local copy, so the adaptor field cannot change between the null check and the use.
		CSTALoggerFactory a = adaptor;
		if (a!=null) {
			Collection<CSTAXMLMessage> pending = CSTAXMLMessage.pendingFor(a.getSessionId()).values();
			log.debug("Cancelling pending requests for "+a.getSessionId()+": "+pending);
			// The requests are copied to an array first, so cancelling each one under its own lock
			// does not iterate the live map. Cancelled requests stay in the pending map.
			Object[] o = pending.toArray();
			for (int i=0;i<o.length;i++) {
				synchronized (o[i]) {
					((CSTAXMLMessage)o[i]).cancel();
				}
			}
		}
	}

	@Override
	public void onServerAuthenticated() {
		log.debug("Authentication successful (server side CSTABean)");
		dispatchEvent(new AuthenticatedEvent(this));
	}

	@Override
	@Deprecated
	public void onServerAuthenticatedLegacy() {
		onServerAuthenticated();
	}




	@Override
	public void onClientAuthenticated() {
		log.debug("Authentication successful (client side CSTABean)");

		// A running heartbeat is reused; a new one is only made when none exists or the old one
		// stopped. It is reactivated on every authentication.
		if (heartbeatInterval > 0)
		{
			if (heartbeat==null || !heartbeat.isRunning())
			{
				heartbeat = new SystemStatusHeartbeat(this.heartbeatInterval);
				heartbeat.setName("CSTASystemStatusHeartbeat/" + heartbeat.hashCode());
				heartbeat.start();
			}
			heartbeat.activate(this);
		}
		
	}

	/**
	 * Sends a CSTAXMLMessage asynchronously to the CTI server. 
	 * 
	 * @throws CSTAException
	 *             if an error occured during transmission.
	 */
	public void send(CSTAXMLMessage msg) throws CSTAException {
		getActiveAdaptor().send(msg);
	}

	/**
	 * Uses sendMessage rather than send; every failure, including a lost connection, is only
	 * logged.
	 */
	public void sendQuietly(CSTAXMLMessage msg) {
		try {
			getActiveAdaptor().sendMessage(msg);
		}
		catch (Exception e) {
			log.warn("Exception occurred during message sending.", e);
		}
	}
	
	/**
	 * Answers msg using reply's invoke id. Every error, including a missing connection, is logged
	 * and never propagated to the caller.
	 */
	public void sendReply(CSTAXMLMessage msg, CSTAXMLMessage reply) throws CSTAException {
		try {
			getActiveAdaptor().sendReply(msg,reply.getInvokeId());
		}
		catch (Exception e) {
			log.warn("Exception occurred during message sending.", e);
		}
	}

	/**
	 * Sends a CSTAXMLMessage synchronously to the CTI server using the default timeout.	 
	 * 
	 * 	@return the response CSTAXMLMessage.
	 * 	@throws CSTAException
	 *             if an error occured during transmission.     
	 *  @throws IllegalMonitorStateException
	 *             if called from the connection thread           
	 *  @throws CSTAConnectionLostException
	 *             if the connection to the adaptor is broken at the moment
	 *  
	 */
	public CSTAXMLMessage sendSynchronous(CSTAXMLMessage msg) throws CSTAException {
		return sendSynchronous(msg,requestTimeout);
	}

	/**
	 * Same as {@link #sendSynchronous(CSTAXMLMessage)}, but with an explicit timeout value.	 
	 */
	public CSTAXMLMessage sendSynchronous(CSTAXMLMessage msg, long timeout) throws CSTAException {
		// Calls from the adaptor's own thread are refused, so that thread is never blocked waiting
		// for up to the request timeout.
		if (Thread.currentThread().equals(thread)) throw new IllegalMonitorStateException("Cannot send reentrant synchronous request from event handler. See the "+this.getClass().getName()+" class documentation for details.");
        log.debug("Sending synchronous request "+msg.getRootName());
		long l = System.currentTimeMillis();
		// Must be set before send so handleResponse keeps the response away from the listeners.
		msg.setSynchronous(true);
		send(msg);
		CSTAXMLMessage ret = msg.waitForResponse(timeout);

		// null means timeout or cancellation; the connection state decides which exception the
		// caller sees.
		if (ret==null)
		{
			if (!isConnected())
				throw new CSTAConnectionLostException();
			else
				throw new ResponseTimeoutException();
		}

		log.debug("Received synchronous request response|"+msg.getRootName()+"|"+ret.getRootName()+"|"+(System.currentTimeMillis()-l)+" ms");
		return ret;
		
	}

	/**
	 * Set the timeout to be used for requests, resp. waiting for their responses.
	 *
	 * @param timeout
	 *            the timeout in milliseconds.
	 */
	public void setRequestTimeout(long timeout) {
		this.requestTimeout = timeout;
	}

	private void connectAdaptor(String addr) throws IOException,
			UnknownHostException, CSTAException {
		adaptor = TransportAdaptorFactory.create(addr, this,connectTimeout);
	}

	private void dispatchEvent(CSTAEvent event)
	{
        // Every event goes through eventQueue, which disconnect() shuts down.
        final EventDispatcher eventDispatcher = new EventDispatcher(event);
		eventQueue.execute(eventDispatcher);
	}

	/**
	 * Delivers an event to all registered listeners.
	 */
	public class EventDispatcher implements Runnable
	{

		private CSTAEvent event;

		public EventDispatcher(CSTAEvent event) {
			this.event = event;
		}

		@Override
		public void run()
		{
			// Indexes the live list: a listener added during dispatch still gets this event, and a
			// removal can make the loop skip the next one.
			for (int i = 0; i < listeners.size(); i++) {
				((CSTAListener) listeners.elementAt(i)).handleEvent(event);
			}
		}
	}

    /** Return a String representation of the CSTABean. */
	@Override
	public String toString()
	{
		return "CSTABean "+name;
	}

	/**
	 * Field initializers run before any constructor body, so dispatchEvent works even while a
	 * constructor is running.
	 */
	private DelayedExecutor eventQueue = new DelayedExecutor();

	private CSTALoggerFactory getActiveAdaptor() throws CSTAConnectionLostException
	{
		// Local copy, so the adaptor field cannot change between the check and the return.
		CSTALoggerFactory a = this.adaptor;
		log.debug("TransportAdaptor is "+a+" isConnected returns "+isConnected());
		if (isConnected() && a!=null)
			return a;
		else
			throw new CSTAConnectionLostException();
	}

	/* Asks the active adaptor to send a keep-alive to check connectivity. */
	public void sendKeepAlive() throws CSTAConnectionLostException
	{
		log.debug("getAdaptor returns "+getActiveAdaptor());		
		getActiveAdaptor().sendKeepAlive(); 
	}

	@Override
	protected void finalize() throws Throwable
	{
		log.debug("Finalizing CSTABean ...");
		// Stops the heartbeat thread if the bean is collected without disconnect().
		if (heartbeat!=null && heartbeat.isRunning()) heartbeat.shutdown();
		heartbeat=null;
		super.finalize();
	}

	public CSTALoggerFactory getAdaptor() {
		return adaptor;
	}

	public Thread getThread() {
		return thread;
	}
		  
}
