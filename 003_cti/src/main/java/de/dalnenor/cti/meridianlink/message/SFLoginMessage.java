package de.dalnenor.cti.meridianlink.message;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * SFLogin message [10:01:00]: a 3 byte header followed by a list of tlv elements.
 */

public class SFLoginMessage implements MessageConstants, InformationElement {


	/**
	 * Holds the TlvElement children in list order. encode writes them in that order and the
	 * indexed getters search it from the front.
	 */
	private List children;
	private boolean pendingChanges = false;
	private boolean childrenEnabled = true;

	/**
	 * set list of children for SFLoginMessage
	 */
	public void setChildren(List children) {
		// Stores the caller's list itself, not a copy, so later changes to that list show up in
		// encode and dump.
		this.children = children;
		this.childrenEnabled = true;
	}


	/**
	 * get list of children for SFLoginMessage
	 */
	public List getChildren() {
		// Returns the live list, or null before setChildren or decode has run.
		return children;
	}


	/**
	 * get iterator for list of children of SFLoginMessage
	 */
	public Iterator childIterator() {
		// Throws NullPointerException while children is still null. The indexed getters check for
		// null instead.
		return children.iterator();
	}



  /**
   * convenience method, to get first IECause element in SFLoginMessage
   */
  public IECause getFirstIECause() {
    return getIECauseAt(0);
  }


  	/**
   	 * get element nr n of type IECause in SFLoginMessage
   	 * @param n 0 (=first), 1, 2, ...
   	 */
   	public IECause getIECauseAt(int n) { 
   	  // n counts IECause elements only, not list positions. With children [ResultElement, IECause,
   	  // IECause], n = 1 returns the third child.
   	  int cn = 0;
   	  IECause u = null;
   		if(children != null) {
   	  	for(Iterator i = children.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement)i.next();
				if(el instanceof IECause) {
					if(cn == n) {
						u = (IECause)el;
						break;
					} else {
						cn++;
					}
				}
      }
      
    }
    return(u);
	}
  

  /**
   * convenience method, to get first ResultElement element in SFLoginMessage
   */
  public ResultElement getFirstResultElement() {
    return getResultElementAt(0);
  }


  	/**
   	 * get element nr n of type ResultElement in SFLoginMessage
   	 * @param n 0 (=first), 1, 2, ...
   	 */
   	public ResultElement getResultElementAt(int n) { 
   	  // Returns null when children is null, when n is negative, or when fewer than n + 1
   	  // ResultElement entries exist.
   	  int cn = 0;
   	  ResultElement u = null;
   		if(children != null) {
   	  	for(Iterator i = children.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement)i.next();
				if(el instanceof ResultElement) {
					if(cn == n) {
						u = (ResultElement)el;
						break;
					} else {
						cn++;
					}
				}
      }
      
    }
    return(u);
	}
  

  /**
   * convenience method, to get first ThisDeviceDn element in SFLoginMessage
   */
  public ThisDeviceDn getFirstThisDeviceDn() {
    return getThisDeviceDnAt(0);
  }


  	/**
   	 * get element nr n of type ThisDeviceDn in SFLoginMessage
   	 * @param n 0 (=first), 1, 2, ...
   	 */
   	public ThisDeviceDn getThisDeviceDnAt(int n) { 
   	  // instanceof also matches subclasses of ThisDeviceDn, so those count toward n too.
   	  int cn = 0;
   	  ThisDeviceDn u = null;
   		if(children != null) {
   	  	for(Iterator i = children.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement)i.next();
				if(el instanceof ThisDeviceDn) {
					if(cn == n) {
						u = (ThisDeviceDn)el;
						break;
					} else {
						cn++;
					}
				}
      }
      
    }
    return(u);
	}
  

  /**
   * convenience method, to get first OriginationAddr element in SFLoginMessage
   */
  public OriginationAddr getFirstOriginationAddr() {
    return getOriginationAddrAt(0);
  }


  	/**
   	 * get element nr n of type OriginationAddr in SFLoginMessage
   	 * @param n 0 (=first), 1, 2, ...
   	 */
   	public OriginationAddr getOriginationAddrAt(int n) { 
   	  // The scan stops at the match, so entries after it are never looked at.
   	  int cn = 0;
   	  OriginationAddr u = null;
   		if(children != null) {
   	  	for(Iterator i = children.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement)i.next();
				if(el instanceof OriginationAddr) {
					if(cn == n) {
						u = (OriginationAddr)el;
						break;
					} else {
						cn++;
					}
				}
      }
      
    }
    return(u);
	}
  

  /**
   * convenience method, to get first DestinationAddr element in SFLoginMessage
   */
  public DestinationAddr getFirstDestinationAddr() {
    return getDestinationAddrAt(0);
  }


  	/**
   	 * get element nr n of type DestinationAddr in SFLoginMessage
   	 * @param n 0 (=first), 1, 2, ...
   	 */
   	public DestinationAddr getDestinationAddrAt(int n) { 
   	  // A negative n never equals cn, so the whole list is walked and null comes back.
   	  int cn = 0;
   	  DestinationAddr u = null;
   		if(children != null) {
   	  	for(Iterator i = children.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement)i.next();
				if(el instanceof DestinationAddr) {
					if(cn == n) {
						u = (DestinationAddr)el;
						break;
					} else {
						cn++;
					}
				}
      }
      
    }
    return(u);
	}
  

  /**
   * convenience method, to get first ThisDeviceStatus element in SFLoginMessage
   */
  public ThisDeviceStatus getFirstThisDeviceStatus() {
    return getThisDeviceStatusAt(0);
  }


  	/**
   	 * get element nr n of type ThisDeviceStatus in SFLoginMessage
   	 * @param n 0 (=first), 1, 2, ...
   	 */
   	public ThisDeviceStatus getThisDeviceStatusAt(int n) { 
   	  // The order follows the list as decoded or set. getFirstThisDeviceStatus is the n = 0 case.
   	  int cn = 0;
   	  ThisDeviceStatus u = null;
   		if(children != null) {
   	  	for(Iterator i = children.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement)i.next();
				if(el instanceof ThisDeviceStatus) {
					if(cn == n) {
						u = (ThisDeviceStatus)el;
						break;
					} else {
						cn++;
					}
				}
      }
      
    }
    return(u);
	}
  

  /**
   * convenience method, to get first OtherDeviceDn element in SFLoginMessage
   */
  public OtherDeviceDn getFirstOtherDeviceDn() {
    return getOtherDeviceDnAt(0);
  }


  	/**
   	 * get element nr n of type OtherDeviceDn in SFLoginMessage
   	 * @param n 0 (=first), 1, 2, ...
   	 */
   	public OtherDeviceDn getOtherDeviceDnAt(int n) { 
   	  // Each call walks the list from the start, so reading every OtherDeviceDn by rising n costs
   	  // quadratic time in the list length.
   	  int cn = 0;
   	  OtherDeviceDn u = null;
   		if(children != null) {
   	  	for(Iterator i = children.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement)i.next();
				if(el instanceof OtherDeviceDn) {
					if(cn == n) {
						u = (OtherDeviceDn)el;
						break;
					} else {
						cn++;
					}
				}
      }
      
    }
    return(u);
	}
  

  /**
   * convenience method, to get first TransferredPartyDN element in SFLoginMessage
   */
  public TransferredPartyDN getFirstTransferredPartyDN() {
    return getTransferredPartyDNAt(0);
  }


  	/**
   	 * get element nr n of type TransferredPartyDN in SFLoginMessage
   	 * @param n 0 (=first), 1, 2, ...
   	 */
   	public TransferredPartyDN getTransferredPartyDNAt(int n) { 
   	  // Only TransferredPartyDN entries advance cn. Entries of other types are passed over without
   	  // counting.
   	  int cn = 0;
   	  TransferredPartyDN u = null;
   		if(children != null) {
   	  	for(Iterator i = children.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement)i.next();
				if(el instanceof TransferredPartyDN) {
					if(cn == n) {
						u = (TransferredPartyDN)el;
						break;
					} else {
						cn++;
					}
				}
      }
      
    }
    return(u);
	}
  

  /**
   * convenience method, to get first CallID element in SFLoginMessage
   */
  public IECallID getFirstCallID() {
    return getCallIDAt(0);
  }


  	/**
   	 * get element nr n of type CallID in SFLoginMessage
   	 * @param n 0 (=first), 1, 2, ...
   	 */
   	public IECallID getCallIDAt(int n) { 
   	  // Returns null rather than throwing when no IECallID exists at index n, so callers must
   	  // check the result.
   	  int cn = 0;
   	  IECallID u = null;
   		if(children != null) {
   	  	for(Iterator i = children.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement)i.next();
				if(el instanceof IECallID) {
					if(cn == n) {
						u = (IECallID)el;
						break;
					} else {
						cn++;
					}
				}
      }
      
    }
    return(u);
	}
  

  /**
   * convenience method, to get first TransferredPartyCallId element in SFLoginMessage
   */
  public TransferredPartyCallId getFirstTransferredPartyCallId() {
    return getTransferredPartyCallIdAt(0);
  }


  	/**
   	 * get element nr n of type TransferredPartyCallId in SFLoginMessage
   	 * @param n 0 (=first), 1, 2, ...
   	 */
   	public TransferredPartyCallId getTransferredPartyCallIdAt(int n) { 
   	  // Every child is cast to TlvElement before the type test, so a non-TlvElement entry ahead of
   	  // the match throws ClassCastException.
   	  int cn = 0;
   	  TransferredPartyCallId u = null;
   		if(children != null) {
   	  	for(Iterator i = children.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement)i.next();
				if(el instanceof TransferredPartyCallId) {
					if(cn == n) {
						u = (TransferredPartyCallId)el;
						break;
					} else {
						cn++;
					}
				}
      }
      
    }
    return(u);
	}
  

  /**
   * convenience method, to get first ConferencedPartyCallId element in SFLoginMessage
   */
  public ConferencedPartyCallId getFirstConferencedPartyCallId() {
    return getConferencedPartyCallIdAt(0);
  }


  	/**
   	 * get element nr n of type ConferencedPartyCallId in SFLoginMessage
   	 * @param n 0 (=first), 1, 2, ...
   	 */
   	public ConferencedPartyCallId getConferencedPartyCallIdAt(int n) { 
   	  // With three ConferencedPartyCallId entries, n = 2 returns the last one and n = 3 returns
   	  // null.
   	  int cn = 0;
   	  ConferencedPartyCallId u = null;
   		if(children != null) {
   	  	for(Iterator i = children.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement)i.next();
				if(el instanceof ConferencedPartyCallId) {
					if(cn == n) {
						u = (ConferencedPartyCallId)el;
						break;
					} else {
						cn++;
					}
				}
      }
      
    }
    return(u);
	}
  

  /**
   * convenience method, to get first NetworkCallId element in SFLoginMessage
   */
  public NetworkCallIdElement getFirstNetworkCallIdElement() {
    return getNetworkCallIdElementAt(0);
  }


  	/**
   	 * get element nr n of type NetworkCallIdElement in SFLoginMessage
   	 * @param n 0 (=first), 1, 2, ...
   	 */
   	public NetworkCallIdElement getNetworkCallIdElementAt(int n) { 
   	  // decodeChildren keeps duplicates, so several NetworkCallIdElement entries can exist and n
   	  // selects among them.
   	  int cn = 0;
   	  NetworkCallIdElement u = null;
   		if(children != null) {
   	  	for(Iterator i = children.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement)i.next();
				if(el instanceof NetworkCallIdElement) {
					if(cn == n) {
						u = (NetworkCallIdElement)el;
						break;
					} else {
						cn++;
					}
				}
      }
      
    }
    return(u);
	}
  

  /**
   * convenience method, to get first NetworkTransferCallID element in SFLoginMessage
   */
  public IENetworkTransferCallID getFirstNetworkTransferCallID() {
    return getNetworkTransferCallIDAt(0);
  }


  	/**
   	 * get element nr n of type NetworkTransferCallID in SFLoginMessage
   	 * @param n 0 (=first), 1, 2, ...
   	 */
   	public IENetworkTransferCallID getNetworkTransferCallIDAt(int n) { 
   	  // The list is only read here, so this lookup has no effect on encode output.
   	  int cn = 0;
   	  IENetworkTransferCallID u = null;
   		if(children != null) {
   	  	for(Iterator i = children.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement)i.next();
				if(el instanceof IENetworkTransferCallID) {
					if(cn == n) {
						u = (IENetworkTransferCallID)el;
						break;
					} else {
						cn++;
					}
				}
      }
      
    }
    return(u);
	}
  

  /**
   * convenience method, to get first TimeStamp element in SFLoginMessage
   */
  public TimeStamp getFirstTimeStamp() {
    return getTimeStampAt(0);
  }


  	/**
   	 * get element nr n of type TimeStamp in SFLoginMessage
   	 * @param n 0 (=first), 1, 2, ...
   	 */
   	public TimeStamp getTimeStampAt(int n) { 
   	  // Null is also returned before any decode or setChildren call, while children is still null.
   	  int cn = 0;
   	  TimeStamp u = null;
   		if(children != null) {
   	  	for(Iterator i = children.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement)i.next();
				if(el instanceof TimeStamp) {
					if(cn == n) {
						u = (TimeStamp)el;
						break;
					} else {
						cn++;
					}
				}
      }
      
    }
    return(u);
	}
  

  /**
   * convenience method, to get first CallEvent element in SFLoginMessage
   */
  public CallEvent getFirstCallEvent() {
    return getCallEventAt(0);
  }


  	/**
   	 * get element nr n of type CallEvent in SFLoginMessage
   	 * @param n 0 (=first), 1, 2, ...
   	 */
   	public CallEvent getCallEventAt(int n) { 
   	  // cn grows only on a CallEvent that is not the one asked for, so it equals the number of
   	  // CallEvent entries skipped so far.
   	  int cn = 0;
   	  CallEvent u = null;
   		if(children != null) {
   	  	for(Iterator i = children.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement)i.next();
				if(el instanceof CallEvent) {
					if(cn == n) {
						u = (CallEvent)el;
						break;
					} else {
						cn++;
					}
				}
      }
      
    }
    return(u);
	}
  

  /**
   * convenience method, to get first ConnectionStatus element in SFLoginMessage
   */
  public ConnectionStatus getFirstConnectionStatus() {
    return getConnectionStatusAt(0);
  }


  	/**
   	 * get element nr n of type ConnectionStatus in SFLoginMessage
   	 * @param n 0 (=first), 1, 2, ...
   	 */
   	public ConnectionStatus getConnectionStatusAt(int n) { 
   	  // With no ConnectionStatus present, every n gives null, including 0.
   	  int cn = 0;
   	  ConnectionStatus u = null;
   		if(children != null) {
   	  	for(Iterator i = children.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement)i.next();
				if(el instanceof ConnectionStatus) {
					if(cn == n) {
						u = (ConnectionStatus)el;
						break;
					} else {
						cn++;
					}
				}
      }
      
    }
    return(u);
	}
  

  /**
   * convenience method, to get first IEOriginationTN element in SFLoginMessage
   */
  public IEOriginationTN getFirstIEOriginationTN() {
    return getIEOriginationTNAt(0);
  }


  	/**
   	 * get element nr n of type IEOriginationTN in SFLoginMessage
   	 * @param n 0 (=first), 1, 2, ...
   	 */
   	public IEOriginationTN getIEOriginationTNAt(int n) { 
   	  // Position among IEOriginationTN entries is the wire order that decodeChildren produced.
   	  int cn = 0;
   	  IEOriginationTN u = null;
   		if(children != null) {
   	  	for(Iterator i = children.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement)i.next();
				if(el instanceof IEOriginationTN) {
					if(cn == n) {
						u = (IEOriginationTN)el;
						break;
					} else {
						cn++;
					}
				}
      }
      
    }
    return(u);
	}
  

  /**
   * convenience method, to get first IEDestinationTN element in SFLoginMessage
   */
  public IEDestinationTN getFirstIEDestinationTN() {
    return getIEDestinationTNAt(0);
  }


  	/**
   	 * get element nr n of type IEDestinationTN in SFLoginMessage
   	 * @param n 0 (=first), 1, 2, ...
   	 */
   	public IEDestinationTN getIEDestinationTNAt(int n) { 
   	  // A match at index n ends the loop at once, so later IEDestinationTN entries are never
   	  // examined.
   	  int cn = 0;
   	  IEDestinationTN u = null;
   		if(children != null) {
   	  	for(Iterator i = children.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement)i.next();
				if(el instanceof IEDestinationTN) {
					if(cn == n) {
						u = (IEDestinationTN)el;
						break;
					} else {
						cn++;
					}
				}
      }
      
    }
    return(u);
	}
  

  /**
   * convenience method, to get first ThisDeviceTn element in SFLoginMessage
   */
  public ThisDeviceTn getFirstThisDeviceTn() {
    return getThisDeviceTnAt(0);
  }


  	/**
   	 * get element nr n of type ThisDeviceTn in SFLoginMessage
   	 * @param n 0 (=first), 1, 2, ...
   	 */
   	public ThisDeviceTn getThisDeviceTnAt(int n) { 
   	  // The returned ThisDeviceTn is the list entry itself. Changing it changes what encode
   	  // writes.
   	  int cn = 0;
   	  ThisDeviceTn u = null;
   		if(children != null) {
   	  	for(Iterator i = children.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement)i.next();
				if(el instanceof ThisDeviceTn) {
					if(cn == n) {
						u = (ThisDeviceTn)el;
						break;
					} else {
						cn++;
					}
				}
      }
      
    }
    return(u);
	}
  

  /**
   * convenience method, to get first IEOtherDeviceTN element in SFLoginMessage
   */
  public IEOtherDeviceTN getFirstIEOtherDeviceTN() {
    return getIEOtherDeviceTNAt(0);
  }


  	/**
   	 * get element nr n of type IEOtherDeviceTN in SFLoginMessage
   	 * @param n 0 (=first), 1, 2, ...
   	 */
   	public IEOtherDeviceTN getIEOtherDeviceTNAt(int n) { 
   	  // Children of other types placed between IEOtherDeviceTN entries do not shift the index.
   	  int cn = 0;
   	  IEOtherDeviceTN u = null;
   		if(children != null) {
   	  	for(Iterator i = children.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement)i.next();
				if(el instanceof IEOtherDeviceTN) {
					if(cn == n) {
						u = (IEOtherDeviceTN)el;
						break;
					} else {
						cn++;
					}
				}
      }
      
    }
    return(u);
	}
  

  /**
   * convenience method, to get first TransferredPartyNumber element in SFLoginMessage
   */
  public TransferredPartyNumber getFirstTransferredPartyNumber() {
    return getTransferredPartyNumberAt(0);
  }


  	/**
   	 * get element nr n of type TransferredPartyNumber in SFLoginMessage
   	 * @param n 0 (=first), 1, 2, ...
   	 */
   	public TransferredPartyNumber getTransferredPartyNumberAt(int n) { 
   	  // Returns null for n beyond the last TransferredPartyNumber. No IndexOutOfBoundsException is
   	  // raised.
   	  int cn = 0;
   	  TransferredPartyNumber u = null;
   		if(children != null) {
   	  	for(Iterator i = children.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement)i.next();
				if(el instanceof TransferredPartyNumber) {
					if(cn == n) {
						u = (TransferredPartyNumber)el;
						break;
					} else {
						cn++;
					}
				}
      }
      
    }
    return(u);
	}
  

  /**
   * convenience method, to get first AssociatedDnList element in SFLoginMessage
   */
  public AssociatedDnList getFirstAssociatedDnList() {
    return getAssociatedDnListAt(0);
  }


  	/**
   	 * get element nr n of type AssociatedDnList in SFLoginMessage
   	 * @param n 0 (=first), 1, 2, ...
   	 */
   	public AssociatedDnList getAssociatedDnListAt(int n) { 
   	  // Only direct children are searched. An AssociatedDnList held inside another child is not
   	  // visited.
   	  int cn = 0;
   	  AssociatedDnList u = null;
   		if(children != null) {
   	  	for(Iterator i = children.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement)i.next();
				if(el instanceof AssociatedDnList) {
					if(cn == n) {
						u = (AssociatedDnList)el;
						break;
					} else {
						cn++;
					}
				}
      }
      
    }
    return(u);
	}
  

  /**
   * convenience method, to get first ApplicationProtocol element in SFLoginMessage
   */
  public IeApplicationProtocol getFirstIeApplicationProtocol() {
    return getIeApplicationProtocolAt(0);
  }


  	/**
   	 * get element nr n of type ApplicationProtocol in SFLoginMessage
   	 * @param n 0 (=first), 1, 2, ...
   	 */
   	public IeApplicationProtocol getIeApplicationProtocolAt(int n) { 
   	  // n = 0 is the first IeApplicationProtocol, whatever its position in the list.
   	  int cn = 0;
   	  IeApplicationProtocol u = null;
   		if(children != null) {
   	  	for(Iterator i = children.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement)i.next();
				if(el instanceof IeApplicationProtocol) {
					if(cn == n) {
						u = (IeApplicationProtocol)el;
						break;
					} else {
						cn++;
					}
				}
      }
      
    }
    return(u);
	}
  

  /**
   * convenience method, to get first ApplicationIdElement element in SFLoginMessage
   */
  public ApplicationIdElement getFirstApplicationIdElement() {
    return getApplicationIdElementAt(0);
  }


  	/**
   	 * get element nr n of type ApplicationIdElement in SFLoginMessage
   	 * @param n 0 (=first), 1, 2, ...
   	 */
   	public ApplicationIdElement getApplicationIdElementAt(int n) { 
   	  // When no ApplicationIdElement is present, the whole list is walked, so the cost is linear
   	  // in the child count.
   	  int cn = 0;
   	  ApplicationIdElement u = null;
   		if(children != null) {
   	  	for(Iterator i = children.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement)i.next();
				if(el instanceof ApplicationIdElement) {
					if(cn == n) {
						u = (ApplicationIdElement)el;
						break;
					} else {
						cn++;
					}
				}
      }
      
    }
    return(u);
	}
  

  /**
   * convenience method, to get first IEHostName element in SFLoginMessage
   */
  public IEHostName getFirstIEHostName() {
    return getIEHostNameAt(0);
  }


  	/**
   	 * get element nr n of type IEHostName in SFLoginMessage
   	 * @param n 0 (=first), 1, 2, ...
   	 */
   	public IEHostName getIEHostNameAt(int n) { 
   	  // Index 1 asks for the second IEHostName, not the element at list position 1.
   	  int cn = 0;
   	  IEHostName u = null;
   		if(children != null) {
   	  	for(Iterator i = children.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement)i.next();
				if(el instanceof IEHostName) {
					if(cn == n) {
						u = (IEHostName)el;
						break;
					} else {
						cn++;
					}
				}
      }
      
    }
    return(u);
	}
  

  /**
   * convenience method, to get first ServiceIdList element in SFLoginMessage
   */
  public ServiceIdList getFirstServiceIdList() {
    return getServiceIdListAt(0);
  }


  	/**
   	 * get element nr n of type ServiceIdList in SFLoginMessage
   	 * @param n 0 (=first), 1, 2, ...
   	 */
   	public ServiceIdList getServiceIdListAt(int n) { 
   	  // Null when children is null or holds no ServiceIdList at index n.
   	  int cn = 0;
   	  ServiceIdList u = null;
   		if(children != null) {
   	  	for(Iterator i = children.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement)i.next();
				if(el instanceof ServiceIdList) {
					if(cn == n) {
						u = (ServiceIdList)el;
						break;
					} else {
						cn++;
					}
				}
      }
      
    }
    return(u);
	}
  

  /**
   * convenience method, to get first MachineName element in SFLoginMessage
   */
  public MachineName getFirstMachineName() {
    return getMachineNameAt(0);
  }


  	/**
   	 * get element nr n of type MachineName in SFLoginMessage
   	 * @param n 0 (=first), 1, 2, ...
   	 */
   	public MachineName getMachineNameAt(int n) { 
   	  // Because of the instanceof test, a subclass of MachineName is returned as a MachineName
   	  // too.
   	  int cn = 0;
   	  MachineName u = null;
   		if(children != null) {
   	  	for(Iterator i = children.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement)i.next();
				if(el instanceof MachineName) {
					if(cn == n) {
						u = (MachineName)el;
						break;
					} else {
						cn++;
					}
				}
      }
      
    }
    return(u);
	}
  

  /**
   * convenience method, to get first CustomerName element in SFLoginMessage
   */
  public CustomerName getFirstCustomerName() {
    return getCustomerNameAt(0);
  }


  	/**
   	 * get element nr n of type CustomerName in SFLoginMessage
   	 * @param n 0 (=first), 1, 2, ...
   	 */
   	public CustomerName getCustomerNameAt(int n) { 
   	  // With children [CustomerName, CallType, CustomerName], n = 1 yields the third child.
   	  int cn = 0;
   	  CustomerName u = null;
   		if(children != null) {
   	  	for(Iterator i = children.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement)i.next();
				if(el instanceof CustomerName) {
					if(cn == n) {
						u = (CustomerName)el;
						break;
					} else {
						cn++;
					}
				}
      }
      
    }
    return(u);
	}
  

  /**
   * convenience method, to get first CallType element in SFLoginMessage
   */
  public CallType getFirstCallType() {
    return getCallTypeAt(0);
  }


  	/**
   	 * get element nr n of type CallType in SFLoginMessage
   	 * @param n 0 (=first), 1, 2, ...
   	 */
   	public CallType getCallTypeAt(int n) { 
   	  // A null entry in children fails instanceof and is skipped without counting.
   	  int cn = 0;
   	  CallType u = null;
   		if(children != null) {
   	  	for(Iterator i = children.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement)i.next();
				if(el instanceof CallType) {
					if(cn == n) {
						u = (CallType)el;
						break;
					} else {
						cn++;
					}
				}
      }
      
    }
    return(u);
	}
  

  /**
   * convenience method, to get first DeviceType element in SFLoginMessage
   */
  public DeviceType getFirstDeviceType() {
    return getDeviceTypeAt(0);
  }


  	/**
   	 * get element nr n of type DeviceType in SFLoginMessage
   	 * @param n 0 (=first), 1, 2, ...
   	 */
   	public DeviceType getDeviceTypeAt(int n) { 
   	  // A negative n returns null after a full pass rather than failing.
   	  int cn = 0;
   	  DeviceType u = null;
   		if(children != null) {
   	  	for(Iterator i = children.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement)i.next();
				if(el instanceof DeviceType) {
					if(cn == n) {
						u = (DeviceType)el;
						break;
					} else {
						cn++;
					}
				}
      }
      
    }
    return(u);
	}
  

  /**
   * convenience method, to get first CallManner element in SFLoginMessage
   */
  public CallManner getFirstCallManner() {
    return getCallMannerAt(0);
  }


  	/**
   	 * get element nr n of type CallManner in SFLoginMessage
   	 * @param n 0 (=first), 1, 2, ...
   	 */
   	public CallManner getCallMannerAt(int n) { 
   	  // A null result covers both absence and an out-of-range n. The two cannot be told apart
   	  // here.
   	  int cn = 0;
   	  CallManner u = null;
   		if(children != null) {
   	  	for(Iterator i = children.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement)i.next();
				if(el instanceof CallManner) {
					if(cn == n) {
						u = (CallManner)el;
						break;
					} else {
						cn++;
					}
				}
      }
      
    }
    return(u);
	}
  

  /**
   * convenience method, to get first IEAgentID element in SFLoginMessage
   */
  public IEAgentID getFirstIEAgentID() {
    return getIEAgentIDAt(0);
  }


  	/**
   	 * get element nr n of type IEAgentID in SFLoginMessage
   	 * @param n 0 (=first), 1, 2, ...
   	 */
   	public IEAgentID getIEAgentIDAt(int n) { 
   	  // cn counts the IEAgentID entries passed before the wanted one and starts at 0 on each call.
   	  int cn = 0;
   	  IEAgentID u = null;
   		if(children != null) {
   	  	for(Iterator i = children.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement)i.next();
				if(el instanceof IEAgentID) {
					if(cn == n) {
						u = (IEAgentID)el;
						break;
					} else {
						cn++;
					}
				}
      }
      
    }
    return(u);
	}
  

  /**
   * convenience method, to get first CallForwardDn element in SFLoginMessage
   */
  public CallForwardDn getFirstCallForwardDn() {
    return getCallForwardDnAt(0);
  }


  	/**
   	 * get element nr n of type CallForwardDn in SFLoginMessage
   	 * @param n 0 (=first), 1, 2, ...
   	 */
   	public CallForwardDn getCallForwardDnAt(int n) { 
   	  // Only direct children are scanned. The first CallForwardDn is n = 0.
   	  int cn = 0;
   	  CallForwardDn u = null;
   		if(children != null) {
   	  	for(Iterator i = children.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement)i.next();
				if(el instanceof CallForwardDn) {
					if(cn == n) {
						u = (CallForwardDn)el;
						break;
					} else {
						cn++;
					}
				}
      }
      
    }
    return(u);
	}
  

  /**
   * convenience method, to get first DirectoryNumber element in SFLoginMessage
   */
  public DirectoryNumber getFirstDirectoryNumber() {
    return getDirectoryNumberAt(0);
  }


  	/**
   	 * get element nr n of type DirectoryNumber in SFLoginMessage
   	 * @param n 0 (=first), 1, 2, ...
   	 */
   	public DirectoryNumber getDirectoryNumberAt(int n) { 
   	  // Duplicate DirectoryNumber entries are reached by rising n, in list order.
   	  int cn = 0;
   	  DirectoryNumber u = null;
   		if(children != null) {
   	  	for(Iterator i = children.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement)i.next();
				if(el instanceof DirectoryNumber) {
					if(cn == n) {
						u = (DirectoryNumber)el;
						break;
					} else {
						cn++;
					}
				}
      }
      
    }
    return(u);
	}
  

  /**
   * convenience method, to get first PositionIdElement element in SFLoginMessage
   */
  public PositionIdElement getFirstPositionIdElement() {
    return getPositionIdElementAt(0);
  }


  	/**
   	 * get element nr n of type PositionIdElement in SFLoginMessage
   	 * @param n 0 (=first), 1, 2, ...
   	 */
   	public PositionIdElement getPositionIdElementAt(int n) { 
   	  // Returns null before decoding, since children starts out null.
   	  int cn = 0;
   	  PositionIdElement u = null;
   		if(children != null) {
   	  	for(Iterator i = children.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement)i.next();
				if(el instanceof PositionIdElement) {
					if(cn == n) {
						u = (PositionIdElement)el;
						break;
					} else {
						cn++;
					}
				}
      }
      
    }
    return(u);
	}
  

  /**
   * convenience method, to get first IETransferredPartyDNIS element in SFLoginMessage
   */
  public IETransferredPartyDNIS getFirstIETransferredPartyDNIS() {
    return getIETransferredPartyDNISAt(0);
  }


  	/**
   	 * get element nr n of type IETransferredPartyDNIS in SFLoginMessage
   	 * @param n 0 (=first), 1, 2, ...
   	 */
   	public IETransferredPartyDNIS getIETransferredPartyDNISAt(int n) { 
   	  // For [IETransferredPartyDNIS, CallType, IETransferredPartyDNIS], n = 2 returns null because
   	  // only two matches exist.
   	  int cn = 0;
   	  IETransferredPartyDNIS u = null;
   		if(children != null) {
   	  	for(Iterator i = children.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement)i.next();
				if(el instanceof IETransferredPartyDNIS) {
					if(cn == n) {
						u = (IETransferredPartyDNIS)el;
						break;
					} else {
						cn++;
					}
				}
      }
      
    }
    return(u);
	}
  

  /**
   * convenience method, to get first IEPolling element in SFLoginMessage
   */
  public IEPolling getFirstIEPolling() {
    return getIEPollingAt(0);
  }


  	/**
   	 * get element nr n of type IEPolling in SFLoginMessage
   	 * @param n 0 (=first), 1, 2, ...
   	 */
   	public IEPolling getIEPollingAt(int n) { 
   	  // The list is not modified, so repeated calls with the same n return the same IEPolling
   	  // object.
   	  int cn = 0;
   	  IEPolling u = null;
   		if(children != null) {
   	  	for(Iterator i = children.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement)i.next();
				if(el instanceof IEPolling) {
					if(cn == n) {
						u = (IEPolling)el;
						break;
					} else {
						cn++;
					}
				}
      }
      
    }
    return(u);
	}
  

  /**
   * convenience method, to get first IERouteMember element in SFLoginMessage
   */
  public IERouteMember getFirstIERouteMember() {
    return getIERouteMemberAt(0);
  }


  	/**
   	 * get element nr n of type IERouteMember in SFLoginMessage
   	 * @param n 0 (=first), 1, 2, ...
   	 */
   	public IERouteMember getIERouteMemberAt(int n) { 
   	  // Elements of other types never advance cn, so n = 0 finds the first IERouteMember wherever
   	  // it sits.
   	  int cn = 0;
   	  IERouteMember u = null;
   		if(children != null) {
   	  	for(Iterator i = children.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement)i.next();
				if(el instanceof IERouteMember) {
					if(cn == n) {
						u = (IERouteMember)el;
						break;
					} else {
						cn++;
					}
				}
      }
      
    }
    return(u);
	}
  

  /**
   * convenience method, to get first IEControlledDn element in SFLoginMessage
   */
  public IEControlledDn getFirstIEControlledDn() {
    return getIEControlledDnAt(0);
  }


  	/**
   	 * get element nr n of type IEControlledDn in SFLoginMessage
   	 * @param n 0 (=first), 1, 2, ...
   	 */
   	public IEControlledDn getIEControlledDnAt(int n) { 
   	  // The search stops at the wanted IEControlledDn, so a ClassCastException can only come from
   	  // a non-TlvElement entry before it.
   	  int cn = 0;
   	  IEControlledDn u = null;
   		if(children != null) {
   	  	for(Iterator i = children.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement)i.next();
				if(el instanceof IEControlledDn) {
					if(cn == n) {
						u = (IEControlledDn)el;
						break;
					} else {
						cn++;
					}
				}
      }
      
    }
    return(u);
	}
  

  /**
   * convenience method, to get first DnisElement element in SFLoginMessage
   */
  public DnisElement getFirstDnisElement() {
    return getDnisElementAt(0);
  }


  	/**
   	 * get element nr n of type DnisElement in SFLoginMessage
   	 * @param n 0 (=first), 1, 2, ...
   	 */
   	public DnisElement getDnisElementAt(int n) { 
   	  // Null when fewer than n + 1 DnisElement entries are present.
   	  int cn = 0;
   	  DnisElement u = null;
   		if(children != null) {
   	  	for(Iterator i = children.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement)i.next();
				if(el instanceof DnisElement) {
					if(cn == n) {
						u = (DnisElement)el;
						break;
					} else {
						cn++;
					}
				}
      }
      
    }
    return(u);
	}
  

  /**
   * convenience method, to get first CallStatus element in SFLoginMessage
   */
  public CallStatus getFirstCallStatus() {
    return getCallStatusAt(0);
  }


  	/**
   	 * get element nr n of type CallStatus in SFLoginMessage
   	 * @param n 0 (=first), 1, 2, ...
   	 */
   	public CallStatus getCallStatusAt(int n) { 
   	  // CallStatus entries are found in list order, which after decode is wire order.
   	  int cn = 0;
   	  CallStatus u = null;
   		if(children != null) {
   	  	for(Iterator i = children.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement)i.next();
				if(el instanceof CallStatus) {
					if(cn == n) {
						u = (CallStatus)el;
						break;
					} else {
						cn++;
					}
				}
      }
      
    }
    return(u);
	}
  

  /**
   * convenience method, to get first IEResource element in SFLoginMessage
   */
  public IEResource getFirstIEResource() {
    return getIEResourceAt(0);
  }


  	/**
   	 * get element nr n of type IEResource in SFLoginMessage
   	 * @param n 0 (=first), 1, 2, ...
   	 */
   	public IEResource getIEResourceAt(int n) { 
   	  // Only direct children are scanned. n = 1 gives the second IEResource.
   	  int cn = 0;
   	  IEResource u = null;
   		if(children != null) {
   	  	for(Iterator i = children.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement)i.next();
				if(el instanceof IEResource) {
					if(cn == n) {
						u = (IEResource)el;
						break;
					} else {
						cn++;
					}
				}
      }
      
    }
    return(u);
	}
  

  /**
   * convenience method, to get first ExtraFieldsElement element in SFLoginMessage
   */
  public ExtraFieldsElement getFirstExtraFieldsElement() {
    return getExtraFieldsElementAt(0);
  }


  	/**
   	 * get element nr n of type ExtraFieldsElement in SFLoginMessage
   	 * @param n 0 (=first), 1, 2, ...
   	 */
   	public ExtraFieldsElement getExtraFieldsElementAt(int n) { 
   	  // Null when children is null or no ExtraFieldsElement exists at index n.
   	  int cn = 0;
   	  ExtraFieldsElement u = null;
   		if(children != null) {
   	  	for(Iterator i = children.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement)i.next();
				if(el instanceof ExtraFieldsElement) {
					if(cn == n) {
						u = (ExtraFieldsElement)el;
						break;
					} else {
						cn++;
					}
				}
      }
      
    }
    return(u);
	}
  

  /**
   * convenience method, to get first UnknownElements element in SFLoginMessage
   */
  public UnknownElements getFirstUnknownElements() {
    return getUnknownElementsAt(0);
  }


  	/**
   	 * get element nr n of type UnknownElements in SFLoginMessage
   	 * @param n 0 (=first), 1, 2, ...
   	 */
   	public UnknownElements getUnknownElementsAt(int n) { 
   	  // UnknownElements is matched by type like the others, and n picks among its entries in list
   	  // order.
   	  int cn = 0;
   	  UnknownElements u = null;
   		if(children != null) {
   	  	for(Iterator i = children.iterator(); i.hasNext(); ) {
				TlvElement el = (TlvElement)i.next();
				if(el instanceof UnknownElements) {
					if(cn == n) {
						u = (UnknownElements)el;
						break;
					} else {
						cn++;
					}
				}
      }
      
    }
    return(u);
	}
  

  /**
   * encode SFLoginMessage to byte array
   */
  	public byte[] encode() {
  	  // The header bytes are fixed and no length field is written, so the size comes from the
  	  // children alone. One child encoding to 5 bytes gives 8 bytes in all.
  	  byte hdr[] = { ( byte )0x10, ( byte )0x1, ( byte )0x0 };
  	  byte data[] = {};
  	  data = ByteUtil.concat(data, encodeChildren());
  	  int len = data.length + hdr.length;
  	  byte buf[] = {};
  	  buf = ByteUtil.concat(buf, hdr);
  	  buf = ByteUtil.concat(buf, data);
  	  return(buf);
  	}
   	

  /**
   * initialize SFLoginMessage with values from byte arry
   */
  	public int decode(byte buf[]) {
  	  return(this.decodeAt(buf, 0));
  	}
 	
 	  
   public int decodeAt(byte buf[], int offset) {
 	int pos = offset;
 		 // The three header bytes are skipped without being checked against the values encode
 		 // writes.
 		 pos += 3;
 		 int hdrLen = 3;
 		 // Everything from the end of the header to the end of buf is taken as child data, so buf
 		 // must hold this one message only.
 		 int len = buf.length - pos;
 		 // Fails only when buf is shorter than offset + 3. An empty body is allowed and yields an
 		 // empty child list.
 		 if(len < 0) {
 		   throw new IllegalArgumentException("SFLogin: message shorter than header");
 		 }
 		 byte data[] = new byte[len];
 		 for(int i = 0; i < len; i++) {
 		   data[i] = buf[pos++];
 		 }
 	int cn = 0;
 		 cn += this.decodeChildren(data, cn);
 		// Returns 3 plus every byte after the header, even if child parsing stopped earlier. With
 		// offset 0 and a 20-byte buf the result is 20.
 		return(pos - offset);
   }
   

  /**
   * encoding of contents/values
   */
  private byte[] encodeChildren() {
    byte data[] = {};
    // With children disabled or null the body is empty, and encode yields only the 3 header bytes.
    if(childrenEnabled == false) {
      return(data);
    }
    if(children == null) {
		return(data);
  	}
  	// Every entry must be a TlvElement, or the cast throws ClassCastException.
  	for(Iterator i = children.iterator(); i.hasNext(); ) {
		TlvElement el = (TlvElement)i.next();
		data = ByteUtil.concat(data, el.encode());
	}
  	return(data);
  }

 

  /**
   * decoding of contents/values
   */
  private int decodeChildren(byte buf[], int offset) {
  int consumedBytesTotal = 0;
  // Decoding replaces any list set earlier with a fresh one.
  children = new LinkedList();
  boolean decode = true;
  childrenEnabled = true;
  // Stops at the first offset where ElementFactory returns null. Bytes from there on are not
  // decoded and raise no error.
  while(decode) {
    TlvElement ie = ElementFactory.createElement(buf, offset+consumedBytesTotal);
    if(ie != null) {
      // Each element must consume at least one byte, or the same offset is read again on the next
      // pass.
      int consumedBytes = ie.decodeAt(buf, offset+consumedBytesTotal);
      children.add(ie);
      consumedBytesTotal += consumedBytes;
    } else {
      decode = false;
    } 
  }
  return(consumedBytesTotal);
}
  
  
  

   public String toString() {
 		return "SFLogin [10:01:00]";
   }
   
   
  public String getDescription() {
	return("");
  }
   
   
	/**
	 * get description for SFLoginMessage
	 */
	public static String describe(SFLoginMessage el) {
	
		String descr = "";
	
		return(descr);
	}
  
  /**
   * get label for message (newline followed by the dump)
   */
  public String getLabel() {
  	// The label starts with a newline so it can be appended after other text.
  	String label = "\n" + dump(0);
  	return(label);
  }
  

  /**
   * dump ourself with some indentation into a String
   */
   
  public String dump(int indentLevel) {
 
  String indent = "";
  String dump = "";
 
  	// Indentation is two spaces per level.
  	for(int i = 0; i < indentLevel; i++) {
    	indent += "  ";
   	}
 
 

 
  	dump += indent + "SFLogin [10:01:00]";
	dump += "\n";

	// Children are printed one level deeper, and each child's dump supplies its own line breaks.
	if(childrenEnabled && children != null) {
	  for(Iterator i = children.iterator(); i.hasNext(); ) {
		 TlvElement el = (TlvElement)i.next();
		 dump += el.dump(indentLevel+1);
	  }
  	}
  	return(dump);
  }   
  
   
}
