package de.dalnenor.cti.csta.device;

/**
 * A device identifier: value and type of number.
 */
public interface DeviceIdentifier
{
	public String getValue();

	public String getType();

	public boolean isEmpty();
}
