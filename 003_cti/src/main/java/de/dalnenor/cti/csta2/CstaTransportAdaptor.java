package de.dalnenor.cti.csta2;

import de.dalnenor.cti.csta.CstaException;
import de.dalnenor.cti.csta.CstaXmlMessage;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Interface for CSTA transport layer implementations.
 */
public interface CstaTransportAdaptor extends Runnable {

	//
	// reserved properties for csta transport adaptors
	//

	/**
	 * Connect String property name, used for selecting the transport implementation
	 */
	public static final String PROP_TRANSPORT_ADAPTOR = "csta.transportAdaptor";

	/**
	 * Connect String property name, used for connect address of host part
	 */
	public static final String PROP_HOST_NAME = "csta.hostName";

	/**
	 * Connect String property name, used for connect address of port part
	 */
	public static final String PROP_PORT = "csta.port";

	/**
	 * Connect String property name, flag for implicit association
	 */
	public static final String PROP_IMPLICIT_ASSOCIATION = "csta.implicitAssociation";

	/**
	 * property name
	 */
	public static final String APPLICATION_ID = "applicationID";

	/**
	 * property name
	 */
	public static final String LOGIN = "login";

	/**
	 * property name
	 */
	public static final String PASSWORD = "passwd";

	/**
	 * logger for xml messages
	 */
	public static final Logger xmlLogger = Logger.getLogger("CSTAXMLTransportAdaptor");

	/**
	 * a special xml-logger for raw xml messages
	 */
	public static final Logger rawLogger = Logger.getLogger("CSTALoggerRawXML");

	/**
	 * The factory calls this once, right after the no-argument constructor. connectAttributes
	 * holds every key=value pair from the connect string. It also holds PROP_HOST_NAME and
	 * PROP_PORT, with the port as a decimal string.
	 */
	void initialize(CstaSessionHandler protocolHandler, Properties connectAttributes, long operationTimeout)
			throws IOException, UnknownHostException, CstaException;

	String getAdaptorName();

	void removeListener(CstaXmlMessage listener);

	void addListener(CstaXmlMessage listener);

	/**
	 * theRequest is sent with the caller's invokeID.
	 */
	void sendRequest(CstaXmlMessage theRequest, String invokeID);

	/**
	 * Implementations also run as a Runnable. Those started by the factory are not yet connected
	 * when returned.
	 */
	void connect();

	boolean isConnected();

	String getSessionId();

	void disconnect();

}
