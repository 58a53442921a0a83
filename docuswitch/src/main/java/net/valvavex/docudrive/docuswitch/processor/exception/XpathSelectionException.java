/*
 * Unchecked exception with five pass-through constructors matching those of RuntimeException.
 */
package net.valvavex.docudrive.docuswitch.processor.exception;

public class XpathSelectionException extends RuntimeException {

    public XpathSelectionException() {
    }

    public XpathSelectionException(String message) {
        super(message);
    }

    public XpathSelectionException(String message, Throwable cause) {
        super(message, cause);
    }

    public XpathSelectionException(Throwable cause) {
        super(cause);
    }

    /**
     * Passing false for writableStackTrace skips stack trace capture for this exception.
     */
    public XpathSelectionException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }

}
