/*
 * Builds and parses the length-prefixed ACSE association messages that authenticate a CSTA
 * connection with a clear-text password, for both the requesting and the accepting side. A client
 * calls authenticate, which writes the encoded request and starts a receiver thread to read one
 * reply, then waits on a per-call lock for up to 10 seconds for that thread's verdict. A server
 * calls authenticateWith, which extracts the password with readResponse, checks it with a
 * NameMatcher and answers with a fixed accept or reject message. Every message on the stream is a
 * two-byte big-endian length followed by that many bytes, read through decodeLength.
 */
package de.dalnenor.cti.csta;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.log4j.Logger;

/**
 * ACSE Authentication implementation.
 * 
 */
public final class ACSEAuthentication 
{       

	private final static Logger log = Logger.getLogger("CSTAACSEAuthentication");	
	private static  boolean receiverDone = false;
	private static boolean authenticated = false;
	/**
	 * Monitor for the public waitForPeer(long), which returns the static authenticated flag after
	 * waking; authenticate uses its own per-call lock and state instead.
	 */
	private static Object lock = new Object();
	
	
	/**
	 * Header of the authentication request, following the ACSE tag and length.
	 */
	private static final byte[] HEADER_PREFIX =   
		new byte[] {
			(byte) 0xA1,        // [1]
			0x07,               //   length
			0x06,               //     oid
			0x05,               //     length
			0x2B,               //        =  43
			0x0C,               //        =  12
			0x00,               //        =  0
			(byte) 0x81,        //        =  129
			0x5A,               //        =  90
			(byte) 0xAC         // [12]
		};
	
	/**
	 * Appended after the password by encodeRequest; readResponse also subtracts its 12 bytes when
	 * it works out the password length.
	 */
	private static final byte[] TRAILER = 
		new byte[] {
			(byte) 0xBE,     // [30]
			0x0A,            //   length
			0x28,            //     EXTERNAL
			0x08,            //     length
			(byte) 0xA0,     //       [0]
			0x06,            //       length
			(byte) 0xA0,     //         [0]
			0x04,            //         length
			0x03,            //           BIT STRING
			0x02,            //           length
			0x00,
			0x04
		};
	
	/**
	 * Message type for Authentication
	 */
	private static final byte AUTH_MESSAGE_TAG =  0x61;
	
	/**
	 * Fixed 35-byte accept reply sent by sendResult on success; its first byte equals
	 * AUTH_MESSAGE_TAG, which is what isAuthMessage tests on the client side.
	 */
	private static final byte[] AUTH_REQUEST = 
		new byte[] {                  
			0x61,               // [APPLICATION 1]
			0x21,               // sequence length
			(byte) 0xA1,        //   [1]
			0x07,               //   length
			0x06,               //     oid
			0x05,               //     length
			0x2B,               //        =  43    
			0x0C,               //        =  12
			0x00,               //        =  0
			(byte) 0x81,        //        =  129
			0x5A,               //        =  90
			(byte) 0xA2,        //   [2]
			0x03,               //   length
			0x02,               //      INTEGER
			0x01,               //      length
			0x00,               //      = 0
			(byte) 0xA3,        //   [3]
			0x05,               //   length
			(byte) 0xA1,        //      [1]
			0x03,               //      length
			0x02,               //         INTEGER
			0x01,               //         length
			(byte) 0x00,        //         = 0
			(byte) 0xBE,        //   [30]
			0x0A,               //   length
			0x28,               //      EXTERNAL
			0x08,               //      length
			(byte) 0xA0,        //         [0]
			0x06,               //         length
			(byte) 0xA0,        //            [0]
			0x04,               //            length
			0x03,               //               BIT STRING
			0x02,               //               length
			0x00,               //
			0x04                //                              
		}; 
	
	/**
	 * A static byte array with the data for a ACSE rejection
	 */
	private static final byte[] AUTH_REJECT = 
		new byte[] {
			0x00, 0x08,         // length 8
			0x64,               // [APPLICATION 4]
			0x06,               //    length 6
			(byte) 0x80,        //    [0]   
			0x01,               //        length 1
			0x01,               //           =1
			(byte) 0x81,        //    [1]
			0x01,               //        length 1
			0x06                //            = 6
	};
	
	/**
	 * Output layout: 2-byte transport length, 0x60 and body length, HEADER_PREFIX, password
	 * element length (n+2), 0x80, n, the n password bytes, then TRAILER. For a 4-character
	 * password the array is 33 bytes, starting 0x00 0x1F 0x60 0x1D.
	 */
	public static byte[] encodeRequest(String s) 
	{
		
		if(s == null) 
		{
			throw new IllegalArgumentException("Connect string must not be null");
		}
		// 102 is the largest length for which result[3] stays below 128 (29 + 102 - 4 = 127), so
		// the ACSE length fits in a single short-form byte.
		if(s.length() > 102) 
		{
			throw new IllegalArgumentException("Connect string too long");
		}
		byte[] result = new byte[HEADER_PREFIX.length + TRAILER.length + 7 + s.length()];
		
		// Transport message length
		result[0] = (byte)((result.length-2 >> 8) & 0xFF);
		result[1] = (byte)((result.length-2) & 0xFF);
		
		// ACSE tag and length
		result[2] = 0x60;
		result[3] = (byte)((result.length-4) & 0xFF);
		
		// Header prefix
		System.arraycopy(HEADER_PREFIX, 0, result, 4, HEADER_PREFIX.length);
		// length of the password element, tag of the password
		result[HEADER_PREFIX.length + 4] = (byte)(s.length() + 2);
		// Index 14 directly follows the last HEADER_PREFIX byte (0xAC at index 13), so that tag's
		// length covers the 0x80 tag, its length byte and the password.
		result[HEADER_PREFIX.length + 5] = (byte)0x80;
		// "secret" zeichenkette ACSE Password
		result[HEADER_PREFIX.length + 6] = (byte)(s.length() & 0xFF);
		// Copies exactly s.length() bytes taken from s.getBytes().
		System.arraycopy(s.getBytes(), 0, result, HEADER_PREFIX.length + 7, s.length());               
		// Trailer
		System.arraycopy(TRAILER, 0, result, HEADER_PREFIX.length + 7 + s.length(), TRAILER.length);
		
		return result;
	}
	
	/**
	 * Tests only the first byte; a null or empty array throws instead of returning false.
	 */
	public static boolean isAuthMessage(byte[] b) 
	{
		if ((b != null) && (b.length >= 1)) 
		{
			return (b[0]==AUTH_MESSAGE_TAG);
		} 
		else 
		{
			throw new IllegalArgumentException("Message to check must not be null");
		}
	}
	
	/**
	 * Send the ACSE authentication request.
	 */
	public static void sendRequest(OutputStream os, String cr) throws IOException 
	{
		log.debug("Sending ACSE authentication request ...");

		os.write(encodeRequest(cr.toString()));
		
		os.flush();
		
		log.debug("finished.");
	}
	
	/**
	 * Server-side parser: reads one length-prefixed message and returns the password, or null when
	 * the 0x60 tag, the header bytes or the 0x80 tag do not match.
	 */
	public static String readResponse(InputStream is) throws IOException 
	{
		DataInputStream dis = new DataInputStream(is);    
		// read transport header length      
		byte[] lenBuf = new byte[2];
		dis.readFully(lenBuf);
		int length = decodeLength(lenBuf);
		
		// Header Length
		byte[] response = new byte[length];
		dis.readFully(response);
		
		if(response[0] != 0x60) 
		{
			return null;
		}
		for(int i=0; i<HEADER_PREFIX.length; i++) 
		{
			if(response[2 + i] != HEADER_PREFIX[i]) 
			{
				return null;
			}
		}
		// Offsets here are into the body without the 2-byte transport length, so everything sits
		// two bytes earlier than in encodeRequest's array.
		if(response[HEADER_PREFIX.length + 3] != (byte)0x80) 
		{
			return null;
		}
		
		// extract the clear text password from the packet:
		// skip header and ClearText-Tag and Clear Text Len
		int  ofs = HEADER_PREFIX.length + 5;
		// check for length of 'TRAILER'
		int  len = length - HEADER_PREFIX.length - TRAILER.length - 5;
		
		// The password starts at body offset 15, and 27 framing bytes are subtracted from the body
		// length; a 31-byte body therefore yields a 4-character string.
		return(new String(response, ofs, len));
	}
	
	public static void sendResult(OutputStream os, boolean success) throws IOException 
	{    
		if(success) 
		{
			// Writes the low byte of each shifted value, so 35 is sent as 0x00 0x23 before the
			// reply.
			os.write((byte)(AUTH_REQUEST.length >> 8));
			os.write((byte)(AUTH_REQUEST.length));
			os.write(AUTH_REQUEST);
		} 
		else 
		{
			// Writes its own 2-byte length (8) and then skips the two leading bytes of
			// AUTH_REJECT, so the length prefix is not sent twice.
			os.write((byte)((AUTH_REJECT.length - 2) >> 8));
			os.write((byte)(AUTH_REJECT.length - 2));
			os.write(AUTH_REJECT, 2, AUTH_REJECT.length - 2);
		}   
		os.flush();
	}
	
	public static boolean receiveResponse(InputStream is) throws IOException 
	{
		if(is == null) 
		{
			throw new IllegalArgumentException("Input stream must not be null.");
		}
		
		DataInputStream dis = null;                          
		// Reuses a DataInputStream that is passed in rather than wrapping it again.
		if(is instanceof DataInputStream) 
		{
			dis = (DataInputStream)is;
		}
		else {
			dis = new DataInputStream(is);
		}
		
		// read transport header length      
		byte[] lenBuf = new byte[2];
	
		log.debug("Reading ACSE authentication response length ...");
	
		try {
			dis.readFully(lenBuf);
		}
		catch(IOException e) 
		{
			log.error("IOException occured " + e);
			throw e;
		}
	
		log.debug("Read ACSE authentication response length");
	
		int length = decodeLength(lenBuf);
		log.debug("Read ACSE authentication response length " + length);
		byte[] response = new byte[length];
		
		log.debug("Reading ACSE authentication response ...");
	
		try 
		{
			dis.readFully(response);
		}
		catch(IOException e) 
		{
			log.error("IOException occured " + e);
			throw e;
		}
		
		log.debug("Check ACSE authentication response ...");
	
		// True only when the body starts with 0x61. A zero-length body makes isAuthMessage throw,
		// and inside authenticate the receiver thread turns that into a false result.
		return(isAuthMessage(response));
	}
	
	public static boolean waitForPeer(long timeout) 
	{
		log.debug("wait for resp");
		
		try 
		{
			synchronized(lock) 
			{
				log.debug("wait for resp " + timeout);
				// Returns after the timeout, after a notify or after an interrupt, which is
				// swallowed; the flag is read as it stands at that moment.
				lock.wait(timeout);
			}
		} 
		catch(InterruptedException e) {}
		log.debug("waitForPeer finished " + authenticated);
		return(authenticated);
	}
	
	private static boolean waitForPeer(Object peerLock, boolean[] state, long timeout) 
	{
		log.debug("wait for resp");
		
		synchronized(peerLock) 
		{
			try 
			{
				// Checking state[0] under the lock keeps a verdict that was posted before this
				// thread started waiting from being missed.
				if (!state[0])
				{
					log.debug("wait for resp " + timeout);
					peerLock.wait(timeout);
				}
			} 
			catch(InterruptedException e) {}
			log.debug("waitForPeer finished " + state[1]);
			return(state[1]);
		}
	}
	
	public static boolean authenticate(final OutputStream os, final InputStream is, final String cr) throws IOException
	{
		sendRequest(os, cr);
		
		// state[0]: receiver done, state[1]: authenticated
		final boolean[] state = new boolean[2];
		final Object peerLock = new Object();
		// The reply is read on a separate thread so that a peer that never answers cannot block
		// the caller for longer than the wait timeout.
		Thread t = new Thread("CSTAACSEAuthentication receiver")
		{
			public void run()
			{
				log.debug("started CSTAACSEAuthentication receiver");
				boolean result = false;
				try
				{
					result = receiveResponse(is); 
				}		
				catch(Exception e) 
				{
					log.debug("Exception occured during readACSEAuthenticationResponse", e);			
				}
				// Result and done flag are set together under peerLock before notifyAll, so the
				// waiting caller never sees done without the matching result.
				synchronized(peerLock) 
				{
					state[1] = result;
					state[0] = true;
					peerLock.notifyAll();
				}
				log.debug("stopped CSTAACSEAuthentication receiver Auth OK? " + result);
			}
			
		};
		t.start();
		
		// On timeout this returns false while the receiver thread may still be blocked reading the
		// stream.
		return(waitForPeer(peerLock, state, 10000));
	}

	/**
	 * Decode a tipical 16-bit integer, in big endian style (high byte first).
	 */
	public static int decodeLength(byte[] lenBuf) 
	{
		if((lenBuf == null) || (lenBuf.length != 2)) 
		{
			throw new IllegalArgumentException("Array must must not be null and must have length 2");
		}
		// Unsigned big-endian: {0x01, 0x02} gives 256 + 2 = 258.
		return((0xFF & lenBuf[0]) << 8) + (0xFF & lenBuf[1]);
	}
	
	
	public static boolean authenticateWith(OutputStream os, InputStream is, NameMatcher m) throws IOException 
	{ 
		// A malformed request gives a null name, which the matcher receives unchanged.
		String cr = readResponse(is);
		boolean success = m.matches(cr); 
		sendResult(os, success);   
		return(success);
	} 
	
	public interface NameMatcher 
	{
		public boolean matches(String name);
	}
	
	public static class ExactNameMatcher implements NameMatcher 
	{
		private String name = null;
		public ExactNameMatcher(String name) 
		{
			this.name = name;
		}
		public boolean matches(String name) 
		{
			// Null matches only null; otherwise the comparison is case-sensitive.
			return((this.name == null && name == null) || 
					(this.name != null && name != null && this.name.equals(name)));
		}
	}
}
