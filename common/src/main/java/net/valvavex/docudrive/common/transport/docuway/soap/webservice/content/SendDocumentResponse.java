package net.valvavex.docudrive.common.transport.docuway.soap.webservice.content;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import net.valvavex.docudrive.common.transport.docuway.soap.webservice.Result;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "sendDocumentResult"
})
@XmlRootElement(name = "SendDocumentResponse")
public class SendDocumentResponse {

    @XmlElement(name = "SendDocumentResult", namespace = "urn:webservice")
    protected Result sendDocumentResult;

    /**
     * Ruft den Wert der sendDocumentResult-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link Result }
     *     
     */
    public Result getSendDocumentResult() {
        return sendDocumentResult;
    }

    /**
     * Legt den Wert der sendDocumentResult-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link Result }
     *     
     */
    public void setSendDocumentResult(Result value) {
        this.sendDocumentResult = value;
    }

}
