/*
 * Signs raw bytes and returns the bytes that SimpleDocumentSigner wraps into a document.
 */
package net.valvavex.docudrive.executor.signature;

public interface Signer {

    byte[] sign(byte[] data);

}
