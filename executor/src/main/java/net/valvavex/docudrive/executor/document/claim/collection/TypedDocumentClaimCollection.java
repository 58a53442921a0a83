/*
 * Directory-backed claim source whose claims all carry the docType and partnerGln fixed at
 * construction.
 */
package net.valvavex.docudrive.executor.document.claim.collection;

import net.valvavex.docudrive.executor.document.claim.iterator.DocumentClaimIterator;
import net.valvavex.docudrive.executor.document.claim.iterator.TypedDocumentClaimIterator;

public class TypedDocumentClaimCollection extends FileSystemDocumentClaimCollection {

    private final String docType;
    private final String partnerGln;

    public TypedDocumentClaimCollection(String folderPath, String filenameMask, String docType, String partnerGln) {
        super(folderPath, filenameMask);
        this.docType = docType;
        this.partnerGln = partnerGln;
    }

    @Override
    public DocumentClaimIterator getIterator() {
        // Passes the array from the latest loadClaims. Without a prior load the iterator is empty.
        return new TypedDocumentClaimIterator(filteredFiles, docType, partnerGln);
    }
}
