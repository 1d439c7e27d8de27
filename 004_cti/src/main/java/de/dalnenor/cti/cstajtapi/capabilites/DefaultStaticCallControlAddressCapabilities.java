/*
 * Answers call-control address capability queries with fixed values, for use when the interface
 * layer supplies nothing more specific: getting and setting forwarding report true, while
 * cancelling forwarding, do-not-disturb, message waiting and observability all report false.
 */
package de.dalnenor.cti.cstajtapi.capabilites;

import javax.telephony.callcontrol.capabilities.CallControlAddressCapabilities;

/**
 * Static capabilities which will be returned if there is no architecture-specific capabilities
 * implementation offered inside the CSTA-I/F-Layer...
 */
public class DefaultStaticCallControlAddressCapabilities
implements CallControlAddressCapabilities
{
  /**
   * Built once when the class is initialised, so getInstance hands every caller the same non-null
   * object.
   */
  private static DefaultStaticCallControlAddressCapabilities fInst = new DefaultStaticCallControlAddressCapabilities();

  public static DefaultStaticCallControlAddressCapabilities getInstance() {
    return fInst;
  }

  public boolean canCancelForwarding() {
    return false;
  }

  public boolean canGetDoNotDisturb() {
    return false;
  }

  public boolean canGetForwarding() {
    return  true;
  }

  public boolean canGetMessageWaiting() {
    return false;
  }

  public boolean canSetDoNotDisturb() {
    return false;
  }

  public boolean canSetForwarding() {
    return  true;
  }

  public boolean canSetMessageWaiting() {
    return false;
  }

  public boolean isObservable() {
    return false;
  }
}
