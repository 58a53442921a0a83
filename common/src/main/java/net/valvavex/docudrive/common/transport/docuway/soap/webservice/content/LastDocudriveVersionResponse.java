package net.valvavex.docudrive.common.transport.docuway.soap.webservice.content;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import net.valvavex.docudrive.common.transport.docuway.soap.webservice.Result;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "lastDocudriveVersionResult"
})
@XmlRootElement(name = "LastDocudriveVersionResponse")
public class LastDocudriveVersionResponse {

    @XmlElement(name = "LastDocudriveVersionResult", namespace = "urn:webservice")
    protected Result lastDocudriveVersionResult;

    /**
     * Ruft den Wert der lastDocudriveVersionResult-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link Result }
     *     
     */
    public Result getListSupportedDocumentTypesResult() {
        return lastDocudriveVersionResult;
    }

    /**
     * Legt den Wert der lastDocudriveVersionResult-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link Result }
     *     
     */
    public void setListSupportedDocumentTypesResult(Result value) {
        this.lastDocudriveVersionResult = value;
    }

}
