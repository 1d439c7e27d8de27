/*
 * Gives fixed connection capability answers for use when no more specific implementation exists:
 * redirect and disconnect report true, while adding to an address, accept, reject and park report
 * false. One shared instance is built when the class is initialised and returned by getInstance.
 */
package de.dalnenor.cti.cstajtapi.capabilites;

import javax.telephony.callcontrol.capabilities.CallControlConnectionCapabilities;

/**
 * Static capabilities which will be returned if there is no architecture-specific capabilities
 * implementation offered inside the CSTA-I/F-Layer...
 */
public class DefaultStaticConnectionCapabilities
implements CallControlConnectionCapabilities
{
  private static DefaultStaticConnectionCapabilities fInst = new DefaultStaticConnectionCapabilities();

  public static DefaultStaticConnectionCapabilities getInstance() {
    return fInst;
  }

  /**
   * Private, so the object held in fInst is the only one this class creates.
   */
  private DefaultStaticConnectionCapabilities() {}

  public boolean canRedirect() {
    return true;
  }

  public boolean canAddToAddress() {
    return false;
  }

  public boolean canAccept() {
    return false;
  }

  public boolean canReject() {
    return false;
  }

  public boolean canPark() {
    return false;
  }

  public boolean canDisconnect() {
    return true;
  }
}
