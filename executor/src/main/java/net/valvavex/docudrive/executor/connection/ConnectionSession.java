/*
 * One pass over a connection's document claims, reporting whether the processor stayed active.
 */
package net.valvavex.docudrive.executor.connection;

import net.valvavex.docudrive.executor.document.processor.DocumentClaimProcessor;

public interface ConnectionSession
{
    boolean processDocuments(DocumentClaimProcessor processor);
}
