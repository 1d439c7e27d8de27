/*
 * Wraps an Integer device number as its decimal string, typed "deviceNumber"; a null number
 * becomes the empty string, which isEmpty then reports as empty.
 */
package de.dalnenor.cti.csta.device;

/**
 * The device number.
 */ 
public class DeviceNumber implements DeviceIdentifier
{
	
	String value;
	
	public DeviceNumber(Integer pNumber)
	{
		if (pNumber == null)
		{
			value = "";
		}
		else
		{
			value = String.valueOf(pNumber);
		}
	}
	
	public String getValue()
	{
		return value;
	}
	

	public String getType()
	{
		return "deviceNumber";
	}	

	public boolean isEmpty()
	{
		return ((value == null) || (value.equals("")));
	}
}
