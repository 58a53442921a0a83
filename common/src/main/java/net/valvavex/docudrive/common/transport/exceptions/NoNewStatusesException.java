/*
 * Another TransportException subtype with the same four constructors, each forwarding any message
 * and cause to the superclass unchanged.
 */
package net.valvavex.docudrive.common.transport.exceptions;

public class NoNewStatusesException extends TransportException {
	public NoNewStatusesException() {
	}
	
	public NoNewStatusesException(String message) {
		super(message);
	}
	
	public NoNewStatusesException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public NoNewStatusesException(Throwable cause) {
		super(cause);
	}
}
