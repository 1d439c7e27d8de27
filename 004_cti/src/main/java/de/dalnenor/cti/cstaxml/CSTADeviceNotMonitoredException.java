package de.dalnenor.cti.cstaxml;

/**
 * This class is used to signalize that the given device (phone) is not monitored so that the call which should 
 * be initiated from this device can not be established. 
 * Use CSTABean.isCSTAMessageDeviceNotMonitored(aRsp) to determine whether a response contains a NotMonitored exception.
 * 
 * @see de.dalnenor.cti.cstaxml.GenericConsumer#isCSTAMessageDeviceNotMonitored(String)
 * @see de.dalnenor.cti.cstaxml.GenericConsumer#processCSTAResponse(String)
 * 
 */
public class CSTADeviceNotMonitoredException extends CSTAException {

    private static final long serialVersionUID = 2L;

    // in case of TSAPI this is the value of the
    // extension field if given - else it's the primary switching
    // element
    private String fDeviceDialableNumber;

    /**
	 * Creates a new CSTADeviceNotMonitoredException with the given device's dialable number.
	 * 
	 * @param aDeviceDialableNumber
	 *            the dialable number, e.g. extension number, of the device.
	 */
    public CSTADeviceNotMonitoredException(String aDeviceDialableNumber) {
        // As with the busy exception, getMessage() stays null and the device number is only
        // available through the getter.
        super();
        // Stored unchanged; a null number is accepted and returned as null.
        fDeviceDialableNumber = aDeviceDialableNumber;
    }

    /**
	 * Returns the device's dialable number.
	 * 
	 * @return the device's dialable number.
	 */
    public String getDeviceDialableNumber() {
        return (fDeviceDialableNumber);
    }
}
