/*
 * Carries the partner code, partner name and document type picked from one document; Lombok
 * generates the getters, setters, equals and hashCode.
 */
package net.valvavex.docudrive.docuswitch.processor.parameters;

import lombok.Data;

@Data
public class MatchingParameterValues {

    public static final MatchingParameterValues EMPTY = new MatchingParameterValues();

    private String partnerCode;
    private String partnerName;
    private String documentType;

}
