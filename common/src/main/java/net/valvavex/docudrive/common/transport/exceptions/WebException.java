/*
 * Checked TransportException subtype for web errors, forwarding message and cause to the parent
 * constructors.
 */
package net.valvavex.docudrive.common.transport.exceptions;

public class WebException extends TransportException {
	public WebException() {}
	
	public WebException(String message) {
		super(message);
	}
	
	public WebException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public WebException(Throwable cause) {
		super(cause);
	}
}
