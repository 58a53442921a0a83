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
     * Ruft den Wert der listSupportedDocumentTypesResult-Eigenschaft ab.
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
     * Legt den Wert der listSupportedDocumentTypesResult-Eigenschaft fest.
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
