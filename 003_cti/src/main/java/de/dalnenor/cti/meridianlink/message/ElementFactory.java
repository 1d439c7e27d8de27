/*
 * Picks which information-element class to build by looking at the single tag byte at a position
 * in a received byte array. createElement compares that byte against a fixed table of tags through
 * matchesAt and returns a new instance of the matching class. An unlisted tag gives
 * UnknownElements, and a position past the end gives null. Only the tag is read; the element's
 * contents are left for the returned object's own decodeAt.
 */
package de.dalnenor.cti.meridianlink.message;

public class ElementFactory {

	/**
	 * Returns true only if every byte of ident equals the bytes of src starting at i. It returns
	 * false when fewer than ident.length bytes remain, so reading near the end of src cannot index
	 * past it.
	 */
	private static boolean matchesAt(byte[] src, int i, byte[] ident) {
		if (src.length - i < ident.length) {
			return false;
		}
		for (int j = 0; j < ident.length; j++) {
			if (src[j + i] != ident[j]) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns null only when i is at or past src.length; any other position yields a non-null
	 * element. The returned object has not consumed anything from src, so the caller still has to
	 * decode it from the same position i.
	 */
	public static TlvElement createElement(byte[] src, int i) {
		// Tags above 0x7F are written as negative byte literals; for example -112 is the byte
		// 0x90. The 43 tags are all distinct single bytes, so the order of the else-if chain does
		// not change the result. A newly added tag must not repeat one already listed, or the
		// earlier branch would always win. The arrays are rebuilt on every call.
		final byte[] _IEDeviceType = new byte[] { 51 };
		final byte[] _IECallType = new byte[] { 50 };
		final byte[] _IEPositionIdInformation = new byte[] { 74 };
		final byte[] _IENetworkTransferCallID = new byte[] { -112 };
		final byte[] _IEPolling = new byte[] { 82 };
		final byte[] _IEThisDeviceStatus = new byte[] { 56 };
		final byte[] _IEOtherDeviceDN = new byte[] { 57 };
		final byte[] _IEOriginationAddressinformation = new byte[] { 48 };
		final byte[] _IECallManner = new byte[] { 52 };
		final byte[] _IEConnectionStatus = new byte[] { 46 };
		final byte[] _IEConferencedPartyCallID = new byte[] { 84 };
		final byte[] _IEAssociatedDNList = new byte[] { 15 };
		final byte[] _IEDestinationTN = new byte[] { 64 };
		final byte[] _IEDestinationAddressInformation = new byte[] { 49 };
		final byte[] _IEApplicationProtocolID = new byte[] { 1 };
		final byte[] _IETransferredPartyDN = new byte[] { 76 };
		final byte[] _IECallStatus = new byte[] { -86 };
		final byte[] _IETimeStamp = new byte[] { 95 };
		final byte[] _IEDirectoryNumber = new byte[] { 72 };
		final byte[] _IEThisDeviceTN = new byte[] { 55 };
		final byte[] _IERouteMember = new byte[] { -30 };
		final byte[] _IETransferredPartyDNIS = new byte[] { 78 };
		final byte[] _IEOriginationTN = new byte[] { 63 };
		final byte[] _IEServiceIdList = new byte[] { 9 };
		final byte[] _IEMachineName = new byte[] { 11 };
		final byte[] _IEApplicationidentifier = new byte[] { 4 };
		final byte[] _IECustomerName = new byte[] { 13 };
		final byte[] _IEOtherDeviceTN = new byte[] { 58 };
		final byte[] _IETransferredPartyNumber = new byte[] { 77 };
		final byte[] _IECallID = new byte[] { -106 };
		final byte[] _IEDnis = new byte[] { 65 };
		final byte[] _IEAgentID = new byte[] { 68 };
		final byte[] _IEExtraFields = new byte[] { -103 };
		final byte[] _IEResult = new byte[] { 113 };
		final byte[] _IECause = new byte[] { 120 };
		final byte[] _IEThisDeviceDN = new byte[] { 54 };
		final byte[] _IENetworkCallID = new byte[] { -113 };
		final byte[] _IEHostName = new byte[] { 5 };
		final byte[] _IECallForwardDN = new byte[] { 69 };
		final byte[] _IECallEvent = new byte[] { 53 };
		final byte[] _IETransferredPartyCallID = new byte[] { 83 };
		final byte[] _IEResource = new byte[] { 81 };
		final byte[] _IEControlledDN = new byte[] { 75 };
		// This check comes first, so every later matchesAt call has at least one byte at i to
		// compare.
		if (src.length <= i) {
			return null;
		} else if (matchesAt(src, i, _IEDeviceType)) {
			return new DeviceType();
		} else if (matchesAt(src, i, _IECallType)) {
			return new CallType();
		} else if (matchesAt(src, i, _IEPositionIdInformation)) {
			return new PositionIdElement();
		} else if (matchesAt(src, i, _IENetworkTransferCallID)) {
			return new IENetworkTransferCallID();
		} else if (matchesAt(src, i, _IEPolling)) {
			return new IEPolling();
		} else if (matchesAt(src, i, _IEThisDeviceStatus)) {
			return new ThisDeviceStatus();
		} else if (matchesAt(src, i, _IEOtherDeviceDN)) {
			return new OtherDeviceDn();
		} else if (matchesAt(src, i, _IEOriginationAddressinformation)) {
			return new OriginationAddr();
		} else if (matchesAt(src, i, _IECallManner)) {
			return new CallManner();
		} else if (matchesAt(src, i, _IEConnectionStatus)) {
			return new ConnectionStatus();
		} else if (matchesAt(src, i, _IEConferencedPartyCallID)) {
			return new ConferencedPartyCallId();
		} else if (matchesAt(src, i, _IEAssociatedDNList)) {
			return new AssociatedDnList();
		} else if (matchesAt(src, i, _IEDestinationTN)) {
			return new IEDestinationTN();
		} else if (matchesAt(src, i, _IEDestinationAddressInformation)) {
			return new DestinationAddr();
		} else if (matchesAt(src, i, _IEApplicationProtocolID)) {
			return new IeApplicationProtocol();
		} else if (matchesAt(src, i, _IETransferredPartyDN)) {
			return new TransferredPartyDN();
		} else if (matchesAt(src, i, _IECallStatus)) {
			return new CallStatus();
		} else if (matchesAt(src, i, _IETimeStamp)) {
			return new TimeStamp();
		} else if (matchesAt(src, i, _IEDirectoryNumber)) {
			return new DirectoryNumber();
		} else if (matchesAt(src, i, _IEThisDeviceTN)) {
			return new ThisDeviceTn();
		} else if (matchesAt(src, i, _IERouteMember)) {
			return new IERouteMember();
		} else if (matchesAt(src, i, _IETransferredPartyDNIS)) {
			return new IETransferredPartyDNIS();
		} else if (matchesAt(src, i, _IEOriginationTN)) {
			return new IEOriginationTN();
		} else if (matchesAt(src, i, _IEServiceIdList)) {
			return new ServiceIdList();
		} else if (matchesAt(src, i, _IEMachineName)) {
			return new MachineName();
		} else if (matchesAt(src, i, _IEApplicationidentifier)) {
			return new ApplicationIdElement();
		} else if (matchesAt(src, i, _IECustomerName)) {
			return new CustomerName();
		} else if (matchesAt(src, i, _IEOtherDeviceTN)) {
			return new IEOtherDeviceTN();
		} else if (matchesAt(src, i, _IETransferredPartyNumber)) {
			return new TransferredPartyNumber();
		} else if (matchesAt(src, i, _IECallID)) {
			return new IECallID();
		} else if (matchesAt(src, i, _IEDnis)) {
			return new DnisElement();
		} else if (matchesAt(src, i, _IEAgentID)) {
			return new IEAgentID();
		} else if (matchesAt(src, i, _IEExtraFields)) {
			return new ExtraFieldsElement();
		} else if (matchesAt(src, i, _IEResult)) {
			return new ResultElement();
		} else if (matchesAt(src, i, _IECause)) {
			return new IECause();
		} else if (matchesAt(src, i, _IEThisDeviceDN)) {
			return new ThisDeviceDn();
		} else if (matchesAt(src, i, _IENetworkCallID)) {
			return new NetworkCallIdElement();
		} else if (matchesAt(src, i, _IEHostName)) {
			return new IEHostName();
		} else if (matchesAt(src, i, _IECallForwardDN)) {
			return new CallForwardDn();
		} else if (matchesAt(src, i, _IECallEvent)) {
			return new CallEvent();
		} else if (matchesAt(src, i, _IETransferredPartyCallID)) {
			return new TransferredPartyCallId();
		} else if (matchesAt(src, i, _IEResource)) {
			return new IEResource();
		} else if (matchesAt(src, i, _IEControlledDN)) {
			return new IEControlledDn();
		} else {
			return new UnknownElements();
		}
	}
}
