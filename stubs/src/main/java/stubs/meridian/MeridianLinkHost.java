/*
 * Stand-in for a Nortel Meridian Link / Symposium host (the switch side of the Meridian Link
 * binary TLV protocol over TCP), for running the Meridian CA and MonitorRangeClient of 003_cti.
 * It accepts application registrations, answers heartbeats, releases, monitor and call control
 * requests, and models calls between the DNs it is given, sending the Progress, StatusChange and
 * CallOffered messages that follow. It is not a switch: no timers, no tones, one hop of forwarding.
 */
package stubs.meridian;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MeridianLinkHost {

	static final int ORIG = 0, RINGING = 1, ACTIVE = 2, HELD = 3;

	/** One call leg at a DN; call ids are per leg (legs of one call start with the same id). */
	static class Leg {
		int callId;
		Dn dn;
		int state;
		List<Leg> others = new ArrayList<Leg>();
		Session origin; // session whose request created the leg: gets Progress 3 on answer
		int invoke;
	}

	static class Dn {
		String dn;
		int tn;
		String forward;
		Session monitor;
		List<Leg> legs = new ArrayList<Leg>();
	}

	private final Map<String, Dn> dns = new LinkedHashMap<String, Dn>();
	private final List<Session> sessions = new ArrayList<Session>();
	private final int maxAssociations;
	private final ServerSocket server;
	private int nextAssociation = 1;
	private int nextCallId = 0x1234;
	private final Map<Integer, Integer> received = new HashMap<Integer, Integer>();

	public MeridianLinkHost(int port, String[] dnList, int maxAssociations) throws IOException {
		for (int i = 0; i < dnList.length; i++) {
			Dn d = new Dn();
			d.dn = dnList[i];
			// TNs are simply numbered from 100 in the order the DNs are given, not taken from a
			// switch's terminal configuration, so a DN's TN changes if the DN list is reordered.
			d.tn = 100 + i;
			dns.put(d.dn, d);
		}
		this.maxAssociations = maxAssociations;
		server = new ServerSocket(port);
	}

	/** Number of frames of this message type (first two type bytes, e.g. 0x0107) received so far. */
	public synchronized int received(int type) {
		Integer n = received.get(type);
		return n == null ? 0 : n.intValue();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	public void start() {
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					while (true) {
						new Session(server.accept()).start();
					}
				} catch (IOException e) {
					log("host stopped");
				}
			}
		}, "meridian-host");
		t.setDaemon(true);
		t.start();
	}

	public void stop() throws IOException {
		server.close();
		synchronized (this) {
			for (Session s : new ArrayList<Session>(sessions))
				s.close();
		}
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 2) {
			System.out.println("Usage: java " + MeridianLinkHost.class.getName() + " <port> <dn> [<dn> ...]");
			System.exit(-1);
		}
		String[] list = new String[args.length - 1];
		System.arraycopy(args, 1, list, 0, list.length);
		MeridianLinkHost host = new MeridianLinkHost(Integer.parseInt(args[0]), list,
				Integer.getInteger("stubs.meridian.maxAssociations", 16).intValue());
		log("Meridian Link host stand-in on port " + host.getPort() + ", DNs " + host.dns.keySet());
		host.start();
		Thread.currentThread().join();
	}

	static void log(String s) {
		System.out.println("[host] " + s);
	}

	// ---- frames ----

	static byte[] ie(int tag, byte[] v) {
		byte[] r = new byte[v.length + 2];
		r[0] = (byte) tag;
		r[1] = (byte) (v.length + 2);
		System.arraycopy(v, 0, r, 2, v.length);
		return r;
	}

	static byte[] num(int tag, int v, int size) {
		byte[] b = new byte[size];
		for (int i = 0; i < size; i++)
			b[i] = (byte) (v >> (8 * (size - 1 - i)));
		return ie(tag, b);
	}

	static byte[] dnIe(int tag, String dn) {
		byte[] a = dn.getBytes();
		byte[] b = new byte[a.length + 2]; // DN type 0 = exact DN
		System.arraycopy(a, 0, b, 2, a.length);
		return ie(tag, b);
	}

	static String dnOf(Map<Integer, byte[]> ies, int tag) {
		byte[] v = ies.get(tag);
		return v == null || v.length < 2 ? null : new String(v, 2, v.length - 2);
	}

	static Map<Integer, byte[]> parseIes(byte[] f) {
		Map<Integer, byte[]> m = new HashMap<Integer, byte[]>();
		int i = 10;
		while (i + 1 < f.length) {
			int len = f[i + 1];
			if (len < 2) break;
			byte[] v = new byte[len - 2];
			System.arraycopy(f, i + 2, v, 0, v.length);
			if (!m.containsKey(f[i] & 0xff)) m.put(f[i] & 0xff, v);
			i += len;
		}
		return m;
	}

	/** DNs of an AssociatedDnList (IE 0f): count, then per item length, coding, DN. */
	static List<String> dnList(byte[] v) {
		List<String> r = new ArrayList<String>();
		int i = 1;
		for (int n = 0; v != null && n < v[0] && i < v.length; n++) {
			int len = v[i];
			r.add(new String(v, i + 2, len - 1));
			i += len + 1;
		}
		return r;
	}

	class Session extends Thread {
		private final Socket socket;
		private final OutputStream out;
		private int association = 0;
		private final List<Dn> monitored = new ArrayList<Dn>();

		Session(Socket socket) throws IOException {
			super("meridian-host-session");
			setDaemon(true);
			this.socket = socket;
			this.out = socket.getOutputStream();
		}

		public void run() {
			log("connection from " + socket.getRemoteSocketAddress());
			try {
				DataInputStream in = new DataInputStream(socket.getInputStream());
				while (true) {
					byte[] head = new byte[4];
					in.readFully(head);
					byte[] f = new byte[head[3] & 0xff];
					System.arraycopy(head, 0, f, 0, 4);
					in.readFully(f, 4, f.length - 4);
					synchronized (MeridianLinkHost.this) {
						handle(f);
					}
				}
			} catch (IOException e) {
				log("connection closed (association " + association + ")");
			} finally {
				synchronized (MeridianLinkHost.this) {
					dropAssociation();
				}
				close();
			}
		}

		void close() {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}

		void send(int invoke, int t1, int t2, byte[]... ies) {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			for (byte[] x : ies)
				if (x != null) b.write(x, 0, x.length);
			byte[] body = b.toByteArray();
			byte[] f = new byte[10 + body.length];
			f[0] = (byte) 0xff;
			f[1] = 0x0a;
			f[3] = (byte) f.length;
			f[4] = (byte) association;
			f[5] = (byte) (invoke >> 8);
			f[6] = (byte) invoke;
			f[7] = (byte) t1;
			f[8] = (byte) t2;
			System.arraycopy(body, 0, f, 10, body.length);
			log(String.format("-> %02x %02x invoke %04x assoc %d, %d bytes", t1, t2, invoke, association, f.length));
			try {
				out.write(f);
				out.flush();
			} catch (IOException e) {
				log("send failed: " + e.getMessage());
			}
		}

		void dropAssociation() {
			for (Dn d : monitored)
				d.monitor = null;
			monitored.clear();
			if (association != 0) sessions.remove(this);
			association = 0;
		}

		void handle(byte[] f) {
			int invoke = ((f[5] & 0xff) << 8) | (f[6] & 0xff);
			int t1 = f[7] & 0xff, t2 = f[8] & 0xff;
			int rsp = invoke | 0x8000;
			Map<Integer, byte[]> ies = parseIes(f);
			log(String.format("<- %02x %02x invoke %04x assoc %d", t1, t2, invoke, f[4] & 0xff));
			received.put(t1 << 8 | t2, received(t1 << 8 | t2) + 1);
			switch (t1 << 8 | t2) {
			case 0x0101: // ApplicationRegistration (a new one on the same connection replaces the old)
				dropAssociation();
				if (sessions.size() >= maxAssociations) {
					send(rsp, 0x01, 0x02, num(0x71, 1, 1), num(0x78, 0x0502, 2)); // association table full
				} else {
					association = nextAssociation;
					nextAssociation = nextAssociation % 255 + 1;
					sessions.add(this);
					send(rsp, 0x01, 0x02, num(0x71, 0, 1));
				}
				break;
			case 0x0103: // ApplicationRelease
				send(rsp, 0x01, 0x04, num(0x71, 0, 1));
				dropAssociation();
				break;
			case 0x0107: // SystemStatus (heartbeat)
				send(rsp, 0x01, 0x07);
				break;
			case 0x0105: // MonitorStart
			case 0x0109: { // MonitorStop
				boolean start = t2 == 0x05;
				int cause = 0;
				for (String s : dnList(ies.get(0x0f))) {
					Dn d = dns.get(s);
					if (d == null) cause = start ? 0x0703 : 0x0707;
					else if (start && d.monitor != null) cause = 0x0705;
					else if (!start && d.monitor != this) cause = 0x0707;
					else if (start) {
						d.monitor = this;
						monitored.add(d);
					} else {
						d.monitor = null;
						monitored.remove(d);
					}
				}
				send(rsp, 0x01, start ? 0x06 : 0x08, result(cause), cause(cause));
				break;
			}
			case 0x0801: // MakeCall
			case 0x0802: // InitiateConference
			case 0x0804: // InitiateTransfer
				makeCall(rsp, t2, dev(ies, 0x30), dnOf(ies, 0x31));
				break;
			case 0x0809: // AnswerCall
				answer(rsp, dev(ies, 0x30));
				break;
			case 0x080b: // Release
				release(rsp, dev(ies, 0x30));
				break;
			case 0x0803: // CompleteConference
			case 0x0805: // CompleteTransfer
				complete(rsp, t2 == 0x05, dev(ies, 0x30));
				break;
			case 0x0806: // RetrieveOriginal
				retrieve(rsp, dev(ies, 0x30));
				break;
			case 0x100d: { // CallForward
				Dn d = dns.get(dnOf(ies, 0x36));
				byte[] to = ies.get(0x45);
				int cause = d == null ? 0x2008 : to == null || to.length == 0 ? 0x2004 : 0;
				if (cause == 0) d.forward = new String(to);
				send(rsp, 0x10, 0x0e, result(cause), cause(cause));
				break;
			}
			case 0x100f: { // CancelCallForward
				Dn d = dns.get(dnOf(ies, 0x36));
				int cause = d == null ? 0x2008 : d.forward == null ? 0x200e : 0;
				if (cause == 0) d.forward = null;
				send(rsp, 0x10, 0x10, result(cause), cause(cause));
				break;
			}
			default:
				log("message type not handled");
			}
		}
	}

	static byte[] result(int cause) {
		return num(0x71, cause == 0 ? 0 : 1, 1);
	}

	static byte[] cause(int cause) {
		return cause == 0 ? null : num(0x78, cause, 2);
	}

	// ---- call model ----

	/** The DN named in an IE; an unknown DN gets a transient entry without legs (requests on it fail). */
	Dn dev(Map<Integer, byte[]> ies, int tag) {
		String s = dnOf(ies, tag);
		Dn d = dns.get(s);
		if (d == null) {
			d = new Dn();
			d.dn = s == null ? "" : s;
		}
		return d;
	}

	Leg find(Dn d, int state) {
		for (Leg l : d.legs)
			if (l.state == state) return l;
		return null;
	}

	Leg notHeld(Dn d) {
		for (Leg l : d.legs)
			if (l.state != HELD) return l;
		return null;
	}

	Leg newLeg(Dn d, int id, int state) {
		Leg l = new Leg();
		l.dn = d;
		l.callId = id;
		l.state = state;
		d.legs.add(l);
		return l;
	}

	void progress(Session s, int rsp, Dn d, int code, int callId, Dn other, int cause) {
		s.send(rsp, 0x08, 0x08, dnIe(0x30, d.dn), code < 0 ? null : num(0x35, code, 1),
				num(0x96, callId, 4), other == null ? null : dnIe(0x31, other.dn), num(0x3f, d.tn, 2),
				other == null ? null : num(0x40, other.tn, 2), cause(cause));
	}

	/** StatusChange to the monitor of d (if any); other = the other party for IE 39/3a. */
	void status(Dn d, int st, int callId, Dn other, int partnerTag, int partnerId) {
		if (d.monitor == null) return;
		d.monitor.send(0, 0x08, 0x0f, dnIe(0x36, d.dn), dnIe(0x30, d.dn), num(0x38, st, 1), num(0x37, d.tn, 2),
				num(0x96, callId, 4), other == null ? null : dnIe(0x39, other.dn),
				other == null ? null : num(0x3a, other.tn, 2), partnerTag == 0 ? null : num(partnerTag, partnerId, 4));
	}

	void makeCall(int rsp, int kind, Dn c, String calledDn) {
		Session s = currentSession();
		Dn called = dns.get(calledDn);
		Leg held = find(c, ACTIVE);
		if (!dns.containsValue(c)) {
			progress(s, rsp, c, -1, 0, null, 0x2034); // bad resource id
			return;
		}
		if (called == null) {
			progress(s, rsp, c, -1, 0, null, 0x1006);
			return;
		}
		if (kind == 0x01 ? !c.legs.isEmpty() : held == null || notHeld(c) != held || c.legs.size() > 1) {
			progress(s, rsp, c, 4, 0, null, 0); // origination busy
			return;
		}
		Dn target = called.forward != null && dns.containsKey(called.forward) ? dns.get(called.forward) : called;
		int id = nextCallId++;
		if (kind == 0x01) {
			status(c, 2, id, null, 0, 0); // off-hook
		} else {
			held.state = HELD;
			status(c, kind == 0x04 ? 14 : 15, id, null, kind == 0x04 ? 0x53 : 0x54, held.callId);
		}
		Leg lc = newLeg(c, id, ORIG);
		lc.origin = s;
		lc.invoke = rsp;
		// A DN that already has any leg counts as busy, so unlike a set with several line
		// appearances, a second call never rings there; the caller's leg stays in ORIG.
		if (!target.legs.isEmpty() || target == c) {
			progress(s, rsp, c, 2, id, called, 0); // destination busy
			return;
		}
		Leg lt = newLeg(target, id, RINGING);
		lc.others.add(lt);
		lt.others.add(lc);
		progress(s, rsp, c, 1, id, called, 0);
		if (target != called) {
			if (target.monitor != null)
				target.monitor.send(0, 0x08, 0x07, ie(0x4a, target.dn.getBytes()), num(0x96, id, 4), dnIe(0x30, c.dn),
						num(0x3f, c.tn, 2), dnIe(0x31, called.dn));
		} else {
			status(target, 3, id, c, 0, 0);
		}
	}

	void answer(int rsp, Dn d) {
		Session s = currentSession();
		Leg l = find(d, RINGING);
		if (l == null) {
			s.send(rsp, 0x08, 0x0a, result(1), cause(0x100b));
			return;
		}
		s.send(rsp, 0x08, 0x0a, result(0));
		l.state = ACTIVE;
		Leg o = l.others.get(0);
		o.state = ACTIVE;
		status(d, 2, l.callId, o.dn, 0, 0);
		status(d, 4, l.callId, o.dn, 0, 0);
		if (o.origin != null && sessions.contains(o.origin))
			progress(o.origin, o.invoke, o.dn, 3, o.callId, d, 0);
		o.origin = null;
	}

	void release(int rsp, Dn d) {
		Session s = currentSession();
		Leg l = notHeld(d);
		if (l == null && !d.legs.isEmpty()) l = d.legs.get(0);
		if (l == null) {
			s.send(rsp, 0x08, 0x0c, result(1), cause(0x100c));
			return;
		}
		d.legs.remove(l);
		s.send(rsp, 0x08, 0x0c, result(0), num(0x96, l.callId, 4), dnIe(0x30, d.dn));
		for (Leg o : l.others) {
			o.others.remove(l);
			if (o.others.isEmpty()) {
				o.dn.legs.remove(o);
				status(o.dn, o.state == RINGING ? 6 : 1, o.callId, null, 0, 0);
			} else if (o.others.size() == 1) {
				status(o.dn, 11, o.callId, o.others.get(0).dn, 0, 0); // conference -> simple call
			}
		}
	}

	void complete(int rsp, boolean transfer, Dn b) {
		Session s = currentSession();
		Leg x = find(b, HELD);
		Leg y = notHeld(b);
		if (x == null || y == null || x.others.size() != 1 || y.others.size() != 1
				|| (!transfer && (y.state != ACTIVE || y.others.get(0).state != ACTIVE))) {
			progress(s, rsp, b, -1, 0, null, transfer ? 0x1009 : 0x100a);
			return;
		}
		Leg a = x.others.get(0), c = y.others.get(0);
		if (transfer) {
			b.legs.remove(x);
			b.legs.remove(y);
			a.others.clear();
			c.others.clear();
			a.others.add(c);
			c.others.add(a);
			progress(s, rsp, b, 11, x.callId, c.dn, 0);
			status(b, 1, y.callId, null, 0x53, x.callId);
			status(a.dn, 9, a.callId, c.dn, 0x53, c.callId);
			status(c.dn, 9, c.callId, a.dn, 0x53, a.callId);
		} else {
			b.legs.remove(x);
			int conf = nextCallId++;
			a.callId = conf;
			c.callId = conf;
			a.others.clear();
			a.others.add(y);
			a.others.add(c);
			c.others.add(a);
			y.others.add(a);
			progress(s, rsp, b, 12, y.callId, null, 0);
			status(b, 10, y.callId, a.dn, 0, 0);
			status(a.dn, 10, conf, c.dn, 0, 0);
			status(c.dn, 10, conf, a.dn, 0, 0);
		}
	}

	void retrieve(int rsp, Dn b) {
		Session s = currentSession();
		Leg x = find(b, HELD);
		if (x == null || notHeld(b) != null) {
			progress(s, rsp, b, -1, 0, null, 0x1008);
			return;
		}
		x.state = ACTIVE;
		progress(s, rsp, b, 10, x.callId, x.others.isEmpty() ? null : x.others.get(0).dn, 0);
		status(b, 7, x.callId, null, 0, 0);
	}

	private Session currentSession() {
		return (Session) Thread.currentThread();
	}
}
