/*
 * Collects the string values of the CSTA call model as interface constants: first the values for
 * cases in which a call went wrong, then the values naming a cause. As interface fields, each is
 * implicitly public, static and final.
 */
package de.dalnenor.cti.csta;

/**
 * Constants for CSTA call model
 */
public interface CstaCallConstants {
  /* The constant string values indicating the cases in which
  * the call went wrong
  */

  String INVALID_CALLED_DEVICE_ID = "invalidCalledDeviceID";
  String INVALID_DESTINATION = "invalidDestination";
  String INVALID_DEVICE_ID = "invalidDeviceID";
  String INVALID_OBJECT_STATE = "invalidObjectState";
  /**
   * This is the last of the failure values, and the cause values follow.
   */
  String UNKNOWN = "unknown";

  /* The constant string values indicating a cause
  */
  String NEW_CALL = "newCall";
  String CONSULTATION = "consultation";
  String TRANSFER = "transfer";
  String ALTERNATE = "alternate";

  /**
   * The cause values continue here, in the same group as the four above.
   */
  String BUSY = "busy";
  String CALL_BACK = "callBack";
  String CALL_CANCELLED = "callCancelled";
  String CALL_FORWARD = "callForward";
  String CALL_FORWARD_IMMEDIATE = "callForwardImmediate";
  String CALL_FORWARD_BUSY = "callForwardBusy";
  String CALL_FORWARD_NO_ANSWER = "callForwardNoAnswer";
  String CALL_NOT_ANSWERED = "callNotAnswered";
  String CALL_PICKUP = "callPickup";
  String CONFERENCE = "conference";
  String DO_NOT_DISTURB = "doNotDisturb";
  String INCOMPATIBLE_DESTINATION = "incompatibleDestination";
  String MAKE_CALL = "makeCall";
  String NORMAL = "normal";
  String NORMAL_CLEARING = "normalClearing";
  String PARK = "park";
  String RECALL = "recall";
  String REDIRECTED = "redirected";
  String SINGLE_STEP_TRANSFER = "singleStepTransfer";
  String TIMEOUT = "timeout";
  String MONITOR_LOST = "monitorLost";
}
