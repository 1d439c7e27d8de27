/*
 * Adapts a JTCSTAConnection to the JTAPI call-control terminal connection interface, and the
 * object also serves as its own capabilities object. Client requests (answer, hold, unhold) check
 * that the provider is in service and that the current call-control state allows the request, then
 * forward it to the device or connection and translate CSTA exceptions into JTAPI exceptions.
 * State changes arrive through the transformTo methods, each of which first tries to queue a
 * created event, then updates the call-control state and builds event objects with the supplied
 * queue.
 */
package de.dalnenor.cti.cstajtapi;

import de.dalnenor.cti.cstajtapi.events.JTAPIEventQueue;
import de.dalnenor.cti.cstajtapi.events.terminalconnection.CallControlTerminalConnectionDroppedEvent;
import de.dalnenor.cti.cstajtapi.events.terminalconnection.CallControlTerminalConnectionHeldEvent;
import de.dalnenor.cti.cstajtapi.events.terminalconnection.CallControlTerminalConnectionRingingEvent;
import de.dalnenor.cti.cstajtapi.events.terminalconnection.CallControlTerminalConnectionTalkingEvent;
import de.dalnenor.cti.cstajtapi.events.terminalconnection.TerminalConnectionActiveEvent;
import de.dalnenor.cti.cstajtapi.events.terminalconnection.TerminalConnectionCreatedEvent;
import de.dalnenor.cti.cstajtapi.events.terminalconnection.TerminalConnectionDroppedEvent;
import de.dalnenor.cti.cstajtapi.events.terminalconnection.TerminalConnectionRingingEvent;
import de.dalnenor.cti.cstajtapi.interfaces.JTCSTAConnection;
import de.dalnenor.cti.cstamodel.CSTAErrorCodeException;
import de.dalnenor.cti.cstaxml.CSTAException;

import javax.telephony.Address;
import javax.telephony.Connection;
import javax.telephony.InvalidArgumentException;
import javax.telephony.InvalidStateException;
import javax.telephony.MethodNotSupportedException;
import javax.telephony.PlatformException;
import javax.telephony.PrivilegeViolationException;
import javax.telephony.ResourceUnavailableException;
import javax.telephony.Terminal;
import javax.telephony.TerminalConnection;
import javax.telephony.callcontrol.CallControlTerminalConnection;
import javax.telephony.callcontrol.capabilities.CallControlTerminalConnectionCapabilities;
import javax.telephony.capabilities.TerminalConnectionCapabilities;

public class TerminalConnectionImpl implements CallControlTerminalConnection,
        CallControlTerminalConnectionCapabilities {
  /**
   * Wrapped connection; the device, terminal and provider are all reached through it.
   */
  private JTCSTAConnection fConnection;
  /**
   * Becomes true once a TerminalConnectionCreatedEvent has been built, so it is built at most
   * once; it also decides whether dropped events are produced.
   */
  private boolean fHasSendCreationEvent = false;

  /**
   * The state starts as IDLE, and no events are produced until one of the transformTo methods
   * runs.
   */
  TerminalConnectionImpl(JTCSTAConnection aConnection) {
    fConnection = aConnection;
    fInstanceID = newInstanceID();
  }

  public Terminal getTerminal() {
    return fConnection.getDevice().getTerminal();
  }

  public Connection getConnection() {
    return fConnection.getConnection();
  }

  protected JTCSTAConnection getJTCSTAConnection() {
    return fConnection;
  }

  public void answer() throws PrivilegeViolationException, ResourceUnavailableException,
          MethodNotSupportedException, InvalidStateException {
    // The checks run in a fixed order: provider in service, then the state must be RINGING, then
    // canAnswer, which also requires a device monitor state of 1.
    getProvider().checkProviderInService();
    if (fCallControlState != CallControlTerminalConnection.RINGING)
      throw new InvalidStateException(this, InvalidStateException.TERMINAL_CONNECTION_OBJECT,
              fCallControlState);
    // canAnswer repeats the RINGING test, so only the monitor state can make this fail; a device
    // with monitor state 0 or 2 gets ResourceUnavailableException here.
    if (!getCapabilities().canAnswer()) throw new ResourceUnavailableException(1);
    try {
      fConnection.getDevice().answerCall(fConnection);
    } catch (CSTAException ex) {
      // Any CSTAException from the device is reported as MethodNotSupportedException, and its
      // details are lost.
      throw new MethodNotSupportedException();
    }
  }

  /**
   * Returns this object, so the capability answers follow the live state instead of a snapshot.
   */
  public TerminalConnectionCapabilities getCapabilities() {
    return this;
  }

  public TerminalConnectionCapabilities getTerminalConnectionCapabilities(Terminal aTerminal,
          Address anAddress) throws InvalidArgumentException, PlatformException {
    // Both arguments are ignored and the same capabilities object is returned.
    return getCapabilities();
  }

  public void hold() throws InvalidStateException, MethodNotSupportedException,
          PrivilegeViolationException, ResourceUnavailableException {
    getProvider().checkProviderInService();
    if (fCallControlState != CallControlTerminalConnection.TALKING)
      throw new InvalidStateException(this, InvalidStateException.TERMINAL_CONNECTION_OBJECT,
              fCallControlState);
    // A monitor state of 0 is rejected before any request is sent to the telephony system.
    if (fConnection.getDevice().getCSTAMonitorState() == 0)
      throw new ResourceUnavailableException(1);
    try {
      fConnection.hold();
    } catch (CSTAErrorCodeException errCodeEx) {
      // Error code -5 is reported against the terminal and -2 against this terminal connection,
      // while any other code becomes MethodNotSupportedException.
      switch (errCodeEx.getErrorCode()) {
      case -5:
        throw new InvalidStateException(fConnection.getDevice().getTerminal(),
                InvalidStateException.TERMINAL_OBJECT, getState());
      case -2:
        throw new InvalidStateException(this, InvalidStateException.TERMINAL_CONNECTION_OBJECT,
                this.getState());
      default:
        throw new MethodNotSupportedException(
                "Unknown error reported from the telephony system");

      }
    } catch (CSTAException ex) {
      ex.printStackTrace();
      throw new MethodNotSupportedException(
              "Unknown error reported from the telephony system");
    }
  }

  public void join() throws InvalidStateException, MethodNotSupportedException,
          PrivilegeViolationException, ResourceUnavailableException {
    // Always fails, which matches canJoin returning false.
    throw new MethodNotSupportedException();
  }

  public void leave() throws InvalidStateException, MethodNotSupportedException,
          PrivilegeViolationException, ResourceUnavailableException {
    // Always fails, which matches canLeave returning false.
    throw new MethodNotSupportedException();
  }

  public void unhold() throws InvalidStateException, MethodNotSupportedException,
          PrivilegeViolationException, ResourceUnavailableException {
    getProvider().checkProviderInService();
    if (fCallControlState != CallControlTerminalConnection.HELD)
      throw new InvalidStateException(this, InvalidStateException.TERMINAL_CONNECTION_OBJECT,
              fCallControlState);
    // The same monitor-state precondition and error mapping as hold, with HELD as the required
    // state.
    if (fConnection.getDevice().getCSTAMonitorState() == 0)
      throw new ResourceUnavailableException(1);
    try {
      fConnection.unhold();
    } catch (CSTAErrorCodeException errCodeEx) {
      switch (errCodeEx.getErrorCode()) {
      case -5:
        throw new InvalidStateException(fConnection.getDevice().getTerminal(),
                InvalidStateException.TERMINAL_OBJECT, 51);
      case -2:
        throw new InvalidStateException(this, InvalidStateException.TERMINAL_CONNECTION_OBJECT,
                this.getState());
      default:
        throw new MethodNotSupportedException(
                "Unknown error reported from the telephony system");

      }
    } catch (CSTAException ex) {
      ex.printStackTrace();
      throw new MethodNotSupportedException(
              "Unknown error reported from the telephony system");
    }
  }

  /**
   * Changed only by the transformTo methods; client calls such as hold never change it directly.
   */
  private int fCallControlState = CallControlTerminalConnection.IDLE;
  /**
   * Ensures that TerminalConnectionActiveEvent is produced at most once, even when the connection
   * switches between TALKING and HELD several times.
   */
  private boolean fHasSendTCActiveEvent = false;

  public int getCallControlState() {
    return fCallControlState;
  }

  /**
   * Collapses call-control states into core states: TALKING and HELD both map to ACTIVE, BRIDGED
   * and INUSE both map to PASSIVE, and any unlisted value maps to UNKNOWN.
   */
  public int getState() {
    switch (getCallControlState()) {
    case CallControlTerminalConnection.IDLE:
      return TerminalConnection.IDLE;
    case CallControlTerminalConnection.RINGING:
      return TerminalConnection.RINGING;
    case CallControlTerminalConnection.TALKING:
      return TerminalConnection.ACTIVE;
    case CallControlTerminalConnection.HELD:
      return TerminalConnection.ACTIVE;
    case CallControlTerminalConnection.BRIDGED:
      return TerminalConnection.PASSIVE;
    case CallControlTerminalConnection.INUSE:
      return TerminalConnection.PASSIVE;
    case CallControlTerminalConnection.DROPPED:
      return TerminalConnection.DROPPED;
    case CallControlTerminalConnection.UNKNOWN:
      return TerminalConnection.UNKNOWN;
    default:
      return TerminalConnection.UNKNOWN;
    }
  }

  private void sendTCActiveEventIfNotSent(String aCause, JTAPIEventQueue anEventQueue) {
    // The creation attempt comes first, so a created event is queued before the active event
    // whenever it is produced at all.
    sendCreationEvent(aCause, anEventQueue);
    if (!fHasSendTCActiveEvent) {
      fHasSendTCActiveEvent = true;
      new TerminalConnectionActiveEvent(this, aCause, anEventQueue);
    }
  }

  /**
   * Repeated calls do nothing once the state is DROPPED. The dropped events are built only if a
   * created event was built earlier; for example, if every call happened while the queue's meta
   * code was 132, no dropped events appear.
   */
  public void transformToDroppedState(String aCause, JTAPIEventQueue anEventQueue) {
    sendCreationEvent(aCause, anEventQueue);
    if (fCallControlState != CallControlTerminalConnection.DROPPED) {
      fCallControlState = CallControlTerminalConnection.DROPPED;
      if (fHasSendCreationEvent) {
        new TerminalConnectionDroppedEvent(this, aCause, anEventQueue);
        new CallControlTerminalConnectionDroppedEvent(this, aCause, anEventQueue);
      }
    }
  }

  /**
   * Moves to HELD from any state other than HELD. A first HELD after IDLE produces created, active
   * and held events; a later TALKING to HELD change produces only the held event.
   */
  public void transformToHeldState(String aCause, JTAPIEventQueue anEventQueue) {
    sendCreationEvent(aCause, anEventQueue);
    int oldState = getCallControlState();
    if (oldState != CallControlTerminalConnection.HELD) {
      fCallControlState = CallControlTerminalConnection.HELD;
      sendTCActiveEventIfNotSent(aCause, anEventQueue);
      new CallControlTerminalConnectionHeldEvent(this, aCause, anEventQueue);
    }
  }

  /**
   * Only IDLE or HELD can move to RINGING. Calls in any other state produce no ringing events,
   * although they may still produce the created event.
   */
  public void transformToRingingState(String aCause, JTAPIEventQueue anEventQueue) {
    sendCreationEvent(aCause, anEventQueue);
    if ((fCallControlState == CallControlTerminalConnection.IDLE)
            || (fCallControlState == CallControlTerminalConnection.HELD)) {
      fCallControlState = CallControlTerminalConnection.RINGING;
      new TerminalConnectionRingingEvent(this, aCause, anEventQueue);
      new CallControlTerminalConnectionRingingEvent(this, aCause, anEventQueue);
    }
  }

  /**
   * Calls in TALKING, INUSE or DROPPED are ignored, so a dropped connection cannot return to
   * talking. For example, HELD to TALKING produces only the call-control talking event, because
   * the active event was already sent.
   */
  public void transformToTalkingState(String aCause, JTAPIEventQueue anEventQueue) {
    sendCreationEvent(aCause, anEventQueue);
    int oldState = getCallControlState();
    if ((oldState != CallControlTerminalConnection.TALKING)
            && (oldState != CallControlTerminalConnection.INUSE)
            && (oldState != CallControlTerminalConnection.DROPPED)) {
      fCallControlState = CallControlTerminalConnection.TALKING;
      sendTCActiveEventIfNotSent(aCause, anEventQueue);
      new CallControlTerminalConnectionTalkingEvent(this, aCause, anEventQueue);
    }
  }

  protected void sendCreationEvent(String aCause, JTAPIEventQueue anEventQueue) {
    // The event is suppressed while the queue's current meta code is 132; a later call under
    // another meta code still produces it, since the flag stays false.
    if (!fHasSendCreationEvent
            && (anEventQueue.getCurrentMetaCode() != 132)) {
      new TerminalConnectionCreatedEvent(this, aCause, anEventQueue);
      fHasSendCreationEvent = true;
    }
  }

  public boolean canHold() {
    // Each capability requires both the matching state and a monitor state of 1.
    return ((fCallControlState == CallControlTerminalConnection.TALKING) && (fConnection.getDevice()
            .getCSTAMonitorState() == 1));
  }

  public boolean canJoin() {
    return false;
  }

  public boolean canLeave() {
    return false;
  }

  public boolean canUnhold() {
    return ((fCallControlState == CallControlTerminalConnection.HELD) && (fConnection.getDevice()
            .getCSTAMonitorState() == 1));
  }

  public boolean canAnswer() {
    return ((fCallControlState == CallControlTerminalConnection.RINGING) && (fConnection.getDevice()
            .getCSTAMonitorState() == 1));
  }

  private ProviderImpl getProvider() {
    // The cast throws ClassCastException if the device's provider is not a ProviderImpl.
    return (ProviderImpl) fConnection.getDevice().getProvider();
  }

  /**
   * A class-wide counter that fInstanceID draws from; it is used only to label instances in
   * toString.
   */
  private static int fGlobalInstanceID = 0;
  private int fInstanceID;

  private static int newInstanceID() {
    // The increment comes before the return, so the first instance gets 1, the second gets 2, and
    // so on.
    fGlobalInstanceID++;
    return fGlobalInstanceID;
  }

  public String toString() {
    // The third instance created prints as "TerminalConnection(3)".
    return "TerminalConnection(" + fInstanceID + ")";
  }
}
