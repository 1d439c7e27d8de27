/*
 * Holds one message as an ordered list of TLV elements. It turns that list into bytes and rebuilds
 * the list from bytes. Encoding writes a fixed three-byte header and then the bytes of each
 * element in list order. Decoding skips three header bytes, copies the rest into a new array, and
 * asks ElementFactory for elements one after another until it returns null. The typed getters scan
 * the shared list for the n-th element of one class. The dump methods render the header label and
 * each element's own dump, indented by nesting level.
 */
package de.dalnenor.cti.meridianlink.message;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class GiveSilenceResp
  implements MessageConstants, InformationElement
{
  private boolean changed = false;
  /**
   * Raw, untyped list of TlvElement objects, in the order they are encoded and the order the
   * getters count through. It stays null until setElements or a decode assigns it. Each getter
   * returns null while it is null, but iterator() then throws NullPointerException.
   */
  private List elements;
  /**
   * Starts true, and setElements and parseElements set it back to true. When false, encodeElements
   * produces no bytes and dump lists no elements, although the header is still written and
   * labelled.
   */
  private boolean valid = true;

  /**
   * Stores the caller's list reference as is, so later changes the caller makes to that list show
   * up in encode, dump and the getters. Each item must be a TlvElement, or the casts in the
   * getters and encoders throw ClassCastException.
   */
  public void setElements(List value)
  {
    this.elements = value;
    this.valid = true;
  }

  public List getElements()
  {
    return this.elements;
  }

  /**
   * Returns an iterator over the live list, so removing items through it changes what encode
   * writes. It throws NullPointerException if no list has been set or decoded yet.
   */
  public Iterator iterator()
  {
    return this.elements.iterator();
  }

  /**
   * Each no-argument getter is the skip-0 form of its counterpart, so it returns the first element
   * of that class in list order, or null.
   */
  public IECause getIECause()
  {
    return getIECause(0);
  }

  /**
   * skip is a zero-based index counted only among IECause items; elements of other classes do not
   * advance the counter. For example, with a list [IECause A, ResultElement R, IECause B],
   * getIECause(1) returns B and getIECause(2) returns null. A negative skip never matches, because
   * the counter starts at 0 and only rises, so it returns null.
   */
  public IECause getIECause(int skip)
  {
    int counter = 0;
    if (this.elements != null)
    {
      // The cast to List<TlvElement> is unchecked. A non-TlvElement item in a list passed to
      // setElements fails here with ClassCastException, before the instanceof test runs.
      for (TlvElement element : (List<TlvElement>) this.elements)
      {
        if ((element instanceof IECause))
        {
          if (counter == skip)
            return (IECause)element;

          counter++;
        }
      }
    }
    return null;
  }

  public ResultElement getResultElement()
  {
    return getResultElement(0);
  }

  /**
   * This uses the same counting scheme as getIECause, but only for ResultElement. With
   * [ResultElement X, IECause C, ResultElement Y], skip 0 gives X, skip 1 gives Y, and skip 2
   * gives null.
   */
  public ResultElement getResultElement(int skip)
  {
    int counter = 0;
    if (this.elements != null)
    {
      for (TlvElement element : (List<TlvElement>) this.elements)
      {
        if ((element instanceof ResultElement))
        {
          if (counter == skip)
            return (ResultElement)element;

          counter++;
        }
      }
    }
    return null;
  }

  public ThisDeviceDn getThisDeviceDn()
  {
    return getThisDeviceDn(0);
  }

  /**
   * The match uses instanceof, so an instance of any subclass of ThisDeviceDn also counts toward
   * skip and is returned.
   */
  public ThisDeviceDn getThisDeviceDn(int skip)
  {
    int counter = 0;
    if (this.elements != null)
    {
      for (TlvElement element : (List<TlvElement>) this.elements)
      {
        if ((element instanceof ThisDeviceDn))
        {
          if (counter == skip)
            return (ThisDeviceDn)element;

          counter++;
        }
      }
    }
    return null;
  }

  public OriginationAddr getOriginationAddr()
  {
    return getOriginationAddr(0);
  }

  public OriginationAddr getOriginationAddr(int skip)
  {
    int counter = 0;
    if (this.elements != null)
    {
      for (TlvElement element : (List<TlvElement>) this.elements)
      {
        if ((element instanceof OriginationAddr))
        {
          if (counter == skip)
            return (OriginationAddr)element;

          counter++;
        }
      }
    }
    return null;
  }

  public DestinationAddr getDestinationAddr()
  {
    return getDestinationAddr(0);
  }

  /**
   * The scan is linear and restarts from the head on every call. Looping over skip 0, 1, 2, … to
   * collect all DestinationAddr items therefore costs quadratic time in the list length.
   */
  public DestinationAddr getDestinationAddr(int skip)
  {
    int counter = 0;
    if (this.elements != null)
    {
      for (TlvElement element : (List<TlvElement>) this.elements)
      {
        if ((element instanceof DestinationAddr))
        {
          if (counter == skip)
            return (DestinationAddr)element;

          counter++;
        }
      }
    }
    return null;
  }

  public ThisDeviceStatus getThisDeviceStatus()
  {
    return getThisDeviceStatus(0);
  }

  public ThisDeviceStatus getThisDeviceStatus(int skip)
  {
    int counter = 0;
    if (this.elements != null)
    {
      for (TlvElement element : (List<TlvElement>) this.elements)
      {
        if ((element instanceof ThisDeviceStatus))
        {
          if (counter == skip)
            return (ThisDeviceStatus)element;

          counter++;
        }
      }
    }
    return null;
  }

  public OtherDeviceDn getOtherDeviceDn()
  {
    return getOtherDeviceDn(0);
  }

  public OtherDeviceDn getOtherDeviceDn(int skip)
  {
    int counter = 0;
    if (this.elements != null)
    {
      for (TlvElement element : (List<TlvElement>) this.elements)
      {
        if ((element instanceof OtherDeviceDn))
        {
          if (counter == skip)
            return (OtherDeviceDn)element;

          counter++;
        }
      }
    }
    return null;
  }

  public TransferredPartyDN getTransferredPartyDn()
  {
    return getTransferredPartyDn(0);
  }

  public TransferredPartyDN getTransferredPartyDn(int skip)
  {
    int counter = 0;
    if (this.elements != null)
    {
      for (TlvElement element : (List<TlvElement>) this.elements)
      {
        if ((element instanceof TransferredPartyDN))
        {
          if (counter == skip)
            return (TransferredPartyDN)element;

          counter++;
        }
      }
    }
    return null;
  }

  public IECallID getCallId()
  {
    return getCallId(0);
  }

  /**
   * This returns the skip-th IECallID in list order, or null when the list is null or holds skip
   * or fewer such elements. A list with one IECallID gives null for skip 1.
   */
  public IECallID getCallId(int skip)
  {
    int counter = 0;
    if (this.elements != null)
    {
      for (TlvElement element : (List<TlvElement>) this.elements)
      {
        if ((element instanceof IECallID))
        {
          if (counter == skip)
            return (IECallID)element;

          counter++;
        }
      }
    }
    return null;
  }

  public TransferredPartyCallId getTransferredPartyCallId()
  {
    return getTransferredPartyCallId(0);
  }

  public TransferredPartyCallId getTransferredPartyCallId(int skip)
  {
    int counter = 0;
    if (this.elements != null)
    {
      for (TlvElement element : (List<TlvElement>) this.elements)
      {
        if ((element instanceof TransferredPartyCallId))
        {
          if (counter == skip)
            return (TransferredPartyCallId)element;

          counter++;
        }
      }
    }
    return null;
  }

  public ConferencedPartyCallId getConferencedPartyCallId()
  {
    return getConferencedPartyCallId(0);
  }

  public ConferencedPartyCallId getConferencedPartyCallId(int skip)
  {
    int counter = 0;
    if (this.elements != null)
    {
      for (TlvElement element : (List<TlvElement>) this.elements)
      {
        if ((element instanceof ConferencedPartyCallId))
        {
          if (counter == skip)
            return (ConferencedPartyCallId)element;

          counter++;
        }
      }
    }
    return null;
  }

  public NetworkCallIdElement getNetworkCallIdElement()
  {
    return getNetworkCallIdElement(0);
  }

  public NetworkCallIdElement getNetworkCallIdElement(int skip)
  {
    int counter = 0;
    if (this.elements != null)
    {
      for (TlvElement element : (List<TlvElement>) this.elements)
      {
        if ((element instanceof NetworkCallIdElement))
        {
          if (counter == skip)
            return (NetworkCallIdElement)element;

          counter++;
        }
      }
    }
    return null;
  }

  public IENetworkTransferCallID getNetworkTransferCallId()
  {
    return getNetworkTransferCallId(0);
  }

  public IENetworkTransferCallID getNetworkTransferCallId(int skip)
  {
    int counter = 0;
    if (this.elements != null)
    {
      for (TlvElement element : (List<TlvElement>) this.elements)
      {
        if ((element instanceof IENetworkTransferCallID))
        {
          if (counter == skip)
            return (IENetworkTransferCallID)element;

          counter++;
        }
      }
    }
    return null;
  }

  public TimeStamp getTimeStamp()
  {
    return getTimeStamp(0);
  }

  /**
   * Only TimeStamp instances are counted, so a TimeStamp placed after other element types is still
   * found at skip 0.
   */
  public TimeStamp getTimeStamp(int skip)
  {
    int counter = 0;
    if (this.elements != null)
    {
      for (TlvElement element : (List<TlvElement>) this.elements)
      {
        if ((element instanceof TimeStamp))
        {
          if (counter == skip)
            return (TimeStamp)element;

          counter++;
        }
      }
    }
    return null;
  }

  public CallEvent getCallEvent()
  {
    return getCallEvent(0);
  }

  public CallEvent getCallEvent(int skip)
  {
    int counter = 0;
    if (this.elements != null)
    {
      for (TlvElement element : (List<TlvElement>) this.elements)
      {
        if ((element instanceof CallEvent))
        {
          if (counter == skip)
            return (CallEvent)element;

          counter++;
        }
      }
    }
    return null;
  }

  public ConnectionStatus getConnectionStatus()
  {
    return getConnectionStatus(0);
  }

  public ConnectionStatus getConnectionStatus(int skip)
  {
    int counter = 0;
    if (this.elements != null)
    {
      for (TlvElement element : (List<TlvElement>) this.elements)
      {
        if ((element instanceof ConnectionStatus))
        {
          if (counter == skip)
            return (ConnectionStatus)element;

          counter++;
        }
      }
    }
    return null;
  }

  public IEOriginationTN getOriginationTn()
  {
    return getOriginationTn(0);
  }

  public IEOriginationTN getOriginationTn(int skip)
  {
    int counter = 0;
    if (this.elements != null)
    {
      for (TlvElement element : (List<TlvElement>) this.elements)
      {
        if ((element instanceof IEOriginationTN))
        {
          if (counter == skip)
            return (IEOriginationTN)element;

          counter++;
        }
      }
    }
    return null;
  }

  public IEDestinationTN getDestinationTn()
  {
    return getDestinationTn(0);
  }

  public IEDestinationTN getDestinationTn(int skip)
  {
    int counter = 0;
    if (this.elements != null)
    {
      for (TlvElement element : (List<TlvElement>) this.elements)
      {
        if ((element instanceof IEDestinationTN))
        {
          if (counter == skip)
            return (IEDestinationTN)element;

          counter++;
        }
      }
    }
    return null;
  }

  public ThisDeviceTn getThisDeviceTn()
  {
    return getThisDeviceTn(0);
  }

  public ThisDeviceTn getThisDeviceTn(int skip)
  {
    int counter = 0;
    if (this.elements != null)
    {
      for (TlvElement element : (List<TlvElement>) this.elements)
      {
        if ((element instanceof ThisDeviceTn))
        {
          if (counter == skip)
            return (ThisDeviceTn)element;

          counter++;
        }
      }
    }
    return null;
  }

  public IEOtherDeviceTN getOtherDeviceTn()
  {
    return getOtherDeviceTn(0);
  }

  public IEOtherDeviceTN getOtherDeviceTn(int skip)
  {
    int counter = 0;
    if (this.elements != null)
    {
      for (TlvElement element : (List<TlvElement>) this.elements)
      {
        if ((element instanceof IEOtherDeviceTN))
        {
          if (counter == skip)
            return (IEOtherDeviceTN)element;

          counter++;
        }
      }
    }
    return null;
  }

  public TransferredPartyNumber getTransferredPartyNumber()
  {
    return getTransferredPartyNumber(0);
  }

  public TransferredPartyNumber getTransferredPartyNumber(int skip)
  {
    int counter = 0;
    if (this.elements != null)
    {
      for (TlvElement element : (List<TlvElement>) this.elements)
      {
        if ((element instanceof TransferredPartyNumber))
        {
          if (counter == skip)
            return (TransferredPartyNumber)element;

          counter++;
        }
      }
    }
    return null;
  }

  public AssociatedDnList getAssociatedDnList()
  {
    return getAssociatedDnList(0);
  }

  /**
   * This works like the other typed lookups: the index is counted per class, so a list of
   * [AssociatedDnList, DirectoryNumber, AssociatedDnList] gives the second AssociatedDnList at
   * skip 1.
   */
  public AssociatedDnList getAssociatedDnList(int skip)
  {
    int counter = 0;
    if (this.elements != null)
    {
      for (TlvElement element : (List<TlvElement>) this.elements)
      {
        if ((element instanceof AssociatedDnList))
        {
          if (counter == skip)
            return (AssociatedDnList)element;

          counter++;
        }
      }
    }
    return null;
  }

  public IeApplicationProtocol getApplicationProtocol()
  {
    return getApplicationProtocol(0);
  }

  public IeApplicationProtocol getApplicationProtocol(int skip)
  {
    int counter = 0;
    if (this.elements != null)
    {
      for (TlvElement element : (List<TlvElement>) this.elements)
      {
        if ((element instanceof IeApplicationProtocol))
        {
          if (counter == skip)
            return (IeApplicationProtocol)element;

          counter++;
        }
      }
    }
    return null;
  }

  public ApplicationIdElement getApplicationId()
  {
    return getApplicationId(0);
  }

  public ApplicationIdElement getApplicationId(int skip)
  {
    int counter = 0;
    if (this.elements != null)
    {
      for (TlvElement element : (List<TlvElement>) this.elements)
      {
        if ((element instanceof ApplicationIdElement))
        {
          if (counter == skip)
            return (ApplicationIdElement)element;

          counter++;
        }
      }
    }
    return null;
  }

  public IEHostName getHostName()
  {
    return getHostName(0);
  }

  public IEHostName getHostName(int skip)
  {
    int counter = 0;
    if (this.elements != null)
    {
      for (TlvElement element : (List<TlvElement>) this.elements)
      {
        if ((element instanceof IEHostName))
        {
          if (counter == skip)
            return (IEHostName)element;

          counter++;
        }
      }
    }
    return null;
  }

  public ServiceIdList getServiceIdList()
  {
    return getServiceIdList(0);
  }

  public ServiceIdList getServiceIdList(int skip)
  {
    int counter = 0;
    if (this.elements != null)
    {
      for (TlvElement element : (List<TlvElement>) this.elements)
      {
        if ((element instanceof ServiceIdList))
        {
          if (counter == skip)
            return (ServiceIdList)element;

          counter++;
        }
      }
    }
    return null;
  }

  public MachineName getMachineName()
  {
    return getMachineName(0);
  }

  public MachineName getMachineName(int skip)
  {
    int counter = 0;
    if (this.elements != null)
    {
      for (TlvElement element : (List<TlvElement>) this.elements)
      {
        if ((element instanceof MachineName))
        {
          if (counter == skip)
            return (MachineName)element;

          counter++;
        }
      }
    }
    return null;
  }

  public CustomerName getCustomerName()
  {
    return getCustomerName(0);
  }

  public CustomerName getCustomerName(int skip)
  {
    int counter = 0;
    if (this.elements != null)
    {
      for (TlvElement element : (List<TlvElement>) this.elements)
      {
        if ((element instanceof CustomerName))
        {
          if (counter == skip)
            return (CustomerName)element;

          counter++;
        }
      }
    }
    return null;
  }

  public CallType getCallType()
  {
    return getCallType(0);
  }

  /**
   * The lookup returns the same object that is stored in the list, so changes made to the returned
   * CallType appear in the next encode or dump.
   */
  public CallType getCallType(int skip)
  {
    int counter = 0;
    if (this.elements != null)
    {
      for (TlvElement element : (List<TlvElement>) this.elements)
      {
        if ((element instanceof CallType))
        {
          if (counter == skip)
            return (CallType)element;

          counter++;
        }
      }
    }
    return null;
  }

  public DeviceType getDeviceType()
  {
    return getDeviceType(0);
  }

  public DeviceType getDeviceType(int skip)
  {
    int counter = 0;
    if (this.elements != null)
    {
      for (TlvElement element : (List<TlvElement>) this.elements)
      {
        if ((element instanceof DeviceType))
        {
          if (counter == skip)
            return (DeviceType)element;

          counter++;
        }
      }
    }
    return null;
  }

  public CallManner getCallManner()
  {
    return getCallManner(0);
  }

  public CallManner getCallManner(int skip)
  {
    int counter = 0;
    if (this.elements != null)
    {
      for (TlvElement element : (List<TlvElement>) this.elements)
      {
        if ((element instanceof CallManner))
        {
          if (counter == skip)
            return (CallManner)element;

          counter++;
        }
      }
    }
    return null;
  }

  public IEAgentID getAgentId()
  {
    return getAgentId(0);
  }

  public IEAgentID getAgentId(int skip)
  {
    int counter = 0;
    if (this.elements != null)
    {
      for (TlvElement element : (List<TlvElement>) this.elements)
      {
        if ((element instanceof IEAgentID))
        {
          if (counter == skip)
            return (IEAgentID)element;

          counter++;
        }
      }
    }
    return null;
  }

  public CallForwardDn getCallForwardDn()
  {
    return getCallForwardDn(0);
  }

  public CallForwardDn getCallForwardDn(int skip)
  {
    int counter = 0;
    if (this.elements != null)
    {
      for (TlvElement element : (List<TlvElement>) this.elements)
      {
        if ((element instanceof CallForwardDn))
        {
          if (counter == skip)
            return (CallForwardDn)element;

          counter++;
        }
      }
    }
    return null;
  }

  public DirectoryNumber getDirectoryNumber()
  {
    return getDirectoryNumber(0);
  }

  public DirectoryNumber getDirectoryNumber(int skip)
  {
    int counter = 0;
    if (this.elements != null)
    {
      for (TlvElement element : (List<TlvElement>) this.elements)
      {
        if ((element instanceof DirectoryNumber))
        {
          if (counter == skip)
            return (DirectoryNumber)element;

          counter++;
        }
      }
    }
    return null;
  }

  public PositionIdElement getPositionId()
  {
    return getPositionId(0);
  }

  public PositionIdElement getPositionId(int skip)
  {
    int counter = 0;
    if (this.elements != null)
    {
      for (TlvElement element : (List<TlvElement>) this.elements)
      {
        if ((element instanceof PositionIdElement))
        {
          if (counter == skip)
            return (PositionIdElement)element;

          counter++;
        }
      }
    }
    return null;
  }

  public IETransferredPartyDNIS getTransferredPartyDnis()
  {
    return getTransferredPartyDnis(0);
  }

  public IETransferredPartyDNIS getTransferredPartyDnis(int skip)
  {
    int counter = 0;
    if (this.elements != null)
    {
      for (TlvElement element : (List<TlvElement>) this.elements)
      {
        if ((element instanceof IETransferredPartyDNIS))
        {
          if (counter == skip)
            return (IETransferredPartyDNIS)element;

          counter++;
        }
      }
    }
    return null;
  }

  public IEPolling getPolling()
  {
    return getPolling(0);
  }

  public IEPolling getPolling(int skip)
  {
    int counter = 0;
    if (this.elements != null)
    {
      for (TlvElement element : (List<TlvElement>) this.elements)
      {
        if ((element instanceof IEPolling))
        {
          if (counter == skip)
            return (IEPolling)element;

          counter++;
        }
      }
    }
    return null;
  }

  public IERouteMember getRouteMember()
  {
    return getRouteMember(0);
  }

  public IERouteMember getRouteMember(int skip)
  {
    int counter = 0;
    if (this.elements != null)
    {
      for (TlvElement element : (List<TlvElement>) this.elements)
      {
        if ((element instanceof IERouteMember))
        {
          if (counter == skip)
            return (IERouteMember)element;

          counter++;
        }
      }
    }
    return null;
  }

  public IEControlledDn getControlledDn()
  {
    return getControlledDn(0);
  }

  public IEControlledDn getControlledDn(int skip)
  {
    int counter = 0;
    if (this.elements != null)
    {
      for (TlvElement element : (List<TlvElement>) this.elements)
      {
        if ((element instanceof IEControlledDn))
        {
          if (counter == skip)
            return (IEControlledDn)element;

          counter++;
        }
      }
    }
    return null;
  }

  public DnisElement getDnisElement()
  {
    return getDnisElement(0);
  }

  public DnisElement getDnisElement(int skip)
  {
    int counter = 0;
    if (this.elements != null)
    {
      for (TlvElement element : (List<TlvElement>) this.elements)
      {
        if ((element instanceof DnisElement))
        {
          if (counter == skip)
            return (DnisElement)element;

          counter++;
        }
      }
    }
    return null;
  }

  public CallStatus getCallStatus()
  {
    return getCallStatus(0);
  }

  public CallStatus getCallStatus(int skip)
  {
    int counter = 0;
    if (this.elements != null)
    {
      for (TlvElement element : (List<TlvElement>) this.elements)
      {
        if ((element instanceof CallStatus))
        {
          if (counter == skip)
            return (CallStatus)element;

          counter++;
        }
      }
    }
    return null;
  }

  public IEResource getResource()
  {
    return getResource(0);
  }

  public IEResource getResource(int skip)
  {
    int counter = 0;
    if (this.elements != null)
    {
      for (TlvElement element : (List<TlvElement>) this.elements)
      {
        if ((element instanceof IEResource))
        {
          if (counter == skip)
            return (IEResource)element;

          counter++;
        }
      }
    }
    return null;
  }

  public ExtraFieldsElement getExtraFieldsElement()
  {
    return getExtraFieldsElement(0);
  }

  public ExtraFieldsElement getExtraFieldsElement(int skip)
  {
    int counter = 0;
    if (this.elements != null)
    {
      for (TlvElement element : (List<TlvElement>) this.elements)
      {
        if ((element instanceof ExtraFieldsElement))
        {
          if (counter == skip)
            return (ExtraFieldsElement)element;

          counter++;
        }
      }
    }
    return null;
  }

  public UnknownElements getUnknownElements()
  {
    return getUnknownElements(0);
  }

  /**
   * UnknownElements is matched by class like any other element. With several present, skip picks
   * among them in the order the decoder added them.
   */
  public UnknownElements getUnknownElements(int skip)
  {
    int counter = 0;
    if (this.elements != null)
    {
      for (TlvElement element : (List<TlvElement>) this.elements)
      {
        if ((element instanceof UnknownElements))
        {
          if (counter == skip)
            return (UnknownElements)element;

          counter++;
        }
      }
    }
    return null;
  }

  /**
   * The result is always the three header bytes, followed by the element bytes when the list is
   * non-null and valid is true. With a null list, encode returns exactly the three header bytes.
   */
  public byte[] encode()
  {
    byte[] ba1 = new byte[0];
    // 3-byte message header
    byte[] localArray = new byte[3];
        // The header bytes 13, 18 and 0 are 0x0d, 0x12 and 0x00 in hex, which matches the
        // "[0d:12:00]" text that toString and dump print.
        localArray[0] = 13;
        localArray[1] = 18;
        localArray[2] = 0;
        ba1 = ByteUtil.concat(ba1, localArray);

    byte[] bodyBA = new byte[0];
    // The body holds only the concatenated element encodings. It has no length field, so the bytes
    // run to the end of the message.
    byte[] elementBA = encodeElements();
    bodyBA = ByteUtil.concat(bodyBA, elementBA);

    int bodySize = bodyBA.length + 3;

    ba1 = ByteUtil.concat(ba1, bodyBA);

    return ba1;
  }

  /**
   * This decodes from offset 0 and returns the number of bytes consumed, as counted by decodeAt.
   */
  public int decode(byte[] ba)
  {
    return decodeAt(ba, 0);
  }

  /**
   * The three header bytes at start are skipped without being checked against 13, 18, 0. The
   * return value is the whole rest of the array from the original start, not the bytes the
   * elements used. For example, a 20-byte array decoded at start 5 moves start to 8, copies 12
   * bytes, advances start to 20, and returns 15.
   */
  public int decodeAt(byte[] ba, int start)
  {
    int size = 0;
    int startOfMessage = start;

    // skip the 3-byte message header
    start += 3;

    size = 3;
    int restCount = 0;

    // The copy runs from start to the end of the array so parseElements can work at offset 0. If
    // fewer than three bytes follow the original start, the length is negative and Java throws
    // NegativeArraySizeException.
    byte[] ba1 = new byte[ba.length - start];

    for (int count = 0; count < ba1.length; count++)
      ba1[count] = ba[(start++)];

    // This replaces any earlier element list, including one given through setElements, with the
    // newly parsed elements.
    size += parseElements(ba1, 0);

    return start - startOfMessage;
  }

  /**
   * This returns an empty array when valid is false or when no list exists. Otherwise it
   * concatenates each element's own encode() output in list order, so reordering the list reorders
   * the bytes.
   */
  private byte[] encodeElements()
  {
    if (!this.valid)
      return new byte[0];

    byte[] ba1 = new byte[0];
    byte[] localArray = ba1;
    if (this.elements == null)
    {
      return localArray;
    }
    for (TlvElement element : (List<TlvElement>) this.elements) {
      byte[] bas = element.encode();
      ba1 = ByteUtil.concat(ba1, bas);
    }
    return ba1;
  }

  /**
   * The old list is discarded and a fresh LinkedList is filled. The loop stops at the first offset
   * where ElementFactory.createElement returns null. Each decoded element's reported size moves
   * the offset on, so the next element is read right after it. The return value is the total of
   * those sizes.
   */
  private int parseElements(byte[] ba, int start)
  {
    int count = 0;
    this.elements = new LinkedList();
    this.valid = true;

    boolean end = false;
    while (!end) {
      TlvElement element = ElementFactory.createElement(ba, start + count);
      if (element != null) {
        // Moving the offset relies on decodeAt returning the element's byte length. A returned
        // size of 0 would leave the offset where it is, and createElement would then be asked
        // about the same bytes again.
        int objSize = element.decodeAt(ba, start + count);
        count += objSize;
        this.elements.add(element);
      } else {
        end = true;
      }
    }
    return count;
  }
  public String toString() {
    return "GiveSilenceResp [0d:12:00]";
  }

  public String getDescription()
  {
    return "";
  }

  public String getLabel()
  {
    return "\n" + dump(0);
  }

  /**
   * The padding is two spaces per level, so level 2 gives four spaces before the header label.
   * Each element is dumped at level + 1, which is one step deeper. The element dumps are joined
   * with no separator, so any line breaks come from the elements' own dump output.
   */
  public String dump(int level)
  {
    String pad = "";
    for (int i = 0; i < level; i++) {
      pad = pad + "  ";
    }
    String text = pad + "GiveSilenceResp [0d:12:00]";

    text = text + "\n";
    // Elements are shown only when valid is true and a list exists. Otherwise the output is just
    // the padded label and a newline.
    if (this.valid && this.elements != null) {
      for (TlvElement element : (List<TlvElement>) this.elements) {
        text = text + element.dump(level + 1);
      }
    }

    return text;
  }

  public static String describeNone(GiveSilenceResp message)
  {
    return "";
  }
}
