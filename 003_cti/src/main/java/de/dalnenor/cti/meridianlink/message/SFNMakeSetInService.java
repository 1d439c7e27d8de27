/*
 * Holds a message that starts with the fixed three-byte header shown by toString as 11:04:00 and
 * carries a variable list of TLV elements. decodeAt skips the header, copies the remaining bytes
 * and has decodeParts ask ElementFactory for one element after another until it returns null,
 * appending each decoded element to a new LinkedList. encode writes the header and then each
 * part's own encoding in list order, so the byte order follows the list order. The typed getters
 * all scan that same list for the n-th element of one class and return null when the list is null
 * or holds too few matches.
 */
package de.dalnenor.cti.meridianlink.message;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SFNMakeSetInService implements MessageConstants, InformationElement {

    /**
     * Raw list whose entries every getter, encodeParts and dump cast to TlvElement, so any other
     * object placed in it through setParts makes those loops throw ClassCastException.
     */
    private List parts;
    private boolean changed = false, valid = true;

    /**
     * Keeps the caller's list object itself, so later changes the caller makes to it show up in
     * encode, dump and every getter.
     */
    public void setParts(List parts) {
        this.parts = parts;
        valid = true;
    }

    public List getParts() {
        return parts;
    }

    /**
     * Unlike the getters, this does not check parts for null, so it needs setParts or a decode to
     * have run first.
     */
    public Iterator iterator() {
        return parts.iterator();
    }

    /**
     * Position 0, so the first IECause in list order, or null when there is none.
     */
    public IECause getCause() {
        return getCauseAt(0);
    }

    /**
     * Counts only elements of the requested class, so _position is an index among those matches,
     * not in the whole list; with parts [ThisDeviceDn, IECause, CallEvent, IECause], position 1
     * skips the first cause and returns the fourth entry, while position 2 returns null.
     */
    public IECause getCauseAt(int _position) {
        int i = 0;

        if (parts != null) {
            for (Iterator it = parts.iterator(); it.hasNext();) {
                TlvElement el = (TlvElement) it.next();

                if (el instanceof IECause) {
                    if (i == _position) {
                        return (IECause) el;
                    }

                    i++;
                }
            }
        }

        return null;
    }

    public ResultElement getResultElement() {
        return getResultElementAt(0);
    }

    /**
     * Returns the entry held in the list, not a copy, so changing the returned ResultElement
     * changes what encode writes next.
     */
    public ResultElement getResultElementAt(int _position) {
        int i = 0;

        if (parts != null) {
            for (Iterator it = parts.iterator(); it.hasNext();) {
                TlvElement el = (TlvElement) it.next();

                if (el instanceof ResultElement) {
                    if (i == _position) {
                        return (ResultElement) el;
                    }

                    i++;
                }
            }
        }

        return null;
    }

    /**
     * A null result means either that no list has been set or decoded yet or that it holds no
     * ThisDeviceDn.
     */
    public ThisDeviceDn getThisDeviceDn() {
        return getThisDeviceDnAt(0);
    }

    /**
     * The scan stops at the match at the wanted position, so later entries are never read; with
     * that match at the head of a 30-element list, only one entry is examined.
     */
    public ThisDeviceDn getThisDeviceDnAt(int _position) {
        int i = 0;

        if (parts != null) {
            for (Iterator it = parts.iterator(); it.hasNext();) {
                TlvElement el = (TlvElement) it.next();

                if (el instanceof ThisDeviceDn) {
                    if (i == _position) {
                        return (ThisDeviceDn) el;
                    }

                    i++;
                }
            }
        }

        return null;
    }

    public OriginationAddr getOriginationAddr() {
        return getOriginationAddrAt(0);
    }

    /**
     * To visit every OriginationAddr, call with positions 0, 1, 2 and so on until null comes back;
     * each call restarts the scan from the head of the list.
     */
    public OriginationAddr getOriginationAddrAt(int _position) {
        int i = 0;

        if (parts != null) {
            for (Iterator it = parts.iterator(); it.hasNext();) {
                TlvElement el = (TlvElement) it.next();

                if (el instanceof OriginationAddr) {
                    if (i == _position) {
                        return (OriginationAddr) el;
                    }

                    i++;
                }
            }
        }

        return null;
    }

    public DestinationAddr getDestinationAddr() {
        return getDestinationAddrAt(0);
    }

    /**
     * Entries of other classes do not move the counter, so with [OriginationAddr, DestinationAddr,
     * OriginationAddr, DestinationAddr], position 1 returns the fourth entry.
     */
    public DestinationAddr getDestinationAddrAt(int _position) {
        int i = 0;

        if (parts != null) {
            for (Iterator it = parts.iterator(); it.hasNext();) {
                TlvElement el = (TlvElement) it.next();

                if (el instanceof DestinationAddr) {
                    if (i == _position) {
                        return (DestinationAddr) el;
                    }

                    i++;
                }
            }
        }

        return null;
    }

    public ThisDeviceStatus getThisDeviceStatus() {
        return getThisDeviceStatusAt(0);
    }

    /**
     * A null parts list gives null rather than an exception, so this can be called before any
     * decode or setParts.
     */
    public ThisDeviceStatus getThisDeviceStatusAt(int _position) {
        int i = 0;

        if (parts != null) {
            for (Iterator it = parts.iterator(); it.hasNext();) {
                TlvElement el = (TlvElement) it.next();

                if (el instanceof ThisDeviceStatus) {
                    if (i == _position) {
                        return (ThisDeviceStatus) el;
                    }

                    i++;
                }
            }
        }

        return null;
    }

    public OtherDeviceDn getOtherDeviceDn() {
        return getOtherDeviceDnAt(0);
    }

    /**
     * instanceof also accepts subclasses of OtherDeviceDn, so a subclass instance is counted here
     * as well as by any getter for its own class.
     */
    public OtherDeviceDn getOtherDeviceDnAt(int _position) {
        int i = 0;

        if (parts != null) {
            for (Iterator it = parts.iterator(); it.hasNext();) {
                TlvElement el = (TlvElement) it.next();

                if (el instanceof OtherDeviceDn) {
                    if (i == _position) {
                        return (OtherDeviceDn) el;
                    }

                    i++;
                }
            }
        }

        return null;
    }

    public TransferredPartyDN getTransferredPartyDn() {
        return getTransferredPartyDnAt(0);
    }

    /**
     * Each entry is cast to TlvElement before the class test, so a foreign object ahead of the
     * first match throws ClassCastException instead of letting the scan go on.
     */
    public TransferredPartyDN getTransferredPartyDnAt(int _position) {
        int i = 0;

        if (parts != null) {
            for (Iterator it = parts.iterator(); it.hasNext();) {
                TlvElement el = (TlvElement) it.next();

                if (el instanceof TransferredPartyDN) {
                    if (i == _position) {
                        return (TransferredPartyDN) el;
                    }

                    i++;
                }
            }
        }

        return null;
    }

    public IECallID getCallId() {
        return getCallIdAt(0);
    }

    /**
     * On an empty list the loop body never runs, and every position gives null.
     */
    public IECallID getCallIdAt(int _position) {
        int i = 0;

        if (parts != null) {
            for (Iterator it = parts.iterator(); it.hasNext();) {
                TlvElement el = (TlvElement) it.next();

                if (el instanceof IECallID) {
                    if (i == _position) {
                        return (IECallID) el;
                    }

                    i++;
                }
            }
        }

        return null;
    }

    public TransferredPartyCallId getTransferredPartyCallId() {
        return getTransferredPartyCallIdAt(0);
    }

    /**
     * Negative positions never equal the counter, which starts at 0, so they always yield null.
     */
    public TransferredPartyCallId getTransferredPartyCallIdAt(int _position) {
        int i = 0;

        if (parts != null) {
            for (Iterator it = parts.iterator(); it.hasNext();) {
                TlvElement el = (TlvElement) it.next();

                if (el instanceof TransferredPartyCallId) {
                    if (i == _position) {
                        return (TransferredPartyCallId) el;
                    }

                    i++;
                }
            }
        }

        return null;
    }

    public ConferencedPartyCallId getConferencedPartyCallId() {
        return getConferencedPartyCallIdAt(0);
    }

    /**
     * Positions count from 0, so the third ConferencedPartyCallId in the list is position 2.
     */
    public ConferencedPartyCallId getConferencedPartyCallIdAt(int _position) {
        int i = 0;

        if (parts != null) {
            for (Iterator it = parts.iterator(); it.hasNext();) {
                TlvElement el = (TlvElement) it.next();

                if (el instanceof ConferencedPartyCallId) {
                    if (i == _position) {
                        return (ConferencedPartyCallId) el;
                    }

                    i++;
                }
            }
        }

        return null;
    }

    public NetworkCallIdElement getNetworkCallIdElement() {
        return getNetworkCallIdElementAt(0);
    }

    /**
     * Matching depends only on each entry's runtime class; the order counted is the order in which
     * decodeParts appended the entries or setParts supplied them.
     */
    public NetworkCallIdElement getNetworkCallIdElementAt(int _position) {
        int i = 0;

        if (parts != null) {
            for (Iterator it = parts.iterator(); it.hasNext();) {
                TlvElement el = (TlvElement) it.next();

                if (el instanceof NetworkCallIdElement) {
                    if (i == _position) {
                        return (NetworkCallIdElement) el;
                    }

                    i++;
                }
            }
        }

        return null;
    }

    public IENetworkTransferCallID getNetworkTransferCallId() {
        return getNetworkTransferCallIdAt(0);
    }

    /**
     * Positions beyond the number of matches fall through the loop and give null, e.g. position 3
     * when the list holds two IENetworkTransferCallID entries.
     */
    public IENetworkTransferCallID getNetworkTransferCallIdAt(int _position) {
        int i = 0;

        if (parts != null) {
            for (Iterator it = parts.iterator(); it.hasNext();) {
                TlvElement el = (TlvElement) it.next();

                if (el instanceof IENetworkTransferCallID) {
                    if (i == _position) {
                        return (IENetworkTransferCallID) el;
                    }

                    i++;
                }
            }
        }

        return null;
    }

    public TimeStamp getTimeStamp() {
        return getTimeStampAt(0);
    }

    /**
     * A decoded list keeps the order in which elements appear in the bytes, so position 0 is the
     * TimeStamp nearest the start of the body.
     */
    public TimeStamp getTimeStampAt(int _position) {
        int i = 0;

        if (parts != null) {
            for (Iterator it = parts.iterator(); it.hasNext();) {
                TlvElement el = (TlvElement) it.next();

                if (el instanceof TimeStamp) {
                    if (i == _position) {
                        return (TimeStamp) el;
                    }

                    i++;
                }
            }
        }

        return null;
    }

    public CallEvent getCallEvent() {
        return getCallEventAt(0);
    }

    /**
     * Returns the list's own CallEvent object; putting a different one in place means building a
     * new list and passing it to setParts.
     */
    public CallEvent getCallEventAt(int _position) {
        int i = 0;

        if (parts != null) {
            for (Iterator it = parts.iterator(); it.hasNext();) {
                TlvElement el = (TlvElement) it.next();

                if (el instanceof CallEvent) {
                    if (i == _position) {
                        return (CallEvent) el;
                    }

                    i++;
                }
            }
        }

        return null;
    }

    public ConnectionStatus getConnectionStatus() {
        return getConnectionStatusAt(0);
    }

    /**
     * The counter i grows only for ConnectionStatus entries that come before the requested
     * position.
     */
    public ConnectionStatus getConnectionStatusAt(int _position) {
        int i = 0;

        if (parts != null) {
            for (Iterator it = parts.iterator(); it.hasNext();) {
                TlvElement el = (TlvElement) it.next();

                if (el instanceof ConnectionStatus) {
                    if (i == _position) {
                        return (ConnectionStatus) el;
                    }

                    i++;
                }
            }
        }

        return null;
    }

    public IEOriginationTN getOriginationTn() {
        return getOriginationTnAt(0);
    }

    /**
     * A list built by the caller and passed to setParts is searched exactly like a decoded one.
     */
    public IEOriginationTN getOriginationTnAt(int _position) {
        int i = 0;

        if (parts != null) {
            for (Iterator it = parts.iterator(); it.hasNext();) {
                TlvElement el = (TlvElement) it.next();

                if (el instanceof IEOriginationTN) {
                    if (i == _position) {
                        return (IEOriginationTN) el;
                    }

                    i++;
                }
            }
        }

        return null;
    }

    public IEDestinationTN getDestinationTn() {
        return getDestinationTnAt(0);
    }

    /**
     * With [IEDestinationTN, ThisDeviceTn, IEDestinationTN], position 0 returns the first entry
     * after one comparison, and position 1 returns the third after three.
     */
    public IEDestinationTN getDestinationTnAt(int _position) {
        int i = 0;

        if (parts != null) {
            for (Iterator it = parts.iterator(); it.hasNext();) {
                TlvElement el = (TlvElement) it.next();

                if (el instanceof IEDestinationTN) {
                    if (i == _position) {
                        return (IEDestinationTN) el;
                    }

                    i++;
                }
            }
        }

        return null;
    }

    public ThisDeviceTn getThisDeviceTn() {
        return getThisDeviceTnAt(0);
    }

    /**
     * The method keeps no index or cache between calls, so each call costs a walk over the list up
     * to the match or its end.
     */
    public ThisDeviceTn getThisDeviceTnAt(int _position) {
        int i = 0;

        if (parts != null) {
            for (Iterator it = parts.iterator(); it.hasNext();) {
                TlvElement el = (TlvElement) it.next();

                if (el instanceof ThisDeviceTn) {
                    if (i == _position) {
                        return (ThisDeviceTn) el;
                    }

                    i++;
                }
            }
        }

        return null;
    }

    public IEOtherDeviceTN getOtherDeviceTn() {
        return getOtherDeviceTnAt(0);
    }

    /**
     * Only entries that are IEOtherDeviceTN instances are counted; entries of any other class are
     * passed over without a cast to the target type.
     */
    public IEOtherDeviceTN getOtherDeviceTnAt(int _position) {
        int i = 0;

        if (parts != null) {
            for (Iterator it = parts.iterator(); it.hasNext();) {
                TlvElement el = (TlvElement) it.next();

                if (el instanceof IEOtherDeviceTN) {
                    if (i == _position) {
                        return (IEOtherDeviceTN) el;
                    }

                    i++;
                }
            }
        }

        return null;
    }

    public TransferredPartyNumber getTransferredPartyNumber() {
        return getTransferredPartyNumberAt(0);
    }

    /**
     * If the list holds no TransferredPartyNumber, every entry is tested once and the method falls
     * through to null.
     */
    public TransferredPartyNumber getTransferredPartyNumberAt(int _position) {
        int i = 0;

        if (parts != null) {
            for (Iterator it = parts.iterator(); it.hasNext();) {
                TlvElement el = (TlvElement) it.next();

                if (el instanceof TransferredPartyNumber) {
                    if (i == _position) {
                        return (TransferredPartyNumber) el;
                    }

                    i++;
                }
            }
        }

        return null;
    }

    public AssociatedDnList getAssociatedDnList() {
        return getAssociatedDnListAt(0);
    }

    /**
     * Returns the AssociatedDnList element as a whole; this method does not look inside it.
     */
    public AssociatedDnList getAssociatedDnListAt(int _position) {
        int i = 0;

        if (parts != null) {
            for (Iterator it = parts.iterator(); it.hasNext();) {
                TlvElement el = (TlvElement) it.next();

                if (el instanceof AssociatedDnList) {
                    if (i == _position) {
                        return (AssociatedDnList) el;
                    }

                    i++;
                }
            }
        }

        return null;
    }

    public IeApplicationProtocol getApplicationProtocol() {

        return getApplicationProtocolAt(0);
    }

    /**
     * Same scan for IeApplicationProtocol entries, returning the one at the given count among
     * them, or null.
     */
    public IeApplicationProtocol getApplicationProtocolAt(int _position) {
        int i = 0;

        if (parts != null) {
            for (Iterator it = parts.iterator(); it.hasNext();) {
                TlvElement el = (TlvElement) it.next();

                if (el instanceof IeApplicationProtocol) {
                    if (i == _position) {
                        return (IeApplicationProtocol) el;
                    }

                    i++;
                }
            }
        }

        return null;
    }

    public ApplicationIdElement getApplicationIdElement() {
        return getApplicationIdElementAt(0);
    }

    /**
     * When two ApplicationIdElement entries are present, getApplicationIdElement returns only the
     * first; the second needs position 1.
     */
    public ApplicationIdElement getApplicationIdElementAt(int _position) {
        int i = 0;

        if (parts != null) {
            for (Iterator it = parts.iterator(); it.hasNext();) {
                TlvElement el = (TlvElement) it.next();

                if (el instanceof ApplicationIdElement) {
                    if (i == _position) {
                        return (ApplicationIdElement) el;
                    }

                    i++;
                }
            }
        }

        return null;
    }

    public IEHostName getHostName() {
        return getHostNameAt(0);
    }

    /**
     * For a list of five entries where only the last is an IEHostName, position 0 returns it after
     * five comparisons.
     */
    public IEHostName getHostNameAt(int _position) {
        int i = 0;

        if (parts != null) {
            for (Iterator it = parts.iterator(); it.hasNext();) {
                TlvElement el = (TlvElement) it.next();

                if (el instanceof IEHostName) {
                    if (i == _position) {
                        return (IEHostName) el;
                    }

                    i++;
                }
            }
        }

        return null;
    }

    public ServiceIdList getServiceIdList() {
        return getServiceIdListAt(0);
    }

    /**
     * The ServiceIdList is returned as one element; a list holding two of them needs positions 0
     * and 1 to reach both.
     */
    public ServiceIdList getServiceIdListAt(int _position) {
        int i = 0;

        if (parts != null) {
            for (Iterator it = parts.iterator(); it.hasNext();) {
                TlvElement el = (TlvElement) it.next();

                if (el instanceof ServiceIdList) {
                    if (i == _position) {
                        return (ServiceIdList) el;
                    }

                    i++;
                }
            }
        }

        return null;
    }

    public MachineName getMachineName() {
        return getMachineNameAt(0);
    }

    /**
     * Elements are compared by class alone, so two MachineName entries with equal content still
     * count as positions 0 and 1.
     */
    public MachineName getMachineNameAt(int _position) {
        int i = 0;

        if (parts != null) {
            for (Iterator it = parts.iterator(); it.hasNext();) {
                TlvElement el = (TlvElement) it.next();

                if (el instanceof MachineName) {
                    if (i == _position) {
                        return (MachineName) el;
                    }

                    i++;
                }
            }
        }

        return null;
    }

    public CustomerName getCustomerName() {
        return getCustomerNameAt(0);
    }

    /**
     * Positions among CustomerName entries stay the same when elements of other classes are added
     * or removed from the list.
     */
    public CustomerName getCustomerNameAt(int _position) {
        int i = 0;

        if (parts != null) {
            for (Iterator it = parts.iterator(); it.hasNext();) {
                TlvElement el = (TlvElement) it.next();

                if (el instanceof CustomerName) {
                    if (i == _position) {
                        return (CustomerName) el;
                    }

                    i++;
                }
            }
        }

        return null;
    }

    public CallType getCallType() {
        return getCallTypeAt(0);
    }

    /**
     * Returns null rather than throwing for any position the list cannot satisfy, so callers must
     * check for null before use.
     */
    public CallType getCallTypeAt(int _position) {
        int i = 0;

        if (parts != null) {
            for (Iterator it = parts.iterator(); it.hasNext();) {
                TlvElement el = (TlvElement) it.next();

                if (el instanceof CallType) {
                    if (i == _position) {
                        return (CallType) el;
                    }

                    i++;
                }
            }
        }

        return null;
    }

    public DeviceType getDeviceType() {
        return getDeviceTypeAt(0);
    }

    /**
     * With [DeviceType, CallType, DeviceType, DeviceType], positions 0, 1 and 2 give the first,
     * third and fourth entries.
     */
    public DeviceType getDeviceTypeAt(int _position) {
        int i = 0;

        if (parts != null) {
            for (Iterator it = parts.iterator(); it.hasNext();) {
                TlvElement el = (TlvElement) it.next();

                if (el instanceof DeviceType) {
                    if (i == _position) {
                        return (DeviceType) el;
                    }

                    i++;
                }
            }
        }

        return null;
    }

    public CallManner getCallManner() {
        return getCallMannerAt(0);
    }

    /**
     * The counter is local to each call, so concurrent lookups of different positions do not
     * interfere through shared state here.
     */
    public CallManner getCallMannerAt(int _position) {
        int i = 0;

        if (parts != null) {
            for (Iterator it = parts.iterator(); it.hasNext();) {
                TlvElement el = (TlvElement) it.next();

                if (el instanceof CallManner) {
                    if (i == _position) {
                        return (CallManner) el;
                    }

                    i++;
                }
            }
        }

        return null;
    }

    public IEAgentID getAgentId() {
        return getAgentIdAt(0);
    }

    /**
     * The returned IEAgentID is the same object that encode would write, so edits to it are seen
     * by the next encode and dump.
     */
    public IEAgentID getAgentIdAt(int _position) {
        int i = 0;

        if (parts != null) {
            for (Iterator it = parts.iterator(); it.hasNext();) {
                TlvElement el = (TlvElement) it.next();

                if (el instanceof IEAgentID) {
                    if (i == _position) {
                        return (IEAgentID) el;
                    }

                    i++;
                }
            }
        }

        return null;
    }

    public CallForwardDn getCallForwardDn() {
        return getCallForwardDnAt(0);
    }

    /**
     * A list that begins with several CallForwardDn entries returns them in that order for
     * positions 0, 1, 2.
     */
    public CallForwardDn getCallForwardDnAt(int _position) {
        int i = 0;

        if (parts != null) {
            for (Iterator it = parts.iterator(); it.hasNext();) {
                TlvElement el = (TlvElement) it.next();

                if (el instanceof CallForwardDn) {
                    if (i == _position) {
                        return (CallForwardDn) el;
                    }

                    i++;
                }
            }
        }

        return null;
    }

    public DirectoryNumber getDirectoryNumber() {
        return getDirectoryNumberAt(0);
    }

    /**
     * Position 0 here is the first DirectoryNumber, even when elements of other classes come
     * before it.
     */
    public DirectoryNumber getDirectoryNumberAt(int _position) {
        int i = 0;

        if (parts != null) {
            for (Iterator it = parts.iterator(); it.hasNext();) {
                TlvElement el = (TlvElement) it.next();

                if (el instanceof DirectoryNumber) {
                    if (i == _position) {
                        return (DirectoryNumber) el;
                    }

                    i++;
                }
            }
        }

        return null;
    }

    public PositionIdElement getPositionIdElement() {
        return getPositionIdElementAt(0);
    }

    /**
     * If setParts was given a list that later gains a PositionIdElement, this finds it on the next
     * call, since the caller's list is used directly.
     */
    public PositionIdElement getPositionIdElementAt(int _position) {
        int i = 0;

        if (parts != null) {
            for (Iterator it = parts.iterator(); it.hasNext();) {
                TlvElement el = (TlvElement) it.next();

                if (el instanceof PositionIdElement) {
                    if (i == _position) {
                        return (PositionIdElement) el;
                    }

                    i++;
                }
            }
        }

        return null;
    }

    public IETransferredPartyDNIS getTransferredPartyDnis() {
        return getTransferredPartyDnisAt(0);
    }

    /**
     * Scans for IETransferredPartyDNIS entries only; position 1 needs at least two of them in the
     * list to return non-null.
     */
    public IETransferredPartyDNIS getTransferredPartyDnisAt(int _position) {
        int i = 0;

        if (parts != null) {
            for (Iterator it = parts.iterator(); it.hasNext();) {
                TlvElement el = (TlvElement) it.next();

                if (el instanceof IETransferredPartyDNIS) {
                    if (i == _position) {
                        return (IETransferredPartyDNIS) el;
                    }

                    i++;
                }
            }
        }

        return null;
    }

    public IEPolling getPolling() {
        return getPollingAt(0);
    }

    /**
     * Like the other lookups, a never-set parts list returns null immediately, without iterating.
     */
    public IEPolling getPollingAt(int _position) {
        int i = 0;

        if (parts != null) {
            for (Iterator it = parts.iterator(); it.hasNext();) {
                TlvElement el = (TlvElement) it.next();

                if (el instanceof IEPolling) {
                    if (i == _position) {
                        return (IEPolling) el;
                    }

                    i++;
                }
            }
        }

        return null;
    }

    public IERouteMember getRouteMember() {
        return getRouteMemberAt(0);
    }

    /**
     * With a single IERouteMember in the list, only position 0 returns it and any higher position
     * returns null.
     */
    public IERouteMember getRouteMemberAt(int _position) {
        int i = 0;

        if (parts != null) {
            for (Iterator it = parts.iterator(); it.hasNext();) {
                TlvElement el = (TlvElement) it.next();

                if (el instanceof IERouteMember) {
                    if (i == _position) {
                        return (IERouteMember) el;
                    }

                    i++;
                }
            }
        }

        return null;
    }

    public IEControlledDn getControlledDn() {

        return getControlledDnAt(0);
    }

    /**
     * Same class-filtered count for IEControlledDn entries; entries of other classes before the
     * match are read and skipped.
     */
    public IEControlledDn getControlledDnAt(int _position) {
        int i = 0;

        if (parts != null) {
            for (Iterator it = parts.iterator(); it.hasNext();) {
                TlvElement el = (TlvElement) it.next();

                if (el instanceof IEControlledDn) {
                    if (i == _position) {
                        return (IEControlledDn) el;
                    }

                    i++;
                }
            }
        }

        return null;
    }

    public DnisElement getDnisElement() {
        return getDnisElementAt(0);
    }

    /**
     * Returns the first DnisElement for position 0, or the one after n earlier DnisElement entries
     * for position n.
     */
    public DnisElement getDnisElementAt(int _position) {
        int i = 0;

        if (parts != null) {
            for (Iterator it = parts.iterator(); it.hasNext();) {
                TlvElement el = (TlvElement) it.next();

                if (el instanceof DnisElement) {
                    if (i == _position) {
                        return (DnisElement) el;
                    }

                    i++;
                }
            }
        }

        return null;
    }

    public CallStatus getCallStatus() {
        return getCallStatusAt(0);
    }

    /**
     * A CallStatus found at position 0 ends the search at once, however long the rest of the list
     * is.
     */
    public CallStatus getCallStatusAt(int _position) {
        int i = 0;

        if (parts != null) {
            for (Iterator it = parts.iterator(); it.hasNext();) {
                TlvElement el = (TlvElement) it.next();

                if (el instanceof CallStatus) {
                    if (i == _position) {
                        return (CallStatus) el;
                    }

                    i++;
                }
            }
        }

        return null;
    }

    public IEResource getResource() {
        return getResourceAt(0);
    }

    /**
     * Positions are zero-based among IEResource entries, so a list with three of them accepts
     * positions 0 to 2.
     */
    public IEResource getResourceAt(int _position) {
        int i = 0;

        if (parts != null) {
            for (Iterator it = parts.iterator(); it.hasNext();) {
                TlvElement el = (TlvElement) it.next();

                if (el instanceof IEResource) {
                    if (i == _position) {
                        return (IEResource) el;
                    }

                    i++;
                }
            }
        }

        return null;
    }

    public ExtraFieldsElement getExtraFieldsElement() {
        return getExtraFieldsElementAt(0);
    }

    /**
     * Returns the ExtraFieldsElement object stored in parts itself, so changes to it are written
     * by the next encode.
     */
    public ExtraFieldsElement getExtraFieldsElementAt(int _position) {
        int i = 0;

        if (parts != null) {
            for (Iterator it = parts.iterator(); it.hasNext();) {
                TlvElement el = (TlvElement) it.next();

                if (el instanceof ExtraFieldsElement) {
                    if (i == _position) {
                        return (ExtraFieldsElement) el;
                    }

                    i++;
                }
            }
        }

        return null;
    }

    public UnknownElements getUnknownElements() {
        return getUnknownElementsAt(0);
    }

    /**
     * An UnknownElements entry is found like any other class, by its position among entries of
     * that class in list order.
     */
    public UnknownElements getUnknownElementsAt(int _position) {
        int i = 0;

        if (parts != null) {
            for (Iterator it = parts.iterator(); it.hasNext();) {
                TlvElement el = (TlvElement) it.next();

                if (el instanceof UnknownElements) {
                    if (i == _position) {
                        return (UnknownElements) el;
                    }

                    i++;
                }
            }
        }

        return null;
    }

    @Override
    public byte[] encode() {
        // The same three header bytes that toString and dump show.
        byte[] data = new byte[]{ (byte) 0x11, (byte) 0x04, (byte) 0x00};
        byte[] newData = new byte[0];

        // Parts are encoded in list order; a null parts list yields just the three header bytes.
        newData = ByteUtil.concat(newData, encodeParts());
        int length = newData.length + data.length;

        // Message id header followed by the encoded parts
        return ByteUtil.concat(ByteUtil.concat(new byte[0], data), newData);
    }

    @Override
    public int decode(byte[] data) {
        return decodeAt(data, 0);
    }

    @Override
    public int decodeAt(byte[] data, int idx) {
        int tmpIdx = idx;

        // The header is skipped without checking its values; if fewer than three bytes remain at
        // idx, the array size below turns negative and the allocation throws
        // NegativeArraySizeException.
        idx += 3;

        byte[] newData = new byte[data.length - idx];

        for (int i = 0; i < newData.length; i++) {
            newData[i] = data[idx++];
        }

        int consumed = 0;

        consumed += 3;

        consumed += decodeParts(newData, 0);

        // idx has reached the end of data, so this returns every byte from the start offset on,
        // e.g. 35 for start 5 in a 40-byte array, regardless of how many bytes decodeParts used.
        return idx - tmpIdx;
    }

    private byte[] encodeParts() {
        if (!valid) {
            return new byte[0];
        }

        byte[] data = new byte[0];

        if (parts == null) {
            return data;
        }

        for (Iterator it = parts.iterator(); it.hasNext();) {
            TlvElement te = (TlvElement) it.next();

            // Each part contributes its own full encoding; the parts are joined back to back with
            // no separator or count.
            data = ByteUtil.concat(data, te.encode());
        }

        return data;
    }

    private int decodeParts(byte[] data, int idx) {
        int tmpIdx = 0;

        // Replaces any list given by setParts with a new one, so decoding discards earlier parts
        // instead of adding to them.
        parts = new LinkedList();

        boolean ok = true;
        valid = true;

        for (; ok;) {
            // The read offset advances by what each element's decodeAt reports; elements of 6 and
            // 4 bytes are looked for at offsets 0, 6 and then 10.
            TlvElement te = ElementFactory.createElement(data, idx +
                tmpIdx);

            if (te != null) {
                tmpIdx += te.decodeAt(data, idx + tmpIdx);
                parts.add(te);
            } else {
                // A null from the factory ends the loop; bytes after that point are not decoded
                // and are not counted in tmpIdx.
                ok = false;
            }
        }

        return tmpIdx;
    }

    @Override
    public String toString() {
        return "SFNMakeSetInService [11:04:00]";
    }

    public String getDescription() {
        return "";
    }

    public String getLabel() {
        String s = "" + "\n" + dump(0);

        return s;
    }

    /**
     * Indents two spaces per level and prints each part one level deeper, so nested elements show
     * as a tree.
     */
    public String dump(int level) {
        String levelStr = "";

        for (int i = 0; i < level; i++) {
            levelStr = levelStr + "  ";
        }

        String s = levelStr + "SFNMakeSetInService [11:04:00]";

        s = s + "\n";

        if (valid) {
            // Needs parts to be non-null, since valid starts true and this loop does not check for
            // null.
            for (Iterator it = parts.iterator(); it.hasNext();) {
                TlvElement te = (TlvElement) it.next();

                s = s + te.dump(level + 1);
            }
        }

        return s;
    }

    public static String describe(SFNMakeSetInService sfnmakesetinservice) {
        return "";
    }
}
