package de.dalnenor.cti.csta.device;

import de.dalnenor.cti.csta.CstaXmlMessage;
import de.dalnenor.cti.csta3.CstaMessage;

/**
 * Provides functions to compare incoming e4 messages to some response names. 
 * 
 *
 */
public class DeviceMatcher 
{

	/**
	 * Simple test, if the incoming event has the specified response name.
	 */
	public static boolean matchesEvent(CstaMessage pCstaEvent, String pResponseName) 
	{
		// A null event never matches.
		if (pCstaEvent == null)
		{
			return false;
		}
		CstaXmlMessage response = pCstaEvent.getPayload();
		return matchesResponse(response, pResponseName);
	}

	/**
	 * Simple test, if the incoming event message has the specified response name.
	 */
	public static boolean matchesResponse(CstaXmlMessage pResponse, String pResponseName) 
	{
		// Compares names ignoring case. Any exception, including a null message, name or argument,
		// counts as no match.
		try
		{
			return pResponse.getName().toLowerCase().equals(pResponseName.toLowerCase());
		}
		catch (Exception e)
		{
			return false;			
		}
	}

}
