package de.dalnenor.cti.innovaphone.ca.standalone;

import org.apache.log4j.Logger;
import de.dalnenor.cti.innovaphone.ca.ConnectivityAdaptor;

public class CAStarterLicenced
{
	protected static ConnectivityAdaptor adaptor;
	private static final String CONFIG_KEY = "innovaphone_ca_config";
	private static final Logger LOG = Logger.getLogger(CAStarterLicenced.class);

	/**
	 * Runs once at class load, before main. It logs only when the package carries a specification
	 * title, which normally comes from a jar manifest.
	 */
	static
	{
		final Package pack = CAStarterLicenced.class.getPackage();
		if (pack != null && pack.getSpecificationTitle() != null)
		{
			LOG.info("Loading '" + pack.getSpecificationTitle() + "' -- Version: '" + pack.getImplementationVersion()
			        + "' -- Vendor: '" + pack.getImplementationVendor() + "'");
		}
	}

	/**
	 * Define either Application URL / Name / Password / Port / ACSE usage or point to a config file
	 * 
	 * There are two ways to provide the necessary information
	 * <ol>
	 * <li>point to a config file holding <b>url, appName, password, Port, useACSE</b> by adding a
	 * <b>system property</b> to the call <i>-D&lt;ConfigKey&gt;=&lt;path to file&gt;</i> where <i>ConfigKey</i> is
	 * found in {@link #CONFIG_KEY}</li>
	 * <li>provide these data through command line arguments in the following order <i>&lt;InnoAppUrl&gt;
	 * &lt;InnoAppName&gt; &lt;InnoAppPwd&gt; &lt;service port &gt; &lt;use ACSE: true/false&gt;</i></li>
	 * </ol>
	 * 
	 * @param args command line arguments
	 */
	public static void main(String[] args)
	{
		LOG.trace("CAStarterLicenced starts");

		String url = null;
		String innoAppName = null;
		String innoAppPwd = null;
		int port = -1;
		boolean enableACSE = false;

		// A set config property takes precedence, and command line arguments are then ignored.
		if (System.getProperty(CAStarterLicenced.CONFIG_KEY) != null)
		{
			// Load data from config file definded with System property key
			String configFile = System.getProperty(CAStarterLicenced.CONFIG_KEY);

			ServerConfig config = new ServerConfig(configFile);
			try
			{
				config.load();
				url = config.getUrl();
				innoAppName = config.getInnoAppName();
				innoAppPwd = config.getPassword();
				port = config.getPort();
				enableACSE = config.getUseAcse();
			}
			catch (Exception e)
			{
				// Only the message is logged, so the text built in ServerConfig.load is all the
				// user sees before exit code -1.
				LOG.error(e.getMessage());
				System.exit(-1);
			}
		}
		else if (args.length == 5)
		{
			// parameter are provided as arguments
			url = args[0];
			innoAppName = args[1];
			innoAppPwd = args[2];
			port = Integer.parseInt(args[3]);
			// Only "true" in any letter case enables ACSE; any other text gives false.
			enableACSE = Boolean.parseBoolean(args[4]);
		}
		else
		{
			// Reached with no config property and any argument count other than exactly five.
			System.err
			        .println("USAGE: ConnectivityAdaptor <InnoAppUrl> <InnoAppName> <InnoAppPwd> <service port> <use ACSE: true/false>");
			System.exit(-1);
		}
		startAdaptor(url, innoAppName, innoAppPwd, port, enableACSE);

		LOG.trace("CAStarterLicenced terminates");
	}

	public static void startAdaptor(String url, String innoAppName, String innoAppPwd, int port, boolean enableACSE)
	{
		LOG.trace("Creating ConnectivityAdaptor");
		adaptor = new ConnectivityAdaptor(url, innoAppName, innoAppPwd, port, enableACSE, true);
		LOG.trace("Starting ConnectivityAdaptor");
		adaptor.start();
	}

	/**
	 * Shutdown the {@link ConnectivityAdaptor}
	 * 
	 * @param args unused
	 */
	public static void shutdownCA(String[] args)
	{
		LOG.info("Shutting down CA Innovaphone ...");
		// Requires startAdaptor to have run first; before that adaptor is null and this call
		// throws NullPointerException.
		adaptor.shutdown();
		LOG.trace("... CA Innovaphone has shut down");
	}
}
