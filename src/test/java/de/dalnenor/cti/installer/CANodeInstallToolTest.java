/*
 * Checks CANodeInstallTool as a command. One test installs a node into a temporary directory,
 * reads its config back through ServerConfig the way the CA does, and then runs two uninstall
 * forms. The other runs the tool in a child JVM with incomplete arguments and checks the usage
 * text and exit code.
 */
package de.dalnenor.cti.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

import org.junit.Test;

import de.dalnenor.cti.innovaphone.ca.standalone.ServerConfig;

public class CANodeInstallToolTest {

	@Test
	public void installsNodeWhoseConfigTheCaReadsThenUninstalls() throws Exception {
		Path install = Files.createTempDirectory("ca-install");
		Path templates = Files.createDirectories(install.resolve("templates"));
		// The template path is relative to the working directory, so the test must run from the
		// folder that contains 002_dalnenor.
		for (File f : new File("002_dalnenor/src/main/install/templates").listFiles()) {
			Files.copy(f.toPath(), templates.resolve(f.getName()));
		}
		// The tool reads the install root from this system property, so the node is created below
		// the temporary directory.
		System.setProperty("ilink_ca_install_path", install.toString());

		// The assertions below tie -sp to the port, -au to the URL, -an to the application name
		// and -ap to the password; -s t1 gives the node folder's suffix.
		CANodeInstallTool.main(new String[] {"i", "-sp", "4711", "-s", "t1", "-au", "ws://localhost:1/PBX0/APPS/websocket",
				"-an", "cti", "-ap", "pw"});

		Path node = install.resolve("nodes").resolve("examplecorp_CA_Innovaphone_t1");
		assertTrue(Files.isDirectory(node.resolve("log")));
		assertTrue(Files.isDirectory(node.resolve("bin")));
		assertTrue(Files.isRegularFile(node.resolve("config").resolve("ca_innovaphone_log4j-config.xml")));
		ServerConfig config = new ServerConfig(node.resolve("config").resolve("ca_config.properties").toString());
		config.load();
		assertEquals("ws://localhost:1/PBX0/APPS/websocket", config.getUrl());
		assertEquals("cti", config.getInnoAppName());
		assertEquals("pw", config.getPassword());
		assertEquals(4711, config.getPort());

		// Uninstalls first by name and then with -sAll.
		CANodeInstallTool.main(new String[] {"u", "-s", "t1"});
		CANodeInstallTool.main(new String[] {"u", "-sAll"});
		// off Windows the node folder is kept: only the Windows service is deregistered and removed
		assertTrue(Files.isDirectory(node));
	}

	@Test
	public void wrongArgumentsPrintUsageAndExit() throws Exception {
		// Runs in a separate JVM with the same class path, since the tool ends its process on bad
		// arguments; "i -s x" lacks the other options.
		Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
				System.getProperty("java.class.path"), CANodeInstallTool.class.getName(), "i", "-s", "x")
				.redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// The expected exit status is 255, with the usage line in the merged stdout and stderr.
		assertEquals(255, p.waitFor());
		assertTrue(out, out.contains("USAGE: CANodeInstallTool [i|u] <options>"));
	}
}
