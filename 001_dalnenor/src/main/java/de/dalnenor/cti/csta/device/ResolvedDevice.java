/*
 * Holds a device name together with the value and type it resolves to, taken either from a
 * DeviceIdentifier or from the first usable source among several.
 */
package de.dalnenor.cti.csta.device;

/**
 * A resolved device with name, value and type.
 *
 */
public class ResolvedDevice 
{
	
	String value;
	String type;
	String name;
	
	public ResolvedDevice(String pName, DeviceIdentifier pDeviceIdentifier)
	{
		name = pName;
		
		value = pDeviceIdentifier.getValue();
		type = pDeviceIdentifier.getType();
	}
	
	public ResolvedDevice(String pName, AddressInfo pAddressInfo, DeviceNumber pDeviceNumber, String pID)
	{
		name = pName;
		value = null;
		type = null;
		// Priority is a non-empty device number, then non-empty address info, then pID typed
		// "dynamic"; when none applies, value and type stay null. An empty DeviceNumber with pID
		// "x" gives "x" and "dynamic".
		if ((pDeviceNumber != null) && (pDeviceNumber.isEmpty() == false))
		{
			value = pDeviceNumber.getValue();
			type = pDeviceNumber.getType();
		}
		else
		if ((pAddressInfo !=null) && (pAddressInfo.isEmpty() == false))
		{
			value = pAddressInfo.getValue();
			type = pAddressInfo.getType();
		}
		else
		if (pID != null)
		{
			value = pID;
			type = "dynamic";
		}
	}

	public String getName()
	{
		return name;
	}
	
	public String getValue()
	{
		return value;
	}
	
	public String getType()
	{
		return type;
	}
}
