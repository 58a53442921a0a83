package net.valvavex.docudrive.common.transport.docuway.soap.webservice.content;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import net.valvavex.docudrive.common.transport.docuway.soap.webservice.Result;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "listDocumentsResult"
})
@XmlRootElement(name = "ListDocumentsResponse")
public class ListDocumentsResponse {

    @XmlElement(name = "ListDocumentsResult", namespace = "urn:webservice")
    protected Result listDocumentsResult;

    /**
     * Gets the value of the listDocumentsResult property.
     * 
     * @return
     *     possible object is
     *     {@link Result }
     *     
     */
    public Result getListDocumentsResult() {
        return listDocumentsResult;
    }

    /**
     * Sets the value of the listDocumentsResult property.
     * 
     * @param value
     *     allowed object is
     *     {@link Result }
     *     
     */
    public void setListDocumentsResult(Result value) {
        this.listDocumentsResult = value;
    }

}
