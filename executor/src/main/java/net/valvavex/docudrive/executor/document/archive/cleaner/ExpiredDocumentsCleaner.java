/*
 * Cleaner that turns a retention period in days into a cut-off time and asks the archiver to
 * delete everything older.
 */
package net.valvavex.docudrive.executor.document.archive.cleaner;

import javax.validation.constraints.NotNull;

import net.valvavex.docudrive.executor.cleaning.Cleaner;
import net.valvavex.docudrive.executor.document.archive.Archiver;

/**
 * Очистка, производящая удаление истекших архивированных документов
 * через архивер {@link #archiver}
 */
public class ExpiredDocumentsCleaner implements Cleaner {

    private static final long MILLIS_IN_DAY = 24 * 60 * 60 * 1000;

    private final Archiver archiver;
    private final long millisToExpiring;

    public ExpiredDocumentsCleaner(@NotNull Archiver archiver, int daysToExpiring) {
        this.archiver = archiver;
        // Stored in milliseconds: 30 days gives 30 × 86,400,000 = 2,592,000,000, which fits
        // because the product is computed as a long.
        this.millisToExpiring = daysToExpiring * MILLIS_IN_DAY;
    }

    @Override
    public void clean() {
        long currentExpirationTime = System.currentTimeMillis() - millisToExpiring;
        archiver.cleanExpiredDocuments(currentExpirationTime);
    }
}
