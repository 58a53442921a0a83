/*
 * Unchecked exception that requires both a message and a cause, so it always wraps an underlying
 * failure.
 */
package net.valvavex.docudrive.crypto.exception;

public class RegistryStoreException extends RuntimeException {

    public RegistryStoreException(String message, Throwable cause) {
        super(message, cause);
    }
}
