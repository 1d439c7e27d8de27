/*
 * Wires one accepted CSTA socket to an ApplicationSession for the given link group and port. It
 * builds the CstaConnection, a SnapshotSession, a SystemStatusReporter and a CstaCallHandler, then
 * starts the connection. CSTA messages and Meridian messages both go to the handler, and any
 * exception they raise is logged rather than passed back. Connection events drive the status
 * reporter: a disconnect puts it out of service and a connect puts it back in service. Both
 * shutdown and a lost connection close the session and report to the listener, but only shutdown
 * also closes the connection.
 */
package de.dalnenor.cti.meridianlink.callcontrol;

import de.dalnenor.cti.csta3.CstaConnection;
import de.dalnenor.cti.csta3.CstaMessage;
import de.dalnenor.cti.csta3.MessageListener;
import de.dalnenor.cti.messaging.ApplicationSession;
import de.dalnenor.cti.messaging.Message;
import de.dalnenor.cti.stack.StackListener;
import de.dalnenor.cti.stack.TimedMessage;
import de.dalnenor.cti.meridianlink.ca.events.SnapshotSession;
import de.dalnenor.cti.meridianlink.ca.events.SystemStatusReporter;
import de.dalnenor.cti.meridianlink.ca.licensing.SimpleLicencer;

import java.net.Socket;

import org.apache.log4j.Logger;

/**
 * This class contains logic for creating and setting up all the classes to be used in the routing operation of the driver. 
 */
public class MeridianLinkMediator implements StackListener, MessageListener {

	private static final Logger log = Logger.getLogger(MeridianLinkMediator.class);
	
	private CstaConnection connection;

	private ApplicationSession sessionInfo;
	
	private ConnectionListener listener;
	
	private CstaCallHandler messageHandler;
	
	private SystemStatusReporter stateMachine;
	
	public MeridianLinkMediator(Socket cstaSocket, String meridianLinkGroup, int meridianLinkPort, ConnectionListener listener,
			boolean useShortHeader, boolean useLicensing, String serviceId, boolean sessionFlag) throws Exception {
		this.listener = listener;
		sessionInfo = new ApplicationSession(meridianLinkGroup, meridianLinkPort, this, sessionFlag);

		// With licensing, the short-header argument is always true and a SimpleLicencer is
		// attached, whatever useShortHeader says.
		if (useLicensing) {
			connection = 
				new CstaConnection(cstaSocket, this, true, new SimpleLicencer());
		}
		else {
			connection = 
				new CstaConnection(cstaSocket, this, useShortHeader, null);
		}
		SnapshotSession session = new SnapshotSession(connection, serviceId);
		stateMachine = new SystemStatusReporter(connection, session);
		
		// set up CSTA message handler
		messageHandler = 
			new CstaCallHandler(connection, sessionInfo, session, stateMachine);
	
		// Started only after the handler and the status reporter have been assigned.
		connection.start();
	}
	
	/**
	 * Closes the connection, then the session, and only then notifies the listener, so the
	 * listener clears its reference after both are closed.
	 */
	public void shutdown() {
		// close connection
		connection.shutdown();
		
		// close the session
		sessionInfo.shutdown();

		// report the close to the listener
		listener.onMediatorClosed();
	}

	public void onMessage(CstaMessage m) {
		try {
			messageHandler.handleCstaMessage(m);
		}
		catch (Exception e) {
			log.error("Exception occurred while handling CSTA message.", e);
		}
	}
	
	/** connection has been lost */
	public void onConnectionClosed() {
		// close the session
		sessionInfo.shutdown();

		// report the close to the listener
		listener.onMediatorClosed();
	}

	public void onDisconnected() {
		stateMachine.onOutOfService();
	}
	
	public void onConnected() {
		// stateMachine is assigned late in the constructor, so an earlier connect callback polls
		// every 100 ms for about 10 s; for example, after 3 s have passed, 7000 ms remain.
		long checkConnectedTimeMs = System.currentTimeMillis();
		long checkLeftTimeMs = 10000;
		long checkWaitTimeMs = 100;
		// wait for the state machine to become available
		while (stateMachine == null && checkLeftTimeMs > 0) {
			checkLeftTimeMs = (checkConnectedTimeMs + 10000) - System.currentTimeMillis();
			try {
				Thread.sleep(checkWaitTimeMs);
			} catch (InterruptedException e) {
				// An interrupt is logged and the polling continues.
				log.error("InterruptedException occurred.", e);
			}
		}
		if (stateMachine != null)
			stateMachine.onBackInService();
		else
			log.error("*** CA state instance was not created in time, system may not be sent properly!");
	}

	/**
	 * Shutdown notifications from the stack need no action here.
	 */
	public void onShutdown() {
		
	}

	public void onMessage(TimedMessage m) {
		try {
			// Timed messages that are not Message instances are ignored.
			if (m instanceof Message)
				messageHandler.handleMeridianMessage((Message)m);
		}
		catch (Exception e) {
			log.error("Exception occurred while handling Meridian message.", e);
		}
	}
}
