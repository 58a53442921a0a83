/*
 * Matcher that accepts every document and always yields its single configured strategy, so
 * wherever it is consulted it acts as a catch-all.
 */
package net.valvavex.docudrive.executor.document.strategy.matcher;

import net.valvavex.docudrive.executor.document.Document;
import net.valvavex.docudrive.executor.document.strategy.DocumentProcessingStrategy;

public class DefaultProcessingStrategyMatcher implements ProcessingStrategyMatcher {

    private final DocumentProcessingStrategy documentProcessingStrategy;

    public DefaultProcessingStrategyMatcher(DocumentProcessingStrategy documentProcessingStrategy) {
        this.documentProcessingStrategy = documentProcessingStrategy;
    }

    @Override
    public boolean isMatch(Document document) {
        // Returns true without reading the document.
        return true;
    }

    @Override
    public DocumentProcessingStrategy getDocumentProcessingStrategy() {
        return documentProcessingStrategy;
    }
}
