/*
 * TransportException subtype with no-argument, message, message-with-cause and cause-only
 * constructors, all delegating to the superclass.
 */
package net.valvavex.docudrive.common.transport.exceptions;

public class NoRelationException extends TransportException {
	public NoRelationException() {}
	
	public NoRelationException(String message) {
		super(message);
	}
	
	public NoRelationException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public NoRelationException(Throwable cause) {
		super(cause);
	}
}
