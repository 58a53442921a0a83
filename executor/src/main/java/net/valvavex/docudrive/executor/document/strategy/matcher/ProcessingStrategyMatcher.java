/*
 * Pairs a yes-or-no test on a document, isMatch, with the processing strategy the matcher offers.
 */
package net.valvavex.docudrive.executor.document.strategy.matcher;

import net.valvavex.docudrive.executor.document.Document;
import net.valvavex.docudrive.executor.document.strategy.DocumentProcessingStrategy;

public interface ProcessingStrategyMatcher {

    boolean isMatch(Document document);

    DocumentProcessingStrategy getDocumentProcessingStrategy();
}
