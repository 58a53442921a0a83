package net.valvavex.docudrive.common.transport.docuway.soap.webservice.content;

import jakarta.xml.bind.annotation.XmlRegistry;

import net.valvavex.docudrive.common.transport.docuway.soap.webservice.FileData;
import net.valvavex.docudrive.common.transport.docuway.soap.webservice.Result;

/**
 * This object contains factory methods for each Java content interface and Java element interface generated in the net.valvavex.docudrive.common.transport.docuway.soap.webservice.content package.
 * <p>An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java representation of XML content can consist of schema derived interfaces and classes representing the binding of schema type definitions, element declarations and model groups.  Factory methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: net.valvavex.docudrive.common.transport.docuway.soap.webservice.content
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link SendDocumentResponse }
     * 
     */
    public SendDocumentResponse createSendDocumentResponse() {
        return new SendDocumentResponse();
    }

    /**
     * Create an instance of {@link Result }
     * 
     */
    public Result createResult() {
        return new Result();
    }

    /**
     * Create an instance of {@link GetDocument }
     * 
     */
    public GetDocument createGetDocument() {
        return new GetDocument();
    }

    /**
     * Create an instance of {@link ChangeDocumentStatusResponse }
     * 
     */
    public ChangeDocumentStatusResponse createChangeDocumentStatusResponse() {
        return new ChangeDocumentStatusResponse();
    }

    /**
     * Create an instance of {@link GetDocumentResponse }
     * 
     */
    public GetDocumentResponse createGetDocumentResponse() {
        return new GetDocumentResponse();
    }

    /**
     * Create an instance of {@link FileData }
     * 
     */
    public FileData createFileData() {
        return new FileData();
    }

    /**
     * Create an instance of {@link GetPartners }
     * 
     */
    public GetPartners createGetPartners() {
        return new GetPartners();
    }

    /**
     * Create an instance of {@link ListDocumentsResponse }
     * 
     */
    public ListDocumentsResponse createListDocumentsResponse() {
        return new ListDocumentsResponse();
    }

    /**
     * Create an instance of {@link GetPartnersResponse }
     * 
     */
    public GetPartnersResponse createGetPartnersResponse() {
        return new GetPartnersResponse();
    }

    /**
     * Create an instance of {@link SendDocument }
     * 
     */
    public SendDocument createSendDocument() {
        return new SendDocument();
    }

    /**
     * Create an instance of {@link ChangeDocumentStatus }
     * 
     */
    public ChangeDocumentStatus createChangeDocumentStatus() {
        return new ChangeDocumentStatus();
    }

    /**
     * Create an instance of {@link ListDocuments }
     * 
     */
    public ListDocuments createListDocuments() {
        return new ListDocuments();
    }

    /**
     * Create an instance of {@link ListSupportedDocumentTypes }
     * 
     */
    public ListSupportedDocumentTypes createListSupportedDocumentTypes() {
        return new ListSupportedDocumentTypes();
    }

    /**
     * Create an instance of {@link ListSupportedDocumentTypesResponse }
     * 
     */
    public ListSupportedDocumentTypesResponse createListSupportedDocumentTypesResponse() {
        return new ListSupportedDocumentTypesResponse();
    }

}
