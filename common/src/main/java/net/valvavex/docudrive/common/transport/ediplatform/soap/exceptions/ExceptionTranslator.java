/*
 * Turns the result code of an EDI SOAP reply into either a normal return or a typed
 * TransportException. The two public overloads take a RetRes or an EdiFileData, reject null with
 * UnknownTransportException, and pass the Res code plus a detail text to the private check. That
 * check returns only for the success code and throws for all other input.
 */
package net.valvavex.docudrive.common.transport.ediplatform.soap.exceptions;

import net.valvavex.docudrive.common.transport.ediplatform.soap.wsedi.EdiFileData;
import net.valvavex.docudrive.common.transport.ediplatform.soap.wsedi.RetRes;
import net.valvavex.docudrive.common.transport.exceptions.AuthenticationException;
import net.valvavex.docudrive.common.transport.exceptions.DocumentExistsException;
import net.valvavex.docudrive.common.transport.exceptions.InternalErrorException;
import net.valvavex.docudrive.common.transport.exceptions.InvalidInputException;
import net.valvavex.docudrive.common.transport.exceptions.NoBuyersIlnForSellerIlnException;
import net.valvavex.docudrive.common.transport.exceptions.NoNewStatusesException;
import net.valvavex.docudrive.common.transport.exceptions.NoRelationException;
import net.valvavex.docudrive.common.transport.exceptions.TimeOutException;
import net.valvavex.docudrive.common.transport.exceptions.TransportException;
import net.valvavex.docudrive.common.transport.exceptions.UnknownTransportException;
import net.valvavex.docudrive.common.transport.exceptions.WebException;

public class ExceptionTranslator {

    /**
     * For a RetRes reply, the cnt field is the detail text added to error messages.
     */
    public static void checkAnswerOnException(RetRes result) throws TransportException {
        if (result == null) {
            throw new UnknownTransportException("Can't determine exception type. Result object is null");
        }

        checkAnswerOnException(result.getRes(), result.getCnt());
    }

    /**
     * For an EdiFileData reply, the file name field is the detail text added to error messages.
     */
    public static void checkAnswerOnException(EdiFileData result) throws TransportException {
        if (result == null) {
            throw new UnknownTransportException("Can't determine exception type. Result object is null");
        }

        checkAnswerOnException(result.getRes(), result.getFileName());
    }

    /**
     * The message may be null; it is then joined into the error text as "null".
     */
    private static void checkAnswerOnException(String returnCode, String message) throws TransportException {
        // A switch on a null String throws NullPointerException, so a missing code is reported as
        // UnknownTransportException here instead.
        if (returnCode == null) {
            throw new UnknownTransportException("Can't determine exception type. Result request code is null");
        }

        // Codes are matched by String equality. For example, "00000002" with detail "db down"
        // throws InternalErrorException("Internal server error: db down").
        switch (returnCode) {
            case ReturnCodes.SUCCESS:
                return;
            // The authentication and no-new-statuses messages leave out the detail text.
            case ReturnCodes.AUTH_ERROR:
                throw new AuthenticationException("Authentication error");
            case ReturnCodes.INTERNAL_ERROR:
                throw new InternalErrorException("Internal server error: " + message);
            case ReturnCodes.INVALID_INPUT:
                throw new InvalidInputException("You provide invalid input request: " + message);
            case ReturnCodes.NO_RELATION:
                throw new NoRelationException("Relation in request doesn't exists: " + message);
            case ReturnCodes.TIME_OUT:
                throw new TimeOutException("Request time out: " + message);
            case ReturnCodes.WEB_ERROR:
                throw new WebException("Web error: " + message);
            case ReturnCodes.NO_BUYERS_ILN_FOR_SELLER_ILN:
                throw new NoBuyersIlnForSellerIlnException("No such buyers iln for sellers iln: " + message);
            case ReturnCodes.NO_NEW_STATUSES:
                throw new NoNewStatusesException("There is no new statuses");
            case ReturnCodes.DOCUMENT_EXISTS:
                throw new DocumentExistsException("You provide exists document: " + message);
            // Any unlisted code, including an empty string, ends up here with both the code and
            // the message quoted.
            default:
                throw new UnknownTransportException("Unknown exception: type = '" + returnCode + "'; value = '" + message + "'");
        }
    }
}
