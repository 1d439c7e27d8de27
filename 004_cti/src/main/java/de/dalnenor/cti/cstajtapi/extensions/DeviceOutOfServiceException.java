/*
 * As an InvalidArgumentException, it is caught by handlers written for that type.
 */
package de.dalnenor.cti.cstajtapi.extensions;

import javax.telephony.InvalidArgumentException;

public class DeviceOutOfServiceException extends InvalidArgumentException {

    public DeviceOutOfServiceException(String aMsg) {
        super(aMsg);
    }

}
