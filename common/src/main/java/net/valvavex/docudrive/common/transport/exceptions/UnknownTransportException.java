/*
 * TransportException subtype whose four constructors forward message and cause unchanged, so any
 * TransportException handler also catches it.
 */
package net.valvavex.docudrive.common.transport.exceptions;

public class UnknownTransportException extends TransportException {
	public UnknownTransportException() {}
	
	public UnknownTransportException(String message) {
		super(message);
	}
	
	public UnknownTransportException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public UnknownTransportException(Throwable cause) {
		super(cause);
	}
}
