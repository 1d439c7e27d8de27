/*
 * Turns a semicolon-separated connect string into a ready CSTA transport adaptor: the first token
 * is port@host, later name=value tokens become properties, and the class named by the
 * transport-adaptor property, else the default, is created by reflection and initialized.
 */
package de.dalnenor.cti.csta2;

import de.dalnenor.cti.csta.CstaException;
import de.dalnenor.cti.csta.CstaProtocolException;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Properties;
import java.util.StringTokenizer;

public class CstaAdaptorFactory {
	
	public static final String defaultAdaptorName;
	
	static {
		// Resolved once at class load; if that class is absent, loading this factory fails with
		// NoClassDefFoundError.
		Class loadedClass = CstaAdaptorFactory.adaptorClass;
		if (loadedClass == null)
			try {
				loadedClass = adaptorClass = Class.forName("de.dalnenor.cti.tcp.PlainTcpSocketAdaptor");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e
						.getMessage());
			}
		defaultAdaptorName = loadedClass.getName();
	}

	public static CstaTransportAdaptor createAdaptor(String cfgConnectString,
			CstaSessionHandler protocolHandler, long timeout)
			throws IOException, UnknownHostException, CstaException {
		StringTokenizer st = new StringTokenizer(cfgConnectString, ";");
		
		/* parse first connect string token, usually [port]@[host] */
		String token = st.nextToken();
		int pos = token.indexOf("@");
		// For "4711@host1", pos is 4, giving port 4711 and host "host1"; a token without '@' makes
		// substring(0, -1) throw.
		int port = Integer.parseInt(token.substring(0, pos));
		String host = token.substring(pos+1);
		
		/* parse properties */
		Properties p = new Properties();
		while (st.hasMoreTokens()) {
			token = st.nextToken();
			pos = token.indexOf("=");
			// Skips tokens lacking '=' or ending with it; only the first '=' splits, so "a=b=c"
			// maps a to "b=c".
			if (pos != -1 && pos != token.length()-1)
				p.setProperty(token.substring(0, pos), token.substring(pos+1, token.length()));
		}
		
		/* add host and port */
		p.setProperty(CstaTransportAdaptor.PROP_HOST_NAME, host);
		p.setProperty(CstaTransportAdaptor.PROP_PORT, Integer.toString(port));
    	
		/* construct transport layers */
		String key = p.getProperty(CstaTransportAdaptor.PROP_TRANSPORT_ADAPTOR);
		if (key == null) key = defaultAdaptorName;    		
		CstaTransportAdaptor cta = null;
        try {
			cta = (CstaTransportAdaptor)Class.forName(key).newInstance();
		} catch (Exception e) {
			// Any reflection or cast failure ends here, and the cause is dropped.
			throw new CstaProtocolException();
		}

		/* finish */
		cta.initialize(protocolHandler, p, timeout);
		return cta;
	}


	static Class adaptorClass;

}
