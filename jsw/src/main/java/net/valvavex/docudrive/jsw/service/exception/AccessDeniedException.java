/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package net.valvavex.docudrive.jsw.service.exception;

public class AccessDeniedException extends RuntimeException {

    public AccessDeniedException(String message) {
        super(message);
    }

}
