package de.dalnenor.cti.meridianlink.message;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class CancelCallForwardResp implements MessageConstants, InformationElement {


    private List elements;

    private boolean ready = false;
    private boolean valid = true;


    public CancelCallForwardResp() {
    }


    public void setElements(List elements) {

        this.elements = elements;
        this.valid = true;
    }

    public List getElements() {

        return this.elements;
    }

    public Iterator iterator() {

        return this.elements.iterator();
    }


    public IECause getRecord() {
        return getRecordAt(0);
    }

    public IECause getRecordAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof IECause) {
                    if (counter == number) {
                        return (IECause) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public ResultElement getAttribute() {
        return getAttributeAt(0);
    }

    public ResultElement getAttributeAt(int number) {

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


    public ThisDeviceDn getCallerId() {
        return getCallerIdAt(0);
    }

    public ThisDeviceDn getCallerIdAt(int number) {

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


    public OriginationAddr getTimestamp() {
        return getTimestampAt(0);
    }

    public OriginationAddr getTimestampAt(int number) {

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


    public DestinationAddr getDuration() {
        return getDurationAt(0);
    }

    public DestinationAddr getDurationAt(int number) {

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


    public ThisDeviceStatus getStatus() {
        return getStatusAt(0);
    }

    public ThisDeviceStatus getStatusAt(int number) {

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


    public OtherDeviceDn getCode() {
        return getCodeAt(0);
    }

    public OtherDeviceDn getCodeAt(int number) {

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


    public TransferredPartyDN getNumber() {
        return getNumberAt(0);
    }

    public TransferredPartyDN getNumberAt(int number) {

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


    public IECallID getFlag() {
        return getFlagAt(0);
    }

    public IECallID getFlagAt(int number) {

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


    public NetworkCallIdElement getAddress() {
        return getAddressAt(0);
    }

    public NetworkCallIdElement getAddressAt(int number) {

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


    public IENetworkTransferCallID getRegion() {
        return getRegionAt(0);
    }

    public IENetworkTransferCallID getRegionAt(int number) {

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


    public TimeStamp getIdentifier() {
        return getIdentifierAt(0);
    }

    public TimeStamp getIdentifierAt(int number) {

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


    public CallEvent getAmount() {
        return getAmountAt(0);
    }

    public CallEvent getAmountAt(int number) {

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


    public ConnectionStatus getTlvItem16() {
        return getTlvItem16At(0);
    }

    public ConnectionStatus getTlvItem16At(int number) {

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


    public IEOriginationTN getChannel() {
        return getChannelAt(0);
    }

    public IEOriginationTN getChannelAt(int number) {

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


    public IEDestinationTN getHeader() {
        return getHeaderAt(0);
    }

    public IEDestinationTN getHeaderAt(int number) {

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


    public ThisDeviceTn getOption() {
        return getOptionAt(0);
    }

    public ThisDeviceTn getOptionAt(int number) {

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


    public IEOtherDeviceTN getKey() {
        return getKeyAt(0);
    }

    public IEOtherDeviceTN getKeyAt(int number) {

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


    public TransferredPartyNumber getTlvItem21() {
        return getTlvItem21At(0);
    }

    public TransferredPartyNumber getTlvItem21At(int number) {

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


    public AssociatedDnList getMode() {
        return getModeAt(0);
    }

    public AssociatedDnList getModeAt(int number) {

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


    public IeApplicationProtocol getTag() {
        return getTagAt(0);
    }

    public IeApplicationProtocol getTagAt(int number) {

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


    public ApplicationIdElement getTlvItem24() {
        return getTlvItem24At(0);
    }

    public ApplicationIdElement getTlvItem24At(int number) {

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


    public IEHostName getRoute() {
        return getRouteAt(0);
    }

    public IEHostName getRouteAt(int number) {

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


    public ServiceIdList getSession() {
        return getSessionAt(0);
    }

    public ServiceIdList getSessionAt(int number) {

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


    public MachineName getPayload() {
        return getPayloadAt(0);
    }

    public MachineName getPayloadAt(int number) {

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


    public CustomerName getResult() {
        return getResultAt(0);
    }

    public CustomerName getResultAt(int number) {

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


    public CallType getError() {
        return getErrorAt(0);
    }

    public CallType getErrorAt(int number) {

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


    public DeviceType getQueue2() {
        return getQueue2At(0);
    }

    public DeviceType getQueue2At(int number) {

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


    public CallManner getLimit() {
        return getLimitAt(0);
    }

    public CallManner getLimitAt(int number) {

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


    public IEAgentID getStamp() {
        return getStampAt(0);
    }

    public IEAgentID getStampAt(int number) {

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


    public CallForwardDn getTime() {
        return getTimeAt(0);
    }

    public CallForwardDn getTimeAt(int number) {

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


    public DirectoryNumber getName() {
        return getNameAt(0);
    }

    public DirectoryNumber getNameAt(int number) {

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


    public PositionIdElement getLevel() {
        return getLevelAt(0);
    }

    public PositionIdElement getLevelAt(int number) {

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


    public IETransferredPartyDNIS getDate() {
        return getDateAt(0);
    }

    public IETransferredPartyDNIS getDateAt(int number) {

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


    public IEPolling getCount() {
        return getCountAt(0);
    }

    public IEPolling getCountAt(int number) {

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


    public IERouteMember getGroup() {
        return getGroupAt(0);
    }

    public IERouteMember getGroupAt(int number) {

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


    public IEControlledDn getSpan() {
        return getSpanAt(0);
    }

    public IEControlledDn getSpanAt(int number) {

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


    public DnisElement getSlot() {
        return getSlotAt(0);
    }

    public DnisElement getSlotAt(int number) {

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


    public CallStatus getMarker() {
        return getMarkerAt(0);
    }

    public CallStatus getMarkerAt(int number) {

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


    public IEResource getNote() {
        return getNoteAt(0);
    }

    public IEResource getNoteAt(int number) {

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


    public ExtraFieldsElement getReason() {
        return getReasonAt(0);
    }

    public ExtraFieldsElement getReasonAt(int number) {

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


    public byte[] encode() {

        // three-byte message header, followed by the encoded elements
        byte[] header = new byte[]{16, 16, 0};
        byte[] body = ByteUtil.concat(new byte[0], encodeElements());
        int length = body.length + header.length;
        byte[] result = ByteUtil.concat(new byte[0], header);
        result = ByteUtil.concat(result, body);

        return result;
    }

    public int decode(byte[] data) {

        return this.decodeAt(data, 0);
    }

    public int decodeAt(byte[] data, int index) {

        int begin = index;

        // skip the three-byte message header
        index += 3;

        byte[] result = new byte[data.length - index];
        for (int i = 0; i < result.length; i++) {
            result[i] = data[index++];
        }

        int pos = 0;
        pos += this.decodeElements(result, pos);

        return index - begin;
    }

    private byte[] encodeElements() {

        if (!this.valid) return new byte[0];

        byte[] result = new byte[0];

        if (this.elements == null) return result;

        for (TlvElement elem : (List<TlvElement>) this.elements) {
            result = ByteUtil.concat(result, elem.encode());
        }

        return result;
    }

    private int decodeElements(byte[] data, int index) {

        int result = 0;

        this.elements = new LinkedList();
        this.valid = true;

        boolean known = true;
        while (known) {
            TlvElement elem = ElementFactory.createElement(data, index + result);

            if (elem != null) {
                result += elem.decodeAt(data, index + result);
                this.elements.add(elem);
            } else {
                known = false;
            }
        }
        return result;
    }


    public String toString() {

        return "SFCancelCallForwardResp [10:10:00]";
    }

    public String getDescription() {

        return emptyText(this);
    }

    public String getLabel() {

        return '\n' + dump(0);
    }

    public String dump(int base) {

        String index = "";
        for (int i = 0; i < base; i++) {
            index += "  ";
        }

        String lines = index + "SFCancelCallForwardResp [10:10:00]";
        lines += '\n';

        if (this.valid) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                lines += elem.dump(base + 1);
            }
        }

        return lines;
    }

    public static String emptyText(CancelCallForwardResp owner) {

        return "";
    }

}
