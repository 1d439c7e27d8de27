package de.dalnenor.cti.meridianlink.message;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class AnswerIndication implements MessageConstants, InformationElement {

    private List elements;
    private boolean flagged = false;
    private boolean valid = true;

    public AnswerIndication() {

    }

    public void setElements(List Elements) {
        elements = Elements;
        valid = true;

    }

    public List getElements() {
        return elements;
    }

    public Iterator iterator() {
        return elements.iterator();
    }

    public IECause getConnectionId() {
        return getConnectionIdAt(0);
    }

    public IECause getConnectionIdAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof IECause) {
                    if (i == n) {
                        return (IECause) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public ResultElement getCallReference() {
        return getCallReferenceAt(0);
    }

    public ResultElement getCallReferenceAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof ResultElement) {
                    if (i == n) {
                        return (ResultElement) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public ThisDeviceDn getAgentState() {
        return getAgentStateAt(0);
    }

    public ThisDeviceDn getAgentStateAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof ThisDeviceDn) {
                    if (i == n) {
                        return (ThisDeviceDn) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public OriginationAddr getTimeStamp() {
        return getTimeStampAt(0);
    }

    public OriginationAddr getTimeStampAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof OriginationAddr) {
                    if (i == n) {
                        return (OriginationAddr) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public DestinationAddr getExtensionNumber() {
        return getExtensionNumberAt(0);
    }

    public DestinationAddr getExtensionNumberAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof DestinationAddr) {
                    if (i == n) {
                        return (DestinationAddr) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public ThisDeviceStatus getCallDirection() {
        return getCallDirectionAt(0);
    }

    public ThisDeviceStatus getCallDirectionAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof ThisDeviceStatus) {
                    if (i == n) {
                        return (ThisDeviceStatus) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public OtherDeviceDn getTrunkGroup() {
        return getTrunkGroupAt(0);
    }

    public OtherDeviceDn getTrunkGroupAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof OtherDeviceDn) {
                    if (i == n) {
                        return (OtherDeviceDn) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public TransferredPartyDN getPriority() {
        return getPriorityAt(0);
    }

    public TransferredPartyDN getPriorityAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof TransferredPartyDN) {
                    if (i == n) {
                        return (TransferredPartyDN) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public IECallID getReason() {
        return getReasonAt(0);
    }

    public IECallID getReasonAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof IECallID) {
                    if (i == n) {
                        return (IECallID) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public TransferredPartyCallId getDestination() {
        return getDestinationAt(0);
    }

    public TransferredPartyCallId getDestinationAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof TransferredPartyCallId) {
                    if (i == n) {
                        return (TransferredPartyCallId) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public ConferencedPartyCallId getOrigin() {
        return getOriginAt(0);
    }

    public ConferencedPartyCallId getOriginAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof ConferencedPartyCallId) {
                    if (i == n) {
                        return (ConferencedPartyCallId) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public NetworkCallIdElement getTimeout() {
        return getTimeoutAt(0);
    }

    public NetworkCallIdElement getTimeoutAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof NetworkCallIdElement) {
                    if (i == n) {
                        return (NetworkCallIdElement) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public IENetworkTransferCallID getHold() {
        return getHoldAt(0);
    }

    public IENetworkTransferCallID getHoldAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof IENetworkTransferCallID) {
                    if (i == n) {
                        return (IENetworkTransferCallID) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public TimeStamp getFeature() {
        return getFeatureAt(0);
    }

    public TimeStamp getFeatureAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof TimeStamp) {
                    if (i == n) {
                        return (TimeStamp) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public CallEvent getStatus() {
        return getStatusAt(0);
    }

    public CallEvent getStatusAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof CallEvent) {
                    if (i == n) {
                        return (CallEvent) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public ConnectionStatus getFlag() {
        return getFlagAt(0);
    }

    public ConnectionStatus getFlagAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof ConnectionStatus) {
                    if (i == n) {
                        return (ConnectionStatus) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public IEOriginationTN getRoute() {
        return getRouteAt(0);
    }

    public IEOriginationTN getRouteAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof IEOriginationTN) {
                    if (i == n) {
                        return (IEOriginationTN) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public IEDestinationTN getIEDestinationTN() {
        return getIEDestinationTNAt(0);
    }

    public IEDestinationTN getIEDestinationTNAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof IEDestinationTN) {
                    if (i == n) {
                        return (IEDestinationTN) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public ThisDeviceTn getTrigger() {
        return getTriggerAt(0);
    }

    public ThisDeviceTn getTriggerAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof ThisDeviceTn) {
                    if (i == n) {
                        return (ThisDeviceTn) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public IEOtherDeviceTN getCause() {
        return getCauseAt(0);
    }

    public IEOtherDeviceTN getCauseAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof IEOtherDeviceTN) {
                    if (i == n) {
                        return (IEOtherDeviceTN) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public TransferredPartyNumber getParty() {
        return getPartyAt(0);
    }

    public TransferredPartyNumber getPartyAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof TransferredPartyNumber) {
                    if (i == n) {
                        return (TransferredPartyNumber) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public AssociatedDnList getQueue() {
        return getQueueAt(0);
    }

    public AssociatedDnList getQueueAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof AssociatedDnList) {
                    if (i == n) {
                        return (AssociatedDnList) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public IeApplicationProtocol getDnis() {
        return getDnisAt(0);
    }

    public IeApplicationProtocol getDnisAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof IeApplicationProtocol) {
                    if (i == n) {
                        return (IeApplicationProtocol) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public ApplicationIdElement getAni() {
        return getAniAt(0);
    }

    public ApplicationIdElement getAniAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof ApplicationIdElement) {
                    if (i == n) {
                        return (ApplicationIdElement) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public IEHostName getSplitter() {
        return getSplitterAt(0);
    }

    public IEHostName getSplitterAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof IEHostName) {
                    if (i == n) {
                        return (IEHostName) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public ServiceIdList getTimer() {
        return getTimerAt(0);
    }

    public ServiceIdList getTimerAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof ServiceIdList) {
                    if (i == n) {
                        return (ServiceIdList) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public MachineName getCounter() {
        return getCounterAt(0);
    }

    public MachineName getCounterAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof MachineName) {
                    if (i == n) {
                        return (MachineName) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public CustomerName getLine() {
        return getLineAt(0);
    }

    public CustomerName getLineAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof CustomerName) {
                    if (i == n) {
                        return (CustomerName) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public CallType getSequence() {
        return getSequenceAt(0);
    }

    public CallType getSequenceAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof CallType) {
                    if (i == n) {
                        return (CallType) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public DeviceType getRules() {
        return getRulesAt(0);
    }

    public DeviceType getRulesAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof DeviceType) {
                    if (i == n) {
                        return (DeviceType) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public CallManner getMode() {
        return getModeAt(0);
    }

    public CallManner getModeAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof CallManner) {
                    if (i == n) {
                        return (CallManner) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public IEAgentID getScope() {
        return getScopeAt(0);
    }

    public IEAgentID getScopeAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof IEAgentID) {
                    if (i == n) {
                        return (IEAgentID) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public CallForwardDn getKey() {
        return getKeyAt(0);
    }

    public CallForwardDn getKeyAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof CallForwardDn) {
                    if (i == n) {
                        return (CallForwardDn) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public DirectoryNumber getLevel() {
        return getLevelAt(0);
    }

    public DirectoryNumber getLevelAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof DirectoryNumber) {
                    if (i == n) {
                        return (DirectoryNumber) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public PositionIdElement getCode() {
        return getCodeAt(0);
    }

    public PositionIdElement getCodeAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof PositionIdElement) {
                    if (i == n) {
                        return (PositionIdElement) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public IETransferredPartyDNIS getTag() {
        return getTagAt(0);
    }

    public IETransferredPartyDNIS getTagAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof IETransferredPartyDNIS) {
                    if (i == n) {
                        return (IETransferredPartyDNIS) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public IEPolling getOption() {
        return getOptionAt(0);
    }

    public IEPolling getOptionAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof IEPolling) {
                    if (i == n) {
                        return (IEPolling) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public IERouteMember getZone() {
        return getZoneAt(0);
    }

    public IERouteMember getZoneAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof IERouteMember) {
                    if (i == n) {
                        return (IERouteMember) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public IEControlledDn getAgent() {
        return getAgentAtIndex(0);
    }

    public IEControlledDn getAgentAtIndex(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof IEControlledDn) {
                    if (i == n) {
                        return (IEControlledDn) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public DnisElement getGroup() {
        return getGroupAt(0);
    }

    public DnisElement getGroupAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof DnisElement) {
                    if (i == n) {
                        return (DnisElement) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public CallStatus getInterval() {
        return getIntervalAt(0);
    }

    public CallStatus getIntervalAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof CallStatus) {
                    if (i == n) {
                        return (CallStatus) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public IEResource getRegion() {
        return getRegionAt(0);
    }

    public IEResource getRegionAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof IEResource) {
                    if (i == n) {
                        return (IEResource) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public ExtraFieldsElement getContext() {
        return getContextAt(0);
    }

    public ExtraFieldsElement getContextAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof ExtraFieldsElement) {
                    if (i == n) {
                        return (ExtraFieldsElement) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public UnknownElements getProfile() {
        return getProfileAt(0);
    }

    public UnknownElements getProfileAt(int n) {
        int i = 0;
        if (elements != null) {
            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                TlvElement currentElement = (TlvElement) iterator.next();
                if (currentElement instanceof UnknownElements) {
                    if (i == n) {
                        return (UnknownElements) currentElement;
                    } else {
                        i++;
                    }
                }
            }
        }
        return null;
    }

    public byte[] encode() {
        byte[] Elementsbuffer = new byte[0];
        byte[] messageidentifier = new byte[3];
        messageidentifier[0] = 8;
        messageidentifier[1] = (byte) 13;
        messageidentifier[2] = 0;
        Elementsbuffer = ByteUtil.concat(Elementsbuffer, this.encodeElements());
        int length = Elementsbuffer.length + messageidentifier.length;
        byte[] outputbuffer = new byte[0];
        outputbuffer = ByteUtil.concat(outputbuffer, messageidentifier);
        outputbuffer = ByteUtil.concat(outputbuffer, Elementsbuffer);

        return outputbuffer;

    }

    public int decode(byte[] inputbuffer) {
        return this.decodeAt(inputbuffer, 0);
    }

    public int decodeAt(byte[] inputbuffer, int offset) {

        int originaloffset = offset;
        offset = offset + 1;
        offset = offset + 1 + 1;
        byte[] sindicationbuffer = new byte[Math.max(0, inputbuffer.length - offset)];
        for (int i = 0; i < sindicationbuffer.length; i++) {
            sindicationbuffer[i] = inputbuffer[offset++];
        }

        int totalConsumed = 0;

        int subConsumed = decodeElements(sindicationbuffer, totalConsumed);
        totalConsumed += subConsumed;
        return offset - originaloffset;

    }

    private byte[] encodeElements() {
        if (!valid) {
            return new byte[0];
        }

        byte[] output = new byte[0];
        if (elements == null) {
            return output;
        }
        for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
            TlvElement Element = (TlvElement) iterator.next();

            output = ByteUtil.concat(output, Element.encode());
        }
        return output;
    }

    private int decodeElements(byte[] inputbuffer, int offset) {

        int consumed = 0;

        elements = new LinkedList();
        valid = true;

        boolean doLoop = true;

        while (doLoop) {

            TlvElement Element = ElementFactory.createElement(inputbuffer, offset + consumed);

            if (Element != null) {
                int numberOfConsumedBytes = Element.decodeAt(inputbuffer, offset + consumed);
                consumed += numberOfConsumedBytes;
                elements.add(Element);
            } else {
                doLoop = false;
            }

        }

        return consumed;
    }

    public String toString() {
        return "AnswerIndication [08:0d:00]";
    }

    public String getDescription() {
        return "";
    }

    public String getLabel() {
        return "\n" + this.dump(0);
    }

    public String dump(int depth) {
        String indentString = "";
        for (int i = 0; i < depth; i++) {
            indentString = indentString + "  ";
        }
        String outputString = indentString + "AnswerIndication [08:0d:00]";
        outputString = outputString + "\n";

        if (valid && elements != null) {
            TlvElement Element;

            for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
                Element = (TlvElement) iterator.next();
                outputString = outputString + Element.dump(depth + 1);
            }

        }

        return outputString;
    }

    public static String describe(AnswerIndication object) {
        return "";
    }

}
