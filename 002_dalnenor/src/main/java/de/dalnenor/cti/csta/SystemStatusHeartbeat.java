/*
 * Worker thread that sends a RequestSystemStatus request through a CSTABean whenever a full
 * interval passes without a reset. activate supplies the transport and starts timing, resetTimer
 * restarts the interval, deactivate clears the transport so the thread waits with no timeout, and
 * shutdown ends the loop. The caller-side methods change the flags under this object's monitor and
 * wake the worker with notify. A response timeout deactivates the heartbeat and calls
 * sendKeepAlive on the transport it was using.
 */
package de.dalnenor.cti.csta;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SystemStatusHeartbeat extends Thread {
	private final static Logger logger_ = LogManager.getLogger("CSTASystemStatusHeartbeat");
	private long interval_ = 0L;
	private boolean shutdown_ = false;
	private boolean isActive_ = false;
	private boolean resetPending_ = true;
	private CSTABean transport_ = null;

	public SystemStatusHeartbeat(long heartbeatIntervalInMilliseconds) {
		interval_ = heartbeatIntervalInMilliseconds;
	}

	@Override
	public void run() {
		logger_.debug("Heartbeat thread (interval: " + interval_ + " ms - hashcode: " + hashCode() + ") started ...");
		while (!shutdown_) {
			// Wait for next heartbeat timeout
			try {
				synchronized (this) {
					if (!shutdown_) {
						// resetPending_ is cleared before each timed wait. A resetTimer call
						// during the wait sets it again, so no request goes out and the loop
						// starts a new interval. With a 30000 ms interval and a reset 20 s in, the
						// next request comes 30 s after the reset. An interval of 0 waits until
						// notified.
						if (isActive_) {
							resetPending_ = false;
							wait(interval_);
						} else {
							wait();
						}
					}
				}
			} catch (Exception except) {
				logger_.error("Exception occurred while waiting for next SystemStatus heartbeat.", except);
			}

			if (!shutdown_ && isActive_ && !resetPending_) {
				// Time to send a request
				CSTABean transport;
				// The transport is copied under the lock so a concurrent deactivate clearing it
				// cannot affect this send.
				synchronized (this) {
					transport = transport_;
				}
				if (transport!=null) {
					Object responseObject = null;
					try {
						CSTAXMLMessage csta = transport.sendSynchronous(CSTATelephonyService.createRequest("RequestSystemStatus"));
						// A null reply is accepted without logging; only replies with some other
						// message name are logged.
						if (csta != null && !csta.getMessageName().equals("RequestSystemStatusResponse") && !csta.getMessageName().equals("CSTAErrorCode")) {
							// This should not happen
							logger_.error("No correct response for RequestSystemStatus request received! This should not happen!");
						}
					} catch (CSTAConnectionLostException eCTIConn) {
						// Ignored; the timer is not reset.
					} catch (ResponseTimeoutException eCTITimeout) {
						logger_.warn("CSTATimeoutException occurred while sending SystemStatus request. Try to restart transport adaptor ...");
						try {
							// The local copy keeps the transport, because deactivate clears
							// transport_.
							CSTABean driver = transport;
							deactivate();
							driver.sendKeepAlive();
						} catch (CSTAConnectionLostException eCTIConn) {
							logger_.error("CSTAConnectionLostException occured " + eCTIConn);
						}
					} catch (Exception except) {
						logger_.error("Exception occurred while sending SystemStatus request.", except);
					}
				} else {
					logger_.warn("Could not send SystemStatusRequest (fCSTABean is NULL)!");
				}
			}
		}
		logger_.debug("Heartbeat thread shut down (" + hashCode() + ").");
	}

	public synchronized void resetTimer() {
		if (isActive_) {
			resetPending_ = true;
			notify();
		} else {
			logger_.debug("Reset heartbeat timer - not needed (deactivated) ...");
		}
	}

	public synchronized boolean isRunning() {
		return isAlive() && !shutdown_;
	}

	public synchronized void activate(CSTABean csta) {
		if (!isActive_) {
			logger_.debug("Activate heartbeat (" + hashCode() + ") ...");
			transport_ = csta;
			isActive_ = true;
			resetTimer();
		}
	}

	public synchronized void deactivate() {
		if (isActive_) {

			logger_.debug("Deactivate heartbeat (" + hashCode() + ") ...");
			// Wake up the worker thread so it stops waiting
			transport_ = null;
			isActive_ = false;
			notify();
		}
	}

	public synchronized void shutdown() {
		logger_.debug("Shutdown heartbeat thread (" + hashCode() + ") ...");
		shutdown_ = true;
		// Wakes the worker from either kind of wait; the check before waiting covers a shutdown
		// that comes before the wait.
		notify();
	}

}
