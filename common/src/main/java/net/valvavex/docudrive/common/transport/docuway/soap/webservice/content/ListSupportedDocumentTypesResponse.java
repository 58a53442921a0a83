package net.valvavex.docudrive.common.transport.docuway.soap.webservice.content;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import net.valvavex.docudrive.common.transport.docuway.soap.webservice.Result;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "listSupportedDocumentTypesResult"
})
@XmlRootElement(name = "ListSupportedDocumentTypesResponse")
public class ListSupportedDocumentTypesResponse {

    @XmlElement(name = "ListSupportedDocumentTypesResult", namespace = "urn:webservice")
    protected Result listSupportedDocumentTypesResult;

    /**
     * Gets the value of the listSupportedDocumentTypesResult property.
     * 
     * @return
     *     possible object is
     *     {@link Result }
     *     
     */
    public Result getListSupportedDocumentTypesResult() {
        return listSupportedDocumentTypesResult;
    }

    /**
     * Sets the value of the listSupportedDocumentTypesResult property.
     * 
     * @param value
     *     allowed object is
     *     {@link Result }
     *     
     */
    public void setListSupportedDocumentTypesResult(Result value) {
        this.listSupportedDocumentTypesResult = value;
    }

}
