package de.dalnenor.cti.meridianlink.message;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

// Sequence-Tag: 0x08 0x07 0x00
public class CallOffered implements MessageConstants, InformationElement {

  private List messages;
  private boolean pendingFlag = false;
  private boolean contentValid = true;

  public CallOffered() {
  }

  public void setMessages(List messages) {
    this.messages = messages;
    this.contentValid = true;
  }

  public List getMessages() {
    return messages;
  }

  public Iterator messageIterator() {
    return messages.iterator();
  }

  public IECause getAttribute() {
    return this.getAttribute(0);
  }

  public IECause getAttribute(int variable) {
    int actual = 0;
    if (messages == null) {
      return null;
    }
    for (Iterator iterator = messages.iterator(); iterator.hasNext();) {
      TlvElement element = (TlvElement) iterator.next();
      if (element instanceof IECause) {
        if (actual == variable) {
          return((IECause) element);
        }
        actual++;
      }
    }
    return null;
  }

  public ResultElement getOption() {
    return this.getOption(0);
  }

  public ResultElement getOption(int variable) {
    int actual = 0;
    if (messages == null) {
      return null;
    }
    for (Iterator iterator = messages.iterator(); iterator.hasNext();) {
      TlvElement element = (TlvElement) iterator.next();
      if (element instanceof ResultElement) {
        if (actual == variable) {
          return((ResultElement) element);
        }
        actual++;
      }
    }
    return null;
  }

  public ThisDeviceDn getField() {
    return this.getField(0);
  }

  public ThisDeviceDn getField(int variable) {
    int actual = 0;
    if (messages == null) {
      return null;
    }
    for (Iterator iterator = messages.iterator(); iterator.hasNext();) {
      TlvElement element = (TlvElement) iterator.next();
      if (element instanceof ThisDeviceDn) {
        if (actual == variable) {
          return((ThisDeviceDn) element);
        }
        actual++;
      }
    }
    return null;
  }

  public OriginationAddr getVersion() {
    return this.getVersion(0);
  }

  public OriginationAddr getVersion(int variable) {
    int actual = 0;
    if (messages == null) {
      return null;
    }
    for (Iterator iterator = messages.iterator(); iterator.hasNext();) {
      TlvElement element = (TlvElement) iterator.next();
      if (element instanceof OriginationAddr) {
        if (actual == variable) {
          return((OriginationAddr) element);
        }
        actual++;
      }
    }
    return null;
  }

  public DestinationAddr getFlag() {
    return this.getFlag(0);
  }

  public DestinationAddr getFlag(int variable) {
    int actual = 0;
    if (messages == null) {
      return null;
    }
    for (Iterator iterator = messages.iterator(); iterator.hasNext();) {
      TlvElement element = (TlvElement) iterator.next();
      if (element instanceof DestinationAddr) {
        if (actual == variable) {
          return((DestinationAddr) element);
        }
        actual++;
      }
    }
    return null;
  }

  public ThisDeviceStatus getName() {
    return this.getName(0);
  }

  public ThisDeviceStatus getName(int variable) {
    int actual = 0;
    if (messages == null) {
      return null;
    }
    for (Iterator iterator = messages.iterator(); iterator.hasNext();) {
      TlvElement element = (TlvElement) iterator.next();
      if (element instanceof ThisDeviceStatus) {
        if (actual == variable) {
          return((ThisDeviceStatus) element);
        }
        actual++;
      }
    }
    return null;
  }

  public OtherDeviceDn getDuration() {
    return this.getDuration(0);
  }

  public OtherDeviceDn getDuration(int variable) {
    int actual = 0;
    if (messages == null) {
      return null;
    }
    for (Iterator iterator = messages.iterator(); iterator.hasNext();) {
      TlvElement element = (TlvElement) iterator.next();
      if (element instanceof OtherDeviceDn) {
        if (actual == variable) {
          return((OtherDeviceDn) element);
        }
        actual++;
      }
    }
    return null;
  }

  public TransferredPartyDN getCode() {
    return this.getCode(0);
  }

  public TransferredPartyDN getCode(int variable) {
    int actual = 0;
    if (messages == null) {
      return null;
    }
    for (Iterator iterator = messages.iterator(); iterator.hasNext();) {
      TlvElement element = (TlvElement) iterator.next();
      if (element instanceof TransferredPartyDN) {
        if (actual == variable) {
          return((TransferredPartyDN) element);
        }
        actual++;
      }
    }
    return null;
  }

  public IECallID getTimestamp() {
    return this.getTimestamp(0);
  }

  public IECallID getTimestamp(int variable) {
    int actual = 0;
    if (messages == null) {
      return null;
    }
    for (Iterator iterator = messages.iterator(); iterator.hasNext();) {
      TlvElement element = (TlvElement) iterator.next();
      if (element instanceof IECallID) {
        if (actual == variable) {
          return((IECallID) element);
        }
        actual++;
      }
    }
    return null;
  }

  public TransferredPartyCallId getCount() {
    return this.getCount(0);
  }

  public TransferredPartyCallId getCount(int variable) {
    int actual = 0;
    if (messages == null) {
      return null;
    }
    for (Iterator iterator = messages.iterator(); iterator.hasNext();) {
      TlvElement element = (TlvElement) iterator.next();
      if (element instanceof TransferredPartyCallId) {
        if (actual == variable) {
          return((TransferredPartyCallId) element);
        }
        actual++;
      }
    }
    return null;
  }

  public ConferencedPartyCallId getStatus() {
    return this.getStatus(0);
  }

  public ConferencedPartyCallId getStatus(int variable) {
    int actual = 0;
    if (messages == null) {
      return null;
    }
    for (Iterator iterator = messages.iterator(); iterator.hasNext();) {
      TlvElement element = (TlvElement) iterator.next();
      if (element instanceof ConferencedPartyCallId) {
        if (actual == variable) {
          return((ConferencedPartyCallId) element);
        }
        actual++;
      }
    }
    return null;
  }

  public NetworkCallIdElement getReason() {
    return this.getReason(0);
  }

  public NetworkCallIdElement getReason(int variable) {
    int actual = 0;
    if (messages == null) {
      return null;
    }
    for (Iterator iterator = messages.iterator(); iterator.hasNext();) {
      TlvElement element = (TlvElement) iterator.next();
      if (element instanceof NetworkCallIdElement) {
        if (actual == variable) {
          return((NetworkCallIdElement) element);
        }
        actual++;
      }
    }
    return null;
  }

  public IENetworkTransferCallID getAddress() {
    return this.getAddress(0);
  }

  public IENetworkTransferCallID getAddress(int variable) {
    int actual = 0;
    if (messages == null) {
      return null;
    }
    for (Iterator iterator = messages.iterator(); iterator.hasNext();) {
      TlvElement element = (TlvElement) iterator.next();
      if (element instanceof IENetworkTransferCallID) {
        if (actual == variable) {
          return((IENetworkTransferCallID) element);
        }
        actual++;
      }
    }
    return null;
  }

  public TimeStamp getIdentifier() {
    return this.getIdentifier(0);
  }

  public TimeStamp getIdentifier(int variable) {
    int actual = 0;
    if (messages == null) {
      return null;
    }
    for (Iterator iterator = messages.iterator(); iterator.hasNext();) {
      TlvElement element = (TlvElement) iterator.next();
      if (element instanceof TimeStamp) {
        if (actual == variable) {
          return((TimeStamp) element);
        }
        actual++;
      }
    }
    return null;
  }

  public CallEvent getCallEvent() {
    return this.getCallEvent(0);
  }

  public CallEvent getCallEvent(int variable) {
    int actual = 0;
    if (messages == null) {
      return null;
    }
    for (Iterator iterator = messages.iterator(); iterator.hasNext();) {
      TlvElement element = (TlvElement) iterator.next();
      if (element instanceof CallEvent) {
        if (actual == variable) {
          return((CallEvent) element);
        }
        actual++;
      }
    }
    return null;
  }

  public ConnectionStatus getParameter() {
    return this.getParameter(0);
  }

  public ConnectionStatus getParameter(int variable) {
    int actual = 0;
    if (messages == null) {
      return null;
    }
    for (Iterator iterator = messages.iterator(); iterator.hasNext();) {
      TlvElement element = (TlvElement) iterator.next();
      if (element instanceof ConnectionStatus) {
        if (actual == variable) {
          return((ConnectionStatus) element);
        }
        actual++;
      }
    }
    return null;
  }

  public IEOriginationTN getValue() {
    return this.getValue(0);
  }

  public IEOriginationTN getValue(int variable) {
    int actual = 0;
    if (messages == null) {
      return null;
    }
    for (Iterator iterator = messages.iterator(); iterator.hasNext();) {
      TlvElement element = (TlvElement) iterator.next();
      if (element instanceof IEOriginationTN) {
        if (actual == variable) {
          return((IEOriginationTN) element);
        }
        actual++;
      }
    }
    return null;
  }

  public IEDestinationTN getExtension() {
    return this.getExtension(0);
  }

  public IEDestinationTN getExtension(int variable) {
    int actual = 0;
    if (messages == null) {
      return null;
    }
    for (Iterator iterator = messages.iterator(); iterator.hasNext();) {
      TlvElement element = (TlvElement) iterator.next();
      if (element instanceof IEDestinationTN) {
        if (actual == variable) {
          return((IEDestinationTN) element);
        }
        actual++;
      }
    }
    return null;
  }

  public ThisDeviceTn getKey() {
    return this.getKey(0);
  }

  public ThisDeviceTn getKey(int variable) {
    int actual = 0;
    if (messages == null) {
      return null;
    }
    for (Iterator iterator = messages.iterator(); iterator.hasNext();) {
      TlvElement element = (TlvElement) iterator.next();
      if (element instanceof ThisDeviceTn) {
        if (actual == variable) {
          return((ThisDeviceTn) element);
        }
        actual++;
      }
    }
    return null;
  }

  public IEOtherDeviceTN getDigit() {
    return this.getDigit(0);
  }

  public IEOtherDeviceTN getDigit(int variable) {
    int actual = 0;
    if (messages == null) {
      return null;
    }
    for (Iterator iterator = messages.iterator(); iterator.hasNext();) {
      TlvElement element = (TlvElement) iterator.next();
      if (element instanceof IEOtherDeviceTN) {
        if (actual == variable) {
          return((IEOtherDeviceTN) element);
        }
        actual++;
      }
    }
    return null;
  }

  public TransferredPartyNumber getBearer() {
    return this.getBearer(0);
  }

  public TransferredPartyNumber getBearer(int variable) {
    int actual = 0;
    if (messages == null) {
      return null;
    }
    for (Iterator iterator = messages.iterator(); iterator.hasNext();) {
      TlvElement element = (TlvElement) iterator.next();
      if (element instanceof TransferredPartyNumber) {
        if (actual == variable) {
          return((TransferredPartyNumber) element);
        }
        actual++;
      }
    }
    return null;
  }

  public AssociatedDnList getMode() {
    return this.getMode(0);
  }

  public AssociatedDnList getMode(int variable) {
    int actual = 0;
    if (messages == null) {
      return null;
    }
    for (Iterator iterator = messages.iterator(); iterator.hasNext();) {
      TlvElement element = (TlvElement) iterator.next();
      if (element instanceof AssociatedDnList) {
        if (actual == variable) {
          return((AssociatedDnList) element);
        }
        actual++;
      }
    }
    return null;
  }

  public IeApplicationProtocol getJurisdiction() {
    return this.getJurisdiction(0);
  }

  public IeApplicationProtocol getJurisdiction(int variable) {
    int actual = 0;
    if (messages == null) {
      return null;
    }
    for (Iterator iterator = messages.iterator(); iterator.hasNext();) {
      TlvElement element = (TlvElement) iterator.next();
      if (element instanceof IeApplicationProtocol) {
        if (actual == variable) {
          return((IeApplicationProtocol) element);
        }
        actual++;
      }
    }
    return null;
  }

  public ApplicationIdElement getWindow() {
    return this.getWindow(0);
  }

  public ApplicationIdElement getWindow(int variable) {
    int actual = 0;
    if (messages == null) {
      return null;
    }
    for (Iterator iterator = messages.iterator(); iterator.hasNext();) {
      TlvElement element = (TlvElement) iterator.next();
      if (element instanceof ApplicationIdElement) {
        if (actual == variable) {
          return((ApplicationIdElement) element);
        }
        actual++;
      }
    }
    return null;
  }

  public IEHostName getSession() {
    return this.getSession(0);
  }

  public IEHostName getSession(int variable) {
    int actual = 0;
    if (messages == null) {
      return null;
    }
    for (Iterator iterator = messages.iterator(); iterator.hasNext();) {
      TlvElement element = (TlvElement) iterator.next();
      if (element instanceof IEHostName) {
        if (actual == variable) {
          return((IEHostName) element);
        }
        actual++;
      }
    }
    return null;
  }

  public ServiceIdList getUnit() {
    return this.getUnit(0);
  }

  public ServiceIdList getUnit(int variable) {
    int actual = 0;
    if (messages == null) {
      return null;
    }
    for (Iterator iterator = messages.iterator(); iterator.hasNext();) {
      TlvElement element = (TlvElement) iterator.next();
      if (element instanceof ServiceIdList) {
        if (actual == variable) {
          return((ServiceIdList) element);
        }
        actual++;
      }
    }
    return null;
  }

  public MachineName getGroup() {
    return this.getGroup(0);
  }

  public MachineName getGroup(int variable) {
    int actual = 0;
    if (messages == null) {
      return null;
    }
    for (Iterator iterator = messages.iterator(); iterator.hasNext();) {
      TlvElement element = (TlvElement) iterator.next();
      if (element instanceof MachineName) {
        if (actual == variable) {
          return((MachineName) element);
        }
        actual++;
      }
    }
    return null;
  }

  public CustomerName getToken() {
    return this.getToken(0);
  }

  public CustomerName getToken(int variable) {
    int actual = 0;
    if (messages == null) {
      return null;
    }
    for (Iterator iterator = messages.iterator(); iterator.hasNext();) {
      TlvElement element = (TlvElement) iterator.next();
      if (element instanceof CustomerName) {
        if (actual == variable) {
          return((CustomerName) element);
        }
        actual++;
      }
    }
    return null;
  }

  public CallType getGrade() {
    return this.getGrade(0);
  }

  public CallType getGrade(int variable) {
    int actual = 0;
    if (messages == null) {
      return null;
    }
    for (Iterator iterator = messages.iterator(); iterator.hasNext();) {
      TlvElement element = (TlvElement) iterator.next();
      if (element instanceof CallType) {
        if (actual == variable) {
          return((CallType) element);
        }
        actual++;
      }
    }
    return null;
  }

  public DeviceType getHandle() {
    return this.getHandle(0);
  }

  public DeviceType getHandle(int variable) {
    int actual = 0;
    if (messages == null) {
      return null;
    }
    for (Iterator iterator = messages.iterator(); iterator.hasNext();) {
      TlvElement element = (TlvElement) iterator.next();
      if (element instanceof DeviceType) {
        if (actual == variable) {
          return((DeviceType) element);
        }
        actual++;
      }
    }
    return null;
  }

  public CallManner getLevel() {
    return this.getLevel(0);
  }

  public CallManner getLevel(int variable) {
    int actual = 0;
    if (messages == null) {
      return null;
    }
    for (Iterator iterator = messages.iterator(); iterator.hasNext();) {
      TlvElement element = (TlvElement) iterator.next();
      if (element instanceof CallManner) {
        if (actual == variable) {
          return((CallManner) element);
        }
        actual++;
      }
    }
    return null;
  }

  public IEAgentID getRoute() {
    return this.getRoute(0);
  }

  public IEAgentID getRoute(int variable) {
    int actual = 0;
    if (messages == null) {
      return null;
    }
    for (Iterator iterator = messages.iterator(); iterator.hasNext();) {
      TlvElement element = (TlvElement) iterator.next();
      if (element instanceof IEAgentID) {
        if (actual == variable) {
          return((IEAgentID) element);
        }
        actual++;
      }
    }
    return null;
  }

  public CallForwardDn getInfo() {
    return this.getInfo(0);
  }

  public CallForwardDn getInfo(int variable) {
    int actual = 0;
    if (messages == null) {
      return null;
    }
    for (Iterator iterator = messages.iterator(); iterator.hasNext();) {
      TlvElement element = (TlvElement) iterator.next();
      if (element instanceof CallForwardDn) {
        if (actual == variable) {
          return((CallForwardDn) element);
        }
        actual++;
      }
    }
    return null;
  }

  public DirectoryNumber getEvent() {
    return this.getEvent(0);
  }

  public DirectoryNumber getEvent(int variable) {
    int actual = 0;
    if (messages == null) {
      return null;
    }
    for (Iterator iterator = messages.iterator(); iterator.hasNext();) {
      TlvElement element = (TlvElement) iterator.next();
      if (element instanceof DirectoryNumber) {
        if (actual == variable) {
          return((DirectoryNumber) element);
        }
        actual++;
      }
    }
    return null;
  }

  public PositionIdElement getKind() {
    return this.getKind(0);
  }

  public PositionIdElement getKind(int variable) {
    int actual = 0;
    if (messages == null) {
      return null;
    }
    for (Iterator iterator = messages.iterator(); iterator.hasNext();) {
      TlvElement element = (TlvElement) iterator.next();
      if (element instanceof PositionIdElement) {
        if (actual == variable) {
          return((PositionIdElement) element);
        }
        actual++;
      }
    }
    return null;
  }

  public IETransferredPartyDNIS getDescriptor() {
    return this.getDescriptor(0);
  }

  public IETransferredPartyDNIS getDescriptor(int variable) {
    int actual = 0;
    if (messages == null) {
      return null;
    }
    for (Iterator iterator = messages.iterator(); iterator.hasNext();) {
      TlvElement element = (TlvElement) iterator.next();
      if (element instanceof IETransferredPartyDNIS) {
        if (actual == variable) {
          return((IETransferredPartyDNIS) element);
        }
        actual++;
      }
    }
    return null;
  }

  public IEPolling getCause() {
    return this.getCause(0);
  }

  public IEPolling getCause(int variable) {
    int actual = 0;
    if (messages == null) {
      return null;
    }
    for (Iterator iterator = messages.iterator(); iterator.hasNext();) {
      TlvElement element = (TlvElement) iterator.next();
      if (element instanceof IEPolling) {
        if (actual == variable) {
          return((IEPolling) element);
        }
        actual++;
      }
    }
    return null;
  }

  public IERouteMember getQueue() {
    return this.getQueue(0);
  }

  public IERouteMember getQueue(int variable) {
    int actual = 0;
    if (messages == null) {
      return null;
    }
    for (Iterator iterator = messages.iterator(); iterator.hasNext();) {
      TlvElement element = (TlvElement) iterator.next();
      if (element instanceof IERouteMember) {
        if (actual == variable) {
          return((IERouteMember) element);
        }
        actual++;
      }
    }
    return null;
  }

  public IEControlledDn getExtent() {
    return this.getExtent(0);
  }

  public IEControlledDn getExtent(int variable) {
    int actual = 0;
    if (messages == null) {
      return null;
    }
    for (Iterator iterator = messages.iterator(); iterator.hasNext();) {
      TlvElement element = (TlvElement) iterator.next();
      if (element instanceof IEControlledDn) {
        if (actual == variable) {
          return((IEControlledDn) element);
        }
        actual++;
      }
    }
    return null;
  }

  public DnisElement getZone() {
    return this.getZone(0);
  }

  public DnisElement getZone(int variable) {
    int actual = 0;
    if (messages == null) {
      return null;
    }
    for (Iterator iterator = messages.iterator(); iterator.hasNext();) {
      TlvElement element = (TlvElement) iterator.next();
      if (element instanceof DnisElement) {
        if (actual == variable) {
          return((DnisElement) element);
        }
        actual++;
      }
    }
    return null;
  }

  public CallStatus getMark() {
    return this.getMark(0);
  }

  public CallStatus getMark(int variable) {
    int actual = 0;
    if (messages == null) {
      return null;
    }
    for (Iterator iterator = messages.iterator(); iterator.hasNext();) {
      TlvElement element = (TlvElement) iterator.next();
      if (element instanceof CallStatus) {
        if (actual == variable) {
          return((CallStatus) element);
        }
        actual++;
      }
    }
    return null;
  }

  public IEResource getEntry() {
    return this.getEntry(0);
  }

  public IEResource getEntry(int variable) {
    int actual = 0;
    if (messages == null) {
      return null;
    }
    for (Iterator iterator = messages.iterator(); iterator.hasNext();) {
      TlvElement element = (TlvElement) iterator.next();
      if (element instanceof IEResource) {
        if (actual == variable) {
          return((IEResource) element);
        }
        actual++;
      }
    }
    return null;
  }

  public ExtraFieldsElement getResult() {
    return this.getResult(0);
  }

  public ExtraFieldsElement getResult(int variable) {
    int actual = 0;
    if (messages == null) {
      return null;
    }
    for (Iterator iterator = messages.iterator(); iterator.hasNext();) {
      TlvElement element = (TlvElement) iterator.next();
      if (element instanceof ExtraFieldsElement) {
        if (actual == variable) {
          return((ExtraFieldsElement) element);
        }
        actual++;
      }
    }
    return null;
  }

  public UnknownElements getExtra() {
    return this.getExtra(0);
  }

  public UnknownElements getExtra(int variable) {
    int actual = 0;
    if (messages == null) {
      return null;
    }
    for (Iterator iterator = messages.iterator(); iterator.hasNext();) {
      TlvElement element = (TlvElement) iterator.next();
      if (element instanceof UnknownElements) {
        if (actual == variable) {
          return((UnknownElements) element);
        }
        actual++;
      }
    }
    return null;
  }

  public byte[] encode() {
    byte[] header = new byte[] {
        (byte) 0x08 // F = 0x08 0x07 0x00
        , (byte) 0x07
        , (byte) 0x00
    };
    byte[] body = new byte[0];
    body = ByteUtil.concat(body, encodeBody());
    int length = header.length + body.length;
    return ByteUtil.concat(
        ByteUtil.concat(new byte[0], header)
        , body
    );
  }

  public int decode(byte[] buffer) {
    return this.decodeAt(buffer, 0);
  }

  public int decodeAt(byte[] buffer, int offset) {
    int start = offset;
    int loop = 0;
    {
      // skip the three tag bytes, the rest of the buffer is the body
      offset += 3;
      int length = 0;
      length = (int) buffer.length - offset;
      byte[] objectTag = new byte[length];
      for (int i = 0; i < objectTag.length; i++) {
        objectTag[i] = buffer[offset++];
      }
      loop += decodeBody(objectTag, 0);
    }
    return offset - start;
  }

  private byte[] encodeBody() {
    byte[] result = new byte[0];
    if (contentValid == false) return result;

    if (messages == null) return result;
    for (Iterator iterator = messages.iterator(); iterator.hasNext();) {
      TlvElement element = (TlvElement) iterator.next();

      byte[] encoded = element.encode();
      result = ByteUtil.concat(result, encoded);
    }
    return result;
  }

  private int decodeBody(byte[] buffer, int offset) {
    int bytesUsed = 0;
    messages = new LinkedList();
    contentValid = true;
    {
      boolean hasMore = true;
      while (hasMore) {
        TlvElement element = ElementFactory.createElement(buffer, offset + bytesUsed);
        if (element == null) {
          hasMore = false;
        } else {
          bytesUsed += element.decodeAt(buffer, offset + bytesUsed);
          messages.add(element);
        }
      }
    }
    return bytesUsed;
  }

  public String toString() {
    String prefix = "";
    StringBuffer buffer = new StringBuffer();
    buffer
        .append(prefix)
        .append("CallOffered [08:07:00]");
    return buffer.toString();
  }

  public String getDescription() {
    String prefix = "";
    StringBuffer buffer = new StringBuffer();
    return buffer.toString();
  }

  public static String prefixOf(CallOffered sequenceElement) {
    return "";
  }

  public String getLabel() {
    StringBuffer sb = new StringBuffer();
    sb.append("\n")
        .append(this.dump(0));
    return sb.toString();
  }

  public String dump(int indent) {
    String prefix = "";
    for (int i = 0; i < indent; i++) {
      prefix += "  ";
    }
    String result = prefix + "CallOffered [08:07:00]";
    result += "\n";
    if (contentValid == false || messages == null) {
      return result;
    }

    for (Iterator iterator = messages.iterator(); iterator.hasNext();) {
      TlvElement element = (TlvElement) iterator.next();
      result += element.dump(indent + 1);
    }
    return result;
  }

}
