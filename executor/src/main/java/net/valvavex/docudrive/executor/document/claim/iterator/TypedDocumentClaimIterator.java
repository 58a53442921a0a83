/*
 * File-array iterator whose claims are TypedFileDocumentClaim instances stamped with the type and
 * partnerGln given at construction.
 */
package net.valvavex.docudrive.executor.document.claim.iterator;

import java.io.File;

import net.valvavex.docudrive.executor.document.claim.DocumentClaim;
import net.valvavex.docudrive.executor.document.claim.TypedFileDocumentClaim;

public class TypedDocumentClaimIterator extends FileSystemDocumentClaimIterator {

    private final String type;
    private final String partnerGln;

    public TypedDocumentClaimIterator(File[] files, String type, String partnerGln) {
        super(files);
        this.type = type;
        this.partnerGln = partnerGln;
    }

    @Override
    protected DocumentClaim createClaim(File file) {
        // Every claim from one iterator gets the same type and partnerGln; only the file differs.
        return new TypedFileDocumentClaim(file, type, partnerGln);
    }
}
