package de.dalnenor.cti.cstaxml.spi;

import de.dalnenor.cti.cstaxml.CSTAXMLMessage;

import java.net.Socket;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Generic interface for a CSTA-XML transport adaptor. A transport adaptor is an object that basically takes care about 
 * the transmission of CSTA-XML messages via a connection using a predefined protocol. It can be for example a simple TCP-Socket
 * connection or a more complex protocol such as SOAP. See CSTAXMLTCPSocketAdaptor and CSTASOAPAdaptor for more information.
 */
public interface CSTAXMLTransportAdaptor extends Runnable {

	/** The log4j logger */
	public static final Logger fLog = LogManager
			.getLogger("CSTAXMLTransportAdaptor");
	
	/**
	 * Interface constants are shared by every adaptor implementation, so all adaptors log through
	 * these two loggers. The separate name lets raw XML traffic be enabled or routed independently
	 * of fLog.
	 */
	public static final Logger fRawXMLMsgLog = LogManager
			.getLogger("CSTALoggerRawXML");

	// default GenericServer property names
	public static final String KEY_CSTA_HOSTNAME = "csta.hostName";

	/**
	 * The factory always writes hostName and port from the port@host part of the connect string,
	 * replacing any pair with the same key. The port is stored as a decimal string, e.g. "1050".
	 */
	public static final String KEY_CSTA_PORT = "csta.port";
	
	/**
	 * The className of the CSTAXMLTransportAdaptor to use.
	 */
	public static final String KEY_CSTA_TRANSPORT_ADAPTOR = "csta.transportAdaptor";
	
	/**
	 * Login, password and application ID are present only when the connect string carries them as
	 * key=value pairs; the factory supplies no defaults.
	 */
	public static final String KEY_LOGIN = "login";

	public static final String KEY_PASSWD = "passwd";
	
	public static final String KEY_APPLICATION_ID = "applicationID";

	/**
	 * Like every property value this arrives as a string, so the adaptor has to interpret it
	 * itself.
	 */
	public static final String KEY_IMPLICIT_ASSOCIATION = "csta.implicitAssociation";

	/**
	 * This method is used to initialize the CSTAXMLTransportAdaptor class.
	 * <p>
	 * It has to connect to the AE Server and to authenticate via this method.
	 * 
	 * @param aCSTAXMLHandler
	 *            handler which shall receive incoming CSTA-XML messages.
	 * @param aProperties
	 *            contains all needed properties for establishing the connection.
	 * @param aReconnectInterval
	 *            the interval in milliseconds to retry the connection after a hangout/disconnect.
	 */
	public void init(CSTAXMLTransportAdaptorCallbackInterface aCSTAXMLHandler,
			Properties aProperties, long aReconnectInterval);

	/**
	 * Returns a human-readable description of this CSTAXMLTransportAdaptor.
	 * 
	 * @return description as String.
	 */
	public String getDescription();

	/**
	 * This method sends a CSTA request, response or event via this CSTAXMLTransportAdaptor.
	 * 
	 * @param aRequest
	 *            the request as CSTAXMLMessage.
	 */
	public void sendCSTAXMLMessage(CSTAXMLMessage aRequest);

	/**
	 * This method takes care of sending a given CSTAXMLMessage (event) to the remote Application Enablement (AE) server.
	 * <p>
	 * The method <code>sendCSTAXMLEvent</code> can be used by applications which
	 * want to fake an incoming CSTA Event message from the CSTA Gateway to the Application Enablement server.
	 * 
	 * @param aCSTAEvent
	 *            CSTAXMLMessage to send.
	 */
	public void sendCSTAXMLEvent(CSTAXMLMessage aCSTAEvent);

	/**
	 * This method takes care of sending a given CSTAXMLMessage (event) to the remote Application Enablement (AE) server.
	 * <p>
	 * The method <code>sendCSTAXMLResponse</code> can be used by applications which
	 * want to fake an incoming CSTA message from the CSTA Gateway to the Application Enablement server.
	 * 
	 * @param aCSTARequestMessage
	 *            CSTA-XML Response shall be sent.
	 * @param aRsp
	 *            CSTA-XML Response shall be sent.
	 */
	public void sendCSTAXMLResponse(CSTAXMLMessage aCSTARequestMessage, String aRsp);

	/**
	 * This method is used to shutdown the CSTABean completely.
	 */
	public void shutdown();

	/**
	 * This method returns the current connection state.
	 * <p>
	 * If the connection has been established - meaning that all sessions are opened and data can be sent or received - 
	 * the method will return TRUE otherwise it will return FALSE meaning that no connection has been established yet.
	 * 
	 * @return whether the connection has been established or not.
	 */
	public boolean isConnected();

	/**
	 * Returns the name which should be associated with this Thread. This can be used e.g. for monitoring reasons.
	 * 
	 * @return the thread name.
	 */
	public String getUniqueThreadName();

	/**
	 * This method is used to close the (CSTA) server socket.
	 * <p>
	 * Only (primarily) needed by CSTATSAPIXMLDPTransportAdaptor.
	 */
	public void closeSocket();

	/**
	 * This method is used to get the server socket.
	 * 
	 * @return the object of Socket.
	 */
	public Socket getSocket();

	/**
	 * Returns the number of messages read from the (CSTA) server since start.
	 */
	public long getReadMsgCounter();

	/**
	 * Returns the number of messages send to the (CSTA) server since start.
	 */
	public long getSendMsgCounter();

	/**
	 * Returns the number of bytes read from the (CSTA) server since start.
	 */
	public long getReadBytesCount();

	/**
	 * Returns the number of bytes send to the (CSTA) server since start.
	 */
	public long getSendBytesCount();

	/**
	 * Returns the time the last CSTAXMLRequest has been sent to the (CSTA) server.
	 */
	public String getTimeLastMsgSend();

	/**
	 * Returns the time the last CSTAXMLMessage has been received from the (CSTA) server.
	 */
	public String getTimeLastMsgReceived();

}
