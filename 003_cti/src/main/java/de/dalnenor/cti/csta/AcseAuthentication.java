package de.dalnenor.cti.csta;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.log4j.Logger;

/**
 * Utility functions to authenticate CSTA connection.
 */
public final class AcseAuthentication {
  private static final Logger logger = Logger.getLogger("CSTAACSEAuthentication");

  /**
   * Header of the ACSE request, following tag and length.
   */
  private static final byte[] ACSE_HEADER =
          new byte[]{
                  -95/*0xa1*/, 7,
                  6, 5, 43/*0x2b*/, 12, 0, -127/*0x81*/, 90/*0x5a*/, -84/*0xac*/
          };

  /**
   * Trailer of the ACSE request, following the connect string.
   */
  private static final byte[] ACSE_TRAILER =
          new byte[]{-66/*0xbe*/, 10/*0x0a*/, 40, 8, -96/*a0*/, 6, -96/*a0*/, 4,
                  3, 2, 0/*0x00*/, 4/*0x04*/
          };

  /**
   * First byte of an accepting response.
   */
  private static final byte ACCEPT_TAG = (byte) 97 /* 'a' */;
  /**
   * Response sent when the connection is accepted.
   */
  private static final byte[] ACCEPT_RESPONSE = new byte[]{
          ACCEPT_TAG, 33,
          -95, 7,
          6, 5,
          43/*0x2b*/, 12/*0x0c*/, 0/*0x00*/,
          -127/*0x81*/, 90, -94/*0xa2*/,
          3, 2, 1, 0,
          -93, 5,
          -95, 3, 2, 1, 0,
          -66/*0xbe*/, 10, 40, 8, -96, 6, -96, 4,
          3, 2, 0/*0x00*/, 4/*0x04*/
  };

  /**
   * Response sent when the connection is rejected.
   */
  private static final byte[] REJECT_RESPONSE = new byte[]{
          0, 8/*0x08*/, 100, 6, -128,
          1, 1/*0x01*/, -127/*0x81*/,
          1, 6,
  };


  /**
   * Builds the ACSE request for CSTA.
   * The request contains the connect string (plain)!
   *
   * @param connectString connect string
   * @return array of bytes with correct length
   */
  public static byte[] encodeRequest(String connectString) {
    // A null string fails here. sendRequest calls toString() first, so a null from there throws
    // NullPointerException before this check.
    if (connectString == null) {
      throw new IllegalArgumentException("Connect string must not be null");
    }
    // 4 bytes for: length of buffer and ACSE_TAG, ACSE-Length,
    // then ACSE_HEADER, followed by the wrapper length, the connectString tag,
    // the connectString-Length, the connectString and the trailer
    byte[] buffer =
            new byte[4                 // length of buffer and ACSE_TAG, ACSE-Length
                    + ACSE_HEADER.length
                    +
                    1 // wrapper length
                    +
                    1 // connectString-Tag
                    +
                    1 // connectString-Length
                    +
                    ACSE_TRAILER.length
                    +
                    connectString.length()];

    // Length of Buffer
    buffer[0] = (byte) ((buffer.length - 2) >> 8);
    // Total size is 29 + n bytes for an n-char string. For n = 5 that is 34 bytes, a prefix of
    // 0x00 0x20 (32, all bytes after the prefix) and an APCO length of 30 in one byte.
    buffer[1] = (byte) (buffer.length - 2);
    // The OSI APCO
    buffer[2] = (byte) 0x60;
    // The OSI APCO Length
    buffer[3] = (byte) (buffer.length - 4);


    // After the 10 header bytes come the wrapper length n + 2 at 14, tag 0x80 at 15, length n at
    // 16, the string from 17 and the trailer from 17 + n. readRequest uses the same offsets less
    // the prefix.
    System.arraycopy(ACSE_HEADER, 0, buffer, 4, ACSE_HEADER.length);
    buffer[ACSE_HEADER.length + 4] = (byte) (connectString.length() + 2);
    buffer[ACSE_HEADER.length + 5] = (byte) 0x80;
    buffer[ACSE_HEADER.length + 6] = (byte) connectString.length();

    // Copies length() bytes of the default-charset encoding of the string.
    System.arraycopy(connectString.getBytes(), 0, buffer, ACSE_HEADER.length + 7, connectString.length());

    System.arraycopy(ACSE_TRAILER, 0, buffer, ACSE_HEADER.length + 7 + connectString.length(), ACSE_TRAILER.length);

    return buffer;
  }


  /**
   * Checks whether the ACSE response is positive. The response is
   * assumed to have be the ACSE part of the total message only, i.e.
   * the 2 bytes indicating the length already removed!
   *
   * @param message Bytes read from socket
   * @return <code>true</code> if positive response.
   */
  public static boolean isAccepted(byte[] message) {
    // Only the first byte is examined.
    if (message == null || message.length < 1) {
      throw new IllegalArgumentException("Message to check must not be null");
    }
    if (message[0] == ACCEPT_TAG) {
      return true;
    }
    return false;
  }

  /**
   * @param cstaPassword connect string to send
   * @throws java.io.IOException
   */
  public static void sendRequest(OutputStream out, String cstaPassword)
          throws java.io.IOException {
    logger.debug("Sending ACSE authentication request ...");
    out.write(encodeRequest(cstaPassword.toString()));
    out.flush();
    logger.debug("finished.");
  }

  /**
   * Extracts the password from the given buffer.
   *
   * @return the password read from given request, or null if the request is not valid
   */
  public static String readRequest(InputStream in) throws java.io.IOException {
    DataInputStream din = new DataInputStream(in); // wrap it
    byte[] buffer = new byte[2];

    din.readFully(buffer); // first the two length bytes
    int len = decodeLength(buffer);
    buffer = new byte[len];
    // The whole body is read before any check, so the stream is past this message even when null
    // is returned.
    din.readFully(buffer);

    // 27 is header 10 + trailer 12 + five single bytes (APCO tag, APCO length, wrapper length,
    // 0x80 tag, string length). A shorter body cannot hold even an empty password.
    if (len < ACSE_HEADER.length + ACSE_TRAILER.length + 5) {
      return null;
    }
    if (buffer[0] != 0x60) {
      return null;
    }
    // Body offsets are the request offsets minus the 2-byte prefix: header at 2, tag 0x80 at 13,
    // password from 15.
    for (int i = 0; i < ACSE_HEADER.length; i++) {
      if (buffer[2 + i] != ACSE_HEADER[i]) {
        return null;
      }
    }
    if (buffer[3 + ACSE_HEADER.length] != (byte) 0x80) {
      return null;
    }
    // The password length comes from the outer prefix (len - 27), not from the length bytes at 12
    // and 14, which are not checked. For example, len 32 gives a 5-byte password.
    return new String(buffer, 5 + ACSE_HEADER.length,
            len - ACSE_HEADER.length - ACSE_TRAILER.length - 5);
  }

  /**
   * Send the CSTA ACCEPT/REJECT response to the calling partner.
   *
   * @param accept Whether to accept the connection
   * @throws java.io.IOException
   */
  public static void sendResponse(OutputStream out, boolean accept)
          throws java.io.IOException {

    if (accept) {
      // The prefix is the full array length, 35, written as 0x00 0x23. The array carries no prefix
      // of its own.
      out.write((byte) (ACCEPT_RESPONSE.length >> 8));
      out.write((byte) ACCEPT_RESPONSE.length);
      out.write(ACCEPT_RESPONSE);
    } else {
      // REJECT_RESPONSE starts with its own prefix 0x00 0x08. It is skipped and written again, so
      // the bytes sent equal the array as it stands.
      out.write((byte) ((REJECT_RESPONSE.length - 2) >> 8));
      out.write((byte) (REJECT_RESPONSE.length - 2));
      out.write(REJECT_RESPONSE, 2, REJECT_RESPONSE.length - 2);
    }
    out.flush();
  }

  /**
   * Reads the reply to our ACSE authentication request and evaluates it.
   *
   * @param in stream to read the reply from
   * @return <code>true</code> if remote partner accepted us.
   * @throws java.io.IOException
   */
  public static boolean readResponse(InputStream in)
          throws java.io.IOException {
    if (in == null) {
      throw new IllegalArgumentException("Input stream must not be null.");
    }
    DataInputStream din;
    // An existing DataInputStream is used directly instead of being wrapped again.
    if (in instanceof DataInputStream) {
      din = (DataInputStream) in;
    } else {
      din = new DataInputStream(in);
    }
    byte[] buffer = new byte[2];

    logger.debug("Reading ACSE authentication response length ...");
    din.readFully(buffer); // first the two length bytes
    // A zero length prefix reads nothing and makes isAccepted throw IllegalArgumentException.
    buffer = new byte[AcseAuthentication.decodeLength(buffer)];
    logger.debug("Reading ACSE authentication response ...");
    din.readFully(buffer);

    logger.debug("Check ACSE authentication response ...");
    return AcseAuthentication.isAccepted(buffer);
  }

  /**
   * Handles the authentication from client side, i.e. sends the ACSE (password)
   * and checks the answer.
   *
   * @param out            Used to transmit the request
   * @param in             Used to receive the answer
   * @param cstaPassword   the password
   * @return <code>true</code> if remote partner accepted us
   * @throws java.io.IOException
   */
  public static boolean authenticateClient(OutputStream out, InputStream in, String cstaPassword)
          throws java.io.IOException {
    // sendRequest flushes before the reply is awaited.
    sendRequest(out, cstaPassword);
    return readResponse(in);
  }

  /**
   * translates two bytes into int length<br>
   * Big endian decoding of a 16 bit length.
   *
   * @param buffer 2 Bytes
   * @return 2 byte decoded as int
   */
  public static int decodeLength(byte[] buffer) {
    if (buffer == null || buffer.length != 2) {
      throw new IllegalArgumentException("Array must must not be null and must have length 2");
    }
    // Masking avoids sign extension: {0x01, 0x02} gives 258, and {0x00, (byte) 0x80} gives 128,
    // not -128. The range is 0 to 65535.
    return ((0xff & buffer[0]) << 8) + (0xff & buffer[1]);
  }

  /**
   * @param out            used to transmit the answer
   * @param in             used to receive the request
   * @param checkPasswords method used to check for the validity of the ACSE
   *                       provided by the remote partner.
   * @return <code>true</code> if authentication is successful, <code>false</code> otherwise.
   * @throws java.io.IOException
   */
  public static boolean authenticateServer(OutputStream out, InputStream in,
                                           AuthenticationCheck checkPasswords)
          throws java.io.IOException {
    // An invalid request yields null, which is passed to the check as it is. The response is sent
    // in either case.
    String cstaPassword = AcseAuthentication.readRequest(in);
    boolean accepted = true;
    accepted = checkPasswords.check(cstaPassword);
    AcseAuthentication.sendResponse(out, accepted);
    return accepted;

  }

  /**
   * Checks at the server side the password of the ACSE
   * received from the client.
   */
  public interface AuthenticationCheck {
    boolean check(String password);
  }

  /**
   * Checks, that the CSTA-password specified by the remote partner
   * is exactly equal to this known password. Two null passwords
   * are taken as equal.
   */
  public static class ExactAuthenticationCheck implements AuthenticationCheck {
    private String password;

    public ExactAuthenticationCheck(String password) {
      this.password = password;
    }

    public boolean check(String cstaPassword) {
      // Null matches only null, and readRequest returns null for a request it cannot parse.
      if ((this.password == null && cstaPassword == null)
              || (this.password != null && cstaPassword != null
              && this.password.equals(cstaPassword))) {
        return true;
      }
      return false;
    }
  }

}
