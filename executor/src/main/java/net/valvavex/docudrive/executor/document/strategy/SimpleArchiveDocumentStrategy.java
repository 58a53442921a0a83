/*
 * Saves a received document into two archivers, the general one first and the success one second,
 * and reports whether both calls succeeded.
 */
package net.valvavex.docudrive.executor.document.strategy;

import java.text.MessageFormat;

import net.valvavex.docudrive.executor.document.Document;
import net.valvavex.docudrive.executor.document.archive.Archiver;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Стратегия сохранения полученного документа
 */
public class SimpleArchiveDocumentStrategy implements DocumentProcessingStrategy {

    private static final Logger logger = LoggerFactory.getLogger(SimpleArchiveDocumentStrategy.class);

    private final Archiver archiver;

    private final Archiver successArchiver;

    public SimpleArchiveDocumentStrategy(Archiver archiver, Archiver successArchiver) {
        this.archiver = archiver;
        this.successArchiver = successArchiver;
    }

    @Override
    public boolean process(Document document) {

        logger.info(MessageFormat.format("Start archive document strategy for document ''{0}''", document.getName()));

        // The && short-circuits: if the first archiver returns false, the success archiver is
        // never called and the result is false.
        return archiver.archive(document) && successArchiver.archive(document);
    }
}
