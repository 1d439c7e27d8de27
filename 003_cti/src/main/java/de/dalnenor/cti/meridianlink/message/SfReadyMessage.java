/*
 * Models one protocol message, written on the wire as the fixed three bytes 10 0b 00 followed by a
 * run of child elements, and keeps those children as an ordered list of TlvElement objects. encode
 * writes the header and then asks each child to encode itself in list order. decodeAt skips the
 * header, copies the rest of the buffer and has ElementFactory rebuild the children one by one
 * until it yields null. Each get...At method runs the same scan over that list, picking the n-th
 * child of one element class, and each getFirst... method fixes n at zero. dump and getLabel
 * render the same list as an indented text tree, so encode, decode and dump all read the children
 * and includeChildren fields.
 */
package de.dalnenor.cti.meridianlink.message;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SfReadyMessage
        implements MessageConstants, InformationElement {

  /**
   * Static helper that ignores its argument, including null, and always yields the empty string,
   * like getDescription.
   */
  public static String emptyText(SfReadyMessage elem) {
    return "";
  }

  /**
   * Ordered child elements; stays null until setChildren or a decode runs, and every reader below
   * checks for that except childIterator. Items are cast to TlvElement when read, so anything else
   * placed here through setChildren fails with ClassCastException at the first scan, encode or
   * dump.
   */
  private List children;

  private boolean decoded;

  /**
   * Gates both encodeChildren and dump: when false the message encodes as the bare header and
   * dumps without children. The constructor, setChildren and decodeChildren all set it true.
   */
  private boolean includeChildren;

  public SfReadyMessage() {
    decoded = false;
    includeChildren = true;
  }

  /**
   * Keeps the caller's list object itself, not a copy, so later changes to that list show up in
   * encode and dump; passing null makes the message encode as the header alone.
   */
  public void setChildren(List children) {
    this.children = children;
    includeChildren = true;
  }

  public List getChildren() {
    return children;
  }

  /**
   * Unlike the lookup methods this does not guard against null, so calling it before children is
   * set throws NullPointerException.
   */
  public Iterator childIterator() {
    return children.iterator();
  }

  /**
   * Zero-based, so this returns the earliest IECause in list order, or null when there is none or
   * children is null.
   */
  public IECause getFirstIECause() {
    return getIECauseAt(0);
  }

  /**
   * Counts only children of the requested class, so position is an index among IECause elements,
   * not into the whole list. Example: for children [TimeStamp, IECause, CallEvent, IECause],
   * position 1 skips the first IECause (found becomes 1) and returns the fourth child. A negative
   * position, or one at or past the number of matches, never equals found, so the loop ends and
   * null comes back.
   */
  public IECause getIECauseAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        TlvElement e;

        e = (TlvElement) i.next();
        if (e instanceof IECause) {
          // Compare before incrementing: found holds how many matches were already passed, which
          // is exactly the zero-based index of this one.
          if (found == position) return (IECause) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public ResultElement getFirstResultElement() {
    return getResultElementAt(0);
  }

  /**
   * Same scan as getIECauseAt with ResultElement as the filter; instanceof also matches
   * subclasses, so a subclass instance counts toward position too.
   */
  public ResultElement getResultElementAt(int position) {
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

  public ThisDeviceDn getFirstThisDeviceDn() {
    return getThisDeviceDnAt(0);
  }

  /**
   * Returns the element object held in the list, not a copy, so changing it alters what encode
   * later writes.
   */
  public ThisDeviceDn getThisDeviceDnAt(int position) {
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

  public OriginationAddr getFirstOriginationAddr() {
    return getOriginationAddrAt(0);
  }

  /**
   * Linear in the size of children on every call; looping over positions 0, 1, 2 and so on
   * therefore rescans from the start each time.
   */
  public OriginationAddr getOriginationAddrAt(int position) {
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

  public DestinationAddr getFirstDestinationAddr() {
    return getDestinationAddrAt(0);
  }

  /**
   * Example: with three DestinationAddr children, positions 0, 1 and 2 return them in list order
   * and position 3 returns null.
   */
  public DestinationAddr getDestinationAddrAt(int position) {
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

  public ThisDeviceStatus getFirstThisDeviceStatus() {
    return getThisDeviceStatusAt(0);
  }

  /**
   * Null here means either no children list or fewer matching children than position + 1; callers
   * cannot tell those cases apart from the result.
   */
  public ThisDeviceStatus getThisDeviceStatusAt(int position) {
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

  public OtherDeviceDn getFirstOtherDeviceDn() {
    return getOtherDeviceDnAt(0);
  }

  public OtherDeviceDn getOtherDeviceDnAt(int position) {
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

  public TransferredPartyDN getFirstTransferredPartyDN() {
    return getTransferredPartyDNAt(0);
  }

  public TransferredPartyDN getTransferredPartyDNAt(int position) {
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

  public IECallID getFirstIECallID() {
    return getIECallIDAt(0);
  }

  public IECallID getIECallIDAt(int position) {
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

  /**
   * Elements of other classes between matches do not affect the count; only ConferencedPartyCallId
   * instances advance found.
   */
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

  public NetworkCallIdElement getFirstNetworkCallIdElement() {
    return getNetworkCallIdElementAt(0);
  }

  public NetworkCallIdElement getNetworkCallIdElementAt(int position) {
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

  public IENetworkTransferCallID getFirstIENetworkTransferCallID() {
    return getIENetworkTransferCallIDAt(0);
  }

  public IENetworkTransferCallID getIENetworkTransferCallIDAt(int position) {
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

  public TimeStamp getFirstTimeStamp() {
    return getTimeStampAt(0);
  }

  public TimeStamp getTimeStampAt(int position) {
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

  public CallEvent getFirstCallEvent() {
    return getCallEventAt(0);
  }

  /**
   * Example: for children [CallEvent, TimeStamp, CallEvent], position 0 returns the first child at
   * once, while position 1 passes it (found becomes 1), ignores the TimeStamp and returns the
   * third child.
   */
  public CallEvent getCallEventAt(int position) {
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

  public ConnectionStatus getFirstConnectionStatus() {
    return getConnectionStatusAt(0);
  }

  public ConnectionStatus getConnectionStatusAt(int position) {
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

  public IEOriginationTN getFirstIEOriginationTN() {
    return getIEOriginationTNAt(0);
  }

  public IEOriginationTN getIEOriginationTNAt(int position) {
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

  public IEDestinationTN getFirstIEDestinationTN() {
    return getIEDestinationTNAt(0);
  }

  public IEDestinationTN getIEDestinationTNAt(int position) {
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

  public ThisDeviceTn getFirstThisDeviceTn() {
    return getThisDeviceTnAt(0);
  }

  public ThisDeviceTn getThisDeviceTnAt(int position) {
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

  public IEOtherDeviceTN getFirstIEOtherDeviceTN() {
    return getIEOtherDeviceTNAt(0);
  }

  public IEOtherDeviceTN getIEOtherDeviceTNAt(int position) {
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

  public TransferredPartyNumber getFirstTransferredPartyNumber() {
    return getTransferredPartyNumberAt(0);
  }

  public TransferredPartyNumber getTransferredPartyNumberAt(int position) {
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

  public AssociatedDnList getFirstAssociatedDnList() {
    return getAssociatedDnListAt(0);
  }

  /**
   * Returns the AssociatedDnList element itself; anything it holds is reached through that
   * element, since this scan only looks at direct children.
   */
  public AssociatedDnList getAssociatedDnListAt(int position) {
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

  public IeApplicationProtocol getFirstIeApplicationProtocol() {
    return getIeApplicationProtocolAt(0);
  }

  public IeApplicationProtocol getIeApplicationProtocolAt(int position) {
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

  public ApplicationIdElement getFirstApplicationIdElement() {
    return getApplicationIdElementAt(0);
  }

  public ApplicationIdElement getApplicationIdElementAt(int position) {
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

  public IEHostName getFirstIEHostName() {
    return getIEHostNameAt(0);
  }

  public IEHostName getIEHostNameAt(int position) {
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

  public ServiceIdList getFirstServiceIdList() {
    return getServiceIdListAt(0);
  }

  /**
   * No state is kept between calls, so the lookups can run in any order and any number of times
   * without affecting each other.
   */
  public ServiceIdList getServiceIdListAt(int position) {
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

  public MachineName getFirstMachineName() {
    return getMachineNameAt(0);
  }

  public MachineName getMachineNameAt(int position) {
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

  public CustomerName getFirstCustomerName() {
    return getCustomerNameAt(0);
  }

  /**
   * Callers wanting every CustomerName can step position up from 0 until null comes back, at the
   * cost of one full scan per step.
   */
  public CustomerName getCustomerNameAt(int position) {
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

  public CallType getFirstCallType() {
    return getCallTypeAt(0);
  }

  public CallType getCallTypeAt(int position) {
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

  public DeviceType getFirstDeviceType() {
    return getDeviceTypeAt(0);
  }

  /**
   * If children was replaced through setChildren, this scans the new list; results from earlier
   * calls still point at the old elements.
   */
  public DeviceType getDeviceTypeAt(int position) {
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

  public CallManner getFirstCallManner() {
    return getCallMannerAt(0);
  }

  public CallManner getCallMannerAt(int position) {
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

  public IEAgentID getFirstIEAgentID() {
    return getIEAgentIDAt(0);
  }

  public IEAgentID getIEAgentIDAt(int position) {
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

  public CallForwardDn getFirstCallForwardDn() {
    return getCallForwardDnAt(0);
  }

  public CallForwardDn getCallForwardDnAt(int position) {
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

  public DirectoryNumber getFirstDirectoryNumber() {
    return getDirectoryNumberAt(0);
  }

  /**
   * The same element object comes back each time for the same list and position, since nothing
   * here creates or copies elements.
   */
  public DirectoryNumber getDirectoryNumberAt(int position) {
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

  public PositionIdElement getFirstPositionIdElement() {
    return getPositionIdElementAt(0);
  }

  public PositionIdElement getPositionIdElementAt(int position) {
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

  public IETransferredPartyDNIS getFirstIETransferredPartyDNIS() {
    return getIETransferredPartyDNISAt(0);
  }

  public IETransferredPartyDNIS getIETransferredPartyDNISAt(int position) {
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

  public IEPolling getFirstIEPolling() {
    return getIEPollingAt(0);
  }

  public IEPolling getIEPollingAt(int position) {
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

  public IERouteMember getFirstIERouteMember() {
    return getIERouteMemberAt(0);
  }

  public IERouteMember getIERouteMemberAt(int position) {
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

  public IEControlledDn getFirstIEControlledDn() {
    return getIEControlledDnAt(0);
  }

  public IEControlledDn getIEControlledDnAt(int position) {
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

  public DnisElement getFirstDnisElement() {
    return getDnisElementAt(0);
  }

  public DnisElement getDnisElementAt(int position) {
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

  public CallStatus getFirstCallStatus() {
    return getCallStatusAt(0);
  }

  public CallStatus getCallStatusAt(int position) {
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

  public IEResource getFirstIEResource() {
    return getIEResourceAt(0);
  }

  public IEResource getIEResourceAt(int position) {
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

  public ExtraFieldsElement getFirstExtraFieldsElement() {
    return getExtraFieldsElementAt(0);
  }

  public ExtraFieldsElement getExtraFieldsElementAt(int position) {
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

  public UnknownElements getFirstUnknownElements() {
    return getUnknownElementsAt(0);
  }

  /**
   * UnknownElements children are found the same way; decodeChildren adds whatever element
   * ElementFactory builds, so whether any appear depends on that factory.
   */
  public UnknownElements getUnknownElementsAt(int position) {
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

  /**
   * Builds the wire form: the three header bytes, then every child's encode output back to back in
   * list order. No length or count is written for the children, so a reader must find their end
   * from the elements themselves.
   */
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
    // Concatenating onto an empty array leaves the children bytes as the value; when
    // includeChildren is false or children is null, value is empty and the message encodes to
    // exactly the three header bytes.
    value = ByteUtil.concat(new byte[0], encodeChildren());
    length = tlv.length + value.length;
    data = ByteUtil.concat(data, tlv);
    data = ByteUtil.concat(data, value);
    return data;
  }

  /**
   * Decodes a buffer that begins with this message's header, starting at index 0.
   */
  public int decode(byte[] data) {
    return decodeAt(data, 0);
  }

  /**
   * Treats everything from offset to the end of data as this message: header plus children. The
   * result counts bytes from the original offset to the end of data, whatever the children
   * decoded. Example: 10 bytes of data and offset 2 give limit 2, a header at 2..4, value copied
   * from bytes 5..9, offset ending at 10 and a result of 8. The header bytes are skipped without
   * being compared to 10 0b 00.
   */
  public int decodeAt(byte[] data, int offset) {
    int index;
    int limit;
    byte[] value;
    int length;
    int tlvLength;
    int offset1;

    index = 0;
    // limit remembers the starting offset so the return value can be the distance moved.
    limit = offset;
    tlvLength = 3;
    // skip the 3-byte header, the rest of the buffer holds the child elements
    offset += 3;
    // If fewer than three bytes remain after the starting offset, length is negative and the array
    // allocation below throws NegativeArraySizeException; exactly three bytes give an empty value.
    length = data.length - offset;
    value = new byte[length];
    // Copies the remaining bytes into value and advances offset to data.length, which is what the
    // final subtraction measures.
    for (int i = 0; i < length; i += 1) {
      value[i] = data[offset];
      offset += 1;
    }
    // index is still 0 here, so the children are decoded from the start of value, the first byte
    // after the header.
    length = index;
    offset1 = decodeChildren(value, length);
    index += offset1;
    return offset - limit;
  }

  /**
   * Encodes children in list order by asking each for its own bytes and joining them, one
   * concatenation per child.
   */
  private byte[] encodeChildren() {
    byte[] data;

    // Checked before the null test, so a false flag yields empty output even when children holds
    // elements.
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

  /**
   * Rebuilds children from scratch, dropping any earlier list, and sets includeChildren so a
   * decoded message encodes and dumps its children. Each pass asks ElementFactory for the element
   * at offset + length; a non-null result decodes itself there and returns its size, which moves
   * length past it, and null ends the loop. The total size the children took is returned, which
   * decodeAt adds to index.
   */
  private int decodeChildren(byte[] data, int offset) {
    TlvElement e;
    int length;

    length = 0;
    children = new LinkedList();
    includeChildren = true;
    for (boolean working = true; working; ) {
      // The factory is given the position of the next unread byte and decides when the sequence
      // ends by returning null.
      e = ElementFactory.createElement(data, offset + length);
      if (e != null) {
        // The returned size must be positive for the loop to move forward, since the next factory
        // call uses offset + length.
        length += e.decodeAt(data, offset + length);
        // Children keep the order in which they appear in the bytes, which is the order encode
        // writes them back out.
        children.add(e);
      } else {
        working = false;
      }
    }
    return length;
  }

  /**
   * Fixed label, the same for every instance and without child content; dump gives the full tree.
   */
  public String toString() {
    return "SFReady [10:0b:00]";
  }

  public String getDescription() {
    return "";
  }

  /**
   * Starts with a newline so the multi-line dump begins on its own line, then renders from indent
   * level 0.
   */
  public String getLabel() {
    return "\n" + dump(0);
  }

  /**
   * Renders this message's header line with two spaces per indent level, then appends each child's
   * own dump one level deeper. Example: indent 1 puts two spaces before the header label and
   * passes indent 2 to each child.
   */
  public String dump(int indent) {
    String I;
    String buffer;
    TlvElement e;

    I = "";
    for (int i = 0; i < indent; i += 1) I += "  ";
    buffer = I + "SFReady [10:0b:00]";
    buffer += "\n";
    // Mirrors encodeChildren: children are shown only when the flag is set and the list exists, so
    // the dump lists the same children encode would write.
    if (includeChildren && children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        e = (TlvElement) i.next();
        buffer += e.dump(indent + 1);
      }
    }
    return buffer;
  }
}
