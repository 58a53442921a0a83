/*
 * Locks a file by renaming it to its absolute path plus .lock, and unlocks by renaming it back.
 * getFile returns whichever of the two names the locker currently considers live.
 */
package net.valvavex.docudrive.executor.document.claim.locking;

import java.io.File;

import javax.validation.constraints.NotNull;

public class RenaimingFileLocker implements FileLocker {

    private static final String POSTFIX = ".lock";
    private File sourceFile;
    private File lockedFile;

    public RenaimingFileLocker(@NotNull File sourceFile) {
        this.sourceFile = sourceFile;
    }

    @Override
    public boolean lock() {
        // A name already ending in the postfix is refused, so a.xml.lock never becomes
        // a.xml.lock.lock.
        if(sourceFile.getName().endsWith(POSTFIX)) {
            return false;
        }

        lockedFile = new File(sourceFile.getAbsolutePath() + POSTFIX);
        if(!sourceFile.renameTo(lockedFile)) {
            return false;
        }

        return true;
    }

    @Override
    public boolean unlock() {
        if(lockedFile == null) {
            return false; //Impossible to unlock already unlocked file
        }

        if(!lockedFile.renameTo(sourceFile)) {
            return false;
        }

        // Cleared only after a successful rename back, so a failed unlock can be retried.
        lockedFile = null;
        return true;
    }

    @Override
    public File getFile() {
        // While locked, callers must use this to reach the renamed file, because the source path
        // no longer exists.
        return lockedFile != null ? lockedFile : sourceFile;
    }
}
