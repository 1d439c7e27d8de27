/*
 * Stand-in for the JTAPI 1.4 API (javax.telephony), which no package registry serves.
 * Declares only the members the dalnenor JTAPI provider (004_cti cstajtapi) and AnschaltTest implement or call.
 */
package javax.telephony;

public class ProviderUnavailableException extends RuntimeException {
    public ProviderUnavailableException(String s) {
        super(s);
    }

    public ProviderUnavailableException(int cause, String s) {
        super(s);
    }
}
