package de.dalnenor.cti.meridianlink.message;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SfReadyMessage
        implements MessageConstants, InformationElement {

  public static String emptyText(SfReadyMessage elem) {
    return "";
  }

  private List children;

  private boolean decoded;

  private boolean includeChildren;

  public SfReadyMessage() {
    decoded = false;
    includeChildren = true;
  }

  public void setChildren(List children) {
    this.children = children;
    includeChildren = true;
  }

  public List getChildren() {
    return children;
  }

  public Iterator childIterator() {
    return children.iterator();
  }

  public IECause getFirstRecord() {
    return getRecordAt(0);
  }

  public IECause getRecordAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        TlvElement e;

        e = (TlvElement) i.next();
        if (e instanceof IECause) {
          if (found == position) return (IECause) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public ResultElement getFirstAttribute() {
    return getAttributeAt(0);
  }

  public ResultElement getAttributeAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        TlvElement e;

        e = (TlvElement) i.next();
        if (e instanceof ResultElement) {
          if (found == position) return (ResultElement) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public ThisDeviceDn getFirstCallerId() {
    return getCallerIdAt(0);
  }

  public ThisDeviceDn getCallerIdAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        TlvElement e;

        e = (TlvElement) i.next();
        if (e instanceof ThisDeviceDn) {
          if (found == position) return (ThisDeviceDn) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public OriginationAddr getFirstTimestamp() {
    return getTimestampAt(0);
  }

  public OriginationAddr getTimestampAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        TlvElement e;

        e = (TlvElement) i.next();
        if (e instanceof OriginationAddr) {
          if (found == position) return (OriginationAddr) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public DestinationAddr getFirstDuration() {
    return getDurationAt(0);
  }

  public DestinationAddr getDurationAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        TlvElement e;

        e = (TlvElement) i.next();
        if (e instanceof DestinationAddr) {
          if (found == position) return (DestinationAddr) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public ThisDeviceStatus getFirstStatus() {
    return getStatusAt(0);
  }

  public ThisDeviceStatus getStatusAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        TlvElement e;

        e = (TlvElement) i.next();
        if (e instanceof ThisDeviceStatus) {
          if (found == position) return (ThisDeviceStatus) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public OtherDeviceDn getFirstCode() {
    return getCodeAt(0);
  }

  public OtherDeviceDn getCodeAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        TlvElement e;

        e = (TlvElement) i.next();
        if (e instanceof OtherDeviceDn) {
          if (found == position) return (OtherDeviceDn) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public TransferredPartyDN getFirstNumber() {
    return getNumberAt(0);
  }

  public TransferredPartyDN getNumberAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        TlvElement e;

        e = (TlvElement) i.next();
        if (e instanceof TransferredPartyDN) {
          if (found == position) return (TransferredPartyDN) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public IECallID getFirstFlag() {
    return getFlagAt(0);
  }

  public IECallID getFlagAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        TlvElement e;

        e = (TlvElement) i.next();
        if (e instanceof IECallID) {
          if (found == position) return (IECallID) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public TransferredPartyCallId getFirstTransferredPartyCallId() {
    return getTransferredPartyCallIdAt(0);
  }

  public TransferredPartyCallId getTransferredPartyCallIdAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        TlvElement e;

        e = (TlvElement) i.next();
        if (e instanceof TransferredPartyCallId) {
          if (found == position) return (TransferredPartyCallId) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public ConferencedPartyCallId getFirstConferencedPartyCallId() {
    return getConferencedPartyCallIdAt(0);
  }

  public ConferencedPartyCallId getConferencedPartyCallIdAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        TlvElement e;

        e = (TlvElement) i.next();
        if (e instanceof ConferencedPartyCallId) {
          if (found == position) return (ConferencedPartyCallId) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public NetworkCallIdElement getFirstAddress() {
    return getAddressAt(0);
  }

  public NetworkCallIdElement getAddressAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        TlvElement e;

        e = (TlvElement) i.next();
        if (e instanceof NetworkCallIdElement) {
          if (found == position) return (NetworkCallIdElement) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public IENetworkTransferCallID getFirstRegion() {
    return getRegionAt(0);
  }

  public IENetworkTransferCallID getRegionAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        TlvElement e;

        e = (TlvElement) i.next();
        if (e instanceof IENetworkTransferCallID) {
          if (found == position) return (IENetworkTransferCallID) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public TimeStamp getFirstIdentifier() {
    return getIdentifierAt(0);
  }

  public TimeStamp getIdentifierAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        TlvElement e;

        e = (TlvElement) i.next();
        if (e instanceof TimeStamp) {
          if (found == position) return (TimeStamp) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public CallEvent getFirstAmount() {
    return getAmountAt(0);
  }

  public CallEvent getAmountAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        TlvElement e;

        e = (TlvElement) i.next();
        if (e instanceof CallEvent) {
          if (found == position) return (CallEvent) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public ConnectionStatus getFirstTlvItem16() {
    return getTlvItem16At(0);
  }

  public ConnectionStatus getTlvItem16At(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        TlvElement e;

        e = (TlvElement) i.next();
        if (e instanceof ConnectionStatus) {
          if (found == position) return (ConnectionStatus) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public IEOriginationTN getFirstChannel() {
    return getChannelAt(0);
  }

  public IEOriginationTN getChannelAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        TlvElement e;

        e = (TlvElement) i.next();
        if (e instanceof IEOriginationTN) {
          if (found == position) return (IEOriginationTN) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public IEDestinationTN getFirstHeader() {
    return getHeaderAt(0);
  }

  public IEDestinationTN getHeaderAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        TlvElement e;

        e = (TlvElement) i.next();
        if (e instanceof IEDestinationTN) {
          if (found == position) return (IEDestinationTN) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public ThisDeviceTn getFirstOption() {
    return getOptionAt(0);
  }

  public ThisDeviceTn getOptionAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        TlvElement e;

        e = (TlvElement) i.next();
        if (e instanceof ThisDeviceTn) {
          if (found == position) return (ThisDeviceTn) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public IEOtherDeviceTN getFirstKey() {
    return getKeyAt(0);
  }

  public IEOtherDeviceTN getKeyAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        TlvElement e;

        e = (TlvElement) i.next();
        if (e instanceof IEOtherDeviceTN) {
          if (found == position) return (IEOtherDeviceTN) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public TransferredPartyNumber getFirstTlvItem21() {
    return getTlvItem21At(0);
  }

  public TransferredPartyNumber getTlvItem21At(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        TlvElement e;

        e = (TlvElement) i.next();
        if (e instanceof TransferredPartyNumber) {
          if (found == position) return (TransferredPartyNumber) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public AssociatedDnList getFirstMode() {
    return getModeAt(0);
  }

  public AssociatedDnList getModeAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        TlvElement e;

        e = (TlvElement) i.next();
        if (e instanceof AssociatedDnList) {
          if (found == position) return (AssociatedDnList) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public IeApplicationProtocol getFirstTag() {
    return getTagAt(0);
  }

  public IeApplicationProtocol getTagAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        TlvElement e;

        e = (TlvElement) i.next();
        if (e instanceof IeApplicationProtocol) {
          if (found == position) return (IeApplicationProtocol) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public ApplicationIdElement getFirstTlvItem24() {
    return getTlvItem24At(0);
  }

  public ApplicationIdElement getTlvItem24At(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        TlvElement e;

        e = (TlvElement) i.next();
        if (e instanceof ApplicationIdElement) {
          if (found == position) return (ApplicationIdElement) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public IEHostName getFirstRoute() {
    return getRouteAt(0);
  }

  public IEHostName getRouteAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        TlvElement e;

        e = (TlvElement) i.next();
        if (e instanceof IEHostName) {
          if (found == position) return (IEHostName) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public ServiceIdList getFirstSession() {
    return getSessionAt(0);
  }

  public ServiceIdList getSessionAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        TlvElement e;

        e = (TlvElement) i.next();
        if (e instanceof ServiceIdList) {
          if (found == position) return (ServiceIdList) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public MachineName getFirstPayload() {
    return getPayloadAt(0);
  }

  public MachineName getPayloadAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        TlvElement e;

        e = (TlvElement) i.next();
        if (e instanceof MachineName) {
          if (found == position) return (MachineName) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public CustomerName getFirstResult() {
    return getResultAt(0);
  }

  public CustomerName getResultAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        TlvElement e;

        e = (TlvElement) i.next();
        if (e instanceof CustomerName) {
          if (found == position) return (CustomerName) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public CallType getFirstError() {
    return getErrorAt(0);
  }

  public CallType getErrorAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        TlvElement e;

        e = (TlvElement) i.next();
        if (e instanceof CallType) {
          if (found == position) return (CallType) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public DeviceType getFirstQueue2() {
    return getQueue2At(0);
  }

  public DeviceType getQueue2At(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        TlvElement e;

        e = (TlvElement) i.next();
        if (e instanceof DeviceType) {
          if (found == position) return (DeviceType) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public CallManner getFirstLimit() {
    return getLimitAt(0);
  }

  public CallManner getLimitAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        TlvElement e;

        e = (TlvElement) i.next();
        if (e instanceof CallManner) {
          if (found == position) return (CallManner) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public IEAgentID getFirstStamp() {
    return getStampAt(0);
  }

  public IEAgentID getStampAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        TlvElement e;

        e = (TlvElement) i.next();
        if (e instanceof IEAgentID) {
          if (found == position) return (IEAgentID) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public CallForwardDn getFirstTime() {
    return getTimeAt(0);
  }

  public CallForwardDn getTimeAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        TlvElement e;

        e = (TlvElement) i.next();
        if (e instanceof CallForwardDn) {
          if (found == position) return (CallForwardDn) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public DirectoryNumber getFirstName() {
    return getNameAt(0);
  }

  public DirectoryNumber getNameAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        TlvElement e;

        e = (TlvElement) i.next();
        if (e instanceof DirectoryNumber) {
          if (found == position) return (DirectoryNumber) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public PositionIdElement getFirstLevel() {
    return getLevelAt(0);
  }

  public PositionIdElement getLevelAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        TlvElement e;

        e = (TlvElement) i.next();
        if (e instanceof PositionIdElement) {
          if (found == position) return (PositionIdElement) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public IETransferredPartyDNIS getFirstDate() {
    return getDateAt(0);
  }

  public IETransferredPartyDNIS getDateAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        TlvElement e;

        e = (TlvElement) i.next();
        if (e instanceof IETransferredPartyDNIS) {
          if (found == position) return (IETransferredPartyDNIS) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public IEPolling getFirstCaller() {
    return getCallerAt(0);
  }

  public IEPolling getCallerAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        TlvElement e;

        e = (TlvElement) i.next();
        if (e instanceof IEPolling) {
          if (found == position) return (IEPolling) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public IERouteMember getFirstGroup() {
    return getGroupAt(0);
  }

  public IERouteMember getGroupAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        TlvElement e;

        e = (TlvElement) i.next();
        if (e instanceof IERouteMember) {
          if (found == position) return (IERouteMember) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public IEControlledDn getFirstSpan() {
    return getSpanAt(0);
  }

  public IEControlledDn getSpanAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        TlvElement e;

        e = (TlvElement) i.next();
        if (e instanceof IEControlledDn) {
          if (found == position) return (IEControlledDn) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public DnisElement getFirstSlot() {
    return getSlotAt(0);
  }

  public DnisElement getSlotAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        TlvElement e;

        e = (TlvElement) i.next();
        if (e instanceof DnisElement) {
          if (found == position) return (DnisElement) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public CallStatus getFirstMarker() {
    return getMarkerAt(0);
  }

  public CallStatus getMarkerAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        TlvElement e;

        e = (TlvElement) i.next();
        if (e instanceof CallStatus) {
          if (found == position) return (CallStatus) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public IEResource getFirstNote() {
    return getNoteAt(0);
  }

  public IEResource getNoteAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        TlvElement e;

        e = (TlvElement) i.next();
        if (e instanceof IEResource) {
          if (found == position) return (IEResource) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public ExtraFieldsElement getFirstRc() {
    return getRcAt(0);
  }

  public ExtraFieldsElement getRcAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        TlvElement e;

        e = (TlvElement) i.next();
        if (e instanceof ExtraFieldsElement) {
          if (found == position) return (ExtraFieldsElement) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public UnknownElements getFirstExtension() {
    return getExtensionAt(0);
  }

  public UnknownElements getExtensionAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        TlvElement e;

        e = (TlvElement) i.next();
        if (e instanceof UnknownElements) {
          if (found == position) return (UnknownElements) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public byte[] encode() {
    byte[] data;
    byte[] tlv;
    byte[] value;
    int length;

    data = new byte[0];
    // fixed 3-byte message header 10:0b:00
    tlv = new byte[3];
    tlv[0] = (byte) 0x10;
    tlv[1] = (byte) 0x0b;
    tlv[2] = (byte) 0x00;
    value = ByteUtil.concat(new byte[0], encodeChildren());
    length = tlv.length + value.length;
    data = ByteUtil.concat(data, tlv);
    data = ByteUtil.concat(data, value);
    return data;
  }

  public int decode(byte[] data) {
    return decodeAt(data, 0);
  }

  public int decodeAt(byte[] data, int offset) {
    int index;
    int limit;
    byte[] value;
    int length;
    int tlvLength;
    int offset1;

    index = 0;
    limit = offset;
    tlvLength = 3;
    // skip the 3-byte header, the rest of the buffer holds the child elements
    offset += 3;
    length = data.length - offset;
    value = new byte[length];
    for (int i = 0; i < length; i += 1) {
      value[i] = data[offset];
      offset += 1;
    }
    length = index;
    offset1 = decodeChildren(value, length);
    index += offset1;
    return offset - limit;
  }

  private byte[] encodeChildren() {
    byte[] data;

    if (includeChildren == false) return new byte[0];

    data = new byte[0];
    if (children == null) return data;
    for (Iterator i = children.iterator(); i.hasNext(); ) {
      TlvElement e;

      e = (TlvElement) i.next();
      data = ByteUtil.concat(data, e.encode());
    }
    return data;
  }

  private int decodeChildren(byte[] data, int offset) {
    TlvElement e;
    int length;

    length = 0;
    children = new LinkedList();
    includeChildren = true;
    for (boolean working = true; working; ) {
      e = ElementFactory.createElement(data, offset + length);
      if (e != null) {
        length += e.decodeAt(data, offset + length);
        children.add(e);
      } else {
        working = false;
      }
    }
    return length;
  }

  public String toString() {
    return "SFReady [10:0b:00]";
  }

  public String getDescription() {
    return "";
  }

  public String getLabel() {
    return "\n" + dump(0);
  }

  public String dump(int indent) {
    String I;
    String buffer;
    TlvElement e;

    I = "";
    for (int i = 0; i < indent; i += 1) I += "  ";
    buffer = I + "SFReady [10:0b:00]";
    buffer += "\n";
    if (includeChildren && children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        e = (TlvElement) i.next();
        buffer += e.dump(indent + 1);
      }
    }
    return buffer;
  }
}
