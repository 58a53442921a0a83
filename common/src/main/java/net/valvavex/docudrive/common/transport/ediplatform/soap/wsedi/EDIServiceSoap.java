/*
 * Declares the five SOAP operations of the urn:wsedi service, from which JAX-WS builds a client
 * proxy; EDIService.getEDIServiceSoap obtains that proxy through getPort. Every operation takes
 * Name and Password first, followed by its own parameters. Through its RequestWrapper and
 * ResponseWrapper classes, each call travels as a wrapper element named after the operation, and
 * the reply comes back as an element with the Response suffix. ListMBAll, SendBinary,
 * Relationships and ChangeDocumentStatus answer with RetRes. ReceiveBinary answers with
 * EdiFileData, which carries Res, FileName and base64 FileData. Each action string is the
 * SOAPAction value the runtime attaches to that request, and WebParam names and namespaces fix the
 * XML element names the server sees.
 */
package net.valvavex.docudrive.common.transport.ediplatform.soap.wsedi;

import jakarta.jws.WebMethod;
import jakarta.jws.WebParam;
import jakarta.jws.WebResult;
import jakarta.jws.WebService;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.ws.RequestWrapper;
import jakarta.xml.ws.ResponseWrapper;

/**
 * name and targetNamespace define the port type this proxy implements. EDIService requests the
 * port with the QName urn:wsedi / EDIServiceSoap, so these values and that QName must stay in step
 * with the service description.
 */
@WebService(name = "EDIServiceSoap", targetNamespace = "urn:wsedi")
@XmlSeeAlso({
    // Adds ObjectFactory to the JAXB context the runtime builds for this interface. Classes it
    // references are then known for marshalling and unmarshalling even when no operation signature
    // names them directly.
    ObjectFactory.class
})
public interface EDIServiceSoap {


    /**
     * 
     * @param name
     * @param receiveBinary
     * @param password
     * @return
     *     returns net.valvavex.docudrive.common.transport.ediplatform.soap.wsedi.RetRes
     */
    @WebMethod(operationName = "ListMBAll", action = "urn:wsedi/ListMBAll")
    @WebResult(name = "ListMBAllResult", targetNamespace = "urn:wsedi")
    @RequestWrapper(localName = "ListMBAll", targetNamespace = "urn:wsedi", className = "net.valvavex.docudrive.common.transport.ediplatform.soap.wsedi.ListMBAll")
    @ResponseWrapper(localName = "ListMBAllResponse", targetNamespace = "urn:wsedi", className = "net.valvavex.docudrive.common.transport.ediplatform.soap.wsedi.ListMBAllResponse")
    public RetRes listMBAll(
        @WebParam(name = "Name", targetNamespace = "urn:wsedi")
        String name,
        @WebParam(name = "Password", targetNamespace = "urn:wsedi")
        String password,
        @WebParam(name = "ReceiveBinary", targetNamespace = "urn:wsedi")
        Boolean receiveBinary);

    /**
     * 
     * @param partnerIln
     * @param documentType
     * @param fileName
     * @param name
     * @param password
     * @param data
     * @return
     *     returns net.valvavex.docudrive.common.transport.ediplatform.soap.wsedi.RetRes
     */
    @WebMethod(operationName = "SendBinary", action = "urn:wsedi/SendBinary")
    @WebResult(name = "SendBinaryResult", targetNamespace = "urn:wsedi")
    @RequestWrapper(localName = "SendBinary", targetNamespace = "urn:wsedi", className = "net.valvavex.docudrive.common.transport.ediplatform.soap.wsedi.SendBinary")
    @ResponseWrapper(localName = "SendBinaryResponse", targetNamespace = "urn:wsedi", className = "net.valvavex.docudrive.common.transport.ediplatform.soap.wsedi.SendBinaryResponse")
    public RetRes sendBinary(
        @WebParam(name = "Name", targetNamespace = "urn:wsedi")
        String name,
        @WebParam(name = "Password", targetNamespace = "urn:wsedi")
        String password,
        @WebParam(name = "PartnerIln", targetNamespace = "urn:wsedi")
        String partnerIln,
        @WebParam(name = "DocumentType", targetNamespace = "urn:wsedi")
        String documentType,
        @WebParam(name = "FileName", targetNamespace = "urn:wsedi")
        String fileName,
        @WebParam(name = "Data", targetNamespace = "urn:wsedi")
        byte[] data);

    /**
     * 
     * @param name
     * @param password
     * @param timeout
     * @return
     *     returns net.valvavex.docudrive.common.transport.ediplatform.soap.wsedi.RetRes
     */
    @WebMethod(operationName = "Relationships", action = "urn:wsedi/Relationships")
    @WebResult(name = "RelationshipsResult", targetNamespace = "urn:wsedi")
    @RequestWrapper(localName = "Relationships", targetNamespace = "urn:wsedi", className = "net.valvavex.docudrive.common.transport.ediplatform.soap.wsedi.Relationships")
    @ResponseWrapper(localName = "RelationshipsResponse", targetNamespace = "urn:wsedi", className = "net.valvavex.docudrive.common.transport.ediplatform.soap.wsedi.RelationshipsResponse")
    public RetRes relationships(
        @WebParam(name = "Name", targetNamespace = "urn:wsedi")
        String name,
        @WebParam(name = "Password", targetNamespace = "urn:wsedi")
        String password,
        @WebParam(name = "Timeout", targetNamespace = "urn:wsedi")
        int timeout);

    /**
     * 
     * @param trackingId
     * @param status
     * @param password
     * @param name
     * @return
     *     returns net.valvavex.docudrive.common.transport.ediplatform.soap.wsedi.RetRes
     */
    @WebMethod(operationName = "ChangeDocumentStatus", action = "urn:wsedi/ChangeDocumentStatus")
    @WebResult(name = "ChangeDocumentStatusResult", targetNamespace = "urn:wsedi")
    @RequestWrapper(localName = "ChangeDocumentStatus", targetNamespace = "urn:wsedi", className = "net.valvavex.docudrive.common.transport.ediplatform.soap.wsedi.ChangeDocumentStatus")
    @ResponseWrapper(localName = "ChangeDocumentStatusResponse", targetNamespace = "urn:wsedi", className = "net.valvavex.docudrive.common.transport.ediplatform.soap.wsedi.ChangeDocumentStatusResponse")
    public RetRes changeDocumentStatus(
        @WebParam(name = "Name", targetNamespace = "urn:wsedi")
        String name,
        @WebParam(name = "Password", targetNamespace = "urn:wsedi")
        String password,
        @WebParam(name = "TrackingId", targetNamespace = "urn:wsedi")
        String trackingId,
        @WebParam(name = "Status", targetNamespace = "urn:wsedi")
        String status);

    /**
     * 
     * @param partnerIln
     * @param name
     * @param documentType
     * @param password
     * @param trackingId
     * @return
     *     returns net.valvavex.docudrive.common.transport.ediplatform.soap.wsedi.EdiFileData
     */
    @WebMethod(operationName = "ReceiveBinary", action = "urn:wsedi/ReceiveBinary")
    @WebResult(name = "ReceiveBinaryResult", targetNamespace = "urn:wsedi")
    @RequestWrapper(localName = "ReceiveBinary", targetNamespace = "urn:wsedi", className = "net.valvavex.docudrive.common.transport.ediplatform.soap.wsedi.ReceiveBinary")
    @ResponseWrapper(localName = "ReceiveBinaryResponse", targetNamespace = "urn:wsedi", className = "net.valvavex.docudrive.common.transport.ediplatform.soap.wsedi.ReceiveBinaryResponse")
    public EdiFileData receiveBinary(
        @WebParam(name = "Name", targetNamespace = "urn:wsedi")
        String name,
        @WebParam(name = "Password", targetNamespace = "urn:wsedi")
        String password,
        @WebParam(name = "PartnerIln", targetNamespace = "urn:wsedi")
        String partnerIln,
        @WebParam(name = "DocumentType", targetNamespace = "urn:wsedi")
        String documentType,
        @WebParam(name = "TrackingId", targetNamespace = "urn:wsedi")
        String trackingId);

}
