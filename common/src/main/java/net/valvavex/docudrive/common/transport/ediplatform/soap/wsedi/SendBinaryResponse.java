package net.valvavex.docudrive.common.transport.ediplatform.soap.wsedi;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "sendBinaryResult"
})
@XmlRootElement(name = "SendBinaryResponse")
public class SendBinaryResponse {

    @XmlElement(name = "SendBinaryResult", namespace = "urn:wsedi")
    protected RetRes sendBinaryResult;

    /**
     * Gets the value of the sendBinaryResult property.
     * 
     * @return
     *     possible object is
     *     {@link RetRes }
     *     
     */
    public RetRes getSendBinaryResult() {
        return sendBinaryResult;
    }

    /**
     * Sets the value of the sendBinaryResult property.
     * 
     * @param value
     *     allowed object is
     *     {@link RetRes }
     *     
     */
    public void setSendBinaryResult(RetRes value) {
        this.sendBinaryResult = value;
    }

}
