/*
 * Removes files from one folder when their last-modified time is older than a cutoff fixed when
 * the cleaner was built, and logs how many were removed.
 */
package net.valvavex.docudrive.docuswitch.processor.archive.cleaning;

import java.io.File;

import net.valvavex.docudrive.common.util.FileSystemUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExpiredDocumentsArchiveCleaner {

    private static final Logger logger = LoggerFactory.getLogger(ExpiredDocumentsArchiveCleaner.class);

    /**
     * 86,400,000 milliseconds.
     */
    private static final long MILLIS_IN_DAY = 60 * 60 * 24 * 1000L;

    private final long expirationTime;

    public ExpiredDocumentsArchiveCleaner(int daysToExpiring) {
        // MILLIS_IN_DAY is a long, so the product is computed in long: 30 days gives
        // 2,592,000,000, which would overflow an int.
        long millisToExpiring = daysToExpiring * MILLIS_IN_DAY;
        this.expirationTime = System.currentTimeMillis() - millisToExpiring;
    }

    public void clean(File directory) {
        // Files modified exactly at the cutoff are kept, because the test is strictly less than.
        int countRemoved = FileSystemUtil.cleanFolder(directory, file -> file.lastModified() < expirationTime);
        logger.info("From directory ''{}'' were removed {} files", directory.getAbsolutePath(), countRemoved);
    }

}
