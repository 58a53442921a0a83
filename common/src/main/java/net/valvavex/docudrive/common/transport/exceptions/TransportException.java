/*
 * Checked base exception, extending Exception, that every transport exception in this package
 * extends, so callers must declare or handle it.
 */
package net.valvavex.docudrive.common.transport.exceptions;

public class TransportException extends Exception {
	public TransportException() {}
	
	public TransportException(String message) {
		super(message);
	}
	
	public TransportException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public TransportException(Throwable cause) {
		super(cause);
	}
}
