/*
 * A separate TransportException subtype that callers can catch on its own; each constructor with
 * arguments passes them unchanged to the matching superclass constructor.
 */
package net.valvavex.docudrive.common.transport.exceptions;

public class NoBuyersIlnForSellerIlnException extends TransportException {
	public NoBuyersIlnForSellerIlnException() {
	}
	
	public NoBuyersIlnForSellerIlnException(String message) {
		super(message);
	}
	
	public NoBuyersIlnForSellerIlnException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public NoBuyersIlnForSellerIlnException(Throwable cause) {
		super(cause);
	}
}
