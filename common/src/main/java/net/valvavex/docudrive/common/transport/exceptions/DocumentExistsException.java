/*
 * Checked TransportException subtype for a document that already exists, with the same four
 * constructors as its parent.
 */
package net.valvavex.docudrive.common.transport.exceptions;

public class DocumentExistsException extends TransportException {
	public DocumentExistsException() {}
	
	public DocumentExistsException(String message) {
		super(message);
	}
	
	public DocumentExistsException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public DocumentExistsException(Throwable cause) {
		super(cause);
	}
}
