/*
 * Models a ReleaseResp message as a three-byte lead-in, 08 0C 00, followed by a run of TLV
 * elements kept in one list in wire order. Encoding writes the lead-in and then each element's own
 * encoding back to back. Decoding skips the lead-in and copies everything after it, then lets
 * ElementFactory peek at each position to build the next element until the factory returns null.
 * The many typed getters all read that shared list and return the n-th entry of the requested
 * class, or null. setElements or a decode call fills the list; until then it is null, which the
 * getters, encode and dump treat as empty but iterator() does not.
 */
package de.dalnenor.cti.meridianlink.message;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ReleaseResp implements MessageConstants, InformationElement {

  /**
   * Raw list whose entries must all be TlvElement instances, in wire order; the getters,
   * elementsBytes and dump cast each entry to TlvElement, so any other object there raises a
   * ClassCastException. It is null until setElements or parseElements assigns it.
   */
  private List elements;
  private boolean modified = false;
  /**
   * Starts true, and both setElements and parseElements set it true again; elementsBytes and dump
   * emit the elements only while it is true.
   */
  private boolean valid = true;

  /** this must be a list of TlvElement's * */
  public void setElements(List v) {
    // Keeps the caller's list object itself, so later additions to that list show up in the next
    // encode; a later decode replaces this reference rather than changing the caller's list.
    elements = v;
    valid = true;
  }

  /**
   * Returns the live list, not a copy, so callers that modify it change what encode writes.
   */
  public List getElements() {
    return elements;
  }

  public Iterator iterator() {
    // Calls iterator on the field directly, so it throws NullPointerException while elements is
    // still null, unlike the typed getters, which treat null as empty.
    return elements.iterator();
  }

  public IECause getIECause() {
    // Index 0 means the first IECause in list order; the result is null when there is none or the
    // list is null.
    return getIECause(0);
  }

  /**
   * Counts only entries of the requested class, so n is a zero-based index within that class: for
   * [ResultElement, IECause, IECause], n = 1 passes the first IECause (i becomes 1) and returns
   * the third entry. A negative n never matches because i starts at 0 and only grows, so it yields
   * null, as does an n beyond the last match.
   */
  public IECause getIECause(int n) {
    int i = 0;
    if (elements != null) {
      for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
        // A null entry passes this cast, then fails the instanceof test below and is skipped
        // without being counted.
        TlvElement e = (TlvElement) iter.next();
        // instanceof also accepts subclasses, so an entry of a subtype counts toward n here and
        // may be returned as this type.
        if (e instanceof IECause) {
          if (i == n) return (IECause) e;
          i++;
        }
      }
    }
    return null;
  }

  public ResultElement getResultElement() {
    return getResultElement(0);
  }

  /**
   * Walks the list from the start on every call; reading all k ResultElements with n = 0, 1, up to
   * k-1 therefore traverses the list k times.
   */
  public ResultElement getResultElement(int n) {
    int i = 0;
    if (elements != null) {
      for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
        TlvElement e = (TlvElement) iter.next();
        if (e instanceof ResultElement) {
          if (i == n) return (ResultElement) e;
          i++;
        }
      }
    }
    return null;
  }

  public ThisDeviceDn getThisDeviceDn() {
    return getThisDeviceDn(0);
  }

  /**
   * Which class a decoded element becomes is decided by ElementFactory.createElement during
   * parseElements, so an entry appears here only if the factory built a ThisDeviceDn for its
   * bytes.
   */
  public ThisDeviceDn getThisDeviceDn(int n) {
    int i = 0;
    if (elements != null) {
      for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
        TlvElement e = (TlvElement) iter.next();
        if (e instanceof ThisDeviceDn) {
          if (i == n) return (ThisDeviceDn) e;
          i++;
        }
      }
    }
    return null;
  }

  public OriginationAddr getOriginationAddr() {
    return getOriginationAddr(0);
  }

  /**
   * Returns the list's own element object, so changes made through it are written by the next
   * encode.
   */
  public OriginationAddr getOriginationAddr(int n) {
    int i = 0;
    if (elements != null) {
      for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
        TlvElement e = (TlvElement) iter.next();
        if (e instanceof OriginationAddr) {
          if (i == n) return (OriginationAddr) e;
          i++;
        }
      }
    }
    return null;
  }

  public DestinationAddr getDestinationAddr() {
    return getDestinationAddr(0);
  }

  public DestinationAddr getDestinationAddr(int n) {
    int i = 0;
    if (elements != null) {
      for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
        TlvElement e = (TlvElement) iter.next();
        if (e instanceof DestinationAddr) {
          if (i == n) return (DestinationAddr) e;
          i++;
        }
      }
    }
    return null;
  }

  public ThisDeviceStatus getThisDeviceStatus() {
    return getThisDeviceStatus(0);
  }

  public ThisDeviceStatus getThisDeviceStatus(int n) {
    int i = 0;
    if (elements != null) {
      for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
        TlvElement e = (TlvElement) iter.next();
        if (e instanceof ThisDeviceStatus) {
          if (i == n) return (ThisDeviceStatus) e;
          i++;
        }
      }
    }
    return null;
  }

  public OtherDeviceDn getOtherDeviceDn() {
    return getOtherDeviceDn(0);
  }

  public OtherDeviceDn getOtherDeviceDn(int n) {
    int i = 0;
    if (elements != null) {
      for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
        TlvElement e = (TlvElement) iter.next();
        if (e instanceof OtherDeviceDn) {
          if (i == n) return (OtherDeviceDn) e;
          i++;
        }
      }
    }
    return null;
  }

  public TransferredPartyDN getTransferredPartyDN() {
    return getTransferredPartyDN(0);
  }

  public TransferredPartyDN getTransferredPartyDN(int n) {
    int i = 0;
    if (elements != null) {
      for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
        TlvElement e = (TlvElement) iter.next();
        if (e instanceof TransferredPartyDN) {
          if (i == n) return (TransferredPartyDN) e;
          i++;
        }
      }
    }
    return null;
  }

  public IECallID getIECallID() {
    return getIECallID(0);
  }

  /**
   * A list holding two IECallID entries gives the first for n = 0, the second for n = 1 and null
   * for n = 2.
   */
  public IECallID getIECallID(int n) {
    int i = 0;
    if (elements != null) {
      for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
        TlvElement e = (TlvElement) iter.next();
        if (e instanceof IECallID) {
          if (i == n) return (IECallID) e;
          i++;
        }
      }
    }
    return null;
  }

  public TransferredPartyCallId getTransferredPartyCallId() {
    return getTransferredPartyCallId(0);
  }

  public TransferredPartyCallId getTransferredPartyCallId(int n) {
    int i = 0;
    if (elements != null) {
      for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
        TlvElement e = (TlvElement) iter.next();
        if (e instanceof TransferredPartyCallId) {
          if (i == n) return (TransferredPartyCallId) e;
          i++;
        }
      }
    }
    return null;
  }

  public ConferencedPartyCallId getConferencedPartyCallId() {
    return getConferencedPartyCallId(0);
  }

  public ConferencedPartyCallId getConferencedPartyCallId(int n) {
    int i = 0;
    if (elements != null) {
      for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
        TlvElement e = (TlvElement) iter.next();
        if (e instanceof ConferencedPartyCallId) {
          if (i == n) return (ConferencedPartyCallId) e;
          i++;
        }
      }
    }
    return null;
  }

  public NetworkCallIdElement getNetworkCallIdElement() {
    return getNetworkCallIdElement(0);
  }

  public NetworkCallIdElement getNetworkCallIdElement(int n) {
    int i = 0;
    if (elements != null) {
      for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
        TlvElement e = (TlvElement) iter.next();
        if (e instanceof NetworkCallIdElement) {
          if (i == n) return (NetworkCallIdElement) e;
          i++;
        }
      }
    }
    return null;
  }

  public IENetworkTransferCallID getIENetworkTransferCallID() {
    return getIENetworkTransferCallID(0);
  }

  public IENetworkTransferCallID getIENetworkTransferCallID(int n) {
    int i = 0;
    if (elements != null) {
      for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
        TlvElement e = (TlvElement) iter.next();
        if (e instanceof IENetworkTransferCallID) {
          if (i == n) return (IENetworkTransferCallID) e;
          i++;
        }
      }
    }
    return null;
  }

  /**
   * Only the first TimeStamp is reachable through the no-argument form; later duplicates need an
   * explicit n.
   */
  public TimeStamp getTimeStamp() {
    return getTimeStamp(0);
  }

  public TimeStamp getTimeStamp(int n) {
    int i = 0;
    if (elements != null) {
      for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
        TlvElement e = (TlvElement) iter.next();
        if (e instanceof TimeStamp) {
          if (i == n) return (TimeStamp) e;
          i++;
        }
      }
    }
    return null;
  }

  public CallEvent getCallEvent() {
    return getCallEvent(0);
  }

  public CallEvent getCallEvent(int n) {
    int i = 0;
    if (elements != null) {
      for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
        TlvElement e = (TlvElement) iter.next();
        if (e instanceof CallEvent) {
          if (i == n) return (CallEvent) e;
          i++;
        }
      }
    }
    return null;
  }

  public ConnectionStatus getConnectionStatus() {
    return getConnectionStatus(0);
  }

  public ConnectionStatus getConnectionStatus(int n) {
    int i = 0;
    if (elements != null) {
      for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
        TlvElement e = (TlvElement) iter.next();
        if (e instanceof ConnectionStatus) {
          if (i == n) return (ConnectionStatus) e;
          i++;
        }
      }
    }
    return null;
  }

  public IEOriginationTN getIEOriginationTN() {
    return getIEOriginationTN(0);
  }

  public IEOriginationTN getIEOriginationTN(int n) {
    int i = 0;
    if (elements != null) {
      for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
        TlvElement e = (TlvElement) iter.next();
        if (e instanceof IEOriginationTN) {
          if (i == n) return (IEOriginationTN) e;
          i++;
        }
      }
    }
    return null;
  }

  public IEDestinationTN getIEDestinationTN() {
    return getIEDestinationTN(0);
  }

  public IEDestinationTN getIEDestinationTN(int n) {
    int i = 0;
    if (elements != null) {
      for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
        TlvElement e = (TlvElement) iter.next();
        if (e instanceof IEDestinationTN) {
          if (i == n) return (IEDestinationTN) e;
          i++;
        }
      }
    }
    return null;
  }

  public ThisDeviceTn getThisDeviceTn() {
    return getThisDeviceTn(0);
  }

  /**
   * A ThisDeviceTn decodes its value bytes big-endian into an int, read through getValue on the
   * returned object; its encode writes tag 0x37, one length byte and two value bytes.
   */
  public ThisDeviceTn getThisDeviceTn(int n) {
    int i = 0;
    if (elements != null) {
      for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
        TlvElement e = (TlvElement) iter.next();
        if (e instanceof ThisDeviceTn) {
          if (i == n) return (ThisDeviceTn) e;
          i++;
        }
      }
    }
    return null;
  }

  public IEOtherDeviceTN getIEOtherDeviceTN() {
    return getIEOtherDeviceTN(0);
  }

  public IEOtherDeviceTN getIEOtherDeviceTN(int n) {
    int i = 0;
    if (elements != null) {
      for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
        TlvElement e = (TlvElement) iter.next();
        if (e instanceof IEOtherDeviceTN) {
          if (i == n) return (IEOtherDeviceTN) e;
          i++;
        }
      }
    }
    return null;
  }

  public TransferredPartyNumber getTransferredPartyNumber() {
    return getTransferredPartyNumber(0);
  }

  public TransferredPartyNumber getTransferredPartyNumber(int n) {
    int i = 0;
    if (elements != null) {
      for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
        TlvElement e = (TlvElement) iter.next();
        if (e instanceof TransferredPartyNumber) {
          if (i == n) return (TransferredPartyNumber) e;
          i++;
        }
      }
    }
    return null;
  }

  public AssociatedDnList getAssociatedDnList() {
    return getAssociatedDnList(0);
  }

  public AssociatedDnList getAssociatedDnList(int n) {
    int i = 0;
    if (elements != null) {
      for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
        TlvElement e = (TlvElement) iter.next();
        if (e instanceof AssociatedDnList) {
          if (i == n) return (AssociatedDnList) e;
          i++;
        }
      }
    }
    return null;
  }

  public IeApplicationProtocol getIeApplicationProtocol() {
    return getIeApplicationProtocol(0);
  }

  public IeApplicationProtocol getIeApplicationProtocol(int n) {
    int i = 0;
    if (elements != null) {
      for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
        TlvElement e = (TlvElement) iter.next();
        if (e instanceof IeApplicationProtocol) {
          if (i == n) return (IeApplicationProtocol) e;
          i++;
        }
      }
    }
    return null;
  }

  public ApplicationIdElement getApplicationIdElement() {
    return getApplicationIdElement(0);
  }

  public ApplicationIdElement getApplicationIdElement(int n) {
    int i = 0;
    if (elements != null) {
      for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
        TlvElement e = (TlvElement) iter.next();
        if (e instanceof ApplicationIdElement) {
          if (i == n) return (ApplicationIdElement) e;
          i++;
        }
      }
    }
    return null;
  }

  public IEHostName getIEHostName() {
    return getIEHostName(0);
  }

  public IEHostName getIEHostName(int n) {
    int i = 0;
    if (elements != null) {
      for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
        TlvElement e = (TlvElement) iter.next();
        if (e instanceof IEHostName) {
          if (i == n) return (IEHostName) e;
          i++;
        }
      }
    }
    return null;
  }

  public ServiceIdList getServiceIdList() {
    return getServiceIdList(0);
  }

  public ServiceIdList getServiceIdList(int n) {
    int i = 0;
    if (elements != null) {
      for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
        TlvElement e = (TlvElement) iter.next();
        if (e instanceof ServiceIdList) {
          if (i == n) return (ServiceIdList) e;
          i++;
        }
      }
    }
    return null;
  }

  public MachineName getMachineName() {
    return getMachineName(0);
  }

  public MachineName getMachineName(int n) {
    int i = 0;
    if (elements != null) {
      for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
        TlvElement e = (TlvElement) iter.next();
        if (e instanceof MachineName) {
          if (i == n) return (MachineName) e;
          i++;
        }
      }
    }
    return null;
  }

  public CustomerName getCustomerName() {
    return getCustomerName(0);
  }

  public CustomerName getCustomerName(int n) {
    int i = 0;
    if (elements != null) {
      for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
        TlvElement e = (TlvElement) iter.next();
        if (e instanceof CustomerName) {
          if (i == n) return (CustomerName) e;
          i++;
        }
      }
    }
    return null;
  }

  public CallType getCallType() {
    return getCallType(0);
  }

  public CallType getCallType(int n) {
    int i = 0;
    if (elements != null) {
      for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
        TlvElement e = (TlvElement) iter.next();
        if (e instanceof CallType) {
          if (i == n) return (CallType) e;
          i++;
        }
      }
    }
    return null;
  }

  public DeviceType getDeviceType() {
    return getDeviceType(0);
  }

  public DeviceType getDeviceType(int n) {
    int i = 0;
    if (elements != null) {
      for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
        TlvElement e = (TlvElement) iter.next();
        if (e instanceof DeviceType) {
          if (i == n) return (DeviceType) e;
          i++;
        }
      }
    }
    return null;
  }

  public CallManner getCallManner() {
    return getCallManner(0);
  }

  public CallManner getCallManner(int n) {
    int i = 0;
    if (elements != null) {
      for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
        TlvElement e = (TlvElement) iter.next();
        if (e instanceof CallManner) {
          if (i == n) return (CallManner) e;
          i++;
        }
      }
    }
    return null;
  }

  public IEAgentID getIEAgentID() {
    return getIEAgentID(0);
  }

  public IEAgentID getIEAgentID(int n) {
    int i = 0;
    if (elements != null) {
      for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
        TlvElement e = (TlvElement) iter.next();
        if (e instanceof IEAgentID) {
          if (i == n) return (IEAgentID) e;
          i++;
        }
      }
    }
    return null;
  }

  public CallForwardDn getCallForwardDn() {
    return getCallForwardDn(0);
  }

  public CallForwardDn getCallForwardDn(int n) {
    int i = 0;
    if (elements != null) {
      for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
        TlvElement e = (TlvElement) iter.next();
        if (e instanceof CallForwardDn) {
          if (i == n) return (CallForwardDn) e;
          i++;
        }
      }
    }
    return null;
  }

  public DirectoryNumber getDirectoryNumber() {
    return getDirectoryNumber(0);
  }

  public DirectoryNumber getDirectoryNumber(int n) {
    int i = 0;
    if (elements != null) {
      for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
        TlvElement e = (TlvElement) iter.next();
        if (e instanceof DirectoryNumber) {
          if (i == n) return (DirectoryNumber) e;
          i++;
        }
      }
    }
    return null;
  }

  public PositionIdElement getPositionIdElement() {
    return getPositionIdElement(0);
  }

  public PositionIdElement getPositionIdElement(int n) {
    int i = 0;
    if (elements != null) {
      for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
        TlvElement e = (TlvElement) iter.next();
        if (e instanceof PositionIdElement) {
          if (i == n) return (PositionIdElement) e;
          i++;
        }
      }
    }
    return null;
  }

  public IETransferredPartyDNIS getIETransferredPartyDNIS() {
    return getIETransferredPartyDNIS(0);
  }

  public IETransferredPartyDNIS getIETransferredPartyDNIS(int n) {
    int i = 0;
    if (elements != null) {
      for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
        TlvElement e = (TlvElement) iter.next();
        if (e instanceof IETransferredPartyDNIS) {
          if (i == n) return (IETransferredPartyDNIS) e;
          i++;
        }
      }
    }
    return null;
  }

  public IEPolling getIEPolling() {
    return getIEPolling(0);
  }

  public IEPolling getIEPolling(int n) {
    int i = 0;
    if (elements != null) {
      for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
        TlvElement e = (TlvElement) iter.next();
        if (e instanceof IEPolling) {
          if (i == n) return (IEPolling) e;
          i++;
        }
      }
    }
    return null;
  }

  public IERouteMember getIERouteMember() {
    return getIERouteMember(0);
  }

  public IERouteMember getIERouteMember(int n) {
    int i = 0;
    if (elements != null) {
      for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
        TlvElement e = (TlvElement) iter.next();
        if (e instanceof IERouteMember) {
          if (i == n) return (IERouteMember) e;
          i++;
        }
      }
    }
    return null;
  }

  public IEControlledDn getIEControlledDn() {
    return getIEControlledDn(0);
  }

  public IEControlledDn getIEControlledDn(int n) {
    int i = 0;
    if (elements != null) {
      for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
        TlvElement e = (TlvElement) iter.next();
        if (e instanceof IEControlledDn) {
          if (i == n) return (IEControlledDn) e;
          i++;
        }
      }
    }
    return null;
  }

  public DnisElement getDnisElement() {
    return getDnisElement(0);
  }

  public DnisElement getDnisElement(int n) {
    int i = 0;
    if (elements != null) {
      for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
        TlvElement e = (TlvElement) iter.next();
        if (e instanceof DnisElement) {
          if (i == n) return (DnisElement) e;
          i++;
        }
      }
    }
    return null;
  }

  public CallStatus getCallStatus() {
    return getCallStatus(0);
  }

  public CallStatus getCallStatus(int n) {
    int i = 0;
    if (elements != null) {
      for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
        TlvElement e = (TlvElement) iter.next();
        if (e instanceof CallStatus) {
          if (i == n) return (CallStatus) e;
          i++;
        }
      }
    }
    return null;
  }

  public IEResource getIEResource() {
    return getIEResource(0);
  }

  public IEResource getIEResource(int n) {
    int i = 0;
    if (elements != null) {
      for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
        TlvElement e = (TlvElement) iter.next();
        if (e instanceof IEResource) {
          if (i == n) return (IEResource) e;
          i++;
        }
      }
    }
    return null;
  }

  public ExtraFieldsElement getExtraFieldsElement() {
    return getExtraFieldsElement(0);
  }

  public ExtraFieldsElement getExtraFieldsElement(int n) {
    int i = 0;
    if (elements != null) {
      for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
        TlvElement e = (TlvElement) iter.next();
        if (e instanceof ExtraFieldsElement) {
          if (i == n) return (ExtraFieldsElement) e;
          i++;
        }
      }
    }
    return null;
  }

  public UnknownElements getUnknownElements() {
    return getUnknownElements(0);
  }

  /**
   * Matched like any other class, and encode still writes these entries in their list position
   * because elementsBytes encodes every entry whatever its class.
   */
  public UnknownElements getUnknownElements(int n) {
    int i = 0;
    if (elements != null) {
      for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
        TlvElement e = (TlvElement) iter.next();
        if (e instanceof UnknownElements) {
          if (i == n) return (UnknownElements) e;
          i++;
        }
      }
    }
    return null;
  }

  /**
   * encodes an instance of this class as byte array
   *
   * @return encoded instance
   */
  public byte[] encode() {
    // lead-in
    byte[] beg = new byte[] {0x08, 0x0C, 0x00};
    // encode body elements
    byte[] seq = ByteUtil.concat(new byte[0], elementsBytes());
    int len = seq.length + beg.length;
    // final encoded message
    byte[] enc = new byte[0];
    // The result is the lead-in followed by the element bytes: with elements encoding to 4 and 5
    // bytes, encode returns 12 bytes starting 08 0C 00. No overall length is written, so a reader
    // must take the message to run to the end of its buffer, as decodeAt does.
    enc = ByteUtil.concat(enc, beg);
    enc = ByteUtil.concat(enc, seq);
    return enc;
  }

  /**
   * decodes an instance of this class from byte array
   *
   * @param enc byte array containing one encoded instance
   * @return number of bytes parsed
   */
  public int decode(byte[] enc) {
    // Decodes from offset 0, so on success the return value equals enc.length.
    return decodeAt(enc, 0);
  }

  /**
   * decodes an instance of this class from byte array
   *
   * @param enc byte array containing encoded instance
   * @param p offset pointing to encoded instance
   * @return number of bytes from the offset to the end of the array
   */
  public int decodeAt(byte[] enc, int p) {
    // The three lead-in bytes are skipped without checking their values; enc must hold at least p
    // + 3 bytes, otherwise seqLen is negative and the array allocation throws
    // NegativeArraySizeException.
    int p0 = p;
    // lead-in
    p += 3;
    // default definite sequence
    int seqLen = enc.length - p;
    // Everything from after the lead-in to the end of enc is treated as this message's body, so
    // bytes of a following message in the same buffer would be parsed as elements here.
    byte[] seq = new byte[seqLen];
    for (int i = 0; i < seqLen; i++) seq[i] = enc[p++];
    // parse sequence of elements
    int offset = 0;
    offset += parseElements(seq, offset);
    // Returns the count of bytes copied, not what parseElements consumed: for enc of 20 bytes and
    // p = 4 it returns 16 even if the factory stopped after the first element.
    return p - p0;
  }

  // accepts any TlvElements
  private byte[] elementsBytes() {
    // With valid false nothing is written, so encode would yield only the three lead-in bytes.
    if (!valid) return new byte[0];
    byte[] result = new byte[0];
    // A null list encodes the same as an empty one, as no bytes.
    if (elements == null) return result;
    for (Iterator i = elements.iterator(); i.hasNext(); ) {
      TlvElement e = (TlvElement) i.next();
      // Encodings are joined in list order with no separators, so on decode parseElements
      // separates them only through the byte count each element's decodeAt returns.
      result = ByteUtil.concat(result, e.encode());
    }
    return result;
  }

  private int parseElements(byte[] enc, int p0) {
    int p = 0;
    // Starts a fresh list, dropping whatever was held before; a list passed earlier to setElements
    // is left untouched.
    elements = new LinkedList();
    valid = true;
    boolean complete = false;
    // The loop ends only when ElementFactory.createElement returns null; each decodeAt must return
    // a positive count so that the next peek moves forward instead of reading the same position
    // again.
    while (!complete) {
      // peek first element from buffer and create corresponding object
      TlvElement e = ElementFactory.createElement(enc, p0 + p);
      // A null result also stops parsing before the end of the body; any bytes after that point
      // stay unparsed, and decodeAt's return value does not reflect it.
      if (e != null) {
        // p accumulates consumed bytes relative to p0: if the first element's decodeAt returns 4,
        // the next peek is at p0 + 4.
        p += e.decodeAt(enc, p0 + p);
        elements.add(e);
      } else complete = true;
    }
    // Counts only the bytes taken by recognised elements.
    return p;
  }

  public String toString() {
    // The hex digits are the lead-in bytes that encode writes.
    return "ReleaseResp [08:0c:00]";
  }

  public String getDescription() {
    return "";
  }

  public String getLabel() {
    // A leading newline, then the whole tree dumped from depth 0.
    return "\n" + dump(0);
  }

  public String dump(int d) {
    String s0 = "";
    // Two spaces per level: dump(2) indents the title by four spaces and dumps each element at
    // depth 3.
    for (int i = 0; i < d; i++) s0 += "  ";
    s0 += "ReleaseResp [08:0c:00]";
    s0 += "\n";
    // Children are skipped when valid is false or no list has been set, leaving just the title
    // line.
    if (valid && elements != null)
      for (Iterator i = elements.iterator(); i.hasNext(); ) {
        TlvElement e = (TlvElement) i.next();
        s0 += e.dump(d + 1);
      }
    return s0;
  }

  public static String describe(ReleaseResp e) {
    // Returns an empty string whatever e is, including null.
    return "";
  }
}
