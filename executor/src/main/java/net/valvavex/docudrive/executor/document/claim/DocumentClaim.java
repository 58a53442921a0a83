/*
 * Handle on one incoming document: fetch it, then either keep it at its source with retain or
 * finish it with close.
 */
package net.valvavex.docudrive.executor.document.claim;

import java.util.Optional;

import net.valvavex.docudrive.executor.document.Document;
import net.valvavex.docudrive.executor.document.strategy.DocumentProcessingStrategy;

public interface DocumentClaim {

    Optional<Document> getDocument();

    void retain();

    void close();

    void process(DocumentProcessingStrategy strategy);
}
