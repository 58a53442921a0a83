// Stand-in for the document server's Docuway SOAP service (urn:webservice, service WebService, port Docuway), published by
// DocumentServer from the project's own DocuwaySoapService interface; callers are identified by their API key.
package net.valvavex.docudrive.stubs;

import static net.valvavex.docudrive.common.transport.docuway.soap.exceptions.ReturnCodes.AUTH_ERROR;
import static net.valvavex.docudrive.common.transport.docuway.soap.exceptions.ReturnCodes.INVALID_INPUT;
import static net.valvavex.docudrive.common.transport.docuway.soap.exceptions.ReturnCodes.SUCCESS;

import jakarta.jws.WebService;

import java.util.Properties;

import net.valvavex.docudrive.common.transport.docuway.soap.webservice.DocuwaySoapService;
import net.valvavex.docudrive.common.transport.docuway.soap.webservice.FileData;
import net.valvavex.docudrive.common.transport.docuway.soap.webservice.Result;

@WebService(endpointInterface = "net.valvavex.docudrive.common.transport.docuway.soap.webservice.DocuwaySoapService",
        targetNamespace = "urn:webservice", serviceName = "WebService", portName = "Docuway")
public class DocuwayEndpoint implements DocuwaySoapService {

    private final DocumentStore store;

    public DocuwayEndpoint(DocumentStore store) {
        this.store = store;
    }

    @Override
    public FileData getDocument(String name, String password, String apiKey, String partnerIln, String documentType,
                                String trackingId) {
        FileData fileData = new FileData();
        String gln = store.login(name, password, apiKey);
        Properties document = gln == null ? null : store.find(gln, trackingId);
        if (document == null) {
            fileData.setResult(gln == null ? AUTH_ERROR : INVALID_INPUT);
            fileData.setFileName("No document " + trackingId);
        } else {
            fileData.setResult(SUCCESS);
            fileData.setFileName(document.getProperty("fileName"));
            fileData.setFileData(store.data(document));
        }
        return fileData;
    }

    @Override
    public Result listDocuments(String name, String password, String apiKey) {
        String gln = store.login(name, password, apiKey);
        return gln == null ? result(AUTH_ERROR, "") : result(SUCCESS, store.listXml(gln));
    }

    @Override
    public Result listSupportedDocumentTypes() {
        return result(SUCCESS, store.typesXml());
    }

    @Override
    public Result sendDocument(String name, String password, String apiKey, String partnerIln, String documentType,
                               String fileName, byte[] data) {
        String gln = store.login(name, password, apiKey);
        return gln == null ? result(AUTH_ERROR, "") : result(SUCCESS, store.add(gln, partnerIln, documentType, fileName, data));
    }

    @Override
    public Result changeDocumentStatus(String name, String password, String apiKey, String trackingId, String status) {
        String gln = store.login(name, password, apiKey);
        Properties document = gln == null ? null : store.find(gln, trackingId);
        if (document == null) {
            return result(gln == null ? AUTH_ERROR : INVALID_INPUT, "No document " + trackingId);
        }
        store.setStatus(document, status);
        return result(SUCCESS, "");
    }

    @Override
    public Result getPartners(String name, String password, String apiKey) {
        String gln = store.login(name, password, apiKey);
        return gln == null ? result(AUTH_ERROR, "") : result(SUCCESS, store.relationsXml(gln));
    }

    @Override
    public Result lastDocudriveVersion() {
        return result(SUCCESS, store.versionXml());
    }

    private static Result result(String code, String content) {
        Result result = new Result();
        result.setResponse(code);
        result.setContent(content);
        return result;
    }
}
