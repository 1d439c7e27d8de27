/*
 * Encodes a message made of a fixed three-byte header followed by one IEResource element, and
 * decodes the same layout. decodeAt skips the header, copies the rest of data, and hands it to
 * decodeRelease, which builds a new IEResource and lets it decode itself. dump prints the header
 * label and then the resource one level deeper.
 */
package de.dalnenor.cti.meridianlink.message;

public class ReleaseAcquire implements MessageConstants, InformationElement {
    
    /**
     * hasRelease starts true while release is null, so encode and dump need setRelease or decode
     * to run first.
     */
    public ReleaseAcquire() {
        dirty = false;
        hasRelease = true;
    }
    
    
    public void setRelease(IEResource val) {
        release = val;
        hasRelease = true;
    }
    
    
    public IEResource getRelease() {
        return release;
    }
    
    
    public byte[] encode() {
        byte[] header = new byte[] {0x12,0x03,0x00};
        byte[] content = new byte[0];
        byte[] packet = new byte[0];
        int p = 0;
        
        p = 3; content = encodeRelease(); p += content.length;
        
        packet = ByteUtil.concat(new byte[0], header); packet = ByteUtil.concat(packet, content);
        return packet;
    }
    
    
    public int decode(byte[] data) {
        return decodeAt(data, 0);
    }
    
    
    public int decodeAt(byte[] data, int offset) {
        int p = offset;
        int p0 = 0;
        byte[] buf = null;
        
        p += 3;
        
        buf = new byte[data.length - p];
        for (int i = 0; i < buf.length; i++) buf[i] = data[p++];
        
        p0 += decodeRelease(buf, p0);
        
        // The copy loop has moved p to data.length, so this returns data.length - offset and
        // treats every byte after the header as part of this message.
        return p - offset;
    }
    
    
    private byte[] encodeRelease() {
        if (!hasRelease) return new byte[0];
        byte[] data = release.encode();
        
        return data;
    }
    
    
    private int decodeRelease(byte[] data, int p) {
        // dirty is only ever set to false, so this check is skipped and an IEResource is always
        // decoded at p; only with dirty true would a missing leading byte 81 return 0.
        if (dirty && !ByteUtil.matchesAt(data, p, new byte[] {81})) return 0;
        release = new IEResource();
        hasRelease = true;
        return release.decodeAt(data, p);
    }
    
    
    public String toString() {
        return "ReleaseAcquire [12:03:00]";
    }
    
    
    public String getDescription() {
        return "";
    }
    
    
    public String getLabel() {
        return "\n"+ dump(0);
    }
    
    
    public String dump(int level) {
        String indent = "";
        for (int i = 0; i < level; i++) indent += "  ";
        
        String label = indent;
        label += "ReleaseAcquire [12:03:00]";
        
        String elementString = label + "\n";
        // Calls release.dump whenever hasRelease is true, so release must be non-null by then.
        if (hasRelease) elementString += release.dump(level + 1);
        
        return elementString;
    }
    
    
    public static String empty(ReleaseAcquire x) {
        return "";
    }
    
    
    private boolean dirty;
    private boolean hasRelease;
    
    private IEResource release;
}
