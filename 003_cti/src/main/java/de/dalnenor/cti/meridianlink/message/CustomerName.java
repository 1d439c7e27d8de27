/*
 * Holds one tag-length-value element with tag byte 0x0d and keeps its value as raw bytes. encode
 * writes the tag, then a one-byte length that counts the tag and length bytes as well as the
 * value, then the value. decodeAt reverses this and returns the number of bytes it consumed, and
 * dump and getCustomerNameText show the value in hex.
 */
package de.dalnenor.cti.meridianlink.message;

public class CustomerName implements MessageConstants, TlvElement {
    
    public CustomerName() {
        dirty = false;
        hasName = true;
    }
    
    
    public void setCustomerName(byte[] val) {
        customerName = val;
        hasName = true;
    }
    
    
    public byte[] getCustomerName() {
        return customerName;
    }
    
    
    /**
     * Hex form of the bytes, not a decoded character string.
     */
    public String getCustomerNameText() {
        return ByteUtil.toHex(customerName);
    }
    
    
    public byte[] encode() {
        byte[] tag = new byte[] {0x0d};
        byte[] data = customerName; 
        
        // For a 5-byte name, l is 1 + 1 + 5 = 7. Only the low eight bits go into the length byte,
        // so the value fits for names of up to 253 bytes, and a null name throws
        // NullPointerException.
        int l = 1 + tag.length + data.length; 
        byte[] len = new byte[1]; len[0] = new Integer(l).byteValue();
        
        byte[] packet = new byte[0];
        packet = ByteUtil.concat(packet, tag);
        packet = ByteUtil.concat(packet, len);
        packet = ByteUtil.concat(packet, data);
        
        return packet;
    }
    
    
    public int decode(byte[] data) {
        return decodeAt(data, 0);
    }
    
    
    public int decodeAt(byte[] data, int offset) {
        int p = offset;
        
        // Skips the tag byte without checking it, then reads the length as unsigned.
        p += 1;
        int len = data[p++] & 0xff;
        
        len -= 1; // tag 
        len -= 1; // length itself
        
        // A length byte of 1 gives len -1, and the message reports 1.
        if (len < 0 || len > data.length - p) {
            throw new IllegalArgumentException("Invalid element length: " + (len + 2));
        }
        
        byte[] item = new byte[len];
        for (int i = 0; i < item.length; i++) item[i] = data[p++];
        customerName = item; 
        
        // Returns 2 + len, which equals the length byte read.
        return p - offset;
    }
    
    
    public String toString() {
        return "IEMeridian1CustomerName [0d]";
    }
    
    
    public String empty() {
        return "";
    }
    
    
    public String getLabel() {
        return "\n"+ dump(0);
    }
    
    
    public String dump(int level) {
        String indent = "";
        for (int i = 0; i < level; i++) indent += "  ";
        
        String label = indent;
        label += "IEMeridian1CustomerName [0d]";
        
        String elementString = label +" (byte[]) = "+ ByteUtil.toHex(customerName);
        elementString += empty();
        elementString += "\n";
        
        return elementString;
    }
    
    
    public static String empty(byte[] x) {
        return "";
    }
    
    
    private boolean dirty;
    private boolean hasName;
    
    private byte[] customerName; 
}
