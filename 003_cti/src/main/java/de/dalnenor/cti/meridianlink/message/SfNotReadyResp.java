package de.dalnenor.cti.meridianlink.message;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SfNotReadyResp implements MessageConstants, InformationElement {
	private List fields;
	private boolean dirty = false;
	private boolean fieldsSet = true;
	
	public SfNotReadyResp() {
	}
	
	public void setFields(List fields) {
		this.fields = fields;
		this.fieldsSet = true;
	}
	
	public List getFields() { return fields; }
	
	public Iterator fieldIterator() {
		return fields.iterator();
	}
	
	// Typed accessors: each returns the n-th contained element of its type, or null if there is none.
	public IECause getRecord() { return getRecordAt(0); }
	public IECause getRecordAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof IECause)
					if (counter++ == number)
						return (IECause)el;
			}
		return null;
	}
	public ResultElement getAttribute() { return getAttributeAt(0); }
	public ResultElement getAttributeAt(int number) {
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
	public ThisDeviceDn getCallerId() { return getCallerIdAt(0); }
	public ThisDeviceDn getCallerIdAt(int number) {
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
	public OriginationAddr getTimestamp() { return getTimestampAt(0); }
	public OriginationAddr getTimestampAt(int number) {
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
	public DestinationAddr getDuration() { return getDurationAt(0); }
	public DestinationAddr getDurationAt(int number) {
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
	public ThisDeviceStatus getStatus() { return getStatusAt(0); }
	public ThisDeviceStatus getStatusAt(int number) {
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
	public OtherDeviceDn getCode() { return getCodeAt(0); }
	public OtherDeviceDn getCodeAt(int number) {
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
	public TransferredPartyDN getNumber() { return getNumberAt(0); }
	public TransferredPartyDN getNumberAt(int number) {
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
	public IECallID getFlag() { return getFlagAt(0); }
	public IECallID getFlagAt(int number) {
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
	public NetworkCallIdElement getAddress() { return getAddressAt(0); }
	public NetworkCallIdElement getAddressAt(int number) {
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
	public TimeStamp getIdentifier() { return getIdentifierAt(0); }
	public TimeStamp getIdentifierAt(int number) {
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
	public CallEvent getAmount() { return getAmountAt(0); }
	public CallEvent getAmountAt(int number) {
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
	public ConnectionStatus getParameter() { return getParameterAt(0); }
	public ConnectionStatus getParameterAt(int number) {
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
	public IEOriginationTN getChannel() { return getChannelAt(0); }
	public IEOriginationTN getChannelAt(int number) {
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
	public IEDestinationTN getHeader() { return getHeaderAt(0); }
	public IEDestinationTN getHeaderAt(int number) {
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
	public ThisDeviceTn getOption() { return getOptionAt(0); }
	public ThisDeviceTn getOptionAt(int number) {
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
	public IEOtherDeviceTN getKey() { return getKeyAt(0); }
	public IEOtherDeviceTN getKeyAt(int number) {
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
	public TransferredPartyNumber getProperty() { return getPropertyAt(0); }
	public TransferredPartyNumber getPropertyAt(int number) {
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
	public AssociatedDnList getMode() { return getModeAt(0); }
	public AssociatedDnList getModeAt(int number) {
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
	public ApplicationIdElement getValue() { return getValueAt(0); }
	public ApplicationIdElement getValueAt(int number) {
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
	public IEHostName getRoute() { return getRouteAt(0); }
	public IEHostName getRouteAt(int number) {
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
	public ServiceIdList getSession() { return getSessionAt(0); }
	public ServiceIdList getSessionAt(int number) {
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
	public MachineName getPayload() { return getPayloadAt(0); }
	public MachineName getPayloadAt(int number) {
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
	public CustomerName getResult() { return getResultAt(0); }
	public CustomerName getResultAt(int number) {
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
	public CallType getError() { return getErrorAt(0); }
	public CallType getErrorAt(int number) {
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
	public DeviceType getQueue2() { return getQueue2At(0); }
	public DeviceType getQueue2At(int number) {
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
	public CallManner getLimit() { return getLimitAt(0); }
	public CallManner getLimitAt(int number) {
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
	public IEAgentID getStamp() { return getStampAt(0); }
	public IEAgentID getStampAt(int number) {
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
	public CallForwardDn getTime() { return getTimeAt(0); }
	public CallForwardDn getTimeAt(int number) {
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
	public DirectoryNumber getName() { return getNameAt(0); }
	public DirectoryNumber getNameAt(int number) {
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
	public PositionIdElement getLevel() { return getLevelAt(0); }
	public PositionIdElement getLevelAt(int number) {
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
	public IETransferredPartyDNIS getDate() { return getDateAt(0); }
	public IETransferredPartyDNIS getDateAt(int number) {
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
	public IEPolling getCount() { return getCountAt(0); }
	public IEPolling getCountAt(int number) {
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
	public IERouteMember getGroup() { return getGroupAt(0); }
	public IERouteMember getGroupAt(int number) {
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
	public IEControlledDn getSpan() { return getSpanAt(0); }
	public IEControlledDn getSpanAt(int number) {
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
	public DnisElement getSlot() { return getSlotAt(0); }
	public DnisElement getSlotAt(int number) {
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
	public CallStatus getMarker() { return getMarkerAt(0); }
	public CallStatus getMarkerAt(int number) {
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
	public IEResource getNote() { return getNoteAt(0); }
	public IEResource getNoteAt(int number) {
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
	public ExtraFieldsElement getRegion() { return getRegionAt(0); }
	public ExtraFieldsElement getRegionAt(int number) {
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
	public UnknownElements getExtension() { return getExtensionAt(0); }
	public UnknownElements getExtensionAt(int number) {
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
	
	public byte[] encode() {
		byte[] tag = new byte[]{0x10, 0x0A, 0x00};
		byte[] tlvValue;
		byte[] result;
		int length;
		tlvValue = ByteUtil.concat(new byte[0], encodeFields());
		length = tlvValue.length + tag.length;
		result = ByteUtil.concat(new byte[0], tag);
		return ByteUtil.concat(result, tlvValue);
	}
	
	public int decode(byte[] bytes) {
		return decodeAt(bytes, 0);
	}
	
	public int decodeAt(byte[] bytes, int offset) {
		int index = offset;
		byte[] tlvValue;
		int decodedBytes;
		// skip the three tag bytes; the contained elements fill the rest of the buffer
		index += 3;
		decodedBytes = 3;
		tlvValue = new byte[bytes.length - index];
		for (int counter = 0; counter < tlvValue.length; counter++) {
			tlvValue[counter] = bytes[index++];
		}
		decodedBytes = 0;
		decodedBytes += decodeFields(tlvValue, decodedBytes);
		return index - offset;
	}
	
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
	
	private int decodeFields(byte[] bytes, int offset) {
		int decodedBytes = 0;
		this.fields = new LinkedList();
		this.fieldsSet = true;
		boolean rest = true;
		while (rest) {
			TlvElement field = ElementFactory.createElement(bytes, offset + decodedBytes);
			if (field != null) {
				decodedBytes += field.decodeAt(bytes, offset + decodedBytes);
				fields.add(field);
			} else {
				rest = false;
			}
		}
		return decodedBytes;
	}
	
	public String toString() {
		return "SFNotReadyResp [10:0a:00]";
	}
	
	public String getDescription() {
		return "";
	}
	
	public String getLabel() {
		return "\n" + dump(0);
	}
	
	public String dump(int level) {
		String indentString = "";
		for (int i = 0; i < level; i++)
			indentString += "  ";
		String message = indentString + "SFNotReadyResp [10:0a:00]";
		message += "\n";
		if (this.fieldsSet) {
			for (Iterator it = this.fields.iterator(); it.hasNext(); ) {
				TlvElement field = (TlvElement)it.next();
				message += field.dump(level + 1);
			}
		}
		return message;
	}

	public static String emptyText(SfNotReadyResp value) { return ""; }
}
