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
    "receiveBinaryResult"
})
@XmlRootElement(name = "ReceiveBinaryResponse")
public class ReceiveBinaryResponse {

    @XmlElement(name = "ReceiveBinaryResult", namespace = "urn:wsedi")
    protected EdiFileData receiveBinaryResult;

    /**
     * Gets the value of the receiveBinaryResult property.
     * 
     * @return
     *     possible object is
     *     {@link EdiFileData }
     *     
     */
    public EdiFileData getReceiveBinaryResult() {
        return receiveBinaryResult;
    }

    /**
     * Sets the value of the receiveBinaryResult property.
     * 
     * @param value
     *     allowed object is
     *     {@link EdiFileData }
     *     
     */
    public void setReceiveBinaryResult(EdiFileData value) {
        this.receiveBinaryResult = value;
    }

}
