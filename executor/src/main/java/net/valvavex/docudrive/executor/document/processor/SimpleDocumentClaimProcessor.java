/*
 * Runs each claim synchronously on the caller's thread until finish clears the working flag, after
 * which process refuses claims.
 */
package net.valvavex.docudrive.executor.document.processor;

import net.valvavex.docudrive.executor.document.claim.DocumentClaim;
import net.valvavex.docudrive.executor.document.strategy.DocumentProcessingStrategy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SimpleDocumentClaimProcessor implements DocumentClaimProcessor {

    private static final Logger logger = LoggerFactory.getLogger(SimpleDocumentClaimProcessor.class);

    /**
     * volatile so that a finish call from another thread is seen by threads calling process.
     */
    protected volatile boolean working = true;

    @Override
    public boolean process(DocumentClaim documentClaim, DocumentProcessingStrategy strategy) {
        if (working) {
            try {
                documentClaim.process(strategy);
            } catch (Exception e) {
                logger.error("Unexpected exception during claim processing. Interrupted.", e);
            }
            // true means accepted, not succeeded: any exception thrown by the claim is logged and
            // swallowed.
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean waitForAllClaimsProcessed() throws InterruptedException {
    	// Nothing is pending in synchronous mode, so this only reports whether the processor still
    	// accepts work.
    	return working;
    }

    @Override
    public void finish() throws InterruptedException {
        working = false;
    }
}
