/*
 * Verifies the signature of an incoming document and extracts the document it wraps. It then
 * archives the outer document and the inner document, first in the general archiver and then in
 * the success archiver. If verification fails, it returns false and archives nothing. Each archive
 * call is chained with &&, so the first false result skips every later call.
 */
package net.valvavex.docudrive.executor.document.strategy;

import java.text.MessageFormat;

import net.valvavex.docudrive.executor.document.Document;
import net.valvavex.docudrive.executor.document.archive.Archiver;
import net.valvavex.docudrive.executor.signature.DocumentSignatureManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VerifyAndArchiveDocumentStrategy implements DocumentProcessingStrategy {

    private static final Logger logger = LoggerFactory.getLogger(VerifyAndArchiveDocumentStrategy.class);

    private final DocumentSignatureManager documentSignatureManager;
    private final Archiver archiver;
    private final Archiver successArchiver;

    public VerifyAndArchiveDocumentStrategy(DocumentSignatureManager documentSignatureManager, Archiver archiver, Archiver successArchiver) {
        this.documentSignatureManager = documentSignatureManager;
        this.archiver = archiver;
        this.successArchiver = successArchiver;
    }

    @Override
    public boolean process(Document document) {

        logger.info(MessageFormat.format("Start verify and archive document strategy for document ''{0}''", document.getName()));

        Document innerDocument;
        try {
            // Any exception from verification, whatever its type, is treated as an invalid
            // signature.
            innerDocument = documentSignatureManager.verifyAndExtractDocument(document);
        } catch (Exception e) {
            logger.error(MessageFormat.format("Sign for document ''{0}'' isn't valid", document.getName()));
            return false;
        }

        logger.info(MessageFormat.format("Verifying for document ''{0}'' successful", document.getName()));

        // internal archive
        boolean archived = archiver.archive(document) && archiver.archive(innerDocument);

        // success archive
        archived = archived && successArchiver.archive(document) && successArchiver.archive(innerDocument);

        // Example: if archiver.archive(innerDocument) returns false, the outer document is already
        // in the general archive, but neither document reaches the success archiver, and the
        // method returns false.
        return archived;
    }
}
