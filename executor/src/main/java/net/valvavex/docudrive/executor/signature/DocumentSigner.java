/*
 * Turns a document into its signed counterpart; SIGNATURE_FILE_FORMAT gives the format and name
 * suffix.
 */
package net.valvavex.docudrive.executor.signature;

import net.valvavex.docudrive.executor.document.Document;

public interface DocumentSigner {

    public static final String SIGNATURE_FILE_FORMAT = "p7s";

    public Document sign(Document sourceDocument);

}
