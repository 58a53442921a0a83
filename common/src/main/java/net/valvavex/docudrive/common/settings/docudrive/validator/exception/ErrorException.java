package net.valvavex.docudrive.common.settings.docudrive.validator.exception;

/**
 * Validation error. The message is the key of the error text in the manager's resource bundle.
 */
public class ErrorException extends Exception {

    public ErrorException(String messageKey) {
        super(messageKey);
    }

    public ErrorException(String messageKey, Throwable cause) {
        super(messageKey, cause);
    }
}
