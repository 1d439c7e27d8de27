/*
 * Holds one forwarding notification: the constructor stores the device, forwarding type, status
 * and target device strings as given, without checks, and the getters return them unchanged.
 */
package de.dalnenor.cti.cstamodel;

public class ForwardingEvent
{
    private String fDevice;
    private String fForwardingType;
    private String fForwardStatus;
    private String fForwardToDevice;

    public ForwardingEvent( String aDevice, String aForwardingType, String aForwardStatus, String aForwardToDevice )
    {
        fDevice = aDevice;
        fForwardingType = aForwardingType;
        fForwardStatus = aForwardStatus;
        fForwardToDevice = aForwardToDevice;
    }

    public String getDevice()
    {
        return fDevice;
    }

    public String getForwardingType()
    {
        return fForwardingType;
    }

    public String getForwardStatus()
    {
        return fForwardStatus;
    }

    public String getForwardToDevice()
    {
        return fForwardToDevice;
    }
}
