/*
 * Stand-in for a PBX with a native CSTA-XML interface (ECMA-323 over TCP: ACSE association, 8-byte framing,
 * requests answered under their invoke id, events with invoke id 9999). It is not a PBX: it keeps a plain model of
 * the devices it was started with, the monitors, calls, forwarding, do-not-disturb, message waiting, agent states and
 * route registrations it was told about, and answers and sends events from that model, so that the CSTA-XML client
 * libraries and the JTAPI provider of this project can run against it.
 *
 * Start: java stubs.cstapbx.StandInCstaPbx <port> <device> [<device> ...]
 */
package stubs.cstapbx;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class StandInCstaPbx implements Runnable {

    private static final byte[] AARE = { 0x61, 0x21, (byte) 0xA1, 0x07, 0x06, 0x05, 0x2B, 0x0C, 0x00, (byte) 0x81, 0x5A,
            (byte) 0xA2, 0x03, 0x02, 0x01, 0x00, (byte) 0xA3, 0x05, (byte) 0xA1, 0x03, 0x02, 0x01, 0x00,
            (byte) 0xBE, 0x0A, 0x28, 0x08, (byte) 0xA0, 0x06, (byte) 0xA0, 0x04, 0x03, 0x02, 0x00, 0x04 };
    private static final String TON = " typeOfNumber=\"dialingNumber\"";

    /** A call: its id, each party's local connection state (alerting, connected, hold), caller, data, digits. */
    static class Call {
        final String id;
        final Map<String, String> parties = new LinkedHashMap<String, String>();
        String calling;
        String data;
        String digits = "";
        Call(String anId) { id = anId; }
    }

    /** A monitor: the association it was started on and its device or call. */
    static class Monitor {
        final Session session;
        final String device;
        final String callID;
        Monitor(Session aSession, String aDevice, String aCallID) { session = aSession; device = aDevice; callID = aCallID; }
    }

    /** A CSTAErrorCode answer: category element and value. */
    static class CstaError extends Exception {
        final String category;
        final String value;
        CstaError(String aCategory, String aValue) { super(aCategory + "=" + aValue); category = aCategory; value = aValue; }
    }

    private final ServerSocket fServer;
    private final Set<String> fDevices;
    private final Map<String, Monitor> fMonitors = new LinkedHashMap<String, Monitor>();
    private final Map<String, Call> fCalls = new LinkedHashMap<String, Call>();
    private final Map<String, Map<String, String>> fSettings = new HashMap<String, Map<String, String>>();
    private final Map<String, String> fRoutes = new HashMap<String, String>();
    private final List<Object[]> fPending = new ArrayList<Object[]>();
    private int fNext = 1;
    private boolean fVerbose;

    public StandInCstaPbx(int aPort, Collection<String> someDevices) throws IOException {
        fServer = new ServerSocket(aPort);
        fDevices = new HashSet<String>(someDevices);
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: StandInCstaPbx <port> <device> [<device> ...]");
            System.exit(1);
        }
        StandInCstaPbx pbx = new StandInCstaPbx(Integer.parseInt(args[0]), Arrays.asList(args).subList(1, args.length));
        pbx.fVerbose = true;
        System.out.println("CSTA-XML stand-in PBX listening on port " + pbx.getPort() + ", devices " + pbx.fDevices);
        pbx.run();
    }

    public int getPort() {
        return fServer.getLocalPort();
    }

    /** Starts accepting associations on a daemon thread. */
    public StandInCstaPbx start() {
        Thread t = new Thread(this, "StandInCstaPbx");
        t.setDaemon(true);
        t.start();
        return this;
    }

    public void close() throws IOException {
        fServer.close();
    }

    public void run() {
        try {
            while (true) {
                Thread t = new Thread(new Session(fServer.accept()), "StandInCstaPbx session");
                t.setDaemon(true);
                t.start();
            }
        } catch (IOException e) {
            // server socket closed
        }
    }

    private void log(String aLine) {
        if (fVerbose) {
            System.out.println(aLine);
        }
    }

    /** One association (one client socket). */
    class Session implements Runnable {
        private final Socket fSocket;
        private OutputStream fOut;

        Session(Socket aSocket) { fSocket = aSocket; }

        public void run() {
            try {
                DataInputStream in = new DataInputStream(fSocket.getInputStream());
                fOut = fSocket.getOutputStream();
                byte[] header = new byte[8];
                in.readFully(header, 0, 2);
                boolean implicit = header[0] == 0 && header[1] == 0;
                if (!implicit) {
                    byte[] aarq = new byte[((header[0] & 0xFF) << 8) + (header[1] & 0xFF)];
                    in.readFully(aarq);
                    log("ACSE association from " + fSocket.getRemoteSocketAddress() + ": "
                            + new String(aarq, 15, Math.max(0, aarq.length - 27), StandardCharsets.US_ASCII));
                    synchronized (this) {
                        fOut.write(new byte[] { 0, (byte) AARE.length });
                        fOut.write(AARE);
                        fOut.flush();
                    }
                    send("9999", "<SystemStatus><systemStatus>normal</systemStatus></SystemStatus>");
                } else {
                    in.readFully(header, 2, 6);
                }
                while (true) {
                    if (!implicit) {
                        in.readFully(header);
                    }
                    byte[] body = new byte[((header[2] & 0xFF) << 8) + (header[3] & 0xFF) - 8];
                    in.readFully(body);
                    handle(this, new String(header, 4, 4, StandardCharsets.US_ASCII), body);
                    if (implicit) {
                        send("9999", "<SystemStatus><systemStatus>normal</systemStatus></SystemStatus>");
                        implicit = false;
                    }
                }
            } catch (IOException e) {
                // association ended
            }
            synchronized (StandInCstaPbx.this) {
                fMonitors.values().removeIf(m -> m.session == this);
            }
            try { fSocket.close(); } catch (IOException e) { }
        }

        synchronized void send(String anInvokeID, String anXml) throws IOException {
            byte[] xml = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + anXml).getBytes(StandardCharsets.UTF_8);
            int len = xml.length + 8;
            fOut.write(new byte[] { 0, 0, (byte) (len >> 8), (byte) len });
            fOut.write(anInvokeID.getBytes(StandardCharsets.US_ASCII));
            fOut.write(xml);
            fOut.flush();
        }
    }

    private synchronized void handle(Session aSession, String anInvokeID, byte[] aBody) throws IOException {
        String answer;
        fPending.clear();
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            Element req = f.newDocumentBuilder().parse(new ByteArrayInputStream(aBody)).getDocumentElement();
            log("<- " + anInvokeID + " " + new String(aBody, StandardCharsets.UTF_8));
            answer = answer(aSession, req.getNodeName(), req);
        } catch (CstaError e) {
            fPending.clear();
            answer = "<CSTAErrorCode><" + e.category + ">" + e.value + "</" + e.category + "></CSTAErrorCode>";
        } catch (Exception e) {
            fPending.clear();
            // A body that fails to parse, or any other unexpected error while answering, gets the
            // generic operation error. Events already queued for that request are dropped, so no
            // event goes out with it.
            answer = "<CSTAErrorCode><operation>generic</operation></CSTAErrorCode>";
        }
        log("-> " + anInvokeID + " " + answer);
        aSession.send(anInvokeID, answer);
        for (Object[] ev : fPending) {
            log("-> 9999 " + ev[1]);
            try {
                ((Session) ev[0]).send("9999", (String) ev[1]);
            } catch (IOException e) {
                // that association is gone
            }
        }
        fPending.clear();
    }

    private String answer(Session s, String root, Element r) throws CstaError {
        Call c;
        Call c2;
        String d;
        String a;
        switch (root) {
        case "RequestSystemStatus":
            // RequestSystemStatus is always answered with normal, whatever the model holds, while
            // a PBX reports its actual system status.
            return "<RequestSystemStatusResponse><systemStatus>normal</systemStatus></RequestSystemStatusResponse>";
        case "MonitorStart": {
            String callID = text(r, "monitorObject/callObject/callID");
            d = callID != null ? text(r, "monitorObject/callObject/deviceID")
                    : first(text(r, "monitorObject/deviceObject"), text(r, "monitorObject/callObject/deviceID"));
            if (callID != null) {
                call(callID);
            } else {
                known(d, "invalidDeviceID");
            }
            String ref = Integer.toString(fNext++);
            fMonitors.put(ref, new Monitor(s, callID == null ? d : null, callID));
            return "<MonitorStartResponse><monitorCrossRefID>" + ref + "</monitorCrossRefID></MonitorStartResponse>";
        }
        case "MonitorStop": {
            Monitor m = fMonitors.get(text(r, "monitorCrossRefID"));
            if (m == null || m.session != s) {
                throw new CstaError("operation", "invalidCrossRefID");
            }
            fMonitors.remove(text(r, "monitorCrossRefID"));
            return "<MonitorStopResponse/>";
        }
        case "SnapshotDevice": {
            d = known(text(r, "snapshotObject"), "invalidDeviceID");
            StringBuilder sb = new StringBuilder();
            for (Call each : fCalls.values()) {
                if (each.parties.containsKey(d)) {
                    sb.append("<snapshotDeviceResponseInfo>").append(conn("connectionIdentifier", each.id, d))
                            .append("<localCallState><compoundCallState><localConnectionState>")
                            .append(each.parties.get(d))
                            .append("</localConnectionState></compoundCallState></localCallState></snapshotDeviceResponseInfo>");
                }
            }
            return "<SnapshotDeviceResponse><crossRefIDorSnapshotData><snapshotData>" + sb
                    + "</snapshotData></crossRefIDorSnapshotData></SnapshotDeviceResponse>";
        }
        case "SnapshotCall": {
            c = call(text(r, "snapshotObject/callID"));
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> p : c.parties.entrySet()) {
                sb.append("<snapshotCallResponseInfo>").append(dev("deviceOnCall", p.getKey()))
                        .append(conn("callIdentifier", c.id, p.getKey())).append("<localCallState>")
                        .append(p.getValue()).append("</localCallState></snapshotCallResponseInfo>");
            }
            return "<SnapshotCallResponse><crossRefIDorSnapshotData><snapshotData>" + sb
                    + "</snapshotData></crossRefIDorSnapshotData></SnapshotCallResponse>";
        }
        case "MakeCall": {
            // Only devices given at start can call or be called, so any other number gets
            // invalidCalledDeviceID, where a PBX would also dial external numbers. Forwarding,
            // do-not-disturb and agent settings are never consulted here, so the called device
            // always alerts.
            a = known(text(r, "callingDevice"), "invalidDeviceID");
            d = known(text(r, "calledDirectoryNumber"), "invalidCalledDeviceID");
            c = newCall(a, d);
            c.data = text(r, "correlatorData/string");
            originate(c, a, d, "newCall", "normal");
            return "<MakeCallResponse>" + conn("callingDevice", c.id, a) + "</MakeCallResponse>";
        }
        case "AnswerCall":
            c = call(text(r, "callToBeAnswered/callID"));
            d = state(c, text(r, "callToBeAnswered/deviceID"), "alerting");
            c.parties.put(d, "connected");
            emit(c, c.parties.keySet(), null, "EstablishedEvent", conn("establishedConnection", c.id, d)
                    + dev("answeringDevice", d) + dev("callingDevice", c.calling) + dev("calledDevice", d)
                    + conn("originatingNIDConnection", c.id, c.calling), "normal");
            return "<AnswerCallResponse/>";
        case "ClearConnection":
            c = call(text(r, "connectionToBeCleared/callID"));
            clear(c, state(c, text(r, "connectionToBeCleared/deviceID"), null));
            return "<ClearConnectionResponse/>";
        case "HoldCall":
            c = call(text(r, "callToBeHeld/callID"));
            hold(c, state(c, text(r, "callToBeHeld/deviceID"), "connected"), "normal");
            return "<HoldCallResponse/>";
        case "RetrieveCall":
            c = call(text(r, "callToBeRetrieved/callID"));
            retrieve(c, state(c, text(r, "callToBeRetrieved/deviceID"), "hold"), "normal");
            return "<RetrieveCallResponse/>";
        case "ConsultationCall": {
            c = call(text(r, "existingCall/callID"));
            a = state(c, text(r, "existingCall/deviceID"), "connected");
            d = known(text(r, "consultedDevice"), "invalidCalledDeviceID");
            hold(c, a, "consultation");
            c2 = newCall(a, d);
            originate(c2, a, d, "consultation", "consultation");
            return "<ConsultationCallResponse>" + conn("initiatedCall", c2.id, a) + "</ConsultationCallResponse>";
        }
        case "ConferenceCall":
        case "TransferCall": {
            c = call(text(r, "heldCall/callID"));
            a = state(c, text(r, "heldCall/deviceID"), "hold");
            c2 = call(text(r, "activeCall/callID"));
            d = state(c2, text(r, "activeCall/deviceID"), null);
            if (c == c2) {
                throw new CstaError("stateIncompatibility", "invalidObjectState");
            }
            boolean conference = root.equals("ConferenceCall");
            Set<String> old = new HashSet<String>(c.parties.keySet());
            old.addAll(c2.parties.keySet());
            c2.parties.remove(d);
            if (conference) {
                c.parties.put(a, "connected");
            } else {
                c.parties.remove(a);
            }
            c.parties.putAll(c2.parties);
            fCalls.remove(c2.id);
            StringBuilder list = new StringBuilder();
            for (String p : c.parties.keySet()) {
                list.append("<connectionListItem>").append(conn("newConnection", c.id, p))
                        .append("<endpoint><deviceID>").append(p).append("</deviceID></endpoint></connectionListItem>");
            }
            String tag = conference ? "conference" : "transferred";
            emit(c, old, null, conference ? "ConferencedEvent" : "TransferedEvent", "<primaryOldCall><callID>" + c.id
                    + "</callID></primaryOldCall><secondaryOldCall><callID>" + c2.id + "</callID></secondaryOldCall>"
                    + dev(conference ? "conferencingDevice" : "transferringDevice", a)
                    + "<" + tag + "Connections>" + list + "</" + tag + "Connections>", conference ? "conference" : "transfer");
            String first = c.parties.keySet().iterator().next();
            return conference ? "<ConferenceCallResponse>" + conn("conferenceCall", c.id, a) + "</ConferenceCallResponse>"
                    : "<TransferCallResponse>" + conn("transferredCall", c.id, first) + "</TransferCallResponse>";
        }
        case "SingleStepTransferCall": {
            c = call(text(r, "activeCall/callID"));
            a = state(c, text(r, "activeCall/deviceID"), null);
            d = known(text(r, "transferredTo"), "invalidDestination");
            Set<String> old = new HashSet<String>(c.parties.keySet());
            c.parties.remove(a);
            c.parties.put(d, "alerting");
            StringBuilder list = new StringBuilder();
            for (String p : c.parties.keySet()) {
                list.append("<connectionListItem>").append(conn("newConnection", c.id, p))
                        .append("<endpoint><deviceID>").append(p).append("</deviceID></endpoint></connectionListItem>");
            }
            emit(c, old, null, "TransferedEvent", "<primaryOldCall><callID>" + c.id + "</callID></primaryOldCall>"
                    + dev("transferringDevice", a) + "<transferredConnections>" + list + "</transferredConnections>",
                    "singleStepTransfer");
            String other = c.parties.keySet().iterator().next();
            emit(c, Arrays.asList(d), null, "DeliveredEvent", conn("connection", c.id, d) + dev("alertingDevice", d)
                    + dev("callingDevice", other) + dev("calledDevice", d) + dev("lastRedirectionDevice", a)
                    + conn("originatingNIDConnection", c.id, other), "singleStepTransfer");
            return "<SingleStepTransferCallResponse>" + conn("transferredCall", c.id, d) + "</SingleStepTransferCallResponse>";
        }
        case "DeflectCall": {
            c = call(text(r, "callToBeDiverted/callID"));
            a = state(c, text(r, "callToBeDiverted/deviceID"), "alerting");
            d = known(text(r, "newDestination"), "invalidDestination");
            c.parties.remove(a);
            c.parties.put(d, "alerting");
            emit(c, Arrays.asList(a), null, "DivertedEvent", conn("connection", c.id, a) + dev("divertingDevice", a)
                    + dev("newDestination", d), "redirected");
            emit(c, c.parties.keySet(), null, "DeliveredEvent", conn("connection", c.id, d) + dev("alertingDevice", d)
                    + dev("callingDevice", c.calling) + dev("calledDevice", d) + dev("lastRedirectionDevice", a)
                    + conn("originatingNIDConnection", c.id, c.calling), "redirected");
            return "<DeflectCallResponse/>";
        }
        case "AlternateCall":
        case "ReconnectCall":
            c = call(text(r, "heldCall/callID"));
            a = state(c, text(r, "heldCall/deviceID"), "hold");
            c2 = call(text(r, "activeCall/callID"));
            d = state(c2, text(r, "activeCall/deviceID"), "connected");
            if (root.equals("AlternateCall")) {
                hold(c2, d, "alternate");
            } else {
                clear(c2, d);
            }
            retrieve(c, a, root.equals("AlternateCall") ? "alternate" : "normal");
            return "<" + root + "Response/>";
        case "CallBack":
            c = call(text(r, "callBackConnection/callID"));
            d = state(c, text(r, "callBackConnection/deviceID"), null);
            for (String p : c.parties.keySet()) {
                if (!p.equals(d)) {
                    // CallBack only records the other party under the key callBack, and no call is
                    // ever set up from it later. In CSTA, the switch would place the call back
                    // once the device becomes available.
                    settings(d).put("callBack", p);
                }
            }
            return "<CallBackResponse/>";
        case "DialDigits":
        case "GenerateDigits": {
            String path = root.equals("DialDigits") ? "connectionToBeDialed/" : "connectionToSendDigits/";
            c = call(text(r, path + "callID"));
            state(c, text(r, path + "deviceID"), "connected");
            // Digits are only appended to the call's digits string. No event is sent and no party
            // is added or changed, unlike a PBX, which would dial or send them as tones.
            c.digits += first(text(r, "dialingSequence"), text(r, "charactersToSend"));
            return "<" + root + "Response/>";
        }
        case "AssociateData":
            c = call(text(r, "existingCall/callID"));
            state(c, text(r, "existingCall/deviceID"), null);
            c.data = text(r, "correlatorData/string");
            return "<AssociateDataResponse/>";
        case "SetDisplay":
            // Display, lamp and mute requests are only stored in the device's settings and produce
            // no event. No phone shows or changes anything, and nothing in this class reads these
            // values back.
            settings(known(text(r, "device"), "invalidDeviceID")).put("display", text(r, "contentsOfDisplay"));
            return "<SetDisplayResponse/>";
        case "SetLampMode":
            settings(known(text(r, "device"), "invalidDeviceID")).put("lamp " + text(r, "lamp"), text(r, "lampMode"));
            return "<SetLampModeResponse/>";
        case "SetMicrophoneMute":
        case "SetSpeakerMute":
            settings(known(text(r, "device"), "invalidDeviceID")).put(root + " " + text(r, "auditoryApparatus"),
                    first(text(r, "microphoneMuteOn"), text(r, "speakerMuteOn")));
            return "<" + root + "Response/>";
        case "SetDoNotDisturb":
            settings(known(text(r, "device"), "invalidDeviceID")).put("doNotDisturbOn", text(r, "doNotDisturbOn"));
            return "<SetDoNotDisturbResponse/>";
        case "GetDoNotDisturb":
            d = known(text(r, "device"), "invalidDeviceID");
            return "<GetDoNotDisturbResponse><doNotDisturbOn>" + setting(d, "doNotDisturbOn", "false")
                    + "</doNotDisturbOn></GetDoNotDisturbResponse>";
        case "SetMessageWaitingIndicator":
            d = known(text(r, "device"), "invalidDeviceID");
            settings(d).put("messageWaitingOn", text(r, "messageWaitingOn"));
            settings(d).put("deviceForMessage", text(r, "deviceForMessage"));
            return "<SetMessageWaitingIndicatorResponse/>";
        case "GetMessageWaitingIndicator":
            d = known(text(r, "device"), "invalidDeviceID");
            return "<GetMessageWaitingIndicatorResponse><messageWaitingOn>" + setting(d, "messageWaitingOn", "false")
                    + "</messageWaitingOn></GetMessageWaitingIndicatorResponse>";
        case "GetPhysicalDeviceInformation":
            d = known(text(r, "device"), "invalidDeviceID");
            // Every known device reports the category station, and its model name is this class's
            // simple name, not data about real hardware.
            return "<GetPhysicalDeviceInformationResponse><deviceCategory>station</deviceCategory><deviceModelName>"
                    + getClass().getSimpleName() + "</deviceModelName></GetPhysicalDeviceInformationResponse>";
        case "SetForwarding": {
            d = known(text(r, "device"), "invalidDeviceID");
            String type = text(r, "forwardingType");
            String on = text(r, "activateForward");
            String to = "true".equals(on) ? text(r, "forwardDN") : null;
            settings(d).put("forward " + type, on);
            settings(d).put("forwardDN " + type, to);
            // Forwarding is stored and reported with a ForwardingEvent to the device's monitors.
            // Unlike a PBX, later calls to the device are never diverted by it.
            emitDevice(d, "<ForwardingEvent><monitorCrossRefID>%s</monitorCrossRefID>" + dev("device", d)
                    + "<forwardingType>" + type + "</forwardingType><forwardStatus>" + on + "</forwardStatus>"
                    + (to != null ? "<forwardTo>" + to + "</forwardTo>" : "") + "</ForwardingEvent>");
            return "<SetForwardingResponse/>";
        }
        case "GetForwarding": {
            d = known(text(r, "device"), "invalidDeviceID");
            StringBuilder on = new StringBuilder();
            StringBuilder off = new StringBuilder();
            for (Map.Entry<String, String> e : settings(d).entrySet()) {
                if (e.getKey().startsWith("forward ")) {
                    String type = e.getKey().substring(8);
                    String to = settings(d).get("forwardDN " + type);
                    ("true".equals(e.getValue()) ? on : off).append("<forwardListItem><forwardingType>").append(type)
                            .append("</forwardingType><forwardStatus>").append(e.getValue()).append("</forwardStatus>")
                            .append(to != null ? "<forwardDN>" + to + "</forwardDN>" : "").append("</forwardListItem>");
                }
            }
            return "<GetForwardingResponse><forwardingList>" + on + off + "</forwardingList></GetForwardingResponse>";
        }
        case "SetAgentState": {
            d = known(text(r, "device"), "invalidDeviceID");
            String req = text(r, "requestedAgentState");
            String[] states = { "loggedOn", "agentNotReady", "AgentLoggedOnEvent", "loggedOff", "agentNull",
                    "AgentLoggedOffEvent", "notReady", "agentNotReady", "AgentNotReadyEvent", "ready", "agentReady",
                    "AgentReadyEvent", "workingAfterCall", "agentWorkingAfterCall", "AgentWorkingAfterCallEvent" };
            int i = Arrays.asList(states).indexOf(req);
            if (i < 0 || i % 3 != 0) {
                throw new CstaError("operation", "invalidAgentState");
            }
            Map<String, String> agent = settings(d);
            agent.put("agentState", states[i + 1]);
            agent.put("agentID", first(text(r, "agentID"), setting(d, "agentID", "")));
            agent.put("acdGroup", first(text(r, "group"), agent.get("acdGroup")));
            // The agent state changes only because it was requested. A PBX could refuse a change
            // or move the agent by itself, but here the state moves only on a SetAgentState
            // request.
            emitDevice(d, "<" + states[i + 2] + "><monitorCrossRefID>%s</monitorCrossRefID>" + dev("agentDevice", d)
                    + "<agentID>" + agent.get("agentID") + "</agentID>"
                    + (agent.get("acdGroup") != null ? "<acdGroup>" + agent.get("acdGroup") + "</acdGroup>" : "")
                    + "</" + states[i + 2] + ">");
            return "<SetAgentStateResponse/>";
        }
        case "GetAgentState":
            d = known(text(r, "device"), "invalidDeviceID");
            return "<GetAgentStateResponse><agentStateList><agentStateEntry><agentID>" + setting(d, "agentID", "")
                    + "</agentID><agentInfo><agentInfoItem><agentState>" + setting(d, "agentState", "agentNull")
                    + "</agentState><acdGroup>" + setting(d, "acdGroup", "") + "</acdGroup></agentInfoItem></agentInfo>"
                    + "</agentStateEntry></agentStateList></GetAgentStateResponse>";
        case "RouteRegister": {
            String id = Integer.toString(fNext++);
            // The routeing device is stored without being checked against the known devices. The
            // class never sends a RouteRequest, so a registration never receives any routeing
            // work.
            fRoutes.put(id, text(r, "routeingDevice"));
            return "<RouteRegisterResponse><routeRegisterReqID>" + id + "</routeRegisterReqID></RouteRegisterResponse>";
        }
        case "RouteRegisterCancel":
        case "RouteSelect":
        case "RouteReject":
        case "RouteEnd":
            // RouteSelect, RouteReject and RouteEnd only check that the registration exists and
            // then change nothing. Since no call is ever offered for routeing, no call is moved.
            if (!fRoutes.containsKey(text(r, "routeRegisterReqID"))) {
                throw new CstaError("operation", "invalidRouteRegisterReqID");
            }
            if (root.equals("RouteRegisterCancel")) {
                fRoutes.remove(text(r, "routeRegisterReqID"));
            }
            return "<" + root + "Response/>";
        case "ATTSelectiveListeningHold":
        case "ATTSelectiveListeningRetrieve":
            c = call(text(r, "subjectConnection/callID"));
            // Selective listening only checks that the device is on the call. The call model and
            // its events stay unchanged, because there is no audio path here to hold or retrieve.
            state(c, text(r, "subjectConnection/deviceID"), null);
            return "<" + root + "Response/>";
        case "Escape":
            // Any Escape request is accepted with an empty response, and its private data is
            // ignored.
            return "<EscapeResponse/>";
        default:
            throw new CstaError("operation", "serviceNotSupported");
        }
    }

    private Call newCall(String aCalling, String aCalled) {
        Call c = new Call(Integer.toString(fNext++));
        c.calling = aCalling;
        c.parties.put(aCalling, "connected");
        c.parties.put(aCalled, "alerting");
        fCalls.put(c.id, c);
        return c;
    }

    private void originate(Call c, String a, String d, String aFirstCause, String aCause) {
        List<String> caller = Arrays.asList(a);
        emit(c, caller, "initiated", "ServiceInitiatedEvent", conn("initiatedConnection", c.id, a), aFirstCause);
        emit(c, caller, null, "OriginatedEvent", conn("originatedConnection", c.id, a) + dev("callingDevice", a)
                + dev("calledDevice", d), aCause);
        emit(c, c.parties.keySet(), null, "DeliveredEvent", conn("connection", c.id, d) + dev("alertingDevice", d)
                + dev("callingDevice", a) + dev("calledDevice", d) + conn("originatingNIDConnection", c.id, a), aCause);
    }

    private void hold(Call c, String d, String aCause) {
        c.parties.put(d, "hold");
        emit(c, c.parties.keySet(), null, "HeldEvent", conn("heldConnection", c.id, d) + dev("holdingDevice", d), aCause);
    }

    private void retrieve(Call c, String d, String aCause) {
        c.parties.put(d, "connected");
        emit(c, c.parties.keySet(), null, "RetrievedEvent", conn("retrievedConnection", c.id, d)
                + dev("retrievingDevice", d), aCause);
    }

    /** Drops d from the call; a party left alone is cleared as well. */
    private void clear(Call c, String d) {
        Set<String> told = new HashSet<String>(c.parties.keySet());
        c.parties.remove(d);
        emit(c, told, null, "ConnectionClearedEvent", conn("droppedConnection", c.id, d) + dev("releasingDevice", d),
                "normalClearing");
        if (c.parties.size() == 1) {
            clear(c, c.parties.keySet().iterator().next());
        }
        if (c.parties.isEmpty()) {
            fCalls.remove(c.id);
        }
    }

    /** Queues a call event for every monitor of the given devices and of the call itself. */
    private void emit(Call c, Collection<String> someDevices, String anLci, String aRoot, String aBody, String aCause) {
        for (Map.Entry<String, Monitor> e : fMonitors.entrySet()) {
            Monitor m = e.getValue();
            if (c.id.equals(m.callID) || (m.device != null && someDevices.contains(m.device))) {
                String lci = anLci != null ? anLci : m.device != null && c.parties.containsKey(m.device)
                        ? c.parties.get(m.device) : m.device != null ? "null" : "connected";
                fPending.add(new Object[] { m.session, "<" + aRoot + "><monitorCrossRefID>" + e.getKey()
                        + "</monitorCrossRefID>" + aBody
                        + (c.data != null ? "<correlatorData><string>" + c.data + "</string></correlatorData>" : "")
                        + "<localConnectionInfo>" + lci + "</localConnectionInfo><cause>" + aCause + "</cause></"
                        + aRoot + ">" });
            }
        }
    }

    /** Queues a device event (%s = monitorCrossRefID) for every monitor of the device. */
    private void emitDevice(String aDevice, String aFormat) {
        for (Map.Entry<String, Monitor> e : fMonitors.entrySet()) {
            if (aDevice.equals(e.getValue().device)) {
                fPending.add(new Object[] { e.getValue().session, String.format(aFormat, e.getKey()) });
            }
        }
    }

    private String known(String aDevice, String anError) throws CstaError {
        if (aDevice == null || !fDevices.contains(aDevice)) {
            throw new CstaError("operation", anError);
        }
        return aDevice;
    }

    private Call call(String aCallID) throws CstaError {
        Call c = aCallID == null ? null : fCalls.get(aCallID);
        if (c == null) {
            throw new CstaError("operation", "invalidCallID");
        }
        return c;
    }

    /** Returns the device if it is on the call (and in the given state, unless null). */
    private String state(Call c, String aDevice, String aState) throws CstaError {
        if (aDevice == null || !c.parties.containsKey(aDevice)) {
            throw new CstaError("operation", "invalidConnectionID");
        }
        if (aState != null && !aState.equals(c.parties.get(aDevice))) {
            throw new CstaError("stateIncompatibility", "invalidObjectState");
        }
        return aDevice;
    }

    private Map<String, String> settings(String aDevice) {
        return fSettings.computeIfAbsent(aDevice, k -> new LinkedHashMap<String, String>());
    }

    private String setting(String aDevice, String aKey, String aDefault) {
        String v = settings(aDevice).get(aKey);
        return v != null ? v : aDefault;
    }

    private static String first(String a, String b) {
        return a != null ? a : b;
    }

    private static String conn(String aTag, String aCallID, String aDevice) {
        return "<" + aTag + "><callID>" + aCallID + "</callID><deviceID" + TON + ">" + aDevice + "</deviceID></" + aTag + ">";
    }

    private static String dev(String aTag, String aDevice) {
        return "<" + aTag + "><deviceIdentifier" + TON + ">" + aDevice + "</deviceIdentifier></" + aTag + ">";
    }

    /** Text of the element at the slash-separated path below e, or null. */
    private static String text(Element e, String aPath) {
        Node n = e;
        for (String name : aPath.split("/")) {
            Node child = n.getFirstChild();
            while (child != null && !(child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equals(name))) {
                child = child.getNextSibling();
            }
            if (child == null) {
                return null;
            }
            n = child;
        }
        return n.getTextContent().trim();
    }
}
