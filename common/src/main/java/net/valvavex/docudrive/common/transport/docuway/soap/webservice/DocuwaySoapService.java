/*
 * Declares the client-side JAX-WS contract for a SOAP service in the urn:webservice namespace,
 * with seven operations. Five of them take Name, Password and ApiKey as their first three
 * parameters. ListSupportedDocumentTypes and LastDocudriveVersion take no parameters. Each call
 * uses the wrapped style: the runtime packs the arguments into the request wrapper class named in
 * its annotation, sends it, and unwraps the single result element from the response wrapper.
 * GetDocument returns a FileData holding a result string, a file name and the file bytes. Every
 * other operation returns a Result holding response and content strings.
 */
package net.valvavex.docudrive.common.transport.docuway.soap.webservice;

import jakarta.jws.WebMethod;
import jakarta.jws.WebParam;
import jakarta.jws.WebResult;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.ws.RequestWrapper;
import jakarta.xml.ws.ResponseWrapper;

import net.valvavex.docudrive.common.transport.docuway.soap.webservice.content.ObjectFactory;

/**
 * The XmlSeeAlso entry puts every class that ObjectFactory creates into the JAXB context built for
 * this interface. That covers the request and response wrappers, Result and FileData, so they can
 * be marshalled without being listed elsewhere. The operation, action, parameter and result names
 * are matched literally against the service's XML elements and SOAPAction values. Renaming one
 * changes what goes over the wire, while renaming the Java parameters does not. Each parameter is
 * a String apart from the SendDocument payload. That payload is a byte array, which JAXB writes as
 * base64 text by default.
 */
@jakarta.jws.WebService(targetNamespace = "urn:webservice", name = "Docuway")
@XmlSeeAlso({ObjectFactory.class})
public interface DocuwaySoapService {

    /**
     * 
     * @param name
     * @param password
     * @param apiKey
     * @param partnerIln
     * @param trackingId
     * @param documentType
     * @return
     *     returns net.valvavex.docudrive.common.transport.docuway.soap.webservice.FileData
     */
    @WebMethod(operationName = "GetDocument", action = "urn:webservice/GetDocument")
    @WebResult(name = "GetDocumentResult", targetNamespace = "urn:webservice")
    @RequestWrapper(localName = "GetDocument", targetNamespace = "urn:webservice", className = "net.valvavex.docudrive.common.transport.docuway.soap.webservice.content.GetDocument")
    @ResponseWrapper(localName = "GetDocumentResponse", targetNamespace = "urn:webservice", className = "net.valvavex.docudrive.common.transport.docuway.soap.webservice.content.GetDocumentResponse")
    FileData getDocument(
            @WebParam(name = "Name", targetNamespace = "urn:webservice")
            String name,

            @WebParam(name = "Password", targetNamespace = "urn:webservice")
            String password,

            @WebParam(name = "ApiKey", targetNamespace = "urn:webservice")
            String apiKey,

            @WebParam(name = "PartnerIln", targetNamespace = "urn:webservice")
            String partnerIln,

            @WebParam(name = "DocumentType", targetNamespace = "urn:webservice")
            String documentType,

            @WebParam(name = "TrackingId", targetNamespace = "urn:webservice")
            String trackingId
    );

    /**
     * 
     * @param name
     * @param password
     * @param apiKey
     * @return
     *     returns net.valvavex.docudrive.common.transport.docuway.soap.webservice.Result
     */
    @WebMethod(operationName = "ListDocuments", action = "urn:webservice/ListDocuments")
    @WebResult(name = "ListDocumentsResult", targetNamespace = "urn:webservice")
    @RequestWrapper(localName = "ListDocuments", targetNamespace = "urn:webservice", className = "net.valvavex.docudrive.common.transport.docuway.soap.webservice.content.ListDocuments")
    @ResponseWrapper(localName = "ListDocumentsResponse", targetNamespace = "urn:webservice", className = "net.valvavex.docudrive.common.transport.docuway.soap.webservice.content.ListDocumentsResponse")
    Result listDocuments(
            @WebParam(name = "Name", targetNamespace = "urn:webservice")
            String name,

            @WebParam(name = "Password", targetNamespace = "urn:webservice")
            String password,

            @WebParam(name = "ApiKey", targetNamespace = "urn:webservice")
            String apiKey
    );

    /**
     * 
     * @return
     *     returns net.valvavex.docudrive.common.transport.docuway.soap.webservice.Result
     */
    @WebMethod(operationName = "ListSupportedDocumentTypes", action = "urn:webservice/ListSupportedDocumentTypes")
    @WebResult(name = "ListSupportedDocumentTypesResult", targetNamespace = "urn:webservice")
    @RequestWrapper(localName = "ListSupportedDocumentTypes", targetNamespace = "urn:webservice", className = "net.valvavex.docudrive.common.transport.docuway.soap.webservice.content.ListSupportedDocumentTypes")
    @ResponseWrapper(localName = "ListSupportedDocumentTypesResponse", targetNamespace = "urn:webservice", className = "net.valvavex.docudrive.common.transport.docuway.soap.webservice.content.ListSupportedDocumentTypesResponse")
    Result listSupportedDocumentTypes();

    /**
     * 
     * @param name
     * @param password
     * @param apiKey
     * @param documentType
     * @param partnerIln
     * @param data
     * @param fileName
     * @return
     *     returns net.valvavex.docudrive.common.transport.docuway.soap.webservice.Result
     */
    @WebMethod(operationName = "SendDocument", action = "urn:webservice/SendDocument")
    @WebResult(name = "SendDocumentResult", targetNamespace = "urn:webservice")
    @RequestWrapper(localName = "SendDocument", targetNamespace = "urn:webservice", className = "net.valvavex.docudrive.common.transport.docuway.soap.webservice.content.SendDocument")
    @ResponseWrapper(localName = "SendDocumentResponse", targetNamespace = "urn:webservice", className = "net.valvavex.docudrive.common.transport.docuway.soap.webservice.content.SendDocumentResponse")
    Result sendDocument(
            @WebParam(name = "Name", targetNamespace = "urn:webservice")
            String name,

            @WebParam(name = "Password", targetNamespace = "urn:webservice")
            String password,

            @WebParam(name = "ApiKey", targetNamespace = "urn:webservice")
            String apiKey,

            @WebParam(name = "PartnerIln", targetNamespace = "urn:webservice")
            String partnerIln,

            @WebParam(name = "DocumentType", targetNamespace = "urn:webservice")
            String documentType,

            @WebParam(name = "FileName", targetNamespace = "urn:webservice")
            String fileName,

            @WebParam(name = "Data", targetNamespace = "urn:webservice")
            byte[] data
    );

    /**
     * 
     * @param name
     * @param password
     * @param apiKey
     * @param trackingId
     * @param status
     * @return
     *     returns net.valvavex.docudrive.common.transport.docuway.soap.webservice.Result
     */
    @WebMethod(operationName = "ChangeDocumentStatus", action = "urn:webservice/ChangeDocumentStatus")
    @WebResult(name = "ChangeDocumentStatusResult", targetNamespace = "urn:webservice")
    @RequestWrapper(localName = "ChangeDocumentStatus", targetNamespace = "urn:webservice", className = "net.valvavex.docudrive.common.transport.docuway.soap.webservice.content.ChangeDocumentStatus")
    @ResponseWrapper(localName = "ChangeDocumentStatusResponse", targetNamespace = "urn:webservice", className = "net.valvavex.docudrive.common.transport.docuway.soap.webservice.content.ChangeDocumentStatusResponse")
    Result changeDocumentStatus(
            @WebParam(name = "Name", targetNamespace = "urn:webservice")
            String name,

            @WebParam(name = "Password", targetNamespace = "urn:webservice")
            String password,

            @WebParam(name = "ApiKey", targetNamespace = "urn:webservice")
            String apiKey,

            @WebParam(name = "TrackingId", targetNamespace = "urn:webservice")
            String trackingId,

            @WebParam(name = "Status", targetNamespace = "urn:webservice")
            String status
    );

    /**
     * 
     * @param name
     * @param password
     * @param apiKey
     * @return
     *     returns net.valvavex.docudrive.common.transport.docuway.soap.webservice.Result
     */
    @WebMethod(operationName = "GetPartners", action = "urn:webservice/GetPartners")
    @WebResult(name = "GetPartnersResult", targetNamespace = "urn:webservice")
    @RequestWrapper(localName = "GetPartners", targetNamespace = "urn:webservice", className = "net.valvavex.docudrive.common.transport.docuway.soap.webservice.content.GetPartners")
    @ResponseWrapper(localName = "GetPartnersResponse", targetNamespace = "urn:webservice", className = "net.valvavex.docudrive.common.transport.docuway.soap.webservice.content.GetPartnersResponse")
    Result getPartners(
            @WebParam(name = "Name", targetNamespace = "urn:webservice")
            String name,

            @WebParam(name = "Password", targetNamespace = "urn:webservice")
            String password,

            @WebParam(name = "ApiKey", targetNamespace = "urn:webservice")
            String apiKey
    );

    /**
     * 
     * @return
     *     returns net.valvavex.docudrive.common.transport.docuway.soap.webservice.Result
     */
    @WebMethod(operationName = "LastDocudriveVersion", action = "urn:webservice/LastDocudriveVersion")
    @WebResult(name = "LastDocudriveVersionResult", targetNamespace = "urn:webservice")
    @RequestWrapper(localName = "LastDocudriveVersion", targetNamespace = "urn:webservice", className = "net.valvavex.docudrive.common.transport.docuway.soap.webservice.content.LastDocudriveVersion")
    @ResponseWrapper(localName = "LastDocudriveVersionResponse", targetNamespace = "urn:webservice", className = "net.valvavex.docudrive.common.transport.docuway.soap.webservice.content.LastDocudriveVersionResponse")
    Result lastDocudriveVersion();

}
