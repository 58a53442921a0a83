/*
 * Runs a processing strategy on the claim's document and settles the claim by the strategy's
 * result: close on success, retain on failure.
 */
package net.valvavex.docudrive.executor.document.claim;

import java.util.Optional;

import net.valvavex.docudrive.executor.document.Document;
import net.valvavex.docudrive.executor.document.strategy.DocumentProcessingStrategy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Бизнес-логика по обработке документа
 */
public abstract class ProcessableDocumentClaim implements DocumentClaim {

    private static final Logger logger = LoggerFactory.getLogger(ProcessableDocumentClaim.class);

    @Override
    public void process(DocumentProcessingStrategy strategy) {
        Optional<Document> document = getDocument();
        if (!document.isPresent()) {
            logger.warn("Can't get document from document claim");
            // When no document can be obtained neither close nor retain is called, so the claim
            // stays in whatever state getDocument left it.
            return;
        }
        boolean processingSuccessful = strategy.process(document.get());
        if (processingSuccessful) {
            close();
            logger.info("Claim successfully processed. Claim is closed");
        } else {
            retain();
            logger.info("Claim unsuccessfully processed. Claim is retained");
        }
    }
}
