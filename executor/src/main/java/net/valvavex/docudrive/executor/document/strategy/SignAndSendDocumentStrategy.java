/*
 * Signs a document, sends the signed result through the transport service, and then gives both the
 * original and the signed document to the success archiver. Any exception from signing or sending
 * is logged and the method returns false, so nothing is archived after a failure. The archiver's
 * results are not checked, so true means that signing and sending succeeded.
 */
package net.valvavex.docudrive.executor.document.strategy;

import java.text.MessageFormat;

import net.valvavex.docudrive.common.transport.TransportService;
import net.valvavex.docudrive.common.transport.exceptions.TransportException;
import net.valvavex.docudrive.executor.document.Document;
import net.valvavex.docudrive.executor.document.archive.Archiver;
import net.valvavex.docudrive.executor.signature.DocumentSigner;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Стратегия подписывания и отправки документа
 */
public class SignAndSendDocumentStrategy implements DocumentProcessingStrategy {

    private static final Logger logger = LoggerFactory.getLogger(SignAndSendDocumentStrategy.class);

    private final TransportService transportService;

    private final DocumentSigner signer;

    private final Archiver successArchiver;

    public SignAndSendDocumentStrategy(TransportService transportService, DocumentSigner signer, Archiver successArchiver) {
        this.transportService = transportService;
        this.signer = signer;
        this.successArchiver = successArchiver;
    }

    @Override
    public boolean process(Document document) {

        logger.info(MessageFormat.format("Start sign and send strategy for document ''{0}''", document.getName()));

        Document signedDocument;
        try {
            // The signer returns a separate Document, and the original stays in use for logging
            // and archiving. Any exception, checked or unchecked, stops processing before anything
            // is sent.
            signedDocument = signer.sign(document);
        } catch (Exception e){
            logger.error(MessageFormat.format("Sign for document ''{0}'' is fail", document.getName()), e);
            return false;
        }

        try {
            transportService.sendBinaryDocument(signedDocument.getContent(), signedDocument.getType(), signedDocument.getName(), signedDocument.getPartnerILN());
        } catch (TransportException e) {
            logger.error(MessageFormat.format("Sending document ''{0}'' is fail", document.getName()), e);
            return false;
        } catch (Exception e){
            logger.error(MessageFormat.format("Unexpected exception on sending document ''{0}'' is fail", document.getName()), e);
            return false;
        }

        logger.info(MessageFormat.format("Sign and send for document ''{0}'' successful", document.getName()));

        // Archiving runs only after an exception-free send, the original first and the signed
        // document second; a false result from either call is ignored.
        successArchiver.archive(document);
        successArchiver.archive(signedDocument);

        return true;
    }
}
