/*
 * Starts the connectivity adaptor as a standalone process. Class loading configures log4j from an
 * XML file in the config directory and logs the package's manifest title, version and vendor when
 * they are present. main takes host, port, server port, ACSE flag and operator number from a
 * properties file named by a system property, or else from exactly five arguments. It then builds
 * and starts a ConnectionListener, which shutdownCA later stops.
 */
package de.dalnenor.cti.meridianlink.ca.standalone;

import de.dalnenor.cti.meridianlink.callcontrol.ConnectionListener;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;

/**
 * Starter class for the CA.
 *
 */
public class CAStarter
{

    public static final String CONFIG_PROPERTY = "nortel_meridian_ca_config";

    public static final String LOG4J_CONFIG_FILE = "ca_nortel_log4j-config.xml";

    public static final String HOSTNAME_KEY = "symposium_hostname";

    public static final String PORT_KEY = "symposium_port";

    public static final String SERVER_PORT_KEY = "server_port";

    public static final String ACSE_KEY = "activate_ACSE";

    public static final String OPERATOR_NUMBER_KEY = "operator_number";
    
    private static final Logger log = Logger.getLogger(CAStarter.class);

    /**
     * Set only by main. shutdownCA dereferences it, so calling shutdownCA before main has run
     * throws a NullPointerException.
     */
    private static ConnectionListener adaptor;

    static
    {
        // The path is relative, so it resolves against the process working directory.
        DOMConfigurator.configure("config" + File.separator + LOG4J_CONFIG_FILE);

        Package myPackage = CAStarter.class.getPackage();
        // The title is absent unless the class was loaded from a jar whose manifest declares it,
        // so usually nothing is logged when running from loose classes.
        if (myPackage != null && myPackage.getSpecificationTitle() != null)
        {
            log.info("Loading '" + myPackage.getSpecificationTitle() + "' -- " + "Version: '"
                + myPackage.getImplementationVersion() + "' -- " + "Vendor: '"
                + myPackage.getImplementationVendor() + "'");
        }
    }

    public static void main(String[] args)
    {
        String hostname = null;
        int port = -1;
        int serverPort = -1;
        boolean useAcse = false;
        String operatorNumber = null;

        // A set system property wins, and command-line arguments are then ignored entirely.
        if (System.getProperty(CONFIG_PROPERTY) != null)
        {
            String filename = System.getProperty(CONFIG_PROPERTY);
            try
            {
                Properties config = new Properties();
                FileInputStream fis = new FileInputStream(filename);
                config.load(fis);
                fis.close();

                hostname = config.getProperty(HOSTNAME_KEY);
                // A missing or non-numeric port makes parseInt throw. The catch then logs the file
                // name and exits with -1.
                port = Integer.parseInt(config.getProperty(PORT_KEY));
                serverPort = Integer.parseInt(config.getProperty(SERVER_PORT_KEY));
                // Boolean.valueOf yields true only for "true" in any letter case. A missing key or
                // any other text disables ACSE.
                useAcse = Boolean.valueOf(config.getProperty(ACSE_KEY)).booleanValue();
                operatorNumber = config.getProperty(OPERATOR_NUMBER_KEY);
            }
            catch (Exception e)
            {
                log.error("Invalid configuration in " + filename + ", unable to start CA.");
                System.exit(-1);
            }
        }
        else
        {
            // Exactly five arguments are required, in the order the usage line shows. Non-numeric
            // ports throw NumberFormatException uncaught.
            if (args.length == 5)
            {
                hostname = args[0];
                port = Integer.parseInt(args[1]);
                serverPort = Integer.parseInt(args[2]);
                useAcse = Boolean.valueOf(args[3]).booleanValue();
                operatorNumber = args[4];
            }
            else
            {
                System.err
                    .println("USAGE: ConnectivityAdaptor <symposium-hostname> <symposium-port> <server-port> <use ACSE: true/false> <operatorNumber>\n");
                System.exit(-1);
            }
        }

        adaptor = new ConnectionListener(hostname, port, serverPort, useAcse, false, operatorNumber, true);
        adaptor.start();
    }

    /**
     * Shuts down the CA service.
     * 
     * @param dummy command line arguments.
     */
    public static void shutdownCA(String[] dummy)
    {
        adaptor.shutdown();
    }

}
