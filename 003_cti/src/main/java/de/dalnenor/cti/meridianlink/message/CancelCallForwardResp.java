/*
 * Models a cancel-call-forward response as an ordered list of TLV elements, with getters that pick
 * out elements by type and methods that turn the list into bytes and back. The list comes either
 * from setElements or from decoding. Decoding steps over a fixed three-byte header and then asks
 * ElementFactory for one element after another until it returns null. Encoding writes the same
 * three header bytes, then each element's own encoding in list order. Every typed getter scans the
 * shared list from its head, and dump renders the list as an indented text tree.
 */
package de.dalnenor.cti.meridianlink.message;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * The element list and the valid flag carry the state that the methods read; each decode replaces
 * the list, so one instance describes one message at a time.
 */
public class CancelCallForwardResp implements MessageConstants, InformationElement {


    /**
     * Raw, untyped list of supplied or decoded elements. Every method that walks it casts each
     * entry to TlvElement, so a non-TlvElement entry passed in through setElements fails with a
     * ClassCastException on the first walk. It stays null until setElements or a decode runs.
     */
    private List elements;

    private boolean ready = false;
    /**
     * Guards output. When false, encodeElements yields no bytes and dump prints only the heading
     * line. Both setElements and decodeElements set it to true.
     */
    private boolean valid = true;


    /**
     * Leaves the element list null. Until elements are set or decoded, the typed getters return
     * null and encode produces just the three header bytes.
     */
    public CancelCallForwardResp() {
    }


    /**
     * Stores the caller's list by reference, so later changes to that list show up in encode, dump
     * and every getter. A null list is accepted and behaves like the freshly constructed state.
     */
    public void setElements(List elements) {

        this.elements = elements;
        // Re-enables encoding and dumping for the new list, whatever the flag held before.
        this.valid = true;
    }

    /**
     * Returns the live list itself, possibly null, so edits made through it change this message.
     */
    public List getElements() {

        return this.elements;
    }

    /**
     * Delegates straight to the list. It throws a NullPointerException if no list has been set or
     * decoded yet, whereas the typed getters return null in that case.
     */
    public Iterator iterator() {

        return this.elements.iterator();
    }


    /**
     * Shortcut for index zero of getIECauseAt, that is, the first IECause in list order.
     */
    public IECause getIECause() {
        return getIECauseAt(0);
    }

    /**
     * Returns the IECause at position number among IECause entries, counting from zero and
     * skipping other types; the counter advances only on matches. For [IECause a, ResultElement r,
     * IECause b], number 1 returns b, while 2, any negative number or a null list returns null.
     * Because the test is instanceof, subclasses of IECause are matched as well.
     */
    public IECause getIECauseAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            // Walks the list in order, so the position among matches is the order in which
            // elements were supplied or decoded.
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof IECause) {
                    if (counter == number) {
                        return (IECause) elem;
                    }
                    // Only matching entries are counted, so entries of other types between matches
                    // do not shift the index.
                    counter++;
                }
            }
        }
        // Reached when the list is null or holds no more than number IECause entries.
        return null;
    }


    public ResultElement getResultElement() {
        return getResultElementAt(0);
    }

    /**
     * Same counted scan, applied to ResultElement. With [ResultElement x, IECause c, ResultElement
     * y], number 0 gives x and number 1 gives y.
     */
    public ResultElement getResultElementAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof ResultElement) {
                    if (counter == number) {
                        return (ResultElement) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public ThisDeviceDn getThisDeviceDn() {
        return getThisDeviceDnAt(0);
    }

    /**
     * Each call restarts the scan from the head of the list; nothing is cached between calls.
     */
    public ThisDeviceDn getThisDeviceDnAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof ThisDeviceDn) {
                    if (counter == number) {
                        return (ThisDeviceDn) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public OriginationAddr getOriginationAddr() {
        return getOriginationAddrAt(0);
    }

    /**
     * number is zero-based among OriginationAddr entries only. A list holding one such entry
     * answers number 0 and returns null for number 1.
     */
    public OriginationAddr getOriginationAddrAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof OriginationAddr) {
                    if (counter == number) {
                        return (OriginationAddr) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public DestinationAddr getDestinationAddr() {
        return getDestinationAddrAt(0);
    }

    /**
     * A list with no DestinationAddr entry returns null for every number, so callers must
     * null-check even the first lookup through getDestinationAddr.
     */
    public DestinationAddr getDestinationAddrAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof DestinationAddr) {
                    if (counter == number) {
                        return (DestinationAddr) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public ThisDeviceStatus getThisDeviceStatus() {
        return getThisDeviceStatusAt(0);
    }

    /**
     * Also returns null for a negative number: the counter starts at zero and only grows, so it
     * never equals a negative value.
     */
    public ThisDeviceStatus getThisDeviceStatusAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof ThisDeviceStatus) {
                    if (counter == number) {
                        return (ThisDeviceStatus) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public OtherDeviceDn getOtherDeviceDn() {
        return getOtherDeviceDnAt(0);
    }

    public OtherDeviceDn getOtherDeviceDnAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof OtherDeviceDn) {
                    if (counter == number) {
                        return (OtherDeviceDn) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public TransferredPartyDN getTransferredPartyDN() {
        return getTransferredPartyDNAt(0);
    }

    /**
     * An element whose class is a subtype of several looked-up types is found by each matching
     * getter, because the check is instanceof rather than an exact class comparison.
     */
    public TransferredPartyDN getTransferredPartyDNAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof TransferredPartyDN) {
                    if (counter == number) {
                        return (TransferredPartyDN) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public IECallID getIECallID() {
        return getIECallIDAt(0);
    }

    public IECallID getIECallIDAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof IECallID) {
                    if (counter == number) {
                        return (IECallID) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public TransferredPartyCallId getTransferredPartyCallId() {
        return getTransferredPartyCallIdAt(0);
    }

    public TransferredPartyCallId getTransferredPartyCallIdAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof TransferredPartyCallId) {
                    if (counter == number) {
                        return (TransferredPartyCallId) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public ConferencedPartyCallId getConferencedPartyCallId() {
        return getConferencedPartyCallIdAt(0);
    }

    public ConferencedPartyCallId getConferencedPartyCallIdAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof ConferencedPartyCallId) {
                    if (counter == number) {
                        return (ConferencedPartyCallId) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public NetworkCallIdElement getNetworkCallIdElement() {
        return getNetworkCallIdElementAt(0);
    }

    public NetworkCallIdElement getNetworkCallIdElementAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof NetworkCallIdElement) {
                    if (counter == number) {
                        return (NetworkCallIdElement) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public IENetworkTransferCallID getIENetworkTransferCallID() {
        return getIENetworkTransferCallIDAt(0);
    }

    public IENetworkTransferCallID getIENetworkTransferCallIDAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof IENetworkTransferCallID) {
                    if (counter == number) {
                        return (IENetworkTransferCallID) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public TimeStamp getTimeStamp() {
        return getTimeStampAt(0);
    }

    /**
     * Reads the list as it stands at call time. After a new decode or setElements call, the same
     * number may return a different element.
     */
    public TimeStamp getTimeStampAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof TimeStamp) {
                    if (counter == number) {
                        return (TimeStamp) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public CallEvent getCallEvent() {
        return getCallEventAt(0);
    }

    public CallEvent getCallEventAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof CallEvent) {
                    if (counter == number) {
                        return (CallEvent) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public ConnectionStatus getConnectionStatus() {
        return getConnectionStatusAt(0);
    }

    public ConnectionStatus getConnectionStatusAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof ConnectionStatus) {
                    if (counter == number) {
                        return (ConnectionStatus) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public IEOriginationTN getIEOriginationTN() {
        return getIEOriginationTNAt(0);
    }

    public IEOriginationTN getIEOriginationTNAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof IEOriginationTN) {
                    if (counter == number) {
                        return (IEOriginationTN) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public IEDestinationTN getIEDestinationTN() {
        return getIEDestinationTNAt(0);
    }

    public IEDestinationTN getIEDestinationTNAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof IEDestinationTN) {
                    if (counter == number) {
                        return (IEDestinationTN) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public ThisDeviceTn getThisDeviceTn() {
        return getThisDeviceTnAt(0);
    }

    public ThisDeviceTn getThisDeviceTnAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof ThisDeviceTn) {
                    if (counter == number) {
                        return (ThisDeviceTn) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public IEOtherDeviceTN getIEOtherDeviceTN() {
        return getIEOtherDeviceTNAt(0);
    }

    public IEOtherDeviceTN getIEOtherDeviceTNAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof IEOtherDeviceTN) {
                    if (counter == number) {
                        return (IEOtherDeviceTN) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public TransferredPartyNumber getTransferredPartyNumber() {
        return getTransferredPartyNumberAt(0);
    }

    public TransferredPartyNumber getTransferredPartyNumberAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof TransferredPartyNumber) {
                    if (counter == number) {
                        return (TransferredPartyNumber) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public AssociatedDnList getAssociatedDnList() {
        return getAssociatedDnListAt(0);
    }

    public AssociatedDnList getAssociatedDnListAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof AssociatedDnList) {
                    if (counter == number) {
                        return (AssociatedDnList) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public IeApplicationProtocol getIeApplicationProtocol() {
        return getIeApplicationProtocolAt(0);
    }

    public IeApplicationProtocol getIeApplicationProtocolAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof IeApplicationProtocol) {
                    if (counter == number) {
                        return (IeApplicationProtocol) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public ApplicationIdElement getApplicationIdElement() {
        return getApplicationIdElementAt(0);
    }

    public ApplicationIdElement getApplicationIdElementAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof ApplicationIdElement) {
                    if (counter == number) {
                        return (ApplicationIdElement) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public IEHostName getIEHostName() {
        return getIEHostNameAt(0);
    }

    public IEHostName getIEHostNameAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof IEHostName) {
                    if (counter == number) {
                        return (IEHostName) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public ServiceIdList getServiceIdList() {
        return getServiceIdListAt(0);
    }

    public ServiceIdList getServiceIdListAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof ServiceIdList) {
                    if (counter == number) {
                        return (ServiceIdList) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public MachineName getMachineName() {
        return getMachineNameAt(0);
    }

    /**
     * Lookups never change the list or the valid flag, so getters may be called any number of
     * times between decodes.
     */
    public MachineName getMachineNameAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof MachineName) {
                    if (counter == number) {
                        return (MachineName) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public CustomerName getCustomerName() {
        return getCustomerNameAt(0);
    }

    public CustomerName getCustomerNameAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof CustomerName) {
                    if (counter == number) {
                        return (CustomerName) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public CallType getCallType() {
        return getCallTypeAt(0);
    }

    public CallType getCallTypeAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof CallType) {
                    if (counter == number) {
                        return (CallType) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public DeviceType getDeviceType() {
        return getDeviceTypeAt(0);
    }

    public DeviceType getDeviceTypeAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof DeviceType) {
                    if (counter == number) {
                        return (DeviceType) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public CallManner getCallManner() {
        return getCallMannerAt(0);
    }

    public CallManner getCallMannerAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof CallManner) {
                    if (counter == number) {
                        return (CallManner) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public IEAgentID getIEAgentID() {
        return getIEAgentIDAt(0);
    }

    public IEAgentID getIEAgentIDAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof IEAgentID) {
                    if (counter == number) {
                        return (IEAgentID) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public CallForwardDn getCallForwardDn() {
        return getCallForwardDnAt(0);
    }

    public CallForwardDn getCallForwardDnAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof CallForwardDn) {
                    if (counter == number) {
                        return (CallForwardDn) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public DirectoryNumber getDirectoryNumber() {
        return getDirectoryNumberAt(0);
    }

    public DirectoryNumber getDirectoryNumberAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof DirectoryNumber) {
                    if (counter == number) {
                        return (DirectoryNumber) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public PositionIdElement getPositionIdElement() {
        return getPositionIdElementAt(0);
    }

    public PositionIdElement getPositionIdElementAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof PositionIdElement) {
                    if (counter == number) {
                        return (PositionIdElement) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public IETransferredPartyDNIS getIETransferredPartyDNIS() {
        return getIETransferredPartyDNISAt(0);
    }

    public IETransferredPartyDNIS getIETransferredPartyDNISAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof IETransferredPartyDNIS) {
                    if (counter == number) {
                        return (IETransferredPartyDNIS) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public IEPolling getIEPolling() {
        return getIEPollingAt(0);
    }

    public IEPolling getIEPollingAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof IEPolling) {
                    if (counter == number) {
                        return (IEPolling) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public IERouteMember getIERouteMember() {
        return getIERouteMemberAt(0);
    }

    public IERouteMember getIERouteMemberAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof IERouteMember) {
                    if (counter == number) {
                        return (IERouteMember) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public IEControlledDn getIEControlledDn() {
        return getIEControlledDnAt(0);
    }

    public IEControlledDn getIEControlledDnAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof IEControlledDn) {
                    if (counter == number) {
                        return (IEControlledDn) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public DnisElement getDnisElement() {
        return getDnisElementAt(0);
    }

    /**
     * For [DnisElement d1, CallStatus s, DnisElement d2, DnisElement d3], number 2 gives d3; s is
     * passed over without being counted.
     */
    public DnisElement getDnisElementAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof DnisElement) {
                    if (counter == number) {
                        return (DnisElement) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public CallStatus getCallStatus() {
        return getCallStatusAt(0);
    }

    public CallStatus getCallStatusAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof CallStatus) {
                    if (counter == number) {
                        return (CallStatus) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public IEResource getIEResource() {
        return getIEResourceAt(0);
    }

    public IEResource getIEResourceAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof IEResource) {
                    if (counter == number) {
                        return (IEResource) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public ExtraFieldsElement getExtraFieldsElement() {
        return getExtraFieldsElementAt(0);
    }

    public ExtraFieldsElement getExtraFieldsElementAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof ExtraFieldsElement) {
                    if (counter == number) {
                        return (ExtraFieldsElement) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public UnknownElements getUnknownElements() {
        return getUnknownElementsAt(0);
    }

    /**
     * decodeElements adds whatever ElementFactory returns, so this finds entries only if the
     * factory or setElements placed UnknownElements instances in the list.
     */
    public UnknownElements getUnknownElementsAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof UnknownElements) {
                    if (counter == number) {
                        return (UnknownElements) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    /**
     * Builds the wire form from the current elements. If two elements encode to 4 and 6 bytes, the
     * body is 10 bytes and the result 13, with the header first. With a null or empty list, or the
     * flag false, only the three header bytes are returned.
     */
    public byte[] encode() {

        // three-byte message header, followed by the encoded elements
        byte[] header = new byte[]{16, 16, 0};
        // The header bytes are constant literals, so nothing in them depends on the body's size or
        // content.
        byte[] body = ByteUtil.concat(new byte[0], encodeElements());
        int length = body.length + header.length;
        byte[] result = ByteUtil.concat(new byte[0], header);
        // The header goes first so that decodeAt, which skips three bytes before reading elements,
        // can read this output back.
        result = ByteUtil.concat(result, body);

        return result;
    }

    /**
     * Decodes from offset zero and returns the byte count reported by decodeAt.
     */
    public int decode(byte[] data) {

        return this.decodeAt(data, 0);
    }

    /**
     * Reads a message that starts at index. It steps over the header without checking it and
     * treats every byte from there to the end of data as element bytes. data must hold at least
     * index + 3 bytes; otherwise the copy array gets a negative size and Java throws
     * NegativeArraySizeException.
     */
    public int decodeAt(byte[] data, int index) {

        // Kept so that the consumed count can be computed once the copy loop has moved index.
        int begin = index;

        // skip the three-byte message header
        index += 3;

        // Copies the bytes after the header into their own array so decodeElements can use offsets
        // starting at zero. For data of length 20 and index 5, index moves to 8 and twelve bytes,
        // data[8] through data[19], are copied.
        byte[] result = new byte[data.length - index];
        for (int i = 0; i < result.length; i++) {
            result[i] = data[index++];
        }

        int pos = 0;
        pos += this.decodeElements(result, pos);

        // After the copy loop, index equals data.length, so the return value counts every byte
        // from begin to the end of the array (15 in the example above), whatever the elements
        // themselves consumed.
        return index - begin;
    }

    /**
     * Joins the encodings of all elements in list order with ByteUtil.concat. It returns an empty
     * array when the flag is false or no list is present, which is what lets encode emit a
     * header-only message.
     */
    private byte[] encodeElements() {

        if (!this.valid) return new byte[0];

        byte[] result = new byte[0];

        if (this.elements == null) return result;

        // Each element encodes itself, so the body is the element encodings placed back to back,
        // with nothing added between them.
        for (TlvElement elem : (List<TlvElement>) this.elements) {
            result = ByteUtil.concat(result, elem.encode());
        }

        return result;
    }

    /**
     * Replaces the element list with a new one, fills it with elements read from data starting at
     * index, and returns how many bytes they took. If ElementFactory yields elements of 4 and 6
     * bytes and then null at offset 10, the list holds two entries and 10 is returned.
     */
    private int decodeElements(byte[] data, int index) {

        int result = 0;

        // A fresh LinkedList keeps a decode from mixing in elements from an earlier set or decode,
        // and leaves any list passed to setElements untouched.
        this.elements = new LinkedList();
        this.valid = true;

        boolean known = true;
        while (known) {
            // ElementFactory chooses the element from the bytes at the current offset. A null
            // answer is the only thing that ends the loop.
            TlvElement elem = ElementFactory.createElement(data, index + result);

            if (elem != null) {
                // The offset advances by the count the element reports it consumed, so the next
                // lookup starts right after it. The element is added to the list only after its
                // own decode returns.
                result += elem.decodeAt(data, index + result);
                this.elements.add(elem);
            } else {
                // Bytes from this offset onward are left undecoded and are not counted in the
                // result.
                known = false;
            }
        }
        return result;
    }


    /**
     * Fixed text that does not depend on the elements; only dump shows their contents.
     */
    public String toString() {

        return "SFCancelCallForwardResp [10:10:00]";
    }

    /**
     * Always the empty string, produced through emptyText.
     */
    public String getDescription() {

        return emptyText(this);
    }

    /**
     * Dumps from indentation level zero with a leading newline, so the heading starts on its own
     * line when appended to other text.
     */
    public String getLabel() {

        return '\n' + dump(0);
    }

    /**
     * Renders a heading indented by two spaces per level, then has each element dump itself one
     * level deeper. base 2 gives a four-space heading indent and passes 3 to every element. While
     * the flag is true the list must be non-null, or the loop throws a NullPointerException.
     */
    public String dump(int base) {

        String index = "";
        for (int i = 0; i < base; i++) {
            index += "  ";
        }

        String lines = index + "SFCancelCallForwardResp [10:10:00]";
        lines += '\n';

        // With the flag false, no element lines are added and the result is just the heading and
        // its newline.
        if (this.valid) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                lines += elem.dump(base + 1);
            }
        }

        return lines;
    }

    /**
     * Static and independent of the owner's contents; it returns an empty string for any argument,
     * null included.
     */
    public static String emptyText(CancelCallForwardResp owner) {

        return "";
    }

}
