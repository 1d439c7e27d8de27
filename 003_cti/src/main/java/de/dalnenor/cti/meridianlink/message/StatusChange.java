package de.dalnenor.cti.meridianlink.message;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Message with the fixed 3-byte header 08 0f 00 followed by a sequence of TLV elements with no
 * overall length field. The body therefore always runs to the end of the byte array.
 */
public class StatusChange implements MessageConstants, InformationElement {
    private List elements;
    private boolean modified = false;
    private boolean valid = true;

    /**
     * Setter for elements.
     */
    public void setElements(List r) {
        // Stores the caller's list itself, not a copy, so later changes to that list show up in
        // encode and dump. Every entry must be a TlvElement, or the typed getters, encodeElements
        // and dump throw ClassCastException when they reach it.
        elements = r;
        valid = true;
    }

    /**
     * Getter for elements.
     */
    public List getElements() {
        return elements;
    }

    /**
     * Getter for all elements.
     */
    public Iterator elementIterator() {
        // Unlike the typed getters, this throws NullPointerException while elements is null. The
        // iterator runs over the live list, so removing through it changes this message.
        return elements.iterator();
    }

    /**
     * Getter for first element occurrence of element IECause.
     * This method is a shortcut for getIECause(0).
     */
    public IECause getIECause() {
        return getIECause(0);
    }

    /**
     * Getter for the selected element occurrence of type IECause.
     * Returns null, if such a element does not exist at the given position.
     */
    public IECause getIECause(int occurrenceIndex) {
        // occurrenceIndex is zero-based and counts only elements of the requested type, in list
        // order. After decodeAt that order is the order on the wire. Example: in the list
        // [CallEvent, IECause, CallEvent], getCallEvent(1) returns the third entry. A negative or
        // too-large index, or a null list, gives null. Every typed getter below follows the same
        // rules.
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                // instanceof also matches subclasses of the requested type, so a subclass instance
                // counts as an occurrence here.
                if (element instanceof IECause) {
                    if (occurrence == occurrenceIndex) {
                        return (IECause)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element ResultElement.
     * This method is a shortcut for getResultElement(0).
     */
    public ResultElement getResultElement() {
        return getResultElement(0);
    }

    /**
     * Getter for the selected element occurrence of type ResultElement.
     * Returns null, if such a element does not exist at the given position.
     */
    public ResultElement getResultElement(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof ResultElement) {
                    if (occurrence == occurrenceIndex) {
                        return (ResultElement)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element ThisDeviceDn.
     * This method is a shortcut for getThisDeviceDn(0).
     */
    public ThisDeviceDn getThisDeviceDn() {
        return getThisDeviceDn(0);
    }

    /**
     * Getter for the selected element occurrence of type ThisDeviceDn.
     * Returns null, if such a element does not exist at the given position.
     */
    public ThisDeviceDn getThisDeviceDn(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof ThisDeviceDn) {
                    if (occurrence == occurrenceIndex) {
                        return (ThisDeviceDn)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element OriginationAddr.
     * This method is a shortcut for getOriginationAddr(0).
     */
    public OriginationAddr getOriginationAddr() {
        return getOriginationAddr(0);
    }

    /**
     * Getter for the selected element occurrence of type OriginationAddr.
     * Returns null, if such a element does not exist at the given position.
     */
    public OriginationAddr getOriginationAddr(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof OriginationAddr) {
                    if (occurrence == occurrenceIndex) {
                        return (OriginationAddr)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element DestinationAddr.
     * This method is a shortcut for getDestinationAddr(0).
     */
    public DestinationAddr getDestinationAddr() {
        return getDestinationAddr(0);
    }

    /**
     * Getter for the selected element occurrence of type DestinationAddr.
     * Returns null, if such a element does not exist at the given position.
     */
    public DestinationAddr getDestinationAddr(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof DestinationAddr) {
                    if (occurrence == occurrenceIndex) {
                        return (DestinationAddr)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element ThisDeviceStatus.
     * This method is a shortcut for getThisDeviceStatus(0).
     */
    public ThisDeviceStatus getThisDeviceStatus() {
        return getThisDeviceStatus(0);
    }

    /**
     * Getter for the selected element occurrence of type ThisDeviceStatus.
     * Returns null, if such a element does not exist at the given position.
     */
    public ThisDeviceStatus getThisDeviceStatus(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof ThisDeviceStatus) {
                    if (occurrence == occurrenceIndex) {
                        return (ThisDeviceStatus)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element OtherDeviceDn.
     * This method is a shortcut for getOtherDeviceDn(0).
     */
    public OtherDeviceDn getOtherDeviceDn() {
        return getOtherDeviceDn(0);
    }

    /**
     * Getter for the selected element occurrence of type OtherDeviceDn.
     * Returns null, if such a element does not exist at the given position.
     */
    public OtherDeviceDn getOtherDeviceDn(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof OtherDeviceDn) {
                    if (occurrence == occurrenceIndex) {
                        return (OtherDeviceDn)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element TransferredPartyDN.
     * This method is a shortcut for getTransferredPartyDN(0).
     */
    public TransferredPartyDN getTransferredPartyDN() {
        return getTransferredPartyDN(0);
    }

    /**
     * Getter for the selected element occurrence of type TransferredPartyDN.
     * Returns null, if such a element does not exist at the given position.
     */
    public TransferredPartyDN getTransferredPartyDN(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof TransferredPartyDN) {
                    if (occurrence == occurrenceIndex) {
                        return (TransferredPartyDN)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element IECallID.
     * This method is a shortcut for getIECallID(0).
     */
    public IECallID getIECallID() {
        return getIECallID(0);
    }

    /**
     * Getter for the selected element occurrence of type IECallID.
     * Returns null, if such a element does not exist at the given position.
     */
    public IECallID getIECallID(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof IECallID) {
                    if (occurrence == occurrenceIndex) {
                        return (IECallID)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element TransferredPartyCallId.
     * This method is a shortcut for getTransferredPartyCallId(0).
     */
    public TransferredPartyCallId getTransferredPartyCallId() {
        return getTransferredPartyCallId(0);
    }

    /**
     * Getter for the selected element occurrence of type TransferredPartyCallId.
     * Returns null, if such a element does not exist at the given position.
     */
    public TransferredPartyCallId getTransferredPartyCallId(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof TransferredPartyCallId) {
                    if (occurrence == occurrenceIndex) {
                        return (TransferredPartyCallId)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element ConferencedPartyCallId.
     * This method is a shortcut for getConferencedPartyCallId(0).
     */
    public ConferencedPartyCallId getConferencedPartyCallId() {
        return getConferencedPartyCallId(0);
    }

    /**
     * Getter for the selected element occurrence of type ConferencedPartyCallId.
     * Returns null, if such a element does not exist at the given position.
     */
    public ConferencedPartyCallId getConferencedPartyCallId(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof ConferencedPartyCallId) {
                    if (occurrence == occurrenceIndex) {
                        return (ConferencedPartyCallId)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element NetworkCallIdElement.
     * This method is a shortcut for getNetworkCallIdElement(0).
     */
    public NetworkCallIdElement getNetworkCallIdElement() {
        return getNetworkCallIdElement(0);
    }

    /**
     * Getter for the selected element occurrence of type NetworkCallIdElement.
     * Returns null, if such a element does not exist at the given position.
     */
    public NetworkCallIdElement getNetworkCallIdElement(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof NetworkCallIdElement) {
                    if (occurrence == occurrenceIndex) {
                        return (NetworkCallIdElement)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element IENetworkTransferCallID.
     * This method is a shortcut for getIENetworkTransferCallID(0).
     */
    public IENetworkTransferCallID getIENetworkTransferCallID() {
        return getIENetworkTransferCallID(0);
    }

    /**
     * Getter for the selected element occurrence of type IENetworkTransferCallID.
     * Returns null, if such a element does not exist at the given position.
     */
    public IENetworkTransferCallID getIENetworkTransferCallID(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof IENetworkTransferCallID) {
                    if (occurrence == occurrenceIndex) {
                        return (IENetworkTransferCallID)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element TimeStamp.
     * This method is a shortcut for getTimeStamp(0).
     */
    public TimeStamp getTimeStamp() {
        return getTimeStamp(0);
    }

    /**
     * Getter for the selected element occurrence of type TimeStamp.
     * Returns null, if such a element does not exist at the given position.
     */
    public TimeStamp getTimeStamp(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof TimeStamp) {
                    if (occurrence == occurrenceIndex) {
                        return (TimeStamp)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element CallEvent.
     * This method is a shortcut for getCallEvent(0).
     */
    public CallEvent getCallEvent() {
        return getCallEvent(0);
    }

    /**
     * Getter for the selected element occurrence of type CallEvent.
     * Returns null, if such a element does not exist at the given position.
     */
    public CallEvent getCallEvent(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof CallEvent) {
                    if (occurrence == occurrenceIndex) {
                        return (CallEvent)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element ConnectionStatus.
     * This method is a shortcut for getConnectionStatus(0).
     */
    public ConnectionStatus getConnectionStatus() {
        return getConnectionStatus(0);
    }

    /**
     * Getter for the selected element occurrence of type ConnectionStatus.
     * Returns null, if such a element does not exist at the given position.
     */
    public ConnectionStatus getConnectionStatus(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof ConnectionStatus) {
                    if (occurrence == occurrenceIndex) {
                        return (ConnectionStatus)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element IEOriginationTN.
     * This method is a shortcut for getIEOriginationTN(0).
     */
    public IEOriginationTN getIEOriginationTN() {
        return getIEOriginationTN(0);
    }

    /**
     * Getter for the selected element occurrence of type IEOriginationTN.
     * Returns null, if such a element does not exist at the given position.
     */
    public IEOriginationTN getIEOriginationTN(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof IEOriginationTN) {
                    if (occurrence == occurrenceIndex) {
                        return (IEOriginationTN)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element IEDestinationTN.
     * This method is a shortcut for getIEDestinationTN(0).
     */
    public IEDestinationTN getIEDestinationTN() {
        return getIEDestinationTN(0);
    }

    /**
     * Getter for the selected element occurrence of type IEDestinationTN.
     * Returns null, if such a element does not exist at the given position.
     */
    public IEDestinationTN getIEDestinationTN(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof IEDestinationTN) {
                    if (occurrence == occurrenceIndex) {
                        return (IEDestinationTN)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element ThisDeviceTn.
     * This method is a shortcut for getThisDeviceTn(0).
     */
    public ThisDeviceTn getThisDeviceTn() {
        return getThisDeviceTn(0);
    }

    /**
     * Getter for the selected element occurrence of type ThisDeviceTn.
     * Returns null, if such a element does not exist at the given position.
     */
    public ThisDeviceTn getThisDeviceTn(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof ThisDeviceTn) {
                    if (occurrence == occurrenceIndex) {
                        return (ThisDeviceTn)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element IEOtherDeviceTN.
     * This method is a shortcut for getIEOtherDeviceTN(0).
     */
    public IEOtherDeviceTN getIEOtherDeviceTN() {
        return getIEOtherDeviceTN(0);
    }

    /**
     * Getter for the selected element occurrence of type IEOtherDeviceTN.
     * Returns null, if such a element does not exist at the given position.
     */
    public IEOtherDeviceTN getIEOtherDeviceTN(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof IEOtherDeviceTN) {
                    if (occurrence == occurrenceIndex) {
                        return (IEOtherDeviceTN)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element TransferredPartyNumber.
     * This method is a shortcut for getTransferredPartyNumber(0).
     */
    public TransferredPartyNumber getTransferredPartyNumber() {
        return getTransferredPartyNumber(0);
    }

    /**
     * Getter for the selected element occurrence of type TransferredPartyNumber.
     * Returns null, if such a element does not exist at the given position.
     */
    public TransferredPartyNumber getTransferredPartyNumber(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof TransferredPartyNumber) {
                    if (occurrence == occurrenceIndex) {
                        return (TransferredPartyNumber)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element AssociatedDnList.
     * This method is a shortcut for getAssociatedDnList(0).
     */
    public AssociatedDnList getAssociatedDnList() {
        return getAssociatedDnList(0);
    }

    /**
     * Getter for the selected element occurrence of type AssociatedDnList.
     * Returns null, if such a element does not exist at the given position.
     */
    public AssociatedDnList getAssociatedDnList(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof AssociatedDnList) {
                    if (occurrence == occurrenceIndex) {
                        return (AssociatedDnList)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element IeApplicationProtocol.
     * This method is a shortcut for getIeApplicationProtocol(0).
     */
    public IeApplicationProtocol getIeApplicationProtocol() {
        return getIeApplicationProtocol(0);
    }

    /**
     * Getter for the selected element occurrence of type IeApplicationProtocol.
     * Returns null, if such a element does not exist at the given position.
     */
    public IeApplicationProtocol getIeApplicationProtocol(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof IeApplicationProtocol) {
                    if (occurrence == occurrenceIndex) {
                        return (IeApplicationProtocol)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element ApplicationIdElement.
     * This method is a shortcut for getApplicationIdElement(0).
     */
    public ApplicationIdElement getApplicationIdElement() {
        return getApplicationIdElement(0);
    }

    /**
     * Getter for the selected element occurrence of type ApplicationIdElement.
     * Returns null, if such a element does not exist at the given position.
     */
    public ApplicationIdElement getApplicationIdElement(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof ApplicationIdElement) {
                    if (occurrence == occurrenceIndex) {
                        return (ApplicationIdElement)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element IEHostName.
     * This method is a shortcut for getIEHostName(0).
     */
    public IEHostName getIEHostName() {
        return getIEHostName(0);
    }

    /**
     * Getter for the selected element occurrence of type IEHostName.
     * Returns null, if such a element does not exist at the given position.
     */
    public IEHostName getIEHostName(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof IEHostName) {
                    if (occurrence == occurrenceIndex) {
                        return (IEHostName)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element ServiceIdList.
     * This method is a shortcut for getServiceIdList(0).
     */
    public ServiceIdList getServiceIdList() {
        return getServiceIdList(0);
    }

    /**
     * Getter for the selected element occurrence of type ServiceIdList.
     * Returns null, if such a element does not exist at the given position.
     */
    public ServiceIdList getServiceIdList(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof ServiceIdList) {
                    if (occurrence == occurrenceIndex) {
                        return (ServiceIdList)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element MachineName.
     * This method is a shortcut for getMachineName(0).
     */
    public MachineName getMachineName() {
        return getMachineName(0);
    }

    /**
     * Getter for the selected element occurrence of type MachineName.
     * Returns null, if such a element does not exist at the given position.
     */
    public MachineName getMachineName(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof MachineName) {
                    if (occurrence == occurrenceIndex) {
                        return (MachineName)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element CustomerName.
     * This method is a shortcut for getCustomerName(0).
     */
    public CustomerName getCustomerName() {
        return getCustomerName(0);
    }

    /**
     * Getter for the selected element occurrence of type CustomerName.
     * Returns null, if such a element does not exist at the given position.
     */
    public CustomerName getCustomerName(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof CustomerName) {
                    if (occurrence == occurrenceIndex) {
                        return (CustomerName)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element CallType.
     * This method is a shortcut for getCallType(0).
     */
    public CallType getCallType() {
        return getCallType(0);
    }

    /**
     * Getter for the selected element occurrence of type CallType.
     * Returns null, if such a element does not exist at the given position.
     */
    public CallType getCallType(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof CallType) {
                    if (occurrence == occurrenceIndex) {
                        return (CallType)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element DeviceType.
     * This method is a shortcut for getDeviceType(0).
     */
    public DeviceType getDeviceType() {
        return getDeviceType(0);
    }

    /**
     * Getter for the selected element occurrence of type DeviceType.
     * Returns null, if such a element does not exist at the given position.
     */
    public DeviceType getDeviceType(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof DeviceType) {
                    if (occurrence == occurrenceIndex) {
                        return (DeviceType)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element CallManner.
     * This method is a shortcut for getCallManner(0).
     */
    public CallManner getCallManner() {
        return getCallManner(0);
    }

    /**
     * Getter for the selected element occurrence of type CallManner.
     * Returns null, if such a element does not exist at the given position.
     */
    public CallManner getCallManner(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof CallManner) {
                    if (occurrence == occurrenceIndex) {
                        return (CallManner)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element IEAgentID.
     * This method is a shortcut for getIEAgentID(0).
     */
    public IEAgentID getIEAgentID() {
        return getIEAgentID(0);
    }

    /**
     * Getter for the selected element occurrence of type IEAgentID.
     * Returns null, if such a element does not exist at the given position.
     */
    public IEAgentID getIEAgentID(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof IEAgentID) {
                    if (occurrence == occurrenceIndex) {
                        return (IEAgentID)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element CallForwardDn.
     * This method is a shortcut for getCallForwardDn(0).
     */
    public CallForwardDn getCallForwardDn() {
        return getCallForwardDn(0);
    }

    /**
     * Getter for the selected element occurrence of type CallForwardDn.
     * Returns null, if such a element does not exist at the given position.
     */
    public CallForwardDn getCallForwardDn(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof CallForwardDn) {
                    if (occurrence == occurrenceIndex) {
                        return (CallForwardDn)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element DirectoryNumber.
     * This method is a shortcut for getDirectoryNumber(0).
     */
    public DirectoryNumber getDirectoryNumber() {
        return getDirectoryNumber(0);
    }

    /**
     * Getter for the selected element occurrence of type DirectoryNumber.
     * Returns null, if such a element does not exist at the given position.
     */
    public DirectoryNumber getDirectoryNumber(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof DirectoryNumber) {
                    if (occurrence == occurrenceIndex) {
                        return (DirectoryNumber)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element PositionIdElement.
     * This method is a shortcut for getPositionIdElement(0).
     */
    public PositionIdElement getPositionIdElement() {
        return getPositionIdElement(0);
    }

    /**
     * Getter for the selected element occurrence of type PositionIdElement.
     * Returns null, if such a element does not exist at the given position.
     */
    public PositionIdElement getPositionIdElement(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof PositionIdElement) {
                    if (occurrence == occurrenceIndex) {
                        return (PositionIdElement)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element IETransferredPartyDNIS.
     * This method is a shortcut for getIETransferredPartyDNIS(0).
     */
    public IETransferredPartyDNIS getIETransferredPartyDNIS() {
        return getIETransferredPartyDNIS(0);
    }

    /**
     * Getter for the selected element occurrence of type IETransferredPartyDNIS.
     * Returns null, if such a element does not exist at the given position.
     */
    public IETransferredPartyDNIS getIETransferredPartyDNIS(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof IETransferredPartyDNIS) {
                    if (occurrence == occurrenceIndex) {
                        return (IETransferredPartyDNIS)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element IEPolling.
     * This method is a shortcut for getIEPolling(0).
     */
    public IEPolling getIEPolling() {
        return getIEPolling(0);
    }

    /**
     * Getter for the selected element occurrence of type IEPolling.
     * Returns null, if such a element does not exist at the given position.
     */
    public IEPolling getIEPolling(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof IEPolling) {
                    if (occurrence == occurrenceIndex) {
                        return (IEPolling)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element IERouteMember.
     * This method is a shortcut for getIERouteMember(0).
     */
    public IERouteMember getIERouteMember() {
        return getIERouteMember(0);
    }

    /**
     * Getter for the selected element occurrence of type IERouteMember.
     * Returns null, if such a element does not exist at the given position.
     */
    public IERouteMember getIERouteMember(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof IERouteMember) {
                    if (occurrence == occurrenceIndex) {
                        return (IERouteMember)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element IEControlledDn.
     * This method is a shortcut for getIEControlledDn(0).
     */
    public IEControlledDn getIEControlledDn() {
        return getIEControlledDn(0);
    }

    /**
     * Getter for the selected element occurrence of type IEControlledDn.
     * Returns null, if such a element does not exist at the given position.
     */
    public IEControlledDn getIEControlledDn(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof IEControlledDn) {
                    if (occurrence == occurrenceIndex) {
                        return (IEControlledDn)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element DnisElement.
     * This method is a shortcut for getDnisElement(0).
     */
    public DnisElement getDnisElement() {
        return getDnisElement(0);
    }

    /**
     * Getter for the selected element occurrence of type DnisElement.
     * Returns null, if such a element does not exist at the given position.
     */
    public DnisElement getDnisElement(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof DnisElement) {
                    if (occurrence == occurrenceIndex) {
                        return (DnisElement)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element CallStatus.
     * This method is a shortcut for getCallStatus(0).
     */
    public CallStatus getCallStatus() {
        return getCallStatus(0);
    }

    /**
     * Getter for the selected element occurrence of type CallStatus.
     * Returns null, if such a element does not exist at the given position.
     */
    public CallStatus getCallStatus(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof CallStatus) {
                    if (occurrence == occurrenceIndex) {
                        return (CallStatus)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element IEResource.
     * This method is a shortcut for getIEResource(0).
     */
    public IEResource getIEResource() {
        return getIEResource(0);
    }

    /**
     * Getter for the selected element occurrence of type IEResource.
     * Returns null, if such a element does not exist at the given position.
     */
    public IEResource getIEResource(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof IEResource) {
                    if (occurrence == occurrenceIndex) {
                        return (IEResource)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element ExtraFieldsElement.
     * This method is a shortcut for getExtraFieldsElement(0).
     */
    public ExtraFieldsElement getExtraFieldsElement() {
        return getExtraFieldsElement(0);
    }

    /**
     * Getter for the selected element occurrence of type ExtraFieldsElement.
     * Returns null, if such a element does not exist at the given position.
     */
    public ExtraFieldsElement getExtraFieldsElement(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof ExtraFieldsElement) {
                    if (occurrence == occurrenceIndex) {
                        return (ExtraFieldsElement)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Getter for first element occurrence of element UnknownElements.
     * This method is a shortcut for getUnknownElements(0).
     */
    public UnknownElements getUnknownElements() {
        return getUnknownElements(0);
    }

    /**
     * Getter for the selected element occurrence of type UnknownElements.
     * Returns null, if such a element does not exist at the given position.
     */
    public UnknownElements getUnknownElements(int occurrenceIndex) {
        int occurrence = 0;
        if(elements!=null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                if (element instanceof UnknownElements) {
                    if (occurrence == occurrenceIndex) {
                        return (UnknownElements)element;
                    }
                    occurrence++;
                }
            }
        }
        return null;
    }

    /**
     * Encodes this StatusChange into a byte array.
     */
    public byte[] encode() {
        byte[] result = new byte[0];
        // These three header bytes are the ones toString prints as 08:0f:00. decodeAt skips them
        // without comparing.
        byte[] header = new byte[]{8,15,0};
        byte[] body = new byte[0];
        // When elements is null the result is just the 3 header bytes. Otherwise its length is 3
        // plus the sum of the element encodings, so one IEHostName holding "pbx1" (6 bytes) gives
        // 9.
        body = ByteUtil.concat(body,encodeElements());
        int size = body.length + header.length;

        result = ByteUtil.concat(result,header);
        result = ByteUtil.concat(result,body);
        return result;
    }

    /**
     * Decodes this StatusChange from a byte array.
     */
    public int decode(byte[] data) {
        return decodeAt(data,0);
    }

    /**
     * Decodes this StatusChange from a byte array at byte position offset.
     * The whole rest of the array is taken as the message body.
     */
    public int decodeAt(byte[] data, int offset) {
        // If fewer than 3 bytes follow offset, the body array size goes negative and
        // NegativeArraySizeException is thrown.
        int start = offset;
        int i;

        // Skip the 3 byte header
        offset+=3;

        int length = 3;

        // >>>> Decode Body
        byte[] body = new byte[data.length-offset];
        // Copies every byte after the header, whatever the elements actually use. The return value
        // is therefore always data.length - offset, even when decodeElements stops early, so it
        // cannot locate anything after this message.
        for(i=0; i<body.length; i++) {
            body[i] = data[offset++];
        }
        int index = 0;
        
        // Replaces the element list entirely. A list given earlier to setElements is dropped, not
        // changed.
        index += decodeElements(body,index);
        // <<<< Decode Body

        return offset - start;
    }

    private byte[] encodeElements() {
        byte[] result = new byte[0];
        // Nothing is encoded while valid is false, leaving only the header.
        if(!valid) {
            return result;
        }
        if(elements == null) {
            return result;
        }
        // Elements are written in list order with no separators. Each element's own tag and size
        // must make it self-delimiting for decoding to split them again.
        for (TlvElement element : (List<TlvElement>)elements) {
            result = ByteUtil.concat(result, element.encode());
        }
        return result;
    }

    private int decodeElements(byte[] data, int offset) {
        TlvElement element;
        int decoded = 0;
        // A fresh list, so decoding twice never mixes old and new elements.
        elements = new LinkedList();
        valid = true;
        boolean more = true;
        // The loop stops only when ElementFactory returns null. Each element's decodeAt must
        // consume at least one byte, or the same offset is read again forever.
        while(more) {
            element = ElementFactory.createElement(data,offset+decoded);
            if(element != null) {
                // Advances by the element's own byte count, which for IEHostName is 2 plus the
                // name length.
                decoded+=element.decodeAt(data,offset+decoded);
                elements.add(element);
            }
            else {
                more = false;
            }
        }
        return decoded;
    }

    public String toString() {
        return "StatusChange [08:0f:00]";
    }


  /* Dynamic Dump stuff */
    public String getDescription() {
        String result = "";
        return result;
    }

    public String getLabel() {
        String result = "\n" + dump(0);
        return result;
    }

    public String dump(int level) {

        String result = "";
        String indent = "";
        int i;
        for(i=0; i<level; i++) {
            indent += "  ";
        }

        result += indent + "StatusChange [08:0f:00]";
        result += "\n";

        // Children are printed only when valid and a list exists. Otherwise the dump is just the
        // header line.
        if(valid && elements != null) {
            for (TlvElement element : (List<TlvElement>)elements) {
                // Children are indented one level deeper, so each of their lines starts with two
                // more spaces than the header.
                result += element.dump(level + 1);
            }
        }

        return result;
    }

    public static String suffixOf(StatusChange value) {
        String result = "";
        return result;
    }

}
