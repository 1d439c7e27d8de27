/*
 * Holds one message as an ordered list of TLV elements and converts it to and from bytes. encode
 * writes a fixed three-byte header and then each element's own encoding, in list order. decodeAt
 * skips those three bytes, copies the rest of the array and lets ElementFactory create and decode
 * elements one after another into a fresh list. The typed getters each find the n-th element of
 * one class in that list, and dump and getLabel render the header tag followed by every element's
 * dump, indented. The items list is shared by setItems, parseElements, the getters and the
 * encoder, and the listed flag decides whether encode and dump include it.
 */
package de.dalnenor.cti.meridianlink.message;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * The header is a constant, so the only per-instance content is the element list; both interfaces'
 * members are met by encode, decode, decodeAt, dump, getLabel and getDescription below.
 */
public class ApplicationReleaseResp implements MessageConstants,InformationElement {

    /**
     * Ordered elements of the message, each cast to TlvElement wherever it is read. It is null
     * until setItems or decodeAt runs, and its order is both the wire order for encode and the
     * order the seek-based getters count in.
     */
    private List items;
    private boolean pending = false;
    /**
     * Gates encodeElements and dump: when false, both ignore items entirely. The field is private
     * and every assignment in this class sets it to true, in setItems and parseElements as well as
     * here.
     */
    private boolean listed = true;

    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * show up in encode, dump and every getter. Each entry must be a TlvElement, or the casts in
     * the getters and encodeElements throw ClassCastException.
     */
    public void setItems(List items) {
        this.items = items;
        listed = true;
    }

    public List getItems() {
        // Returns the live list, not a copy, and null on a fresh object that was neither given a
        // list nor decoded.
        return items;
    }

    public Iterator iterator() {
         // Unlike the typed getters, which return null when items is null, this call throws
         // NullPointerException in that case, so a list must be set or decoded first.
         return items.iterator();
    }

    public IECause getIECause() {
        // Shorthand for the first IECause in the list, or null if there is none.
        return getIECause(0);
    }

    public IECause getIECause(int seek) {
        IECause item = null;
        // count tracks only elements of the wanted class, so seek is an index among IECause
        // entries, not a position in the whole list.
        int count = 0;
        // A null list yields null instead of an exception.
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                // Every entry is cast to TlvElement before the type test, so a foreign object
                // anywhere before the match throws ClassCastException.
                TlvElement tmp = ((TlvElement) iter.next ());
                // instanceof also accepts subclasses of IECause, so they are counted and returned
                // as well.
                if (tmp instanceof IECause) {
                    // Example: for the list [X, causeA, Y, causeB], seek 0 returns causeA and seek
                    // 1 returns causeB, since X and Y never raise count.
                    if (count == seek) {
                        item = (IECause) tmp;
                        // break keeps the match at the wanted index; without it later matches
                        // would be skipped past anyway, but the loop would keep walking the list
                        // for nothing.
                        break;
                    }
                    // count rises only after a non-matching IECause, so a seek larger than the
                    // number of IECause entries runs off the end and returns null.
                    count++;
                }
            }
        return item;
    }

    public ResultElement getResultElement() {
        // First ResultElement, or null when the list holds none or is null.
        return getResultElement(0);
    }

    /**
     * A negative seek always returns null, because count starts at 0 and only grows, so count ==
     * seek can never hold.
     */
    public ResultElement getResultElement(int seek) {
        ResultElement item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof ResultElement) {
                    if (count == seek) {
                        item = (ResultElement) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public ThisDeviceDn getThisDeviceDn() {
        return getThisDeviceDn(0);
    }

    /**
     * Each call walks the list from the start, so fetching every ThisDeviceDn by calling seek 0,
     * 1, 2 and so on costs quadratic time; for long lists one pass with iterator() and instanceof
     * is linear.
     */
    public ThisDeviceDn getThisDeviceDn(int seek) {
        ThisDeviceDn item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof ThisDeviceDn) {
                    if (count == seek) {
                        item = (ThisDeviceDn) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public OriginationAddr getOriginationAddr() {
        return getOriginationAddr(0);
    }

    /**
     * Counts are kept per class: in [destA, origA, destB, origB], getOriginationAddr(1) returns
     * origB, because the two DestinationAddr entries are never counted here.
     */
    public OriginationAddr getOriginationAddr(int seek) {
        OriginationAddr item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof OriginationAddr) {
                    if (count == seek) {
                        item = (OriginationAddr) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public DestinationAddr getDestinationAddr() {
        return getDestinationAddr(0);
    }

    /**
     * Same scan as the other getters but for DestinationAddr; the element returned is the list's
     * own object, so changing it changes what encode writes for this message.
     */
    public DestinationAddr getDestinationAddr(int seek) {
        DestinationAddr item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof DestinationAddr) {
                    if (count == seek) {
                        item = (DestinationAddr) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public ThisDeviceStatus getThisDeviceStatus() {
        return getThisDeviceStatus(0);
    }

    public ThisDeviceStatus getThisDeviceStatus(int seek) {
        ThisDeviceStatus item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof ThisDeviceStatus) {
                    if (count == seek) {
                        item = (ThisDeviceStatus) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public OtherDeviceDn getOtherDeviceDn() {
        return getOtherDeviceDn(0);
    }

    public OtherDeviceDn getOtherDeviceDn(int seek) {
        OtherDeviceDn item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof OtherDeviceDn) {
                    if (count == seek) {
                        item = (OtherDeviceDn) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public TransferredPartyDN getTransferredPartyDN() {
        return getTransferredPartyDN(0);
    }

    /**
     * Two elements of different classes never collide in the count, so TransferredPartyDN and
     * TransferredPartyNumber indices are independent even when they alternate in the list.
     */
    public TransferredPartyDN getTransferredPartyDN(int seek) {
        TransferredPartyDN item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof TransferredPartyDN) {
                    if (count == seek) {
                        item = (TransferredPartyDN) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public IECallID getIECallID() {
        return getIECallID(0);
    }

    public IECallID getIECallID(int seek) {
        IECallID item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof IECallID) {
                    if (count == seek) {
                        item = (IECallID) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public TransferredPartyCallId getTransferredPartyCallId() {
        return getTransferredPartyCallId(0);
    }

    public TransferredPartyCallId getTransferredPartyCallId(int seek) {
        TransferredPartyCallId item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof TransferredPartyCallId) {
                    if (count == seek) {
                        item = (TransferredPartyCallId) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public ConferencedPartyCallId getConferencedPartyCallId() {
        return getConferencedPartyCallId(0);
    }

    public ConferencedPartyCallId getConferencedPartyCallId(int seek) {
        ConferencedPartyCallId item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof ConferencedPartyCallId) {
                    if (count == seek) {
                        item = (ConferencedPartyCallId) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public NetworkCallIdElement getNetworkCallIdElement() {
        return getNetworkCallIdElement(0);
    }

    public NetworkCallIdElement getNetworkCallIdElement(int seek) {
        NetworkCallIdElement item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof NetworkCallIdElement) {
                    if (count == seek) {
                        item = (NetworkCallIdElement) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public IENetworkTransferCallID getIENetworkTransferCallID() {
        return getIENetworkTransferCallID(0);
    }

    /**
     * Example: with exactly one IENetworkTransferCallID in the list, seek 0 returns it and seek 1
     * returns null after the loop has visited every entry.
     */
    public IENetworkTransferCallID getIENetworkTransferCallID(int seek) {
        IENetworkTransferCallID item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof IENetworkTransferCallID) {
                    if (count == seek) {
                        item = (IENetworkTransferCallID) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public TimeStamp getTimeStamp() {
        return getTimeStamp(0);
    }

    public TimeStamp getTimeStamp(int seek) {
        TimeStamp item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof TimeStamp) {
                    if (count == seek) {
                        item = (TimeStamp) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public CallEvent getCallEvent() {
        return getCallEvent(0);
    }

    public CallEvent getCallEvent(int seek) {
        CallEvent item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof CallEvent) {
                    if (count == seek) {
                        item = (CallEvent) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public ConnectionStatus getConnectionStatus() {
        return getConnectionStatus(0);
    }

    public ConnectionStatus getConnectionStatus(int seek) {
        ConnectionStatus item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof ConnectionStatus) {
                    if (count == seek) {
                        item = (ConnectionStatus) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public IEOriginationTN getIEOriginationTN() {
        return getIEOriginationTN(0);
    }

    public IEOriginationTN getIEOriginationTN(int seek) {
        IEOriginationTN item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof IEOriginationTN) {
                    if (count == seek) {
                        item = (IEOriginationTN) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public IEDestinationTN getIEDestinationTN() {
        return getIEDestinationTN(0);
    }

    public IEDestinationTN getIEDestinationTN(int seek) {
        IEDestinationTN item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof IEDestinationTN) {
                    if (count == seek) {
                        item = (IEDestinationTN) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public ThisDeviceTn getThisDeviceTn() {
        return getThisDeviceTn(0);
    }

    public ThisDeviceTn getThisDeviceTn(int seek) {
        ThisDeviceTn item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof ThisDeviceTn) {
                    if (count == seek) {
                        item = (ThisDeviceTn) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public IEOtherDeviceTN getIEOtherDeviceTN() {
        return getIEOtherDeviceTN(0);
    }

    public IEOtherDeviceTN getIEOtherDeviceTN(int seek) {
        IEOtherDeviceTN item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof IEOtherDeviceTN) {
                    if (count == seek) {
                        item = (IEOtherDeviceTN) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public TransferredPartyNumber getTransferredPartyNumber() {
        return getTransferredPartyNumber(0);
    }

    public TransferredPartyNumber getTransferredPartyNumber(int seek) {
        TransferredPartyNumber item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof TransferredPartyNumber) {
                    if (count == seek) {
                        item = (TransferredPartyNumber) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public AssociatedDnList getAssociatedDnList() {
        return getAssociatedDnList(0);
    }

    /**
     * Returns the element stored in the list rather than a copy, so edits to the returned
     * AssociatedDnList affect later encode and dump output of this message.
     */
    public AssociatedDnList getAssociatedDnList(int seek) {
        AssociatedDnList item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof AssociatedDnList) {
                    if (count == seek) {
                        item = (AssociatedDnList) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public IeApplicationProtocol getIeApplicationProtocol() {
        return getIeApplicationProtocol(0);
    }

    public IeApplicationProtocol getIeApplicationProtocol(int seek) {
        IeApplicationProtocol item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof IeApplicationProtocol) {
                    if (count == seek) {
                        item = (IeApplicationProtocol) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public ApplicationIdElement getApplicationIdElement() {
        return getApplicationIdElement(0);
    }

    public ApplicationIdElement getApplicationIdElement(int seek) {
        ApplicationIdElement item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof ApplicationIdElement) {
                    if (count == seek) {
                        item = (ApplicationIdElement) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public IEHostName getIEHostName() {
        return getIEHostName(0);
    }

    public IEHostName getIEHostName(int seek) {
        IEHostName item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof IEHostName) {
                    if (count == seek) {
                        item = (IEHostName) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public ServiceIdList getServiceIdList() {
        return getServiceIdList(0);
    }

    public ServiceIdList getServiceIdList(int seek) {
        ServiceIdList item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof ServiceIdList) {
                    if (count == seek) {
                        item = (ServiceIdList) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public MachineName getMachineName() {
        return getMachineName(0);
    }

    public MachineName getMachineName(int seek) {
        MachineName item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof MachineName) {
                    if (count == seek) {
                        item = (MachineName) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public CustomerName getCustomerName() {
        return getCustomerName(0);
    }

    public CustomerName getCustomerName(int seek) {
        CustomerName item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof CustomerName) {
                    if (count == seek) {
                        item = (CustomerName) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public CallType getCallType() {
        return getCallType(0);
    }

    public CallType getCallType(int seek) {
        CallType item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof CallType) {
                    if (count == seek) {
                        item = (CallType) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public DeviceType getDeviceType() {
        return getDeviceType(0);
    }

    public DeviceType getDeviceType(int seek) {
        DeviceType item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof DeviceType) {
                    if (count == seek) {
                        item = (DeviceType) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public CallManner getCallManner() {
        return getCallManner(0);
    }

    public CallManner getCallManner(int seek) {
        CallManner item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof CallManner) {
                    if (count == seek) {
                        item = (CallManner) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public IEAgentID getIEAgentID() {
        return getIEAgentID(0);
    }

    public IEAgentID getIEAgentID(int seek) {
        IEAgentID item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof IEAgentID) {
                    if (count == seek) {
                        item = (IEAgentID) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public CallForwardDn getCallForwardDn() {
        return getCallForwardDn(0);
    }

    public CallForwardDn getCallForwardDn(int seek) {
        CallForwardDn item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof CallForwardDn) {
                    if (count == seek) {
                        item = (CallForwardDn) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public DirectoryNumber getDirectoryNumber() {
        return getDirectoryNumber(0);
    }

    public DirectoryNumber getDirectoryNumber(int seek) {
        DirectoryNumber item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof DirectoryNumber) {
                    if (count == seek) {
                        item = (DirectoryNumber) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public PositionIdElement getPositionIdElement() {
        return getPositionIdElement(0);
    }

    public PositionIdElement getPositionIdElement(int seek) {
        PositionIdElement item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof PositionIdElement) {
                    if (count == seek) {
                        item = (PositionIdElement) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public IETransferredPartyDNIS getIETransferredPartyDNIS() {
        return getIETransferredPartyDNIS(0);
    }

    public IETransferredPartyDNIS getIETransferredPartyDNIS(int seek) {
        IETransferredPartyDNIS item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof IETransferredPartyDNIS) {
                    if (count == seek) {
                        item = (IETransferredPartyDNIS) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public IEPolling getIEPolling() {
        return getIEPolling(0);
    }

    public IEPolling getIEPolling(int seek) {
        IEPolling item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof IEPolling) {
                    if (count == seek) {
                        item = (IEPolling) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public IERouteMember getIERouteMember() {
        return getIERouteMember(0);
    }

    public IERouteMember getIERouteMember(int seek) {
        IERouteMember item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof IERouteMember) {
                    if (count == seek) {
                        item = (IERouteMember) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public IEControlledDn getIEControlledDn() {
        return getIEControlledDn(0);
    }

    public IEControlledDn getIEControlledDn(int seek) {
        IEControlledDn item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof IEControlledDn) {
                    if (count == seek) {
                        item = (IEControlledDn) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public DnisElement getDnisElement() {
        return getDnisElement(0);
    }

    /**
     * Because matching uses instanceof, a DnisElement subclass placed earlier in the list is
     * returned here ahead of a plain DnisElement placed later.
     */
    public DnisElement getDnisElement(int seek) {
        DnisElement item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof DnisElement) {
                    if (count == seek) {
                        item = (DnisElement) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public CallStatus getCallStatus() {
        return getCallStatus(0);
    }

    public CallStatus getCallStatus(int seek) {
        CallStatus item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof CallStatus) {
                    if (count == seek) {
                        item = (CallStatus) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public IEResource getIEResource() {
        return getIEResource(0);
    }

    public IEResource getIEResource(int seek) {
        IEResource item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof IEResource) {
                    if (count == seek) {
                        item = (IEResource) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public ExtraFieldsElement getExtraFieldsElement() {
        return getExtraFieldsElement(0);
    }

    public ExtraFieldsElement getExtraFieldsElement(int seek) {
        ExtraFieldsElement item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof ExtraFieldsElement) {
                    if (count == seek) {
                        item = (ExtraFieldsElement) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public UnknownElements getUnknownElements() {
        return getUnknownElements(0);
    }

    /**
     * Elements kept as UnknownElements can be several, one per stretch the factory produced; with
     * two of them, seek 2 returns null.
     */
    public UnknownElements getUnknownElements(int seek) {
        UnknownElements item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof UnknownElements) {
                    if (count == seek) {
                        item = (UnknownElements) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    /* generic message encoder */

    public byte[] encode() {

        // These three bytes are the same values shown as [01:04:00] by toString and dump; decodeAt
        // skips exactly three bytes without comparing them to this header.
        final byte[] header = {(byte) 0x01, (byte) 0x04, (byte)0x00};      // signature
        // encodeElements returns an empty array when the list is null or listed is false, so a
        // fresh object encodes to just the three header bytes.
        byte[] bodyBytes = ByteUtil.concat(new byte[0], encodeElements());  // variable values
        int bodylen = bodyBytes.length + header.length;                     // total length
        byte[] tmpByte;                                                     // temporary buffer

        // Result layout is header then body: two elements encoding to 5 and 7 bytes give a 3 + 5 +
        // 7 = 15 byte array.
        tmpByte = ByteUtil.concat(new byte[0], header);
        return ByteUtil.concat(tmpByte, bodyBytes);                         // result
    }

    public int decode(byte[] bytes) {
        // Decodes a message that starts at index 0 and occupies the whole array.
        return decodeAt(bytes, 0);
    }

    /**
     * Replaces any current element list with the one read from bytes and returns how many bytes
     * were taken from offset onward.
     */
    public int decodeAt(byte[] bytes, int offset) {
        int startoffset = offset;
        int bodyoffset;
        int sublen;

        // Skips the three-byte header; its contents are not checked, so a message with a different
        // header is parsed the same way.
        offset = offset + 3;
        // The body is everything from the end of the header to the end of the array, not a length
        // read from the data; bytes after this message in the same array become part of its body.
        // If the array is shorter than offset + 3, bodylen is negative and new byte[] throws
        // NegativeArraySizeException.
        int bodylen = bytes.length - offset;                    // bodylength
        byte[] bodyBytes = new byte[bodylen];

        // Copies the body so element offsets in parseElements count from 0; offset ends at
        // bytes.length after this loop.
        for(int i=0; i<bodylen; i++) {
            bodyBytes[i] = bytes[offset++];
        }

        bodyoffset = 0;
        // Element parsing starts at body position 0 and rebuilds items and listed.
        sublen = parseElements(bodyBytes,bodyoffset);
        bodyoffset = bodyoffset + sublen;
        // Since offset now equals bytes.length, the result is bytes.length minus the start offset
        // whatever parseElements consumed: for a 30-byte array and offset 4 it is 26.
        return offset - startoffset;
    }

    private byte[] encodeElements() {
        byte[] result;
        // With listed false no element is written, even if items holds entries.
        if(!listed) {
            result = new byte[0];
            return result;
        }
        result = new byte[0];
        // A null list encodes as an empty body rather than throwing.
        if (items == null) {
            return result;
        }
        for (Iterator iterator = items.iterator(); iterator.hasNext(); )  {
            // Each element writes its own bytes and they are appended in list order, which becomes
            // the wire order; an entry that is not a TlvElement throws ClassCastException here.
            result = ByteUtil.concat(result, ((TlvElement)iterator.next()).encode());
        }
        return result;
    }

    /**
     * Iterativer decoder für alle Informationselemente
     */

    private int parseElements(byte[] bodyBytes, int offset) {
        int sublen;
        int bodyoffset = 0;
        // A new list replaces the old reference, so a list handed in earlier through setItems is
        // left unchanged and no longer belongs to this message.
        items = new LinkedList();
        listed = true;
        boolean hasnext = true;
        while (hasnext) {
            // The factory looks at the bytes at the current position and returns a matching
            // element or null; null is the only thing that stops the loop.
            TlvElement element = ElementFactory.createElement(bodyBytes,offset+bodyoffset);
            if (element != null) {
                // decodeAt returns the length that element used, which moves the position to the
                // next element. Example: elements of 6 and 9 bytes are read at positions 0 and 6,
                // and if the factory returns null at 15 the method returns 15.
                sublen = element.decodeAt(bodyBytes, offset+bodyoffset);
                bodyoffset += sublen;
                // Elements are kept in the order they appear in the bytes, which the seek-based
                // getters rely on.
                items.add(element);
            } else {
                hasnext = false;
            }
        }
        // The count is relative to the offset given, not an absolute index into bodyBytes.
        return bodyoffset;
    }

    public String toString() {
        // Fixed text naming the message and its header bytes; element contents appear only through
        // dump or getLabel.
        return "ApplicationReleaseResp" + " [01:04:00]";
    }

    public String getDescription() {
        // Always the empty string for this message.
        return "";
    }

    public String getLabel() {
        String label;

        // The leading newline makes the multi-line dump start on its own line when appended to
        // other text; indent 0 puts the header tag at column 0.
        label = "\n" + dump(0);
        return label;
    }

    public String dump(int indent) {
        String space = "";
        // Two spaces per indent level: indent 3 gives six spaces before the tag.
        for (int i=0; i<indent; i++) {
            space += "  ";
        }

        String label = space + "ApplicationReleaseResp" + " [01:04:00]";
        label += "\n";

        // A null list or a false listed prints only the tag line.
        if(listed && items != null) {
            for (Iterator iter = items.iterator(); iter.hasNext(); ) {
                TlvElement val = (TlvElement)iter.next();
                // Elements are dumped one level deeper than the header; their text is appended as
                // returned, so any line breaks between elements come from each element's dump.
                label +=  val.dump(indent+1);
            }
        }

        return label;
    }

    public static String describeEmpty(ApplicationReleaseResp a) {
        // Ignores its argument and returns the empty string, even for null.
        return "";
    }

}
