package net.valvavex.docudrive.common.transport.docuway.soap.webservice.content;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import net.valvavex.docudrive.common.transport.docuway.soap.webservice.FileData;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "getDocumentResult"
})
@XmlRootElement(name = "GetDocumentResponse")
public class GetDocumentResponse {

    @XmlElement(name = "GetDocumentResult", namespace = "urn:webservice")
    protected FileData getDocumentResult;

    /**
     * Gets the value of the getDocumentResult property.
     * 
     * @return
     *     possible object is
     *     {@link FileData }
     *     
     */
    public FileData getGetDocumentResult() {
        return getDocumentResult;
    }

    /**
     * Sets the value of the getDocumentResult property.
     * 
     * @param value
     *     allowed object is
     *     {@link FileData }
     *     
     */
    public void setGetDocumentResult(FileData value) {
        this.getDocumentResult = value;
    }

}
