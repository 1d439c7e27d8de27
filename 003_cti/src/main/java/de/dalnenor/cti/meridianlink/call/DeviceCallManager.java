package de.dalnenor.cti.meridianlink.call;

import de.dalnenor.cti.meridianlink.message.AssociationInvokeMessage;
import de.dalnenor.cti.meridianlink.message.CallOffered;
import de.dalnenor.cti.meridianlink.message.MessageConstants;
import de.dalnenor.cti.meridianlink.message.ProgressMessage;
import de.dalnenor.cti.meridianlink.message.ReleaseResp;
import de.dalnenor.cti.meridianlink.message.StatusChange;
import de.dalnenor.cti.meridianlink.message.ThisDeviceStatus;
import de.dalnenor.cti.meridianlink.callcontrol.ConnectionListener;
import de.dalnenor.cti.messaging.IndicationMessage;
import de.dalnenor.cti.messaging.Message;
import de.dalnenor.cti.messaging.ResponseMessage;

import java.util.Collection;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

/** 
 <p>An instance of the <code>DeviceCallManager</code> class represents a single monitored device
 and takes care of the <code>Connections</code> and <code>MonitoredDevices</code> that pertain to
 that device.</p>
 
 <p>A device is modelled as a state machine. The method
 <code>handleEvent()</code> is responsible for registering call
 state changes, transitioning between states and invoking the appropriate
 state transformation methods.</p>
 */
public class DeviceCallManager implements MessageConstants, CallStateConstants {


    private static final Logger log = Logger.getLogger(DeviceCallManager.class);

    /** Registry owning this device */
    private DeviceMonitorRegistry connection;

    /** Device name */
    private String deviceName;

    /** Device id */
    private int deviceId;

    /** Last event id received for this device */
    private int lastEventId;

    /** Device type */
    private byte deviceType;

    /** Transfer mode */
    public static final int MODE_NONE = 0;
    public static final int MODE_FIRST = 1;
    public static final int MODE_SECOND = 2;
    /**
     * transferMode is read in only three places. On-hook in ACTIVE is silent when it is
     * MODE_SECOND. Trigger 15 in ACTIVE is silent when it is anything but MODE_NONE. Conference
     * completion fires onCallJoined only for MODE_FIRST. reset() does not touch it; it changes
     * only through setTransferMode.
     */
    private int transferMode = MODE_NONE;

    /** Owned call objects (Connection) keyed by call id */
    private Hashtable calls;

    /** Current state of this device (0 unknown, 1 on-hook, 2 off-hook, 3 ringing, 4 active) */
    private int state = 0;


    /**
     <p>Constructs a new <code>DeviceCallManager</code> for the specified <code>DeviceMonitorRegistry</code>.</p>
     */
    public DeviceCallManager(DeviceMonitorRegistry connection, String deviceName, int deviceId, byte deviceType) {
        this.connection = connection;
        this.deviceName = deviceName;
        this.deviceId = deviceId;
        this.deviceType = deviceType;
        // create call table
        this.calls = new Hashtable();
    }

    /**
     <p>Sets up the device in ringing state for an offered call.</p>
     */
    public void onStart(IndicationMessage indication) {
        CallOffered offered = (CallOffered) indication.getFrame().getMessageData();
        // A CallOffered payload takes the CallOffered branch of enterRinging. There the endpoint
        // is keyed by the origination TN, and silent is false, so call and endpoint changes are
        // reported.
        this.enterRinging(indication, false);
        // log
        if (log.isInfoEnabled()) log.info(this.toString());
    }

    /**
     <p>Registers and acts upon status change events received by this device. This method triggers the
     state change logic and executes the appropriate state transformation methods.</p>
     */
    public void handleEvent(IndicationMessage indication) throws Exception {
        // The frame must carry a StatusChange; any other payload fails this cast before any state
        // changes.
        StatusChange statusChange = (StatusChange) indication.getFrame().getMessageData();
        byte trigger = statusChange.getThisDeviceStatus().getStatus();
        String triggerName = ThisDeviceStatus.statusName(trigger);
        // The state is captured before the switch so the final log line can show the transition,
        // including after a reset and re-dispatch.
        int previousState = this.state;
        // update the last event seen for this device
        this.lastEventId = statusChange.getThisDeviceTn().getValue();

        // switch up this device's current state
        switch (this.state) {

            // From UNKNOWN almost every trigger is accepted to resynchronise with the switch.
            // Triggers 7, 9, 10, 11, 13, 14 and 15 all land in ACTIVE, and 5 leaves the state
            // unchanged.
            case 0: // UNKNOWN
                switch (trigger) {
                    case 1: // on-hook
                        // A call id element carrying call id 0 means reset to ONHOOK with no
                        // calls. A missing element or any other id keeps the device in UNKNOWN
                        // through enterIdle.
                        if (statusChange.getIECallID() != null &&
                                statusChange.getIECallID().getCallId() == 0)
                            this.reset();
                        else
                            this.enterIdle(indication, false);
                        break;
                    case 2: // off-hook
                        this.enterOffHook(indication, false);
                        break;
                    case 3: // inbound delivered
                        this.enterRinging(indication, false);
                        break;
                    case 4: // call active
                        this.enterActive(indication, false);
                        break;
                    case 5: // last call ended
                        break;
                    case 6: // inbound call not answered
                        this.enterOnHook(indication, false);
                        break;
                    case 7:
                        this.enterActive(indication, false);
                        break;
                    case 9:
                        this.enterActive(indication, false);
                        break;
                    case 10:
                        this.enterActive(indication, false);
                        break;
                    case 11:
                        this.enterActive(indication, false);
                        break;
                    case 13:
                        this.enterActive(indication, false);
                        break;
                    case 14:
                        this.enterActive(indication, false);
                        break;
                    case 15:
                        this.enterActive(indication, false);
                        break;
                    // Every unexpected trigger resets before throwing. The device is then ONHOOK
                    // with no calls, and the final log below is skipped.
                    default:
                        this.reset();
                        throw(new Exception("UNHANDLED: trigger " +
                                triggerName + " in state I_ST_UNKNOWN"));
                }
                break;

            case 1: // ONHOOK
                switch (trigger) {
                    case 1: // on-hook
                        // Only an on-hook carrying call id 0 is accepted while already ONHOOK, and
                        // it clears any stray calls. Any other on-hook resets and throws.
                        if (statusChange.getIECallID() != null &&
                                statusChange.getIECallID().getCallId() == 0) {
                            this.reset();
                            break;
                        }
                        this.reset();
                        throw(new Exception("UNHANDLED: trigger " +
                                triggerName + " in state I_ST_ONHOOK"));
                    case 2: // off-hook
                        this.enterOffHook(indication, false);
                        break;
                    case 3: // inbound delivered
                        this.enterRinging(indication, false);
                        break;
                    case 5: // last call ended
                        break;
                    default:
                        this.reset();
                        throw(new Exception("UNHANDLED: trigger " +
                                triggerName + " in state I_ST_ONHOOK"));
                }
                break;

            case 2: // OFF_HOOK
                switch (trigger) {
                    case 1: // on-hook
                        if (statusChange.getIECallID() != null &&
                                statusChange.getIECallID().getCallId() == 0)
                            this.reset();
                        else
                            this.enterOnHook(indication, false);
                        break;
                    case 4: // call active
                        this.enterActive(indication, false);
                        break;
                    default:
                        this.reset();
                        throw(new Exception("UNHANDLED: trigger " +
                                triggerName + " in state I_ST_OFFHOOK"));
                }
                break;

            case 3: // RINGING
                switch (trigger) {
                    case 1: // on-hook
                        // An on-hook without call id 0 is ignored here: the state stays RINGING
                        // and owned calls are kept.
                        if (statusChange.getIECallID() != null &&
                                statusChange.getIECallID().getCallId() == 0)
                            this.reset();
                        break;
                    case 2: // off-hook
                        this.enterOffHook(indication, false);
                        break;
                    case 6: // inbound call not answered
                        this.enterOnHook(indication, false);
                        break;
                    // Re-entering RINGING with trigger 9 makes enterRinging replace the
                    // transferred call by the new one.
                    case 9: // transfer complete
                        this.enterRinging(indication, false);
                        break;
                    default:
                        this.reset();
                        throw(new Exception("UNHANDLED: trigger " +
                                triggerName + " in state I_ST_RINGING"));
                }
                break;

            case 4: // ACTIVE
                switch (trigger) {
                    case 1: // on-hook
                        if (statusChange.getIECallID() != null &&
                                statusChange.getIECallID().getCallId() == 0)
                            this.reset();
                        else {
                            // The device stays ACTIVE while it owns more calls than the message
                            // names; enterActive then drops only the named call. Example: 3 owned
                            // calls, and a message with both a call id and a transferred party id
                            // counts 2; 3 > 2, so it stays ACTIVE. Otherwise it goes on-hook,
                            // silently when in MODE_SECOND.
                            if (statusChange.getIECallID() != null && this.calls.size() > this.countCallLegs(indication))
                                this.enterActive(indication, false);
                            else
                                this.enterOnHook(indication, (this.transferMode == MODE_SECOND));
                        }
                        break;
                    case 2: // off-hook
                        log.warn("Caught status change to " + triggerName + " while in status " + stateName(previousState));
                        // reset() leaves state 1 (ONHOOK). The recursive call then handles this
                        // same indication as off-hook or delivered from ONHOOK, which neither
                        // resets nor recurses again, so the recursion is one level deep.
                        this.reset();
                        // restart call state
                        this.handleEvent(indication);
                        break;
                    case 3: // inbound delivered
                        log.warn("Caught status change to " + triggerName + " while in status " + stateName(previousState));
                        this.reset();
                        // restart call state
                        this.handleEvent(indication);
                        break;
                    case 4: // call active
                        break;
                    case 5: { // last call ended
                        // The call id element is dereferenced without a check here, so this
                        // trigger requires it. The call is removed only if its Connection reports
                        // state 1; the device stays ACTIVE either way.
                        String refId = statusChange.getIECallID().callIdString();
                        Connection drop = this.findCall(refId);
                        if (drop != null && drop.getState() == 1) {
                            this.removeCall(refId, indication, false);
                        }
                        break;
                    }
                    case 7:
                        this.enterActive(indication, false);
                        break;
                    case 9:
                        this.enterActive(indication, false);
                        break;
                    case 10:
                        this.enterActive(indication, false);
                        break;
                    case 11:
                        this.enterActive(indication, false);
                        break;
                    case 13:
                        this.enterActive(indication, false);
                        break;
                    case 14:
                        this.enterActive(indication, false);
                        break;
                    case 15:
                        // With a transfer mode set, the new conference leg and the held call are
                        // updated silently.
                        this.enterActive(indication, (this.transferMode != MODE_NONE));
                        break;
                    default:
                        this.reset();
                        throw(new Exception("UNHANDLED: trigger " +
                                triggerName + " in state I_ST_ACTIVE"));
                }
                break;

            // State only leaves the range 0..4 through direct assignment outside these handlers.
            // Unlike the trigger defaults, this path throws without resetting.
            default:
                throw(new Exception("Unknown state: " + stateName(this.state)));
        }
        // log
        if (log.isInfoEnabled()) {
            log.info(this.deviceName + " Event: " + trigger + "-[" +
                    eventName(trigger) +
                    "]  (" + stateName(previousState) + "->" +
                    stateName(this.state) + ")");
            log.info(this.toString());
        }
    }

    /**
     <p>Removes all call objects currently owned by this instance and returns to on-hook state.</p>
     */
    public void reset() {
        if (log.isInfoEnabled()) log.info(this.toString());
        // Snapshot the calls first, because removeCall deletes from the table during the loop.
        // Calls are removed with a null message and silent true. transferMode and lastEventId are
        // left unchanged.
        Object removeCalls[] = this.calls.values().toArray();
        for (int i = 0; i < removeCalls.length; i++)
            this.removeCall(((Connection) removeCalls[i]).getCallId(), null, true);
        // return to on-hook state
        this.state = 1;
        // log
        if (log.isInfoEnabled()) {
            log.info(this.deviceName + " reset.");
            log.info(this.toString());
        }
    }

    /**
     <p>Handles progress events. The event code determines which elements of the progress message
     are used. Creates and updates Connection objects based on the incoming events.</p>
     */
    public void handleCallEvent(ResponseMessage response) {
        // The frame must carry a ProgressMessage. When there is no call event, only the log line
        // runs.
        ProgressMessage progress = (ProgressMessage) response.getFrame().getMessageData();
        // reference to call affected by the call event
        Connection call = null;
        if (progress.getCallEvent() != null) {
            // get the event cause
            switch (progress.getCallEvent().getEventType()) {

                case 1:
                    // IECallID and IEOriginationTN are dereferenced without checks in every
                    // handled event type, so the progress message must carry both.
                    call = this.getOrCreateCall(progress.getIECallID().callIdString());
                    // set call direction
                    call.setDirection(2);
                    // set party value if present
                    if (progress.getDestinationAddr() != null)
                        call.setCalledParty(progress.getDestinationAddr().getDn());
                    // set internal event id
                    this.lastEventId = progress.getIEOriginationTN().getValue();
                    // A new endpoint is keyed -1 because its TN is not known yet; rekeyEndpoint
                    // below replaces that key when a destination TN is present.
                    MonitoredDevice endpoint;
                    if (call.hasSingleEndpoint())
                        // reuse existing endpoint
                        endpoint = call.getSingleEndpoint();
                    else if (progress.getDestinationAddr() != null)
                        // create a new one
                        endpoint = call.getOrCreateEndpoint(-1, progress.getDestinationAddr().getDn(), progress.getDestinationAddr().getDnType());
                    else
                        endpoint = null;
                    call.setOriginated(response, false);
                    if (endpoint != null) endpoint.handleHeld(response, false);
                    if (progress.getIEDestinationTN() != null)
                        call.rekeyEndpoint(progress.getIEDestinationTN().getValue());
                    break;

                case 2:
                    call = this.getOrCreateCall(progress.getIECallID().callIdString());
                    // set call direction
                    call.setDirection(2);
                    // set party value if present
                    if (progress.getDestinationAddr() != null)
                        call.setCalledParty(progress.getDestinationAddr().getDn());
                    // set internal event id
                    this.lastEventId = progress.getIEOriginationTN().getValue();
                    if (call.hasSingleEndpoint())
                        // reuse existing endpoint
                        endpoint = call.getSingleEndpoint();
                    else if (progress.getDestinationAddr() != null)
                        // create a new one
                        endpoint = call.getOrCreateEndpoint(-1, progress.getDestinationAddr().getDn(), progress.getDestinationAddr().getDnType());
                    else
                        endpoint = null;
                    call.setOriginated(response, false);
                    if (progress.getIEDestinationTN() != null)
                        call.rekeyEndpoint(progress.getIEDestinationTN().getValue());
                    if (progress.getIEDestinationTN() != null)
                        call.rekeyEndpoint(progress.getIEDestinationTN().getValue());
                    if (endpoint != null) endpoint.handleDelivered(response, false);
                    break;

                // The enterActive call sees a ProgressMessage, which matches neither of its
                // branches, so it only sets state 4. Its empty-table warning can fire here because
                // the call is created after it.
                case 3:
                    // first force active state entry
                    this.enterActive(response, false);
                    call = this.getOrCreateCall(progress.getIECallID().callIdString());
                    // set call direction
                    call.setDirection(2);
                    // set party value if present
                    if (progress.getDestinationAddr() != null)
                        call.setCalledParty(progress.getDestinationAddr().getDn());
                    // set internal event id
                    this.lastEventId = progress.getIEOriginationTN().getValue();
                    if (call.hasSingleEndpoint())
                        // reuse existing endpoint
                        endpoint = call.getSingleEndpoint();
                    else if (progress.getDestinationAddr() != null)
                        // create a new one
                        endpoint = call.getOrCreateEndpoint(-1, progress.getDestinationAddr().getDn(), progress.getDestinationAddr().getDnType());
                    else
                        endpoint = null;
                    call.setTalking(response, false);
                    if (endpoint != null) endpoint.handleEstablished(response, false);
                    if (progress.getIEDestinationTN() != null)
                        call.rekeyEndpoint(progress.getIEDestinationTN().getValue());
                    break;

                // For event type 112 the action depends on the connection status, which must be
                // present. Unlisted status values only update direction and called party.
                case 112:
                    call = this.getOrCreateCall(progress.getIECallID().callIdString());
                    call.setDirection(2);
                    // set party value if present
                    if (progress.getDestinationAddr() != null)
                        call.setCalledParty(progress.getDestinationAddr().getDn());
                    // detailed cause
                    switch (progress.getConnectionStatus().getValue()) {
                        case 11:
                            if (progress.getDestinationAddr() != null)
                                call.setCalledParty(progress.getDestinationAddr().getDn());
                            // set internal event id
                            this.lastEventId = progress.getIEOriginationTN().getValue();
                            if (call.hasSingleEndpoint())
                                // reuse existing endpoint
                                endpoint = call.getSingleEndpoint();
                            else if (progress.getDestinationAddr() != null)
                                // create a new one
                                endpoint = call.getOrCreateEndpoint(-1, progress.getDestinationAddr().getDn(), progress.getDestinationAddr().getDnType());
                            else
                                endpoint = null;
                            call.setOriginated(response, false);
                            // With the masquerade flag set, a queued endpoint is reported through
                            // handleHeld rather than handleQueued.
                            if (endpoint != null && ConnectionListener.MASQUERADE_QUEUED_AS_DELIVERED)
                                endpoint.handleHeld(response, false);
                            else if (endpoint != null)
                                endpoint.handleQueued(response, false);
                            // finally rekey the endpoint
                            if (progress.getIEDestinationTN() != null)
                                call.rekeyEndpoint(progress.getIEDestinationTN().getValue());
                            break;
                        case 13:
                            // set internal event id
                            this.lastEventId = progress.getIEOriginationTN().getValue();
                            // Here the endpoint is only created, not kept. handleFailed goes to
                            // whatever getSingleEndpoint returns after origination is recorded.
                            if (!call.hasSingleEndpoint() && progress.getDestinationAddr() != null)
                                // create a new one
                                endpoint = call.getOrCreateEndpoint(-1, progress.getDestinationAddr().getDn(), progress.getDestinationAddr().getDnType());
                            call.setOriginated(response, false);
                            endpoint = call.getSingleEndpoint();
                            // finally rekey the endpoint
                            if (progress.getIEDestinationTN() != null)
                                call.rekeyEndpoint(progress.getIEDestinationTN().getValue());
                            if (endpoint != null) endpoint.handleFailed(response, false);
                            break;
                        case 3073:
                            call.setDirection(2);
                            if (progress.getDestinationAddr() != null)
                                call.setCalledParty(progress.getDestinationAddr().getDn());
                            // set internal event id
                            this.lastEventId = progress.getIEOriginationTN().getValue();
                            if (call.hasSingleEndpoint())
                                // reuse existing endpoint
                                endpoint = call.getSingleEndpoint();
                            else if (progress.getDestinationAddr() != null)
                                // create a new one
                                endpoint = call.getOrCreateEndpoint(-1, progress.getDestinationAddr().getDn(), progress.getDestinationAddr().getDnType());
                            else
                                endpoint = null;
                            call.setOriginated(response, false);
                            if (progress.getIEDestinationTN() != null)
                                call.rekeyEndpoint(progress.getIEDestinationTN().getValue());
                            if (endpoint != null) endpoint.handleDelivered(response, false);
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
        // log
        log.info(this.toString());
    }

    /**
     <p>Is called after receiving a reply to a release call request.</p>
     */
    public void onReleaseResponse(ResponseMessage response) {
        // store previous state
        int previousState = this.state;
        // The cast requires a ReleaseResp. countCallLegs counts 1 for it, so with 2 owned calls
        // the device stays ACTIVE, and with 1 it goes on-hook; both paths remove the call named in
        // the response.
        ReleaseResp release = (ReleaseResp) response.getFrame().getMessageData();
        // stay active while other call legs remain, else go on-hook
        if (this.calls.size() > this.countCallLegs(response))
            this.enterActive(response, false);
        else
            this.enterOnHook(response, false);
        log.info(this.deviceName + " Got ReleaseReponse (" + stateName(previousState) + "->" +
                stateName(this.state) + ")");
        if (log.isInfoEnabled()) log.info(this.toString());
    }

    /**
     <p>Returns a human-readable representation of a device event.</p>
     */
    private String eventName(int event) {
        // Codes without a case get the default text. This includes 13, which handleEvent does
        // accept.
        String result = "Unknown event!";
        switch (event) {
            case 1:
                result = "on-hook";
                break;
            case 2:
                result = "off-hook";
                break;
            case 3:
                result = "inbound delivered";
                break;
            case 4:
                result = "call active";
                break;
            case 5:
                result = "last call ended";
                break;
            case 6:
                result = "inbound call not answered";
                break;
            case 7:
                result = "retrieve call";
                break;
            case 9:
                result = "transfer complete";
                break;
            case 10:
                result = "conference complete";
                break;
            case 11:
                result = "conference call ended";
                break;
            case 14:
                result = "new call leg (for transfer)";
                break;
            case 15:
                result = "new call leg (for conference)";
                break;
        }
        return result;
    }

    /**
     <p>Returns a human-readable representation of the passed state value.</p>
     */
    private String stateName(int value) {
        String name = "Invalid state!";
        switch (value) {
            case 0:
                name = "UNKNOWN";
                break;
            case 1:
                name = "ONHOOK";
                break;
            case 2:
                name = "OFF_HOOK";
                break;
            case 3:
                name = "RINGING";
                break;
            case 4:
                name = "ACTIVE";
                break;
        }
        return (name);
    }

    /**
     <p>Returns a string representation of this <code>DeviceCallManager</code> instance.<p>
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("Device: ");
        sb.append(this.deviceName);
        sb.append('(');
        sb.append(this.lastEventId);
        sb.append(") " + stateName(this.state) + "\n");
        sb.append("Calls:\n");
        // Only Connection objects are ever put into calls through getOrCreateCall, so this
        // unchecked cast of the raw table holds.
        for (Connection c : (Collection<Connection>) this.calls.values()) {
            sb.append("   ");
            sb.append(c.toString());
            sb.append('\n');
        }
        return sb.toString();
    }


    /** Creates a status change message for the given event type.
     *
     * @param eventType the event type
     * @return the created message
     */
    private static AssociationInvokeMessage createEventMessage(int eventType) {
        ThisDeviceStatus status = new ThisDeviceStatus();
        status.setStatus((byte) eventType);
        StatusChange statusChange = new StatusChange();
        List elements = new LinkedList();
        elements.add(status);
        statusChange.setElements(elements);
        AssociationInvokeMessage msg = new AssociationInvokeMessage();
        msg.setMessageData(statusChange);
        return msg;
    }

    /** Counts the number of call legs in the message */
    private int countCallLegs(Message message) {
        // The result is 0 to 2 for a StatusChange, one for each of call id and transferred party
        // id present, 1 for a ReleaseResp, and 0 for anything else. Example: a transfer status
        // change with both ids gives 2.
        int legCount = 0;
        if (message.getFrame().getMessageData() instanceof StatusChange) {
            StatusChange e = (StatusChange) message.getFrame().getMessageData();
            // check if origin element exists
            if (e.getIECallID() != null)
                legCount++;
            if (e.getTransferredPartyCallId() != null)
                legCount++;
        } else if (message.getFrame().getMessageData() instanceof ReleaseResp) {
            legCount = 1;
        }
        return legCount;
    }

    /**
     <p>DeviceCallManager state unknown entry handler.</p>
     */
    public void enterIdle(Message message, boolean silent) {
        // Only the state changes; owned calls, message and silent are not used.
        this.state = 0;
    }

    /**
     <p>DeviceCallManager state onhook entry handler.</p>
     */
    public void enterOnHook(Message message, boolean silent) {
        // The state is set before any removal. Exactly one or two calls take the specific paths
        // below; any calls still left are swept afterwards.
        this.state = 1;
        if (message.getFrame().getMessageData() instanceof StatusChange) {
            Object removeCalls[] = this.calls.values().toArray();
            if (this.calls.size() == 1) {
                this.removeCall(((Connection) removeCalls[0]).getCallId(), message, silent);
            }
            // with two calls, report the transfer before removing both
            else if (this.calls.size() == 2) {
                // Hashtable value order is not insertion order, so the roles are chosen by
                // Connection state. The call in state 5 is passed first to onCallTransferred, and
                // the other call second.
                Connection primary = (Connection) removeCalls[0];
                Connection secondary = (Connection) removeCalls[1];
                if (!silent) {
                    if (primary.getState() == 5)
                        this.onCallTransferred(primary, secondary, message);
                    else
                        this.onCallTransferred(secondary, primary, message);
                }
                // now destroy all owned calls
                this.removeCall(primary.getCallId(), message, true);
                this.removeCall(secondary.getCallId(), message, true);
            }
        } else if (message.getFrame().getMessageData() instanceof ReleaseResp) {
            // A ReleaseResp removes only the call it names; the sweep below removes the rest
            // silently.
            this.removeCall(((ReleaseResp) message.getFrame().getMessageData()).getIECallID().callIdString(), message, silent);
        }
        // This sweep guarantees that ONHOOK ends with no owned calls, whatever the message type.
        if (!this.calls.isEmpty()) {
            log.warn("Device went ONHOOK and there are still calls attached:\n" + this.toString());
            Object removeCalls[] = this.calls.values().toArray();
            for (int i = 0; i < removeCalls.length; i++)
                this.removeCall(((Connection) removeCalls[i]).getCallId(), message, true);
        }
    }

    /**
     <p>DeviceCallManager state offhook entry handler.</p>
     */
    public void enterOffHook(Message message, boolean silent) {
        // The old state must be read before it is overwritten, to tell an answered ringing call
        // from a new outgoing one.
        int oldState = this.state;
        this.state = 2;
        if (message.getFrame().getMessageData() instanceof StatusChange) {
            StatusChange e = (StatusChange) message.getFrame().getMessageData();
            // A StatusChange reaching off-hook must carry a call id. When the device was ringing,
            // the existing call is reused without being initiated again.
            Connection call = this.getOrCreateCall(e.getIECallID().callIdString());
            // a call answered from ringing state is not initiated again
            if (oldState != 3) {
                // set call direction
                call.setDirection(2);
                // set party value if present
                if (e.getDestinationAddr() != null)
                    call.setCalledParty(e.getDestinationAddr().getDn());
                call.setInitiated(message, silent);
            }
        }
        // Off-hook is expected to own exactly one call; any other count only logs a warning.
        if (this.calls.size() != 1)
            log.warn(this.deviceName + ": Transform to " + stateName(this.state) + " state called with invalid call array length: " + this.calls.size());
    }

    /**
     <p>DeviceCallManager state ringing entry handler.</p>
     */
    public void enterRinging(Message message, boolean silent) {
        this.state = 3;
        if (message.getFrame().getMessageData() instanceof StatusChange) {
            StatusChange e = (StatusChange) message.getFrame().getMessageData();
            // Every StatusChange entering RINGING must carry a call id, and also other-device TN
            // and DN elements in both branches.
            String callRefId = e.getIECallID().callIdString();

            // handle specially depending on detailed event status
            switch (e.getThisDeviceStatus().getStatus()) {
                case 9: { // transfer complete
                    Connection current, replaced;
                    current = this.getOrCreateCall(callRefId);
                    String replacedCallRefId = e.getTransferredPartyCallId().getCallIdText();
                    // copy of the call to be replaced
                    replaced = this.getOrCreateCall(replacedCallRefId).copy();
                    MonitoredDevice endpoint = current.getOrCreateEndpoint(e.getIEOtherDeviceTN().getValue(), e.getOtherDeviceDn().getDn(), e.getOtherDeviceDn().getDnType());
                    // take over direction and party of the replaced call
                    current.setDirection(replaced.getDirection());
                    current.setCalledParty(replaced.getCalledParty());
                    // The call changes, the removal and the endpoint update are all silent; the
                    // only event listeners get from a transfer here is onCallReplaced.
                    current.setAlerting(message, true);
                    this.removeCall(replacedCallRefId, message, true);
                    endpoint.handleHeld(message, true);
                    // for replacements, fire event to listener
                    if (!silent)
                        this.onCallReplaced(replaced, current, message);
                    break;
                }
                default: {
                    Connection call = this.getOrCreateCall(callRefId);
                    // set call direction
                    call.setDirection(1);
                    // set party value if present
                    if (e.getDestinationAddr() != null)
                        call.setCalledParty(e.getDestinationAddr().getDn());
                    // The endpoint is established before the call is set alerting.
                    call.getOrCreateEndpoint(e.getIEOtherDeviceTN().getValue(), e.getOtherDeviceDn().getDn(), e.getOtherDeviceDn().getDnType()).handleEstablished(message, silent);
                    call.setAlerting(message, silent);
                    break;
                }
            }
        } else if (message.getFrame().getMessageData() instanceof CallOffered) {
            CallOffered co = (CallOffered) message.getFrame().getMessageData();
            // get call object
            Connection call = this.getOrCreateCall(co.getIECallID().callIdString());
            // set call direction
            call.setDirection(1);
            // set party value if present
            if (co.getDestinationAddr() != null)
                call.setCalledParty(co.getDestinationAddr().getDn());
            call.getOrCreateEndpoint(co.getIEOriginationTN().getValue(), 
                co.getOriginationAddr().getDn(), co.getOriginationAddr().getDnType()).handleEstablished(message, silent);
            // transition call to ringing state
            call.setAlerting(message, silent);
        }
        // Ringing is expected to own exactly one call; any other count only logs a warning.
        if (this.calls.size() != 1)
            log.warn(this.deviceName + ": Transform to " + stateName(this.state) + " state called with invalid call array length: " + this.calls.size());
    }

    /**
     <p>DeviceCallManager state active entry handler.</p>
     */
    public void enterActive(Message message, boolean silent) {
        // The state is set before the payload is inspected. A payload that is neither StatusChange
        // nor ReleaseResp, such as a ProgressMessage, only changes the state.
        this.state = 4;
        if (message.getFrame().getMessageData() instanceof StatusChange) {
            StatusChange e = (StatusChange) message.getFrame().getMessageData();
            Connection call, solo;
            MonitoredDevice endpoint;
            String callRefId1;
            String callRefId2;
            // The call id is read for every status here, so even an on-hook entering ACTIVE must
            // carry a call id element.
            String guid = e.getIECallID().callIdString();

            // handle specially depending on detailed call status
            switch (e.getThisDeviceStatus().getStatus()) {
                // This removes only the named call while the device stays ACTIVE; handleEvent uses
                // this when other legs remain.
                case 1: // on-hook
                    this.removeCall(guid, message, silent);
                    break;
                case 4: // call active
                    call = this.getOrCreateCall(guid);
                    if (call.hasSingleEndpoint()) {
                        // reuse existing endpoint and rekey it
                        endpoint = call.getSingleEndpoint();
                        // An existing single endpoint, possibly keyed -1 by a progress event, is
                        // rekeyed to the other-device TN instead of adding a second endpoint.
                        call.rekeyEndpoint(e.getIEOtherDeviceTN().getValue());
                    } else
                        // create a new one
                        endpoint = call.getOrCreateEndpoint(e.getIEOtherDeviceTN().getValue(), e.getOtherDeviceDn().getDn(), e.getOtherDeviceDn().getDnType());
                    call.setTalking(message, silent);
                    if (endpoint != null) {
                        endpoint.handleEstablished(message, silent);
                    }
                    break;
                case 7: // retrieve call
                    call = this.getOrCreateCall(guid);
                    call.setTalking(message, silent);
                    break;
                case 9: // transfer complete
                    call = this.getOrCreateCall(guid);
                    callRefId1 = e.getTransferredPartyCallId().getCallIdText();
                    // As in enterRinging, the replaced call is copied before its silent removal,
                    // and onCallReplaced is the only event fired.
                    solo = this.getOrCreateCall(callRefId1).copy();
                    endpoint = call.getOrCreateEndpoint(e.getIEOtherDeviceTN().getValue(), e.getOtherDeviceDn().getDn(), e.getOtherDeviceDn().getDnType());
                    // take over direction and party of the replaced call
                    call.setDirection(solo.getDirection());
                    call.setCalledParty(solo.getCalledParty());
                    call.setTalking(message, true);
                    this.removeCall(callRefId1, message, true);
                    endpoint.handleEstablished(message, true);
                    if (!silent)
                        this.onCallReplaced(solo, call, message);
                    break;
                case 10: // conference complete
                    // This branch is taken when the call id is already owned or no calls exist.
                    // The first other call in table order is folded into this call and removed
                    // silently, and the result becomes direction 3 with no called party.
                    if (this.calls.containsKey(guid) || this.calls.isEmpty()) {
                        call = this.getOrCreateCall(guid);
                        solo = null;
                        callRefId1 = null;
                        Object keys[] = this.calls.keySet().toArray();
                        // find the first other call
                        for (int i = 0; i < keys.length; i++) {
                            callRefId2 = (String) keys[i];
                            if (!guid.equals(callRefId2)) {
                                callRefId1 = callRefId2;
                                solo = ((Connection) this.calls.get(callRefId1)).copy();
                                break;
                            }
                        }
                        if (callRefId1 != null)
                            this.removeCall(callRefId1, message, true);
                        endpoint = call.getOrCreateEndpoint(e.getIEOtherDeviceTN().getValue(), e.getOtherDeviceDn().getDn(), e.getOtherDeviceDn().getDnType());
                        call.setDirection(3);
                        call.setCalledParty(null);
                        call.setTalking(message, true);
                        endpoint.handleEstablished(message, true);
                        // for conferences, fire event to listener
                        if (!silent && solo != null) {
                            if (this.transferMode == MODE_FIRST)
                                this.onCallJoined(call, solo, message);
                            else
                                this.onCallMerged(call, solo, message);
                        }
                    }
                    else {
                        // take the first owned call as the previous one
                        callRefId1 = (String) this.calls.keySet().toArray()[0];
                        solo = ((Connection) this.calls.get(callRefId1)).copy();
                        call = this.getOrCreateCall(guid);
                        endpoint = call.getOrCreateEndpoint(e.getIEOtherDeviceTN().getValue(), e.getOtherDeviceDn().getDn(), e.getOtherDeviceDn().getDnType());
                        // take over direction and party of the previous call
                        call.setDirection(solo.getDirection());
                        call.setCalledParty(solo.getCalledParty());
                        call.setTalking(message, true);
                        this.removeCall(callRefId1, message, true);
                        endpoint.handleEstablished(message, true);
                        call.setDirection(3);
                        call.setCalledParty(null);
                        call.setTalking(message, true);
                        if (!silent) this.onCallDropped(call, solo, message);
                    }
                    break;
                case 11: // conference call ended
                    // The named call is kept and every other owned call is removed, using the
                    // caller's silent flag. The call then keeps only the endpoint with the
                    // other-device TN.
                    call = this.getOrCreateCall(guid);
                    // set call direction
                    call.setDirection(0);
                    call.setCalledParty(null);
                    // remove all other owned calls
                    Object removeCalls[] = this.calls.values().toArray();
                    for (int i = 0; i < removeCalls.length; i++) {
                        if (!((Connection) removeCalls[i]).equals(call))
                            this.removeCall(((Connection) removeCalls[i]).getCallId(), message, silent);
                    }
                    call.removeOtherEndpoints(e.getIEOtherDeviceTN().getValue(), message);
                    break;
                case 13:
                    call = this.getOrCreateCall(guid);
                    call.setHeld(message, silent);
                    break;
                case 14: // new call leg (for transfer)
                    // The call named by the transferred party id is put on hold first, and is
                    // created if not yet owned. Then the new outgoing leg named by the call id is
                    // initiated.
                    call = this.getOrCreateCall(e.getTransferredPartyCallId().getCallIdText());
                    call.setHeld(message, silent);
                    // get new call and flag initiated
                    call = this.getOrCreateCall(guid);
                    // set call direction
                    call.setDirection(2);
                    // set party value if present
                    if (e.getDestinationAddr() != null)
                        call.setCalledParty(e.getDestinationAddr().getDn());
                    call.setInitiated(message, silent);
                    break;
                case 15: // new call leg (for conference)
                    // Same order as trigger 14, but the held call is named by the conferenced
                    // party id.
                    call = this.getOrCreateCall(e.getConferencedPartyCallId().getCallIdText());
                    call.setHeld(message, silent);
                    // get new call and flag initiated
                    call = this.getOrCreateCall(guid);
                    // set call direction
                    call.setDirection(2);
                    // set party value if present
                    if (e.getDestinationAddr() != null)
                        call.setCalledParty(e.getDestinationAddr().getDn());
                    call.setInitiated(message, silent);
                    break;
                default:
                    break;
            }
        } else if (message.getFrame().getMessageData() instanceof ReleaseResp) {
            this.removeCall(((ReleaseResp) message.getFrame().getMessageData()).getIECallID().callIdString(), message, silent);
        }
        // ACTIVE is expected to own at least one call; an empty table only logs a warning.
        if (this.calls.size() == 0)
            log.warn(this.deviceName + ": Transform to " + stateName(this.state) + " state called with empty call array");
    }

    /**
     <p>Gets the name of this telephony device.</p>
     */
    public String getDeviceName() {
        return deviceName;
    }

    /**
     <p>Gets the id of this telephony device</p>
     */
    public int getDeviceId() {
        return deviceId;
    }

    /**
     <p>Gets the last event id received by this device.</p>
     */
    public int getLastEventId() {
        return lastEventId;
    }

    /**
     <p>Gets the current state of this device object.</p>
     */
    public int getState() {
        return state;
    }

    /**
     <p>Returns the owned call with the specified call id, creating it if needed. Returns null
     for the placeholder id "00000000".</p>
     */
    protected Connection getOrCreateCall(String callId) {
        // callId must not be null. The placeholder id returns null and nothing is stored in the
        // table.
        if (callId.equals("00000000"))
            return null;
        Connection call = (Connection) this.calls.get(callId);
        if (call == null) {
            // create new call connection
            call = this.createCall(callId);
            // cache call object
            this.calls.put(callId, call);
        }
        return call;
    }

    /**
     <p>Instantiates a new <code>Connection</code> object.</p>
     */
    public Connection createCall(String callId) {
        return new Connection(this, callId);
    }

    /**
     <p>Removes the call with the specified id from the owned calls and sets it to disconnected.</p>
     */
    private void removeCall(String guid, Message message, boolean silent) {
        // An id that is not owned is a no-op. The call is taken out of the table before
        // setDisconnected runs.
        Connection call = (Connection) this.calls.remove(guid);
        if (call != null)
            call.setDisconnected(message, silent);
    }

    /**
     <p>Gets all <code>Connections</code> owned by this device.</p>
     */
    public Hashtable getCalls() {
        // This returns the live table, so changes made by callers act directly on this device's
        // calls.
        return calls;
    }

    /**
     <p>Returns the first owned Connection found in state 4, or null.</p>
     */
    public Connection findActiveCall() {
        // This returns the first match in Hashtable order; with several calls in state 4, which
        // one comes back is not defined.
        for (Connection c : (Collection<Connection>) this.calls.values())
            if (c.getState() == 4)
                return c;
        return null;
    }

    /**
     <p>Returns the first owned Connection with the specified call id, or null.</p>
     */
    public Connection findCall(String guid) {
        // This scans each Connection's own call id rather than looking up the table key.
        for (Connection c : (Collection<Connection>) this.calls.values())
            if (c.getCallId() != null && c.getCallId().equals(guid))
                return c;
        return null;
    }

    /**
     <p>Returns true or false depending on whether this device is currently managing calls or not.</p>
     */
    public boolean hasCalls() {
        return (!this.calls.isEmpty());
    }


    /**
     <p>Returns true or false depending on whether this device is currently managing the call
     specified by the guid parameter.</p>
     */
    public boolean hasCall(String guid) {
        return (this.findCall(guid) != null);
    }

    /**
     <p>Returns whether the specified call exists and is in state 4.</p>
     */
    public boolean isCallActive(String guid) {
        Connection call = findCall(guid);
        return (call != null && call.getState() == 4);
    }

    /**
     <p>Returns whether the specified call exists and is in state 5.</p>
     */
    public boolean isCallEnded(String guid) {
        Connection call = findCall(guid);
        return (call != null && call.getState() == 5);
    }

    /**
     <p>Returns whether the specified call exists and is in state 3.</p>
     */
    public boolean isCallRinging(String guid) {
        Connection call = findCall(guid);
        return (call != null && call.getState() == 3);
    }

    /**
     <p>Returns whether the specified call exists and is in state 2.</p>
     */
    public boolean isCallOffHook(String guid) {
        Connection call = findCall(guid);
        return (call != null && call.getState() == 2);
    }

    /**
     <p>Returns the registry that owns this device.</p>
     */
    public DeviceMonitorRegistry getConnection() {
        return connection;
    }

    /**
     <p>Fired on conference completion when the transfer mode is <code>MODE_FIRST</code>.</p>
     */
    protected void onCallJoined(Connection primary, Connection secondary, Message message) {
        // empty
    }

    /**
     <p>Fired on transfer completion when a call replaces a previous one.</p>
     */
    protected void onCallReplaced(Connection primary, Connection secondary, Message message) {
        // empty
    }

    /**
     <p>Fired when the device goes on-hook with two calls attached.</p>
     */
    protected void onCallTransferred(Connection primary, Connection secondary, Message message) {
        // empty
    }

    /**
     <p>Fired on conference completion when the transfer mode is not <code>MODE_FIRST</code>.</p>
     */
    protected void onCallMerged(Connection primary, Connection secondary, Message message) {
        // empty
    }

    /**
     <p>Fired on conference completion for a call that was not owned yet.</p>
     */
    protected void onCallDropped(Connection primary, Connection secondary, Message message) {
        // empty
    }

    /**
     <p>Sets the transfer mode.</p>
     */
    public void setTransferMode(int mode) {
        // No range check is made. Any value other than the three constants acts as "not NONE",
        // "not FIRST" and "not SECOND" in the checks that read it.
        this.transferMode = mode;
    }

    /**
     <p>Gets the device type.</p>
     */
    public byte getDeviceType() {
        return deviceType;
    }


}
