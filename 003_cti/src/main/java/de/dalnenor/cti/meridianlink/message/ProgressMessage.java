/*
 * Holds an ordered list of TLV elements as a message with the type bytes 08 08 00 and lets callers
 * fetch those elements by type. encode writes the type bytes followed directly by each element's
 * own encoding, with no length byte. For that reason decodeAt treats every byte after the type as
 * part of this message and passes them to decodeMessages, which asks ElementFactory for one
 * element at a time until it gets null. All typed getters walk the same list in insertion order:
 * getXAt(i) returns the i-th element of type X counting from zero, and getX() is getXAt(0).
 */
package de.dalnenor.cti.meridianlink.message;

import java.util.Iterator;
import java.util.LinkedList;

public class ProgressMessage implements MessageConstants,InformationElement {

    /**
     * Raw List whose entries must all be TlvElement, since the getters, encodeMessages and dump
     * cast every entry; it is null until setMessages or a decode fills it.
     */
    private java.util.List messages;
    private boolean messagesLoaded  = false;
    /**
     * Starts true; while messages is still null, encode then writes only the type bytes.
     */
    private boolean messagesPresent = true;

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show up in
     * encode, dump and the getters.
     */
    public void setMessages( java.util.List messages ) {
	this.messages = messages;
	messagesPresent = true;
    }

    public java.util.List getMessages() {
	return messages;
    }

    /**
     * Unlike the typed getters, this has no null check and throws NullPointerException before a
     * list has been set or decoded.
     */
    public java.util.Iterator messageIterator() {
	return messages.iterator();
    }

    /**
     * First IECause in list order, or null when there is none or no list.
     */
    public IECause getIECause() {
        return getIECauseAt( 0 );
    }

    /**
     * Counts only IECause entries: for [CallEvent, IECause, TimeStamp, IECause], index 0 gives the
     * second entry, index 1 the fourth, and index 2 gives null.
     */
    public IECause getIECauseAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                // The cast runs on every entry before the type test, so a non-TlvElement entry
                // anywhere before the match throws ClassCastException.
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof IECause ) {
                    if ( count == index ) return (IECause)element;
                    count++;
                }
            }
        }
        return null;
    }

    public ResultElement getResultElement() {
        return getResultElementAt( 0 );
    }

    /**
     * A negative index never equals count, which starts at 0 and only grows, so it scans the whole
     * list and returns null.
     */
    public ResultElement getResultElementAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof ResultElement ) {
                    if ( count == index ) return (ResultElement)element;
                    count++;
                }
            }
        }
        return null;
    }

    public ThisDeviceDn getThisDeviceDn() {
        return getThisDeviceDnAt( 0 );
    }

    /**
     * Each call rescans from the head of the list, so reading every ThisDeviceDn with index 0, 1,
     * 2 and so on walks the list once per call.
     */
    public ThisDeviceDn getThisDeviceDnAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof ThisDeviceDn ) {
                    if ( count == index ) return (ThisDeviceDn)element;
                    count++;
                }
            }
        }
        return null;
    }

    public OriginationAddr getOriginationAddr() {
        return getOriginationAddrAt( 0 );
    }

    /**
     * Returns the element object held in the list, so changes made to it appear in a later encode
     * or dump.
     */
    public OriginationAddr getOriginationAddrAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof OriginationAddr ) {
                    if ( count == index ) return (OriginationAddr)element;
                    count++;
                }
            }
        }
        return null;
    }

    public DestinationAddr getDestinationAddr() {
        return getDestinationAddrAt( 0 );
    }

    /**
     * With two DestinationAddr entries, indexes 0 and 1 return them in the order they were added
     * or decoded, and index 2 returns null.
     */
    public DestinationAddr getDestinationAddrAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof DestinationAddr ) {
                    if ( count == index ) return (DestinationAddr)element;
                    count++;
                }
            }
        }
        return null;
    }

    public ThisDeviceStatus getThisDeviceStatus() {
        return getThisDeviceStatusAt( 0 );
    }

    /**
     * A null list, as before any set or decode, makes this return null rather than throw.
     */
    public ThisDeviceStatus getThisDeviceStatusAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof ThisDeviceStatus ) {
                    if ( count == index ) return (ThisDeviceStatus)element;
                    count++;
                }
            }
        }
        return null;
    }

    public OtherDeviceDn getOtherDeviceDn() {
        return getOtherDeviceDnAt( 0 );
    }

    /**
     * Entries of other types are skipped without counting: in [TimeStamp, OtherDeviceDn], index 0
     * matches the second entry.
     */
    public OtherDeviceDn getOtherDeviceDnAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof OtherDeviceDn ) {
                    if ( count == index ) return (OtherDeviceDn)element;
                    count++;
                }
            }
        }
        return null;
    }

    public TransferredPartyDN getTransferredPartyDN() {
        return getTransferredPartyDNAt( 0 );
    }

    /**
     * instanceof also matches subclasses of TransferredPartyDN, and those count toward the index
     * too.
     */
    public TransferredPartyDN getTransferredPartyDNAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof TransferredPartyDN ) {
                    if ( count == index ) return (TransferredPartyDN)element;
                    count++;
                }
            }
        }
        return null;
    }

    public IECallID getIECallID() {
        return getIECallIDAt( 0 );
    }

    /**
     * Example: in [IECallID, IECallID], index 1 returns the second entry after count rises from 0
     * to 1.
     */
    public IECallID getIECallIDAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof IECallID ) {
                    if ( count == index ) return (IECallID)element;
                    count++;
                }
            }
        }
        return null;
    }

    public TransferredPartyCallId getTransferredPartyCallId() {
        return getTransferredPartyCallIdAt( 0 );
    }

    /**
     * Returns at the first match whose position equals index, so any later TransferredPartyCallId
     * entries are never examined.
     */
    public TransferredPartyCallId getTransferredPartyCallIdAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof TransferredPartyCallId ) {
                    if ( count == index ) return (TransferredPartyCallId)element;
                    count++;
                }
            }
        }
        return null;
    }

    public ConferencedPartyCallId getConferencedPartyCallId() {
        return getConferencedPartyCallIdAt( 0 );
    }

    /**
     * Empty list: the loop never runs and the result is null, the same as for a missing list.
     */
    public ConferencedPartyCallId getConferencedPartyCallIdAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof ConferencedPartyCallId ) {
                    if ( count == index ) return (ConferencedPartyCallId)element;
                    count++;
                }
            }
        }
        return null;
    }

    public NetworkCallIdElement getNetworkCallIdElement() {
        return getNetworkCallIdElementAt( 0 );
    }

    /**
     * The list is read, never changed, so these lookups leave the encoded form unchanged.
     */
    public NetworkCallIdElement getNetworkCallIdElementAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof NetworkCallIdElement ) {
                    if ( count == index ) return (NetworkCallIdElement)element;
                    count++;
                }
            }
        }
        return null;
    }

    public IENetworkTransferCallID getIENetworkTransferCallID() {
        return getIENetworkTransferCallIDAt( 0 );
    }

    /**
     * Index 0 on a list with no IENetworkTransferCallID returns null after visiting every entry.
     */
    public IENetworkTransferCallID getIENetworkTransferCallIDAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof IENetworkTransferCallID ) {
                    if ( count == index ) return (IENetworkTransferCallID)element;
                    count++;
                }
            }
        }
        return null;
    }

    public TimeStamp getTimeStamp() {
        return getTimeStampAt( 0 );
    }

    /**
     * For [TimeStamp, CallEvent, TimeStamp], index 1 skips the CallEvent and returns the third
     * entry.
     */
    public TimeStamp getTimeStampAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof TimeStamp ) {
                    if ( count == index ) return (TimeStamp)element;
                    count++;
                }
            }
        }
        return null;
    }

    public CallEvent getCallEvent() {
        return getCallEventAt( 0 );
    }

    /**
     * count rises only on a CallEvent, so index 2 needs at least three CallEvent entries to return
     * anything.
     */
    public CallEvent getCallEventAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof CallEvent ) {
                    if ( count == index ) return (CallEvent)element;
                    count++;
                }
            }
        }
        return null;
    }

    public ConnectionStatus getConnectionStatus() {
        return getConnectionStatusAt( 0 );
    }

    /**
     * Duplicates are kept in the list, so the second ConnectionStatus is reached with index 1, not
     * hidden by the first.
     */
    public ConnectionStatus getConnectionStatusAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof ConnectionStatus ) {
                    if ( count == index ) return (ConnectionStatus)element;
                    count++;
                }
            }
        }
        return null;
    }

    public IEOriginationTN getIEOriginationTN() {
        return getIEOriginationTNAt( 0 );
    }

    /**
     * Order follows decoding order, which is the order of the bytes on the wire, so index 0 is the
     * earliest IEOriginationTN in the message.
     */
    public IEOriginationTN getIEOriginationTNAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof IEOriginationTN ) {
                    if ( count == index ) return (IEOriginationTN)element;
                    count++;
                }
            }
        }
        return null;
    }

    public IEDestinationTN getIEDestinationTN() {
        return getIEDestinationTNAt( 0 );
    }

    /**
     * Returns null, not an exception, for an index past the last IEDestinationTN.
     */
    public IEDestinationTN getIEDestinationTNAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof IEDestinationTN ) {
                    if ( count == index ) return (IEDestinationTN)element;
                    count++;
                }
            }
        }
        return null;
    }

    public ThisDeviceTn getThisDeviceTn() {
        return getThisDeviceTnAt( 0 );
    }

    /**
     * Same counting as the other getters: the position among ThisDeviceTn entries, not among all
     * entries.
     */
    public ThisDeviceTn getThisDeviceTnAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof ThisDeviceTn ) {
                    if ( count == index ) return (ThisDeviceTn)element;
                    count++;
                }
            }
        }
        return null;
    }

    public IEOtherDeviceTN getIEOtherDeviceTN() {
        return getIEOtherDeviceTNAt( 0 );
    }

    /**
     * For a list of one IEOtherDeviceTN, only index 0 returns it; every other index gives null.
     */
    public IEOtherDeviceTN getIEOtherDeviceTNAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof IEOtherDeviceTN ) {
                    if ( count == index ) return (IEOtherDeviceTN)element;
                    count++;
                }
            }
        }
        return null;
    }

    public TransferredPartyNumber getTransferredPartyNumber() {
        return getTransferredPartyNumberAt( 0 );
    }

    /**
     * The result is the list's own element, so callers that change it change this message.
     */
    public TransferredPartyNumber getTransferredPartyNumberAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof TransferredPartyNumber ) {
                    if ( count == index ) return (TransferredPartyNumber)element;
                    count++;
                }
            }
        }
        return null;
    }

    public AssociatedDnList getAssociatedDnList() {
        return getAssociatedDnListAt( 0 );
    }

    /**
     * An AssociatedDnList entry is found like any other element; elements decoded inside it are
     * not searched here.
     */
    public AssociatedDnList getAssociatedDnListAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof AssociatedDnList ) {
                    if ( count == index ) return (AssociatedDnList)element;
                    count++;
                }
            }
        }
        return null;
    }

    public IeApplicationProtocol getIeApplicationProtocol() {
        return getIeApplicationProtocolAt( 0 );
    }

    /**
     * Searches only the top level of the list, so an IeApplicationProtocol nested inside another
     * element is not found.
     */
    public IeApplicationProtocol getIeApplicationProtocolAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof IeApplicationProtocol ) {
                    if ( count == index ) return (IeApplicationProtocol)element;
                    count++;
                }
            }
        }
        return null;
    }

    public ApplicationIdElement getApplicationIdElement() {
        return getApplicationIdElementAt( 0 );
    }

    /**
     * For [ApplicationIdElement, CustomerName, ApplicationIdElement], index 1 returns the third
     * entry.
     */
    public ApplicationIdElement getApplicationIdElementAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof ApplicationIdElement ) {
                    if ( count == index ) return (ApplicationIdElement)element;
                    count++;
                }
            }
        }
        return null;
    }

    public IEHostName getIEHostName() {
        return getIEHostNameAt( 0 );
    }

    /**
     * Index 0 returns the first IEHostName even if it is preceded by any number of other entries.
     */
    public IEHostName getIEHostNameAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof IEHostName ) {
                    if ( count == index ) return (IEHostName)element;
                    count++;
                }
            }
        }
        return null;
    }

    public ServiceIdList getServiceIdList() {
        return getServiceIdListAt( 0 );
    }

    /**
     * A list set with setMessages is searched as given, including entries added to it later by the
     * caller.
     */
    public ServiceIdList getServiceIdListAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof ServiceIdList ) {
                    if ( count == index ) return (ServiceIdList)element;
                    count++;
                }
            }
        }
        return null;
    }

    public MachineName getMachineName() {
        return getMachineNameAt( 0 );
    }

    /**
     * Before setMessages or decode, messages is null and this returns null.
     */
    public MachineName getMachineNameAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof MachineName ) {
                    if ( count == index ) return (MachineName)element;
                    count++;
                }
            }
        }
        return null;
    }

    public CustomerName getCustomerName() {
        return getCustomerNameAt( 0 );
    }

    /**
     * When two CustomerName entries are present, getCustomerName() returns only the first; use
     * index 1 for the second.
     */
    public CustomerName getCustomerNameAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof CustomerName ) {
                    if ( count == index ) return (CustomerName)element;
                    count++;
                }
            }
        }
        return null;
    }

    public CallType getCallType() {
        return getCallTypeAt( 0 );
    }

    /**
     * Worked trace: for [CallType, CallType] and index 1, the first match leaves count at 1 and
     * the second match returns.
     */
    public CallType getCallTypeAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof CallType ) {
                    if ( count == index ) return (CallType)element;
                    count++;
                }
            }
        }
        return null;
    }

    public DeviceType getDeviceType() {
        return getDeviceTypeAt( 0 );
    }

    /**
     * Non-matching entries still go through the TlvElement cast, so every list entry must be a
     * TlvElement.
     */
    public DeviceType getDeviceTypeAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof DeviceType ) {
                    if ( count == index ) return (DeviceType)element;
                    count++;
                }
            }
        }
        return null;
    }

    public CallManner getCallManner() {
        return getCallMannerAt( 0 );
    }

    /**
     * Returns null once the scan ends without reaching the requested CallManner position.
     */
    public CallManner getCallMannerAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof CallManner ) {
                    if ( count == index ) return (CallManner)element;
                    count++;
                }
            }
        }
        return null;
    }

    public IEAgentID getIEAgentID() {
        return getIEAgentIDAt( 0 );
    }

    /**
     * Positions are zero-based: the first IEAgentID is index 0, the third is index 2.
     */
    public IEAgentID getIEAgentIDAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof IEAgentID ) {
                    if ( count == index ) return (IEAgentID)element;
                    count++;
                }
            }
        }
        return null;
    }

    public CallForwardDn getCallForwardDn() {
        return getCallForwardDnAt( 0 );
    }

    /**
     * With no CallForwardDn in a list of any length, every index returns null after a full scan.
     */
    public CallForwardDn getCallForwardDnAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof CallForwardDn ) {
                    if ( count == index ) return (CallForwardDn)element;
                    count++;
                }
            }
        }
        return null;
    }

    public DirectoryNumber getDirectoryNumber() {
        return getDirectoryNumberAt( 0 );
    }

    /**
     * The list order is the only ordering used; no sorting or key lookup takes place.
     */
    public DirectoryNumber getDirectoryNumberAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof DirectoryNumber ) {
                    if ( count == index ) return (DirectoryNumber)element;
                    count++;
                }
            }
        }
        return null;
    }

    public PositionIdElement getPositionIdElement() {
        return getPositionIdElementAt( 0 );
    }

    /**
     * For [PositionIdElement] and index 1, count reaches 1 after the only match and the method
     * returns null.
     */
    public PositionIdElement getPositionIdElementAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof PositionIdElement ) {
                    if ( count == index ) return (PositionIdElement)element;
                    count++;
                }
            }
        }
        return null;
    }

    public IETransferredPartyDNIS getIETransferredPartyDNIS() {
        return getIETransferredPartyDNISAt( 0 );
    }

    /**
     * Returns the stored IETransferredPartyDNIS itself, so two calls with the same index return
     * the same object.
     */
    public IETransferredPartyDNIS getIETransferredPartyDNISAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof IETransferredPartyDNIS ) {
                    if ( count == index ) return (IETransferredPartyDNIS)element;
                    count++;
                }
            }
        }
        return null;
    }

    public IEPolling getIEPolling() {
        return getIEPollingAt( 0 );
    }

    /**
     * Index 0 gives the first IEPolling; larger indexes skip that many earlier IEPolling entries.
     */
    public IEPolling getIEPollingAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof IEPolling ) {
                    if ( count == index ) return (IEPolling)element;
                    count++;
                }
            }
        }
        return null;
    }

    public IERouteMember getIERouteMember() {
        return getIERouteMemberAt( 0 );
    }

    /**
     * An IERouteMember later in the list than the requested position is never reached, because the
     * method returns at the match.
     */
    public IERouteMember getIERouteMemberAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof IERouteMember ) {
                    if ( count == index ) return (IERouteMember)element;
                    count++;
                }
            }
        }
        return null;
    }

    public IEControlledDn getIEControlledDn() {
        return getIEControlledDnAt( 0 );
    }

    /**
     * For [IEControlledDn, TimeStamp, IEControlledDn] index 1 gives the third entry; index 2 gives
     * null.
     */
    public IEControlledDn getIEControlledDnAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof IEControlledDn ) {
                    if ( count == index ) return (IEControlledDn)element;
                    count++;
                }
            }
        }
        return null;
    }

    public DnisElement getDnisElement() {
        return getDnisElementAt( 0 );
    }

    /**
     * Other entry types between DnisElement entries do not shift the index.
     */
    public DnisElement getDnisElementAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof DnisElement ) {
                    if ( count == index ) return (DnisElement)element;
                    count++;
                }
            }
        }
        return null;
    }

    public CallStatus getCallStatus() {
        return getCallStatusAt( 0 );
    }

    /**
     * A list rebuilt by decodeMessages replaces the one searched before, so results reflect the
     * latest decode.
     */
    public CallStatus getCallStatusAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof CallStatus ) {
                    if ( count == index ) return (CallStatus)element;
                    count++;
                }
            }
        }
        return null;
    }

    public IEResource getIEResource() {
        return getIEResourceAt( 0 );
    }

    /**
     * Scans in list order; for an empty list or no list the result is null.
     */
    public IEResource getIEResourceAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof IEResource ) {
                    if ( count == index ) return (IEResource)element;
                    count++;
                }
            }
        }
        return null;
    }

    public ExtraFieldsElement getExtraFieldsElement() {
        return getExtraFieldsElementAt( 0 );
    }

    /**
     * Counting restarts at zero on each call, so results do not depend on earlier lookups.
     */
    public ExtraFieldsElement getExtraFieldsElementAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof ExtraFieldsElement ) {
                    if ( count == index ) return (ExtraFieldsElement)element;
                    count++;
                }
            }
        }
        return null;
    }

    public UnknownElements getUnknownElements() {
        return getUnknownElementsAt( 0 );
    }

    /**
     * Found by type like every other entry: index 0 returns the first UnknownElements in the list
     * or null.
     */
    public UnknownElements getUnknownElementsAt( int index ) {
        int count = 0;
        if ( messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                if ( element instanceof UnknownElements ) {
                    if ( count == index ) return (UnknownElements)element;
                    count++;
                }
            }
        }
        return null;
    }

    /**
    byte[] encode()
    **/

    public byte[] encode() {
        // Type bytes lead the message; decodeAt skips three bytes without checking their values.
        byte[] messageType = new byte[] { (byte)0x08, (byte)0x08, 0 };
        // Element encodings are joined in list order, which decodeMessages restores on reading.
        byte[] remainder = ByteUtil.concat( new byte[0], encodeMessages() );
        // no length byte: the message type is directly followed by the elements
        byte[] totalData = new byte[0];
        totalData        = ByteUtil.concat( totalData, messageType );
        totalData        = ByteUtil.concat( totalData, remainder );
        return totalData;
    }

    /**
    int decode( byte[] data )

    byte[] data - the TLV data to decode

    Returns the number of bytes decoded
    **/

    public int decode( byte[] data ) {
        return decodeAt( data, 0 );
    }

    /**
    int decodeAt( byte[] data, int index )

    byte[] data - the TLV data to decode
    int    index - offset to start decoding from

    Returns the number of bytes decoded
    **/

    public int decodeAt( byte[] data, int index ) {
        int oldIndex = index;
        // skip the three message type bytes; everything after them belongs to this message
        index++; index++; index++;
        // Takes every byte after the type; count is 0 when index+3 is at or past the end, and the
        // method then still returns 3.
        int count = Math.max( 0, data.length - index );
        byte[] raw = new byte[count];
        for ( int i = 0; i < count; i++ ) {
            raw[i] = data[index];
            index++;
        }
        int offset = 0;
        // The return value counts every copied byte, not what decodeMessages consumed, so trailing
        // bytes that the factory did not turn into elements are still reported as decoded.
        offset += decodeMessages( raw, offset );
        return index - oldIndex;
    }

    private byte[] encodeMessages() {
        if ( !messagesPresent ) return new byte[0];
        byte[] totalData = new byte[0];
        // A null list encodes as no elements, leaving only the three type bytes.
        if ( messages == null ) return totalData;
        Iterator iterator = messages.iterator();
        while( iterator.hasNext() ) {
        TlvElement element = (TlvElement)iterator.next();
            totalData = ByteUtil.concat( totalData, element.encode() );
        }
        return totalData;
    }

    private int decodeMessages( byte[] data, int index ) {
        int offset    = 0;
        // Replaces any earlier list, so decoding into an instance drops elements set before.
        messages  = new LinkedList();
        messagesPresent = true;
        boolean loop  = true;
        while( loop ) {
            // The loop stops only when ElementFactory.createElement returns null, so each
            // element's decodeAt must consume at least one byte or the same offset is read again.
            TlvElement element = ElementFactory.createElement( data, index + offset );
            if ( element != null ) {
                // Example: elements of 4 and 6 bytes move offset to 4 and then 10, and 10 is
                // returned.
                offset += element.decodeAt( data, index + offset );
                messages.add( element );
            }
            else loop = false;
        }
        return offset;
    }

    public String toString() {
        return "Progress [08:08:00]";
    }

    public String getDescription() { return ""; }
    /**
     * A leading newline, then dump(0): the header line unindented and each element one level in.
     */
    public String getLabel() { return new StringBuffer().append( "\n" ).append( dump( 0 ) ).toString(); }

    /**
     * Each level is two spaces; elements are dumped at n+1, so their own nested content indents
     * further still.
     */
    public String dump( int n ) {
        StringBuffer indent = new StringBuffer();
        for ( int i = 0; i < n; i++ ) indent.append( "  " ); 
        StringBuffer s = new StringBuffer();
        s.append( indent );
        s.append( "Progress [08:08:00]" );
        s.append( "\n" );
        // Checks for null here, unlike messageIterator, so dumping an instance with no list prints
        // only the header line.
        if ( messagesPresent && messages != null ) {
            Iterator iterator = messages.iterator();
            while( iterator.hasNext() ) {
                TlvElement element = (TlvElement)iterator.next();
                s.append( element.dump( n + 1 ) );
            }
        }
        return s.toString();
    }

    public static String describe( ProgressMessage message ) {
        StringBuffer sb = new StringBuffer();
        return sb.toString();
    }
}
