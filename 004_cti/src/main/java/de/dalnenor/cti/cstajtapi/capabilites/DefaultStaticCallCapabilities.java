/*
 * Answers call capability queries with fixed values through one instance created when the class
 * loads and reached by getInstance. Connect, observe, drop, transfer, conference and consult with
 * a number report true; off-hook, add party, consult by terminal connection alone and the four
 * controller and enable setters report false. No method looks at its arguments.
 */
package de.dalnenor.cti.cstajtapi.capabilites;

import javax.telephony.Call;
import javax.telephony.TerminalConnection;
import javax.telephony.callcontrol.capabilities.CallControlCallCapabilities;

/**
 * Static capabilities which will be returned if there is no architecture-specific capabilities
 * implementation offered inside the CSTA-I/F-Layer...
 */
public class DefaultStaticCallCapabilities
implements CallControlCallCapabilities
{
  private static DefaultStaticCallCapabilities fInst = new DefaultStaticCallCapabilities();

  public static DefaultStaticCallCapabilities getInstance() {
    return fInst;
  }

  /**
   * Private, so fInst stays the only instance.
   */
  private DefaultStaticCallCapabilities() {}

  public boolean canConnect() {
    return true;
  }

  public boolean isObservable() {
    return true;
  }

  public boolean canDrop() {
    return true;
  }

  public boolean canOffHook() {
    return false;
  }

  public boolean canSetConferenceController() {
    return false;
  }

  public boolean canSetTransferController() {
    return false;
  }

  public boolean canSetTransferEnable() {
    return false;
  }

  public boolean canSetConferenceEnable() {
    return false;
  }

  public boolean canTransfer() {
    return true;
  }

  /**
   * The answer ignores aCall, even when it is null.
   */
  public boolean canTransfer(Call aCall) {
    return true;
  }

  public boolean canTransfer(String aNumber) {
    return true;
  }

  public boolean canConference() {
    return true;
  }

  public boolean canAddParty() {
    return false;
  }

  public boolean canConsult() {
    return true;
  }

  public boolean canConsult(TerminalConnection aTerminalConnection, String aNumber) {
    return true;
  }

  /**
   * Unlike the overload taking a number as well, this one reports false.
   */
  public boolean canConsult(TerminalConnection aTerminalConnection) {
    return false;
  }
}
