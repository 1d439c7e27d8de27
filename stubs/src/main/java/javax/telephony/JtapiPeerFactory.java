/*
 * Stand-in for the JTAPI 1.4 API (javax.telephony), which no package registry serves.
 * Declares only the members the dalnenor JTAPI provider (004_cti cstajtapi) and AnschaltTest implement or call.
 */
package javax.telephony;

public class JtapiPeerFactory {
    private JtapiPeerFactory() {
    }

    /** Loads the named JtapiPeer class and creates it with its public no-argument constructor. */
    public static JtapiPeer getJtapiPeer(String name) throws JtapiPeerUnavailableException {
        try {
            return (JtapiPeer) Class.forName(name).getDeclaredConstructor().newInstance();
        } catch (Exception | LinkageError e) {
            JtapiPeerUnavailableException ex = new JtapiPeerUnavailableException("JtapiPeer " + name + " unavailable: " + e);
            ex.initCause(e);
            throw ex;
        }
    }
}
