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
	public Record getRecord() { return getRecordAt(0); }
	public Record getRecordAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof Record)
					if (counter++ == number)
						return (Record)el;
			}
		return null;
	}
	public Attribute getAttribute() { return getAttributeAt(0); }
	public Attribute getAttributeAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof Attribute)
					if (counter++ == number)
						return (Attribute)el;
			}
		return null;
	}
	public CallerId getCallerId() { return getCallerIdAt(0); }
	public CallerId getCallerIdAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof CallerId)
					if (counter++ == number)
						return (CallerId)el;
			}
		return null;
	}
	public Timestamp getTimestamp() { return getTimestampAt(0); }
	public Timestamp getTimestampAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof Timestamp)
					if (counter++ == number)
						return (Timestamp)el;
			}
		return null;
	}
	public Duration getDuration() { return getDurationAt(0); }
	public Duration getDurationAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof Duration)
					if (counter++ == number)
						return (Duration)el;
			}
		return null;
	}
	public Status getStatus() { return getStatusAt(0); }
	public Status getStatusAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof Status)
					if (counter++ == number)
						return (Status)el;
			}
		return null;
	}
	public Code getCode() { return getCodeAt(0); }
	public Code getCodeAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof Code)
					if (counter++ == number)
						return (Code)el;
			}
		return null;
	}
	public Number getNumber() { return getNumberAt(0); }
	public Number getNumberAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof Number)
					if (counter++ == number)
						return (Number)el;
			}
		return null;
	}
	public Flag getFlag() { return getFlagAt(0); }
	public Flag getFlagAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof Flag)
					if (counter++ == number)
						return (Flag)el;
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
	public Address getAddress() { return getAddressAt(0); }
	public Address getAddressAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof Address)
					if (counter++ == number)
						return (Address)el;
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
	public Identifier getIdentifier() { return getIdentifierAt(0); }
	public Identifier getIdentifierAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof Identifier)
					if (counter++ == number)
						return (Identifier)el;
			}
		return null;
	}
	public Amount getAmount() { return getAmountAt(0); }
	public Amount getAmountAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof Amount)
					if (counter++ == number)
						return (Amount)el;
			}
		return null;
	}
	public Parameter getParameter() { return getParameterAt(0); }
	public Parameter getParameterAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof Parameter)
					if (counter++ == number)
						return (Parameter)el;
			}
		return null;
	}
	public Channel getChannel() { return getChannelAt(0); }
	public Channel getChannelAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof Channel)
					if (counter++ == number)
						return (Channel)el;
			}
		return null;
	}
	public Header getHeader() { return getHeaderAt(0); }
	public Header getHeaderAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof Header)
					if (counter++ == number)
						return (Header)el;
			}
		return null;
	}
	public Option getOption() { return getOptionAt(0); }
	public Option getOptionAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof Option)
					if (counter++ == number)
						return (Option)el;
			}
		return null;
	}
	public Key getKey() { return getKeyAt(0); }
	public Key getKeyAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof Key)
					if (counter++ == number)
						return (Key)el;
			}
		return null;
	}
	public Property getProperty() { return getPropertyAt(0); }
	public Property getPropertyAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof Property)
					if (counter++ == number)
						return (Property)el;
			}
		return null;
	}
	public Mode getMode() { return getModeAt(0); }
	public Mode getModeAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof Mode)
					if (counter++ == number)
						return (Mode)el;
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
	public Value getValue() { return getValueAt(0); }
	public Value getValueAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof Value)
					if (counter++ == number)
						return (Value)el;
			}
		return null;
	}
	public Route getRoute() { return getRouteAt(0); }
	public Route getRouteAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof Route)
					if (counter++ == number)
						return (Route)el;
			}
		return null;
	}
	public Session getSession() { return getSessionAt(0); }
	public Session getSessionAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof Session)
					if (counter++ == number)
						return (Session)el;
			}
		return null;
	}
	public Payload getPayload() { return getPayloadAt(0); }
	public Payload getPayloadAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof Payload)
					if (counter++ == number)
						return (Payload)el;
			}
		return null;
	}
	public Result getResult() { return getResultAt(0); }
	public Result getResultAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof Result)
					if (counter++ == number)
						return (Result)el;
			}
		return null;
	}
	public Error getError() { return getErrorAt(0); }
	public Error getErrorAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof Error)
					if (counter++ == number)
						return (Error)el;
			}
		return null;
	}
	public Queue2 getQueue2() { return getQueue2At(0); }
	public Queue2 getQueue2At(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof Queue2)
					if (counter++ == number)
						return (Queue2)el;
			}
		return null;
	}
	public Limit getLimit() { return getLimitAt(0); }
	public Limit getLimitAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof Limit)
					if (counter++ == number)
						return (Limit)el;
			}
		return null;
	}
	public Stamp getStamp() { return getStampAt(0); }
	public Stamp getStampAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof Stamp)
					if (counter++ == number)
						return (Stamp)el;
			}
		return null;
	}
	public Time getTime() { return getTimeAt(0); }
	public Time getTimeAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof Time)
					if (counter++ == number)
						return (Time)el;
			}
		return null;
	}
	public Name getName() { return getNameAt(0); }
	public Name getNameAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof Name)
					if (counter++ == number)
						return (Name)el;
			}
		return null;
	}
	public Level getLevel() { return getLevelAt(0); }
	public Level getLevelAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof Level)
					if (counter++ == number)
						return (Level)el;
			}
		return null;
	}
	public Date getDate() { return getDateAt(0); }
	public Date getDateAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof Date)
					if (counter++ == number)
						return (Date)el;
			}
		return null;
	}
	public Count getCount() { return getCountAt(0); }
	public Count getCountAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof Count)
					if (counter++ == number)
						return (Count)el;
			}
		return null;
	}
	public Group getGroup() { return getGroupAt(0); }
	public Group getGroupAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof Group)
					if (counter++ == number)
						return (Group)el;
			}
		return null;
	}
	public Span getSpan() { return getSpanAt(0); }
	public Span getSpanAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof Span)
					if (counter++ == number)
						return (Span)el;
			}
		return null;
	}
	public Slot getSlot() { return getSlotAt(0); }
	public Slot getSlotAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof Slot)
					if (counter++ == number)
						return (Slot)el;
			}
		return null;
	}
	public Marker getMarker() { return getMarkerAt(0); }
	public Marker getMarkerAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof Marker)
					if (counter++ == number)
						return (Marker)el;
			}
		return null;
	}
	public Note getNote() { return getNoteAt(0); }
	public Note getNoteAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof Note)
					if (counter++ == number)
						return (Note)el;
			}
		return null;
	}
	public Region getRegion() { return getRegionAt(0); }
	public Region getRegionAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof Region)
					if (counter++ == number)
						return (Region)el;
			}
		return null;
	}
	public Extension getExtension() { return getExtensionAt(0); }
	public Extension getExtensionAt(int number) {
		int counter = 0;
		if (fields != null)
			for (Iterator it = fields.iterator(); it.hasNext(); ) {
				TlvElement el = (TlvElement)it.next();
				if (el instanceof Extension)
					if (counter++ == number)
						return (Extension)el;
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
				decodedBytes += field.parseAt(bytes, offset + decodedBytes);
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
				message += field.toDebugString(level + 1);
			}
		}
		return message;
	}

	public static String emptyText(SfNotReadyResp value) { return ""; }
}
