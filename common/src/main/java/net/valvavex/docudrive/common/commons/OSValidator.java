/*
 * Tells whether os.name contains "win" in any letter case; an unset property gives false.
 */
package net.valvavex.docudrive.common.commons;

public class OSValidator {

    public static boolean isWindows() {
        return System.getProperty("os.name", "").toLowerCase().contains("win");
    }
}
