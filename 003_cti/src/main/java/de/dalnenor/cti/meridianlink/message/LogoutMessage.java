/*
 * Models a logout message as an ordered list of type-length-value child elements behind a fixed
 * three-byte header. encode writes the header and then each child's own encoding in list order.
 * decodeAt skips the header and has decodeChildren ask ElementFactory for one element after
 * another, letting each decode itself, until the factory returns null. Every typed getter scans
 * the same children list and returns the n-th element of one class. The children list and the
 * childrenValid flag are shared state: setChildren and decoding replace the list, while
 * encodeChildren and dump read it only when childrenValid is true.
 */
package de.dalnenor.cti.meridianlink.message;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class LogoutMessage
  implements MessageConstants, InformationElement
{
  /**
   * Child elements in the order they were set or read. It stays null until setChildren or a
   * decode; while null, encode writes only the header and every getter returns null. Entries are
   * cast to TlvElement, so the list must hold only such objects.
   */
  private List children = null;

  private boolean parsed = false;

  /**
   * When false, encodeChildren yields no bytes and dump lists no children. setChildren and
   * decodeChildren both set it to true.
   */
  private boolean childrenValid = true;

  /**
   * Stores the caller's list object itself. Later changes the caller makes to that list show up in
   * the getters, encode and dump.
   */
  public void setChildren(List value)
  {
    this.children = value;
    childrenValid = true;
  }

  public List getChildren()
  {
    return children;
  }

  /**
   * Needs children to be set or decoded first; with a null list this call throws
   * NullPointerException.
   */
  public Iterator childIterator()
  {
    return children.iterator();
  }

  /**
   * Shorthand for the first match. Each no-argument getter below delegates the same way, with
   * repetition 0.
   */
  public IECause getCause()
  {
    return getCause(0);
  }

  /**
   * Walks the children in order and counts down repetition only on IECause entries, returning the
   * entry where it reaches zero. With children IECause a, ResultElement r, IECause b, repetition 1
   * returns b and repetition 2 returns null. A negative repetition never reaches zero, so it also
   * gives null.
   */
  public IECause getCause(int repetition)
  {
    IECause result;
    Iterator iter;
    result = null;
    if (children != null) {
      for (iter = children.iterator(); iter.hasNext(); ) {
        // The cast to TlvElement comes before the type test. Any entry that is not a TlvElement
        // therefore throws ClassCastException, even when another type is being searched for.
        TlvElement me = (TlvElement)iter.next();
        if ((me instanceof IECause)) {
          if (repetition == 0) {
            result = (IECause)me;
            break;
          }
          repetition--;
        }
      }
    }

    return result;
  }

  public ResultElement getResult()
  {
    return getResult(0);
  }

  /**
   * A null children list returns null without creating an iterator. Otherwise it counts
   * ResultElement entries the same way getCause(int) counts IECause entries.
   */
  public ResultElement getResult(int repetition)
  {
    ResultElement result;
    Iterator iter;
    result = null;
    if (children != null) {
      for (iter = children.iterator(); iter.hasNext(); ) {
        TlvElement me = (TlvElement)iter.next();
        if ((me instanceof ResultElement)) {
          if (repetition == 0) {
            result = (ResultElement)me;
            break;
          }
          repetition--;
        }
      }
    }

    return result;
  }

  public ThisDeviceDn getThisDeviceDn()
  {
    return getThisDeviceDn(0);
  }

  /**
   * instanceof also matches subclasses of ThisDeviceDn, so they count toward repetition just like
   * direct instances.
   */
  public ThisDeviceDn getThisDeviceDn(int repetition)
  {
    ThisDeviceDn result;
    Iterator iter;
    result = null;
    if (children != null) {
      for (iter = children.iterator(); iter.hasNext(); ) {
        TlvElement me = (TlvElement)iter.next();
        if ((me instanceof ThisDeviceDn)) {
          if (repetition == 0) {
            result = (ThisDeviceDn)me;
            break;
          }
          repetition--;
        }
      }
    }

    return result;
  }

  public OriginationAddr getOriginationAddr()
  {
    return getOriginationAddr(0);
  }

  /**
   * The loop breaks at the first qualifying entry, so entries after it are never visited. Each
   * call rescans from the head of the list.
   */
  public OriginationAddr getOriginationAddr(int repetition)
  {
    OriginationAddr result;
    Iterator iter;
    result = null;
    if (children != null) {
      for (iter = children.iterator(); iter.hasNext(); ) {
        TlvElement me = (TlvElement)iter.next();
        if ((me instanceof OriginationAddr)) {
          if (repetition == 0) {
            result = (OriginationAddr)me;
            break;
          }
          repetition--;
        }
      }
    }

    return result;
  }

  public DestinationAddr getDestinationAddr()
  {
    return getDestinationAddr(0);
  }

  /**
   * Only DestinationAddr entries are counted. For children X, DestinationAddr d1, Y,
   * DestinationAddr d2, repetition 1 passes over X and Y and returns d2.
   */
  public DestinationAddr getDestinationAddr(int repetition)
  {
    DestinationAddr result;
    Iterator iter;
    result = null;
    if (children != null) {
      for (iter = children.iterator(); iter.hasNext(); ) {
        TlvElement me = (TlvElement)iter.next();
        if ((me instanceof DestinationAddr)) {
          if (repetition == 0) {
            result = (DestinationAddr)me;
            break;
          }
          repetition--;
        }
      }
    }

    return result;
  }

  public ThisDeviceStatus getThisDeviceStatus()
  {
    return getThisDeviceStatus(0);
  }

  /**
   * Returns the element object held in the list, so changing it affects later encode and dump
   * output.
   */
  public ThisDeviceStatus getThisDeviceStatus(int repetition)
  {
    ThisDeviceStatus result;
    Iterator iter;
    result = null;
    if (children != null) {
      for (iter = children.iterator(); iter.hasNext(); ) {
        TlvElement me = (TlvElement)iter.next();
        if ((me instanceof ThisDeviceStatus)) {
          if (repetition == 0) {
            result = (ThisDeviceStatus)me;
            break;
          }
          repetition--;
        }
      }
    }

    return result;
  }

  public OtherDeviceDn getOtherDeviceDn()
  {
    return getOtherDeviceDn(0);
  }

  /**
   * After decodeAt, the order seen here is the order the elements had in the buffer, because
   * decodeChildren appends them as it reads them.
   */
  public OtherDeviceDn getOtherDeviceDn(int repetition)
  {
    OtherDeviceDn result;
    Iterator iter;
    result = null;
    if (children != null) {
      for (iter = children.iterator(); iter.hasNext(); ) {
        TlvElement me = (TlvElement)iter.next();
        if ((me instanceof OtherDeviceDn)) {
          if (repetition == 0) {
            result = (OtherDeviceDn)me;
            break;
          }
          repetition--;
        }
      }
    }

    return result;
  }

  public TransferredPartyDN getTransferredPartyDn()
  {
    return getTransferredPartyDn(0);
  }

  /**
   * An empty list returns null, the same as a null list.
   */
  public TransferredPartyDN getTransferredPartyDn(int repetition)
  {
    TransferredPartyDN result;
    Iterator iter;
    result = null;
    if (children != null) {
      for (iter = children.iterator(); iter.hasNext(); ) {
        TlvElement me = (TlvElement)iter.next();
        if ((me instanceof TransferredPartyDN)) {
          if (repetition == 0) {
            result = (TransferredPartyDN)me;
            break;
          }
          repetition--;
        }
      }
    }

    return result;
  }

  public IECallID getCallId()
  {
    return getCallId(0);
  }

  /**
   * Returns the (repetition+1)-th IECallID child, so repetition 0 is the first one.
   */
  public IECallID getCallId(int repetition)
  {
    IECallID result;
    Iterator iter;
    result = null;
    if (children != null) {
      for (iter = children.iterator(); iter.hasNext(); ) {
        TlvElement me = (TlvElement)iter.next();
        if ((me instanceof IECallID)) {
          if (repetition == 0) {
            result = (IECallID)me;
            break;
          }
          repetition--;
        }
      }
    }

    return result;
  }

  public TransferredPartyCallId getTransferredPartyCallId()
  {
    return getTransferredPartyCallId(0);
  }

  /**
   * With only one TransferredPartyCallId present, repetition 0 returns it and any higher
   * repetition returns null.
   */
  public TransferredPartyCallId getTransferredPartyCallId(int repetition)
  {
    TransferredPartyCallId result;
    Iterator iter;
    result = null;
    if (children != null) {
      for (iter = children.iterator(); iter.hasNext(); ) {
        TlvElement me = (TlvElement)iter.next();
        if ((me instanceof TransferredPartyCallId)) {
          if (repetition == 0) {
            result = (TransferredPartyCallId)me;
            break;
          }
          repetition--;
        }
      }
    }

    return result;
  }

  public ConferencedPartyCallId getConferencedPartyCallId()
  {
    return getConferencedPartyCallId(0);
  }

  /**
   * The search is linear in the list length: a message with n children costs up to n type checks
   * per call.
   */
  public ConferencedPartyCallId getConferencedPartyCallId(int repetition)
  {
    ConferencedPartyCallId result;
    Iterator iter;
    result = null;
    if (children != null) {
      for (iter = children.iterator(); iter.hasNext(); ) {
        TlvElement me = (TlvElement)iter.next();
        if ((me instanceof ConferencedPartyCallId)) {
          if (repetition == 0) {
            result = (ConferencedPartyCallId)me;
            break;
          }
          repetition--;
        }
      }
    }

    return result;
  }

  public NetworkCallIdElement getNetworkCallId()
  {
    return getNetworkCallId(0);
  }

  /**
   * The returned element's getValue gives the int rebuilt from its big-endian payload; for
   * example, payload 0, 0, 1, 2 gives 258.
   */
  public NetworkCallIdElement getNetworkCallId(int repetition)
  {
    NetworkCallIdElement result;
    Iterator iter;
    result = null;
    if (children != null) {
      for (iter = children.iterator(); iter.hasNext(); ) {
        TlvElement me = (TlvElement)iter.next();
        if ((me instanceof NetworkCallIdElement)) {
          if (repetition == 0) {
            result = (NetworkCallIdElement)me;
            break;
          }
          repetition--;
        }
      }
    }

    return result;
  }

  public IENetworkTransferCallID getNetworkTransferCallId()
  {
    return getNetworkTransferCallId(0);
  }

  /**
   * Counts only IECallID-style IENetworkTransferCallID entries. Children found by getNetworkCallId
   * are not counted here unless they are also instances of this type.
   */
  public IENetworkTransferCallID getNetworkTransferCallId(int repetition)
  {
    IENetworkTransferCallID result;
    Iterator iter;
    result = null;
    if (children != null) {
      for (iter = children.iterator(); iter.hasNext(); ) {
        TlvElement me = (TlvElement)iter.next();
        if ((me instanceof IENetworkTransferCallID)) {
          if (repetition == 0) {
            result = (IENetworkTransferCallID)me;
            break;
          }
          repetition--;
        }
      }
    }

    return result;
  }

  public TimeStamp getTimeStamp()
  {
    return getTimeStamp(0);
  }

  /**
   * A null result means there is no TimeStamp child at that repetition.
   */
  public TimeStamp getTimeStamp(int repetition)
  {
    TimeStamp result;
    Iterator iter;
    result = null;
    if (children != null) {
      for (iter = children.iterator(); iter.hasNext(); ) {
        TlvElement me = (TlvElement)iter.next();
        if ((me instanceof TimeStamp)) {
          if (repetition == 0) {
            result = (TimeStamp)me;
            break;
          }
          repetition--;
        }
      }
    }

    return result;
  }

  public CallEvent getCallEvent()
  {
    return getCallEvent(0);
  }

  /**
   * Two CallEvent children at list positions 3 and 7 give position 3 for repetition 0 and position
   * 7 for repetition 1.
   */
  public CallEvent getCallEvent(int repetition)
  {
    CallEvent result;
    Iterator iter;
    result = null;
    if (children != null) {
      for (iter = children.iterator(); iter.hasNext(); ) {
        TlvElement me = (TlvElement)iter.next();
        if ((me instanceof CallEvent)) {
          if (repetition == 0) {
            result = (CallEvent)me;
            break;
          }
          repetition--;
        }
      }
    }

    return result;
  }

  public ConnectionStatus getConnectionStatus()
  {
    return getConnectionStatus(0);
  }

  /**
   * A null entry in the list fails the instanceof test, so it is skipped without being counted.
   */
  public ConnectionStatus getConnectionStatus(int repetition)
  {
    ConnectionStatus result;
    Iterator iter;
    result = null;
    if (children != null) {
      for (iter = children.iterator(); iter.hasNext(); ) {
        TlvElement me = (TlvElement)iter.next();
        if ((me instanceof ConnectionStatus)) {
          if (repetition == 0) {
            result = (ConnectionStatus)me;
            break;
          }
          repetition--;
        }
      }
    }

    return result;
  }

  public IEOriginationTN getOriginationTn()
  {
    return getOriginationTn(0);
  }

  /**
   * Searches IEOriginationTN entries only. getOriginationAddr searches a different class, so the
   * two lookups keep separate counts.
   */
  public IEOriginationTN getOriginationTn(int repetition)
  {
    IEOriginationTN result;
    Iterator iter;
    result = null;
    if (children != null) {
      for (iter = children.iterator(); iter.hasNext(); ) {
        TlvElement me = (TlvElement)iter.next();
        if ((me instanceof IEOriginationTN)) {
          if (repetition == 0) {
            result = (IEOriginationTN)me;
            break;
          }
          repetition--;
        }
      }
    }

    return result;
  }

  public IEDestinationTN getDestinationTn()
  {
    return getDestinationTn(0);
  }

  /**
   * Reads childrenValid nowhere, so it still finds entries at times when encode and dump would
   * skip them.
   */
  public IEDestinationTN getDestinationTn(int repetition)
  {
    IEDestinationTN result;
    Iterator iter;
    result = null;
    if (children != null) {
      for (iter = children.iterator(); iter.hasNext(); ) {
        TlvElement me = (TlvElement)iter.next();
        if ((me instanceof IEDestinationTN)) {
          if (repetition == 0) {
            result = (IEDestinationTN)me;
            break;
          }
          repetition--;
        }
      }
    }

    return result;
  }

  public ThisDeviceTn getThisDeviceTn()
  {
    return getThisDeviceTn(0);
  }

  /**
   * Only top-level children are examined; elements held inside other elements are not searched.
   */
  public ThisDeviceTn getThisDeviceTn(int repetition)
  {
    ThisDeviceTn result;
    Iterator iter;
    result = null;
    if (children != null) {
      for (iter = children.iterator(); iter.hasNext(); ) {
        TlvElement me = (TlvElement)iter.next();
        if ((me instanceof ThisDeviceTn)) {
          if (repetition == 0) {
            result = (ThisDeviceTn)me;
            break;
          }
          repetition--;
        }
      }
    }

    return result;
  }

  public IEOtherDeviceTN getOtherDeviceTn()
  {
    return getOtherDeviceTn(0);
  }

  /**
   * If the same object appears twice in a list given to setChildren, each position counts
   * separately toward repetition.
   */
  public IEOtherDeviceTN getOtherDeviceTn(int repetition)
  {
    IEOtherDeviceTN result;
    Iterator iter;
    result = null;
    if (children != null) {
      for (iter = children.iterator(); iter.hasNext(); ) {
        TlvElement me = (TlvElement)iter.next();
        if ((me instanceof IEOtherDeviceTN)) {
          if (repetition == 0) {
            result = (IEOtherDeviceTN)me;
            break;
          }
          repetition--;
        }
      }
    }

    return result;
  }

  public TransferredPartyNumber getTransferredPartyNumber()
  {
    return getTransferredPartyNumber(0);
  }

  /**
   * repetition is a copy, so decrementing it here never changes a variable the caller passed in.
   */
  public TransferredPartyNumber getTransferredPartyNumber(int repetition)
  {
    TransferredPartyNumber result;
    Iterator iter;
    result = null;
    if (children != null) {
      for (iter = children.iterator(); iter.hasNext(); ) {
        TlvElement me = (TlvElement)iter.next();
        if ((me instanceof TransferredPartyNumber)) {
          if (repetition == 0) {
            result = (TransferredPartyNumber)me;
            break;
          }
          repetition--;
        }
      }
    }

    return result;
  }

  public AssociatedDnList getAssociatedDnList()
  {
    return getAssociatedDnList(0);
  }

  /**
   * The returned AssociatedDnList is whatever object ElementFactory produced or setChildren
   * supplied; this method does no further decoding.
   */
  public AssociatedDnList getAssociatedDnList(int repetition)
  {
    AssociatedDnList result;
    Iterator iter;
    result = null;
    if (children != null) {
      for (iter = children.iterator(); iter.hasNext(); ) {
        TlvElement me = (TlvElement)iter.next();
        if ((me instanceof AssociatedDnList)) {
          if (repetition == 0) {
            result = (AssociatedDnList)me;
            break;
          }
          repetition--;
        }
      }
    }

    return result;
  }

  public IeApplicationProtocol getApplicationProtocol()
  {
    return getApplicationProtocol(0);
  }

  /**
   * The cast after the instanceof test cannot fail, because only matching entries reach it.
   */
  public IeApplicationProtocol getApplicationProtocol(int repetition)
  {
    IeApplicationProtocol result;
    Iterator iter;
    result = null;
    if (children != null) {
      for (iter = children.iterator(); iter.hasNext(); ) {
        TlvElement me = (TlvElement)iter.next();
        if ((me instanceof IeApplicationProtocol)) {
          if (repetition == 0) {
            result = (IeApplicationProtocol)me;
            break;
          }
          repetition--;
        }
      }
    }

    return result;
  }

  public ApplicationIdElement getApplicationId()
  {
    return getApplicationId(0);
  }

  /**
   * Works the same on a list from setChildren as on one built by decodeChildren.
   */
  public ApplicationIdElement getApplicationId(int repetition)
  {
    ApplicationIdElement result;
    Iterator iter;
    result = null;
    if (children != null) {
      for (iter = children.iterator(); iter.hasNext(); ) {
        TlvElement me = (TlvElement)iter.next();
        if ((me instanceof ApplicationIdElement)) {
          if (repetition == 0) {
            result = (ApplicationIdElement)me;
            break;
          }
          repetition--;
        }
      }
    }

    return result;
  }

  public IEHostName getHostName()
  {
    return getHostName(0);
  }

  /**
   * Returns null rather than throwing when repetition runs past the last IEHostName entry.
   */
  public IEHostName getHostName(int repetition)
  {
    IEHostName result;
    Iterator iter;
    result = null;
    if (children != null) {
      for (iter = children.iterator(); iter.hasNext(); ) {
        TlvElement me = (TlvElement)iter.next();
        if ((me instanceof IEHostName)) {
          if (repetition == 0) {
            result = (IEHostName)me;
            break;
          }
          repetition--;
        }
      }
    }

    return result;
  }

  public ServiceIdList getServiceIdList()
  {
    return getServiceIdList(0);
  }

  public ServiceIdList getServiceIdList(int repetition)
  {
    ServiceIdList result;
    Iterator iter;
    result = null;
    if (children != null) {
      for (iter = children.iterator(); iter.hasNext(); ) {
        TlvElement me = (TlvElement)iter.next();
        if ((me instanceof ServiceIdList)) {
          if (repetition == 0) {
            result = (ServiceIdList)me;
            break;
          }
          repetition--;
        }
      }
    }

    return result;
  }

  public MachineName getMachineName()
  {
    return getMachineName(0);
  }

  /**
   * Callers must check for null before using the result, since a message may lack this child.
   */
  public MachineName getMachineName(int repetition)
  {
    MachineName result;
    Iterator iter;
    result = null;
    if (children != null) {
      for (iter = children.iterator(); iter.hasNext(); ) {
        TlvElement me = (TlvElement)iter.next();
        if ((me instanceof MachineName)) {
          if (repetition == 0) {
            result = (MachineName)me;
            break;
          }
          repetition--;
        }
      }
    }

    return result;
  }

  public CustomerName getCustomerName()
  {
    return getCustomerName(0);
  }

  public CustomerName getCustomerName(int repetition)
  {
    CustomerName result;
    Iterator iter;
    result = null;
    if (children != null) {
      for (iter = children.iterator(); iter.hasNext(); ) {
        TlvElement me = (TlvElement)iter.next();
        if ((me instanceof CustomerName)) {
          if (repetition == 0) {
            result = (CustomerName)me;
            break;
          }
          repetition--;
        }
      }
    }

    return result;
  }

  public CallType getCallType()
  {
    return getCallType(0);
  }

  /**
   * After setChildren with a new list, this lookup sees only the entries of that new list.
   */
  public CallType getCallType(int repetition)
  {
    CallType result;
    Iterator iter;
    result = null;
    if (children != null) {
      for (iter = children.iterator(); iter.hasNext(); ) {
        TlvElement me = (TlvElement)iter.next();
        if ((me instanceof CallType)) {
          if (repetition == 0) {
            result = (CallType)me;
            break;
          }
          repetition--;
        }
      }
    }

    return result;
  }

  public DeviceType getDeviceType()
  {
    return getDeviceType(0);
  }

  public DeviceType getDeviceType(int repetition)
  {
    DeviceType result;
    Iterator iter;
    result = null;
    if (children != null) {
      for (iter = children.iterator(); iter.hasNext(); ) {
        TlvElement me = (TlvElement)iter.next();
        if ((me instanceof DeviceType)) {
          if (repetition == 0) {
            result = (DeviceType)me;
            break;
          }
          repetition--;
        }
      }
    }

    return result;
  }

  public CallManner getCallManner()
  {
    return getCallManner(0);
  }

  public CallManner getCallManner(int repetition)
  {
    CallManner result;
    Iterator iter;
    result = null;
    if (children != null) {
      for (iter = children.iterator(); iter.hasNext(); ) {
        TlvElement me = (TlvElement)iter.next();
        if ((me instanceof CallManner)) {
          if (repetition == 0) {
            result = (CallManner)me;
            break;
          }
          repetition--;
        }
      }
    }

    return result;
  }

  public IEAgentID getAgentId()
  {
    return getAgentId(0);
  }

  /**
   * Matches the first IEAgentID for repetition 0 even when other element types come before it in
   * the list.
   */
  public IEAgentID getAgentId(int repetition)
  {
    IEAgentID result;
    Iterator iter;
    result = null;
    if (children != null) {
      for (iter = children.iterator(); iter.hasNext(); ) {
        TlvElement me = (TlvElement)iter.next();
        if ((me instanceof IEAgentID)) {
          if (repetition == 0) {
            result = (IEAgentID)me;
            break;
          }
          repetition--;
        }
      }
    }

    return result;
  }

  public CallForwardDn getCallForwardDn()
  {
    return getCallForwardDn(0);
  }

  public CallForwardDn getCallForwardDn(int repetition)
  {
    CallForwardDn result;
    Iterator iter;
    result = null;
    if (children != null) {
      for (iter = children.iterator(); iter.hasNext(); ) {
        TlvElement me = (TlvElement)iter.next();
        if ((me instanceof CallForwardDn)) {
          if (repetition == 0) {
            result = (CallForwardDn)me;
            break;
          }
          repetition--;
        }
      }
    }

    return result;
  }

  public DirectoryNumber getDirectoryNumber()
  {
    return getDirectoryNumber(0);
  }

  /**
   * The element found is the same object dump prints one level deeper than the message.
   */
  public DirectoryNumber getDirectoryNumber(int repetition)
  {
    DirectoryNumber result;
    Iterator iter;
    result = null;
    if (children != null) {
      for (iter = children.iterator(); iter.hasNext(); ) {
        TlvElement me = (TlvElement)iter.next();
        if ((me instanceof DirectoryNumber)) {
          if (repetition == 0) {
            result = (DirectoryNumber)me;
            break;
          }
          repetition--;
        }
      }
    }

    return result;
  }

  public PositionIdElement getPositionId()
  {
    return getPositionId(0);
  }

  public PositionIdElement getPositionId(int repetition)
  {
    PositionIdElement result;
    Iterator iter;
    result = null;
    if (children != null) {
      for (iter = children.iterator(); iter.hasNext(); ) {
        TlvElement me = (TlvElement)iter.next();
        if ((me instanceof PositionIdElement)) {
          if (repetition == 0) {
            result = (PositionIdElement)me;
            break;
          }
          repetition--;
        }
      }
    }

    return result;
  }

  public IETransferredPartyDNIS getTransferredPartyDnis()
  {
    return getTransferredPartyDnis(0);
  }

  /**
   * Counts IETransferredPartyDNIS entries only; DnisElement children are not counted unless they
   * are also instances of this type.
   */
  public IETransferredPartyDNIS getTransferredPartyDnis(int repetition)
  {
    IETransferredPartyDNIS result;
    Iterator iter;
    result = null;
    if (children != null) {
      for (iter = children.iterator(); iter.hasNext(); ) {
        TlvElement me = (TlvElement)iter.next();
        if ((me instanceof IETransferredPartyDNIS)) {
          if (repetition == 0) {
            result = (IETransferredPartyDNIS)me;
            break;
          }
          repetition--;
        }
      }
    }

    return result;
  }

  public IEPolling getPolling()
  {
    return getPolling(0);
  }

  public IEPolling getPolling(int repetition)
  {
    IEPolling result;
    Iterator iter;
    result = null;
    if (children != null) {
      for (iter = children.iterator(); iter.hasNext(); ) {
        TlvElement me = (TlvElement)iter.next();
        if ((me instanceof IEPolling)) {
          if (repetition == 0) {
            result = (IEPolling)me;
            break;
          }
          repetition--;
        }
      }
    }

    return result;
  }

  public IERouteMember getRouteMember()
  {
    return getRouteMember(0);
  }

  /**
   * Each call starts a fresh iterator, so successive calls with rising repetition values each
   * rescan from the start.
   */
  public IERouteMember getRouteMember(int repetition)
  {
    IERouteMember result;
    Iterator iter;
    result = null;
    if (children != null) {
      for (iter = children.iterator(); iter.hasNext(); ) {
        TlvElement me = (TlvElement)iter.next();
        if ((me instanceof IERouteMember)) {
          if (repetition == 0) {
            result = (IERouteMember)me;
            break;
          }
          repetition--;
        }
      }
    }

    return result;
  }

  public IEControlledDn getControlledDn()
  {
    return getControlledDn(0);
  }

  public IEControlledDn getControlledDn(int repetition)
  {
    IEControlledDn result;
    Iterator iter;
    result = null;
    if (children != null) {
      for (iter = children.iterator(); iter.hasNext(); ) {
        TlvElement me = (TlvElement)iter.next();
        if ((me instanceof IEControlledDn)) {
          if (repetition == 0) {
            result = (IEControlledDn)me;
            break;
          }
          repetition--;
        }
      }
    }

    return result;
  }

  public DnisElement getDnis()
  {
    return getDnis(0);
  }

  /**
   * The returned DnisElement holds the text its decodeAt read; for example, payload bytes of
   * "1234" give getValue "1234".
   */
  public DnisElement getDnis(int repetition)
  {
    DnisElement result;
    Iterator iter;
    result = null;
    if (children != null) {
      for (iter = children.iterator(); iter.hasNext(); ) {
        TlvElement me = (TlvElement)iter.next();
        if ((me instanceof DnisElement)) {
          if (repetition == 0) {
            result = (DnisElement)me;
            break;
          }
          repetition--;
        }
      }
    }

    return result;
  }

  public CallStatus getCallStatus()
  {
    return getCallStatus(0);
  }

  public CallStatus getCallStatus(int repetition)
  {
    CallStatus result;
    Iterator iter;
    result = null;
    if (children != null) {
      for (iter = children.iterator(); iter.hasNext(); ) {
        TlvElement me = (TlvElement)iter.next();
        if ((me instanceof CallStatus)) {
          if (repetition == 0) {
            result = (CallStatus)me;
            break;
          }
          repetition--;
        }
      }
    }

    return result;
  }

  public IEResource getResource()
  {
    return getResource(0);
  }

  public IEResource getResource(int repetition)
  {
    IEResource result;
    Iterator iter;
    result = null;
    if (children != null) {
      for (iter = children.iterator(); iter.hasNext(); ) {
        TlvElement me = (TlvElement)iter.next();
        if ((me instanceof IEResource)) {
          if (repetition == 0) {
            result = (IEResource)me;
            break;
          }
          repetition--;
        }
      }
    }

    return result;
  }

  public ExtraFieldsElement getExtraFieldsElement()
  {
    return getExtraFieldsElement(0);
  }

  /**
   * An ExtraFieldsElement child changed through its own setters is written with those changes by
   * the next encode.
   */
  public ExtraFieldsElement getExtraFieldsElement(int repetition)
  {
    ExtraFieldsElement result;
    Iterator iter;
    result = null;
    if (children != null) {
      for (iter = children.iterator(); iter.hasNext(); ) {
        TlvElement me = (TlvElement)iter.next();
        if ((me instanceof ExtraFieldsElement)) {
          if (repetition == 0) {
            result = (ExtraFieldsElement)me;
            break;
          }
          repetition--;
        }
      }
    }

    return result;
  }

  public UnknownElements getUnknownElements()
  {
    return getUnknownElements(0);
  }

  /**
   * UnknownElements entries are matched like any other class; the search gives them no special
   * treatment.
   */
  public UnknownElements getUnknownElements(int repetition)
  {
    UnknownElements result;
    Iterator iter;
    result = null;
    if (children != null) {
      for (iter = children.iterator(); iter.hasNext(); ) {
        TlvElement me = (TlvElement)iter.next();
        if ((me instanceof UnknownElements)) {
          if (repetition == 0) {
            result = (UnknownElements)me;
            break;
          }
          repetition--;
        }
      }
    }

    return result;
  }

  /**
   * Output is the three header bytes followed directly by every child's encoding, with no overall
   * length field. For example, one DnisElement holding "12" gives 16, 3, 0, 65, 4 and the two
   * character bytes, seven bytes in all. With null children, or with childrenValid false, only the
   * header is written.
   */
  public byte[] encode()
  { int length = 0;
    // message header 10:03:00
    byte[] header = {16, 
      3, 0 };
    byte[] record = new byte[0];
    byte[] result = new byte[0];

    record = ByteUtil.concat(record, encodeChildren());
    length += record.length;

    length += header.length;

    result = ByteUtil.concat(result, header);
    result = ByteUtil.concat(result, record);

    return result;
  }

  public int decode(byte[] srcbuf) { int origPos = 0;

    return decodeAt(srcbuf, origPos); }

  /**
   * The header bytes are skipped without being checked, and every byte from there to the end of
   * srcbuf is copied as the child record, so this message must be the last thing in the buffer.
   * The return value is srcbuf.length minus the start position, not what decodeChildren used. A
   * 12-byte buffer decoded from 0 returns 12 even if the children used fewer bytes.
   */
  public int decodeAt(byte[] srcbuf, int origPos)
  {
    int length = 0;
    int olength = 0;

    byte[] record = null;

    int save = origPos;
    // skip the 3-byte message header
    origPos += 3;

    length = 3;

    // Needs at least three bytes from origPos. With fewer, recordLen is negative and the array
    // creation throws NegativeArraySizeException.
    int recordLen = srcbuf.length - origPos;
    record = new byte[recordLen];

    for (int i = 0; i < recordLen; i++) {
      record[i] = srcbuf[(origPos++)];
    }

    int relPos = 0;
    // Children are decoded from the copied record starting at offset 0, so element positions count
    // from the byte after the header.
    relPos += decodeChildren(record, relPos);

    olength += origPos - save;
    length = olength;

    return length; }

  /**
   * Concatenates child encodings in list order with no separators. Each child's own length byte is
   * what lets a decoder find where the next one starts.
   */
  private byte[] encodeChildren()
  {
    if (!this.childrenValid) {
      return new byte[0];
    }

    byte[] record = new byte[0];

    if (this.children == null) {
      return record;
    }
    for (Iterator iter = this.children.iterator(); iter.hasNext(); ) {
      TlvElement me = (TlvElement)iter.next();

      // Each child encodes itself; an exception from any child stops the whole message encode.
      byte[] tmp = me.encode();
      record = ByteUtil.concat(record, tmp);
    }

    return record;
  }

  private int decodeChildren(byte[] srcbuf, int origPos) {
    int olength = 0;
    int length = 0;

    // The previous children are dropped before reading, so a decode that finds no element leaves
    // an empty list, not the old one.
    this.children = new LinkedList();
    this.childrenValid = true;

    boolean butFirst = true;

    // read elements until the factory recognizes no further one
    while (butFirst) {
      // The factory looks at the bytes at the current offset and returns an element for them, or
      // null to end the loop. The element then decodes itself and reports how many bytes it used,
      // which advances the offset. For example, if the factory returns a DnisElement for record
      // 65, 4, '1', '2', that element's decodeAt returns 4 and the next lookup starts at offset 4.
      TlvElement me = ElementFactory.createElement(srcbuf, origPos + olength);

      if (me != null) {
        olength += me.decodeAt(srcbuf, origPos + olength);
        this.children.add(me);
      }
      else {
        butFirst = false;
      }
    }

    length += olength;

    // This is the total number of bytes consumed by all children. decodeAt adds it to relPos but
    // returns its own count instead.
    return length;
  }

  public String toString() {
    return "SFLogout [10:03:00]";
  }

  public String getDescription() {
    String result = "";

    return result;
  }

  /**
   * Returns a leading newline followed by the full dump tree from level 0.
   */
  public String getLabel() {
    String result = "";
    result = new StringBuffer().append(result).append("\n").append(dump(0)).toString();
    return result;
  }

  /**
   * Prints this message's label at the given indent, then each child's own dump one level deeper.
   * With one DnisElement holding "12" at level 0, the result is the label line, then two spaces,
   * "IEDNIS [41] (String) = 12" and a newline.
   */
  public String dump(int level) {
    String result = "";
    String tab = "";

    for (int i = 0; i < level; i++) {
      tab = new StringBuffer().append(tab).append("  ").toString();
    }

    String mine = new StringBuffer().append(tab).append("SFLogout [10:03:00]").toString();
    result = new StringBuffer().append(mine).append("\n").toString();

    // Children are shown only when the list exists and childrenValid is true, which matches what
    // encodeChildren would write.
    if (this.childrenValid && this.children != null) {
      for (Iterator iter = this.children.iterator(); iter.hasNext(); ) {
        TlvElement me = (TlvElement)iter.next();
        result = new StringBuffer().append(result).append(me.dump(level + 1)).toString();
      }
    }
    return result;
  }

  /**
   * Returns an empty string for any message passed, including null.
   */
  public static String formatSuffix(LogoutMessage me) {
    String result = "";

    return result;
  }
}
