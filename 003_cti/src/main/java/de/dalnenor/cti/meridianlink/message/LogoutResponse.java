/*
 * Models a logout response message as a fixed three-byte message code followed by a run of TLV
 * elements, and converts it to and from bytes. Decoding skips the code and hands the remaining
 * bytes to ElementFactory one element at a time, keeping the elements in the order they appeared.
 * Encoding writes the code and then each stored element's own encoding, in list order. The many
 * typed getters scan that one shared list and return the n-th element of a given class, so callers
 * can read a field without knowing its position. The dirty flag decides whether element bytes and
 * element dumps are produced.
 */
package de.dalnenor.cti.meridianlink.message;

import java.util.Iterator;

public class LogoutResponse 
implements MessageConstants, InformationElement {

	/**
	 * Ordered TlvElement instances in wire order; null until setElements or decoding supplies a
	 * list. Every getter casts each entry to TlvElement, so an entry of any other type makes the
	 * scans throw ClassCastException.
	 */
	private java.util.List elements;

	private boolean unusedFlag = false;

	/**
	 * Starts true and is set true again by setElements and parseElements; collectBytes and dump
	 * emit element content only while it is true.
	 */
	private boolean dirty = true;

	/**
	 * Keeps the caller's list by reference, so later changes the caller makes to it show up in
	 * encode, dump and the getters.
	 */
	public void setElements(java.util.List theList) {
		this.elements = theList;
		this.dirty = true;
	}

	public java.util.List getElements() {
		return elements;
	}

	/**
	 * Has no null check, unlike the typed getters, so it throws NullPointerException before a list
	 * has been set or decoded.
	 */
	public java.util.Iterator elementIterator() {
		return elements.iterator();
	}

	/**
	 * Index 0 shortcut: the earliest IECause in list order, or null when there is none.
	 */
	public IECause getFirstIECause() {
		return getIECause(0);
	}

	/**
	 * Counts only IECause entries, so which is a position among IECause elements, not in the whole
	 * list. Example: with [ResultElement, IECause A, IECause B] and which 1, A is counted as 0 and
	 * skipped, then B matches and is returned. A null list, a negative which, or a which past the
	 * last match all yield null.
	 */
	public IECause getIECause(int which) {
		IECause result = null;
		if (elements != null) {
			IECause target = null;
			int index = 0;
			Iterator iterator = elements.iterator();
			while (iterator.hasNext()) {
				// The cast assumes every entry is a TlvElement; instanceof then picks out the
				// wanted class, and it also matches any subclass of that class.
				TlvElement candidate = (TlvElement) iterator.next();
				if (candidate instanceof IECause) {
					// index is raised only after a matching entry is passed over, so it always
					// equals the number of earlier matches.
					if (index == which) {
						target = (IECause) candidate;
						// Stopping at the first hit for the requested position means later
						// elements of the same class are never examined.
						break;
					}
					index++;
				}
			}
			result = target;
		}
		return result;
	}

	public ResultElement getFirstResultElement() {
		return getResultElement(0);
	}

	/**
	 * Same scan for ResultElement. Because index starts at 0 and only grows, a negative which can
	 * never match and the result is null.
	 */
	public ResultElement getResultElement(int which) {
		ResultElement result = null;
		if (elements != null) {
			ResultElement target = null;
			int index = 0;
			Iterator iterator = elements.iterator();
			while (iterator.hasNext()) {
				TlvElement candidate = (TlvElement) iterator.next();
				if (candidate instanceof ResultElement) {
					if (index == which) {
						target = (ResultElement) candidate;
						break;
					}
					index++;
				}
			}
			result = target;
		}
		return result;
	}

	public ThisDeviceDn getFirstThisDeviceDn() {
		return getThisDeviceDn(0);
	}

	/**
	 * Example: a list holding three ThisDeviceDn entries answers which 0, 1 and 2 in list order
	 * and returns null for 3.
	 */
	public ThisDeviceDn getThisDeviceDn(int which) {
		ThisDeviceDn result = null;
		if (elements != null) {
			ThisDeviceDn target = null;
			int index = 0;
			Iterator iterator = elements.iterator();
			while (iterator.hasNext()) {
				TlvElement candidate = (TlvElement) iterator.next();
				if (candidate instanceof ThisDeviceDn) {
					if (index == which) {
						target = (ThisDeviceDn) candidate;
						break;
					}
					index++;
				}
			}
			result = target;
		}
		return result;
	}

	public OriginationAddr getFirstOriginationAddr() {
		return getOriginationAddr(0);
	}

	/**
	 * Elements of other classes lying between OriginationAddr entries do not affect the count;
	 * only OriginationAddr hits move index forward.
	 */
	public OriginationAddr getOriginationAddr(int which) {
		OriginationAddr result = null;
		if (elements != null) {
			OriginationAddr target = null;
			int index = 0;
			Iterator iterator = elements.iterator();
			while (iterator.hasNext()) {
				TlvElement candidate = (TlvElement) iterator.next();
				if (candidate instanceof OriginationAddr) {
					if (index == which) {
						target = (OriginationAddr) candidate;
						break;
					}
					index++;
				}
			}
			result = target;
		}
		return result;
	}

	public DestinationAddr getFirstDestinationAddr() {
		return getDestinationAddr(0);
	}

	public DestinationAddr getDestinationAddr(int which) {
		DestinationAddr result = null;
		if (elements != null) {
			DestinationAddr target = null;
			int index = 0;
			Iterator iterator = elements.iterator();
			while (iterator.hasNext()) {
				TlvElement candidate = (TlvElement) iterator.next();
				if (candidate instanceof DestinationAddr) {
					if (index == which) {
						target = (DestinationAddr) candidate;
						break;
					}
					index++;
				}
			}
			result = target;
		}
		return result;
	}

	public ThisDeviceStatus getFirstThisDeviceStatus() {
		return getThisDeviceStatus(0);
	}

	/**
	 * Each call rescans from the start of the list, so fetching all n matches one by one walks the
	 * list n times.
	 */
	public ThisDeviceStatus getThisDeviceStatus(int which) {
		ThisDeviceStatus result = null;
		if (elements != null) {
			ThisDeviceStatus target = null;
			int index = 0;
			Iterator iterator = elements.iterator();
			while (iterator.hasNext()) {
				TlvElement candidate = (TlvElement) iterator.next();
				if (candidate instanceof ThisDeviceStatus) {
					if (index == which) {
						target = (ThisDeviceStatus) candidate;
						break;
					}
					index++;
				}
			}
			result = target;
		}
		return result;
	}

	public OtherDeviceDn getFirstOtherDeviceDn() {
		return getOtherDeviceDn(0);
	}

	/**
	 * The scan stops early only on a match; when no OtherDeviceDn is at the requested position,
	 * every element is visited before null is returned.
	 */
	public OtherDeviceDn getOtherDeviceDn(int which) {
		OtherDeviceDn result = null;
		if (elements != null) {
			OtherDeviceDn target = null;
			int index = 0;
			Iterator iterator = elements.iterator();
			while (iterator.hasNext()) {
				TlvElement candidate = (TlvElement) iterator.next();
				if (candidate instanceof OtherDeviceDn) {
					if (index == which) {
						target = (OtherDeviceDn) candidate;
						break;
					}
					index++;
				}
			}
			result = target;
		}
		return result;
	}

	public TransferredPartyDN getFirstTransferredPartyDN() {
		return getTransferredPartyDN(0);
	}

	public TransferredPartyDN getTransferredPartyDN(int which) {
		TransferredPartyDN result = null;
		if (elements != null) {
			TransferredPartyDN target = null;
			int index = 0;
			Iterator iterator = elements.iterator();
			while (iterator.hasNext()) {
				TlvElement candidate = (TlvElement) iterator.next();
				if (candidate instanceof TransferredPartyDN) {
					if (index == which) {
						target = (TransferredPartyDN) candidate;
						break;
					}
					index++;
				}
			}
			result = target;
		}
		return result;
	}

	public IECallID getFirstIECallID() {
		return getIECallID(0);
	}

	/**
	 * Hands back the very object stored in the list, not a copy, so changes made to it are seen by
	 * anything that later reads or encodes this message.
	 */
	public IECallID getIECallID(int which) {
		IECallID result = null;
		if (elements != null) {
			IECallID target = null;
			int index = 0;
			Iterator iterator = elements.iterator();
			while (iterator.hasNext()) {
				TlvElement candidate = (TlvElement) iterator.next();
				if (candidate instanceof IECallID) {
					if (index == which) {
						target = (IECallID) candidate;
						break;
					}
					index++;
				}
			}
			result = target;
		}
		return result;
	}

	public TransferredPartyCallId getFirstTransferredPartyCallId() {
		return getTransferredPartyCallId(0);
	}

	public TransferredPartyCallId getTransferredPartyCallId(int which) {
		TransferredPartyCallId result = null;
		if (elements != null) {
			TransferredPartyCallId target = null;
			int index = 0;
			Iterator iterator = elements.iterator();
			while (iterator.hasNext()) {
				TlvElement candidate = (TlvElement) iterator.next();
				if (candidate instanceof TransferredPartyCallId) {
					if (index == which) {
						target = (TransferredPartyCallId) candidate;
						break;
					}
					index++;
				}
			}
			result = target;
		}
		return result;
	}

	public ConferencedPartyCallId getFirstConferencedPartyCallId() {
		return getConferencedPartyCallId(0);
	}

	/**
	 * Example: with [IECallID, ConferencedPartyCallId X] and which 0, the IECallID is skipped
	 * without counting and X is returned.
	 */
	public ConferencedPartyCallId getConferencedPartyCallId(int which) {
		ConferencedPartyCallId result = null;
		if (elements != null) {
			ConferencedPartyCallId target = null;
			int index = 0;
			Iterator iterator = elements.iterator();
			while (iterator.hasNext()) {
				TlvElement candidate = (TlvElement) iterator.next();
				if (candidate instanceof ConferencedPartyCallId) {
					if (index == which) {
						target = (ConferencedPartyCallId) candidate;
						break;
					}
					index++;
				}
			}
			result = target;
		}
		return result;
	}

	public NetworkCallIdElement getFirstNetworkCallIdElement() {
		return getNetworkCallIdElement(0);
	}

	public NetworkCallIdElement getNetworkCallIdElement(int which) {
		NetworkCallIdElement result = null;
		if (elements != null) {
			NetworkCallIdElement target = null;
			int index = 0;
			Iterator iterator = elements.iterator();
			while (iterator.hasNext()) {
				TlvElement candidate = (TlvElement) iterator.next();
				if (candidate instanceof NetworkCallIdElement) {
					if (index == which) {
						target = (NetworkCallIdElement) candidate;
						break;
					}
					index++;
				}
			}
			result = target;
		}
		return result;
	}

	public IENetworkTransferCallID getFirstIENetworkTransferCallID() {
		return getIENetworkTransferCallID(0);
	}

	public IENetworkTransferCallID getIENetworkTransferCallID(int which) {
		IENetworkTransferCallID result = null;
		if (elements != null) {
			IENetworkTransferCallID target = null;
			int index = 0;
			Iterator iterator = elements.iterator();
			while (iterator.hasNext()) {
				TlvElement candidate = (TlvElement) iterator.next();
				if (candidate instanceof IENetworkTransferCallID) {
					if (index == which) {
						target = (IENetworkTransferCallID) candidate;
						break;
					}
					index++;
				}
			}
			result = target;
		}
		return result;
	}

	public TimeStamp getFirstTimeStamp() {
		return getTimeStamp(0);
	}

	/**
	 * If a subclass of TimeStamp is also in the list, it is counted here too, because instanceof
	 * matches subclasses.
	 */
	public TimeStamp getTimeStamp(int which) {
		TimeStamp result = null;
		if (elements != null) {
			TimeStamp target = null;
			int index = 0;
			Iterator iterator = elements.iterator();
			while (iterator.hasNext()) {
				TlvElement candidate = (TlvElement) iterator.next();
				if (candidate instanceof TimeStamp) {
					if (index == which) {
						target = (TimeStamp) candidate;
						break;
					}
					index++;
				}
			}
			result = target;
		}
		return result;
	}

	public CallEvent getFirstCallEvent() {
		return getCallEvent(0);
	}

	public CallEvent getCallEvent(int which) {
		CallEvent result = null;
		if (elements != null) {
			CallEvent target = null;
			int index = 0;
			Iterator iterator = elements.iterator();
			while (iterator.hasNext()) {
				TlvElement candidate = (TlvElement) iterator.next();
				if (candidate instanceof CallEvent) {
					if (index == which) {
						target = (CallEvent) candidate;
						break;
					}
					index++;
				}
			}
			result = target;
		}
		return result;
	}

	public ConnectionStatus getFirstConnectionStatus() {
		return getConnectionStatus(0);
	}

	/**
	 * After decoding, positions follow the order the elements arrived on the wire, so which 0 is
	 * the first ConnectionStatus received.
	 */
	public ConnectionStatus getConnectionStatus(int which) {
		ConnectionStatus result = null;
		if (elements != null) {
			ConnectionStatus target = null;
			int index = 0;
			Iterator iterator = elements.iterator();
			while (iterator.hasNext()) {
				TlvElement candidate = (TlvElement) iterator.next();
				if (candidate instanceof ConnectionStatus) {
					if (index == which) {
						target = (ConnectionStatus) candidate;
						break;
					}
					index++;
				}
			}
			result = target;
		}
		return result;
	}

	public IEOriginationTN getFirstIEOriginationTN() {
		return getIEOriginationTN(0);
	}

	public IEOriginationTN getIEOriginationTN(int which) {
		IEOriginationTN result = null;
		if (elements != null) {
			IEOriginationTN target = null;
			int index = 0;
			Iterator iterator = elements.iterator();
			while (iterator.hasNext()) {
				TlvElement candidate = (TlvElement) iterator.next();
				if (candidate instanceof IEOriginationTN) {
					if (index == which) {
						target = (IEOriginationTN) candidate;
						break;
					}
					index++;
				}
			}
			result = target;
		}
		return result;
	}

	public IEDestinationTN getFirstIEDestinationTN() {
		return getIEDestinationTN(0);
	}

	public IEDestinationTN getIEDestinationTN(int which) {
		IEDestinationTN result = null;
		if (elements != null) {
			IEDestinationTN target = null;
			int index = 0;
			Iterator iterator = elements.iterator();
			while (iterator.hasNext()) {
				TlvElement candidate = (TlvElement) iterator.next();
				if (candidate instanceof IEDestinationTN) {
					if (index == which) {
						target = (IEDestinationTN) candidate;
						break;
					}
					index++;
				}
			}
			result = target;
		}
		return result;
	}

	public ThisDeviceTn getFirstThisDeviceTn() {
		return getThisDeviceTn(0);
	}

	/**
	 * An empty list behaves like a null one here: the loop never runs and null is returned.
	 */
	public ThisDeviceTn getThisDeviceTn(int which) {
		ThisDeviceTn result = null;
		if (elements != null) {
			ThisDeviceTn target = null;
			int index = 0;
			Iterator iterator = elements.iterator();
			while (iterator.hasNext()) {
				TlvElement candidate = (TlvElement) iterator.next();
				if (candidate instanceof ThisDeviceTn) {
					if (index == which) {
						target = (ThisDeviceTn) candidate;
						break;
					}
					index++;
				}
			}
			result = target;
		}
		return result;
	}

	public IEOtherDeviceTN getFirstIEOtherDeviceTN() {
		return getIEOtherDeviceTN(0);
	}

	public IEOtherDeviceTN getIEOtherDeviceTN(int which) {
		IEOtherDeviceTN result = null;
		if (elements != null) {
			IEOtherDeviceTN target = null;
			int index = 0;
			Iterator iterator = elements.iterator();
			while (iterator.hasNext()) {
				TlvElement candidate = (TlvElement) iterator.next();
				if (candidate instanceof IEOtherDeviceTN) {
					if (index == which) {
						target = (IEOtherDeviceTN) candidate;
						break;
					}
					index++;
				}
			}
			result = target;
		}
		return result;
	}

	public TransferredPartyNumber getFirstTransferredPartyNumber() {
		return getTransferredPartyNumber(0);
	}

	public TransferredPartyNumber getTransferredPartyNumber(int which) {
		TransferredPartyNumber result = null;
		if (elements != null) {
			TransferredPartyNumber target = null;
			int index = 0;
			Iterator iterator = elements.iterator();
			while (iterator.hasNext()) {
				TlvElement candidate = (TlvElement) iterator.next();
				if (candidate instanceof TransferredPartyNumber) {
					if (index == which) {
						target = (TransferredPartyNumber) candidate;
						break;
					}
					index++;
				}
			}
			result = target;
		}
		return result;
	}

	public AssociatedDnList getFirstAssociatedDnList() {
		return getAssociatedDnList(0);
	}

	/**
	 * Returns the whole AssociatedDnList element; it does not look inside that element for
	 * individual entries.
	 */
	public AssociatedDnList getAssociatedDnList(int which) {
		AssociatedDnList result = null;
		if (elements != null) {
			AssociatedDnList target = null;
			int index = 0;
			Iterator iterator = elements.iterator();
			while (iterator.hasNext()) {
				TlvElement candidate = (TlvElement) iterator.next();
				if (candidate instanceof AssociatedDnList) {
					if (index == which) {
						target = (AssociatedDnList) candidate;
						break;
					}
					index++;
				}
			}
			result = target;
		}
		return result;
	}

	public IeApplicationProtocol getFirstIeApplicationProtocol() {
		return getIeApplicationProtocol(0);
	}

	public IeApplicationProtocol getIeApplicationProtocol(int which) {
		IeApplicationProtocol result = null;
		if (elements != null) {
			IeApplicationProtocol target = null;
			int index = 0;
			Iterator iterator = elements.iterator();
			while (iterator.hasNext()) {
				TlvElement candidate = (TlvElement) iterator.next();
				if (candidate instanceof IeApplicationProtocol) {
					if (index == which) {
						target = (IeApplicationProtocol) candidate;
						break;
					}
					index++;
				}
			}
			result = target;
		}
		return result;
	}

	public ApplicationIdElement getFirstApplicationIdElement() {
		return getApplicationIdElement(0);
	}

	public ApplicationIdElement getApplicationIdElement(int which) {
		ApplicationIdElement result = null;
		if (elements != null) {
			ApplicationIdElement target = null;
			int index = 0;
			Iterator iterator = elements.iterator();
			while (iterator.hasNext()) {
				TlvElement candidate = (TlvElement) iterator.next();
				if (candidate instanceof ApplicationIdElement) {
					if (index == which) {
						target = (ApplicationIdElement) candidate;
						break;
					}
					index++;
				}
			}
			result = target;
		}
		return result;
	}

	public IEHostName getFirstIEHostName() {
		return getIEHostName(0);
	}

	public IEHostName getIEHostName(int which) {
		IEHostName result = null;
		if (elements != null) {
			IEHostName target = null;
			int index = 0;
			Iterator iterator = elements.iterator();
			while (iterator.hasNext()) {
				TlvElement candidate = (TlvElement) iterator.next();
				if (candidate instanceof IEHostName) {
					if (index == which) {
						target = (IEHostName) candidate;
						break;
					}
					index++;
				}
			}
			result = target;
		}
		return result;
	}

	public ServiceIdList getFirstServiceIdList() {
		return getServiceIdList(0);
	}

	/**
	 * A which equal to the number of ServiceIdList entries is one past the end and yields null;
	 * for example, which 2 with two entries.
	 */
	public ServiceIdList getServiceIdList(int which) {
		ServiceIdList result = null;
		if (elements != null) {
			ServiceIdList target = null;
			int index = 0;
			Iterator iterator = elements.iterator();
			while (iterator.hasNext()) {
				TlvElement candidate = (TlvElement) iterator.next();
				if (candidate instanceof ServiceIdList) {
					if (index == which) {
						target = (ServiceIdList) candidate;
						break;
					}
					index++;
				}
			}
			result = target;
		}
		return result;
	}

	public MachineName getFirstMachineName() {
		return getMachineName(0);
	}

	public MachineName getMachineName(int which) {
		MachineName result = null;
		if (elements != null) {
			MachineName target = null;
			int index = 0;
			Iterator iterator = elements.iterator();
			while (iterator.hasNext()) {
				TlvElement candidate = (TlvElement) iterator.next();
				if (candidate instanceof MachineName) {
					if (index == which) {
						target = (MachineName) candidate;
						break;
					}
					index++;
				}
			}
			result = target;
		}
		return result;
	}

	public CustomerName getFirstCustomerName() {
		return getCustomerName(0);
	}

	public CustomerName getCustomerName(int which) {
		CustomerName result = null;
		if (elements != null) {
			CustomerName target = null;
			int index = 0;
			Iterator iterator = elements.iterator();
			while (iterator.hasNext()) {
				TlvElement candidate = (TlvElement) iterator.next();
				if (candidate instanceof CustomerName) {
					if (index == which) {
						target = (CustomerName) candidate;
						break;
					}
					index++;
				}
			}
			result = target;
		}
		return result;
	}

	public CallType getFirstCallType() {
		return getCallType(0);
	}

	public CallType getCallType(int which) {
		CallType result = null;
		if (elements != null) {
			CallType target = null;
			int index = 0;
			Iterator iterator = elements.iterator();
			while (iterator.hasNext()) {
				TlvElement candidate = (TlvElement) iterator.next();
				if (candidate instanceof CallType) {
					if (index == which) {
						target = (CallType) candidate;
						break;
					}
					index++;
				}
			}
			result = target;
		}
		return result;
	}

	public DeviceType getFirstDeviceType() {
		return getDeviceType(0);
	}

	/**
	 * The index counter is local to each call, so concurrent or repeated calls do not affect one
	 * another's counting.
	 */
	public DeviceType getDeviceType(int which) {
		DeviceType result = null;
		if (elements != null) {
			DeviceType target = null;
			int index = 0;
			Iterator iterator = elements.iterator();
			while (iterator.hasNext()) {
				TlvElement candidate = (TlvElement) iterator.next();
				if (candidate instanceof DeviceType) {
					if (index == which) {
						target = (DeviceType) candidate;
						break;
					}
					index++;
				}
			}
			result = target;
		}
		return result;
	}

	public CallManner getFirstCallManner() {
		return getCallManner(0);
	}

	public CallManner getCallManner(int which) {
		CallManner result = null;
		if (elements != null) {
			CallManner target = null;
			int index = 0;
			Iterator iterator = elements.iterator();
			while (iterator.hasNext()) {
				TlvElement candidate = (TlvElement) iterator.next();
				if (candidate instanceof CallManner) {
					if (index == which) {
						target = (CallManner) candidate;
						break;
					}
					index++;
				}
			}
			result = target;
		}
		return result;
	}

	public IEAgentID getFirstIEAgentID() {
		return getIEAgentID(0);
	}

	public IEAgentID getIEAgentID(int which) {
		IEAgentID result = null;
		if (elements != null) {
			IEAgentID target = null;
			int index = 0;
			Iterator iterator = elements.iterator();
			while (iterator.hasNext()) {
				TlvElement candidate = (TlvElement) iterator.next();
				if (candidate instanceof IEAgentID) {
					if (index == which) {
						target = (IEAgentID) candidate;
						break;
					}
					index++;
				}
			}
			result = target;
		}
		return result;
	}

	public CallForwardDn getFirstCallForwardDn() {
		return getCallForwardDn(0);
	}

	public CallForwardDn getCallForwardDn(int which) {
		CallForwardDn result = null;
		if (elements != null) {
			CallForwardDn target = null;
			int index = 0;
			Iterator iterator = elements.iterator();
			while (iterator.hasNext()) {
				TlvElement candidate = (TlvElement) iterator.next();
				if (candidate instanceof CallForwardDn) {
					if (index == which) {
						target = (CallForwardDn) candidate;
						break;
					}
					index++;
				}
			}
			result = target;
		}
		return result;
	}

	public DirectoryNumber getFirstDirectoryNumber() {
		return getDirectoryNumber(0);
	}

	/**
	 * Example: with [DirectoryNumber D1, CallType, DirectoryNumber D2], which 1 returns D2,
	 * because the CallType is not counted.
	 */
	public DirectoryNumber getDirectoryNumber(int which) {
		DirectoryNumber result = null;
		if (elements != null) {
			DirectoryNumber target = null;
			int index = 0;
			Iterator iterator = elements.iterator();
			while (iterator.hasNext()) {
				TlvElement candidate = (TlvElement) iterator.next();
				if (candidate instanceof DirectoryNumber) {
					if (index == which) {
						target = (DirectoryNumber) candidate;
						break;
					}
					index++;
				}
			}
			result = target;
		}
		return result;
	}

	public PositionIdElement getFirstPositionIdElement() {
		return getPositionIdElement(0);
	}

	public PositionIdElement getPositionIdElement(int which) {
		PositionIdElement result = null;
		if (elements != null) {
			PositionIdElement target = null;
			int index = 0;
			Iterator iterator = elements.iterator();
			while (iterator.hasNext()) {
				TlvElement candidate = (TlvElement) iterator.next();
				if (candidate instanceof PositionIdElement) {
					if (index == which) {
						target = (PositionIdElement) candidate;
						break;
					}
					index++;
				}
			}
			result = target;
		}
		return result;
	}

	public IETransferredPartyDNIS getFirstIETransferredPartyDNIS() {
		return getIETransferredPartyDNIS(0);
	}

	public IETransferredPartyDNIS getIETransferredPartyDNIS(int which) {
		IETransferredPartyDNIS result = null;
		if (elements != null) {
			IETransferredPartyDNIS target = null;
			int index = 0;
			Iterator iterator = elements.iterator();
			while (iterator.hasNext()) {
				TlvElement candidate = (TlvElement) iterator.next();
				if (candidate instanceof IETransferredPartyDNIS) {
					if (index == which) {
						target = (IETransferredPartyDNIS) candidate;
						break;
					}
					index++;
				}
			}
			result = target;
		}
		return result;
	}

	public IEPolling getFirstIEPolling() {
		return getIEPolling(0);
	}

	public IEPolling getIEPolling(int which) {
		IEPolling result = null;
		if (elements != null) {
			IEPolling target = null;
			int index = 0;
			Iterator iterator = elements.iterator();
			while (iterator.hasNext()) {
				TlvElement candidate = (TlvElement) iterator.next();
				if (candidate instanceof IEPolling) {
					if (index == which) {
						target = (IEPolling) candidate;
						break;
					}
					index++;
				}
			}
			result = target;
		}
		return result;
	}

	public IERouteMember getFirstIERouteMember() {
		return getIERouteMember(0);
	}

	/**
	 * The result depends only on the current list contents, so it can change after setElements or
	 * a new decode.
	 */
	public IERouteMember getIERouteMember(int which) {
		IERouteMember result = null;
		if (elements != null) {
			IERouteMember target = null;
			int index = 0;
			Iterator iterator = elements.iterator();
			while (iterator.hasNext()) {
				TlvElement candidate = (TlvElement) iterator.next();
				if (candidate instanceof IERouteMember) {
					if (index == which) {
						target = (IERouteMember) candidate;
						break;
					}
					index++;
				}
			}
			result = target;
		}
		return result;
	}

	public IEControlledDn getFirstIEControlledDn() {
		return getIEControlledDn(0);
	}

	public IEControlledDn getIEControlledDn(int which) {
		IEControlledDn result = null;
		if (elements != null) {
			IEControlledDn target = null;
			int index = 0;
			Iterator iterator = elements.iterator();
			while (iterator.hasNext()) {
				TlvElement candidate = (TlvElement) iterator.next();
				if (candidate instanceof IEControlledDn) {
					if (index == which) {
						target = (IEControlledDn) candidate;
						break;
					}
					index++;
				}
			}
			result = target;
		}
		return result;
	}

	public DnisElement getFirstDnisElement() {
		return getDnisElement(0);
	}

	public DnisElement getDnisElement(int which) {
		DnisElement result = null;
		if (elements != null) {
			DnisElement target = null;
			int index = 0;
			Iterator iterator = elements.iterator();
			while (iterator.hasNext()) {
				TlvElement candidate = (TlvElement) iterator.next();
				if (candidate instanceof DnisElement) {
					if (index == which) {
						target = (DnisElement) candidate;
						break;
					}
					index++;
				}
			}
			result = target;
		}
		return result;
	}

	public CallStatus getFirstCallStatus() {
		return getCallStatus(0);
	}

	/**
	 * Repeated calls with the same which return the same element object as long as the list is not
	 * changed.
	 */
	public CallStatus getCallStatus(int which) {
		CallStatus result = null;
		if (elements != null) {
			CallStatus target = null;
			int index = 0;
			Iterator iterator = elements.iterator();
			while (iterator.hasNext()) {
				TlvElement candidate = (TlvElement) iterator.next();
				if (candidate instanceof CallStatus) {
					if (index == which) {
						target = (CallStatus) candidate;
						break;
					}
					index++;
				}
			}
			result = target;
		}
		return result;
	}

	public IEResource getFirstIEResource() {
		return getIEResource(0);
	}

	public IEResource getIEResource(int which) {
		IEResource result = null;
		if (elements != null) {
			IEResource target = null;
			int index = 0;
			Iterator iterator = elements.iterator();
			while (iterator.hasNext()) {
				TlvElement candidate = (TlvElement) iterator.next();
				if (candidate instanceof IEResource) {
					if (index == which) {
						target = (IEResource) candidate;
						break;
					}
					index++;
				}
			}
			result = target;
		}
		return result;
	}

	public ExtraFieldsElement getFirstExtraFieldsElement() {
		return getExtraFieldsElement(0);
	}

	/**
	 * Returns null rather than throwing when no ExtraFieldsElement exists at the requested
	 * position.
	 */
	public ExtraFieldsElement getExtraFieldsElement(int which) {
		ExtraFieldsElement result = null;
		if (elements != null) {
			ExtraFieldsElement target = null;
			int index = 0;
			Iterator iterator = elements.iterator();
			while (iterator.hasNext()) {
				TlvElement candidate = (TlvElement) iterator.next();
				if (candidate instanceof ExtraFieldsElement) {
					if (index == which) {
						target = (ExtraFieldsElement) candidate;
						break;
					}
					index++;
				}
			}
			result = target;
		}
		return result;
	}

	public UnknownElements getFirstUnknownElements() {
		return getUnknownElements(0);
	}

	/**
	 * This getter matches only entries that are UnknownElements instances; whether unrecognized
	 * wire data becomes such an entry depends on what ElementFactory creates.
	 */
	public UnknownElements getUnknownElements(int which) {
		UnknownElements result = null;
		if (elements != null) {
			UnknownElements target = null;
			int index = 0;
			Iterator iterator = elements.iterator();
			while (iterator.hasNext()) {
				TlvElement candidate = (TlvElement) iterator.next();
				if (candidate instanceof UnknownElements) {
					if (index == which) {
						target = (UnknownElements) candidate;
						break;
					}
					index++;
				}
			}
			result = target;
		}
		return result;
	}

	/**
	 * Builds the wire form: the three code bytes, matching the [10:04:00] tag in toString,
	 * followed by the concatenated element encodings. Example: two elements encoding to 4 and 5
	 * bytes give a 12-byte array. With a null list, only the three code bytes are produced.
	 */
	public byte[] encode() {
		byte[] messageType = new byte[] { (byte) 0x10, (byte) 0x04, (byte) 0x00 };
		// parts is exactly the output of collectBytes, because concatenating onto an empty array
		// adds nothing.
		byte[] parts = ByteUtil.concat(new byte[0], this.collectBytes());
		int totalLength = messageType.length + parts.length;
		byte[] combined = new byte[0];
		combined = ByteUtil.concat(combined, messageType);
		return ByteUtil.concat(combined, parts);
	}

	/**
	 * Decodes from offset 0, so the message code must occupy the first three bytes of the array.
	 */
	public int decode(byte[] theBytes) {
		return decodeAt(theBytes, 0);
	}

	/**
	 * Treats everything from pos + 3 to the end of the array as element data, so the array must
	 * hold this one message and nothing after it. The code bytes are skipped without being
	 * checked. The return value is the distance from pos to the end of the array, not the bytes
	 * the elements actually used; for example, a 20-byte array read at pos 0 returns 20. If fewer
	 * than three bytes follow pos, the size is negative and NegativeArraySizeException is thrown.
	 */
	public int decodeAt(byte[] theBytes, int pos) {
		int originalPos = pos;
		pos += 3; // skip the message code
		int headerLength = 3;
		int remaining = theBytes.length - pos;
		// Copying the data into a fresh array lets parseElements work with offsets that start at
		// 0.
		byte[] contentBytes = new byte[remaining];
		for (int i = 0; i < remaining; i++) {
			contentBytes[i] = theBytes[pos++];
		}
		int contentPos = 0;
		// Replaces any previously held element list with the elements decoded from the content
		// bytes.
		contentPos += this.parseElements(contentBytes, contentPos);
		return pos - originalPos;
	}

	/**
	 * Appends each element's encode output in list order; returns an empty array when dirty is
	 * false or the list is null.
	 */
	private byte[] collectBytes() {
		if (!dirty) {
			return new byte[0];
		}
		byte[] result = new byte[0];
		if (elements != null) {
			for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
				TlvElement element = (TlvElement) iterator.next();
				result = ByteUtil.concat(result, element.encode());
			}
		}
		return result;
	}

	/**
	 * Discards any previous list and decodes elements back to back. ElementFactory looks at the
	 * bytes at pos and returns either an element or null; the element decodes itself and reports
	 * how many bytes it took, and pos moves past them. The first null from the factory ends the
	 * loop, so bytes after that point are ignored. Returns the number of bytes consumed from the
	 * starting pos.
	 */
	private int parseElements(byte[] theBytes, int pos) {
		TlvElement element;
		int initialPos = pos;
		elements = new java.util.LinkedList();
		dirty = true;
		boolean hasElements = true;
		while (hasElements) {
			element = ElementFactory.createElement(theBytes, pos);
			if (element != null) {
				// pos moves only by the count decodeAt reports, so the next factory call starts
				// directly after this element.
				int consumed = element.decodeAt(theBytes, pos);
				pos += consumed;
				elements.add(element);
			} else {
				hasElements = false;
			}
		}
		return pos - initialPos;
	}

	/**
	 * Returns a fixed label only; unlike dump, it shows no element content.
	 */
	public String toString() {
		return "SFLogoutResp" + " [10:04:00]";
	}

	public String getDescription() {
		return "";
	}

	/**
	 * Puts a newline before the unindented dump so that the multi-line tree starts on a line of
	 * its own.
	 */
	public String getLabel() {
		return "\n" + dump(0);
	}

	/**
	 * Renders a text tree: the message label, indented by two spaces per tabCount level, followed
	 * by each element's dump one level deeper. Example: tabCount 1 puts two spaces before the
	 * label and asks each element to dump at level 2.
	 */
	public String dump(int tabCount) {
		String indent = "";
		for (int i = 0; i < tabCount; i++) {
			indent += "  ";
		}

		String str = indent + "SFLogoutResp" + " [10:04:00]";
		str += "\n";
		// Element lines appear only while dirty is true and a list exists; otherwise the dump is
		// just the single label line.
		if (dirty && elements != null) {
			Iterator iterator;
			for (iterator = elements.iterator(); iterator.hasNext();) {
				TlvElement element = (TlvElement) iterator.next();
				str += element.dump(tabCount + 1);
			}
		}

		return str;
	}

	public static String formatLogout(LogoutResponse msg) {
		String result = "";

		return result;
	}
}
