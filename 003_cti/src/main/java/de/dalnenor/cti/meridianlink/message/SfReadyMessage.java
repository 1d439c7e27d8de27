package de.dalnenor.cti.meridianlink.message;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SfReadyMessage
        implements Element2, Displayable {

  public static String emptyText(SfReadyMessage elem) {
    return "";
  }

  private List children;

  private boolean decoded;

  private boolean includeChildren;

  public SfReadyMessage() {
    decoded = false;
    includeChildren = true;
  }

  public void setChildren(List children) {
    this.children = children;
    includeChildren = true;
  }

  public List getChildren() {
    return children;
  }

  public Iterator childIterator() {
    return children.iterator();
  }

  public Record getFirstRecord() {
    return getRecordAt(0);
  }

  public Record getRecordAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        BinaryElement e;

        e = (BinaryElement) i.next();
        if (e instanceof Record) {
          if (found == position) return (Record) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public Attribute getFirstAttribute() {
    return getAttributeAt(0);
  }

  public Attribute getAttributeAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        BinaryElement e;

        e = (BinaryElement) i.next();
        if (e instanceof Attribute) {
          if (found == position) return (Attribute) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public CallerId getFirstCallerId() {
    return getCallerIdAt(0);
  }

  public CallerId getCallerIdAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        BinaryElement e;

        e = (BinaryElement) i.next();
        if (e instanceof CallerId) {
          if (found == position) return (CallerId) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public Timestamp getFirstTimestamp() {
    return getTimestampAt(0);
  }

  public Timestamp getTimestampAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        BinaryElement e;

        e = (BinaryElement) i.next();
        if (e instanceof Timestamp) {
          if (found == position) return (Timestamp) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public Duration getFirstDuration() {
    return getDurationAt(0);
  }

  public Duration getDurationAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        BinaryElement e;

        e = (BinaryElement) i.next();
        if (e instanceof Duration) {
          if (found == position) return (Duration) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public Status getFirstStatus() {
    return getStatusAt(0);
  }

  public Status getStatusAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        BinaryElement e;

        e = (BinaryElement) i.next();
        if (e instanceof Status) {
          if (found == position) return (Status) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public Code getFirstCode() {
    return getCodeAt(0);
  }

  public Code getCodeAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        BinaryElement e;

        e = (BinaryElement) i.next();
        if (e instanceof Code) {
          if (found == position) return (Code) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public Number getFirstNumber() {
    return getNumberAt(0);
  }

  public Number getNumberAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        BinaryElement e;

        e = (BinaryElement) i.next();
        if (e instanceof Number) {
          if (found == position) return (Number) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public Flag getFirstFlag() {
    return getFlagAt(0);
  }

  public Flag getFlagAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        BinaryElement e;

        e = (BinaryElement) i.next();
        if (e instanceof Flag) {
          if (found == position) return (Flag) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public TransferredPartyCallId getFirstTransferredPartyCallId() {
    return getTransferredPartyCallIdAt(0);
  }

  public TransferredPartyCallId getTransferredPartyCallIdAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        BinaryElement e;

        e = (BinaryElement) i.next();
        if (e instanceof TransferredPartyCallId) {
          if (found == position) return (TransferredPartyCallId) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public ConferencedPartyCallId getFirstConferencedPartyCallId() {
    return getConferencedPartyCallIdAt(0);
  }

  public ConferencedPartyCallId getConferencedPartyCallIdAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        BinaryElement e;

        e = (BinaryElement) i.next();
        if (e instanceof ConferencedPartyCallId) {
          if (found == position) return (ConferencedPartyCallId) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public Address getFirstAddress() {
    return getAddressAt(0);
  }

  public Address getAddressAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        BinaryElement e;

        e = (BinaryElement) i.next();
        if (e instanceof Address) {
          if (found == position) return (Address) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public Region getFirstRegion() {
    return getRegionAt(0);
  }

  public Region getRegionAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        BinaryElement e;

        e = (BinaryElement) i.next();
        if (e instanceof Region) {
          if (found == position) return (Region) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public Identifier getFirstIdentifier() {
    return getIdentifierAt(0);
  }

  public Identifier getIdentifierAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        BinaryElement e;

        e = (BinaryElement) i.next();
        if (e instanceof Identifier) {
          if (found == position) return (Identifier) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public Amount getFirstAmount() {
    return getAmountAt(0);
  }

  public Amount getAmountAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        BinaryElement e;

        e = (BinaryElement) i.next();
        if (e instanceof Amount) {
          if (found == position) return (Amount) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public TlvItem16 getFirstTlvItem16() {
    return getTlvItem16At(0);
  }

  public TlvItem16 getTlvItem16At(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        BinaryElement e;

        e = (BinaryElement) i.next();
        if (e instanceof TlvItem16) {
          if (found == position) return (TlvItem16) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public Channel getFirstChannel() {
    return getChannelAt(0);
  }

  public Channel getChannelAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        BinaryElement e;

        e = (BinaryElement) i.next();
        if (e instanceof Channel) {
          if (found == position) return (Channel) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public Header getFirstHeader() {
    return getHeaderAt(0);
  }

  public Header getHeaderAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        BinaryElement e;

        e = (BinaryElement) i.next();
        if (e instanceof Header) {
          if (found == position) return (Header) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public Option getFirstOption() {
    return getOptionAt(0);
  }

  public Option getOptionAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        BinaryElement e;

        e = (BinaryElement) i.next();
        if (e instanceof Option) {
          if (found == position) return (Option) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public Key getFirstKey() {
    return getKeyAt(0);
  }

  public Key getKeyAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        BinaryElement e;

        e = (BinaryElement) i.next();
        if (e instanceof Key) {
          if (found == position) return (Key) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public TlvItem21 getFirstTlvItem21() {
    return getTlvItem21At(0);
  }

  public TlvItem21 getTlvItem21At(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        BinaryElement e;

        e = (BinaryElement) i.next();
        if (e instanceof TlvItem21) {
          if (found == position) return (TlvItem21) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public Mode getFirstMode() {
    return getModeAt(0);
  }

  public Mode getModeAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        BinaryElement e;

        e = (BinaryElement) i.next();
        if (e instanceof Mode) {
          if (found == position) return (Mode) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public Tag getFirstTag() {
    return getTagAt(0);
  }

  public Tag getTagAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        BinaryElement e;

        e = (BinaryElement) i.next();
        if (e instanceof Tag) {
          if (found == position) return (Tag) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public TlvItem24 getFirstTlvItem24() {
    return getTlvItem24At(0);
  }

  public TlvItem24 getTlvItem24At(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        BinaryElement e;

        e = (BinaryElement) i.next();
        if (e instanceof TlvItem24) {
          if (found == position) return (TlvItem24) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public Route getFirstRoute() {
    return getRouteAt(0);
  }

  public Route getRouteAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        BinaryElement e;

        e = (BinaryElement) i.next();
        if (e instanceof Route) {
          if (found == position) return (Route) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public Session getFirstSession() {
    return getSessionAt(0);
  }

  public Session getSessionAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        BinaryElement e;

        e = (BinaryElement) i.next();
        if (e instanceof Session) {
          if (found == position) return (Session) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public Payload getFirstPayload() {
    return getPayloadAt(0);
  }

  public Payload getPayloadAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        BinaryElement e;

        e = (BinaryElement) i.next();
        if (e instanceof Payload) {
          if (found == position) return (Payload) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public Result getFirstResult() {
    return getResultAt(0);
  }

  public Result getResultAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        BinaryElement e;

        e = (BinaryElement) i.next();
        if (e instanceof Result) {
          if (found == position) return (Result) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public Error getFirstError() {
    return getErrorAt(0);
  }

  public Error getErrorAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        BinaryElement e;

        e = (BinaryElement) i.next();
        if (e instanceof Error) {
          if (found == position) return (Error) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public Queue2 getFirstQueue2() {
    return getQueue2At(0);
  }

  public Queue2 getQueue2At(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        BinaryElement e;

        e = (BinaryElement) i.next();
        if (e instanceof Queue2) {
          if (found == position) return (Queue2) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public Limit getFirstLimit() {
    return getLimitAt(0);
  }

  public Limit getLimitAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        BinaryElement e;

        e = (BinaryElement) i.next();
        if (e instanceof Limit) {
          if (found == position) return (Limit) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public Stamp getFirstStamp() {
    return getStampAt(0);
  }

  public Stamp getStampAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        BinaryElement e;

        e = (BinaryElement) i.next();
        if (e instanceof Stamp) {
          if (found == position) return (Stamp) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public Time getFirstTime() {
    return getTimeAt(0);
  }

  public Time getTimeAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        BinaryElement e;

        e = (BinaryElement) i.next();
        if (e instanceof Time) {
          if (found == position) return (Time) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public Name getFirstName() {
    return getNameAt(0);
  }

  public Name getNameAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        BinaryElement e;

        e = (BinaryElement) i.next();
        if (e instanceof Name) {
          if (found == position) return (Name) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public Level getFirstLevel() {
    return getLevelAt(0);
  }

  public Level getLevelAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        BinaryElement e;

        e = (BinaryElement) i.next();
        if (e instanceof Level) {
          if (found == position) return (Level) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public Date getFirstDate() {
    return getDateAt(0);
  }

  public Date getDateAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        BinaryElement e;

        e = (BinaryElement) i.next();
        if (e instanceof Date) {
          if (found == position) return (Date) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public Caller getFirstCaller() {
    return getCallerAt(0);
  }

  public Caller getCallerAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        BinaryElement e;

        e = (BinaryElement) i.next();
        if (e instanceof Caller) {
          if (found == position) return (Caller) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public Group getFirstGroup() {
    return getGroupAt(0);
  }

  public Group getGroupAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        BinaryElement e;

        e = (BinaryElement) i.next();
        if (e instanceof Group) {
          if (found == position) return (Group) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public Span getFirstSpan() {
    return getSpanAt(0);
  }

  public Span getSpanAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        BinaryElement e;

        e = (BinaryElement) i.next();
        if (e instanceof Span) {
          if (found == position) return (Span) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public Slot getFirstSlot() {
    return getSlotAt(0);
  }

  public Slot getSlotAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        BinaryElement e;

        e = (BinaryElement) i.next();
        if (e instanceof Slot) {
          if (found == position) return (Slot) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public Marker getFirstMarker() {
    return getMarkerAt(0);
  }

  public Marker getMarkerAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        BinaryElement e;

        e = (BinaryElement) i.next();
        if (e instanceof Marker) {
          if (found == position) return (Marker) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public Note getFirstNote() {
    return getNoteAt(0);
  }

  public Note getNoteAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        BinaryElement e;

        e = (BinaryElement) i.next();
        if (e instanceof Note) {
          if (found == position) return (Note) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public Rc getFirstRc() {
    return getRcAt(0);
  }

  public Rc getRcAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        BinaryElement e;

        e = (BinaryElement) i.next();
        if (e instanceof Rc) {
          if (found == position) return (Rc) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public Extension getFirstExtension() {
    return getExtensionAt(0);
  }

  public Extension getExtensionAt(int position) {
    int found;

    found = 0;
    if (children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        BinaryElement e;

        e = (BinaryElement) i.next();
        if (e instanceof Extension) {
          if (found == position) return (Extension) e;
          found += 1;
        }
      }
    }
    return null;
  }

  public byte[] encode() {
    byte[] data;
    byte[] tlv;
    byte[] value;
    int length;

    data = new byte[0];
    // fixed 3-byte message header 10:0b:00
    tlv = new byte[3];
    tlv[0] = (byte) 0x10;
    tlv[1] = (byte) 0x0b;
    tlv[2] = (byte) 0x00;
    value = ByteArrays.concat(new byte[0], encodeChildren());
    length = tlv.length + value.length;
    data = ByteArrays.concat(data, tlv);
    data = ByteArrays.concat(data, value);
    return data;
  }

  public int decode(byte[] data) {
    return decodeAt(data, 0);
  }

  public int decodeAt(byte[] data, int offset) {
    int index;
    int limit;
    byte[] value;
    int length;
    int tlvLength;
    int offset1;

    index = 0;
    limit = offset;
    tlvLength = 3;
    // skip the 3-byte header, the rest of the buffer holds the child elements
    offset += 3;
    length = data.length - offset;
    value = new byte[length];
    for (int i = 0; i < length; i += 1) {
      value[i] = data[offset];
      offset += 1;
    }
    length = index;
    offset1 = decodeChildren(value, length);
    index += offset1;
    return offset - limit;
  }

  private byte[] encodeChildren() {
    byte[] data;

    if (includeChildren == false) return new byte[0];

    data = new byte[0];
    if (children == null) return data;
    for (Iterator i = children.iterator(); i.hasNext(); ) {
      BinaryElement e;

      e = (BinaryElement) i.next();
      data = ByteArrays.concat(data, e.encode());
    }
    return data;
  }

  private int decodeChildren(byte[] data, int offset) {
    BinaryElement e;
    int length;

    length = 0;
    children = new LinkedList();
    includeChildren = true;
    for (boolean working = true; working; ) {
      e = ElementParser.createElement(data, offset + length);
      if (e != null) {
        length += e.decodeAt(data, offset + length);
        children.add(e);
      } else {
        working = false;
      }
    }
    return length;
  }

  public String toString() {
    return "SFReady [10:0b:00]";
  }

  public String getDescription() {
    return "";
  }

  public String getLabel() {
    return "\n" + dump(0);
  }

  public String dump(int indent) {
    String I;
    String buffer;
    BinaryElement e;

    I = "";
    for (int i = 0; i < indent; i += 1) I += "  ";
    buffer = I + "SFReady [10:0b:00]";
    buffer += "\n";
    if (includeChildren && children != null) {
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        e = (BinaryElement) i.next();
        buffer += e.toIndentedString(indent + 1);
      }
    }
    return buffer;
  }
}
