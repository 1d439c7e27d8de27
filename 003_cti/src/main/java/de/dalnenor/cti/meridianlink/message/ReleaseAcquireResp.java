/*
 * Represents one message made of a fixed three-byte header followed by a list of TLV information
 * elements. Decoding skips the header and lets ElementFactory create each element in turn, which
 * then decodes itself and is stored in order. Encoding writes the header and then each element's
 * own encoding in list order. The many typed getters all scan that same list and pick the n-th
 * element of one class, or null. The valid flag and the elements list are the state shared by
 * encoding, decoding, lookup and dump output.
 */
package de.dalnenor.cti.meridianlink.message;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ReleaseAcquireResp
	implements MessageConstants, InformationElement {

	// member variables --------------------------------------
	private List elements;
	private boolean dirty = false;
	/**
	 * When false, encode emits only the header and dump prints only its title line; setElements
	 * and decodeElements set it back to true.
	 */
	private boolean valid = true;
	
	// constructor --------------------------------------
	public ReleaseAcquireResp () {	
	}
	
	// accessor methods ---------------------------------
	public void setElements ( List vector ) {
		// Keeps the caller's list itself, not a copy; every entry must be a TlvElement, because
		// encodeElements and dump cast each one and any other object throws ClassCastException
		// there.
		this.elements = vector;
		valid = true;
	}
	
	public List getElements () {
		// Returns the live list, so changes made through it appear in later encode and dump calls;
		// null until setElements or decode has run.
		return this.elements;
	}
		
	public Iterator iterator () {
		// Throws NullPointerException while no list is set, unlike the typed getters, which return
		// null in that case.
		return this.elements.iterator();
	}
		
	public IECause getCause() {
		// Shortcut for the first IECause in list order, or null.
		return getCause(0);
	}
	
	/**
	 * Counts zero-based only among IECause elements (subclasses included, by instanceof) and skips
	 * other kinds: for [IECause A, ResultElement R, IECause B], index 1 passes A, ignores R and
	 * returns B. The result is null when the list is null, when fewer matches exist, or for a
	 * negative index, since the counter starts at 0 and only rises.
	 */
	public IECause getCause(int index) {
		int current_index = 0;
		IECause element = null;
		if (elements != null) {
			for (Iterator it = elements.iterator(); it.hasNext();) {
				Object temp = it.next();
				if (temp instanceof IECause) {
					// The counter rises only on an element of the wanted type that is not yet the
					// requested one, so it always equals how many such elements came before.
					if (current_index == index) {
						element = (IECause) temp;
						break;
					}
					else current_index++;
				}
			}
		}
		return element;
	}
	public ResultElement getResult() {
		return getResult(0);
	}
	
	/**
	 * getResult(1) on [ResultElement X, IECause C, ResultElement Y] returns Y; the IECause between
	 * them does not move the counter.
	 */
	public ResultElement getResult(int index) {
		int current_index = 0;
		ResultElement element = null;
		if (elements != null) {
			for (Iterator it = elements.iterator(); it.hasNext();) {
				Object temp = it.next();
				if (temp instanceof ResultElement) {
					if (current_index == index) {
						element = (ResultElement) temp;
						break;
					}
					else current_index++;
				}
			}
		}
		return element;
	}
	public ThisDeviceDn getThisDeviceDn() {
		return getThisDeviceDn(0);
	}
	
	/**
	 * Index 2 asks for the third ThisDeviceDn in list order; with only two present the result is
	 * null.
	 */
	public ThisDeviceDn getThisDeviceDn(int index) {
		int current_index = 0;
		ThisDeviceDn element = null;
		if (elements != null) {
			for (Iterator it = elements.iterator(); it.hasNext();) {
				Object temp = it.next();
				if (temp instanceof ThisDeviceDn) {
					if (current_index == index) {
						element = (ThisDeviceDn) temp;
						break;
					}
					else current_index++;
				}
			}
		}
		return element;
	}
	public OriginationAddr getOriginationAddr() {
		return getOriginationAddr(0);
	}
	
	/**
	 * Index 0 gives the first OriginationAddr even when other kinds come before it in the list.
	 */
	public OriginationAddr getOriginationAddr(int index) {
		int current_index = 0;
		OriginationAddr element = null;
		if (elements != null) {
			for (Iterator it = elements.iterator(); it.hasNext();) {
				Object temp = it.next();
				if (temp instanceof OriginationAddr) {
					if (current_index == index) {
						element = (OriginationAddr) temp;
						break;
					}
					else current_index++;
				}
			}
		}
		return element;
	}
	public DestinationAddr getDestinationAddr() {
		return getDestinationAddr(0);
	}
	
	/**
	 * If the list holds no DestinationAddr at all, the result is null for every index.
	 */
	public DestinationAddr getDestinationAddr(int index) {
		int current_index = 0;
		DestinationAddr element = null;
		if (elements != null) {
			for (Iterator it = elements.iterator(); it.hasNext();) {
				Object temp = it.next();
				if (temp instanceof DestinationAddr) {
					if (current_index == index) {
						element = (DestinationAddr) temp;
						break;
					}
					else current_index++;
				}
			}
		}
		return element;
	}
	public ThisDeviceStatus getThisDeviceStatus() {
		return getThisDeviceStatus(0);
	}
	
	/**
	 * A negative index never matches, so getThisDeviceStatus(-1) returns null instead of throwing.
	 */
	public ThisDeviceStatus getThisDeviceStatus(int index) {
		int current_index = 0;
		ThisDeviceStatus element = null;
		if (elements != null) {
			for (Iterator it = elements.iterator(); it.hasNext();) {
				Object temp = it.next();
				if (temp instanceof ThisDeviceStatus) {
					if (current_index == index) {
						element = (ThisDeviceStatus) temp;
						break;
					}
					else current_index++;
				}
			}
		}
		return element;
	}
	public OtherDeviceDn getOtherDeviceDn() {
		return getOtherDeviceDn(0);
	}
	
	/**
	 * Stops at the first qualifying hit; later OtherDeviceDn elements are not visited.
	 */
	public OtherDeviceDn getOtherDeviceDn(int index) {
		int current_index = 0;
		OtherDeviceDn element = null;
		if (elements != null) {
			for (Iterator it = elements.iterator(); it.hasNext();) {
				Object temp = it.next();
				if (temp instanceof OtherDeviceDn) {
					if (current_index == index) {
						element = (OtherDeviceDn) temp;
						break;
					}
					else current_index++;
				}
			}
		}
		return element;
	}
	public TransferredPartyDN getTransferredPartyDn() {
		return getTransferredPartyDn(0);
	}
	
	public TransferredPartyDN getTransferredPartyDn(int index) {
		int current_index = 0;
		TransferredPartyDN element = null;
		if (elements != null) {
			for (Iterator it = elements.iterator(); it.hasNext();) {
				Object temp = it.next();
				if (temp instanceof TransferredPartyDN) {
					if (current_index == index) {
						element = (TransferredPartyDN) temp;
						break;
					}
					else current_index++;
				}
			}
		}
		return element;
	}
	public IECallID getCallId() {
		return getCallId(0);
	}
	
	/**
	 * Position is counted among IECallID elements only: index 0 gives the earliest one in list
	 * order.
	 */
	public IECallID getCallId(int index) {
		int current_index = 0;
		IECallID element = null;
		if (elements != null) {
			for (Iterator it = elements.iterator(); it.hasNext();) {
				Object temp = it.next();
				if (temp instanceof IECallID) {
					if (current_index == index) {
						element = (IECallID) temp;
						break;
					}
					else current_index++;
				}
			}
		}
		return element;
	}
	public TransferredPartyCallId getTransferredPartyCallId() {
		return getTransferredPartyCallId(0);
	}
	
	/**
	 * Returns the stored element itself, so changes to it are reflected when the message is
	 * encoded again.
	 */
	public TransferredPartyCallId getTransferredPartyCallId(int index) {
		int current_index = 0;
		TransferredPartyCallId element = null;
		if (elements != null) {
			for (Iterator it = elements.iterator(); it.hasNext();) {
				Object temp = it.next();
				if (temp instanceof TransferredPartyCallId) {
					if (current_index == index) {
						element = (TransferredPartyCallId) temp;
						break;
					}
					else current_index++;
				}
			}
		}
		return element;
	}
	public ConferencedPartyCallId getConferencedPartyCallId() {
		return getConferencedPartyCallId(0);
	}
	
	/**
	 * Walks the list from the start on every call, so asking for index n visits every element up
	 * to that match.
	 */
	public ConferencedPartyCallId getConferencedPartyCallId(int index) {
		int current_index = 0;
		ConferencedPartyCallId element = null;
		if (elements != null) {
			for (Iterator it = elements.iterator(); it.hasNext();) {
				Object temp = it.next();
				if (temp instanceof ConferencedPartyCallId) {
					if (current_index == index) {
						element = (ConferencedPartyCallId) temp;
						break;
					}
					else current_index++;
				}
			}
		}
		return element;
	}
	public TimeStamp getTimeStamp() {
		return getTimeStamp(0);
	}
	
	/**
	 * For a list without any TimeStamp the scan runs to the end and returns null.
	 */
	public TimeStamp getTimeStamp(int index) {
		int current_index = 0;
		TimeStamp element = null;
		if (elements != null) {
			for (Iterator it = elements.iterator(); it.hasNext();) {
				Object temp = it.next();
				if (temp instanceof TimeStamp) {
					if (current_index == index) {
						element = (TimeStamp) temp;
						break;
					}
					else current_index++;
				}
			}
		}
		return element;
	}
	public IEDestinationTN getDestinationTn() {
		return getDestinationTn(0);
	}
	
	/**
	 * With two IEDestinationTN entries, indexes 0 and 1 return them in list order and index 2
	 * returns null.
	 */
	public IEDestinationTN getDestinationTn(int index) {
		int current_index = 0;
		IEDestinationTN element = null;
		if (elements != null) {
			for (Iterator it = elements.iterator(); it.hasNext();) {
				Object temp = it.next();
				if (temp instanceof IEDestinationTN) {
					if (current_index == index) {
						element = (IEDestinationTN) temp;
						break;
					}
					else current_index++;
				}
			}
		}
		return element;
	}
	public NetworkCallIdElement getNetworkCallIdElement() {
		return getNetworkCallIdElement(0);
	}
	
	/**
	 * Matching uses instanceof, so an element of a subclass of NetworkCallIdElement is counted as
	 * well.
	 */
	public NetworkCallIdElement getNetworkCallIdElement(int index) {
		int current_index = 0;
		NetworkCallIdElement element = null;
		if (elements != null) {
			for (Iterator it = elements.iterator(); it.hasNext();) {
				Object temp = it.next();
				if (temp instanceof NetworkCallIdElement) {
					if (current_index == index) {
						element = (NetworkCallIdElement) temp;
						break;
					}
					else current_index++;
				}
			}
		}
		return element;
	}
	public CallStatus getCallStatus() {
		return getCallStatus(0);
	}
	
	/**
	 * Never throws for a missing CallStatus, so callers must check the result for null.
	 */
	public CallStatus getCallStatus(int index) {
		int current_index = 0;
		CallStatus element = null;
		if (elements != null) {
			for (Iterator it = elements.iterator(); it.hasNext();) {
				Object temp = it.next();
				if (temp instanceof CallStatus) {
					if (current_index == index) {
						element = (CallStatus) temp;
						break;
					}
					else current_index++;
				}
			}
		}
		return element;
	}
	public IENetworkTransferCallID getIENetworkTransferCallID() {
		return getIENetworkTransferCallID(0);
	}
	
	public IENetworkTransferCallID getIENetworkTransferCallID(int index) {
		int current_index = 0;
		IENetworkTransferCallID element = null;
		if (elements != null) {
			for (Iterator it = elements.iterator(); it.hasNext();) {
				Object temp = it.next();
				if (temp instanceof IENetworkTransferCallID) {
					if (current_index == index) {
						element = (IENetworkTransferCallID) temp;
						break;
					}
					else current_index++;
				}
			}
		}
		return element;
	}
	public CallType getCallType() {
		return getCallType(0);
	}
	
	/**
	 * Same counting as the other lookups, over CallType elements; index 1 is the second CallType
	 * met.
	 */
	public CallType getCallType(int index) {
		int current_index = 0;
		CallType element = null;
		if (elements != null) {
			for (Iterator it = elements.iterator(); it.hasNext();) {
				Object temp = it.next();
				if (temp instanceof CallType) {
					if (current_index == index) {
						element = (CallType) temp;
						break;
					}
					else current_index++;
				}
			}
		}
		return element;
	}
	public CallEvent getCallEvent() {
		return getCallEvent(0);
	}
	
	public CallEvent getCallEvent(int index) {
		int current_index = 0;
		CallEvent element = null;
		if (elements != null) {
			for (Iterator it = elements.iterator(); it.hasNext();) {
				Object temp = it.next();
				if (temp instanceof CallEvent) {
					if (current_index == index) {
						element = (CallEvent) temp;
						break;
					}
					else current_index++;
				}
			}
		}
		return element;
	}
	public ExtraFieldsElement getExtraFieldsElement() {
		return getExtraFieldsElement(0);
	}
	
	/**
	 * Returns null both when the list was never set and when no ExtraFieldsElement is present, so
	 * the two cases can't be told apart here.
	 */
	public ExtraFieldsElement getExtraFieldsElement(int index) {
		int current_index = 0;
		ExtraFieldsElement element = null;
		if (elements != null) {
			for (Iterator it = elements.iterator(); it.hasNext();) {
				Object temp = it.next();
				if (temp instanceof ExtraFieldsElement) {
					if (current_index == index) {
						element = (ExtraFieldsElement) temp;
						break;
					}
					else current_index++;
				}
			}
		}
		return element;
	}
	public ConnectionStatus getConnectionStatus() {
		return getConnectionStatus(0);
	}
	
	public ConnectionStatus getConnectionStatus(int index) {
		int current_index = 0;
		ConnectionStatus element = null;
		if (elements != null) {
			for (Iterator it = elements.iterator(); it.hasNext();) {
				Object temp = it.next();
				if (temp instanceof ConnectionStatus) {
					if (current_index == index) {
						element = (ConnectionStatus) temp;
						break;
					}
					else current_index++;
				}
			}
		}
		return element;
	}
	public IEOriginationTN getOriginationTn() {
		return getOriginationTn(0);
	}
	
	/**
	 * Only IEOriginationTN elements are counted; an IEOtherDeviceTN or ThisDeviceTn earlier in the
	 * list does not shift the index.
	 */
	public IEOriginationTN getOriginationTn(int index) {
		int current_index = 0;
		IEOriginationTN element = null;
		if (elements != null) {
			for (Iterator it = elements.iterator(); it.hasNext();) {
				Object temp = it.next();
				if (temp instanceof IEOriginationTN) {
					if (current_index == index) {
						element = (IEOriginationTN) temp;
						break;
					}
					else current_index++;
				}
			}
		}
		return element;
	}
	public IEOtherDeviceTN getOtherDeviceTn() {
		return getOtherDeviceTn(0);
	}
	
	public IEOtherDeviceTN getOtherDeviceTn(int index) {
		int current_index = 0;
		IEOtherDeviceTN element = null;
		if (elements != null) {
			for (Iterator it = elements.iterator(); it.hasNext();) {
				Object temp = it.next();
				if (temp instanceof IEOtherDeviceTN) {
					if (current_index == index) {
						element = (IEOtherDeviceTN) temp;
						break;
					}
					else current_index++;
				}
			}
		}
		return element;
	}
	public ThisDeviceTn getThisDeviceTn() {
		return getThisDeviceTn(0);
	}
	
	public ThisDeviceTn getThisDeviceTn(int index) {
		int current_index = 0;
		ThisDeviceTn element = null;
		if (elements != null) {
			for (Iterator it = elements.iterator(); it.hasNext();) {
				Object temp = it.next();
				if (temp instanceof ThisDeviceTn) {
					if (current_index == index) {
						element = (ThisDeviceTn) temp;
						break;
					}
					else current_index++;
				}
			}
		}
		return element;
	}
	public IERouteMember getRouteMember() {
		return getRouteMember(0);
	}
	
	public IERouteMember getRouteMember(int index) {
		int current_index = 0;
		IERouteMember element = null;
		if (elements != null) {
			for (Iterator it = elements.iterator(); it.hasNext();) {
				Object temp = it.next();
				if (temp instanceof IERouteMember) {
					if (current_index == index) {
						element = (IERouteMember) temp;
						break;
					}
					else current_index++;
				}
			}
		}
		return element;
	}
	public UnknownElements getUnknownElements() {
		return getUnknownElements(0);
	}
	
	/**
	 * Finds the n-th UnknownElements entry in the list, counted apart from all known element
	 * kinds.
	 */
	public UnknownElements getUnknownElements(int index) {
		int current_index = 0;
		UnknownElements element = null;
		if (elements != null) {
			for (Iterator it = elements.iterator(); it.hasNext();) {
				Object temp = it.next();
				if (temp instanceof UnknownElements) {
					if (current_index == index) {
						element = (UnknownElements) temp;
						break;
					}
					else current_index++;
				}
			}
		}
		return element;
	}
	public TransferredPartyNumber getTransferredPartyNumber() {
		return getTransferredPartyNumber(0);
	}
	
	public TransferredPartyNumber getTransferredPartyNumber(int index) {
		int current_index = 0;
		TransferredPartyNumber element = null;
		if (elements != null) {
			for (Iterator it = elements.iterator(); it.hasNext();) {
				Object temp = it.next();
				if (temp instanceof TransferredPartyNumber) {
					if (current_index == index) {
						element = (TransferredPartyNumber) temp;
						break;
					}
					else current_index++;
				}
			}
		}
		return element;
	}
	public AssociatedDnList getAssociatedDnList() {
		return getAssociatedDnList(0);
	}
	
	public AssociatedDnList getAssociatedDnList(int index) {
		int current_index = 0;
		AssociatedDnList element = null;
		if (elements != null) {
			for (Iterator it = elements.iterator(); it.hasNext();) {
				Object temp = it.next();
				if (temp instanceof AssociatedDnList) {
					if (current_index == index) {
						element = (AssociatedDnList) temp;
						break;
					}
					else current_index++;
				}
			}
		}
		return element;
	}
	public IeApplicationProtocol getApplicationProtocol() {
		return getApplicationProtocol(0);
	}
	
	/**
	 * Index 0 gives the first IeApplicationProtocol in list order, or null if there is none.
	 */
	public IeApplicationProtocol getApplicationProtocol(int index) {
		int current_index = 0;
		IeApplicationProtocol element = null;
		if (elements != null) {
			for (Iterator it = elements.iterator(); it.hasNext();) {
				Object temp = it.next();
				if (temp instanceof IeApplicationProtocol) {
					if (current_index == index) {
						element = (IeApplicationProtocol) temp;
						break;
					}
					else current_index++;
				}
			}
		}
		return element;
	}
	public ApplicationIdElement getApplicationId() {
		return getApplicationId(0);
	}
	
	public ApplicationIdElement getApplicationId(int index) {
		int current_index = 0;
		ApplicationIdElement element = null;
		if (elements != null) {
			for (Iterator it = elements.iterator(); it.hasNext();) {
				Object temp = it.next();
				if (temp instanceof ApplicationIdElement) {
					if (current_index == index) {
						element = (ApplicationIdElement) temp;
						break;
					}
					else current_index++;
				}
			}
		}
		return element;
	}
	public IEHostName getHostName() {
		return getHostName(0);
	}
	
	public IEHostName getHostName(int index) {
		int current_index = 0;
		IEHostName element = null;
		if (elements != null) {
			for (Iterator it = elements.iterator(); it.hasNext();) {
				Object temp = it.next();
				if (temp instanceof IEHostName) {
					if (current_index == index) {
						element = (IEHostName) temp;
						break;
					}
					else current_index++;
				}
			}
		}
		return element;
	}
	public ServiceIdList getServiceIdList() {
		return getServiceIdList(0);
	}
	
	/**
	 * ServiceIdList entries are counted on their own, so getServiceIdList(0) finds the first one
	 * wherever it sits.
	 */
	public ServiceIdList getServiceIdList(int index) {
		int current_index = 0;
		ServiceIdList element = null;
		if (elements != null) {
			for (Iterator it = elements.iterator(); it.hasNext();) {
				Object temp = it.next();
				if (temp instanceof ServiceIdList) {
					if (current_index == index) {
						element = (ServiceIdList) temp;
						break;
					}
					else current_index++;
				}
			}
		}
		return element;
	}
	public MachineName getMachineName() {
		return getMachineName(0);
	}
	
	public MachineName getMachineName(int index) {
		int current_index = 0;
		MachineName element = null;
		if (elements != null) {
			for (Iterator it = elements.iterator(); it.hasNext();) {
				Object temp = it.next();
				if (temp instanceof MachineName) {
					if (current_index == index) {
						element = (MachineName) temp;
						break;
					}
					else current_index++;
				}
			}
		}
		return element;
	}
	public CustomerName getCustomerName() {
		return getCustomerName(0);
	}
	
	public CustomerName getCustomerName(int index) {
		int current_index = 0;
		CustomerName element = null;
		if (elements != null) {
			for (Iterator it = elements.iterator(); it.hasNext();) {
				Object temp = it.next();
				if (temp instanceof CustomerName) {
					if (current_index == index) {
						element = (CustomerName) temp;
						break;
					}
					else current_index++;
				}
			}
		}
		return element;
	}
	public DeviceType getDeviceType() {
		return getDeviceType(0);
	}
	
	/**
	 * Returns the index-th DeviceType, or null once the list runs out of them.
	 */
	public DeviceType getDeviceType(int index) {
		int current_index = 0;
		DeviceType element = null;
		if (elements != null) {
			for (Iterator it = elements.iterator(); it.hasNext();) {
				Object temp = it.next();
				if (temp instanceof DeviceType) {
					if (current_index == index) {
						element = (DeviceType) temp;
						break;
					}
					else current_index++;
				}
			}
		}
		return element;
	}
	public CallManner getCallManner() {
		return getCallManner(0);
	}
	
	public CallManner getCallManner(int index) {
		int current_index = 0;
		CallManner element = null;
		if (elements != null) {
			for (Iterator it = elements.iterator(); it.hasNext();) {
				Object temp = it.next();
				if (temp instanceof CallManner) {
					if (current_index == index) {
						element = (CallManner) temp;
						break;
					}
					else current_index++;
				}
			}
		}
		return element;
	}
	public IEAgentID getAgentId() {
		return getAgentId(0);
	}
	
	public IEAgentID getAgentId(int index) {
		int current_index = 0;
		IEAgentID element = null;
		if (elements != null) {
			for (Iterator it = elements.iterator(); it.hasNext();) {
				Object temp = it.next();
				if (temp instanceof IEAgentID) {
					if (current_index == index) {
						element = (IEAgentID) temp;
						break;
					}
					else current_index++;
				}
			}
		}
		return element;
	}
	public CallForwardDn getCallForwardDn() {
		return getCallForwardDn(0);
	}
	
	/**
	 * With three CallForwardDn entries, index 2 returns the last one and index 3 returns null.
	 */
	public CallForwardDn getCallForwardDn(int index) {
		int current_index = 0;
		CallForwardDn element = null;
		if (elements != null) {
			for (Iterator it = elements.iterator(); it.hasNext();) {
				Object temp = it.next();
				if (temp instanceof CallForwardDn) {
					if (current_index == index) {
						element = (CallForwardDn) temp;
						break;
					}
					else current_index++;
				}
			}
		}
		return element;
	}
	public DirectoryNumber getDirectoryNumber() {
		return getDirectoryNumber(0);
	}
	
	public DirectoryNumber getDirectoryNumber(int index) {
		int current_index = 0;
		DirectoryNumber element = null;
		if (elements != null) {
			for (Iterator it = elements.iterator(); it.hasNext();) {
				Object temp = it.next();
				if (temp instanceof DirectoryNumber) {
					if (current_index == index) {
						element = (DirectoryNumber) temp;
						break;
					}
					else current_index++;
				}
			}
		}
		return element;
	}
	public PositionIdElement getPositionId() {
		return getPositionId(0);
	}
	
	public PositionIdElement getPositionId(int index) {
		int current_index = 0;
		PositionIdElement element = null;
		if (elements != null) {
			for (Iterator it = elements.iterator(); it.hasNext();) {
				Object temp = it.next();
				if (temp instanceof PositionIdElement) {
					if (current_index == index) {
						element = (PositionIdElement) temp;
						break;
					}
					else current_index++;
				}
			}
		}
		return element;
	}
	public IETransferredPartyDNIS getTransferredPartyDnis() {
		return getTransferredPartyDnis(0);
	}
	
	/**
	 * Counts IETransferredPartyDNIS elements only; other transferred-party elements do not take
	 * part in the count.
	 */
	public IETransferredPartyDNIS getTransferredPartyDnis(int index) {
		int current_index = 0;
		IETransferredPartyDNIS element = null;
		if (elements != null) {
			for (Iterator it = elements.iterator(); it.hasNext();) {
				Object temp = it.next();
				if (temp instanceof IETransferredPartyDNIS) {
					if (current_index == index) {
						element = (IETransferredPartyDNIS) temp;
						break;
					}
					else current_index++;
				}
			}
		}
		return element;
	}
	public IEPolling getPolling() {
		return getPolling(0);
	}
	
	public IEPolling getPolling(int index) {
		int current_index = 0;
		IEPolling element = null;
		if (elements != null) {
			for (Iterator it = elements.iterator(); it.hasNext();) {
				Object temp = it.next();
				if (temp instanceof IEPolling) {
					if (current_index == index) {
						element = (IEPolling) temp;
						break;
					}
					else current_index++;
				}
			}
		}
		return element;
	}
	public IEControlledDn getControlledDn() {
		return getControlledDn(0);
	}
	
	/**
	 * The list order decides which IEControlledDn is index 0; after decode this is the order in
	 * which the bytes arrived.
	 */
	public IEControlledDn getControlledDn(int index) {
		int current_index = 0;
		IEControlledDn element = null;
		if (elements != null) {
			for (Iterator it = elements.iterator(); it.hasNext();) {
				Object temp = it.next();
				if (temp instanceof IEControlledDn) {
					if (current_index == index) {
						element = (IEControlledDn) temp;
						break;
					}
					else current_index++;
				}
			}
		}
		return element;
	}
	public DnisElement getDnis() {
		return getDnis(0);
	}
	
	public DnisElement getDnis(int index) {
		int current_index = 0;
		DnisElement element = null;
		if (elements != null) {
			for (Iterator it = elements.iterator(); it.hasNext();) {
				Object temp = it.next();
				if (temp instanceof DnisElement) {
					if (current_index == index) {
						element = (DnisElement) temp;
						break;
					}
					else current_index++;
				}
			}
		}
		return element;
	}
	public IEResource getResource() {
		return getResource(0);
	}
	
	/**
	 * The last typed lookup; like the others it leaves the list unchanged and returns null when
	 * nothing matches.
	 */
	public IEResource getResource(int index) {
		int current_index = 0;
		IEResource element = null;
		if (elements != null) {
			for (Iterator it = elements.iterator(); it.hasNext();) {
				Object temp = it.next();
				if (temp instanceof IEResource) {
					if (current_index == index) {
						element = (IEResource) temp;
						break;
					}
					else current_index++;
				}
			}
		}
		return element;
	}

	// functionality methods --------------------------------
	public byte[] encode () {
		byte[] tempBuffer = new byte[0];
		// message header 0x12 0x04 0x00
		byte[] header = {18, 4, 0};
		// Concatenating onto the empty array gives just the three header bytes, 0x12 0x04 0x00,
		// which toString shows as [12:04:00].
		byte[] me = ByteUtil.concat(tempBuffer, header);
		// Empty when valid is false or no list is set, and the message is then the bare three-byte
		// header.
		byte[] elementBytes = encodeElements();
		byte[] totalBuffer = ByteUtil.concat (tempBuffer, elementBytes);
		int totalLength = totalBuffer.length + me.length;
		// Layout is the header, then each element's encoding back to back in list order, with no
		// length field added here: one element encoding to 5 bytes gives an 8-byte message.
		me = ByteUtil.concat(me,totalBuffer);
		return me;
	}
	
	public int decode (byte[] buffer) {
		return decodeAt(buffer, 0);
	}
	
	public int decodeAt (byte[] buffer, int start) {
		int length = 0;
		int index = start;
		
		// skip the 3-byte message header
		index += 3;
		// The three header bytes are passed over without being compared with 0x12 0x04 0x00, so
		// any three bytes are accepted.
		length += 3;
		
		// copy bytes to decoding buffer
		int decodeLen = buffer.length - index;
		// Needs start+3 <= buffer.length; otherwise decodeLen is negative and this allocation
		// throws NegativeArraySizeException.
		byte[] decodeBuffer = new byte[decodeLen];
		// Copies everything from start+3 to the end of buffer, so the message is taken to fill the
		// rest of the array.
		for (int i = 0; i < decodeBuffer.length; i++) {
			decodeBuffer[i] = buffer[index++];
		}
		
		// decodeElements replaces the list, so elements set before this decode are discarded.
		int bytesProcessed = 0;
		// decode information elements from remaining buffer elements
		bytesProcessed += decodeElements (decodeBuffer, bytesProcessed);
		
		// Returns buffer.length - start, the whole remainder, whatever decodeElements consumed: a
		// 20-byte buffer with start 0 gives 20.
		length = (index - start);
		return length;
	}
	
	private byte[] encodeElements () {
		byte[] tempBuffer = new byte[0];
		// When valid is false nothing is written, even if the list holds elements.
		if (!valid) { return tempBuffer; }
		if (elements == null) { return tempBuffer; }
		for (Iterator it = elements.iterator(); it.hasNext();) {
			tempBuffer = ByteUtil.concat(tempBuffer, ((TlvElement)it.next()).encode());
		}
		return tempBuffer;
	}
	
	private int decodeElements (byte[] buffer, int start) {
		int length = 0;
		// A fresh list on each decode, so elements from an earlier decode or setElements are
		// dropped.
		elements = new LinkedList();
		
		TlvElement element = null;
		valid = true;
		boolean moreElements = true;
		while (moreElements) {
			// A null result from ElementFactory.createElement is the only way this loop ends
			// normally; it is asked at start+length, just past the last decoded element.
			TlvElement temp = ElementFactory.createElement(buffer, start+length);
			if(temp != null) {
				element = temp;
			}
			else {
				moreElements = false;
				break;
			}
			// Each element decodes itself and returns its byte count, which moves the offset:
			// elements of 4 and 6 bytes put the next lookup at start+10.
			length += element.decodeAt (buffer, start+length);
			elements.add(element);
		}
		return length;
	}

	public  String toString() {
		String result = "";
		result += "ReleaseAcquireResp";
		result += " [12:04:00]";
		
		return result;
	}
	public String getDescription() {
		return "";
	}
	public String getLabel() {
		// The leading newline puts the dump on its own lines after any preceding text.
		return "\n" + dump (0);
	}
	public String dump (int depth) {
		String ind = "";
		// Two spaces per depth; each element then dumps itself one level deeper.
		for ( int i = 0; i < depth; i++ ) { ind += "  "; }
		String res = ind + "ReleaseAcquireResp [12:04:00]";
		res += "\n";
		// With valid true the list must be non-null or iterating throws NullPointerException;
		// after decode this holds, since decodeElements always builds a list.
		if ( valid ) {
			Iterator it = elements.iterator();
			while (it.hasNext()) {
				res += ((TlvElement)it.next()).dump(depth+1);
			}
		}
		return res;
	}
	public static String describe(ReleaseAcquireResp obj) {
		// Returns an empty string for any argument, including null.
		String result = "";
		return result;
	}

}
