/*
 * Contract for claim sources: loadClaims refreshes the set, then getIterator walks what was
 * loaded.
 */
package net.valvavex.docudrive.executor.document.claim.collection;

import net.valvavex.docudrive.executor.document.claim.iterator.DocumentClaimIterator;

public interface DocumentClaimCollection {
    void loadClaims();
    DocumentClaimIterator getIterator();
}
