/*
 * Turns the status code in a SOAP reply into a checked transport exception, so callers can treat a
 * normal return as success. Both public entry points reject a null reply with
 * UnknownTransportException, then pass a code and a detail text to one private switch. For a
 * Result these are response and content; for a FileData they are result and fileName. The matching
 * exception is thrown, mostly with the detail text added to its message, and a success code
 * returns quietly.
 */
package net.valvavex.docudrive.common.transport.docuway.soap.exceptions;

import static net.valvavex.docudrive.common.transport.docuway.soap.exceptions.ReturnCodes.*;

import net.valvavex.docudrive.common.transport.docuway.soap.webservice.FileData;
import net.valvavex.docudrive.common.transport.docuway.soap.webservice.Result;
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
     * Uses response as the code and content as the detail text.
     */
    public static void checkAnswerOnException(Result result) throws TransportException {
        if (result == null) {
            throw new UnknownTransportException("Can't determine exception type. Result object is null");
        }

        checkAnswerOnException(result.getResponse(), result.getContent());
    }


    /**
     * Works like the Result version, but fileName is the text added to any error message.
     */
    public static void checkAnswerOnException(FileData result) throws TransportException {
        if (result == null) {
            throw new UnknownTransportException("Can't determine exception type. Result object is null");
        }

        checkAnswerOnException(result.getResult(), result.getFileName());
    }


    /**
     * Returns normally only for SUCCESS. The code is matched by exact string content against
     * ReturnCodes, so "0" or a code with padding spaces falls to the default branch.
     */
    private static void checkAnswerOnException(String code, String message) throws TransportException {
        if (code == null) {
            throw new UnknownTransportException("Can't determine exception type. Result request code is null");
        }

        switch (code) {
            case SUCCESS -> {}
            // The authentication and no-new-statuses messages leave out the detail text; the other
            // known codes append it.
            case AUTH_ERROR -> throw new AuthenticationException("Authentication error");
            case INTERNAL_ERROR -> throw new InternalErrorException("Internal server error: " + message);
            case INVALID_INPUT -> throw new InvalidInputException("You provide invalid input request: " + message);
            case NO_RELATION -> throw new NoRelationException("Relation in request doesn't exists: " + message);
            case TIME_OUT -> throw new TimeOutException("Request time out: " + message);
            case WEB_ERROR -> throw new WebException("Web error: " + message);
            case NO_BUYERS_ILN_FOR_SELLER_ILN ->
                    throw new NoBuyersIlnForSellerIlnException("No such buyers iln for sellers iln: " + message);
            case NO_NEW_STATUSES -> throw new NoNewStatusesException("There is no new statuses");
            case DOCUMENT_EXISTS -> throw new DocumentExistsException("You provide exists document: " + message);
            // Any unlisted code, such as "00000010", becomes UnknownTransportException, with both
            // the code and the text quoted in the message.
            default -> throw new UnknownTransportException("Unknown exception: type = '" + code + "'; value = '" + message + "'");
        }
    }

}
