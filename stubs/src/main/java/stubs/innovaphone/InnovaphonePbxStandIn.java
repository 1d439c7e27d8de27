/*
 * Stand-in for the Innovaphone PBX RCC WebSocket interface (AppChallenge/AppLogin, then the RCC API) as the
 * Innovaphone CA (001 wsclient.WebSocketSession) uses it. It knows the users given on its command line, models the
 * calls between them that it is asked for and reports every step as CallInfo, for both parties, to each session that
 * initialized the user. It is not a PBX: no media, no busy handling, no numbers other than its users.
 *
 * Start: stubs.innovaphone.InnovaphonePbxStandIn <port> <appName> <appPassword> <e164:name[:state]>...
 */
package stubs.innovaphone;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.java_websocket.WebSocket;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

public class InnovaphonePbxStandIn extends WebSocketServer {

	/** A PBX user: number, name, UserInfo state (0 out of service, 1 can be monitored). */
	static class User {
		String e164;
		String cn;
		int state;
	}

	/** One user's side of a call: RCC call id, RCC state bits, the other side's number and leg. */
	static class Leg {
		int call;
		User owner;
		String peer;
		Leg other;
		int state;
	}

	/** Per WebSocket connection: login and the monitors (RCC user id -> user) it initialized. */
	static class Session {
		String challenge;
		boolean loggedIn;
		Map<Integer, User> monitors = new HashMap<Integer, User>();
	}

	// RCC call state: low nibble = state, 0x80 = incoming (pbx-centric outgoing), 0x100 hold, 0x200 held
	static final int INCOMING = 0x80, HOLD = 0x100, HELD = 0x200;

	private final String appName;
	private final String appPassword;
	private final List<User> users;
	private final Map<Integer, Leg> legs = new HashMap<Integer, Leg>();
	private final SecureRandom random = new SecureRandom();
	private int nextUser = 1;
	private int nextCall = 1;

	public InnovaphonePbxStandIn(int port, String appName, String appPassword, List<User> users) {
		// Listens on the loopback address only, so unlike a PBX on the network it accepts clients
		// from this host alone.
		super(new InetSocketAddress("127.0.0.1", port));
		setReuseAddr(true);
		this.appName = appName;
		this.appPassword = appPassword;
		this.users = users;
	}

	public static void main(String[] args) {
		if (args.length < 4) {
			System.err.println("usage: InnovaphonePbxStandIn <port> <appName> <appPassword> <e164:name[:state]>...");
			System.exit(1);
		}
		List<User> users = new ArrayList<User>();
		for (int i = 3; i < args.length; i++) {
			String[] f = args[i].split(":");
			User u = new User();
			u.e164 = f[0];
			u.cn = f.length > 1 ? f[1] : f[0];
			u.state = f.length > 2 ? Integer.parseInt(f[2]) : 1;
			users.add(u);
		}
		new InnovaphonePbxStandIn(Integer.parseInt(args[0]), args[1], args[2], users).start();
	}

	@Override
	public void onStart() {
		log("Innovaphone PBX stand-in listening on ws://" + getAddress().getHostString() + ":" + getPort() + "/");
	}

	@Override
	public void onOpen(WebSocket conn, ClientHandshake handshake) {
		conn.setAttachment(new Session());
		log("open " + conn.getRemoteSocketAddress() + " " + handshake.getResourceDescriptor());
	}

	@Override
	public void onClose(WebSocket conn, int code, String reason, boolean remote) {
		log("closed " + conn.getRemoteSocketAddress() + " code " + code + " " + reason);
	}

	@Override
	public void onError(WebSocket conn, Exception ex) {
		log("error: " + ex);
	}

	@Override
	public synchronized void onMessage(WebSocket conn, String text) {
		log("<- " + text);
		JsonObject in = JsonParser.parseString(text).getAsJsonObject();
		Session s = conn.getAttachment();
		String mt = str(in, "mt");
		if (mt.equals("AppChallenge")) {
			s.challenge = Long.toHexString(random.nextLong());
			JsonObject out = message(null, "AppChallengeResult");
			out.addProperty("challenge", s.challenge);
			send(conn, out);
		}
		else if (mt.equals("AppLogin")) {
			String base = str(in, "app") + ":" + str(in, "domain") + ":" + str(in, "sip") + ":" + str(in, "guid") + ":"
					+ str(in, "dn") + ":" + s.challenge + ":" + appPassword;
			s.loggedIn = s.challenge != null && appName.equals(str(in, "app")) && sha256(base).equals(str(in, "digest"));
			JsonObject out = message(null, "AppLoginResult");
			out.addProperty("ok", s.loggedIn);
			send(conn, out);
		}
		else if (!s.loggedIn || !str(in, "api").equals("RCC")) {
			log("   ignored: not logged in or not RCC");
		}
		else if (mt.equals("Initialize")) {
			for (User u : users) {
				send(conn, userInfo(u));
			}
			send(conn, message("RCC", "InitializeResult"));
		}
		else if (mt.equals("UserInitialize")) {
			User u = null;
			for (User x : users) {
				if (x.cn.equals(str(in, "cn"))) {
					u = x;
				}
			}
			if (u == null) {
				log("   ignored: no user named '" + str(in, "cn") + "'");
				return;
			}
			int id = nextUser++;
			s.monitors.put(id, u);
			JsonObject out = message("RCC", "UserInitializeResult");
			out.addProperty("user", id);
			out.addProperty("src", str(in, "src"));
			send(conn, out);
		}
		else if (mt.equals("UserEnd")) {
			s.monitors.remove(num(in, "user"));
			JsonObject out = message("RCC", "UserEndResult");
			out.addProperty("src", str(in, "src"));
			send(conn, out);
		}
		else if (mt.equals("UserCall")) {
			User u = s.monitors.get(num(in, "user"));
			if (u == null) {
				log("   ignored: unknown user id");
				return;
			}
			call(u, str(in, "e164"));
		}
		else if (mt.equals("UserTransfer")) {
			Leg a = legs.get(num(in, "a"));
			Leg b = legs.get(num(in, "b"));
			if (a == null || b == null || a == b || a.owner != b.owner || a.other == null || b.other == null
					|| a.other.owner == b.other.owner) {
				log("   ignored: calls a and b are not two calls of one user with two other users");
				return;
			}
			transfer(a, b);
		}
		else if (mt.equals("UserConnect") || mt.equals("UserClear") || mt.equals("UserHold") || mt.equals("UserRetrieve")) {
			Leg l = legs.get(num(in, "call"));
			if (l == null) {
				log("   ignored: no call " + num(in, "call"));
			}
			else if (mt.equals("UserClear")) {
				clear(l, in.has("cause") ? num(in, "cause") : 16);
			}
			else if (mt.equals("UserConnect") && (l.state & 0x8F) == (INCOMING | 4)) {
				connect(l);
			}
			else if (mt.equals("UserHold") && (l.state & 0x0F) == 5 && (l.state & HOLD) == 0) {
				hold(l);
			}
			else if (mt.equals("UserRetrieve") && (l.state & HOLD) != 0) {
				retrieve(l);
			}
			else {
				log("   ignored: call " + l.call + " is in state " + l.state);
			}
		}
		else {
			log("   ignored: unknown message type");
		}
	}

	// --- the call model; each step is reported to both parties

	private void call(User from, String number) {
		Leg a = newLeg(from, number, 1);
		callInfo(a, "x-setup", null);
		User to = null;
		for (User x : users) {
			if (x.e164.equals(number) && x != from) {
				to = x;
			}
		}
		if (to == null) {
			// unallocated number
			a.state = 7;
			callInfo(a, "r-rel", cause(1));
			delete(a);
			return;
		}
		a.state = 3;
		callInfo(a, "r-call-proc", null);
		Leg b = newLeg(to, from.e164, INCOMING | 1);
		a.other = b;
		b.other = a;
		callInfo(b, "r-setup", null);
		b.state = INCOMING | 4;
		callInfo(b, "x-alert", null);
		a.state = 4;
		callInfo(a, "r-alert", null);
	}

	private void connect(Leg l) {
		l.state = INCOMING | 5;
		callInfo(l, "x-conn", null);
		l.other.state = (l.other.state & INCOMING) | 5;
		callInfo(l.other, "r-conn", null);
	}

	private void hold(Leg l) {
		l.state |= HOLD;
		callInfo(l, "update", null);
		l.other.state |= HELD;
		callInfo(l.other, "r-held", null);
	}

	private void retrieve(Leg l) {
		l.state &= ~HOLD;
		callInfo(l, "update", null);
		l.other.state &= ~HELD;
		callInfo(l.other, "update", null);
	}

	private void clear(Leg l, int cause) {
		Leg p = l.other;
		l.state = (l.state & INCOMING) | 6;
		callInfo(l, "x-disc", null);
		if (p != null) {
			p.state = (p.state & INCOMING) | 7;
			callInfo(p, "r-disc", cause(cause));
			callInfo(p, "x-rel", null);
		}
		callInfo(l, "r-rel", cause(cause));
		delete(l);
		if (p != null) {
			delete(p);
		}
	}

	/** The user of a and b leaves; the two other parties are joined (cause 26 + "ct" tell the user why). */
	private void transfer(Leg a, Leg b) {
		Leg pa = a.other;
		Leg pb = b.other;
		for (Leg l : new Leg[] { a, b }) {
			l.state = (l.state & INCOMING) | 7;
			JsonObject extra = cause(26);
			JsonObject ct = new JsonObject();
			ct.addProperty("type", "ct");
			ct.addProperty("e164", (l == a ? pb : pa).owner.e164);
			JsonArray no = new JsonArray();
			no.add(ct);
			extra.add("no", no);
			callInfo(l, "r-rel", extra);
		}
		delete(a);
		delete(b);
		pa.other = pb;
		pb.other = pa;
		pa.peer = pb.owner.e164;
		pb.peer = pa.owner.e164;
		pa.state &= 0x8F;
		pb.state &= 0x8F;
		callInfo(pa, "r-ct", null);
		callInfo(pb, "r-ct", null);
	}

	private Leg newLeg(User owner, String peer, int state) {
		Leg l = new Leg();
		l.call = nextCall++;
		l.owner = owner;
		l.peer = peer;
		l.state = state;
		legs.put(l.call, l);
		return l;
	}

	private void delete(Leg l) {
		legs.remove(l.call);
		JsonObject extra = new JsonObject();
		extra.addProperty("del", true);
		callInfo(l, "del", extra);
	}

	/** Sends CallInfo of the leg to every session that initialized its owner. */
	private void callInfo(Leg l, String msg, JsonObject extra) {
		JsonObject out = message("RCC", "CallInfo");
		out.addProperty("user", 0);
		out.addProperty("call", l.call);
		out.addProperty("state", l.state);
		out.addProperty("msg", msg);
		JsonObject peer = new JsonObject();
		peer.addProperty("e164", l.peer);
		for (User x : users) {
			if (x.e164.equals(l.peer)) {
				peer.addProperty("cn", x.cn);
			}
		}
		out.add("peer", peer);
		if (extra != null) {
			for (Map.Entry<String, JsonElement> e : extra.entrySet()) {
				out.add(e.getKey(), e.getValue());
			}
		}
		for (WebSocket c : getConnections()) {
			Session s = c.getAttachment();
			if (s == null) {
				continue;
			}
			for (Map.Entry<Integer, User> m : s.monitors.entrySet()) {
				if (m.getValue() == l.owner) {
					out.addProperty("user", m.getKey());
					send(c, out);
				}
			}
		}
	}

	private JsonObject userInfo(User u) {
		JsonObject out = message("RCC", "UserInfo");
		// The guid is built from the number rather than being a generated unique identifier as a
		// PBX issues, so it stays the same for a number across restarts and user lists.
		out.addProperty("guid", "guid-" + u.e164);
		out.addProperty("cn", u.cn);
		out.addProperty("dn", u.cn);
		out.addProperty("e164", u.e164);
		out.addProperty("state", u.state);
		JsonObject reg = new JsonObject();
		reg.addProperty("hw", "phone-" + u.e164);
		JsonArray regs = new JsonArray();
		regs.add(reg);
		out.add("regs", regs);
		return out;
	}

	private static JsonObject cause(int cause) {
		JsonObject c = new JsonObject();
		c.addProperty("type", "cause");
		c.addProperty("vali", cause);
		JsonArray info = new JsonArray();
		info.add(c);
		JsonObject extra = new JsonObject();
		extra.add("info", info);
		return extra;
	}

	private static JsonObject message(String api, String mt) {
		JsonObject o = new JsonObject();
		if (api != null) {
			o.addProperty("api", api);
		}
		o.addProperty("mt", mt);
		return o;
	}

	private static void send(WebSocket conn, JsonObject o) {
		String text = o.toString();
		log("-> " + text);
		try {
			conn.send(text);
		}
		catch (WebsocketNotConnectedException e) {
			log("not sent, the connection is closed");
		}
	}

	private static void log(String text) {
		System.out.println(LocalTime.now() + " " + text);
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return (e == null || e.isJsonNull()) ? "" : e.getAsString();
	}

	private static int num(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return (e == null || e.isJsonNull()) ? -1 : e.getAsInt();
	}

	private static String sha256(String s) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
