package net.valvavex.docudrive.common.transport.docuway.soap.webservice.content;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "name",
    "password",
    "partnerIln",
    "documentType",
    "trackingId"
})
@XmlRootElement(name = "GetDocument")
public class GetDocument {

    @XmlElement(name = "Name", namespace = "urn:webservice")
    protected String name;
    @XmlElement(name = "Password", namespace = "urn:webservice")
    protected String password;
    @XmlElement(name = "PartnerIln", namespace = "urn:webservice")
    protected String partnerIln;
    @XmlElement(name = "DocumentType", namespace = "urn:webservice")
    protected String documentType;
    @XmlElement(name = "TrackingId", namespace = "urn:webservice")
    protected String trackingId;

    /**
     * Gets the value of the name property.
     * 
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the password property.
     * 
     */
    public String getPassword() {
        return password;
    }

    /**
     * Sets the value of the password property.
     * 
     */
    public void setPassword(String value) {
        this.password = value;
    }

    /**
     * Gets the value of the partnerIln property.
     * 
     */
    public String getPartnerIln() {
        return partnerIln;
    }

    /**
     * Sets the value of the partnerIln property.
     * 
     */
    public void setPartnerIln(String value) {
        this.partnerIln = value;
    }

    /**
     * Gets the value of the documentType property.
     * 
     */
    public String getDocumentType() {
        return documentType;
    }

    /**
     * Sets the value of the documentType property.
     * 
     */
    public void setDocumentType(String value) {
        this.documentType = value;
    }

    /**
     * Gets the value of the trackingId property.
     * 
     */
    public String getTrackingId() {
        return trackingId;
    }

    /**
     * Sets the value of the trackingId property.
     * 
     */
    public void setTrackingId(String value) {
        this.trackingId = value;
    }

}
