package de.dalnenor.cti.csta.device;

import de.dalnenor.cti.csta.CstaXmlMessage;
import de.dalnenor.cti.csta3.RequestMessage;
import de.dalnenor.cti.csta3.ErrorResponse;
import de.dalnenor.cti.csta3.CstaConnection;

import org.apache.log4j.Logger;

/**
 * Provides the ability to monitor the Server Layer of a CSTA server.
 * 
 */
public class ServerStateMonitor 
{

	/**
	 * Our logger.
	 */
	private final static Logger log = Logger.getLogger(ServerStateMonitor.class);


	/**
	 * Initializing phase of the csta server
	 */
	protected final static int INITIALIZING = 0; 
	
	/**
	 * normal operation phase of the csta server
	 */
	protected final static int NORMAL = 1;
	/**
	 * out of service phase of the csta server
	 */
	protected final static int OUT_OF_SERVICE = 2;
	/**
	 * enabled phase of the csta server
	 */
	protected final static int ENABLED = 3; 



	/**
	 * The phase of the server (see and use above constants).
	 */
	private int state;

	/**
	 * Transport adaptor that receives the status messages of the monitor.
	 */
	private CstaConnection listener; 
	

	/**
	 * Private constructor, used by the public one.
	 */
	private ServerStateMonitor() 
	{
	}

	/**
	 * Default constructor for a monitor which reports events to the specific listener.
	 */
	public ServerStateMonitor(CstaConnection pTransportAdaptor) 
	{
		// state starts at 0, which is INITIALIZING.
		this();
		listener = pTransportAdaptor;
	}

	/**
	 * Report an out of service situation to the monitor. 
	 */
	public void reportOutOfService() 
	{
		log.info("*** server layer out of Service");

		setOutOfService();
	}

	/**
	 * Report an in service situation to the monitor. 
	 */
	public synchronized void reportInService() 
	{
		// Coming back from OUT_OF_SERVICE passes through ENABLED, so two status events go out,
		// "enabled" then "normal".
		if (state == OUT_OF_SERVICE) 
		{
			log.info("*** server layer back in Service");

			setEnabled();
		} 
		else 
		{
			log.info("*** server layer in Service");

		}
		setNormal();
	}

	protected synchronized void setNormal() 
	{
		int old = getState();
		
		state = NORMAL;
		
		int newState = getState();
		
		// Events go out only on a real change, so repeated reports do not resend.
		if (old != newState)
		{
			notifyStatus();
		}		
	}

	protected synchronized void setOutOfService() 
	{
		int old = getState();

		state = OUT_OF_SERVICE;
		
		int newState = getState();
		
		if (old != newState)
		{
			notifyStatus();
		}		
	}

	protected synchronized void setEnabled() 
	{
		int old = getState();
		
		state = ENABLED;
		
		int newState = getState();
		
		if (old != newState)
		{
			notifyStatus();
		}		
	}

	public synchronized void notifyStatus() 
	{
		// Build or send failures are dropped, and the new state stays recorded.
		try
		{
			CstaXmlMessage  message = CstaMessageBuilder.buildSystemStatusEvent(getStateName());
			
			listener.send(new RequestMessage(listener.nextInvokeId(), message));

		}
		catch (Exception e)
		{
			// ignored
		}
	}

	public synchronized void sendEvent(RequestMessage pRequest) 
	{
		try
		{
			CstaXmlMessage message = CstaMessageBuilder.buildRequestSystemStatusResponse(getStateName());
			
			// Answers pRequest with the current state name, and failures are dropped.
			listener.send(new ErrorResponse(pRequest, message));
		}
		catch (Exception e)
		{
			// ignored
		}
	}

	public synchronized String getStateName() 
	{
		// INITIALIZING and OUT_OF_SERVICE both report "initializing". NORMAL and any other value
		// report "normal".
		switch (getState()) 
		{

			case ENABLED:
				return "enabled"; 
			case INITIALIZING:
			case OUT_OF_SERVICE:
				return("initializing");
		}
			return "normal";
	}

	protected synchronized int getState() 
	{
		return state; 
	}	

}
