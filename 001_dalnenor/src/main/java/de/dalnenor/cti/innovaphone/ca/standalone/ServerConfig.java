/*
 * Reads the adaptor's connection settings from a Java properties file and holds them for the
 * getters. A caller constructs it with a file path, which also makes it the object returned by
 * getInstance, then calls load before reading the getters; until then they return null, -1 and
 * false.
 */
package de.dalnenor.cti.innovaphone.ca.standalone;

import java.io.FileInputStream;
import java.util.Properties;

public class ServerConfig
{
	public static final String URL_KEY = "innoapp_url";
	public static final String NAME_KEY = "innoapp_name";
	public static final String PWD_KEY = "innoapp_pwd";
	public static final String PORT_KEY = "server_port";
	public static final String ACSE_KEY = "activate_ACSE";

	private String url = null;
	private String innoAppName = null;
	private String password = null;
	private int port = -1;
	private boolean useAcse = false;

	private String configFile;

	/**
	 * Set by every constructor call, so it refers to the most recently built config and is null
	 * until one is built.
	 */
	private static ServerConfig instance;

	public ServerConfig(String aConfigFile)
	{
		configFile = aConfigFile;
		instance = this;
	}

	public static ServerConfig getInstance()
	{
		return instance;
	}

	public void load() throws Exception
	{
		Properties prop = new Properties();
		try
		{
			// Any failure opening or parsing the file is rethrown as one message naming the file,
			// without the original exception.
			FileInputStream fis = new FileInputStream(configFile);
			prop.load(fis);
			fis.close();
		}
		catch (Exception e)
		{
			throw new Exception("Unable to read properties from file '" + configFile + "', unable to start CA.");
		}

		try
		{
			// A missing key yields null rather than an exception, so url, name and password may
			// still be null after load succeeds.
			url = prop.getProperty(URL_KEY);
		}
		catch (Exception e)
		{
			throw new Exception("Unable to read property '" + URL_KEY + "' from file '" + configFile
			        + "', unable to start CA.");
		}
		try
		{
			innoAppName = prop.getProperty(NAME_KEY);
		}
		catch (Exception e)
		{
			throw new Exception("Unable to read property '" + NAME_KEY + "' from file '" + configFile
			        + "', unable to start CA.");
		}
		try
		{
			password = prop.getProperty(PWD_KEY);
		}
		catch (Exception e)
		{
			throw new Exception("Unable to read property '" + PWD_KEY + "' from file '" + configFile
			        + "', unable to start CA.");
		}
		try
		{
			// A missing port falls back to -1; a non-numeric value such as "80a" makes valueOf
			// throw, reported under PORT_KEY.
			port = Integer.valueOf(prop.getProperty(PORT_KEY, "-1"));
		}
		catch (Exception e)
		{
			throw new Exception("Unable to read property '" + PORT_KEY + "' from file '" + configFile
			        + "', unable to start CA.");
		}
		try
		{
			// Gives true only for "true" in any letter case; a missing key or any other text gives
			// false.
			useAcse = Boolean.valueOf(prop.getProperty(ACSE_KEY));
		}
		catch (Exception e)
		{
			throw new Exception("Unable to read property '" + ACSE_KEY + "' from file '" + configFile
			        + "', unable to start CA.");
		}
	}

	public String getConfigFile()
	{
		return configFile;
	}

	public String getUrl()
	{
		return url;
	}

	public String getInnoAppName()
	{
		return innoAppName;
	}

	public String getPassword()
	{
		return password;
	}

	public int getPort()
	{
		return port;
	}

	public boolean getUseAcse()
	{
		return useAcse;
	}

}
