package net.valvavex.docudrive.manager.util.exceptions;

/**
 *
 * The Class TransportUtilException.
 */
public class TransportUtilException extends Exception {

    /**
     * Instantiates a new exception.
     *
     * @param string
     *            the string
     */
    public TransportUtilException(String string) {
        // Only the message is kept; no cause is chained to this checked exception.
        super(string);
    }

}
