package net.valvavex.docudrive.common.commons;

import java.io.File;

/**
 * This class encapsulates filename utility methods
 */
public class FilenameUtils {
	/**
	 * Get the canonical, normalized and system dependent version of the given file path or URL, <b>including</b> the absolute path.
	 *
	 * @param path (System-dependant) file path or URL to be (possibly) relative to the current path or home directory
	 *
	 * @return The file path or URL as a system dependent full path of the current context, normalized without any redundancies.
	 */
	public static String getFullNormalizeSystemDependPath(String path) {
		// A relative path is resolved against the working directory, and a leading "~" is not
		// expanded. For example, "logs/../app.log" from "/opt/x" becomes "/opt/x/app.log".
		File file   = new File(path);
		// normalize returns null if ".." climbs above the root, and that null is returned.
		path        = org.apache.commons.io.FilenameUtils.normalize(file.getAbsolutePath());
		path        = org.apache.commons.io.FilenameUtils.separatorsToSystem(path);

		return path;
	}

}
