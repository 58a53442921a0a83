/*
 * Matches documents whose sender ILN equals the configured sender GLN and offers one fixed
 * strategy for them.
 */
package net.valvavex.docudrive.executor.document.strategy.matcher;

import java.util.Objects;

import net.valvavex.docudrive.executor.document.Document;
import net.valvavex.docudrive.executor.document.strategy.DocumentProcessingStrategy;

public class SenderGlnProcessingStrategyMatcher implements ProcessingStrategyMatcher{

    private final String senderGln;
    private final DocumentProcessingStrategy documentProcessingStrategy;

    public SenderGlnProcessingStrategyMatcher(String senderGln, DocumentProcessingStrategy documentProcessingStrategy) {
        this.senderGln = senderGln;
        this.documentProcessingStrategy = documentProcessingStrategy;
    }

    @Override
    public boolean isMatch(Document document) {
        // Objects.equals makes the check null-tolerant: a null senderGln matches only documents
        // whose sender ILN is also null. The comparison is exact and case-sensitive.
        return Objects.equals(senderGln, document.getSenderILN());
    }

    @Override
    public DocumentProcessingStrategy getDocumentProcessingStrategy() {
        return documentProcessingStrategy;
    }
}
