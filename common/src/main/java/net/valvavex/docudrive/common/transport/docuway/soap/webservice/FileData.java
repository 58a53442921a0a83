package net.valvavex.docudrive.common.transport.docuway.soap.webservice;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FileData", propOrder = {
    "result",
    "fileName",
    "fileData"
})
public class FileData {

    @XmlElement(name = "Result", namespace = "urn:webservice")
    protected String result;

    @XmlElement(name = "FileName", namespace = "urn:webservice")
    protected String fileName;

    @XmlElement(name = "FileData", namespace = "urn:webservice")
    protected byte[] fileData;
    /**
     * Gets the value of the result property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getResult() {
        return result;
    }

    /**
     * Sets the value of the result property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setResult(String value) {
        this.result = value;
    }

    /**
     * Gets the value of the fileName property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * Sets the value of the fileName property.
     * 
     */
    public void setFileName(String value) {
        this.fileName = value;
    }

    /**
     * Gets the value of the fileData property.
     *
     * @return
     *     possible object is
     *     byte[]
     *
     */
    public byte[] getFileData() {
        return fileData;
    }

    /**
     * Sets the value of the fileData property.
     * 
     */
    public void setFileData(byte[] value) {
        this.fileData = value;
    }

}
