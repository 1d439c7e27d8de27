/*
 * Holds a message tagged 10 09 00 whose body is a run of TLV elements kept in list order. decodeAt
 * skips the tag without checking it and passes every following byte to decodeElements.
 * decodeElements asks ElementFactory for an element at each position, lets that element decode
 * itself and stops at the first null. encode writes the tag and then each element's own encoding.
 * The typed accessors share one pattern: walk the list from the start and return the i-th element
 * of the requested type, or null, and dump prints the header and each element one indent level
 * deeper.
 */
package de.dalnenor.cti.meridianlink.message;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class NotReadyMessage implements MessageConstants, InformationElement
{
	/**
	 * Raw list of TlvElement entries; decodeElements replaces it with a new LinkedList, while
	 * setElements stores the caller's list itself, so later changes by the caller show up in
	 * encode, dump and the accessors.
	 */
	private List elements;

	private boolean strictMode = false;
	/**
	 * When false, encode writes just the tag and dump prints only the header; setElements and
	 * decoding set it true.
	 */
	private boolean elementsValid = true;

	/**
	 * Accepts a raw List, but only TlvElement entries can be encoded, dumped or searched without a
	 * ClassCastException.
	 */
	public void setElements(List elements)
	{
		this.elements = elements;
		this.elementsValid = true;
	}

	public List getElements() {
		// Returns the live list, not a copy, so edits through it change what encode writes.
		return elements;
	}

	/**
	 * Unlike the typed accessors there is no null check here, so elements must have been set or
	 * decoded first.
	 */
	public Iterator iterator() {
		return elements.iterator();
	}

	// accessors for contained elements by type and index
	
	public IECause getCause() {return this.getCause(0);}

	/**
	 * Returns the i-th IECause, counting zero-based among IECause entries only: with entries A, B,
	 * C where only A and C are IECause instances, getCause(1) tests A (c=0, no match, c becomes
	 * 1), passes B without counting it and returns C.
	 */
	public IECause getCause(int i)
	{
		int c = 0;
		// A null list, as before any set or decode, makes every typed accessor return null instead
		// of throwing.
		if (this.elements != null)
		{
		for (Iterator it = this.elements.iterator(); it.hasNext();)
		{
			// Every entry is cast before the type test, so a non-TlvElement entry throws
			// ClassCastException when reached, even while looking for another type.
			TlvElement e = (TlvElement) it.next();
			// instanceof also matches subclasses of the requested type.
			if (e instanceof IECause)
			{
				if (c == i)
					return (IECause)e;
				// c starts at 0 and grows only on a match, so a negative i can never match and
				// yields null.
				c=c+1;
			}				
		}
		}
		// Reached after a full scan when fewer than i+1 matching entries exist, e.g. one IECause
		// and getCause(1).
		return null;
	}



	
	/**
	 * The no-argument form returns the first matching entry, the same as index 0.
	 */
	public ResultElement getResult() {return this.getResult(0);}

	/**
	 * Each accessor rescans from the start, so fetching all n results with getResult(0) through
	 * getResult(n-1) walks the list about n times.
	 */
	public ResultElement getResult(int i)
	{
		int c = 0;
		if (this.elements != null)
		{
		for (Iterator it = this.elements.iterator(); it.hasNext();)
		{
			TlvElement e = (TlvElement) it.next();
			if (e instanceof ResultElement)
			{
				if (c == i)
					return (ResultElement)e;
				c=c+1;
			}				
		}
		}
		return null;
	}



	
	public ThisDeviceDn getThisDeviceDn() {return this.getThisDeviceDn(0);}

	/**
	 * After decode, entries keep wire order, so index 0 is the first ThisDeviceDn in the received
	 * bytes.
	 */
	public ThisDeviceDn getThisDeviceDn(int i)
	{
		int c = 0;
		if (this.elements != null)
		{
		for (Iterator it = this.elements.iterator(); it.hasNext();)
		{
			TlvElement e = (TlvElement) it.next();
			if (e instanceof ThisDeviceDn)
			{
				if (c == i)
					return (ThisDeviceDn)e;
				c=c+1;
			}				
		}
		}
		return null;
	}



	
	public OriginationAddr getOriginationAddr() {return this.getOriginationAddr(0);}

	/**
	 * OriginationAddr is also the type CompleteConference holds as its details; here it is looked
	 * up among the entries rather than kept in a field.
	 */
	public OriginationAddr getOriginationAddr(int i)
	{
		int c = 0;
		if (this.elements != null)
		{
		for (Iterator it = this.elements.iterator(); it.hasNext();)
		{
			TlvElement e = (TlvElement) it.next();
			if (e instanceof OriginationAddr)
			{
				if (c == i)
					return (OriginationAddr)e;
				c=c+1;
			}				
		}
		}
		return null;
	}



	
	public DestinationAddr getDestinationAddr() {return this.getDestinationAddr(0);}

	public DestinationAddr getDestinationAddr(int i)
	{
		int c = 0;
		if (this.elements != null)
		{
		for (Iterator it = this.elements.iterator(); it.hasNext();)
		{
			TlvElement e = (TlvElement) it.next();
			if (e instanceof DestinationAddr)
			{
				if (c == i)
					return (DestinationAddr)e;
				c=c+1;
			}				
		}
		}
		return null;
	}




	
	public ThisDeviceStatus getThisDeviceStatus() {return this.getThisDeviceStatus(0);}

	public ThisDeviceStatus getThisDeviceStatus(int i)
	{
		int c = 0;
		if (this.elements != null)
		{
		for (Iterator it = this.elements.iterator(); it.hasNext();)
		{
			TlvElement e = (TlvElement) it.next();
			if (e instanceof ThisDeviceStatus)
			{
				if (c == i)
					return (ThisDeviceStatus)e;
				c=c+1;
			}				
		}
		}
		return null;
	}



	
	public OtherDeviceDn getOtherDeviceDn() {return this.getOtherDeviceDn(0);}

	public OtherDeviceDn getOtherDeviceDn(int i)
	{
		int c = 0;
		if (this.elements != null)
		{
		for (Iterator it = this.elements.iterator(); it.hasNext();)
		{
			TlvElement e = (TlvElement) it.next();
			if (e instanceof OtherDeviceDn)
			{
				if (c == i)
					return (OtherDeviceDn)e;
				c=c+1;
			}				
		}
		}
		return null;
	}



	
	public TransferredPartyDN getTransferredPartyDn() {return this.getTransferredPartyDn(0);}

	public TransferredPartyDN getTransferredPartyDn(int i)
	{
		int c = 0;
		if (this.elements != null)
		{
		for (Iterator it = this.elements.iterator(); it.hasNext();)
		{
			TlvElement e = (TlvElement) it.next();
			if (e instanceof TransferredPartyDN)
			{
				if (c == i)
					return (TransferredPartyDN)e;
				c=c+1;
			}				
		}
		}
		return null;
	}



	
	public IECallID getCallId() {return this.getCallId(0);}

	public IECallID getCallId(int i)
	{
		int c = 0;
		if (this.elements != null)
		{
		for (Iterator it = this.elements.iterator(); it.hasNext();)
		{
			TlvElement e = (TlvElement) it.next();
			if (e instanceof IECallID)
			{
				if (c == i)
					return (IECallID)e;
				c=c+1;
			}				
		}
		}
		return null;
	}



	
	public TransferredPartyCallId getTransferredPartyCallId() {return this.getTransferredPartyCallId(0);}

	public TransferredPartyCallId getTransferredPartyCallId(int i)
	{
		int c = 0;
		if (this.elements != null)
		{
		for (Iterator it = this.elements.iterator(); it.hasNext();)
		{
			TlvElement e = (TlvElement) it.next();
			if (e instanceof TransferredPartyCallId)
			{
				if (c == i)
					return (TransferredPartyCallId)e;
				c=c+1;
			}				
		}
		}
		return null;
	}



	
	public ConferencedPartyCallId getConferencedPartyCallId() {return this.getConferencedPartyCallId(0);}

	public ConferencedPartyCallId getConferencedPartyCallId(int i)
	{
		int c = 0;
		if (this.elements != null)
		{
		for (Iterator it = this.elements.iterator(); it.hasNext();)
		{
			TlvElement e = (TlvElement) it.next();
			if (e instanceof ConferencedPartyCallId)
			{
				if (c == i)
					return (ConferencedPartyCallId)e;
				c=c+1;
			}				
		}
		}
		return null;
	}



	
	public NetworkCallIdElement getNetworkCallId() {return this.getNetworkCallId(0);}

	public NetworkCallIdElement getNetworkCallId(int i)
	{
		int c = 0;
		if (this.elements != null)
		{
		for (Iterator it = this.elements.iterator(); it.hasNext();)
		{
			TlvElement e = (TlvElement) it.next();
			if (e instanceof NetworkCallIdElement)
			{
				if (c == i)
					return (NetworkCallIdElement)e;
				c=c+1;
			}				
		}
		}
		return null;
	}



	
	public IENetworkTransferCallID getNetworkTransferCallId() {return this.getNetworkTransferCallId(0);}

	public IENetworkTransferCallID getNetworkTransferCallId(int i)
	{
		int c = 0;
		if (this.elements != null)
		{
		for (Iterator it = this.elements.iterator(); it.hasNext();)
		{
			TlvElement e = (TlvElement) it.next();
			if (e instanceof IENetworkTransferCallID)
			{
				if (c == i)
					return (IENetworkTransferCallID)e;
				c=c+1;
			}				
		}
		}
		return null;
	}



	
	/**
	 * If the list holds three TimeStamp entries, getTimeStamp(2) returns the last one and
	 * getTimeStamp(3) scans to the end and returns null.
	 */
	public TimeStamp getTimeStamp() {return this.getTimeStamp(0);}

	public TimeStamp getTimeStamp(int i)
	{
		int c = 0;
		if (this.elements != null)
		{
		for (Iterator it = this.elements.iterator(); it.hasNext();)
		{
			TlvElement e = (TlvElement) it.next();
			if (e instanceof TimeStamp)
			{
				if (c == i)
					return (TimeStamp)e;
				c=c+1;
			}				
		}
		}
		return null;
	}



	
	public CallEvent getCallEvent() {return this.getCallEvent(0);}

	public CallEvent getCallEvent(int i)
	{
		int c = 0;
		if (this.elements != null)
		{
		for (Iterator it = this.elements.iterator(); it.hasNext();)
		{
			TlvElement e = (TlvElement) it.next();
			if (e instanceof CallEvent)
			{
				if (c == i)
					return (CallEvent)e;
				c=c+1;
			}				
		}
		}
		return null;
	}



	
	public ConnectionStatus getConnectionStatus() {return this.getConnectionStatus(0);}

	/**
	 * Scanning stops at the match, so a hit at position k visits only k+1 entries, while a miss
	 * visits all of them.
	 */
	public ConnectionStatus getConnectionStatus(int i)
	{
		int c = 0;
		if (this.elements != null)
		{
		for (Iterator it = this.elements.iterator(); it.hasNext();)
		{
			TlvElement e = (TlvElement) it.next();
			if (e instanceof ConnectionStatus)
			{
				if (c == i)
					return (ConnectionStatus)e;
				c=c+1;
			}				
		}
		}
		return null;
	}



	
	public IEOriginationTN getOriginationTn() {return this.getOriginationTn(0);}

	public IEOriginationTN getOriginationTn(int i)
	{
		int c = 0;
		if (this.elements != null)
		{
		for (Iterator it = this.elements.iterator(); it.hasNext();)
		{
			TlvElement e = (TlvElement) it.next();
			if (e instanceof IEOriginationTN)
			{
				if (c == i)
					return (IEOriginationTN)e;
				c=c+1;
			}				
		}
		}
		return null;
	}



	
	public IEDestinationTN getDestinationTn() {return this.getDestinationTn(0);}

	public IEDestinationTN getDestinationTn(int i)
	{
		int c = 0;
		if (this.elements != null)
		{
		for (Iterator it = this.elements.iterator(); it.hasNext();)
		{
			TlvElement e = (TlvElement) it.next();
			if (e instanceof IEDestinationTN)
			{
				if (c == i)
					return (IEDestinationTN)e;
				c=c+1;
			}				
		}
		}
		return null;
	}



	
	public ThisDeviceTn getThisDeviceTn() {return this.getThisDeviceTn(0);}

	public ThisDeviceTn getThisDeviceTn(int i)
	{
		int c = 0;
		if (this.elements != null)
		{
		for (Iterator it = this.elements.iterator(); it.hasNext();)
		{
			TlvElement e = (TlvElement) it.next();
			if (e instanceof ThisDeviceTn)
			{
				if (c == i)
					return (ThisDeviceTn)e;
				c=c+1;
			}				
		}
		}
		return null;
	}



	
	public IEOtherDeviceTN getOtherDeviceTn() {return this.getOtherDeviceTn(0);}

	public IEOtherDeviceTN getOtherDeviceTn(int i)
	{
		int c = 0;
		if (this.elements != null)
		{
		for (Iterator it = this.elements.iterator(); it.hasNext();)
		{
			TlvElement e = (TlvElement) it.next();
			if (e instanceof IEOtherDeviceTN)
			{
				if (c == i)
					return (IEOtherDeviceTN)e;
				c=c+1;
			}				
		}
		}
		return null;
	}



	
	public TransferredPartyNumber getTransferredPartyNumber() {return this.getTransferredPartyNumber(0);}

	public TransferredPartyNumber getTransferredPartyNumber(int i)
	{
		int c = 0;
		if (this.elements != null)
		{
		for (Iterator it = this.elements.iterator(); it.hasNext();)
		{
			TlvElement e = (TlvElement) it.next();
			if (e instanceof TransferredPartyNumber)
			{
				if (c == i)
					return (TransferredPartyNumber)e;
				c=c+1;
			}				
		}
		}
		return null;
	}



	
	public AssociatedDnList getAssociatedDnList() {return this.getAssociatedDnList(0);}

	public AssociatedDnList getAssociatedDnList(int i)
	{
		int c = 0;
		if (this.elements != null)
		{
		for (Iterator it = this.elements.iterator(); it.hasNext();)
		{
			TlvElement e = (TlvElement) it.next();
			if (e instanceof AssociatedDnList)
			{
				if (c == i)
					return (AssociatedDnList)e;
				c=c+1;
			}				
		}
		}
		return null;
	}



	
	public IeApplicationProtocol getApplicationProtocol() {return this.getApplicationProtocol(0);}

	public IeApplicationProtocol getApplicationProtocol(int i)
	{
		int c = 0;
		if (this.elements != null)
		{
		for (Iterator it = this.elements.iterator(); it.hasNext();)
		{
			TlvElement e = (TlvElement) it.next();
			if (e instanceof IeApplicationProtocol)
			{
				if (c == i)
					return (IeApplicationProtocol)e;
				c=c+1;
			}				
		}
		}
		return null;
	}




	
	public ApplicationIdElement getApplicationId() {return this.getApplicationId(0);}

	public ApplicationIdElement getApplicationId(int i)
	{
		int c = 0;
		if (this.elements != null)
		{
		for (Iterator it = this.elements.iterator(); it.hasNext();)
		{
			TlvElement e = (TlvElement) it.next();
			if (e instanceof ApplicationIdElement)
			{
				if (c == i)
					return (ApplicationIdElement)e;
				c=c+1;
			}				
		}
		}
		return null;
	}



	
	public IEHostName getHostName() {return this.getHostName(0);}

	public IEHostName getHostName(int i)
	{
		int c = 0;
		if (this.elements != null)
		{
		for (Iterator it = this.elements.iterator(); it.hasNext();)
		{
			TlvElement e = (TlvElement) it.next();
			if (e instanceof IEHostName)
			{
				if (c == i)
					return (IEHostName)e;
				c=c+1;
			}				
		}
		}
		return null;
	}



	
	public ServiceIdList getServiceIdList() {return this.getServiceIdList(0);}

	public ServiceIdList getServiceIdList(int i)
	{
		int c = 0;
		if (this.elements != null)
		{
		for (Iterator it = this.elements.iterator(); it.hasNext();)
		{
			TlvElement e = (TlvElement) it.next();
			if (e instanceof ServiceIdList)
			{
				if (c == i)
					return (ServiceIdList)e;
				c=c+1;
			}				
		}
		}
		return null;
	}



	
	public MachineName getMachineNameElement() {return this.getMachineNameElement(0);}

	/**
	 * Returns the MachineName element itself; its text comes from getMachineName, which after
	 * decode holds the bytes after its tag and length byte.
	 */
	public MachineName getMachineNameElement(int i)
	{
		int c = 0;
		if (this.elements != null)
		{
		for (Iterator it = this.elements.iterator(); it.hasNext();)
		{
			TlvElement e = (TlvElement) it.next();
			if (e instanceof MachineName)
			{
				if (c == i)
					return (MachineName)e;
				c=c+1;
			}				
		}
		}
		return null;
	}



	
	public CustomerName getCustomerName() {return this.getCustomerName(0);}

	public CustomerName getCustomerName(int i)
	{
		int c = 0;
		if (this.elements != null)
		{
		for (Iterator it = this.elements.iterator(); it.hasNext();)
		{
			TlvElement e = (TlvElement) it.next();
			if (e instanceof CustomerName)
			{
				if (c == i)
					return (CustomerName)e;
				c=c+1;
			}				
		}
		}
		return null;
	}



	
	public CallType getCallType() {return this.getCallType(0);}

	public CallType getCallType(int i)
	{
		int c = 0;
		if (this.elements != null)
		{
		for (Iterator it = this.elements.iterator(); it.hasNext();)
		{
			TlvElement e = (TlvElement) it.next();
			if (e instanceof CallType)
			{
				if (c == i)
					return (CallType)e;
				c=c+1;
			}				
		}
		}
		return null;
	}



	
	public DeviceType getDeviceType() {return this.getDeviceType(0);}

	public DeviceType getDeviceType(int i)
	{
		int c = 0;
		if (this.elements != null)
		{
		for (Iterator it = this.elements.iterator(); it.hasNext();)
		{
			TlvElement e = (TlvElement) it.next();
			if (e instanceof DeviceType)
			{
				if (c == i)
					return (DeviceType)e;
				c=c+1;
			}				
		}
		}
		return null;
	}



	
	public CallManner getCallManner() {return this.getCallManner(0);}

	/**
	 * The result is the element held in the list, so changes to it show in the next encode.
	 */
	public CallManner getCallManner(int i)
	{
		int c = 0;
		if (this.elements != null)
		{
		for (Iterator it = this.elements.iterator(); it.hasNext();)
		{
			TlvElement e = (TlvElement) it.next();
			if (e instanceof CallManner)
			{
				if (c == i)
					return (CallManner)e;
				c=c+1;
			}				
		}
		}
		return null;
	}



	
	public IEAgentID getAgentId() {return this.getAgentId(0);}

	public IEAgentID getAgentId(int i)
	{
		int c = 0;
		if (this.elements != null)
		{
		for (Iterator it = this.elements.iterator(); it.hasNext();)
		{
			TlvElement e = (TlvElement) it.next();
			if (e instanceof IEAgentID)
			{
				if (c == i)
					return (IEAgentID)e;
				c=c+1;
			}				
		}
		}
		return null;
	}



	
	public CallForwardDn getCallForwardDn() {return this.getCallForwardDn(0);}

	public CallForwardDn getCallForwardDn(int i)
	{
		int c = 0;
		if (this.elements != null)
		{
		for (Iterator it = this.elements.iterator(); it.hasNext();)
		{
			TlvElement e = (TlvElement) it.next();
			if (e instanceof CallForwardDn)
			{
				if (c == i)
					return (CallForwardDn)e;
				c=c+1;
			}				
		}
		}
		return null;
	}



	
	public DirectoryNumber getDirectoryNumber() {return this.getDirectoryNumber(0);}

	public DirectoryNumber getDirectoryNumber(int i)
	{
		int c = 0;
		if (this.elements != null)
		{
		for (Iterator it = this.elements.iterator(); it.hasNext();)
		{
			TlvElement e = (TlvElement) it.next();
			if (e instanceof DirectoryNumber)
			{
				if (c == i)
					return (DirectoryNumber)e;
				c=c+1;
			}				
		}
		}
		return null;
	}




	
	public PositionIdElement getPositionId() {return this.getPositionId(0);}

	public PositionIdElement getPositionId(int i)
	{
		int c = 0;
		if (this.elements != null)
		{
		for (Iterator it = this.elements.iterator(); it.hasNext();)
		{
			TlvElement e = (TlvElement) it.next();
			if (e instanceof PositionIdElement)
			{
				if (c == i)
					return (PositionIdElement)e;
				c=c+1;
			}				
		}
		}
		return null;
	}




	
	public IETransferredPartyDNIS getTransferredPartyDnis() {return this.getTransferredPartyDnis(0);}

	public IETransferredPartyDNIS getTransferredPartyDnis(int i)
	{
		int c = 0;
		if (this.elements != null)
		{
		for (Iterator it = this.elements.iterator(); it.hasNext();)
		{
			TlvElement e = (TlvElement) it.next();
			if (e instanceof IETransferredPartyDNIS)
			{
				if (c == i)
					return (IETransferredPartyDNIS)e;
				c=c+1;
			}				
		}
		}
		return null;
	}




	
	public IEPolling getPolling() {return this.getPolling(0);}

	public IEPolling getPolling(int i)
	{
		int c = 0;
		if (this.elements != null)
		{
		for (Iterator it = this.elements.iterator(); it.hasNext();)
		{
			TlvElement e = (TlvElement) it.next();
			if (e instanceof IEPolling)
			{
				if (c == i)
					return (IEPolling)e;
				c=c+1;
			}				
		}
		}
		return null;
	}




	
	public IERouteMember getRouteMember() {return this.getRouteMember(0);}

	public IERouteMember getRouteMember(int i)
	{
		int c = 0;
		if (this.elements != null)
		{
		for (Iterator it = this.elements.iterator(); it.hasNext();)
		{
			TlvElement e = (TlvElement) it.next();
			if (e instanceof IERouteMember)
			{
				if (c == i)
					return (IERouteMember)e;
				c=c+1;
			}				
		}
		}
		return null;
	}




	
	public IEControlledDn getControlledDn() {return this.getControlledDn(0);}

	/**
	 * Each accessor keeps its own count, so the second IEControlledDn is index 1 here no matter
	 * how many entries of other types come before it.
	 */
	public IEControlledDn getControlledDn(int i)
	{
		int c = 0;
		if (this.elements != null)
		{
		for (Iterator it = this.elements.iterator(); it.hasNext();)
		{
			TlvElement e = (TlvElement) it.next();
			if (e instanceof IEControlledDn)
			{
				if (c == i)
					return (IEControlledDn)e;
				c=c+1;
			}				
		}
		}
		return null;
	}




	
	public DnisElement getDnis() {return this.getDnis(0);}

	public DnisElement getDnis(int i)
	{
		int c = 0;
		if (this.elements != null)
		{
		for (Iterator it = this.elements.iterator(); it.hasNext();)
		{
			TlvElement e = (TlvElement) it.next();
			if (e instanceof DnisElement)
			{
				if (c == i)
					return (DnisElement)e;
				c=c+1;
			}				
		}
		}
		return null;
	}




	
	public CallStatus getCallStatus() {return this.getCallStatus(0);}

	public CallStatus getCallStatus(int i)
	{
		int c = 0;
		if (this.elements != null)
		{
		for (Iterator it = this.elements.iterator(); it.hasNext();)
		{
			TlvElement e = (TlvElement) it.next();
			if (e instanceof CallStatus)
			{
				if (c == i)
					return (CallStatus)e;
				c=c+1;
			}				
		}
		}
		return null;
	}




	
	public IEResource getResource() {return this.getResource(0);}

	public IEResource getResource(int i)
	{
		int c = 0;
		if (this.elements != null)
		{
		for (Iterator it = this.elements.iterator(); it.hasNext();)
		{
			TlvElement e = (TlvElement) it.next();
			if (e instanceof IEResource)
			{
				if (c == i)
					return (IEResource)e;
				c=c+1;
			}				
		}
		}
		return null;
	}




	
	public ExtraFieldsElement getExtraFieldsElement() {return this.getExtraFieldsElement(0);}

	public ExtraFieldsElement getExtraFieldsElement(int i)
	{
		int c = 0;
		if (this.elements != null)
		{
		for (Iterator it = this.elements.iterator(); it.hasNext();)
		{
			TlvElement e = (TlvElement) it.next();
			if (e instanceof ExtraFieldsElement)
			{
				if (c == i)
					return (ExtraFieldsElement)e;
				c=c+1;
			}				
		}
		}
		return null;
	}




	
	public UnknownElements getUnknownElements() {return this.getUnknownElements(0);}

	/**
	 * decodeElements adds only non-null results from ElementFactory, so after decode this finds an
	 * entry only if the factory produced one of this type.
	 */
	public UnknownElements getUnknownElements(int i)
	{
		int c = 0;
		if (this.elements != null)
		{
		for (Iterator it = this.elements.iterator(); it.hasNext();)
		{
			TlvElement e = (TlvElement) it.next();
			if (e instanceof UnknownElements)
			{
				if (c == i)
					return (UnknownElements)e;
				c=c+1;
			}				
		}
		}
		return null;
	}



	public byte[] encode()
	{
		// Tag 10 09 00 with no length field, then each element's bytes in list order; elements
		// encoding to 4 and 6 bytes give a 13-byte message.
		byte[] TAG = new byte[] { 0x10, 0x09, 0x00 };
		
		// encode the data
		byte[] DATA = ByteUtil.concat(new byte[0], this.encodeElements());
		
		// compute the length
		int LEN = (TAG.length + DATA.length);
	
		// concatenate the parts
		byte[] msg = ByteUtil.concat(new byte[0], TAG);
						 msg = ByteUtil.concat(msg, DATA);
						 
		return msg;
	}

	public int decode(byte[] data)
	{
		// Same as decodeAt with offset 0, so the array must start with the tag.
		return decodeAt(data, 0);
	}
	
	public int decodeAt(byte[] data, int offset)
	{
		int idx = offset;
		byte[] TAG;
		
		// skip the tag
		TAG = new byte[] { 0x10, 0x09, 0x00 };
		// The tag is skipped, not verified.
		idx = idx + TAG.length;
	
		// copy the remaining bytes holding the contained items
		int rem = Math.max(0, data.length - idx);
		// Everything after the tag is copied into its own array; rem is 0 when data ends before
		// the tag does.
		byte[] ITEMS = new byte[rem];
		for (int i = 0; i < rem; i++) ITEMS[i] = data[idx++];

		// decode the contained items
		int pos = 0;
		// decodeElements works on the copy, so its positions count from the first byte after the
		// tag.
		pos = pos + decodeElements(ITEMS, pos);
	
		// Counts the tag and all remaining bytes, not only those the elements consumed: offset 4
		// in a 30-byte array returns 26.
		return idx - offset;
	}



	/**
	 * Returns the body bytes only; encode prepends the tag.
	 */
	private byte[] encodeElements() {

		if (!this.elementsValid)
			return new byte[0];

		byte[] msg = new byte[0];

		// A null list encodes as nothing, leaving only the tag.
		if (this.elements != null)
		for (Iterator it = this.elements.iterator(); it.hasNext();)
		{
			TlvElement e = (TlvElement) it.next();
			// The elements' encodings are laid end to end with no separator.
			msg = ByteUtil.concat(msg, e.encode());
		}
		return msg;
	}

	/**
	 * Fills elements from data starting at offset and returns the bytes taken by the decoded
	 * elements, which can be fewer than data holds.
	 */
	private int decodeElements(byte[] data, int offset)
	{
		// idx is relative to offset, which decodeAt passes as 0.
		int idx = 0;
		// Any earlier list is replaced, not cleared, so a list given to setElements keeps its old
		// entries.
		elements = new LinkedList();
		elementsValid = true;
		boolean hasMoreElements = true;
		
		while (hasMoreElements)
	    {
			// The factory looks at the bytes at the current position; a null result ends the loop,
			// and any bytes left at that point are not decoded but are still counted by decodeAt.
			TlvElement e = ElementFactory.createElement(data, offset + idx);
			
			if (e != null)
			{
				// Advances by the count the element reports, so the next element starts right
				// after it; a MachineName with length byte 5 moves idx by 5.
				idx += e.decodeAt(data, offset + idx);
				// Added after decoding, so list order matches byte order.
				elements.add(e);
			}
			else
			{
				hasMoreElements = false;
			}
		}
		
		return idx;
	}
	
	// debug methods for this class

	public String toString()
	{
		String returnValue = "";

		// Gives only the header, without the elements; dump includes them.
		returnValue += "SFNotReady [10:09:00]";

		return returnValue;
	}
	
	public String getDescription()
	{
		return "";
	}

	
	public static String describe(NotReadyMessage cs)
	{
		String description = "";

		return description;
	}
	
	/**
	 * Unlike toString, this gives the full tree, preceded by a newline.
	 */
	public String getLabel()
	{
		return "\n" + this.dump(0);
	}

	public String dump(int indent)
	{
		String prefix = "";
		// Two spaces per indent level.
		for (int i = 0; i < indent; i++) prefix += "  ";
		String returnValue = "";
		
		returnValue += prefix + "SFNotReady [10:09:00]";
		
		returnValue += "\n";

		// Each element dumps at indent+1 and, like MachineName, ends its own line; at indent 0 a
		// message holding a MachineName with text PC1 prints the header line, then two spaces and
		// IEMeridian1MachineName [0b] (String) = PC1.
		if (elementsValid && this.elements != null)
		for (Iterator it = this.elements.iterator(); it.hasNext();)
		{
			TlvElement e = (TlvElement) it.next();
			returnValue += e.dump(indent + 1);
		}
		
		return returnValue;
	}
}
