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


    public Record getRecord() {
        return getRecordAt(0);
    }

    public Record getRecordAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof Record) {
                    if (counter == number) {
                        return (Record) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public Attribute getAttribute() {
        return getAttributeAt(0);
    }

    public Attribute getAttributeAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof Attribute) {
                    if (counter == number) {
                        return (Attribute) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public CallerId getCallerId() {
        return getCallerIdAt(0);
    }

    public CallerId getCallerIdAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof CallerId) {
                    if (counter == number) {
                        return (CallerId) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public Timestamp getTimestamp() {
        return getTimestampAt(0);
    }

    public Timestamp getTimestampAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof Timestamp) {
                    if (counter == number) {
                        return (Timestamp) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public Duration getDuration() {
        return getDurationAt(0);
    }

    public Duration getDurationAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof Duration) {
                    if (counter == number) {
                        return (Duration) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public Status getStatus() {
        return getStatusAt(0);
    }

    public Status getStatusAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof Status) {
                    if (counter == number) {
                        return (Status) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public Code getCode() {
        return getCodeAt(0);
    }

    public Code getCodeAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof Code) {
                    if (counter == number) {
                        return (Code) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public Number getNumber() {
        return getNumberAt(0);
    }

    public Number getNumberAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof Number) {
                    if (counter == number) {
                        return (Number) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public Flag getFlag() {
        return getFlagAt(0);
    }

    public Flag getFlagAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof Flag) {
                    if (counter == number) {
                        return (Flag) elem;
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


    public Address getAddress() {
        return getAddressAt(0);
    }

    public Address getAddressAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof Address) {
                    if (counter == number) {
                        return (Address) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public Region getRegion() {
        return getRegionAt(0);
    }

    public Region getRegionAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof Region) {
                    if (counter == number) {
                        return (Region) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public Identifier getIdentifier() {
        return getIdentifierAt(0);
    }

    public Identifier getIdentifierAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof Identifier) {
                    if (counter == number) {
                        return (Identifier) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public Amount getAmount() {
        return getAmountAt(0);
    }

    public Amount getAmountAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof Amount) {
                    if (counter == number) {
                        return (Amount) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public TlvItem16 getTlvItem16() {
        return getTlvItem16At(0);
    }

    public TlvItem16 getTlvItem16At(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof TlvItem16) {
                    if (counter == number) {
                        return (TlvItem16) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public Channel getChannel() {
        return getChannelAt(0);
    }

    public Channel getChannelAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof Channel) {
                    if (counter == number) {
                        return (Channel) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public Header getHeader() {
        return getHeaderAt(0);
    }

    public Header getHeaderAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof Header) {
                    if (counter == number) {
                        return (Header) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public Option getOption() {
        return getOptionAt(0);
    }

    public Option getOptionAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof Option) {
                    if (counter == number) {
                        return (Option) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public Key getKey() {
        return getKeyAt(0);
    }

    public Key getKeyAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof Key) {
                    if (counter == number) {
                        return (Key) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public TlvItem21 getTlvItem21() {
        return getTlvItem21At(0);
    }

    public TlvItem21 getTlvItem21At(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof TlvItem21) {
                    if (counter == number) {
                        return (TlvItem21) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public Mode getMode() {
        return getModeAt(0);
    }

    public Mode getModeAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof Mode) {
                    if (counter == number) {
                        return (Mode) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public Tag getTag() {
        return getTagAt(0);
    }

    public Tag getTagAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof Tag) {
                    if (counter == number) {
                        return (Tag) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public TlvItem24 getTlvItem24() {
        return getTlvItem24At(0);
    }

    public TlvItem24 getTlvItem24At(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof TlvItem24) {
                    if (counter == number) {
                        return (TlvItem24) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public Route getRoute() {
        return getRouteAt(0);
    }

    public Route getRouteAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof Route) {
                    if (counter == number) {
                        return (Route) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public Session getSession() {
        return getSessionAt(0);
    }

    public Session getSessionAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof Session) {
                    if (counter == number) {
                        return (Session) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public Payload getPayload() {
        return getPayloadAt(0);
    }

    public Payload getPayloadAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof Payload) {
                    if (counter == number) {
                        return (Payload) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public Result getResult() {
        return getResultAt(0);
    }

    public Result getResultAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof Result) {
                    if (counter == number) {
                        return (Result) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public Error getError() {
        return getErrorAt(0);
    }

    public Error getErrorAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof Error) {
                    if (counter == number) {
                        return (Error) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public Queue2 getQueue2() {
        return getQueue2At(0);
    }

    public Queue2 getQueue2At(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof Queue2) {
                    if (counter == number) {
                        return (Queue2) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public Limit getLimit() {
        return getLimitAt(0);
    }

    public Limit getLimitAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof Limit) {
                    if (counter == number) {
                        return (Limit) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public Stamp getStamp() {
        return getStampAt(0);
    }

    public Stamp getStampAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof Stamp) {
                    if (counter == number) {
                        return (Stamp) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public Time getTime() {
        return getTimeAt(0);
    }

    public Time getTimeAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof Time) {
                    if (counter == number) {
                        return (Time) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public Name getName() {
        return getNameAt(0);
    }

    public Name getNameAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof Name) {
                    if (counter == number) {
                        return (Name) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public Level getLevel() {
        return getLevelAt(0);
    }

    public Level getLevelAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof Level) {
                    if (counter == number) {
                        return (Level) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public Date getDate() {
        return getDateAt(0);
    }

    public Date getDateAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof Date) {
                    if (counter == number) {
                        return (Date) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public Count getCount() {
        return getCountAt(0);
    }

    public Count getCountAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof Count) {
                    if (counter == number) {
                        return (Count) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public Group getGroup() {
        return getGroupAt(0);
    }

    public Group getGroupAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof Group) {
                    if (counter == number) {
                        return (Group) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public Span getSpan() {
        return getSpanAt(0);
    }

    public Span getSpanAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof Span) {
                    if (counter == number) {
                        return (Span) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public Slot getSlot() {
        return getSlotAt(0);
    }

    public Slot getSlotAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof Slot) {
                    if (counter == number) {
                        return (Slot) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public Marker getMarker() {
        return getMarkerAt(0);
    }

    public Marker getMarkerAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof Marker) {
                    if (counter == number) {
                        return (Marker) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public Note getNote() {
        return getNoteAt(0);
    }

    public Note getNoteAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof Note) {
                    if (counter == number) {
                        return (Note) elem;
                    }
                    counter++;
                }
            }
        }
        return null;
    }


    public Reason getReason() {
        return getReasonAt(0);
    }

    public Reason getReasonAt(int number) {

        int counter = 0;

        if (this.elements != null) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                if (elem instanceof Reason) {
                    if (counter == number) {
                        return (Reason) elem;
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


    public byte[] toBytes() {

        // three-byte message header, followed by the encoded elements
        byte[] header = new byte[]{16, 16, 0};
        byte[] body = ByteUtil.concat(new byte[0], encode());
        int length = body.length + header.length;
        byte[] result = ByteUtil.concat(new byte[0], header);
        result = ByteUtil.concat(result, body);

        return result;
    }

    public int parse(byte[] data) {

        return this.parseAt(data, 0);
    }

    public int parseAt(byte[] data, int index) {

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

    private byte[] encode() {

        if (!this.valid) return new byte[0];

        byte[] result = new byte[0];

        if (this.elements == null) return result;

        for (TlvElement elem : (List<TlvElement>) this.elements) {
            result = ByteUtil.concat(result, elem.toBytes());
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
                result += elem.parseAt(data, index + result);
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

        return '\n' + describeIndented(0);
    }

    public String describeIndented(int base) {

        String index = "";
        for (int i = 0; i < base; i++) {
            index += "  ";
        }

        String lines = index + "SFCancelCallForwardResp [10:10:00]";
        lines += '\n';

        if (this.valid) {
            for (TlvElement elem : (List<TlvElement>) this.elements) {
                lines += elem.toDebugString(base + 1);
            }
        }

        return lines;
    }

    public static String emptyText(CancelCallForwardResp owner) {

        return "";
    }

}
