/*
 * Exposes two operations, getting a DocumentSigner for a named container with its password and
 * verifying a signed document; each throws IllegalStateException whenever called.
 */
package net.valvavex.docudrive.executor.signature;

import net.valvavex.docudrive.executor.document.Document;

public class DocumentSignatureManager {

    public DocumentSigner getDocumentSigner(String containerName, String containerPassword) {
        throw new IllegalStateException("Not implement yet");
    }


    public Document verifyAndExtractDocument(Document signedDocument) {
        throw new IllegalStateException("Not implement yet");
    }


}
