/*
 * Models one message as an ordered list of sub-elements framed by a fixed three-byte tag with no
 * length field. encode writes the tag and then each element's own encoding in list order. decodeAt
 * skips the tag, copies every remaining byte of the buffer and passes them to decodeElements,
 * which rebuilds the list through ElementFactory. The paired typed getters each scan that shared
 * list for the nth instance of one class and return null when there is none. dump and getLabel
 * render the tag label with the elements indented one level deeper.
 */
package de.dalnenor.cti.meridianlink.message;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * <p>Application Release Indication message [01:11:00].
 */
public class ApplicationReleaseIndication implements MessageConstants, InformationElement {
    /**
     * Entries are kept in wire order. The getters test entries with instanceof, but encodeElements
     * and dump cast every entry to TlvElement, so a list holding anything else throws
     * ClassCastException there.
     */
    private List elements;

    private boolean modified = false;
    /**
     * Read by encodeElements and dump. When false, encode emits only the tag and dump prints only
     * the header line. setElements and decodeElements both set it back to true.
     */
    private boolean valid = true;

    /**
     * Stores the caller's list reference as is, so later changes the caller makes to that list
     * show up in encode and in the getters.
     */
    public void setElements(List elements) {
        this.elements = elements;
        valid = true;
    }

    /**
     * Returns the live list rather than a copy, so adding or removing entries changes what encode
     * writes.
     */
    public List getElements() {
        return this.elements;
    }

    /**
     * Unlike the getters, this has no null check: before setElements or decode has supplied a
     * list, iterator() is called on null and throws NullPointerException.
     */
    public Iterator elementIterator() {
        return this.elements.iterator();
    }

    /**
     * Shortcut for index 0, the first IECause in list order.
     */
    public IECause getIECause() {
        return getIECause(0);
    }

    /**
     * n counts only entries of this class, and the method returns on the match whose count equals
     * nth. For example, with the list [IECause A, ResultElement R, IECause B] and nth 1: A is
     * counted as 0 and n becomes 1, R is skipped, and B matches with n == 1 and is returned. A
     * negative nth, too few matches or a null list all yield null.
     */
    public IECause getIECause(int nth) {
        int n = 0;
        if(elements != null) {
            Iterator it = elements.iterator();
            while(it.hasNext()) {
                Object obj = it.next();
                if(obj instanceof IECause) {
                    if(n == nth) {
                        return (IECause)obj;
                    } else {
                        n++;
                    }
                }
            }
        }

        return null;
    }

    public ResultElement getResultElement() {
        return getResultElement(0);
    }

    /**
     * Same indexed scan as getIECause(int), but for ResultElement entries. Each call walks from
     * the head of the list, so reading several indices costs one pass per call.
     */
    public ResultElement getResultElement(int nth) {
        int n = 0;
        if(elements != null) {
            Iterator it = elements.iterator();
            while(it.hasNext()) {
                Object obj = it.next();
                if(obj instanceof ResultElement) {
                    if(n == nth) {
                        return (ResultElement)obj;
                    } else {
                        n++;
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
     * instanceof also matches subclasses of ThisDeviceDn, so such entries are counted toward nth
     * as well.
     */
    public ThisDeviceDn getThisDeviceDn(int nth) {
        int n = 0;
        if(elements != null) {
            Iterator it = elements.iterator();
            while(it.hasNext()) {
                Object obj = it.next();
                if(obj instanceof ThisDeviceDn) {
                    if(n == nth) {
                        return (ThisDeviceDn)obj;
                    } else {
                        n++;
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
     * Returns null rather than throwing when fewer than nth + 1 OriginationAddr entries exist.
     */
    public OriginationAddr getOriginationAddr(int nth) {
        int n = 0;
        if(elements != null) {
            Iterator it = elements.iterator();
            while(it.hasNext()) {
                Object obj = it.next();
                if(obj instanceof OriginationAddr) {
                    if(n == nth) {
                        return (OriginationAddr)obj;
                    } else {
                        n++;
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
     * Entries of other classes between DestinationAddr entries do not advance n, so nth counts
     * only DestinationAddr matches.
     */
    public DestinationAddr getDestinationAddr(int nth) {
        int n = 0;
        if(elements != null) {
            Iterator it = elements.iterator();
            while(it.hasNext()) {
                Object obj = it.next();
                if(obj instanceof DestinationAddr) {
                    if(n == nth) {
                        return (DestinationAddr)obj;
                    } else {
                        n++;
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
     * Same nth-match scan for ThisDeviceStatus entries, and null when the list is null.
     */
    public ThisDeviceStatus getThisDeviceStatus(int nth) {
        int n = 0;
        if(elements != null) {
            Iterator it = elements.iterator();
            while(it.hasNext()) {
                Object obj = it.next();
                if(obj instanceof ThisDeviceStatus) {
                    if(n == nth) {
                        return (ThisDeviceStatus)obj;
                    } else {
                        n++;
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
     * Same indexed scan for OtherDeviceDn entries.
     */
    public OtherDeviceDn getOtherDeviceDn(int nth) {
        int n = 0;
        if(elements != null) {
            Iterator it = elements.iterator();
            while(it.hasNext()) {
                Object obj = it.next();
                if(obj instanceof OtherDeviceDn) {
                    if(n == nth) {
                        return (OtherDeviceDn)obj;
                    } else {
                        n++;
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
     * Same indexed scan for TransferredPartyDN entries, returning the first one when nth is 0.
     */
    public TransferredPartyDN getTransferredPartyDN(int nth) {
        int n = 0;
        if(elements != null) {
            Iterator it = elements.iterator();
            while(it.hasNext()) {
                Object obj = it.next();
                if(obj instanceof TransferredPartyDN) {
                    if(n == nth) {
                        return (TransferredPartyDN)obj;
                    } else {
                        n++;
                    }
                }
            }
        }

        return null;
    }

    /**
     * The method name differs from the class it searches: it looks for IECallID entries.
     */
    public IECallID getCallId() {
        return getCallId(0);
    }

    /**
     * Same nth-match scan as the other getters, applied to IECallID.
     */
    public IECallID getCallId(int nth) {
        int n = 0;
        if(elements != null) {
            Iterator it = elements.iterator();
            while(it.hasNext()) {
                Object obj = it.next();
                if(obj instanceof IECallID) {
                    if(n == nth) {
                        return (IECallID)obj;
                    } else {
                        n++;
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
     * Same indexed scan for TransferredPartyCallId entries.
     */
    public TransferredPartyCallId getTransferredPartyCallId(int nth) {
        int n = 0;
        if(elements != null) {
            Iterator it = elements.iterator();
            while(it.hasNext()) {
                Object obj = it.next();
                if(obj instanceof TransferredPartyCallId) {
                    if(n == nth) {
                        return (TransferredPartyCallId)obj;
                    } else {
                        n++;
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
     * Same indexed scan for ConferencedPartyCallId entries.
     */
    public ConferencedPartyCallId getConferencedPartyCallId(int nth) {
        int n = 0;
        if(elements != null) {
            Iterator it = elements.iterator();
            while(it.hasNext()) {
                Object obj = it.next();
                if(obj instanceof ConferencedPartyCallId) {
                    if(n == nth) {
                        return (ConferencedPartyCallId)obj;
                    } else {
                        n++;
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
     * Same indexed scan for NetworkCallIdElement entries.
     */
    public NetworkCallIdElement getNetworkCallIdElement(int nth) {
        int n = 0;
        if(elements != null) {
            Iterator it = elements.iterator();
            while(it.hasNext()) {
                Object obj = it.next();
                if(obj instanceof NetworkCallIdElement) {
                    if(n == nth) {
                        return (NetworkCallIdElement)obj;
                    } else {
                        n++;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Searches for IENetworkTransferCallID entries despite the shorter method name.
     */
    public IENetworkTransferCallID getNetworkTransferCallId() {
        return getNetworkTransferCallId(0);
    }

    public IENetworkTransferCallID getNetworkTransferCallId(int nth) {
        int n = 0;
        if(elements != null) {
            Iterator it = elements.iterator();
            while(it.hasNext()) {
                Object obj = it.next();
                if(obj instanceof IENetworkTransferCallID) {
                    if(n == nth) {
                        return (IENetworkTransferCallID)obj;
                    } else {
                        n++;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Returns the first TimeStamp entry, or null if none is present.
     */
    public TimeStamp getTimeStamp() {
        return getTimeStamp(0);
    }

    public TimeStamp getTimeStamp(int nth) {
        int n = 0;
        if(elements != null) {
            Iterator it = elements.iterator();
            while(it.hasNext()) {
                Object obj = it.next();
                if(obj instanceof TimeStamp) {
                    if(n == nth) {
                        return (TimeStamp)obj;
                    } else {
                        n++;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Returns the first CallEvent entry, or null if none is present.
     */
    public CallEvent getCallEvent() {
        return getCallEvent(0);
    }

    public CallEvent getCallEvent(int nth) {
        int n = 0;
        if(elements != null) {
            Iterator it = elements.iterator();
            while(it.hasNext()) {
                Object obj = it.next();
                if(obj instanceof CallEvent) {
                    if(n == nth) {
                        return (CallEvent)obj;
                    } else {
                        n++;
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
     * Same indexed scan for ConnectionStatus entries.
     */
    public ConnectionStatus getConnectionStatus(int nth) {
        int n = 0;
        if(elements != null) {
            Iterator it = elements.iterator();
            while(it.hasNext()) {
                Object obj = it.next();
                if(obj instanceof ConnectionStatus) {
                    if(n == nth) {
                        return (ConnectionStatus)obj;
                    } else {
                        n++;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Searches for IEOriginationTN entries, the two-byte integer element that this message can
     * carry.
     */
    public IEOriginationTN getOriginationTn() {
        return getOriginationTn(0);
    }

    public IEOriginationTN getOriginationTn(int nth) {
        int n = 0;
        if(elements != null) {
            Iterator it = elements.iterator();
            while(it.hasNext()) {
                Object obj = it.next();
                if(obj instanceof IEOriginationTN) {
                    if(n == nth) {
                        return (IEOriginationTN)obj;
                    } else {
                        n++;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Searches for IEDestinationTN entries.
     */
    public IEDestinationTN getDestinationTn() {
        return getDestinationTn(0);
    }

    public IEDestinationTN getDestinationTn(int nth) {
        int n = 0;
        if(elements != null) {
            Iterator it = elements.iterator();
            while(it.hasNext()) {
                Object obj = it.next();
                if(obj instanceof IEDestinationTN) {
                    if(n == nth) {
                        return (IEDestinationTN)obj;
                    } else {
                        n++;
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
     * Same indexed scan for ThisDeviceTn entries.
     */
    public ThisDeviceTn getThisDeviceTn(int nth) {
        int n = 0;
        if(elements != null) {
            Iterator it = elements.iterator();
            while(it.hasNext()) {
                Object obj = it.next();
                if(obj instanceof ThisDeviceTn) {
                    if(n == nth) {
                        return (ThisDeviceTn)obj;
                    } else {
                        n++;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Searches for IEOtherDeviceTN entries.
     */
    public IEOtherDeviceTN getOtherDeviceTn() {
        return getOtherDeviceTn(0);
    }

    public IEOtherDeviceTN getOtherDeviceTn(int nth) {
        int n = 0;
        if(elements != null) {
            Iterator it = elements.iterator();
            while(it.hasNext()) {
                Object obj = it.next();
                if(obj instanceof IEOtherDeviceTN) {
                    if(n == nth) {
                        return (IEOtherDeviceTN)obj;
                    } else {
                        n++;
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
     * Same indexed scan for TransferredPartyNumber entries.
     */
    public TransferredPartyNumber getTransferredPartyNumber(int nth) {
        int n = 0;
        if(elements != null) {
            Iterator it = elements.iterator();
            while(it.hasNext()) {
                Object obj = it.next();
                if(obj instanceof TransferredPartyNumber) {
                    if(n == nth) {
                        return (TransferredPartyNumber)obj;
                    } else {
                        n++;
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
     * Same indexed scan for AssociatedDnList entries.
     */
    public AssociatedDnList getAssociatedDnList(int nth) {
        int n = 0;
        if(elements != null) {
            Iterator it = elements.iterator();
            while(it.hasNext()) {
                Object obj = it.next();
                if(obj instanceof AssociatedDnList) {
                    if(n == nth) {
                        return (AssociatedDnList)obj;
                    } else {
                        n++;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Searches for IeApplicationProtocol entries.
     */
    public IeApplicationProtocol getApplicationProtocol() {
        return getApplicationProtocol(0);
    }

    public IeApplicationProtocol getApplicationProtocol(int nth) {
        int n = 0;
        if(elements != null) {
            Iterator it = elements.iterator();
            while(it.hasNext()) {
                Object obj = it.next();
                if(obj instanceof IeApplicationProtocol) {
                    if(n == nth) {
                        return (IeApplicationProtocol)obj;
                    } else {
                        n++;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Searches for ApplicationIdElement entries.
     */
    public ApplicationIdElement getApplicationId() {
        return getApplicationId(0);
    }

    public ApplicationIdElement getApplicationId(int nth) {
        int n = 0;
        if(elements != null) {
            Iterator it = elements.iterator();
            while(it.hasNext()) {
                Object obj = it.next();
                if(obj instanceof ApplicationIdElement) {
                    if(n == nth) {
                        return (ApplicationIdElement)obj;
                    } else {
                        n++;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Searches for IEHostName entries.
     */
    public IEHostName getHostName() {
        return getHostName(0);
    }

    public IEHostName getHostName(int nth) {
        int n = 0;
        if(elements != null) {
            Iterator it = elements.iterator();
            while(it.hasNext()) {
                Object obj = it.next();
                if(obj instanceof IEHostName) {
                    if(n == nth) {
                        return (IEHostName)obj;
                    } else {
                        n++;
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
     * Same indexed scan for ServiceIdList entries.
     */
    public ServiceIdList getServiceIdList(int nth) {
        int n = 0;
        if(elements != null) {
            Iterator it = elements.iterator();
            while(it.hasNext()) {
                Object obj = it.next();
                if(obj instanceof ServiceIdList) {
                    if(n == nth) {
                        return (ServiceIdList)obj;
                    } else {
                        n++;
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
     * Same indexed scan for MachineName entries.
     */
    public MachineName getMachineName(int nth) {
        int n = 0;
        if(elements != null) {
            Iterator it = elements.iterator();
            while(it.hasNext()) {
                Object obj = it.next();
                if(obj instanceof MachineName) {
                    if(n == nth) {
                        return (MachineName)obj;
                    } else {
                        n++;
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
     * Same indexed scan for CustomerName entries.
     */
    public CustomerName getCustomerName(int nth) {
        int n = 0;
        if(elements != null) {
            Iterator it = elements.iterator();
            while(it.hasNext()) {
                Object obj = it.next();
                if(obj instanceof CustomerName) {
                    if(n == nth) {
                        return (CustomerName)obj;
                    } else {
                        n++;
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
     * Same indexed scan for CallType entries.
     */
    public CallType getCallType(int nth) {
        int n = 0;
        if(elements != null) {
            Iterator it = elements.iterator();
            while(it.hasNext()) {
                Object obj = it.next();
                if(obj instanceof CallType) {
                    if(n == nth) {
                        return (CallType)obj;
                    } else {
                        n++;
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
     * Same indexed scan for DeviceType entries.
     */
    public DeviceType getDeviceType(int nth) {
        int n = 0;
        if(elements != null) {
            Iterator it = elements.iterator();
            while(it.hasNext()) {
                Object obj = it.next();
                if(obj instanceof DeviceType) {
                    if(n == nth) {
                        return (DeviceType)obj;
                    } else {
                        n++;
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
     * Same indexed scan for CallManner entries.
     */
    public CallManner getCallManner(int nth) {
        int n = 0;
        if(elements != null) {
            Iterator it = elements.iterator();
            while(it.hasNext()) {
                Object obj = it.next();
                if(obj instanceof CallManner) {
                    if(n == nth) {
                        return (CallManner)obj;
                    } else {
                        n++;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Searches for IEAgentID entries.
     */
    public IEAgentID getAgentId() {
        return getAgentId(0);
    }

    public IEAgentID getAgentId(int nth) {
        int n = 0;
        if(elements != null) {
            Iterator it = elements.iterator();
            while(it.hasNext()) {
                Object obj = it.next();
                if(obj instanceof IEAgentID) {
                    if(n == nth) {
                        return (IEAgentID)obj;
                    } else {
                        n++;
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
     * Same indexed scan for CallForwardDn entries.
     */
    public CallForwardDn getCallForwardDn(int nth) {
        int n = 0;
        if(elements != null) {
            Iterator it = elements.iterator();
            while(it.hasNext()) {
                Object obj = it.next();
                if(obj instanceof CallForwardDn) {
                    if(n == nth) {
                        return (CallForwardDn)obj;
                    } else {
                        n++;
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
     * Same indexed scan for DirectoryNumber entries.
     */
    public DirectoryNumber getDirectoryNumber(int nth) {
        int n = 0;
        if(elements != null) {
            Iterator it = elements.iterator();
            while(it.hasNext()) {
                Object obj = it.next();
                if(obj instanceof DirectoryNumber) {
                    if(n == nth) {
                        return (DirectoryNumber)obj;
                    } else {
                        n++;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Searches for PositionIdElement entries.
     */
    public PositionIdElement getPositionId() {
        return getPositionId(0);
    }

    public PositionIdElement getPositionId(int nth) {
        int n = 0;
        if(elements != null) {
            Iterator it = elements.iterator();
            while(it.hasNext()) {
                Object obj = it.next();
                if(obj instanceof PositionIdElement) {
                    if(n == nth) {
                        return (PositionIdElement)obj;
                    } else {
                        n++;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Searches for IETransferredPartyDNIS entries.
     */
    public IETransferredPartyDNIS getTransferredPartyDnis() {
        return getTransferredPartyDnis(0);
    }

    public IETransferredPartyDNIS getTransferredPartyDnis(int nth) {
        int n = 0;
        if(elements != null) {
            Iterator it = elements.iterator();
            while(it.hasNext()) {
                Object obj = it.next();
                if(obj instanceof IETransferredPartyDNIS) {
                    if(n == nth) {
                        return (IETransferredPartyDNIS)obj;
                    } else {
                        n++;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Searches for IEPolling entries.
     */
    public IEPolling getPolling() {
        return getPolling(0);
    }

    public IEPolling getPolling(int nth) {
        int n = 0;
        if(elements != null) {
            Iterator it = elements.iterator();
            while(it.hasNext()) {
                Object obj = it.next();
                if(obj instanceof IEPolling) {
                    if(n == nth) {
                        return (IEPolling)obj;
                    } else {
                        n++;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Searches for IERouteMember entries.
     */
    public IERouteMember getRouteMember() {
        return getRouteMember(0);
    }

    public IERouteMember getRouteMember(int nth) {
        int n = 0;
        if(elements != null) {
            Iterator it = elements.iterator();
            while(it.hasNext()) {
                Object obj = it.next();
                if(obj instanceof IERouteMember) {
                    if(n == nth) {
                        return (IERouteMember)obj;
                    } else {
                        n++;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Searches for IEControlledDn entries.
     */
    public IEControlledDn getControlledDn() {
        return getControlledDn(0);
    }

    public IEControlledDn getControlledDn(int nth) {
        int n = 0;
        if(elements != null) {
            Iterator it = elements.iterator();
            while(it.hasNext()) {
                Object obj = it.next();
                if(obj instanceof IEControlledDn) {
                    if(n == nth) {
                        return (IEControlledDn)obj;
                    } else {
                        n++;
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
     * Same indexed scan for DnisElement entries.
     */
    public DnisElement getDnisElement(int nth) {
        int n = 0;
        if(elements != null) {
            Iterator it = elements.iterator();
            while(it.hasNext()) {
                Object obj = it.next();
                if(obj instanceof DnisElement) {
                    if(n == nth) {
                        return (DnisElement)obj;
                    } else {
                        n++;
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
     * Same indexed scan for CallStatus entries.
     */
    public CallStatus getCallStatus(int nth) {
        int n = 0;
        if(elements != null) {
            Iterator it = elements.iterator();
            while(it.hasNext()) {
                Object obj = it.next();
                if(obj instanceof CallStatus) {
                    if(n == nth) {
                        return (CallStatus)obj;
                    } else {
                        n++;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Searches for IEResource entries.
     */
    public IEResource getResource() {
        return getResource(0);
    }

    public IEResource getResource(int nth) {
        int n = 0;
        if(elements != null) {
            Iterator it = elements.iterator();
            while(it.hasNext()) {
                Object obj = it.next();
                if(obj instanceof IEResource) {
                    if(n == nth) {
                        return (IEResource)obj;
                    } else {
                        n++;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Searches for ExtraFieldsElement entries.
     */
    public ExtraFieldsElement getExtraFields() {
        return getExtraFields(0);
    }

    public ExtraFieldsElement getExtraFields(int nth) {
        int n = 0;
        if(elements != null) {
            Iterator it = elements.iterator();
            while(it.hasNext()) {
                Object obj = it.next();
                if(obj instanceof ExtraFieldsElement) {
                    if(n == nth) {
                        return (ExtraFieldsElement)obj;
                    } else {
                        n++;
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
     * Same indexed scan for UnknownElements entries, counted like any other class.
     */
    public UnknownElements getUnknownElements(int nth) {
        int n = 0;
        if(elements != null) {
            Iterator it = elements.iterator();
            while(it.hasNext()) {
                Object obj = it.next();
                if(obj instanceof UnknownElements) {
                    if(n == nth) {
                        return (UnknownElements)obj;
                    } else {
                        n++;
                    }
                }
            }
        }

        return null;
    }

    public byte[] encode() {
        byte[] tlv = new byte[0];

        // The three tag bytes 01, 11 and 00 in hex match the [01:11:00] label that toString and
        // dump print.
        byte[] tag = new byte[3];
        tag[0] = 1;
        tag[1] = 17; // 0x11
        tag[2] = 0; // 0x0

        // The prefix is an empty array, so val holds exactly the bytes of the encoded
        // sub-elements.
        byte[] val = ByteUtil.concat(new byte[0], encodeElements());

        // Calculate the length (not written into the message)
        int len = val.length + tag.length;

        // The output is the tag followed directly by the element bytes, with no length field. For
        // example, two elements of 4 bytes each give 3 + 8 = 11 bytes, and the message ends only
        // where the buffer ends.
        tlv = ByteUtil.concat(tlv, tag);
        tlv = ByteUtil.concat(tlv, val);

        return tlv;
    }

    /**
     * Decodes from the start of the buffer.
     */
    public int decode(byte[] btTgt) {
        int i = 0;
        return decodeAt(btTgt, i);
    }

    public int decodeAt(byte[] btTgt, int offset) {
        int i = offset;   // set index to offset

        // TAG
        int iElementLength = 0;

        // The three tag bytes are stepped over without being compared to the expected tag.
        iElementLength = 3;
        i += iElementLength;


        // SUBELEMENTS
        int ilength = Math.max(0, btTgt.length - i);

        // Every byte after the tag, up to the end of the buffer, is treated as sub-element data.
        // The max(0, ...) guard keeps the size non-negative when fewer than three bytes follow
        // offset: a 2-byte buffer at offset 0 gives 2 - 3 = -1, which becomes 0, an empty array.
        byte[] lf = new byte[ilength];
        // The copy advances i along with idx, so i finishes at btTgt.length whenever there was
        // data to copy.
        for(int idx = 0; idx < ilength; idx++, i++) {
            lf[idx] = btTgt[i];
        }

        int delBytes = 0;  // Bytes consumed by the sub-elements

        // Replaces any existing element list with what is parsed from lf.
        delBytes += decodeElements(lf, 0);

        // The count covers the tag plus every copied byte, whatever decodeElements consumed. For
        // example, offset 5 in a 20-byte buffer returns 20 - 5 = 15, and a buffer too short for
        // data returns 3.
        return i - offset;
    }

    private byte[] encodeElements() {
        // An invalid message contributes no element bytes, so encode yields only the tag.
        if(!valid) {
            return new byte[0];
        }

        byte[] mboArray = new byte[0];

        // A null list also yields no bytes.
        if(elements == null)
            return mboArray;

        else {
            byte[] hello = new byte[0];
            // Elements are concatenated in list order, and that order is what is written to the
            // wire.
            for(Iterator it = elements.iterator(); it.hasNext();) {
                TlvElement element = (TlvElement)it.next();
                hello = element.encode();
                mboArray = ByteUtil.concat(mboArray, hello);
            }
        }

        return mboArray;
    }

    private int decodeElements(byte[] btTgt, int offset) {
        // A fresh list is created first, so elements from an earlier decode or setElements are
        // discarded.
        elements = new LinkedList();

        int i = 0;
        valid = true;
        boolean bHasElements = true;

        while(bHasElements) {
            // The factory inspects the bytes at offset + i and picks the element class. A null
            // result is the only exit from the loop, so it must return null once the data runs
            // out.
            TlvElement element = ElementFactory.createElement(btTgt, offset + i);
            if(element != null) {
                // i advances by the byte count the element reports from its own decodeAt, and that
                // position is where the next element is read.
                i += element.decodeAt(btTgt, offset + i);
                elements.add(element);
            } else {
                bHasElements = false; // Run out of elements
            }
        }
        // Total bytes consumed by all the decoded elements, relative to offset.
        return i;
    }

    @Override
    public String toString() {
        // Gives only the fixed label, never the element contents; dump renders those.
        String ss = "ApplicationReleaseIndication [01:11:00]";

        return ss;
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public String getLabel() {
        // Prefixes a newline so the dump starts on its own line after whatever precedes it.
        return "\n" + dump(0);
    }

    public String dump(int level) {
        // Two spaces per level, so level 2 indents by four spaces.
        String ind = "";
        for(int i = 0; i < level; i++) {
            ind += "  ";
        }
        String s = ind + "ApplicationReleaseIndication [01:11:00]";
        s += "\n";
        // Each element is dumped at level + 1, so it appears indented one step below this header.
        if(valid && elements != null) {
            for(Iterator it = elements.iterator(); it.hasNext();) {
                TlvElement element = (TlvElement)it.next();
                s += element.dump(level + 1);
            }
        }
        return s;
    }

    /**
     * Returns an empty string whatever the argument, including null.
     */
    public static String describe(ApplicationReleaseIndication o) {
        return "";
    }

}
