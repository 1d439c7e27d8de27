package de.dalnenor.cti.cstajtapi.extensions;

import javax.telephony.Call;
import javax.telephony.InvalidArgumentException;
import javax.telephony.InvalidPartyException;
import javax.telephony.InvalidStateException;
import javax.telephony.MethodNotSupportedException;
import javax.telephony.PrivilegeViolationException;
import javax.telephony.ResourceUnavailableException;
import javax.telephony.callcontrol.CallControlCall;

/**
 * The <code>ExtendedCallControlCall</code> extends CallControlCall with
 * additional call control methods.
 */
public interface ExtendedCallControlCall
    extends CallControlCall
{
  /**
   * Transfers this call to the given call.
   *
   * @param aCall The other call of the transfer
   */
  public void blindTransfer(Call aCall)
      throws InvalidStateException,
             InvalidArgumentException,
             InvalidPartyException,
             MethodNotSupportedException,
             PrivilegeViolationException,
             ResourceUnavailableException;

  /**
   * Alternates between this call and the given call.
   *
   * @param aCall The other call
   */
  public void alternateCall(Call aCall)
      throws InvalidStateException,
             InvalidArgumentException,
             InvalidPartyException,
             MethodNotSupportedException,
             PrivilegeViolationException,
             ResourceUnavailableException;

  /**
   * Calls back the destination address.
   */
  public void callBackCall()
      throws InvalidStateException,
             InvalidArgumentException,
             InvalidPartyException,
             MethodNotSupportedException,
             PrivilegeViolationException,
             ResourceUnavailableException;
}
