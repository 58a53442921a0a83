/*
 * Entry point that passes the command-line arguments to the JavaFX launcher.
 */
package net.valvavex.docudrive.manager;

import net.valvavex.docudrive.manager.launcher.ApplicationLauncher;

public class Main {

	public static void main(String[] args) {
		ApplicationLauncher.launchJavaFX(args);
	}
}
