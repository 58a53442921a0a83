/*
 * Single-instance helper that recursively deletes files matching a predicate under a folder and
 * returns how many entries were removed.
 */
package net.valvavex.docudrive.executor.document.archive.cleaner;

import java.io.File;
import java.text.MessageFormat;
import java.util.function.Predicate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Инструмент для удаления всех элементов внутри папки по условию.
 * Использован в архиваторах для реализаций удаления истекших архивных документов
 */
public enum FileSystemCleaner {

    INSTANCE;

    private static final Logger logger = LoggerFactory.getLogger(FileSystemCleaner.class);

    /**
     * A missing path or a plain file yields 0; the folder passed in is never deleted, only its
     * contents.
     */
    public int cleanFolder(File folder, Predicate<File> removingPredicate) {
        int removedCount = 0;
        if (!folder.exists() || !folder.isDirectory()) {
            return removedCount;
        }
        File[] files = folder.listFiles();
        for (File file : files) {
            if (file.isDirectory()) {
                // Subfolders are always descended and then deleted regardless of the predicate;
                // File.delete fails on a folder that still holds files, so only emptied folders
                // go, and each counts toward the total.
                removedCount += cleanFolder(file, removingPredicate);
                if (file.delete()) {
                    removedCount++;
                }
                continue;
            }
            if (removingPredicate.test(file)) {
                if (file.delete()) {
                    removedCount++;
                } else {
                    logger.warn(MessageFormat.format("Can''t remove file ''{0}''", file.getAbsolutePath()));
                }
            }
        }
        return removedCount;
    }
}
