/*
 * Checked TransportException subtype for invalid input, with the same four constructors as the
 * other transport exceptions.
 */
package net.valvavex.docudrive.common.transport.exceptions;

public class InvalidInputException extends TransportException {
	public InvalidInputException() {}
	
	public InvalidInputException(String message) {
		super(message);
	}
	
	public InvalidInputException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public InvalidInputException(Throwable cause) {
		super(cause);
	}
}
