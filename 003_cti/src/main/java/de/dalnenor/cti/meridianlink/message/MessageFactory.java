/*
 * The first two bytes at off form a 16-bit type key and the third byte must be zero; every known
 * key gets a newly constructed object, so no two parses share a message instance. The returned
 * object is still empty; nothing is read past the three type bytes here, and the offset is not
 * advanced.
 */
package de.dalnenor.cti.meridianlink.message;

/**
 * MessageFactory.java
 *
 * Maps the three type bytes of a Meridian Link message to a fresh message object;
 * the caller decodes the message with decodeAt at the same offset. Unknown types
 * give an UnknownMessageData that keeps the raw bytes.
 */
public class MessageFactory {

	/**
	 * Assumes off is not negative; an off at or past the end of data falls into the short-input
	 * branch and gives UnknownMessageData.
	 */
	public static InformationElement parseMessage(byte[] data, int off) {
		// The length test runs first, so data[off + 2] is read only when three bytes exist; short
		// input and a nonzero third byte both go to UnknownMessageData, as no case could match
		// them.
		if (data.length - off < 3 || data[off + 2] != 0) {
			return new UnknownMessageData();
		}
		// The first byte is the high byte and the second the low byte of the key; & 0xff stops
		// bytes of 0x80 and above from sign-extending, e.g. 0d 0a 00 gives (0x0d << 8) | 0x0a =
		// 0x0d0a, which selects RouteCallResp.
		switch (((data[off] & 0xff) << 8) | (data[off + 1] & 0xff)) {
		case 0x0101: return new ApplicationRegistration();
		case 0x0102: return new ApplicationRegistrationResp();
		case 0x0103: return new ApplicationReleaseMessage();
		case 0x0104: return new ApplicationReleaseResp();
		case 0x0105: return new MonitorStartMessage();
		case 0x0106: return new MonitorStartResp();
		case 0x0107: return new SystemStatus();
		case 0x0108: return new MonitorStopResp();
		case 0x0109: return new MonitorStopMessage();
		case 0x0111: return new ApplicationReleaseIndication();
		case 0x0801: return new MakeCall();
		case 0x0802: return new InitiateConference();
		case 0x0803: return new CompleteConference();
		case 0x0804: return new InitiateTransfer();
		case 0x0805: return new CompleteTransferMessage();
		case 0x0806: return new RetrieveOriginal();
		case 0x0807: return new CallOffered();
		case 0x0808: return new ProgressMessage();
		case 0x0809: return new AnswerCall();
		case 0x080a: return new AnswerCallResp();
		case 0x080b: return new Release();
		case 0x080c: return new ReleaseResp();
		case 0x080d: return new AnswerIndication();
		case 0x080e: return new ReleaseIndication();
		case 0x080f: return new StatusChange();
		case 0x0811: return new CallAbandonedQueue();
		case 0x0b05: return new RouteRequest();
		case 0x0d03: return new GiveMusic();
		case 0x0d04: return new GiveMusicResp();
		case 0x0d09: return new RouteCall();
		case 0x0d0a: return new RouteCallResp();
		case 0x0d0b: return new RouteSelected();
		case 0x0d0c: return new CallRoutedMessage();
		case 0x0d0f: return new GiveRingback();
		case 0x0d10: return new GiveRingbackResp();
		case 0x0d11: return new GiveSilenceMessage();
		case 0x0d12: return new GiveSilenceResp();
		case 0x1001: return new SFLoginMessage();
		case 0x1002: return new SfLoginResponse();
		case 0x1003: return new LogoutMessage();
		case 0x1004: return new LogoutResponse();
		case 0x1009: return new NotReadyMessage();
		case 0x100a: return new SfNotReadyResp();
		case 0x100b: return new SfReadyMessage();
		case 0x100c: return new ReadyResponse();
		case 0x100d: return new SfCallForward();
		case 0x100e: return new CallForwardResponse();
		case 0x100f: return new CancelCallForward();
		case 0x1010: return new CancelCallForwardResp();
		case 0x1011: return new MessageWaitingIndication();
		case 0x1013: return new CancelMessageWaitingIndication();
		case 0x1101: return new ElementList();
		case 0x1103: return new AgentStatusMessage();
		case 0x1104: return new SFNMakeSetInService();
		case 0x1105: return new NotReadyElement();
		case 0x1106: return new SfnReadyMessage();
		case 0x1201: return new Acquire();
		case 0x1202: return new AcquireResp();
		case 0x1203: return new ReleaseAcquire();
		case 0x1204: return new ReleaseAcquireResp();
		// Any key with no case above, such as 0x0110, also ends here, so the caller always gets a
		// non-null object.
		default: return new UnknownMessageData();
		}
	}
}
