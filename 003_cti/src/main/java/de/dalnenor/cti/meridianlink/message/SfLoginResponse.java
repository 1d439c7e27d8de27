package de.dalnenor.cti.meridianlink.message;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Response whose body is a flat list of TLV elements in wire order; each getFirst/getNth accessor
 * searches that list by element type.
 */
public class SfLoginResponse implements MessageConstants, InformationElement {
	private List messages;
	private boolean pending = false;
	private boolean loaded = true;

	/**
	 * The list itself is kept, not copied, so later changes to it show up in encode and in the
	 * lookups. Every entry must be a TlvElement or those casts throw ClassCastException.
	 */
	public void setMessages(List value) {
		this.messages = value;
		loaded = true;
	}

	public List getMessages() {
		return this.messages;
	}

	/**
	 * Unlike the lookups, this throws NullPointerException while messages is still null, that is
	 * before setMessages or decode.
	 */
	public Iterator iterator() {
		return messages.iterator();
	}

  /**
   * Find the first instance in the messages of IECause.
   *
   * @return the first instance in the messages of IECause, or null
   */
	public IECause getFirstCause() {
		return getNthCause(0);
	}

  /**
   * Find the nth instance in the messages of IECause.
   *
   * @param n the instance wanted
   * @return the nth instance in the messages of IECause, or null
   */
	public IECause getNthCause(int n) {
		// n is zero-based and counts only IECause entries, skipping all others; n = 1 on the list
		// [IECause, ResultElement, IECause] returns the second IECause. A null list, a negative n,
		// or n at or past the count gives null. Subtypes match too, since instanceof is used.
		int found = 0;
		if (this.messages != null) {
			for (Iterator i = this.messages.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement) i.next();
				if (el instanceof IECause) {
					if (found == n) {
						return (IECause) el;
					}
					found++;
				}
			}
		}
		return null;
	}

  /**
   * Find the first instance in the messages of ResultElement.
   *
   * @return the first instance in the messages of ResultElement, or null
   */
	public ResultElement getFirstResult() {
		return getNthResult(0);
	}

  /**
   * Find the nth instance in the messages of ResultElement.
   *
   * @param n the instance wanted
   * @return the nth instance in the messages of ResultElement, or null
   */
	public ResultElement getNthResult(int n) {
		// Zero-based n counts only ResultElement entries, subtypes included; a null list or
		// out-of-range n gives null.
		int found = 0;
		if (this.messages != null) {
			for (Iterator i = this.messages.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement) i.next();
				if (el instanceof ResultElement) {
					if (found == n) {
						return (ResultElement) el;
					}
					found++;
				}
			}
		}
		return null;
	}

  /**
   * Find the first instance in the messages of ThisDeviceDn.
   *
   * @return the first instance in the messages of ThisDeviceDn, or null
   */
	public ThisDeviceDn getFirstThisDeviceDn() {
		return getNthThisDeviceDn(0);
	}

  /**
   * Find the nth instance in the messages of ThisDeviceDn.
   *
   * @param n the instance wanted
   * @return the nth instance in the messages of ThisDeviceDn, or null
   */
	public ThisDeviceDn getNthThisDeviceDn(int n) {
		// Zero-based n counts only ThisDeviceDn entries, subtypes included; a null list or
		// out-of-range n gives null.
		int found = 0;
		if (this.messages != null) {
			for (Iterator i = this.messages.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement) i.next();
				if (el instanceof ThisDeviceDn) {
					if (found == n) {
						return (ThisDeviceDn) el;
					}
					found++;
				}
			}
		}
		return null;
	}

  /**
   * Find the first instance in the messages of OriginationAddr.
   *
   * @return the first instance in the messages of OriginationAddr, or null
   */
	public OriginationAddr getFirstOriginationAddr() {
		return getNthOriginationAddr(0);
	}

  /**
   * Find the nth instance in the messages of OriginationAddr.
   *
   * @param n the instance wanted
   * @return the nth instance in the messages of OriginationAddr, or null
   */
	public OriginationAddr getNthOriginationAddr(int n) {
		// Zero-based n counts only OriginationAddr entries; a null list or out-of-range n gives
		// null.
		int found = 0;
		if (this.messages != null) {
			for (Iterator i = this.messages.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement) i.next();
				if (el instanceof OriginationAddr) {
					if (found == n) {
						return (OriginationAddr) el;
					}
					found++;
				}
			}
		}
		return null;
	}

  /**
   * Find the first instance in the messages of DestinationAddr.
   *
   * @return the first instance in the messages of DestinationAddr, or null
   */
	public DestinationAddr getFirstDestinationAddr() {
		return getNthDestinationAddr(0);
	}

  /**
   * Find the nth instance in the messages of DestinationAddr.
   *
   * @param n the instance wanted
   * @return the nth instance in the messages of DestinationAddr, or null
   */
	public DestinationAddr getNthDestinationAddr(int n) {
		// Zero-based n counts only DestinationAddr entries; a null list or out-of-range n gives
		// null.
		int found = 0;
		if (this.messages != null) {
			for (Iterator i = this.messages.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement) i.next();
				if (el instanceof DestinationAddr) {
					if (found == n) {
						return (DestinationAddr) el;
					}
					found++;
				}
			}
		}
		return null;
	}

  /**
   * Find the first instance in the messages of ThisDeviceStatus.
   *
   * @return the first instance in the messages of ThisDeviceStatus, or null
   */
	public ThisDeviceStatus getFirstThisDeviceStatus() {
		return getNthThisDeviceStatus(0);
	}

  /**
   * Find the nth instance in the messages of ThisDeviceStatus.
   *
   * @param n the instance wanted
   * @return the nth instance in the messages of ThisDeviceStatus, or null
   */
	public ThisDeviceStatus getNthThisDeviceStatus(int n) {
		// Zero-based n counts only ThisDeviceStatus entries; a null list or out-of-range n gives
		// null.
		int found = 0;
		if (this.messages != null) {
			for (Iterator i = this.messages.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement) i.next();
				if (el instanceof ThisDeviceStatus) {
					if (found == n) {
						return (ThisDeviceStatus) el;
					}
					found++;
				}
			}
		}
		return null;
	}

  /**
   * Find the first instance in the messages of OtherDeviceDn.
   *
   * @return the first instance in the messages of OtherDeviceDn, or null
   */
	public OtherDeviceDn getFirstOtherDeviceDn() {
		return getNthOtherDeviceDn(0);
	}

  /**
   * Find the nth instance in the messages of OtherDeviceDn.
   *
   * @param n the instance wanted
   * @return the nth instance in the messages of OtherDeviceDn, or null
   */
	public OtherDeviceDn getNthOtherDeviceDn(int n) {
		// Zero-based n counts only OtherDeviceDn entries; a null list or out-of-range n gives
		// null.
		int found = 0;
		if (this.messages != null) {
			for (Iterator i = this.messages.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement) i.next();
				if (el instanceof OtherDeviceDn) {
					if (found == n) {
						return (OtherDeviceDn) el;
					}
					found++;
				}
			}
		}
		return null;
	}

  /**
   * Find the first instance in the messages of TransferredPartyDN.
   *
   * @return the first instance in the messages of TransferredPartyDN, or null
   */
	public TransferredPartyDN getFirstTransferredPartyDn() {
		return getNthTransferredPartyDn(0);
	}

  /**
   * Find the nth instance in the messages of TransferredPartyDN.
   *
   * @param n the instance wanted
   * @return the nth instance in the messages of TransferredPartyDN, or null
   */
	public TransferredPartyDN getNthTransferredPartyDn(int n) {
		// Zero-based n counts only TransferredPartyDN entries; a null list or out-of-range n gives
		// null.
		int found = 0;
		if (this.messages != null) {
			for (Iterator i = this.messages.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement) i.next();
				if (el instanceof TransferredPartyDN) {
					if (found == n) {
						return (TransferredPartyDN) el;
					}
					found++;
				}
			}
		}
		return null;
	}

  /**
   * Find the first instance in the messages of IECallID.
   *
   * @return the first instance in the messages of IECallID, or null
   */
	public IECallID getFirstCallId() {
		return getNthCallId(0);
	}

  /**
   * Find the nth instance in the messages of IECallID.
   *
   * @param n the instance wanted
   * @return the nth instance in the messages of IECallID, or null
   */
	public IECallID getNthCallId(int n) {
		// Zero-based n counts only IECallID entries, not the transferred or conferenced call id
		// types unless they are subtypes; out of range gives null.
		int found = 0;
		if (this.messages != null) {
			for (Iterator i = this.messages.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement) i.next();
				if (el instanceof IECallID) {
					if (found == n) {
						return (IECallID) el;
					}
					found++;
				}
			}
		}
		return null;
	}

  /**
   * Find the first instance in the messages of TransferredPartyCallId.
   *
   * @return the first instance in the messages of TransferredPartyCallId, or null
   */
	public TransferredPartyCallId getFirstTransferredPartyCallId() {
		return getNthTransferredPartyCallId(0);
	}

  /**
   * Find the nth instance in the messages of TransferredPartyCallId.
   *
   * @param n the instance wanted
   * @return the nth instance in the messages of TransferredPartyCallId, or null
   */
	public TransferredPartyCallId getNthTransferredPartyCallId(int n) {
		// Zero-based n counts only TransferredPartyCallId entries; a null list or out-of-range n
		// gives null.
		int found = 0;
		if (this.messages != null) {
			for (Iterator i = this.messages.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement) i.next();
				if (el instanceof TransferredPartyCallId) {
					if (found == n) {
						return (TransferredPartyCallId) el;
					}
					found++;
				}
			}
		}
		return null;
	}

  /**
   * Find the first instance in the messages of ConferencedPartyCallId.
   *
   * @return the first instance in the messages of ConferencedPartyCallId, or null
   */
	public ConferencedPartyCallId getFirstConferencedPartyCallId() {
		return getNthConferencedPartyCallId(0);
	}

  /**
   * Find the nth instance in the messages of ConferencedPartyCallId.
   *
   * @param n the instance wanted
   * @return the nth instance in the messages of ConferencedPartyCallId, or null
   */
	public ConferencedPartyCallId getNthConferencedPartyCallId(int n) {
		// Zero-based n counts only ConferencedPartyCallId entries; a null list or out-of-range n
		// gives null.
		int found = 0;
		if (this.messages != null) {
			for (Iterator i = this.messages.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement) i.next();
				if (el instanceof ConferencedPartyCallId) {
					if (found == n) {
						return (ConferencedPartyCallId) el;
					}
					found++;
				}
			}
		}
		return null;
	}

  /**
   * Find the first instance in the messages of NetworkCallIdElement.
   *
   * @return the first instance in the messages of NetworkCallIdElement, or null
   */
	public NetworkCallIdElement getFirstNetworkCallId() {
		return getNthNetworkCallId(0);
	}

  /**
   * Find the nth instance in the messages of NetworkCallIdElement.
   *
   * @param n the instance wanted
   * @return the nth instance in the messages of NetworkCallIdElement, or null
   */
	public NetworkCallIdElement getNthNetworkCallId(int n) {
		// Zero-based n counts only NetworkCallIdElement entries; a null list or out-of-range n
		// gives null.
		int found = 0;
		if (this.messages != null) {
			for (Iterator i = this.messages.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement) i.next();
				if (el instanceof NetworkCallIdElement) {
					if (found == n) {
						return (NetworkCallIdElement) el;
					}
					found++;
				}
			}
		}
		return null;
	}

  /**
   * Find the first instance in the messages of IENetworkTransferCallID.
   *
   * @return the first instance in the messages of IENetworkTransferCallID, or null
   */
	public IENetworkTransferCallID getFirstNetworkTransferCallId() {
		return getNthNetworkTransferCallId(0);
	}

  /**
   * Find the nth instance in the messages of IENetworkTransferCallID.
   *
   * @param n the instance wanted
   * @return the nth instance in the messages of IENetworkTransferCallID, or null
   */
	public IENetworkTransferCallID getNthNetworkTransferCallId(int n) {
		// Zero-based n counts only IENetworkTransferCallID entries; a null list or out-of-range n
		// gives null.
		int found = 0;
		if (this.messages != null) {
			for (Iterator i = this.messages.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement) i.next();
				if (el instanceof IENetworkTransferCallID) {
					if (found == n) {
						return (IENetworkTransferCallID) el;
					}
					found++;
				}
			}
		}
		return null;
	}

  /**
   * Find the first instance in the messages of TimeStamp.
   *
   * @return the first instance in the messages of TimeStamp, or null
   */
	public TimeStamp getFirstTimeStamp() {
		return getNthTimeStamp(0);
	}

  /**
   * Find the nth instance in the messages of TimeStamp.
   *
   * @param n the instance wanted
   * @return the nth instance in the messages of TimeStamp, or null
   */
	public TimeStamp getNthTimeStamp(int n) {
		// Zero-based n counts only TimeStamp entries; a null list or out-of-range n gives null.
		int found = 0;
		if (this.messages != null) {
			for (Iterator i = this.messages.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement) i.next();
				if (el instanceof TimeStamp) {
					if (found == n) {
						return (TimeStamp) el;
					}
					found++;
				}
			}
		}
		return null;
	}

  /**
   * Find the first instance in the messages of CallEvent.
   *
   * @return the first instance in the messages of CallEvent, or null
   */
	public CallEvent getFirstCallEvent() {
		return getNthCallEvent(0);
	}

  /**
   * Find the nth instance in the messages of CallEvent.
   *
   * @param n the instance wanted
   * @return the nth instance in the messages of CallEvent, or null
   */
	public CallEvent getNthCallEvent(int n) {
		// Zero-based n counts only CallEvent entries; a null list or out-of-range n gives null.
		int found = 0;
		if (this.messages != null) {
			for (Iterator i = this.messages.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement) i.next();
				if (el instanceof CallEvent) {
					if (found == n) {
						return (CallEvent) el;
					}
					found++;
				}
			}
		}
		return null;
	}

  /**
   * Find the first instance in the messages of ConnectionStatus.
   *
   * @return the first instance in the messages of ConnectionStatus, or null
   */
	public ConnectionStatus getFirstConnectionStatus() {
		return getNthConnectionStatus(0);
	}

  /**
   * Find the nth instance in the messages of ConnectionStatus.
   *
   * @param n the instance wanted
   * @return the nth instance in the messages of ConnectionStatus, or null
   */
	public ConnectionStatus getNthConnectionStatus(int n) {
		// Zero-based n counts only ConnectionStatus entries; a null list or out-of-range n gives
		// null.
		int found = 0;
		if (this.messages != null) {
			for (Iterator i = this.messages.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement) i.next();
				if (el instanceof ConnectionStatus) {
					if (found == n) {
						return (ConnectionStatus) el;
					}
					found++;
				}
			}
		}
		return null;
	}

  /**
   * Find the first instance in the messages of IEOriginationTN.
   *
   * @return the first instance in the messages of IEOriginationTN, or null
   */
	public IEOriginationTN getFirstOriginationTn() {
		return getNthOriginationTn(0);
	}

  /**
   * Find the nth instance in the messages of IEOriginationTN.
   *
   * @param n the instance wanted
   * @return the nth instance in the messages of IEOriginationTN, or null
   */
	public IEOriginationTN getNthOriginationTn(int n) {
		// Zero-based n counts only IEOriginationTN entries; a null list or out-of-range n gives
		// null.
		int found = 0;
		if (this.messages != null) {
			for (Iterator i = this.messages.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement) i.next();
				if (el instanceof IEOriginationTN) {
					if (found == n) {
						return (IEOriginationTN) el;
					}
					found++;
				}
			}
		}
		return null;
	}

  /**
   * Find the first instance in the messages of IEDestinationTN.
   *
   * @return the first instance in the messages of IEDestinationTN, or null
   */
	public IEDestinationTN getFirstDestinationTn() {
		return getNthDestinationTn(0);
	}

  /**
   * Find the nth instance in the messages of IEDestinationTN.
   *
   * @param n the instance wanted
   * @return the nth instance in the messages of IEDestinationTN, or null
   */
	public IEDestinationTN getNthDestinationTn(int n) {
		// Zero-based n counts only IEDestinationTN entries; a null list or out-of-range n gives
		// null.
		int found = 0;
		if (this.messages != null) {
			for (Iterator i = this.messages.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement) i.next();
				if (el instanceof IEDestinationTN) {
					if (found == n) {
						return (IEDestinationTN) el;
					}
					found++;
				}
			}
		}
		return null;
	}

  /**
   * Find the first instance in the messages of ThisDeviceTn.
   *
   * @return the first instance in the messages of ThisDeviceTn, or null
   */
	public ThisDeviceTn getFirstThisDeviceTn() {
		return getNthThisDeviceTn(0);
	}

  /**
   * Find the nth instance in the messages of ThisDeviceTn.
   *
   * @param n the instance wanted
   * @return the nth instance in the messages of ThisDeviceTn, or null
   */
	public ThisDeviceTn getNthThisDeviceTn(int n) {
		// Zero-based n counts only ThisDeviceTn entries; a null list or out-of-range n gives null.
		int found = 0;
		if (this.messages != null) {
			for (Iterator i = this.messages.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement) i.next();
				if (el instanceof ThisDeviceTn) {
					if (found == n) {
						return (ThisDeviceTn) el;
					}
					found++;
				}
			}
		}
		return null;
	}

  /**
   * Find the first instance in the messages of IEOtherDeviceTN.
   *
   * @return the first instance in the messages of IEOtherDeviceTN, or null
   */
	public IEOtherDeviceTN getFirstOtherDeviceTn() {
		return getNthOtherDeviceTn(0);
	}

  /**
   * Find the nth instance in the messages of IEOtherDeviceTN.
   *
   * @param n the instance wanted
   * @return the nth instance in the messages of IEOtherDeviceTN, or null
   */
	public IEOtherDeviceTN getNthOtherDeviceTn(int n) {
		// Zero-based n counts only IEOtherDeviceTN entries; a null list or out-of-range n gives
		// null.
		int found = 0;
		if (this.messages != null) {
			for (Iterator i = this.messages.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement) i.next();
				if (el instanceof IEOtherDeviceTN) {
					if (found == n) {
						return (IEOtherDeviceTN) el;
					}
					found++;
				}
			}
		}
		return null;
	}

  /**
   * Find the first instance in the messages of TransferredPartyNumber.
   *
   * @return the first instance in the messages of TransferredPartyNumber, or null
   */
	public TransferredPartyNumber getFirstTransferredPartyNumber() {
		return getNthTransferredPartyNumber(0);
	}

  /**
   * Find the nth instance in the messages of TransferredPartyNumber.
   *
   * @param n the instance wanted
   * @return the nth instance in the messages of TransferredPartyNumber, or null
   */
	public TransferredPartyNumber getNthTransferredPartyNumber(int n) {
		// Zero-based n counts only TransferredPartyNumber entries; a null list or out-of-range n
		// gives null.
		int found = 0;
		if (this.messages != null) {
			for (Iterator i = this.messages.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement) i.next();
				if (el instanceof TransferredPartyNumber) {
					if (found == n) {
						return (TransferredPartyNumber) el;
					}
					found++;
				}
			}
		}
		return null;
	}

  /**
   * Find the first instance in the messages of AssociatedDnList.
   *
   * @return the first instance in the messages of AssociatedDnList, or null
   */
	public AssociatedDnList getFirstAssociatedDnList() {
		return getNthAssociatedDnList(0);
	}

  /**
   * Find the nth instance in the messages of AssociatedDnList.
   *
   * @param n the instance wanted
   * @return the nth instance in the messages of AssociatedDnList, or null
   */
	public AssociatedDnList getNthAssociatedDnList(int n) {
		// Zero-based n counts only AssociatedDnList entries; a null list or out-of-range n gives
		// null.
		int found = 0;
		if (this.messages != null) {
			for (Iterator i = this.messages.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement) i.next();
				if (el instanceof AssociatedDnList) {
					if (found == n) {
						return (AssociatedDnList) el;
					}
					found++;
				}
			}
		}
		return null;
	}

  /**
   * Find the first instance in the messages of IeApplicationProtocol.
   *
   * @return the first instance in the messages of IeApplicationProtocol, or null
   */
	public IeApplicationProtocol getFirstApplicationProtocol() {
		return getNthApplicationProtocol(0);
	}

  /**
   * Find the nth instance in the messages of IeApplicationProtocol.
   *
   * @param n the instance wanted
   * @return the nth instance in the messages of IeApplicationProtocol, or null
   */
	public IeApplicationProtocol getNthApplicationProtocol(int n) {
		// Zero-based n counts only IeApplicationProtocol entries; a null list or out-of-range n
		// gives null.
		int found = 0;
		if (this.messages != null) {
			for (Iterator i = this.messages.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement) i.next();
				if (el instanceof IeApplicationProtocol) {
					if (found == n) {
						return (IeApplicationProtocol) el;
					}
					found++;
				}
			}
		}
		return null;
	}

  /**
   * Find the first instance in the messages of ApplicationIdElement.
   *
   * @return the first instance in the messages of ApplicationIdElement, or null
   */
	public ApplicationIdElement getFirstApplicationId() {
		return getNthApplicationId(0);
	}

  /**
   * Find the nth instance in the messages of ApplicationIdElement.
   *
   * @param n the instance wanted
   * @return the nth instance in the messages of ApplicationIdElement, or null
   */
	public ApplicationIdElement getNthApplicationId(int n) {
		// Zero-based n counts only ApplicationIdElement entries; a null list or out-of-range n
		// gives null.
		int found = 0;
		if (this.messages != null) {
			for (Iterator i = this.messages.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement) i.next();
				if (el instanceof ApplicationIdElement) {
					if (found == n) {
						return (ApplicationIdElement) el;
					}
					found++;
				}
			}
		}
		return null;
	}

  /**
   * Find the first instance in the messages of IEHostName.
   *
   * @return the first instance in the messages of IEHostName, or null
   */
	public IEHostName getFirstHostName() {
		return getNthHostName(0);
	}

  /**
   * Find the nth instance in the messages of IEHostName.
   *
   * @param n the instance wanted
   * @return the nth instance in the messages of IEHostName, or null
   */
	public IEHostName getNthHostName(int n) {
		// Zero-based n counts only IEHostName entries; a null list or out-of-range n gives null.
		int found = 0;
		if (this.messages != null) {
			for (Iterator i = this.messages.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement) i.next();
				if (el instanceof IEHostName) {
					if (found == n) {
						return (IEHostName) el;
					}
					found++;
				}
			}
		}
		return null;
	}

  /**
   * Find the first instance in the messages of ServiceIdList.
   *
   * @return the first instance in the messages of ServiceIdList, or null
   */
	public ServiceIdList getFirstServiceIdList() {
		return getNthServiceIdList(0);
	}

  /**
   * Find the nth instance in the messages of ServiceIdList.
   *
   * @param n the instance wanted
   * @return the nth instance in the messages of ServiceIdList, or null
   */
	public ServiceIdList getNthServiceIdList(int n) {
		// Zero-based n counts only ServiceIdList entries; a null list or out-of-range n gives
		// null.
		int found = 0;
		if (this.messages != null) {
			for (Iterator i = this.messages.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement) i.next();
				if (el instanceof ServiceIdList) {
					if (found == n) {
						return (ServiceIdList) el;
					}
					found++;
				}
			}
		}
		return null;
	}

  /**
   * Find the first instance in the messages of MachineName.
   *
   * @return the first instance in the messages of MachineName, or null
   */
	public MachineName getFirstMachineName() {
		return getNthMachineName(0);
	}

  /**
   * Find the nth instance in the messages of MachineName.
   *
   * @param n the instance wanted
   * @return the nth instance in the messages of MachineName, or null
   */
	public MachineName getNthMachineName(int n) {
		// Zero-based n counts only MachineName entries; a null list or out-of-range n gives null.
		int found = 0;
		if (this.messages != null) {
			for (Iterator i = this.messages.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement) i.next();
				if (el instanceof MachineName) {
					if (found == n) {
						return (MachineName) el;
					}
					found++;
				}
			}
		}
		return null;
	}

  /**
   * Find the first instance in the messages of CustomerName.
   *
   * @return the first instance in the messages of CustomerName, or null
   */
	public CustomerName getFirstCustomerName() {
		return getNthCustomerName(0);
	}

  /**
   * Find the nth instance in the messages of CustomerName.
   *
   * @param n the instance wanted
   * @return the nth instance in the messages of CustomerName, or null
   */
	public CustomerName getNthCustomerName(int n) {
		// Zero-based n counts only CustomerName entries; a null list or out-of-range n gives null.
		int found = 0;
		if (this.messages != null) {
			for (Iterator i = this.messages.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement) i.next();
				if (el instanceof CustomerName) {
					if (found == n) {
						return (CustomerName) el;
					}
					found++;
				}
			}
		}
		return null;
	}

  /**
   * Find the first instance in the messages of CallType.
   *
   * @return the first instance in the messages of CallType, or null
   */
	public CallType getFirstCallType() {
		return getNthCallType(0);
	}

  /**
   * Find the nth instance in the messages of CallType.
   *
   * @param n the instance wanted
   * @return the nth instance in the messages of CallType, or null
   */
	public CallType getNthCallType(int n) {
		// Zero-based n counts only CallType entries; a null list or out-of-range n gives null.
		int found = 0;
		if (this.messages != null) {
			for (Iterator i = this.messages.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement) i.next();
				if (el instanceof CallType) {
					if (found == n) {
						return (CallType) el;
					}
					found++;
				}
			}
		}
		return null;
	}

  /**
   * Find the first instance in the messages of DeviceType.
   *
   * @return the first instance in the messages of DeviceType, or null
   */
	public DeviceType getFirstDeviceType() {
		return getNthDeviceType(0);
	}

  /**
   * Find the nth instance in the messages of DeviceType.
   *
   * @param n the instance wanted
   * @return the nth instance in the messages of DeviceType, or null
   */
	public DeviceType getNthDeviceType(int n) {
		// Zero-based n counts only DeviceType entries; a null list or out-of-range n gives null.
		int found = 0;
		if (this.messages != null) {
			for (Iterator i = this.messages.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement) i.next();
				if (el instanceof DeviceType) {
					if (found == n) {
						return (DeviceType) el;
					}
					found++;
				}
			}
		}
		return null;
	}

  /**
   * Find the first instance in the messages of CallManner.
   *
   * @return the first instance in the messages of CallManner, or null
   */
	public CallManner getFirstCallManner() {
		return getNthCallManner(0);
	}

  /**
   * Find the nth instance in the messages of CallManner.
   *
   * @param n the instance wanted
   * @return the nth instance in the messages of CallManner, or null
   */
	public CallManner getNthCallManner(int n) {
		// Zero-based n counts only CallManner entries; a null list or out-of-range n gives null.
		int found = 0;
		if (this.messages != null) {
			for (Iterator i = this.messages.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement) i.next();
				if (el instanceof CallManner) {
					if (found == n) {
						return (CallManner) el;
					}
					found++;
				}
			}
		}
		return null;
	}

  /**
   * Find the first instance in the messages of IEAgentID.
   *
   * @return the first instance in the messages of IEAgentID, or null
   */
	public IEAgentID getFirstAgentId() {
		return getNthAgentId(0);
	}

  /**
   * Find the nth instance in the messages of IEAgentID.
   *
   * @param n the instance wanted
   * @return the nth instance in the messages of IEAgentID, or null
   */
	public IEAgentID getNthAgentId(int n) {
		// Zero-based n counts only IEAgentID entries; a null list or out-of-range n gives null.
		int found = 0;
		if (this.messages != null) {
			for (Iterator i = this.messages.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement) i.next();
				if (el instanceof IEAgentID) {
					if (found == n) {
						return (IEAgentID) el;
					}
					found++;
				}
			}
		}
		return null;
	}

  /**
   * Find the first instance in the messages of CallForwardDn.
   *
   * @return the first instance in the messages of CallForwardDn, or null
   */
	public CallForwardDn getFirstCallForwardDn() {
		return getNthCallForwardDn(0);
	}

  /**
   * Find the nth instance in the messages of CallForwardDn.
   *
   * @param n the instance wanted
   * @return the nth instance in the messages of CallForwardDn, or null
   */
	public CallForwardDn getNthCallForwardDn(int n) {
		// Zero-based n counts only CallForwardDn entries; a null list or out-of-range n gives
		// null.
		int found = 0;
		if (this.messages != null) {
			for (Iterator i = this.messages.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement) i.next();
				if (el instanceof CallForwardDn) {
					if (found == n) {
						return (CallForwardDn) el;
					}
					found++;
				}
			}
		}
		return null;
	}

  /**
   * Find the first instance in the messages of DirectoryNumber.
   *
   * @return the first instance in the messages of DirectoryNumber, or null
   */
	public DirectoryNumber getFirstDirectoryNumber() {
		return getNthDirectoryNumber(0);
	}

  /**
   * Find the nth instance in the messages of DirectoryNumber.
   *
   * @param n the instance wanted
   * @return the nth instance in the messages of DirectoryNumber, or null
   */
	public DirectoryNumber getNthDirectoryNumber(int n) {
		// Zero-based n counts only DirectoryNumber entries; a null list or out-of-range n gives
		// null.
		int found = 0;
		if (this.messages != null) {
			for (Iterator i = this.messages.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement) i.next();
				if (el instanceof DirectoryNumber) {
					if (found == n) {
						return (DirectoryNumber) el;
					}
					found++;
				}
			}
		}
		return null;
	}

  /**
   * Find the first instance in the messages of PositionIdElement.
   *
   * @return the first instance in the messages of PositionIdElement, or null
   */
	public PositionIdElement getFirstPositionId() {
		return getNthPositionId(0);
	}

  /**
   * Find the nth instance in the messages of PositionIdElement.
   *
   * @param n the instance wanted
   * @return the nth instance in the messages of PositionIdElement, or null
   */
	public PositionIdElement getNthPositionId(int n) {
		// Zero-based n counts only PositionIdElement entries; a null list or out-of-range n gives
		// null.
		int found = 0;
		if (this.messages != null) {
			for (Iterator i = this.messages.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement) i.next();
				if (el instanceof PositionIdElement) {
					if (found == n) {
						return (PositionIdElement) el;
					}
					found++;
				}
			}
		}
		return null;
	}

  /**
   * Find the first instance in the messages of IETransferredPartyDNIS.
   *
   * @return the first instance in the messages of IETransferredPartyDNIS, or null
   */
	public IETransferredPartyDNIS getFirstTransferredPartyDnis() {
		return getNthTransferredPartyDnis(0);
	}

  /**
   * Find the nth instance in the messages of IETransferredPartyDNIS.
   *
   * @param n the instance wanted
   * @return the nth instance in the messages of IETransferredPartyDNIS, or null
   */
	public IETransferredPartyDNIS getNthTransferredPartyDnis(int n) {
		// Zero-based n counts only IETransferredPartyDNIS entries; a null list or out-of-range n
		// gives null.
		int found = 0;
		if (this.messages != null) {
			for (Iterator i = this.messages.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement) i.next();
				if (el instanceof IETransferredPartyDNIS) {
					if (found == n) {
						return (IETransferredPartyDNIS) el;
					}
					found++;
				}
			}
		}
		return null;
	}

  /**
   * Find the first instance in the messages of IEPolling.
   *
   * @return the first instance in the messages of IEPolling, or null
   */
	public IEPolling getFirstPolling() {
		return getNthPolling(0);
	}

  /**
   * Find the nth instance in the messages of IEPolling.
   *
   * @param n the instance wanted
   * @return the nth instance in the messages of IEPolling, or null
   */
	public IEPolling getNthPolling(int n) {
		// Zero-based n counts only IEPolling entries; a null list or out-of-range n gives null.
		int found = 0;
		if (this.messages != null) {
			for (Iterator i = this.messages.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement) i.next();
				if (el instanceof IEPolling) {
					if (found == n) {
						return (IEPolling) el;
					}
					found++;
				}
			}
		}
		return null;
	}

  /**
   * Find the first instance in the messages of IERouteMember.
   *
   * @return the first instance in the messages of IERouteMember, or null
   */
	public IERouteMember getFirstRouteMember() {
		return getNthRouteMember(0);
	}

  /**
   * Find the nth instance in the messages of IERouteMember.
   *
   * @param n the instance wanted
   * @return the nth instance in the messages of IERouteMember, or null
   */
	public IERouteMember getNthRouteMember(int n) {
		// Zero-based n counts only IERouteMember entries; a null list or out-of-range n gives
		// null.
		int found = 0;
		if (this.messages != null) {
			for (Iterator i = this.messages.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement) i.next();
				if (el instanceof IERouteMember) {
					if (found == n) {
						return (IERouteMember) el;
					}
					found++;
				}
			}
		}
		return null;
	}

  /**
   * Find the first instance in the messages of IEControlledDn.
   *
   * @return the first instance in the messages of IEControlledDn, or null
   */
	public IEControlledDn getFirstControlledDn() {
		return getNthControlledDn(0);
	}

  /**
   * Find the nth instance in the messages of IEControlledDn.
   *
   * @param n the instance wanted
   * @return the nth instance in the messages of IEControlledDn, or null
   */
	public IEControlledDn getNthControlledDn(int n) {
		// Zero-based n counts only IEControlledDn entries; a null list or out-of-range n gives
		// null.
		int found = 0;
		if (this.messages != null) {
			for (Iterator i = this.messages.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement) i.next();
				if (el instanceof IEControlledDn) {
					if (found == n) {
						return (IEControlledDn) el;
					}
					found++;
				}
			}
		}
		return null;
	}

  /**
   * Find the first instance in the messages of DnisElement.
   *
   * @return the first instance in the messages of DnisElement, or null
   */
	public DnisElement getFirstDnis() {
		return getNthDnis(0);
	}

  /**
   * Find the nth instance in the messages of DnisElement.
   *
   * @param n the instance wanted
   * @return the nth instance in the messages of DnisElement, or null
   */
	public DnisElement getNthDnis(int n) {
		// Zero-based n counts only DnisElement entries; a null list or out-of-range n gives null.
		int found = 0;
		if (this.messages != null) {
			for (Iterator i = this.messages.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement) i.next();
				if (el instanceof DnisElement) {
					if (found == n) {
						return (DnisElement) el;
					}
					found++;
				}
			}
		}
		return null;
	}

  /**
   * Find the first instance in the messages of CallStatus.
   *
   * @return the first instance in the messages of CallStatus, or null
   */
	public CallStatus getFirstCallStatus() {
		return getNthCallStatus(0);
	}

  /**
   * Find the nth instance in the messages of CallStatus.
   *
   * @param n the instance wanted
   * @return the nth instance in the messages of CallStatus, or null
   */
	public CallStatus getNthCallStatus(int n) {
		// Zero-based n counts only CallStatus entries; a null list or out-of-range n gives null.
		int found = 0;
		if (this.messages != null) {
			for (Iterator i = this.messages.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement) i.next();
				if (el instanceof CallStatus) {
					if (found == n) {
						return (CallStatus) el;
					}
					found++;
				}
			}
		}
		return null;
	}

  /**
   * Find the first instance in the messages of IEResource.
   *
   * @return the first instance in the messages of IEResource, or null
   */
	public IEResource getFirstResource() {
		return getNthResource(0);
	}

  /**
   * Find the nth instance in the messages of IEResource.
   *
   * @param n the instance wanted
   * @return the nth instance in the messages of IEResource, or null
   */
	public IEResource getNthResource(int n) {
		// Zero-based n counts only IEResource entries; a null list or out-of-range n gives null.
		int found = 0;
		if (this.messages != null) {
			for (Iterator i = this.messages.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement) i.next();
				if (el instanceof IEResource) {
					if (found == n) {
						return (IEResource) el;
					}
					found++;
				}
			}
		}
		return null;
	}

  /**
   * Find the first instance in the messages of ExtraFieldsElement.
   *
   * @return the first instance in the messages of ExtraFieldsElement, or null
   */
	public ExtraFieldsElement getFirstExtraFields() {
		return getNthExtraFields(0);
	}

  /**
   * Find the nth instance in the messages of ExtraFieldsElement.
   *
   * @param n the instance wanted
   * @return the nth instance in the messages of ExtraFieldsElement, or null
   */
	public ExtraFieldsElement getNthExtraFields(int n) {
		// Zero-based n counts only ExtraFieldsElement entries; a null list or out-of-range n gives
		// null.
		int found = 0;
		if (this.messages != null) {
			for (Iterator i = this.messages.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement) i.next();
				if (el instanceof ExtraFieldsElement) {
					if (found == n) {
						return (ExtraFieldsElement) el;
					}
					found++;
				}
			}
		}
		return null;
	}

  /**
   * Find the first instance in the messages of UnknownElements.
   *
   * @return the first instance in the messages of UnknownElements, or null
   */
	public UnknownElements getFirstUnknownElements() {
		return getNthUnknownElements(0);
	}

  /**
   * Find the nth instance in the messages of UnknownElements.
   *
   * @param n the instance wanted
   * @return the nth instance in the messages of UnknownElements, or null
   */
	public UnknownElements getNthUnknownElements(int n) {
		// Zero-based n counts only UnknownElements entries; a null list or out-of-range n gives
		// null.
		int found = 0;
		if (this.messages != null) {
			for (Iterator i = this.messages.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement) i.next();
				if (el instanceof UnknownElements) {
					if (found == n) {
						return (UnknownElements) el;
					}
					found++;
				}
			}
		}
		return null;
	}

	public byte[] encode() {
		// Three fixed header bytes with no length field, then each element's encoding back to back
		// in list order; toString shows these same bytes in hex. With no messages only these three
		// bytes are produced.
		byte[] header = {16, 2, 0};
		byte[] body = ByteUtil.concat(new byte[0], encodeMessages());
		int length = body.length + header.length;
		return ByteUtil.concat(ByteUtil.concat(new byte[0], header), body);
	}

	public int decode(byte[] in) {
		return decodeAt(in, 0);
	}

  /**
   * The input must hold at least offset + 3 bytes, or the body array gets a negative size and
   * NegativeArraySizeException is thrown. The header bytes themselves are not checked.
   */
  public int decodeAt(byte[] in, int offset) {
    int a = offset;
    // skip the three header bytes; the body runs to the end of the input
    int extract = offset + 3;
    int headerLength = 3;
		// Copy the body so elements decode from position 0 of their own array.
		byte[] interm = new byte[in.length - extract];
		for (int i = 0; i < interm.length; i++) {
			interm[i] = in[extract++];
		}
		int pos = 0;
						int end = pos + decodeMessages(interm, pos);
    // Reports the whole remainder, in.length - offset, as consumed, however many bytes the
    // elements actually used.
    return extract - a;
  }
	
  private byte[] encodeMessages() {
		// Unloaded or null messages encode as nothing, leaving just the header in encode.
		if (!loaded) return new byte[0];
    byte[] all = new byte[0];
    if (messages == null) return all;
    for (Iterator i = messages.iterator(); i.hasNext();) {
        TlvElement  m = (TlvElement) i.next();
      all = ByteUtil.concat(all, m.encode());
    }
    return all;
	}
	
	/**
	 * Decode bytes in a list of message objects.
	 * @param in the input bytes.
	 * @param offset starting pos in input.
	 * @return number of bytes decoded.
	 */
	private int decodeMessages(byte[] in, int offset) {
 		   int result = 0;
 		   // A fresh list replaces earlier contents, so decoding twice does not merge results, and
 		   // a list passed to setMessages is left untouched.
 		   this.messages = new LinkedList();
		   this.loaded = true;
		   boolean more = true;
		   while (more) {
		   	 // Decoding stops at the first position where the factory yields null. Each element's
		   	 // decodeAt result moves the position on, so every element must consume at least one
		   	 // byte or the same position is read again.
		   	 TlvElement elem = ElementFactory.createElement(in, result + offset);
				if (elem == null) {
					more = false;
				}
				else {
					int act = elem.decodeAt(in, result + offset);
                    result += act;
					this.messages.add(elem);
				}
		   }
    // Total bytes the elements consumed, which can be less than the body if the factory stops
    // early.
    return result;
		}

  public String toString() {
    String result =
      "SFLoginResp [10:02:00]" +
       "";
    return result;
  }

  public String getDescription() {
    return "";
  }

  public String getLabel() {
    String result = "\n";
    result = result + dump(0);
    return result;
  }

  /**
   * Each level indents by two spaces; child elements are dumped one level deeper under the header
   * line, and skipped while messages is null.
   */
  public String dump(int ind) {
    String p = "";
    for (int i = 0; i < ind; i++) {
      p = p + "  ";
    }
    String result = p + "SFLoginResp [10:02:00]";
    result += "\n";
    if (this.loaded && this.messages != null) {
      for (Iterator i = this.messages.iterator(); i.hasNext(); ) {
        TlvElement sub = (TlvElement) i.next();
        result += sub.dump(ind + 1);
      }
    }
    return result;
  }

  public static String unitSuffix(SfLoginResponse value) {
    return "";
  }

}
