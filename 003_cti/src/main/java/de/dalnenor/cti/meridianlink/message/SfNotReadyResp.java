/*
 * Represents a message made of a three-byte tag (10 0A 00) followed directly by a sequence of TLV
 * elements, and converts it to and from bytes. Decoding copies everything after the tag into its
 * own buffer. decodeFields then asks ElementFactory for one element at a time; each element
 * decodes itself and is appended to the fields list. Encoding writes the tag and then each
 * element's own encoding in list order. The typed accessors search that list by class, dump
 * renders it as an indented tree, and all these paths read or replace the fields list and the
 * fieldsSet flag.
 */
package de.dalnenor.cti.meridianlink.message;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SfNotReadyResp implements MessageConstants, InformationElement {
	/**
	 * Raw list whose entries are treated as TlvElement everywhere, kept in wire order; null until
	 * setFields or a decode supplies one.
	 */
	private List fields;
	private boolean dirty = false;
	/**
	 * Gates encodeFields and dump; starts true and is set true again by both setFields and
	 * decodeFields.
	 */
	private boolean fieldsSet = true;
	
	public SfNotReadyResp() {
	}
	
	/**
	 * Stores the caller's list reference itself, so later changes to that list show up in encode,
	 * dump and the accessors; a later decode replaces it with a fresh LinkedList.
	 */
	public void setFields(List fields) {
		this.fields = fields;
		this.fieldsSet = true;
	}
	
	/**
	 * Returns the live list, or null if nothing has been set or decoded yet.
	 */
	public List getFields() { return fields; }
	
	/**
	 * Unlike the typed accessors, this does not check for null and throws NullPointerException
	 * when no list has been set.
	 */
	public Iterator fieldIterator() {
		return fields.iterator();
	}
	
	// Typed accessors: each returns the n-th contained element of its type, or null if there is none.
	public IECause getIECause() { return getIECauseAt(0); }
	/**
	 * Example: with fields [IECause a, TimeStamp t, IECause b], number 1 passes a (counter 0
	 * becomes 1) and skips t. It then matches b because counter is 1, so b is returned.
	 */
	public IECause getIECauseAt(int number) {
		int counter = 0;
		// A null list skips the scan and falls through to return null, the same result as when no
		// element of this type is present.
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				// Every entry is cast to TlvElement first, so a list passed to setFields that
				// holds anything else throws ClassCastException here; decodeFields only ever adds
				// TlvElement objects.
				TlvElement el = (TlvElement)it.next();
				// instanceof also matches subclasses of the type, and entries of other types leave
				// the counter untouched, so number counts only matching entries.
				if (el instanceof IECause)
					if (counter++ == number)
						return (IECause)el;
			}
		return null;
	}
	public ResultElement getResultElement() { return getResultElementAt(0); }
	/**
	 * number is zero-based; a negative value or one past the last match never equals the counter
	 * and yields null.
	 */
	public ResultElement getResultElementAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof ResultElement)
					if (counter++ == number)
						return (ResultElement)el;
			}
		return null;
	}
	public ThisDeviceDn getThisDeviceDn() { return getThisDeviceDnAt(0); }
	public ThisDeviceDn getThisDeviceDnAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof ThisDeviceDn)
					if (counter++ == number)
						return (ThisDeviceDn)el;
			}
		return null;
	}
	public OriginationAddr getOriginationAddr() { return getOriginationAddrAt(0); }
	public OriginationAddr getOriginationAddrAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof OriginationAddr)
					if (counter++ == number)
						return (OriginationAddr)el;
			}
		return null;
	}
	public DestinationAddr getDestinationAddr() { return getDestinationAddrAt(0); }
	public DestinationAddr getDestinationAddrAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof DestinationAddr)
					if (counter++ == number)
						return (DestinationAddr)el;
			}
		return null;
	}
	public ThisDeviceStatus getThisDeviceStatus() { return getThisDeviceStatusAt(0); }
	public ThisDeviceStatus getThisDeviceStatusAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof ThisDeviceStatus)
					if (counter++ == number)
						return (ThisDeviceStatus)el;
			}
		return null;
	}
	public OtherDeviceDn getOtherDeviceDn() { return getOtherDeviceDnAt(0); }
	public OtherDeviceDn getOtherDeviceDnAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof OtherDeviceDn)
					if (counter++ == number)
						return (OtherDeviceDn)el;
			}
		return null;
	}
	public TransferredPartyDN getTransferredPartyDN() { return getTransferredPartyDNAt(0); }
	/**
	 * Each call rescans the list from its start, so reading every element of one type with
	 * getXAt(0), getXAt(1), … walks the list again each time; fieldIterator gives a single pass.
	 */
	public TransferredPartyDN getTransferredPartyDNAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof TransferredPartyDN)
					if (counter++ == number)
						return (TransferredPartyDN)el;
			}
		return null;
	}
	public IECallID getIECallID() { return getIECallIDAt(0); }
	public IECallID getIECallIDAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof IECallID)
					if (counter++ == number)
						return (IECallID)el;
			}
		return null;
	}
	public TransferredPartyCallId getTransferredPartyCallId() { return getTransferredPartyCallIdAt(0); }
	public TransferredPartyCallId getTransferredPartyCallIdAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof TransferredPartyCallId)
					if (counter++ == number)
						return (TransferredPartyCallId)el;
			}
		return null;
	}
	public ConferencedPartyCallId getConferencedPartyCallId() { return getConferencedPartyCallIdAt(0); }
	public ConferencedPartyCallId getConferencedPartyCallIdAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof ConferencedPartyCallId)
					if (counter++ == number)
						return (ConferencedPartyCallId)el;
			}
		return null;
	}
	public NetworkCallIdElement getNetworkCallIdElement() { return getNetworkCallIdElementAt(0); }
	/**
	 * The post-increment compares the old counter with number before advancing it, so the first
	 * match is index 0.
	 */
	public NetworkCallIdElement getNetworkCallIdElementAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof NetworkCallIdElement)
					if (counter++ == number)
						return (NetworkCallIdElement)el;
			}
		return null;
	}
	public IENetworkTransferCallID getIENetworkTransferCallID() { return getIENetworkTransferCallIDAt(0); }
	public IENetworkTransferCallID getIENetworkTransferCallIDAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof IENetworkTransferCallID)
					if (counter++ == number)
						return (IENetworkTransferCallID)el;
			}
		return null;
	}
	public TimeStamp getTimeStamp() { return getTimeStampAt(0); }
	public TimeStamp getTimeStampAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof TimeStamp)
					if (counter++ == number)
						return (TimeStamp)el;
			}
		return null;
	}
	public CallEvent getCallEvent() { return getCallEventAt(0); }
	public CallEvent getCallEventAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof CallEvent)
					if (counter++ == number)
						return (CallEvent)el;
			}
		return null;
	}
	public ConnectionStatus getConnectionStatus() { return getConnectionStatusAt(0); }
	public ConnectionStatus getConnectionStatusAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof ConnectionStatus)
					if (counter++ == number)
						return (ConnectionStatus)el;
			}
		return null;
	}
	public IEOriginationTN getIEOriginationTN() { return getIEOriginationTNAt(0); }
	public IEOriginationTN getIEOriginationTNAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof IEOriginationTN)
					if (counter++ == number)
						return (IEOriginationTN)el;
			}
		return null;
	}
	public IEDestinationTN getIEDestinationTN() { return getIEDestinationTNAt(0); }
	public IEDestinationTN getIEDestinationTNAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof IEDestinationTN)
					if (counter++ == number)
						return (IEDestinationTN)el;
			}
		return null;
	}
	public ThisDeviceTn getThisDeviceTn() { return getThisDeviceTnAt(0); }
	public ThisDeviceTn getThisDeviceTnAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof ThisDeviceTn)
					if (counter++ == number)
						return (ThisDeviceTn)el;
			}
		return null;
	}
	public IEOtherDeviceTN getIEOtherDeviceTN() { return getIEOtherDeviceTNAt(0); }
	public IEOtherDeviceTN getIEOtherDeviceTNAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof IEOtherDeviceTN)
					if (counter++ == number)
						return (IEOtherDeviceTN)el;
			}
		return null;
	}
	public TransferredPartyNumber getTransferredPartyNumber() { return getTransferredPartyNumberAt(0); }
	public TransferredPartyNumber getTransferredPartyNumberAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof TransferredPartyNumber)
					if (counter++ == number)
						return (TransferredPartyNumber)el;
			}
		return null;
	}
	public AssociatedDnList getAssociatedDnList() { return getAssociatedDnListAt(0); }
	public AssociatedDnList getAssociatedDnListAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof AssociatedDnList)
					if (counter++ == number)
						return (AssociatedDnList)el;
			}
		return null;
	}
	public IeApplicationProtocol getIeApplicationProtocol() { return getIeApplicationProtocolAt(0); }
	/**
	 * Returns the very instance held in the list, so calling setPayload on it changes what encode
	 * on this message produces.
	 */
	public IeApplicationProtocol getIeApplicationProtocolAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof IeApplicationProtocol)
					if (counter++ == number)
						return (IeApplicationProtocol)el;
			}
		return null;
	}
	public ApplicationIdElement getApplicationIdElement() { return getApplicationIdElementAt(0); }
	public ApplicationIdElement getApplicationIdElementAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof ApplicationIdElement)
					if (counter++ == number)
						return (ApplicationIdElement)el;
			}
		return null;
	}
	public IEHostName getIEHostName() { return getIEHostNameAt(0); }
	public IEHostName getIEHostNameAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof IEHostName)
					if (counter++ == number)
						return (IEHostName)el;
			}
		return null;
	}
	public ServiceIdList getServiceIdList() { return getServiceIdListAt(0); }
	public ServiceIdList getServiceIdListAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof ServiceIdList)
					if (counter++ == number)
						return (ServiceIdList)el;
			}
		return null;
	}
	public MachineName getMachineName() { return getMachineNameAt(0); }
	public MachineName getMachineNameAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof MachineName)
					if (counter++ == number)
						return (MachineName)el;
			}
		return null;
	}
	public CustomerName getCustomerName() { return getCustomerNameAt(0); }
	public CustomerName getCustomerNameAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof CustomerName)
					if (counter++ == number)
						return (CustomerName)el;
			}
		return null;
	}
	public CallType getCallType() { return getCallTypeAt(0); }
	public CallType getCallTypeAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof CallType)
					if (counter++ == number)
						return (CallType)el;
			}
		return null;
	}
	public DeviceType getDeviceType() { return getDeviceTypeAt(0); }
	public DeviceType getDeviceTypeAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof DeviceType)
					if (counter++ == number)
						return (DeviceType)el;
			}
		return null;
	}
	public CallManner getCallManner() { return getCallMannerAt(0); }
	public CallManner getCallMannerAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof CallManner)
					if (counter++ == number)
						return (CallManner)el;
			}
		return null;
	}
	public IEAgentID getIEAgentID() { return getIEAgentIDAt(0); }
	public IEAgentID getIEAgentIDAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof IEAgentID)
					if (counter++ == number)
						return (IEAgentID)el;
			}
		return null;
	}
	public CallForwardDn getCallForwardDn() { return getCallForwardDnAt(0); }
	public CallForwardDn getCallForwardDnAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof CallForwardDn)
					if (counter++ == number)
						return (CallForwardDn)el;
			}
		return null;
	}
	public DirectoryNumber getDirectoryNumber() { return getDirectoryNumberAt(0); }
	public DirectoryNumber getDirectoryNumberAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof DirectoryNumber)
					if (counter++ == number)
						return (DirectoryNumber)el;
			}
		return null;
	}
	public PositionIdElement getPositionIdElement() { return getPositionIdElementAt(0); }
	public PositionIdElement getPositionIdElementAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof PositionIdElement)
					if (counter++ == number)
						return (PositionIdElement)el;
			}
		return null;
	}
	public IETransferredPartyDNIS getIETransferredPartyDNIS() { return getIETransferredPartyDNISAt(0); }
	public IETransferredPartyDNIS getIETransferredPartyDNISAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof IETransferredPartyDNIS)
					if (counter++ == number)
						return (IETransferredPartyDNIS)el;
			}
		return null;
	}
	public IEPolling getIEPolling() { return getIEPollingAt(0); }
	public IEPolling getIEPollingAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof IEPolling)
					if (counter++ == number)
						return (IEPolling)el;
			}
		return null;
	}
	public IERouteMember getIERouteMember() { return getIERouteMemberAt(0); }
	public IERouteMember getIERouteMemberAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof IERouteMember)
					if (counter++ == number)
						return (IERouteMember)el;
			}
		return null;
	}
	public IEControlledDn getIEControlledDn() { return getIEControlledDnAt(0); }
	public IEControlledDn getIEControlledDnAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof IEControlledDn)
					if (counter++ == number)
						return (IEControlledDn)el;
			}
		return null;
	}
	public DnisElement getDnisElement() { return getDnisElementAt(0); }
	public DnisElement getDnisElementAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof DnisElement)
					if (counter++ == number)
						return (DnisElement)el;
			}
		return null;
	}
	public CallStatus getCallStatus() { return getCallStatusAt(0); }
	public CallStatus getCallStatusAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof CallStatus)
					if (counter++ == number)
						return (CallStatus)el;
			}
		return null;
	}
	public IEResource getIEResource() { return getIEResourceAt(0); }
	public IEResource getIEResourceAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof IEResource)
					if (counter++ == number)
						return (IEResource)el;
			}
		return null;
	}
	public ExtraFieldsElement getExtraFieldsElement() { return getExtraFieldsElementAt(0); }
	/**
	 * Only top-level entries of the list are examined; elements nested inside another element's
	 * contents are not searched by any of these accessors.
	 */
	public ExtraFieldsElement getExtraFieldsElementAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof ExtraFieldsElement)
					if (counter++ == number)
						return (ExtraFieldsElement)el;
			}
		return null;
	}
	public UnknownElements getUnknownElements() { return getUnknownElementsAt(0); }
	/**
	 * The same scan applies to this type: its position among other UnknownElements entries decides
	 * which number finds it.
	 */
	public UnknownElements getUnknownElementsAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof UnknownElements)
					if (counter++ == number)
						return (UnknownElements)el;
			}
		return null;
	}
	
	/**
	 * Output is the three tag bytes followed by the concatenated field encodings, with no length
	 * written for the message itself. Example: two fields encoding to 5 and 3 bytes give an
	 * 11-byte result.
	 */
	public byte[] encode() {
		byte[] tag = new byte[]{0x10, 0x0A, 0x00};
		byte[] tlvValue;
		byte[] result;
		int length;
		tlvValue = ByteUtil.concat(new byte[0], encodeFields());
		// The total computed here is not written into the output.
		length = tlvValue.length + tag.length;
		result = ByteUtil.concat(new byte[0], tag);
		return ByteUtil.concat(result, tlvValue);
	}
	
	public int decode(byte[] bytes) {
		return decodeAt(bytes, 0);
	}
	
	/**
	 * The three tag bytes are skipped without inspecting their values, and all bytes after them
	 * are handed to decodeFields. A buffer shorter than offset + 3 makes the array size negative
	 * and throws NegativeArraySizeException.
	 */
	public int decodeAt(byte[] bytes, int offset) {
		int index = offset;
		byte[] tlvValue;
		int decodedBytes;
		// skip the three tag bytes; the contained elements fill the rest of the buffer
		index += 3;
		decodedBytes = 3;
		// The copy lets decodeFields work from position 0 of a buffer that holds only the
		// elements.
		tlvValue = new byte[bytes.length - index];
		for (int counter = 0; counter < tlvValue.length; counter++) {
			tlvValue[counter] = bytes[index++];
		}
		decodedBytes = 0;
		decodedBytes += decodeFields(tlvValue, decodedBytes);
		// The count returned is everything from offset to the end of the buffer, not the bytes the
		// fields reported. Example: a 20-byte buffer at offset 0 copies 17 bytes and returns 20.
		return index - offset;
	}
	
	/**
	 * Concatenates each element's encode() output in list order; an empty list, a null list or a
	 * false fieldsSet yields an empty array.
	 */
	private byte[] encodeFields() {
		byte[] result = new byte[0];
		if (!fieldsSet)
			return result;
		if (this.fields == null)
			return result;
		for (Iterator it = this.fields.iterator(); it.hasNext(); ) {
			TlvElement field = (TlvElement)it.next();
			result = ByteUtil.concat(result, field.encode());
		}
		return result;
	}
	
	/**
	 * Always starts a new LinkedList, so any earlier list (including one given to setFields) is
	 * dropped. It then reads elements back to back until the factory stops producing them.
	 */
	private int decodeFields(byte[] bytes, int offset) {
		int decodedBytes = 0;
		this.fields = new LinkedList();
		this.fieldsSet = true;
		boolean rest = true;
		while (rest) {
			// The factory decides from the bytes at the current position which element class to
			// create; a null result is the only thing that ends the loop.
			TlvElement field = ElementFactory.createElement(bytes, offset + decodedBytes);
			if (field != null) {
				// Each element reports how many bytes it consumed, and that count moves the
				// position to the start of the next element.
				decodedBytes += field.decodeAt(bytes, offset + decodedBytes);
				fields.add(field);
			} else {
				rest = false;
			}
		}
		return decodedBytes;
	}
	
	/**
	 * Fixed text naming the message and its tag bytes; it does not include the fields.
	 */
	public String toString() {
		return "SFNotReadyResp [10:0a:00]";
	}
	
	public String getDescription() {
		return "";
	}
	
	/**
	 * Prefixes a newline so the tree from dump(0) starts on its own line.
	 */
	public String getLabel() {
		return "\n" + dump(0);
	}
	
	/**
	 * Indents two spaces per level, writes the header line, and lets each field append its own
	 * dump one level deeper. The fields list must be non-null here, because only fieldsSet is
	 * checked before iterating.
	 */
	public String dump(int level) {
		String indentString = "";
		for (int i = 0; i < level; i++)
			indentString += "  ";
		String message = indentString + "SFNotReadyResp [10:0a:00]";
		message += "\n";
		if (this.fieldsSet) {
			// Fields appear in list order, which after decode is their order in the received
			// bytes.
			for (Iterator it = this.fields.iterator(); it.hasNext(); ) {
				TlvElement field = (TlvElement)it.next();
				message += field.dump(level + 1);
			}
		}
		return message;
	}

	/**
	 * Returns an empty string whatever value is passed, including null.
	 */
	public static String emptyText(SfNotReadyResp value) { return ""; }
}
