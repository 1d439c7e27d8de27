/*
 * Holds a message laid out as a fixed three-byte header followed by a run of TLV elements, and
 * gives typed lookups into that run. decode and decodeAt skip the header without checking it, copy
 * the remaining bytes, and let decodeItems rebuild the items list by asking ElementFactory for one
 * element at a time until it returns null. Every typed getter pair scans that same items list by
 * instanceof, so its result depends on the list order set by decoding or by setItems. encode, dump
 * and getLabel walk items in that order and require each entry to be a TlvElement.
 */
package de.dalnenor.cti.meridianlink.message;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ApplicationRegistrationResp implements MessageConstants, InformationElement {
    
    /**
     * Leaves hasItems true but items null, so encode yields only the header, while dump, getLabel
     * and itemIterator need items filled by setItems or decode first.
     */
    public ApplicationRegistrationResp() {
        dirty = false;
        hasItems = true;
    }
    
    
    /**
     * Stores the caller's list by reference, so later changes to it show up in encode, dump and
     * every getter; each entry must implement TlvElement or encode and dump throw
     * ClassCastException.
     */
    public void setItems(List val) {
        items = val;
        hasItems = true;
    }
    
    
    /**
     * Returns the live list, not a copy; it stays null until setItems or decode runs.
     */
    public java.util.List getItems() {
        return items;
    }
    
    
    /**
     * Throws NullPointerException while items is still null, unlike the typed getters, which
     * return null in that case.
     */
    public Iterator itemIterator() {
        return items.iterator();
    }
    
    
    public IECause getCause() {
        // Index 0 picks the first IECause in list order, so when several causes are present the
        // earlier one wins.
        return getCause(0);
    }
    
    
    /**
     * Scans items front to back and counts only IECause entries, so index is zero-based among
     * IECause objects alone and other element types do not shift it.
     */
    public IECause getCause(int index) {
        int count = 0;
        
        // A never-set items list, as the constructor leaves it, yields null here instead of a
        // NullPointerException.
        if (items != null) {
            Iterator iter = items.iterator();
            while(iter.hasNext()) {
                Object obj = iter.next();
                if (obj instanceof IECause) {
                    // Worked case: for items [IECause a, TimeStamp, IECause b] and index 1, a is
                    // met at count 0 and raises count to 1, the TimeStamp is skipped, and b is
                    // returned.
                    if (count == index) {
                        return (IECause) obj;
                    } else {
                        count++;
                    }
                }
            }
        }
        
        // Reached when index is negative or at least the number of IECause entries, because no
        // count value ever equals such an index.
        return null;
    }
    
    
    public ResultElement getResult() {
        return getResult(0);
    }
    
    
    /**
     * Same scan as getCause(int), keyed on ResultElement; a null entry in items fails instanceof
     * and is passed over rather than counted.
     */
    public ResultElement getResult(int index) {
        int count = 0;
        
        if (items != null) {
            Iterator iter = items.iterator();
            while(iter.hasNext()) {
                Object obj = iter.next();
                if (obj instanceof ResultElement) {
                    if (count == index) {
                        return (ResultElement) obj;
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
     * Returns the stored ThisDeviceDn object itself, so changes made through the result appear in
     * items and in later encode output.
     */
    public ThisDeviceDn getThisDeviceDn(int index) {
        int count = 0;
        
        if (items != null) {
            Iterator iter = items.iterator();
            while(iter.hasNext()) {
                Object obj = iter.next();
                if (obj instanceof ThisDeviceDn) {
                    if (count == index) {
                        return (ThisDeviceDn) obj;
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
     * Because instanceof also accepts subclasses, an entry of any subtype of OriginationAddr
     * counts toward index here as well.
     */
    public OriginationAddr getOriginationAddr(int index) {
        int count = 0;
        
        if (items != null) {
            Iterator iter = items.iterator();
            while(iter.hasNext()) {
                Object obj = iter.next();
                if (obj instanceof OriginationAddr) {
                    if (count == index) {
                        return (OriginationAddr) obj;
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
     * Each call walks items from the start, so looping index upward from 0 over all
     * DestinationAddr entries costs time quadratic in the list length; itemIterator gives a single
     * pass.
     */
    public DestinationAddr getDestinationAddr(int index) {
        int count = 0;
        
        if (items != null) {
            Iterator iter = items.iterator();
            while(iter.hasNext()) {
                Object obj = iter.next();
                if (obj instanceof DestinationAddr) {
                    if (count == index) {
                        return (DestinationAddr) obj;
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
     * For index 2 this returns the third ThisDeviceStatus in items, however many elements of other
     * types sit between them.
     */
    public ThisDeviceStatus getThisDeviceStatus(int index) {
        int count = 0;
        
        if (items != null) {
            Iterator iter = items.iterator();
            while(iter.hasNext()) {
                Object obj = iter.next();
                if (obj instanceof ThisDeviceStatus) {
                    if (count == index) {
                        return (ThisDeviceStatus) obj;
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
     * The result depends on list order: after decode it is the order in which the elements
     * appeared in the bytes, and after setItems it is the caller's order.
     */
    public OtherDeviceDn getOtherDeviceDn(int index) {
        int count = 0;
        
        if (items != null) {
            Iterator iter = items.iterator();
            while(iter.hasNext()) {
                Object obj = iter.next();
                if (obj instanceof OtherDeviceDn) {
                    if (count == index) {
                        return (OtherDeviceDn) obj;
                    } else {
                        count++;
                    }
                }
            }
        }
        
        return null;
    }
    
    
    public TransferredPartyDN getTransferredPartyDn() {
        return getTransferredPartyDn(0);
    }
    
    
    /**
     * Yields null both when no TransferredPartyDN is present and when index is past the last one,
     * so callers cannot tell these two cases apart from the result.
     */
    public TransferredPartyDN getTransferredPartyDn(int index) {
        int count = 0;
        
        if (items != null) {
            Iterator iter = items.iterator();
            while(iter.hasNext()) {
                Object obj = iter.next();
                if (obj instanceof TransferredPartyDN) {
                    if (count == index) {
                        return (TransferredPartyDN) obj;
                    } else {
                        count++;
                    }
                }
            }
        }
        
        return null;
    }
    
    
    public IECallID getCallId() {
        return getCallId(0);
    }
    
    
    /**
     * Nothing here caches positions, so if items is replaced through setItems between calls,
     * indices refer to the new list.
     */
    public IECallID getCallId(int index) {
        int count = 0;
        
        if (items != null) {
            Iterator iter = items.iterator();
            while(iter.hasNext()) {
                Object obj = iter.next();
                if (obj instanceof IECallID) {
                    if (count == index) {
                        return (IECallID) obj;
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
     * With one TransferredPartyCallId in items, index 0 returns it, and index 1 returns null after
     * the loop ends with count at 1.
     */
    public TransferredPartyCallId getTransferredPartyCallId(int index) {
        int count = 0;
        
        if (items != null) {
            Iterator iter = items.iterator();
            while(iter.hasNext()) {
                Object obj = iter.next();
                if (obj instanceof TransferredPartyCallId) {
                    if (count == index) {
                        return (TransferredPartyCallId) obj;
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
     * Counting is per type: a ConferencedPartyCallId that follows three other elements is still
     * index 0 if it is the first of its kind.
     */
    public ConferencedPartyCallId getConferencedPartyCallId(int index) {
        int count = 0;
        
        if (items != null) {
            Iterator iter = items.iterator();
            while(iter.hasNext()) {
                Object obj = iter.next();
                if (obj instanceof ConferencedPartyCallId) {
                    if (count == index) {
                        return (ConferencedPartyCallId) obj;
                    } else {
                        count++;
                    }
                }
            }
        }
        
        return null;
    }
    
    
    public NetworkCallIdElement getNetworkCallId() {
        return getNetworkCallId(0);
    }
    
    
    /**
     * Stops at the first hit, so entries after the requested NetworkCallIdElement are never
     * examined.
     */
    public NetworkCallIdElement getNetworkCallId(int index) {
        int count = 0;
        
        if (items != null) {
            Iterator iter = items.iterator();
            while(iter.hasNext()) {
                Object obj = iter.next();
                if (obj instanceof NetworkCallIdElement) {
                    if (count == index) {
                        return (NetworkCallIdElement) obj;
                    } else {
                        count++;
                    }
                }
            }
        }
        
        return null;
    }
    
    
    public IENetworkTransferCallID getNetworkTransferCallId() {
        // Delegates with index 0, the first IENetworkTransferCallID in list order.
        return getNetworkTransferCallId(0);
    }
    
    
    /**
     * Same per-type count as the other getters, keyed on IENetworkTransferCallID; entries of other
     * classes never move count.
     */
    public IENetworkTransferCallID getNetworkTransferCallId(int index) {
        int count = 0;
        
        if (items != null) {
            Iterator iter = items.iterator();
            while(iter.hasNext()) {
                Object obj = iter.next();
                if (obj instanceof IENetworkTransferCallID) {
                    if (count == index) {
                        return (IENetworkTransferCallID) obj;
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
     * A TimeStamp found here is the element instance that decodeItems placed in items, holding
     * whatever that element's own decodeAt read.
     */
    public TimeStamp getTimeStamp(int index) {
        int count = 0;
        
        if (items != null) {
            Iterator iter = items.iterator();
            while(iter.hasNext()) {
                Object obj = iter.next();
                if (obj instanceof TimeStamp) {
                    if (count == index) {
                        return (TimeStamp) obj;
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
     * Example: for items [CallEvent x, CallEvent y, CallEvent z] and index 2, x raises count to 1,
     * y raises it to 2, and z is returned.
     */
    public CallEvent getCallEvent(int index) {
        int count = 0;
        
        if (items != null) {
            Iterator iter = items.iterator();
            while(iter.hasNext()) {
                Object obj = iter.next();
                if (obj instanceof CallEvent) {
                    if (count == index) {
                        return (CallEvent) obj;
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
     * Returns null for an empty list as well as a null one, since the loop body never runs.
     */
    public ConnectionStatus getConnectionStatus(int index) {
        int count = 0;
        
        if (items != null) {
            Iterator iter = items.iterator();
            while(iter.hasNext()) {
                Object obj = iter.next();
                if (obj instanceof ConnectionStatus) {
                    if (count == index) {
                        return (ConnectionStatus) obj;
                    } else {
                        count++;
                    }
                }
            }
        }
        
        return null;
    }
    
    
    public IEOriginationTN getOriginationTn() {
        return getOriginationTn(0);
    }
    
    
    /**
     * A negative index can never equal count, which starts at 0 and only rises, so such a call
     * always returns null.
     */
    public IEOriginationTN getOriginationTn(int index) {
        int count = 0;
        
        if (items != null) {
            Iterator iter = items.iterator();
            while(iter.hasNext()) {
                Object obj = iter.next();
                if (obj instanceof IEOriginationTN) {
                    if (count == index) {
                        return (IEOriginationTN) obj;
                    } else {
                        count++;
                    }
                }
            }
        }
        
        return null;
    }
    
    
    public IEDestinationTN getDestinationTn() {
        return getDestinationTn(0);
    }
    
    
    /**
     * Cost is linear in the total size of items, not only in the number of IEDestinationTN
     * entries, because every element before the match is visited.
     */
    public IEDestinationTN getDestinationTn(int index) {
        int count = 0;
        
        if (items != null) {
            Iterator iter = items.iterator();
            while(iter.hasNext()) {
                Object obj = iter.next();
                if (obj instanceof IEDestinationTN) {
                    if (count == index) {
                        return (IEDestinationTN) obj;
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
     * Only entries added by decodeItems or supplied through setItems are seen; encode does not
     * alter items, so calling it does not change this result.
     */
    public ThisDeviceTn getThisDeviceTn(int index) {
        int count = 0;
        
        if (items != null) {
            Iterator iter = items.iterator();
            while(iter.hasNext()) {
                Object obj = iter.next();
                if (obj instanceof ThisDeviceTn) {
                    if (count == index) {
                        return (ThisDeviceTn) obj;
                    } else {
                        count++;
                    }
                }
            }
        }
        
        return null;
    }
    
    
    public IEOtherDeviceTN getOtherDeviceTn() {
        return getOtherDeviceTn(0);
    }
    
    
    /**
     * Index 1 skips exactly one earlier IEOtherDeviceTN and any number of elements of other types.
     */
    public IEOtherDeviceTN getOtherDeviceTn(int index) {
        int count = 0;
        
        if (items != null) {
            Iterator iter = items.iterator();
            while(iter.hasNext()) {
                Object obj = iter.next();
                if (obj instanceof IEOtherDeviceTN) {
                    if (count == index) {
                        return (IEOtherDeviceTN) obj;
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
     * Index 0 returns the first TransferredPartyNumber, which is what getTransferredPartyNumber()
     * asks for.
     */
    public TransferredPartyNumber getTransferredPartyNumber(int index) {
        int count = 0;
        
        if (items != null) {
            Iterator iter = items.iterator();
            while(iter.hasNext()) {
                Object obj = iter.next();
                if (obj instanceof TransferredPartyNumber) {
                    if (count == index) {
                        return (TransferredPartyNumber) obj;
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
     * An AssociatedDnList that appears twice can be reached at index 0 and 1, while the
     * no-argument form sees only the first.
     */
    public AssociatedDnList getAssociatedDnList(int index) {
        int count = 0;
        
        if (items != null) {
            Iterator iter = items.iterator();
            while(iter.hasNext()) {
                Object obj = iter.next();
                if (obj instanceof AssociatedDnList) {
                    if (count == index) {
                        return (AssociatedDnList) obj;
                    } else {
                        count++;
                    }
                }
            }
        }
        
        return null;
    }
    
    
    public IeApplicationProtocol getApplicationProtocol() {
        return getApplicationProtocol(0);
    }
    
    
    /**
     * A null result does not mean the response was empty, only that no IeApplicationProtocol sits
     * at that per-type index.
     */
    public IeApplicationProtocol getApplicationProtocol(int index) {
        int count = 0;
        
        if (items != null) {
            Iterator iter = items.iterator();
            while(iter.hasNext()) {
                Object obj = iter.next();
                if (obj instanceof IeApplicationProtocol) {
                    if (count == index) {
                        return (IeApplicationProtocol) obj;
                    } else {
                        count++;
                    }
                }
            }
        }
        
        return null;
    }
    
    
    public ApplicationIdElement getApplicationId() {
        return getApplicationId(0);
    }
    
    
    /**
     * For items [ApplicationIdElement a, IEHostName h], index 0 returns a on the first step and
     * never reaches h.
     */
    public ApplicationIdElement getApplicationId(int index) {
        int count = 0;
        
        if (items != null) {
            Iterator iter = items.iterator();
            while(iter.hasNext()) {
                Object obj = iter.next();
                if (obj instanceof ApplicationIdElement) {
                    if (count == index) {
                        return (ApplicationIdElement) obj;
                    } else {
                        count++;
                    }
                }
            }
        }
        
        return null;
    }
    
    
    public IEHostName getHostName() {
        return getHostName(0);
    }
    
    
    /**
     * items is a raw List and may hold objects of any class; only those that are IEHostName
     * instances are counted.
     */
    public IEHostName getHostName(int index) {
        int count = 0;
        
        if (items != null) {
            Iterator iter = items.iterator();
            while(iter.hasNext()) {
                Object obj = iter.next();
                if (obj instanceof IEHostName) {
                    if (count == index) {
                        return (IEHostName) obj;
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
     * Index 1 needs a second ServiceIdList entry in items; with only one, the loop ends and null
     * is returned.
     */
    public ServiceIdList getServiceIdList(int index) {
        int count = 0;
        
        if (items != null) {
            Iterator iter = items.iterator();
            while(iter.hasNext()) {
                Object obj = iter.next();
                if (obj instanceof ServiceIdList) {
                    if (count == index) {
                        return (ServiceIdList) obj;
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
     * The returned MachineName is the same object that encodeItems would encode at that position
     * in the list.
     */
    public MachineName getMachineName(int index) {
        int count = 0;
        
        if (items != null) {
            Iterator iter = items.iterator();
            while(iter.hasNext()) {
                Object obj = iter.next();
                if (obj instanceof MachineName) {
                    if (count == index) {
                        return (MachineName) obj;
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
     * The returned CustomerName holds the raw value bytes read by its own decodeAt, with the tag
     * and length bytes already stripped.
     */
    public CustomerName getCustomerName(int index) {
        int count = 0;
        
        if (items != null) {
            Iterator iter = items.iterator();
            while(iter.hasNext()) {
                Object obj = iter.next();
                if (obj instanceof CustomerName) {
                    if (count == index) {
                        return (CustomerName) obj;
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
     * CallType entries are found by type test rather than by tag byte, so elements added through
     * setItems are found the same way as decoded ones.
     */
    public CallType getCallType(int index) {
        int count = 0;
        
        if (items != null) {
            Iterator iter = items.iterator();
            while(iter.hasNext()) {
                Object obj = iter.next();
                if (obj instanceof CallType) {
                    if (count == index) {
                        return (CallType) obj;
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
     * If the list holds two DeviceType entries, index 2 returns null once count reaches 2 and the
     * loop ends.
     */
    public DeviceType getDeviceType(int index) {
        int count = 0;
        
        if (items != null) {
            Iterator iter = items.iterator();
            while(iter.hasNext()) {
                Object obj = iter.next();
                if (obj instanceof DeviceType) {
                    if (count == index) {
                        return (DeviceType) obj;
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
     * count rises only on CallManner entries that are not yet the requested one, so the first
     * entry met with count equal to index is returned at once.
     */
    public CallManner getCallManner(int index) {
        int count = 0;
        
        if (items != null) {
            Iterator iter = items.iterator();
            while(iter.hasNext()) {
                Object obj = iter.next();
                if (obj instanceof CallManner) {
                    if (count == index) {
                        return (CallManner) obj;
                    } else {
                        count++;
                    }
                }
            }
        }
        
        return null;
    }
    
    
    public IEAgentID getAgentId() {
        return getAgentId(0);
    }
    
    
    /**
     * index may be any int; values beyond the number of IEAgentID entries fall through to null.
     */
    public IEAgentID getAgentId(int index) {
        int count = 0;
        
        if (items != null) {
            Iterator iter = items.iterator();
            while(iter.hasNext()) {
                Object obj = iter.next();
                if (obj instanceof IEAgentID) {
                    if (count == index) {
                        return (IEAgentID) obj;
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
     * The scan does not change the list: the CallForwardDn is returned in place and stays in
     * items.
     */
    public CallForwardDn getCallForwardDn(int index) {
        int count = 0;
        
        if (items != null) {
            Iterator iter = items.iterator();
            while(iter.hasNext()) {
                Object obj = iter.next();
                if (obj instanceof CallForwardDn) {
                    if (count == index) {
                        return (CallForwardDn) obj;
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
     * For index 0 the first DirectoryNumber is returned on the step where it is met, without count
     * ever being incremented.
     */
    public DirectoryNumber getDirectoryNumber(int index) {
        int count = 0;
        
        if (items != null) {
            Iterator iter = items.iterator();
            while(iter.hasNext()) {
                Object obj = iter.next();
                if (obj instanceof DirectoryNumber) {
                    if (count == index) {
                        return (DirectoryNumber) obj;
                    } else {
                        count++;
                    }
                }
            }
        }
        
        return null;
    }
    
    
    public PositionIdElement getPositionId() {
        return getPositionId(0);
    }
    
    
    /**
     * The type test is instanceof, so null slots in items are passed over while counting
     * PositionIdElement entries.
     */
    public PositionIdElement getPositionId(int index) {
        int count = 0;
        
        if (items != null) {
            Iterator iter = items.iterator();
            while(iter.hasNext()) {
                Object obj = iter.next();
                if (obj instanceof PositionIdElement) {
                    if (count == index) {
                        return (PositionIdElement) obj;
                    } else {
                        count++;
                    }
                }
            }
        }
        
        return null;
    }
    
    
    public IETransferredPartyDNIS getTransferredPartyDnis() {
        return getTransferredPartyDnis(0);
    }
    
    
    /**
     * Kept apart from getDnis, which matches DnisElement; each getter counts only entries of its
     * own type.
     */
    public IETransferredPartyDNIS getTransferredPartyDnis(int index) {
        int count = 0;
        
        if (items != null) {
            Iterator iter = items.iterator();
            while(iter.hasNext()) {
                Object obj = iter.next();
                if (obj instanceof IETransferredPartyDNIS) {
                    if (count == index) {
                        return (IETransferredPartyDNIS) obj;
                    } else {
                        count++;
                    }
                }
            }
        }
        
        return null;
    }
    
    
    public IEPolling getPolling() {
        return getPolling(0);
    }
    
    
    /**
     * The result depends only on the items reference, not on hasItems.
     */
    public IEPolling getPolling(int index) {
        int count = 0;
        
        if (items != null) {
            Iterator iter = items.iterator();
            while(iter.hasNext()) {
                Object obj = iter.next();
                if (obj instanceof IEPolling) {
                    if (count == index) {
                        return (IEPolling) obj;
                    } else {
                        count++;
                    }
                }
            }
        }
        
        return null;
    }
    
    
    public IERouteMember getRouteMember() {
        return getRouteMember(0);
    }
    
    
    /**
     * Route members keep their list order, so index n returns the (n+1)-th IERouteMember in items.
     */
    public IERouteMember getRouteMember(int index) {
        int count = 0;
        
        if (items != null) {
            Iterator iter = items.iterator();
            while(iter.hasNext()) {
                Object obj = iter.next();
                if (obj instanceof IERouteMember) {
                    if (count == index) {
                        return (IERouteMember) obj;
                    } else {
                        count++;
                    }
                }
            }
        }
        
        return null;
    }
    
    
    public IEControlledDn getControlledDn() {
        return getControlledDn(0);
    }
    
    
    /**
     * A null result for index 0 means no IEControlledDn is in items at all.
     */
    public IEControlledDn getControlledDn(int index) {
        int count = 0;
        
        if (items != null) {
            Iterator iter = items.iterator();
            while(iter.hasNext()) {
                Object obj = iter.next();
                if (obj instanceof IEControlledDn) {
                    if (count == index) {
                        return (IEControlledDn) obj;
                    } else {
                        count++;
                    }
                }
            }
        }
        
        return null;
    }
    
    
    public DnisElement getDnis() {
        return getDnis(0);
    }
    
    
    /**
     * Follows the getCause(int) loop step for step, keyed on DnisElement.
     */
    public DnisElement getDnis(int index) {
        int count = 0;
        
        if (items != null) {
            Iterator iter = items.iterator();
            while(iter.hasNext()) {
                Object obj = iter.next();
                if (obj instanceof DnisElement) {
                    if (count == index) {
                        return (DnisElement) obj;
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
     * Returns as soon as count matches; the iterator is abandoned after that.
     */
    public CallStatus getCallStatus(int index) {
        int count = 0;
        
        if (items != null) {
            Iterator iter = items.iterator();
            while(iter.hasNext()) {
                Object obj = iter.next();
                if (obj instanceof CallStatus) {
                    if (count == index) {
                        return (CallStatus) obj;
                    } else {
                        count++;
                    }
                }
            }
        }
        
        return null;
    }
    
    
    public IEResource getResource() {
        return getResource(0);
    }
    
    
    /**
     * IEResource is also the single element that ReleaseAcquire wraps; here it is found by type
     * among any other items.
     */
    public IEResource getResource(int index) {
        int count = 0;
        
        if (items != null) {
            Iterator iter = items.iterator();
            while(iter.hasNext()) {
                Object obj = iter.next();
                if (obj instanceof IEResource) {
                    if (count == index) {
                        return (IEResource) obj;
                    } else {
                        count++;
                    }
                }
            }
        }
        
        return null;
    }
    
    
    public ExtraFieldsElement getExtraFields() {
        return getExtraFields(0);
    }
    
    
    /**
     * With one ExtraFieldsElement followed by three other elements, index 0 returns it on the
     * first step.
     */
    public ExtraFieldsElement getExtraFields(int index) {
        int count = 0;
        
        if (items != null) {
            Iterator iter = items.iterator();
            while(iter.hasNext()) {
                Object obj = iter.next();
                if (obj instanceof ExtraFieldsElement) {
                    if (count == index) {
                        return (ExtraFieldsElement) obj;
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
     * Whether decodeItems ever adds an UnknownElements entry depends on what
     * ElementFactory.createElement returns for the bytes it sees.
     */
    public UnknownElements getUnknownElements(int index) {
        int count = 0;
        
        if (items != null) {
            Iterator iter = items.iterator();
            while(iter.hasNext()) {
                Object obj = iter.next();
                if (obj instanceof UnknownElements) {
                    if (count == index) {
                        return (UnknownElements) obj;
                    } else {
                        count++;
                    }
                }
            }
        }
        
        return null;
    }
    
    
    /**
     * The output is the three header bytes followed by each item's own encoding in list order;
     * with items null the result is just the three header bytes.
     */
    public byte[] encode() {
        byte[] header = new byte[] {0x01,0x02,0x00};
        byte[] content = new byte[0];
        byte[] packet = new byte[0];
        int p = 0;
        
        p = 3; content = encodeItems(); p += content.length;
        
        // Header first, then content; decodeAt depends on this order when it skips exactly three
        // bytes.
        packet = ByteUtil.concat(new byte[0], header); packet = ByteUtil.concat(packet, content);
        return packet;
    }
    
    
    /**
     * Decodes from the start of data; decodeAt explains what the return value counts.
     */
    public int decode(byte[] data) {
        return decodeAt(data, 0);
    }
    
    
    /**
     * Skips the three header bytes without comparing them to the ones encode writes, so any
     * three-byte header is accepted.
     */
    public int decodeAt(byte[] data, int offset) {
        int p = offset;
        int p0 = 0;
        byte[] buf = null;
        
        p += 3;
        
        // Everything from the end of the header to the end of data is treated as this message's
        // items. If data holds fewer than offset + 3 bytes, the size is negative and
        // NegativeArraySizeException is thrown.
        buf = new byte[data.length - p];
        for (int i = 0; i < buf.length; i++) buf[i] = data[p++];
        
        // Items are decoded from the copy starting at index 0, so element offsets are relative to
        // the byte right after the header.
        p0 += decodeItems(buf, p0);
        
        // The copy loop has moved p to data.length, so the result is data.length - offset whatever
        // decodeItems consumed; for 20 bytes at offset 4 it returns 16.
        return p - offset;
    }
    
    
    /**
     * Concatenates the encodings in list order; an empty list gives an empty array.
     */
    private byte[] encodeItems() {
        if (!hasItems) return new byte[0];
        byte[] data = new byte[0];
        
        if (items == null) return data;
        Iterator iter = items.iterator();
        while(iter.hasNext()) {
            // Each entry is cast to TlvElement, so a non-TlvElement object set through setItems
            // throws ClassCastException here.
            TlvElement element = (TlvElement) iter.next();
            data = ByteUtil.concat(data, element.encode());
        }       
        
        return data;
    }
    
    
    /**
     * Rebuilds items from scratch, discarding any list set before, and returns the bytes consumed
     * counted from p.
     */
    private int decodeItems(byte[] data, int p) {
        int p0 = 0;
        
        // The new list replaces the old reference, so a list passed to setItems earlier is left
        // unchanged and no longer read.
        items = new LinkedList();
        hasItems = true;
        
        boolean hasAnother = true;
        while (hasAnother) {
            // The factory picks the element class from the bytes at p + p0, and the loop ends only
            // when it returns null, so the limit on reading past data rests with the factory.
            TlvElement element = ElementFactory.createElement(data, p + p0); // Create the decoding instance
            if (element != null) {
                // The element's decodeAt returns its encoded length, which moves p0 to the next
                // element; a CustomerName whose length byte is 7 advances p0 by 7.
                p0 += element.decodeAt(data, p + p0); // Decode
                items.add(element);
            } else {
                hasAnother = false; // no further element
            }        
        }
        
        return p0;
    }
    
    
    /**
     * Fixed label showing the header bytes; it does not list the items.
     */
    public String toString() {
        return "ApplicationRegistrationResp [01:02:00]";
    }
    
    
    public String getDescription() {
        return "";
    }
    
    
    /**
     * Prefixes a newline and renders the full tree from level 0.
     */
    public String getLabel() {
        return "\n"+ dump(0);
    }
    
    
    /**
     * Renders one line for this message, then each item's dump one level deeper; at level 1 the
     * header line gets two spaces of indent and each item gets four.
     */
    public String dump(int level) {
        String indent = "";
        for (int i = 0; i < level; i++) indent += "  ";
        
        String label = indent;
        label += "ApplicationRegistrationResp [01:02:00]";
        
        String elementString = label + "\n";
        // When hasItems is true, items must be non-null here, or items.iterator() throws
        // NullPointerException.
        if (hasItems) {
            Iterator iter = items.iterator();
            while(iter.hasNext()) {
                // Like encodeItems, this cast requires every entry to implement TlvElement.
                TlvElement element = (TlvElement) iter.next();
                elementString += element.dump(level + 1);
            }
        }
        
        return elementString;
    }
    
    
    /**
     * Static helper that ignores its argument and returns an empty string.
     */
    public static String empty(ApplicationRegistrationResp x) {
        return "";
    }
    
    
    private boolean dirty;
    /**
     * Gates encodeItems and dump; the constructor, setItems and decodeItems all set it to true,
     * and nothing in this class sets it false.
     */
    private boolean hasItems;
    
    /**
     * Raw list of supplied or decoded elements, in order, shared by all getters, encode and dump.
     */
    private java.util.List items;
}
