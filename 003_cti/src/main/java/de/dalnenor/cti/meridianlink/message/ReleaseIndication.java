package de.dalnenor.cti.meridianlink.message;

import java.util.Iterator;
import java.util.LinkedList;

/** Represents a ReleaseIndication message (08:0e:00).
 */
public class ReleaseIndication implements MessageConstants, InformationElement {
	/** An ordered list of TlvElement elements. */
	private java.util.List elements;

	/** Loaded flag; never changed. */
	private boolean loaded = false;

	/** Set whenever a value is set which must be encoded. */
	private boolean includeElements = true;

	/**
	 * Set the Elements for this object.
	 *
	 * @param l
	 *          the elements the list
	 */
	public void setElements(java.util.List l) {
		// The list is kept as given, not copied, so later changes by the caller show up in encode
		// and dump. It must hold only TlvElement objects, because encode, dump and every getter
		// cast each entry.
		elements = l;
		includeElements = true;
	}

	/**
	 * Gets the elements for this object.
	 *
	 * @return the elements
	 */
	public java.util.List getElements() {
		return elements;
	}

	public java.util.Iterator elementIterator() {
		// Throws NullPointerException while no list has been set or decoded.
		return elements.iterator();
	}

	/**
	 * Gets the first IECause element.
	 *
	 * @return the element, or null if there is none
	 */
	public IECause getIECause() {
		return getIECause(0);
	}

	/**
	 * Gets the IECause element at the given slot.
	 *
	 * @param slot
	 *          the index among the IECause elements
	 * @return the element, or null if there is none
	 */
	public IECause getIECause(int slot) {
		// Slots count only IECause entries and start at 0. In a list of ResultElement, IECause,
		// IECause, slot 1 is the third entry. A negative slot, a slot past the last match, or a
		// null list gives null. The other typed getters below follow these same rules.
		int currentSlot = 0;
		if (elements != null) {
			java.util.Iterator elementsIterator = elements.iterator();
			while (elementsIterator.hasNext()) {
				// Every entry is cast before the type test, so an object that is not a TlvElement
				// anywhere before the match throws ClassCastException, even when a different type
				// is sought.
				TlvElement element = (TlvElement) elementsIterator.next();
				// instanceof also matches subclasses, so a subclass entry is counted by the getter
				// of its parent type too.
				if (element instanceof IECause) {
					if (currentSlot == slot) {
						return (IECause) element;
					}
					currentSlot++;
				}
			}
		}
		return null;
	}

	/**
	 * Gets the first ResultElement element.
	 *
	 * @return the element, or null if there is none
	 */
	public ResultElement getResultElement() {
		return getResultElement(0);
	}

	/**
	 * Gets the ResultElement element at the given slot.
	 *
	 * @param slot
	 *          the index among the ResultElement elements
	 * @return the element, or null if there is none
	 */
	public ResultElement getResultElement(int slot) {
		// Each call scans the list from the start, so reading every slot in turn costs time that
		// grows with the square of the list length.
		int currentSlot = 0;
		if (elements != null) {
			java.util.Iterator elementsIterator = elements.iterator();
			while (elementsIterator.hasNext()) {
				TlvElement element = (TlvElement) elementsIterator.next();
				if (element instanceof ResultElement) {
					if (currentSlot == slot) {
						return (ResultElement) element;
					}
					currentSlot++;
				}
			}
		}
		return null;
	}

	/**
	 * Gets the first ThisDeviceDn element.
	 *
	 * @return the element, or null if there is none
	 */
	public ThisDeviceDn getThisDeviceDn() {
		return getThisDeviceDn(0);
	}

	/**
	 * Gets the ThisDeviceDn element at the given slot.
	 *
	 * @param slot
	 *          the index among the ThisDeviceDn elements
	 * @return the element, or null if there is none
	 */
	public ThisDeviceDn getThisDeviceDn(int slot) {
		int currentSlot = 0;
		if (elements != null) {
			java.util.Iterator elementsIterator = elements.iterator();
			while (elementsIterator.hasNext()) {
				TlvElement element = (TlvElement) elementsIterator.next();
				if (element instanceof ThisDeviceDn) {
					if (currentSlot == slot) {
						return (ThisDeviceDn) element;
					}
					currentSlot++;
				}
			}
		}
		return null;
	}

	/**
	 * Gets the first OriginationAddr element.
	 *
	 * @return the element, or null if there is none
	 */
	public OriginationAddr getOriginationAddr() {
		return getOriginationAddr(0);
	}

	/**
	 * Gets the OriginationAddr element at the given slot.
	 *
	 * @param slot
	 *          the index among the OriginationAddr elements
	 * @return the element, or null if there is none
	 */
	public OriginationAddr getOriginationAddr(int slot) {
		int currentSlot = 0;
		if (elements != null) {
			java.util.Iterator elementsIterator = elements.iterator();
			while (elementsIterator.hasNext()) {
				TlvElement element = (TlvElement) elementsIterator.next();
				if (element instanceof OriginationAddr) {
					if (currentSlot == slot) {
						return (OriginationAddr) element;
					}
					currentSlot++;
				}
			}
		}
		return null;
	}

	/**
	 * Gets the first DestinationAddr element.
	 *
	 * @return the element, or null if there is none
	 */
	public DestinationAddr getDestinationAddr() {
		return getDestinationAddr(0);
	}

	/**
	 * Gets the DestinationAddr element at the given slot.
	 *
	 * @param slot
	 *          the index among the DestinationAddr elements
	 * @return the element, or null if there is none
	 */
	public DestinationAddr getDestinationAddr(int slot) {
		int currentSlot = 0;
		if (elements != null) {
			java.util.Iterator elementsIterator = elements.iterator();
			while (elementsIterator.hasNext()) {
				TlvElement element = (TlvElement) elementsIterator.next();
				if (element instanceof DestinationAddr) {
					if (currentSlot == slot) {
						return (DestinationAddr) element;
					}
					currentSlot++;
				}
			}
		}
		return null;
	}

	/**
	 * Gets the first ThisDeviceStatus element.
	 *
	 * @return the element, or null if there is none
	 */
	public ThisDeviceStatus getThisDeviceStatus() {
		return getThisDeviceStatus(0);
	}

	/**
	 * Gets the ThisDeviceStatus element at the given slot.
	 *
	 * @param slot
	 *          the index among the ThisDeviceStatus elements
	 * @return the element, or null if there is none
	 */
	public ThisDeviceStatus getThisDeviceStatus(int slot) {
		int currentSlot = 0;
		if (elements != null) {
			java.util.Iterator elementsIterator = elements.iterator();
			while (elementsIterator.hasNext()) {
				TlvElement element = (TlvElement) elementsIterator.next();
				if (element instanceof ThisDeviceStatus) {
					if (currentSlot == slot) {
						return (ThisDeviceStatus) element;
					}
					currentSlot++;
				}
			}
		}
		return null;
	}

	/**
	 * Gets the first OtherDeviceDn element.
	 *
	 * @return the element, or null if there is none
	 */
	public OtherDeviceDn getOtherDeviceDn() {
		return getOtherDeviceDn(0);
	}

	/**
	 * Gets the OtherDeviceDn element at the given slot.
	 *
	 * @param slot
	 *          the index among the OtherDeviceDn elements
	 * @return the element, or null if there is none
	 */
	public OtherDeviceDn getOtherDeviceDn(int slot) {
		int currentSlot = 0;
		if (elements != null) {
			java.util.Iterator elementsIterator = elements.iterator();
			while (elementsIterator.hasNext()) {
				TlvElement element = (TlvElement) elementsIterator.next();
				if (element instanceof OtherDeviceDn) {
					if (currentSlot == slot) {
						return (OtherDeviceDn) element;
					}
					currentSlot++;
				}
			}
		}
		return null;
	}

	/**
	 * Gets the first TransferredPartyDN element.
	 *
	 * @return the element, or null if there is none
	 */
	public TransferredPartyDN getTransferredPartyDN() {
		return getTransferredPartyDN(0);
	}

	/**
	 * Gets the TransferredPartyDN element at the given slot.
	 *
	 * @param slot
	 *          the index among the TransferredPartyDN elements
	 * @return the element, or null if there is none
	 */
	public TransferredPartyDN getTransferredPartyDN(int slot) {
		int currentSlot = 0;
		if (elements != null) {
			java.util.Iterator elementsIterator = elements.iterator();
			while (elementsIterator.hasNext()) {
				TlvElement element = (TlvElement) elementsIterator.next();
				if (element instanceof TransferredPartyDN) {
					if (currentSlot == slot) {
						return (TransferredPartyDN) element;
					}
					currentSlot++;
				}
			}
		}
		return null;
	}

	/**
	 * Gets the first IECallID element.
	 *
	 * @return the element, or null if there is none
	 */
	public IECallID getIECallID() {
		return getIECallID(0);
	}

	/**
	 * Gets the IECallID element at the given slot.
	 *
	 * @param slot
	 *          the index among the IECallID elements
	 * @return the element, or null if there is none
	 */
	public IECallID getIECallID(int slot) {
		int currentSlot = 0;
		if (elements != null) {
			java.util.Iterator elementsIterator = elements.iterator();
			while (elementsIterator.hasNext()) {
				TlvElement element = (TlvElement) elementsIterator.next();
				if (element instanceof IECallID) {
					if (currentSlot == slot) {
						return (IECallID) element;
					}
					currentSlot++;
				}
			}
		}
		return null;
	}

	/**
	 * Gets the first TransferredPartyCallId element.
	 *
	 * @return the element, or null if there is none
	 */
	public TransferredPartyCallId getTransferredPartyCallId() {
		return getTransferredPartyCallId(0);
	}

	/**
	 * Gets the TransferredPartyCallId element at the given slot.
	 *
	 * @param slot
	 *          the index among the TransferredPartyCallId elements
	 * @return the element, or null if there is none
	 */
	public TransferredPartyCallId getTransferredPartyCallId(int slot) {
		int currentSlot = 0;
		if (elements != null) {
			java.util.Iterator elementsIterator = elements.iterator();
			while (elementsIterator.hasNext()) {
				TlvElement element = (TlvElement) elementsIterator.next();
				if (element instanceof TransferredPartyCallId) {
					if (currentSlot == slot) {
						return (TransferredPartyCallId) element;
					}
					currentSlot++;
				}
			}
		}
		return null;
	}

	/**
	 * Gets the first ConferencedPartyCallId element.
	 *
	 * @return the element, or null if there is none
	 */
	public ConferencedPartyCallId getConferencedPartyCallId() {
		return getConferencedPartyCallId(0);
	}

	/**
	 * Gets the ConferencedPartyCallId element at the given slot.
	 *
	 * @param slot
	 *          the index among the ConferencedPartyCallId elements
	 * @return the element, or null if there is none
	 */
	public ConferencedPartyCallId getConferencedPartyCallId(int slot) {
		int currentSlot = 0;
		if (elements != null) {
			java.util.Iterator elementsIterator = elements.iterator();
			while (elementsIterator.hasNext()) {
				TlvElement element = (TlvElement) elementsIterator.next();
				if (element instanceof ConferencedPartyCallId) {
					if (currentSlot == slot) {
						return (ConferencedPartyCallId) element;
					}
					currentSlot++;
				}
			}
		}
		return null;
	}

	/**
	 * Gets the first NetworkCallIdElement element.
	 *
	 * @return the network call id element, or null if there is none
	 */
	public NetworkCallIdElement getNetworkCallIdElement() {
		return getNetworkCallIdElement(0);
	}

	/**
	 * Gets the NetworkCallIdElement element at the given slot.
	 *
	 * @param slot
	 *          the index among the NetworkCallIdElement elements
	 * @return the network call id element, or null if there is none
	 */
	public NetworkCallIdElement getNetworkCallIdElement(int slot) {
		int currentSlot = 0;
		if (elements != null) {
			java.util.Iterator elementsIterator = elements.iterator();
			while (elementsIterator.hasNext()) {
				TlvElement element = (TlvElement) elementsIterator.next();
				if (element instanceof NetworkCallIdElement) {
					if (currentSlot == slot) {
						return (NetworkCallIdElement) element;
					}
					currentSlot++;
				}
			}
		}
		return null;
	}

	/**
	 * Gets the first IENetworkTransferCallID element.
	 *
	 * @return the element, or null if there is none
	 */
	public IENetworkTransferCallID getIENetworkTransferCallID() {
		return getIENetworkTransferCallID(0);
	}

	/**
	 * Gets the IENetworkTransferCallID element at the given slot.
	 *
	 * @param slot
	 *          the index among the IENetworkTransferCallID elements
	 * @return the element, or null if there is none
	 */
	public IENetworkTransferCallID getIENetworkTransferCallID(int slot) {
		int currentSlot = 0;
		if (elements != null) {
			java.util.Iterator elementsIterator = elements.iterator();
			while (elementsIterator.hasNext()) {
				TlvElement element = (TlvElement) elementsIterator.next();
				if (element instanceof IENetworkTransferCallID) {
					if (currentSlot == slot) {
						return (IENetworkTransferCallID) element;
					}
					currentSlot++;
				}
			}
		}
		return null;
	}

	/**
	 * Gets the first TimeStamp element.
	 *
	 * @return the time stamp, or null if there is none
	 */
	public TimeStamp getTimeStamp() {
		return getTimeStamp(0);
	}

	/**
	 * Gets the TimeStamp element at the given slot.
	 *
	 * @param slot
	 *          the index among the TimeStamp elements
	 * @return the time stamp, or null if there is none
	 */
	public TimeStamp getTimeStamp(int slot) {
		int currentSlot = 0;
		if (elements != null) {
			java.util.Iterator elementsIterator = elements.iterator();
			while (elementsIterator.hasNext()) {
				TlvElement element = (TlvElement) elementsIterator.next();
				if (element instanceof TimeStamp) {
					if (currentSlot == slot) {
						return (TimeStamp) element;
					}
					currentSlot++;
				}
			}
		}
		return null;
	}

	/**
	 * Gets the first CallEvent element.
	 *
	 * @return the call event, or null if there is none
	 */
	public CallEvent getCallEvent() {
		return getCallEvent(0);
	}

	/**
	 * Gets the CallEvent element at the given slot.
	 *
	 * @param slot
	 *          the index among the CallEvent elements
	 * @return the call event, or null if there is none
	 */
	public CallEvent getCallEvent(int slot) {
		int currentSlot = 0;
		if (elements != null) {
			java.util.Iterator elementsIterator = elements.iterator();
			while (elementsIterator.hasNext()) {
				TlvElement element = (TlvElement) elementsIterator.next();
				if (element instanceof CallEvent) {
					if (currentSlot == slot) {
						return (CallEvent) element;
					}
					currentSlot++;
				}
			}
		}
		return null;
	}

	/**
	 * Gets the first ConnectionStatus element.
	 *
	 * @return the connection status, or null if there is none
	 */
	public ConnectionStatus getConnectionStatus() {
		return getConnectionStatus(0);
	}

	/**
	 * Gets the ConnectionStatus element at the given slot.
	 *
	 * @param slot
	 *          the index among the ConnectionStatus elements
	 * @return the connection status, or null if there is none
	 */
	public ConnectionStatus getConnectionStatus(int slot) {
		int currentSlot = 0;
		if (elements != null) {
			java.util.Iterator elementsIterator = elements.iterator();
			while (elementsIterator.hasNext()) {
				TlvElement element = (TlvElement) elementsIterator.next();
				if (element instanceof ConnectionStatus) {
					if (currentSlot == slot) {
						return (ConnectionStatus) element;
					}
					currentSlot++;
				}
			}
		}
		return null;
	}

	/**
	 * Gets the first IEOriginationTN element.
	 *
	 * @return the iE origination tn, or null if there is none
	 */
	public IEOriginationTN getIEOriginationTN() {
		return getIEOriginationTN(0);
	}

	/**
	 * Gets the IEOriginationTN element at the given slot.
	 *
	 * @param slot
	 *          the index among the IEOriginationTN elements
	 * @return the iE origination tn, or null if there is none
	 */
	public IEOriginationTN getIEOriginationTN(int slot) {
		int currentSlot = 0;
		if (elements != null) {
			java.util.Iterator elementsIterator = elements.iterator();
			while (elementsIterator.hasNext()) {
				TlvElement element = (TlvElement) elementsIterator.next();
				if (element instanceof IEOriginationTN) {
					if (currentSlot == slot) {
						return (IEOriginationTN) element;
					}
					currentSlot++;
				}
			}
		}
		return null;
	}

	/**
	 * Gets the first IEDestinationTN element.
	 *
	 * @return the iE destination tn, or null if there is none
	 */
	public IEDestinationTN getIEDestinationTN() {
		return getIEDestinationTN(0);
	}

	/**
	 * Gets the IEDestinationTN element at the given slot.
	 *
	 * @param slot
	 *          the index among the IEDestinationTN elements
	 * @return the iE destination tn, or null if there is none
	 */
	public IEDestinationTN getIEDestinationTN(int slot) {
		int currentSlot = 0;
		if (elements != null) {
			java.util.Iterator elementsIterator = elements.iterator();
			while (elementsIterator.hasNext()) {
				TlvElement element = (TlvElement) elementsIterator.next();
				if (element instanceof IEDestinationTN) {
					if (currentSlot == slot) {
						return (IEDestinationTN) element;
					}
					currentSlot++;
				}
			}
		}
		return null;
	}

	/**
	 * Gets the first ThisDeviceTn element.
	 *
	 * @return the this device tn, or null if there is none
	 */
	public ThisDeviceTn getThisDeviceTn() {
		return getThisDeviceTn(0);
	}

	/**
	 * Gets the ThisDeviceTn element at the given slot.
	 *
	 * @param slot
	 *          the index among the ThisDeviceTn elements
	 * @return the this device tn, or null if there is none
	 */
	public ThisDeviceTn getThisDeviceTn(int slot) {
		int currentSlot = 0;
		if (elements != null) {
			java.util.Iterator elementsIterator = elements.iterator();
			while (elementsIterator.hasNext()) {
				TlvElement element = (TlvElement) elementsIterator.next();
				if (element instanceof ThisDeviceTn) {
					if (currentSlot == slot) {
						return (ThisDeviceTn) element;
					}
					currentSlot++;
				}
			}
		}
		return null;
	}

	/**
	 * Gets the first IEOtherDeviceTN element.
	 *
	 * @return the iE other device tn, or null if there is none
	 */
	public IEOtherDeviceTN getIEOtherDeviceTN() {
		return getIEOtherDeviceTN(0);
	}

	/**
	 * Gets the IEOtherDeviceTN element at the given slot.
	 *
	 * @param slot
	 *          the index among the IEOtherDeviceTN elements
	 * @return the iE other device tn, or null if there is none
	 */
	public IEOtherDeviceTN getIEOtherDeviceTN(int slot) {
		int currentSlot = 0;
		if (elements != null) {
			java.util.Iterator elementsIterator = elements.iterator();
			while (elementsIterator.hasNext()) {
				TlvElement element = (TlvElement) elementsIterator.next();
				if (element instanceof IEOtherDeviceTN) {
					if (currentSlot == slot) {
						return (IEOtherDeviceTN) element;
					}
					currentSlot++;
				}
			}
		}
		return null;
	}

	/**
	 * Gets the first TransferredPartyNumber element.
	 *
	 * @return the transferred party number, or null if there is none
	 */
	public TransferredPartyNumber getTransferredPartyNumber() {
		return getTransferredPartyNumber(0);
	}

	/**
	 * Gets the TransferredPartyNumber element at the given slot.
	 *
	 * @param slot
	 *          the index among the TransferredPartyNumber elements
	 * @return the transferred party number, or null if there is none
	 */
	public TransferredPartyNumber getTransferredPartyNumber(int slot) {
		int currentSlot = 0;
		if (elements != null) {
			java.util.Iterator elementsIterator = elements.iterator();
			while (elementsIterator.hasNext()) {
				TlvElement element = (TlvElement) elementsIterator.next();
				if (element instanceof TransferredPartyNumber) {
					if (currentSlot == slot) {
						return (TransferredPartyNumber) element;
					}
					currentSlot++;
				}
			}
		}
		return null;
	}

	/**
	 * Gets the first AssociatedDnList element.
	 *
	 * @return the associated dn list, or null if there is none
	 */
	public AssociatedDnList getAssociatedDnList() {
		return getAssociatedDnList(0);
	}

	/**
	 * Gets the AssociatedDnList element at the given slot.
	 *
	 * @param slot
	 *          the index among the AssociatedDnList elements
	 * @return the associated dn list, or null if there is none
	 */
	public AssociatedDnList getAssociatedDnList(int slot) {
		int currentSlot = 0;
		if (elements != null) {
			java.util.Iterator elementsIterator = elements.iterator();
			while (elementsIterator.hasNext()) {
				TlvElement element = (TlvElement) elementsIterator.next();
				if (element instanceof AssociatedDnList) {
					if (currentSlot == slot) {
						return (AssociatedDnList) element;
					}
					currentSlot++;
				}
			}
		}
		return null;
	}

	/**
	 * Gets the first IeApplicationProtocol element.
	 *
	 * @return the ie application protocol, or null if there is none
	 */
	public IeApplicationProtocol getIeApplicationProtocol() {
		return getIeApplicationProtocol(0);
	}

	/**
	 * Gets the IeApplicationProtocol element at the given slot.
	 *
	 * @param slot
	 *          the index among the IeApplicationProtocol elements
	 * @return the ie application protocol, or null if there is none
	 */
	public IeApplicationProtocol getIeApplicationProtocol(int slot) {
		int currentSlot = 0;
		if (elements != null) {
			java.util.Iterator elementsIterator = elements.iterator();
			while (elementsIterator.hasNext()) {
				TlvElement element = (TlvElement) elementsIterator.next();
				if (element instanceof IeApplicationProtocol) {
					if (currentSlot == slot) {
						return (IeApplicationProtocol) element;
					}
					currentSlot++;
				}
			}
		}
		return null;
	}

	/**
	 * Gets the first ApplicationIdElement element.
	 *
	 * @return the application id element, or null if there is none
	 */
	public ApplicationIdElement getApplicationIdElement() {
		return getApplicationIdElement(0);
	}

	/**
	 * Gets the ApplicationIdElement element at the given slot.
	 *
	 * @param slot
	 *          the index among the ApplicationIdElement elements
	 * @return the application id element, or null if there is none
	 */
	public ApplicationIdElement getApplicationIdElement(int slot) {
		int currentSlot = 0;
		if (elements != null) {
			java.util.Iterator elementsIterator = elements.iterator();
			while (elementsIterator.hasNext()) {
				TlvElement element = (TlvElement) elementsIterator.next();
				if (element instanceof ApplicationIdElement) {
					if (currentSlot == slot) {
						return (ApplicationIdElement) element;
					}
					currentSlot++;
				}
			}
		}
		return null;
	}

	/**
	 * Gets the first IEHostName element.
	 *
	 * @return the iE host name, or null if there is none
	 */
	public IEHostName getIEHostName() {
		return getIEHostName(0);
	}

	/**
	 * Gets the IEHostName element at the given slot.
	 *
	 * @param slot
	 *          the index among the IEHostName elements
	 * @return the iE host name, or null if there is none
	 */
	public IEHostName getIEHostName(int slot) {
		int currentSlot = 0;
		if (elements != null) {
			java.util.Iterator elementsIterator = elements.iterator();
			while (elementsIterator.hasNext()) {
				TlvElement element = (TlvElement) elementsIterator.next();
				if (element instanceof IEHostName) {
					if (currentSlot == slot) {
						return (IEHostName) element;
					}
					currentSlot++;
				}
			}
		}
		return null;
	}

	/**
	 * Gets the first ServiceIdList element.
	 *
	 * @return the service id list, or null if there is none
	 */
	public ServiceIdList getServiceIdList() {
		return getServiceIdList(0);
	}

	/**
	 * Gets the ServiceIdList element at the given slot.
	 *
	 * @param slot
	 *          the index among the ServiceIdList elements
	 * @return the service id list, or null if there is none
	 */
	public ServiceIdList getServiceIdList(int slot) {
		int currentSlot = 0;
		if (elements != null) {
			java.util.Iterator elementsIterator = elements.iterator();
			while (elementsIterator.hasNext()) {
				TlvElement element = (TlvElement) elementsIterator.next();
				if (element instanceof ServiceIdList) {
					if (currentSlot == slot) {
						return (ServiceIdList) element;
					}
					currentSlot++;
				}
			}
		}
		return null;
	}

	/**
	 * Gets the first MachineName element.
	 *
	 * @return the machine name, or null if there is none
	 */
	public MachineName getMachineName() {
		return getMachineName(0);
	}

	/**
	 * Gets the MachineName element at the given slot.
	 *
	 * @param slot
	 *          the index among the MachineName elements
	 * @return the machine name, or null if there is none
	 */
	public MachineName getMachineName(int slot) {
		int currentSlot = 0;
		if (elements != null) {
			java.util.Iterator elementsIterator = elements.iterator();
			while (elementsIterator.hasNext()) {
				TlvElement element = (TlvElement) elementsIterator.next();
				if (element instanceof MachineName) {
					if (currentSlot == slot) {
						return (MachineName) element;
					}
					currentSlot++;
				}
			}
		}
		return null;
	}

	/**
	 * Gets the first CustomerName element.
	 *
	 * @return the customer name, or null if there is none
	 */
	public CustomerName getCustomerName() {
		return getCustomerName(0);
	}

	/**
	 * Gets the CustomerName element at the given slot.
	 *
	 * @param slot
	 *          the index among the CustomerName elements
	 * @return the customer name, or null if there is none
	 */
	public CustomerName getCustomerName(int slot) {
		int currentSlot = 0;
		if (elements != null) {
			java.util.Iterator elementsIterator = elements.iterator();
			while (elementsIterator.hasNext()) {
				TlvElement element = (TlvElement) elementsIterator.next();
				if (element instanceof CustomerName) {
					if (currentSlot == slot) {
						return (CustomerName) element;
					}
					currentSlot++;
				}
			}
		}
		return null;
	}

	/**
	 * Gets the first CallType element.
	 *
	 * @return the call type, or null if there is none
	 */
	public CallType getCallType() {
		return getCallType(0);
	}

	/**
	 * Gets the CallType element at the given slot.
	 *
	 * @param slot
	 *          the index among the CallType elements
	 * @return the call type, or null if there is none
	 */
	public CallType getCallType(int slot) {
		int currentSlot = 0;
		if (elements != null) {
			java.util.Iterator elementsIterator = elements.iterator();
			while (elementsIterator.hasNext()) {
				TlvElement element = (TlvElement) elementsIterator.next();
				if (element instanceof CallType) {
					if (currentSlot == slot) {
						return (CallType) element;
					}
					currentSlot++;
				}
			}
		}
		return null;
	}

	/**
	 * Gets the first DeviceType element.
	 *
	 * @return the device type, or null if there is none
	 */
	public DeviceType getDeviceType() {
		return getDeviceType(0);
	}

	/**
	 * Gets the DeviceType element at the given slot.
	 *
	 * @param slot
	 *          the index among the DeviceType elements
	 * @return the device type, or null if there is none
	 */
	public DeviceType getDeviceType(int slot) {
		int currentSlot = 0;
		if (elements != null) {
			java.util.Iterator elementsIterator = elements.iterator();
			while (elementsIterator.hasNext()) {
				TlvElement element = (TlvElement) elementsIterator.next();
				if (element instanceof DeviceType) {
					if (currentSlot == slot) {
						return (DeviceType) element;
					}
					currentSlot++;
				}
			}
		}
		return null;
	}

	/**
	 * Gets the first CallManner element.
	 *
	 * @return the call manner, or null if there is none
	 */
	public CallManner getCallManner() {
		return getCallManner(0);
	}

	/**
	 * Gets the CallManner element at the given slot.
	 *
	 * @param slot
	 *          the index among the CallManner elements
	 * @return the call manner, or null if there is none
	 */
	public CallManner getCallManner(int slot) {
		int currentSlot = 0;
		if (elements != null) {
			java.util.Iterator elementsIterator = elements.iterator();
			while (elementsIterator.hasNext()) {
				TlvElement element = (TlvElement) elementsIterator.next();
				if (element instanceof CallManner) {
					if (currentSlot == slot) {
						return (CallManner) element;
					}
					currentSlot++;
				}
			}
		}
		return null;
	}

	/**
	 * Gets the first IEAgentID element.
	 *
	 * @return the iE agent id, or null if there is none
	 */
	public IEAgentID getIEAgentID() {
		return getIEAgentID(0);
	}

	/**
	 * Gets the IEAgentID element at the given slot.
	 *
	 * @param slot
	 *          the index among the IEAgentID elements
	 * @return the iE agent id, or null if there is none
	 */
	public IEAgentID getIEAgentID(int slot) {
		int currentSlot = 0;
		if (elements != null) {
			java.util.Iterator elementsIterator = elements.iterator();
			while (elementsIterator.hasNext()) {
				TlvElement element = (TlvElement) elementsIterator.next();
				if (element instanceof IEAgentID) {
					if (currentSlot == slot) {
						return (IEAgentID) element;
					}
					currentSlot++;
				}
			}
		}
		return null;
	}

	/**
	 * Gets the first CallForwardDn element.
	 *
	 * @return the call forward dn, or null if there is none
	 */
	public CallForwardDn getCallForwardDn() {
		return getCallForwardDn(0);
	}

	/**
	 * Gets the CallForwardDn element at the given slot.
	 *
	 * @param slot
	 *          the index among the CallForwardDn elements
	 * @return the call forward dn, or null if there is none
	 */
	public CallForwardDn getCallForwardDn(int slot) {
		int currentSlot = 0;
		if (elements != null) {
			java.util.Iterator elementsIterator = elements.iterator();
			while (elementsIterator.hasNext()) {
				TlvElement element = (TlvElement) elementsIterator.next();
				if (element instanceof CallForwardDn) {
					if (currentSlot == slot) {
						return (CallForwardDn) element;
					}
					currentSlot++;
				}
			}
		}
		return null;
	}

	/**
	 * Gets the first DirectoryNumber element.
	 *
	 * @return the directory number, or null if there is none
	 */
	public DirectoryNumber getDirectoryNumber() {
		return getDirectoryNumber(0);
	}

	/**
	 * Gets the DirectoryNumber element at the given slot.
	 *
	 * @param slot
	 *          the index among the DirectoryNumber elements
	 * @return the directory number, or null if there is none
	 */
	public DirectoryNumber getDirectoryNumber(int slot) {
		int currentSlot = 0;
		if (elements != null) {
			java.util.Iterator elementsIterator = elements.iterator();
			while (elementsIterator.hasNext()) {
				TlvElement element = (TlvElement) elementsIterator.next();
				if (element instanceof DirectoryNumber) {
					if (currentSlot == slot) {
						return (DirectoryNumber) element;
					}
					currentSlot++;
				}
			}
		}
		return null;
	}

	/**
	 * Gets the first PositionIdElement element.
	 *
	 * @return the position id element, or null if there is none
	 */
	public PositionIdElement getPositionIdElement() {
		return getPositionIdElement(0);
	}

	/**
	 * Gets the PositionIdElement element at the given slot.
	 *
	 * @param slot
	 *          the index among the PositionIdElement elements
	 * @return the position id element, or null if there is none
	 */
	public PositionIdElement getPositionIdElement(int slot) {
		int currentSlot = 0;
		if (elements != null) {
			java.util.Iterator elementsIterator = elements.iterator();
			while (elementsIterator.hasNext()) {
				TlvElement element = (TlvElement) elementsIterator.next();
				if (element instanceof PositionIdElement) {
					if (currentSlot == slot) {
						return (PositionIdElement) element;
					}
					currentSlot++;
				}
			}
		}
		return null;
	}

	/**
	 * Gets the first IETransferredPartyDNIS element.
	 *
	 * @return the iE transferred party dnis, or null if there is none
	 */
	public IETransferredPartyDNIS getIETransferredPartyDNIS() {
		return getIETransferredPartyDNIS(0);
	}

	/**
	 * Gets the IETransferredPartyDNIS element at the given slot.
	 *
	 * @param slot
	 *          the index among the IETransferredPartyDNIS elements
	 * @return the iE transferred party dnis, or null if there is none
	 */
	public IETransferredPartyDNIS getIETransferredPartyDNIS(int slot) {
		int currentSlot = 0;
		if (elements != null) {
			java.util.Iterator elementsIterator = elements.iterator();
			while (elementsIterator.hasNext()) {
				TlvElement element = (TlvElement) elementsIterator.next();
				if (element instanceof IETransferredPartyDNIS) {
					if (currentSlot == slot) {
						return (IETransferredPartyDNIS) element;
					}
					currentSlot++;
				}
			}
		}
		return null;
	}

	/**
	 * Gets the first IEPolling element.
	 *
	 * @return the iE polling, or null if there is none
	 */
	public IEPolling getIEPolling() {
		return getIEPolling(0);
	}

	/**
	 * Gets the IEPolling element at the given slot.
	 *
	 * @param slot
	 *          the index among the IEPolling elements
	 * @return the iE polling, or null if there is none
	 */
	public IEPolling getIEPolling(int slot) {
		int currentSlot = 0;
		if (elements != null) {
			java.util.Iterator elementsIterator = elements.iterator();
			while (elementsIterator.hasNext()) {
				TlvElement element = (TlvElement) elementsIterator.next();
				if (element instanceof IEPolling) {
					if (currentSlot == slot) {
						return (IEPolling) element;
					}
					currentSlot++;
				}
			}
		}
		return null;
	}

	/**
	 * Gets the first IERouteMember element.
	 *
	 * @return the iE route member, or null if there is none
	 */
	public IERouteMember getIERouteMember() {
		return getIERouteMember(0);
	}

	/**
	 * Gets the IERouteMember element at the given slot.
	 *
	 * @param slot
	 *          the index among the IERouteMember elements
	 * @return the iE route member, or null if there is none
	 */
	public IERouteMember getIERouteMember(int slot) {
		int currentSlot = 0;
		if (elements != null) {
			java.util.Iterator elementsIterator = elements.iterator();
			while (elementsIterator.hasNext()) {
				TlvElement element = (TlvElement) elementsIterator.next();
				if (element instanceof IERouteMember) {
					if (currentSlot == slot) {
						return (IERouteMember) element;
					}
					currentSlot++;
				}
			}
		}
		return null;
	}

	/**
	 * Gets the first IEControlledDn element.
	 *
	 * @return the iE controlled dn, or null if there is none
	 */
	public IEControlledDn getIEControlledDn() {
		return getIEControlledDn(0);
	}

	/**
	 * Gets the IEControlledDn element at the given slot.
	 *
	 * @param slot
	 *          the index among the IEControlledDn elements
	 * @return the iE controlled dn, or null if there is none
	 */
	public IEControlledDn getIEControlledDn(int slot) {
		int currentSlot = 0;
		if (elements != null) {
			java.util.Iterator elementsIterator = elements.iterator();
			while (elementsIterator.hasNext()) {
				TlvElement element = (TlvElement) elementsIterator.next();
				if (element instanceof IEControlledDn) {
					if (currentSlot == slot) {
						return (IEControlledDn) element;
					}
					currentSlot++;
				}
			}
		}
		return null;
	}

	/**
	 * Gets the first DnisElement element.
	 *
	 * @return the dnis element, or null if there is none
	 */
	public DnisElement getDnisElement() {
		return getDnisElement(0);
	}

	/**
	 * Gets the DnisElement element at the given slot.
	 *
	 * @param slot
	 *          the index among the DnisElement elements
	 * @return the dnis element, or null if there is none
	 */
	public DnisElement getDnisElement(int slot) {
		int currentSlot = 0;
		if (elements != null) {
			java.util.Iterator elementsIterator = elements.iterator();
			while (elementsIterator.hasNext()) {
				TlvElement element = (TlvElement) elementsIterator.next();
				if (element instanceof DnisElement) {
					if (currentSlot == slot) {
						return (DnisElement) element;
					}
					currentSlot++;
				}
			}
		}
		return null;
	}

	/**
	 * Gets the first CallStatus element.
	 *
	 * @return the call status, or null if there is none
	 */
	public CallStatus getCallStatus() {
		return getCallStatus(0);
	}

	/**
	 * Gets the CallStatus element at the given slot.
	 *
	 * @param slot
	 *          the index among the CallStatus elements
	 * @return the call status, or null if there is none
	 */
	public CallStatus getCallStatus(int slot) {
		int currentSlot = 0;
		if (elements != null) {
			java.util.Iterator elementsIterator = elements.iterator();
			while (elementsIterator.hasNext()) {
				TlvElement element = (TlvElement) elementsIterator.next();
				if (element instanceof CallStatus) {
					if (currentSlot == slot) {
						return (CallStatus) element;
					}
					currentSlot++;
				}
			}
		}
		return null;
	}

	/**
	 * Gets the first IEResource element.
	 *
	 * @return the iE resource, or null if there is none
	 */
	public IEResource getIEResource() {
		return getIEResource(0);
	}

	/**
	 * Gets the IEResource element at the given slot.
	 *
	 * @param slot
	 *          the index among the IEResource elements
	 * @return the iE resource, or null if there is none
	 */
	public IEResource getIEResource(int slot) {
		int currentSlot = 0;
		if (elements != null) {
			java.util.Iterator elementsIterator = elements.iterator();
			while (elementsIterator.hasNext()) {
				TlvElement element = (TlvElement) elementsIterator.next();
				if (element instanceof IEResource) {
					if (currentSlot == slot) {
						return (IEResource) element;
					}
					currentSlot++;
				}
			}
		}
		return null;
	}

	/**
	 * Gets the first ExtraFieldsElement element.
	 *
	 * @return the extra element, or null if there is none
	 */
	public ExtraFieldsElement getExtraFieldsElement() {
		return getExtraFieldsElement(0);
	}

	/**
	 * Gets the ExtraFieldsElement element at the given slot.
	 *
	 * @param slot
	 *          the index among the ExtraFieldsElement elements
	 * @return the extra element, or null if there is none
	 */
	public ExtraFieldsElement getExtraFieldsElement(int slot) {
		int currentSlot = 0;
		if (elements != null) {
			java.util.Iterator elementsIterator = elements.iterator();
			while (elementsIterator.hasNext()) {
				TlvElement element = (TlvElement) elementsIterator.next();
				if (element instanceof ExtraFieldsElement) {
					if (currentSlot == slot) {
						return (ExtraFieldsElement) element;
					}
					currentSlot++;
				}
			}
		}
		return null;
	}

	/**
	 * Gets the first UnknownElements element.
	 *
	 * @return the unknown elements, or null if there is none
	 */
	public UnknownElements getUnknownElements() {
		return getUnknownElements(0);
	}

	/**
	 * Gets the UnknownElements element at the given slot.
	 *
	 * @param slot
	 *          the index among the UnknownElements elements
	 * @return the unknown elements, or null if there is none
	 */
	public UnknownElements getUnknownElements(int slot) {
		int currentSlot = 0;
		if (elements != null) {
			java.util.Iterator elementsIterator = elements.iterator();
			while (elementsIterator.hasNext()) {
				TlvElement element = (TlvElement) elementsIterator.next();
				if (element instanceof UnknownElements) {
					if (currentSlot == slot) {
						return (UnknownElements) element;
					}
					currentSlot++;
				}
			}
		}
		return null;
	}

	/** Encodes this message: the message id followed by the encoded elements. */
	public byte[] encode() {
		// These three bytes are the message id 08:0e:00 shown by toString. No length is written
		// anywhere, which is why decodeAt treats the rest of the array as the message.
		byte[] sbyte = new byte[] { 8, 14, 0 };
		byte[] mbyte = new byte[0];
		// Elements are written back to back in list order. A null or empty list gives just the 3
		// id bytes.
		byte[] bytes = ByteUtil.concat(new byte[0], encodeElements());
		int mlength = bytes.length;
		mlength += sbyte.length;
		mbyte = ByteUtil.concat(mbyte, sbyte);
		byte[] buffer = ByteUtil.concat(mbyte, bytes);
		return buffer;
	}

	public int decode(byte[] bytes) {
		return decodeAt(bytes, 0);
	}

	/** Decodes the message starting at the given offset; the elements run to the end of the array. */
	public int decodeAt(byte[] bytes, int offset) {
		int mStart = offset;

		// Skip message id
		offset += 3;
		int idLength = 3;

		// Needs at least 3 bytes from offset. With fewer, mlength is negative and the allocation
		// throws NegativeArraySizeException. The 3 id bytes are skipped without being checked.
		int mlength = bytes.length - offset;
		byte[] sBytes = new byte[mlength];
		for (int i = 0; i < mlength; i++) {
			sBytes[i] = bytes[offset++];
		}

		int relativeIndex = 0;

		// Read elements
		relativeIndex += parseElements(sBytes, relativeIndex);

		// Always returns bytes.length - mStart, the whole remainder, even when parseElements
		// stopped before the end.
		return offset - mStart;
	}

	/**
	 * Encode elements.
	 *
	 * @return the byte[]
	 */
	private byte[] encodeElements() {
		// includeElements is set true by its initializer and by both setters, so only a null list
		// leaves the buffer empty.
		if (!includeElements) return new byte[0];
		byte[] buffer = new byte[0];
		// Loop on the list of TlvElement elements
		if (elements == null) return buffer;
		for (Iterator iterElements = elements.iterator(); iterElements.hasNext();) {
			TlvElement element = (TlvElement) iterElements.next();
			// Add Element
			buffer = ByteUtil.concat(buffer, element.encode());
		}
		return buffer;
	}

	/**
	 * Parses elements until the factory recognizes no further element.
	 *
	 * @param sBytes
	 *          the s bytes
	 * @param relativeIndex
	 *          the relative index
	 * @return the number of bytes read
	 */
	private int parseElements(byte[] sBytes, int relativeIndex) {
		int consumed = 0;
		// Decoding replaces any earlier list, including one passed to setElements.
		elements = new LinkedList();
		includeElements = true;
		boolean parse = true;
		while (parse) {
			// Offsets are into sBytes, which starts right after the message id. The loop stops at
			// the first null from the factory, so one unrecognised element ends parsing and every
			// byte after it is dropped without an error.
			TlvElement element = ElementFactory.createElement(sBytes, relativeIndex + consumed);
			if (element != null) {
				// Each element reports how many bytes it used, and the next element is looked for
				// right after them.
				consumed += element.decodeAt(sBytes, relativeIndex + consumed);
				elements.add(element);
			} else {
				parse = false;
			}
		}
		return consumed;
	}

	public String toString() {
		return "ReleaseIndication" + " [08:0e:00]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	public String getDescription() {
		return ""; //$NON-NLS-1$
	}

	public String getLabel() {
		// getLabel returns the full dump with a leading newline, while getDescription is always
		// empty.
		return new StringBuffer().append("\n").append(dump(0)).toString();
	}

	public String dump(int level) {
		String prefix = ""; //$NON-NLS-1$
		// Two spaces of indent per level. Elements print one level deeper than this header.
		for (int i = 0; i < level; i++) prefix += "  "; //$NON-NLS-1$
		String sResult = prefix + "ReleaseIndication [08:0e:00]"; //$NON-NLS-1$
		sResult = sResult + "\n"; //$NON-NLS-1$
		// While elements is null, only the header line is printed.
		if (includeElements && elements != null) {
			for (Iterator iterElements = elements.iterator(); iterElements.hasNext();) {
				TlvElement element = (TlvElement) iterElements.next();
				sResult += element.dump(level + 1);
			}
		}
		return sResult;
	}

	/** Returns an empty string. */
	public static String emptyDescription(ReleaseIndication this_) {
		// The argument is not used.
		return ""; //$NON-NLS-1$
	}
}
