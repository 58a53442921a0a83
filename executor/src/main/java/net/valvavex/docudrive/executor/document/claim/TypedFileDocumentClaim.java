/*
 * File claim whose type and partner GLN come from the caller rather than the file: getDocument
 * locks the file, reads it whole and caches the result.
 */
package net.valvavex.docudrive.executor.document.claim;

import java.io.File;
import java.util.Optional;

import net.valvavex.docudrive.executor.document.Document;
import net.valvavex.docudrive.executor.document.SimpleDocument;
import net.valvavex.docudrive.executor.document.claim.exception.ClaimAlreadyLockedException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Источник документа - файл.
 */
public class TypedFileDocumentClaim extends FileDocumentClaim {
    
    private static final Logger logger = LoggerFactory.getLogger(TypedFileDocumentClaim.class);

    private final String type;
    private final String partnerGln;
    private Document document;

    public TypedFileDocumentClaim(File documentFile, String type, String partnerGln) {
        super(documentFile);
        this.type = type;
        this.partnerGln = partnerGln;
    }

    @Override
    public Optional<Document> getDocument() {
        // Later calls return the cached document without locking again.
        if (document != null) return Optional.of(this.document);

        try {
            // lock and get content
            if (!locker.lock()) {
                // A failed lock is raised as ClaimAlreadyLockedException only to reach the catch
                // below, which turns it into an empty result.
                throw new ClaimAlreadyLockedException();
            }
            File fileWithContent = locker.getFile();
            byte[] content = FileUtils.readFileToByteArray(fileWithContent);
            // Name and extension come from the source name, not the locked file. Delivery and
            // sender ILN are empty strings, so SimpleFileSystemArchiver never adds a
            // delivery-point folder for these documents.
            document = new SimpleDocument(
                    content,
                    sourceFileName,
                    FilenameUtils.getExtension(sourceFileName),
                    type,
                    "",
                    "",
                    partnerGln
            );
            return Optional.of(document);

        } catch (Exception e) {
            logger.warn("Error in loading document from file", e);
            return Optional.empty();
        }
    }
}
