package de.dalnenor.cti.csta;

import org.apache.log4j.Logger;

/**
 * Simple thread that sends SystemStatus heartbeat requests to the server. 
 * 
 */
public class SystemStatusHeartbeat extends Thread 
{
	
	// logger
	private final static Logger log = Logger.getLogger("CSTASystemStatusHeartbeat");

	/**
	 * heartbeat interval in ms
	 */
	private long fInterval = 0;
	
	/**
	 * Flag that indicates if a shutdown was requested.
	 */
	private boolean fShutdownRequested = false;

	/**
	 * Flag that indicates if the thread sends heartbeats. 
	 */
	private boolean fActive = false;
	
	/**
	 * Flag that indicates if the timer was reset. 
	 */
	private boolean fTimerReset = true;

	/**
	 * The transport instance.
	 */
	private CstaBean fCSTABean = null;
	
	/**
	 * Create a new Heartbeat with the given intervall.
	 */
	public SystemStatusHeartbeat(long pInterval) 
	{
		fInterval = pInterval;
	}
	
	/**
	 * Thread main loop.
	 */
	public void run() 
	{
		log.debug("Heartbeat thread (interval: " + fInterval + " ms - hashcode: " + hashCode() + ") started ...");
		// While active it waits fInterval between heartbeats. While inactive it waits until
		// notified.
		while (fShutdownRequested == false) 
		{
			try 
			{
				synchronized(this)
				{
					if (fShutdownRequested == false)
					{
						if (fActive == true)
						{	
							// Cleared before waiting. resetTimer sets it and notifies, so that
							// wake-up sends nothing and the next pass starts a fresh interval.
							// Only a wait that runs out without a reset sends a heartbeat.
							fTimerReset = false;
							wait(fInterval);						
						}
						else
						{
							// Only activate (through resetTimer), deactivate or shutdown end this
							// wait.
							wait();
						}					
					} 
				} 
			} 
			catch (Exception pEx) 
			{
				log.error("Exception occurred while waiting for next SystemStatus heartbeat.", pEx);
			} 
			if ((fShutdownRequested == false) && (fActive == true) && 
				(fTimerReset == false)) 
			{
				// Copied to a local because deactivate may set fCSTABean to null from another
				// thread.
				CstaBean bean = fCSTABean;
				if (bean != null) 
				{
					CstaXmlMessage response = null;
					try 
					{
						response = bean.sendSynchronous(CstaRequestFactory.createRequest("RequestSystemStatus"));
						// A null response is ignored, and a CSTAErrorCode answer is accepted
						// silently.
						if (( response != null) &&
							( !response.getName().equals("RequestSystemStatusResponse"))) 
						{
							if(!response.getName().equals("CSTAErrorCode"))
							{
								log.error("No correct response for RequestSystemStatus request received! This should not happen!");								
							}
						}
					} 
					catch(CSTAConnectionLostException cle)
					{
						// a lost connection is ignored here
					}
					catch (RequestTimeoutException e) 
					{
						log.warn("CSTATimeoutException occurred while sending SystemStatus request. Try to restart transport adaptor ...");
						try 
						{
							// deactivate the heartbeat
							CstaBean cBean = bean;
							// Deactivated before resetTransport, so no further heartbeats go out
							// until activate is called again.
							deactivate();
							
							// try to reactivate the connection
							cBean.resetTransport();
						} 
						catch (CSTAConnectionLostException cle) {
							log.error("CSTAConnectionLostException occured " + cle);
						}
						
					} 
					catch(Exception e) 
					{
						log.error("Exception occurred while sending SystemStatus request.", e);											
					} 
				} 
				else 
				{
					log.warn("Could not send SystemStatusRequest (fCSTABean is NULL)!");
				}
			} 
		} 
	
		log.debug("Heartbeat thread shut down (" + hashCode() + ").");
	}
	
	/**
	 * Reset the timer for next heartbeat. The timer counting is started again. 
	 */
	public synchronized void resetTimer() 
	{
		if (fActive == true) 
		{
			fTimerReset = true;
			notify();
		} 
		else 
		{
			log.debug("Reset heartbeat timer - not needed (deactivated) ...");
		} 
	} 
	
	/**
	 * Returns true if the thread is alive and no shutdown was requested.
	 */
	public synchronized boolean isRunning() 
	{
		return ((isAlive() == true) && (fShutdownRequested == false));
	}
	
	/**
	 * Activate the heartbeat and send a SystemStatus request at the next interval. 
	 */
	public synchronized void activate(CstaBean pBean) 
	{
		if (fActive == false) 
		{
			log.debug("Activate heartbeat (" + hashCode() + ") ...");
			fCSTABean = pBean;
			fActive = true;
			// Wakes the thread from its untimed wait so it starts timing the interval.
			resetTimer();
		} 
	} 

	/**
	 * Deactivate the heartbeat. 
	 */
	public synchronized void deactivate() 
	{
		if (fActive == true) 
		{
			log.debug("Deactivate heartbeat (" + hashCode() + ") ...");
			fCSTABean = null;
			fActive = false;
			notify();
		} 
	}
	
	/**
	 * Shutdown the heartbeat thread. 
	 */
	public synchronized void shutdown() 
	{
		log.debug("Shutdown heartbeat thread (" + hashCode() + ") ...");
		fShutdownRequested = true;
		// Ends either kind of wait, and the loop exits without sending.
		notify();
	}
	
}
