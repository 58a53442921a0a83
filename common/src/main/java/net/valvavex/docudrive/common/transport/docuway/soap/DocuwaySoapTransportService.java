/*
 * Implements TransportService over the Docuway SOAP port. Every account call passes the user name,
 * password and API key from the stored credentials, runs the answer through ExceptionTranslator,
 * and only then reads its content. List answers go through the XML parsers. A WebServiceException
 * from the port becomes a TransportException with the cause kept. The document types and the last
 * version need no credentials, so an instance built without them can still serve those two calls.
 */
package net.valvavex.docudrive.common.transport.docuway.soap;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.stream.Collectors;

import javax.net.ssl.SSLSocketFactory;

import jakarta.xml.ws.BindingProvider;
import jakarta.xml.ws.WebServiceException;

import net.valvavex.docudrive.common.settings.docudrive.Credentials;
import net.valvavex.docudrive.common.transport.TransportService;
import net.valvavex.docudrive.common.transport.document.DocudriveVersion;
import net.valvavex.docudrive.common.transport.document.DocumentInfo;
import net.valvavex.docudrive.common.transport.document.InMemoryDocument;
import net.valvavex.docudrive.common.transport.document.Relation;
import net.valvavex.docudrive.common.transport.document.exception.DocumentException;
import net.valvavex.docudrive.common.transport.document.parser.DocumentInfoParser;
import net.valvavex.docudrive.common.transport.document.parser.RelationParser;
import net.valvavex.docudrive.common.transport.document.parser.XmlListParser;
import net.valvavex.docudrive.common.transport.docuway.soap.exceptions.ExceptionTranslator;
import net.valvavex.docudrive.common.transport.docuway.soap.webservice.DocumentStatus;
import net.valvavex.docudrive.common.transport.docuway.soap.webservice.DocuwaySoapService;
import net.valvavex.docudrive.common.transport.docuway.soap.webservice.FileData;
import net.valvavex.docudrive.common.transport.docuway.soap.webservice.Result;
import net.valvavex.docudrive.common.transport.docuway.soap.webservice.WebService;
import net.valvavex.docudrive.common.transport.exceptions.TransportException;

/**
 * Exchange of documents with the Docuway SOAP service (urn:webservice), authenticated by the API key.
 * Document types and the last DocuDrive version need no credentials.
 */
public class DocuwaySoapTransportService implements TransportService {
    /**
     * Request-context key under which the JAX-WS reference implementation looks for the socket
     * factory to use for https connections.
     */
    private static final String SSL_SOCKET_FACTORY_KEY = "com.sun.xml.ws.transport.https.client.SSLSocketFactory";
    /**
     * Both values are passed to WebService as the connect and request timeouts of the port.
     */
    private static final int CONNECT_TIMEOUT = 30_000;
    private static final int REQUEST_TIMEOUT = 60_000;

    /**
     * A single port created in the constructor and used by every call of this instance.
     */
    private final DocuwaySoapService soapService;
    /**
     * May be null; all methods except getListSupportedDocumentTypes and getLastDocudriveVersion
     * read it directly, so they need it set.
     */
    private final Credentials credentials;

    /**
     * Without credentials: for the document types and the last DocuDrive version.
     *
     * @param soapUrl WSDL address of the service
     * @throws MalformedURLException in case of a wrong address
     */
    public DocuwaySoapTransportService(String soapUrl) throws MalformedURLException {
        // Null credentials and a null socket factory, so nothing is put into the request context
        // and only the credential-free calls can be used.
        this(new URL(soapUrl), null, null);
    }

    /**
     * @param wsdlLocation     WSDL address of the service
     * @param credentials      the API key (may be null when only types and version are asked for)
     * @param sslSocketFactory socket factory for https, may be null
     */
    public DocuwaySoapTransportService(URL wsdlLocation, Credentials credentials, SSLSocketFactory sslSocketFactory) {
        soapService = new WebService(wsdlLocation, CONNECT_TIMEOUT, REQUEST_TIMEOUT).getDocuwaySoapService();
        // With a null factory the request context is left as the JAX-WS client created it.
        if (sslSocketFactory != null) {
            ((BindingProvider) soapService).getRequestContext().put(SSL_SOCKET_FACTORY_KEY, sslSocketFactory);
        }
        this.credentials = credentials;
    }

    @Override
    public void sendBinaryDocument(byte[] content, String documentType, String documentName, String partnerGln) throws TransportException {
        try {
            // partnerGln is passed on unchanged and may be null.
            Result result = soapService.sendDocument(credentials.getUsername(), credentials.getPassword(), credentials.getApiKey(),
                    partnerGln, documentType, documentName, content);
            // The answer goes through the translator first; the method returns normally only if
            // the translator does.
            ExceptionTranslator.checkAnswerOnException(result);
        } catch (WebServiceException se) {
            throw new TransportException("Connection exception", se);
        }
    }

    @Override
    public InMemoryDocument receiveBinaryFile(DocumentInfo documentInfo) throws TransportException {
        try {
            // The document is addressed by the partner GLN, type and tracking id taken from the
            // list entry.
            FileData result = soapService.getDocument(credentials.getUsername(), credentials.getPassword(), credentials.getApiKey(),
                    documentInfo.getPartnerILN(), documentInfo.getDocumentType(), documentInfo.getTrackingId());
            ExceptionTranslator.checkAnswerOnException(result);

            // Bytes and file name come from the FileData answer only after it has passed the
            // translator.
            return new InMemoryDocument(result.getFileData(), result.getFileName());
        } catch (WebServiceException se) {
            throw new TransportException("Connection exception", se);
        }
    }

    @Override
    public List<DocumentInfo> receiveDocumentInfoList() throws DocumentException, TransportException {
        try {
            Result result = soapService.listDocuments(credentials.getUsername(), credentials.getPassword(), credentials.getApiKey());
            ExceptionTranslator.checkAnswerOnException(result);

            // Blank content gives an empty list; malformed content throws DocumentException, which
            // is not wrapped.
            return DocumentInfoParser.parse(result.getContent());
        } catch (WebServiceException se) {
            throw new TransportException("Connection exception", se);
        }
    }

    @Override
    public void markDocumentAsRead(DocumentInfo documentInfo) throws TransportException {
        try {
            // The document is identified by its tracking id alone and set to the READED status.
            Result result = soapService.changeDocumentStatus(credentials.getUsername(), credentials.getPassword(), credentials.getApiKey(),
                    documentInfo.getTrackingId(), DocumentStatus.READED);
            ExceptionTranslator.checkAnswerOnException(result);
        } catch (WebServiceException se) {
            throw new TransportException("Connection exception", se);
        }
    }

    @Override
    public List<Relation> getRelations() throws DocumentException, TransportException {
        try {
            Result result = soapService.getPartners(credentials.getUsername(), credentials.getPassword(), credentials.getApiKey());
            ExceptionTranslator.checkAnswerOnException(result);

            // Blank content gives an empty list of partners.
            return RelationParser.parse(result.getContent());
        } catch (WebServiceException se) {
            throw new TransportException("Connection exception", se);
        }
    }

    /**
     * @return the types of the content {@code <documentTypes><documentType>ORDERS</documentType>..</documentTypes>}
     */
    @Override
    public List<String> getListSupportedDocumentTypes() throws TransportException {
        try {
            // Called without any credentials.
            Result result = soapService.listSupportedDocumentTypes();
            ExceptionTranslator.checkAnswerOnException(result);

            // Every documentType element at any depth contributes its trimmed text, in document
            // order.
            return texts(result.getContent(), "documentType");
        } catch (WebServiceException se) {
            throw new TransportException("Connection exception", se);
        }
    }

    /**
     * @return the version of the content {@code <docudriveVersion><lastVersion>..</lastVersion><windowsLink>..</windowsLink></docudriveVersion>}
     */
    @Override
    public DocudriveVersion getLastDocudriveVersion() throws TransportException {
        try {
            Result result = soapService.lastDocudriveVersion();
            ExceptionTranslator.checkAnswerOnException(result);

            // The same content is parsed once per element name; if an element is missing its value
            // is null, and if repeated the first one is used.
            List<String> versions = texts(result.getContent(), "lastVersion");
            List<String> links = texts(result.getContent(), "windowsLink");
            return new DocudriveVersion(versions.isEmpty() ? null : versions.get(0), links.isEmpty() ? null : links.get(0));
        } catch (WebServiceException se) {
            throw new TransportException("Connection exception", se);
        }
    }

    /**
     * Reuses parseItems with the element name as the item name, so each matching element's trimmed
     * text is one entry. Example: <documentTypes><documentType> ORDERS
     * </documentType><documentType>INVOIC</documentType></documentTypes> gives [ORDERS, INVOIC]. A
     * parse failure becomes a TransportException carrying the raw answer, because the callers do
     * not declare DocumentException.
     */
    private static List<String> texts(String xml, String elementName) throws TransportException {
        try {
            return XmlListParser.parseItems(xml, elementName).stream().map(item -> item.getTextContent().trim())
                    .collect(Collectors.toList());
        } catch (DocumentException e) {
            throw new TransportException("Can't read the server's answer: " + xml, e);
        }
    }
}
