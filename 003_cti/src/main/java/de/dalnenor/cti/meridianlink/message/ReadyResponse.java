/*
 * Holds a response made of the header bytes 16, 12, 0 followed by a sequence of child elements
 * kept in one list. decodeAt skips the header and passes the rest of the array to decodeChildren.
 * decodeChildren asks ElementFactory for an element at each position and lets that element decode
 * itself, until the factory returns null. encode writes the header and then each child's encoding
 * in list order. The typed getters all scan the same list for the n-th child of one Java class,
 * returning null when there is none, and dump prints the tree with indentation.
 */
package de.dalnenor.cti.meridianlink.message;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ReadyResponse implements MessageConstants, InformationElement {
    /**
     * After a decode this holds the elements in the order they appeared in the data. It stays null
     * until setChildren or a decode assigns it, and the getters and encodeChildren treat null as
     * an empty list.
     */
    private List children;
    private boolean checkTag = false;
	/**
	 * encodeChildren and dump return early when this is false; both setChildren and decodeChildren
	 * set it to true.
	 */
	private boolean hasChildren = true;

    public void setChildren( List newChildren ) {
        // The list object itself is kept, not copied, so later changes the caller makes to it show
        // up in encode, dump and the getters.
        children = newChildren;
		hasChildren = true;
    }

    public List getChildren() {
        return children;
    }

    public Iterator iterator() {
        // Unlike the typed getters, this has no null check: before setChildren or a decode it
        // throws NullPointerException.
        return children.iterator();
    }

    public IECause getCause() {
        // Shorthand for skip 0, the first IECause in list order.
        return getCause(0);
    }

    public IECause getCause( int skip ) {
        // count numbers only children of the wanted type, so skip is an index among IECause
        // elements, not among all children. In [IECause a, ResultElement r, IECause b],
        // getCause(1) passes a with count 0, sets count to 1, ignores r and returns b.
        int count = 0;
        if (children != null) {
            Iterator it = children.iterator();
            while (it.hasNext()) {
                // The cast comes before the type test, so every list element must be a TlvElement.
                // A list set through setChildren that holds anything else throws
                // ClassCastException here.
                TlvElement child = (TlvElement) it.next();
                // instanceof also accepts subclasses of IECause, so such elements are counted and
                // returned too.
                if (child instanceof IECause) {
                    if (count == skip) {
                        return (IECause) child;
                    }
                    count++;
                }
            }
        }
        // Reached when children is null, when fewer than skip + 1 IECause children exist, or when
        // skip is negative, since count starts at 0 and only grows.
        return null;
    }

    public ResultElement getResult() {
        // Other types do not shift the count: in [ResultElement, IECause, ResultElement],
        // getResult(1) returns the third element.
        return getResult(0);
    }

    public ResultElement getResult( int skip ) {
        // Each call walks the list from the start. Reading every ResultElement by calling skip 0,
        // 1, 2 and so on until null therefore costs time quadratic in the list length.
        int count = 0;
        if (children != null) {
            Iterator it = children.iterator();
            while (it.hasNext()) {
                TlvElement child = (TlvElement) it.next();
                if (child instanceof ResultElement) {
                    if (count == skip) {
                        return (ResultElement) child;
                    }
                    count++;
                }
            }
        }
        return null;
    }

    public ThisDeviceDn getThisDeviceDn() {
        // The returned object is the one held in the list, so changing it changes what the next
        // encode writes.
        return getThisDeviceDn(0);
    }

    public ThisDeviceDn getThisDeviceDn( int skip ) {
        int count = 0;
        if (children != null) {
            Iterator it = children.iterator();
            while (it.hasNext()) {
                TlvElement child = (TlvElement) it.next();
                // Matching depends only on the element's Java class, which for decoded children is
                // whatever ElementFactory created at that position.
                if (child instanceof ThisDeviceDn) {
                    if (count == skip) {
                        return (ThisDeviceDn) child;
                    }
                    count++;
                }
            }
        }
        return null;
    }

    public OriginationAddr getOriginationAddr() {
        // This is the same OriginationAddr class that CompleteTransferMessage carries as its whole
        // body; here it is one child among many and may be absent.
        return getOriginationAddr(0);
    }

    public OriginationAddr getOriginationAddr( int skip ) {
        int count = 0;
        if (children != null) {
            Iterator it = children.iterator();
            while (it.hasNext()) {
                TlvElement child = (TlvElement) it.next();
                if (child instanceof OriginationAddr) {
                    if (count == skip) {
                        // With skip 0 the loop returns on the first match and never looks at the
                        // rest of the list.
                        return (OriginationAddr) child;
                    }
                    count++;
                }
            }
        }
        return null;
    }

    public DestinationAddr getDestinationAddr() {
        // OriginationAddr and DestinationAddr are counted separately. An OriginationAddr never
        // shifts the index used here unless it is also a DestinationAddr instance.
        return getDestinationAddr(0);
    }

    public DestinationAddr getDestinationAddr( int skip ) {
        int count = 0;
        if (children != null) {
            Iterator it = children.iterator();
            while (it.hasNext()) {
                TlvElement child = (TlvElement) it.next();
                if (child instanceof DestinationAddr) {
                    if (count == skip) {
                        return (DestinationAddr) child;
                    }
                    count++;
                }
            }
        }
        return null;
    }

    public ThisDeviceStatus getThisDeviceStatus() {
        // Null means either no children at all or no ThisDeviceStatus among them; the return value
        // alone does not tell the two apart.
        return getThisDeviceStatus(0);
    }

    public ThisDeviceStatus getThisDeviceStatus( int skip ) {
        int count = 0;
        if (children != null) {
            Iterator it = children.iterator();
            while (it.hasNext()) {
                TlvElement child = (TlvElement) it.next();
                if (child instanceof ThisDeviceStatus) {
                    if (count == skip) {
                        return (ThisDeviceStatus) child;
                    }
                    count++;
                }
            }
        }
        return null;
    }

    public OtherDeviceDn getOtherDeviceDn() {
        // With the list [OtherDeviceDn x], getOtherDeviceDn(0) is x and getOtherDeviceDn(1) is
        // null: count reaches 1 only after x has been passed over, and then the list ends.
        return getOtherDeviceDn(0);
    }

    public OtherDeviceDn getOtherDeviceDn( int skip ) {
        int count = 0;
        if (children != null) {
            Iterator it = children.iterator();
            while (it.hasNext()) {
                TlvElement child = (TlvElement) it.next();
                if (child instanceof OtherDeviceDn) {
                    if (count == skip) {
                        return (OtherDeviceDn) child;
                    }
                    count++;
                }
            }
        }
        return null;
    }

    /**
     * The getter spells it Dn, while the class it matches is TransferredPartyDN; only instances of
     * that class are found.
     */
    public TransferredPartyDN getTransferredPartyDn() {
        return getTransferredPartyDn(0);
    }

    public TransferredPartyDN getTransferredPartyDn( int skip ) {
        int count = 0;
        if (children != null) {
            Iterator it = children.iterator();
            while (it.hasNext()) {
                TlvElement child = (TlvElement) it.next();
                if (child instanceof TransferredPartyDN) {
                    if (count == skip) {
                        return (TransferredPartyDN) child;
                    }
                    count++;
                }
            }
        }
        return null;
    }

    /**
     * Matches IECallID instances. The other call id getters below look for their own classes, and
     * which of them a child satisfies depends only on its class.
     */
    public IECallID getCallId() {
        return getCallId(0);
    }

    public IECallID getCallId( int skip ) {
        int count = 0;
        if (children != null) {
            Iterator it = children.iterator();
            while (it.hasNext()) {
                TlvElement child = (TlvElement) it.next();
                if (child instanceof IECallID) {
                    if (count == skip) {
                        return (IECallID) child;
                    }
                    count++;
                }
            }
        }
        return null;
    }

    public TransferredPartyCallId getTransferredPartyCallId() {
        // A TransferredPartyCallId is found here; getCallId finds it only if its class is also an
        // IECallID.
        return getTransferredPartyCallId(0);
    }

    public TransferredPartyCallId getTransferredPartyCallId( int skip ) {
        int count = 0;
        if (children != null) {
            Iterator it = children.iterator();
            while (it.hasNext()) {
                TlvElement child = (TlvElement) it.next();
                if (child instanceof TransferredPartyCallId) {
                    if (count == skip) {
                        return (TransferredPartyCallId) child;
                    }
                    count++;
                }
            }
        }
        return null;
    }

    public ConferencedPartyCallId getConferencedPartyCallId() {
        // The same scan over the shared list, limited to ConferencedPartyCallId; skip 0 gives the
        // one decoded earliest.
        return getConferencedPartyCallId(0);
    }

    public ConferencedPartyCallId getConferencedPartyCallId( int skip ) {
        int count = 0;
        if (children != null) {
            Iterator it = children.iterator();
            while (it.hasNext()) {
                TlvElement child = (TlvElement) it.next();
                if (child instanceof ConferencedPartyCallId) {
                    if (count == skip) {
                        return (ConferencedPartyCallId) child;
                    }
                    count++;
                }
            }
        }
        return null;
    }

    public NetworkCallIdElement getNetworkCallId() {
        // NetworkCallIdElement and IENetworkTransferCallID are looked up independently; a child
        // counts for both only if it is an instance of both classes.
        return getNetworkCallId(0);
    }

    public NetworkCallIdElement getNetworkCallId( int skip ) {
        int count = 0;
        if (children != null) {
            Iterator it = children.iterator();
            while (it.hasNext()) {
                TlvElement child = (TlvElement) it.next();
                if (child instanceof NetworkCallIdElement) {
                    if (count == skip) {
                        return (NetworkCallIdElement) child;
                    }
                    count++;
                }
            }
        }
        return null;
    }

    public IENetworkTransferCallID getNetworkTransferCallId() {
        return getNetworkTransferCallId(0);
    }

    public IENetworkTransferCallID getNetworkTransferCallId( int skip ) {
        int count = 0;
        if (children != null) {
            Iterator it = children.iterator();
            while (it.hasNext()) {
                TlvElement child = (TlvElement) it.next();
                if (child instanceof IENetworkTransferCallID) {
                    if (count == skip) {
                        return (IENetworkTransferCallID) child;
                    }
                    count++;
                }
            }
        }
        return null;
    }

    public TimeStamp getTimeStamp() {
        // The scan follows list order, which after decodeChildren is data order: if the bytes hold
        // two TimeStamp elements, skip 0 is the earlier one.
        return getTimeStamp(0);
    }

    public TimeStamp getTimeStamp( int skip ) {
        int count = 0;
        if (children != null) {
            Iterator it = children.iterator();
            while (it.hasNext()) {
                TlvElement child = (TlvElement) it.next();
                if (child instanceof TimeStamp) {
                    if (count == skip) {
                        return (TimeStamp) child;
                    }
                    count++;
                }
            }
        }
        return null;
    }

    public CallEvent getCallEvent() {
        // The returned CallEvent gives its byte through getEventType, and CallEvent.eventName
        // turns that byte into text, for example 3 into ": EV_ANSWERED".
        return getCallEvent(0);
    }

    public CallEvent getCallEvent( int skip ) {
        int count = 0;
        if (children != null) {
            Iterator it = children.iterator();
            while (it.hasNext()) {
                TlvElement child = (TlvElement) it.next();
                if (child instanceof CallEvent) {
                    if (count == skip) {
                        return (CallEvent) child;
                    }
                    count++;
                }
            }
        }
        return null;
    }

    public ConnectionStatus getConnectionStatus() {
        // Elements of other types before a ConnectionStatus never stop the scan; they are only
        // stepped over.
        return getConnectionStatus(0);
    }

    public ConnectionStatus getConnectionStatus( int skip ) {
        int count = 0;
        if (children != null) {
            Iterator it = children.iterator();
            while (it.hasNext()) {
                TlvElement child = (TlvElement) it.next();
                if (child instanceof ConnectionStatus) {
                    if (count == skip) {
                        return (ConnectionStatus) child;
                    }
                    count++;
                }
            }
        }
        return null;
    }

    public IEOriginationTN getOriginationTn() {
        // IEOriginationTN, IEDestinationTN, ThisDeviceTn and IEOtherDeviceTN are four separate
        // classes, each with its own skip count.
        return getOriginationTn(0);
    }

    public IEOriginationTN getOriginationTn( int skip ) {
        int count = 0;
        if (children != null) {
            Iterator it = children.iterator();
            while (it.hasNext()) {
                TlvElement child = (TlvElement) it.next();
                if (child instanceof IEOriginationTN) {
                    if (count == skip) {
                        return (IEOriginationTN) child;
                    }
                    count++;
                }
            }
        }
        return null;
    }

    public IEDestinationTN getDestinationTn() {
        return getDestinationTn(0);
    }

    public IEDestinationTN getDestinationTn( int skip ) {
        int count = 0;
        if (children != null) {
            Iterator it = children.iterator();
            while (it.hasNext()) {
                TlvElement child = (TlvElement) it.next();
                if (child instanceof IEDestinationTN) {
                    if (count == skip) {
                        return (IEDestinationTN) child;
                    }
                    count++;
                }
            }
        }
        return null;
    }

    public ThisDeviceTn getThisDeviceTn() {
        // After a new decode, this and every other getter see only the latest data, because
        // decodeChildren replaces the whole list.
        return getThisDeviceTn(0);
    }

    public ThisDeviceTn getThisDeviceTn( int skip ) {
        int count = 0;
        if (children != null) {
            Iterator it = children.iterator();
            while (it.hasNext()) {
                TlvElement child = (TlvElement) it.next();
                if (child instanceof ThisDeviceTn) {
                    if (count == skip) {
                        return (ThisDeviceTn) child;
                    }
                    count++;
                }
            }
        }
        return null;
    }

    public IEOtherDeviceTN getOtherDeviceTn() {
        return getOtherDeviceTn(0);
    }

    public IEOtherDeviceTN getOtherDeviceTn( int skip ) {
        int count = 0;
        if (children != null) {
            Iterator it = children.iterator();
            while (it.hasNext()) {
                TlvElement child = (TlvElement) it.next();
                if (child instanceof IEOtherDeviceTN) {
                    if (count == skip) {
                        return (IEOtherDeviceTN) child;
                    }
                    count++;
                }
            }
        }
        return null;
    }

    public TransferredPartyNumber getTransferredPartyNumber() {
        // On a fresh object this returns null even though hasChildren starts true, because
        // children is still null.
        return getTransferredPartyNumber(0);
    }

    public TransferredPartyNumber getTransferredPartyNumber( int skip ) {
        int count = 0;
        if (children != null) {
            Iterator it = children.iterator();
            while (it.hasNext()) {
                TlvElement child = (TlvElement) it.next();
                if (child instanceof TransferredPartyNumber) {
                    if (count == skip) {
                        return (TransferredPartyNumber) child;
                    }
                    count++;
                }
            }
        }
        return null;
    }

    public AssociatedDnList getAssociatedDnList() {
        // The loop returns as soon as the match at position skip is found, so later
        // AssociatedDnList children are never visited.
        return getAssociatedDnList(0);
    }

    public AssociatedDnList getAssociatedDnList( int skip ) {
        int count = 0;
        if (children != null) {
            Iterator it = children.iterator();
            while (it.hasNext()) {
                TlvElement child = (TlvElement) it.next();
                if (child instanceof AssociatedDnList) {
                    if (count == skip) {
                        return (AssociatedDnList) child;
                    }
                    count++;
                }
            }
        }
        return null;
    }

    public IeApplicationProtocol getApplicationProtocol() {
        // The getter drops the Ie prefix of IeApplicationProtocol; only instances of that class
        // match.
        return getApplicationProtocol(0);
    }

    public IeApplicationProtocol getApplicationProtocol( int skip ) {
        int count = 0;
        if (children != null) {
            Iterator it = children.iterator();
            while (it.hasNext()) {
                TlvElement child = (TlvElement) it.next();
                if (child instanceof IeApplicationProtocol) {
                    if (count == skip) {
                        return (IeApplicationProtocol) child;
                    }
                    count++;
                }
            }
        }
        return null;
    }

    public ApplicationIdElement getApplicationId() {
        // getApplicationId(2) needs at least three ApplicationIdElement children; with fewer it
        // returns null.
        return getApplicationId(0);
    }

    public ApplicationIdElement getApplicationId( int skip ) {
        int count = 0;
        if (children != null) {
            Iterator it = children.iterator();
            while (it.hasNext()) {
                TlvElement child = (TlvElement) it.next();
                if (child instanceof ApplicationIdElement) {
                    if (count == skip) {
                        return (ApplicationIdElement) child;
                    }
                    count++;
                }
            }
        }
        return null;
    }

    public IEHostName getHostName() {
        // Two calls with the same skip return the same instance until the list changes.
        return getHostName(0);
    }

    public IEHostName getHostName( int skip ) {
        int count = 0;
        if (children != null) {
            Iterator it = children.iterator();
            while (it.hasNext()) {
                TlvElement child = (TlvElement) it.next();
                if (child instanceof IEHostName) {
                    if (count == skip) {
                        return (IEHostName) child;
                    }
                    count++;
                }
            }
        }
        return null;
    }

    public ServiceIdList getServiceIdList() {
        // This finds the ServiceIdList child itself; the getter does not look inside that element.
        return getServiceIdList(0);
    }

    public ServiceIdList getServiceIdList( int skip ) {
        int count = 0;
        if (children != null) {
            Iterator it = children.iterator();
            while (it.hasNext()) {
                TlvElement child = (TlvElement) it.next();
                if (child instanceof ServiceIdList) {
                    if (count == skip) {
                        return (ServiceIdList) child;
                    }
                    count++;
                }
            }
        }
        return null;
    }

    public MachineName getMachineName() {
        // MachineName and CustomerName are searched independently, and each call makes its own
        // pass over the list up to the match.
        return getMachineName(0);
    }

    public MachineName getMachineName( int skip ) {
        int count = 0;
        if (children != null) {
            Iterator it = children.iterator();
            while (it.hasNext()) {
                TlvElement child = (TlvElement) it.next();
                if (child instanceof MachineName) {
                    if (count == skip) {
                        return (MachineName) child;
                    }
                    count++;
                }
            }
        }
        return null;
    }

    public CustomerName getCustomerName() {
        return getCustomerName(0);
    }

    public CustomerName getCustomerName( int skip ) {
        int count = 0;
        if (children != null) {
            Iterator it = children.iterator();
            while (it.hasNext()) {
                TlvElement child = (TlvElement) it.next();
                if (child instanceof CustomerName) {
                    if (count == skip) {
                        return (CustomerName) child;
                    }
                    count++;
                }
            }
        }
        return null;
    }

    public CallType getCallType() {
        // A getter for another element class follows the same shape: a no-argument form that
        // delegates with skip 0, and a scan that counts only instances of that class.
        return getCallType(0);
    }

    public CallType getCallType( int skip ) {
        int count = 0;
        if (children != null) {
            Iterator it = children.iterator();
            while (it.hasNext()) {
                TlvElement child = (TlvElement) it.next();
                if (child instanceof CallType) {
                    if (count == skip) {
                        return (CallType) child;
                    }
                    count++;
                }
            }
        }
        return null;
    }

    public DeviceType getDeviceType() {
        return getDeviceType(0);
    }

    public DeviceType getDeviceType( int skip ) {
        int count = 0;
        if (children != null) {
            Iterator it = children.iterator();
            while (it.hasNext()) {
                TlvElement child = (TlvElement) it.next();
                if (child instanceof DeviceType) {
                    if (count == skip) {
                        return (DeviceType) child;
                    }
                    count++;
                }
            }
        }
        return null;
    }

    public CallManner getCallManner() {
        return getCallManner(0);
    }

    public CallManner getCallManner( int skip ) {
        int count = 0;
        if (children != null) {
            Iterator it = children.iterator();
            while (it.hasNext()) {
                TlvElement child = (TlvElement) it.next();
                if (child instanceof CallManner) {
                    if (count == skip) {
                        return (CallManner) child;
                    }
                    count++;
                }
            }
        }
        return null;
    }

    public IEAgentID getAgentId() {
        // An absent IEAgentID gives null, so callers must check the result before using it.
        return getAgentId(0);
    }

    public IEAgentID getAgentId( int skip ) {
        int count = 0;
        if (children != null) {
            Iterator it = children.iterator();
            while (it.hasNext()) {
                TlvElement child = (TlvElement) it.next();
                if (child instanceof IEAgentID) {
                    if (count == skip) {
                        return (IEAgentID) child;
                    }
                    count++;
                }
            }
        }
        return null;
    }

    public CallForwardDn getCallForwardDn() {
        // CallForwardDn and DirectoryNumber are distinct classes, each with its own count; a
        // DirectoryNumber does not satisfy this lookup unless it is also a CallForwardDn.
        return getCallForwardDn(0);
    }

    public CallForwardDn getCallForwardDn( int skip ) {
        int count = 0;
        if (children != null) {
            Iterator it = children.iterator();
            while (it.hasNext()) {
                TlvElement child = (TlvElement) it.next();
                if (child instanceof CallForwardDn) {
                    if (count == skip) {
                        return (CallForwardDn) child;
                    }
                    count++;
                }
            }
        }
        return null;
    }

    public DirectoryNumber getDirectoryNumber() {
        return getDirectoryNumber(0);
    }

    public DirectoryNumber getDirectoryNumber( int skip ) {
        int count = 0;
        if (children != null) {
            Iterator it = children.iterator();
            while (it.hasNext()) {
                TlvElement child = (TlvElement) it.next();
                if (child instanceof DirectoryNumber) {
                    if (count == skip) {
                        return (DirectoryNumber) child;
                    }
                    count++;
                }
            }
        }
        return null;
    }

    public PositionIdElement getPositionId() {
        return getPositionId(0);
    }

    public PositionIdElement getPositionId( int skip ) {
        int count = 0;
        if (children != null) {
            Iterator it = children.iterator();
            while (it.hasNext()) {
                TlvElement child = (TlvElement) it.next();
                if (child instanceof PositionIdElement) {
                    if (count == skip) {
                        return (PositionIdElement) child;
                    }
                    count++;
                }
            }
        }
        return null;
    }

    public IETransferredPartyDNIS getTransferredPartyDnis() {
        // The class is IETransferredPartyDNIS while the getter spells it Dnis; DnisElement below
        // is a different class with its own lookup.
        return getTransferredPartyDnis(0);
    }

    public IETransferredPartyDNIS getTransferredPartyDnis( int skip ) {
        int count = 0;
        if (children != null) {
            Iterator it = children.iterator();
            while (it.hasNext()) {
                TlvElement child = (TlvElement) it.next();
                if (child instanceof IETransferredPartyDNIS) {
                    if (count == skip) {
                        return (IETransferredPartyDNIS) child;
                    }
                    count++;
                }
            }
        }
        return null;
    }

    public IEPolling getPolling() {
        return getPolling(0);
    }

    public IEPolling getPolling( int skip ) {
        int count = 0;
        if (children != null) {
            Iterator it = children.iterator();
            while (it.hasNext()) {
                TlvElement child = (TlvElement) it.next();
                if (child instanceof IEPolling) {
                    if (count == skip) {
                        return (IEPolling) child;
                    }
                    count++;
                }
            }
        }
        return null;
    }

    public IERouteMember getRouteMember() {
        // Position matters only among elements of the same class: the first IERouteMember decoded
        // is skip 0 wherever it sits in the list.
        return getRouteMember(0);
    }

    public IERouteMember getRouteMember( int skip ) {
        int count = 0;
        if (children != null) {
            Iterator it = children.iterator();
            while (it.hasNext()) {
                TlvElement child = (TlvElement) it.next();
                if (child instanceof IERouteMember) {
                    if (count == skip) {
                        return (IERouteMember) child;
                    }
                    count++;
                }
            }
        }
        return null;
    }

    public IEControlledDn getControlledDn() {
        // Like every getter, this only reads the list; a null result leaves the children
        // untouched.
        return getControlledDn(0);
    }

    public IEControlledDn getControlledDn( int skip ) {
        int count = 0;
        if (children != null) {
            Iterator it = children.iterator();
            while (it.hasNext()) {
                TlvElement child = (TlvElement) it.next();
                if (child instanceof IEControlledDn) {
                    if (count == skip) {
                        return (IEControlledDn) child;
                    }
                    count++;
                }
            }
        }
        return null;
    }

    public DnisElement getDnis() {
        return getDnis(0);
    }

    public DnisElement getDnis( int skip ) {
        int count = 0;
        if (children != null) {
            Iterator it = children.iterator();
            while (it.hasNext()) {
                TlvElement child = (TlvElement) it.next();
                if (child instanceof DnisElement) {
                    if (count == skip) {
                        return (DnisElement) child;
                    }
                    count++;
                }
            }
        }
        return null;
    }

    public CallStatus getCallStatus() {
        // CallStatus and ConnectionStatus are separate lookups; neither returns the other's
        // elements unless an element is an instance of both.
        return getCallStatus(0);
    }

    public CallStatus getCallStatus( int skip ) {
        int count = 0;
        if (children != null) {
            Iterator it = children.iterator();
            while (it.hasNext()) {
                TlvElement child = (TlvElement) it.next();
                if (child instanceof CallStatus) {
                    if (count == skip) {
                        return (CallStatus) child;
                    }
                    count++;
                }
            }
        }
        return null;
    }

    public IEResource getResource() {
        return getResource(0);
    }

    public IEResource getResource( int skip ) {
        int count = 0;
        if (children != null) {
            Iterator it = children.iterator();
            while (it.hasNext()) {
                TlvElement child = (TlvElement) it.next();
                if (child instanceof IEResource) {
                    if (count == skip) {
                        return (IEResource) child;
                    }
                    count++;
                }
            }
        }
        return null;
    }

    public ExtraFieldsElement getExtraFieldsElement() {
        // This matches ExtraFieldsElement children in the list. It has nothing to do with
        // CallEvent.extraFields, which returns text and is not a list element.
        return getExtraFieldsElement(0);
    }

    public ExtraFieldsElement getExtraFieldsElement( int skip ) {
        int count = 0;
        if (children != null) {
            Iterator it = children.iterator();
            while (it.hasNext()) {
                TlvElement child = (TlvElement) it.next();
                if (child instanceof ExtraFieldsElement) {
                    if (count == skip) {
                        return (ExtraFieldsElement) child;
                    }
                    count++;
                }
            }
        }
        return null;
    }

    /**
     * Which children are UnknownElements is decided by the class ElementFactory created during
     * decode.
     */
    public UnknownElements getUnknown() {
        return getUnknown(0);
    }

    public UnknownElements getUnknown( int skip ) {
        int count = 0;
        if (children != null) {
            Iterator it = children.iterator();
            while (it.hasNext()) {
                TlvElement child = (TlvElement) it.next();
                if (child instanceof UnknownElements) {
                    if (count == skip) {
                        return (UnknownElements) child;
                    }
                    count++;
                }
            }
        }
        return null;
    }

    public byte[] encode() {
		// The header is 0x10 0x0c 0x00, shown as [10:0c:00] in toString and dump. No length byte
		// is written, so the message size comes only from the children.
		byte[] header = {16, 12, 0};
        // For example, two children that encode to 3 and 5 bytes give an 11-byte message.
        byte[] body = encodeChildren();
        int length = body.length + header.length;
        byte[] out = new byte[0];

        out = ByteUtil.concat(out, header);
        out = ByteUtil.concat(out, body);
        return out;
    }

    public int decode( byte[] data ) {
        return decodeAt(data, 0);
    }

    public int decodeAt( byte[] data, int offset ) {
        int savedOffset = offset;

        int i = offset;

		// skip the 3-byte message header
		int headerLength = 3;
		// The three bytes are not compared with 16, 12, 0; any values are skipped.
		i = i + headerLength;

		// the children run to the end of the data
		int lengthLengthlengthValue = data.length - i;

        // If fewer than three bytes follow offset, this size is negative and the allocation throws
        // NegativeArraySizeException.
        byte[] childData = new byte[lengthLengthlengthValue];
        for (int j = 0; j < lengthLengthlengthValue; j++) {
            childData[j] = data[i++];
        }

        int childOffset = 0;

        childOffset += decodeChildren(childData, childOffset);
        // Returns data.length - offset, whatever the children consumed: a 20-byte array decoded at
        // offset 0 reports 20 bytes read.
        return i - savedOffset;
    }

    private byte[] encodeChildren() {
        byte[] out = new byte[0];
		if (! hasChildren) {
			return out;
		}
        // A null list encodes as no children, so encode then yields only the 3 header bytes.
        if (children == null) {
            return out;
        }
        Iterator it = children.iterator();
        while (it.hasNext()) {
            TlvElement child = (TlvElement) it.next();
            // Child encodings are joined back to back with no separator; each child supplies its
            // whole block, for a CallEvent the three bytes tag, length and value.
            out = ByteUtil.concat(out, child.encode());
        }
        return out;
    }

    private int decodeChildren( byte[] data, int offset ) {
        int savedOffset = offset;
        int i = offset;
        // A fresh list replaces any earlier one, so children set before a decode, including a list
        // shared with a caller, are no longer referenced here.
        children = new LinkedList();
		hasChildren = true;

        while (true) {
            // The only way out of the loop is a null from the factory at position i, so the
            // factory decides where the sequence of children ends.
            TlvElement child = ElementFactory.createElement(data, i);
            if (child != null) {
                // Each child's decodeAt result moves i past that child, so the next factory call
                // starts at the next element's first byte; a CallEvent at i = 0 moves i to 3.
                i = i + child.decodeAt(data, i);
                children.add(child);
            } else {
                break;
            }
        }
        return i - savedOffset;
    }

    public String toString() {
        return "SFReadyResp [10:0c:00]";
    }

    public String getDescription() {
        return "";
    }

    public String getLabel() {
        // Starts with a newline so the tree begins on its own line when appended to other text.
        String x = "\n";
        x = x + dump(0);
        return x;
    }

    public String dump( int depth ) {
        String leadStr = "";
        for (int d = 0; d < depth; d++) {
            leadStr = leadStr + "  ";
        }
        String x = leadStr + "SFReadyResp [10:0c:00]";
        x = x + "\n";
		// A null list prints only the header line, and an empty list reaches the loop and prints
		// the same.
		if (! hasChildren || children == null) {
			return x;
		}
        Iterator it = children.iterator();
        while (it.hasNext()) {
            TlvElement child = (TlvElement) it.next();
            // Children are indented one level deeper: at depth 0 a CallEvent child line starts
            // with two spaces, since CallEvent.dump pads two spaces per level.
            x = x + child.dump(depth + 1);
        }
        return x;
    }

    public static String debugInfo(ReadyResponse t) {
        return "";
    }
}
