package de.dalnenor.cti.meridianlink.message;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ApplicationReleaseResp implements MessageConstants,InformationElement {

    private List items;
    private boolean pending = false;
    private boolean listed = true;

    public void setItems(List items) {
        this.items = items;
        listed = true;
    }

    public List getItems() {
        return items;
    }

    public Iterator iterator() {
         return items.iterator();
    }

    public Record getRecord() {
        return getRecord(0);
    }

    public Record getRecord(int seek) {
        Record item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof Record) {
                    if (count == seek) {
                        item = (Record) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public Attribute getAttribute() {
        return getAttribute(0);
    }

    public Attribute getAttribute(int seek) {
        Attribute item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof Attribute) {
                    if (count == seek) {
                        item = (Attribute) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public CallerId getCallerId() {
        return getCallerId(0);
    }

    public CallerId getCallerId(int seek) {
        CallerId item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof CallerId) {
                    if (count == seek) {
                        item = (CallerId) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public Timestamp getTimestamp() {
        return getTimestamp(0);
    }

    public Timestamp getTimestamp(int seek) {
        Timestamp item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof Timestamp) {
                    if (count == seek) {
                        item = (Timestamp) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public Duration getDuration() {
        return getDuration(0);
    }

    public Duration getDuration(int seek) {
        Duration item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof Duration) {
                    if (count == seek) {
                        item = (Duration) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public Status getStatus() {
        return getStatus(0);
    }

    public Status getStatus(int seek) {
        Status item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof Status) {
                    if (count == seek) {
                        item = (Status) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public Code getCode() {
        return getCode(0);
    }

    public Code getCode(int seek) {
        Code item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof Code) {
                    if (count == seek) {
                        item = (Code) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public Number getNumber() {
        return getNumber(0);
    }

    public Number getNumber(int seek) {
        Number item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof Number) {
                    if (count == seek) {
                        item = (Number) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public Flag getFlag() {
        return getFlag(0);
    }

    public Flag getFlag(int seek) {
        Flag item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof Flag) {
                    if (count == seek) {
                        item = (Flag) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public TransferredPartyCallId getTransferredPartyCallId() {
        return getTransferredPartyCallId(0);
    }

    public TransferredPartyCallId getTransferredPartyCallId(int seek) {
        TransferredPartyCallId item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof TransferredPartyCallId) {
                    if (count == seek) {
                        item = (TransferredPartyCallId) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public ConferencedPartyCallId getConferencedPartyCallId() {
        return getConferencedPartyCallId(0);
    }

    public ConferencedPartyCallId getConferencedPartyCallId(int seek) {
        ConferencedPartyCallId item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof ConferencedPartyCallId) {
                    if (count == seek) {
                        item = (ConferencedPartyCallId) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public Address getAddress() {
        return getAddress(0);
    }

    public Address getAddress(int seek) {
        Address item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof Address) {
                    if (count == seek) {
                        item = (Address) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public Region getRegion() {
        return getRegion(0);
    }

    public Region getRegion(int seek) {
        Region item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof Region) {
                    if (count == seek) {
                        item = (Region) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public Identifier getIdentifier() {
        return getIdentifier(0);
    }

    public Identifier getIdentifier(int seek) {
        Identifier item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof Identifier) {
                    if (count == seek) {
                        item = (Identifier) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public Amount getAmount() {
        return getAmount(0);
    }

    public Amount getAmount(int seek) {
        Amount item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof Amount) {
                    if (count == seek) {
                        item = (Amount) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public Indicator getIndicator() {
        return getIndicator(0);
    }

    public Indicator getIndicator(int seek) {
        Indicator item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof Indicator) {
                    if (count == seek) {
                        item = (Indicator) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public Channel getChannel() {
        return getChannel(0);
    }

    public Channel getChannel(int seek) {
        Channel item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof Channel) {
                    if (count == seek) {
                        item = (Channel) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public Header getHeader() {
        return getHeader(0);
    }

    public Header getHeader(int seek) {
        Header item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof Header) {
                    if (count == seek) {
                        item = (Header) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public Option getOption() {
        return getOption(0);
    }

    public Option getOption(int seek) {
        Option item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof Option) {
                    if (count == seek) {
                        item = (Option) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public Key getKey() {
        return getKey(0);
    }

    public Key getKey(int seek) {
        Key item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof Key) {
                    if (count == seek) {
                        item = (Key) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public Reason getReason() {
        return getReason(0);
    }

    public Reason getReason(int seek) {
        Reason item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof Reason) {
                    if (count == seek) {
                        item = (Reason) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public Mode getMode() {
        return getMode(0);
    }

    public Mode getMode(int seek) {
        Mode item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof Mode) {
                    if (count == seek) {
                        item = (Mode) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public Tag getTag() {
        return getTag(0);
    }

    public Tag getTag(int seek) {
        Tag item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof Tag) {
                    if (count == seek) {
                        item = (Tag) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public Priority getPriority() {
        return getPriority(0);
    }

    public Priority getPriority(int seek) {
        Priority item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof Priority) {
                    if (count == seek) {
                        item = (Priority) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public Route getRoute() {
        return getRoute(0);
    }

    public Route getRoute(int seek) {
        Route item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof Route) {
                    if (count == seek) {
                        item = (Route) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public Session getSession() {
        return getSession(0);
    }

    public Session getSession(int seek) {
        Session item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof Session) {
                    if (count == seek) {
                        item = (Session) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public Payload getPayload() {
        return getPayload(0);
    }

    public Payload getPayload(int seek) {
        Payload item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof Payload) {
                    if (count == seek) {
                        item = (Payload) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public Result getResult() {
        return getResult(0);
    }

    public Result getResult(int seek) {
        Result item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof Result) {
                    if (count == seek) {
                        item = (Result) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public Error getError() {
        return getError(0);
    }

    public Error getError(int seek) {
        Error item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof Error) {
                    if (count == seek) {
                        item = (Error) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public QueueInfo getQueueInfo() {
        return getQueueInfo(0);
    }

    public QueueInfo getQueueInfo(int seek) {
        QueueInfo item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof QueueInfo) {
                    if (count == seek) {
                        item = (QueueInfo) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public Limit getLimit() {
        return getLimit(0);
    }

    public Limit getLimit(int seek) {
        Limit item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof Limit) {
                    if (count == seek) {
                        item = (Limit) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public Stamp getStamp() {
        return getStamp(0);
    }

    public Stamp getStamp(int seek) {
        Stamp item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof Stamp) {
                    if (count == seek) {
                        item = (Stamp) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public Time getTime() {
        return getTime(0);
    }

    public Time getTime(int seek) {
        Time item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof Time) {
                    if (count == seek) {
                        item = (Time) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public Name getName() {
        return getName(0);
    }

    public Name getName(int seek) {
        Name item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof Name) {
                    if (count == seek) {
                        item = (Name) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public Level getLevel() {
        return getLevel(0);
    }

    public Level getLevel(int seek) {
        Level item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof Level) {
                    if (count == seek) {
                        item = (Level) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public Date getDate() {
        return getDate(0);
    }

    public Date getDate(int seek) {
        Date item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof Date) {
                    if (count == seek) {
                        item = (Date) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public Count getCount() {
        return getCount(0);
    }

    public Count getCount(int seek) {
        Count item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof Count) {
                    if (count == seek) {
                        item = (Count) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public Group getGroup() {
        return getGroup(0);
    }

    public Group getGroup(int seek) {
        Group item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof Group) {
                    if (count == seek) {
                        item = (Group) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public Span getSpan() {
        return getSpan(0);
    }

    public Span getSpan(int seek) {
        Span item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof Span) {
                    if (count == seek) {
                        item = (Span) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public Slot getSlot() {
        return getSlot(0);
    }

    public Slot getSlot(int seek) {
        Slot item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof Slot) {
                    if (count == seek) {
                        item = (Slot) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public Marker getMarker() {
        return getMarker(0);
    }

    public Marker getMarker(int seek) {
        Marker item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof Marker) {
                    if (count == seek) {
                        item = (Marker) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public Note getNote() {
        return getNote(0);
    }

    public Note getNote(int seek) {
        Note item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof Note) {
                    if (count == seek) {
                        item = (Note) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public Reference getReference() {
        return getReference(0);
    }

    public Reference getReference(int seek) {
        Reference item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof Reference) {
                    if (count == seek) {
                        item = (Reference) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    public Extension getExtension() {
        return getExtension(0);
    }

    public Extension getExtension(int seek) {
        Extension item = null;
        int count = 0;
        if (items != null)
            for (Iterator iter = items.iterator (); iter.hasNext (); ) {
                TlvElement tmp = ((TlvElement) iter.next ());
                if (tmp instanceof Extension) {
                    if (count == seek) {
                        item = (Extension) tmp;
                        break;
                    }
                    count++;
                }
            }
        return item;
    }

    /* generic message encoder */

    public byte[] encode() {

        final byte[] header = {(byte) 0x01, (byte) 0x04, (byte)0x00};      // signature
        byte[] bodyBytes = ByteUtil.concat(new byte[0], encodeElements());  // variable values
        int bodylen = bodyBytes.length + header.length;                     // total length
        byte[] tmpByte;                                                     // temporary buffer

        tmpByte = ByteUtil.concat(new byte[0], header);
        return ByteUtil.concat(tmpByte, bodyBytes);                         // result
    }

    public int decode(byte[] bytes) {
        return decodeAt(bytes, 0);
    }

    public int decodeAt(byte[] bytes, int offset) {
        int startoffset = offset;
        int bodyoffset;
        int sublen;

        offset = offset + 3;
        int bodylen = bytes.length - offset;                    // bodylength
        byte[] bodyBytes = new byte[bodylen];

        for(int i=0; i<bodylen; i++) {
            bodyBytes[i] = bytes[offset++];
        }

        bodyoffset = 0;
        sublen = parseElements(bodyBytes,bodyoffset);
        bodyoffset = bodyoffset + sublen;
        return offset - startoffset;
    }

    private byte[] encodeElements() {
        byte[] result;
        if(!listed) {
            result = new byte[0];
            return result;
        }
        result = new byte[0];
        if (items == null) {
            return result;
        }
        for (Iterator iterator = items.iterator(); iterator.hasNext(); )  {
            result = ByteUtil.concat(result, ((TlvElement)iterator.next()).toBytes());
        }
        return result;
    }

    /**
     * Iterativer decoder für alle Informationselemente
     */

    private int parseElements(byte[] bodyBytes, int offset) {
        int sublen;
        int bodyoffset = 0;
        items = new LinkedList();
        listed = true;
        boolean hasnext = true;
        while (hasnext) {
            TlvElement element = ElementFactory.createElement(bodyBytes,offset+bodyoffset);
            if (element != null) {
                sublen = element.parseAt(bodyBytes, offset+bodyoffset);
                bodyoffset += sublen;
                items.add(element);
            } else {
                hasnext = false;
            }
        }
        return bodyoffset;
    }

    public String toString() {
        return "ApplicationReleaseResp" + " [01:04:00]";
    }

    public String getDescription() {
        return "";
    }

    public String getLabel() {
        String label;

        label = "\n" + dump(0);
        return label;
    }

    public String dump(int indent) {
        String space = "";
        for (int i=0; i<indent; i++) {
            space += "  ";
        }

        String label = space + "ApplicationReleaseResp" + " [01:04:00]";
        label += "\n";

        if(listed && items != null) {
            for (Iterator iter = items.iterator(); iter.hasNext(); ) {
                TlvElement val = (TlvElement)iter.next();
                label +=  val.toIndentedString(indent+1);
            }
        }

        return label;
    }

    public static String describeEmpty(ApplicationReleaseResp a) {
        return "";
    }

}
