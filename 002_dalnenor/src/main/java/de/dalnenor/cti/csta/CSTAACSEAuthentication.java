/*
 * Builds, sends and parses the length-prefixed messages of a connect-string handshake over raw
 * streams. A client calls authenticate, which writes the buildAuthRequest bytes and then waits up
 * to ten seconds while a separate thread reads the reply through readAuthResponse; the two threads
 * share a per-call lock and a two-slot state array. A server calls authenticateWithMatcher, which
 * takes the connect string out of the peer's request with readConnectString, asks a
 * ConnectStringMatcher about it and answers through sendAuthResponse. Every message starts with a
 * two-byte big-endian length read by decodeLength.
 */
package de.dalnenor.cti.csta;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class CSTAACSEAuthentication {
	private static final Logger logger = LogManager.getLogger("CSTAACSEAuthentication");

	private static boolean done;
	private static boolean authenticated;
	private static Object lock = new Object();
	/**
	 * Copied into each request at offset 4 and compared byte for byte by readConnectString, so
	 * both sides need the same table.
	 */
	private static final byte[] applicationContextBytes = { (byte) 0xa1, 0x07, 0x06, 0x05, 0x2b, 0x0c, 0x00, (byte) 0x81, 0x5a,
			(byte) 0xac };

	/**
	 * Appended after the connect string; readConnectString uses only its length to measure the
	 * string.
	 */
	private static final byte[] userInfoBytes = { (byte) 0xbe, 0x0a, 0x28, 0x08, (byte) 0xa0, 0x06, (byte) 0xa0, 0x04, 0x03, 0x02,
			0x00, 0x04 };

	/**
	 * readAuthResponse reports success only when the reply body starts with this byte.
	 */
	private static final byte aarqTag = 0x61;

	private static final byte[] authRequestBytes = { (byte) 0x61, 0x21, (byte) 0xa1, 0x07, 0x06, 0x05, 0x2b, 0x0c, 0x00, (byte) 0x81,
			0x5a, (byte) 0xa2, 0x03, 0x02, 0x01, 0x00, (byte) 0xa3, 0x05, (byte) 0xa1, 0x03, 0x02, 0x01, 0x00, (byte) 0xbe, 0x0a, 0x28,
			0x08, (byte) 0xa0, 0x06, (byte) 0xa0, 0x04, 0x03, 0x02, 0x00, 0x04 };

	/**
	 * On rejection sendAuthResponse sends this array without its first two entries, after a length
	 * of 8.
	 */
	private static final byte[] authResponseBytes = { 0x00, 0x08, 0x64, 0x06, (byte) 0x80, 0x01, 0x01, (byte) 0x81, 0x01, 0x06 };

	/**
	 * Decides whether a connect string read by authenticateWithMatcher is accepted; the value is
	 * null when readConnectString finds the request malformed.
	 */
	public interface ConnectStringMatcher {
		boolean matches(String value);
	}

	/**
	 * Implementation of a connect string matcher that checks if a given value
	 * exactly matches the matchers connect string.
	 * 
	 */
	public static class ExactConnectStringMatcher implements ConnectStringMatcher {
		private String connectString;

		/**
		 * Creates a new matcher with the given connect string.
		 * 
		 * @param connectString
		 */
		public ExactConnectStringMatcher(String connectString) {
			this.connectString = connectString;
		}

		/**
		 * Checks if the given value matches the current connect string:
		 * <ul>
		 * <li>If a given value is <code>null</code> and the matchers connect string is
		 * <code>null</code>, "true" is returned.
		 * <li>If a given value is <code>null</code> and the matchers connect string is
		 * not <code>null</code>, "false" is returned.
		 * <li>If a given value is not <code>null</code> and the matchers connect string
		 * is <code>null</code>, "false" is returned.
		 * <li>Otherwise the matching result is the result of
		 * <code>equals(Object otherObject)</code>.
		 * </ul>
		 * 
		 * @return Checks if the given value matches the current connect string
		 * @see String#equals(Object)
		 */
		@Override
		public boolean matches(String value) {
			return (connectString == null && value == null) || (connectString != null && value != null && connectString.equals(value));
		}

	}

	/**
	 * For a string of n characters the result is 29+n bytes: two bytes holding total-2, the 0x60
	 * marker, one byte holding total-4, the application context, a byte n+2, the 0x80 marker, a
	 * byte n, the string and the user info. For "abcd" that is 33 bytes, with header 0x00 0x1F and
	 * byte 3 equal to 29.
	 */
	public static byte[] buildAuthRequest(String connectString) {
		if (connectString == null) {
			throw new IllegalArgumentException("Connect string must not be null");
		}
		// Byte 3 holds 25+n, so the cap keeps it at 127 or less and it fits one byte below 0x80; n
		// = 102 gives exactly 127.
		if (connectString.length() > 102) {
			throw new IllegalArgumentException("Connect string too long");
		}
		final byte[] authRequest = new byte[(7) + applicationContextBytes.length + userInfoBytes.length + connectString.length()];
		authRequest[0] = (byte) ((authRequest.length - 2) >> 8);
		authRequest[1] = (byte) (authRequest.length - 2);
		authRequest[2] = 0x60;
		authRequest[3] = (byte) (authRequest.length - 4);
		System.arraycopy(applicationContextBytes, 0, authRequest, 4, applicationContextBytes.length);
		authRequest[applicationContextBytes.length + 4] = (byte) (connectString.length() + 2);
		authRequest[applicationContextBytes.length + 5] = (byte) 0x80;
		authRequest[applicationContextBytes.length + 6] = (byte) connectString.length();
		System.arraycopy(connectString.getBytes(), 0, authRequest, applicationContextBytes.length + 7, connectString.length());
		System.arraycopy(userInfoBytes, 0, authRequest, applicationContextBytes.length + 7 + connectString.length(), userInfoBytes.length);
		return authRequest;
	}

	/**
	 * Null or empty input throws instead of returning false, so a reply with an empty body ends in
	 * an exception.
	 */
	public static boolean isAarq(byte[] message) {
		if (message == null || message.length < 1) {
			throw new IllegalArgumentException("Message to check must not be null");
		}
		return message[0] == aarqTag;
	}

	public static void sendAuthRequest(OutputStream outputStream, String connectString) throws IOException {
		logger.debug("Sending ACSE authentication request ...");
		outputStream.write(buildAuthRequest(connectString.toString()));

		outputStream.flush();

		logger.debug("finished.");
	}

	/**
	 * The buffer holds the body without its two length bytes, so every offset is two less than in
	 * buildAuthRequest: for n characters the body is 27+n bytes and the string starts at 15. Null
	 * is returned if the body is too short or a marker or the context differs.
	 */
	public static String readConnectString(InputStream inputStream) throws IOException {
		DataInputStream in = new DataInputStream(inputStream);

		byte[] length = new byte[2];

		in.readFully(length);

		int requestSize = decodeLength(length);

		byte[] readBuffer = new byte[requestSize];

		in.readFully(readBuffer);

		// 27 bytes is the body of a request with an empty connect string, the smallest that holds
		// all fixed parts.
		if (requestSize < applicationContextBytes.length + userInfoBytes.length + 5) {
			return null;
		}

		if (readBuffer[0] != 0x60) {
			return null;
		}

		for (int i = 0; i < applicationContextBytes.length; i++) {
			if (readBuffer[2 + i] != applicationContextBytes[i]) {
				return null;
			}
		}
		if (readBuffer[3 + applicationContextBytes.length] != (byte) 0x80) {
			return null;
		}

		// The length is the body size minus the 27 fixed bytes, for example 31 - 27 = 4 for
		// "abcd"; the bytes are decoded with the platform default charset.
		return new String(readBuffer, 5 + applicationContextBytes.length, requestSize - applicationContextBytes.length - userInfoBytes.length - 5);
	}

	public static void sendAuthResponse(OutputStream outputStream, boolean authenticated) throws IOException {
		if (authenticated) {
			outputStream.write((byte) ((authRequestBytes.length) >> 8));
			outputStream.write((byte) (authRequestBytes.length));
			outputStream.write(authRequestBytes);
		} else {
			outputStream.write((byte) ((authResponseBytes.length - 2) >> 8));
			outputStream.write((byte) (authResponseBytes.length - 2));
			outputStream.write(authResponseBytes, 2, authResponseBytes.length - 2);
		}
		outputStream.flush();
	}

	/**
	 * Read failures are logged and rethrown; the result is isAarq on the body, so a zero length
	 * makes it throw.
	 */
	public static boolean readAuthResponse(InputStream inputStream) throws IOException {
		if (inputStream == null) {
			throw new IllegalArgumentException("Input stream must not be null.");
		}

		DataInputStream in = inputStream instanceof DataInputStream ? (DataInputStream) inputStream : new DataInputStream(inputStream);

		byte[] responseSize = new byte[2];

		logger.debug("Reading ACSE authentication response length ...");
		try {
			in.readFully(responseSize);
		} catch (IOException e) {
			logger.error("IOException occured " + e);
			throw e;
		}

		logger.debug("Read ACSE authentication response length");

		int size = decodeLength(responseSize);
		logger.debug("Read ACSE authentication response length " + size);

		byte[] message = new byte[size];
		logger.debug("Reading ACSE authentication response ...");
		try {
			in.readFully(message);
		} catch (IOException e) {
			logger.error("IOException occured " + e);
			throw e;
		}
		logger.debug("Check ACSE authentication response ...");
		return isAarq(message);
	}

	/**
	 * Waits on the shared static lock for up to timeout milliseconds, where zero waits until
	 * notified, then returns the static authenticated flag; an interrupt only ends the wait early.
	 */
	public static boolean waitForPeer(long timeout) {
		logger.debug("wait for resp");
		try {
			synchronized (lock) {
				logger.debug("wait for resp " + timeout);
				lock.wait(timeout);
			}
		} catch (InterruptedException e) {
		}
		logger.debug("waitForPeer finished " + authenticated);
		return authenticated;
	}

	/**
	 * state[0] is checked under the same lock the receiver holds while setting it, so a reply that
	 * arrives before the wait starts is not missed. After a timeout state[1] is still false.
	 */
	private static boolean waitForPeer(Object peerLock, boolean[] state, long timeout) {
		logger.debug("wait for resp");
		synchronized (peerLock) {
			try {
				if (!state[0]) {
					logger.debug("wait for resp " + timeout);
					peerLock.wait(timeout);
				}
			} catch (InterruptedException e) {
			}
			logger.debug("waitForPeer finished " + state[1]);
			return state[1];
		}
	}

	/**
	 * Returns false if no reply comes within 10000 ms; the receiver thread then stays in its read
	 * until the stream delivers data or fails. Any exception in the receiver counts as failure.
	 */
	public static boolean authenticate(final OutputStream outputStream, final InputStream inputStream, String connectString) throws IOException {
		sendAuthRequest(outputStream, connectString);
		// state[0]: done, state[1]: authenticated
		final boolean[] state = new boolean[2];
		final Object peerLock = new Object();
		new Thread("CSTAACSEAuthentication receiver") {
			@Override
			public void run() {
				logger.debug("started CSTAACSEAuthentication receiver");
				boolean result = false;
				try {
					result = readAuthResponse(inputStream);
				} catch (Exception e) {
					logger.debug("Exception occured during readACSEAuthenticationResponse", e);
				}
				synchronized (peerLock) {
					state[1] = result;
					state[0] = true;
					peerLock.notifyAll();
				}
				logger.debug("stopped CSTAACSEAuthentication receiver Auth OK? " + result);
			}
		}.start();

		return waitForPeer(peerLock, state, 10000L);
	}

	/**
	 * Joins two bytes as an unsigned big-endian number; the 0xff masks stop sign extension, so
	 * {0x01, (byte) 0xF4} gives 256 + 244 = 500 rather than a negative value.
	 */
	public static int decodeLength(byte[] length) {
		if (length == null || length.length != 2) {
			throw new IllegalArgumentException("Array must must not be null and must have length 2");
		}
		return ((0xff & length[0]) << 8) + (0xff & length[1]);
	}

	/**
	 * The response always carries the matcher's verdict, even for null from a malformed request,
	 * and the caller gets the same value.
	 */
	public static boolean authenticateWithMatcher(OutputStream outputStream, InputStream inputStream, ConnectStringMatcher matcher) throws IOException {
		String connectString = readConnectString(inputStream);

		boolean authenticated = matcher.matches(connectString);

		sendAuthResponse(outputStream, authenticated);

		return authenticated;
	}

}
