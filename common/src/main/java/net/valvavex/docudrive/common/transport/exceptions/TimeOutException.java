/*
 * Checked TransportException subtype for timeouts; each constructor only forwards its arguments to
 * the parent.
 */
package net.valvavex.docudrive.common.transport.exceptions;

public class TimeOutException extends TransportException {
	public TimeOutException() {}
	
	public TimeOutException(String message) {
		super(message);
	}
	
	public TimeOutException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public TimeOutException(Throwable cause) {
		super(cause);
	}
}
