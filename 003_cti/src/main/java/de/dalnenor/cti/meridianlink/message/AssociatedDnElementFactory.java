/*
 * Returns null once index reaches the end of data, and otherwise always a new AddrToMonitorData,
 * whatever the bytes there hold.
 */
package de.dalnenor.cti.meridianlink.message;

public class AssociatedDnElementFactory {

  private static boolean startsWith(byte[] data, int index, byte[] prefix) {
    if (data.length - index < prefix.length) return false;
    for (int i = 0; i < prefix.length; i++) {
      if (data[i + index] != prefix[i]) return false;
    }
    return true;
  }

  public static Codable createElement(byte[] data, int index) {
    if (data.length <= index) return null;
    return new AddrToMonitorData();
  }
}
