package net.valvavex.docudrive.common.commons;

import java.io.File;
import java.nio.file.Files;

/**
 * This class encapsulates file system utility methods
 */
@SuppressWarnings("WeakerAccess")
public class FileSystemUtils {

	/**
	 * Create a directory or ensure that the given path is already a directory that is writable.
	 *
	 * @param path The path to test and/or create.
	 */
	public static void createDirectoryIfNotExistsWithWriteAccessCheck(File path) {
		// Rejecting null here gives a clear message instead of a NullPointerException from
		// File.exists().
		if (path == null)
			throw new IllegalArgumentException("path is null");

		if (!path.exists()) {
			// mkdirs also creates missing parent directories and returns false on any failure.
			if (!path.mkdirs())
				throw new IllegalArgumentException(String.format("Can't create directory '%s'", path.getAbsolutePath()));
		}
		else {
			if (!path.isDirectory()) {
				throw new IllegalArgumentException(String.format("'%s' exists, but not a directory", path.getAbsolutePath()));
			}
		}

		// Checked on both branches, so a directory that was just created must also be writable.
		if (!Files.isWritable(path.toPath()))
			throw new IllegalArgumentException(
				String.format("'%s' exists, but haven't writable permission for the directory", path.getAbsolutePath()));
	}

}
