package de.dalnenor.cti.csta;

import org.apache.log4j.Logger;

/**
 * Sends SystemStatus requests every interval while no other messages
 * have been received.
 */
public class HeartbeatThread extends Thread {
  private static final Logger logger = Logger.getLogger("CSTASystemStatusHeartbeat");

  private long interval = -1;
  private boolean stopped = false;
  private boolean active = false;
  // Timer is only reseted by messages received from the server,
  // not by outgoing messages
  private boolean alive = true;
  private CstaBean owner = null;

  /**
   * Construction. parameter in ms
   *
   * @param interval heartbeat interval in ms
   */
  public HeartbeatThread(long interval) {
    // An interval of 0 makes wait(0) wait without timeout, so no request is ever sent. A negative
    // value makes wait() throw.
    this.interval = interval;
  }

  /**
   * Sleep for interval time and then send a SystemStatus request,
   * unless a message has been received in the meanwhile.
   */
  public void run() {
    logger.debug("Heartbeat thread (interval: "
            + interval + " ms - hashcode: " + this.hashCode() + ") started ...");
    // Loop until the flag is set
    while (!stopped) {
      try {
        synchronized (this) {
          if (!stopped) {
            if (active) {
              // Wait period of sleep
              alive = false; // will be set to TRUE again by resetTimer()
              wait(interval);
            } else {
              // if not active, wait until activated, deactivated or shut down
              this.wait();
            }
          }
        }
      } catch (Exception e) {
        // Interrupts land here too, and the loop keeps running until shutdown().
        logger.error("Exception occurred while waiting for next SystemStatus heartbeat.", e);
      }
      // While sleeping the thread may have been deactivated or
      // stopped. Recheck.
      if (!stopped && active && !alive) {
        if (owner != null) {
          CstaXmlMessage toSend = null;
          CstaXmlMessage result = null;
          // A CstaFaultException (not connected) is ignored, and the next interval tries again.
          try {
            toSend = CstaTelephonyService.buildRequest("RequestSystemStatus");
            // Sent from this thread, not the connection thread, so the bean's reentrancy check
            // passes. It blocks up to the bean's request timeout.
            result = owner.sendSynchronousRequest(toSend);
            if (result != null) {
              if (!(result.getMessageName().equals("RequestSystemStatusResponse"))
                      && !(result.getMessageName().equals("CSTAErrorCode"))) {
                logger.error("No correct response for SystemStatus request received! This should not happen!");
              }
            }
          } catch (CstaFaultException e) {
          } catch (RequestTimeoutException e) {
            // no system status answer received: restart the transport
            logger.warn("CSTATimeoutException occurred while sending SystemStatus request. Try to restart transport adaptor ...");
            try {
              // deactivate() clears owner, so keep the bean for the restart
              CstaBean bean = owner;
              deactivate();
              if (bean != null) {
                bean.restartTransport();
              }
            } catch (CstaFaultException e2) {
            }
          } catch (Exception e) {
            logger.error("Exception occurred while sending SystemStatus request.", e);
          }
        } else {
          logger.warn("Could not send SystemStatusRequest (fCSTABean is NULL)!");
        }
      }
    } // while NOT stopped
    logger.debug("Heartbeat thread shut down (" + this.hashCode() + ").");
  }

  public synchronized void resetTimer() {
    // Acts only while active. notify() ends the current wait early, so the next interval counts
    // from this message.
    if (active) {
      alive = true; // activity occurred, deactivate timeout
      notify();
    } else {
      logger.debug("Reset heartbeat timer - not needed (deactivated) ...");
    }
  }

  public synchronized boolean isRunning() {
    // False before start(), since isAlive() is false until then.
    return isAlive() && !stopped;
  }

  /**
   * Activate heartbeat timer process.
   *
   * @param bean CSTABean used to send the requests.
   */
  public synchronized void activate(CstaBean bean) {
    // Repeated calls while active keep the first owner.
    if (!active) {
      logger.debug("Activate heartbeat (" + this.hashCode() + ") ...");
      owner = bean;
      active = true;
      resetTimer();
    }
  }

  /**
   * Deactivates heartbeat and stops timer.
   */
  public synchronized void deactivate() {
    if (active) {
      logger.debug("Deactivate heartbeat (" + this.hashCode() + ") ...");
      owner = null;
      active = false;
      notify(); // dont wait until (timed) wait() at run() method returns !!!
    }
  }

  /**
   * Exits the run loop.
   */
  public synchronized void shutdown() {
    // Stop thread
    logger.debug("Shutdown heartbeat thread (" + hashCode() + ") ...");
    // notify() ends a pending wait, so run() sees the flag without waiting out the interval.
    stopped = true;
    notify();
  }
}
