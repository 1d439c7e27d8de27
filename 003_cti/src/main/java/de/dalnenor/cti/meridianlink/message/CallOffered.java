/*
 * Models a message made of a three-byte tag followed by an ordered list of TLV elements. decodeAt
 * strips the tag and passes every remaining byte to decodeBody, which asks ElementFactory for one
 * element after another and lets each decode itself until the factory returns null. encode writes
 * the tag and then each element's own encoding in list order. The typed getters scan that same
 * list for the n-th element of one class. dump and getLabel render the message and its elements as
 * an indented tree. setMessages, decodeBody, encodeBody and dump all share the messages list and
 * the contentValid flag.
 */
package de.dalnenor.cti.meridianlink.message;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

// Sequence-Tag: 0x08 0x07 0x00
public class CallOffered implements MessageConstants, InformationElement {

  /**
   * Raw list whose entries are cast to TlvElement wherever it is read; it stays null until
   * setMessages or a decode supplies one.
   */
  private List messages;
  private boolean pendingFlag = false;
  /**
   * When false, encodeBody emits no element bytes and dump prints only the header; setMessages and
   * decodeBody both set it back to true.
   */
  private boolean contentValid = true;

  public CallOffered() {
  }

  /**
   * Keeps the caller's list reference itself, so later additions to that list are encoded and
   * found by the getters.
   */
  public void setMessages(List messages) {
    this.messages = messages;
    this.contentValid = true;
  }

  public List getMessages() {
    return messages;
  }

  /**
   * Needs a list to have been set or decoded first; while messages is null this call throws
   * NullPointerException.
   */
  public Iterator messageIterator() {
    return messages.iterator();
  }

  /**
   * Shorthand for index 0, the first IECause in list order, or null if there is none.
   */
  public IECause getIECause() {
    return this.getIECause(0);
  }

  /**
   * Returns the variable-th IECause, counting from zero among IECause entries only; for [IECause
   * a, TimeStamp t, IECause b], index 1 returns b and index 2 returns null.
   */
  public IECause getIECause(int variable) {
    // Number of matching entries already passed over; it is compared with the requested index
    // before being incremented.
    int actual = 0;
    if (messages == null) {
      return null;
    }
    for (Iterator iterator = messages.iterator(); iterator.hasNext();) {
      // The cast comes before the type test, so a list entry that is not a TlvElement throws
      // ClassCastException here.
      TlvElement element = (TlvElement) iterator.next();
      if (element instanceof IECause) {
        if (actual == variable) {
          return((IECause) element);
        }
        // Advances only on a match that was not the requested one, so entries of other types never
        // shift the index.
        actual++;
      }
    }
    // Reached when the list holds too few matches, or when the index is negative and never equals
    // the counter.
    return null;
  }

  public ResultElement getResultElement() {
    return this.getResultElement(0);
  }

  /**
   * Counts ResultElement entries only; for [ResultElement r0, IECause c, ResultElement r1], index
   * 1 yields r1 even though r1 sits at list position 2.
   */
  public ResultElement getResultElement(int variable) {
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

  public ThisDeviceDn getThisDeviceDn() {
    return this.getThisDeviceDn(0);
  }

  /**
   * Index is zero-based among ThisDeviceDn entries; a negative index never equals the counter, so
   * it yields null.
   */
  public ThisDeviceDn getThisDeviceDn(int variable) {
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

  public OriginationAddr getOriginationAddr() {
    return this.getOriginationAddr(0);
  }

  /**
   * Returns the element object held in the list itself, the same instance that encodeBody later
   * encodes.
   */
  public OriginationAddr getOriginationAddr(int variable) {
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

  public DestinationAddr getDestinationAddr() {
    return this.getDestinationAddr(0);
  }

  /**
   * Every call walks the list from its head, so a loop over indexes 0..k rescans the earlier
   * elements on each step.
   */
  public DestinationAddr getDestinationAddr(int variable) {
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

  public ThisDeviceStatus getThisDeviceStatus() {
    return this.getThisDeviceStatus(0);
  }

  /**
   * instanceof also matches subclasses of ThisDeviceStatus, so instances of those count toward the
   * index as well.
   */
  public ThisDeviceStatus getThisDeviceStatus(int variable) {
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

  public OtherDeviceDn getOtherDeviceDn() {
    return this.getOtherDeviceDn(0);
  }

  /**
   * Null when no list is set, when the list has no OtherDeviceDn, or when the index is at or past
   * their count; the result does not tell these cases apart.
   */
  public OtherDeviceDn getOtherDeviceDn(int variable) {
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

  public TransferredPartyDN getTransferredPartyDN() {
    return this.getTransferredPartyDN(0);
  }

  /**
   * A null entry in the list passes the cast, fails instanceof and is skipped without counting.
   */
  public TransferredPartyDN getTransferredPartyDN(int variable) {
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

  public IECallID getIECallID() {
    return this.getIECallID(0);
  }

  /**
   * With two IECallID entries, indexes 0 and 1 return them in list order and index 2 returns null.
   */
  public IECallID getIECallID(int variable) {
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

  public TransferredPartyCallId getTransferredPartyCallId() {
    return this.getTransferredPartyCallId(0);
  }

  /**
   * decodeBody appends elements in the order they were read, so index 0 is the first
   * TransferredPartyCallId decoded from the body.
   */
  public TransferredPartyCallId getTransferredPartyCallId(int variable) {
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

  public ConferencedPartyCallId getConferencedPartyCallId() {
    return this.getConferencedPartyCallId(0);
  }

  /**
   * Selects by runtime class rather than by tag bytes or list position; other element types
   * between matches do not matter.
   */
  public ConferencedPartyCallId getConferencedPartyCallId(int variable) {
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

  public NetworkCallIdElement getNetworkCallIdElement() {
    return this.getNetworkCallIdElement(0);
  }

  /**
   * Returns the index-th NetworkCallIdElement from zero, or null when the list is null or runs out
   * first.
   */
  public NetworkCallIdElement getNetworkCallIdElement(int variable) {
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

  public IENetworkTransferCallID getIENetworkTransferCallID() {
    return this.getIENetworkTransferCallID(0);
  }

  /**
   * Stops at the first hit, so entries after the requested one are never visited.
   */
  public IENetworkTransferCallID getIENetworkTransferCallID(int variable) {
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

  public TimeStamp getTimeStamp() {
    return this.getTimeStamp(0);
  }

  /**
   * For [IECallID, TimeStamp t0], index 0 returns t0, because the IECallID before it leaves the
   * counter at zero.
   */
  public TimeStamp getTimeStamp(int variable) {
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

  /**
   * Does not read contentValid; it searches whatever list is currently stored.
   */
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

  public ConnectionStatus getConnectionStatus() {
    return this.getConnectionStatus(0);
  }

  /**
   * Same counting scan restricted to ConnectionStatus; a null list short-circuits before any
   * iteration.
   */
  public ConnectionStatus getConnectionStatus(int variable) {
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

  public IEOriginationTN getIEOriginationTN() {
    return this.getIEOriginationTN(0);
  }

  /**
   * Indexes 0 through count-1 pick IEOriginationTN entries in list order; any other index gives
   * null.
   */
  public IEOriginationTN getIEOriginationTN(int variable) {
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

  public IEDestinationTN getIEDestinationTN() {
    return this.getIEDestinationTN(0);
  }

  /**
   * Counter and index both refer only to IEDestinationTN entries, never to the absolute list
   * position.
   */
  public IEDestinationTN getIEDestinationTN(int variable) {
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

  public ThisDeviceTn getThisDeviceTn() {
    return this.getThisDeviceTn(0);
  }

  /**
   * For [ThisDeviceTn x, ThisDeviceDn d, ThisDeviceTn y], index 1 yields y.
   */
  public ThisDeviceTn getThisDeviceTn(int variable) {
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

  public IEOtherDeviceTN getIEOtherDeviceTN() {
    return this.getIEOtherDeviceTN(0);
  }

  /**
   * Returns null rather than throwing when the index is out of range.
   */
  public IEOtherDeviceTN getIEOtherDeviceTN(int variable) {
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

  public TransferredPartyNumber getTransferredPartyNumber() {
    return this.getTransferredPartyNumber(0);
  }

  /**
   * Zero-based search among TransferredPartyNumber entries; the first one found at the requested
   * rank is returned.
   */
  public TransferredPartyNumber getTransferredPartyNumber(int variable) {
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

  public AssociatedDnList getAssociatedDnList() {
    return this.getAssociatedDnList(0);
  }

  /**
   * The returned AssociatedDnList is the list's own element, not a copy.
   */
  public AssociatedDnList getAssociatedDnList(int variable) {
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

  public IeApplicationProtocol getIeApplicationProtocol() {
    return this.getIeApplicationProtocol(0);
  }

  /**
   * Scans for IeApplicationProtocol; the no-argument form above passes index 0.
   */
  public IeApplicationProtocol getIeApplicationProtocol(int variable) {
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

  public ApplicationIdElement getApplicationIdElement() {
    return this.getApplicationIdElement(0);
  }

  /**
   * Index 0 is the earliest ApplicationIdElement in the list; larger indexes move to later ones.
   */
  public ApplicationIdElement getApplicationIdElement(int variable) {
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

  public IEHostName getIEHostName() {
    return this.getIEHostName(0);
  }

  /**
   * With no IEHostName present, every index returns null.
   */
  public IEHostName getIEHostName(int variable) {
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

  public ServiceIdList getServiceIdList() {
    return this.getServiceIdList(0);
  }

  /**
   * Counting is per type, so a ServiceIdList at list position 5 is still index 0 if it is the
   * first one.
   */
  public ServiceIdList getServiceIdList(int variable) {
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

  public MachineName getMachineName() {
    return this.getMachineName(0);
  }

  /**
   * Null list, missing MachineName and too large an index all lead to null.
   */
  public MachineName getMachineName(int variable) {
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

  public CustomerName getCustomerName() {
    return this.getCustomerName(0);
  }

  /**
   * Walks the list once and returns the index-th CustomerName it meets.
   */
  public CustomerName getCustomerName(int variable) {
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

  public CallType getCallType() {
    return this.getCallType(0);
  }

  /**
   * For [CallType a, CallType b], index 0 returns a and index 1 returns b.
   */
  public CallType getCallType(int variable) {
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

  public DeviceType getDeviceType() {
    return this.getDeviceType(0);
  }

  /**
   * Entries of other classes are skipped without touching the counter.
   */
  public DeviceType getDeviceType(int variable) {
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

  public CallManner getCallManner() {
    return this.getCallManner(0);
  }

  /**
   * A negative index never equals the counter, so it always gives null.
   */
  public CallManner getCallManner(int variable) {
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

  public IEAgentID getIEAgentID() {
    return this.getIEAgentID(0);
  }

  /**
   * The comparison happens before the increment, which makes the first IEAgentID index 0.
   */
  public IEAgentID getIEAgentID(int variable) {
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

  public CallForwardDn getCallForwardDn() {
    return this.getCallForwardDn(0);
  }

  /**
   * Returns the element stored in the list; changing it changes what this message holds.
   */
  public CallForwardDn getCallForwardDn(int variable) {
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

  public DirectoryNumber getDirectoryNumber() {
    return this.getDirectoryNumber(0);
  }

  /**
   * Example: [DirectoryNumber n0, CallEvent e, DirectoryNumber n1] with index 1 returns n1.
   */
  public DirectoryNumber getDirectoryNumber(int variable) {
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

  public PositionIdElement getPositionIdElement() {
    return this.getPositionIdElement(0);
  }

  /**
   * Search stops as soon as the requested PositionIdElement is reached.
   */
  public PositionIdElement getPositionIdElement(int variable) {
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

  public IETransferredPartyDNIS getIETransferredPartyDNIS() {
    return this.getIETransferredPartyDNIS(0);
  }

  /**
   * Zero-based among IETransferredPartyDNIS entries, null when there are not enough of them.
   */
  public IETransferredPartyDNIS getIETransferredPartyDNIS(int variable) {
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

  public IEPolling getIEPolling() {
    return this.getIEPolling(0);
  }

  /**
   * Subclass instances of IEPolling match instanceof and so take up index slots.
   */
  public IEPolling getIEPolling(int variable) {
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

  public IERouteMember getIERouteMember() {
    return this.getIERouteMember(0);
  }

  /**
   * Null list returns null immediately; otherwise it is one pass over all elements until the
   * match.
   */
  public IERouteMember getIERouteMember(int variable) {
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

  public IEControlledDn getIEControlledDn() {
    return this.getIEControlledDn(0);
  }

  /**
   * Counts only IEControlledDn entries when resolving the index.
   */
  public IEControlledDn getIEControlledDn(int variable) {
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

  public DnisElement getDnisElement() {
    return this.getDnisElement(0);
  }

  /**
   * Index 2 needs at least three DnisElement entries; with two it returns null.
   */
  public DnisElement getDnisElement(int variable) {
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

  public CallStatus getCallStatus() {
    return this.getCallStatus(0);
  }

  /**
   * The result is the index-th CallStatus in list order, or null.
   */
  public CallStatus getCallStatus(int variable) {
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

  public IEResource getIEResource() {
    return this.getIEResource(0);
  }

  /**
   * Other element types between IEResource entries do not change which one an index selects.
   */
  public IEResource getIEResource(int variable) {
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

  public ExtraFieldsElement getExtraFieldsElement() {
    return this.getExtraFieldsElement(0);
  }

  /**
   * Same per-type counting scan, returning the matching ExtraFieldsElement or null.
   */
  public ExtraFieldsElement getExtraFieldsElement(int variable) {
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

  /**
   * First UnknownElements entry in list order, or null if there is none.
   */
  public UnknownElements getUnknownElements() {
    return this.getUnknownElements(0);
  }

  /**
   * Zero-based among UnknownElements entries; like the other getters it returns the stored object
   * directly.
   */
  public UnknownElements getUnknownElements(int variable) {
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

  /**
   * Output is the three tag bytes followed by each element's encoding in list order; two elements
   * of 4 and 6 bytes give 3 + 4 + 6 = 13 bytes.
   */
  public byte[] encode() {
    byte[] header = new byte[] {
        (byte) 0x08 // F = 0x08 0x07 0x00
        , (byte) 0x07
        , (byte) 0x00
    };
    byte[] body = new byte[0];
    // encodeBody returns an empty array when contentValid is false or no list is set, so the
    // result is then just the tag.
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

  /**
   * Does not check the tag bytes at the offset; it skips them and treats everything up to the end
   * of the array as the body.
   */
  public int decodeAt(byte[] buffer, int offset) {
    // Starting offset kept so the consumed byte count can be returned.
    int start = offset;
    int loop = 0;
    {
      // skip the three tag bytes, the rest of the buffer is the body
      offset += 3;
      int length = 0;
      // Body spans from just after the tag to the end of the array; a 20-byte buffer decoded at
      // offset 0 gives a 17-byte body. If fewer than three bytes follow the offset, the negative
      // length makes the array allocation throw NegativeArraySizeException.
      length = (int) buffer.length - offset;
      byte[] objectTag = new byte[length];
      for (int i = 0; i < objectTag.length; i++) {
        objectTag[i] = buffer[offset++];
      }
      // Decoding runs on the copied body starting at index 0, so element offsets are relative to
      // the body, not to the original buffer.
      loop += decodeBody(objectTag, 0);
    }
    // The copy loop has moved offset to buffer.length, so this returns buffer.length minus the
    // start whatever decodeBody consumed; trailing bytes no element claimed still count as used.
    return offset - start;
  }

  /**
   * Joins each element's encode() output in list order; nothing separates or counts the elements.
   */
  private byte[] encodeBody() {
    byte[] result = new byte[0];
    if (contentValid == false) return result;

    // With no list set, the body is empty rather than an error.
    if (messages == null) return result;
    for (Iterator iterator = messages.iterator(); iterator.hasNext();) {
      TlvElement element = (TlvElement) iterator.next();

      byte[] encoded = element.encode();
      result = ByteUtil.concat(result, encoded);
    }
    return result;
  }

  /**
   * Rebuilds the list from the body, replacing any previous list and resetting contentValid to
   * true.
   */
  private int decodeBody(byte[] buffer, int offset) {
    int bytesUsed = 0;
    // A fresh LinkedList means elements from an earlier decode or setMessages never mix with the
    // new ones.
    messages = new LinkedList();
    contentValid = true;
    {
      boolean hasMore = true;
      while (hasMore) {
        // The factory is given the absolute position of the next element; its result decides both
        // the element class and whether decoding goes on.
        TlvElement element = ElementFactory.createElement(buffer, offset + bytesUsed);
        // A null from the factory is the only way the loop ends.
        if (element == null) {
          hasMore = false;
        } else {
          // Each element reports how many bytes it consumed, which moves the read position to the
          // next element.
          bytesUsed += element.decodeAt(buffer, offset + bytesUsed);
          messages.add(element);
        }
      }
    }
    // Total bytes consumed by all decoded elements, measured from the given offset.
    return bytesUsed;
  }

  /**
   * Returns the fixed name and tag label only; element contents appear in dump.
   */
  public String toString() {
    String prefix = "";
    StringBuffer buffer = new StringBuffer();
    buffer
        .append(prefix)
        .append("CallOffered [08:07:00]");
    return buffer.toString();
  }

  /**
   * Always returns an empty string.
   */
  public String getDescription() {
    String prefix = "";
    StringBuffer buffer = new StringBuffer();
    return buffer.toString();
  }

  /**
   * Always returns an empty string, whatever element is passed.
   */
  public static String prefixOf(CallOffered sequenceElement) {
    return "";
  }

  /**
   * A leading newline followed by the full tree from dump at indent 0.
   */
  public String getLabel() {
    StringBuffer sb = new StringBuffer();
    sb.append("\n")
        .append(this.dump(0));
    return sb.toString();
  }

  /**
   * Each indent level adds two spaces; at indent 1 the first line is "  CallOffered [08:07:00]"
   * and every element is dumped at indent 2.
   */
  public String dump(int indent) {
    String prefix = "";
    for (int i = 0; i < indent; i++) {
      prefix += "  ";
    }
    String result = prefix + "CallOffered [08:07:00]";
    result += "\n";
    // Without a valid list only the header line is returned.
    if (contentValid == false || messages == null) {
      return result;
    }

    for (Iterator iterator = messages.iterator(); iterator.hasNext();) {
      TlvElement element = (TlvElement) iterator.next();
      // Elements render one level deeper than this message, in list order.
      result += element.dump(indent + 1);
    }
    return result;
  }

}
