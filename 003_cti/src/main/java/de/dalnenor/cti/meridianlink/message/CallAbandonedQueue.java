/*
 * Represents a call-abandoned-queue message as a fixed three-byte header followed by a sequence of
 * TLV child elements. Decoding skips the header and hands the rest of the array to ElementFactory
 * in a loop that builds the child list. Encoding writes the header and then each child's own
 * encoding, in list order. The typed accessors search that same list by runtime type. The children
 * list and the valid flag are the shared state behind lookups, encode and dump, and a list must be
 * installed through setChildren or a decode before iterateChildren is called.
 */
package de.dalnenor.cti.meridianlink.message;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Call abandoned queue message (header 08 11 00) made up of a list of child elements.
 */
public class CallAbandonedQueue implements MessageConstants, de.dalnenor.cti.meridianlink.message.InformationElement {
	
    /**
     * Child elements in wire order, held as a raw List whose entries every method here casts to
     * TlvElement. It is null until setChildren or a decode supplies a list. Lookups and encoding
     * both walk it front to back, so an element's position in this list is its position on the
     * wire.
     */
    private List children;

    private boolean dirty = false;
    /**
     * Gates output: while this is false, collectBytes yields no body bytes and dump lists no
     * children. setChildren and parseChildren both set it back to true whenever they install a
     * list.
     */
    private boolean valid = true;

    /**
     * Stores the caller's list itself rather than a copy, so later changes the caller makes to it
     * show up in encode, dump and every lookup. Passing null makes the typed getters return null
     * and makes encode emit only the header.
     */
    public void setChildren(List children) {
        this.children = children;
        valid = true;
    }
    
    /**
     * Returns the live list held in the field, so adding or removing entries through it changes
     * what this message encodes.
     */
    public List getChildren() {
        return children;
    }
    
    /**
     * Unlike the typed getters, this does not check for null, so calling it before setChildren or
     * a decode throws NullPointerException.
     */
    public Iterator iterateChildren() {
        return children.iterator();
    }
    
    /*
     * Typed accessors: getX() returns the first child of type X,
     * getXAt(n) the n-th child of that type, or null if there is none.
     */

    public IECause getIECause() {
        // Position zero means the first IECause in list order, however many elements of other
        // types come before it.
        return getIECauseAt(0);
    }

    /**
     * Walks the children in order and counts only the IECause instances, returning the one whose
     * count equals atIndex. For children [IECause A, ResultElement R, IECause B] and atIndex 1: A
     * is seen at count 0 and raises the count to 1, R is skipped without counting, and B is
     * returned at count 1.
     */
    public IECause getIECauseAt(int atIndex) {
        Iterator it;
        int idx = 0;
        if (children != null) {
            for (it = children.iterator(); it.hasNext(); ) {
                // The cast runs on every child before the type test, so any entry that is not a
                // TlvElement raises ClassCastException here, even when the search is for a type it
                // could never match.
                TlvElement cur = (TlvElement)it.next();
                // instanceof also accepts subclasses, so a subclass of IECause in the list is
                // counted and returned here as well.
                if (cur instanceof IECause) {
                    if (idx == atIndex) {
                        return (IECause)cur;
                    } else {
                        // The counter moves only on matching elements, so atIndex is a position
                        // among IECause children alone, not in the whole list.
                        idx++;
                    }
                }
            }
        }
        // Reached when children is null, when fewer than atIndex + 1 matches exist, or when
        // atIndex is negative, since the counter starts at zero and never equals a negative value.
        return null;
    }
    
    public ResultElement getResultElement() {
        return getResultElementAt(0);
    }

    /**
     * Each accessor counts its own type independently. For children [IECause, ResultElement],
     * getIECauseAt(0) and getResultElementAt(0) return different elements, and this method returns
     * the ResultElement even though it sits second in the list.
     */
    public ResultElement getResultElementAt(int atIndex) {
        Iterator it;
        int idx = 0;
        if (children != null) {
            for (it = children.iterator(); it.hasNext(); ) {
                TlvElement cur = (TlvElement)it.next();
                if (cur instanceof ResultElement) {
                    if (idx == atIndex) {
                        return (ResultElement)cur;
                    } else {
                        idx++;
                    }
                }
            }
        }
        return null;
    }
    
    public ThisDeviceDn getThisDeviceDn() {
        return getThisDeviceDnAt(0);
    }

    public ThisDeviceDn getThisDeviceDnAt(int atIndex) {
        Iterator it;
        int idx = 0;
        if (children != null) {
            for (it = children.iterator(); it.hasNext(); ) {
                TlvElement cur = (TlvElement)it.next();
                if (cur instanceof ThisDeviceDn) {
                    if (idx == atIndex) {
                        return (ThisDeviceDn)cur;
                    } else {
                        idx++;
                    }
                }
            }
        }
        return null;
    }
    
    public OriginationAddr getOriginationAddr() {
        return getOriginationAddrAt(0);
    }

    public OriginationAddr getOriginationAddrAt(int atIndex) {
        Iterator it;
        int idx = 0;
        if (children != null) {
            for (it = children.iterator(); it.hasNext(); ) {
                TlvElement cur = (TlvElement)it.next();
                if (cur instanceof OriginationAddr) {
                    if (idx == atIndex) {
                        return (OriginationAddr)cur;
                    } else {
                        idx++;
                    }
                }
            }
        }
        return null;
    }
    
    public DestinationAddr getDestinationAddr() {
        return getDestinationAddrAt(0);
    }

    public DestinationAddr getDestinationAddrAt(int atIndex) {
        Iterator it;
        int idx = 0;
        if (children != null) {
            for (it = children.iterator(); it.hasNext(); ) {
                TlvElement cur = (TlvElement)it.next();
                if (cur instanceof DestinationAddr) {
                    if (idx == atIndex) {
                        return (DestinationAddr)cur;
                    } else {
                        idx++;
                    }
                }
            }
        }
        return null;
    }
    
    public ThisDeviceStatus getThisDeviceStatus() {
        return getThisDeviceStatusAt(0);
    }

    public ThisDeviceStatus getThisDeviceStatusAt(int atIndex) {
        Iterator it;
        int idx = 0;
        if (children != null) {
            for (it = children.iterator(); it.hasNext(); ) {
                TlvElement cur = (TlvElement)it.next();
                if (cur instanceof ThisDeviceStatus) {
                    if (idx == atIndex) {
                        return (ThisDeviceStatus)cur;
                    } else {
                        idx++;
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
     * Same counting scan as getIECauseAt but for OtherDeviceDn; when the list holds no
     * OtherDeviceDn, every atIndex gives null.
     */
    public OtherDeviceDn getOtherDeviceDnAt(int atIndex) {
        Iterator it;
        int idx = 0;
        if (children != null) {
            for (it = children.iterator(); it.hasNext(); ) {
                TlvElement cur = (TlvElement)it.next();
                if (cur instanceof OtherDeviceDn) {
                    if (idx == atIndex) {
                        return (OtherDeviceDn)cur;
                    } else {
                        idx++;
                    }
                }
            }
        }
        return null;
    }
    
    public TransferredPartyDN getTransferredPartyDN() {
        return getTransferredPartyDNAt(0);
    }

    public TransferredPartyDN getTransferredPartyDNAt(int atIndex) {
        Iterator it;
        int idx = 0;
        if (children != null) {
            for (it = children.iterator(); it.hasNext(); ) {
                TlvElement cur = (TlvElement)it.next();
                if (cur instanceof TransferredPartyDN) {
                    if (idx == atIndex) {
                        return (TransferredPartyDN)cur;
                    } else {
                        idx++;
                    }
                }
            }
        }
        return null;
    }
    
    public IECallID getIECallID() {
        return getIECallIDAt(0);
    }

    public IECallID getIECallIDAt(int atIndex) {
        Iterator it;
        int idx = 0;
        if (children != null) {
            for (it = children.iterator(); it.hasNext(); ) {
                TlvElement cur = (TlvElement)it.next();
                if (cur instanceof IECallID) {
                    if (idx == atIndex) {
                        return (IECallID)cur;
                    } else {
                        idx++;
                    }
                }
            }
        }
        return null;
    }
    
    public TransferredPartyCallId getTransferredPartyCallId() {
        return getTransferredPartyCallIdAt(0);
    }

    public TransferredPartyCallId getTransferredPartyCallIdAt(int atIndex) {
        Iterator it;
        int idx = 0;
        if (children != null) {
            for (it = children.iterator(); it.hasNext(); ) {
                TlvElement cur = (TlvElement)it.next();
                if (cur instanceof TransferredPartyCallId) {
                    if (idx == atIndex) {
                        return (TransferredPartyCallId)cur;
                    } else {
                        idx++;
                    }
                }
            }
        }
        return null;
    }
    
    public ConferencedPartyCallId getConferencedPartyCallId() {
        return getConferencedPartyCallIdAt(0);
    }

    public ConferencedPartyCallId getConferencedPartyCallIdAt(int atIndex) {
        Iterator it;
        int idx = 0;
        if (children != null) {
            for (it = children.iterator(); it.hasNext(); ) {
                TlvElement cur = (TlvElement)it.next();
                if (cur instanceof ConferencedPartyCallId) {
                    if (idx == atIndex) {
                        return (ConferencedPartyCallId)cur;
                    } else {
                        idx++;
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
     * Every call rescans from the head of the list. Reading all AssociatedDnList children by
     * calling this with 0, 1, 2 and so on until null therefore costs a full walk per call.
     */
    public AssociatedDnList getAssociatedDnListAt(int atIndex) {
        Iterator it;
        int idx = 0;
        if (children != null) {
            for (it = children.iterator(); it.hasNext(); ) {
                TlvElement cur = (TlvElement)it.next();
                if (cur instanceof AssociatedDnList) {
                    if (idx == atIndex) {
                        return (AssociatedDnList)cur;
                    } else {
                        idx++;
                    }
                }
            }
        }
        return null;
    }
    
    public NetworkCallIdElement getNetworkCallIdElement() {
        return getNetworkCallIdElementAt(0);
    }

    public NetworkCallIdElement getNetworkCallIdElementAt(int atIndex) {
        Iterator it;
        int idx = 0;
        if (children != null) {
            for (it = children.iterator(); it.hasNext(); ) {
                TlvElement cur = (TlvElement)it.next();
                if (cur instanceof NetworkCallIdElement) {
                    if (idx == atIndex) {
                        return (NetworkCallIdElement)cur;
                    } else {
                        idx++;
                    }
                }
            }
        }
        return null;
    }
    
    public IENetworkTransferCallID getIENetworkTransferCallID() {
        return getIENetworkTransferCallIDAt(0);
    }

    public IENetworkTransferCallID getIENetworkTransferCallIDAt(int atIndex) {
        Iterator it;
        int idx = 0;
        if (children != null) {
            for (it = children.iterator(); it.hasNext(); ) {
                TlvElement cur = (TlvElement)it.next();
                if (cur instanceof IENetworkTransferCallID) {
                    if (idx == atIndex) {
                        return (IENetworkTransferCallID)cur;
                    } else {
                        idx++;
                    }
                }
            }
        }
        return null;
    }
    
    public TimeStamp getTimeStamp() {
        return getTimeStampAt(0);
    }

    public TimeStamp getTimeStampAt(int atIndex) {
        Iterator it;
        int idx = 0;
        if (children != null) {
            for (it = children.iterator(); it.hasNext(); ) {
                TlvElement cur = (TlvElement)it.next();
                if (cur instanceof TimeStamp) {
                    if (idx == atIndex) {
                        return (TimeStamp)cur;
                    } else {
                        idx++;
                    }
                }
            }
        }
        return null;
    }
    
    public IEPolling getIEPolling() {
        return getIEPollingAt(0);
    }

    public IEPolling getIEPollingAt(int atIndex) {
        Iterator it;
        int idx = 0;
        if (children != null) {
            for (it = children.iterator(); it.hasNext(); ) {
                TlvElement cur = (TlvElement)it.next();
                if (cur instanceof IEPolling) {
                    if (idx == atIndex) {
                        return (IEPolling)cur;
                    } else {
                        idx++;
                    }
                }
            }
        }
        return null;
    }
    
    public TransferredPartyNumber getTransferredPartyNumber() {
        return getTransferredPartyNumberAt(0);
    }

    public TransferredPartyNumber getTransferredPartyNumberAt(int atIndex) {
        Iterator it;
        int idx = 0;
        if (children != null) {
            for (it = children.iterator(); it.hasNext(); ) {
                TlvElement cur = (TlvElement)it.next();
                if (cur instanceof TransferredPartyNumber) {
                    if (idx == atIndex) {
                        return (TransferredPartyNumber)cur;
                    } else {
                        idx++;
                    }
                }
            }
        }
        return null;
    }
    
    public IEDestinationTN getIEDestinationTN() {
        return getIEDestinationTNAt(0);
    }

    public IEDestinationTN getIEDestinationTNAt(int atIndex) {
        Iterator it;
        int idx = 0;
        if (children != null) {
            for (it = children.iterator(); it.hasNext(); ) {
                TlvElement cur = (TlvElement)it.next();
                if (cur instanceof IEDestinationTN) {
                    if (idx == atIndex) {
                        return (IEDestinationTN)cur;
                    } else {
                        idx++;
                    }
                }
            }
        }
        return null;
    }
    
    public IEControlledDn getIEControlledDn() {
        return getIEControlledDnAt(0);
    }

    public IEControlledDn getIEControlledDnAt(int atIndex) {
        Iterator it;
        int idx = 0;
        if (children != null) {
            for (it = children.iterator(); it.hasNext(); ) {
                TlvElement cur = (TlvElement)it.next();
                if (cur instanceof IEControlledDn) {
                    if (idx == atIndex) {
                        return (IEControlledDn)cur;
                    } else {
                        idx++;
                    }
                }
            }
        }
        return null;
    }
    
    public CustomerName getCustomerName() {
        return getCustomerNameAt(0);
    }

    public CustomerName getCustomerNameAt(int atIndex) {
        Iterator it;
        int idx = 0;
        if (children != null) {
            for (it = children.iterator(); it.hasNext(); ) {
                TlvElement cur = (TlvElement)it.next();
                if (cur instanceof CustomerName) {
                    if (idx == atIndex) {
                        return (CustomerName)cur;
                    } else {
                        idx++;
                    }
                }
            }
        }
        return null;
    }
    
    public IEResource getIEResource() {
        return getIEResourceAt(0);
    }

    public IEResource getIEResourceAt(int atIndex) {
        Iterator it;
        int idx = 0;
        if (children != null) {
            for (it = children.iterator(); it.hasNext(); ) {
                TlvElement cur = (TlvElement)it.next();
                if (cur instanceof IEResource) {
                    if (idx == atIndex) {
                        return (IEResource)cur;
                    } else {
                        idx++;
                    }
                }
            }
        }
        return null;
    }
    
    public IETransferredPartyDNIS getIETransferredPartyDNIS() {
        return getIETransferredPartyDNISAt(0);
    }

    public IETransferredPartyDNIS getIETransferredPartyDNISAt(int atIndex) {
        Iterator it;
        int idx = 0;
        if (children != null) {
            for (it = children.iterator(); it.hasNext(); ) {
                TlvElement cur = (TlvElement)it.next();
                if (cur instanceof IETransferredPartyDNIS) {
                    if (idx == atIndex) {
                        return (IETransferredPartyDNIS)cur;
                    } else {
                        idx++;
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
     * Lookups neither remove nor reorder children, so repeated calls with the same index return
     * the same element until the list itself changes.
     */
    public DirectoryNumber getDirectoryNumberAt(int atIndex) {
        Iterator it;
        int idx = 0;
        if (children != null) {
            for (it = children.iterator(); it.hasNext(); ) {
                TlvElement cur = (TlvElement)it.next();
                if (cur instanceof DirectoryNumber) {
                    if (idx == atIndex) {
                        return (DirectoryNumber)cur;
                    } else {
                        idx++;
                    }
                }
            }
        }
        return null;
    }
    
    public CallForwardDn getCallForwardDn() {
        return getCallForwardDnAt(0);
    }

    public CallForwardDn getCallForwardDnAt(int atIndex) {
        Iterator it;
        int idx = 0;
        if (children != null) {
            for (it = children.iterator(); it.hasNext(); ) {
                TlvElement cur = (TlvElement)it.next();
                if (cur instanceof CallForwardDn) {
                    if (idx == atIndex) {
                        return (CallForwardDn)cur;
                    } else {
                        idx++;
                    }
                }
            }
        }
        return null;
    }
    
    public ThisDeviceTn getThisDeviceTn() {
        return getThisDeviceTnAt(0);
    }

    public ThisDeviceTn getThisDeviceTnAt(int atIndex) {
        Iterator it;
        int idx = 0;
        if (children != null) {
            for (it = children.iterator(); it.hasNext(); ) {
                TlvElement cur = (TlvElement)it.next();
                if (cur instanceof ThisDeviceTn) {
                    if (idx == atIndex) {
                        return (ThisDeviceTn)cur;
                    } else {
                        idx++;
                    }
                }
            }
        }
        return null;
    }
    
    public IEOtherDeviceTN getIEOtherDeviceTN() {
        return getIEOtherDeviceTNAt(0);
    }

    public IEOtherDeviceTN getIEOtherDeviceTNAt(int atIndex) {
        Iterator it;
        int idx = 0;
        if (children != null) {
            for (it = children.iterator(); it.hasNext(); ) {
                TlvElement cur = (TlvElement)it.next();
                if (cur instanceof IEOtherDeviceTN) {
                    if (idx == atIndex) {
                        return (IEOtherDeviceTN)cur;
                    } else {
                        idx++;
                    }
                }
            }
        }
        return null;
    }
    
    public IEOriginationTN getIEOriginationTN() {
        return getIEOriginationTNAt(0);
    }

    public IEOriginationTN getIEOriginationTNAt(int atIndex) {
        Iterator it;
        int idx = 0;
        if (children != null) {
            for (it = children.iterator(); it.hasNext(); ) {
                TlvElement cur = (TlvElement)it.next();
                if (cur instanceof IEOriginationTN) {
                    if (idx == atIndex) {
                        return (IEOriginationTN)cur;
                    } else {
                        idx++;
                    }
                }
            }
        }
        return null;
    }
    
    public IEHostName getIEHostName() {
        return getIEHostNameAt(0);
    }

    public IEHostName getIEHostNameAt(int atIndex) {
        Iterator it;
        int idx = 0;
        if (children != null) {
            for (it = children.iterator(); it.hasNext(); ) {
                TlvElement cur = (TlvElement)it.next();
                if (cur instanceof IEHostName) {
                    if (idx == atIndex) {
                        return (IEHostName)cur;
                    } else {
                        idx++;
                    }
                }
            }
        }
        return null;
    }
    
    public ApplicationIdElement getApplicationIdElement() {
        return getApplicationIdElementAt(0);
    }

    public ApplicationIdElement getApplicationIdElementAt(int atIndex) {
        Iterator it;
        int idx = 0;
        if (children != null) {
            for (it = children.iterator(); it.hasNext(); ) {
                TlvElement cur = (TlvElement)it.next();
                if (cur instanceof ApplicationIdElement) {
                    if (idx == atIndex) {
                        return (ApplicationIdElement)cur;
                    } else {
                        idx++;
                    }
                }
            }
        }
        return null;
    }
    
    public CallManner getCallManner() {
        return getCallMannerAt(0);
    }

    public CallManner getCallMannerAt(int atIndex) {
        Iterator it;
        int idx = 0;
        if (children != null) {
            for (it = children.iterator(); it.hasNext(); ) {
                TlvElement cur = (TlvElement)it.next();
                if (cur instanceof CallManner) {
                    if (idx == atIndex) {
                        return (CallManner)cur;
                    } else {
                        idx++;
                    }
                }
            }
        }
        return null;
    }
    
    public IEAgentID getIEAgentID() {
        return getIEAgentIDAt(0);
    }

    public IEAgentID getIEAgentIDAt(int atIndex) {
        Iterator it;
        int idx = 0;
        if (children != null) {
            for (it = children.iterator(); it.hasNext(); ) {
                TlvElement cur = (TlvElement)it.next();
                if (cur instanceof IEAgentID) {
                    if (idx == atIndex) {
                        return (IEAgentID)cur;
                    } else {
                        idx++;
                    }
                }
            }
        }
        return null;
    }
    
    public IeApplicationProtocol getIeApplicationProtocol() {
        return getIeApplicationProtocolAt(0);
    }

    public IeApplicationProtocol getIeApplicationProtocolAt(int atIndex) {
        Iterator it;
        int idx = 0;
        if (children != null) {
            for (it = children.iterator(); it.hasNext(); ) {
                TlvElement cur = (TlvElement)it.next();
                if (cur instanceof IeApplicationProtocol) {
                    if (idx == atIndex) {
                        return (IeApplicationProtocol)cur;
                    } else {
                        idx++;
                    }
                }
            }
        }
        return null;
    }
    
    public CallType getCallType() {
        return getCallTypeAt(0);
    }

    public CallType getCallTypeAt(int atIndex) {
        Iterator it;
        int idx = 0;
        if (children != null) {
            for (it = children.iterator(); it.hasNext(); ) {
                TlvElement cur = (TlvElement)it.next();
                if (cur instanceof CallType) {
                    if (idx == atIndex) {
                        return (CallType)cur;
                    } else {
                        idx++;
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
     * A decode between two calls replaces the whole list, so an element returned before it is no
     * longer among the children afterwards.
     */
    public MachineName getMachineNameAt(int atIndex) {
        Iterator it;
        int idx = 0;
        if (children != null) {
            for (it = children.iterator(); it.hasNext(); ) {
                TlvElement cur = (TlvElement)it.next();
                if (cur instanceof MachineName) {
                    if (idx == atIndex) {
                        return (MachineName)cur;
                    } else {
                        idx++;
                    }
                }
            }
        }
        return null;
    }
    
    public DeviceType getDeviceType() {
        return getDeviceTypeAt(0);
    }

    public DeviceType getDeviceTypeAt(int atIndex) {
        Iterator it;
        int idx = 0;
        if (children != null) {
            for (it = children.iterator(); it.hasNext(); ) {
                TlvElement cur = (TlvElement)it.next();
                if (cur instanceof DeviceType) {
                    if (idx == atIndex) {
                        return (DeviceType)cur;
                    } else {
                        idx++;
                    }
                }
            }
        }
        return null;
    }
    
    public ServiceIdList getServiceIdList() {
        return getServiceIdListAt(0);
    }

    public ServiceIdList getServiceIdListAt(int atIndex) {
        Iterator it;
        int idx = 0;
        if (children != null) {
            for (it = children.iterator(); it.hasNext(); ) {
                TlvElement cur = (TlvElement)it.next();
                if (cur instanceof ServiceIdList) {
                    if (idx == atIndex) {
                        return (ServiceIdList)cur;
                    } else {
                        idx++;
                    }
                }
            }
        }
        return null;
    }
    
    public DnisElement getDnisElement() {
        return getDnisElementAt(0);
    }

    public DnisElement getDnisElementAt(int atIndex) {
        Iterator it;
        int idx = 0;
        if (children != null) {
            for (it = children.iterator(); it.hasNext(); ) {
                TlvElement cur = (TlvElement)it.next();
                if (cur instanceof DnisElement) {
                    if (idx == atIndex) {
                        return (DnisElement)cur;
                    } else {
                        idx++;
                    }
                }
            }
        }
        return null;
    }
    
    public CallStatus getCallStatus() {
        return getCallStatusAt(0);
    }

    public CallStatus getCallStatusAt(int atIndex) {
        Iterator it;
        int idx = 0;
        if (children != null) {
            for (it = children.iterator(); it.hasNext(); ) {
                TlvElement cur = (TlvElement)it.next();
                if (cur instanceof CallStatus) {
                    if (idx == atIndex) {
                        return (CallStatus)cur;
                    } else {
                        idx++;
                    }
                }
            }
        }
        return null;
    }
    
    public PositionIdElement getPositionIdElement() {
        return getPositionIdElementAt(0);
    }

    public PositionIdElement getPositionIdElementAt(int atIndex) {
        Iterator it;
        int idx = 0;
        if (children != null) {
            for (it = children.iterator(); it.hasNext(); ) {
                TlvElement cur = (TlvElement)it.next();
                if (cur instanceof PositionIdElement) {
                    if (idx == atIndex) {
                        return (PositionIdElement)cur;
                    } else {
                        idx++;
                    }
                }
            }
        }
        return null;
    }
    
    public ConnectionStatus getConnectionStatus() {
        return getConnectionStatusAt(0);
    }

    public ConnectionStatus getConnectionStatusAt(int atIndex) {
        Iterator it;
        int idx = 0;
        if (children != null) {
            for (it = children.iterator(); it.hasNext(); ) {
                TlvElement cur = (TlvElement)it.next();
                if (cur instanceof ConnectionStatus) {
                    if (idx == atIndex) {
                        return (ConnectionStatus)cur;
                    } else {
                        idx++;
                    }
                }
            }
        }
        return null;
    }
    
    public UnknownElements getUnknownElements() {
        return getUnknownElementsAt(0);
    }

    public UnknownElements getUnknownElementsAt(int atIndex) {
        Iterator it;
        int idx = 0;
        if (children != null) {
            for (it = children.iterator(); it.hasNext(); ) {
                TlvElement cur = (TlvElement)it.next();
                if (cur instanceof UnknownElements) {
                    if (idx == atIndex) {
                        return (UnknownElements)cur;
                    } else {
                        idx++;
                    }
                }
            }
        }
        return null;
    }
    
    public CallEvent getCallEvent() {
        return getCallEventAt(0);
    }

    public CallEvent getCallEventAt(int atIndex) {
        Iterator it;
        int idx = 0;
        if (children != null) {
            for (it = children.iterator(); it.hasNext(); ) {
                TlvElement cur = (TlvElement)it.next();
                // A null entry passes the cast but fails instanceof, so the typed getters skip it
                // without counting it.
                if (cur instanceof CallEvent) {
                    if (idx == atIndex) {
                        return (CallEvent)cur;
                    } else {
                        idx++;
                    }
                }
            }
        }
        return null;
    }
    
    public IERouteMember getIERouteMember() {
        return getIERouteMemberAt(0);
    }

    public IERouteMember getIERouteMemberAt(int atIndex) {
        Iterator it;
        int idx = 0;
        if (children != null) {
            for (it = children.iterator(); it.hasNext(); ) {
                TlvElement cur = (TlvElement)it.next();
                if (cur instanceof IERouteMember) {
                    if (idx == atIndex) {
                        return (IERouteMember)cur;
                    } else {
                        idx++;
                    }
                }
            }
        }
        return null;
    }
    
    public ExtraFieldsElement getExtraFieldsElement() {
        return getExtraFieldsElementAt(0);
    }

    public ExtraFieldsElement getExtraFieldsElementAt(int atIndex) {
        Iterator it;
        int idx = 0;
        if (children != null) {
            for (it = children.iterator(); it.hasNext(); ) {
                TlvElement cur = (TlvElement)it.next();
                if (cur instanceof ExtraFieldsElement) {
                    if (idx == atIndex) {
                        return (ExtraFieldsElement)cur;
                    } else {
                        idx++;
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * Builds the wire form as the header 08 11 00 followed directly by the concatenated child
     * encodings; no length field is written between header and body. With two children encoding to
     * 4 and 5 bytes, the result is 3 + 9 = 12 bytes.
     */
    public byte[] encode() {
        // decodeAt skips exactly three bytes without inspecting them, so this header must stay
        // three bytes long for an encode and a later decode to line up.
        byte[] messageId = {
            (byte) 0x08, (byte) 0x11, (byte) 0x00
        };
        byte[] result = new byte[0];
        
        // The body is gathered first. It is empty when valid is false or children is null or
        // empty, and in that case the message encodes to the three header bytes alone.
        result = ByteUtil.concat(result, collectBytes());
        int length = result.length + messageId.length;
        // Puts the header in front of the gathered body, so the header always comes first in the
        // output regardless of how many children there are.
        result = ByteUtil.concat(ByteUtil.concat(new byte[0], messageId), result);
        return result;
    }
    
    /**
     * Decodes a message that starts at the first byte of data; the returned count is formed as
     * described in decodeAt.
     */
    public int decode(byte[] data) {
        return decodeAt(data, 0);
    }

    /**
     * Does not compare the three bytes after offset with 08 11 00; they are skipped whatever they
     * hold. Everything after them up to the end of the array is taken as this message's body, so
     * the message must be the last thing in data.
     */
    public int decodeAt(byte[] data, int offset) {
        int startOffset = offset;
        int l = 0, i = 0;
        // skip the 3-byte message header
        offset = startOffset + 3;
        int headerLength = 3;
        // With fewer than three bytes after startOffset, l is negative and the allocation below
        // throws NegativeArraySizeException. With exactly three, the body is empty and decoding
        // yields an empty child list.
        l = data.length - offset;
        byte[] bytes = new byte[l];
        // Copies the body into its own array so parseChildren can count offsets from zero; once
        // this loop ends, offset equals data.length.
        for (i = 0; i < l;) {
            bytes[i++] = data[offset++];
        }
        
        int oldOffset = 0;
        // Replaces any existing children with the parsed ones. The result below comes from offset,
        // so it does not depend on how many bytes parseChildren actually recognized.
        oldOffset += parseChildren(bytes, oldOffset);
        
        // Because offset now equals data.length, this is data.length - startOffset, and the whole
        // remainder counts as consumed. For a 20-byte array and offset 5, the body copy is 12
        // bytes and 15 is returned.
        return offset - startOffset;
    }
    
    /**
     * Concatenates each child's encoding in list order. The children encode themselves, so any tag
     * or length bytes on the wire come from their own encode methods.
     */
    private byte[] collectBytes() {
        if (!valid) {
            return new byte[0];
        }
        byte[] result = new byte[0];
        if (children != null) {
            Iterator it;
            for (it = children.iterator(); it.hasNext(); ) {
                TlvElement cur = (TlvElement)it.next();
                // A null entry in the list throws NullPointerException here, even though the typed
                // getters step over null entries silently.
                result = ByteUtil.concat(result, cur.encode());
            }
        }
        return result;
    }

    // Reads child elements until the factory recognizes no further element.
    private int parseChildren(byte[] data, int offset) {
        // Asks ElementFactory.createElement for an element at the current offset, lets that
        // element decode itself, and advances by the byte count it reports, so each element's
        // decodeAt result decides where the next one starts. Elements reporting 6 and 4 bytes,
        // followed by a null from the factory, give two children and a return of 10.
        int oldOffset = offset;
        // A fresh list is built on every call, so decoding discards children previously installed
        // through setChildren while leaving the caller's list itself untouched.
        children = new LinkedList();
        // Set before parsing so that encode and dump include the decoded children.
        valid = true;
        TlvElement cur;
        for (boolean cont = true; cont;) {
            cur = ElementFactory.createElement(data, offset);
            if (cur != null) {
                offset += cur.decodeAt(data, offset);
                children.add(cur);
            } else {
                // A null from the factory is the only way out of the loop. Bytes after the last
                // recognized element are neither read nor stored.
                cont = false;
            }
        }
        // Counts only the bytes taken by recognized elements, measured from the offset the call
        // began at.
        return offset - oldOffset;
    }
    
    /**
     * Fixed text naming the message and its header bytes; unlike dump, it includes no child data.
     */
    public String toString() {
        return "CallAbandonedQueue [08:11:00]";
    }
    
    public String getDescription() {
        return "";
    }
    
    public String getLabel() {
        // The leading newline makes the dumped tree start on its own line.
        return "\n" + dump(0);
    }

    /**
     * Renders this message as an indented tree: a heading line at the given indent, then each
     * child's own dump at indent + 1. For indent 2, the heading gets a four-space prefix and the
     * children are dumped at level 3.
     */
    public String dump(int indent) {
        String ind = "";
        int i;
        for (i = 0; i < indent; i++) {
            // Two spaces per indent level, so the prefix length is twice indent, and a zero or
            // negative indent gives no prefix.
            ind += "  ";
        }
        String result = ind + "CallAbandonedQueue [08:11:00]";
        result += "\n";
        
        // Children are left out exactly when valid is false or children is null, the same
        // conditions under which collectBytes emits no body, so dump shows what encode would
        // write.
        if (valid && children != null) {
            Iterator it;
            for (it = children.iterator(); it.hasNext(); ) {
                TlvElement cur = (TlvElement)it.next();
                result += cur.dump(indent + 1);
            }
        }
        return result;
    }

    public static String format(CallAbandonedQueue message) {
        String result = "";
        return result;
    }
}
