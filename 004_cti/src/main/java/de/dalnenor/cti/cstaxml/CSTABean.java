package de.dalnenor.cti.cstaxml;

import de.dalnenor.cti.cstaxml.spi.CSTAXMLTransportAdaptor;
import de.dalnenor.cti.cstaxml.spi.CSTAXMLTransportAdaptorCallbackInterface;
import de.dalnenor.cti.cstaxml.spi.CSTAXMLTransportAdaptorFactory;
import de.dalnenor.cti.cstaxml.transport.CSTAXMLPlainTCPSocketAdaptor;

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
 * Java Bean for communications with a CSTA-Server through the use of
 * XML. It will use a CSTAXMLTransportAdaptor to transport the XML
 * messages.
 *
 * <h4>Important note about sendSynchronousRequest and EventHandlers</h4>
 * Please note that it is not possible to call the
 * sendSynchronousRequest() methods from within an event handler running
 * on the transport adaptor reader thread, since this would lead to a
 * reentrant synchronization problem. Example:
 * <pre>
 * void eventOccurred( CSTAEvent anEvent )
 * {
 *    // This call gives an exception and will never return
 *    CSTASetAgentState reqSetAgentState = new CSTASetAgentState();
 *    reqSetAgentState.setAgentID( "1023" );
 *    reqSetAgentState.setAgentGroup( "Backoffice" );
 *    reqSetAgentState.setAgentWorkMode( WORKMODE_AFTERCALLWORK );
 *    reqSetAgentState.setReasonCode( fReasonCode );
 *
 *    CSTAResponse csetResp = (CSTAResponse) fAgentPhone.sendSynchronousRequest( reqSetAgentState );
 * }
 * </pre>
 * <p>
 *  There is also a method on the CSTABean, which returns the thread
 *  reading from the socket. This method is
 *  called CSTABean.getTransportAdaptorReaderThread() and can be
 *  checked before making any synchronous calls like shown below.
 * </p>
 * <pre>
 * void eventOccurred( CSTAEvent anEvent )
 * {
 *   if (!fCstaBean.getTransportAdaptorReaderThread().equals(Thread.currentThread()))
 *   {
 *      try
 *      {
 *         CSTACSTASetAgentStateRes resp = (CSTACSTASetAgentStateRes) fCstaBean.sendSynchronousRequest(reqSetAgentState);
 *         //evaluate resp
 *      }
 *      catch (Exception ex)
 *      {
 *         //handle exceptions
 *      }
 *   }
 *  //other code
 * }
 * </pre>
 */
public class CSTABean implements CSTAXMLTransportAdaptorCallbackInterface
{
    /**
     * In ms. Passed to the transport adaptor factory; beans built on an accepted socket use -1
     * instead.
     */
    public static final long DEFAULT_RECONNECT_INTERVAL = 15000L;

    /**
     * In ms (30 s). The default used by sendSynchronousRequest without an explicit timeout.
     */
    public static final long DEFAULT_RESPONSE_TIMEOUT = 30000L;

    /**
     * Zero disables the heartbeat: notifyAuthenticationSuccessfulClientSide only starts one for a
     * positive interval.
     */
    public static final long DEFAULT_HEARTBEAT_INTERVAL = 0L;

    /**
     * Runs once at class load and forces both transport adaptor loggers to FATAL, overriding any
     * level the log configuration gave them. Needs log4j-core at runtime.
     */
    static
    {
    	// Programmatically set the log level
    	Configurator.setLevel( CSTAXMLTransportAdaptor.fLog, Level.FATAL );
    	Configurator.setLevel( CSTAXMLTransportAdaptor.fRawXMLMsgLog, Level.FATAL );
    };
	private static final Logger fLog = LogManager.getLogger( "CSTABean" );

	/**
	 * A Vector, so adds and removes from other threads are synchronized. CSTAEventPublisher reads
	 * it live by index.
	 */
	private Vector<CSTAEventListener> fListeners = new Vector<CSTAEventListener>();

	private long fReconnectInterval             = DEFAULT_RECONNECT_INTERVAL;
	private long fResponseTimeout               = DEFAULT_RESPONSE_TIMEOUT;
	private long fHeartbeatInterval             = DEFAULT_HEARTBEAT_INTERVAL;


    private CSTAXMLTransportAdaptor fAdaptor;
	private Thread            fAdaptorThread;
	private CSTASystemStatusHeartbeat fHeartbeatThread = null;
	private String              fBeanInfo;
	private DelayedExecutor     fExecutor = new DelayedExecutor();

	/**
	 * Blocks no-argument construction; every bean needs a connect string or a socket.
	 */
	@SuppressWarnings("unused")
	private CSTABean()
	{
	}

	/**
	 * Creates a bean for the given connect string.
   * @param aConnectString the connection information for the host.
   * @throws IOException if IO operations on the socket failed.
   * @throws CSTAException if CSTA exceptional conditions occured (e.g. authentication failed).
   * @throws UnknownHostException if the host cannot be connected to.
	 */
	public CSTABean( String aConnectString ) throws IOException, UnknownHostException, CSTAException
	{
        fBeanInfo = aConnectString;
        createAdaptorForConnectString( aConnectString );
	}

    /**
     * Creates a bean for the given connect string.
     * @param aConnectString the connection information for the host.
     * @param aReconnectInterval the time in millis to wait
     *        before a reconnect should be tried.
     * @throws IOException if IO operations on the socket failed.
     * @throws CSTAException if CSTA exceptional conditions occured (e.g. authentication failed).
     * @throws UnknownHostException if the host cannot be connected to.
     */
    public CSTABean( String aConnectString, long aReconnectInterval ) throws IOException, UnknownHostException, CSTAException
    {
        fBeanInfo = aConnectString;
        // Must be set before createAdaptorForConnectString, which hands the interval to the
        // factory.
        fReconnectInterval = aReconnectInterval;
        createAdaptorForConnectString( aConnectString );
    }

    /**
     * Creates a bean for the given connect string.
     * @param aConnectString the connection information for the host.
     * @param aReconnectInterval the time in millis to wait
     *        before a reconnect should be tried.
     * @param aHeartbeatInterval the interval to wait for sending heartbeat messages.
     * @throws IOException if IO operations on the socket failed.
     * @throws CSTAException if CSTA exceptional conditions occured (e.g. authentication failed).
     * @throws UnknownHostException if the host cannot be connected to.
     */
    public CSTABean( String aConnectString, long aReconnectInterval, long aHeartbeatInterval )
        throws IOException, UnknownHostException, CSTAException
    {
        fBeanInfo = aConnectString;
        fReconnectInterval = aReconnectInterval;
        // Not used until client-side authentication succeeds, where it decides whether a heartbeat
        // starts.
        fHeartbeatInterval = aHeartbeatInterval;
        createAdaptorForConnectString( aConnectString );
    }

    /**
     * Constructor to build a bean around an accept()ed socket.
     * @throws IOException in case of an IO or socket error
     * @throws CSTAException if CSTA exceptional conditions occured (e.g. authentication failed).
     * @throws UnknownHostException if the host cannot be connected to.
     */
    public CSTABean( Socket aSocket, String anAuthenticationSequence ) throws IOException, UnknownHostException, CSTAException
    {
        fBeanInfo = "Server listening on " + aSocket.getPort();
        // No reconnect for an accepted socket; the heartbeat interval stays at the default 0.
        fReconnectInterval = -1;
        fAdaptor = new CSTAXMLPlainTCPSocketAdaptor( aSocket, this, anAuthenticationSequence );
    }

    /**
     * Constructor to build a bean around an accept()ed socket.
     * This version additionally allows to specify a listener, which
     * is bound immediately against the newly spawned CSTABean.
     * The listener will then receive a CSTAAuthenticationSuccessfulEvent
     * when the authentication is accepted and a CSTAConnectionLostEvent
     * when the connection is lost.
     * @param aSocket the socket passed to the new CSTABean
     * @param anAuthCallback the authentication information, which is used to verify if the incoming client is valid.
     * @param anEventListener the event listener, which is added to the new CSTABean.
     * @throws IOException in case of an IO or socket error
     * @throws CSTAException if CSTA exceptional conditions occured (e.g. authentication failed).
     * @throws UnknownHostException if the host cannot be connected to.
     */
    public CSTABean( Socket aSocket, CSTAACSEAuthentication.AuthenticationCallback anAuthCallback,
                     CSTAEventListener anEventListener ) throws IOException, UnknownHostException, CSTAException
    {
        fBeanInfo = "Server listening on " + aSocket.getPort();
        // Added before the adaptor is built, so the listener is already registered for anything
        // the adaptor triggers from then on.
        if( anEventListener != null )
        {
          addCSTAEventListener( anEventListener );
        }
        fReconnectInterval = -1;
        fAdaptor = new CSTAXMLPlainTCPSocketAdaptor( aSocket, this, anAuthCallback );
    }

    public long getReconnectInterval()
    {
        return fReconnectInterval;
    }

    public Vector<CSTAEventListener> getEventListeners()
    {
    	// Returns a copy; changing it does not touch the registered listeners.
    	Vector<CSTAEventListener> copyOfListeners = new Vector<CSTAEventListener>( fListeners );
    	return copyOfListeners;
    }

    public boolean isConnected()
    {
    	// False before startConnection and after stopConnection, because fAdaptorThread must be
    	// set and alive.
    	return fAdaptor != null && fAdaptor.isConnected() && (fAdaptorThread != null && fAdaptorThread.isAlive());
    }

    /**
	 * Adds a listener interface to this instance.
	 * @param aListener the listener to add.
	 */
	public void addCSTAEventListener( CSTAEventListener aListener )
	{
		fListeners.addElement( aListener );
	}

	/**
	 * Remove a listener interface from this instance.
	 * @param aListener the listener to remove.
	 */
	public void removeCSTAEventListener( CSTAEventListener aListener )
	{
		fListeners.removeElement( aListener );
	}

	/**
	 * Implementation of the Callback-interface for the use with the adaptor.
	 * @param aMsg the message to handle.
	 */
	public void handleCSTAXMLMessage( CSTAXMLMessage aMsg )
	{
		//Handle synchronous request
		if( aMsg.getPeer() != null )
		{
			//Get hold of the sending thread to tell him, that another
			//request-object is available
			synchronized( aMsg.getPeer() )
			{
				// notify needs the peer's monitor. It wakes one thread waiting on that request
				// object, the caller in sendSynchronousRequest.
				aMsg.getPeer().notify();
			}
			//synchronous answer requests will be handled in the sending thread too.
            //Only send an event, if this request was not a request
            //which we should deliver to the calling thread.
            if( !aMsg.getPeer().isSynchronousRequest() )
            {
            	publishEvent( new CSTAMessageEvent( this, aMsg ) );
            }

		}
		else
		{
			//messages without a waiting peer are published as events
			publishEvent( new CSTAMessageEvent( this, aMsg ) );
		}

        // Every received message, responses included, resets the heartbeat timer.
        if( fHeartbeatThread != null && fHeartbeatThread.isActive() )
        {
            fHeartbeatThread.resetTimer();  //reset the timer for the next event
        }

	}

    /**
     * Starts the adaptor on its own thread and polls up to 150 x 100 ms = 15 s for isConnected. It
     * returns without error even if the connection is still down, so callers check isConnected.
     */
    public void startConnection() throws IOException, UnknownHostException
    {
        fLog.debug("Starting connection to CSTA server ...");

        if( fAdaptorThread != null )  //This check makes sure, we cannot accidentally start the connection thread twice.
        {
            throw new RuntimeException("Connection already started");
        }
        fAdaptorThread = new Thread( fAdaptor, fAdaptor.getUniqueThreadName() );
        fAdaptorThread.start();
        //Wait (bounded) until the adaptor has connected and finished the ACSE exchange, so the first request can be sent
        for( int i = 0; i < 150 && !isConnected(); i++ )
        {
            try
            {
                // An interrupt is swallowed and polling continues.
                Thread.sleep( 100 );
            }
            catch( InterruptedException iEx )
            {
            }
        }

        fLog.debug("Connection started: " + fAdaptorThread.toString() );
    }

    /**
     * Shuts down the adaptor and the event executor, then the heartbeat, and clears fAdaptorThread
     * so startConnection passes its check again.
     */
    public void stopConnection()
    {
    	try
    	{
    		fLog.debug("Received request to stop adaptor ...");
    		if( fAdaptor != null)
                fAdaptor.shutdown();
            fExecutor.shutdown();
    		fLog.info("Shutdown complete.");
    	}
    	catch( Exception ex )
    	{
    		//Catch any exception so the rest of the shutdown still runs
    		fLog.warn("Exception occurred during adaptor shutdown.", ex );
    	}
        if( fHeartbeatThread != null && fHeartbeatThread.isActive() )
        {
            fHeartbeatThread.deactivateHeartbeat();
        }
        if( fHeartbeatThread != null ) fHeartbeatThread.shutdown();
    	//Make sure, that we don't accidentally have a dangling reference to the adaptor thread
    	fAdaptorThread = null;
    }

    /**
     * Listeners are told first, then the heartbeat is paused, then the requests pending for this
     * adaptor's unique thread name are cancelled.
     */
    public void notifyConnectionLost()
    {
    	fLog.debug("Adaptor lost connection");

    	publishEvent( new CSTAConnectionLostEvent( this ) );

        if( fHeartbeatThread != null && fHeartbeatThread.isActive() )
        {
            fHeartbeatThread.deactivateHeartbeat();
        }

    	CSTAXMLTransportAdaptor ta = fAdaptor; //Storing it to make sure we have no NPE risk
        if( ta != null )
        {
            //Cancel all requests associated with the connection ID
            Collection<CSTAXMLMessage> colPendingMsgs = CSTAXMLMessage.getPendingRequestsForConnectionID( ta.getUniqueThreadName() ).values();
            fLog.debug("Cancelling pending requests for " + ta.getUniqueThreadName() + ": " + colPendingMsgs );
            Object[] pendingMsgs = colPendingMsgs.toArray();  //Copy to an array, the collection may change while cancelling
            for( int i=0; i<pendingMsgs.length; i++ )
            {
                // Each request is cancelled while holding its monitor, the same kind of lock
                // handleCSTAXMLMessage takes before notify.
                synchronized( pendingMsgs[i] )
                {
                    CSTAXMLMessage msg = (CSTAXMLMessage) pendingMsgs[i];
                    msg.cancelRequest();
                }
            }
        }
    }

    /**
     * Server-side counterpart; publishes to listeners such as one passed to the socket
     * constructor.
     */
    public void notifyAuthenticationSuccessfull()
    {
        fLog.debug("Authentication successful (server side CSTABean)");
        publishEvent( new CSTAAuthenticationSuccessfulEvent( this ) );
    }

    /**
     * Only a positive interval starts a heartbeat. An active heartbeat thread is reused; a new one
     * is made when none exists or the old one is inactive.
     */
    public void notifyAuthenticationSuccessfulClientSide()
    {
        fLog.debug("Authentication successful (client side CSTABean)");

        if( fHeartbeatInterval > 0 )
        {
            if( fHeartbeatThread == null || !fHeartbeatThread.isActive() )
            {
                fHeartbeatThread = new CSTASystemStatusHeartbeat( fHeartbeatInterval );
                // The hashCode keeps successive heartbeat thread names apart in logs.
                fHeartbeatThread.setName("CSTASystemStatusHeartbeat/" + fHeartbeatThread.hashCode() );
                fHeartbeatThread.start();
            }
            fHeartbeatThread.activateHeartbeat( this );
        }
    }

    /**
     * Sends a request to the CSTA server.
     * @param aRequest
     * @throws CSTAException if sending the CSTA message failed, because writing to the socket failed.
     */
    public void sendRequest( CSTAXMLMessage aRequest ) throws CSTAException
    {
    	// Throws CSTAConnectionLostException when isConnected is false.
    	getAdaptorOrThrow().sendCSTAXMLMessage( aRequest );
    }

    /**
     * Sends a CSTA event to the CSTA server.
     * Errors during sending are logged and ignored.
     *
     * @param anEvent
     * @throws CSTAException if sending the CSTA message failed, because writing to the socket failed.
     */
    public void sendEvent( CSTAXMLMessage anEvent ) throws CSTAException
    {
        try
        {
            // CSTAConnectionLostException from getAdaptorOrThrow is caught below too, so callers
            // never see it.
            getAdaptorOrThrow().sendCSTAXMLEvent( anEvent );
        }
        catch( Exception ex )
        {
            fLog.warn("Exception occurred during message sending.", ex );
        }
        // sending error is logged but ignored
    }

    /**
     * Sends a response to the CSTA server.
     * Beside the response the invokeId from the request must be provided.
     * Errors during sending are logged and ignored.
     * @throws CSTAException if sending the CSTA message failed, because writing to the socket failed.
     */
    public void sendResponse( CSTAXMLMessage aResponse, CSTAXMLMessage aRequest ) throws CSTAException
    {
        try
        {
            // A null aRequest ends in NullPointerException, which is caught and logged like a send
            // error.
            getAdaptorOrThrow().sendCSTAXMLResponse( aResponse, aRequest.getInvokeID() );
        }
        catch( Exception ex )
        {
            fLog.warn("Exception occurred during message sending.", ex );
        }
    }

    /**
     * This method synchronously sends a CSTA message to the CSTA server
     * and waits until a messages with the same invokeID is received from the
     * server.
     * The maximum wait time is the response timeout (see {@link #setResponseTimeout(long)}).
     * @param aRequest
     * @throws CSTATimeoutException if the peer did not answer until the timeout expires.
     * @throws CSTAException if sending the CSTA message failed, because writing to the socket failed.
     */
    public CSTAXMLMessage sendSynchronousRequest( CSTAXMLMessage aRequest ) throws CSTAException
    {
    	return sendSynchronousRequest( aRequest, fResponseTimeout );
    }

    /**
     * This method synchronously sends a CSTA message to the CSTA server
     * and waits until a messages with the same invokeID is received from the
     * server or the maximum wait time has elapsed.
     * Note that this method will log the time elapsed between request
     * sending and receiving the response message in the debug logging level.
     * @param aRequest
     * @throws CSTATimeoutException if the peer did not answer until the timeout expires.
     * @throws IllegalMonitorStateException if called from the transport adaptor reader thread.
     * @throws CSTAException if sending the CSTA message failed, because writing to the socket failed.
     */
    public CSTAXMLMessage sendSynchronousRequest( CSTAXMLMessage aRequest, long aTimeout ) throws CSTAException
    {
        // The reader thread delivers the response, so a wait on that same thread could not be
        // woken before the timeout.
        if( Thread.currentThread().equals( fAdaptorThread ) )
        {
            throw new IllegalMonitorStateException("Cannot send reentrant synchronous request from event handler. See the "
                    + getClass().getName() + " class documentation for details.");
        }
        fLog.debug("Sending synchronous request " + aRequest.getMessageType() );
    	CSTAXMLMessage response = null;
    	long startTime = System.currentTimeMillis();
    	// Set before sending so handleCSTAXMLMessage does not also publish the response as an
    	// event.
    	aRequest.setSynchronousRequest( true );
        sendRequest( aRequest );
    		//Wait until the aRequest-Object we have just sent is
        //filled with the received response by the listening thread.
        response = aRequest.waitForPeer( aTimeout );
        if( response == null ) //Timeout, no response received
        {
            // Which exception is thrown depends on the connection state now: disconnected gives
            // CSTAConnectionLostException, connected gives CSTATimeoutException.
            if( !isConnected() )
            {
                throw new CSTAConnectionLostException();
            }
            else
            {
                throw new CSTATimeoutException();
            }
        }

        fLog.debug("Received synchronous request response|" + aRequest.getMessageType() + "|" + response.getMessageType() + "|"+
				  (System.currentTimeMillis()-startTime) + " ms" );
    	return response;
    }

    /**
     * Defines the timeout for the synchronous {@link #sendSynchronousRequest(CSTAXMLMessage)} method.
     * CAUTION: This value will be used for all synchronous requests until it is
     * reset to another value. The default value is DEFAULT_RESPONSE_TIMEOUT.
     * @param aTimeout
     */
    public void setResponseTimeout( long aTimeout )
    {
    	// Affects only later calls of the one-argument sendSynchronousRequest; the two-argument
    	// form ignores it.
    	fResponseTimeout = aTimeout;
    }

    private void createAdaptorForConnectString( String aConnectString ) throws IOException, UnknownHostException, CSTAException
    {
    	// The adaptor is created here but only runs once startConnection starts its thread.
    	fAdaptor = CSTAXMLTransportAdaptorFactory.getInstance( aConnectString, this, fReconnectInterval );
    }

    /**
     * Publishes a CSTAEvent to all listeners.
     * @param anEvent
     */
    private void publishEvent( CSTAEvent anEvent )
    {
    	//Wrap the whole notification work in an event publisher class
    	//and execute it with a delayed executor.
    	CSTAEventPublisher cSTAEventPublisher = new CSTAEventPublisher( anEvent );

        // Listeners are called from the publisher's run, under fExecutor's control, not directly
        // here.
        fExecutor.execute( cSTAEventPublisher );
    }

    public String toString()
    {
        return "CSTABean " + fBeanInfo;
    }

    private CSTAXMLTransportAdaptor getAdaptorOrThrow() throws CSTAConnectionLostException
    {
        CSTAXMLTransportAdaptor ta = fAdaptor;  //Stored to a local variable to make sure
        //it is not sub-sequently set to null somewhere during processing.
        fLog.debug("TransportAdaptor is " + ta + " isConnected returns " + isConnected() );
        if( !isConnected() || ta == null )
        {
            throw new CSTAConnectionLostException();
        }
        return ta;
    }

    /**
     * Only closes the current adaptor's socket. Either call throws CSTAConnectionLostException
     * when not connected.
     */
    public void restartTransportAdaptor() throws CSTAConnectionLostException
    {
        fLog.debug("getAdaptor returns " + getAdaptorOrThrow() );
        getAdaptorOrThrow().closeSocket();
    }


    /**
     * Delivers one event to every listener in registration order.
     */
    public class CSTAEventPublisher implements Runnable
    {
    	private CSTAEvent fEvent;

    	public CSTAEventPublisher( CSTAEvent anEvent )
    	{
    		fEvent = anEvent;
    	}

		public void run()
		{
			// Reads the live Vector by index, so a listener added during delivery also gets this
			// event.
			for ( int i = 0; i < fListeners.size(); i++ )
	    	{
	    		CSTAEventListener target = (CSTAEventListener)fListeners.elementAt(i);

	    		//Push the event to the listeners
	    		target.eventOccurred( fEvent );
	    	}
		}
    }

    @Override
    protected void finalize() throws Throwable
    {
        fLog.debug("Finalizing CSTABean ...");
        // finalize is deprecated and runs, if at all, only at garbage collection; stopConnection
        // shuts the heartbeat down explicitly.
        if( fHeartbeatThread != null && fHeartbeatThread.isActive() )
        {
            fHeartbeatThread.shutdown();
        }
        fHeartbeatThread = null;
        super.finalize();
    }

    /**
     * @return the transport adaptor used by this bean.
     */
    public CSTAXMLTransportAdaptor getTransportAdaptor()
    {
    	return fAdaptor;
    }
    /**
     * used for filtering, if the caller is the same as the Adaptator-Reader Thread
     * to avoid reentrant behavior of the application
     * @return the transport adaptor reader thread, or null if the connection is not started.
     */
    public Thread getTransportAdaptorReaderThread()
    {
    	// Null before startConnection and after stopConnection, so an equals call on the result,
    	// as in the class documentation, needs a started connection.
    	return fAdaptorThread;
    }
}
