/*
 * Models one tagged element whose wire form is a 0x0f tag byte, a one-byte length, one value byte
 * and then a run of nested elements. encode joins the value and item bytes and puts the tag and
 * length in front. decodeAt reverses this: it reads the value byte first, then asks
 * AssociatedDnElementFactory for nested elements until it returns null. The value and the items
 * list are the state shared by the setters, decoding, the typed lookups and dump. A decode
 * replaces whatever was set before.
 */
package de.dalnenor.cti.meridianlink.message;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class AssociatedDnList implements MessageConstants, TlvElement {
   //{{{ variables
    private byte value;
    private boolean  valueOptional=false;
    /**
     * Starts true and only ever gets set to true. encodeValue therefore always emits a byte, 0
     * unless setValue or decodeValue ran, and dump always prints the Count line.
     */
    private boolean  valueSet=true;
    /**
     * Nested elements in wire order, null until setItems or decodeAt assigns a list. Encoding,
     * dumping and lookups cast each entry to Codable, so every entry must implement it.
     */
    private List  items;
    private boolean  itemsOptional=false;
    private boolean  itemsSet=true;
   //}}}

   //{{{ setValue
    public void setValue ( byte value) {
        this.value = value;
        valueSet = true;
    }
   //}}}

   //{{{ getValue
    public  byte getValue () {
        return value;
    }
   //}}}

   //{{{ setItems
    public void setItems ( List items) {
        // Stores the caller's list reference, so later changes to that list show up in the next
        // encode or dump.
        this.items = items;
        itemsSet = true;
    }
   //}}}

   //{{{ getItems
    public  List getItems () {
        return items;
    }
   //}}}

   //{{{ iterator
    public Iterator iterator () {
        // Throws NullPointerException while items is still null, that is, before decodeAt or a
        // setItems with a list.
        return items.iterator();
    }
   //}}}

   //{{{ getAddrToMonitorData
    public  AddrToMonitorData getFirstAddrToMonitorData () {
        return getAddrToMonitorData (0);
    }
    /**
     * index counts only AddrToMonitorData entries and skips all others. For items
     * [UnknownAssociatedDNList, AddrToMonitorData, AddrToMonitorData], index 1 returns the third
     * entry. Returns null when items is null, when there are too few matches, or when index is
     * negative.
     */
    public  AddrToMonitorData getAddrToMonitorData (int index) {
        int count = 0;

        if ( items != null) {
            for ( Iterator it= items.iterator(); it.hasNext();) {
                Codable elm = (Codable)it.next();
                if ( elm instanceof  AddrToMonitorData) {
                    if ( count == index) {
                       return ( AddrToMonitorData)elm;
                    }
                    count++;
                }
            }
        }
        return null;
    }
   //}}}

   //{{{ getUnknownAssociatedDNList
    public  UnknownAssociatedDNList getFirstUnknownAssociatedDNList () {
        return getUnknownAssociatedDNList (0);
    }
    /**
     * Same counting rule, applied to UnknownAssociatedDNList entries. Index 0 is the first such
     * entry wherever it sits in the list.
     */
    public  UnknownAssociatedDNList getUnknownAssociatedDNList (int index) {
        int count = 0;

        if ( items != null) {
            for ( Iterator it= items.iterator(); it.hasNext();) {
                Codable elm = (Codable)it.next();
                if ( elm instanceof  UnknownAssociatedDNList) {
                    if ( count == index) {
                       return ( UnknownAssociatedDNList)elm;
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
     * encode this ElementIdentifier into a byte array
     *
     * @return the corresponding byte array
     */
    public byte[] encode () {
     //{{{ encode message header
        byte[] retVal = { (byte)0x0f };
        byte[] payload = new byte[0];
        payload = ByteUtil.concat ( ByteUtil.concat ( new byte[0], encodeValue()), encodeItems());
        // The length byte counts the tag and itself as well as the payload. A value byte plus one
        // 4-byte item gives payload 5 and length 7, sent as 0f 07 followed by those 5 bytes.
        int length=payload.length + 1 + retVal.length;

        byte[] lengthBytes = new byte[1];
        // byteValue keeps only the low eight bits, so a total of 300 would be written as 44.
        lengthBytes[0] = new Integer ( length).byteValue();
     //}}}

        retVal = ByteUtil.concat ( ByteUtil.concat ( ByteUtil.concat ( new byte[0], retVal), lengthBytes), payload);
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
        // The returned count is 2 plus the payload length taken from the length byte, not how many
        // bytes the value and items actually used.
        int startOffset = offset;
     //{{{ skip class id, read length
        offset+=1;
        // Masking with 0xff reads the length as 0 to 255 instead of signed. Subtracting 2 removes
        // the tag and length bytes, so a length byte of 7 leaves a 5-byte payload.
        int length = (bytes[offset++] & 0xff) - 1 -1;
        // Rejects a length byte below 2, and any length claiming more bytes than remain after the
        // length byte.
        if ( length < 0 || length > bytes.length - offset) {
            throw new IllegalArgumentException ( "IEAssociatedDNList: invalid element length " + length);
        }
     //}}}

     //{{{ get payload
        byte[] payload = new byte[length];
        // Nested decoders work on this copy, so the end of this element is the end of their input.
        for ( int i=0; i < length; i++) {
            payload[i] = bytes[offset++];
        }
     //}}}

        int payloadOffset = 0;
     //{{{ decode value
        payloadOffset += decodeValue ( payload, payloadOffset);
     //}}}

     //{{{ decode items
        payloadOffset += decodeItems ( payload, payloadOffset);
     //}}}


        return offset - startOffset;
    }
   //}}}

   //{{{ encodeValue
    /** encode the value into byte array
     */
    private  byte[] encodeValue () {
     //{{{ encode element as a declared struct type
        if ( valueSet == false) { return new byte[0];}
        byte[] retVal = new byte[1];
        retVal[0] = value;
        int length = retVal.length + 1;
        return ByteUtil.concat ( new byte[0], retVal);
     //}}}
    }
   //}}}

   //{{{ decodeValue
    /** create the value
     */
    private int decodeValue (byte[] bytes, int offset) {
        // Always consumes exactly one byte and returns 1, which decodeAt adds to its payload
        // offset.
        valueSet = true;
        int startOffset   = offset;
     //{{{ get declared struct type
        int length = 0;
        int size =  1;
        byte[] payload = new byte[size];
        for ( int i=0; i < size; i++) {
            payload[i] = bytes[ offset++];
        }
        value = payload[0];
     //}}}

        return offset - startOffset;
    }
   //}}}

   //{{{ encodeItems
    /** encode the containing items into byte array
     */
    private  byte[] encodeItems () {
     //{{{ encode element as a declared struct type
        if ( itemsSet == false) { return new byte[0];}
        Codable le=null;
        byte[] retVal = new byte[0];
        // With null items the element holds only tag, length and value byte, so its length byte is
        // 3.
        if ( items == null) { return retVal;}
        for ( Iterator it = items.iterator(); it.hasNext();) {
            le = (Codable)it.next();
            // Items go out in list order, each as its own encode output, which is the order
            // decodeItems reads them back.
            retVal = ByteUtil.concat ( retVal, le.encode());
        }
        return retVal;
     //}}}
    }
   //}}}

   //{{{ decodeItems
    /** create the sub elements
     */
    private int decodeItems (byte[] bytes, int offset) {
        int retVal = 0;
        // A fresh list replaces any earlier items, so decoding into a reused object keeps no old
        // entries.
        items = new LinkedList();
        itemsSet = true;
        boolean morePlease=true;
        while ( morePlease) {
            // The factory inspects the bytes at the current position, and a null ends the run.
            // Each returned element decodes itself there, and its byte count moves the position
            // for the next call.
            Codable tlve = AssociatedDnElementFactory.createElement ( bytes, offset+retVal);
            if ( tlve == null ) {
                morePlease=false;
            } else {
                retVal += tlve.decodeAt ( bytes, offset+retVal);
                items.add ( tlve);
            }
        }

        return retVal;
    }
   //}}}

   //{{{ toString
    public String toString () {
        return "IEAssociatedDNList [0f]";
    }
   //}}}


    public String extraInfo  () {
        return "";
    }
   //{{{ dump it
    public String getElementLabel () {
        return "\n"+dump ( 0);
    }

    public String dump ( int level) {
       String indent="";
       // Two spaces per level. Nested items are printed one level deeper than this element's
       // header.
       for ( int i=0; i < level; i++) indent += "  ";

        String retVal = indent+"IEAssociatedDNList [0f]";
        retVal += "\n";
        if ( valueSet) {
            for ( int i=0; i < level+1; i++) { retVal += "  ";}
            retVal += "Count [";
            // The value line is labelled Count and shows the byte in hex, then ByteValue's
            // description, then extraInfo, which is always empty here.
            retVal += "] (byte) = "+ByteUtil.toHexByte ( value)+""+ByteValue.describe ( value)+extraInfo ();
            retVal += "\n";
        }
        if ( itemsSet && items != null) {
            for ( Iterator it = items.iterator(); it.hasNext();) {
                Codable le = (Codable)it.next();
                retVal += le.dumpIndented ( level+1);
            }
        }
        return retVal;
    }
   //}}}

    public static String emptyDescription ( AssociatedDnList data) {
        return "";
    }

}
