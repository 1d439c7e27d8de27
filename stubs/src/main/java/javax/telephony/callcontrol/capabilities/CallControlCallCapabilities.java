/*
 * Stand-in for the JTAPI 1.4 API (javax.telephony), which no package registry serves.
 * Declares only the members the dalnenor JTAPI provider (004_cti cstajtapi) and AnschaltTest implement or call.
 */
package javax.telephony.callcontrol.capabilities;

import javax.telephony.Call;
import javax.telephony.TerminalConnection;
import javax.telephony.capabilities.CallCapabilities;

public interface CallControlCallCapabilities extends CallCapabilities {
    boolean canDrop();
    boolean canOffHook();
    boolean canSetConferenceController();
    boolean canSetTransferController();
    boolean canSetTransferEnable();
    boolean canSetConferenceEnable();
    boolean canTransfer();
    boolean canTransfer(Call call);
    boolean canTransfer(String destination);
    boolean canConference();
    boolean canAddParty();
    boolean canConsult();
    boolean canConsult(TerminalConnection tc, String destination);
    boolean canConsult(TerminalConnection tc);
}
