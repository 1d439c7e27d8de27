package de.dalnenor.cti.meridianlink.message;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * A message made of a list of TlvElement items. Each typed getter finds an item by its class.
 * encode writes a fixed 3-byte header followed by the items in list order. decodeAt skips that
 * header and reads items until ElementFactory returns null.
 */
public class CallForwardResponse implements MessageConstants, InformationElement {
   
	/**
	 * Every reader casts each entry to TlvElement, so a non-TlvElement entry throws
	 * ClassCastException. The list is null until setItems or decode runs.
	 */
	private List items; 
    private boolean modified = false;
    /**
     * Starts true, and both setItems and decodeItems set it true again. No shown code sets it
     * false, so the guards in encodeItems and dump always pass.
     */
    private boolean hasChildren = true;
	
	/**
	 * Stores the caller's list reference as is. Later changes the caller makes to that list show
	 * up in getters, encode and dump. Passing null makes every getter return null and encodeItems
	 * return an empty array.
	 */
	public void setItems(List items){
	    this.items = items;
	    this.hasChildren = true;
	}
	public List getItems(){ return items; }
	
	/**
	 * Throws NullPointerException while items is null. The iterator runs over the live list, so
	 * removing through it changes this response.
	 */
	public Iterator iterator(){ return this.items.iterator(); }
	
    /** 
     * Get the first element of type {@link IECause} (if present).
     */
	public IECause getIECause() { return getIECause(0); }
    /** 
     * Get the i-th element of type {@link IECause} (if present).
     * 
     * @param i The index of the element of type {@link IECause} to be returned, e.g. 0 (= first object) or 1 (= second object).
     */
	public IECause getIECause(int i) { 
        // i counts only IECause entries, not list positions. With items [ResultElement, IECause,
        // ThisDeviceDn, IECause], i=1 returns the IECause at list position 3. A negative i or one
        // past the last match gives null, as does a null list.
        IECause retv = null;
        if (items != null){
            for (Iterator it= items.iterator(); it.hasNext(); ){
                TlvElement elem = (TlvElement)it.next();
                // instanceof also matches subclasses and is false for a null entry, so null
                // entries are skipped here.
                if (elem instanceof IECause){
                    // Post-decrement compares before counting down, so i=0 takes the first match.
                    // For a negative i, the value moves further from zero and never matches.
                    if (i-- == 0){
                        retv = (IECause)elem;
                        break;
                    }
                }
            }
        }
        return retv; 
    }

    /** 
     * Get the first element of type {@link ResultElement} (if present).
     */
	public ResultElement getResultElement() { return getResultElement(0); }
    /** 
     * Get the i-th element of type {@link ResultElement} (if present).
     * 
     * @param i The index of the element of type {@link ResultElement} to be returned, e.g. 0 (= first object) or 1 (= second object).
     */
	public ResultElement getResultElement(int i) { 
        // Same counting as getIECause: i indexes ResultElement entries only, and the result is
        // null when fewer than i+1 exist.
        ResultElement retv = null;
        if (items != null){
            for (Iterator it= items.iterator(); it.hasNext(); ){
                TlvElement elem = (TlvElement)it.next();
                if (elem instanceof ResultElement){
                    if (i-- == 0){
                        retv = (ResultElement)elem;
                        break;
                    }
                }
            }
        }
        return retv; 
    }

    /** 
     * Get the first element of type {@link ThisDeviceDn} (if present).
     */
	public ThisDeviceDn getThisDeviceDn() { return getThisDeviceDn(0); }
    /** 
     * Get the i-th element of type {@link ThisDeviceDn} (if present).
     * 
     * @param i The index of the element of type {@link ThisDeviceDn} to be returned, e.g. 0 (= first object) or 1 (= second object).
     */
	public ThisDeviceDn getThisDeviceDn(int i) { 
        // i indexes ThisDeviceDn entries only. The result is null when the list is null or has too
        // few of them.
        ThisDeviceDn retv = null;
        if (items != null){
            for (Iterator it= items.iterator(); it.hasNext(); ){
                TlvElement elem = (TlvElement)it.next();
                if (elem instanceof ThisDeviceDn){
                    if (i-- == 0){
                        retv = (ThisDeviceDn)elem;
                        break;
                    }
                }
            }
        }
        return retv; 
    }

    /** 
     * Get the first element of type {@link OriginationAddr} (if present).
     */
	public OriginationAddr getOriginationAddr() { return getOriginationAddr(0); }
    /** 
     * Get the i-th element of type {@link OriginationAddr} (if present).
     * 
     * @param i The index of the element of type {@link OriginationAddr} to be returned, e.g. 0 (= first object) or 1 (= second object).
     */
	public OriginationAddr getOriginationAddr(int i) { 
        // i counts OriginationAddr entries only. Subclass instances count as matches.
        OriginationAddr retv = null;
        if (items != null){
            for (Iterator it= items.iterator(); it.hasNext(); ){
                TlvElement elem = (TlvElement)it.next();
                if (elem instanceof OriginationAddr){
                    if (i-- == 0){
                        retv = (OriginationAddr)elem;
                        break;
                    }
                }
            }
        }
        return retv; 
    }

    /** 
     * Get the first element of type {@link DestinationAddr} (if present).
     */
	public DestinationAddr getDestinationAddr() { return getDestinationAddr(0); }
    /** 
     * Get the i-th element of type {@link DestinationAddr} (if present).
     * 
     * @param i The index of the element of type {@link DestinationAddr} to be returned, e.g. 0 (= first object) or 1 (= second object).
     */
	public DestinationAddr getDestinationAddr(int i) { 
        // i counts DestinationAddr entries only. A null result means fewer than i+1 are present.
        DestinationAddr retv = null;
        if (items != null){
            for (Iterator it= items.iterator(); it.hasNext(); ){
                TlvElement elem = (TlvElement)it.next();
                if (elem instanceof DestinationAddr){
                    if (i-- == 0){
                        retv = (DestinationAddr)elem;
                        break;
                    }
                }
            }
        }
        return retv; 
    }

    /** 
     * Get the first element of type {@link ThisDeviceStatus} (if present).
     */
	public ThisDeviceStatus getThisDeviceStatus() { return getThisDeviceStatus(0); }
    /** 
     * Get the i-th element of type {@link ThisDeviceStatus} (if present).
     * 
     * @param i The index of the element of type {@link ThisDeviceStatus} to be returned, e.g. 0 (= first object) or 1 (= second object).
     */
	public ThisDeviceStatus getThisDeviceStatus(int i) { 
        // i indexes ThisDeviceStatus entries only. Entries of other types do not advance the
        // count.
        ThisDeviceStatus retv = null;
        if (items != null){
            for (Iterator it= items.iterator(); it.hasNext(); ){
                TlvElement elem = (TlvElement)it.next();
                if (elem instanceof ThisDeviceStatus){
                    if (i-- == 0){
                        retv = (ThisDeviceStatus)elem;
                        break;
                    }
                }
            }
        }
        return retv; 
    }

    /** 
     * Get the first element of type {@link OtherDeviceDn} (if present).
     */
	public OtherDeviceDn getOtherDeviceDn() { return getOtherDeviceDn(0); }
    /** 
     * Get the i-th element of type {@link OtherDeviceDn} (if present).
     * 
     * @param i The index of the element of type {@link OtherDeviceDn} to be returned, e.g. 0 (= first object) or 1 (= second object).
     */
	public OtherDeviceDn getOtherDeviceDn(int i) { 
        // i counts OtherDeviceDn entries only. The result is null when the list is null.
        OtherDeviceDn retv = null;
        if (items != null){
            for (Iterator it= items.iterator(); it.hasNext(); ){
                TlvElement elem = (TlvElement)it.next();
                if (elem instanceof OtherDeviceDn){
                    if (i-- == 0){
                        retv = (OtherDeviceDn)elem;
                        break;
                    }
                }
            }
        }
        return retv; 
    }

    /** 
     * Get the first element of type {@link TransferredPartyDN} (if present).
     */
	public TransferredPartyDN getTransferredPartyDN() { return getTransferredPartyDN(0); }
    /** 
     * Get the i-th element of type {@link TransferredPartyDN} (if present).
     * 
     * @param i The index of the element of type {@link TransferredPartyDN} to be returned, e.g. 0 (= first object) or 1 (= second object).
     */
	public TransferredPartyDN getTransferredPartyDN(int i) { 
        // i counts TransferredPartyDN entries only. The result is null when the index is out of
        // range.
        TransferredPartyDN retv = null;
        if (items != null){
            for (Iterator it= items.iterator(); it.hasNext(); ){
                TlvElement elem = (TlvElement)it.next();
                if (elem instanceof TransferredPartyDN){
                    if (i-- == 0){
                        retv = (TransferredPartyDN)elem;
                        break;
                    }
                }
            }
        }
        return retv; 
    }

    /** 
     * Get the first element of type {@link IECallID} (if present).
     */
	public IECallID getIECallID() { return getIECallID(0); }
    /** 
     * Get the i-th element of type {@link IECallID} (if present).
     * 
     * @param i The index of the element of type {@link IECallID} to be returned, e.g. 0 (= first object) or 1 (= second object).
     */
	public IECallID getIECallID(int i) { 
        // i counts IECallID entries only. The first match in list order is index 0.
        IECallID retv = null;
        if (items != null){
            for (Iterator it= items.iterator(); it.hasNext(); ){
                TlvElement elem = (TlvElement)it.next();
                if (elem instanceof IECallID){
                    if (i-- == 0){
                        retv = (IECallID)elem;
                        break;
                    }
                }
            }
        }
        return retv; 
    }

    /** 
     * Get the first element of type {@link TransferredPartyCallId} (if present).
     */
	public TransferredPartyCallId getTransferredPartyCallId() { return getTransferredPartyCallId(0); }
    /** 
     * Get the i-th element of type {@link TransferredPartyCallId} (if present).
     * 
     * @param i The index of the element of type {@link TransferredPartyCallId} to be returned, e.g. 0 (= first object) or 1 (= second object).
     */
	public TransferredPartyCallId getTransferredPartyCallId(int i) { 
        // i counts TransferredPartyCallId entries only. The result is null if none is found.
        TransferredPartyCallId retv = null;
        if (items != null){
            for (Iterator it= items.iterator(); it.hasNext(); ){
                TlvElement elem = (TlvElement)it.next();
                if (elem instanceof TransferredPartyCallId){
                    if (i-- == 0){
                        retv = (TransferredPartyCallId)elem;
                        break;
                    }
                }
            }
        }
        return retv; 
    }

    /** 
     * Get the first element of type {@link ConferencedPartyCallId} (if present).
     */
	public ConferencedPartyCallId getConferencedPartyCallId() { return getConferencedPartyCallId(0); }
    /** 
     * Get the i-th element of type {@link ConferencedPartyCallId} (if present).
     * 
     * @param i The index of the element of type {@link ConferencedPartyCallId} to be returned, e.g. 0 (= first object) or 1 (= second object).
     */
	public ConferencedPartyCallId getConferencedPartyCallId(int i) { 
        // i counts ConferencedPartyCallId entries only. The result is null if there are too few.
        ConferencedPartyCallId retv = null;
        if (items != null){
            for (Iterator it= items.iterator(); it.hasNext(); ){
                TlvElement elem = (TlvElement)it.next();
                if (elem instanceof ConferencedPartyCallId){
                    if (i-- == 0){
                        retv = (ConferencedPartyCallId)elem;
                        break;
                    }
                }
            }
        }
        return retv; 
    }

    /** 
     * Get the first element of type {@link NetworkCallIdElement} (if present).
     */
	public NetworkCallIdElement getNetworkCallIdElement() { return getNetworkCallIdElement(0); }
    /** 
     * Get the i-th element of type {@link NetworkCallIdElement} (if present).
     * 
     * @param i The index of the element of type {@link NetworkCallIdElement} to be returned, e.g. 0 (= first object) or 1 (= second object).
     */
	public NetworkCallIdElement getNetworkCallIdElement(int i) { 
        // i counts NetworkCallIdElement entries only. Subclass instances count as matches.
        NetworkCallIdElement retv = null;
        if (items != null){
            for (Iterator it= items.iterator(); it.hasNext(); ){
                TlvElement elem = (TlvElement)it.next();
                if (elem instanceof NetworkCallIdElement){
                    if (i-- == 0){
                        retv = (NetworkCallIdElement)elem;
                        break;
                    }
                }
            }
        }
        return retv; 
    }

    /** 
     * Get the first element of type {@link IENetworkTransferCallID} (if present).
     */
	public IENetworkTransferCallID getIENetworkTransferCallID() { return getIENetworkTransferCallID(0); }
    /** 
     * Get the i-th element of type {@link IENetworkTransferCallID} (if present).
     * 
     * @param i The index of the element of type {@link IENetworkTransferCallID} to be returned, e.g. 0 (= first object) or 1 (= second object).
     */
	public IENetworkTransferCallID getIENetworkTransferCallID(int i) { 
        // i counts IENetworkTransferCallID entries only. The result is null when absent.
        IENetworkTransferCallID retv = null;
        if (items != null){
            for (Iterator it= items.iterator(); it.hasNext(); ){
                TlvElement elem = (TlvElement)it.next();
                if (elem instanceof IENetworkTransferCallID){
                    if (i-- == 0){
                        retv = (IENetworkTransferCallID)elem;
                        break;
                    }
                }
            }
        }
        return retv; 
    }

    /** 
     * Get the first element of type {@link TimeStamp} (if present).
     */
	public TimeStamp getTimeStamp() { return getTimeStamp(0); }
    /** 
     * Get the i-th element of type {@link TimeStamp} (if present).
     * 
     * @param i The index of the element of type {@link TimeStamp} to be returned, e.g. 0 (= first object) or 1 (= second object).
     */
	public TimeStamp getTimeStamp(int i) { 
        // i counts TimeStamp entries only. A negative i gives null.
        TimeStamp retv = null;
        if (items != null){
            for (Iterator it= items.iterator(); it.hasNext(); ){
                TlvElement elem = (TlvElement)it.next();
                if (elem instanceof TimeStamp){
                    if (i-- == 0){
                        retv = (TimeStamp)elem;
                        break;
                    }
                }
            }
        }
        return retv; 
    }

    /** 
     * Get the first element of type {@link CallEvent} (if present).
     */
	public CallEvent getCallEvent() { return getCallEvent(0); }
    /** 
     * Get the i-th element of type {@link CallEvent} (if present).
     * 
     * @param i The index of the element of type {@link CallEvent} to be returned, e.g. 0 (= first object) or 1 (= second object).
     */
	public CallEvent getCallEvent(int i) { 
        // i counts CallEvent entries only. The result is null when the list is null.
        CallEvent retv = null;
        if (items != null){
            for (Iterator it= items.iterator(); it.hasNext(); ){
                TlvElement elem = (TlvElement)it.next();
                if (elem instanceof CallEvent){
                    if (i-- == 0){
                        retv = (CallEvent)elem;
                        break;
                    }
                }
            }
        }
        return retv; 
    }

    /** 
     * Get the first element of type {@link ConnectionStatus} (if present).
     */
	public ConnectionStatus getConnectionStatus() { return getConnectionStatus(0); }
    /** 
     * Get the i-th element of type {@link ConnectionStatus} (if present).
     * 
     * @param i The index of the element of type {@link ConnectionStatus} to be returned, e.g. 0 (= first object) or 1 (= second object).
     */
	public ConnectionStatus getConnectionStatus(int i) { 
        // i counts ConnectionStatus entries only. The result is null when the index is out of
        // range.
        ConnectionStatus retv = null;
        if (items != null){
            for (Iterator it= items.iterator(); it.hasNext(); ){
                TlvElement elem = (TlvElement)it.next();
                if (elem instanceof ConnectionStatus){
                    if (i-- == 0){
                        retv = (ConnectionStatus)elem;
                        break;
                    }
                }
            }
        }
        return retv; 
    }

    /** 
     * Get the first element of type {@link IEOriginationTN} (if present).
     */
	public IEOriginationTN getIEOriginationTN() { return getIEOriginationTN(0); }
    /** 
     * Get the i-th element of type {@link IEOriginationTN} (if present).
     * 
     * @param i The index of the element of type {@link IEOriginationTN} to be returned, e.g. 0 (= first object) or 1 (= second object).
     */
	public IEOriginationTN getIEOriginationTN(int i) { 
        // i counts IEOriginationTN entries only. The result is null when absent.
        IEOriginationTN retv = null;
        if (items != null){
            for (Iterator it= items.iterator(); it.hasNext(); ){
                TlvElement elem = (TlvElement)it.next();
                if (elem instanceof IEOriginationTN){
                    if (i-- == 0){
                        retv = (IEOriginationTN)elem;
                        break;
                    }
                }
            }
        }
        return retv; 
    }

    /** 
     * Get the first element of type {@link IEDestinationTN} (if present).
     */
	public IEDestinationTN getIEDestinationTN() { return getIEDestinationTN(0); }
    /** 
     * Get the i-th element of type {@link IEDestinationTN} (if present).
     * 
     * @param i The index of the element of type {@link IEDestinationTN} to be returned, e.g. 0 (= first object) or 1 (= second object).
     */
	public IEDestinationTN getIEDestinationTN(int i) { 
        // i counts IEDestinationTN entries only. The result is null when absent.
        IEDestinationTN retv = null;
        if (items != null){
            for (Iterator it= items.iterator(); it.hasNext(); ){
                TlvElement elem = (TlvElement)it.next();
                if (elem instanceof IEDestinationTN){
                    if (i-- == 0){
                        retv = (IEDestinationTN)elem;
                        break;
                    }
                }
            }
        }
        return retv; 
    }

    /** 
     * Get the first element of type {@link ThisDeviceTn} (if present).
     */
	public ThisDeviceTn getThisDeviceTn() { return getThisDeviceTn(0); }
    /** 
     * Get the i-th element of type {@link ThisDeviceTn} (if present).
     * 
     * @param i The index of the element of type {@link ThisDeviceTn} to be returned, e.g. 0 (= first object) or 1 (= second object).
     */
	public ThisDeviceTn getThisDeviceTn(int i) { 
        // i counts ThisDeviceTn entries only. The result is null when absent.
        ThisDeviceTn retv = null;
        if (items != null){
            for (Iterator it= items.iterator(); it.hasNext(); ){
                TlvElement elem = (TlvElement)it.next();
                if (elem instanceof ThisDeviceTn){
                    if (i-- == 0){
                        retv = (ThisDeviceTn)elem;
                        break;
                    }
                }
            }
        }
        return retv; 
    }

    /** 
     * Get the first element of type {@link IEOtherDeviceTN} (if present).
     */
	public IEOtherDeviceTN getIEOtherDeviceTN() { return getIEOtherDeviceTN(0); }
    /** 
     * Get the i-th element of type {@link IEOtherDeviceTN} (if present).
     * 
     * @param i The index of the element of type {@link IEOtherDeviceTN} to be returned, e.g. 0 (= first object) or 1 (= second object).
     */
	public IEOtherDeviceTN getIEOtherDeviceTN(int i) { 
        // i counts IEOtherDeviceTN entries only. The result is null when absent.
        IEOtherDeviceTN retv = null;
        if (items != null){
            for (Iterator it= items.iterator(); it.hasNext(); ){
                TlvElement elem = (TlvElement)it.next();
                if (elem instanceof IEOtherDeviceTN){
                    if (i-- == 0){
                        retv = (IEOtherDeviceTN)elem;
                        break;
                    }
                }
            }
        }
        return retv; 
    }

    /** 
     * Get the first element of type {@link TransferredPartyNumber} (if present).
     */
	public TransferredPartyNumber getTransferredPartyNumber() { return getTransferredPartyNumber(0); }
    /** 
     * Get the i-th element of type {@link TransferredPartyNumber} (if present).
     * 
     * @param i The index of the element of type {@link TransferredPartyNumber} to be returned, e.g. 0 (= first object) or 1 (= second object).
     */
	public TransferredPartyNumber getTransferredPartyNumber(int i) { 
        // i counts TransferredPartyNumber entries only. The result is null when absent.
        TransferredPartyNumber retv = null;
        if (items != null){
            for (Iterator it= items.iterator(); it.hasNext(); ){
                TlvElement elem = (TlvElement)it.next();
                if (elem instanceof TransferredPartyNumber){
                    if (i-- == 0){
                        retv = (TransferredPartyNumber)elem;
                        break;
                    }
                }
            }
        }
        return retv; 
    }

    /** 
     * Get the first element of type {@link AssociatedDnList} (if present).
     */
	public AssociatedDnList getAssociatedDnList() { return getAssociatedDnList(0); }
    /** 
     * Get the i-th element of type {@link AssociatedDnList} (if present).
     * 
     * @param i The index of the element of type {@link AssociatedDnList} to be returned, e.g. 0 (= first object) or 1 (= second object).
     */
	public AssociatedDnList getAssociatedDnList(int i) { 
        // i counts AssociatedDnList entries only. The result is null when absent.
        AssociatedDnList retv = null;
        if (items != null){
            for (Iterator it= items.iterator(); it.hasNext(); ){
                TlvElement elem = (TlvElement)it.next();
                if (elem instanceof AssociatedDnList){
                    if (i-- == 0){
                        retv = (AssociatedDnList)elem;
                        break;
                    }
                }
            }
        }
        return retv; 
    }

    /** 
     * Get the first element of type {@link IeApplicationProtocol} (if present).
     */
	public IeApplicationProtocol getIeApplicationProtocol() { return getIeApplicationProtocol(0); }
    /** 
     * Get the i-th element of type {@link IeApplicationProtocol} (if present).
     * 
     * @param i The index of the element of type {@link IeApplicationProtocol} to be returned, e.g. 0 (= first object) or 1 (= second object).
     */
	public IeApplicationProtocol getIeApplicationProtocol(int i) { 
        // i counts IeApplicationProtocol entries only. The result is null when absent.
        IeApplicationProtocol retv = null;
        if (items != null){
            for (Iterator it= items.iterator(); it.hasNext(); ){
                TlvElement elem = (TlvElement)it.next();
                if (elem instanceof IeApplicationProtocol){
                    if (i-- == 0){
                        retv = (IeApplicationProtocol)elem;
                        break;
                    }
                }
            }
        }
        return retv; 
    }

    /** 
     * Get the first element of type {@link ApplicationIdElement} (if present).
     */
	public ApplicationIdElement getApplicationIdElement() { return getApplicationIdElement(0); }
    /** 
     * Get the i-th element of type {@link ApplicationIdElement} (if present).
     * 
     * @param i The index of the element of type {@link ApplicationIdElement} to be returned, e.g. 0 (= first object) or 1 (= second object).
     */
	public ApplicationIdElement getApplicationIdElement(int i) { 
        // i counts ApplicationIdElement entries only. The result is null when absent.
        ApplicationIdElement retv = null;
        if (items != null){
            for (Iterator it= items.iterator(); it.hasNext(); ){
                TlvElement elem = (TlvElement)it.next();
                if (elem instanceof ApplicationIdElement){
                    if (i-- == 0){
                        retv = (ApplicationIdElement)elem;
                        break;
                    }
                }
            }
        }
        return retv; 
    }

    /** 
     * Get the first element of type {@link IEHostName} (if present).
     */
	public IEHostName getIEHostName() { return getIEHostName(0); }
    /** 
     * Get the i-th element of type {@link IEHostName} (if present).
     * 
     * @param i The index of the element of type {@link IEHostName} to be returned, e.g. 0 (= first object) or 1 (= second object).
     */
	public IEHostName getIEHostName(int i) { 
        // i counts IEHostName entries only. The result is null when absent.
        IEHostName retv = null;
        if (items != null){
            for (Iterator it= items.iterator(); it.hasNext(); ){
                TlvElement elem = (TlvElement)it.next();
                if (elem instanceof IEHostName){
                    if (i-- == 0){
                        retv = (IEHostName)elem;
                        break;
                    }
                }
            }
        }
        return retv; 
    }

    /** 
     * Get the first element of type {@link ServiceIdList} (if present).
     */
	public ServiceIdList getServiceIdList() { return getServiceIdList(0); }
    /** 
     * Get the i-th element of type {@link ServiceIdList} (if present).
     * 
     * @param i The index of the element of type {@link ServiceIdList} to be returned, e.g. 0 (= first object) or 1 (= second object).
     */
	public ServiceIdList getServiceIdList(int i) { 
        // i counts ServiceIdList entries only. The result is null when absent.
        ServiceIdList retv = null;
        if (items != null){
            for (Iterator it= items.iterator(); it.hasNext(); ){
                TlvElement elem = (TlvElement)it.next();
                if (elem instanceof ServiceIdList){
                    if (i-- == 0){
                        retv = (ServiceIdList)elem;
                        break;
                    }
                }
            }
        }
        return retv; 
    }

    /** 
     * Get the first element of type {@link MachineName} (if present).
     */
	public MachineName getMachineName() { return getMachineName(0); }
    /** 
     * Get the i-th element of type {@link MachineName} (if present).
     * 
     * @param i The index of the element of type {@link MachineName} to be returned, e.g. 0 (= first object) or 1 (= second object).
     */
	public MachineName getMachineName(int i) { 
        // i counts MachineName entries only. The result is null when absent.
        MachineName retv = null;
        if (items != null){
            for (Iterator it= items.iterator(); it.hasNext(); ){
                TlvElement elem = (TlvElement)it.next();
                if (elem instanceof MachineName){
                    if (i-- == 0){
                        retv = (MachineName)elem;
                        break;
                    }
                }
            }
        }
        return retv; 
    }

    /** 
     * Get the first element of type {@link CustomerName} (if present).
     */
	public CustomerName getCustomerName() { return getCustomerName(0); }
    /** 
     * Get the i-th element of type {@link CustomerName} (if present).
     * 
     * @param i The index of the element of type {@link CustomerName} to be returned, e.g. 0 (= first object) or 1 (= second object).
     */
	public CustomerName getCustomerName(int i) { 
        // i counts CustomerName entries only. The result is null when absent.
        CustomerName retv = null;
        if (items != null){
            for (Iterator it= items.iterator(); it.hasNext(); ){
                TlvElement elem = (TlvElement)it.next();
                if (elem instanceof CustomerName){
                    if (i-- == 0){
                        retv = (CustomerName)elem;
                        break;
                    }
                }
            }
        }
        return retv; 
    }

    /** 
     * Get the first element of type {@link CallType} (if present).
     */
	public CallType getCallType() { return getCallType(0); }
    /** 
     * Get the i-th element of type {@link CallType} (if present).
     * 
     * @param i The index of the element of type {@link CallType} to be returned, e.g. 0 (= first object) or 1 (= second object).
     */
	public CallType getCallType(int i) { 
        // i counts CallType entries only. The result is null when absent.
        CallType retv = null;
        if (items != null){
            for (Iterator it= items.iterator(); it.hasNext(); ){
                TlvElement elem = (TlvElement)it.next();
                if (elem instanceof CallType){
                    if (i-- == 0){
                        retv = (CallType)elem;
                        break;
                    }
                }
            }
        }
        return retv; 
    }

    /** 
     * Get the first element of type {@link DeviceType} (if present).
     */
	public DeviceType getDeviceType() { return getDeviceType(0); }
    /** 
     * Get the i-th element of type {@link DeviceType} (if present).
     * 
     * @param i The index of the element of type {@link DeviceType} to be returned, e.g. 0 (= first object) or 1 (= second object).
     */
	public DeviceType getDeviceType(int i) { 
        // i counts DeviceType entries only. The result is null when absent.
        DeviceType retv = null;
        if (items != null){
            for (Iterator it= items.iterator(); it.hasNext(); ){
                TlvElement elem = (TlvElement)it.next();
                if (elem instanceof DeviceType){
                    if (i-- == 0){
                        retv = (DeviceType)elem;
                        break;
                    }
                }
            }
        }
        return retv; 
    }

    /** 
     * Get the first element of type {@link CallManner} (if present).
     */
	public CallManner getCallManner() { return getCallManner(0); }
    /** 
     * Get the i-th element of type {@link CallManner} (if present).
     * 
     * @param i The index of the element of type {@link CallManner} to be returned, e.g. 0 (= first object) or 1 (= second object).
     */
	public CallManner getCallManner(int i) { 
        // i counts CallManner entries only. The result is null when absent.
        CallManner retv = null;
        if (items != null){
            for (Iterator it= items.iterator(); it.hasNext(); ){
                TlvElement elem = (TlvElement)it.next();
                if (elem instanceof CallManner){
                    if (i-- == 0){
                        retv = (CallManner)elem;
                        break;
                    }
                }
            }
        }
        return retv; 
    }

    /** 
     * Get the first element of type {@link IEAgentID} (if present).
     */
	public IEAgentID getIEAgentID() { return getIEAgentID(0); }
    /** 
     * Get the i-th element of type {@link IEAgentID} (if present).
     * 
     * @param i The index of the element of type {@link IEAgentID} to be returned, e.g. 0 (= first object) or 1 (= second object).
     */
	public IEAgentID getIEAgentID(int i) { 
        // i counts IEAgentID entries only. The result is null when absent.
        IEAgentID retv = null;
        if (items != null){
            for (Iterator it= items.iterator(); it.hasNext(); ){
                TlvElement elem = (TlvElement)it.next();
                if (elem instanceof IEAgentID){
                    if (i-- == 0){
                        retv = (IEAgentID)elem;
                        break;
                    }
                }
            }
        }
        return retv; 
    }

    /** 
     * Get the first element of type {@link CallForwardDn} (if present).
     */
	public CallForwardDn getCallForwardDn() { return getCallForwardDn(0); }
    /** 
     * Get the i-th element of type {@link CallForwardDn} (if present).
     * 
     * @param i The index of the element of type {@link CallForwardDn} to be returned, e.g. 0 (= first object) or 1 (= second object).
     */
	public CallForwardDn getCallForwardDn(int i) { 
        // i counts CallForwardDn entries only. The result is null when absent.
        CallForwardDn retv = null;
        if (items != null){
            for (Iterator it= items.iterator(); it.hasNext(); ){
                TlvElement elem = (TlvElement)it.next();
                if (elem instanceof CallForwardDn){
                    if (i-- == 0){
                        retv = (CallForwardDn)elem;
                        break;
                    }
                }
            }
        }
        return retv; 
    }

    /** 
     * Get the first element of type {@link DirectoryNumber} (if present).
     */
	public DirectoryNumber getDirectoryNumber() { return getDirectoryNumber(0); }
    /** 
     * Get the i-th element of type {@link DirectoryNumber} (if present).
     * 
     * @param i The index of the element of type {@link DirectoryNumber} to be returned, e.g. 0 (= first object) or 1 (= second object).
     */
	public DirectoryNumber getDirectoryNumber(int i) { 
        // i counts DirectoryNumber entries only. The result is null when absent.
        DirectoryNumber retv = null;
        if (items != null){
            for (Iterator it= items.iterator(); it.hasNext(); ){
                TlvElement elem = (TlvElement)it.next();
                if (elem instanceof DirectoryNumber){
                    if (i-- == 0){
                        retv = (DirectoryNumber)elem;
                        break;
                    }
                }
            }
        }
        return retv; 
    }

    /** 
     * Get the first element of type {@link PositionIdElement} (if present).
     */
	public PositionIdElement getPositionIdElement() { return getPositionIdElement(0); }
    /** 
     * Get the i-th element of type {@link PositionIdElement} (if present).
     * 
     * @param i The index of the element of type {@link PositionIdElement} to be returned, e.g. 0 (= first object) or 1 (= second object).
     */
	public PositionIdElement getPositionIdElement(int i) { 
        // i counts PositionIdElement entries only. The result is null when absent.
        PositionIdElement retv = null;
        if (items != null){
            for (Iterator it= items.iterator(); it.hasNext(); ){
                TlvElement elem = (TlvElement)it.next();
                if (elem instanceof PositionIdElement){
                    if (i-- == 0){
                        retv = (PositionIdElement)elem;
                        break;
                    }
                }
            }
        }
        return retv; 
    }

    /** 
     * Get the first element of type {@link IETransferredPartyDNIS} (if present).
     */
	public IETransferredPartyDNIS getIETransferredPartyDNIS() { return getIETransferredPartyDNIS(0); }
    /** 
     * Get the i-th element of type {@link IETransferredPartyDNIS} (if present).
     * 
     * @param i The index of the element of type {@link IETransferredPartyDNIS} to be returned, e.g. 0 (= first object) or 1 (= second object).
     */
	public IETransferredPartyDNIS getIETransferredPartyDNIS(int i) { 
        // i counts IETransferredPartyDNIS entries only. The result is null when absent.
        IETransferredPartyDNIS retv = null;
        if (items != null){
            for (Iterator it= items.iterator(); it.hasNext(); ){
                TlvElement elem = (TlvElement)it.next();
                if (elem instanceof IETransferredPartyDNIS){
                    if (i-- == 0){
                        retv = (IETransferredPartyDNIS)elem;
                        break;
                    }
                }
            }
        }
        return retv; 
    }

    /** 
     * Get the first element of type {@link IEPolling} (if present).
     */
	public IEPolling getIEPolling() { return getIEPolling(0); }
    /** 
     * Get the i-th element of type {@link IEPolling} (if present).
     * 
     * @param i The index of the element of type {@link IEPolling} to be returned, e.g. 0 (= first object) or 1 (= second object).
     */
	public IEPolling getIEPolling(int i) { 
        // i counts IEPolling entries only. The result is null when absent.
        IEPolling retv = null;
        if (items != null){
            for (Iterator it= items.iterator(); it.hasNext(); ){
                TlvElement elem = (TlvElement)it.next();
                if (elem instanceof IEPolling){
                    if (i-- == 0){
                        retv = (IEPolling)elem;
                        break;
                    }
                }
            }
        }
        return retv; 
    }

    /** 
     * Get the first element of type {@link IERouteMember} (if present).
     */
	public IERouteMember getIERouteMember() { return getIERouteMember(0); }
    /** 
     * Get the i-th element of type {@link IERouteMember} (if present).
     * 
     * @param i The index of the element of type {@link IERouteMember} to be returned, e.g. 0 (= first object) or 1 (= second object).
     */
	public IERouteMember getIERouteMember(int i) { 
        // i counts IERouteMember entries only. The result is null when absent.
        IERouteMember retv = null;
        if (items != null){
            for (Iterator it= items.iterator(); it.hasNext(); ){
                TlvElement elem = (TlvElement)it.next();
                if (elem instanceof IERouteMember){
                    if (i-- == 0){
                        retv = (IERouteMember)elem;
                        break;
                    }
                }
            }
        }
        return retv; 
    }

    /** 
     * Get the first element of type {@link IEControlledDn} (if present).
     */
	public IEControlledDn getIEControlledDn() { return getIEControlledDn(0); }
    /** 
     * Get the i-th element of type {@link IEControlledDn} (if present).
     * 
     * @param i The index of the element of type {@link IEControlledDn} to be returned, e.g. 0 (= first object) or 1 (= second object).
     */
	public IEControlledDn getIEControlledDn(int i) { 
        // i counts IEControlledDn entries only. The result is null when absent.
        IEControlledDn retv = null;
        if (items != null){
            for (Iterator it= items.iterator(); it.hasNext(); ){
                TlvElement elem = (TlvElement)it.next();
                if (elem instanceof IEControlledDn){
                    if (i-- == 0){
                        retv = (IEControlledDn)elem;
                        break;
                    }
                }
            }
        }
        return retv; 
    }

    /** 
     * Get the first element of type {@link DnisElement} (if present).
     */
	public DnisElement getDnisElement() { return getDnisElement(0); }
    /** 
     * Get the i-th element of type {@link DnisElement} (if present).
     * 
     * @param i The index of the element of type {@link DnisElement} to be returned, e.g. 0 (= first object) or 1 (= second object).
     */
	public DnisElement getDnisElement(int i) { 
        // i counts DnisElement entries only. The result is null when absent.
        DnisElement retv = null;
        if (items != null){
            for (Iterator it= items.iterator(); it.hasNext(); ){
                TlvElement elem = (TlvElement)it.next();
                if (elem instanceof DnisElement){
                    if (i-- == 0){
                        retv = (DnisElement)elem;
                        break;
                    }
                }
            }
        }
        return retv; 
    }

    /** 
     * Get the first element of type {@link CallStatus} (if present).
     */
	public CallStatus getCallStatus() { return getCallStatus(0); }
    /** 
     * Get the i-th element of type {@link CallStatus} (if present).
     * 
     * @param i The index of the element of type {@link CallStatus} to be returned, e.g. 0 (= first object) or 1 (= second object).
     */
	public CallStatus getCallStatus(int i) { 
        // i counts CallStatus entries only. The result is null when absent.
        CallStatus retv = null;
        if (items != null){
            for (Iterator it= items.iterator(); it.hasNext(); ){
                TlvElement elem = (TlvElement)it.next();
                if (elem instanceof CallStatus){
                    if (i-- == 0){
                        retv = (CallStatus)elem;
                        break;
                    }
                }
            }
        }
        return retv; 
    }

    /** 
     * Get the first element of type {@link IEResource} (if present).
     */
	public IEResource getIEResource() { return getIEResource(0); }
    /** 
     * Get the i-th element of type {@link IEResource} (if present).
     * 
     * @param i The index of the element of type {@link IEResource} to be returned, e.g. 0 (= first object) or 1 (= second object).
     */
	public IEResource getIEResource(int i) { 
        // i counts IEResource entries only. The result is null when absent.
        IEResource retv = null;
        if (items != null){
            for (Iterator it= items.iterator(); it.hasNext(); ){
                TlvElement elem = (TlvElement)it.next();
                if (elem instanceof IEResource){
                    if (i-- == 0){
                        retv = (IEResource)elem;
                        break;
                    }
                }
            }
        }
        return retv; 
    }

    /** 
     * Get the first element of type {@link ExtraFieldsElement} (if present).
     */
	public ExtraFieldsElement getExtraFieldsElement() { return getExtraFieldsElement(0); }
    /** 
     * Get the i-th element of type {@link ExtraFieldsElement} (if present).
     * 
     * @param i The index of the element of type {@link ExtraFieldsElement} to be returned, e.g. 0 (= first object) or 1 (= second object).
     */
	public ExtraFieldsElement getExtraFieldsElement(int i) { 
        // i counts ExtraFieldsElement entries only. The result is null when absent.
        ExtraFieldsElement retv = null;
        if (items != null){
            for (Iterator it= items.iterator(); it.hasNext(); ){
                TlvElement elem = (TlvElement)it.next();
                if (elem instanceof ExtraFieldsElement){
                    if (i-- == 0){
                        retv = (ExtraFieldsElement)elem;
                        break;
                    }
                }
            }
        }
        return retv; 
    }

    /** 
     * Get the first element of type {@link UnknownElements} (if present).
     */
	public UnknownElements getUnknownElements() { return getUnknownElements(0); }
    /** 
     * Get the i-th element of type {@link UnknownElements} (if present).
     * 
     * @param i The index of the element of type {@link UnknownElements} to be returned, e.g. 0 (= first object) or 1 (= second object).
     */
	public UnknownElements getUnknownElements(int i) { 
        // i counts UnknownElements entries only. The result is null when absent.
        UnknownElements retv = null;
        if (items != null){
            for (Iterator it= items.iterator(); it.hasNext(); ){
                TlvElement elem = (TlvElement)it.next();
                if (elem instanceof UnknownElements){
                    if (i-- == 0){
                        retv = (UnknownElements)elem;
                        break;
                    }
                }
            }
        }
        return retv; 
    }

    /**
     * The output is the three header bytes followed by each item's own encoding in list order.
     * Items that encode to 5 and 7 bytes give a 15-byte result.
     */
    public byte[] encode() {
        // These are the same three bytes that toString prints and that decodeAt skips. Changing
        // them here alone would break round trips.
        byte[] header = new byte[]{(byte)0x10,(byte)0x0e,(byte)0x00};
        byte[] bytes = ByteUtil.concat(new byte[0], encodeItems());
        int length= bytes.length + header.length;
        // The header must come first, because decodeAt treats the first three bytes as the header
        // without reading them.
        return ByteUtil.concat(ByteUtil.concat(new byte[0], header), bytes);
    }
    
    /**
     * Decodes a message that starts at offset 0 of the array.
     */
    public int decode(byte[] bytes) {
        return decodeAt(bytes, 0);
    }
    
    /**
     * The three header bytes at pos are skipped without being compared to the ones encode writes.
     * bytes must hold at least pos+3 bytes, or the copy below gets a negative size and throws.
     */
    public int decodeAt(byte[] bytes, int pos) {
        int begin = pos;
        // skip the 3-byte message header
        pos += 3;
        int headerLength = 3;
        // Everything from after the header to the end of the array is copied, so items are read
        // from offset 0 of the copy.
        byte[] subBytes= new byte[bytes.length - pos];
        // This loop leaves pos at bytes.length.
        for(int i= 0; i < subBytes.length; ++i) subBytes[i]= bytes[pos++];
        int subPos= 0;
        // Replaces any earlier item list with the decoded items.
        int end = subPos + decodeItems(subBytes, subPos);
        // Since pos now equals bytes.length, this returns bytes.length minus the starting pos,
        // however many bytes the items used. For a 20-byte array and pos 4, the result is 16.
        return pos - begin;
    }
    
    /**
     * Returns an empty array for a null list, so encode then yields only the header. A null entry
     * in the list throws NullPointerException at encode.
     */
    private byte[] encodeItems(){
        if (!hasChildren) return new byte[] {};
        byte[] bytes = new byte[] {};
        if (items == null) return bytes;
        for (Iterator it= items.iterator(); it.hasNext(); ){
            TlvElement tlv= (TlvElement)it.next();
            bytes = ByteUtil.concat(bytes, tlv.encode());
        }
        return bytes;
    }

    /**
     * Always starts a fresh LinkedList, so decoding never keeps items from an earlier setItems or
     * decode.
     */
    private int decodeItems(final byte[] bytes, int pos) {
        int consumed = 0;
        items = new LinkedList();
        hasChildren = true;
        boolean breakdown = true;
        // The loop ends only when ElementFactory returns null. Each element's decodeAt must return
        // a positive count, or the same offset is read again.
        while(breakdown) {
            // The offset passed is the start of the unread bytes. Nothing here checks it against
            // bytes.length before the factory call.
            TlvElement next = ElementFactory.createElement(bytes, pos + consumed);
            if (null != next) {
                // The element's decodeAt result advances the offset. The element is added only
                // after it has decoded, so list order matches wire order.
                consumed += next.decodeAt(bytes, pos + consumed);
                items.add(next);
            } else {
                breakdown = false;
            }
        }
        return consumed;
    }
    
	/**
	 * A fixed label showing the three header bytes in hex. The items are not included, unlike
	 * dump.
	 */
	public String toString(){
		return "SFCallForwardResp [10:0e:00]";
	}
	
	/**
	 * Always the empty string. Nothing in this class fills it.
	 */
	public String getDescription(){
		return "";
	}
	
	/**
	 * A leading newline, then the tree dump from indent level 0.
	 */
	public String getLabel(){
		return new StringBuffer().append("\n").append(dump(0)).toString();
	}
	
	/**
	 * Each indent level adds two spaces, and children are dumped one level deeper. With ident 2,
	 * the header line starts with four spaces and the items with six. items must be non-null here,
	 * or the loop throws NullPointerException.
	 */
	public String dump(int ident){
		String iddt =	"";
		for( int i= 0; i < ident; i ++) iddt =	new StringBuffer().append(iddt).append("  ").toString();
									iddt = new StringBuffer().append(iddt).append("SFCallForwardResp [10:0e:00]").toString();
		String retv = new StringBuffer().append(iddt).append("\n").toString();
		if (!hasChildren) return retv;
		for (Iterator it= items.iterator(); it.hasNext(); ){
			TlvElement elem= (TlvElement)it.next();
			retv= new StringBuffer().append(retv).append(elem.dump(ident+1)).toString();
		}
		return retv;
	}
	
	/**
	 * Always returns the empty string and never reads the argument, so null is accepted.
	 */
	public static String describe(CallForwardResponse response){
		return "";
	}
	
}
