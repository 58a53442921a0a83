/*
 * Adapts a byte-level Signer to DocumentSigner: the source content goes through the Signer once,
 * and the output becomes a new p7s document that keeps the source's type and its delivery, sender
 * and partner ILN values.
 */
package net.valvavex.docudrive.executor.signature;

import net.valvavex.docudrive.executor.document.Document;
import net.valvavex.docudrive.executor.document.SimpleDocument;

public class SimpleDocumentSigner implements DocumentSigner {

    private final Signer signer;

    public SimpleDocumentSigner(Signer signer) {
        this.signer = signer;
    }

    @Override
    public Document sign(Document sourceDocument) {
        byte[] data = sourceDocument.getContent();
        byte[] signedData = signer.sign(data);
        // A source named invoice.xml yields invoice.xml.p7s, so the original name and extension
        // stay visible.
        String signedDocName = sourceDocument.getName() + "." + SIGNATURE_FILE_FORMAT;

        return new SimpleDocument(signedData,
                signedDocName,
                SIGNATURE_FILE_FORMAT,
                sourceDocument.getType(),
                sourceDocument.getDeliveryILN(),
                sourceDocument.getSenderILN(),
                sourceDocument.getPartnerILN());
    }
}
