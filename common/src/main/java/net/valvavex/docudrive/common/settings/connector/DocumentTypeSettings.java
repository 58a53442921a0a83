/*
 * Describes one document type of the legacy connector settings: a type name, a path and a file
 * mask, each bound to an XML element through its getter. Instances compare by all three values,
 * nulls included.
 */
package net.valvavex.docudrive.common.settings.connector;

import jakarta.xml.bind.annotation.XmlElement;

public class DocumentTypeSettings {
    private String documentType;
    private String path;
    private String mask;

    @XmlElement(name = "DocumentType")
    public String getDocumentType() {
        return documentType;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    @XmlElement(name = "Path", defaultValue = "")
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * The defaultValue applies only to an empty Mask element; with the element absent the field
     * stays null.
     */
    @XmlElement(name = "Mask", defaultValue = "*.xml")
    public String getMask() {
        return mask;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DocumentTypeSettings that = (DocumentTypeSettings) o;

        if (documentType != null ? !documentType.equals(that.documentType) : that.documentType != null) return false;
        if (path != null ? !path.equals(that.path) : that.path != null) return false;
        return mask != null ? mask.equals(that.mask) : that.mask == null;
    }

    @Override
    public int hashCode() {
        int result = documentType != null ? documentType.hashCode() : 0;
        // Fields are folded in order with factor 31, a null field adding 0, so the result agrees
        // with equals.
        result = 31 * result + (path != null ? path.hashCode() : 0);
        result = 31 * result + (mask != null ? mask.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Null values print as the text null, e.g. Type 'null', path '', mask '*.xml'.
        return "Type '" + getDocumentType() + "', path '" + getPath() + "', mask '" + getMask() + "'";
    }
}
