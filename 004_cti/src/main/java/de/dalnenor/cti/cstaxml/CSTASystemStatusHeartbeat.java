package de.dalnenor.cti.cstaxml;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Sends a RequestSystemStatus request through the active CSTABean whenever fHeartbeatInterval ms
 * pass without resetTimer being called; while deactivated it waits without a timeout.
 */
public class CSTASystemStatusHeartbeat extends Thread {

	/** The log4j logger */
	private static final Logger fLog = LogManager
			.getLogger("CSTASystemStatusHeartbeat");

	private long fHeartbeatInterval = 0;

	private boolean fShutdown = false;

	private boolean fHeartbeatActivated = false;

	private boolean fHeartbeatReset = true;

	private CSTABean fCSTABean = null;

	/**
	 * @param aHeartbeatInterval
	 *            interval in ms
	 */
	public CSTASystemStatusHeartbeat(long aHeartbeatInterval) {
		super();
		// An interval of 0 means wait(0), which waits until notified, so the heartbeat would never
		// fire on its own.
		fHeartbeatInterval = aHeartbeatInterval;
	}

	@Override
	public void run() {
		// main thread loop
		fLog.debug("Heartbeat thread (interval: " + fHeartbeatInterval
				+ " ms - hashcode: " + hashCode() + ") started ...");
		while (!fShutdown) {
			try {
				synchronized (this) {
					if (!fShutdown) {
						if (fHeartbeatActivated) {
							// Cleared before waiting; if still false after waking, the interval
							// ran out without a resetTimer call and a request is sent.
							fHeartbeatReset = false;
							/** wait for the specified amount of time */
							wait(fHeartbeatInterval);
						} else {
							// Waits until activateHeartbeat, deactivateHeartbeat or shutdown calls
							// notify.
							wait();
						}
					}
				}
			} catch (Exception ex) {
				fLog
						.error(
								"Exception occurred while waiting for next SystemStatus heartbeat.",
								ex);
			}
			if (!fShutdown) {
				if (fHeartbeatActivated) {
					// only send requests if still activated and no one has
					// reset the timer
					if (!fHeartbeatReset) {
						// CALL SERVICE
						if (fCSTABean != null) {
							// Sent outside the synchronized block, so resetTimer and
							// deactivateHeartbeat are not blocked while the response is awaited.
							CSTAXMLMessage response = null;
							try {
								response = fCSTABean
										.sendSynchronousRequest(CSTATelephonyService
												.createRequestTemplate("RequestSystemStatus"));
								if (response != null) {
									// A CSTAErrorCode reply is accepted as an answer too; only
									// other message types are logged.
									if (!response.getMessageType().equals(
											"RequestSystemStatusResponse")
											&& !response.getMessageType()
													.equals("CSTAErrorCode")) {
										fLog
												.error("No correct response for RequestSystemStatus request received! This should not happen!");
									}
								}
							} catch (CSTAConnectionLostException e) {
								// no action required -> retry next time
							} catch (CSTATimeoutException timeoutEx) {
								fLog.warn("CSTATimeoutException occurred while sending "
										+ "SystemStatus request. Try to restart transport adaptor "
										+ "...");
								// CSTAConnection possibly lost -> try to
								// restart TransportAdaptor
								try {
									// Copied before deactivateHeartbeat sets fCSTABean to null, so
									// the restart still reaches the bean. The heartbeat stays off
									// until activateHeartbeat is called again.
									CSTABean cstaBean = fCSTABean;
									deactivateHeartbeat();
									if (cstaBean != null) {
										cstaBean.restartTransportAdaptor();
									}
								} catch (CSTAConnectionLostException ex) {
									fLog.error("CSTAConnectionLostException occured "
											+ ex);
									// retry next time
								}
							} catch (Exception ex) {
								fLog
										.error(
												"Exception occurred while sending SystemStatus request.",
												ex);
							}
						} else {
							fLog
									.warn("Could not send SystemStatusRequest (fCSTABean is NULL)!");
						}
					} else {
						// timer has been reset since we woke up -> no action
						// required
					}
				}
			}
		}
		fLog
				.debug("Heartbeat thread shut down (" + hashCode()
						+ ").");
	}

	/**
	 * All actions of this (thread) object are guarded by a monitor provided
	 * through "this".
	 */
	public synchronized void resetTimer() {
		if (fHeartbeatActivated) {
			fHeartbeatReset = true;
			notify();
		} else {
			// we don't notify to not run through all code "for nothing"
			fLog.debug("Reset heartbeat timer - not needed (deactivated) ...");
		}
	}

	public synchronized boolean isActive() {
		// False as soon as shutdown is requested, even while the loop is still finishing.
		return isAlive() && !fShutdown;
	}

	public synchronized void activateHeartbeat(CSTABean aCSTABean) {
		// Repeated calls while active keep the first bean; deactivate first to switch beans.
		if (!fHeartbeatActivated) {
			fLog.debug("Activate heartbeat (" + hashCode() + ") ...");
			fCSTABean = aCSTABean;
			fHeartbeatActivated = true;
			// Wakes the untimed wait so the thread starts a timed wait with a full interval.
			resetTimer();
		}
	}

	public synchronized void deactivateHeartbeat() {
		if (fHeartbeatActivated) {
			fLog
					.debug("Deactivate heartbeat (" + hashCode()
							+ ") ...");
			fCSTABean = null;
			fHeartbeatActivated = false;
			// Moves the thread from a timed wait back to the untimed wait.
			notify();
		}
	}

	public synchronized void shutdown() {
		fLog
				.debug("Shutdown heartbeat thread (" + hashCode()
						+ ") ...");
		fShutdown = true;
		// Set under the monitor before notify, so the loop skips its next wait; a request already
		// in flight still completes first.
		notify();
	}

}
