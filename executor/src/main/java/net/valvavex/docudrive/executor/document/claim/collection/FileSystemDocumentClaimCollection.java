/*
 * Base for claim sources backed by a directory. loadClaims lists the folder's non-directory
 * entries whose names fully match an optional regex and stores them in filteredFiles, which
 * subclasses hand to their iterator. Both the constructor and loadClaims ensure the folder exists.
 * loadClaims must run before getIterator for any files to be seen.
 */
package net.valvavex.docudrive.executor.document.claim.collection;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.valvavex.docudrive.common.commons.FileSystemUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class FileSystemDocumentClaimCollection implements DocumentClaimCollection {
    protected static final Logger logger = LoggerFactory.getLogger(FileSystemDocumentClaimCollection.class);
    private final File folder;
    private final Pattern fileNamePattern;
    /**
     * Starts empty, so getIterator before any load yields no claims. Each load replaces the whole
     * array.
     */
    protected File[] filteredFiles = new File[0];

    public FileSystemDocumentClaimCollection(String folderPath, String mask) {
        // A null or empty mask means no name filter. Otherwise the whole file name must match,
        // e.g. mask .*\.xml accepts a.xml but not a.xml.bak.
        this.fileNamePattern = (mask != null && !mask.isEmpty()) ? Pattern.compile(mask) : null;
        this.folder = new File(folderPath);
        try {
            FileSystemUtils.createDirectoryIfNotExistsWithWriteAccessCheck(this.folder);
        } catch (IllegalArgumentException e) {
            logger.error("Error on directory check or creation", e);
        }

    }

    @Override
    public void loadClaims() {
        FileSystemUtils.createDirectoryIfNotExistsWithWriteAccessCheck(folder);

        if(folder.isDirectory() && folder.exists()) {
            filteredFiles = folder.listFiles(pathname -> {
                // Subdirectories never become claims, whatever the mask.
                if (pathname.isDirectory()) {  // all directories are excluded
                    return false;
                } else if (fileNamePattern != null) {
                    Matcher matcher = fileNamePattern.matcher(pathname.getName());
                    return matcher.matches();
                } else {
                    return true;
                }
            });
        } else {
            filteredFiles = new File[0];
        }

    }
}
