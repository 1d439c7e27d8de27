/*
 * Turns JSON call notifications into CSTA event messages. Each create method reads the call id
 * from the "call" member, looks up the matching CSTA call id through the CallIdMapper singleton,
 * builds "dialingNumber" device addresses for the user and, where needed, for the peer, passes
 * them to a CstaMessageFactory builder and wraps the resulting XML in a CSTAEvent. The release,
 * deleted and conference builders also change shared singleton state: the first two remove calls
 * from CallRegistry, and the conference builder moves every call id of the user onto one new
 * conference id. The static helpers at the end decode an integer call-state bitfield into a state
 * code, a direction and hold, held and waiting flags.
 */
package de.dalnenor.call.mapping;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.dalnenor.cti.csta.CSTAXMLMessage;
import de.dalnenor.cti.csta.message.CstaCallConnection;
import de.dalnenor.cti.csta.message.CstaDeviceAddress;
import de.dalnenor.cti.csta2.CstaMessageFactory;
import de.dalnenor.cti.csta3.CSTAEvent;
import de.dalnenor.cti.csta3.Message;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CallEventFactory {
    /**
     * Shared by every builder; only the cleared and deleted builders write to it.
     */
    static Logger logger = LogManager.getLogger(CallEventFactory.class.getName());

    /**
     * Builds a delivered event for a call ringing at the user. The peer is the originator, and the
     * user's device is both the called and the alerting device, with state "alerting" and cause
     * "newCall". A missing "call" member makes get return null, so getAsString throws a
     * NullPointerException; every builder reads "call" this way.
     */
    protected static Message createAlertingEvent(String device, JsonObject msg, String userName) throws Exception {
        String rccCallId = msg.get("call").getAsString();

        CstaDeviceAddress d = new CstaDeviceAddress(device, "dialingNumber");
        // The CSTA id comes from the mapper and not from the message, so every event for the same
        // call carries the same CSTA id, including after a conference remap.
        String cstaCallId = CallIdMapper.getInstance().getCstaCallId(rccCallId);
        CstaCallConnection cc1 = new CstaCallConnection(cstaCallId, d);
        String peerNumber = getPeerNumber(msg);
        CstaDeviceAddress remoteDevice = new CstaDeviceAddress(peerNumber, "dialingNumber");

        CSTAXMLMessage delEvt = CstaMessageFactory.deliveredEvent(userName,
                cc1,
                null,
                remoteDevice, /* call originator */
                d, /* called device */
                null,
                d, /* alerting device */
                "alerting",
                "newCall",
                null,
                null);

        CSTAEvent evt = new CSTAEvent(delEvt);
        return evt;
    }

    /**
     * Builds an established event whose party roles are the same as in the alerting event: the
     * peer is the originator and the user's device is the called and answering device.
     */
    protected static Message createSetupEvent(String device, JsonObject msg, String userName) throws Exception {
        String rccCallId = msg.get("call").getAsString();

        CstaDeviceAddress d = new CstaDeviceAddress(device, "dialingNumber");
        String cstaCallId = CallIdMapper.getInstance().getCstaCallId(rccCallId);
        CstaCallConnection cc1 = new CstaCallConnection(cstaCallId, d);
        String peerNumber = getPeerNumber(msg);
        CstaDeviceAddress remoteDevice = new CstaDeviceAddress(peerNumber, "dialingNumber");

        CSTAXMLMessage delEvt = CstaMessageFactory.establishedEvent(userName,
                cc1,
                null,
                remoteDevice, /* call originator */
                d, /* called device */
                null,
                d, /* alerting device */
                null,
                null);

        CSTAEvent evt = new CSTAEvent(delEvt);
        return evt;
    }

    /**
     * Builds a connection-cleared event that names the user's own device as the released
     * connection, with reason "normal".
     */
    protected static Message createReleaseEvent(String device, JsonObject msg, String userName) throws Exception {
        String rccCallId = msg.get("call").getAsString();

        CstaDeviceAddress d = new CstaDeviceAddress(device, "dialingNumber");
        String cstaCallId = CallIdMapper.getInstance().getCstaCallId(rccCallId);
        CstaCallConnection cc1 = new CstaCallConnection(cstaCallId, d);

        // The call is removed from the registry before the event is built, using the
        // three-argument form keyed by the user name, the peer number and the call id. After this,
        // a later conference lookup no longer finds this call.
        CallRegistry.getInstance().removeCall(userName, getPeerNumber(msg), rccCallId);
        CSTAXMLMessage delEvt = CstaMessageFactory.connectionClearedEvent(userName,
                cc1,
                null,
                d, /* released call */
                "null",
                "normal");

        CSTAEvent evt = new CSTAEvent(delEvt);
        return evt;
    }

    /**
     * Builds a connection-cleared event that names the peer as the released device. The reason is
     * "normal" unless the optional "info" and "no" arrays together mark the clear as a transfer.
     */
    protected static Message createClearedEvent(String userNumber, JsonObject msg, String userName) throws Exception {
        String rccCallId = msg.get("call").getAsString();

        CstaDeviceAddress d = new CstaDeviceAddress(userNumber, "dialingNumber");
        String cstaCallId = CallIdMapper.getInstance().getCstaCallId(rccCallId);

        CstaCallConnection cc1 = new CstaCallConnection(cstaCallId, d);
        String peerNumber = getPeerNumber(msg);
        CstaDeviceAddress peerDevice = new CstaDeviceAddress(peerNumber, "dialingNumber");

        String cstaReason = "normal";

        // Both arrays are optional. A null member skips its scan, and the reason stays "normal".
        JsonElement infoArrayElement = msg.get("info");
        JsonElement noElement = msg.get("no");

        // info: vals, vali (cause)
        // no: no type ct -> call transfer

        int cause = -1;
        String vals = "";

        boolean callTransfer = false;

        if (infoArrayElement != null) {
            // Only the first entry whose type is "cause" counts, because of the break. Its "vali"
            // and "vals" are each optional. An entry without "type" throws a NullPointerException.
            for (JsonElement infoElement : infoArrayElement.getAsJsonArray()) {
                JsonObject infoObject = infoElement.getAsJsonObject();
                if (infoObject.get("type").getAsString().equalsIgnoreCase("cause")) {
                    JsonElement valiElem = infoObject.get("vali");
                    if (valiElem != null) {
                        cause = valiElem.getAsInt();
                    }
                    JsonElement valsElem = infoObject.get("vals");
                    if (valsElem != null) {
                        vals = valsElem.getAsString();
                    }
                    break;
                }
            }
        }
        if (noElement != null) {
            // Any entry in "no" whose type is "ct", in any letter case, sets the transfer flag.
            for (JsonElement elem : noElement.getAsJsonArray()) {
                if (elem.getAsJsonObject().get("type").getAsString().equalsIgnoreCase("ct")) {
                    callTransfer = true;
                    break;
                }
            }
        }
        // Both conditions are needed. Example: info [{type:"cause",vali:26}] together with no
        // [{type:"ct"}] gives "transfer". Either one alone leaves "normal", and so does a "ct"
        // entry with no cause entry, because cause then stays -1.
        if (callTransfer && cause == 26) {
            logger.debug("ConnectionClearedEvent because of call transfer - cause: " + cause + " -> " + vals);
            cstaReason = "transfer";
        }
        CSTAXMLMessage delEvt = CstaMessageFactory.connectionClearedEvent(userName,
                cc1,
                null,
                peerDevice, /* released call */
                "null",
                cstaReason);

        CSTAEvent evt = new CSTAEvent(delEvt);
        return evt;
    }

    /**
     * Needs a boolean "del" member, and "user" as well when "del" is true. When true, it removes
     * the call from the registry and returns a call-cleared event with reason "normal". When
     * false, it logs an error and returns null, so callers must accept a null Message.
     */
    protected static Message createDeletedEvent(String userNumber, JsonObject msg, String userName) throws Exception {
        String rccCallId = msg.get("call").getAsString();

        boolean del = msg.get("del").getAsBoolean();
        if (del == true) {
            CstaDeviceAddress d = new CstaDeviceAddress(userNumber, "dialingNumber");
            String cstaCallId = CallIdMapper.getInstance().getCstaCallId(rccCallId);
            CstaCallConnection cc1 = new CstaCallConnection(cstaCallId, d);
            String user = msg.get("user").getAsString();
            // The two-argument removal is keyed by the message's "user" value, not by the userName
            // argument that the other builders use.
            CallRegistry.getInstance().removeCall(user, rccCallId);
            CSTAXMLMessage delEvt = CstaMessageFactory.callClearedEvent(userName,
                    cc1,
                    null,
                    "normal");

            CSTAEvent evt = new CSTAEvent(delEvt);
            return evt;
        }
        // should not occur...
        logger.error("msg = del and del = false: Contradictory and illogical, should not occur.");
        return null;
    }

    /**
     * Builds a service-initiated event with cause "newCall". The user's device is the initiating
     * device, and the peer is not read.
     */
    protected static Message createOutgoingCallEvent(String userNumber, JsonObject msg, String userName) throws Exception {
        String rccCallId = msg.get("call").getAsString();
        String cstaCallId = CallIdMapper.getInstance().getCstaCallId(rccCallId);
        CstaDeviceAddress d = new CstaDeviceAddress(userNumber, "dialingNumber");
        CstaCallConnection cc1 = new CstaCallConnection(cstaCallId, d);
        CSTAXMLMessage delEvt = CstaMessageFactory.serviceInitiatedEvent(userName,
                cc1,
                null,
                d, /* initiating device */
                "newCall");

        CSTAEvent evt = new CSTAEvent(delEvt);
        return evt;
    }

    /**
     * Builds an originated event for a consultation call. The user's device fills both the
     * originator and the originating-device slots, and the peer is the called device.
     */
    protected static Message createConsultationEvent(String userNumber, JsonObject msg, String userName) throws Exception {
        String rccCallId = msg.get("call").getAsString();
        CstaDeviceAddress d = new CstaDeviceAddress(userNumber, "dialingNumber");
        String cstaCallId = CallIdMapper.getInstance().getCstaCallId(rccCallId);
        CstaCallConnection cc1 = new CstaCallConnection(cstaCallId, d);
        String peerNumber = getPeerNumber(msg);
        CstaDeviceAddress remoteDevice = new CstaDeviceAddress(peerNumber, "dialingNumber");

        CSTAXMLMessage delEvt = CstaMessageFactory.originatedEvent(userName,
                cc1,
                null,
                d, /* originator */
                d, /* originating device */
                remoteDevice, /* called device */
                "newCall");

        CSTAEvent evt = new CSTAEvent(delEvt);
        return evt;
    }

    /**
     * Builds a delivered event with the roles reversed from the alerting event: the user is the
     * originator, the peer fills the called and alerting slots, and the state is "connected".
     */
    protected static Message createConnectedEvent(String userNumber, JsonObject msg, String userName) throws Exception {
        String rccCallId = msg.get("call").getAsString();
        CstaDeviceAddress d = new CstaDeviceAddress(userNumber, "dialingNumber");
        String cstaCallId = CallIdMapper.getInstance().getCstaCallId(rccCallId);
        CstaCallConnection cc1 = new CstaCallConnection(cstaCallId, d);
        String peerNumber = getPeerNumber(msg);
        CstaDeviceAddress remoteDevice = new CstaDeviceAddress(peerNumber, "dialingNumber");

        CSTAXMLMessage delEvt = CstaMessageFactory.deliveredEvent(userName,
                cc1,
                null,
                d, // call originator
                remoteDevice, // would be called device
                null,
                remoteDevice, // alerting device
                "connected",
                "newCall",
                null,
                null);

        CSTAEvent evt = new CSTAEvent(delEvt);
        return evt;
    }

    /**
     * Builds an established event with the user as the originator and the peer in both the called
     * and the answering slots, the reverse of the setup event.
     */
    protected static Message createDivertedEvent(String userNumber, JsonObject msg, String userName) throws Exception {
        String rccCallId = msg.get("call").getAsString();
        CstaDeviceAddress d = new CstaDeviceAddress(userNumber, "dialingNumber");
        String cstaCallId = CallIdMapper.getInstance().getCstaCallId(rccCallId);
        CstaCallConnection cc1 = new CstaCallConnection(cstaCallId, d);
        String peerNumber = getPeerNumber(msg);
        CstaDeviceAddress remoteDevice = new CstaDeviceAddress(peerNumber, "dialingNumber");

        CSTAXMLMessage delEvt = CstaMessageFactory.establishedEvent(userName,
                cc1,
                null,
                d, /* call originator */
                remoteDevice, /* remote device */
                null,
                remoteDevice, /* alerting?? device */
                null,
                null);

        CSTAEvent evt = new CSTAEvent(delEvt);
        return evt;
    }

    /**
     * Builds a held event in which the user's own device is the holding device. Only the call id
     * is read from the message.
     */
    protected static Message createHoldEvent(String userNumber, JsonObject msg, String userName) throws Exception {
        String rccCallId = msg.get("call").getAsString();
        CstaDeviceAddress d = new CstaDeviceAddress(userNumber, "dialingNumber");
        String cstaCallId = CallIdMapper.getInstance().getCstaCallId(rccCallId);

        CSTAXMLMessage xml = CstaMessageFactory.heldEvent(userName,
                new CstaCallConnection(cstaCallId, d),
                null,
                d,
                "hold");

        CSTAEvent evt = new CSTAEvent(xml);
        return evt;
    }

    /**
     * Builds a held event on the user's connection in which the peer's device fills the
     * holding-device slot instead of the user's device.
     */
    protected static Message createHeldEvent(String userNumber, JsonObject msg, String userName) throws Exception {
        String rccCallId = msg.get("call").getAsString();
        CstaDeviceAddress d = new CstaDeviceAddress(userNumber, "dialingNumber");
        String cstaCallId = CallIdMapper.getInstance().getCstaCallId(rccCallId);
        CstaCallConnection cc1 = new CstaCallConnection(cstaCallId, d);
        String peerNumber = getPeerNumber(msg);
        CstaDeviceAddress remoteDevice = new CstaDeviceAddress(peerNumber, "dialingNumber");

        CSTAXMLMessage xml = CstaMessageFactory.heldEvent(userName,
                cc1, // originally held
                null,
                remoteDevice, // held, originally held -> should be same
                "hold");

        CSTAEvent evt = new CSTAEvent(xml);
        return evt;
    }


    /**
     * Builds a retrieved event for the user's device. As in the hold builder, only the call id is
     * taken from the message.
     */
    protected static Message createPlainEvent(String userNumber, JsonObject msg, String userName) throws Exception {
        String rccCallId = msg.get("call").getAsString();
        CstaDeviceAddress d = new CstaDeviceAddress(userNumber, "dialingNumber");
        String cstaCallId = CallIdMapper.getInstance().getCstaCallId(rccCallId);

        CSTAXMLMessage xml = CstaMessageFactory.retrievedEvent(userName,
                new CstaCallConnection(cstaCallId, d),
                null,
                d);

        CSTAEvent evt = new CSTAEvent(xml);
        return evt;
    }

    /**
     * Merges the user's first two registered calls into one conference. It needs at least two
     * calls in the registry for userName, and each call needs at least one peer, otherwise get(0)
     * or get(1) throws. The held connection is call 1, the other connection is call 2, and the
     * added party is call 2's first peer.
     */
    protected static Message createConferenceEvent(String userNumber, JsonObject msg, String userName) throws Exception {
        String rccCallId = msg.get("call").getAsString();
        CstaDeviceAddress conferencingDevice = new CstaDeviceAddress(userNumber, "dialingNumber");

        // call 1
        Call call1 = (Call) CallRegistry.getInstance().getCalls(userName).get(0);
        // cc1 and cc2 are resolved here, before the remap below, so the event still names the two
        // original CSTA call ids as the calls that were merged.
        String call1RccCallId = call1.getCallId();
        String call1CstaCallId = CallIdMapper.getInstance().getCstaCallId(call1RccCallId);
        CstaCallConnection cc1 = new CstaCallConnection(call1CstaCallId, conferencingDevice);

        // call 2
        Call call2 = (Call) CallRegistry.getInstance().getCalls(userName).get(1);
        String call2RccCallId = call2.getCallId();

        String call2CstaCallId = CallIdMapper.getInstance().getCstaCallId(call2RccCallId);
        CstaCallConnection cc2 = new CstaCallConnection(call2CstaCallId, conferencingDevice);


        // remote device of call 2
        ConnectionState cs2 = (ConnectionState) call2.getPeers().get(0);
        CstaDeviceAddress remoteDeviceOfCall2 = new CstaDeviceAddress(cs2.getConnectionId(), "dialingNumber");

        // conference call
        String conferenceConnId = CallIdMapper.getInstance().nextCallId();
        // This list is remapped. trimToSize only shrinks its capacity and does not change its
        // contents.
        ArrayList calls = CallRegistry.getInstance().getCalls(userName);
        calls.trimToSize();

        // remap every call of the user to the new conference call id
        for (Iterator iter = calls.iterator(); iter.hasNext(); ) {
            // For each call, the old RCC-to-CSTA entry is removed and the returned CSTA id is used
            // to drop the reverse entry; then both directions are pointed at the conference id.
            // Example: r1→c1 and r2→c2 become r1→cX and r2→cX, with cX mapped back to both r1 and
            // r2. This applies to every call of the user, not just the first two.
            Call element = (Call) iter.next();
            String element2 = element.getCallId();
            String element3 = CallIdMapper.getInstance().removeRccToCsta(element2);
            CallIdMapper.getInstance().removeCstaToRccMapping(element3, element2);
            CallIdMapper.getInstance().mapRccToCsta(element2, conferenceConnId);
            CallIdMapper.getInstance().mapCstaToRcc(conferenceConnId, element2);
        }

        // Connection list order: the conferencing device first, then call 1's remote, then call
        // 2's remote, all on the conference id.
        List l = new ArrayList();
        l.add(0, new CstaCallConnection(conferenceConnId, conferencingDevice));

        // remote device of call 1
        CstaDeviceAddress remoteDeviceOfCall1 = new CstaDeviceAddress(
                (((ConnectionState) call1.getPeers().get(0)).getConnectionId()), "dialingNumber");
        l.add(1, new CstaCallConnection(conferenceConnId, remoteDeviceOfCall1));

        // remote device of call 2
        CstaDeviceAddress remoteDeviceOfCall2nd = new CstaDeviceAddress(
                (((ConnectionState) call2.getPeers().get(0)).getConnectionId()), "dialingNumber");
        l.add(2, new CstaCallConnection(conferenceConnId, remoteDeviceOfCall2nd));

        // Device list in the same order as the connection list, so index i names the device of
        // connection i.
        List d = new ArrayList();
        d.add(0, conferencingDevice); // the conferencing device
        d.add(1, remoteDeviceOfCall1);
        d.add(2, remoteDeviceOfCall2nd);

        CSTAXMLMessage xml = CstaMessageFactory.conferencedEvent(userName,
                cc1, // heldcc
                cc2, // anthercc
                null,
                null,
                conferencingDevice, //conferencing dev
                remoteDeviceOfCall2,//addedparty
                l,
                d);

        CSTAEvent evt = new CSTAEvent(xml);
        return evt;
    }

    /**
     * Builds a transferred event from a numeric "state" member. The transferring device is the
     * "notKnown" placeholder, and the user and the peer are the transferred-to parties. Only the
     * exact values 0x84 and 0x85 set a state name; every other value sends the string "null".
     */
    protected static Message createStateEvent(String userNumber, JsonObject msg, String userName) throws Exception {
        String rccCallId = msg.get("call").getAsString();

        int callState = msg.get("state").getAsInt();

        // Placeholder address with no type, used both as the transferring device and in the
        // connection for the transferred call.
        CstaDeviceAddress cdaNull = new CstaDeviceAddress("notKnown", null);
        CstaDeviceAddress d = new CstaDeviceAddress(userNumber, "dialingNumber");
        String cstaCallId = CallIdMapper.getInstance().getCstaCallId(rccCallId);
        CstaCallConnection cc1 = new CstaCallConnection(cstaCallId, d);
        CstaCallConnection cc2 = null;
        String state = "null";

        String peerNumber = getPeerNumber(msg);
        CstaDeviceAddress remoteDevice = new CstaDeviceAddress(peerNumber, "dialingNumber");
        if (remoteDevice != null) {
            cc2 = new CstaCallConnection(cstaCallId, remoteDevice);
        }
        // Exact comparison, not masked like isAlertState. 0x84 is state 4 (alert) with the 0x80
        // direction bit set, so an alert without that bit, 0x04, stays "null".
        if (callState == 0x84) {
            state = "alerting";
        } else if (callState == 0x85) {
            state = "connected";
        }

        CSTAXMLMessage xml = CstaMessageFactory.transferredEvent(userName,
                cdaNull,
                d,
                new CstaCallConnection(cstaCallId, cdaNull), // transferred call -> the transfer agent
                new CstaCallConnection(cstaCallId, remoteDevice),
                cc1,
                cc2, // cc2
                null,
                null,
                d,
                remoteDevice,
                state);
        CSTAEvent evt = new CSTAEvent(xml);
        return evt;
    }

    /*
     * Peer number from the "peer" object: "norm" first, then "e164", then "h323".
     */
    protected static String getPeerNumber(JsonObject msg) {
        // Returns null when "peer" is missing or is not an object, or when none of the three keys
        // is present. A present "norm" always wins, even over a longer "e164". A null result is
        // passed on as the number of the peer address.
        String peerNumber = null;
        JsonElement peerObject = msg.get("peer");
        if (peerObject != null) {
            if (peerObject.isJsonObject()) {
                JsonObject peer = peerObject.getAsJsonObject();
                JsonElement normObj = peer.get("norm");
                JsonElement e164Obj = peer.get("e164");
                JsonElement h323Obj = peer.get("h323");
                if (normObj != null) {
                    peerNumber = normObj.getAsString();
                } else if (e164Obj != null) {
                    peerNumber = e164Obj.getAsString();
                } else if (h323Obj != null) {
                    peerNumber = h323Obj.getAsString();
                }
            }
        }
        return peerNumber;
    }

    /**
     * The low four bits (mask 0x0F) hold the state code, and the higher bits are ignored. For
     * example, 0x01 and 0x81 both count as setup.
     */
    protected static boolean isSetupState(int callState) {
        int callState2 = callState & 0x0F;
        if (callState2 == 0x01) {
            return true;
        }
        return false;
    }

    /**
     * State code 2 in the low four bits, whatever the direction and flag bits.
     */
    protected static boolean isSetupAckState(int callState) {
        int callState2 = callState & 0x0F;
        if (callState2 == 0x02) {
            return true;
        }
        return false;
    }

    /**
     * State code 3 in the low four bits.
     */
    protected static boolean isCallProceedingState(int callState) {
        int callState2 = callState & 0x0F;
        if (callState2 == 0x03) {
            return true;
        }
        return false;
    }

    /**
     * State code 4 in the low four bits, so 0x84 and 0x04 both return true.
     */
    protected static boolean isAlertState(int callState) {
        int callState2 = callState & 0x0F;
        if (callState2 == 0x04) {
            return true;
        }
        return false;
    }

    /**
     * Needs state code 5 and all three flags clear. Example: 0x85 gives true, but 0x185 gives
     * false because of the hold bit.
     */
    protected static boolean isConnectedState(int callState) {
        int callState2 = callState & 0x0F;
        boolean hold = isHoldFlag(callState);
        boolean held = isHeldFlag(callState);
        boolean waiting = isWaitingFlag(callState);
        if (callState2 == 0x05) {
            // connected only counts if none of the hold, held and waiting flags is set
            if (hold == false && held == false && waiting == false) {
                return true;
            }
        }
        return false;
    }

    /**
     * State code 6 in the low four bits.
     */
    protected static boolean isDisconnectSentState(int callState) {
        int callState2 = callState & 0x0F;
        if (callState2 == 0x06) {
            return true;
        }
        return false;
    }

    /**
     * State code 7 in the low four bits.
     */
    protected static boolean isDisconnectReceivedState(int callState) {
        int callState2 = callState & 0x0F;
        if (callState2 == 0x07) {
            return true;
        }
        return false;
    }

    /**
     * State code 8 in the low four bits.
     */
    protected static boolean isParkedState(int callState) {
        int callState2 = callState & 0x0F;
        if (callState2 == 0x08) {
            return true;
        }
        return false;
    }

    /**
     * Bit 0x80 marks the direction. Example: 0x84 has it set, so this returns true; 0x04 returns
     * false.
     */
    protected static boolean isOutgoingDirection(int callState) {
        int callState2 = callState & 0x80;
        if (callState2 == 0x00) {
            return false;
        }
        return true;
    }

    /**
     * Bit 0x100, tested apart from the state code and the direction bit.
     */
    protected static boolean isHoldFlag(int callState) {
        int callState2 = callState & 0x100;
        if (callState2 == 0x00) {
            return false;
        }
        return true;
    }

    /**
     * Bit 0x200, tested apart from the other bits.
     */
    protected static boolean isHeldFlag(int callState) {
        int callState2 = callState & 0x200;
        if (callState2 == 0x00) {
            return false;
        }
        return true;
    }

    /**
     * Bit 0x400, tested apart from the other bits.
     */
    protected static boolean isWaitingFlag(int callState) {
        int callState2 = callState & 0x400;
        if (callState2 == 0x00) {
            return false;
        }
        return true;
    }

    /**
     * Builds a comma-separated text from the state name, the direction and any set flags. Example:
     * 0x185 gives "conn, pbx-centric: outgoing / device-centric: incoming, hold". Codes 9 to 15 in
     * the low four bits give "unknown".
     */
    protected static String describeCallState(int callState) {
        StringBuilder sb = new StringBuilder();

        int callState2 = callState & 0x0F;

        boolean outgoing = isOutgoingDirection(callState);
        boolean hold = isHoldFlag(callState);
        boolean held = isHeldFlag(callState);
        boolean waiting = isWaitingFlag(callState);

        switch (callState2) {
            case 0: {
                sb.append("init");
                break;
            }
            case 1: {
                sb.append("setup");
                break;
            }
            case 2: {
                sb.append("setup-ack");
                break;
            }
            case 3: {
                sb.append("call-proc");
                break;
            }
            case 4: {
                sb.append("alert");
                break;
            }
            case 5: {
                sb.append("conn");
                break;
            }
            case 6: {
                sb.append("disc-sent");
                break;
            }
            case 7: {
                sb.append("disc-received");
                break;
            }
            case 8: {
                sb.append("parked");
                break;
            }
            default: {
                sb.append("unknown");
                break;
            }
        }
        // A direction phrase is always appended and gives both the PBX and the device viewpoint.
        // The outgoing bit means incoming from the device's side.
        if (outgoing == true) {
            sb.append(", pbx-centric: outgoing / device-centric: incoming");
        } else {
            sb.append(", pbx-centric: incoming / device-centric: outgoing");
        }
        if (hold == true) {
            sb.append(", hold");
        }
        if (held == true) {
            sb.append(", held");
        }
        if (waiting == true) {
            sb.append(", waiting");
        }
        return sb.toString();
    }


}
