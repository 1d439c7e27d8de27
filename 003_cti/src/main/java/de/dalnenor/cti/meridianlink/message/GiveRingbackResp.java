package de.dalnenor.cti.meridianlink.message;

/**
 * GiveRingbackResp [0d:10:00]
 */
public class GiveRingbackResp implements MessageConstants, InformationElement {

    // Body
  private java.util.List children;
  private boolean parsed = false;
  private boolean hasBody = true;

    public void setChildren(java.util.List value) { children = value; hasBody = true; }
    public java.util.List getChildren() { return children; }
    public java.util.Iterator childIterator() { return children.iterator(); }
    public IECause firstTimerParam() { return (IECause) timerParamAt(0); }
    public IECause timerParamAt(int idx) {
  int skip;
  skip = 0;
  if (null != children)
      for (java.util.Iterator i=children.iterator(); i.hasNext();) {
        Object child = i.next();
        if (child instanceof IECause) {
       if (skip == idx) return (IECause) child; else skip++;
        }
      }
  return null;
    }
    
    public ResultElement firstCallRef() { return (ResultElement) callRefAt(0); }
    public ResultElement callRefAt(int idx) {
  int skip;
  skip = 0;
  if (null != children)
      for (java.util.Iterator i=children.iterator(); i.hasNext();) {
        Object child = i.next();
        if (child instanceof ResultElement) {
       if (skip == idx) return (ResultElement) child; else skip++;
        }
      }
  return null;
    }
    
    public ThisDeviceDn firstDigitTone() { return (ThisDeviceDn) digitToneAt(0); }
    public ThisDeviceDn digitToneAt(int idx) {
  int skip;
  skip = 0;
  if (null != children)
      for (java.util.Iterator i=children.iterator(); i.hasNext();) {
        Object child = i.next();
        if (child instanceof ThisDeviceDn) {
       if (skip == idx) return (ThisDeviceDn) child; else skip++;
        }
      }
  return null;
    }
    
    public OriginationAddr firstHold() { return (OriginationAddr) holdAt(0); }
    public OriginationAddr holdAt(int idx) {
  int skip;
  skip = 0;
  if (null != children)
      for (java.util.Iterator i=children.iterator(); i.hasNext();) {
        Object child = i.next();
        if (child instanceof OriginationAddr) {
       if (skip == idx) return (OriginationAddr) child; else skip++;
        }
      }
  return null;
    }
    
    public DestinationAddr firstCause() { return (DestinationAddr) causeAt(0); }
    public DestinationAddr causeAt(int idx) {
  int skip;
  skip = 0;
  if (null != children)
      for (java.util.Iterator i=children.iterator(); i.hasNext();) {
        Object child = i.next();
        if (child instanceof DestinationAddr) {
       if (skip == idx) return (DestinationAddr) child; else skip++;
        }
      }
  return null;
    }
    
    public ThisDeviceStatus firstQueue() { return (ThisDeviceStatus) queueAt(0); }
    public ThisDeviceStatus queueAt(int idx) {
  int skip;
  skip = 0;
  if (null != children)
      for (java.util.Iterator i=children.iterator(); i.hasNext();) {
        Object child = i.next();
        if (child instanceof ThisDeviceStatus) {
       if (skip == idx) return (ThisDeviceStatus) child; else skip++;
        }
      }
  return null;
    }
    
    public OtherDeviceDn firstAck() { return (OtherDeviceDn) ackAt(0); }
    public OtherDeviceDn ackAt(int idx) {
  int skip;
  skip = 0;
  if (null != children)
      for (java.util.Iterator i=children.iterator(); i.hasNext();) {
        Object child = i.next();
        if (child instanceof OtherDeviceDn) {
       if (skip == idx) return (OtherDeviceDn) child; else skip++;
        }
      }
  return null;
    }
    
    public TransferredPartyDN firstStatus() { return (TransferredPartyDN) statusAt(0); }
    public TransferredPartyDN statusAt(int idx) {
  int skip;
  skip = 0;
  if (null != children)
      for (java.util.Iterator i=children.iterator(); i.hasNext();) {
        Object child = i.next();
        if (child instanceof TransferredPartyDN) {
       if (skip == idx) return (TransferredPartyDN) child; else skip++;
        }
      }
  return null;
    }
    
    public IECallID firstFlag() { return (IECallID) flagAt(0); }
    public IECallID flagAt(int idx) {
  int skip;
  skip = 0;
  if (null != children)
      for (java.util.Iterator i=children.iterator(); i.hasNext();) {
        Object child = i.next();
        if (child instanceof IECallID) {
       if (skip == idx) return (IECallID) child; else skip++;
        }
      }
  return null;
    }
    
    public TransferredPartyCallId firstPrefix() { return (TransferredPartyCallId) prefixAt(0); }
    public TransferredPartyCallId prefixAt(int idx) {
  int skip;
  skip = 0;
  if (null != children)
      for (java.util.Iterator i=children.iterator(); i.hasNext();) {
        Object child = i.next();
        if (child instanceof TransferredPartyCallId) {
       if (skip == idx) return (TransferredPartyCallId) child; else skip++;
        }
      }
  return null;
    }
    
    public ConferencedPartyCallId firstSuffix() { return (ConferencedPartyCallId) suffixAt(0); }
    public ConferencedPartyCallId suffixAt(int idx) {
  int skip;
  skip = 0;
  if (null != children)
      for (java.util.Iterator i=children.iterator(); i.hasNext();) {
        Object child = i.next();
        if (child instanceof ConferencedPartyCallId) {
       if (skip == idx) return (ConferencedPartyCallId) child; else skip++;
        }
      }
  return null;
    }
    
    public NetworkCallIdElement firstZone() { return (NetworkCallIdElement) zoneAt(0); }
    public NetworkCallIdElement zoneAt(int idx) {
  int skip;
  skip = 0;
  if (null != children)
      for (java.util.Iterator i=children.iterator(); i.hasNext();) {
        Object child = i.next();
        if (child instanceof NetworkCallIdElement) {
       if (skip == idx) return (NetworkCallIdElement) child; else skip++;
        }
      }
  return null;
    }
    
    public IENetworkTransferCallID firstRoute() { return (IENetworkTransferCallID) routeAt(0); }
    public IENetworkTransferCallID routeAt(int idx) {
  int skip;
  skip = 0;
  if (null != children)
      for (java.util.Iterator i=children.iterator(); i.hasNext();) {
        Object child = i.next();
        if (child instanceof IENetworkTransferCallID) {
       if (skip == idx) return (IENetworkTransferCallID) child; else skip++;
        }
      }
  return null;
    }
    
    public TimeStamp firstInfo() { return (TimeStamp) infoAt(0); }
    public TimeStamp infoAt(int idx) {
  int skip;
  skip = 0;
  if (null != children)
      for (java.util.Iterator i=children.iterator(); i.hasNext();) {
        Object child = i.next();
        if (child instanceof TimeStamp) {
       if (skip == idx) return (TimeStamp) child; else skip++;
        }
      }
  return null;
    }
    
    public CallEvent firstRingtone() { return (CallEvent) ringtoneAt(0); }
    public CallEvent ringtoneAt(int idx) {
  int skip;
  skip = 0;
  if (null != children)
      for (java.util.Iterator i=children.iterator(); i.hasNext();) {
        Object child = i.next();
        if (child instanceof CallEvent) {
       if (skip == idx) return (CallEvent) child; else skip++;
        }
      }
  return null;
    }
    
    public ConnectionStatus firstToken() { return (ConnectionStatus) tokenAt(0); }
    public ConnectionStatus tokenAt(int idx) {
  int skip;
  skip = 0;
  if (null != children)
      for (java.util.Iterator i=children.iterator(); i.hasNext();) {
        Object child = i.next();
        if (child instanceof ConnectionStatus) {
       if (skip == idx) return (ConnectionStatus) child; else skip++;
        }
      }
  return null;
    }
    
    public IEOriginationTN firstOriginationTn() { return (IEOriginationTN) windowAt(0); }
    public IEOriginationTN windowAt(int idx) {
  int skip;
  skip = 0;
  if (null != children)
      for (java.util.Iterator i=children.iterator(); i.hasNext();) {
        Object child = i.next();
        if (child instanceof IEOriginationTN) {
       if (skip == idx) return (IEOriginationTN) child; else skip++;
        }
      }
  return null;
    }
    
    public IEDestinationTN firstFacility() { return (IEDestinationTN) facilityAt(0); }
    public IEDestinationTN facilityAt(int idx) {
  int skip;
  skip = 0;
  if (null != children)
      for (java.util.Iterator i=children.iterator(); i.hasNext();) {
        Object child = i.next();
        if (child instanceof IEDestinationTN) {
       if (skip == idx) return (IEDestinationTN) child; else skip++;
        }
      }
  return null;
    }
    
    public ThisDeviceTn firstProfile() { return (ThisDeviceTn) profileAt(0); }
    public ThisDeviceTn profileAt(int idx) {
  int skip;
  skip = 0;
  if (null != children)
      for (java.util.Iterator i=children.iterator(); i.hasNext();) {
        Object child = i.next();
        if (child instanceof ThisDeviceTn) {
       if (skip == idx) return (ThisDeviceTn) child; else skip++;
        }
      }
  return null;
    }
    
    public IEOtherDeviceTN firstKey() { return (IEOtherDeviceTN) keyAt(0); }
    public IEOtherDeviceTN keyAt(int idx) {
  int skip;
  skip = 0;
  if (null != children)
      for (java.util.Iterator i=children.iterator(); i.hasNext();) {
        Object child = i.next();
        if (child instanceof IEOtherDeviceTN) {
       if (skip == idx) return (IEOtherDeviceTN) child; else skip++;
        }
      }
  return null;
    }
    
    public TransferredPartyNumber firstBlob() { return (TransferredPartyNumber) blobAt(0); }
    public TransferredPartyNumber blobAt(int idx) {
  int skip;
  skip = 0;
  if (null != children)
      for (java.util.Iterator i=children.iterator(); i.hasNext();) {
        Object child = i.next();
        if (child instanceof TransferredPartyNumber) {
       if (skip == idx) return (TransferredPartyNumber) child; else skip++;
        }
      }
  return null;
    }
    
    public AssociatedDnList firstMark() { return (AssociatedDnList) markAt(0); }
    public AssociatedDnList markAt(int idx) {
  int skip;
  skip = 0;
  if (null != children)
      for (java.util.Iterator i=children.iterator(); i.hasNext();) {
        Object child = i.next();
        if (child instanceof AssociatedDnList) {
       if (skip == idx) return (AssociatedDnList) child; else skip++;
        }
      }
  return null;
    }
    
    public IeApplicationProtocol firstJoin() { return (IeApplicationProtocol) joinAt(0); }
    public IeApplicationProtocol joinAt(int idx) {
  int skip;
  skip = 0;
  if (null != children)
      for (java.util.Iterator i=children.iterator(); i.hasNext();) {
        Object child = i.next();
        if (child instanceof IeApplicationProtocol) {
       if (skip == idx) return (IeApplicationProtocol) child; else skip++;
        }
      }
  return null;
    }
    
    public ApplicationIdElement firstTimeWindow() { return (ApplicationIdElement) timeWindowAt(0); }
    public ApplicationIdElement timeWindowAt(int idx) {
  int skip;
  skip = 0;
  if (null != children)
      for (java.util.Iterator i=children.iterator(); i.hasNext();) {
        Object child = i.next();
        if (child instanceof ApplicationIdElement) {
       if (skip == idx) return (ApplicationIdElement) child; else skip++;
        }
      }
  return null;
    }
    
    public IEHostName firstSession() { return (IEHostName) sessionAt(0); }
    public IEHostName sessionAt(int idx) {
  int skip;
  skip = 0;
  if (null != children)
      for (java.util.Iterator i=children.iterator(); i.hasNext();) {
        Object child = i.next();
        if (child instanceof IEHostName) {
       if (skip == idx) return (IEHostName) child; else skip++;
        }
      }
  return null;
    }
    
    public ServiceIdList firstUnit() { return (ServiceIdList) unitAt(0); }
    public ServiceIdList unitAt(int idx) {
  int skip;
  skip = 0;
  if (null != children)
      for (java.util.Iterator i=children.iterator(); i.hasNext();) {
        Object child = i.next();
        if (child instanceof ServiceIdList) {
       if (skip == idx) return (ServiceIdList) child; else skip++;
        }
      }
  return null;
    }
    
    public MachineName firstGroup() { return (MachineName) groupAt(0); }
    public MachineName groupAt(int idx) {
  int skip;
  skip = 0;
  if (null != children)
      for (java.util.Iterator i=children.iterator(); i.hasNext();) {
        Object child = i.next();
        if (child instanceof MachineName) {
       if (skip == idx) return (MachineName) child; else skip++;
        }
      }
  return null;
    }
    
    public CustomerName firstYield() { return (CustomerName) yieldAt(0); }
    public CustomerName yieldAt(int idx) {
  int skip;
  skip = 0;
  if (null != children)
      for (java.util.Iterator i=children.iterator(); i.hasNext();) {
        Object child = i.next();
        if (child instanceof CustomerName) {
       if (skip == idx) return (CustomerName) child; else skip++;
        }
      }
  return null;
    }
    
    public CallType firstGate() { return (CallType) gateAt(0); }
    public CallType gateAt(int idx) {
  int skip;
  skip = 0;
  if (null != children)
      for (java.util.Iterator i=children.iterator(); i.hasNext();) {
        Object child = i.next();
        if (child instanceof CallType) {
       if (skip == idx) return (CallType) child; else skip++;
        }
      }
  return null;
    }
    
    public DeviceType firstHandle() { return (DeviceType) handleAt(0); }
    public DeviceType handleAt(int idx) {
  int skip;
  skip = 0;
  if (null != children)
      for (java.util.Iterator i=children.iterator(); i.hasNext();) {
        Object child = i.next();
        if (child instanceof DeviceType) {
       if (skip == idx) return (DeviceType) child; else skip++;
        }
      }
  return null;
    }
    
    public CallManner firstLabel() { return (CallManner) labelAt(0); }
    public CallManner labelAt(int idx) {
  int skip;
  skip = 0;
  if (null != children)
      for (java.util.Iterator i=children.iterator(); i.hasNext();) {
        Object child = i.next();
        if (child instanceof CallManner) {
       if (skip == idx) return (CallManner) child; else skip++;
        }
      }
  return null;
    }
    
    public IEAgentID firstRange() { return (IEAgentID) rangeAt(0); }
    public IEAgentID rangeAt(int idx) {
  int skip;
  skip = 0;
  if (null != children)
      for (java.util.Iterator i=children.iterator(); i.hasNext();) {
        Object child = i.next();
        if (child instanceof IEAgentID) {
       if (skip == idx) return (IEAgentID) child; else skip++;
        }
      }
  return null;
    }
    
    public CallForwardDn firstCallForwardDn() { return (CallForwardDn) callForwardDnAt(0); }
    public CallForwardDn callForwardDnAt(int idx) {
  int skip;
  skip = 0;
  if (null != children)
      for (java.util.Iterator i=children.iterator(); i.hasNext();) {
        Object child = i.next();
        if (child instanceof CallForwardDn) {
       if (skip == idx) return (CallForwardDn) child; else skip++;
        }
      }
  return null;
    }
    
    public DirectoryNumber firstEntry() { return (DirectoryNumber) entryAt(0); }
    public DirectoryNumber entryAt(int idx) {
  int skip;
  skip = 0;
  if (null != children)
      for (java.util.Iterator i=children.iterator(); i.hasNext();) {
        Object child = i.next();
        if (child instanceof DirectoryNumber) {
       if (skip == idx) return (DirectoryNumber) child; else skip++;
        }
      }
  return null;
    }
    
    public PositionIdElement firstKeyValue() { return (PositionIdElement) keyValueAt(0); }
    public PositionIdElement keyValueAt(int idx) {
  int skip;
  skip = 0;
  if (null != children)
      for (java.util.Iterator i=children.iterator(); i.hasNext();) {
        Object child = i.next();
        if (child instanceof PositionIdElement) {
       if (skip == idx) return (PositionIdElement) child; else skip++;
        }
      }
  return null;
    }
    
    public IETransferredPartyDNIS firstDigits() { return (IETransferredPartyDNIS) digitsAt(0); }
    public IETransferredPartyDNIS digitsAt(int idx) {
  int skip;
  skip = 0;
  if (null != children)
      for (java.util.Iterator i=children.iterator(); i.hasNext();) {
        Object child = i.next();
        if (child instanceof IETransferredPartyDNIS) {
       if (skip == idx) return (IETransferredPartyDNIS) child; else skip++;
        }
      }
  return null;
    }
    
    public IEPolling firstChannel() { return (IEPolling) channelAt(0); }
    public IEPolling channelAt(int idx) {
  int skip;
  skip = 0;
  if (null != children)
      for (java.util.Iterator i=children.iterator(); i.hasNext();) {
        Object child = i.next();
        if (child instanceof IEPolling) {
       if (skip == idx) return (IEPolling) child; else skip++;
        }
      }
  return null;
    }
    
    public IERouteMember firstQuota() { return (IERouteMember) quotaAt(0); }
    public IERouteMember quotaAt(int idx) {
  int skip;
  skip = 0;
  if (null != children)
      for (java.util.Iterator i=children.iterator(); i.hasNext();) {
        Object child = i.next();
        if (child instanceof IERouteMember) {
       if (skip == idx) return (IERouteMember) child; else skip++;
        }
      }
  return null;
    }
    
    public IEControlledDn firstTransfer() { return (IEControlledDn) transferAt(0); }
    public IEControlledDn transferAt(int idx) {
  int skip;
  skip = 0;
  if (null != children)
      for (java.util.Iterator i=children.iterator(); i.hasNext();) {
        Object child = i.next();
        if (child instanceof IEControlledDn) {
       if (skip == idx) return (IEControlledDn) child; else skip++;
        }
      }
  return null;
    }
    
    public DnisElement firstTimestamp() { return (DnisElement) timestampAt(0); }
    public DnisElement timestampAt(int idx) {
  int skip;
  skip = 0;
  if (null != children)
      for (java.util.Iterator i=children.iterator(); i.hasNext();) {
        Object child = i.next();
        if (child instanceof DnisElement) {
       if (skip == idx) return (DnisElement) child; else skip++;
        }
      }
  return null;
    }
    
    public CallStatus firstMedia() { return (CallStatus) mediaAt(0); }
    public CallStatus mediaAt(int idx) {
  int skip;
  skip = 0;
  if (null != children)
      for (java.util.Iterator i=children.iterator(); i.hasNext();) {
        Object child = i.next();
        if (child instanceof CallStatus) {
       if (skip == idx) return (CallStatus) child; else skip++;
        }
      }
  return null;
    }
    
    public IEResource firstAcquireBody() { return (IEResource) acquireBodyAt(0); }
    public IEResource acquireBodyAt(int idx) {
  int skip;
  skip = 0;
  if (null != children)
      for (java.util.Iterator i=children.iterator(); i.hasNext();) {
        Object child = i.next();
        if (child instanceof IEResource) {
       if (skip == idx) return (IEResource) child; else skip++;
        }
      }
  return null;
    }
    
    public ExtraFieldsElement firstReason() { return (ExtraFieldsElement) reasonAt(0); }
    public ExtraFieldsElement reasonAt(int idx) {
  int skip;
  skip = 0;
  if (null != children)
      for (java.util.Iterator i=children.iterator(); i.hasNext();) {
        Object child = i.next();
        if (child instanceof ExtraFieldsElement) {
       if (skip == idx) return (ExtraFieldsElement) child; else skip++;
        }
      }
  return null;
    }
    
    public UnknownElements firstEvent() { return (UnknownElements) eventAt(0); }
    public UnknownElements eventAt(int idx) {
  int skip;
  skip = 0;
  if (null != children)
      for (java.util.Iterator i=children.iterator(); i.hasNext();) {
        Object child = i.next();
        if (child instanceof UnknownElements) {
       if (skip == idx) return (UnknownElements) child; else skip++;
        }
      }
  return null;
    }
    

    /**
     * encode() -- serialization
     *
     * Encode the message into a byte array.
     */
  public byte[] encode() {
    byte[] result;
    byte[] header;
    byte[] body;
    int length;
    
    header = new byte[]{(byte)0x0d, (byte)0x10, (byte)0x00};
    body = new byte[0];

    body = ByteUtil.concat(body, encodeChildren());

    length = body.length + header.length;
    result = new byte[0];
    result = ByteUtil.concat(result, header);
    result = ByteUtil.concat(result, body);
    return result;
  }

    /**
     * decode() -- deserialization
     *
     * parse the raw data and populate this document.
     */
  public int decode(byte[] raw) {
    return this.decodeAt(raw, 0);
  }

  public int decodeAt(byte[] raw, int _ptr) {
    int cursor;
    int length;
    
    cursor = _ptr;

    // Header Tag
    cursor = cursor + 3;
    int header_size = 3;
    
    // Payload
    length = raw.length - cursor;
    byte[] body = new byte[length];
    for (int i=0; i < length; i++)
      body[i] = raw[cursor++];
    int body_ptr = 0;
    
    // Iterate over child TLV elements
    body_ptr = body_ptr + parseChildren(body, body_ptr);

    return cursor - _ptr;
  }

    /**
     * encodeChildren()
     * Encode Child elements.
     */
  private byte[] encodeChildren() {
    if (!hasBody) return new byte[0];
    byte[] bytes = new byte[0];
    if (children == null) return bytes;
    for (java.util.Iterator i=children.iterator(); i.hasNext();) {
      Object child = i.next();
      TlvElement elem = (TlvElement) child;
      bytes = ByteUtil.concat(bytes, elem.encode());
    }
    return bytes;
  }


    /**
     * parseChildren()
     * Parse Child elements.
     */
  private int parseChildren(byte[] raw, int ptr) {
    int incr = 0;
    children = new java.util.LinkedList();
    hasBody = true;
    boolean parsing = true;
    // Decode children until no further element can be created
    while (parsing) {
      TlvElement elem = ElementFactory.createElement(raw, ptr + incr );
      if( elem == null)  
        parsing = false;
      else {
        incr = incr + elem.decodeAt(raw, ptr + incr);
        children.add(elem);
      }
    }
    return incr;
  }

  public String toString() {
    return "GiveRingbackResp [0d:10:00]";
  }

    /**
     * getDescription
     *
     * Always empty for this message.
     */
  public String getDescription() {
    return "";
  }

    /**
     * getLabel
     *
     * Return a newline followed by the indented dump.
     */
  public String getLabel() {
    return "\n" + dump(0);
  }
  
  public String dump(int depth) {
    int i;
    String result;
    String pad;
    
    pad = "";
    for (i = 0; i < depth; i++)
      pad = pad + "  ";
    
    result = pad + "GiveRingbackResp [0d:10:00]";
    result = result + "\n";

    if (hasBody && children != null)
      for (java.util.Iterator j=children.iterator(); j.hasNext();)
      result = result + ((TlvElement)j.next()).dump(depth + 1);
    
    return result;
  }

  public static String emptyDescription(GiveRingbackResp self) { return ""; }


}
