/*
 * Claim source backed by a remote transport. loadClaims fetches a list of DocumentInfo entries
 * from TransportService. getIterator wraps that list, together with the same service, in an
 * iterator that makes one claim per entry. A failed fetch is logged and leaves the list empty.
 */
package net.valvavex.docudrive.executor.document.claim.collection;

import java.util.Collections;
import java.util.List;

import net.valvavex.docudrive.common.transport.TransportService;
import net.valvavex.docudrive.common.transport.document.DocumentInfo;
import net.valvavex.docudrive.executor.document.claim.iterator.DocumentClaimIterator;
import net.valvavex.docudrive.executor.document.claim.iterator.Server15ReceivingDocumentClaimIterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Server15ReceivingDocumentClaimCollection implements DocumentClaimCollection {

    private static final Logger logger = LoggerFactory.getLogger(Server15ReceivingDocumentClaimCollection.class);

    private final TransportService transportService;
    private List<DocumentInfo> documentInfoList = Collections.EMPTY_LIST;

    public Server15ReceivingDocumentClaimCollection(TransportService transportService) {
        this.transportService = transportService;
    }

    @Override
    public void loadClaims() {
        try {
            // Reset first so that if the receive call throws, the list from a previous load is not
            // reused and the next iterator sees no claims.
            documentInfoList = Collections.EMPTY_LIST;
            documentInfoList = transportService.receiveDocumentInfoList();

            logger.info("Getting receiving document list success, documents count: {}", documentInfoList.size());
        } catch (Exception e) {
            logger.error("Getting receiving document list fails", e);
        }
    }

    @Override
    public DocumentClaimIterator getIterator() {
        // Each call builds a fresh iterator over the current list. A later loadClaims assigns a
        // new list rather than changing this one, so iterators already handed out keep their old
        // entries.
        return new Server15ReceivingDocumentClaimIterator(documentInfoList, transportService);
    }
}
