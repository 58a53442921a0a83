/*
 * Checked exception carrying a message key as its exception message.
 */
package net.valvavex.docudrive.docuswitch.validate.exception;

public class ErrorException extends Exception {

    public ErrorException(String messageKey) {
        super(messageKey);
    }

}
