/*
 * Sends a document unchanged through the transport service and, only when the send throws nothing,
 * copies it into the success archiver. Transport errors and any other exceptions are logged and
 * give false without archiving. The archiver's own result does not affect the returned value, so
 * true means only that the send succeeded.
 */
package net.valvavex.docudrive.executor.document.strategy;

import java.text.MessageFormat;

import net.valvavex.docudrive.common.transport.TransportService;
import net.valvavex.docudrive.common.transport.exceptions.TransportException;
import net.valvavex.docudrive.executor.document.Document;
import net.valvavex.docudrive.executor.document.archive.Archiver;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Стратегия отправки документа на транспорт
 */
public class SimpleSendDocumentStrategy implements DocumentProcessingStrategy {

    private static final Logger logger = LoggerFactory.getLogger(SimpleSendDocumentStrategy.class);

    private final TransportService transportService;

    private final Archiver successArchiver;

    public SimpleSendDocumentStrategy(TransportService transportService, Archiver successArchiver) {
        this.transportService = transportService;
        this.successArchiver = successArchiver;
    }

    @Override
    public boolean process(Document document)  {

        logger.info(MessageFormat.format("Start simple send document strategy for document ''{0}''", document.getName()));

        try {
            // Content, type, name and partner ILN are taken straight from the incoming document,
            // with no signing or other transformation.
            transportService.sendBinaryDocument(document.getContent(), document.getType(), document.getName(), document.getPartnerILN());
        } catch (TransportException e) {
            logger.error(MessageFormat.format("Sending document ''{0}'' is fail", document.getName()), e);
            return false;
        } catch (Exception e){
            logger.error(MessageFormat.format("Unexpected exception on sending document ''{0}'' is fail", document.getName()), e);
            return false;
        }

        logger.info(MessageFormat.format("Sending document ''{0}'' is successful", document.getName()));

        // Because a failed send returns earlier, the success archive never receives a document
        // that was not sent.
        successArchiver.archive(document);

        return true;
    }

}
