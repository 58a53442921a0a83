/*
 * Dispatch contract for claims. process submits a claim with a strategy and returns false once the
 * processor refuses work. waitForAllClaimsProcessed waits for submitted claims. finish stops the
 * processor.
 */
package net.valvavex.docudrive.executor.document.processor;

import net.valvavex.docudrive.executor.document.claim.DocumentClaim;
import net.valvavex.docudrive.executor.document.strategy.DocumentProcessingStrategy;

public interface DocumentClaimProcessor {
    boolean process(DocumentClaim documentClaim, DocumentProcessingStrategy strategy);
    boolean waitForAllClaimsProcessed() throws InterruptedException;
    void finish() throws InterruptedException;
}
