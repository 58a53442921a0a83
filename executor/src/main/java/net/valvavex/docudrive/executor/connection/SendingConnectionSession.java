/*
 * Sends documents from a list of typed folder collections, each tied to either a plain send
 * strategy or a sign-and-send strategy. Both strategies are built once in the constructor around
 * the transport service and success archiver, and all collections share them. The sign variant
 * exists only when a signer is given. addTypedFileSystemDocClaimCollection registers collections
 * during setup, and processDocuments walks them in registration order. It loads each one and
 * passes every claim, with its collection's strategy, to the processor.
 */
package net.valvavex.docudrive.executor.connection;

import java.text.MessageFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import net.valvavex.docudrive.common.transport.TransportService;
import net.valvavex.docudrive.executor.document.archive.Archiver;
import net.valvavex.docudrive.executor.document.claim.DocumentClaim;
import net.valvavex.docudrive.executor.document.claim.collection.DocumentClaimCollection;
import net.valvavex.docudrive.executor.document.claim.collection.TypedDocumentClaimCollection;
import net.valvavex.docudrive.executor.document.claim.iterator.DocumentClaimIterator;
import net.valvavex.docudrive.executor.document.processor.DocumentClaimProcessor;
import net.valvavex.docudrive.executor.document.strategy.DocumentProcessingStrategy;
import net.valvavex.docudrive.executor.document.strategy.SignAndSendDocumentStrategy;
import net.valvavex.docudrive.executor.document.strategy.SimpleSendDocumentStrategy;
import net.valvavex.docudrive.executor.signature.DocumentSigner;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Осуществляет отправку документов для заданного правилами документооборота в рамках соединения.
 * Способна осуществлять подпись отправляемых документов и (или) помещать их в архив.
 * @see TypedDocumentClaimCollection
 * @see Archiver
 */
class SendingConnectionSession implements ConnectionSession {
    private final static Logger logger = LoggerFactory.getLogger(SendingConnectionSession.class);

    private final DocumentProcessingStrategy simpleSendStrategy;
    /**
     * Null when no signer was supplied, for example through the two-argument constructor.
     */
    private final DocumentProcessingStrategy signAndSendStrategy;
    private final List<ProcessableClaimCollection> processableClaimCollections;

    public SendingConnectionSession(Archiver successArchiver, TransportService transportService){
        this(successArchiver, transportService, null);
    }

    SendingConnectionSession(Archiver successArchiver, TransportService transportService,
                             DocumentSigner signer)
    {
        simpleSendStrategy = new SimpleSendDocumentStrategy(transportService, successArchiver);
        signAndSendStrategy = Objects.nonNull(signer) ?
                new SignAndSendDocumentStrategy(transportService, signer, successArchiver) : null;

        processableClaimCollections = new LinkedList<>();
    }

    /**
     * A signed collection requested without a signer is skipped with a warning instead of being
     * added, so nothing is ever sent from that folder.
     */
    void addTypedFileSystemDocClaimCollection(String folderPath, String mask, String type, String partnerGln, boolean isSign){
        if (isSign && signAndSendStrategy == null) {
            // In MessageFormat a doubled quote prints one quote, so ''{0}'' renders the folder
            // path wrapped in single quotes.
            String logMessage = MessageFormat.format(
                    "Skipped creation signed claim collection for folder - ''{0}'', mask - ''{1}'' and type - ''{2}''.Signer isn't set.",
                    folderPath, mask, type);
            logger.warn(logMessage);
            return;
        }

        DocumentClaimCollection collection = new TypedDocumentClaimCollection(folderPath, mask, type, partnerGln) ;
        DocumentProcessingStrategy strategy = isSign ? signAndSendStrategy : simpleSendStrategy;
        processableClaimCollections.add(new ProcessableClaimCollection(collection, strategy));

        String logMessage = MessageFormat.format("{0} claim collection for folder - ''{1}'', mask - ''{2}'' and type - ''{3}'' created successful",
                isSign ? "Signed" : "Not signed" , folderPath, mask, type);
        logger.info(logMessage);
    }

    @Override
    public boolean processDocuments(DocumentClaimProcessor processor){
        logger.info("Start sending documents");

        // Collections are handled in the order they were added, and each is loaded only when
        // reached, so a stopped pass leaves later folders unloaded.
        for (ProcessableClaimCollection processableClaimCollection : processableClaimCollections) {
            DocumentClaimCollection collection = processableClaimCollection.claimCollection();

            collection.loadClaims();

            DocumentProcessingStrategy strategy = processableClaimCollection.processingStrategy();
            DocumentClaimIterator iterator = collection.getIterator();
            while (iterator.hasNext()) {
                DocumentClaim documentClaim = iterator.next();
                // False from the processor ends the whole pass, not just this collection, and is
                // returned as false.
                boolean isProcessorActive = processor.process(documentClaim, strategy);
                if (!isProcessorActive) {
                    return false;
                }
            }
        }
        // True when every claim in every collection was processed, including when no collection
        // was registered.
        return true;
    }

    /**
     * Pairs a collection with the strategy chosen for it at registration time.
     */
    private record ProcessableClaimCollection(
            DocumentClaimCollection claimCollection,
            DocumentProcessingStrategy processingStrategy) { }
}
