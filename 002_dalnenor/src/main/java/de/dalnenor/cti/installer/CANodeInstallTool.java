package de.dalnenor.cti.installer;

/**
 * Launcher of the {@link NodeInstallTool}, named in its usage text.
 */
public class CANodeInstallTool {

	public static void main(String[] args) {
		NodeInstallTool.runCommand(args);
	}
}
