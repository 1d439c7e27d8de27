/*
 * Models a message whose wire form is the fixed three-byte header 11 06 00 followed directly by a
 * run of tagged elements, with no overall length field. encode appends each element's own encoding
 * after the header. decodeAt skips the header and hands the rest of the array to ElementFactory,
 * which supplies elements one by one until it returns null. The elements list is the only shared
 * state: the many typed getters scan it, and encode and dump walk it in order. Until setElements
 * or decodeAt supplies a list, elements is null, iterator throws and the getters return null.
 */
package de.dalnenor.cti.meridianlink.message;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SfnReadyMessage implements MessageConstants, InformationElement {
   //{{{ variables
    private List  elements;
    private boolean  elementsOptional=false;
    /**
     * Starts true and nothing here sets it false, so encode and dump depend only on whether
     * elements is null.
     */
    private boolean  elementsSet=true;
   //}}}

   //{{{ setElements
    public void setElements (List list) {
        // Keeps the caller's list itself, not a copy. Later changes by the caller reach encode,
        // dump and the getters.
        elements = list;
        elementsSet = true;
    }
   //}}}

   //{{{ getElements
    public  List getElements () {
        // Returns the live list, so adding to or removing from it changes what encode writes next.
        return elements;
    }
   //}}}

   //{{{ iterator
    public Iterator iterator () {
        // Throws NullPointerException until setElements or decodeAt has supplied a non-null list.
        return elements.iterator();
    }
   //}}}

   //{{{ getCause
    public  IECause getFirstCause () {
        // Each getFirst method is the index-0 case of its indexed lookup: the earliest matching
        // element, or null.
        return getCause (0);
    }
    /**
     * Walks the list in order and counts only IECause entries, so index is a position among causes
     * alone. For [ResultElement, IECause, IECause], index 0 gives the second entry and index 1 the
     * third. Returns null when elements is null, when no match exists at that position, or when
     * index is negative. Each call rescans from the start, so the counter never carries over
     * between calls.
     */
    public  IECause getCause (int index) {
        int count = 0;

        if ( elements != null) {
            for ( Iterator it= elements.iterator(); it.hasNext();) {
                TlvElement elm = (TlvElement)it.next();
                if ( elm instanceof IECause) {
                    if ( count == index) {
                       return ( IECause)elm;
                    }
                    count++;
                }
            }
        }
        return null;
    }
   //}}}

   //{{{ getResult
    public  ResultElement getFirstResult () {
        return getResult (0);
    }
    /**
     * An IECause ahead of a ResultElement does not shift its index. Index 0 is the first
     * ResultElement wherever it lies.
     */
    public  ResultElement getResult (int index) {
        int count = 0;

        if ( elements != null) {
            for ( Iterator it= elements.iterator(); it.hasNext();) {
                TlvElement elm = (TlvElement)it.next();
                if ( elm instanceof ResultElement) {
                    if ( count == index) {
                       return ( ResultElement)elm;
                    }
                    count++;
                }
            }
        }
        return null;
    }
   //}}}

   //{{{ getThisDeviceDn
    public  ThisDeviceDn getFirstThisDeviceDn () {
        return getThisDeviceDn (0);
    }
    /**
     * instanceof also matches subclasses of ThisDeviceDn, and those count toward index as well.
     */
    public  ThisDeviceDn getThisDeviceDn (int index) {
        int count = 0;

        if ( elements != null) {
            for ( Iterator it= elements.iterator(); it.hasNext();) {
                TlvElement elm = (TlvElement)it.next();
                if ( elm instanceof ThisDeviceDn) {
                    if ( count == index) {
                       return ( ThisDeviceDn)elm;
                    }
                    count++;
                }
            }
        }
        return null;
    }
   //}}}

   //{{{ getOriginationAddr
    public  OriginationAddr getFirstOriginationAddr () {
        return getOriginationAddr (0);
    }
    /**
     * With two OriginationAddr entries, index 2 runs past the matches and returns null instead of
     * throwing.
     */
    public  OriginationAddr getOriginationAddr (int index) {
        int count = 0;

        if ( elements != null) {
            for ( Iterator it= elements.iterator(); it.hasNext();) {
                TlvElement elm = (TlvElement)it.next();
                if ( elm instanceof OriginationAddr) {
                    if ( count == index) {
                       return ( OriginationAddr)elm;
                    }
                    count++;
                }
            }
        }
        return null;
    }
   //}}}

   //{{{ getDestinationAddr
    public  DestinationAddr getFirstDestinationAddr () {
        return getDestinationAddr (0);
    }
    /**
     * Returns the stored object itself, so changes made to it show up in the next encode of this
     * message.
     */
    public  DestinationAddr getDestinationAddr (int index) {
        int count = 0;

        if ( elements != null) {
            for ( Iterator it= elements.iterator(); it.hasNext();) {
                TlvElement elm = (TlvElement)it.next();
                if ( elm instanceof DestinationAddr) {
                    if ( count == index) {
                       return ( DestinationAddr)elm;
                    }
                    count++;
                }
            }
        }
        return null;
    }
   //}}}

   //{{{ getThisDeviceStatus
    public ThisDeviceStatus getFirstThisDeviceStatus () {
        return getThisDeviceStatus (0);
    }
    public ThisDeviceStatus getThisDeviceStatus (int index) {
        int count = 0;

        if ( elements != null) {
            for ( Iterator it= elements.iterator(); it.hasNext();) {
                TlvElement elm = (TlvElement)it.next();
                if ( elm instanceof ThisDeviceStatus) {
                    if ( count == index) {
                       return ( ThisDeviceStatus)elm;
                    }
                    count++;
                }
            }
        }
        return null;
    }
   //}}}

   //{{{ getOtherDeviceDn
    public OtherDeviceDn getFirstOtherDeviceDn () {
        return getOtherDeviceDn (0);
    }
    /**
     * elements starts null, so on a fresh message this returns null, where iterator would throw.
     */
    public OtherDeviceDn getOtherDeviceDn (int index) {
        int count = 0;

        if ( elements != null) {
            for ( Iterator it= elements.iterator(); it.hasNext();) {
                TlvElement elm = (TlvElement)it.next();
                if ( elm instanceof OtherDeviceDn) {
                    if ( count == index) {
                       return ( OtherDeviceDn)elm;
                    }
                    count++;
                }
            }
        }
        return null;
    }
   //}}}

   //{{{ getTransferredPartyDn
    public TransferredPartyDN getFirstTransferredPartyDn () {
        return getTransferredPartyDn (0);
    }
    /**
     * Stops at the first hit, so entries after the requested TransferredPartyDN are never visited.
     */
    public TransferredPartyDN getTransferredPartyDn (int index) {
        int count = 0;

        if ( elements != null) {
            for ( Iterator it= elements.iterator(); it.hasNext();) {
                TlvElement elm = (TlvElement)it.next();
                if ( elm instanceof TransferredPartyDN) {
                    if ( count == index) {
                       return ( TransferredPartyDN)elm;
                    }
                    count++;
                }
            }
        }
        return null;
    }
   //}}}

   //{{{ getIeCallId
    public IECallID getFirstIeCallId () {
        return getIeCallId (0);
    }
    /**
     * With three IECallID entries, indexes 0, 1 and 2 are served. The counter advances only on
     * matches, so other entries between them don't matter.
     */
    public IECallID getIeCallId (int index) {
        int count = 0;

        if ( elements != null) {
            for ( Iterator it= elements.iterator(); it.hasNext();) {
                TlvElement elm = (TlvElement)it.next();
                if ( elm instanceof IECallID) {
                    if ( count == index) {
                       return ( IECallID)elm;
                    }
                    count++;
                }
            }
        }
        return null;
    }
   //}}}

   //{{{ getTransferredPartyCallId
    public TransferredPartyCallId getFirstTransferredPartyCallId () {
        return getTransferredPartyCallId (0);
    }
    /**
     * Trace for [TransferredPartyCallId, IECallID, TransferredPartyCallId] with index 1: count is
     * 0 at the first match and becomes 1, the IECallID is skipped, then the third entry matches
     * and is returned.
     */
    public TransferredPartyCallId getTransferredPartyCallId (int index) {
        int count = 0;

        if ( elements != null) {
            for ( Iterator it= elements.iterator(); it.hasNext();) {
                TlvElement elm = (TlvElement)it.next();
                if ( elm instanceof TransferredPartyCallId) {
                    if ( count == index) {
                       return ( TransferredPartyCallId)elm;
                    }
                    count++;
                }
            }
        }
        return null;
    }
   //}}}

   //{{{ getConferencedPartyCallId
    public ConferencedPartyCallId getFirstConferencedPartyCallId () {
        return getConferencedPartyCallId (0);
    }
    /**
     * A null return is the only not-found signal, so callers must check it before use.
     */
    public ConferencedPartyCallId getConferencedPartyCallId (int index) {
        int count = 0;

        if ( elements != null) {
            for ( Iterator it= elements.iterator(); it.hasNext();) {
                TlvElement elm = (TlvElement)it.next();
                if ( elm instanceof ConferencedPartyCallId) {
                    if ( count == index) {
                       return ( ConferencedPartyCallId)elm;
                    }
                    count++;
                }
            }
        }
        return null;
    }
   //}}}

   //{{{ getNetworkCallIdElement
    public  NetworkCallIdElement getFirstNetworkCallIdElement () {
        return getNetworkCallIdElement (0);
    }
    /**
     * When no NetworkCallIdElement is present, the whole list is scanned before null is returned.
     */
    public  NetworkCallIdElement getNetworkCallIdElement (int index) {
        int count = 0;

        if ( elements != null) {
            for ( Iterator it= elements.iterator(); it.hasNext();) {
                TlvElement elm = (TlvElement)it.next();
                if ( elm instanceof  NetworkCallIdElement) {
                    if ( count == index) {
                       return ( NetworkCallIdElement)elm;
                    }
                    count++;
                }
            }
        }
        return null;
    }
   //}}}

   //{{{ getNetworkTransferCallId
    public IENetworkTransferCallID getFirstNetworkTransferCallId () {
        return getNetworkTransferCallId (0);
    }
    /**
     * The result depends on list order as decoded. A message carrying two IENetworkTransferCallID
     * entries returns them in the order they appeared on the wire.
     */
    public IENetworkTransferCallID getNetworkTransferCallId (int index) {
        int count = 0;

        if ( elements != null) {
            for ( Iterator it= elements.iterator(); it.hasNext();) {
                TlvElement elm = (TlvElement)it.next();
                if ( elm instanceof IENetworkTransferCallID) {
                    if ( count == index) {
                       return ( IENetworkTransferCallID)elm;
                    }
                    count++;
                }
            }
        }
        return null;
    }
   //}}}

   //{{{ getTimeStamp
    public TimeStamp getFirstTimeStamp () {
        return getTimeStamp (0);
    }
    /**
     * If the same TimeStamp object was placed in the list twice, indexes 0 and 1 both return that
     * one object.
     */
    public TimeStamp getTimeStamp (int index) {
        int count = 0;

        if ( elements != null) {
            for ( Iterator it= elements.iterator(); it.hasNext();) {
                TlvElement elm = (TlvElement)it.next();
                if ( elm instanceof TimeStamp) {
                    if ( count == index) {
                       return ( TimeStamp)elm;
                    }
                    count++;
                }
            }
        }
        return null;
    }
   //}}}

   //{{{ getCallEvent
    public CallEvent getFirstCallEvent () {
        return getCallEvent (0);
    }
    /**
     * Finds nothing after a decode whose factory returned null at once, because the list is then
     * empty.
     */
    public CallEvent getCallEvent (int index) {
        int count = 0;

        if ( elements != null) {
            for ( Iterator it= elements.iterator(); it.hasNext();) {
                TlvElement elm = (TlvElement)it.next();
                if ( elm instanceof CallEvent) {
                    if ( count == index) {
                       return ( CallEvent)elm;
                    }
                    count++;
                }
            }
        }
        return null;
    }
   //}}}

   //{{{ getConnectionStatus
    public ConnectionStatus getFirstConnectionStatus () {
        return getConnectionStatus (0);
    }
    /**
     * The lookup only reads the list, so calling it never changes encode output or other lookups.
     */
    public ConnectionStatus getConnectionStatus (int index) {
        int count = 0;

        if ( elements != null) {
            for ( Iterator it= elements.iterator(); it.hasNext();) {
                TlvElement elm = (TlvElement)it.next();
                if ( elm instanceof ConnectionStatus) {
                    if ( count == index) {
                       return ( ConnectionStatus)elm;
                    }
                    count++;
                }
            }
        }
        return null;
    }
   //}}}

   //{{{ getOriginationTn
    public IEOriginationTN getFirstOriginationTn () {
        return getOriginationTn (0);
    }
    /**
     * Example: for [IEDestinationTN, IEOriginationTN], index 0 returns the second entry, since the
     * destination entry is skipped.
     */
    public IEOriginationTN getOriginationTn (int index) {
        int count = 0;

        if ( elements != null) {
            for ( Iterator it= elements.iterator(); it.hasNext();) {
                TlvElement elm = (TlvElement)it.next();
                if ( elm instanceof IEOriginationTN) {
                    if ( count == index) {
                       return ( IEOriginationTN)elm;
                    }
                    count++;
                }
            }
        }
        return null;
    }
   //}}}

   //{{{ getDestinationTn
    public IEDestinationTN getFirstDestinationTn () {
        return getDestinationTn (0);
    }
    /**
     * Asking for index 1 when only one IEDestinationTN exists returns null, even when other
     * element types follow it.
     */
    public IEDestinationTN getDestinationTn (int index) {
        int count = 0;

        if ( elements != null) {
            for ( Iterator it= elements.iterator(); it.hasNext();) {
                TlvElement elm = (TlvElement)it.next();
                if ( elm instanceof IEDestinationTN) {
                    if ( count == index) {
                       return ( IEDestinationTN)elm;
                    }
                    count++;
                }
            }
        }
        return null;
    }
   //}}}

   //{{{ getThisDeviceTn
    public ThisDeviceTn getFirstThisDeviceTn () {
        return getThisDeviceTn (0);
    }
    /**
     * Sees entries added to the live list after decoding, because it scans the current list at
     * each call.
     */
    public ThisDeviceTn getThisDeviceTn (int index) {
        int count = 0;

        if ( elements != null) {
            for ( Iterator it= elements.iterator(); it.hasNext();) {
                TlvElement elm = (TlvElement)it.next();
                if ( elm instanceof ThisDeviceTn) {
                    if ( count == index) {
                       return ( ThisDeviceTn)elm;
                    }
                    count++;
                }
            }
        }
        return null;
    }
   //}}}

   //{{{ getOtherDeviceTn
    public IEOtherDeviceTN getFirstOtherDeviceTn () {
        return getOtherDeviceTn (0);
    }
    /**
     * Returns the earliest entry at the requested position among IEOtherDeviceTN matches only. The
     * count resets to 0 on every call.
     */
    public IEOtherDeviceTN getOtherDeviceTn (int index) {
        int count = 0;

        if ( elements != null) {
            for ( Iterator it= elements.iterator(); it.hasNext();) {
                TlvElement elm = (TlvElement)it.next();
                if ( elm instanceof IEOtherDeviceTN) {
                    if ( count == index) {
                       return ( IEOtherDeviceTN)elm;
                    }
                    count++;
                }
            }
        }
        return null;
    }
   //}}}

   //{{{ getTransferredPartyNumber
    public TransferredPartyNumber getFirstTransferredPartyNumber () {
        return getTransferredPartyNumber (0);
    }
    /**
     * Each TransferredPartyNumber entry is counted separately, so a message with several can be
     * read by index from 0 up.
     */
    public TransferredPartyNumber getTransferredPartyNumber (int index) {
        int count = 0;

        if ( elements != null) {
            for ( Iterator it= elements.iterator(); it.hasNext();) {
                TlvElement elm = (TlvElement)it.next();
                if ( elm instanceof TransferredPartyNumber) {
                    if ( count == index) {
                       return ( TransferredPartyNumber)elm;
                    }
                    count++;
                }
            }
        }
        return null;
    }
   //}}}

   //{{{ getAssociatedDnList
    public AssociatedDnList getFirstAssociatedDnList () {
        return getAssociatedDnList (0);
    }
    /**
     * Returns the outer AssociatedDnList element. Its getItems and its own typed getters reach the
     * nested entries it decoded.
     */
    public AssociatedDnList getAssociatedDnList (int index) {
        int count = 0;

        if ( elements != null) {
            for ( Iterator it= elements.iterator(); it.hasNext();) {
                TlvElement elm = (TlvElement)it.next();
                if ( elm instanceof AssociatedDnList) {
                    if ( count == index) {
                       return ( AssociatedDnList)elm;
                    }
                    count++;
                }
            }
        }
        return null;
    }
   //}}}

   //{{{ getApplicationProtocol
    public IeApplicationProtocol getFirstApplicationProtocol () {
        return getApplicationProtocol (0);
    }
    /**
     * After setElements replaces the list, this scans the new list and ignores what was decoded
     * earlier.
     */
    public IeApplicationProtocol getApplicationProtocol (int index) {
        int count = 0;

        if ( elements != null) {
            for ( Iterator it= elements.iterator(); it.hasNext();) {
                TlvElement elm = (TlvElement)it.next();
                if ( elm instanceof IeApplicationProtocol) {
                    if ( count == index) {
                       return ( IeApplicationProtocol)elm;
                    }
                    count++;
                }
            }
        }
        return null;
    }
   //}}}

   //{{{ getApplicationId
    public ApplicationIdElement getFirstApplicationId () {
        return getApplicationId (0);
    }
    /**
     * For [IEHostName, ApplicationIdElement, ApplicationIdElement, MachineName], index 1 returns
     * the third entry and index 2 returns null.
     */
    public ApplicationIdElement getApplicationId (int index) {
        int count = 0;

        if ( elements != null) {
            for ( Iterator it= elements.iterator(); it.hasNext();) {
                TlvElement elm = (TlvElement)it.next();
                if ( elm instanceof ApplicationIdElement) {
                    if ( count == index) {
                       return ( ApplicationIdElement)elm;
                    }
                    count++;
                }
            }
        }
        return null;
    }
   //}}}

   //{{{ getHostName
    public IEHostName getFirstHostName () {
        return getHostName (0);
    }
    /**
     * A negative index can never equal the counter, which starts at 0, so it always yields null.
     */
    public IEHostName getHostName (int index) {
        int count = 0;

        if ( elements != null) {
            for ( Iterator it= elements.iterator(); it.hasNext();) {
                TlvElement elm = (TlvElement)it.next();
                if ( elm instanceof IEHostName) {
                    if ( count == index) {
                       return ( IEHostName)elm;
                    }
                    count++;
                }
            }
        }
        return null;
    }
   //}}}

   //{{{ getServiceIdList
    public ServiceIdList getFirstServiceIdList () {
        return getServiceIdList (0);
    }
    /**
     * The ServiceIdList found here is the stored element itself. Changes to it reach the next
     * encode.
     */
    public ServiceIdList getServiceIdList (int index) {
        int count = 0;

        if ( elements != null) {
            for ( Iterator it= elements.iterator(); it.hasNext();) {
                TlvElement elm = (TlvElement)it.next();
                if ( elm instanceof ServiceIdList) {
                    if ( count == index) {
                       return ( ServiceIdList)elm;
                    }
                    count++;
                }
            }
        }
        return null;
    }
   //}}}

   //{{{ getMachineName
    public MachineName getFirstMachineName () {
        return getMachineName (0);
    }
    /**
     * Scans in wire order, so with several MachineName entries, index 0 is the one decoded first.
     */
    public MachineName getMachineName (int index) {
        int count = 0;

        if ( elements != null) {
            for ( Iterator it= elements.iterator(); it.hasNext();) {
                TlvElement elm = (TlvElement)it.next();
                if ( elm instanceof MachineName) {
                    if ( count == index) {
                       return ( MachineName)elm;
                    }
                    count++;
                }
            }
        }
        return null;
    }
   //}}}

   //{{{ getCustomerName
    public CustomerName getFirstCustomerName () {
        return getCustomerName (0);
    }
    /**
     * Behaves like the other lookups: null for a missing list, a missing type or an out-of-range
     * index.
     */
    public CustomerName getCustomerName (int index) {
        int count = 0;

        if ( elements != null) {
            for ( Iterator it= elements.iterator(); it.hasNext();) {
                TlvElement elm = (TlvElement)it.next();
                if ( elm instanceof CustomerName) {
                    if ( count == index) {
                       return ( CustomerName)elm;
                    }
                    count++;
                }
            }
        }
        return null;
    }
   //}}}

   //{{{ getCallType
    public CallType getFirstCallType () {
        return getCallType (0);
    }
    /**
     * instanceof is the only filter, so a CallType of any content matches. Picking one by its
     * value is left to the caller.
     */
    public CallType getCallType (int index) {
        int count = 0;

        if ( elements != null) {
            for ( Iterator it= elements.iterator(); it.hasNext();) {
                TlvElement elm = (TlvElement)it.next();
                if ( elm instanceof CallType) {
                    if ( count == index) {
                       return ( CallType)elm;
                    }
                    count++;
                }
            }
        }
        return null;
    }
   //}}}

   //{{{ getDeviceType
    public DeviceType getFirstDeviceType () {
        return getDeviceType (0);
    }
    /**
     * Example: for [DeviceType, CallType, DeviceType], index 1 skips the CallType and returns the
     * last entry.
     */
    public DeviceType getDeviceType (int index) {
        int count = 0;

        if ( elements != null) {
            for ( Iterator it= elements.iterator(); it.hasNext();) {
                TlvElement elm = (TlvElement)it.next();
                if ( elm instanceof DeviceType) {
                    if ( count == index) {
                       return ( DeviceType)elm;
                    }
                    count++;
                }
            }
        }
        return null;
    }
   //}}}

   //{{{ getCallManner
    public CallManner getFirstCallManner () {
        return getCallManner (0);
    }
    /**
     * The null check on elements makes this usable before decoding, returning null instead of
     * failing.
     */
    public CallManner getCallManner (int index) {
        int count = 0;

        if ( elements != null) {
            for ( Iterator it= elements.iterator(); it.hasNext();) {
                TlvElement elm = (TlvElement)it.next();
                if ( elm instanceof CallManner) {
                    if ( count == index) {
                       return ( CallManner)elm;
                    }
                    count++;
                }
            }
        }
        return null;
    }
   //}}}

   //{{{ getAgentId
    public IEAgentID getFirstAgentId () {
        return getAgentId (0);
    }
    /**
     * Runs in time proportional to the list length for a miss or a late match, since each call
     * starts from the first entry.
     */
    public IEAgentID getAgentId (int index) {
        int count = 0;

        if ( elements != null) {
            for ( Iterator it= elements.iterator(); it.hasNext();) {
                TlvElement elm = (TlvElement)it.next();
                if ( elm instanceof IEAgentID) {
                    if ( count == index) {
                       return ( IEAgentID)elm;
                    }
                    count++;
                }
            }
        }
        return null;
    }
   //}}}

   //{{{ getCallForwardDn
    public CallForwardDn getFirstCallForwardDn () {
        return getCallForwardDn (0);
    }
    /**
     * For a list with one CallForwardDn at its end, index 0 returns it only after every earlier
     * entry has been tested.
     */
    public CallForwardDn getCallForwardDn (int index) {
        int count = 0;

        if ( elements != null) {
            for ( Iterator it= elements.iterator(); it.hasNext();) {
                TlvElement elm = (TlvElement)it.next();
                if ( elm instanceof CallForwardDn) {
                    if ( count == index) {
                       return ( CallForwardDn)elm;
                    }
                    count++;
                }
            }
        }
        return null;
    }
   //}}}

   //{{{ getDirectoryNumber
    public DirectoryNumber getFirstDirectoryNumber () {
        return getDirectoryNumber (0);
    }
    /**
     * Counts DirectoryNumber matches only. Other number-bearing types in the list are separate
     * classes here and do not count unless they are subclasses.
     */
    public DirectoryNumber getDirectoryNumber (int index) {
        int count = 0;

        if ( elements != null) {
            for ( Iterator it= elements.iterator(); it.hasNext();) {
                TlvElement elm = (TlvElement)it.next();
                if ( elm instanceof DirectoryNumber) {
                    if ( count == index) {
                       return ( DirectoryNumber)elm;
                    }
                    count++;
                }
            }
        }
        return null;
    }
   //}}}

   //{{{ getPositionId
    public PositionIdElement getFirstPositionId () {
        return getPositionId (0);
    }
    /**
     * Two PositionIdElement entries give indexes 0 and 1; index 2 and above return null.
     */
    public PositionIdElement getPositionId (int index) {
        int count = 0;

        if ( elements != null) {
            for ( Iterator it= elements.iterator(); it.hasNext();) {
                TlvElement elm = (TlvElement)it.next();
                if ( elm instanceof PositionIdElement) {
                    if ( count == index) {
                       return ( PositionIdElement)elm;
                    }
                    count++;
                }
            }
        }
        return null;
    }
   //}}}

   //{{{ getTransferredPartyDnis
    public IETransferredPartyDNIS getFirstTransferredPartyDnis () {
        return getTransferredPartyDnis (0);
    }
    /**
     * The returned IETransferredPartyDNIS is shared with the list, so encode writes any change
     * made to it.
     */
    public IETransferredPartyDNIS getTransferredPartyDnis (int index) {
        int count = 0;

        if ( elements != null) {
            for ( Iterator it= elements.iterator(); it.hasNext();) {
                TlvElement elm = (TlvElement)it.next();
                if ( elm instanceof IETransferredPartyDNIS) {
                    if ( count == index) {
                       return ( IETransferredPartyDNIS)elm;
                    }
                    count++;
                }
            }
        }
        return null;
    }
   //}}}

   //{{{ getPolling
    public IEPolling getFirstPolling () {
        return getPolling (0);
    }
    /**
     * A decode replaces the list, so an IEPolling obtained before a later decode is no longer part
     * of this message.
     */
    public IEPolling getPolling (int index) {
        int count = 0;

        if ( elements != null) {
            for ( Iterator it= elements.iterator(); it.hasNext();) {
                TlvElement elm = (TlvElement)it.next();
                if ( elm instanceof IEPolling) {
                    if ( count == index) {
                       return ( IEPolling)elm;
                    }
                    count++;
                }
            }
        }
        return null;
    }
   //}}}

   //{{{ getRouteMember
    public IERouteMember getFirstRouteMember () {
        return getRouteMember (0);
    }
    /**
     * For [IERouteMember, IERouteMember, IERouteMember], index 2 returns the last entry once count
     * has reached 2.
     */
    public IERouteMember getRouteMember (int index) {
        int count = 0;

        if ( elements != null) {
            for ( Iterator it= elements.iterator(); it.hasNext();) {
                TlvElement elm = (TlvElement)it.next();
                if ( elm instanceof IERouteMember) {
                    if ( count == index) {
                       return ( IERouteMember)elm;
                    }
                    count++;
                }
            }
        }
        return null;
    }
   //}}}

   //{{{ getControlledDn
    public IEControlledDn getFirstControlledDn () {
        return getControlledDn (0);
    }
    /**
     * Null is returned both for a null list and for no match, so the two cases cannot be told
     * apart from the result.
     */
    public IEControlledDn getControlledDn (int index) {
        int count = 0;

        if ( elements != null) {
            for ( Iterator it= elements.iterator(); it.hasNext();) {
                TlvElement elm = (TlvElement)it.next();
                if ( elm instanceof IEControlledDn) {
                    if ( count == index) {
                       return ( IEControlledDn)elm;
                    }
                    count++;
                }
            }
        }
        return null;
    }
   //}}}

   //{{{ getDnisElement
    public DnisElement getFirstDnisElement () {
        return getDnisElement (0);
    }
    /**
     * Example: for [CallStatus, DnisElement], index 0 skips the CallStatus and returns the
     * DnisElement.
     */
    public DnisElement getDnisElement (int index) {
        int count = 0;

        if ( elements != null) {
            for ( Iterator it= elements.iterator(); it.hasNext();) {
                TlvElement elm = (TlvElement)it.next();
                if ( elm instanceof DnisElement) {
                    if ( count == index) {
                       return ( DnisElement)elm;
                    }
                    count++;
                }
            }
        }
        return null;
    }
   //}}}

   //{{{ getCallStatus
    public CallStatus getFirstCallStatus () {
        return getCallStatus (0);
    }
    /**
     * Only CallStatus entries move the counter. Index 0 returns the first CallStatus wherever it
     * sits.
     */
    public CallStatus getCallStatus (int index) {
        int count = 0;

        if ( elements != null) {
            for ( Iterator it= elements.iterator(); it.hasNext();) {
                TlvElement elm = (TlvElement)it.next();
                if ( elm instanceof CallStatus) {
                    if ( count == index) {
                       return ( CallStatus)elm;
                    }
                    count++;
                }
            }
        }
        return null;
    }
   //}}}

   //{{{ getResource
    public IEResource getFirstResource () {
        return getResource (0);
    }
    /**
     * A list built by the caller may hold IEResource entries in any order, and index follows that
     * order.
     */
    public IEResource getResource (int index) {
        int count = 0;

        if ( elements != null) {
            for ( Iterator it= elements.iterator(); it.hasNext();) {
                TlvElement elm = (TlvElement)it.next();
                if ( elm instanceof IEResource) {
                    if ( count == index) {
                       return ( IEResource)elm;
                    }
                    count++;
                }
            }
        }
        return null;
    }
   //}}}

   //{{{ getExtraFieldsElement
    public ExtraFieldsElement getFirstExtraFieldsElement () {
        return getExtraFieldsElement (0);
    }
    /**
     * If several ExtraFieldsElement entries were decoded, each is kept and reachable by its own
     * index.
     */
    public ExtraFieldsElement getExtraFieldsElement (int index) {
        int count = 0;

        if ( elements != null) {
            for ( Iterator it= elements.iterator(); it.hasNext();) {
                TlvElement elm = (TlvElement)it.next();
                if ( elm instanceof ExtraFieldsElement) {
                    if ( count == index) {
                       return ( ExtraFieldsElement)elm;
                    }
                    count++;
                }
            }
        }
        return null;
    }
   //}}}

   //{{{ getUnknownElements
    public UnknownElements getFirstUnknownElements () {
        return getUnknownElements (0);
    }
    /**
     * Counts UnknownElements entries like any other type, in list order from index 0.
     */
    public UnknownElements getUnknownElements (int index) {
        int count = 0;

        if ( elements != null) {
            for ( Iterator it= elements.iterator(); it.hasNext();) {
                TlvElement elm = (TlvElement)it.next();
                if ( elm instanceof UnknownElements) {
                    if ( count == index) {
                       return ( UnknownElements)elm;
                    }
                    count++;
                }
            }
        }
        return null;
    }
   //}}}

   //{{{ encode
    /**
     * encode this message into a byte array
     *
     * @return the corresponding byte array
     */
    public byte[] encode () {
     //{{{ encode message header
        byte[] retVal = { (byte)0x11 , (byte)0x06, (byte)0x00};
        byte[] payload = new byte[0];
        // Elements follow the header in list order with nothing between them, each adding whatever
        // its encode returns. With no elements the result is just 11 06 00.
        payload = ByteUtil.concat ( new byte[0], encodeElements());
        int length=payload.length + retVal.length;
     //}}}

        retVal = ByteUtil.concat ( ByteUtil.concat ( new byte[0], retVal), payload);
        return retVal;
    }
   //}}}

   //{{{ decode
    /**
     * decode the byte array into this object
     *
     * @param bytes the byte array
     *
     * @return length used by the decoded message
     */
    public int decode (byte[] bytes) {
     //{{{ decode call
        return decodeAt (bytes, 0);
     //}}}
    }
   //}}}

   //{{{ decode
    public int decodeAt (byte[] bytes, int offset) {
        // Returns bytes.length minus the start offset, because the whole remainder after the
        // header belongs to this message. The three header bytes are skipped without being
        // compared to 11 06 00.
        int startOffset = offset;
     //{{{ skip message header, the rest of the array is payload
        offset+=3;
        int headerLength = 3;
        // An array of 10 bytes read from offset 0 gives a 7-byte payload. An array shorter than
        // offset plus 3 makes this negative, and the allocation below then throws
        // NegativeArraySizeException.
        int length = bytes.length - offset;
     //}}}

     //{{{ get payload
        byte[] payload = new byte[length];
        // Element decoding works on this copy, so positions start at 0 at the first element and
        // never reach back into the header.
        for ( int i=0; i < length; i++) {
            payload[i] = bytes[offset++];
        }
     //}}}

        int payloadOffset = 0;
     //{{{ decode contained tlv elements
        payloadOffset += decodeElements ( payload, payloadOffset);
     //}}}


        return offset - startOffset;
    }
   //}}}

   //{{{ encodeElements
    /** encode the containing TlvElements into byte array
     */
    private  byte[] encodeElements () {
     //{{{ encode element as a declared struct type
        if ( elementsSet == false) { return new byte[0];}
        TlvElement le=null;
        byte[] retVal = new byte[0];
        // A null list encodes to nothing, so encode then returns only the three header bytes.
        if ( elements == null) { return retVal;}
        for ( Iterator it = elements.iterator(); it.hasNext();) {
            le = (TlvElement)it.next();
            // The accumulated bytes are copied into a new array on every append. List order is the
            // order on the wire.
            retVal = ByteUtil.concat ( retVal, le.encode());
        }
        return retVal;
     //}}}
    }
   //}}}

   //{{{ decodeElements
    /** create the sub elements
     */
    private int decodeElements (byte[] bytes, int offset) {
        int retVal = 0;
        // Replaces any earlier list, including one given to setElements, so decoding discards
        // previous content.
        elements = new LinkedList();
        elementsSet = true;
        boolean morePlease=true;
        while ( morePlease) {
            // Each element is created at offset plus the bytes consumed so far, and its decodeAt
            // return moves that position on. A null from the factory ends the loop. Bytes left
            // after that point are not decoded but still count in decodeAt's return.
            TlvElement tlve = ElementFactory.createElement ( bytes, offset+retVal);
            if ( tlve == null ) {
                morePlease=false;
            } else {
                retVal += tlve.decodeAt ( bytes, offset+retVal);
                elements.add ( tlve);
            }
        }

        return retVal;
    }
   //}}}

   //{{{ toString
    public String toString () {
        // Fixed label showing the header bytes in hex. dump prints the same text.
        return "SFNReady [11:06"+":00]";
    }
   //}}}


    public String getDescription  () {
        return "";
    }
    /**
     * Ignores its argument and always returns an empty string.
     */
    public static String emptyDescription ( SfnReadyMessage data) {
        return "";
    }

   //{{{ dump it
    public String getLabel () {
        // The leading newline puts the dump on its own line when appended to other text.
        return "\n"+dump ( 0);
    }

    public String dump ( int level) {
       String indent="";
       // Two spaces per level. Elements are dumped at level+1 through their own dump, so the
       // nesting shows as indentation.
       for ( int i=0; i < level; i++) indent += "  ";

        String retVal = indent+"SFNReady [11:06:00]";
        retVal += "\n";
        // Skips the element lines for a null list, so only the header line is printed.
        if ( elementsSet && elements != null) {
            for ( Iterator it = elements.iterator(); it.hasNext();) {
                TlvElement le = (TlvElement)it.next();
                retVal += le.dump ( level+1);
            }
        }
        return retVal;
    }
   //}}}

}
