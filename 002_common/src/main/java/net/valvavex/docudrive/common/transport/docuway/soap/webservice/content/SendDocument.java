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
    "fileName",
    "data"
})
@XmlRootElement(name = "SendDocument")
public class SendDocument {

    @XmlElement(name = "Name", namespace = "urn:webservice")
    protected String name;
    @XmlElement(name = "Password", namespace = "urn:webservice")
    protected String password;
    @XmlElement(name = "PartnerIln", namespace = "urn:webservice")
    protected String partnerIln;
    @XmlElement(name = "DocumentType", namespace = "urn:webservice")
    protected String documentType;
    @XmlElement(name = "FileName", namespace = "urn:webservice")
    protected String fileName;
    @XmlElement(name = "Data", namespace = "urn:webservice")
    protected byte[] data;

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
     * Gets the value of the fileName property.
     * 
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * Sets the value of the fileName property.
     * 
     */
    public void setFileName(String value) {
        this.fileName = value;
    }

    /**
     * Gets the value of the data property.
     */
    public byte[] getData() {
        return data;
    }

    /**
     * Sets the value of the data property.
     */
    public void setData(byte[] value) {
        this.data = value;
    }

}
