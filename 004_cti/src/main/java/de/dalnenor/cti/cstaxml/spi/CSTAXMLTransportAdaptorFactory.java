package de.dalnenor.cti.cstaxml.spi;

import de.dalnenor.cti.cstaxml.CSTAException;
import de.dalnenor.cti.cstaxml.CSTAUnknownTransportAdaptorException;
import de.dalnenor.cti.cstaxml.transport.CSTAXMLPlainTCPSocketAdaptor;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * This factory creates (and returns) instances of CSTAXMLTransportAdaptor.
 * 
 * 
 * 
 */
public class CSTAXMLTransportAdaptorFactory {

	/**
	 * Used when the connect string has no csta.transportAdaptor entry.
	 */
	public static final String DEFAULT_TRANSPORT = CSTAXMLPlainTCPSocketAdaptor.class
			.getName();

	/**
	 * Creates a new CSTAXMLTransportAdaptor object based on the supplied <br>
	 * <tt>aConnectString</tt>. If the <tt>aConnectString</tt> does not <br>
	 * contain a class name derived from CSTAXMLTransportAdaptor a <br>
	 * CSTAXMLPlainTCPSocketAdaptor object will be created.<br>
	 * 
	 * @param aConnectString
	 *            the CSTA connect String as port@host<br>
	 *            Example: "1050@cti-host.example"<br>
	 *            Optional it is possible to specify a CSTAXMLTransportAdaptor derived class name via the
	 *            "csta.transportAdaptor" property. If given, a new instance<br>
	 *            of it is created<br>
	 *            Example: "1050@cti-host.example;csta.transportAdaptor=de.dalnenor.cti.tsapi.transport.TSAPIAdaptor"<br>
	 *            NOTE: The class given has to be in the current classpath!<br>
	 *            The returned transport adaptor is already initialized with the
	 *            given Properties, so all you need to do after this call is to start
	 *            running the new adaptor by calling new Thread(adaptor).start()
	 *            The Adaptor has to connect to the AE Server and to authenticate by itself!
	 *            Any additional values the transport adaptor might need can be given
	 *            as key=value pairs separated by ';', eg:
	 *            Example: "1050@cti-host.example;csta.transportAdaptor=de.dalnenor.cti.tsapi.transport.TSAPIAdaptor;devicelist=56744,56745,56746,56747"
	 *            E.g. the CSTAXMLSOAPAdaptr needs the parameters "soaphosts" and "soapinterface". See there for details.
	 * @param aCBHandler
	 *            handler which shall receive incoming CSTA-XML messages.
	 * @param aReconnectInterval
	 *            the interval in milliseconds to retry the connection after a hangout/disconnect.
	 * @return a new instance of CSTAXMLTransportAdaptor object.
	 * @throws IOException
	 *             if the transport could not be initialized.
	 * @throws UnknownHostException
	 *             if the given hostname could not be resolved.
	 * @throws CSTAException
	 *             if the transport adaptor name is unknown.
	 */
	public static CSTAXMLTransportAdaptor getInstance(String aConnectString,
			CSTAXMLTransportAdaptorCallbackInterface aCBHandler,
			long aReconnectInterval) throws IOException, UnknownHostException,
			CSTAException {
		// Expected format is port@host followed by optional ;key=value pairs. An empty string
		// makes nextToken throw NoSuchElementException, and a null string throws
		// NullPointerException.
		StringTokenizer splitter = new StringTokenizer(aConnectString, ";");

		// The first part.
		String hostInfo = splitter.nextToken();

		// Step through string looking for the '@' character in the connect
		// string (port@host)
		int splitPos = hostInfo.indexOf("@");
		// Without '@', splitPos is -1 and substring throws StringIndexOutOfBoundsException; a
		// non-numeric port throws NumberFormatException. Example: "1050@cti-host.example" gives
		// port 1050 and host "cti-host.example".
		int port = Integer.parseInt(hostInfo.substring(0, splitPos));
		String hostName = hostInfo.substring(splitPos + 1);

		// using the parts behind the ";" as key=value properties
		Properties props = new Properties();
		while (splitter.hasMoreTokens()) {
			String propPair = splitter.nextToken();
			// Only the first '=' splits the pair, so values may contain '='. A pair such as "=x"
			// yields an empty key, and a later duplicate key overwrites an earlier one.
			int pos = propPair.indexOf("=");
			// Do nothing if the '=' sign is not present or if it is the last
			// character in the string!
			if (pos == -1 || pos == propPair.length() - 1) {
				// do nothing
			} else {
				String key = propPair.substring(0, pos);
				String value = propPair.substring(pos + 1, propPair.length());
				props.setProperty(key, value);
			}
		}
		// Set after the loop, so explicit csta.hostName or csta.port pairs are always overwritten.
		props.setProperty(CSTAXMLTransportAdaptor.KEY_CSTA_HOSTNAME, hostName);
		props.setProperty(CSTAXMLTransportAdaptor.KEY_CSTA_PORT, Integer
				.toString(port));

		// Get the Class name; if it isn't specified, use the default transport.
		String className = props
				.getProperty(CSTAXMLTransportAdaptor.KEY_CSTA_TRANSPORT_ADAPTOR);

		// The class name is fixed here, before the property removal below, so removing the key
		// does not change which class is created.
		className = (className != null ? className : DEFAULT_TRANSPORT);

		/**
		 * If the "tsapiadapterDLLPath" property exists and the class in question
		 * is not the TSAPIAdapter, the "csta.transportAdaptor" property will be
		 * removed from the properties handed to the adaptor.
		 */
		String dllPath = props
				.getProperty("tsapiadapterDLLPath");
		if (dllPath != null) {
			if (!className.equals("de.dalnenor.cti.tsapi.transport.TSAPIAdapter")) {
				props
						.remove(CSTAXMLTransportAdaptor.KEY_CSTA_TRANSPORT_ADAPTOR);
			} else {
				// use the given TSAPI class
			}
		}

		// Create a new connection.
		CSTAXMLTransportAdaptor trans = null;
		try {
			// The class must have a no-argument constructor. Any failure, including a class not
			// implementing the interface or a throwing constructor, becomes
			// CSTAUnknownTransportAdaptorException.
			trans = (CSTAXMLTransportAdaptor) Class.forName(className)
					.getDeclaredConstructor().newInstance();
		} catch (Exception ex) {
			throw new CSTAUnknownTransportAdaptorException();
		}
		// init receives the merged properties; the adaptor is not started here, so the caller has
		// to run it on its own thread.
		trans.init(aCBHandler, props, aReconnectInterval);
		return (trans);
	}
}
