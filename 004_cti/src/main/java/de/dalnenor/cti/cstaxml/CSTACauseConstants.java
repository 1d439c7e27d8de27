/*
 * String values for the cause a CSTA event may carry, grouped as general error causes and call
 * causes. As interface fields they are implicitly public, static and final, so callers can
 * reference them directly or by implementing the interface. The values are case-sensitive text, so
 * compare them with equals rather than by reference.
 */
package de.dalnenor.cti.cstaxml;

/**
 * Interface defining causes, which a CSTA event may have.
 */
public interface CSTACauseConstants
{
    // ********************************************************************* //
    // general cause codes
    /** An invalid destination was supplied. */
    public static final String CSTA_CAUSE_INV_DEST          = "invalidDestination";

    /** An invalid called device was supplied. */
    public static final String CSTA_CAUSE_INV_CALLED_DEV_ID = "invalidCalledDeviceID";

    /** The object is not in a valid state. */
    public static final String CSTA_CAUSE_INV_OBJ_STATE     = "invalidObjectState";

    /**  An invalid device was supplied as argument to this service.     */
    public static final String CSTA_CAUSE_INV_DEV_ID        = "invalidDeviceID";

    /** The cause is unknown. */
    public static final String CSTA_CAUSE_UNKNOWN           = "unknown";


    // ********************************************************************* //
    // call causes

    public static final String CSTA_CAUSE_NEW_CALL              = "newCall";
    public static final String CSTA_CAUSE_CONSULTATION          = "consultation";
    public static final String CSTA_CAUSE_TRANSFER              = "transfer";
    public static final String CSTA_CAUSE_ALTERNATE             = "alternate";

    public static final String CSTA_CAUSE_BUSY                  = "busy";
    /**
     * The value is spelled with a capital B ("callBack"), so a case-sensitive comparison against
     * "callback" does not match.
     */
    public static final String CSTA_CAUSE_CALLBACK              = "callBack";
    public static final String CSTA_CAUSE_CALL_CANCELLED        = "callCancelled";
    /**
     * "callForward" is a prefix of the three values that follow, so matching with startsWith would
     * also accept those more specific forwarding causes; use equals to tell them apart.
     */
    public static final String CSTA_CAUSE_CALL_FORWARD          = "callForward";
    public static final String CSTA_CAUSE_CALL_FORWARD_IM       = "callForwardImmediate";
    public static final String CSTA_CAUSE_CALL_FORWARD_BUSY     = "callForwardBusy";
    public static final String CSTA_CAUSE_CALL_FORWARD_NO_ANSWER = "callForwardNoAnswer";
    public static final String CSTA_CAUSE_CALL_NOT_ANSWERED     = "callNotAnswered";
    public static final String CSTA_CAUSE_CALL_PICKUP           = "callPickup";
    public static final String CSTA_CAUSE_CONFERENCE            = "conference";
    public static final String CSTA_CAUSE_DO_NOT_DISTURB        = "doNotDisturb";
    public static final String CSTA_CAUSE_INCOMP_DEST           = "incompatibleDestination";
    public static final String CSTA_CAUSE_MAKE_CALL             = "makeCall";
    /**
     * "normal" and "normalClearing" are distinct values; a test for one does not cover the other.
     */
    public static final String CSTA_CAUSE_NORMAL                = "normal";
    public static final String CSTA_CAUSE_NORMAL_CLEARING       = "normalClearing";
    public static final String CSTA_CAUSE_PARK                  = "park";
    public static final String CSTA_CAUSE_RECALL                = "recall";
    public static final String CSTA_CAUSE_REDIRECTED            = "redirected";
    public static final String CSTA_CAUSE_SINGLE_STEP_TRANS     = "singleStepTransfer";
    public static final String CSTA_CAUSE_TIMEOUT               = "timeout";
    /**
     * Unlike the others, this constant is prefixed PRIVATE_ instead of CSTA_, though it is
     * declared and compared the same way.
     */
    public static final String PRIVATE_CAUSE_MONITOR_LOST       = "monitorLost";
}
