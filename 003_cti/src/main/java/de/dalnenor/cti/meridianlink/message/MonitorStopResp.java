package de.dalnenor.cti.meridianlink.message;

/**
 *  Key = 01:08:00
 * 
 */
public class MonitorStopResp
	implements  MessageConstants,	InformationElement
{
	/**
	 * A response is the 3-byte tag followed by a flat run of TLV elements; the getters below
	 * search that run by element type.
	 */
	private boolean strictTag = false;

	private boolean serializable = true;

	/**
	 * Holds TlvElement items in wire order, and encode writes them in list order. Any other item
	 * type makes the getters, encode and dump throw ClassCastException.
	 */
	private java.util.List elements;
	/**
	 * The list is kept as given, not copied, so later changes to it show up in encode and the
	 * getters.
	 */
	public void setElements(java.util.List elements) {
		this.elements = elements;
		serializable = true;
	}

	public java.util.List getElements() {
		return this.elements;
	}

	/**
	 * Unlike the typed getters, this does not check for a null list and throws
	 * NullPointerException before a list is set or decoded.
	 */
	public java.util.Iterator iterator() {  return elements.iterator();  }


	/**
	 * @return the first instance if this is a list.
	 */
	public IECause getCause() {  return getCause(0);  }
	/**
	 * @return instance number <code>index</code> if this is a list.
	 */
	public IECause getCause(int index) {
		// The index counts only items that are instances of IECause, in list order: for [IECause,
		// ResultElement, IECause], getCause(1) returns the third item. Returns null when the list
		// is null, the index is negative, or there are too few matches. Every item is cast to
		// TlvElement while scanning, including items of other types.
		if (elements != null)
		{
			int elementNo = 0;
			java.util.Iterator i = elements.iterator();
			while(i.hasNext())
			{
				TlvElement element = (TlvElement )(i.next());
				if(element instanceof IECause)
				{
					if(elementNo == index)
					{
						return (IECause )element;
					}
					elementNo++;
				}
			}
		}
		return null;
	}
	/**
	 * @return the first instance if this is a list.
	 */
	public ResultElement getResult() {  return getResult(0);  }
	/**
	 * @return instance number <code>index</code> if this is a list.
	 */
	public ResultElement getResult(int index) {
		// Same scan as getCause; the index counts only ResultElement items, and null means no such
		// match.
		if (elements != null)
		{
			int elementNo = 0;
			java.util.Iterator i = elements.iterator();
			while(i.hasNext())
			{
				TlvElement element = (TlvElement )(i.next());
				if(element instanceof ResultElement)
				{
					if(elementNo == index)
					{
						return (ResultElement )element;
					}
					elementNo++;
				}
			}
		}
		return null;
	}
	/**
	 * @return the first instance if this is a list.
	 */
	public ThisDeviceDn getThisDeviceDn() {  return getThisDeviceDn(0);  }
	/**
	 * @return instance number <code>index</code> if this is a list.
	 */
	public ThisDeviceDn getThisDeviceDn(int index) {
		// Index counts ThisDeviceDn items only; null when the list is null or has too few.
		if (elements != null)
		{
			int elementNo = 0;
			java.util.Iterator i = elements.iterator();
			while(i.hasNext())
			{
				TlvElement element = (TlvElement )(i.next());
				if(element instanceof ThisDeviceDn)
				{
					if(elementNo == index)
					{
						return (ThisDeviceDn )element;
					}
					elementNo++;
				}
			}
		}
		return null;
	}
	/**
	 * @return the first instance if this is a list.
	 */
	public OriginationAddr getOriginationAddr() {  return getOriginationAddr(0);  }
	/**
	 * @return instance number <code>index</code> if this is a list.
	 */
	public OriginationAddr getOriginationAddr(int index) {
		// Index counts OriginationAddr items only; null when there is no such match.
		if (elements != null)
		{
			int elementNo = 0;
			java.util.Iterator i = elements.iterator();
			while(i.hasNext())
			{
				TlvElement element = (TlvElement )(i.next());
				if(element instanceof OriginationAddr)
				{
					if(elementNo == index)
					{
						return (OriginationAddr )element;
					}
					elementNo++;
				}
			}
		}
		return null;
	}
	/**
	 * @return the first instance if this is a list.
	 */
	public DestinationAddr getDestinationAddr() {  return getDestinationAddr(0);  }
	/**
	 * @return instance number <code>index</code> if this is a list.
	 */
	public DestinationAddr getDestinationAddr(int index) {
		// Index counts DestinationAddr items only; null when there is no such match.
		if (elements != null)
		{
			int elementNo = 0;
			java.util.Iterator i = elements.iterator();
			while(i.hasNext())
			{
				TlvElement element = (TlvElement )(i.next());
				if(element instanceof DestinationAddr)
				{
					if(elementNo == index)
					{
						return (DestinationAddr )element;
					}
					elementNo++;
				}
			}
		}
		return null;
	}
	/**
	 * @return the first instance if this is a list.
	 */
	public ThisDeviceStatus getThisDeviceStatus() {  return getThisDeviceStatus(0);  }
	/**
	 * @return instance number <code>index</code> if this is a list.
	 */
	public ThisDeviceStatus getThisDeviceStatus(int index) {
		// Index counts ThisDeviceStatus items only; null when there is no such match.
		if (elements != null)
		{
			int elementNo = 0;
			java.util.Iterator i = elements.iterator();
			while(i.hasNext())
			{
				TlvElement element = (TlvElement )(i.next());
				if(element instanceof ThisDeviceStatus)
				{
					if(elementNo == index)
					{
						return (ThisDeviceStatus )element;
					}
					elementNo++;
				}
			}
		}
		return null;
	}
	/**
	 * @return the first instance if this is a list.
	 */
	public OtherDeviceDn getOtherDeviceDn() {  return getOtherDeviceDn(0);  }
	/**
	 * @return instance number <code>index</code> if this is a list.
	 */
	public OtherDeviceDn getOtherDeviceDn(int index) {
		// Index counts OtherDeviceDn items only; null when there is no such match.
		if (elements != null)
		{
			int elementNo = 0;
			java.util.Iterator i = elements.iterator();
			while(i.hasNext())
			{
				TlvElement element = (TlvElement )(i.next());
				if(element instanceof OtherDeviceDn)
				{
					if(elementNo == index)
					{
						return (OtherDeviceDn )element;
					}
					elementNo++;
				}
			}
		}
		return null;
	}
	/**
	 * @return the first instance if this is a list.
	 */
	public TransferredPartyDN getTransferredPartyDn() {  return getTransferredPartyDn(0);  }
	/**
	 * @return instance number <code>index</code> if this is a list.
	 */
	public TransferredPartyDN getTransferredPartyDn(int index) {
		// Index counts TransferredPartyDN items only; null when there is no such match.
		if (elements != null)
		{
			int elementNo = 0;
			java.util.Iterator i = elements.iterator();
			while(i.hasNext())
			{
				TlvElement element = (TlvElement )(i.next());
				if(element instanceof TransferredPartyDN)
				{
					if(elementNo == index)
					{
						return (TransferredPartyDN )element;
					}
					elementNo++;
				}
			}
		}
		return null;
	}
	/**
	 * @return the first instance if this is a list.
	 */
	public IECallID getCallId() {  return getCallId(0);  }
	/**
	 * @return instance number <code>index</code> if this is a list.
	 */
	public IECallID getCallId(int index) {
		// Index counts IECallID items only; null when there is no such match.
		if (elements != null)
		{
			int elementNo = 0;
			java.util.Iterator i = elements.iterator();
			while(i.hasNext())
			{
				TlvElement element = (TlvElement )(i.next());
				if(element instanceof IECallID)
				{
					if(elementNo == index)
					{
						return (IECallID )element;
					}
					elementNo++;
				}
			}
		}
		return null;
	}
	/**
	 * @return the first instance if this is a list.
	 */
	public TransferredPartyCallId getTransferredPartyCallId() {  return getTransferredPartyCallId(0);  }
	/**
	 * @return instance number <code>index</code> if this is a list.
	 */
	public TransferredPartyCallId getTransferredPartyCallId(int index) {
		// Index counts TransferredPartyCallId items only; null when there is no such match.
		if (elements != null)
		{
			int elementNo = 0;
			java.util.Iterator i = elements.iterator();
			while(i.hasNext())
			{
				TlvElement element = (TlvElement )(i.next());
				if(element instanceof TransferredPartyCallId)
				{
					if(elementNo == index)
					{
						return (TransferredPartyCallId )element;
					}
					elementNo++;
				}
			}
		}
		return null;
	}
	/**
	 * @return the first instance if this is a list.
	 */
	public ConferencedPartyCallId getConferencedPartyCallId() {  return getConferencedPartyCallId(0);  }
	/**
	 * @return instance number <code>index</code> if this is a list.
	 */
	public ConferencedPartyCallId getConferencedPartyCallId(int index) {
		// Index counts ConferencedPartyCallId items only; null when there is no such match.
		if (elements != null)
		{
			int elementNo = 0;
			java.util.Iterator i = elements.iterator();
			while(i.hasNext())
			{
				TlvElement element = (TlvElement )(i.next());
				if(element instanceof ConferencedPartyCallId)
				{
					if(elementNo == index)
					{
						return (ConferencedPartyCallId )element;
					}
					elementNo++;
				}
			}
		}
		return null;
	}
	/**
	 * @return the first instance if this is a list.
	 */
	public NetworkCallIdElement getNetworkCallIdElement() {  return getNetworkCallIdElement(0);  }
	/**
	 * @return instance number <code>index</code> if this is a list.
	 */
	public NetworkCallIdElement getNetworkCallIdElement(int index) {
		// Index counts NetworkCallIdElement items only; null when there is no such match.
		if (elements != null)
		{
			int elementNo = 0;
			java.util.Iterator i = elements.iterator();
			while(i.hasNext())
			{
				TlvElement element = (TlvElement )(i.next());
				if(element instanceof NetworkCallIdElement)
				{
					if(elementNo == index)
					{
						return (NetworkCallIdElement )element;
					}
					elementNo++;
				}
			}
		}
		return null;
	}
	/**
	 * @return the first instance if this is a list.
	 */
	public IENetworkTransferCallID getNetworkTransferCallId() {  return getNetworkTransferCallId(0);  }
	/**
	 * @return instance number <code>index</code> if this is a list.
	 */
	public IENetworkTransferCallID getNetworkTransferCallId(int index) {
		// Index counts IENetworkTransferCallID items only; null when there is no such match.
		if (elements != null)
		{
			int elementNo = 0;
			java.util.Iterator i = elements.iterator();
			while(i.hasNext())
			{
				TlvElement element = (TlvElement )(i.next());
				if(element instanceof IENetworkTransferCallID)
				{
					if(elementNo == index)
					{
						return (IENetworkTransferCallID )element;
					}
					elementNo++;
				}
			}
		}
		return null;
	}
	/**
	 * @return the first instance if this is a list.
	 */
	public TimeStamp getTimeStamp() {  return getTimeStamp(0);  }
	/**
	 * @return instance number <code>index</code> if this is a list.
	 */
	public TimeStamp getTimeStamp(int index) {
		// Index counts TimeStamp items only; null when there is no such match.
		if (elements != null)
		{
			int elementNo = 0;
			java.util.Iterator i = elements.iterator();
			while(i.hasNext())
			{
				TlvElement element = (TlvElement )(i.next());
				if(element instanceof TimeStamp)
				{
					if(elementNo == index)
					{
						return (TimeStamp )element;
					}
					elementNo++;
				}
			}
		}
		return null;
	}
	/**
	 * @return the first instance if this is a list.
	 */
	public CallEvent getCallEvent() {  return getCallEvent(0);  }
	/**
	 * @return instance number <code>index</code> if this is a list.
	 */
	public CallEvent getCallEvent(int index) {
		// Index counts CallEvent items only; null when there is no such match.
		if (elements != null)
		{
			int elementNo = 0;
			java.util.Iterator i = elements.iterator();
			while(i.hasNext())
			{
				TlvElement element = (TlvElement )(i.next());
				if(element instanceof CallEvent)
				{
					if(elementNo == index)
					{
						return (CallEvent )element;
					}
					elementNo++;
				}
			}
		}
		return null;
	}
	/**
	 * @return the first instance if this is a list.
	 */
	public ConnectionStatus getConnectionStatus() {  return getConnectionStatus(0);  }
	/**
	 * @return instance number <code>index</code> if this is a list.
	 */
	public ConnectionStatus getConnectionStatus(int index) {
		// Index counts ConnectionStatus items only; null when there is no such match.
		if (elements != null)
		{
			int elementNo = 0;
			java.util.Iterator i = elements.iterator();
			while(i.hasNext())
			{
				TlvElement element = (TlvElement )(i.next());
				if(element instanceof ConnectionStatus)
				{
					if(elementNo == index)
					{
						return (ConnectionStatus )element;
					}
					elementNo++;
				}
			}
		}
		return null;
	}
	/**
	 * @return the first instance if this is a list.
	 */
	public IEOriginationTN getOriginationTn() {  return getOriginationTn(0);  }
	/**
	 * @return instance number <code>index</code> if this is a list.
	 */
	public IEOriginationTN getOriginationTn(int index) {
		// Index counts IEOriginationTN items only; null when there is no such match.
		if (elements != null)
		{
			int elementNo = 0;
			java.util.Iterator i = elements.iterator();
			while(i.hasNext())
			{
				TlvElement element = (TlvElement )(i.next());
				if(element instanceof IEOriginationTN)
				{
					if(elementNo == index)
					{
						return (IEOriginationTN )element;
					}
					elementNo++;
				}
			}
		}
		return null;
	}
	/**
	 * @return the first instance if this is a list.
	 */
	public IEDestinationTN getDestinationTn() {  return getDestinationTn(0);  }
	/**
	 * @return instance number <code>index</code> if this is a list.
	 */
	public IEDestinationTN getDestinationTn(int index) {
		// Index counts IEDestinationTN items only; null when there is no such match.
		if (elements != null)
		{
			int elementNo = 0;
			java.util.Iterator i = elements.iterator();
			while(i.hasNext())
			{
				TlvElement element = (TlvElement )(i.next());
				if(element instanceof IEDestinationTN)
				{
					if(elementNo == index)
					{
						return (IEDestinationTN )element;
					}
					elementNo++;
				}
			}
		}
		return null;
	}
	/**
	 * @return the first instance if this is a list.
	 */
	public ThisDeviceTn getThisDeviceTn() {  return getThisDeviceTn(0);  }
	/**
	 * @return instance number <code>index</code> if this is a list.
	 */
	public ThisDeviceTn getThisDeviceTn(int index) {
		// Index counts ThisDeviceTn items only; null when there is no such match.
		if (elements != null)
		{
			int elementNo = 0;
			java.util.Iterator i = elements.iterator();
			while(i.hasNext())
			{
				TlvElement element = (TlvElement )(i.next());
				if(element instanceof ThisDeviceTn)
				{
					if(elementNo == index)
					{
						return (ThisDeviceTn )element;
					}
					elementNo++;
				}
			}
		}
		return null;
	}
	/**
	 * @return the first instance if this is a list.
	 */
	public IEOtherDeviceTN getOtherDeviceTn() {  return getOtherDeviceTn(0);  }
	/**
	 * @return instance number <code>index</code> if this is a list.
	 */
	public IEOtherDeviceTN getOtherDeviceTn(int index) {
		// Index counts IEOtherDeviceTN items only; null when there is no such match.
		if (elements != null)
		{
			int elementNo = 0;
			java.util.Iterator i = elements.iterator();
			while(i.hasNext())
			{
				TlvElement element = (TlvElement )(i.next());
				if(element instanceof IEOtherDeviceTN)
				{
					if(elementNo == index)
					{
						return (IEOtherDeviceTN )element;
					}
					elementNo++;
				}
			}
		}
		return null;
	}
	/**
	 * @return the first instance if this is a list.
	 */
	public TransferredPartyNumber getTransferredPartyNumber() {  return getTransferredPartyNumber(0);  }
	/**
	 * @return instance number <code>index</code> if this is a list.
	 */
	public TransferredPartyNumber getTransferredPartyNumber(int index) {
		// Index counts TransferredPartyNumber items only; null when there is no such match.
		if (elements != null)
		{
			int elementNo = 0;
			java.util.Iterator i = elements.iterator();
			while(i.hasNext())
			{
				TlvElement element = (TlvElement )(i.next());
				if(element instanceof TransferredPartyNumber)
				{
					if(elementNo == index)
					{
						return (TransferredPartyNumber )element;
					}
					elementNo++;
				}
			}
		}
		return null;
	}
	/**
	 * @return the first instance if this is a list.
	 */
	public AssociatedDnList getAssociatedDnList() {  return getAssociatedDnList(0);  }
	/**
	 * @return instance number <code>index</code> if this is a list.
	 */
	public AssociatedDnList getAssociatedDnList(int index) {
		// Index counts AssociatedDnList items only; null when there is no such match.
		if (elements != null)
		{
			int elementNo = 0;
			java.util.Iterator i = elements.iterator();
			while(i.hasNext())
			{
				TlvElement element = (TlvElement )(i.next());
				if(element instanceof AssociatedDnList)
				{
					if(elementNo == index)
					{
						return (AssociatedDnList )element;
					}
					elementNo++;
				}
			}
		}
		return null;
	}
	/**
	 * @return the first instance if this is a list.
	 */
	public IeApplicationProtocol getApplicationProtocol() {  return getApplicationProtocol(0);  }
	/**
	 * @return instance number <code>index</code> if this is a list.
	 */
	public IeApplicationProtocol getApplicationProtocol(int index) {
		// Index counts IeApplicationProtocol items only; null when there is no such match.
		if (elements != null)
		{
			int elementNo = 0;
			java.util.Iterator i = elements.iterator();
			while(i.hasNext())
			{
				TlvElement element = (TlvElement )(i.next());
				if(element instanceof IeApplicationProtocol)
				{
					if(elementNo == index)
					{
						return (IeApplicationProtocol )element;
					}
					elementNo++;
				}
			}
		}
		return null;
	}
	/**
	 * @return the first instance if this is a list.
	 */
	public ApplicationIdElement getApplicationId() {  return getApplicationId(0);  }
	/**
	 * @return instance number <code>index</code> if this is a list.
	 */
	public ApplicationIdElement getApplicationId(int index) {
		// Index counts ApplicationIdElement items only; null when there is no such match.
		if (elements != null)
		{
			int elementNo = 0;
			java.util.Iterator i = elements.iterator();
			while(i.hasNext())
			{
				TlvElement element = (TlvElement )(i.next());
				if(element instanceof ApplicationIdElement)
				{
					if(elementNo == index)
					{
						return (ApplicationIdElement )element;
					}
					elementNo++;
				}
			}
		}
		return null;
	}
	/**
	 * @return the first instance if this is a list.
	 */
	public IEHostName getHostName() {  return getHostName(0);  }
	/**
	 * @return instance number <code>index</code> if this is a list.
	 */
	public IEHostName getHostName(int index) {
		// Index counts IEHostName items only; null when there is no such match.
		if (elements != null)
		{
			int elementNo = 0;
			java.util.Iterator i = elements.iterator();
			while(i.hasNext())
			{
				TlvElement element = (TlvElement )(i.next());
				if(element instanceof IEHostName)
				{
					if(elementNo == index)
					{
						return (IEHostName )element;
					}
					elementNo++;
				}
			}
		}
		return null;
	}
	/**
	 * @return the first instance if this is a list.
	 */
	public ServiceIdList getServiceIdList() {  return getServiceIdList(0);  }
	/**
	 * @return instance number <code>index</code> if this is a list.
	 */
	public ServiceIdList getServiceIdList(int index) {
		// Index counts ServiceIdList items only; null when there is no such match.
		if (elements != null)
		{
			int elementNo = 0;
			java.util.Iterator i = elements.iterator();
			while(i.hasNext())
			{
				TlvElement element = (TlvElement )(i.next());
				if(element instanceof ServiceIdList)
				{
					if(elementNo == index)
					{
						return (ServiceIdList )element;
					}
					elementNo++;
				}
			}
		}
		return null;
	}
	/**
	 * @return the first instance if this is a list.
	 */
	public MachineName getMachineName() {  return getMachineName(0);  }
	/**
	 * @return instance number <code>index</code> if this is a list.
	 */
	public MachineName getMachineName(int index) {
		// Index counts MachineName items only; null when there is no such match.
		if (elements != null)
		{
			int elementNo = 0;
			java.util.Iterator i = elements.iterator();
			while(i.hasNext())
			{
				TlvElement element = (TlvElement )(i.next());
				if(element instanceof MachineName)
				{
					if(elementNo == index)
					{
						return (MachineName )element;
					}
					elementNo++;
				}
			}
		}
		return null;
	}
	/**
	 * @return the first instance if this is a list.
	 */
	public CustomerName getCustomerName() {  return getCustomerName(0);  }
	/**
	 * @return instance number <code>index</code> if this is a list.
	 */
	public CustomerName getCustomerName(int index) {
		// Index counts CustomerName items only; null when there is no such match.
		if (elements != null)
		{
			int elementNo = 0;
			java.util.Iterator i = elements.iterator();
			while(i.hasNext())
			{
				TlvElement element = (TlvElement )(i.next());
				if(element instanceof CustomerName)
				{
					if(elementNo == index)
					{
						return (CustomerName )element;
					}
					elementNo++;
				}
			}
		}
		return null;
	}
	/**
	 * @return the first instance if this is a list.
	 */
	public CallType getCallType() {  return getCallType(0);  }
	/**
	 * @return instance number <code>index</code> if this is a list.
	 */
	public CallType getCallType(int index) {
		// Index counts CallType items only; null when there is no such match.
		if (elements != null)
		{
			int elementNo = 0;
			java.util.Iterator i = elements.iterator();
			while(i.hasNext())
			{
				TlvElement element = (TlvElement )(i.next());
				if(element instanceof CallType)
				{
					if(elementNo == index)
					{
						return (CallType )element;
					}
					elementNo++;
				}
			}
		}
		return null;
	}
	/**
	 * @return the first instance if this is a list.
	 */
	public DeviceType getDeviceType() {  return getDeviceType(0);  }
	/**
	 * @return instance number <code>index</code> if this is a list.
	 */
	public DeviceType getDeviceType(int index) {
		// Index counts DeviceType items only; null when there is no such match.
		if (elements != null)
		{
			int elementNo = 0;
			java.util.Iterator i = elements.iterator();
			while(i.hasNext())
			{
				TlvElement element = (TlvElement )(i.next());
				if(element instanceof DeviceType)
				{
					if(elementNo == index)
					{
						return (DeviceType )element;
					}
					elementNo++;
				}
			}
		}
		return null;
	}
	/**
	 * @return the first instance if this is a list.
	 */
	public CallManner getCallManner() {  return getCallManner(0);  }
	/**
	 * @return instance number <code>index</code> if this is a list.
	 */
	public CallManner getCallManner(int index) {
		// Index counts CallManner items only; null when there is no such match.
		if (elements != null)
		{
			int elementNo = 0;
			java.util.Iterator i = elements.iterator();
			while(i.hasNext())
			{
				TlvElement element = (TlvElement )(i.next());
				if(element instanceof CallManner)
				{
					if(elementNo == index)
					{
						return (CallManner )element;
					}
					elementNo++;
				}
			}
		}
		return null;
	}
	/**
	 * @return the first instance if this is a list.
	 */
	public IEAgentID getAgentId() {  return getAgentId(0);  }
	/**
	 * @return instance number <code>index</code> if this is a list.
	 */
	public IEAgentID getAgentId(int index) {
		// Index counts IEAgentID items only; null when there is no such match.
		if (elements != null)
		{
			int elementNo = 0;
			java.util.Iterator i = elements.iterator();
			while(i.hasNext())
			{
				TlvElement element = (TlvElement )(i.next());
				if(element instanceof IEAgentID)
				{
					if(elementNo == index)
					{
						return (IEAgentID )element;
					}
					elementNo++;
				}
			}
		}
		return null;
	}
	/**
	 * @return the first instance if this is a list.
	 */
	public CallForwardDn getCallForwardDn() {  return getCallForwardDn(0);  }
	/**
	 * @return instance number <code>index</code> if this is a list.
	 */
	public CallForwardDn getCallForwardDn(int index) {
		// Index counts CallForwardDn items only; null when there is no such match.
		if (elements != null)
		{
			int elementNo = 0;
			java.util.Iterator i = elements.iterator();
			while(i.hasNext())
			{
				TlvElement element = (TlvElement )(i.next());
				if(element instanceof CallForwardDn)
				{
					if(elementNo == index)
					{
						return (CallForwardDn )element;
					}
					elementNo++;
				}
			}
		}
		return null;
	}
	/**
	 * @return the first instance if this is a list.
	 */
	public DirectoryNumber getDirectoryNumber() {  return getDirectoryNumber(0);  }
	/**
	 * @return instance number <code>index</code> if this is a list.
	 */
	public DirectoryNumber getDirectoryNumber(int index) {
		// Index counts DirectoryNumber items, which encode with tag 0x48; null when there is no
		// such match.
		if (elements != null)
		{
			int elementNo = 0;
			java.util.Iterator i = elements.iterator();
			while(i.hasNext())
			{
				TlvElement element = (TlvElement )(i.next());
				if(element instanceof DirectoryNumber)
				{
					if(elementNo == index)
					{
						return (DirectoryNumber )element;
					}
					elementNo++;
				}
			}
		}
		return null;
	}
	/**
	 * @return the first instance if this is a list.
	 */
	public PositionIdElement getPositionId() {  return getPositionId(0);  }
	/**
	 * @return instance number <code>index</code> if this is a list.
	 */
	public PositionIdElement getPositionId(int index) {
		// Index counts PositionIdElement items only; null when there is no such match.
		if (elements != null)
		{
			int elementNo = 0;
			java.util.Iterator i = elements.iterator();
			while(i.hasNext())
			{
				TlvElement element = (TlvElement )(i.next());
				if(element instanceof PositionIdElement)
				{
					if(elementNo == index)
					{
						return (PositionIdElement )element;
					}
					elementNo++;
				}
			}
		}
		return null;
	}
	/**
	 * @return the first instance if this is a list.
	 */
	public IETransferredPartyDNIS getTransferredPartyDnis() {  return getTransferredPartyDnis(0);  }
	/**
	 * @return instance number <code>index</code> if this is a list.
	 */
	public IETransferredPartyDNIS getTransferredPartyDnis(int index) {
		// Index counts IETransferredPartyDNIS items only; null when there is no such match.
		if (elements != null)
		{
			int elementNo = 0;
			java.util.Iterator i = elements.iterator();
			while(i.hasNext())
			{
				TlvElement element = (TlvElement )(i.next());
				if(element instanceof IETransferredPartyDNIS)
				{
					if(elementNo == index)
					{
						return (IETransferredPartyDNIS )element;
					}
					elementNo++;
				}
			}
		}
		return null;
	}
	/**
	 * @return the first instance if this is a list.
	 */
	public IEPolling getPolling() {  return getPolling(0);  }
	/**
	 * @return instance number <code>index</code> if this is a list.
	 */
	public IEPolling getPolling(int index) {
		// Index counts IEPolling items only; null when there is no such match.
		if (elements != null)
		{
			int elementNo = 0;
			java.util.Iterator i = elements.iterator();
			while(i.hasNext())
			{
				TlvElement element = (TlvElement )(i.next());
				if(element instanceof IEPolling)
				{
					if(elementNo == index)
					{
						return (IEPolling )element;
					}
					elementNo++;
				}
			}
		}
		return null;
	}
	/**
	 * @return the first instance if this is a list.
	 */
	public IERouteMember getRouteMember() {  return getRouteMember(0);  }
	/**
	 * @return instance number <code>index</code> if this is a list.
	 */
	public IERouteMember getRouteMember(int index) {
		// Index counts IERouteMember items only; null when there is no such match.
		if (elements != null)
		{
			int elementNo = 0;
			java.util.Iterator i = elements.iterator();
			while(i.hasNext())
			{
				TlvElement element = (TlvElement )(i.next());
				if(element instanceof IERouteMember)
				{
					if(elementNo == index)
					{
						return (IERouteMember )element;
					}
					elementNo++;
				}
			}
		}
		return null;
	}
	/**
	 * @return the first instance if this is a list.
	 */
	public IEControlledDn getControlledDn() {  return getControlledDn(0);  }
	/**
	 * @return instance number <code>index</code> if this is a list.
	 */
	public IEControlledDn getControlledDn(int index) {
		// Index counts IEControlledDn items only; null when there is no such match.
		if (elements != null)
		{
			int elementNo = 0;
			java.util.Iterator i = elements.iterator();
			while(i.hasNext())
			{
				TlvElement element = (TlvElement )(i.next());
				if(element instanceof IEControlledDn)
				{
					if(elementNo == index)
					{
						return (IEControlledDn )element;
					}
					elementNo++;
				}
			}
		}
		return null;
	}
	/**
	 * @return the first instance if this is a list.
	 */
	public DnisElement getDnisElement() {  return getDnisElement(0);  }
	/**
	 * @return instance number <code>index</code> if this is a list.
	 */
	public DnisElement getDnisElement(int index) {
		// Index counts DnisElement items only; null when there is no such match.
		if (elements != null)
		{
			int elementNo = 0;
			java.util.Iterator i = elements.iterator();
			while(i.hasNext())
			{
				TlvElement element = (TlvElement )(i.next());
				if(element instanceof DnisElement)
				{
					if(elementNo == index)
					{
						return (DnisElement )element;
					}
					elementNo++;
				}
			}
		}
		return null;
	}
	/**
	 * @return the first instance if this is a list.
	 */
	public CallStatus getCallStatus() {  return getCallStatus(0);  }
	/**
	 * @return instance number <code>index</code> if this is a list.
	 */
	public CallStatus getCallStatus(int index) {
		// Index counts CallStatus items only; null when there is no such match.
		if (elements != null)
		{
			int elementNo = 0;
			java.util.Iterator i = elements.iterator();
			while(i.hasNext())
			{
				TlvElement element = (TlvElement )(i.next());
				if(element instanceof CallStatus)
				{
					if(elementNo == index)
					{
						return (CallStatus )element;
					}
					elementNo++;
				}
			}
		}
		return null;
	}
	/**
	 * @return the first instance if this is a list.
	 */
	public IEResource getResource() {  return getResource(0);  }
	/**
	 * @return instance number <code>index</code> if this is a list.
	 */
	public IEResource getResource(int index) {
		// Index counts IEResource items only; null when there is no such match.
		if (elements != null)
		{
			int elementNo = 0;
			java.util.Iterator i = elements.iterator();
			while(i.hasNext())
			{
				TlvElement element = (TlvElement )(i.next());
				if(element instanceof IEResource)
				{
					if(elementNo == index)
					{
						return (IEResource )element;
					}
					elementNo++;
				}
			}
		}
		return null;
	}
	/**
	 * @return the first instance if this is a list.
	 */
	public ExtraFieldsElement getExtraFieldsElement() {  return getExtraFieldsElement(0);  }
	/**
	 * @return instance number <code>index</code> if this is a list.
	 */
	public ExtraFieldsElement getExtraFieldsElement(int index) {
		// Index counts ExtraFieldsElement items only; null when there is no such match.
		if (elements != null)
		{
			int elementNo = 0;
			java.util.Iterator i = elements.iterator();
			while(i.hasNext())
			{
				TlvElement element = (TlvElement )(i.next());
				if(element instanceof ExtraFieldsElement)
				{
					if(elementNo == index)
					{
						return (ExtraFieldsElement )element;
					}
					elementNo++;
				}
			}
		}
		return null;
	}
	/**
	 * @return the first instance if this is a list.
	 */
	public UnknownElements getUnknownElements() {  return getUnknownElements(0);  }
	/**
	 * @return instance number <code>index</code> if this is a list.
	 */
	public UnknownElements getUnknownElements(int index) {
		// Index counts UnknownElements items only; null when there is no such match.
		if (elements != null)
		{
			int elementNo = 0;
			java.util.Iterator i = elements.iterator();
			while(i.hasNext())
			{
				TlvElement element = (TlvElement )(i.next());
				if(element instanceof UnknownElements)
				{
					if(elementNo == index)
					{
						return (UnknownElements )element;
					}
					elementNo++;
				}
			}
		}
		return null;
	}


	/**
	 * Encodes this message as a byte array
	 *
	 * @return The tag followed by the encoded elements.
	 */
	public byte[] encode()
	{
		// The tag is followed directly by the elements with no length field, so a decoder reads to
		// the end of the buffer.
		byte[] tag = new byte[]{ 0x01,0x08,0x00 };
		byte[] serializedValue = serializeElements();
		byte[] serializedBody = ByteUtil.concat(new byte[]{}, serializedValue);
		int totalLength = serializedBody.length + tag.length;
		return ByteUtil.concat(ByteUtil.concat(new byte[]{}, tag), serializedBody);
	}

	/**
	 * Decodes an encoded byte-array and sets the value of this information element accordingly.
	 *
	 * @param bytes The encoded message
	 * @return The number of bytes read from bytes.
	 */
	public int decode(byte[] bytes)
	{
	  	return decodeAt(bytes, 0);
	}

	/**
	 * Decodes an encoded byte-array and sets the value of this information element accordingly.
	 *
	 * @param bytes The encoded message
	 * @param offset The start index in bytes
	 * @return The number of bytes read from bytes.
	 */
	public int decodeAt(byte[] bytes, int offset)
	{
		int initialOffset = offset;
	  	offset += 3;	// skip the 3-byte tag
	  	int tlvHeaderLength = 3;
	  	// Everything after the tag to the end of bytes is parsed as elements, so the message must
	  	// be last in the buffer. The return value is bytes.length - initialOffset even when
	  	// element parsing stops early.
	  	byte[] tlvValue = new byte[bytes.length - offset];
	  	for (int i = 0; i < tlvValue.length; i++) {
	  		tlvValue[i] = bytes[offset++];
	  	}
		int itemAddress = 0;

		{
				itemAddress += parseElements(tlvValue, itemAddress);
		}
		return offset - initialOffset;
	}


	private byte[] serializeElements()
	{
		if (serializable == false)
		{
			return new byte[0];
		}

		byte[] valueBytes = new byte[0];
		// A null list encodes as the tag alone, the same bytes as an empty list.
		if(elements == null)
		{
			return valueBytes;
		}
		for (java.util.Iterator i = elements.iterator(); i.hasNext();)
		{
			TlvElement item = (TlvElement )i.next();
			valueBytes = ByteUtil.concat(valueBytes, item.encode());
		}
		return valueBytes;
	}


	private int parseElements(byte[] bytes, int offset)
	{
		int bytesRead = 0;
		// Decoding installs a new list, so a list obtained earlier from getElements is not
		// updated.
		elements = new java.util.LinkedList();
		serializable = true;

		boolean foundItem = true;
		while(foundItem)
		{
			// The loop stops at the first position where createElement returns null; bytes from
			// there on stay unparsed.
			TlvElement newElement
				= ElementFactory.createElement(bytes, offset + bytesRead);
			if (newElement == null)
			{
				foundItem = false;
			}
			else
			{
				// Each element's decodeAt must consume at least one byte, otherwise the same
				// position is offered to the factory again.
				bytesRead += newElement.decodeAt(bytes, offset + bytesRead);
				elements.add( newElement );
			}
		}
		return bytesRead;
	}

	public String toString()
	{
		return "MonitorStopResp [01:08:00]";
	}

	public String getDescription() 
	{
	    return "";
	}
	

	public String getLabel()
	{
		return "\n" + dump(0);
	}


	public String dump(int level)
	{
		String indentString = "";
		for(int index = 0; index < level; index++)
		{
			indentString += "  ";
		}
		String result = indentString + "MonitorStopResp [01:08:00]";
		result += "\n";
		// A null list dumps as the header line only.
		if (serializable && elements != null)
		{
			for (java.util.Iterator i = elements.iterator(); i.hasNext();)
			{
				TlvElement elementsItem = (TlvElement)i.next();
				result += elementsItem.dump(level+1);
			}
		}
		return result;
	}

	public static String describeEmpty(MonitorStopResp message) 
	{
	    return "";
	}
}
