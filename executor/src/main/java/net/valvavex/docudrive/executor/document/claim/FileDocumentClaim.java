/*
 * Claim backed by a local file: retain releases the file lock and close deletes the file, each
 * only logging a warning on failure.
 */
package net.valvavex.docudrive.executor.document.claim;

import java.io.File;

import net.valvavex.docudrive.executor.document.claim.locking.FileLocker;
import net.valvavex.docudrive.executor.document.claim.locking.RenaimingFileLocker;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class FileDocumentClaim extends ProcessableDocumentClaim {

    private final Logger log = LoggerFactory.getLogger(FileDocumentClaim.class);

    protected final FileLocker locker;
    protected final String sourceFileName;

    public FileDocumentClaim(File documentFile) {
        // The name is captured before any locking and kept separate from locker.getFile, which
        // close uses to find the file to delete.
        this.sourceFileName = documentFile.getName();
        this.locker = new RenaimingFileLocker(documentFile);
    }

    @Override
    public void retain() {
        if (!locker.unlock()) {
            log.warn("Can't unlock document with source file name '{}'", sourceFileName);
        }
    }

    @Override
    public void close() {
        File file = locker.getFile();
        if (!file.delete()) {
            log.warn("Can't delete document with file name '{}'", file.getName());
        }
    }
}
