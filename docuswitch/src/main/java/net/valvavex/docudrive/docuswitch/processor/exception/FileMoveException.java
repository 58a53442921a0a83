/*
 * Unchecked exception that requires both a message and a cause, so it always wraps the failure
 * behind a file move.
 */
package net.valvavex.docudrive.docuswitch.processor.exception;

public class FileMoveException extends RuntimeException {

    public FileMoveException(String message, Throwable cause) {
        super(message, cause);
    }

}
