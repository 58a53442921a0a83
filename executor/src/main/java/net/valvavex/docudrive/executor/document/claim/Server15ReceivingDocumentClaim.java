/*
 * Claim for a document held on a remote server through TransportService. getDocument downloads it
 * and caches it as a SimpleDocument. close marks it read on the server and retain leaves it
 * untouched, so an unprocessed document stays available for later reception.
 */
package net.valvavex.docudrive.executor.document.claim;

import java.text.MessageFormat;
import java.util.Optional;

import net.valvavex.docudrive.common.transport.TransportService;
import net.valvavex.docudrive.common.transport.document.DocumentInfo;
import net.valvavex.docudrive.common.transport.document.InMemoryDocument;
import net.valvavex.docudrive.common.transport.exceptions.TransportException;
import net.valvavex.docudrive.executor.document.Document;
import net.valvavex.docudrive.executor.document.SimpleDocument;

import org.apache.commons.io.FilenameUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Подтвержеднение операций по получению и маркированию файла на удаленном сервере
 */
public class Server15ReceivingDocumentClaim extends ProcessableDocumentClaim {

    private static final Logger logger = LoggerFactory.getLogger(Server15ReceivingDocumentClaim.class);

    private final DocumentInfo documentInfo;
    private final TransportService transportService;
    /**
     * Set only after a successful download with a non-empty name; failed attempts leave it null,
     * so the next getDocument call downloads again.
     */
    private Document document;

    public Server15ReceivingDocumentClaim(DocumentInfo documentInfo, TransportService transportService) {
        this.documentInfo = documentInfo;
        this.transportService = transportService;
    }

    @Override
    public Optional<Document> getDocument() {
        if (document != null) return Optional.of(this.document);
        try {
            InMemoryDocument inMemoryDocument = transportService.receiveBinaryFile(documentInfo);
            String fileName = documentInfo.getFileName();
            if (fileName == null || fileName.isEmpty()) {
                logger.warn("Received document name is empty. Skipped.");
                return Optional.empty();
            }
            // Field mapping: the server's delivery ILN stays the delivery ILN, its partner ILN
            // becomes the sender ILN, and its receiver value becomes the partner ILN; the format
            // is the extension without the dot, e.g. p7s for a.p7s.
            this.document = new SimpleDocument(
                    inMemoryDocument.getData(),
                    fileName,
                    FilenameUtils.getExtension(fileName),
                    documentInfo.getDocumentType(),
                    // My (receiver) - delivery point
                    documentInfo.getDeliveryILN(),
                    // sender
                    documentInfo.getPartnerILN(),
                    // Partner text
                    documentInfo.getReceiver()
            );
            return Optional.of(document);

        } catch (Exception e) {
            // Any exception, not only TransportException, ends here, so process sees an absent
            // document and neither marks nor keeps the claim.
            logger.warn(MessageFormat.format("Can''t receive file ''{0}'' from server", documentInfo.getFileName()), e);
            return Optional.empty();
        }
    }

    @Override
    public void retain() {
        // Документ не помечается прочтенным и остается на сервере
    }

    @Override
    public void close() {
        try {
            // Документ обработали и теперь помечаем на сервере его прочтенным
            transportService.markDocumentAsRead(documentInfo);
        } catch (TransportException e) {
            // The error is only logged; process still treats the claim as successfully closed.
            logger.error(MessageFormat.format("Can''t mark document ''{0}'' as read", documentInfo.getFileName()), e);
        }
    }
}
