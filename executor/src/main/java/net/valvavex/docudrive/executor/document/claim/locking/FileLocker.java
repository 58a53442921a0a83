/*
 * Locker that also exposes the file currently standing for the locked resource.
 */
package net.valvavex.docudrive.executor.document.claim.locking;

import java.io.File;

public interface FileLocker extends Locker {
    File getFile();
}
