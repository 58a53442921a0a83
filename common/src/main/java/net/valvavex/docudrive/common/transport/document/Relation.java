/*
 * Immutable pair of a partner's GLN and name, built by RelationParser; a field is null when its
 * element is missing from the answer.
 */
package net.valvavex.docudrive.common.transport.document;

/**
 * A partner the account exchanges documents with
 */
public class Relation {
    private final String partnerIln;
    private final String partnerName;

    public Relation(String partnerIln, String partnerName) {
        this.partnerIln = partnerIln;
        this.partnerName = partnerName;
    }

    public String getPartnerIln() {
        return partnerIln;
    }

    public String getPartnerName() {
        return partnerName;
    }
}
