/*
 * Stand-in for the JTAPI 1.4 API (javax.telephony), which no package registry serves.
 * Declares only the members the dalnenor JTAPI provider (004_cti cstajtapi) and AnschaltTest implement or call.
 */
package javax.telephony;

public interface CallListener extends java.util.EventListener {
    void callActive(CallEvent event);
    void callInvalid(CallEvent event);
    void callEventTransmissionEnded(CallEvent event);
    void singleCallMetaProgressStarted(MetaEvent event);
    void singleCallMetaProgressEnded(MetaEvent event);
    void singleCallMetaSnapshotStarted(MetaEvent event);
    void singleCallMetaSnapshotEnded(MetaEvent event);
    void multiCallMetaMergeStarted(MetaEvent event);
    void multiCallMetaMergeEnded(MetaEvent event);
    void multiCallMetaTransferStarted(MetaEvent event);
    void multiCallMetaTransferEnded(MetaEvent event);
}
