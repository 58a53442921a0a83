/*
 * Keeps the name of an XML encoding as a single JAXB-bound string, with null-safe equality and a
 * quoted summary.
 */
package net.valvavex.docudrive.common.settings.connector;

import jakarta.xml.bind.annotation.XmlElement;

public class EncodingSettings {
    /**
     * Has no starting value, so it stays null until it is set or read from an Encoding element.
     */
    private String xmlEncoding;

    @XmlElement(name = "Encoding", defaultValue = "utf-8")
    public String getXmlEncoding() {
        return xmlEncoding;
    }

    public void setXmlEncoding(String xmlEncoding) {
        this.xmlEncoding = xmlEncoding;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        EncodingSettings that = (EncodingSettings) o;

        return xmlEncoding != null ? xmlEncoding.equals(that.xmlEncoding) : that.xmlEncoding == null;

    }

    @Override
    public int hashCode() {
        // A null encoding hashes to 0, and equals treats two null encodings as equal.
        return xmlEncoding != null ? xmlEncoding.hashCode() : 0;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append("Encoding is '").append(getXmlEncoding()).append("'");
        return result.toString();
    }
}
