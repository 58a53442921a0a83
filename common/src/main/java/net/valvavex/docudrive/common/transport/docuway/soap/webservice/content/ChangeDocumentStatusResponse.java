package net.valvavex.docudrive.common.transport.docuway.soap.webservice.content;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import net.valvavex.docudrive.common.transport.docuway.soap.webservice.Result;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "changeDocumentStatusResult"
})
@XmlRootElement(name = "ChangeDocumentStatusResponse")
public class ChangeDocumentStatusResponse {

    @XmlElement(name = "ChangeDocumentStatusResult", namespace = "urn:webservice")
    protected Result changeDocumentStatusResult;

    /**
     * Gets the value of the changeDocumentStatusResult property.
     * 
     * @return
     *     possible object is
     *     {@link Result }
     *     
     */
    public Result getChangeDocumentStatusResult() {
        return changeDocumentStatusResult;
    }

    /**
     * Sets the value of the changeDocumentStatusResult property.
     * 
     * @param value
     *     allowed object is
     *     {@link Result }
     *     
     */
    public void setChangeDocumentStatusResult(Result value) {
        this.changeDocumentStatusResult = value;
    }

}
