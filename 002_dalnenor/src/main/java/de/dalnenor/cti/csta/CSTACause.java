/*
 * String constants for causes and error values; each value is spelled exactly like its field name.
 */
package de.dalnenor.cti.csta;

public interface CSTACause {

	/**
	 * As interface fields they are implicitly public, static and final, so implementing classes
	 * can use them unqualified and switch statements can use them as case labels.
	 */
	String invalidDestination = "invalidDestination";

	String invalidCalledDeviceID = "invalidCalledDeviceID";

	String invalidObjectState = "invalidObjectState";

	String invalidDeviceID = "invalidDeviceID";

	String unknown = "unknown";

	String newCall = "newCall";
	String consultation = "consultation";
	String transfer = "transfer";
	String alternate = "alternate";
	String busy = "busy";
	String callBack = "callBack";
	String callCancelled = "callCancelled";
	String callForward = "callForward";
	String callForwardImmediate = "callForwardImmediate";
	String callForwardBusy = "callForwardBusy";
	String callForwardNoAnswer = "callForwardNoAnswer";
	String callNotAnswered = "callNotAnswered";
	String callPickup = "callPickup";
	String conference = "conference";
	String doNotDisturb = "doNotDisturb";
	String incompatibleDestination = "incompatibleDestination";
	String makeCall = "makeCall";
	String normal = "normal";
	String normalClearing = "normalClearing";
	String park = "park";
	String recall = "recall";
	String redirected = "redirected";
	String singleStepTransfer = "singleStepTransfer";
	String timeout = "timeout";
	String monitorLost = "monitorLost";

}
