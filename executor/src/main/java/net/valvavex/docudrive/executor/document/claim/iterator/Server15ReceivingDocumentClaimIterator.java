/*
 * Turns each DocumentInfo in a list into a Server15ReceivingDocumentClaim that shares this
 * iterator's TransportService, one claim per next call. The list iterator is taken once in the
 * constructor, so each instance is single-pass. next throws NoSuchElementException once the list
 * is exhausted.
 */
package net.valvavex.docudrive.executor.document.claim.iterator;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import net.valvavex.docudrive.common.transport.TransportService;
import net.valvavex.docudrive.common.transport.document.DocumentInfo;
import net.valvavex.docudrive.executor.document.claim.DocumentClaim;
import net.valvavex.docudrive.executor.document.claim.Server15ReceivingDocumentClaim;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Server15ReceivingDocumentClaimIterator implements DocumentClaimIterator {

    private static final Logger logger = LoggerFactory.getLogger(Server15ReceivingDocumentClaimIterator.class);

    private final List<DocumentInfo> documentInfoList;
    private final TransportService transportService;
    private Iterator<DocumentInfo> iterator;

    public Server15ReceivingDocumentClaimIterator(List<DocumentInfo> documentInfoList, TransportService transportService) {
        this.documentInfoList = documentInfoList;
        this.transportService = transportService;
        this.iterator = documentInfoList.iterator();
    }

    @Override
    public boolean hasNext() {
        return iterator.hasNext();
    }

    @Override
    public DocumentClaim next() {
        // Checked explicitly so the exception carries the same message as the file-based
        // iterator's.
        if(!hasNext()) {
            throw new NoSuchElementException("No more claims in collection");
        }

        DocumentInfo documentInfo = iterator.next();
        // Claims are created lazily, one per call. Entries that are never reached never get a
        // claim object.
        return new Server15ReceivingDocumentClaim(documentInfo, transportService);
    }
}
