/*
 * Walks a file array in order and leaves building each claim to subclasses through createClaim.
 * hasNext and next share one cursor, so each instance is single-pass.
 */
package net.valvavex.docudrive.executor.document.claim.iterator;

import java.io.File;
import java.util.NoSuchElementException;

import net.valvavex.docudrive.executor.document.claim.DocumentClaim;

public abstract class FileSystemDocumentClaimIterator implements DocumentClaimIterator {

    private File[] files;
    private int curIndex = 0;

    public FileSystemDocumentClaimIterator(File[] files) {
        this.files = files;
    }

    @Override
    public boolean hasNext() {
        return curIndex < files.length;
    }

    @Override
    public DocumentClaim next() {
        if (!hasNext()) {
            throw new NoSuchElementException("No more claims in collection");
        }

        // The index advances before createClaim runs. If claim creation throws for a file, the
        // next call moves on to the following file instead of retrying it.
        File file = files[curIndex++];
        return createClaim(file);
    }

    protected abstract DocumentClaim createClaim(File file);
}
