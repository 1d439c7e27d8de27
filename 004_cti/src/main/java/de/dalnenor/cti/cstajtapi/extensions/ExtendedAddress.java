package de.dalnenor.cti.cstajtapi.extensions;

import javax.telephony.Address;

/**
 * Adds a device state to Address. The constants use the same values as ExtendedTerminal.
 */
public interface ExtendedAddress extends Address {
  /** Integer constant indicating the state is unknown. */
  static final int DEVICE_STATE_UNKNOWN = 0;

  /** Integer constant indicating in service */
  static final int DEVICE_STATE_IN_SERVICE = 1;

  /** Integer constant indicating out of service */
  static final int DEVICE_STATE_OUT_OF_SERVICE = 2;

  /**
   * Returns the address device state. One of DEVICE_STATE_UNKNOWN,
   * DEVICE_STATE_IN_SERVICE, or DEVICE_STATE_OUT_OF_SERVICE.
   */
  public int getDeviceState();

}
