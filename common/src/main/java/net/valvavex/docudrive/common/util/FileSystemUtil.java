/*
 * Recursively deletes the files a predicate selects under a folder, then removes subfolders left
 * empty, and returns how many files and folders were deleted.
 */
package net.valvavex.docudrive.common.util;

import java.io.File;
import java.text.MessageFormat;
import java.util.Objects;
import java.util.function.Predicate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileSystemUtil {
	private static final Logger logger = LoggerFactory.getLogger(FileSystemUtil.class);
	public static int cleanFolder(File folder, Predicate<File> removingPredicate) {
		int removedCount = 0;
		// A missing path or a plain file returns 0 without deleting anything.
		if (folder.exists() && folder.isDirectory()) {
			File[] files = folder.listFiles();
			// listFiles returns null on an I/O error, which counts as nothing removed.
			if (Objects.isNull(files)) {
				return removedCount;
			}
			for (File file : files) {
				if (file.isDirectory()) {
					// Recursing first adds the child's deletions to this total; directories
					// themselves never go through the predicate.
					removedCount += cleanFolder(file, removingPredicate);
					// Subfolders are removed only when they ended up empty
					if (file.delete()) {
						// A subfolder holding two matching files thus adds 3.
						removedCount++;
						logger.info("Removed directory: {}", file.getAbsolutePath());
					}
				} else if (removingPredicate.test(file)) {
					if (file.delete()) {
						removedCount++;
						logger.info("Removed file: {}", file.getAbsolutePath());
					} else {
						// Doubled apostrophes make MessageFormat print literal quotes around the
						// path.
						logger.warn(MessageFormat.format("Can''t remove file ''{0}''", file.getAbsolutePath()));
					}
				}
			}
		}
		return removedCount;
	}
}
