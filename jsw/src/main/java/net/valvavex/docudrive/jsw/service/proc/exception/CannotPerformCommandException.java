/*
 * Unchecked exception that ProcessRunner throws when starting a command, reading its output or
 * waiting for it fails, with the original cause attached.
 */
package net.valvavex.docudrive.jsw.service.proc.exception;

public class CannotPerformCommandException extends RuntimeException {

    public CannotPerformCommandException() {
    }

    public CannotPerformCommandException(String message) {
        super(message);
    }

    public CannotPerformCommandException(String message, Throwable cause) {
        super(message, cause);
    }

    public CannotPerformCommandException(Throwable cause) {
        super(cause);
    }

}
