/*
 * Holds one message, whose identifier is the three bytes 08 0d 00, as an ordered list of TLV
 * elements, and converts between that list and bytes. decode and decodeAt skip the three
 * identifier bytes and pass the rest to decodeElements. decodeElements asks ElementFactory for one
 * element at a time and lets each element decode itself. encode writes the identifier followed by
 * each element's own encoding, in list order. The many typed getters read that same shared list
 * and pick the n-th element of one class, so they return data only after setElements or a decode
 * has filled it; dump and getLabel render the list as an indented tree.
 */
package de.dalnenor.cti.meridianlink.message;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class AnswerIndication implements MessageConstants, InformationElement {

    /**
     * The message's elements in order; setElements and decodeElements replace it as a whole. Every
     * item must be a TlvElement because every reader casts to that type. It stays null until one
     * of those two methods runs.
     */
    private List elements;
    private boolean flagged = false;
    /**
     * When false, encodeElements emits nothing and dump skips the element list. Every assignment
     * in this class sets it to true.
     */
    private boolean valid = true;

    public AnswerIndication() {

    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list show up in
     * encode, dump and every getter. It also resets valid so the elements are encoded and dumped
     * again.
     */
    public void setElements(List Elements) {
        elements = Elements;
        valid = true;

    }

    public List getElements() {
        return elements;
    }

    /**
     * Hands out the live list's iterator. Unlike the getters it does not check for null, so
     * calling it before setElements or a decode throws NullPointerException.
     */
    public Iterator iterator() {
        return elements.iterator();
    }

    /**
     * Shortcut for getIECauseAt(0): the first IECause in list order, or null if there is none.
     */
    public IECause getIECause() {
        return getIECauseAt(0);
    }

    /**
     * Walks the list in order, counting only items that are IECause (instanceof also matches
     * subclasses), and returns the one whose zero-based position among them equals n. Example: for
     * [IECause a, TimeStamp t, IECause b] and n = 1, a moves i to 1, t is ignored, and b matches
     * and is returned. Every other typed getter below follows this same scan for its own class.
     */
    public IECause getIECauseAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                // Any list item that is not a TlvElement throws ClassCastException here, even if a
                // matching item would come later.
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof IECause) {
                    if (i == n) {
                        return (IECause) currentElement;
                    } else {
                        // i counts the matches passed over, so it grows only on a match of the
                        // right class that is not the one requested.
                        i++;
                    }
                }
            }
        }
        // Reached when elements is null, when fewer than n + 1 IECause items exist, or when n is
        // negative, since i starts at 0 and never equals a negative n.
        return null;
    }

    /**
     * Same as getResultElementAt(0); returns null when the list holds no ResultElement.
     */
    public ResultElement getResultElement() {
        return getResultElementAt(0);
    }

    /**
     * Scans in list order and returns the n-th ResultElement, counting from 0 and skipping items
     * of other types. Returns null if elements is null or holds too few of them.
     */
    public ResultElement getResultElementAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof ResultElement) {
                    if (i == n) {
                        return (ResultElement) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public ThisDeviceDn getThisDeviceDn() {
        return getThisDeviceDnAt(0);
    }

    /**
     * Returns the n-th ThisDeviceDn, zero-based. For [ThisDeviceDn x], only n = 0 returns x; n = 1
     * walks the whole list and returns null.
     */
    public ThisDeviceDn getThisDeviceDnAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof ThisDeviceDn) {
                    if (i == n) {
                        return (ThisDeviceDn) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public OriginationAddr getOriginationAddr() {
        return getOriginationAddrAt(0);
    }

    /**
     * Returns the n-th OriginationAddr. When the list came from decodeElements this is wire order,
     * because that method appends elements in the order the factory found them.
     */
    public OriginationAddr getOriginationAddrAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof OriginationAddr) {
                    if (i == n) {
                        return (OriginationAddr) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public DestinationAddr getDestinationAddr() {
        return getDestinationAddrAt(0);
    }

    /**
     * Zero-based n-th DestinationAddr. A null elements field and an n past the last match both
     * give null rather than an exception.
     */
    public DestinationAddr getDestinationAddrAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof DestinationAddr) {
                    if (i == n) {
                        return (DestinationAddr) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public ThisDeviceStatus getThisDeviceStatus() {
        return getThisDeviceStatusAt(0);
    }

    /**
     * Counts only ThisDeviceStatus items. Items of other types between them do not advance i, so n
     * indexes among ThisDeviceStatus items alone.
     */
    public ThisDeviceStatus getThisDeviceStatusAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof ThisDeviceStatus) {
                    if (i == n) {
                        return (ThisDeviceStatus) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public OtherDeviceDn getOtherDeviceDn() {
        return getOtherDeviceDnAt(0);
    }

    /**
     * Returns the n-th OtherDeviceDn. instanceof also accepts subclasses, so an item of a subclass
     * counts toward n.
     */
    public OtherDeviceDn getOtherDeviceDnAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof OtherDeviceDn) {
                    if (i == n) {
                        return (OtherDeviceDn) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public TransferredPartyDN getTransferredPartyDN() {
        return getTransferredPartyDNAt(0);
    }

    /**
     * n-th TransferredPartyDN, zero-based. A negative n never equals i, so the scan runs to the
     * end and returns null.
     */
    public TransferredPartyDN getTransferredPartyDNAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof TransferredPartyDN) {
                    if (i == n) {
                        return (TransferredPartyDN) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public IECallID getIECallID() {
        return getIECallIDAt(0);
    }

    /**
     * Returns the n-th IECallID. Each call rescans from the start, so reading all k of them by
     * index costs time in proportion to k times the list size.
     */
    public IECallID getIECallIDAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof IECallID) {
                    if (i == n) {
                        return (IECallID) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public TransferredPartyCallId getTransferredPartyCallId() {
        return getTransferredPartyCallIdAt(0);
    }

    /**
     * n-th TransferredPartyCallId in list order, or null. The list's own object is returned, so
     * changes made to it show up in later encode output.
     */
    public TransferredPartyCallId getTransferredPartyCallIdAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof TransferredPartyCallId) {
                    if (i == n) {
                        return (TransferredPartyCallId) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public ConferencedPartyCallId getConferencedPartyCallId() {
        return getConferencedPartyCallIdAt(0);
    }

    /**
     * Zero-based lookup of ConferencedPartyCallId among the decoded or supplied elements; null
     * when absent.
     */
    public ConferencedPartyCallId getConferencedPartyCallIdAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof ConferencedPartyCallId) {
                    if (i == n) {
                        return (ConferencedPartyCallId) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public NetworkCallIdElement getNetworkCallIdElement() {
        return getNetworkCallIdElementAt(0);
    }

    /**
     * n-th NetworkCallIdElement. Any item that is not a TlvElement and is reached before the match
     * throws ClassCastException at the cast.
     */
    public NetworkCallIdElement getNetworkCallIdElementAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof NetworkCallIdElement) {
                    if (i == n) {
                        return (NetworkCallIdElement) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public IENetworkTransferCallID getIENetworkTransferCallID() {
        return getIENetworkTransferCallIDAt(0);
    }

    /**
     * Returns the n-th IENetworkTransferCallID, counting from 0 across the whole list.
     */
    public IENetworkTransferCallID getIENetworkTransferCallIDAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof IENetworkTransferCallID) {
                    if (i == n) {
                        return (IENetworkTransferCallID) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public TimeStamp getTimeStamp() {
        return getTimeStampAt(0);
    }

    /**
     * n-th TimeStamp element. For [TimeStamp a, CallEvent c, TimeStamp b], n = 0 gives a and n = 1
     * gives b, because c is skipped without counting.
     */
    public TimeStamp getTimeStampAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof TimeStamp) {
                    if (i == n) {
                        return (TimeStamp) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public CallEvent getCallEvent() {
        return getCallEventAt(0);
    }

    /**
     * n-th CallEvent in list order; returns null when missing, so callers check the result before
     * use.
     */
    public CallEvent getCallEventAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof CallEvent) {
                    if (i == n) {
                        return (CallEvent) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public ConnectionStatus getConnectionStatus() {
        return getConnectionStatusAt(0);
    }

    /**
     * Zero-based lookup of ConnectionStatus. A null elements field is checked first and simply
     * gives null.
     */
    public ConnectionStatus getConnectionStatusAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof ConnectionStatus) {
                    if (i == n) {
                        return (ConnectionStatus) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public IEOriginationTN getIEOriginationTN() {
        return getIEOriginationTNAt(0);
    }

    /**
     * n-th IEOriginationTN, or null when there are fewer than n + 1 of them.
     */
    public IEOriginationTN getIEOriginationTNAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof IEOriginationTN) {
                    if (i == n) {
                        return (IEOriginationTN) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public IEDestinationTN getIEDestinationTN() {
        return getIEDestinationTNAt(0);
    }

    /**
     * Returns the n-th IEDestinationTN. Its getValue gives the number that the element's decodeAt
     * built from its big-endian value bytes.
     */
    public IEDestinationTN getIEDestinationTNAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof IEDestinationTN) {
                    if (i == n) {
                        return (IEDestinationTN) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public ThisDeviceTn getThisDeviceTn() {
        return getThisDeviceTnAt(0);
    }

    /**
     * n-th ThisDeviceTn, zero-based; scans the shared elements list from its start on each call.
     */
    public ThisDeviceTn getThisDeviceTnAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof ThisDeviceTn) {
                    if (i == n) {
                        return (ThisDeviceTn) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public IEOtherDeviceTN getIEOtherDeviceTN() {
        return getIEOtherDeviceTNAt(0);
    }

    /**
     * n-th IEOtherDeviceTN among list items of that class; items of other classes are passed over
     * without counting.
     */
    public IEOtherDeviceTN getIEOtherDeviceTNAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof IEOtherDeviceTN) {
                    if (i == n) {
                        return (IEOtherDeviceTN) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public TransferredPartyNumber getTransferredPartyNumber() {
        return getTransferredPartyNumberAt(0);
    }

    /**
     * Returns the n-th TransferredPartyNumber, or null when the list holds fewer than n + 1.
     */
    public TransferredPartyNumber getTransferredPartyNumberAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof TransferredPartyNumber) {
                    if (i == n) {
                        return (TransferredPartyNumber) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public AssociatedDnList getAssociatedDnList() {
        return getAssociatedDnListAt(0);
    }

    /**
     * n-th AssociatedDnList in the list. The result is the element object held in the list, not a
     * copy.
     */
    public AssociatedDnList getAssociatedDnListAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof AssociatedDnList) {
                    if (i == n) {
                        return (AssociatedDnList) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public IeApplicationProtocol getIeApplicationProtocol() {
        return getIeApplicationProtocolAt(0);
    }

    /**
     * Zero-based n-th IeApplicationProtocol; null when elements has not been set or decoded yet.
     */
    public IeApplicationProtocol getIeApplicationProtocolAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof IeApplicationProtocol) {
                    if (i == n) {
                        return (IeApplicationProtocol) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public ApplicationIdElement getApplicationIdElement() {
        return getApplicationIdElementAt(0);
    }

    /**
     * n-th ApplicationIdElement, counted only among ApplicationIdElement items.
     */
    public ApplicationIdElement getApplicationIdElementAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof ApplicationIdElement) {
                    if (i == n) {
                        return (ApplicationIdElement) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public IEHostName getIEHostName() {
        return getIEHostNameAt(0);
    }

    /**
     * Returns the n-th IEHostName; n = 0 matches the first one met in list order.
     */
    public IEHostName getIEHostNameAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof IEHostName) {
                    if (i == n) {
                        return (IEHostName) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public ServiceIdList getServiceIdList() {
        return getServiceIdListAt(0);
    }

    /**
     * n-th ServiceIdList, or null if the list holds fewer.
     */
    public ServiceIdList getServiceIdListAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof ServiceIdList) {
                    if (i == n) {
                        return (ServiceIdList) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public MachineName getMachineName() {
        return getMachineNameAt(0);
    }

    /**
     * n-th MachineName in list order; null when absent or when n is negative.
     */
    public MachineName getMachineNameAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof MachineName) {
                    if (i == n) {
                        return (MachineName) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public CustomerName getCustomerName() {
        return getCustomerNameAt(0);
    }

    /**
     * Zero-based n-th CustomerName, or null.
     */
    public CustomerName getCustomerNameAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof CustomerName) {
                    if (i == n) {
                        return (CustomerName) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public CallType getCallType() {
        return getCallTypeAt(0);
    }

    /**
     * n-th CallType. For a list with one CallType, any n above 0 returns null.
     */
    public CallType getCallTypeAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof CallType) {
                    if (i == n) {
                        return (CallType) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public DeviceType getDeviceType() {
        return getDeviceTypeAt(0);
    }

    /**
     * Returns the n-th DeviceType counting from 0, or null.
     */
    public DeviceType getDeviceTypeAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof DeviceType) {
                    if (i == n) {
                        return (DeviceType) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public CallManner getCallManner() {
        return getCallMannerAt(0);
    }

    /**
     * n-th CallManner among list items of that class.
     */
    public CallManner getCallMannerAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof CallManner) {
                    if (i == n) {
                        return (CallManner) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public IEAgentID getIEAgentID() {
        return getIEAgentIDAt(0);
    }

    /**
     * n-th IEAgentID in list order, or null when there are not enough of them.
     */
    public IEAgentID getIEAgentIDAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof IEAgentID) {
                    if (i == n) {
                        return (IEAgentID) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public CallForwardDn getCallForwardDn() {
        return getCallForwardDnAt(0);
    }

    /**
     * Zero-based n-th CallForwardDn; items of other types are ignored.
     */
    public CallForwardDn getCallForwardDnAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof CallForwardDn) {
                    if (i == n) {
                        return (CallForwardDn) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public DirectoryNumber getDirectoryNumber() {
        return getDirectoryNumberAt(0);
    }

    /**
     * n-th DirectoryNumber; instanceof also matches any subclass of DirectoryNumber.
     */
    public DirectoryNumber getDirectoryNumberAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof DirectoryNumber) {
                    if (i == n) {
                        return (DirectoryNumber) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public PositionIdElement getPositionIdElement() {
        return getPositionIdElementAt(0);
    }

    /**
     * n-th PositionIdElement, or null.
     */
    public PositionIdElement getPositionIdElementAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof PositionIdElement) {
                    if (i == n) {
                        return (PositionIdElement) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public IETransferredPartyDNIS getIETransferredPartyDNIS() {
        return getIETransferredPartyDNISAt(0);
    }

    /**
     * Returns the n-th IETransferredPartyDNIS, counting from 0.
     */
    public IETransferredPartyDNIS getIETransferredPartyDNISAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof IETransferredPartyDNIS) {
                    if (i == n) {
                        return (IETransferredPartyDNIS) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public IEPolling getIEPolling() {
        return getIEPollingAt(0);
    }

    /**
     * n-th IEPolling in list order.
     */
    public IEPolling getIEPollingAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof IEPolling) {
                    if (i == n) {
                        return (IEPolling) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public IERouteMember getIERouteMember() {
        return getIERouteMemberAt(0);
    }

    /**
     * n-th IERouteMember; null when absent.
     */
    public IERouteMember getIERouteMemberAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof IERouteMember) {
                    if (i == n) {
                        return (IERouteMember) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public IEControlledDn getIEControlledDn() {
        return getIEControlledDnAt(0);
    }

    /**
     * Zero-based n-th IEControlledDn.
     */
    public IEControlledDn getIEControlledDnAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof IEControlledDn) {
                    if (i == n) {
                        return (IEControlledDn) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public DnisElement getDnisElement() {
        return getDnisElementAt(0);
    }

    /**
     * n-th DnisElement; null when elements is null or holds fewer.
     */
    public DnisElement getDnisElementAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof DnisElement) {
                    if (i == n) {
                        return (DnisElement) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public CallStatus getCallStatus() {
        return getCallStatusAt(0);
    }

    /**
     * Returns the n-th CallStatus, scanning from the start of the list.
     */
    public CallStatus getCallStatusAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof CallStatus) {
                    if (i == n) {
                        return (CallStatus) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public IEResource getIEResource() {
        return getIEResourceAt(0);
    }

    /**
     * n-th IEResource, or null.
     */
    public IEResource getIEResourceAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof IEResource) {
                    if (i == n) {
                        return (IEResource) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public ExtraFieldsElement getExtraFieldsElement() {
        return getExtraFieldsElementAt(0);
    }

    /**
     * n-th ExtraFieldsElement among list items.
     */
    public ExtraFieldsElement getExtraFieldsElementAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof ExtraFieldsElement) {
                    if (i == n) {
                        return (ExtraFieldsElement) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public UnknownElements getUnknownElements() {
        return getUnknownElementsAt(0);
    }

    /**
     * n-th UnknownElements item in list order, or null.
     */
    public UnknownElements getUnknownElementsAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof UnknownElements) {
                    if (i == n) {
                        return (UnknownElements) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Builds the wire form: the three identifier bytes first, then the output of encodeElements.
     * Example: with two elements that encode to 4 and 6 bytes, the result is 3 + 4 + 6 = 13 bytes.
     * With no elements, or when valid is false, only the 3 identifier bytes come out.
     */
    public byte[] encode() {
        byte[] Elementsbuffer = new byte[0];
        byte[] messageidentifier = new byte[3];
        // These bytes match the "[08:0d:00]" shown by toString and dump. decodeAt skips exactly
        // these three positions without checking their values.
        messageidentifier[0] = 8;
        messageidentifier[1] = (byte) 13;
        messageidentifier[2] = 0;
        Elementsbuffer = ByteUtil.concat(Elementsbuffer, this.encodeElements());
        int length = Elementsbuffer.length + messageidentifier.length;
        byte[] outputbuffer = new byte[0];
        outputbuffer = ByteUtil.concat(outputbuffer, messageidentifier);
        outputbuffer = ByteUtil.concat(outputbuffer, Elementsbuffer);

        return outputbuffer;

    }

    public int decode(byte[] inputbuffer) {
        return this.decodeAt(inputbuffer, 0);
    }

    /**
     * Skips three header bytes at offset, copies everything after them into a new buffer and
     * decodes elements from that buffer. The return value is the count of copied bytes plus the
     * three header bytes. That equals input length minus offset whenever at least three bytes
     * remain, whatever the elements actually consumed, so a caller that advances by it lands at
     * the end of the input.
     */
    public int decodeAt(byte[] inputbuffer, int offset) {

        int originaloffset = offset;
        // One byte and then two more are skipped, which is the three-byte identifier that encode
        // writes.
        offset = offset + 1;
        offset = offset + 1 + 1;
        // Math.max keeps the buffer size at zero or more when fewer than three bytes follow
        // offset.
        byte[] sindicationbuffer = new byte[Math.max(0, inputbuffer.length - offset)];
        for (int i = 0; i < sindicationbuffer.length; i++) {
            // offset moves forward here for every copied byte, and the return value is computed
            // from it.
            sindicationbuffer[i] = inputbuffer[offset++];
        }

        int totalConsumed = 0;

        // decodeElements replaces elements with a fresh list, so anything set before this decode
        // is discarded.
        int subConsumed = decodeElements(sindicationbuffer, totalConsumed);
        totalConsumed += subConsumed;
        return offset - originaloffset;

    }

    /**
     * Concatenates each element's own encode() output in list order. Returns an empty array when
     * valid is false or elements is null.
     */
    private byte[] encodeElements() {
        if (!valid) {
            return new byte[0];
        }

        byte[] output = new byte[0];
        if (elements == null) {
            return output;
        }
        for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
            TlvElement Element = (TlvElement) iterator.next();

            output = ByteUtil.concat(output, Element.encode());
        }
        return output;
    }

    /**
     * Replaces elements with a new LinkedList, then repeatedly asks ElementFactory for an element
     * at offset + consumed. Each non-null element decodes itself from that position, its byte
     * count moves the cursor, and it is appended, so wire order is kept. Example: elements of 4
     * and 6 bytes are read at positions 0 and 4, the factory returns null at 10, and 10 is
     * returned.
     */
    private int decodeElements(byte[] inputbuffer, int offset) {

        int consumed = 0;

        elements = new LinkedList();
        valid = true;

        boolean doLoop = true;

        while (doLoop) {

            TlvElement Element = ElementFactory.createElement(inputbuffer, offset + consumed);

            if (Element != null) {
                // The cursor advances only by the count each element reports from its own
                // decodeAt.
                int numberOfConsumedBytes = Element.decodeAt(inputbuffer, offset + consumed);
                consumed += numberOfConsumedBytes;
                elements.add(Element);
            } else {
                // The first null from the factory ends decoding; any bytes after that point stay
                // unread.
                doLoop = false;
            }

        }

        return consumed;
    }

    public String toString() {
        return "AnswerIndication [08:0d:00]";
    }

    public String getDescription() {
        return "";
    }

    /**
     * Adds a leading newline, then the whole tree from depth 0.
     */
    public String getLabel() {
        return "\n" + this.dump(0);
    }

    /**
     * Indents two spaces per depth level and prints the header line. Each element then renders
     * itself with dump(depth + 1), so children sit one step deeper. Example: at depth 1 the header
     * gets two spaces and each element four.
     */
    public String dump(int depth) {
        String indentString = "";
        for (int i = 0; i < depth; i++) {
            indentString = indentString + "  ";
        }
        String outputString = indentString + "AnswerIndication [08:0d:00]";
        outputString = outputString + "\n";

        // When elements is null or valid is false, only the header line is returned.
        if (valid && elements != null) {
            TlvElement Element;

            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                Element = (TlvElement) iterator.next();
                outputString = outputString + Element.dump(depth + 1);
            }

        }

        return outputString;
    }

    public static String describe(AnswerIndication object) {
        return "";
    }

}
