/*
 * Contract for one connection to the document server: list waiting documents, fetch each one and
 * mark it read, send documents, and read partners, supported types and the latest version.
 * receiveBinaryFile and markDocumentAsRead take a DocumentInfo as returned by
 * receiveDocumentInfoList. Connection failures surface as TransportException, and an unreadable
 * list answer as DocumentException.
 */
package net.valvavex.docudrive.common.transport;

import java.util.List;

import net.valvavex.docudrive.common.transport.document.DocudriveVersion;
import net.valvavex.docudrive.common.transport.document.DocumentInfo;
import net.valvavex.docudrive.common.transport.document.InMemoryDocument;
import net.valvavex.docudrive.common.transport.document.Relation;
import net.valvavex.docudrive.common.transport.document.exception.DocumentException;
import net.valvavex.docudrive.common.transport.exceptions.TransportException;

/**
 * Exchange of documents with the document server
 */
public interface TransportService {

    /**
     * Sends a document. partnerGln may be null.
     */
    void sendBinaryDocument(byte[] content, String documentType, String documentName, String partnerGln) throws TransportException;

    /**
     * Fetches the bytes and file name of one listed document.
     */
    InMemoryDocument receiveBinaryFile(DocumentInfo documentInfo) throws TransportException;

    /**
     * Lists the new documents waiting on the server
     */
    List<DocumentInfo> receiveDocumentInfoList() throws DocumentException, TransportException;

    /**
     * Tells the server the listed document has been taken.
     */
    void markDocumentAsRead(DocumentInfo documentInfo) throws TransportException;

    List<Relation> getRelations() throws DocumentException, TransportException;

    List<String> getListSupportedDocumentTypes() throws TransportException;

    DocudriveVersion getLastDocudriveVersion() throws TransportException;
}
