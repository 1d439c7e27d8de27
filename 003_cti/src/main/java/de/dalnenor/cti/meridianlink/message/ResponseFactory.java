package de.dalnenor.cti.meridianlink.message;

/**
 * Factory class creating a <code>BinaryMessage</code> instance for received response bytes.
 */
public class ResponseFactory
{
  /** Checks whether the given pattern occurs in buf at offset i. */
  private static boolean startsWith(byte[] buf, int i, byte[] pattern)
  {
    // The remaining length is checked first, so the loop never reads past the end of buf.
    if (buf.length - i < pattern.length) return false;
    for (int j = 0; j < pattern.length; j++)
      if (buf[i + j] != pattern[j]) return false;
    return true;
  }


  /** Creates the message instance for the bytes at offset i, or null if there are none left. */
  public static BinaryMessage createMessage(byte[] buf, int i)
  {
    // An offset at or past the end means no bytes are left, and null marks the end of input.
    if (buf.length <= i)
      return null;

    return new ServiceId();
  }
}
