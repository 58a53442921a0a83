/*
 * One-pass iterator over claims: check hasNext, then call next; there is no removal.
 */
package net.valvavex.docudrive.executor.document.claim.iterator;

import net.valvavex.docudrive.executor.document.claim.DocumentClaim;

public interface DocumentClaimIterator {
    boolean hasNext();
    DocumentClaim next();
}
