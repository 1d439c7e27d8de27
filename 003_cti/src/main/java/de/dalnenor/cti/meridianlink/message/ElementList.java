/*
 * Holds a sequence of TLV child elements behind a fixed three-byte header, converts it to bytes
 * and back, and offers typed lookups over the children. Encoding writes the header and then each
 * child's own encoding in list order. Decoding skips the header and hands every remaining byte to
 * parseChildren, where ElementFactory picks each child's class and that child's decodeAt reports
 * how far to advance. The elements list is the shared state: setElements or a decode fills it, and
 * the lookups, the encoder and dump all read it. Each xxxAt lookup scans the list in order and
 * counts only children of one class, so an index counts entries of that type, not positions in the
 * list.
 */
package de.dalnenor.cti.meridianlink.message;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * List of sub elements.
 */
public class ElementList implements MessageConstants, InformationElement
{
	/**
	 * Children in wire order, cast to TlvElement wherever they are read. The field stays null
	 * until setElements or a decode runs, and a decode always replaces it with a new LinkedList.
	 */
	private List elements;

	private boolean changed = false;

	/**
	 * When false, encodeChildren yields no bytes and dump prints only the label line. setElements
	 * and parseChildren both set it to true.
	 */
	private boolean valid = true;

	public ElementList()
	{
	}

	// Getter and Setter
	public void setElements(List elements)
	{
		this.elements = elements;
		valid = true;
	}

	public List getElements()
	{
		return elements;
	}

	/**
	 * Iterates the live list. Throws NullPointerException if no list has been set or decoded yet.
	 */
	public Iterator iterator()
	{
		return elements.iterator();
	}




	/**
	 * Same as ieCauseAt(0): returns the first IECause in list order, or null.
	 */
	public IECause firstIECause()
	{
		return ieCauseAt(0);
	}

	/**
	 * Returns the number-th IECause, counting from zero among IECause children only. With
	 * [ResultElement, IECause, IECause], ieCauseAt(1) skips the ResultElement and returns the
	 * third entry. A null list, a negative number or too few matches all give null.
	 */
	public IECause ieCauseAt(int number)
	{
		int cnt = 0;
		if (elements != null)
		{
			Iterator iter = elements.iterator();
			while (iter.hasNext())
			{
				// Every entry is cast to TlvElement before the type test, so an object of another
				// type in the list throws ClassCastException instead of being skipped.
				TlvElement obj = (TlvElement) iter.next();
				if (obj instanceof IECause)
				{
					if (cnt==number)
						return (IECause) obj;
					cnt++;
				}
			}
		}
		return null;
	}

	public ResultElement firstResultElement()
	{
		return resultElementAt(0);
	}

	/**
	 * With [IECause, ResultElement], resultElementAt(0) returns the second entry, because the
	 * IECause never advances cnt.
	 */
	public ResultElement resultElementAt(int number)
	{
		int cnt = 0;
		if (elements != null)
		{
			Iterator iter = elements.iterator();
			while (iter.hasNext())
			{
				TlvElement obj = (TlvElement) iter.next();
				if (obj instanceof ResultElement)
				{
					if (cnt==number)
						return (ResultElement) obj;
					cnt++;
				}
			}
		}
		return null;
	}

	public ThisDeviceDn firstThisDeviceDn()
	{
		return thisDeviceDnAt(0);
	}

	/**
	 * Index 2 needs at least three ThisDeviceDn children. With only two, the scan runs to the end
	 * and returns null.
	 */
	public ThisDeviceDn thisDeviceDnAt(int number)
	{
		int cnt = 0;
		if (elements != null)
		{
			Iterator iter = elements.iterator();
			while (iter.hasNext())
			{
				TlvElement obj = (TlvElement) iter.next();
				if (obj instanceof ThisDeviceDn)
				{
					if (cnt==number)
						return (ThisDeviceDn) obj;
					cnt++;
				}
			}
		}
		return null;
	}

	public OriginationAddr firstOriginationAddr()
	{
		return originationAddrAt(0);
	}

	/**
	 * instanceof also matches subclasses of OriginationAddr, so those count toward the index too.
	 */
	public OriginationAddr originationAddrAt(int number)
	{
		int cnt = 0;
		if (elements != null)
		{
			Iterator iter = elements.iterator();
			while (iter.hasNext())
			{
				TlvElement obj = (TlvElement) iter.next();
				if (obj instanceof OriginationAddr)
				{
					if (cnt==number)
						return (OriginationAddr) obj;
					cnt++;
				}
			}
		}
		return null;
	}

	public DestinationAddr firstDestinationAddr()
	{
		return destinationAddrAt(0);
	}

	/**
	 * Returns at the first match whose count equals number, so later DestinationAddr entries are
	 * never visited.
	 */
	public DestinationAddr destinationAddrAt(int number)
	{
		int cnt = 0;
		if (elements != null)
		{
			Iterator iter = elements.iterator();
			while (iter.hasNext())
			{
				TlvElement obj = (TlvElement) iter.next();
				if (obj instanceof DestinationAddr)
				{
					if (cnt==number)
						return (DestinationAddr) obj;
					cnt++;
				}
			}
		}
		return null;
	}

	public ThisDeviceStatus firstThisDeviceStatus()
	{
		return thisDeviceStatusAt(0);
	}

	/**
	 * Each call rescans from the head of the list, so fetching indices 0 through n one by one
	 * costs quadratic time overall.
	 */
	public ThisDeviceStatus thisDeviceStatusAt(int number)
	{
		int cnt = 0;
		if (elements != null)
		{
			Iterator iter = elements.iterator();
			while (iter.hasNext())
			{
				TlvElement obj = (TlvElement) iter.next();
				if (obj instanceof ThisDeviceStatus)
				{
					if (cnt==number)
						return (ThisDeviceStatus) obj;
					cnt++;
				}
			}
		}
		return null;
	}

	public OtherDeviceDn firstOtherDeviceDn()
	{
		return otherDeviceDnAt(0);
	}

	/**
	 * For [OtherDeviceDn, CallEvent, OtherDeviceDn], otherDeviceDnAt(1) returns the third entry
	 * and otherDeviceDnAt(2) returns null.
	 */
	public OtherDeviceDn otherDeviceDnAt(int number)
	{
		int cnt = 0;
		if (elements != null)
		{
			Iterator iter = elements.iterator();
			while (iter.hasNext())
			{
				TlvElement obj = (TlvElement) iter.next();
				if (obj instanceof OtherDeviceDn)
				{
					if (cnt==number)
						return (OtherDeviceDn) obj;
					cnt++;
				}
			}
		}
		return null;
	}

	public TransferredPartyDN firstTransferredPartyDN()
	{
		return transferredPartyDNAt(0);
	}

	/**
	 * An empty list gives null just as an unset list does, so callers cannot tell the two apart
	 * from the result.
	 */
	public TransferredPartyDN transferredPartyDNAt(int number)
	{
		int cnt = 0;
		if (elements != null)
		{
			Iterator iter = elements.iterator();
			while (iter.hasNext())
			{
				TlvElement obj = (TlvElement) iter.next();
				if (obj instanceof TransferredPartyDN)
				{
					if (cnt==number)
						return (TransferredPartyDN) obj;
					cnt++;
				}
			}
		}
		return null;
	}

	public IECallID firstIECallID()
	{
		return ieCallIDAt(0);
	}

	/**
	 * cnt increases only on IECallID entries that were not the one requested, so it always equals
	 * the number of IECallIDs already passed.
	 */
	public IECallID ieCallIDAt(int number)
	{
		int cnt = 0;
		if (elements != null)
		{
			Iterator iter = elements.iterator();
			while (iter.hasNext())
			{
				TlvElement obj = (TlvElement) iter.next();
				if (obj instanceof IECallID)
				{
					if (cnt==number)
						return (IECallID) obj;
					cnt++;
				}
			}
		}
		return null;
	}

	public TransferredPartyCallId firstTransferredPartyCallId()
	{
		return transferredPartyCallIdAt(0);
	}

	/**
	 * A decoded list keeps the byte order of the message, so index 0 is the TransferredPartyCallId
	 * closest to the header.
	 */
	public TransferredPartyCallId transferredPartyCallIdAt(int number)
	{
		int cnt = 0;
		if (elements != null)
		{
			Iterator iter = elements.iterator();
			while (iter.hasNext())
			{
				TlvElement obj = (TlvElement) iter.next();
				if (obj instanceof TransferredPartyCallId)
				{
					if (cnt==number)
						return (TransferredPartyCallId) obj;
					cnt++;
				}
			}
		}
		return null;
	}

	public ConferencedPartyCallId firstConferencedPartyCallId()
	{
		return conferencedPartyCallIdAt(0);
	}

	/**
	 * Index -1 never matches, because cnt starts at 0 and only grows, so the scan ends with null.
	 */
	public ConferencedPartyCallId conferencedPartyCallIdAt(int number)
	{
		int cnt = 0;
		if (elements != null)
		{
			Iterator iter = elements.iterator();
			while (iter.hasNext())
			{
				TlvElement obj = (TlvElement) iter.next();
				if (obj instanceof ConferencedPartyCallId)
				{
					if (cnt==number)
						return (ConferencedPartyCallId) obj;
					cnt++;
				}
			}
		}
		return null;
	}

	public NetworkCallIdElement firstNetworkCallIdElement()
	{
		return networkCallIdElementAt(0);
	}

	/**
	 * Returns the object held in the list, so changes made through it alter what encode writes
	 * later.
	 */
	public NetworkCallIdElement networkCallIdElementAt(int number)
	{
		int cnt = 0;
		if (elements != null)
		{
			Iterator iter = elements.iterator();
			while (iter.hasNext())
			{
				TlvElement obj = (TlvElement) iter.next();
				if (obj instanceof NetworkCallIdElement)
				{
					if (cnt==number)
						return (NetworkCallIdElement) obj;
					cnt++;
				}
			}
		}
		return null;
	}

	public IENetworkTransferCallID firstIENetworkTransferCallID()
	{
		return ieNetworkTransferCallIDAt(0);
	}

	/**
	 * With four IENetworkTransferCallID children, the valid indices are 0 to 3. Index 4 returns
	 * null instead of throwing.
	 */
	public IENetworkTransferCallID ieNetworkTransferCallIDAt(int number)
	{
		int cnt = 0;
		if (elements != null)
		{
			Iterator iter = elements.iterator();
			while (iter.hasNext())
			{
				TlvElement obj = (TlvElement) iter.next();
				if (obj instanceof IENetworkTransferCallID)
				{
					if (cnt==number)
						return (IENetworkTransferCallID) obj;
					cnt++;
				}
			}
		}
		return null;
	}

	public TimeStamp firstTimeStamp()
	{
		return timeStampAt(0);
	}

	/**
	 * A TimeStamp at list position 5 is still index 0 here if it is the only TimeStamp.
	 */
	public TimeStamp timeStampAt(int number)
	{
		int cnt = 0;
		if (elements != null)
		{
			Iterator iter = elements.iterator();
			while (iter.hasNext())
			{
				TlvElement obj = (TlvElement) iter.next();
				if (obj instanceof TimeStamp)
				{
					if (cnt==number)
						return (TimeStamp) obj;
					cnt++;
				}
			}
		}
		return null;
	}

	public CallEvent firstCallEvent()
	{
		return callEventAt(0);
	}

	/**
	 * Reads the current list, so a later decode, which swaps in a new list, changes what this
	 * returns.
	 */
	public CallEvent callEventAt(int number)
	{
		int cnt = 0;
		if (elements != null)
		{
			Iterator iter = elements.iterator();
			while (iter.hasNext())
			{
				TlvElement obj = (TlvElement) iter.next();
				if (obj instanceof CallEvent)
				{
					if (cnt==number)
						return (CallEvent) obj;
					cnt++;
				}
			}
		}
		return null;
	}

	public ConnectionStatus firstConnectionStatus()
	{
		return connectionStatusAt(0);
	}

	/**
	 * For [ConnectionStatus, ConnectionStatus, CallStatus], connectionStatusAt(1) returns the
	 * second entry. The CallStatus never counts.
	 */
	public ConnectionStatus connectionStatusAt(int number)
	{
		int cnt = 0;
		if (elements != null)
		{
			Iterator iter = elements.iterator();
			while (iter.hasNext())
			{
				TlvElement obj = (TlvElement) iter.next();
				if (obj instanceof ConnectionStatus)
				{
					if (cnt==number)
						return (ConnectionStatus) obj;
					cnt++;
				}
			}
		}
		return null;
	}

	public IEOriginationTN firstIEOriginationTN()
	{
		return ieOriginationTNAt(0);
	}

	/**
	 * A null result means either no list or fewer than number + 1 IEOriginationTN children.
	 * Nothing distinguishes the two cases.
	 */
	public IEOriginationTN ieOriginationTNAt(int number)
	{
		int cnt = 0;
		if (elements != null)
		{
			Iterator iter = elements.iterator();
			while (iter.hasNext())
			{
				TlvElement obj = (TlvElement) iter.next();
				if (obj instanceof IEOriginationTN)
				{
					if (cnt==number)
						return (IEOriginationTN) obj;
					cnt++;
				}
			}
		}
		return null;
	}

	public IEDestinationTN firstIEDestinationTN()
	{
		return ieDestinationTNAt(0);
	}

	/**
	 * parseChildren keeps duplicates, so two IEDestinationTN entries are reachable as index 0 and
	 * index 1.
	 */
	public IEDestinationTN ieDestinationTNAt(int number)
	{
		int cnt = 0;
		if (elements != null)
		{
			Iterator iter = elements.iterator();
			while (iter.hasNext())
			{
				TlvElement obj = (TlvElement) iter.next();
				if (obj instanceof IEDestinationTN)
				{
					if (cnt==number)
						return (IEDestinationTN) obj;
					cnt++;
				}
			}
		}
		return null;
	}

	public ThisDeviceTn firstThisDeviceTn()
	{
		return thisDeviceTnAt(0);
	}

	public ThisDeviceTn thisDeviceTnAt(int number)
	{
		int cnt = 0;
		if (elements != null)
		{
			Iterator iter = elements.iterator();
			while (iter.hasNext())
			{
				TlvElement obj = (TlvElement) iter.next();
				if (obj instanceof ThisDeviceTn)
				{
					if (cnt==number)
						return (ThisDeviceTn) obj;
					cnt++;
				}
			}
		}
		return null;
	}

	public IEOtherDeviceTN firstIEOtherDeviceTN()
	{
		return ieOtherDeviceTNAt(0);
	}

	/**
	 * Matching uses only the Java class of each entry, so whichever class ElementFactory built
	 * decides whether an entry counts here.
	 */
	public IEOtherDeviceTN ieOtherDeviceTNAt(int number)
	{
		int cnt = 0;
		if (elements != null)
		{
			Iterator iter = elements.iterator();
			while (iter.hasNext())
			{
				TlvElement obj = (TlvElement) iter.next();
				if (obj instanceof IEOtherDeviceTN)
				{
					if (cnt==number)
						return (IEOtherDeviceTN) obj;
					cnt++;
				}
			}
		}
		return null;
	}

	public TransferredPartyNumber firstTransferredPartyNumber()
	{
		return transferredPartyNumberAt(0);
	}

	/**
	 * For [TransferredPartyNumber], index 0 returns it and index 1 returns null after one pass.
	 */
	public TransferredPartyNumber transferredPartyNumberAt(int number)
	{
		int cnt = 0;
		if (elements != null)
		{
			Iterator iter = elements.iterator();
			while (iter.hasNext())
			{
				TlvElement obj = (TlvElement) iter.next();
				if (obj instanceof TransferredPartyNumber)
				{
					if (cnt==number)
						return (TransferredPartyNumber) obj;
					cnt++;
				}
			}
		}
		return null;
	}

	public AssociatedDnList firstAssociatedDnList()
	{
		return associatedDnListAt(0);
	}

	/**
	 * Only the top-level entries of elements are searched; the scan never looks inside any child.
	 */
	public AssociatedDnList associatedDnListAt(int number)
	{
		int cnt = 0;
		if (elements != null)
		{
			Iterator iter = elements.iterator();
			while (iter.hasNext())
			{
				TlvElement obj = (TlvElement) iter.next();
				if (obj instanceof AssociatedDnList)
				{
					if (cnt==number)
						return (AssociatedDnList) obj;
					cnt++;
				}
			}
		}
		return null;
	}

	public IeApplicationProtocol firstIeApplicationProtocol()
	{
		return ieApplicationProtocolAt(0);
	}

	/**
	 * For [IeApplicationProtocol, IEHostName, IeApplicationProtocol], index 1 is the third entry.
	 */
	public IeApplicationProtocol ieApplicationProtocolAt(int number)
	{
		int cnt = 0;
		if (elements != null)
		{
			Iterator iter = elements.iterator();
			while (iter.hasNext())
			{
				TlvElement obj = (TlvElement) iter.next();
				if (obj instanceof IeApplicationProtocol)
				{
					if (cnt==number)
						return (IeApplicationProtocol) obj;
					cnt++;
				}
			}
		}
		return null;
	}

	public ApplicationIdElement firstApplicationIdElement()
	{
		return applicationIdElementAt(0);
	}

	/**
	 * With elements set to an empty list, even index 0 returns null.
	 */
	public ApplicationIdElement applicationIdElementAt(int number)
	{
		int cnt = 0;
		if (elements != null)
		{
			Iterator iter = elements.iterator();
			while (iter.hasNext())
			{
				TlvElement obj = (TlvElement) iter.next();
				if (obj instanceof ApplicationIdElement)
				{
					if (cnt==number)
						return (ApplicationIdElement) obj;
					cnt++;
				}
			}
		}
		return null;
	}

	public IEHostName firstIEHostName()
	{
		return ieHostNameAt(0);
	}

	/**
	 * [IEHostName, MachineName, IEHostName] makes index 1 the third entry, since the MachineName
	 * is not counted.
	 */
	public IEHostName ieHostNameAt(int number)
	{
		int cnt = 0;
		if (elements != null)
		{
			Iterator iter = elements.iterator();
			while (iter.hasNext())
			{
				TlvElement obj = (TlvElement) iter.next();
				if (obj instanceof IEHostName)
				{
					if (cnt==number)
						return (IEHostName) obj;
					cnt++;
				}
			}
		}
		return null;
	}

	public ServiceIdList firstServiceIdList()
	{
		return serviceIdListAt(0);
	}

	public ServiceIdList serviceIdListAt(int number)
	{
		int cnt = 0;
		if (elements != null)
		{
			Iterator iter = elements.iterator();
			while (iter.hasNext())
			{
				TlvElement obj = (TlvElement) iter.next();
				if (obj instanceof ServiceIdList)
				{
					if (cnt==number)
						return (ServiceIdList) obj;
					cnt++;
				}
			}
		}
		return null;
	}

	public MachineName firstMachineName()
	{
		return machineNameAt(0);
	}

	/**
	 * With no list set this returns null instead of throwing, unlike iterator and dump.
	 */
	public MachineName machineNameAt(int number)
	{
		int cnt = 0;
		if (elements != null)
		{
			Iterator iter = elements.iterator();
			while (iter.hasNext())
			{
				TlvElement obj = (TlvElement) iter.next();
				if (obj instanceof MachineName)
				{
					if (cnt==number)
						return (MachineName) obj;
					cnt++;
				}
			}
		}
		return null;
	}

	public CustomerName firstCustomerName()
	{
		return customerNameAt(0);
	}

	/**
	 * Index 3 walks past the first three CustomerName entries before it returns the fourth.
	 */
	public CustomerName customerNameAt(int number)
	{
		int cnt = 0;
		if (elements != null)
		{
			Iterator iter = elements.iterator();
			while (iter.hasNext())
			{
				TlvElement obj = (TlvElement) iter.next();
				if (obj instanceof CustomerName)
				{
					if (cnt==number)
						return (CustomerName) obj;
					cnt++;
				}
			}
		}
		return null;
	}

	public CallType firstCallType()
	{
		return callTypeAt(0);
	}

	/**
	 * Index 0 returns the first CallType even when entries of other types come before it.
	 */
	public CallType callTypeAt(int number)
	{
		int cnt = 0;
		if (elements != null)
		{
			Iterator iter = elements.iterator();
			while (iter.hasNext())
			{
				TlvElement obj = (TlvElement) iter.next();
				if (obj instanceof CallType)
				{
					if (cnt==number)
						return (CallType) obj;
					cnt++;
				}
			}
		}
		return null;
	}

	public DeviceType firstDeviceType()
	{
		return deviceTypeAt(0);
	}

	public DeviceType deviceTypeAt(int number)
	{
		int cnt = 0;
		if (elements != null)
		{
			Iterator iter = elements.iterator();
			while (iter.hasNext())
			{
				TlvElement obj = (TlvElement) iter.next();
				if (obj instanceof DeviceType)
				{
					if (cnt==number)
						return (DeviceType) obj;
					cnt++;
				}
			}
		}
		return null;
	}

	public CallManner firstCallManner()
	{
		return callMannerAt(0);
	}

	public CallManner callMannerAt(int number)
	{
		int cnt = 0;
		if (elements != null)
		{
			Iterator iter = elements.iterator();
			while (iter.hasNext())
			{
				TlvElement obj = (TlvElement) iter.next();
				if (obj instanceof CallManner)
				{
					if (cnt==number)
						return (CallManner) obj;
					cnt++;
				}
			}
		}
		return null;
	}

	public IEAgentID firstIEAgentID()
	{
		return ieAgentIDAt(0);
	}

	/**
	 * IEAgentID matches before the requested one are passed over, and only their count is kept.
	 */
	public IEAgentID ieAgentIDAt(int number)
	{
		int cnt = 0;
		if (elements != null)
		{
			Iterator iter = elements.iterator();
			while (iter.hasNext())
			{
				TlvElement obj = (TlvElement) iter.next();
				if (obj instanceof IEAgentID)
				{
					if (cnt==number)
						return (IEAgentID) obj;
					cnt++;
				}
			}
		}
		return null;
	}

	public CallForwardDn firstCallForwardDn()
	{
		return callForwardDnAt(0);
	}

	public CallForwardDn callForwardDnAt(int number)
	{
		int cnt = 0;
		if (elements != null)
		{
			Iterator iter = elements.iterator();
			while (iter.hasNext())
			{
				TlvElement obj = (TlvElement) iter.next();
				if (obj instanceof CallForwardDn)
				{
					if (cnt==number)
						return (CallForwardDn) obj;
					cnt++;
				}
			}
		}
		return null;
	}

	public DirectoryNumber firstDirectoryNumber()
	{
		return directoryNumberAt(0);
	}

	/**
	 * The index is zero-based, so directoryNumberAt(0) and firstDirectoryNumber return the same
	 * entry.
	 */
	public DirectoryNumber directoryNumberAt(int number)
	{
		int cnt = 0;
		if (elements != null)
		{
			Iterator iter = elements.iterator();
			while (iter.hasNext())
			{
				TlvElement obj = (TlvElement) iter.next();
				if (obj instanceof DirectoryNumber)
				{
					if (cnt==number)
						return (DirectoryNumber) obj;
					cnt++;
				}
			}
		}
		return null;
	}

	public PositionIdElement firstPositionIdElement()
	{
		return positionIdElementAt(0);
	}

	public PositionIdElement positionIdElementAt(int number)
	{
		int cnt = 0;
		if (elements != null)
		{
			Iterator iter = elements.iterator();
			while (iter.hasNext())
			{
				TlvElement obj = (TlvElement) iter.next();
				if (obj instanceof PositionIdElement)
				{
					if (cnt==number)
						return (PositionIdElement) obj;
					cnt++;
				}
			}
		}
		return null;
	}

	public IETransferredPartyDNIS firstIETransferredPartyDNIS()
	{
		return ieTransferredPartyDNISAt(0);
	}

	public IETransferredPartyDNIS ieTransferredPartyDNISAt(int number)
	{
		int cnt = 0;
		if (elements != null)
		{
			Iterator iter = elements.iterator();
			while (iter.hasNext())
			{
				TlvElement obj = (TlvElement) iter.next();
				if (obj instanceof IETransferredPartyDNIS)
				{
					if (cnt==number)
						return (IETransferredPartyDNIS) obj;
					cnt++;
				}
			}
		}
		return null;
	}

	public IEPolling firstIEPolling()
	{
		return iePollingAt(0);
	}

	/**
	 * A list holding no IEPolling scans to its end and returns null even for index 0.
	 */
	public IEPolling iePollingAt(int number)
	{
		int cnt = 0;
		if (elements != null)
		{
			Iterator iter = elements.iterator();
			while (iter.hasNext())
			{
				TlvElement obj = (TlvElement) iter.next();
				if (obj instanceof IEPolling)
				{
					if (cnt==number)
						return (IEPolling) obj;
					cnt++;
				}
			}
		}
		return null;
	}

	public IERouteMember firstIERouteMember()
	{
		return ieRouteMemberAt(0);
	}

	public IERouteMember ieRouteMemberAt(int number)
	{
		int cnt = 0;
		if (elements != null)
		{
			Iterator iter = elements.iterator();
			while (iter.hasNext())
			{
				TlvElement obj = (TlvElement) iter.next();
				if (obj instanceof IERouteMember)
				{
					if (cnt==number)
						return (IERouteMember) obj;
					cnt++;
				}
			}
		}
		return null;
	}

	public IEControlledDn firstIEControlledDn()
	{
		return ieControlledDnAt(0);
	}

	public IEControlledDn ieControlledDnAt(int number)
	{
		int cnt = 0;
		if (elements != null)
		{
			Iterator iter = elements.iterator();
			while (iter.hasNext())
			{
				TlvElement obj = (TlvElement) iter.next();
				if (obj instanceof IEControlledDn)
				{
					if (cnt==number)
						return (IEControlledDn) obj;
					cnt++;
				}
			}
		}
		return null;
	}

	public DnisElement firstDnisElement()
	{
		return dnisElementAt(0);
	}

	/**
	 * With [DnisElement, DnisElement, DnisElement], index 2 returns the last entry and the loop
	 * ends there.
	 */
	public DnisElement dnisElementAt(int number)
	{
		int cnt = 0;
		if (elements != null)
		{
			Iterator iter = elements.iterator();
			while (iter.hasNext())
			{
				TlvElement obj = (TlvElement) iter.next();
				if (obj instanceof DnisElement)
				{
					if (cnt==number)
						return (DnisElement) obj;
					cnt++;
				}
			}
		}
		return null;
	}

	public CallStatus firstCallStatus()
	{
		return callStatusAt(0);
	}

	public CallStatus callStatusAt(int number)
	{
		int cnt = 0;
		if (elements != null)
		{
			Iterator iter = elements.iterator();
			while (iter.hasNext())
			{
				TlvElement obj = (TlvElement) iter.next();
				if (obj instanceof CallStatus)
				{
					if (cnt==number)
						return (CallStatus) obj;
					cnt++;
				}
			}
		}
		return null;
	}

	public IEResource firstIEResource()
	{
		return ieResourceAt(0);
	}

	public IEResource ieResourceAt(int number)
	{
		int cnt = 0;
		if (elements != null)
		{
			Iterator iter = elements.iterator();
			while (iter.hasNext())
			{
				TlvElement obj = (TlvElement) iter.next();
				if (obj instanceof IEResource)
				{
					if (cnt==number)
						return (IEResource) obj;
					cnt++;
				}
			}
		}
		return null;
	}

	public ExtraFieldsElement firstExtraFieldsElement()
	{
		return extraFieldsElementAt(0);
	}

	public ExtraFieldsElement extraFieldsElementAt(int number)
	{
		int cnt = 0;
		if (elements != null)
		{
			Iterator iter = elements.iterator();
			while (iter.hasNext())
			{
				TlvElement obj = (TlvElement) iter.next();
				if (obj instanceof ExtraFieldsElement)
				{
					if (cnt==number)
						return (ExtraFieldsElement) obj;
					cnt++;
				}
			}
		}
		return null;
	}

	public UnknownElements firstUnknownElements()
	{
		return unknownElementsAt(0);
	}

	/**
	 * UnknownElements entries are counted like any other type, in list order.
	 */
	public UnknownElements unknownElementsAt(int number)
	{
		int cnt = 0;
		if (elements != null)
		{
			Iterator iter = elements.iterator();
			while (iter.hasNext())
			{
				TlvElement obj = (TlvElement) iter.next();
				if (obj instanceof UnknownElements)
				{
					if (cnt==number)
						return (UnknownElements) obj;
					cnt++;
				}
			}
		}
		return null;
	}


	/**
	 * Writes the fixed three-byte header, then each child's encoding in list order, with no total
	 * length. An unset or invalid list gives the header alone. Two children of 4 and 6 bytes give
	 * a 13-byte result.
	 */
	public byte[] encode()
	{
		byte[] result = new byte[] { 17, 1, 0 };
		byte[] children = ByteUtil.concat(new byte[] {}, encodeChildren());
		int length = children.length + result.length;
		result = ByteUtil.concat(new byte[] {}, result);
		result = ByteUtil.concat(result, children);
		return result;
	}

	public int decode(byte[] from)
	{
		return decodeAt(from,0);
	}
	
	/**
	 * Skips three header bytes without checking them and treats every remaining byte up to
	 * from.length as children, so the list must be the last item in the buffer. It returns
	 * from.length - start however far the children actually parsed. For example, a 20-byte from
	 * with start 2 copies 15 child bytes and returns 18. A buffer shorter than start + 3 makes the
	 * array size negative and throws NegativeArraySizeException.
	 */
	public int decodeAt(byte[] from,int start)
	{
		int i = start;
		// skip the 3-byte header
		i += 3;
		int headerLength = 3;
		byte[] children = new byte[from.length - i];
		for (int j = 0; j < children.length; j++)
			children[j] = from[i++];
		parseChildren(children,0);
		return i - start;
	}

	/**
	 * Returns an empty array when valid is false or no list is set.
	 */
	private byte[] encodeChildren()
	{
		if (!valid)
			return new byte[] {};
		byte[] result = new byte[] {};
		if (elements == null)
			return result;
		for (Iterator it = elements.iterator(); it.hasNext();)
		{
			// Each child encodes itself; nothing is inserted between the children's bytes.
			TlvElement elem = (TlvElement) it.next();
			byte[] b = elem.encode();
			result = ByteUtil.concat(result, b);
		}

		return result;
	}

	/**
	 * Rebuilds the list from scratch, so decoding discards any elements set earlier.
	 */
	private int parseChildren(byte[] from,int start)
	{
		int i = start;
		elements = new LinkedList();
		valid = true;

		boolean hasNext = true;
		while (hasNext)
		{
			// ElementFactory picks the child class from the bytes at i, and null ends the loop.
			// The loop therefore ends only if the factory returns null and each decodeAt moves i
			// forward.
			TlvElement elem = ElementFactory.createElement(from, i);
			if (elem == null)
				hasNext = false;
			else
			{
				// The child's decodeAt returns how many bytes it read, which moves i to the start
				// of the next child.
				int len=elem.decodeAt(from,i);
				i+=len;
				elements.add(elem);
			}
		}
		return i-start;
	}

	/**
	 * Returns a fixed label that ignores the children; dump or getLabel shows the content.
	 */
	public String toString() {
    	return "SFNLogin [11:01:00]";
    }
    
    
    public String getDescription()
	{
		return "";
	}

	/**
	 * A leading newline followed by a full dump from indent 0.
	 */
	public String getLabel()
	{
		return "\n"+dump(0);
	}
	
	/**
	 * Indents two spaces per level, writes the label line, then each child's own dump one level
	 * deeper. If valid is true but no list was set or decoded, iterating throws
	 * NullPointerException.
	 */
	public String dump(int indent) {
    	String s = "";
    	for(int i=0;i<indent;i++)
    		s+="  ";
		s+="SFNLogin [11:01:00]";
    	s+="\n";
    	if (valid)
		{
			for (Iterator iter = elements.iterator();iter.hasNext();)
			{
				TlvElement element = (TlvElement) iter.next();
				s+=element.dump(indent+1);
			}
		}
		return s;
    }

	/**
	 * Always returns an empty string, whatever element is passed.
	 */
	public static String describe(ElementList e)
	{
		String s = "";
		return s;
	}

}
