package net.valvavex.docudrive.common.transport.docuway.soap.webservice.content;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import net.valvavex.docudrive.common.transport.docuway.soap.webservice.Result;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "getPartnersResult"
})
@XmlRootElement(name = "GetPartnersResponse")
public class GetPartnersResponse {

    @XmlElement(name = "GetPartnersResult", namespace = "urn:webservice")
    protected Result getPartnersResult;

    /**
     * Gets the value of the getPartnersResult property.
     * 
     * @return
     *     possible object is
     *     {@link Result }
     *     
     */
    public Result getGetPartnersResult() {
        return getPartnersResult;
    }

    /**
     * Sets the value of the getPartnersResult property.
     * 
     * @param value
     *     allowed object is
     *     {@link Result }
     *     
     */
    public void setGetPartnersResult(Result value) {
        this.getPartnersResult = value;
    }

}
