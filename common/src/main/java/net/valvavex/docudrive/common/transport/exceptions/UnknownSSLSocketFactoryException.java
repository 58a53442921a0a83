/*
 * Checked exception extending Exception directly, so a TransportException handler does not catch
 * it; only message-based constructors exist.
 */
package net.valvavex.docudrive.common.transport.exceptions;

public class UnknownSSLSocketFactoryException extends Exception {
	public UnknownSSLSocketFactoryException(String message) {
		super(message);
	}
	public UnknownSSLSocketFactoryException(String message, Throwable cause) {
		super(message, cause);
	}
}
