/*
 * Represents one RouteRequest message as an ordered list of TLV elements that are shared by every
 * method. encode writes a fixed three-byte header and then each element's own encoding in list
 * order. decodeAt skips that header and copies the rest of the array. parseElements then rebuilds
 * the list by asking ElementFactory for one element after another until it returns null. The many
 * typed getters scan the same list and pick the n-th entry of one element type, and dump prints
 * the header label followed by each element indented one level deeper.
 */
package de.dalnenor.cti.meridianlink.message;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/** This class handles RouteRequest messages.
 */
public class RouteRequest implements MessageConstants, InformationElement {

     /** Elements, which make up the RouteRequest. */
     private List elements;

     private boolean modified = false;

     /** Flag, indicating that all needed information elements for
         this message are set and the message may be encoded.
     */
     private boolean encodable = true;


    /** Set the elements.
      * @param elements The elements to set.
      */
    public void setElements(List elements) {
        // Keeps the caller's list itself, not a copy, so later changes to that list show up in
        // encode, dump and every typed getter. Every entry must implement TlvElement, or
        // encodeElements and dump fail on the cast with a ClassCastException.
        this.elements = elements;
        // Marks the message as ready to encode again; encodeElements and dump both skip the list
        // while this flag is false.
        encodable = true;
    }


    /** @return Returns the elements. */
    public List getElements() {
        // Returns the live list, or null when nothing was set or decoded yet. parseElements
        // replaces it with a fresh LinkedList on every decode, so a reference taken before a
        // decode no longer reflects the message.
        return elements;
    }

    /**
     * Returns an Iterator of the elements.
     *
     * @return the elements iterator
     */
    public Iterator elementIterator() {
        // Unlike the typed getters, this does not guard against a null list and throws
        // NullPointerException before setElements or decode has run.
        return elements.iterator();
    }

    /**
     * Shortcut for index 0: the earliest IECause in list order, or null when the list holds none.
     */
    public IECause getFirstIECause() {
        return getIECauseAt(0);
    }

    /**
     * The index counts only IECause entries, not positions in the whole list. For [IECause a,
     * ResultElement r, IECause b] an index of 1 yields b, while an index of 2 or any negative
     * index yields null.
     */
    public IECause getIECauseAt(int index) {
        int i = 0;
        // A null list, as before any setElements or decode, is treated like an empty one and gives
        // null.
        if (elements != null) {
            for (Iterator it = elements.iterator(); it.hasNext();) {
                Object element = it.next();
                // instanceof also matches instances of subclasses, so an entry of a subtype is
                // counted here as well.
                if (element instanceof IECause) {
                    if (i == index) {
                        return (IECause) element;
                    }
                    // The counter advances only after a match that was not the requested one, so
                    // each match is compared with its own ordinal exactly once.
                    i++;
                }
            }
        }
        // Reached when fewer than index + 1 matching entries exist; callers get null here rather
        // than an exception and must check for it.
        return null;
    }

    public ResultElement getFirstResultElement() {
        return getResultElementAt(0);
    }

    /**
     * Same scan as getIECauseAt but for ResultElement. Entries of other types in between are
     * skipped without being counted, so in [IECause c, ResultElement r] index 0 gives r.
     */
    public ResultElement getResultElementAt(int index) {
        int i = 0;
        if (elements != null) {
            for (Iterator it = elements.iterator(); it.hasNext();) {
                Object element = it.next();
                if (element instanceof ResultElement) {
                    if (i == index) {
                        return (ResultElement) element;
                    }
                    i++;
                }
            }
        }
        return null;
    }

    public ThisDeviceDn getFirstThisDeviceDn() {
        return getThisDeviceDnAt(0);
    }

    public ThisDeviceDn getThisDeviceDnAt(int index) {
        int i = 0;
        if (elements != null) {
            for (Iterator it = elements.iterator(); it.hasNext();) {
                Object element = it.next();
                if (element instanceof ThisDeviceDn) {
                    if (i == index) {
                        return (ThisDeviceDn) element;
                    }
                    i++;
                }
            }
        }
        return null;
    }

    public OriginationAddr getFirstOriginationAddr() {
        return getOriginationAddrAt(0);
    }

    /**
     * Matches are numbered in list order, which after a decode is the order in which the elements
     * appeared in the data; the second OriginationAddr in the data is index 1.
     */
    public OriginationAddr getOriginationAddrAt(int index) {
        int i = 0;
        if (elements != null) {
            for (Iterator it = elements.iterator(); it.hasNext();) {
                Object element = it.next();
                if (element instanceof OriginationAddr) {
                    if (i == index) {
                        return (OriginationAddr) element;
                    }
                    i++;
                }
            }
        }
        return null;
    }

    public DestinationAddr getFirstDestinationAddr() {
        return getDestinationAddrAt(0);
    }

    /**
     * Walks the list from its start on every call, so fetching all n matches by increasing index
     * costs about n passes over the list.
     */
    public DestinationAddr getDestinationAddrAt(int index) {
        int i = 0;
        if (elements != null) {
            for (Iterator it = elements.iterator(); it.hasNext();) {
                Object element = it.next();
                if (element instanceof DestinationAddr) {
                    if (i == index) {
                        return (DestinationAddr) element;
                    }
                    i++;
                }
            }
        }
        return null;
    }

    public ThisDeviceStatus getFirstThisDeviceStatus() {
        return getThisDeviceStatusAt(0);
    }

    public ThisDeviceStatus getThisDeviceStatusAt(int index) {
        int i = 0;
        if (elements != null) {
            for (Iterator it = elements.iterator(); it.hasNext();) {
                Object element = it.next();
                if (element instanceof ThisDeviceStatus) {
                    if (i == index) {
                        return (ThisDeviceStatus) element;
                    }
                    i++;
                }
            }
        }
        return null;
    }

    /**
     * Like the other getters, this returns the object held in the list itself, so changing it
     * changes what the next encode and dump produce.
     */
    public OtherDeviceDn getFirstOtherDeviceDn() {
        return getOtherDeviceDnAt(0);
    }

    public OtherDeviceDn getOtherDeviceDnAt(int index) {
        int i = 0;
        if (elements != null) {
            for (Iterator it = elements.iterator(); it.hasNext();) {
                Object element = it.next();
                if (element instanceof OtherDeviceDn) {
                    if (i == index) {
                        return (OtherDeviceDn) element;
                    }
                    i++;
                }
            }
        }
        return null;
    }

    public TransferredPartyDN getFirstTransferredPartyDN() {
        return getTransferredPartyDNAt(0);
    }

    public TransferredPartyDN getTransferredPartyDNAt(int index) {
        int i = 0;
        if (elements != null) {
            for (Iterator it = elements.iterator(); it.hasNext();) {
                Object element = it.next();
                if (element instanceof TransferredPartyDN) {
                    if (i == index) {
                        return (TransferredPartyDN) element;
                    }
                    i++;
                }
            }
        }
        return null;
    }

    public IECallID getFirstIECallID() {
        return getIECallIDAt(0);
    }

    public IECallID getIECallIDAt(int index) {
        int i = 0;
        if (elements != null) {
            for (Iterator it = elements.iterator(); it.hasNext();) {
                Object element = it.next();
                if (element instanceof IECallID) {
                    if (i == index) {
                        return (IECallID) element;
                    }
                    i++;
                }
            }
        }
        return null;
    }

    /**
     * Returns null both when the list is null and when it simply has no TransferredPartyCallId;
     * the two cases cannot be told apart from the result.
     */
    public TransferredPartyCallId getFirstTransferredPartyCallId() {
        return getTransferredPartyCallIdAt(0);
    }

    public TransferredPartyCallId getTransferredPartyCallIdAt(int index) {
        int i = 0;
        if (elements != null) {
            for (Iterator it = elements.iterator(); it.hasNext();) {
                Object element = it.next();
                if (element instanceof TransferredPartyCallId) {
                    if (i == index) {
                        return (TransferredPartyCallId) element;
                    }
                    i++;
                }
            }
        }
        return null;
    }

    public ConferencedPartyCallId getFirstConferencedPartyCallId() {
        return getConferencedPartyCallIdAt(0);
    }

    public ConferencedPartyCallId getConferencedPartyCallIdAt(int index) {
        int i = 0;
        if (elements != null) {
            for (Iterator it = elements.iterator(); it.hasNext();) {
                Object element = it.next();
                if (element instanceof ConferencedPartyCallId) {
                    if (i == index) {
                        return (ConferencedPartyCallId) element;
                    }
                    i++;
                }
            }
        }
        return null;
    }

    public NetworkCallIdElement getFirstNetworkCallIdElement() {
        return getNetworkCallIdElementAt(0);
    }

    public NetworkCallIdElement getNetworkCallIdElementAt(int index) {
        int i = 0;
        if (elements != null) {
            for (Iterator it = elements.iterator(); it.hasNext();) {
                Object element = it.next();
                if (element instanceof NetworkCallIdElement) {
                    if (i == index) {
                        return (NetworkCallIdElement) element;
                    }
                    i++;
                }
            }
        }
        return null;
    }

    public IENetworkTransferCallID getFirstIENetworkTransferCallID() {
        return getIENetworkTransferCallIDAt(0);
    }

    /**
     * The returned element is the same object that encodeElements later encodes, so calling
     * setCallId on it changes the four call-id bytes the next encode writes.
     */
    public IENetworkTransferCallID getIENetworkTransferCallIDAt(int index) {
        int i = 0;
        if (elements != null) {
            for (Iterator it = elements.iterator(); it.hasNext();) {
                Object element = it.next();
                if (element instanceof IENetworkTransferCallID) {
                    if (i == index) {
                        return (IENetworkTransferCallID) element;
                    }
                    i++;
                }
            }
        }
        return null;
    }

    public TimeStamp getFirstTimeStamp() {
        return getTimeStampAt(0);
    }

    public TimeStamp getTimeStampAt(int index) {
        int i = 0;
        if (elements != null) {
            for (Iterator it = elements.iterator(); it.hasNext();) {
                Object element = it.next();
                if (element instanceof TimeStamp) {
                    if (i == index) {
                        return (TimeStamp) element;
                    }
                    i++;
                }
            }
        }
        return null;
    }

    public CallEvent getFirstCallEvent() {
        return getCallEventAt(0);
    }

    public CallEvent getCallEventAt(int index) {
        int i = 0;
        if (elements != null) {
            for (Iterator it = elements.iterator(); it.hasNext();) {
                Object element = it.next();
                if (element instanceof CallEvent) {
                    if (i == index) {
                        return (CallEvent) element;
                    }
                    i++;
                }
            }
        }
        return null;
    }

    public ConnectionStatus getFirstConnectionStatus() {
        return getConnectionStatusAt(0);
    }

    public ConnectionStatus getConnectionStatusAt(int index) {
        int i = 0;
        if (elements != null) {
            for (Iterator it = elements.iterator(); it.hasNext();) {
                Object element = it.next();
                if (element instanceof ConnectionStatus) {
                    if (i == index) {
                        return (ConnectionStatus) element;
                    }
                    i++;
                }
            }
        }
        return null;
    }

    public IEOriginationTN getFirstIEOriginationTN() {
        return getIEOriginationTNAt(0);
    }

    public IEOriginationTN getIEOriginationTNAt(int index) {
        int i = 0;
        if (elements != null) {
            for (Iterator it = elements.iterator(); it.hasNext();) {
                Object element = it.next();
                if (element instanceof IEOriginationTN) {
                    if (i == index) {
                        return (IEOriginationTN) element;
                    }
                    i++;
                }
            }
        }
        return null;
    }

    public IEDestinationTN getFirstIEDestinationTN() {
        return getIEDestinationTNAt(0);
    }

    public IEDestinationTN getIEDestinationTNAt(int index) {
        int i = 0;
        if (elements != null) {
            for (Iterator it = elements.iterator(); it.hasNext();) {
                Object element = it.next();
                if (element instanceof IEDestinationTN) {
                    if (i == index) {
                        return (IEDestinationTN) element;
                    }
                    i++;
                }
            }
        }
        return null;
    }

    public ThisDeviceTn getFirstThisDeviceTn() {
        return getThisDeviceTnAt(0);
    }

    public ThisDeviceTn getThisDeviceTnAt(int index) {
        int i = 0;
        if (elements != null) {
            for (Iterator it = elements.iterator(); it.hasNext();) {
                Object element = it.next();
                if (element instanceof ThisDeviceTn) {
                    if (i == index) {
                        return (ThisDeviceTn) element;
                    }
                    i++;
                }
            }
        }
        return null;
    }

    public IEOtherDeviceTN getFirstIEOtherDeviceTN() {
        return getIEOtherDeviceTNAt(0);
    }

    public IEOtherDeviceTN getIEOtherDeviceTNAt(int index) {
        int i = 0;
        if (elements != null) {
            for (Iterator it = elements.iterator(); it.hasNext();) {
                Object element = it.next();
                if (element instanceof IEOtherDeviceTN) {
                    if (i == index) {
                        return (IEOtherDeviceTN) element;
                    }
                    i++;
                }
            }
        }
        return null;
    }

    public TransferredPartyNumber getFirstTransferredPartyNumber() {
        return getTransferredPartyNumberAt(0);
    }

    public TransferredPartyNumber getTransferredPartyNumberAt(int index) {
        int i = 0;
        if (elements != null) {
            for (Iterator it = elements.iterator(); it.hasNext();) {
                Object element = it.next();
                if (element instanceof TransferredPartyNumber) {
                    if (i == index) {
                        return (TransferredPartyNumber) element;
                    }
                    i++;
                }
            }
        }
        return null;
    }

    public AssociatedDnList getFirstAssociatedDnList() {
        return getAssociatedDnListAt(0);
    }

    public AssociatedDnList getAssociatedDnListAt(int index) {
        int i = 0;
        if (elements != null) {
            for (Iterator it = elements.iterator(); it.hasNext();) {
                Object element = it.next();
                if (element instanceof AssociatedDnList) {
                    if (i == index) {
                        return (AssociatedDnList) element;
                    }
                    i++;
                }
            }
        }
        return null;
    }

    public IeApplicationProtocol getFirstIeApplicationProtocol() {
        return getIeApplicationProtocolAt(0);
    }

    public IeApplicationProtocol getIeApplicationProtocolAt(int index) {
        int i = 0;
        if (elements != null) {
            for (Iterator it = elements.iterator(); it.hasNext();) {
                Object element = it.next();
                if (element instanceof IeApplicationProtocol) {
                    if (i == index) {
                        return (IeApplicationProtocol) element;
                    }
                    i++;
                }
            }
        }
        return null;
    }

    public ApplicationIdElement getFirstApplicationIdElement() {
        return getApplicationIdElementAt(0);
    }

    public ApplicationIdElement getApplicationIdElementAt(int index) {
        int i = 0;
        if (elements != null) {
            for (Iterator it = elements.iterator(); it.hasNext();) {
                Object element = it.next();
                if (element instanceof ApplicationIdElement) {
                    if (i == index) {
                        return (ApplicationIdElement) element;
                    }
                    i++;
                }
            }
        }
        return null;
    }

    public IEHostName getFirstIEHostName() {
        return getIEHostNameAt(0);
    }

    public IEHostName getIEHostNameAt(int index) {
        int i = 0;
        if (elements != null) {
            for (Iterator it = elements.iterator(); it.hasNext();) {
                Object element = it.next();
                if (element instanceof IEHostName) {
                    if (i == index) {
                        return (IEHostName) element;
                    }
                    i++;
                }
            }
        }
        return null;
    }

    public ServiceIdList getFirstServiceIdList() {
        return getServiceIdListAt(0);
    }

    public ServiceIdList getServiceIdListAt(int index) {
        int i = 0;
        if (elements != null) {
            for (Iterator it = elements.iterator(); it.hasNext();) {
                Object element = it.next();
                if (element instanceof ServiceIdList) {
                    if (i == index) {
                        return (ServiceIdList) element;
                    }
                    i++;
                }
            }
        }
        return null;
    }

    public MachineName getFirstMachineName() {
        return getMachineNameAt(0);
    }

    public MachineName getMachineNameAt(int index) {
        int i = 0;
        if (elements != null) {
            for (Iterator it = elements.iterator(); it.hasNext();) {
                Object element = it.next();
                if (element instanceof MachineName) {
                    if (i == index) {
                        return (MachineName) element;
                    }
                    i++;
                }
            }
        }
        return null;
    }

    public CustomerName getFirstCustomerName() {
        return getCustomerNameAt(0);
    }

    public CustomerName getCustomerNameAt(int index) {
        int i = 0;
        if (elements != null) {
            for (Iterator it = elements.iterator(); it.hasNext();) {
                Object element = it.next();
                if (element instanceof CustomerName) {
                    if (i == index) {
                        return (CustomerName) element;
                    }
                    i++;
                }
            }
        }
        return null;
    }

    public CallType getFirstCallType() {
        return getCallTypeAt(0);
    }

    public CallType getCallTypeAt(int index) {
        int i = 0;
        if (elements != null) {
            for (Iterator it = elements.iterator(); it.hasNext();) {
                Object element = it.next();
                if (element instanceof CallType) {
                    if (i == index) {
                        return (CallType) element;
                    }
                    i++;
                }
            }
        }
        return null;
    }

    public DeviceType getFirstDeviceType() {
        return getDeviceTypeAt(0);
    }

    public DeviceType getDeviceTypeAt(int index) {
        int i = 0;
        if (elements != null) {
            for (Iterator it = elements.iterator(); it.hasNext();) {
                Object element = it.next();
                if (element instanceof DeviceType) {
                    if (i == index) {
                        return (DeviceType) element;
                    }
                    i++;
                }
            }
        }
        return null;
    }

    public CallManner getFirstCallManner() {
        return getCallMannerAt(0);
    }

    public CallManner getCallMannerAt(int index) {
        int i = 0;
        if (elements != null) {
            for (Iterator it = elements.iterator(); it.hasNext();) {
                Object element = it.next();
                if (element instanceof CallManner) {
                    if (i == index) {
                        return (CallManner) element;
                    }
                    i++;
                }
            }
        }
        return null;
    }

    public IEAgentID getFirstIEAgentID() {
        return getIEAgentIDAt(0);
    }

    public IEAgentID getIEAgentIDAt(int index) {
        int i = 0;
        if (elements != null) {
            for (Iterator it = elements.iterator(); it.hasNext();) {
                Object element = it.next();
                if (element instanceof IEAgentID) {
                    if (i == index) {
                        return (IEAgentID) element;
                    }
                    i++;
                }
            }
        }
        return null;
    }

    public CallForwardDn getFirstCallForwardDn() {
        return getCallForwardDnAt(0);
    }

    public CallForwardDn getCallForwardDnAt(int index) {
        int i = 0;
        if (elements != null) {
            for (Iterator it = elements.iterator(); it.hasNext();) {
                Object element = it.next();
                if (element instanceof CallForwardDn) {
                    if (i == index) {
                        return (CallForwardDn) element;
                    }
                    i++;
                }
            }
        }
        return null;
    }

    public DirectoryNumber getFirstDirectoryNumber() {
        return getDirectoryNumberAt(0);
    }

    public DirectoryNumber getDirectoryNumberAt(int index) {
        int i = 0;
        if (elements != null) {
            for (Iterator it = elements.iterator(); it.hasNext();) {
                Object element = it.next();
                if (element instanceof DirectoryNumber) {
                    if (i == index) {
                        return (DirectoryNumber) element;
                    }
                    i++;
                }
            }
        }
        return null;
    }

    public PositionIdElement getFirstPositionIdElement() {
        return getPositionIdElementAt(0);
    }

    public PositionIdElement getPositionIdElementAt(int index) {
        int i = 0;
        if (elements != null) {
            for (Iterator it = elements.iterator(); it.hasNext();) {
                Object element = it.next();
                if (element instanceof PositionIdElement) {
                    if (i == index) {
                        return (PositionIdElement) element;
                    }
                    i++;
                }
            }
        }
        return null;
    }

    public IETransferredPartyDNIS getFirstIETransferredPartyDNIS() {
        return getIETransferredPartyDNISAt(0);
    }

    public IETransferredPartyDNIS getIETransferredPartyDNISAt(int index) {
        int i = 0;
        if (elements != null) {
            for (Iterator it = elements.iterator(); it.hasNext();) {
                Object element = it.next();
                if (element instanceof IETransferredPartyDNIS) {
                    if (i == index) {
                        return (IETransferredPartyDNIS) element;
                    }
                    i++;
                }
            }
        }
        return null;
    }

    public IEPolling getFirstIEPolling() {
        return getIEPollingAt(0);
    }

    public IEPolling getIEPollingAt(int index) {
        int i = 0;
        if (elements != null) {
            for (Iterator it = elements.iterator(); it.hasNext();) {
                Object element = it.next();
                if (element instanceof IEPolling) {
                    if (i == index) {
                        return (IEPolling) element;
                    }
                    i++;
                }
            }
        }
        return null;
    }

    /**
     * Several IERouteMember entries may be present; iterate with increasing index until null is
     * returned to visit all of them in list order.
     */
    public IERouteMember getFirstIERouteMember() {
        return getIERouteMemberAt(0);
    }

    public IERouteMember getIERouteMemberAt(int index) {
        int i = 0;
        if (elements != null) {
            for (Iterator it = elements.iterator(); it.hasNext();) {
                Object element = it.next();
                if (element instanceof IERouteMember) {
                    if (i == index) {
                        return (IERouteMember) element;
                    }
                    i++;
                }
            }
        }
        return null;
    }

    public IEControlledDn getFirstIEControlledDn() {
        return getIEControlledDnAt(0);
    }

    public IEControlledDn getIEControlledDnAt(int index) {
        int i = 0;
        if (elements != null) {
            for (Iterator it = elements.iterator(); it.hasNext();) {
                Object element = it.next();
                if (element instanceof IEControlledDn) {
                    if (i == index) {
                        return (IEControlledDn) element;
                    }
                    i++;
                }
            }
        }
        return null;
    }

    public DnisElement getFirstDnisElement() {
        return getDnisElementAt(0);
    }

    public DnisElement getDnisElementAt(int index) {
        int i = 0;
        if (elements != null) {
            for (Iterator it = elements.iterator(); it.hasNext();) {
                Object element = it.next();
                if (element instanceof DnisElement) {
                    if (i == index) {
                        return (DnisElement) element;
                    }
                    i++;
                }
            }
        }
        return null;
    }

    /**
     * Type test and counting work exactly as in getIECauseAt; only the element class differs.
     */
    public CallStatus getFirstCallStatus() {
        return getCallStatusAt(0);
    }

    public CallStatus getCallStatusAt(int index) {
        int i = 0;
        if (elements != null) {
            for (Iterator it = elements.iterator(); it.hasNext();) {
                Object element = it.next();
                if (element instanceof CallStatus) {
                    if (i == index) {
                        return (CallStatus) element;
                    }
                    i++;
                }
            }
        }
        return null;
    }

    public IEResource getFirstIEResource() {
        return getIEResourceAt(0);
    }

    public IEResource getIEResourceAt(int index) {
        int i = 0;
        if (elements != null) {
            for (Iterator it = elements.iterator(); it.hasNext();) {
                Object element = it.next();
                if (element instanceof IEResource) {
                    if (i == index) {
                        return (IEResource) element;
                    }
                    i++;
                }
            }
        }
        return null;
    }

    public ExtraFieldsElement getFirstExtraFieldsElement() {
        return getExtraFieldsElementAt(0);
    }

    public ExtraFieldsElement getExtraFieldsElementAt(int index) {
        int i = 0;
        if (elements != null) {
            for (Iterator it = elements.iterator(); it.hasNext();) {
                Object element = it.next();
                if (element instanceof ExtraFieldsElement) {
                    if (i == index) {
                        return (ExtraFieldsElement) element;
                    }
                    i++;
                }
            }
        }
        return null;
    }

    public UnknownElements getFirstUnknownElements() {
        return getUnknownElementsAt(0);
    }

    /**
     * Found by the same type scan as the others; the list only holds such entries if setElements
     * supplied them or ElementFactory produced them during decode.
     */
    public UnknownElements getUnknownElementsAt(int index) {
        int i = 0;
        if (elements != null) {
            for (Iterator it = elements.iterator(); it.hasNext();) {
                Object element = it.next();
                if (element instanceof UnknownElements) {
                    if (i == index) {
                        return (UnknownElements) element;
                    }
                    i++;
                }
            }
        }
        return null;
    }

    /** Encodes the content of this object. */
    public byte[] encode() {
        // Fixed three-byte message header, the same bytes shown in the label. It is written before
        // the elements, and decodeAt skips it without reading it.
        byte[] header = new byte[] {0x0b, 0x05, (byte) 0x00};
        // The body is every element's TLV encoding back to back, with no count or total length in
        // front, so a reader finds its end only by running out of recognisable elements.
        byte[] body = ByteUtil.concat(new byte[] {}, encodeElements());
        int bodyLength = body.length + header.length;
        // The result length is 3 plus the body length; with no elements the message is just the
        // three header bytes.
        return ByteUtil.concat(ByteUtil.concat(new byte[] {}, header), body);
    }


    /** Initialises the content of this object from the
        encoded provided data.
        @param data The data to read from.
    */
    public int decode(byte[] data) {
        // Decodes from the first byte, treating the whole array as one message.
        return decodeAt(data, 0);
    }


    public int decodeAt(byte[] data, int index) {
        int offset = index;
        // The header is skipped without checking its bytes; an array of three bytes or fewer
        // yields an empty body and so an empty element list.
        offset += 3;
        int headerLength = 3;
        // Everything from after the header to the end of the array is taken as the body, so any
        // bytes that follow the message are handed to the element parser too.
        int bodyLength = Math.max(0, data.length - offset);
        byte[] body = new byte[bodyLength];
        for (int i = 0; i < body.length; i++) {
            // Copying into a fresh array lets parseElements index from 0 regardless of where the
            // message started in data.
            body[i] = data[offset++];
        }
        int iOffset = 0;
        // Replaces elements with the newly parsed list and sets encodable, so a decoded message
        // can be re-encoded or dumped straight away.
        iOffset += parseElements(body, iOffset);
        // The returned count is the header plus the whole copied body, whatever parseElements
        // consumed. For a 20-byte array decoded at index 4 it is 16.
        return offset - index;
    }


    /** Encodes all elements one after another.
      * @return Encoded data.
      */
    private byte[] encodeElements() {
        // While encodable is false the body is empty, and encode produces the header alone.
        if (!encodable) {
            return new byte[] {};
        }
        byte[] conv = new byte[] {};
        // A null list, as on a freshly built message, likewise yields an empty body instead of
        // failing.
        if (elements == null) {
            return conv;
        }
        for (Iterator it = elements.iterator(); it.hasNext();) {
            Object element = it.next();
            // Each entry supplies its own tag and length, so list order is exactly the order of
            // the bytes. For example, an IENetworkTransferCallID contributes six bytes: its tag, a
            // length byte of 6 and four big-endian call-id bytes.
            conv = ByteUtil.concat(conv, ((TlvElement) element).encode());
        }
        return conv;
    }


    /** Parses elements from provided data until no further element is found.
      * @param data Data to parse.
      * @param index Index at which elements start in data.
      * @return Number of consumed bytes.
      */
    private int parseElements(byte[] data, int index) {
        // offset is relative to index, so the value returned is the number of bytes taken by the
        // parsed elements alone.
        int offset = 0;
        // Any earlier contents are discarded; parsing always starts from an empty list and never
        // appends to a previous decode.
        elements = new LinkedList();
        encodable = true;
        boolean proceed = true;
        while (proceed) {
            // The factory looks at the bytes at the current position and returns null when it
            // creates no element there, which is the only way this loop ends.
            TlvElement e = ElementFactory.createElement(data, index + offset);
            if (e != null) {
                // Each element reports how many bytes it read, and that count moves the cursor to
                // the next element. An IENetworkTransferCallID whose length byte is 6 reads tag,
                // length and four value bytes and advances the cursor by 6.
                offset += e.decodeAt(data, index + offset);
                // Elements are appended in the order they were found, which the typed getters rely
                // on for their index numbering.
                elements.add(e);
            } else {
                proceed = false;
            }
        }
        return offset;
    }


    /** @return Returns a string describing this class. */
    public String toString() {
        // The label names the message and its three header bytes, and dump uses the same text for
        // its heading line.
        return "RouteRequest [0b:05:00]";
    }


    /** @return Returns an additional description, empty for this message. */
    public String getDescription() {
        return "";
    }

    /** @return Returns a string representation of this object with line breaks and indentation.
        Indentation depends on the depth level for nested elements.
    */
    public String getLabel() {
        // The leading newline puts the dump on its own line when it is appended to other text.
        return "\n" + dump(0);
    }


    /** @param depth Indentation level.
        @return Returns an indented string representation of this object and its elements.
     */
    public String dump(int depth) {
        String prefix = "";
        for (int i = 0; i < depth; i++) {
            // Two spaces per depth level. At depth 1 the heading gets two spaces, and each element
            // is dumped at depth 2 with four.
            prefix += "  ";
        }
        String label = prefix + "RouteRequest [0b:05:00]";
        String description = label + "\n";
        // Elements are listed only when the message is encodable and has a list; otherwise just
        // the heading line is returned.
        if (encodable && elements != null) {
            for (Iterator it = elements.iterator(); it.hasNext();) {
                Object element = it.next();
                // Each element's dump ends its own line, as IENetworkTransferCallID.dump does with
                // a trailing newline, so entries stack one per line under the heading.
                description = description + ((TlvElement) element).dump(depth + 1);
            }
        }
        return description;
    }


    /** @return Always an empty string. */
    public static String formatEmpty(RouteRequest ro) {
        return "";
    }


}
