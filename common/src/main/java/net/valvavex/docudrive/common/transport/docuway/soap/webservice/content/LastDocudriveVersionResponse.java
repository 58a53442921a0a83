package net.valvavex.docudrive.common.transport.docuway.soap.webservice.content;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import net.valvavex.docudrive.common.transport.docuway.soap.webservice.Result;

/**
 * Fields are bound directly, so the getter and setter play no part in marshalling. The field name
 * must match the propOrder entry, or creating the JAXB context fails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "lastDocudriveVersionResult"
})
@XmlRootElement(name = "LastDocudriveVersionResponse")
public class LastDocudriveVersionResponse {

    // The element is read from the urn:webservice namespace. A response without it leaves the
    // field null.
    @XmlElement(name = "LastDocudriveVersionResult", namespace = "urn:webservice")
    protected Result lastDocudriveVersionResult;

    /**
     * Gets the value of the lastDocudriveVersionResult property.
     * 
     * @return
     *     possible object is
     *     {@link Result }
     *     
     */
    public Result getLastDocudriveVersionResult() {
        return lastDocudriveVersionResult;
    }

    /**
     * Sets the value of the lastDocudriveVersionResult property.
     * 
     * @param value
     *     allowed object is
     *     {@link Result }
     *     
     */
    public void setLastDocudriveVersionResult(Result value) {
        this.lastDocudriveVersionResult = value;
    }

}
