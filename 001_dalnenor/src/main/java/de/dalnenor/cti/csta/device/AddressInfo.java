/*
 * Stores an address value and its type of number unchanged; isEmpty is true for a null or
 * zero-length value, whatever the type.
 */
package de.dalnenor.cti.csta.device;

/**
 * A device address with its type of number.
 */
public class AddressInfo implements DeviceIdentifier
{
	String value;
	String type;

	public AddressInfo(String pValue, String pType)
	{
		value = pValue;
		type = pType;
	}

	public String getValue()
	{
		return value;
	}

	public String getType()
	{
		return type;
	}

	public boolean isEmpty()
	{
		return ((value == null) || (value.equals("")));
	}
}
