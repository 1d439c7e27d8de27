/*
 * Builds and parses a message that starts with the type bytes ff 0a 00 and carries a one-byte
 * association id, a two-byte invoke id and one nested InformationElement. encode writes the type
 * bytes, then a one-byte total length, then the three fields. decodeAt reads the same fields in
 * the same order from the bytes that the length byte covers. The *Present flags start true and are
 * set again by each setter and decoder; they decide which fields encode and formatIndented
 * include, and only an unknown nested element tag clears one.
 */
package de.dalnenor.cti.meridianlink.message;

public class AssociationInvokeMessage implements MessageConstants {

    private byte associationId;
    private boolean associationFlagged = false;
    /**
     * Starts true, so encode writes an association byte (value 0) even if setAssociationId was
     * never called.
     */
    private boolean associationPresent = true;

    private int invokeId;
    private boolean invokeFlagged = false;
    private boolean invokePresent = true;

    /**
     * Stays null until it is set, while dataPresent starts true, so setMessageData or a successful
     * decode must come before encode or formatIndented, which call methods on it.
     */
    private InformationElement messageData;
    private boolean dataFlagged = false;
    private boolean dataPresent = true;

    public void setAssociationId( byte associationId ) {
	this.associationId = associationId;
	associationPresent = true;
    }

    public byte getAssociationId() {
	return associationId;
    }

    public void setInvokeId( int invokeId ) {
	this.invokeId = invokeId;
	invokePresent = true;
    }

    public int getInvokeId() {
	return invokeId;
    }

    public String invokeIdText() {
	try { 
            return Integer.toString( invokeId );
        }
	catch ( Exception e ) { 
            return "failure"; 
        }
    }

    public void setMessageData( InformationElement messageData ) {
	this.messageData = messageData;
	dataPresent = true;
    }

    public InformationElement getMessageData() {
	return messageData;
    }

    /**
    byte[] encode()
    **/

    public byte[] encode() {
        // Fixed type bytes; decodeAt skips exactly these three bytes without checking their
        // values.
        byte[] messageType = new byte[] { (byte)0xff, (byte)0x0a, 0 };
        byte[] remainder = new byte[0];
        remainder        = ByteUtil.concat( remainder, encodeAssociationId() );
        remainder        = ByteUtil.concat( remainder, encodeInvokeId() );
        remainder        = ByteUtil.concat( remainder, encodeMessageData() );
        // length covers the message type, the length byte itself and the fields
        byte[] header    = new byte[1];
        // Example: a nested element that encodes to 5 bytes gives a remainder of 1+2+5 = 8, so the
        // length byte is 8+1+3 = 12; byteValue keeps only the low eight bits, so the total is
        // recorded exactly only up to 255.
        header[0]        = new Integer( remainder.length + 1 + messageType.length ).byteValue();
        byte[] totalData = new byte[0];
        // Type, length, then fields: decodeAt expects this exact order.
        totalData        = ByteUtil.concat( totalData, messageType );
        totalData        = ByteUtil.concat( totalData, header );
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
        // skip the three message type bytes, then read the length byte
        index++; index++; index++;
        // The length byte also counts the three type bytes and itself, so 4 is taken off: a length
        // of 12 leaves 8 field bytes.
        int count = ( data[index] & 0xff ) - 1 - 3;
        index++;
        // These clamps keep a length below 4 or a short buffer from sizing a negative array or
        // copying past the end of data.
        if ( count < 0 ) count = 0;
        if ( count > data.length - index ) count = data.length - index;
        byte[] raw = new byte[count];
        for ( int i = 0; i < count; i++ ) {
            raw[i] = data[index];
            index++;
        }
        // The fields are parsed only from raw, which must hold at least three bytes, or the
        // fixed-size id reads throw ArrayIndexOutOfBoundsException.
        int offset = 0;
        offset += decodeAssociationId( raw, offset );
        offset += decodeInvokeId( raw, offset );
        offset += decodeMessageData( raw, offset );
        // Returns 4 plus the clamped field length, not the sum in offset, so callers advance by
        // what the length byte declared.
        return index - oldIndex;
    }

    private byte[] encodeAssociationId() {
        if ( !associationPresent ) return new byte[0];
        byte[] totalData = new byte[1];
        totalData[0]     = associationId;
        return ByteUtil.concat( new byte[0], totalData );
    }

    private int decodeAssociationId( byte[] data, int index ) {
        associationPresent  = true;
        int oldIndex    = index;
        int count       = 1;
        byte[] raw      = new byte[count];
        for ( int i = 0; i < count; i++ ) {
            raw[i] = data[index];
            index++;
        }
        associationId = raw[0];
        return index - oldIndex;
    }

    private byte[] encodeInvokeId() {
        if ( !invokePresent ) return new byte[0];
        int n = invokeId;
        byte[] totalData = new byte[2];
        // Written big-endian, keeping only the low 16 bits: 0x1234 becomes 12 34, and 70000
        // (0x11170) becomes 11 70, which decodes back as 4464.
        for ( int i = (int)totalData.length - 1; i >= 0; i-- ) {
            totalData[i] = (byte)( n & 0xff );
            n >>= 8;
        }
        return ByteUtil.concat( new byte[0], totalData );
    }

    private int decodeInvokeId( byte[] data, int index ) {
        invokePresent  = true;
        int oldIndex   = index;
        int count      = 2;
        byte[] raw     = new byte[count];
        for ( int i = 0; i < count; i++ ) {
            raw[i] = data[index];
            index++;
        }
        invokeId = 0;
        // Read as unsigned big-endian: bytes ff 01 give 255*256+1 = 65281, so decoded ids fall in
        // 0..65535.
        for ( int i = 0; i < count; i++ ) {
            int n = raw[i];
            if ( n < 0 ) n += 256;
            invokeId = invokeId * 256 + n;
        }
        return index - oldIndex;
    }

    private byte[] encodeMessageData() {
        if ( !dataPresent ) return new byte[0];
        return messageData.encode();
    }

    private int decodeMessageData( byte[] data, int index ) {
        dataPresent = true;
        // parseMessage picks the element type from the bytes at index; null marks the field
        // absent, and it then consumes no bytes.
        messageData = MessageFactory.parseMessage( data, index );
        if ( messageData == null ) {
            System.err.println( "Error: Unknown InformationElement tag." );
            dataPresent = false;
            return 0;
        }
        return messageData.decodeAt( data, index );
    }

    public String toString() {
        return "Message [ff:0a:00]";
    }

    public String suffix() { return ""; }

    public String toNewlineString() {
        return new StringBuffer().append( "\n" ).append( formatIndented( 0 ) ).toString();
    }

    /**
     * Each level adds two spaces: the header line uses n levels, while each field line and the
     * nested element use n+1.
     */
    public String formatIndented( int n ) {
        StringBuffer indent = new StringBuffer();
        for ( int i = 0; i < n; i++ ) indent.append( "  " ); 
        StringBuffer s = new StringBuffer();
        s.append( indent );
        s.append( "Message [ff:0a:00]" );
        s.append( "\n" );
        if ( associationPresent ) {
            for ( int i = 0; i < n + 1; i++ ) s.append( "  " );
            s.append( "AssociationId [" );
            s.append( "] (" );
            s.append( "byte" );
            s.append( ") = " );
            s.append( ByteUtil.toHexByte( associationId ) );
            s.append( AssociationId.suffixOf( associationId ) );
            s.append( suffix() );
            s.append( "\n" );
        }
        if ( invokePresent ) {
            for ( int i = 0; i < n + 1; i++ ) s.append( "  " );
            s.append( "InvokeId [" );
            s.append( "] (" );
            s.append( "int" );
            s.append( ") = " );
            s.append( invokeId );
            s.append( InvokeId.describeValue( invokeId ) );
            s.append( suffix() );
            s.append( "\n" );
        }
        if ( dataPresent ) {
            s.append( messageData.dump( n + 1 ) );
        }
        return s.toString();
    }

    public static String describe( AssociationInvokeMessage message ) {
        StringBuffer sb = new StringBuffer();
        return sb.toString();
    }
}
