/*
 * Checked TransportException subtype for internal errors, passing message and cause straight to
 * the parent constructors.
 */
package net.valvavex.docudrive.common.transport.exceptions;

public class InternalErrorException extends TransportException {
	public InternalErrorException() {}
	
	public InternalErrorException(String message) {
		super(message);
	}
	
	public InternalErrorException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public InternalErrorException(Throwable cause) {
		super(cause);
	}
}
