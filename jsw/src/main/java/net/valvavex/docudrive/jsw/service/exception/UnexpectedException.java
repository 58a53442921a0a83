/*
 * Unchecked exception holding only a message; callers need not declare it.
 */
package net.valvavex.docudrive.jsw.service.exception;

public class UnexpectedException extends RuntimeException {

    public UnexpectedException(String message) {
        super(message);
    }

}
