/*
 * Holds eight-digit string codes that ExceptionTranslator compares against a reply's code.
 * "00000000" means success, and each other value maps to one exception class there.
 */
package net.valvavex.docudrive.common.transport.docuway.soap.exceptions;

public class ReturnCodes {
    public static final String SUCCESS = "00000000";
    public static final String AUTH_ERROR = "00000001";
    public static final String INTERNAL_ERROR = "00000002";
    public static final String INVALID_INPUT = "00000003";
    public static final String NO_RELATION = "00000004";
    public static final String TIME_OUT = "00000005";
    public static final String WEB_ERROR = "00000006";
    public static final String NO_BUYERS_ILN_FOR_SELLER_ILN = "00000007";
    public static final String NO_NEW_STATUSES = "00000008";
    public static final String DOCUMENT_EXISTS = "00000009";

}
