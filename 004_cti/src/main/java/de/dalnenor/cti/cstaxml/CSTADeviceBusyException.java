package de.dalnenor.cti.cstaxml;

/**
 * This class is used to signalize that the given device (phone) is busy, <br>
 * e.g. in a call, so that the telephone number given in the returned CSTA-XML <br>
 * message can not be used in the CSTABean.processCSTAResponse method. <br>
 * In this case the service which was called needs to be called again with <br>
 * a new telephone number.<br>
 * Use CSTABean.isCSTAMessageDeviceBusy(aRsp) to determine whether a response <br>
 * contains a busy exception.
 * 
 * 
 * @see CSTABean#isCSTAMessageDeviceBusy(String)
 * @see CSTABean#processCSTAResponse(String)
 * 
 */
public class CSTADeviceBusyException extends CSTAException {

    /**
     * Changing this value makes serialized instances written with the old value fail to
     * deserialize.
     */
    private static final long serialVersionUID = 2L;

    // in case of TSAPI this is the value of the
    // extension field if given - else it's the primary switching
    // element
    private String fDeviceDialableNumber;

    /**
	 * Creates a new CSTADeviceBusyException with the given device's dialable
	 * number.
	 * 
	 * @param aDeviceDialableNumber
	 *            the dialable number, e.g. extension number, of the device.
	 */
    public CSTADeviceBusyException(String aDeviceDialableNumber) {
        // No message is passed to the superclass, so getMessage() returns null; the device number
        // is only reachable through getDeviceDialableNumber.
        super();
        // Stored as given, null included, so callers can retry the service with another number.
        fDeviceDialableNumber = aDeviceDialableNumber;
    }

    /**
	 * Returns the busy device's dialable number.
	 * 
	 * @return the busy device's dialable number.
	 */
    public String getDeviceDialableNumber() {
        return (fDeviceDialableNumber);
    }
}
