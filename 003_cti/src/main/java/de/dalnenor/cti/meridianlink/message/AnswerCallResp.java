/*
 * Models one message, with code bytes 08 0a 00, as an ordered list of TLV elements and converts it
 * to and from bytes. Encoding writes the three code bytes and then each element's own encoding in
 * list order. Decoding skips three bytes and lets ElementFactory create and decode elements from
 * the rest until it yields null, replacing the list. The typed getters scan that same list by
 * runtime type, so they see whatever setItems or the last decode put there. The dirty flag, set by
 * both setItems and decoding, decides whether encodeItems and dump include the elements.
 */
package de.dalnenor.cti.meridianlink.message;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * AnswerCallResp message.
 * 
 * Message Code: [08:0a:00]
 * 
 */
public class AnswerCallResp  implements MessageConstants, InformationElement {
    private boolean ready = false;
    /**
     * Starts true and is set true again by setItems and parseItems. While it is false, encodeItems
     * returns no bytes and dump lists no elements, so encode would then emit only the three code
     * bytes.
     */
    private boolean dirty = true;

    /**
     * The message's elements in wire order. It is null until setItems or a decode runs. Every
     * typed getter, encodeItems and dump check for that null, while getIterator does not.
     */
    private List<TlvElement> items;


    /**
     * Constructor
     * 
     *
     */
    public AnswerCallResp() {
    }


    /**
     * set method for field items
     *
     * @param items the new items
     */
    public void setItems(List<TlvElement> items) {
        // The caller's list is kept by reference, not copied, so later changes to that list show
        // up in the getters and in later encodings of this message.
        this.items = items;
        // Marks the elements for output; if dirty were false, encodeItems would skip them.
        dirty = true;
    }

    /**
     * get method for field items
     *
     * @return the items
     */
    public List<TlvElement> getItems() {
        return items;
    }

    /**
     * get iterator for field items
     *
     * @return iterator over the items
     */
    public Iterator<TlvElement> getIterator() {
        // Requires items to be set first, since a null list makes this throw NullPointerException.
        // The iterator runs over the live list, not a snapshot.
        return items.iterator();
    }



    /**
     * answer_call_resp
     * @return IECause
     */
    public IECause getIECause() {
        // Index 0 selects the first IECause in list order and skips elements of other types; the
        // other no-argument getters below work the same way for their own types.
        return getIECause(0);
    }
    /**
     * Counts only elements that are IECause instances, subclasses included, so index is a position
     * among those matches and not in the whole list. Example: for items [ResultElement, IECause,
     * IECause], index 1 returns the third element. Returns null when items is null, when index is
     * negative (the counter starts at 0 and only grows) or when there are index or fewer matches.
     */
    public IECause getIECause(int index) {
        if ( items != null ) {
            int i = 0;
            for (TlvElement e : items) {
                if ( e instanceof IECause ) {
                    if ( i == index ) {
                     return (IECause) e; // Return by Type
                        }
                        // The counter advances only on a type match and only after the comparison,
                        // which is why the first match has index 0.
                        i++;
                }
            }
        }
        // Reached when no match sits at the requested index, so callers must check the result for
        // null.
        return null;
    }
    /**
     * answer_call_resp
     * @return ResultElement
     */
    public ResultElement getResultElement() {
        return getResultElement(0);
    }
    /**
     * Same type-filtered scan for ResultElement: for items [IECause, ResultElement], index 0
     * returns the second element and index 1 returns null.
     */
    public ResultElement getResultElement(int index) {
        if ( items != null ) {
            int i = 0;
            for (TlvElement e : items) {
                if ( e instanceof ResultElement ) {
                    if ( i == index ) {
                     return (ResultElement) e; // Return by Type
                        }
                        i++;
                }
            }
        }
        return null;
    }
    /**
     * answer_call_resp
     * @return ThisDeviceDn
     */
    public ThisDeviceDn getThisDeviceDn() {
        return getThisDeviceDn(0);
    }
    /**
     * Position lookup among ThisDeviceDn instances only. A null list or a too-large index yields
     * null rather than an exception.
     */
    public ThisDeviceDn getThisDeviceDn(int index) {
        if ( items != null ) {
            int i = 0;
            for (TlvElement e : items) {
                if ( e instanceof ThisDeviceDn ) {
                    if ( i == index ) {
                     return (ThisDeviceDn) e; // Return by Type
                        }
                        i++;
                }
            }
        }
        return null;
    }
    /**
     * answer_call_resp
     * @return OriginationAddr
     */
    public OriginationAddr getOriginationAddr() {
        return getOriginationAddr(0);
    }
    /**
     * Returns the index-th OriginationAddr in list order. With two such elements, index 1 gives
     * the later one and index 2 gives null.
     */
    public OriginationAddr getOriginationAddr(int index) {
        if ( items != null ) {
            int i = 0;
            for (TlvElement e : items) {
                if ( e instanceof OriginationAddr ) {
                    if ( i == index ) {
                     return (OriginationAddr) e; // Return by Type
                        }
                        i++;
                }
            }
        }
        return null;
    }
    /**
     * answer_call_resp
     * @return DestinationAddr
     */
    public DestinationAddr getDestinationAddr() {
        return getDestinationAddr(0);
    }
    /**
     * Scans the whole list on each call, so the cost grows with the number of elements. The index
     * counts DestinationAddr matches only.
     */
    public DestinationAddr getDestinationAddr(int index) {
        if ( items != null ) {
            int i = 0;
            for (TlvElement e : items) {
                if ( e instanceof DestinationAddr ) {
                    if ( i == index ) {
                     return (DestinationAddr) e; // Return by Type
                        }
                        i++;
                }
            }
        }
        return null;
    }
    /**
     * answer_call_resp
     * @return ThisDeviceStatus
     */
    public ThisDeviceStatus getThisDeviceStatus() {
        return getThisDeviceStatus(0);
    }
    /**
     * Gives the index-th ThisDeviceStatus element. A negative index never equals the counter, so
     * it returns null.
     */
    public ThisDeviceStatus getThisDeviceStatus(int index) {
        if ( items != null ) {
            int i = 0;
            for (TlvElement e : items) {
                if ( e instanceof ThisDeviceStatus ) {
                    if ( i == index ) {
                     return (ThisDeviceStatus) e; // Return by Type
                        }
                        i++;
                }
            }
        }
        return null;
    }
    /**
     * answer_call_resp
     * @return OtherDeviceDn
     */
    public OtherDeviceDn getOtherDeviceDn() {
        return getOtherDeviceDn(0);
    }
    /**
     * Elements of other types that lie between OtherDeviceDn matches do not shift the index.
     */
    public OtherDeviceDn getOtherDeviceDn(int index) {
        if ( items != null ) {
            int i = 0;
            for (TlvElement e : items) {
                if ( e instanceof OtherDeviceDn ) {
                    if ( i == index ) {
                     return (OtherDeviceDn) e; // Return by Type
                        }
                        i++;
                }
            }
        }
        return null;
    }
    /**
     * answer_call_resp
     * @return TransferredPartyDN
     */
    public TransferredPartyDN getTransferredPartyDN() {
        return getTransferredPartyDN(0);
    }
    /**
     * Returns the index-th TransferredPartyDN by its position among that type, or null when the
     * message holds fewer of them.
     */
    public TransferredPartyDN getTransferredPartyDN(int index) {
        if ( items != null ) {
            int i = 0;
            for (TlvElement e : items) {
                if ( e instanceof TransferredPartyDN ) {
                    if ( i == index ) {
                     return (TransferredPartyDN) e; // Return by Type
                        }
                        i++;
                }
            }
        }
        return null;
    }
    /**
     * answer_call_resp
     * @return IECallID
     */
    public IECallID getIECallID() {
        return getIECallID(0);
    }
    /**
     * The IECallID returned is the object held in items, so changing it changes what a later
     * encode writes for it.
     */
    public IECallID getIECallID(int index) {
        if ( items != null ) {
            int i = 0;
            for (TlvElement e : items) {
                if ( e instanceof IECallID ) {
                    if ( i == index ) {
                     return (IECallID) e; // Return by Type
                        }
                        i++;
                }
            }
        }
        return null;
    }
    /**
     * answer_call_resp
     * @return TransferredPartyCallId
     */
    public TransferredPartyCallId getTransferredPartyCallId() {
        return getTransferredPartyCallId(0);
    }
    /**
     * Index 0 is the earliest TransferredPartyCallId in wire order; non-matching elements are
     * passed over without counting.
     */
    public TransferredPartyCallId getTransferredPartyCallId(int index) {
        if ( items != null ) {
            int i = 0;
            for (TlvElement e : items) {
                if ( e instanceof TransferredPartyCallId ) {
                    if ( i == index ) {
                     return (TransferredPartyCallId) e; // Return by Type
                        }
                        i++;
                }
            }
        }
        return null;
    }
    /**
     * answer_call_resp
     * @return ConferencedPartyCallId
     */
    public ConferencedPartyCallId getConferencedPartyCallId() {
        return getConferencedPartyCallId(0);
    }
    /**
     * Lookup of the index-th ConferencedPartyCallId. The result is null, not an exception, when
     * the list is null or has too few matches.
     */
    public ConferencedPartyCallId getConferencedPartyCallId(int index) {
        if ( items != null ) {
            int i = 0;
            for (TlvElement e : items) {
                if ( e instanceof ConferencedPartyCallId ) {
                    if ( i == index ) {
                     return (ConferencedPartyCallId) e; // Return by Type
                        }
                        i++;
                }
            }
        }
        return null;
    }
    /**
     * answer_call_resp
     * @return NetworkCallIdElement
     */
    public NetworkCallIdElement getNetworkCallIdElement() {
        return getNetworkCallIdElement(0);
    }
    /**
     * Returns the index-th NetworkCallIdElement. Since matching uses instanceof, a subclass
     * instance in the list also counts here.
     */
    public NetworkCallIdElement getNetworkCallIdElement(int index) {
        if ( items != null ) {
            int i = 0;
            for (TlvElement e : items) {
                if ( e instanceof NetworkCallIdElement ) {
                    if ( i == index ) {
                     return (NetworkCallIdElement) e; // Return by Type
                        }
                        i++;
                }
            }
        }
        return null;
    }
    /**
     * answer_call_resp
     * @return IENetworkTransferCallID
     */
    public IENetworkTransferCallID getIENetworkTransferCallID() {
        return getIENetworkTransferCallID(0);
    }
    /**
     * Finds the index-th IENetworkTransferCallID by walking items from the front and counting only
     * that type.
     */
    public IENetworkTransferCallID getIENetworkTransferCallID(int index) {
        if ( items != null ) {
            int i = 0;
            for (TlvElement e : items) {
                if ( e instanceof IENetworkTransferCallID ) {
                    if ( i == index ) {
                     return (IENetworkTransferCallID) e; // Return by Type
                        }
                        i++;
                }
            }
        }
        return null;
    }
    /**
     * answer_call_resp
     * @return TimeStamp
     */
    public TimeStamp getTimeStamp() {
        return getTimeStamp(0);
    }
    /**
     * Returns the index-th TimeStamp element. A message with a single TimeStamp answers only index
     * 0.
     */
    public TimeStamp getTimeStamp(int index) {
        if ( items != null ) {
            int i = 0;
            for (TlvElement e : items) {
                if ( e instanceof TimeStamp ) {
                    if ( i == index ) {
                     return (TimeStamp) e; // Return by Type
                        }
                        i++;
                }
            }
        }
        return null;
    }
    /**
     * answer_call_resp
     * @return CallEvent
     */
    public CallEvent getCallEvent() {
        return getCallEvent(0);
    }
    /**
     * Type-filtered lookup for CallEvent. The list order set by decoding or setItems determines
     * which match has which index.
     */
    public CallEvent getCallEvent(int index) {
        if ( items != null ) {
            int i = 0;
            for (TlvElement e : items) {
                if ( e instanceof CallEvent ) {
                    if ( i == index ) {
                     return (CallEvent) e; // Return by Type
                        }
                        i++;
                }
            }
        }
        return null;
    }
    /**
     * answer_call_resp
     * @return ConnectionStatus
     */
    public ConnectionStatus getConnectionStatus() {
        return getConnectionStatus(0);
    }
    /**
     * Returns the index-th ConnectionStatus, or null if items is null or has no match at that
     * position.
     */
    public ConnectionStatus getConnectionStatus(int index) {
        if ( items != null ) {
            int i = 0;
            for (TlvElement e : items) {
                if ( e instanceof ConnectionStatus ) {
                    if ( i == index ) {
                     return (ConnectionStatus) e; // Return by Type
                        }
                        i++;
                }
            }
        }
        return null;
    }
    /**
     * answer_call_resp
     * @return IEOriginationTN
     */
    public IEOriginationTN getIEOriginationTN() {
        return getIEOriginationTN(0);
    }
    /**
     * Counts IEOriginationTN matches only. For items [IEOriginationTN, TimeStamp,
     * IEOriginationTN], index 1 returns the third element.
     */
    public IEOriginationTN getIEOriginationTN(int index) {
        if ( items != null ) {
            int i = 0;
            for (TlvElement e : items) {
                if ( e instanceof IEOriginationTN ) {
                    if ( i == index ) {
                     return (IEOriginationTN) e; // Return by Type
                        }
                        i++;
                }
            }
        }
        return null;
    }
    /**
     * answer_call_resp
     * @return IEDestinationTN
     */
    public IEDestinationTN getIEDestinationTN() {
        return getIEDestinationTN(0);
    }
    /**
     * Index-th IEDestinationTN in list order; absent or out-of-range positions yield null.
     */
    public IEDestinationTN getIEDestinationTN(int index) {
        if ( items != null ) {
            int i = 0;
            for (TlvElement e : items) {
                if ( e instanceof IEDestinationTN ) {
                    if ( i == index ) {
                     return (IEDestinationTN) e; // Return by Type
                        }
                        i++;
                }
            }
        }
        return null;
    }
    /**
     * answer_call_resp
     * @return ThisDeviceTn
     */
    public ThisDeviceTn getThisDeviceTn() {
        return getThisDeviceTn(0);
    }
    /**
     * Returns the index-th ThisDeviceTn. The result refers to the listed object itself, not a
     * copy.
     */
    public ThisDeviceTn getThisDeviceTn(int index) {
        if ( items != null ) {
            int i = 0;
            for (TlvElement e : items) {
                if ( e instanceof ThisDeviceTn ) {
                    if ( i == index ) {
                     return (ThisDeviceTn) e; // Return by Type
                        }
                        i++;
                }
            }
        }
        return null;
    }
    /**
     * answer_call_resp
     * @return IEOtherDeviceTN
     */
    public IEOtherDeviceTN getIEOtherDeviceTN() {
        return getIEOtherDeviceTN(0);
    }
    /**
     * Walks items in order and returns the IEOtherDeviceTN whose rank among that type equals
     * index.
     */
    public IEOtherDeviceTN getIEOtherDeviceTN(int index) {
        if ( items != null ) {
            int i = 0;
            for (TlvElement e : items) {
                if ( e instanceof IEOtherDeviceTN ) {
                    if ( i == index ) {
                     return (IEOtherDeviceTN) e; // Return by Type
                        }
                        i++;
                }
            }
        }
        return null;
    }
    /**
     * answer_call_resp
     * @return TransferredPartyNumber
     */
    public TransferredPartyNumber getTransferredPartyNumber() {
        return getTransferredPartyNumber(0);
    }
    /**
     * Returns the index-th TransferredPartyNumber, or null when there are not that many.
     */
    public TransferredPartyNumber getTransferredPartyNumber(int index) {
        if ( items != null ) {
            int i = 0;
            for (TlvElement e : items) {
                if ( e instanceof TransferredPartyNumber ) {
                    if ( i == index ) {
                     return (TransferredPartyNumber) e; // Return by Type
                        }
                        i++;
                }
            }
        }
        return null;
    }
    /**
     * answer_call_resp
     * @return AssociatedDnList
     */
    public AssociatedDnList getAssociatedDnList() {
        return getAssociatedDnList(0);
    }
    /**
     * Lookup of the index-th AssociatedDnList element among elements of that type.
     */
    public AssociatedDnList getAssociatedDnList(int index) {
        if ( items != null ) {
            int i = 0;
            for (TlvElement e : items) {
                if ( e instanceof AssociatedDnList ) {
                    if ( i == index ) {
                     return (AssociatedDnList) e; // Return by Type
                        }
                        i++;
                }
            }
        }
        return null;
    }
    /**
     * answer_call_resp
     * @return IeApplicationProtocol
     */
    public IeApplicationProtocol getIeApplicationProtocol() {
        return getIeApplicationProtocol(0);
    }
    /**
     * Returns the index-th IeApplicationProtocol. An empty list yields null just as a null list
     * does.
     */
    public IeApplicationProtocol getIeApplicationProtocol(int index) {
        if ( items != null ) {
            int i = 0;
            for (TlvElement e : items) {
                if ( e instanceof IeApplicationProtocol ) {
                    if ( i == index ) {
                     return (IeApplicationProtocol) e; // Return by Type
                        }
                        i++;
                }
            }
        }
        return null;
    }
    /**
     * answer_call_resp
     * @return ApplicationIdElement
     */
    public ApplicationIdElement getApplicationIdElement() {
        return getApplicationIdElement(0);
    }
    /**
     * Index counts ApplicationIdElement matches only; a negative index returns null.
     */
    public ApplicationIdElement getApplicationIdElement(int index) {
        if ( items != null ) {
            int i = 0;
            for (TlvElement e : items) {
                if ( e instanceof ApplicationIdElement ) {
                    if ( i == index ) {
                     return (ApplicationIdElement) e; // Return by Type
                        }
                        i++;
                }
            }
        }
        return null;
    }
    /**
     * answer_call_resp
     * @return IEHostName
     */
    public IEHostName getIEHostName() {
        return getIEHostName(0);
    }
    /**
     * Returns the index-th IEHostName found in wire order.
     */
    public IEHostName getIEHostName(int index) {
        if ( items != null ) {
            int i = 0;
            for (TlvElement e : items) {
                if ( e instanceof IEHostName ) {
                    if ( i == index ) {
                     return (IEHostName) e; // Return by Type
                        }
                        i++;
                }
            }
        }
        return null;
    }
    /**
     * answer_call_resp
     * @return ServiceIdList
     */
    public ServiceIdList getServiceIdList() {
        return getServiceIdList(0);
    }
    /**
     * Type-filtered lookup for ServiceIdList; null when no ServiceIdList sits at that rank.
     */
    public ServiceIdList getServiceIdList(int index) {
        if ( items != null ) {
            int i = 0;
            for (TlvElement e : items) {
                if ( e instanceof ServiceIdList ) {
                    if ( i == index ) {
                     return (ServiceIdList) e; // Return by Type
                        }
                        i++;
                }
            }
        }
        return null;
    }
    /**
     * answer_call_resp
     * @return MachineName
     */
    public MachineName getMachineName() {
        return getMachineName(0);
    }
    /**
     * Returns the index-th MachineName. Two MachineName elements give answers for indexes 0 and 1
     * only.
     */
    public MachineName getMachineName(int index) {
        if ( items != null ) {
            int i = 0;
            for (TlvElement e : items) {
                if ( e instanceof MachineName ) {
                    if ( i == index ) {
                     return (MachineName) e; // Return by Type
                        }
                        i++;
                }
            }
        }
        return null;
    }
    /**
     * answer_call_resp
     * @return CustomerName
     */
    public CustomerName getCustomerName() {
        return getCustomerName(0);
    }
    /**
     * Returns the index-th CustomerName, skipping elements of all other types.
     */
    public CustomerName getCustomerName(int index) {
        if ( items != null ) {
            int i = 0;
            for (TlvElement e : items) {
                if ( e instanceof CustomerName ) {
                    if ( i == index ) {
                     return (CustomerName) e; // Return by Type
                        }
                        i++;
                }
            }
        }
        return null;
    }
    /**
     * answer_call_resp
     * @return CallType
     */
    public CallType getCallType() {
        return getCallType(0);
    }
    /**
     * Lookup of the index-th CallType. The result is null while items is null, for example before
     * any decode.
     */
    public CallType getCallType(int index) {
        if ( items != null ) {
            int i = 0;
            for (TlvElement e : items) {
                if ( e instanceof CallType ) {
                    if ( i == index ) {
                     return (CallType) e; // Return by Type
                        }
                        i++;
                }
            }
        }
        return null;
    }
    /**
     * answer_call_resp
     * @return DeviceType
     */
    public DeviceType getDeviceType() {
        return getDeviceType(0);
    }
    /**
     * Returns the index-th DeviceType by rank among DeviceType instances.
     */
    public DeviceType getDeviceType(int index) {
        if ( items != null ) {
            int i = 0;
            for (TlvElement e : items) {
                if ( e instanceof DeviceType ) {
                    if ( i == index ) {
                     return (DeviceType) e; // Return by Type
                        }
                        i++;
                }
            }
        }
        return null;
    }
    /**
     * answer_call_resp
     * @return CallManner
     */
    public CallManner getCallManner() {
        return getCallManner(0);
    }
    /**
     * Index-th CallManner in list order, or null.
     */
    public CallManner getCallManner(int index) {
        if ( items != null ) {
            int i = 0;
            for (TlvElement e : items) {
                if ( e instanceof CallManner ) {
                    if ( i == index ) {
                     return (CallManner) e; // Return by Type
                        }
                        i++;
                }
            }
        }
        return null;
    }
    /**
     * answer_call_resp
     * @return IERouteMember
     */
    public IERouteMember getIERouteMember() {
        return getIERouteMember(0);
    }
    /**
     * Returns the index-th IERouteMember. Repeated route members are reached by increasing the
     * index.
     */
    public IERouteMember getIERouteMember(int index) {
        if ( items != null ) {
            int i = 0;
            for (TlvElement e : items) {
                if ( e instanceof IERouteMember ) {
                    if ( i == index ) {
                     return (IERouteMember) e; // Return by Type
                        }
                        i++;
                }
            }
        }
        return null;
    }
    /**
     * answer_call_resp
     * @return CallForwardDn
     */
    public CallForwardDn getCallForwardDn() {
        return getCallForwardDn(0);
    }
    /**
     * Lookup of the index-th CallForwardDn among matching elements only.
     */
    public CallForwardDn getCallForwardDn(int index) {
        if ( items != null ) {
            int i = 0;
            for (TlvElement e : items) {
                if ( e instanceof CallForwardDn ) {
                    if ( i == index ) {
                     return (CallForwardDn) e; // Return by Type
                        }
                        i++;
                }
            }
        }
        return null;
    }
    /**
     * answer_call_resp
     * @return IEAgentID
     */
    public IEAgentID getIEAgentID() {
        return getIEAgentID(0);
    }
    /**
     * Returns the index-th IEAgentID, or null if the message carries fewer.
     */
    public IEAgentID getIEAgentID(int index) {
        if ( items != null ) {
            int i = 0;
            for (TlvElement e : items) {
                if ( e instanceof IEAgentID ) {
                    if ( i == index ) {
                     return (IEAgentID) e; // Return by Type
                        }
                        i++;
                }
            }
        }
        return null;
    }
    /**
     * answer_call_resp
     * @return PositionIdElement
     */
    public PositionIdElement getPositionIdElement() {
        return getPositionIdElement(0);
    }
    /**
     * Returns the index-th PositionIdElement counted in wire order.
     */
    public PositionIdElement getPositionIdElement(int index) {
        if ( items != null ) {
            int i = 0;
            for (TlvElement e : items) {
                if ( e instanceof PositionIdElement ) {
                    if ( i == index ) {
                     return (PositionIdElement) e; // Return by Type
                        }
                        i++;
                }
            }
        }
        return null;
    }
    /**
     * answer_call_resp
     * @return IEPolling
     */
    public IEPolling getIEPolling() {
        return getIEPolling(0);
    }
    /**
     * Type-filtered lookup for IEPolling; other elements do not advance the counter.
     */
    public IEPolling getIEPolling(int index) {
        if ( items != null ) {
            int i = 0;
            for (TlvElement e : items) {
                if ( e instanceof IEPolling ) {
                    if ( i == index ) {
                     return (IEPolling) e; // Return by Type
                        }
                        i++;
                }
            }
        }
        return null;
    }
    /**
     * answer_call_resp
     * @return IETransferredPartyDNIS
     */
    public IETransferredPartyDNIS getIETransferredPartyDNIS() {
        return getIETransferredPartyDNIS(0);
    }
    /**
     * Returns the index-th IETransferredPartyDNIS, or null when out of range.
     */
    public IETransferredPartyDNIS getIETransferredPartyDNIS(int index) {
        if ( items != null ) {
            int i = 0;
            for (TlvElement e : items) {
                if ( e instanceof IETransferredPartyDNIS ) {
                    if ( i == index ) {
                     return (IETransferredPartyDNIS) e; // Return by Type
                        }
                        i++;
                }
            }
        }
        return null;
    }
    /**
     * answer_call_resp
     * @return DirectoryNumber
     */
    public DirectoryNumber getDirectoryNumber() {
        return getDirectoryNumber(0);
    }
    /**
     * Lookup of the index-th DirectoryNumber. Subclass instances of DirectoryNumber are counted as
     * matches too.
     */
    public DirectoryNumber getDirectoryNumber(int index) {
        if ( items != null ) {
            int i = 0;
            for (TlvElement e : items) {
                if ( e instanceof DirectoryNumber ) {
                    if ( i == index ) {
                     return (DirectoryNumber) e; // Return by Type
                        }
                        i++;
                }
            }
        }
        return null;
    }
    /**
     * answer_call_resp
     * @return IEControlledDn
     */
    public IEControlledDn getIEControlledDn() {
        return getIEControlledDn(0);
    }
    /**
     * Returns the index-th IEControlledDn in list order.
     */
    public IEControlledDn getIEControlledDn(int index) {
        if ( items != null ) {
            int i = 0;
            for (TlvElement e : items) {
                if ( e instanceof IEControlledDn ) {
                    if ( i == index ) {
                     return (IEControlledDn) e; // Return by Type
                        }
                        i++;
                }
            }
        }
        return null;
    }
    /**
     * answer_call_resp
     * @return DnisElement
     */
    public DnisElement getDnisElement() {
        return getDnisElement(0);
    }
    /**
     * Returns the index-th DnisElement, or null when none sits at that rank.
     */
    public DnisElement getDnisElement(int index) {
        if ( items != null ) {
            int i = 0;
            for (TlvElement e : items) {
                if ( e instanceof DnisElement ) {
                    if ( i == index ) {
                     return (DnisElement) e; // Return by Type
                        }
                        i++;
                }
            }
        }
        return null;
    }
    /**
     * answer_call_resp
     * @return CallStatus
     */
    public CallStatus getCallStatus() {
        return getCallStatus(0);
    }
    /**
     * Lookup of the index-th CallStatus among CallStatus instances.
     */
    public CallStatus getCallStatus(int index) {
        if ( items != null ) {
            int i = 0;
            for (TlvElement e : items) {
                if ( e instanceof CallStatus ) {
                    if ( i == index ) {
                     return (CallStatus) e; // Return by Type
                        }
                        i++;
                }
            }
        }
        return null;
    }
    /**
     * answer_call_resp
     * @return IEResource
     */
    public IEResource getIEResource() {
        return getIEResource(0);
    }
    /**
     * Returns the index-th IEResource; a null list gives null.
     */
    public IEResource getIEResource(int index) {
        if ( items != null ) {
            int i = 0;
            for (TlvElement e : items) {
                if ( e instanceof IEResource ) {
                    if ( i == index ) {
                     return (IEResource) e; // Return by Type
                        }
                        i++;
                }
            }
        }
        return null;
    }
    /**
     * answer_call_resp
     * @return ExtraFieldsElement
     */
    public ExtraFieldsElement getExtraFieldsElement() {
        return getExtraFieldsElement(0);
    }
    /**
     * Returns the index-th ExtraFieldsElement in wire order.
     */
    public ExtraFieldsElement getExtraFieldsElement(int index) {
        if ( items != null ) {
            int i = 0;
            for (TlvElement e : items) {
                if ( e instanceof ExtraFieldsElement ) {
                    if ( i == index ) {
                     return (ExtraFieldsElement) e; // Return by Type
                        }
                        i++;
                }
            }
        }
        return null;
    }
    /**
     * answer_call_resp
     * @return UnknownElements
     */
    public UnknownElements getUnknownElements() {
        return getUnknownElements(0);
    }
    /**
     * Returns the index-th UnknownElements entry, found by the same instanceof scan as the other
     * getters.
     */
    public UnknownElements getUnknownElements(int index) {
        if ( items != null ) {
            int i = 0;
            for (TlvElement e : items) {
                if ( e instanceof UnknownElements ) {
                    if ( i == index ) {
                     return (UnknownElements) e; // Return by Type
                        }
                        i++;
                }
            }
        }
        return null;
    }




    /* (non-Javadoc)
     * @see de.dalnenor.cti.meridianlink.message.InformationElement#encode()
     */
    public byte[] encode() {
        // The message is built by appending to an empty array: first the three code bytes, then
        // the encoded elements.
        byte[] message = new byte[0];
        // Fixed message code 08 0a 00, the same bytes that toString and dump print in hex.
        byte[] header = new byte[] {
                (byte)8,
                (byte)10,
                (byte)0
        };
        byte[] body = new byte[0];

        // Element bytes come from encodeItems, which yields nothing when items is null or dirty is
        // false, so the result is then just the 3-byte code.
        body = ByteUtil.concat(body, encodeItems());


        int len = body.length + header.length;
        message = ByteUtil.concat(message, header);
        // Example: two elements encoding to 4 and 6 bytes give a 13-byte message that starts 08 0a
        // 00.
        message = ByteUtil.concat(message, body);
        return message;
    }

    /*  (non-Javadoc)
     * @see de.dalnenor.cti.meridianlink.message.InformationElement#decode(byte[])
     */
    public int decode(byte[] data) {
        // Decodes from index 0, so the whole array is taken as one message.
        return this.decodeAt(data, 0);
    }




    /* (non-Javadoc)
     * @see de.dalnenor.cti.meridianlink.message.InformationElement#decodeAt(byte[], int)
     */
    public int decodeAt(byte[] data, int pos) {
        // offset tracks the absolute read position, starting where the message code begins. The
        // three code bytes are skipped without being compared to 08 0a 00.
        int offset = pos;
        offset += 3; // skip the 3-byte message code
        int headerLen = 3;

        // Everything after the code, up to the end of data, is taken as the body; no length field
        // is read. If fewer than three bytes remain after pos, bodyLen is negative and the array
        // allocation throws NegativeArraySizeException.
        int bodyLen = data.length - offset;
        byte[] body = new byte[bodyLen];
        // The copy advances offset all the way to data.length, which fixes the value returned
        // below.
        for ( int i = 0; i < bodyLen; i++) {
            body[i] = data[offset++];
        }
        int start = 0;
        // Elements are parsed from a zero-based copy, so their positions are relative to the body
        // and not to data. parseItems replaces any existing items.
        int parsed = start + parseItems(body, start); // parse all items.

        // Returns data.length - pos no matter how much parseItems consumed. Example: 20 bytes
        // decoded at pos 4 give offset 7, a 13-byte body and a return value of 16.
        return offset - pos;
    }

    /**
     * encode all items.
     */
    private byte[] encodeItems() {
        // With dirty false no element is written, even when items holds elements.
        if ( !dirty ) return new byte[0];

        byte[] ret = new byte[0];
        if ( items == null ) {
            return ret;
        }

        // Elements are written in list order with no separator or count, so decoding relies on
        // each element reporting its own length.
        for (TlvElement e : items) {
            ret = ByteUtil.concat(ret, e.encode());
        }

        return ret;
    }

    /**
     * create Elements and parse them from given data.
     *
     * @param data the encoded items
     * @param pos start position within data
     * @return number of bytes consumed
     */
    private int parseItems(byte[] data, int pos) {
        int offset = 0;
        int delta = 0;
        // Starts a new list, dropping any elements set before, and marks it dirty so that a
        // decoded message re-encodes its elements.
        items = new LinkedList<TlvElement>();
        dirty = true;
        boolean endReached = false;
        // Runs until ElementFactory.createElement returns null. Each created element decodes
        // itself at the current position and returns its length, which moves offset on to the next
        // element.
        while ( !endReached ) {
            TlvElement e = ElementFactory.createElement(data, pos + offset);
            if ( e != null ) {
            	delta = e.decodeAt(data, pos + offset);
            	offset += delta;
            	// Elements are kept in wire order, and the typed getters count their indexes in
            	// that order.
            	items.add(e);
            }
            else {
            	endReached = true;
        	}
        }

        // Total bytes consumed from pos across all elements; decodeAt does not use this value for
        // its own return.
        return offset;
    }

    /**
     * String representation of this Element.
     *
     * @return name and message code
     */
    public String toString() {
        // Fixed text that does not depend on the elements; dump gives the per-element view.
        return "AnswerCallResp [08:0a:00]";
    }

    public String getDescription() {
        // Returns the empty string regardless of the message's state.
        return "";
    }


    @Override
    public String getLabel() {
        // The leading newline puts the dump on its own line below whatever precedes the label, and
        // dump(0) starts without indentation.
        return "\n" + this.dump(0);
    }


    /**
     * Dump this message and its items as indented text.
     *
     * @param indent indentation level
     * @return the dump
     */
    public String dump(int indent) {
        String sp = "";
        // Two spaces per indent level, so dump(2) prefixes the header with four spaces.
        for (int i = 0; i < indent; i++) sp += "  ";
        String ret = sp + "AnswerCallResp [08:0a:00]";

        ret += "\n";

        // Elements are printed only while dirty is true and a list exists. Each element is dumped
        // one level deeper than this header.
        if ( dirty && items != null ) {
            for ( TlvElement e : items ) {
                ret += e.dump(indent + 1);
            }
        }

        return ret;
    }


    /**
     * Always returns an empty string.
     *
     * @param e the message
     * @return empty string
     */
    public static String stringify(AnswerCallResp e) {
        // Ignores its argument and returns an empty string, for null as well.
        return "";
    }
}
