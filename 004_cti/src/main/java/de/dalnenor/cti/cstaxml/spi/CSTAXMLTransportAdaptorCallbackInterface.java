package de.dalnenor.cti.cstaxml.spi;

import de.dalnenor.cti.cstaxml.CSTAXMLMessage;

/**
 * This interface (callback) is used by CSTAXMLTransportAdaptor for notifying about incoming CSTAXMLMessage messages. 
 */
public interface CSTAXMLTransportAdaptorCallbackInterface {

	/**
	 * This method is used as callback interface by the CSTAXMLTransportAdaptor.
	 * Every incoming CSTAXMLMessage is handed over to this interface for further processing.
	 * 
	 * @param aMessage
	 *            the incoming CSTA-XML message as CSTAXMLMessage.
	 */
	public void handleCSTAXMLMessage(CSTAXMLMessage aMessage);

	/**
	 * This method has to be called after the authentication has to be done on AE server side.
	 * This step has to be done manually (by the developer) after reception of the CSTAXMLMessage whose content is
	 * "CSTAGetAuthenticationNamesAndLevels". After this method has been called the CSTA session has to be opened by the CSTAXMLClient.
	 */
	public void notifyAuthenticationSuccessfull();

	/**
	 * Notifies that the authentication on the client side has succeeded.
	 */
	public void notifyAuthenticationSuccessfulClientSide();

	/**
	 * Notifies that the connection has been lost.
	 */
	public void notifyConnectionLost();
}
