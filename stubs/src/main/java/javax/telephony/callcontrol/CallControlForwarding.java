/*
 * Stand-in for the JTAPI 1.4 API (javax.telephony), which no package registry serves.
 * Declares only the members the dalnenor JTAPI provider (004_cti cstajtapi) and AnschaltTest implement or call.
 */
package javax.telephony.callcontrol;

public class CallControlForwarding {
    private final String destAddress;

    /** Unconditional forwarding (type 1) of all calls to destAddress. */
    public CallControlForwarding(String destAddress) {
        this.destAddress = destAddress;
    }

    public String getDestinationAddress() {
        return destAddress;
    }

    public int getType() {
        return 1;
    }
}
