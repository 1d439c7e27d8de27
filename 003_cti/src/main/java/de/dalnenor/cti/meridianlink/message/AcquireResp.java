package de.dalnenor.cti.meridianlink.message;

/**
 * TlvMessage  : Acquire
 *           : Value definition
 *           : Response
 *
 */

public class AcquireResp implements MessageConstants, InformationElement
{
  // Attributes
  private java.util.List items;
  private boolean cached = false;
  /**
   * While false, encodeItems returns no bytes and dump lists no items; setItems and decodeItems
   * both set it back to true.
   */
  private boolean valid = true;

  /** Replaces the contained items. */
  public void setItems(java.util.List list)
  {
    // The list itself is kept, not a copy, so later changes by the caller show up in encode, dump
    // and the getters. A null list is accepted; encode then writes only the three type bytes.
    items = list;
    valid = true;
  }

  /** Returns the contained items. */
  public java.util.List getItems()
  {
    // Returns the stored list itself, so changes made through it affect encode, dump and every
    // getter.
    return items;
  }

  /** Returns an iterator over the type specific item entry */
  public java.util.Iterator iterator()
  {
    // Requires items to have been set by setItems or decode first; with a null list this throws
    // NullPointerException.
    return items.iterator();
  }

  /** Returns the first   element. */
  public IECause getIECause()
  {
    // Index 0 here means the first IECause in the list, not the first list entry.
    return getIECause(0);
  }

  /** Returns the i-th IECause element. */
  public IECause getIECause(int nr)
  {
    // nr counts matches of this one type in list order and skips all other entries; for items
    // [ResultElement, IECause, IECause], nr 1 returns the third entry. instanceof also matches
    // subclasses. Every other indexed getter below follows this same rule.
    int count = 0;
    if (items != null)
    {
      // Each call walks the list from the start, so fetching all n matches one by one takes on the
      // order of n squared steps.
      java.util.Iterator iter = items.iterator();
      while (iter.hasNext())
      {
        Object obj = (Object) iter.next();
        if (obj instanceof IECause)
        {
          // A negative nr never equals count, so it ends in null, as does an nr past the last
          // match.
          if (count == nr)
            return (IECause)obj;
          count++;
        }
      }
    }
    // Null covers a missing list, an absent type and an index out of range alike, so callers
    // cannot tell these cases apart.
    return null;
  }

  /** Returns the first   element. */
  public ResultElement getResultElement()
  {
    return getResultElement(0);
  }

  /** Returns the i-th ResultElement element. */
  public ResultElement getResultElement(int nr)
  {
    int count = 0;
    if (items != null)
    {
      java.util.Iterator iter = items.iterator();
      while (iter.hasNext())
      {
        Object obj = (Object) iter.next();
        if (obj instanceof ResultElement)
        {
          if (count == nr)
            return (ResultElement)obj;
          count++;
        }
      }
    }
    return null;
  }

  /** Returns the first   element. */
  public ThisDeviceDn getThisDeviceDn()
  {
    return getThisDeviceDn(0);
  }

  /** Returns the i-th ThisDeviceDn element. */
  public ThisDeviceDn getThisDeviceDn(int nr)
  {
    int count = 0;
    if (items != null)
    {
      java.util.Iterator iter = items.iterator();
      while (iter.hasNext())
      {
        Object obj = (Object) iter.next();
        if (obj instanceof ThisDeviceDn)
        {
          if (count == nr)
            return (ThisDeviceDn)obj;
          count++;
        }
      }
    }
    return null;
  }

  /** Returns the first   element. */
  public OriginationAddr getOriginationAddr()
  {
    return getOriginationAddr(0);
  }

  /** Returns the i-th OriginationAddr element. */
  public OriginationAddr getOriginationAddr(int nr)
  {
    int count = 0;
    if (items != null)
    {
      java.util.Iterator iter = items.iterator();
      while (iter.hasNext())
      {
        Object obj = (Object) iter.next();
        if (obj instanceof OriginationAddr)
        {
          if (count == nr)
            return (OriginationAddr)obj;
          count++;
        }
      }
    }
    return null;
  }

  /** Returns the first   element. */
  public DestinationAddr getDestinationAddr()
  {
    return getDestinationAddr(0);
  }

  /** Returns the i-th DestinationAddr element. */
  public DestinationAddr getDestinationAddr(int nr)
  {
    int count = 0;
    if (items != null)
    {
      java.util.Iterator iter = items.iterator();
      while (iter.hasNext())
      {
        Object obj = (Object) iter.next();
        if (obj instanceof DestinationAddr)
        {
          if (count == nr)
            return (DestinationAddr)obj;
          count++;
        }
      }
    }
    return null;
  }

  /** Returns the first   element. */
  public ThisDeviceStatus getThisDeviceStatus()
  {
    return getThisDeviceStatus(0);
  }

  /** Returns the i-th ThisDeviceStatus element. */
  public ThisDeviceStatus getThisDeviceStatus(int nr)
  {
    int count = 0;
    if (items != null)
    {
      java.util.Iterator iter = items.iterator();
      while (iter.hasNext())
      {
        Object obj = (Object) iter.next();
        if (obj instanceof ThisDeviceStatus)
        {
          if (count == nr)
            return (ThisDeviceStatus)obj;
          count++;
        }
      }
    }
    return null;
  }

  /** Returns the first   element. */
  public OtherDeviceDn getOtherDeviceDn()
  {
    return getOtherDeviceDn(0);
  }

  /** Returns the i-th OtherDeviceDn element. */
  public OtherDeviceDn getOtherDeviceDn(int nr)
  {
    int count = 0;
    if (items != null)
    {
      java.util.Iterator iter = items.iterator();
      while (iter.hasNext())
      {
        Object obj = (Object) iter.next();
        if (obj instanceof OtherDeviceDn)
        {
          if (count == nr)
            return (OtherDeviceDn)obj;
          count++;
        }
      }
    }
    return null;
  }

  /** Returns the first   element. */
  public TransferredPartyDN getTransferredPartyDn()
  {
    return getTransferredPartyDn(0);
  }

  /** Returns the i-th TransferredPartyDN element. */
  public TransferredPartyDN getTransferredPartyDn(int nr)
  {
    int count = 0;
    if (items != null)
    {
      java.util.Iterator iter = items.iterator();
      while (iter.hasNext())
      {
        Object obj = (Object) iter.next();
        if (obj instanceof TransferredPartyDN)
        {
          if (count == nr)
            return (TransferredPartyDN)obj;
          count++;
        }
      }
    }
    return null;
  }

  /** Returns the first   element. */
  public IECallID getCallId()
  {
    return getCallId(0);
  }

  /** Returns the i-th IECallID element. */
  public IECallID getCallId(int nr)
  {
    int count = 0;
    if (items != null)
    {
      java.util.Iterator iter = items.iterator();
      while (iter.hasNext())
      {
        Object obj = (Object) iter.next();
        if (obj instanceof IECallID)
        {
          if (count == nr)
            return (IECallID)obj;
          count++;
        }
      }
    }
    return null;
  }

  /** Returns the first   element. */
  public TransferredPartyCallId getTransferredPartyCallId()
  {
    return getTransferredPartyCallId(0);
  }

  /** Returns the i-th TransferredPartyCallId element. */
  public TransferredPartyCallId getTransferredPartyCallId(int nr)
  {
    int count = 0;
    if (items != null)
    {
      java.util.Iterator iter = items.iterator();
      while (iter.hasNext())
      {
        Object obj = (Object) iter.next();
        if (obj instanceof TransferredPartyCallId)
        {
          if (count == nr)
            return (TransferredPartyCallId)obj;
          count++;
        }
      }
    }
    return null;
  }

  /** Returns the first   element. */
  public ConferencedPartyCallId getConferencedPartyCallId()
  {
    return getConferencedPartyCallId(0);
  }

  /** Returns the i-th ConferencedPartyCallId element. */
  public ConferencedPartyCallId getConferencedPartyCallId(int nr)
  {
    int count = 0;
    if (items != null)
    {
      java.util.Iterator iter = items.iterator();
      while (iter.hasNext())
      {
        Object obj = (Object) iter.next();
        if (obj instanceof ConferencedPartyCallId)
        {
          if (count == nr)
            return (ConferencedPartyCallId)obj;
          count++;
        }
      }
    }
    return null;
  }

  /** Returns the first   element. */
  public NetworkCallIdElement getNetworkCallId()
  {
    return getNetworkCallId(0);
  }

  /** Returns the i-th NetworkCallIdElement element. */
  public NetworkCallIdElement getNetworkCallId(int nr)
  {
    int count = 0;
    if (items != null)
    {
      java.util.Iterator iter = items.iterator();
      while (iter.hasNext())
      {
        Object obj = (Object) iter.next();
        if (obj instanceof NetworkCallIdElement)
        {
          if (count == nr)
            return (NetworkCallIdElement)obj;
          count++;
        }
      }
    }
    return null;
  }

  /** Returns the first   element. */
  public IENetworkTransferCallID getNetworkTransferCallId()
  {
    return getNetworkTransferCallId(0);
  }

  /** Returns the i-th IENetworkTransferCallID element. */
  public IENetworkTransferCallID getNetworkTransferCallId(int nr)
  {
    int count = 0;
    if (items != null)
    {
      java.util.Iterator iter = items.iterator();
      while (iter.hasNext())
      {
        Object obj = (Object) iter.next();
        if (obj instanceof IENetworkTransferCallID)
        {
          if (count == nr)
            return (IENetworkTransferCallID)obj;
          count++;
        }
      }
    }
    return null;
  }

  /** Returns the first   element. */
  public TimeStamp getTimeStamp()
  {
    return getTimeStamp(0);
  }

  /** Returns the i-th TimeStamp element. */
  public TimeStamp getTimeStamp(int nr)
  {
    int count = 0;
    if (items != null)
    {
      java.util.Iterator iter = items.iterator();
      while (iter.hasNext())
      {
        Object obj = (Object) iter.next();
        if (obj instanceof TimeStamp)
        {
          if (count == nr)
            return (TimeStamp)obj;
          count++;
        }
      }
    }
    return null;
  }

  /** Returns the first   element. */
  public CallEvent getCallEvent()
  {
    return getCallEvent(0);
  }

  /** Returns the i-th CallEvent element. */
  public CallEvent getCallEvent(int nr)
  {
    int count = 0;
    if (items != null)
    {
      java.util.Iterator iter = items.iterator();
      while (iter.hasNext())
      {
        Object obj = (Object) iter.next();
        if (obj instanceof CallEvent)
        {
          if (count == nr)
            return (CallEvent)obj;
          count++;
        }
      }
    }
    return null;
  }

  /** Returns the first   element. */
  public ConnectionStatus getConnectionStatus()
  {
    return getConnectionStatus(0);
  }

  /** Returns the i-th ConnectionStatus element. */
  public ConnectionStatus getConnectionStatus(int nr)
  {
    int count = 0;
    if (items != null)
    {
      java.util.Iterator iter = items.iterator();
      while (iter.hasNext())
      {
        Object obj = (Object) iter.next();
        if (obj instanceof ConnectionStatus)
        {
          if (count == nr)
            return (ConnectionStatus)obj;
          count++;
        }
      }
    }
    return null;
  }

  /** Returns the first   element. */
  public IEOriginationTN getOriginationTn()
  {
    return getOriginationTn(0);
  }

  /** Returns the i-th IEOriginationTN element. */
  public IEOriginationTN getOriginationTn(int nr)
  {
    int count = 0;
    if (items != null)
    {
      java.util.Iterator iter = items.iterator();
      while (iter.hasNext())
      {
        Object obj = (Object) iter.next();
        if (obj instanceof IEOriginationTN)
        {
          if (count == nr)
            return (IEOriginationTN)obj;
          count++;
        }
      }
    }
    return null;
  }

  /** Returns the first   element. */
  public IEDestinationTN getDestinationTn()
  {
    return getDestinationTn(0);
  }

  /** Returns the i-th IEDestinationTN element. */
  public IEDestinationTN getDestinationTn(int nr)
  {
    int count = 0;
    if (items != null)
    {
      java.util.Iterator iter = items.iterator();
      while (iter.hasNext())
      {
        Object obj = (Object) iter.next();
        if (obj instanceof IEDestinationTN)
        {
          if (count == nr)
            return (IEDestinationTN)obj;
          count++;
        }
      }
    }
    return null;
  }

  /** Returns the first   element. */
  public ThisDeviceTn getThisDeviceTn()
  {
    return getThisDeviceTn(0);
  }

  /** Returns the i-th ThisDeviceTn element. */
  public ThisDeviceTn getThisDeviceTn(int nr)
  {
    int count = 0;
    if (items != null)
    {
      java.util.Iterator iter = items.iterator();
      while (iter.hasNext())
      {
        Object obj = (Object) iter.next();
        if (obj instanceof ThisDeviceTn)
        {
          if (count == nr)
            return (ThisDeviceTn)obj;
          count++;
        }
      }
    }
    return null;
  }

  /** Returns the first   element. */
  public IEOtherDeviceTN getOtherDeviceTn()
  {
    return getOtherDeviceTn(0);
  }

  /** Returns the i-th IEOtherDeviceTN element. */
  public IEOtherDeviceTN getOtherDeviceTn(int nr)
  {
    int count = 0;
    if (items != null)
    {
      java.util.Iterator iter = items.iterator();
      while (iter.hasNext())
      {
        Object obj = (Object) iter.next();
        if (obj instanceof IEOtherDeviceTN)
        {
          if (count == nr)
            return (IEOtherDeviceTN)obj;
          count++;
        }
      }
    }
    return null;
  }

  /** Returns the first   element. */
  public TransferredPartyNumber getTransferredPartyNumber()
  {
    return getTransferredPartyNumber(0);
  }

  /** Returns the i-th TransferredPartyNumber element. */
  public TransferredPartyNumber getTransferredPartyNumber(int nr)
  {
    int count = 0;
    if (items != null)
    {
      java.util.Iterator iter = items.iterator();
      while (iter.hasNext())
      {
        Object obj = (Object) iter.next();
        if (obj instanceof TransferredPartyNumber)
        {
          if (count == nr)
            return (TransferredPartyNumber)obj;
          count++;
        }
      }
    }
    return null;
  }

  /** Returns the first   element. */
  public AssociatedDnList getAssociatedDnList()
  {
    return getAssociatedDnList(0);
  }

  /** Returns the i-th AssociatedDnList element. */
  public AssociatedDnList getAssociatedDnList(int nr)
  {
    int count = 0;
    if (items != null)
    {
      java.util.Iterator iter = items.iterator();
      while (iter.hasNext())
      {
        Object obj = (Object) iter.next();
        if (obj instanceof AssociatedDnList)
        {
          if (count == nr)
            return (AssociatedDnList)obj;
          count++;
        }
      }
    }
    return null;
  }

  /** Returns the first   element. */
  public IeApplicationProtocol getApplicationProtocol()
  {
    return getApplicationProtocol(0);
  }

  /** Returns the i-th IeApplicationProtocol element. */
  public IeApplicationProtocol getApplicationProtocol(int nr)
  {
    int count = 0;
    if (items != null)
    {
      java.util.Iterator iter = items.iterator();
      while (iter.hasNext())
      {
        Object obj = (Object) iter.next();
        if (obj instanceof IeApplicationProtocol)
        {
          if (count == nr)
            return (IeApplicationProtocol)obj;
          count++;
        }
      }
    }
    return null;
  }

  /** Returns the first   element. */
  public ApplicationIdElement getApplicationId()
  {
    return getApplicationId(0);
  }

  /** Returns the i-th ApplicationIdElement element. */
  public ApplicationIdElement getApplicationId(int nr)
  {
    int count = 0;
    if (items != null)
    {
      java.util.Iterator iter = items.iterator();
      while (iter.hasNext())
      {
        Object obj = (Object) iter.next();
        if (obj instanceof ApplicationIdElement)
        {
          if (count == nr)
            return (ApplicationIdElement)obj;
          count++;
        }
      }
    }
    return null;
  }

  /** Returns the first   element. */
  public IEHostName getHostName()
  {
    return getHostName(0);
  }

  /** Returns the i-th IEHostName element. */
  public IEHostName getHostName(int nr)
  {
    int count = 0;
    if (items != null)
    {
      java.util.Iterator iter = items.iterator();
      while (iter.hasNext())
      {
        Object obj = (Object) iter.next();
        if (obj instanceof IEHostName)
        {
          if (count == nr)
            return (IEHostName)obj;
          count++;
        }
      }
    }
    return null;
  }

  /** Returns the first   element. */
  public ServiceIdList getServiceIdList()
  {
    return getServiceIdList(0);
  }

  /** Returns the i-th ServiceIdList element. */
  public ServiceIdList getServiceIdList(int nr)
  {
    int count = 0;
    if (items != null)
    {
      java.util.Iterator iter = items.iterator();
      while (iter.hasNext())
      {
        Object obj = (Object) iter.next();
        if (obj instanceof ServiceIdList)
        {
          if (count == nr)
            return (ServiceIdList)obj;
          count++;
        }
      }
    }
    return null;
  }

  /** Returns the first   element. */
  public MachineName getMachineName()
  {
    return getMachineName(0);
  }

  /** Returns the i-th MachineName element. */
  public MachineName getMachineName(int nr)
  {
    int count = 0;
    if (items != null)
    {
      java.util.Iterator iter = items.iterator();
      while (iter.hasNext())
      {
        Object obj = (Object) iter.next();
        if (obj instanceof MachineName)
        {
          if (count == nr)
            return (MachineName)obj;
          count++;
        }
      }
    }
    return null;
  }

  /** Returns the first   element. */
  public CustomerName getCustomerName()
  {
    return getCustomerName(0);
  }

  /** Returns the i-th CustomerName element. */
  public CustomerName getCustomerName(int nr)
  {
    int count = 0;
    if (items != null)
    {
      java.util.Iterator iter = items.iterator();
      while (iter.hasNext())
      {
        Object obj = (Object) iter.next();
        if (obj instanceof CustomerName)
        {
          if (count == nr)
            return (CustomerName)obj;
          count++;
        }
      }
    }
    return null;
  }

  /** Returns the first   element. */
  public CallType getCallType()
  {
    return getCallType(0);
  }

  /** Returns the i-th CallType element. */
  public CallType getCallType(int nr)
  {
    int count = 0;
    if (items != null)
    {
      java.util.Iterator iter = items.iterator();
      while (iter.hasNext())
      {
        Object obj = (Object) iter.next();
        if (obj instanceof CallType)
        {
          if (count == nr)
            return (CallType)obj;
          count++;
        }
      }
    }
    return null;
  }

  /** Returns the first   element. */
  public DeviceType getDeviceType()
  {
    return getDeviceType(0);
  }

  /** Returns the i-th DeviceType element. */
  public DeviceType getDeviceType(int nr)
  {
    int count = 0;
    if (items != null)
    {
      java.util.Iterator iter = items.iterator();
      while (iter.hasNext())
      {
        Object obj = (Object) iter.next();
        if (obj instanceof DeviceType)
        {
          if (count == nr)
            return (DeviceType)obj;
          count++;
        }
      }
    }
    return null;
  }

  /** Returns the first   element. */
  public CallManner getCallManner()
  {
    return getCallManner(0);
  }

  /** Returns the i-th CallManner element. */
  public CallManner getCallManner(int nr)
  {
    int count = 0;
    if (items != null)
    {
      java.util.Iterator iter = items.iterator();
      while (iter.hasNext())
      {
        Object obj = (Object) iter.next();
        if (obj instanceof CallManner)
        {
          if (count == nr)
            return (CallManner)obj;
          count++;
        }
      }
    }
    return null;
  }

  /** Returns the first   element. */
  public IEAgentID getAgentId()
  {
    return getAgentId(0);
  }

  /** Returns the i-th IEAgentID element. */
  public IEAgentID getAgentId(int nr)
  {
    int count = 0;
    if (items != null)
    {
      java.util.Iterator iter = items.iterator();
      while (iter.hasNext())
      {
        Object obj = (Object) iter.next();
        if (obj instanceof IEAgentID)
        {
          if (count == nr)
            return (IEAgentID)obj;
          count++;
        }
      }
    }
    return null;
  }

  /** Returns the first   element. */
  public CallForwardDn getCallForwardDn()
  {
    return getCallForwardDn(0);
  }

  /** Returns the i-th CallForwardDn element. */
  public CallForwardDn getCallForwardDn(int nr)
  {
    int count = 0;
    if (items != null)
    {
      java.util.Iterator iter = items.iterator();
      while (iter.hasNext())
      {
        Object obj = (Object) iter.next();
        if (obj instanceof CallForwardDn)
        {
          if (count == nr)
            return (CallForwardDn)obj;
          count++;
        }
      }
    }
    return null;
  }

  /** Returns the first   element. */
  public DirectoryNumber getDirectoryNumber()
  {
    return getDirectoryNumber(0);
  }

  /** Returns the i-th DirectoryNumber element. */
  public DirectoryNumber getDirectoryNumber(int nr)
  {
    int count = 0;
    if (items != null)
    {
      java.util.Iterator iter = items.iterator();
      while (iter.hasNext())
      {
        Object obj = (Object) iter.next();
        if (obj instanceof DirectoryNumber)
        {
          if (count == nr)
            return (DirectoryNumber)obj;
          count++;
        }
      }
    }
    return null;
  }

  /** Returns the first   element. */
  public PositionIdElement getPositionId()
  {
    return getPositionId(0);
  }

  /** Returns the i-th PositionIdElement element. */
  public PositionIdElement getPositionId(int nr)
  {
    int count = 0;
    if (items != null)
    {
      java.util.Iterator iter = items.iterator();
      while (iter.hasNext())
      {
        Object obj = (Object) iter.next();
        if (obj instanceof PositionIdElement)
        {
          if (count == nr)
            return (PositionIdElement)obj;
          count++;
        }
      }
    }
    return null;
  }

  /** Returns the first   element. */
  public IETransferredPartyDNIS getTransferredPartyDnis()
  {
    return getTransferredPartyDnis(0);
  }

  /** Returns the i-th IETransferredPartyDNIS element. */
  public IETransferredPartyDNIS getTransferredPartyDnis(int nr)
  {
    int count = 0;
    if (items != null)
    {
      java.util.Iterator iter = items.iterator();
      while (iter.hasNext())
      {
        Object obj = (Object) iter.next();
        if (obj instanceof IETransferredPartyDNIS)
        {
          if (count == nr)
            return (IETransferredPartyDNIS)obj;
          count++;
        }
      }
    }
    return null;
  }

  /** Returns the first   element. */
  public IEPolling getPolling()
  {
    return getPolling(0);
  }

  /** Returns the i-th IEPolling element. */
  public IEPolling getPolling(int nr)
  {
    int count = 0;
    if (items != null)
    {
      java.util.Iterator iter = items.iterator();
      while (iter.hasNext())
      {
        Object obj = (Object) iter.next();
        if (obj instanceof IEPolling)
        {
          if (count == nr)
            return (IEPolling)obj;
          count++;
        }
      }
    }
    return null;
  }

  /** Returns the first   element. */
  public IERouteMember getRouteMember()
  {
    return getRouteMember(0);
  }

  /** Returns the i-th IERouteMember element. */
  public IERouteMember getRouteMember(int nr)
  {
    int count = 0;
    if (items != null)
    {
      java.util.Iterator iter = items.iterator();
      while (iter.hasNext())
      {
        Object obj = (Object) iter.next();
        if (obj instanceof IERouteMember)
        {
          if (count == nr)
            return (IERouteMember)obj;
          count++;
        }
      }
    }
    return null;
  }

  /** Returns the first   element. */
  public IEControlledDn getControlledDn()
  {
    return getControlledDn(0);
  }

  /** Returns the i-th IEControlledDn element. */
  public IEControlledDn getControlledDn(int nr)
  {
    int count = 0;
    if (items != null)
    {
      java.util.Iterator iter = items.iterator();
      while (iter.hasNext())
      {
        Object obj = (Object) iter.next();
        if (obj instanceof IEControlledDn)
        {
          if (count == nr)
            return (IEControlledDn)obj;
          count++;
        }
      }
    }
    return null;
  }

  /** Returns the first   element. */
  public DnisElement getDnis()
  {
    return getDnis(0);
  }

  /** Returns the i-th DnisElement element. */
  public DnisElement getDnis(int nr)
  {
    int count = 0;
    if (items != null)
    {
      java.util.Iterator iter = items.iterator();
      while (iter.hasNext())
      {
        Object obj = (Object) iter.next();
        if (obj instanceof DnisElement)
        {
          if (count == nr)
            return (DnisElement)obj;
          count++;
        }
      }
    }
    return null;
  }

  /** Returns the first   element. */
  public CallStatus getCallStatus()
  {
    return getCallStatus(0);
  }

  /** Returns the i-th CallStatus element. */
  public CallStatus getCallStatus(int nr)
  {
    int count = 0;
    if (items != null)
    {
      java.util.Iterator iter = items.iterator();
      while (iter.hasNext())
      {
        Object obj = (Object) iter.next();
        if (obj instanceof CallStatus)
        {
          if (count == nr)
            return (CallStatus)obj;
          count++;
        }
      }
    }
    return null;
  }

  /** Returns the first   element. */
  public IEResource getResource()
  {
    return getResource(0);
  }

  /** Returns the i-th IEResource element. */
  public IEResource getResource(int nr)
  {
    int count = 0;
    if (items != null)
    {
      java.util.Iterator iter = items.iterator();
      while (iter.hasNext())
      {
        Object obj = (Object) iter.next();
        if (obj instanceof IEResource)
        {
          if (count == nr)
            return (IEResource)obj;
          count++;
        }
      }
    }
    return null;
  }

  /** Returns the first   element. */
  public ExtraFieldsElement getExtraFieldsElement()
  {
    return getExtraFieldsElement(0);
  }

  /** Returns the i-th ExtraFieldsElement element. */
  public ExtraFieldsElement getExtraFieldsElement(int nr)
  {
    int count = 0;
    if (items != null)
    {
      java.util.Iterator iter = items.iterator();
      while (iter.hasNext())
      {
        Object obj = (Object) iter.next();
        if (obj instanceof ExtraFieldsElement)
        {
          if (count == nr)
            return (ExtraFieldsElement)obj;
          count++;
        }
      }
    }
    return null;
  }

  /** Returns the first   element. */
  public UnknownElements getUnknownElements()
  {
    return getUnknownElements(0);
  }

  /** Returns the i-th UnknownElements element. */
  public UnknownElements getUnknownElements(int nr)
  {
    int count = 0;
    if (items != null)
    {
      java.util.Iterator iter = items.iterator();
      while (iter.hasNext())
      {
        Object obj = (Object) iter.next();
        if (obj instanceof UnknownElements)
        {
          if (count == nr)
            return (UnknownElements)obj;
          count++;
        }
      }
    }
    return null;
  }

  /** Encode this object into  the byte array representation. */
  public byte[] encode()
  {
    // The type bytes 18, 2, 0 appear in hex as 12:02:00 in toString and dump. decodeAt skips
    // exactly three bytes, so this length must stay in step with it.
    byte[] type   = { 18, 2, 0 };
    byte[] value  = new byte[0];
    byte[] buf    = new byte[0];

    // The payload is the items' encodings joined in list order, with no length or count field of
    // its own. For items of 4 and 6 bytes the result is 3 + 10 = 13 bytes.
    value  = ByteUtil.concat(value, encodeItems());
    int length = value.length + type.length;
    // The type bytes come first and the payload follows, in the order decodeAt reads them.
    buf    = ByteUtil.concat(buf, type);
    buf    = ByteUtil.concat(buf, value);

    return buf;
  }

  /** Decode the byte array representation into an instance of this class. */
  public int decode(byte[] buf)   { return decodeAt(buf, 0); }

  /** Decode the  byte array representation into an instance of this class. */
  public int decodeAt(byte[] buf, int i)
  {
    int index = i;
    // The three type bytes are skipped without being compared to the expected values.
    index += 3;  // typ
    int typeLength = 3;

    // Copy the payload following the type
    byte[] val = new byte[buf.length - index];
    // Everything after the type bytes up to the end of buf is copied, so the payload is taken to
    // run to the end of the array. buf must hold at least i + 3 bytes, or the size goes negative
    // and NegativeArraySizeException is thrown.
    for (int k = 0; k < val.length; k++)
      val[k] = buf[index++];
    int pos = 0;

    // Decode the items
    pos += decodeItems(val, pos);
    // The result is always buf.length - i, whatever the items used. With 20 bytes and i = 5, 12
    // bytes are copied and 15 is returned.
    return index - i;
  }

  /** Encodes all items one after another; empty when not valid or without items. */
  private byte[] encodeItems()
  {
    if (!valid) return new byte[0];

    byte[] val;
    val = new byte[0];
    if (items == null) return val;

    for (java.util.Iterator iter = items.iterator(); iter.hasNext(); )
    {
      Object obj = (Object) iter.next();
      // Every item must be a TlvElement, or this cast throws ClassCastException partway through
      // encoding.
      TlvElement e = (TlvElement) obj;
      val = ByteUtil.concat(val, e.encode());
    }
    return val;
  }

  /** Decodes elements until the factory yields none and returns the number of bytes consumed. */
  private int decodeItems(byte[] buf, int i)
  {
    boolean doLoop = true;
    int index = 0;
    // A fresh list replaces any previous items, so decoding twice does not pile up elements, and a
    // list given earlier to setItems is left untouched.
    items = new java.util.LinkedList();
    valid = true;
    while (doLoop)
    {
      TlvElement ie = ElementFactory.createElement(buf, i + index);
      // The loop ends only when the factory returns null, so trailing bytes it does not recognise
      // are left unread.
      if (ie != null)
      {
        // Each element must consume at least one byte; a count of zero would make the factory look
        // at the same offset again without end.
        index += ie.decodeAt(buf, i + index);
        items.add(ie);
      }
      else
        doLoop = false;
    }
    // Only the bytes used by decoded elements are counted, not any trailing bytes the factory
    // rejected.
    return index;
  }

  /** Returns the message name and its type. */
  public String toString()
  {
    // Main info
    return "AcquireResp "  + "[12:02:00]";
  }

  /** Returns an empty description. */
  public String getDescription()
  {
    return "";
  }

  /** Returns the dump of this message preceded by a line break. */
  public String getLabel()
  {
    // The leading line break lets the dump start on its own line when appended to other text.
    return "\n" + dump(0);
  }

  /** Returns a multi-line dump of this message and its items, indented by the given level. */
  public String dump(int indent)
  {
    // Indentation
    String tab = "";
    // Two spaces per level, so indent 2 gives four spaces; items are dumped one level deeper than
    // the message line.
    for (int i = 0; i < indent; i++) tab = tab + "  ";

    // Main info
    String s = tab + "AcquireResp " + "[12:02:00]";
    s += "\n";

    // Items
    if (valid)
    for (java.util.Iterator iter = items.iterator(); iter.hasNext(); )
    {
      // While valid is true, items must not be null here, or this loop throws
      // NullPointerException.
      TlvElement e = (TlvElement) iter.next();
      s += e.dump(indent + 1);
    }
    return s;
  }

  /** Describes the given message; always empty. */
  public static String describe(AcquireResp msg)
  {
    return "";
  }

} // AcquireResp
