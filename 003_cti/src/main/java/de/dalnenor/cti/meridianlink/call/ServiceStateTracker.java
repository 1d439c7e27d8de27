/*
 * Tracks link service state as initial, in service, out of service or recovering. A drop moves the
 * state to out of service; a return passes through recovering only when coming from out of service
 * and always ends in service. Every state read and write is synchronized on the instance.
 */
package de.dalnenor.cti.meridianlink.call;

import org.apache.log4j.Logger;

public class ServiceStateTracker {

	private static final Logger log = Logger.getLogger(ServiceStateTracker.class);

	protected static final int STATE_INITIAL = 0;
	protected static final int STATE_IN_SERVICE = 1;
	protected static final int STATE_OUT_OF_SERVICE = 2;
	protected static final int STATE_RECOVERING = 3;
	private int state = STATE_INITIAL;
	
	public void onOutOfService() {
		log.info("*** MeridianLinkLayer out of Service");
		setOutOfService();
	}

	public void onBackInService() {
		log.info("*** MeridianLinkLayer back in Service");
		// The lock is held across both setters, so other synchronized callers never observe the
		// intermediate recovering state.
		synchronized (ServiceStateTracker.this)	{
			if (state == STATE_OUT_OF_SERVICE) {
				setRecovering();
			}
			setInService();
		}
	}

	/**
	 * Sets state to in service.
	 */
	protected synchronized void setInService() {
		state = STATE_IN_SERVICE;
	}

	/**
	 * Sets state to out of service.
	 */
	protected synchronized void setOutOfService() {
		state = STATE_OUT_OF_SERVICE;
	}

	
	/**
	 * Sets state to recovering.
	 */
	protected synchronized void setRecovering() {
		state = STATE_RECOVERING;
	}

	protected synchronized int getState() {
		return state;
	}
	
}
