/*
 * Stand-in for the JTAPI 1.4 API (javax.telephony), which no package registry serves.
 * Declares only the members the dalnenor JTAPI provider (004_cti cstajtapi) and AnschaltTest implement or call.
 */
package javax.telephony.callcontrol.capabilities;

import javax.telephony.capabilities.ConnectionCapabilities;

public interface CallControlConnectionCapabilities extends ConnectionCapabilities {
    boolean canAccept();
    boolean canReject();
    boolean canRedirect();
    boolean canAddToAddress();
    boolean canPark();
}
