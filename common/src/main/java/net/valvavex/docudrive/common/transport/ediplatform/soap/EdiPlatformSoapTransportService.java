/*
 * Implements TransportService over a SOAP endpoint. The constructors build an EDIService with
 * fixed connect and request timeouts and an optional SSL socket factory, then keep the one
 * EDIServiceSoap port it returns. Each operation sends the stored username and password along with
 * its own arguments. The reply goes to ExceptionTranslator.checkAnswerOnException before its
 * payload is read. Listing and relation replies carry XML text in getCnt, which DocumentInfoParser
 * and RelationParser turn into lists, and a received file becomes an InMemoryDocument. Two
 * interface methods make no SOAP call and throw UnsupportedOperationException instead.
 */
package net.valvavex.docudrive.common.transport.ediplatform.soap;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import javax.net.ssl.SSLSocketFactory;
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
import net.valvavex.docudrive.common.transport.ediplatform.soap.exceptions.ExceptionTranslator;
import net.valvavex.docudrive.common.transport.ediplatform.soap.wsedi.EDIService;
import net.valvavex.docudrive.common.transport.ediplatform.soap.wsedi.EDIServiceSoap;
import net.valvavex.docudrive.common.transport.ediplatform.soap.wsedi.EdiFileData;
import net.valvavex.docudrive.common.transport.ediplatform.soap.wsedi.RetRes;
import net.valvavex.docudrive.common.transport.exceptions.TransportException;

/**
 * Отправка документов нередоносной платформой через веб-серивс
 *
 */
public class EdiPlatformSoapTransportService implements TransportService {
    /**
     * Proxy configured once in the constructor and shared by every call, so all requests use the
     * same timeouts and socket factory.
     */
    private final EDIServiceSoap soapService;
    /**
     * Supplies the Name and Password arguments sent with every SOAP operation.
     */
    private final Credentials credentials;
    /**
     * Set to REQUEST_TIMEOUT and sent as the Timeout argument of the Relationships operation,
     * which is separate from the client-side request timeout.
     */
    private int timeout;

    /**
     * EDIService puts both values into the port's request context under the JAX-WS RI timeout
     * keys, which read them as milliseconds: up to 30 s to connect and 60 s to wait for a reply.
     */
    private static final int CONNECT_TIMEOUT = 30_000;
    private static final int REQUEST_TIMEOUT = 60_000;

    /**
     * Создание экземпляра класса
     *
     * @param url               строка с адресом веб-сервиса.
     * @param credentials       имя и пароль для авторизации.
     * @param sslSocketFactory  фабрика по созданию соккетов для прекечивания SSL-сертификата. Можно не указывать, если с сайта не требуется обрабатывать сертификат.
     *
     * @throws MalformedURLException в случае неверного адреса сайта
     */
    public EdiPlatformSoapTransportService(String url, Credentials credentials, SSLSocketFactory sslSocketFactory) throws MalformedURLException {
        // A malformed string fails here, in new URL, before any service object is built.
        this(new URL(url), credentials, sslSocketFactory);
    }

    /**
     * Создание экземпляра класса
     *
     * @param wsdlLocation      адрес веб-сервиса.
     * @param credentials       имя и пароль для авторизации.
     * @param sslSocketFactory  фабрика по созданию соккетов для прекечивания SSL-сертификата. Можно не указывать, если с сайта не требуется обрабатывать сертификат.
     *
     * @throws MalformedURLException в случае неверного адреса сайта
     */
    public EdiPlatformSoapTransportService(URL wsdlLocation, Credentials credentials, SSLSocketFactory sslSocketFactory) throws MalformedURLException {
        // JAX-WS reads the WSDL from wsdlLocation when the Service is constructed, so this line
        // already contacts the endpoint. A null sslSocketFactory is passed on as given.
        EDIService service = new EDIService(wsdlLocation, CONNECT_TIMEOUT, REQUEST_TIMEOUT, sslSocketFactory);
        // getEDIServiceSoap returns a port whose request context already holds the timeouts and
        // the socket factory.
        soapService = service.getEDIServiceSoap();
        this.credentials = credentials;
        this.timeout = REQUEST_TIMEOUT;
    }

    @Override
    public void sendBinaryDocument(byte[] content, String documentType, String documentName, String partnerGln) throws TransportException {
        try {
            // Null or empty content is skipped. For a zero-length array nothing is sent and the
            // method returns without error.
            if (content != null && content.length > 0) {
                // The argument order follows the SOAP signature (name, password, partner, type,
                // file name, data), so partnerGln goes out as PartnerIln.
                RetRes result = soapService.sendBinary(credentials.getUsername(), credentials.getPassword(), partnerGln, documentType, documentName, content);
                ExceptionTranslator.checkAnswerOnException(result);
            }
        } catch (WebServiceException se) {
            // Connection and protocol failures raised by the JAX-WS proxy reach callers as
            // TransportException, with the original cause kept.
            throw new TransportException("Connection exception", se);
        }
    }

    @Override
    public InMemoryDocument receiveBinaryFile(DocumentInfo documentInfo) throws TransportException {
        // The partner ILN, document type and tracking id taken from documentInfo select which file
        // the server returns.
        EdiFileData result = soapService.receiveBinary(credentials.getUsername(), credentials.getPassword(),
                documentInfo.getPartnerILN(), documentInfo.getDocumentType(), documentInfo.getTrackingId());
        // The reply's status is checked before its file name and data are wrapped into the
        // returned document.
        ExceptionTranslator.checkAnswerOnException(result);

        return new InMemoryDocument(result.getFileData(), result.getFileName());
    }

    @Override
    public List<DocumentInfo> receiveDocumentInfoList() throws DocumentException, TransportException {
        // false is sent as the ReceiveBinary flag. The reply's content is then handled as an XML
        // listing, not as file data.
        RetRes result = soapService.listMBAll(credentials.getUsername(), credentials.getPassword(), false);
        ExceptionTranslator.checkAnswerOnException(result);

        String contentXml = result.getCnt();

        // The XML text from the reply is turned into DocumentInfo entries by the parser, which may
        // raise DocumentException.
        return DocumentInfoParser.parse(contentXml);
    }

    @Override
    public void markDocumentAsRead(DocumentInfo documentInfo) throws TransportException {
        // Status 'R' marks the document as received / read.
        RetRes result = soapService.changeDocumentStatus(credentials.getUsername(), credentials.getPassword(), documentInfo.getTrackingId(), "R");
        // Only the tracking id identifies the document whose status changes here, unlike
        // receiveBinaryFile, which also sends partner and type.
        ExceptionTranslator.checkAnswerOnException(result);
    }

    @Override
    public List<Relation> getRelations() throws DocumentException, TransportException {
        // The stored timeout, 60000 unless changed, is passed to the server as the Relationships
        // Timeout parameter.
        RetRes result = soapService.relationships(credentials.getUsername(), credentials.getPassword(), timeout);
        ExceptionTranslator.checkAnswerOnException(result);

        String xmlRelations = result.getCnt();

        // The relationships XML from getCnt is parsed into Relation objects, and parse errors
        // surface as DocumentException.
        return RelationParser.parse(xmlRelations);
    }

    @Override
    public List<String> getListSupportedDocumentTypes() {
        // Every call throws, so callers of this transport cannot obtain a list of supported
        // document types from it.
        throw new UnsupportedOperationException("Not supported yet");
    }

    @Override
    public DocudriveVersion getLastDocudriveVersion() {
        // Every call throws, so no version information is available through this transport.
        throw new UnsupportedOperationException("Not supported yet");
    }
}
