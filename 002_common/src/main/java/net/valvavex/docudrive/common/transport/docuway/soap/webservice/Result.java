package net.valvavex.docudrive.common.transport.docuway.soap.webservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Result", propOrder = {
    "response",
    "content"
})
public class Result {

    @XmlElement(name = "Response", namespace = "urn:webservice")
    protected String response;
    @XmlElement(name = "Content", namespace = "urn:webservice")
    protected String content;

    /**
     * Gets the value of the response property.
     * 
     */
    public String getResponse() {
        return response;
    }

    /**
     * Sets the value of the response property.
     * 
     */
    public void setResponse(String value) {
        this.response = value;
    }

    /**
     * Gets the value of the content property.
     * 
     */
    public String getContent() {
        return content;
    }

    /**
     * Sets the value of the content property.
     * 
     */
    public void setContent(String value) {
        this.content = value;
    }

}
