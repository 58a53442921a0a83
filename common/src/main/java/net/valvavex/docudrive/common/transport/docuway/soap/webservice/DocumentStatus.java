/*
 * Holds the one-letter status strings READED ("R") and NEW ("N").
 */
package net.valvavex.docudrive.common.transport.docuway.soap.webservice;

public class DocumentStatus {

    public static final String READED = "R";
    public static final String NEW = "N";

}
