/*
 * Gives the tests a blocking client for the CSTA-XML link: a loopback socket with a 10-second read
 * timeout, frames built by frame() and read back by read(). await() looks for a frame by root
 * element and text, first in backlog and then on the wire. Every other frame it reads is parked in
 * backlog so later awaits can still find it. backlog is a plain ArrayList without locking, so each
 * client is used from one thread.
 */
package de.dalnenor.cti.innovaphone;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A plain CSTA-XML client for the tests: frames of 00 00, 2-byte length (header included), 4-char invoke id, XML;
 * optionally an ACSE AARQ before the first frame.
 */
class CstaTestClient {

	/**
	 * Starts with a space so it can be appended straight after a root name, as in "<MakeCall" + NS
	 * + "/>".
	 */
	static final String NS = " xmlns=\"http://www.ecma.ch/standards/ecma-323/csta/ed2\"";

	/** A received frame. */
	static class Frame {
		String invokeId;
		String xml;
	}

	private final Socket socket;
	private final DataInputStream in;
	private final OutputStream out;
	/**
	 * Frames read by await that did not match yet, kept in arrival order and removed when a later
	 * await takes them.
	 */
	private final List<Frame> backlog = new ArrayList<Frame>();

	CstaTestClient(int port) throws IOException {
		socket = new Socket("127.0.0.1", port);
		// Reads block at most 10 s and then throw SocketTimeoutException, which await treats as
		// the end of its wait.
		socket.setSoTimeout(10000);
		in = new DataInputStream(socket.getInputStream());
		out = socket.getOutputStream();
	}

	/** Sends an AARQ with the connect string; returns the answer, whose first byte 0x61 means accepted. */
	byte[] acse(String connectString) throws IOException {
		// n is the ASCII byte count of the connect string. head embeds it as 25 + n and n + 2, so
		// "CTI;login=alice;passwd=pw1" (n = 26) gives 51 and 28. Each of these is cast to one
		// byte, so only the low 8 bits are kept.
		byte[] cs = connectString.getBytes(StandardCharsets.US_ASCII);
		int n = cs.length;
		byte[] head = { 0x60, (byte) (25 + n), (byte) 0xa1, 7, 6, 5, 0x2b, 0x0c, 0, (byte) 0x81, 0x5a, (byte) 0xac,
				(byte) (n + 2), (byte) 0x80, (byte) n };
		byte[] tail = { (byte) 0xbe, 0x0a, 0x28, 8, (byte) 0xa0, 6, (byte) 0xa0, 4, 3, 2, 0, 4 };
		// head has 15 bytes and tail 12, so len is 27 + n, sent first as a 2-byte big-endian
		// prefix; n = 26 gives 53.
		int len = head.length + n + tail.length;
		out.write(new byte[] { (byte) (len >> 8), (byte) len });
		out.write(head);
		out.write(cs);
		out.write(tail);
		out.flush();
		// The answer comes with its own 2-byte unsigned length prefix, which is not part of the
		// returned array.
		byte[] answer = new byte[in.readUnsignedShort()];
		in.readFully(answer);
		return answer;
	}

	/**
	 * Bytes 0 and 1 stay zero, bytes 2 and 3 hold the total length big-endian including the 8-byte
	 * header, and bytes 4 to 7 hold the invoke id. A 50-byte body gives len 58, f[2] = 0 and f[3]
	 * = 58. The invoke id must have at least 4 ASCII bytes or arraycopy throws; any extra
	 * characters are dropped.
	 */
	static byte[] frame(String invokeId, String xml) {
		byte[] body = xml.getBytes(StandardCharsets.UTF_8);
		int len = body.length + 8;
		byte[] f = new byte[len];
		f[2] = (byte) (len >> 8);
		f[3] = (byte) len;
		System.arraycopy(invokeId.getBytes(StandardCharsets.US_ASCII), 0, f, 4, 4);
		System.arraycopy(body, 0, f, 8, body.length);
		return f;
	}

	void send(String invokeId, String xml) throws IOException {
		write(frame(invokeId, xml));
	}

	void write(byte[] raw) throws IOException {
		out.write(raw);
		out.flush();
	}

	Frame read() throws IOException {
		byte[] header = new byte[8];
		in.readFully(header);
		// Frames must start with two zero bytes; anything else ends the read with an IOException.
		if (header[0] != 0 || header[1] != 0)
			throw new IOException("bad frame header");
		// Body length is the total minus the 8 header bytes; length bytes 0x01 0x02 give 258 in
		// total, so 250 body bytes.
		byte[] body = new byte[(((header[2] & 0xff) << 8) | (header[3] & 0xff)) - 8];
		in.readFully(body);
		Frame f = new Frame();
		f.invokeId = new String(header, 4, 4, StandardCharsets.US_ASCII);
		f.xml = new String(body, StandardCharsets.UTF_8);
		return f;
	}

	/** Waits for a frame with this root element that contains the given text; other frames are kept for later. */
	Frame await(String root, String text) throws IOException {
		// The backlog is searched first, so frames parked by earlier waits are found without
		// reading the socket.
		for (Iterator<Frame> it = backlog.iterator(); it.hasNext();) {
			Frame f = it.next();
			if (matches(f, root, text)) {
				it.remove();
				return f;
			}
		}
		// The deadline is only checked between reads, and one read can block up to the 10-second
		// socket timeout. A timeout ends the wait at once.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			Frame f;
			try {
				f = read();
			}
			catch (SocketTimeoutException e) {
				break;
			}
			if (matches(f, root, text))
				return f;
			backlog.add(f);
		}
		// The failure lists every parked frame with its invoke id, to show what arrived instead.
		throw new AssertionError("no " + root + " containing '" + text + "'; got " + describe());
	}

	Frame await(String root) throws IOException {
		// An empty text matches any frame of that root, since contains("") is true for every
		// string.
		return await(root, "");
	}

	private static boolean matches(Frame f, String root, String text) {
		// Requires a space, '>' or "/>" after the root name, so "MakeCall" does not match
		// "<MakeCallResponse".
		return (f.xml.contains("<" + root + " ") || f.xml.contains("<" + root + ">") || f.xml.contains("<" + root + "/>"))
				&& f.xml.contains(text);
	}

	private String describe() {
		StringBuilder b = new StringBuilder();
		for (Frame f : backlog)
			b.append("\n(").append(f.invokeId).append(") ").append(f.xml);
		return b.toString();
	}

	/** The text of the first element with this name. */
	static String value(Frame f, String element) {
		// Finds the first "<element", skips to the next '>' and returns the text up to the closing
		// tag. On "<systemStatus>normal</systemStatus>" with element systemStatus this gives
		// "normal".
		int start = f.xml.indexOf("<" + element);
		start = f.xml.indexOf('>', start) + 1;
		return f.xml.substring(start, f.xml.indexOf("</" + element + ">", start));
	}

	void close() throws IOException {
		socket.close();
	}
}
