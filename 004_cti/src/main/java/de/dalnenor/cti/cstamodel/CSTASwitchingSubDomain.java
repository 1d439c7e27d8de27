package de.dalnenor.cti.cstamodel;

import de.dalnenor.cti.cstaxml.CSTATelephonyService;

import java.util.Collection;

/**
 * Methods to communicate with the connected CSTA server part.
 */
public interface CSTASwitchingSubDomain
{
    /**
     * Access for all monitored devices.
     *
     * @return all monitored device objects
     */
    Collection getMonitoredDevices();

    /**
     * Takes a device ID, whereas getMonitor takes a dialing number.
     */
    boolean isMonitoredNumber( String aDeviceID );

    /**
     * Removes the monitor of the given device.
     * @param aMonitoredDevice the device whose monitor is removed
     */
    void removeMonitor( CSTADevice aMonitoredDevice );

    /**
     * Failure comes either as an error code or as a timeout, so callers must handle the two
     * separately.
     */
    CSTADevice getMonitor( String aDialingNumber )
        throws CSTAErrorCodeException, TimeoutException;

    void shutdown();

    String getConnectionString();

    CSTATelephonyService getTelephonyService();
}
