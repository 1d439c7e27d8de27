package de.dalnenor.cti.meridianlink.message;

/**
 * SfCallForward.java
 *
 * Switches call forwarding on for the device in the header (IE 36), to the DN in the
 * optional trailer (IE 45); the host answers with SFCallForwardResp [10:0e:00].
 * The message type is not given by the code: 10:0d:00 is picked, the value before the
 * response that no other message type uses (SFCancelCallForward is 10:0f:00).
 */
public class SfCallForward implements MessageConstants, InformationElement {

    private ThisDeviceDn header;
    private CallForwardDn trailer;

    public void setHeader(ThisDeviceDn header) {
        this.header = header;
    }

    public void setTrailer(CallForwardDn trailer) {
        this.trailer = trailer;
    }

    public byte[] encode() {
        byte[] data = ByteUtil.concat(new byte[]{ (byte) 0x10, (byte) 0x0d, (byte) 0x00}, header.encode());
        if (trailer != null) {
            data = ByteUtil.concat(data, trailer.encode());
        }
        return data;
    }

    public int decode(byte[] data) {
        return decodeAt(data, 0);
    }

    public int decodeAt(byte[] data, int idx) {
        int start = idx;
        idx += 3;
        while (idx < data.length) {
            TlvElement element = ElementFactory.createElement(data, idx);
            idx += element.decodeAt(data, idx);
            if (element instanceof ThisDeviceDn) {
                header = (ThisDeviceDn) element;
            } else if (element instanceof CallForwardDn) {
                trailer = (CallForwardDn) element;
            }
        }
        return idx - start;
    }

    public String toString() {
        return "SFCallForward [10:0d:00]";
    }

    public String getDescription() {
        return "";
    }

    public String getLabel() {
        return "\n" + dump(0);
    }

    public String dump(int level) {
        String indent = "";
        for (int i = 0; i < level; i++) {
            indent = indent + "  ";
        }
        String s = indent + toString() + "\n" + header.dump(level + 1);
        if (trailer != null) {
            s = s + trailer.dump(level + 1);
        }
        return s;
    }
}
