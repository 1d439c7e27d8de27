package de.dalnenor.cti.cstajtapi.extensions;

import javax.telephony.Terminal;

/**
 * Adds a device state to Terminal. The values must stay equal to those in ExtendedAddress.
 */
public interface ExtendedTerminal extends Terminal
{
  /** Integer constant indicating the state is unknown. */
  public static final int DEVICE_STATE_UNKNOWN = 0;

  /** Integer constant indicating in service */
  public static final int DEVICE_STATE_IN_SERVICE = 1;

  /** Integer constant indicating out of service */
  public static final int DEVICE_STATE_OUT_OF_SERVICE = 2;

  /**
   * Returns the terminal device state. One of DEVICE_STATE_UNKNOWN,
   * DEVICE_STATE_IN_SERVICE, or DEVICE_STATE_OUT_OF_SERVICE.
   */
  public int getDeviceState();
}
