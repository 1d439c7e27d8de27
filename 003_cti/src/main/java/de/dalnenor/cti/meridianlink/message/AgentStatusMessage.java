/*
 * Holds one message as an ordered list of TLV elements behind the fixed three-byte header 0x11
 * 0x03 0x00, converts it to bytes and back, and offers typed lookups into that list. Decoding
 * skips the header without checking it and hands the rest of the array to parseElements, which
 * asks ElementFactory for one element after another and appends each until the factory returns
 * null. Encoding writes the header, then each element's own encoding in list order. Each getter
 * pair scans the shared list for the n-th element of one class, and the no-argument form asks for
 * the first. The enabled flag gates encoding and dumping of the elements.
 */
package de.dalnenor.cti.meridianlink.message;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * The elements list is the one piece of shared state: setItems or parseElements fill it, and every
 * getter, encode, dump and iterator read it, so which elements exist depends on which of the two
 * filled it last.
 */
public class AgentStatusMessage implements MessageConstants, InformationElement {
    private boolean active = false;
    /**
     * Starts true, and setItems and parseElements set it to true again. When false, elementBytes
     * yields no bytes and dump prints only the title line, but the list itself and the getters are
     * unaffected.
     */
    private boolean enabled = true;

    /**
     * Raw List expected to hold TlvElement objects. Getters, encode and dump cast each entry to
     * TlvElement while iterating, so any other object put in through setItems fails with
     * ClassCastException there. It stays null until setItems or a decode runs.
     */
    private List elements;

    public AgentStatusMessage() {
    }

/**
 * Keeps the caller's list by reference, so later changes the caller makes to that list show up in
 * getters, encode and dump. Passing null is accepted: getters then return null and encode emits
 * just the three header bytes.
 */
public void setItems(List l) {
    elements = l;
    enabled = true;
}

/**
 * Returns the same list object held internally, or null before anything was set or decoded; edits
 * through it change this message.
 */
public List getItems() {
    return elements;
}

/**
 * Unlike the getters this has no null check, so calling it before setItems or a decode throws
 * NullPointerException.
 */
public Iterator iterator() {
    return elements.iterator();
}
/**
 * Shorthand for index 0, the first IECause in list order, or null if there is none.
 */
public IECause getCause() {
    return getCause(0);
}
/**
 * Finds the i-th element of this type, counting only matching elements. The post-increment
 * compares k before bumping it, so i = 0 is the first match. Example with [ResultElement, IECause
 * A, TimeStamp, IECause B] and i = 1: A sees k = 0, which is not 1, and k becomes 1; B sees k = 1
 * and is returned. A negative i, or one at or past the number of matches, gives null. instanceof
 * also matches subclasses of the type.
 */
public IECause getCause(int i) {
    int k = 0;
    if (elements == null) return null;
    // The cast to List<TlvElement> is unchecked; the real type check happens per element as the
    // loop assigns each entry.
    for (TlvElement element : (List<TlvElement>)elements) {
        if (element instanceof IECause) {
            if (k++ == i) return (IECause)element;
        }
    }
    return null;
}
public ResultElement getResultElement() {
    return getResultElement(0);
}
/**
 * Same counting scheme as getCause(int): only ResultElement entries advance k, so other element
 * types in between do not shift the index.
 */
public ResultElement getResultElement(int i) {
    int k = 0;
    if (elements == null) return null;
    for (TlvElement element : (List<TlvElement>)elements) {
        if (element instanceof ResultElement) {
            if (k++ == i) return (ResultElement)element;
        }
    }
    return null;
}
public ThisDeviceDn getThisDeviceDn() {
    return getThisDeviceDn(0);
}
/**
 * Every getter below repeats this scan for its own class, so each lookup costs one pass over the
 * list; asking for several types means several passes.
 */
public ThisDeviceDn getThisDeviceDn(int i) {
    int k = 0;
    if (elements == null) return null;
    for (TlvElement element : (List<TlvElement>)elements) {
        if (element instanceof ThisDeviceDn) {
            if (k++ == i) return (ThisDeviceDn)element;
        }
    }
    return null;
}
public OriginationAddr getOriginationAddr() {
    return getOriginationAddr(0);
}
public OriginationAddr getOriginationAddr(int i) {
    int k = 0;
    if (elements == null) return null;
    for (TlvElement element : (List<TlvElement>)elements) {
        if (element instanceof OriginationAddr) {
            if (k++ == i) return (OriginationAddr)element;
        }
    }
    return null;
}
public DestinationAddr getDestinationAddr() {
    return getDestinationAddr(0);
}
public DestinationAddr getDestinationAddr(int i) {
    int k = 0;
    if (elements == null) return null;
    for (TlvElement element : (List<TlvElement>)elements) {
        if (element instanceof DestinationAddr) {
            if (k++ == i) return (DestinationAddr)element;
        }
    }
    return null;
}
public ThisDeviceStatus getThisDeviceStatus() {
    return getThisDeviceStatus(0);
}
public ThisDeviceStatus getThisDeviceStatus(int i) {
    int k = 0;
    if (elements == null) return null;
    for (TlvElement element : (List<TlvElement>)elements) {
        if (element instanceof ThisDeviceStatus) {
            if (k++ == i) return (ThisDeviceStatus)element;
        }
    }
    return null;
}
public OtherDeviceDn getOtherDeviceDn() {
    return getOtherDeviceDn(0);
}
public OtherDeviceDn getOtherDeviceDn(int i) {
    int k = 0;
    if (elements == null) return null;
    for (TlvElement element : (List<TlvElement>)elements) {
        if (element instanceof OtherDeviceDn) {
            if (k++ == i) return (OtherDeviceDn)element;
        }
    }
    return null;
}
public TransferredPartyDN getTransferredPartyDN() {
    return getTransferredPartyDN(0);
}
public TransferredPartyDN getTransferredPartyDN(int i) {
    int k = 0;
    if (elements == null) return null;
    for (TlvElement element : (List<TlvElement>)elements) {
        if (element instanceof TransferredPartyDN) {
            if (k++ == i) return (TransferredPartyDN)element;
        }
    }
    return null;
}
public IECallID getIECallID() {
    return getIECallID(0);
}
public IECallID getIECallID(int i) {
    int k = 0;
    if (elements == null) return null;
    for (TlvElement element : (List<TlvElement>)elements) {
        if (element instanceof IECallID) {
            if (k++ == i) return (IECallID)element;
        }
    }
    return null;
}
/**
 * Only instances of TransferredPartyCallId count here. If one element class extended another, an
 * element would be counted by the getters of both types.
 */
public TransferredPartyCallId getTransferredPartyCallId() {
    return getTransferredPartyCallId(0);
}
public TransferredPartyCallId getTransferredPartyCallId(int i) {
    int k = 0;
    if (elements == null) return null;
    for (TlvElement element : (List<TlvElement>)elements) {
        if (element instanceof TransferredPartyCallId) {
            if (k++ == i) return (TransferredPartyCallId)element;
        }
    }
    return null;
}
public ConferencedPartyCallId getConferencedPartyCallId() {
    return getConferencedPartyCallId(0);
}
public ConferencedPartyCallId getConferencedPartyCallId(int i) {
    int k = 0;
    if (elements == null) return null;
    for (TlvElement element : (List<TlvElement>)elements) {
        if (element instanceof ConferencedPartyCallId) {
            if (k++ == i) return (ConferencedPartyCallId)element;
        }
    }
    return null;
}
public NetworkCallIdElement getNetworkCallIdElement() {
    return getNetworkCallIdElement(0);
}
public NetworkCallIdElement getNetworkCallIdElement(int i) {
    int k = 0;
    if (elements == null) return null;
    for (TlvElement element : (List<TlvElement>)elements) {
        if (element instanceof NetworkCallIdElement) {
            if (k++ == i) return (NetworkCallIdElement)element;
        }
    }
    return null;
}
public IENetworkTransferCallID getIENetworkTransferCallID() {
    return getIENetworkTransferCallID(0);
}
public IENetworkTransferCallID getIENetworkTransferCallID(int i) {
    int k = 0;
    if (elements == null) return null;
    for (TlvElement element : (List<TlvElement>)elements) {
        if (element instanceof IENetworkTransferCallID) {
            if (k++ == i) return (IENetworkTransferCallID)element;
        }
    }
    return null;
}
public TimeStamp getTimeStamp() {
    return getTimeStamp(0);
}
public TimeStamp getTimeStamp(int i) {
    int k = 0;
    if (elements == null) return null;
    for (TlvElement element : (List<TlvElement>)elements) {
        if (element instanceof TimeStamp) {
            if (k++ == i) return (TimeStamp)element;
        }
    }
    return null;
}
public CallEvent getCallEvent() {
    return getCallEvent(0);
}
public CallEvent getCallEvent(int i) {
    int k = 0;
    if (elements == null) return null;
    for (TlvElement element : (List<TlvElement>)elements) {
        if (element instanceof CallEvent) {
            if (k++ == i) return (CallEvent)element;
        }
    }
    return null;
}
public ConnectionStatus getConnectionStatus() {
    return getConnectionStatus(0);
}
public ConnectionStatus getConnectionStatus(int i) {
    int k = 0;
    if (elements == null) return null;
    for (TlvElement element : (List<TlvElement>)elements) {
        if (element instanceof ConnectionStatus) {
            if (k++ == i) return (ConnectionStatus)element;
        }
    }
    return null;
}
public IEOriginationTN getIEOriginationTN() {
    return getIEOriginationTN(0);
}
public IEOriginationTN getIEOriginationTN(int i) {
    int k = 0;
    if (elements == null) return null;
    for (TlvElement element : (List<TlvElement>)elements) {
        if (element instanceof IEOriginationTN) {
            if (k++ == i) return (IEOriginationTN)element;
        }
    }
    return null;
}
public IEDestinationTN getIEDestinationTN() {
    return getIEDestinationTN(0);
}
public IEDestinationTN getIEDestinationTN(int i) {
    int k = 0;
    if (elements == null) return null;
    for (TlvElement element : (List<TlvElement>)elements) {
        if (element instanceof IEDestinationTN) {
            if (k++ == i) return (IEDestinationTN)element;
        }
    }
    return null;
}
public ThisDeviceTn getThisDeviceTn() {
    return getThisDeviceTn(0);
}
public ThisDeviceTn getThisDeviceTn(int i) {
    int k = 0;
    if (elements == null) return null;
    for (TlvElement element : (List<TlvElement>)elements) {
        if (element instanceof ThisDeviceTn) {
            if (k++ == i) return (ThisDeviceTn)element;
        }
    }
    return null;
}
public IEOtherDeviceTN getIEOtherDeviceTN() {
    return getIEOtherDeviceTN(0);
}
public IEOtherDeviceTN getIEOtherDeviceTN(int i) {
    int k = 0;
    if (elements == null) return null;
    for (TlvElement element : (List<TlvElement>)elements) {
        if (element instanceof IEOtherDeviceTN) {
            if (k++ == i) return (IEOtherDeviceTN)element;
        }
    }
    return null;
}
public TransferredPartyNumber getTransferredPartyNumber() {
    return getTransferredPartyNumber(0);
}
public TransferredPartyNumber getTransferredPartyNumber(int i) {
    int k = 0;
    if (elements == null) return null;
    for (TlvElement element : (List<TlvElement>)elements) {
        if (element instanceof TransferredPartyNumber) {
            if (k++ == i) return (TransferredPartyNumber)element;
        }
    }
    return null;
}
/**
 * The list of associated numbers is itself one element here, so index 0 is the first such list
 * element, not the first number inside it.
 */
public AssociatedDnList getAssociatedDnList() {
    return getAssociatedDnList(0);
}
public AssociatedDnList getAssociatedDnList(int i) {
    int k = 0;
    if (elements == null) return null;
    for (TlvElement element : (List<TlvElement>)elements) {
        if (element instanceof AssociatedDnList) {
            if (k++ == i) return (AssociatedDnList)element;
        }
    }
    return null;
}
public IeApplicationProtocol getIeApplicationProtocol() {
    return getIeApplicationProtocol(0);
}
public IeApplicationProtocol getIeApplicationProtocol(int i) {
    int k = 0;
    if (elements == null) return null;
    for (TlvElement element : (List<TlvElement>)elements) {
        if (element instanceof IeApplicationProtocol) {
            if (k++ == i) return (IeApplicationProtocol)element;
        }
    }
    return null;
}
public ApplicationIdElement getApplicationIdElement() {
    return getApplicationIdElement(0);
}
public ApplicationIdElement getApplicationIdElement(int i) {
    int k = 0;
    if (elements == null) return null;
    for (TlvElement element : (List<TlvElement>)elements) {
        if (element instanceof ApplicationIdElement) {
            if (k++ == i) return (ApplicationIdElement)element;
        }
    }
    return null;
}
public IEHostName getIEHostName() {
    return getIEHostName(0);
}
public IEHostName getIEHostName(int i) {
    int k = 0;
    if (elements == null) return null;
    for (TlvElement element : (List<TlvElement>)elements) {
        if (element instanceof IEHostName) {
            if (k++ == i) return (IEHostName)element;
        }
    }
    return null;
}
public ServiceIdList getServiceIdList() {
    return getServiceIdList(0);
}
public ServiceIdList getServiceIdList(int i) {
    int k = 0;
    if (elements == null) return null;
    for (TlvElement element : (List<TlvElement>)elements) {
        if (element instanceof ServiceIdList) {
            if (k++ == i) return (ServiceIdList)element;
        }
    }
    return null;
}
public MachineName getMachineName() {
    return getMachineName(0);
}
public MachineName getMachineName(int i) {
    int k = 0;
    if (elements == null) return null;
    for (TlvElement element : (List<TlvElement>)elements) {
        if (element instanceof MachineName) {
            if (k++ == i) return (MachineName)element;
        }
    }
    return null;
}
public CustomerName getCustomerName() {
    return getCustomerName(0);
}
public CustomerName getCustomerName(int i) {
    int k = 0;
    if (elements == null) return null;
    for (TlvElement element : (List<TlvElement>)elements) {
        if (element instanceof CustomerName) {
            if (k++ == i) return (CustomerName)element;
        }
    }
    return null;
}
public CallType getCallType() {
    return getCallType(0);
}
public CallType getCallType(int i) {
    int k = 0;
    if (elements == null) return null;
    for (TlvElement element : (List<TlvElement>)elements) {
        if (element instanceof CallType) {
            if (k++ == i) return (CallType)element;
        }
    }
    return null;
}
public DeviceType getDeviceType() {
    return getDeviceType(0);
}
public DeviceType getDeviceType(int i) {
    int k = 0;
    if (elements == null) return null;
    for (TlvElement element : (List<TlvElement>)elements) {
        if (element instanceof DeviceType) {
            if (k++ == i) return (DeviceType)element;
        }
    }
    return null;
}
public IETransferredPartyDNIS getIETransferredPartyDNIS() {
    return getIETransferredPartyDNIS(0);
}
public IETransferredPartyDNIS getIETransferredPartyDNIS(int i) {
    int k = 0;
    if (elements == null) return null;
    for (TlvElement element : (List<TlvElement>)elements) {
        if (element instanceof IETransferredPartyDNIS) {
            if (k++ == i) return (IETransferredPartyDNIS)element;
        }
    }
    return null;
}
public IERouteMember getIERouteMember() {
    return getIERouteMember(0);
}
public IERouteMember getIERouteMember(int i) {
    int k = 0;
    if (elements == null) return null;
    for (TlvElement element : (List<TlvElement>)elements) {
        if (element instanceof IERouteMember) {
            if (k++ == i) return (IERouteMember)element;
        }
    }
    return null;
}
public IEResource getIEResource() {
    return getIEResource(0);
}
public IEResource getIEResource(int i) {
    int k = 0;
    if (elements == null) return null;
    for (TlvElement element : (List<TlvElement>)elements) {
        if (element instanceof IEResource) {
            if (k++ == i) return (IEResource)element;
        }
    }
    return null;
}
public CallStatus getCallStatus() {
    return getCallStatus(0);
}
public CallStatus getCallStatus(int i) {
    int k = 0;
    if (elements == null) return null;
    for (TlvElement element : (List<TlvElement>)elements) {
        if (element instanceof CallStatus) {
            if (k++ == i) return (CallStatus)element;
        }
    }
    return null;
}
public IEPolling getIEPolling() {
    return getIEPolling(0);
}
public IEPolling getIEPolling(int i) {
    int k = 0;
    if (elements == null) return null;
    for (TlvElement element : (List<TlvElement>)elements) {
        if (element instanceof IEPolling) {
            if (k++ == i) return (IEPolling)element;
        }
    }
    return null;
}
public IEControlledDn getIEControlledDn() {
    return getIEControlledDn(0);
}
public IEControlledDn getIEControlledDn(int i) {
    int k = 0;
    if (elements == null) return null;
    for (TlvElement element : (List<TlvElement>)elements) {
        if (element instanceof IEControlledDn) {
            if (k++ == i) return (IEControlledDn)element;
        }
    }
    return null;
}
public DnisElement getDnisElement() {
    return getDnisElement(0);
}
public DnisElement getDnisElement(int i) {
    int k = 0;
    if (elements == null) return null;
    for (TlvElement element : (List<TlvElement>)elements) {
        if (element instanceof DnisElement) {
            if (k++ == i) return (DnisElement)element;
        }
    }
    return null;
}
/**
 * Looked up like any other element type. It is only found if the factory or setItems placed an
 * instance of it in the list.
 */
public UnknownElements getUnknownElements() {
    return getUnknownElements(0);
}
public UnknownElements getUnknownElements(int i) {
    int k = 0;
    if (elements == null) return null;
    for (TlvElement element : (List<TlvElement>)elements) {
        if (element instanceof UnknownElements) {
            if (k++ == i) return (UnknownElements)element;
        }
    }
    return null;
}
public ExtraFieldsElement getExtraFieldsElement() {
    return getExtraFieldsElement(0);
}
public ExtraFieldsElement getExtraFieldsElement(int i) {
    int k = 0;
    if (elements == null) return null;
    for (TlvElement element : (List<TlvElement>)elements) {
        if (element instanceof ExtraFieldsElement) {
            if (k++ == i) return (ExtraFieldsElement)element;
        }
    }
    return null;
}
public CallManner getCallManner() {
    return getCallManner(0);
}
public CallManner getCallManner(int i) {
    int k = 0;
    if (elements == null) return null;
    for (TlvElement element : (List<TlvElement>)elements) {
        if (element instanceof CallManner) {
            if (k++ == i) return (CallManner)element;
        }
    }
    return null;
}
public IEAgentID getIEAgentID() {
    return getIEAgentID(0);
}
public IEAgentID getIEAgentID(int i) {
    int k = 0;
    if (elements == null) return null;
    for (TlvElement element : (List<TlvElement>)elements) {
        if (element instanceof IEAgentID) {
            if (k++ == i) return (IEAgentID)element;
        }
    }
    return null;
}
public CallForwardDn getCallForwardDn() {
    return getCallForwardDn(0);
}
public CallForwardDn getCallForwardDn(int i) {
    int k = 0;
    if (elements == null) return null;
    for (TlvElement element : (List<TlvElement>)elements) {
        if (element instanceof CallForwardDn) {
            if (k++ == i) return (CallForwardDn)element;
        }
    }
    return null;
}
public DirectoryNumber getDirectoryNumber() {
    return getDirectoryNumber(0);
}
public DirectoryNumber getDirectoryNumber(int i) {
    int k = 0;
    if (elements == null) return null;
    for (TlvElement element : (List<TlvElement>)elements) {
        if (element instanceof DirectoryNumber) {
            if (k++ == i) return (DirectoryNumber)element;
        }
    }
    return null;
}
public PositionIdElement getPositionIdElement() {
    return getPositionIdElement(0);
}
public PositionIdElement getPositionIdElement(int i) {
    int k = 0;
    if (elements == null) return null;
    for (TlvElement element : (List<TlvElement>)elements) {
        if (element instanceof PositionIdElement) {
            if (k++ == i) return (PositionIdElement)element;
        }
    }
    // Falls through to null when the list holds fewer matching elements than i + 1.
    return null;
}

    public byte[] encode() {
        // message header 11 03 00, followed by the encoded elements
        byte[] headerData = new byte[]{(byte) 0x11, (byte) 0x03, (byte) 0x00};
        // Element bytes are built by concatenation from an empty array. When the flag is off or
        // the list is null this stays empty and the result is only the header.
        byte[] elementData = new byte[]{};
        elementData = ByteUtil.concat(elementData, elementBytes());
        int totalLength = headerData.length + elementData.length;
        byte[] result = new byte[]{};
        // The output is header followed by element bytes with no length field. Example: two
        // elements encoding to 3 and 4 bytes give a 10-byte array. This matches decodeAt, which
        // treats everything after the header as elements.
        result = ByteUtil.concat(result, headerData);
        result = ByteUtil.concat(result, elementData);
        return result;
    }

    /**
     * Decodes from the start of the array and returns the number of bytes counted as consumed.
     */
    public int decode(byte[] data) {
        return decodeAt(data, 0);
    }

    /**
     * Skips the three header bytes without comparing them to 0x11 0x03 0x00 and copies everything
     * from index + 3 to the end of data into elemData. Any bytes that follow this message in the
     * same array are therefore parsed as its elements. The returned count is data.length - start,
     * whatever parseElements took. Example: length 20, index 5 copies 12 bytes and returns 15. If
     * data is shorter than index + 3, totalLength is negative and the array allocation throws
     * NegativeArraySizeException.
     */
    public int decodeAt(byte[] data, int index) {
        int start = index;
        index += 3;
        int totalLength = data.length - index;
        byte[] elemData = new byte[totalLength];
        for (int k = 0; k < totalLength; k++) elemData[k] = data[index++];
        // The byte count from parseElements is ignored. Trailing bytes that the factory does not
        // turn into an element are still included in the value returned above.
        parseElements(elemData, 0);
        return index - start;
    }

    /**
     * Concatenates each element's encode() output in list order. Each concat call copies the
     * growing result, so cost rises with the number of elements.
     */
    private byte[] elementBytes() {
        if (!enabled) return new byte[0];
        byte[] result = new byte[]{};
        if (elements == null) return result;
        for (TlvElement element : (List<TlvElement>)elements) {
            result = ByteUtil.concat(result, element.encode());
        }
        return result;
    }

    /**
     * Replaces the list with a fresh LinkedList, dropping whatever setItems or an earlier decode
     * left. A list the caller passed earlier is not modified, only released. The loop stops only
     * when ElementFactory.createElement returns null, so the factory has to signal the end of data
     * that way.
     */
    private int parseElements(byte[] data, int index) {
        int start = index;
        elements = new LinkedList();
        enabled = true;
        boolean notFinished = true;
        while (notFinished) {
            TlvElement element = ElementFactory.createElement(data, index);
            if (element != null) {
                // Advances by the byte count the element reports. A zero return would make the
                // next pass ask the factory for the same position again.
                index += element.decodeAt(data, index);
                elements.add(element);
            } else {
                notFinished = false;
            }
        }
        // Bytes consumed from index up to the first position where no element was created;
        // decodeAt does not use this value.
        return index - start;
    }

    /**
     * Fixed text that names neither the elements nor their contents; dump gives the full listing.
     */
    public String toString() {
        return "SFNMakeSetBusy [11:03:00]";
    }

    public String getDescription() {
        return "";
    }

    /**
     * Puts the dump on a new line after the label, starting at indent 0.
     */
    public String getLabel() {
        return "\n" + dump(0);
    }

    /**
     * Writes two spaces per indent level before the title and hands each element indent + 1, so
     * nested elements print one level deeper. Example: indent 1 gives two leading spaces on the
     * title line and passes 2 to each child. Strings are built by repeated concatenation.
     */
    public String dump(int indent) {
        String s = "";
        for (int k = 0; k < indent; k++) s += "  ";
        s += "SFNMakeSetBusy [11:03:00]";
        s += "\n";
        // When the flag is off or the list is null, only the title line is returned.
        if (enabled && elements != null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                s += element.dump(indent + 1);
            }
        }
        return s;
    }
    /**
     * Static helper that returns an empty string whatever message it is given, matching
     * getDescription.
     */
    public static String emptyDescription(AgentStatusMessage that) {
        return "";
    }
}
