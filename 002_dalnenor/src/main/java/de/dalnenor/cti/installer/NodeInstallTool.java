/*
 * Command-line installer that creates, registers and removes service node folders under an install
 * root taken from a system property. runCommand parses the arguments into static fields, which
 * copyTemplate also reads to fill in names. Install builds the node folder, copies and rewrites
 * the config templates, and on Windows copies the register and deregister scripts and runs the
 * register script. Uninstall runs each deregister script, waiting at most 30 seconds, and then
 * deletes the node folder.
 */
package de.dalnenor.cti.installer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Enables install and uninstall of nodes structured by <br>
 * 
 * [INSTALL_DIR] / nodes / nodeName / config
 *                                  / log
 *                                  / bin
 *                       / nodeName	
 *                                  / ...                             
 */
public class NodeInstallTool {

	/**
	 * Prefixes for the log files that capture script output. The register log goes in the node's
	 * log folder; the deregister logs go in the temp folder, because the node folder is deleted
	 * right after deregistration.
	 */
	private static final String registerLogPrefix = "ca_innovaphone_installer_register_";
	private static final String deregisterAllLogPrefix = "ca_innovaphone_uninstaller_deregisterAll_";
	private static final String deregisterLogPrefix = "ca_innovaphone_uninstaller_deregister_";
	private static final String installPathProperty = "ilink_ca_install_path";
	private static final String nodeNamePlaceholder = "###NODE_NAME###";
	private static final String serviceNamePlaceholder = "###SERVICE_NAME###";
	private static final String nodeFolderPrefix = "examplecorp_CA_Innovaphone_";
	private static final String configFileName = "ca_config.properties";
	private static final String log4jConfigFileName = "ca_innovaphone_log4j-config.xml";
	private static final String serviceDisplayName = "examplecorp PhoneSuite CA Innovaphone";
	private static final String registerScriptName = "registerService.bat";
	private static final String deregisterScriptName = "deregisterService.bat";
	private static final String nodesDirName = "nodes";
	private static final String templatesDirName = "templates";
	private static final String logDirName = "log";
	private static final String binDirName = "bin";
	private static final String configDirName = "config";
	private static final String activateAcseKey = "activate_ACSE";
	private static final String appUrlKey = "innoapp_url";
	private static final String appNameKey = "innoapp_name";
	private static final String appPasswordKey = "innoapp_pwd";
	private static final String serverPortKey = "server_port";

	/**
	 * Filled by setOption or from the uninstall arguments; nodeSuffix is also read by copyTemplate
	 * when it fills in script placeholders.
	 */
	private static String nodeSuffix = null;
	private static String appUrl = null;
	private static String appName = null;
	private static String appPassword = null;
	private static String serverPort = null;
	private static String installPath = null;
	private static String tempDir = null;

	static {
		installPath = System.getProperty(installPathProperty);
		tempDir = System.getProperty("java.io.tmpdir");
	}

	public static void runCommand(String[] args) {
		try {
			// Install needs exactly eleven arguments: "i" and then five option/value pairs, with
			// options at the odd indexes, in any order. For example: i -s A -au url -an name -ap
			// pw -sp 8080.
			if ((args.length == 11) && (args[0].equals("i")) &&
					(args[1].startsWith("-")) && (args[3].startsWith("-")) && (args[5].startsWith("-")) &&
					(args[7].startsWith("-")) && (args[9].startsWith("-"))) {
				// Install new node
				System.out.println("Installing...\n");
				// With i = 1, 3, 5, 7 and 9, the pairs are (1,2) through (9,10). An unknown or
				// repeated option leaves some field null, so the check below fails and the usage
				// is printed.
				for (int i = 1; i < 10; i += 2) {
					setOption(args[i], args[i + 1]);
				}
				if ((nodeSuffix != null) && (nodeSuffix.length() > 0) &&
						(appUrl != null) && (appUrl.length() > 0) &&
						(appName != null) && (appName.length() > 0) &&
						(appPassword != null) && (appPassword.length() > 0) &&
						(serverPort != null) && (serverPort.length() > 0)) {
					System.out.println("Node suffix:       " + nodeSuffix + "\nInnovaphone App URL:       " + appUrl + "\nInnovaphone App name:      " + appName + "\nInnovaphone App password:  " + "********" + "\nServer port:               " + serverPort + "\n");
					// For example, suffix A gives <installPath>/nodes/<nodeFolderPrefix>A.
					String folder = installPath + File.separator + nodesDirName + File.separator + 
						nodeFolderPrefix + nodeSuffix;
					System.out.println("Creating node folder '" + folder + "'\n");
					File fNode = new File(folder);
					// The result of mkdirs is ignored, so an existing node folder is reused and
					// its files are overwritten.
					fNode.mkdirs();
					File fConfig = new File(fNode, configDirName);
					fConfig.mkdirs();
					// The config is copied without placeholder replacement and then edited in
					// place by rewriteProperties.
					copyTemplate(installPath + File.separator + templatesDirName + File.separator + 
							configFileName, folder + File.separator + configDirName +
							File.separator + configFileName, false);
					java.util.Map<String, String> map = new java.util.HashMap<String, String>();
					map.put(appUrlKey, appUrl);
					map.put(appNameKey, appName);
					map.put(appPasswordKey, appPassword);
					map.put(serverPortKey, serverPort);
					// Only keys already in the template are updated; keys missing from the
					// template are not added.
					rewriteProperties(Paths.get(folder + File.separator + configDirName +
							File.separator + configFileName), map);
					copyTemplate(installPath + File.separator + templatesDirName + File.separator + 
							log4jConfigFileName, folder + File.separator + configDirName +
									File.separator + log4jConfigFileName, false);
					String logFolder = folder + File.separator + logDirName;
					File fLog = new File(logFolder);
					// mkdir is enough here because the node folder was created above.
					fLog.mkdir();
					String binFolder = folder + File.separator + binDirName;
					File fBin = new File(binFolder);
					fBin.mkdir();
					// Windows is detected by a substring of os.name. On other systems the folders
					// and config are still created, but no scripts are copied or run.
					boolean windows = System.getProperty("os.name").indexOf("indows") != -1;
					if (windows) {
						// The scripts are copied with both placeholders replaced, so each node
						// registers under its own names.
						copyTemplate(installPath + File.separator + templatesDirName + File.separator + 
								registerScriptName, binFolder + File.separator + registerScriptName, true);
						copyTemplate(installPath + File.separator + templatesDirName + File.separator + 
								deregisterScriptName, binFolder + File.separator + deregisterScriptName, true);
						try {
							String script = binFolder + File.separator + registerScriptName;
							String log = logFolder + File.separator + registerLogPrefix + nodeFolderPrefix + nodeSuffix + ".log";
							// cmd /c strips the outer pair of quotes, which leaves the script path
							// and the log path quoted, so paths with spaces still work.
							String cmds[] = new String[] {"cmd", "/c", "\"\"" + script + "\" > \"" + log + "\"\""};
							System.out.println("> " + String.join(" ", cmds));
							Process p = Runtime.getRuntime().exec(cmds);
							long timeout = 30;
							// If the script runs past the 30 second timeout, an error is printed
							// but the process is not ended.
							if (p.waitFor(timeout, TimeUnit.SECONDS)) {
								int ret = p.exitValue();
								if (ret == 0) {
									System.out.println("--> returns " + ret);
								} else {
									System.out.println("--> ERROR: returns " + ret);
								}
							} else {
								System.out.println("--> ERROR: timed out after " + timeout + " seconds");
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
					System.out.println("Installation completed\n");
				} else {
					// Any missing or empty option ends the JVM with exit code -1.
					printUsageAndExit();
				}
			} else if ((args.length == 3) && (args[0].equals("u")) && (args[1].equals("-s"))) {
				// Uninstall specific node
				nodeSuffix = args[2];
				System.out.println("Uninstalling node " + nodeSuffix + "\n");
				// An empty suffix such as "" is rejected with the usage message.
				if ((nodeSuffix != null) && (nodeSuffix.length() > 0)) {
					boolean windows = System.getProperty("os.name").indexOf("indows") != -1;
					// On systems other than Windows, nothing is deregistered or deleted, though
					// completion is still printed.
					if (windows) {
						String folder = installPath + File.separator + nodesDirName +
								File.separator + nodeFolderPrefix + nodeSuffix;
						try {
							String script = folder + File.separator + binDirName + File.separator + deregisterScriptName;
							String log = tempDir + File.separator + deregisterLogPrefix + nodeFolderPrefix + nodeSuffix + ".log";
							String cmds[] = new String[] {"cmd", "/c", "\"\"" + script + "\" > \"" + log + "\"\""};
							System.out.println("> " + String.join(" ", cmds));
							Process p = Runtime.getRuntime().exec(cmds);
							long timeout = 30;
							if (p.waitFor(timeout, TimeUnit.SECONDS)) {
								int ret = p.exitValue();
								if (ret == 0) {
									System.out.println("--> returns " + ret);
								} else {
									System.out.println("--> ERROR: returns " + ret);
								}
							} else {
								System.out.println("--> ERROR: timed out after " + timeout + " seconds");
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						// The folder is deleted even if the deregister script failed or timed out.
						deleteRecursive(new File(installPath + File.separator + nodesDirName +
								File.separator + nodeFolderPrefix + nodeSuffix));
					}
					System.out.println("Uninstallation completed\n");
				} else {
					printUsageAndExit();
				}
			} else if ((args.length == 2) && (args[0].equals("u")) && (args[1].equals("-sAll"))) {
				// Uninstall all nodes
				System.out.println("Uninstalling all nodes\n");
				boolean windows = System.getProperty("os.name").indexOf("indows") != -1;
				if (windows) {
					File fNodes = new File(installPath + File.separator + nodesDirName);
					Process p = null;
					String logFile = tempDir + File.separator + deregisterAllLogPrefix;
					// If the nodes folder does not exist, list returns null, and the loop's
					// exception is printed by the outer catch.
					String[] files = fNodes.list();
					for (int i = 0; i < files.length; i++) {
						File fNode = new File(fNodes, files[i]);
						File fBin = new File(fNode, binDirName);
						File f = new File(fBin, deregisterScriptName);
						try {
							// Each entry gets its own log in the temp folder: the prefix followed
							// by the entry name and ".log".
							String cmds[] = new String[] {"cmd", "/c", "\"\"" + f.getPath() + "\" > \"" + logFile + files[i] + ".log\"\""};
							System.out.println("> " + String.join(" ", cmds));
							p = Runtime.getRuntime().exec(cmds);
							long timeout = 30;
							if (p.waitFor(timeout, TimeUnit.SECONDS)) {
								int ret = p.exitValue();
								if (ret == 0) {
									System.out.println("--> returns " + ret);
								} else {
									System.out.println("--> ERROR: returns " + ret);
								}
							} else {
								System.out.println("--> ERROR: timed out after " + timeout + " seconds");
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						// Deletion happens whatever the script returned.
						deleteRecursive(new File(fNodes, files[i]));
					}
				}
				System.out.println("Uninstallation completed\n");
			} else {
				printUsageAndExit();
			}
		
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private static void printUsageAndExit() {
		System.err.println("USAGE: CANodeInstallTool [i|u] <options>\n" + 
			"  i install a new node (required options: -s, -au, -an, -ap, -sp)\n" + 
			"  u uninstall a node (required option: -s | -sAll)\n" + 
			"OPTIONS:\n" + 
			"  -s    Suffix that will be appended to the service name\n" + 
			"  -sAll [ONLY FOR UNINSTALL MODE] all nodes are affected\n" +
			"  -au   Innovaphone App URL\n" + 
			"  -an   Innovaphone App name\n" + 
			"  -ap   Innovaphone App password\n" +
			"  -sp   server port\n");
		// Ends the whole JVM, so nothing after a usage error runs.
		System.exit(-1);
	}

	/**
	 * Matches option names exactly and with case; an unknown option is only reported, and its
	 * value is dropped.
	 */
	private static void setOption(String option, String value) {
		if (option.equals("-s")) {
			nodeSuffix = value;
		} else if (option.equals("-au")) {
			appUrl = value;
		} else if (option.equals("-an")) {
			appName = value;
		} else if (option.equals("-ap")) {
			appPassword = value;
		} else if (option.equals("-sp")) {
			serverPort = value;
		} else {
			System.err.println("CANodeInstallTool: Unknown command line option " + option);
		}
	}
	
	/**
	 * Matches key=value lines, with optional whitespace, where the key uses letters, digits, '_',
	 * '.' or '-'. For example, "  server_port = 1" yields the key server_port. Comment lines
	 * starting with '#' or '!' do not match.
	 */
	private static final Pattern LINE_PATTERN = Pattern.compile(
		    "^\\s*([A-Za-z0-9_.-]+)\\s*=.*$");

	public static void rewriteProperties(Path target, Map<String, String> updateValues)
	    throws IOException {
		// readAllLines decodes the file as UTF-8.
		List<String> oldLines = Files.readAllLines(target);
		List<String> newLines =
			new ArrayList<String>(oldLines.size());
		for (final String oldLine: oldLines) {
			final Matcher m = LINE_PATTERN.matcher(oldLine);
		    if (m.matches()) {
		    	final String key = m.group(1);
		    	if (updateValues.containsKey(key)) {
		    		// The matched line is written again as plain key=value, so "server_port = 1"
		    		// becomes "server_port=8080" and the original spacing is lost.
		    		newLines.add(key + "=" + updateValues.get(key));
		    		continue;
		    	}
		      }
		      newLines.add(oldLine);
		}
		// The temp file is created in the target's own folder, so the atomic move stays on one
		// file system; if atomic moves are not supported, Files.move throws.
		final Path newCfg = Files.createTempFile(
				target.toAbsolutePath().getParent(), "config", ".tmp");
		Files.write(newCfg, newLines);
		Files.move(newCfg, target, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
	}

	/**
	 * Without replacement, the bytes are streamed through in 1024-byte chunks. With replacement,
	 * the whole file is buffered, decoded as UTF-8, has both placeholders replaced and is encoded
	 * again, since a placeholder could be split across chunks. The target is created or truncated.
	 */
	private static void copyTemplate(String source, String target, boolean replaceNames) throws Exception {
		InputStream in = new FileInputStream(source);
		OutputStream out = new FileOutputStream(target);

		byte[] buffer = new byte[1024];
		String strData = null;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		int len;
		// read returns -1 at end of file, which ends the loop.
		while ((len = in.read(buffer)) > 0) {
			byte[] data = buffer;
			if (replaceNames) {
				raw.write(buffer, 0, len);
				continue;
			}
			out.write(data, 0, len);
		}
		if (replaceNames) {
			// Template encoding is UTF-8
			strData = new String(raw.toByteArray(), "UTF-8");
			// For suffix A, the node placeholder becomes nodeFolderPrefix followed by A, and the
			// service placeholder becomes serviceDisplayName followed by " A".
			strData = strData.replaceAll(nodeNamePlaceholder, nodeFolderPrefix + nodeSuffix);
			strData = strData.replaceAll(serviceNamePlaceholder, serviceDisplayName + " " + nodeSuffix);
			byte[] data = strData.getBytes("UTF-8");
			out.write(data, 0, data.length);
		}
		// Errors while flushing or closing are ignored.
		try { out.flush(); } catch(Exception ex) {}
		try { in.close(); } catch(Exception ex) {}
		try { out.close(); } catch(Exception ex) {}
	}

	/**
	 * Deletes children depth first and stops at the first failure, which can leave part of the
	 * tree behind. The return value is the final delete result, which is false for a path that
	 * does not exist.
	 */
	public static boolean deleteRecursive(File path) {
	    if (path.isDirectory()) {
	        String[] f = path.list();
	        for (int i = 0; i < f.length; i++) {
	            if (!deleteRecursive(new File(path, f[i]))) {
	                return false;
	            }
	        }
	    }
	    return path.delete();
	}
}
