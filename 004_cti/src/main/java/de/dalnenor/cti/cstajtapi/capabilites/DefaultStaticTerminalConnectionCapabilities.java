/*
 * Answers terminal connection capability queries with fixed values through one instance created at
 * class load and returned by getInstance: answer, hold and unhold report true, while join and
 * leave report false.
 */
package de.dalnenor.cti.cstajtapi.capabilites;

import javax.telephony.callcontrol.capabilities.CallControlTerminalConnectionCapabilities;

/**
 * Static capabilities which will be returned if there is no architecture-specific capabilities
 * implementation offered inside the CSTA-I/F-Layer...
 */
public class DefaultStaticTerminalConnectionCapabilities
implements CallControlTerminalConnectionCapabilities
{
  private static DefaultStaticTerminalConnectionCapabilities fInst = new DefaultStaticTerminalConnectionCapabilities();

  public static DefaultStaticTerminalConnectionCapabilities getInstance() {
    return fInst;
  }

  /**
   * Private, so no other instance is made.
   */
  private DefaultStaticTerminalConnectionCapabilities() {}

  public boolean canAnswer() {
    return true;
  }

  public boolean canHold() {
    return true;
  }

  public boolean canUnhold() {
    return true;
  }

  public boolean canJoin() {
    return false;
  }

  public boolean canLeave() {
    return false;
  }
}
