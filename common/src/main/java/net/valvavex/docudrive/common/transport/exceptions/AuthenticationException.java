/*
 * Checked exception for authentication failures; a TransportException subtype, so callers can
 * catch it alone or through the shared parent.
 */
package net.valvavex.docudrive.common.transport.exceptions;

public class AuthenticationException extends TransportException {
	public AuthenticationException() {}
	
	public AuthenticationException(String message) {
		super(message);
	}
	
	public AuthenticationException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public AuthenticationException(Throwable cause) {
		super(cause);
	}
}
