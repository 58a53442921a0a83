/*
 * Checked exception raised when a server list answer cannot be parsed, carrying the parser failure
 * as cause.
 */
package net.valvavex.docudrive.common.transport.document.exception;

public class DocumentException extends Exception {
	public DocumentException(String message) {
		super(message);
	}

	public DocumentException(String message, Throwable cause) {
		super(message, cause);
	}
}
