/*
 * Stand-in for the JTAPI 1.4 API (javax.telephony), which no package registry serves.
 * Declares only the members the dalnenor JTAPI provider (004_cti cstajtapi) and AnschaltTest implement or call.
 */
package javax.telephony;

public interface ConnectionListener extends CallListener {
    void connectionAlerting(ConnectionEvent event);
    void connectionConnected(ConnectionEvent event);
    void connectionCreated(ConnectionEvent event);
    void connectionDisconnected(ConnectionEvent event);
    void connectionFailed(ConnectionEvent event);
    void connectionInProgress(ConnectionEvent event);
    void connectionUnknown(ConnectionEvent event);
}
