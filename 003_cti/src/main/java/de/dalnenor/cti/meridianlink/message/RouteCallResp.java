/*
 * Holds a message as an ordered list of TLV elements. encode writes a fixed three-byte header
 * followed by each element's own encoding, in list order. decodeAt skips that header and rebuilds
 * the list: ElementFactory creates an element for each offset, and that element decodes itself and
 * reports how far to advance. The typed getters all scan the same shared list to find the n-th
 * element of one class. The valid flag decides whether the elements take part in encoding and
 * dumping, and both setElements and decoding replace the list and set valid to true.
 */
package de.dalnenor.cti.meridianlink.message;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class RouteCallResp
  implements MessageConstants, InformationElement
{

  /**
   * Shared by every getter, encodeElements, decodeElements and dump. It is null until setElements
   * or a decode runs; the getters and encoders treat null as empty, but iterator() does not.
   */
  private List elements;
  /**
   * valid gates encodeElements and dump, and setElements and decodeElements both set it to true.
   * When it is false, the message encodes as the header alone and dumps as its title line only.
   */
  private boolean 
    modified = false,
          valid = true;

  // begin setter/getter
  //

  public void setElements(List elements) {
    // Stores the caller's list reference itself, so later changes the caller makes to that list
    // show up in encode, dump and the getters. Entries must be TlvElement, or the casts elsewhere
    // throw ClassCastException.
    this.elements = elements;
    this.valid = true;
  }

  public List getElements() {return (elements);}

  /**
   * Throws NullPointerException while elements is still null, unlike the getters, which return
   * null in that case.
   */
  public Iterator iterator() { return (elements.iterator()); }

  // where more than one possible return each occurrence has an index parameter
  // element getters
  //

  public IECause getIECause() {
    // Each getter without an index calls its At variant with index 0, which gives the first
    // matching element in list order.
    return (getIECauseAt(0));
  }

  /**
   * Returns the i-th IECause, counting only IECause entries and starting at zero. For the list
   * [IECause a, TimeStamp, IECause b], index 1 skips the TimeStamp, sees k go from 0 to 1, and
   * returns b. Returns null when the list is null or holds too few matches.
   */
  public IECause getIECauseAt(int i) {
    int k = 0;

    if (elements != null) {
      Iterator iter = elements.iterator();

      while (iter.hasNext()) {
        TlvElement e = (TlvElement) iter.next();

        // k advances only on a type match, so entries of other types never shift the index.
        if (e instanceof IECause) {
          if (k == i) {
            return ((IECause) e);
          }

          k++;
        }
      }
    }

    return (null);
  }

  public ResultElement getResultElement() {
    return (getResultElementAt(0));
  }

  /**
   * Each call scans the list from the start. Fetching every match by calling with 0, 1, 2 and so
   * on therefore costs time quadratic in the list length.
   */
  public ResultElement getResultElementAt(int i) {
    int k = 0;

    if (elements != null) {
      Iterator iter = elements.iterator();

      while (iter.hasNext()) {
        TlvElement e = (TlvElement) iter.next();

        // instanceof also matches subclasses of ResultElement, so a subclass instance counts
        // toward the index here too.
        if (e instanceof ResultElement) {
          if (k == i) {
            return ((ResultElement) e);
          }

          k++;
        }
      }
    }

    return (null);
  }

  public ThisDeviceDn getThisDeviceDn() {
    return (getThisDeviceDnAt(0));
  }

  /**
   * A negative i never equals k, so the loop runs to the end and null is returned.
   */
  public ThisDeviceDn getThisDeviceDnAt(int i) {
    int k = 0;

    if (elements != null) {
      Iterator iter = elements.iterator();

      while (iter.hasNext()) {
        TlvElement e = (TlvElement) iter.next();

        if (e instanceof ThisDeviceDn) {
          if (k == i) {
            return ((ThisDeviceDn) e);
          }

          k++;
        }
      }
    }

    return (null);
  }

  public OriginationAddr getOriginationAddr() {
    return (getOriginationAddrAt(0));
  }

  public OriginationAddr getOriginationAddrAt(int i) {
    int k = 0;

    if (elements != null) {
      Iterator iter = elements.iterator();

      while (iter.hasNext()) {
        TlvElement e = (TlvElement) iter.next();

        if (e instanceof OriginationAddr) {
          if (k == i) {
            return ((OriginationAddr) e);
          }

          k++;
        }
      }
    }

    return (null);
  }

  public DestinationAddr getDestinationAddr() {
    return (getDestinationAddrAt(0));
  }

  public DestinationAddr getDestinationAddrAt(int i) {
    int k = 0;

    if (elements != null) {
      Iterator iter = elements.iterator();

      while (iter.hasNext()) {
        TlvElement e = (TlvElement) iter.next();

        if (e instanceof DestinationAddr) {
          if (k == i) {
            return ((DestinationAddr) e);
          }

          k++;
        }
      }
    }

    return (null);
  }

  public ThisDeviceStatus getThisDeviceStatus() {
    return (getThisDeviceStatusAt(0));
  }

  public ThisDeviceStatus getThisDeviceStatusAt(int i) {
    int k = 0;

    if (elements != null) {
      Iterator iter = elements.iterator();

      while (iter.hasNext()) {
        TlvElement e = (TlvElement) iter.next();

        if (e instanceof ThisDeviceStatus) {
          if (k == i) {
            return ((ThisDeviceStatus) e);
          }

          k++;
        }
      }
    }

    return (null);
  }

  public OtherDeviceDn getOtherDeviceDn() {
    return (getOtherDeviceDnAt(0));
  }

  /**
   * A null result cannot tell a missing element from a null list. Callers that must tell the two
   * apart check getElements() first.
   */
  public OtherDeviceDn getOtherDeviceDnAt(int i) {
    int k = 0;

    if (elements != null) {
      Iterator iter = elements.iterator();

      while (iter.hasNext()) {
        TlvElement e = (TlvElement) iter.next();

        if (e instanceof OtherDeviceDn) {
          if (k == i) {
            return ((OtherDeviceDn) e);
          }

          k++;
        }
      }
    }

    return (null);
  }

  public TransferredPartyDN getTransferredPartyDN() {
    return (getTransferredPartyDNAt(0));
  }

  public TransferredPartyDN getTransferredPartyDNAt(int i) {
    int k = 0;

    if (elements != null) {
      Iterator iter = elements.iterator();

      while (iter.hasNext()) {
        TlvElement e = (TlvElement) iter.next();

        if (e instanceof TransferredPartyDN) {
          if (k == i) {
            return ((TransferredPartyDN) e);
          }

          k++;
        }
      }
    }

    return (null);
  }

  public IECallID getIECallID() {
    return (getIECallIDAt(0));
  }

  /**
   * When two IECallID entries were decoded, index 0 returns the one nearer the start of the byte
   * stream, because decodeElements appends elements in wire order.
   */
  public IECallID getIECallIDAt(int i) {
    int k = 0;

    if (elements != null) {
      Iterator iter = elements.iterator();

      while (iter.hasNext()) {
        TlvElement e = (TlvElement) iter.next();

        if (e instanceof IECallID) {
          if (k == i) {
            return ((IECallID) e);
          }

          k++;
        }
      }
    }

    return (null);
  }

  public TransferredPartyCallId getTransferredPartyCallId() {
    return (getTransferredPartyCallIdAt(0));
  }

  public TransferredPartyCallId getTransferredPartyCallIdAt(int i) {
    int k = 0;

    if (elements != null) {
      Iterator iter = elements.iterator();

      while (iter.hasNext()) {
        TlvElement e = (TlvElement) iter.next();

        if (e instanceof TransferredPartyCallId) {
          if (k == i) {
            return ((TransferredPartyCallId) e);
          }

          k++;
        }
      }
    }

    return (null);
  }

  public ConferencedPartyCallId getConferencedPartyCallId() {
    return (getConferencedPartyCallIdAt(0));
  }

  public ConferencedPartyCallId getConferencedPartyCallIdAt(int i) {
    int k = 0;

    if (elements != null) {
      Iterator iter = elements.iterator();

      while (iter.hasNext()) {
        TlvElement e = (TlvElement) iter.next();

        if (e instanceof ConferencedPartyCallId) {
          if (k == i) {
            return ((ConferencedPartyCallId) e);
          }

          k++;
        }
      }
    }

    return (null);
  }

  public NetworkCallIdElement getNetworkCallIdElement() {
    return (getNetworkCallIdElementAt(0));
  }

  /**
   * Each entry is cast to TlvElement before the type test. A non-TlvElement entry added through
   * setElements therefore aborts the search with ClassCastException, even when a match would come
   * later.
   */
  public NetworkCallIdElement getNetworkCallIdElementAt(int i) {
    int k = 0;

    if (elements != null) {
      Iterator iter = elements.iterator();

      while (iter.hasNext()) {
        TlvElement e = (TlvElement) iter.next();

        if (e instanceof NetworkCallIdElement) {
          if (k == i) {
            return ((NetworkCallIdElement) e);
          }

          k++;
        }
      }
    }

    return (null);
  }

  public IENetworkTransferCallID getIENetworkTransferCallID() {
    return (getIENetworkTransferCallIDAt(0));
  }

  public IENetworkTransferCallID getIENetworkTransferCallIDAt(int i) {
    int k = 0;

    if (elements != null) {
      Iterator iter = elements.iterator();

      while (iter.hasNext()) {
        TlvElement e = (TlvElement) iter.next();

        if (e instanceof IENetworkTransferCallID) {
          if (k == i) {
            return ((IENetworkTransferCallID) e);
          }

          k++;
        }
      }
    }

    return (null);
  }

  public TimeStamp getTimeStamp() {
    return (getTimeStampAt(0));
  }

  public TimeStamp getTimeStampAt(int i) {
    int k = 0;

    if (elements != null) {
      Iterator iter = elements.iterator();

      while (iter.hasNext()) {
        TlvElement e = (TlvElement) iter.next();

        if (e instanceof TimeStamp) {
          if (k == i) {
            return ((TimeStamp) e);
          }

          k++;
        }
      }
    }

    return (null);
  }

  public CallEvent getCallEvent() {
    return (getCallEventAt(0));
  }

  public CallEvent getCallEventAt(int i) {
    int k = 0;

    if (elements != null) {
      Iterator iter = elements.iterator();

      while (iter.hasNext()) {
        TlvElement e = (TlvElement) iter.next();

        if (e instanceof CallEvent) {
          if (k == i) {
            return ((CallEvent) e);
          }

          k++;
        }
      }
    }

    return (null);
  }

  public ConnectionStatus getConnectionStatus() {
    return (getConnectionStatusAt(0));
  }

  /**
   * The list is neither copied nor locked. If another thread changes the LinkedList built by
   * decodeElements while this loop runs, the iterator can throw ConcurrentModificationException.
   */
  public ConnectionStatus getConnectionStatusAt(int i) {
    int k = 0;

    if (elements != null) {
      Iterator iter = elements.iterator();

      while (iter.hasNext()) {
        TlvElement e = (TlvElement) iter.next();

        if (e instanceof ConnectionStatus) {
          if (k == i) {
            return ((ConnectionStatus) e);
          }

          k++;
        }
      }
    }

    return (null);
  }

  public IEOriginationTN getIEOriginationTN() {
    return (getIEOriginationTNAt(0));
  }

  public IEOriginationTN getIEOriginationTNAt(int i) {
    int k = 0;

    if (elements != null) {
      Iterator iter = elements.iterator();

      while (iter.hasNext()) {
        TlvElement e = (TlvElement) iter.next();

        if (e instanceof IEOriginationTN) {
          if (k == i) {
            return ((IEOriginationTN) e);
          }

          k++;
        }
      }
    }

    return (null);
  }

  public IEDestinationTN getIEDestinationTN() {
    return (getIEDestinationTNAt(0));
  }

  public IEDestinationTN getIEDestinationTNAt(int i) {
    int k = 0;

    if (elements != null) {
      Iterator iter = elements.iterator();

      while (iter.hasNext()) {
        TlvElement e = (TlvElement) iter.next();

        if (e instanceof IEDestinationTN) {
          if (k == i) {
            return ((IEDestinationTN) e);
          }

          k++;
        }
      }
    }

    return (null);
  }

  public ThisDeviceTn getThisDeviceTn() {
    return (getThisDeviceTnAt(0));
  }

  public ThisDeviceTn getThisDeviceTnAt(int i) {
    int k = 0;

    if (elements != null) {
      Iterator iter = elements.iterator();

      while (iter.hasNext()) {
        TlvElement e = (TlvElement) iter.next();

        if (e instanceof ThisDeviceTn) {
          if (k == i) {
            return ((ThisDeviceTn) e);
          }

          k++;
        }
      }
    }

    return (null);
  }

  public IEOtherDeviceTN getIEOtherDeviceTN() {
    return (getIEOtherDeviceTNAt(0));
  }

  public IEOtherDeviceTN getIEOtherDeviceTNAt(int i) {
    int k = 0;

    if (elements != null) {
      Iterator iter = elements.iterator();

      while (iter.hasNext()) {
        TlvElement e = (TlvElement) iter.next();

        if (e instanceof IEOtherDeviceTN) {
          if (k == i) {
            return ((IEOtherDeviceTN) e);
          }

          k++;
        }
      }
    }

    return (null);
  }

  public TransferredPartyNumber getTransferredPartyNumber() {
    return (getTransferredPartyNumberAt(0));
  }

  public TransferredPartyNumber getTransferredPartyNumberAt(int i) {
    int k = 0;

    if (elements != null) {
      Iterator iter = elements.iterator();

      while (iter.hasNext()) {
        TlvElement e = (TlvElement) iter.next();

        if (e instanceof TransferredPartyNumber) {
          if (k == i) {
            return ((TransferredPartyNumber) e);
          }

          k++;
        }
      }
    }

    return (null);
  }

  public AssociatedDnList getAssociatedDnList() {
    return (getAssociatedDnListAt(0));
  }

  /**
   * Returns the object held in the list, not a copy, so changes made to it alter what encode later
   * writes.
   */
  public AssociatedDnList getAssociatedDnListAt(int i) {
    int k = 0;

    if (elements != null) {
      Iterator iter = elements.iterator();

      while (iter.hasNext()) {
        TlvElement e = (TlvElement) iter.next();

        if (e instanceof AssociatedDnList) {
          if (k == i) {
            return ((AssociatedDnList) e);
          }

          k++;
        }
      }
    }

    return (null);
  }

  public IeApplicationProtocol getIeApplicationProtocol() {
    return (getIeApplicationProtocolAt(0));
  }

  public IeApplicationProtocol getIeApplicationProtocolAt(int i) {
    int k = 0;

    if (elements != null) {
      Iterator iter = elements.iterator();

      while (iter.hasNext()) {
        TlvElement e = (TlvElement) iter.next();

        if (e instanceof IeApplicationProtocol) {
          if (k == i) {
            return ((IeApplicationProtocol) e);
          }

          k++;
        }
      }
    }

    return (null);
  }

  public ApplicationIdElement getApplicationIdElement() {
    return (getApplicationIdElementAt(0));
  }

  public ApplicationIdElement getApplicationIdElementAt(int i) {
    int k = 0;

    if (elements != null) {
      Iterator iter = elements.iterator();

      while (iter.hasNext()) {
        TlvElement e = (TlvElement) iter.next();

        if (e instanceof ApplicationIdElement) {
          if (k == i) {
            return ((ApplicationIdElement) e);
          }

          k++;
        }
      }
    }

    return (null);
  }

  public IEHostName getIEHostName() {
    return (getIEHostNameAt(0));
  }

  public IEHostName getIEHostNameAt(int i) {
    int k = 0;

    if (elements != null) {
      Iterator iter = elements.iterator();

      while (iter.hasNext()) {
        TlvElement e = (TlvElement) iter.next();

        if (e instanceof IEHostName) {
          if (k == i) {
            return ((IEHostName) e);
          }

          k++;
        }
      }
    }

    return (null);
  }

  public ServiceIdList getServiceIdList() {
    return (getServiceIdListAt(0));
  }

  public ServiceIdList getServiceIdListAt(int i) {
    int k = 0;

    if (elements != null) {
      Iterator iter = elements.iterator();

      while (iter.hasNext()) {
        TlvElement e = (TlvElement) iter.next();

        if (e instanceof ServiceIdList) {
          if (k == i) {
            return ((ServiceIdList) e);
          }

          k++;
        }
      }
    }

    return (null);
  }

  public MachineName getMachineName() {
    return (getMachineNameAt(0));
  }

  public MachineName getMachineNameAt(int i) {
    int k = 0;

    if (elements != null) {
      Iterator iter = elements.iterator();

      while (iter.hasNext()) {
        TlvElement e = (TlvElement) iter.next();

        if (e instanceof MachineName) {
          if (k == i) {
            return ((MachineName) e);
          }

          k++;
        }
      }
    }

    return (null);
  }

  public CustomerName getCustomerName() {
    return (getCustomerNameAt(0));
  }

  public CustomerName getCustomerNameAt(int i) {
    int k = 0;

    if (elements != null) {
      Iterator iter = elements.iterator();

      while (iter.hasNext()) {
        TlvElement e = (TlvElement) iter.next();

        if (e instanceof CustomerName) {
          if (k == i) {
            return ((CustomerName) e);
          }

          k++;
        }
      }
    }

    return (null);
  }

  public CallType getCallType() {
    return (getCallTypeAt(0));
  }

  public CallType getCallTypeAt(int i) {
    int k = 0;

    if (elements != null) {
      Iterator iter = elements.iterator();

      while (iter.hasNext()) {
        TlvElement e = (TlvElement) iter.next();

        if (e instanceof CallType) {
          if (k == i) {
            return ((CallType) e);
          }

          k++;
        }
      }
    }

    return (null);
  }

  public DeviceType getDeviceType() {
    return (getDeviceTypeAt(0));
  }

  public DeviceType getDeviceTypeAt(int i) {
    int k = 0;

    if (elements != null) {
      Iterator iter = elements.iterator();

      while (iter.hasNext()) {
        TlvElement e = (TlvElement) iter.next();

        if (e instanceof DeviceType) {
          if (k == i) {
            return ((DeviceType) e);
          }

          k++;
        }
      }
    }

    return (null);
  }

  public CallManner getCallManner() {
    return (getCallMannerAt(0));
  }

  public CallManner getCallMannerAt(int i) {
    int k = 0;

    if (elements != null) {
      Iterator iter = elements.iterator();

      while (iter.hasNext()) {
        TlvElement e = (TlvElement) iter.next();

        if (e instanceof CallManner) {
          if (k == i) {
            return ((CallManner) e);
          }

          k++;
        }
      }
    }

    return (null);
  }

  public IEAgentID getIEAgentID() {
    return (getIEAgentIDAt(0));
  }

  public IEAgentID getIEAgentIDAt(int i) {
    int k = 0;

    if (elements != null) {
      Iterator iter = elements.iterator();

      while (iter.hasNext()) {
        TlvElement e = (TlvElement) iter.next();

        if (e instanceof IEAgentID) {
          if (k == i) {
            return ((IEAgentID) e);
          }

          k++;
        }
      }
    }

    return (null);
  }

  public CallForwardDn getCallForwardDn() {
    return (getCallForwardDnAt(0));
  }

  public CallForwardDn getCallForwardDnAt(int i) {
    int k = 0;

    if (elements != null) {
      Iterator iter = elements.iterator();

      while (iter.hasNext()) {
        TlvElement e = (TlvElement) iter.next();

        if (e instanceof CallForwardDn) {
          if (k == i) {
            return ((CallForwardDn) e);
          }

          k++;
        }
      }
    }

    return (null);
  }

  public DirectoryNumber getDirectoryNumber() {
    return (getDirectoryNumberAt(0));
  }

  public DirectoryNumber getDirectoryNumberAt(int i) {
    int k = 0;

    if (elements != null) {
      Iterator iter = elements.iterator();

      while (iter.hasNext()) {
        TlvElement e = (TlvElement) iter.next();

        if (e instanceof DirectoryNumber) {
          if (k == i) {
            return ((DirectoryNumber) e);
          }

          k++;
        }
      }
    }

    return (null);
  }

  public PositionIdElement getPositionIdElement() {
    return (getPositionIdElementAt(0));
  }

  public PositionIdElement getPositionIdElementAt(int i) {
    int k = 0;

    if (elements != null) {
      Iterator iter = elements.iterator();

      while (iter.hasNext()) {
        TlvElement e = (TlvElement) iter.next();

        if (e instanceof PositionIdElement) {
          if (k == i) {
            return ((PositionIdElement) e);
          }

          k++;
        }
      }
    }

    return (null);
  }

  public IETransferredPartyDNIS getIETransferredPartyDNIS() {
    return (getIETransferredPartyDNISAt(0));
  }

  public IETransferredPartyDNIS getIETransferredPartyDNISAt(int i) {
    int k = 0;

    if (elements != null) {
      Iterator iter = elements.iterator();

      while (iter.hasNext()) {
        TlvElement e = (TlvElement) iter.next();

        if (e instanceof IETransferredPartyDNIS) {
          if (k == i) {
            return ((IETransferredPartyDNIS) e);
          }

          k++;
        }
      }
    }

    return (null);
  }

  public IEPolling getIEPolling() {
    return (getIEPollingAt(0));
  }

  public IEPolling getIEPollingAt(int i) {
    int k = 0;

    if (elements != null) {
      Iterator iter = elements.iterator();

      while (iter.hasNext()) {
        TlvElement e = (TlvElement) iter.next();

        if (e instanceof IEPolling) {
          if (k == i) {
            return ((IEPolling) e);
          }

          k++;
        }
      }
    }

    return (null);
  }

  public IERouteMember getIERouteMember() {
    return (getIERouteMemberAt(0));
  }

  /**
   * Only the position among IERouteMember entries counts. With three route members, index 2
   * returns the last one and index 3 returns null.
   */
  public IERouteMember getIERouteMemberAt(int i) {
    int k = 0;

    if (elements != null) {
      Iterator iter = elements.iterator();

      while (iter.hasNext()) {
        TlvElement e = (TlvElement) iter.next();

        if (e instanceof IERouteMember) {
          if (k == i) {
            return ((IERouteMember) e);
          }

          k++;
        }
      }
    }

    return (null);
  }

  public IEControlledDn getIEControlledDn() {
    return (getIEControlledDnAt(0));
  }

  public IEControlledDn getIEControlledDnAt(int i) {
    int k = 0;

    if (elements != null) {
      Iterator iter = elements.iterator();

      while (iter.hasNext()) {
        TlvElement e = (TlvElement) iter.next();

        if (e instanceof IEControlledDn) {
          if (k == i) {
            return ((IEControlledDn) e);
          }

          k++;
        }
      }
    }

    return (null);
  }

  public DnisElement getDnisElement() {
    return (getDnisElementAt(0));
  }

  public DnisElement getDnisElementAt(int i) {
    int k = 0;

    if (elements != null) {
      Iterator iter = elements.iterator();

      while (iter.hasNext()) {
        TlvElement e = (TlvElement) iter.next();

        if (e instanceof DnisElement) {
          if (k == i) {
            return ((DnisElement) e);
          }

          k++;
        }
      }
    }

    return (null);
  }

  public CallStatus getCallStatus() {
    return (getCallStatusAt(0));
  }

  public CallStatus getCallStatusAt(int i) {
    int k = 0;

    if (elements != null) {
      Iterator iter = elements.iterator();

      while (iter.hasNext()) {
        TlvElement e = (TlvElement) iter.next();

        if (e instanceof CallStatus) {
          if (k == i) {
            return ((CallStatus) e);
          }

          k++;
        }
      }
    }

    return (null);
  }

  public IEResource getIEResource() {
    return (getIEResourceAt(0));
  }

  public IEResource getIEResourceAt(int i) {
    int k = 0;

    if (elements != null) {
      Iterator iter = elements.iterator();

      while (iter.hasNext()) {
        TlvElement e = (TlvElement) iter.next();

        if (e instanceof IEResource) {
          if (k == i) {
            return ((IEResource) e);
          }

          k++;
        }
      }
    }

    return (null);
  }

  public ExtraFieldsElement getExtraFieldsElement() {
    return (getExtraFieldsElementAt(0));
  }

  public ExtraFieldsElement getExtraFieldsElementAt(int i) {
    int k = 0;

    if (elements != null) {
      Iterator iter = elements.iterator();

      while (iter.hasNext()) {
        TlvElement e = (TlvElement) iter.next();

        if (e instanceof ExtraFieldsElement) {
          if (k == i) {
            return ((ExtraFieldsElement) e);
          }

          k++;
        }
      }
    }

    return (null);
  }

  public UnknownElements getUnknownElements() {
    return (getUnknownElementsAt(0));
  }

  /**
   * UnknownElements is found only if some list entry is an instance of it, as decided by whatever
   * ElementFactory produced during decoding or whatever setElements supplied.
   */
  public UnknownElements getUnknownElementsAt(int i) {
    int k = 0;

    if (elements != null) {
      Iterator iter = elements.iterator();

      while (iter.hasNext()) {
        TlvElement e = (TlvElement) iter.next();

        if (e instanceof UnknownElements) {
          if (k == i) {
            return ((UnknownElements) e);
          }

          k++;
        }
      }
    }

    return (null);
  }

  // now start the encoding/decoding
  //

  public byte[] encode() {
    // the 3-byte header 0d:0a:00 precedes the encoded elements
    byte header[] = {0x0D, 0x0A, 0x00, };
    // The element bytes are built before the header is attached. When valid is false,
    // encodeElements returns an empty array, so only the header remains.
    byte b[] = ByteUtil.concat(new byte[0], encodeElements());

    return (ByteUtil.concat(ByteUtil.concat(new byte[0], header), b));
  }

  public int decode(byte b[]) {
    return (decodeAt(b, 0));
  }

  /**
   * The three header bytes are skipped without being checked, so any bytes at that position are
   * accepted. b must hold at least i+3 bytes, or the slice size below turns negative and a
   * NegativeArraySizeException is thrown.
   */
  public int decodeAt(byte b[], int i) {
    int ii = i;
    byte header[] = new byte[3];

    i += header.length;

    // Everything from just after the header to the end of b becomes the element area. b must
    // therefore end where this message ends, or trailing bytes are handed to ElementFactory as
    // well.
    byte b1[] = new byte[b.length - i];

    for (int k = 0; k < b1.length; k++) {
      b1[k] = b[i++];
    }

    int j = 0;

    // Elements are decoded from offset 0 of the copied slice, not from position i in b.
    j += decodeElements(b1, 0);

    // Returns the span from the starting i to the end of b (the three header bytes plus the whole
    // slice), not the bytes the elements consumed. For a 20-byte b and i of 0 it returns 20.
    return (i - ii);
  }

  /**
   * Joins each element's encode() result in list order. A null list contributes no bytes.
   */
  private byte[] encodeElements() {
    if(!this.valid)
      return(new byte[0]);
    byte retb[] = new byte[0];

    if (elements != null) {
      Iterator iter = elements.iterator();

      while (iter.hasNext()) {
        TlvElement e = (TlvElement) iter.next();
        byte b[] = e.encode();

        retb = ByteUtil.concat(retb, b);
      }
    }

    return (retb);
  }

  private int decodeElements(byte b[], int i) {
    TlvElement e;
    int j = 0;

    // A fresh list replaces any earlier one, so decoding into an existing object discards elements
    // set before. valid is reset to true at the same time.
    elements = new LinkedList();
    valid = true;

    boolean more = true;

    while (more) {
      // ElementFactory chooses the element for the bytes at offset i+j. The loop ends only when
      // the factory returns null, so termination depends on the factory at the end of the slice.
      e = ElementFactory.createElement(b, i + j);

      if (e != null) {
        // Each element reports how many bytes it consumed, which moves j to the start of the next
        // element. The final j is the total consumed.
        j += e.decodeAt(b, i + j);
        elements.add(e);
      } else {
        more = false;
      }
    }

    return (j);
  }

  /**
   * Fixed text naming the header bytes in hex, with none of the element content.
   */
  public String toString() {
    return ("RouteCallResp [0d:0a:00]");
  }

  public String getDescription() {
    return ("");
  }

  /**
   * A leading newline, then the full dump starting at indent 0.
   */
  public String getLabel() {
    return ("\n" + dump(0));
  }

  /**
   * Each indent level adds two spaces, and elements are dumped one level deeper. At indent 1 the
   * title gets two spaces, and each element's dump is called with indent 2.
   */
  public String dump(int indent) {
    String indentString = "";

    for (int i = 0; i < indent; i++) {
      indentString += "  ";
    }

    String ret = indentString + "RouteCallResp [0d:0a:00]";

    ret += "\n";

    // Elements are listed only while valid is true and the list exists; otherwise the output stops
    // after the title line.
    if (valid && elements != null) {
      Iterator iter = elements.iterator();

      while (iter.hasNext()) {
        TlvElement e = (TlvElement) iter.next();

        ret += e.dump(indent + 1);
      }
    }

    return (ret);
  }

  /**
   * Returns an empty string for any argument, null included, since e is never read.
   */
  public static String describe(RouteCallResp e) {
    String ret = "";

    return (ret);
  }
}
