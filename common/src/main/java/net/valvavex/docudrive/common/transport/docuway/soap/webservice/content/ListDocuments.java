package net.valvavex.docudrive.common.transport.docuway.soap.webservice.content;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Request body for ListDocuments, with the same layout as GetPartners. JAXB maps the fields
 * directly, and the accessors are not used for the mapping. propOrder fixes the children as Name,
 * Password, ApiKey and must list every mapped field, or JAXBContext creation fails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "name",
    "password",
    "apiKey"
})
@XmlRootElement(name = "ListDocuments")
public class ListDocuments {

    // Every child element is qualified with urn:webservice. A null field produces no element in
    // the marshalled output.
    @XmlElement(name = "Name", namespace = "urn:webservice")
    protected String name;
    @XmlElement(name = "Password", namespace = "urn:webservice")
    protected String password;
    @XmlElement(name = "ApiKey", namespace = "urn:webservice")
    protected String apiKey;

    /**
     * Ruft den Wert der name-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Legt den Wert der name-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Ruft den Wert der password-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPassword() {
        return password;
    }

    /**
     * Legt den Wert der password-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPassword(String value) {
        this.password = value;
    }

    /**
     * Gets the value of the apiKey property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getApiKey() {
        return apiKey;
    }

    /**
     * Sets the value of the apiKey property.
     * 
     * @param apiKey
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

}
