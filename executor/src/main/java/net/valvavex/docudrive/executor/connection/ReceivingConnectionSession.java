/*
 * Receives documents from one claim collection and routes each to an archiving strategy chosen per
 * document. Each addSpecialDestinationForType call builds, for a document type, a strategy that
 * archives into its own folder, with or without signature verification. It wraps that strategy in
 * a matcher keyed on sender GLN or on no GLN and keeps the matchers in a sorted set per type.
 * processDocuments then loads the claims and passes each to the processor with a lambda that picks
 * the first matching strategy for the document's type. Without a match it falls back to plain
 * archiving with the constructor's archiver, and every strategy shares the success archiver.
 */
package net.valvavex.docudrive.executor.connection;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import net.valvavex.docudrive.executor.document.archive.Archiver;
import net.valvavex.docudrive.executor.document.archive.SimpleFileSystemArchiver;
import net.valvavex.docudrive.executor.document.claim.DocumentClaim;
import net.valvavex.docudrive.executor.document.claim.collection.DocumentClaimCollection;
import net.valvavex.docudrive.executor.document.claim.iterator.DocumentClaimIterator;
import net.valvavex.docudrive.executor.document.processor.DocumentClaimProcessor;
import net.valvavex.docudrive.executor.document.strategy.DocumentProcessingStrategy;
import net.valvavex.docudrive.executor.document.strategy.SimpleArchiveDocumentStrategy;
import net.valvavex.docudrive.executor.document.strategy.VerifyAndArchiveDocumentStrategy;
import net.valvavex.docudrive.executor.document.strategy.matcher.DefaultProcessingStrategyMatcher;
import net.valvavex.docudrive.executor.document.strategy.matcher.EmptyLastOrderPreserveProcessingStrategyMatcherPriorityWrapper;
import net.valvavex.docudrive.executor.document.strategy.matcher.ProcessingStrategyMatcher;
import net.valvavex.docudrive.executor.document.strategy.matcher.ProcessingStrategyMatcherPriorityWrapper;
import net.valvavex.docudrive.executor.document.strategy.matcher.SenderGlnProcessingStrategyMatcher;
import net.valvavex.docudrive.executor.signature.DocumentSignatureManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

/**
 * Осуществляет прием документов для заданного правилами документооборота в рамках соединения.
 * Способна сохранять полученные документы с использованием различных стратегий.
 * Осуществляет выбор стратегии сохранения основываясь на директориях хранения документов (входными данными для сессии),
 * типе документа (дополнительные параметры в рамках сессии), дополнительных правилах сохранения контрагентов (дополнительные параметры в рамках сесии)
 * @see DocumentClaimCollection
 * @see Archiver
 */
class ReceivingConnectionSession implements ConnectionSession {
    private final static Logger logger = LoggerFactory.getLogger(ReceivingConnectionSession.class);

    private final DocumentClaimCollection documentClaimCollection;
    private final Archiver successArchiver;
    private final DocumentSignatureManager documentSignatureManager;
    /**
     * Used when a document's type has no entry or none of its matchers match. It archives with the
     * constructor's archiver argument, which is kept nowhere else.
     */
    private final DocumentProcessingStrategy defaultStrategy;
    /**
     * Holds each type's matchers in the TreeSet's natural order, and that order, not insertion
     * order, decides which matcher wins in processDocuments.
     */
    private final Map<String, Set<ProcessingStrategyMatcherPriorityWrapper>> processingStrategyByDocumentType;

    ReceivingConnectionSession(DocumentClaimCollection documentClaimCollection,
                               Archiver archiver, Archiver successArchiver,
                               DocumentSignatureManager documentSignatureManager){
        processingStrategyByDocumentType = new HashMap<>();
        this.documentClaimCollection = documentClaimCollection;
        this.successArchiver = successArchiver;
        this.documentSignatureManager = documentSignatureManager;

        defaultStrategy = new SimpleArchiveDocumentStrategy(archiver, successArchiver);
    }

    /**
     * Call before processDocuments. Each call adds one more matcher for the type, so several
     * destinations can coexist, for example one for a specific sender GLN and one without a GLN.
     */
    void addSpecialDestinationForType(String type, String destPath, String senderGln, boolean isSigned, boolean separateFoldersForDeliveryPoint){
        Archiver archiverForDocType = new SimpleFileSystemArchiver(destPath, false, separateFoldersForDeliveryPoint);

        DocumentProcessingStrategy strategy;
        if (isSigned) {
            strategy = new VerifyAndArchiveDocumentStrategy(documentSignatureManager, archiverForDocType, successArchiver);
        } else {
            strategy = new SimpleArchiveDocumentStrategy(archiverForDocType, successArchiver);
        }

        ProcessingStrategyMatcher processingStrategyMatcher;
        // StringUtils.isEmpty treats null and an empty string alike, so both select the
        // DefaultProcessingStrategyMatcher instead of the GLN-specific one.
        if(!StringUtils.isEmpty(senderGln)) {
            processingStrategyMatcher = new SenderGlnProcessingStrategyMatcher(senderGln, strategy);
        } else {
            processingStrategyMatcher = new DefaultProcessingStrategyMatcher(strategy);
        }

        Set<ProcessingStrategyMatcherPriorityWrapper> processingStrategyMatchers =
                processingStrategyByDocumentType.computeIfAbsent(type, s -> new TreeSet<>());
        boolean isSenderGlnEmpty = StringUtils.isEmpty(senderGln);
        // The wrapper gets the set's current size as its order number, along with the empty-GLN
        // flag, so the first matcher for a type gets 0 and the third gets 2. The TreeSet sorts by
        // the wrapper's comparison of these and drops any wrapper that compares equal to one it
        // already holds.
        int orderNumber = processingStrategyMatchers.size();
        ProcessingStrategyMatcherPriorityWrapper processingStrategyMatcherPriorityWrapper =
                new EmptyLastOrderPreserveProcessingStrategyMatcherPriorityWrapper(processingStrategyMatcher, isSenderGlnEmpty, orderNumber);
        processingStrategyMatchers.add(processingStrategyMatcherPriorityWrapper);

        logger.info(MessageFormat.format("{0} archived document strategy added to receiving session for type {1} and path {2} and sender gln mask {3}",
                isSigned ? "Signed" : "Not signed" , type, destPath, senderGln));
    }

    @Override
    public boolean processDocuments(DocumentClaimProcessor processor) {
        logger.info("Start receiving documents");
        // Claims are loaded anew on each pass, before the iterator is taken.
        documentClaimCollection.loadClaims();
        DocumentClaimIterator iterator = documentClaimCollection.getIterator();
        while (iterator.hasNext()) {
            DocumentClaim documentClaim = iterator.next();
            // The processor receives this lambda as the strategy. Applied to a document, it looks
            // up the document's type and returns the result of the first matcher in set order that
            // accepts it.
            boolean isProcessorActive = processor.process(documentClaim, (document -> {
                        String type= document.getType();
                        if (processingStrategyByDocumentType.containsKey(type)) {
                            Set<ProcessingStrategyMatcherPriorityWrapper> processingStrategyMatcherPriorityWrappers = processingStrategyByDocumentType.get(type);
                            for (ProcessingStrategyMatcherPriorityWrapper processingStrategyMatcherPriorityWrapper : processingStrategyMatcherPriorityWrappers) {
                                ProcessingStrategyMatcher processingStrategyMatcher =
                                        processingStrategyMatcherPriorityWrapper.getProcessingStrategyMatcher();
                                if (processingStrategyMatcher.isMatch(document)) {
                                    DocumentProcessingStrategy strategy = processingStrategyMatcher.getDocumentProcessingStrategy();
                                    return strategy.process(document);
                                }
                            }
                        }
                        // Reached both for types without special destinations and for types whose
                        // matchers all reject the document.
                        return defaultStrategy.process(document);
                    })
            );
            // A false result from the processor stops the pass at once, leaves later claims
            // unprocessed and is returned as false. An empty collection yields true.
            if (!isProcessorActive) {
                return false;
            }
        }
        return true;
    }
}
