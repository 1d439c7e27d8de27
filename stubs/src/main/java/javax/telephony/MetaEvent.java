/*
 * Stand-in for the JTAPI 1.4 API (javax.telephony), which no package registry serves.
 * Declares only the members the dalnenor JTAPI provider (004_cti cstajtapi) and AnschaltTest implement or call.
 */
package javax.telephony;

public interface MetaEvent extends Event {
    public static final int MULTICALL_META_MERGE_STARTED = 200;
    public static final int MULTICALL_META_MERGE_ENDED = 201;
    public static final int MULTICALL_META_TRANSFER_STARTED = 202;
    public static final int MULTICALL_META_TRANSFER_ENDED = 203;
    public static final int SINGLECALL_META_PROGRESS_STARTED = 204;
    public static final int SINGLECALL_META_PROGRESS_ENDED = 205;
    public static final int SINGLECALL_META_SNAPSHOT_STARTED = 206;
    public static final int SINGLECALL_META_SNAPSHOT_ENDED = 207;
}
