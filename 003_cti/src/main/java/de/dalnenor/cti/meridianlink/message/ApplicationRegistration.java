/*
 * Builds and parses the application registration message. Each setter wraps its argument in a new
 * element object, except setEndpoint, which stores the list it is given. encode writes the three
 * header bytes 01 01 00 and then every non-null element, in the fixed order that elements()
 * returns. decodeAt skips a three-byte header and fills the fields from the elements it meets.
 * Encoding and dumping both use elements(), so its order governs both the wire order and the dump
 * order; unset fields stay null and are left out of both.
 */
package de.dalnenor.cti.meridianlink.message;

/**
 * ApplicationRegistration.java
 *
 * Registers the application at the host (association 0); the host answers with
 * ApplicationRegistrationResp [01:02:00] carrying the association id.
 * IEs, in this order: protocol 01, application id 04, host name 05, services 09,
 * machine name 0b, customer name 0d, polling 52.
 */
public class ApplicationRegistration implements MessageConstants, InformationElement {

    private IeApplicationProtocol protocol;
    private ApplicationIdElement applicationId;
    private IEHostName hostName;
    private ServiceIdList endpoint;
    private MachineName machineName;
    private CustomerName customerName;
    private IEPolling polling;

    /**
     * Each setter replaces the previous element outright, so calling one twice keeps only the last
     * value.
     */
    public void setProtocol(byte[] value) {
        protocol = new IeApplicationProtocol();
        protocol.setPayload(value);
    }

    public void setApplicationId(String value) {
        applicationId = new ApplicationIdElement();
        applicationId.setApplicationId(value);
    }

    public void setHostName(String value) {
        hostName = new IEHostName();
        hostName.setHostName(value);
    }

    public void setEndpoint(ServiceIdList value) {
        endpoint = value;
    }

    public void setMachineName(String value) {
        machineName = new MachineName();
        machineName.setMachineName(value);
    }

    public void setCustomerName(byte[] value) {
        customerName = new CustomerName();
        customerName.setCustomerName(value);
    }

    public void setPolling(byte[] value) {
        polling = new IEPolling();
        polling.setPollData(value);
    }

    /**
     * A field added to this class must also be listed here, or it is never encoded or dumped.
     */
    private TlvElement[] elements() {
        return new TlvElement[] { protocol, applicationId, hostName, endpoint, machineName, customerName, polling };
    }

    public byte[] encode() {
        // decodeAt skips exactly three bytes, so this header and that skip must keep the same
        // length.
        byte[] data = new byte[] { 0x01, 0x01, 0x00 };
        TlvElement[] elements = elements();
        for (int i = 0; i < elements.length; i++) {
            if (elements[i] != null) {
                // Null fields are skipped, so if no setter was called, encode returns only the
                // three header bytes.
                data = ByteUtil.concat(data, elements[i].encode());
            }
        }
        return data;
    }

    public int decode(byte[] data) {
        return decodeAt(data, 0);
    }

    public int decodeAt(byte[] data, int offset) {
        int start = offset;
        // The header bytes are skipped without being checked. Parsing then runs to the end of the
        // array, so data must hold a single message that starts at offset.
        offset += 3;
        while (offset < data.length) {
            // The element returned for the bytes at offset reports how many bytes its decodeAt
            // consumed, which moves offset on to the next element. A type matched by none of the
            // branches below is still consumed but dropped. A repeated type overwrites the earlier
            // one.
            TlvElement element = ElementFactory.createElement(data, offset);
            offset += element.decodeAt(data, offset);
            if (element instanceof IeApplicationProtocol) {
                protocol = (IeApplicationProtocol) element;
            } else if (element instanceof ApplicationIdElement) {
                applicationId = (ApplicationIdElement) element;
            } else if (element instanceof IEHostName) {
                hostName = (IEHostName) element;
            } else if (element instanceof ServiceIdList) {
                endpoint = (ServiceIdList) element;
            } else if (element instanceof MachineName) {
                machineName = (MachineName) element;
            } else if (element instanceof CustomerName) {
                customerName = (CustomerName) element;
            } else if (element instanceof IEPolling) {
                polling = (IEPolling) element;
            }
        }
        // Counts the header too; for example, a 3-byte header followed by elements of 6 and 10
        // bytes returns 19.
        return offset - start;
    }

    public String toString() {
        return "ApplicationRegistration [01:01:00]";
    }

    public String getDescription() {
        return "";
    }

    public String getLabel() {
        return "\n" + dump(0);
    }

    /**
     * Indents two spaces per level, prints the message name, then prints each set element one
     * level deeper; getLabel calls this with level 0 and a leading newline.
     */
    public String dump(int level) {
        String indent = "";
        for (int i = 0; i < level; i++) {
            indent = indent + "  ";
        }
        StringBuffer s = new StringBuffer(indent + toString() + "\n");
        TlvElement[] elements = elements();
        for (int i = 0; i < elements.length; i++) {
            if (elements[i] != null) {
                s.append(elements[i].dump(level + 1));
            }
        }
        return s.toString();
    }
}
