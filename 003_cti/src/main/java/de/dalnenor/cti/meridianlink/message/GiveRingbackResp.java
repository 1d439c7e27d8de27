/*
 * Represents a message made of the fixed three-byte header 0x0d 0x10 0x00 followed by a run of TLV
 * elements held, in wire order, in the children list. encode writes the header and then each
 * child's own encoding in list order. decodeAt skips the header unchecked, copies all remaining
 * bytes, and lets parseChildren ask ElementFactory for element after element until it returns
 * null. The typed accessors all scan that same list with instanceof and return the n-th child of
 * one type. Every list entry must be a TlvElement, because encoding and dumping cast each one.
 */
package de.dalnenor.cti.meridianlink.message;

/**
 * GiveRingbackResp [0d:10:00]
 */
public class GiveRingbackResp implements MessageConstants, InformationElement {

    // Body
  private java.util.List children;
  private boolean parsed = false;
  /**
   * Gates encodeChildren and dump; it starts true, and both setChildren and parseChildren set it
   * true again.
   */
  private boolean hasBody = true;

    /**
     * Keeps the caller's list object itself, so later changes to that list appear in encode and
     * dump. A null list makes encode return only the header and dump print only the title line.
     */
    public void setChildren(java.util.List value) { children = value; hasBody = true; }
    public java.util.List getChildren() { return children; }
    /**
     * Unlike the indexed accessors, this does not test for null, so calling it while children is
     * still null (before setChildren or decode) throws NullPointerException.
     */
    public java.util.Iterator childIterator() { return children.iterator(); }
    /**
     * Returns the first IECause child, or null when there is none.
     */
    public IECause firstIECause() { return ieCauseAt(0); }
    /**
     * With children [IECause a, ResultElement r, IECause b], ieCauseAt(1) meets a while skip is 0
     * and raises skip to 1, passes over r, then returns b; ieCauseAt(2) runs off the end and
     * returns null.
     */
    public IECause ieCauseAt(int idx) {
  int skip;
  skip = 0;
  // A null list, as before any setChildren or decode, gives null instead of an exception.
  if (null != children)
      for (java.util.Iterator i=children.iterator(); i.hasNext();) {
        Object child = i.next();
        if (child instanceof IECause) {
       // skip counts only children of this type, so elements of other types in between never shift
       // the index. A negative idx never equals skip and therefore yields null.
       if (skip == idx) return (IECause) child; else skip++;
        }
      }
  return null;
    }
    
    public ResultElement firstResultElement() { return resultElementAt(0); }
    /**
     * Same counting scan, restricted to ResultElement: for [ResultElement r1, IECause c,
     * ResultElement r2], resultElementAt(1) returns r2, while resultElementAt(0) and
     * firstResultElement both return r1.
     */
    public ResultElement resultElementAt(int idx) {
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
    
    public ThisDeviceDn firstThisDeviceDn() { return thisDeviceDnAt(0); }
    /**
     * Each call walks children from the start, so reading all ThisDeviceDn entries by raising idx
     * from 0 until null costs one pass of the list per index.
     */
    public ThisDeviceDn thisDeviceDnAt(int idx) {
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
    
    public OriginationAddr firstOriginationAddr() { return originationAddrAt(0); }
    /**
     * The list order is the order in which parseChildren appended elements, which is their order
     * in the received bytes, so originationAddrAt(0) is the first OriginationAddr on the wire.
     */
    public OriginationAddr originationAddrAt(int idx) {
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
    
    public DestinationAddr firstDestinationAddr() { return destinationAddrAt(0); }
    public DestinationAddr destinationAddrAt(int idx) {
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
    
    public ThisDeviceStatus firstThisDeviceStatus() { return thisDeviceStatusAt(0); }
    /**
     * instanceof also accepts subclasses of ThisDeviceStatus, and such children count toward idx
     * too.
     */
    public ThisDeviceStatus thisDeviceStatusAt(int idx) {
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
    
    /**
     * firstOtherDeviceDn is just otherDeviceDnAt(0), so it also returns null when children is null
     * or holds no OtherDeviceDn.
     */
    public OtherDeviceDn firstOtherDeviceDn() { return otherDeviceDnAt(0); }
    public OtherDeviceDn otherDeviceDnAt(int idx) {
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
    
    public TransferredPartyDN firstTransferredPartyDN() { return transferredPartyDNAt(0); }
    public TransferredPartyDN transferredPartyDNAt(int idx) {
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
    
    public IECallID firstIECallID() { return ieCallIDAt(0); }
    /**
     * Only children that are instances of IECallID are counted here; an element of another call-id
     * class is found by its own accessor and not by this one, unless it is also an IECallID.
     */
    public IECallID ieCallIDAt(int idx) {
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
    
    public TransferredPartyCallId firstTransferredPartyCallId() { return transferredPartyCallIdAt(0); }
    /**
     * The returned object is the entry held in the list, not a copy, so changing it changes what a
     * later encode writes.
     */
    public TransferredPartyCallId transferredPartyCallIdAt(int idx) {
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
    
    public ConferencedPartyCallId firstConferencedPartyCallId() { return conferencedPartyCallIdAt(0); }
    public ConferencedPartyCallId conferencedPartyCallIdAt(int idx) {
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
    
    public NetworkCallIdElement firstNetworkCallIdElement() { return networkCallIdElementAt(0); }
    public NetworkCallIdElement networkCallIdElementAt(int idx) {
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
    
    public IENetworkTransferCallID firstIENetworkTransferCallID() { return ieNetworkTransferCallIDAt(0); }
    public IENetworkTransferCallID ieNetworkTransferCallIDAt(int idx) {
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
    
    /**
     * Returns null both when the list is null and when it holds fewer than idx + 1 TimeStamp
     * children, so the result alone does not tell these cases apart.
     */
    public TimeStamp firstTimeStamp() { return timeStampAt(0); }
    public TimeStamp timeStampAt(int idx) {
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
    
    public CallEvent firstCallEvent() { return callEventAt(0); }
    public CallEvent callEventAt(int idx) {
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
    
    public ConnectionStatus firstConnectionStatus() { return connectionStatusAt(0); }
    /**
     * The loop returns at the match whose position equals idx, so later entries of the same type
     * are not visited.
     */
    public ConnectionStatus connectionStatusAt(int idx) {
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
    
    public IEOriginationTN firstOriginationTn() { return originationTnAt(0); }
    public IEOriginationTN originationTnAt(int idx) {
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
    
    public IEDestinationTN firstIEDestinationTN() { return ieDestinationTNAt(0); }
    public IEDestinationTN ieDestinationTNAt(int idx) {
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
    
    public ThisDeviceTn firstThisDeviceTn() { return thisDeviceTnAt(0); }
    public ThisDeviceTn thisDeviceTnAt(int idx) {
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
    
    public IEOtherDeviceTN firstIEOtherDeviceTN() { return ieOtherDeviceTNAt(0); }
    public IEOtherDeviceTN ieOtherDeviceTNAt(int idx) {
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
    
    public TransferredPartyNumber firstTransferredPartyNumber() { return transferredPartyNumberAt(0); }
    public TransferredPartyNumber transferredPartyNumberAt(int idx) {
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
    
    public AssociatedDnList firstAssociatedDnList() { return associatedDnListAt(0); }
    /**
     * idx counts AssociatedDnList children of this message only; anything nested inside such a
     * child is not searched.
     */
    public AssociatedDnList associatedDnListAt(int idx) {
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
    
    public IeApplicationProtocol firstIeApplicationProtocol() { return ieApplicationProtocolAt(0); }
    public IeApplicationProtocol ieApplicationProtocolAt(int idx) {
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
    
    public ApplicationIdElement firstApplicationIdElement() { return applicationIdElementAt(0); }
    public ApplicationIdElement applicationIdElementAt(int idx) {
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
    
    public IEHostName firstIEHostName() { return ieHostNameAt(0); }
    public IEHostName ieHostNameAt(int idx) {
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
    
    public ServiceIdList firstServiceIdList() { return serviceIdListAt(0); }
    public ServiceIdList serviceIdListAt(int idx) {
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
    
    public MachineName firstMachineName() { return machineNameAt(0); }
    public MachineName machineNameAt(int idx) {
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
    
    public CustomerName firstCustomerName() { return customerNameAt(0); }
    public CustomerName customerNameAt(int idx) {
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
    
    public CallType firstCallType() { return callTypeAt(0); }
    public CallType callTypeAt(int idx) {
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
    
    public DeviceType firstDeviceType() { return deviceTypeAt(0); }
    public DeviceType deviceTypeAt(int idx) {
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
    
    public CallManner firstCallManner() { return callMannerAt(0); }
    public CallManner callMannerAt(int idx) {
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
    
    public IEAgentID firstIEAgentID() { return ieAgentIDAt(0); }
    public IEAgentID ieAgentIDAt(int idx) {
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
    
    /**
     * Yields a CallForwardDn whose getDnValue returns the DN text taken from that element's value
     * bytes on decode.
     */
    public CallForwardDn firstCallForwardDn() { return callForwardDnAt(0); }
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
    
    public DirectoryNumber firstDirectoryNumber() { return directoryNumberAt(0); }
    public DirectoryNumber directoryNumberAt(int idx) {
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
    
    public PositionIdElement firstPositionIdElement() { return positionIdElementAt(0); }
    public PositionIdElement positionIdElementAt(int idx) {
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
    
    public IETransferredPartyDNIS firstIETransferredPartyDNIS() { return ieTransferredPartyDNISAt(0); }
    public IETransferredPartyDNIS ieTransferredPartyDNISAt(int idx) {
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
    
    public IEPolling firstIEPolling() { return iePollingAt(0); }
    public IEPolling iePollingAt(int idx) {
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
    
    public IERouteMember firstIERouteMember() { return ieRouteMemberAt(0); }
    public IERouteMember ieRouteMemberAt(int idx) {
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
    
    public IEControlledDn firstIEControlledDn() { return ieControlledDnAt(0); }
    public IEControlledDn ieControlledDnAt(int idx) {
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
    
    public DnisElement firstDnisElement() { return dnisElementAt(0); }
    public DnisElement dnisElementAt(int idx) {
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
    
    public CallStatus firstCallStatus() { return callStatusAt(0); }
    public CallStatus callStatusAt(int idx) {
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
    
    /**
     * Filters on IEResource, the same element type that Acquire carries as its single payload.
     */
    public IEResource firstIEResource() { return ieResourceAt(0); }
    public IEResource ieResourceAt(int idx) {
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
    
    public ExtraFieldsElement firstExtraFieldsElement() { return extraFieldsElementAt(0); }
    public ExtraFieldsElement extraFieldsElementAt(int idx) {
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
    
    public UnknownElements firstUnknownElements() { return unknownElementsAt(0); }
    public UnknownElements unknownElementsAt(int idx) {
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
    
    // These three bytes match the [0d:10:00] shown by toString and dump. decodeAt skips the same
    // three bytes without comparing them, so a different header would still be parsed as this
    // message.
    header = new byte[]{(byte)0x0d, (byte)0x10, (byte)0x00};
    body = new byte[0];

    // The body has no count or total length of its own; each child's encoding follows the previous
    // one directly.
    body = ByteUtil.concat(body, encodeChildren());

    length = body.length + header.length;
    result = new byte[0];
    // The header comes first, then the children, giving 3 + body length bytes in all.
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
    // Parses from offset 0 and returns the same count as decodeAt, so the result equals raw.length
    // whenever decoding completes.
    return this.decodeAt(raw, 0);
  }

  /**
   * For an 11-byte raw and _ptr 0, the cursor moves past the 3 header bytes and the remaining 8
   * become the body. The method returns 11, regardless of how many of those bytes the children
   * actually used.
   */
  public int decodeAt(byte[] raw, int _ptr) {
    int cursor;
    int length;
    
    cursor = _ptr;

    // Header Tag
    cursor = cursor + 3;
    int header_size = 3;
    
    // Payload
    length = raw.length - cursor;
    // If fewer than three bytes remain after _ptr, length is negative and this allocation throws
    // NegativeArraySizeException.
    byte[] body = new byte[length];
    // Copying into a fresh array lets the child decoders work at offsets counted from 0 inside the
    // body.
    for (int i=0; i < length; i++)
      body[i] = raw[cursor++];
    int body_ptr = 0;
    
    // Iterate over child TLV elements
    body_ptr = body_ptr + parseChildren(body, body_ptr);

    // This is always raw.length - _ptr, since the copy loop advanced cursor to the end of raw; the
    // count from parseChildren is not used in the result.
    return cursor - _ptr;
  }

    /**
     * encodeChildren()
     * Encode Child elements.
     */
  private byte[] encodeChildren() {
    // With hasBody false, or with children null on the next check, the message encodes to the
    // header alone.
    if (!hasBody) return new byte[0];
    byte[] bytes = new byte[0];
    if (children == null) return bytes;
    // Children are written in list order, which for a decoded message is the received order, so
    // decode followed by encode keeps the element sequence.
    for (java.util.Iterator i=children.iterator(); i.hasNext();) {
      Object child = i.next();
      // A list entry that is not a TlvElement raises ClassCastException here, so setChildren must
      // only be given TlvElement objects.
      TlvElement elem = (TlvElement) child;
      // For a CallForwardDn child, this appends its tag 0x45, its length byte and the DN bytes.
      bytes = ByteUtil.concat(bytes, elem.encode());
    }
    return bytes;
  }


    /**
     * parseChildren()
     * Parse Child elements.
     */
  private int parseChildren(byte[] raw, int ptr) {
    // incr is both the running offset from ptr and the total returned, so after the loop it is the
    // number of body bytes the children consumed.
    int incr = 0;
    // Each decode replaces the list with a new LinkedList, dropping children from any earlier set
    // or decode; a list given earlier to setChildren is itself left unchanged.
    children = new java.util.LinkedList();
    hasBody = true;
    // parsing stays true until the factory returns null; no other condition ends the loop.
    boolean parsing = true;
    // Decode children until no further element can be created
    while (parsing) {
      // The factory sees the bytes at the current offset and returns null to end the loop; any
      // element it creates is then decoded from that same offset.
      TlvElement elem = ElementFactory.createElement(raw, ptr + incr );
      if( elem == null)  
        parsing = false;
      else {
        // decodeAt returns the bytes the element consumed, which moves the offset to where the
        // next element starts; for a CallForwardDn holding "1234" that is 6.
        incr = incr + elem.decodeAt(raw, ptr + incr);
        // Elements are appended only after decoding, so the list keeps wire order.
        children.add(elem);
      }
    }
    return incr;
  }

  /**
   * Fixed text naming the message and its header bytes; it leaves out the children, which dump and
   * getLabel show.
   */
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
    // Each depth level adds two spaces. At depth 0 the title has no indent, and the children are
    // dumped at depth 1 with two spaces, their own contents deeper still.
    for (i = 0; i < depth; i++)
      pad = pad + "  ";
    
    // The title line always appears, even when there are no children.
    result = pad + "GiveRingbackResp [0d:10:00]";
    result = result + "\n";

    // Each child's dump is appended in list order at depth + 1. The cast means a non-TlvElement
    // entry fails here, as it does in encodeChildren.
    if (hasBody && children != null)
      for (java.util.Iterator j=children.iterator(); j.hasNext();)
      result = result + ((TlvElement)j.next()).dump(depth + 1);
    
    return result;
  }

  /**
   * Ignores its argument and returns the empty string for any value, null included.
   */
  public static String emptyDescription(GiveRingbackResp self) { return ""; }


}
