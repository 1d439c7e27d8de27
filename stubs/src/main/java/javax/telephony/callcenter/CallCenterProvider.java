/*
 * Stand-in for the JTAPI 1.4 API (javax.telephony), which no package registry serves.
 * Declares only the members the dalnenor JTAPI provider (004_cti cstajtapi) and AnschaltTest implement or call.
 */
package javax.telephony.callcenter;

import javax.telephony.MethodNotSupportedException;
import javax.telephony.Provider;

public interface CallCenterProvider extends Provider {
    RouteAddress[] getRouteableAddresses() throws MethodNotSupportedException;
    ACDAddress[] getACDAddresses() throws MethodNotSupportedException;
    ACDManagerAddress[] getACDManagerAddresses() throws MethodNotSupportedException;
}
