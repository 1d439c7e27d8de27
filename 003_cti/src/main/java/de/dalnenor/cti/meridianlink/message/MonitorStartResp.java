/*
 * Represents a MonitorStartResp message as a list of TLV elements behind a fixed three-byte header
 * 01 06 00. encode writes that header and then each element's own encoding, in list order.
 * decodeAt skips the header without checking it and passes the rest to decodeElements, which takes
 * one element after another from ElementFactory until it returns null. Every typed getter scans
 * the same shared elements list by instanceof and counts matches to pick the n-th one, so it sees
 * whatever setElements or the last decode stored. dump and getLabel render the list as an indented
 * tree through each element's own dump.
 */
package de.dalnenor.cti.meridianlink.message;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Has no scalar fields of its own: all payload lives in the elements list.
 */
public class MonitorStartResp implements de.dalnenor.cti.meridianlink.message.MessageConstants,de.dalnenor.cti.meridianlink.message.InformationElement {

    /**
     * TLV elements in wire order; null until setElements or a decode runs. Every getter and
     * encodeElements treat null as empty, but elementIterator does not.
     */
    private List elements;
    private boolean checkElementsTag = false;
    /**
     * Starts true and is only ever set to true in this class; encodeElements and dump skip the
     * list when it is false.
     */
    private boolean hasElements = true;


    /**
     * Zero or more TLV elements.
     */
    public void setElements(List value) {
        // Stores the caller's list reference itself, so later changes to that list show up in
        // encode, dump and the getters.
        elements = value;
        hasElements = true;
    }

    public List getElements() {
        // Returns the live list rather than a copy; null before any set or decode.
        return elements;
    }

    public Iterator elementIterator() {
        // Throws a NullPointerException when no list has been set or decoded yet, unlike the
        // getters, which return null in that case.
        return elements.iterator();
    }


    public IECause getIECause() {
        // Returns the first IECause in list order, or null.
        return getIECause(0);
    }

    /**
     * Returns the element of this type at the given occurence, or null.
     */
    public IECause getIECause(int occurence) {
        // count is the number of IECause elements passed so far, so occurence is a zero-based
        // index among IECause entries only. For [ResultElement, IECause, IECause], occurence 1
        // returns the third entry and occurence 2 returns null.
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                // Every list entry must be a TlvElement or this cast throws ClassCastException;
                // the same holds in each getter below.
                TlvElement ie = (TlvElement) iterator.next();
                // instanceof also matches subclasses of IECause.
                if (ie instanceof IECause) {
                    if (count == occurence) {
                        return (IECause) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          // Reached for a null list, too few matches, or a negative occurence, since count starts
          // at 0 and only grows.
          return null;
      }


    public ResultElement getResultElement() {
        return getResultElement(0);
    }

    /**
     * Same scan as getIECause(int), counting only ResultElement entries; entries of other types
     * between them do not shift the index.
     */
    public ResultElement getResultElement(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof ResultElement) {
                    if (count == occurence) {
                        return (ResultElement) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public ThisDeviceDn getThisDeviceDn() {
        return getThisDeviceDn(0);
    }

    /**
     * With ThisDeviceDn entries at list positions 2 and 5, occurence 0 gives position 2 and
     * occurence 1 gives position 5.
     */
    public ThisDeviceDn getThisDeviceDn(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof ThisDeviceDn) {
                    if (count == occurence) {
                        return (ThisDeviceDn) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public OriginationAddr getOriginationAddr() {
        return getOriginationAddr(0);
    }

    /**
     * Each call walks the list from the start, so reading all n OriginationAddr matches by index
     * costs about n full scans.
     */
    public OriginationAddr getOriginationAddr(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof OriginationAddr) {
                    if (count == occurence) {
                        return (OriginationAddr) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public DestinationAddr getDestinationAddr() {
        return getDestinationAddr(0);
    }

    /**
     * Returns the occurence-th DestinationAddr counted from zero; an empty list, or one without
     * any DestinationAddr, yields null.
     */
    public DestinationAddr getDestinationAddr(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof DestinationAddr) {
                    if (count == occurence) {
                        return (DestinationAddr) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public ThisDeviceStatus getThisDeviceStatus() {
        return getThisDeviceStatus(0);
    }

    /**
     * The loop stops at the first ThisDeviceStatus entry whose running count equals occurence.
     */
    public ThisDeviceStatus getThisDeviceStatus(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof ThisDeviceStatus) {
                    if (count == occurence) {
                        return (ThisDeviceStatus) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public OtherDeviceDn getOtherDeviceDn() {
        return getOtherDeviceDn(0);
    }

    /**
     * occurence 3 needs at least four OtherDeviceDn entries; with fewer, the method returns null.
     */
    public OtherDeviceDn getOtherDeviceDn(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof OtherDeviceDn) {
                    if (count == occurence) {
                        return (OtherDeviceDn) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public TransferredPartyDN getTransferredPartyDN() {
        return getTransferredPartyDN(0);
    }

    /**
     * Looks up by zero-based position among TransferredPartyDN entries only.
     */
    public TransferredPartyDN getTransferredPartyDN(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof TransferredPartyDN) {
                    if (count == occurence) {
                        return (TransferredPartyDN) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public IECallID getIECallID() {
        return getIECallID(0);
    }

    /**
     * Returns the element object held in the list itself, so changing it affects later encode
     * output.
     */
    public IECallID getIECallID(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof IECallID) {
                    if (count == occurence) {
                        return (IECallID) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public TransferredPartyCallId getTransferredPartyCallId() {
        return getTransferredPartyCallId(0);
    }

    /**
     * For [TransferredPartyCallId, IECallID, TransferredPartyCallId], occurence 1 returns the
     * third entry.
     */
    public TransferredPartyCallId getTransferredPartyCallId(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof TransferredPartyCallId) {
                    if (count == occurence) {
                        return (TransferredPartyCallId) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public ConferencedPartyCallId getConferencedPartyCallId() {
        return getConferencedPartyCallId(0);
    }

    /**
     * A null list and a missing match both give null, so callers cannot tell those two cases apart
     * from the result.
     */
    public ConferencedPartyCallId getConferencedPartyCallId(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof ConferencedPartyCallId) {
                    if (count == occurence) {
                        return (ConferencedPartyCallId) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public NetworkCallIdElement getNetworkCallIdElement() {
        return getNetworkCallIdElement(0);
    }

    /**
     * Looks up by zero-based count of NetworkCallIdElement entries.
     */
    public NetworkCallIdElement getNetworkCallIdElement(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof NetworkCallIdElement) {
                    if (count == occurence) {
                        return (NetworkCallIdElement) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public IENetworkTransferCallID getIENetworkTransferCallID() {
        return getIENetworkTransferCallID(0);
    }

    /**
     * A decode replaces the list, so an element fetched before the decode is no longer part of
     * this message afterwards.
     */
    public IENetworkTransferCallID getIENetworkTransferCallID(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof IENetworkTransferCallID) {
                    if (count == occurence) {
                        return (IENetworkTransferCallID) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public TimeStamp getTimeStamp() {
        return getTimeStamp(0);
    }

    /**
     * With a single TimeStamp entry, only occurence 0 finds it.
     */
    public TimeStamp getTimeStamp(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof TimeStamp) {
                    if (count == occurence) {
                        return (TimeStamp) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public CallEvent getCallEvent() {
        return getCallEvent(0);
    }

    /**
     * Counts CallEvent entries in the order decodeElements read them.
     */
    public CallEvent getCallEvent(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof CallEvent) {
                    if (count == occurence) {
                        return (CallEvent) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public ConnectionStatus getConnectionStatus() {
        return getConnectionStatus(0);
    }

    /**
     * The order is the wire order kept by decodeElements, or the order of the list passed to
     * setElements.
     */
    public ConnectionStatus getConnectionStatus(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof ConnectionStatus) {
                    if (count == occurence) {
                        return (ConnectionStatus) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public IEOriginationTN getIEOriginationTN() {
        return getIEOriginationTN(0);
    }

    /**
     * Looks up by zero-based index among IEOriginationTN entries.
     */
    public IEOriginationTN getIEOriginationTN(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof IEOriginationTN) {
                    if (count == occurence) {
                        return (IEOriginationTN) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public IEDestinationTN getIEDestinationTN() {
        return getIEDestinationTN(0);
    }

    /**
     * Entries of other types are skipped without counting.
     */
    public IEDestinationTN getIEDestinationTN(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof IEDestinationTN) {
                    if (count == occurence) {
                        return (IEDestinationTN) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public ThisDeviceTn getThisDeviceTn() {
        return getThisDeviceTn(0);
    }

    /**
     * Matches ThisDeviceTn entries only; getThisDeviceDn matches ThisDeviceDn entries.
     */
    public ThisDeviceTn getThisDeviceTn(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof ThisDeviceTn) {
                    if (count == occurence) {
                        return (ThisDeviceTn) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public IEOtherDeviceTN getIEOtherDeviceTN() {
        return getIEOtherDeviceTN(0);
    }

    /**
     * Uses the same counting scheme for IEOtherDeviceTN.
     */
    public IEOtherDeviceTN getIEOtherDeviceTN(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof IEOtherDeviceTN) {
                    if (count == occurence) {
                        return (IEOtherDeviceTN) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public TransferredPartyNumber getTransferredPartyNumber() {
        return getTransferredPartyNumber(0);
    }

    /**
     * occurence 0 and the no-argument overload give the same result.
     */
    public TransferredPartyNumber getTransferredPartyNumber(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof TransferredPartyNumber) {
                    if (count == occurence) {
                        return (TransferredPartyNumber) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public AssociatedDnList getAssociatedDnList() {
        return getAssociatedDnList(0);
    }

    /**
     * Returns the AssociatedDnList element object itself.
     */
    public AssociatedDnList getAssociatedDnList(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof AssociatedDnList) {
                    if (count == occurence) {
                        return (AssociatedDnList) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public IeApplicationProtocol getIeApplicationProtocol() {
        return getIeApplicationProtocol(0);
    }

    /**
     * Looks up IeApplicationProtocol by zero-based index.
     */
    public IeApplicationProtocol getIeApplicationProtocol(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof IeApplicationProtocol) {
                    if (count == occurence) {
                        return (IeApplicationProtocol) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public ApplicationIdElement getApplicationIdElement() {
        return getApplicationIdElement(0);
    }

    /**
     * With two ApplicationIdElement entries, occurence 0 and 1 find them and occurence 2 returns
     * null.
     */
    public ApplicationIdElement getApplicationIdElement(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof ApplicationIdElement) {
                    if (count == occurence) {
                        return (ApplicationIdElement) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public IEHostName getIEHostName() {
        return getIEHostName(0);
    }

    /**
     * Scans the shared list for IEHostName entries.
     */
    public IEHostName getIEHostName(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof IEHostName) {
                    if (count == occurence) {
                        return (IEHostName) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public ServiceIdList getServiceIdList() {
        return getServiceIdList(0);
    }

    /**
     * Returns the ServiceIdList element object found at that index.
     */
    public ServiceIdList getServiceIdList(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof ServiceIdList) {
                    if (count == occurence) {
                        return (ServiceIdList) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public MachineName getMachineName() {
        return getMachineName(0);
    }

    /**
     * Looks up by zero-based index among MachineName entries.
     */
    public MachineName getMachineName(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof MachineName) {
                    if (count == occurence) {
                        return (MachineName) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public CustomerName getCustomerName() {
        return getCustomerName(0);
    }

    /**
     * Returns null when no CustomerName entry was decoded or set.
     */
    public CustomerName getCustomerName(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof CustomerName) {
                    if (count == occurence) {
                        return (CustomerName) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public CallType getCallType() {
        return getCallType(0);
    }

    /**
     * Uses the same counting scheme for CallType.
     */
    public CallType getCallType(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof CallType) {
                    if (count == occurence) {
                        return (CallType) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public DeviceType getDeviceType() {
        return getDeviceType(0);
    }

    /**
     * Looks up DeviceType by zero-based index.
     */
    public DeviceType getDeviceType(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof DeviceType) {
                    if (count == occurence) {
                        return (DeviceType) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public CallManner getCallManner() {
        return getCallManner(0);
    }

    /**
     * Only CallManner entries raise the count.
     */
    public CallManner getCallManner(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof CallManner) {
                    if (count == occurence) {
                        return (CallManner) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public IEAgentID getIEAgentID() {
        return getIEAgentID(0);
    }

    /**
     * Looks up by zero-based index among IEAgentID entries.
     */
    public IEAgentID getIEAgentID(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof IEAgentID) {
                    if (count == occurence) {
                        return (IEAgentID) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public CallForwardDn getCallForwardDn() {
        return getCallForwardDn(0);
    }

    /**
     * Scans the shared list for CallForwardDn entries.
     */
    public CallForwardDn getCallForwardDn(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof CallForwardDn) {
                    if (count == occurence) {
                        return (CallForwardDn) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public DirectoryNumber getDirectoryNumber() {
        return getDirectoryNumber(0);
    }

    /**
     * Because of instanceof, an entry of a DirectoryNumber subclass would also count here.
     */
    public DirectoryNumber getDirectoryNumber(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof DirectoryNumber) {
                    if (count == occurence) {
                        return (DirectoryNumber) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public PositionIdElement getPositionIdElement() {
        return getPositionIdElement(0);
    }

    /**
     * Looks up PositionIdElement by zero-based index.
     */
    public PositionIdElement getPositionIdElement(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof PositionIdElement) {
                    if (count == occurence) {
                        return (PositionIdElement) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public IETransferredPartyDNIS getIETransferredPartyDNIS() {
        return getIETransferredPartyDNIS(0);
    }

    /**
     * Scans the shared list for IETransferredPartyDNIS entries.
     */
    public IETransferredPartyDNIS getIETransferredPartyDNIS(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof IETransferredPartyDNIS) {
                    if (count == occurence) {
                        return (IETransferredPartyDNIS) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public IEPolling getIEPolling() {
        return getIEPolling(0);
    }

    /**
     * Uses the same counting scheme for IEPolling.
     */
    public IEPolling getIEPolling(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof IEPolling) {
                    if (count == occurence) {
                        return (IEPolling) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public IERouteMember getIERouteMember() {
        return getIERouteMember(0);
    }

    /**
     * With three IERouteMember entries, occurence may be 0, 1 or 2.
     */
    public IERouteMember getIERouteMember(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof IERouteMember) {
                    if (count == occurence) {
                        return (IERouteMember) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    /**
     * The method name has no IE prefix, but it returns the first IEControlledDn entry.
     */
    public IEControlledDn getControlledDn() {
        return getControlledDn(0);
    }

    /**
     * Counts IEControlledDn entries, even though the method name drops the type's IE prefix.
     */
    public IEControlledDn getControlledDn(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof IEControlledDn) {
                    if (count == occurence) {
                        return (IEControlledDn) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public DnisElement getDnisElement() {
        return getDnisElement(0);
    }

    /**
     * Looks up DnisElement by zero-based index.
     */
    public DnisElement getDnisElement(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof DnisElement) {
                    if (count == occurence) {
                        return (DnisElement) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public CallStatus getCallStatus() {
        return getCallStatus(0);
    }

    /**
     * Scans the shared list for CallStatus entries.
     */
    public CallStatus getCallStatus(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof CallStatus) {
                    if (count == occurence) {
                        return (CallStatus) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public IEResource getIEResource() {
        return getIEResource(0);
    }

    /**
     * Uses the same counting scheme for IEResource.
     */
    public IEResource getIEResource(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof IEResource) {
                    if (count == occurence) {
                        return (IEResource) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public ExtraFieldsElement getExtraFieldsElement() {
        return getExtraFieldsElement(0);
    }

    /**
     * Looks up ExtraFieldsElement by zero-based index.
     */
    public ExtraFieldsElement getExtraFieldsElement(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof ExtraFieldsElement) {
                    if (count == occurence) {
                        return (ExtraFieldsElement) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }


    public UnknownElements getUnknownElements() {
        return getUnknownElements(0);
    }

    /**
     * Matches UnknownElements entries by class, like every other type.
     */
    public UnknownElements getUnknownElements(int occurence) {
        int count = 0;
        if (elements!=null) {
              Iterator iterator = elements.iterator();
              while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                if (ie instanceof UnknownElements) {
                    if (count == occurence) {
                        return (UnknownElements) ie;
                    } else {
                        count++;
                    }
                }
            }
        }
          return null;
      }



    /**
     * Concatenates each element's encode() output in list order; a null list gives zero bytes, so
     * encode then emits only the header.
     */
    private byte[] encodeElements() {
        if (!hasElements) {
            return new byte[0];
        }
        byte[] b = new byte[0];
        if (elements!=null) {
            Iterator iterator = elements.iterator();
            while (iterator.hasNext()) {
                TlvElement ie = (TlvElement) iterator.next();
                b = ByteUtil.concat(b, ie.encode());
            }
        }
        return b;
    }

    /**
     * Returns the total bytes that all decoded elements consumed from pos, which is 0 when the
     * first position holds no element the factory accepts.
     */
    private int decodeElements(byte[] data,int pos) {
        int len=0;
        // Starting a new LinkedList drops whatever setElements or an earlier decode stored.
        elements = new LinkedList();
        hasElements = true;

        // read elements until the factory recognises no further one
        boolean go_on=true;
        while (go_on) {
            // A null from createElement is the only exit from the loop; otherwise decodeAt fills
            // the element and reports how many bytes to advance len by.
            TlvElement e=ElementFactory.createElement(data,pos+len);
            if (e!=null) {
                len+=e.decodeAt(data,pos+len);
                elements.add(e);
            }
            else
                go_on=false;
        }
        return len;
    }

    public byte[] encode() {
        // Header bytes 01 06 00, the same bytes that toString and dump show in hex.
        byte[] header=new byte[]{(byte)1,(byte)6,(byte)0};
        // The payload is just the concatenated elements; no total length field is written, so a
        // reader must know where the message ends.
        byte[] data = ByteUtil.concat(new byte[0],encodeElements());
        int len=data.length+header.length;
        // The result is the header followed by the payload; with two elements encoding to 4 and 6
        // bytes, the output is 13 bytes.
        return ByteUtil.concat(ByteUtil.concat(new byte[0],header),data);
    }


    public int decode(byte[] data) {
        // Decodes from offset 0; decodeAt defines the consumed count.
        return decodeAt(data,0);
    }

    public int decodeAt(byte[] data, int pos) {
        // start keeps the caller's offset so the return value is relative to it.
        int start=pos;
        // skip the three-byte message header
        pos+=3;
        int headerLen=3;
        // Copies everything after the header so that element offsets start at 0; when fewer than
        // three bytes remain, the buffer is empty.
        byte[] buffer=new byte[Math.max(0,data.length-pos)];
        for (int i=0;i<buffer.length;i++) {
            buffer[i]=data[pos++];
        }
        int offset=0;
        // offset is not read after this. The return value is 3 plus the bytes after the header,
        // for example 20 for a 20-byte input at start 0, or 3 when the input is shorter than the
        // header.
        offset+=decodeElements(buffer,offset);
        // the whole remainder of the input counts as consumed
        return	pos-start  ;
    }


    public String toString() {
        // Fixed label giving the class name and the header bytes 01 06 00 in hex; element content
        // is not included.
        return "MonitorStartResp [01:06:00]";
    }

    public String getDescription() {
        // Always returns an empty string.
        return "";
    }

    public String getLabel() {
        // The leading newline makes the tree from dump(0) start on its own line.
        return "\n"+dump(0);
    }

    public String dump(int level) {
        // Adds two spaces of indent per level; at level 1 the message line gets two spaces and
        // each element is dumped at level 2.
        String prefix="";
        for (int i=0;i<level;i++) {
            prefix+="  ";
        }
        String dump=prefix+ "MonitorStartResp [01:06:00]";
        dump+="\n";

        // Elements are dumped only when hasElements is true and a list exists, each one indented
        // one level deeper than the message line.
        if (hasElements && elements!=null)
        {Iterator it=elements.iterator();
         while (it.hasNext())
         {TlvElement ie=(TlvElement)it.next();
          dump+=ie.dump(level+1);
         }}

        return dump;
    }


    public static String describe(MonitorStartResp message) {
        // Returns an empty string for any message, null included, since the argument is never
        // read.
        return "";
    }
}
