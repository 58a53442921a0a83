package net.valvavex.docudrive.common.transport.ediplatform.soap.wsedi;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="ChangeDocumentStatusResult" type="{urn:wsedi}RetRes" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "changeDocumentStatusResult" })
@XmlRootElement(name = "ChangeDocumentStatusResponse")
public class ChangeDocumentStatusResponse {

    @XmlElement(name = "ChangeDocumentStatusResult", namespace = "urn:wsedi")
    protected RetRes changeDocumentStatusResult;

    /**
     * Gets the value of the changeDocumentStatusResult property.
     * 
     * @return
     *     possible object is
     *     {@link RetRes }
     *     
     */
    public RetRes getChangeDocumentStatusResult() {
        return changeDocumentStatusResult;
    }

    /**
     * Sets the value of the changeDocumentStatusResult property.
     * 
     * @param value
     *     allowed object is
     *     {@link RetRes }
     *     
     */
    public void setChangeDocumentStatusResult(RetRes value) {
        this.changeDocumentStatusResult = value;
    }

}
