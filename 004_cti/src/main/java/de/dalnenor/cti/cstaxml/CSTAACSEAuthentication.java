package de.dalnenor.cti.cstaxml;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Class containing constants and utility methods to transfer a CSTA ACSE authentication request
 * and response.
 */
public final class CSTAACSEAuthentication
{
    private static final Logger fLog = LogManager.getLogger( "CSTAACSEAuthentication" );

	private static boolean fTerminateThread = false;

	private static boolean fAuthenticationAccepted = false;
	/**
	 * Lock and wait object shared by all callers: the receiver thread in
	 * authenticateAgainstACSEServer calls notifyAll on it, and waitForPeer waits on it.
	 */
	private static Object  fMutex = new Object();

    /** Fixed length 10 byte sequence containing the unique identifier of the CSTA ACSE Authentication Application
     *  Context, mapped from the AARQ-APDU structure to its BER equivalent.
     */
    private static final byte[] AARQ_APP_ID = { (byte) 0xA1, 0x07, 0x06, 0x05, 0x2B, 0x0C, 0x00, (byte) 0x81, 0x5A, (byte) 0xAC };

    /** Fixed length 12 byte sequence containing the AARQ ACSE Authentication request APDU parameters starting with
     *  0xBE for the user-information field.
     */
    private static final byte[] AARQ_CSTA_VERSION = { (byte)0xBE, 0x0A, 0x28, 0x08, (byte)0xA0, 0x06, (byte)0xA0, 0x04, 0x03, 0x02, 0x00, 0x04 };

    /** ACSE AARE authentication reponse message identifier byte for the switch response */
    private static final byte AARE_MSG_ID_BYTE = (byte) 0x61;

    /** AARE ACSE Authentication response APDU */
    private static final byte[] AARE = { 0x61, 0x21, (byte)0xA1, 0x07, 0x06, 0x05, 0x2B, 0x0C, 0x00, (byte)0x81, 0x5A,
                                         (byte)0xA2, 0x03, 0x02, 0x01, 0x00, (byte)0xA3, 0x05, (byte)0xA1, 0x03, 0x02, 0x01, 0x00,
                                         (byte)0xBE, 0x0A, (byte)0x28, 0x08, (byte)0xA0, 0x06, (byte)0xA0, 0x04, 0x03, 0x02, 0x00, 0x04 };

    /** ACSE A-ABORT authentication response APDU */
    private static final byte[] ABRT = { 0x00, 0x08, 0x64, 0x06, (byte)0x80, 0x01, 0x01, (byte)0x81, 0x01, 0x06 };

    /**
     * Generates a CSTA ACSE authentication request message. The message starts with
     * two bytes describing the size of the rest of the message.
     * @param aConnectString the connect string sent to the CSTA server.
     * @return the CSTA ACSE authentication request message.
     */
    public static byte[] generateACSEAuthenticationRequest( String aConnectString )
    {
        if( aConnectString == null )
        {
            throw new IllegalArgumentException("Connect string must not be null");
        }
        // The limit keeps msg[3] (25 plus the string length) at 127 or less, so it fits in one
        // length byte below 0x80. The string length byte stays at 104 or less.
        if( aConnectString.length() > 102 )
        {
            throw new IllegalArgumentException("Connect string too long");
        }

        // Layout: 2-byte length header, 0x60 tag, its length, the application id, three bytes
        // framing the string, the string, then the version block. For "abc" the message is
        // 10+12+7+3 = 32 bytes, with header 30 (0x00 0x1E) and msg[3] = 28.
        final byte[] msg = new byte[ AARQ_APP_ID.length + AARQ_CSTA_VERSION.length + 7 + aConnectString.length() ];
        // The big-endian header counts every byte after itself, which is what
        // readACSEAuthenticationRequest and intFromTwoByteBigEndian read back.
        msg[0] = (byte)( (msg.length-2) >> 8 );
        msg[1] = (byte)(msg.length-2);
        msg[2] = 0x60;
        // Covers everything after the tag and this byte.
        msg[3] = (byte) (msg.length-4);
        System.arraycopy( AARQ_APP_ID, 0, msg, 4, AARQ_APP_ID.length );
        // Length of the 0x80 element that follows: its tag, its length byte and the string, hence
        // length + 2.
        msg[ AARQ_APP_ID.length + 4 ] = (byte)( aConnectString.length() + 2 );
        msg[ AARQ_APP_ID.length + 5 ] = (byte)0x80;
        msg[ AARQ_APP_ID.length + 6 ] = (byte)aConnectString.length();
        // Copies length() bytes of the platform-default encoding, so the byte counts above hold
        // only with one byte per character.
        System.arraycopy( aConnectString.getBytes(), 0, msg, AARQ_APP_ID.length + 7, aConnectString.length() );
        System.arraycopy( AARQ_CSTA_VERSION, 0, msg, AARQ_APP_ID.length + 7 + aConnectString.length(), AARQ_CSTA_VERSION.length );
        return msg;
    }

    /**
     * Checks a ACSE message, if it is a valid ACSE authentication response.
     * A response is valid if the parameter is a non null array whose
     * first entry has the value 0x61.
     * @param aMsg the ACSE message to check
     * @return true iff the ACSE message is a valid ACSE authentication response.
     * @throws IllegalArgumentException if aMsg is null or length of aMsg is less than 1.
     */
    public static boolean checkACSEAuthenticationResponse( byte[] aMsg )
    {
        // A zero-length frame from readACSEAuthenticationResponse ends up here and raises this
        // exception rather than returning false.
        if( aMsg == null || aMsg.length < 1 )
        {
            throw new IllegalArgumentException("Message to check must not be null");
        }
        // Only the first byte is compared. AARE starts with 0x61 and the abort payload with 0x64,
        // so the two outcomes of sendACSEAuthenicationResponse read as true and false.
        return aMsg[0] == AARE_MSG_ID_BYTE;
    }

    /**
     * Send a CSTA ACSE authentication request.
     * @param anOutStr outputstream direct to switch.
     * @param aConnectString the connect string sent to the CSTA server.
     * @throws IOException if writing to the outputstream fails.
     */
    public static void sendACSEAuthenicationRequest( OutputStream anOutStr, String aConnectString ) throws IOException
    {
        fLog.debug("Sending ACSE authentication request ...");
        // toString() runs before the null check in generateACSEAuthenticationRequest, so a null
        // connect string ends in NullPointerException here.
        byte[] msg = generateACSEAuthenticationRequest( aConnectString.toString() );
        anOutStr.write( msg );
        anOutStr.flush();
        fLog.debug("finished.");
    }

    /**
     * Reads a CSTA ACSE authentication request and extracts the connect string.
     * @param anInStr the inputstream to read the request from.
     * @return the connect string, or null if the message is not a valid authentication request.
     * @throws IOException if reading the request fails.
     */
    public static String readACSEAuthenticationRequest( InputStream anInStr ) throws IOException
    {
        DataInputStream dis = new DataInputStream( anInStr );
        byte[] lengthHeader = new byte[2];
        dis.readFully( lengthHeader );
        int msgLength = intFromTwoByteBigEndian( lengthHeader );
        byte[] msg = new byte[msgLength];
        // The whole frame is read before any check, so a rejected request still leaves the stream
        // at the next frame boundary. A stream that ends early gives EOFException.
        dis.readFully( msg );
        // Offsets here are relative to the payload after the 2-byte header, two less than in
        // generateACSEAuthenticationRequest. 27 bytes is the frame with an empty string.
        if( msgLength < AARQ_APP_ID.length + AARQ_CSTA_VERSION.length + 5 )
        {
            return null;
        }
        if( msg[0] != 0x60 )
        {
            return null;
        }
        for( int i=0; i<AARQ_APP_ID.length; i++ )
        {
            if( msg[i+2] != AARQ_APP_ID[i] )
            {
                return null;
            }
        }
        // Byte 12 holds the element length and byte 14 the string length; only the 0x80 tag at 13
        // is compared.
        if( msg[AARQ_APP_ID.length + 3 ] != (byte)0x80 )
        {
            return null;
        }
        // The string length comes from the outer header: msgLength - 27. For "abc" the payload is
        // 30 bytes, giving offset 15 and length 3. It is decoded with the platform-default
        // charset.
        return new String( msg, AARQ_APP_ID.length + 5, msgLength - AARQ_APP_ID.length - AARQ_CSTA_VERSION.length - 5 );
    }

    /**
     * Sends a CSTA ACSE authentication response based on the value of parameter wasSuccessfull.
     * If wasSuccessfull is true, a valid Authentication reponse byte sequence is sent otherwise
     * an ACSE A-ABORT response.
     * @param anOutStr the outputstream to write the response to.
     * @param wasSuccessful flag, if the authentication was accepted.
     * @throws IOException if sending of the response fails.
     */
    public static void sendACSEAuthenicationResponse( OutputStream anOutStr, boolean wasSuccessful ) throws IOException
    {
        if( wasSuccessful )
        {
            // The success header is AARE.length, 35 (0x00 0x23), and AARE itself begins with the
            // 0x61 tag that checkACSEAuthenticationResponse tests.
            anOutStr.write( (byte) ( AARE.length >> 8) );
            anOutStr.write( (byte) AARE.length );
            anOutStr.write( AARE );
        }
        else
        {
            // ABRT carries its own two-byte length 0x00 0x08 in front. Those bytes are skipped,
            // and the same header is written from ABRT.length - 2 = 8.
            anOutStr.write( (byte) ( (ABRT.length - 2) >> 8) );
            anOutStr.write( (byte) (ABRT.length - 2) );
            anOutStr.write( ABRT, 2, ABRT.length - 2 );
        }
        // Header and body go out as separate writes; flush pushes them through any buffering
        // stream.
        anOutStr.flush();
    }

    /**
     * This method blocks until an ACSE authentication response is available from the
     * specified InputStream and returns if the response is valid.
     * In order to decide, if the response is valid, the method {@link #checkACSEAuthenticationResponse(byte[])}
     * is used.
     * @param anInStr the inputstream to read the response message from.
     * @return true if the response is valid.
     * @throws IOException if an error occurred during reading the response.
     */
    public static boolean readACSEAuthenticationResponse( final InputStream anInStr ) throws IOException
    {
        if( anInStr == null )
        {
            throw new IllegalArgumentException("Input stream must not be null.");
        }

        // An existing DataInputStream is reused rather than wrapped again.
        DataInputStream inStr = anInStr instanceof DataInputStream ? (DataInputStream) anInStr : new DataInputStream( anInStr );
        byte[] lengthHeader = new byte[2];
        int length = 0;

        fLog.debug("Reading ACSE authentication response length ...");
        try
        {
        	inStr.readFully( lengthHeader );
        }
        catch (IOException ioE)
        {
        	fLog.error( "IOException occured " + ioE );
    		throw ioE;
        }
        fLog.debug("Read ACSE authentication response length");
        // Range 0..65535. A header of 0x00 0x00 gives an empty answer, which
        // checkACSEAuthenticationResponse rejects with IllegalArgumentException.
        length = intFromTwoByteBigEndian( lengthHeader );
        fLog.debug("Read ACSE authentication response length " + length );

        byte[] answer = new byte[ length ];
        fLog.debug("Reading ACSE authentication response ...");
        try
        {
            inStr.readFully( answer );
        }
        catch (IOException ioE)
        {
            fLog.error( "IOException occured " + ioE );
            throw ioE;
        }
        fLog.debug( "Check ACSE authentication response ..." );
        return checkACSEAuthenticationResponse( answer );
     }

    /**
     * Blocks for up to aTimeout ms until notifyAll is called on fMutex; a timeout of 0 waits until
     * notified. An interrupt ends the wait and is swallowed.
     */
    public static boolean waitForPeer( long aTimeout )
    {
    	  fLog.debug( "wait for resp" );
          try
          {
              synchronized( fMutex )
              {
                  fLog.debug( "wait for resp " + aTimeout );
                  fMutex.wait( aTimeout );
              }
          }
          catch (InterruptedException e)
          {
          	// nop
          }
          fLog.debug( "waitForPeer finished " + fAuthenticationAccepted );
          return fAuthenticationAccepted;
    }

    /**
     * This method sends a CSTA ACSE authentication request.
     * The CSTA ACSE authentication response has to be sent from the CSTA server.
     * @param anOutStr the outputstream to write the request to.
     * @param anInStr the inputstream to read the response from.
     * @param aConnectString the connect string sent to the CSTA server.
     * @return flag, if authentication to CSTA was successful.
     * @throws IOException if sending the request fails.
     */
    public static boolean authenticateAgainstACSEServer( final OutputStream anOutStr, final InputStream anInStr,
                                                             String aConnectString ) throws IOException
    {
        // The request is written on the calling thread. An IOException here propagates, and no
        // reader thread is started.
        sendACSEAuthenicationRequest( anOutStr, aConnectString );

        // Written by the reader thread and read by the caller after join. It stays false on
        // timeout or on any exception.
        final AtomicBoolean accepted = new AtomicBoolean( false );

        //read response in own thread
        Thread mThreadReader = new Thread( "CSTAACSEAuthentication receiver" )
        {
			@Override
			public void run()
			{
				fLog.debug( "started CSTAACSEAuthentication receiver" );
				boolean terminateThread = false;
		          try
		          {
		              while(  !terminateThread && !terminateThread )
                      {
	                	  accepted.set( false );
	                      // An exception here, including IllegalArgumentException for an empty
	                      // answer, leaves accepted false.
	                      accepted.set( CSTAACSEAuthentication.readACSEAuthenticationResponse( anInStr ) );
	                      //received only one authentication response, so exit thread
                          terminateThread = true;
                      }
		          }
		          catch( Exception ex )
		          {
		              fLog.debug( "Exception occured during readACSEAuthenticationResponse", ex );
		          }

		          // Wakes waitForPeer callers whether the read succeeded or failed.
		          synchronized( fMutex )
		          {
		              fMutex.notifyAll();
		          }
		          fLog.debug( "stopped CSTAACSEAuthentication receiver Auth OK? " + accepted.get() );
			}
        };

        mThreadReader.start();

        try
        {
            // Waits at most 10 s. If no response has arrived by then, false is returned while the
            // reader thread stays blocked on anInStr and may still consume the response later.
            mThreadReader.join( 10000 );
        }
        catch( InterruptedException e )
        {
            // nop
        }
		return  accepted.get();
    }

    /**
     * Joins two bytes into an unsigned big-endian value in 0..65535.
     */
    public static int intFromTwoByteBigEndian( byte[] aBigEndianArr )
    {
        if( aBigEndianArr == null || aBigEndianArr.length != 2 )
        {
            throw new IllegalArgumentException("Array must must not be null and must have length 2" );
        }
        // Masking with 0xFF stops sign extension: { 0x01, (byte)0xF4 } gives 256 + 244 = 500, not
        // a negative number.
        return ( (0xFF & aBigEndianArr[0]) << 8) + (0xFF & aBigEndianArr[1] );
    }

    /**
     * Server side of the exchange: read the client's request, ask the callback, then answer with
     * AARE or A-ABORT. The callback gets null when the request fails the format checks. If the
     * callback throws, no response is sent.
     */
    public static boolean authenticateACSEClient( OutputStream anOutStr, InputStream anInStr, AuthenticationCallback anAuthenticationCB )
    throws IOException
    {
        String res = readACSEAuthenticationRequest( anInStr );
        boolean success = anAuthenticationCB.authenticate( res );
        sendACSEAuthenicationResponse( anOutStr, success );
        return success;
    }

    /**
     * Decides whether a client's connect string is accepted; the argument is null for a malformed
     * request.
     */
    public interface AuthenticationCallback
    {
        boolean authenticate( String anAuthenticationValue );
    }

    public static class SimpleAuthenticationCallback implements AuthenticationCallback
    {
        private String fCompVal;

        public SimpleAuthenticationCallback( String aComparisonValue )
        {
            fCompVal = aComparisonValue;
        }

        @Override
        public boolean authenticate( String anAuthenticationValue )
        {
            // Null matches only null; otherwise the values must be exactly equal, case included.
            return fCompVal == null && anAuthenticationValue == null ||
                   (fCompVal != null && anAuthenticationValue != null && fCompVal.equals( anAuthenticationValue ) );
        }
    }

}
