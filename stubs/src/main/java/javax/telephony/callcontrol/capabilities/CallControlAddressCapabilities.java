/*
 * Stand-in for the JTAPI 1.4 API (javax.telephony), which no package registry serves.
 * Declares only the members the dalnenor JTAPI provider (004_cti cstajtapi) and AnschaltTest implement or call.
 */
package javax.telephony.callcontrol.capabilities;

import javax.telephony.capabilities.AddressCapabilities;

public interface CallControlAddressCapabilities extends AddressCapabilities {
    boolean canSetForwarding();
    boolean canGetForwarding();
    boolean canCancelForwarding();
    boolean canGetDoNotDisturb();
    boolean canSetDoNotDisturb();
    boolean canGetMessageWaiting();
    boolean canSetMessageWaiting();
}
