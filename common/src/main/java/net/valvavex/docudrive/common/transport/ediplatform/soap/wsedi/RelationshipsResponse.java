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
    "relationshipsResult"
})
@XmlRootElement(name = "RelationshipsResponse")
public class RelationshipsResponse {

    @XmlElement(name = "RelationshipsResult", namespace = "urn:wsedi")
    protected RetRes relationshipsResult;

    /**
     * Gets the value of the relationshipsResult property.
     * 
     * @return
     *     possible object is
     *     {@link RetRes }
     *     
     */
    public RetRes getRelationshipsResult() {
        return relationshipsResult;
    }

    /**
     * Sets the value of the relationshipsResult property.
     * 
     * @param value
     *     allowed object is
     *     {@link RetRes }
     *     
     */
    public void setRelationshipsResult(RetRes value) {
        this.relationshipsResult = value;
    }

}
